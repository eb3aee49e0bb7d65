/*
 * Changes one locator's title as an undoable step, with both directions reporting
 * LOCATOR_TITLE_CHANGED. The constructor turns an empty title into null. execute stores the
 * current title before writing the new one, and undo writes the stored title back.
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
public class LocatorTitleEditCommand extends LocatorEditCommandBase {

    static {
        // Registers the editor resource bundle so getDescription's message key can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Filled only by execute, so undo depends on execute having run first.
     */
    private String orgTitle;
    private String newTitle;

    /**
     * ロケータ属性変更コマンド
     * @param owner コマンドオーナ
     * @param locModel ロケータオブジェクトモデル
     * @param title 新規の属性値
     */
    public LocatorTitleEditCommand(Object owner, LocatorModel locModel, String title) {
        super(owner, locModel);
        // An empty string becomes null, while other values are kept: "" gives null, and "Sales"
        // stays "Sales".
        newTitle =( title !=null )&& (title .length() <=0 )? null:title;
    }

    /**
     * Reading the old title before calling setTitle is what lets undo restore it.
     */
    public void execute() throws CommandExecutionException {
        //  元の値を保存
        orgTitle = model.getLocator().getTitle();
        //  属性値を新しい値に変更する
        model.getLocator().setTitle(newTitle);
    }

    public void undo() throws CommandExecutionException {
        // 属性値を元に戻す
        model.getLocator().setTitle(orgTitle);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editLocTitle");
    }

    public ModelEventType getExecuteEventType() {
        return LocatorModel.LOCATOR_TITLE_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return LocatorModel.LOCATOR_TITLE_CHANGED;
    }

}
