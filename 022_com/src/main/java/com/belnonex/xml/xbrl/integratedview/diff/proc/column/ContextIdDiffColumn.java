/*
 * Shows the context id of an Item's context as a diff column and flags it when the id changed.
 * getStringValue_sub reads the id only for Items that have a context; other rows yield null, which
 * the base class turns into an empty cell. getModified_sub asks the diff marks for the context's
 * ContextDiffInfo and builds an "Id" modification string. Every other case is left to the
 * superclass.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class ContextIdDiffColumn extends OldNewDiffColumnBase {

    public ContextIdDiffColumn(boolean isRev) {

        super(isRev);
    }

    public String getName_sub() {
        
        return MessageCreator.createMessage("integratedviewdiff.labelContextId");
    }

    protected String getStringValue_sub(ValueHandlerManager val_
                                      , InstanceSheetValue sheet) {

        String ret = null;
        UserElement elem = sheet.getUserElement();

        // The instanceof and null checks mean that non-item elements, context-less items and rows
        // with no user element all produce null.
        if (elem instanceof Item && ((Item) elem).getContext() != null) {
            ret = ((Item) elem).getContext().getId();
        }

        return ret;
    }

    protected String getModified_sub(ValueHandlerManager val_
                                   , InstanceSheetValue sheet) {

        UserElement elem = sheet.getUserElement();

        if (elem instanceof Item 
            && (((Item) elem).getContext()) != null) {

            ContextDiffInfo info = (ContextDiffInfo) getFirstDiffInfo(((Item) elem).getContext(), ContextDiffInfo.class);
            // An id change is reported only when the item itself is not wholly added or removed,
            // so a new or deleted item does not also show a context-id change.
            if (info != null
                    && info.isIdModified()
                    && !isUserElementAddedOrRemoved(val_, sheet)) {
                return getModifiedString(info, "Id");
            }
        }

        return super.getModified_sub(val_, sheet);
    }

}
