/*
 * Result bean that returns code rule data as a single string on top of BaseResult.
 */
package sdk.code.model.result;

import ac.framework.model.result.BaseResult;

/**
 * ReadCodeRuleFromLocalSpiResult
 *
 */
public class ReadCodeRuleFromLocalSpiResult extends BaseResult {

    /** Data serialization ID. */
    private static final long serialVersionUID = -583127548427828251L;

    /**
     * Returned exactly as set; no parsing or validation happens here, so it may be null.
     */
    private String            codeRuleData;

    public String getCodeRuleData() {
        return codeRuleData;
    }

    public void setCodeRuleData(String codeRuleData) {
        this.codeRuleData = codeRuleData;
    }
}
