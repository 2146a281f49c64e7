package sdk.code.service.context;

import ac.framework.template.context.ProcessContext;

import sdk.code.model.request.CodeIdentificationRequest;
import sdk.code.model.result.CodeIdentificationResult;

/**
 * CodeIdentificationContext code identification context
 *
 */
public class CodeIdentificationContext extends ProcessContext<CodeIdentificationRequest, CodeIdentificationResult> {}
