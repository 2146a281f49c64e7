/*
 * Matches a code when the rule's regular expression, compiled once at construction, matches the
 * whole code.
 */
package sdk.code.service.matcher.impl;

import ac.framework.utils.LogUtil;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sdk.code.constants.LogFileConstants;
import sdk.code.model.rule.MatcherInit;
import sdk.code.service.matcher.Matcher;
import sdk.code.service.matcher.context.MatcherContext;

/**
 * 正则表达式匹配
 */
public class RegxMatcher extends Matcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_IDENTIFICATION_SERVICE);
    private Pattern pattern;
    public RegxMatcher(MatcherInit rule) {
        super(rule);
        try {
            // An invalid expression is logged as a route configuration error and leaves pattern
            // null, so this matcher then rejects every code instead of failing construction.
            this.pattern = Pattern.compile(rule.getMatchPattern().getRegx());
        } catch (Exception e) {
            LogUtil.error(LOGGER, e, "[AC_SDK][ROUTE_CONFIG_IS_INVALID] fail to parse regex, regex=" + rule.getMatchPattern().getRegx());
            this.pattern = null;
        }
    }

    /**
     * 如果一个code满足路由规则中的regx所表达的的正则表达式，则返回true，否则返回false
     */
    @Override
    public boolean isMatch(MatcherContext code) {
        if (pattern == null) {
            return false;
        }
        // matches() needs the entire code to fit, not a substring: regex \d+ accepts "123" but not
        // "a123".
        return pattern.matcher(code.getCode()).matches();
    }
}
