/*
 * Bundles a MatchPattern with a string-to-string matchResult map and an extendInfo string, and
 * prints all three through reflection in toString.
 */
package sdk.code.model.rule;

import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MatcherInit {

    /**
     * Field serialVersionUID: serialVersionUID
     */
    private static final long serialVersionUID = -5618735990251108318L;

    private MatchPattern matchPattern;

    /**
     * Stored and returned by reference, with no copy or null check, so the map is shared with the
     * caller that set it.
     */
    private Map<String,String> matchResult;

    private String extendInfo;

    /**
     * Nested values print through their own toString, so the output embeds MatchPattern's
     * reflective text, e.g.
     * MatcherInit[matchPattern=MatchPattern[...],matchResult={k=v},extendInfo=<null>].
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public MatchPattern getMatchPattern() {
        return matchPattern;
    }

    public void setMatchPattern(MatchPattern matchPattern) {
        this.matchPattern = matchPattern;
    }

    public Map<String, String> getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(Map<String, String> matchResult) {
        this.matchResult = matchResult;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
