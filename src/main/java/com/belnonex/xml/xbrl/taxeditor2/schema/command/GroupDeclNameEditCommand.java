/*
 * Renames a group declaration as an undoable command. The constructor stores the requested name.
 * Execute reads the declaration's current name, then overwrites it. Undo writes that saved name
 * back. Because the old name is captured only inside execute, undo restores something meaningful
 * only after execute has run.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;

/**
 * グループ宣言編集の要素名編集コマンド
 * 
 */
public class GroupDeclNameEditCommand extends GroupDeclEditCommandBase {
	
	static {
		// Registers the editor's resource bundle once, when the class loads, so that
		// getDescription can resolve its message key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}		
	
	/** 旧要素名 */
	private String orgName;
	/** 新要素名 */
	private String newName;

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param model
	 *            モデルオブジェクト
	 * @param name
	 *            変更後の要素名
	 */
	public GroupDeclNameEditCommand(Object source, GroupDeclModel model, String name) {
		super(source, model);

		// An empty string is stored as null, so "" and null both ask for the same value. Any other
		// text, even a single space (length 1), is kept as given.
		newName = (name != null && name.length() <= 0) ? null : name;
	}

	/**
	 * コマンド実行
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void execute() throws CommandExecutionException {
		GroupDecl groupdecl = m_model.getGroupDecl();
		// The old name is read here rather than in the constructor, so undo restores the name the
		// declaration had just before this command ran.
		orgName = groupdecl.getName();
		groupdecl.setName(newName);
	}

	/**
	 * コマンド実行の取り消し
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void undo() throws CommandExecutionException {
		m_model.getGroupDecl().setName(orgName);
	}

	/**
	 * コマンドの処理内容の文字列表現
	 * 
	 * @return コマンドの処理内容の文字列表現
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrGroupDeclName");
	}
}
