package sdk.code.enums;

import sdk.code.service.matcher.Matcher;
import sdk.code.service.matcher.impl.EMVCoMatcher;
import sdk.code.service.matcher.impl.PrefixMatcher;
import sdk.code.service.matcher.impl.RegxMatcher;

/**
 * <p>
 * Matcher Enums
 * </p>
 *
 */
public enum MatcherEnum {

    /**
     * Regular expression matcher.
     */
    REGX("REGX", RegxMatcher.class),

    /**
     * Prefix matcher.
     */
    PREFIX("PREFIX", PrefixMatcher.class),

    /**
     * EMVCo matcher.
     */
    EMVCO("EMVCO", EMVCoMatcher.class);

    private String matcherName;
    /**
     * Binds each matcher name to the Matcher implementation class used for it.
     */
    private Class<? extends Matcher> matcherClass;

    /**
     * Get matcher enum with name.
     *
     * @param name matcher name
     * @return matcher enum, or null if none matches
     */
    public static MatcherEnum getMatcherEnumsByName(String name){
        // The regex constant is named "REGX" here but "REGEX" in ApsMatcherEnum, so that name
        // finds a constant in only one of the two lookups. An unknown or null name returns null.
        for (MatcherEnum value : values()) {
            if(value.getMatcherName().equals(name)){
                return value;
            }
        }
        return null;
    }

    MatcherEnum(String name, Class<? extends Matcher> matcherClass) {
        this.matcherName = name;
        this.matcherClass = matcherClass;
    }

    public String getMatcherName() {
        return matcherName;
    }

    /**
     * These setters change a shared constant. Renaming one also changes what getMatcherEnumsByName
     * finds for every caller.
     */
    public void setMatcherName(String matcherName) {
        this.matcherName = matcherName;
    }

    public Class<? extends Matcher> getMatcherClass() {
        return matcherClass;
    }

    public void setMatcherClass(Class<? extends Matcher> matcherClass) {
        this.matcherClass = matcherClass;
    }
}
