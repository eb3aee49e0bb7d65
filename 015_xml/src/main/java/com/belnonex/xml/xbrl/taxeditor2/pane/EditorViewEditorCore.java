/*
 * Hosts the shared editor view settings for a taxonomy editor: it creates or reuses one
 * EditorView, exposes its options through a settings dialog and toggle menu items, and broadcasts
 * every change as an EDITORVIEW_CHANGED model event. Incoming taxonomy, namespace, prefix, locator
 * and role events rebuild the view's namespace prefix map and re-send the view. While a
 * SequenceCommandSupporter reports an unfinished command sequence, that work is parked in two
 * pending fields, and sequenceEnded performs it once. The init method must run before any event or
 * property call, since every other method relies on the panel, view and menu items it sets up.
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
 * エディタビュー部タブ表示のためのENに管理されるクラスです。
 */
public class EditorViewEditorCore extends AbstractEditorPane
    implements ModelEventListener, ConfigurableComponent,
	    SequenceCommandExecutor {
    public static final String ID = "core.editorview";

    /**
     * The view every menu item, dialog and event of this core reads; it is replaced when the
     * panel, another sender or loaded settings hand over a different instance.
     */
    protected EditorView m_editorView;
    protected EditorViewPanel m_editorViewPanel;

    private TaxonomySet taxonomySet;
    private DefaultMenuProvider menuProvider;
    private HideProhibitedMenuItemInfo hideProhibitedMenuItem;
    private SortXLinkRolesMenuItemInfo sortXLinkRolesMenuItem;
    private SortRootRelLinksMenuItemInfo sortRootRelLinksMenuItem;
    /**
     * Passed to the EditorViewPanel constructor; the no-argument constructor and newInstance both
     * give false.
     */
    private final boolean compact;

    private SequenceCommandSupporter sequenceSupporter;
    /**
     * A null value in either pending field means no deferred work; only the latest value is kept,
     * so several deferrals inside one sequence collapse into a single apply or event.
     */
    private EditorView pendingEditorView = null;
    private TaxonomySet pendingTaxonomySet = null;

    static {
	MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public EditorViewEditorCore() {
	this(false);
    }

    public EditorViewEditorCore(boolean compact) {
	super();
	this.compact = compact;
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
	return new EditorViewEditorCore();
    }

    public void repaint() {
    }

    /**
     * 管理対象となってからGUIの初期化を行います。<br>
     * UIの作成・メニューの追加を行います。<br>
     * また、リスナの登録もこのメソッド中で行ってください。
     */
    public void init() {
	setDisplayName(MessageCreator.createMessage("taxeditor.pane.editorView"));

	// The panel has to exist before initEditorView, which hands it the view, and initMenus runs
	// afterwards because it seeds each item's check state from m_editorView.
	createEditorViewPanel();
	initEditorView();

	registerListeners();
	initMenus();

	getParent().getConfigurableComponentManager()
		.addConfiguableComponent(getId(), this);
    }

    /* 部品を作成します。 */
    private void createEditorViewPanel() {
	m_editorViewPanel = new EditorViewPanel(compact);
    }

    private void initEditorView() {
	Editor parent = getParent();

	// The parent property lets all cores of one editor share a single EditorViewModel: the first
	// core creates the view and stores it, later cores reuse that view.
	if (parent.getProperty(EditorViewModel.TYPE) != null) {
	    EditorViewModel devm = (EditorViewModel)parent.getProperty(
		    EditorViewModel.TYPE);
	    m_editorView = devm.getEditorView();
	    m_editorViewPanel.setEditorView(m_editorView);
	} else {
	    m_editorView = createEditorView();
	    EditorViewModel devm = new EditorViewModel(m_editorView);
	    m_editorViewPanel.setEditorView(m_editorView);
	    parent.setProperty(EditorViewModel.TYPE, devm);
	}
    }

    /* リスナを登録します。 */
    private void registerListeners() {
	getParent().getModelEventManager().addModelEventListener(this);

        // The supporter sees this core's events before the apply and fire helpers ask it whether a
        // sequence has ended.
        sequenceSupporter = new SequenceCommandSupporter();
        sequenceSupporter.setExecutor(this);
    }

    /* メニューの生成を行います。 */
    private void initMenus() {
	Editor parent = getParent();

	menuProvider = new DefaultMenuProvider();

	ViewMenuInfo viewMenu = new ViewMenuInfo();
	menuProvider.addMenu(viewMenu);

	EditorViewMenuItemInfo editorViewMenuItem =
		new EditorViewMenuItemInfo();
	viewMenu.addChild(editorViewMenuItem);
	editorViewMenuItem.setMenuExecutor(new MenuExecutor() {
	    public void execute(MenuItemInfo miInfo) {
		editorViewSetting();
	    }
	});

	// The tree menu is added to the provider only if at least one of the three items is enabled;
	// each item is still created and seeded because event handling and loadProperties set its
	// state whatever the hooks return.
	ViewMenuInfo treeMenu = new ViewMenuInfo();
	if (isHideProhibitedMenuEnabled() || isSortXLinkRolesMenuEnabled() ||
		isSortRootRelLinksMenuEnabled()) {
	    menuProvider.addMenu(treeMenu);
	}

	hideProhibitedMenuItem = new HideProhibitedMenuItemInfo();
	if (isHideProhibitedMenuEnabled()) {
	    treeMenu.addChild(hideProhibitedMenuItem);
	}
	hideProhibitedMenuItem.setState(m_editorView.isHideProhibitedLinks());
	hideProhibitedMenuItem.setMenuExecutor(new MenuExecutor() {
	    // The item's state is the toggled check value; it is copied into the view and the same
	    // view is broadcast wrapped in a new model.
	    public void execute(MenuItemInfo miInfo) {
		m_editorView.setHideProhibitedLinks(
			hideProhibitedMenuItem.getState());
		EditorViewModel devm = new EditorViewModel(m_editorView);
		getParent().getModelEventManager().dispatchModelEvent(EditorViewEditorCore.this,
			devm, EditorViewModel.EDITORVIEW_CHANGED);
	    }
	});
	sortXLinkRolesMenuItem = new SortXLinkRolesMenuItemInfo();
	if (isSortXLinkRolesMenuEnabled()) {
	    treeMenu.addChild(sortXLinkRolesMenuItem);
	}
	sortXLinkRolesMenuItem.setState(m_editorView.isSortXLinkRoles());
	sortXLinkRolesMenuItem.setMenuExecutor(new MenuExecutor() {
	    public void execute(MenuItemInfo miInfo) {
		m_editorView.setSortXLinkRoles(sortXLinkRolesMenuItem.getState());
		EditorViewModel devm = new EditorViewModel(m_editorView);
		getParent().getModelEventManager().dispatchModelEvent(EditorViewEditorCore.this,
			devm, EditorViewModel.EDITORVIEW_CHANGED);
	    }
	});
	sortRootRelLinksMenuItem = new SortRootRelLinksMenuItemInfo();
	if (isSortRootRelLinksMenuEnabled()) {
	    treeMenu.addChild(sortRootRelLinksMenuItem);
	}
	sortRootRelLinksMenuItem.setState(m_editorView.isSortRootRelLinks());
	sortRootRelLinksMenuItem.setMenuExecutor(new MenuExecutor() {
	    public void execute(MenuItemInfo miInfo) {
		m_editorView.setSortRootRelLinks(sortRootRelLinksMenuItem.getState());
		EditorViewModel devm = new EditorViewModel(m_editorView);
		getParent().getModelEventManager().dispatchModelEvent(EditorViewEditorCore.this,
			devm, EditorViewModel.EDITORVIEW_CHANGED);
	    }
	});
	parent.getMenuManager().addMenuProvider(menuProvider);

	ToolBarGroupManager tbgm = getParent().getToolBarGroupManager();
	// Only the settings item gets a toolbar button; the three toggles live in menus only.
	DefaultToolBarGroup toolBarGroup = new ViewToolBarGroup();
	toolBarGroup.addMenuItem(editorViewMenuItem);
	tbgm.addToolBarGroup(toolBarGroup);
    }

    /**
     * Factory used only by the first core of an editor, when no shared EditorViewModel exists yet.
     */
    protected EditorView createEditorView() {
	return new EditorView();
    }

    /**
     * Subclasses can return false from these three hooks to keep the matching toggle out of the
     * tree menu.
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
	// Reloading the panel first makes the dialog start from the current view rather than from
	// edits left over from an earlier cancelled dialog.
	m_editorViewPanel.setEditorView(m_editorView);
	OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(),
		getDisplayName(), m_editorViewPanel);
	dialog.pack();
	dialog.pack();
	SwingUtils.centeringComponent(dialog);

	dialog.show();
	// Only an accepted dialog takes the panel's view and broadcasts it; cancelling leaves the view
	// and listeners untouched.
	if (dialog.isAccepted()) {
	    m_editorView = m_editorViewPanel.getEditorView();
	    EditorViewModel devm = new EditorViewModel(m_editorView);
	    getParent().getModelEventManager().dispatchModelEvent(this,
		    devm, EditorViewModel.EDITORVIEW_CHANGED);
	}
    }

    public void sequenceEnded() {
        // The taxonomy set is applied before the view event is sent. Each finally clears its
        // pending field even if the apply throws, so failed work is not retried at the next
        // sequence end.
        if (pendingTaxonomySet != null) {
        	try {
        		taxonomySet = pendingTaxonomySet;
    	    	applyTaxonomySet();
        		// The deferred event must carry the view that applyTaxonomySet just produced, not
        		// the one captured when the event was deferred.
        		if (pendingEditorView != null) {
        			pendingEditorView = m_editorView;
        		}
        	} finally {
        		pendingTaxonomySet = null;
        	}
        }
        if (pendingEditorView != null) {
        	try {
        		m_editorView = pendingEditorView;
        		fireEditorViewChanged();
        	} finally {
        		pendingEditorView = null;
        	}
        }
    }
    
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        // The supporter is told about the event first, so the isSequenceEnded checks below see
        // this event's effect on the sequence.
        sequenceSupporter.eventOccurred(source, model, type);

	if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
		type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

	    // The field is updated at once even when applying is deferred, so later checks and the
	    // prefix-map branch already see the new set.
	    taxonomySet = ((TaxonomySetModel)model).getTaxonomySet();
	    applyOrDeferTaxonomySet();
	    fireOrDeferEditorViewChanged();

	} if (type.isEventTypeSupported(XMLSchemaModel.TARGET_NAMESPACE_CHANGED)) {
		XMLSchemaModel xsmodel = (XMLSchemaModel)model;
		updateQName(xsmodel.getXMLSchema().getOwnerTaxonomySet(), m_editorView);
		fireOrDeferEditorViewChanged();

	} if (model.isModelTypeSupported(LabelLinkModificationModel.TYPE) && source != this) {
	    applyOrDeferTaxonomySet();
    } else if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE) ||
	    model.isModelTypeSupported(RoleTypeModel.TYPE)) {
	    if (source != this) {
		    applyOrDeferTaxonomySet();
		    fireOrDeferEditorViewChanged();
	    }
	}

	if (type.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {
		applyOrDeferTaxonomySet();
		fireOrDeferEditorViewChanged();

	} else if (type.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
		updateQName(taxonomySet, m_editorView);
		fireOrDeferEditorViewChanged();
		
	}

	// Only views sent by other parties are adopted; for each one the panel and the three check
	// states are synced so the menus show that view's flags.
	if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
	    if (source != this) {
		EditorViewModel devm = (EditorViewModel)model;
		m_editorView = devm.getEditorView();
		m_editorViewPanel.setEditorView(m_editorView);
		hideProhibitedMenuItem.setState(
			m_editorView.isHideProhibitedLinks());
		sortXLinkRolesMenuItem.setState(m_editorView.isSortXLinkRoles());
		sortRootRelLinksMenuItem.setState(m_editorView.isSortRootRelLinks());
	    }
	}
    }

    private void fireOrDeferEditorViewChanged() {
    	// Outside a sequence the event goes out now; inside one the current view is remembered and
    	// sequenceEnded sends it once.
    	if (sequenceSupporter.isSequenceEnded()) {
    		fireEditorViewChanged();
    	} else {
    		pendingEditorView = m_editorView;
    	}
    }
    
    private void fireEditorViewChanged() {
    	EditorViewModel devm = new EditorViewModel(m_editorView);
    	getParent().getModelEventManager().dispatchModelEvent(this,
    			devm, EditorViewModel.EDITORVIEW_CHANGED);    		    	
    }
    
    private void applyOrDeferTaxonomySet() {
    	if (sequenceSupporter.isSequenceEnded()) {
    		applyTaxonomySet();
    	} else {
    		pendingTaxonomySet = taxonomySet;
    	}
    }
    
    private void applyTaxonomySet() {
    	// The view is read back from the panel after it takes the taxonomy set, so this core holds
    	// the panel's view before the prefix map is rebuilt on it.
    	m_editorViewPanel.setTaxonomySet(taxonomySet);
    	m_editorView = m_editorViewPanel.getEditorView();
    	updateQName(taxonomySet, m_editorView);    	
    }
    
    protected void updateQName(TaxonomySet ts, EditorView ev) {
	// The map is cleared and rebuilt from scratch, so prefixes of documents no longer in the set
	// disappear.
	ev.clearNamespacePrefixes();

	XBRLDocumentList xds = XWandUtils.getAllSchemas(ts);
	for (int i = 0; i < xds.size(); i++) {
	    XBRLDocument xd = xds.get(i);
	    updateQName(xd, ev);

	    // Linkbases of types 0 through 5 of each schema are visited after the schema itself.
	    for (short type = 0;
		    type <= 5; type++) {

		XBRLDocumentList linkbases = xd.getLinkbases(type);
		for (int j = 0; j < linkbases.size(); j++) {
		    updateQName(linkbases.get(j), ev);
		}
	    }
	}

	// If no document mapped the XML Schema namespace, or mapped it to an empty prefix, it falls
	// back to xsd.
	String prefix = ev.getNamespacePrefix(
		"http://www.w3.org/2001/XMLSchema");
	if (prefix == null || prefix.length() == 0) {
	    ev.putNamespacePrefix("http://www.w3.org/2001/XMLSchema",
		    "xsd");
	}
    }

    protected void updateQName(XBRLDocument xd, EditorView ev) {

	Enumeration namespaceURIs = xd.getNamespaceURIs();
	while (namespaceURIs.hasMoreElements()) {
	    String ns = (String)namespaceURIs.nextElement();
	    String prefix = xd.getNamespacePrefix(ns);

	    // The first mapping found wins: if one schema maps a namespace to a and a later one maps
	    // it to b, the view keeps a, since later documents only fill namespaces still unmapped.
	    if (prefix != null && ev.getNamespacePrefix(ns) == null) {
		ev.putNamespacePrefix(ns, prefix);
	    }
	}
    }

    public Component getComponent() {
	return null;
    }

    public void loadProperties(int mode, ConfigProperties config) {
	// The flag passed on is true only when mode is 0; the loaded view is then broadcast and the
	// check states resynced.
	m_editorView.loadProperties(config, (mode == 0));

	EditorViewModel devm = new EditorViewModel(m_editorView);
	getParent().getModelEventManager().dispatchModelEvent(this,
		devm, EditorViewModel.EDITORVIEW_CHANGED);

	// The panel is only handed the loaded view once a taxonomy set has arrived.
	if (taxonomySet != null) {
	    m_editorViewPanel.setEditorView(m_editorView);
	}
	hideProhibitedMenuItem.setState(m_editorView.isHideProhibitedLinks());
	sortXLinkRolesMenuItem.setState(m_editorView.isSortXLinkRoles());
	sortRootRelLinksMenuItem.setState(m_editorView.isSortRootRelLinks());
    }

    public void saveProperties(int mode, ConfigProperties config) {
	m_editorView.saveProperties(config, (mode == 0));
    }

    public boolean isTotalLabelRoleEnabled() {
	return m_editorViewPanel.isTotalLabelRoleEnabled();
    }

    public void setTotalLabelRoleEnabled(boolean enable) {
	m_editorViewPanel.setTotalLabelRoleEnabled(enable);
    }

    public boolean isXLinkRoleViewEnabled() {
	return m_editorViewPanel.isXLinkRoleViewEnabled();
    }

    public void setXLinkRoleViewEnabled(boolean enabled) {
	m_editorViewPanel.setXLinkRoleViewEnabled(enabled);
    }

}
