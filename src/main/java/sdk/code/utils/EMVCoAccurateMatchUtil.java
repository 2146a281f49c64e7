/*
 * Checks a parsed EMVCo tag map against a list of accurate-match rules. Each rule names a
 * top-level tag, optionally a second- and third-level sub tag, and a rule string. The rules are
 * ANDed: each one is first validated by checkAccurateTagRule, and the first invalid rule or failed
 * comparison returns false. Sub tags are read by re-parsing the parent field's value as TLV with
 * EMVCoUtils.getField, and the deepest field reached is compared with MatchUtil.isStringMatch.
 */
package sdk.code.utils;

import ac.framework.utils.LogUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

import sdk.code.model.emvco.EMVCoQrField;
import sdk.code.model.rule.AccurateTagRule;

public class EMVCoAccurateMatchUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(EMVCoAccurateMatchUtil.class);

    /**
     * 进行EMVCo码精确匹配
     *
     * @param allTags
     * @param accurateTagRuleList
     * @return
     */
    public static boolean accurateMatch(Map<Integer, EMVCoQrField> allTags, List<AccurateTagRule> accurateTagRuleList) {
        // An empty tag map fails before any rule is examined, while a non-empty map with an empty
        // rule list passes.
        if (CollectionUtils.isEmpty(allTags)) {
            return false;
        }

        for (AccurateTagRule accurateTagRule : accurateTagRuleList) {
            // An invalid rule fails the whole match instead of being skipped.
            if (!checkAccurateTagRule(accurateTagRule)) {
                LogUtil.info(LOGGER, "[aliPayPlus][EMVCoAccurateMatchUtil][accurateMatch] EMVCo code matching rule parsing failed.");
                return false;
            }

            // The branch is chosen by the deepest non-empty tag. Validation guarantees that secTag
            // is set whenever thiTag is. Example: tag "26", secTag "01" with no thiTag takes the
            // second branch, reading tag 26 and then tag 1 inside its value.
            if (StringUtils.isNotEmpty(accurateTagRule.getThiTag())) {
                EMVCoQrField qrField = allTags.get(Integer.valueOf(accurateTagRule.getTag()));
                if (qrField == null) {
                    return false;
                }
                // The parent value must itself be valid TLV for the sub tag to be found.
                EMVCoQrField secQrField = EMVCoUtils.getField(qrField.getValue(), accurateTagRule.getSecTag());
                if (secQrField == null) {
                    return false;
                }
                EMVCoQrField thiQrField = EMVCoUtils.getField(secQrField.getValue(), accurateTagRule.getThiTag());
                // The third-level field may be null here; handling of null is left to
                // MatchUtil.isStringMatch.
                if (!MatchUtil.isStringMatch(thiQrField, accurateTagRule.getRule())) {
                    return false;
                }
            } else if (StringUtils.isNotEmpty(accurateTagRule.getSecTag())) {
                EMVCoQrField qrField = allTags.get(Integer.valueOf(accurateTagRule.getTag()));
                if (qrField == null) {
                    return false;
                }
                EMVCoQrField secQrField = EMVCoUtils.getField(qrField.getValue(), accurateTagRule.getSecTag());
                if (!MatchUtil.isStringMatch(secQrField, accurateTagRule.getRule())) {
                    return false;
                }
            } else {
                // A tag absent from the map passes null into isStringMatch.
                EMVCoQrField qrField = allTags.get(Integer.valueOf(accurateTagRule.getTag()));
                if (!MatchUtil.isStringMatch(qrField, accurateTagRule.getRule())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 校验精确匹配规则
     *
     * @param accurateTagRule
     * @return
     */
    private static boolean checkAccurateTagRule(AccurateTagRule accurateTagRule) {
        // A rule is valid only when it has a rule string and a top tag, every present tag is
        // numeric, and a third tag appears only together with a second.
        if (accurateTagRule == null) {
            return false;
        }
        if (StringUtils.isEmpty(accurateTagRule.getRule())) {
            return false;
        }
        if (!checkTagIsNumeric(accurateTagRule)) {
            return false;
        }
        if (StringUtils.isEmpty(accurateTagRule.getTag())) {
            return false;
        }
        if (StringUtils.isNotEmpty(accurateTagRule.getThiTag()) && StringUtils.isEmpty(accurateTagRule.getSecTag())) {
            return false;
        }
        return true;
    }

    /**
     * tag是否为数字
     *
     * @param accurateTagRule
     * @return
     */
    private static boolean checkTagIsNumeric(AccurateTagRule accurateTagRule) {
        // Only non-empty tags are checked. StringUtils.isNumeric accepts digits only, so values
        // such as "26.01" or "-1" are rejected before Integer.valueOf is called.
        if (StringUtils.isNotEmpty(accurateTagRule.getTag()) && !StringUtils.isNumeric(accurateTagRule.getTag())) {
            return false;
        }
        if (StringUtils.isNotEmpty(accurateTagRule.getSecTag()) && !StringUtils.isNumeric(accurateTagRule.getSecTag())) {
            return false;
        }
        if (StringUtils.isNotEmpty(accurateTagRule.getThiTag()) && !StringUtils.isNumeric(accurateTagRule.getThiTag())) {
            return false;
        }
        return true;
    }
}
