/*
 * Mutable bean holding three tag strings (tag, secTag, thiTag) and a rule string, with a
 * reflection-based toString. No method checks or combines the values; each one is set and read
 * independently.
 */
package sdk.code.model.rule;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AccurateTagRule {

    /**
     * Field serialVersionUID: serialVersionUID
     */
    private static final long serialVersionUID = -5618735990291108318L;

    private String            tag;

    private String            secTag;

    private String            thiTag;

    private String            rule;

    /**
     * Builds its text by reflection over the instance fields and skips the static
     * serialVersionUID. For example, with only tag set to "a", the output is
     * AccurateTagRule[tag=a,secTag=<null>,thiTag=<null>,rule=<null>].
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSecTag() {
        return secTag;
    }

    public void setSecTag(String secTag) {
        this.secTag = secTag;
    }

    public String getThiTag() {
        return thiTag;
    }

    public void setThiTag(String thiTag) {
        this.thiTag = thiTag;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
