/*
 * Contract with a single search method that takes and returns string arrays, found under TYPE.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

public interface InstanceSearchFunction {

	static final FunctionType TYPE = new FunctionType();

	public String[] search(String[] cells);
}
