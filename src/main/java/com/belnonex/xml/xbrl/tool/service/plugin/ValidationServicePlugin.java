/*
 * Adds a validation report item under the tool menu of the host editor and runs a validation
 * service against the document that is currently loaded. A model listener records the most recent
 * instance and inline XBRL file list in fields, and validationReport reads those fields when the
 * menu item is used. initialize must run first, because it sets editor and validationService and
 * publishes the option objects as editor properties and model events. validationReport builds a
 * fresh configuration, picks the target, shows a settings dialog and starts the task on a
 * background thread. Results and cleanup go back to the Swing event thread through invokeLater.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.log.LoggerFunction;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InlineXBRLModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.plugin.fris.model.FRISOptionModel;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionModel;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationService;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ValidationServicePlugin implements Plugin{

    /**
     * Set in initialize and set to null in dispose; every other method dereferences it without a
     * check.
     */
    private Editor editor;

    /**
     * Kept as a field so that validationReport can reuse its localized menu string as the dialog
     * title.
     */
    private DefaultMenuItemInfo validationReportMenuItem;

    // reference to the interested model.
    private Instance instance;

    /**
     * A private copy of the file list from the latest INLINE_XBRL_LOADED event. When it is
     * non-empty it takes precedence over instance as the validation target.
     */
    private String[] inlineXbrlFiles;

    /**
     * Created once in initialize and reused by every report run. Each run replaces its
     * PropertyOrganizer, and each accepted dialog replaces its ValidationOption.
     */
    private ValidationService validationService;

    /**
     * The option object taken from the service at initialization and published as an editor
     * property. Only the service receives the option the dialog returns, so this field keeps
     * pointing to the original object.
     */
    private ValidationOption validationOption;

    /**
     * Resolved to an absolute configuration path by Util.getAbsoluteConfigSysID, and loaded only
     * when that path names an existing regular file.
     */
    public static final String CUSTOM_MSG_FILENAME = "custom-msg.xml";

    static {
        // Registers both resource bundles once, at class load, so createMessage can resolve the
        // swing and xwandservice keys used below. The second bundle is looked up through the
        // plugin's own class loader.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME,
            (XWandServicePluginResourceKeys.class).getClassLoader());
    }

    public ValidationServicePlugin()
    {
    }

    /**
     * The cast throws ClassCastException if the host component is not an Editor. Menus are
     * registered first, then the model listener, then the service, so a failure while building the
     * service still leaves the menu item in place.
     */
    public void initialize(EditorComponent editorComponent) {
        this.editor = (Editor)editorComponent;

        // default menu provider
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        
        // tool menu
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        
        // validation
        ValidationMenuInfo validationMenu = new ValidationMenuInfo();
        toolMenu.addChild(validationMenu);

        // validation report
        validationReportMenuItem = new DefaultMenuItemInfo("menu.plugin.service.validation.validationreport");
        validationReportMenuItem.setMenuString(MessageCreator.createMessage("xwandservice.labelValidationReport"));
        validationReportMenuItem.setMnemonic(KeyEvent.VK_R);
        validationReportMenuItem.setMenuWithDialog(true);
        validationReportMenuItem.setMenuOrder(100);
        // Every activation of the menu item runs the whole report flow in validationReport on the
        // thread that delivers the menu action.
        validationReportMenuItem.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo menuItemInfo) {
                validationReport();
            }
        });
        validationMenu.addChild(validationReportMenuItem);
        
        menuProvider.addMenu(toolMenu);
        // The provider is handed to the editor's menu manager, which places the tool menu, its
        // validation submenu and the report item.
        this.editor.getMenuManager().addMenuProvider(menuProvider);

        // Add ModelEventListener
        this.editor.getModelEventManager().addModelEventListener(
            new ModelEventListener(){
                public void eventOccurred(Object o, Model model, ModelEventType eventType) {
                    // The two branches are independent. Loading an instance does not clear
                    // inlineXbrlFiles, so once inline files have been loaded they stay the
                    // preferred target.
                    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
                        InstanceModel instanceModel = (InstanceModel)model;
                        instance = instanceModel.getInstance();
                    } else if (eventType.isEventTypeSupported(InlineXBRLModel.INLINE_XBRL_LOADED)) {
                        InlineXBRLModel inlineModel = (InlineXBRLModel)model;
                        // The array is cloned so that later changes to the model's array do not
                        // alter the list kept here.
                        inlineXbrlFiles = inlineModel.getInlineXBRLFiles().clone();
                    }
                }
            });


        // initialize ValidationService
        try{
            // create ValidationService
            validationService = new ValidationService("plugin");
            validationOption = validationService.getValidationOption();
            // clear output settings
            validationOption.clearOutputSettings();
            // All output settings are cleared first, which leaves XMLSS as the only output format
            // turned on.
            validationOption.setOutputToXMLSS(true);
            editor.setProperty(ValidationOption.class, validationOption);

            // Create Model
            if(!(editor instanceof InstanceCreator)){
                // The FRTA and FRIS option models are stored and announced only when the editor is
                // not an InstanceCreator. In both cases the models wrap the sub-options of the
                // same validationOption.
                editor.setProperty(FRTAOptionModel.TYPE, new FRTAOptionModel(validationOption.getFRTAOption()));
                editor.setProperty(FRISOptionModel.TYPE, new FRISOptionModel(validationOption.getFRISOption()));
                editor.getModelEventManager().dispatchModelEvent(this, 
                    new FRTAOptionModel(
                        validationOption.getFRTAOption()), 
                    FRTAOptionModel.FRTA_OPTION_CHANGED);
                editor.getModelEventManager().dispatchModelEvent(this, 
                    new FRISOptionModel(
                        validationOption.getFRISOption()), 
                    FRISOptionModel.FRIS_OPTION_CHANGED);
            }
            // The ValidationOptionModel event is dispatched for every editor type, so listeners
            // receive the option object the service is using.
            editor.getModelEventManager().dispatchModelEvent(this, 
                new ValidationOptionModel(
                    validationOption), 
                ValidationOptionModel.VALIDATION_OPTION_CHANGED);
                        
        } catch(Exception e){
            // Any exception during service setup ends up here. It is logged as a warning when a
            // logger function is present and is otherwise dropped, and validationService may then
            // still be null.
            LoggerFunction loggerFunction = (LoggerFunction)editor.getFunctionManager().findFunction(LoggerFunction.TYPE);
            if(loggerFunction != null){
                loggerFunction.getLogger().log(Level.WARNING, "Validation config file error", e);
            }
        }
    }
    
    /**
     * Called only from the menu executor. It returns without any dialog when neither inline files
     * nor an instance have been loaded, and it returns after a cancelled dialog or a failed folder
     * creation before any task starts.
     */
    protected void validationReport() {

        // A new PropertyOrganizer is built and its config file loaded on every run, and the
        // service is pointed at it before the entity resolver and proxy are set on it.
        PropertyOrganizer conf = new PropertyOrganizer();
        conf.loadConfigFile();
        validationService.setPropertyOrganizer(conf);	
        conf.setEntityResolver(
            new URIMapSupport(editor).getEntityResolver());

        // Inline files are joined with tabs into one sysid; for example, the files a.html and
        // b.html give "a.html\tb.html". Otherwise the instance's system id is used.
        String sysid = null;
        if(inlineXbrlFiles != null && inlineXbrlFiles.length > 0){
            sysid = StringUtils.join(inlineXbrlFiles, "\t");
        } else if (instance != null) {
            sysid = instance.getSystemId();
        } else {
            return;
        }

        // The proxy setting is optional and is copied into the configuration only when the option
        // manager has a proxy model.
        ProxyOptionModel proxySetting = (ProxyOptionModel)editor.getOptionManager().getOptionModel(ProxyOptionModel.TYPE);
        if(proxySetting != null){
            conf.setProxySetting(proxySetting.getProxySetting());
        }

        // Custom messages are off unless custom-msg.xml exists and loadUserDefinedMessages returns
        // true for it.
        conf.setUseMessageMap(false);
        String customMsgFileName = Util.getAbsoluteConfigSysID(CUSTOM_MSG_FILENAME);
        if(customMsgFileName != null && new File(customMsgFileName).isFile()){
            if(conf.getMessageMap().loadUserDefinedMessages(customMsgFileName, validationOption.getCustomValidationModuleManager()))
                conf.setUseMessageMap(true);
        }

        // disable formula processing when no formula link processor can be created
        if(validationService.getValidationOption().getFormulaOption().doesProcessFormulaLinkbase() 
            && validationService.getValidationOption().getFormulaOption().getFormulaTaxonomyPath() == null
            && instance != null){
            // This is a probe: the processor is built against the instance's taxonomy set only to
            // see whether creation throws. The error handler ignores every report, so only a
            // thrown FormulaLinkException matters. The check runs only when formula processing is
            // on, no formula taxonomy path is set and an instance is loaded.
            FormulaLinkProcessorFactory formulaLinkProcessorFactory = FormulaLinkProcessorFactory.newInstance();
            formulaLinkProcessorFactory.setErrorHandler(new FormulaLinkErrorHandler() {

                public void error(FormulaLinkException exception) {
                }

                public void fatalError(FormulaLinkException exception) {
                }

                public void message(String message) {
                }

                public void warning(FormulaLinkException exception) {
                }
            });
            try {
                formulaLinkProcessorFactory.createFormulaLinkProcessor(instance.getTaxonomySet());
            } catch (FormulaLinkException e) {
                // The flag is switched off on the service's option before the dialog opens, so the
                // panel starts from the option with formula processing turned off.
                validationService.getValidationOption().getFormulaOption().setProcessFormulaLinkbase(false);
            }
        }
        
        // This is the same test that made the inline files the sysid. It also tells the panel that
        // the target is inline XBRL.
        boolean inlineXbrl = inlineXbrlFiles != null && inlineXbrlFiles.length > 0;
        ValidationServicePanel panel = new ValidationServicePanel(validationService.getValidationOption(), 
            inlineXbrl);
        // The dialog is parented to the frame that contains the editor component and is titled
        // with the menu item's label.
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(editor.getComponent()),
            validationReportMenuItem.getMenuString(),
            panel
            );
        dialog.setResizable(true);
        dialog.pack();
        
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // If the dialog was not accepted, the method returns here and the service keeps its
        // current option.
        if(!dialog.isAccepted())
            return;

        // The local variable shadows the field; only the service receives the updated option.
        ValidationOption validationOption = panel.getUpdatedValidationOption();
        validationService.setValidationOption(validationOption);

        // get output folder
        ServiceParameters serviceParameters = panel.getServiceParameters();
        // sysid is set from the target chosen above, whatever the panel put there. Summary and log
        // output are turned off, and validationTarget is "ixbrl" or "instance" to match the sysid
        // form.
        serviceParameters.set("sysid", sysid);
        serviceParameters.set("outputSummary", "no");
        serviceParameters.set("outputLog", "no");
        if(inlineXbrl){
            serviceParameters.set("validationTarget", "ixbrl");
        } else {
            serviceParameters.set("validationTarget", "instance");
        }
        // The output directory comes from the panel. A missing directory is created together with
        // its parents, and if that fails the user sees an error and no task is started.
        File outDirFile = new File(serviceParameters.get("outputDir"));
        if(!outDirFile.exists()){
            if(!outDirFile.mkdirs()){
                MessageDialog.showMessageDialog(
                    editor.getComponent(),
                    MessageCreator.createMessage("swing.errFailedToCreateFolder"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        }	
        // Handlers are attached before the thread starts so that status and log output from the
        // start of the run reach the console.
        final ValidationServiceTask task = new ValidationServiceTask(validationService, serviceParameters);
        attachConsoleHandlers(task);
        
        // startAndWait blocks, so the task runs on its own thread. Every dialog and cleanup step
        // is posted with invokeLater because Swing components are meant to be touched only on the
        // event dispatch thread.
        new Thread(){
            public void run() {
                try{
                    task.startAndWait();

                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            MessageDialog.showMessageDialog(
                                editor.getComponent(), 
                                MessageCreator.createMessage("common.message.msgCompleted"),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                } catch(final TaskException e){
                    // a canceled task is reported as information, any other failure as an error
                    final int messageType = 
                        (e.getCause() instanceof TaskCanceledException)
                            ? 1
                                : 0;
                    // The literals 1 and 0 equal JOptionPane.INFORMATION_MESSAGE and
                    // JOptionPane.ERROR_MESSAGE, and the exception's own message is shown as the
                    // text.
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            // show message
                            MessageDialog.showMessageDialog(
                                editor.getComponent(), 
                                e.getMessage(),
                                messageType);
                        }
                    });
                } finally {
                    // Cleanup is queued after any result message and runs even when startAndWait
                    // throws something other than TaskException.
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            TaskUtils.cleanTask(editor);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * A single ConsoleTaskHandler receives both the status and the log output. The console and
     * status functions are bound to the task only if the editor provides them.
     */
    private void attachConsoleHandlers(Task task) {
        ConsoleTaskHandler consoleHandler = new ConsoleTaskHandler();
        
        // set handlers to task
        task.setStatusHandler(consoleHandler);      // StatusHandler
        task.setLogHandler(consoleHandler);
        
        Object consoleFunc = this.editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if (consoleFunc != null) {
            ((ConsoleFunction)consoleFunc).setTask(task);
        }        
        
        Object statusFunc = this.editor.getFunctionManager().findFunction(StatusFunction.TYPE);
        if (statusFunc != null) {
            ((StatusFunction)statusFunc).setTask(task);
        }
    }

    /**
     * Only the editor and instance references are released; the other fields are left as they are.
     */
    public void dispose() {
        this.editor = null;
        this.instance = null;
    }

}
