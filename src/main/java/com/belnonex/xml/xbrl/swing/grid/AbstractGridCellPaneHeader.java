package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;

/**
 * <p>
 * 行、または列ヘッダを表示するための共通のフィーチャを提供します。ヘッダ部分を描画するための便宜を
 * 図ります。
 * </p>
 * 
 */

public abstract class AbstractGridCellPaneHeader extends JComponent {

	protected GridCellPane pane;

	protected CellRendererPane rendererPane;

	protected JLabel headerLabel;

	protected Font baseFont;
	
	/**
	 * Starts at 0.0, so the first paint always sees a different pane scale and sets the label
	 * font.
	 */
	protected double scale;

	/**
	 * 指定したセルペインのヘッダを構成します。
	 * 
	 * @param pane
	 *            ヘッダが対応づけられるペイン。
	 */
	protected AbstractGridCellPaneHeader(GridCellPane pane) {
		this.pane = pane;

		rendererPane = new CellRendererPane();
		// The renderer pane is a child of this header, so the label can be painted through it
		// without being added as a component of its own.
		add(rendererPane);

		headerLabel = new JLabel();
		// Fixed 10pt base that the pane scale multiplies, e.g. scale 1.5 gives a 15pt label font.
		// It is captured before installColorsAndFont replaces the label font.
		baseFont = headerLabel.getFont().deriveFont(10.0f);
		headerLabel.setOpaque(true);
		headerLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		LookAndFeel.installColorsAndFont(headerLabel,
				"TableHeader.background", "TableHeader.foreground",
				"TableHeader.font");
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * <p>
	 * ヘッダ部分の描画を行います。ペインの表示倍率が変わっていれば、ヘッダラベルのフォントサイズを
	 * その倍率に合わせて更新します。
	 * </p>
	 * 
	 * @param g
	 *            描画のためのグラフィックスコンテキスト。
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(scale != pane.getScale()) {
		    scale = pane.getScale();
		    headerLabel.setFont(baseFont.deriveFont((float) (baseFont.getSize2D()*scale)));
		}

	}

	/**
	 * <p>
	 * 行または列ヘッダを描画するための共通のメソッドです。
	 * </p>
	 * 
	 * @param g
	 *            描画のためのグラフィックスコンテキスト
	 * @param text
	 *            描画するテキスト
	 * @param x
	 *            ヘッダ部分のX座標
	 * @param y
	 *            ヘッダ部分のY座標
	 * @param width
	 *            ヘッダ部分の領域のwidth
	 * @param height
	 *            ヘッダ部分の領域のheight
	 */
	protected void paintHeader(Graphics g, String text, int x, int y,
			int width, int height) {
		headerLabel.setText(text);
		// The single label is reused like a stamp: its text is set and it is painted into the
		// given rectangle, so no component is created per header cell.
		rendererPane.paintComponent(g, headerLabel, this, x, y, width, height);
	}

	/**
	 * <p>
	 * このヘッダが対応づけられているペインを返却します。
	 * </p>
	 * 
	 * @return {@link com.belnonex.xml.xbrl.swing.grid.GridCellPane}
	 */
	protected GridCellPane getTargetPane() {
		return pane;
	}

	/**
	 * <p>
	 * ヘッダ部分を描画するために使用される{@link JLabel}
	 * </p>
	 * 
	 * @return {@link javax.swing.JLabel}
	 */
	protected JLabel getHeaderLabel() {
		return headerLabel;
	}

}
