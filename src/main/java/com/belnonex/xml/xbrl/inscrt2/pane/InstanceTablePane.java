/*
 * Builds and drives the table view of an XBRL instance: rows come from an element-declaration
 * iterator, and columns come from the view's named context filters. Sheet construction goes to one
 * of two strategy objects held in curBuildStrategy. The single-level one lists the children of a
 * selected tuple. The integrated one merges all facts by schema order or link relations, or shows
 * calculated values for calculation links. Framework events arrive in eventOccurred, which
 * switches the strategy, iterator factory, calculator and role-fixed columns, while
 * InstanceSheetViewListenerImpl mirrors each column-filter change into insIteratorFactory and
 * restructures the sheet. The calculation and presentation flags are shared by the pane and the
 * strategies and decide which popups updateColumnPopupMenu builds, how columnGroupChanged shapes
 * header columns, and which merge strategy setActive installs.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.AllInstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.CalculationMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleInstanceElementIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NormalMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleChildElementDeclIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleInstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.XLinkRoleColumnFilterRelationship;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculatedValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.WeightHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.AllContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalTableHeader;
import com.belnonex.xml.xbrl.inscrt2.menu.AddColumnMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.NamedFilterMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.QuickReportMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveColumnMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectCalculationContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectColumnContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectColumnGroupMenuInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectContextMenuInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectDisplayContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectUnitMenuInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowAllContextsColumnOnlyMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationItemModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclIteratorFactoryModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleDisplayModeModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.XLinkRoleColumnFilterRelationshipModel;
import com.belnonex.xml.xbrl.inscrt2.panel.ContextSelectionPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.DisplayContextDefinitionPanel;
import com.belnonex.xml.xbrl.inscrt2.report.DefaultInstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.report.html.NewSingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.XLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
* <p>タイトル: InstanceTablePane クラス</p>
* <p>説明: インスタンステーブルの画面です。<BR>
* </p>
*/
public class InstanceTablePane extends BasicInstanceTablePane {

  /**
   * 本クラスのID
   */
   public static final String ID = "inscrt.instancetable";

   /**
    * 内部レポートワークフォルダ
    */
   public static final String REPORT_WORK_FOLDER = "html";

  /**
   * フィルターメニューに単一コンテキスト時の場合の最大数
   */
  private static final int MAX_CONTEXT_FILTER_SIZE = 30;

  /**
   * コンテキスト表示定義パネル
   */
  private DisplayContextDefinitionPanel dispCtxPanel;

  /**
   * コンテキスト選択パネル
   */
  private ContextSelectionPanel calcCtxPanel;

  /**
   * 列用イテレータファクトリ
   */
  private MultipleInstanceElementIteratorFactory insIteratorFactory = new MultipleInstanceElementIteratorFactory();

  /**
   * 構造要素宣言用イテレータファクトリ
   */
  private IteratorFactory elemDeclIteratorFactory;

  /**
   * インスタンステーブルのシート作成処理
   */
  private SheetBuildStrategy curBuildStrategy;

  /**
   * 単一モード用の処理
   */
  private SheetBuildStrategy singleBuildStrategy = new SingleLevelSheetBuilderStrategy();

  /**
   * 織り込みモード用の処理
   */
  private IntegratedSheetBuilderStrategy integratedBuildStrategy = new IntegratedSheetBuilderStrategy();

  /**
   * フィルターメニューのグループ
   */
  private SelectColumnGroupMenuInfo selectColumnMenuInfo;

  /**
   * コンテキストメニューのグループ
   */
  private SelectContextMenuInfo selectContextMenuInfo;

  /**
   * 単位メニューのグループ
   */
  private SelectUnitMenuInfo selectUnitMenuInfo;

  /**
   * 列追加メニュー項目
   */
  private AddColumnMenuItemInfo addColumnMenuItemInfo;

  /**
   * 列削除メニュー項目
   */
  private RemoveColumnMenuItemInfo removeColumnMenuItemInfo;

  /**
   * コンテキスト選択メニュー項目（表示対象）
   */
  private SelectDisplayContextMenuItemInfo selectContextMenuItemInfo;

  /**
   * コンテキスト選択メニュー項目（計算対象）
   */
  private SelectCalculationContextMenuItemInfo selectCalculationContextMenuItemInfo;

  /**
   * コンテキスト選択メニュー項目（列）
   */
  private SelectColumnContextMenuItemInfo selectColumnContextMenuItemInfo;

  /**
   * すべてのコンテキスト（列）メニュー項目
   */
  private ShowAllContextsColumnOnlyMenuItemInfo showAllContextColumnOnlyMenuItemInfo;

  /**
   * 列見出し領域のポップアップメニュー作成
   */
  private DefaultPopupMenuCreator columnHeaderPopupMenuCreator;

  /**
   * 列選択時のポップアップメニュー作成
   */
  private DefaultPopupMenuCreator columnSelectPopupMenuCreator;

  /**
   * コンテキスト選択時のポップアップメニュー作成
   */
  private DefaultPopupMenuCreator selectContextPopupMenuCreator;

  /**
   * テーブルのView用イベントリスナ
   */
  private InstanceSheetViewListener viewListener;

  /**
   * メニュー提供クラス
   */
  private DefaultMenuProvider menuProvider;

  /**
   * 列見出しのポップアップメニューサポート
   */
  private ColumnPopupMenuSupport columnHeaderPopupMenuSupport;

  /**
   * コンテキスト選択時のポップアップメニューサポート
   */
  private SelectContextPopupMenuSupport selectContextPopupMenuSupport;

  /**
   * 計算設定モデル
   */
  private CalculationSettingModel calcModel;

  /**
   * 計算関係のViewかを判定するフラグ
   */
  private boolean calculation;

  /**
   * 表示関係のViewかを判定するフラグ
   */
  private boolean presentation;

  /**
   * 計算リンクロール（計算のviewの場合のみ）
   */
  private String calcXLinkRole;

  /**
   * 表示リンクロール（表示のviewの場合のみ）
   */
  private String presXLinkRole;

  /**
   * ロールとコンテキストの関係をもったモデル
   */
  private XLinkRoleColumnFilterRelationshipModel xlinkRoleColumnRelationshipModel;

  /**
   * フィルターメニューの実行処理
   */
  private MenuExecutor selectColumnMenuExecutor;

  /**
   * コンテキストメニューの実行処理
   */
  private MenuExecutor selectContextMenuExecutor;

  /**
   * 単位メニューの実行処理
   */
  private MenuExecutor selectUnitMenuExecutor;

  /**
   * コンストラクタ
   */
  public InstanceTablePane() {
    // Delegates with true as the base-class flag; newInstance creates every further pane through
    // this constructor.
    this(true);
  }

  /**
   * コンストラクタ
   * @param isMain 基底クラスに渡すフラグ
   */
  public InstanceTablePane(boolean isMain) {
    super(isMain);
    // The integrated strategy is the starting mode, matching the mode-0 branch of
    // tupleDisplayModeChanged; both strategy objects already exist here because field initializers
    // run before this body.
    curBuildStrategy = integratedBuildStrategy;
    columnHeaderPopupMenuCreator = new DefaultPopupMenuCreator();
    columnSelectPopupMenuCreator = new DefaultPopupMenuCreator();
    selectContextPopupMenuCreator = new DefaultPopupMenuCreator();
    // Both popup supports keep a reference to this pane and read its tableHeader, sheet, view and
    // menu fields when a popup is about to show, so they only work once updateColumnPopupMenu has
    // bound them to a header component.
    columnHeaderPopupMenuSupport = new ColumnPopupMenuSupport(this);
    selectContextPopupMenuSupport = new SelectContextPopupMenuSupport(this);
    // The listener is created once and moved from view to view by viewChanged, which detaches it
    // from the old view before attaching it to the new one.
    viewListener = new InstanceSheetViewListenerImpl();
    dispCtxPanel = new DisplayContextDefinitionPanel();
    calcCtxPanel = new ContextSelectionPanel();

  }

  /**
   * 後処理を行います。<BR>
   */
  public void clean() {
    // Only the calculation flag is reset; presentation, the stored link roles and the built menus
    // keep their values until the next iterator-factory change.
    calculation = false;
  }


  /**
   * プラグインＩＤを取得します。<BR>
   * @return プラグインＩＤ
   */
  @Override
  public String getId() {
    return ID;
  }

  /**
   * このプラグインのインスタンスを生成します。<BR>
   * @return このプラグインのインスタンス
   */
  @Override
  public EditorCore newInstance() {
    // Each new pane gets its own strategies, menus and panels; none of this pane's state is
    // carried over.
    return new InstanceTablePane();
  }

  /**
   * プラグインの初期化処理を行います。<BR>
   */
  public void init() {
    // getParent() is used below for the menu and toolbar managers and later for event dispatch, so
    // the pane has to be attached to its parent before init is called; the executors created at
    // the end must also exist before updateColumnPopupMenu generates items that use them.
    super.init();

    // 各種メニュー作成
    selectColumnMenuInfo = new SelectColumnGroupMenuInfo();
    // These three group menus start empty and are refilled by updateColumnPopupMenu whenever the
    // instance, view, contexts, calculator or display mode change.
    selectContextMenuInfo = new SelectContextMenuInfo();
    selectUnitMenuInfo = new SelectUnitMenuInfo();
    addColumnMenuItemInfo = new AddColumnMenuItemInfo();
    // The add and remove items act on the column index that columnHeaderPopupMenuSupport captured
    // when the header popup last opened.
    addColumnMenuItemInfo.setMenuExecutor(new MenuExecutor(){
         public void execute(MenuItemInfo menuItemInfo) {
           addColumn();
         }
    });

    removeColumnMenuItemInfo  = new RemoveColumnMenuItemInfo();
    removeColumnMenuItemInfo.setMenuExecutor(new MenuExecutor(){
         public void execute(MenuItemInfo menuItemInfo) {
           removeColumn();
         }
    });

    menuProvider = new DefaultMenuProvider();
    ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
    menuProvider.addMenu(viewMenuInfo);
    // Only the display-context item is placed in the View menu; the calculation-context,
    // column-context and all-contexts items built next are reachable only through the popups
    // assembled in updateColumnPopupMenu.
    selectContextMenuItemInfo = new SelectDisplayContextMenuItemInfo();
    viewMenuInfo.addChild(selectContextMenuItemInfo);
    selectContextMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        selectContextsToBeDisplayed();
      }
    });

    selectCalculationContextMenuItemInfo = new SelectCalculationContextMenuItemInfo();
    selectCalculationContextMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        selectContextToBeCalculated();
      }
    });

    selectColumnContextMenuItemInfo = new SelectColumnContextMenuItemInfo();
    selectColumnContextMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        selectContextForColumn();
      }
    });

    showAllContextColumnOnlyMenuItemInfo = new ShowAllContextsColumnOnlyMenuItemInfo();
    showAllContextColumnOnlyMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        showAllContextsColumnOnly();
      }
    });

    ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
    menuProvider.addMenu(toolMenuInfo);

    ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
    toolMenuInfo.addChild(reportMenuInfo);
    // The same quick-report item goes into the report submenu of the tool menu and onto the report
    // toolbar group, so both run reportCurrentTable.
    QuickReportMenuItemInfo quickReport = new QuickReportMenuItemInfo();
    reportMenuInfo.addChild(quickReport);
    quickReport.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        reportCurrentTable();
      }
    });
    // メニュー登録
    getParent().getMenuManager().addMenuProvider(menuProvider);

    // ツールバー登録
    ToolBarGroupManager toolBarGroupManager = getParent().getToolBarGroupManager();
    DefaultToolBarGroup toolBarGroup = new ReportToolBarGroup();
    toolBarGroup.addMenuItem(quickReport);
    toolBarGroupManager.addToolBarGroup(toolBarGroup);

    // モデル作成
    calcModel = new CalculationSettingModel();

    // Shared executor for every filter item generated in updateColumnPopupMenu: the item carries
    // its NamedFilter and the target column is the index captured by the header popup, so choosing
    // an item replaces that column's filter in the view.
    selectColumnMenuExecutor = new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        NamedFilter selectedFilter = ((NamedFilterMenuItemInfo)menuItemInfo).getNamedFilter();
        int selectedColumn = columnHeaderPopupMenuSupport.getColumnIndex();
        namedFilterSelected(selectedColumn, selectedFilter);
      }
    };

    // Context and unit items pass their value, null for the trailing clear item, straight to the
    // integrated strategy, which recalculates and refreshes the sheet whichever strategy is
    // current.
    selectContextMenuExecutor = new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        Context context = ((SelectContextMenuItemInfo)menuItemInfo).getContext();
        integratedBuildStrategy.setContext(context);
      }
    };

    selectUnitMenuExecutor = new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        Unit unit = ((SelectUnitMenuItemInfo)menuItemInfo).getUnit();
        integratedBuildStrategy.setUnit(unit);
      }
    };
  }

  /**
   * イベントが発生した際の処理を行います。<BR>
   * モデルやＧＵＩなど外部からのイベントが呼ばれます。
   * @param source イベントの送信元
   * @param model 変化のあったモデル
   * @param type イベントのタイプ
   */
  @Override
  public void eventOccurred(Object source, Model model, ModelEventType type) {
    // The base class handles the event first. The first two branches are exclusive, so an
    // iterator-factory change skips the view-model check; every later check runs independently, so
    // one event can cause several menu rebuilds.
    super.eventOccurred(source, model, type);

    if (type.isEventTypeSupported(ElementDeclIteratorFactoryModel.
        ELEMENTDECL_ITERATOR_FACTORY_CHANGED)) {
      // The factory is kept in a field as well as passed on, because tupleDisplayModeChanged,
      // taxonomyUpdated and reportCurrentTable reuse it. For the integrated strategy this call
      // recomputes the calculation and presentation flags, so the menu rebuild and header update
      // must follow it.
      elemDeclIteratorFactory = ((ElementDeclIteratorFactoryModel)model).
          getIteratorFactory();
      curBuildStrategy.elementDeclIteratorFactoryChanged(elemDeclIteratorFactory);
      updateColumnPopupMenu();
      if(tableHeader != null)
        tableHeader.updateHeaders();

    } else if (model.isModelTypeSupported(InstanceSheetViewModel.TYPE)) {
      InstanceSheetViewModel vModel = (InstanceSheetViewModel) model;
      if (type.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
        // The identity check skips re-initialisation when the model announces the view that is
        // already shown.
        if (view != vModel.getInstanceSheetView())
          viewChanged(vModel.getInstanceSheetView());
      } else if (type.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED)) {
        updateColumnPopupMenu();
      }
    }

    if (model.isModelTypeSupported(TupleDisplayModeModel.TYPE)) {
      // タプル表示タイプの変更
      tupleDisplayModeChanged(((TupleDisplayModeModel)model).
          getMode());
    }

    // 計算クラスが作成された
    if (type.isEventTypeSupported(CalculatorModel.CALCULATOR_CREATED)) {
      // Both strategies receive the same calculator so a mode switch keeps calculated values
      // available; the single-level strategy stores it in its normal merge strategy, the
      // integrated one in all three of its merge strategies.
      CalculatorModel calcModel = (CalculatorModel) model;
      // 計算クラスの設定
      integratedBuildStrategy.setCalculator(calcModel.getCalculator());
      singleBuildStrategy.setCalculator(calcModel.getCalculator());
    }

    // 計算チェックモードが選択された
    if (type.isEventTypeSupported(CalculationSettingModel.CALCULATION_CHECK_MODE_SELECTED)) {
      // Switches to the integrated display mode and then makes sure a column group with calculated
      // values is current.
      calculationCheckModeSelected();
    }

    // コンテキスト設定が変更された
    if (model.isModelTypeSupported(ContextModel.TYPE)) {
      updateColumnPopupMenu();
    }

    // 計算クラスが更新された→カラムの定義も変わるから再描写
    if (source != this && type.isEventTypeSupported(CalculatorModel.CALCULATOR_UPDATED)) {
      // Reached only for updates whose source is another component; here and in the relationship
      // check below, events this pane dispatched itself are skipped so it does not react to its
      // own notifications.
      updateColumnPopupMenu();
    }

    // 計算設定（カラムとロールの固定の関係）が設定された
    if (source != this && model.isModelTypeSupported(XLinkRoleColumnFilterRelationshipModel.TYPE)) {
      // The relationship model is stored even outside presentation mode, so a later
      // presentation-link factory change can apply it through updateColumnFilters.
      xlinkRoleColumnRelationshipModel = (XLinkRoleColumnFilterRelationshipModel)model;
      // 表示ロールモードの場合のみ、カラムの設定を行う
      if (presentation)
        updateColumnFilters(presXLinkRole);
    }
  }

  /**
   * 計算チェックモードが選択された場合の処理を行います。<BR>
   * タプルの表示タイプを参照モードに切り替え、計算対象列に移動します。<BR>
   * 現在の列グループが計算列を含む場合は何もしません。
   */
  private void calculationCheckModeSelected () {
    // The integrated mode is published as a model event with this pane as source before a column
    // group is chosen.
    TupleDisplayModeModel mode = new TupleDisplayModeModel();
    mode.setMode(TupleDisplayModeModel.MODE_INTEGRATED);
    getParent().getModelEventManager().dispatchModelEvent(this, mode,
            TupleDisplayModeModel.MODE_CHANGED);

    // 計算できる列グループの選択を行う
    ColumnGroup curGroup = view.getCurrentColumnGroup();
    InstanceElementColumnGroup curInstanceGroup = curGroup.getInstanceElementColumnGroup();

    int columnSize = curInstanceGroup.size();
    // A current group containing at least one CalculatedValueColumn is kept unchanged and the
    // method returns.
    for (int i = 0; i < columnSize; i++) {
      if (curInstanceGroup.get(i) instanceof CalculatedValueColumn) {
        // 現在選択されているのは計算列なのでそのままにする
        return;
      }
    }
    // 計算列を含む選択列グループを選択する
    ColumnGroupList groups = view.getSelectableColumnGroups();
    int groupSize = groups.size();
    // The loops do not stop at a match, so setCurrentColumnGroup runs once per calculated column
    // found, and when several groups qualify the last one in the list ends up current. If no group
    // qualifies, the current group is left as it was.
    for (int i = 0; i < groupSize; i++) {
      ColumnGroup group = groups.get(i);
      InstanceElementColumnGroup instanceGroup = group.getInstanceElementColumnGroup();
      int instanceSize = instanceGroup.size();
      for (int j = 0; j < instanceSize; j++) {
        if (instanceGroup.get(j) instanceof CalculatedValueColumn) {
          view.setCurrentColumnGroup(group);
        }
      }
    }
  }

  /**
   * 構造の変化を受け取ります。<BR>
   */
  protected void tupleStructureChanged() {
    curBuildStrategy.tupleStructureChanged();
  }

  /**
   * 劇的変化を受け取った場合、テーブルモデルの再生成は行わずシートの構造のみ再設定します。<BR>
   */
  protected void itemUpdatedAll() {
    // The selection is read before setActive so it can be restored afterwards.
    int selectedRow = table.getSelectedRow();
    int selectedColumn = table.getSelectedColumn();

    curBuildStrategy.setActive();
    // テーブル表示の選択状態を元に戻す
    if (selectedRow != -1 && selectedColumn != -1
        && table.getSelectedRow() == -1
        && table.getSelectedColumn() == -1
        && selectedRow < table.getRowCount()
        && selectedColumn < table.getColumnCount()) {
      // Restoration happens only when a cell was selected before, nothing is selected now, and
      // both old indices still fit the rebuilt table; for example a selection at row 12 is dropped
      // when the table now has 10 rows. The throwEventFromSelf counter is raised and lowered in
      // pairs around the programmatic selection, as elsewhere in this pane.
      throwEventFromSelf++;
      table.setRowSelectionInterval(selectedRow, selectedRow);
      table.setColumnSelectionInterval(selectedColumn, selectedColumn);
      throwEventFromSelf--;
    }
  }

  /**
   * Viewの切替を受け取ります。<BR>
   * @param newView InstanceSheetView
   */
  protected void viewChanged(InstanceSheetView newView) {
    // The base class sees the new view first; the listener switch and the table set-up follow.
    super.viewChanged(newView);

    // The listener is detached from the outgoing view before the field is replaced, so only one
    // view at a time notifies this pane.
    if (view != null) {
      view.removeInstanceSheetViewListener(viewListener);
    }
    view = newView;

    // テーブル部分の初期化
    insIteratorFactory.clear();
    // insIteratorFactory is rebuilt to hold exactly one entry per current column filter, in column
    // order; the listener callbacks keep this position-by-position alignment afterwards.
    int columnFilterSize = view.getColumnFilterSize();
    for (int i = 0; i < columnFilterSize; i++) {
      insIteratorFactory.add(view.getCurrentColumnFilter( i));
    }

    // setActive reinstalls the current strategy's merge strategy on the sheet before the row
    // filter, sorter and column group of the new view are applied.
    if (curBuildStrategy != null) {
      curBuildStrategy.setActive();
    }

    sheet.setFilter(view.getCurrentRowFilter());
    sheet.setSorter(view.getCurrentRowSorter());
    tableModel.setColumnGroup(view.getCurrentColumnGroup());

    // メニュー
    removeColumnMenuItemInfo.setEnabled(view.getColumnFilterSize() > 1);

    updateColumnPopupMenu();
    // Attached after all set-up, so later filter, group and sorter changes on the new view reach
    // InstanceSheetViewListenerImpl.
    view.addInstanceSheetViewListener(viewListener);
  }

  /**
   * インスタンスの変更を受け取ります。<BR>
   * @param instance 新しく設定されたインスタンス
   */
  public void setInstance(Instance instance) {
    super.setInstance(instance);
    // The strategy is told after the base class stores the instance; the integrated strategy's
    // calculation path later reads that stored field in setActive.
    curBuildStrategy.setInstance(instance);
  }

  /**
   * 値が選択された場合の処理を行います。<BR>
   */
  protected void valueSelected(InstanceSheetValue value) {
    // Null selections are ignored; the integrated strategy maps a value to its tuple, while the
    // single-level strategy does nothing with it.
    if (value != null)
      curBuildStrategy.valueSelected(value);
  }

  /**
   * 実体が選択された場合の処理を行います。<BR>
   * @param tuple Tuple
   */
  protected void tupleSelected(Tuple tuple) {
    // In single-level mode selecting a tuple rebuilds the sheet structure, so an open cell editor
    // is removed first; the integrated strategy only moves the selection and leaves editing alone.
    if (table.isEditing() && curBuildStrategy == singleBuildStrategy) {
      table.removeEditor();
    }
    curBuildStrategy.tupleSelected(tuple);
  }

  /**
   * タプルの表示タイプの変更を行います。<BR>
   * @param mode 表示タイプ（0の場合は参照モード、それ以外は単一モード）
   */
  private void tupleDisplayModeChanged (int mode) {
    // Mode 0 picks the integrated strategy and any other value the single-level one; re-selecting
    // the active mode returns at once without rebuilding anything.
    if (mode == 0) {
      // 参照モード
      if (curBuildStrategy == integratedBuildStrategy) return;
      curBuildStrategy = integratedBuildStrategy;
    } else {
      // 単一モード
      if (curBuildStrategy == singleBuildStrategy) return;
      curBuildStrategy = singleBuildStrategy;
      // Single-level mode does not use calculation, so the flag is cleared; switching back to
      // integrated mode recomputes it through elementDeclIteratorFactoryChanged below.
      calculation = false;
    }

    // 各処理の登録
    curBuildStrategy.elementDeclIteratorFactoryChanged(elemDeclIteratorFactory);
    // The newly active strategy receives the stored factory and instance before the column group
    // is rebuilt, so columnGroupChanged sees the flags those calls set and the popups and headers
    // are refreshed last.
    curBuildStrategy.setInstance(instance);

    // 各処理を設定したので列グループとヘッダーを再度作成しなおす
    columnGroupChanged(view.getCurrentColumnGroup());

    updateColumnPopupMenu();
    if(tableHeader != null)
      tableHeader.updateHeaders();
  }

  /**
   * 現在の設定に基づいてメニューの有効/無効を切り替えます。<BR>
   */
  protected void updateMenuEnabled () {
    // Without a view nothing can be counted, so the menu states stay as they are. Add stays
    // enabled while fewer columns are shown than selectable filters exist, for example 2 of 3;
    // remove needs at least two columns, so the last column cannot be removed.
    if (view == null) return;

    // メニュー
    addColumnMenuItemInfo.setEnabled(view.getColumnFilterSize() <
        view.getSelectableColumnFilters().size());
    removeColumnMenuItemInfo.setEnabled(view.getColumnFilterSize() > 1);
  }

  ///////////////////////////////////////////////////
  /////// テーブル作成処理
  ///////////////////////////////////////////////////

  /**
   * 選択中の列の後ろ（または最後）に未使用の列を追加します。<BR>
   */
  protected void addColumn () {
    // Builds a full copy of the current column filters, inserts one unused selectable filter into
    // it and hands the whole list to the view.
    NamedFilterList selectableFilters = view.getSelectableColumnFilters();
    NamedFilterListImpl newFilters = new NamedFilterListImpl();

    // 選択中の列
    int selectColumn = columnHeaderPopupMenuSupport.getColumnIndex();

    int columnSize = view.getColumnFilterSize();
    for (int i = 0; i < columnSize; i++) {
      newFilters.add(view.getCurrentColumnFilter(i));
    }

    int selectableSize = selectableFilters.size();
    for (int i = 0; i < selectableSize; i++) {
      NamedFilter filter = selectableFilters.get(i);

      boolean use = false;
      int sizeEnable = view.getColumnFilterSize();
      for (int j = 0; j < sizeEnable; j++) {
        // Use is decided by identity, not equals, so only the very filter objects already shown
        // count as used.
        if (filter == view.getCurrentColumnFilter(j)) {
          use = true;
          break;
        }
      }

      if (!use) {
        // Only the first unused filter is added. It goes right after the selected column: with 3
        // columns and column 0 selected it becomes index 1, while with the last column selected it
        // is appended. If every selectable filter is already used, nothing changes.
        if (selectColumn < newFilters.size() - 1) {
          newFilters.add(selectColumn + 1, filter);
        } else {
          newFilters.add(filter);
        }

        view.setCurrentColumnFilters(newFilters);
        updateMenuEnabled();
        return;
      }
    }
  }


  /**
   * 列の削除を行います。<BR>
   */
  protected void removeColumn () {
    // The index is the one captured when the header popup last opened, already mapped to the
    // filter position by ColumnPopupMenuSupport.
    int selectColumn = columnHeaderPopupMenuSupport.getColumnIndex();
    view.removeColumnFilter(selectColumn);
    updateMenuEnabled();
  }

  /**
   * フィルター選択時の処理です。<BR>
   * @param columnIndex 選択が行われた列
   * @param filter NamedFilter
   */
  protected void namedFilterSelected (int columnIndex, NamedFilter filter) {
    // Shared by the filter popup items and the column-context dialog; the view receives the new
    // filter for that one column.
    view.setCurrentColumnFilter(columnIndex, filter);
  }

  /**
   * すべてのコンテキストのみを列に表示します。<BR>
   */
  protected void showAllContextsColumnOnly() {
    // Only the first AllContextFilter among the selectable filters is kept, leaving a single
    // column; if none exists the view is left untouched.
    NamedFilterList selectableFilters = view.getSelectableColumnFilters();
    NamedFilterListImpl newFilters = new NamedFilterListImpl();
    int selectableSize = selectableFilters.size();
    for (int i = 0; i < selectableSize; i++) {
      NamedFilter filter = selectableFilters.get(i);
      if (filter instanceof AllContextFilter) {
        newFilters.add(filter);
        break;
      }
    }

    if (newFilters.size() > 0) {
      view.setCurrentColumnFilters(newFilters);
      updateMenuEnabled();
    }
  }

  /**
   * 列ヘッダーのポップアップメニューを更新します。<BR>
   */
  protected void updateColumnPopupMenu() {

    // Menus need both an instance and a view; until both are set, the previously built menus stay
    // in place.
    if (instance == null || view == null) return;

    // All three creators and the three group menus are emptied first, because each call rebuilds
    // them from scratch and would otherwise accumulate duplicate items.
    columnHeaderPopupMenuCreator.clear();
    columnSelectPopupMenuCreator.clear();
    selectContextPopupMenuCreator.clear();
    selectColumnMenuInfo.removeAllChildren();
    selectContextMenuInfo.removeAllChildren();
    selectUnitMenuInfo.removeAllChildren();

    if (calculation) {

      // Calculation mode offers context and unit choices for the calculator instead of column
      // filters; the display-context item is disabled on this path.
      Calculator calculator = integratedBuildStrategy.getCalculator();
      //ロールコンテキスト関係
      XLinkRoleContextRelationship relationship = calculator != null ? calculator.getXLinkRoleContextRelationship() : null;

      // 計算専用の処理
      selectContextMenuItemInfo.setEnabled(false);
      ContextList contexts = instance.getContexts();

      columnHeaderPopupMenuCreator.addMenuItem(selectContextMenuInfo);
      columnHeaderPopupMenuCreator.addMenuItem(selectUnitMenuInfo);
      selectContextMenuInfo.addChild(selectCalculationContextMenuItemInfo);
      selectContextPopupMenuCreator.addMenuItem(selectCalculationContextMenuItemInfo);
      // 上限30コンテキスト
      int ctxMax = Math.min(contexts.size(), MAX_CONTEXT_FILTER_SIZE);
      // ctxMax caps the context items at 30. The check counts children, which already include the
      // calculation-context item added above, hence ctxMax + 1: with 50 contexts the loop stops at
      // 31 children, 1 fixed item plus 30 contexts; with 5 contexts it simply ends after all 5.
      int contextSize = contexts.size();
      for (int i = 0; i < contextSize; i++) {
        Context context = contexts.get(i);
        //計算リンクロールが設定されていて、当該ロールに関係がある場合のみ表示する
        if (calcXLinkRole == null
            || relationship == null
            || !relationship.containsRelationship(calcXLinkRole)
            || relationship.hasRelationship(calcXLinkRole, context)) {
          // A context is listed when no calculation role is known, no calculator relationship
          // exists, the role has no recorded relationships, or the role is related to this
          // context; contexts skipped by this test do not count towards the limit.
          SelectContextMenuItemInfo selectItem = new SelectContextMenuItemInfo(context);
          selectItem.setMenuExecutor(selectContextMenuExecutor);
          selectContextMenuInfo.addChild(selectItem);
          if (selectContextMenuInfo.getChildCount() >= ctxMax + 1) {
            // コンテキストは制限数まで
            break;
          }
        }
      }

      // A trailing item with a null context is appended; choosing it clears the calculator's
      // context through setContext(null).
      SelectContextMenuItemInfo selectItem = new SelectContextMenuItemInfo(null);
      selectItem.setMenuExecutor(selectContextMenuExecutor);
      selectContextMenuInfo.addChild(selectItem);

      // Every unit is listed without a limit, followed by a null item that clears the unit.
      UnitList units = instance.getUnits();
      int unitSize = units.size();
      for (int i = 0; i < unitSize; i++) {
        Unit unit = units.get(i);
        SelectUnitMenuItemInfo unitItem = new SelectUnitMenuItemInfo(unit);
        unitItem.setMenuExecutor(selectUnitMenuExecutor);
        selectUnitMenuInfo.addChild(unitItem);
      }

      SelectUnitMenuItemInfo unitItem = new SelectUnitMenuItemInfo(null);
      unitItem.setMenuExecutor(selectUnitMenuExecutor);
      selectUnitMenuInfo.addChild(unitItem);

      // ポップアップメニュー設定
      tableHeader = (NormalTableHeader)scrollPane.getColumnGroupHeader();
      // The group header is fetched again from the scroll pane on each call, so the popup support
      // is bound to the header currently installed. In this mode the trigger and non-trigger
      // popups are both made from the same context and unit menu.
      columnHeaderPopupMenuSupport.setComponent(tableHeader);
      columnHeaderPopupMenuSupport.setPopupMenu(columnHeaderPopupMenuCreator.createPopupMenu());
      columnHeaderPopupMenuSupport.setNonPopupTriggerPopupMenu(columnHeaderPopupMenuCreator.createPopupMenu());

      // コンテキスト選択ポップアップメニューの設定
      selectContextPopupMenuSupport.setComponent(table.getTableHeader());
      // The plain table header gets a popup holding only the calculation-context item;
      // SelectContextPopupMenuSupport shows it only when the group header has no columns.
      selectContextPopupMenuSupport.setPopupMenu(selectContextPopupMenuCreator.createPopupMenu());

      // Returning here keeps the filter list, add, remove and all-contexts items out of the
      // calculation menus.
      return;
    }

    // 計算以外共通処理
    selectContextMenuItemInfo.setEnabled(true);

    // The trigger popup holds the display-context item and the filter group; the popup for
    // non-trigger clicks lists the column-context item and the filters directly.
    columnHeaderPopupMenuCreator.addMenuItem(selectContextMenuItemInfo);
    columnHeaderPopupMenuCreator.addMenuItem(selectColumnMenuInfo);
    columnSelectPopupMenuCreator.addMenuItem(selectColumnContextMenuItemInfo);
    selectContextPopupMenuCreator.addMenuItem(selectContextMenuItemInfo);
    selectColumnMenuInfo.addChild(selectColumnContextMenuItemInfo);

    NamedFilterList selectableFilters = view.getSelectableColumnFilters();
    // 上限30コンテキスト
    int ctxSize = Math.min(selectableFilters.size(), MAX_CONTEXT_FILTER_SIZE);
    // フィルターの設定処理
    int selectableSize = selectableFilters.size();
    // The first 30 filters are listed, plus any AllContextFilter found later, so the all-contexts
    // choice is not cut off: with 40 filters and one AllContextFilter at index 35, 31 items
    // appear. Each item goes both into the filter group and into the non-trigger popup.
    for (int i = 0; i < selectableSize; i++) {
      NamedFilter selectableFilter = selectableFilters.get(i);
      if (i < ctxSize || selectableFilter instanceof AllContextFilter) {
        // 上限30コンテキストまたはすべてのコンテキスト（全体）の場合のみ登録
        NamedFilterMenuItemInfo filterItem = new NamedFilterMenuItemInfo(selectableFilter);
        filterItem.setMenuExecutor(selectColumnMenuExecutor);
        selectColumnMenuInfo.addChild(filterItem);
        columnSelectPopupMenuCreator.addMenuItem(filterItem);
      }
    }

    // 追加・削除
    columnHeaderPopupMenuCreator.addSeparator();
    columnHeaderPopupMenuCreator.addMenuItem(addColumnMenuItemInfo);
    columnHeaderPopupMenuCreator.addMenuItem(removeColumnMenuItemInfo);
    columnHeaderPopupMenuCreator.addSeparator();
    columnHeaderPopupMenuCreator.addMenuItem(showAllContextColumnOnlyMenuItemInfo);

    // ポップアップメニュー設定(列見出し）
    tableHeader = (NormalTableHeader)scrollPane.getColumnGroupHeader();
    // As in calculation mode, the header is re-read from the scroll pane; here the trigger popup
    // holds the full column menu and the non-trigger popup the plain filter list.
    columnHeaderPopupMenuSupport.setComponent(tableHeader);
    columnHeaderPopupMenuSupport.setPopupMenu(columnHeaderPopupMenuCreator.createPopupMenu());
    columnHeaderPopupMenuSupport.setNonPopupTriggerPopupMenu(columnSelectPopupMenuCreator.createPopupMenu());

    // コンテキスト選択ポップアップメニューの設定
    selectContextPopupMenuSupport.setComponent(table.getTableHeader());
    selectContextPopupMenuSupport.setPopupMenu(selectContextPopupMenuCreator.createPopupMenu());
  }

  ///////////////////////////////////////////////////
  /////// レポート出力処理
  ///////////////////////////////////////////////////

  /**
   * レポート出力を行います。<BR>
   * Viewの設定をそのまま内部的にレポート出力処理に渡します。<BR>
   * 出力後、ブラウザで開きます。
   */
  protected void reportCurrentTable () {
    // ワーキングフォルダの設定
    File rootFolder = new File(getParent().getParent().getConfigDirectoryPath()
                               + File.separator + REPORT_WORK_FOLDER);
    // The report folder is the html subfolder of the configuration directory, created on first
    // use; each run writes report.html there, replacing the previous one.
    if (!rootFolder.exists()) {
      rootFolder.mkdir();
    }

    // The report is built from the same sheet, value columns, value handlers and table settings
    // the table uses.
    DefaultInstanceReportInfo info = new DefaultInstanceReportInfo(sheet, tableModel.getValueColumnGroup());
    info.setEditorView(editorView);
    info.setValueHandlerManager(tableModel.getValueHandlerManager());
    info.setTableSetting(tableSetting);

    InstanceReportOtherInformation others = new InstanceReportOtherInformation();
    String orderName = null;
    // リンクによる表示順序の場合は、ロール名をレポートに追加する
    if (elemDeclIteratorFactory instanceof RelationLinkOrderIteratorFactory) {
      // Only link-ordered rows add a role line; a null role means all roles and is shown with the
      // localised all-roles label, otherwise the role string itself is used.
      RelationLinkOrderIteratorFactory relFactory = (RelationLinkOrderIteratorFactory) elemDeclIteratorFactory;
      String xRole = relFactory.getXLinkRole();
      if (xRole == null)
        orderName = MessageCreator.createMessage("inscrt.labelAllRoles");
      else
        orderName = relFactory.getXLinkRole();
    }
    setInstanceInformation(others, instance, orderName);

    info.setOtherInformation(others);
    // The factory's name becomes the report heading; with no factory set, the header string is
    // left unset.
    if (elemDeclIteratorFactory != null) {
      String name = elemDeclIteratorFactory.getName();
      info.setHeaderString(name);
    }


    // レポート実行
    String targetName = rootFolder.getAbsolutePath() + File.separator
            + "report.html";

    NewSingleHTMLInstanceReporter reporter = new NewSingleHTMLInstanceReporter();

    reporter.setComment("Generated By Sample Report Creator");

    // The reporter builds an HTML DOM, which a copy transformer with indentation switched on
    // writes to the target file.
    reporter.outputReport(info);
    Document doc = reporter.getHTMLDocument();
    Transformer trans = XMLUtils.createCopyTransformer();
    trans.setOutputProperty(OutputKeys.INDENT, "yes");

    try {
      File file = new File( targetName);
      trans.transform(new DOMSource(doc), new StreamResult(targetName));

      // ブラウザを開く
      BrowserOptionModel model = (BrowserOptionModel)getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
      // The browser is opened only when the browser option model exists and enables it; with the
      // option off, a dialog shows the written file path, and without the option model nothing is
      // shown.
      if(model != null){
        BrowserSetting setting = model.getBrowserSetting();
        if(setting.isUseBrowser()) {
          SwingUtils.openBrowser(getRootWindow(), setting, file.getAbsolutePath());
        } else {
          MessageDialog.showMessageDialog(getRootWindow(), MessageCreator.createMessage("inscrt.msgOutputCompletedAndFile",new String[]{file.getAbsolutePath()}), JOptionPane.INFORMATION_MESSAGE);
        }
      }
    } catch (TransformerException ex) {
    }
  }

  /**
   * インスタンスの情報を元にレポート用のその他の項目を作成します。<BR>
   *
   * @param others レポート用のその他の設定項目
   * @param instance インスタンス
   * @param orderName ロール名（nullの場合は追加しない）
   */
  protected void setInstanceInformation(InstanceReportOtherInformation others, Instance instance, String orderName) {
    // タクソノミ名の登録
    XBRLDocumentList docList = instance.getTaxonomySet().getPrimarySchemas();
    // One Taxonomy line per primary schema, in list order, with the system ID unescaped for
    // display; then the instance's own system ID, and last a Role line only when orderName is
    // non-null.
    int xbrlDocSize = docList.size();
    for(int j=0; j < xbrlDocSize; j++){
      XMLSchema schema = (XMLSchema)docList.get( j);
      others.add("Taxonomy :", URIUtils.getUnescapedSystemId( schema.getSystemId()));
    }

    // インスタンス名の登録
    others.add("Instance :", URIUtils.getUnescapedSystemId( instance.getSystemId()));

    if (orderName!=null) {
      others.add("Role :", orderName);
    }
  }


  /**
   * シートの列グループが変更された場合の処理を行います。<BR>
   * 計算時は重みの列を追加し、それ以外では重みの列を除去します。<BR>
   * また、計算列が含まれている場合は、再計算設定のフラグをOnにする。
   * @param group ColumnGroup
   */
  private void columnGroupChanged (ColumnGroup group) {
    // The table's update flag is switched off while the column group is rebuilt and restored to
    // its earlier value at the end, the same bracket the view listener uses.
    boolean lastModelUpdate = table.isNeedToUpdate();
    table.setNeedToUpdate(false);

    ColumnGroup useGroup;
    // A new group is built on every call: the instance-element columns of the given group are
    // shared, while its header columns are copied into a new header group, so the given group's
    // header list is not changed.
    DefaultColumnGroup instanceGroup = new DefaultColumnGroup();
    instanceGroup.setInstanceElementColumnGroup(group.getInstanceElementColumnGroup());
    DefaultHeaderColumnGroup headerGroup = new DefaultHeaderColumnGroup();

    if (calculation) {
      HeaderColumnGroup hGroup = group.getHeaderColumnGroup();
      // In calculation mode existing header columns are kept in order and a WeightHeaderColumn is
      // appended only when none is present, so the result has at least one weight column.
      boolean weightFlag = true;
      int hGroupSize = hGroup.size();
      for (int j = 0; j < hGroupSize; j++) {
        headerGroup.add(hGroup.get(j));

        if (hGroup.get(j) instanceof WeightHeaderColumn) {
          weightFlag = false;
        }
      }
      if (weightFlag) {
        headerGroup.add(new WeightHeaderColumn());
      }

      // 計算列を含むカラムグループの作成
      instanceGroup.setHeaderColumnGroup(headerGroup);
      useGroup = instanceGroup;

    } else {
      // 普通のインスタンス用カラムグループの作成
      HeaderColumnGroup hGroup = group.getHeaderColumnGroup();
      //重みの列が設定されている場合は、除去する
      int hGroupSize = hGroup.size();
      // Outside calculation mode every WeightHeaderColumn is dropped and the other header columns
      // keep their order.
      for (int j = 0; j < hGroupSize; j++) {
        if (!(hGroup.get(j) instanceof WeightHeaderColumn)) {
          headerGroup.add(hGroup.get(j));
        }
      }
      instanceGroup.setHeaderColumnGroup(headerGroup);
      useGroup = instanceGroup;
    }

    tableModel.setColumnGroup(useGroup);

    // 計算列を確認する。
    boolean isCalculationExists = false;
    // The need-to-calculate setting follows whether the resulting group has any
    // CalculatedValueColumn; the model event is dispatched on every call, whether the value is
    // true or false.
    InstanceElementColumnGroup cGroup = useGroup.getInstanceElementColumnGroup();
    int cGroupSize = cGroup.size();
    for (int i = 0; i < cGroupSize; i++) {
      if (cGroup.get(i) instanceof CalculatedValueColumn) {
        isCalculationExists = true;
      }
    }

    calcModel.setNeedToCalculation(isCalculationExists);
    getParent().getModelEventManager().dispatchModelEvent(this, calcModel,
            CalculationSettingModel.NEED_TO_CALCULATE_CHANGED);

    table.setNeedToUpdate(lastModelUpdate);
  }

  /**
   * 表示に必要なコンテキストを選択します。<BR>
   */
  private void selectContextsToBeDisplayed() {
    // ダイアログはOKを押されたら反映される。
    dispCtxPanel.setInstanceSheetView(view);

    // The panel is shared across calls and re-bound to the current view each time; the view
    // changes only when the dialog is accepted, through updateInstanceSheetView, and cancelling
    // leaves it as it was.
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        (Frame) getRootWindow(), selectContextMenuItemInfo.getMenuString(), dispCtxPanel);
    dialog.setResizable(true);
    dialog.pack();
    dialog.setSize(600, 400);
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      dispCtxPanel.updateInstanceSheetView();
    }
  }

  /**
   * 計算対象のコンテキストを選択します。<BR>
   */
  private void selectContextToBeCalculated() {

    // Offers the same role-filtered contexts as the calculation popup but without the 30-item cap:
    // single-context filters must pass the role test, all-context filters are always offered, and
    // other filter types are left out.
    Calculator calculator = integratedBuildStrategy.getCalculator();
    //ロールコンテキスト関係
    XLinkRoleContextRelationship relationship = calculator != null ? calculator.getXLinkRoleContextRelationship() : null;

    // 計算に利用できるフィルターを取得する
    NamedFilterListImpl list = new NamedFilterListImpl();
    NamedFilterList viewList = view.getSelectableColumnFilters();
    int allSize = viewList.size();
    for (int i = 0; i < allSize; i++) {
      NamedFilter filter = viewList.get(i);
      if (filter instanceof SingleContextFilter) {
        Context context = ((SingleContextFilter)filter).getContext();
        //計算リンクロールが設定されていて、当該ロールに関係がある場合のみ表示する
        if (calcXLinkRole == null
            || relationship == null
            || !relationship.containsRelationship(calcXLinkRole)
            || relationship.hasRelationship(calcXLinkRole, context)) {
          list.add(filter);
        }
      } else if (filter instanceof AllContextFilter) {
        list.add(filter);
      }
    }

    calcCtxPanel.setNamedFilterList(list);
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        (Frame) getRootWindow(), selectCalculationContextMenuItemInfo.
        getMenuString(), calcCtxPanel);
    dialog.setResizable(true);
    dialog.pack();
    dialog.setSize(400, 300);
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    // Accepting with a single-context filter sets that context; accepting with anything else, such
    // as an all-contexts filter, clears it with null. Cancelling changes nothing.
    if (dialog.isAccepted()) {
      NamedFilter filter = calcCtxPanel.getSelectedNameFilter();
      if (filter instanceof SingleContextFilter) {
        integratedBuildStrategy.setContext( ( (SingleContextFilter) filter).
                                           getContext());
      } else {
        // 単一コンテキスト以外の場合は、コンテキストを解除する
        integratedBuildStrategy.setContext(null);
      }
    }
  }

  /**
   * 列用の計算対象コンテキストを選択します。<BR>
   */
  private void selectContextForColumn() {


    // The column index is read before the dialog opens and comes from the last header popup.
    int selectColumn = columnHeaderPopupMenuSupport.getColumnIndex();

    // 計算に利用できるフィルターを取得する
    NamedFilterListImpl list = new NamedFilterListImpl();
    NamedFilterList viewList = view.getSelectableColumnFilters();
    int viewListSize = viewList.size();
    for (int i = 0; i < viewListSize; i++) {
      list.add(viewList.get(i));
    }

    // Filters used by other columns are removed, while the selected column's own filter stays, so
    // the dialog offers no choice that would duplicate another column: with columns A, B, C and B
    // selected, A and C are removed, and B plus any unused filters remain.
    int cnt = view.getColumnFilterSize();
    for (int i = 0; i < cnt; i++) {
      if (i == selectColumn) {
        continue; // 自分は除く
      }

      NamedFilter filter =  view.getCurrentColumnFilter(i);
      list.remove(filter);
    }

    // calcCtxPanel is the same panel the calculation-context dialog uses; its filter list is
    // replaced here before the dialog is built.
    calcCtxPanel.setNamedFilterList(list);
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        (Frame) getRootWindow(), selectColumnContextMenuItemInfo.
        getMenuString(), calcCtxPanel);
    dialog.setResizable(true);
    dialog.pack();
    dialog.setSize(400, 300);
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      NamedFilter filter = calcCtxPanel.getSelectedNameFilter();
      // The chosen filter replaces the selected column's filter through namedFilterSelected.
      namedFilterSelected(selectColumn,filter);
    }
  }

  public void taxonomyUpdated() {
    // Re-applies the stored factory to the current strategy; the integrated strategy re-evaluates
    // its link flags and reinstalls its merge strategy, while the single-level strategy does
    // nothing.
    curBuildStrategy.elementDeclIteratorFactoryChanged(elemDeclIteratorFactory);
  }

  /**
   * テーブル上での計算値の選択を行います。<BR>
   * @param source 送信元
   * @param model 実体（CalculationItemModel）
   */
  public void modelSelectionChanged(Object source, Model model) {
    // 実体タプルの選択
    if (model.isModelTypeSupported(CalculationItemModel.TYPE)
        && calculation) {
      // In calculation mode a calculation item is located in the table by its link role and user
      // element, and the base handling is skipped; other models, or this one outside calculation
      // mode, fall through to the base class.
      CalculationItemModel calcItemModel = (CalculationItemModel)model;
      String xLinkRole = calcItemModel.getXlinkRole();
      UserElement userElement = calcItemModel.getUserElement();

      // The counter is raised and lowered around the programmatic selection, as in itemUpdatedAll.
      throwEventFromSelf++;
      table.selectUserElement(xLinkRole, userElement);
      throwEventFromSelf--;
      return;
    }
    super.modelSelectionChanged(source, model);
  }

  /**
   * ポップアップメニューの表示制御を行います。<BR>
   * @param e MouseEvent
   */
  protected void updatePopupMenu (MouseEvent e) {
    // The base class prepares the popup first; in calculation mode the add-field item it manages
    // is then disabled.
    super.updatePopupMenu(e);
    if (calculation) {
      // 計算の場合は項目追加メニューを無効にする
      addFieldMenu.setEnabled(false);
    }
  }

  /**
   * 選択されたロールに応じたコンテキスト列に切り替えます。<BR>
   * 現在のviewがロールに対応するコンテキスト切り替えを受理したViewの場合のみ切り替えを行います。
   * またroleがnullの場合も切り替えは行いません。
   * @param role String
   */
  protected void updateColumnFilters(String role) {
    // Columns change only when all of these hold: a role is given, a relationship model with fixed
    // columns exists, it holds a relationship, and that relationship returns a non-empty filter
    // list for the role. Otherwise the current columns stay in place.
    if (role == null
        || xlinkRoleColumnRelationshipModel == null
        || !xlinkRoleColumnRelationshipModel.isColumnFixed()) {
      // 設定がされていないので何もしない
      return;
    }

    XLinkRoleColumnFilterRelationship relationship = xlinkRoleColumnRelationshipModel.getRelationship();
    if (relationship == null) {
      // 設定がされていないので何もしない
      return;
    }

    NamedFilterList list = relationship.getColumnFilters(role);
    if (list != null && list.size() > 0) {
      view.setCurrentColumnFilters(list);
    }
  }

  ////////////////////////////////////////////////////////////////
  // 内部クラス
  ////////////////////////////////////////////////////////////////

  /**
   * シート作成のアルゴリズムを実行するインタフェースです。<BR>
   */
  private interface SheetBuildStrategy {

    /**
     * インスタンスを設定します。<BR>
     * @param instance Instance
     */
    void setInstance (Instance instance);

    /**
     * テーブル上に表示された場合の処理を行います。<BR>
     * ある程度表示の初期化を行い、スパンエンジンの設定なども行います。
     */
    void setActive();

    /**
     * テーブルの値が選択された場合の処理を行います。<BR>
     * @param value 選択された値
     */
    void valueSelected(InstanceSheetValue value);

    /**
     * 実体が選択されたときの処理を行います。<BR>
     * @param tuple Tuple
     */
    void tupleSelected(Tuple tuple);

    /**
     * ElementDeclIteratorFactoryが変更された場合の処理を行います。<BR>
     * @param iteratorFactory IteratorFactory
     */
    void elementDeclIteratorFactoryChanged(IteratorFactory iteratorFactory);

    /**
     * 構造の変化を受け取りました。<BR>
     */
    void tupleStructureChanged();

    /**
     * 計算クラスを取得します。<BR>
     * @return Calculator
     */
    Calculator getCalculator();

    /**
     * 計算クラスを設定します。<BR>
     * @param calc Calculator
     */
    void setCalculator(Calculator calc);
  }

  /**
   * 単独座標軸のみ表示の処理を行います。<BR>
   * 要素のオーダー順で表示するように作成されています。
   */
  private class SingleLevelSheetBuilderStrategy implements SheetBuildStrategy {

    /**
     * 値を合成するクラス
     */
    private NormalMergeStrategy normalMergeStrategy;

    /**
     * インスタンスの実体用の要素生成クラス
     */
    private TupleInstanceElementListCreator insElemCreator;

    /**
     * 構造要素宣言用イテレータファクトリ
     */
    private IteratorFactory declIteratorFactory;

    /**
     * ElementDeclを取得するためのクラス
     */
    private ElementDeclListCreator listCreator;

    /**
     * Tupleの子供用のイテレータを作るクラス
     */
    private TupleChildElementDeclIteratorFactory tupleIteratorFactory;

    /**
     * コンストラクタ
     */
    SingleLevelSheetBuilderStrategy () {
      // This strategy keeps its own creator and factories; the schema-order factory built from the
      // declaration list creator is the fallback when no tuple is selected.
      insElemCreator = new TupleInstanceElementListCreator();
      tupleIteratorFactory = new TupleChildElementDeclIteratorFactory();
      normalMergeStrategy = new NormalMergeStrategy();

      listCreator = new ElementDeclListCreator();
      declIteratorFactory = new SchemaOrderIteratorFactory(listCreator);

    }

    /**
     * インスタンスを設定します。<BR>
     * @param instance Instance
     */
    public void setInstance (Instance instance) {
      // The taxonomy set for the schema-order fallback comes from the instance; setActive then
      // rebuilds the sheet for the creator's current tuple.
      insElemCreator.setInstance(instance);
      listCreator.setTaxonomySet(instance.getTaxonomySet());
      setActive();
    }

    /**
     * ElementDeclIteratorFactoryが変更された場合の処理を行います。<BR>
     * 単一モードでは何もしません。
     * @param iteratorFactory IteratorFactory
     */
    public void elementDeclIteratorFactoryChanged (IteratorFactory iteratorFactory) {
    }

    /**
     * テーブル上に表示された場合の処理を行います。<BR>
     * ある程度表示の初期化を行い、スパンエンジンの設定なども行います。
     */
    public void setActive () {
      // Points the shared column iterator factory at this strategy's tuple-based creator,
      // reapplies the current tuple and installs the normal merge strategy; the integrated
      // strategy installs its own creator when it becomes active.
      insIteratorFactory.setListCreator(insElemCreator);
      tupleSelected(insElemCreator.getTuple());
      normalMergeStrategy.setEditorView(editorView);
      sheet.setMergeStrategy(normalMergeStrategy);
    }

    /**
     * 実体が選択された場合の処理です。<BR>
     * 選択されたタプルの子要素（nullの場合はスキーマ順）でシートを作り直します。
     * @param tuple Tuple
     */
    public void tupleSelected (Tuple tuple) {
      // The tuple is stored in the creator first, so the creator and the iterator factory describe
      // the same tuple before the merge strategy is re-initialised; a null tuple orders rows by
      // schema order instead of by tuple children.
      insElemCreator.setTuple(tuple);
      // ノードを拡張した場合、イテレータは必ず選択されたノードの子どものイテレータになる
      // 以下のイテレータに対して、動的にフィルタを変更していく。
      if (tuple != null) {
        tupleIteratorFactory.setTuple(tuple);
        normalMergeStrategy.initialize(tupleIteratorFactory, insIteratorFactory);
      } else {
        tupleIteratorFactory.setTuple(null);
        normalMergeStrategy.initialize(declIteratorFactory, insIteratorFactory);
      }
      // The sheet structure is rebuilt on every call, even when the same tuple is selected again.
      sheet.updateStructure();
    }

    /**
     * テーブルの値が選択された場合の処理です。<BR>
     * @param value InstanceSheetValue
     */
    public void valueSelected(InstanceSheetValue value) {
      // 何もしない
    }

    /**
     * 構造の変化を受け取りました。<BR>
     */
    public void tupleStructureChanged () {
      sheet.updateStructure();
    }

    /**
     * 計算クラスを設定します。<BR>
     * @param calc Calculator
     */
    public void setCalculator (Calculator calc) {
      // Only the normal merge strategy holds the calculator here, so getCalculator reads it back
      // from there.
      normalMergeStrategy.setCalculator(calc);
    }

    /**
     * 計算クラスを取得します。<BR>
     * @return Calculator
     */
    public Calculator getCalculator () {
      return normalMergeStrategy.getCalculator();
    }
  }


  /**
   * 参照モードでのシート作成処理を行います。<BR>
   * タプルを選択せずに表示をします。
   */
  private class IntegratedSheetBuilderStrategy implements SheetBuildStrategy {

    /**
     * タプルのツリーに関する合成処理
     */
    private TupleMergeStrategy tupleMergeStrategy;

    /**
     * スキーマに関する合成処理
     */
    private SchemaMergeStrategy schemaMergeStrategy;

    /**
     * 表示順序モデルの計算結果表示用のマージ処理
     */
    private CalculationMergeStrategy calcMergeStrategy;

    /**
     * リンクによる表示用のヴィジター
     */
    private RelationLinkTupleVisitor relationLinkVisitor;

    /**
     * 現在のヴィジター
     */
    private TupleVisitor curVisitor;

    /**
     * インスタンスの実体用の要素生成クラス
     */
    private AllInstanceElementListCreator insElemCreator;

    /**
     * 構造要素宣言用イテレータファクトリ
     */
    private IteratorFactory declIteratorFactory;

    /**
     * 織り込み時のTupleModel（Instanceと同義）
     */
    private TupleModel tupleModel;

    /**
     * スキーマ順に表示する場合のフラグ
     */
    private boolean schemaMode = false;

    /**
     * コンストラクタ
     */
    IntegratedSheetBuilderStrategy () {
      insElemCreator = new AllInstanceElementListCreator();

      tupleMergeStrategy = new TupleMergeStrategy();

      calcMergeStrategy = new CalculationMergeStrategy();

      schemaMergeStrategy = new SchemaMergeStrategy();

      // tupleModel remembers the last tuple announced by valueSelected and is also the payload
      // sent with each selection change.
      tupleModel = new TupleModel();

      relationLinkVisitor = new RelationLinkTupleVisitor();
    }

    /**
     * インスタンスを設定します。<BR>
     * @param instance Instance
     */
    public void setInstance (Instance instance) {
      insElemCreator.setInstance(instance);
    }

    /**
     * ElementDeclIteratorFactoryが変更された場合の処理を行います。<BR>
     * リンクの種類に応じて計算・表示のフラグを設定します。<BR>
     * @param iteratorFactory IteratorFactory
     */
    public void elementDeclIteratorFactoryChanged (IteratorFactory iteratorFactory) {
      // presentation is cleared on every change and set again only for a presentation link.
      // Calculation links set calculation and calcXLinkRole without touching curVisitor; other
      // relation links clear calculation and make the relation visitor current. A schema-order
      // factory turns on schemaMode and is refreshed with update(). A factory of any other type
      // keeps the earlier calculation and schemaMode values. setActive then installs the matching
      // merge strategy.
      declIteratorFactory = iteratorFactory;
      presentation = false;
      if (iteratorFactory instanceof RelationLinkIteratorFactory) {
        schemaMode = false;
        RelationLinkIteratorFactory factory = (RelationLinkIteratorFactory) iteratorFactory;
        // リンク種別 2: 計算リンク
        if (factory instanceof RelationLinkOrderIteratorFactory && ((RelationLinkOrderIteratorFactory) factory).getLinkType() == 2) {
          calculation = true;
          calcXLinkRole = ((RelationLinkOrderIteratorFactory) factory).getXLinkRole();
        } else {
          calculation = false;

          // リンク種別 1: 表示リンク
          if (factory instanceof RelationLinkOrderIteratorFactory && ((RelationLinkOrderIteratorFactory) factory).getLinkType() == 1) {
            presentation = true;
            presXLinkRole = ((RelationLinkOrderIteratorFactory) factory).getXLinkRole();
            // Applied at once, so a presentation role with fixed columns gets them as soon as the
            // factory changes.
            updateColumnFilters(presXLinkRole);
          }

          relationLinkVisitor.setIteratorFactory( (RelationLinkIteratorFactory) iteratorFactory);
          curVisitor = relationLinkVisitor;
        }
      } else if (iteratorFactory instanceof SchemaOrderIteratorFactory) {
        schemaMode = true;
        calculation = false;
        iteratorFactory.update();
      }
      setActive();
    }

    /**
     * シートが有効になった場合
     */
    public void setActive () {
      // 表示順序モデルの計算結果表示用かに応じて各機能をセットする。
      if (!calculation) {
        // Without calculation, the schema or tuple merge strategy is initialised with the shared
        // column iterator factory and this strategy's all-elements creator; the cast to
        // SchemaOrderIteratorFactory relies on schemaMode being set only for such a factory.
        if (schemaMode) {
          schemaMergeStrategy.setEditorView(editorView);
          schemaMergeStrategy.initialize((SchemaOrderIteratorFactory) declIteratorFactory,
                                       insIteratorFactory);
          insIteratorFactory.setListCreator(insElemCreator);
          sheet.setMergeStrategy(schemaMergeStrategy);
        } else {
          tupleMergeStrategy.setEditorView(editorView);
          tupleMergeStrategy.initialize(curVisitor, insIteratorFactory);
          insIteratorFactory.setListCreator(insElemCreator);
          sheet.setMergeStrategy(tupleMergeStrategy);
        }
        updateMenuEnabled();
      } else {
        // 計算の場合はこちらを使う
        calcMergeStrategy.setEditorView(editorView);
        // Calculation mode merges from the relation link factory and the stored instance instead
        // of the column filters, and menu enablement is not updated on this path.
        calcMergeStrategy.initialize( (RelationLinkIteratorFactory) declIteratorFactory,
                                     instance);
        sheet.setMergeStrategy(calcMergeStrategy);
      }
    }

    /**
     * テーブルの値が選択された場合の処理です。<BR>
     * @param value InstanceSheetValue
     */
    public void valueSelected(InstanceSheetValue value) {
      // 選択時にTupleを選択する
      UserElement ue = value.getUserElement();
      // The tuple to announce is the selected element itself when it is a tuple, else its parent
      // when that is a tuple, else null; no event is sent when it equals the last announced tuple,
      // so repeated clicks inside one tuple send nothing.
      Tuple child;
      if (ue instanceof Tuple)
        child = (Tuple)ue;
      else {
        InstanceElement ie = value.getParent();
        if( ie instanceof Tuple)
          child = (Tuple)ie;
        else
          child = null;
      }

      if (tupleModel.getTuple() == child) return;

      tupleModel.setTuple(child);
      // The selection change is fired with this pane as source, and the same TupleModel object is
      // reused for every notification.
      getParent().getModelSelectionManager().fireModelSelectionChanged(InstanceTablePane.this, tupleModel);

    }

    /**
     * 選択されたタプルのセルをテーブル上で選択状態にします。<BR>
     * @param tuple Tuple
     */
    public void tupleSelected (Tuple tuple) {
      if (tuple == null) return;

      // Scans column by column, row by row, for the first cell whose user element is the tuple
      // itself; its sheet column is converted to a table column before selecting, and the cell is
      // scrolled into view. A null tuple or no match leaves the selection unchanged.
      int count = sheet.getColumnCount();
      for (int i = 0; i < count; i++) {
        int rowcount = sheet.getRowCount();
        for (int j = 0; j < rowcount; j++) {
          UserElement element = sheet.getValue(j, i).getUserElement();
          if (element == tuple) {
            int column = tableModel.getTableColumnFromSheetColumn( i);

            throwEventFromSelf++;
            table.setRowSelectionInterval(j, j);
            table.setColumnSelectionInterval(column, column);
            table.scrollRectToVisible(table.getCellRect(j,column, true));
            throwEventFromSelf--;
            return;
          }
        }
      }
    }

    /**
     * 構造の変化を受け取りました。<BR>
     */
    public void tupleStructureChanged () {
      sheet.updateStructure();
    }

    /**
     * 計算クラスを設定します。<BR>
     * @param calc Calculator
     */
    public void setCalculator (Calculator calc) {
      // All three merge strategies share one calculator, so switching between schema, tuple and
      // calculation merging keeps the same values; getCalculator reads it from the calculation
      // merge strategy.
      calcMergeStrategy.setCalculator(calc);
      tupleMergeStrategy.setCalculator(calc);
      schemaMergeStrategy.setCalculator(calc);
    }

    /**
     * 計算クラスを取得します。<BR>
     * @return Calculator
     */
    public Calculator getCalculator () {
      return calcMergeStrategy.getCalculator();
    }

    /**
     * コンテキストが選択された場合の処理です。<BR>
     * 計算クラスにコンテキスト情報を設定します。<BR>
     * @param context 選択したコンテキスト
     */
    public void setContext(Context context) {
      // A null context clears the setting. The group header is re-read from the scroll pane and
      // its headers updated, then the sheet data is refreshed so the calculated values follow the
      // new context.
      calcMergeStrategy.setContext(context);

      // 計算実行（シートの更新も同時に行う）
      tableHeader = (NormalTableHeader)scrollPane.getColumnGroupHeader();
      tableHeader.updateHeaders();
      sheet.updateData();
    }

    /**
     * 単位が選択された場合の処理です。<BR>
     * 計算クラスに単位情報を設定します。<BR>
     * @param unit 選択した単位
     */
    public void setUnit(Unit unit) {
      // Same refresh sequence as setContext, applied to the unit; null clears the unit.
      calcMergeStrategy.setUnit(unit);

      // 計算実行（シートの更新も同時に行う）
      tableHeader = (NormalTableHeader)scrollPane.getColumnGroupHeader();
      tableHeader.updateHeaders();
      sheet.updateData();
    }


  }

  /**
   * InstanceSheetViewの値を元にカラム群を作り直して登録し、
   * テーブルのデータを作り直します。<BR>
   */
  private class InstanceSheetViewListenerImpl
      implements InstanceSheetViewListener {

    /**
     * すべての列フィルタが新しく書き換えられた場合の処理を行います。<BR>
     * @param filters 新しく設定されたフィルタ
     */
    public void allColumnFilterReplaced(NamedFilterList filters) {
      // Each listener callback keeps the table's update flag off while the sheet is rebuilt and
      // then restores its previous value. This one rebuilds insIteratorFactory from the view's
      // current filters rather than from the argument, and it is the only callback that also
      // rebuilds the popup menus.
      boolean lastModelUpdate = table.isNeedToUpdate();
      table.setNeedToUpdate(false);
      insIteratorFactory.clear();
      int columnFilterSize = view.getColumnFilterSize();
      for (int i = 0; i < columnFilterSize; i++) {
        insIteratorFactory.add(view.getCurrentColumnFilter(i));
      }
      sheet.updateStructure();
      table.setNeedToUpdate(lastModelUpdate);
      updateMenuEnabled();
      tableHeader.updateHeaders();

      updateColumnPopupMenu();
    }

    /**
     * 列フィルタが追加された場合の処理を行います。<BR>
     * @param filter 追加された列フィルタ
     */
    public void columnFilterAdded(NamedFilter filter) {
      boolean lastModelUpdate = table.isNeedToUpdate();
      table.setNeedToUpdate(false);
      // The new filter becomes the last entry of insIteratorFactory before the structure and
      // headers are rebuilt.
      insIteratorFactory.add(filter);
      sheet.updateStructure();
      tableHeader.updateHeaders();
      table.setNeedToUpdate(lastModelUpdate);
      updateMenuEnabled();
    }

    /**
     * 列フィルタが削除された場合の処理を行います。<BR>
     * @param index 削除位置
     */
    public void columnFilterRemoved(int index) {
      boolean lastModelUpdate = table.isNeedToUpdate();
      table.setNeedToUpdate(false);
      // The same index is removed from insIteratorFactory, keeping its entries aligned position by
      // position with the view's column filters.
      insIteratorFactory.remove(index);
      sheet.updateStructure();
      tableHeader.updateHeaders();
      table.setNeedToUpdate(lastModelUpdate);
      updateMenuEnabled();
    }

    /**
     * 列フィルタが変更された場合の処理を行います。<BR>
     * @param index 位置
     * @param filter 新たに設定された列フィルタ
     */
    public void currentColumnFilterChanged(int index, NamedFilter filter) {
      boolean lastModelUpdate = table.isNeedToUpdate();
      table.setNeedToUpdate(false);
      // Replaces one entry in place; the column count does not change, so menu enablement is not
      // recomputed.
      insIteratorFactory.set(index, filter);
      sheet.updateStructure();
      tableHeader.updateHeaders();
      table.setNeedToUpdate(lastModelUpdate);
    }

    /**
     * 列グループが変更された場合の処理を行います。<BR>
     * @param group 新たに設定された列グループ
     */
    public void currentColumnGroupChanged(ColumnGroup group) {
      // columnGroupChanged first adds or strips weight header columns and updates the calculation
      // setting; then the current strategy reinstalls its merge strategy for the new group.
      columnGroupChanged(group);
      curBuildStrategy.setActive();
    }

    /**
     * 行フィルタが変更された場合の処理を行います。<BR>
     * @param filter 新たに設定された行フィルタ
     */
    public void currentRowFilterChanged(InstanceSheetFilter filter) {
      // Row filter and sorter changes go straight to the sheet without touching the column
      // iterators.
      sheet.setFilter(filter);
    }

    /**
     * ソートが変更された場合の処理を行います。<BR>
     * @param sorter 新たに設定されたソータ
     */
    public void currentRowSorterChanged(NamedSorter sorter) {
      sheet.setSorter(sorter);
    }

  }

  /**
   * コンテキスト選択時のポップアップメニューサポートクラスです。<BR>
   */
  private static class SelectContextPopupMenuSupport
      extends PopupMenuSupport {
    private final InstanceTablePane pane;

    public SelectContextPopupMenuSupport(InstanceTablePane pane) {
      this.pane = pane;
    }

    protected boolean popupMenuShowing(MouseEvent e) {
      // The creator refreshes the existing popup before it is shown; returning true only when the
      // group header has no columns keeps this popup from appearing over a populated header.
      pane.selectContextPopupMenuCreator.updatePopupMenu(getPopupMenu());
      return pane.tableHeader.getColumnCount() == 0;
    }
  }

  /**
   * 列ポップアップメニューのサポートクラスです。<BR>
   */
  private static class ColumnPopupMenuSupport extends PopupMenuSupport {
    private int columnIndex;
    private Set usedFilters;
    private final InstanceTablePane pane;

    ColumnPopupMenuSupport(InstanceTablePane pane) {
      this.pane = pane;
      // usedFilters is a scratch set that is filled and cleared within each popupMenuShowing call.
      usedFilters = new HashSet();
    }

    /**
     * ポップアップメニューが表示される前に呼び出されることがあるメソッドです。
     * 各列ごとに選択可能項目を変更しそれを反映します。<BR>
     * 計算時は反映されないようになっています。
     * @param e MouseEvent
     * @return 表示する場合はtrue
     */
    protected boolean popupMenuShowing(MouseEvent e) {
      // columnIndex first holds the header column under the mouse; a point outside every column
      // returns false and keeps the popup hidden.
      columnIndex = pane.tableHeader.getColumnIndexAtPoint(e.getX(), e.getY());
      if (columnIndex < 0) { // 列の外
        return false;
      } else {

        // メニューで選択中のフィルターの判定を行う
        Object headerObject = pane.sheet.getColumnHeader(columnIndex).
            getHeaderObject();

        // The header object of that column is compared by identity with each current filter. On a
        // match, columnIndex becomes that filter's position; otherwise it keeps the header index.
        // All current filters are collected into usedFilters meanwhile.
        int size = pane.view.getColumnFilterSize();
        for (int i = 0; i < size; i++) {
          if (pane.view.getCurrentColumnFilter(i) == headerObject) {
            columnIndex = i;
          }
          usedFilters.add(pane.view.getCurrentColumnFilter(i));
        }

        // Outside calculation mode, each filter item is enabled only when its filter is used by no
        // column, including the clicked one; in calculation mode the items keep their state.
        if (!pane.calculation) {
          // 使用中でないフィルター（を作成しているメニュー）のみ選択可能とする
          int count = pane.selectColumnMenuInfo.getChildCount();
          for (int j = 0; j < count; j++) {
            MenuItemInfo info = pane.selectColumnMenuInfo.getChild(j);
            if (info instanceof NamedFilterMenuItemInfo) {
              NamedFilterMenuItemInfo filterInfo = (NamedFilterMenuItemInfo)
                  info;
              filterInfo.setEnabled(!usedFilters.contains(filterInfo.
                  getNamedFilter()));
            }
          }
        }

        // The set is cleared before the popup is refreshed, so the next call starts empty;
        // columnIndex is non-negative at this point, so the method returns true.
        usedFilters.clear();
        pane.columnHeaderPopupMenuCreator.updatePopupMenu(getPopupMenu());
      }
      return columnIndex != -1;
    }

    /**
     * 列位置を取得します。<BR>
     * この項目は、直前のポップアップメニューが表示されたときに
     * 選択された列のモデル上の列になります。
     * @return 列位置
     */
    public int getColumnIndex() {
      // addColumn, removeColumn, selectContextForColumn and the filter executor read this value
      // after a popup has opened; before any popup it holds the int default 0.
      return columnIndex;
    }
  }
}
