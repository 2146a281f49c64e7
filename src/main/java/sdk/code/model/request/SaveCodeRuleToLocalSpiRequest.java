/*
 * Request bean that carries rule data for saving, as one string.
 */
package sdk.code.model.request;

import ac.framework.model.request.BaseRequest;

/**
 * SaveCodeRuleToLocalSpiRequest
 *
 */
public class SaveCodeRuleToLocalSpiRequest extends BaseRequest {

    /** Data serialization ID. */
    private static final long serialVersionUID = 5451566484565540569L;

    /**
     * Opaque text: nothing in this class parses or checks it, and null is accepted.
     */
    private String            codeRuleData;

    public String getCodeRuleData() {
        return codeRuleData;
    }

    public void setCodeRuleData(String codeRuleData) {
        this.codeRuleData = codeRuleData;
    }
}
