/*
 * Prints a whole JTable with its column header on a single page, scaled uniformly to fit the
 * imageable area, with a black border around it. getNumberOfPages reports one page, getPrintable
 * returns this instance, and print draws only for index 0. paintTable and displayHeaderOnPage
 * slice and place a table region the way TablePrinter does, but without any scaling.
 */
package com.belnonex.xml.xbrl.swing.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TablePrinterInOnePage implements Printable, Pageable {

	protected JTable table;
	protected PageFormat pageFormat;
	/**
	 * Chooses on which slices paintTable draws the column header, using the three constants below.
	 */
	protected int headerStatus = TablePrinterInOnePage.ALL_PAGES;
    public static final int ALL_PAGES = 0;
    public static final int FIRST_PAGE_ONLY = 1;
    public static final int NO_PAGES = 2;

    /**
     * コンストラクタ。
     * @param table 印刷するテーブル
     * @param pageFormat ページフォーマット
     */
    public TablePrinterInOnePage(JTable table, PageFormat pageFormat) {
        this.table = table;
        this.pageFormat = pageFormat;
    }

 	/**
     * テーブルのイメージを1ページに収めて印刷する。
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     * @return
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    	// Only index 0 draws; any other index returns NO_SUCH_PAGE.
    	if(pageIndex == 0){
    		 int startX = (int) pageFormat.getImageableX();
    		 int startY = (int) pageFormat.getImageableY();
    		 // Moving to the imageable origin first lets the border, header and table all be drawn
    		 // from (0, 0).
    		 graphics.translate(startX, startY);
    		 Graphics2D g2 = ((Graphics2D) graphics);
    		 double imageWidth = (pageFormat.getImageableWidth());
    		 double imableHeight = (pageFormat.getImageableHeight());
    		 JTableHeader tableHeader =  table.getTableHeader();
    		 // An unsized header gets its preferred size so that its height counts in the fit.
    		 if(tableHeader.getWidth() == 0 || tableHeader.getHeight()==0){
	    		tableHeader.setSize(tableHeader.getPreferredSize());
    		 }
    		 int tableHeaderHeight = tableHeader.getHeight();
    		 double tableWidth = table.getWidth();
    		 double tableHeight = table.getHeight()+ tableHeaderHeight;
    		 // The smaller ratio makes both dimensions fit; a 500 by 700 area and a
    		 // 1000-pixel-wide table 380 high with a 20-pixel header give min(0.5, 1.75) = 0.5.
    		 double ratio = Math.min(imageWidth/tableWidth, imableHeight/tableHeight);
    		 g2.scale(ratio,ratio);
    		 graphics.setColor(Color.black);
    		 graphics.drawRect(0, 0, (int)tableWidth , (int)tableHeight);
    		 tableHeader.paint(g2);
    		 int h = tableHeaderHeight;
    		 // The shift is in table pixels because the scale is already applied, so the rows
    		 // start just under the header.
    		 graphics.translate(0,h);
    		 table.paint(g2);
    		return PAGE_EXISTS;
    	} else {
    		 return NO_SUCH_PAGE;
    	}
    }


    protected void paintTable(Graphics graphics, int x, int y, Dimension printSize) {
        // The offsets are used unscaled, so table point (x, y) lands at the imageable origin, or
        // just below the header when one is shown.
        int nx = (int) pageFormat.getImageableX();
        int ny = (int) pageFormat.getImageableY();
        int dy = 0;
        if(displayHeaderOnPage(y)){
            JTableHeader tableHeader =  table.getTableHeader();
        	if(tableHeader.getWidth() == 0 || tableHeader.getHeight()==0){
        		tableHeader.setSize(tableHeader.getPreferredSize());
        	}
        	dy = tableHeader.getHeight();
        	graphics.translate(nx - x+0, ny);
        	graphics.clipRect(x, 0, printSize.width, printSize.height + dy);
        	tableHeader.paint(graphics);
            graphics.translate(0, dy - y);
            graphics.clipRect(x, y, printSize.width, printSize.height);
        } else {
	        graphics.translate(nx - x, ny - y);
	        graphics.clipRect(x, y, printSize.width, printSize.height);
        }
        table.paint(graphics);
    }


    protected boolean displayHeaderOnPage(int yPos){
    	return headerStatus == ALL_PAGES || (headerStatus == FIRST_PAGE_ONLY && yPos == 0);
    }


    @Override
    public int getNumberOfPages() {
    	return 1;
    }


    @Override
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        return this.pageFormat;
    }

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return this;
	}
}
