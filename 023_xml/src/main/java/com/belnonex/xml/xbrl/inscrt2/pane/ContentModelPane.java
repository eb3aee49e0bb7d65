package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.ContentModelTreeTablePanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The pane to display the content model property.
 * This pane contains {@link ContentModelTreeTablePanel}.
 */
public class ContentModelPane 
        extends AbstractEditorPane 
        implements ModelEventListener, ModelSelectionListener {

  /** The unique identifier of this editor core. */
  public static final String ID = "inscrt.contentmodel";

  /** The tree table panel to hold all the content model components. */
  private ContentModelTreeTablePanel treePanel;

  /** The editability flags for treetable panel. */
  private TaxonomyEditability editability;

  /** The panel holding table. */
  private JPanel panel;


  /**
   * The default constructor.
   */
  public ContentModelPane() {
    // The panel and tree table are built here, so getComponent returns a usable panel even before
    // init.
    panel = new JPanel(new BorderLayout());
    treePanel = new ContentModelTreeTablePanel();
    editability = new TaxonomyEditability();
    // The same editability object is kept in a field and changed later in eventOccurred.
    treePanel.setTaxonomyEditability(editability);
    panel.add(treePanel);
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#clean()
 */
public void clean() {
    // After clean, getComponent returns null.
    treePanel = null;
    panel = null;
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
 */
public Component getComponent() {
    return panel;
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
 */
public void repaint() {
    panel.repaint();
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
 */
public String getId() {
    return ID;
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
 */
public EditorCore newInstance() {
    return new ContentModelPane();
  }
  
/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
 */
public void init() {
    super.init();
    this.setDisplayName(MessageCreator.createMessage("taxeditor.pane.contentModelTitle"));
    this.setDescription(MessageCreator.createMessage("inscrt.tooltipContentModelPane"));
	  // Both listeners are added on the parent editor, so the parent must be set before init.
	  Editor parent = this.getParent();
    parent.getModelEventManager().addModelEventListener(this);
    parent.getModelSelectionManager().addModelSelectionListener(this);
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
 */
public void modelSelectionChanged(Object source, Model selection) {
    // Selections of other model types are ignored, and the panel keeps showing the previously
    // selected element.
    if (selection.isModelTypeSupported(ElementDeclModel.TYPE)) {
      applyElementDecl((ElementDeclModel) selection);
    }
  }

  /**
   * Update the panel if element is selected.
   * @param selection the new selected model.
   */
  private void applyElementDecl(ElementDeclModel selection) {
    treePanel.setContentModelModel(selection);
  }

/* (non-Javadoc)
 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
 */
public void eventOccurred(Object source, Model model, ModelEventType type) {
    // The checks run in this order with else-if, so a model supporting both types is handled only
    // as an editor view.
    if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
      this.applyEditorView(((EditorViewModel) model).getEditorView());
    }
    else if (model.isModelTypeSupported(TaxonomySetModel.TYPE)) {
      TaxonomySet set = ((TaxonomySetModel) model).getTaxonomySet();
			// A null set, or one without primary schemas, changes nothing. Only the first primary
			// schema is used.
			if(set != null && set.getPrimarySchemas().size() > 0) {
        XMLSchema xsd = (XMLSchema) set.getPrimarySchemas().get(0);
				editability.addEditableSchema(xsd);
				editability.removeEditableSchema(xsd);
			}
    }
  }

  /**
   * Called when editor view is newly assigned.
   */
  private void applyEditorView(EditorView view) {
    this.treePanel.setEditorView(view);
  }
}
