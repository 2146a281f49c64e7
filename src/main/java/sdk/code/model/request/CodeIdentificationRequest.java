/*
 * Input to code identification, holding only the code value to identify; the tests expect a blank
 * value, or a null request, to come back as PARAM_ILLEGAL.
 */
package sdk.code.model.request;

import ac.framework.model.request.BaseRequest;

/**
 * CodeIdentificationRequest
 *
 */
public class CodeIdentificationRequest extends BaseRequest {

    /** Data serialization ID. */
    private static final long serialVersionUID = -2939377540264366307L;

    /**The value of code*/
    private String            codeValue;

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }
}
