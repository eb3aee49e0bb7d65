/*
 * Builds the taxonomy editor's link tool menus and runs each tool as one sequence of commands over
 * the loaded taxonomy set. init reads the editability and default-value options, registers this
 * object as a model event listener and as a function provider, and then builds menus. Each menu
 * executor captures a link type: -1 means all kinds, and 0 to 5 pick one kind in LINK_NAME_KEYS
 * order. The remake, order, optimize, remove-invalid and divide tools walk schemas, linkbases,
 * relation links or resource links. They add one sub-command per change and pass the whole
 * sequence to the parent editor, showing any exception's message in an error dialog. The taxonomy
 * set, the editability and the user-link file option all arrive through model events, and they
 * steer every later walk.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcOrderEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcTitleRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseRemoveIfEmptyCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorIdRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorLabelRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorTitleRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RelationLinkRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ResourceRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XdIdRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XdTitleRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.UpdateOrderAttrFunction;
import com.belnonex.xml.xbrl.taxeditor2.menu.DivideLinkByArcroleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.DivideLinkbaseByXLinkRoleMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.OptimizeLinksMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeAllMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeArcTitleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeLinkInfoMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeLocatorIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeLocatorLabelMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeLocatorTitleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeXdIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeXdTitleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveInvalidLinksMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.UpdateOrderAttrMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.DefaultValuePanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.OrderIncrementAmountPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.ResourceModelInfo;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.impl.XLinkDeclListImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.awt.Component;
import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * リンク編集ツールを実装したエディタペインコア。
 *
 */
public class LinkToolCore
        extends AbstractEditorPane
        implements ModelEventListener, UpdateOrderAttrFunction, FunctionProvider {
    /**
     * エディタペインのタイプ
     */
    public static final String ID = "core.linktool";

    static {
        // メッセージファクトリにリソースを登録
        MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
        // Both bundles are registered once, when the class loads and before any instance exists,
        // so every createMessage key used for menu labels, command names and dialog texts below
        // can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }


    /*
     * Linkbase Types
     */
    private static short LINK_TYPE_ALL = -1;

    /*
     * リンク名称キー
     */
    private static final String[] LINK_NAME_KEYS = new String[]{
            "taxeditor.pane.uleditortitle", // user link
            "taxeditor.pane.pleditortitle", // presentation link
            "taxeditor.pane.cleditortitle", // calculation link
            "taxeditor.pane.dleditortitle", // definition link
            "taxeditor.pane.lleditortitle", // label link
            "taxeditor.pane.rleditortitle" // reference link
    };

    /**
     * Decides for each document, arc or link information whether a change may be queued. It is
     * replaced whenever an editability-changed event arrives. While no taxonomy set is loaded, its
     * target schemas and linkbases stand in for the set in the remake builders.
     */
    private TaxonomyEditability m_editability;
    /**
     * Passed unchanged to every remake command and read nowhere else in this class; it is assigned
     * from TEUtils in initModels.
     */
    private DefaultValueOptionModel m_defaultValueOption;

    /**
     * Stays null until a taxonomy loaded or imported event arrives. While it is null,
     * optimizeLinks, removeInvalidLinks and divLink return at once, and the order and divide
     * builders produce empty commands.
     */
    private TaxonomySet m_taxonomySet;  // 全タクソノミ


    // メニュー
    private DefaultMenuInfo m_userLinkMenu;
    /**
     * References to the user link (kind 0) entries are kept so that fileOptionChanged can show or
     * hide them later. m_userLinkMenu3 is set only when the consortium flag is on and otherwise
     * stays null.
     */
    private DefaultMenuItemInfo m_userLinkMenu2;
    private DefaultMenuItemInfo m_userLinkMenu3;
    private DefaultMenuItemInfo m_userLinkMenu4;
    private DefaultMenuItemInfo m_userLinkMenu5;

    // 直近に指定したオーダー起点値と増分値(リレーションリンク用)
    private BigDecimal m_order_start_rel = BigDecimal.valueOf(1);
    /**
     * Start and step for relation link ordering. With the defaults 1 and 1, three siblings get
     * orders 1, 2 and 3 (1 + 1×0, 1 + 1×1, 1 + 1×2). configOrder changes these values only when
     * the dialog is accepted.
     */
    private BigDecimal m_order_inc_rel = BigDecimal.valueOf(1);

    // 直近に指定したオーダー起点値と増分値(リソースリンク用)
    private BigDecimal m_order_start_res = BigDecimal.valueOf(1);
    /**
     * For resource links the default step is 0, so every resource under one anchor gets the same
     * order 1 (1 + 0×i for every index i), unless the user sets another step in configOrder.
     */
    private BigDecimal m_order_inc_res = BigDecimal.valueOf(0);

    /**
     * リンク編集ツールコアを作成します。
     */
    public LinkToolCore() {
    }

    /**
     * エディタペインのタイプを返します。
     *
     * @return エディタペインのタイプ
     */
    public String getId() {
        return ID;
    }

    /**
     * エディタペインインスタンスを作成します。<br>
     * エディタコンポーネント初期化メソッドを呼び出す前の状態のインスタンスを返します。<br>
     *
     * @return エディタペインインスタンス
     */
    public EditorCore newInstance() {
        // The returned instance has no models, listeners or menus until the caller runs init on
        // it.
        return new LinkToolCore();
    }

    /**
     * エディタペインを再描画します。
     */
    public void repaint() {
    }

    /**
     * エディタペインの初期化を行います。
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.editorView"));
        // Models are read first so that m_editability is non-null before any menu executor can
        // fire. Menus come last because initMenus ends by applying the current user-link file
        // option to the user link entries.
        initModels();
        initListeners();
        initMenus();
    }

    /**
     * エディタペインのコンポーネントを返します。
     *
     * @return エディタペインのコンポーネント
     */
    public Component getComponent() {
        // This pane has no visible component of its own. It contributes only menus and the
        // order-update function, and dialogs are parented to the editor's component instead.
        return null;
    }

    /*
     * モデルを初期化します。
     */
    private void initModels() {
        Editor editor = getParent();
        // The editability model is an optional editor property. The fallback default
        // TaxonomyEditability keeps m_editability non-null, so that every later isEditable and
        // getTarget call can proceed without a null check.
        TaxonomyEditabilityModel model = (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
        if (model != null) {
            // タクソノミ編集可否モデルがあればタクソノミ編集可否を取得
            m_editability = model.getTaxonomyEditability();
        } else {
            // タクソノミ編集可否モデルがなければデフォルトのタクソノミ編集可否を作成
            m_editability = new TaxonomyEditability();
        }
        // The resolver result is stored once here and passed to each remake command built
        // afterwards.
        m_defaultValueOption = TEUtils.getDefaultValueResolver(editor); // デフォルト値オプション
    }

    /*
     * リスナを初期化します。
     */
    private void initListeners() {
        Editor editor = getParent();
        // Without this registration eventOccurred is never called, so m_taxonomySet stays null and
        // the set-based tools do nothing.
        editor.getModelEventManager().addModelEventListener(this);
        // Lets other components ask the function manager for UpdateOrderAttrFunction and receive
        // this object through getFunction, so they can call updateOrderAttr with a specific role
        // and anchor.
        editor.getFunctionManager().addFunctionProvider(this);
    }

    /*
     * メニューを初期化します。
     */
    private void initMenus() {
        Editor editor = getParent();
        // A single provider carries two tool menus. The first holds the remake and order items,
        // and the second holds the optimize, remove-invalid and divide items.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // ツールメニューを作成
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        // Items are built below in the order they appear: the all-kinds remake items come first,
        // followed by one submenu per link kind.
        menuProvider.addMenu(toolMenu);

        // リンク拡張ツールメニューを作成
        DefaultMenuInfo remakeLinkInfoMenu = new RemakeLinkInfoMenuInfo();
        toolMenu.addChild(remakeLinkInfoMenu);

        // 全リンクを追加
        embedRemakeAllMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);

        // ロケータラベル変更メニュー
        // ロケータタイトル変更メニュー
        // ロケータID変更メニュー
        // アークタイトル変更メニュー
        // XLinkDeclのタイトル変更メニュー
        // XLinkDeclのID変更メニュー
        embedRemakeLocatorLabelMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);
        // The all-kinds remake menu offers every single-step remake, and each item passes
        // LINK_TYPE_ALL (-1) so that the commands consider every kind.
        embedRemakeLocatorTitleMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);
        embedRemakeLocatorIdMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);
        embedRemakeArcTitleMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);
        embedRemakeXdTitleMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);
        embedRemakeXdIdMenuItemInfo(remakeLinkInfoMenu, LINK_TYPE_ALL);

        // プレゼンテーションリンクのサブメニュー
        DefaultMenuInfo linkMenu1 = embedLinkMenuInfo(remakeLinkInfoMenu, (short) 1);
        // 計算リンクのサブメニュー
        DefaultMenuInfo linkMenu2 = embedLinkMenuInfo(remakeLinkInfoMenu, (short) 2);
        // 定義リンクのサブメニュー
        DefaultMenuInfo linkMenu3 = embedLinkMenuInfo(remakeLinkInfoMenu, (short) 3);
        // ラベルリンクのサブメニュー
        DefaultMenuInfo linkMenu4 = embedLinkMenuInfo(remakeLinkInfoMenu, (short) 4);
        // 参照リンクのサブメニュー
        DefaultMenuInfo linkMenu5 = embedLinkMenuInfo(remakeLinkInfoMenu, (short) 5);

        // ユーザリンクのサブメニュー
        m_userLinkMenu = embedLinkMenuInfo(remakeLinkInfoMenu, (short) 0);

        // プレゼンテーションリンク
        int linkType = 1;
        // Presentation (1), calculation (2), definition (3) and user (0) submenus get no
        // locator-ID item. Only the all-kinds menu and the label (4) and reference (5) submenus
        // offer it.
        embedRemakeAllMenuItemInfo(linkMenu1, (short) linkType);
        embedRemakeLocatorLabelMenuItemInfo(linkMenu1, (short) linkType);
        embedRemakeLocatorTitleMenuItemInfo(linkMenu1, (short) linkType);
        embedRemakeArcTitleMenuItemInfo(linkMenu1, (short) linkType);
        embedRemakeXdTitleMenuItemInfo(linkMenu1, (short) linkType);
        embedRemakeXdIdMenuItemInfo(linkMenu1, (short) linkType);

        // 計算リンク
        linkType = 2;
        embedRemakeAllMenuItemInfo(linkMenu2, (short) linkType);

        embedRemakeLocatorLabelMenuItemInfo(linkMenu2, (short) linkType);
        embedRemakeLocatorTitleMenuItemInfo(linkMenu2, (short) linkType);
        embedRemakeArcTitleMenuItemInfo(linkMenu2, (short) linkType);
        embedRemakeXdTitleMenuItemInfo(linkMenu2, (short) linkType);
        embedRemakeXdIdMenuItemInfo(linkMenu2, (short) linkType);

        // 定義リンク
        linkType = 3;
        embedRemakeAllMenuItemInfo(linkMenu3, (short) linkType);
        embedRemakeLocatorLabelMenuItemInfo(linkMenu3, (short) linkType);
        embedRemakeLocatorTitleMenuItemInfo(linkMenu3, (short) linkType);
        embedRemakeArcTitleMenuItemInfo(linkMenu3, (short) linkType);
        embedRemakeXdTitleMenuItemInfo(linkMenu3, (short) linkType);
        embedRemakeXdIdMenuItemInfo(linkMenu3, (short) linkType);

        // ラベルリンク
        linkType = 4;
        embedRemakeAllMenuItemInfo(linkMenu4, (short) linkType);
        embedRemakeLocatorLabelMenuItemInfo(linkMenu4, (short) linkType);
        embedRemakeLocatorTitleMenuItemInfo(linkMenu4, (short) linkType);
        embedRemakeLocatorIdMenuItemInfo(linkMenu4, (short) linkType);
        embedRemakeArcTitleMenuItemInfo(linkMenu4, (short) linkType);
        embedRemakeXdTitleMenuItemInfo(linkMenu4, (short) linkType);
        embedRemakeXdIdMenuItemInfo(linkMenu4, (short) linkType);

        // 参照リンク
        linkType = 5;
        embedRemakeAllMenuItemInfo(linkMenu5, (short) linkType);
        embedRemakeLocatorLabelMenuItemInfo(linkMenu5, (short) linkType);
        embedRemakeLocatorTitleMenuItemInfo(linkMenu5, (short) linkType);
        embedRemakeLocatorIdMenuItemInfo(linkMenu5, (short) linkType);
        embedRemakeArcTitleMenuItemInfo(linkMenu5, (short) linkType);
        embedRemakeXdTitleMenuItemInfo(linkMenu5, (short) linkType);
        embedRemakeXdIdMenuItemInfo(linkMenu5, (short) linkType);

        // ユーザリンク
        linkType = 0;
        // The user link submenu is filled like the presentation one. Its items are toggled as a
        // group through m_userLinkMenu whenever the user-link file option changes.
        embedRemakeAllMenuItemInfo(m_userLinkMenu, (short) linkType);
        embedRemakeLocatorLabelMenuItemInfo(m_userLinkMenu, (short) linkType);
        embedRemakeLocatorTitleMenuItemInfo(m_userLinkMenu, (short) linkType);
        embedRemakeArcTitleMenuItemInfo(m_userLinkMenu, (short) linkType);
        embedRemakeXdTitleMenuItemInfo(m_userLinkMenu, (short) linkType);
        embedRemakeXdIdMenuItemInfo(m_userLinkMenu, (short) linkType);

        // リンク拡張ツール作成：環境設定メニュー
        DefaultMenuItemInfo remakeLinkInfoConfMenu = new DefaultMenuItemInfo("menu.tool.remakeLinkInfo.conf");
        // The configuration item reuses the framework's generic config label. Executing it opens
        // the default-value dialog through configRemake, and its boolean result is ignored.
        remakeLinkInfoConfMenu.setMenuString(MessageCreator.createMessage("framework.menuConfig"));
        remakeLinkInfoConfMenu.setMnemonic('F');
        remakeLinkInfoConfMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                configRemake();
            }
        });
        // Added after all per-kind submenus, so it is the last child of the remake menu.
        remakeLinkInfoMenu.addChild(remakeLinkInfoConfMenu);

        // 順序属性の更新メニューを作成
        DefaultMenuInfo updateOrderAttrMenu = new UpdateOrderAttrMenuInfo();
        toolMenu.addChild(updateOrderAttrMenu);

        // 全リンクを追加
        embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, LINK_TYPE_ALL);

        // プレゼンテーションリンクを追加
        // 計算リンクを追加
        // 定義リンクを追加
        // ラベルリンクを追加
        // 参照リンクを追加
        // ユーザリンクを追加
        embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, (short) 1);
        embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, (short) 2);
        embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, (short) 3);
        embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, (short) 4);
        embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, (short) 5);
        // Only the user-link order item's reference is kept, so that registUserLinkMenu can enable
        // or hide it later.
        m_userLinkMenu2 = embedUpdateOrderAttrMenuItemInfo(updateOrderAttrMenu, (short) 0);

        // This item opens the start and step dialog in configOrder. Values accepted there are used
        // by every later order update, including updates called from other panes through the
        // function.
        DefaultMenuItemInfo updateOrderAttrConfMenu = new DefaultMenuItemInfo("menu.tool.updateOrderAttr.conf");
        updateOrderAttrConfMenu.setMenuString(MessageCreator.createMessage("framework.menuConfig"));
        updateOrderAttrConfMenu.setMnemonic('F');
        updateOrderAttrConfMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                configOrder();
            }
        });
        updateOrderAttrMenu.addChild(updateOrderAttrConfMenu);

        // リンク最適化メニューを作成
        ToolMenuInfo toolMenu2 = new ToolMenuInfo();
        // A second ToolMenuInfo keeps the structural tools apart from the remake and order tools
        // in the menu tree.
        menuProvider.addMenu(toolMenu2);
        OptimizeLinksMenuInfo optimizeLinksMenu = new OptimizeLinksMenuInfo();
        toolMenu2.addChild(optimizeLinksMenu);
        embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, LINK_TYPE_ALL);
        embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, (short) 1);
        embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, (short) 2);
        embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, (short) 3);
        embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, (short) 4);
        embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, (short) 5);
        // Kept so that registUserLinkMenu can toggle the user-link optimize item.
        m_userLinkMenu4 = embedOptimizeLinksMenuItemInfo(optimizeLinksMenu, (short) 0);

        // 無効リンク削除メニューを作成
        RemoveInvalidLinksMenuInfo removeInvalidLinksMenu = new RemoveInvalidLinksMenuInfo();
        toolMenu2.addChild(removeInvalidLinksMenu);
        embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, LINK_TYPE_ALL);
        embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, (short) 1);
        embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, (short) 2);
        embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, (short) 3);
        embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, (short) 4);
        embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, (short) 5);
        // Kept so that registUserLinkMenu can toggle the user-link remove-invalid item.
        m_userLinkMenu5 = embedRemoveInvalidLinksMenuItemInfo(removeInvalidLinksMenu, (short) 0);

        // リンク分割メニューを作成
        DefaultMenuItemInfo divLinkMenu = new DivideLinkByArcroleMenuItemInfo();
        toolMenu2.addChild(divLinkMenu);
        // Divide-by-arcrole has no per-kind items. divLink walks every document of the taxonomy
        // set and skips those that are not editable.
        divLinkMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                divLink();
            }
        });

        // The divide-linkbase-by-role menu exists only when this constant flag is true. Otherwise
        // m_userLinkMenu3 stays null and registUserLinkMenu skips it.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            DivideLinkbaseByXLinkRoleMenuInfo divideLbByXLinkRoleMenu = new DivideLinkbaseByXLinkRoleMenuInfo();
            toolMenu2.addChild(divideLbByXLinkRoleMenu);
            embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, LINK_TYPE_ALL);
            embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, (short) 1);
            embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, (short) 2);
            embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, (short) 3);
            embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, (short) 4);
            embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, (short) 5);
            m_userLinkMenu3 = embedDivLbByXLinkRoleMenuItemInfo(divideLbByXLinkRoleMenu, (short) 0);
        }

        // メニューを取り付け
        editor.getMenuManager().addMenuProvider(menuProvider);

        // ユーザ独自リンクの編集オプションを調べる
        fileOptionChanged();
    }

    /**
     * 全リンク拡張メニューを取り付けます。
     *
     * @param menu     メニュー
     * @param linkType リンク種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeAllMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeAllMenuItemInfo() :
                new RemakeAllMenuItemInfo("menu.tool.remakeAll." + linkType);

        // The all-kinds item uses the menu info's default constructor. Per-kind items get an id
        // ending in the kind, for example "menu.tool.remakeAll.2" for calculation links, so ids
        // stay distinct across the submenus.
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // The anonymous executor captures the final linkType, so each item always acts on
                // the kind it was built for, however many items share this method.
                remakeAll(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 指定リンクファイルのロケータラベルを変更するメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeLocatorLabelMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeLocatorLabelMenuItemInfo() :
                new RemakeLocatorLabelMenuItemInfo("menu.tool.remakeLocatorLabel." + linkType);
        // The id scheme is the same as for the remake-all item: the default id for -1, and the
        // prefix plus the kind otherwise.
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // Clicking runs only the locator label step; remakeAll runs it as the first of six
                // steps.
                remakeLocatorLabel(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 指定リンクファイルのロケータタイトルを変更するメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeLocatorTitleMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeLocatorTitleMenuItemInfo() :
                new RemakeLocatorTitleMenuItemInfo("menu.tool.remakeLocatorTitle." + linkType);
        // The id scheme is the same as for the other remake items: the default id for -1, and the
        // prefix plus the kind otherwise.
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                remakeLocatorTitle(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 指定リンクファイルのロケータIDを変更するメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeLocatorIdMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeLocatorIdMenuItemInfo() :
                new RemakeLocatorIdMenuItemInfo("menu.tool.remakeLocatorId." + linkType);
        // Only the all-kinds menu and the label and reference submenus call this method, so
        // per-kind ids exist only for 4 and 5.
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                remakeLocatorId(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 指定リンクファイルのアークタイトルを変更するメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeArcTitleMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeArcTitleMenuItemInfo() :
                new RemakeArcTitleMenuItemInfo("menu.tool.remakeArcTitle." + linkType);
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // The executor builds the arc title command at click time, so it uses the
                // editability and taxonomy set current at that moment.
                remakeArcTitle(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 指定リンクファイルのXLinkDeclタイトルを変更するメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeXdTitleMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeXdTitleMenuItemInfo() :
                new RemakeXdTitleMenuItemInfo("menu.tool.remakeXdTitle." + linkType);
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // Like the other remake executors, it builds its command only when clicked.
                remakeXdTitle(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 指定リンクファイルのXLinkDecl IDを変更するメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private MenuItemInfo embedRemakeXdIdMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = linkType == LINK_TYPE_ALL ? new RemakeXdIdMenuItemInfo() :
                new RemakeXdIdMenuItemInfo("menu.tool.remakeXdId." + linkType);
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // This is the last of the six single-step remakes, and remakeAll also runs it
                // last.
                remakeXdId(linkType);
            }
        });

        return menuItem;
    }

    /**
     * リンク情報を変更するリンクファイル選択のサブメニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return サブメニュー
     */
    private DefaultMenuInfo embedLinkMenuInfo(DefaultMenuInfo menu, short linkType) {
        // The submenu label is looked up in LINK_NAME_KEYS by linkType, so linkType must be 0 to
        // 5. LINK_TYPE_ALL (-1) would throw ArrayIndexOutOfBoundsException here, which is why the
        // all-kinds items go straight into the parent menu.
        DefaultMenuInfo menu2 = new DefaultMenuInfo("menu.tool.remakeLinkInfo." + linkType);
        menu2.setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
        menu.addChild(menu2);

        return menu2;
    }

    /**
     * 順序属性更新メニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private DefaultMenuItemInfo embedUpdateOrderAttrMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = new DefaultMenuItemInfo("menu.tool.updateOrderAttr." + linkType);
        // Unlike the remake items, the id here is built for every kind, including -1, which gives
        // "menu.tool.updateOrderAttr.-1". The all-kinds item takes the generic filterAll label and
        // mnemonic A, and the others take the kind's name.
        if (linkType == LINK_TYPE_ALL) {
            menuItem.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
            menuItem.setMnemonic('A');
        } else {
            menuItem.setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
        }
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // Menu-driven updates pass a null role and a null anchor. Every role and every
                // root relation link or anchor of the chosen kinds is therefore renumbered.
                updateOrderAttr(linkType, null, null);
            }
        });

        return menuItem;
    }

    /**
     * リンク最適化メニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private DefaultMenuItemInfo embedOptimizeLinksMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = new DefaultMenuItemInfo("menu.tool.optimizeLinks." + linkType);
        // Uses the same labelling as the order items: filterAll and mnemonic A for -1, and the
        // kind's name from LINK_NAME_KEYS for 0 to 5.
        if (linkType == LINK_TYPE_ALL) {
            menuItem.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
            menuItem.setMnemonic('A');
        } else {
            menuItem.setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
        }
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // optimizeLinks returns without a message when no taxonomy set is loaded.
                optimizeLinks(linkType);
            }
        });

        return menuItem;
    }

    /**
     * 無効リンク削除メニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private DefaultMenuItemInfo embedRemoveInvalidLinksMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = new DefaultMenuItemInfo("menu.tool.removeInvalidLinks." + linkType);
        // Uses the same labelling as the optimize items, with its own id prefix.
        if (linkType == LINK_TYPE_ALL) {
            menuItem.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
            menuItem.setMnemonic('A');
        } else {
            menuItem.setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
        }
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // Only structurally invalid links of the chosen kinds are removed, and only where
                // editable.
                removeInvalidLinks(linkType);
            }
        });

        return menuItem;
    }

    /**
     * リンクベース分割メニューを作成します。
     *
     * @param menu     メニュー
     * @param linkType リンクファイルの種別
     * @return メニュー
     */
    private DefaultMenuItemInfo embedDivLbByXLinkRoleMenuItemInfo(DefaultMenuInfo menu, final short linkType) {
        // メニューを作成
        DefaultMenuItemInfo menuItem = new DefaultMenuItemInfo("menu.tool.divLbByXLinkRole." + linkType);
        // Uses the same labelling as the other per-kind tools. These items exist only when the
        // consortium flag is on.
        if (linkType == LINK_TYPE_ALL) {
            menuItem.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
            menuItem.setMnemonic('A');
        } else {
            menuItem.setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
        }
        menu.addChild(menuItem);

        // ボタンが押されたときの処理を追加
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // divLb builds the commands for one kind, or for every kind when the value is
                // negative.
                divLb(linkType);
            }
        });

        return menuItem;
    }

    /*
     * 指定リンクファイルのリンク情報をすべて変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeAll(short linkType) {
        try {
            // コマンドを作成
            String msg = MessageCreator.createMessage("taxeditor.command.remakeLinkInfo");
            // The six sub-sequences are nested in one outer command and run through a single
            // executeCommand call, in the order locator label, locator title, locator ID, arc
            // title, XLinkDecl title and XLinkDecl ID. An exception while building or executing
            // any of them stops the call and is shown as an error dialog.
            DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

            // ロケータラベル変更コマンド
            command.addCommand(getRemakeLocatorLabelCommand(linkType));
            // ロケータタイトル変更コマンド
            command.addCommand(getRemakeLocatorTitleCommand(linkType));
            // ロケータID変更コマンド
            command.addCommand(getRemakeLocatorIdCommand(linkType));
            // アークタイトル変更コマンド
            command.addCommand(getRemakeArcTitleCommand(linkType));
            // XLinkDeclのタイトル変更コマンド
            command.addCommand(getRemakeXdTitleCommand(linkType));
            // XLinkDeclのID変更コマンド
            command.addCommand(getRemakeXdIdCommand(linkType));
            // コマンドを実行
            executeCommand(command);
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定リンクファイルのロケータラベルを変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeLocatorLabel(short linkType) {
        try {
            // Each single-step remake builds its command fresh at click time, so it reflects the
            // current taxonomy set, editability and user-link option.
            executeCommand(getRemakeLocatorLabelCommand(linkType));
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定リンクファイルのロケータタイトルを変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeLocatorTitle(short linkType) {
        try {
            executeCommand(getRemakeLocatorTitleCommand(linkType));
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定リンクファイルのロケータIDを変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeLocatorId(short linkType) {
        try {
            executeCommand(getRemakeLocatorIdCommand(linkType));
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定リンクファイルのアークタイトルを変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeArcTitle(short linkType) {
        try {
            executeCommand(getRemakeArcTitleCommand(linkType));
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定リンクファイルのXLinkDeclタイトルを変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeXdTitle(short linkType) {
        try {
            executeCommand(getRemakeXdTitleCommand(linkType));
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定リンクファイルのXLinkDecl IDを変更します。
     *
     * @param linkType リンクファイルの種別
     */
    private void remakeXdId(short linkType) {
        try {
            executeCommand(getRemakeXdIdCommand(linkType));
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }


    /*
     * 拡張変更設定ダイアログを開きます。
     * @return 変更確定された場合はtrue、取消された場合はfalse
     */
    private boolean configRemake() {
        // すでに作成しているデフォルト値オプションのプロバイダを取得
        OptionProvider provider = getDefaultValueOptionProvider();
        // Returns false without opening a dialog when no DefaultValueOptionProvider is registered
        // for "editor.taxeditor", or when the provider's component is not a DefaultValuePanel.
        if (provider == null || !(provider.getComponent() instanceof DefaultValuePanel)) {
            return false;
        }

        // コンポーネントの表示に最新のオプションモデルを反映 
        provider.updateComponent();

        // デフォルト値オプションの設定パネル
        DefaultValuePanel panel = (DefaultValuePanel) provider.getComponent();

        // デフォルト値の設定ダイアログを作成
        Frame frame = SwingUtils.getFrameAncestor(getParent().getComponent());
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                frame, MessageCreator.createMessage("taxeditor.option.defaultValueName"), panel);
        // pack sizes the dialog before it is centred, so the centering works from the final size.
        dialog.pack();

        // ダイアログの表示位置を親ウィンドウの中央に設定
        SwingUtils.centeringComponent(frame, dialog);

        // ダイアログを表示
        dialog.show();

        // ダイアログの戻り値によって処理
        if (dialog.isAccepted() == true) {
            // 入力内容を確定する場合

            // コンポーネントの入力をオプションに反映 
            provider.updateOptionModel();

            // デフォルト値オプションモデルを取得
            Editor editor = getParent();
            // The change event is sent with this object as source. eventOccurred ignores
            // default-value change events only when they come from other sources, so this one
            // passes that check.
            OptionModel optionModel = provider.getOptionModel();

            // デフォルト値オプションモデル変更イベントを発行
            editor.getModelEventManager().dispatchModelEvent(
                    this, optionModel, optionModel.getChangeEventType());
            // true tells the caller that the option model was updated and the change event was
            // dispatched; the menu executor ignores it.
            return true;
        } else {
            // 入力内容を確定しない場合
            return false;
        }
    }

    /*
     * デフォルト値オプション設定プロバイダを取得します。
     *
     * @return デフォルト値オプション設定プロバイダ
     */
    private OptionProvider getDefaultValueOptionProvider() {
        // Returns the first DefaultValueOptionProvider registered for the editor id
        // "editor.taxeditor" in iteration order, or null when none is found.
        Iterator itr = getParent().getOptionManager().getOptionProvidersForEditor("editor.taxeditor");
        while (itr.hasNext()) {
            OptionProvider provider = (OptionProvider) itr.next();
            if (provider instanceof DefaultValueOptionProvider) {
                return provider;
            }
        }
        return null;
    }

    /*
     * 順序属性の変更設定ダイアログを開きます。
     *
     * @return 変更確定された場合はtrue、取消された場合はfalse
     */
    private boolean configOrder() {
        // オーダーの起点値と増分値の設定パネルを作成
        OrderIncrementAmountPanel panel = new OrderIncrementAmountPanel();
        // The panel starts from the last accepted values: 1 and 1 for relation links and 1 and 0
        // for resource links until the first accepted change.
        panel.setOrderStartRel(m_order_start_rel);
        panel.setOrderIncRel(m_order_inc_rel);
        panel.setOrderStartRes(m_order_start_res);
        panel.setOrderIncRes(m_order_inc_res);

        // オーダーの起点値と増分値の設定ダイアログを作成
        Frame frame = SwingUtils.getFrameAncestor(getParent().getComponent());
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                frame, MessageCreator.createMessage("taxeditor.panel.orderAttribute"), panel);
        dialog.pack();

        // ダイアログの表示位置を親ウィンドウの中央に設定
        SwingUtils.centeringComponent(frame, dialog);

        // ダイアログを表示
        dialog.show();

        // ダイアログの戻り値によって処理
        if (dialog.isAccepted() == true) {
            // 入力内容を確定する場合
            m_order_start_rel = panel.getOrderStartRel();
            // All four fields change only when the dialog is accepted, so cancelling keeps the
            // previous start and step for both link families.
            m_order_inc_rel = panel.getOrderIncRel();
            m_order_start_res = panel.getOrderStartRes();
            m_order_inc_res = panel.getOrderIncRes();
            return true;
        } else {
            // 入力内容を確定しない場合
            return false;
        }
    }

    /*
     * 開始アンカーまたは親リレーションリンクの指定リレーションリンクのオーダー属性を更新する。
     */
    public void updateOrderAttr(short linkType, String role, Anchor anchor) {
        try {
            // Collects owner link models whose order would change but whose arc is not editable.
            // Their whole sibling group is left untouched, and a warning is shown after execution.
            List uneditableModels = new ArrayList();

            // コマンドを生成して実行
            executeCommand(getUpdateOrderAttrCommand(linkType, role, anchor, uneditableModels));

            if (uneditableModels.size() > 0) {
                // The warning is a fixed message shown after the editable groups have already been
                // updated. It names none of the skipped models.
                MessageDialog.showMessageDialog(MessageCreator.createMessage("taxeditor.msg.uneditableOrdersNotUpdated"), JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * ロケータラベル変更コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @return ロケータラベル変更コマンド
     */
    private DefaultSequenceCommand getRemakeLocatorLabelCommand(short linkType) {
        String msg = MessageCreator.createMessage("taxeditor.command.remakeLocatorLabel");
        // The command name comes from the resource bundle and labels the whole locator label
        // sequence.
        DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

        // 編集可能な全スキーマに対して、ラベル変更コマンドを追加
        XBRLDocumentList schemas = (m_taxonomySet != null) ? m_taxonomySet.getAllSchemas() : m_editability.getTargetSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (m_editability.isEditable(schema)) {
                // Each editable schema gets its own command. linkType (-1 or 0 to 5) and the
                // current user-link option are passed through, and the command itself filters
                // links by kind.
                command.addCommand(new LocatorLabelRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
            }
        }

        // 編集可能な全リンクファイルに対してラベル変更コマンドを追加
        for (short lbType = 0; lbType <= 5; lbType++) {
            // Linkbases of all six kinds, 0 to 5, are collected whatever linkType is, so the
            // filtering by kind is left entirely to each command.
            XBRLDocumentList linkbases = (m_taxonomySet != null) ? m_taxonomySet.getAllLinkbases(lbType) :
                    m_editability.getTargetLinkbases(lbType, null);
            int lbSize = linkbases.size();
            for (int j = 0; j < lbSize; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (m_editability.isEditable(linkbase)) {
                    command.addCommand(new LocatorLabelRemakeCommand(this, new LinkbaseModel(linkbase), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
                }
            }
        }

        return command;
    }

    /**
     * ロケータタイトル変更コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @return ロケータタイトル変更コマンド
     */
    private DefaultSequenceCommand getRemakeLocatorTitleCommand(short linkType) {
        String msg = MessageCreator.createMessage("taxeditor.command.remakeLocatorTitle");
        // Same document walk as the locator label builder, editable schemas first and then
        // editable linkbases of kinds 0 to 5; only the command class differs.
        DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

        // 編集可能な全スキーマに対して、タイトル変更コマンドを追加
        XBRLDocumentList schemas = (m_taxonomySet != null) ? m_taxonomySet.getAllSchemas() : m_editability.getTargetSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (m_editability.isEditable(schema)) {
                // One LocatorTitleRemakeCommand per editable schema, taking the same options as
                // the label variant.
                command.addCommand(new LocatorTitleRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
            }
        }

        // 編集可能な全リンクファイルに対してタイトル変更コマンドを追加
        for (short lbType = 0; lbType <= 5; lbType++) {
            XBRLDocumentList linkbases = (m_taxonomySet != null) ? m_taxonomySet.getAllLinkbases(lbType) :
                    m_editability.getTargetLinkbases(lbType, null);
            int lbSize = linkbases.size();
            for (int j = 0; j < lbSize; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (m_editability.isEditable(linkbase)) {
                    command.addCommand(new LocatorTitleRemakeCommand(this, new LinkbaseModel(linkbase), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
                }
            }
        }

        return command;
    }


    /**
     * ロケータID変更コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @return ロケータID変更コマンド
     */
    private DefaultSequenceCommand getRemakeLocatorIdCommand(short linkType) {
        String msg = MessageCreator.createMessage("taxeditor.command.remakeLocatorId");
        // Uses the same schema-then-linkbase walk; each editable document gets a
        // LocatorIdRemakeCommand.
        DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

        // 編集可能な全スキーマに対して、ID変更コマンドを追加
        XBRLDocumentList schemas = (m_taxonomySet != null) ? m_taxonomySet.getAllSchemas() : m_editability.getTargetSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (m_editability.isEditable(schema)) {
                command.addCommand(new LocatorIdRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
            }
        }

        // 編集可能な全リンクファイルに対してID変更コマンドを追加
        for (short lbType = 0; lbType <= 5; lbType++) {
            XBRLDocumentList linkbases = (m_taxonomySet != null) ? m_taxonomySet.getAllLinkbases(lbType) :
                    m_editability.getTargetLinkbases(lbType, null);
            int lbSize = linkbases.size();
            for (int j = 0; j < lbSize; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (m_editability.isEditable(linkbase)) {
                    command.addCommand(new LocatorIdRemakeCommand(this, new LinkbaseModel(linkbase), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
                }
            }
        }

        return command;
    }

    /**
     * アークタイトル変更コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @return アークタイトル変更コマンド
     */
    private DefaultSequenceCommand getRemakeArcTitleCommand(short linkType) {
        String msg = MessageCreator.createMessage("taxeditor.command.remakeArcTitle");
        // Arc titles are remade for every editable document in the same order as the locator
        // builders.
        DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

        // 編集可能な全スキーマに対して、タイトル変更コマンドを追加
        XBRLDocumentList schemas = (m_taxonomySet != null) ? m_taxonomySet.getAllSchemas() : m_editability.getTargetSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (m_editability.isEditable(schema)) {
                command.addCommand(new ArcTitleRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
            }
        }

        // 編集可能な全リンクファイルに対してタイトル変更コマンドを追加
        for (short lbType = 0; lbType <= 5; lbType++) {
            XBRLDocumentList linkbases = (m_taxonomySet != null) ? m_taxonomySet.getAllLinkbases(lbType) :
                    m_editability.getTargetLinkbases(lbType, null);
            int lbSize = linkbases.size();
            for (int j = 0; j < lbSize; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (m_editability.isEditable(linkbase)) {
                    command.addCommand(new ArcTitleRemakeCommand(this, new LinkbaseModel(linkbase), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
                }
            }
        }

        return command;
    }

    /**
     * XDタイトル変更コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @return XDタイトル変更コマンド
     */
    private DefaultSequenceCommand getRemakeXdTitleCommand(short linkType) {
        String msg = MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclTitle");
        // Each editable document contributes one XdTitleRemakeCommand, schemas before linkbases.
        DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

        // 編集可能な全スキーマに対して、タイトル変更コマンドを追加
        XBRLDocumentList schemas = (m_taxonomySet != null) ? m_taxonomySet.getAllSchemas() : m_editability.getTargetSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (m_editability.isEditable(schema)) {
                command.addCommand(new XdTitleRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
            }
        }

        // 編集可能な全リンクファイルに対してタイトル変更コマンドを追加
        for (short lbType = 0; lbType <= 5; lbType++) {
            XBRLDocumentList linkbases = (m_taxonomySet != null) ? m_taxonomySet.getAllLinkbases(lbType) :
                    m_editability.getTargetLinkbases(lbType, null);
            int lbSize = linkbases.size();
            for (int j = 0; j < lbSize; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (m_editability.isEditable(linkbase)) {
                    command.addCommand(new XdTitleRemakeCommand(this, new LinkbaseModel(linkbase), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
                }
            }
        }

        return command;
    }


    /**
     * XD ID変更コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @return XD ID変更コマンド
     */
    private DefaultSequenceCommand getRemakeXdIdCommand(short linkType) {
        String msg = MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclId");
        // This is the last builder used by remakeAll, and it walks the same documents as the other
        // five.
        DefaultSequenceCommand command = new ExtendedSequenceCommand(this, msg);

        // 編集可能な全スキーマに対して、ID変更コマンドを追加
        XBRLDocumentList schemas = (m_taxonomySet != null) ? m_taxonomySet.getAllSchemas() : m_editability.getTargetSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (m_editability.isEditable(schema)) {
                command.addCommand(new XdIdRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
            }
        }

        // 編集可能な全リンクファイルに対してID変更コマンドを追加
        for (short lbType = 0; lbType <= 5; lbType++) {
            XBRLDocumentList linkbases = (m_taxonomySet != null) ? m_taxonomySet.getAllLinkbases(lbType) :
                    m_editability.getTargetLinkbases(lbType, null);
            int lbSize = linkbases.size();
            for (int j = 0; j < lbSize; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (m_editability.isEditable(linkbase)) {
                    command.addCommand(new XdIdRemakeCommand(this, new LinkbaseModel(linkbase), m_defaultValueOption, linkType, isFileEditUserLinkEnabled()));
                }
            }
        }

        return command;
    }

    /*
     * 順序属性の変更設定コマンドを取得します。
     *
     * @param linkType リンクファイルの種別
     * @param role 更新するリンクロール(null可)
     * @param anchor 更新するアンカー(null可)
     * @param uneditableModels uneditableのためupdateされなかったリレーションモデル
     * @return 順序属性の変更設定コマンド
     */
    private DefaultSequenceCommand getUpdateOrderAttrCommand(short linkType, String role, Anchor anchor, List uneditableModels) {
        String msg = MessageCreator.createMessage("taxeditor.command.updateOrderAttr");
        // An ExtendedSequenceCommand is returned in every case. It stays empty when no taxonomy
        // set is loaded or nothing needs renumbering.
        ExtendedSequenceCommand command = new ExtendedSequenceCommand(this, msg);
        if (m_taxonomySet != null) {
            RoleExtractor roleExtractor = new RoleExtractor();

            // User links (kind 0) are included only when the user-link file option is on.
            // Otherwise the loop starts at 1, so a request for kind 0 yields an empty command.
            short startLinkType = getStartLinkType();
            for (short lbType = startLinkType; lbType <= 5; lbType++) {
                // A negative linkType selects every kind in range. Otherwise only the matching
                // lbType is processed.
                if (linkType < 0 || lbType == linkType) {
                    // Roles are loaded for each kind just before they are read, so getXLinkRoles
                    // returns the roles of that kind only.
                    roleExtractor.loadXLinkRoles(m_taxonomySet, lbType);
                    List xLinkRoles = roleExtractor.getXLinkRoles(lbType);
                    // Kinds 0 to 3 are handled as relation networks walked down from their roots,
                    // and kinds 4 and 5 as resource links grouped by anchor.
                    if (lbType <= 3) {
                        // ルートリレーションリンクマップを取得
                        RelationLinkMap rootRelationLinkMap =
                                XWandUtils.getRootRelationLinksMap(m_taxonomySet, lbType,
                                        RelationLink.FILTER_ORDERING, null);

                        // ルートリレーションリンクから順に、リレーションリンクごとに順序属性を更新
                        int size = xLinkRoles.size();
                        for (int i = 0; i < size; i++) {
                            String aRole = (String) xLinkRoles.get(i); // リンクロール
                            // A null role means every role of the kind. Otherwise only the exactly
                            // equal role string is renumbered.
                            if (role == null || aRole.equals(role)) {
                                LinkList rootRelationLinks = rootRelationLinkMap.getRootRelationLinks(aRole);
                                // A fresh set for each role means a relation link reachable from
                                // several roots in that role is renumbered once, and a cycle ends
                                // the recursion instead of looping.
                                HashSet recCheckSet = new HashSet();
                                int sz = rootRelationLinks.size();
                                for (int j = 0; j < sz; j++) {
                                    // ルートリレーションリンクから開始
                                    RelationLink relationLink = (RelationLink) rootRelationLinks.get(j);
                                    embedUpdateOrderAttrCommand(rootRelationLinkMap, aRole, relationLink, anchor, command, uneditableModels, recCheckSet);
                                }
                            }
                        }
                    } else {
                        // Each resource kind has one resource link. Every anchor in it is visited
                        // once for each matching role.
                        ResourceLink resourceLink = m_taxonomySet.getResourceLink(lbType);
                        AnchorList allAnchors = resourceLink.getAnchors();
                        int size = xLinkRoles.size();
                        for (int i = 0; i < size; i++) {
                            String aRole = (String) xLinkRoles.get(i);
                            if (role == null || aRole.equals(role)) {
                                int sz = allAnchors.size();
                                for (int j = 0; j < sz; j++) {
                                    Anchor anAnchor = allAnchors.get(j);
                                    // The caller's anchor is passed as the root filter each time,
                                    // so a non-null anchor renumbers only the matching anchor's
                                    // resources.
                                    embedUpdateOrderAttrCommand(resourceLink, aRole, anAnchor, anchor, command, uneditableModels);
                                }
                            }
                        }
                    }
                }
            }
        }
        return command;
    }

    // リレーションリンクの順序属性を更新するコマンドを追加します。
    private void embedUpdateOrderAttrCommand(RelationLinkMap relationLinkMap, String role, RelationLink relationLink, Anchor anchor, DefaultSequenceCommand command, List uneditableModels, Set recCheckSet) {
        // 処理済みのリレーションリンクは再度処理しない
        if (recCheckSet.contains(relationLink)) {
            return;
        }
        // The link is marked before its children are visited, which stops the recursion from
        // revisiting it through a cycle in the network.
        recCheckSet.add(relationLink);

        // すべての子リレーションリンクモデルを取得 
        LinkModelList childRelationLinkModels = relationLinkMap.getChildModels(role, relationLink);

        // 指定のルートアンカーが指定されている場合には、それを含むリレーションモデルの順序属性を更新コマンドを追加
        if (anchor == null || relationLink.getAnchor() == anchor) {
            // Once the requested anchor is reached, the local anchor is cleared so that the
            // recursive calls below renumber every descendant group too. For example, with anchor
            // B under root A, nothing is added at A, and B's children and every deeper group are
            // renumbered.
            anchor = null;
            // The children of one parent form one sibling group, numbered start + step × index in
            // the order getChildModels returns them, using the relation link start and step.
            embedUpdateOrderAttrCommand(childRelationLinkModels, m_order_start_rel, m_order_inc_rel, command, uneditableModels);
        }

        // 子リレーションリンクモデルそれぞれのリレーションリンクを処理
        int size = childRelationLinkModels.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel childRelationLinkModel = (RelationLinkModel) childRelationLinkModels.get(i); // 子リレーションモデル
            // Children that sit deeper under other parents are reached here, and recCheckSet keeps
            // each one to a single visit.
            RelationLink childRelationLink = childRelationLinkModel.getChildRelationLink(); // 子リレーションリンク

            // 孫以下を走査
            embedUpdateOrderAttrCommand(relationLinkMap, role, childRelationLink, anchor, command, uneditableModels, recCheckSet);
        }
    }

    // リソースリンクの順序属性を更新するコマンドを追加します。
    private void embedUpdateOrderAttrCommand(ResourceLink resourceLink, String role, Anchor anchor, Anchor rootAnchor, DefaultSequenceCommand command, List uneditableModels) {
        // 指定のルートアンカーが指定されている場合には、それを含むリレーションモデルの順序属性を更新コマンドを追加
        if (rootAnchor == null || anchor == rootAnchor) {
            // Clearing rootAnchor here affects only this call, because the caller passes its
            // original anchor again for every anchor it visits.
            rootAnchor = null;
            // Only models accepted by FILTER_ORDERING for this role are renumbered, using the
            // resource start and step.
            LinkModelList childResourceLinkModels = resourceLink.getResourceModels(anchor, ResourceLink.FILTER_ORDERING, role, null);
            embedUpdateOrderAttrCommand(childResourceLinkModels, m_order_start_res, m_order_inc_res, command, uneditableModels);
        }
    }

    /*
     * リンクモデルの順序属性を更新するコマンドを追加します。
     */
    private void embedUpdateOrderAttrCommand(LinkModelList linkModels, BigDecimal order, BigDecimal inc, DefaultSequenceCommand command, List uneditableModels) {
        // LinkInformationListの配列にして順序属性を調べる
        LinkInformationList[] linkInfos = new LinkInformationList[linkModels.size()];
        int size = linkModels.size();
        for (int i = 0; i < size; i++) {
            com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = linkModels.get(i);
            // Each model's list holds its own link information plus equivalent ones, and all of
            // them receive the model's single order value.
            linkInfos[i] = linkModel.getEquivalentAndSelfLinkInformationList();
        }

        // 編集不可能な順序属性が出てきたら処理を終了
        int length = linkInfos.length;
        // The first pass only checks. If any arc whose order would change is not editable, the
        // whole sibling group is skipped, so no group is ever partly renumbered.
        for (int i = 0; i < length; i++) {
            // 起点値 + 増分値 × index
            BigDecimal orderValue = order.add(inc.multiply(BigDecimal.valueOf(i)));

            // uneditable LinkModelがあればそれをuneditableModelsに追加してtrueを返す
            if (embedUnEditableLinkModel(linkInfos[i], orderValue, uneditableModels)) {
                // The method returns before any command is added for this group. Commands already
                // queued for earlier groups stay in the sequence.
                return;
            }
        }
        // uneditableな順序属性が出てこなければここへ来る
        int length2 = linkInfos.length;
        // The second pass runs only when every changing arc in the group is editable, and it
        // recomputes the same values as the first pass.
        for (int i = 0; i < length2; i++) {
            // 起点値 + 増分値 × index
            BigDecimal orderValue = order.add(inc.multiply(BigDecimal.valueOf(i)));
            // For example, with start 1 and step 1, the third model (index 2) gets order 3 on
            // every arc in its list.
            embedUpdateOrderAttrCommand(linkInfos[i], orderValue, command);
        }
    }

    // 順序属性の変更が必要な編集不可のリンクがあれば、そのリンクモデルをリストに追加してtrueを返します。
    private boolean embedUnEditableLinkModel(LinkInformationList linkInformationList, BigDecimal orderValue, List uneditableList) {
        int size = linkInformationList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation linkInfo = linkInformationList.get(i);
            Arc arc = linkInfo.getArc();
            // The target BigDecimal is compared to the arc's order as a double. Arcs that already
            // hold that value need no change and are never reported as uneditable.
            double order = orderValue.doubleValue();
            if (arc.getOrder() != order) {
                if (!m_editability.isEditable(arc)) {
                    // Only the first blocking model in a group is recorded, because the method
                    // returns right after adding it.
                    uneditableList.add(linkInfo.getOwnerLinkModel());
                    return true;
                }
            }
        }
        return false;
    }

    // 指定のリンクモデルの順序属性を更新するコマンドを追加します。
    private void embedUpdateOrderAttrCommand(LinkInformationList linkInformationList, BigDecimal orderValue, DefaultSequenceCommand command) {

        // 各リンク情報の順序を更新
        int size = linkInformationList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation linkInfo = linkInformationList.get(i);
            Arc arc = linkInfo.getArc();

            // 順序が異なる場合には順序属性を変更
            double order = orderValue.doubleValue();
            // Only arcs whose order differs get a command, so rerunning with the same start and
            // step adds nothing.
            if (arc.getOrder() != order) {
                // The arc is wrapped in an ArcModel built on a taxeditor LinkModel that is created
                // from the arc's owner link model.
                ArcModel arcModel = new ArcModel(LinkModel.createLinkModel(linkInfo.getOwnerLinkModel()),
                        linkInfo, arc);
                command.addCommand(new ArcOrderEditCommand(this, arcModel, order));
            }
        }
    }

    /*
     * 指定リンクファイル種別の冗長なリンクを取り除きます。
     *
     * @param linkType リンクファイルの種別
     */
    private void optimizeLinks(short linkType) {
        // タクソノミがない場合は何もしない
        if (m_taxonomySet == null) {
            // Nothing is queued and no message is shown while no taxonomy set is loaded.
            return;
        }

        String message = MessageCreator.createMessage("taxeditor.command.optimizeLinks");
        // A plain DefaultSequenceCommand collects every removal for all chosen kinds, so they run
        // through one executeCommand call.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, message);

        try {
            // User links (kind 0) are optimised only when the user-link file option is on.
            short startLinkType = getStartLinkType();
            // リレーションリンクを最適化
            for (short lbType = startLinkType; lbType <= 3; lbType++) {
                if (linkType < 0 || lbType == linkType) {
                    // One trace set covers all roots of a kind, so a relation link shared by
                    // several roots is optimised only once.
                    HashSet traceSet = new HashSet();
                    LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(m_taxonomySet, lbType);
                    int size = rootRelationLinks.size();
                    for (int i = 0; i < size; i++) {
                        RelationLink rootRelationLink = (RelationLink) rootRelationLinks.get(i);
                        optimizeLinks(command, rootRelationLink, traceSet);
                    }
                }
            }
            // リソースリンクを最適化
            for (short lbType = 4; lbType <= 5; lbType++) {
                if (linkType < 0 || lbType == linkType) {
                    // Label and reference kinds each have a single resource link, handled by the
                    // resource overload.
                    ResourceLink resourceLink = m_taxonomySet.getResourceLink(lbType);
                    optimizeLinks(command, resourceLink);
                }
            }

            // executeCommand's boolean selects the message: true after the sequence ran, and false
            // when it did not run, for example when nothing was queued.
            if (executeCommand(command)) {
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.optimizeLinks"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.optimizeNoLinks"), JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }

    }

    /* リレーションリンクの子リレーションリンクモデルから冗長な拡張リンクを削除します。
     *
     * @param command コマンド
     * @param relationLink リレーションリンク
     */
    private void optimizeLinks(DefaultSequenceCommand command, RelationLink relationLink, Set traceSet) {
        // 処理済みのリレーションリンクは再度処理しない
        if (traceSet.contains(relationLink)) {
            return;
        }
        // The link is marked before recursing, so a cycle or a shared child is processed only
        // once.
        traceSet.add(relationLink);

        // すべての子モデルを取得 
        LinkModelList childModels = relationLink.getChildModels(null, null, null);

        // リレーションリンクモデルごと
        int size = childModels.size();
        for (int i = 0; i < size; i++) {
            int numOfPermittedLinks = 0;
            RelationLinkModel relationModel = (RelationLinkModel) childModels.get(i);
            RelationLink parentRelationLink = relationModel.getParentRelationLink();
            RelationLink childRelationLink = relationModel.getChildRelationLink();
            // The recursion runs before this model is examined, so removals for deeper links are
            // queued ahead of removals for this parent-child pair.
            optimizeLinks(command, childRelationLink, traceSet);
            // ownerInfo is the model's own definition. The other entries in the list below are
            // equivalent definitions of the same relationship.
            LinkInformation ownerInfo = relationModel.getLinkInformation();

            // 拡張リンク情報リストごと
            LinkInformationList linkInformationList = relationModel.getEquivalentAndSelfLinkInformationList();
            int sz2 = linkInformationList.size();
            for (int j = 0; j < sz2; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);

                // 自身でなければ
                if (linkInformation != ownerInfo) {
                    // Equivalent definitions are removed when they have an owner model and are
                    // editable, leaving ownerInfo as the kept definition.
                    if (linkInformation.getOwnerLinkModel() != null && m_editability.isEditable(linkInformation)) {
                        command.addCommand(new RelationLinkRemoveCommand(this, parentRelationLink, childRelationLink, linkInformation));
                        numOfPermittedLinks++;
                    }
                }
            }
            // When all the others were queued for removal (count equals size minus 1) and
            // ownerInfo itself is prohibited and editable, it is removed too. With three
            // definitions and one uneditable duplicate, the count is 1, not 2, so the prohibited
            // owner stays.
            if (numOfPermittedLinks == linkInformationList.size() - 1 && TaxonomyUtils.isProhibited(ownerInfo) && m_editability.isEditable(ownerInfo)) {
                command.addCommand(new RelationLinkRemoveCommand(this, parentRelationLink, childRelationLink, ownerInfo));
            }

        }
    }

    /* リソースリンクから冗長な拡張リンクを削除します。
     *
     * @param command コマンド
     * @param resourceLink リソースリンク
     */
    private void optimizeLinks(DefaultSequenceCommand command, ResourceLink resourceLink) {
        // 各ルートアンカーごとに
        AnchorList allAnchors = resourceLink.getAnchors();
        int size = allAnchors.size();
        // Each anchor of the resource link is handled independently. Removals never cross anchors.
        for (int i = 0; i < size; i++) {
            Anchor rootAnchor = allAnchors.get(i);

            // このアンカーのリソースリンクモデルすべて
            LinkModelList childModels = resourceLink.getResourceModels(rootAnchor, null, null, null);

            // リソースリンクモデルごと
            int sz = childModels.size();
            for (int j = 0; j < sz; j++) {
                int numOfPermittedLinks = 0;
                ResourceLinkModel resourceModel = (ResourceLinkModel) childModels.get(j);
                Resource resource = resourceModel.getResource();
                // Resource models are de-duplicated in two phases: first equivalent definitions
                // within one model, then models that carry the same content.
                LinkInformation ownerInfo = resourceModel.getLinkInformation();

                // 拡張リンク情報リストごと
                LinkInformationList linkInformationList = resourceModel.getEquivalentAndSelfLinkInformationList();
                int sz2 = linkInformationList.size();
                for (int k = 0; k < sz2; k++) {
                    LinkInformation linkInformation = linkInformationList.get(k);

                    // 自身でなければ
                    if (linkInformation != ownerInfo) {
                        // This uses the same rule as for relation links: editable equivalent
                        // definitions with an owner model are queued for removal.
                        if (linkInformation.getOwnerLinkModel() != null && m_editability.isEditable(linkInformation)) {
                            command.addCommand(new ResourceRemoveCommand(this, resourceLink, rootAnchor, resource, linkInformation));
                            numOfPermittedLinks++;
                        }
                    }
                }
                // A prohibited, editable owner definition is removed only when every other
                // definition of the model was removed too.
                if (numOfPermittedLinks == linkInformationList.size() - 1 && TaxonomyUtils.isProhibited(ownerInfo) && m_editability.isEditable(ownerInfo)) {
                    command.addCommand(new ResourceRemoveCommand(this, resourceLink, rootAnchor, resource, ownerInfo));
                }

            }
            // Models are grouped by ResourceModelInfo used as a HashMap key, so its equals and
            // hashCode decide what counts as the same content.
            Map modelInfoMap = new HashMap();
            // prohibitedでないリソースリンクモデルを同一内容ごとにまとめる
            int sz2 = childModels.size();
            for (int j = 0; j < sz2; j++) {
                ResourceLinkModel resourceModel = (ResourceLinkModel) childModels.get(j);
                LinkInformation ownerInfo = resourceModel.getLinkInformation();
                // Prohibited models are left out of the content grouping, so they are never chosen
                // as kept or removed in the second phase.
                if (!TaxonomyUtils.isProhibited(ownerInfo)) {
                    ResourceModelInfo info = new ResourceModelInfo(resourceModel);
                    List resourceModelList = (List) modelInfoMap.get(info);
                    if (resourceModelList == null) {
                        resourceModelList = new ArrayList();
                        modelInfoMap.put(info, resourceModelList);
                    }
                    resourceModelList.add(resourceModel);
                }
            }
            // 同一内容のモデルのうち、残すモデルを選んでそれ以外を削除
            for (Iterator iter = modelInfoMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                ResourceModelInfo info = (ResourceModelInfo) entry.getKey();
                List resourceModelList = (List) entry.getValue();
                // The default kept model comes from the key, and the key is the ResourceModelInfo
                // built for the first model of the group.
                ResourceLinkModel preferredModel = info.getModel();
                // 等価リンクを持つか編集不可のモデルを優先して残す
                int rmlsz = resourceModelList.size();
                for (int j = 0; j < rmlsz; j++) {
                    ResourceLinkModel resourceModel = (ResourceLinkModel) resourceModelList.get(j);
                    LinkInformation ownerInfo = resourceModel.getLinkInformation();
                    // The first model that has equivalents or an uneditable owner is preferred.
                    // Such a model would not be removed by the loop below anyway, so keeping it
                    // lets an editable duplicate go.
                    if (resourceModel.getEquivalentAndSelfLinkInformationList().size() > 1 || !m_editability.isEditable(ownerInfo)) {
                        preferredModel = resourceModel;
                        break;
                    }
                }
                int rmlsz2 = resourceModelList.size();
                for (int j = 0; j < rmlsz2; j++) {
                    ResourceLinkModel resourceModel = (ResourceLinkModel) resourceModelList.get(j);
                    Resource resource = resourceModel.getResource();
                    LinkInformation ownerInfo = resourceModel.getLinkInformation();
                    LinkInformationList linkInformationList = resourceModel.getEquivalentAndSelfLinkInformationList();
                    // Removal needs a lone definition and an editable owner. For example, in a
                    // group of three identical models where only the second is uneditable, the
                    // second is kept and the first and third are removed.
                    if (resourceModel != preferredModel && linkInformationList.size() == 1 && m_editability.isEditable(ownerInfo)) {
                        command.addCommand(new ResourceRemoveCommand(this, resourceLink, rootAnchor, resource, ownerInfo));
                    }
                }
            }
        }
    }

    /*
     * 指定リンクファイル種別の無効なリンクを取り除きます。
     *
     * @param linkType リンクファイルの種別
     */
    private void removeInvalidLinks(short linkType) {

        // タクソノミがない場合は何もしない
        if (m_taxonomySet == null) {
            // As with optimizeLinks, nothing happens without a taxonomy set.
            return;
        }

        String message = MessageCreator.createMessage("taxeditor.command.removeInvalidLinks");
        // One sequence holds the removals for all chosen kinds.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, message);

        try {
            // User links join the walk only when the user-link file option is on.
            short startLinkType = getStartLinkType();
            // リレーションリンクの無効リンクを削除
            for (short lbType = startLinkType; lbType <= 3; lbType++) {
                if (linkType < 0 || lbType == linkType) {
                    // A fresh trace set per kind lets each relation link be examined once per
                    // kind.
                    HashSet traceSet = new HashSet();
                    LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(m_taxonomySet, lbType);
                    int size = rootRelationLinks.size();
                    for (int i = 0; i < size; i++) {
                        RelationLink rootRelationLink = (RelationLink) rootRelationLinks.get(i);
                        removeInvalidLinks(command, rootRelationLink, traceSet);
                    }
                }
            }
            // リソースリンクの無効リンクを削除
            for (short lbType = 4; lbType <= 5; lbType++) {
                if (linkType < 0 || lbType == linkType) {
                    ResourceLink resourceLink = m_taxonomySet.getResourceLink(lbType);
                    // Label and reference links are checked anchor by anchor in the resource
                    // overload.
                    removeInvalidLinks(command, resourceLink);
                }
            }

            // The information message depends on whether the sequence was executed, not on how
            // many links were removed.
            if (executeCommand(command)) {
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.removeInvalidLinks"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.removeNoInvalidLinks"), JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /* リレーションリンクの子リレーションリンクモデルから無効な拡張リンクを削除します。
    *
    * @param command コマンド
    * @param relationLink リレーションリンク
    */
    private void removeInvalidLinks(DefaultSequenceCommand command, RelationLink relationLink, Set traceSet) {
        if (traceSet.contains(relationLink)) {
            return;
        }
        // The link is marked before visiting its children, which stops cycles in the network.
        traceSet.add(relationLink);

        // すべての子モデルを取得 
        LinkModelList childModels = relationLink.getChildModels(null, null, null);

        // リレーションリンクモデルごと
        int size = childModels.size();
        for (int i = 0; i < size; i++) {
            int numOfPermittedLinks = 0;
            RelationLinkModel relationModel = (RelationLinkModel) childModels.get(i);
            RelationLink parentRelationLink = relationModel.getParentRelationLink();
            RelationLink childRelationLink = relationModel.getChildRelationLink();
            // Descendants are checked first, so their removals precede this pair's removals in the
            // sequence.
            removeInvalidLinks(command, childRelationLink, traceSet);

            // 拡張リンク情報リストごと
            LinkInformationList linkInformationList = relationModel.getEquivalentAndSelfLinkInformationList();
            int sz2 = linkInformationList.size();
            for (int j = 0; j < sz2; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);

                // Every definition, the model's own included, is tested through its own owner
                // model. Those found invalid and editable are queued for removal.
                if (linkInformation.getOwnerLinkModel() != null) {
                    if (isInvalidLink((RelationLinkModel) linkInformation.getOwnerLinkModel())) {
                        if (m_editability.isEditable(linkInformation)) {
                            command.addCommand(new RelationLinkRemoveCommand(this, parentRelationLink, childRelationLink, linkInformation));
                            numOfPermittedLinks++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both end anchors are cast to ElementDecl, so the relationship's anchors must be element
     * declarations. Presentation requires both ends to be an item or a tuple; links of other kinds
     * are never reported invalid here.
     */
    private boolean isInvalidLink(RelationLinkModel relationModel) {
        short linkType = relationModel.getLink().getLinkType();
        String arcrole = relationModel.getLinkInformation().getArc().getArcrole();
        ElementDecl parentDecl = (ElementDecl) relationModel.getParentRelationLink().getAnchor();
        ElementDecl childDecl = (ElementDecl) relationModel.getChildRelationLink().getAnchor();

        if (linkType == Link.LINK_TYPE_PRESENTATION) {
            if (XBRLStringManager.isArcroleParentChild(arcrole)) {
                // && binds tighter than ||, so the test is true when either end is neither an item
                // nor a tuple.
                if (!parentDecl.isItemDecl() && !parentDecl.isTupleDecl() ||
                        !childDecl.isItemDecl() && !childDecl.isTupleDecl()) {
                    return true;
                }
            } else {
                if (!parentDecl.isItemDecl() && !parentDecl.isTupleDecl() ||
                        !childDecl.isItemDecl() && !childDecl.isTupleDecl()) {
                    return true;
                }
            }
        } else if (linkType == Link.LINK_TYPE_CALCULATION) {
            // Summation-item arcs need numeric items at both ends. Any other calculation arc is
            // checked only by the general item-or-tuple rule below.
            if (XBRLStringManager.isArcroleSummationItem(arcrole)) {
                if (!parentDecl.isNumericItemDecl() || !childDecl.isNumericItemDecl()) {
                    return true;
                }
            }
            if (!parentDecl.isItemDecl() && !parentDecl.isTupleDecl() ||
                    !childDecl.isItemDecl() && !childDecl.isTupleDecl()) {
                return true;
            }
        } else if (linkType == Link.LINK_TYPE_DEFINITION) {
            // General-special and essence-alias arcs need items at both ends.
            if (XBRLStringManager.isArcroleGeneralSpecial(arcrole) ||
                    XBRLStringManager.isArcroleEssenceAlias(arcrole)) {
                if (!parentDecl.isItemDecl() ||
                        !childDecl.isItemDecl()) {
                    return true;
                }
            }
            // Similar-tuples arcs need tuples at both ends.
            if (XBRLStringManager.isArcroleSimilarTuples(arcrole)) {
                if (!parentDecl.isTupleDecl() ||
                        !childDecl.isTupleDecl()) {
                    return true;
                }
            }
            // Every definition arc must in any case have an item or a tuple at each end.
            if (!parentDecl.isItemDecl() && !parentDecl.isTupleDecl() ||
                    !childDecl.isItemDecl() && !childDecl.isTupleDecl()) {
                return true;
            }
        }
        return false;
    }

    /* リソースリンクから無効な拡張リンクを削除します。
    *
    * @param command コマンド
    * @param resourceLink リソースリンク
    */
    private void removeInvalidLinks(DefaultSequenceCommand command, ResourceLink resourceLink) {
        // 各ルートアンカーごとに
        AnchorList allAnchors = resourceLink.getAnchors();
        int size = allAnchors.size();
        for (int i = 0; i < size; i++) {
            Anchor rootAnchor = allAnchors.get(i);

            // このアンカーのリソースリンクモデルすべて
            LinkModelList childModels = resourceLink.getResourceModels(rootAnchor, null, null, null);

            // リソースリンクモデルごと
            int sz = childModels.size();
            for (int j = 0; j < sz; j++) {
                int numOfPermittedLinks = 0;
                ResourceLinkModel resourceModel = (ResourceLinkModel) childModels.get(j);
                Resource resource = resourceModel.getResource();

                // 拡張リンク情報リストごと
                LinkInformationList linkInformationList = resourceModel.getEquivalentAndSelfLinkInformationList();
                int sz2 = linkInformationList.size();
                for (int k = 0; k < sz2; k++) {
                    LinkInformation linkInformation = linkInformationList.get(k);

                    // Within one model's list, the first entry (k == 0) is kept, later
                    // non-prohibited entries are removed, and entries whose owner model fails
                    // isInvalidLink are removed too, all only when editable. For example, with [a,
                    // b prohibited, c], c is removed, and a and b stay unless invalid.
                    if (linkInformation.getOwnerLinkModel() != null) {
                        // 先頭以外のprohibitedでない定義、または無効なリソースリンクモデルの定義を削除する。
                        if ((k > 0 && !"prohibited".equals(linkInformation.getArc().getUse())
                                || isInvalidLink((ResourceLinkModel) linkInformation.getOwnerLinkModel()))
                                && m_editability.isEditable(linkInformation)) {
                            command.addCommand(new ResourceRemoveCommand(this, resourceLink, rootAnchor, resource, linkInformation));
                            numOfPermittedLinks++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Label and reference resources must hang on an item or tuple declaration. The anchor is cast
     * to ElementDecl, and other kinds are never reported invalid.
     */
    private boolean isInvalidLink(ResourceLinkModel resModel) {
        short linkType = resModel.getLink().getLinkType();
        ElementDecl anchor = (ElementDecl) resModel.getAnchor();

        if (linkType == Link.LINK_TYPE_LABEL || linkType == Link.LINK_TYPE_REFERENCE) {
            if (!anchor.isItemDecl() && !anchor.isTupleDecl()) {
                return true;
            }
        }
        return false;
    }

    /*
     * アークロールでリンクを分割します。
     * 編集可能なドキュメントのリンクのみが分割されます。
     */
    private void divLink() {
        // タクソノミがない場合は何もしない
        if (m_taxonomySet == null) {
            // Returns silently when no taxonomy set is loaded.
            return;
        }

        String message = MessageCreator.createMessage("taxeditor.command.divLinkByArcrole");
        // One sequence collects the extended-link creations, moves and removals for every
        // document.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, message);

        try {
            // Every document of the set is visited. divLink for a single document skips those that
            // are not editable.
            XBRLDocumentList allDocuments = XWandUtils.getAllDocuments(m_taxonomySet);
            // すべてのドキュメント
            int size = allDocuments.size();
            for (int i = 0; i < size; i++) {
                XBRLDocument taxDocument = allDocuments.get(i);
                divLink(command, taxDocument);
            }

            // Which message is shown depends on whether the sequence was executed.
            if (executeCommand(command)) {
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.divLinkByArcrole"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.divNoLinkByArcrole"), JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // エラーが発生したらメッセージを表示
            MessageDialog.showMessageDialog(
                    getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * 指定ドキュメントのリンクを、同じロールごとにアークロール単位で分割します。
     */
    private void divLink(DefaultSequenceCommand command, XBRLDocument taxDocument) {
        // 編集不可能なドキュメントは何もしない
        if (!m_editability.isEditable(taxDocument)) {
            // Uneditable documents are left untouched, so none of their links are split or moved.
            return;
        }

        // ロール（リンク名）と、同じロールを持つXLinkDeclのマップを作成
        Map roleDeclMap = getRoleToXLinkDeclListMap(taxDocument);
        // Each role is handled on its own, and arcs never move between extended links of different
        // roles.
        Iterator iter = roleDeclMap.entrySet().iterator();
        while (iter.hasNext()) {
            // リンク名と、同じリンク名のXLinkDeclのリスト
            Map.Entry roleEntry = (Map.Entry) iter.next();
            String role = (String) roleEntry.getKey();
            XLinkDeclList xLinkDecls = (XLinkDeclList) roleEntry.getValue();

            // Arcroleが属するXLinkDeclのマップを作成
            Map arcDeclMap = new HashMap();
            // このリンク名のXLinkDecl（拡張リンク）
            int size = xLinkDecls.size();
            // arcDeclMap maps each arcrole to the extended link that will hold it, filled in order
            // of first appearance across this role's links.
            for (int i = 0; i < size; i++) {
                XLinkDecl xlinkDecl = xLinkDecls.get(i);
                LinkInformationList allLinkInfos = xlinkDecl.getLinkInformationList();
                // XLinkDecl下のLinkInformation(arc)
                int sz1 = allLinkInfos.size();
                for (int j = 0; j < sz1; j++) {
                    LinkInformation linkInfo = allLinkInfos.get(j);
                    String arcrole = linkInfo.getArc().getArcrole();
                    // An arcrole already mapped goes straight to the move check below.
                    XLinkDecl targetLinkDecl = (XLinkDecl) arcDeclMap.get(arcrole);

                    // 新しいアークロールが見つかったら、現存のXLinkDeclに追加、または新規作成
                    if (targetLinkDecl == null) {
                        // The n-th new arcrole reuses the n-th existing extended link of the role
                        // while any remain. For example, two links holding three arcroles send
                        // arcroles 1 and 2 to links 0 and 1, and arcrole 3 to a new link.
                        if (arcDeclMap.size() < size) {
                            // 元のXLinkDecl（拡張リンク）が残っており、そこに追加
                            targetLinkDecl = xLinkDecls.get(arcDeclMap.size());
                        } else {
                            // 新しいXLinkDecl（拡張リンク）を作成
                            if (xlinkDecl instanceof UserXLinkDecl) {
                                // A user-defined extended link is recreated with the same
                                // namespace, local name and base URI as the link being split.
                                targetLinkDecl = taxDocument.createUserXLinkDecl(
                                        ((UserXLinkDecl) xlinkDecl).getNamespaceURI(),
                                        ((UserXLinkDecl) xlinkDecl).getLocalName());
                                ((UserXLinkDecl) targetLinkDecl).setBaseURI(((UserXLinkDecl) xlinkDecl).getBaseURI());
                            } else {
                                targetLinkDecl = taxDocument.createXLinkDecl();
                            }
                            // Role, role-specified flag, title and language are copied from the
                            // current link so that the new link matches the others of the role.
                            targetLinkDecl.setRole(role);
                            targetLinkDecl.setRoleSpecified(xlinkDecl.isRoleSpecified());
                            targetLinkDecl.setTitle(xlinkDecl.getTitle());
                            targetLinkDecl.setLanguage(xlinkDecl.getLanguage());
                            XBRLDocumentModel documentModel = new XBRLDocumentModel(taxDocument);
                            XLinkDeclModel prevModel = new XLinkDeclModel(null, null, targetLinkDecl);
                            XLinkDeclModel nextModel = new XLinkDeclModel(null, null, null);
                            // The new link is added through a command, so its creation belongs to
                            // the same sequence as the moves into it. The previous model holds the
                            // new declaration and the next model is empty.
                            command.addCommand(new XLinkDeclAddCommand(this, documentModel, prevModel, nextModel));
                        }
                        arcDeclMap.put(arcrole, targetLinkDecl);
                    }

                    // リンクの移動         
                    if (targetLinkDecl != xlinkDecl) {
                        // An arc already in its target link stays in place, and every other arc is
                        // moved with a remove-and-add pair.
                        moveLink(command, targetLinkDecl, linkInfo);
                    }
                }
            }
            // 使われずに残ったXLinkDecl（拡張リンク）を削除
            int sz1 = arcDeclMap.size();
            // Extended links with an index past the number of distinct arcroles receive no
            // arcrole, so each one is queued for removal. For example, three links holding two
            // arcroles lose link 2.
            int sz2 = xLinkDecls.size();
            for (int j = sz1; j < sz2; j++) {
                XLinkDecl xlinkDecl = xLinkDecls.get(j);
                // XLinkDeclRemoveCommandを追加
                XBRLDocumentModel documentModel = new XBRLDocumentModel(taxDocument);
                XLinkDeclModel xlinkDeclModel = new XLinkDeclModel(null, null, xlinkDecl);
                command.addCommand(new XLinkDeclRemoveCommand(this, documentModel, xlinkDeclModel));
            }
        }
    }

    /*
     * 同じリンク名を持つリンクをグループ分けする
     */
    private Map getRoleToXLinkDeclListMap(XBRLDocument taxDocument) {
        // LinkedHashMap keeps roles in document order, so links are reused and created in a
        // predictable order. A null role forms its own key.
        Map roleDeclMap = new LinkedHashMap();
        XLinkDeclList xLinkDecls = taxDocument.getXLinkDecls();
        int size = xLinkDecls.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl xlinkDecl = xLinkDecls.get(i);
            String role = xlinkDecl.getRole();
            // Lists are created here as XLinkDeclListImpl, which is why the cast back is safe to
            // rely on.
            XLinkDeclListImpl xlinkDeclList = (XLinkDeclListImpl) roleDeclMap.get(role);
            if (xlinkDeclList == null) {
                xlinkDeclList = new XLinkDeclListImpl();
                roleDeclMap.put(role, xlinkDeclList);
            }
            xlinkDeclList.add(xlinkDecl);
        }
        return roleDeclMap;
    }

    /*
     * リンクを移動
     */
    private void moveLink(DefaultSequenceCommand command, XLinkDecl targetLinkDecl, LinkInformation linkInfo) {
        com.belnonex.xml.xbrl.xwand.common.LinkModel ownerLinkModel = linkInfo.getOwnerLinkModel();
        // The move depends on the owner model's type. Owner models of any other type are not
        // moved.
        if (ownerLinkModel instanceof RelationLinkModel) {
            moveLink(command, targetLinkDecl, (RelationLinkModel) ownerLinkModel);
        } else if (ownerLinkModel instanceof ResourceLinkModel) {
            moveLink(command, targetLinkDecl, (ResourceLinkModel) ownerLinkModel);
        }
    }

    /*
     * リレーションモデルからリンクを移動
     */
    private void moveLink(DefaultSequenceCommand command, XLinkDecl targetLinkDecl, RelationLinkModel relationModel) {
        RelationLink parentRelationLink = relationModel.getParentRelationLink();
        RelationLink childRelationLink = relationModel.getChildRelationLink();
        LinkInformation linkInfo = relationModel.getLinkInformation();
        // This LinkModel is the taxeditor model class imported above, created from the xwand
        // relation model.
        LinkModel ownerLinkModel = LinkModel.createLinkModel(relationModel);

        // リレーションから削除するコマンドを追加
        LinkInformationModel linkInformationModel = new LinkInformationModel(ownerLinkModel, linkInfo);
        // The removal is queued before the addition, so the clone bound to targetLinkDecl replaces
        // the original within the same sequence.
        command.addCommand(new LinkInfoRemoveCommand(this, linkInformationModel, parentRelationLink, childRelationLink));

        // 正しいXLinkDeclに属するcloneを追加
        LinkInformation linkInfoClone = linkInfo.clone(targetLinkDecl);
        // The clone keeps the same owner link model, and the previous-information model is given
        // null.
        LinkInformationModel newLinkInformationModel = new LinkInformationModel(ownerLinkModel, linkInfoClone);
        LinkInformationModel prevLinkInformationModel = new LinkInformationModel(ownerLinkModel, null);
        command.addCommand(new LinkInfoAddCommand(this, newLinkInformationModel, prevLinkInformationModel,
                parentRelationLink, childRelationLink, true));
    }

    /*
     * リソースモデルからリンクを移動
     */
    private void moveLink(DefaultSequenceCommand command, XLinkDecl targetLinkDecl, ResourceLinkModel resourceModel) {
        ResourceLink resourceLink = resourceModel.getResourceLink();
        Anchor anchor = resourceModel.getAnchor();
        Resource resource = resourceModel.getResource();
        LinkInformation linkInfo = resourceModel.getLinkInformation();
        LinkModel ownerLinkModel = LinkModel.createLinkModel(resourceModel);

        // リソースリンクから削除するコマンドを追加
        LinkInformationModel linkInformationModel = new LinkInformationModel(ownerLinkModel, linkInfo);
        // Resource links follow the same remove-then-add pattern, keyed by resource link, anchor
        // and resource instead of relation endpoints.
        command.addCommand(new LinkInfoRemoveCommand(this, linkInformationModel, resourceLink, anchor, resource));

        // 正しいXLinkDeclに属するcloneを追加
        LinkInformation linkInfoClone = linkInfo.clone(targetLinkDecl);
        LinkInformationModel newLinkInformationModel = new LinkInformationModel(ownerLinkModel, linkInfoClone);
        LinkInformationModel prevLinkInformationModel = new LinkInformationModel(ownerLinkModel, null);
        command.addCommand(new LinkInfoAddCommand(this, newLinkInformationModel, prevLinkInformationModel,
                resourceLink, anchor, resource, true));
    }


    /*
     * リンクロールでリンクファイルを分割します。
     */
    private void divLb(short targetLinkbaseType) {
        // For one kind, the outer command is replaced by that kind's command. For all kinds (-1),
        // each non-empty per-kind command is nested, starting from kind 0 or 1 depending on the
        // user-link option.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.divLbByXLinkRole"));
        if (targetLinkbaseType >= 0) {
            command = divLb_sub(targetLinkbaseType);
        } else {
            for (int linkType = getStartLinkType(); linkType <= 5; linkType++) {
                DefaultSequenceCommand subCommand = divLb_sub((short) linkType);
                if (!subCommand.isEmpty()) {
                    command.addCommand(subCommand);
                }
            }
        }
        // Nothing is executed when no link needs moving; an information message says so instead.
        if (!command.isEmpty()) {
            try {
                // The success message follows whenever execution does not throw; the boolean
                // result is not checked here.
                executeCommand(command);
                MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.divLblByXLinkRole"), JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                // エラーが発生したらメッセージを表示
                MessageDialog.showMessageDialog(
                        getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.divNoLbByXLinkRole"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private short getStartLinkType() {
        // Kind 0 (user links) joins multi-kind walks only when the user-link file option is on;
        // otherwise walks start at 1.
        return isFileEditUserLinkEnabled() ? (short) 0 : (short) 1;
    }

    private boolean isFileEditUserLinkEnabled() {
        // The option is read from the editor on every call, so a changed option takes effect
        // without any cached state.
        return TEUtils.isFileEditUserLinkEnabled(getParent());
    }

    // 指定リンク種別のリンクを、リンクロールごとのリンクベースに分割するコマンドを作成する
    protected DefaultSequenceCommand divLb_sub(short targetLinkbaseType) {
        // newLinkbaseMap keeps one created linkbase per system id during this run, and
        // alteredNodes lists the documents that lose links. divLbNameMap gives each role URI a
        // unique name.
        Map newLinkbaseMap = new HashMap();// すでに作成済みのリンクベース
        List alteredNodes = new ArrayList();// リンクが移動されたドキュメント
        Map divLbNameMap = new HashMap();

        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.divLbByXLinkRole"));

        if (m_taxonomySet != null) {
            // リンクベース変更コマンドで共有する作業用マップ
            HashMap uneditableLinkOwnerTaxonomyMap = new HashMap();
            // Covers schemas and linkbases that may hold links of this kind, and user linkbases
            // too when the kind is not 0.
            List allLinkbases = getAllLinkbases(targetLinkbaseType);
            for (int i = 0; i < allLinkbases.size(); i++) {
                XBRLDocument taxonomy = (XBRLDocument) allLinkbases.get(i);
                XLinkDeclList xd = taxonomy.getXLinkDecls();
                // extended links
                for (int j = 0; j < xd.size(); j++) {
                    XLinkDecl xdEach = xd.get(j);
                    LinkInformationList linkInformationList = xdEach.getLinkInformationList();
                    for (int linkInfoIndex = 0; linkInfoIndex < linkInformationList.size(); linkInfoIndex++) {
                        LinkInformation linkInfo = linkInformationList.get(linkInfoIndex);
                        // 編集可能で指定種別のリンク情報のみ対象とする
                        if (m_editability.isEditable(linkInfo) && linkInfo.getLinkType() == targetLinkbaseType) {
                            // LinkbaseName
                            String lang = getLanguage(linkInfo);
                            // The role comes from the extended link that owns this arc, so every
                            // arc of one extended link gets the same role name.
                            String roleBasic = linkInfo.getOwnerXLinkDecl().getRole();
                            String roleName = (String) divLbNameMap.get(roleBasic);
                            if (roleName == null) {
                                // The name is the last path segment of the role URI. When another
                                // role already took that name, a counter starting at 2 is
                                // appended; for example roles ending in /a/BS and /b/BS become BS
                                // and BS2.
                                roleName = URIUtils.getLastPath(roleBasic);
                                int count = 2;
                                while (divLbNameMap.values().contains(roleName)) {
                                    roleName = URIUtils.getLastPath(roleBasic) + (count++);
                                }
                                divLbNameMap.put(roleBasic, roleName);
                            }
                            // 言語とリンクベースの言語が同じで、リンクベース名にロール名を含むならば移動しない
                            if (XWandUtils.s_equals(lang, XWandUtils.getLanguage(taxonomy.getSystemId())) && taxonomy.getSystemId().indexOf(roleName) >= 0) {

                            } else {
                                // リンクベース作成可能なスキーマを探す
                                XMLSchema targetSchemaNode = null;
                                // The target schema is the document itself when it is a schema,
                                // otherwise its parent schema, and the editability's first target
                                // schema when neither exists or the result is uneditable.
                                if (taxonomy.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                                    // スキーマならば自身
                                    targetSchemaNode = (XMLSchema) taxonomy;
                                } else {
                                    // それ以外ならば親のスキーマを探す
                                    targetSchemaNode = XWandUtils.getParentSchema(taxonomy);
                                }
                                if (targetSchemaNode == null || !m_editability.isEditable(targetSchemaNode)) {
                                    // 編集可能な親スキーマがないときは最初のスキーマへ
                                    targetSchemaNode = m_editability.getFirstTargetSchema();
                                }
                                // First search: an editable linkbase of this kind under the target
                                // schema, with a matching language and the role name in its system
                                // id.
                                Linkbase targetLinkbase = getAppropriateLinkbase(targetSchemaNode, targetLinkbaseType, lang, roleName);
                                // 移動可能なリンクベースがこのスキーマにないとき、対象リンクベースから探す
                                if (targetLinkbase == null || !m_editability.isEditable(targetLinkbase)) {
                                    // Second search: the editability's target linkbases of this
                                    // kind and language, matched only by the role name in the
                                    // system id.
                                    XBRLDocumentList lbList = m_editability.getTargetLinkbases(targetLinkbaseType, lang);
                                    for (int lbi = 0; lbi < lbList.size(); lbi++) {
                                        Linkbase linkbase = (Linkbase) lbList.get(lbi);
                                        if (linkbase.getSystemId().indexOf(roleName) >= 0) {
                                            targetLinkbase = linkbase;
                                            break;// targetLinkbaseFound
                                        }
                                    }
                                }
                                if (targetLinkbase == null) {
                                    // 見つけられないときは新規リンクベースを作成
                                    String linkbaseFileName = LinkbaseUtils.getLinkbaseSystemId(targetSchemaNode, targetLinkbaseType, lang, roleName);
                                    if (newLinkbaseMap.containsKey(linkbaseFileName)) {
                                        targetLinkbase = (Linkbase) newLinkbaseMap.get(linkbaseFileName);
                                    } else {

                                        // リンクベースを作成
                                        targetLinkbase = LinkbaseUtils.createLinkbase(targetSchemaNode, targetLinkbaseType, lang, roleName);
                                        // The new linkbase takes its prefixes from the document
                                        // that owns the arc's extended link.
                                        XWandUtils.setPrefix(targetLinkbase, linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument());
                                        newLinkbaseMap.put(linkbaseFileName, targetLinkbase);

                                        // スキーマノードへリンクベースを加えるコマンド
                                        XMLSchemaModel xmlSchemaModel = new XMLSchemaModel(targetSchemaNode);
                                        LinkbaseModel lbModel = new LinkbaseModel(targetLinkbase);
                                        LinkbaseModel prevLbModel = new LinkbaseModel(null);
                                        // The add-to-schema command is queued before any move into
                                        // the new linkbase, so the linkbase exists when the moves
                                        // run.
                                        command.addCommand(new LinkbaseAddCommand(this, xmlSchemaModel, targetLinkbaseType, lbModel, prevLbModel, m_editability));
                                    }
                                }
                                // リンクの移動
                                // 移動先のリンクベースにリンクを移動するコマンド
                                LinkModel disabledOwnerLinkModel = LinkModel.createLinkModel(linkInfo.getOwnerLinkModel());
                                // The link information is wrapped with a taxeditor model created
                                // from its xwand owner model.
                                LinkInformationModel linkInfoModel = new LinkInformationModel(disabledOwnerLinkModel, linkInfo);
                                OwnerLinkbaseChangeCommand ownerChange = null;
                                // Fully qualified names distinguish the taxeditor model classes
                                // from the imported xwand ones. The move needs relation endpoints
                                // or resource link, anchor and resource, depending on the type.
                                if (disabledOwnerLinkModel instanceof com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel) {
                                    com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel rlModel = (com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel) disabledOwnerLinkModel;
                                    ownerChange = new OwnerLinkbaseChangeCommand(this, linkInfoModel, rlModel.getParentRelationLink(),
                                            rlModel.getChildRelationLink(), targetLinkbase, uneditableLinkOwnerTaxonomyMap);
                                } else if (disabledOwnerLinkModel instanceof com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel) {
                                    com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel rmodel = (com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel) disabledOwnerLinkModel;
                                    ownerChange = new OwnerLinkbaseChangeCommand(this, linkInfoModel, rmodel.getResourceLink(),
                                            rmodel.getAnchor(), rmodel.getResource(), targetLinkbase, uneditableLinkOwnerTaxonomyMap);
                                }
                                if (ownerChange != null) {
                                    command.addCommand(ownerChange);
                                    // Each source document is recorded once, however many of its
                                    // arcs move.
                                    if (!alteredNodes.contains(taxonomy)) {
                                        alteredNodes.add(taxonomy);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // リンクが移動されたリンクベースが空になれば、親スキーマから削除するコマンドを追加
        for (int i = 0; i < alteredNodes.size(); i++) {
            XBRLDocument taxonomy = (XBRLDocument) alteredNodes.get(i);

            // Only linkbases are candidates for removal, so a schema that lost links stays. A
            // LinkbaseRemoveIfEmptyCommand is queued after all moves for each editable parent
            // schema.
            if (taxonomy.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
                // リンクベースならば
                Linkbase linkbase = (Linkbase) taxonomy;
                XBRLDocumentList parents = XWandUtils.getParentSchemas(linkbase);
                for (int ii = 0; ii < parents.size(); ii++) {
                    XMLSchema parentSchemaNode = (XMLSchema) parents.get(ii);
                    // 親のスキーマノードから空リンクベースを削除するコマンド
                    if (m_editability.isEditable(parentSchemaNode)) {
                        XMLSchemaModel xmlSchemaModel = new XMLSchemaModel(parentSchemaNode);
                        LinkbaseModel lbModel = new LinkbaseModel(linkbase);
                        command.addCommand(new LinkbaseRemoveIfEmptyCommand(this, xmlSchemaModel, targetLinkbaseType, lbModel, m_editability));
                    }
                }
            }
        }
        return command;
    }

    /**
     * Returns an empty list without a taxonomy set. Otherwise it returns schemas that contain
     * links, then linkbases of the requested kind, and for kinds other than 0, kind-0 linkbases
     * that contain links and are not already listed.
     */
    private List getAllLinkbases(short linkType) {
        List list = new ArrayList();
        if (m_taxonomySet != null) {
            XBRLDocumentList allSchemas = m_taxonomySet.getAllSchemas();
            for (int i = 0; i < allSchemas.size(); i++) {
                XBRLDocument taxonomy = allSchemas.get(i);
                if (XWandUtils.hasLinks(taxonomy)) {
                    list.add(taxonomy);
                }
            }
            XBRLDocumentList allLinkbases = m_taxonomySet.getAllLinkbases(linkType);
            for (int i = 0; i < allLinkbases.size(); i++) {
                list.add(allLinkbases.get(i));
            }
            // 種別0のリンクベースのうちリンクを持つものも追加
            if (linkType != 0) {
                // User linkbases may hold links of any kind, so they are added whenever another
                // kind is requested.
                allLinkbases = m_taxonomySet.getAllLinkbases((short) 0);
                for (int i = 0; i < allLinkbases.size(); i++) {
                    XBRLDocument file = allLinkbases.get(i);
                    if (!list.contains(file) && XWandUtils.hasLinks(file)) {
                        list.add(file);
                    }
                }
            }
        }
        return list;

    }

    // リンクまたは、リソースの言語を取り出す
    private String getLanguage(LinkInformation linkInfo) {
        com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = linkInfo.getOwnerLinkModel();
        // Only resource links carry a language, taken from their resource. Relation links start
        // from null.
        boolean hasLanguage = linkModel instanceof ResourceLinkModel;
        String lang = null;
        if (hasLanguage) {
            ResourceLinkModel resourceModel = (ResourceLinkModel) linkModel;
            Resource targetResource = resourceModel.getResource();
            lang = targetResource != null ? targetResource.getLanguage() : null;
        }
        // The final language is decided by LinkbaseUtils from the raw language and the two file
        // options that govern splitting by language and default-language linkbases.
        return LinkbaseUtils.getTargetLanguage(lang, TEUtils.isFileDivLbByLangEnabled(getParent()), TEUtils.isFileDefLangToDefLbEnabled(getParent()));
    }

    private Linkbase getAppropriateLinkbase(XMLSchema targetNode, short linkbaseType, String targetLang, String roleName) {
        // Returns the first linkbase in the schema's list that passes all three tests, or null
        // when none does.
        XBRLDocumentList lbList = targetNode.getLinkbases(linkbaseType);
        for (int i = 0; i < lbList.size(); i++) {
            Linkbase target = (Linkbase) lbList.get(i);
            if (m_editability.isEditable(target) && XWandUtils.s_equals(targetLang, XWandUtils.getLanguage(target.getSystemId())) && target.getSystemId().indexOf(roleName) >= 0) {
                return target;
            }
        }
        return null;
    }

    // オプション設定変更時メソッド
    private void fileOptionChanged() {
        // m_userLinkMenu is set in initMenus, and this check skips the submenu update until then.
        // The four item updates below each skip a null reference on their own.
        if (m_userLinkMenu != null) {
            Editor editor = getParent();
            boolean enabled = isFileEditUserLinkEnabled();
            // The state is changed only when it differs, so unrelated file option events do not
            // rebuild the menu bar. The submenu and each of its children are made enabled and
            // visible together.
            if (m_userLinkMenu.isEnabled() != enabled) {
                m_userLinkMenu.setEnabled(enabled);
                m_userLinkMenu.setVisible(enabled);
                for (int i = 0; i < m_userLinkMenu.getChildCount(); i++) {
                    MenuItemInfo child = m_userLinkMenu.getChild(i);
                    child.setEnabled(enabled);
                    child.setVisible(enabled);
                }
                // The editor's parent window rebuilds its menu bar so the new visibility is shown.
                editor.getParent().updateMenuBar();
            }
        }
        // These four items live outside the user link submenu, so each is toggled on its own.
        registUserLinkMenu(m_userLinkMenu2);
        registUserLinkMenu(m_userLinkMenu3);
        registUserLinkMenu(m_userLinkMenu4);
        registUserLinkMenu(m_userLinkMenu5);
    }

    private void registUserLinkMenu(DefaultMenuItemInfo userLinkMenu2) {
        // A null reference is skipped; for example m_userLinkMenu3 stays null when the consortium
        // flag is off.
        if (userLinkMenu2 != null) {
            Editor editor = getParent();
            boolean enabled = isFileEditUserLinkEnabled();
            if (userLinkMenu2.isEnabled() != enabled) {
                userLinkMenu2.setEnabled(enabled);
                userLinkMenu2.setVisible(enabled);
                editor.getParent().updateMenuBar();
            }
        }
    }


    /**
     * モデル変更イベント発生時に呼び出されるコールバックメソッド。
     *
     * @param source イベントの発生元
     * @param model  変更されたモデル
     * @param type   イベントのタイプ
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        // Events are checked in a fixed order: editability change, default-value change, taxonomy
        // loaded or imported, then file option change. Because of the else-if chain, only the
        // first matching type is handled.
        if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // The model is cast by event type, so an editability-changed event must carry a
            // TaxonomyEditabilityModel.
            m_editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
        } else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this) {
            // 他から発生したデフォルト値オプション変更イベントは処理しない
            return;
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
                type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            // The set is replaced on both load and import, and every later tool walks the new set.
            m_taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();
        } else if (type.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)) {
            // Re-applies the user-link option to the user link menus, enabling and showing them or
            // hiding them.
            fileOptionChanged();
        }
    }

    /**
     * コマンドを実行します。<br>
     *
     * @param command コマンド
     * @return コマンドの実行が成功した場合は<code>true</code>。コマンド実行を行わなかった場合は<code>false</code>。
     * @throws CommandExecutionException コマンド実行エラーが発生した場合に送出されます。
     */
    protected boolean executeCommand(Command command)
            throws CommandExecutionException, UnpermittedCommandException {
        // Execution is delegated to CommandUtils with the parent editor. Unpermitted or failing
        // commands surface as the declared exceptions, and the callers catch them and show an
        // error dialog.
        return CommandUtils.executeCommand(getParent(), command);
    }

    /**
     * 指定の種別を持つ機能を取得します。<br>
     * 該当機能がない場合は<code>null</code>を返します。<br>
     *
     * @param type 機能種別。指定機能が実装された種別を指定します。
     * @return 機能コンポーネント
     */
    public Object getFunction(FunctionType type) {
        // The type is matched by identity against the TYPE constant, so only that exact instance
        // is served by this provider.
        if (UpdateOrderAttrFunction.TYPE == type) {
            // 順序属性の更新機能のタイプが指定された場合は、この機能プロバイダを返す
            return this;
        }
        return null;
    }

    /**
     * 指定種別の機能をこの機能プロバイダが提供するかを返します。
     *
     * @param type 機能種別
     * @return 指定種別の機能をこの機能プロバイダが提供する場合は<code>true</code>、提供しない場合は<code>false</code>
     */
    public boolean isFunctionTypeSupported(FunctionType type) {
        // 順序属性の更新機能
        return UpdateOrderAttrFunction.TYPE == type;
    }

}
