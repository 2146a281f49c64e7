/*
 * Parameters for reading code rules from the route config server: the server's address, the
 * client's id, the SDK's mode and the jar's version. Each is a plain string with a getter and
 * setter.
 */
package sdk.code.model.request;

import ac.framework.model.request.BaseRequest;

/**
 * ReadCodeRuleFromRemoteSpiRequest
 *
 */
public class ReadCodeRuleFromRemoteSpiRequest extends BaseRequest {

    /** Data serialization ID. */
    private static final long serialVersionUID = -4473069011529232458L;

    /**The url of the route config server*/
    private String            uri;

    /**
     * Nothing here checks a value, so an empty clientId passes through unchanged.
     */
    private String            clientId;

    /**The mode of sdk.*/
    private String            mode;

    /**The version of sdk's jar.*/
    private String            jarVersion;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getJarVersion() {
        return jarVersion;
    }

    public void setJarVersion(String jarVersion) {
        this.jarVersion = jarVersion;
    }
}
