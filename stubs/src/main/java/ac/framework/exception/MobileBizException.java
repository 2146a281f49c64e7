/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.exception;

import ac.framework.assertion.AssertionResultCode;

/**
 * Unchecked business exception that keeps its result code.
 */
public class MobileBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final AssertionResultCode resultCode;

    public MobileBizException(AssertionResultCode resultCode) {
        this(resultCode, resultCode.getResultMsg());
    }

    public MobileBizException(AssertionResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public MobileBizException(AssertionResultCode resultCode, String message, Throwable cause) {
        super(message, cause);
        this.resultCode = resultCode;
    }

    public AssertionResultCode getResultCode() {
        return resultCode;
    }
}
