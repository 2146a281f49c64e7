/*
 * Code identification service whose two operations each run an ordered list of BizProcessor steps
 * through SimpleServiceTemplate. The processor lists are set only through the setters, so they
 * must be set before init or identifyCode is called.
 */
package sdk.code.service.impl;

import ac.framework.template.SimpleServiceTemplate;
import ac.framework.template.processor.BizProcessor;

import java.util.List;

import sdk.code.model.request.CodeIdentificationRequest;
import sdk.code.model.result.CodeIdentificationInitResult;
import sdk.code.model.result.CodeIdentificationResult;
import sdk.code.service.CodeIdentificationService;
import sdk.code.service.context.CodeIdentificationContext;
import sdk.code.service.context.CodeIdentificationInitContext;

/**
 * 验证码识别服务实现类
 *
 */
public class CodeIdentificationServiceImpl implements CodeIdentificationService {

    /**
     * 初始化处理器list
     */
    private List<BizProcessor<CodeIdentificationInitContext>> initProcessors;

    /**
     * 验证码识别处理器list
     */
    private List<BizProcessor<CodeIdentificationContext>> identifyCodeProcessors;

    @Override
    public CodeIdentificationInitResult init() {
        // Initialization takes no request, so null is passed. A new result and context are created
        // on every call, so calls share no state held in this class.
        return SimpleServiceTemplate.execute(null, new CodeIdentificationInitResult(),
                new CodeIdentificationInitContext(), initProcessors);
    }

    @Override
    public CodeIdentificationResult identifyCode(CodeIdentificationRequest request) {
        // Same template as init, but with the caller's request, a fresh context per call and the
        // identification processors.
        return SimpleServiceTemplate.execute(request, new CodeIdentificationResult(), new CodeIdentificationContext(),
                identifyCodeProcessors);
    }

    // ----------------------------------setter-----------------------------------------

    public void setInitProcessors(List<BizProcessor<CodeIdentificationInitContext>> initProcessors) {
        this.initProcessors = initProcessors;
    }

    public void setIdentifyCodeProcessors(List<BizProcessor<CodeIdentificationContext>> identifyCodeProcessors) {
        this.identifyCodeProcessors = identifyCodeProcessors;
    }
}
