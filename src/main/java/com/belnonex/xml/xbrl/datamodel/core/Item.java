package com.belnonex.xml.xbrl.datamodel.core;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Value;

import java.util.Enumeration;

/**
* This interface is the model of element definition declaring item-type in
* elements of a DTS.
*/
public interface Item extends XBRLElement {
	
	/** debit. */
	public static final String BALANCE_DEBIT = "debit";
	
	/** credit. */
	public static final String BALANCE_CREDIT = "credit";
	
	/** stock. */
	public static final String STOCK_FLOW_STOCK = "stock";
	
	/** flow. */
	public static final String STOCK_FLOW_FLOW = "flow";


	/** This represents "monetary item type". */
	public static final String TYPE_MONETARY_ITEM = "monetaryItemType";


	/** This represents "shares item type". */
	public static final String TYPE_SHARES_ITEM = "sharesItemType";


	/** This represents "decimal item type". */
	public static final String TYPE_DECIMAL_ITEM = "decimalItemType";


	/**
	* This represents "string item type".
	*/
	public static final String TYPE_STRING_ITEM = "stringItemType";


	/** This represents "URI item type". */
	public static final String TYPE_URI_ITEM = "uriItemType";


	/**
	* This represents "date time item type".
	*/
	public static final String TYPE_DATE_TIME_ITEM = "dateTimeItemType";


	/**
	* This sets the datatype QName with localname and namespaceUri to the
	* datatype.
	* It also set "itemType", "base", "memberItemType" attribute (depending
	* on datatype).
	* 
	*/
	public void setType(String localName, String namespaceUri);


	/**
	* This method gets the balance.
	* 
	*/
	public String getBalance();



	/**
	* This method sets the balance.
	* 
	*/
	public void setBalance(String balance);


	/**
	* This method gets stockflow.
	* 
	*/
	public String getStockFlow();


	/**
	* This method sets stockflow.
	* 
	*/
	public void setStockFlow(String type);


	/**
	* This set abstract to this element.
	* 
	*/
	public void setAbstract(boolean isAbstract);
	
	/**
	* This method gets an enumeration of instance contexts.
	* 
	*/
	public Enumeration getContexts();



	/**
	* This method gets an enumeration of xpath.
	* 
	*/
	public Enumeration getXPaths(Context context);


	/**
	* This method gets an enumeration of values.
	* 
	*/
	public Enumeration getValues(Context context, String xpath);


	/**
	* This method adds a value.
	* 
	*/
	public boolean addValue(Context context, String xpathExpr, Value value);


	/**
	* This removes value.
	* 
	*/
	public boolean removeValue(Context context, String xpath, Value value);


	/**
	 * Creates a Value for the given type code. The code's meaning is defined by the
	 * implementation.
	 */
	public Value createValue(short type);
	
	
	/**
	 * Clears the instance-side data held by this item. The declaration itself stays: name, type,
	 * balance, stock/flow and abstract.
	 */
	public void clearInstance();                                   
}
