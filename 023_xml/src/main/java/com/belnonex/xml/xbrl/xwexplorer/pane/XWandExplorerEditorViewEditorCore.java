/*
 * Editor-view core for the explorer that turns explorer events into the taxonomy-editor events its
 * base class already handles. When explorer data loads, it keeps the loaded TaxonomySet, hands it
 * to the explorer view, and re-issues the set as a taxonomy-loaded event. A target-namespace
 * change is mapped to the matching schema in that stored set and re-issued as a schema event. A
 * taxonomy comparison adds both compared sets to the view panel's candidates. Namespace changes
 * only have an effect once a load event has filled the stored set.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.view.XWandExplorerEditorView;

/**
 * ファイル：XWandExplorerEditorViewEditorCore.java<br>
 *
 */
public class XWandExplorerEditorViewEditorCore extends EditorViewEditorCore {

    /** TaxonomySet */
    private TaxonomySet taxonomySet;

    /**
     * コンストラクタです。
     *
     */
    public XWandExplorerEditorViewEditorCore() {
        super(true);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
    public EditorCore newInstance() {
        return new XWandExplorerEditorViewEditorCore();
    }

    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore#createEditorView()
     */
    protected EditorView createEditorView() {
        return new XWandExplorerEditorView();
    }

    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore#isHideProhibitedMenuEnabled()
     */
    protected boolean isHideProhibitedMenuEnabled() {
        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore#isSortXLinkRolesMenuEnabled()
     */
    protected boolean isSortXLinkRolesMenuEnabled() {
        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore#isSortRootRelLinksMenuEnabled()
     */
    protected boolean isSortRootRelLinksMenuEnabled() {
        return false;
    }    
    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        // The base class sees every event first, including the three kinds translated below. The
        // translated events are then handed back to the base as separate calls.
        super.eventOccurred(source, model, type);
        if (type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
            // Kept in a field because later namespace-change events look schemas up in this set;
            // until a load event arrives it stays null.
            taxonomySet = ((ExplorerDataModel) model).getTaxonomySet();
            if (m_editorView instanceof XWandExplorerEditorView) {
                ((XWandExplorerEditorView) m_editorView).registTaxonomySet(taxonomySet);
            }

            //
            // タクソノミ読込イベントを発行する
            //
            TaxonomySetModel taxonomySetModel = new TaxonomySetModel();
            taxonomySetModel.setTaxonomySet(taxonomySet);
            // The call goes to super, not to this override. The base reacts as if a taxonomy had
            // been loaded, and none of the branches here run again for the new event.
            super.eventOccurred(source, taxonomySetModel, TaxonomySetModel.TAXONOMY_LOADED);
        } else if (type.isEventTypeSupported(XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED)) {

            //
            // スキーマのターゲットネームスペースが変更されたときは、スキーマ変更イベントを発行する
            //
            XMLSchemaEditModel xmlSchemaModel = (XMLSchemaEditModel) model;
            String targetNamespace = xmlSchemaModel.getTargetNamespace(); // 変更前のターゲットネームスペース
            String targetNsNew = xmlSchemaModel.getTargetNamespaceNew(); // 変更後のターゲットネームスペース

            // Without a loaded set or a previous namespace nothing is issued at all.
            if (taxonomySet != null && targetNamespace != null) {
                XMLSchema schema = taxonomySet.getXMLSchema(targetNamespace);
                // The set may already hold the schema under its new namespace. If the lookup by
                // the old namespace returns null, the new namespace is tried as well.
                if (schema == null && targetNsNew != null) { // 変更前のNSで見つからない場合、変更後のNSを用いて更に検索
                    schema = taxonomySet.getXMLSchema(targetNsNew);
                }
                // If neither namespace finds a schema, the change is dropped silently.
                if (schema != null) {
                    super.eventOccurred(source, new XMLSchemaModel(schema), XMLSchemaModel.TARGET_NAMESPACE_CHANGED);
                }
            }

        } else if (type.isEventTypeSupported(TaxonomySetDiffInfoModel.TAXONOMY_COMPARED)) {

            //
            // タクソノミ比較イベントを受け取った場合は、比較した両タクソノミを候補に追加する
            //
            TaxonomySetDiffInfo diffInfo = ((TaxonomySetDiffInfoModel) model).getTaxonomySetDiffInfo();
            TaxonomySet tsOld = diffInfo.getFirstTaxonomySet();
            TaxonomySet tsNew = diffInfo.getSecondTaxonomySet();
            // Both the first and the second compared set become candidates in the view panel, old
            // one first.
            m_editorViewPanel.addCandidates(tsOld);
            m_editorViewPanel.addCandidates(tsNew);

        }
    }
}
