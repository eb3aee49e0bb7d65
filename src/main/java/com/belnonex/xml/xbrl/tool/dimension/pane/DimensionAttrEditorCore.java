/*
 * Adds a dialog for editing the dimension attributes of definition arcs to the taxonomy editor. It
 * puts one action item and two checkbox items in the Edit menu, and it listens for model events
 * and selection changes. For the selected relation link it opens an editor chosen by arcrole
 * inside a validating OK/Cancel dialog. On acceptance it turns the editor's result into a command,
 * makes sure the first target schema declares the xbrldt prefix, and runs the command through
 * CommandUtils. The nested RoleRefUpdator keeps each linkbase's referenced role types in step with
 * the xbrldt:targetRole values on its arcs. The two checkbox settings are persisted through
 * ConfigurableComponentImpl and reach the menus in updateMenus.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandManager;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefinitionLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.DomainMemberDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.HasHypercubeDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.HypercubeDimensionDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.link.DimensionRoleResolver;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Dimension属性の編集パネルです。
 * 
 */
public class DimensionAttrEditorCore extends AbstractEditorPane implements
		ModelEventListener, ModelSelectionListener {
	/**
	 * Returned by getId and also used as the key under which ConfigurableComponentImpl is
	 * registered in init.
	 */
	public static final String ID = "core.taxeditor.editdimensionattr";

	private DefaultMenuProvider menuProvider;
	private DefaultMenuItemInfo editDimensionAttrMenuItem;
	private DefaultCheckBoxMenuItemInfo showEditDialogAutoMenuItem;
	private TaxonomySet taxonomySet;
	private EditorView editorView;
	/**
	 * Stays null until the first taxonomy change, load or import event with a non-null set. It is
	 * rebuilt whenever a different TaxonomySet instance arrives.
	 */
	private RoleRefUpdator roleRefUpdator;
	private TaxonomyEditability editability;
	/**
	 * Set by modelSelectionChanged and overwritten by showEditDimensionAttrDialog before an
	 * automatic edit, so after an automatic edit the menu state reflects the auto-edited link.
	 */
	private RelationLinkModel selectedRelationLinkModel;
	/**
	 * Maps an arcrole URI to its editor. The all and notAll arcroles share one editor instance,
	 * and dimension-domain and domain-member share another.
	 */
	private Map dimensionAttrEditorMap;
	/**
	 * A subset of the editor map's keys for which the dialog may open automatically. Domain-member
	 * is left out, so arcs with that arcrole can only be edited through the menu.
	 */
	private Set autoEditEnabledArcroles;
	// パネルの自動表示設定
	private boolean showEditDialogAuto = true;
	// Arcroleの自動設定の設定
	private boolean roleResolverEnabled = true;
	// Arcroleの自動設定用RoleResolver
	private DimensionRoleResolver roleResolver;
	// Arcroleの自動設定メニューチェックボックス
	private DefaultCheckBoxMenuItemInfo autoDimensionArcroleSettingItemMenuItem;
	// コマンドシーケンスの深さ
	private int m_sequence = 0;

	static {
		// メッセージリソースの追加
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME, DimensionAttrEditorCore.class.getClassLoader());
		// These bundles are registered at class loading, so the xbrldimension keys that init uses
		// for menu labels already resolve.
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionAttrEditorCore.class.getClassLoader());
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME, DimensionAttrEditorCore.class.getClassLoader());
	}

	/**
	 * Editor instances are created once per core and reused for every dialog. Each use calls
	 * initializeComponent on the editor again.
	 */
	public DimensionAttrEditorCore() {

		// Dimension属性エディタのマップを作成する。
		this.dimensionAttrEditorMap = new HashMap();
		HasHypercubeDimensionAttrEditor hasHypercubeDimensionAttrEditor = new HasHypercubeDimensionAttrEditor();
		HypercubeDimensionDimensionAttrEditor hypercubeDimensionDimensionAttrEditor = new HypercubeDimensionDimensionAttrEditor();
		DomainMemberDimensionAttrEditor domainMemberDimensionAttrEditor = new DomainMemberDimensionAttrEditor();
		// Lookups are exact string matches on the arc's arcrole. An arc with any other arcrole
		// gets no editor, and the edit menu item stays disabled for it.
		this.dimensionAttrEditorMap.put("http://xbrl.org/int/dim/arcrole/all",
				hasHypercubeDimensionAttrEditor);
		this.dimensionAttrEditorMap.put(
				"http://xbrl.org/int/dim/arcrole/notAll",
				hasHypercubeDimensionAttrEditor);
		this.dimensionAttrEditorMap.put(
				"http://xbrl.org/int/dim/arcrole/hypercube-dimension",
				hypercubeDimensionDimensionAttrEditor);
		this
				.dimensionAttrEditorMap
				.put("http://xbrl.org/int/dim/arcrole/dimension-domain",
						domainMemberDimensionAttrEditor);
		this
				.dimensionAttrEditorMap.put(
						"http://xbrl.org/int/dim/arcrole/domain-member",
						domainMemberDimensionAttrEditor);

		// Dimensionダイアログ自動表示のarcroleのセットを作成する。
		this.autoEditEnabledArcroles = new HashSet();
		this.autoEditEnabledArcroles.add("http://xbrl.org/int/dim/arcrole/all");
		this.autoEditEnabledArcroles.add("http://xbrl.org/int/dim/arcrole/notAll");
		this.autoEditEnabledArcroles
				.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
		this.autoEditEnabledArcroles
				.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
	}

	/**
	 * 編集パネルのUIをクリアします。
	 */
	public void clean() {
	}

	/**
	 * 一意なIDを返します。
	 * 
	 * @return 一意なID
	 */
	public String getId() {
		return ID;
	}

	/**
	 * 新規のDimension属性エディタコアを返します。
	 */
	public EditorCore newInstance() {
		// The fresh core has its own editors and default flags. It has no menus or listeners until
		// init is called on it.
		return new DimensionAttrEditorCore();
	}

	/**
	 * 再描画します。
	 */
	public void repaint() {
	}

	/**
	 * 内部で管理するメニュー、ツールバーの定義・作成を行います。
	 */
	public void init() {

		// このクラスのメニュー プロバイダを作成してメニューを作成します。
		this.menuProvider = new DefaultMenuProvider();
		EditMenuInfo editMenuInfo = new EditMenuInfo();
		this.menuProvider.addMenu(editMenuInfo);

		// The item starts disabled. updateMenus enables it only when the selected link passes
		// every check and its arcrole has an editor. Its accelerator is Ctrl+Shift+D.
		this.editDimensionAttrMenuItem = new DefaultMenuItemInfo(
				"menu.taxeditor.editdimensionattr");
		this.editDimensionAttrMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
		this.editDimensionAttrMenuItem.setMnemonic('N');
		this.editDimensionAttrMenuItem.setMenuWithDialog(true);
		this.editDimensionAttrMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		this.editDimensionAttrMenuItem.setEnabled(false);
		this.editDimensionAttrMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				// A manual invocation passes automatic=false, which is forwarded to the editor's
				// initializeComponent.
				editDimensionAttrs(false);

			}
		});
		editMenuInfo.addChild(this.editDimensionAttrMenuItem);

		this.showEditDialogAutoMenuItem = new DefaultCheckBoxMenuItemInfo("menu.taxeditor.showeditdimensionattrauto");
		this.showEditDialogAutoMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuShowDialogAuto"));
		this.showEditDialogAutoMenuItem.setMnemonic('A');
		this.showEditDialogAutoMenuItem.setEnabled(false);
		// The checkbox starts unticked and disabled. The loaded configuration value is copied into
		// it only when updateMenus first enables it.
		this.showEditDialogAutoMenuItem.setState(false);
		this.showEditDialogAutoMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				// The checkbox state is copied into the field that eventOccurred tests before
				// opening dialogs automatically, and that saveProperties writes.
				showEditDialogAuto = showEditDialogAutoMenuItem.getState();
			}
		});
		editMenuInfo.addChild(this.showEditDialogAutoMenuItem);

		// DimensionArcroleの自動設定用メニューアイテム
		this.autoDimensionArcroleSettingItemMenuItem = new DefaultCheckBoxMenuItemInfo("menu.taxeditor.autodimensionarcroleselectmode");
		this.autoDimensionArcroleSettingItemMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuAutoSelectDimensionArcrole"));
		this.autoDimensionArcroleSettingItemMenuItem.setEnabled(false);
		this.autoDimensionArcroleSettingItemMenuItem.setState(false);
		this.autoDimensionArcroleSettingItemMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				updateRoleResolverEnabled(((CheckBoxMenuItemInfo)menu).getState());
			}
		});
		editMenuInfo.addChild(this.autoDimensionArcroleSettingItemMenuItem);

		// Registering the provider is what makes the three items appear in the parent's Edit menu.
		this.getParent().getMenuManager().addMenuProvider(this.menuProvider);

		// イベント・リスナ リソースを追加します。
		this.getParent().getModelEventManager().addModelEventListener(this);
		// 選択変更を受け取るリスナ リソースを追加します。
		this.getParent().getModelSelectionManager().addModelSelectionListener(this);

		// 設定変更のオブザーバーを登録します。
		this.getParent().getConfigurableComponentManager()
				.addConfiguableComponent(ID,
						new ConfigurableComponentImpl());

		/** DimensionArcrole自動設定関連 */
		if ( this.getParent() instanceof TaxonomyEditor ) {
			TaxonomyEditor taxonomyEditor = (TaxonomyEditor)this.getParent();
			// Arcroleの自動設定クラスを作り、設定する。
			this.roleResolver = new DimensionRoleResolver();
			taxonomyEditor.setRoleResolver(this.roleResolver);
			// 作成時点では自動設定をオフにしておく。
			this.roleResolver.setEnabled(false);
		}
	}

	/**
	 * Arcroleの自動設定値を更新する。
	 */
	private void updateRoleResolverEnabled(boolean aEnabled) {
		// The requested value is stored even when the menu is disabled, so it is saved. The
		// resolver itself is enabled only when the menu item is enabled and the value is true. For
		// example, ticking the box while the item is enabled gives true && true, which enables the
		// resolver.
		if ( this.roleResolver != null ) {
			// 設定値を保持する。
			this.roleResolverEnabled = aEnabled;
			// メニューが有効な場合のみ自動設定を有効にする。
			this.roleResolver.setEnabled(this.autoDimensionArcroleSettingItemMenuItem.isEnabled() && aEnabled);
		}
	}

	/**
	 * メニュー、ツールバーの状態を更新します。
	 */
	protected void updateMenus() {
		// 必要な状態が揃っていなければ何もしない。
		if (this.taxonomySet == null || this.editability == null || this.roleResolver == null) {
			// Each of the three fields is filled by a different path: the taxonomy event, the
			// editability event and init. Until all three have arrived, the menus keep their
			// current state.
			return;
		}

		// The items become usable only when the taxonomy set contains the schema for the xbrldt
		// namespace.
		boolean enabled = (this.taxonomySet != null && this.taxonomySet
				.getXMLSchema("http://xbrl.org/2005/xbrldt") != null);
		// メニューが無効から有効になるときのみ、コンフィグファイルから読み込んだ設定値を反映する。
		if (!this.showEditDialogAutoMenuItem.isEnabled() && enabled)
			this.showEditDialogAutoMenuItem.setState(this.showEditDialogAuto);

		this.showEditDialogAutoMenuItem.setEnabled(enabled);

		// メニューが無効から有効になるときのみ、コンフィグファイルから読み込んだ設定値を反映する。
		if (!this.autoDimensionArcroleSettingItemMenuItem.isEnabled() && enabled) {
			this.autoDimensionArcroleSettingItemMenuItem.setState(this.roleResolverEnabled);
			// The stored setting is pushed to both the checkbox and the resolver only on the
			// disabled-to-enabled transition. While the item stays enabled, the user's toggles
			// take over through updateRoleResolverEnabled.
			this.roleResolver.setEnabled(this.roleResolverEnabled);
		}
		this.autoDimensionArcroleSettingItemMenuItem.setEnabled(enabled);

		// The item is reset to disabled on every call. It is re-enabled only if a selection
		// exists, its link type is 3, its resolved link information is non-null and editable, and
		// the arc's arcrole has an editor.
		this.editDimensionAttrMenuItem.setEnabled(false);
		if (this.selectedRelationLinkModel == null)
			return;

		LinkInformation linkInfo = this.selectedRelationLinkModel
				.getResolvedLinkInformation();
		if (this.selectedRelationLinkModel.getLinkType() != 3
				|| linkInfo == null || !editability.isEditable(linkInfo)) {
			return;
		}


		DimensionAttrEditor dimensionAttrEditor = this.getDimensionAttrEditor(linkInfo
				.getArc().getArcrole());
		if (dimensionAttrEditor != null) {
			this.editDimensionAttrMenuItem.setEnabled(true);
		}
	}

	/**
	 * Opens the editor dialog for selectedRelationLinkModel. automatic is true when called from
	 * showEditDimensionAttrDialog and false when called from the menu. It returns without a dialog
	 * if there is no selection, no resolved link information, no editability, or no editor for the
	 * arcrole.
	 */
	private void editDimensionAttrs(boolean automatic) {
		if (this.selectedRelationLinkModel == null)
			return;

		LinkInformation linkInfo = this.selectedRelationLinkModel
				.getResolvedLinkInformation();
		if (linkInfo == null || !this.editability.isEditable(linkInfo)) {
			return;
		}

		// 編集不可なら無視。
		if (!this.editability.isEditable(linkInfo))
			return;

		Arc arc = linkInfo.getArc();
		DimensionAttrEditor dimensionAttrEditor = this.getDimensionAttrEditor(arc
				.getArcrole());
		if (dimensionAttrEditor == null)
			return;

		// The same UserAttrList instance is handed both to initializeComponent and to
		// createCommand.
		UserAttrList editingUserAttrList = arc.getUserAttrs();
		// The owner link model is cast to the xwand.common RelationLinkModel, which is a different
		// type from the taxeditor2 RelationLinkModel held in the field.
		dimensionAttrEditor.initializeComponent(editingUserAttrList,
				(com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) this.selectedRelationLinkModel
						.getResolvedLinkInformation().getOwnerLinkModel(),
				automatic, this.taxonomySet, this.editorView);
		// input check dialog
		FormValidationOKCancelDialog formDialog = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(),
				MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"),
				dimensionAttrEditor.getEditComponent(), dimensionAttrEditor
						.getFormValidator());
		// The dialog is packed first, so the width check below compares against its natural size.
		formDialog.pack();

		// 最小幅を指定（暫定）
		if (formDialog.getWidth() < 400) {
			// Only the width is enforced. For example, a packed size of 320×250 becomes 400×250,
			// while a 520-wide dialog keeps its size.
			formDialog.setSize(400, formDialog.getHeight());
		}

		SwingUtils.centeringComponent(formDialog);
		// isAccepted is read right after show returns, to decide whether to build a command.
		formDialog.show();

		// The finally block disposes the dialog whether the user accepted or cancelled, and also
		// if createCommand throws, because the inner catch covers only the prefix and execution
		// steps.
		try {
			if (formDialog.isAccepted()) {

				// コマンドを作る。
				Command command = dimensionAttrEditor.createCommand(this, editingUserAttrList);
				if (command != null) {
					try {
						// xbrldtのネームスペース接頭辞の確定。
						// すでにネームスペース接頭辞がない場合に限り、ネームスペース接頭辞を定義する。すでにある場合にはそのままにする。
						XMLSchema xbrldtSchema = this.editability.getFirstTargetSchema();
						if (xbrldtSchema
								.getNamespacePrefix("http://xbrl.org/2005/xbrldt") == null) {
							xbrldtSchema.putNamespacePrefix(
									"http://xbrl.org/2005/xbrldt",
									"xbrldt");
						}
						this.executeCommand(command);
					} catch (Exception ex) {
						// getComponent returns null, so the error dialog receives a null parent
						// component.
						MessageDialog.showMessageDialog(this.getComponent(),
								ex.getMessage(), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} finally {
			formDialog.dispose();
		}
		return;
	}

	/**
	 * Returns null for any arcrole that is not one of the five map keys, which disables editing
	 * for it.
	 */
	private DimensionAttrEditor getDimensionAttrEditor(String arcrole) {
		return (DimensionAttrEditor) this.dimensionAttrEditorMap
				.get(arcrole);
	}

	private boolean executeCommand(Command aCommand)
			throws CommandExecutionException, UnpermittedCommandException {
		// Runs the command through CommandUtils with the parent editor. editDimensionAttrs
		// discards the boolean result and relies on exceptions to report failure.
		return CommandUtils.executeCommand(this.getParent(), aCommand);
	}

	/**
	 * コンポーネントを返します。
	 */
	public Component getComponent() {
		// パネルのコンポーネントは持っていないのでnullを返す。
		return null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener
	 */
	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {

		// The first chain handles each event in at most one branch. The second chain below runs
		// independently, and updateMenus runs after both. m_sequence counts nested command
		// sequences. For example, two starts and one end leave 1, which suppresses automatic
		// dialogs.
		if (eventType.isEventTypeSupported(SequenceCommandModel.SEQUENCE_STARTED)) {
			m_sequence++;
		} else if (eventType
				.isEventTypeSupported(SequenceCommandModel.SEQUENCE_ENDED)) {
			m_sequence--;
		} else if (eventType
				.isEventTypeSupported(TaxonomySetModel.TAXONOMY_CHANGED)
				|| eventType
						.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| eventType
						.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

			// The model is assumed to be a TaxonomySetModel whenever one of these three event
			// types is reported.
			this.taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();

			// ロールリファレンス編集クラスを作っておく。
			if (this.taxonomySet != null && (this.roleRefUpdator == null || this.roleRefUpdator.getTaxonomySet() != this.taxonomySet) ) {
				// The updater is rebuilt only when the set instance differs (by identity), so an
				// event carrying the same TaxonomySet keeps the original role lists already
				// recorded.
				this.roleRefUpdator = new RoleRefUpdator(this.taxonomySet);
			}

			this.updateMenus();
		} else if (model.isModelTypeSupported(TaxonomyEditabilityModel.TYPE)) {
			// Editability must be known before editDimensionAttrs, xlinkRoleChanged and the
			// role-reference loop below run, because each of them dereferences it.
			this.editability = ((TaxonomyEditabilityModel) model)
					.getTaxonomyEditability();

		} else if (this.showEditDialogAuto
				&& eventType.isEventTypeSupported(ArcModel.ARC_CHANGED)) {
			ArcModel arcModel = (ArcModel) model;
			// An arc change opens the dialog automatically only for arcs of arc type 3, and only
			// while automatic display is on.
			if (arcModel.getArc().getArcType() == 3) {
				this
						.showEditDimensionAttrDialog((RelationLinkModel) arcModel
								.getLinkModel());
			}
		} else if (this.showEditDialogAuto
				&& eventType
						.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED)
				&& !(source instanceof EditDimensionalTaxonomyEditorPane)
				&& !(source instanceof CommandManager)
				&& !(source instanceof ModelEventManager)) {

			// Additions published by EditDimensionalTaxonomyEditorPane, CommandManager or
			// ModelEventManager are excluded by the condition above, so they never open the
			// dialog.
			RelationLinkModificationModel relationLinkModificationModel = (RelationLinkModificationModel) model;
			// The dialog opens only for a single definition child link with a parent present.
			// Adding several children at once shows nothing.
			if (relationLinkModificationModel.getChildLinks() != null
					&& relationLinkModificationModel.getParentLink() != null
					&& relationLinkModificationModel.getChildLinks().size() == 1
					&& relationLinkModificationModel.getChildLink()
							.getLinkType() == Link.LINK_TYPE_DEFINITION) {
				DefinitionLink parentLink = (DefinitionLink) relationLinkModificationModel
						.getParentLink();
				DefinitionLink childLink = (DefinitionLink) relationLinkModificationModel
						.getChildLink();
				// Resolves the arcs between the parent and the child under the event's xlink role.
				// If there are two such arcs, only the one at index 0 is offered for editing.
				LinkInformationList linkInformationList = parentLink
						.getResolvedLinkInformationList(childLink,
								relationLinkModificationModel.getXLinkRole(),
								null);

				// 関連付けが1つ以上なら、関連付け1の情報でダイアログを起動する。
				if (linkInformationList.size() > 0) {
					LinkInformation linkInformation = linkInformationList
							.get(0);
					// A new DefinitionLinkModel built from that first arc becomes the selection,
					// which showEditDimensionAttrDialog then edits.
					this
							.showEditDimensionAttrDialog(new DefinitionLinkModel(
									parentLink, childLink,
									relationLinkModificationModel.getXLinkRole(),
									linkInformation.getArc().getArcrole(),
									linkInformation));
				}
			}
		} else if (model.isModelTypeSupported(ArcUserAttrModel.TYPE)) {
			// Edits of arc attributes go to arcUserAttrEdited, which refreshes role references
			// only for xbrldt:targetRole.
			this.arcUserAttrEdited((ArcUserAttrModel) model);
		}

		// 関連付けやリンクベースロールの変更に応じてロールリファレンスを更新する。
		if (model.isModelTypeSupported(LinkInformationModel.TYPE)) {
			// A change to any arc of arc type 3 refreshes the role references of the arc's owner
			// document, as long as the updater exists.
			LinkInformation linkInformation = ((LinkInformationModel) model)
					.getLinkInformation();
			if (linkInformation != null && linkInformation.getArc() != null
					&& linkInformation.getArc().getArcType() == 3 && this.roleRefUpdator != null ) {
				this.roleRefUpdator.updateRoleRefs(linkInformation.getOwnerDocument());
			}
		} else if (model.isModelTypeSupported(RelationLinkModificationModel.TYPE)) {
			// 関連付けの追加・削除時にロールリファレンスを更新する。
			RelationLinkModificationModel relationLinkModificationModel = (RelationLinkModificationModel) model;
			LinkList childLinks = relationLinkModificationModel.getChildLinks();
			if (this.roleRefUpdator != null && relationLinkModificationModel.getParentLink() != null && childLinks.size() > 0
					&& childLinks.get(0).getLinkType() == Link.LINK_TYPE_DEFINITION) {
				// Several arcs can live in the same linkbase. The set ensures each editable
				// document is updated once per event.
				Set appliedLinkbaseDocSet = new HashSet(5);
				RelationLink relationLink = relationLinkModificationModel.getChildLink();
				// Unlike the automatic dialog branch, this uses the unresolved link information
				// list between the parent and the first child.
				LinkInformationList linkInformationList = relationLinkModificationModel
				.getParentLink().getLinkInformationList(relationLink);
				int size = linkInformationList.size();
				for ( int i = 0 ; i < size ; i++ ) {
					LinkInformation linkInfo = linkInformationList.get(i);
					XBRLDocument linkbaseDoc = linkInfo.getOwnerDocument();
					// 編集可能で未処理のリンクベースのみ更新する。
					if ( this.editability.isEditable(linkbaseDoc) && !appliedLinkbaseDocSet.contains(linkbaseDoc) ) {
						// The document is recorded before updating, so later arcs from the same
						// document are skipped.
						appliedLinkbaseDocSet.add(linkbaseDoc);
						this.roleRefUpdator.updateRoleRefs(linkbaseDoc);
					}
				}
			}
		} else if (eventType
				.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)) {
			// A renamed linkbase role is carried over to every targetRole that pointed at the old
			// role.
			XLinkRoleModificationModel model2 = (XLinkRoleModificationModel) model;
			this.xlinkRoleChanged(model2.getOldXLinkRole(), model2
					.getXLinkRole());
		} else if (eventType
				.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED)) {
			// リンクベースロールの削除時は何もしない。
		} else if (eventType
				.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			// Stored so that editDimensionAttrs can pass it to the editor's initializeComponent.
			this.editorView = ((EditorViewModel) model).getEditorView();
		}
		// Runs after every event, so menu enablement follows the latest selection, editability and
		// taxonomy state.
		this.updateMenus();
	}

	/**
	 * Scans every linkbase of kind 3 in the set, skipping non-editable ones. For example, renaming
	 * role r1 to r2 rewrites each targetRole equal to r1 as r2. Each modified document then has
	 * its role references refreshed, which drops an unused r1 reference and adds r2's RoleType
	 * from the primary schemas.
	 */
	private void xlinkRoleChanged(String oldXLinkRole, String newXLinkRole) {
		// A null role on either side means there is no rename to apply.
		if (oldXLinkRole == null || newXLinkRole == null)
			return;
		XBRLDocumentList xbrldocList = this.taxonomySet
				.getAllLinkbases((short) 3);
		int size = xbrldocList.size();
		for (int i = 0; i < size; i++) {
			XBRLDocument xbrldoc = xbrldocList.get(i);
			if (!this.editability.isEditable(xbrldoc))
				continue;

			XLinkDeclList xlinkList = xbrldoc.getXLinkDecls();
			// Tracked per document, so updateRoleRefs runs only for linkbases where at least one
			// targetRole actually changed.
			boolean modified = false;
			for (int j = 0, jmax = xlinkList.size(); j < jmax; j++) {
				LinkInformationList linkInfoList = xlinkList.get(j)
						.getLinkInformationList();
				for (int k = 0, kmax = linkInfoList.size(); k < kmax; k++) {
					LinkInformation linkInfo = linkInfoList.get(k);
					Arc arc = linkInfo.getArc();
					UserAttrList userAttrList = arc.getUserAttrs();
					String targetRoleValue = userAttrList.getValue(
							"http://xbrl.org/2005/xbrldt", "targetRole");
					if (oldXLinkRole.equals(targetRoleValue)) {
						userAttrList.setAttribute("http://xbrl.org/2005/xbrldt",
								"targetRole", newXLinkRole);
						modified = true;
					}
				}
			}

			if (modified) {
				this.roleRefUpdator.updateRoleRefs(xbrldoc);
			}
		}
	}

	/**
	 * Only edits of the xbrldt:targetRole attribute affect role references. Edits of any other
	 * attribute are ignored.
	 */
	private void arcUserAttrEdited(ArcUserAttrModel arcUserAttrModel) {
		if (this.roleRefUpdator != null && "http://xbrl.org/2005/xbrldt"
				.equals(arcUserAttrModel.getNamespaceURI())
				&& "targetRole".equals(arcUserAttrModel.getLocalName())) {
			this.roleRefUpdator.updateRoleRefs(arcUserAttrModel
					.getOwnerDocument());
		}
	}

	/**
	 * Does nothing while m_sequence is non-zero or when the arcrole is not in
	 * autoEditEnabledArcroles. Otherwise it replaces the current selection before opening the
	 * dialog.
	 */
	private void showEditDimensionAttrDialog(
			RelationLinkModel sourceRelationLinkModel) {
		// コマンドシーケンス実行中は何もしない。
		if (this.m_sequence != 0)
			return;

		// 自動編集対象のarcroleの場合のみ処理する。
		if (this.autoEditEnabledArcroles.contains(sourceRelationLinkModel
				.getResolvedLinkInformation().getArc().getArcrole())) {
			// 選択しているリンク・リソースを設定し、編集メニュー処理を呼び出す。
			this.selectedRelationLinkModel = sourceRelationLinkModel;
			this.editDimensionAttrs(true);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// Selections of any other model type are ignored, and the previous relation link stays
		// selected.
		if (model.isModelTypeSupported(RelationLinkModel.TYPE)) {
			this.selectedRelationLinkModel = (RelationLinkModel) model;
			this.updateMenus();
		}
	}

	/**
	 * リンクベースのロールリファレンスをxbrldt:targetRole属性に合わせて更新します。
	 * 
	 */
	private static class RoleRefUpdator {
		/**
		 * Owns the per-linkbase record of original roles. It is bound to one TaxonomySet, and
		 * eventOccurred compares against that set to decide whether to rebuild it.
		 */
		private TaxonomySet taxonomySet;

		/* 各リンクベースごとの、targetRole以外の元々のロールリファレンスのロールURIリストのマップ。 */
		private Map xbrldocOrgRolesMap;
		private Set xlinkRoles = new HashSet();
		private List unusedRoleTypes = new ArrayList();

		/**
		 * Takes a snapshot of every linkbase at construction, so references present then count as
		 * original.
		 */
		public RoleRefUpdator(TaxonomySet taxonomySet) {
			this.taxonomySet = taxonomySet;
			this.xbrldocOrgRolesMap = new HashMap();
			this.updateOrgReferenceRolesForAllLinkbases();
		}


		public void updateOrgReferenceRolesForAllLinkbases() {
			// Clears the map first, so documents no longer in the set drop out, and then records
			// each current linkbase again.
			this.xbrldocOrgRolesMap.clear();

			XBRLDocumentList linkbaseDocs = this.taxonomySet.getAllLinkbases((short) 3);
			int size = linkbaseDocs.size();
			for (int i = 0; i < size; i++) {
				XBRLDocument linkbaseDoc = linkbaseDocs.get(i);
				List orgReferencedRoles = this.getOrgReferencedRoles(linkbaseDoc);
				this.xbrldocOrgRolesMap.put(linkbaseDoc, orgReferencedRoles);
			}
		}

		public TaxonomySet getTaxonomySet() {
			return this.taxonomySet;
		}

		/* リンクベースの参照ロールURIのうち、targetRoleで使われていないものを求める */
		private List getOrgReferencedRoles(XBRLDocument linkbaseDoc) {
			RoleTypeList roleTypeList = linkbaseDoc
					.getReferencedRoleTypes();
			List list = new ArrayList(roleTypeList.size());
			for (int i = 0, max = roleTypeList.size(); i < max; i++) {
				list.add(roleTypeList.get(i).getRoleURI());
			}

			// 残ったリストから、xbrldtのtargetRoleのURIがあればそれを取り除く。
			list.removeAll(this.getTargetRoles(linkbaseDoc));
			return list;
		}

		/* リンクベースのすべての関連付けのtargetRole URIリストを求める */
		private Set getTargetRoles(XBRLDocument linkbaseDoc) {
			Set set = new HashSet();
			XLinkDeclList xlinkList = linkbaseDoc.getXLinkDecls();
			for (int i = 0, max = xlinkList.size(); i < max; i++) {
				LinkInformationList linkInformationList = xlinkList.get(i).getLinkInformationList();
				for (int j = 0, jmax = linkInformationList.size(); j < jmax; j++) {
					LinkInformation linkInfo = linkInformationList.get(j);
					Arc arc = linkInfo.getArc();

					/* targetRole属性 */
					String targetRole = arc.getUserAttrs().getValue(
							"http://xbrl.org/2005/xbrldt", "targetRole");
					if (targetRole != null && targetRole.length() > 0) {
						set.add(targetRole);
					}
				}
			}

			return set;
		}


		/**
		 * For a document seen for the first time, its current roles are recorded as originals and
		 * no reference is removed. Worked example: originals [A], references {A, X, Y}, target
		 * roles {A, X, Z}. The additional references are [X, Y]. The needed roles are {X, Z}. X is
		 * kept and leaves the needed set, Y is removed, and Z is added from the primary schemas.
		 */
		public synchronized void updateRoleRefs(XBRLDocument linkbaseDoc) {

			XBRLDocument linkbaseDoc2 = linkbaseDoc;

			List orgReferencedRoles = (List) this.xbrldocOrgRolesMap.get(linkbaseDoc2);
			List additionalReferencedRoleTypes = new ArrayList(2);

			RoleTypeList referencedRoleTypes = linkbaseDoc2
					.getReferencedRoleTypes();

			// 初回は、この処理を呼び出した時点のロールURIリストを格納する。
			if (orgReferencedRoles == null) {
				orgReferencedRoles = this.getOrgReferencedRoles(linkbaseDoc2);
				this.xbrldocOrgRolesMap.put(linkbaseDoc2, orgReferencedRoles);

			} else {
				// 2回目以降は、元々のロール以外の参照ロールタイプのリストを作る。
				for (int i = 0, max = referencedRoleTypes.size(); i < max; i++) {
					RoleType roleType = referencedRoleTypes.get(i);

					// 元々のロールに含まれないものを対象とする。
					if (!orgReferencedRoles.contains(roleType.getRoleURI())) {
						additionalReferencedRoleTypes.add(roleType);
					}
				}
			}

			// targetRole属性に記述されているロールURIから、元々のロールを除く。
			Set targetRoles = this.getTargetRoles(linkbaseDoc2);
			// What remains are target roles that must be covered by a reference added for
			// target-role use.
			targetRoles.removeAll(orgReferencedRoles);

			// 追加されたロールタイプのうち、targetRoleで使われていないものは参照から外す。
			for (int i = 0, max = additionalReferencedRoleTypes.size(); i < max; i++) {
				RoleType roleType = (RoleType) additionalReferencedRoleTypes
						.get(i);
				String roleURI = roleType.getRoleURI();
				if (targetRoles.contains(roleURI)) {
					targetRoles.remove(roleURI);
				} else {
					linkbaseDoc2.removeReferencedRoleType(roleType);
				}
			}

			// 残ったtargetRoleのロールタイプを主スキーマから探して参照に追加する。
			XBRLDocumentList primarySchemas = this.taxonomySet.getPrimarySchemas();
			// Each remaining URI is looked up in every primary schema. If several schemas define
			// it, a reference is added for each match. A URI found in none stays unreferenced.
			for (Iterator ite = targetRoles.iterator(); ite.hasNext();) {
				String targetRole = (String) ite.next();
				for ( int j = 0, max2 = primarySchemas.size() ; j < max2 ; j++) {
					RoleType roleType = XWandUtils.getRoleTypeByRoleURI((XMLSchema) primarySchemas.get(j), targetRole);
					if (roleType != null) {
						linkbaseDoc2.addReferencedRoleType(roleType);
					}
				}
			}
		}
	}

	/**
	 * loadProperties only sets the fields. The checkboxes pick them up in updateMenus on the
	 * disabled-to-enabled transition, so values loaded while the items are enabled do not reach
	 * the checkboxes until the items are next re-enabled.
	 */
	private class ConfigurableComponentImpl implements ConfigurableComponent {
		/** The property key for showing Edit Dimension Attr dialog AUTO. */
		private static final String KEY_SHOW_EDIT_DIALOG_AUTO = "showEditDialogAuto";

		/** The property key for setting Dimension Arcrole AUTO. */
		private static final String KEY_SET_DIMENSION_ARCROLE_AUTO = "setDimensionArcroleAuto";

		/**
		 * A missing key leaves the field unchanged, so it keeps the default true or the last
		 * value. A present value is parsed with Boolean.valueOf, so any text other than a
		 * case-insensitive "true" yields false.
		 */
		public void loadProperties(int version, ConfigProperties properties) {
			String showAuto = properties
					.getProperty(KEY_SHOW_EDIT_DIALOG_AUTO);
			if (showAuto != null) {
				DimensionAttrEditorCore.this.showEditDialogAuto = Boolean
						.valueOf(showAuto).booleanValue();
			}

			String setDimensionArcRoleAuto = properties.getProperty(KEY_SET_DIMENSION_ARCROLE_AUTO);
			if (setDimensionArcRoleAuto != null) {
				DimensionAttrEditorCore.this.roleResolverEnabled  = Boolean.valueOf(setDimensionArcRoleAuto).booleanValue();
			}
		}

		/**
		 * Writes the current field values, which hold either the loaded settings or the last
		 * checkbox toggles. roleResolverEnabled is written even when no resolver was created.
		 */
		public void saveProperties(int version, ConfigProperties properties) {
			properties.setProperty(KEY_SHOW_EDIT_DIALOG_AUTO,
					DimensionAttrEditorCore.this.showEditDialogAuto);

			properties.setProperty(KEY_SET_DIMENSION_ARCROLE_AUTO,
					DimensionAttrEditorCore.this.roleResolverEnabled);

		}
	}

}
