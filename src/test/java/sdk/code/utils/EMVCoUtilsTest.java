/*
 * Tests EMVCoUtils on two sample codes: parsing into fields, looking up a tag or dotted tag.subtag
 * value, CRC checks, and the split between non-TLV text and broken TLV. Each field is a two-digit
 * tag, a two-digit length, and that many characters. The constants are shared with
 * ObtainParamValueUtilTest.
 */
package sdk.code.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ac.framework.exception.MobileBizException;

import org.junit.Test;

import sdk.code.model.emvco.EMVCoParseInfo;

public class EMVCoUtilsTest {

    /** Tags 00, 01, 27 (extended MAI), 52, 53, 58, 59, 60, 62 and a valid CRC in 63. */
    public static final String PAY_CODE = "00020101021227310015com.example.pay0108MID123455204581253037025802SG"
            + "5911EXAMPLESHOP6009SINGAPORE62100506REF77763047117";

    /** Tag 26 (extended MAI) holds a URL in its sub-tag 01; the CRC 0E3F has hex letters. */
    public static final String URL_CODE = "00020101021226530015com.example.url0130https://emv.example.com/m/8800"
            + "5204581253037025802SG5911EXAMPLECAFE6009SINGAPORE63040E3F";

    @Test
    public void parsesTlvIntoNamedFieldsAndTemplates() {
        EMVCoParseInfo info = EMVCoUtils.parse(PAY_CODE);

        assertTrue(info.isEMVCoCode());
        assertEquals("01", info.getPayloadFormatIndicator().getValue());
        assertEquals("12", info.getPointOfInitiationMethod().getValue());
        // Tag 27 is a template, so it lands in the extended set, and the primitive list stays
        // empty.
        assertTrue(info.getPrimitiveMai().isEmpty());
        assertEquals("27", info.getExtendMai().first().getTag());
        assertEquals("SG", info.getCountryCode().getValue());
        assertEquals("EXAMPLESHOP", info.getMerchantName().getValue());
        // Tag 62 gives its raw 10 characters, nested sub-tag 05 (length 06, REF777) included, not
        // a decoded sub-value.
        assertEquals("0506REF777", info.getAdditionalDataFieldTemplate().getValue());
        assertEquals("7117", info.getCrc().getValue());
        // Trace: tag 27 has length 31, made of 0015com.example.pay (19 characters) and
        // 0108MID12345 (12 characters), so sub-tag 01 yields MID12345.
        assertEquals("MID12345", EMVCoUtils.getTagOrSubTagFieldValue(PAY_CODE, "27.01"));
        assertEquals("SINGAPORE", EMVCoUtils.getTagOrSubTagFieldValue(PAY_CODE, "60"));
        // URL_CODE has no tag 62, so the lookup gives null instead of throwing.
        assertNull(EMVCoUtils.getTagOrSubTagFieldValue(URL_CODE, "62.05"));
    }

    @Test
    public void checksCrc() {
        assertTrue(EMVCoUtils.checkCRC16CCITT(PAY_CODE));
        assertTrue(EMVCoUtils.checkCRC16CCITT(URL_CODE));
        // The stored CRC is compared regardless of letter case.
        assertTrue(EMVCoUtils.checkCRC16CCITT(URL_CODE.replace("0E3F", "0e3f")));
        assertFalse(EMVCoUtils.checkCRC16CCITT(PAY_CODE.substring(0, PAY_CODE.length() - 4) + "7118"));
        assertFalse(EMVCoUtils.checkCRC16CCITT(PAY_CODE.replace("EXAMPLESHOP", "EXAMPLESHOQ")));
        // A bare CRC header with no value gives false rather than an exception.
        assertFalse(EMVCoUtils.checkCRC16CCITT("6304"));
    }

    @Test
    public void rejectsBrokenTlv() {
        // Text that doesn't read as TLV gives null, while the inputs below, which start as valid
        // fields and then break, throw MobileBizException.
        assertNull(EMVCoUtils.parse("https://shop.example.com"));
        // a length running past the end, a non-numeric length, a zero length
        for (String broken : new String[] {"0002010105AB", "0002010102AB12", "0002010100"}) {
            // In the first input, tag 01 claims 5 characters where only AB remain.
            try {
                EMVCoUtils.parse(broken);
                fail("parsed " + broken);
            } catch (MobileBizException expected) {
                // expected
            }
        }
    }
}
