/*
 * Builds and caches the Matcher lists used for code rule matching, per client and per route
 * configuration version. updateMatcherList turns each CodeRule into a Matcher by reflection,
 * stores the list under the key clientId:version and records that version for the client.
 * getMatcherList reads the list back through the same key. Matcher constructors are cached by
 * matcher name, and latestVersion tracks the last version loaded by any client.
 */
package sdk.code.service.manager.impl;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.utils.AssertUtil;
import ac.framework.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import sdk.code.constants.CommonConstants;
import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.converter.MatcherConverter;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.enums.ApsMatcherEnum;
import sdk.code.enums.MatcherEnum;
import sdk.code.model.remote.route.CodeRule;
import sdk.code.model.remote.route.CodeRuleResult;
import sdk.code.model.rule.MatcherInit;
import sdk.code.service.manager.CodeMatcherManager;
import sdk.code.service.matcher.Matcher;

/**
 * 验证码规则匹配服务管理实现
 *
 */
@Service
public class CodeMatcherManagerImpl implements CodeMatcherManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    /**
     * 是否预设启动
     */
    private Boolean presetStartup = false;

    /**
     * matcher构造器map
     */
    private Map<String, Constructor<? extends Matcher>> constructorMap = new ConcurrentHashMap<>();

    /**
     * 验证码匹配规则map
     */
    private Map<String, List<Matcher>> codeRuleMap = new ConcurrentHashMap<>();

    /**
     * 最新版本
     */
    public String latestVersion = CommonConstants.DEFAULT_SYSTEM_VERSION;

    /**
     * 各客户端最新版本
     */
    private Map<String, String> clientVersionMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * 获取指定客户端最新版本的matcher列表
     *
     * @return matcher list
     */
    @Override
    public List<Matcher> getMatcherList(String clientId) {
        // Each client is looked up under the version it loaded last, whatever other clients load.
        return codeRuleMap.get(fetchCacheKey(clientId, clientVersionMap.get(clientId)));
    }

    /**
     * 更新系统路由配置
     *
     * @param codeRuleResult 验证码规则result
     * @return matcher list
     */
    @Override
    public List<Matcher> updateMatcherList(String clientId, CodeRuleResult codeRuleResult) {
        // A null result changes nothing and returns null, with no exception for the caller.
        if (codeRuleResult == null) {
            return null;
        }

        // An empty rule list is logged as an error and returns null, leaving the client's previous
        // matchers and version in place.
        if (CollectionUtils.isEmpty(codeRuleResult.getCodeRules())) {
            LogUtil.error(LOGGER, new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION),
                    String.format("[AC_SDK][%s][the list of code rule is empty]",
                            LogKeywordConstants.ROUTE_CONFIG_IS_INVALID));
            return null;
        }
        List<CodeRule> codeRules = codeRuleResult.getCodeRules();
        List<Matcher> allMatcherList = new ArrayList<>();
        // If any rule fails to convert, the exception leaves this method before either map is
        // touched, so a rule set is loaded whole or not at all.
        for (CodeRule codeRule : codeRules) {
            // 根据规则实例化Matcher
            Matcher matcher = convertToMatcher(codeRule);
            allMatcherList.add(matcher);
        }

        // Entries for earlier versions stay in the map, but getMatcherList only reaches the client's
        // latest one.
        latestVersion = codeRuleResult.getVersion();
        // 放入cache中
        codeRuleMap.put(fetchCacheKey(clientId, latestVersion), allMatcherList);
        // The list is stored before the client's version is recorded, so a version read by
        // getMatcherList already has its list in the map.
        clientVersionMap.put(clientId, latestVersion);

        LogUtil.info(LOGGER,
                String.format("[AC_SDK][%s] updateMatcherList, latestVersion: %s", LogKeywordConstants.CODE_SCHEDULER, latestVersion));
        return allMatcherList;
    }

    @Override
    public String getLatestVersion() {
        // Shared across clients: returns the version from the most recent successful
        // updateMatcherList for any client, or the default until one has run.
        return latestVersion;
    }

    /**
     * Example: client c1 with version v2 gives the key c1:v2. A null version becomes the text
     * null, so a client with no recorded version looks up c1:null, which normally finds nothing
     * and returns null.
     */
    private String fetchCacheKey(String clientId, String version) {
        return clientId + ":" + version;
    }

    /**
     * Builds one matcher in three steps: normalize the match method name, convert the rule into
     * its MatcherInit arguments, then construct the matcher class that the name selects.
     */
    private Matcher convertToMatcher(CodeRule codeRule) {
        String matchMethod = convertApsStandardType(codeRule.getCodeMatchPattern().getMatchMethod());
        // 获取初始化matcher对象
        MatcherInit matcherInit = MatcherConverter.convertCodeRuleToMatcher(codeRule);
        return createMatcherInstance(matchMethod, matcherInit);
    }

    /**
     * 根据路由配置初始化matcher对象
     *
     * @param matcherMethod 匹配方式
     * @param matcherInit   对象初始化参数
     * @return Matcher
     */
    private Matcher createMatcherInstance(String matcherMethod, MatcherInit matcherInit) {
        MatcherEnum matcherEnum = MatcherEnum.getMatcherEnumsByName(matcherMethod);
        // An unknown method name fails here with ROUTE_CONFIG_IS_INVALID, which ends the whole
        // updateMatcherList call.
        AssertUtil.notNull(matcherEnum, AcSdkResultCode.ROUTE_CONFIG_IS_INVALID,
            String.format("[AC_SDK][%s][reason: matcher type %s not support]", LogKeywordConstants.ROUTE_CONFIG_IS_INVALID,
                matcherMethod));
        try {
            Constructor<? extends Matcher> constructor = fetchConstructor(matcherEnum);
            // Each matcher class needs a public constructor taking a single MatcherInit. A missing
            // constructor, or one that throws, is rethrown as ROUTE_CONFIG_IS_INVALID with the
            // class name.
            return constructor.newInstance(matcherInit);
        } catch (Exception e) {
            throw new MobileBizException(AcSdkResultCode.ROUTE_CONFIG_IS_INVALID,
                String.format("[AC_SDK][%s][reason: matcher constructor invoke failed, class is %s]",
                    LogKeywordConstants.ROUTE_CONFIG_IS_INVALID, matcherEnum.getMatcherClass().getName()),
                e);
        }
    }

    private Constructor<? extends Matcher> fetchConstructor(MatcherEnum matcherEnum) throws NoSuchMethodException {
        // Constructors are looked up once per matcher name and reused on later rule loads.
        if (!constructorMap.containsKey(matcherEnum.getMatcherName())) {
            constructorMap.put(matcherEnum.getMatcherName(),
                matcherEnum.getMatcherClass().getConstructor(MatcherInit.class));
        }
        return constructorMap.get(matcherEnum.getMatcherName());
    }

    /**
     * Any name other than the APS regex name, null included, is returned unchanged.
     */
    private static String convertApsStandardType(String matcherMethod) {
        // 正则匹配在aps是regex，在ac-route sdk是regx
        return ApsMatcherEnum.REGEX.getMatcherName().equals(matcherMethod) ? MatcherEnum.REGX.getMatcherName()
            : matcherMethod;
    }


    /**
     * The preset startup flag is only stored and returned here; this class never reads it itself.
     */
    @Override
    public Boolean getPresetStartup() {
        return presetStartup;
    }

    @Override
    public void setPresetStartup(boolean presetStartup) {
        this.presetStartup = presetStartup;
    }
}
