/*
 * Result type for code identification initialisation; it adds no fields to BaseResult.
 */
package sdk.code.model.result;

import ac.framework.model.result.BaseResult;

public class CodeIdentificationInitResult extends BaseResult {

    /** Data serialization ID. */
    private static final long serialVersionUID = -6525662961154325217L;

}
