package sdk.code.model.request;

import ac.framework.model.request.BaseRequest;

/**
 * ReadCodeRuleFromLocalSpiRequest
 *
 */
public class ReadCodeRuleFromLocalSpiRequest extends BaseRequest {

    /** Data serialization ID. */
    private static final long serialVersionUID = 2471040402687835138L;

}
