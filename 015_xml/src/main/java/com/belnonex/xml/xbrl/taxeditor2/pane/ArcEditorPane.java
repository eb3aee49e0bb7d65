/*
 * Shows and edits the arc of the currently selected link information in two tabs: a basic panel
 * for the arc's arcrole, preferred label and arc type, and a list of other attributes. dispLink
 * either resets both panels through initLink when there is no link information, or refreshes the
 * role and arcrole candidates, fills the panels from the arc, sets the link type and recomputes
 * editability. Edits in either panel are passed to the inherited changed, added and removed
 * handlers. Model events from other senders reload the panels only when they concern the arc on
 * display. Candidate lists are rebuilt only when the owning document changes or the link type is
 * 0, which currentDocument tracks.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.ArcEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Arcのプロパティエディタペイン
 */
public class ArcEditorPane extends ALXEditorPaneBase {

    /** このEditorPaneのID */
    public final static String ID = "pane.linkinfo.arc";

    /**
     * Arc名.
     * リンクタイプの値と同じ順番で並んでいること.
     */
    protected final static String[] ARC_NAMES = {
        "",
        "presentationArc",
        "calculationArc",
        "definitionArc",
        "labelArc",
        "referenceArc",
        "footnoteArc"};

    /**
     * Standard label roles of the linkbase namespace, loaded once when the class is loaded and
     * offered as preferred label candidates when the link type is 1.
     */
    private static final String[] standardRoles;
    /**
     * One row per link type 0 to 6, each holding the standard arcroles for the ARC_NAMES entry at
     * the same index; updateCandidates indexes it directly by getReactLinkType, so a link type
     * outside 0..6 would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[][] standardArcroles;
    private JPanel mainPanel;
    private ArcEditPanel arcEditPanel;
    private UserAttrListEditPanel userAttrPanel;
    private JTabbedPane tabbedPane;

    static {
        // Both bundles are registered before any instance calls MessageCreator.createMessage for
        // its titles and tab names.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

        standardRoles= XWandUtils.getAvailableStdRoles(
                            "http://www.xbrl.org/2003/linkbase", "label");
        standardArcroles= new String[7][];
        // The bound 6 and the array size 7 must match the length of ARC_NAMES; adding an arc name
        // means changing all three together.
        for(short i= 0; i <= 6; i++)    {
            standardArcroles[i]= XWandUtils.getAvailableStdArcroles(
                            "http://www.xbrl.org/2003/linkbase", ARC_NAMES[i]);
        }
    }
    /**
     * Document whose candidates are currently loaded into the combo boxes; setting it to null
     * forces the next updateRoleCandidates call to rebuild them.
     */
    private XBRLDocument currentDocument;

/**
 * IDを取得する
 *
 * @return ID
 */
public String getId() {
    return ID;
}
/**
 * 新しく生成されたインスタンスを返す
 *
 * @return 新しいインスタンス
 */
public EditorCore newInstance()
{
    return new ArcEditorPane();
}

/**
 * 描画を行う
 */
public void repaint(){
    // Only the two edit panels are repainted, not the tabbed pane or mainPanel.
    arcEditPanel.repaint();
    userAttrPanel.repaint();
}

/**
 * 初期化処理を行う
 */
public void init() {
    setDisplayName(MessageCreator.createMessage(
        "taxeditor.pane.arceditortitle"));

    // The panels are built first, so the fields they set already exist when the context is loaded
    // and the base class initialises.
    initPanels();

    loadEditorContext();

    super.init();
}

/**
 * パネルを構築する.
 */
private void initPanels(){
    Editor parent= getParent();
    // The frame found above the parent editor's component is handed to UserAttrListEditPanel
    // below.
    Frame parentFrame= SwingUtils.getFrameAncestor(parent.getComponent());
    mainPanel= new JPanel(new BorderLayout());
    JPanel basicPanel= new JPanel(new BorderLayout());
    JPanel otherPanel= new JPanel(new BorderLayout());

    // ArcEditPanelのインスタンスを生成する.
    arcEditPanel= new ArcEditPanel();
    arcEditPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.
            createMessage("taxeditor.pane.arceditorptoc")));

    // ArcEditorPanelにリスナを登録する.
    arcEditPanel.addArcListener(new ArcListener() {
        public void changed(ArcEvent e) {
            // Forwards arc edits to the inherited changed handler, passing the arc panel as the
            // source of the event.
            ArcEditorPane.this.changed(ArcEditorPane.this.arcEditPanel, e);
        }
    });

    AutoCompleteManager mgr;
    // The auto-complete manager comes from the parent's AutoCompleteManagerModel property when one
    // is set; otherwise the shared instance is used.
    if(parent.getProperty(AutoCompleteManagerModel.TYPE) != null)   {
        mgr= ((AutoCompleteManagerModel)parent.getProperty(
            AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
    }else{
        mgr= AutoCompleteManager.getSharedInstance();
    }
    //UserAttrListEditPanelのインスタンスを生成する.
    userAttrPanel= new UserAttrListEditPanel(parentFrame, mgr);
    userAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.
        createMessage("panel.title.otherAttr")));
    userAttrPanel.setPreferredSize(new Dimension(100, 100));
    userAttrPanel.addUserAttrListener(
        new UserAttrListener () {
            public void changed(UserAttrEvent e) {
                ArcEditorPane.this.changed(ArcEditorPane.this.
                    userAttrPanel, e);

            }
            public void added(UserAttrEvent e) {
                ArcEditorPane.this.added(ArcEditorPane.this.
                    userAttrPanel, e);

            }
            public void removed(UserAttrEvent e) {
                ArcEditorPane.this.removed(ArcEditorPane.this.
                    userAttrPanel, e);
            }
        });
    DefaultPrefixEditor prefixEditor= new DefaultPrefixEditor(parent);
    userAttrPanel.setPrefixEditor(prefixEditor);

    basicPanel.add(arcEditPanel, BorderLayout.NORTH);

    // The attribute panel is wrapped in a FormValidationResultPanel, which is given the panel as
    // its FormValidator.
    otherPanel.add(new FormValidationResultPanel(userAttrPanel),
            BorderLayout.CENTER);

    // Tab order matters: index 0 is the basic tab and index 1 is the other-attribute tab, which
    // selectBasicTab, selectOtherTab and setIconAt(1, ...) all assume.
    tabbedPane= new JTabbedPane(JTabbedPane.BOTTOM);

    tabbedPane.addTab(MessageCreator.createMessage(
            "panel.title.basicAttr"), basicPanel);
    tabbedPane.addTab(MessageCreator.createMessage(
            "panel.title.otherAttr"), otherPanel);

    mainPanel.add(tabbedPane, BorderLayout.NORTH);

    //其他属性有问题时，改变tab的图标;
    userAttrPanel.addFormValidationHandler(new FormValidationHandler() {
       public void formValidated(FormValidationEvent e) {
           // The other-attribute tab gets the error icon when the reported error level equals 0;
           // any other level removes the icon.
           boolean isError= (e.getErrorLevel() == 0);
           tabbedPane.
               setIconAt(1, (isError ? Icons.ERROR_ICON : null));
       }
    });
}

/**
 * コンテキスト情報をロードする.
 */
private void loadEditorContext() {
}
/**
 * role候補を保持するオブジェクトを初期化する.
 */
public void initRoleCandidates() {
    // Clearing the cached document makes the next updateRoleCandidates call rebuild the candidate
    // lists even for the same document.
    currentDocument= null;
}

/**
 * Resets both panels to an empty, read-only state with link type 0; user-attribute listeners are
 * suspended between push and pop so the reset is not forwarded to the change handlers.
 */
protected void initLink() {
    // リスナを停止する.
    userAttrPanel.pushUserAttrListeners();
    // ArcEditPanelを初期化する.
    arcEditPanel.init();
    arcEditPanel.setArcType((short) 0);
    arcEditPanel.setEditable(false);
    // UserAttrListEditPanelを初期化する.
    userAttrPanel.init();
    userAttrPanel.setEditable(false);
    // リスナを再開する.
    userAttrPanel.popUserAttrListeners();
    repaint();
}

protected void dispLink() {
    LinkInformation li= getLinkInformation();

    if(li == null) {
        initLink();
        return;
    }

    Arc arc= (Arc)li.getArc();
    // Candidates are refreshed before setArcToPanel fills the panels from the arc, and the link
    // type is applied afterwards.
    updateRoleCandidates();
    setArcToPanel(arc);
    arcEditPanel.setArcType(getReactLinkType());
    updateEditability();
    repaint();
}

/**
 * Arc候補の文字列を更新する.
 */
protected void updateRoleCandidates() {
    LinkInformation li= getLinkInformation();
    if(li == null) return;
    Arc arc= (Arc)li.getArc();
    XBRLDocument doc= arc.getOwnerXLinkDecl().getOwnerDocument();
    // Rebuilding is skipped for another arc of the same document, except for link type 0, whose
    // arcroles depend on each user arc's own namespace and local name.
    if(doc != currentDocument || getReactLinkType() == 0){
        currentDocument= doc;
        // A document of type 2 is searched on its own; any other document is searched through the
        // list returned by XWandUtils.getParentSchemas.
        XBRLDocumentList docList= (doc.getDocumentType() == 2)?
            (XBRLDocumentList) new SingleXBRLDocumentList(doc) :
            (XBRLDocumentList) XWandUtils.getParentSchemas(doc);
        updateCandidates(docList, arc);
    }
    // The arcrole is pushed to the panel on every call, even when the candidate lists were left
    // unchanged.
    arcEditPanel.setArcrole(arc.getArcrole());
}

/**
 * Arc候補の文字列を更新する.
 *
 * @param docList ドキュメントリスト
 * @param arc Arc
 */
private void updateCandidates(XBRLDocumentList docList, Arc arc) {
    short linkType= getReactLinkType();
    // Link type 1 is the presentationArc position in ARC_NAMES, which is why the arc can be cast
    // to PresentationArc below.
    if(linkType == 1) {
        arcEditPanel.removeAllPreferredLabels();
        // The preferred label list starts with a null entry, then the standard roles in their
        // given order, then the document's label roles sorted by their rendered text; only the
        // last group is sorted.
        arcEditPanel.addPreferredLabel((String)null);
        for(int i= 0; i < standardRoles.length; i++)    {
            arcEditPanel.addPreferredLabel(standardRoles[i]);
        }
        String [] labels= XWandUtils.getAvailableRoles(docList,
                       "http://www.xbrl.org/2003/linkbase", "label");
        labels= sortItems(labels, arcEditPanel.getPrefLabelCmb());
        for (int i= 0; i < labels.length; i++) {
            arcEditPanel.addPreferredLabel(labels[i]);
        }
        arcEditPanel.setPreferredLabel(
                       ((PresentationArc)arc).getPreferredLabel());
    }

    arcEditPanel.removeAllArcroleCandidates();
    // Standard arcroles come first and unsorted; the document-defined arcroles found below are
    // sorted and appended after them.
    String[] arcroles= standardArcroles[linkType];

    for (int i = 0; i < arcroles.length; i++) {
        arcEditPanel.addArcroleCandidate(arcroles[i]);
    }
    // Link type 0 is treated as a user-defined arc, so the arc must be a UserArc for the casts to
    // succeed.
    if(linkType == 0) {
        // ユーザ定義Arcの場合.
        arcroles= XWandUtils.getAvailableArcroles(docList,
                            ((UserArc)arc).getNamespaceURI(),
                            ((UserArc)arc).getLocalName());
        arcroles= sortItems(arcroles, arcEditPanel.getArcroleCmb());
    } else {
        arcroles= XWandUtils.getAvailableArcroles(docList,
                        "http://www.xbrl.org/2003/linkbase", ARC_NAMES[linkType]);
        arcroles= sortItems(arcroles, arcEditPanel.getArcroleCmb());
    }
    for (int i = 0; i < arcroles.length; i++) {
        arcEditPanel.addArcroleCandidate(arcroles[i]);
    }

}

/**
 * コンボボックスのレンダラを使って引数として渡された文字列をソートする.
 *
 * @param s ソートする文字列の配列
 * @param combo ソートに使うレンダラを持つコンボボックス
 * @return ソートされた文字列の配列
 */
private String[] sortItems(String[] s, JComboBox combo) {
    // The strings are ordered by how the combo box's renderer displays them, not by their raw
    // values.
    return (String[]) XWandSwingUtils.sortListItems(s, combo.getRenderer());
}

protected void updateEditability() {
    LinkInformation li= getLinkInformation();

    if(li == null) return;

    short lt= getReactLinkType();

    // Types 4, 5 and 6 are the labelArc, referenceArc and footnoteArc positions in ARC_NAMES; for
    // them only the link information at index 0 can be edited. For example, at index 1 both panels
    // stay read-only even when m_editability allows editing.
    if(    (lt == 5)
        || (lt == 4)
        || (lt == 6)) {
        arcEditPanel.setEditable((getLinkInformationIndex() == 0) &&
                                 (m_editability.isEditable(li)));
        userAttrPanel.setEditable((getLinkInformationIndex() == 0) &&
                                  (m_editability.isEditable(li)));
    } else {
        arcEditPanel.setEditable(m_editability.isEditable(li));
        userAttrPanel.setEditable(m_editability.isEditable(li));
    }
}

protected void updateEditorView() {
    userAttrPanel.setEditorView(m_editorView);
}

protected void setArcToPanel(Arc arc) {
    setArcToPanel(arcEditPanel, userAttrPanel, arc);
}

/**
 * Reloads the panels from the arc of the current link information and does nothing when there is
 * none; candidates and editability are left as they are.
 */
private void refreshArc() {
    LinkInformation li= getLinkInformation();
    if(li == null) return;

    setArcToPanel((Arc)li.getArc());
}

/**
 * UserAttrListEditPanelを取得する.
 *
 * @return {@link com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel}
 */
public FormValidator getUserAttrListFormValidator() {
    return userAttrPanel;
}

public void selectBasicTab() {
    tabbedPane.setSelectedIndex(0);
}
public void selectOtherTab() {
    tabbedPane.setSelectedIndex(1);
}

/**
 * パネルを取得する
 *
 * @return パネル
 */
public Component getComponent() {
    return mainPanel;
}

/**
 * Modelのイベントを受け取る
 *
 * @param sender イベント送信者
 * @param model モデル
 * @param eventType イベントのタイプ
 */
public void eventOccurred(
    Object sender,
    Model model,
    ModelEventType eventType)
{
    super.eventOccurred(sender, model, eventType);

    // Events this pane sent itself are ignored, and the arc is compared by identity, so only
    // events for the very arc on display trigger a reload; an ARC_CHANGED event type is checked
    // before the ArcUserAttrModel model type.
    if(eventType.isEventTypeSupported(ArcModel.ARC_CHANGED) && sender != this){
        Arc arc= ((ArcModel) model).getArc();
        LinkInformation li= getLinkInformation();

        if(li != null && li.getArc() == arc){
            refreshArc();
        }
    }else if(model.isModelTypeSupported(ArcUserAttrModel.TYPE) && sender != this) {
        Arc arc = ((ArcUserAttrModel) model).getArcModel().getArc();
        LinkInformation li = getLinkInformation();
        if (li != null && li.getArc() == arc) {
            refreshArc();
        }
    }
}

/**
 * フォームの編集を確定させる.
 */
protected void stopEditing() {
    // Commits pending edits in the arc panel first and then in the attribute panel.
    arcEditPanel.stopEditing();
    userAttrPanel.stopEditing();
}

}
