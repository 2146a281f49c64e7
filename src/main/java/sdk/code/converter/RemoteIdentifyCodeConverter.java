/*
 * Parses the remote identify service's JSON reply into a RemoteIdentifyCodeResult. Any failure
 * during parsing, or a null result, becomes MobileBizException with
 * INVALID_REMOTE_IDENTIFICATION_RESULT.
 */
package sdk.code.converter;

import ac.framework.exception.MobileBizException;
import ac.framework.utils.AssertUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import sdk.code.enums.AcSdkResultCode;
import sdk.code.model.remote.route.RemoteIdentifyCodeResult;

/**
 * Description: Remote code converter
 */
public class RemoteIdentifyCodeConverter {

    /**
     * convert json to RemoteIdentifyCode result
     */
    public static RemoteIdentifyCodeResult json2RemoteIdentifyCodeResult(String remoteIdentifyCodeJson) {
        RemoteIdentifyCodeResult remoteIdentifyCodeResult;
        try {
            // The text is parsed twice. If the reply is a JSON string literal that wraps an
            // object, toString yields the inner JSON, which is then decoded; a plain object is
            // re-serialized and decoded the same way. Should JSON.parse return null, toString
            // throws NullPointerException, which the catch below wraps.
            Object object = JSON.parse(remoteIdentifyCodeJson);
            remoteIdentifyCodeResult = JSONObject.parseObject(object.toString(), RemoteIdentifyCodeResult.class);
        } catch (Throwable e) {
            // The %s here is the result-code enum itself, formatted through its toString, and not
            // a keyword constant.
            throw new MobileBizException(
                    AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                    String.format("[AC_SDK][%s][reason: %s]",
                            AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                            e.getMessage()
                    ),
                    e
            );
        }
        // Rejects a null result under the same result code, using the fixed reason text shown.
        AssertUtil.notNull(
                remoteIdentifyCodeResult,
                AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                String.format("[AC_SDK][%s][reason: route config is blank]",
                        AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT
                )
        );
        return remoteIdentifyCodeResult;
    }
}
