/*
 * Parses EMVCo QR payload strings into a map keyed by tag and into an EMVCoParseInfo model, and
 * reads single tags or sub tags from them. A payload is a flat run of TLV entries, each a 2-digit
 * tag, a 2-digit length and a value of that length. convertToMap is the tokenizer that parse and
 * every field lookup go through. parse groups its output into merchant account information ranges,
 * and getMerchantTagFromEmvco scans the extended and unreserved ranges for a template whose sub
 * tags satisfy a Matcher's restrictions. checkCRC16CCITT compares the last four characters with a
 * CRC-16/CCITT computed over everything before them. Nothing is cached, so each lookup reparses
 * the whole string.
 */
package sdk.code.utils;

import ac.framework.enums.MobileResultCode;
import ac.framework.exception.MobileBizException;
import ac.framework.utils.AssertUtil;
import ac.framework.utils.LogUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.model.emvco.EMVCoParseInfo;
import sdk.code.model.emvco.EMVCoQrField;
import sdk.code.service.matcher.Matcher;

/**
 * EMVCo解析器
 *
 * @功能: EMVCo解析器
 *
 */
public class EMVCoUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogFileConstants.CODE_IDENTIFICATION_SERVICE);

    /**
     * MAI基本区域开始TAG
     */
    private static final int PRIMITIVE_MAI_START_TAG = 2;

    /**
     * MAI基本区域结束TAG
     */
    private static final int PRIMITIVE_MAI_END_TAG = 25;

    /**
     * MAI扩展区域结束TAG
     */
    private static final int EXTEND_MAI_END_TAG = 51;

    /**
     * TLV格式，T固定长度是2
     */
    private static final int T_FIX_LENGTH = 2;

    /**
     * TLV格式，L固定长度是2
     */
    private static final int L_FIX_LENGTH = 2;

    /**
     * EMVCo码最小长度：T+L+最小内容长度1
     */
    private static final int MIN_EMVCO_TOTAL_LENGTH = 5;

    /**
     * EMVCo码起始标准字符
     */
    private static final String EMVCO_CODE_PREFIX = "0002";

    /**
     * MAI非保留模版区域开始TAG
     */
    private static final int UNRESERVED_TEMPLATES_START_TAG = 80;

    /**
     * MAI非保留模版区域结束TAG
     */
    private static final int UNRESERVED_TEMPLATES_END_TAG = 99;

    /**
     * 半角点号
     */
    private static final String HALF_WIDTH_DOT = ".";

    /**
     * 解析EMVCo码到内部结构中
     *
     * @param code 待解析码
     * @return 内部模型
     */
    public static EMVCoParseInfo parse(String code) {
        // Only strings that begin with tag 00 and length 02 are parsed. Anything else, including
        // null, returns null without error.
        if (!StringUtils.startsWith(code, EMVCO_CODE_PREFIX)) {
            return null;
        }

        // 按TLV格式切分源码
        Map<Integer, EMVCoQrField> resultMap = convertToMap(code);
        EMVCoParseInfo tlvPayload;

        TreeSet<EMVCoQrField> primitiveMaiList, extendMaiList, unreservedTemplatesList;

        // 根据码规定分类基本MAI和扩展MAI区域
        primitiveMaiList = new TreeSet<>();
        extendMaiList = new TreeSet<>();
        unreservedTemplatesList = new TreeSet<>();

        // 提取MAI区域，TAG 2-25为基本MAI，TAG 26-51为扩展MAI
        for (int i = PRIMITIVE_MAI_START_TAG; i <= EXTEND_MAI_END_TAG; i++) {
            EMVCoQrField qrField = resultMap.get(i);
            if (qrField != null) {
                if (i <= PRIMITIVE_MAI_END_TAG) {
                    primitiveMaiList.add(qrField);
                } else {
                    extendMaiList.add(qrField);
                }
            }
        }

        // 提取非保留模板区域，TAG 80-99
        for (int i = UNRESERVED_TEMPLATES_START_TAG; i <= UNRESERVED_TEMPLATES_END_TAG; i++) {
            EMVCoQrField qrField = resultMap.get(i);
            if (qrField != null) {
                unreservedTemplatesList.add(qrField);
            }
        }

        // 构建内部模型
        tlvPayload = new EMVCoParseInfo(true);
        tlvPayload.setPayloadFormatIndicator(resultMap.get(0));
        tlvPayload.setPointOfInitiationMethod(resultMap.get(1));
        tlvPayload.setPrimitiveMai(primitiveMaiList);
        tlvPayload.setExtendMai(extendMaiList);
        tlvPayload.setUnreservedTemplates(unreservedTemplatesList);
        tlvPayload.setAllTags(resultMap);
        tlvPayload.setMerchantCategoryCode(resultMap.get(52));
        tlvPayload.setTransactionCurrency(resultMap.get(53));
        tlvPayload.setTransactionAmount(resultMap.get(54));
        tlvPayload.setConvenienceIndicator(resultMap.get(55));
        tlvPayload.setFixedConvenienceFee(resultMap.get(56));
        tlvPayload.setPercentageConvenienceFee(resultMap.get(57));
        tlvPayload.setCountryCode(resultMap.get(58));
        tlvPayload.setMerchantName(resultMap.get(59));
        tlvPayload.setMerchantCity(resultMap.get(60));
        tlvPayload.setPostalCode(resultMap.get(61));
        tlvPayload.setAdditionalDataFieldTemplate(resultMap.get(62));
        tlvPayload.setCrc(resultMap.get(63));
        return tlvPayload;
    }

    /**
     * Walks the string left to right, and each step consumes 2 tag characters, 2 length characters
     * and then length characters of value. Example: "000201" gives tag 0, length 2, value "01",
     * and the next entry starts at index 6. A repeated tag overwrites the earlier entry in the
     * HashMap.
     */
    private static Map<Integer, EMVCoQrField> convertToMap(String code) {
        // 检查长度
        int codeTotalLength = code.length();
        // Five characters is the shortest code that can hold one entry: a 2-character tag, a
        // 2-character length and at least 1 value character.
        AssertUtil.isTrue(codeTotalLength >= MIN_EMVCO_TOTAL_LENGTH, MobileResultCode.UNKNOWN_EXCEPTION,
            String.format("EMVCoParser WARN: length too short, length: %d, code value: %s", codeTotalLength, code));

        String tagContent,
            lenContent,
            valContent;
        int tagStartPos,
            tagEndPos,
            lenStartPos,
            lenEndPos,
            valStartInd,
            valEndInd,
            valContentLength;
        Map<Integer, EMVCoQrField> result = new HashMap<>();
        // The loop only ends exactly at the end of the string, so a trailing partial entry fails
        // one of the endPositionCheck asserts.
        for (tagStartPos = 0; tagStartPos < codeTotalLength;) {
            // 查找TAG尾位置
            tagEndPos = tagStartPos + T_FIX_LENGTH;

            // 尾位置有效性检查
            endPositionCheck(tagEndPos, codeTotalLength);

            // 查找LEN尾位置
            lenStartPos = tagEndPos;
            lenEndPos = lenStartPos + L_FIX_LENGTH;

            // 尾位置有效性检查
            endPositionCheck(lenEndPos, codeTotalLength);

            // 截取TAG
            tagContent = code.substring(tagStartPos, tagEndPos);
            // Checked before parseInt at the put. Any two-digit string passes, so tag keys range
            // from 0 to 99.
            AssertUtil.isTrue(StringUtils.isNumeric(tagContent), MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("EMVCoParser WARN: tag is not numeric, tag: %s, code value: %s", tagContent, code));

            // 截取LEN并转化成数字
            lenContent = code.substring(lenStartPos, lenEndPos);
            AssertUtil.isTrue(StringUtils.isNumeric(lenContent), MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("EMVCoParser WARN: length is not numeric, length: %s, code value: %s",
                    lenContent, code));
            // Two digits cap a value at 99 characters.
            valContentLength = Integer.parseInt(lenContent);

            // VALUE不允许长度低于0:因为子MAI也是按TLV格式写，如果Value长度为0，则子MAI没有内容
            AssertUtil.isTrue(valContentLength > 0, MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("length <= 0, length:%d, code: %s", valContentLength, code));

            // 防止LEN内容错误，TAG + LEN的4个字节也需要考虑不能超过总长
            AssertUtil.isTrue(valContentLength <= codeTotalLength - T_FIX_LENGTH - L_FIX_LENGTH,
                MobileResultCode.UNKNOWN_EXCEPTION, "not tlv");

            // 根据L提取V
            valStartInd = lenEndPos;
            // Example: for "5802SG", valStartInd is 4, the length is 2 and valEndInd is 6.
            valEndInd = valStartInd + valContentLength;

            // 尾位置有效性检查
            endPositionCheck(valEndInd, codeTotalLength);

            // 截取VALUE
            valContent = StringUtils.substring(code, valStartInd, valEndInd);
            // The tag is kept as its two-character text, while the map key is its int value, so
            // "05" is stored under 5.
            EMVCoQrField emvCoQrField = new EMVCoQrField(tagContent, valContentLength, valContent);
            result.put(Integer.parseInt(tagContent), emvCoQrField);

            // 新的循环节点
            tagStartPos = valEndInd;
        }

        return result;
    }

    /**
     * An end index equal to the total length is allowed because substring ends are exclusive.
     */
    private static void endPositionCheck(final int currentPos, final int codeTotalLength) {
        AssertUtil.isTrue(currentPos <= codeTotalLength, MobileResultCode.UNKNOWN_EXCEPTION,
            "not tlv, length exceed");
    }

    /**
     * 从EMVCo码中读取指定标签的值
     *
     * @param code 待解析码
     * @param tag 标签
     * @return 值
     */
    public static String getFieldValue(String code, String tag) {
        // A non-numeric tag, including a dotted one such as "26.01" or null, returns null instead
        // of throwing.
        if (!StringUtils.isNumeric(tag)) {
            return null;
        }
        return getFieldValue(code, Integer.parseInt(tag));
    }

    /**
     * 从EMVCo码中读取指定标签的值
     *
     * @param code 待解析码
     * @param tag 标签
     * @return 值
     */
    public static EMVCoQrField getField(String code, String tag) {
        if (!StringUtils.isNumeric(tag)) {
            return null;
        }
        return getField(code, Integer.parseInt(tag));
    }

    /**
     * 从EMVCo码中读取指定标签的值
     *
     * @param code 待解析码
     * @param tag 标签
     * @return 值对象
     */
    private static String getFieldValue(String code, int tag) {
        EMVCoQrField field = getField(code, tag);
        if (field == null) {
            return null;
        }

        return field.getValue();
    }

    /**
     * 从EMVCo码中读取指定标签的值
     *
     * @param code 待解析码
     * @param tag 标签
     * @return 值对象
     */
    private static EMVCoQrField getField(String code, int tag) {
        // Needed for callers such as getTagOrSubTagFieldValue, whose Integer.parseInt accepts
        // "-1".
        if (tag < 0) {
            return null;
        }

        // Reparses the whole code on every call. A malformed code is not caught here, unlike in
        // getMerchantTagFromEmvco.
        Map<Integer, EMVCoQrField> map = convertToMap(code);
        if (map == null) {
            return null;
        }

        return map.get(tag);
    }

    /**
     * 从EMVCo码中读取商户标识
     *
     * @param code 待解析码
     * @param matcher 匹配器内容
     * @return 商户标识值
     */
    public static String getMerchantTagFromEmvco(String code, Matcher matcher) {
        EMVCoParseInfo emvCoParseInfo;
        try {
            // Catching here turns both malformed TLV and a failing parse into a logged null
            // result.
            emvCoParseInfo = parse(code);
        }catch (Exception e){
            LogUtil.error(LOGGER, e,
                String.format("[AC_SDK][%s] emvco parse failed, code=%s", LogKeywordConstants.CODE_IDENTIFICATION, code));
            return null;
        }
        if (emvCoParseInfo == null) {
            return null;
        }
        // Only extended MAI (26–51) and unreserved templates (80–99) are searched; primitive MAI
        // tags 2–25 are never returned.
        TreeSet<EMVCoQrField> extendMaiWithUnreservedTemplates = buildExtendMaiWithUnreservedTemplates(emvCoParseInfo);
        if (CollectionUtils.isEmpty(extendMaiWithUnreservedTemplates)) {
            return null;
        }

        // 遍历maiList，根据类型+内容取merchantId
        for (EMVCoQrField emvCoQrField : extendMaiWithUnreservedTemplates) {
            // The per-template try means one template whose value is not valid TLV is logged at
            // debug level and skipped, and the next template is tried.
            try {
                // 判定是否满足商户MAI标识所有的匹配条件
                boolean testResult = true;
                // Every restriction must match: each key is a sub tag inside the template value
                // and each value is its rule. Lookups continue after a mismatch. An empty
                // restriction map accepts the first template.
                for (Map.Entry<String, String> entry : matcher.getMatchPattern().getMerchantMaiRestrictions().entrySet()) {

                    // 按规定的子TAG提取子TLV
                    EMVCoQrField subField = getField(emvCoQrField.getValue(), entry.getKey());

                    // 子TLV内容校验
                    testResult = testResult && MatchUtil.isStringMatch(subField, entry.getValue());
                }

                if (!testResult) {
                    continue;
                }

                // 匹配到此，说明商户标识所在MAI中包含所有约定的子项，则匹配成功
                return emvCoQrField.getTag();
            }catch (Exception e){
                LogUtil.debug(LOGGER, "[AC_SDK][IDENTIFY_RESULT_IS_INVALID] parse tag error: " + JSON.toJSONString(emvCoQrField));
            }
        }

        // 没有匹配的商户标识
        return null;
    }

    /**
     * 获取EMVCo字段
     */
    public static String getTagOrSubTagFieldValue(String code, String tag) {
        // "26.01" reads tag 26, then tag 1 inside its value; only one dot level is supported, and a
        // code without tag 26 gives null. A non-numeric part throws NumberFormatException.
        if (tag.contains(HALF_WIDTH_DOT)) {
            String tagValue = getFieldValue(code, Integer.parseInt(tag.substring(0, tag.indexOf(HALF_WIDTH_DOT))));
            if (tagValue == null) {
                return null;
            }
            return getFieldValue(tagValue, Integer.parseInt(tag.substring(tag.indexOf(HALF_WIDTH_DOT) + 1)));
        } else {
            return getFieldValue(code, Integer.parseInt(tag));
        }
    }

    /**
     * 校验EMVCo码的CRC校验码是否正确
     *
     * @param input 输入码
     * @return true：正确
     */
    public static boolean checkCRC16CCITT(String input) {
        // Five characters is the least that leaves at least one content character before the four
        // checksum characters.
        if (input == null || input.length() < 5) {
            return false;
        }

        // The end index -4 counts from the end, so the checksum covers everything before the last
        // four characters, including any CRC tag and length. Both sides are uppercased, so hex
        // case does not matter.
        String content = StringUtils.substring(input, 0, -4),
            checksumOrigin = StringUtils.upperCase(StringUtils.right(input, 4)),
            checksumGenerate = StringUtils.upperCase(generateCRC16CCITTChecksum(content));

        // 对比输入码与计算出校验值，得出校验结果
        return StringUtils.equals(checksumOrigin, checksumGenerate);
    }

    /**
     * 计算crc16-ccitt校验值，即返回的是16进制的字符串
     *
     * @param input 待计算的输入值
     * @return 4位16进制字符串
     */
    private static String generateCRC16CCITTChecksum(String input) {
        // 使用的字符集UTF-8;多项式是固定值0x1021;预设值0xFFFF
        int crc = 0xFFFF,
            polynomial = 0x1021;
        byte[] bytes;

        try {
            bytes = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.warn(LOGGER, e, String.format("[AC_SDK][%s]  generateCRC16CCITTChecksum fail, code=%s",
                LogKeywordConstants.CODE_IDENTIFICATION, input));
            throw new MobileBizException(MobileResultCode.UNKNOWN_EXCEPTION,
                String.format("[AC_SDK] generateCRC16CCITTChecksum fail"));
        }
        // Bits are processed most significant first, with initial value 0xFFFF, polynomial 0x1021
        // and no reflection or final xor. These are the CRC-16/CCITT-FALSE parameters, for which
        // the ASCII text "123456789" gives 29B1.
        for (int length = bytes.length, index = 0;index < length;index++) {
            byte b = bytes[index];

            for (int i = 0; i < 8; i++) {
                // 输入位xor CRC最高位。获取当前B的每一bit位值，取右移(7-i)位后数据的最低位，其余位均为0
                boolean bit = ((b >> (7 - i) & 1) == 1);
                // 获取当前CRC最高位，取右移15位后数据的最低位，其余位均为0
                boolean c15 = ((crc >> 15 & 1) == 1);
                /**
                 * CRC左移一位，并在结果中右边添加0进行补齐（0x1100 << 1=0x2200）；
                     后面对bit和c15的比较会出现左移溢出，故使用一个boolean结果来存储
                 */
                crc <<= 1;

                // 若上一步结果的最高位与输入位不同，则CRC与多项式xor，否则直接得出CRC值
                if (c15 ^ bit) {
                    // Bits above 15 pile up in the int between rounds but never reach the c15
                    // test, which reads bit 15 only.
                    crc ^= polynomial;
                }
            }
        }

        // crc左移会出现1字节溢出的情况，需要把最高位的那个字节去掉
        crc &= 0xffff;

        // 结果转字符串
        return StringUtils.upperCase(StringUtils.leftPad(Integer.toHexString(crc), 4, "0"));
    }

    /**
     * 扩展MAI和非保留模板进行TAG升序合并
     *
     * @param emvCoParseInfo EMVCo码内部模型
     *
     * @return  TreeSet<EMVCoQrField> all tags and unreserved templates info
     */
    public static TreeSet<EMVCoQrField> buildExtendMaiWithUnreservedTemplates(EMVCoParseInfo emvCoParseInfo) {
        // Builds a new set from the extended MAI and unreserved templates, leaving the model's own
        // sets unchanged; null or empty sets are skipped.
        TreeSet<EMVCoQrField> extendMaiWithUnreservedTemplates = new TreeSet<>();
        if (!CollectionUtils.isEmpty(emvCoParseInfo.getExtendMai())) {
            extendMaiWithUnreservedTemplates.addAll(emvCoParseInfo.getExtendMai());
        }
        if (!CollectionUtils.isEmpty(emvCoParseInfo.getUnreservedTemplates())) {
            extendMaiWithUnreservedTemplates.addAll(emvCoParseInfo.getUnreservedTemplates());
        }
        return extendMaiWithUnreservedTemplates;
    }
}
