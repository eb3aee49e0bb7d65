/*
 * Header-axis editor that creates a fresh SelfAxisImpl whenever a new object is requested.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SelfAxisImpl;

public class SelfAxisEditor extends AxisHeaderEditorBase {
	public SelfAxisEditor(RenderingComponentEditorManager manager) {
		super(manager);
	}

	public Object createNewObject() {
		return new SelfAxisImpl();
	}
}
