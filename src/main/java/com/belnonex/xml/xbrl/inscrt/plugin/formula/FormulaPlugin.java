/*
 * Adds formula-linkbase support to an instance editor. It puts a settings item under the Tools
 * menu and keeps a FormulaLinkExecModel in step with each INSTANCE_LOADED event. That model holds
 * the input instance, the formula taxonomy and the output taxonomy. Schema files picked in the
 * dialog, or read from session properties, are loaded by LoadFormulaTask on a background thread.
 * The results are then applied on the event thread. formulaLinkExecModelUpdated checks the formula
 * linkbase and adds a FormulaResultPane to the "perspective.inscrt" perspective once. It also
 * sends CHANGED to listeners and sets formulaLinkbaseEnabled, which decides whether saveProperties
 * writes anything.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResultPane;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaFilePanel;
import com.belnonex.xml.xbrl.inscrt.formula.menu.FormulaSettingMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt.formula.model.FormulaLinkExecModel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.stream.StreamSource;

public class FormulaPlugin implements Plugin,ModelEventListener {
    /**
     * Set in initialize. Every menu action, dialog, task and pane lookup below depends on it.
     */
    private Editor editor = null;
    private Instance instance;
    private EditorPane formulaPane;
    /**
     * Created on the first instance load and never reset here. Many methods return early while it
     * is null.
     */
    private FormulaLinkExecModel execModel;
    private DefaultMenuItemInfo formulaSettingMenu;
    /**
     * Reset to false at the start of every load and update. It becomes true only after
     * formulaLinkExecModelUpdated has built a processor and dispatched CHANGED.
     */
    private boolean formulaLinkbaseEnabled = false;

    /**
     * Registers the plugin's message bundle once, when the class is loaded, using the plugin's own
     * class loader.
     */
    static
    {
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,FormulaPlugin.class.getClassLoader());
    }

    public FormulaPlugin()
    {
    }
    /**
     * Drops the editor, instance and pane references; execModel and the remembered file paths are
     * not touched.
     */
    public void dispose()
    {
        this.editor = null;
        this.instance = null;
        this.formulaPane = null;
    }

    /**
     * Only the first INSTANCE_LOADED creates the model, with the formula and output taxonomies
     * defaulting to the instance's own set. Later loads set the new instance as input and replace
     * taxonomies that defaulted to the previous instance's set. The update
     * is posted to the event thread with true, so a pane appears only if the linkbase has content.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType)
    {
        // Only the instance-loaded event matters here; the model is then treated as an
        // InstanceModel.
        if( eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED) )
        {
            // Kept so that taxonomies which only defaulted to the old instance's set can be found
            // below.
            Instance previous = this.instance;
            this.instance = ((InstanceModel)model).getInstance();
            if( this.execModel != null )
            {
                execModel.setInputInstance(instance);
                // Identity comparison: a formula taxonomy loaded from a file is a different
                // object, so it survives, while one that was simply the old instance's set moves
                // to the new one.
                if( previous != null && execModel.getFormulaTaxonomy() == previous.getTaxonomySet() )
                {
                    execModel.setFormulaTaxonomy(instance.getTaxonomySet());
                }
                if( previous != null && execModel.getOutputTaxonomy() == previous.getTaxonomySet() )
                {
                    execModel.setOutputTaxonomy(instance.getTaxonomySet());
                }
                SwingUtilities.invokeLater(new Runnable(){
                    public void run()
                    {
                        formulaLinkExecModelUpdated(true);
                    }
                });
            }
            else
            {
                // The first load makes every taxonomy default to the instance's set; loaded files
                // replace them later.
                this.execModel = new FormulaLinkExecModel();
                execModel.setInputInstance(instance);
                execModel.setFormulaTaxonomy(instance.getTaxonomySet());
                execModel.setOutputTaxonomy(instance.getTaxonomySet());
                SwingUtilities.invokeLater(new Runnable(){
                    public void run()
                    {
                        // Files chosen before any instance existed are loaded now instead.
                        if( formulaSchemaFile != null || outTaxonomyFile != null )
                        {
                            loadFormulaTaxonomies(formulaSchemaFile,outTaxonomyFile);
                            return;
                        }
                        formulaLinkExecModelUpdated(true);
                    }
                });
            }
        }
    }

    /**
     * Expects the component to be an Editor. It registers the Tools menu entry and subscribes to
     * model events, so eventOccurred starts receiving loads only after this runs.
     */
    public void initialize(EditorComponent component)
    {
        this.editor = (Editor)component;

        DefaultMenuProvider mp = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        mp.addMenu(toolMenu);

        formulaSettingMenu = new FormulaSettingMenuItemInfo();
        formulaSettingMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo menuItem)
            {
                formulaSetting();
            }
        });
        toolMenu.addChild(formulaSettingMenu);
        editor.getMenuManager().addMenuProvider(mp);
        editor.getModelEventManager().addModelEventListener(this);
    }

    /**
     * Keys under which the chosen formula and output schema paths are kept in the session
     * properties.
     */
    private static final String PROP_FORMULA_SCHEMA_FILE = "formulaSchemaFile";
    private static final String PROP_OUTPUT_SCHEMA_FILE = "outputSchemaFile";
    /**
     * Works only for session 0 and only once an instance has created execModel; before that both
     * methods return at once.
     */
    private class ConfigurableComponentImpl implements ConfigurableComponent {
        public void loadProperties(int sessionId, ConfigProperties properties)
        {
            if( sessionId != 0 ) return;
            if( execModel == null ) return;

            // Both paths are overwritten, even with null, before the non-null check.
            formulaSchemaFile = properties.getProperty(PROP_FORMULA_SCHEMA_FILE);
            outTaxonomyFile = properties.getProperty(PROP_OUTPUT_SCHEMA_FILE);

            if( formulaSchemaFile != null || outTaxonomyFile != null )
            {
                loadFormulaTaxonomies(formulaSchemaFile,outTaxonomyFile);
            }
        }

        /**
         * Writes a path only for a taxonomy that differs by identity from the instance's set, that
         * is, one loaded from a file. It uses the unescaped system id of that set's first primary
         * schema, so taxonomies left at the default write nothing.
         */
        public void saveProperties(int sessionId, ConfigProperties properties)
        {
            if( sessionId != 0 ) return;
            if( execModel == null ) return;
            if( !formulaLinkbaseEnabled ) return;

            TaxonomySet formulaTax = execModel.getFormulaTaxonomy();
            // instance is non-null here because execModel is only created after eventOccurred has
            // set instance.
            if( formulaTax != instance.getTaxonomySet() )
            {
                properties.setProperty(PROP_FORMULA_SCHEMA_FILE,URIUtils.getUnescapedSystemId(formulaTax.getPrimarySchemas().get(0).getSystemId()));
            }
            TaxonomySet outTax = execModel.getOutputTaxonomy();
            if( outTax != instance.getTaxonomySet() )
            {
                properties.setProperty(PROP_OUTPUT_SCHEMA_FILE,URIUtils.getUnescapedSystemId(outTax.getPrimarySchemas().get(0).getSystemId()));
            }
        }
    }

    /**
     * Fills the panel with the last chosen paths. When the dialog is accepted, it stores the new
     * paths and starts loading them; otherwise nothing changes.
     */
    private void formulaSetting()
    {
        FormulaFilePanel formulaPanel = new FormulaFilePanel();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(editor.getComponent()),
                formulaSettingMenu.getMenuString(),
                formulaPanel
                );
        dialog.pack();
        SwingUtils.centeringComponent(dialog);

        formulaPanel.setFormulaFile(formulaSchemaFile);
        formulaPanel.setOutputTaxonomyFile(outTaxonomyFile);

        dialog.setVisible(true);
        dialog.dispose();
        if( ! dialog.isAccepted() ) return;

        formulaSchemaFile = formulaPanel.getFormulaFile();
        outTaxonomyFile = formulaPanel.getOutputTaxonomyFile();
        loadFormulaTaxonomies(formulaSchemaFile,outTaxonomyFile);
        return;
    }

    /**
     * With both paths null it loads nothing and only re-checks the current model taxonomies.
     * Otherwise it loads the files on a new thread and applies them on the event thread.
     */
    private void loadFormulaTaxonomies(String formulaFile,String outTaxFile)
    {
        formulaLinkbaseEnabled = false;
        if( formulaFile == null && outTaxFile == null )
        {
            formulaLinkExecModelUpdated(false);
            return;
        }
        // Each path is used directly as a StreamSource system id; a null path yields a null
        // source.
        StreamSource source = formulaFile != null ? new StreamSource(formulaFile) : null;
        StreamSource outTaxSource = outTaxFile != null ? new StreamSource(outTaxFile) : null;
        final LoadFormulaTask loader = new LoadFormulaTask(source,outTaxSource);
        // Its entity resolver feeds the loader. After a successful load the applied URI map is
        // checked; after a failure it is undone.
        final URIMapSupport uriMapSupport = new URIMapSupport(editor);

        loader.setEntityResolver(uriMapSupport.getEntityResolver());
        // This sets the process-wide default Authenticator, so later network access anywhere
        // prompts through this editor's window. It assumes the editor's root is a JFrame.
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(editor.getComponent())));

        new Thread(){
            public void run()
            {
                // Loading runs off the event thread and holds the editor's monitor, so only one
                // such load runs at a time against other code that locks the editor.
                synchronized( editor )
                {
                    try
                    {
                        // Paired with cleanTask in finally, so the editor's task state is cleared
                        // whether the load succeeds or fails.
                        TaskUtils.prepareForTask(editor,loader);
                        loader.startAndWait();
                        // Model changes happen on the event thread. Only taxonomy sets the loader
                        // actually produced replace the current ones, and the update passes false
                        // so the pane is shown even for an empty linkbase.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run()
                            {
                                if( execModel != null && loader.getFormulaTaxonomySet() != null )
                                {
                                    execModel.setFormulaTaxonomy(loader.getFormulaTaxonomySet());
                                }
                                if( execModel != null && loader.getOutputTaxonomySet() != null )
                                {
                                    execModel.setOutputTaxonomy(loader.getOutputTaxonomySet());
                                }
                                uriMapSupport.checkAppliedURIMap();
                                formulaLinkExecModelUpdated(false);
                            }
                        });
                    }
                    catch( final Exception ex )
                    {
                        // The failure is shown on the event thread, and the model keeps its
                        // previous taxonomies.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run()
                            {
                                MessageDialog.showMessageDialog(
                                        editor.getComponent(),
                                        ex.getMessage(),
                                        JOptionPane.ERROR_MESSAGE);
                                uriMapSupport.undoMap();
                            }
                        });
                    }
                    finally
                    {
                        TaskUtils.cleanTask(editor);
                    }
                }
            }
        }.start();
    }

    /**
     * Sends processor-factory messages to the console pane found once at construction. It uses the
     * same levels as ApplyFormulaTask, 0 for message up to 3 for fatal error, and drops everything
     * when there is no "pane.console".
     */
    private class MyErrorHandler implements FormulaLinkErrorHandler {
        ConsoleEditorPane console;
        MyErrorHandler()
        {
            console = (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor,"pane.console");
        }

        public ConsoleEditorPane getConsolePane()
        {
            return console;
        }

        public void message(String msg)
        {
            if( console != null)
            {
                console.log(0,msg);
            }
        }

        public void warning(FormulaLinkException e)
        {
            if( console != null)
            {
                console.log(1,e.getMessage());
            }
        }

        public void error(FormulaLinkException e)
        {
            if( console != null)
            {
                console.log(2,e.getMessage());
            }
        }

        public void fatalError(FormulaLinkException e)
        {
            if( console != null)
            {
                console.log(3,e.getMessage());
            }
        }
    }

    /**
     * Linear search by id; a null result makes formulaLinkExecModelUpdated stop without doing
     * anything.
     */
    private Perspective getTargetParspective()
    {
        int count = editor.getPerspectiveCount();
        for( int i = 0; i < count; i ++ )
        {
            Perspective persp = editor.getPerspective(i);
            if( "perspective.inscrt".equals(persp.getId()))
            {
                return persp;
            }
        }
        return null;
    }

    /**
     * With loadInitialDocument true (instance loads) it goes on only if the linkbase has
     * components; with false (explicit loads) it always goes on. For example, an instance whose
     * taxonomy has no formulas or assertions gives all sizes 0, so no pane is added and the flag
     * stays false.
     */
    private void formulaLinkExecModelUpdated(boolean loadInitialDocument)
    {
        formulaLinkbaseEnabled = false;
        if( this.execModel == null )
        {
            return;
        }
        Perspective targetPerspective = getTargetParspective();
        if( targetPerspective == null )
        {
            return;
        }

        if( execModel.getFormulaTaxonomy() == null )
        {
            return;
        }
        FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
        // Set before createFormulaLinkProcessor below, so it applies to the processor built there.
        factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load","no");
        factory.setErrorHandler(new MyErrorHandler());
        try
        {
            // Built only to count the linkbase's assertion sets, assertions and formulas for the
            // check below.
            FLFormulaLinkImpl formulaLink = new FLFormulaLinkImpl(execModel.getFormulaTaxonomy(),new GNLDataModelContext());
            if( !loadInitialDocument ||
                    formulaLink.getAssertionSets().size() > 0 ||
                    formulaLink.getConsistencyAssertions().size() > 0 ||
                    formulaLink.getExistenceAssertions().size() > 0 ||
                    formulaLink.getFormulas().size() > 0 ||
                    formulaLink.getValueAssertions().size() > 0 )
            {
                // Creating the processor checks that the formula linkbase loads
                factory.createFormulaLinkProcessor(execModel.getFormulaTaxonomy());
                // The result pane is created and placed only once; later updates reuse it.
                if( formulaPane == null )
                {
                    FormulaResultPane resPane = new FormulaResultPane();
                    formulaPane = resPane;
                    // The "inscrt.context" pane is used as the anchor if present; otherwise the
                    // last pane is used, and with no panes the anchor stays null.
                    int count = editor.getPaneCount();
                    EditorPane searchDialog = null;
                    for( int i = 0; i < count; i ++ )
                    {
                        EditorPane pane = editor.getPane(i);
                        if( "inscrt.context".equals(pane.getId()))
                        {
                            searchDialog = pane;
                            break;
                        }
                        if( i == count - 1 )
                        {
                            searchDialog = pane;
                        }
                    }
                    editor.addPane(resPane);
                    targetPerspective.addPane(searchDialog,5,resPane);
                    // Makes the layout that now includes the result pane the perspective's
                    // default.
                    targetPerspective.setCurrentLayoutAsDefault();
                }
                // Listeners receive execModel as the changed model; the flag is set only after
                // this and the processor creation have both succeeded.
                editor.getModelEventManager().dispatchModelEvent(this,execModel,FormulaLinkExecModel.CHANGED);
                formulaLinkbaseEnabled = true;
            }
        }
        catch( Exception ex )
        {
            // Any failure while reading the linkbase or creating the processor ends up here, so
            // formulaLinkbaseEnabled stays false and nothing is saved.
            MessageDialog.showMessageDialog(
                    editor.getComponent(),
                    ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The last chosen paths, set by the dialog or loadProperties. The first instance load reads
     * them to load files picked before any instance existed.
     */
    private String formulaSchemaFile;
    private String outTaxonomyFile;

}
