/*
 * Holds one rule's matching criteria in three groups. The first says how to match: a matcher type,
 * a regular expression or a prefix. The second selects merchant account information: a
 * primary-merchant flag and tag, plus a tag-to-value restriction map. The third gives expected
 * values for individual EMV payload tags, alongside a priority and a list of AccurateTagRule
 * entries. Every member is a plain field behind accessors, and nothing here evaluates a pattern,
 * so the meaning of each field is settled wherever this object is consumed. Unset fields stay
 * null, except the boolean flag, which stays false.
 */
package sdk.code.model.rule;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MatchPattern {


    /**
     * Field serialVersionUID: serialVersionUID
     */
    private static final long serialVersionUID = -2250155209778287589L;

    /**The matching type of matcher.*/
    private String matcherType;

    /**The regular expression of URI matching.*/
    private String regx;

    /**The prefix of URI matching.*/
    private String prefix;

    /**Whether the merchant is the primary receiving merchant.*/
    private boolean isPrimitiveMai;

    /**The Tag of primary receiving merchant.*/
    private String primitiveMaiTag;

    /**The Tag restrictions of multiple non-primary receiving merchant.*/
    private Map<String,String> merchantMaiRestrictions;

    /**Tag 00 - Payload Format Indicator*/
    private String payloadFormatIndicator;

    /**Tag 01 - Point of Initiation Method.*/
    private String pointOfInitiationMethod;

    /**Tag 58 - Country Code.*/
    private String countryCode;

    /**Tag 53 - Transaction Currency.*/
    private String transactionCurrency;

    /**Tag 52 - Merchant Category Code.*/
    private String merchantCategoryCode;

    /**Tag 59 - Merchant Name.*/
    private String merchantName;

    /**Tag 54 - Transaction Amount.*/
    private String transactionAmount;

    /**Tag 55 - Tip or Convenience Indicator.*/
    private String convenienceIndicator;

    /**Tag 56 - Value of Convenience Fee Fixed.*/
    private String fixedConvenienceFee;

    /**Tag 57 - Value of Convenience Fee Percentage.*/
    private String percentageConvenienceFee;

    /**Tag 60 - Merchant City.*/
    private String merchantCity;

    /**Tag 61 - Postal Code.*/
    private String postalCode;

    /**Tag 62 - Additional Data Field Template.*/
    private Map<String,String> additionalDataFieldTemplate;

    /**
     * Boxed, so it is null when no priority was supplied. Any ordering by priority must handle
     * null before unboxing, or it throws NullPointerException.
     */
    private Integer priority;

    /**
     * Finer-grained rules kept next to the tag fields. Each entry names up to three tags and a
     * rule string.
     */
    private List<AccurateTagRule> accurateTagRules;

    public List<AccurateTagRule> getAccurateTagRules() {
        return accurateTagRules;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here. Null is also accepted.
     */
    public void setAccurateTagRules(List<AccurateTagRule> accurateTagRules) {
        this.accurateTagRules = accurateTagRules;
    }

    /**
     * Reflection picks up every instance field, so a newly added field appears in the output with
     * no change here. Maps and the rule list print through their own toString, and unset fields
     * print as <null>, e.g.
     * MatchPattern[matcherType=<null>,regx=<null>,...,isPrimitiveMai=false,...].
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public String getMatcherType() {
        return matcherType;
    }

    public void setMatcherType(String matcherType) {
        this.matcherType = matcherType;
    }

    /**
     * Returns the raw expression text. It is never compiled here, so an invalid expression goes
     * undetected by this class.
     */
    public String getRegx() {
        return regx;
    }

    public void setRegx(String regx) {
        this.regx = regx;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrimitiveMaiTag() {
        return primitiveMaiTag;
    }

    public void setPrimitiveMaiTag(String primitiveMaiTag) {
        this.primitiveMaiTag = primitiveMaiTag;
    }

    /**
     * Returns the stored map itself. Callers that modify it also change this pattern's
     * restrictions.
     */
    public Map<String, String> getMerchantMaiRestrictions() {
        return merchantMaiRestrictions;
    }

    /**
     * Stores the caller's map by reference, with no copy, no null check and no validation of its
     * keys.
     */
    public void setMerchantMaiRestrictions(Map<String, String> merchantMaiRestrictions) {
        this.merchantMaiRestrictions = merchantMaiRestrictions;
    }

    /**
     * This is-style getter and getPrimitiveMai below both read the same field and always return
     * the same value. Code that binds to either name sees the one flag written by setPrimitiveMai.
     */
    public boolean isPrimitiveMai() {
        return isPrimitiveMai;
    }

    public boolean getPrimitiveMai() {
        return isPrimitiveMai;
    }

    /**
     * The only writer for the flag behind isPrimitiveMai() and getPrimitiveMai(). It defaults to
     * false when never called.
     */
    public void setPrimitiveMai(boolean primitiveMai) {
        this.isPrimitiveMai = primitiveMai;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(String transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * The amount is kept as text, not as a number. Its exact form, such as leading zeros or the
     * number of decimal places, is preserved as given, and no numeric check is made.
     */
    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getConvenienceIndicator() {
        return convenienceIndicator;
    }

    public void setConvenienceIndicator(String convenienceIndicator) {
        this.convenienceIndicator = convenienceIndicator;
    }

    public String getFixedConvenienceFee() {
        return fixedConvenienceFee;
    }

    public void setFixedConvenienceFee(String fixedConvenienceFee) {
        this.fixedConvenienceFee = fixedConvenienceFee;
    }

    public String getPercentageConvenienceFee() {
        return percentageConvenienceFee;
    }

    public void setPercentageConvenienceFee(String percentageConvenienceFee) {
        this.percentageConvenienceFee = percentageConvenienceFee;
    }

    public String getMerchantCity() {
        return merchantCity;
    }

    public void setMerchantCity(String merchantCity) {
        this.merchantCity = merchantCity;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this pattern.
     */
    public Map<String, String> getAdditionalDataFieldTemplate() {
        return additionalDataFieldTemplate;
    }

    /**
     * Stores the caller's map by reference, in the same way as setMerchantMaiRestrictions.
     */
    public void setAdditionalDataFieldTemplate(Map<String, String> additionalDataFieldTemplate) {
        this.additionalDataFieldTemplate = additionalDataFieldTemplate;
    }

    public String getPayloadFormatIndicator() {
        return payloadFormatIndicator;
    }

    public void setPayloadFormatIndicator(String payloadFormatIndicator) {
        this.payloadFormatIndicator = payloadFormatIndicator;
    }

    public String getPointOfInitiationMethod() {
        return pointOfInitiationMethod;
    }

    public void setPointOfInitiationMethod(String pointOfInitiationMethod) {
        this.pointOfInitiationMethod = pointOfInitiationMethod;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
