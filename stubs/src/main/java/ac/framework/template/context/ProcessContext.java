/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.template.context;

/**
 * Carries the request and the result through the processors of one call.
 */
public class ProcessContext<Req, Res> {

    private Req request;

    private Res result;

    public Req getRequest() {
        return request;
    }

    public void setRequest(Req request) {
        this.request = request;
    }

    public Res getResult() {
        return result;
    }

    public void setResult(Res result) {
        this.result = result;
    }
}
