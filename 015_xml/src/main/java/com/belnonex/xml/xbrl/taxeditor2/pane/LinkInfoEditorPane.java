/*
 * Shows, for the selected link of one configured link type, one right-side tab per entry in its
 * equivalent link information list, each tab holding a pooled sub-pane that groups locator, arc,
 * XLink declaration and optional detail editors. Selection events reach modelSelectionChanged,
 * which calls linkSelectionChanged, which resizes the tab set through updateSubPanes; model events
 * rebuild it when the entry count drifts or a replacement touches the shown entry. Add and remove
 * actions, from the popup menu or the public command getters, build LinkInfoAddCommand or
 * LinkInfoRemoveCommand objects and hand them to CommandUtils. The react link type and
 * owner-linkbase flag must be set before sub-panes are created, because each sub-pane reads them
 * only while building its editors.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.factory.ObjectFactory;
import com.belnonex.xml.xbrl.util.factory.ObjectPool;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * リンク情報エディタです。
 */

public class LinkInfoEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ChangeListener, ObjectFactory {

    /**
     * ID 定数
     */
    public static final String ID = "pane.linkinfo";

    /**
     * スクロールペイン
     */
    private JScrollPane scrollPane;

    /**
     * タブペイン
     */
    private JTabbedPane tabbedPane;

    /**
     * 詳細設定パネルのリスト
     */
    private Vector subPanes = new Vector();

    /**
     * ポップアッップメニュー
     */
    private JPopupMenu popupMenu;

    /**
     * 追加メニュー項目
     */
    private DefaultMenuItemInfo addMenuItemInfo;

    /**
     * 除去メニュー項目
     */
    private DefaultMenuItemInfo removeMenuItemInfo;

    /**
     * リンクモデル
     */
    private LinkModel linkModel;

    /**
     * 詳細設定パネルのプール
     */
    private ObjectPool subPanePool;

    /**
     * リンク情報設定機能の反応するリンクタイプ定数
     */
    private short reactLinkType = -1;

    /**
     * 編集可否判定用コンポーネント
     */
    private TaxonomyEditability taxonomyEditability;

    /**
     * ファイルオプションモデル
     */
    private FileOptionModel fileOptionModel;

    /**
     * デフォルトロールオプションモデル
     */
    private DefaultRoleOptionModel defaultRoleOptionModel;

    /**
     * デフォルト値オプションモデル
     */
    private DefaultValueOptionModel defaultValueOptionModel;

    /**
     * ベースタクソノミ以外でのリンク情報の追加・変更の可否を表す個別画面別設定値
     */
    private boolean ownerLinkbaseChangable = false;

    /**
     * ロール正規化機能
     */
    private RoleResolveFunction roleResolveFunction;

    /**
     * ユーザリンク名正規化機能
     */
    private UserLinkNameResolveFunction userLinkNameResolveFunction;

    /**
     * ポップアップメニューの使用可否
     */
    private boolean popupEnabled;

    static {
        // Registers this module's resource bundle once per class load, before any instance exists,
        // so the message keys used below, such as taxeditor.pane.linkInfoEditorTitle, can be
        // looked up through MessageCreator.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public LinkInfoEditorPane() {
        // Defaults to enabling the popup menu on the outer tab strip.
        this(true);
    }

    /**
     * コンストラクタ
     * @param popupEnabled ポップアップメニューの使用可否
     */
    public LinkInfoEditorPane(boolean popupEnabled) {
        // Read only by addListeners, which attaches the mouse listener when true, and by
        // newInstance, which copies the flag into the new pane.
        this.popupEnabled = popupEnabled;
    }

    /**
     * Every instance, including those made by newInstance, reports the same ID constant.
     */
    public String getId() {
        return ID;
    }

    /**
     * Creates a new pane that carries only the popup flag; reactLinkType and
     * ownerLinkbaseChangable fall back to -1 and false, so they must be set again on the new pane
     * before its sub-panes are created.
     */
    public EditorCore newInstance() {
        return new LinkInfoEditorPane(popupEnabled);
    }

    /**
     * The order matters: createComponents builds the tab pane and the pool, loadOptionModels fills
     * taxonomyEditability and the option models that the command builders read, createMenus needs
     * the scroll pane from getComponent, and addListeners comes last because its tab change
     * listener calls updateMenuEnabled, which dereferences both menu items built by createMenus.
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorTitle"));
        createComponents();
        loadOptionModels();
        createMenus();
        addListeners();
    }


    /**
     * コンポーネントを構築します。
     */
    private void createComponents() {
        scrollPane = new JScrollPane();
        tabbedPane = new JTabbedPane();

        // With horizontal scrolling disabled, the scroll pane offers only vertical scrolling for
        // the tab pane it wraps.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(tabbedPane);
        // Tabs sit on the right edge, one per link information entry, titled by updateSubPanes
        // with the zero-based entry index.
        tabbedPane.setTabPlacement(JTabbedPane.RIGHT);

        // The pool receives this pane as its ObjectFactory, so each new sub-pane comes from
        // createObject; updateSubPanes takes panes from it and returns surplus ones, and
        // clearSubPanes returns them all.
        subPanePool = new ObjectPool(this, 1, 4);
    }

    /**
     * オプションモデルを読み込みます。
     */
    private void loadOptionModels() {

        // The editability model is optional: when the editor holds no TaxonomyEditabilityModel
        // property, a newly built TaxonomyEditability is used instead, so the field is assigned in
        // both cases and canRemoveLinkInfo and the command builders can call it.
        Editor editor = getParent();
        TaxonomyEditabilityModel model = (TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);

        if (model != null) {
            this.taxonomyEditability = model.getTaxonomyEditability();
        } else {
            this.taxonomyEditability = new TaxonomyEditability();
        }

        // The three option models are fetched once and kept; the command builders read their flags
        // at each call, so option changes made later still reach new commands without reloading
        // here.
        this.fileOptionModel = (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
        this.defaultRoleOptionModel = (DefaultRoleOptionModel)editor.getOptionManager().getOptionModel(DefaultRoleOptionModel.TYPE);
        this.defaultValueOptionModel = (DefaultValueOptionModel)editor.getOptionManager().getOptionModel(DefaultValueOptionModel.TYPE);
    }

    /**
     * リスナを追加します。
     */
    private void addListeners() {

        Editor editor = getParent();

        // These two registrations are the entry points that feed modelSelectionChanged and
        // eventOccurred below for the whole lifetime of the pane.
        editor.getModelSelectionManager().addModelSelectionListener(this);
        editor.getModelEventManager().addModelEventListener(this);

        // Switching between the outer tabs changes which link information entry is selected, so
        // both menu states are recomputed; canRemoveLinkInfo in particular depends on the selected
        // index.
        tabbedPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                LinkInfoEditorPane.this.updateMenuEnabled();
            }
        });

        // The listener handles both press and release because showPopupMenu checks isPopupTrigger,
        // and which of the two events carries the trigger differs between platforms.
        if (popupEnabled) {
            tabbedPane.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e) {
                    LinkInfoEditorPane.this.showPopupMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    LinkInfoEditorPane.this.showPopupMenu(e);
                }
            });
        }
    }

    /**
     * メニューを構築します。
     */
    private void createMenus() {

        // Each menu item's executor calls back into addLinkInfo or removeLinkInfo, and those
        // methods re-run their own checks, so an enabled state left over from an earlier selection
        // still cannot build a command for an invalid tab.
        addMenuItemInfo = new AddLinkInfoMenuItemInfo();
        addMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addLinkInfo();
            }
        });

        removeMenuItemInfo = new RemoveLinkInfoMenuItemInfo();
        removeMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                removeLinkInfo();
            }
        });

        // The creator is tied to the scroll pane returned by getComponent; once the popup is built
        // the creator is cleared, and only the popupMenu field keeps the built menu.
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent)getComponent());

        creator.addMenuItem(addMenuItemInfo);
        creator.addMenuItem(removeMenuItemInfo);

        popupMenu = creator.createPopupMenu();

        creator.clear();
    }

    /**
     * ポップアップメニューを表示します。
     * @param event マウスイベント
     */
    protected void showPopupMenu(MouseEvent event) {

        // Presses and releases that are not the platform's popup trigger are ignored.
        if (!event.isPopupTrigger()) {
            return;
        }

        // The menu appears at the mouse position, relative to the component that received the
        // event.
        popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    /**
     * リンクが選択されたときの処理を行います。
     * @param model リンクモデル
     */
    protected void linkSelectionChanged(LinkModel model) {

        // The model is stored even when it has no link, so later add/remove checks see the current
        // selection; with no link all tabs are returned to the pool, the selected index becomes -1
        // and both checks answer false.
        linkModel = model;

        if (model.getLink() != null) {
            updateSubPanes(model);
        } else {
            clearSubPanes();
        }

        // Runs after the tabs are rebuilt, because both checks read tabbedPane.getSelectedIndex().
        updateMenuEnabled();
    }

    /**
     * 選択中のリンクにリンク情報を追加します。
     */
    public void addLinkInfo() {

        if (linkModel == null || !canAddLinkInfo()) {
            return;
        }

        // The selected tab index is also the index into the equivalent link information list,
        // because updateSubPanes adds tab i for entry i; that entry is the template whose contents
        // are copied onto the new link information.
        int selIndex = tabbedPane.getSelectedIndex();

        LinkInformation subLinkInfo = (LinkInformation)linkModel.getEquivalentLinkInformationList().get(selIndex);
        Command cmd = null;

        // Dispatches to the overload that matches the concrete link model type.
        if (linkModel instanceof RelationLinkModel) {
            cmd = createAddCommand((RelationLinkModel)linkModel, subLinkInfo);
        } else if (linkModel instanceof ResourceLinkModel) {
            cmd = createAddCommand((ResourceLinkModel)linkModel, subLinkInfo);
        }

        try {
            // Any exception raised while executing the command is shown to the user as a message
            // dialog carrying the exception's message instead of being thrown on.
            CommandUtils.executeCommand(getParent(), cmd);
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * リンク情報追加コマンドを生成します。
     * @param linkModel リンクモデル
     * @return コマンド
     */
    public Command getAddLinkInfoCommand(LinkModel linkModel) {

        // Unlike addLinkInfo, this uses the model's resolved link information as the template
        // instead of the selected tab's entry, skips canAddLinkInfo, and returns null for other
        // model types without executing anything.
        if (linkModel instanceof RelationLinkModel) {
            return createAddCommand((RelationLinkModel)linkModel, linkModel.getResolvedLinkInformation());
        } else if (linkModel instanceof ResourceLinkModel) {
            return createAddCommand((ResourceLinkModel)linkModel, linkModel.getResolvedLinkInformation());
        }

        return null;
    }

    /**
     * リレーションシップリンクモデル用のリンク情報追加コマンドを作成します。
     * @param linkModel リンクモデル
     * @param subLinkInfo サブリンク情報
     */
    private Command createAddCommand(RelationLinkModel linkModel, LinkInformation subLinkInfo) {

        RelationLink parentLink = linkModel.getParentRelationLink();
        RelationLink childLink = linkModel.getChildRelationLink();
        // status is filled in by createLinkInformation and read afterwards to learn whether the
        // source and destination locators were newly created, which decides the role clearing and
        // label generation below.
        LinkbaseUtils.LinkInformationCreationStatus status = new LinkbaseUtils.LinkInformationCreationStatus();

        // ユーザ定義アーク名
        UserLinkNameResolveFunction userLinkNameResolveFunction = getUserLinkNameResolveFunction();
        QName linkName = null;
        QName userArcName = null;

        // The resolver functions are built lazily from the editor's function manager; each
        // resolution is keyed by the react link type, the model's extended link role and the
        // anchors of the parent and child relation links.
        if (userLinkNameResolveFunction != null) {
            userArcName = userLinkNameResolveFunction.resolveArcName(getReactLinkType(), linkModel.getXLinkRole(), parentLink.getAnchor(), childLink.getAnchor());
        }

        // 標準アークロール
        RoleResolveFunction roleResolveFunction = getRoleResolveFunction();
        String stdArcrole = null;

        if (roleResolveFunction != null) {
            stdArcrole = roleResolveFunction.resolveArcrole(getReactLinkType(), linkModel.getXLinkRole(), parentLink.getAnchor(), childLink.getAnchor());
        }

        // When no resolver supplies an arcrole, the default from the role option model for this
        // taxonomy set and link type is used.
        if (stdArcrole == null) {
            stdArcrole = defaultRoleOptionModel.getDefaultArcrole(linkModel.getTaxonomySet(), getReactLinkType());
        }

        // Builds a fresh link information between the parent and child relation links under the
        // model's extended link role; which locators had to be created is recorded in status, and
        // the template entry is copied over it afterwards.
        LinkInformation linkInfo = LinkbaseUtils.createLinkInformation(linkName,
                                                                       linkModel.getXLinkRole(), // 拡張リンクロール
                                                                       userArcName, // ユーザ定義アーク名
                                                                       stdArcrole, // 標準アークロール
                                                                       parentLink, // 親リレーションシップリンク
                                                                       childLink, // 子リレーションシップリンク
                                                                       taxonomyEditability, // 編集可否判定コンポーネント
                                                                       null,
                                                                       fileOptionModel.isDivLbByLang(),
                                                                       fileOptionModel.isDefLangToDefLb(),
                                                                       defaultValueOptionModel, // デフォルト値オプションモデル
                                                                       status); // リンク情報生成ステータス(参照)

        // 選択状態のリンク情報
        LinkInformation selectedLinkInfo = linkModel.getResolvedLinkInformation();

        // 上書きコピー
        LinkbaseUtils.copyLinkInformation(subLinkInfo, linkInfo, status);

        // リンク情報のプライオリティの決定
        int priority = (selectedLinkInfo != null) ? selectedLinkInfo.getArc().getPriority() + 1 : 0;

        // The new arc sorts just after the selected one: if the resolved entry's arc has priority
        // 2 the new arc gets 3, and with no resolved link information it gets 0.
        linkInfo.getArc().setPriority(priority);

        // previousLoc is the source locator on the parent side and currentLoc the destination on
        // the child side, both taken after the template copy.
        Locator previousLoc = linkInfo.getSrcLocator();
        Locator currentLoc = linkInfo.getDestLocator();

        // 新規作成されたロケータのロールをクリアする
        if (status.m_srcLocatorCreated && previousLoc.getRole() != null) {
            // Only locators that this call created have their role cleared; locators that already
            // existed keep whatever role they had.
            previousLoc.setRole(null);
        }

        if (status.m_destLocatorCreated && currentLoc.getRole() != null) {
            currentLoc.setRole(null);
        }

        // ロケータラベルの自動設定
        if (status.m_srcLocatorCreated && (previousLoc.getLabel() == null || LinkbaseUtils.containsLabel(previousLoc.getOwnerXLinkDecl(),
                                                                                                         previousLoc,
                                                                                                         previousLoc.getLabel()))) {
            // A new source locator gets a generated label when it has none or when
            // LinkbaseUtils.containsLabel returns true for its current label in the owning XLink
            // declaration, built from the parent anchor with no labels to avoid.
            previousLoc.setLabel(LinkbaseUtils.createLocatorLabel(previousLoc.getLocatorType(), previousLoc.getOwnerXLinkDecl(), previousLoc, parentLink.getAnchor(),
                                                                  defaultValueOptionModel, null));
        }

        if (status.m_destLocatorCreated && (currentLoc.getLabel() == null || LinkbaseUtils.containsLabel(currentLoc.getOwnerXLinkDecl(), currentLoc, currentLoc.getLabel()))) {

            // The source label, possibly just generated, is passed as an existing label so that
            // createLocatorLabel can keep the destination's generated label different from it
            // within this same link information.
            Set existingLabels = new HashSet();

            if (previousLoc.getLabel() != null) {
                existingLabels.add(previousLoc.getLabel());
            }

            currentLoc.setLabel(LinkbaseUtils.createLocatorLabel(currentLoc.getLocatorType(), currentLoc.getOwnerXLinkDecl(), currentLoc, childLink.getAnchor(),
                                                                 defaultValueOptionModel, existingLabels));
        }

        // The add command receives the new entry and an old entry whose link information is null,
        // both bound to the same link model; the command is only built here and is executed by the
        // caller.
        LinkInformationModel newLinkInfoModel = new LinkInformationModel(linkModel, linkInfo);
        LinkInformationModel oldLinkInfoModel = new LinkInformationModel(linkModel, null);

        return new LinkInfoAddCommand(this, newLinkInfoModel, oldLinkInfoModel, parentLink, childLink);
    }

    /**
     * リソースリンクモデル用のリンク情報追加コマンドを作成します。
     * @param linkModel リソースモデル
     * @param subLinkInfo サブリンク情報
     */
    private Command createAddCommand(ResourceLinkModel linkModel, LinkInformation subLinkInfo) {

        // For resource links the parent side is the anchor and the child side is the resource; the
        // arcrole and the destination locator role come straight from the template entry, so no
        // resolver result is used for them.
        ResourceLink resourceLink = linkModel.getResourceLink();
        Anchor anchor = linkModel.getAnchor();
        Resource resource = linkModel.getResource();
        LinkbaseUtils.LinkInformationCreationStatus status = new LinkbaseUtils.LinkInformationCreationStatus();

        getUserLinkNameResolveFunction();
        QName userArcName = null;

        // 標準アークロール
        String stdArcrole = subLinkInfo.getArc().getArcrole();

        // stdArcRole, with a capital R, holds the template's destination locator role, separate
        // from stdArcrole above, and is passed as the role of the referenced locator.
        String stdArcRole = subLinkInfo.getDestLocator().getRole();

        // Besides the flags used for relation links, this call also passes the reuse-arc file
        // option.
        LinkInformation createdLinkInfo = LinkbaseUtils.createLinkInformation(
                userArcName,
                linkModel.getXLinkRole(), // ロール
                userArcName,
                stdArcrole, // 標準アークロール
                resourceLink, // リソースリンク
                anchor, // 親ロケータアンカー
                resource, // 子要素
                stdArcRole, // 参照先ロケータのロール
                taxonomyEditability, // 判定コンポーネント
                null,
                fileOptionModel.isDivLbByLang(),
                fileOptionModel.isDefLangToDefLb(),
                fileOptionModel.isReuseArc(),
                defaultValueOptionModel, // デフォルト値オプションモデル
                status);

        // 選択状態のリンク情報
        LinkInformation selectedLinkInfo = linkModel.getResolvedLinkInformation();

        // 上書きコピー
        LinkbaseUtils.copyLinkInformation(subLinkInfo, createdLinkInfo, status);

        // リンク情報のプライオリティの決定
        int priority = (selectedLinkInfo != null) ? selectedLinkInfo.getArc().getPriority() + 1 : 0;

        // Same rule as for relation links: one above the resolved arc's priority, for example 4
        // after 3, or 0 when no entry is resolved.
        createdLinkInfo.getArc().setPriority(priority);

        // No role clearing happens here, so a newly created destination locator keeps its role,
        // which is then fed into its generated label below.
        Locator previousLoc = createdLinkInfo.getSrcLocator();
        Locator currentLoc = createdLinkInfo.getDestLocator();

        // ロケータラベルの自動設定
        if (status.m_srcLocatorCreated && (previousLoc.getLabel() == null || LinkbaseUtils.containsLabel(previousLoc.getOwnerXLinkDecl(),
                                                                                                         previousLoc,
                                                                                                         previousLoc.getLabel()))) {
            // The source label is generated from the anchor alone, with no labels to avoid.
            previousLoc.setLabel(LinkbaseUtils.createLocatorLabel(previousLoc.getLocatorType(), previousLoc.getOwnerXLinkDecl(), previousLoc, anchor,
                                                                  defaultValueOptionModel, null));
        }

        if (status.m_destLocatorCreated && (currentLoc.getLabel() == null || LinkbaseUtils.containsLabel(currentLoc.getOwnerXLinkDecl(), currentLoc, currentLoc.getLabel()))) {

            Set existingLabels = new HashSet();

            if (previousLoc.getLabel() != null) {
                existingLabels.add(previousLoc.getLabel());
            }

            // The destination label is generated from the anchor, the resource and the locator's
            // role, and must differ from the source label collected just above.
            currentLoc.setLabel(LinkbaseUtils.createLocatorLabel(currentLoc.getLocatorType(), currentLoc.getOwnerXLinkDecl(), currentLoc, anchor, resource, currentLoc.getRole(),
                                                                 defaultValueOptionModel, existingLabels));
        }

        LinkInformationModel newLinkInfoModel = new LinkInformationModel(linkModel, createdLinkInfo);
        LinkInformationModel oldLinkInfoModel = new LinkInformationModel(linkModel, null);

        // Uses the resource-link constructor of LinkInfoAddCommand, carrying the resource link,
        // anchor and resource instead of two relation links.
        return new LinkInfoAddCommand(this, newLinkInfoModel, oldLinkInfoModel, resourceLink, anchor, resource);
    }

    /**
     * 選択中のリンクからリンク情報を除去します。
     */
    public void removeLinkInfo() {

        if (linkModel == null || !canRemoveLinkInfo()) {
            return;
        }

        int selIndex = tabbedPane.getSelectedIndex();
        // Removal targets the entry behind the selected tab, not the resolved link information;
        // canRemoveLinkInfo has already ensured that the index lies within the list.
        LinkInformation linkInfo = (LinkInformation)linkModel.getEquivalentLinkInformationList().get(selIndex);

        Command cmd = null;

        if (linkModel instanceof RelationLinkModel) {
            cmd = createRemoveCommand((RelationLinkModel)linkModel, linkInfo);
        } else if (linkModel instanceof ResourceLinkModel) {
            cmd = createRemoveCommand((ResourceLinkModel)linkModel, linkInfo);
        }

        try {
            // Failures are reported through the same message dialog as in addLinkInfo.
            CommandUtils.executeCommand(getParent(), cmd);
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * リンク情報除去コマンドを生成します。
     * @param linkModel リンクモデル
     * @return コマンド
     */
    public Command getRemoveLinkInfoCommand(LinkModel linkModel) {

        // Removes the resolved link information without applying the checks of canRemoveLinkInfo,
        // that is at least two entries and an editable entry, and returns null for other model
        // types.
        if (linkModel instanceof RelationLinkModel) {
            return createRemoveCommand((RelationLinkModel)linkModel, linkModel.getResolvedLinkInformation());
        } else if (linkModel instanceof ResourceLinkModel) {
            return createRemoveCommand((ResourceLinkModel)linkModel, linkModel.getResolvedLinkInformation());
        }

        return null;
    }

    /**
     * リレーションシップリンク用のリンク情報除去コマンドを生成します。
     * @param linkModel リレーションシップリンクモデル
     * @param linkInfo リンク情報
     * @return コマンド
     */
    private Command createRemoveCommand(RelationLinkModel linkModel, LinkInformation linkInfo) {

        // The remove command receives the entry wrapped in a LinkInformationModel together with
        // the parent and child relation links it belongs to.
        RelationLink parentLink = linkModel.getParentRelationLink();
        RelationLink childLink = linkModel.getChildRelationLink();

        LinkInformationModel linkInfoModel = new LinkInformationModel(linkModel, linkInfo);

        return new LinkInfoRemoveCommand(this, linkInfoModel, parentLink, childLink);
    }

    /**
     * リソースリンク用のリンク情報除去コマンドを生成します。
     * @param linkModel リソースリンクモデル
     * @param linkInfo リンク情報
     * @return コマンド
     */
    private Command createRemoveCommand(ResourceLinkModel linkModel, LinkInformation linkInfo) {

        // Resource-link removal passes the resource link, anchor and resource, matching the
        // resource-link add command.
        ResourceLink resourceLink = linkModel.getResourceLink();
        Anchor anchor = linkModel.getAnchor();
        Resource resource = linkModel.getResource();

        LinkInformationModel linkInfoModel = new LinkInformationModel(linkModel, linkInfo);

        return new LinkInfoRemoveCommand(this, linkInfoModel, resourceLink, anchor, resource);
    }

    /**
     * リンク情報の追加が可能かどうか判定します。
     * @return 判定結果 (true: 追加可能, false: 追加不可能)
     */
    public boolean canAddLinkInfo() {

        // Adding is refused outright for react link types 4, 5 and 6, whatever is selected;
        // otherwise it needs only a selected link model and a selected tab. For example, type 0
        // with a link selected and the second tab active gives true.
        if (getReactLinkType() == 4 || getReactLinkType() == 5 || getReactLinkType() == 6) {

            return false;
        }

        int selIndex = tabbedPane.getSelectedIndex();

        if (linkModel == null || selIndex < 0) {
            return false;
        }

        return true;
    }

    /**
     * リンク情報の除去が可能かどうか判定します。
     * @return 判定結果 (true: 除去可能, false: 除去不可能)
     */
    public boolean canRemoveLinkInfo() {

        // Both checks need a link model and a selected tab; with no tabs the index is -1 and the
        // answer is false.
        int selIndex = tabbedPane.getSelectedIndex();

        if (linkModel == null || selIndex < 0) {
            return false;
        }

        LinkInformationList linkInfoList = linkModel.getEquivalentLinkInformationList();
        // An index at or beyond the list size yields a null entry, which makes the result false.
        LinkInformation linkInfo = (selIndex < linkInfoList.size()) ? (LinkInformation)linkInfoList.get(selIndex) : null;

        // Removal needs at least two entries, so the last remaining entry is never removable here,
        // and the chosen entry must be editable according to taxonomyEditability. For example, a
        // list of 1 gives false, while a list of 3 with an editable entry behind the third tab
        // gives true.
        if (linkInfoList.size() <= 1 || linkInfo == null || !taxonomyEditability.isEditable(linkInfo)) {
            return false;
        }

        return true;
    }

    /**
     * メニューの利用可能状態を更新します。
     */
    private void updateMenuEnabled() {

        // Recomputed on link selection and on each outer tab switch, since both checks depend on
        // the current tab index.
        addMenuItemInfo.setEnabled(canAddLinkInfo());
        removeMenuItemInfo.setEnabled(canRemoveLinkInfo());
    }

    /**
     * サブパネルを更新します。
     * @param linkModel リンクモデル
     */
    private void updateSubPanes(LinkModel linkModel) {

        // Sub-panes are reused in place: surplus tabs are dropped from the end, kept ones keep
        // their index, and missing ones are drawn from the pool. For example, 5 tabs against a
        // list of 3 removes the tabs for entries 4 and 3; 1 tab against a list of 3 adds tabs for
        // entries 1 and 2.
        int newSize = linkModel.getEquivalentLinkInformationList().size();

        // 余剰分のパネルをタブから除去する

        for (int i = subPanes.size() - 1; i >= newSize; i--) {

            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            tabbedPane.remove(subPane.getComponent());
            // Each released pane goes back to the pool and its editors are pointed at
            // Integer.MAX_VALUE, the same index the sub-pane's init sets, so a pooled pane no
            // longer follows any real entry.
            subPanePool.returnObject(subPane);
            subPane.setLinkInformationIndex(Integer.MAX_VALUE); // クリア相当
            subPanes.remove(subPane);
        }

        // selectTabIndex takes the inner editor tab shown by the first kept sub-pane, and every
        // later pane is switched to that same inner tab so all entries show the same kind of
        // editor.
        int selectTabIndex = -1;

        for (int i = 0, size = subPanes.size(); i < size; i++) {

            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);

            if (selectTabIndex < 0) {
                selectTabIndex = subPane.getSelectedTab();
            } else {
                // タブの選択状態を同期
                subPane.selectTab(selectTabIndex);
            }
        }

        // 不足分のパネルをプールから取得してタブに追加する
        for (int i = subPanes.size(); i < newSize; i++) {

            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanePool.getObject();
            // A pooled pane is pointed at entry i before its tab is added; when no pane was kept,
            // the first new pane's inner tab becomes the one the others follow.
            subPane.setLinkInformationIndex(i);

            if (selectTabIndex < 0) {
                selectTabIndex = subPane.getSelectedTab();
            } else {
                subPane.selectTab(selectTabIndex);
            }

            // Tab titles are the prefix "L: " followed by the zero-based entry index, for example
            // "L: 2" for the third entry.
            tabbedPane.addTab("L: " + i, subPane.getComponent());
            subPanes.add(subPane);
        }

        if (subPanes.size() > 0) {
            // After a rebuild the last tab, the highest-indexed entry, is selected; the
            // menu-refresh listener fires only if this actually changes the selected index.
            tabbedPane.setSelectedIndex(subPanes.size() - 1);
        }

        repaint();
    }

    /**
     * サブパネルをクリアします。
     */
    private void clearSubPanes() {

        // Same release steps as the shrinking loop in updateSubPanes, applied to every tab; the
        // vector is cleared once afterwards instead of pane by pane.
        for (int i = subPanes.size() - 1; i >= 0; i--) {

            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            tabbedPane.remove(subPane.getComponent());
            subPanePool.returnObject(subPane);
            subPane.setLinkInformationIndex(Integer.MAX_VALUE);
        }

        subPanes.clear();
    }

    /**
     * リンク情報設定機能が反応するリンクタイプ定数を設定します。
     * @param linkType リンクタイプ定数
     */
    public void setReactLinkType(short linkType) {

        // Must be set before sub-panes are created, since each sub-pane copies this value into its
        // editors only when built; the initial -1 makes modelSelectionChanged ignore every link.
        reactLinkType = linkType;
    }

    /**
     * リンク情報設定機能が反応するリンクタイプを取得します。
     * @return リンクタイプ定数
     */
    public short getReactLinkType() {

        return reactLinkType;
    }

    /**
     * ベースタクソノミ以外でのリンク情報の追加・変更の可否を設定します。個別画面別設定値
     * @param changable true: 変更可能, false: 変更不可能
     */
    public void setOwnerLinkbaseChangable(boolean changable) {
        // Read by each sub-pane when it is built, to choose LinkbaseSystemIdPane when false or
        // LinkbaseSystemIdSelectPane when true.
        ownerLinkbaseChangable = changable;
    }

    /**
     * ベースタクソノミ以外でのリンク情報の追加・変更の可否を取得します。個別画面別設定値
     * @return true: 変更可能, false: 変更不可能
     */
    public boolean isOwnerLinkbaseChangable() {
        return ownerLinkbaseChangable;
    }

    /**
     * すべてのサブパネルのロケータタブを選択状態にします。
     */
    public void selectLocatorTab() {

        // Only the shown sub-panes in subPanes are switched; pooled panes keep their last inner
        // tab until updateSubPanes syncs them on their return.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectLocatorTab2();
        }
    }

    /**
     * すべてのサブパネルのアークタブを選択状態にします。
     */
    public void selectArcTab() {

        // Index 1 is the arc tab in every sub-pane configuration.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectArcTab2();
        }
    }

    /**
     * すべてのサブパネルのアークタブ、基本タブを選択します。
     */
    public void selectArcTabAndBasicTab() {

        // Selects the arc tab in each shown pane, then the basic sub-tab inside its arc editor.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectArcTabAndBasicTab2();
        }
    }

    /**
     * すべてのサブパネルのアークタブ、属性タブを選択します。
     */
    public void selectArcTabAndOtherTab() {

        // In panes that use UserResourceEditorPane2 this selects the user resource tab instead of
        // the arc editor's other tab.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectArcTabAndOtherTab2();
        }
    }

    /**
     * すべてのサブパネルのXLink宣言タブを選択状態にします。
     */
    public void selectXLinkDeclTab() {

        // Index 2 is the XLink declaration tab in every sub-pane configuration.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectXLinkDeclTab2();
        }
    }

    /**
     * すべてのサブパネルのラベル詳細タブを選択状態にします。
     */
    public void selectLabelDetailTab() {

        // Panes built without a label detail editor leave their selection unchanged.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectLabelDetailTab2();
        }
    }

    /**
     * すべてのサブパネルのユーザ・リソースタブを選択状態にします。
     */
    public void selectUserResourceTab() {

        // Panes built without either user resource editor leave their selection unchanged.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectUserResourceTab2();
        }
    }

    /**
     * すべてのサブパネルのユーザ・リソースタブ/保護者側タブを選択状態にします。
     */
    public void selectUserResourceTabAndParentTab() {

        // Selects the user resource tab and then its parent-side sub-tab in each shown pane.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectUserResourceTabAndParentTab2();
        }
    }

    /**
     * すべてのサブパネルのユーザ・リソースタブ/被保護者側タブを選択状態にします。
     */
    public void selectUserResourceTabAndChildTab() {

        // Selects the user resource tab and then its child-side sub-tab in each shown pane.
        for (int i = 0, size = subPanes.size(); i < size; i++) {
            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.selectUserResourceTabAndChildTab2();
        }
    }

    /**
     * ロール正規化機能を取得します。
     * @return ロール正規化機能
     */
    private synchronized RoleResolveFunction getRoleResolveFunction() {

        // Built once, on first use, from all functions of RoleResolveFunction.TYPE that the
        // function manager finds at that moment; functions registered later are not picked up.
        // synchronized makes the null check and assignment happen together.
        if (roleResolveFunction == null) {
            Object[] functions = getParent().getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
            roleResolveFunction = new RoleResolveFunctionImpl(functions);
        }

        return roleResolveFunction;
    }

    /**
     * ユーザリンク名正規化機能を取得します。
     * @return ユーザリンク名正規化機能
     */
    private synchronized UserLinkNameResolveFunction getUserLinkNameResolveFunction() {

        // Same lazy, single construction as getRoleResolveFunction, from the functions of
        // UserLinkNameResolveFunction.TYPE.
        if (userLinkNameResolveFunction == null) {
            Object[] functions = getParent().getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
            userLinkNameResolveFunction = new UserLinkNameResolveFunctionImpl(functions);
        }

        return userLinkNameResolveFunction;
    }

    /**
     * The scroll pane is the outer Swing component; the popup creator and the message dialogs use
     * it as their parent.
     */
    public Component getComponent() {
        return scrollPane;
    }

    public void repaint() {
    }

    /**
     * Receives inner tab changes from every sub-pane, registered in createObject, and copies the
     * new index to all shown sub-panes, so choosing the arc tab in one entry chooses it in all.
     * Each setSelectedIndex fires another change that comes back here with the same index, and
     * Swing fires no event when the index is unchanged, which ends the round.
     */
    public void stateChanged(ChangeEvent e) {

        Object source = e.getSource();

        if (source instanceof JTabbedPane) {

            // This local shadows the field, so it refers to the sub-pane's inner tab pane, not the
            // outer tab strip.
            JTabbedPane tabbedPane = (JTabbedPane)source;
            int index = tabbedPane.getSelectedIndex();

            for (int i = 0, size = subPanes.size(); i < size; i++) {
                LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
                subPane.selectTab(index);
            }
        }
    }

    /**
     * オブジェクトを新規作成します。
     * @return オブジェクト (サブパネル LinkInfoEditSubPane)
     */
    public Object createObject() {

        // Each new sub-pane is registered with the editor as a pane, and this outer pane listens
        // to its inner tab changes; that listener stays attached while the pane sits in the pool.
        LinkInfoEditSubPane subPane = new LinkInfoEditSubPane();
        getParent().addPane(subPane);
        subPane.addTabChangeListener(this);

        return subPane;
    }

    /**
     * モデルが選択されたときに呼び出されます。
     * @param source イベントの発生源
     * @param model モデル
     */
    public void modelSelectionChanged(Object source, Model model) {

        // Only link models from other sources are handled here, which skips the selection this
        // pane fires itself at the end of a rebuild in eventOccurred.
        if (model.isModelTypeSupported(LinkModel.TYPE) && source != this) {

            // Edits in progress in every shown sub-pane are stopped while the old entry is still
            // displayed, before the tab set is switched.
            for (int i = 0, size = subPanes.size(); i < size; i++) {

                LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
                subPane.stopAllEditing();
            }

            LinkModel linkModel = (LinkModel)model;

            // Links of other types are ignored, and with reactLinkType still -1 nothing is ever
            // shown.
            if (reactLinkType >= 0 && linkModel.getLinkType() == reactLinkType) {
                linkSelectionChanged(linkModel);
            }
        }

        // Every selection, of any model type and from any source, is still forwarded to the shown
        // sub-panes; their init takes their editors off the editor's managers, so this forwarding
        // is how those editors see selections.
        for (int i = 0, size = subPanes.size(); i < size; i++) {

            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.modelSelectionChanged(source, model);
        }
    }

    /**
     * モデルイベントが発生したときに呼び出されます。
     * @param source イベントの発生源
     * @param model モデル
     * @param type イベント種別
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {

        // Link information and link add/remove events, plus any ArcUserAttrModel event, may
        // require the tab set to be rebuilt; nothing is rebuilt while no link model is held.
        if (type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED)
            || type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)
            || type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_CHANGED)
            || type.isEventTypeSupported(LinkModificationModel.LINK_ADDED)
            || type.isEventTypeSupported(LinkModificationModel.LINK_REMOVED)
            || model.isModelTypeSupported(ArcUserAttrModel.TYPE)) {

            if (linkModel == null) {
                // nothing to do
            } else {

                // Replacement events count only when they concern the shown entry: the resolved
                // link information must be the old or the new one in the event, and then the link
                // model is taken from the event.
                boolean refresh = type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED);
                boolean refresh_undo = type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO);

                // A count mismatch alone forces a rebuild, for example 2 tabs against 3 entries
                // after an add.
                boolean refresh2 = linkModel.getEquivalentLinkInformationList().size() != subPanes.size();

                boolean updateSubPane = false;

                if (refresh) {

                    LinkInformationModel linkInfoModel = (LinkInformationModel)model;

                    if (linkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformationOld()
                        || linkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformation()) {
                        linkModel = linkInfoModel.getLinkModel();
                        updateSubPane = true;
                    }

                } else if (refresh_undo) {

                    LinkInformationModel linkInfoModel = (LinkInformationModel)model;

                    if (linkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformationOld()
                        || linkModel.getResolvedLinkInformation() == linkInfoModel.getLinkInformation()) {
                        linkModel = linkInfoModel.getLinkModel();
                        updateSubPane = true;
                    }
                }

                // && binds tighter than ||, so this reads as a matching replacement or a count
                // mismatch. After rebuilding, a selection change is fired with this pane as
                // source, which modelSelectionChanged here skips while other listeners receive it.
                if (updateSubPane && (refresh || refresh_undo) || refresh2) {

                    updateSubPanes(linkModel);
                    getParent().getModelSelectionManager().fireModelSelectionChanged(this, linkModel);
                }
            }
        }

        // All model events are forwarded to the shown sub-panes regardless of the filter above.
        for (int i = 0, size = subPanes.size(); i < size; i++) {

            LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
            subPane.eventOccurred(source, model, type);
        }

        // Role and arcrole type changes refresh the candidate lists of the sub-panes that
        // subPanePool.getAvailableObjects returns; the local list shadows the subPanes field.
        if (model.isModelTypeSupported(RoleTypeModel.TYPE) || model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {

            List subPanes = subPanePool.getAvailableObjects();

            for (int i = 0; i < subPanes.size(); i++) {
                LinkInfoEditSubPane subPane = (LinkInfoEditSubPane)subPanes.get(i);
                subPane.refreshRoleCandidates();
            }
        }

        // Option changes from other sources need no action here, because the option models are
        // read again each time a command is built.
        if (type.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED) && source != this) {
            // 何もしない
        }

        if (type.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) && source != this) {
            // 何もしない
        }

        if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this) {
            // 何もしない
        }
    }

    /**
     * リンク情報更新用サブパネルのクラスです。
     */
    private class LinkInfoEditSubPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {

        /**
         * 外側のリンク情報エディタ
         */
        private final LinkInfoEditorPane outerPane = LinkInfoEditorPane.this;

        /**
         * パネル
         */
        private JPanel panel;

        /**
         * タブペイン
         */
        private JTabbedPane tabbedPane;

        /**
         * ロケータエディタ
         */
        private LocatorEditorPane locatorPane;

        /**
         * アークエディタ
         */
        private ArcEditorPane arcPane;

        /**
         * XLink宣言エディタ
         */
        private XLinkDeclEditorPane xLinkDeclPane;

        /**
         * 公表ラベルエディタ
         */
        private LabelDetailEditorPane labelDetailPane;

        /**
         * 参考・参照パーツ詳細
         */
        private PartDetailEditorPane partDetailPane;

        /**
         * リンクベースIDペイン (ベースタクソノミ用)
         */
        private LinkbaseSystemIdPane linkbaseSystemIdPane;

        /**
         * リンクベースID選択ペイン (ベースタクソノミ以外用)
         */
        private LinkbaseSystemIdSelectPane linkbaseSystemIdSelectPane;

        /**
         * ユーザリソースエディタ
         */
        private UserResourceEditorPane userResourcePane;

        /**
         * ユーザリソースエディタ (新バージョン)
         */
        private UserResourceEditorPane2 userResourcePane2;

        /**
         * ユーザリソース設定画面/保護者側情報入力欄にエラーがあるかをあらわすプロパティ
         */
        private boolean parentPanelError;

        /**
         * ユーザリソース設定画面/被保護者側情報入力欄にエラーがあるかをあらわすプロパティ
         */
        private boolean childPanelError;

        /**
         * ユーザリソース設定画面(新画面) / 保護者側情報入力欄にエラーがあるかをあらわすプロパティ
         */
        private boolean userResourcePane2ParentError;

        /**
         * ユーザリソース設定画面(新画面) / 被保護者側情報入力欄にエラーがあるかをあらわすプロパティ
         */
        private boolean userResourcePane2ChildError;

        /**
         * ユーザリソース設定画面(新画面) / 利用者定義属性リスト入力欄にエラーがあるかをあらわすプロパティ
         */
        private boolean userResourcePane2UserAttrError;

        /**
         * リンク情報のインデックス値を設定する
         */
        public void setLinkInformationIndex(int anIndex) {
            // Points every existing editor at the same link information index. The label detail,
            // part detail and user resource editors exist only for some configurations, and
            // exactly one of the two linkbase ID panes exists, hence the null checks.
            this.locatorPane.setLinkInformationIndex(anIndex);
            this.arcPane.setLinkInformationIndex(anIndex);
            this.xLinkDeclPane.setLinkInformationIndex(anIndex);

            if (this.labelDetailPane != null) {
                this.labelDetailPane.setLinkInformationIndex(anIndex);
            }

            if (this.partDetailPane != null) {
                this.partDetailPane.setLinkInformationIndex(anIndex);
            }

            if (this.linkbaseSystemIdPane != null) {
                this.linkbaseSystemIdPane.setLinkInformationIndex(anIndex);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                this.linkbaseSystemIdSelectPane.setLinkInformationIndex(anIndex);
            }

            if (this.userResourcePane != null) {
                this.userResourcePane.setLinkInformationIndex(anIndex);
            }

            if (this.userResourcePane2 != null) {
                this.userResourcePane2.setLinkInformationIndex(anIndex);
            }
        }

        /**
         * ID を取得します。
         * @return ID
         */
        public String getId() {
            // All sub-panes share one ID, distinct from the outer pane's ID.
            return "pane.linkinfo.sub";
        }

        /**
         * インスタンスを生成します。
         * @return インスタンス
         */
        public EditorCore newInstance() {
            // Creates a sub-pane bound to the same outer pane instance, since this is an inner
            // class.
            return new LinkInfoEditSubPane();
        }

        /**
         * パネルを初期化します。
         */
        public void init() {
            // createComponents hands the editors to the editor through addPane, then
            // removeListeners takes them off its selection and event managers, leaving the
            // forwarding in modelSelectionChanged and eventOccurred as their input.
            // setLinkInformationIndex must come after createComponents because it dereferences the
            // three editors that always exist.
            setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorTitle"));
            createComponents();
            removeListeners();

            // インデックスの初期値をセットする
            setLinkInformationIndex(Integer.MAX_VALUE);
        }

        /**
         * コンポーネントを構築します。
         */
        private void createComponents() {

            Editor editor = getParent();

            // Layout: the linkbase ID pane at the top and the tab pane of editors in the centre.
            panel = new JPanel(new BorderLayout());
            tabbedPane = new JTabbedPane();

            locatorPane = new LocatorEditorPane();
            arcPane = new ArcEditorPane();
            this.xLinkDeclPane = new XLinkDeclEditorPane();

            // Only react link type 4 gets a label detail editor and only type 5 a part detail
            // editor, so at most one of the two exists; either one moves the user resource tab
            // from index 3 to 4.
            labelDetailPane = (outerPane.getReactLinkType() == 4) ? new LabelDetailEditorPane() : null;
            partDetailPane = (outerPane.getReactLinkType() == 5) ? new PartDetailEditorPane() : null;

            // Exactly one of the two linkbase ID panes is created, chosen by the outer flag as it
            // stands at this moment.
            if (!outerPane.isOwnerLinkbaseChangable()) {
                linkbaseSystemIdPane = new LinkbaseSystemIdPane();
            } else {
                linkbaseSystemIdSelectPane = new LinkbaseSystemIdSelectPane();
            }

            // Only react link type 0 gets a user resource editor. The older UserResourceEditorPane
            // is used only when the system property UserResourceEditorPane2 equals "no"; an absent
            // or any other value selects the newer one, so at most one exists.
            if (outerPane.getReactLinkType() == 0) {

                if ("no".equals(System.getProperty("UserResourceEditorPane2"))) {
                    userResourcePane = new UserResourceEditorPane();
                } else {
                    userResourcePane2 = new UserResourceEditorPane2();
                }
            }

            // Each editor receives the react link type once, here; later calls to the outer
            // setReactLinkType do not reach existing sub-panes.
            this.locatorPane.setReactLinkType(outerPane.getReactLinkType());
            this.arcPane.setReactLinkType(outerPane.getReactLinkType());
            this.xLinkDeclPane.setReactLinkType(outerPane.getReactLinkType());

            if (this.labelDetailPane != null) {
                this.labelDetailPane.setReactLinkType(outerPane.getReactLinkType());
            }

            if (this.partDetailPane != null) {
                this.partDetailPane.setReactLinkType(outerPane.getReactLinkType());
            }

            if (this.linkbaseSystemIdPane != null) {
                this.linkbaseSystemIdPane.setReactLinkType(outerPane.getReactLinkType());
            } else if (this.linkbaseSystemIdSelectPane != null) {
                this.linkbaseSystemIdSelectPane.setReactLinkType(outerPane.getReactLinkType());
            }

            if (userResourcePane != null) {
                this.userResourcePane.setReactLinkType(outerPane.getReactLinkType());
            }

            if (userResourcePane2 != null) {
                this.userResourcePane2.setReactLinkType(outerPane.getReactLinkType());
            }

            // Editors are added to the editor before their components are placed into the tabs
            // below.
            editor.addPane(locatorPane);
            editor.addPane(arcPane);
            editor.addPane(this.xLinkDeclPane);

            if (this.labelDetailPane != null) {
                editor.addPane(this.labelDetailPane);
            }

            if (this.partDetailPane != null) {
                editor.addPane(this.partDetailPane);
            }

            if (this.linkbaseSystemIdPane != null) {
                editor.addPane(this.linkbaseSystemIdPane);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                editor.addPane(this.linkbaseSystemIdSelectPane);
            }

            if (this.userResourcePane != null) {
                editor.addPane(this.userResourcePane);
            }

            if (this.userResourcePane2 != null) {
                editor.addPane(this.userResourcePane2);
            }

            if (this.linkbaseSystemIdPane != null) {
                panel.add(this.linkbaseSystemIdPane.getComponent(), BorderLayout.NORTH);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                panel.add(this.linkbaseSystemIdSelectPane.getComponent(), BorderLayout.NORTH);
            }

            panel.add(tabbedPane, BorderLayout.CENTER);
            // The tab order fixes indices: 0 locator, 1 arc, 2 XLink declaration, then 3 for label
            // or part detail when present, and the user resource tab at 3 or 4. The selectTab
            // calls and error icon handlers below rely on these indices.
            tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorLocator"), locatorPane.getComponent());
            tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorArc"), arcPane.getComponent());
            tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorXLDecl"), this.xLinkDeclPane.getComponent());

            if (this.labelDetailPane != null) {
                tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorLabelDetail"), this.labelDetailPane.getComponent());
            }

            if (this.partDetailPane != null) {
                tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorPartDetail"), this.partDetailPane.getComponent());
            }

            if (userResourcePane != null) {
                tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"), userResourcePane.getComponent());
            }

            if (userResourcePane2 != null) {
                tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"), userResourcePane2.getComponent());
            }

            // Keeps the preferred width and takes 32 pixels off the preferred height; the size is
            // fixed at this value from now on.
            int width = panel.getPreferredSize().width;
            int height = panel.getPreferredSize().height - 32;
            panel.setPreferredSize(new Dimension(width, height));

            // アークタブ (インデックス 1) のエラー表示
            arcPane.getUserAttrListFormValidator().addFormValidationHandler(new FormValidationHandler() {
                public void formValidated(FormValidationEvent event) {
                    // An error level of 0 counts as an error and puts the error icon on the arc
                    // tab at index 1; any other level clears it.
                    boolean error = (event.getErrorLevel() == 0);
                    tabbedPane.setIconAt(1, error ? Icons.ERROR_ICON : null);
                }
            });

            if (userResourcePane != null) {

                // ユーザ・リソースタブのインデックス
                int uiIndex = ((labelDetailPane != null) || (this.partDetailPane != null)) ? 4 : 3;

                // uiIndex is 4 when a label or part detail tab comes before the user resource tab,
                // else 3. The icon is cleared only when neither the parent nor the child form has
                // an error; for example, parent fine but child at level 0 keeps the icon.
                userResourcePane.getParentPanelFormValidator().addFormValidationHandler(new FormValidationHandler() {
                    public void formValidated(FormValidationEvent event) {
                        parentPanelError = (event.getErrorLevel() == 0);
                        tabbedPane.setIconAt(uiIndex, (!parentPanelError && !childPanelError ? null : Icons.ERROR_ICON));
                    }
                });

                userResourcePane.getChildPanelFormValidator().addFormValidationHandler(new FormValidationHandler() {
                    public void formValidated(FormValidationEvent event) {
                        childPanelError = (event.getErrorLevel() == 0);
                        tabbedPane.setIconAt(uiIndex, (!parentPanelError && !childPanelError ? null : Icons.ERROR_ICON));
                    }
                });
            }

            if (userResourcePane2 != null) {

                // ユーザ・リソースタブのインデックス
                int uiIndex = ((labelDetailPane != null) || (this.partDetailPane != null)) ? 4 : 3;

                // For the newer editor three flags combine the same way: any of the parent, child
                // or user attribute forms reporting level 0 shows the icon, and it clears only
                // when all three report another level.
                userResourcePane2.getParentPanelFormValidator().addFormValidationHandler(new FormValidationHandler() {
                    public void formValidated(FormValidationEvent event) {
                        userResourcePane2ParentError = (event.getErrorLevel() == 0);
                        tabbedPane.setIconAt(uiIndex,
                                             (!userResourcePane2ParentError && !userResourcePane2ChildError && !userResourcePane2UserAttrError)
                                             ? null : Icons.ERROR_ICON);
                    }
                });

                userResourcePane2.getChildPanelFormValidator().addFormValidationHandler(new FormValidationHandler() {
                    public void formValidated(FormValidationEvent event) {
                        userResourcePane2ChildError = (event.getErrorLevel() == 0);
                        tabbedPane.setIconAt(uiIndex,
                                             (!userResourcePane2ParentError && !userResourcePane2ChildError && !userResourcePane2UserAttrError)
                                             ? null : Icons.ERROR_ICON);
                    }
                });

                userResourcePane2.getUserAttrPanelFormValidator().addFormValidationHandler(new FormValidationHandler() {
                    public void formValidated(FormValidationEvent event) {
                        userResourcePane2UserAttrError = (event.getErrorLevel() == 0);
                        tabbedPane.setIconAt(uiIndex,
                                             (!userResourcePane2ParentError && !userResourcePane2ChildError && !userResourcePane2UserAttrError)
                                             ? null : Icons.ERROR_ICON);
                    }
                });
            }
        }

        /**
         * サブペインのリスナ登録を解除します。
         */
        private void removeListeners() {
            Editor editor = getParent();

            // Unregisters every editor that exists from both managers, with the same null checks
            // as createComponents deciding which ones.
            editor.getModelSelectionManager().removeModelSelectionListener(locatorPane);
            editor.getModelSelectionManager().removeModelSelectionListener(arcPane);
            editor.getModelSelectionManager().removeModelSelectionListener(this.xLinkDeclPane);

            if (this.labelDetailPane != null) {
                editor.getModelSelectionManager().removeModelSelectionListener(this.labelDetailPane);
            }

            if (this.partDetailPane != null) {
                editor.getModelSelectionManager().removeModelSelectionListener(this.partDetailPane);
            }

            if (this.linkbaseSystemIdPane != null) {
                editor.getModelSelectionManager().removeModelSelectionListener(this.linkbaseSystemIdPane);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                editor.getModelSelectionManager().removeModelSelectionListener(this.linkbaseSystemIdSelectPane);
            }

            if (this.userResourcePane != null) {
                editor.getModelSelectionManager().removeModelSelectionListener(this.userResourcePane);
            }

            if (this.userResourcePane2 != null) {
                editor.getModelSelectionManager().removeModelSelectionListener(this.userResourcePane2);
            }

            editor.getModelEventManager().removeModelEventListener(locatorPane);
            editor.getModelEventManager().removeModelEventListener(arcPane);
            editor.getModelEventManager().removeModelEventListener(this.xLinkDeclPane);

            if (this.labelDetailPane != null) {
                editor.getModelEventManager().removeModelEventListener(this.labelDetailPane);
            }

            if (this.partDetailPane != null) {
                editor.getModelEventManager().removeModelEventListener(this.partDetailPane);
            }

            if (this.linkbaseSystemIdPane != null) {
                editor.getModelEventManager().removeModelEventListener(this.linkbaseSystemIdPane);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                editor.getModelEventManager().removeModelEventListener(this.linkbaseSystemIdSelectPane);
            }

            if (this.userResourcePane != null) {
                editor.getModelEventManager().removeModelEventListener(this.userResourcePane);
            }

            if (this.userResourcePane2 != null) {
                editor.getModelEventManager().removeModelEventListener(this.userResourcePane2);
            }
        }

        /**
         * ロール/アークロール候補を再構築します。
         */
        public void refreshRoleCandidates() {

            // Rebuilds role candidates in every editor that has them; the linkbase ID panes are
            // not included.
            locatorPane.initRoleCandidates();
            arcPane.initRoleCandidates();
            this.xLinkDeclPane.initRoleCandidates();

            if (this.labelDetailPane != null) {
                this.labelDetailPane.initRoleCandidates();
            }

            if (this.partDetailPane != null) {
                this.partDetailPane.initRoleCandidates();
            }

            if (userResourcePane != null) {
                this.userResourcePane.initRoleCandidates();
            }

            if (userResourcePane2 != null) {
                this.userResourcePane2.initRoleCandidates();
            }
        }

        /**
         * タブを選択状態にします (リンク情報全編集用)。
         * @param tabIndex タブのインデックス
         */
        public void selectTab(int tabIndex) {
            // The index follows the fixed tab order from createComponents; JTabbedPane throws
            // IndexOutOfBoundsException for any value below -1 or at or above the tab count.
            tabbedPane.setSelectedIndex(tabIndex);
        }

        /**
         * Returns -1 only when the inner tab pane has no selection; updateSubPanes treats a
         * negative value as no tab chosen yet.
         */
        public int getSelectedTab() {
            return tabbedPane.getSelectedIndex();
        }

        /**
         * ロケータタブを選択状態にします (リンク情報全編集用)。
         */
        public void selectLocatorTab2() {
            // Index 0 is the locator tab in every configuration.
            selectTab(0);
        }

        /**
         * アークタブを選択状態にします (リンク情報全編集用)。
         */
        public void selectArcTab2() {
            selectTab(1);
        }

        /**
         * アークタブ、基本タブを選択します (リンク情報全編集用)。
         */
        public void selectArcTabAndBasicTab2() {

            // Switches to the arc tab first, then to the basic sub-tab inside the arc editor.
            selectArcTab2();

            arcPane.selectBasicTab();
        }

        /**
         * アークタブ、属性タブを選択します (リンク情報全編集用)。
         */
        public void selectArcTabAndOtherTab2() {

            // With the newer user resource editor, which carries its own user attribute form, the
            // user resource tab is chosen instead of the arc editor's other tab.
            if (userResourcePane2 != null) {
                // 新ユーザリソースエディタ使用時はユーザ・リソースタブを選択する
                selectUserResourceTab2();

            } else {

                selectArcTab2();
                arcPane.selectOtherTab();
            }
        }

        /**
         * XLink宣言タブを選択状態にします (リンク情報全編集用)。
         */
        public void selectXLinkDeclTab2() {
            selectTab(2);
        }

        /**
         * ラベル詳細タブを選択状態にします (リンク情報全編集用)。
         */
        public void selectLabelDetailTab2() {

            // ラベルの場合のみ選択可能
            if (labelDetailPane != null) {
                // The label detail tab is at index 3 whenever it exists, being the first optional
                // tab.
                selectTab(3);
            }
        }

        /**
         * ユーザ・リソースタブを選択状態にします (リンク情報全編集用)。
         */
        public void selectUserResourceTab2() {

            // Index 4 when a detail tab comes before it, else 3, the same rule as uiIndex in
            // createComponents; nothing happens when neither user resource editor exists.
            if (userResourcePane != null) {

                if (labelDetailPane != null || this.partDetailPane != null) {
                    selectTab(4);

                } else {
                    selectTab(3);
                }
            }

            if (userResourcePane2 != null) {

                if (labelDetailPane != null || this.partDetailPane != null) {
                    selectTab(4);

                } else {
                    selectTab(3);
                }
            }
        }

        /**
         * ユーザ・リソースタブ/保護者側タブを選択状態にします (リンク情報全編集用)。
         */
        public void selectUserResourceTabAndParentTab2() {

            // For whichever user resource editor exists, selects its tab and then its parent-side
            // sub-tab.
            if (userResourcePane != null) {

                selectUserResourceTab2();
                userResourcePane.selectParentTab();
            }

            if (userResourcePane2 != null) {

                selectUserResourceTab2();
                userResourcePane2.selectParentTab();
            }
        }

        /**
         * ユーザ・リソースタブ/被保護者側タブを選択状態にします。
         */
        public void selectUserResourceTabAndChildTab2() {

            // For whichever user resource editor exists, selects its tab and then its child-side
            // sub-tab.
            if (userResourcePane != null) {

                selectUserResourceTab2();
                userResourcePane.selectChildTab();
            }

            if (userResourcePane2 != null) {

                selectUserResourceTab2();
                userResourcePane2.selectChildTab();
            }
        }

        /**
         * タブ変更時のリスナを追加します。
         * @param listener チェンジリスナ
         */
        public void addTabChangeListener(ChangeListener listener) {
            // The outer pane registers itself here in createObject to keep the inner tabs of all
            // sub-panes in step.
            tabbedPane.addChangeListener(listener);
        }

        /**
         * The panel, not the inner tab pane, is the component the outer pane places in each of its
         * tabs.
         */
        public Component getComponent() {
            return panel;
        }

        public void repaint() {
        }

        /**
         * モデルイベントが発生したときに呼び出されます (リンク情報全編集用)。
         * @param source イベントの発生源
         * @param model モデル
         * @param eventType イベント種別
         */
        public void eventOccurred(Object source, Model model, ModelEventType eventType) {
            // Fans each model event out to every existing editor, in place of the manager
            // registrations removed in init.
            this.locatorPane.eventOccurred(source, model, eventType);
            arcPane.eventOccurred(source, model, eventType);
            this.xLinkDeclPane.eventOccurred(source, model, eventType);

            if (this.labelDetailPane != null) {
                this.labelDetailPane.eventOccurred(source, model, eventType);
            }

            if (this.partDetailPane != null) {
                this.partDetailPane.eventOccurred(source, model, eventType);
            }

            if (this.linkbaseSystemIdPane != null) {
                this.linkbaseSystemIdPane.eventOccurred(source, model, eventType);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                this.linkbaseSystemIdSelectPane.eventOccurred(source, model, eventType);
            }

            if (this.userResourcePane != null) {
                this.userResourcePane.eventOccurred(source, model, eventType);
            }

            if (this.userResourcePane2 != null) {
                this.userResourcePane2.eventOccurred(source, model, eventType);
            }
        }

        /**
         * モデルが選択されたときに呼び出されます (リンク情報全編集用)。
         * @param source イベントの発生源
         * @param model モデル
         */
        public void modelSelectionChanged(Object source, Model model) {

            // Fans each selection out to every existing editor, in place of the manager
            // registrations removed in init.
            this.locatorPane.modelSelectionChanged(source, model);
            arcPane.modelSelectionChanged(source, model);
            this.xLinkDeclPane.modelSelectionChanged(source, model);

            if (this.labelDetailPane != null) {
                this.labelDetailPane.modelSelectionChanged(source, model);
            }

            if (this.partDetailPane != null) {
                this.partDetailPane.modelSelectionChanged(source, model);
            }

            if (this.linkbaseSystemIdPane != null) {
                this.linkbaseSystemIdPane.modelSelectionChanged(source, model);
            } else if (this.linkbaseSystemIdSelectPane != null) {
                this.linkbaseSystemIdSelectPane.modelSelectionChanged(source, model);
            }

            if (this.userResourcePane != null) {
                this.userResourcePane.modelSelectionChanged(source, model);
            }

            if (this.userResourcePane2 != null) {
                this.userResourcePane2.modelSelectionChanged(source, model);
            }
        }

        /**
         * パネル編集終了処理を行う (リンク情報全編集用)。
         */
        public void stopAllEditing() {

            // Called by the outer pane before a new link is shown, stopping editing in every
            // editor that exists.
            this.locatorPane.stopEditing();
            arcPane.stopEditing();
            this.xLinkDeclPane.stopEditing();

            if (this.labelDetailPane != null) {
                this.labelDetailPane.stopEditing();
            }

            if (this.partDetailPane != null) {
                this.partDetailPane.stopEditing();
            }

            if (this.linkbaseSystemIdPane != null) {
                this.linkbaseSystemIdPane.stopEditing();
            } else if (this.linkbaseSystemIdSelectPane != null) {
                this.linkbaseSystemIdSelectPane.stopEditing();
            }

            if (this.userResourcePane != null) {
                this.userResourcePane.stopEditing();
            }

            if (this.userResourcePane2 != null) {
                this.userResourcePane2.stopEditing();
            }
        }
    }
}
