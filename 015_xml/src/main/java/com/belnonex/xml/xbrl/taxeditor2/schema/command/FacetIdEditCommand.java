/*
 * Changes a facet's id and keeps generic label links that point to the facet in step. On the first
 * execute, if the facet already has an id, it collects the related generic label models through
 * LinkbaseUtils. It refuses to clear the id while any such label exists. After setting the id, it
 * rewrites the id references in those labels from the old id to the new one. Undo reverses both
 * the id and the references.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * Facetのid属性を更新するコマンドクラスです。
 */
public class FacetIdEditCommand extends FacetEditCommandBase 
{
	/** このオペレーションより以前の状態を管理します。 */
	private String previousId;

	/** このコマンドが設定するidです。 */
	private String newId;

	/** Facetを参照しているGNLのリストです。 */
	private LinkModelList genericLabelModels;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param newId 設定する、id値。
	 */
	public FacetIdEditCommand(
		Object owner,
		FacetModel model,
		String newId) 
	{
		super(owner, model);
		this.newId = newId;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
	// 編集対象 Facetを取得
		Facet facet = m_model.getFacet();
	// 以前のid値を保存
		previousId = facet.getId();
	// Facetに関連するGNLを取得
		if (genericLabelModels == null && previousId != null) {
			// Collected once per command and only when the facet has an id, so a repeated execute
			// reuses the same list; a facet with no id has no labels to update.
			genericLabelModels = LinkbaseUtils.getGenericLabelModels(facet, null, null, null, null, null);
		}
	// Facetを参照してるGNLが存在するかチェック
		if (previousId != null && newId == null
			&& genericLabelModels != null 
			&& genericLabelModels.size() > 0) {
				// For example, previousId "f1", newId null and one linked label give this error
				// before the facet or any label is changed.
				throw new CommandExecutionException(
					this,
					MessageCreator.createMessage(
						"taxeditor.msg.canNotDeleteIdOfGnl",
						new Object[] { "facet" }));
		}
	// 変更
		facet.setId(newId);
	// 関連するGNLのIDも変更
		if (genericLabelModels != null) {
			// When the facet had no id, the list is still null and no references are rewritten.
			updateIdReferences(genericLabelModels, previousId, newId);
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		m_model.getFacet().setId(previousId);
		if (genericLabelModels != null) {
			// The arguments are swapped so that labels move from the new id back to the old one.
			updateIdReferences(genericLabelModels, newId, previousId);
		}
	}
	/**
	 * IDの変更を参照してるGNL側にも設定します。
	 */
	private void updateIdReferences(
		LinkModelList genericLabelModels, 
		String oldId,
		String idToSet) 
	{
		// Delegates the rewrite of every reference in the list to LinkbaseUtils.
		LinkbaseUtils.changeIdReferencesOfGNL(genericLabelModels, oldId, idToSet);
	}
	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editFacetId");
	}

	public ModelEventType getExecuteEventType() {
		return FacetModel.FACET_ID_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return FacetModel.FACET_ID_CHANGED;
	}
}
