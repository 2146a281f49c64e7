/*
 * Mutable result bean for a remote code identification. It carries a support flag, the code value,
 * the post-match action type, a redirect URL, a user agent, a framework Result and an extendInfo
 * string. Each value is set and read through plain accessors.
 */
package sdk.code.model.remote.route;

import ac.framework.model.ToString;
import ac.framework.model.result.Result;

public class RemoteIdentifyCodeResult extends ToString {

    private static final long serialVersionUID = 2617139374211143872L;

    /**
     * Boxed Boolean, so the flag has three states: true, false, or null when never set.
     */
    private Boolean isSupported;

    private String          codeValue;

    private String          postCodeMatchActionType;

    private String          redirectUrl;

    private String          userAgent;

    /**
     * Holds the framework Result object by reference; the setter neither copies nor checks it.
     */
    private Result          result;

    private String          extendInfo;

    /**
     * Returns the boxed value as stored. Using it directly in an if statement while it is null
     * throws NullPointerException on unboxing, so callers should test it with Boolean.TRUE.equals
     * or check for null first.
     */
    public Boolean isSupported() {
        return isSupported;
    }

    public void setSupported(Boolean isSupported) {
        this.isSupported = isSupported;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getPostCodeMatchActionType() {
        return postCodeMatchActionType;
    }

    public void setPostCodeMatchActionType(String postCodeMatchActionType) {
        this.postCodeMatchActionType = postCodeMatchActionType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
