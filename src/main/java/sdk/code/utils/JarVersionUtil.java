/*
 * Decides whether a caller's version string is no newer than the SDK's own JAR_VERSION by
 * comparing segments left to right.
 */
package sdk.code.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import sdk.code.constants.CommonConstants;

public class JarVersionUtil {
    public static String JAR_VERSION = "1.2.1.20240506";

    public static boolean isSupport(String version) {
        if(StringUtils.isEmpty(version)) {
            return false;
        }
        String[] presentVersionSplit = JAR_VERSION.split(CommonConstants.POINT_MARK);
        String[] versionSplit = version.split(CommonConstants.POINT_MARK);
        // A version with a different number of segments is never supported, so a three-segment
        // "1.2.1" returns false here.
        if(presentVersionSplit.length != versionSplit.length) {
            return false;
        }
        // The first differing segment decides. For "1.2.0.20991231" the third segment is 0 < 1, so
        // the result is true despite the larger last segment. Equality in every segment also gives
        // true, and any non-numeric segment gives false.
        for(int index = 0; index < presentVersionSplit.length; index++) {
            if(NumberUtils.isCreatable(presentVersionSplit[index]) && NumberUtils.isCreatable(versionSplit[index])) {
                int presentVersion = Integer.parseInt(presentVersionSplit[index]);
                int checkVersion = Integer.parseInt(versionSplit[index]);
                if (checkVersion > presentVersion) {
                    return false;
                }
                if(checkVersion < presentVersion) {
                    return true;
                }
            }else {
                return false;
            }
        }
        return true;
    }
}
