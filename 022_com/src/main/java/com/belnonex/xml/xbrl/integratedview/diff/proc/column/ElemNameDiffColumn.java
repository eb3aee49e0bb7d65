package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Diff column for name (QName) of element declaration.
 */
public class ElemNameDiffColumn extends OldNewDiffColumnBase
{
	/**
	 * Constructor
	 *
	 */
	public ElemNameDiffColumn(boolean oldNew)
	{
		super(oldNew);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getName()
	 */
	public String getName_sub()
	{
		return MessageCreator.createMessage("integratedviewdiff.labelName");
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getPreferredWidth()
	 */
	public int getPreferredWidth()
	{
		// This column is narrower than the label columns, which use 250.
		return 120;  // Preferred column width
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getModified(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getModified_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		// Only the first ElementDeclDiffInfo for the declaration is checked. A name change there
		// takes precedence over the super class result.
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
		{
			// Retrieve a diff info instance corresponding to the element declaration
			ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo)getFirstDiffInfo(fact, ElementDeclDiffInfo.class);
			// If it was modified, create such info and return
			if(diffInfo != null && diffInfo.isNameModified())
				return getModifiedString(diffInfo, "Name");
		}
		// If it was not modified, delegate the process to super class
		return super.getModified_sub(valMan, value);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getStringValue_sub(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getStringValue_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		String string = null;
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
		{
			// The header carries the value's preferred label so getElementQName sees the same
			// header state as the label column.
			DefaultElementDeclSheetHeader header = new DefaultElementDeclSheetHeader(fact);
			header.setPreferredLabel(value.getPreferredLabel());
			string = getElementQName(header);
		}
		return string;
	}
}
