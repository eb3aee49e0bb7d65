/*
 * Exposes the denominator of a fraction item as an xbrli:denominator element node. Its text child
 * and string value both come from the NumericItem's denominator, converted by Utils.toString on
 * each call. getXWandDataModel returns that same NumericItem, which the fraction item node also
 * wraps.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * xbrli:denominator 要素ノードの実装クラスです
 */
public final class XPath2NumericItemDenominatorElemNodeImpl
    extends XPath2InstanceElemNodeBase
{

    /**
     * コンストラクタです
     */
    public XPath2NumericItemDenominatorElemNodeImpl(final Node peerNode,
                                                    final NumericItem item)
    {
        super(peerNode);
        this.item = item;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#createName()
     */
    protected Name createName()
    {
        return createName("http://www.xbrl.org/2003/instance", "denominator");
    }

    /**
     * 子ノードを設定します
     */
    protected List createChildren()
    {
        final List children = new ArrayList(1);
        final String denStr = getDenominatorString();
        // A missing denominator, or an empty converted string, leaves the element without
        // children.
        if (denStr != null && denStr.length() > 0)
        {
            children.add(new XPath2TextImpl(this, denStr));
        }
        return children;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getStringValue()
     */
    public String getStringValue()
    {
        return Utils.getNonNullString(getDenominatorString());
    }

    /**
     * 分母値を取得します
     */
    private String getDenominatorString()
    {
        // getDenominator is checked for null before conversion, so Utils.toString is never called
        // with null here; a null denominator yields null.
        return item.getDenominator() != null ? Utils.toString(item.getDenominator()) : null;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceElemNodeBase#getXWandDataModel()
     */
    public Object getXWandDataModel()
    {
        return item;
    }

    /**
     * 分数 Item
     */
    private final NumericItem item;

}
