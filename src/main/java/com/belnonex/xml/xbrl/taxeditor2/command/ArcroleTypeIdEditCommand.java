/*
 * Changes the id of an arcrole type as an undoable command and keeps the linkbase models that
 * refer to that id in step. The first execute that finds a non-null id collects the models
 * returned by LinkbaseUtils.getGenericLabelModels and caches them in m_modelList. execute and undo
 * then pass the old and new ids to LinkbaseUtils.changeIdReferencesOfGNL in opposite directions.
 * Removing an id that such models use is refused.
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

public class ArcroleTypeIdEditCommand extends ArcroleTypeEditCommandBase {
	private String orgId;
	private String newId;
	/**
	 * Filled once, on the first execute with a non-null id, and reused on redo so undo and redo
	 * touch the same models.
	 */
	private LinkModelList m_modelList;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcroleTypeIdEditCommand(Object source, ArcroleTypeModel model, String newId) {
		super(source, model);
		this.newId = newId;
	}


	public void execute() throws CommandExecutionException {
		// 既存のID情報のセーブ
		ArcroleType roleType = m_model.getArcroleType();
		orgId = roleType.getId();

		// ID参照しているGNLの取得
		if (m_modelList == null && orgId != null) {
			m_modelList = LinkbaseUtils.getGenericLabelModels(roleType, null, null, null, null, null);
		}

		// Checked before setId, so a refused removal leaves both the id and the references
		// unchanged; for example, an old id, a null new id and two referring models make execute
		// throw.
		if (orgId != null && newId == null && m_modelList != null && m_modelList.size() > 0) {
			throw new CommandExecutionException(this,
					MessageCreator.createMessage("taxeditor.msg.canNotDeleteIdOfGnl", new Object[]{"arcroleType"}));
		}

		roleType.setId( newId );

		// GNLのID参照の変更	
		if (m_modelList != null) {
			changeIdReferences(m_modelList, orgId, newId);
		}
	}


	public void undo() throws CommandExecutionException {
		ArcroleType roleType = m_model.getArcroleType();
		roleType.setId( orgId );

		// GNLのID参照の修復	
		if (m_modelList != null) {
			changeIdReferences(m_modelList, newId, orgId);
		}
	}

	private void changeIdReferences(LinkModelList modelList, String oldId, String newId) {
		LinkbaseUtils.changeIdReferencesOfGNL(modelList, oldId, newId);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeId");
	}


	public ModelEventType getExecuteEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_ID_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_ID_CHANGED;
	}

}
