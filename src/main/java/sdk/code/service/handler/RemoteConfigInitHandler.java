/*
 * Starts the SDK from remote code rules by delegating to RemoteConfigUpdateHandler.update, which
 * fetches, loads and stores them for the client. Unlike the preset start, it does not set the
 * preset-startup flag.
 */
package sdk.code.service.handler;

import ac.framework.utils.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.service.handler.base.BaseConfigInitHandler;

/**
 * RemoteConfigInitHandler
 * 
 */
@Service
public class RemoteConfigInitHandler extends BaseConfigInitHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    @Autowired
    private RemoteConfigUpdateHandler remoteConfigUpdateHandler;

    @Override
    public void init(String clientId) {
        // fetch remote configuration and init local matchers
        LogUtil.info(LOGGER, String.format("[AC_SDK][%s] startup with RemoteConfigInitHandler",
            LogKeywordConstants.CODE_SCHEDULER));
        // Exceptions from the update, such as a failed fetch or a non-success status, are not
        // caught here and reach init's caller.
        remoteConfigUpdateHandler.update(clientId);
    }
}
