/*
 * Declares an item as a UserElement that carries a Context and a specified value held as a String,
 * with c_equals and v_equals comparisons that each have a pidMap overload, and a c_asp_equals
 * taking a ComparisonOption.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Map;

public interface Item extends UserElement
{
	public Context getContext();

	public void setContext(Context context);

	public String getSpecifiedValue();

	public void setSpecifiedValue(String value);

	public boolean c_equals(Item item);

	public boolean c_equals(
		Item item, Map pidMap
	);

	public boolean c_asp_equals(
		Item item, ComparisonOption co
	);

	public boolean v_equals(Item item);

	public boolean v_equals(
		Item item, Map pidMap
	);
}
