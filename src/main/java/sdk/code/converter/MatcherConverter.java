/*
 * Turns a remote CodeRule into a MatcherInit. The rule's post-match action type selects one of two
 * branches, decode or open-URL. Both branches build the same MatchPattern from the rule's match
 * method and a String-to-String match-result map of settings. The rule's extend info is then
 * attached to the result. Blank optional settings are left out of the map, while fields the rule
 * defines directly are copied even when null.
 */
package sdk.code.converter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

import sdk.code.constants.CodeConstants;
import sdk.code.enums.ApsMatcherEnum;
import sdk.code.enums.MatchResultConfigEnum;
import sdk.code.enums.MatcherEnum;
import sdk.code.enums.PostCodeMatchActionTypeEnum;
import sdk.code.enums.UrlConstructionMethodEnum;
import sdk.code.model.remote.route.CodeRule;
import sdk.code.model.remote.route.EMVMatchRule;
import sdk.code.model.rule.MatchPattern;
import sdk.code.model.rule.MatcherInit;
import sdk.code.utils.ConvertUtils;
import sdk.code.utils.ExceptionUtils;

public class MatcherConverter {

    /**
     * 将code rule 转换为 matcher init
     *
     * @param codeRule codeRule
     * @return matcherInit
     */
    public static MatcherInit convertCodeRuleToMatcher(CodeRule codeRule) {
        // needDecode dereferences getPostCodeMatchAction, so a rule without an action throws
        // NullPointerException here.
        MatcherInit matcherInit;
        if (needDecode(codeRule)) {
            matcherInit = convertCodeRuleForDecode(codeRule);
        } else {
            matcherInit = convertCodeRuleForOpenUrl(codeRule);
        }
        // Set after either branch, so both kinds of result carry the rule's extend info reference.
        matcherInit.setExtendInfo(codeRule.getExtendInfo());
        return matcherInit;
    }

    public static MatcherInit convertCodeRuleForDecode(CodeRule codeRule) {
        MatcherInit matcherInit = new MatcherInit();
        //1. init matcherPattern
        matcherInit.setMatchPattern(buildMatchPattern(codeRule));
        //2.init matchResult
        matcherInit.setMatchResult(buildMatchResultForDecode(codeRule));

        return matcherInit;
    }

    public static MatcherInit convertCodeRuleForOpenUrl(CodeRule codeRule) {
        MatcherInit matcherInit = new MatcherInit();
        //1. init matcherPattern
        matcherInit.setMatchPattern(buildMatchPattern(codeRule));
        //2. init matchResult
        matcherInit.setMatchResult(buildMatchResultForOpenUrl(codeRule));

        return matcherInit;
    }

    public static boolean needDecode(CodeRule codeRule) {
        // The equals call is made on the enum's constant, so a null action type gives false and
        // the rule takes the open-URL branch.
        return PostCodeMatchActionTypeEnum.DECODE.getType().equals(codeRule.getPostCodeMatchAction().getPostCodeMatchActionType());
    }

    private static Map<String, String> buildMatchResultForDecode(CodeRule codeRule) {
        Map<String, String> matchResult = new HashMap<>();
        matchResult.put(CodeConstants.POST_CODE_MATCH_ACTION_TYPE, CodeConstants.AC_CODE);

        // A blank or missing trust value leaves the key out of the map, so an empty string is
        // never stored.
        String trust = ConvertUtils.getMatchResultConfig(codeRule.getExtendInfo(), MatchResultConfigEnum.TRUST);
        if (StringUtils.isNotBlank(trust)) {
            matchResult.put(MatchResultConfigEnum.TRUST.getConfig(), trust);
        }

        // Same rule as trust: the key is added only when the value is not blank.
        String jarSupportVersion = ConvertUtils.getMatchResultConfig(codeRule.getExtendInfo(), MatchResultConfigEnum.JAR_SUPPORT_VERSION);
        if (StringUtils.isNotBlank(jarSupportVersion)) {
            matchResult.put(MatchResultConfigEnum.JAR_SUPPORT_VERSION.getConfig(), jarSupportVersion);
        }
        return matchResult;
    }

    private static Map<String, String> buildMatchResultForOpenUrl(CodeRule codeRule) {
        Map<String, String> matchResult = new HashMap<>();
        matchResult.put(CodeConstants.POST_CODE_MATCH_ACTION_TYPE, CodeConstants.AC_URL);
        // The user agent is stored even when null, since HashMap accepts null values.
        matchResult.put(CodeConstants.USER_AGENT, codeRule.getPostCodeMatchAction().getUserAgent());
        String urlConstructionMethod = codeRule.getPostCodeMatchAction().getUrlConstructionMethod();
        matchResult.put(CodeConstants.URL_CONSTRUCTION_METHOD, urlConstructionMethod);

        String trust = ConvertUtils.getMatchResultConfig(codeRule.getExtendInfo(), MatchResultConfigEnum.TRUST);
        if (StringUtils.isNotBlank(trust)) {
            matchResult.put(MatchResultConfigEnum.TRUST.getConfig(), trust);
        }

        String jarSupportVersion = ConvertUtils.getMatchResultConfig(codeRule.getExtendInfo(), MatchResultConfigEnum.JAR_SUPPORT_VERSION);
        if (StringUtils.isNotBlank(jarSupportVersion)) {
            matchResult.put(MatchResultConfigEnum.JAR_SUPPORT_VERSION.getConfig(), jarSupportVersion);
        }

        // For a dynamic URL, the expression is always stored, possibly as null, while the params
        // are added only when not blank.
        if (UrlConstructionMethodEnum.CONSTRUCT_DYNAMIC_URL.getMethod().equals(urlConstructionMethod)) {
            matchResult.put(MatchResultConfigEnum.DYNAMIC_URL_EXPRESSION.getConfig(),
                    codeRule.getPostCodeMatchAction().getDynamicUrlExpression()
            );

            String dynamicParams = ConvertUtils.getMatchResultConfig(codeRule.getExtendInfo(), MatchResultConfigEnum.DYNAMIC_URL_PARAMS);
            if (StringUtils.isNotBlank(dynamicParams)) {
                matchResult.put(MatchResultConfigEnum.DYNAMIC_URL_PARAMS.getConfig(), dynamicParams);
            }
        }

        // Both checks compare the same string, so at most one of the two URL-specific blocks runs;
        // any other method adds neither key.
        if (UrlConstructionMethodEnum.EXTRACT_URL_FROM_EMVCODE.getMethod().equals(urlConstructionMethod)) {
            matchResult.put(MatchResultConfigEnum.EMV_URL_TAG.getConfig(), codeRule.getPostCodeMatchAction().getEmvUrlTag());
        }

        return matchResult;
    }

    private static String convertApsStandardType(String matcherType) {
        // Only the REGEX name is mapped to MatcherEnum.REGX's name; every other name, null
        // included, is returned unchanged.
        if (ApsMatcherEnum.REGEX.getMatcherName().equals(matcherType)) {
            return MatcherEnum.REGX.getMatcherName();
        }
        return matcherType;
    }

    public static MatchPattern buildMatchPattern(CodeRule codeRule) {
        MatchPattern matchPattern = new MatchPattern();
        String apsMatcherType = codeRule.getCodeMatchPattern().getMatchMethod();
        matchPattern.setMatcherType(convertApsStandardType(apsMatcherType));
        // The stored type is the converted name, but the branching below uses the raw
        // apsMatcherType.
        matchPattern.setPriority(codeRule.getCodeMatchPattern().getPriority());

        // Exactly one pattern field is filled for each recognised match method.
        if (ApsMatcherEnum.REGEX.getMatcherName().equals(apsMatcherType)) {
            matchPattern.setRegx(codeRule.getCodeMatchPattern().getRegex());
        } else if (ApsMatcherEnum.PREFIX.getMatcherName().equals(apsMatcherType)) {
            matchPattern.setPrefix(codeRule.getCodeMatchPattern().getPrefix());
        } else if (ApsMatcherEnum.EMVCO.getMatcherName().equals(apsMatcherType)) {
            List<EMVMatchRule> emvMatchRuleList = codeRule.getCodeMatchPattern().getEmvMatchRules();
            // A null or empty rule list makes the whole pattern null, not a partially filled one.
            if (CollectionUtils.isEmpty(emvMatchRuleList)) {
                return null;
            }
            // The primitive merchant value and tag come only from the first rule; those fields in
            // later rules are ignored.
            matchPattern.setPrimitiveMai(emvMatchRuleList.get(0).getPrimitiveMerchant());
            matchPattern.setPrimitiveMaiTag(emvMatchRuleList.get(0).getPrimitiveMerchantTag());
            Map<String, String> merchantMaiRestrictions = new HashMap<>();
            // Keyed by extended tag, so when two rules share a tag the later rule's value
            // overwrites the earlier one.
            for (EMVMatchRule emvMatchRule : emvMatchRuleList) {
                merchantMaiRestrictions.put(emvMatchRule.getExtendedMerchantTag(), emvMatchRule.getExtendedMerchantValue());
            }
            matchPattern.setMerchantMaiRestrictions(merchantMaiRestrictions);
        } else {
            // Any other match method, null included, is passed with the whole rule to
            // ExceptionUtils.throwUnknownCodeException.
            ExceptionUtils.throwUnknownCodeException(codeRule);
        }
        return matchPattern;
    }
}
