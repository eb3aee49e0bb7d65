/*
 * Presents a parsed UserElement as a streaming component together with its streaming context,
 * unit, footnote link list and tuple path. Name and identity reads go straight to the element. The
 * value and language getters branch on its element type code and cast to NonNumericItem or
 * NumericItem to read those values.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STComponent;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STContext;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STFootnoteLinkList;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STUnit;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STUserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;

public class STUserElementImpl implements STUserElement
{
	private UserElement               m_userElem;	
	private STContext                 m_stContext;
	private STUnit                    m_stUnit;
	private STFootnoteLinkList        m_stRelList;	
	private String                    m_tuplePath;	
	
	public STUserElementImpl(UserElement userElem, STContext stContext, STUnit stUnit,
			STFootnoteLinkList stRelList, String tuplePath)
	{
		// Only the element and the footnote link list are required; context, unit and tuple path
		// may be null and are returned as given.
		if (userElem == null || stRelList == null)
			throw new NullPointerException();
		m_userElem = userElem;
		m_stContext = stContext;
		m_stUnit = stUnit;
		m_stRelList = stRelList;
		m_tuplePath = tuplePath;
	}

	@Override
	public short getComponentType()
	{
		// component type code of a user element
		return STComponent.COMPONENT_TYPE_USER_ELEMENT; 
	}

	@Override
	public ElementDecl getElementDecl()
	{
		return m_userElem.getElementDecl();
	}

	@Override
	public String getId()
	{
		return m_userElem.getId();
	}

	@Override
	public String getName()
	{
		return m_userElem.getName();
	}

	@Override
	public String getNamespace()
	{
		return m_userElem.getNamespace();
	}

	@Override
	public String getPrefix()
	{
		return m_userElem.getPrefix();
	}

	// element types: 2 numeric item, 3 non-numeric item, 4 tuple
	@Override
	public boolean isTuple()
	{
		return m_userElem.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE;
	}

	@Override
	public boolean isNumericItem()
	{
		return m_userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM;
	}

	@Override
	public boolean isNonNumericItem()
	{
		return m_userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM;
	}

	@Override
	public STContext getContext()
	{
		return m_stContext;
	}

	@Override
	public STUnit getUnit()
	{
		return m_stUnit;
	}

	@Override
	public String getSpecifiedValue()
	{
		// A tuple holds no value of its own, so null is returned before any cast is tried.
		if (isTuple())
			return null;
		if (isNonNumericItem())
			return ((NonNumericItem)m_userElem).getSpecifiedValue();
		if (isNumericItem())
		{
			NumericItem wk = (NumericItem)m_userElem;
			// A numeric value given as a fraction is rebuilt as text: the numerator, a slash, then
			// the denominator, each rendered by Utils.toString.
			if (!wk.isFractionSpecified())
				return wk.getSpecifiedValue();
			else
			{
				BigDecimal denominator = wk.getDenominator();
				BigDecimal numerator = wk.getNumerator();
				return Utils.toString(numerator) + "/" + Utils.toString(denominator);
			}
		}
		// Reached only for an element type outside the three checked above.
		return null;
	}

	@Override
	public String getLanguage()
	{
		// Only non-numeric items carry a language; numeric items and tuples give null.
		if (isNonNumericItem())
			return ((NonNumericItem)m_userElem).getLanguage();
		return null;
	}

	@Override
	public STFootnoteLinkList getFootnoteLinkList()
	{
		// Never null, since the constructor rejects a null list.
		return m_stRelList;
	}

	@Override
	public String getTuplePath()
	{
		return m_tuplePath;
	}

	@Override
	public UserAttrList getUserAttrs()
	{
		return m_userElem.getUserAttrs();
	}
}
