/*
 * Tests fillDynamicUrlExpression, which puts a value taken from a code into the ${v} placeholder
 * of EXPRESSION and URL-encodes it. The type string picks how the value is taken: R by regex, E by
 * EMVCo tag or tag.subtag, L by character position.
 */
package sdk.code.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ac.framework.exception.MobileBizException;

import org.junit.Test;

public class ObtainParamValueUtilTest {

    private static final String EXPRESSION = "https://pay.example.com/?v=${v}";

    @Test
    public void fillsValuesTakenByRegexTagAndLength() {
        // The regex has a group, so the group is used: PAYSG then 0012.
        assertEquals("https://pay.example.com/?v=0012",
                fill("R<PAY[A-Z]{2}([0-9]{4})>", "PAYSG0012345678"));
        // With no group, the whole match SG0 is used.
        assertEquals("https://pay.example.com/?v=SG0", fill("R<SG[0-9]>", "PAYSG0012345678"));
        assertEquals("https://pay.example.com/?v=MID12345", fill("E<27.01>", EMVCoUtilsTest.PAY_CODE));
        assertEquals("https://pay.example.com/?v=EXAMPLESHOP", fill("E<59>", EMVCoUtilsTest.PAY_CODE));
        // Positions 3 to 5 (end excluded) of PAYSG0012345678 are S and G.
        assertEquals("https://pay.example.com/?v=SG", fill("L<3,5>", "PAYSG0012345678"));
        // A single number takes everything from position 9: 345678.
        assertEquals("https://pay.example.com/?v=345678", fill("L<9>", "PAYSG0012345678"));
        // The space becomes %20 rather than +, and & becomes %26.
        assertEquals("https://pay.example.com/?v=a%20b%26c", fill("R<=(.*)$>", "x=a b&c"));
    }

    @Test
    public void rejectsUnknownTypesAndValuesThatCannotBeTaken() {
        // Cases are an unknown letter, an unclosed bracket, a range past the 15-character code, a
        // negative start, and tag 28, which PAY_CODE lacks.
        String[][] cases = {
            {"X<1>", "PAYSG0012345678"},
            {"R<[0-9]+", "PAYSG0012345678"},
            {"L<10,20>", "PAYSG0012345678"},
            {"L<-3>", "PAYSG0012345678"},
            {"E<28.01>", EMVCoUtilsTest.PAY_CODE},
        };
        for (String[] c : cases) {
            try {
                fill(c[0], c[1]);
                fail("filled " + c[0]);
            } catch (MobileBizException expected) {
                // expected
            } catch (RuntimeException other) {
                // a value that can't be taken may also fail before the blank check
                if (!c[0].startsWith("E")) {
                    // For non-E types, only MobileBizException counts as the expected failure.
                    throw other;
                }
            }
        }
    }

    private static String fill(String type, String code) {
        return ObtainParamValueUtil.fillDynamicUrlExpression(EXPRESSION, "v", type, code, "CLIENT");
    }
}
