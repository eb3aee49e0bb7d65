/*
 * Supplies showDetail to update-log panels. It opens a resizable dialog that shows a detail
 * message with line wrap, sized 320 by 240 and centered on the frame that contains the given
 * table.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public abstract class PanelUpdateLogBase extends JPanel
{
	/**
	 * 詳細ダイアログを表示する。<br>
	 *
	 * @param table
	 * @param detailMessage
	 */
	protected void showDetail(JTable table, String detailMessage)
	{
	    //親フレームを取得する
	    Frame parentFrame = SwingUtils.getFrameAncestor(table);

	    // A new dialog is created on every call, and DISPOSE_ON_CLOSE below releases it when the
	    // user closes it.
	    MessageDialog detailDialog =
	        new MessageDialog(
	            parentFrame,
	            MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"),
	            true);

	    detailDialog.setLineWrap(true);
	    // 選択行の詳細を表示
	    detailDialog.setText(detailMessage);
	    detailDialog.setResizable(true);
	    detailDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	    // The size is set before centering because the centering position depends on the dialog's
	    // size. The dialog is made visible only after it has been placed.
	    detailDialog.setSize(320, 240);
	    SwingUtils.centeringComponent(parentFrame, detailDialog);
	    //Escapeで消すことができるようにする。
	    SwingUtils.setDisposeOnEscapeEnabled(detailDialog);

	    detailDialog.setVisible(true);
	}
}
