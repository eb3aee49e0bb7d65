package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Diff column for balance of element declaration.
 */
public class ElemBalanceDiffColumn extends OldNewDiffColumnBase
{
	/**
	 * Constructor
	 *
	 */
	public ElemBalanceDiffColumn(boolean oldNew)
	{
		super(oldNew);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getName()
	 */
	public String getName_sub()
	{
		return "balance";
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getModified(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getModified_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		// Only the first ElementDeclDiffInfo for the declaration is checked. A balance change
		// there takes precedence over whatever the super class would report.
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
		{
			// Retrieve a diff info instance corresponding to the element declaration
			ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo)getFirstDiffInfo(fact, ElementDeclDiffInfo.class);
			// If it was modified, create such info and return
			if(diffInfo != null && diffInfo.isBalanceModified())
				return getModifiedString(diffInfo, "Balance");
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
		// This stays null when the value has no element declaration.
		String balance = null;
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
			balance = fact.getBalance();
		return balance;
	}
}
