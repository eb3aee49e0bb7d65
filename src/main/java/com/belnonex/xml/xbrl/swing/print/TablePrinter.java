/*
 * Splits a JTable into printed pages and paints each one. Pages can carry a column header and
 * caller-supplied header and footer components at the top and bottom of the imageable area. A
 * scale factor, fixed when the scaling info is set, converts page space into table pixels, and
 * getPrintSize uses it to cut the table into slices that end on whole columns and rows. Pages are
 * numbered across a band of rows first and then down, and print and getNumberOfPages walk the
 * slices the same way so their indices agree. Header and footer components should be set before
 * the scaling info, because one-page scaling reads their heights.
 */
package com.belnonex.xml.xbrl.swing.print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TablePrinter implements Printable, MutablePageable {

	private String title;
	protected JTable table;
	protected PageFormat pageFormat;
	/**
	 * Decides where the table's column header is drawn: ALL_PAGES, FIRST_PAGE_ONLY (pages of the
	 * top band only) or NO_PAGES.
	 */
	protected int headerStatus = TablePrinter.ALL_PAGES;
	protected ScalingInfo scalingInfo;	
	protected Component headerComponent;
    protected Component footerComponent;
	/**
	 * Printed units per table pixel; every page-space value is divided by it to get table pixels,
	 * so it must be set before any slicing or painting.
	 */
	double scaleFactor;
    public static final int ALL_PAGES = 0;
    public static final int FIRST_PAGE_ONLY = 1;
    public static final int NO_PAGES = 2;

    /**
     * コンストラクタ。
     * @param title タイトル
     * @param table 印刷するテーブル
     * @param pageFormat ページフォーマット
     */
    public TablePrinter(String title,JTable table, PageFormat pageFormat) {
    	this.title = title;
        this.table = table;
        this.pageFormat = pageFormat;
        scalingInfo = new ScalingInfo();
        // Page-width scaling is the default, so scaleFactor is set by the time the constructor
        // returns.
        scalingInfo.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
        setScalingInfo(scalingInfo);
    }

 	/**
     * テーブルのイメージを印刷する。
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     * @return
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

        Dimension printSize = null;

        // Sizing an unlaid-out table to its preferred size gives getWidth and getHeight non-zero
        // values to slice.
        if (table.getWidth() == 0 || table.getHeight() == 0) {
            table.setSize(table.getPreferredSize());
        }

        // Both values are pixel extents of the table, not column or row counts.
        int columnCount = table.getWidth();
        int rowCount = table.getHeight();
        int yPos = 0;
        int nPage = 0;

        // Pages run left to right within a band of rows, then down; with a band three pages wide,
        // index 4 is the second page of the second band.
        while (yPos < rowCount) {
            int xPos = 0;
            while (xPos < columnCount) {
                printSize = getPrintSize(xPos, yPos);
                if (nPage == pageIndex) {
                	// Header and footer are painted before paintTable applies the scale, so they
                	// come out at full size.
                	paintFooter(graphics);                	
                	paintHeader(graphics);
                    paintTable(graphics, xPos, yPos, printSize);
                    return PAGE_EXISTS;
                }
                ++nPage;
                xPos += printSize.width;
            }
            // The band height comes from the last slice of the band; rowAtPoint depends only on y,
            // so every slice in a band has the same row cut.
            yPos += printSize.height;
        }
        return NO_SUCH_PAGE;
    }

    /**
     * 印刷の縮尺を考慮し、実際に印刷するテーブルの範囲を取得する(DeltaXとDeltaY)。
     * @param xPos
     * @param yPos
     * @return
     */
    protected Dimension getPrintSize(int xPos, int yPos) {
        // Returns the width and height, in table pixels, of the slice starting at (xPos, yPos),
        // trimmed to end on a column and a row boundary.
        Dimension printSize = new Dimension();
        /* columnAtPoint,rowAtPointは縮尺を考慮しない */
        int column = table.columnAtPoint(new Point(xPos, yPos));
        int row = table.rowAtPoint(new Point(xPos, yPos));
        /* 印刷する高さと幅を印刷用紙の高さ、幅より取得する(xPos and yPos は考慮しない)*/
        int pageHeight = getMaxHeight();
        int pageWidth = getMaxWidth();
        /* この範囲内に覆われるテーブルのセルを取得する。 */
        if(displayHeaderOnPage(yPos)){        	
        	JTableHeader tableHeader =  table.getTableHeader();
        	if(tableHeader.getWidth() == 0 || tableHeader.getHeight()==0){
        		tableHeader.setSize(tableHeader.getPreferredSize());
        	}
        	// The column header drawn above the slice takes its height away from the rows.
        	pageHeight = pageHeight - tableHeader.getHeight();     	
        }
        int lowerRight;
        /* 実際に印刷するセルのDeltaX (ここは縮尺を適用するが、xPosは縮尺を適用しない) */
        lowerRight = table.columnAtPoint(new Point(xPos + pageWidth, yPos));
        // -1 means the page reaches past the table's right edge, so the slice takes all the
        // remaining width.
        if (lowerRight == -1) {
            printSize.width = table.getWidth() - xPos;
        } else {
            // Using column + 1 as a floor keeps at least one column per page, so xPos always
            // advances even when one column is wider than the page. Example: with 100-pixel
            // columns, xPos 0 and pageWidth 250, lowerRight is 2, the last whole column is 1, and
            // the width is 100 + 100 - 0 = 200.
            Rectangle r = table.getCellRect(0, Math.max(lowerRight, column + 1) - 1, true);
            printSize.width = r.x + r.width - xPos;
        }
        /* 実際に印刷するセルのDeltaY (ここは縮尺を適用するが、yPosは縮尺を適用しない) */
        lowerRight = table.rowAtPoint(new Point(xPos, yPos + pageHeight));
        if (lowerRight == -1) {
            printSize.height = table.getHeight() - yPos;
        } else {
            // Same rule for rows: a row taller than the page still gets a page of its own instead
            // of stalling the loop.
            Rectangle r = table.getCellRect(Math.max(lowerRight, row + 1) - 1, 0, true);
            printSize.height = r.y + r.height - yPos;
        }
        return printSize;
    }


    protected int getMaxHeight() {
    	// Usable table height in table pixels: the imageable height, less each attached
    	// component's height plus 5, all divided by scaleFactor.
    	int height = (int) (pageFormat.getImageableHeight()/scaleFactor);
    	if(headerComponent != null){
    		/* サイズが0の場合にサイズをセットすること。 */
    		if(headerComponent.getWidth() == 0 || headerComponent.getHeight()==0){
	    		headerComponent.setSize(headerComponent.getPreferredSize());
	    	}
    		// getOffsetY adds the same height plus 5, so the space reserved here and the table's
    		// position agree.
    		height = (int) (height  - (headerComponent.getHeight()+5)/scaleFactor);
    	}
    	
    	if(footerComponent != null){
    		/* サイズが0の場合にサイズをセットすること。 */
    		if(footerComponent.getWidth() == 0 || footerComponent.getHeight() == 0){
    			footerComponent.setSize(footerComponent.getPreferredSize());
    		}
    		height = (int) (height  - (footerComponent.getHeight()+5)/scaleFactor);
    	}    	
        return  height;
    }

    protected int getMaxWidth() {
        return (int) (pageFormat.getImageableWidth()/scaleFactor);
    
    }

    protected void paintTable(Graphics graphics, int x, int y, Dimension printSize) {
        // Offsets are divided by scaleFactor because they are applied after the graphics is
        // scaled.
        int nx = getOffsetX();
        int ny = getOffsetY();
        Graphics2D g2d = (Graphics2D)graphics;      
        // Rendering hints favour speed and turn off antialiasing and dithering for the table
        // image.
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_OFF);		
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS ,RenderingHints.VALUE_FRACTIONALMETRICS_OFF);     
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        ((Graphics2D) graphics).scale(scaleFactor,scaleFactor);
        int dy = 0;
        if(displayHeaderOnPage(y)){
            JTableHeader tableHeader =  table.getTableHeader();
        	if(tableHeader.getWidth() == 0 || tableHeader.getHeight()==0){
        		tableHeader.setSize(tableHeader.getPreferredSize());
        	}
        	dy = tableHeader.getHeight();
        	// The header is shifted by x only, so its columns line up with the slice, and it is
        	// clipped to the slice width.
        	graphics.translate(nx - x+0, ny);
        	graphics.clipRect(x, 0, printSize.width, printSize.height + dy);
        	tableHeader.paint(graphics);
            // Moves down by the header height and back by y so that row y is drawn directly below
            // the header; this second clip intersects the first.
            graphics.translate(0, dy - y);
            graphics.clipRect(x, y, printSize.width, printSize.height);            
        } else {
	        graphics.translate(nx - x+0, ny - y);
	        graphics.clipRect(x, y, printSize.width, printSize.height);
        }
        table.paint(graphics);
        // Reverses both translations so the caller's origin is restored before the scale is
        // undone.
        graphics.translate(-(nx - x +0), - (ny + dy- y));
        ((Graphics2D) graphics).scale(1/scaleFactor,1/scaleFactor);
    }

    protected void paintHeader(Graphics graphics) {
    	if(headerComponent == null){
    		return;
    	}
       // Stretches the component to the imageable width, keeps its height, and paints it at the
       // imageable origin in unscaled units.
       int nx = (int) pageFormat.getImageableX();
       int ny = (int) pageFormat.getImageableY();
       ((Graphics2D) graphics).scale(1d, 1d);      
       Dimension printSize = headerComponent.getSize();
       printSize.setSize((int)pageFormat.getImageableWidth(), printSize.height);
       headerComponent.setSize(printSize);
       graphics.translate(nx, ny);
       headerComponent.paint(graphics);
       graphics.translate(-nx, -ny);
    }
    
    protected void paintFooter(Graphics graphics) {
    	if(footerComponent == null){
    		return;
    	}
       ((Graphics2D) graphics).scale(1d, 1d);
       Dimension printSize = footerComponent.getSize();
       /* 幅を調整 */
       printSize.setSize((int)pageFormat.getImageableWidth(), printSize.height);
       footerComponent.setSize(printSize);
       int nx = (int) pageFormat.getImageableX();
       // Places the footer so its bottom edge meets the bottom of the imageable area.
       int ny = (int) (pageFormat.getImageableY() + pageFormat.getImageableHeight() - printSize.height);
       graphics.translate(nx,ny);
       footerComponent.paint(graphics);
       graphics.translate(-nx, -ny);

    }

    protected int getOffsetY(){
    	// Top of the table in table pixels, below the header component and the 5-unit gap that
    	// getMaxHeight reserves.
    	int dy =  (int) (pageFormat.getImageableY()/scaleFactor);
    	if(headerComponent != null){
    		/* サイズが0の場合にサイズをセットすること。 */
    		if(headerComponent.getWidth() == 0 || headerComponent.getHeight() ==0){
	    		headerComponent.setSize(headerComponent.getPreferredSize());
	    	}
    		dy = (int) (dy  + (headerComponent.getHeight()+5)/scaleFactor);    		
    	}
    	return dy;
    }

    protected int getOffsetX(){
    	return  (int) (pageFormat.getImageableX()/scaleFactor);
    }
    

    protected boolean displayHeaderOnPage(int yPos){
    	// With FIRST_PAGE_ONLY the test is yPos == 0, so every page of the top band gets the
    	// header, not just page 0.
    	return headerStatus == ALL_PAGES || (headerStatus == FIRST_PAGE_ONLY && yPos == 0);
    }

    /**
     * Counts slices with the same loop as print; a change to one loop must be matched in the
     * other, or print can answer NO_SUCH_PAGE for an index counted here.
     */
    public int getNumberOfPages() {
        Dimension printSize = null;

        // Like print, this sizes an unlaid-out table first, so the page count matches print.
        if (table.getWidth() == 0 || table.getHeight() == 0) {
            table.setSize(table.getPreferredSize());
        }
        int columnCount = table.getWidth();
        int rowCount = table.getHeight();
        int yPos = 0;
        int nPage = 0;
        while (yPos < rowCount) {
            int xPos = 0;
            while (xPos < columnCount) {
                printSize = getPrintSize(xPos, yPos);
                ++nPage;
                xPos += printSize.width;
            }
            yPos += printSize.height;
        }
        return nPage;
    }


    @Override
    public Printable getPrintable(int pageIndex) {
        // One instance serves every page; print picks the slice from the index.
        return this;
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) {
        return this.pageFormat;
    }

    public void setScaleForOnePage() {
    	// scaleFactor is reset to 1 first so that getMaxWidth and getMaxHeight return unscaled
    	// page space.
    	scaleFactor = 1.0;
        double printImageWidth = getMaxWidth();
        // A further 10 is taken off the height as a margin.
        double printImageHeight = getMaxHeight()-10;
        JTableHeader tableHeader =  table.getTableHeader();
    	if(tableHeader.getWidth() == 0 || tableHeader.getHeight()==0){
    		tableHeader.setSize(tableHeader.getPreferredSize());
    	}
    	int headerHeight = tableHeader.getHeight();

        // The smaller ratio wins so that the table and its header fit both ways; page space of 500
        // by 700 and a 1000 by 300 table with a 20-pixel header give min(0.5, 690 / 320) = 0.5.
        scaleFactor = Math.min(printImageWidth / table.getWidth(),  printImageHeight  / (table.getHeight() + headerHeight));
    }

    public void setScaleMaxWidth(){
    	scaleFactor = 1.0;
    	double printImageWidth = getMaxWidth();
    	if (table.getWidth() == 0 || table.getHeight() == 0) {
    		table.setSize(table.getPreferredSize());
    	}
    	// Example: an imageable width of 500 and a 1000-pixel table give 0.5, so each page covers
    	// 1000 table pixels across.
    	scaleFactor = printImageWidth / table.getWidth();
    }

    @Override
    public void setPageFormat(int pageIndex, PageFormat pageFormat) {
        // scaleFactor is not recomputed here; a later setScalingInfo call derives it from the new
        // format.
        this.pageFormat = pageFormat;
    }

	@Override
	public ScalingInfo getScalingInfo() {
		return scalingInfo;
	}

	@Override
	public void setScalingInfo(ScalingInfo scalingInfo) {
		this.scalingInfo = scalingInfo;
		// Any other mode leaves scaleFactor as it was.
		switch(this.scalingInfo.getScalingMode()){
		  	case ScalingInfo.MODE_MANUAL:
		  		// The scale is a percentage: 75 becomes 0.75.
		  		scaleFactor = this.scalingInfo.getScale()/100.0;
		  		break;
		  	case ScalingInfo.MODE_ONE_PAGE:
		  		setScaleForOnePage();
		  		break;
		  	case ScalingInfo.MODE_PAGE_WIDTH:
		  		setScaleMaxWidth();
		  		break;
		}
	}

	@Override
	public Component getFooterComponent() {
		return footerComponent;
	}

	@Override
	public Component getHeaderComponent() {
		return headerComponent;
	}

	@Override
	public void setFooterComponent(Component c) {
		// An unsized component gets its preferred size so that getMaxHeight and getOffsetY see its
		// real height; a scale that is already computed is not redone.
		this.footerComponent = c;
		if(footerComponent!=null){
			if(footerComponent.getWidth() == 0 || footerComponent.getHeight() == 0){
				footerComponent.setSize(footerComponent.getPreferredSize());
			}
		}
		
	}

	@Override
	public void setHeaderComponent(Component c) {
		this.headerComponent = c;
		if(headerComponent!=null){
			if(headerComponent.getWidth() == 0 || headerComponent.getHeight() == 0){
				headerComponent.setSize(headerComponent.getPreferredSize());
			}
		}
	}

	@Override
	public String getTitle() {
		return this.title;
	}
}
