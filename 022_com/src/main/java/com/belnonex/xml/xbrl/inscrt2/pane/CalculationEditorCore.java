/*
 * Keeps a Calculator in step with the loaded XBRL instance and reruns calculation checks when the
 * editor reports changes to items, tuples, schemas, calculation links or roles. Model events
 * arrive through eventOccurred, which sets the dirty and schemaChanged flags and, when auto-update
 * is on, goes through refreshCalculation, recalculate and calculateItems. calculateItems runs the
 * calculator only while checking is requested and results are dirty, posts each calculation
 * exception to the task list as a warning and then announces INSTANCE_CALCULATED. Menu items built
 * in init change the calculation mode, turn checking and auto-update on, force an update, and
 * write an HTML calculation report on a background thread. init must run before the other methods,
 * since it creates the calculator, the source set, the models, the panel and the menu items they
 * use.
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
 *
 * EditorCore for Calculation.
 *
 */
public class CalculationEditorCore extends AbstractEditorPane implements ModelEventListener, ConfigurableComponent{
    /** プロパティキー：計算モード */
    public static final String PROP_KEY_CALCULATION_MODE = "calculationMode";
    /** プロパティキー：不完全計算を無視 */
    public static final String PROP_KEY_INCOMPLETE_CALCULATION_IGNORED = "incompleteCalculationIgnored";
    /** プロパティキー：演算不能を許可 */
    public static final String PROP_KEY_COMPUTATION_ERROR_ALLOWED = "computationErrorAllowed";
    /** プロパティキー：計算値を自動的に更新する */
    public static final String PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES = "autoUpdateCalculatedValues";

    /**
     * Built in init and registered with the parent editor's menu manager.
     */
    private DefaultMenuProvider menuProvider;

    /** EditorCore ID */
    public static final String ID = "core.calculation";

    /**
     * Instance from the last INSTANCE_LOADED event; null before that and after clean, and
     * recalculate and refreshCalculation return at once while it is null.
     */
    private Instance instance;
    /**
     * Created in init and kept pointing at the current instance; it is the model sent with each
     * INSTANCE_CALCULATED event.
     */
    private InstanceModel instanceModel;
    /**
     * Taken from the last EDITORVIEW_CHANGED event and handed to the report wizard and the report
     * task.
     */
    private EditorView editorView;
    /**
     * Taken from ValueHandlerManagerModel events and handed to the report task.
     */
    private ValueHandlerManager valueHandlerManager;
    /**
     * Event sources that currently ask for calculation checking through NEED_TO_CALCULATE_CHANGED;
     * checking stays on while the set is non-empty, and a source that asks twice still counts
     * once.
     */
    private Set needToCalculateSources;
    /**
     * Replaced by createCalculator in init and clean; the mode dialog and saveProperties read the
     * current settings back from it.
     */
    private Calculator calculator;
    private TaxonomyTreeTypeModel taxonomyTreeTypeModel;
    /**
     * One panel reused by every mode dialog; calculationModeSetting refills it from the calculator
     * before each show.
     */
    private CalculationModeSettingPanel calculationModeSettingPanel;

    /** Local state to monitor showing CheckBox on menu: true if selected*/
    private boolean needToCalculation = false;

    /**
     * True while results may be stale; calculateItems runs only while this and needToCalculation
     * are both true and clears it afterwards, so it starts true to make the first check run.
     */
    private boolean dirty = true;
    /**
     * Whether changes are recalculated at once; mirrors the auto-update check box, and
     * loadProperties sets it to true when no value is stored.
     */
    private boolean autoUpdate = true;

    /**
     * Set by schema, calculation link and role changes; the next refreshCalculation passes the
     * instance to the calculator again before recalculating and then clears it.
     */
    private boolean schemaChanged = false;

    // Report Wizard Dialog
    private CalculationReportWizardDialog reportWizardDialog;
    /**
     * Enabled only while needToCalculation holds; placed in the Tools menu only when
     * showUpdateMenuItems is true.
     */
    private UpdateCalculatedValuesMenuItemInfo updateValuesMenuItem;
    /**
     * Its check box state is the source that applyAutoUpdateState copies into autoUpdate.
     */
    private AutomaticallyUpdateCalculatedValuesMenuItemInfo autoUpdateMenuItem;
    /**
     * One shared model whose flags are set just before each CALCULATION_CHECK_MODE_SELECTED,
     * AUTO_UPDATE_CHANGED or ALL_CHANGED dispatch.
     */
    private CalculationSettingModel calculationSettingModel;

    /**
     * Copied from the editor view on EDITORVIEW_CHANGED and passed on to the report task.
     */
    private boolean sortXLinkRoles = false;

    // if true, Add Update Menuitems to menu
    private boolean showUpdateMenuItems;

    /** 計算エラーリストは何があっても消去する */
    private boolean clearOtherErrors = true;

    /**
     *
     * Constructor
     */
    public CalculationEditorCore(){
        // The no-argument form always shows the update items.
        this(true);
    }

    /**
     *
     * Constructor
     */
    public CalculationEditorCore( boolean showUpdateMenuItems ){
        // Only stored here; init reads it to decide whether the Update and Auto Update items join
        // the Tools menu.
        this.showUpdateMenuItems = showUpdateMenuItems;
    }

    /**
     * init data in this component
     */
    public void clean(){
        // A fresh calculator replaces the old one and keeps the mode settings applied to the
        // previous one. clean also needs init to have run, because it uses
        // needToCalculateSources and instanceModel.
        Calculator previous = this.calculator;
        // previous is kept in a local first because createCalculator overwrites the field, and the
        // three settings are copied from it into the new calculator.
        createCalculator();
        this.calculator.setCalculationMode( previous.getCalculationMode() );
        this.calculator.setIncompleteCalculationIgnored( previous.isIncompleteCalculationIgnored() );
        this.calculator.setComputationErrorAllowed( previous.isComputationErrorAllowed() );
        // Emptying the sources turns checking off until some source asks again; dirty and
        // schemaChanged keep their values.
        this.needToCalculateSources.clear();
        this.needToCalculation = false;
        // With no instance, recalculate and refreshCalculation do nothing until the next
        // INSTANCE_LOADED.
        instance = null;
        instanceModel.setInstance( null );
        editorView = null;
        valueHandlerManager = null;
    }

    /**
     * The new calculator starts with its own default mode settings; init keeps them, while clean
     * and loadProperties set values on it afterwards.
     */
    private void createCalculator() {
        this.calculator = new CalculatorImpl();
    }

    /**
     * getId
     * @return String
     */
    public String getId(){
        // Also the key under which init registers this core as a configurable component.
        return ID;
    }

    /**
     * newInstance
     * @return EditorCore
     */
    public EditorCore newInstance(){
        // The copy uses the default constructor, so it shows the update menu items whatever this
        // core was built with.
        return new CalculationEditorCore();
    }

    /**
     * Does nothing
     */
    public void repaint(){
    }

    /**
     * Initialize
     */
    public void init(){
        setDisplayName("Calculation");
        createCalculator();
        // Starts empty with room for two sources; it grows as more sources turn checking on.
        this.needToCalculateSources = new HashSet(2);
        this.needToCalculation = false;
        this.calculationSettingModel = new CalculationSettingModel();

        // Create menu provider
        this.menuProvider = new DefaultMenuProvider();
        // Setting menu [Edit]
        EditMenuInfo editMenuInfo = new EditMenuInfo();
        // The Edit menu gets the calculation mode item, which opens the dialog in
        // calculationModeSetting.
        this.menuProvider.addMenu( editMenuInfo );

        CalculationModeSettingItemInfo calcSettingMenuInfo = new CalculationModeSettingItemInfo();
        editMenuInfo.addChild( calcSettingMenuInfo );
        calcSettingMenuInfo.setMenuExecutor( new MenuExecutor(){
                public void execute( MenuItemInfo menuInfo ){
                    calculationModeSetting();
                }
            } );

        // Setting menu [Tools]
        ToolMenuInfo toolMenuInfo=new ToolMenuInfo();
        this.menuProvider.addMenu( toolMenuInfo ); // std tools menu

        // Output Menu Sub Folder
        ReportMenuInfo reportMenuInfo=new ReportMenuInfo();
        toolMenuInfo.addChild( reportMenuInfo );

        // Calculation Check Menu Item
        CalculationCheckMenuItemInfo calcCheckMenuInfo = new CalculationCheckMenuItemInfo();
        toolMenuInfo.addChild( calcCheckMenuInfo );
        calcCheckMenuInfo.setMenuExecutor( new MenuExecutor(){
                public void execute( MenuItemInfo menuInfo ){
                    // Selecting Calculation Check turns checking on directly, without any entry in
                    // needToCalculateSources, and marks results dirty.
                    needToCalculation = true;
                    calculationSettingModel.setNeedToCalculation(
                    	needToCalculation );
                    dirty = true;
                    getParent().getModelEventManager().dispatchModelEvent(
                    	this, calculationSettingModel,
                         CalculationSettingModel.CALCULATION_CHECK_MODE_SELECTED
                    	);
                    // Listeners of the dispatched event may cause a recalculation that clears
                    // dirty; in that case the extra update is skipped.
                    if( dirty )
                        dispatchCalculationUpdate();
                }
            } );
        // "Update Calculated Values" button added
        this.updateValuesMenuItem = new UpdateCalculatedValuesMenuItemInfo();
        // needToCalculation is still false here, so the item starts disabled until some source
        // turns checking on.
        this.updateValuesMenuItem.setEnabled( needToCalculation );
        this.updateValuesMenuItem.setMenuExecutor( new MenuExecutor(){
                public void execute( MenuItemInfo menuInfo ){
                    dispatchCalculationUpdate();
                }
            } );
        // "Auto Update" button added.
        this.autoUpdateMenuItem = new AutomaticallyUpdateCalculatedValuesMenuItemInfo();
        // Auto Update starts checked, matching the initial autoUpdate value of true.
        this.autoUpdateMenuItem.setState( true );
        this.autoUpdateMenuItem.setMenuExecutor( new MenuExecutor(){
                public void execute( MenuItemInfo menuInfo ){
                    applyAutoUpdateState();
                }
            } );

        // Both items are created in every case so their executors and state exist, but they join
        // the menu only on request.
        if( this.showUpdateMenuItems ){
            toolMenuInfo.addChild( this.updateValuesMenuItem );
            toolMenuInfo.addChild( this.autoUpdateMenuItem );
        }

        // "Report Calculation Result" is added
        ReportCalculationResultMenuItemInfo menuItem = new ReportCalculationResultMenuItemInfo();
        // Report Calculation Result sits under the Report submenu of Tools.
        reportMenuInfo.addChild( menuItem );
        menuItem.setMenuExecutor( new MenuExecutor(){
                  public void execute( MenuItemInfo menuItem ){
                    reportCalculationResult();
                }
        } );

        // get MenuManager and add menuProvider
        Editor manager=getParent();
        // The menu provider registered here makes the Edit and Tools entries built above available
        // to the editor.
        manager.getMenuManager().addMenuProvider(menuProvider);
        // add ModelEventListener
        manager.getModelEventManager().addModelEventListener( this );
        // Registration under ID is what lets the editor call loadProperties and saveProperties on
        // this core.
        manager.getConfigurableComponentManager().addConfiguableComponent( getId(), this );

        this.instanceModel = new InstanceModel();

        this.taxonomyTreeTypeModel = new TaxonomyTreeTypeModel();
        // The tree type value 3 is set once here.
        this.taxonomyTreeTypeModel.setTreeType( 3 );

        this.calculationModeSettingPanel = new CalculationModeSettingPanel();
    }

    // MenuExecutor for Calculation Mode Setting Menu Item
    protected void calculationModeSetting() {
        // The panel is filled with the calculator's current values so an unchanged OK can be
        // detected below.
        this.calculationModeSettingPanel.setCalculationMode(
        	this.calculator.getCalculationMode()
        	);
        this.calculationModeSettingPanel.setIncompleteCalculationIgnored(
        	this.calculator.isIncompleteCalculationIgnored()
        	);
        this.calculationModeSettingPanel.setComputationErrorAllowed(
        	this.calculator.isComputationErrorAllowed()
        	);
        // The root window is cast to Frame to own the dialog.
        OKCancelDialog dialog = new OKCancelDialog(
        	(Frame)getRootWindow(),
        	MessageCreator.createMessage("inscrt.labelCalculationMode"),
        	this.calculationModeSettingPanel );
        dialog.pack();
        SwingUtils.centeringComponent( dialog );
        // isAccepted is read right after show returns, so the result reflects how the user closed
        // the dialog.
        dialog.show();
        if( dialog.isAccepted() ){
            // Check Modification and Set values
            if ((this.calculationModeSettingPanel.getCalculationMode()
            	== this.calculator.getCalculationMode()) &&
                (this.calculationModeSettingPanel.isIncompleteCalculationIgnored()
                	== this.calculator.isIncompleteCalculationIgnored()) &&
                (this.calculationModeSettingPanel.isComputationErrorAllowed()
                	== this.calculator.isComputationErrorAllowed())){
                // An OK with all three values unchanged does no recalculation and sends no events.
                return;
            }
            this.calculator.setCalculationMode(
            	this.calculationModeSettingPanel.getCalculationMode() );
            this.calculator.setIncompleteCalculationIgnored(
            	this.calculationModeSettingPanel.isIncompleteCalculationIgnored() );
            this.calculator.setComputationErrorAllowed(
            	this.calculationModeSettingPanel.isComputationErrorAllowed() );

            // dirty is forced so the new mode is applied; recalculate still does nothing without
            // an instance or while checking is off.
            this.dirty = true;
            recalculate();
            showErrorsInTaskList();
            // Sent with this core as source; eventOccurred skips UserElementModel events from
            // itself, so this does not recalculate a second time.
            getParent().getModelEventManager().dispatchModelEvent(
            	this, new UserElementModel(), UserElementModel.ITEM_UPDATED_ALL
            	);
        }
    }

    /**
     * Brings the task list pane forward after a calculation that produced errors.
     */
    private void showErrorsInTaskList(){
        // Returns at once when other task list errors are kept, so the pane is only brought
        // forward when clearOtherErrors is true.
        if( !clearOtherErrors ){
            return;
        }
        InstanceCreatorTaskListFunction taskSheetFunction =
		    (InstanceCreatorTaskListFunction)
                getParent().getFunctionManager()
                .findFunction( InstanceCreatorTaskListFunction.TYPE );

        // The pane is selected only when at least one calculation exception exists and the found
        // function is an editor component.
        if( calculator.getCalculationExceptionCount() > 0
            && ( taskSheetFunction instanceof EditorComponent ) ){
            ( (EditorPane)taskSheetFunction ).setSelected( true );
        }
    }

    protected void reportCalculationResult() {
        // ダイアログ呼び出し前に結果を最新にしておく必要がある
        boolean bkNeedToCalc = needToCalculation;
        // Checking is switched on just for this refresh so the report uses current results even
        // when the user never turned checking on; the old flag is restored afterwards, but dirty
        // stays cleared.
        needToCalculation = true;
        dirty = true;
        refreshCalculation();
        needToCalculation = bkNeedToCalc;
        // The wizard is built once per instance; applyInstance disposes it and sets it to null, so
        // the next call builds one for the new instance and current view.
        if (reportWizardDialog == null)
        {
            reportWizardDialog = new CalculationReportWizardDialog((Frame)getRootWindow(),
            													   instance,
                                                                   editorView);
        }
        // Selects the first page
        else{
            // A reused wizard starts again on its first page.
            reportWizardDialog.selectPage(0);
        }
        reportWizardDialog.pack();
        SwingUtils.centeringComponent(reportWizardDialog);
        reportWizardDialog.show();

        // ダイアログが"finish"で閉じられた場合
        if(reportWizardDialog.isFinished()) {
            // Column group and output path are read only after a finished close.
            InstanceElementColumnGroup columnGroup = reportWizardDialog.getColumnGroup();
            String outputFile = reportWizardDialog.getOutputFile();

            // 絶対パスに変換
            String absPath = new File(outputFile).getAbsolutePath();

            // Error-only output uses CalculationErrorFilter; otherwise ForReportFilter decides
            // which rows appear.
            InstanceSheetFilter filter = null;
            if( reportWizardDialog.isOutputErrorOnly() ){
                 filter = new CalculationErrorFilter();
            }else{
                filter = new ForReportFilter();
            }

            // The task holds the same instance and calculator objects that later events keep
            // updating while the report is being written.
            CalculationReportTask task =
                new CalculationReportTask(
                    instance, calculator, editorView, valueHandlerManager,
                    new TableSetting(), columnGroup, filter, absPath,
                    this.sortXLinkRoles );
            // Progress goes to a console handler and, when one exists, to the status function.
            attachTaskHandlers( task );
            // The task and absolute path are copied into final fields of the runnable by an
            // instance initializer.
            Runnable runnable = new Runnable(){
                    private final CalculationReportTask reportTask;
                    private final String outputFile;

                    {
                        this.reportTask = task;
                        this.outputFile = absPath;
                    }

                    public void run(){
                        try {
                            // startAndWait blocks this worker thread, not the event thread, until
                            // the report has been written or has failed.
                            this.reportTask.startAndWait();
                            // The status display is cleared only on success; the failure path
                            // resets the cursor instead.
                            cleanStatusFunction();
                            // Browser and dialog work is handed back to the Swing event thread.
                            SwingUtilities.invokeLater( new Runnable(){
                                    public void run(){
                                        BrowserOptionModel browserOptionModel =
                                            (BrowserOptionModel)getParent().
                                            getOptionManager().getOptionModel(
                                            		BrowserOptionModel.TYPE );
                                        // The browser opens only when the option model exists and
                                        // its setting enables a browser; the completion message
                                        // shows in either case.
                                        if( browserOptionModel != null ){
                                            BrowserSetting browserSetting =
                                                browserOptionModel.getBrowserSetting();
                                            if( browserSetting.isUseBrowser() ){
                                                SwingUtils.openBrowser(
                                                    getRootWindow(),
                                                    browserSetting, outputFile );
                                                }
                                        }
                                        MessageDialog
                                            .showMessageDialog(
                                                getRootWindow(),
                                                MessageCreator.createMessage(
                                                	"inscrt.msgOutputCompleted" ),
                                                	1 );
                                    }
                            } );
                          } catch ( Exception e ) {
                                // Any exception from the task ends here; the cursor is reset and a
                                // failure message is shown on the event thread.
                                SwingUtilities.invokeLater( new Runnable(){

                                    public void run() {
                                        getRootWindow().setCursor(
                                        	Cursor.getPredefinedCursor(
                                        		Cursor.DEFAULT_CURSOR ) );
                                        MessageDialog
                                            .showMessageDialog(
                                            	getRootWindow(),
                                            	MessageCreator.createMessage(
                                                	"inscrt.errOutputFailed" ),
                                                	0 );
                                    }
                            } );
                          }
                    }
            };
            // A plain new thread is used, so this method returns to the event thread while the
            // report runs.
            new Thread( runnable ).start();
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(Object, Model, ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType)
    {
        // Chosen by event type, so the model is expected to be an InstanceModel.
        if( eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED) ){
            applyInstance( ((InstanceModel)model).getInstance() );
        }
        // Linkbase type 2 is the only value handled here, and the same value is tested for roles
        // and taxonomy updates below.
        if (model.isModelTypeSupported(RelationLinkModificationModel.TYPE))
    	{
            // リンク種別を取得
            final short linkbaseType =
                ((RelationLinkModificationModel)model).getLinkbaseType();
            switch (linkbaseType) {
            // スキーマの変更に基づく計算リンクの変更が伝えられたとき
            case 2:
                // The flag is set even with auto-update off, so a later manual update or turning
                // auto-update on passes the instance to the calculator again.
                this.schemaChanged = true;
                if(autoUpdate)
                    refreshCalculation();
                break;
            }
    	}

    	// XMLSchemaModel.XML_SCHEMA_ADDEDが伝えられたとき、インスタンスの値の再計算を行う
    	// XMLSchemaModel.XML_SCHEMA_REMOVEDが伝えられたとき、インスタンスの値の再計算を行う
        if (eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
    		eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)){
            // Adding or removing a schema is handled like a calculation link change.
            this.schemaChanged = true;
            if(autoUpdate)
                refreshCalculation();
        }

    	// XLinkRoleModificationModelが伝えられ、LinkbaseTypeが計算リンク
        // のとき、ロールの変更に基づく計算リンクロールの変更があると判断
        if( model.isModelTypeSupported( XLinkRoleModificationModel.TYPE ) ){
    		short updateLabel =
    			((XLinkRoleModificationModel)model).getLinkbaseType();
    		// Role changes count only for linkbase type 2.
    		if (updateLabel == 2){
                this.schemaChanged = true;
                if(autoUpdate)
                    refreshCalculation();
    		}
    	}

    	// TaxonomyUpdateModelが伝えられ、計算リンクの中身が更新されている
        // ならば、すべて計算しなおす
        if( model.isModelTypeSupported( TaxonomyUpdateModel.TYPE ) ){
    		// A taxonomy update counts only when links of type 2 were updated.
    		if (((TaxonomyUpdateModel)model).isLinkUpdated((short) 2)){
                this.schemaChanged = true;
                if(autoUpdate)
                    refreshCalculation();
    		}
    	}

        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
        {
            // The view is replaced on every change and its sort setting copied for later reports.
            editorView = ((EditorViewModel)model).getEditorView();
            this.sortXLinkRoles = editorView.isSortXLinkRoles();
        }

        // Element edits from other sources are handled here; events that only show calculation
        // detail are skipped.
        if( source != this
            && model.isModelTypeSupported(UserElementModel.TYPE)
            && !eventType.isEventTypeSupported(
                	CalculationItemModel.EVENT_SHOW_CALCULATION_DETAIL) )
        {
            // dirty is set even with auto-update off, so the next manual update or auto-update
            // switch recalculates.
            dirty = true;
            // Whole-set updates and removals recalculate everything; other events look at the
            // single changed element.
            if( eventType.equals(UserElementModel.ITEM_UPDATED_ALL)
                || eventType.equals(UserElementModel.ITEM_REMOVED) )
            {
                dirty = true;
                if(autoUpdate)
                    recalculate();
            }
            else
            {
                UserElement element =
                    ((UserElementModel)model).getUserElement();
                // Edits to non-numeric elements only mark results dirty.
                if( element instanceof NumericItem){
                    //Set Calculation Status-- dirty
                    dirty = true;
                    if(autoUpdate){
                        // When the parent's element type is not 1 the whole instance is
                        // recalculated; otherwise only this item is, through calculateItems, which
                        // skips the calculator.update call made by recalculate.
                        if(element.getParent().getElementType() != 1){
                            recalculate();
                        }
                        else{
                            calculateItems( (NumericItem)element );
                        }
                    }
                }
            }
        }

        // The latest manager replaces the previous one for later reports.
        if( model.isModelTypeSupported( ValueHandlerManagerModel.TYPE ) ){
            this.valueHandlerManager =
                ((ValueHandlerManagerModel)model).getValueHandlerManager();
        }

        // Any tuple event, whatever its source, marks results dirty and recalculates when
        // auto-update is on.
        if( model.isModelTypeSupported(TupleModel.TYPE) ){
            dirty = true;
            if(autoUpdate)
                recalculate();
        }

        // A calculator update from another source recalculates even when auto-update is off.
        if( source != this
            && eventType.isEventTypeSupported(
        		CalculatorModel.CALCULATOR_UPDATED) )
        {
            dirty = true;
            recalculate();
        }

        // A forced update from elsewhere refreshes and broadcasts the new values just as the
        // Update menu item does.
        if ( source != this
            && eventType.isEventTypeSupported(
            		CalculatorModel.UPDATE_CALCULATION_VALUES_BY_FORCE))
        {
            dispatchCalculationUpdate();
        }

        // Sources switch checking on and off independently; for example if panes A and B both turn
        // it on the set is {A, B}, A turning off leaves {B} and checking on, and only B turning
        // off empties it.
        if( source != this
            && eventType.isEventTypeSupported(
            		CalculationSettingModel.NEED_TO_CALCULATE_CHANGED)){
            CalculationSettingModel settingModel =
                (CalculationSettingModel)model;
            if(settingModel.isNeedToCalculation() ){
                this.needToCalculateSources.add( source );
            }else{
                this.needToCalculateSources.remove( source );
            }
            this.needToCalculation = !this.needToCalculateSources.isEmpty();
            // Only a change that leaves checking on triggers a calculation; turning it off leaves
            // earlier results and task list entries as they are.
            if(this.needToCalculation){
                this.needToCalculation = true; //State for Menu-item display
                dirty = true;
                refreshCalculation();
                showErrorsInTaskList();
            }
            // Menu state and the shared model are synced and broadcast as ALL_CHANGED whether
            // checking ended up on or off.
            this.updateValuesMenuItem.setEnabled( this.needToCalculation );
            this.calculationSettingModel.setNeedToCalculation( this.needToCalculation );
            this.calculationSettingModel.setAutomaticallyUpdate( this.autoUpdate );
            getParent().getModelEventManager().dispatchModelEvent(
            	this, calculationSettingModel, CalculationSettingModel.ALL_CHANGED
                );
        }
    }

    /**
     *
     * refresh Calculation values.
     */
    private void refreshCalculation(){
        // Without an instance nothing happens and schemaChanged stays set for later.
        if( this.instance != null ){
            // recalculate
            if( this.schemaChanged ){
                // After a schema or link change the instance is passed to the calculator again
                // before it recalculates.
                this.calculator.setInstance( this.instance );
                dirty = true;
                this.schemaChanged = false;
            }
            recalculate();
        }
    }

    /**
     * Makes a newly loaded instance current for the calculator, the instance model and later
     * reports, then announces the calculator.
     */
    private void applyInstance(Instance instance) {
        this.instance = instance;
        instanceModel.setInstance( instance );
        // The old wizard belongs to the previous instance, so it is disposed and rebuilt on the
        // next report.
        if( this.reportWizardDialog != null ){
            this.reportWizardDialog.dispose();
        }
        this.reportWizardDialog = null;
        // schemaChanged is left as it is; dirty is set so the next allowed calculation covers the
        // new instance.
        this.calculator.setInstance( instance );
        dirty = true;
        // CALCULATOR_CREATED carries this core's calculator so other components can read it.
        CalculatorModel calcModel = new CalculatorModel();
        calcModel.setCalculator( this.calculator );
        getParent().getModelEventManager().dispatchModelEvent(
        	this, calcModel, CalculatorModel.CALCULATOR_CREATED );
    }

    /**
     *
     * do calculation all items
     */
    private void recalculate(){
        if( this.instance == null ){
            return;
        }
        // The calculator is updated first, then calculateItems runs a full calculation by passing
        // no item.
        this.calculator.update();
        calculateItems((NumericItem)null);
    }

    private void calculateItems(NumericItem updatedItem) {
        // Both flags must hold; with checking off nothing runs and dirty stays true, so turning
        // checking on later still computes results.
        boolean doPopupEvent = needToCalculation && dirty;
        if( !doPopupEvent ){
            return;
        }

        // The task list may be absent; then clearing is skipped and errors are dropped, but the
        // calculation still runs.
        InstanceCreatorTaskListFunction taskSheetFunction =
	        (InstanceCreatorTaskListFunction)
                getParent().getFunctionManager()
                .findFunction( InstanceCreatorTaskListFunction.TYPE );

        // 計算エラーリストは消去
        if( taskSheetFunction != null ){
            // With clearOtherErrors every entry is removed; otherwise only entries whose error is
            // a CalculationException, so other errors stay listed.
            if( clearOtherErrors ){
                taskSheetFunction.clear();
            }else{
                taskSheetFunction.clear(
                    new InstanceCreatorTaskListFunction.ClassifiedErrorFilter(){
                        public boolean accept( ClassifiedError error ){
                            Object objError = error.getError();
                            if( objError instanceof CalculationException ){
                                return true;
                            }
                            return false;
                        }
                    } );
            }
        }

        // 計算を実行
        if( updatedItem != null ) {
            // A single changed item goes through calculateByItem; no item means calculateAll.
            calculator.calculateByItem(updatedItem);
        }
        else {
            calculator.calculateAll();
        }

        // エラー発生時は、メッセージをタスクシートに表示
        int calcExceptionCount = calculator.getCalculationExceptionCount();
        // The count is read after this run and each exception is added as a warning entry.
        for( int i = 0; i < calcExceptionCount; i++ ){
            addCalculationError( taskSheetFunction,
                    					calculator.getCalculationException(i) );
        }
        // dirtyをfalseに戻す。
        dirty = false;
        // Sent with this core as source after dirty has been cleared.
        getParent().getModelEventManager().dispatchModelEvent(
        		this, this.instanceModel, InstanceModel.INSTANCE_CALCULATED );
    }

    /**
     *
     * apply state of "automatically calculation" menuitem.
     */
    private void applyAutoUpdateState(){
        // The check box state is read after the click has changed it.
        autoUpdate = autoUpdateMenuItem.getState();
        // Pending changes are caught up only while checking is requested, and this runs on both
        // switching on and switching off.
        if( needToCalculation && ( schemaChanged || dirty ) ){
            refreshCalculation();
        }

        // Other components learn the new auto-update state through AUTO_UPDATE_CHANGED.
        this.calculationSettingModel.setAutomaticallyUpdate( this.autoUpdate );
        getParent().getModelEventManager().dispatchModelEvent(
            this, calculationSettingModel,
            CalculationSettingModel.AUTO_UPDATE_CHANGED
            );

        // Only turning auto-update on broadcasts a whole-set update so views refresh; this core
        // skips its own UserElementModel events.
        if(autoUpdate){
            getParent().getModelEventManager().dispatchModelEvent(
                this, new UserElementModel(),
                UserElementModel.ITEM_UPDATED_ALL
                );
        }
    }

    /**
     * Wraps one exception as a warning; with no task list it does nothing.
     */
    private void addCalculationError(
        InstanceCreatorTaskListFunction taskSheet, 
        CalculationException e ){
        if( taskSheet == null ){
            return;
        }
        taskSheet.addError(
            new ClassifiedError( ClassifiedError.LEVEL_WARNING, e ) );
    }

    /**
     *
     * Does nothing.
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
     */
    public Component getComponent(){
        // This core has no visible component of its own.
        return null;
    }

    /**
     * Reports whether calculation runs wipe the whole task list.
     */
    public boolean isClearOtherErrosInTaskList(){
        return this.clearOtherErrors;
    }

    /**
     * TaskListFunctionから、既に表示している他のエラーを消去するかどうかをセット
     * @param clearOtherErrors
     */
    public void setClearOtherErrorsInTaskList( boolean clearOtherErrors ){
        // Also decides whether showErrorsInTaskList selects the task list pane.
        this.clearOtherErrors = clearOtherErrors;
    }

    /**
     * One console handler serves as both status and log handler; the status function, when found,
     * also tracks the task.
     */
    private void attachTaskHandlers( Task task ){
        // ステータス表示の設定
        ConsoleTaskHandler handler = new ConsoleTaskHandler();
        task.setStatusHandler( handler );
        task.setLogHandler( handler );
        StatusFunction statusFunc = 
        	(StatusFunction)getParent().getFunctionManager().findFunction(
	            StatusFunction.TYPE );
        if( statusFunc != null ){
            // 処理状況を表示する
            statusFunc.setTask( task );
        }
    }

    /**
     * Clears the status function after a report, if one exists.
     */
    private void cleanStatusFunction(){
        StatusFunction statusFunc = 
        	(StatusFunction)getParent().getFunctionManager().findFunction(
	            StatusFunction.TYPE );
        if( statusFunc != null ){
            // 処理状況をクリア
            statusFunc.clean();
        }
    }


    /**
     *
     * load properties
     * @param page page id
     * @param props ConfigProperties
     */
    public void loadProperties(int page, ConfigProperties props){
        // The whole load sits in one try, so if any getter throws, the remaining settings are
        // skipped silently and keep their earlier values.
        try {
            short calcMode = props.getPropertyAsShort( PROP_KEY_CALCULATION_MODE );
            this.calculator.setCalculationMode( calcMode );

            String incompleteCalculationIgnoredStr = props.getProperty(
            	PROP_KEY_INCOMPLETE_CALCULATION_IGNORED );
            // Each boolean is applied only when its text is present and non-empty; otherwise the
            // calculator keeps its current value.
            if( incompleteCalculationIgnoredStr != null
                && incompleteCalculationIgnoredStr.length() != 0 ){
                this.calculator.setIncompleteCalculationIgnored(
                props.getPropertyAsBoolean( PROP_KEY_INCOMPLETE_CALCULATION_IGNORED )
                );
            }

            String computationErrorAllowedStr = props.getProperty(
            	PROP_KEY_COMPUTATION_ERROR_ALLOWED );
            if( computationErrorAllowedStr != null
                && computationErrorAllowedStr.length() != 0 ){
                this.calculator.setComputationErrorAllowed(
                props.getPropertyAsBoolean( PROP_KEY_COMPUTATION_ERROR_ALLOWED )
                );
            }

            String autoCalcValuesStr =
                props.getProperty(
                	PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES );
            // No stored value means true; Boolean.valueOf gives false for any text other than true
            // in any letter case.
            this.autoUpdate = true;
            if( autoCalcValuesStr != null ){
                this.autoUpdate = Boolean.valueOf(autoCalcValuesStr);
            }
            // The check box is synced, but no event is sent and nothing is recalculated here.
            this.autoUpdateMenuItem.setState( this.autoUpdate );
        } catch(Exception e){
        }
    }

    /**
     *
     * save properties
     * @param page page id
     * @param props ConfigProperties
     */
    public void saveProperties(int page, ConfigProperties props){
        // Only page 0 writes settings, the four keys that loadProperties reads back.
        if( page == 0){
            props.setProperty( PROP_KEY_CALCULATION_MODE,
            	                this.calculator.getCalculationMode() );
            props.setProperty(
                PROP_KEY_INCOMPLETE_CALCULATION_IGNORED,
                this.calculator.isIncompleteCalculationIgnored() );
            props.setProperty(
                PROP_KEY_COMPUTATION_ERROR_ALLOWED,
                this.calculator.isComputationErrorAllowed() );
            props.setProperty(
                PROP_KEY_AUTO_UPDATE_CALCULATED_VALUES,
                this.autoUpdate);
        }
    }

    /**
     * A Task that writes the HTML calculation report; the reporter is built on the calling thread
     * and does its writing in performTask.
     */
    private static class CalculationReportTask extends Task{
        String outputFile;
        private MultipleHTMLCalculationReporter reporter;

        public CalculationReportTask(
            Instance instance, Calculator calculator,
            EditorView editorView, ValueHandlerManager valueHandlerManager,
            TableSetting tableSetting, InstanceElementColumnGroup group,
            InstanceSheetFilter filter, String outputFile,
            boolean sortXLinkRoles ){
            reporter = new MultipleHTMLCalculationReporter(
                instance,
                calculator,
                editorView,
                valueHandlerManager,
                new TableSetting(),
                group,
                filter,
                sortXLinkRoles );
            // The path is already absolute, as made in reportCalculationResult.
            this.outputFile = outputFile;
            // The task name comes from the report menu label message.
            setName(
                MessageCreator.createMessage(
                    "inscrt.menuCalcResultReport" ) );
        }

        /**
         * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
         */
        protected void performTask() throws TaskCanceledException, Exception {
            // The reporter's progress goes to the task's status handler, which attachTaskHandlers
            // set beforehand.
            reporter.setStatusHandler( getStatusHandler() );
            // Exceptions leave performTask and reach the catch in the report runnable through
            // startAndWait.
            reporter.outputReport( outputFile );
        }
    }

    /**
     *
     * dispatch calculation update
     */
    private void dispatchCalculationUpdate(){
        // Refreshes whatever autoUpdate says, though calculateItems still needs checking on and
        // dirty set.
        refreshCalculation();
        UserElementModel model = new UserElementModel();
        // Both broadcasts carry this core as source, so its own eventOccurred skips them.
        getParent().getModelEventManager().dispatchModelEvent(
            this, model, UserElementModel.ITEM_UPDATED_ALL);

        CalculatorModel calcModel = new CalculatorModel();
        calcModel.setCalculator( this.calculator );
        // CALCULATOR_UPDATED lets other components reread results from this calculator.
        getParent().getModelEventManager().dispatchModelEvent(
            this, calcModel, CalculatorModel.CALCULATOR_UPDATED );
    }

}
