package sdk.code.service.manager;

import java.util.List;

import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.service.matcher.Matcher;

/**
 * 验证码规则匹配服务管理类
 *
 */
public interface CodeMatcherManager {

    /**
     * 获取双层map嵌套（客户端id，系统版本号） matcherlist
     *
     * @param clientId 客户端id
     * @return matcher list
     */
    List<Matcher> getMatcherList(String clientId);

    /**
     * 更新规则
     *
     * @param clientId        客户端id
     * @param codeRuleResult codeRuleResult
     * @return list
     */
    List<Matcher> updateMatcherList(String clientId, CodeRuleResult codeRuleResult);

    /**
     * 获取最新的路由配置版本
     *
     * @return version
     */
    String getLatestVersion();

    /**
     * 获取最新预设配置的启动状态
     *
     * @return 启动状态
     */
    Boolean getPresetStartup();

    /**
     * 设置预设配置的启动状态
     */
    void setPresetStartup(boolean presetStartup);
}
