/*
 * Result bean that returns route configuration data as a single string on top of BaseResult.
 */
package sdk.code.model.result;

import ac.framework.model.result.BaseResult;

/**
 * ReadCodeRuleFromRemoteSpiResult
 *
 */
public class ReadCodeRuleFromRemoteSpiResult extends BaseResult {

    /** Data serialization ID. */
    private static final long serialVersionUID = 2866098283419540272L;

    /**
     * Opaque text. The class does no parsing, and the field is null until setRouteConfigData is
     * called.
     */
    private String            routeConfigData;

    public String getRouteConfigData() {
        return routeConfigData;
    }

    public void setRouteConfigData(String routeConfigData) {
        this.routeConfigData = routeConfigData;
    }
}
