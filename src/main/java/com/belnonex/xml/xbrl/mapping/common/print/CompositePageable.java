/*
 * Joins several MutablePageable printers into one print job that numbers pages across all of them.
 * A global page index is mapped to a child by subtracting each child's page count in order, and
 * that child prints with its own local index. Before each page prints, the percent-marked
 * placeholders in the HTML header and footer templates are filled with the overall and per-child
 * page numbers and the child's title, and the results are handed to the child. Scaling and page
 * format set here are passed on to every child.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import com.belnonex.xml.xbrl.util.ParameterizedString;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

public class CompositePageable implements MutablePageable, Printable {

	/**
	 * Child printers in print order; each element is a MutablePageable.
	 */
	private List pages = new ArrayList();
	private int pageNumber = 0;

	private ScalingInfo scalingInfo = new ScalingInfo();

	private String headerString;

	private String footerString;

	private static final String COMPONENT_NAME = "CompName";
	private static final String COMPONENT_CURRENT_PAGE = "CompCurrentPage";
	private static final String COMPONENT_TOTAL_PAGE = "CompTotalPage";
	private static final String CURRENT_PAGE = "CurrentPage";
	private static final String TOTAL_PAGE = "TotalPage";

	public CompositePageable() {
		scalingInfo = new ScalingInfo();
		// scaling mode 2: fit to the page width
		scalingInfo.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
		setScalingInfo(scalingInfo);

		// Header template: the child's title, then its own page number and page count.
		StringBuffer rice = new StringBuffer();
		rice.append("<html><body>");
		rice.append("<div style='font: normal normal 12pt sans-serif; text-align: left;'>");
		rice.append("%"+COMPONENT_NAME+"%  ");
		rice.append("(%"+COMPONENT_CURRENT_PAGE+"%/%"+COMPONENT_TOTAL_PAGE+"%)");
		rice.append("</div>");
		rice.append("</body></html>");
		headerString = rice.toString();

		// Footer template: the overall page number and total, centered.
		StringBuffer beans = new StringBuffer();
		beans.append("<html><body>");
		beans.append("<div style='font: normal normal 12pt sans-serif; text-align: center;'>");
		beans.append("%"+CURRENT_PAGE+"%/%"+TOTAL_PAGE+"%");
		beans.append("</div>");
		beans.append("</body></html>");
		footerString = beans.toString();
	}

	public void add(MutablePageable printer) {
		pages.add(printer);
		// Each child gets its own copy of the current scaling.
		printer.setScalingInfo(new ScalingInfo(scalingInfo));
		// Sample values give the child a header and footer of real height before its pages are
		// counted, because that height reduces the room on each page.
		printer.setHeaderString(getDisplayString(headerString, 0, 1, "dummy", 0, 1));
		printer.setFooterString(getDisplayString(footerString, 0, 1, "dummy", 0, 1));
		pageNumber += printer.getNumberOfPages();
	}

	public int getNumberOfPages() {
		int num = 0;
		int npages = pages.size();
		for (int pageNo = 0; pageNo < npages; pageNo++) {
			Pageable p = (Pageable) pages.get(pageNo);
			num += p.getNumberOfPages();
		}
		return num;
	}

	/**
	 * Returns null when the index lies past the last child's pages.
	 */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		int npages = pages.size();
		for (int pageNo = 0; pageNo < npages; pageNo++) {
			Pageable p = (Pageable) pages.get(pageNo);
			if (pageIndex < p.getNumberOfPages()) {
				return p.getPageFormat(pageIndex);
			} else {
				pageIndex -= p.getNumberOfPages();
			}
		}
		return null;
	}

	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return this;
	}

	public ScalingInfo getScalingInfo() {
		return scalingInfo;
	}

	/**
	 * pageIndex is ignored; the format goes to every page of every child.
	 */
	public void setPageFormat(int pageIndex, PageFormat pageFormat) {
		// no page level format changes allowed
		int npages = pages.size();
		for (int pageNo = 0; pageNo < npages; pageNo++) {
			MutablePageable p = (MutablePageable) pages.get(pageNo);
			int pages = p.getNumberOfPages();
			for (int i = 0; i < pages; i++) {
				p.setPageFormat(i, pageFormat);
			}
		}
	}

	public void setScalingInfo(ScalingInfo scalingInfo) {
		// A copy is kept here, while each child receives the given object.
		this.scalingInfo = new ScalingInfo(scalingInfo);
		int npages = pages.size();
		for (int pageNo = 0; pageNo < npages; pageNo++) {
			MutablePageable p = (MutablePageable) pages.get(pageNo);
			p.setScalingInfo(scalingInfo);
		}
	}

	/**
	 * With children of 3 and 2 pages, index 4 skips the first child and becomes local index 1 of
	 * the second; the footer then reads 5/5 and the header shows 2/2 for that child.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		int currentPage = pageIndex;
		int totalPage = getNumberOfPages();
		int npages = pages.size();
		for (int pageNo = 0; pageNo < npages; pageNo++) {
			MutablePageable p = (MutablePageable) pages.get(pageNo);
			if (pageIndex < p.getNumberOfPages()) {
				// The header and footer are rebuilt before printing because the child sizes its
				// page header and footer from them.
				p.setHeaderString(getDisplayString(headerString, currentPage, totalPage, p.getTitle(), pageIndex, p.getNumberOfPages()));
				p.setFooterString(getDisplayString(footerString, currentPage, totalPage, p.getTitle(), pageIndex, p.getNumberOfPages()));
				Printable printable = p.getPrintable(pageIndex);
				return printable.print(graphics, pageFormat, pageIndex);
			} else {
				pageIndex -= p.getNumberOfPages();
			}
		}
		return NO_SUCH_PAGE;
	}

	protected String getDisplayString(String string,
									  int currentPageNo,
									  int totalPageNo,
									  String title,
									  int componentCurrentPageNo,
									  int componentTotalPageNo){
		// A null template stays null, which removes that header or footer from the child.
		if(string == null) return null;

		ParameterizedString parameterizedString = new ParameterizedString(string);
		// Current page numbers arrive counting from zero and are shown counting from one; the
		// totals are already counts.
		parameterizedString.setParameter(CURRENT_PAGE, new Integer(currentPageNo + 1));
		parameterizedString.setParameter(TOTAL_PAGE, new Integer(totalPageNo));

		parameterizedString.setParameter(COMPONENT_NAME, title);
		parameterizedString.setParameter(COMPONENT_CURRENT_PAGE, new Integer(componentCurrentPageNo + 1));
		parameterizedString.setParameter(COMPONENT_TOTAL_PAGE, new Integer(componentTotalPageNo));

		return parameterizedString.toString();
	}

	public String getTitle() {
		return "All Sheets";
	}

	public String getFooterString() {
		return footerString;
	}
	public void setFooterString(String footer) {
		this.footerString = footer;
	}

	public String getHeaderString() {
		return headerString;
	}
	public void setHeaderString(String header) {
		this.headerString = header;
	}
}
