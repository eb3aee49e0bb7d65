/*
 * Sets or clears the fixed flag of a facet through XWandUtils and restores the earlier flag on
 * undo. execute captures the previous value before writing, so undo relies on it having run. Both
 * directions report FACET_FIXED_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * ファセットのfixedを編集した時のコマンドです。
 * 
 */
public class FacetFixedEditCommand extends FacetEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Held as a Boolean, not a boolean, so null can be recorded and passed back to setFixed
     * unchanged.
     */
    private Boolean orgFixed;

    private Boolean newFixed;

    /**
     * FacetFixedEditCommand コンストラクタです。
     * 
     * @param source
     * @param orgModel
     * @param fixed
     */
    public FacetFixedEditCommand(Object source, FacetModel orgModel,
            Boolean fixed) {
        super(source, orgModel);
        // The flag is stored as given, including null, and is only applied when execute runs.
        newFixed = fixed;
    }

    public void execute() throws CommandExecutionException {
        // The facet comes from the model held by the base class. The old flag is read from it
        // before the new one is written.
        Facet facet = m_model.getFacet();
        // 編集前の fixed を取得しておく
        orgFixed = XWandUtils.getFixed(facet);
        // 新しい fixed をセットする
        XWandUtils.setFixed(facet, newFixed);
    }

    public void undo() throws CommandExecutionException {
        // Writes back whatever getFixed returned during execute.
        Facet facet = m_model.getFacet();
        // 編集前の fixed をセットする
        XWandUtils.setFixed(facet, orgFixed);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editFacetFixed");
    }

    /**
     * The same event type is used for execute and undo, since both only change the fixed flag.
     */
    public ModelEventType getExecuteEventType() {
        return FacetModel.FACET_FIXED_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return FacetModel.FACET_FIXED_CHANGED;
    }
}
