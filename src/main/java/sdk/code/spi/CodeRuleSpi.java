/*
 * Pluggable storage for code route rules: one operation saves rule data locally, one reads it back
 * from local storage, and one fetches it from a remote source. Only the two local operations
 * declare a checked Exception; the remote read declares none.
 */
package sdk.code.spi;

import sdk.code.model.request.ReadCodeRuleFromLocalSpiRequest;
import sdk.code.model.request.ReadCodeRuleFromRemoteSpiRequest;
import sdk.code.model.request.SaveCodeRuleToLocalSpiRequest;
import sdk.code.model.result.ReadCodeRuleFromLocalSpiResult;
import sdk.code.model.result.ReadCodeRuleFromRemoteSpiResult;
import sdk.code.model.result.SaveCodeRuleToLocalSpiResult;

public interface CodeRuleSpi {

    /**
     * 保存路由规则到本地
     *
     * @param request
     * @return
     * @throws Exception
     */
    SaveCodeRuleToLocalSpiResult saveCodeRuleToLocal(SaveCodeRuleToLocalSpiRequest request) throws Exception;

    /**
     * 从本地获取路由规则
     *
     * @param request
     * @return
     * @throws Exception
     */
    ReadCodeRuleFromLocalSpiResult readCodeRuleFromLocal(ReadCodeRuleFromLocalSpiRequest request) throws Exception;

    /**
     * 从远程获取路由规则
     *
     * @param request
     * @return
     */
    ReadCodeRuleFromRemoteSpiResult readCodeRuleFromRemote(ReadCodeRuleFromRemoteSpiRequest request);
}
