/*
 * Adds Import and Export items to the editor's Edit menu and moves data between sheets and the
 * currently loaded XBRL instance, writing one CSV file per chosen part on export. Model events
 * keep the instance and editor view fields current, and both wizards and the import task read them
 * from there. An import hands the wizard's sheets and options to an ImportTask, which turns
 * context and unit rows and the footnote sheet into commands, and gives the value importer the
 * same ImportCommandHandlerImpl, which gathers all of them into one sequence command that the
 * parent editor executes at the end. Row and execution errors are posted to the task list function
 * on the event dispatch thread, and the caller shows one error dialog when the task reports any.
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
 * ファイルからデータをインポート、エクスポートするEditorCore。
 */
public class ImportEditorCore extends AbstractEditorPane implements ModelEventListener {

    /**
     * EditorView
     */
    private EditorView editorView;

    /**
     * EditorId
     */
    public static final String ID = "inscrt.core.import";

    /**
     * 対象のインスタンス
     */
    private Instance instance;

    /**
     * インポートウィザード
     */
    private ImportWizardDialog importWizard;

    /**
     * エクスポートウィザード
     */
    private ExportWizardDialog exportWizard;

    /**
     * DefaultMenuProvider
     */
    private DefaultMenuProvider menuProvider;

    /**
     * {@inheritDoc}
     */
    public void clean() {
        // Only the instance and view references are dropped; the wizards and menu provider stay,
        // so a later import compares the old wizard's instance against null and builds a new
        // import wizard.
        editorView = null;
        instance = null;
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    public EditorCore newInstance() {
        // The new core starts with all fields null and gets no listener or menus until its own
        // init() runs.
        return new ImportEditorCore();
    }

    /**
     * {@inheritDoc}
     */
    public void repaint() {
        // 何もしない
    }

    /**
     * {@inheritDoc}
     */
    public void init() {
        setDisplayName("Import/Export");

        Editor parent = getParent();
        // This registration is what fills instance and editorView; until INSTANCE_LOADED and
        // EDITORVIEW_CHANGED arrive, the wizards and exporters receive null.
        parent.getModelEventManager().addModelEventListener(this);

        // MenuItemの登録

        // 編集部分
        menuProvider = new DefaultMenuProvider();
        // 編集メニュー
        EditMenuInfo editMenu = new EditMenuInfo();
        // Both items go under one Edit menu held by this core's own provider, which is added to
        // the parent's menu manager only after both executors are attached.
        menuProvider.addMenu(editMenu);
        // インポート
        ImportMenuItemInfo newContext = new ImportMenuItemInfo();
        editMenu.addChild(newContext);
        // Executor
        newContext.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo item) {
                // startImport blocks until the wizard closes and the import task has finished.
                startImport();
            }
        });
        // エクスポート
        ExportMenuItemInfo newUnit = new ExportMenuItemInfo();
        editMenu.addChild(newUnit);
        // Executor
        newUnit.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo item) {
                startExport();
            }
        });

        parent.getMenuManager().addMenuProvider(menuProvider);
    }

    /**
     * インポート処理を実行。
     */
    protected void startImport() {
        // インポートウィザードの表示
        if ((importWizard != null) && (importWizard.getInstance() == instance)) {
            // 表示の更新
            importWizard.selectPage(0);
        } else {
            // 新規作成
            importWizard = new ImportWizardDialog((Frame) getRootWindow(), instance);
        }
        // The old wizard is reused, reset to its first page, only while it was built for the same
        // instance object (compared by reference); any other instance gets a new dialog. The cast
        // requires the root window to be a Frame.
        importWizard.pack();

        SwingUtils.centeringComponent(importWizard);
        importWizard.show();

        // Results are read after show() returns and the dialog is disposed, so isFinished and the
        // sheet getters must still answer from the disposed dialog.
        importWizard.dispose();

        // インポート処理の実行
        if (importWizard.isFinished()) {
            // 結果出力
            // ステータスバーの再表示のため
            Thread.yield();

            // The relayout and repaint are requested before startAndWait blocks this thread; root
            // windows other than JFrame are left alone.
            if (getRootWindow() instanceof JFrame) {
                ((JFrame) getRootWindow()).getContentPane().invalidate();
                ((JFrame) getRootWindow()).getContentPane().validate();
                ((JFrame) getRootWindow()).getContentPane().repaint();
            }
            // Clearing first makes the task list show only this run's errors; when the function is
            // absent, row errors are dropped and only the summary dialog remains.
            InstanceCreatorTaskListFunction taskListFunction = (InstanceCreatorTaskListFunction) getParent()
                    .getFunctionManager().findFunction(InstanceCreatorTaskListFunction.TYPE);
            if (taskListFunction != null) {
                taskListFunction.clear();
            }
            // 結果の出力を行う

            try {
                // コンテキストインポート情報
                LabeledColumnSheet contextSheet = importWizard.getContextSheet();
                // Any of these may be null; ImportTask skips each part whose sheet is null, and
                // values also need their position info.
                ContextImportOption contextOp = importWizard.getContextImportOption();
                // 単位インポート情報
                LabeledColumnSheet unitSheet = importWizard.getUnitSheet();
                UnitImportOption unitOp = importWizard.getUnitImportOption();
                // 値インポート情報
                ImportPositionInfo valuePositionInfo = importWizard.getValueImportPositionInfo();
                Sheet valueSheet = importWizard.getValueSheet();
                ValueImportOption valueOp = importWizard.getValueImportOption();
                // 脚注インポート情報
                LabeledColumnSheet footnoteSheet = importWizard.getFootnoteSheet();
                FootnoteImportOption footnoteOp = importWizard.getFootnoteImportOption();

                // The task list function is passed on so the task and its command handler can add
                // per-row errors to it.
                ImportTask t = new ImportTask(taskListFunction, valueSheet, valuePositionInfo, valueOp,
                        contextSheet, contextOp, unitSheet, unitOp, footnoteSheet, footnoteOp);

                attachHandlers(t);

                // Returns once performTask ends; errors the task posted with invokeLater may still
                // be waiting on the event queue at this point.
                t.startAndWait();

                // hasErrors covers row errors, the context period-type warning, errors merged from
                // the command handler and execution failures; one generic message is shown and the
                // task panel is selected so the details can be read.
                if (t.hasErrors()) {
                    MessageDialog.showMessageDialog(getRootWindow(), MessageCreator
                            .createMessage("inscrt.errImportError"), JOptionPane.ERROR_MESSAGE);
                    // タスクパネル表示
                    if (taskListFunction instanceof EditorPane) {
                        ((EditorPane) taskListFunction).setSelected(true);
                    }
                }
            } catch (Exception e) {
                // インポートで例外発生
                MessageDialog.showMessageDialog(getRootWindow(), MessageCreator
                        .createMessage("inscrt.errImportError"), JOptionPane.ERROR_MESSAGE);
                // タスクパネル表示
                if (taskListFunction instanceof EditorPane) {
                    ((EditorPane) taskListFunction).setSelected(true);
                }
            }
        }

        // 構造変更イベント発行
        TupleModel tupleModel = new TupleModel();
        // Sent on every call, even after a cancelled wizard, with a new empty TupleModel so
        // listeners learn the tuple structure may have changed.
        getParent().getModelEventManager().dispatchModelEvent(this, tupleModel,
                TupleModel.TUPLE_STRUCTURE_CHANGED);
    }

    /**
     * タスクにハンドラを追加します。
     *
     * @param t タスク
     */
    private void attachHandlers(Task t) {
        // コンソールFunctionにタスクを登録
        ConsoleTaskHandler cth = new ConsoleTaskHandler();
        // The console handler is installed before the task is handed to the console and task list
        // functions; the status handler is replaced afterwards, so only logging keeps going to the
        // console handler.
        t.setStatusHandler(cth);
        t.setLogHandler(cth);
        ConsoleFunction consoleFunction = (ConsoleFunction) getParent().getFunctionManager()
                .findFunction(ConsoleFunction.TYPE);
        // Each function is optional and is skipped when the function manager has none of that
        // type.
        if (consoleFunction != null) {
            consoleFunction.setTask(t);
        }

        TaskListFunction taskListFunction = (TaskListFunction) getParent().getFunctionManager()
                .findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null) {
            taskListFunction.setTask(t);
        }

        // Installed last, so progress values set in performTask go to this handler rather than the
        // console handler.
        t.setStatusHandler(new DefaultTaskStatusHandler());
    }

    /**
     * エクスポート処理を実行。
     */
    protected void startExport() {
        // エクスポートウィザードの表示
        if (exportWizard == null) {
            // 新規作成
            exportWizard = new ExportWizardDialog((Frame) getRootWindow());
        }
        // Unlike the import wizard, this dialog is created once and reused for every later export
        // whatever instance is loaded; the cast requires a Frame root window.
        exportWizard.pack();

        SwingUtils.centeringComponent(exportWizard);
        exportWizard.show();

        exportWizard.dispose();

        // エクスポート処理を実行
        if (exportWizard.isFinished()) {
            // Each name is null when that part was not chosen; each non-null part is exported on
            // its own, so one failed write does not stop the others.
            String valueFile = exportWizard.getValueFile();
            String contextFile = exportWizard.getContextFile();
            String unitFile = exportWizard.getUnitFile();
            String footnoteFile = exportWizard.getFootnoteFile();
            // Becomes true as soon as any one file is written, so the completion message appears
            // even if other files failed.
            boolean isOutput = false;

            if (valueFile != null) {
                // Only the value exporter needs the editor view, which comes from the last
                // EDITORVIEW_CHANGED event and is null before one arrives.
                Sheet sheet = new ValueExporter(instance, editorView).export();
                try {
                    // An IOException from opening the file or writing the sheet is shown with its
                    // own message and leaves isOutput as it was.
                    SheetWriter.writeCSV(sheet, new FileWriter(valueFile));
                    isOutput = true;
                } catch (IOException ex) {
                    MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }

            if (contextFile != null) {
                Sheet sheet = new ContextExporter(instance).export();
                try {
                    SheetWriter.writeCSV(sheet, new FileWriter(contextFile));
                    isOutput = true;
                } catch (IOException ex) {
                    MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }

            if (unitFile != null) {
                Sheet sheet = new UnitExporter(instance).export();
                try {
                    SheetWriter.writeCSV(sheet, new FileWriter(unitFile));
                    isOutput = true;
                } catch (IOException ex) {
                    MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }

            if (footnoteFile != null) {
                Sheet sheet = new FootnoteExporter(instance).export();
                try {
                    SheetWriter.writeCSV(sheet, new FileWriter(footnoteFile));
                    isOutput = true;
                } catch (IOException ex) {
                    MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }

            // 結果出力
            if (isOutput) {
                // Skipped when nothing was chosen or every write failed.
                MessageDialog.showMessageDialog(getRootWindow(), MessageCreator
                        .createMessage("inscrt.msgExportCompleted"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // The two checks are independent, so an event type supporting both updates both fields;
        // the model must then be castable to each type.
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            instance = ((InstanceModel) model).getInstance();
        }
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            editorView = ((EditorViewModel) model).getEditorView();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Component getComponent() {
        // No component of its own: the core works only through its menu items and dialogs.
        return null;
    }

    /**
     * インスタンスドキュメントインポートのためのImportCommandHandlerクラス
     */
    private class ImportCommandHandlerImpl implements ImportCommandHandler {

        /**
         * エラーの発生の有無。
         */
        private boolean errorOccurred;

        /**
         * エラーの件数。
         */
        private int errorCount = 0;

        /**
         * タスクファンクション
         */
        private InstanceCreatorTaskListFunction taskFunction;

        /**
         * コマンドシーケンス
         */
        DefaultSequenceCommand sequenceCommand = new ImportSequenceCommand(
                ImportEditorCore.this, MessageCreator.createMessage("inscrt.menuImport"));

        /**
         * イベントの発行。
         *
         * @param source イベントの発行元。
         * @param command 発行されたイベント。
         */
        public void commandPublished(Object source, Command command) {
            // シーケンスコマンドに追加する
            sequenceCommand.addCommand(command);
        }

        /**
         * コンストラクタ。
         *
         * @param taskFunction タスクファンクション
         */
        ImportCommandHandlerImpl(InstanceCreatorTaskListFunction taskFunction) {
            // Collects every command published during one import into the single
            // ImportSequenceCommand created with this handler, and counts errors; each ImportTask
            // builds its own handler, so each run starts with an empty sequence and a zero count.
            this.taskFunction = taskFunction;
        }

        /**
         * {@inheritDoc}
         */
        public void exceptionOccurred(Exception error, int row, int column) {
            // Errors and warnings share one path and both set errorOccurred; only the level given
            // to ClassifiedError differs.
            exceptionOccurredInternal(error, ClassifiedError.LEVEL_ERROR, row, column);
        }

        /**
         * {@inheritDoc}
         */
        public void warningOccurred(Exception error, int row, int column) {
            exceptionOccurredInternal(error, ClassifiedError.LEVEL_WARNING, row, column);
        }

        /**
         * エラーの内部処理。
         *
         * @param e 例外。
         * @param level エラーレベル。
         * @param row エラーが発生した行。
         * @param column エラーが発生した列。
         */
        public void exceptionOccurredInternal(Exception e, ErrorLevel level,
                final int row, final int column) {
            // Set before the limit check, so errors past the limit still mark the import as failed
            // even though they are not listed.
            errorOccurred = true;

            // エラーの件数の確認
            errorCount++;
            // errorCount is increased before the test, so errors 1 to 100 are listed and later
            // ones only counted; for example 150 errors give 100 entries.
            if (errorCount > 100) {
                // エラーリミットに達した場合は処理を戻す
                return;
            }

            // Without a task list function nothing is listed, but the flag and count above are
            // still updated.
            if (taskFunction == null) {
                return;
            }

            // Final copies let the anonymous Runnable capture the parameter values, as the
            // language requires.
            final ErrorLevel levelCopy = level;
            final Exception ex = e;

            // エラー出力
            if (SwingUtilities.isEventDispatchThread()) {
                // イベントスレッドから実行されている場合はそのまま処理する。
                taskFunction.addError(new ClassifiedError(levelCopy, ex));
            } else {
                // 違う場合はイベントスレッドで処理する。
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // Calls from outside the event thread are posted to it, so these entries
                        // can appear after the task has already returned.
                        taskFunction.addError(new ClassifiedError(levelCopy, ex));
                    }
                });
            }
        }

        /**
         * シーケンスコマンドの取得。
         *
         * @return シーケンスコマンド。
         */
        public SequenceCommand getSequenceCommand() {
            // Returns the handler's own sequence, so commands published later still go into the
            // same object.
            return sequenceCommand;
        }

        /**
         * エラーの発生有無を取得。
         *
         * @return エラー発生なら true;そうじゃなければ false。
         */
        public boolean isErrorOccurred() {
            // True once any error or warning arrived, including those past the 100-entry limit.
            return errorOccurred;
        }

    }

    /**
     * インポートを実行するImportTaskクラス
     */
    private class ImportTask extends Task {


        /**
         * エラー発生有無。
         */
        private boolean hasError;

        /**
         * タスクFunction。
         */
        InstanceCreatorTaskListFunction taskFunction;

        /**
         * CommandHandler。
         */
        ImportCommandHandlerImpl commandHandler;

        /**
         * 値シート。
         */
        Sheet valueSheet;

        /**
         * 値インポート位置情報。
         */
        ImportPositionInfo valuePositionInfo;

        /**
         * 値インポートオプション。
         */
        ValueImportOption valueOption;

        /**
         * コンテキストシート。
         */
        LabeledColumnSheet contextSheet;

        /**
         * コンテキストインポートオプション。
         */
        ContextImportOption contextOption;

        /**
         * 単位シート。
         */
        LabeledColumnSheet unitSheet;

        /**
         * 単位インポートオプション。
         */
        UnitImportOption unitOption;

        /**
         * 脚注シート。
         */
        LabeledColumnSheet footnoteSheet;

        /**
         * インポートオプション。
         */
        FootnoteImportOption footnoteOption;

        /**
         * 進捗状態。
         */
        int progress = 0;

        /**
         * 進捗状態をインクリメントするステップ。
         */
        int progressStep = 5;

        /**
         * コンストラクタ。
         *
         * @param taskFunction タスクFunction。
         * @param valueSheet 値シート。
         * @param valuePositionInfo 値インポート位置情報。
         * @param valueOption 値インポートオプション。
         * @param contextSheet コンテキストシート。
         * @param contextOption コンテキストインポートオプション。
         * @param unitSheet 単位シート。
         * @param unitOption 単位インポートオプション。
         * @param footnoteSheet 脚注シート。
         * @param footnoteOption インポートオプション。
         */
        public ImportTask(
                InstanceCreatorTaskListFunction taskFunction,
                Sheet valueSheet,
                ImportPositionInfo valuePositionInfo,
                ValueImportOption valueOption,
                LabeledColumnSheet contextSheet,
                ContextImportOption contextOption,
                LabeledColumnSheet unitSheet,
                UnitImportOption unitOption,
                LabeledColumnSheet footnoteSheet,
                FootnoteImportOption footnoteOption) {

            // The handler shares this task's task list function but keeps its own sequence and
            // error count.
            commandHandler = new ImportCommandHandlerImpl(taskFunction);

            this.taskFunction = taskFunction;
            this.valueSheet = valueSheet;
            this.valuePositionInfo = valuePositionInfo;
            this.valueOption = valueOption;
            this.contextSheet = contextSheet;
            this.contextOption = contextOption;
            this.unitSheet = unitSheet;
            this.unitOption = unitOption;
            this.footnoteSheet = footnoteSheet;
            this.footnoteOption = footnoteOption;
        }

        /**
         * {@inheritDoc}
         */
        protected void performTask() throws TaskCanceledException {
            getLogHandler();
            // Progress goes to whatever status handler attachHandlers left installed; a null
            // handler is tolerated below.
            TaskStatusHandler statusHandler = getStatusHandler();
            getErrorHandler();

            // Reset on every run; the context and unit loops share this progress, while value and
            // footnote import do not advance it here.
            progress = 0;
            progressStep = 5;

            // 同時に含まれるIDの変換状況を把握するため
            Set idSet = new HashSet();

            // idSet holds each ID generated in this run: queued commands are not executed yet, so
            // getContextById and getUnitById cannot see them, and createNonConflictId is given the
            // set to avoid handing out the same new ID twice. Contexts and units share it.
            if (contextSheet != null) {

                // The importer reads against the current instance; each nextContext call yields
                // one Context or throws ImportException.
                ContextImporter importer = new ContextImporter(getInstance2(ImportEditorCore.this), contextSheet);

                while (importer.hasNext()) {
                    // Progress moves before the row is read, so failing rows still count toward
                    // it.
                    progress += nextProgressStep();
                    if (statusHandler != null) {
                        statusHandler.setProgressValue(progress);
                    }

                    try {
                        Context context = importer.nextContext();

                        // IDの重複をチェックする
                        Context conflictContext = XWandUtils.getContextById(getInstance2(ImportEditorCore.this), context.getId());
                        // Conflicts are checked only against contexts already in the instance, not
                        // against earlier rows of this sheet.
                        if (conflictContext != null) {
                            // 同じIDのコンテキストが存在する場合はコンテキストの期間タイプが相違している場合
                            if (conflictContext.getPeriod().getPeriodType() != context.getPeriod().getPeriodType()
                                    && contextOption.getConflictIdMode() == 0) {
                                // 期間タイプが相違している、かつ「すべて置換」モードの場合
                                hasError = true;
                                // エラーを報告
                                final String id = context.getId();
                                // In replace mode the code does not edit an existing context into
                                // another period type; the row is reported as a warning and added
                                // under a new ID instead, and hasError is still set, so the user
                                // gets the import error dialog.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        // id was read before setId below, so the message names the
                                        // original ID.
                                        String[] messageArgs = new String[1];
                                        messageArgs[0] = id;
                                        reportError(new ImportException(
                                                        MessageCreator.createMessage("inscrt.warnCannotOverrideContext", messageArgs),-1,-1),
                                                ClassifiedError.LEVEL_WARNING);
                                    }
                                });
                                // 非重複IDを含めて新規作成に変更する
                                // 重複するIDを非重複IDに変更する
                                String nonConflictId = XWandUtils.createNonConflictId(
                                        getInstance2(ImportEditorCore.this), context.getId(), idSet);
                                // Recording the new ID before queueing keeps later rows of either
                                // sheet from receiving it again.
                                idSet.add(nonConflictId);
                                context.setId(nonConflictId);

                                NewContextCommand command = new NewContextCommand(
                                        this, getInstance2(ImportEditorCore.this), context);
                                commandHandler.commandPublished(this, command);
                            } else {
                                // 重複IDのコンテキストを設定する場合
                                if (contextOption.getConflictIdMode() == 0) {
                                    // すべて置換の場合は
                                    // 重複IDコンテキストを編集する
                                    EditContextCommand command = new EditContextCommand(
                                            this, conflictContext, context);
                                    // With matching period types, replace mode edits the existing
                                    // context in place using the imported one.
                                    commandHandler.commandPublished(this, command);
                                } else if (contextOption.getConflictIdMode() == 2) {
                                    // 重複IDを非重複IDに変更する
                                    String nonConflictId = XWandUtils.createNonConflictId(
                                            getInstance2(ImportEditorCore.this), context.getId(), idSet);
                                    // Mode 2 keeps both by adding the imported context under a new
                                    // ID; any other mode value queues no command, so the row is
                                    // skipped silently, also when period types differ.
                                    idSet.add(nonConflictId);
                                    context.setId(nonConflictId);
                                    NewContextCommand command = new NewContextCommand(
                                            this, getInstance2(ImportEditorCore.this), context);
                                    commandHandler.commandPublished(this, command);
                                }
                            }
                        } else {
                            // 新規コンテキストの場合
                            NewContextCommand command = new NewContextCommand(this,
                                    getInstance2(ImportEditorCore.this), context);
                            // IDs not found in the instance are added unchanged.
                            commandHandler.commandPublished(this, command);
                        }
                    } catch (final ImportException e) {
                        // A failing row marks the task failed, is reported later on the event
                        // thread, and the loop goes on with the next hasNext check.
                        hasError = true;
                        // エラーを報告
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                reportError(e, ClassifiedError.LEVEL_ERROR);
                            }
                        });

                    }
                }
            }

            // 単位のインポート
            if (unitSheet != null) {

                // Units follow the context rules without the period-type check: mode 0 edits the
                // existing unit, mode 2 adds it under a new ID, and any other mode skips the row.
                UnitImporter importer = new UnitImporter(getInstance2(ImportEditorCore.this), unitSheet);

                while (importer.hasNext()) {
                    progress += nextProgressStep();
                    if (statusHandler != null) {
                        statusHandler.setProgressValue(progress);
                    }

                    try {
                        Unit unit = importer.nextUnit();

                        // IDの重複をチェックする
                        Unit conflictUnit = XWandUtils.getUnitById(getInstance2(ImportEditorCore.this), unit.getId());
                        if (conflictUnit != null) {
                            // 重複IDの単位を設定する場合
                            if (unitOption.getConflictIdMode() == 0) {
                                // すべて置換の場合は
                                // 重複ID単位を編集する
                                EditUnitCommand command = new EditUnitCommand(
                                        this, conflictUnit, unit);
                                commandHandler.commandPublished(this, command);
                            } else if (unitOption.getConflictIdMode() == 2) {
                                // 重複IDを非重複IDに変更する
                                String nonConflictId = XWandUtils.createNonConflictId(
                                		getInstance2(ImportEditorCore.this), unit.getId(), idSet);
                                // The same idSet as for contexts keeps generated IDs unique across
                                // both kinds within this run.
                                idSet.add(nonConflictId);
                                unit.setId(nonConflictId);
                                NewUnitCommand command = new NewUnitCommand(
                                        this, getInstance2(ImportEditorCore.this), unit);
                                commandHandler.commandPublished(this, command);
                            }
                        } else {
                            // 新規単位の場合
                            NewUnitCommand command = new NewUnitCommand(this,
                                    getInstance2(ImportEditorCore.this), unit);
                            commandHandler.commandPublished(this, command);
                        }
                    } catch (final ImportException e) {
                        // Same handling as for contexts: flag, report on the event thread,
                        // continue.
                        hasError = true;
                        // エラーを報告
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                reportError(e, ClassifiedError.LEVEL_ERROR);
                            }
                        });

                    }
                }
            }

            // Values need both the sheet and its position info; ValueImporter receives
            // commandHandler, so commands and errors it passes there join the same sequence and
            // error count.
            if (valueSheet != null && valuePositionInfo != null) {
                ValueImporter valueImporter = new ValueImporter(
                        ImportEditorCore.getInstance2(ImportEditorCore.this),
                        valueSheet, valuePositionInfo, valueOption, commandHandler);

                valueImporter.startImport();
            }

            // The whole footnote sheet becomes one command published last, so its rows are
            // processed only when the sequence executes, after everything queued before it.
            if (footnoteSheet != null) {
                // 脚注のインポートコマンドの発行
                ImportFootnoteCommand command = new ImportFootnoteCommand(this, getInstance2(ImportEditorCore.this), footnoteSheet, footnoteOption);
                commandHandler.commandPublished(this, command);
            }

            try {
                // コマンドの実行
                SequenceCommand command = commandHandler.getSequenceCommand();
                // コマンドがない場合は何もしない。
                if(command.getCommandCount() == 0) {
                    hasError |= commandHandler.isErrorOccurred();
                    // Returning here skips executeCommand, so an import whose rows all failed or
                    // were skipped leaves the instance untouched.
                    return;
                }
                // All queued commands run as one sequence through the parent editor, in the order
                // they were published.
                ImportEditorCore.this.getParent().executeCommand(command);
                // Errors reported through commandHandler during the value import are merged in
                // here after execution returns normally, or above when no command was queued.
                hasError |= commandHandler.isErrorOccurred();

            } catch (final ListCommandExecutionException e) {
                // A list failure carries one exception per failing command; each is reported on
                // the event thread with its own level, and the import counts as failed.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // 例外の取得
                        Iterator exceptions = e.getExceptions();
                        while (exceptions.hasNext()) {
                            CommandExecutionException exception = (CommandExecutionException) exceptions
                                    .next();

                            reportExecutionError(exception);
                        }
                    }
                });
                hasError = true;
            } catch (final Exception e) {
                // Any other failure is reported as one error entry.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        reportError(e, ClassifiedError.LEVEL_ERROR);
                    }
                });
                hasError = true;
            }
        }


        /**
         * エラーを追加。
         *
         * @param e 例外。
         * @param errorLevel エラーレベル。
         */
        private void reportError(Exception e, ErrorLevel errorLevel) {
            // Entries are dropped when no task list function was found; callers set hasError
            // themselves, so the summary dialog still appears.
            if (taskFunction != null) {
                taskFunction.addError(new ClassifiedError(errorLevel, e));
            }
        }

        /**
         * エラーレポート。
         *
         * @param exception 例外。
         */
        private void reportExecutionError(CommandExecutionException exception) {
            // Execution error level 2 is listed as a warning; every other level is listed as an
            // error.
            ErrorLevel level = ClassifiedError.LEVEL_ERROR;
            if (exception.getErrorLevel() == 2) {
                level = ClassifiedError.LEVEL_WARNING;
            }

            // エラーを報告
            reportError(exception, level);

        }

        /**
         * 進捗が100を超えないようにステップを縮めて返す。
         *
         * @return 次の進捗ステップ。
         */
        private int nextProgressStep() {
            // From 0 with step 5, progress goes 5, 10 up to 85; at 85 the test 85+20>100 halves
            // the step to 2 (87 up to 93), then to 1 (94 up to 97), and at 97 integer halving
            // makes the step 0, so progress stays at 97 and never passes 100.
            if (progress + progressStep * 4 > 100) {
                progressStep /= 2;
            }
            return progressStep;
        }

        /**
         * エラー発生の有無を取得。
         *
         * @return エラー発生なら true;そうじゃなければ false。
         */
        public boolean hasErrors() {
            // Meaningful only after the task has run; startImport reads it after startAndWait.
            return hasError;
        }
    }

    /**
     * Reads the field on every call, so each call returns the instance as it is at that moment,
     * null before INSTANCE_LOADED or after clean().
     */
    static Instance getInstance2(ImportEditorCore instancecreatorg) {
        return instancecreatorg.instance;
    }

}
