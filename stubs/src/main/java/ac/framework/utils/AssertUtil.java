/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.utils;

import ac.framework.assertion.AssertionResultCode;
import ac.framework.exception.MobileBizException;

import org.apache.commons.lang3.StringUtils;

/**
 * Assertions that throw MobileBizException with the given code and message.
 */
public class AssertUtil {

    public static void notNull(Object object, AssertionResultCode resultCode, String message) {
        isTrue(object != null, resultCode, message);
    }

    public static void notBlank(String text, AssertionResultCode resultCode, String message) {
        isTrue(StringUtils.isNotBlank(text), resultCode, message);
    }

    public static void isTrue(boolean expression, AssertionResultCode resultCode, String message) {
        if (!expression) {
            throw new MobileBizException(resultCode, message);
        }
    }
}
