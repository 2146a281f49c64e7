/*
 * Matches a code when it begins with the rule's prefix, ignoring case; for example prefix "abc"
 * accepts "ABC123" but rejects "XABC".
 */
package sdk.code.service.matcher.impl;

import org.apache.commons.lang3.StringUtils;

import sdk.code.model.rule.MatcherInit;
import sdk.code.service.matcher.Matcher;
import sdk.code.service.matcher.context.MatcherContext;

public class PrefixMatcher extends Matcher {
    private String prefix;

    public PrefixMatcher(MatcherInit rule) {
        super(rule);
        // The prefix is read once, so a later setMatchPattern does not change it.
        this.prefix = rule.getMatchPattern().getPrefix();
    }

    /**
     * 如果一个code的前缀与路由规则中的prefix相同（忽略大小写），则返回true，否则返回false
     */
    @Override
    public boolean isMatch(MatcherContext code) {
        if (StringUtils.isEmpty(code.getCode()) || StringUtils.isEmpty(prefix)) {
            return false;
        }
        return StringUtils.startsWithIgnoreCase(code.getCode(), prefix);
    }
}
