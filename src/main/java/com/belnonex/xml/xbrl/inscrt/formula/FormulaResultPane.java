/*
 * Runs XBRL formula or assertion evaluation over the loaded input instance on a background thread
 * and shows the results in a scrollable detail panel. Each FormulaLinkExecModel that arrives,
 * directly or through model events, rebuilds the formula processor and the optional parameter
 * panels and decides whether the two Tools menu items are enabled. A run asks for parameters and
 * starts an ApplyFormulaTask tied to the editor's console, task list and status functions. Back on
 * the Swing event thread it fills the result panel and, for formula runs, loads the output
 * instance into a separate InstanceCreator that is reused while it stays attached. Selecting a
 * result marks its bound facts in a mark map, broadcasts it as an ERROR_MAP_UPDATED model event
 * and selects the produced element in that output window.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.model.FormulaLinkExecModel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.table.FormulaResultDetailPanel;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.inscrt.plugin.formula.ApplyFormulaTask;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Formula評価結果表示ペイン
 */
public class FormulaResultPane extends AbstractEditorPane
implements ModelEventListener, ItemSelectHandler,FormulaResultSelectionHandler,ConfigurableComponent{

	/**
	 * Returned by getId and also used as the key when this pane registers with the configurable
	 * component manager in init.
	 */
	public static final String ID = "inscrt.formula.result";

	static {
		// Registers the formula-evaluation resource bundle once, at class load, so
		// MessageCreator.createMessage can resolve the menu, dialog and label keys used later,
		// including those read by the menu item constructors called from init.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,
				FormulaResultPane.class.getClassLoader());
	}

	/**
	 * Highlight for facts bound to a selected result; ASSERTION_ERROR_COLOR replaces it when the
	 * selected result is an assertion that evaluated false.
	 */
	private final static Color BOUNDVALUE_COLOR = new Color(200,255,255);
	private final static Color ASSERTION_ERROR_COLOR = Color.PINK;

	/**
	 * Rebuilt on every setFormulaLinkExecModel from the model's formula taxonomy. applyFormula
	 * dereferences it, so a model must have been set before a run; the menus stay disabled until
	 * then.
	 */
	private FormulaLinkProcessor formulaProc;
	/**
	 * One collector reused across runs: cleared at the start of applyFormula and read on the event
	 * thread after the task ends.
	 */
	private FormulaResultHandlerImpl resultHandler = new FormulaResultHandlerImpl();

	/**
	 * True from the start of a background run until cleanTask, so a second run does not share the
	 * handler and processor with one still in progress.
	 */
	private volatile boolean evaluationRunning;
	
	/**
	 * Marks on instance elements for the currently selected result; errorMapModel wraps it for the
	 * ERROR_MAP_UPDATED events sent to other panes.
	 */
	private DefaultObjectMarkManager errorMap;
	private ErrorUserElementMapModel errorMapModel;
	
	/**
	 * True only after setFormulaLinkExecModel built the processor and parameter panels without an
	 * exception; together with a non-null execModel it enables both menu items.
	 */
	private boolean available;
	
	FormulaLinkExecModel execModel;
	EditorView editorView;

	FormulaResultDetailPanel errorPanel;
	JScrollPane scPane;
	private DefaultMenuProvider menuProvider;
	private DefaultMenuItemInfo applyFormulaMenu;
	private DefaultMenuItemInfo assertionMenu;

	/**
	 * Window that shows the evaluated output instance. A null parent means it was removed from its
	 * container, and the next formula run then replaces it with a new one.
	 */
	private InstanceCreator formulaApplyedInscrt;

	/**
	 * Null when the formula taxonomy declares no parameters of that kind; runs of that kind then
	 * skip the parameter dialog and pass null parameters to the task.
	 */
	private FormulaParameterSettingPanel formulaParameterPanel;
	private FormulaParameterSettingPanel assertionParameterPanel;

	public Component getComponent() {
		return scPane;
	}

	public void repaint() {
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new FormulaResultPane();
	}

	/**
	 * Builds the panel and the two menu items, then registers the menus, the model-event listener
	 * and the configurable component with the parent editor, so the pane must already have a
	 * parent. updateMenus at the end leaves both items disabled until a model arrives.
	 */
	public void init() {
		setDisplayName("Formula");

		errorPanel = new FormulaResultDetailPanel(this);
		errorPanel.setFormulaResultSelectionHandler(this);

		scPane = new JScrollPane( errorPanel);

        menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        menuProvider.addMenu(toolMenu);

        {
            // Both menu entries call the same applyFormula: true runs formula evaluation and false
            // assertion evaluation, and the flag also picks the parameter panel and the task name.
            applyFormulaMenu = new ApplyFormulaMenuItemInfo();
            toolMenu.addChild( applyFormulaMenu );
            applyFormulaMenu.setMenuExecutor( new MenuExecutor(){
                public void execute(MenuItemInfo mitem) {
                    applyFormula(true);
                }
            });
        }
		{
		    assertionMenu = new EvaluateAssertionMenuItemInfo();
		    
		    toolMenu.addChild( assertionMenu );
		    assertionMenu.setMenuExecutor( new MenuExecutor(){
		        public void execute(MenuItemInfo mitem) {
		        	applyFormula(false);
		        }
		    });
		}

		Editor parent = getParent();
		parent.getMenuManager().addMenuProvider(menuProvider);
		parent.getModelEventManager().addModelEventListener(this);
		parent.getConfigurableComponentManager().addConfiguableComponent( getId(), this);

        errorMap = new DefaultObjectMarkManager(this);
        errorMapModel = new ErrorUserElementMapModel();
        
        updateMenus();
	}
	
    /**
     * Enables the two items only when a model is set and available is true; every other state
     * disables both.
     */
    private void updateMenus(){
        if(execModel != null){
            applyFormulaMenu.setEnabled(available);
			assertionMenu.setEnabled(available);
        }else{
            applyFormulaMenu.setEnabled(false);
			assertionMenu.setEnabled(false);
        }
        
    }
    
    /**
     * Starts one evaluation run and returns at once if a run is still in progress or the user
     * declines the parameter dialog. The task runs on a new thread. Result and error handling is
     * posted back to the Swing event thread, where cleanTask clears the running flag.
     */
    public void applyFormula(final boolean evaluateFormula){
        if(evaluationRunning){
            return;
        }
        // Forgets an output window that has been closed, so the error dialog owner and the reuse
        // check below do not point at a detached editor.
        if( formulaApplyedInscrt != null && formulaApplyedInscrt.getParent() == null){
            formulaApplyedInscrt = null;
        }
        
        // Discards results from the previous run so the panel shows one run at a time. The handler
        // and a new console-writing error handler are attached before the task starts.
        resultHandler.clear();
        resultHandler.setEvaluateFormula(evaluateFormula);
        formulaProc.setResultHandler( resultHandler);
        formulaProc.setErrorHandler( new MyErrorHandler() );
        
        
		// Formula and assertion runs have separate parameter sets, chosen by the run kind.
		FormulaParameterSettingPanel parameterPanel=
			evaluateFormula ? formulaParameterPanel : assertionParameterPanel;

        if( parameterPanel != null){
	        // パラメータがある場合はパラメータの設定ダイアログを表示
			if(editorView != null && editorView.getLanguage() != null)
				parameterPanel.updateLabelLanguage(editorView.getLanguage());

			if(!parameterSetting(parameterPanel)){ //OKボタンが押されない場合もあり
	            return;
			}
		}
		
        // Built only after the dialog was accepted, so it carries the values the user entered.
        final FormulaLinkParameterList parameters=
        	parameterPanel!=null ? 
        		parameterPanel.createParameterList(): null;
        
        // Takes the input instance and the output taxonomy from execModel at the moment the task
        // is created.
        final ApplyFormulaTask  task = new ApplyFormulaTask(
                execModel.getInputInstance(), formulaProc, evaluateFormula,
                execModel.getOutputTaxonomy(),
                parameters);

        if(evaluateFormula)
            task.setName(applyFormulaMenu.getMenuString());
        else
        	task.setName(assertionMenu.getMenuString());
        
        // Set before the thread starts, so a second menu click that arrives before the thread runs
        // is already rejected by the check at the top.
        evaluationRunning = true;
        new Thread(){
            public void run(){
                try{
                    // startAndWait blocks this worker thread until the task finishes, while the
                    // console, task list and status functions follow its progress.
                    prepareForTask(task);
                    task.startAndWait();
                    
                    final Instance result = task.getResultInstance();
                    if(result != null){
                    	// The output name is derived from the input system id by replacing its
                    	// last extension, e.g. "sample.xbrl" and "sample.xml" both become
                    	// "sample_result.xbrl".
                    	result.setSystemId( execModel.getInputInstance().getSystemId().replaceAll("\\.[^.]+$", "_result.xbrl"));
                    }

                    // Swing state is touched only from the event thread. The two runnables are
                    // queued in order, so the result panel is filled and the running flag cleared
                    // before the output window is updated.
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            cleanTask();
                            // Read after startAndWait has returned, so the handler holds the
                            // complete result set of this run.
                            FormulaResult results[] = resultHandler.getValidationResults();
                            errorPanel.setValidationResult(results);
                            setSelected(true);
                        }
                    });
                    
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            // Only formula runs produce an output window; assertion runs end with
                            // the result panel.
                            if( evaluateFormula ){
	                            if(result != null){
		                            //評価済みインスタンス文書を新規ウィンドウを作って表示する。
		                        	ConfigProperties prop = null;
		                        	if(evaluateFormula){
			                            // A missing or detached window is replaced by a new
			                            // InstanceCreator added to the parent's own parent. A live
			                            // window keeps its settings: they are saved here and
			                            // applied again just before the new instance is loaded.
			                            if( formulaApplyedInscrt == null || formulaApplyedInscrt.getParent() == null){
			                                formulaApplyedInscrt = new InstanceCreator();
			                                getParent().getParent().addEditor( formulaApplyedInscrt);
			                            }else{
			                                if(formulaApplyedInscrt != null){
			                                    prop = formulaApplyedInscrt.saveConfigProperties(0);
			                                }
			                            }
		                        	}
		                            if(prop != null){
		                                formulaApplyedInscrt.loadConfigProperties(0, prop);
		                            }
		                            formulaApplyedInscrt.loadInstance( result, false);
	                            }
                            }
                        }
                    });
                }catch(TaskException e){
                	// The task wraps the underlying failure. A cancellation is reported with level
                	// 1 and any other task failure with level 0, both using the wrapper's message.
                	Throwable cause=e.getCause();
                	
                    cause.printStackTrace();
                    final String message;
                    final int errorLevel;
                    if( cause instanceof TaskCanceledException){
                        message = e.getMessage();
                        errorLevel = 1;
                    }else{
                        message = e.getMessage();
                        errorLevel = 0;
                    }
                    // Shows the message over the output window when there is one, otherwise over
                    // this pane. It then ends the run and empties the result panel so earlier
                    // results are not left on display.
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
	                        MessageDialog.showMessageDialog(
	                                formulaApplyedInscrt != null ? formulaApplyedInscrt.getComponent() : getComponent(),
	                                message, errorLevel);
	
                            cleanTask();
                            errorPanel.clear();
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            MessageDialog.showMessageDialog(
                            	formulaApplyedInscrt != null ? formulaApplyedInscrt.getRootWindow() : getComponent(),
                            	e.getMessage(), JOptionPane.ERROR_MESSAGE);

                            cleanTask();
                            errorPanel.clear();
                        }
                    });
                }
            }
        }.start();

    }
    
    /**
     * Rebuilds everything that depends on the formula taxonomy: the processor, both parameter
     * panels and the language for their labels. available becomes true only if all of this
     * succeeds; after either load exception it stays false. The result panel is cleared and the
     * menus updated in every case.
     */
    public void setFormulaLinkExecModel( FormulaLinkExecModel execModel){
		available = false;

		this.execModel = execModel;

		try{
		    
			EditorViewModel model=(EditorViewModel)getParent().getProperty(EditorViewModel.TYPE);
			if(model!=null)
				editorView=model.getEditorView();
				
			// The factory is given "no" for the option named by this key before the processor is
			// built from the formula taxonomy.
			FormulaLinkProcessorFactory pf = FormulaLinkProcessorFactory.newInstance();
			pf.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");
			formulaProc = pf.createFormulaLinkProcessor(execModel.getFormulaTaxonomy());

			formulaProc.setProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion", "yes"); //アサーションの結果のデータも表示する
			
			// Reset first so a taxonomy without parameters does not keep the panels of the
			// previous model.
			formulaParameterPanel=null;
			assertionParameterPanel=null;
			
			//Formulaのパラメータを検索
			FLParameter[] params=FormulaEvalUtils.getParameters(execModel.getFormulaTaxonomy(),true,false);
			if(params.length>0){
				// Labels use the editor view's language when a view is known, otherwise the
				// language of the JVM default locale.
				String lang=editorView!=null ?  editorView.getLanguage() : Locale.getDefault().getLanguage();
				formulaParameterPanel=new FormulaParameterSettingPanel(params,lang);
			}
			
			//Assertionのパラメータを検索
			params=FormulaEvalUtils.getParameters(execModel.getFormulaTaxonomy(),false,true);
			if(params.length>0){
				String lang=editorView!=null ?  editorView.getLanguage() : Locale.getDefault().getLanguage();
				assertionParameterPanel=new FormulaParameterSettingPanel(params,lang);
			}
			
			available = true;
			errorPanel.setMessageTabVisible(true);
			setVisible(true);
		}catch(GNLDataModelException e){
		    e.printStackTrace();
			available = false;
		}catch(FormulaLinkLoadException e){
		    e.printStackTrace();
			available = false;
		}

		errorPanel.clear();
		
        updateMenus();
	}
	
	/**
	 * Shows the panel in a parameter dialog and returns true only when the user accepted it.
	 * Cancelling returns false, and applyFormula then stops without starting a task. A null panel
	 * also returns false.
	 */
	private boolean parameterSetting(FormulaParameterSettingPanel panel){
		if(panel==null)
			return false;
		
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(getComponent()), 
                MessageCreator.createMessage("formulaeval.labelParameterSetting"),
                panel);
        
        dialog.setResizable( true);
        
        dialog.pack();

        // Taller packed dialogs are capped: a pack 720 pixels high becomes 500 high with the same
        // width, and resizing stays allowed.
        if(dialog.getHeight() > 500){
            dialog.setSize(dialog.getWidth(), 500);
        }

        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);
        dialog.setVisible(true);
        
        dialog.dispose();
        
        if(!dialog.isAccepted()){
            return false;
        }
        return true;
    }
    
	/**
	 * Empties the marks and announces the empty map so other panes drop their highlights; the
	 * event is sent only while a parent is attached.
	 */
	private void clear(){
		available = false;
        errorMap.clear();
        errorMapModel.setErrorMap( errorMap);
        
        if(getParent() != null){
            getParent().getModelEventManager().dispatchModelEvent( this, errorMapModel, ErrorUserElementMapModel.ERROR_MAP_UPDATED);
        }
	}

    /**
     * Runs on the event thread at the end of every run, whether it succeeded or failed, and
     * clearing the flag here is what allows the next applyFormula. If the task list pane has
     * errors, it is selected.
     */
    private void cleanTask(){
        evaluationRunning = false;
        TaskListFunction function =(TaskListFunction) getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);

        if( function != null && function instanceof InstanceCreatorTaskListPane){
            InstanceCreatorTaskListPane pane = (InstanceCreatorTaskListPane) function;
            if( pane.getErrorCount() > 0){
                pane.setSelected( true);
            }
        }
        getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }
    
    /**
     * Gives the task a status handler and a console log handler and hands it to each console, task
     * list and status function the parent provides; absent functions are skipped. cleanTask
     * restores the cursor.
     */
    private void prepareForTask(Task task){
        ConsoleTaskHandler consoleHandler = new ConsoleTaskHandler();
        task.setStatusHandler( new DefaultTaskStatusHandler() );
        task.setLogHandler( consoleHandler );
        
        Editor parent = getParent();
        ConsoleFunction consoleFunction = (ConsoleFunction)parent.getFunctionManager().findFunction( ConsoleFunction.TYPE);
        if(consoleFunction != null){
            consoleFunction.setTask( task );
        }
        
        TaskListFunction taskListFunction = (TaskListFunction)parent.getFunctionManager().findFunction( TaskListFunction.TYPE);
        if(taskListFunction != null){
            taskListFunction.setTask( task );
        }
        
        StatusFunction statusFunction = (StatusFunction)parent.getFunctionManager().findFunction( StatusFunction.TYPE);
        if(statusFunction != null){
            statusFunction.setTask( task );
        }
        
        
        getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Rebuilds the mark map for one selected result and broadcasts it, and a null result leaves
     * the map empty, which clears all highlights. Example: a bound variable with three values, two
     * of them UserElements, adds two marks labelled with its local name.
     */
    public void resultSelected(FormulaResult result){
        errorMap.clear();
        
        if(result != null){
            BoundVariable[] boundVars = result.getBoundVariables();
            if(boundVars != null){
                for(BoundVariable bvar : boundVars){
                    int size = bvar.getBoundSize();
                    for(int i = 0; i<size;i++){
                        if( bvar.getValue(i) instanceof UserElement){

                            Color color = BOUNDVALUE_COLOR;
                            // A failed assertion colours every mark of this result pink; passing
                            // assertions and formula results use the bound-value colour.
                            if( result.isAssertion() && !result.getAssertionResult()){
                                color = ASSERTION_ERROR_COLOR;
                            }
                            
                            DefaultObjectMark mark = new DefaultObjectMark(bvar.getValue(i), bvar.getLocalName(), color);
                            errorMap.addObjectMark(mark);
                        }
                    }
                }
            }
            if( result != null && result.isAssertion()){
                // Consistency assertions also mark the fact whose aspects matched, labelled with a
                // localized message.
                if( result.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION){
                    Item item = result.getMatchedFact();
                    if(item != null){
                        Color color = BOUNDVALUE_COLOR;
                        if( result.isAssertion() && !result.getAssertionResult()){
                            color = ASSERTION_ERROR_COLOR;
                        }
                        
                        DefaultObjectMark mark = new DefaultObjectMark(item, MessageCreator.createMessage("formulaeval.AspectMatchingFact"), color);
                        errorMap.addObjectMark(mark);
                    }
                }
            }
            
            // While the output window is still open, the element this formula produced is selected
            // there too.
            if( formulaApplyedInscrt != null && formulaApplyedInscrt.getParent() != null){
                UserElement evaluatedEl = result.getFormulaResult();
                if(evaluatedEl != null){
                    UserElementModel uem = new UserElementModel();
                    uem.setUserElement(evaluatedEl);
                    
                    formulaApplyedInscrt.getModelSelectionManager().fireModelSelectionChanged( this, uem);
                }
            }
        }
        
        errorMapModel.setErrorMap(errorMap);
        getParent().getModelEventManager().dispatchModelEvent( this, errorMapModel, ErrorUserElementMapModel.ERROR_MAP_UPDATED);
    }
    
    /**
     * The declaration is broadcast through the parent's model selection manager as a one-element
     * path.
     */
    public void selectElementDecl(ElementDecl decl){
        ElementDeclPathModel path = new ElementDeclPathModel();
        path.setElementDeclPath( new ElementDecl[]{decl});
        getParent().getModelSelectionManager().fireModelSelectionChanged( this, path);
    }

    
    
    /**
     * Forwards the item, wrapped in a UserElementModel, to the parent's selection manager.
     */
    public void selectItem(UserElement item){
        UserElementModel uem = new UserElementModel();
        uem.setUserElement(item);
        getParent().getModelSelectionManager().fireModelSelectionChanged( this, uem);
       
    }
    
    /**
     * Each check is independent, so an event type that supports several listed types runs every
     * matching branch. A newly loaded instance is acted on only when a model already exists: it
     * becomes that model's input and the processor is rebuilt.
     */
    public void eventOccurred( Object source, Model model, ModelEventType type){
        if( type.isEventTypeSupported( InstanceModel.INSTANCE_LOADED)){
            InstanceModel iModel = (InstanceModel)model;
            if(execModel != null){
                execModel.setInputInstance( iModel.getInstance());
                setFormulaLinkExecModel(execModel);
            }
        }    

        if( type.isEventTypeSupported( FormulaLinkExecModel.CHANGED)){
            setFormulaLinkExecModel((FormulaLinkExecModel)model);
        }
        
        // Parameter panel labels from now on use this view's language.
        if( type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED) ){
            editorView=((EditorViewModel)model).getEditorView();
        }
        
        
        if( model.isModelTypeSupported( UserElementModel.TYPE)){
        }
    }
    
    /**
     * Unregisters from the parent before super.dispose, clears the marks and closes the output
     * window if it is still attached, so that window does not outlive this pane.
     */
    public void dispose(){
        if(getParent() != null){
            getParent().getMenuManager().removeMenuProvider( menuProvider );
            getParent().getModelEventManager().removeModelEventListener(this);
            getParent().getConfigurableComponentManager().removeConfigurableComponent(this);
        }
        
        super.dispose();
        
        clear();
        errorPanel = null;
        
        if( formulaApplyedInscrt != null && formulaApplyedInscrt.getParent() != null){
            formulaApplyedInscrt.getParent().removeEditor(formulaApplyedInscrt);
        }
    }

	public void loadProperties(int mode, ConfigProperties prop) {
	}

	public void saveProperties(int mode, ConfigProperties prop) {
	}

	/**
	 * Placed after the formula settings item in the Tools menu; the assertion item is placed after
	 * this one by referencing its ID.
	 */
	private static class ApplyFormulaMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition{
		public static final String ID = "menu.tool.evaluateformula";   
		
		public ApplyFormulaMenuItemInfo(){
			super( ID);
			setMenuString( MessageCreator.createMessage( "formulaeval.menuEvaluateFormulae") );
		}
		public String getMenuIdRef(){
			return "menu.tool.formulasetting";
		}
		public boolean isAfter(){
			return true;
		}
	}
	
	private static class EvaluateAssertionMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition{
		public static final String ID = "menu.tool.evaluateassertions";

		public EvaluateAssertionMenuItemInfo(){
			super( ID);
			setMenuString( MessageCreator.createMessage( "formulaeval.menuEvaluateAssertion") );
		}
		public String getMenuIdRef(){
			return "menu.tool.evaluateformula";
		}
		public boolean isAfter(){
			return true;
		}
	}
	
	/**
	 * Placed after the assertion item by referencing that item's ID.
	 */
	private static class ReloadFormulaLinkbaseMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition{
		public static final String ID = "menu.tool.updateformulaprocessor";

		public ReloadFormulaLinkbaseMenuItemInfo(){
			super( ID);
			setMenuString( MessageCreator.createMessage( "formulaeval.menuUpdateFormulaProc") );
		}
		public String getMenuIdRef(){
			return EvaluateAssertionMenuItemInfo.ID;
		}
		public boolean isAfter(){
			return true;
		}
	}
	
	/**
	 * Forwards processor messages to the console pane at levels 0 to 3 for message, warning, error
	 * and fatal error; with no console pane, messages are dropped.
	 */
	private class MyErrorHandler implements FormulaLinkErrorHandler{
	    ConsoleEditorPane console;

		MyErrorHandler(){
	        // Looked up once per handler, and applyFormula creates a new handler for each run.
	        console = getParent() !=null ?  (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(getParent(), "pane.console") : null;
	    }
	    
	    public void message( String message){
	        if(console != null){
	            console.log( 0, message);
	        }
	    }
	    
	    public void warning( FormulaLinkException e){
	        if( console != null){
	            console.log( 1, e.getMessage());
	        }
	    }

	    public void error( FormulaLinkException e){
	        if( console != null){
	            console.log( 2, e.getMessage());
	        }
	    }

	    public void fatalError( FormulaLinkException e){
	        if( console != null){
	            console.log( 3, e.getMessage());
	        }
	    }
	}

}
