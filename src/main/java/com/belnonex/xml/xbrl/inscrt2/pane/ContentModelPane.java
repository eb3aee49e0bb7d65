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
 * Shows the content model of the element declaration selected in the parent editor, and follows
 * editor-view and taxonomy-set events.
 */
public class ContentModelPane
    extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener {

  public static final String ID = "inscrt.contentmodel";

  private ContentModelTreeTablePanel treePanel;
  private TaxonomyEditability editability;
  /**
   * The panel is built here, and the constructor adds the tree panel to it, so getComponent always
   * returns the same panel until clean runs.
   */
  private JPanel panel = new JPanel(new BorderLayout());

  public ContentModelPane() {

    super();
    treePanel = new ContentModelTreeTablePanel();
    editability = new TaxonomyEditability();
    treePanel.setTaxonomyEditability(editability);
    panel.add(treePanel);
  }

 /**
  * Release the GUI elements of this Pane
  */
  public void clean() {
    // After this, getComponent returns null and repaint must not be called.
    treePanel = null;
    panel = null;
  }

 /**
  * Get the GUI element of this Pane
  * @return the GUI element
  *
  */
  public Component getComponent() {
    return panel;
  }

  public void repaint() {
    panel.repaint();
  }

 /**
  * Get the ID of this Pane
  * @return the ID of this Pane
  *
  */
  public String getId() {
    return ID;
  }

 /**
  * Create a new instance of this EditorCore
  * @return a new instance of this EditorCore
  *
  */
  public EditorCore newInstance() {
    return new ContentModelPane();
  }

 /**
  * Initialization
  */
  public void init() {
    super.init();
    this.setDisplayName(MessageCreator.createMessage("taxeditor.pane.contentModelTitle"));
    this.setDescription(MessageCreator.createMessage("inscrt.tooltipContentModelPane"));
    // init requires the parent to be an Editor. The listeners registered here are what drive the
    // tree panel from then on.
    Editor parent = getParent();
    parent.getModelEventManager().addModelEventListener(this);
    parent.getModelSelectionManager().addModelSelectionListener(this);
  }

 /**
  * Called when the selection of the model is changed
  *
  * @param source a source object of this event
  * @param model an event target model
  */
  public void modelSelectionChanged(Object source, Model model) {

    // Only element-declaration models reach the tree. Selections of any other model type leave the
    // current content model shown.
    if(model.isModelTypeSupported(ElementDeclModel.TYPE)){
      elementDeclChanged((ElementDeclModel)model);
    }
  }

 /**
  * Called when the element declaration is changed
  *
  * @param model a target model
  */
  private void elementDeclChanged(ElementDeclModel model) {
    treePanel.setContentModelModel(model);
  }

 /**
  * Called when a event is occured
  *
  * @param source a source object of this event
  * @param model an event target model
  * @param type a type of this event
  */
  public void eventOccurred(Object source, Model model, ModelEventType type) {

      // Editor-view support is checked first, so a model supporting both types is handled only as
      // an editor view.
      if(model.isModelTypeSupported(EditorViewModel.TYPE)){

          EditorViewModel m = (EditorViewModel)model;
          setEditorView(m.getEditorView());

      }else if(model.isModelTypeSupported(TaxonomySetModel.TYPE)){

          TaxonomySet set = ((TaxonomySetModel)model).getTaxonomySet();

          // A null set or one with no primary schemas leaves editability untouched. Only the first
          // primary schema is ever passed on.
          if((set != null) && set.getPrimarySchemas().size() > 0){

              XMLSchema schema = (XMLSchema)set.getPrimarySchemas().get(0);

              editability.addEditableSchema(schema);
              editability.removeEditableSchema(schema);
          }
      }
  }

 /**
  * Set an editor view
  *
  * @param view an editor view
  */
  private void setEditorView(EditorView view) {
    treePanel.setEditorView(view);
  }
}
