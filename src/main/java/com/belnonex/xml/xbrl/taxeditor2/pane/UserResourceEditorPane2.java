/*
 * Swing pane that edits the user resources on the parent and child anchors of the selected link
 * information, shown as XML fragments, together with the user attributes of the arc between them.
 * dispLink loads both resource anchors into two DocumentFragmentPanel views and the arc into a
 * UserAttrListEditPanel, then validates all three. The three views sit side by side in a grid or
 * as tabs, chosen by radio buttons. Edits to either tree reach updateChildNodes through one shared
 * TreeModelListener, which turns differences from the stored anchors into a single sequence of
 * attribute, language and child-node edit commands and executes it. The tree listener is detached
 * whenever the pane rewrites a panel itself, and eventOccurred redisplays the pane when another
 * source changes its anchors, locator or arc attributes, resource element names or the prefix map.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrUpdateCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceChildNodesEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Resource の内容の編集のためのペイン.
 * 
 * <P>このペインで編集する内容は、親要素側のリソースと、子要素側のリソースの両方である。
 * またそのリソースに対して、更に <code>ArcUserAttr</code> の編集も行う。
 */
public class UserResourceEditorPane2 extends ALXEditorPaneBase {
  public static final String ID = "pane.linkinfo.userresource2";

  private javax.swing.JPanel m_panel;

  /**
   * View for the resource taken from the parent relation link's anchor in dispLink;
   * m_cDocFragPanel is its child-side counterpart.
   */
  private com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel m_pDocFragPanel;

  private com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel m_cDocFragPanel;

  private com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel m_userAttrPanel;

  /**
   * Set by dispLink only when the anchor holds a UserResource, and null otherwise; eventOccurred
   * compares incoming anchors with this by identity.
   */
  private ResourceAnchor m_pResourceAnchor;

  private ResourceAnchor m_cResourceAnchor;

  /**
   * A null value here makes updateChildNodes skip this side and makes the matching validator
   * report success without checking.
   */
  private UserResource m_pUserResource;

  private UserResource m_cUserResource;

  /**
   * One listener instance is shared by both tree models, so enableTreeModelListener and
   * disableTreeModelListener must always be called as a pair.
   */
  private TreeModelListener m_treeModelListener;

  private JPanel m_gridPanel;
  private JTabbedPane m_tabPanel;
  private MyFormValidator m_pValidator;
  private MyFormValidator m_cValidator;
  private JPanel m_pAttPanel;
  private JPanel m_cAttPanel;
  private JPanel m_aAttPanel;
  /**
   * Tab to select when switching to tabbed view; starting at 2, the first switch shows the
   * child-side tab, the third tab added in updatePanel.
   */
  private int m_tabIndex = 2;


  static {
    // Registers both bundles once per class load, before any instance asks MessageCreator for the
    // labels used below.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }


  public UserResourceEditorPane2() {
  }

  /**
   * IDを返す.
   * @return ペインID
   */
  public String getId() {
    return ID;
  }

  /**
   * このクラスのコピーを作成する.
   * @return このクラスのコピー。
   */
  public EditorCore newInstance() {
    return new UserResourceEditorPane2();
  }

  /**
   * ペインの画面表示を更新する.
   */
  public void repaint() {
    m_pDocFragPanel.repaint();
    m_cDocFragPanel.repaint();
    m_userAttrPanel.repaint();
  }

  /**
   * 初期化する.
   */
  public void init() {
    // initComponents must run before initListeners, because the listeners are attached to panels
    // and validators that initComponents creates.
    setDisplayName(MessageCreator.createMessage(
        "taxeditor.pane.linkInfoEditorUserResource"));
    initComponents();
    initListeners();
    super.init();
  }

  private void initComponents() {
    Editor editor = getParent();
    Frame owner = SwingUtils.getFrameAncestor(editor.getComponent());
    m_panel = new JPanel(new BorderLayout());
    m_gridPanel = new JPanel(new GridLayout(1, 3));
    m_tabPanel = new JTabbedPane(JTabbedPane.BOTTOM);
    AutoCompleteManager autoCompleteManager;

    // An AutoCompleteManagerModel stored as an editor property takes precedence; without one,
    // every pane falls back to the shared instance.
    if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
      autoCompleteManager = ((AutoCompleteManagerModel) editor
          .getProperty(AutoCompleteManagerModel.TYPE))
          .getAutoCompleteManager();
    } else {
      autoCompleteManager = AutoCompleteManager.getSharedInstance();
    }

    m_pDocFragPanel = new com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel(
        MessageCreator.createMessage("xwand.swing.labelResource"), null, autoCompleteManager);
    m_pDocFragPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage(
        "taxeditor.pane.linkInfoEditorUserResource")
        + " (" + MessageCreator.createMessage("panel.linkp") + ")"));
    m_pDocFragPanel.setPreferredSize(new Dimension(100, 200));
    // Single-root mode keeps one element at the top of the fragment, which updateChildNodes_sub
    // relies on when it reads getFirstChild as the resource element.
    m_pDocFragPanel.setMultiRootEnabled(false);

    m_cDocFragPanel = new com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel(
        MessageCreator.createMessage("xwand.swing.labelResource"), null, autoCompleteManager);
    m_cDocFragPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage(
        "taxeditor.pane.linkInfoEditorUserResource")
        + " (" + MessageCreator.createMessage("panel.linkc") + ")"));
    m_cDocFragPanel.setPreferredSize(new Dimension(100, 200));
    m_cDocFragPanel.setMultiRootEnabled(false);

    m_userAttrPanel = new com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel(owner,
        autoCompleteManager);
    m_userAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator
        .createMessage("panel.title.otherAttr")
        + " (" + MessageCreator.createMessage("panel.title.arc") + ")"));
    m_userAttrPanel.setPreferredSize(new Dimension(100, 100));

    // Each validator watches one fragment panel; its UserResource is supplied later by dispLink,
    // so until then validateForms reports success.
    m_pValidator = new MyFormValidator(m_pDocFragPanel);
    m_cValidator = new MyFormValidator(m_cDocFragPanel);

    m_pAttPanel = new FormValidationResultPanel(m_pDocFragPanel, m_pValidator);
    m_cAttPanel = new FormValidationResultPanel(m_cDocFragPanel, m_cValidator);
    m_aAttPanel = new FormValidationResultPanel(m_userAttrPanel);

    // Grid order is parent, arc attributes, child, matching tab indexes 0, 1 and 2 used by the
    // validation handlers in initListeners.
    m_gridPanel.add(m_pAttPanel);
    m_gridPanel.add(m_aAttPanel);
    m_gridPanel.add(m_cAttPanel);
    JPanel switchPanel = createSwitchPanel();
    m_panel.add(switchPanel, BorderLayout.NORTH);
    m_panel.add(m_gridPanel, BorderLayout.CENTER);
    // One prefix editor instance is shared by all three panels.
    DefaultPrefixEditor pe = new DefaultPrefixEditor(editor);
    m_pDocFragPanel.setPrefixEditor(pe);
    m_cDocFragPanel.setPrefixEditor(pe);
    m_userAttrPanel.setPrefixEditor(pe);
  }

  private JPanel createSwitchPanel() {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    final JRadioButton tile = new JRadioButton(MessageCreator
        .createMessage("xwand.swing.labelTile"));
    final JRadioButton casBtn = new JRadioButton(MessageCreator
        .createMessage("xwand.swing.labelCascade"));
    p.add(tile);
    p.add(casBtn);
    // Tile is preselected because initComponents has already placed the panels in the grid layout.
    tile.setSelected(true);

    // Both buttons share this listener; it reads only the cascade button, and the ButtonGroup
    // keeps the two exclusive, so true means tabs and false means grid.
    ActionListener l = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        updatePanel(casBtn.isSelected());
      }
    };
    tile.addActionListener(l);
    casBtn.addActionListener(l);
    ButtonGroup group = new ButtonGroup();
    group.add(tile);
    group.add(casBtn);
    return p;
  }

  /**
   * Rebuilds the central area in place: the same three result panels are moved between the grid
   * and the tab pane, so a panel always lives in only one container.
   */
  private void updatePanel(boolean isTabbedPanel) {
    if (isTabbedPanel) {
      // clearPanel removes both containers and empties them, so switching twice in the same
      // direction cannot leave duplicate tabs or grid cells.
      clearPanel();
      m_tabPanel.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")
          + " (" + MessageCreator.createMessage("panel.linkp") + ")",
          m_pAttPanel);
      m_tabPanel.addTab(MessageCreator.createMessage("panel.title.otherAttr")
          + " (" + MessageCreator.createMessage("panel.title.arc") + ")",
          m_aAttPanel);
      m_tabPanel.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")
          + " (" + MessageCreator.createMessage("panel.linkc") + ")",
          m_cAttPanel);
      m_panel.add(m_tabPanel, BorderLayout.CENTER);
      // Restores the tab remembered from the last switch to grid; for example, if the arc tab
      // (index 1) was selected before switching to grid, switching back selects index 1 again.
      m_tabPanel.setSelectedIndex(m_tabIndex);
    } else {
      // タブ表示中のときだけ選択中のタブを記憶する
      if (m_tabPanel.getTabCount() > 0)
        m_tabIndex = m_tabPanel.getSelectedIndex();
      // The selected index must be read before clearPanel, because removeAll on the tab pane drops
      // every tab and the selection with it.
      clearPanel();
      m_gridPanel.add(m_pAttPanel);
      m_gridPanel.add(m_aAttPanel);
      m_gridPanel.add(m_cAttPanel);
      m_panel.add(m_gridPanel, BorderLayout.CENTER);
    }
    // Revalidate makes Swing lay out the newly added container; without it the old layout stays on
    // screen.
    m_panel.revalidate();
  }

  private void clearPanel() {
    m_panel.remove(m_gridPanel);
    m_panel.remove(m_tabPanel);
    m_gridPanel.removeAll();
    m_tabPanel.removeAll();
  }

  private void initListeners() {
    // The same focus listener watches the tree and text area of both fragment panels.
    ChildNodesFocusListener focusListener = new ChildNodesFocusListener(this);
    m_pDocFragPanel.getTreePanel().getTree().addFocusListener(focusListener);
    m_pDocFragPanel.getTextPanel().getTextArea().addFocusListener(focusListener);
    m_cDocFragPanel.getTreePanel().getTree().addFocusListener(focusListener);
    m_cDocFragPanel.getTextPanel().getTextArea().addFocusListener(focusListener);

    // Attribute events from the arc panel are forwarded to the base class's changed, added and
    // removed handlers with the panel as source.
    m_userAttrPanel.addUserAttrListener(new UserAttrListener() {
      public void changed(UserAttrEvent event) {
        UserResourceEditorPane2.this.changed(m_userAttrPanel, event);
      }

      public void added(UserAttrEvent event) {
        UserResourceEditorPane2.this.added(m_userAttrPanel, event);
      }

      public void removed(UserAttrEvent event) {
        UserResourceEditorPane2.this.removed(m_userAttrPanel, event);
      }
    });

    m_pValidator.addFormValidationHandler(new FormValidationHandler() {
      public void formValidated(FormValidationEvent event) {
        // In grid mode the tab pane is empty and this is skipped. The failing path of
        // MyFormValidator.validateForms builds its event with level 0, so level 0 puts the error
        // icon on the parent tab and any other event clears it.
        if (m_tabPanel.getTabCount()>0)
          m_tabPanel.setIconAt(0, event.getErrorLevel() == 0
              ? Icons.ERROR_ICON : null);
      }
    });

    m_userAttrPanel.addFormValidationHandler(new FormValidationHandler() {
      public void formValidated(FormValidationEvent event) {
        // Same rule for the arc attribute tab at index 1, fed by the attribute panel's own
        // validation.
        if (m_tabPanel.getTabCount()>1)
          m_tabPanel.setIconAt(1, event.getErrorLevel() == 0
              ? Icons.ERROR_ICON : null);
      }
    });

    m_cValidator.addFormValidationHandler(new FormValidationHandler() {
      public void formValidated(FormValidationEvent event) {
        // Same rule for the child-side tab at index 2.
        if (m_tabPanel.getTabCount()>2)
          m_tabPanel.setIconAt(2, event.getErrorLevel() == 0
              ? Icons.ERROR_ICON : null);
      }
    });

    // Any change to either tree model, including node edits, inserts, removals and structure
    // changes, immediately tries to commit both fragments through updateChildNodes.
    m_treeModelListener = new TreeModelListener() {
      public void treeNodesChanged(final TreeModelEvent e) {
        updateChildNodes();
      }

      public void treeNodesInserted(final TreeModelEvent e) {
        updateChildNodes();
      }

      public void treeNodesRemoved(final TreeModelEvent e) {
        updateChildNodes();
      }

      public void treeStructureChanged(final TreeModelEvent e) {
        updateChildNodes();
      }
    };
  }

  /**
   * 何もしない.
   */
  public void initRoleCandidates() {
    // no operation
  }

  /**
   * パネルを初期化する
   */
  protected void initLink() {
    // The listener is removed while the fragments are cleared so that resetting the views is not
    // turned into edit commands.
    disableTreeModelListener();
    m_userAttrPanel.pushUserAttrListeners();
    m_pDocFragPanel.setDocumentFragment(null);
    m_cDocFragPanel.setDocumentFragment(null);
    m_userAttrPanel.init();
    // With no link information there is nothing to edit, so the arc attribute panel is made
    // read-only.
    m_userAttrPanel.setEditable(false);
    enableTreeModelListener();
    m_userAttrPanel.popUserAttrListeners();
    repaint();
  }

  private void enableTreeModelListener() {
    m_pDocFragPanel.getTreePanel().getTree().getModel().addTreeModelListener(m_treeModelListener);
    m_cDocFragPanel.getTreePanel().getTree().getModel().addTreeModelListener(m_treeModelListener);
  }

  private void disableTreeModelListener() {
    m_pDocFragPanel.getTreePanel().getTree().getModel().removeTreeModelListener(m_treeModelListener);
    m_cDocFragPanel.getTreePanel().getTree().getModel().removeTreeModelListener(m_treeModelListener);
  }

  /**
   * パネルに description または resource の内容と arc の内容を表示する.
   */
  protected void dispLink() {
    LinkInformation linkInfo = getLinkInformation();

    // A missing link information falls back to the empty, read-only state from initLink.
    if (linkInfo == null) {
      initLink();
      return;
    }

    // Loading fragments programmatically would fire the tree listener and run updateChildNodes, so
    // it stays detached until loading and validation are done.
    disableTreeModelListener();
    m_pDocFragPanel.setDocument(linkInfo.getOwnerDocument());
    m_pDocFragPanel.setDocumentFragment(null);
    m_cDocFragPanel.setDocument(linkInfo.getOwnerDocument());
    m_cDocFragPanel.setDocumentFragment(null);
    // State is cleared first, so a link model that is not a RelationLinkModel, or an anchor
    // without a UserResource, leaves that side null and hidden.
    m_pResourceAnchor = null;
    m_pUserResource = null;
    m_cResourceAnchor = null;
    m_cUserResource = null;

    LinkModel linkModel = linkInfo.getOwnerLinkModel();

    if (linkModel instanceof RelationLinkModel) {
      RelationLinkModel relationLinkModel = (RelationLinkModel) linkModel;
      Anchor pAnchor = relationLinkModel.getParentRelationLink().getAnchor();
      Anchor cAnchor = relationLinkModel.getChildRelationLink().getAnchor();

      if (pAnchor instanceof ResourceAnchor) {
        ResourceAnchor resourceAnchor = (ResourceAnchor) pAnchor;
        Resource resource = resourceAnchor.getResource();

        if (resource instanceof UserResource) {
          m_pResourceAnchor = resourceAnchor;
          m_pUserResource = (UserResource) resource;
          // The panel receives a fragment rebuilt from the anchor; updateChildNodes_sub later
          // rebuilds the same fragment and compares it with the panel's content to detect edits.
          DocumentFragment docFrag = TaxonomyUtils.toDocumentFragment(m_pResourceAnchor);
          m_pDocFragPanel.setDocumentFragment(docFrag);
        }
      }

      if (cAnchor instanceof ResourceAnchor) {

        ResourceAnchor resourceAnchor = (ResourceAnchor) cAnchor;
        Resource resource = resourceAnchor.getResource();

        if (resource instanceof UserResource) {
          m_cResourceAnchor = resourceAnchor;
          m_cUserResource = (UserResource) resource;
          DocumentFragment docFrag = TaxonomyUtils.toDocumentFragment(m_cResourceAnchor);
          m_cDocFragPanel.setDocumentFragment(docFrag);
        }
      }
    }
    // A side with no user resource is hidden rather than shown empty.
    m_pDocFragPanel.setVisible(m_pUserResource != null);
    m_cDocFragPanel.setVisible(m_cUserResource != null);

    m_pValidator.setUserResource(m_pUserResource);
    m_cValidator.setUserResource(m_cUserResource);


    // arc の内容を表示
    setArcToPanel(linkInfo.getArc());

    // Validation runs after the resources and arc are set, so the icons and result panels reflect
    // the newly shown link.
    m_pValidator.validateForms();
    m_cValidator.validateForms();
    m_userAttrPanel.validateForms();
    enableTreeModelListener();
    // Editability is recomputed for each displayed link because it depends on the current link
    // information and its index.
    updateEditability();
    repaint();
  }

  /**
   * 何もしない.
   */
  protected void updateRoleCandidates() {
    LinkInformation linkInformation = getLinkInformation();

    if (linkInformation == null)
      return;
  }

  /**
   * パネルの要素の編集の可否更新を行う.
   */
  protected void updateEditability() {
    LinkInformation linkInfo = getLinkInformation();

    if (linkInfo == null)
      return;

    // Both branches need m_editability to allow the link information; the index test is an extra
    // condition for these link types.
    short linkType = getReactLinkType();

    // リンク種別 4, 5, 6 では先頭のリンク情報のみ編集可能
    if (linkType == 4 || linkType == 5
        || linkType == 6) {
      m_userAttrPanel.setEditable(getLinkInformationIndex() == 0 && m_editability.isEditable(linkInfo));
    } else {
      m_userAttrPanel.setEditable(m_editability.isEditable(linkInfo));
    }
  }

  /**
   * パネルの表示モード更新を行う.
   */
  protected void updateEditorView() {
    // Null checks let this run before initComponents has created the panels.
    if (m_pDocFragPanel != null)
      m_pDocFragPanel.setEditorView(m_editorView);

    if (m_cDocFragPanel != null)
      m_cDocFragPanel.setEditorView(m_editorView);

    if (m_userAttrPanel != null)
      m_userAttrPanel.setEditorView(m_editorView);
  }

  /**
   * Arcの内容をパネルに表示させる.
   */
  protected void setArcToPanel(Arc arc) {
    // Delegates to the base-class overload with no locator panel, only the arc attribute panel.
    setArcToPanel(null, m_userAttrPanel, arc);
  }

  /**
   * Refreshes only the arc attributes, leaving both fragment panels and their pending edits
   * untouched.
   */
  private void updateArc() {
    LinkInformation linkInfo = getLinkInformation();

    if (linkInfo == null)
      return;

    setArcToPanel(linkInfo.getArc());
  }

  /**
   * ペインのGUIコンポーネントを取得する.
   * @return GUIコンポーネント
   */
  public Component getComponent() {
    return m_panel;
  }

  /**
   * 親パネル内のバリデータを返す
   * @return 親パネル内のバリデータを返す
   */
  public com.belnonex.xml.xbrl.swing.form.FormValidator getParentPanelFormValidator() {
    return m_pValidator;
  }

  /**
   * 子パネル内のバリデータを返す
   * @return 子パネル内のバリデータを返す
   */
  public com.belnonex.xml.xbrl.swing.form.FormValidator getChildPanelFormValidator() {
    return m_cValidator;
  }

  /**
   * ユーザ属性パネル内のバリデータを返す
   * @return ユーザ属性パネル内のバリデータを返す
   */
  public com.belnonex.xml.xbrl.swing.form.FormValidator getUserAttrPanelFormValidator() {
    // The attribute panel is itself a FormValidator, so it is returned directly.
    return m_userAttrPanel;
  }

  /**
   * selects parent tab pane
   */
  public void selectParentTab() {
  }

  /**
   * selects child tab pane
   */
  public void selectChildTab() {
  }
  
  /**
   * 他のエディタなどから、このペインの表示内容を変更するべきイベントが起きたことを 通知する.
   * 
   * <P>それぞれのペインは、他のエディタで内容が変更されたときにこのメソッドを呼び、。 表示内容を更新する必要があるかどうか判断する。
   * 
   * @param source イベント源になったエディタまたは、プロパティモデル。
   * 
   * @param model イベントの通知に使用されたモデル
   * 
   * @param modelEventType イベントタイプ
   */
  public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
    super.eventOccurred(source, model, modelEventType);
    // The source check keeps the pane from redisplaying in response to commands it executed
    // itself.
    if (model.isModelTypeSupported(ResourceAnchorModel.TYPE) && source != this) {
      ResourceAnchor anchor = ((ResourceAnchorModel) model).getResourceAnchor();

      // このペインが対象としているレソースの内容が更新されている場合は、表示を更新する.
      if ((anchor == m_pResourceAnchor) || (anchor == m_cResourceAnchor)) {
        dispLink();
        return;
      }
    } else if (model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && source != this) {
      LocatorUserAttrModel locatorUserAttrModel = (LocatorUserAttrModel) model;
      LocatorModel lm = locatorUserAttrModel.getLocatorModel();
      // Redisplays only when the locator's link information is the very object this pane shows.
      LinkInformation li = lm.getLinkInformation();

      if (li == getLinkInformation())
        dispLink();
    } else if (modelEventType.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
      // This branch is chosen by event type rather than model type and has no source check; only
      // non-abstract elements that can substitute for the XLink resource element trigger a
      // redisplay.
      ElementDeclModel elementDeclModel = (ElementDeclModel) model;
      ElementDecl elementDecl = elementDeclModel.getElementDecl();

      if (!elementDecl.isAbstract()
          && elementDecl.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource")) {
        // リソースの要素名が変わったときは表示を更新する.
        dispLink();
      }
    } else if (model.isModelTypeSupported(ArcUserAttrModel.TYPE) && source != this) {
      ArcUserAttrModel aum = (ArcUserAttrModel) model;
      Arc arc = aum.getArcModel().getArc();
      LinkInformation linkInfo = getLinkInformation();

      // A null link information means nothing is displayed, so there is no arc to compare.
      if (linkInfo != null && linkInfo.getArc() == arc) {
        // 自分以外の属性変更がこのペインのArcに関するものであれば、Arc の表示を更新
        updateArc();
      }
    } else if (modelEventType.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
      // Prefix changes can alter how fragment content resolves, so both sides are revalidated
      // without reloading.
      m_pValidator.validateForms();
      m_cValidator.validateForms();
    }
  }

  /**
   * 編集内容を確定させる.
   */
  protected void stopEditing() {
    // Commits pending tree edits first, then lets the attribute panel finish its own editing.
    updateChildNodes();
    m_userAttrPanel.stopEditing();
  }

  // パネルの Child node の変更内容をコマンドとして実行する.
  final void updateChildNodes() {
    Command command1 = null;
    Command command2 = null;

    try {
      // Both sides go into one sequence command, so a single executeCommand applies them together;
      // for example, if only the child fragment changed, command1 is null and the sequence holds
      // just command2.
      DefaultSequenceCommand seqCmd =
          new DefaultSequenceCommand(this, MessageCreator
              .createMessage("taxeditor.command.editUserResource"));
      if (m_pUserResource != null) {
        command1 = updateChildNodes_sub(m_pDocFragPanel, m_pResourceAnchor, m_pUserResource);
        if (command1 != null)
          seqCmd.addCommand(command1);
      }
      if (m_cUserResource != null) {
        command2 = updateChildNodes_sub(m_cDocFragPanel, m_cResourceAnchor, m_cUserResource);
        if (command2 != null)
          seqCmd.addCommand(command2);
      }
      // An empty sequence means neither panel differs from its anchor, so nothing is executed and
      // validation is not repeated.
      if (!seqCmd.isEmpty()) {
        executeCommand(seqCmd);
        m_pValidator.validateForms();
        m_cValidator.validateForms();
      }
    } catch (Exception ex) {
      // Any failure, including the TERuntimeException from getUserAttrUpdateCommand for a rejected
      // attribute, is shown to the user and both panels are reloaded from their anchors,
      // discarding the edit.
      MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
      // Detached during the reload, otherwise restoring the fragments would fire the listener and
      // call this method again.
      disableTreeModelListener();
      m_pDocFragPanel.setDocumentFragment(TaxonomyUtils
          .toDocumentFragment(m_pResourceAnchor));
      m_cDocFragPanel.setDocumentFragment(TaxonomyUtils
          .toDocumentFragment(m_cResourceAnchor));
      enableTreeModelListener();
    }

  }

  private Command updateChildNodes_sub(
      DocumentFragmentPanel docFragPanel, ResourceAnchor resourceAnchor, UserResource resource) {
    // The anchor's current state rebuilt as a fragment is the baseline; a null panel fragment or
    // one equal to it yields no command.
    DocumentFragment docFrag = TaxonomyUtils.toDocumentFragment(resourceAnchor);

    if (docFragPanel.getDocumentFragment() != null &&
        !XMLUtils.equalsNodes(docFragPanel.getDocumentFragment(), docFrag)) {

      DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(
          this, MessageCreator.createMessage("taxeditor.command.editUserResource"));
      UserAttrList attrList = TaxonomyUtils.getUserAttrs(resourceAnchor);
      // The single root element carries the resource's attributes and xml:lang, and its children
      // are the new content.
      Element element = (Element) docFragPanel.getDocumentFragment().getFirstChild();
      DocumentFragment newChildNodes = XMLUtils.getChildrenAsDocumentFragment(element);
      String langValue = getLanguage(element);
      NamedNodeMap namedNodeMap = element.getAttributes();
      // Attribute updates go first, then a language edit only when xml:lang differs, then a
      // child-node edit that is always added once the fragments differ.
      Command command = getUserAttrUpdateCommand(resourceAnchor.getDefinitionLocator(), attrList,
          namedNodeMap);

      if (command != null)
        seqCmd.addCommand(command);

      // s_equals2 compares the panel's language, null when absent, with the resource's current
      // language.
      if (!XWandUtils.s_equals2(langValue, resource.getLanguage())) {
        command = new UserResourceLangEditCommand(this, resourceAnchor, langValue);
        seqCmd.addCommand(command);
      }

      command = new UserResourceChildNodesEditCommand(this, resourceAnchor, newChildNodes);
      seqCmd.addCommand(command);
      return seqCmd;
    }

    return null;
  }

  private Command getUserAttrUpdateCommand(Locator destLocator, UserAttrList userAttrList,
      NamedNodeMap namedNodeMap) {
    LinkInformation linkInfo = null;
    // Searches the locator's owning link declaration for the first link information that uses this
    // locator as either source or destination; if none does, no attribute command is built.
    LinkInformationList linkInfoList = destLocator.getOwnerXLinkDecl().getLinkInformationList();

    for (int i = 0, n = linkInfoList.size(); i < n; i++) {
      LinkInformation li = linkInfoList.get(i);
      if (li.getSrcLocator() == destLocator || li.getDestLocator() == destLocator) {
        linkInfo = li;
        break;
      }
    }

    if (linkInfo == null)
      return null;

    com.belnonex.xml.xbrl.taxeditor2.model.LinkModel lm = com.belnonex.xml.xbrl.taxeditor2.model.LinkModel
        .createLinkModel(linkInfo.getOwnerLinkModel());
    com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel destLocatorModel = new com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel(
        lm, linkInfo, destLocator);
    // Collects every attribute on the root element except xml:lang; an element with no other
    // attributes still yields a command with an empty array.
    List al = new ArrayList();

    for (int i = 0, n = namedNodeMap.getLength(); i < n; i++) {
      Attr attr = (Attr) namedNodeMap.item(i);
      String namespaceURI = attr.getNamespaceURI();
      String localName = attr.getLocalName();
      String value = attr.getValue();

      // xml:lang は別途言語の編集コマンドで扱う
      if ("lang".equals(localName) && "http://www.w3.org/XML/1998/namespace".equals(namespaceURI))
        continue;

      // One attribute the list cannot set or does not accept aborts the whole update with an
      // exception, which updateChildNodes catches and reports.
      if (!((UserAttrListImpl) userAttrList).isSettableAttribute(namespaceURI, localName) ||
          !((UserAttrListImpl) userAttrList).isValidAttribute(namespaceURI, localName)) {
        String attrName = null;
        // Namespaced attributes appear in the message as {namespace}localName, unqualified ones as
        // the bare local name.
        if (namespaceURI != null)
          attrName = new StringBuffer().append("{").append(namespaceURI).append("}")
              .append(localName).toString();
        else
          attrName = localName;
        throw new TERuntimeException(MessageCreator.createMessage("msg.invalidAttrName")
            + " : " + attrName);
      }
      al.add(new UserAttrUpdateCommand.Attr(namespaceURI, localName, value));
    }

    UserAttrUpdateCommand.Attr[] attrs = new UserAttrUpdateCommand.Attr[al.size()];
    al.toArray(attrs);
    return new UserAttrUpdateCommand(this, destLocatorModel, userAttrList, attrs);
  }

  private String getLanguage(Element element) {
    String value = element.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
    // getAttributeNS returns an empty string when the attribute is absent, which is mapped to null
    // so it compares equal to a resource with no language.
    return (value.length() > 0 ? value : null);
  }

  /**
   * Validates one fragment panel by asking its current UserResource to check its child nodes, and
   * broadcasts the outcome to registered handlers.
   */
  private class MyFormValidator implements FormValidator {
    private java.util.List handlers;
    private DocumentFragmentPanel m_panel;
    private UserResource m_userResource;

    public MyFormValidator(DocumentFragmentPanel panel) {
      m_panel = panel;
    }

    public void setUserResource(UserResource userResource) {
      m_userResource = userResource;
    }

    public void addFormValidationHandler(FormValidationHandler l) {
      // The handler list is created on first registration; removing before any registration is a
      // no-op.
      if (handlers == null)
        handlers = new ArrayList(2);

      handlers.add(l);
    }

    public void removeFormValidationHandler(FormValidationHandler l) {
      if (handlers == null)
        return;

      handlers.remove(l);
    }

    public void validateForms() {

      // With no user resource there is nothing to check, so the success event below is sent.
      if (m_userResource != null) {
        try {
          m_userResource.validateChildNodes();
        } catch (Exception ex) {
          // The error event carries level 0 and the exception message; the return stops the
          // success event from following it.
          notifyValidationResult(new FormValidationEvent(m_panel,
              0, ex.getMessage(), m_panel));
          return;
        }
      }
      // The single-argument event is the success case, which the tab handlers treat as clearing
      // the error icon.
      notifyValidationResult(new FormValidationEvent(m_panel));
    }

    protected void notifyValidationResult(FormValidationEvent ev) {
      if (handlers != null) {
        // Handlers are called in registration order on the calling thread.
        for (int i = 0, n = handlers.size(); i < n; i++) {
          FormValidationHandler h = (FormValidationHandler) handlers.get(i);
          h.formValidated(ev);
        }
      }
    }
  }
}
