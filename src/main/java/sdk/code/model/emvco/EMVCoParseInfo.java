/*
 * Holds the result of parsing input as EMVCo QR data: a flag saying whether the input was EMVCo,
 * one EMVCoQrField per single-valued field, sorted sets for groups that can hold several fields,
 * and an Integer-keyed map of fields. The flag is fixed by the constructor and has no setter;
 * every other field starts null and is filled only through its setter by whatever code does the
 * parsing. Sets and the map are stored and returned by reference, so a getter hands back the same
 * instance its setter received.
 */
package sdk.code.model.emvco;

import ac.framework.model.ToString;

import java.util.Map;
import java.util.TreeSet;

public class EMVCoParseInfo extends ToString {

    /**
     * Fixed serialization version identifier for this model.
     */
    private static final long serialVersionUID = 1630940991321569846L;

    /**
     * Always overwritten by the constructor, so this false initializer never survives into an
     * instance.
     */
    private boolean isEMVCoCode = false;

    private EMVCoQrField payloadFormatIndicator;

    private EMVCoQrField pointOfInitiationMethod;

    /**
     * TreeSet keeps elements ordered by natural ordering or the comparator it was built with, and
     * silently drops an element that compares equal to one already present.
     */
    private TreeSet<EMVCoQrField> primitiveMai;

    /**
     * Kept apart from primitiveMai, with the same TreeSet ordering and duplicate rules.
     */
    private TreeSet<EMVCoQrField> extendMai;

    private EMVCoQrField merchantCategoryCode;

    private EMVCoQrField transactionCurrency;

    private EMVCoQrField transactionAmount;

    private EMVCoQrField convenienceIndicator;

    private EMVCoQrField fixedConvenienceFee;

    private EMVCoQrField percentageConvenienceFee;

    private EMVCoQrField countryCode;

    private EMVCoQrField merchantName;

    private EMVCoQrField merchantCity;

    private EMVCoQrField postalCode;

    private EMVCoQrField additionalDataFieldTemplate;

    private EMVCoQrField crc;

    /**
     * Another sorted set; stays null until setUnreservedTemplates is called, as with every field
     * but the flag.
     */
    private TreeSet<EMVCoQrField> unreservedTemplates;

    /**
     * Integer-keyed map of fields; the instance passed to setAllTags is stored as is, not copied.
     */
    private Map<Integer, EMVCoQrField> allTags;

    public Map<Integer, EMVCoQrField> getAllTags() {
        return allTags;
    }

    public void setAllTags(Map<Integer, EMVCoQrField> allTags) {
        this.allTags = allTags;
    }

    /**
     * The only constructor, so the flag must be decided up front; new EMVCoParseInfo(false) yields
     * isEMVCoCode() false with every field null.
     */
    public EMVCoParseInfo(boolean isEMVCoCode) {
        this.isEMVCoCode = isEMVCoCode;
    }

    /**
     * Returns the stored set itself, so adding to or removing from it changes this object's
     * contents.
     */
    public TreeSet<EMVCoQrField> getPrimitiveMai() {
        return primitiveMai;
    }

    public void setPrimitiveMai(TreeSet<EMVCoQrField> primitiveMai) {
        this.primitiveMai = primitiveMai;
    }

    public TreeSet<EMVCoQrField> getExtendMai() {
        return extendMai;
    }

    public void setExtendMai(TreeSet<EMVCoQrField> extendMai) {
        this.extendMai = extendMai;
    }

    public boolean isEMVCoCode() {
        return isEMVCoCode;
    }

    public EMVCoQrField getPayloadFormatIndicator() {
        return payloadFormatIndicator;
    }

    public void setPayloadFormatIndicator(EMVCoQrField payloadFormatIndicator) {
        this.payloadFormatIndicator = payloadFormatIndicator;
    }

    public EMVCoQrField getPointOfInitiationMethod() {
        return pointOfInitiationMethod;
    }

    public void setPointOfInitiationMethod(EMVCoQrField pointOfInitiationMethod) {
        this.pointOfInitiationMethod = pointOfInitiationMethod;
    }

    public EMVCoQrField getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(EMVCoQrField merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public EMVCoQrField getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(EMVCoQrField transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public EMVCoQrField getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(EMVCoQrField transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public EMVCoQrField getConvenienceIndicator() {
        return convenienceIndicator;
    }

    public void setConvenienceIndicator(EMVCoQrField convenienceIndicator) {
        this.convenienceIndicator = convenienceIndicator;
    }

    public EMVCoQrField getFixedConvenienceFee() {
        return fixedConvenienceFee;
    }

    public void setFixedConvenienceFee(EMVCoQrField fixedConvenienceFee) {
        this.fixedConvenienceFee = fixedConvenienceFee;
    }

    public EMVCoQrField getPercentageConvenienceFee() {
        return percentageConvenienceFee;
    }

    public void setPercentageConvenienceFee(EMVCoQrField percentageConvenienceFee) {
        this.percentageConvenienceFee = percentageConvenienceFee;
    }

    public EMVCoQrField getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(EMVCoQrField countryCode) {
        this.countryCode = countryCode;
    }

    public EMVCoQrField getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(EMVCoQrField merchantName) {
        this.merchantName = merchantName;
    }

    public EMVCoQrField getMerchantCity() {
        return merchantCity;
    }

    public void setMerchantCity(EMVCoQrField merchantCity) {
        this.merchantCity = merchantCity;
    }

    public EMVCoQrField getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(EMVCoQrField postalCode) {
        this.postalCode = postalCode;
    }

    public EMVCoQrField getAdditionalDataFieldTemplate() {
        return additionalDataFieldTemplate;
    }

    public void setAdditionalDataFieldTemplate(EMVCoQrField additionalDataFieldTemplate) {
        this.additionalDataFieldTemplate = additionalDataFieldTemplate;
    }

    public EMVCoQrField getCrc() {
        return crc;
    }

    public void setCrc(EMVCoQrField crc) {
        this.crc = crc;
    }

    public TreeSet<EMVCoQrField> getUnreservedTemplates() {
        return unreservedTemplates;
    }

    public void setUnreservedTemplates(TreeSet<EMVCoQrField> unreservedTemplates) {
        this.unreservedTemplates = unreservedTemplates;
    }

}
