/*
 * Base for drop-target functions: it is enabled for any component, refuses non-existent files, and
 * exposes itself only when asked for DropTargetFunction.TYPE.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

public abstract class AbstractDropTargetFunction implements DropTargetFunction,
		FunctionProvider {

	public boolean isFunctionEnabled(EditorComponent component) {
		return true;
	}

	public boolean operateNonExistentFiles() {
		return false;
	}

	/**
	 * Returns this object for the supported type and null otherwise; types are matched by
	 * reference identity.
	 */
	public Object getFunction(FunctionType FUNCTION_TYPE) {
		return isFunctionTypeSupported(FUNCTION_TYPE) ? this : null;
	}

	public boolean isFunctionTypeSupported(FunctionType FUNCTION_TYPE) {
		return FUNCTION_TYPE == DropTargetFunction.TYPE;
	}

}
