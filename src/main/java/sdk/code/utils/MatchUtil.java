/*
 * Evaluates match patterns against a parsed EMVCo QR field and picks the matcher whose pattern has
 * the best priority. A pattern of the form ABBR<text> selects a MatchModeEnum by abbreviation, and
 * the bracketed text is checked against the field value. The check is by prefix, substring, regex,
 * equality or emptiness. A pattern without a recognised wrapper is compared whole, by plain
 * equality.
 */
package sdk.code.utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

import sdk.code.enums.MatchModeEnum;
import sdk.code.model.emvco.EMVCoQrField;
import sdk.code.service.matcher.Matcher;

public class MatchUtil {
    /**
     * This priority is given to matchers that have none set; lower numbers win, so these rank
     * behind any explicit value below 10000.
     */
    private static Integer DEFAULT_PRIORITY = 10000;

    public static boolean isStringMatch(EMVCoQrField emvCoQrField, String matchPattern) {
        MatchModeEnum matchMode = parseMatchMode(matchPattern);
        String matchString = parseMatchString(matchPattern, matchMode);
        // Only NULL_MATCH can succeed on a missing field; every other mode returns false here,
        // which also keeps the value getters below from running on null.
        if(!MatchModeEnum.NULL_MATCH.equals(matchMode) && EmptyUtils.isEmpty(emvCoQrField)) {
            return false;
        }
        switch (matchMode) {
            case START_WITH_STRING:
                return StringUtils.startsWith(emvCoQrField.getValue(), matchString);
            case CONTAIN_STRING:
                return StringUtils.contains(emvCoQrField.getValue(), matchString);
            case REGEX:
                return RegexUtil.matches(emvCoQrField.getValue(), matchString);
            case NULL_MATCH:
                return NullMatchUtil.matches(emvCoQrField, matchString);
            default:
                return StringUtils.equals(emvCoQrField.getValue(), matchString);
        }
    }

    private static MatchModeEnum parseMatchMode(String matchPattern) {
        for (MatchModeEnum matchModeEnum : MatchModeEnum.values()) {
            // The abbreviation test ignores case, but the pattern must end with >; the first enum
            // constant in declaration order that fits wins.
            if(StringUtils.startsWithIgnoreCase(matchPattern, matchModeEnum.getModeAbbr() + "<")
                 && StringUtils.endsWith(matchPattern, ">")){
                return matchModeEnum;
            }
        }
        return MatchModeEnum.UNDEFINED;
    }

    private static String parseMatchString(String matchPattern, MatchModeEnum matchModeEnum) {
        if(matchModeEnum == MatchModeEnum.UNDEFINED) {
            return matchPattern;
        }
        // Drops the abbreviation, the < and the trailing >: with a two-letter abbreviation,
        // "xx<abc>" gives substring(3, 6) = "abc".
        return StringUtils.substring(matchPattern, matchModeEnum.getModeAbbr().length() + 1, matchPattern.length() - 1);
    }

    public static Matcher getHighestPriorityMatcher(List<Matcher> matcherList) {
        if(CollectionUtils.isEmpty(matcherList)) {
            return null;
        }
        Matcher highestPriorityMatcher = null;
        for(Matcher matcher : matcherList) {
            if(EmptyUtils.isEmpty(matcher.getMatchPattern().getPriority())) {
                // Writes the default into the matcher's own pattern, so this call changes the
                // objects in the list passed in.
                matcher.getMatchPattern().setPriority(DEFAULT_PRIORITY);
            }
            if(EmptyUtils.isEmpty(highestPriorityMatcher)) {
                highestPriorityMatcher = matcher;
                continue;
            }
            // Strict less-than keeps the earlier matcher on ties: priorities 5, 3, 3 select the
            // second element.
            if(matcher.getMatchPattern().getPriority() < highestPriorityMatcher.getMatchPattern().getPriority()) {
                highestPriorityMatcher = matcher;
            }
        }
        return highestPriorityMatcher;
    }
}
