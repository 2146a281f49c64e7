/*
 * Starts the SDK from preset code rules. init reads the rule JSON from a file, requires a result
 * with a non-blank version, loads it into CodeMatcherManager for the client, and sets the
 * preset-startup flag so that IdentifyCodeHandler tries one remote refresh on the next
 * identification. IdentifyCodeHandler also calls readPspPresetCodeRule as its fallback when a
 * matcher list is empty. That method returns null on any failure instead of throwing.
 */
package sdk.code.service.handler;

import ac.framework.enums.MobileResultCode;
import ac.framework.utils.AssertUtil;
import ac.framework.utils.LogUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.CommonConstants;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.converter.CodeRuleConverter;
import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.service.handler.base.BaseConfigInitHandler;
import sdk.code.service.manager.CodeMatcherManager;
import sdk.code.utils.FileUtils;

/**
 * PresetConfigInitHandler
 * 
 */
@Service
public class PresetConfigInitHandler extends BaseConfigInitHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    @Autowired
    private CodeMatcherManager codeMatcherManager;

    @Autowired
    private ConfigCache configCache;

    @Override
    public void init(String clientId) {
        // read config from local preset
        LogUtil.info(LOGGER, String.format("[AC_SDK][%s] startup with PresetConfigInitHandler",
            LogKeywordConstants.CODE_SCHEDULER));
        CodeRuleResult codeRuleResult = readPspPresetCodeRule();
        // readPspPresetCodeRule turns read and parse failures into null, so this assertion is
        // where preset startup fails for them.
        AssertUtil.notNull(codeRuleResult, MobileResultCode.UNKNOWN_EXCEPTION, "preset config rule is empty");
        AssertUtil.notBlank(codeRuleResult.getVersion(), MobileResultCode.UNKNOWN_EXCEPTION,
            "preset config rule version is blank");
        codeMatcherManager.updateMatcherList(clientId, codeRuleResult);
        // The flag is set only after the rules are loaded. If an assertion above fails, the flag
        // is left as it was.
        codeMatcherManager.setPresetStartup(true);
    }

    /**
     * Reading quick response code rules preset configured by PSP or user.
     * 
     */
    public CodeRuleResult readPspPresetCodeRule() {
        try {
            // A configured preset path wins, and a blank one falls back to the bundled resource.
            String codeRuleData = FileUtils.readFileFromResources(StringUtils.defaultIfBlank(
                    configCache.getPresetFilePath(), CommonConstants.DEFAULT_CONFIG_FILE_NAME_IN_RESOURCES));
            return CodeRuleConverter.json2CodeRuleResult(codeRuleData);
        } catch (Throwable e) {
            LogUtil.warn(LOGGER, e, String.format("[AC_SDK][%s]"
                    + "[Read PSP specific preset route config failed.][reason: %s]",
                    LogKeywordConstants.ROUTE_CONFIG_IS_INVALID, e.getMessage()));
            return null;
        }
    }
}
