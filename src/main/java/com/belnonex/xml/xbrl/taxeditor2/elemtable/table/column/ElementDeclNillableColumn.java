/*
 * Presents an element declaration's nillable flag as a Boolean table column and turns cell edits
 * into commands instead of changing the declaration itself. setValue compares the edit with the
 * current flag and, only when they differ, wraps the declaration in an ElementDeclModel and hands
 * an ElementNillableEditCommand to fireExecutionRequested.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNillableEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclNillableColumn extends ElementDeclListCommandTableColumn
{
	//----------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------
	public ElementDeclNillableColumn()
	{
		super();
	}


	//----------------------------------------------------------------------------------
	// Member Methods
	//----------------------------------------------------------------------------------
	public String getColumnName()
	{
		return "Nillable";
	}

	public Class getColumnClass()
	{
		return Boolean.class;
	}

	public Object getValue(ElementDecl cellObject)
	{
		return cellObject.isNillable()? Boolean.TRUE: Boolean.FALSE;
	}

	public void setValue(Object obj, ElementDecl cellObject)
	{
		String decl_nillable = Boolean.toString(cellObject.isNillable());

		String str = getValueAsString(obj);
		// A null edit counts as false, so clearing the cell of a nillable declaration yields a
		// command, while on a non-nillable one nothing happens.
		if (str == null) str = Boolean.FALSE.toString();

		// The flag and the edit are compared as text ignoring case, so an edit of "TRUE" on a
		// nillable declaration issues no command.
		if (decl_nillable.equalsIgnoreCase(str)) return;

		ElementDeclModel cellObjectModel = new ElementDeclModel(cellObject);

		Command cmd = new ElementNillableEditCommand(this, cellObjectModel, str);
		fireExecutionRequested(this, cmd);
	}//end setValue()

} //end end class
