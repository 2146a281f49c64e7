/*
 * Reports whether outgoing HTTP should use a proxy: host, port and scheme must all be set, and
 * neither host nor scheme may equal the CommonConstants.DEFAULT value.
 */
package sdk.code.utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.CommonConstants;

public class ProxyUtil {
    public static boolean needProxy(ConfigCache configCache) {
        if (StringUtils.isBlank(configCache.getProxyHost()) ||
                ObjectUtils.isEmpty(configCache.getProxyPort()) ||
                StringUtils.isBlank(configCache.getProxyScheme())) {
            return false;
        } else if (StringUtils.equals(configCache.getProxyHost(), CommonConstants.DEFAULT) ||
                StringUtils.equals(configCache.getProxyScheme(), CommonConstants.DEFAULT)){
            return false;
        } else {
            return true;
        }
    }
}
