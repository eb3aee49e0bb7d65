/*
 * Splits one Swing component into page-sized tiles and prints them, with an optional HTML header
 * and footer and optional row and column headers repeated beside each tile. Subclasses decide the
 * tile size through getPrintSize. print and getNumberOfPages walk the tiles in the same order, the
 * top row from left to right and then down, so a page index means the same tile in both. The
 * shared scale field, set from the ScalingInfo mode, shrinks the drawing of the component, while
 * the header and footer are drawn unscaled in page units. Header and footer heights take room from
 * the tiles, so they change the page count.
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

public abstract class ComponentPrinter implements Printable, MutablePageable {

	/**
	 * Gap in page units kept between the page header or footer and the component area.
	 */
	private static final double MARGIN = 5.0;

	private String title;

	protected Component component;

	protected PageFormat pageFormat;

	/**
	 * Holds one of ALL_PAGES, FIRST_PAGE_ONLY or NO_PAGES and governs only the repeated row and
	 * column headers; the HTML header and footer print on every page.
	 */
	protected int headerStatus = ALL_PAGES;

	protected ScalingInfo scalingInfo;

	protected String headerString;
	protected String footerString;

	protected int headerAlign = 2;
	protected int footerAlign = 0;

	/**
	 * Page header and footer built from the HTML strings; each is null when no string is set.
	 */
	protected Component headerComponent;
	protected Component footerComponent;

	/**
	 * Factor from component units to page units: at 0.5 a 1000 pixel wide component takes 500
	 * units. getMaxWidth, getMaxHeight and the offsets divide by it.
	 */
	double scale;

	public static final int ALL_PAGES   = 0;

	public static final int FIRST_PAGE_ONLY = 1;

	public static final int NO_PAGES = 2;

	public ComponentPrinter(String title, Component component, PageFormat pageFormat) {
		this.title = title;
		this.component = component;
		this.pageFormat = pageFormat;

		this.scalingInfo = new ScalingInfo();
		// scaling mode 2: fit to the page width
		scalingInfo.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
		// Computes scale at once, so it is set before any page is counted.
		setScalingInfo(scalingInfo);
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		Dimension printSize = null;
		// A component that was never laid out has zero size; giving it its preferred size tells
		// the tile walk how far to go.
		if(component.getWidth() == 0 || component.getHeight() == 0){
			component.setSize(component.getPreferredSize());
		}
		int componentWidth = component.getWidth();
		int componentHeight = component.getHeight();

		int currentBaseX = 0;
		int currentBaseY = 0;
		int currentPage = 0;

		// Tiles are counted in the same order as in getNumberOfPages, so pageIndex picks the same
		// tile here.
		for(currentBaseY = 0; currentBaseY < componentHeight; currentBaseY += printSize.height) {
			for (currentBaseX = 0; currentBaseX < componentWidth; currentBaseX += printSize.width) {

				printSize = getPrintSize(currentBaseX, currentBaseY);
				// A zero-width tile means nothing more fits on this row, so the walk moves to the
				// next row; a zero height after the row ends the walk.
				if (printSize.width == 0){
					break;
				}

		        if (currentPage == pageIndex) {
	        		// Footer and header are painted before paintComponent scales the graphics, so
	        		// they stay at page scale.
	        		paintFooter(graphics);
	        		paintHeader(graphics);
	        		// The size passed in adds the header room back, because paintComponent
	        		// subtracts it again to get the clip for the body.
	        		paintComponent(graphics, currentBaseX, currentBaseY,
		                new Dimension(printSize.width + getRowHeaderWidth(currentBaseX), printSize.height + getColumnHeaderHeight(currentBaseY)));
		            return PAGE_EXISTS;
		        } else {
		            currentPage++;
		        }
			}
			if (printSize.height == 0){
				break;
			}
		}
		return NO_SUCH_PAGE;
	}

	abstract protected Dimension getPrintSize(int startX, int startY);
	/**
	 * Gives the tile height available in component units: the imageable height divided by scale,
	 * less the header and footer with their margins, whose page-unit sizes are also divided by
	 * scale. With an imageable height of 720, scale 0.5 and a header 40 high this gives 1440 - 90
	 * = 1350.
	 */
	protected int getMaxHeight(){
		int maxHeight = (int)(pageFormat.getImageableHeight() / scale);
		if(headerComponent != null) {
			if(headerComponent.getWidth() == 0 || headerComponent.getHeight() == 0){
				headerComponent.setSize(headerComponent.getPreferredSize());
			}
			maxHeight -= (headerComponent.getHeight() + MARGIN) / scale;
		}
		if(footerComponent != null) {
			if(footerComponent.getWidth() == 0 || footerComponent.getHeight() == 0){
				footerComponent.setSize(footerComponent.getPreferredSize());
			}
			maxHeight -= (footerComponent.getHeight() + MARGIN) / scale;
		}
		return maxHeight;
	}
	protected int getMaxWidth(){
		return (int)(pageFormat.getImageableWidth() / scale);
	}

	/**
	 * Draws one tile: the column header strip, the row header strip and the component body. Each
	 * is translated so the tile's start lands just after the headers, then clipped to the tile
	 * before the old clip is restored.
	 */
	protected void paintComponent(Graphics graphics,
            			  int startX,
            			  int startY,
            			  Dimension pageSize){

    	int xOffset = getOffsetX();
    	int yOffset = getOffsetY();

		Graphics2D g2d = (Graphics2D) graphics;
		// 描画のスピードを優先
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_DISABLE);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		// スケール変更
		g2d.scale(scale, scale);

        // From here on coordinates are in component units, which is why the offsets were divided
        // by scale.
        int columnHeaderHeight = getColumnHeaderHeight(startY);
        int rowHeaderWidth = getRowHeaderWidth(startX);

		Rectangle oldClip = graphics.getClipBounds();

        if(displayHeaderOnPage(startY) && getColumnHeaderOfTargetComponent() != null){
            Component columnHeaderOfTargetComponent = getColumnHeaderOfTargetComponent();
            // Shifting by -startX shows the part of the column header above this tile's columns; y
            // is not shifted, so the header keeps its top at the page offset.
            graphics.translate(xOffset - startX + rowHeaderWidth, yOffset);
            graphics.clipRect(startX, 0, pageSize.width - rowHeaderWidth, columnHeaderHeight);
            columnHeaderOfTargetComponent.paint(graphics);
            graphics.translate(-(xOffset - startX + rowHeaderWidth), -yOffset);
            graphics.setClip(oldClip);

        }
        if(displayHeaderOnPage(startX) && getRowHeaderOfTargetComponent() != null){
            Component rowHeaderOfTargetComponent = getRowHeaderOfTargetComponent();
            // The row header shifts only by -startY, so it lines up with the tile's rows below the
            // column header.
            graphics.translate(xOffset, yOffset - startY + columnHeaderHeight);
            graphics.clipRect(0, startY, rowHeaderOfTargetComponent.getWidth(), pageSize.height - columnHeaderHeight);
            rowHeaderOfTargetComponent.paint(graphics);
            graphics.translate(-xOffset, -(yOffset - startY + columnHeaderHeight));
            graphics.setClip(oldClip);
        }

		// Puts component point (startX, startY) at the top left of the body area, right of the row
		// header and below the column header; the clip then shows only the tile's width and
		// height.
		int xTranslate = xOffset + rowHeaderWidth - startX + 1;
		int yTranslate = yOffset + columnHeaderHeight - startY;
		graphics.translate(xTranslate, yTranslate);
		graphics.clipRect(startX, startY, pageSize.width - rowHeaderWidth, pageSize.height - columnHeaderHeight);
		if (component instanceof JComponent) {
            ((JComponent)component).revalidate();
        }
		component.paint(graphics);
		graphics.translate(-xTranslate, -yTranslate);
		graphics.setClip(oldClip);

		// スケール変更
		g2d.scale(1.0 / scale, 1.0 / scale);
	}

	abstract protected Component getColumnHeaderOfTargetComponent();

    /**
     * Gives the column header height for a tile starting at y, or 0 when headers are hidden for
     * that tile; a header with no size is given its preferred size first.
     */
    protected int getColumnHeaderHeight(int y) {
    	if(displayHeaderOnPage(y) && getColumnHeaderOfTargetComponent() != null){
    		Component columnHeaderOfTargetComponent = getColumnHeaderOfTargetComponent();
			if(columnHeaderOfTargetComponent.getWidth() == 0 || columnHeaderOfTargetComponent.getHeight() == 0){
				columnHeaderOfTargetComponent.setSize(columnHeaderOfTargetComponent.getPreferredSize());
			}
			return columnHeaderOfTargetComponent.getHeight();
    	} else {
    		return 0;
    	}
    }

    /**
     * Gives the row header width for a tile starting at x, by the same rules.
     */
    protected int getRowHeaderWidth(int x) {
    	if(displayHeaderOnPage(x) && getRowHeaderOfTargetComponent() != null){
    		Component rowHeaderOfTargetComponent = getRowHeaderOfTargetComponent();
			if(rowHeaderOfTargetComponent.getWidth() == 0 || rowHeaderOfTargetComponent.getHeight() == 0){
				rowHeaderOfTargetComponent.setSize(rowHeaderOfTargetComponent.getPreferredSize());
			}
			return rowHeaderOfTargetComponent.getWidth();
    	} else {
    		return 0;
    	}
    }

    abstract protected Component getRowHeaderOfTargetComponent();

    protected void paintHeader(Graphics graphics){
    	if(headerComponent == null) return;
		// Drawn at the imageable origin in page units.
		int x = (int)pageFormat.getImageableX();
		int y = (int)pageFormat.getImageableY();
		((Graphics2D)graphics).scale(1.0, 1.0);
		graphics.translate(x, y);
		headerComponent.paint(graphics);
		graphics.translate(-x, -y);
    }

    protected void paintFooter(Graphics graphics){
    	if(footerComponent == null) return;
    	((Graphics2D)graphics).scale(1.0, 1.0);
    	Dimension preferredSize = footerComponent.getSize();
		int x = (int)pageFormat.getImageableX();
		// Aligned to the bottom: the footer's lower edge meets the bottom of the imageable area.
		int y = (int)(pageFormat.getImageableY() + pageFormat.getImageableHeight() - preferredSize.height);
		graphics.translate(x, y);
		footerComponent.paint(graphics);
		graphics.translate(-x, -y);
    }

	protected int getOffsetY() {
		// Gives the top of the body in component units; adding the header height plus the margin,
		// divided by scale, puts the body just below the header once scaling applies.
		int baseY = (int)(pageFormat.getImageableY() / scale);
		if(headerComponent != null) {
			if(headerComponent.getWidth() == 0 || headerComponent.getHeight() == 0){
				headerComponent.setSize(headerComponent.getPreferredSize());
			}
			baseY += (headerComponent.getHeight() + MARGIN) / scale;
		}
		return baseY;
	}

	protected int getOffsetX() {
		return (int)(pageFormat.getImageableX() / scale);
	}

	/**
	 * num is the tile's start coordinate, not a page number: with FIRST_PAGE_ONLY the column
	 * header shows only on tiles at y 0 and the row header only on tiles at x 0.
	 */
	protected boolean displayHeaderOnPage(int num){
		return headerStatus == ALL_PAGES ||
			   (headerStatus == FIRST_PAGE_ONLY && num == 0);
	}

	/**
	 * Counts tiles with the same walk as print; it calls getPrintSize but paints nothing.
	 */
	public int getNumberOfPages() {

		if(component.getWidth() == 0 || component.getHeight() == 0){
			component.setSize(component.getPreferredSize());
		}
		int componentWidth = component.getWidth();
		int componentHeight = component.getHeight();

		int currentBaseX = 0;
		int currentBaseY = 0;
		int currentPage = 0;

		Dimension printSize = null;

		for(currentBaseY = 0; currentBaseY < componentHeight; currentBaseY += printSize.height) {
			for (currentBaseX = 0; currentBaseX < componentWidth; currentBaseX += printSize.width) {

				printSize = getPrintSize(currentBaseX, currentBaseY);
				if (printSize.width == 0){
					break;
				}
				currentPage++;
			}
			if (printSize.height == 0){
				break;
			}
		}

		return currentPage;
	}

	public Printable getPrintable(int pageIndex) {
		return this;
	}

	public PageFormat getPageFormat(int pageIndex) {
		return pageFormat;
	}

	public void setScaleForOnePage(){

		// set scale so the component fits on one printed page

        scale = 1.0;
		// scale is reset to 1.0 first because getMaxWidth and getMaxHeight divide by it, so here
		// they give page units.
		double pageWidth = getMaxWidth();
		double pageHeight = getMaxHeight() - 10.0;

        int columnHeaderHeight = getColumnHeaderHeight(0);
        int rowHeaderWidth = getRowHeaderWidth(0);

		// The smaller ratio wins, so both directions fit. A body 990 wide with no row header on a
		// page 500 wide gives 500 / 1000 = 0.5; the added 10 leaves some slack.
		scale = Math.min(pageWidth  / (component.getWidth() + rowHeaderWidth + 10),
						 pageHeight / (component.getHeight() + columnHeaderHeight + 10));

		scalingInfo.setScalingMode(ScalingInfo.MODE_ONE_PAGE);
	}

	public void setScaleMaxWidth(){
		// set scale so the component width fits on one printed page
		if(component.getWidth() == 0 || component.getHeight() == 0){
			component.setSize(component.getPreferredSize());
		}
		// Reset for the same reason as in setScaleForOnePage. With an imageable width of 468, a
		// component 800 wide and no row header, scale is 468 / 810, about 0.58.
		scale = 1.0;
		scale = getMaxWidth() / ((double)(component.getWidth() + 10) + getRowHeaderWidth(0));

		scalingInfo.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
	}

	public void setPageFormat(int pageIndex, PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/**
	 * @return scalingInfo
	 */
	public ScalingInfo getScalingInfo() {
		return scalingInfo;
	}

	/**
	 * @param scalingInfo
	 *            セットする scalingInfo
	 */
	public void setScalingInfo(ScalingInfo scalingInfo) {
		// The object is kept as given, and the fit modes write their mode back into it.
		this.scalingInfo = scalingInfo;
		// 0: fixed percentage, 1: fit to one page, 2: fit to page width
		switch (this.scalingInfo.getScalingMode()) {
		case ScalingInfo.MODE_MANUAL:
			// The manual scale is a percentage, so 75 becomes 0.75.
			scale = this.scalingInfo.getScale() / 100d;
			break;
		case ScalingInfo.MODE_ONE_PAGE:
			setScaleForOnePage();
			break;
		case ScalingInfo.MODE_PAGE_WIDTH:
			setScaleMaxWidth();
		}
	}

	public String getTitle() {
		return title;
	}

	public String getFooterString() {
		return footerString;
	}
	public void setFooterString(String string) {
		footerString = string;
		if(footerString != null){
			// The footer becomes an uneditable HTML pane, as wide as the imageable area of the
			// page format in use at this call and as tall as its preferred height; later page
			// format changes do not resize it. Null removes the footer.
			JEditorPane editorPane = new JEditorPane("text/html", footerString);
			editorPane.setEditable(false);
			footerComponent = editorPane;
			Dimension preferredSize = footerComponent.getPreferredSize();
			footerComponent.setSize(new Dimension((int)pageFormat.getImageableWidth(), preferredSize.height));
		} else {
			footerComponent = null;
		}

	}
	public String getHeaderString() {
		return headerString;
	}
	public void setHeaderString(String string) {
		headerString = string;
		if(headerString != null){
			// Built the same way as the footer.
			JEditorPane editorPane = new JEditorPane("text/html", headerString);
			editorPane.setEditable(false);
			headerComponent = editorPane;
			Dimension preferredSize = headerComponent.getPreferredSize();
			headerComponent.setSize(new Dimension((int)pageFormat.getImageableWidth(), preferredSize.height));
		} else {
			headerComponent = null;
		}
	}
}
