/*
 * Changes one locator's role as an undoable step, with both directions reporting
 * LOCATOR_ROLE_CHANGED. The constructor turns an empty role into null. execute stores the current
 * role and checks the new one with CommandUtils.checkURI before writing it. undo writes the stored
 * role back.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ロケータ属性変更コマンド
 */
public class LocatorRoleEditCommand extends LocatorEditCommandBase {

    static {
        // Registers the editor resource bundle so getDescription's message key can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Filled only by execute, so undo depends on execute having run first.
     */
    private String orgRole;
    private String newRole;

    /**
     * ロケータ属性変更コマンド
     * @param owner コマンドオーナ
     * @param locModel ロケータオブジェクトモデル
     * @param role 変更対象となる属性値
     */
    public LocatorRoleEditCommand(Object owner, LocatorModel locModel, String role) {
        super(owner, locModel);
        // An empty string becomes null, while null and non-empty strings are kept: "" gives null,
        // and "abc" stays "abc".
        newRole=( role !=null )&& (role.length() <=0 )? null:role;
    }

    public void execute() throws CommandExecutionException {
        //  元の値を保存
        orgRole = model.getLocator().getRole();

        // The old role is saved before this check, and setRole comes after it, so if checkURI
        // throws, setRole is never reached and the locator keeps its role.
        CommandUtils.checkURI(this, newRole);
        model.getLocator().setRole(newRole);
    }

    /**
     * Writes back exactly what execute read, null included.
     */
    public void undo() throws CommandExecutionException {
        // 属性値を元に戻す
        model.getLocator().setRole(orgRole );
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editLocRole");
    }

    public ModelEventType getExecuteEventType() {
        return LocatorModel.LOCATOR_ROLE_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return LocatorModel.LOCATOR_ROLE_CHANGED;
    }

}
