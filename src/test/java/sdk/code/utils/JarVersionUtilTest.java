/*
 * Checks which rule versions JarVersionUtil.isSupport accepts.
 */
package sdk.code.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JarVersionUtilTest {

    /** The jar is 1.2.1.20240506: it supports a rule whose version is at most its own. */
    @Test
    public void supportsVersionsUpToTheJarsOwn() {
        assertTrue(JarVersionUtil.isSupport("1.2.1.20240506"));
        // The third part 0 is below 1, so the large fourth part never counts.
        assertTrue(JarVersionUtil.isSupport("1.2.0.99999999"));
        assertTrue(JarVersionUtil.isSupport("0.9.9.1"));
        assertFalse(JarVersionUtil.isSupport("1.2.1.20240507"));
        assertFalse(JarVersionUtil.isSupport("1.3.0.0"));
        // Three parts, a non-numeric part, or an empty string give false, not an exception.
        assertFalse(JarVersionUtil.isSupport("1.2.1"));
        assertFalse(JarVersionUtil.isSupport("1.2.x.0"));
        assertFalse(JarVersionUtil.isSupport(""));
    }
}
