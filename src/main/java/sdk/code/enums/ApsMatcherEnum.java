package sdk.code.enums;

/**
 * <p>
 * aps config item matcher enum.
 * </p>
 *
 */
public enum ApsMatcherEnum {

    /**
     * Regular expression matcher.
     */
    REGEX("REGEX"),

    /**
     * Prefix matcher.
     */
    PREFIX("PREFIX"),

    /**
     * EMVCo matcher.
     */
    EMVCO("EMVCO");

    private final String matcherName;

    ApsMatcherEnum(String matcherName) {
        this.matcherName = matcherName;
    }

    public String getMatcherName() {
        return matcherName;
    }

    /**
     * Get matcher enum with name.
     *
     * @param name matcher name
     * @return matcher enum, or null if none matches
     */
    public static ApsMatcherEnum getMatcherEnumsByName(String name){
        // Matching is exact and case-sensitive. An unknown or null name matches nothing, so
        // callers get null and must check for it.
        for (ApsMatcherEnum value : values()) {
            if(value.getMatcherName().equals(name)){
                return value;
            }
        }
        return null;
    }

}
