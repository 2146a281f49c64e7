/*
 * Implements the NULL_MATCH mode. The text NULL accepts a field that is missing or has an empty
 * value, NOT_NULL accepts a field with a non-empty value, and any other text matches nothing.
 */
package sdk.code.utils;

import org.apache.commons.lang3.StringUtils;

import sdk.code.model.emvco.EMVCoQrField;

public class NullMatchUtil {
    public static final String NULL = "NULL";
    public static final String NOT_NULL = "NOT_NULL";

    public static boolean matches(EMVCoQrField emvCoQrField, String matchString) {
        if(StringUtils.equals(matchString, NULL) && isNUll(emvCoQrField)) {
            return true;
        }
        if(StringUtils.equals(matchString, NOT_NULL) && !isNUll(emvCoQrField)) {
            return true;
        }
        return false;
    }

    private static boolean isNUll(EMVCoQrField emvCoQrField) {
        if(EmptyUtils.isEmpty(emvCoQrField) || StringUtils.isEmpty(emvCoQrField.getValue())) {
            return true;
        }
        return false;
    }
}
