/*
 * Both overloads log a fixed error line and then throw MobileBizException with
 * AcSdkResultCode.UNKNOWN_CODE, so neither ever returns normally. One puts the raw code in the
 * exception message and the other puts the CodeRule serialized as JSON.
 */
package sdk.code.utils;

import ac.framework.exception.MobileBizException;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.model.remote.route.CodeRule;

public  class ExceptionUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_IDENTIFICATION_SERVICE);

    public static void throwUnknownCodeException(String code) {
        // The log line omits the code itself; it appears only in the exception message.
        LOGGER.error("[AC_SDK][UNKNOWN_CODE][please contact AlipayPlus staff for more information]");
        throw new MobileBizException(AcSdkResultCode.UNKNOWN_CODE, String.format("[AC_SDK][%s][reason: Unknown code, recognize code failed. code = %s]", LogKeywordConstants.UNKNOWN_CODE, code));
    }

    public static void throwUnknownCodeException(CodeRule codeRule){
        LOGGER.error("[AC_SDK][UNKNOWN_CODE][please contact AlipayPlus staff for more information]");
        throw new MobileBizException(AcSdkResultCode.UNKNOWN_CODE, String.format("[AC_SDK][%s][reason: Unknown code, recognize code failed. code rule = %s]", LogKeywordConstants.UNKNOWN_CODE, JSON.toJSONString(codeRule)));
    }


}
