package sdk.code.enums;

/**
 * <p>url constructing method enum</p>
 *
 */
public enum UrlConstructionMethodEnum {

    /**
     * Use url directly.
     */
    USE_DIRECTLY("USE_DIRECTLY"),

    /**
     * Extract url from EMVCo code.
     */
    EXTRACT_URL_FROM_EMVCODE("EXTRACT_URL_FROM_EMVCODE"),

    /**
     * Construct dynamic url.
     */
    CONSTRUCT_DYNAMIC_URL("CONSTRUCT_DYNAMIC_URL");

    private String method;

    /**
     * Get url construction method with name.
     *
     * @param name construction method name
     * @return value
     */
    public static UrlConstructionMethodEnum getUrlConstructionMethodEnumByName(String name) {
        // Matching is exact and case-sensitive; an unknown or null name returns null, which
        // callers must handle.
        for (UrlConstructionMethodEnum value : values()) {
            if (value.getMethod().equals(name)) {
                return value;
            }
        }
        return null;
    }

    UrlConstructionMethodEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
     * setMethod changes a shared constant, so it also changes which name the lookup above accepts
     * for every caller.
     */
    public void setMethod(String method) {
        this.method = method;
    }
}
