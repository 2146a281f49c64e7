package sdk.code.enums;

/**
 * <p>
 * MatchResultConfig Enum
 * </p>
 *
 */
public enum MatchResultConfigEnum {
    /**
     * Router type config.
     */
    ROUTER_TYPE("routerType"),

    /**
     * Router type for non-SDK.
     */
    ROUTER_TYPE_NON_SDK("routerTypeNonSdk"),

    /**
     * User agent config.
     */
    USER_AGENT("userAgent"),

    /**
     * Dynamic url config.
     */
    DYNAMIC_URL_EXPRESSION("dynamicUrlExpression"),

    /**
     * Dynamic url parameter config.
     */
    DYNAMIC_URL_PARAMS("dynamicUrlParams"),

    /**
     * Emv url tag config.
     */
    EMV_URL_TAG("emvUrlTag"),

    /**
     * Trust config.
     */
    TRUST("trust"),

    /**
     * Jar support version.
     */
    JAR_SUPPORT_VERSION("nonSdkJarSupportVersion");


    /**
     * Keys are camelCase and differ from the constant names; for example, JAR_SUPPORT_VERSION
     * reads "nonSdkJarSupportVersion". Look keys up with getConfig(), not name().
     */
    private String config;

    MatchResultConfigEnum(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

}
