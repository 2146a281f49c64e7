/*
 * Pairs one CodeMatchPattern with the PostCodeMatchAction that goes with it, plus a free-form
 * extendInfo string, as a mutable bean with no logic of its own.
 */
package sdk.code.model.remote.route;

import ac.framework.model.ToString;

public class CodeRule extends ToString {

    private static final long serialVersionUID = -8678813127501338223L;

    /**
     * The match pattern and the action are stored and returned as given, with no copy or null
     * check. A rule therefore shares its parts with whoever set them.
     */
    private CodeMatchPattern codeMatchPattern;

    private PostCodeMatchAction postCodeMatchAction;

    private String             extendInfo;

    public CodeMatchPattern getCodeMatchPattern() {
        return codeMatchPattern;
    }

    public void setCodeMatchPattern(CodeMatchPattern codeMatchPattern) {
        this.codeMatchPattern = codeMatchPattern;
    }

    public PostCodeMatchAction getPostCodeMatchAction() {
        return postCodeMatchAction;
    }

    public void setPostCodeMatchAction(PostCodeMatchAction postCodeMatchAction) {
        this.postCodeMatchAction = postCodeMatchAction;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
