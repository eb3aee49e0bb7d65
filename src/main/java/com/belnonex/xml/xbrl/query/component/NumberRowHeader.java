/*
 * Draws 1-based row numbers beside a JTable, one bevelled label per visible row, aligned with the
 * table's own row heights. A single JLabel is reused as a stamp: paintHeader sets its text and
 * paints it through a CellRendererPane, so no component is created per row. A listener on the
 * table keeps this header's height equal to the table's height whenever the table is resized or
 * shown.
 */
package com.belnonex.xml.xbrl.query.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;

/**
 * インデックス番号を表示する行ヘッダコンポーネント
 * 
 */
public class NumberRowHeader extends JComponent {
	protected JTable table;
	protected CellRendererPane rendererPane;
	protected JLabel headerLabel;
	protected Font baseFont;
	/**
	 * Fixed pixel width of the header column; updateSize uses it, and only the height follows the
	 * table.
	 */
	protected int headerWidth = 40;

	/**
	 * コンストラクタ
	 * 
	 * @param table 対象となるテーブル
	 */
	public NumberRowHeader(JTable table) {
		super();
		this.table = table;
		rendererPane = new CellRendererPane();
		this.add(rendererPane);
		headerLabel = new JLabel();
		baseFont = headerLabel.getFont().deriveFont(10.0F);
		headerLabel.setOpaque(true);
		headerLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		LookAndFeel.installColorsAndFont(headerLabel,
				"TableHeader.background",
				"TableHeader.foreground",
				"TableHeader.font");
		// Set after the look-and-feel defaults, so the blue text overrides the installed header
		// foreground.
		headerLabel.setForeground(Color.blue);
		headerLabel.setHorizontalAlignment(JLabel.CENTER);

		table.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			public void componentResized(ComponentEvent e) {
				updateSize();
			}

			public void componentShown(ComponentEvent e) {
				updateSize();
			}

		});

	}

	/**
	 * サイズをアップデートする
	 */
	public void updateSize() {
		Dimension size = new Dimension(headerWidth, table.getHeight());
		setPreferredSize(size);
		setSize(size);
		invalidate();
		// The parent is revalidated so an enclosing scroll pane lays out its row header with the
		// new height.
		if (getParent() != null) {
			getParent().validate();
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle clip = g.getClipBounds();
		Point p = new Point(clip.x, clip.y);
		// Only rows that meet the clip are painted; e.g. with 16-pixel rows and a clip from y=35
		// of height 40, first is row 2 and y starts at 32, and the point at y=75 gives row 4 as
		// last.
		int first = table.rowAtPoint(p);
		if (first < 0) first = 0;
		p.y += clip.height;
		int last = table.rowAtPoint(p);
		// A clip reaching below the last row gives -1, so painting stops at the final row.
		if (last < 0) last = table.getRowCount() - 1;
		int y = 0;
		for (int i=0; i < first; i++) {
			y += table.getRowHeight(i);
		}
		for (int i=first; i<=last; i++) {
			int h = table.getRowHeight(i);
			// Zero-height rows get no label and do not advance y.
			if (h != 0) {
				paintHeader(g, String.valueOf(i+1), 0, y, headerWidth, h);
				y += h;
			}
		}
	}

	protected void paintHeader(Graphics g, String label, int x, int y, int w, int h) {
		headerLabel.setText(label);
		rendererPane.paintComponent(g, headerLabel, this, x, y, w, h);
	}

}
