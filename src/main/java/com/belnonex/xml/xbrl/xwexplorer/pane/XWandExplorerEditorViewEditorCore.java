/*
 * Editor core for the explorer's editor view that reuses the taxonomy editor core and turns
 * explorer model events into the events that core already handles. A loaded explorer data set is
 * kept in a field, registered with the view and sent again as a taxonomy-loaded event. A
 * target-namespace change is resolved against that kept set and sent again as a schema event. A
 * taxonomy comparison adds both compared sets as search candidates. Namespace changes that arrive
 * before any data load are ignored, since the kept set is still null then.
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
 * このクラスは、エディタビューのEditorCoreの実装クラスです。
 *
 * @see com.belnonex.xml.xbrl.xwexplorer.view.XWandExplorerEditorView
 */
public class XWandExplorerEditorViewEditorCore extends EditorViewEditorCore {

    /**
     * Set from the most recent explorer data load and null until then; the namespace-change branch
     * reads it to find the affected schema.
     */
    private TaxonomySet m_taxonomySet;

    /**
     * インスタンスを構築します。
     */
    public XWandExplorerEditorViewEditorCore() {
        super( true );
    }
      
    /**
     * Returns a fresh core, so the kept taxonomy set is not carried over to the copy.
     */
    public EditorCore newInstance() {
        return new XWandExplorerEditorViewEditorCore();
    }
    
    protected EditorView createEditorView() {
        return new XWandExplorerEditorView();
    }
    
    /**
     * Answers false to this menu-enablement hook of the base core and to the next two as well.
     */
    protected boolean isHideProhibitedMenuEnabled() {
        return false;
    }
    
    protected boolean isSortXLinkRolesMenuEnabled() {
        return false;
    }
    
    protected boolean isSortRootRelLinksMenuEnabled() {
        return false;
    }
    
    /**
     * モデルイベント通知を受けます。
     */
    public void eventOccurred( Object source, Model model, ModelEventType type ) {

        // Every event reaches the base core unchanged first; the branches below only send extra,
        // translated events.
        super.eventOccurred( source, model, type );

        if( type.isEventTypeSupported( ExplorerDataModel.EXPLORER_DATA_LOADED ) ) {
            // データの読み込み完了通知
            m_taxonomySet = (( ExplorerDataModel )model ).getTaxonomySet();

            // The set is stored before this step, so later namespace changes can be resolved even
            // when the view is of another type.
            if( m_editorView instanceof XWandExplorerEditorView ) {
                (( XWandExplorerEditorView )m_editorView ).registTaxonomySet( m_taxonomySet );
            }
            
            TaxonomySetModel taxonomySetModel = new TaxonomySetModel();
            taxonomySetModel.setTaxonomySet( m_taxonomySet );
            
            // Sent through super so the translated event goes to the base handling without passing
            // through these branches again.
            super.eventOccurred( source, taxonomySetModel, TaxonomySetModel.TAXONOMY_LOADED );
            
        }
        else if( type.isEventTypeSupported( XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED ) ) {
            // 名前空間の変更通知
            // データの取得
            XMLSchemaEditModel xmlSchemaModel = ( XMLSchemaEditModel )model;
            
            String namespaceOld = xmlSchemaModel.getTargetNamespace();
            String namespaceNew = xmlSchemaModel.getTargetNamespaceNew();
            
            if( m_taxonomySet != null && namespaceOld != null ) {
                XMLSchema oldSchema = m_taxonomySet.getXMLSchema( namespaceOld );
                
                // If no schema is registered under the old namespace, the lookup is retried with
                // the new one, so the event is still sent whichever namespace the set holds.
                if( oldSchema == null && namespaceNew != null ) {
                    // 新しい名前空間でも検査。
                    oldSchema = m_taxonomySet.getXMLSchema( namespaceNew );
                }
                
                if( oldSchema != null ) {
                    // あらためて、変更通知を発行
                    XMLSchemaModel newXMLSchemaModel = new XMLSchemaModel( oldSchema );
                    super.eventOccurred( source, newXMLSchemaModel, XMLSchemaModel.TARGET_NAMESPACE_CHANGED );
                }
            }
        }
        else if( type.isEventTypeSupported( TaxonomySetDiffInfoModel.TAXONOMY_COMPARED ) ) {
            // DTSの差分情報を通知
            TaxonomySetDiffInfo diffInfo = (( TaxonomySetDiffInfoModel )model ).getTaxonomySetDiffInfo();
            // データの取得
            TaxonomySet taxonomySet1 = diffInfo.getFirstTaxonomySet();
            TaxonomySet taxonomySet2 = diffInfo.getSecondTaxonomySet();
            // 検索対象にセット
            m_editorViewPanel.addCandidates( taxonomySet1 );
            // Both sides of the comparison are added, so searches in the view can find items from
            // either taxonomy set.
            m_editorViewPanel.addCandidates( taxonomySet2 );
        }
    }
}
