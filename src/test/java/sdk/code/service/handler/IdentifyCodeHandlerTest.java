/*
 * Checks IdentifyCodeHandler.isSupportRule against match result maps, holding trust and
 * nonSdkJarSupportVersion, for several trust values and versions around the jar's.
 */
package sdk.code.service.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IdentifyCodeHandlerTest {

    /** The jar is 1.2.1.20240506. */
    @Test
    public void onlyTrustNRulesAboveTheJarsVersionGoRemote() {
        IdentifyCodeHandler handler = new IdentifyCodeHandler();
        assertTrue(handler.isSupportRule(matchResult(null, null)));
        assertTrue(handler.isSupportRule(matchResult("Y", "9.9.9.99999999")));
        assertTrue(handler.isSupportRule(matchResult("N", "1.2.1.20240506")));
        assertFalse(handler.isSupportRule(matchResult("N", "1.2.2.0")));
        assertFalse(handler.isSupportRule(matchResult("N", null)));
    }

    private static Map<String, String> matchResult(String trust, String nonSdkJarSupportVersion) {
        Map<String, String> matchResult = new HashMap<>();
        matchResult.put("trust", trust);
        matchResult.put("nonSdkJarSupportVersion", nonSdkJarSupportVersion);
        return matchResult;
    }
}
