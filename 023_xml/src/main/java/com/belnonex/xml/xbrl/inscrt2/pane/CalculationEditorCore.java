/*
 * Keeps an XBRL calculation engine in step with the loaded instance and its taxonomy, and offers
 * calculation settings, checks and an HTML report through menus of the parent editor. init builds
 * the calculator, menus and models, and registers this object as a model event listener and a
 * configurable component, so it must run before any other call. Model events then drive the work:
 * they bind the instance, mark work as pending through the dirty and taxonomyChanged flags, and
 * recompute at once when auto update is on. A calculation runs only while needToCalculate and
 * dirty are both true. After it runs, warnings go to the task list and INSTANCE_CALCULATED is
 * broadcast.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.function.InstanceCreatorTaskListFunction;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.CalculationErrorFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.ForReportFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.menu.AutomaticallyUpdateCalculatedValuesMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.CalculationCheckMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.CalculationModeSettingItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ReportCalculationResultMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.UpdateCalculatedValuesMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationItemModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyTreeTypeModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.panel.CalculationModeSettingPanel;
import com.belnonex.xml.xbrl.inscrt2.report.html.MultipleHTMLCalculationReporter;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.CalculationReportWizardDialog;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.CalculatorImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * 計算処理エディタクラス
 */
public class CalculationEditorCore extends AbstractEditorPane implements
		ModelEventListener, ConfigurableComponent {

	/**
	 * 設定ファイルのキー、計算モード
	 */
	public static final String PROP_KEY_CALCULATION_MODE = "calculationMode";

	/**
	 * 設定ファイルのキー、計算不一致を無視
	 */
	public static final String PROP_KEY_INCOMPLETE_CALCULATION_IGNORED = "incompleteCalculationIgnored";

	/**
	 * 設定ファイルのキー、検算計算式エラーを許可
	 */
	public static final String PROP_KEY_COMPUTATION_ERROR_ALLOWED = "computationErrorAllowed";

	/**
	 * 設定ファイルのキー、計算値を自動更新
	 */
	public static final String PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES = "autoUpdateCalculatedValues";
	
	/**
	 * Built in init and handed to the parent editor's menu manager; holds the Edit and Tool menus
	 * with their calculation items.
	 */
	private DefaultMenuProvider menuProvider;
	
	/**
	 * エディタプレインID
	 */
	public static final String ID = "core.calculation";
	
	/**
	 * XBRLインスタンスオブジェクト
	 */
	private Instance instance;
	
	/**
	 * XBRLインスタンスモデル
	 */
	private InstanceModel instanceModel;
	
	/**
	 * エディタビュー
	 */
	private EditorView editorView;
	
	/**
	 * 値ハンドラマネージャ
	 */
	private ValueHandlerManager valueHandlerManager;
	
	/**
	 * 計算処理を行う必要があるかどうかを判定するためのオブジェクトリスト
	 */
	private Set pendingCalculationSources;
	
	/**
	 * 計算値オブジェクト
	 */
	private Calculator calculator;
	
	/**
	 * タクソノミモデル
	 */
	private TaxonomyTreeTypeModel taxonomyTreeTypeModel;
	
	/**
	 * 計算モード設定パネル
	 */
	private CalculationModeSettingPanel calculationModeSettingPanel;
	
	/**
	 * 計算処理を行う必要があるかどうか
	 */
	private boolean needToCalculate = false;
	
	/**
	 * リロードが必要かどうか
	 */
	private boolean dirty = true;
	
	/**
	 * 自動更新
	 */
	private boolean automaticallyUpdate = true;
	
	/**
	 * タクソノミが更新されたかどうか
	 */
	private boolean taxonomyChanged = false;
	
	/**
	 * 計算レポート出力ウィザードダイアログ
	 */
	private CalculationReportWizardDialog reportWizardDialog;
	
	/**
	 * 計算値更新のメニュー
	 */
	private UpdateCalculatedValuesMenuItemInfo updateMenuItem;
	
	/**
	 * 「計算値を自動的に更新する」逆転メニュー
	 */
	private AutomaticallyUpdateCalculatedValuesMenuItemInfo autoUpdateMenuItem;
	
	/**
	 * 計算設定モデル
	 */
	private CalculationSettingModel calculationSettingModel;
	
	/**
	 * Copied from the editor view on each EDITORVIEW_CHANGED event and passed to each report task,
	 * so a report uses the ordering last seen.
	 */
	private boolean sortXLinkRoles = false;
	/**
	 * Fixed at construction; the update and auto update items are created in init either way, but
	 * they are added to the Tool menu only when this is true.
	 */
	private boolean showUpdateMenus;

	/**
	 * When true, calculate wipes the whole task list before adding warnings, and
	 * showErrorsInTaskList may bring the list forward; when false, only entries holding a
	 * CalculationException are replaced and the page is not selected.
	 */
	private boolean clearOtherErrorsInTaskList = true;
	
	/**
	 * エディタコアのインスタンスを新規に生成します。
	 */
	public CalculationEditorCore() {
		// 計算値更新メニューを追加します。
		this(true);
	}

	/**
	 * エディタコアのインスタンスを新規に生成します。
	 * 
	 * @param showUpdateMenus 計算値更新メニューを追加する場合は <code>true</code>
	 */
	public CalculationEditorCore(boolean showUpdateMenus) {
		// Only stored here; init reads it when it builds the Tool menu.
		this.showUpdateMenus = showUpdateMenus;
	}

	// 开放模型数据
	public void clean() {
		// A new calculator keeps the mode settings loaded from properties or set in the dialog.
		// init must have run first, since the set and the model are used here.
		Calculator previous = calculator;
		// The new calculator is not given an instance here; setInstance binds one on the next
		// INSTANCE_LOADED event.
		createCalculator();
		calculator.setCalculationMode(previous.getCalculationMode());
		calculator.setIncompleteCalculationIgnored(previous.isIncompleteCalculationIgnored());
		calculator.setComputationErrorAllowed(previous.isComputationErrorAllowed());
        // Emptying the set forgets every source that had asked for checking, so needToCalculate
        // stays false until a new NEED_TO_CALCULATE_CHANGED request arrives or the check menu is
        // used.
        pendingCalculationSources.clear();
        // 表示重新计算标志
    	needToCalculate = false;

    	// With instance null, updateAndCalculate and refreshCalculator return without doing
    	// anything until a new instance is loaded.
    	instance = null;
    	instanceModel.setInstance(null);
    	editorView = null;
    	valueHandlerManager = null;
	}

	private void createCalculator() {
		calculator = new CalculatorImpl();
	}

	/*
	 * エディタプレインIDを返します。
	 */
	public String getId() {
		return ID;
	}

	/*
	 * 新規インスタンスを生成します。
	 */
	public EditorCore newInstance() {
		// The copy always uses the no-argument constructor, so it adds the update menus whatever
		// this object was built with.
		return new CalculationEditorCore();
	}

	/**
	 * Empty because getComponent returns no component to draw.
	 */
	public void repaint() {
	}

	/**
	 * Must run once, and only once getParent() returns the editor, because it registers menus,
	 * this listener and the settings there; clean and loadProperties rely on the objects created
	 * here.
	 */
	public void init() {
		setDisplayName("Calculation");

		createCalculator();
		
        // Holds the distinct source objects whose latest NEED_TO_CALCULATE_CHANGED event asked for
        // calculation; 2 is only the initial capacity.
        pendingCalculationSources = new HashSet(2);
        
    	needToCalculate = false;
    	
		// One setting model is reused for every CalculationSettingModel event this class
		// dispatches, and it carries the current calculation and auto update flags.
		calculationSettingModel = new CalculationSettingModel();
		
		menuProvider = new DefaultMenuProvider();
		EditMenuInfo editMenu = new EditMenuInfo();
		menuProvider.addMenu(editMenu);
		{
			CalculationModeSettingItemInfo menu = new CalculationModeSettingItemInfo();
			editMenu.addChild(menu);
			menu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					calculationModeSetting();
				}
			});
		}
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		menuProvider.addMenu(toolMenu);
		ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
		toolMenu.addChild(reportMenuInfo);
		{
			CalculationCheckMenuItemInfo menu = new CalculationCheckMenuItemInfo();
			toolMenu.addChild(menu);
			menu.setMenuExecutor(new MenuExecutor() {
				// Inside this anonymous class, this refers to the executor, not the editor core,
				// so the event dispatched below passes the source != this tests in eventOccurred.
				public void execute(MenuItemInfo info) {
		    		// 検算を行う場合、再計算が必要
		    		needToCalculate = true;
					// Switching checking on here does not add anything to
					// pendingCalculationSources, so a later NEED_TO_CALCULATE_CHANGED event
					// recomputes needToCalculate from the set alone and can switch it off again.
					calculationSettingModel.setNeedToCalculation(needToCalculate);
					// 強制的にupdateさせる
		    		dirty = true;
					// 検算モードを選択した場合はイベントを発行
		    		getParent().getModelEventManager().dispatchModelEvent(this,
		    				calculationSettingModel,
		    				CalculationSettingModel.CALCULATION_CHECK_MODE_SELECTED);
					// dirty is tested again because a listener reached through the dispatch may
					// already have run a calculation, and a calculation clears it.
					if (dirty) {
						updateCalculatedValuesByForce();
					}
				}
			});
		}
		{
			updateMenuItem = new UpdateCalculatedValuesMenuItemInfo();
			// needToCalculate is still false at this point, so the item starts disabled;
			// eventOccurred enables it when some source asks for checking.
			updateMenuItem.setEnabled(needToCalculate);
			updateMenuItem.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					updateCalculatedValuesByForce();
				}
			});
			autoUpdateMenuItem = new AutomaticallyUpdateCalculatedValuesMenuItemInfo();
			// Starts checked to match the default of automaticallyUpdate; loadProperties later
			// sets it from the stored value.
			autoUpdateMenuItem.setState(true);
			autoUpdateMenuItem.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					onAutoUpdateChanged();
				}
			});
			// Both items exist even when they are hidden, because loadProperties and eventOccurred
			// update them through their fields.
			if (showUpdateMenus) {
				toolMenu.addChild(updateMenuItem);
				toolMenu.addChild(autoUpdateMenuItem);
			}
		}
		{
			ReportCalculationResultMenuItemInfo reportMenu = new ReportCalculationResultMenuItemInfo();
			reportMenuInfo.addChild(reportMenu);
			reportMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					reportCalculationResult();
				}
			});
		}
		
		// メニューを登録します。
		Editor editor = getParent();
		editor.getMenuManager().addMenuProvider(menuProvider);
        // モデルイベントリスナへの登録
        editor.getModelEventManager().addModelEventListener(this);
        // 設定を登録します。
        editor.getConfigurableComponentManager().addConfiguableComponent(getId(), this);
        
        instanceModel = new InstanceModel();
        
        taxonomyTreeTypeModel = new TaxonomyTreeTypeModel();
        taxonomyTreeTypeModel.setTreeType(3);
        
        // Created once and reused by every calculationModeSetting call, which reloads its fields
        // from the calculator before showing it.
        calculationModeSettingPanel = new CalculationModeSettingPanel();
	}
	
	/**
	 * 計算モード設定。
	 */
	protected void calculationModeSetting() {
		// The panel is filled from the calculator rather than from stored properties, so it shows
		// the settings currently in use.
		calculationModeSettingPanel.setCalculationMode(calculator.getCalculationMode());
		calculationModeSettingPanel.setIncompleteCalculationIgnored(calculator.isIncompleteCalculationIgnored());
		calculationModeSettingPanel.setComputationErrorAllowed(calculator.isComputationErrorAllowed());
		// ダイアログ生成
		OKCancelDialog dialog = new OKCancelDialog(
				(Frame) getRootWindow(),
				MessageCreator.createMessage("inscrt.labelCalculationMode"),
				calculationModeSettingPanel);
		dialog.pack();
		// 中央に移動します。
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		
		if (!dialog.isAccepted()) return; //ダイアログキャンセルの場合抜ける
		
		// Any single difference is enough. For example, the same mode with the ignore flag going
		// from false to true runs the block, while OK with all three values unchanged does
		// nothing.
		if (calculationModeSettingPanel.getCalculationMode() != calculator.getCalculationMode() ||
			calculationModeSettingPanel.isIncompleteCalculationIgnored() != calculator.isIncompleteCalculationIgnored() ||
			calculationModeSettingPanel.isComputationErrorAllowed() != calculator.isComputationErrorAllowed()) {
			//設定に変更があった場合
			calculator.setCalculationMode(calculationModeSettingPanel.getCalculationMode());
			calculator.setIncompleteCalculationIgnored(calculationModeSettingPanel.isIncompleteCalculationIgnored());
			calculator.setComputationErrorAllowed(calculationModeSettingPanel.isComputationErrorAllowed());
			// 強制的にUpdateさせる
    		dirty = true;
			
			// The calculator is updated either way, but the calculation itself runs only while
			// needToCalculate is true; otherwise the new settings take effect at the next check.
			updateAndCalculate();
			// The ITEM_UPDATED_ALL event that follows uses this object as its source, so this
			// class's own eventOccurred ignores it and only other listeners refresh.
			showErrorsInTaskList();
			
			// 計算モードを変えた場合はイベントを発行
			getParent().getModelEventManager().dispatchModelEvent(this, new UserElementModel(),
					UserElementModel.ITEM_UPDATED_ALL);
		}
	}

	/**
	 * 計算レポートを出力します。
	 */
	protected void reportCalculationResult() {
		// The saved flag is restored right after the refresh, so the report gets fresh values
		// without leaving checking switched on. For example, with needToCalculate false and dirty
		// set, calculateAll runs once, dirty is cleared and the flag returns to false. As a side
		// effect, the task list is cleared and refilled with warnings as in a normal check.
		boolean backupNeedToCalculate = needToCalculate;
		// 検算モードの場合、計算値算出時にエラーにしないため、強制的に計算値を算出しておく。
		needToCalculate = true;
		dirty = true;
		refreshCalculator();
		needToCalculate = backupNeedToCalculate;
		
		// The wizard is made once per loaded instance: setInstance disposes it and sets the field
		// to null, so the next report builds one for the new instance and editor view, while a
		// reused wizard is reset to its first page.
		if (reportWizardDialog == null) {
			reportWizardDialog =
				new CalculationReportWizardDialog(
						(Frame) getRootWindow(), instance, editorView);
		} else {
			reportWizardDialog.selectPage(0);
		}
		reportWizardDialog.pack();
		// 中央に移動します。
		SwingUtils.centeringComponent(reportWizardDialog);
		reportWizardDialog.show();
		// Cancelling leaves the results of the forced calculation in place, but nothing is
		// written.
		if (reportWizardDialog.isFinished() == false) {
			// 出力処理をキャンセルしました。抜けます。
			return;
		}
		final InstanceElementColumnGroup columnGroup = reportWizardDialog.getColumnGroup();
		final String outputPath = reportWizardDialog.getOutputFile();
		// The absolute path is both what the task writes to and what the browser is pointed at
		// afterwards.
		final String focus = new File(outputPath).getAbsolutePath();
		InstanceSheetFilter filter;
		if (reportWizardDialog.isOutputErrorOnly()) {
			// 検算エラーのみ出力
			filter = new CalculationErrorFilter();
		} else {
			filter = new ForReportFilter();
		}
		// レポート出力タスクを作成します。
		final CalculationReportTask reportTask =
				new CalculationReportTask(
						instance, calculator, editorView, valueHandlerManager,
						new TableSetting(), columnGroup, filter, focus, sortXLinkRoles);
		// タスクをアタッチします。
		attachTask(reportTask);
		
		// 別スレッドから処理を行います。
		Runnable runner = new Runnable() {
			/*
			 * (非 Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			public void run() {
				// The report runs on its own thread; dialogs and the browser are opened back on
				// the Swing event thread through invokeLater.
				try {
					// レポート出力処理を起動します。
					reportTask.startAndWait();
					// ステータスエリアをクリアします。
					cleanStatus();
					// 処理終了後、Javaの標準ブラウザで起動する。
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Javaブラウザ起動
							BrowserOptionModel browserOptionModel =
								(BrowserOptionModel) getParent().getOptionManager()
									.getOptionModel(BrowserOptionModel.TYPE);
							// If no browser option model is registered, or the setting turns the
							// browser off, only the completion message is shown.
							if (browserOptionModel != null) {
								BrowserSetting setting = browserOptionModel.getBrowserSetting();
								if (setting.isUseBrowser()) {
									SwingUtils.openBrowser(getRootWindow(), setting, focus);
								}
							}
							MessageDialog.showMessageDialog(
									getRootWindow(),
									MessageCreator.createMessage("inscrt.msgOutputCompleted"),
									1);
						}
					});
				} catch (Exception e) {
					// Any exception from the task or from clearing the status ends up here; the
					// cursor is reset and a failure message is shown, and the status area is not
					// cleared on this path.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							getRootWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							MessageDialog.showMessageDialog(
									getRootWindow(),
									MessageCreator.createMessage("inscrt.errOutputFailed"),
									0);
						}
					});
				}
			}
		};
		// 別スレッドで起動します。
		new Thread(runner).start();
	}
	
	/**
	 * Each test below is a separate if, so one event can match several branches. They run in this
	 * order, which lets a newly loaded instance be bound before later branches calculate on it.
	 */
	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		
		if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			// インスタンスモデルのロードイベント
			InstanceModel _instanceModel = (InstanceModel) model;
			// setInstance binds the instance and marks the calculation dirty but does not
			// calculate; a calculation follows only from later events or commands.
			setInstance(_instanceModel.getInstance());
		}
		if (model.isModelTypeSupported(RelationLinkModificationModel.TYPE)) {
			// タクソノミ変更。
			RelationLinkModificationModel relationModel =
						(RelationLinkModificationModel) model;
			switch (relationModel.getLinkbaseType()) {
			
			case 2:
				// 計算リンクベース
				taxonomyChanged = true;
				// With auto update off, taxonomyChanged stays set until refreshCalculator runs
				// from the update menu, the check menu, a report or a change of the auto update
				// setting.
				if (automaticallyUpdate) {
					// 自動更新の場合は、タクソノミの変更を即座に反映。
					// 手動の場合は、ユーザによる、明示的な再計算にて、反映。
					refreshCalculator();
				}
				break;
			default:
				// 計算リンクベース以外については無視。
			}
		}
		// Any schema added or removed counts as a taxonomy change, whatever the schema contains.
		if (eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
			eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			// スキーマの追加・削除。
			taxonomyChanged = true;
			if (automaticallyUpdate) {
				// 自動更新の場合、即座に反映。
				refreshCalculator();
			}
		}
		//表示用の拡張リンクロール組の変更
		if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
			//計算リンクベースか
			if ( ((XLinkRoleModificationModel) model).getLinkbaseType() == 2 ) {
				// 計算リンクベース。
				taxonomyChanged = true;
				if (automaticallyUpdate) {
					// 自動更新の場合、即座に反映。
					refreshCalculator();
				}
			}
		}
		if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
			// タクソノミの更新
			TaxonomyUpdateModel taxonomyUpdateModel =
				(TaxonomyUpdateModel) model;
			if ( taxonomyUpdateModel.isLinkUpdated((short) 2) ) {
				// 計算リンクベース。
				taxonomyChanged = true;
				if (automaticallyUpdate) {
					// 自動更新の場合、即座に反映。
					refreshCalculator();
				}
			}			
		}
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			// エディタビューモデルイベント
			editorView = ((EditorViewModel) model).getEditorView();
			// The flag is read once here and then passed to each report.
			sortXLinkRoles = editorView.isSortXLinkRoles();
		}
		// The source != this test keeps this class from reacting to the ITEM_UPDATED_ALL events it
		// sends itself, such as those from calculationModeSetting, onAutoUpdateChanged and
		// updateCalculatedValuesByForce.
		if (
			// 表示要素クリック
			source != this && model.isModelTypeSupported(UserElementModel.TYPE) &&
			// 計算の明細表示のイベントではない場合
			!eventType.isEventTypeSupported(CalculationItemModel.EVENT_SHOW_CALCULATION_DETAIL)) {
			// モデルモデルイベント
			dirty = true;
			if (eventType.equals(UserElementModel.ITEM_UPDATED_ALL) ||
				eventType.equals(UserElementModel.ITEM_REMOVED)) {
				// 全要素の更新、または要素の削除の場合は全体計算
				dirty = true;
				if (automaticallyUpdate) {
					updateAndCalculate();
				}
			} else {
				// 個別要素の変更の場合
				UserElement userElement = ((UserElementModel) model).getUserElement();
				// A change to a single non-numeric element only marks the calculation dirty;
				// nothing is recalculated for it here.
				if (userElement instanceof NumericItem) {
					// 親要素の種類に応じて、全体計算か個別計算かを切り替える。
					dirty = true;
					if (automaticallyUpdate) {
						// When the parent's element type is 1, calculateByItem runs on this item
						// alone, without calling calculator.update(); any other parent type takes
						// the full path through update and calculateAll.
						if (userElement.getParent().getElementType() != 1) {
							// 全体計算
							updateAndCalculate();
						} else {
							// 数値データの場合は関する計算のみ
							calculate((NumericItem) userElement);						
						}
					}
				}
			}
		}
		// Kept only so that it can be passed to the report task.
		if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
			valueHandlerManager = ((ValueHandlerManagerModel) model).getValueHandlerManager();
		}
		// A tuple change always takes the full path through calculator.update() and calculateAll
		// when auto update is on.
		if (model.isModelTypeSupported(TupleModel.TYPE)) {
			dirty = true;
			if (automaticallyUpdate) {
				updateAndCalculate();
			}
		}
		// This branch ignores automaticallyUpdate, but calculate still does nothing unless
		// checking is on.
		if (source != this && (eventType
				.isEventTypeSupported(CalculatorModel.CALCULATOR_UPDATED))) {
			// 自分起因でない計算値オブジェクトの更新の場合、常に再計算する。
			dirty = true;
			updateAndCalculate();
		}
		// A forced update requested by another component runs even with auto update off; the
		// events it sends carry this as their source, so they do not loop back here.
		if (
				source != this && (eventType
						.isEventTypeSupported(CalculatorModel.UPDATE_CALCULATION_VALUES_BY_FORCE))) {
				updateCalculatedValuesByForce();
			}
		if (
				source != this && (eventType
						.isEventTypeSupported(CalculationSettingModel.NEED_TO_CALCULATE_CHANGED))) {
				
				// 計算処理を行う必要がある場合
				CalculationSettingModel sourceSettingModel = (CalculationSettingModel)model;
				
				// Sources are kept in a HashSet. If A and B both ask for checking, the set holds
				// two entries; when A turns off, one entry remains and checking stays on; when B
				// also turns off, the set is empty and checking stops. A source that asks twice is
				// stored once.
				if(sourceSettingModel.isNeedToCalculation()){
					pendingCalculationSources.add(source);
				} else {
					pendingCalculationSources.remove(source);
				}
				needToCalculate = !pendingCalculationSources.isEmpty();
				// Turning checking off does not recalculate; only the update item, the setting
				// model and the ALL_CHANGED event reflect the change.
				if (needToCalculate) {
		    		// 検算モードが変化した場合、再計算が必要
		    		needToCalculate = true;
		    		// 強制的にUpdateさせる
		    		dirty = true;
					refreshCalculator();
					showErrorsInTaskList();
				}
				updateMenuItem.setEnabled(needToCalculate);
				calculationSettingModel.setNeedToCalculation(needToCalculate);
				calculationSettingModel.setAutomaticallyUpdate(automaticallyUpdate);
				// The merged state is broadcast with this as its source, so this listener skips it
				// while other components learn the combined flag.
				getParent().getModelEventManager().dispatchModelEvent(this,
						calculationSettingModel,
						CalculationSettingModel.ALL_CHANGED);
		}
	}
	
	/**
	 * インスタンスと計算値オブジェクトを更新します。
	 */
	private void refreshCalculator(){
		// With no instance, nothing happens and taxonomyChanged stays set for a later refresh.
		if (instance != null) {
			// The instance is rebound only after a taxonomy change; otherwise the existing binding
			// is kept and only update() and calculate run.
			if (taxonomyChanged) {
				// インスタンスを更新する必要があれば、インスタンスを更新。
				calculator.setInstance(instance);
				dirty = true;
				taxonomyChanged = false;
			}
			updateAndCalculate();
		}
	}
	
	/**
	 * Supplies no component of its own; this core works through its menu items, dialogs and
	 * events.
	 */
	public Component getComponent(){
		return null;
		}
	
	/**
	 * @param instance XBRLインスタンス
	 */
	private void setInstance(Instance instance) {
		this.instance = instance;
		
		// モデルに設定
		instanceModel.setInstance(instance);
		
		// A wizard left open belongs to the previous instance and editor view, so it is disposed
		// here and rebuilt on the next report.
		if (reportWizardDialog != null) {
			// ダイアログが開かれたままになっていた場合、閉じる。
			reportWizardDialog.dispose();
		}
		reportWizardDialog = null;

		calculator.setInstance(instance);
		dirty = true;
		// A fresh CalculatorModel carries the calculator to the other listeners.
		CalculatorModel calculatorModel = new CalculatorModel();
		calculatorModel.setCalculator(calculator);
		getParent().getModelEventManager().dispatchModelEvent(this,
				calculatorModel, CalculatorModel.CALCULATOR_CREATED);
	}
	
	/**
	 * インスタンスを更新し、計算値を更新します。
	 */
	private void updateAndCalculate() {
		// Without an instance, the calculator is neither updated nor run.
		if (instance == null) {
			return;
		}
		// update() runs on every call that has an instance; only calculate is gated by the flags.
		calculator.update();
		calculate((NumericItem)null);
	}
	
	private void calculate(NumericItem numericItem){
		// Both flags are needed: needToCalculate says checking is wanted, and dirty says something
		// changed since the last run. When either is false, the call returns without touching the
		// task list or dispatching anything.
		if (needToCalculate && dirty) {
			// タスクリストにエラーを表示
			InstanceCreatorTaskListFunction taskListFunc =
				(InstanceCreatorTaskListFunction) getParent().getFunctionManager().findFunction(
						InstanceCreatorTaskListFunction.TYPE);
			// Without a task list function the calculation still runs, and addCalculationError
			// simply drops its warnings.
			if (taskListFunc != null) {
				if (clearOtherErrorsInTaskList) {
					taskListFunc.clear();
				} else {
					// Removes only CalculationException entries, so the other errors shown
					// alongside them stay in the list.
					taskListFunc.clear(
						new InstanceCreatorTaskListFunction.ClassifiedErrorFilter() {
							public boolean accept(ClassifiedError classifiedError) {
								if (classifiedError.getError() instanceof CalculationException) {
									return true;
								}
								return false;
							}
						}
					);
				}
			}
			if(numericItem != null)
				//識別された数値データの計算のみ行う
				calculator.calculateByItem(numericItem);
			else
				//読み込み時等の全体計算
				calculator.calculateAll();
			// 計算エラーのエラーを取得します。                
            CalculationException calculationException;
			// The exception count is read once after the run, and each exception becomes a
			// warning-level entry rather than an error.
			for (int i = 0, exceptionCount = calculator.getCalculationExceptionCount();
                 i < exceptionCount; i++) {
            	// 差分が無い場合の警告の場合があるので、これは警告とする。
                calculationException = calculator.getCalculationException(i);
				addCalculationError(taskListFunc, calculationException);

			}
			
			// Clearing dirty here stops repeated events from recalculating until something marks
			// the calculation dirty again.
			dirty = false;
			// 計算完了のイベントを発行
			getParent().getModelEventManager().dispatchModelEvent(this,
					instanceModel, InstanceModel.INSTANCE_CALCULATED);

			
		}
	}
	
	/**
	 * 計算例外エラーを追加します。<br>
	 * 表示は、入力エラーと別管理とします。<br>
	 * 
	 * @param taskListFunc
	 * @param e
	 */
	private void addCalculationError(
			InstanceCreatorTaskListFunction taskListFunc, CalculationException e) {
		
		if (taskListFunc != null) {
			taskListFunc.addError(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e));
		}
	}

	/**
	 * 自動更新の変更
	 */
	private void onAutoUpdateChanged(){
		//状態格納
		automaticallyUpdate = autoUpdateMenuItem.getState();
		
		//計算処理を行う必要があり、再計算する必要があれば 
		if(needToCalculate && (taxonomyChanged || dirty )){
			//刷新Refresh
			refreshCalculator();
		}

		//イベント配信
		calculationSettingModel.setAutomaticallyUpdate(automaticallyUpdate);
		// The catch-up refresh just before this runs whether auto update was switched on or off,
		// as long as checking is on and a taxonomy change or dirty state is pending.
		getParent().getModelEventManager().dispatchModelEvent(this,
				calculationSettingModel,
				CalculationSettingModel.AUTO_UPDATE_CHANGED);
		
		// This event carries this as its source, so only other listeners refresh; this class has
		// already done its own catch-up above.
		if (automaticallyUpdate) {
			// 自動更新にする場合に、再算出
			getParent().getModelEventManager().dispatchModelEvent(this,
					new UserElementModel(), UserElementModel.ITEM_UPDATED_ALL);
		}
	}
	/**
	 * エラーを表示
	 */
	private void showErrorsInTaskList() {
		// Only selects the task list page; calculate has already written its entries.
		if(!clearOtherErrorsInTaskList)
			return; //検算結果を他エラーとは別に表示するときはパス
		
		// タスクリストにエラーを表示
		InstanceCreatorTaskListFunction taskListFunc =
			(InstanceCreatorTaskListFunction) getParent().getFunctionManager().findFunction(
					InstanceCreatorTaskListFunction.TYPE);
		// エラーが発生していた場合、タスクリストを開きます。
		if (calculator.getCalculationExceptionCount() > 0
			&& taskListFunc instanceof EditorComponent) {
			// ページを開くのみ.
			((EditorPane) taskListFunc).setSelected(true);
		}
	}
	
	
	/**
	 * Returns the flag set by setClearOtherErrorsInTaskList, which is true by default.
	 */
	public boolean isClearOtherErrosInTaskList() {
		return clearOtherErrorsInTaskList;
	}

	/**
	 * エラータスク削除をするか検算結果を他エラーとは別に残すか
	 * @param clearOtherErrorsInTaskList
	 */
	public void setClearOtherErrorsInTaskList(boolean clearOtherErrorsInTaskList) {
		// Takes effect at the next calculate and showErrorsInTaskList calls; entries already in
		// the task list are left as they are.
		this.clearOtherErrorsInTaskList = clearOtherErrorsInTaskList;
	}
	
	/**
	 * タスクをアタッチします。
	 * 
	 * @param task
	 */
	private void attachTask(Task task) {
		// タスクを作成します。
		ConsoleTaskHandler consoleTaskHandler = new ConsoleTaskHandler();
		// One console handler receives both the status output and the log output of the task.
		task.setStatusHandler(consoleTaskHandler);
		task.setLogHandler(consoleTaskHandler);
		// メッセージコンポーネントにアタッチ。
		StatusFunction statusFunc =
			(StatusFunction) getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		// Without a status function the task still runs, but it is not attached to a status
		// display.
		if (statusFunc != null) {
			statusFunc.setTask(task);
		}
	}
	
	/**
	 * ステータスエリアをクリアします。
	 */
	private void cleanStatus() {
		StatusFunction statusFunc =
			(StatusFunction) getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunc != null) {
			// Called from the report worker thread once the task has ended.
			statusFunc.clean();
		}
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(int version, ConfigProperties props) {
		// Settings are read in a fixed order, and any exception ends loading at that point,
		// leaving the remaining settings at their current values; a failing mode read, for
		// example, also skips the auto update setting. Needs init to have run, since calculator
		// and autoUpdateMenuItem are used.
		try {
			// 計算モード
			short calculationMode = props.getPropertyAsShort(
				PROP_KEY_CALCULATION_MODE);
			calculator.setCalculationMode(calculationMode);
			// 計算不一致を無視.
			String incompleteCalculationIgnored = props.getProperty(PROP_KEY_INCOMPLETE_CALCULATION_IGNORED);
			// The boolean keys are applied only when present and non-empty, so a file that lacks
			// them keeps the calculator's current values.
			if(null != incompleteCalculationIgnored && 0 != incompleteCalculationIgnored.length()){
				calculator.setIncompleteCalculationIgnored(props.getPropertyAsBoolean(PROP_KEY_INCOMPLETE_CALCULATION_IGNORED));
			}
			
			// 計算式エラーを無視.
			String computationErrorAllowed = props.getProperty(PROP_KEY_COMPUTATION_ERROR_ALLOWED);
			if(null != computationErrorAllowed && 0 != computationErrorAllowed.length()){
				calculator.setComputationErrorAllowed(props.getPropertyAsBoolean(PROP_KEY_COMPUTATION_ERROR_ALLOWED));
			}
			
			// 自動更新
			String autoUpdate = props.getProperty(PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES);
			
			//プロパティを登録します。
			automaticallyUpdate = true; /* デフォルトを true に */
			if (autoUpdate != null) {
				// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
				// turns auto update off, while an absent key keeps true.
				automaticallyUpdate = Boolean.valueOf(autoUpdate).booleanValue();
			}
			// Keeps the menu check mark in step with the loaded flag; no AUTO_UPDATE_CHANGED event
			// is sent here.
			autoUpdateMenuItem.setState(automaticallyUpdate);
		} catch (Exception e) {
			// NOP
		}
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(int version, ConfigProperties props) {
		// Only version 0 is written; for any other version nothing is saved.
		if (version == 0) {
			props.setProperty(PROP_KEY_CALCULATION_MODE,
				calculator.getCalculationMode());
			
			props.setProperty(PROP_KEY_INCOMPLETE_CALCULATION_IGNORED,
					calculator.isIncompleteCalculationIgnored());
			props.setProperty(PROP_KEY_COMPUTATION_ERROR_ALLOWED,
					calculator.isComputationErrorAllowed());
			props.setProperty(PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES,
				automaticallyUpdate);
			
		}
	}

	private void updateCalculatedValuesByForce() {
		// refreshCalculator sets dirty only after a taxonomy change, so when nothing is pending no
		// calculation runs, yet both events below are still sent.
		refreshCalculator();
		
		// イベント通知
		UserElementModel entryElementModel = new UserElementModel();
		// Both events use this as their source, so the source != this tests in eventOccurred skip
		// them and only other components react.
		getParent().getModelEventManager().dispatchModelEvent(this,
				entryElementModel, UserElementModel.ITEM_UPDATED_ALL);
		
		CalculatorModel calculatorModel = new CalculatorModel();
		calculatorModel.setCalculator(calculator);
		getParent().getModelEventManager().dispatchModelEvent(this,
				calculatorModel, CalculatorModel.CALCULATOR_UPDATED);					
	}

	/**
	 * 計算値出力タスク。
	 */
	private static class CalculationReportTask extends Task {
		String outputPath;
		private MultipleHTMLCalculationReporter reporter;
		public CalculationReportTask(Instance instance, Calculator table,
				EditorView editorView, ValueHandlerManager vm,
				TableSetting setting, InstanceElementColumnGroup columnGroup, InstanceSheetFilter filter,
				String path, boolean sortXLinkRoles) {
			// The reporter is built up front with everything it needs, so the task keeps no
			// reference back to the editor core.
			this.reporter = new MultipleHTMLCalculationReporter(instance, table,
					editorView, vm, new TableSetting(), columnGroup, filter, sortXLinkRoles);
			this.outputPath = path;
			// The task's display name comes from a resource message.
			this.setName(MessageCreator.createMessage("inscrt.menuCalcResultReport"));
		}
		
		protected void performTask() throws TaskCanceledException, Exception {
			// レポーターのステータスハンドラをセットします。
			reporter.setStatusHandler(getStatusHandler());
			// Runs on the worker thread that called startAndWait.
			reporter.outputReport(outputPath);
		}
	}
}
