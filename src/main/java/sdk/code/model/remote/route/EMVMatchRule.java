/*
 * Mutable bean for one EMV merchant match entry: a primitive-merchant flag, a primitive merchant
 * tag, and an extended merchant tag with its expected value. These entries are collected in
 * CodeMatchPattern's emvMatchRules list.
 */
package sdk.code.model.remote.route;

import ac.framework.model.ToString;

public class EMVMatchRule extends ToString {

    private static final long serialVersionUID = 857877092971694089L;

    /**
     * A primitive boolean, so it defaults to false when never set, whereas the three String fields
     * default to null. Its accessors are getPrimitiveMerchant and setPrimitiveMerchant, not an
     * is-style getter.
     */
    private boolean isPrimitiveMerchant;

    private String primitiveMerchantTag;

    private String extendedMerchantTag;

    private String extendedMerchantValue;

    public String getPrimitiveMerchantTag() {
        return primitiveMerchantTag;
    }

    public void setPrimitiveMerchantTag(String primitiveMerchantTag) {
        this.primitiveMerchantTag = primitiveMerchantTag;
    }

    public String getExtendedMerchantTag() {
        return extendedMerchantTag;
    }

    public void setExtendedMerchantTag(String extendedMerchantTag) {
        this.extendedMerchantTag = extendedMerchantTag;
    }

    public String getExtendedMerchantValue() {
        return extendedMerchantValue;
    }

    public void setExtendedMerchantValue(String extendedMerchantValue) {
        this.extendedMerchantValue = extendedMerchantValue;
    }

    public boolean getPrimitiveMerchant() {
        return isPrimitiveMerchant;
    }

    public void setPrimitiveMerchant(boolean isPrimitiveMerchant) {
        this.isPrimitiveMerchant = isPrimitiveMerchant;
    }
}
