/*
 * Identifies one code value for the configured client. check rejects a null request or a blank
 * code value with PARAM_ILLEGAL. doProcess asks IdentifyCodeHandler about the code and copies its
 * answer into the result object the context already holds. Any exception raised inside that step
 * is logged and turned into an unsupported result that carries the original code value, so such
 * failures are not passed up to the caller. isSkipped returns false, so every request is
 * processed.
 */
package sdk.code.service.processor;

import ac.framework.enums.MobileResultCode;
import ac.framework.template.processor.BizProcessor;
import ac.framework.utils.AssertUtil;
import ac.framework.utils.LogUtil;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.model.request.CodeIdentificationRequest;
import sdk.code.model.result.CodeIdentificationResult;
import sdk.code.service.context.CodeIdentificationContext;
import sdk.code.service.handler.IdentifyCodeHandler;

@Component
public class CodeIdentificationProcessor implements BizProcessor<CodeIdentificationContext> {

    private final static Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_IDENTIFICATION_SERVICE);

    @Autowired
    private IdentifyCodeHandler identifyCodeHandler;

    @Autowired
    private ConfigCache configCache;

    @Override
    public boolean isSkipped(CodeIdentificationContext context) {
        return false;
    }

    @Override
    public void check(CodeIdentificationContext context) {
        CodeIdentificationRequest request = context.getRequest();

        AssertUtil.notNull(request, MobileResultCode.PARAM_ILLEGAL, "request is null");
        AssertUtil.notBlank(request.getCodeValue(), MobileResultCode.PARAM_ILLEGAL, "code value is blank");
    }

    @Override
    public void doProcess(CodeIdentificationContext context) {
        // The result is taken from the context and filled in place, never replaced, so the context
        // must already supply one.
        CodeIdentificationResult result = context.getResult();
        CodeIdentificationRequest request = context.getRequest();

        try {
            // The client id comes from ConfigCache, not from the request; the caller supplies only
            // the code value.
            CodeIdentificationResult identifyCodeResult = identifyCodeHandler.identifyCode(configCache.getClientId(), request.getCodeValue());

            // Only these six fields are copied from the handler's answer into the context's
            // result.
            result.setSupported(identifyCodeResult.isSupported());
            result.setPostCodeMatchActionType(identifyCodeResult.getPostCodeMatchActionType());
            result.setCodeValue(identifyCodeResult.getCodeValue());
            result.setRedirectUrl(identifyCodeResult.getRedirectUrl());
            result.setUserAgent(identifyCodeResult.getUserAgent());
            result.setAcDecodeConfig(identifyCodeResult.getAcDecodeConfig());

            // The log is written after copying, so it shows the result exactly as the caller will
            // receive it.
            LogUtil.info(LOGGER, String.format("[AC_SDK][%s] codeValue=%s, result=%s", LogKeywordConstants.CODE_IDENTIFICATION, request.getCodeValue(), JSON.toJSONString(result)));
        } catch (Exception e) {
            LogUtil.error(LOGGER, e, String.format("[AC_SDK][%s] codeValue=%s", LogKeywordConstants.UNKNOWN_CODE, request.getCodeValue()));

            // Only supported and codeValue are set here. If the failure came partway through the
            // copy above, fields copied before it keep their values.
            result.setSupported(false);
            result.setCodeValue(request.getCodeValue());
        }
    }
}
