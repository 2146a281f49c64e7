package sdk.code.service.context;

import ac.framework.template.context.ProcessContext;

import sdk.code.model.result.CodeIdentificationInitResult;

/**
 * CodeIdentificationInitContext
 * 
 */
public class CodeIdentificationInitContext extends ProcessContext<Void, CodeIdentificationInitResult> {}
