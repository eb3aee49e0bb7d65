/*
 * Runs XBRL calculation checks for the loaded instance inside a pane-based editor and posts
 * calculation errors to the task list. It keeps one Calculator bound to the current instance and
 * reacts to model events: item, tuple and calculation-link changes mark results stale and, when
 * automatic updating is on, trigger recalculation. Shared flags decide what happens:
 * needToCalculate gates every run, calculationDirty says results are stale, and taxonomyChanged
 * says the calculator must be re-bound before the next run. init must run before events arrive,
 * because it builds the calculator, menus and models and registers this core with the editor.
 * Calculation result reports are written on a background thread by a task that wraps the HTML
 * reporter.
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
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 計算ペインコアクラス
 */
public class CalculationEditorCore extends AbstractEditorPane
	implements ModelEventListener, ConfigurableComponent {

	/**
	 * Keys under which loadProperties and saveProperties keep the calculator's mode, its two
	 * boolean options and the automatic-update flag.
	 */
	public static final String PROP_KEY_CALCULATION_MODE = "calculationMode";
	public static final String PROP_KEY_INCOMPLETE_CALCULATION_IGNORED = "incompleteCalculationIgnored";
	public static final String PROP_KEY_COMPUTATION_ERROR_ALLOWED = "computationErrorAllowed";
	public static final String PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES = "autoUpdateCalculatedValues";

	private DefaultMenuProvider menuProvider;

	public static final String ID = "core.calculation";

	private Instance instance;
	private InstanceModel instanceModel;
	private EditorView editorView;
	private ValueHandlerManager valueHandlerManager;
	/**
	 * Event sources that currently ask for calculation. After each NEED_TO_CALCULATE_CHANGED event
	 * from another source, needToCalculate is recomputed as "this set is not empty".
	 */
	private Set calcNeedSources;
	private Calculator calculator;
	private TaxonomyTreeTypeModel treeTypeModel;

	private CalculationModeSettingPanel modeSettingPanel;
	/**
	 * Master gate for calculateItem: while false, no calculation runs and no errors are posted,
	 * whatever calculationDirty says.
	 */
	private boolean needToCalculate = false;
	/**
	 * Starts true so the first permitted calculation runs. It is cleared only at the end of a real
	 * calculation in calculateItem.
	 */
	private boolean calculationDirty = true;
	private boolean automaticallyUpdateCalculatedValues = true;
	/**
	 * Set by calculation-link, schema and role events. updateCalculator re-binds the calculator to
	 * the instance and then clears it, so the change survives while automatic updating is off.
	 */
	private boolean taxonomyChanged = false;

	private CalculationReportWizardDialog wizard;
	private UpdateCalculatedValuesMenuItemInfo updateCalcValuesMenuInfo;
	private AutomaticallyUpdateCalculatedValuesMenuItemInfo autoUpdateCalcValuesMenuInfo;
	private CalculationSettingModel calcSettingModel;
	/**
	 * Copied from the editor view on EDITORVIEW_CHANGED and handed to each report task.
	 */
	private boolean sortXLinkRoles = false;

	/**
	 * When false, init creates the update and auto-update menu items but does not add them to the
	 * Tool menu.
	 */
	private boolean editable;

	/**
	 * True: each calculation clears the whole task list and may bring it to the front. False: only
	 * entries whose error is a CalculationException are removed, and moveTaskListToFront does
	 * nothing.
	 */
	private boolean clearOtherErrorsInTaskList = true;

	/**
	 * Builds an editable pane, so init adds both calculated-value menu items.
	 */
	public CalculationEditorCore(){
		this(true);
	}

	public CalculationEditorCore(boolean editable){
		super();
		this.editable = editable;
	}

	/**
	 * Resets to the no-instance state. It relies on init having created calcNeedSources and
	 * instanceModel.
	 */
	public void clean(){
		// A new calculator keeps the mode settings loaded from properties or set in the dialog.
		Calculator previous = calculator;
		initCalculator();
		calculator.setCalculationMode(previous.getCalculationMode());
		calculator.setIncompleteCalculationIgnored(previous.isIncompleteCalculationIgnored());
		calculator.setComputationErrorAllowed(previous.isComputationErrorAllowed());
		// Dropping all request sources turns calculation off until another pane asks again or the
		// check menu is used.
		calcNeedSources.clear();
		needToCalculate = false;
		instance = null;
		instanceModel.setInstance(null);
		editorView = null;
		valueHandlerManager = null;
	}

	private void initCalculator() {
		calculator = new CalculatorImpl();
	}

	public String getId() {
		return ID;
	}

	/**
	 * Returns a fresh core whose init has not yet run.
	 */
	public EditorCore newInstance() {
		return new CalculationEditorCore();
	}

	public void repaint() {
	}

	/**
	 * Must run after a parent editor is set, because it registers the menus, the event listener
	 * and the configurable component with getParent().
	 */
	public void init() {
		setDisplayName("Calculation");

		initCalculator();
		// Request sources start empty, matching needToCalculate being false.
		calcNeedSources = new HashSet(2);
		needToCalculate = false;
		calcSettingModel = new CalculationSettingModel();

		// メニューの作成と配置
		menuProvider = new DefaultMenuProvider();
		// 編集メニュー
		EditMenuInfo editMenuInfo = new EditMenuInfo();
		menuProvider.addMenu(editMenuInfo);
		// 計算モード設定メニュー
		CalculationModeSettingItemInfo calcModeSettingInfo =new CalculationModeSettingItemInfo();
		editMenuInfo.addChild(calcModeSettingInfo);
		calcModeSettingInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo info){
				calculationModeSetting();
			}
		});
		// ツールメニュー
		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		menuProvider.addMenu(toolMenuInfo);
		// 結果報告メニュー
		ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
		toolMenuInfo.addChild(reportMenuInfo);
		//計算チェックメニュー
		CalculationCheckMenuItemInfo calcCheckInfo = new CalculationCheckMenuItemInfo();
		toolMenuInfo.addChild(calcCheckInfo);
		// Turns calculation on directly, without adding to calcNeedSources. The event source here
		// is the anonymous executor, not this core, so source != this checks in eventOccurred do
		// not filter it out.
		calcCheckInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo info){
				needToCalculate = true;
				calcSettingModel.setNeedToCalculation(needToCalculate);
				calculationDirty = true;
				getParent().getModelEventManager()
					.dispatchModelEvent(this, 
					                    calcSettingModel,
					                    CalculationSettingModel.CALCULATION_CHECK_MODE_SELECTED);
				// The flag is tested again because listeners run during dispatch. If one of them
				// already calculated, it cleared the flag, and no second update runs.
				if(calculationDirty){
					updateCalculationValues();
				}
			}
		});
		// 計算値更新メニュー
		updateCalcValuesMenuInfo = new UpdateCalculatedValuesMenuItemInfo();
		// Starts disabled because needToCalculate is false at this point. eventOccurred enables it
		// when another pane requests calculation.
		updateCalcValuesMenuInfo.setEnabled(needToCalculate);
		updateCalcValuesMenuInfo
			.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					updateCalculationValues();
				}
			});
		// 計算値自動更新メニュー
		autoUpdateCalcValuesMenuInfo = new AutomaticallyUpdateCalculatedValuesMenuItemInfo();
		// Checked to match the field's default of true. loadProperties may later change both.
		autoUpdateCalcValuesMenuInfo.setState(true);
		autoUpdateCalcValuesMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				autoUpdateMenuChanged();
			}
		});
		if(editable){
			toolMenuInfo.addChild(updateCalcValuesMenuInfo);
			toolMenuInfo.addChild(autoUpdateCalcValuesMenuInfo);
		}
		// 計算結果報告
		ReportCalculationResultMenuItemInfo reportResultInfo = new ReportCalculationResultMenuItemInfo();
		reportMenuInfo.addChild(reportResultInfo);
		reportResultInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo info){
				reportCalculationResult();
			}
		});

		Editor ed = getParent();
		// After these registrations the editor can send events and call loadProperties. That
		// method uses autoUpdateCalcValuesMenuInfo, so the menu item must already exist.
		ed.getMenuManager().addMenuProvider(menuProvider);
		ed.getModelEventManager().addModelEventListener(this);
		ed.getConfigurableComponentManager().addConfiguableComponent(getId(), this);

		// Shared model that carries the instance in INSTANCE_CALCULATED events. setInstance and
		// clean keep its instance in step with the field.
		instanceModel = new InstanceModel();

        treeTypeModel = new TaxonomyTreeTypeModel();
        treeTypeModel.setTreeType(TaxonomyTreeTypeModel.TYPE_CALCULATION_LINK);

		// One panel is reused for every mode dialog. calculationModeSetting refills it from the
		// calculator each time.
		modeSettingPanel = new CalculationModeSettingPanel();
	}

	protected void calculationModeSetting(){
		modeSettingPanel.setCalculationMode(calculator.getCalculationMode());
		modeSettingPanel.setIncompleteCalculationIgnored(calculator.isIncompleteCalculationIgnored());
		modeSettingPanel.setComputationErrorAllowed(calculator.isComputationErrorAllowed());
		OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(),
												 MessageCreator.createMessage("inscrt.labelCalculationMode"),
												 modeSettingPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// Nothing changes on cancel. After OK, the calculator is updated and recalculated only if
		// at least one of the three settings differs; e.g. changing only the computation-error
		// option still triggers a full run.
		if(dialog.isAccepted()){
			// 変更されたかチェック
			if(modeSettingPanel.getCalculationMode() != calculator.getCalculationMode() ||    // 計算モードが変更された
			   modeSettingPanel.isIncompleteCalculationIgnored() != calculator.isIncompleteCalculationIgnored() ||  // 不完全計算が変更された
			   modeSettingPanel.isComputationErrorAllowed() != calculator.isComputationErrorAllowed())              // 演算エラー無視が変更された
			{
				calculator.setCalculationMode(modeSettingPanel.getCalculationMode());
				calculator.setIncompleteCalculationIgnored(modeSettingPanel.isIncompleteCalculationIgnored());
				calculator.setComputationErrorAllowed(modeSettingPanel.isComputationErrorAllowed());
				calculationDirty = true;
				// Runs only when an instance is loaded, and computes only if calculation is also
				// requested.
				calculateItemAll();
				moveTaskListToFront();
				// Lets other panes redraw their tables. Because the source is this core, its own
				// eventOccurred skips this event.
				getParent().getModelEventManager().dispatchModelEvent(this,
					                                                  new UserElementModel(),
					                                                  UserElementModel.ITEM_UPDATED_ALL);
			}
		}
	}

	protected void reportCalculationResult(){
		// 出力できるように計算をしておく
		boolean needToCalculate = this.needToCalculate;
		this.needToCalculate = true;
		calculationDirty = true;
		updateCalculator();
		this.needToCalculate = needToCalculate;
		// The wizard is created once per instance; setInstance disposes it and sets it to null. A
		// reused wizard is sent back to its first page.
		if(wizard == null){
			wizard = new CalculationReportWizardDialog((Frame)getRootWindow(), instance, editorView);
		}else{
			wizard.selectPage(0);
		}
		wizard.pack();
		SwingUtils.centeringComponent(wizard);
		wizard.show();
		if(wizard.isFinished()){
			final InstanceElementColumnGroup columnGroup = wizard.getColumnGroup();
			String outputFile = wizard.getOutputFile();
			final String file = new File(outputFile).getAbsolutePath();
			InstanceSheetFilter filter;
			// Error-only output keeps only rows with calculation errors; otherwise the report
			// filter is used.
			if(wizard.isOutputErrorOnly()){
				filter = new CalculationErrorFilter();
			}else{
				filter = new ForReportFilter();
			}
			
			final CalculationReportTask task =
				new CalculationReportTask(instance, calculator, editorView, valueHandlerManager, new TableSetting(), columnGroup, filter, file, sortXLinkRoles);
			// Gives the task console status and log handlers and shows it in the status function,
			// if the editor has one.
			prepareForTask(task);
			// The report is written on a new thread so the Swing thread stays free; startAndWait
			// blocks only that worker. All dialogs and browser calls go back through invokeLater.
			Runnable runner =
				new Runnable(){
					public void run(){
						try{
							task.startAndWait();
							cleanTask();
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									// A browser opens only if the option model exists and its
									// setting asks for one. The completion message appears in
									// every successful case.
									BrowserOptionModel optionModel =
										(BrowserOptionModel)getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
									if(optionModel != null){
										BrowserSetting browserSetting = optionModel.getBrowserSetting();
										if(browserSetting.isUseBrowser()){
											SwingUtils.openBrowser(getRootWindow(), browserSetting, file);
										}
									}
									MessageDialog.showMessageDialog(getRootWindow(), 
																	MessageCreator.createMessage("inscrt.msgOutputCompleted"),
																	JOptionPane.INFORMATION_MESSAGE);
								}
							});
						}catch(Exception e){
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									getRootWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									MessageDialog.showMessageDialog(getRootWindow(), 
																	MessageCreator.createMessage("inscrt.errOutputFailed"),
																	JOptionPane.ERROR_MESSAGE);
								}
							});
						}
					}
				};
			(new Thread(runner)).start();
		}
	}

	/**
	 * Copies both flags into the shared settings model and broadcasts them. Since the source is
	 * this core, its own handler for NEED_TO_CALCULATE_CHANGED ignores it.
	 */
	private void fireCalculationSettingChanged(){
		calcSettingModel.setNeedToCalculation(needToCalculate);
		calcSettingModel.setAutomaticallyUpdate(automaticallyUpdateCalculatedValues);
		getParent().getModelEventManager()
			.dispatchModelEvent(this, calcSettingModel, CalculationSettingModel.NEED_TO_CALCULATE_CHANGED);
	}

	/**
	 * Each check below is independent, so one event can match several blocks and trigger more than
	 * one update.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		
		// インスタンスをロードした場合の処理
		if(type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
			setInstance(((InstanceModel)model).getInstance());
		}

		// Only linkbase type 2 marks the taxonomy changed; the XLink-role and taxonomy-update
		// checks below test the same value.
		if(model.isModelTypeSupported(RelationLinkModificationModel.TYPE)){
			short linkbaseType =
				((RelationLinkModificationModel)model).getLinkbaseType();
			switch(linkbaseType){
			case 2: // 計算リンク
				taxonomyChanged = true;
				// With automatic updating off, only the flag is set. The next updateCalculator
				// call, from the update menu, the auto-update toggle or a report, re-binds the
				// calculator.
				if(automaticallyUpdateCalculatedValues){
					updateCalculator();
				}
				break;
			default:
				break;
			}
		}

		if(type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
		   type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)){
			taxonomyChanged = true;
			if(automaticallyUpdateCalculatedValues){
				updateCalculator();
			}
		}

		if(model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)){
			XLinkRoleModificationModel roleModel =
				(XLinkRoleModificationModel)model;
			if(roleModel.getLinkbaseType() == 2){
				taxonomyChanged = true;
				if(automaticallyUpdateCalculatedValues){
					updateCalculator();
				}
			}
		}
		//タクソノミの状態が変化した報告を受けて計算機状態変更（計算リンクの変更のみ）
		if(model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)){
			if(((TaxonomyUpdateModel)model).isLinkUpdated((short)2)){
				taxonomyChanged = true;
				if(automaticallyUpdateCalculatedValues){
					updateCalculator();
				}
			}
		}

		if(type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
			editorView = ((EditorViewModel)model).getEditorView();
			// editorView must not be null here, because its sort setting is read at once.
			sortXLinkRoles = editorView.isSortXLinkRoles();
		}
		// インスタンスが変更された場合の処理
		if(source != this &&
		   model.isModelTypeSupported(UserElementModel.TYPE) &&
		   !type.isEventTypeSupported(CalculationItemModel.EVENT_SHOW_CALCULATION_DETAIL)){
			calculationDirty = true;
			// Changes to the whole instance and removals need a full recalculation, since any
			// total may depend on them.
			if(type.equals(UserElementModel.ITEM_UPDATED_ALL) ||
			   type.equals(UserElementModel.ITEM_REMOVED)){
				calculationDirty = true;
				if(automaticallyUpdateCalculatedValues){
					calculateItemAll();
				}
			}else{
				// A single-item event that is not a NumericItem only marks results stale.
				UserElement userElement = ((UserElementModel)model).getUserElement();
				if(userElement instanceof NumericItem){
					calculationDirty = true;
					if(automaticallyUpdateCalculatedValues){
						// 親がアイテム型（1）でない場合
						if(userElement.getParent().getElementType() != InstanceElement.ELEMENT_TYPE_ROOT){
							calculateItemAll(); // タプル内の項目については計算値の再計算が必要
						}else{
							calculateItem((NumericItem)userElement);
						}
					}
				}
			}	
		}
		// ValueHandlerManagerの変更を受け取る
		if(model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)){
			valueHandlerManager =
				((ValueHandlerManagerModel)model).getValueHandlerManager();
		}
		if(model.isModelTypeSupported(TupleModel.TYPE)){
			calculationDirty = true;
			if(automaticallyUpdateCalculatedValues){
				calculateItemAll();
			}
		}
		// Updates from other panes always recalculate, even with automatic updating off.
		// needToCalculate still gates the actual run inside calculateItem.
		if(source != this && type.isEventTypeSupported(CalculatorModel.CALCULATOR_UPDATED)){
			calculationDirty = true;
			calculateItemAll();
		}
		if(source != this && type.isEventTypeSupported(CalculatorModel.UPDATE_CALCULATION_VALUES_BY_FORCE)){
			updateCalculationValues();
		}
			
		// Requests are tracked per source. For example, panes A and B both ask: the set is {A, B}.
		// A withdraws: the set is {B} and calculation stays on. B withdraws: the set is empty and
		// needToCalculate becomes false, overriding any earlier check-menu setting.
		if(source != this && type.isEventTypeSupported(CalculationSettingModel.NEED_TO_CALCULATE_CHANGED)){
			// 他のペインからの計算要求があった場合の処理
			if(((CalculationSettingModel)model).isNeedToCalculation()){
				calcNeedSources.add(source);
			}else{
				calcNeedSources.remove(source);
			}
			needToCalculate = !calcNeedSources.isEmpty();
			// 計算が要求されるようになったらエラーメッセージなど表示しなくてはいけない可能性もある
			if(needToCalculate){
				needToCalculate = true;
				calculationDirty = true;
				updateCalculator();
				moveTaskListToFront();
			}
			// The update menu is enabled exactly while calculation is requested. The combined
			// state goes out as ALL_CHANGED.
			updateCalcValuesMenuInfo.setEnabled(needToCalculate);
			calcSettingModel.setNeedToCalculation(needToCalculate);
			calcSettingModel.setAutomaticallyUpdate(automaticallyUpdateCalculatedValues);
			getParent().getModelEventManager()
				.dispatchModelEvent(this, calcSettingModel, CalculationSettingModel.ALL_CHANGED);
		}
	}

	/**
	 * Does nothing without an instance. Re-binding the calculator happens only after a taxonomy
	 * change; in every case a full recalculation follows.
	 */
	private void updateCalculator(){
		if(instance != null){
			if(taxonomyChanged){
				calculator.setInstance(instance);
				calculationDirty = true;
				taxonomyChanged = false;
			}
			calculateItemAll();
		}
	}

	/**
	 * Binds the calculator and marks results stale but does not calculate. The CALCULATOR_CREATED
	 * event hands other panes this same calculator object.
	 */
	private void setInstance(Instance instance){
		this.instance = instance;
		instanceModel.setInstance(instance);
		if(wizard != null){
			wizard.dispose();
		}
		wizard = null;
		calculator.setInstance(instance);
		calculationDirty = true;

		CalculatorModel model = new CalculatorModel();
		model.setCalculator(calculator);
		getParent().getModelEventManager()
				   .dispatchModelEvent(this, model, CalculatorModel.CALCULATOR_CREATED);
	}

	/**
	 * インスタンスの計算項目の値を更新する
	 */
	private void calculateItemAll(){
		// Without an instance, neither calculator.update nor calculation is run.
		if(instance == null){
			return;
		}
		// calculator.update runs on every call, even when the gates in calculateItem later stop
		// the calculation itself.
		calculator.update();
		calculateItem(null);
	}

	/**
	 * A null item means calculate everything; otherwise only calculations involving the given item
	 * run.
	 */
	private void calculateItem(NumericItem item){
		if(needToCalculate && calculationDirty){
			// 前回の計算エラーをタスクリストからクリアする
			InstanceCreatorTaskListFunction func =
				(InstanceCreatorTaskListFunction)getParent()
					.getFunctionManager().findFunction(InstanceCreatorTaskListFunction.TYPE);
			// If the editor has no task list function, calculation still runs, but
			// reportCalculationError drops every error.
			if(func != null){
				if(clearOtherErrorsInTaskList){
					func.clear();
				}else{
					func.clear(new InstanceCreatorTaskListFunction.ClassifiedErrorFilter(){
						public boolean accept(ClassifiedError e){
							if(e.getError() instanceof CalculationException){
								return true;
							}
							return false;
						}
					});
				}
			}
			// コントロールの値を計算し、計算エラーを通知する
			if(item != null){
				calculator.calculateByItem(item);
			}else{
				calculator.calculateAll();
			}
			// Errors from this run are read by index from 0 to count minus 1 and each is posted as
			// a warning.
			int calculationExceptionCount = calculator.getCalculationExceptionCount();
			for(int i = 0; i < calculationExceptionCount; i++){
				reportCalculationError(func, calculator.getCalculationException(i));
			}
			// Cleared even when errors were found, so the same errors are not posted again until
			// something marks results stale.
			calculationDirty = false;
			getParent().getModelEventManager()
				.dispatchModelEvent(this, instanceModel, InstanceModel.INSTANCE_CALCULATED);
		}
	}

	/**
	 * Pending work runs whenever calculation is requested, even when the flag was just switched
	 * off, so the calculator catches up once.
	 */
	private void autoUpdateMenuChanged(){
		automaticallyUpdateCalculatedValues =
			autoUpdateCalcValuesMenuInfo.getState();
		if(needToCalculate && (taxonomyChanged || calculationDirty)){
			updateCalculator();
		}
		calcSettingModel.setAutomaticallyUpdate(automaticallyUpdateCalculatedValues);
		getParent().getModelEventManager()
			.dispatchModelEvent(this, calcSettingModel, CalculationSettingModel.AUTO_UPDATE_CHANGED);
		// アイテムが変更されたことを報告し、表を再描画できるようにする
		if(automaticallyUpdateCalculatedValues){
			getParent().getModelEventManager()
				.dispatchModelEvent(this,
			                        new UserElementModel(),
			                        UserElementModel.ITEM_UPDATED_ALL);
		}
	}

	private void moveTaskListToFront(){
		if(!clearOtherErrorsInTaskList) return;
		// 計算実行時にエラーが出た場合にエラー表示のタスクペインが前面になるようにする
		InstanceCreatorTaskListFunction func =
			(InstanceCreatorTaskListFunction)getParent()
			.getFunctionManager().findFunction(InstanceCreatorTaskListFunction.TYPE);
		// The task pane is selected only when the last calculation recorded at least one error.
		if(calculator.getCalculationExceptionCount() > 0 && func instanceof EditorComponent){
			((EditorPane)func).setSelected(true);
		}
	}

	/**
	 * 計算エラーをタスクリストに追加する
	 *
	 * @param func タスクリスト
	 * @param e    計算例外
	 */
	private void reportCalculationError(InstanceCreatorTaskListFunction func, CalculationException e){
		// With no task list function, the error is discarded.
		if(func != null){
			func.addError(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e));
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#getComponent()
	 */
	public Component getComponent() {
		return null;
	}

	public boolean isClearOtherErrosInTaskList() {
		return clearOtherErrorsInTaskList;
	}

	/**
	 * 計算時にタスクリストの計算エラー以外のエラーもクリアするかを設定する。
	 * @param clear　クリアする場合は真、計算エラーのみクリアする場合は偽
	 */
	public void setClearOtherErrorsInTaskList(boolean clear) {
		clearOtherErrorsInTaskList = clear;
	}

	/**
	 * One ConsoleTaskHandler serves as both status and log handler.
	 */
	private void prepareForTask(Task task){
		ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
		task.setStatusHandler(taskHandler);
		task.setLogHandler(taskHandler);
		StatusFunction status =
			(StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if(status != null){
			status.setTask(task);
		}
	}

	/**
	 * Called after a report finishes, so the status function stops showing the finished task.
	 */
	private void cleanTask(){
		StatusFunction status =
			(StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if(status != null){
			status.clean();
		}
	}

	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(int loadAt, ConfigProperties config) {
		// All reads share one try block. Settings applied before a failure are kept, and
		// everything after it, including the menu state, stays as it was.
		try{
			short mode = config.getPropertyAsShort(PROP_KEY_CALCULATION_MODE);
			calculator.setCalculationMode(mode);
			String incomplete = config.getProperty(PROP_KEY_INCOMPLETE_CALCULATION_IGNORED);
			// The two calculator options are changed only when their keys hold non-empty text;
			// otherwise the calculator's current values stay.
			if(incomplete != null && incomplete.length() != 0){
				calculator.setIncompleteCalculationIgnored(config.getPropertyAsBoolean(PROP_KEY_INCOMPLETE_CALCULATION_IGNORED));
			}
			String computationError = config.getProperty(PROP_KEY_COMPUTATION_ERROR_ALLOWED);
			if(computationError != null && computationError.length() != 0){
				calculator.setComputationErrorAllowed(config.getPropertyAsBoolean(PROP_KEY_COMPUTATION_ERROR_ALLOWED));
			}
			String autoUpdate =
				config.getProperty(PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES);
			// Auto-update defaults to true when the key is absent. Boolean.valueOf gives true only
			// for "true" in any letter case, so any other text turns it off.
			automaticallyUpdateCalculatedValues = true;
			if(autoUpdate != null){
				automaticallyUpdateCalculatedValues =
					Boolean.valueOf(autoUpdate).booleanValue();
			}
			// Keeps the menu check mark in step with the loaded flag.
			autoUpdateCalcValuesMenuInfo.setState(automaticallyUpdateCalculatedValues);
		}catch(Exception e){
			//デフォルト値を使う
		}
	}

	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(int saveAt, ConfigProperties config) {
		// Only save level 0 writes these four keys; any other level writes nothing.
		if(saveAt == 0){
			config.setProperty(PROP_KEY_CALCULATION_MODE, calculator.getCalculationMode());
			config.setProperty(PROP_KEY_INCOMPLETE_CALCULATION_IGNORED, calculator.isIncompleteCalculationIgnored());
			config.setProperty(PROP_KEY_COMPUTATION_ERROR_ALLOWED, calculator.isComputationErrorAllowed());
			config.setProperty(
				PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES,
				automaticallyUpdateCalculatedValues);
		}
	}
	
	//Calculator再設定
	private void updateCalculationValues(){
		// Recalculates, then tells other panes to redraw items and to pick up the updated
		// calculator. Both events carry this core as source, so its own handlers skip them.
		updateCalculator();
		UserElementModel userElementModel = new UserElementModel();
		getParent().getModelEventManager()
			.dispatchModelEvent(this,
							    userElementModel,
							    UserElementModel.ITEM_UPDATED_ALL);
		CalculatorModel calculatorModel = new CalculatorModel();
		calculatorModel.setCalculator(calculator);
		getParent().getModelEventManager()
			.dispatchModelEvent(this,
							    calculatorModel,
								CalculatorModel.CALCULATOR_UPDATED);
	}

	/**
	 * Runs one HTML calculation report as a Task. The reporter is built on the calling thread;
	 * performTask runs on the task's thread.
	 */
	private static class CalculationReportTask extends Task {
		String file;
		private MultipleHTMLCalculationReporter reporter;
		public CalculationReportTask(Instance instance, Calculator calculator,
		                             EditorView editorView, ValueHandlerManager valueHandlerManager,
		                             TableSetting tableSetting, InstanceElementColumnGroup columnGroup,
		                             InstanceSheetFilter filter, String file, boolean sortXLinkRoles) {
			reporter =
				new MultipleHTMLCalculationReporter(instance, calculator, editorView, valueHandlerManager,
				                                    new TableSetting(), columnGroup, filter, sortXLinkRoles);
			this.file = file;
			setName(MessageCreator.createMessage("inscrt.menuCalcResultReport"));
		}
		protected void performTask() throws TaskCanceledException, Exception {
			// Passing the task's status handler lets the reporter's progress reach the status
			// display set up in prepareForTask.
			reporter.setStatusHandler(getStatusHandler());
			reporter.outputReport(file);
		}
	}
}
