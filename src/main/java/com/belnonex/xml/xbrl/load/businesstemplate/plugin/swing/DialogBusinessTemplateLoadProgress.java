/*
 * Progress dialog for a business template load: a status label at the top, a message in the middle
 * and a progress bar at the bottom, laid out with BorderLayout. Callers build it, show it and then
 * push updates through process.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DialogBusinessTemplateLoadProgress extends JDialog {
    JPanel mainPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpTop = new JPanel();
    JPanel jpCenter = new JPanel();
    JPanel jpBottom = new JPanel();
    JLabel jlMessage = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    JLabel jlStatus = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();

    /**
     * コンストラクタ
     * @param parent フレーム
     * @param title ダイアログタイトル
     * @param modal モーダル指定
     */
    public DialogBusinessTemplateLoadProgress(Frame parent, String title,
                                              boolean modal) {
        // Components are added in jbInit before pack, so pack sizes the dialog to them.
        super(parent, title, modal);
        jbInit();
        // The bar runs from 0 to 100, so process takes a percentage.
        progressBar.setMaximum(100);
        progressBar.setValue(0);
        pack();
    }

    /**
     * 既定のタイトルでモーダル表示するコンストラクタ
     * @param parent フレーム
     */
    public DialogBusinessTemplateLoadProgress(Frame parent) {
        // Uses the bundle's title text and makes the dialog modal.
        this(parent,MessageCreator.createMessage(BusinessTemplatePluginResourceKeys.MSG_TITLE_BT),
             true);
    }

    /**
     * パネル初期化処理
     */
    private void jbInit() {
        mainPanel.setLayout(borderLayout1);
        jlMessage.setText(MessageCreator.createMessage(BusinessTemplatePluginResourceKeys.MSG_READY_BT));
        jlStatus.setText(MessageCreator.createMessage(BusinessTemplatePluginResourceKeys.MSG_STATUS_BT));
        // The bar's preferred 300 by 16 size largely sets the dialog's width once pack runs.
        progressBar.setPreferredSize(new Dimension(300, 16));
        jpTop.setLayout(borderLayout2);
        getContentPane().add(mainPanel);
        mainPanel.add(jpTop, BorderLayout.NORTH);
        jpTop.add(jlStatus, BorderLayout.CENTER);
        mainPanel.add(jpCenter, BorderLayout.CENTER);
        jpCenter.add(jlMessage, null);
        mainPanel.add(jpBottom, BorderLayout.SOUTH);
        jpBottom.add(progressBar, null);
    }

    /**
     * ステータスの表示処理
     * @param progress パーセント
     * @param message 表示出力対象
     */
    public void process(int progress, String message) {
        // Swing expects this call on the event dispatch thread; the bar's model clamps
        // out-of-range values, so process(150, m) shows a full bar.
        this.jlMessage.setText(message);
        this.progressBar.setValue(progress);
    }
}
