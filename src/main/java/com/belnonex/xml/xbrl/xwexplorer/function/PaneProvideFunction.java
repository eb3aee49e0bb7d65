/*
 * Contract that supplies an EditorPane for a given EditorComponent; providers are located by the
 * TYPE key.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

public interface PaneProvideFunction {
	static final FunctionType TYPE = new FunctionType();

	public EditorPane getPane(EditorComponent ec);
}
