/*
 * Storage step of the route configuration fallback: reads the locally stored code rules from
 * CodeRuleRepository and loads them into CodeMatcherManager for the given client.
 */
package sdk.code.service.handler;

import ac.framework.utils.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.repository.CodeRuleRepository;
import sdk.code.service.handler.base.BaseConfigInitHandler;
import sdk.code.service.manager.CodeMatcherManager;

/**
 * 本地存储配置获取handler
 *
 */
@Service
public class StorageConfigInitHandler extends BaseConfigInitHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    @Autowired
    private CodeRuleRepository repository;

    @Autowired
    private CodeMatcherManager codeMatcherManager;

    @Override
    public void init(String clientId) {
        LogUtil.info(LOGGER, String.format("[AC_SDK][%s] startup with StorageConfigInitHandler", LogKeywordConstants.CODE_SCHEDULER));
        CodeRuleResult codeRuleResult = repository.query();
        // An exception while building matchers reaches tryInit and counts as a failure. A null or
        // empty rule result instead returns null there without throwing, so this step still counts
        // as successful.
        codeMatcherManager.updateMatcherList(clientId, codeRuleResult);
    }
}
