/*
 * Moves one simple type within its schema's simple type list to the position of a target simple
 * type, and reverses the move on undo. The constructor reads both types and the owning schema from
 * the model nodes. Execute records the type that follows the moved one before moving it, and undo
 * reinserts the moved type in front of that recorded neighbour, so undo depends on execute having
 * run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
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
 * 単純型群の順序を変更するコマンド<br>
 *
 */
public class SimpleTypeMoveCommand extends SimpleTypeEditCommandBase {
	
    /**
     * 移動した単純型
     */
    SimpleType movedSimpleType;
    
    /**
     * 該当の単純型の現在位置の時点で移動先となる単純型
     */
    SimpleType targetSimpleType;
    
    /**
     * undoで現在位置に戻す際に現在位置時点で後ろに位置する単純型
     * 元々最後にあった場合はnull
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
     * @param model 移動する単純型のモデルノード
     * @param targetModel 移動先となる単純型のモデルノード
     */
    public SimpleTypeMoveCommand(Object rootSchemaModel, SimpleTypeModel model, SimpleTypeModel targetModel) {
        super(rootSchemaModel, model);
        this.movedSimpleType = model.getSimpleType();
        this.targetSimpleType = targetModel.getSimpleType();
        this.xmlSchema = model.getXMLSchema();
    }

    @Override
    public void execute() throws CommandExecutionException {
    	//断片モデルの移動を行うと、自モデルがXMLSchemaモデルから参照されなくなるので
    	//事前に次に位置する単純型を記録しておく
        SimpleTypeList simpleTypes = xmlSchema.getSimpleTypes();
        // With three types, index 0 records the type at index 1. Index 2 is the last (2 >= 3 - 1)
        // and records null, as does -1 when the type is not in the list.
        int index = XWandUtils.indexOf(simpleTypes, movedSimpleType);
        if (index < 0 || index >= simpleTypes.size() - 1) {
        	//indexが不正もしくは最後の単純型の場合は次の単純型はnullとする
        	this.nextSimpleType = null;
        }
        else {
        	this.nextSimpleType =  simpleTypes.get(index + 1);
        }
        try {
            // Runtime failures from the schema are wrapped so that callers receive a
            // CommandExecutionException carrying this command.
            xmlSchema.insertSimpleType(movedSimpleType, targetSimpleType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // Inserting in front of the recorded neighbour restores the original slot; a null
            // neighbour is passed unchanged as the anchor.
            xmlSchema.insertSimpleType(movedSimpleType, nextSimpleType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.moveSimpleType");
    }
    
    @Override
    public ModelEventType getExecuteEventType() {
        // A move and its undo both only reorder, so both directions report the same event type.
        return SimpleTypeModel.SIMPLE_TYPE_MOVED;
    }
    
    @Override
    public ModelEventType getUndoEventType() {
        return SimpleTypeModel.SIMPLE_TYPE_MOVED;
    }
}
