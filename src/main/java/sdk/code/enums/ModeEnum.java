package sdk.code.enums;

/**
 * <p>
 * Mode enum
 * </p>
 *
 */
public enum ModeEnum {
    /**
     * Shadow mode.
     */
    SHADOW("SHADOW"),

    /**
     * Production mode.
     */
    PROD("PROD");

    /**
     * No accessor reads mode; its value equals the constant name.
     */
    private String mode;

    ModeEnum(String mode) {
        this.mode = mode;
    }
}
