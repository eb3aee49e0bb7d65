package com.belnonex.xml.xsc;

/**
 * Holds the type information of the simple type when the simple type is validation on the validation of
 * a schema.
 */
public final class SimpleTypeValidationInfo
{
	private ListTypedValue  m_listValue;
	
	public SimpleTypeValidationInfo()
	{
		m_listValue = null;
	}

  void setListTypedValue(ListTypedValue listValue)
  {
  	m_listValue = listValue;
  }
  
  /**
   * Get the TypedValue representing typed values of this SimpleTypeValidationInfo instance.
   * 
   * @return the list value if it is a list, otherwise its first atomic value, or null if there is none.
   */
  public TypedValue getTypedValue()
  {
  	// A list is returned whole; a non-list holder yields only its first atomic value. An unset or
  	// empty holder yields null.
  	if (m_listValue != null) {
  		if (m_listValue.isList())
  			return m_listValue;
  		if (m_listValue.getAtomicValueCount() > 0)
  			return m_listValue.getAtomicValue(0);
  	}
  	return null;
  }
}
