/*
 * Declares the conceptBalance filter, which holds a balance attribute string (debit, credit or
 * none per the constants), with isBalanceSpecified telling whether it is present.
 */
package com.belnonex.xml.xbrl.filter.model.concept;

public interface FLConceptBalanceFilter extends FLConceptFilter {

	public static final String ELEMENT_LOCAL_NAME = "conceptBalance";
	public static final String ATTRIBUTE_BALANCE_LOCAL_NAME = "balance";

	public static final String BALANCE_VALUE_DEBIT = "debit";
	public static final String BALANCE_VALUE_CREDIT = "credit";
	public static final String BALANCE_VALUE_NONE = "none";

	public String getBalance();

	public void setBalance(String balance);

	public boolean isBalanceSpecified();

}
