/*
 * Declares one operation that turns a user-element array into a filtered one.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.row;

import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public interface RowFilter {
	public UserElement[] filter(UserElement[] elements);
}
