/*
 * Inserts a group declaration into its schema at a target position and removes it on undo. The
 * constructor reads the declaration, the target and the schema from the two models. Execute calls
 * insertGroupDecl and undo calls removeGroupDecl, each turning runtime failures into
 * CommandExecutionException. Execute reports GROUP_DECL_ADDED and undo reports GROUP_DECL_REMOVED.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * GroupDeclを追加するコマンドクラスです。
 * @see com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclEditCommandBase
 */
public class GroupDeclAddCommand extends GroupDeclEditCommandBase
{

	/** 追加するGroupDecl */
	private GroupDecl groupDecl;
	
	/** 挿入位置 */
	private GroupDecl targetGroupDecl;
	
	/** XMLSchema */
	private XMLSchema xmlSchema;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param owner オペレーションのオーナー
	 * @param model 追加するGroupDecl
	 * @param targetModel 挿入位置
	 */
	public GroupDeclAddCommand(
		Object owner,
		GroupDeclModel model,
		GroupDeclModel targetModel) {
		super(owner, model);

		// どちらのモデルもnullでない前提
		groupDecl = model.getGroupDecl();
		// targetModel is dereferenced, so the insertion position is fixed when the command is
		// built, not when it runs.
		targetGroupDecl = targetModel.getGroupDecl();
		// The schema comes from the model being added, not from the target model.
		xmlSchema = model.getXMLSchema();
	}

	/** 
	 * 追加する
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		try {
			// Places groupDecl at the target position stored by the constructor.
			xmlSchema.insertGroupDecl(groupDecl, targetGroupDecl);
		}
		catch (RuntimeException ex) {
			// Turns a runtime failure from the insert into the framework's checked exception.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * アンドゥー
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		try {
			// Removes the same declaration object that execute inserted.
			xmlSchema.removeGroupDecl(groupDecl);
		}
		catch (RuntimeException ex) {
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addGroupDecl");
	}
	
	public ModelEventType getExecuteEventType() {
		return GroupDeclModel.GROUP_DECL_ADDED;
	}
	
	/**
	 * Undo takes the declaration out again, so it reports a removal.
	 */
	public ModelEventType getUndoEventType() {
		return GroupDeclModel.GROUP_DECL_REMOVED;
	}
}
