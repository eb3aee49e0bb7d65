/*
 * Moves one attribute group declaration within its schema's group list to the position of a target
 * declaration, and reverses the move on undo. The constructor reads both declarations and the
 * owning schema from the model nodes. Execute records the declaration that follows the moved one
 * before moving it, and undo reinserts the moved declaration in front of that recorded neighbour,
 * so undo depends on execute having run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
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
 * 属性グループ群の順序を変更するコマンド<br>
 *
 */
public class GroupDeclMoveCommand extends GroupDeclEditCommandBase {
	
    /**
     * 移動した属性グループ
     */
    GroupDecl movedGroupDecl;
    
    /**
     * 該当の属性グループの現在位置の時点で移動先となる属性グループ
     */
    GroupDecl targetGroupDecl;
    
    /**
     * undoで現在位置に戻す際に現在位置時点で後ろに位置する属性グループ
     * 元々最後にあった場合はnull
     */
    GroupDecl nextGroupDecl;
	
	/**
	 * スキーマモデルノード
	 */
	XMLSchema xmlSchema;
    
    static {
        // Registers the shared resource bundle once, when the class loads, so getDescription can
        // resolve its message key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     * 
     * @param rootSchemaModel スキーマビューアのルートノード
     * @param model 移動する属性グループのモデルノード
     * @param targetModel 移動先となる属性グループのモデルノード
     */
    public GroupDeclMoveCommand(Object rootSchemaModel, GroupDeclModel model, GroupDeclModel targetModel) {
        super(rootSchemaModel, model);
        this.movedGroupDecl = model.getGroupDecl();
        this.targetGroupDecl = targetModel.getGroupDecl();
        this.xmlSchema = model.getXMLSchema();
    }

    @Override
    public void execute() throws CommandExecutionException {
    	//断片モデルの移動を行うと、自モデルがXMLSchemaモデルから参照されなくなるので
    	//事前に次に位置する属性グループを記録しておく
        GroupDeclList groupDecls = xmlSchema.getGroupDecls();
        // With three declarations, index 1 records the one at index 2 as the neighbour. Index 2 is
        // the last (2 >= 3 - 1) and records null, as does -1 when the declaration is not in the
        // list.
        int index = XWandUtils.indexOf(groupDecls, movedGroupDecl);
        if (index < 0 || index >= groupDecls.size() - 1) {
        	//indexが不正もしくは最後の属性グループの場合は次の属性グループはnullとする
        	this.nextGroupDecl = null;
        }
        else {
        	this.nextGroupDecl =  groupDecls.get(index + 1);
        }
        try {
            // Runtime failures from the schema are wrapped so that callers receive a
            // CommandExecutionException carrying this command.
            xmlSchema.insertGroupDecl(movedGroupDecl, targetGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // Inserting in front of the recorded neighbour restores the original slot; a null
            // neighbour is passed unchanged as the anchor.
            xmlSchema.insertGroupDecl(movedGroupDecl, nextGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.moveGroupDecl");
    }
    
    @Override
    public ModelEventType getExecuteEventType() {
        // A move and its undo both only reorder, so both directions report the same event type.
        return GroupDeclModel.GROUP_DECL_MOVED;
    }
    
    @Override
    public ModelEventType getUndoEventType() {
        return GroupDeclModel.GROUP_DECL_MOVED;
    }
}
