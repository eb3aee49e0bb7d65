/*
 * Adds Import and Export items to the parent editor's Edit menu and moves sheet data in and out of
 * the currently loaded XBRL instance. eventOccurred keeps the instance and editor view fields
 * current from model events, and both menu actions read them. Export writes one sheet per file
 * chosen in the export wizard. Import reads the sheets and options chosen in the import wizard and
 * runs an ImportTask. That task turns contexts, units, values and footnotes into commands,
 * collects them in an ImportCommandHandlerImpl and executes them together as one sequence command
 * through the parent editor, sending errors to the instance-creator task list.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.ListCommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.command.EditContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.ImportFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.command.ImportSequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.dataexport.ContextExporter;
import com.belnonex.xml.xbrl.inscrt2.dataexport.FootnoteExporter;
import com.belnonex.xml.xbrl.inscrt2.dataexport.UnitExporter;
import com.belnonex.xml.xbrl.inscrt2.dataexport.ValueExporter;
import com.belnonex.xml.xbrl.inscrt2.dataexport.wizard.ExportWizardDialog;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ContextImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.FootnoteImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ImportCommandHandler;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ImportPositionInfo;
import com.belnonex.xml.xbrl.inscrt2.dataimport.UnitImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ValueImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ValueImporter;
import com.belnonex.xml.xbrl.inscrt2.dataimport.wizard.ImportWizardDialog;
import com.belnonex.xml.xbrl.inscrt2.function.InstanceCreatorTaskListFunction;
import com.belnonex.xml.xbrl.inscrt2.menu.ExportMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ImportMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.error.ErrorLevel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ContextImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.util.xwand.csv.UnitImporter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.Component;
import java.awt.Frame;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * データインポート、エクスポート機能を提供するPlug-inの{@link EditorCore}実装クラス。
 */
public class ImportEditorCore extends AbstractEditorPane implements ModelEventListener
{
  // EditorView
  private EditorView editorView;
  
  /**
   * このEditorCoreのID。 {@value}
   */
  public static final String ID = "inscrt.core.import";
  
  // Instance
  private Instance instance;
  
  // インポートウィザード
  private ImportWizardDialog importWizardDialog;
  // エクスポートウィザード
  private ExportWizardDialog exportWizardDialog;
  
  /**
   * Built in init and registered with the parent's menu manager; it holds the Edit menu with the
   * import and export items.
   */
  private DefaultMenuProvider menuProvider;
  
  /**
   * Drops the instance and view references, which come back only through later INSTANCE_LOADED and
   * EDITORVIEW_CHANGED events in eventOccurred. This method does not unregister the listener or
   * menu provider added in init.
   */
  @Override
  public void clean()
  {
    editorView = null;
    instance = null;
  }
  
  @Override
  public String getId()
  {
    return ID;
  }
  
  /**
   * Returns a new core with no instance, view or menus; init has to run on it before its menu
   * items exist.
   */
  @Override
  public EditorCore newInstance()
  {
    return new ImportEditorCore();
  }
  
  @Override
  public void repaint() 
  {
  }
  
  /**
   * Registers this core as a model event listener, then builds the Edit menu with an import and an
   * export item, and hands the finished provider to the parent's menu manager.
   */
  @Override
  public void init()
  {
    setDisplayName("Import/Export");
    
    // イベントリスナ登録
    Editor editor = getParent();
    editor.getModelEventManager().addModelEventListener(this);
    
    // インポートメニュー項目の作成
    menuProvider = new DefaultMenuProvider();
    // Editメニュー項目の作成
    EditMenuInfo editMenuInfo = new EditMenuInfo();
    menuProvider.addMenu(editMenuInfo);
    
    // インポート・エクスポートメニュー項目の作成
    ImportMenuItemInfo imiInfo = new ImportMenuItemInfo();
    editMenuInfo.addChild(imiInfo);
    // The anonymous executors ignore the clicked item and delegate to startImport or startExport,
    // which use the instance current at click time.
    imiInfo.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItemInfo)
      {
        startImport();
      }
    });

    ExportMenuItemInfo emiInfo = new ExportMenuItemInfo();
    editMenuInfo.addChild(emiInfo);
    emiInfo.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItemInfo)
      {
        startExport();
      }
    });

    // メニュー追加
    editor.getMenuManager().addMenuProvider(menuProvider);
  }

  /**
   * インポートの開始。
   * ウィザードダイアログを開き、インポートを実行する。
   */
  protected void startImport()
  {
    // The wizard is kept between runs but rebuilt when the loaded instance has changed, compared
    // by identity, so a reloaded instance object counts as changed. Otherwise the existing wizard
    // is reopened at its first page.
    if(importWizardDialog == null || importWizardDialog.getInstance() != instance)
    {
      importWizardDialog = new ImportWizardDialog((Frame) getRootWindow(), instance);
    }
    else
    {
      importWizardDialog.selectPage(0);
    }
    importWizardDialog.pack();
    SwingUtils.centeringComponent(importWizardDialog);
    // The wizard is disposed as soon as show returns; its sheets and options are read and an
    // import is run only when isFinished reports true.
    importWizardDialog.show();
    importWizardDialog.dispose();
    
    if(importWizardDialog.isFinished())
    {
      // 表示状態を即更新させる
      Thread.yield();
      // Before the task starts, the root frame's content pane is invalidated, revalidated and
      // repainted so the area under the closed wizard is redrawn; other window types are skipped.
      if(getRootWindow() instanceof JFrame)
      {
        ((JFrame)getRootWindow()).getContentPane().invalidate();
        ((JFrame)getRootWindow()).getContentPane().validate();
        ((JFrame)getRootWindow()).getContentPane().repaint();
      }

      // Looked up once and shared. It is cleared so only this run's errors are listed, handed to
      // the task as its error sink, and selected afterwards if it is also an EditorPane. A null
      // result is allowed; errors then reach only the error flags.
      InstanceCreatorTaskListFunction taskListFunction = (InstanceCreatorTaskListFunction)getParent().getFunctionManager().findFunction(InstanceCreatorTaskListFunction.TYPE);
      if(taskListFunction != null)
      {
        taskListFunction.clear();
      }

      boolean isValueModified = false;
      try
      {
        // コンテキストのインポート
        LabeledColumnSheet ctxSheet = importWizardDialog.getContextSheet();
        ContextImportOption ctxOption = importWizardDialog.getContextImportOption();

        // 単位のインポート
        LabeledColumnSheet unitSheet = importWizardDialog.getUnitSheet();
        UnitImportOption unitOption = importWizardDialog.getUnitImportOption();

        // 値のインポート
        ImportPositionInfo info = importWizardDialog.getValueImportPositionInfo();
        Sheet sheet = importWizardDialog.getValueSheet();
        ValueImportOption valueOption = importWizardDialog.getValueImportOption();

        // 脚注のインポート
        LabeledColumnSheet footnoteSheet = importWizardDialog.getFootnoteSheet();
        FootnoteImportOption footnoteOption = importWizardDialog.getFootnoteImportOption();

        // インポートをタスクとして実行する。
        ImportTask task = new ImportTask(this, taskListFunction, sheet, info, valueOption, ctxSheet, ctxOption, unitSheet, unitOption, footnoteSheet, footnoteOption);
        // Runs before startAndWait, so the console and task-list functions already hold the task
        // when performTask begins.
        prepareForTask(task);

        task.startAndWait();

        // True for any row-level error or warning, not only a failed execution, so a run with only
        // context conflict warnings also ends with the error dialog and the task list selected.
        if(task.isErrorOccurred())
        {
          MessageDialog.showMessageDialog(getRootWindow(), 
              MessageCreator.createMessage("inscrt.errImportError"), JOptionPane.ERROR_MESSAGE);
          if(taskListFunction instanceof EditorPane)
          {
            EditorPane pane = (EditorPane)taskListFunction;
            pane.setSelected(true);
          }
        }
      }
      catch(Exception ex)
      {
        // Any exception while reading the wizard or running the task gets the same generic message
        // and task-list selection; the exception's own details are not shown.
        MessageDialog.showMessageDialog(getRootWindow(), 
            MessageCreator.createMessage("inscrt.errImportError"), JOptionPane.ERROR_MESSAGE);
        if(taskListFunction instanceof EditorPane)
        {
          EditorPane pane = (EditorPane)taskListFunction;
          pane.setSelected(true);
        }
      }
    }
      
    // ツリー更新
    TupleModel model = new TupleModel();
    // Dispatched on every call, even when the wizard was not finished, with a newly created
    // TupleModel as the event model.
    getParent().getModelEventManager().dispatchModelEvent(this, model, TupleModel.TUPLE_STRUCTURE_CHANGED);
  }

  /**
   * ユーザーにタスクの経過を伝えるための準備。
   */
  private void prepareForTask(Task task)
  {
    // One ConsoleTaskHandler serves as both status and log handler while the console function and
    // the generic task list function register the task; either function may be absent.
    ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
    task.setStatusHandler(taskHandler);
    task.setLogHandler(taskHandler);
    
    ConsoleFunction consoleFunction = (ConsoleFunction)getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
    if(consoleFunction != null)
      consoleFunction.setTask(task);
    
    TaskListFunction taskListFunction = (TaskListFunction)getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
    if(taskListFunction != null)
      taskListFunction.setTask(task);
    
    // Runs last, so the task ends up with a DefaultTaskStatusHandler as its status handler, while
    // the log handler stays the console handler set above.
    task.setStatusHandler(new DefaultTaskStatusHandler());
  }

  /**
   * エクスポートの開始。
   * ウィザードダイアログを開き、エクスポートを実行する。
   */
  protected void startExport()
  {
    // Unlike the import wizard, this one is created once and reused for every later export,
    // whatever instance is loaded.
    if(exportWizardDialog == null)
    {
      exportWizardDialog = new ExportWizardDialog((Frame) getRootWindow());
    }
    exportWizardDialog.pack();
    SwingUtils.centeringComponent(exportWizardDialog);
    exportWizardDialog.show();
    exportWizardDialog.dispose();
    
    if(exportWizardDialog.isFinished())
    {
      String valueFile = exportWizardDialog.getValueFile();
      String contextFile = exportWizardDialog.getContextFile();
      String unitFile = exportWizardDialog.getUnitFile();
      String footnoteFile = exportWizardDialog.getFootnoteFile();

      boolean isExported = false;
      // Each of the four outputs is written independently. A null path skips it, and an
      // IOException shows its message and moves on, so one failed file does not stop the others.
      if(valueFile != null)
      {
        // The value sheet is the only export that also uses editorView, as last set by an
        // EDITORVIEW_CHANGED event.
        Sheet sheet = new ValueExporter(instance, editorView).export();
        try
        {
          SheetWriter.writeCSV(sheet, new FileWriter(valueFile));
          isExported = true;
        }
        catch(IOException ex)
        {
          MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
      }
      
      if(contextFile != null)
      {
        Sheet sheet = new ContextExporter(instance).export();
        try
        {
          SheetWriter.writeCSV(sheet, new FileWriter(contextFile));
          isExported = true;
        }
        catch(IOException ex)
        {
          MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
      }

      if(unitFile != null)
      {
        Sheet sheet = new UnitExporter(instance).export();
        try
        {
          SheetWriter.writeCSV(sheet, new FileWriter(unitFile));
          isExported = true;
        }
        catch(IOException ex)
        {
          MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
      }
      
      if(footnoteFile != null)
      {
        Sheet sheet = new FootnoteExporter(instance).export();
        try
        {
          SheetWriter.writeCSV(sheet, new FileWriter(footnoteFile));
          isExported = true;
        }
        catch(IOException ex)
        {
          MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
      }
      // The completion message appears if at least one file was written, even when others failed;
      // with no file chosen nothing is shown.
      if(isExported)
      {
        MessageDialog.showMessageDialog(getRootWindow(), 
            MessageCreator.createMessage("inscrt.msgExportCompleted"), JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /*
   * (非 Javadoc)
   * 
   * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
   */
  public void eventOccurred(Object source, Model model, ModelEventType eventType)
  {
    // The two checks are independent, so an event type that supports both updates both fields;
    // each cast assumes the model matches the event type it supports.
    if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
    {
      InstanceModel modelForEvent = (InstanceModel) model;
      instance = modelForEvent.getInstance();
    }
    // EditorViewの変更通知
    if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
    {
      editorView = ((EditorViewModel)model).getEditorView();
    }
  }
  
  /**         
  * (非 Javadoc)
  *           
  * @see com.belnonex.xml.xbrl.framework.common.EditorPane#getComponent()
  */
  public Component getComponent()
  {
    // Returns no component, so this pane shows nothing of its own; its features are reached only
    // through the menu items added in init.
    return null;
  }

  // //////////////////////////////////////////////////
  // インナークラス
  // //////////////////////////////////////////////////
  private class ImportCommandHandlerImpl implements ImportCommandHandler
  {
    /**
     * Only the first 100 reported problems reach the task list; later ones still set errorOccurred
     * but are dropped. For example, the 101st call makes exceptionCount 101, which is over the
     * limit, so it returns before addError.
     */
    private static final int MAX_EXCEPTION_COUNT = 100;
    private boolean errorOccurred;

    private int exceptionCount = 0;
    private InstanceCreatorTaskListFunction taskList;
    
    /**
     * One sequence per handler, and each ImportTask creates its own handler. Every command a run
     * publishes, from contexts, units, values and footnotes, is therefore executed as a single
     * command created with the import menu text.
     */
    DefaultSequenceCommand seqCommand = new ImportSequenceCommand(ImportEditorCore.this, MessageCreator.createMessage("inscrt.menuImport"));
    
    ImportCommandHandlerImpl(InstanceCreatorTaskListFunction taskList)
    {
      this.taskList = taskList;
    }

    /**
     * Only collects; nothing runs until performTask executes the sequence at its end.
     */
    public void commandPublished(Object source, Command command)
    {
      seqCommand.addCommand(command);
    }

    public void exceptionOccurred(Exception ex, int lineNumber, int columnNumber)
    {
      exceptionOccurredInternal(ex, ClassifiedError.LEVEL_ERROR, lineNumber, columnNumber);
    }

    public void warningOccurred(Exception ex, int lineNumber, int columnNumber)
    {
      exceptionOccurredInternal(ex, ClassifiedError.LEVEL_WARNING, lineNumber, columnNumber);
    }

    /**
     * May be called from any thread. The task list is touched only on the Swing event thread,
     * directly when already there and otherwise through invokeLater. Errors and warnings alike set
     * errorOccurred.
     */
    public void exceptionOccurredInternal(final Exception e, final ErrorLevel errorLevel, final int row, final int column)
    {
      errorOccurred = true;

      exceptionCount++;
      if(exceptionCount > MAX_EXCEPTION_COUNT)
        return;
      if(taskList == null)
        return;

      if(SwingUtilities.isEventDispatchThread())
      {
        taskList.addError(new ClassifiedError(errorLevel, e));
      }
      else
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            taskList.addError(new ClassifiedError(errorLevel, e));
          }
        });
      }
    }

    /**
     * Read by performTask once all phases have published, and executed through the parent editor.
     */
    public SequenceCommand getSequenceCommand()
    {
      return seqCommand;
    }

    public boolean isErrorOccurred()
    {
      return errorOccurred;
    }
  }

  // タスク
  static class ImportTask extends Task
  {
    /**
     * The outer core, passed explicitly because this nested class is static. Its instance field is
     * read directly as the import target, and its parent editor executes the result.
     */
    private final ImportEditorCore editor;
    private boolean errorOccurred;
    InstanceCreatorTaskListFunction taskListFunction;
    ImportCommandHandlerImpl handler;
    Sheet sheet;
    ImportPositionInfo info;
    ValueImportOption valueOption;
    LabeledColumnSheet ctxSheet;
    ContextImportOption ctxOption; 
    LabeledColumnSheet unitSheet;
    UnitImportOption unitOption; 
    LabeledColumnSheet footnoteSheet;
    FootnoteImportOption footnoteOption;

    /**
     * The starting step of the progress counter; getProgressValue shrinks it.
     */
    static final int DEFAULT_PROGRESS = 5;
    int currentProgress;
    int increaseSize;
    public ImportTask(ImportEditorCore editor, InstanceCreatorTaskListFunction taskListFunction, Sheet sheet, ImportPositionInfo info, ValueImportOption valueOption, LabeledColumnSheet ctxSheet, ContextImportOption ctxOption, LabeledColumnSheet unitSheet, UnitImportOption unitOption, LabeledColumnSheet footnoteSheet, FootnoteImportOption footnoteOption)
    {
      this.editor = editor;
      currentProgress = 0;
      increaseSize = DEFAULT_PROGRESS;
      // The handler is an inner class of the editor, so it is created through the editor
      // reference; it reports to the same task list as this task.
      handler = this.editor.new ImportCommandHandlerImpl(taskListFunction);
      this.taskListFunction = taskListFunction;
      this.sheet = sheet; 
      this.info = info; 
      this.valueOption = valueOption; 
      this.ctxSheet = ctxSheet;
      this.ctxOption = ctxOption;
      this.unitSheet = unitSheet;
      this.unitOption = unitOption;
      this.footnoteSheet = footnoteSheet;
      this.footnoteOption = footnoteOption;
    }
    
    /**
     * Phases run in a fixed order: contexts, units, values, then footnotes. The context, unit and
     * footnote steps only queue commands, and the queue is executed as one sequence at the end.
     */
    protected void performTask() throws TaskCanceledException
    {
      getLogHandler();
      TaskStatusHandler statusHandler = getStatusHandler();

      getErrorHandler();
      
      // Reset on each run, so progress counts from 0 across the context and unit loops together;
      // it is not reset between them.
      currentProgress = 0;
      increaseSize = DEFAULT_PROGRESS;

      // Holds the IDs issued during this run. Queued commands are not yet applied, so the instance
      // alone does not show these IDs. Passing this set to createNonConflictId and adding each
      // result lets later rows avoid them, across contexts and units alike.
      Set<String> idSet = new HashSet<String>();
      if(ctxSheet != null)
      {
        ContextImporter contextImporter = new ContextImporter(editor.instance, ctxSheet);
        while(contextImporter.hasNext())
        {
          currentProgress += getProgressValue();
          if(statusHandler != null)
            statusHandler.setProgressValue(currentProgress);
          
          try
          {
            // コンテキスト取得
            Context context = contextImporter.nextContext();
            // Looked up by the imported ID in the live instance; null means no clash, so the
            // context is queued as new whatever the conflict mode.
            final Context originalContext = XWandUtils.getContextById(editor.instance, context.getId());
            if(originalContext == null)
            {
              // IDが存在しなければ単にNewするだけ
              NewContextCommand newCommand = new NewContextCommand(this, editor.instance, context);
              handler.commandPublished(this, newCommand);              
            }
            else
            {              
              // In mode 0 a context whose period type differs from the existing one is reported as
              // a warning and added under a new ID, as in mode 2. In mode 2 the type difference
              // does not matter. Any other mode reaches the inner branch, queues nothing and so
              // skips the row.
              if(originalContext.getPeriod().getPeriodType() != context.getPeriod().getPeriodType()
                  && ctxOption.getConflictIdMode() == 0)
              {
                // 期間タイプが異なるものは上書きできないので、新規追加として登録しなおし。
                errorOccurred = true;
                // Copied into a final local because the Runnable runs later on the event thread,
                // and setId below changes the context's ID; the warning still names the original
                // ID.
                final String ctxId = context.getId(); 
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    reportError(new ImportException(MessageCreator.createMessage("inscrt.warnCannotOverrideContext", new String[]{ctxId}), -1, -1), ClassifiedError.LEVEL_WARNING);
                  }
                });
                String id = XWandUtils.createNonConflictId(editor.instance, context.getId(), idSet);
                idSet.add(id);
                context.setId(id);
                NewContextCommand newCommand = new NewContextCommand(this, editor.instance, context);
                handler.commandPublished(this, newCommand);              
              }
              else
              {
                // idが存在すれば場合分しなければならない
                if(ctxOption.getConflictIdMode() == 0)
                {
                  // 上書き
                  EditContextCommand editCommand = new EditContextCommand(this, originalContext, context);   
                  // Overwrite: the edit command receives both the live context and the imported
                  // one.
                  handler.commandPublished(this, editCommand);
                }
                else if(ctxOption.getConflictIdMode() == 2)
                {
                  // IDを新規発行する。
                  String id = XWandUtils.createNonConflictId(editor.instance, context.getId(), idSet);
                  // Same as the period-type case above: a fresh ID, recorded in idSet, then queued
                  // as a new context.
                  idSet.add(id);
                  context.setId(id);

                  NewContextCommand newCommand = new NewContextCommand(this, editor.instance, context);
                  handler.commandPublished(this, newCommand);
                }
              }
            }
          }
          catch(final ImportException e)
          {
            // A bad row is reported and skipped, and the loop continues with the next row.
            errorOccurred = true;
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                reportError(e, ClassifiedError.LEVEL_ERROR);
              }
            });
          }
        }
      }
      
      if(unitSheet != null)
      {
        // Units follow the context logic without the period-type check. Mode 0 overwrites, mode 2
        // issues a new ID, and any other mode skips a clashing unit.
        UnitImporter unitImporter = new UnitImporter(editor.instance, unitSheet);
        while(unitImporter.hasNext())
        {
          currentProgress += getProgressValue();
          if(statusHandler != null)
            statusHandler.setProgressValue(currentProgress);
          try
          {
            // unit 取り出し
            Unit unit = unitImporter.nextUnit();
            final Unit originalUnit = XWandUtils.getUnitById(editor.instance, unit.getId());
            if(originalUnit == null)
            {
              // IDが存在しなければ単にNewするだけ
              NewUnitCommand newCommand = new NewUnitCommand(this, editor.instance, unit);
              handler.commandPublished(this, newCommand);              
            }
            else
            {
              // idが存在すれば場合分しなければならない
              if(unitOption.getConflictIdMode() == 0)
              {
                // 上書き
                EditUnitCommand editCommand = new EditUnitCommand(this, originalUnit, unit);
                handler.commandPublished(this, editCommand);
              }
              else if(unitOption.getConflictIdMode() == 2)
              {
                // IDを新規発行する。
                String id = XWandUtils.createNonConflictId(editor.instance, unit.getId(), idSet);
                // Uses the same idSet as the context loop.
                idSet.add(id);
                unit.setId(id);

                NewUnitCommand newCommand = new NewUnitCommand(this, editor.instance, unit);
                handler.commandPublished(this, newCommand);
              }
            }        
          }
          catch(final ImportException e)
          {
            errorOccurred = true;
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                reportError(e, ClassifiedError.LEVEL_ERROR);
              }
            });
          }
        }
      }
      
      // Values need both a sheet and its position info. ValueImporter receives the handler, so
      // commands it publishes through it join the same sequence, and problems it reports set the
      // handler's flag, which is merged into errorOccurred below.
      if(sheet != null && info != null)
      {
        ValueImporter importer = new ValueImporter(editor.instance,
            sheet,
            info,
            valueOption,
            handler);
        importer.startImport();
      }
      
      if(footnoteSheet != null)
      {
        // The whole footnote sheet becomes one queued command, last in the sequence, so it runs
        // after the contexts, units and values queued before it.
        ImportFootnoteCommand command = new ImportFootnoteCommand(this, editor.instance, footnoteSheet, footnoteOption);
        handler.commandPublished(this, command);
      }
      
      // 実行
      try
      {
        SequenceCommand command = handler.getSequenceCommand();
        // Nothing was queued, so nothing is executed. The errors the handler saw are still merged
        // into what the context and unit loops set.
        if(command.getCommandCount() == 0)
        {
          // The handler's flag is ORed in so errors set by the context and unit loops are kept.
          errorOccurred |= handler.isErrorOccurred();
          return;
        }
        // Executed through the parent editor, not applied to the instance directly; any failure
        // lands in the catch blocks below.
        editor.getParent().executeCommand(command);
        errorOccurred |= handler.isErrorOccurred();
      }
      catch(final ListCommandExecutionException e)
      {
        // A list exception carries several failures, and each is reported with its own level on
        // the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            Iterator exceptions = e.getExceptions();
            while(exceptions.hasNext())
            {
              CommandExecutionException exception = (CommandExecutionException)exceptions.next();
              reportError(exception);
            }
          }
        });
        errorOccurred = true;
      }
      catch(final Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            reportError(e, ClassifiedError.LEVEL_ERROR);
          }
        });
        errorOccurred = true;
      }
    }

    /**
     * Maps the exception's numeric level: 2 becomes a warning, and every other value an error.
     */
    final void reportError(final CommandExecutionException e)
    {
      ErrorLevel errorLevel = ClassifiedError.LEVEL_ERROR;
      if(e.getErrorLevel() == 2)
        errorLevel = ClassifiedError.LEVEL_WARNING;
      reportError(e, errorLevel);
    }

    /**
     * Does not switch threads, so the callers in performTask wrap it in invokeLater. With no task
     * list the error is dropped.
     */
    final void reportError(final Exception e, final ErrorLevel errorLevel)
    {
      if(taskListFunction != null)
        taskListFunction.addError(new ClassifiedError(errorLevel, e));
    }

    /**
     * Shrinks the step so progress approaches 100 without passing it: the step is halved whenever
     * four more steps would exceed 100. From 0 with step 5, progress reaches 85. At 85 the step
     * becomes 2, giving 87 up to 93. At 93 it becomes 1, giving 94 to 97. At 97 it becomes 0, and
     * progress stays at 97 for any remaining rows.
     */
    private int getProgressValue()
    {
      if(currentProgress + increaseSize * 4 > 100)
        increaseSize = increaseSize / 2;
      return increaseSize;
    }

    /**
     * Read by startImport after startAndWait. True after any row error or warning, any problem the
     * handler saw, or a failed execution.
     */
    public boolean isErrorOccurred()
    {
      return errorOccurred;
    }
  }

}
