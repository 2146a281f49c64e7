/*
 * Defines the SDK's failure result codes as enum constants that implement AssertionResultCode.
 * Each of the seven constants pairs a code string identical to its own constant name with
 * ResultStatusEnum.FAILED and a readable message, and the getters expose those three values.
 */
package sdk.code.enums;

import ac.framework.assertion.AssertionResultCode;
import ac.framework.enums.ResultStatusEnum;

public enum AcSdkResultCode implements AssertionResultCode {

    //Error for configuration
    /**
     * Route config is invalid.
     */
    ROUTE_CONFIG_IS_INVALID("ROUTE_CONFIG_IS_INVALID", ResultStatusEnum.FAILED, "Route config is invalid."),

    /**
     * Route config read failed.
     */
    ROUTE_CONFIG_READ_FAILED("ROUTE_CONFIG_READ_FAILED", ResultStatusEnum.FAILED, "Route config read failed."),

    /**
     * Init config is invalid.
     */
    INIT_CONFIG_IS_INVALID("INIT_CONFIG_IS_INVALID", ResultStatusEnum.FAILED, "Init config is invalid."),

    /**
     * Remote config update failed.
     */
    REMOTE_CONFIG_UPDATE_FAILED("REMOTE_CONFIG_UPDATE_FAILED", ResultStatusEnum.FAILED, "Remote config update failed."),

    /**
     * Storage config load failed.
     */
    STORAGE_CONFIG_LOAD_FAILED("STORAGE_CONFIG_LOAD_FAILED", ResultStatusEnum.FAILED, "Storage config load failed."),

    /**
     * Unknown code, recognize code failed.
     */
    UNKNOWN_CODE("UNKNOWN_CODE", ResultStatusEnum.FAILED, "Unknown code, recognize code failed."),

    /**
     * Remote identify result is invalid.
     */
    INVALID_REMOTE_IDENTIFICATION_RESULT("INVALID_REMOTE_IDENTIFICATION_RESULT",ResultStatusEnum.FAILED,"Remote identify result is invalid.");


    /**
     * In every declared constant this equals the constant's own name, e.g. UNKNOWN_CODE carries
     * "UNKNOWN_CODE".
     */
    private String resultCode;
    private ResultStatusEnum resultStatus;
    private String resultMsg;

    /**
     * Every constant passes ResultStatusEnum.FAILED here, so no code in this enum reports another
     * status.
     */
    AcSdkResultCode(String resultCode, ResultStatusEnum resultStatus, String resultMsg) {
        this.resultCode = resultCode;
        this.resultStatus = resultStatus;
        this.resultMsg = resultMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * An enum constant is a single instance per class loader, so a setter call changes the value
     * every later getter call returns, for all code using that constant.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResultStatusEnum getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(ResultStatusEnum resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
    
}
