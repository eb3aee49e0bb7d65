/*
 * Editor pane that wraps a TaxonomyLinkSelectionPanel and turns its tree-type and XLink-role
 * choice into an IteratorFactory, which it publishes through an ElementDeclIteratorFactoryModel
 * event. The panel calls back through TaxonomyTreeListener. The pane compares the current choice
 * with the last published treeType and linkbaseRole, and only when they differ does it broadcast a
 * tree-type change and rebuild the factory. Model events for a loaded taxonomy, editor-view
 * changes, element or content-model changes, link-role changes and tree types set by other sources
 * update the panel and republish the factory. Event dispatch goes through getParent(), so init
 * must run before any of these paths. The tree type and role are also saved to and restored from
 * configuration properties.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclIteratorFactoryModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyTreeTypeModel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * EditorPane for selection the taxonomy link information
 */
public class TaxonomyLinkSelectionPane
    extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, TaxonomyTreeListener, ConfigurableComponent {

	/** Manager ID for this Pane */
    public static final String ID = "inscrt.taxonomytree";
	
	/** Property name for tree type (Integer) */
    private static final String PROP_TREE_TYPE = "treeType";
	
	/** Property name for XLink role (String) */
	private static final String PROP_XLINK_ROLE = "xlinkRole";
	
    private TaxonomyLinkSelectionPanel treePanel;
    private EditorView editorView;
    private ElementDeclIteratorFactoryModel model;
    private RelationLinkInformationTreeCreator treeCreator;
    private RelationLinkOrderIteratorFactory relIteratorFactory;
    private ElementDeclListCreator listCreator;
    private SchemaOrderIteratorFactory schemaIteratorFactory;
    private TaxonomyTreeTypeModel treeTypeModel;

    /**
     * The value -1 means nothing has been published yet, so the first comparison in factoryChanged
     * always differs.
     */
    private int treeType = -1;
    /**
     * The last published role; null also stands for the panel's All roles choice.
     */
    private String linkbaseRole = null;


    /**
     * Creates new TaxonomyLinkSelectionPane
     */
    public TaxonomyLinkSelectionPane() {
        treePanel = new TaxonomyLinkSelectionPanel();
        model = new ElementDeclIteratorFactoryModel();
        
        treeCreator = new RelationLinkInformationTreeCreator();
        relIteratorFactory = new RelationLinkOrderIteratorFactory(treeCreator);
        relIteratorFactory.setPresentationParentViewType
            (1);

        
        listCreator = new ElementDeclListCreator();
        // XBRL standard schemas are left out of the schema-order element list.
        listCreator.setXbrlStdSchemaIgnored(true);
        schemaIteratorFactory = new SchemaOrderIteratorFactory(listCreator);

        // The panel's constructor fires its first tree-type change before this registration, so
        // that first change never reaches this pane.
        treePanel.addTaxonomyTreeListener(this);

        treeTypeModel = new TaxonomyTreeTypeModel();
        
    }


    /**
     * Cleans up resources
     */
    public void clean() {
        // Resetting treeType makes the next factoryChanged call republish, and removing the
        // listener stops further panel callbacks.
        treeType = -1;
        treePanel.removeTaxonomyTreeListener(this);
    }


    /**
     * Returns the component created by this editor pane
     *
     * @return the component created by this editor pane
     */
    public Component getComponent() {
        return treePanel;
    }


    /**
     * Repaints this component
     */
    public void repaint() {
        treePanel.repaint();
    }


    /**
     * Returns the Manager ID for this EditorPane
     *
     * @return the Manager ID for this EditorPane
     */
    public String getId() {
        return ID;
    }


    /** 
     * A method to get a new instance of the encapsulated object 
     *
     * @return a new instance of the encapsulated object
     */
    public EditorCore newInstance() {
        return new TaxonomyLinkSelectionPane();
    }


    /**
     * Initializes this EditorPane
     */
    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("inscrt.labelTaxonomyTree"));
        setDescription(
            MessageCreator.createMessage("inscrt.tooltipTaxonomyTreePane"));
        Editor editor = getParent();
        // These registrations deliver eventOccurred, modelSelectionChanged and the loadProperties
        // and saveProperties calls under this pane's ID.
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);
        editor.getConfigurableComponentManager().addConfiguableComponent(getId(), this);
    }


    /**
     * This method is invoked when events occurs in the observed model.
     *
     * @param src the model event source.
     * @param model the observed model.
     * @param ev the updated event type. 
     */
    public void eventOccurred(
        Object src,
        Model model,
        ModelEventType ev) {

        // The checks below are not exclusive, so one event whose model supports several types can
        // run several branches in turn.
        if (ev.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            setTaxonomySet(
                ((TaxonomySetModel) model).getTaxonomySet());
        }
        if (ev.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            EditorViewModel evModel = (EditorViewModel) model;
            editorView =evModel.getEditorView();
            // The old sort flag is read before setEditorView copies the view's flag into the
            // panel, so the factory is rebuilt only when that flag actually changed.
            boolean oldSort = treePanel.isSortXLinkRoles();

            treePanel.setEditorView(
                ((EditorViewModel) model).getEditorView());

            if (oldSort != treePanel.isSortXLinkRoles()) {
                treeCreator.setSortXLinkRoles(editorView.isSortXLinkRoles());
                factoryChangedInternal();
            }
        }

        // updateTree fires a tree-type change only when the schema tree is current, but the
        // factory is republished in every case.
        if(model.isModelTypeSupported(ElementDeclModel.TYPE) ||
            model.isModelTypeSupported(ContentModelModel.TYPE) ||
            model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {
            treePanel.updateTree(TaxonomyLinkSelectionPanel.TYPE_SCHEMA);
            factoryChangedInternal();
        }

        // The src check ignores the TREE_TYPE_CHANGED event this pane dispatches itself. Setting
        // the type on the panel fires treeTypeChanged, which leads back to factoryChanged.
        if (src != this && model.isModelTypeSupported(TaxonomyTreeTypeModel.TYPE)) {
            TaxonomyTreeTypeModel m = (TaxonomyTreeTypeModel) model;
            treePanel.setTreeType(m.getTreeType());
        }

        if(model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
            XLinkRoleModificationModel m = (XLinkRoleModificationModel) model;
            short linkType = m.getLinkbaseType();
            if (linkType != -1) {
                // Linkbase type 2 maps to panel type 3 and 3 maps to 2, the reverse of
                // createIteratorFactory's mapping; e.g. linkType 2 refreshes only when the
                // calculation tree (3) is shown.
                treePanel.updateTree(linkType == 2 ? 3 : linkType == 3 ? 2 : linkType);
                factoryChangedInternal();
            }
        }
    }

    
    private void setTaxonomySet(TaxonomySet taxonomySet) {

        // The listener is detached while the panel takes the new set, so the panel cannot call
        // back into factoryChanged before treeCreator and listCreator hold that set.
        treePanel.removeTaxonomyTreeListener(this);

        treePanel.setTaxonomySet(taxonomySet);

        treeCreator.setTaxonomySet(taxonomySet);
        listCreator.setTaxonomySet(taxonomySet);

        treePanel.addTaxonomyTreeListener(this);

        // The rebuild runs later on the Swing event thread and publishes without the change check
        // in factoryChanged.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                factoryChangedInternal();
            }
        });
    }


    private void factoryChanged() {
        // The role comparison is null-safe: null against null counts as unchanged, while null
        // against a role, or two different roles, count as a change.
        if (treeType != treePanel.getTreeType() ||
            (linkbaseRole == null && treePanel.getXLinkRole() != null) ||
            ( linkbaseRole != null &&
            ! linkbaseRole.equals(treePanel.getXLinkRole()))) {

            // Other listeners learn the new tree type first, and the factory is rebuilt
            // afterwards.
            treeTypeModel.setTreeType(treePanel.getTreeType());
            getParent().getModelEventManager().dispatchModelEvent(
                    this,
                    treeTypeModel,
                    TaxonomyTreeTypeModel.TREE_TYPE_CHANGED);

            factoryChangedInternal();
        }
    }


    private void factoryChangedInternal() {
        
        // The published state is recorded before the factory is built, so later comparisons in
        // factoryChanged use this choice.
        treeType = treePanel.getTreeType();
        linkbaseRole = treePanel.getXLinkRole();

        IteratorFactory factory = createIteratorFactory();
        model.setIteratorFactory(factory);

        getParent().getModelEventManager().dispatchModelEvent(
                this,
                model,
                ElementDeclIteratorFactoryModel.
                    ELEMENTDECL_ITERATOR_FACTORY_CHANGED);

    }
    
    private IteratorFactory createIteratorFactory() {

        // Panel types map to treeCreator link types as presentation 1, definition 3 and
        // calculation 2. A null role (All roles) is passed through unchanged, and the same
        // relation factory is updated and reused.
        if (treePanel.getTreeType() != TaxonomyLinkSelectionPanel.TYPE_SCHEMA) {
            switch (treePanel.getTreeType()) {
            case TaxonomyLinkSelectionPanel.TYPE_PRESENTATION_LINK:
                treeCreator.setLinkType((short) 1);
                break;
            case TaxonomyLinkSelectionPanel.TYPE_DEFINITION_LINK:
                treeCreator.setLinkType((short) 3);
                break;
            case TaxonomyLinkSelectionPanel.TYPE_CALCULATION_LINK:
                treeCreator.setLinkType((short) 2);
                break;
            }

            String linkRole = treePanel.getXLinkRole();
            treeCreator.setLinkRole(linkRole);

            relIteratorFactory.update();

            return relIteratorFactory;

        } else {
            return schemaIteratorFactory;
        }
    }


    // TaxonomyTreeListener
    public void elementDeclPathChanged(
        Object taxonomyTreeSrc,
        String contentModel,
        String path,
        ElementDecl[] allDeclared) {
    }


    // TaxonomyTreeListener
    public void elementDeclSelectionChanged(
        Object taxonomyTreeSrc,
        ElementDecl[] selected) {
    }


    // TaxonomyTreeListener
    public void treeTypeChanged(Object src, int treeType) {
        // A tree-type change and a role change both go through the same change check.
        factoryChanged();
    }


    // TaxonomyTreeListener
    public void linkRoleChanged(Object src, String linkRole) {
        factoryChanged();
    }


    // ModelSelectionListener
    public void modelSelectionChanged(Object src, Model model) {
    }
    
    public void loadProperties(int type, ConfigProperties props) {
		try {
			// Any exception, such as a missing or non-integer property, silently ends the restore.
			// Setting the tree type can itself fire callbacks that republish the factory.
			int treeType = props.getPropertyAsInt(PROP_TREE_TYPE);

			treePanel.setTreeType(treeType);
			
			// The role is restored only when type is not 1 and the restored tree is not the schema
			// tree.
			if (type != 1) {
				if (treeType != TaxonomyLinkSelectionPanel.TYPE_SCHEMA) {
					String xLinkRole = props.getProperty(PROP_XLINK_ROLE);
					treePanel.setXLinkRole(xLinkRole);
				}
			}
		} catch (Exception ex) {
		}
	}

	public void saveProperties(int type, ConfigProperties props) {
		// The role is written only when type is not 1, and it may be null when All roles is
		// selected.
		props.setProperty(PROP_TREE_TYPE, treePanel.getTreeType());
		
		if (type != 1) {
			props.setProperty(PROP_XLINK_ROLE, treePanel.getXLinkRole());
		}
	}
}
