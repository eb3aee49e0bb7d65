/*
 * Validates one or more versioning reports on a worker thread and reports the result in a dialog.
 * The thread locks the operator's editor for the whole run, so other threads that lock the same
 * editor object wait until it finishes. It builds a ValidateVersioningReportTask, attaches the
 * operator's handlers, and blocks in startAndWait. Only after that does it post a result or error
 * message to the Swing event thread, because dialogs must not be opened from this worker thread.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.ValidateVersioningReportTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 変更リポートの妥当性検証を行うスレッドクラス。
 */
class ValidateReportThread extends Thread {

    /** スレッドを生成したオペレータ */
    final ValidateVersioningReportFileOperator operator;

    /** 対象ファイルの絶対パス */
    final String[] uris;

    /** EntityResolverの実装クラス */
    final XBRLEntityResolver resolver;

    /**
     * 新しいインスタンスを作成する。
     *
     * @param operator スレッドを生成したオペレータ
     * @param uris 対象ファイルの絶対パス
     * @param resolver EntityResolverの実装クラス
     */
    ValidateReportThread( final ValidateVersioningReportFileOperator operator,
                final String[] uris,
                final XBRLEntityResolver resolver ) {
        super();
        this.operator = operator;
        this.uris = uris;
        this.resolver = resolver;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // エディタ単位で同期して処理する
        synchronized ( this.operator.m_editor ) {

            // 変更リポートの妥当性検証タスクの準備
            final ValidateVersioningReportTask validateTask = new ValidateVersioningReportTask( this.uris, this.operator.m_resolver );
            // The constructor receives the operator's system-ID resolver, and the entity resolver
            // passed to this thread is set separately here, before the task starts.
            validateTask.setEntityResolver( resolver );

            // タスクの実行中にエラーが発生した場合はエラーダイアログを表示する
            try {

                // ハンドラーをセットする
                this.operator.setHandlers( validateTask );

                // 変更リポートの妥当性検証タスクの実行し完了を待つ
                validateTask.startAndWait();

                // イベントスレッドでメッセージを表示する
                SwingUtilities.invokeLater( new Runnable() {

                    public void run() {
                        // The error list is read only after startAndWait has returned, so it holds
                        // everything the task found. Any non-empty list shows the error-level
                        // message; an empty list shows the success message.
                        if ( validateTask.getErrors().size() > 0 ) {
                            // The dialog is parented to the editor's component so it appears over
                            // the editor window.
                            MessageDialog.showMessageDialog( ValidateReportThread.this.operator.m_editor.getComponent(),
                                    MessageCreator.createMessage( "taxeditor.msg.validationFinishedSomeErrors" ),
                                    JOptionPane.ERROR_MESSAGE );
                        } else {
                            MessageDialog.showMessageDialog( ValidateReportThread.this.operator.m_editor.getComponent(),
                                    MessageCreator.createMessage( "taxeditor.msg.validationCompletedNoErrors" ),
                                    JOptionPane.INFORMATION_MESSAGE );
                        }
                    }
                } );

            } catch ( final Exception e ) {

                // イベントスレッドでエラーを表示する
                SwingUtilities.invokeLater( new Runnable() {

                    public void run() {
                        // The exception is captured as the final local e. Error handling is
                        // delegated to the operator with a message key shared by the view and
                        // convert threads.
                        ValidateReportThread.this.operator.processTaskError(
                                e, "xwexplorer.plugin.verrep.msg.failedToProcessDocument" );
                    }
                } );
            }
        }
    }
}
