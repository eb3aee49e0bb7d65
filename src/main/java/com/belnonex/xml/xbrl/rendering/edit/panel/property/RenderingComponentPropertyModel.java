/*
 * Defines how a property editor lists, reads and writes the named properties of one kind of
 * rendering object, by position or by name, and how it opens an optional per-property editing
 * dialog.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.rendering.edit.panel.edit.RenderingComponentEditorManager;

import java.awt.Component;

public interface RenderingComponentPropertyModel
{
	public boolean isSupportedObject(Object obj);
	public int getPropertyCount();
	public String getPropertyName(int index);
	public Object getPropertyValue(Object obj, int index);
	public Object getPropertyValue(Object obj, String name);
	public void setPropertyValue(Object obj, String name, Object value);
	public void setPropertyValue(Object obj, int index, Object value);
	public boolean hasEditDialog(int index);
	public void editWithDialog(Component parentComp, RenderingComponentEditorManager manager, Object targetObj, int index);
}
