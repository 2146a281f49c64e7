/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.model.result;

import ac.framework.model.ToString;

/**
 * Base for results: holds the Result that tells how the call ended.
 */
public class BaseResult extends ToString {

    private static final long serialVersionUID = 1L;

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
