package sdk.code.service;

import sdk.code.model.request.CodeIdentificationRequest;
import sdk.code.model.result.CodeIdentificationInitResult;
import sdk.code.model.result.CodeIdentificationResult;

/**
 *  CodeIdentificationService
 */
public interface CodeIdentificationService {

    /**
     * Initialization entry point. The returned CodeIdentificationInitResult carries its outcome,
     * separate from the per-code identification results.
     */
    CodeIdentificationInitResult init();

    /**
     * Identify the code
     * 
     * @param codeIdentificationRequest code identification request
     * @return code identification result
     */
    CodeIdentificationResult identifyCode(CodeIdentificationRequest codeIdentificationRequest);

}
