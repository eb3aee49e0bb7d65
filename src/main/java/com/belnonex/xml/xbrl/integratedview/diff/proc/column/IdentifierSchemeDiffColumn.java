/*
 * Provides the diff table column that shows the scheme of the entity identifier in an item's
 * context, for the old or new side. The value is read through the chain item, context, entity,
 * identifier, and any missing link leaves it null. The Modified text follows the matching chain of
 * diff info objects. A scheme change is reported only when the row's user element was neither
 * added nor removed; otherwise the base class decides.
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
 * Identifier_Scheme列。
 */
public class IdentifierSchemeDiffColumn extends OldNewDiffColumnBase
{
    //------------------------------------------------------------
    // Implement DiffColumn
    //------------------------------------------------------------

    public String getName_sub()
    {
        return MessageCreator.createMessage("dimensiontool.labelIdentifier")
            + " " + MessageCreator.createMessage("integratedviewdiff.labelScheme");
    }

    //------------------------------------------------------------
    // OldNewDiffColumn
    //------------------------------------------------------------

    public IdentifierSchemeDiffColumn(boolean isOld)
    {
        super(isOld);
    }

    //------------------------------------------------------------
    // SingleDiffColumn
    //------------------------------------------------------------

    /*
     * Modified列は、Identifier_Scheme列の場合特殊な扱いをする。
     * SchemeがModifiedでも、UserElementが追加・削除された場合はSchemeの変更として扱わない。
     */
    protected String getModified_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Only Item elements carry a context, so any other user element falls through to the base
        // class.
        UserElement userElement = rowValue.getUserElement();
        if(userElement instanceof Item) {
            Context context = ((Item)userElement).getContext();
            if(context != null) {
                // The diff info is looked up with this side's context and with the context that
                // getContext returns for the opposite side, selected by negating isOld().
                ContextDiffInfo contextDiffInfo
                    = (ContextDiffInfo)getFirstDiffInfo
                        (context, getContext(rowValue, !isOld()), ContextDiffInfo.class);
                // Each step of the diff info chain may be null, and a null at any step leaves
                // identifierDiffInfo null. In that case the base class result is used.
                ContextEntityDiffInfo contextEntityDiffInfo
                    = contextDiffInfo != null ? contextDiffInfo.getEntityDiffInfo() : null;
                IdentifierDiffInfo identifierDiffInfo
                    = contextEntityDiffInfo != null ? contextEntityDiffInfo.getIdentifierDiffInfo() : null;
                if(identifierDiffInfo != null) {
                    if(identifierDiffInfo.isSchemeModified()) {
                        // When the whole user element appears on only one side, a differing scheme
                        // comes from that addition or removal. It is therefore not labelled as a
                        // scheme change, and the base class result is returned instead.
                        if(!isUserElementAddedOrRemoved(valueHandlerManager, rowValue)) {
                            return getModifiedString(identifierDiffInfo, "Scheme");
                        }
                    }
                }
            }
        }

        return super.getModified_sub(valueHandlerManager, rowValue);
    }

    protected String getStringValue_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Stays null for non-Item rows and for contexts lacking an entity or an identifier.
        String strValue = null;

        UserElement userElement = rowValue.getUserElement();
        if(userElement instanceof Item) {
            Context context = ((Item)userElement).getContext();
            ContextEntity contextEntity = context != null ? context.getEntity() : null;
            Identifier identifier = contextEntity != null ? contextEntity.getIdentifier() : null;
            if(identifier != null) {
                // The raw scheme string is shown as stored, with no QName or message formatting.
                strValue = identifier.getScheme();
            }
        }

        return strValue;
    }
}
