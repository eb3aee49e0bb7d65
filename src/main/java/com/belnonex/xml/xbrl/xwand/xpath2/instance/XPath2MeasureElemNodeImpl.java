/*
 * Presents a unit's measure as an xbrli:measure element whose text is the measure's QName. The
 * QName is rebuilt from the Measure's namespace URI and local name, using the prefix the instance
 * maps to that URI. createChildren and getStringValue share getMeasureName, so the text child and
 * the string value match.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * xbrli:measure 要素ノードの実装クラスです
 */
public final class XPath2MeasureElemNodeImpl
    extends XPath2InstanceElemNodeBase
{

    /**
     * コンストラクタです
     */
    public XPath2MeasureElemNodeImpl(final Node peerNode,
                                     final Measure measure)
    {
        super(peerNode);
        this.measure = measure;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#createName()
     */
    protected Name createName()
    {
        return createName("http://www.xbrl.org/2003/instance", "measure");
    }

    /**
     * 子ノードを設定します
     */
    protected List createChildren()
    {
        final List children = new ArrayList(1);
        final String nameStr = getMeasureName();
        if (nameStr != null && nameStr.length() > 0)
        {
            children.add(new XPath2TextImpl(this, nameStr));
        }
        return children;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getStringValue()
     */
    public String getStringValue()
    {
        return Utils.getNonNullString(getMeasureName());
    }

    /**
     * Measure名称 (QName) を取得します
     */
    private String getMeasureName()
    {
        final String uri = measure.getNamespaceURI();
        final String localName = measure.getLocalName();
        // The prefix lookup is skipped when the URI is null, so getNamespacePrefix is never called
        // with null.
        final String prefix = uri != null ? getInstance().getNamespacePrefix(uri) : null;
        String name = null;
        // With no local name the result stays null and the node gets no text child. With prefix
        // "iso4217" and local name "JPY" the text is "iso4217:JPY"; with a null or empty prefix it
        // is just "JPY".
        if (localName != null && localName.length() > 0)
        {
            if (prefix != null && prefix.length() > 0)
            {
                name = prefix + ":" + localName;
            }
            else
            {
                name = localName;
            }
        }
        return name;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceElemNodeBase#getXWandDataModel()
     */
    public Object getXWandDataModel()
    {
        return measure;
    }

    /**
     * Measure
     */
    private final Measure measure;

}
