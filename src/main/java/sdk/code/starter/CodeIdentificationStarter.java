/*
 * Hooks the code identification service's init into bean startup: after Spring injects the
 * service, the @PostConstruct method calls init and hands the result to
 * BaseResultChecker.checkAndAssert.
 */
package sdk.code.starter;

import ac.framework.utils.BaseResultChecker;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

import sdk.code.model.result.CodeIdentificationInitResult;
import sdk.code.service.CodeIdentificationService;

/**
 * sdk启动
 *
 */
public class CodeIdentificationStarter {

    @Autowired
    public CodeIdentificationService codeIdentificationService;

    @PostConstruct
    public void init() {
        CodeIdentificationInitResult init = codeIdentificationService.init();
        BaseResultChecker.checkAndAssert(init);
    }
}
