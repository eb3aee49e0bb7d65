/*
 * Value editor whose one addition over ValueEditor is that new objects are empty
 * FormatTitleValueImpl instances.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FormatTitleValueImpl;

public class FormatTitleValueEditor extends ValueEditor {

	public FormatTitleValueEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);
	}

	@Override
	public Object createNewObject() {
		return new FormatTitleValueImpl();
	}
}
