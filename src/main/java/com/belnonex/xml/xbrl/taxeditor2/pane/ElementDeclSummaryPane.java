/*
 * Shows a summary of one element declaration (name, id, type, period type, balance, abstract,
 * nillable), blank and non-editable until a declaration is displayed. Selecting an
 * ElementDeclModel in another pane fills the panel. If the panel is not showing, the selection
 * waits in a one-slot cache and is applied when the component is next shown. ELEMENT_CHANGED
 * events refresh the display only for the declaration currently shown, taxonomy loads or imports
 * blank it, and EDITORVIEW_CHANGED passes the shared view to the panel.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclSummaryPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * ElementDeclModelを保持し、DocumentModelに含まれるElementDeclModel
 * の変更に伴って自身を更新するとともにDocumentModelEventListener、
 * ElementDeclModelEventListenerでもあるEditorPane。
 * 対象となるElementDeclModelが更新された時に他のPaneへ反映させAttributeに関わる
 * モデルの更新によるイベントを受けElementDeclModelを更新する。
 */

public class ElementDeclSummaryPane extends AbstractEditorPane
	implements ModelEventListener, ModelSelectionListener {

  /**
   * 本クラスのID
   */
  public static final String ID = "pane.elementdecl.summary";

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * サマリーパネル
   */
  private ElementDeclSummaryPanel m_panel;

  /**
   * 表示更新対象となるElementDeclModel
   */
  private ElementDeclModel declModel;


  /**
   * Latest selection received while hidden; only the newest is kept, and componentShown applies it
   * and then clears it.
   */
  private ElementDeclModel m_elemDeclModelSelectionCache;


  /**
   * {@inheritDoc}<br><br>
   */
  public String getId() {
    return ID;
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public EditorCore newInstance() {

    return new ElementDeclSummaryPane();

  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void repaint() {
    m_panel.repaint();
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void init() {

    setDisplayName(MessageCreator.createMessage("taxeditor.pane.edsumEditorTitle"));
    setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDeclSummary"));

    // initSummary needs the panel built here, and initListeners relies on getComponent returning
    // that panel to attach the shown listener.
    initComponents();

    initSummary();

    initModels();

    initListeners();

  }


  private void initComponents() {
    m_panel = new ElementDeclSummaryPanel();
  }


  private void initModels() {
    Editor editor = getParent();

    EditorView editorView = TEUtils.getEditorView(editor);

    // Falls back to a fresh EditorView when no shared view is registered yet; a later
    // EDITORVIEW_CHANGED replaces it.
    if (editorView == null) {
      editorView = new EditorView();
    }

    m_panel.setEditorView(editorView);

    // A private holder, not the selected model itself; it only records which ElementDecl is
    // displayed, so that elementUpdated can match updates by identity.
    declModel = new ElementDeclModel();
  }


  private void initListeners() {
    Editor editor = getParent();

    editor.getModelSelectionManager().addModelSelectionListener(this);
    editor.getModelEventManager().addModelEventListener(this);

    // Triggers applying a selection that arrived while hidden; see componentShown.
    getComponent().addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        ElementDeclSummaryPane.this.componentShown();
      }
    });
  }


  private void initSummary() {
    m_panel.init();

    // Blank state: empty strings and false flags, left non-editable until dispElementDecl enables
    // editing.
    m_panel.setEditable(false);

    m_panel.setName("");
    m_panel.setId("");
    m_panel.setType("", "");
    m_panel.setPeriodType("");
    m_panel.setBalance("");
    m_panel.setAbstract(false);
    m_panel.setNillable(false);

    repaint();
  }


  /**
   * ElementDecl選択に変更があった際の後処理を行う
   * @param model 新たに選択されたElementDeclModel
   */
  protected void elementSelectionChanged(ElementDeclModel model) {

    // The declaration is recorded even when null, so elementUpdated ignores later changes until a
    // non-null selection arrives.
    declModel.setElementDecl(model.getElementDecl());

    if (model.getElementDecl() != null) {
      dispElementDecl(model.getElementDecl());
    }
    else {
      initSummary();
    }
  }


  /**
   * ElementDeclの情報更新があった場合に表示情報の更新を行う。
   * @param model 更新の情報を含むElementDecl
   */
  protected void elementUpdated(ElementDeclModel model) {

    // Compares by reference: an update for a different declaration, or any update while nothing is
    // selected, is ignored.
    if ((model.getElementDecl() != null) &&
        (model.getElementDecl() == declModel.getElementDecl())) {
      dispElementDecl(model.getElementDecl());
    }

  }


  private void dispElementDecl(ElementDecl elementDecl) {

    String name = elementDecl.getName();
    String id = elementDecl.getId();
    String typeURI = elementDecl.getTypeNamespaceURI();
    String typeLocalName = elementDecl.getTypeLocalName();
    String periodType = elementDecl.getPeriodType();
    String balance = elementDecl.getBalance();
    boolean isAbstract = elementDecl.isAbstract();
    boolean isNillable = elementDecl.isNillable();

    m_panel.setName(name);
    m_panel.setId(id);
    m_panel.setType(typeURI, typeLocalName);
    m_panel.setPeriodType(periodType);
    m_panel.setBalance(balance);
    m_panel.setAbstract(isAbstract);
    m_panel.setNillable(isNillable);

    m_panel.setEditable(true);

    repaint();
  }


  /**
   * 対象スキーマが変更された場合処理を共通化するためのメソッド。
   * @param model スキーマの更新情報を含むDocumentModel
   */
  protected void taxonomyChanged(TaxonomySetModel model) {
    // Clears the display only; declModel keeps its ElementDecl, so a later ELEMENT_CHANGED for
    // that same object refills the panel.
    initSummary();
  }


  final void componentShown() {

    if (m_elemDeclModelSelectionCache != null) {
      elementSelectionChanged(m_elemDeclModelSelectionCache);
      m_elemDeclModelSelectionCache = null;
    }

  }


  /**
   * {@inheritDoc}<br><br>
   */
  public Component getComponent() {
	return this.m_panel;
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void eventOccurred(Object source, Model model, ModelEventType type) {
    if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
    	type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

      taxonomyChanged((TaxonomySetModel) model);
    }

    // Events whose model supports XSDocumentationModel are skipped even if they also report
    // ELEMENT_CHANGED, and events from this pane are skipped as well.
    if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {

      if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) &&
          (source != this)) {

        elementUpdated((ElementDeclModel) model);
      }

    }

    if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      //ソースからの変更を反映
      EditorViewModel viewModel = (EditorViewModel) model;
      m_panel.setEditorView(viewModel.getEditorView());
    }
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void modelSelectionChanged(Object source, Model model) {

    // Only selections from other sources count; while hidden only the newest is cached, so
    // switching elements several times costs one refresh when the pane is shown.
    if (model.isModelTypeSupported(ElementDeclModel.TYPE) && source != this) {

      ElementDeclModel elemDeclModel = (ElementDeclModel) model;

      if (this.getComponent().isShowing()) {
        elementSelectionChanged(elemDeclModel);
      }
      else {
        m_elemDeclModelSelectionCache = elemDeclModel;
      }

    }

  }


}
