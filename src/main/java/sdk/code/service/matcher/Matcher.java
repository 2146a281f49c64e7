/*
 * Abstract base for code matchers: the constructor copies a rule's match pattern, result map and
 * extra info from a MatcherInit, and each subclass decides in isMatch whether the code held by a
 * MatcherContext fits that rule.
 */
package sdk.code.service.matcher;

import java.util.Map;

import sdk.code.model.rule.MatchPattern;
import sdk.code.model.rule.MatcherInit;
import sdk.code.service.matcher.context.MatcherContext;

public abstract class Matcher {
    /**
     * 匹配结果
     */
    private Map<String, String> codeMatchResult;

    /**
     * 匹配规则
     */
    private MatchPattern matchPattern;
    /**
     * 扩展信息
     */
    private String extendInfo;


    protected Matcher(MatcherInit rule) {
        this.matchPattern = rule.getMatchPattern();
        this.codeMatchResult = rule.getMatchResult();
        this.extendInfo = rule.getExtendInfo();
    }

    public abstract boolean isMatch(MatcherContext code);

    public Map<String, String> getCodeMatchResult() {
        return codeMatchResult;
    }

    public MatchPattern getMatchPattern() {
        return matchPattern;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    /**
     * Only the pattern can change after construction; EMVCoMatcher uses this to replace the rule's
     * pattern with one built from the extra info.
     */
    public void setMatchPattern(MatchPattern matchPattern) {
        this.matchPattern = matchPattern;
    }
}
