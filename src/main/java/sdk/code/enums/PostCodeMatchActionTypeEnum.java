package sdk.code.enums;

/**
 * <p>
 * What to do with a matched code.
 * </p>
 *
 */
public enum PostCodeMatchActionTypeEnum {

    /**
     * Decode the code.
     */
    DECODE("DECODE"),

    /**
     * Open a url.
     */
    OPEN_URL("OPEN_URL");

    private final String type;

    PostCodeMatchActionTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
