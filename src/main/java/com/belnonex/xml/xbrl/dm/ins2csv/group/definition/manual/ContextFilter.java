/*
 * Contract for a test of whether a context is accepted, with initialize and dispose hooks tied to
 * an instance.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface ContextFilter {
	
	void initialize(Instance ins);
	
	void dispose();
	
	boolean accept(Context context);

}
