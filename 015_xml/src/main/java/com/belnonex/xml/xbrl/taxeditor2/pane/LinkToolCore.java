/*
 * Adds non-visual Tool menu actions that maintain the links of a loaded taxonomy in bulk. The
 * actions rebuild locator labels, titles and ids, arc titles, and XLink declaration titles and
 * ids; renumber arc order attributes; remove redundant or invalid links; and split links by
 * arcrole or linkbases by role. Each action walks the taxonomy set, or for rebuilds the
 * editability target documents, and only gathers edit commands into a sequence that executeCommand
 * runs through the parent editor. The taxonomy set, the editability rules and the order settings
 * sit in fields that model events and the settings dialogs replace, so init must run before any
 * action. A short link type selects the kinds of link an action covers, with -1 meaning every
 * kind.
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

/**
 * リンクツールのコアオブジェクトです。
 *
 */

public class LinkToolCore extends AbstractEditorPane
  implements ModelEventListener, UpdateOrderAttrFunction, FunctionProvider {
  /**
   * Identifier returned by getId; it names this core to the framework and is independent of any
   * menu id used below.
   */
  public static final String ID = "core.linktool";

  static {
    // local message リソース登録
    MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
    // Both bundles are registered when the class loads, so every createMessage call in init, the
    // menu builders and the command builders can resolve its framework and taxonomy editor keys.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * Sentinel link type meaning every type. Menu builders compare it with == to pick the all-type
   * caption. Where it reaches the command builders, tests such as type < 0 treat it as no filter.
   * Real link types 0 to 5 also index editorTitleKeys for captions, so this sentinel must never be
   * used as an index into that array.
   */
  private static short filterAllType = -1;
  // リンク種別ごとのエディタタイトルのキー
  private static final String[] editorTitleKeys = new String[]{
    "taxeditor.pane.uleditortitle",
    "taxeditor.pane.pleditortitle",
    "taxeditor.pane.cleditortitle",
    "taxeditor.pane.dleditortitle",
    "taxeditor.pane.lleditortitle",
    "taxeditor.pane.rleditortitle"
  };

  /**
   * Decides which documents, arcs and link informations may be changed; nearly every collector
   * asks it before adding a command. Set in initModels and replaced whenever a
   * TAXONOMY_EDITABILITY_CHANGED event arrives.
   */
  private TaxonomyEditability taxonomyEditability;
  /**
   * Default-value settings handed unchanged to every rebuild command; resolved from the editor
   * once in initModels.
   */
  private DefaultValueOptionModel defaultValueModel;
  /**
   * Null until a load or import event arrives. While null, the optimize, remove-invalid,
   * divide-by-arcrole, order-update and linkbase-divide actions find no work, and the six rebuild
   * builders fall back to the editability target lists instead.
   */
  private TaxonomySet taxonomySet;
  /**
   * Holds the type 0 submenu of the rebuild menu, not its parent menu, which buildMenus keeps in a
   * local of the same name. refreshMenuStates therefore shows or hides only this submenu and its
   * direct children.
   */
  private DefaultMenuInfo remakeLinkInfoMenu;
  /**
   * Type 0 item of the order menu, kept so refreshItemState can enable and show it only while the
   * user-link file option is on.
   */
  private DefaultMenuItemInfo updateOrderAttrItem;
  /**
   * Stays null when CommonConstants.CONSORTIUM_FUNCTION_ENABLED is false, because buildMenus
   * creates the divide-linkbase menu only under that flag; refreshItemState skips null items.
   */
  private DefaultMenuItemInfo divideLinkbaseItem;
  /**
   * Type 0 items of the optimize and remove-invalid menus, toggled by refreshItemState like
   * updateOrderAttrItem.
   */
  private DefaultMenuItemInfo optimizeLinksItem;
  private DefaultMenuItemInfo removeInvalidLinksItem;

  /**
   * Starting order for renumbered relation arcs. With orderIncRel, the sibling at 0-based position
   * n gets start + inc × n, so the defaults 1 and 1 give 1, 2, 3 for three children.
   */
  private BigDecimal orderStartRel = BigDecimal.valueOf(1L);
  private BigDecimal orderIncRel = BigDecimal.valueOf(1L);
  /**
   * For resource arcs, the default increment of 0 gives every resource under one anchor the same
   * order: 1 + 0 × n = 1 for all. These four values live only in this instance and change only
   * when the order settings dialog is accepted.
   */
  private BigDecimal orderStartRes = BigDecimal.valueOf(1L);
  private BigDecimal orderIncRes = BigDecimal.valueOf(0L);

  /**
   * コンストラクタ
   */
  public LinkToolCore() {
  }

  public String getId() {
    return ID;
  }

  /**
   * The fresh core has null models and no menus until init runs on it.
   */
  public EditorCore newInstance() {
    return new LinkToolCore();
  }

  /**
   * Nothing to redraw, since getComponent returns null and this core owns no Swing component.
   */
  public void repaint() {
  }

  /**
   * 初期化します。
   */

  public void init() {
    setDisplayName(MessageCreator.createMessage("taxeditor.pane.editorView"));

    // Order matters: initModels reads the editor's current models, registerListeners hooks in for
    // later changes, and buildMenus ends with refreshMenuStates, which reads file options. All
    // three need getParent to be set already.
    initModels();
    registerListeners();
    buildMenus();
  }

  public Component getComponent() {
    return null;  // No GUI
  }

  //----------------------------------------------------------------------

  /**
   * モデルの初期化処理を行ないます。
   */

  private void initModels() {
    // If the editor holds no editability model yet, a default TaxonomyEditability stands in until
    // a TAXONOMY_EDITABILITY_CHANGED event replaces it, so the field is never null after init.
    Editor editor = getParent();

    TaxonomyEditabilityModel dataModel = (TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);
    if (dataModel != null) {
      this.taxonomyEditability = dataModel.getTaxonomyEditability();
    } else {
      this.taxonomyEditability = new TaxonomyEditability();
    }

    this.defaultValueModel = TEUtils.getDefaultValueResolver(editor);
  }

  /**
   * リスナの登録を行ないます。
   */

  private void registerListeners() {
    Editor editor = getParent();

    // Without this listener, eventOccurred never sees the load, import or editability events,
    // taxonomySet stays null and most actions silently do nothing. The function provider
    // registration exposes updateOrderAttr through getFunction.
    editor.getModelEventManager().addModelEventListener(this);
    editor.getFunctionManager().addFunctionProvider(this);
  }

  // ==============================================================
  // メニューの構築と管理
  // ==============================================================

  /**
   * メニューを作成します。
   */

  private void buildMenus() {
    Editor editor = getParent();

    // One provider carries two Tool menu groups. The first holds the link-information rebuilds and
    // the order updates; the second holds optimize, remove-invalid and the divide actions. The
    // provider is handed to the menu manager only after every item exists.
    DefaultMenuProvider provider = new DefaultMenuProvider();

    ToolMenuInfo toolMenu = new ToolMenuInfo();
    provider.addMenu(toolMenu);

    // Rebuild menu layout: all-type items first, then one submenu for each of types 1 to 5 and 0,
    // captioned from editorTitleKeys. Locator id items are added only to the all-type list and to
    // the submenus for types 4 and 5. The other submenus get every other rebuild item.
    DefaultMenuInfo remakeLinkInfoMenu = new RemakeLinkInfoMenuInfo();
    toolMenu.addChild(remakeLinkInfoMenu);
    createRemakeAllItem(remakeLinkInfoMenu, filterAllType);
    createRemakeLocatorLabelItem(remakeLinkInfoMenu, filterAllType);
    createRemakeLocatorTitleItem(remakeLinkInfoMenu, filterAllType);
    createRemakeLocatorIdItem(remakeLinkInfoMenu, filterAllType);
    createRemakeArcTitleItem(remakeLinkInfoMenu, filterAllType);
    createRemakeXdTitleItem(remakeLinkInfoMenu, filterAllType);
    createRemakeXdIdItem(remakeLinkInfoMenu, filterAllType);
    DefaultMenuInfo extMenu = createRemakeLinkInfoMenu(remakeLinkInfoMenu, (short) 1);
    DefaultMenuInfo calMenu = createRemakeLinkInfoMenu(remakeLinkInfoMenu, (short) 2);
    DefaultMenuInfo defMenu = createRemakeLinkInfoMenu(remakeLinkInfoMenu, (short) 3);
    DefaultMenuInfo labelMenu = createRemakeLinkInfoMenu(remakeLinkInfoMenu, (short) 4);
    DefaultMenuInfo refMenu = createRemakeLinkInfoMenu(remakeLinkInfoMenu, (short) 5);
    // The field receives the type 0 submenu, while the local variable of the same name still
    // refers to the parent rebuild menu, which the settings item is attached to below.
    this.remakeLinkInfoMenu = createRemakeLinkInfoMenu(remakeLinkInfoMenu, (short) 0);
    createRemakeAllItem(extMenu, (short) 1);
    createRemakeLocatorLabelItem(extMenu, (short) 1);
    createRemakeLocatorTitleItem(extMenu, (short) 1);
    createRemakeArcTitleItem(extMenu, (short) 1);
    createRemakeXdTitleItem(extMenu, (short) 1);
    createRemakeXdIdItem(extMenu, (short) 1);
    createRemakeAllItem(calMenu, (short) 2);
    createRemakeLocatorLabelItem(calMenu, (short) 2);
    createRemakeLocatorTitleItem(calMenu, (short) 2);
    createRemakeArcTitleItem(calMenu, (short) 2);
    createRemakeXdTitleItem(calMenu, (short) 2);
    createRemakeXdIdItem(calMenu, (short) 2);
    createRemakeAllItem(defMenu, (short) 3);
    createRemakeLocatorLabelItem(defMenu, (short) 3);
    createRemakeLocatorTitleItem(defMenu, (short) 3);
    createRemakeArcTitleItem(defMenu, (short) 3);
    createRemakeXdTitleItem(defMenu, (short) 3);
    createRemakeXdIdItem(defMenu, (short) 3);
    createRemakeAllItem(labelMenu, (short) 4);
    createRemakeLocatorLabelItem(labelMenu, (short) 4);
    createRemakeLocatorTitleItem(labelMenu, (short) 4);
    createRemakeLocatorIdItem(labelMenu, (short) 4);
    createRemakeArcTitleItem(labelMenu, (short) 4);
    createRemakeXdTitleItem(labelMenu, (short) 4);
    createRemakeXdIdItem(labelMenu, (short) 4);
    createRemakeAllItem(refMenu, (short) 5);
    createRemakeLocatorLabelItem(refMenu, (short) 5);
    createRemakeLocatorTitleItem(refMenu, (short) 5);
    createRemakeLocatorIdItem(refMenu, (short) 5);
    createRemakeArcTitleItem(refMenu, (short) 5);
    createRemakeXdTitleItem(refMenu, (short) 5);
    createRemakeXdIdItem(refMenu, (short) 5);
    createRemakeAllItem(this.remakeLinkInfoMenu, (short) 0);
    createRemakeLocatorLabelItem(this.remakeLinkInfoMenu, (short) 0);
    createRemakeLocatorTitleItem(this.remakeLinkInfoMenu, (short) 0);
    createRemakeArcTitleItem(this.remakeLinkInfoMenu, (short) 0);
    createRemakeXdTitleItem(this.remakeLinkInfoMenu, (short) 0);
    createRemakeXdIdItem(this.remakeLinkInfoMenu, (short) 0);

    // The settings entry opens the default-value dialog. Accepted changes are published as a model
    // event rather than stored in this core.
    DefaultMenuItemInfo configItem = new DefaultMenuItemInfo("menu.tool.remakeLinkInfo.conf");
    configItem.setMenuString(MessageCreator.createMessage("framework.menuConfig"));
    configItem.setMnemonic('F');
    configItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info_) {
        // ツール -> リンク情報再構築 -> 設定を選択した時の処理
        editDefaultValues();
      }
    });
    remakeLinkInfoMenu.addChild(configItem);

    // Each item calls updateOrderAttr with a null role and a null anchor, so every role and every
    // parent within the chosen types is renumbered.
    DefaultMenuInfo updateOrderAttrMenu = new UpdateOrderAttrMenuInfo();
    toolMenu.addChild(updateOrderAttrMenu);
    createUpdateOrderAttrItem(updateOrderAttrMenu, filterAllType);
    createUpdateOrderAttrItem(updateOrderAttrMenu, (short) 1);
    createUpdateOrderAttrItem(updateOrderAttrMenu, (short) 2);
    createUpdateOrderAttrItem(updateOrderAttrMenu, (short) 3);
    createUpdateOrderAttrItem(updateOrderAttrMenu, (short) 4);
    createUpdateOrderAttrItem(updateOrderAttrMenu, (short) 5);
    updateOrderAttrItem = createUpdateOrderAttrItem(updateOrderAttrMenu, (short) 0);

    // This settings entry edits the four order fields that later order updates read; it does not
    // renumber anything itself.
    configItem = new DefaultMenuItemInfo("menu.tool.updateOrderAttr.conf");
    configItem.setMenuString(MessageCreator.createMessage("framework.menuConfig"));
    configItem.setMnemonic('F');
    configItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info_) {
        // ツール -> 順序と数量の再付与 -> 設定を選択した時の処理
        editOrderAttributes();
      }
    });
    updateOrderAttrMenu.addChild(configItem);

    // Second Tool menu group for optimizing, removing invalid links and dividing.
    ToolMenuInfo divMenu = new ToolMenuInfo();
    provider.addMenu(divMenu);

    DefaultMenuInfo optimizeLinksMenu = new OptimizeLinksMenuInfo();
    divMenu.addChild(optimizeLinksMenu);
    createOptimizeLinksItem(optimizeLinksMenu, filterAllType);
    createOptimizeLinksItem(optimizeLinksMenu, (short) 1);
    createOptimizeLinksItem(optimizeLinksMenu, (short) 2);
    createOptimizeLinksItem(optimizeLinksMenu, (short) 3);
    createOptimizeLinksItem(optimizeLinksMenu, (short) 4);
    createOptimizeLinksItem(optimizeLinksMenu, (short) 5);
    optimizeLinksItem = createOptimizeLinksItem(optimizeLinksMenu, (short) 0);

    DefaultMenuInfo removeInvalidMenu = new RemoveInvalidLinksMenuInfo();
    divMenu.addChild(removeInvalidMenu);
    createRemoveInvalidLinksItem(removeInvalidMenu, filterAllType);
    createRemoveInvalidLinksItem(removeInvalidMenu, (short) 1);
    createRemoveInvalidLinksItem(removeInvalidMenu, (short) 2);
    createRemoveInvalidLinksItem(removeInvalidMenu, (short) 3);
    createRemoveInvalidLinksItem(removeInvalidMenu, (short) 4);
    createRemoveInvalidLinksItem(removeInvalidMenu, (short) 5);
    removeInvalidLinksItem = createRemoveInvalidLinksItem(removeInvalidMenu, (short) 0);

    // Divide-by-arcrole has a single item with no per-type variants, because
    // executeDivideLinkByArcrole always covers every document of the taxonomy set.
    DefaultMenuItemInfo divideByArcroleItem = new DivideLinkByArcroleMenuItemInfo();
    divMenu.addChild(divideByArcroleItem);
    divideByArcroleItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info_) {
        // ツール -> リンク分割 -> arcrole単位 -> 実行を選択した時の処理
        executeDivideLinkByArcrole();
      }
    });

    // The divide-linkbase menu exists only under this flag, which is why divideLinkbaseItem may
    // stay null.
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      DefaultMenuInfo divideLinkbaseItem = new DivideLinkbaseByXLinkRoleMenuInfo();
      divMenu.addChild(divideLinkbaseItem);
      createDivideLinkbaseItem(divideLinkbaseItem, filterAllType);
      createDivideLinkbaseItem(divideLinkbaseItem, (short) 1);
      createDivideLinkbaseItem(divideLinkbaseItem, (short) 2);
      createDivideLinkbaseItem(divideLinkbaseItem, (short) 3);
      createDivideLinkbaseItem(divideLinkbaseItem, (short) 4);
      createDivideLinkbaseItem(divideLinkbaseItem, (short) 5);
      this.divideLinkbaseItem = createDivideLinkbaseItem(divideLinkbaseItem, (short) 0);
    }

    editor.getMenuManager().addMenuProvider(provider);

    // Applies the current user-link file option to the type 0 menus now; later changes arrive
    // through OPTION_FILE_CHANGED in eventOccurred.
    refreshMenuStates();
  }

  /**
   * The all-type variant uses the no-argument item constructor; other types get an id suffixed
   * with the type, so type 3 gives "menu.tool.remakeAll.3". The executor captures type, so each
   * item always runs its own filter. The returned item is ignored by every caller here.
   */
  private MenuItemInfo createRemakeAllItem(final DefaultMenuInfo parentMenu, final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeAllMenuItemInfo()
                              : new RemakeAllMenuItemInfo("menu.tool.remakeAll." + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeLinkInfo(type);
          }
        });

    return item;
  }

  /**
   * Same pattern as createRemakeAllItem, but the item runs only the locator label rebuild for its
   * type.
   */
  private MenuItemInfo createRemakeLocatorLabelItem(final DefaultMenuInfo parentMenu,
                                                    final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeLocatorLabelMenuItemInfo()
                              : new RemakeLocatorLabelMenuItemInfo("menu.tool.remakeLocatorLabel."
                                                                   + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeLocatorLabel(type);
          }
        });

    return item;
  }

  /**
   * Same pattern; the item runs only the locator title rebuild for its type.
   */
  private MenuItemInfo createRemakeLocatorTitleItem(final DefaultMenuInfo parentMenu,
                                                    final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeLocatorTitleMenuItemInfo()
                              : new RemakeLocatorTitleMenuItemInfo("menu.tool.remakeLocatorTitle."
                                                                   + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeLocatorTitle(type);
          }
        });

    return item;
  }

  /**
   * Same pattern; the item runs only the locator id rebuild. buildMenus adds it only where a
   * locator id item is wanted.
   */
  private MenuItemInfo createRemakeLocatorIdItem(final DefaultMenuInfo parentMenu,
                                                 final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeLocatorIdMenuItemInfo()
                              : new RemakeLocatorIdMenuItemInfo("menu.tool.remakeLocatorId."
                                                                   + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeLocatorId(type);
          }
        });

    return item;
  }

  /**
   * Same pattern; the item runs only the arc title rebuild for its type.
   */
  private MenuItemInfo createRemakeArcTitleItem(final DefaultMenuInfo parentMenu,
                                                final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeArcTitleMenuItemInfo()
                              : new RemakeArcTitleMenuItemInfo("menu.tool.remakeArcTitle."
                                                               + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeArcTitle(type);
          }
        });

    return item;
  }

  /**
   * Same pattern; the item runs only the XLink declaration title rebuild for its type.
   */
  private MenuItemInfo createRemakeXdTitleItem(final DefaultMenuInfo parentMenu,
                                               final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeXdTitleMenuItemInfo()
                              : new RemakeXdTitleMenuItemInfo("menu.tool.remakeXdTitle."
                                                              + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeXdTitle(type);
          }
        });

    return item;
  }

  /**
   * Same pattern; the item runs only the XLink declaration id rebuild for its type.
   */
  private MenuItemInfo createRemakeXdIdItem(final DefaultMenuInfo parentMenu,
                                            final short type) {
    DefaultMenuItemInfo item =
        type == filterAllType ? new RemakeXdIdMenuItemInfo()
                              : new RemakeXdIdMenuItemInfo("menu.tool.remakeXdId."
                                                           + type);
    parentMenu.addChild(item);

    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemakeXdId(type);
          }
        });

    return item;
  }

  /**
   * The submenu id is "menu.tool.remakeLinkInfo." plus the type, and its caption comes from
   * editorTitleKeys[type]. The type must therefore be 0 to 5; the sentinel -1 would throw
   * ArrayIndexOutOfBoundsException.
   */
  private DefaultMenuInfo createRemakeLinkInfoMenu(DefaultMenuInfo parentMenu, short type) {
    DefaultMenuInfo submenu = new DefaultMenuInfo("menu.tool.remakeLinkInfo." + type);
    submenu.setMenuString(MessageCreator.createMessage(editorTitleKeys[type]));
    parentMenu.addChild(submenu);

    return submenu;
  }

  /**
   * Unlike the rebuild items, the id is always suffixed, so the all-type item gets
   * "menu.tool.updateOrderAttr.-1". That item is captioned with the filter-all message and
   * mnemonic A; the others use their link type's title.
   */
  private DefaultMenuItemInfo createUpdateOrderAttrItem(DefaultMenuInfo parentMenu,
                                                        final short type) {
    DefaultMenuItemInfo item =
        new DefaultMenuItemInfo("menu.tool.updateOrderAttr." + type);
    if (type == filterAllType) {
      item.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
      item.setMnemonic('A');
    } else {
      item.setMenuString(MessageCreator.createMessage(editorTitleKeys[type]));
    }
    parentMenu.addChild(item);
    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            updateOrderAttr(type, null, null);
          }
        });

    return item;
  }

  /**
   * Same id and caption scheme as createUpdateOrderAttrItem, so the all-type item is
   * "menu.tool.optimizeLinks.-1". It runs executeOptimizeLinks for the captured type.
   */
  private DefaultMenuItemInfo createOptimizeLinksItem(DefaultMenuInfo parentMenu, final short type) {
    DefaultMenuItemInfo item =
        new DefaultMenuItemInfo("menu.tool.optimizeLinks." + type);
    if (type == filterAllType) {
      item.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
      item.setMnemonic('A');
    } else {
      item.setMenuString(MessageCreator.createMessage(editorTitleKeys[type]));
    }
    parentMenu.addChild(item);
    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeOptimizeLinks(type);
          }
        });

    return item;
  }

  /**
   * Same id and caption scheme; the item runs executeRemoveInvalidLinks for its type.
   */
  private DefaultMenuItemInfo createRemoveInvalidLinksItem(DefaultMenuInfo parentMenu,
                                                           final short type) {
    DefaultMenuItemInfo item =
        new DefaultMenuItemInfo("menu.tool.removeInvalidLinks." + type);
    if (type == filterAllType) {
      item.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
      item.setMnemonic('A');
    } else {
      item.setMenuString(MessageCreator.createMessage(editorTitleKeys[type]));
    }
    parentMenu.addChild(item);
    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeRemoveInvalidLinks(type);
          }
        });

    return item;
  }

  /**
   * Same id and caption scheme; the item runs executeDivideLinkbaseByXLinkRole, where a negative
   * type means every type.
   */
  private DefaultMenuItemInfo createDivideLinkbaseItem(DefaultMenuInfo parentMenu,
                                                       final short type) {
    DefaultMenuItemInfo item =
        new DefaultMenuItemInfo("menu.tool.divLbByXLinkRole." + type);
    if (type == filterAllType) {
      item.setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
      item.setMnemonic('A');
    } else {
      item.setMenuString(MessageCreator.createMessage(editorTitleKeys[type]));
    }
    parentMenu.addChild(item);
    item.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            executeDivideLinkbaseByXLinkRole(type);
          }
        });

    return item;
  }

  /**
   * All six rebuild sequences for the type go into one outer sequence run by a single
   * executeCommand call. They run in this order: labels, titles, ids, arc titles, declaration
   * titles, declaration ids. Any exception, whether thrown while building or while executing,
   * becomes an error dialog showing its message.
   */
  private void executeRemakeLinkInfo(short type) {
    try {
      String commandName = MessageCreator.createMessage("taxeditor.command.remakeLinkInfo");

      DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);
      command.addCommand(buildLocatorLabelCommand(type));
      command.addCommand(buildLocatorTitleCommand(type));
      command.addCommand(buildLocatorIdCommand(type));
      command.addCommand(buildArcTitleCommand(type));
      command.addCommand(buildXdTitleCommand(type));
      command.addCommand(buildXdIdCommand(type));

      executeCommand(command);
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(),
                                      0);
    }
  }

  /**
   * This wrapper and the five after it each build one rebuild sequence and run it on its own;
   * failures end in the same error dialog as executeRemakeLinkInfo.
   */
  private void executeRemakeLocatorLabel(short type) {
    try {
      executeCommand(buildLocatorLabelCommand(type));
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  private void executeRemakeLocatorTitle(short type) {
    try {
      executeCommand(buildLocatorTitleCommand(type));
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  private void executeRemakeLocatorId(short type) {
    try {
      executeCommand(buildLocatorIdCommand(type));
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  private void executeRemakeArcTitle(short type) {
    try {
      executeCommand(buildArcTitleCommand(type));
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  private void executeRemakeXdTitle(short type) {
    try {
      executeCommand(buildXdTitleCommand(type));
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  private void executeRemakeXdId(short type) {
    try {
      executeCommand(buildXdIdCommand(type));
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  /**
   * デフォルト値を編集します。
   * <p>
   * @return 編集した場合は真、編集しなかった場合は偽
   */

  private boolean editDefaultValues() {
    // No dialog is shown, and false is returned, when no DefaultValueOptionProvider is registered
    // or its component is not a DefaultValuePanel. updateComponent loads the model's current
    // values into the panel before it is shown.
    OptionProvider provider = findDefaultValueProvider();
    if (provider != null && provider.getComponent() instanceof DefaultValuePanel) {
      provider.updateComponent();

      DefaultValuePanel panel = (DefaultValuePanel)provider.getComponent();
      Frame parent = SwingUtils.getFrameAncestor(getParent().getComponent());
      FormValidationOKCancelDialog dialog =
          new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("taxeditor.option.defaultValueName"), panel);
      dialog.pack();
      SwingUtils.centeringComponent(parent, dialog);
      dialog.show();
      // On accept, updateOptionModel copies the panel values into the model, then a change event
      // goes out with this core as its source. eventOccurred lets such self-sourced default-value
      // events pass beyond its ignoring branch. On cancel the model is left untouched.
      if (dialog.isAccepted()) {
        provider.updateOptionModel();

        OptionModel model = provider.getOptionModel();
        getParent().getModelEventManager().dispatchModelEvent(this, model, model.getChangeEventType());

        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * デフォルト値の設定のプロバイダを検索します。
   */

  private OptionProvider findDefaultValueProvider() {
    // Returns the first DefaultValueOptionProvider among the option providers registered for
    // "editor.taxeditor", or null when there is none.
    Iterator iterator =
        getParent().getOptionManager().getOptionProvidersForEditor("editor.taxeditor");
    while (iterator.hasNext()) {
      OptionProvider provider = (OptionProvider)iterator.next();
      if (provider instanceof DefaultValueOptionProvider) {
        return provider;
      }
    }

    return null;
  }

  /**
   * order属性の設定を編集します。
   * <p>
   * @return 編集した場合は真、編集しなかった場合は偽
   */

  private boolean editOrderAttributes() {
    // The panel is preloaded with the current four values, so accepting without edits keeps them;
    // on cancel nothing is copied back. New values affect only order updates started afterwards.
    OrderIncrementAmountPanel panel = new OrderIncrementAmountPanel();
    panel.setOrderStartRel(orderStartRel);
    panel.setOrderIncRel(orderIncRel);
    panel.setOrderStartRes(orderStartRes);
    panel.setOrderIncRes(orderIncRes);

    Frame parent = SwingUtils.getFrameAncestor(getParent().getComponent());
    FormValidationOKCancelDialog dialog =
        new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("taxeditor.panel.orderAttribute"), panel);
    dialog.pack();
    SwingUtils.centeringComponent(parent, dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      orderStartRel = panel.getOrderStartRel();
      orderIncRel = panel.getOrderIncRel();
      orderStartRes = panel.getOrderStartRes();
      orderIncRes = panel.getOrderIncRes();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Entry point for both the menu items and callers that obtain this core through getFunction. A
   * non-null role limits work to that role, and a non-null anchor limits it to the subtree or
   * resources of that anchor. Sibling groups skipped because an uneditable arc would change are
   * collected in uneditableOrders, and the warning appears after the rest has run.
   */
  public void updateOrderAttr(short linkType, String role, Anchor anchor) {
    try {
      List uneditableOrders = new ArrayList();
      executeCommand(buildUpdateOrderAttrCommand(linkType, role, anchor, uneditableOrders));
      if (uneditableOrders.size() > 0) {
        MessageDialog.showMessageDialog(MessageCreator.createMessage("taxeditor.msg.uneditableOrdersNotUpdated"),
                                        2);
      }
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  /**
   * ロケータのラベルを再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildLocatorLabelCommand(short type) {
    // Shape shared by the six rebuild builders: editable schemas first, then editable linkbases of
    // types 0 to 5, each wrapped in its own model and command. Without a taxonomy set, the
    // editability target lists are used, with a null language for linkbases. The type is not used
    // to skip documents here; it goes to each command together with the user-link flag.
    String commandName = MessageCreator.createMessage("taxeditor.command.remakeLocatorLabel");
    DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    XBRLDocumentList schemas = taxonomySet != null ? taxonomySet.getAllSchemas() :
                               taxonomyEditability.getTargetSchemas();
    for (int i = 0, len = schemas.size(); i < len; ++i) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (taxonomyEditability.isEditable(schema)) {
        command.addCommand(new LocatorLabelRemakeCommand(this, new XMLSchemaModel(schema), defaultValueModel, type,
                                                         isUserLinkEditEnabled()));
      }
    }

    for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
      XBRLDocumentList linkbases = taxonomySet != null ? taxonomySet.getAllLinkbases(linkbaseType) :
                                   taxonomyEditability.getTargetLinkbases(linkbaseType, null);
      for (int i = 0, len = linkbases.size(); i < len; ++i) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        if (taxonomyEditability.isEditable(linkbase)) {
          command.addCommand(new LocatorLabelRemakeCommand(this, new LinkbaseModel(linkbase), defaultValueModel, type,
                                                           isUserLinkEditEnabled()));
        }
      }
    }

    return command;
  }

  /**
   * ロケータのタイトルを再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildLocatorTitleCommand(short type) {
    // Same document walk as buildLocatorLabelCommand, adding one locator title command per
    // editable schema or linkbase.
    String commandName = MessageCreator.createMessage("taxeditor.command.remakeLocatorTitle");
    DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    XBRLDocumentList schemas = taxonomySet != null ? taxonomySet.getAllSchemas() :
                               taxonomyEditability.getTargetSchemas();
    for (int i = 0, len = schemas.size(); i < len; ++i) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (taxonomyEditability.isEditable(schema)) {
        command.addCommand(new LocatorTitleRemakeCommand(this, new XMLSchemaModel(schema), defaultValueModel, type,
                                                         isUserLinkEditEnabled()));
      }
    }

    for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
      XBRLDocumentList linkbases = taxonomySet != null ? taxonomySet.getAllLinkbases(linkbaseType) :
                                   taxonomyEditability.getTargetLinkbases(linkbaseType, null);
      for (int i = 0, len = linkbases.size(); i < len; ++i) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        if (taxonomyEditability.isEditable(linkbase)) {
          command.addCommand(new LocatorTitleRemakeCommand(this, new LinkbaseModel(linkbase), defaultValueModel, type,
                                                           isUserLinkEditEnabled()));
        }
      }
    }

    return command;
  }

  /**
   * ロケータのIDを再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildLocatorIdCommand(short type) {
    // Same document walk, adding one locator id command per editable schema or linkbase.
    String commandName = MessageCreator.createMessage("taxeditor.command.remakeLocatorId");
    DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    XBRLDocumentList schemas = taxonomySet != null ? taxonomySet.getAllSchemas() :
                               taxonomyEditability.getTargetSchemas();
    for (int i = 0, len = schemas.size(); i < len; ++i) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (taxonomyEditability.isEditable(schema)) {
        command.addCommand(new LocatorIdRemakeCommand(this, new XMLSchemaModel(schema), defaultValueModel, type,
                                                      isUserLinkEditEnabled()));
      }
    }

    for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
      XBRLDocumentList linkbases = taxonomySet != null ? taxonomySet.getAllLinkbases(linkbaseType) :
                                   taxonomyEditability.getTargetLinkbases(linkbaseType, null);
      for (int i = 0, len = linkbases.size(); i < len; ++i) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        if (taxonomyEditability.isEditable(linkbase)) {
          command.addCommand(new LocatorIdRemakeCommand(this, new LinkbaseModel(linkbase), defaultValueModel, type,
                                                        isUserLinkEditEnabled()));
        }
      }
    }

    return command;
  }

  /**
   * アークのタイトルを再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildArcTitleCommand(short type) {
    // Same document walk, adding one arc title command per editable schema or linkbase.
    String commandName = MessageCreator.createMessage("taxeditor.command.remakeArcTitle");
    DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    XBRLDocumentList schemas = taxonomySet != null ? taxonomySet.getAllSchemas() :
                               taxonomyEditability.getTargetSchemas();
    for (int i = 0, len = schemas.size(); i < len; ++i) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (taxonomyEditability.isEditable(schema)) {
        command.addCommand(new ArcTitleRemakeCommand(this, new XMLSchemaModel(schema), defaultValueModel, type,
                                                     isUserLinkEditEnabled()));
      }
    }

    for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
      XBRLDocumentList linkbases = taxonomySet != null ? taxonomySet.getAllLinkbases(linkbaseType) :
                                   taxonomyEditability.getTargetLinkbases(linkbaseType, null);
      for (int i = 0, len = linkbases.size(); i < len; ++i) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        if (taxonomyEditability.isEditable(linkbase)) {
          command.addCommand(new ArcTitleRemakeCommand(this, new LinkbaseModel(linkbase), defaultValueModel, type,
                                                       isUserLinkEditEnabled()));
        }
      }
    }

    return command;
  }

  /**
   * XLinkDeclのタイトルを再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildXdTitleCommand(short type) {
    // Same document walk, adding one XLink declaration title command per editable schema or
    // linkbase.
    String commandName = MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclTitle");
    DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    XBRLDocumentList schemas = taxonomySet != null ? taxonomySet.getAllSchemas() :
                               taxonomyEditability.getTargetSchemas();
    for (int i = 0, len = schemas.size(); i < len; ++i) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (taxonomyEditability.isEditable(schema)) {
        command.addCommand(new XdTitleRemakeCommand(this, new XMLSchemaModel(schema), defaultValueModel, type,
                                                    isUserLinkEditEnabled()));
      }
    }

    for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
      XBRLDocumentList linkbases = taxonomySet != null ? taxonomySet.getAllLinkbases(linkbaseType) :
                                   taxonomyEditability.getTargetLinkbases(linkbaseType, null);
      for (int i = 0, len = linkbases.size(); i < len; ++i) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        if (taxonomyEditability.isEditable(linkbase)) {
          command.addCommand(new XdTitleRemakeCommand(this, new LinkbaseModel(linkbase), defaultValueModel, type,
                                                      isUserLinkEditEnabled()));
        }
      }
    }

    return command;
  }

  /**
   * XLinkDeclのIDを再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildXdIdCommand(short type) {
    // Same document walk, adding one XLink declaration id command per editable schema or linkbase.
    String commandName = MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclId");
    DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    XBRLDocumentList schemas = taxonomySet != null ? taxonomySet.getAllSchemas() :
                               taxonomyEditability.getTargetSchemas();
    for (int i = 0, len = schemas.size(); i < len; ++i) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (taxonomyEditability.isEditable(schema)) {
        command.addCommand(new XdIdRemakeCommand(this, new XMLSchemaModel(schema), defaultValueModel, type,
                                                 isUserLinkEditEnabled()));
      }
    }

    for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
      XBRLDocumentList linkbases = taxonomySet != null ? taxonomySet.getAllLinkbases(linkbaseType) :
                                   taxonomyEditability.getTargetLinkbases(linkbaseType, null);
      for (int i = 0, len = linkbases.size(); i < len; ++i) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        if (taxonomyEditability.isEditable(linkbase)) {
          command.addCommand(new XdIdRemakeCommand(this, new LinkbaseModel(linkbase), defaultValueModel, type,
                                                   isUserLinkEditEnabled()));
        }
      }
    }

    return command;
  }

  /**
   * order属性を再構築するコマンドを作成します。
   */

  private DefaultSequenceCommand buildUpdateOrderAttrCommand(short type, String role,
                                                             Anchor anchor, List uneditableOrders) {
    // Returns an empty sequence when no taxonomy set is loaded. Types run from getLinkTypeStart to
    // 5, and a negative type matches all of them. Types up to 3 are treated as relation links
    // walked down from their roots; types 4 and 5 are treated as resource links listed per anchor.
    String commandName = MessageCreator.createMessage("taxeditor.command.updateOrderAttr");
    ExtendedSequenceCommand command = new ExtendedSequenceCommand(this, commandName);

    if (taxonomySet != null) {
      RoleExtractor roleExtractor = new RoleExtractor();
      for (short linkbaseType = getLinkTypeStart(); linkbaseType <= 5; ++linkbaseType) {
        if (type < 0 || linkbaseType == type) {
          // Roles are extracted per type, and each role then selects which root relation links or
          // resources are renumbered.
          roleExtractor.loadXLinkRoles(taxonomySet, linkbaseType);
          List roles = roleExtractor.getXLinkRoles(linkbaseType);

          if (linkbaseType <= 3) {
            // The root map is built with FILTER_ORDERING, and collectOrderCommands reads children
            // from this same map, so renumbering follows the map's view of each parent's children.
            RelationLinkMap rootRelationLinksMap =
                XWandUtils.getRootRelationLinksMap(taxonomySet, linkbaseType,
                                                   RelationLink.FILTER_ORDERING, null);

            for (int i = 0, len = roles.size(); i < len; ++i) {
              final String targetRole = (String)roles.get(i);
              if (role == null || targetRole.equals(role)) {
                LinkList rootRelationLinks = rootRelationLinksMap.getRootRelationLinks(targetRole);
                // The processed set is fresh for each role but shared by all roots of that role. A
                // link reached from two roots is therefore renumbered once, and cycles end.
                final Set processed = new HashSet();
                for (int j = 0, count = rootRelationLinks.size(); j < count; ++j) {
                  RelationLink rootLink = (RelationLink)rootRelationLinks.get(j);
                  collectOrderCommands(rootRelationLinksMap, targetRole, rootLink, anchor,
                                       command, uneditableOrders, processed);
                }
              }
            }
          } else {
            // For resource types, every anchor is visited for each matching role;
            // collectResourceOrderCommands then filters by the requested anchor.
            ResourceLink resLink = taxonomySet.getResourceLink(linkbaseType);
            AnchorList anchors = resLink.getAnchors();

            for (int i = 0, len = roles.size(); i < len; ++i) {
              String targetRole = (String)roles.get(i);
              if (role == null || targetRole.equals(role)) {
                for (int j = 0, count = anchors.size(); j < count; ++j) {
                  collectResourceOrderCommands(resLink, targetRole, anchors.get(j), anchor, command,
                                               uneditableOrders);
                }
              }
            }
          }
        }
      }
    }

    return command;
  }

  /**
   * Depth-first walk. When anchor is null, or parentLink's anchor is that same object, the
   * children of parentLink are renumbered and anchor becomes null for the descendants. Example: if
   * anchor A sits two levels down, the children of the root and of the level-one links keep their
   * orders, while A's children and everything beneath them are renumbered.
   */
  private void collectOrderCommands(final RelationLinkMap rootRelationLinksMap, final String role,
                                    RelationLink parentLink, Anchor anchor,
                                    DefaultSequenceCommand command, List uneditableOrders,
                                    final Set processed) {
    // The visited check comes first, so a link that is shared or part of a cycle neither recurses
    // forever nor gets renumbered twice.
    if (processed.contains(parentLink)) {
      return;
    }
    processed.add(parentLink);

    // Children come from the role-specific map, so arcs of other roles under the same parent are
    // not renumbered.
    LinkModelList children = rootRelationLinksMap.getChildModels(role, parentLink);

    if (anchor == null || parentLink.getAnchor() == anchor) {
      anchor = null;
      addOrderCommands(children, orderStartRel, orderIncRel, command, uneditableOrders);
    }

    // Every child is visited whether or not this level matched, because the requested anchor may
    // lie deeper in the tree.
    for (int i = 0, len = children.size(); i < len; ++i) {
      RelationLinkModel childModel = (RelationLinkModel)children.get(i);
      collectOrderCommands(rootRelationLinksMap, role, childModel.getChildRelationLink(),
                           anchor, command, uneditableOrders, processed);
    }
  }

  /**
   * Renumbers the resources of one anchor and role with the resource start and increment. A null
   * targetAnchor accepts every anchor; otherwise anchors are matched by identity.
   */
  private void collectResourceOrderCommands(ResourceLink resLink, String role, Anchor anchor,
                                            Anchor targetAnchor, DefaultSequenceCommand command,
                                            List uneditableOrders) {
    if (targetAnchor == null || anchor == targetAnchor) {
      addOrderCommands(resLink.getResourceModels(anchor, ResourceLink.FILTER_ORDERING, role, null),
                       orderStartRes, orderIncRes, command, uneditableOrders);
    }
  }

  /**
   * order属性を指定の数量ごとに再構築するコマンドを追加します。
   */

  private void addOrderCommands(final LinkModelList linkModels, BigDecimal orderStart,
                                final BigDecimal orderInc, DefaultSequenceCommand command,
                                List uneditableOrders) {
    // Each slot holds a child's own arc plus its equivalent arcs; every arc in a slot receives the
    // same target order.
    LinkInformationList[] informations = new LinkInformationList[linkModels.size()];
    for (int i = 0, len = linkModels.size(); i < len; ++i) {
      informations[i] = linkModels.get(i).getEquivalentAndSelfLinkInformationList();
    }

    // 編集できないorderがあれば何もしない
    for (int i = 0, len = informations.length; i < len; ++i) {
      // Example with start 1 and increment 1 for three slots: targets are 1, 2 and 3. If any slot
      // holds an arc that would change but is not editable, the group gets no commands at all, and
      // only that first owner is recorded.
      BigDecimal targetOrder = orderStart.add(orderInc.multiply(BigDecimal.valueOf((long)i)));
      if (hasUneditableOrder(informations[i], targetOrder, uneditableOrders)) {
        return;
      }
    }

    // The same formula as the check pass, so the written orders match the targets that were
    // validated.
    for (int i = 0, len = informations.length; i < len; ++i) {
      BigDecimal targetOrder = orderStart.add(orderInc.multiply(BigDecimal.valueOf((long)i)));
      addArcOrderCommands(informations[i], targetOrder, command);
    }
  }

  /**
   * An arc is a problem only if its order differs from the target and editability forbids changing
   * it; an uneditable arc already at its target is fine. The comparison is on doubles, so a target
   * of 2 matches a stored 2.0.
   */
  private boolean hasUneditableOrder(LinkInformationList siblings, BigDecimal targetOrder,
                                     List uneditableOrders) {
    for (int i = 0, len = siblings.size(); i < len; ++i) {
      LinkInformation info = siblings.get(i);
      Arc arc = info.getArc();

      if (arc.getOrder() != targetOrder.doubleValue() && !taxonomyEditability.isEditable(arc)) {
        uneditableOrders.add(info.getOwnerLinkModel());
        return true;
      }
    }

    return false;
  }

  /**
   * Adds an ArcOrderEditCommand only for arcs not already at the target, so a group already
   * numbered 1, 2, 3 adds nothing.
   */
  private void addArcOrderCommands(LinkInformationList siblings, BigDecimal targetOrder,
                                   DefaultSequenceCommand command) {
    for (int i = 0, len = siblings.size(); i < len; ++i) {
      LinkInformation info = siblings.get(i);
      Arc arc = info.getArc();

      if (arc.getOrder() != targetOrder.doubleValue()) {
        ArcModel arcModel = new ArcModel(LinkModel.createLinkModel(info.getOwnerLinkModel()), info, arc);
        command.addCommand(new ArcOrderEditCommand(this, arcModel, targetOrder.doubleValue()));
      }
    }
  }

  /**
   * Relation types from getLinkTypeStart to 3 and resource types 4 and 5 are gathered into one
   * sequence; types 4 and 5 are included whatever getLinkTypeStart returns. The message chosen
   * depends on whether executeCommand reports that it ran the sequence.
   */
  private void executeOptimizeLinks(short type) {
    if (taxonomySet == null) {
      return;
    }

    String commandName = MessageCreator.createMessage("taxeditor.command.optimizeLinks");
    DefaultSequenceCommand command = new DefaultSequenceCommand(this, commandName);

    try {
      // Collect relations
      for (short linkbaseType = getLinkTypeStart(); linkbaseType <= 3; ++linkbaseType) {
        if (type < 0 || linkbaseType == type) {
          // Fresh processed set per type, shared by all its roots so that common subtrees are
          // visited once.
          final Set processed = new HashSet();
          LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(taxonomySet, linkbaseType);
          for (int i = 0, len = rootRelationLinks.size(); i < len; ++i) {
            collectOptimizeCommands(command, (RelationLink)rootRelationLinks.get(i), processed);
          }
        }
      }

      // Collect resources
      for (short linkbaseType = 4; linkbaseType <= 5; ++linkbaseType) {
        if (type < 0 || linkbaseType == type) {
          collectResourceOptimizeCommands(command, taxonomySet.getResourceLink(linkbaseType));
        }
      }

      if (executeCommand(command)) {
        MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.optimizeLinks"), 1);
      } else {
        MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.optimizeNoLinks"), 1);
      }
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  /**
   * For each child model, all editable equivalent informations other than its own are removed. If
   * every other one was removed and its own is prohibited and editable, that is removed too.
   * Example: own plus two equivalents, both editable, gives removed = 2 = 3 − 1, so a prohibited
   * own information goes as well. A lone prohibited information, with size 1 and removed 0, is
   * also removed.
   */
  private void collectOptimizeCommands(DefaultSequenceCommand command, RelationLink parentLink, Set processed) {
    if (processed.contains(parentLink)) {
      return;
    }

    processed.add(parentLink);

    LinkModelList children = parentLink.getChildModels(null, null, null);
    for (int i = 0, cl = children.size(); i < cl; ++i) {
      int removed = 0;
      RelationLinkModel childModel = (RelationLinkModel)children.get(i);
      RelationLink childParentLink = childModel.getParentRelationLink();
      RelationLink childLink = childModel.getChildRelationLink();
      // Recursion into the child's subtree comes before the child's own equivalents are examined.
      collectOptimizeCommands(command, childLink, processed);

      LinkInformation thisInfo = childModel.getLinkInformation();
      LinkInformationList informations = childModel.getEquivalentAndSelfLinkInformationList();
      for (int j = 0, jl = informations.size(); j < jl; ++j) {
        LinkInformation info = informations.get(j);
        // Informations with a null owner model are neither removed nor counted, so they keep a
        // prohibited own information in place.
        if (info != thisInfo && info.getOwnerLinkModel() != null && taxonomyEditability.isEditable(info)) {
          command.addCommand(new RelationLinkRemoveCommand(this, childParentLink, childLink, info));
          ++removed;
        }
      }

      // この関係は不要と思われるので削除
      if (removed == informations.size() - 1 && TaxonomyUtils.isProhibited(thisInfo) && taxonomyEditability.isEditable(thisInfo)) {
        command.addCommand(new RelationLinkRemoveCommand(this, childParentLink, childLink, thisInfo));
      }
    }
  }

  /**
   * Two passes run for each anchor. The first mirrors collectOptimizeCommands for equivalent and
   * prohibited informations. The second removes duplicates among the non-prohibited resources.
   */
  private void collectResourceOptimizeCommands(DefaultSequenceCommand command, ResourceLink resLink) {
    AnchorList anchors = resLink.getAnchors();
    for (int k = 0, kl = anchors.size(); k < kl; ++k) {
      Anchor anchor = anchors.get(k);
      LinkModelList children = resLink.getResourceModels(anchor, null, null, null);
      for (int i = 0, cl = children.size(); i < cl; ++i) {
        int removed = 0;
        ResourceLinkModel childModel = (ResourceLinkModel)children.get(i);
        Resource resource = childModel.getResource();
        LinkInformation thisInfo = childModel.getLinkInformation();
        LinkInformationList informations = childModel.getEquivalentAndSelfLinkInformationList();
        for (int j = 0, jl = informations.size(); j < jl; ++j) {
          LinkInformation info = informations.get(j);
          if (info != thisInfo && info.getOwnerLinkModel() != null && taxonomyEditability.isEditable(info)) {
            command.addCommand(new ResourceRemoveCommand(this, resLink, anchor, resource, info));
            ++removed;
          }
        }

        // 同等のリンクをすべて削除し、残りが禁止されたリンクならこれも削除
        if (removed == informations.size() - 1 && TaxonomyUtils.isProhibited(thisInfo) && taxonomyEditability.isEditable(thisInfo)) {
          command.addCommand(new ResourceRemoveCommand(this, resLink, anchor, resource, thisInfo));
        }
      }

      // Non-prohibited resource models are grouped by ResourceModelInfo, so models whose keys are
      // equal under that class's equals and hashCode count as duplicates.
      Map modelMap = new HashMap();
      for (int i = 0, cl = children.size(); i < cl; ++i) {
        ResourceLinkModel childModel = (ResourceLinkModel)children.get(i);
        if (!TaxonomyUtils.isProhibited(childModel.getLinkInformation())) {
          ResourceModelInfo key = new ResourceModelInfo(childModel);
          List modelList = (List)modelMap.get(key);
          if (modelList == null) {
            modelList = new ArrayList();
            modelMap.put(key, modelList);
          }
          modelList.add(childModel);
        }
      }

      for (Iterator keyEnum = modelMap.entrySet().iterator(); keyEnum.hasNext();) {
        Map.Entry entry = (Map.Entry)keyEnum.next();
        ResourceModelInfo key = (ResourceModelInfo)entry.getKey();
        List modelList = (List)entry.getValue();

        // The survivor is the first model in the group that has equivalents or is not editable; if
        // there is none, it is key.getModel(). Every other model with a single editable
        // information is then removed, while models with equivalents or uneditable ones stay.
        ResourceLinkModel keep = key.getModel();
        for (int j = 0, jl = modelList.size(); j < jl; ++j) {
          ResourceLinkModel childModel = (ResourceLinkModel)modelList.get(j);
          LinkInformation info = childModel.getLinkInformation();
          if (childModel.getEquivalentAndSelfLinkInformationList().size() > 1
           || !taxonomyEditability.isEditable(info)) {
            keep = childModel;
            break;
          }
        }

        for (int j = 0, jl = modelList.size(); j < jl; ++j) {
          ResourceLinkModel childModel = (ResourceLinkModel)modelList.get(j);
          Resource resource = childModel.getResource();
          LinkInformation info = childModel.getLinkInformation();
          LinkInformationList informations = childModel.getEquivalentAndSelfLinkInformationList();
          if (childModel != keep && informations.size() == 1 && taxonomyEditability.isEditable(info)) {
            command.addCommand(new ResourceRemoveCommand(this, resLink, anchor, resource, info));
          }
        }
      }
    }
  }

  /**
   * Same structure as executeOptimizeLinks: relation types up to 3 walked from their roots, then
   * resource types 4 and 5, all in one sequence, with the message chosen by executeCommand's
   * result.
   */
  private void executeRemoveInvalidLinks(short type) {
    if (taxonomySet == null) {
      return;
    }

    String commandName = MessageCreator.createMessage("taxeditor.command.removeInvalidLinks");
    DefaultSequenceCommand command = new DefaultSequenceCommand(this, commandName);

    try {
      // Collect relations
      for (short linkbaseType = getLinkTypeStart(); linkbaseType <= 3; ++linkbaseType) {
        if (type < 0 || linkbaseType == type) {
          final Set processed = new HashSet();
          LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(taxonomySet, linkbaseType);
          for (int i = 0, len = rootRelationLinks.size(); i < len; ++i) {
            collectRemoveInvalidCommands(command, (RelationLink)rootRelationLinks.get(i), processed);
          }
        }
      }

      // Collect resources
      for (short linkbaseType = 4; linkbaseType <= 5; ++linkbaseType) {
        if (type < 0 || linkbaseType == type) {
          collectResourceInvalidCommands(command, taxonomySet.getResourceLink(linkbaseType));
        }
      }

      if (executeCommand(command)) {
        MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.removeInvalidLinks"), 1);
      } else {
        MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.removeNoInvalidLinks"), 1);
      }
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  /**
   * Unlike optimizing, every information of the child, including its own, is tested. It is removed
   * when its owner model is invalid and it is editable. As in optimizing, the child's subtree is
   * handled first.
   */
  private void collectRemoveInvalidCommands(DefaultSequenceCommand command, RelationLink parentLink, Set processed) {
    if (processed.contains(parentLink)) {
      return;
    }

    processed.add(parentLink);

    LinkModelList children = parentLink.getChildModels(null, null, null);
    for (int i = 0, cl = children.size(); i < cl; ++i) {
      int removed = 0;
      RelationLinkModel childModel = (RelationLinkModel)children.get(i);
      RelationLink childParentLink = childModel.getParentRelationLink();
      RelationLink childLink = childModel.getChildRelationLink();
      collectRemoveInvalidCommands(command, childLink, processed);

      LinkInformationList informations = childModel.getEquivalentAndSelfLinkInformationList();
      for (int j = 0, jl = informations.size(); j < jl; ++j) {
        LinkInformation info = informations.get(j);
        if (info.getOwnerLinkModel() != null && isRelationLinkInvalid((RelationLinkModel)info.getOwnerLinkModel()) && taxonomyEditability.isEditable(info)) {
          command.addCommand(new RelationLinkRemoveCommand(this, childParentLink, childLink, info));
          ++removed;
        }
      }
    }
  }

  /**
   * Validity rules by link type, on the element declarations at both ends. Type 1 needs an item or
   * tuple at each end. Type 2 additionally needs numeric items for summation-item arcs. Type 3
   * needs items for general-special and essence-alias arcs and tuples for similar-tuples arcs.
   * Every other type is always valid here.
   */
  private boolean isRelationLinkInvalid(RelationLinkModel linkModel) {
    short type = linkModel.getLink().getLinkType();
    String arcrole = linkModel.getLinkInformation().getArc().getArcrole();
    ElementDecl parentElem = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
    ElementDecl childElem = (ElementDecl)linkModel.getChildRelationLink().getAnchor();

    switch (type) {
    case 1:
      if (XBRLStringManager.isArcroleParentChild(arcrole))  {
        if (!(parentElem.isItemDecl()  || parentElem.isTupleDecl()) || !(childElem.isItemDecl()  || childElem.isTupleDecl())) {
          return true;
        }
      }
      // The item-or-tuple test applies to every arc of types 1 to 3. The arcrole-specific tests
      // above only add stricter conditions for their arcroles.
      if (!(parentElem.isItemDecl()  || parentElem.isTupleDecl()) || !(childElem.isItemDecl()  || childElem.isTupleDecl())) {
        return true;
      }
      break;
    case 2:
      if (XBRLStringManager.isArcroleSummationItem(arcrole)) {
        if (!parentElem.isNumericItemDecl() || !childElem.isNumericItemDecl()) {
          return true;
        }
      }
      if (!(parentElem.isItemDecl()  || parentElem.isTupleDecl()) || !(childElem.isItemDecl()  || childElem.isTupleDecl())) {
        return true;
      }
      break;
    case 3:
      if (XBRLStringManager.isArcroleGeneralSpecial(arcrole) || XBRLStringManager.isArcroleEssenceAlias(arcrole)) {
        if (!parentElem.isItemDecl() || !childElem.isItemDecl()) {
          return true;
        }
      }
      if (XBRLStringManager.isArcroleSimilarTuples(arcrole)) {
        if (!parentElem.isTupleDecl() || !childElem.isTupleDecl()) {
          return true;
        }
      }
      if (!(parentElem.isItemDecl()  || parentElem.isTupleDecl()) || !(childElem.isItemDecl()  || childElem.isTupleDecl())) {
        return true;
      }
      break;
    }

    return false;
  }

  /**
   * An information with an owner is removed, if editable, in two cases. One is when it is not
   * first in its equivalent list and its arc use is not "prohibited"; the other is when its
   * resource link is invalid. Example: for the list [first, second, third prohibited], the second
   * is removed; the first and the third stay unless their link is invalid.
   */
  private void collectResourceInvalidCommands(DefaultSequenceCommand command, ResourceLink resLink) {
    AnchorList anchors = resLink.getAnchors();
    for (int k = 0, kl = anchors.size(); k < kl; ++k) {
      Anchor anchor = anchors.get(k);
      LinkModelList children = resLink.getResourceModels(anchor, null, null, null);
      for (int i = 0, cl = children.size(); i < cl; ++i) {
        int removed = 0;
        ResourceLinkModel childModel = (ResourceLinkModel)children.get(i);
        Resource resource = childModel.getResource();

        LinkInformationList informations = childModel.getEquivalentAndSelfLinkInformationList();
        for (int j = 0, jl = informations.size(); j < jl; ++j) {
          LinkInformation info = informations.get(j);
          if (info.getOwnerLinkModel() != null) {
            if ((j > 0 && !"prohibited".equals(info.getArc().getUse())) || isResourceLinkInvalid((ResourceLinkModel)info.getOwnerLinkModel())) {
              if (taxonomyEditability.isEditable(info)) {
                command.addCommand(new ResourceRemoveCommand(this, resLink, anchor, resource, info));
                ++removed;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Resource links of types 4 and 5 are invalid when their anchor declaration is neither an item
   * nor a tuple; other types always pass.
   */
  private boolean isResourceLinkInvalid(ResourceLinkModel linkModel) {
    short type = linkModel.getLink().getLinkType();
    ElementDecl anchor = (ElementDecl)linkModel.getAnchor();

    switch (type) {
    case 4:
    case 5:
      if (!(anchor.isItemDecl()  || anchor.isTupleDecl())) {
        return true;
      }
    }

    return false;
  }

  /**
   * リンク分割(arcrole単位)を実行します。
   */

  private void executeDivideLinkByArcrole() {
    // No link-type filter applies here: every document from XWandUtils.getAllDocuments is offered,
    // and non-editable ones are skipped in collectDivideArcroleCommands.
    if (taxonomySet == null) {
      return;
    }

    String commandName = MessageCreator.createMessage("taxeditor.command.divLinkByArcrole");
    DefaultSequenceCommand command = new DefaultSequenceCommand(this, commandName);

    try {
      XBRLDocumentList documents = XWandUtils.getAllDocuments(taxonomySet);

      for (int i = 0, len = documents.size(); i < len; ++i) {
        collectDivideArcroleCommands(command, documents.get(i));
      }

      if (executeCommand(command)) {
        MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.divLinkByArcrole"), 1);
      } else {
        MessageDialog.showMessageDialog(getParent().getComponent(), MessageCreator.createMessage("taxeditor.msg.divNoLinkByArcrole"), 1);
      }
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), 0);
    }
  }

  /**
   * Within each role, existing declarations are reused in document order, one per distinct arcrole
   * in first-seen order. Extra arcroles get new declarations, and unused declarations are removed.
   * Example: role R with D0, D1 and D2 and arcroles a then b sends a to D0 and b to D1, and D2 is
   * removed. With only D0 and D1 and arcroles a, b and c, c gets a new declaration.
   */
  private void collectDivideArcroleCommands(DefaultSequenceCommand command, XBRLDocument document) {
    if (!taxonomyEditability.isEditable(document)) {
      return;
    }

    Map roleMap = groupXLinkDeclsByRole(document);
    for (Iterator roleEnum = roleMap.entrySet().iterator(); roleEnum.hasNext();) {
      Map.Entry entry = (Map.Entry)roleEnum.next();
      String role = (String)entry.getKey();
      XLinkDeclList roleXdecls = (XLinkDeclList)entry.getValue();
      Map arcroleMap = new HashMap();

      // The count is fixed before the loop, and new declarations are never appended to roleXdecls.
      // While fewer arcroles than declarations are mapped, slot arcroleMap.size() is reused; after
      // that, a declaration is created.
      int count = roleXdecls.size();
      for (int i = 0, len = roleXdecls.size(); i < len; ++i) {
        XLinkDecl roleXdecl = roleXdecls.get(i);
        LinkInformationList informations = roleXdecl.getLinkInformationList();

        for (int j = 0, jl = informations.size(); j < jl; ++j) {
          LinkInformation info = informations.get(j);
          String arcrole = info.getArc().getArcrole();
          XLinkDecl destDecl = (XLinkDecl)arcroleMap.get(arcrole);

          if (destDecl == null) {
            if (arcroleMap.size() < count) {
              destDecl = roleXdecls.get(arcroleMap.size());
            } else {
              // A new declaration copies role, role-specified flag, title and language. For a
              // UserXLinkDecl it also copies namespace, local name and base URI. It is created now
              // but only added to the document by the queued XLinkDeclAddCommand.
              if (roleXdecl instanceof UserXLinkDecl) {
                destDecl = document.createUserXLinkDecl(((UserXLinkDecl)roleXdecl).getNamespaceURI(), ((UserXLinkDecl)roleXdecl).getLocalName());
                ((UserXLinkDecl)destDecl).setBaseURI(((UserXLinkDecl)roleXdecl).getBaseURI());
              } else {
                destDecl = document.createXLinkDecl();
              }
              destDecl.setRole(role);
              destDecl.setRoleSpecified(roleXdecl.isRoleSpecified());
              destDecl.setTitle(roleXdecl.getTitle());
              destDecl.setLanguage(roleXdecl.getLanguage());
              command.addCommand(new XLinkDeclAddCommand(this, new XBRLDocumentModel(document), new XLinkDeclModel(null, null, destDecl), new XLinkDeclModel(null, null, null)));
            }
            arcroleMap.put(arcrole, destDecl);
          }

          // Informations already in their target declaration get no commands; all others are moved
          // by a remove-then-add pair.
          if (destDecl != roleXdecl) {
            addDivideCommands(command, destDecl, info);
          }
        }
      }

      // 余剰のXLinkDeclを削除
      for (int i = arcroleMap.size(), len = roleXdecls.size(); i < len; ++i) {
        // Declarations from index arcroleMap.size() onward never became a destination, so every
        // information they held has already been queued to move elsewhere.
        XLinkDecl xdecl = (XLinkDecl)roleXdecls.get(i);
        command.addCommand(new XLinkDeclRemoveCommand(this, new XBRLDocumentModel(document), new XLinkDeclModel(null, null, xdecl)));
      }
    }
  }

  /**
   * LinkedHashMap keeps roles in first-appearance order, and each list keeps the document order of
   * its declarations. collectDivideArcroleCommands relies on this when it reuses declarations by
   * index.
   */
  private Map groupXLinkDeclsByRole(XBRLDocument linkSource) {
    Map roleMap = new LinkedHashMap();
    XLinkDeclList roleXdecls = linkSource.getXLinkDecls();
    for (int i = 0, len = roleXdecls.size(); i < len; ++i) {
      XLinkDecl xdecl = roleXdecls.get(i);
      String role = xdecl.getRole();
      XLinkDeclListImpl roleKeepList = (XLinkDeclListImpl)roleMap.get(role);

      if (roleKeepList == null) {
        roleKeepList = new XLinkDeclListImpl();
        roleMap.put(role, roleKeepList);
      }

      roleKeepList.add(xdecl);
    }

    return roleMap;
  }

  /**
   * Only relation and resource owner models produce commands; an information with any other owner
   * kind stays where it is.
   */
  private void addDivideCommands(DefaultSequenceCommand command, XLinkDecl destDecl, LinkInformation info) {
    com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = info.getOwnerLinkModel();
    if (linkModel instanceof RelationLinkModel) {
      addRelationDivideCommands(command, destDecl, (RelationLinkModel)linkModel);
    } else if (linkModel instanceof ResourceLinkModel) {
      addResourceDivideCommands(command, destDecl, (ResourceLinkModel)linkModel);
    }
  }

  /**
   * Removal is queued before the addition of a clone bound to destDecl. Both commands share one
   * LinkModel and the same parent and child links, so the relation keeps its endpoints and changes
   * only its declaration.
   */
  private void addRelationDivideCommands(DefaultSequenceCommand command, XLinkDecl destDecl, RelationLinkModel linkModel) {
    RelationLink parentLink = linkModel.getParentRelationLink();
    RelationLink childLink = linkModel.getChildRelationLink();
    LinkInformation info = linkModel.getLinkInformation();

    LinkModel ownerModel = LinkModel.createLinkModel(linkModel);

    command.addCommand(new LinkInfoRemoveCommand(this, new LinkInformationModel(ownerModel, info), parentLink, childLink));
    LinkInformation newInfo = info.clone(destDecl);

    command.addCommand(new LinkInfoAddCommand(this, new LinkInformationModel(ownerModel, newInfo), new LinkInformationModel(ownerModel, null), parentLink, childLink, true));
  }

  /**
   * Resource counterpart of addRelationDivideCommands: removal, then re-addition of a clone bound
   * to destDecl under the same resource link, anchor and resource.
   */
  private void addResourceDivideCommands(DefaultSequenceCommand command, XLinkDecl destDecl, ResourceLinkModel linkModel) {
    ResourceLink resLink = linkModel.getResourceLink();
    Anchor anchor = linkModel.getAnchor();
    Resource resource = linkModel.getResource();
    LinkInformation info = linkModel.getLinkInformation();

    LinkModel ownerModel = LinkModel.createLinkModel(linkModel);

    command.addCommand(new LinkInfoRemoveCommand(this, new LinkInformationModel(ownerModel, info), resLink, anchor, resource));
    LinkInformation newInfo = info.clone(destDecl);

    command.addCommand(new LinkInfoAddCommand(this, new LinkInformationModel(ownerModel, newInfo), new LinkInformationModel(ownerModel, null), resLink, anchor, resource, true));
  }

  /**
   * A non-negative type replaces the placeholder sequence with divLb_sub's result. The success
   * message appears once executeCommand returns, whatever it returns. An empty sequence shows the
   * no-work message without executing anything.
   */
  private void executeDivideLinkbaseByXLinkRole(short type) {
    DefaultSequenceCommand command = new DefaultSequenceCommand(this,
             MessageCreator.createMessage("taxeditor.command.divLbByXLinkRole"));

    // コマンドを作成します。
    if (type >= 0) {
      // 指定の種類だけ分割する場合
      command = divLb_sub(type);
    } else {
      // 全種類を分割する場合
      for (short i = getLinkTypeStart(); i <= 5; i++) {
        // Empty per-type sequences are dropped, so the outer isEmpty test reflects real work
        // across all types.
        DefaultSequenceCommand oneCommand = divLb_sub(i);
        if (!oneCommand.isEmpty()) {
          command.addCommand(oneCommand);
        }
      }
    }


    // コマンドの実行
    if (!command.isEmpty()) {
      try{
        executeCommand(command);

        MessageDialog.showMessageDialog(getParent().getComponent(),
            MessageCreator.createMessage("taxeditor.msg.divLblByXLinkRole"),
            1);
      } catch (Exception e) {
        MessageDialog.showMessageDialog(getParent().getComponent(),
            e.getMessage(), 0);
      }
    } else {
      MessageDialog.showMessageDialog(getParent().getComponent(),
                                      MessageCreator.createMessage("taxeditor.msg.divNoLbByXLinkRole"),
                                      1);
    }
  }

  /**
   * Type 0 joins the all-type loops only while the user-link file option is on; otherwise the
   * loops start at type 1.
   */
  private short getLinkTypeStart() {
      return isUserLinkEditEnabled() ? (short) 0 : (short) 1;
  }

  /**
   * The option is read on every call, so a changed file option affects the next action without
   * reinitializing.
   */
  private boolean isUserLinkEditEnabled() {
    return TEUtils.isFileEditUserLinkEnabled(getParent());
  }

  /**
   * 指定の種類のlinkbase分割処理を行う
   * @param linkType リンクの種類
   * @return 該当linkbase間のコマンドリスト
   */
  protected DefaultSequenceCommand divLb_sub(short linkType) {
      // For every editable information of linkType, picks a target linkbase named after its role
      // and matching its language, and queues a move unless its document already matches.
      // linkbaseMap caches linkbases created in this call by system id. uniqueLinkbaseNames maps
      // each role to its name. changedLinkbases records source documents for the final
      // empty-linkbase cleanup.
      Map linkbaseMap = new HashMap();
      List changedLinkbases = new ArrayList();
      Map uniqueLinkbaseNames = new HashMap();
      DefaultSequenceCommand command = new DefaultSequenceCommand(this,
                                                                  MessageCreator.createMessage("taxeditor.command.divLbByXLinkRole"));

      if (taxonomySet != null) {
          // This map is passed to every move command built in this call, so all of them share it.
          HashMap arcMap = new HashMap();
          List documents = collectLinkDocuments(linkType);
          for (int j = 0, n_len = documents.size(); j < n_len; j++) {
              XBRLDocument document = (XBRLDocument)documents.get(j);
              XLinkDeclList xdecls = document.getXLinkDecls();

              for (int x = 0, xl = xdecls.size(); x < xl; x++) {
                  LinkInformationList informations = xdecls.get(x).getLinkInformationList();

                  for (int k = 0, kl = informations.size(); k < kl; k++) {
                      LinkInformation info = informations.get(k);

                      if (taxonomyEditability.isEditable(info) && info.getLinkType() == linkType) {
                          String language = getInformationLanguage(info);
                          String linkNamespace = info.getOwnerXLinkDecl().getRole();
                          String linkName = (String)uniqueLinkbaseNames.get(linkNamespace);

                          if (linkName == null) {
                              // ロールURIの末尾をlinkbase名とする
                              linkName = URIUtils.getLastPath(linkNamespace);
                              // linkbase名は一意性をチェックし、重複する場合は連番を付加する
                              for (int seq = 2; uniqueLinkbaseNames.values().contains(linkName); seq++) {
                                  // Names are assigned per role on first sight and must be unique.
                                  // Example: if two roles both give "x" from URIUtils.getLastPath,
                                  // the first keeps "x" and the second becomes "x2" at seq 2. A
                                  // third becomes "x3" once "x2" is found taken.
                                  linkName = URIUtils.getLastPath(linkNamespace) + seq;
                              }
                              uniqueLinkbaseNames.put(linkNamespace, linkName);
                          }

                          // The document is accepted as is when its system-id language equals the
                          // information's language and its system id contains the name as a
                          // substring. Only this information is skipped; the loop continues.
                          if (XWandUtils.s_equals(language, XWandUtils.getLanguage(document.getSystemId()))
                              && document.getSystemId().indexOf(linkName) >= 0) {
                              continue; // Document is already correct
                          }

                          // 移動先linkbaseの親スキーマを決定する
                          XMLSchema parentSchema = null;
                          // A document of type 2 is its own parent schema, cast to XMLSchema;
                          // other documents get theirs from XWandUtils. A missing or non-editable
                          // parent falls back to the first target schema.
                          if (document.getDocumentType() == 2) {
                              // スキーマ自身を対象とする
                              parentSchema = (XMLSchema)document;
                          } else {
                              // linkbaseの親スキーマを対象とする
                              parentSchema = XWandUtils.getParentSchema(document);
                          }
                          if (parentSchema == null || !taxonomyEditability.isEditable(parentSchema)) {
                              parentSchema = taxonomyEditability.getFirstTargetSchema();
                          }

                          Linkbase linkbase = findEditableLinkbase(parentSchema, linkType, language, linkName);
                          if (linkbase == null
                              || !taxonomyEditability.isEditable(linkbase)) {
                              // 対象linkbaseから名前の一致するものを探す
                              XBRLDocumentList siblingLinkbases = taxonomyEditability.getTargetLinkbases(linkType, language);

                              // Lookup order: a matching editable linkbase of the parent schema
                              // first, then any target linkbase of this type and language whose
                              // system id contains the name, and finally a new linkbase.
                              for (int s = 0, sl = siblingLinkbases.size(); s < sl; ++s) {
                                  Linkbase sibling = (Linkbase)siblingLinkbases.get(s);
                                  if (sibling.getSystemId().indexOf(linkName) >= 0) {
                                      linkbase = sibling;
                                      break;
                                  }
                              }
                          }

                          if (linkbase == null) {
                              String systemId = LinkbaseUtils.getLinkbaseSystemId(parentSchema, linkType, language, linkName);
                              // A new linkbase is created right away and cached by system id, so
                              // later informations for the same file reuse it and only one
                              // LinkbaseAddCommand is queued per file.
                              if (linkbaseMap.containsKey(systemId)) {
                                  linkbase = (Linkbase)linkbaseMap.get(systemId);
                              } else {
                                  linkbase = LinkbaseUtils.createLinkbase(parentSchema, linkType, language, linkName);
                                  XWandUtils.setPrefix(linkbase, info.getArc().getOwnerXLinkDecl().getOwnerDocument());
                                  linkbaseMap.put(systemId, linkbase);
                                  XMLSchemaModel parentSchemaModel = new XMLSchemaModel(parentSchema);
                                  LinkbaseModel childLinkbaseModel = new LinkbaseModel(linkbase);
                                  LinkbaseModel parentLinkbaseModel = new LinkbaseModel(null);
                                  command.addCommand(new LinkbaseAddCommand(this, parentSchemaModel, linkType, childLinkbaseModel, parentLinkbaseModel, taxonomyEditability));
                              }
                          }

                          // リンクの移動を追加
                          LinkModel ownerModel = LinkModel.createLinkModel(info.getOwnerLinkModel());
                          // Moves need the taxonomy editor's relation or resource link model. Any
                          // other model kind adds no move and leaves the document out of the
                          // cleanup list.
                          LinkInformationModel infoModel = new LinkInformationModel(ownerModel, info);
                          OwnerLinkbaseChangeCommand moveCommand = null;
                          if (ownerModel instanceof com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel) {
                              com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel relModel = (com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel)ownerModel;
                              moveCommand = new OwnerLinkbaseChangeCommand(this, infoModel, relModel.getParentRelationLink(), relModel.getChildRelationLink(), linkbase, arcMap);
                          } else if (ownerModel instanceof com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel) {
                              com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel resModel = (com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel)ownerModel;

                              moveCommand = new OwnerLinkbaseChangeCommand(this, infoModel, resModel.getResourceLink(), resModel.getAnchor(), resModel.getResource(), linkbase, arcMap);
                          }
                          if (moveCommand != null) {
                              command.addCommand(moveCommand);
                              if (!changedLinkbases.contains(document)) {
                                  changedLinkbases.add(document);
                              }
                          }
                      }
                  }
              }
          }
      }

      // リンクを全部移動し終えたら、不要になったLinkbaseを削除
      for (int n = 0, oln = changedLinkbases.size(); n < oln; n++) {
          // Cleanup commands follow every move in the sequence. Only documents of type 3, cast to
          // Linkbase, are considered, so schemas that held links are never removed. One
          // remove-if-empty command is queued per editable parent schema.
          XBRLDocument orgLinkbase = (XBRLDocument)changedLinkbases.get(n);
          if (orgLinkbase.getDocumentType() == 3) {
              Linkbase linkbase = (Linkbase)orgLinkbase;
              XBRLDocumentList parentSchemas = XWandUtils.getParentSchemas(linkbase);
              for (int m = 0, schLen = parentSchemas.size(); m < schLen; m++) {
                  XMLSchema parentSchema = (XMLSchema)parentSchemas.get(m);
                  if (taxonomyEditability.isEditable(parentSchema)) {
                      XMLSchemaModel pSchemaModel = new XMLSchemaModel(parentSchema);
                      LinkbaseModel linkbaseModel = new LinkbaseModel(linkbase);
                      command.addCommand(new LinkbaseRemoveIfEmptyCommand(this, pSchemaModel, linkType, linkbaseModel, taxonomyEditability));
                  }
              }
          }
      }
      return command;
  }

  /**
   * リンク分割で必要になるリンクファイルをリストします。
   *
   * @param type リンクの種類
   * @return collected link documents
   */
  private List collectLinkDocuments(short type) {
      // Order: schemas that have links, then every linkbase of the type, then, for types other
      // than 0, the type 0 linkbases that have links and are not already listed. The list is empty
      // without a taxonomy set. Example: type 2 gathers linked schemas, type 2 linkbases and
      // linked type 0 linkbases.
      List linkList = new ArrayList();

      if (taxonomySet == null) {
          return linkList;
      }

      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      for (int i = 0, len = schemas.size(); i < len; i++) {
          XBRLDocument schema = (XBRLDocument)schemas.get(i);
          if (XWandUtils.hasLinks(schema)) {
              linkList.add(schema);
          }
      }

      XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
      for (int i = 0, len = linkbases.size(); i < len; i++) {
          linkList.add(linkbases.get(i));
      }

      if (type != 0) {
          XBRLDocumentList userLinkbases = taxonomySet.getAllLinkbases((short) 0);
          for (int i = 0, len = userLinkbases.size(); i < len; i++) {
              XBRLDocument linkbase = (XBRLDocument)userLinkbases.get(i);
              if (!linkList.contains(linkbase) && XWandUtils.hasLinks(linkbase)) {
                  linkList.add(linkbase);
              }
          }
      }

      return linkList;
  }

  /**
   * Only a resource link model with a resource supplies a language. Relation links and
   * resourceless models pass null, and LinkbaseUtils.getTargetLanguage makes the final choice
   * using the split-by-language and default-language file options.
   */
  private String getInformationLanguage(LinkInformation linkInfo) {
      com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = linkInfo.getOwnerLinkModel();
      String resLang = null;

      if (linkModel instanceof ResourceLinkModel) {
          ResourceLinkModel resLinkModel = (ResourceLinkModel)linkModel;
          if (resLinkModel.getResource() != null) {
              resLang = resLinkModel.getResource().getLanguage();
          }
      }

      return LinkbaseUtils.getTargetLanguage(resLang, TEUtils.isFileDivLbByLangEnabled(getParent()),
                                             TEUtils.isFileDefLangToDefLbEnabled(getParent()));
  }

  /**
   * Returns the first editable linkbase of the schema with this type whose system-id language
   * equals the given language and whose system id contains linkName as a substring, or null if
   * none matches.
   */
  private Linkbase findEditableLinkbase(XMLSchema schema, short linkType, String language, String linkName) {
      XBRLDocumentList linkbases = schema.getLinkbases(linkType);
      for (int i = 0, len = linkbases.size(); i < len; i++) {
          Linkbase linkbase = (Linkbase)linkbases.get(i);
          if (!taxonomyEditability.isEditable(linkbase)) {
              continue;
          }
          String lang = XWandUtils.getLanguage(linkbase.getSystemId());
          if (XWandUtils.s_equals(language, lang) && linkbase.getSystemId().indexOf(linkName) >= 0) {
              return linkbase;
          }
      }

      return null;
  }

  /**
   * メニューの状態を更新します。
   */

  private void refreshMenuStates() {
    // Skipped while the field is still null. The enabled and visible flags move together and
    // follow the user-link option. The menu bar is rebuilt only when the state actually changes,
    // and only direct children of the submenu are updated.
    if (remakeLinkInfoMenu != null) {
      Editor editor = getParent();

      boolean enabled = isUserLinkEditEnabled();
      if (remakeLinkInfoMenu.isEnabled() != enabled) {
        remakeLinkInfoMenu.setEnabled(enabled);
        remakeLinkInfoMenu.setVisible(enabled);
        for (int i = 0; i < remakeLinkInfoMenu.getChildCount(); ++i) {
          MenuItemInfo child = remakeLinkInfoMenu.getChild(i);
          child.setEnabled(enabled);
          child.setVisible(enabled);
        }

        editor.getParent().updateMenuBar();
      }
    }

    refreshItemState(updateOrderAttrItem);
    refreshItemState(divideLinkbaseItem);
    refreshItemState(optimizeLinksItem);
    refreshItemState(removeInvalidLinksItem);
  }

  /**
   * メニューアイテムの状態を更新します。
   */

  private void refreshItemState(DefaultMenuItemInfo item) {
    // Same rule for single items; null items, such as divideLinkbaseItem without the consortium
    // flag, are ignored.
    if (item != null) {
      Editor editor = getParent();

      boolean enabled = isUserLinkEditEnabled();
      if (item.isEnabled() != enabled) {
        item.setEnabled(enabled);
        item.setVisible(enabled);

        editor.getParent().updateMenuBar();
      }
    }
  }

  // ==============================================================
  // リスナの実装
  // ==============================================================

  public void eventOccurred(Object source, Model model, ModelEventType type) {
    // The branches are exclusive and tested in this order. A default-value event whose source is
    // this core, sent by editDefaultValues, is not caught by the second branch and goes on to the
    // later tests. Load and import both replace taxonomySet; file option changes re-evaluate the
    // type 0 menus.
    if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
      taxonomyEditability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
    } else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this) {
      // 他からのデフォルト値変更通知は無視します。
    } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
               || type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
      taxonomySet = ((TaxonomySetModel)model).getTaxonomySet();
    } else if (type.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)) {
      refreshMenuStates();
    }
  }

  // ====================================================================
  // コマンドの実行
  // ====================================================================

  /**
   * コマンドを実行します。
   * <p>
   * @param command 実行するコマンド
   * @return 実行した場合は真、実行しなかった場合は偽
   * @throws CommandExecutionException コマンドの実行に失敗した場合
   */

  protected boolean executeCommand(Command command)
      throws CommandExecutionException, UnpermittedCommandException {
    // Returns what CommandUtils reports. Callers use false to show a nothing-done message, and
    // exceptions propagate to their catch blocks, which show them in dialogs.
    return CommandUtils.executeCommand(getParent(), command);
  }

  // ====================================================================
  // サービス機能
  // ====================================================================

  public Object getFunction(FunctionType functionType) {
    // Matched by identity with UpdateOrderAttrFunction.TYPE. This core is itself the function, so
    // callers can cast the result and call updateOrderAttr.
    if (UpdateOrderAttrFunction.TYPE == functionType) {
      return this;
    } else {
      return null;
    }
  }

  /**
   * Must stay in step with getFunction, which returns this core for exactly the same type.
   */
  public boolean isFunctionTypeSupported(FunctionType functionType) {
    return UpdateOrderAttrFunction.TYPE == functionType;
  }
}
