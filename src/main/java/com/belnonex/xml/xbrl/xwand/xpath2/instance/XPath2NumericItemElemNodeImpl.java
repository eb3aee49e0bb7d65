/*
 * Represents a numeric XBRL fact as an element node in the XPath 2.0 data model, with one of two
 * shapes chosen by the item's element declaration. Non-fraction items get a single text child
 * holding the specified value. Fraction items instead get xbrli:numerator and xbrli:denominator
 * child elements that wrap the same item. getAtomicValue turns the item's BigDecimal into a
 * decimal atomic value when the schema corpus allows it. createAttributes rebuilds the contextRef,
 * unitRef, precision, decimals, id, nil and user attributes.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 数値 Item 要素ノードの実装クラスです
 */
public final class XPath2NumericItemElemNodeImpl
    extends XPath2ItemElemNodeImpl
{

    /**
     * コンストラクタです
     */
    public XPath2NumericItemElemNodeImpl(final Node peerNode, final NumericItem item)
    {
        super(peerNode, item);
    }

    /**
     * 子ノードを設定します
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getChildren()
     */
    protected List createChildren()
    {
        final NumericItem item = getNumericItem();
        // Non-fraction items expose their lexical value directly; fraction items are split into
        // child elements.
        if (!item.getElementDecl().isFractionItemDecl())
        {
            final List children = new ArrayList(1);
            final String txtValue = item.getSpecifiedValue();
            if (txtValue != null && txtValue.length() > 0)
            {
                children.add(new XPath2TextImpl(this, txtValue));
            }
            return children;
        }
        else
        {
            final List children = new ArrayList(2);
            // Each fraction part is added only when present, so a fraction with no denominator
            // gets just a numerator child.
            if (item.getNumerator() != null)
            {
                children.add(new XPath2NumericItemNumeratorElemNodeImpl(this, item));
            }
            if (item.getDenominator() != null)
            {
                children.add(new XPath2NumericItemDenominatorElemNodeImpl(this, item));
            }
            return children;
        }
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getStringValue()
     */
    public String getStringValue()
    {
        final NumericItem item = getNumericItem();
        if (!item.getElementDecl().isFractionItemDecl())
        {
            // For non-fraction items the string value is the specified text as written, not the
            // parsed BigDecimal.
            return Utils.getNonNullString(item.getSpecifiedValue());
        }
        else
        {
            // Fraction items take the superclass string value rather than a raw specified value.
            return super.getStringValue();
        }
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2ItemElemNodeImpl#getAtomicValue()
     */
    protected AtomicValue getAtomicValue() {
		final BigDecimal value = getNumericItem().getValue();
		// Without a parsed value no atomic value is produced.
		if (value == null) {
			return null;
		}
		final int type = getSimpleType();
		final SchemaCorpus corpus = getSchemaCorpus();
		// A type of -1 or a missing corpus leads to null.
		if (type != -1 && corpus != null) {
			try {
				final int primitiveType =
					corpus.getPrimitiveTypeOfAtomicSimpleType(type);
				// 4: xs:decimal
				final boolean isDecimalValue =
					corpus.getSerialOfType(primitiveType) == 4;
				// A typed value is built only when the primitive type is decimal, such as for a
				// type derived from xs:decimal; any other primitive, such as a string type,
				// returns null.
				if (isDecimalValue) {
					return new AtomicDecimalValue(corpus, type, value);
				} else {
					return null;
				}
			} catch (Exception e) {
				// Any exception while resolving the type is swallowed and treated as having no
				// typed value.
				return null;
			}
		} else {
			return null;
		}
    }
    
    /**
     * 属性ノードを設定します
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getAttributes()
     * @see XPath2DocumentNodeBase#createAttributes()
     */
    protected List createAttributes()
    {
        final NumericItem item = getNumericItem();
        final UserAttrList userAttrs = getUserAttrs(item);
        final int userAttrCount = userAttrs.getLength();
        // Capacity covers six built-in attributes (contextRef, unitRef, precision, decimals, id
        // and xsi:nil) plus the user attributes.
        final List attributes = new ArrayList(6 + userAttrCount);
        final Context context = item.getContext();
        String contextRef = context != null ? context.getId() : null;
        if (contextRef != null && contextRef.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, null, "contextRef", contextRef));
        }
        final Unit unit = item.getUnit();
        // unitRef is the unit's id; it is omitted when the item has no unit or the id is empty.
        String unitRef = unit != null ? unit.getId() : null;
        if (unitRef != null && unitRef.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, null, "unitRef", unitRef));
        }
        // precision and decimals are copied as strings, so the item's lexical form is emitted
        // unchanged; each is skipped when empty.
        final String precision = item.getPrecision();
        if (precision != null && precision.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, null, "precision", precision));
        }
        final String decimals = item.getDecimals();
        if (decimals != null && decimals.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, null, "decimals", decimals));
        }
        final String id = item.getId();
        if (id != null && id.length() > 0)
        {
            attributes.add(new XPath2AttrImpl(this, null, "id", id));
        }
        if (item.isNilSpecified())
        {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/2001/XMLSchema-instance", "nil", String.valueOf(item.isNil())));
        }
        // User attributes come after all the built-in ones, in list order.
        for (int userAttrIndex = 0; userAttrIndex < userAttrCount; userAttrIndex++)
        {
            attributes.add(new XPath2AttrImpl(this, userAttrs.getNamespaceURI(userAttrIndex), userAttrs.getLocalName(userAttrIndex), userAttrs.getValue(userAttrIndex)));
        }
        return attributes;
    }

    /**
     * 数値 Item を取得します
     */
    private NumericItem getNumericItem()
    {
        return (NumericItem) getXWandDataModel();
    }

}
