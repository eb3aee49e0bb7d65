/*
 * Moves a content type to a new place in its owning schema's list and can move it back. The
 * constructor reads the content type, the content type it is to be inserted before, and the schema
 * from the two models. Execute first records the element that currently follows the content type,
 * then reinserts the content type before the target. Undo reinserts it before that recorded
 * neighbour, so execute must have run first. Both directions report the same moved event and turn
 * runtime failures into CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

/**
 * ContentType を移動するコマンドクラスです。
 */
public class ContentTypeMoveCommand extends ContentTypeEditCommandBase
{

	/** 移動させるContentType */
	ContentType contentType;
	
	/** コンストラクタが設定するこのオペレーションの移動先 */
	ContentType targetContentType;
	
	/** 実行するときに動的に求める、元々もとあった位置 */
	ContentType nextContentType;
	
	/** ContentTypeを所有するXMLSchema */
	XMLSchema xmlSchema;

	static {
		// Registers the editor's resource bundle when the class loads, so getDescription can
		// resolve its message key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 * @param owner オペレーションのオーナー
	 * @param model もとづくContentTypeModel
	 * @param targetModel 指定するContentTypeModel。
	 */
	public ContentTypeMoveCommand(
		Object owner,
		ContentTypeModel model,
		ContentTypeModel targetModel) {
		super(owner, model);

		// nullでないmodelは来る前提。
		contentType = model.getContentType();
		// targetModel is dereferenced without a check as well, so both models must be non-null;
		// the target position is fixed here, at construction.
		targetContentType = targetModel.getContentType();
		xmlSchema = model.getXMLSchema();
	}

	/** 
	 * ContentTypeを移動先の位置に挿入します。
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		ContentTypeList contentTypes = xmlSchema.getContentTypes();
		
		// ContentTypeは、以前のポジションを覚えておけばundoができる。
		int idx = XWandUtils.indexOf(contentTypes, contentType);
		// A neighbour is recorded only when the content type is found and is not last. For
		// example, index 2 in a list of size 5 records the element at index 3, while index 4
		// (last) or -1 (not found) records null.
		if (idx >= 0 && idx < contentTypes.size() - 1)
			nextContentType = contentTypes.get(idx + 1);
		else
			nextContentType = null;
	
		try {
			// nextContentType is already stored when this runs, so the old position is kept even
			// if the insert throws.
			xmlSchema.insertContentType(contentType, targetContentType);
		}
		catch (RuntimeException ex) {
			// Wraps the runtime failure in the framework's checked exception, with this command as
			// its source.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * ContentTypeを元の位置に戻します。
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
		return MessageCreator.createMessage("taxeditor.command.moveContentType");
	}
	
	/**
	 * Execute and undo both report CONTENT_TYPE_MOVED, because undo is itself a move.
	 */
	public ModelEventType getExecuteEventType() {
		return ContentTypeModel.CONTENT_TYPE_MOVED;
	}
	
	public ModelEventType getUndoEventType() {
		return ContentTypeModel.CONTENT_TYPE_MOVED;
	}
}
