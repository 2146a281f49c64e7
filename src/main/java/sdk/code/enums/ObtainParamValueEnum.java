/*
 * Names the ways a parameter value can be obtained, each with a one-letter abbreviation, and
 * resolves a type name to its constant.
 */
package sdk.code.enums;

import org.apache.commons.lang3.StringUtils;

public enum ObtainParamValueEnum {
    REGEX("REGEX", "R"),
    EMVCO_TAG("EMVCO_TAG", "E"),
    LENGTH_STRING("LENGTH_STRING", "L"),
    PRIMARY_KEY("PRIMARY_KEY", "P");

    private final String obtainType;
    private final String obtainTypeAbbr;

    ObtainParamValueEnum(String obtainType, String obtainTypeAbbr) {
        this.obtainType = obtainType;
        this.obtainTypeAbbr = obtainTypeAbbr;
    }

    /**
     * Exact, case-sensitive match on obtainType with no fallback: "EMVCO_TAG" gives EMVCO_TAG
     * (abbreviation "E"), but null or an unknown name returns null, so callers must check.
     */
    public static ObtainParamValueEnum getObtainParamValueEnum(String obtainType) {
        for (ObtainParamValueEnum obtainParamValueEnum : ObtainParamValueEnum.values()) {
            if (StringUtils.equals(obtainParamValueEnum.getObtainType(), obtainType)) {
                return obtainParamValueEnum;
            }
        }

        return null;
    }

    public String getObtainType() {
        return obtainType;
    }

    public String getObtainTypeAbbr() {
        return obtainTypeAbbr;
    }
}
