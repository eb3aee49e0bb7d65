/*
 * Loads one versioning report on a worker thread while holding the operator's editor as a lock. It
 * then hands the loaded task to ShowReportDialog on the Swing event thread. The handlers are set
 * before startAndWait so they see the whole load, and any exception thrown by setup or loading is
 * reported through the operator on the event thread.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.LoadVersioningReportTask;

import javax.swing.SwingUtilities;

/**
 * 変更リポートのロードを実行するスレッドクラス。
 */
class ViewReportThread extends Thread {

    /** スレッドを生成したオペレータ */
    final ViewVersioningReportFileOperator operator;

    /** 対象ファイルの絶対パス */
    final String path;

    /** EntityResolverの実装クラス */
    final XBRLEntityResolver resolver;

    /**
     * 新しいインスタンスを作成する。
     *
     * @param operator 変更リポートの表示を実行したオペレータ
     * @param path 対象ファイルの絶対パス
     * @param resolver EntityResolverの実装クラス
     */
    ViewReportThread( final ViewVersioningReportFileOperator operator,
                    final String path,
                    final XBRLEntityResolver resolver ) {
        super();
        this.operator = operator;
        this.path = path;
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

            // 変更リポートのロードを準備する
            LoadVersioningReportTask task = new LoadVersioningReportTask( this.path );
            // The entity resolver must be set before the task starts, or the load runs without the
            // URI mapping the operator prepared.
            task.setEntityResolver( this.resolver );

            // タスクの実行中にエラーが発生した場合はエラーダイアログを表示する
            try {

                // ハンドラーをセットする
                this.operator.setHandlers( task );

                // 変更リポートのロードを開始して完了を待つ
                task.startAndWait();

                // イベントスレッドで変更リポートを表示する
                SwingUtilities.invokeLater( new ShowReportDialog( this, task ) );

            } catch ( final Exception e ) {

                // イベントスレッドでエラーを表示する
                SwingUtilities.invokeLater( new Runnable() {

                    // Runs on the event thread because processTaskError may open a dialog. The
                    // final exception e is captured from the catch clause.
                    public void run() {
                        ViewReportThread.this.operator.processTaskError(
                                e, "xwexplorer.plugin.verrep.msg.failedToProcessDocument" );
                    }
                } );
            }
        }
    }
}
