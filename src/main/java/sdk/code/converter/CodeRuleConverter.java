/*
 * Parses route-rule JSON text into a CodeRuleResult using fastjson. A parse failure and a null
 * result both surface as MobileBizException with ROUTE_CONFIG_IS_INVALID, so callers handle a
 * single failure type.
 */
package sdk.code.converter;

import ac.framework.exception.MobileBizException;
import ac.framework.utils.AssertUtil;

import com.alibaba.fastjson.JSONObject;

import sdk.code.constants.LogKeywordConstants;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.model.remote.route.CodeRuleResult;

/**
 * Description: CodeRuleConverter
 */
public class CodeRuleConverter {

    /**
     * convert json to CodeRule result
     */
    public static CodeRuleResult json2CodeRuleResult(String codeRuleJson) {
        CodeRuleResult codeRuleResult;
        try {
            // Throwable is caught, so Errors as well as exceptions are wrapped; the original error
            // is kept as the cause, and its message goes into the reason text.
            codeRuleResult = JSONObject.parseObject(codeRuleJson, CodeRuleResult.class);
        } catch (Throwable e) {
            throw new MobileBizException(
                    AcSdkResultCode.ROUTE_CONFIG_IS_INVALID,
                    String.format("[AC_SDK][%s][reason: %s]",
                            LogKeywordConstants.ROUTE_CONFIG_IS_INVALID,
                            e.getMessage()
                    ),
                    e
            );
        }
        // Covers the case where the parser returns null instead of throwing, reporting it under
        // the same result code with a blank-rule reason.
        AssertUtil.notNull(
                codeRuleResult,
                AcSdkResultCode.ROUTE_CONFIG_IS_INVALID,
                String.format("[AC_SDK][%s][reason: code rule is blank]",
                        LogKeywordConstants.ROUTE_CONFIG_IS_INVALID
                )
        );
        return codeRuleResult;
    }

}
