/*
 * Shared file names, a classpath resource path, HTTP parameter names and single-character tokens
 * used when building URLs and splitting tags.
 */
package sdk.code.constants;

/**
 * Description: Common constant
 */
public class CommonConstants {

    /***************************************** File ********************************************/

    /**
     * save route config file name
     */
    public static final String SAVE_ROUTE_CONFIG_FILE_NAME_IN_LOCAL_STORAGE = "route_rule_config.json";

    /**
     * save route config file name legacy
     */
    public static final String SAVE_ROUTE_CONFIG_FILE_NAME_IN_LOCAL_STORAGE_LEGACY = "route_rule_config.json";


    /** Http **/

    /**
     * default user agent
     */
    public static final String DEFAULT_USER_AGENT = "AlipayConnect";

    /**
     * default version
     */
    public static String DEFAULT_SYSTEM_VERSION = "0";

    /**
     * clientId
     */
    public static final String CLIENT_ID = "clientId";

    /**
     * codeValue
     */
    public static final String CODE_VALUE = "codeValue";

    /**
     * jarVersion
     */
    public static final String JAR_VERSION = "jarVersion";

    /**
     * An escaped dot meant for regex calls such as String.split; a bare "." would match every
     * character and split into nothing useful.
     */
    public static final String TAG_SEPARATOR = "\\.";

    /**
     * These three tokens join query strings, e.g. base + "?" + "clientId" + "=" + id + "&" + ...
     */
    public static final String QUESTION_MARK = "?";

    public static final String EQUAL_MARK = "=";

    public static final String AND_MARK = "&";

    public static final String HTTP = "http";

    /**
     * Holds the same escaped-dot regex value as TAG_SEPARATOR.
     */
    public static final String POINT_MARK = "\\.";

    public static final String SUCCESS_STATUS = "S";

    /**
     * Resolved relative to the classpath root, not the file system.
     */
    public static final String DEFAULT_CONFIG_FILE_NAME_IN_RESOURCES = "META-INF/route/default_config.json";

    /**
     * default
     */
    public static final String DEFAULT = "default";
}
