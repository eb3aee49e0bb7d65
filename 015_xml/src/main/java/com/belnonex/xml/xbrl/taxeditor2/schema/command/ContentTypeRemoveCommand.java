/*
 * Removes a content type from its owning schema and puts it back at the same place on undo.
 * Execute first passes the content type to CommandUtils.checkReferenced, then records the element
 * that follows it, and only then removes it. Undo inserts it again before that recorded element.
 * Unlike the move command, the constructor accepts a null model and leaves both fields null.
 * Execute reports a removal event and undo reports an addition event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

/**
 * ContentType を削除するコマンドクラスです。
 */
public class ContentTypeRemoveCommand extends ContentTypeEditCommandBase
{

	/** 削除するContentType */
	ContentType contentType;
	
	/** Undoするときに必要な元居た場所を特定するノードです。 */
	ContentType nextContentType;
	
	/** ContentTypeを所有するXMLSchema */
	XMLSchema xmlSchema;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 * @param owner オペレーションのオーナー
	 * @param model 削除したいContentTypeModel
	 */
	public ContentTypeRemoveCommand(
		Object owner,
		ContentTypeModel model) {
		super(owner, model);

		// With a null model, contentType and xmlSchema stay null, and execute needs a non-null
		// schema to read the list.
		contentType = (model != null) ? model.getContentType() : null;
		xmlSchema = (model != null) ? model.getXMLSchema() : null;
	}

	/** 
	 * ContentTypeを削除します。
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// モデルが参照されているかチェック
		CommandUtils.checkReferenced(this, contentType);
		// The reference check runs before anything is recorded or changed, so if it throws, the
		// schema and nextContentType are untouched.
		ContentTypeList contentTypes = xmlSchema.getContentTypes();
		
		// ContentTypeは、以前のポジションを覚えておけばundoができる。
		int idx = XWandUtils.indexOf(contentTypes, contentType);
		// Same rule as the move command: index 1 in a list of size 3 records the element at index
		// 2, and the last element or a missing one records null.
		if (idx >= 0 && idx < contentTypes.size() - 1)
			nextContentType = contentTypes.get(idx + 1);
		else
			nextContentType = null;
			
		try {
			// Runs after the neighbour is captured, because the position can no longer be read
			// once the content type is removed.
			xmlSchema.removeContentType(contentType);
		}
		catch (RuntimeException ex) {
			// Turns a runtime failure during removal into the command framework's checked
			// exception.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * アンドゥ
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		try {
			// executeで取得したnextContentTypeの前に挿入し直す。
			xmlSchema.insertContentType(contentType, nextContentType);
		}
		catch (RuntimeException ex) {
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeContentType");
	}
	
	public ModelEventType getExecuteEventType() {
		return ContentTypeModel.CONTENT_TYPE_REMOVED;
	}

	/**
	 * Undo reinserts the content type, so it reports an addition rather than a removal.
	 */
	public ModelEventType getUndoEventType() {
		return ContentTypeModel.CONTENT_TYPE_ADDED;
	}
}
