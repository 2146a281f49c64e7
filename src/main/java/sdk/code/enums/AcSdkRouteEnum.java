package sdk.code.enums;

/**
 * <p>
 * Route codes that a rule's match result holds under postCodeMatchActionType; the same strings as
 * CodeConstants.AC_CODE and CodeConstants.AC_URL.
 * </p>
 *
 */
public enum AcSdkRouteEnum {

    /**
     * Decode the code.
     */
    AC_CODE("AC_CODE"),

    /**
     * Open a url.
     */
    AC_URL("AC_URL");

    private final String code;

    AcSdkRouteEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
