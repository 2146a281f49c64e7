/*
 * Stores and loads the code rule configuration as JSON text through the CodeRuleSpi local storage
 * hooks. save serializes the rule result with fastjson and hands the text to saveCodeRuleToLocal.
 * query reads the text back with readCodeRuleFromLocal and converts it with CodeRuleConverter.
 * Each SPI result goes through BaseResultChecker before its data is used, and a failure on the SPI
 * side of either path is rethrown as a MobileBizException tagged with a storage log keyword.
 */
package sdk.code.repository.impl;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.utils.BaseResultChecker;

import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sdk.code.constants.LogKeywordConstants;
import sdk.code.converter.CodeRuleConverter;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.model.request.ReadCodeRuleFromLocalSpiRequest;
import sdk.code.model.request.SaveCodeRuleToLocalSpiRequest;
import sdk.code.model.result.ReadCodeRuleFromLocalSpiResult;
import sdk.code.model.result.SaveCodeRuleToLocalSpiResult;
import sdk.code.repository.CodeRuleRepository;
import sdk.code.spi.CodeRuleSpi;

/**
 * CodeRuleRepositoryImpl
 * 
 */
@Service
public class CodeRuleRepositoryImpl implements CodeRuleRepository {

    @Autowired
    private CodeRuleSpi codeRuleSpi;

    @Override
    public void save(CodeRuleResult codeRuleResult) {
        // Catching Throwable folds serialization, SPI and result-check failures into one
        // MobileBizException with UNKNOWN_EXCEPTION, and the cause is kept.
        try {
            saveCodeRuleBySpi(JSONObject.toJSONString(codeRuleResult));
        } catch (Throwable e) {
            throw new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION, String.format(
                "[AC_SDK][%s][reason: %s]", LogKeywordConstants.STORAGE_CONFIG_SAVE_FAILED, e.getMessage()), e);
        }
    }

    @Override
    public CodeRuleResult query() {
        String routeConfigData;
        try {
            routeConfigData = readCodeRuleFromSpi();
        } catch (Throwable e) {
            // Read failures get the route-config-specific result code instead of
            // UNKNOWN_EXCEPTION, so callers can tell a failed read from a failed save.
            throw new MobileBizException(AcSdkResultCode.ROUTE_CONFIG_READ_FAILED, String.format(
                "[AC_SDK][%s][reason: %s]", LogKeywordConstants.STORAGE_CONFIG_READ_FAILED, e.getMessage()), e);
        }
        // Conversion runs outside the try, so a parse failure here is not wrapped into
        // ROUTE_CONFIG_READ_FAILED.
        return CodeRuleConverter.json2CodeRuleResult(routeConfigData);
    }

    /**
     * Saving quick response code rule by SPI
     * 
     * @param codeRuleData code rule json data
     * @throws Exception Exception
     */
    private void saveCodeRuleBySpi(String codeRuleData) throws Exception {
        SaveCodeRuleToLocalSpiRequest request = new SaveCodeRuleToLocalSpiRequest();
        request.setCodeRuleData(codeRuleData);
        SaveCodeRuleToLocalSpiResult result = codeRuleSpi.saveCodeRuleToLocal(request);
        // A failing result raises here, and save turns that into its wrapped exception.
        BaseResultChecker.checkAndAssert(result);
    }

    /**
     * Reading quick response code rule by SPI.
     * 
     * @throws Exception Exception
     */
    private String readCodeRuleFromSpi() throws Exception {
        ReadCodeRuleFromLocalSpiRequest request = new ReadCodeRuleFromLocalSpiRequest();
        ReadCodeRuleFromLocalSpiResult result = codeRuleSpi.readCodeRuleFromLocal(request);
        // The check comes before getCodeRuleData, so data is never taken from a result that failed
        // the check.
        BaseResultChecker.checkAndAssert(result);
        return result.getCodeRuleData();
    }
}
