package sdk.code.constants;

/**
 * Description: Log keyword constant
 */
public class LogKeywordConstants {

    /**
     * route config is invalid
     */
    public static final String ROUTE_CONFIG_IS_INVALID = "ROUTE_CONFIG_IS_INVALID";

    /**
     * remote config download failed
     */
    public static final String REMOTE_CONFIG_DOWNLOAD_FAILED = "REMOTE_CONFIG_DOWNLOAD_FAILED";

    /**
     * scheduler thread has been interrupted
     */
    public static final String SCHEDULER_THREAD_INTERRUPTED = "SCHEDULER_THREAD_INTERRUPTED";

    /**
     * storage config save failed
     */
    public static final String STORAGE_CONFIG_SAVE_FAILED = "STORAGE_CONFIG_SAVE_FAILED";

    /**
     * storage config read failed
     */
    public static final String STORAGE_CONFIG_READ_FAILED = "STORAGE_CONFIG_READ_FAILED";

    /**
     * unknown code rule
     */
    public static final String UNKNOWN_CODE = "UNKNOWN_CODE";

    /**
     * The value equals the constant name, like the other keywords in this class, so log text shows
     * the same words as the code.
     */
    public static final String CODE_IDENTIFICATION = "CODE_IDENTIFICATION";

    public static final String CODE_SCHEDULER = "CODE_SCHEDULER";
}
