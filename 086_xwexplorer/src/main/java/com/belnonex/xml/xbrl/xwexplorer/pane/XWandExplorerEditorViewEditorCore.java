/*
 * Adapts explorer model events to the taxonomy editor view core. Every event first goes to the
 * base class unchanged. A data load stores the TaxonomySet, registers it with the view and resends
 * it as a TAXONOMY_LOADED event on a new TaxonomySetModel. A namespace change is turned into an
 * XMLSchemaModel event for the matching schema. Taxonomy and instance comparisons add both
 * compared taxonomy sets to the view panel as candidates.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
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
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.view.XWandExplorerEditorView;

/**
* XWandExplorerEditorView を表示する EditorCore
*   
*/
public class XWandExplorerEditorViewEditorCore extends EditorViewEditorCore {
	
	/**
	 * Set by each data load and used for namespace lookups. While it is null, namespace-change
	 * events are not forwarded.
	 */
	private TaxonomySet taxonomySet;
	
	public XWandExplorerEditorViewEditorCore() {
		super(true);
	}
	
	public EditorCore newInstance() {
		return new XWandExplorerEditorViewEditorCore();
	}

	protected EditorView createEditorView() {
		return new XWandExplorerEditorView();
	}
	
	protected boolean isHideProhibitedMenuEnabled() {
		return false;
	}
	
	protected boolean isSortXLinkRolesMenuEnabled() {
		return false;
	}
	
	protected boolean isSortRootRelLinksMenuEnabled() {
		return false;
	}
	
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		super.eventOccurred(source, model, type);

		if(type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
			taxonomySet = ((ExplorerDataModel) model).getTaxonomySet(); 

			if(m_editorView instanceof XWandExplorerEditorView) {
				((XWandExplorerEditorView) m_editorView).registTaxonomySet(taxonomySet);
			}

			TaxonomySetModel taxonomySetModel = new TaxonomySetModel();
			taxonomySetModel.setTaxonomySet(taxonomySet);
			
			// The base class receives a synthesized model and event type, so it handles the
			// explorer load as an ordinary taxonomy load.
			super.eventOccurred(source, taxonomySetModel, TaxonomySetModel.TAXONOMY_LOADED);
		} else if(type.isEventTypeSupported(XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED)) {
			XMLSchemaEditModel schemaModel = (XMLSchemaEditModel) model;
			String oldNamespace = schemaModel.getTargetNamespace();
			String newNamespace = schemaModel.getTargetNamespaceNew();

			if(taxonomySet != null && oldNamespace != null) {
				XMLSchema xsd = taxonomySet.getXMLSchema(oldNamespace);
				// If no schema is found under the old namespace, the new one is tried. Without a
				// match from either, the event is not forwarded.
				if(xsd == null && newNamespace != null) { 
					xsd = taxonomySet.getXMLSchema(newNamespace);
				}
				if(xsd != null) {
					super.eventOccurred(source, new XMLSchemaModel(xsd), XMLSchemaModel.TARGET_NAMESPACE_CHANGED);
				}
			}
		} else if(type.isEventTypeSupported(TaxonomySetDiffInfoModel.TAXONOMY_COMPARED)) {
			TaxonomySetDiffInfo taxonomySetDiffInfo = ((TaxonomySetDiffInfoModel) model).getTaxonomySetDiffInfo();
			TaxonomySet taxonomySet1 = taxonomySetDiffInfo.getFirstTaxonomySet();
			TaxonomySet taxonomySet2 = taxonomySetDiffInfo.getSecondTaxonomySet();

			// Both sides of the comparison become candidates, so the view can show either taxonomy
			// set.
			m_editorViewPanel.addCandidates(taxonomySet1);
			m_editorViewPanel.addCandidates(taxonomySet2);
		} else if(type.isEventTypeSupported(InstanceDiffInfoModel.INSTANCE_COMPARED)) {
			InstanceDiffInfo instanceDiffInfo = ((InstanceDiffInfoModel) model).getInstanceDiffInfo();
			// For instance comparisons, the candidates are the taxonomy sets that each compared
			// instance refers to.
			TaxonomySet taxonomySet1 = instanceDiffInfo.getFirstInstance().getTaxonomySet();
			TaxonomySet taxonomySet2 = instanceDiffInfo.getSecondInstance().getTaxonomySet();

			m_editorViewPanel.addCandidates(taxonomySet1);
			m_editorViewPanel.addCandidates(taxonomySet2);
		}
	}
}
