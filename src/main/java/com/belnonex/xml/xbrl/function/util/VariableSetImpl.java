package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.HashMap;
import java.util.Map;

/**
 * VariableSet represents the collection of Name and Variant set.
 * 
 */
@SuppressWarnings("unchecked")
public class VariableSetImpl
	implements VariableSet 
{
	/**
	 * Entries are keyed by Name. Putting the same name again replaces the earlier value.
	 */
	Map variableMap ;

	/* Constructor */
	public VariableSetImpl() {
		variableMap = new HashMap() ;
	}

	/**
	 * Checks whether a value exists for the specified name.
	 */
	public boolean contains( Name name ) {
		return variableMap.containsKey( name ) ;
	}

	/**
	 * Gets the value for the specified name.
	 */
	public Variant getValue(
		Name name,
		Item contextItem,
		ExprContext context )
	throws XPathException
	{
		// An unknown name yields null rather than an error. The context item and context are not
		// used.
		return ( Variant ) variableMap.get ( name ) ;
	}


	/**
	 * Puts the value for the specified name.
	 */
	public void putValue(
		Name name,
		Variant value )
	{
		variableMap.put( name, value ) ;
	}
}
