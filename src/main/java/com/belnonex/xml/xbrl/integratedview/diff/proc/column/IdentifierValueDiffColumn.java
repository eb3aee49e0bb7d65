/*
 * Provides the diff table column that shows the value of the entity identifier in an item's
 * context, for the old or new side. The cell is filled by walking from the item to its context,
 * entity and identifier, and a break anywhere yields null. For the Modified text, the context diff
 * info from both sides is walked down to the identifier's diff info. A value change is reported
 * only if the row's user element was not added or removed; in all other cases the base class
 * supplies the text.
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

/**
 * Identifier_Value列。
 */
public class IdentifierValueDiffColumn extends OldNewDiffColumnBase
{
    //------------------------------------------------------------
    // Implement DiffColumn
    //------------------------------------------------------------

    public String getName_sub()
    {
        return MessageCreator.createMessage("dimensiontool.labelIdentifier")
            + " " + MessageCreator.createMessage("integratedviewdiff.labelValue");
    }

    //------------------------------------------------------------
    // OldNewDiffColumn
    //------------------------------------------------------------

    public IdentifierValueDiffColumn(boolean isOld)
    {
        super(isOld);
    }

    //------------------------------------------------------------
    // SingleDiffColumn
    //------------------------------------------------------------

    /*
     * Modified列は、Identifier_Value列の場合特殊な扱いをする。
     * ValueがModifiedでも、UserElementが追加・削除された場合はValueの変更として扱わない。
     */
    protected String getModified_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Only Item rows can have a context, so other user elements use the base class result.
        UserElement userElement = rowValue.getUserElement();
        if(userElement instanceof Item) {
            Context context = ((Item)userElement).getContext();
            if(context != null) {
                // The second context comes from getContext with the negated isOld() flag, which
                // pairs this side's context with the one from the other side for the diff lookup.
                ContextDiffInfo contextDiffInfo
                    = (ContextDiffInfo)getFirstDiffInfo
                        (context, getContext(rowValue, !isOld()), ContextDiffInfo.class);
                // A null anywhere in the context, entity and identifier diff info chain leads to
                // the base class result below.
                ContextEntityDiffInfo contextEntityDiffInfo
                    = contextDiffInfo != null ? contextDiffInfo.getEntityDiffInfo() : null;
                IdentifierDiffInfo identifierDiffInfo
                    = contextEntityDiffInfo != null ? contextEntityDiffInfo.getIdentifierDiffInfo() : null;
                if(identifierDiffInfo != null) {
                    if(identifierDiffInfo.isValueModified()) {
                        // An added or removed element makes every field differ, so the identifier
                        // value is not reported as modified on its own in that case.
                        if(!isUserElementAddedOrRemoved(valueHandlerManager, rowValue)) {
                            return getModifiedString(identifierDiffInfo, "Value");
                        }
                    }
                }
            }
        }

        return super.getModified_sub(valueHandlerManager, rowValue);
    }

    protected String getStringValue_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Null is returned for non-Item rows or when the context, entity or identifier is missing.
        String strValue = null;

        UserElement userElement = rowValue.getUserElement();
        if(userElement instanceof Item) {
            Context context = ((Item)userElement).getContext();
            ContextEntity contextEntity = context != null ? context.getEntity() : null;
            Identifier identifier = contextEntity != null ? contextEntity.getIdentifier() : null;
            if(identifier != null) {
                // This reads the same Identifier as IdentifierSchemeDiffColumn but takes its value
                // rather than its scheme.
                strValue = identifier.getValue();
            }
        }

        return strValue;
    }
}
