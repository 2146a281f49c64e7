/*
 * Turns a scanned code into an identification result. fetchMatcherList gets the client's matchers:
 * after a preset startup it tries one remote refresh, and when the list is empty it falls back to
 * the preset file. codeMatch collects every matcher whose isMatch accepts the code.
 * handleMatchResult then picks the highest-priority one and calls the remote identification SPI
 * when the rule's trust setting rules out local use. identifyCode reads the chosen matcher's
 * match-result map to choose between decoding the code and opening a URL, and it builds that URL
 * directly, from a placeholder template, or from an EMVCo field.
 */
package sdk.code.service.handler;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.CodeConstants;
import sdk.code.constants.CommonConstants;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.enums.AcSdkRouteEnum;
import sdk.code.enums.PostCodeMatchActionTypeEnum;
import sdk.code.enums.TrustEnum;
import sdk.code.enums.UrlConstructionMethodEnum;
import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.model.remote.route.RemoteIdentifyCodeResult;
import sdk.code.model.request.RemoteIdentifyCodeRequest;
import sdk.code.model.result.CodeIdentificationResult;
import sdk.code.model.rule.MatcherInit;
import sdk.code.service.manager.CodeMatcherManager;
import sdk.code.service.matcher.Matcher;
import sdk.code.service.matcher.context.MatcherContext;
import sdk.code.spi.RemoteIdentifySpi;
import sdk.code.utils.ConvertUtils;
import sdk.code.utils.EMVCoUtils;
import sdk.code.utils.EmptyUtils;
import sdk.code.utils.ExceptionUtils;
import sdk.code.utils.JarVersionUtil;
import sdk.code.utils.MatchUtil;
import sdk.code.utils.ObtainParamValueUtil;
import sdk.code.utils.UrlUtils;

/**
 * IdentifyCodeHandler
 * 
 */
@Service
public class IdentifyCodeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_IDENTIFICATION_SERVICE);
    @Autowired
    private CodeMatcherManager codeMatcherManager;

    @Autowired
    private ConfigCache configCache;

    /**
     * Used only for the one remote refresh attempted after a preset startup.
     */
    @Autowired
    RemoteConfigUpdateHandler remoteConfigUpdateHandler;

    /**
     * Supplies preset rules when the client's matcher list is empty.
     */
    @Autowired
    PresetConfigInitHandler presetConfigInitHandler;

    /**
     * Called only for rules that isSupportRule rejects for local use.
     */
    @Autowired
    private RemoteIdentifySpi remoteIdentifySpi;

    /**
     *  First, it matches the code against the configured code rules.
     *  Second, it selects the matcher with the highest priority.
     *  Lastly, it builds the result according to the matched rule's configuration fields.
     * 
     * @param clientId issuer id
     * @param code international quick response code
     * @return code identification result
     */
    public CodeIdentificationResult identifyCode(String clientId, String code) {

        CodeIdentificationResult result = new CodeIdentificationResult();
        List<Matcher> matcherList = fetchMatcherList(clientId);
        Matcher matcher = codeMatch(code, matcherList);
        // No match means unsupported: the raw code is echoed back, and no action type, URL or
        // decode config is set.
        if (matcher == null) {
            result.setCodeValue(code);
            result.setSupported(false);
            return result;
        }
        // Every later decision reads this map. After a remote identification it is a copy that
        // carries the remote values (see handleMatchResult).
        Map<String, String> codeMatchMap = matcher.getCodeMatchResult();
        String postCodeMatchActionType = codeMatchMap.get(CodeConstants.POST_CODE_MATCH_ACTION_TYPE);
        String userAgent = codeMatchMap.get(CodeConstants.USER_AGENT);
        String emvUrlTag = codeMatchMap.get(CodeConstants.EMV_URL_TAG);
        String dynamicUrlExpression = codeMatchMap.get(CodeConstants.DYNAMIC_URL_EXPRESSION);
        String urlConstructionMethod = codeMatchMap.get(CodeConstants.URL_CONSTRUCTION_METHOD);
        result.setSupported(true);
        // Only the AC_CODE route type leads to DECODE. Any other value, including a missing one,
        // takes the open-URL branch.
        if (AcSdkRouteEnum.AC_CODE.getCode().equals(postCodeMatchActionType)) {
            result.setPostCodeMatchActionType(PostCodeMatchActionTypeEnum.DECODE.getType());
            result.setCodeValue(code);
        } else {
            result.setPostCodeMatchActionType(PostCodeMatchActionTypeEnum.OPEN_URL.getType());
            result.setUserAgent(buildUserAgent(userAgent));
            if (UrlConstructionMethodEnum.USE_DIRECTLY.getMethod().equals(urlConstructionMethod)) {
                // A present expression, such as a redirect URL stored from remote identification,
                // is used as the URL. When it is blank, the code itself is the URL.
                result.setRedirectUrl(StringUtils.isBlank(dynamicUrlExpression) ? code : dynamicUrlExpression);
            } else if (UrlConstructionMethodEnum.CONSTRUCT_DYNAMIC_URL.getMethod().equals(urlConstructionMethod)) {
                // The code is URL-encoded because it is placed inside a URL. fillCodeMatchResult
                // below receives the raw code instead.
                String encodedCode = UrlUtils.encode(code);
                String dynamicUrl = fillStaticParameter(dynamicUrlExpression, encodedCode, clientId);
                // The placeholder-filled template then has the rule's dynamicUrlParams applied to
                // it.
                dynamicUrl = fillCodeMatchResult(matcher.getCodeMatchResult(), code, dynamicUrl, clientId);
                result.setRedirectUrl(dynamicUrl);
            } else if (UrlConstructionMethodEnum.EXTRACT_URL_FROM_EMVCODE.getMethod().equals(urlConstructionMethod)) {
                result.setRedirectUrl(getUrlFromEmvco(emvUrlTag, code, matcher));
            } else {
                // Any other construction method value, null included, is passed with the code to
                // throwUnknownCodeException.
                ExceptionUtils.throwUnknownCodeException(code);
            }
        }
        // The decode config comes from the matcher's extendInfo in both the decode and the
        // open-URL branch.
        result.setAcDecodeConfig(ConvertUtils.getMatchResult(matcher.getExtendInfo()));
        return result;
    }

    /**
     * Retrieve the match configuration list.
     *
     * @param clientId issuer id
     * @return list of matchers
     */
    private List<Matcher> fetchMatcherList(String clientId) {

        try {
            // PresetConfigInitHandler.init sets this flag, so the first identification after a
            // preset startup tries to fetch remote rules.
            if (codeMatcherManager.getPresetStartup()) {
                LogUtil.warn(LOGGER,
                        "[AC_SDK][CODE_SCHEDULER] startup with PresetConfigInitHandler, try to fetch remote code rules again");
                remoteConfigUpdateHandler.update(clientId);
            }
        } catch (Exception e) {
            LogUtil.error(LOGGER, e, String.format(
                "[AC_SDK][%s] startup using by PresetConfigInitHandler, fail to read remote code rules",
                LogKeywordConstants.ROUTE_CONFIG_IS_INVALID));
        } finally {
            // Because the flag is cleared in finally, the refresh is attempted once, whether it
            // succeeded or failed.
            codeMatcherManager.setPresetStartup(false);
        }

        // if code rules is empty, then update from preset code rule
        List<Matcher> matcherList = codeMatcherManager.getMatcherList(clientId);
        if (CollectionUtils.isEmpty(matcherList)) {
            LogUtil.error(LOGGER,
                new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION),
                String.format("[AC_SDK][%s][identifyCode, however the list of code rule is empty]",
                    LogKeywordConstants.ROUTE_CONFIG_IS_INVALID));
            CodeRuleResult codeRuleResult = presetConfigInitHandler.readPspPresetCodeRule();
            // The preset is applied only when it has rules. Otherwise the empty or null list is
            // returned, codeMatch returns null, and the code is reported unsupported.
            if (codeRuleResult != null && !CollectionUtils.isEmpty(codeRuleResult.getCodeRules())) {
                matcherList = codeMatcherManager.updateMatcherList(clientId, codeRuleResult);
            }
        }
        return matcherList;
    }

    /**
     * Match the code against the list of matchers.
     *
     * @param code           international quick response code
     * @param matcherList    list of matchers
     * @return matched matcher with highest priority or null if no match
     */
    private Matcher codeMatch(String code, List<Matcher> matcherList) {

        if (CollectionUtils.isEmpty(matcherList)) {
            return null;
        }
        List<Matcher> codeMatchList = new ArrayList<>();
        // One context is built per code and shared by every matcher.
        MatcherContext matchContext = new MatcherContext(code);
        // All matchers are tested instead of stopping at the first hit, because priority is
        // decided afterwards among all hits.
        for (Matcher matcher : matcherList) {
            if (matcher.isMatch(matchContext)) {
                codeMatchList.add(matcher);
            }
        }
        return CollectionUtils.isEmpty(codeMatchList) ? null : handleMatchResult(code, codeMatchList);
    }

    /**
     * Build the user agent for the request.
     *
     * @param userAgent user agent
     * @return user agent, or the default one if empty
     */
    private String buildUserAgent(String userAgent) {
        // Null or empty falls back to DEFAULT_USER_AGENT. isEmpty does not trim, so a
        // whitespace-only value is kept.
        if (StringUtils.isEmpty(userAgent)) {
            return CommonConstants.DEFAULT_USER_AGENT;
        }
        return userAgent;
    }

    /**
     * Extract the URL from an EMVCo code using a "mainTag.subTag" path.
     */
    private String getUrlFromEmvco(String emvUrlTag, String code, Matcher matcher) {
        // emvUrlTag must be non-null, since split is called on it. subTag is the text between the
        // first and second dot: "A.B.C" gives "B", "A.B" gives "B", and "A" gives "", which fails
        // the check below.
        String mainTag = emvUrlTag.split(CommonConstants.TAG_SEPARATOR)[0];
        String subTag = StringUtils.substringBefore(StringUtils.substringAfter(emvUrlTag, "."), ".");
        if (StringUtils.isEmpty(mainTag) || StringUtils.isEmpty(subTag)) {
            ExceptionUtils.throwUnknownCodeException(code);
        }

        // Only the merchant main tag is resolved. Any other main tag returns null, which leaves
        // the redirect URL null.
        if (CodeConstants.MERCHANT_TAG.equals(mainTag)) {
            // The configured tag is replaced by the merchant tag that EMVCoUtils finds in this
            // code for this matcher.
            mainTag = EMVCoUtils.getMerchantTagFromEmvco(code, matcher);
            String mainTagValue = EMVCoUtils.getFieldValue(code, mainTag);
            // The sub field is parsed from inside the main field's value, not from the whole code.
            String subTagValue = EMVCoUtils.getFieldValue(mainTagValue, subTag);
            if (StringUtils.isEmpty(mainTagValue) || StringUtils.isEmpty(subTagValue)) {
                ExceptionUtils.throwUnknownCodeException(code);
            }
            // The search runs on a lower-cased copy, but the substring is cut from the original
            // value, so the URL keeps its case and any text before it is dropped.
            int urlIndex = subTagValue.toLowerCase().indexOf(CommonConstants.HTTP);
            if (urlIndex == -1) {
                ExceptionUtils.throwUnknownCodeException(code);
            }
            return subTagValue.substring(urlIndex);
        }
        return null;
    }

    /**
     * Handle the matched results, returning a matcher based on priority and support of trust.
     * 
     * @param code             quick response code
     * @param codeMatchList    list of matched matchers
     * @return matched matcher
     */
    private Matcher handleMatchResult(String code, List<Matcher> codeMatchList) {

        if (CollectionUtils.isEmpty(codeMatchList)) {
            return null;
        }
        // select the matcher with highest priority
        Matcher matcher = MatchUtil.getHighestPriorityMatcher(codeMatchList);
        // If no highest-priority matcher is found, the code is treated as unmatched.
        if (EmptyUtils.isEmpty(matcher)) {
            return null;
        }
        
        // check whether the rule can be used locally
        Map<String, String> matchResult = matcher.getCodeMatchResult();
        // A locally usable rule returns the shared cached matcher unchanged.
        if (isSupportRule(matchResult)) {
            return matcher;
        }
        // otherwise identify the code remotely
        RemoteIdentifyCodeResult remoteIdentifyCodeResult = remoteIdentifySpi.identifyCode(buildRemoteIdentifyCodeRequest(code));
        // An unsupported remote answer yields null, so identifyCode reports the code as
        // unsupported.
        if (!remoteIdentifyCodeResult.isSupported()) {
            return null;
        }
        // The remote values go into a copy of the rule, so the cached matcher that other codes and
        // threads share keeps the rule's own values.
        MatcherInit remoteMatcherInit = new MatcherInit();
        remoteMatcherInit.setMatchPattern(matcher.getMatchPattern());
        remoteMatcherInit.setMatchResult(new HashMap<>(matcher.getCodeMatchResult()));
        remoteMatcherInit.setExtendInfo(matcher.getExtendInfo());
        // matcher is reassigned just below, so the original is held in the effectively final
        // ruleMatcher for the anonymous class to delegate isMatch to.
        Matcher ruleMatcher = matcher;
        matcher = new Matcher(remoteMatcherInit) {
            @Override
            public boolean isMatch(MatcherContext code) {
                return ruleMatcher.isMatch(code);
            }
        };
        // update result in dynamicUrlExpression
        if (StringUtils.equals(PostCodeMatchActionTypeEnum.OPEN_URL.getType(), remoteIdentifyCodeResult.getPostCodeMatchActionType())
            && StringUtils.isNotBlank(remoteIdentifyCodeResult.getRedirectUrl())) {
            // A remote redirect URL is stored only for OPEN_URL answers. identifyCode then uses it
            // as-is under USE_DIRECTLY, or as the template under CONSTRUCT_DYNAMIC_URL.
            matcher.getCodeMatchResult().put(CodeConstants.DYNAMIC_URL_EXPRESSION, remoteIdentifyCodeResult.getRedirectUrl());
        }
        // update userAgent
        if (StringUtils.isNotBlank(remoteIdentifyCodeResult.getUserAgent())) {
            matcher.getCodeMatchResult().put(CodeConstants.USER_AGENT, remoteIdentifyCodeResult.getUserAgent());
        }
        // update extendInfo
        if (StringUtils.isNotBlank(remoteIdentifyCodeResult.getExtendInfo())) {
            // Remote extend info goes under its own key. The extendInfo copied from the rule,
            // which identifyCode turns into the decode config, stays as it was.
            matcher.getCodeMatchResult().put(CodeConstants.REMOTE_IDENTIFY_EXTEND_INFO, remoteIdentifyCodeResult.getExtendInfo());
        }
        // The remote action type is mapped back onto the route codes identifyCode reads: OPEN_URL
        // becomes AC_URL and DECODE becomes AC_CODE. Any other value leaves the rule's own type in
        // place.
        if (StringUtils.equals(PostCodeMatchActionTypeEnum.OPEN_URL.getType(), remoteIdentifyCodeResult.getPostCodeMatchActionType())) {
            matcher.getCodeMatchResult().put(CodeConstants.POST_CODE_MATCH_ACTION_TYPE, AcSdkRouteEnum.AC_URL.getCode());
        }
        if (StringUtils.equals(PostCodeMatchActionTypeEnum.DECODE.getType(), remoteIdentifyCodeResult.getPostCodeMatchActionType())) {
            matcher.getCodeMatchResult().put(CodeConstants.POST_CODE_MATCH_ACTION_TYPE, AcSdkRouteEnum.AC_CODE.getCode());
        }
        return matcher;
    }

    /**
     * fill CodeMatchResult
     * 
     * @param codeMatchResult codeMatchResult
     * @param codeValue       international quick response code
     * @param dynamicUrlExpression dynamicUrlExpression
     * @param clientId        clientId
     * @return filled dynamic URL
     */
    public String fillCodeMatchResult(Map<String, String> codeMatchResult, String codeValue,
        String dynamicUrlExpression, String clientId) {
        // copy codeMatchResult
        Map<String, String> returnCodeMatchResult = new HashMap<>(codeMatchResult);
        // A blank template is returned unchanged and no params are applied.
        if (StringUtils.isNotBlank(dynamicUrlExpression)) {
            returnCodeMatchResult.put(CodeConstants.ROUTER_TYPE, CodeConstants.AC_URL);
            String dynamicUrlParams = returnCodeMatchResult.get(CodeConstants.DYNAMIC_URL_PARAMS);
            if (StringUtils.isNotBlank(dynamicUrlParams)) {
                try {
                    // dynamicUrlParams is a JSON object. Each entry rewrites the template in turn,
                    // so each step sees the substitutions made before it, in the parsed map's
                    // iteration order.
                    Map<String, String> dynamicUrlParamsMap = JSONObject.parseObject(dynamicUrlParams, Map.class);
                    for (Map.Entry<String, String> entry : dynamicUrlParamsMap.entrySet()) {
                        dynamicUrlExpression = ObtainParamValueUtil.fillDynamicUrlExpression(dynamicUrlExpression,
                            entry.getKey(), entry.getValue(), codeValue, clientId);
                    }
                } catch (Throwable e) {
                    // Any parse or fill failure becomes one MobileBizException, with the cause
                    // attached.
                    throw new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION,
                        String.format("[AC_SDK][%s][reason: dynamicUrlParams parse error]",
                            MobileResultCode.UNKNOWN_EXCEPTION), e);
                }
            }
        }
        return dynamicUrlExpression;
    }

    /**
     * Rule support checking:
     * 1. trust != N, supported
     * 2. trust == N, supported only if the jar version meets nonSdkJarSupportVersion
     * 3. otherwise, not supported.
     * 
     */
    public boolean isSupportRule(Map<String, String> matchResult) {
        // A missing TRUST value is not equal to N, so such a rule counts as supported.
        if (!StringUtils.equals(matchResult.get(CodeConstants.TRUST), TrustEnum.N.getConfig())) {
            return true;
        }
        // With trust N, support depends only on JarVersionUtil accepting the rule's
        // JAR_SUPPORT_VERSION.
        if (StringUtils.equals(matchResult.get(CodeConstants.TRUST), TrustEnum.N.getConfig())
                && JarVersionUtil.isSupport(matchResult.get(CodeConstants.JAR_SUPPORT_VERSION))) {
            return true;
        }
        return false;
    }

    /**
     * Fill static parameter in dynamicUrlExpression.
     * 
     * @param dynamicUrl           dynamic URL
     * @param codeValue            quick response code
     * @param clientId             clientId
     * @return filled dynamic URL
     */
    private String fillStaticParameter(String dynamicUrl, String codeValue, String clientId) {
        // StringUtils.replace swaps every occurrence of the placeholder. It returns the text
        // unchanged when the replacement is null and returns null for a null template.
        dynamicUrl = StringUtils.replace(dynamicUrl, CodeConstants.CODE_VALUE_PLACE_HOLDER, codeValue);
        dynamicUrl = StringUtils.replace(dynamicUrl, CodeConstants.ISSUER_VALUE_PLACE_HOLDER, clientId);
        return dynamicUrl;
    }

    /**
     * Build request for remote identification.
     * 
     * @return remote identification request
     */
    private RemoteIdentifyCodeRequest buildRemoteIdentifyCodeRequest(String code) {
        RemoteIdentifyCodeRequest remoteIdentifyCodeRequest = new RemoteIdentifyCodeRequest();
        remoteIdentifyCodeRequest.setCodeValue(code);
        // The client id sent is the one in ConfigCache, not the clientId passed to identifyCode.
        remoteIdentifyCodeRequest.setClientId(configCache.getClientId());
        remoteIdentifyCodeRequest.setMode(configCache.getMode());
        remoteIdentifyCodeRequest.setUri(configCache.getRemoteIdentifyUrl());
        remoteIdentifyCodeRequest.setJarVersion(JarVersionUtil.JAR_VERSION);
        return remoteIdentifyCodeRequest;
    }
}
