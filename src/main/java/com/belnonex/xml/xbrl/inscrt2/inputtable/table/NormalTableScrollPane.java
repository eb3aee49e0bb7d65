package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import java.awt.Component;

import javax.swing.table.JTableHeader;

/**
 * 普通表のスクロール板.
 */
@SuppressWarnings("serial")
public class NormalTableScrollPane extends InstanceTableScrollPane {

	/**
	 * コンストラクタ.
	 */
	public NormalTableScrollPane() {

		super();
		
	}
	
	/**
	 * コンストラクタ.
	 * @param vsbPolicy スクロール板indicatorのポリシー
	 * @param hsbPolicy スクロール板indicatorのポリシー
	 */
	public NormalTableScrollPane(int vsbPolicy, int hsbPolicy) {

		super(vsbPolicy, hsbPolicy);
		
	}
	
	/**
	 * コンストラクタ.
	 * @param view スクロール板指定のコンポーネント
	 */
	public NormalTableScrollPane(Component view) {

		super(view);
		
	}
	
	/**
	 * コンストラクタ.
	 * @param view スクロール板指定のコンポーネント
	 * @param vsbPolicy スクロール板indicatorのポリシー
	 * @param hsbPolicy スクロール板indicatorのポリシー
	 */
	public NormalTableScrollPane(Component view, int vsbPolicy, int hsbPolicy) {

		super(view, vsbPolicy, hsbPolicy);
		
	}
	
	/**
	 * JTableHeaderに対応するヘッダーを作成
	 * @param tableHeader 対応なJTableHeader
	 * @return 作成後のtable header
	 */
	protected InstanceTableHeader createTableHeader(JTableHeader tableHeader) {
		// Scroll panes of this kind use the grouped header; the header's table must be a
		// NormalInstanceTable.
		return new NormalTableHeader(tableHeader);
	}
	
}
