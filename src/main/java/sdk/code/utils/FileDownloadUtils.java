/*
 * Fetches code rules from a remote endpoint with one HTTP POST and returns the response body as a
 * string. The request carries a client-id header, a fixed signature header, a request-time header,
 * two marking headers when the mode is shadow, and a JSON body holding the jar version. A status
 * outside 200–299 raises ClientProtocolException, and transport failures propagate as IOException
 * to the caller.
 */
package sdk.code.utils;

import ac.framework.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;

import sdk.code.constants.CommonConstants;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.ShadowConstants;
import sdk.code.enums.ModeEnum;

/**
 * 下载文件util
 *
 */
public class FileDownloadUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    public static String downloadFile(final RequestConfig requestConfig,
                                      String url,
                                      String clientId,
                                      String mode,
                                      HttpHost httpProxyHost) throws IOException {
        // A new client is built on each call from the given request config and closed when the call
        // ends; the proxy is set only when a host is given.
        HttpClientBuilder httpClientBuilder = HttpClients.custom()
                .setDefaultRequestConfig(requestConfig);

        // ObjectUtils.isEmpty is true for null, so a null host means a direct connection.
        if (!ObjectUtils.isEmpty(httpProxyHost)) {
            httpClientBuilder.setProxy(httpProxyHost);
        }

        CloseableHttpClient httpclient = httpClientBuilder.build();

        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("client-id", clientId);

        // 固定签名信息
        httpPost.setHeader("signature", "algorithm=RSA256, keyVersion=2, signature=testing_signature");
        // The request time is taken when the request is built, not when it is sent.
        httpPost.setHeader("request-time", DateUtils.getGMT8ISODateTimeStr(new Date()));
        // Must run before the log line so the shadow headers appear in the logged header list.
        addShadowHeader(httpPost, mode);
        LogUtil.info(LOGGER, "[AC_SDK][CODE_SCHEDULER] fetching code rules" + ", time: " + DateUtils.getCurrentTimeStr()
                        + " request: " + httpPost.toString()
                        + " headers: " + Arrays.toString(httpPost.getAllHeaders()));

        // 添加JAR包版本 放body中
        JSONObject jsonObject   = new JSONObject();
        // The body is a one-entry JSON object keyed by CommonConstants.JAR_VERSION.
        jsonObject.put(CommonConstants.JAR_VERSION, JarVersionUtil.JAR_VERSION);
        httpPost.setHeader("Content-Type", "application/json");
        // Encoding the body as UTF-8 matches the JSON content type set just above.
        httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

        // Create a custom response handler
        ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
            @Override
            public String handleResponse(final HttpResponse response) throws IOException {
                int status = response.getStatusLine().getStatusCode();
                // A 2xx reply without an entity returns null, so callers must handle a null body.
                if (status >= 200 && status < 300) {
                    HttpEntity entity = response.getEntity();
                    return entity != null ? EntityUtils.toString(entity) : null;
                } else {
                    throw new ClientProtocolException("Unexpected response status: " + status);
                }
            }

        };
        try {
            // The handler reads the body inside execute. The finally block closes the client
            // whether the call returns or throws.
            return httpclient.execute(httpPost, responseHandler);
        } finally {
            httpclient.close();
        }
    }

    private static void addShadowHeader(final HttpPost httpPost, final String mode) {
        // Compared with the enum's exact name, case-sensitive; a null or other mode adds nothing.
        if(ModeEnum.SHADOW.name().equals(mode)) {
            httpPost.addHeader(ShadowConstants.MARK_UID, ShadowConstants.MARK_UID_VALUE);
            httpPost.addHeader(ShadowConstants.LOAD_MODE, ShadowConstants.LOAD_MODE_VALUE);
        }
    }
}
