/*
 * Decides whether a scanned code is an EMVCo QR code that fits one rule. isMatch first makes sure
 * the shared MatcherContext holds a parse result, which is produced once per context, and rejects
 * codes not marked as EMVCo. innerMatch then checks merchant account information, either one
 * primitive tag or sub-field restrictions over extended and unreserved templates. Only if that
 * passes does it compare root-level fields, the additional data template and the accurate tag
 * rules. Any exception during matching is logged and treated as no match.
 */
package sdk.code.service.matcher.impl;

import ac.framework.utils.LogUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.model.emvco.EMVCoParseInfo;
import sdk.code.model.emvco.EMVCoQrField;
import sdk.code.model.rule.AccurateTagRule;
import sdk.code.model.rule.MatcherInit;
import sdk.code.service.matcher.Matcher;
import sdk.code.service.matcher.context.MatcherContext;
import sdk.code.utils.ConvertUtils;
import sdk.code.utils.EMVCoAccurateMatchUtil;
import sdk.code.utils.EMVCoUtils;
import sdk.code.utils.EmptyUtils;
import sdk.code.utils.MatchUtil;

public class EMVCoMatcher extends Matcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_IDENTIFICATION_SERVICE);

    /**
     * The base constructor stores the rule's own pattern first; a non-blank extra info string then
     * replaces it with a pattern converted from that string.
     */
    public EMVCoMatcher(MatcherInit rule) {
        super(rule);
        if (StringUtils.isNotBlank(rule.getExtendInfo())) {
            this.setMatchPattern(ConvertUtils.getMatchPattern(rule.getExtendInfo()));
        }
    }


    @Override
    public boolean isMatch(MatcherContext context) {
        // A failure anywhere in parsing or matching yields false with a warning, so callers never
        // see the exception.
        try {
            this.initEmvCoContext(context);

            // Includes the marker that initEmvCoContext stores when parsing or the CRC check
            // failed.
            if (!context.getEmvCoParseInfo().isEMVCoCode()) {
                return false;
            }
            return innerMatch(context.getEmvCoParseInfo());
        } catch (Exception e) {
            LogUtil.warn(LOGGER, "[AC_SDK][EMVCO_MATCH_ERROR]EMVCoMatcher match error!");
            return false;
        }
    }

    /**
     * Merchant account checks act as a gate: if the configured one fails, false is returned
     * without looking at root data. Example: with primitiveMai on and primitiveMaiTag "26", a code
     * whose primitive tags are only "27" and "28" is rejected before its country code is read.
     */
    private boolean innerMatch(EMVCoParseInfo emvCoParseInfo) {
        boolean isMatch = true;
        boolean needMatchCodeRootData = true;
        List<AccurateTagRule> accurateTagRules = this.getMatchPattern().getAccurateTagRules();
        if (this.getMatchPattern().isPrimitiveMai()) {
            isMatch = this.primitiveMaiMatch(emvCoParseInfo);
            if (!isMatch) {
                needMatchCodeRootData = false;
            }
        }
        // Merchant restrictions are read only when primitiveMai is off, so the two checks never
        // both run.
        if (!this.getMatchPattern().isPrimitiveMai() && !EmptyUtils.isEmpty(this.getMatchPattern().getMerchantMaiRestrictions())) {
            isMatch = this.extendMaiMatch(emvCoParseInfo);
            if (!isMatch) {
                needMatchCodeRootData = false;
            }
        }
        if (needMatchCodeRootData) {
            isMatch = this.qrCodeRootDataMatch(emvCoParseInfo);
            // Accurate tag rules run against all parsed tags, only after root data passed and only
            // when at least one rule is configured.
            if (isMatch && !CollectionUtils.isEmpty(accurateTagRules)) {
                isMatch = EMVCoAccurateMatchUtil.accurateMatch(emvCoParseInfo.getAllTags(), this.getMatchPattern().getAccurateTagRules());
            }
        }
        return isMatch;
    }

    /**
     * Succeeds as soon as one template satisfies every restriction; each key is passed to
     * EMVCoUtils.getField as the sub-field to extract from the template's value.
     */
    private boolean extendMaiMatch(EMVCoParseInfo emvCoParseInfo) {
        // The TreeSet merges both lists in natural order and drops fields that compare equal,
        // which fixes the scan order.
        TreeSet<EMVCoQrField> extendMaiWithUnreservedTemplates = new TreeSet<>();
        if (!CollectionUtils.isEmpty(emvCoParseInfo.getExtendMai())) {
            extendMaiWithUnreservedTemplates.addAll(emvCoParseInfo.getExtendMai());
        }
        if (!CollectionUtils.isEmpty(emvCoParseInfo.getUnreservedTemplates())) {
            extendMaiWithUnreservedTemplates.addAll(emvCoParseInfo.getUnreservedTemplates());
        }
        // Example: restrictions for sub-fields "00" and "01" pass a template only if both
        // extracted values match.
        for (EMVCoQrField emvCoQrField : extendMaiWithUnreservedTemplates) {
            try {
                boolean testResult = true;
                for (Map.Entry<String, String> entry : this.getMatchPattern().getMerchantMaiRestrictions().entrySet()) {
                    EMVCoQrField subField = EMVCoUtils.getField(emvCoQrField.getValue(), entry.getKey());
                    // The && skips isStringMatch after a first mismatch, but getField still runs
                    // for every key, so a parse error on a later key sends this template to the
                    // catch.
                    testResult = testResult && MatchUtil.isStringMatch(subField, entry.getValue());
                }
                if (!testResult) {
                    continue;
                }
                return true;
            } catch (Exception e) {
                LogUtil.debug(LOGGER, "[AC_SDK][IDENTIFY_RESULT_IS_INVALID] parse tag error: " + JSON.toJSONString(emvCoQrField));
            }
        }
        return false;
    }

    private boolean primitiveMaiMatch(EMVCoParseInfo emvCoParseInfo) {
        if (CollectionUtils.isEmpty(emvCoParseInfo.getPrimitiveMai())) {
            return false;
        }
        for (EMVCoQrField emvCoQrField : emvCoParseInfo.getPrimitiveMai()) {
            // Exact, case-sensitive comparison; a field with a null tag throws here, which isMatch
            // turns into false.
            if (emvCoQrField.getTag().equals(this.getMatchPattern().getPrimitiveMaiTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses at most once per context: matchers sharing the MatcherContext reuse the stored
     * result, including the failure marker.
     */
    private void initEmvCoContext(MatcherContext context) {
        if (context.getEmvCoParseInfo() != null) {
            return;
        }
        EMVCoParseInfo parse = tryParseEmvCo(context);
        // A failed parse or a bad CRC16-CCITT checksum both store new EMVCoParseInfo(false); the
        // parse is attempted before the checksum is checked.
        if (!EMVCoUtils.checkCRC16CCITT(context.getCode()) || parse == null) {
            context.setEmvCoParseInfo(new EMVCoParseInfo(false));
        } else {
            context.setEmvCoParseInfo(parse);
        }
    }

    private EMVCoParseInfo tryParseEmvCo(MatcherContext context) {
        EMVCoParseInfo parse = null;
        try {
            parse = EMVCoUtils.parse(context.getCode());
        } catch (Exception e) {
            LogUtil.debug(LOGGER, String.format("[AC_SDK][%s]emvco parse failed, code=%s , e=", LogKeywordConstants.CODE_IDENTIFICATION, context.getCode()), e);
        }
        return parse;
    }

    /**
     * Each root field set in the pattern must match its parsed counterpart, and blank pattern
     * fields are not checked. Example: pattern country and city set, code with the right country
     * but another city returns false at the city check.
     */
    private boolean qrCodeRootDataMatch(EMVCoParseInfo emvCoParseInfo) {
        boolean isMatchCodeRootData = true;
        if (StringUtils.isNotBlank(this.getMatchPattern().getPayloadFormatIndicator())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getPayloadFormatIndicator(), this.getMatchPattern().getPayloadFormatIndicator())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getPointOfInitiationMethod())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getPointOfInitiationMethod(), this.getMatchPattern().getPointOfInitiationMethod())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getMerchantCategoryCode())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getMerchantCategoryCode(), this.getMatchPattern().getMerchantCategoryCode())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getTransactionCurrency())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getTransactionCurrency(), this.getMatchPattern().getTransactionCurrency())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getTransactionAmount())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getTransactionAmount(), this.getMatchPattern().getTransactionAmount())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getConvenienceIndicator())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getConvenienceIndicator(), this.getMatchPattern().getConvenienceIndicator())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getFixedConvenienceFee())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getFixedConvenienceFee(), this.getMatchPattern().getFixedConvenienceFee())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getPercentageConvenienceFee())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getPercentageConvenienceFee(), this.getMatchPattern().getPercentageConvenienceFee())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getCountryCode())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getCountryCode(), this.getMatchPattern().getCountryCode())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getMerchantName())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getMerchantName(), this.getMatchPattern().getMerchantName())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getMerchantCity())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getMerchantCity(), this.getMatchPattern().getMerchantCity())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        if (StringUtils.isNotBlank(this.getMatchPattern().getPostalCode())) {
            if (!MatchUtil.isStringMatch(emvCoParseInfo.getPostalCode(), this.getMatchPattern().getPostalCode())) {
                return false;
            }
            isMatchCodeRootData = true;
        }
        try {
            // A non-null map requires the code to carry a non-empty additional data template, and
            // each key's sub-field must match; a lookup error returns false. An empty map passes
            // only if the code has such a template.
            if (this.getMatchPattern().getAdditionalDataFieldTemplate() != null) {
                if (!EmptyUtils.isEmpty(emvCoParseInfo.getAdditionalDataFieldTemplate())) {
                    for (Map.Entry<String, String> entry : this.getMatchPattern().getAdditionalDataFieldTemplate().entrySet()) {
                        EMVCoQrField field = EMVCoUtils.getField(emvCoParseInfo.getAdditionalDataFieldTemplate().getValue(), entry.getKey());
                        if (MatchUtil.isStringMatch(field, entry.getValue())) {
                            isMatchCodeRootData = true;
                            continue;
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return isMatchCodeRootData;
    }
}
