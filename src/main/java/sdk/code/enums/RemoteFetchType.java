package sdk.code.enums;

/**
 * Remote request type.
 */
public enum RemoteFetchType {

    /**
     * Fetch remote configurations version.
     */
    ROUTE_VERSION("ROUTE_VERSION"),

    /**
     * Fetch remote configurations data.
     */
    ROUTE_DATA("ROUTE_DATA");

    /**
     * Each code equals its constant name, so getCode() and name() agree.
     */
    private String code;

    RemoteFetchType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
