/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.utils;

import org.slf4j.Logger;

/**
 * Log lines handed on to slf4j.
 */
public class LogUtil {

    public static void debug(Logger logger, String message, Object... args) {
        logger.debug(message, args);
    }

    public static void info(Logger logger, String message, Object... args) {
        logger.info(message, args);
    }

    public static void warn(Logger logger, String message) {
        logger.warn(message);
    }

    public static void warn(Logger logger, Throwable e, String message) {
        logger.warn(message, e);
    }

    public static void error(Logger logger, Throwable e, String message) {
        logger.error(message, e);
    }
}
