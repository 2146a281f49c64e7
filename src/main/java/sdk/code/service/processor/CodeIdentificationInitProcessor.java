/*
 * Validates the SDK's startup configuration and then starts it: check rejects a blank client id, a
 * blank route-config pull URL, or a route-config level that RouteConfigLevelEnum does not
 * recognise, each with INIT_CONFIG_IS_INVALID. doProcess initialises the identification service
 * for the configured client id and then hands ScheduleManager a repeating task that refreshes
 * remote config for that client. isSkipped returns false, so both steps run each time. Every value
 * is read from ConfigCache; the context argument is never read.
 */
package sdk.code.service.processor;

import ac.framework.template.processor.BizProcessor;
import ac.framework.utils.AssertUtil;
import ac.framework.utils.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.enums.RouteConfigLevelEnum;
import sdk.code.service.context.CodeIdentificationInitContext;
import sdk.code.service.handler.RemoteConfigUpdateHandler;
import sdk.code.service.handler.ServiceInitHandler;
import sdk.code.service.manager.ScheduleManager;

@Component
public class CodeIdentificationInitProcessor implements BizProcessor<CodeIdentificationInitContext> {

    /**
     * Writes to the scheduler service log, not to a log named after this class.
     */
    private final static Logger     LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    @Autowired
    private           ConfigCache                configCache;

    @Autowired
    private RemoteConfigUpdateHandler remoteConfigUpdateHandler;

    @Autowired
    private ServiceInitHandler     serviceInitHandler;

    @Autowired
    private           ScheduleManager      scheduleManager;

    @Override
    public boolean isSkipped(CodeIdentificationInitContext context) {
        return false;
    }

    @Override
    public void check(CodeIdentificationInitContext context) {
        // 业务参数校验
        AssertUtil.notBlank(configCache.getClientId(), AcSdkResultCode.INIT_CONFIG_IS_INVALID, "code issuers is empty");
        AssertUtil.notBlank(configCache.getPullRouteConfigUrl(), AcSdkResultCode.INIT_CONFIG_IS_INVALID, "Pull route config url is blank");
        // A level code that getByCode does not map to an enum value gives null and fails this
        // check.
        AssertUtil.notNull(RouteConfigLevelEnum.getByCode(configCache.getInitRouteConfigLevel()), AcSdkResultCode.INIT_CONFIG_IS_INVALID,
                "route config level is invalid");
    }

    @Override
    public void doProcess(CodeIdentificationInitContext context) {
        LogUtil.info(LOGGER, String.format("[AC_SDK][%s] start initialization", LogKeywordConstants.CODE_SCHEDULER));
        // Initialisation runs first; if it throws, doProcess stops before any scheduled update is
        // registered.
        init();
        LogUtil.info(LOGGER, String.format("[AC_SDK][%s] start scheduler", LogKeywordConstants.CODE_SCHEDULER));
        startScheduleUpdate();
    }

    private void init() {
        serviceInitHandler.initIdentificationService(configCache.getClientId());
    }

    /**
     * Both delays are configured in minutes and converted to milliseconds before being passed on.
     * For example, 5 minutes gives 5 * 60 * 1000 = 300000 ms. How each delay is applied is decided
     * by ScheduleManager.schedule.
     */
    public void startScheduleUpdate() {
        scheduleManager.schedule(new Runnable() {
            @Override
            public void run() {
                // The client id is read from the cache on every run, so a changed value is used by
                // the next update. The success line is logged only when update returns without
                // throwing.
                remoteConfigUpdateHandler.update(configCache.getClientId());
                LogUtil.info(LOGGER, String.format("[AC_SDK][%s] update code rules successfully", LogKeywordConstants.CODE_SCHEDULER));
            }
        }, configCache.getPullRouteConfigFixedDelayInMinutes() * 60 * 1000,
                configCache.getPullRouteConfigExceptionRetryDelayInMinutes() * 60 * 1000);
    }
}
