/*
 * URL encoding and decoding helpers with UTF-8 as the default charset, plus a hook that tags a GET
 * request with shadow-mode headers. The one-argument forms wrap UnsupportedEncodingException in a
 * MobileBizException with AcSdkResultCode.UNKNOWN_CODE, so callers need no checked handling.
 */
package sdk.code.utils;

import ac.framework.exception.MobileBizException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;

import sdk.code.constants.ShadowConstants;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.enums.ModeEnum;

public class UrlUtils {
    private static final String PLUS_STR = "\\+";
    private static final String SPACE_ENCODE_STR = "%20";
    private static final String DEFAULT_ENCODING = "UTF-8";

    public static String decode(String originalStr) {
        try {
            return UrlUtils.decode(originalStr, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException exception) {
            throw new MobileBizException(AcSdkResultCode.UNKNOWN_CODE, "UnsupportedEncodingException\uff0coriginalStr:" + originalStr);
        }
    }

    public static String encode(String originalStr) {
        try {
            return UrlUtils.encode(originalStr, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException exception) {
            throw new MobileBizException(AcSdkResultCode.UNKNOWN_CODE, "UnsupportedEncodingException" + "\uff0coriginalStr:" + originalStr);
        }
    }

    public static String decode(String originalStr, String characterEncoding) throws UnsupportedEncodingException {
        // URLDecoder turns + into a space and decodes %XX sequences, so the output of encode
        // decodes back to the original.
        return URLDecoder.decode(originalStr, characterEncoding);
    }

    public static String encode(String originalStr, String characterEncoding) throws UnsupportedEncodingException {
        // URLEncoder writes a space as + and a literal + as %2B, so the swap to %20 affects only
        // spaces: "a b+c" becomes "a%20b%2Bc".
        return URLEncoder.encode(originalStr, characterEncoding)
                .replaceAll(PLUS_STR, SPACE_ENCODE_STR);
    }

    public static void addCustomizedHeader(HttpGet httpGet, String mode) {
        // The comparison with the enum name is exact and case-sensitive; any other mode, null
        // included, adds no headers.
        if(ModeEnum.SHADOW.name().equals(mode)) {
            httpGet.addHeader(ShadowConstants.MARK_UID, ShadowConstants.MARK_UID_VALUE);
            httpGet.addHeader(ShadowConstants.LOAD_MODE, ShadowConstants.LOAD_MODE_VALUE);
        }
    }
}
