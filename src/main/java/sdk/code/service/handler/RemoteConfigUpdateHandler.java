/*
 * Pulls code rules from the remote endpoint through CodeRuleSpi, loads them into
 * CodeMatcherManager, and saves them through CodeRuleRepository. fetchApsCodeRules builds the
 * request from ConfigCache, checks the SPI result and the response status, and returns null when
 * the version equals the latest loaded one or when no rules arrive. update passes that result,
 * null included, to updateMatcherList and then to persistence, which skips null and only logs save
 * failures.
 */
package sdk.code.service.handler;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.utils.BaseResultChecker;
import ac.framework.utils.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.CommonConstants;
import sdk.code.constants.LogFileConstants;
import sdk.code.converter.CodeRuleConverter;
import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.model.request.ReadCodeRuleFromRemoteSpiRequest;
import sdk.code.model.result.ReadCodeRuleFromRemoteSpiResult;
import sdk.code.repository.CodeRuleRepository;
import sdk.code.service.manager.CodeMatcherManager;
import sdk.code.spi.CodeRuleSpi;
import sdk.code.utils.JarVersionUtil;

/**
 * RemoteConfigUpdateHandler
 * 
 */
@Service
public class RemoteConfigUpdateHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    @Autowired
    private ConfigCache configCache;

    @Autowired
    private CodeMatcherManager codeMatcherManager;

    @Autowired
    private CodeRuleRepository codeRuleRepository;

    @Autowired
    private CodeRuleSpi codeRuleSpi;

    public void update(String clientId) {
        // The fetch runs first, so an exception here leaves both the matchers and storage
        // untouched.
        CodeRuleResult codeRuleResult = fetchApsCodeRules();

        // update local cache
        codeMatcherManager.updateMatcherList(clientId, codeRuleResult);

        // save code rule to storage
        persistence(codeRuleResult);
    }

    /**
     * Persistence of quick response code rule configuration.
     * 
     * @param codeRuleResult code rule configuration
     */
    public void persistence(CodeRuleResult codeRuleResult) {
        // Null means there is nothing new, so nothing is written to storage.
        if (codeRuleResult == null) {
            return;
        }
        try {
            codeRuleRepository.save(codeRuleResult);
        } catch (MobileBizException e) {
            LogUtil.error(LOGGER, e, e.getMessage());
        }
    }

    /**
     * Fetching quick response code rules from APS
     * 
     * @return new code rules, or null if the version is unchanged or no rules were returned
     */
    public CodeRuleResult fetchApsCodeRules() {
        String codeRuleJson = fetchRemoteRouteConfigFromSpi();
        CodeRuleResult codeRuleResult = CodeRuleConverter.json2CodeRuleResult(codeRuleJson);
        // getResult() must be non-null here. A non-success status throws, so an error response
        // never reaches the matchers.
        if (!CommonConstants.SUCCESS_STATUS.equals(codeRuleResult.getResult().getResultStatus())) {
            throw new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION,
                    "[AC_SDK][ROUTE_CONFIG_IS_INVALID] fail to fetch code rules");
        }
        // For example, with latest "v1": remote "v1" gives null, remote "v2" with an empty rule
        // list gives null, and "v2" with rules is returned. getLatestVersion() must be non-null.
        if (!codeMatcherManager.getLatestVersion().equals(codeRuleResult.getVersion())
            && !CollectionUtils.isEmpty(codeRuleResult.getCodeRules())) {
            return codeRuleResult;
        }

        return null;
    }

    /**
     * Fetch remote quick response code rules via SPI.
     * 
     * @return remote route configuration data
     */
    private String fetchRemoteRouteConfigFromSpi() {

        // 1. Build remote SPI request
        ReadCodeRuleFromRemoteSpiRequest spiRequest = buildSpiRequest();
        // 2. Call remote SPI to query rules
        ReadCodeRuleFromRemoteSpiResult readCodeRuleFromRemoteSpiResult = codeRuleSpi.readCodeRuleFromRemote(spiRequest);
        // The result is checked before its data is read, so data from a failed call is never
        // converted.
        BaseResultChecker.checkAndAssert(readCodeRuleFromRemoteSpiResult);
        return readCodeRuleFromRemoteSpiResult.getRouteConfigData();
    }

    /**
     * build spi request
     * 
     */
    private ReadCodeRuleFromRemoteSpiRequest buildSpiRequest() {
        ReadCodeRuleFromRemoteSpiRequest spiRequest = new ReadCodeRuleFromRemoteSpiRequest();
        // The endpoint URI comes from ConfigCache. The SDK jar version is sent along with the
        // client id and mode.
        spiRequest.setUri(configCache.getPullRouteConfigUrl());
        spiRequest.setClientId(configCache.getClientId());
        spiRequest.setMode(configCache.getMode());
        spiRequest.setJarVersion(JarVersionUtil.JAR_VERSION);
        return spiRequest;
    }
}
