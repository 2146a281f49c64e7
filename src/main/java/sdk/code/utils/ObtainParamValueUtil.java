/*
 * Fills a ${paramKey} placeholder in a URL template with a value extracted from a scanned code
 * string. The extraction rule arrives as ABBR<spec>, and the abbreviation picks an
 * ObtainParamValueEnum. The spec is then used in one of three ways: as a regex whose first match
 * is taken, as an EMVCo tag or sub-tag, or as a character range. The extracted value is
 * URL-encoded and must be non-blank, otherwise AssertUtil rejects the call with UNKNOWN_EXCEPTION.
 */
package sdk.code.utils;

import ac.framework.enums.MobileResultCode;
import ac.framework.utils.AssertUtil;

import org.apache.commons.lang3.StringUtils;

import sdk.code.enums.ObtainParamValueEnum;

public class ObtainParamValueUtil {
    public static final String MINUS_SIGN = "-";
    public static final String HALF_WIDTH_COMMA = ",";
    public static final String PARAM_KEY_PLACE_HOLDER_LEFT = "${";
    public static final String PARAM_KEY_PLACE_HOLDER_WRIGHT = "}";
    public static final String ANGLE_BRACKET_LEFT = "<";
    public static final String ANGLE_BRACKET_WRIGHT = ">";

    public static String fillDynamicUrlExpression(String dynamicUrlExpression, String paramKey, String obtainParamValueType, String codeValue, String clientId) {
        ObtainParamValueEnum obtainParamValueEnum = parseObtainParamValueEnum(obtainParamValueType);
        // An unrecognised rule type is rejected here, before any extraction is attempted.
        AssertUtil.notNull(obtainParamValueEnum, MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("ObtainParamValueUtil fillDynamicUrlExpression ERROR: obtainParamValueEnum is null, obtainParamValueType: %s, codeValue: %s", obtainParamValueType, codeValue));

        String obtainValueTypeString = parseObtainValueTypeString(obtainParamValueType, obtainParamValueEnum);
        // The value stays empty for any enum constant without a case below, and the notBlank check
        // then rejects it.
        String dynamicUrlParamValue = "";
        switch (obtainParamValueEnum) {
            case REGEX:
                dynamicUrlParamValue = UrlUtils.encode(RegexUtil.matchesFirstValue(codeValue, obtainValueTypeString));
                break;
            case EMVCO_TAG:
                dynamicUrlParamValue = UrlUtils.encode(EMVCoUtils.getTagOrSubTagFieldValue(codeValue, obtainValueTypeString));
                break;
            case LENGTH_STRING:
                dynamicUrlParamValue = UrlUtils.encode(substring(codeValue, obtainValueTypeString));
                break;
            default:
                break;
        }
        AssertUtil.notBlank(dynamicUrlParamValue, MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("ObtainParamValueUtil fillDynamicUrlExpression ERROR: obtainParamValueType is not correct, obtainParamValueType: %s, codeValue: %s", obtainParamValueType, codeValue));
        // Every occurrence of the placeholder is replaced, not just the first; a template without
        // the placeholder comes back unchanged.
        return StringUtils.replace(dynamicUrlExpression, buildParamKeyPlaceholder(paramKey), dynamicUrlParamValue);
    }

    /**
     * The spec is "start" or "start,end". A minus sign is refused, so negative indexes never reach
     * StringUtils.substring. A non-numeric index makes Integer.valueOf throw
     * NumberFormatException.
     */
    private static String substring(String codeValue, String obtainValueTypeString) {
        AssertUtil.isTrue(!obtainValueTypeString.contains(MINUS_SIGN), MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("ObtainParamValueUtil substring WARN: obtainParamValueType is not correct, obtainValueTypeString: %s, codeValue: %s", obtainValueTypeString, codeValue));
        String[] subStringIndex = obtainValueTypeString.split(HALF_WIDTH_COMMA);
        if(subStringIndex.length == 1) {
            // A single index takes the rest of the string: "3" on "ABCDEFGH" gives "DEFGH".
            return StringUtils.substring(codeValue, Integer.valueOf(subStringIndex[0]));
        }
        String returnStr = StringUtils.substring(codeValue, Integer.valueOf(subStringIndex[0]), Integer.valueOf(subStringIndex[1]));
        // StringUtils.substring clamps a range that runs past the end, so this length check
        // rejects such a range. "2,5" on "ABCDEFGH" gives "CDE", whose length 3 equals 5 - 2, so
        // it passes. "6,10" gives "GH", whose length is 2, not 4, so it fails.
        AssertUtil.isTrue(returnStr.length() == Integer.valueOf(subStringIndex[1]) - Integer.valueOf(subStringIndex[0]), MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("ObtainParamValueUtil substring WARN: obtainParamValueType is not correct, obtainValueTypeString: %s, codeValue: %s", obtainValueTypeString, codeValue));
        return returnStr;
    }

    private static String buildParamKeyPlaceholder(String paramKey) {
        return PARAM_KEY_PLACE_HOLDER_LEFT + paramKey + PARAM_KEY_PLACE_HOLDER_WRIGHT;
    }

    public static ObtainParamValueEnum parseObtainParamValueEnum(String obtainParamValueType) {
        for (ObtainParamValueEnum obtainParamValueEnum : ObtainParamValueEnum.values()) {
            // Uses the same ABBR<...> wrapper test as MatchUtil, but finding no match yields null
            // instead of a fallback mode.
            if(StringUtils.startsWithIgnoreCase(obtainParamValueType, obtainParamValueEnum.getObtainTypeAbbr() + ANGLE_BRACKET_LEFT)
                    && StringUtils.endsWith(obtainParamValueType, ANGLE_BRACKET_WRIGHT)){
                return obtainParamValueEnum;
            }
        }
        return null;
    }

    private static String parseObtainValueTypeString(String obtainParamValueType, ObtainParamValueEnum obtainParamValueEnum) {
        return StringUtils.substring(obtainParamValueType, obtainParamValueEnum.getObtainTypeAbbr().length() + 1, obtainParamValueType.length() - 1);
    }
}
