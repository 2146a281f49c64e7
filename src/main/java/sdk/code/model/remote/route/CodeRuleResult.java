package sdk.code.model.remote.route;

import ac.framework.model.ToString;
import ac.framework.model.result.Result;

import java.util.List;

/**
 * A set of code rules with its version, as the route config server answers it and as it is saved
 * on local disk.
 */
public class CodeRuleResult extends ToString {

    private static final long serialVersionUID = 4206795125432260871L;

    private Result result;

    private String version;

    private List<CodeRule> codeRules;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<CodeRule> getCodeRules() {
        return codeRules;
    }

    public void setCodeRules(List<CodeRule> codeRules) {
        this.codeRules = codeRules;
    }
}
