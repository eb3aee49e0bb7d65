/*
 * Undoable command that changes the id of the arcroleType in an ArcroleTypeModel and keeps generic
 * labels that point at that id in step. On the first execute with an existing id, it looks up the
 * generic label models that refer to it and caches them. It refuses to remove an id those labels
 * refer to; otherwise it sets the id and rewrites their references from the old id to the new one.
 * Undo sets the old id back and rewrites the references in reverse.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

/**
 * arcroleTypeのid変更コマンド 
 */
public class ArcroleTypeIdEditCommand extends ArcroleTypeEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldId;
	private String newId;

	/**
	 * Cached generic label models that refer to this arcroleType; filled once and reused by later
	 * execute and undo calls, so every redo and undo touches the same set of links.
	 */
	private LinkModelList genericLabelModels;

	/**
	 * @param owner このオブジェクトを使用するクラスのインスタンス
	 * @param model arcroleTypeモデル
	 * @param newId 設定するid
	 */
	public ArcroleTypeIdEditCommand(Object owner, ArcroleTypeModel model, String newId)
	{
		super(owner, model);
		this.newId = newId;
	}
	
	/**
	 * 変更の適用
	 */
	public void execute() throws CommandExecutionException
	{
		ArcroleType arcroleType = m_model.getArcroleType();
		oldId = arcroleType.getId();

		// Skipped when there is no current id; genericLabelModels then stays null and no
		// references are rewritten.
		if (genericLabelModels == null && oldId != null)
			genericLabelModels = LinkbaseUtils.getGenericLabelModels(arcroleType, null, null, null, null ,null);
		
		// 参照しているgeneric linkがある場合、「id」は削除できない
		if (oldId != null                  && // 現在のidが設定されていて、
			newId == null                  && // idを削除しようとしていて
			genericLabelModels != null	   &&
			genericLabelModels.size() > 0    ) {  // generic linkから参照されている場合
			
			// Thrown before setId, so a refused deletion changes neither the id nor any label.
			throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.canNotDeleteIdOfGnl",new Object[]{"arcroleType"}));
		}
		// The id changes first and the references follow; for example, going from "a1" to "a2"
		// sets the id and then makes the cached labels point at "a2".
		arcroleType.setId(newId);
		
		if (genericLabelModels != null)
			changeIdReferences(genericLabelModels, oldId, newId);
	}
	
	/**
	 * 変更の取り消し
	 */
	public void undo() throws CommandExecutionException
	{
		// Reverses the order of execute: the id is restored first, then the cached references are
		// mapped from newId back to oldId.
		m_model.getArcroleType().setId(oldId);
		
		if (genericLabelModels != null)
			changeIdReferences(genericLabelModels, newId, oldId);
	}
	
	/**
	 * Wrapper that lets execute and undo share one call for rewriting references, with the
	 * direction set by the order of oldValue and newValue.
	 */
	private void changeIdReferences(LinkModelList linkModels, String oldValue, String newValue)
	{
		// 参照されているGeneric Labelを編集する。
		LinkbaseUtils.changeIdReferencesOfGNL(linkModels, oldValue, newValue);
	}
	
	/**
	 * コマンドの説明の取得
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeId");
	}
	
	public ModelEventType getExecuteEventType()
	{
		return ArcroleTypeModel.ARCROLE_TYPE_ID_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcroleTypeModel.ARCROLE_TYPE_ID_CHANGED;
	}

}
