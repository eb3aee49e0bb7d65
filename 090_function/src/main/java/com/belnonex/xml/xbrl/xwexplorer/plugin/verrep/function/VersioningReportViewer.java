/*
 * Shows a loaded versioning report in a modal dialog when run. The report and the load errors come
 * from the load task. The dialog's owner frame is found by walking up from the view component
 * reached through the owner object. Each call builds a new panel, OK button bar and dialog, and
 * each way of closing the dialog disposes it.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel.VersioningPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.LoadVersioningReportTask;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * バージョニングレポートビューアです。<p>
 *
 * バージョニングレポートはダイアログとして表示します。
 */
class VersioningReportViewer implements Runnable {

	/**
	 * バージョニングレポートのロードタスク
	 */
	private final LoadVersioningReportTask loadTask;

	/**
	 * 外部クラス
	 */
	private final ViewVersioningReportFileOperator$1 owner;

	/**
	 * コンストラクタ。<p>
	 *
	 * @param owner 親クラスのインスタンス
	 * @param loadTask バージョニングレポートのロードタスク
	 */
	VersioningReportViewer(ViewVersioningReportFileOperator$1 owner, LoadVersioningReportTask loadTask) {

		// Only stored here; run reads the finished report and errors from the task and never
		// starts loading itself.
		this.owner = owner;
		this.loadTask = loadTask;
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {

		// バージョニングレポートのダイアログを作成し表示します。

		Report report = loadTask.getReport();
		// This frame serves both as the panel's parent and as the modal dialog's owner, so the
		// dialog blocks input to it.
		Frame ownerFrame = SwingUtils.getFrameAncestor(ViewVersioningReportFileOperator.getView(ViewVersioningReportFileOperator$1.getOperator(owner)).getComponent());

		VersioningPanel versioningPanel = new VersioningPanel(ownerFrame);
		versioningPanel.setReport(report);
		versioningPanel.setErrors(loadTask.getErrors());

		// ダイアログの作成
		final JDialog versioningDialog =
				new JDialog(ownerFrame, MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReport"), true); //$NON-NLS-1$
		JButton okButton = new JButton(MessageCreator.createMessage("common.buttonOK")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Disposing rather than hiding matches the close-box and Escape paths below, so no
				// dialog is reused between runs.
				versioningDialog.dispose();
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.add(okButton);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(versioningPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		versioningDialog.getContentPane().add(contentPanel);
		versioningDialog.setResizable(true);
		versioningDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		versioningDialog.setSize(800, 600);

		SwingUtils.centeringComponent(ownerFrame, versioningDialog);
		SwingUtils.setDisposeOnEscapeEnabled(versioningDialog); // ダイアログはESCAPEキーで閉じる
		// Because the dialog is modal, this call blocks until it is closed by OK, the close box or
		// Escape.
		versioningDialog.setVisible(true);
	}
}
