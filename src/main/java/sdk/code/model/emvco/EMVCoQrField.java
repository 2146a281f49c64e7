package sdk.code.model.emvco;

import ac.framework.model.ToString;

/**
 * One TLV field of an EMVCo code: a two-digit tag, the value's length and the value. Fields are
 * ordered by their numeric tag, so the TreeSets in EMVCoParseInfo list them tag by tag.
 */
public class EMVCoQrField extends ToString implements Comparable<EMVCoQrField> {

    private static final long serialVersionUID = -3305614735627591934L;

    private final String tag;

    private final int length;

    private final String value;

    public EMVCoQrField(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    /**
     * Two fields with the same numeric tag compare equal.
     */
    @Override
    public int compareTo(EMVCoQrField other) {
        return Integer.compare(Integer.parseInt(tag), Integer.parseInt(other.tag));
    }

    public String getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }
}
