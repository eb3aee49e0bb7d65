/*
 * Inserts an element declaration into its schema next to a reference declaration, and undo removes
 * it again. The declarations and the schema are taken from the models once, in the constructor, so
 * later changes to the models do not redirect the command. Runtime failures from the schema are
 * wrapped in CommandExecutionException. The execute and undo event types report an added and a
 * removed element.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 要素追加に関するコマンド<p>
 * 要素の追加を行う<br>
 * 
 */
public class ElementAddCommand extends ElementEditCommandBase
{
    /**
     * Package-private fields, set only in the constructor.
     */
    ElementDecl elementDecl;
    ElementDecl referenceDecl;
    XMLSchema schema;

    // Loads message resources
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	/**
	 * 要素追加に関するコマンドの初期化を行います。
	 * @param source			変更要求発行元
	 * @param model			変更対象となる要素のモデル
     * @param referenceModel    参照要素設定用要素モデル
	 */
    public ElementAddCommand(Object source, ElementDeclModel model, ElementDeclModel referenceModel)
    {
        super(source, model);
        this.elementDecl = model.getElementDecl();
        // referenceModel must not be null; its declaration becomes the second argument of
        // insertElementDecl.
        this.referenceDecl = referenceModel.getElementDecl();
        this.schema = model.getXMLSchema();
    }

	/**
	 * 要素をスキーマに挿入します。<p>
	 * @throws CommandExecutionException
	 *          挿入に失敗した場合<br>
	 */
    public void execute() throws CommandExecutionException
    {
        try
        {
            this.schema.insertElementDecl(this.elementDecl,
                                          this.referenceDecl);
        }
        catch (RuntimeException e)
        {
            throw new CommandExecutionException(this, e);
        }
    }

	/**
	 * 挿入した要素をスキーマから削除します。<p>
	 * @throws CommandExecutionException
	 *          削除に失敗した場合<br>
	 */
    public void undo() throws CommandExecutionException
    {
        try
        {
            // Removes by declaration object, so undo relies on execute having inserted this same
            // instance.
            this.schema.removeElementDecl(this.elementDecl);
        }
        catch(RuntimeException e)
        {
            throw new CommandExecutionException(this, e);
        }
    }

	/**
	 * 変更型の名前を返します。
	 * @return	i18n処理された型の名前
	 */
    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.addElement");
    }
    
    public ModelEventType getExecuteEventType()
    {
        return ElementDeclModel.ELEMENT_ADDED;
    }
    
    /**
     * Reports ELEMENT_REMOVED, the opposite of execute's ELEMENT_ADDED.
     */
    public ModelEventType getUndoEventType()
    {
        return ElementDeclModel.ELEMENT_REMOVED;
    }    
}
