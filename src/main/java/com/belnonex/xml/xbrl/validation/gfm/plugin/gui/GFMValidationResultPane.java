/*
 * Runs GFM validation on the loaded XBRL instance, or on its inline XBRL sources, and shows the
 * result as a tree inside an editor pane. init adds two menu items under Tool > Validation and
 * subscribes to model events. eventOccurred records the instance, the extra documents to ignore
 * and any inline sources, then picks a validator and its option either from an enabled
 * GFMValidatorAddOn or from the factory. The menu actions open a settings dialog, write its values
 * into the shared validationOption, and run a GFMValidationTask on a background thread. Results
 * come back on the Swing event thread, either to the tree or to an XML Spreadsheet report. Both
 * menu items stay disabled until an instance has been loaded.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InlineXBRLModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModelEx;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.service.plugin.ValidationOptionModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidatorFactory;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationOptionInternal;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.gfm.plugin.function.GFMValidatorOptionFunction;
import com.belnonex.xml.xbrl.validation.gfm.res.GFMResourceKeys;
import com.belnonex.xml.xbrl.validation.gfm.service.GFMValidationExceptionListLogWriter;
import com.belnonex.xml.xbrl.validation.gfm.service.GFMValidatorAddOn;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class GFMValidationResultPane extends AbstractEditorPane
                implements ModelEventListener {

    /**
     * Identifier returned by getId for this pane.
     */
    public final static String ID = "inscreator.pane.gfm";

    static {
        // Registers the GFM resource bundle once, when the class loads, so that keys such as
        // "gfm.labelPane" used in init resolve through MessageCreator.
        Class<?> cls = GFMResourceKeys.class;
        MessageCreator.addResourceBundle(GFMResourceKeys.RESOURCE_NAME, cls.getClassLoader());
    }

    private final static String PROP_TARGET_SECTIONS = "targetSections";

    private JPanel panel = new JPanel(new BorderLayout());

    /**
     * Shows the exception list of the last completed validation; each successful run replaces its
     * contents through setExceptionList.
     */
    private JTreeGFMManualValidationErrors secRuleErrorTree;

    private DefaultMenuItemInfo gfmValidationItemInfo;

    private DefaultMenuItemInfo validationReportItemInfo;

    /**
     * Set on every INSTANCE_LOADED event; used to build each task and, for reports, to supply the
     * input system id.
     */
    private Instance instance;

    /**
     * Null until an inline XBRL load; once set, both menu actions validate these sources instead
     * of the instance with its ignore set.
     */
    private Source[] ixbrlSources;

    /**
     * Copy of the InstanceModelEx additional documents, or null, passed to the task only on the
     * non-inline path.
     */
    private Set ignoreXBRLDocuments;

    public GFMValidationResultPane(){
        super();

        // Wraps the result tree in a scroll pane and wires listeners that implement the
        // double-click cycling through error objects.
        secRuleErrorTree = new JTreeGFMManualValidationErrors();
        JScrollPane tableScrollPane = new JScrollPane(secRuleErrorTree);
        panel.add(tableScrollPane);

        secRuleErrorTree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e) {
                TreePath p = secRuleErrorTree.getSelectionPath();
                // Selecting any node other than the one last double-clicked clears the cycling
                // state, so the next double-click on that node starts again from its first error
                // object.
                if(p == null || p.getLastPathComponent() != recentDoubleClickedNode){
                    recentDoubleClickedNode = null;
                }
            }
        });

        secRuleErrorTree.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                // Single clicks are ignored; the double-click acts on the current selection path,
                // which the first click has already set.
                if(e.getClickCount() != 2){
                    return;
                }
                TreePath p = secRuleErrorTree.getSelectionPath();
                if(p == null){
                    return;
                }
                // Only exception nodes whose exception carries a non-null error object array can
                // drive a model selection.
                if(p.getLastPathComponent() instanceof GFMValidationExceptionNode){
                    GFMValidationExceptionNode cell = (GFMValidationExceptionNode)  p.getLastPathComponent();
                    GFMValidationException exception = cell.getException();
                    if(exception.getErrorObjects() != null){
                        errorDataDoubleClicked(cell, exception.getErrorObjects());
                    }
                }
            }
        });
    }

    /**
     * Together with recentErrorObjectIndex this holds the cycling position: the node last
     * double-clicked and the index of the error object selected for it.
     */
    private TreeNode recentDoubleClickedNode;

    private int recentErrorObjectIndex;

    /**
     * Null until the first instance load. After that it is kept, unless an enabled add-on found on
     * a later load supplies its own.
     */
    private GFMValidator validator;

    /**
     * Shared option object: settings panels read it and write it back, and every available
     * GFMValidatorOptionFunction may adjust it after each load.
     */
    private GFMValidationOption validationOption;

    /**
     * Builds the menu, registers this pane as a model event listener, and applies the current
     * validation option so the pane's visibility is correct before any option-change event
     * arrives.
     */
    public void init(){
        setDisplayName(MessageCreator.createMessage("gfm.labelPane"));
        setDescription(MessageCreator.createMessage("gfm.labelPaneDesc"));

        Editor core = getParent();

        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        ToolMenuInfo toolMenu = new ToolMenuInfo();

        ValidationMenuInfo validationMenu = new ValidationMenuInfo();
        toolMenu.addChild(validationMenu);

        gfmValidationItemInfo = new DefaultMenuItemInfo("menu.plugin.inscrt.GFMvalidation");
        gfmValidationItemInfo.setMenuString(MessageCreator.createMessage("gfm.menuValidation"));
        // Stays disabled until eventOccurred handles an instance load, because both actions need a
        // loaded instance.
        gfmValidationItemInfo.setEnabled(false);
        gfmValidationItemInfo.setMenuOrder(70);
        gfmValidationItemInfo.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info){
                GFMValidation();
            }
        });

        validationMenu.addChild(gfmValidationItemInfo);

        validationReportItemInfo = new DefaultMenuItemInfo("menu.plugin.inscrt.GFMvalidationreport");
        validationReportItemInfo.setMenuString(MessageCreator.createMessage("gfm.menuSaveValidationResult"));
        validationReportItemInfo.setEnabled(false);
        // Only the report item is flagged as opening a dialog, although both actions show one.
        validationReportItemInfo.setMenuWithDialog(true);
        validationReportItemInfo.setMenuOrder(71);
        validationReportItemInfo.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info){
                reportValidationResult();
            }
        });

        validationMenu.addChild(validationReportItemInfo);

        menuProvider.addMenu(toolMenu);

        core.getMenuManager().addMenuProvider(menuProvider);

        // Registration is what lets eventOccurred see instance loads, inline loads and option
        // changes.
        core.getModelEventManager().addModelEventListener(this);

        ValidationOption option = (ValidationOption) getParent().getProperty(ValidationOption.class);
        if(option != null){
            validationOptionChanged(option);
        }
    }

    /**
     * Handles three event kinds. An instance load returns early, so the inline and option-change
     * checks run only for other events.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // Instance Load
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
        	// The cast assumes that any model sent with INSTANCE_LOADED is an InstanceModel.
        	InstanceModel insModel = (InstanceModel)model;
            instance = insModel.getInstance();
            if(model instanceof InstanceModelEx){
                Set docSet = ((InstanceModelEx)insModel).getAdditionalXBRLDocuments();
                if(docSet != null){
                    // Copying into a new HashSet means later changes to the model's own set do not
                    // alter this pane's ignore set; a null set stays null.
                    ignoreXBRLDocuments = new HashSet(docSet);
                } else {
                    ignoreXBRLDocuments = docSet;
                }
            } else {
                ignoreXBRLDocuments = null;
            }
            gfmValidationItemInfo.setEnabled(true);
            validationReportItemInfo.setEnabled(true);

            ValidationOption option = (ValidationOption) getParent().getProperty(ValidationOption.class);
            if(option != null){
                CustomValidationModuleManager moduleManager = option.getCustomValidationModuleManager();
                int co = moduleManager.getCustomValidationModuleCount();
                // Scans for the first GFMValidatorAddOn. If it is disabled, the pane and its items
                // are hidden and the method returns before the validator setup and the re-show
                // below. If it is enabled, its validator and option are used.
                for(int i = 0; i < co; i++){
                    CustomValidationModule module = moduleManager.getCustomValidationModule(i);
                    if(module instanceof GFMValidatorAddOn){
                        if(!module.isEnabled()){
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run(){
                                    gfmValidationItemInfo.setVisible(false);
                                    validationReportItemInfo.setVisible(false);
                                    GFMValidationResultPane.this.setVisible(false);
                                    GFMValidationResultPane.this.setEnabled(false);
                                }
                            });
                            return;
                        }

                        validator = ((GFMValidatorAddOn)module).getValidator();
                        validationOption = ((GFMValidatorAddOn)module).getOption();
                        break;
                    }
                }
            }
            // Falls back to a factory-made validator and its own option object when no add-on
            // provided one on this or any earlier load.
            if(validator == null){
                validator = GFMValidatorFactory.newInstance().newValidator();
                validationOption = validator.getValidationOption();
            }

            Object[] functions = getParent().getFunctionManager().findFunctions(GFMValidatorOptionFunction.TYPE);
            if(functions != null && functions.length > 0){
                // Each function that reports itself available for this instance may change
                // validationOption in turn, so later functions see the earlier changes.
                for(int i = 0; i < functions.length; i++){
                    GFMValidatorOptionFunction function = (GFMValidatorOptionFunction)functions[i];
                    if (function.isAvailable(instance)){
                        function.setupValidationOption(instance,validationOption);
                    }
                }
            }

            // Deferred to the event thread: if the pane is hidden or disabled, it is shown again
            // and every perspective refreshes its default layout.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    if(!isVisible() || !isEnabled()){
                        GFMValidationResultPane.this.setVisible(true);
                        GFMValidationResultPane.this.setEnabled(true);
                        int count = getParent().getPerspectiveCount();
                        for(int i = 0; i < count; i++){
                            getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
                        }
                    }
                }
            });

            return;
        }

        if(InlineXBRLModel.INLINE_XBRL_LOADED.isEventTypeSupported(eventType)){
            final Source[] ixbrlSources_ = ((InlineXBRLModel)model).getInlineXBRLSources();
            // Rebuilds each source as a new StreamSource that carries only the system id, so no
            // stream or reader from the original sources is passed on to the tasks.
            ixbrlSources = new Source[ixbrlSources_.length];
            for(int i = 0; i < ixbrlSources.length; i++){
                Source ss = ixbrlSources_[i];
                ixbrlSources[i] = new StreamSource(ss.getSystemId());
            }
        }

        if(ValidationOptionModel.VALIDATION_OPTION_CHANGED.isEventTypeSupported(eventType)){
            ValidationOptionModel validationOptionModel = (ValidationOptionModel)model;
            // Re-evaluates visibility whenever the validation option changes.
            validationOptionChanged(validationOptionModel.getValidationOption());

        }
    }

    /**
     * Looks up the module with id "GFM_Validation"; the cast assumes that module is a
     * GFMValidatorAddOn. A missing or disabled module hides the pane and both items. Otherwise
     * they are shown and each perspective's default layout is refreshed. Every change runs later
     * on the event thread.
     */
    private void validationOptionChanged(ValidationOption option) {
        GFMValidatorAddOn module = (GFMValidatorAddOn)option.getCustomValidationModuleManager()
            .getCustomValidationModuleById("GFM_Validation");
        if(module == null || !module.isEnabled()){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    gfmValidationItemInfo.setVisible(false);
                    validationReportItemInfo.setVisible(false);
                    GFMValidationResultPane.this.setVisible(false);
                    GFMValidationResultPane.this.setEnabled(false);
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    gfmValidationItemInfo.setVisible(true);
                    validationReportItemInfo.setVisible(true);
                    GFMValidationResultPane.this.setVisible(true);
                    GFMValidationResultPane.this.setEnabled(true);
                    int count = getParent().getPerspectiveCount();
                    for(int i = 0; i < count; i++){
                        getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
                    }
                }
            });
        }
    }

    public Component getComponent() {
        return panel;
    }

    public void repaint() {
        panel.revalidate();
        panel.repaint();
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new GFMValidationResultPane();
    }

    /**
     * Reports visible only when the pane is both visible and enabled, which is why the re-show
     * code checks both and sets both.
     */
    public boolean isVisible(){
        return super.isVisible() && isEnabled();
    }

    /**
     * Cycles through the error objects that map to a model. Example: for objects [a, b, c] where
     * only a and c map, the first double-click selects a (index 0) and the second selects c (index
     * 2). The third finds nothing after index 2, falls through and wraps back to a. Clicking a
     * different node always starts from index 0.
     */
    protected void errorDataDoubleClicked(TreeNode node, Object[] errorObjs) {

        if(recentDoubleClickedNode == node){
            for(int i = recentErrorObjectIndex + 1; i < errorObjs.length; i++){
                if(fireModelSelectionEvent(errorObjs[i])){
                    recentErrorObjectIndex = i;
                    return;
                }
            }
        }

        recentDoubleClickedNode = node;
        recentErrorObjectIndex = 0;
        for(int i = 0; i < errorObjs.length; i++){
            if(fireModelSelectionEvent(errorObjs[i])) {
                recentErrorObjectIndex = i;
                return;
            }
        }
    }

    /**
     * Returns false, and fires nothing, when the object cannot be turned into a Model; the caller
     * then tries the next object.
     */
    private boolean fireModelSelectionEvent(Object obj){
        Model model = InstanceCreatorModelUtils.createModelFromObject(obj);
        if(model != null){
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
            return true;
        }
        return false;
    }

    /**
     * Shows the settings dialog and, only if the user accepts it, stores the settings and starts a
     * validation task whose results fill the tree.
     */
    protected void GFMValidation(){
        GFMValidationSettingPanel settingPanel = new GFMValidationSettingPanel(false);
        settingPanel.setEditable(true);
        initializeSettingPanel(settingPanel);

        final FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(getComponent()),
                    gfmValidationItemInfo.getMenuString(), settingPanel);
        dialog.setResizable(true);
        dialog.setSize(500, 400);
        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);

        dialog.setVisible(true);
        if (!dialog.isAccepted()) {
            return;
        }

        // The settings are written into the shared option before the task is built, so the run and
        // later dialogs use the accepted values.
        updateValidationOption(settingPanel);

        final GFMValidationTask task;
        // Inline sources take priority; the instance-with-ignore-set constructor is used only when
        // no inline load has happened.
        if(ixbrlSources == null) {
            task = new GFMValidationTask(instance, ignoreXBRLDocuments, validator);
        } else {
            task = new GFMValidationTask(ixbrlSources, instance, validator);
        }

        // Takes the editor's URI map resolver, clears its recovery resolver, and hands it to the
        // task even when it is null.
        URIMapEntityResolver uriResolver = new URIMapSupport(getParent()).getURIMapEntityResolver();
        if (uriResolver != null) {
            uriResolver.setURIResolverForRecovery(null);
        }
        task.setEntityResolver(uriResolver);
        // Routes the task's status and log output to the console and status functions.
        prepareForTask(task);

        // The task runs on its own thread so the event thread stays free; every UI update
        // afterwards goes back through invokeLater.
        Thread taskThread = new Thread() {
            public void run() {
                try {
                    task.startAndWait();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            GFMValidationExceptionList exps = task.getSECRuleExceptionList();
                            secRuleErrorTree.setExceptionList(exps);
                            // The tree contents were replaced, so the old double-click position no
                            // longer applies.
                            recentDoubleClickedNode = null;
                            GFMValidationResultPane.this.setSelected(true);
                            // Only zero errors and zero warnings count as a clean result; a single
                            // warning is enough to produce the error-style dialog.
                            if(exps.getErrorCount() == 0 &&
                               exps.getWarningCount() == 0){
                                MessageDialog.showMessageDialog(getRootWindow(),
                                    MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"),
                                    JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                MessageDialog.showMessageDialog(getRootWindow(),
                                    MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                } catch (final TaskException e) {
                    if (System.getProperty("DEBUG") != null) {
                        e.printStackTrace();
                    }
                    final int type;

                    // Cancellation is shown with message type 1 and any other failure with 0, the
                    // JOptionPane INFORMATION_MESSAGE and ERROR_MESSAGE values.
                    if (e.getCause() instanceof TaskCanceledException) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(),
                                    e.getMessage(), type);
                        }
                    });
                } finally {
                    // Runs after success, failure or cancellation alike, so the editor's task
                    // state is always cleaned up.
                    TaskUtils.cleanTask(getParent());
                }
            }
        };

        taskThread.start();
    }

    /**
     * Fills the panel from the shared option and, when a report was made before, from the last
     * output destination.
     */
    private void initializeSettingPanel(GFMValidationSettingPanel settingPanel){

        settingPanel.setValidationOption(validationOption);
        if(outputDestination != null){
            settingPanel.setOutputDestination(outputDestination);
        }
    }

    private void updateValidationOption(GFMValidationSettingPanel settingPanel){
        settingPanel.updateOption(validationOption);
    }

    /**
     * Remembered across report runs; null until the first report dialog has been accepted.
     */
    private String outputDestination;
    /**
     * Like GFMValidation, but after the run it writes the results to the chosen file as an XML
     * Spreadsheet report instead of updating the tree.
     */
    protected void reportValidationResult(){
        GFMValidationSettingPanel settingPanel = new GFMValidationSettingPanel(true);
        settingPanel.setEditable(true);
        initializeSettingPanel(settingPanel);
        GeneralFileFilter xbrlFilter = new GeneralFileFilter("XML Spreadsheet(*.xml)","xml");
        // Offers an "xml" filter in the output chooser, matching the XML Spreadsheet format
        // written later.
        settingPanel.getOutputDestinationPanel().addChoosableFileFilter(xbrlFilter);

        final FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(getComponent()),
                    validationReportItemInfo.getMenuString(), settingPanel);
        dialog.setResizable(true);
        dialog.pack();
        // Packs first, then enlarges the dialog to at least 500 by 400; a larger packed size is
        // kept.
        dialog.setSize(Math.max(500, dialog.getWidth()), Math.max(400, dialog.getHeight()));

        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);

        dialog.show();
        if (!dialog.isAccepted()) {
            return;
        }

        updateValidationOption(settingPanel);
        // Saved so the next report dialog starts with the same destination.
        outputDestination = settingPanel.getOutputDestination();
        final String outputSysId = settingPanel.getOutputDestination();

        final GFMValidationTask task;
        if(ixbrlSources == null){
            task = new GFMValidationTask(instance, ignoreXBRLDocuments, validator);
        } else {
            task = new GFMValidationTask(ixbrlSources, instance, validator);
        }
        task.setName(validationReportItemInfo.getMenuString());

        URIMapEntityResolver uriResolver = new URIMapSupport(getParent()).getURIMapEntityResolver();
        if (uriResolver != null) {
            uriResolver.setURIResolverForRecovery(null);
        }
        task.setEntityResolver(uriResolver);

        StatusFunction status = (StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
        if(status != null){
            status.setTask(task);
        }

        // Unlike GFMValidation, this run gets a default log handler and no console hookup; only
        // the status function follows it.
        task.setLogHandler(new DefaultTaskLogHandler());

        Thread taskThread = new Thread() {
            public void run() {
                try {
                    task.startAndWait();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        	// Loads the configuration so its message map can be passed to the
                        	// report writer.
                        	PropertyOrganizer pomgr = new PropertyOrganizer();
                        	pomgr.loadConfigFile();
                            GFMValidationExceptionList exps = task.getSECRuleExceptionList();
                            String inputSysId = instance.getSystemId();
                            GFMValidationSectionInfo[] sections = null;
                            // Section information can come only from the internal option type; for
                            // any other option the writer receives null.
                            if(validationOption instanceof GFMValidationOptionInternal){
                                sections = ((GFMValidationOptionInternal)validationOption).getAllSections();
                            }
                            GFMValidationExceptionListLogWriter writer = new GFMValidationExceptionListLogWriter(inputSysId, sections, exps, pomgr.getMessageMap());
                            try {
                                // Any exception while writing the report is caught here and shown
                                // as an error dialog with its message.
                                writer.createXMLSSReport(outputSysId);
                                MessageDialog.showMessageDialog(getRootWindow(),
                                    MessageCreator.createMessage("common.message.msgCompleted"),
                                    JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception e) {
                                MessageDialog.showMessageDialog(getRootWindow(),
                                    e.getMessage(), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                } catch (final TaskException e) {
                    final int type;

                    // Same mapping as in GFMValidation: 1 for a cancelled task, 0 for any other
                    // failure.
                    if (e.getCause() instanceof TaskCanceledException) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(),
                                    e.getMessage(), type);
                        }
                    });
                } finally {
                    // Cleanup runs whether the task completed, failed or was cancelled.
                    TaskUtils.cleanTask(getParent());
                }
            }
        };

        taskThread.start();
    }

    /**
     * One ConsoleTaskHandler receives both status and log output. The console and status functions
     * are attached only if the function manager has them.
     */
    private void prepareForTask(Task task) {
        ConsoleTaskHandler handler = new ConsoleTaskHandler();
        task.setStatusHandler(handler);
        task.setLogHandler(handler);

        ConsoleFunction console = (ConsoleFunction)getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if(console != null){
            console.setTask(task);
        }
        StatusFunction status = (StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
        if(status != null){
            status.setTask(task);
        }
    }
}
