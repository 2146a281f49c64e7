/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.enums;

import ac.framework.assertion.AssertionResultCode;
import ac.framework.model.result.Result;

/**
 * Common result codes.
 */
public enum MobileResultCode implements AssertionResultCode {

    SUCCESS("SUCCESS", ResultStatusEnum.SUCCESS, "Success."),

    PARAM_ILLEGAL("PARAM_ILLEGAL", ResultStatusEnum.FAILED, "Illegal parameters."),

    UNKNOWN_EXCEPTION("UNKNOWN_EXCEPTION", ResultStatusEnum.FAILED, "Unknown exception.");

    private final String resultCode;
    private final ResultStatusEnum resultStatus;
    private final String resultMsg;

    MobileResultCode(String resultCode, ResultStatusEnum resultStatus, String resultMsg) {
        this.resultCode = resultCode;
        this.resultStatus = resultStatus;
        this.resultMsg = resultMsg;
    }

    @Override
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public ResultStatusEnum getResultStatus() {
        return resultStatus;
    }

    @Override
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * A new Result holding this code.
     */
    public Result buildResult() {
        return new Result(this);
    }
}
