/*
 * Serves as the base for tasks that edit files as described by a FileModel. The constructor
 * creates one parser and one copying transformer that the task reuses for every file. performTask
 * logs the start and derives a date and time backup subdirectory from the model's execution time,
 * then hands over to performTask_sub. The model stores that time once it is set, so later tasks on
 * the same model use the same directory. Subclasses make edits reversible with backup, rollBack,
 * tryUndo and the undo-file registry kept in the model, and they normalize URIs through a per-task
 * cache.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIStringCache;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.XMLParseException;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * {@link com.belnonex.xml.xbrl.xwexplorer.model.FileModel モデル}に基づいて
 * ファイルを更新するタスクの概略外部仕様を定義する抽象クラス。
 *
 * <p><strong>サブクラス化対象</strong>
 */
abstract public class ChangeTaskBase
        extends Task {

    /** 文書解析用 <code>DocumentBuilder</code> */
    protected final DocumentBuilder m_parser;

    /** 文書書き出し用 <code>Transformer</code> */
    protected final Transformer m_transformer;

    /** ファイルモデル */
    private final FileModel m_model;

    /** バックアップパス */
    private final String m_backupPath;

    /** バックアップ保存ユニークサブディレクトリパス */
    private String m_sub;

    /** この実行でアンドゥするかどうかを表すフラグ */
    private boolean m_undo;

    /**
     * Each task has its own cache, so URI strings normalized during one run are reused within that
     * run only.
     */
    private URIStringCache m_uriStringCache = new URIStringCache();

    static {
        // カレントのメッセージ・リソースを追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 内部状態を初期化します。
     *
     * @param model ファイルモデル
     * @param backupPath バックアップパス,
     * null の場合はバックアップなし
     * @param undo この実行でアンドゥするかどうかを表すフラグ
     */
    public ChangeTaskBase(FileModel model, String backupPath, boolean undo) {
        m_model = model;
        m_backupPath = backupPath;
        m_undo = undo;

        m_parser = XMLUtils.createDocumentBuilder();
        m_transformer = XMLUtils.createCopyTransformer();

        // getTaskName can be overridden and runs during construction, before the subclass
        // constructor body. The overrides shown only build a message and read no fields.
        setName(getTaskName());
    }

    protected String getTaskName() {
        return MessageCreator.createMessage("xwexplorer.msg.editingFiles");
    }

    protected String getStartingMessage() {
        return MessageCreator.createMessage("xwexplorer.msg.editingFiles");
    }

    protected String getEndingMessage(long timeTaken) {
        return MessageCreator.createMessage(
                "xwexplorer.msg.editingFilesComp",
                new Object[] {new Long(timeTaken)});
    }

    /**
     * 出力設定を設定します。
     *
     * @param setting 出力設定
     */
    public final void setOutputSetting(OutputSetting setting) {
        // Changes the shared transformer, so it affects only files written after the call; to
        // cover a whole run, it must be called before performTask.
        XWandUtils.applyTransformerOutputSetting(m_transformer, setting);
    }

    /**
     * ファイルモデルに従って、
     * {@link #performTask_sub() ファイル更新}が実行されます。
     *
     * @throws Exception ファイルの入出力に失敗した場合
     */
    final protected void performTask() throws Exception {
        // 開始
        getLogHandler().log(0, getStartingMessage());
        getStatusHandler().setCurrentStatus(getStartingMessage());

        long start = System.currentTimeMillis();

        // 不定の設定
        getStatusHandler().setIndeterminate(true);

        // Without a backup path m_sub stays null, so getBackupPath returns null and no backups are
        // made.
        if (m_backupPath != null) {
            Long execCal = m_model.getExecTime();

            // The first run stores the current time in the model. A later run on the same model
            // reuses it and writes backups into the same subdirectory.
            if (execCal == null) {
                Calendar calendar = new GregorianCalendar();

                execCal = new Long(calendar.getTimeInMillis());

                m_model.setExecTime(execCal);
            }

            // The subdirectory is the date string, a file separator, then the time string, both
            // taken from execCal.
            m_sub = new StringBuffer().append(XWandExplorerUtils.getDateString(
                        execCal)).append(File.separator).append(
                        XWandExplorerUtils.getTimeString(execCal)).toString();
        }

        // サブクラスの処理
        performTask_sub();

        // 終了
        long timeTaken = System.currentTimeMillis() - start;

        // timeTaken is elapsed wall-clock milliseconds and is logged only if performTask_sub
        // returns normally.
        getLogHandler().log(0, getEndingMessage(timeTaken));
    }

    abstract protected void performTask_sub()
            throws Exception;

    /**
     * ファイルモデルからアンドゥ用ファイルを取得します。
     *
     * @param sysId ファイルの URI 文字列
     *
     * @return アンドゥ用ファイル, 無ければ null
     */
    protected File getUndoFile(String sysId) {
        return (sysId != null) ? m_model.getUndoFile(sysId) : null;
    }

    /**
     * ファイルモデルにアンドゥ用ファイルを追加します。
     *
     * @param sysId ファイルの URI 文字列
     * @param file アンドゥ用ファイル
     */
    protected void addUndoFile(String sysId, File file) {
        if ((sysId != null) && (file != null)) {
            m_model.addUndoFile(sysId, file);
        }
    }

    /**
     * ファイルモデルからアンドゥ用ファイルを削除します。
     *
     * @param sysId ファイルの URI 文字列
     *
     * @return 取り除かれたアンドゥ用ファイル, 無ければ null
     */
    protected File removeUndoFile(String sysId) {
        return (sysId != null) ? m_model.removeUndoFile(sysId) : null;
    }

    /**
     * Replaces the current file with its undo copy only when both exist. The registration is then
     * removed so the copy cannot be applied twice. A false return tells the caller to edit the
     * file normally.
     */
    private final boolean undo(File undo, String sysId) throws IOException {
        // ファイルを削除して置き換える
        // URI 文字列をファイルパスに変換
        File orig = new File(URIUtils.getUnescapedSystemId(sysId));

        // 両ファイルが存在する場合のみ
        if (undo.exists() && orig.exists()) {
            // ファイルを変更することを警告
            reportWarning_MSG_FILE_MODIFIED(orig.getAbsolutePath());

            // 破壊的に実行される
            XWandExplorerUtils.delete(orig);
            XWandExplorerUtils.move(undo, orig);

            // アンドゥ対象ではなくなる
            removeUndoFile(sysId);

            return true;
        }

        return false;
    }

    /**
     * ファイルを undo することを試みます。
     *
     * @param sysId ファイルの URI 文字列
     */
    protected final boolean tryUndo(String sysId)
            throws IOException {
        // アンドゥ処理
        if (isUndo()) {
            // ファイルモデルからアンドゥ用ファイルを取得
            File undo = getUndoFile(sysId);

            if (undo != null) {
                // Outside undo mode, or with no registered undo file, the result is false and the
                // subclass edits the file instead.
                return undo(undo, sysId);
            }
        }

        return false;
    }

    /**
     * バックアップを作成します。
     *
     * @param filePath ファイル・パス文字列
     *
     * @return バックアップ・ファイルの抽象表現
     *
     * @throws IOException 入出力に失敗した場合
     */
    protected final File backup(String filePath)
            throws IOException {
        File backup = null;

        if (filePath != null) {
            String bkPath = getBackupPath();

            // getBackupPath is null until performTask has set the subdirectory, or when no backup
            // path was given. In both cases no backup is made and null is returned.
            if (bkPath != null) {
                backup = XWandExplorerUtils.backupFile(
                        filePath, bkPath, false);
            }
        }

        return backup;
    }

    /**
     * バックアップから修正前に戻します。
     *
     * @param backup バックアップ・ファイルの抽象表現
     * @param filePath ファイル・パス文字列
     *
     * @throws IOException 入出力に失敗した場合
     */
    protected final void rollBack(File backup, String filePath)
            throws IOException {
        // With no backup there is nothing to restore, and the file stays as the failed write left
        // it.
        if ((backup != null) && (filePath != null)) {
            // ファイルを削除して置き換え
            File retry = new File(filePath);

            XWandExplorerUtils.delete(retry);
            XWandExplorerUtils.move(backup, retry);
        }
    }

    protected final void reportWarning_MSG_FILE_MODIFIED(
            String filePath) {
        String message = MessageCreator.createMessage(
                "xwexplorer.msg.fileModified",
                new Object[] {filePath});

        // The message is logged at level 1 and also passed to the error handler as a warning
        // carrying the file's escaped absolute URI.
        getLogHandler().log(1, message);

        // エラー・ハンドラに渡す
        getErrorHandler().error(
                new ClassifiedError(ClassifiedError.LEVEL_WARNING,
                new FileModifiedException(
                message, XWandExplorerUtils.toEscapedAbsoluteURIString(
                filePath))));
    }

    protected final void reportError(String sysId, Exception ex) {
        String messageXWand = ex.getMessage();

        // The ID is normalized so that reports use the same escaped absolute form as the rest of
        // the task.
        sysId = toEscapedAbsoluteURIString(sysId);

        getLogHandler().log(2, messageXWand);

        getErrorHandler().error(
                new ClassifiedError(ClassifiedError.LEVEL_ERROR,
                        new XMLParseException(messageXWand, sysId)));
    }

    protected String toEscapedAbsoluteURIString(String relativeSysId) {
        return m_uriStringCache.toEscapedAbsoluteURIString(relativeSysId);
    }

    protected String toEscapedAbsoluteURIString(
            String baseSysId, String relativeSysId) {
        return m_uriStringCache.toEscapedAbsoluteURIString(
                baseSysId, relativeSysId);
    }

    protected String toEscapedRelativeURIString(
            String baseSysId, String sysId) {
        return m_uriStringCache.toEscapedRelativeURIString(baseSysId, sysId);
    }

    /**
     * このタスクが実行時なら true, アンドゥ時なら false を返します。
     *
     * @return このタスクが実行時なら true, アンドゥ時なら false
     */
    protected final boolean isExec() {
        return !m_undo;
    }

    /**
     * このタスクがアンドゥ時なら true, 実行時なら false を返します。
     *
     * @return このタスクがアンドゥ時なら true, 実行時なら false
     */
    protected final boolean isUndo() {
        return m_undo;
    }

    /**
     * バックアップ保存先のパスを返します。
     *
     * @return バックアップパスまたはサブディレクトリが未設定なら null,
     * それ以外はバックアップ保存先パス
     */
    protected final String getBackupPath() {
        // Both parts are needed: a backup path "B" and subdirectory "S" give "B", a separator,
        // then "S".
        return ((m_backupPath != null) && (m_sub != null)) ?
                (new StringBuffer().append(m_backupPath).append(
                        File.separator).append(m_sub)).toString() : null;
    }
}
