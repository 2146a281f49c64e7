/*
 * Plain data holder for the matching side of a remote code rule: a match method, a regular
 * expression, a prefix, a priority and a list of EMVMatchRule entries. Each value is read and
 * written through a getter and setter pair, with no checks.
 */
package sdk.code.model.remote.route;

import ac.framework.model.ToString;

import java.util.List;

public class CodeMatchPattern extends ToString {

    private static final long serialVersionUID = 857867092971694089L;

    private String matchMethod;

    private String regex;

    private String prefix;

    /**
     * Boxed, so it is null when never set, and unboxing it for a comparison would throw
     * NullPointerException.
     */
    private Integer          priority;

    private List<EMVMatchRule> emvMatchRules;


    public String getMatchMethod() {
        return matchMethod;
    }

    public void setMatchMethod(String matchMethod) {
        this.matchMethod = matchMethod;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public List<EMVMatchRule> getEmvMatchRules() {
        return emvMatchRules;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Stores the caller's list itself, not a copy, and the getter hands back that same list.
     * Changes through either reference are therefore shared, and null is accepted.
     */
    public void setEmvMatchRules(List<EMVMatchRule> emvMatchRules) {
        this.emvMatchRules = emvMatchRules;
    }
}
