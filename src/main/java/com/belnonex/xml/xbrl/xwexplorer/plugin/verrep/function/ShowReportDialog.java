/*
 * Shows a loaded versioning report in a modal, resizable dialog, and must run on the Swing event
 * thread. run reads the report and the load errors from the finished task and places them in a
 * VersioningPanel. It then wraps the panel with an OK button, sizes and centers the dialog on the
 * opener's frame, and shows it. Because the dialog is modal, setVisible blocks this event-thread
 * call until the dialog is disposed.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel.VersioningPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.LoadVersioningReportTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * ロードした変更リポートをダイアログで表示する処理。
 */
class ShowReportDialog implements Runnable {

    /** ダイアログの親を決めるエディタのコンポーネント */
    final Component opener;

    /** 変更リポートのロードを実行したタスク */
    final LoadVersioningReportTask task;

    /**
     * 新しいインスタンスを作成する。
     *
     * @param operatorThread 変更リポートのロードを実行したスレッド
     * @param task 変更リポートのロードを実行したタスク
     */
    ShowReportDialog( final Component opener, final LoadVersioningReportTask task ) {
        // opener is used only to find the owning frame; the task must already have finished
        // loading when run is called.
        this.opener = opener;
        this.task = task;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // ロードしたReportを取得する
        Report report = this.task.getReport();

        // 変更リポートを表示するパネルを作成する
        Frame frame = SwingUtils.getFrameAncestor( this.opener );
        // The frame ancestor owns both the panel and the modal dialog, which keeps the dialog
        // above that window.
        VersioningPanel versioningPanel = new VersioningPanel( frame );
        versioningPanel.setReport( report );
        // The panel receives the load errors together with the report.
        versioningPanel.setErrors( this.task.getErrors() );

        // ダイアログウインドウを作成する
        final JDialog reportDialog = new JDialog( frame,
                MessageCreator.createMessage( "xwexplorer.plugin.verrep.label.versioningReport" ),
                true );
            
        // OKボタンを作成する
        JButton okButton = new JButton( MessageCreator.createMessage( "common.buttonOK" ) );
        // OK, the window close button (DISPOSE_ON_CLOSE) and Escape (setDisposeOnEscapeEnabled)
        // all dispose the dialog, which ends the modal wait.
        okButton.addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent event ) {
                reportDialog.dispose();
            }
        } );
            
        // ボタンパネルを作成する
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder( BorderFactory.createEtchedBorder() );
        buttonPanel.add( okButton );
        JPanel basePanel = new JPanel( new BorderLayout() );
        basePanel.add( versioningPanel, BorderLayout.CENTER );
        basePanel.add( buttonPanel, BorderLayout.SOUTH );
            
        // ダイアログウインドウを設定する
        reportDialog.getContentPane().add( basePanel );
        reportDialog.setResizable( true );
        reportDialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        // The size is set before centering, because centering uses the dialog's dimensions; in the
        // other order the dialog would be placed by its earlier size.
        reportDialog.setSize( 800, 600 );
        SwingUtils.centeringComponent( frame, reportDialog );
        SwingUtils.setDisposeOnEscapeEnabled( reportDialog );
            
        // ダイアログを表示する
        reportDialog.setVisible( true );
    }
}
