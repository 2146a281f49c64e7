package sdk.code.constants;

/**
 * Description: Log file constant
 */
public class LogFileConstants {

    /**
     * code identification service log file name
     */
    public static final String CODE_IDENTIFICATION_SERVICE = "CODE-IDENTIFICATION-SERVICE";

    /**
     * code scheduler service log file name
     */
    public static final String CODE_SCHEDULER_SERVICE = "CODE-SCHEDULER-SERVICE";

    /**
     * common error log file name
     */
    public static final String COMMON_ERROR = "COMMON-ERROR";
}
