/*
 * Base for the route configuration handlers: tryInit calls the subclass's init and turns any
 * Throwable, Errors included, into a logged error and a false result, which lets
 * ServiceInitHandler fall through to the next handler.
 */
package sdk.code.service.handler.base;

import ac.framework.utils.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sdk.code.constants.LogFileConstants;

/**
 * 初始化路由配置handler超类
 *
 */
public abstract class BaseConfigInitHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    public boolean tryInit(String clientId) {
        try {
            init(clientId);
            return true;
        } catch (Throwable e) {
            LogUtil.error(LOGGER, e, e.getMessage());
        }
        return false;
    }

    public abstract void init(String clientId);
}
