/*
 * Shows the properties of the element declaration selected elsewhere in the editor: name, id,
 * type, period type, balance, abstract and nillable. Selections from other senders are shown at
 * once when the panel is on screen; otherwise the latest one is kept and applied when the panel is
 * shown. A pane-owned ElementDeclModel records the selected declaration, so change events refresh
 * the panel only for that same instance. Loading or importing a taxonomy clears the display, and
 * view change events pass the new EditorView to the panel.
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

public class ElementDeclSummaryPane extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener {
    public static final String ID = "pane.elementdecl.summary";

    private ElementDeclSummaryPanel panel;

    /**
     * Owned by this pane; only its declaration is replaced on selection, so it keeps the instance
     * that elementUpdated compares against.
     */
    private ElementDeclModel elementDeclModel;
    /**
     * Null when nothing is waiting; only the latest hidden selection is kept.
     */
    private ElementDeclModel pendingModel;

    static {
	MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ElementDeclSummaryPane() {
	super();
    }

    /**
     * ID を返します。
     */
    public String getId() {
	return ID;
    }

    /**
     * 新しいインスタンスを返します。
     */
    public EditorCore newInstance() {
	return new ElementDeclSummaryPane();
    }

    public void repaint() {
	panel.repaint();
    }

    /**
     * 管理対象となってからGUIの初期化を行います。<br>
     * UIの作成・メニューの追加を行います。<br>
     * また、リスナの登録もこのメソッド中で行ってください。
     */
    public void init() {
	setDisplayName(
		MessageCreator.createMessage("taxeditor.pane.edsumEditorTitle"));
	setDescription(MessageCreator.createMessage(
		"taxeditor.panel.desc.elementDeclSummary"));

	// The panel must exist before clearPanel resets it, and registerListeners runs last because it
	// attaches the show listener to that panel.
	createPanel();
	clearPanel();
	initModels();
	registerListeners();
    }

    private void createPanel() {
	panel = new ElementDeclSummaryPanel();
    }

    private void initModels() {
	// A new default view is used when the parent has none yet.
	EditorView ev = TEUtils.getEditorView(getParent());	
	if (ev == null) {
	    ev = new EditorView();
	}
	panel.setEditorView(ev);

	elementDeclModel = new ElementDeclModel();
    }

    private void registerListeners() {
	Editor parent = getParent();

	parent.getModelSelectionManager().addModelSelectionListener(this);
	parent.getModelEventManager().addModelEventListener(this);

	getComponent().addComponentListener(new ComponentAdapter() {
	    public void componentShown(ComponentEvent ce) {
		onComponentShown(ElementDeclSummaryPane.this);
	    }
	});
    }

    private void clearPanel() {
	panel.init();

	// Cleared fields are read-only; showElementDecl turns editing back on.
	panel.setEditable(false);
	panel.setName("");
	panel.setId("");
	panel.setType("", "");
	panel.setPeriodType("");
	panel.setBalance("");
	panel.setAbstract(false);
	panel.setNillable(false);

	repaint();
    }

    /**
     * 選択が変更されると呼び出されます。<br>
     */
    protected void elementSelectionChanged(ElementDeclModel elementDeclModel) {
	// The declaration is recorded even when null, so a null selection clears the panel and stops
	// later updates from matching.
	this.elementDeclModel.setElementDecl(
		elementDeclModel.getElementDecl());

	if (elementDeclModel.getElementDecl() != null) {
	    showElementDecl(elementDeclModel.getElementDecl());
	} else {
	    clearPanel();
	}
    }

    protected void elementUpdated(ElementDeclModel elementDeclModel) {
	// Matching is by identity, so an update to any other declaration, or with no declaration,
	// leaves the panel as it is.
	if (elementDeclModel.getElementDecl() != null &&
		elementDeclModel.getElementDecl() == this.elementDeclModel.getElementDecl()) {
	    showElementDecl(elementDeclModel.getElementDecl());
	}
    }

    private void showElementDecl(ElementDecl elementDecl) {
	String name = elementDecl.getName();
	String id = elementDecl.getId();
	String typeNS = elementDecl.getTypeNamespaceURI();
	String typeLocal = elementDecl.getTypeLocalName();
	String periodType = elementDecl.getPeriodType();
	String balance = elementDecl.getBalance();
	boolean abst = elementDecl.isAbstract();
	boolean nillable = elementDecl.isNillable();

	panel.setName(name);
	panel.setId(id);
	panel.setType(typeNS, typeLocal);
	panel.setPeriodType(periodType);
	panel.setBalance(balance);
	panel.setAbstract(abst);
	panel.setNillable(nillable);

	panel.setEditable(true);

	repaint();
    }

    /**
     * タクソノミ構成に変化があったとき呼び出されます。<br>
     */
    protected void taxonomyChanged(TaxonomySetModel taxonomySetModel) {
	// Only the display is reset; the declaration held in elementDeclModel stays as it was.
	clearPanel();
    }

    private void applyPendingSelection() {
	if (pendingModel != null) {
	    elementSelectionChanged(pendingModel);
	    pendingModel = null;
	}
    }

    public Component getComponent() {
	return panel;
    }

    /**
     * モデルイベントを受け取ったときに呼び出されます。
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
	if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
		type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

	    taxonomyChanged((TaxonomySetModel)model);
	}

	// Element change events from a documentation model, or sent by this pane, do not refresh the
	// fields.
	if (!model.isModelTypeSupported(XSDocumentationModel.TYPE) &&
		type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {

	    if (source != this) {
		elementUpdated((ElementDeclModel)model);
	    }
	}

	if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
	    EditorViewModel devm = (EditorViewModel)model;
	    panel.setEditorView(devm.getEditorView());
	}
    }

    /**
     * ESに選択されているユーザーデータが変化したときに呼び出されます。
     */
    public void modelSelectionChanged(Object source, Model model) {
	if (model.isModelTypeSupported(ElementDeclModel.TYPE) &&
		source != this) {
	    ElementDeclModel elementDeclModel = (ElementDeclModel)model;

	    // A hidden pane only stores the selection; the component listener applies it once the
	    // panel is shown.
	    if (getComponent().isShowing()) {
		elementSelectionChanged(elementDeclModel);

	    } else {
		pendingModel = elementDeclModel;
	    }
	}
    }

    static void onComponentShown(ElementDeclSummaryPane pane) {
	pane.applyPendingSelection();
    }

}
