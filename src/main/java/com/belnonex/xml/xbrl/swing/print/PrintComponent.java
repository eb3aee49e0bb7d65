/*
 * Paints one printable page, scaled by a percentage, onto a white sheet for print preview. The
 * setters store the page, the format, the page index and the zoom, and then ask for a relayout or
 * a repaint. getSizeWithScale turns the format's size into pixels at a given zoom, and
 * getPreferredSize adds the border insets to that size. paintComponent fills the sheet white and
 * then lets the Printable draw on a translated, clipped and scaled copy of the graphics.
 */
package com.belnonex.xml.xbrl.swing.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * 印刷の1ページ({@link Printable}と{@link PageFormat})を、拡大率(パーセント)に従って
 * 紙の白地に描画するコンポーネントです。印刷プレビューで使います。
 */
public class PrintComponent extends JComponent {

	private Printable printable;
	private PageFormat pageFormat;
	private int displayPage;

	/** 拡大率(パーセント) */
	private double scaleFactor = 100.0d;

	/**
	 * @param printable 描画するページ。<code>null</code>の場合は白紙
	 * @param pageFormat ページの書式。<code>null</code>の場合は既定の書式
	 */
	public PrintComponent(Printable printable, PageFormat pageFormat) {
		this.printable = printable;
		// A null format is replaced by a default PageFormat, so getSizeWithScale and
		// paintComponent never see a null format.
		this.pageFormat = (pageFormat != null) ? pageFormat : new PageFormat();
	}

	public void setPrintable(Printable printable) {
		this.printable = printable;
		revalidate();
		repaint();
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = (pageFormat != null) ? pageFormat : new PageFormat();
		revalidate();
		repaint();
	}

	/**
	 * {@link Printable#print(Graphics, PageFormat, int)}に渡すページの番号を設定します。
	 */
	public void setDisplayPage(int displayPage) {
		this.displayPage = displayPage;
		// Only a repaint is needed here, because the page index does not change the sheet size.
		repaint();
	}

	/**
	 * 拡大率(パーセント)を設定します。
	 */
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		revalidate();
		repaint();
	}

	/**
	 * 指定した拡大率(パーセント)での紙の大きさを返却します。
	 */
	public Dimension getSizeWithScale(double scale) {
		// The cast truncates the result: a width of 612 at 150 percent gives 918, and at 33
		// percent gives 201.96, which becomes 201.
		return new Dimension((int) (pageFormat.getWidth() * scale / 100.0d),
				(int) (pageFormat.getHeight() * scale / 100.0d));
	}

	public Dimension getPreferredSize() {
		Dimension size = getSizeWithScale(scaleFactor);
		java.awt.Insets insets = getInsets();
		return new Dimension(size.width + insets.left + insets.right,
				size.height + insets.top + insets.bottom);
	}

	protected void paintComponent(Graphics g) {
		java.awt.Insets insets = getInsets();
		Dimension size = getSizeWithScale(scaleFactor);
		g.setColor(Color.white);
		g.fillRect(insets.left, insets.top, size.width, size.height);
		if (printable == null) {
			return;
		}
		// Drawing goes to a copy, so the translate, clip and scale do not leak into the caller's
		// Graphics; the copy is disposed in finally even when print throws.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate(insets.left, insets.top);
			// The clip is set before scaling, so it is measured in screen pixels and matches the
			// white sheet filled above.
			g2.clipRect(0, 0, size.width, size.height);
			g2.scale(scaleFactor / 100.0d, scaleFactor / 100.0d);
			g2.setColor(Color.black);
			printable.print(g2, pageFormat, displayPage);
		} catch (PrinterException e) {
			// 描画できないページは白紙のままにする
		} finally {
			g2.dispose();
		}
	}
}
