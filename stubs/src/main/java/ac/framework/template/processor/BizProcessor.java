/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.template.processor;

/**
 * One step of a service call: skipped or not, checked, then processed.
 */
public interface BizProcessor<C> {

    boolean isSkipped(C context);

    void check(C context);

    void doProcess(C context);
}
