/*
 * Exposes an XBRL period instant as an xbrli:instant element node in the XPath 2.0 data model. The
 * date is read from the wrapped Instant on every call. createChildren and getStringValue both go
 * through getDateString, so the text child and the string value always come from the same date.
 * getXWandDataModel returns that same Instant.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * xbrli:instant 要素ノードの実装クラスです
 */
public final class XPath2InstantElemNodeImpl
    extends XPath2InstanceElemNodeBase
{

    /**
     * コンストラクタです
     */
    public XPath2InstantElemNodeImpl(final Node peerNode,
                                     final Instant instant) {
        super(peerNode);
        this.instant = instant;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#createName()
     */
    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "instant");
    }

    /**
     * 子ノードを設定します
     */
    protected List createChildren() {
        final List children = new ArrayList(1);
        final String dateStr = getDateString();
        // A null or empty date gives an element with no children rather than an empty text node.
        if (dateStr != null && dateStr.length() > 0) {
            children.add(new XPath2TextImpl(this, dateStr));
        }
        return children;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getStringValue()
     */
    public String getStringValue()
    {
        return Utils.getNonNullString(getDateString());
    }

    private String getDateString() {
        return instant.getDate();
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceElemNodeBase#getXWandDataModel()
     */
    public Object getXWandDataModel() {
        return instant;
    }


	/**
	 * Set once in the constructor; every value this node reports is read from it.
	 */
	private final Instant instant;

}
