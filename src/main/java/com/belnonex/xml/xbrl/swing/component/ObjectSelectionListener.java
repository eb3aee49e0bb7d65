/*
 * Callback receiving the component that reported a selection and the selected object.
 */
package com.belnonex.xml.xbrl.swing.component;

public interface ObjectSelectionListener
	{
	public void objectSelected(Object source,Object selection);
	}
