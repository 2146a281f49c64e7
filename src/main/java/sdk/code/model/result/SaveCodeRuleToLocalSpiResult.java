package sdk.code.model.result;

import ac.framework.model.result.BaseResult;

/**
 * SaveCodeRuleToLocalSpiResult
 *
 */
public class SaveCodeRuleToLocalSpiResult extends BaseResult {

    /** Data serialization ID. */
    private static final long serialVersionUID = 7797948049915486205L;


}
