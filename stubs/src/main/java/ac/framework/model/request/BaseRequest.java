/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.model.request;

import ac.framework.model.ToString;

/**
 * Base for requests.
 */
public class BaseRequest extends ToString {

    private static final long serialVersionUID = 1L;
}
