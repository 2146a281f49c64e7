/*
 * Tests MatchUtil's two jobs: testing an EMVCo field's value against a pattern string, and picking
 * one matcher from a list by priority. Patterns are a letter plus an argument in angle brackets; a
 * string with no such form must equal the value exactly.
 */
package sdk.code.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import sdk.code.model.emvco.EMVCoQrField;
import sdk.code.model.rule.MatchPattern;
import sdk.code.model.rule.MatcherInit;
import sdk.code.service.matcher.Matcher;
import sdk.code.service.matcher.impl.PrefixMatcher;

public class MatchUtilTest {

    /**
     * A tag-60 field holding SINGAPORE, the value every pattern below is tested against.
     */
    private static final EMVCoQrField CITY = new EMVCoQrField("60", 9, "SINGAPORE");

    @Test
    public void matchesEachMode() {
        // S<x> passes only when the value begins with x: SING does, PORE doesn't.
        assertTrue(MatchUtil.isStringMatch(CITY, "S<SING>"));
        assertFalse(MatchUtil.isStringMatch(CITY, "S<PORE>"));
        assertTrue(MatchUtil.isStringMatch(CITY, "C<GAP>"));
        assertFalse(MatchUtil.isStringMatch(CITY, "C<XYZ>"));
        assertTrue(MatchUtil.isStringMatch(CITY, "R<[A-Z]+>"));
        // SINGAPORE contains SING, yet this fails, so the regex must cover the whole value.
        assertFalse(MatchUtil.isStringMatch(CITY, "R<SING>"));
        assertTrue(MatchUtil.isStringMatch(CITY, "SINGAPORE"));
        assertFalse(MatchUtil.isStringMatch(CITY, "SINGAPOR"));
    }

    @Test
    public void nullModeIsTheOnlyOneThatAcceptsAMissingField() {
        assertTrue(MatchUtil.isStringMatch(null, "N<NULL>"));
        assertFalse(MatchUtil.isStringMatch(null, "N<NOT_NULL>"));
        assertTrue(MatchUtil.isStringMatch(CITY, "N<NOT_NULL>"));
        assertFalse(MatchUtil.isStringMatch(CITY, "N<NULL>"));
        // With a missing field, every pattern other than the N forms gives false rather than
        // throwing.
        assertFalse(MatchUtil.isStringMatch(null, "S<SING>"));
        assertFalse(MatchUtil.isStringMatch(null, "SINGAPORE"));
    }

    @Test
    public void lowestPriorityNumberWinsAndMissingPriorityCountsAsTenThousand() {
        Matcher unset = prefixMatcher(null);
        Matcher high = prefixMatcher(20000);
        Matcher low = prefixMatcher(5);
        Matcher lowToo = prefixMatcher(5);

        // low and lowToo tie at 5, and the one earlier in the list is returned.
        assertSame(low, MatchUtil.getHighestPriorityMatcher(Arrays.asList(unset, low, high, lowToo)));
        // A null priority has become 10000, so it beats 20000; the next line shows the value
        // stored in the pattern.
        assertSame(unset, MatchUtil.getHighestPriorityMatcher(Arrays.asList(high, unset)));
        assertEquals(Integer.valueOf(10000), unset.getMatchPattern().getPriority());
        // An empty list gives null.
        assertNull(MatchUtil.getHighestPriorityMatcher(Collections.<Matcher>emptyList()));
    }

    /**
     * Only the priority varies; the prefix P is never matched against anything here.
     */
    private static Matcher prefixMatcher(Integer priority) {
        MatchPattern pattern = new MatchPattern();
        pattern.setPrefix("P");
        pattern.setPriority(priority);
        MatcherInit init = new MatcherInit();
        init.setMatchPattern(pattern);
        return new PrefixMatcher(init);
    }
}
