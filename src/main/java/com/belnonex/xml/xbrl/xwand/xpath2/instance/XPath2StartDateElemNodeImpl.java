/*
 * Presents the start date of a duration period as a startDate element in the XBRL instance
 * namespace. The element has a single text child holding the date string. Both that child and the
 * string value are read from the Duration each time they are needed.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance文書用startDate要素ノード。
 */
public final class XPath2StartDateElemNodeImpl extends XPath2InstanceElemNodeBase {
    private final Duration duration;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param duration 期間
     */
    public XPath2StartDateElemNodeImpl(final Node parent,
                                              final Duration duration) {
        super(parent);
        this.duration = duration;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "startDate");
    }

    /**
     * The capacity is 1 because there is at most one text child.
     */
    protected List createChildren() {
        final List children = new ArrayList(1);

        // 子ノードとしてテキストノードを1つ作成。
        final String startDate = getStartDate();
        // A null or empty start date produces an element with no children instead of an empty text
        // node.
        if (startDate != null && startDate.length() > 0)
            children.add(new XPath2TextImpl(this, startDate));

        return children;
    }

    /**
     * The string value is read straight from the Duration through Utils.getNonNullString, not
     * assembled from the child nodes.
     */
    public String getStringValue() {
        return Utils.getNonNullString(getStartDate());
    }

    private String getStartDate() {
        return duration.getStartDate();
    }

    /**
     * Returns the whole Duration, so end-date data is reachable from this node too.
     */
    public Object getXWandDataModel() {
        return duration;
    }
}
