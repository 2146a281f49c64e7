/*
 * Stand-in for the ac.framework library, which no package registry serves: only the members the
 * SDK calls, written from those callers.
 */
package ac.framework.template;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.model.result.BaseResult;
import ac.framework.model.result.Result;
import ac.framework.template.context.ProcessContext;
import ac.framework.template.processor.BizProcessor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the processors of a service call in order and records how it ended in the result.
 */
public class SimpleServiceTemplate {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleServiceTemplate.class);

    /**
     * Each processor that is not skipped is checked, then processed. The result is marked SUCCESS
     * when all ran; a MobileBizException stops the run with its code and message, any other
     * exception with UNKNOWN_EXCEPTION.
     */
    public static <Req, Res extends BaseResult, C extends ProcessContext<Req, Res>> Res execute(
            Req request, Res result, C context, List<BizProcessor<C>> processors) {
        context.setRequest(request);
        context.setResult(result);
        try {
            for (BizProcessor<C> processor : processors) {
                if (processor.isSkipped(context)) {
                    continue;
                }
                processor.check(context);
                processor.doProcess(context);
            }
            result.setResult(MobileResultCode.SUCCESS.buildResult());
        } catch (MobileBizException e) {
            LOGGER.warn(e.getMessage(), e);
            Result failed = new Result(e.getResultCode());
            failed.setResultMsg(e.getMessage());
            result.setResult(failed);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            Result failed = new Result(MobileResultCode.UNKNOWN_EXCEPTION);
            failed.setResultMsg(e.getMessage());
            result.setResult(failed);
        }
        return result;
    }
}
