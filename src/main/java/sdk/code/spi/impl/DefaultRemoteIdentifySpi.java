/*
 * Asks a remote service to identify a code value with one HTTP GET. The code value, client id and
 * jar version are sorted by key, URL-encoded and appended as a query to the request URI, and the
 * mode adds custom headers. A non-2xx status, an empty body, a conversion error or a non-SUCCESS
 * result code is caught and logged, and the caller gets a result with
 * INVALID_REMOTE_IDENTIFICATION_RESULT and supported set to false instead of an exception. Every
 * call, on success or failure, logs the URL, the result and the elapsed time.
 */
package sdk.code.spi.impl;

import ac.framework.enums.MobileResultCode;
import ac.framework.model.result.Result;
import ac.framework.utils.AssertUtil;
import ac.framework.utils.LogUtil;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import sdk.code.constants.CommonConstants;
import sdk.code.converter.RemoteIdentifyCodeConverter;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.model.remote.route.RemoteIdentifyCodeResult;
import sdk.code.model.request.RemoteIdentifyCodeRequest;
import sdk.code.spi.RemoteIdentifySpi;
import sdk.code.utils.PoolingHttpClientUtils;
import sdk.code.utils.UrlUtils;

public class DefaultRemoteIdentifySpi implements RemoteIdentifySpi {

    private final static Logger LOGGER = LoggerFactory.getLogger(DefaultRemoteIdentifySpi.class);

    /**
     * The pooled client that runs every request from this class.
     */
    @Autowired
    PoolingHttpClientUtils poolingHttpClientUtils;

    /**
     * 识别码
     *
     * @param request
     * @return
     */
    @Override
    public RemoteIdentifyCodeResult identifyCode(RemoteIdentifyCodeRequest request) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put(CommonConstants.CODE_VALUE, request.getCodeValue());
        urlParams.put(CommonConstants.CLIENT_ID, request.getClientId());
        urlParams.put(CommonConstants.JAR_VERSION, request.getJarVersion());

        // An empty URI gives a null url, and building the HttpGet then throws inside the try, so
        // the call ends with the failure result.
        String                    url                = generateUrlWithParams(request.getUri(), urlParams);

        // Created before the try so the catch and finally blocks always have an object to fill and
        // log, even when conversion never ran.
        RemoteIdentifyCodeResult identifyCodeResult = new RemoteIdentifyCodeResult();

        long                      startTime          = System.currentTimeMillis();
        try {
            HttpGet httpGet = new HttpGet(url);
            UrlUtils.addCustomizedHeader(httpGet, request.getMode());
            ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

                @Override
                public String handleResponse(final HttpResponse response) throws IOException {
                    int status = response.getStatusLine().getStatusCode();
                    // Only 2xx statuses are accepted. A missing entity gives a null body, which
                    // the blank check below rejects. Any other status throws, and that exception
                    // is caught below.
                    if (status >= 200 && status < 300) {
                        HttpEntity entity = response.getEntity();
                        return entity != null ? EntityUtils.toString(entity) : null;
                    } else {
                        throw new ClientProtocolException(String.format("[AC_SDK][%s][Unexpected response status: %s]",
                                                                        AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT, status));
                    }
                }

            };
            String httpResult = poolingHttpClientUtils.execute(httpGet, responseHandler);

            AssertUtil.notBlank(httpResult, AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                                String.format("[AC_SDK][%s][file path: %s]", AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                                              url));
            // The converter's object replaces the pre-created one, so any later failure marks this
            // converted object.
            identifyCodeResult = RemoteIdentifyCodeConverter.json2RemoteIdentifyCodeResult(httpResult);

            // A 2xx reply is not enough: the body's own result code must equal SUCCESS. A null
            // result in the body causes an exception that is caught below.
            AssertUtil.isTrue(MobileResultCode.SUCCESS.getResultCode()
                                                      .equals(identifyCodeResult.getResult().getResultCode()),
                              AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                              String.format("[AC_SDK][%s][file path: %s]", AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT,
                                            url));

        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions become a failure result. If the
            // failure came at the result-code check, fields from the remote reply stay on the
            // returned object.
            LogUtil.error(LOGGER, e, "[AC_SDK][INVALID_REMOTE_IDENTIFICATION_ERROR]");
            identifyCodeResult.setResult(new Result(AcSdkResultCode.INVALID_REMOTE_IDENTIFICATION_RESULT));
            identifyCodeResult.setSupported(false);
            return identifyCodeResult;
        } finally {
            // This block runs after the catch block's return as well, so failed calls are logged
            // with their time cost and their failure result.
            long   endTime = System.currentTimeMillis();
            String msg     = "Executing request: " + url + " Result: " + JSON.toJSONString(identifyCodeResult)
                             + " Time cost: " + (endTime - startTime) + " ms";
            LogUtil.info(LOGGER, "[AC_SDK][REMOTE_IDENTIFY]" + msg);
        }

        return identifyCodeResult;
    }

    /**
     * Keys are sorted so the query order does not depend on HashMap iteration order, and pairs
     * with blank values are skipped. Example: sorted keys a, b and c with values 1, blank and 3
     * give uri, QUESTION_MARK, "a", EQUAL_MARK, "1", AND_MARK, "c", EQUAL_MARK, "3".
     */
    private static String generateUrlWithParams(String uri, Map<String, String> urlParams) {
        // Returns null instead of a URL; the caller then fails while building the request.
        if (StringUtils.isEmpty(uri)) {
            return null;
        }

        StringBuilder    content = new StringBuilder();
        List<String> keys    = new ArrayList<String>(urlParams.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key   = keys.get(i);
            String value = urlParams.get(key);
            if (StringUtils.isNotBlank(value)) {
                content.append(i == 0 ? "" : CommonConstants.AND_MARK).append(key).append(CommonConstants.EQUAL_MARK).append(UrlUtils.encode(value));
            }
        }

        // When every value is blank, the URL ends with QUESTION_MARK and has no parameters.
        return uri + CommonConstants.QUESTION_MARK + content.toString();
    }
}
