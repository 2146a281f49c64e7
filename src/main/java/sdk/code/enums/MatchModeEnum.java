/*
 * Maps match-mode names to enum constants, each carrying a one-letter abbreviation.
 */
package sdk.code.enums;

import org.apache.commons.lang3.StringUtils;

public enum MatchModeEnum {
    START_WITH_STRING("START_WITH_STRING", "S"),
    CONTAIN_STRING("CONTAIN_STRING", "C"),
    REGEX("REGEX", "R"),
    NULL_MATCH("NULL_MATCH", "N"),
    UNDEFINED("UNDEFINED", "U");

    private final String mode;
    private final String modeAbbr;

    /**
     * Exact, case-sensitive match on mode; "REGEX" gives REGEX, while "regex", null or any unknown
     * name falls through to UNDEFINED, so this never returns null.
     */
    public static MatchModeEnum getMatchModeEnum(String matchMode) {
        for (MatchModeEnum matchModeEnum : MatchModeEnum.values()) {
            if (StringUtils.equals(matchModeEnum.getMode(), matchMode)) {
                return matchModeEnum;
            }
        }
        return MatchModeEnum.UNDEFINED;
    }

    public String getMode() {
        return mode;
    }

    public String getModeAbbr() {
        return modeAbbr;
    }

    MatchModeEnum(String mode, String modeAbbr) {
        this.mode = mode;
        this.modeAbbr = modeAbbr;
    }
}
