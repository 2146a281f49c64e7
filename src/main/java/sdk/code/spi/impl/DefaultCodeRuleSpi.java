/*
 * File and HTTP implementation of CodeRuleSpi. Saving writes rule data to a fixed file name under
 * the save directory from ConfigCache. Local reading tries that file and falls back to a legacy
 * file name in the same directory. The remote read downloads rule JSON over HTTP, using timeouts
 * and an optional proxy from ConfigCache. Each result the class returns is marked SUCCESS;
 * problems either surface as exceptions or, for local reads, as null data.
 */
package sdk.code.spi.impl;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.utils.AssertUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import sdk.code.cache.ConfigCache;
import sdk.code.constants.CommonConstants;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.model.request.ReadCodeRuleFromLocalSpiRequest;
import sdk.code.model.request.ReadCodeRuleFromRemoteSpiRequest;
import sdk.code.model.request.SaveCodeRuleToLocalSpiRequest;
import sdk.code.model.result.ReadCodeRuleFromLocalSpiResult;
import sdk.code.model.result.ReadCodeRuleFromRemoteSpiResult;
import sdk.code.model.result.SaveCodeRuleToLocalSpiResult;
import sdk.code.spi.CodeRuleSpi;
import sdk.code.utils.FileDownloadUtils;
import sdk.code.utils.FileUtils;
import sdk.code.utils.ProxyUtil;

public class DefaultCodeRuleSpi implements CodeRuleSpi {

    /**
     * Shares the scheduler service log, since these calls serve the scheduled rule updates.
     */
    private final static Logger     LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    @Autowired
    private              ConfigCache            configCache;

    @Override
    public SaveCodeRuleToLocalSpiResult saveCodeRuleToLocal(SaveCodeRuleToLocalSpiRequest request) throws Exception {
        // The save directory is created before writing because the target file lies inside it.
        FileUtils.mkdirs(configCache.getSaveRouteConfigFilePath());
        // The file path is built from the same cached directory, so both steps act on the same
        // location.
        FileUtils.backupAndWrite(fetchLocalStorageFilePath(), request.getCodeRuleData());
        SaveCodeRuleToLocalSpiResult saveCodeRuleToLocalSpiResult = new SaveCodeRuleToLocalSpiResult();
        saveCodeRuleToLocalSpiResult.setResult(MobileResultCode.SUCCESS.buildResult());
        return saveCodeRuleToLocalSpiResult;
    }

    @Override
    public ReadCodeRuleFromLocalSpiResult readCodeRuleFromLocal(ReadCodeRuleFromLocalSpiRequest request)
                                                                                                     throws Exception {
        // The current file name takes priority; the legacy name is tried only when this read gives
        // null.
        String codeRules = readFileWhenFileExist(fetchLocalStorageFilePath());

        if (codeRules == null) {
            codeRules = readFileWhenFileExist(fetchLocalStorageFilePathForLegacySdk());
        }

        // The result is SUCCESS even when both reads gave null, in which case the rule data is
        // null.
        ReadCodeRuleFromLocalSpiResult readCodeRuleFromLocalSpiResult = new ReadCodeRuleFromLocalSpiResult();
        readCodeRuleFromLocalSpiResult.setResult(MobileResultCode.SUCCESS.buildResult());
        readCodeRuleFromLocalSpiResult.setCodeRuleData(codeRules);
        return readCodeRuleFromLocalSpiResult;
    }

    /**
     * Delegates directly, so FileUtils.readFileFromFileSystem decides whether a missing file gives
     * null or an exception. The legacy fallback above reacts only to null.
     */
    private String readFileWhenFileExist(String filePath) throws IOException {

        return FileUtils.readFileFromFileSystem(filePath);

    }

    /**
     * downloadFile throws on I/O failure and checks that the data is not blank, so any result
     * returned here carries SUCCESS and downloaded content.
     */
    @Override
    public ReadCodeRuleFromRemoteSpiResult readCodeRuleFromRemote(ReadCodeRuleFromRemoteSpiRequest request) {
        String codeRuleJson = downloadFile(request.getUri(), request.getClientId(), request.getMode());
        ReadCodeRuleFromRemoteSpiResult readCodeRuleFromRemoteSpiResult = new ReadCodeRuleFromRemoteSpiResult();
        readCodeRuleFromRemoteSpiResult.setResult(MobileResultCode.SUCCESS.buildResult());
        readCodeRuleFromRemoteSpiResult.setRouteConfigData(codeRuleJson);
        return readCodeRuleFromRemoteSpiResult;
    }

    private String fetchLocalStorageFilePath() {
        // Example: a cached directory "rules" gives "rules", then the platform separator, then the
        // constant file name.
        return configCache.getSaveRouteConfigFilePath() + File.separator + CommonConstants.SAVE_ROUTE_CONFIG_FILE_NAME_IN_LOCAL_STORAGE;
    }

    private String fetchLocalStorageFilePathForLegacySdk() {
        return configCache.getSaveRouteConfigFilePath() + File.separator + CommonConstants.SAVE_ROUTE_CONFIG_FILE_NAME_IN_LOCAL_STORAGE_LEGACY;
    }

    private String downloadFile(String url, String clientId, String mode) {

        // All three HTTP timeouts come from ConfigCache and are given in milliseconds.
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(configCache.getHttpSocketTimeoutInMilliseconds())
                                                   .setConnectTimeout(configCache.getHttpConnectTimeOutInMilliseconds())
                                                   .setConnectionRequestTimeout(configCache.getHttpConnectionRequestTimeoutInMilliseconds())
                                                   .build();
        // Stays null unless ProxyUtil.needProxy approves the cached proxy settings; host, port and
        // scheme are then taken from the cache.
        HttpHost httpProxyHost = null;
        if (ProxyUtil.needProxy(configCache)) {
            httpProxyHost = new HttpHost(configCache.getProxyHost(), configCache.getProxyPort(),
                                         configCache.getProxyScheme());
        }
        String data;
        try {
            data = FileDownloadUtils.downloadFile(requestConfig, url, clientId, mode, httpProxyHost);
        } catch (IOException e) {
            // I/O failures are wrapped with ROUTE_CONFIG_READ_FAILED and the URL, and the original
            // exception is kept as the cause.
            throw new MobileBizException(AcSdkResultCode.ROUTE_CONFIG_READ_FAILED,
                                         String.format("[AC_SDK][%s][file path: %s]", LogKeywordConstants.REMOTE_CONFIG_DOWNLOAD_FAILED,
                                                       url), e);
        }
        // An empty or whitespace-only body is rejected with a separate code, UNKNOWN_EXCEPTION, so
        // it can be told apart from a transport failure.
        AssertUtil.notBlank(data, MobileResultCode.UNKNOWN_EXCEPTION,
                            String.format("[AC_SDK][%s][file path: %s]", LogKeywordConstants.REMOTE_CONFIG_DOWNLOAD_FAILED, url));
        return data;
    }
}
