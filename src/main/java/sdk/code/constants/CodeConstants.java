/*
 * String keys and literal values shared by the route-rule code. For example, MatcherConverter puts
 * POST_CODE_MATCH_ACTION_TYPE into a match-result map with AC_CODE or AC_URL as its value.
 */
package sdk.code.constants;

/**
 * Description: Code business constant
 */
public class CodeConstants {

    /**
     * 动作类型
     */
    public static final String POST_CODE_MATCH_ACTION_TYPE = "postCodeMatchActionType";

    public static final String EMV_URL_TAG = "emvUrlTag";

    public static final String DYNAMIC_URL_EXPRESSION = "dynamicUrlExpression";

    public static final String DYNAMIC_URL_PARAMS = "dynamicUrlParams";

    /**
     * Value stored under POST_CODE_MATCH_ACTION_TYPE when a rule's action type is DECODE.
     */
    public static final String AC_CODE = "AC_CODE";

    /**
     * Value stored under the same key for every other action type.
     */
    public static final String AC_URL = "AC_URL";

    public static final String USER_AGENT = "userAgent";

    public static final String URL_CONSTRUCTION_METHOD = "urlConstructionMethod";

    public static final String MERCHANT_TAG = "merchantTag";

    /**
     * Literal placeholder text; Java does not interpolate it, so it is matched and replaced as
     * plain characters.
     */
    public static final String CODE_VALUE_PLACE_HOLDER = "${codeValue}";

    public static final String ISSUER_VALUE_PLACE_HOLDER = "${issuer}";

    public static final String REMOTE_IDENTIFY_EXTEND_INFO = "remoteIdentifyExtendInfo";

    public static final String TRUST = "trust";

    public static final String ROUTER_TYPE = "routerType";

    public static final String JAR_SUPPORT_VERSION = "nonSdkJarSupportVersion";
}
