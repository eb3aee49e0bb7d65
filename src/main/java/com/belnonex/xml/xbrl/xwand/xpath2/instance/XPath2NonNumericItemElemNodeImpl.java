/*
 * Turns a non-numeric XBRL fact into an element node. Its single text child and its string value
 * are the item's specified value. Its attributes are built from the item's context, id, language,
 * nil flag and user attributes. The item is passed to the superclass constructor and is cast back
 * from getXWandDataModel whenever it is needed.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 非数値 Item 要素ノードの実装クラスです
 */
public final class XPath2NonNumericItemElemNodeImpl
    extends XPath2ItemElemNodeImpl
{

    /**
     * コンストラクタです
     */
    public XPath2NonNumericItemElemNodeImpl(final Node peerNode, final NonNumericItem item)
    {
        super(peerNode, item);
    }

    /**
     * 子ノードを設定します
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getChildren()
     */
    protected List createChildren()
    {
        final List children = new ArrayList(1);
        final String txtValue = getSpecifiedValue();
        // A null or empty value gives an element with no children.
        if (txtValue != null && txtValue.length() > 0)
        {
            children.add(new XPath2TextImpl(this, txtValue));
        }
        return children;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getStringValue()
     */
    public String getStringValue()
    {
        return Utils.getNonNullString(getSpecifiedValue());
    }

    /**
     * 非数値 Item の値を取得します
     */
    private String getSpecifiedValue()
    {
        return getNonNumericItem().getSpecifiedValue();
    }

    /**
     * 属性ノードを設定します
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getAttributes()
     * @see XPath2DocumentNodeBase#createAttributes()
     */
    protected List createAttributes()
    {
        final NonNumericItem item = getNonNumericItem();
        final UserAttrList userAttrs = getUserAttrs(item);
        final int userAttrCount = userAttrs.getLength();
        // Capacity covers the four built-in attributes (contextRef, id, xml:lang and xsi:nil) plus
        // one for each user attribute.
        final List attributes = new ArrayList(4 + userAttrCount);
        final Context context = item.getContext();
        // contextRef carries the context's id; it is omitted when there is no context or the id is
        // empty.
        String contextRef = context != null ? context.getId() : null;
        if (contextRef != null && contextRef.length() > 0)
        {
            // A null namespace puts contextRef, and id below, in no namespace as unprefixed
            // attributes.
            attributes.add(new XPath2AttrImpl(this, null, "contextRef", contextRef));
        }
        final String id = item.getId();
        if (id != null && id.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, null, "id", id));
        }
        final String lang = item.getLanguage();
        if (lang != null && lang.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/XML/1998/namespace", "lang", lang));
        }
        // xsi:nil is written only when nil was explicitly specified, and then as "true" or "false"
        // from isNil.
        if (item.isNilSpecified())
        {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/2001/XMLSchema-instance", "nil", String.valueOf(item.isNil())));
        }
        // User attributes are appended last, in list order, after all the built-in ones.
        for (int userAttrIndex = 0; userAttrIndex < userAttrCount; userAttrIndex++)
        {
            attributes.add(new XPath2AttrImpl(this, userAttrs.getNamespaceURI(userAttrIndex), userAttrs.getLocalName(userAttrIndex), userAttrs.getValue(userAttrIndex)));
        }
        return attributes;
    }

    /**
     * 非数値 Item を取得します
     */
    private NonNumericItem getNonNumericItem()
    {
        return (NonNumericItem) getXWandDataModel();
    }

}
