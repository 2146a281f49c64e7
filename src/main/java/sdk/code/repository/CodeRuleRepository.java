package sdk.code.repository;

import sdk.code.model.remote.route.CodeRuleResult;

/**
 * CodeRuleRepository
 * 
 */
public interface CodeRuleRepository {

    /**
     * Saving quick response code rule
     *
     * @param codeRuleResult code rule
     */
    void save(CodeRuleResult codeRuleResult);

    /**
     * Query local quick response code rule
     *
     */
    CodeRuleResult query();

}
