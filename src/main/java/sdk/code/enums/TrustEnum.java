package sdk.code.enums;

/**
 * <p>
 * Trust config of a rule; N means the jar may use the rule only from nonSdkJarSupportVersion on.
 * </p>
 *
 */
public enum TrustEnum {

    /**
     * Not trusted.
     */
    N("N");

    private final String config;

    TrustEnum(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }
}
