/*
 * Reads an extendInfo JSON string whose "matchResult" and "matchPattern" entries each hold a
 * nested JSON string, and parses those with fastjson into a string map or a MatchPattern.
 * getMatchResult re-serializes the match result map after removing the keys in
 * matchResultMapUselessList, which the static block fills with CodeConstants.TRUST and
 * JAR_SUPPORT_VERSION. getMatchResultConfig returns one entry of that map, keyed by the enum's
 * config name. Empty input or an absent entry gives null or an empty string, but malformed JSON is
 * not caught here.
 */
package sdk.code.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

import sdk.code.constants.CodeConstants;
import sdk.code.enums.MatchResultConfigEnum;
import sdk.code.model.rule.MatchPattern;

public class ConvertUtils {

    public static String MATCH_RESULT = "matchResult";

    public static String MATCH_PATTERN = "matchPattern";

    /**
     * Public and mutable: any key added here is removed by filterUselessField from every map that
     * getMatchResult returns.
     */
    public static List<String> matchResultMapUselessList = new ArrayList<>();

    static {
        matchResultMapUselessList.add(CodeConstants.TRUST);
        matchResultMapUselessList.add(CodeConstants.JAR_SUPPORT_VERSION);
    }

    public static String getMatchResult(String extendInfo) {
        Map<String, String> matchResultMap = getMatchResultMap(extendInfo);
        // Filtering runs before the empty check, so a map that held only the filtered keys ends up
        // empty and yields an empty string rather than "{}".
        filterUselessField(matchResultMap);
        if (CollectionUtils.isEmpty(matchResultMap)) {
            return StringUtils.EMPTY;
        }
        return JSON.toJSONString(matchResultMap);
    }

    public static MatchPattern getMatchPattern(String extendInfo) {
        if (StringUtils.isEmpty(extendInfo)) {
            return null;
        }
        // The outer JSON is parsed into a raw Map, so the code expects the nested entry's value to
        // be a JSON string, not a nested object.
        Map<String, String> extendMap = JSON.parseObject(extendInfo, Map.class);
        // A missing key or an empty nested string both give null, the same as empty extendInfo.
        if (StringUtils.isEmpty(extendMap.get(MATCH_PATTERN))) {
            return null;
        }
        return JSON.parseObject(extendMap.get(MATCH_PATTERN), MatchPattern.class);
    }

    public static Map<String, String> getMatchResultMap(String extendInfo) {
        if (StringUtils.isEmpty(extendInfo)) {
            return null;
        }
        Map<String, String> extendMap = JSON.parseObject(extendInfo, Map.class);
        if (StringUtils.isEmpty(extendMap.get(MATCH_RESULT))) {
            return null;
        }
        return JSON.parseObject(extendMap.get(MATCH_RESULT), Map.class);
    }

    /**
     * A blank value counts as absent, so a null map, a missing key and a whitespace-only value all
     * return an empty string.
     */
    public static String getMatchResultConfig(String extendInfo, MatchResultConfigEnum configEnum) {
        Map<String, String> matchResultMap = getMatchResultMap(extendInfo);
        if (matchResultMap != null && !StringUtils.isBlank(matchResultMap.get(configEnum.getConfig()))) {
            return matchResultMap.get(configEnum.getConfig());
        }
        return StringUtils.EMPTY;
    }

    /**
     * Mutates the given map in place; null or empty maps are skipped.
     */
    public static void filterUselessField(Map<String, String> matchResult) {
        if (CollectionUtils.isEmpty(matchResult)) {
            return;
        }
        for (String key : matchResultMapUselessList) {
            matchResult.remove(key);
        }
    }

}
