/*
 * Holds eleven boolean switches passed to the comparison methods of contexts, segments, scenarios,
 * items and user elements, and to Instance's equivalence and duplicate methods. The no-arg
 * constructor sets the defaults, and the copy constructor copies every field directly. equals and
 * hashCode both cover all eleven fields, so two options with the same settings compare equal and
 * hash alike. Because the setters change fields that feed hashCode, an option used as a hash key
 * must not be changed afterwards.
 */
package com.belnonex.xml.xbrl.xwand.instance;

public class ComparisonOption
{
	private boolean	m_dimCon;
	private boolean	m_dimOrder;
	private boolean	m_nonDim;
	private boolean	m_nonDimOrder;
	private boolean	m_preDec;
	private boolean	m_idAttr;
	private boolean	m_nilAttr;
	private boolean	m_langAttr;
	private boolean	m_otherAttrs;
	private boolean	m_itemValue;
	private boolean m_parent;

	public ComparisonOption()
	{
		// Seven switches start true and four start false: both order switches, the id switch and
		// the item-value switch are off.
		m_dimCon		= true;
		m_dimOrder		= false;
		m_nonDim		= true;
		m_nonDimOrder	= false;
		m_preDec		= true;
		m_idAttr		= false;
		m_nilAttr		= true;
		m_langAttr		= true;
		m_otherAttrs	= true;
		m_itemValue		= false;
		m_parent		= true;
	}

	/**
	 * Reads co's private fields directly, which Java allows within the same class; a null co
	 * raises NullPointerException.
	 */
	public ComparisonOption(ComparisonOption co)
	{
		m_dimCon		= co.m_dimCon;
		m_dimOrder		= co.m_dimOrder;
		m_nonDim		= co.m_nonDim;
		m_nonDimOrder	= co.m_nonDimOrder;
		m_preDec		= co.m_preDec;
		m_idAttr		= co.m_idAttr;
		m_nilAttr		= co.m_nilAttr;
		m_langAttr		= co.m_langAttr;
		m_otherAttrs	= co.m_otherAttrs;
		m_itemValue		= co.m_itemValue;
		m_parent		= co.m_parent;
	}

	public boolean isDimensionContainerUsed()
	{
		return m_dimCon;
	}

	public void setDimensionContainerUsed(boolean dimCon)
	{
		m_dimCon = dimCon;
	}

	public boolean isDimensionElementOrderUsed()
	{
		return m_dimOrder;
	}

	public void setDimensionElementOrderUsed(boolean dimOrder)
	{
		m_dimOrder = dimOrder;
	}

	public boolean isNonDimensionElementUsed()
	{
		return m_nonDim;
	}

	public void setNonDimensionElementUsed(boolean nonDim)
	{
		m_nonDim = nonDim;
	}

	public boolean isNonDimensionElementOrderUsed()
	{
		return m_nonDimOrder;
	}

	public void setNonDimensionElementOrderUsed(boolean nonDimOrder)
	{
		m_nonDimOrder = nonDimOrder;
	}

	public boolean isPrecisionDecimalsUsed()
	{
		return m_preDec;
	}

	public void setPrecisionDecimalsUsed(boolean preDec)
	{
		m_preDec = preDec;
	}

	public boolean isIDAttributeUsed()
	{
		return m_idAttr;
	}

	public void setIDAttributeUsed(boolean idAttr)
	{
		m_idAttr = idAttr;
	}

	public boolean isNilAttributeUsed()
	{
		return m_nilAttr;
	}

	public void setNilAttributeUsed(boolean nilAttr)
	{
		m_nilAttr = nilAttr;
	}

	public boolean isLangAttributeUsed()
	{
		return m_langAttr;
	}

	public void setLangAttributeUsed(boolean langAttr)
	{
		m_langAttr = langAttr;
	}

	public boolean isOtherAttributesUsed()
	{
		return m_otherAttrs;
	}

	public void setOtherAttributesUsed(boolean otherAttrs)
	{
		m_otherAttrs = otherAttrs;
	}

	public boolean isItemValueUsed()
	{
		return m_itemValue;
	}

	public void setItemValueUsed(boolean itemValue)
	{
		m_itemValue = itemValue;
	}

	public boolean isParentUsed()
	{
		return m_parent;
	}

	public void setParentUsed(boolean parent)
	{
		this.m_parent = parent;
	}

	@Override
	public int hashCode()
	{
		// A fold with multiplier 31 in which each flag contributes 1231 for true or 1237 for
		// false, the values Boolean.hashCode uses. With every flag false, the first step gives 31
		// * 1 + 1237 = 1268. The int arithmetic wraps on overflow, so the result may be negative.
		final int prime = 31;
		int result = 1;
		// The fields are folded in the same order equals checks them; reordering would change the
		// hash values but not their agreement with equals.
		result = prime * result + (m_dimCon ? 1231 : 1237);
		result = prime * result + (m_dimOrder ? 1231 : 1237);
		result = prime * result + (m_idAttr ? 1231 : 1237);
		result = prime * result + (m_itemValue ? 1231 : 1237);
		result = prime * result + (m_parent ? 1231 : 1237);
		result = prime * result + (m_langAttr ? 1231 : 1237);
		result = prime * result + (m_nilAttr ? 1231 : 1237);
		result = prime * result + (m_nonDim ? 1231 : 1237);
		result = prime * result + (m_nonDimOrder ? 1231 : 1237);
		result = prime * result + (m_otherAttrs ? 1231 : 1237);
		result = prime * result + (m_preDec ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring an exact class match means a subclass instance never equals a plain
		// ComparisonOption, even when all its flags are identical.
		if (getClass() != obj.getClass())
			return false;
		ComparisonOption other = (ComparisonOption) obj;
		if (m_dimCon != other.m_dimCon)
			return false;
		if (m_dimOrder != other.m_dimOrder)
			return false;
		if (m_idAttr != other.m_idAttr)
			return false;
		if (m_itemValue != other.m_itemValue)
			return false;
		if (m_parent != other.m_parent)
			return false;
		if (m_langAttr != other.m_langAttr)
			return false;
		if (m_nilAttr != other.m_nilAttr)
			return false;
		if (m_nonDim != other.m_nonDim)
			return false;
		if (m_nonDimOrder != other.m_nonDimOrder)
			return false;
		if (m_otherAttrs != other.m_otherAttrs)
			return false;
		if (m_preDec != other.m_preDec)
			return false;
		return true;
	}
}
