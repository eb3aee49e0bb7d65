/*
 * Shows the results of evaluating XBRL formula assertions against the loaded instance and
 * highlights the facts behind a chosen result. An instance-load event stores the instance and
 * starts setupFormulaProcessor on a background thread. That method reads the parent's validation
 * options and builds the shared formulaProc. Only when that succeeds are the pane and its
 * "evaluate assertion" menu item shown. The menu item calls applyAssertion, which runs an
 * ApplyFormulaTask on another thread and posts the results to errorPanel on the event thread.
 * Picking a result calls resultSelected, which turns its bound facts into coloured marks and
 * broadcasts them as an error-map event; init must run before any of this, since it creates the
 * panel, the menu and the maps.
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
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.table.AssertionResultDetailPanel;
import com.belnonex.xml.xbrl.inscrt.plugin.formula.ApplyFormulaTask;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaOption;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 * <p/>
 * The component which implements the formula function.
 * <p/>
 * 
 */
public class XWandViewerFormulaResultPane extends AbstractEditorPane
	implements ModelEventListener, ItemSelectHandler, FormulaResultSelectionHandler
	,ConfigurableComponent
{

    /**
     * Returned by getId, and used in init as the key under which this pane registers as a
     * configurable component.
     */
    public static final String ID = "xwviewer.formula.result";

    /**
     * Runs once when the class loads, so lookups such as "formulaeval.menuEvaluateAssertion" in
     * the menu item and dialogs find their text in this bundle.
     */
    static
    {
        MessageCreator.addResourceBundle( FormulaEvalResourceKeys.RESOURCE_NAME,
                XWandViewerFormulaResultPane.class.getClassLoader() );
    }

    /**
     * Light cyan (200, 255, 255) marks facts of a result that is not an assertion or whose
     * assertion held.
     */
    private static final Color BOUNDVALUE_COLOR = new Color( 200, 255, 255 );
    /**
     * Replaces the cyan mark when the selected result is an assertion that evaluated to false.
     */
    private static final Color ASSERTION_ERROR_COLOR = Color.PINK;

    /**
     * Built by setupFormulaProcessor; it stays null when setup returns early or fails. The menu
     * item that leads to applyAssertion is made visible only after this has been assigned.
     */
    private FormulaLinkProcessor formulaProc;
    /**
     * Marks for the currently selected result; emptied at the start of every resultSelected call
     * and by clear.
     */
    private DefaultObjectMarkManager errorMap;
    /**
     * Carrier that hands errorMap to other listeners with ERROR_MAP_UPDATED.
     */
    private ErrorUserElementMapModel errorMapModel;

    /**
     * Reused across runs: applyAssertion clears it before a run, and the event-thread callback
     * reads the results after startAndWait returns.
     */
    private FormulaResultHandlerImpl resultHandler = new FormulaResultHandlerImpl();

    /**
     * Set from the INSTANCE_LOAD_COMPLETED event; supplies the taxonomy set for both processor
     * setup and the task.
     */
    Instance instance;
    /**
     * Comes from the parent's EditorViewModel property or from EDITORVIEW_CHANGED; its language is
     * used for the parameter dialog labels.
     */
    EditorView editorView;

   /**
    * Created in init and set to null in dispose, so it is only usable between the two.
    */
   AssertionResultDetailPanel errorPanel;
    JScrollPane scPane;
    private FormulaParameterSettingPanel assertionParameterPanel;
    private DefaultMenuItemInfo assertionMenu;


    /**
     * The scroll pane also serves as the parent for the parameter dialog and as the target of the
     * wait and default cursor changes.
     */
    @Override
    public Component getComponent() {
        return scPane;
    }

    @Override public void repaint()
    {
    	//Suppress repaint
    }

    @Override
    public String getId(){
        return ID;
    }

    /**
     * Returns a new, empty pane; its UI and listeners exist only after init is called on it.
     */
    @Override
    public EditorCore newInstance() {
        return new XWandViewerFormulaResultPane();
    }


    /**
     * The pane starts disabled and hidden, and its menu item hidden, until setupFormulaProcessor
     * has built a processor for a loaded instance.
     */
    @Override
    public void init() {
        setDisplayName( "Assertion" );

        setEnabled( false );
        setVisible( false );

        errorPanel = new AssertionResultDetailPanel( this );
        errorPanel.setFormulaResultSelectionHandler( this );
        // Double-clicking a row reports the result to resultSelected, which updates the
        // highlighted facts.
        errorPanel.setNotifySelectEventWhenDoubleClicked( true );
        scPane = new JScrollPane( errorPanel );

        Editor e = getParent();
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
        menuProvider.addMenu( toolMenuInfo );

        ValidationMenuInfo assertionMenuInfo = new ValidationMenuInfo();
        toolMenuInfo.addChild( assertionMenuInfo );
        // The item sits in Tools > Validation; order 40.0 places it among its siblings. It stays
        // hidden until processor setup succeeds.
        assertionMenu = new EvaluateAssertionMenuItemInfo();
        assertionMenu.setVisible( false );
        assertionMenu.setMenuOrder( 40.0 );
        assertionMenuInfo.addChild( assertionMenu );

        assertionMenu.setMenuExecutor(new MenuExecutor()
		{
			public void execute(MenuItemInfo info)
			{
				applyAssertion();
			}
		});

        e.getMenuManager().addMenuProvider( menuProvider );

        // Listening here is what triggers processor setup on instance load and keeps editorView
        // current.
        e.getModelEventManager().addModelEventListener( this );
        e.getConfigurableComponentManager().addConfiguableComponent( getId(), this );

        // The mark manager is created with this pane as its owner; the model wraps it for
        // dispatch.
        errorMap = new DefaultObjectMarkManager( this );
        errorMapModel = new ErrorUserElementMapModel();
    }

    public void applyAssertion()
    {
        // Clearing first means the results read after the task reflect only this run.
        resultHandler.clear();
        resultHandler.setEvaluateFormula( false );
        formulaProc.setResultHandler( resultHandler );
		// A new handler per run looks up the console pane at that moment, so messages go to the
		// console that currently exists.
		formulaProc.setErrorHandler( new MyErrorHandler() );

		FormulaParameterSettingPanel p = assertionParameterPanel;
		if ( p != null )
		{
			// Labels are switched to the current view's language before the dialog is shown.
			if (editorView != null && editorView.getLanguage() != null)
			{
				p.updateLabelLanguage(editorView.getLanguage());
			}
			// If the user cancels the dialog, nothing runs. The handler has already been cleared,
			// but errorPanel keeps its previous results.
			if (!parameterSetting( p ))
			{
				return;
			}
		}

		// Stays null when there is no parameter panel, so the task then receives no parameter
		// list.
		FormulaLinkParameterList paramList = null;
		if ( p != null )
		{
			paramList = p.createParameterList();
		}

        final ApplyFormulaTask task = new ApplyFormulaTask(instance
        		,formulaProc, false, instance.getTaxonomySet(), paramList);
        // Naming the task after the menu label lets the console, task list and status bar show
        // which action is running.
        task.setName( assertionMenu.getMenuString() );

        // startAndWait blocks, so the run happens off the event thread. Every UI update afterwards
        // is posted back with invokeLater.
        Thread t = new Thread()
        {
            @Override
            public void run() {
                try {
                    //reset console
                    prepareForTask(task);
                    task.startAndWait();
                    // Runs only after the task has finished, so getValidationResults sees the
                    // complete result set; setSelected(true) brings this pane to the front.
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run() {
                            cleanTask();
                            FormulaResult[] results = resultHandler.getValidationResults();

                            errorPanel.setValidationResult( results );
                            setSelected( true );
                        }
                    } );
                } catch ( TaskException tex ) {
                    final String message;
                    final int type;
                    tex.getCause().printStackTrace();
                    // Cancellation is reported with message type 1 and any other task failure with
                    // type 0, each with the exception's message.
                    if ( tex.getCause() instanceof TaskCanceledException )
                    {
                        message = tex.getMessage();
                        type = 1;
                    }
                    else
                    {
                        message = tex.getMessage();
                        type = 0;
                    }
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(
                                    getParent().getComponent(),
                                    message ,
                                    type );
                            // Restores the cursor, may bring the task list forward, and empties
                            // the result panel so no stale results remain after a failure.
                            cleanTask();
                            errorPanel.clear();
                        }
                    } );
                }
                catch(final Exception e1) {
                    e1.printStackTrace();
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(
                                    getParent().getComponent(),
                                    e1.getMessage() ,
                                    JOptionPane.ERROR_MESSAGE );
                            cleanTask();
                            errorPanel.clear();
                        }
                    } );
                }//End of catch
            }//End of run
        };//End of Thread
        t.start();
    }//End of applyAssertion

    // ============================================================================
    // Private methods
    // ============================================================================

    private void setupFormulaProcessor() {
        // The processor and menu item of the previous instance are dropped first.
        formulaProc = null;
        // This method runs on a background thread, so hiding the menu item is posted to the event
        // thread.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run() {
                assertionMenu.setVisible( false );
            }
        } );


        // Each of the three early returns (no validation option, no formula option, formula
        // linkbase processing turned off) disables and hides the pane and leaves formulaProc null.
        final ValidationOption validOption = (ValidationOption)getParent().getProperty(ValidationOption.class);
        if ( validOption == null )
        {
            setEnabled( false );
            setVisible( false );
            return;
        }
        FormulaOption formulaOption = validOption.getFormulaOption();
        if ( formulaOption == null)
        {
                setEnabled( false );
                setVisible( false );
                return;
        }

        if(!formulaOption.doesProcessFormulaLinkbase() )
        {
            setEnabled( false );
            setVisible( false );
            return;
        }

        // When this path is non-null, the processor is loaded from that file alone; otherwise it
        // is built from the instance's taxonomy set.
        String historyFileName = formulaOption.getFormulaTaxonomyPath();

        //Set formula file
        try
        {

            // Reading the view here gives the parameter dialog a language even if no
            // EDITORVIEW_CHANGED event has arrived yet.
            EditorViewModel m = ((EditorViewModel)getParent().getProperty(EditorViewModel.TYPE));
            if ( m != null )
            {
                editorView = m.getEditorView();

            }

            // Every method of this handler is empty, so XBRL errors and warnings reported during
            // loading are discarded rather than rethrown.
            XBRLProcessor xbrlProc = XWandUtils.createXBRLProcessor();
            xbrlProc.setErrorHandler(new XBRLErrorHandler()
            {
                public void error(XBRLProcessorException ex)
                        throws XBRLProcessorException {
                }

                public void fatalError(XBRLProcessorException ex)
                        throws XBRLProcessorException {
                }

                public void message(XBRLProcessorException ex)
                        throws XBRLProcessorException {
                }

                public void warning(XBRLProcessorException ex)
                        throws XBRLProcessorException {
                }
            });
            // The factory is given the same XBRL processor that was configured just above, so the
            // empty error handler and the entity resolver apply to it.
            FormulaLinkProcessorFactory.setUpXBRLProcessor( xbrlProc );
            FormulaLinkProcessorFactory formulaProcFactory
            = FormulaLinkProcessorFactory.newInstance();

            formulaProcFactory.setXBRLProcessor( xbrlProc );

            // Entity resolution for the formula load goes through the resolver that URIMapSupport
            // builds from the parent editor.
            URIMapSupport ums = new URIMapSupport( getParent() );
            formulaProcFactory.getXBRLProcessor().setEntityResolver( ums.getEntityResolver() );

            // Sets the factory feature named by this property URI to "no" before any processor is
            // created from it.
            formulaProcFactory.setProperty(
    			"http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load",
    			"no" );

            if ( historyFileName != null )
            {
                formulaProc = formulaProcFactory
                .createFormulaLinkProcessor(
                                new Source[]{new StreamSource( historyFileName )},
                                new Source[]{} );
            }
            else
            {
            	formulaProc = formulaProcFactory
                	.createFormulaLinkProcessor( instance.getTaxonomySet() );
            }

            // Enables the processor feature named by this property URI for every processor built
            // here.
            formulaProc.setProperty(
        			"http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion"
        			, "yes" );

            // Reached only after the processor has been created: pane and menu item are enabled
            // and shown on the event thread.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run() {
                    setEnabled( true );
                    setVisible( true );
                    assertionMenu.setVisible( true );
                }
            } );
        }
        catch( FormulaLinkLoadException ex )
        {
            // The stack trace is printed only when the DEBUG system property is set. Exceptions
            // other than FormulaLinkLoadException are not caught here.
            if (System.getProperty("DEBUG") != null)
            {
                ex.printStackTrace();
            }

            // no action when it cannot sete up formula processor
            // just disable this component
            setEnabled( false );
            setVisible( false );
        }
    }

    @Override
    public void setVisible( boolean visible ) {
        // Both branches forward the requested value. (true, enabled) gives true, and every other
        // case passes the argument unchanged, so being disabled does not change the outcome.
        if ( visible && isEnabled() )
        {
            super.setVisible( true );
        }
        else
        {
            super.setVisible( visible );
        }
    }
    
    private boolean parameterSetting( FormulaParameterSettingPanel parameterSetting )
    {
        
        // A null panel counts as a cancelled dialog.
        if ( parameterSetting == null)
        {
            return false;
        }

        FormValidationOKCancelDialog d
        = new FormValidationOKCancelDialog( 
        		SwingUtils.getFrameAncestor( getComponent() )
        		, MessageCreator.createMessage("formulaeval.labelParameterSetting") 
        		, parameterSetting );
        d.setResizable( true );
        d.pack();
        // The dialog height is capped at 500 while its packed width is kept; for example a packed
        // 640x720 dialog becomes 640x500.
        if ( d.getHeight() > 500 )
        {
            d.setSize( d.getWidth(), 500 );
        }
        SwingUtils.centeringComponent(
                SwingUtils.getFrameAncestor( getComponent() ), d );
        d.setVisible( true );
        d.dispose();
        // The answer is read after the dialog has been shown and disposed; true only when the user
        // accepted it.
        if ( !d.isAccepted() )
        {
            return false;
        }
        else
        {
        	return true;
        }
     }
 
    /**
     * Broadcasts an empty mark map so that listeners drop the highlights. The parent check matters
     * because dispose calls this after super.dispose.
     */
    private void clear() {
        errorMap.clear();
        errorMapModel.setErrorMap( errorMap );
        if ( getParent() != null )
        {
            getParent().getModelEventManager().dispatchModelEvent( this,
                    errorMapModel,
                    ErrorUserElementMapModel.ERROR_MAP_UPDATED );
        }
    }

    private void cleanTask() {
        // The task list is brought forward only when it is an InstanceCreatorTaskListPane that
        // reports at least one error.
        TaskListFunction function = (TaskListFunction)getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);

        if ( function != null && function instanceof InstanceCreatorTaskListPane )
        {
            InstanceCreatorTaskListPane pane = ((InstanceCreatorTaskListPane)function);
            if ( pane.getErrorCount() > 0 )
            {
                pane.setSelected(true);
            }
        }

        // Undoes the wait cursor set in prepareForTask.
        getComponent().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }

    private void prepareForTask( Task task ) {

        // Task progress goes to a DefaultTaskStatusHandler and its log to a console handler.
        ConsoleTaskHandler consoleTaskHandler = new ConsoleTaskHandler();
        task.setStatusHandler( new DefaultTaskStatusHandler() );
        task.setLogHandler( consoleTaskHandler );
        Editor e = getParent();
        // The console, task list and status functions are each bound to the task only if the
        // parent provides them.
        ConsoleFunction cf = (ConsoleFunction)e.getFunctionManager().findFunction( ConsoleFunction.TYPE);
        if ( cf != null )
        {
            cf.setTask( task );
        }
        TaskListFunction tf = (TaskListFunction)e.getFunctionManager().findFunction( TaskListFunction.TYPE);
        if ( tf != null )
        {
            tf.setTask( task );
        }
        StatusFunction sf = (StatusFunction)e.getFunctionManager().findFunction( StatusFunction.TYPE);
        if ( sf != null )
        {
            sf.setTask( task );
        }
        // Stays a wait cursor until cleanTask runs on the event thread.
        getComponent().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
    }

    public void resultSelected(FormulaResult result) {
        // Marks are rebuilt from scratch, so a null result leaves an empty map and clears every
        // highlight.
        errorMap.clear();

        if ( result != null )
        {
            BoundVariable[] vars = result.getBoundVariables();
            if ( vars != null )
            {
                // Every bound value that is a UserElement gets its own mark, labelled with the
                // variable's local name; a variable with three values, two of them UserElements,
                // yields two marks.
                for ( BoundVariable var : vars )
                {
                    int size = var.getBoundSize();
                    for ( int i = 0; i < size; i++ )
                    {
                        if ( var.getValue(i) instanceof UserElement )
                        {
                            Color mc = BOUNDVALUE_COLOR;
                            if ( result.isAssertion()
                                    && !result.getAssertionResult() )
                            {
                                mc = ASSERTION_ERROR_COLOR;
                            }
                            DefaultObjectMark m
                                = new DefaultObjectMark(
                                        var.getValue( i ), var.getLocalName(), mc );
                            errorMap.addObjectMark( m );
                        }
                    }
                }
            }
            // resource type 1: mark the fact matched by the assertion
            if ( result.isAssertion()
                    && result.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION )
            {
                // For a consistency assertion, the matched fact is also marked, using a localized
                // label instead of a variable name and the same colour rule.
                Item item = result.getMatchedFact();
                if ( item != null )
                {
                    Color mc = BOUNDVALUE_COLOR;
                    if ( result.isAssertion()
                            && !result.getAssertionResult() )
                    {
                        mc = ASSERTION_ERROR_COLOR;
                    }
                    DefaultObjectMark m = new DefaultObjectMark(item, MessageCreator.createMessage("formulaeval.AspectMatchingFact"), mc );
                    errorMap.addObjectMark( m );
                }
            }

        }
        // The event is dispatched even when the map is empty, so listeners always match the
        // current selection.
        errorMapModel.setErrorMap( errorMap );
        getParent().getModelEventManager().dispatchModelEvent( this,
                errorMapModel,
                ErrorUserElementMapModel.ERROR_MAP_UPDATED );

    }
    public void selectElementDecl(ElementDecl elemDecl) {
        // Wraps the declaration in a one-element path and announces it as the new model selection.
        ElementDeclPathModel m = new ElementDeclPathModel();
        m.setElementDeclPath(new ElementDecl[] {elemDecl});
        getParent().getModelSelectionManager().fireModelSelectionChanged(this,m );
    }

    /**
     * {@inheritDoc}
     */
    public void selectItem(UserElement item) {
        // Announces the clicked fact as the new model selection so other panes can move to it.
        UserElementModel m = new UserElementModel();
        m.setUserElement(item);
        getParent().getModelSelectionManager().fireModelSelectionChanged(this,m );
    }
    
    /**
     * {@inheritDoc}
     */
    public void eventOccurred(Object src, Model model, ModelEventType type)
    {
        if ( type.isEventTypeSupported( InstanceModel.INSTANCE_LOAD_COMPLETED ))
        {
            // The instance is stored before the setup thread starts, because setup reads it when
            // no formula taxonomy path is configured.
            instance = ((InstanceModel)model).getInstance();

            //Set up the formula processor in a background thread
            new Thread()
            {
               public void run()
               {
                   setupFormulaProcessor();
               }
            }.start();

        }
        // Both the result and the input views of the panel follow the same editor view.
        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
        {
            editorView = ((EditorViewModel)model).getEditorView();
            errorPanel.setResultEditorView( editorView );
            errorPanel.setInputEditorView( editorView );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {
        // Unregisters before tearing down so that no further model events reach a disposed pane.
        if ( getParent() != null )
        {
            getParent().getModelEventManager().removeModelEventListener( this );
            getParent().getConfigurableComponentManager().removeConfigurableComponent( this );
        }
        super.dispose();
        // Broadcasts an empty mark map so other panes drop highlights owned by this pane.
        clear();
        errorPanel = null;
    }

    /**
     * Menu entry with a fixed id whose label is looked up in the resource bundle registered by the
     * static block.
     */
    private static class EvaluateAssertionMenuItemInfo
    extends DefaultMenuItemInfo
	{
		public static final String ID = "menu.tool.evaluateassertions";
		public EvaluateAssertionMenuItemInfo()
		{
			super(ID);
			setMenuString( MessageCreator.createMessage( "formulaeval.menuEvaluateAssertion" ) );
		}
	}

    /**
     * Forwards formula processing messages to the "pane.console" editor pane at levels 0 to 3, in
     * the order message, warning, error, fatal error. Messages are dropped when no console was
     * found at construction.
     */
    private class MyErrorHandler
    implements FormulaLinkErrorHandler
    {
        ConsoleEditorPane console;

        MyErrorHandler()
        {
            console =  XWandViewerFormulaResultPane.this.getParent() == null ? null : (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(
                    XWandViewerFormulaResultPane.this.getParent(), "pane.console" );
        }

        public void message( String message )
        {
            if ( console != null )
            {
                console.log( 0, message );
            }
        }

        public void warning( FormulaLinkException ex )
        {
            if ( console != null )
            {
                console.log( 1, ex.getMessage() );
            }
        }

        public void error( FormulaLinkException ex )
        {
            if ( console != null )
            {

                console.log( 2, ex.getMessage() );
            }
        }

        public void fatalError( FormulaLinkException ex )
        {
            if ( console != null )
            {
                console.log( 3, ex.getMessage() );
            }
        }

    }


	/**
	 * {@inheritDoc}
	 */
	public void loadProperties(int scope, ConfigProperties prop)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveProperties(int scope, ConfigProperties prop)
	{
	}

}
