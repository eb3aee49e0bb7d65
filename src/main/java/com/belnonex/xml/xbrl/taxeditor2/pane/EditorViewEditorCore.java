/*
 * Keeps the editor's shared EditorView, which holds display settings and a namespace-to-prefix
 * map, in step with taxonomy and schema edits, and announces its changes as EDITORVIEW_CHANGED
 * model events. init builds the settings panel, adopts or publishes the EditorViewModel stored on
 * the editor, subscribes to model events, and adds menu items and a toolbar button. Incoming
 * taxonomy, schema, label, role, locator and prefix events rebuild the prefix map through
 * updateQName. While a command sequence runs, the taxonomy rebuilds and broadcasts that go through
 * the IfNeeded helpers are held in two cache fields, and sequenceEnded replays them once. Label,
 * role and EDITORVIEW_CHANGED events that this core dispatched itself are ignored, so they do not
 * loop back.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewPanel;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditorViewMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.HideProhibitedMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortRootRelLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortXLinkRolesMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;

/**
 * EditorViewModelを保持しXBRLのDocumentModelEventListenerとして動作し、かつ
 * EditorViewModelEventListenerのEditorPane実装クラス。<br>
 * EditorViewModelが更新された時に他のPaneへ反映させ、TaxonomySetModelの更新に
 * よるイベントを受けEditorViewModelを更新する。また、DocumentModelの更新にも
 * 従いEditorViewModelを更新する。<br>
 */

public class EditorViewEditorCore extends AbstractEditorPane implements
                           ModelEventListener, ConfigurableComponent, SequenceCommandExecutor {

  /**
   * 本クラスのID
   */
  public static final String ID = "core.editorview";

  /**
   * Namespace of XML Schema itself; updateQName always gives it a prefix and falls back to "xsd"
   * when no loaded document declares one.
   */
  private static final String XML_SCHEMA_NS_URI =
                              "http://www.w3.org/2001/XMLSchema";

  static {
    // Registers the taxeditor message bundle when the class loads, so that
    // MessageCreator.createMessage can resolve the display-name key used in init.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * Current shared settings. It is swapped for another instance when a different pane dispatches
   * EDITORVIEW_CHANGED, when the settings dialog is accepted, or when taxonomyUpdated reads the
   * view back from the panel.
   */
  protected EditorView m_editorView;

  /**
   * 表示更新対象となるEditorViewを所持するJPanel
   */
  protected EditorViewPanel m_editorViewPanel;


  /**
   * サマリーデータ判定用の TaxonomySet
   */
  private TaxonomySet m_taxonomySet;

  /**
   * Holds the View menu and the settings menu; initMenus registers it with the editor's menu
   * manager after all items are attached.
   */
  private DefaultMenuProvider menuProvider;
  /**
   * The three toggle items are kept as fields so their check states can be resynced from
   * m_editorView after loadProperties or an external EDITORVIEW_CHANGED.
   */
  private HideProhibitedMenuItemInfo m_hideProhibitedMenuItem;
  private SortXLinkRolesMenuItemInfo m_sortXLinkRolesMenuItem;
  private SortRootRelLinksMenuItemInfo m_sortRootRelLinksMenuItem;

  /**
   * LabelLinkRole、Labelの編集ボックスに更新ボタンをつけるか否かの
   * フラグ。（デフォルトはfalse）
   */
  private final boolean m_cmbBoxEditable;


  /**
   * Deferral slots used while a command sequence is open: a non-null value means a broadcast
   * (m_editorViewCache) or a taxonomy rebuild (m_taxonomySetCache) is pending for sequenceEnded.
   */
  private EditorView m_editorViewCache = null;
  private TaxonomySet m_taxonomySetCache = null;


  /**
   * Tracks whether a command sequence is in progress; it receives every model event first and has
   * this core set as its executor.
   */
  private SequenceCommandSupporter m_seqComSupporter;


  /**
   * デフォルトコンストラクタ。
   */
  public EditorViewEditorCore() {
    this(false);
  }

  /**
   * コンストラクタ。
   * @param cmbBoxEditable LabelLinkRole、Labelの編集ボックスに更新ボタン
   * をつけるか否かのフラグ
   */
  public EditorViewEditorCore(boolean cmbBoxEditable) {
    m_cmbBoxEditable = cmbBoxEditable;
  }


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
    return new EditorViewEditorCore();
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void repaint() {
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void init() {
    setDisplayName(MessageCreator.createMessage("taxeditor.pane.editorView"));

    // Order matters: initModels needs the panel built here, and initMenus reads toggle states from
    // the m_editorView that initModels sets.
    initComponents();

    initModels();

    initListeners();

    initMenus();

    // Registered last because loadProperties writes to the menu items, which exist only after
    // initMenus has run.
    getParent().getConfigurableComponentManager().addConfiguableComponent(getId(), this);
  }


  private void initComponents() {
    m_editorViewPanel = new EditorViewPanel(m_cmbBoxEditable);
  }


  private void initModels() {
    Editor editor = getParent();
    // If another pane already published an EditorViewModel on the editor, its view is reused so
    // that all panes share one instance; otherwise this core creates a view and publishes it under
    // EditorViewModel.TYPE.
    if (editor.getProperty(EditorViewModel.TYPE) != null) {
      m_editorView = ((EditorViewModel) editor.getProperty(EditorViewModel.TYPE)).getEditorView();
      m_editorViewPanel.setEditorView(m_editorView);
    }
    else {
      m_editorView = createEditorView();

      EditorViewModel model = new EditorViewModel(m_editorView);

      m_editorViewPanel.setEditorView(m_editorView);

      editor.setProperty(EditorViewModel.TYPE, model);
    }
  }


  private void initListeners() {
    getParent().getModelEventManager().addModelEventListener(this);

    m_seqComSupporter = new SequenceCommandSupporter();
    m_seqComSupporter.setExecutor(this);
  }


  private void initMenus() {
    Editor editor = getParent();

    menuProvider = new DefaultMenuProvider();

    //Viewメニュー設定
    ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
    menuProvider.addMenu(viewMenuInfo);

    //EditorViewメニュー設定
    EditorViewMenuItemInfo editorViewMenuItemInfo = new EditorViewMenuItemInfo();
    viewMenuInfo.addChild(editorViewMenuItemInfo);
    // The EditorView item opens the settings dialog through editorViewSetting.
    editorViewMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        editorViewSetting();
      }
    });

    //禁止リンク非表示メニュー
    ViewMenuInfo editorSettingMenuInfo = new ViewMenuInfo();

    // The settings menu is added only when at least one toggle is enabled; if all three hooks
    // return false, the items are still created so later setState calls have a target, but they
    // are never attached.
    if (isHideProhibitedMenuEnabled() || isSortXLinkRolesMenuEnabled() || isSortRootRelLinksMenuEnabled()) {
      menuProvider.addMenu(editorSettingMenuInfo);
    }

    m_hideProhibitedMenuItem = new HideProhibitedMenuItemInfo();

    if (isHideProhibitedMenuEnabled()) {
      editorSettingMenuInfo.addChild(m_hideProhibitedMenuItem);
    }
    // The initial check state mirrors the shared view; the executor writes the toggled state back
    // into the same view and broadcasts a fresh wrapper at once, without sequence deferral.
    m_hideProhibitedMenuItem.setState(m_editorView.isHideProhibitedLinks());
    m_hideProhibitedMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        m_editorView.setHideProhibitedLinks(m_hideProhibitedMenuItem.getState());

        EditorViewModel model = new EditorViewModel(m_editorView);

        getParent().getModelEventManager().dispatchModelEvent(
                           EditorViewEditorCore.this,
                           model,
                           EditorViewModel.EDITORVIEW_CHANGED);
      }
    });

    //XLinkRoleソートメニュー
    m_sortXLinkRolesMenuItem = new SortXLinkRolesMenuItemInfo();
    if (isSortXLinkRolesMenuEnabled()) {
      editorSettingMenuInfo.addChild(m_sortXLinkRolesMenuItem);
    }
    m_sortXLinkRolesMenuItem.setState(m_editorView.isSortXLinkRoles());
    m_sortXLinkRolesMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        m_editorView.setSortXLinkRoles(m_sortXLinkRolesMenuItem.getState());

        EditorViewModel model = new EditorViewModel(m_editorView);
        getParent().getModelEventManager().dispatchModelEvent(
                                               EditorViewEditorCore.this,
                                               model, EditorViewModel.EDITORVIEW_CHANGED);
      }
    });

    //リンクdiscover順 ソートメニュー
    m_sortRootRelLinksMenuItem = new SortRootRelLinksMenuItemInfo();
    if (isSortRootRelLinksMenuEnabled()) {
      editorSettingMenuInfo.addChild(m_sortRootRelLinksMenuItem);
    }
    m_sortRootRelLinksMenuItem.setState(m_editorView.isSortRootRelLinks());
    m_sortRootRelLinksMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        m_editorView.setSortRootRelLinks(m_sortRootRelLinksMenuItem.getState());

        EditorViewModel model = new EditorViewModel(m_editorView);
        getParent().getModelEventManager().dispatchModelEvent(
                                               EditorViewEditorCore.this,
                                               model, EditorViewModel.EDITORVIEW_CHANGED);
      }
    });

    editor.getMenuManager().addMenuProvider(menuProvider);

    //ToolBar設定
    ToolBarGroupManager toolBarManager = getParent().getToolBarGroupManager();
    // The toolbar button reuses the same menu item info, so it runs the same dialog executor.
    DefaultToolBarGroup toolBarGroup = new ViewToolBarGroup();
    toolBarGroup.addMenuItem(editorViewMenuItemInfo);
    toolBarManager.addToolBarGroup(toolBarGroup);
  }


  /**
   * EditorViewを生成する。<br>
   * @return EditorView
   */
  protected EditorView createEditorView() {
    return new EditorView();
  }


  /**
   * Subclass hooks; returning false keeps the matching toggle out of the settings menu.
   */
  protected boolean isHideProhibitedMenuEnabled() {
    return true;
  }


  protected boolean isSortXLinkRolesMenuEnabled() {
    return true;
  }



  protected boolean isSortRootRelLinksMenuEnabled() {
    return true;
  }


  protected void editorViewSetting() {
    // Loads the current shared view into the panel, so the dialog starts from the latest settings.
    m_editorViewPanel.setEditorView(m_editorView);

    OKCancelDialog dlg = new OKCancelDialog((Frame) getRootWindow(), getDisplayName(), m_editorViewPanel);
    dlg.pack();
    dlg.pack();

    SwingUtils.centeringComponent(dlg);

    dlg.show();

    if (dlg.isAccepted()) {
      // Only on OK is the panel's view taken as the new shared view and broadcast; on cancel,
      // m_editorView keeps its old value.
      m_editorView = m_editorViewPanel.getEditorView();

      EditorViewModel model = new EditorViewModel(m_editorView);

      getParent().getModelEventManager().dispatchModelEvent(this,
                                                            model,
                                                            EditorViewModel.EDITORVIEW_CHANGED);
    }
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void sequenceEnded() {

    // Replays whatever was deferred while a command sequence ran. The cached taxonomy set is
    // applied first, then the resulting view is dispatched. Each cache is cleared in finally, so a
    // failure never replays the same change twice.
    if (m_taxonomySetCache != null) {

      try {
        // Restores the last taxonomy set stored during the sequence before rebuilding.
        m_taxonomySet = m_taxonomySetCache;

        taxonomyUpdated();

        // taxonomyUpdated may have replaced m_editorView with the panel's view, so a pending
        // broadcast is pointed at that new view rather than the one cached earlier.
        if (m_editorViewCache != null) {
          m_editorViewCache = m_editorView;
        }
      }
      finally {
        m_taxonomySetCache = null;
      }

    }

    // Example: a TAXONOMY_LOADED during a sequence fills both caches; here the rebuild runs once,
    // then a single EDITORVIEW_CHANGED is dispatched for the rebuilt view.
    if (m_editorViewCache != null) {

      try {
        m_editorView = m_editorViewCache;

        fireEditorViewChanged();
      }
      finally {
        m_editorViewCache = null;
      }

    }


  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void eventOccurred(Object source, Model model, ModelEventType type) {

    // Forwarded before any handling, ahead of the isSequenceEnded checks made by the IfNeeded
    // helpers below.
    m_seqComSupporter.eventOccurred(source, model, type);


    if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
    	type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

      // The new set is stored even during a sequence; taxonomyUpdatedIfNeeded then either rebuilds
      // now or caches the set.
      m_taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();

      taxonomyUpdatedIfNeeded();
      fireEditorViewChangedIfNeeded();

    }


    if (type.isEventTypeSupported(XMLSchemaModel.TARGET_NAMESPACE_CHANGED)) {

      // Uses the owner set of the changed schema rather than m_taxonomySet. The prefix rebuild
      // runs at once even inside a sequence; only the broadcast is deferred.
      updateQName(((XMLSchemaModel) model).getXMLSchema().getOwnerTaxonomySet(), m_editorView);

      fireEditorViewChangedIfNeeded();

    }


    //LabelLinkModification


    if (model.isModelTypeSupported(LabelLinkModificationModel.TYPE) && source != this) {

      // Label edits from other panes refresh only the panel and prefixes; no EDITORVIEW_CHANGED
      // follows, unlike the role edits below.
      taxonomyUpdatedIfNeeded();

    }
    else if ((model.isModelTypeSupported(XLinkRoleModificationModel.TYPE) ||
        	 model.isModelTypeSupported(RoleTypeModel.TYPE)) && source != this) {

      taxonomyUpdatedIfNeeded();
      fireEditorViewChangedIfNeeded();

    }


    // A locator change goes through both deferrable steps, while a prefix-map update only
    // recomputes prefixes on the current set.
    if (type.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {

      taxonomyUpdatedIfNeeded();

      fireEditorViewChangedIfNeeded();

    } else if (type.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {

      // Runs immediately even inside a sequence, on the taxonomy set last stored by a load or
      // import event.
      updateQName(m_taxonomySet, m_editorView);
      fireEditorViewChangedIfNeeded();

    }


    if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {

      // Skipping its own events stops this core from re-adopting what it just dispatched; for
      // other sources, the view is swapped in and the panel and all three toggles are resynced.
      if (source != this) {
        //ソースからの変更を反映
        m_editorView = ((EditorViewModel) model).getEditorView();

        m_editorViewPanel.setEditorView(m_editorView);

        m_hideProhibitedMenuItem.setState(m_editorView.isHideProhibitedLinks());
        m_sortXLinkRolesMenuItem.setState(m_editorView.isSortXLinkRoles());
        m_sortRootRelLinksMenuItem.setState(m_editorView.isSortRootRelLinks());
      }

    }


  }


  private void fireEditorViewChangedIfNeeded() {

    // Outside a sequence the broadcast goes out now; inside one, only the latest view is
    // remembered, so several triggers collapse into one event at sequenceEnded.
    if (m_seqComSupporter.isSequenceEnded()) {
      fireEditorViewChanged();
    }
    else {
      m_editorViewCache = m_editorView;
    }
  }


  private void fireEditorViewChanged() {

    // A new model wrapper is created for each dispatch around the current view; listeners read the
    // view through getEditorView.
    EditorViewModel model = new EditorViewModel(m_editorView);

    getParent().getModelEventManager().dispatchModelEvent(this,
                                                          model,
                                                          EditorViewModel.EDITORVIEW_CHANGED);

  }


  private void taxonomyUpdatedIfNeeded() {

    // Within a sequence only the newest set is kept, so several loads end in one rebuild.
    if (m_seqComSupporter.isSequenceEnded()) {
      taxonomyUpdated();
    }
    else {
      m_taxonomySetCache = m_taxonomySet;
    }
  }


  private void taxonomyUpdated() {
    // The set is handed to the panel first and the view is then read back from it, so m_editorView
    // may become a different instance.
    m_editorViewPanel.setTaxonomySet(m_taxonomySet);

    m_editorView = m_editorViewPanel.getEditorView();

    updateQName(m_taxonomySet, m_editorView);
  }


  /**
   * TaxonomySetの更新に伴ってEditorViewに影響する情報を更新する。
   * 具体的には、スキーマファイルから名前空間URIと接頭辞の対応を集めて
   * 行く。
   * @param taxonomySet TaxonomySet
   * @param editorView EditorView
   */
  protected void updateQName(TaxonomySet taxonomySet, EditorView editorView) {

    // Prefixes are rebuilt from scratch each time, so namespaces no longer present drop out; the
    // per-document overload never overwrites an entry, so the first binding found wins.
    editorView.clearNamespacePrefixes();

    XBRLDocumentList schemaDocuments = XWandUtils.getAllSchemas(taxonomySet);


    // Order sets precedence: each schema is read before its linkbases, and earlier schemas in the
    // list win when two documents bind different prefixes to one URI.
    for (int j = 0; j < schemaDocuments.size(); ++j) {

      XBRLDocument doc = schemaDocuments.get(j);

      updateQName(doc, editorView);

      // Linkbases are fetched for each short code from 0 to 5 inclusive.
      for (short k = 0;
           k <= 5;
           ++k) {

        XBRLDocumentList linkbases = doc.getLinkbases(k);

        for (int i = 0; i < linkbases.size(); ++i) {
          updateQName(linkbases.get(i), editorView);
        }

      }

    }


    // Example: if no document declared the XML Schema namespace, or declared it with an empty
    // prefix, it is mapped to "xsd".
    String prefix = editorView.getNamespacePrefix(XML_SCHEMA_NS_URI);

    if ((prefix == null) || (prefix.length() == 0)) {
      editorView.putNamespacePrefix(XML_SCHEMA_NS_URI, "xsd");
    }

  }


  /**
   * XBRLDocumentに登録されている名前空間URIと接頭辞の対応をEditorView
   * に取り込む。<br>
   *
   * @param xbrlDocument XBRLDocument
   * @param editorView EditorView
   */
  protected void updateQName(XBRLDocument xbrlDocument, EditorView editorView) {

    // Copies each declared URI-to-prefix binding, skipping URIs whose prefix is null and URIs that
    // are already mapped; an empty prefix is not null, so it is kept as a binding.
    Enumeration namespaceURIs = xbrlDocument.getNamespaceURIs();

    while(namespaceURIs.hasMoreElements()) {

      String namespaceURI = (String) namespaceURIs.nextElement();
      String prefix = xbrlDocument.getNamespacePrefix(namespaceURI);

      if (prefix == null) {
        continue;
      }

      if (editorView.getNamespacePrefix(namespaceURI) == null) {

        editorView.putNamespacePrefix(namespaceURI, prefix);

      }

    }

  }


  /**
   * {@inheritDoc}<br><br>
   */
  public Component getComponent() {
    // Returns null: this core has no pane component of its own, and its panel is shown only inside
    // the settings dialog.
    return null;
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void loadProperties(int depth, ConfigProperties props) {
    // depth == 0 is passed as the flag to the view's own load; the loaded settings are broadcast
    // at once, without sequence deferral.
    m_editorView.loadProperties(props, (depth == 0));

    EditorViewModel model = new EditorViewModel(m_editorView);
    getParent().getModelEventManager().dispatchModelEvent(this, model, EditorViewModel.EDITORVIEW_CHANGED);

    // The panel is refreshed only once a taxonomy set is known.
    if (m_taxonomySet != null) {
      m_editorViewPanel.setEditorView(m_editorView);
    }

    m_hideProhibitedMenuItem.setState(m_editorView.isHideProhibitedLinks());
    m_sortXLinkRolesMenuItem.setState(m_editorView.isSortXLinkRoles());
    m_sortRootRelLinksMenuItem.setState(m_editorView.isSortRootRelLinks());
  }


  /**
   * {@inheritDoc}<br><br>
   */
  public void saveProperties(int depth, ConfigProperties props) {
    // Mirrors loadProperties, passing the same depth == 0 flag.
    m_editorView.saveProperties(props, (depth == 0));
  }


  /**
   * <<総合>>ラベル種別をエクストリームリンクの設定に従う。
   * @return ExtendedLinkにあわせる場合true、それ以外の場合false
   */
  public boolean isTotalLabelRoleEnabled() {
    // These accessors delegate to the panel; this core keeps no copy of the flags.
    return m_editorViewPanel.isTotalLabelRoleEnabled();
  }

  /**
   * 変更されたら <<総合>> ラベル種別を選択したときに現在のExtendedLinkの
   * 設定にあわせるかを設定する。
   * @param enabled ExtendedLinkにあわせる場合true、それ以外の場合false
   */
  public void setTotalLabelRoleEnabled(boolean enabled) {
    m_editorViewPanel.setTotalLabelRoleEnabled(enabled);
  }

  public boolean isXLinkRoleViewEnabled() {
    return m_editorViewPanel.isXLinkRoleViewEnabled();
  }

  public void setXLinkRoleViewEnabled(boolean enabled) {
    m_editorViewPanel.setXLinkRoleViewEnabled(enabled);
  }
}
