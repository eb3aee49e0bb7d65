/*
 * Loads a versioning report and converts it to an Excel file, both on one worker thread that locks
 * the operator's editor. The load task runs to completion first, and its report and error list are
 * passed into the conversion task together with the output path. Handlers are attached to each
 * task before it starts. An exception in either step skips what remains and is passed to the
 * operator's error handling on the Swing event thread. Unlike the view and validate threads, no
 * completion dialog is posted here.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.ConvertVersioningReportToExcelTask;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.LoadVersioningReportTask;

import javax.swing.SwingUtilities;

/**
 * 変更リポートのロードとExcelへの変換を実行するスレッドクラス。
 */
class ConvertReportThread extends Thread {

    /** スレッドを生成したオペレータ */
    final ConvertVersioningReportToExcelFileOperator operator;

    /** 対象ファイルの絶対パス */
    final String path;

    /** EntityResolverの実装クラス */
    final XBRLEntityResolver resolver;

    /** 出力ファイルの絶対パス */
    final String outputPath;

    /**
     * 新しいインスタンスを作成する。
     *
     * @param operator 変更リポートのExcel変換を実行したオペレータ
     * @param path 対象ファイルの絶対パス
     * @param resolver EntityResolverの実装クラス
     * @param outputPath 出力ファイルの絶対パス
     */
    ConvertReportThread( final ConvertVersioningReportToExcelFileOperator operator,
                        final String path,
                        final XBRLEntityResolver resolver,
                        final String outputPath ) {
        super();
        this.operator = operator;
        this.path = path;
        this.resolver = resolver;
        this.outputPath = outputPath;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // エディタ単位で同期して処理する
        synchronized ( this.operator.getEditor() ) {

            // 変更リポートのロードを準備する
            LoadVersioningReportTask task = new LoadVersioningReportTask( this.path );
            // The same resolver serves only the load task; the conversion task is built from the
            // loaded report and receives no resolver of its own.
            task.setEntityResolver( this.resolver );

            // タスクの実行中にエラーが発生した場合はエラーダイアログを表示する
            try {

                // ハンドラーをセットする
                this.operator.setTaskHandlers( task );

                // 変更リポートのロードを開始して完了を待つ
                task.startAndWait();

                // 変更リポートからExcelへの変換を準備する
                ConvertVersioningReportToExcelTask convertTask
                        = new ConvertVersioningReportToExcelTask( task.getReport(), task.getErrors(), this.outputPath );

                // 連続実行フラグを設定する
                convertTask.setContinuous( true );

                // ハンドラーをセットする
                this.operator.setTaskHandlers( convertTask );

                // 変更リポートからExcelへの変換を実行して完了を待つ
                convertTask.startAndWait();

            } catch ( final Exception e ) {

                // イベントスレッドでエラーを表示する
                SwingUtilities.invokeLater( new Runnable() {

                    public void run() {
                        // processError is the base class's package-level accessor; the lambda-free
                        // inner class needs the final exception e captured from the catch.
                        ConvertReportThread.this.operator.processError(
                                e, "xwexplorer.plugin.verrep.msg.failedToProcessDocument" );
                    }
                } );
            }
        }
    }
}
