/*
 * Changes a particle's minimum occurrence count as an undoable step, working on the model copy
 * held by the base class. Execute saves the current value and writes the new one. Undo writes the
 * saved value back, so it relies on execute having run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 繰り返しの編集コマンド
 * 
 */
public class ParticleMinOccursEditCommand extends ParticleEditCommandBase {

	static {
		// Registers the resource bundle when the class loads so the description key in
		// getDescription can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** 旧値 */
	private Integer orgMinOccurs;
	/** 新値 */
	private Integer newMinOccurs;

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param model
	 *            パーティクルモデルオブジェクト
	 * @param minOccurs
	 *            繰り返し回数の最小値(新値)
	 */
	public ParticleMinOccursEditCommand(Object source, ParticleModel model, Integer minOccurs) {
		super(source, model);

		// Stored exactly as given, including null. No range check is made here before it reaches
		// setMinOccurs.
		newMinOccurs = minOccurs;
	}

	/**
	 * コマンド実行
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void execute() throws CommandExecutionException {
		// Read at execute time rather than in the constructor, so undo restores the value the
		// model held just before this command ran.
		orgMinOccurs = m_model.getMinOccurs();
		m_model.setMinOccurs(newMinOccurs);
	}

	/**
	 * コマンド実行の取り消し 
	 * 新値を旧値に戻す。
	 * 
	 * @exception CommandExecutionException
	 *                 コマンド実行に失敗した場合
	 */
	public void undo() throws CommandExecutionException {
		m_model.setMinOccurs(orgMinOccurs);
	}

	
	/**
	 * コマンドの処理内容の文字列表現
	 * 
	 * @return コマンドの処理内容の文字列表現
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editParticleMinOc");
	}
}
