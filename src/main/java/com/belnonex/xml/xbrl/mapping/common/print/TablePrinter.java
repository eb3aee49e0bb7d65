/*
 * Prints a JTable through ComponentPrinter, cutting pages at cell boundaries, supplying the table
 * header as the column header and painting the table with a black line border.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * 表印刷コンポ－ネント
 */
public class TablePrinter extends ComponentPrinter {
	protected JTable table;

	private Border border;

	/**
	 *
	 * @param contents 印刷コンテンツ
	 * @param table table
	 * @param pf ページフォーマット
	 */
	public TablePrinter(String contents, JTable table, PageFormat pf) {
		super(contents, table, pf);

		this.table = table;

		this.border = BorderFactory.createLineBorder(Color.black);
	}

	/**
	 * ページ単位のエリアを収得
	 */
	protected Dimension getPrintSize(int startX, int startY) {
		// 次の印刷対象
		int cc = table.columnAtPoint(new Point(startX, startY));
		// The page ends at the right edge of the column before the one under startX+w, so a column
		// cut by the page edge moves to the next page. For example, with 100 pixel columns, startX
		// 0 and w 250, column 2 is hit and the width is 200. The height is found the same way
		// after the header height is taken off. A result of -1 means past the end, so the rest of
		// the table is used.
		int rc = table.rowAtPoint(new Point(startX, startY));
		// 幅
		int w = getMaxWidth();
		// 高さ
		int h = getMaxHeight();
		// ヘッダがある時は高さを補正
		if (displayHeaderOnPage(startY)) {
			// 高さからヘッダの部分を引く
			h -= table.getTableHeader().getHeight();
		}
		// 横最終位置
		cc = table.columnAtPoint(new Point(startX + w, startY));
		// 幅の最終位置
		int ew = cc == -1 ? (table.getWidth() - startX) : (
				table.getCellRect(
						0, cc - 1, true).x
						+ table.getCellRect(0, cc - 1, true).width
						- startX);
		// 縦最終位置
		rc = table.rowAtPoint(new Point(startX, startY + h));
		// 高さの最終位置
		int eh = rc == -1 ? (table.getHeight() - startY) : (
				table.getCellRect(
						rc - 1, 0, true).y
						+ table.getCellRect(rc - 1, 0, true).height
						- startY);
		// 印刷サイズを設定
		return new Dimension(ew, eh);
	}

	/**
	 * 縦のヘッダを取得する
	 * @return 縦のヘッダ・コンポーネント
	 */
	protected Component getRowHeaderOfTargetComponent() {
		return null;
	}

	/**
	 * 横のヘッダを取得する
	 * @return 横のヘッダ・コンポーネント
	 */
	protected Component getColumnHeaderOfTargetComponent() {
		return table.getTableHeader();
	}

	protected void paintComponent(Graphics g, int startX, int startY,
			Dimension size) {
		// 枠線を一時的に差し替える
		Border orgb = table.getBorder();
		// The original border is put back after painting so the on-screen table is unchanged.
		table.setBorder(this.border);
		// コンポーネントを描画
		super.paintComponent(
				g, startX, startY, size);
		table.setBorder(orgb);
	}

}
