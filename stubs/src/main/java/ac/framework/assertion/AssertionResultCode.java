/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.assertion;

import ac.framework.enums.ResultStatusEnum;

/**
 * A result code that assertions and results carry: its code, status and message.
 */
public interface AssertionResultCode {

    String getResultCode();

    ResultStatusEnum getResultStatus();

    String getResultMsg();
}
