/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.utils;

import ac.framework.enums.MobileResultCode;
import ac.framework.enums.ResultStatusEnum;
import ac.framework.exception.MobileBizException;
import ac.framework.model.result.BaseResult;
import ac.framework.model.result.Result;

/**
 * Checks that a call's result ended in success.
 */
public class BaseResultChecker {

    /**
     * Throws MobileBizException unless the result holds a Result with status "S"; the message
     * carries the failed result's code and message.
     */
    public static void checkAndAssert(BaseResult baseResult) {
        Result result = baseResult == null ? null : baseResult.getResult();
        if (result != null && ResultStatusEnum.SUCCESS.getCode().equals(result.getResultStatus())) {
            return;
        }
        String reason = result == null ? "result is null"
                : String.format("resultCode: %s, resultMsg: %s", result.getResultCode(), result.getResultMsg());
        throw new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION, reason);
    }
}
