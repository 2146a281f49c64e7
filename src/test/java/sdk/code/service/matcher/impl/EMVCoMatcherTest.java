/*
 * Checks EMVCoMatcher on three EMVCo codes against rules built in place: merchant account
 * restrictions in emvMatchRules, a field pattern placed in extendInfo, and accurate tag rules.
 * Each check builds a DECODE rule, converts it with MatcherConverter and matches it with a new
 * MatcherContext, so no parse result cached on one context reaches the next.
 */
package sdk.code.service.matcher.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import sdk.code.converter.MatcherConverter;
import sdk.code.model.remote.route.CodeMatchPattern;
import sdk.code.model.remote.route.CodeRule;
import sdk.code.model.remote.route.EMVMatchRule;
import sdk.code.model.remote.route.PostCodeMatchAction;
import sdk.code.service.matcher.context.MatcherContext;

import static sdk.code.utils.EMVCoUtilsTest.PAY_CODE;
import static sdk.code.utils.EMVCoUtilsTest.URL_CODE;

public class EMVCoMatcherTest {

    /** Primitive MAI tag 04, point of initiation 11, no additional data template. */
    private static final String KIOSK_CODE = "000201010211041641111111111111115204581253037025802SG"
            + "5912EXAMPLEKIOSK6009SINGAPORE6304EE4B";

    @Test
    public void matchesPrimitiveMaiTagOrExtendedMaiRestrictions() {
        // A primitive restriction needs merchant account data under exactly that tag, so tag 05
        // fails KIOSK_CODE and tag 04 fails PAY_CODE.
        String primitive04 = "[{\"primitiveMerchant\":true,\"primitiveMerchantTag\":\"04\"}]";
        assertTrue(matches(KIOSK_CODE, primitive04, null));
        assertFalse(matches(PAY_CODE, primitive04, null));
        assertFalse(matches(KIOSK_CODE, "[{\"primitiveMerchant\":true,\"primitiveMerchantTag\":\"05\"}]", null));

        // An extended restriction compares sub-tag 00 of the merchant account; the exact value
        // accepts only PAY_CODE, while the S<...> form also accepts URL_CODE.
        String payGuid = "[{\"extendedMerchantTag\":\"00\",\"extendedMerchantValue\":\"com.example.pay\"}]";
        assertTrue(matches(PAY_CODE, payGuid, null));
        assertFalse(matches(URL_CODE, payGuid, null));
        assertFalse(matches(KIOSK_CODE, payGuid, null));
        assertTrue(matches(URL_CODE, "[{\"extendedMerchantTag\":\"00\",\"extendedMerchantValue\":\"S<com.example>\"}]", null));

        // Changing four characters, or putting text before the code, must stop the match even with
        // the right GUID.
        assertFalse(matches(PAY_CODE.replace("7117", "7118"), payGuid, null));
        assertFalse(matches("PAY" + PAY_CODE, payGuid, null));
    }

    @Test
    public void patternInExtendInfoChecksRootFieldsAndAdditionalData() {
        // Named root fields must all hold: countryCode SG passes for PAY_CODE and TH fails it.
        assertTrue(matches(PAY_CODE, null, "{\"countryCode\":\"SG\",\"merchantName\":\"S<EXAMPLE>\"}"));
        assertFalse(matches(PAY_CODE, null, "{\"countryCode\":\"TH\"}"));
        // KIOSK_CODE fails because its point of initiation is 11, not 12.
        assertFalse(matches(KIOSK_CODE, null, "{\"transactionCurrency\":\"702\",\"pointOfInitiationMethod\":\"12\"}"));
        assertTrue(matches(KIOSK_CODE, null, "{\"transactionAmount\":\"N<NULL>\"}"));

        // Additional data sub-fields are keyed by tag: for PAY_CODE, sub-field 05 passes S<REF>
        // but not the literal REF000, and an empty template map does not match URL_CODE.
        assertTrue(matches(PAY_CODE, null, "{\"additionalDataFieldTemplate\":{\"05\":\"S<REF>\"}}"));
        assertFalse(matches(PAY_CODE, null, "{\"additionalDataFieldTemplate\":{\"05\":\"REF000\"}}"));
        assertFalse(matches(URL_CODE, null, "{\"additionalDataFieldTemplate\":{}}"));

        // the pattern in extendInfo replaces the rule's own restrictions
        String otherGuid = "[{\"extendedMerchantTag\":\"00\",\"extendedMerchantValue\":\"com.other\"}]";
        // On its own the com.other restriction would reject PAY_CODE.
        assertTrue(matches(PAY_CODE, otherGuid, "{\"merchantMaiRestrictions\":{\"00\":\"com.example.pay\"}}"));
    }

    @Test
    public void accurateTagRulesMustAllHold() {
        // Accurate tag rules reach nested values by tag, secTag and thiTag, and every one of them
        // must hold; a non-numeric tag, or a thiTag without a secTag, yields no match instead of
        // an exception.
        assertTrue(matches(PAY_CODE, null, accurate("{\"tag\":\"27\",\"secTag\":\"01\",\"rule\":\"MID12345\"},"
                + "{\"tag\":\"59\",\"rule\":\"C<SHOP>\"}")));
        assertFalse(matches(PAY_CODE, null, accurate("{\"tag\":\"27\",\"secTag\":\"01\",\"rule\":\"R<X.*>\"}")));
        assertFalse(matches(PAY_CODE, null, accurate("{\"tag\":\"62\",\"secTag\":\"05\",\"thiTag\":\"01\","
                + "\"rule\":\"N<NOT_NULL>\"}")));
        assertFalse(matches(PAY_CODE, null, accurate("{\"tag\":\"AB\",\"rule\":\"x\"}")));
        assertFalse(matches(PAY_CODE, null, accurate("{\"tag\":\"27\",\"thiTag\":\"01\",\"rule\":\"N<NOT_NULL>\"}")));
    }

    private static String accurate(String rules) {
        return "{\"accurateTagRules\":[" + rules + "]}";
    }

    private static boolean matches(String code, String emvMatchRules, String extendInfoPattern) {
        CodeMatchPattern pattern = new CodeMatchPattern();
        pattern.setMatchMethod("EMVCO");
        pattern.setEmvMatchRules(JSON.parseArray(emvMatchRules, EMVMatchRule.class));
        PostCodeMatchAction action = new PostCodeMatchAction();
        action.setPostCodeMatchActionType("DECODE");
        CodeRule rule = new CodeRule();
        rule.setCodeMatchPattern(pattern);
        rule.setPostCodeMatchAction(action);
        if (extendInfoPattern != null) {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("matchPattern", extendInfoPattern);
            rule.setExtendInfo(extendInfo.toJSONString());
        }
        return new EMVCoMatcher(MatcherConverter.convertCodeRuleToMatcher(rule)).isMatch(new MatcherContext(code));
    }
}
