/*
 * Fills the entity identifier value column for either the old or the new side of a diff table. The
 * cell text comes from the identifier reached through the item's context and entity. The modified
 * marker comes from the identifier diff info reached through the context's diff info. Each step in
 * both chains is null-checked, so a missing step gives null or the base-class result.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class IdentifierValueDiffColumn extends OldNewDiffColumnBase {

	public IdentifierValueDiffColumn( boolean isForOld) {
		super( isForOld);
	}

	public String getName_sub() {
		// The header is the localized identifier label and value label, separated by a space.
		return MessageCreator.createMessage( "dimensiontool.labelIdentifier")+ " "+ MessageCreator.createMessage( "integratedviewdiff.labelValue");
	}

	/**
	 * A value change is marked only for an Item with a context whose element is not itself added
	 * or removed. In every other case the base class decides, for example a fact that is entirely
	 * new.
	 */
	@Override
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		UserElement instItem= value.getUserElement();

		if( instItem instanceof Item && ((Item)instItem).getContext() != null) {
			ContextDiffInfo diffInfo= (ContextDiffInfo)getFirstDiffInfo( ((Item)instItem).getContext(), ContextDiffInfo.class);
			ContextEntityDiffInfo entityDiff= (diffInfo != null)? diffInfo.getEntityDiffInfo(): null;
			IdentifierDiffInfo identifierDiff= (entityDiff != null)? entityDiff.getIdentifierDiffInfo(): null;
			if( identifierDiff != null && identifierDiff.isValueModified() && ! isUserElementAddedOrRemoved( mgr, value)) {
				return getModifiedString( identifierDiff, "Value"); 
			}
		}

		return super.getModified_sub( mgr, value);
	}

	/**
	 * Returns the identifier's value text, or null when the element is not an Item or when its
	 * context, entity or identifier is absent.
	 */
	@Override
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		String result= null;
		UserElement instItem= value.getUserElement();

		if( instItem instanceof Item) {
			Context context= ((Item)instItem).getContext();
			ContextEntity instEntity= (context != null)? context.getEntity(): null;
			Identifier instIdentifier= (instEntity != null)? instEntity.getIdentifier(): null;
			if( instIdentifier != null) {
				result= instIdentifier.getValue();
			}
		}
		return result;
	}
}
