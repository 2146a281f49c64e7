package sdk.code.enums;

import sdk.code.constants.CodeConstants;

/**
 * <p>
 * Route codes that a rule's match result holds under postCodeMatchActionType.
 * </p>
 *
 */
public enum AcSdkRouteEnum {

    /**
     * Decode the code.
     */
    AC_CODE(CodeConstants.AC_CODE),

    /**
     * Open a url.
     */
    AC_URL(CodeConstants.AC_URL);

    private final String code;

    AcSdkRouteEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
