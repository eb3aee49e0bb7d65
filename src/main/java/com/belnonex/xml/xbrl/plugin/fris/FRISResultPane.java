/*
 * Shows the results of FRIS validation of a loaded instance in a tree pane, and adds two items to
 * the tool and validation menus: one runs the validation and fills the tree, the other writes a
 * validation report to a chosen XML file. init must run before any model event arrives, because
 * eventOccurred uses the menu items that init creates. The instance field is set by the
 * instance-loaded event and read by both actions. Both actions run a FRISValidationTask on a new
 * thread and hand results back to the Swing event thread with invokeLater. Whether the pane and
 * its menu items show depends on whether the current FRIS options name any target sections.
 */
package com.belnonex.xml.xbrl.plugin.fris;

import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionExceptionList;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionList;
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
import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.plugin.fris.gui.FRISExceptionNode;
import com.belnonex.xml.xbrl.plugin.fris.gui.JTreeFRISErrors;
import com.belnonex.xml.xbrl.plugin.fris.model.FRISOptionModel;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionModel;
import com.belnonex.xml.xbrl.report.ValidationReportGenerator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class FRISResultPane extends AbstractEditorPane implements ModelEventListener {

    public static final String ID = "taxeditor.pane.fris";
    /**
     * Created with the pane and returned by getComponent; the constructor puts the error tree
     * inside it, wrapped in a scroll pane.
     */
    private JPanel panel = new JPanel(new BorderLayout());
    private JTreeFRISErrors errorTree;

    private DefaultMenuItemInfo validationMenuItem;
    private DefaultMenuItemInfo reportMenuItem;
    /**
     * Null until an instance-loaded event arrives; both menu items stay disabled until then, so
     * the actions normally start with a loaded instance.
     */
    private Instance instance;

    static {
        // Registers both resource bundles once, when the class loads, so later
        // MessageCreator.createMessage calls can look up keys in them.
        MessageCreator.addResourceBundle(com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys.RESOURCE_NAME,
                com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys.class.getClassLoader());
        MessageCreator.addResourceBundle(com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys.RESOURCE_NAME,
                com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys.class.getClassLoader());
    }

    /**
     * Each new pane gets its own tree and listener; newInstance relies on this to return a pane
     * that shares no per-instance state.
     */
    public FRISResultPane() {
        errorTree = new JTreeFRISErrors();
        JScrollPane scrollPane = new JScrollPane(errorTree);
        panel.add(scrollPane);

        errorTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only double-clicks act; single clicks keep the tree's normal selection
                // behaviour.
                if (e.getClickCount() != 2) {
                    return;
                }

                // Reads the current selection rather than the clicked point, so it acts on the row
                // selected by the first click of the double-click; with no selection nothing
                // happens.
                TreePath path = errorTree.getSelectionPath();
                if (path == null) {
                    return;
                }

                // Other kinds of tree node are ignored, as are exceptions whose error data is
                // null.
                if ((path.getLastPathComponent() instanceof FRISExceptionNode)) {
                    FRISException fe = ((FRISExceptionNode) path.getLastPathComponent()).getException();
                    if (fe.getErrorData() != null) {
                        errorDataDoubleClicked(fe.getErrorData());
                    }
                }
            }
        });

    }

    /**
     * Runs once the pane has a parent editor: it builds the menus, registers the pane for model
     * events and sets the first visibility state.
     */
    public void init() {
        setDisplayName("FRIS");
        setDescription(MessageCreator.createMessage("frta.paneDescFRIS"));

        Editor editor = getParent();

        DefaultMenuProvider provider = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        ValidationMenuInfo validationMenu = new ValidationMenuInfo();
        toolMenu.addChild(validationMenu);

        // Starts disabled; eventOccurred enables it when an instance is loaded, since the
        // validation task needs the instance field.
        validationMenuItem = new DefaultMenuItemInfo("menu.plugin.inscrt.frisvalidation");
        validationMenuItem.setMenuString(MessageCreator.createMessage("frta.FRISValidation"));
        validationMenuItem.setMnemonic('I');
        validationMenuItem.setEnabled(false);

        validationMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                frisValidation();
            }
        });
        validationMenu.addChild(validationMenuItem);

        // Also disabled until an instance is loaded, for the same reason as the validation item.
        reportMenuItem = new DefaultMenuItemInfo("menu.plugin.inscrt.validationreport");
        reportMenuItem.setMenuString(MessageCreator.createMessage("frta.menuReport"));
        reportMenuItem.setEnabled(false);
        reportMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                reportValidationResult();
            }
        });
        validationMenu.addChild(reportMenuItem);

        provider.addMenu(toolMenu);
        editor.getMenuManager().addMenuProvider(provider);
        // Registered after both menu items exist, because eventOccurred dereferences them on the
        // first event.
        editor.getModelEventManager().addModelEventListener(this);

        // Sets visibility from the options as they stand now; the actual Swing changes are queued
        // on the event thread.
        refreshVisibility();
    }

    /**
     * An instance-loaded event stores the instance, enables both items and refreshes visibility;
     * an option-change event only refreshes visibility; every other event type is ignored. If a
     * type supports both, only the first branch runs, which still refreshes visibility.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            // Assumes the model is an InstanceModel whenever the type supports INSTANCE_LOADED;
            // any other model would throw ClassCastException here.
            instance = ((InstanceModel) model).getInstance();
            validationMenuItem.setEnabled(true);
            reportMenuItem.setEnabled(true);
            refreshVisibility();
        } else if (type.isEventTypeSupported(FRISOptionModel.FRIS_OPTION_CHANGED)) {
            refreshVisibility();
        }
    }

    public Component getComponent() {
        return panel;
    }

    /**
     * revalidate comes first so a changed layout is redone before the repaint.
     */
    public void repaint() {
        panel.revalidate();
        panel.repaint();
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new FRISResultPane();
    }

    /**
     * Returns true when the pane should be visible.
     *
     * @return True when the pane should be visible.
     */
    public boolean isVisible() {
        // refreshVisibility always sets the enabled and visible flags together, so this holds only
        // when the base class says visible and the pane is enabled.
        return super.isVisible() && isEnabled();
    }

    /**
     * Passes the clicked exception's error data to a selection event on the parent editor, with
     * this pane as the source.
     */
    protected void errorDataDoubleClicked(Object errorData) {
        InstanceCreatorModelUtils.fireModelSelectionEvent(getParent(), this, errorData);
    }

    /**
     * Options are read fresh on each run, so the latest option changes apply. The trailing flags
     * here are true, false, while the report action passes false, true; their meaning lies inside
     * FRISValidationTask.
     */
    protected void frisValidation() {
        final FRTAOption frtaOption = loadFrtaOption();
        final FRISOption frisOption = loadFrisOption();
        final FRISValidationTask task = new FRISValidationTask(instance, frtaOption, frisOption,
                TEUtils.isXMLSchemaValidationEnabled(getParent()), true, false);

        // Connects the task to the console and status functions before it starts, so they can show
        // its progress.
        attachTaskHandlers(task);

        // startAndWait blocks, so it runs off the event thread; all Swing work is then queued back
        // through invokeLater.
        new Thread() {

            public void run() {
                try {
                    task.startAndWait();

                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            FRISExceptionList fl = task.getFRISExceptionList();
                            // The three option flags choose which check categories, must, should
                            // and may, the tree shows.
                            errorTree.setExceptionList(fl, frisOption.isProcessFRISMustCheck(),
                                    frisOption.isProcessFRISShouldCheck(), frisOption.isProcessFRISMayCheck());
                            // Selects this pane so the new results come into view.
                            FRISResultPane.this.setSelected(true);

                            // Success is reported only when all three counts are zero, whichever
                            // categories the tree shows; for example, counts of 0, 2 and 0 give
                            // the error dialog.
                            if (fl.getMustCount() == 0 && fl.getShouldCount() == 0 && fl.getMayCount() == 0) {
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
                    int messageType;
                    // A cancelled task gets a different dialog message type from any other
                    // failure.
                    if ((e.getCause() instanceof TaskCanceledException)) {
                        messageType = 1;
                    } else {
                        messageType = 0;
                    }

                    // Copied into a final local so the anonymous Runnable can capture it.
                    final int type = messageType;
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(),
                                    e.getMessage(),
                                    type);
                        }
                    });

                    // The finally block still runs after this return.
                    return;
                } finally {
                    // Runs on the background thread, possibly before the queued dialog Runnable
                    // has run, so cleanup does not wait for the user to close the dialog.
                    TaskUtils.cleanTask(getParent());
                }

            }
        }.start();
    }

    /**
     * The target file is chosen and opened before validation starts, so a path that cannot be
     * opened fails at once, with no task run.
     */
    protected void reportValidationResult() {
        FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
        fileSelectionPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        GeneralFileFilter fileFilter = new GeneralFileFilter("XML File(*.xml)", "xml");
        fileSelectionPanel.addChoosableFileFilter(fileFilter);

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                MessageCreator.createMessage("frta.menuReport"), fileSelectionPanel);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // isAccepted is read once show has returned; a cancelled dialog ends the action without
        // opening any file.
        if (dialog.isAccepted() == false) {
            return;
        }

        String fileName = fileSelectionPanel.getFileString();
        final FileOutputStream stream;
        try {
            // FileOutputStream creates or truncates the file; a path that cannot be opened, such
            // as a directory, throws FileNotFoundException, shown here as an error dialog.
            stream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        final FRTAOption frtaOption = loadFrtaOption();
        final FRISOption frisOption = loadFrisOption();
        // The flags are the reverse of frisValidation's, and the task object also supplies the
        // general, dimension and FRTA exception lists that the report needs.
        final FRISValidationTask task = new FRISValidationTask(instance, frtaOption, frisOption,
                TEUtils.isXMLSchemaValidationEnabled(getParent()), false, true);
        // Named so that the status function, which gets this task below, can show the report
        // label.
        task.setName(MessageCreator.createMessage("frta.menuReport"));

        StatusFunction function = (StatusFunction) getParent().getFunctionManager().findFunction(
                StatusFunction.TYPE);
        if (function != null) {
            function.setTask(task);
        }
        // Unlike frisValidation, this task is not connected to the console function; it gets a
        // DefaultTaskLogHandler for its log and no status handler.
        task.setLogHandler(new DefaultTaskLogHandler());

        new Thread() {

            public void run() {
                try {
                    task.startAndWait();

                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            // Runs on the event thread after the task has finished, so all four
                            // exception lists are complete when the report reads them.
                            ValidationReportGenerator reportGenerator = new ValidationReportGenerator();
                            ExceptionList exceptionList = task.getExceptionList();
                            FRTAExceptionList frtaExceptionList = task.getFRTAExceptionList();
                            FRISExceptionList frisExceptionList = task.getFRISExceptionList();
                            DimensionExceptionList dimensionExceptionList = task.getDimensionExceptionList();

                            // The generator writes to the stream opened above; its boolean result
                            // alone picks the completed or failed dialog.
                            if (reportGenerator.createReport(instance,
                                    exceptionList,
                                    dimensionExceptionList,
                                    frtaExceptionList,
                                    frtaOption,
                                    frisExceptionList,
                                    frisOption,
                                    stream) == true) {
                                MessageDialog.showMessageDialog(getRootWindow(),
                                        MessageCreator.createMessage("frta.msgCompleted"),
                                        JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                MessageDialog.showMessageDialog(getRootWindow(),
                                        MessageCreator.createMessage("frta.msgFailed"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                } catch (final TaskException e) {
                    int messageType;
                    if ((e.getCause() instanceof TaskCanceledException)) {
                        messageType = 1;
                    } else {
                        messageType = 0;
                    }

                    final int type = messageType;
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(),
                                    e.getMessage(),
                                    type);
                        }
                    });

                    return;
                } finally {
                    TaskUtils.cleanTask(getParent());
                }

            }
        }.start();

    }

    /**
     * Lookup order: a model stored as a property of the editor wins, then the option manager's
     * model, and with neither a new default FRTAOption is built on each call.
     */
    private FRTAOption loadFrtaOption() {
        FRTAOptionModel model = (FRTAOptionModel) getParent().getProperty(FRTAOptionModel.TYPE);

        if (model == null) {
            model = (FRTAOptionModel) getParent().getOptionManager().getOptionModel(FRTAOptionModel.TYPE);
        }
        return (model != null) ? model.getFRTAOption() : new FRTAOption();
    }

    /**
     * Uses the same lookup order as loadFrtaOption, with FRISOptionModel and a new default
     * FRISOption as the last resort.
     */
    private FRISOption loadFrisOption() {
        FRISOptionModel model = (FRISOptionModel) getParent().getProperty(FRISOptionModel.TYPE);

        if (model == null) {
            model = (FRISOptionModel) getParent().getOptionManager().getOptionModel(FRISOptionModel.TYPE);
        }

        return (model != null) ? model.getFRISOption() : new FRISOption();
    }

    /**
     * The pane and both menu items are shown only when the options name at least one target
     * section; null or an empty array hides them. The changes are queued so they run on the event
     * thread whichever thread calls this.
     */
    private void refreshVisibility() {
        FRISOption frisOption = loadFrisOption();
        String[] frisSheets = frisOption.getTargetSections();

        if (frisSheets == null || frisSheets.length == 0) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    validationMenuItem.setVisible(false);
                    reportMenuItem.setVisible(false);

                    // Acts when either flag is still set, then clears both, so a pane that is
                    // already hidden is left alone.
                    if (isEnabled() == true || isVisible() == true) {
                        setVisible(false);
                        setEnabled(false);
                    }

                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    validationMenuItem.setVisible(true);
                    reportMenuItem.setVisible(true);

                    // Since isVisible already needs isEnabled, this holds whenever the pane is not
                    // yet fully shown; perspectives recompute their default layout only on that
                    // change, not on every refresh while sections stay set.
                    if (isEnabled() == false || isVisible() == false) {
                        setVisible(true);
                        setEnabled(true);

                        int count = getParent().getPerspectiveCount();
                        for (int i = 0; i < count; i++) {
                            getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
                        }
                    }
                }
            });
        }
    }

    /**
     * A single ConsoleTaskHandler serves as both the status handler and the log handler. The task
     * is also given to the console and status functions, and each step is skipped if the editor
     * has no such function.
     */
    private void attachTaskHandlers(Task task) {
        ConsoleTaskHandler handler = new ConsoleTaskHandler();

        task.setStatusHandler(handler);
        task.setLogHandler(handler);
        ConsoleFunction function = (ConsoleFunction) getParent().getFunctionManager().findFunction(
                ConsoleFunction.TYPE);
        if (function != null) {
            function.setTask(task);
        }

        StatusFunction statusFunction = (StatusFunction) getParent().getFunctionManager().findFunction(
                StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(task);
        }
    }
}
