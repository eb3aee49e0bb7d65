/*
 * Exposes a StaticValueImpl's text as one editable property, with each line break shown as a
 * backslash followed by n.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;

public class StaticValuePropertyModel extends RenderingComponentPropertyModelBase
{
	public StaticValuePropertyModel()
	{
		addSinglePropertyModel(new TextModel());
	}

	public boolean isSupportedObject(Object obj)
	{
		return obj instanceof StaticValueImpl;
	}
	

	private static class TextModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "text";
		}

		public Object getValue(Object obj)
		{
			StaticValueImpl value = (StaticValueImpl)obj;
			// For example, "A", a line break and "B" show as the four characters A, backslash, n,
			// B.
			return value.getValue().replaceAll("\n", "\\\\n");
		}

		public void setValue(Object obj, String valueStr)
		{
			StaticValueImpl value = (StaticValueImpl)obj;
			// Every backslash-n pair becomes a line break, including one the user typed literally.
			value.setValue(valueStr.replaceAll("\\\\n", "\n"));
		}
	}
}
