/*
 * Request bean for identifying a code remotely. It carries the code value together with a client
 * ID, a URI, the SDK jar version and a mode, all as strings set through plain setters.
 */
package sdk.code.model.request;

import ac.framework.model.request.BaseRequest;

/**
 * RemoteIdentifyCodeRequest
 *
 */
public class RemoteIdentifyCodeRequest extends BaseRequest {

    /** Data serialization ID. */
    private static final long serialVersionUID = 6604240839738670629L;

    /**The value of code*/
    private String            codeValue;

    /**
     * Set and returned without validation, so it may be null or empty when read.
     */
    private String            clientId;

    private String            uri;

    /**The version of sdk's jar.*/
    private String            jarVersion;

    /**The mode of sdk.*/
    private String mode;

    public String getCodeValue() {
        return codeValue;
    }

    /**
     * Stores the value as given, with no trimming or null check, so the code value stays exactly
     * as the caller supplied it.
     */
    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getJarVersion() {
        return jarVersion;
    }

    public void setJarVersion(String jarVersion) {
        this.jarVersion = jarVersion;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
