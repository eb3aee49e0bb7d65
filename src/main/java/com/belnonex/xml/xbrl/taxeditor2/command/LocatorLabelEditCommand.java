/*
 * Changes one locator's label as an undoable step, with both directions reporting
 * LOCATOR_LABEL_CHANGED. execute stores the current label before writing the new one, and undo
 * writes the stored label back. Unlike the role and title commands, an empty string is passed on
 * to setLabel as given.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ロケータ属性変更コマンド
 */
public class LocatorLabelEditCommand extends LocatorEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Filled only by execute, so undo depends on execute having run first.
     */
    private String orgLabel;
    private String newLabel;

    /**
     * ロケータ属性変更コマンド
     * @param owner コマンドオーナ
     * @param locModel ロケータオブジェクトモデル
     * @param label 新規の属性値
     */
    public LocatorLabelEditCommand(Object owner, LocatorModel locModel, String label) {
        super(owner, locModel);
        newLabel = label;
    }

    /**
     * Reading the old label before calling setLabel is what lets undo restore it; swapping the two
     * steps would save the new value.
     */
    public void execute() throws CommandExecutionException {
        //  元の値を保存
        orgLabel = model.getLocator().getLabel();
        //  属性値を新しい値に変更する
        model.getLocator().setLabel(newLabel);
    }

    public void undo() throws CommandExecutionException {
        // 属性値を元に戻す
        model.getLocator().setLabel(orgLabel);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editLocLabel");
    }

    public ModelEventType getExecuteEventType() {
        return LocatorModel.LOCATOR_LABEL_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return LocatorModel.LOCATOR_LABEL_CHANGED;
    }

}
