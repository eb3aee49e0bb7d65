/*
 * Window that shows a table's data model structure in a TableDataModelStructurePanel, with a Close
 * button below it. The given layout Table is converted with TLUtils.getTable before it reaches the
 * panel, in the constructor and again in update. Both update methods send new data to the same
 * panel and repaint the frame instead of building a new panel. The close button's listener is an
 * inner adapter class that calls btnCancel_actionPerformed, which disposes the frame.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * テーブルデータモデル構造.
 *
 */
public class TableDataModelStructureFrmImpl extends JFrame {

	static {
		// Registered when the class loads, so the title and button message keys can be found in
		// the constructor.
		MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
	}

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -2855092043749345425L;

    /**
     * BOX 中央ペイン.
     */
	private TableDataModelStructurePanel pnlCenterPane = null;

	/**
     * コンストラクタ.
     *
     * @param editorView EditorView オブジェクト
     * @param table Table オブジェクト
     * @param option テーブルオプション
     */
	public TableDataModelStructureFrmImpl(final EditorView editorView, final Table table, final TableOption option) {

		// Built first and kept in a field, because createMainPanel puts it in the center and both
		// update methods reuse it.
		pnlCenterPane = new TableDataModelStructurePanel(editorView, TLUtils.getTable(table));

		final JPanel	btnPane			= createButtonPanel();
		final JPanel	mainPane = createMainPanel(pnlCenterPane, btnPane);

		// Configuration
		setTitle(MessageCreator.createMessage("tableviewer.te.btn.titleDataModelFrm"));
		// setSize below fixes the initial frame at 400 by 400 pixels; the preferred size matters
		// only if the frame is packed.
		setPreferredSize(new Dimension(400, 400));
		setContentPane(mainPane);
		setSize(new Dimension(400, 400));
	}

	/**
     * ボタンパネルを生成する.
     *
     * @return JPanel オブジェクト
     */
	private JPanel createButtonPanel() {

		//	キャンセルボタン
		final JButton	btnCancel	= new JButton();
		btnCancel.setText(MessageCreator.createMessage("common.buttonClose"));
		// A click reaches btnCancel_actionPerformed through the inner adapter, which closes this
		// frame.
		btnCancel.addActionListener(new BuiltInRepDlg_btnCancel_actionAdapter());

		//	ボタンパネル
		final JPanel	btnPane	= new JPanel();
		btnPane.add(btnCancel, null);

		return btnPane;
	}

	/**
     * メインパネルを生成する.
     *
     * @param pnlCenterPane BOX 中央ペイン
     * @param btnPane ボタンパネル
     * @return JPanel オブジェクト
     */
	private JPanel createMainPanel(final JPanel pnlCenterPane, final JPanel btnPane)
	{
		final JPanel mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());
		// The content pane's own preferred size; the frame's explicit 400 by 400 size decides the
		// window size at first display.
		mainPane.setPreferredSize(new Dimension(470, 150));
		mainPane.add(pnlCenterPane, BorderLayout.CENTER);								// 中央ペイン
		mainPane.add(btnPane, BorderLayout.SOUTH);										// ボタンパネル

		return mainPane;
	}

	//	キャンセルボタン
	void btnCancel_actionPerformed(final ActionEvent event) {
		// dispose releases the window's native resources and hides it.
		dispose();
	}

	//	OKボタン
	void btnSuccess_actionPerformed(final ActionEvent event) {
		dispose();
	}

	/**
	 * Initialize data.
	 *
	 * @param editorView EditorView オブジェクト
	 * @param table Table オブジェクト
	 */
	void update(final EditorView editorView, final Table table, final TableOption option) {
		// Converts the layout table the same way the constructor does before giving it to the
		// existing panel.
		pnlCenterPane.update(editorView, TLUtils.getTable(table));
		repaint();
	}

	/**
	 * Initialize data.
	 *
	 * @param editorView EditorView オブジェクト
	 */
	void update(final EditorView editorView) {
		// Only the editor view is sent to the panel here; no table is passed.
		pnlCenterPane.update(editorView);
		repaint();
	}

	//	キャンセルボタンイベントアダプタ
	private class BuiltInRepDlg_btnCancel_actionAdapter implements java.awt.event.ActionListener {
		public void actionPerformed(final ActionEvent e) {
			btnCancel_actionPerformed(e);
		}
	}
}
