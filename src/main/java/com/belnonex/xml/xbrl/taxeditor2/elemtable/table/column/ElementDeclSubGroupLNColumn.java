/*
 * Shows an element declaration's substitution group local name as a text column with a preferred
 * width of 128. Edits are not applied directly: setValue checks the new text against the
 * declaration's current local name and, only when XWandUtils.s_equals2 reports them different,
 * wraps the declaration in an ElementDeclModel and passes an ElementSubGroupLNEditCommand to
 * fireExecutionRequested.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementSubGroupLNEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclSubGroupLNColumn extends ElementDeclListCommandTableColumn
{
	//----------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------
	public ElementDeclSubGroupLNColumn()
	{
		super();
	}


	//----------------------------------------------------------------------------------
	// Member Methods
	//----------------------------------------------------------------------------------
	public String getColumnName()
	{
		return "Sub. Group Local Name";
	}

	public Class getColumnClass()
	{
		return String.class;
	}

	public int getPreferredWidth()
	{
		return 128;
	}

	public Object getValue(ElementDecl cellObject)
	{
		return cellObject.getSubstitutionGroupLocalName();
	}

	public void setValue(Object obj, ElementDecl cellObject)
	{
		String decl_subGroupLN = cellObject.getSubstitutionGroupLocalName();
		String edit_subGroupLN = getValueAsString(obj);
		// Returning here on an unchanged value keeps a no-op edit from issuing a command.
		if (XWandUtils.s_equals2(decl_subGroupLN, edit_subGroupLN)) return;

		ElementDeclModel cellObjectModel = new ElementDeclModel(cellObject);

		// The edited text goes to the command exactly as getValueAsString returned it, with no
		// default put in for null, unlike the nillable column.
		Command cmd = new ElementSubGroupLNEditCommand(this, cellObjectModel, edit_subGroupLN);
		fireExecutionRequested(this, cmd);
	}//end setValue()

}//end class
