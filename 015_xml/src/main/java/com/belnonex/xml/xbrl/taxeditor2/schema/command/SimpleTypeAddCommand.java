/*
 * Inserts a new simple type into its schema's simple type list, in front of a chosen existing
 * simple type, and removes it again on undo. The constructor reads the new type, the anchor type
 * and the schema from the two model nodes, so both nodes must be non-null. Execute and undo each
 * make a single schema call and wrap any runtime failure in a CommandExecutionException for this
 * command. Execute reports an added event and undo reports a removed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * 【スキーマビューアコマンド】<br>
 * 単純型を追加するコマンド<br>
 *
 */
public class SimpleTypeAddCommand extends SimpleTypeEditCommandBase {
	
	/**
	 * 新規追加した単純型
	 */
	SimpleType addedSimpleType;
	
	/**
     * 新規追加した単純型を紐づける時点で
     * 追加する単純型の直後に位置する単純型
     * 最後に追加する場合は nullになる
     */
    SimpleType insertBeforeSimpleType;
    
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
     * @param model 追加する単純型のモデルノード
     * @param insertBeforeModel 単純型追加先に（追加前に）現在位置する単純型のモデルノード
     */
    public SimpleTypeAddCommand(Object rootSchemaModel, SimpleTypeModel model, SimpleTypeModel insertBeforeModel) {
        super(rootSchemaModel, model);
        this.addedSimpleType = model.getSimpleType();
        // The anchor is fixed at construction, so a redo after undo inserts the type in front of
        // the same simple type again.
        this.insertBeforeSimpleType = insertBeforeModel.getSimpleType();
        this.xmlSchema = model.getXMLSchema();
    }

    @Override
    public void execute() throws CommandExecutionException {
        try {
            xmlSchema.insertSimpleType(addedSimpleType, insertBeforeSimpleType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // Undo needs no saved position, because removing the added type alone returns the list
            // to its earlier order.
            xmlSchema.removeSimpleType(addedSimpleType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addSimpleType");
    }
    
    @Override
    public ModelEventType getExecuteEventType() {
        return SimpleTypeModel.SIMPLE_TYPE_ADDED;
    }
    
    @Override
    public ModelEventType getUndoEventType() {
        return SimpleTypeModel.SIMPLE_TYPE_REMOVED;
    }
    
}
