/*
 * Prints a wrapped Pageable through a PrinterJob while showing a small status dialog whose only
 * button cancels the job. performPrint registers this object as the job's Pageable. Every page the
 * job requests therefore passes through getPrintable, which writes the current page number into
 * the shared option pane before delegating. The dialog is modal, so it is shown on a separate
 * thread to keep it from blocking printing. The calling thread blocks in print and then disposes
 * the dialog.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * アプリ独自のプリントマネージャ
 * 進捗モニタ表示、ページ単位での印刷指示などができる
 */
public class PrintMonitor implements Pageable {

	/**
	 * ＰｒｉｎｔｅｒＪｏｂ
	 */
	protected PrinterJob printerJob;

	/**
	 * Ｐａｇｅａｂｌｅ
	 */
	protected Pageable pageable;

	/**
	 * Ｏｐｔｉｏｎ　ｐａｎｅ．
	 */
	protected JOptionPane optionPane;

	static {
		// Registers the resource bundle once, when the class loads, so it is in place before any
		// constructor looks up the Cancel label or the status messages.
		MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME);
	}

	// -------------------------------------------------------------------------
	// メソッド
	// -------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param pageable ページング可能なデータ
	 */
	public PrintMonitor(Pageable pageable) {
		this.pageable = pageable;
		printerJob = PrinterJob.getPrinterJob();

		// ダイアログを設定
		String[] options = { MessageCreator
				.createMessage("common.buttonCancel") };
		// Cancel is the sole option; EmptyIcon reserves icon space but draws nothing.
		optionPane = new JOptionPane("", // メッセージ
				JOptionPane.INFORMATION_MESSAGE, JOptionPane.CANCEL_OPTION,
				new EmptyIcon(), options);
	}

	/**
	 * 印刷
	 * @param printDialogFlag trueの時、プリンタ選択ダイアログを表示する
	 * @throws PrinterException
	 */
	public void performPrint(boolean printDialogFlag) throws PrinterException {
		// 印刷ジョブの設定
		printerJob.setPageable(this);

		if (printDialogFlag) {
			// If the user dismisses the printer dialog, nothing is printed and no status dialog is
			// created.
			if (!printerJob.printDialog()) {
				return;
			}
		}

		final JDialog dialog = optionPane.createDialog(null, MessageCreator
				.createMessage("mappingcommon.labelStatus"));
		optionPane
				.setMessage(MessageCreator
						.createMessage("mappingcommon.labelNowInitializing"));

		// 処理を非同期で実行
		new Thread(new Runnable() {
			public void run() {
				dialog.setVisible(true);
				dialog.dispose();
				// setVisible blocks this thread until the dialog closes. Choosing Cancel sets the
				// pane's value, so the job is cancelled only then; the dispose call in the finally
				// block does not set the value.
				if (optionPane.getValue() != JOptionPane.UNINITIALIZED_VALUE) {
					printerJob.cancel();
				}
			}
		}).start();

		// 印刷
		try {
			printerJob.print();
		} finally {
			// PrinterJob.print returns only when the job ends, so the dialog is disposed after the
			// last page, or when the job fails.
			dialog.dispose();
		}
	}

	/**
	 * ページ数を返す．
	 *
	 * @return ページ数
	 */
	public int getNumberOfPages() {
		return pageable.getNumberOfPages();
	}

	/**
	 * ページデータを返す．
	 *
	 * @param pageIndex ページ番号
	 * @return printable ページデータ
	 */
	public Printable getPrintable(int pageIndex) {
		// Page indexes are zero-based, so index 0 is shown as page 1.
		optionPane
				.setMessage(MessageCreator
						.createMessage("mappingcommon.labelNowprintingPage")
						+ (pageIndex + 1));
		return pageable.getPrintable(pageIndex);
	}

	/**
	 * ページフォーマットを返す．
	 *
	 * @param pageIndex ページ番号
	 * @return Pageformat フォーマット
	 */
	public PageFormat getPageFormat(int pageIndex) {
		return pageable.getPageFormat(pageIndex);
	}

	public PrintService getPrintService() {
		return printerJob.getPrintService();
	}

	public void setPrintService(PrintService printservice)
			throws PrinterException {
		printerJob.setPrintService(printservice);
	}

	private static class EmptyIcon implements Icon {
		public int getIconHeight() {
			return 16;
		}

		public int getIconWidth() {
			return 16;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
	}

}
