/*
 * Progress dialog that the spreadsheet report generator can drive through the progress handler
 * interface; process updates the message label and a 0 to 100 bar. It cannot be closed from the
 * window's close button, so the code that shows it must dispose it when generation ends.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportProgressEventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * スプレッドシートレポート生成中にダイアログ上に進捗状況を表示するためのダイアログ <br>
 */
@SuppressWarnings("serial")
public class DialogProgress extends JDialog implements SpreadSheetInstanceReportProgressEventHandler {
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
	 * 構的
	 * 
	 * @param parentFrame
	 *            親フレーム
	 * @param title
	 *            ダイアログのタイトル
	 * @param modal
	 *            モードであるかどうか
	 */
	public DialogProgress(Frame parentFrame, String title, boolean modal) {
		super(parentFrame, title, modal);
		initComponents();
		// A maximum of 100 lets process take a percentage directly; the bar's model clamps values
		// outside 0 to 100.
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		pack();
	}

	/**
	 * 構的
	 * 
	 * @param parentFrame
	 *            親フレーム
	 */
	public DialogProgress(Frame parentFrame) {
		// Defaults to a localized title and to modal, so showing it blocks the calling thread
		// until it is disposed.
		this(parentFrame, ResourceManager.getMsg(1001, null),true);
	}

	/**
	 * ダイアログの初期化
	 */
	private void initComponents() {
		mainPanel.setLayout(borderLayout1);
		jlMessage.setText(ResourceManager.getMsg(1002, null));
		jlStatus.setText(ResourceManager.getMsg(1003, null));
		progressBar.setPreferredSize(new Dimension(300, 16));
		jpTop.setLayout(borderLayout2);
		this.getContentPane().add(mainPanel);
		mainPanel.add(jpTop, BorderLayout.NORTH);
		jpTop.add(jlStatus, BorderLayout.CENTER);
		mainPanel.add(jpCenter, BorderLayout.CENTER);
		jpCenter.add(jlMessage, null);
		mainPanel.add(jpBottom, BorderLayout.SOUTH);
		jpBottom.add(progressBar, null);
		// Ignores the window close button, so the user cannot dismiss the dialog partway through a
		// run.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * 出力処理経過メッセージを出力します。
	 */
	public void process(int percent, String msg) {
		// The message replaces the placeholder text set in initComponents.
		jlMessage.setText(msg);
		progressBar.setValue(percent);
	}
}
