/*
 * Changes a facet's id and keeps the generic label links that refer to it in step. On the first
 * execute with an existing id, it collects the generic label models for the facet. It refuses to
 * remove the id when such links exist. It then sets the new id and rewrites the references from
 * the old id to the new one. undo sets the old id back and rewrites the references the other way.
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
 * ファセットのIDを編集した時のコマンドです。
 * 
 */
public class FacetIdEditCommand extends FacetEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgId;
    
    private String newId;

    /**
     * Filled once, on the first execute where the facet had an id. Later executes, such as redo,
     * reuse the same list.
     */
    private LinkModelList m_modelList;

    /**
     * FacetIdEditCommand コンストラクタです。
     * 
     * @param source
     * @param orgModel
     * @param newId
     */
    public FacetIdEditCommand(Object source, FacetModel orgModel, String newId) {
        super(source, orgModel);
        this.newId = newId;
    }

    public void execute() throws CommandExecutionException {
        Facet facet = m_model.getFacet();
        // 編集前のIDを取得しておく
        orgId = facet.getId();
        
        //IDが変更されるものを参照する汎用ラベルのモデルを
        //ここで取得しておく
        if (m_modelList == null && orgId != null) {
            // Skipped when the facet had no id, since nothing can refer to it yet. The list then
            // stays null and no references are rewritten.
            m_modelList = LinkbaseUtils.getGenericLabelModels(
                                                              facet, null, null, 
                                                              null, null, null);
        }
        
        //汎用リンクの参照先要素が存在する場合はIDを消させない
        if (orgId != null && newId == null && m_modelList != null
            && m_modelList.size() > 0 ) {
            // Only a null new id counts as deletion. For example, old "f1", new null and two
            // linked models throws, while new "f2" is allowed and the two references are renamed.
            throw new CommandExecutionException(this, MessageCreator
                    .createMessage("taxeditor.msg.canNotDeleteIdOfGnl",
                                   new Object[] { "facet" }));
        }
        
        // 新しいIDをセットする
        facet.setId(newId);
        
        // 汎用リンクの参照先を変更する
        if(m_modelList!=null){
            // Runs after setId, so the links point to the id the facet now carries.
            changeIdReferences(m_modelList, orgId, newId);
        }
    }

    public void undo() throws CommandExecutionException {
        // The old id is restored first, and the link references are then changed back from newId
        // to orgId.
        Facet facet = m_model.getFacet();
        // 編集前のIDをセットする
        facet.setId(orgId);

        //汎用リンクの参照先を元に戻す
        if(m_modelList!=null){
            changeIdReferences(m_modelList, newId, orgId);
        }
    }

    /**
     * リンクモデルリストの全モデルの参照先を oldId から newId に変更する
     * @param modelList リンクモデルリスト
     * @param oldId 変更前のID
     * @param newId 変更後のID
     */
    private void changeIdReferences(LinkModelList modelList, String oldId,
                                    String newId) {
        // Delegates to LinkbaseUtils, which applies the id change to every model in the list.
        LinkbaseUtils.changeIdReferencesOfGNL(modelList, oldId, newId);
    }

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
