/*
 * Renames one attribute group declaration and restores the earlier name on undo. Execute saves the
 * current name before writing the new one, so undo relies on execute having run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;

/**
 * 【スキーマビューアコマンド】<br>
 * 属性グループの名前を編集するするコマンド<br>
 * 
 */
public class GroupDeclNameEditCommand extends GroupDeclEditCommandBase {

    /**
     * 編集前属性グループ名
     * execute されたときに退避する
     */
    private String previousName;
    
    /**
     * 編集後属性グループ名
     * コンストラクタの引数により与えられる
     */
    private String newName;
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     * 
     * @param rootSchemaModel スキーマビューアのルートノード
     * @param model 属性グループモデルノード
     * @param name 属性グループ名
     */
    public GroupDeclNameEditCommand(Object rootSchemaModel, GroupDeclModel model, String name) {
        super(rootSchemaModel, model);
        // 名前が空の場合、null（名前なし）とする
        this.newName = (name == null || name.length() > 0) ? name : null;
    }

    @Override
    public void execute() throws CommandExecutionException {
        GroupDecl groupDecl = m_model.getGroupDecl();
        // The old name is captured on every execute, so a redo after undo records the name that
        // undo restored.
        this.previousName = groupDecl.getName();
        groupDecl.setName(this.newName);
    }

    @Override
    public void undo() throws CommandExecutionException {
        m_model.getGroupDecl().setName(this.previousName);
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrGroupDeclName");
    }

}
