/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.model.result;

import ac.framework.assertion.AssertionResultCode;
import ac.framework.model.ToString;

/**
 * How a call ended: status "S" or "F", result code and message, as strings.
 */
public class Result extends ToString {

    private static final long serialVersionUID = 1L;

    private String resultStatus;

    private String resultCode;

    private String resultMsg;

    public Result() {
    }

    public Result(AssertionResultCode resultCode) {
        this.resultStatus = resultCode.getResultStatus().getCode();
        this.resultCode = resultCode.getResultCode();
        this.resultMsg = resultCode.getResultMsg();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
