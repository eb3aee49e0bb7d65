/*
 * Pairs a display name with an Item fact. Both are stored exactly as passed and have no setters.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.xwand.instance.Item;

public class ConsistencyAssertionFact {
	private String factName;
	private Item fact;

	public ConsistencyAssertionFact(String factName,Item fact){
		super();
		this.factName = factName;
		this.fact = fact;
	}

	public Item getFact(){
		return fact;
	}
	public String getFactName(){
		return factName;
	}
}
