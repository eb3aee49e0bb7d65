/*
 * Base for instance search functions; it leaves search to subclasses and is discoverable only
 * under InstanceSearchFunction.TYPE.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

public abstract class AbstractInstanceSearchFunction implements
		InstanceSearchFunction, FunctionProvider {
	/**
	 * Returns null for any other type, compared by reference.
	 */
	public Object getFunction(FunctionType FUNCTION_TYPE) {
		return isFunctionTypeSupported(FUNCTION_TYPE) ? this : null;
	}

	public boolean isFunctionTypeSupported(FunctionType FUNCTION_TYPE) {
		return FUNCTION_TYPE == InstanceSearchFunction.TYPE;
	}
}
