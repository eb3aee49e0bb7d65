/*
 * Runs FRTA validation on a loaded taxonomy set, shows the errors in a tree, writes validation
 * reports to a file, and rebuilds element names in editable schemas. init registers the menu items
 * and subscribes to model events. A TAXONOMY_LOADED event stores the taxonomy set and enables the
 * validation and report items. Option changes go through updatePaneVisibility, which shows the
 * pane and its items only when the FRTA option names target sections. Validation and reporting run
 * a task on a worker thread and pass results back to the Swing event thread through invokeLater.
 * Double-clicking an error fires a selection event for its error data.
 */
package com.belnonex.xml.xbrl.plugin.frta;

import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionExceptionList;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionList;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.plugin.frta.command.ElementNameRemakeCommand;
import com.belnonex.xml.xbrl.plugin.frta.gui.FRTAExceptionNode;
import com.belnonex.xml.xbrl.plugin.frta.gui.JTreeFRTAErrors;
import com.belnonex.xml.xbrl.plugin.frta.menu.RemakeElementNameMenuItemInfo;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionModel;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.report.ValidationReportGenerator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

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

public class FRTAResultPane extends AbstractEditorPane implements ModelEventListener {

  /**
   * Identifier returned by getId for this pane.
   */
  public static final String ID = "taxeditor.pane.frta";

  /** Pane that holds the error tree. */
  private JPanel resultPanel = new JPanel(new BorderLayout());

  /**
   * Filled by frtaValidation through setExceptionList; double clicks on its exception nodes reach
   * errorDataDoubleClicked.
   */
  private JTreeFRTAErrors errorTree = new JTreeFRTAErrors();

  /** Validation menu item. */
  private DefaultMenuItemInfo frtaValidationMenuItem;

  /**
   * Starts disabled and is enabled when a taxonomy loads; updatePaneVisibility shows or hides it
   * together with frtaValidationMenuItem.
   */
  private DefaultMenuItemInfo reportMenuItem;

  /** Loaded taxonomy set. */
  private TaxonomySet taxonomySet;

  /**
   * Only the tree, its scroller and the click listener are built here; menus and listeners need
   * getParent, so they are set up later in init.
   */
  public FRTAResultPane() {

    JScrollPane treeScroller = new JScrollPane(errorTree);

    resultPanel.add(treeScroller);

    errorTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {

        // Only double clicks act, so single clicks just change the tree selection.
        if (e.getClickCount() != 2) {
          return;
        }

        // Acts on the current selection rather than the click point, so the node used is the one
        // the first click selected.
        TreePath selectionPath = errorTree.getSelectionPath();

        if (selectionPath == null) {
          return;
        }

        // Other kinds of tree nodes are ignored.
        if (selectionPath.getLastPathComponent() instanceof FRTAExceptionNode) {

          FRTAExceptionNode node =
            (FRTAExceptionNode)selectionPath.getLastPathComponent();

          FRTAException fe = node.getException();
          // Exceptions without error data have nothing to select, so they are skipped.
          if (fe.getErrorData() != null) {
            errorDataDoubleClicked(fe.getErrorData());
          }
        }
      }
    });
  }

  /**
   * Initializes pane.
   */
  public void init() {

    setDisplayName("FRTA");
    setDescription(MessageCreator.createMessage("frta.paneDescFRTA"));

    // getParent must already return an editor here, since its menu and event managers are used
    // below.
    Editor editor = getParent();

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    ToolMenuInfo toolMenuGroup = new ToolMenuInfo();
    ValidationMenuInfo validationMenuGroup = new ValidationMenuInfo();
    // Both validation items go into the validation group, which is itself a child of the tool
    // group.
    toolMenuGroup.addChild(validationMenuGroup);

    frtaValidationMenuItem =
      new DefaultMenuItemInfo("menu.plugin.taxeditor.frtavalidation");
    frtaValidationMenuItem.setMenuString(
      MessageCreator.createMessage("frta.FRTAValidation"));
    frtaValidationMenuItem.setMnemonic('T');
    // Kept disabled until eventOccurred sees TAXONOMY_LOADED, because frtaValidation runs against
    // taxonomySet.
    frtaValidationMenuItem.setEnabled(false);
    frtaValidationMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        frtaValidation();
      }
    });
    validationMenuGroup.addChild(frtaValidationMenuItem);

    reportMenuItem = new DefaultMenuItemInfo("menu.plugin.taxeditor.validationreport");
    reportMenuItem.setMenuString(
      MessageCreator.createMessage("frta.menuReport"));
    reportMenuItem.setEnabled(false);
    // Flagged as opening a dialog, matching the file dialog shown by reportValidationResult.
    reportMenuItem.setMenuWithDialog(true);
    reportMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        reportValidationResult();
      }
    });
    validationMenuGroup.addChild(reportMenuItem);

    DefaultMenuItemInfo remakeElementNameItem =
      new RemakeElementNameMenuItemInfo();

    // The rename item is added and wired only when the host editor is a TaxonomyEditor; otherwise
    // it is created but never used.
    if (editor instanceof TaxonomyEditor) {
      toolMenuGroup.addChild(remakeElementNameItem);

      remakeElementNameItem.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuItemInfo) {
          executeRemakeElementName();
        }
      });
    }

    menuProvider.addMenu(toolMenuGroup);

    editor.getMenuManager().addMenuProvider(menuProvider);

    // Without this registration eventOccurred never runs, so the items would stay disabled and
    // taxonomySet would stay null.
    editor.getModelEventManager().addModelEventListener(this);

    // Sets the starting visibility from the option in effect when the pane is initialised.
    updatePaneVisibility();
  }

  /**
   * Captures events.
   * @param eventSource Source instance that fired model event.
   * @param model Updated model.
   * @param event Occurred event.
   */
  public void eventOccurred(Object eventSource,
                            Model model,
                            ModelEventType event) {

    // The cast below relies on the model being a TaxonomySetModel whenever this event type is
    // supported.
    if (event.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {

      TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
      // Replaced on each load and read by validation, reporting and element renaming.
      taxonomySet = taxonomySetModel.getTaxonomySet();
      frtaValidationMenuItem.setEnabled(true);
      reportMenuItem.setEnabled(true);

      updatePaneVisibility();
    }

    // A separate check, so a single event can trigger both branches.
    if (event.isEventTypeSupported(FRTAOptionModel.FRTA_OPTION_CHANGED)) {
      updatePaneVisibility();
    }
  }

  /**
   * Returns component. Component of the pane show by taxonomy editor.
   *
   * @return Component.
   */
  public Component getComponent() {
    return resultPanel;
  }

  /**
   * Repaints pane's component.
   */
  public void repaint() {
    // Revalidate comes first so layout changes are applied before the repaint.
    resultPanel.revalidate();
    resultPanel.repaint();
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new FRTAResultPane();
  }

  public boolean isVisible() {
    // Counts as visible only when also enabled; updatePaneVisibility changes both flags together.
    return super.isVisible() && isEnabled();
  }

  /**
   * Fires a model selection event on the parent editor, with this pane as the source and the error
   * data as the payload.
   */
  protected void errorDataDoubleClicked(Object errorData) {
    InstanceCreatorModelUtils.fireModelSelectionEvent(getParent(), this,
      errorData);
  }

  protected void frtaValidation() {

    // Options are read once here, so a change made while the task runs does not affect this run or
    // its tree filtering.
    FRTAOption option = getFrtaOption();

    // The two trailing flags are true, false here, the reverse of the report task in
    // reportValidationResult.
    FRTAValidationTask task = new FRTAValidationTask(taxonomySet, option,
      TEUtils.isXMLSchemaValidationEnabled(getParent()),
      true, false);

    // Attaches a console handler and passes the task to the console and status functions, so
    // progress is shown while it runs.
    attachTaskHandlers(task);

    // The task runs on its own thread; startAndWait blocks only this worker, not the event thread.
    new Thread() {
      public void run() {
        try {

          task.startAndWait();

          // Tree and dialog updates are queued back onto the Swing event thread.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {

              FRTAExceptionList exceptionList = task.getFRTAExceptionList();

              // The three option flags choose which of the must, should and may levels the tree
              // shows.
              errorTree.setExceptionList(exceptionList,
                option.isProcessFRTAMustCheck(),
                option.isProcessFRTAShouldCheck(),
                option.isProcessFRTAMayCheck());

              setSelected(true);

              // The success dialog appears only when all three counts are zero; any non-zero count
              // gives the error dialog.
              if (exceptionList.getMustCount() == 0 &&
                  exceptionList.getShouldCount() == 0 &&
                  exceptionList.getMayCount() == 0) {

                MessageDialog.showMessageDialog(
                  getRootWindow(),
                  MessageCreator.createMessage(
                    "taxeditor.msg.validationCompletedNoErrors"),
                  JOptionPane.INFORMATION_MESSAGE);
              }
              else {

                MessageDialog.showMessageDialog(
                  getRootWindow(),
                  MessageCreator.createMessage(
                    "taxeditor.msg.validationFinishedSomeErrors"),
                  JOptionPane.ERROR_MESSAGE);
              }
            }
          });
        }
        catch (TaskException e) {

          final int messageType;

          // A cancelled task is reported as information rather than as an error.
          if (e.getCause() instanceof TaskCanceledException) {
            messageType = JOptionPane.INFORMATION_MESSAGE;
          }
          else {
            messageType = JOptionPane.ERROR_MESSAGE;
          }

          SwingUtilities.invokeLater(new Runnable() {
            public void run() {

              MessageDialog.showMessageDialog(
                getRootWindow(),
                e.getMessage(),
                messageType);
            }
          });
        }
        finally {
          // Runs after success, failure or cancellation, and may run before the queued dialog has
          // appeared.
          TaskUtils.cleanTask(getParent());
        }
      }
    }.start();
  }

  protected void reportValidationResult() {

    FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
    fileSelectionPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
    fileSelectionPanel.addChoosableFileFilter(
      new GeneralFileFilter("XML File(*.xml)", "xml"));

    // The cast requires the root window to be a Frame.
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog((Frame)getRootWindow(),
                                       MessageCreator.createMessage("frta.menuReport"),
                                       fileSelectionPanel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    // When the dialog is not accepted, the method returns before any file is opened or task
    // created.
    if (!dialog.isAccepted()) {
      return;
    }

    String outputFile = fileSelectionPanel.getFileString();

    final FileOutputStream fos;

    try {
      // The file is opened, and truncated if it exists, before validation starts, so a bad path
      // fails at once without running the task.
      fos = new FileOutputStream(outputFile);
    }
    catch (FileNotFoundException ex) {
      MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
      return;
    }

    final FRTAOption option = getFrtaOption();

    final FRTAValidationTask task = new FRTAValidationTask(taxonomySet, option,
      TEUtils.isXMLSchemaValidationEnabled(getParent()),
      false, true);

    // Named so the status display shows the report label for this task.
    task.setName(MessageCreator.createMessage("frta.menuReport"));

    // Only the status function gets this task; logging goes to a DefaultTaskLogHandler rather than
    // the console handler used by frtaValidation.
    StatusFunction statusFunction = (StatusFunction)getParent().
      getFunctionManager().
      findFunction(StatusFunction.TYPE);

    if (statusFunction != null) {
      statusFunction.setTask(task);
    }

    task.setLogHandler(new DefaultTaskLogHandler());

    new Thread() {
      public void run() {
        try {

          task.startAndWait();

          SwingUtilities.invokeLater(new Runnable() {
            public void run() {

              // All three exception lists from the task feed one report.
              ExceptionList exceptionList = task.getExceptionList();
              FRTAExceptionList frtaExceptionList =
                task.getFRTAExceptionList();
              DimensionExceptionList dimensionExceptionList =
                task.getDimensionExceptionList();

              ValidationReportGenerator generator =
                new ValidationReportGenerator();

              // The report is generated and written to fos on the event thread; the returned flag
              // chooses the completed or failed dialog.
              boolean isSucceeded = generator.createReport(taxonomySet,
                exceptionList,
                dimensionExceptionList,
                frtaExceptionList,
                option,
                fos);

              if (isSucceeded) {
                MessageDialog.showMessageDialog(getRootWindow(),
                                                MessageCreator.
                                                createMessage("frta.msgCompleted"),
                                                JOptionPane.
                                                INFORMATION_MESSAGE);
              }
              else {
                MessageDialog.showMessageDialog(getRootWindow(),
                                                MessageCreator.
                                                createMessage("frta.msgFailed"),
                                                JOptionPane.ERROR_MESSAGE);
              }
            }
          });
        }
        catch (TaskException e) {

          final int messageType;

          if (e.getCause() instanceof TaskCanceledException) {
            messageType = JOptionPane.INFORMATION_MESSAGE;
          }
          else {
            messageType = JOptionPane.ERROR_MESSAGE;
          }

          SwingUtilities.invokeLater(new Runnable() {
            public void run() {

              MessageDialog.showMessageDialog(getRootWindow(),
                                              e.getMessage(),
                                              messageType);
            }
          });
        }
        finally {
          // Same cleanup as in frtaValidation, on every outcome of the report task.
          TaskUtils.cleanTask(getParent());
        }
      }
    }.start();
  }

  /**
   * Builds one sequence command holding a rename command for each editable schema and runs it as a
   * single command through executeCommand.
   */
  private void executeRemakeElementName() {

    Editor editor = getParent();

    LabelLC3Converter converter = getLabelConverter();
    TaxonomyEditability taxonomyEditability = TEUtils.getTaxonomyEditability(
      editor);
    DefaultValueOptionModel optionModel = TEUtils.getDefaultValueResolver(
      editor);

    // If any helper is missing, nothing happens and no message is shown.
    if (converter == null ||
        taxonomyEditability == null ||
        optionModel == null) {
      return;
    }

    String commandName = MessageCreator.createMessage(
      "frta.command.remakeElementName");
    DefaultSequenceCommand sequenceCommand = new ExtendedSequenceCommand(this,
      commandName);

    try {

      // With a loaded taxonomy set, all of its schemas are scanned; otherwise only the editability
      // object's target schemas are scanned.
      XBRLDocumentList schemas =
        taxonomySet != null ? taxonomySet.getAllSchemas() :
        taxonomyEditability.getTargetSchemas();

      int count = schemas.size();
      for (int i = 0; i < count; i++) {

        XMLSchema xmlSchema = (XMLSchema)schemas.get(i);

        // Read-only schemas are skipped; for example, three schemas with one editable give a
        // sequence holding one command.
        if (taxonomyEditability.isEditable(xmlSchema)) {

          ElementNameRemakeCommand command = new ElementNameRemakeCommand(
            this,
            new XMLSchemaModel(xmlSchema),
            converter,
            optionModel,
            taxonomyEditability,
            optionModel.isSyncElementNameToIdEnabled(),
            optionModel.isSyncElementNameToLinkInfoEnabled());

          // The two sync flags passed above are read from the option model when each command is
          // created.
          sequenceCommand.addCommand(command);
        }
      }

      // Runs even when no schema was editable, in which case the sequence is empty.
      executeCommand(sequenceCommand);
    }
    catch (Exception e) {
      // Any failure, including command execution and permission errors, is shown as an error
      // dialog over this pane's component.
      MessageDialog.showMessageDialog(getComponent(), e.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Executes command.
   *
   * @param command Command.
   * @throws CommandExecutionException Command execution failed.
   * @throws UnpermittedCommandException Command is unpermitted.
   * @return Result of the command execution.
   */
  protected boolean executeCommand(Command command)
    throws CommandExecutionException, UnpermittedCommandException {

    // Runs the command through CommandUtils against the parent editor and returns its result.
    return CommandUtils.executeCommand(getParent(), command);
  }

  /**
   * Looks first in the editor's properties, then in the option manager, and falls back to a new
   * default FRTAOption when neither holds a model.
   */
  private FRTAOption getFrtaOption() {
    FRTAOptionModel optionModel = (FRTAOptionModel)getParent().
      getProperty(FRTAOptionModel.
                  TYPE);

    if (optionModel == null) {
      optionModel = (FRTAOptionModel)getParent().getOptionManager().
        getOptionModel(FRTAOptionModel.TYPE);
    }

    return optionModel != null ? optionModel.getFRTAOption() : new
      FRTAOption();
  }

  /**
   * Uses the same lookup order as getFrtaOption, falling back to a new LabelLC3Converter when no
   * model is found.
   */
  private LabelLC3Converter getLabelConverter() {
    FRTAOptionModel optionModel = (FRTAOptionModel)getParent().
      getProperty(FRTAOptionModel.
                  TYPE);

    if (optionModel == null) {
      optionModel = (FRTAOptionModel)getParent().getOptionManager().
        getOptionModel(FRTAOptionModel.TYPE);
    }

    return optionModel != null ? optionModel.getLabelLC3Option() : new
      LabelLC3Converter();
  }

  private void updatePaneVisibility() {

    FRTAOption option = getFrtaOption();

    String[] targetSections = option.getTargetSections();

    // Decides visibility: one or more target sections shows the pane, while null or an empty array
    // hides it.
    if (targetSections != null && targetSections.length != 0) {
      // Changes are queued on the event thread, because this is also called from eventOccurred.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {

          frtaValidationMenuItem.setVisible(true);
          reportMenuItem.setVisible(true);

          // Only a hidden or disabled pane is switched on, and only then is each perspective asked
          // to refresh its default layout.
          if (!isEnabled() || !isVisible()) {

            setVisible(true);
            setEnabled(true);

            int perspectiveCount = getParent().getPerspectiveCount();
            for (int j = 0; j < perspectiveCount; j++) {
              getParent().getPerspective(j).
                updatePaneVisibilityOfDefaultLayout();
            }
          }
        }
      });
    }
    else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          frtaValidationMenuItem.setVisible(false);
          reportMenuItem.setVisible(false);

          // Hides and disables only a pane that is currently shown or enabled; no perspective
          // refresh is requested on this path.
          if (isEnabled() || isVisible()) {
            setVisible(false);
            setEnabled(false);
          }

        }
      });
    }
  }

  private void attachTaskHandlers(Task task) {

    // A single ConsoleTaskHandler serves as both the status handler and the log handler.
    ConsoleTaskHandler handler = new ConsoleTaskHandler();
    task.setStatusHandler(handler);
    task.setLogHandler(handler);

    ConsoleFunction consoleFunction = (ConsoleFunction)getParent().
      getFunctionManager().
      findFunction(ConsoleFunction.TYPE);

    if (consoleFunction != null) {
      consoleFunction.setTask(task);
    }

    StatusFunction statusFunction = (StatusFunction)getParent().
      getFunctionManager().
      findFunction(StatusFunction.TYPE);

    if (statusFunction != null) {
      statusFunction.setTask(task);
    }
  }

  static {

    // Registers the bundles when the class loads, before any instance calls MessageCreator with
    // the frta and taxeditor message keys.
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME,
                                     FRTAResourceKeys.class.getClassLoader());

    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME,
                                     TaxEditorResourceKeys.class.getClassLoader());

  }
}
