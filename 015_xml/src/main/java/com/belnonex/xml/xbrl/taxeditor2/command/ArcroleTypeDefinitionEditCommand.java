/*
 * Undoable command that sets or removes the definition element of the arcroleType in an
 * ArcroleTypeModel. Execute records the current definition text; then both execute and undo go
 * through applyDefinition. That method builds a fresh Definition from the model's XML schema for a
 * non-empty value, or clears the element for null.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

/**
 * arcroleTypeのdefinition値を編集するコマンドのクラス
 */
public class ArcroleTypeDefinitionEditCommand extends ArcroleTypeEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldDefinition;
	private String newDefinition;

	/**
	 * @param owner このオブジェクトを使用するクラスのインスタンス
	 * @param model arcroleTypeモデル
	 * @param newDefinition 設定するdefinition
	 */
	public ArcroleTypeDefinitionEditCommand(Object owner, ArcroleTypeModel model, String newDefinition)
	{
		super(owner, model);
		// Empty input is normalized to null so that applyDefinition removes the element.
		this.newDefinition = (newDefinition != null && newDefinition.length() <= 0) ? null : newDefinition;
	}
	
	/**
	 * 変更の適用
	 */
	public void execute() throws CommandExecutionException
	{
		Definition definition = m_model.getArcroleType().getDefinition();
		// A missing definition is recorded as null, so undo removes the element again rather than
		// creating an empty one.
		oldDefinition = (definition != null) ? definition.getValue() : null;
		applyDefinition(newDefinition);
	}
	
	/**
	 * 変更の取り消し
	 */
	public void undo() throws CommandExecutionException
	{
		applyDefinition(oldDefinition);
	}
	
	/**
	 * Each call builds a new Definition object instead of editing the existing one; for example,
	 * undoing a change from "A" to "B" creates a new element holding "A".
	 */
	private void applyDefinition(String value)
	{
		ArcroleType arcroleType = m_model.getArcroleType();
		// Non-empty text gets a newly created element; null or "" leaves the arcroleType with no
		// definition.
		if (value != null && value.length() > 0) {
			Definition definition = m_model.getXMLSchema().createDefinition();
			definition.setValue(value);
			arcroleType.setDefinition(definition);
		} else {
			arcroleType.setDefinition(null);
		}
	}
	
	/**
	 * コマンドの説明の取得
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeDefinition");
	}

}
