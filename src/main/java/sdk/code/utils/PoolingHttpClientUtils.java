/*
 * Spring bean that owns one pooled Apache HttpClient for outgoing GET requests. init runs once
 * after ConfigCache is injected. It builds the client from the configured timeouts and, when set,
 * a proxy. execute only delegates, so it works only after init has assigned httpClient.
 */
package sdk.code.utils;

import java.io.IOException;

import javax.annotation.PostConstruct;

import org.apache.http.HttpHost;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import sdk.code.cache.ConfigCache;

@Component
public class PoolingHttpClientUtils {
    private static final int DEFAULT_MAX_TOTAL_CONNECTIONS = 100;
    private static final int DEFAULT_MAX_CONNECTIONS_PER_ROUTE = 50;
    private static final int DEFAULT_RETRY_COUNT = 1;
    /**
     * Pool limits read by init: 100 connections in total and 50 per route.
     */
    private int maxTotalConnections = DEFAULT_MAX_TOTAL_CONNECTIONS;
    private int maxConnectionsPerRoute = DEFAULT_MAX_CONNECTIONS_PER_ROUTE;

    @Autowired
    private ConfigCache configCache;
    /**
     * Shared by every request this bean makes; connections go back to it after each execute.
     */
    private PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager();
    private CloseableHttpClient httpClient = null;

    @PostConstruct
    private void init() {
        connManager.setMaxTotal(maxTotalConnections);
        connManager.setDefaultMaxPerRoute(maxConnectionsPerRoute);

        RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(configCache.getHttpIdentifySocketTimeoutInMilliseconds())
                .setConnectTimeout(configCache.getHttpIdentifyConnectTimeOutInMilliseconds())
                .setConnectionRequestTimeout(configCache.getHttpIdentifyConnectionRequestTimeoutInMilliseconds())
                .build();

        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create()
                .setConnectionManager(connManager)
                .setDefaultRequestConfig(requestConfig)
                .setRetryHandler(new DefaultHttpRequestRetryHandler(DEFAULT_RETRY_COUNT, true));

        // Without a usable proxy configuration the client connects directly.
        if (ProxyUtil.needProxy(configCache)) {
            httpClientBuilder.setProxy(new HttpHost(configCache.getProxyHost(), configCache.getProxyPort(), configCache.getProxyScheme()));
        }

        httpClient = httpClientBuilder.build();
    }

    public String execute(HttpGet httpGet, ResponseHandler<String> responseHandler) throws IOException {
        // When given a ResponseHandler, HttpClient consumes the response entity and releases the
        // connection to the pool itself, so callers receive only the handler's string and close
        // nothing.
        return httpClient.execute(httpGet, responseHandler);
    }
}
