/*
 * Removes one simple type from its schema and puts it back on undo. Execute first passes the type
 * to CommandUtils.checkReferenced, then records the type that follows it in the schema list, then
 * removes it. Undo reinserts the removed type in front of that recorded neighbour, so it relies on
 * execute having set it. Execute reports a removed event and undo reports an added event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

/**
 * 【スキーマビューアコマンド】<br>
 * 単純型を削除するコマンド<br>
 * 
 */
public class SimpleTypeRemoveCommand extends SimpleTypeEditCommandBase {
    
    /**
     * 削除した単純型
     */
    SimpleType removedSimpleType;
    
    /**
     * undoで現在位置に戻す際に現在位置時点で後ろに位置する単純型
     * 削除時点で最後にあった場合はnull
     */
    SimpleType nextSimpleType;
    
    /**
     * スキーマモデルノード
     */
    XMLSchema xmlSchema;
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     * 
     * @param rootSchemaModel スキーマビューアのルートノード
     * @param model 単純型のモデルノード
     */
    public SimpleTypeRemoveCommand(Object rootSchemaModel, SimpleTypeModel model) {
        super(rootSchemaModel, model);
        // Both fields are derived only when a model is given, and stay null otherwise.
        this.removedSimpleType = (model != null) ? model.getSimpleType() : null;
        this.xmlSchema = (model != null) ? model.getXMLSchema() : null;
    }

    @Override
    public void execute() throws CommandExecutionException {
        // 削除する単純型が参照されているかどうかを確認
        CommandUtils.checkReferenced(this, this.removedSimpleType);
        
        //断片モデルの削除を行うと、自モデルがXMLSchemaモデルから参照されなくなるので
        //事前に次に位置する単純型を記録しておく
        SimpleTypeList simpleTypes = xmlSchema.getSimpleTypes();
        // In a list of four, index 2 records the type at index 3; index 3 meets 3 >= 4 - 1 and
        // records null, as does -1 for a type that is not found.
        int index = XWandUtils.indexOf(simpleTypes, removedSimpleType);
        if (index < 0 || index >= simpleTypes.size() - 1) {
            //indexが不正もしくは最後の単純型の場合は次の単純型はnullとする
            this.nextSimpleType = null;
        }
        else {
            this.nextSimpleType =  simpleTypes.get(index + 1);
        }
        try {
            // Runtime failures are wrapped in a CommandExecutionException that names this command.
            xmlSchema.removeSimpleType(removedSimpleType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public void undo() throws CommandExecutionException {
        try {
            // A null neighbour, meaning the type was last at removal time, is passed unchanged as
            // the insertion anchor.
            xmlSchema.insertSimpleType(removedSimpleType, nextSimpleType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeElement");
    }
    
    @Override
    public ModelEventType getExecuteEventType() {
        return SimpleTypeModel.SIMPLE_TYPE_REMOVED;
    }
    
    @Override
    public ModelEventType getUndoEventType() {
        return SimpleTypeModel.SIMPLE_TYPE_ADDED;
    }
}
