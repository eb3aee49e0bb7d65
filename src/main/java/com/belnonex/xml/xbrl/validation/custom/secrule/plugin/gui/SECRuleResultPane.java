/*
 * Runs SEC rule validation on the loaded XBRL instance, shows the reported rule exceptions in a
 * tree, and saves a validation report to an XML file. init adds two menu items and registers the
 * pane for model events; the items stay disabled until an instance-loaded event stores the
 * instance. The validation option on the editor decides whether the items and pane are shown. Each
 * menu action builds an SECRuleValidationTask, runs it on a new thread, then returns to the Swing
 * event thread to update the tree or write the report.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.tool.service.plugin.ValidationOptionModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleException;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleExceptionList;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationOption;
import com.belnonex.xml.xbrl.validation.custom.secrule.plugin.model.SECRuleOptionModel;
import com.belnonex.xml.xbrl.validation.custom.secrule.res.SECPublicResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.secrule.service.SECRuleExceptionListLogWriter;
import com.belnonex.xml.xbrl.validation.custom.secrule.service.SECRuleValidatorAddOn;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Editor pane whose state is the error tree, the two menu items it enables and hides, and the
 * instance kept from the last instance-loaded event, which both menu actions validate.
 */
public class SECRuleResultPane extends
        com.belnonex.xml.xbrl.framework.common.AbstractEditorPane
        implements com.belnonex.xml.xbrl.framework.common.model.ModelEventListener {
    /**
     * This is the unique id for the pane.
     */
    public static final String ID = "taxeditor.pane.secrule";

    /**
     * This is the component of the pane.
     */
    private JPanel panel;

    /**
     * This component shows the errors detected by the SEC Public Validation.
     */
    private JTreeSECRuleErrors xbrlErrorTree;

    /**
     * This is the menu item for starting SEC Public Validation.
     */
    private DefaultMenuItemInfo secValidationItemInfo;

    /**
     * This is the menu item for outputting the result of validation.
     */
    private DefaultMenuItemInfo validationReportItemInfo;

    /**
     * This is the instance that is currently loaded.
     */
    private Instance instance;

    /**
     * This is the instance creator.
     */
    private Editor instanceCreator;

    /**
     * Builds only the tree and its double-click handling; menus and event registration are done in
     * init because they use getParent.
     */
    public SECRuleResultPane() {
        // With one component added to a BorderLayout it goes to the center, so the scrolled tree
        // fills the whole pane.
        panel = new JPanel(new BorderLayout());

        xbrlErrorTree = new JTreeSECRuleErrors();
        JScrollPane sp = new JScrollPane(xbrlErrorTree);
        panel.add(sp);

        xbrlErrorTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Single clicks just change the selection; only a click count of exactly 2
                // navigates, so a triple click does nothing.
                if (e.getClickCount() != 2) {
                    return;
                }

                TreePath path = xbrlErrorTree.getSelectionPath();
                // With nothing selected there is nothing to navigate to.
                if (path == null) {
                    return;
                }

                // Only SECRuleExceptionNode entries carry an exception; any other node type in the
                // tree is ignored.
                if (path.getLastPathComponent() instanceof SECRuleExceptionNode) {
                    SECRuleExceptionNode node = (SECRuleExceptionNode) path
                            .getLastPathComponent();
                    SECRuleException exception = node.getException();
                    // An exception with a null or empty error-object array has nothing to map to a
                    // model, so the double click is dropped.
                    if (exception.getErrorObjects() != null) {
                        Object[] objects = exception.getErrorObjects();
                        if (objects.length > 0) {
                            errorDataDoubleClicked(objects);
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs the parent editor: sets the name and description, builds the menu items, registers
     * them and this listener with the editor, then applies any validation option the editor
     * already holds.
     */
    public void init() {
        // Set the display name
        setDisplayName("SEC Rule");

        // Set the pane description from resources
        setDescription(MessageCreator.createMessage("secPublicRule.labelPaneDesc"));

        Editor editor = getParent();

        // ToolMenuInfo holds the ValidationMenuInfo, which holds the two item infos built below;
        // the provider hands the whole tree to the menu manager.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ToolMenuInfo menuInfo = new ToolMenuInfo();
        ValidationMenuInfo validationMenuInfo = new ValidationMenuInfo();
        menuInfo.addChild(validationMenuInfo);

        // Create Menuitem info
        secValidationItemInfo = new DefaultMenuItemInfo(
                "menu.plugin.inscrt.secrulevalidation");
        secValidationItemInfo.setMenuString(MessageCreator
                .createMessage("secPublicRule.menuValidation"));
        secValidationItemInfo.setMnemonic(KeyEvent.VK_S);
        // Starts disabled because no instance is loaded yet; eventOccurred enables it when an
        // instance-loaded event arrives.
        secValidationItemInfo.setEnabled(false);
        secValidationItemInfo.setMenuOrder(50);
        secValidationItemInfo.setMenuExecutor(
                new com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor() {
                    public void execute(
                            com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo menuItemInfo) {
                        secRuleValidation();
                    }
                });
        validationMenuInfo.addChild(secValidationItemInfo);

        // Create Menuitem info
        validationReportItemInfo = new DefaultMenuItemInfo(
                "menu.plugin.inscrt.secrulevalidationreport");
        validationReportItemInfo.setMenuString(MessageCreator
                .createMessage("secPublicRule.menuSaveValidationResult"));
        validationReportItemInfo.setEnabled(false);
        // Marked as a dialog item because reportValidationResult first asks for an output file.
        validationReportItemInfo.setMenuWithDialog(true);
        validationReportItemInfo.setMenuOrder(51);
        validationReportItemInfo.setMenuExecutor(
                new com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor() {
                    public void execute(
                            com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo menuItemInfo) {
                        reportValidationResult();
                    }
                });
        validationMenuInfo.addChild(validationReportItemInfo);

        // Add the menu to the menu provider.
        menuProvider.addMenu(menuInfo);

        // Register the menu provider to the menuManager.
        // The menu will be displayed in the menubar.
        editor.getMenuManager().addMenuProvider(menuProvider);

        // Register to ModelEventListener so that we will react to the model event.
        editor.getModelEventManager().addModelEventListener(this);

        // An option may have been set before this listener was registered, so the current editor
        // property is applied now rather than waiting for the next option-changed event.
        Object obj = getParent().getProperty(ValidationOption.class);
        if (obj != null) {
            validationOptionChanged((ValidationOption) obj);
        }
    }

    /**
     * This method will be called when model event occurs.
     */
    public void eventOccurred(Object src,
            com.belnonex.xml.xbrl.framework.common.model.Model model,
            com.belnonex.xml.xbrl.framework.common.model.ModelEventType eventType) {
        // We will react to the InstanceModel.INSTANCE_LOADED event.
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            // Keep the instance.
            instance = ((InstanceModel) model).getInstance();

            // enable the menu
            secValidationItemInfo.setEnabled(true);
            validationReportItemInfo.setEnabled(true);

            // If the SEC module is registered but switched off, the items just enabled are hidden
            // together with the pane; a missing option property or an unregistered module falls
            // through to showing the pane.
            Object obj = getParent().getProperty(ValidationOption.class);
            if (obj != null) {
                SECRuleValidatorAddOn enterpriseValidationTW = (SECRuleValidatorAddOn) ((ValidationOption) obj)
                        .getCustomValidationModuleManager()
                        .getCustomValidationModuleById(
                                "SEC_Public_Validation");
                if (enterpriseValidationTW != null && !enterpriseValidationTW.isEnabled()) {
                    // Set Invisible
                    SwingUtilities.invokeLater(new Runnable() {
                        // Queued on the Swing event thread so menu and pane changes happen there,
                        // whatever thread raised the event.
                        public void run() {
                            secValidationItemInfo.setVisible(false);
                            validationReportItemInfo.setVisible(false);
                            setVisible(false);
                            setEnabled(false);
                        }
                    });
                    // Returning skips the show step below, so a disabled module keeps the pane
                    // hidden even though the items were enabled above.
                    return;
                }
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // isVisible here already includes isEnabled, so the pane is shown and the
                    // perspectives refreshed only when it was hidden or disabled, not again on
                    // every load.
                    if (!isVisible() || !isEnabled()) {
                        setVisible(true);
                        setEnabled(true);

                        // Update the visibility of our pane on perspective (default layout)
                        int count = getParent().getPerspectiveCount();
                        for (int i = 0; i < count; i++) {
                            getParent().getPerspective(i)
                                    .updatePaneVisibilityOfDefaultLayout();
                        }
                    }
                }
            });
        } else if (ValidationOptionModel.VALIDATION_OPTION_CHANGED
                .isEventTypeSupported(eventType)) {
            // Option-changed events go through the same show-or-hide logic that init applies.
            validationOptionChanged(((ValidationOptionModel) model)
                    .getValidationOption());
        }
    }

    /**
     * This method handles the 'ValidationOptionChanged' event.
     * @param option
     */
    private void validationOptionChanged(ValidationOption option) {
        // Looks up the add-on by the fixed id SEC_Public_Validation; unlike eventOccurred, a
        // module that is not registered also hides the items and the pane here.
        SECRuleValidatorAddOn enterpriseValidationTW = (SECRuleValidatorAddOn) option
                .getCustomValidationModuleManager()
                .getCustomValidationModuleById(
                        "SEC_Public_Validation");

        // Example: module present and enabled shows both items and the pane; module present but
        // disabled, or not registered, takes the else branch and hides them.
        if (enterpriseValidationTW != null && enterpriseValidationTW.isEnabled()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    secValidationItemInfo.setVisible(true);
                    validationReportItemInfo.setVisible(true);
                    setVisible(true);
                    setEnabled(true);

                    // Update the visibility of our pane on perspective (default layout)
                    int count = getParent().getPerspectiveCount();
                    for (int i = 0; i < count; i++) {
                        getParent().getPerspective(i)
                                .updatePaneVisibilityOfDefaultLayout();
                    }
                }
            });
        } else {
            // The pane is also disabled here, so the isVisible override reports false even if the
            // base flag were set again.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    secValidationItemInfo.setVisible(false);
                    validationReportItemInfo.setVisible(false);
                    setVisible(false);
                    setEnabled(false);
                }
            });
        }
    }

    /**
     * The panel built in the constructor is the pane's whole UI.
     */
    public java.awt.Component getComponent() {
        return panel;
    }

    /**
     * revalidate comes before repaint so any size changes are laid out before drawing.
     */
    public void repaint() {
        panel.revalidate();
        panel.repaint();
    }

    public String getId() {
        return ID;
    }

    /**
     * Returns a new pane with only the tree built; its menus and event registration come from
     * init.
     */
    public com.belnonex.xml.xbrl.framework.common.EditorCore newInstance() {
        return new SECRuleResultPane();
    }

    /**
     * The pane counts as visible only while both the base flag and the enabled flag are set, so
     * disabling it hides it even if the base flag stays true.
     */
    public boolean isVisible() {
        return super.isVisible() && isEnabled();
    }

    /*
     * Called when an error entry is double-clicked; selects the first object that maps to a model.
     */
    protected void errorDataDoubleClicked(Object[] data) {
        // Objects are tried in array order and the selection event, with this pane as source, is
        // fired for the first non-null model; for [a, b] where a maps to null and b to a model,
        // b's model is selected, and if none maps the selection is unchanged.
        for (int i = 0; i < data.length; i++) {
            Model model = InstanceCreatorModelUtils.createModelFromObject(data[i]);
            if (model != null) {
                getParent().getModelSelectionManager().fireModelSelectionChanged(this,
                        model);
                return;
            }
        }
    }

    /**
     * This will be called when the user triggers the SEC Rule validation menu.
     */
    protected void secRuleValidation() {
        // Retrieve SECRuleValidationOption from the option manager.
        SECRuleOptionModel secRuleOptionModel = (SECRuleOptionModel) getParent()
                .getOptionManager().getOptionModel(SECRuleOptionModel.TYPE);
        // Falls back to a new SECRuleValidationOption when no SEC option model is registered, so
        // validation still runs.
        SECRuleValidationOption secRuleValidationOption = secRuleOptionModel != null ? secRuleOptionModel
                .getSECRuleValidationOption() : new SECRuleValidationOption();

        // Create a validate task.
        final SECRuleValidationTask task = new SECRuleValidationTask(instance,
                secRuleValidationOption);
        // Console and status functions are bound to the task before it starts so its progress and
        // log reach them.
        prepareForTask(task);

        // Execute the task in a new thread

        new Thread() {
            public void run() {
                // The task runs on its own thread, and results are handed back with invokeLater so
                // the tree and dialogs are updated on the Swing event thread.
                try {
                    // Start the task
                    task.startAndWait();
                    
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Retrieve the secRuleExceptionList from the task.
                            SECRuleExceptionList secRuleExceptionList = task
                                    .getSECRuleExceptionList();

                            // Set the secRuleExceptionList to the JTreeSECRuleErrors .
                            xbrlErrorTree.setExceptionList(secRuleExceptionList);
		
                            // Select SECRule result pane.
                            setSelected(true);

                            // Show the message
                            if (secRuleExceptionList.getErrorCount() == 0
                                    && secRuleExceptionList.getWarningCount() == 0) {
                                // Reached only when both counts are zero; for example 0 errors and
                                // 1 warning goes to the some-errors message below.
                                MessageDialog
                                        .showMessageDialog(
                                                getRootWindow(),
                                                MessageCreator
                                                        .createMessage("taxeditor.msg.validationCompletedNoErrors"),
                                                1);
                            } else {
                                MessageDialog
                                        .showMessageDialog(
                                                getRootWindow(),
                                                MessageCreator
                                                        .createMessage("taxeditor.msg.validationFinishedSomeErrors"),
                                                0);
                            }
                        }
                    });
                    
                } catch (com.belnonex.xml.xbrl.util.task.TaskException e) {
                    // When startAndWait throws, no tree update is queued; only the exception's
                    // message is shown.
                    MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                } finally {
                    // cleanTask is called for the parent editor on both outcomes; on success it
                    // runs right after the tree update is queued, which may be before that update
                    // executes.
                    TaskUtils.cleanTask(getParent());
                }
            }
        }.start();
    }

    /**
     * One ConsoleTaskHandler serves as both the status and the log handler; each of the console
     * and status functions is bound only if the editor provides it.
     */
    private void prepareForTask(Task task) {
        ConsoleTaskHandler ctHandler = new ConsoleTaskHandler();
        task.setStatusHandler(ctHandler);
        task.setLogHandler(ctHandler);

        // Set task for the ConsoleFunction
        ConsoleFunction consoleFunction = (ConsoleFunction) getParent()
                .getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if (consoleFunction != null) {
            consoleFunction.setTask(task);
        }

        // Set task for the StatusFunction
        StatusFunction statusFunction = (StatusFunction) getParent().getFunctionManager()
                .findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(task);
        }
    }

    /**
     * This method will be called when the user triggers the save validation result menu.
     */
    protected void reportValidationResult() {
        // Asks for an output file, checks it can be opened for writing, then runs a fresh
        // validation and writes its exception list as a report; the tree is not updated on this
        // path.
        FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
        fileSelectionPanel
                .setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        // The chooser offers only a filter for .xml files.
        fileSelectionPanel.addChoosableFileFilter(new GeneralFileFilter(
                "XML File(*.xml)", "xml"));

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                (Frame) getRootWindow(), MessageCreator
                        .createMessage("secPublicRule.menuSaveValidationResult"),
                fileSelectionPanel);
        dialog.pack();
        com.belnonex.xml.xbrl.swing.util.SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (!dialog.isAccepted()) {
            return;
        }

        final java.lang.String outputSysId = fileSelectionPanel.getFileString();
        // Check that the output file can be written
        try {
            // Opening and closing a FileOutputStream creates or empties the file, so a path that
            // cannot be written fails here before validation starts, and its error is shown
            // instead.
            new java.io.FileOutputStream(outputSysId).close();
        } catch (java.io.IOException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Retrieve SECRuleValidationOption from the option manager.
        SECRuleOptionModel secRuleOptionModel = (SECRuleOptionModel) getParent()
                .getOptionManager().getOptionModel(SECRuleOptionModel.TYPE);
        SECRuleValidationOption secRuleValidationOption = secRuleOptionModel != null ? secRuleOptionModel
                .getSECRuleValidationOption() : new SECRuleValidationOption();

        // Create a validate task.
        final SECRuleValidationTask task = new SECRuleValidationTask(instance,
                secRuleValidationOption);
        // Renamed after the menu label so status shows the report action instead of the
        // validating-instance name the task constructor sets.
        task.setName(MessageCreator
                .createMessage("secPublicRule.menuSaveValidationResult"));

        // Only the status function is bound; the log goes to a DefaultTaskLogHandler instead of
        // the console, unlike secRuleValidation.
        StatusFunction statusFunction = (StatusFunction) getParent().getFunctionManager()
                .findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(task);
        }
        // Set the DefaultTaskLogHandler.
        task.setLogHandler(new DefaultTaskLogHandler());

        // Execute the task in a new thread
        new Thread() {
            public void run() {
                try {
                    // Start the task
                    task.startAndWait();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Retrieve the secRuleExceptionList from the task.
                            SECRuleExceptionList secRuleExceptionList = task
                                    .getSECRuleExceptionList();

                            // Write the secRuleExceptionList to the report file.
                            String sysId = instance.getSystemId();
                            // The report is built from the loaded instance's system id and the
                            // exception list of this run.
                            SECRuleExceptionListLogWriter sECRuleExceptionListLogWriter = new SECRuleExceptionListLogWriter(
                                    sysId, secRuleExceptionList, null);

                            // A failure while writing the report is shown as an error dialog on
                            // the event thread and never reaches the outer TaskException handler.
                            try {
                                sECRuleExceptionListLogWriter
                                        .createXMLSSReport(outputSysId);
                                MessageDialog
                                        .showMessageDialog(
                                                getRootWindow(),
                                                MessageCreator
                                                        .createMessage("common.message.msgCompleted"),
                                                1);
                            } catch (Exception e) {
                                MessageDialog.showMessageDialog(getRootWindow(), e
                                        .getMessage(), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                } catch (com.belnonex.xml.xbrl.util.task.TaskException e) {
                    // A failed validation is reported here and no report is written.
                    MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                } finally {
                    TaskUtils.cleanTask(getParent());
                }
            }
        }.start();
    }

    static {
        // Runs when the class loads, before any pane is built, so the SEC resource keys used by
        // init and the menus resolve through this class's loader.
        com.belnonex.xml.xbrl.util.res.MessageCreator
                .addResourceBundle(
                        SECPublicResourceKeys.RESOURCE_NAME,
                        SECRuleResultPane.class.getClassLoader());
    }
}
