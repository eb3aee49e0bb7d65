/*
 * Removes one attribute group declaration from its schema and puts it back on undo. Execute first
 * passes the declaration to CommandUtils.checkReferenced, then records the declaration that
 * follows it, then removes it. Undo reinserts the removed declaration in front of that recorded
 * neighbour, so it relies on execute having set it. Execute reports a removed event and undo
 * reports an added event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 【スキーマビューアコマンド】<br>
 * 属性グループを削除するコマンド<br>
 * 
 */
public class GroupDeclRemoveCommand extends GroupDeclEditCommandBase {
	
    /**
     * 削除した属性グループ
     */
    private GroupDecl removedGroupDecl;
    
    /**
     * undoで現在位置に戻す際に現在位置時点で後ろに位置する属性グループ
     * 削除時点で最後にあった場合はnull
     */
    private GroupDecl nextGroupDecl;
    
    /**
     * スキーマモデルノード
     */
    private XMLSchema xmlSchema;
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     * 
     * @param rootSchemaModel スキーマビューアのルートノード
     * @param model 属性グループのモデルノード
     */
    public GroupDeclRemoveCommand(Object rootSchemaModel, GroupDeclModel model) {
        super(rootSchemaModel, model);
        this.removedGroupDecl = model.getGroupDecl();
        this.xmlSchema = (model != null) ? model.getXMLSchema() : null;
    }

    @Override
    public void execute() throws CommandExecutionException {
        // 削除する属性グループが参照されているかどうかを確認
        CommandUtils.checkReferenced(this, this.removedGroupDecl);
        
        //断片モデルの削除を行うと、自モデルがXMLSchemaモデルから参照されなくなるので
        //事前に次に位置する属性グループを記録しておく
        GroupDeclList groupDecls = xmlSchema.getGroupDecls();
        // In a list of four, index 0 records the declaration at index 1; index 3 meets 3 >= 4 - 1
        // and records null, as does -1 for a declaration that is not found.
        int index = XWandUtils.indexOf(groupDecls, removedGroupDecl);
        if (index < 0 || index >= groupDecls.size() - 1) {
            //indexが不正もしくは最後の属性グループの場合は次の属性グループはnullとする
            this.nextGroupDecl = null;
        }
        else {
            this.nextGroupDecl =  groupDecls.get(index + 1);
        }
        try {
            // Runtime failures are wrapped in a CommandExecutionException that names this command.
            xmlSchema.removeGroupDecl(removedGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public void undo() throws CommandExecutionException {
        try {
            // A null neighbour, meaning the declaration was last, is passed unchanged as the
            // insertion anchor.
            xmlSchema.insertGroupDecl(removedGroupDecl, nextGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeGroupDecl");
    }
    
    @Override
    public ModelEventType getExecuteEventType() {
        return GroupDeclModel.GROUP_DECL_REMOVED;
    }
    
    @Override
    public ModelEventType getUndoEventType() {
        return GroupDeclModel.GROUP_DECL_ADDED;
    }
}
