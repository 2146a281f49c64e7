package sdk.code.enums;

/**
 * <p>Route Config Level Enum</p>
 *
 */
public enum RouteConfigLevelEnum {


    /**
     * Remote config.
     */
    REMOTE("REMOTE"),

    /**
     * Storage config.
     */
    STORAGE("STORAGE"),

    /**
     * Preset config.
     */
    PRESET("PRESET");

    private String code;

    /**
     * Get config level with name.
     *
     * @param code name
     * @return value
     */
    public static RouteConfigLevelEnum getByCode(String code) {
        // Matching is exact and case-sensitive; an unknown or null code returns null.
        for (RouteConfigLevelEnum value : values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }

    RouteConfigLevelEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * setCode changes a shared constant, which also changes what getByCode matches for every
     * caller.
     */
    public void setCode(String code) {
        this.code = code;
    }

}
