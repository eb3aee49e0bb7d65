/*
 * Exposes the end date of a duration period as an XPath2 endDate element in the XBRL 2003 instance
 * namespace. The date string is read from the duration each time it is needed, both for the single
 * text child and for the string value, so the two agree.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

public final class XPath2EndDateElemNodeImpl  extends XPath2InstanceElemNodeBase {

    private final Duration duration;

    public XPath2EndDateElemNodeImpl(Node parent, Duration duration) {
        super(parent);
        this.duration = duration;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "endDate");
    }

    /**
     * A null or empty end date gives no text child at all, rather than an empty text node.
     */
    protected List createChildren() {
        List ret = new ArrayList(1);

        String endDate = endDate();
        if (endDate != null && endDate.length() > 0) {
            ret.add(new XPath2TextImpl(this, endDate));
        }

        return ret;
    }

    /**
     * Overrides the base concatenation of children and returns the end date directly, with null
     * turned into a non-null string by Utils.getNonNullString.
     */
    public String getStringValue() {
        return Utils.getNonNullString(endDate());
    }

    private String endDate() {
        return duration.getEndDate();
    }

    public Object getXWandDataModel() {
        return duration;
    }
}
