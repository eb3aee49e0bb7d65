/*
 * Wraps a table's header in a panel with an extra group header row above it, which the subclass
 * creates through createTableHeader. Each constructor registers a listener that refreshes the
 * group header when the pane is resized or shown, and the pane's needToUpdate flag is forwarded to
 * the group header so both suspend updates together.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public abstract class InstanceTableScrollPane extends JScrollPane {
	
	
	/**
	 * カラムグループのヘッダー
	 */
	private InstanceTableHeader columnGroupHeader;
	
	/**
	 * 処理が必要かどうか
	 */
	private boolean needToUpdate = true;
	
	/**
	 * コンストラクタ
	 */
	public InstanceTableScrollPane() {
		super();
		initListeners();
	}
	
	/**
	 * コンストラクタ
	 * @param vsbPolicy 縦スクロールバールール
	 * @param hsbPolicy 横スクロールバールール
	 */
	public InstanceTableScrollPane(final int vsbPolicy, final int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		initListeners();
	}
	
	/**
	 * コンストラクタ
	 * @param view ビュー
	 */
	public InstanceTableScrollPane(final Component view) {
		super(view);
		if (view instanceof JTable) {
			
		}
		initListeners();
	}
	
	/**
	 * コンストラクタ
	 * @param view ビュー
	 * @param vsbPolicy 縦スクロールバールール
	 * @param hsbPolicy 横スクロールバールール
	 */
	public InstanceTableScrollPane(final Component view, final int vsbPolicy, 
			final int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		initListeners();
	}
	
	/**
	 * リスナー初期化
	 */
	@SuppressWarnings("synthetic-access")
	private void initListeners() {
		addComponentListener(new ComponentListener() {
			
			/**
			 * オーナー（外のクラス）
			 */
			private final InstanceTableScrollPane owner;
			
			/**
			 * コンストラクタ
			 */
			{
				owner = InstanceTableScrollPane.this;
			}
			
			/**
			 * コンポーネントが表示されない状態になった
			 * @see ComponentListener#componentHidden(ComponentEvent)
			 */
			public void componentHidden(final ComponentEvent e) {
			}
			
			/**
			 * コンポーネントが移動した
			 * @see ComponentListener#componentMoved(ComponentEvent)
			 */
			public void componentMoved(final ComponentEvent e) {
			}
			
			/**
			 * コンポーネントがリサイズされた
			 * @see ComponentListener#componentResized(ComponentEvent)
			 */
			public void componentResized(final ComponentEvent e) {
				// Resizing or showing the pane can change column widths, so the group header
				// recomputes its cells; before any header view is set there is nothing to refresh.
				if (owner.columnGroupHeader != null) {
					owner.columnGroupHeader.updateHeaders();
				}
			}
			/**
			 * コンポーネントが表示された
			 * @see ComponentListener#componentShown(ComponentEvent)
			 */
			public void componentShown(final ComponentEvent e) {
				if (owner.columnGroupHeader != null) {
					owner.columnGroupHeader.updateHeaders();
				}
			}
		});
	}

	/**
	 * カラムのヘッダーをセットする
	 * @param header ヘッダー
	 * @see javax.swing.JScrollPane#setColumnHeaderView(java.awt.Component)
	 */
	public void setColumnHeaderView(final Component header) {
		// A header that is not a JTableHeader is ignored, and the column header view is left
		// unchanged.
		if (! (header instanceof JTableHeader)) {
			return;
		}
		final JTableHeader jheader = (JTableHeader) header;
		// The group header is created once, from the first JTableHeader, with column reordering
		// turned off; later calls rebind that same group header to the new JTableHeader.
		if (columnGroupHeader == null) {
			jheader.setReorderingAllowed(false);
			columnGroupHeader = createTableHeader(jheader);
			columnGroupHeader.setNeedToUpdate(this.needToUpdate);
		} else {
			columnGroupHeader.setJTableHeader(jheader);
			columnGroupHeader.setNeedToUpdate(this.needToUpdate);
		}
		
		// The group header goes in NORTH and the table header in CENTER of one panel, which
		// becomes the column header view, so both scroll sideways with the table.
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(columnGroupHeader, BorderLayout.NORTH);
		panel.add(jheader, BorderLayout.CENTER);
		
		super.setColumnHeaderView(panel);
	}
	
	/**
	 * テーブルヘッダーをつくる
	 * @param jheader ヘッダー
	 * @return テーブルヘッダー
	 */
	protected abstract InstanceTableHeader createTableHeader(final JTableHeader jheader);

	/**
	 * @return Returns the columnGroupHeader.
	 * @uml.property  name="columnGroupHeader"
	 */
	public InstanceTableHeader getColumnGroupHeader() {
		return columnGroupHeader;
	}
	
	/**
	 * 処理が必要かどうかを取得する
	 * @return 処理が必要かどうか
	 */
	public boolean isNeedToUpdate() {
		return needToUpdate;
	}
	
	/**
	 * 処理が必要かどうかを設定する
	 * @param needToUpdate 処理が必要かどうか
	 */
	public void setNeedToUpdate(final boolean needToUpdate) {
		this.needToUpdate = needToUpdate;
		// The flag is stored even before a group header exists, so a header created later starts
		// with it.
		if (columnGroupHeader != null) {
			columnGroupHeader.setNeedToUpdate(needToUpdate);
		}
	}
}
