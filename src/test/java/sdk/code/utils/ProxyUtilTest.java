/*
 * Tests ProxyUtil.needProxy on a ConfigCache: here a proxy is wanted only with a real host, a
 * port, and a scheme. A blank host, "default" as host or scheme, or an unset port each switch it
 * off.
 */
package sdk.code.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sdk.code.cache.ConfigCache;

public class ProxyUtilTest {

    @Test
    public void proxyNeedsHostPortAndSchemeAndIsOffForBlankOrDefault() {
        assertTrue(ProxyUtil.needProxy(config("127.0.0.1", 3128, "http")));
        assertFalse(ProxyUtil.needProxy(config("default", 3128, "http")));
        assertFalse(ProxyUtil.needProxy(config("127.0.0.1", 3128, "default")));
        assertFalse(ProxyUtil.needProxy(config(" ", 3128, "http")));
        assertFalse(ProxyUtil.needProxy(config("127.0.0.1", null, "http")));
    }

    private static ConfigCache config(String host, Integer port, String scheme) {
        ConfigCache configCache = new ConfigCache();
        configCache.setProxyHost(host);
        // A null port leaves ConfigCache's own default in place, which the last case shows gives
        // no proxy.
        if (port != null) {
            configCache.setProxyPort(port);
        }
        configCache.setProxyScheme(scheme);
        return configCache;
    }
}
