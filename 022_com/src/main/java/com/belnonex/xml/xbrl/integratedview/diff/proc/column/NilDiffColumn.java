/*
 * Fills the nil column for either the old or the new side of a diff table, and it handles numeric
 * items only.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class NilDiffColumn extends OldNewDiffColumnBase {

	public NilDiffColumn( boolean isForOld) {
		super( isForOld);
	}

	public String getName_sub() {
		return "nil";	    
	}

	/**
	 * Flags a nil change from the item's numeric diff info. Elements that are not numeric, or that
	 * have no nil change, fall back to the base class.
	 */
	@Override
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		UserElement item= value.getUserElement();
		if( item instanceof NumericItem) {
			NumericItemDiffInfo diffInfo= (NumericItemDiffInfo)getFirstDiffInfo( item, NumericItemDiffInfo.class);
			if( diffInfo != null && diffInfo.isNilModified()) {
				return getModifiedString( diffInfo, "Nil");
			}
		}
		return super.getModified_sub( mgr, value);
	}

	/**
	 * Shows "true" for a nil numeric item and null otherwise, so a non-nil numeric item and a
	 * non-numeric element both give a null cell.
	 */
	@Override
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		String result= null;
		UserElement item= value.getUserElement();
		if( item instanceof NumericItem) {
			result= ((NumericItem)item).isNil()? "true": null;
		}
		return result;
	}
}
