/*
 * Splits a Swing component into page-sized tiles and prints them, with an optional HTML header and
 * footer band and a column and row header drawn beside each tile. Subclasses choose the tile size
 * through getPrintSize and supply the header components. print and getNumberOfPages walk the same
 * tiles, left to right within each band and bands from top to bottom, so the two must stay in
 * step. The scale field, set through setScalingInfo, shrinks the tile and its headers, while the
 * page header and footer are drawn at page size. Header and footer components must be set before
 * pages are counted, because their heights reduce the usable height.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.SwingConstants;

public abstract class ComponentPrinter implements Printable, MutablePageable {
    private String title;
	protected Component component;
	protected PageFormat pageFormat;
	/**
	 * Chooses which tiles get the column and row headers; displayHeaderOnPage compares it with
	 * ALL_PAGES, FIRST_PAGE_ONLY and NO_PAGES.
	 */
	protected int headerStatus = ALL_PAGES;
	protected ScalingInfo scalingInfo;
	protected String headerString;
	protected String footerString;
	protected int headerAlign = SwingConstants.LEFT;
	protected int footerAlign = SwingConstants.CENTER;
	protected Component headerComponent;
	protected Component footerComponent;
	/**
	 * Drawing scale factor: 1.0 prints at component size and 0.5 at half size; page measurements
	 * are divided by it to get component pixels.
	 */
	double scale;
	public static final int ALL_PAGES = 0;
	public static final int FIRST_PAGE_ONLY = 1;
	public static final int NO_PAGES = 2;
	
	public ComponentPrinter(String title, Component component, PageFormat pageFormat) {
		this.title = title;
		this.component = component;
		this.pageFormat = pageFormat;
		this.scalingInfo = new ScalingInfo();
		// Mode 2 fits the component width to the page, so a new printer starts in that mode.
		scalingInfo.setScalingMode(2);
		setScalingInfo(this.scalingInfo);
	}
	
	/**
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pf, int pageIndex)  {
		Dimension printSize = null;
		if (component.getWidth() == 0 || component.getHeight() == 0) {
			// A component that was never laid out has zero size; giving it its preferred size lets
			// the tile walk cover it.
			component.setSize(component.getPreferredSize());
		}
		int maxWidth = component.getWidth();
		int maxHeight = component.getHeight();
		int i = 0;
		int j = 0;
		int columnHeaderHeight = getColumnHeaderHeight(j);
		int rowHeaderWidth = getRowHeaderWidth(i);
		int page = 0;
		// The outer loop moves down by each tile's height and the inner loop moves across by its
		// width. page counts tiles in the same order as getNumberOfPages, so page n is the n-th
		// tile reached.
		for (j=0; j<maxHeight; j+=printSize.height) {
			for (i=0; i<maxWidth; i+=printSize.width) {
				printSize = getPrintSize(i, j);
				// A zero width from getPrintSize ends the current band of tiles.
				if (printSize.width == 0) break;
				if (page == pageIndex) {
					// The footer and header are drawn before paintComponent applies the scale, so
					// they print at page size.
					paintFooter(graphics);
					paintHeader(graphics);
					paintComponent(
						graphics, i, j, 
                        new Dimension(printSize.width + getRowHeaderWidth(i), printSize.height + getColumnHeaderHeight(j))
					);
					return Printable.PAGE_EXISTS;
				}
				page++;
			}
			// A zero height means no more content fits downward, which ends the walk.
			if (printSize.height==0) return Printable.NO_SUCH_PAGE;
		}
		return Printable.NO_SUCH_PAGE;
	}
	
	protected abstract Dimension getPrintSize(int i, int j);
	
	protected int getMaxHeight() {
		// Dividing by scale turns the page's imageable height into component pixels: with a height
		// of 720 and scale 0.5, 1440 pixels fit before the header is subtracted.
		int maxHeight = (int)(pageFormat.getImageableHeight() / scale);
		if (headerComponent != null) {
			if (headerComponent.getWidth() == 0 || headerComponent.getHeight() == 0) {
				headerComponent.setSize(headerComponent.getPreferredSize());
			}
			// Removes the header height plus a 5-point gap, also converted: a 35-point header at
			// scale 0.5 takes 80 pixels, leaving 1360. The double result is truncated back to int.
			maxHeight -= ((double)headerComponent.getHeight() + (double)5.0) / scale;
		}
		if (footerComponent != null) {
			if (footerComponent.getWidth() == 0 || footerComponent.getHeight() == 0) {
				footerComponent.setSize(footerComponent.getPreferredSize());
			}
			maxHeight -= ((double)footerComponent.getHeight() + (double)5.0) / scale;
		}
		return maxHeight;
	}
	protected int getMaxWidth() {
		int maxWidth = (int)(pageFormat.getImageableWidth() / scale);
		return maxWidth;
	}
	protected void paintComponent(Graphics g2, int cellLeft, int cellTop, Dimension printSize) {
		// These offsets are in component pixels, since the Graphics is scaled before they are
		// used.
		int imageableX = getOffsetX();
		int imageableY = getOffsetY();
		Graphics2D g2d = (Graphics2D)g2;
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	
		// From here on, all coordinates are component pixels; the scale is undone at the end so
		// later drawing on the same Graphics is not shrunk.
		g2d.scale(scale, scale);
	
		int columnHeaderHeight = getColumnHeaderHeight(cellTop);
		int rowHeaderWidth = getRowHeaderWidth(cellLeft);
		Rectangle oldClip = g2.getClipBounds();
		if (displayHeaderOnPage(cellTop) && getColumnHeaderOfTargetComponent() != null) {
			Component colHeader = getColumnHeaderOfTargetComponent();
			// Shifts so that x = cellLeft of the column header lands just right of the row header:
			// with imageableX 36, cellLeft 500 and a 40-pixel row header, the shift is -424 and
			// pixel 500 prints at 76.
			g2.translate(imageableX - cellLeft + rowHeaderWidth, imageableY);
			// The clip is in the header's own coordinates and shows only the slice above this
			// tile's columns.
			g2.clipRect(cellLeft, 0, printSize.width - rowHeaderWidth, columnHeaderHeight);
			colHeader.paint(g2);
			g2.translate(-(imageableX - cellLeft + rowHeaderWidth), -imageableY);
			// Restoring the saved clip keeps each later part from being cut to this header's
			// slice.
			g2.setClip(oldClip);
		}
		if (displayHeaderOnPage(cellLeft) 
			&& getRowHeaderOfTargetComponent() != null) {
			Component rowHeader = getRowHeaderOfTargetComponent();
			g2.translate(imageableX, imageableY - cellTop + columnHeaderHeight);
			g2.clipRect(0, cellTop, rowHeader.getWidth(), printSize.height - columnHeaderHeight);
			rowHeader.paint(g2);
			g2.translate(-(imageableX), -(imageableY - cellTop + columnHeaderHeight));
			g2.setClip(oldClip);
		}
		
		// Places the tile's top-left corner below the column header and right of the row header,
		// one pixel further right.
		int dx = imageableX + rowHeaderWidth - cellLeft + 1;
		int dy = imageableY + columnHeaderHeight - cellTop;
		g2.translate(dx, dy);
		// Limits painting to the tile, so the content of neighbouring tiles does not spill onto
		// this page.
		g2.clipRect(cellLeft, cellTop, printSize.width  - rowHeaderWidth, printSize.height - columnHeaderHeight);
		if (component instanceof JComponent) {
			((JComponent)component).revalidate();
		}
		component.paint(g2);
		g2.translate(-dx, -dy);
		g2.setClip(oldClip);
		
		// Undoes the earlier scale by multiplying with its inverse.
		g2d.scale(1/scale, 1/scale);

	}
	protected abstract Component getColumnHeaderOfTargetComponent();
/**
 * Returns 0 when headers are off for this tile or there is no column header, so callers can add
 * the result unconditionally; a header with no size gets its preferred size first.
 */
protected int getColumnHeaderHeight(int cellTop) {
	if (displayHeaderOnPage(cellTop) && getColumnHeaderOfTargetComponent() != null) {
		Component colHeader = getColumnHeaderOfTargetComponent();
		if (colHeader.getWidth() == 0 || colHeader.getHeight() == 0) {
			colHeader.setSize(colHeader.getPreferredSize());
		}
		return colHeader.getHeight();
	} else {
		return 0;
	}
}
/**
 * Same rule as getColumnHeaderHeight, measured across for the row header.
 */
protected int getRowHeaderWidth(int cellLeft) {
	if (displayHeaderOnPage(cellLeft) 
		&& getRowHeaderOfTargetComponent() != null) {
		Component rowHeader = getRowHeaderOfTargetComponent();
		if (rowHeader.getWidth() == 0 || rowHeader.getHeight() == 0) {
			rowHeader.setSize(rowHeader.getPreferredSize());
		}
		return rowHeader.getWidth();
	} else {
		return 0;
	}
}
	protected abstract Component getRowHeaderOfTargetComponent();
	protected void paintHeader(Graphics g2) {
		if (headerComponent == null) return;
		int imageableX = (int)(pageFormat.getImageableX());
		int imageableY = (int)pageFormat.getImageableY();
		Graphics2D g2d = (Graphics2D)g2;
		// Scaling by 1.0 leaves the transform unchanged; the header is drawn at page size from the
		// imageable origin.
		g2d.scale(1.0, 1.0);
		g2.translate(imageableX, imageableY);
		headerComponent.paint(g2);
		g2.translate(-imageableX, -imageableY);
	}

	protected void paintFooter(Graphics g2) {
		if (footerComponent == null) return;
		Graphics2D g2d = (Graphics2D)g2;
		g2d.scale(1.0, 1.0);
		Dimension size = footerComponent.getSize();
		int imageableX = (int)(pageFormat.getImageableX());
		// Puts the footer's bottom edge on the bottom of the imageable area, using the footer's
		// current height.
		int imageableY = (int)(pageFormat.getImageableY() + pageFormat.getImageableHeight() - size.height);
		g2.translate(imageableX, imageableY);
		footerComponent.paint(g2);
		g2.translate(-imageableX, -imageableY);
	}
	protected int getOffsetY() {
		// Content top in component pixels: the imageable Y plus the header and its 5-point gap,
		// all divided by scale.
		int imageableY = (int)(pageFormat.getImageableY()/scale);
		if (headerComponent != null) {
			if (headerComponent.getWidth() == 0 || headerComponent.getHeight() == 0) {
				headerComponent.setSize(headerComponent.getPreferredSize());
			}
			imageableY += ((double)headerComponent.getHeight() + (double)5.0) / scale;
		}
		return imageableY;
	}
	protected int getOffsetX() {
		int imageableX = (int)(pageFormat.getImageableX()/scale);
		return imageableX;
	}
	/**
	 * i is the tile's x or y origin. With FIRST_PAGE_ONLY only tiles at origin 0, the first column
	 * or row of tiles, get headers, and NO_PAGES never does.
	 */
	protected boolean displayHeaderOnPage(int i) {
		return headerStatus == ALL_PAGES
			|| (headerStatus == FIRST_PAGE_ONLY && i == 0);
	}
	/**
	 * 印刷対象のページ数を取得する。
	 * @return int	ページ数
	 */	
	public int getNumberOfPages() {
		// Repeats the tile walk of print without painting; each tile with a nonzero width counts
		// as one page.
		Dimension printSize = null;
		if (component.getWidth() == 0 || component.getHeight() == 0) {
			component.setSize(component.getPreferredSize());
		}
		int maxWidth = component.getWidth();
		int maxHeight = component.getHeight();
		int i = 0;
		int j = 0;
		int result = 0;
		for (j=0; j<maxHeight; j+=printSize.height) {
			for (i=0; i<maxWidth; i+=printSize.width) {
				printSize = getPrintSize(i, j);
				if (printSize.width == 0) break;
				result++;
			}
			if (printSize.height==0) return result;
		}
		return result;
	}

	/**
	 * 印刷対象のPrintable を取得する。
	 * @param page		印刷対象のインデックス(0～)	 
	 * @return Printable 印刷対象のPrintable
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	public Printable getPrintable(int page) {
		// This object prints every page, and print picks the tile from the index.
		return this;
	}

	/**
	 * 印刷ページ設定を取得する。
	 * @param page		印刷対象のインデックス(0～)	 
	 * @return PageFormat 印刷ページ設定
	 * @see java.awt.print.Pageable#getPageFormat(int)
	 */
	public PageFormat getPageFormat(int page) {
		// One format serves all pages, so the index is ignored; setPageFormat likewise replaces
		// the single format.
		return pageFormat;
	}


	/**
	 * 1ページに収まる表示倍率を設定する。
	 */
	public void setScaleForOnePage() {
		// Resetting scale to 1 makes getMaxWidth and getMaxHeight return unscaled page sizes for
		// the ratio below.
		scale = 1.0d;
		double maxWidth = getMaxWidth();
		double maxHeight = getMaxHeight()-10;
		int columnHeaderHeight = this.getColumnHeaderHeight(0);
		int rowHeaderWidth = this.getRowHeaderWidth(0);
		// The smaller of the width and height ratios fits both ways, with 10-pixel margins: a
		// 540-wide page and a 1000-pixel component with a 40-pixel row header give 540/1050, about
		// 0.51.
		scale = Math.min(
			(double)maxWidth/(double)(component.getWidth() + rowHeaderWidth + 10), 
			(double)maxHeight/(double)(component.getHeight() + columnHeaderHeight + 10)
		);
		scalingInfo.setScalingMode(1);
	}
	
	public void setScaleMaxWidth() {
		if (component.getWidth() == 0 || component.getHeight() == 0) {
			component.setSize(component.getPreferredSize());
		}
		scale = 1.0d;
		double maxWidth = getMaxWidth();
		// Only the width is fitted here; the height is split over as many pages as needed.
		scale = (double)maxWidth/(double)(component.getWidth() + 10 + getRowHeaderWidth(0)); // +10は気持ち余裕
		scalingInfo.setScalingMode(2);
	}

	public void setPageFormat(int page, PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	public ScalingInfo getScalingInfo() {
		return this.scalingInfo;
	}

	public void setScalingInfo(ScalingInfo scalingInfo) {
		this.scalingInfo = scalingInfo;
		// Mode 0 takes a percentage, so 75 becomes 0.75; modes 1 and 2 compute the scale from page
		// and component sizes, and any other mode leaves scale unchanged.
		switch (scalingInfo.getScalingMode()) {
			case 0 :
				this.scale = scalingInfo.getScale() / 100.0d;
				break;
			case 1 :
				setScaleForOnePage();
				break;
			case 2 :
				setScaleMaxWidth();
				break;
		}
	}	

	/**
	 * titleを取得します。
	 * @return titleを戻します。
	 */
	public String getTitle() {
		return title;
	}
	
	public String getFooterString() {
		return footerString;
	}

	public void setFooterString(String string) {
		footerString = string;
		if (footerString != null) {
			// The string is rendered as HTML in a non-editable pane as wide as the imageable area
			// and as tall as it prefers; getMaxHeight later subtracts that height.
			JEditorPane editor= new JEditorPane("text/html", footerString);
			editor.setEditable(false);
			footerComponent = editor;
			Dimension psize = footerComponent.getPreferredSize();
			footerComponent.setSize(new Dimension((int)pageFormat.getImageableWidth(), psize.height));
		} else {
			// With null, the footer band disappears and no space is reserved for it.
			this.footerComponent = null;
		}
	}

	public String getHeaderString() {
		return headerString;
	}

	public void setHeaderString(String string) {
		headerString = string;
		if (headerString != null) {
			// Built the same way as the footer; its height also moves the content down in
			// getOffsetY.
			JEditorPane editor= new JEditorPane("text/html", headerString);
			editor.setEditable(false);
			headerComponent = editor;
			Dimension psize = headerComponent.getPreferredSize();
			headerComponent.setSize(new Dimension((int)pageFormat.getImageableWidth(), psize.height));
		} else {
			this.headerComponent = null;
		}
	}

}
