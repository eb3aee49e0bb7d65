package com.belnonex.xml.xpath2.dm;

/**
  * An <code>Item</code> that may represent a quantity.
**/
interface QuantityItem extends Item {

	/**
	 * Returns <code>true</code> if this value is an <code>AtomicNumericValue</code>
	*/
	boolean isNumeric();

	/**
	* Returns <code>true</code> if this value is a quantity.
	**/
	boolean isQuantity();
	
}
