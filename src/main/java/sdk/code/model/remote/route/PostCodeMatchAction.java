/*
 * Describes what follows a successful code match as five independent strings: an action type, a
 * URL construction method, a user agent, a dynamic URL expression and an EMV URL tag.
 */
package sdk.code.model.remote.route;

import ac.framework.model.ToString;

public class PostCodeMatchAction extends ToString {

    private static final long serialVersionUID = -5326668644823592641L;

    private String postCodeMatchActionType;

    private String urlConstructionMethod;

    private String userAgent;

    /**
     * Kept as raw text. Nothing in this class parses or evaluates the expression.
     */
    private String dynamicUrlExpression;

    private String emvUrlTag;

    /**
     * None of the setters validate their argument, so any of the five fields may be null or empty
     * when read back.
     */
    public String getPostCodeMatchActionType() {
        return postCodeMatchActionType;
    }

    public void setPostCodeMatchActionType(String postCodeMatchActionType) {
        this.postCodeMatchActionType = postCodeMatchActionType;
    }

    public String getUrlConstructionMethod() {
        return urlConstructionMethod;
    }

    public void setUrlConstructionMethod(String urlConstructionMethod) {
        this.urlConstructionMethod = urlConstructionMethod;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getDynamicUrlExpression() {
        return dynamicUrlExpression;
    }

    public void setDynamicUrlExpression(String dynamicUrlExpression) {
        this.dynamicUrlExpression = dynamicUrlExpression;
    }

    public String getEmvUrlTag() {
        return emvUrlTag;
    }

    public void setEmvUrlTag(String emvUrlTag) {
        this.emvUrlTag = emvUrlTag;
    }
}
