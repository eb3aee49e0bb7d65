package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Diff column for period type of element declaration.
 */
public class ElemPeriodTypeDiffColumn extends OldNewDiffColumnBase
{	/**
	 * Constructor
	 *
	 */
	public ElemPeriodTypeDiffColumn(boolean oldNew)
	{
		super(oldNew);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getName()
	 */
	public String getName_sub()
	{
		return "periodType";
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getModified(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getModified_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		// Only the first ElementDeclDiffInfo for the declaration is checked. A period type change
		// there takes precedence over the super class result.
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
		{
			// Retrieve a diff info instance corresponding to the element declaration
			ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo)getFirstDiffInfo(fact, ElementDeclDiffInfo.class);
			// If it was modified, create such info and return
			if(diffInfo != null && diffInfo.isPeriodTypeModified())
				return getModifiedString(diffInfo, "PeriodType");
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
		String periodType = null;
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
			periodType = fact.getPeriodType();
		return periodType;
	}
}
