package sdk.code.model.result;

import ac.framework.model.result.BaseResult;

/**
 * What to do with an identified code: decode it, or open a URL with a user agent. An unmatched
 * code comes back with supported false.
 */
public class CodeIdentificationResult extends BaseResult {

    /** Data serialization ID. */
    private static final long serialVersionUID = 3337325264467713914L;

    private boolean           supported;

    /**DECODE or OPEN_URL*/
    private String            postCodeMatchActionType;

    private String            codeValue;

    private String            redirectUrl;

    private String            userAgent;

    /**The rule's matchResult as JSON, trust and nonSdkJarSupportVersion left out.*/
    private String            acDecodeConfig;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getPostCodeMatchActionType() {
        return postCodeMatchActionType;
    }

    public void setPostCodeMatchActionType(String postCodeMatchActionType) {
        this.postCodeMatchActionType = postCodeMatchActionType;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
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

    public String getAcDecodeConfig() {
        return acDecodeConfig;
    }

    public void setAcDecodeConfig(String acDecodeConfig) {
        this.acDecodeConfig = acDecodeConfig;
    }
}
