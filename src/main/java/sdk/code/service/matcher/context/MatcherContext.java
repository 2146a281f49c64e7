package sdk.code.service.matcher.context;

import sdk.code.model.emvco.EMVCoParseInfo;

/**
 * The code being matched, shared by every matcher of one identification. The EMVCo parse result
 * is cached on it by the first EMVCo matcher, so the code is parsed only once.
 */
public class MatcherContext {

    private final String code;

    private EMVCoParseInfo emvCoParseInfo;

    public MatcherContext(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public EMVCoParseInfo getEmvCoParseInfo() {
        return emvCoParseInfo;
    }

    public void setEmvCoParseInfo(EMVCoParseInfo emvCoParseInfo) {
        this.emvCoParseInfo = emvCoParseInfo;
    }
}
