/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.enums;

/**
 * Status of a result: success "S" or failed "F".
 */
public enum ResultStatusEnum {

    SUCCESS("S"),

    FAILED("F");

    private final String code;

    ResultStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
