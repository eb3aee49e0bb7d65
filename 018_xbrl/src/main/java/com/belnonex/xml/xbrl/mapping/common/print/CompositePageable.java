/*
 * Joins several MutablePageable children into one print job whose pages run through each child in
 * the order they were added. A global page index is turned into a child and a local index by
 * subtracting each earlier child's page count. Before a page is printed, the HTML header and
 * footer templates are filled with the child's title, the page's number within the child and
 * within the whole job, and pushed into that child so its bands show the right numbers.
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
	private List pageables = new ArrayList();
	private int pageCount = 0;
	private ScalingInfo scalingInfo = new ScalingInfo();
	private String headerTemplate;
	private String footerTemplate;
	
	public CompositePageable() {
		this.scalingInfo = new ScalingInfo();
		// Mode 2 fits each child's width to the page; children added later receive a copy of this
		// setting.
		scalingInfo.setScalingMode(2);
		setScalingInfo(this.scalingInfo);
		StringBuffer headerBuffer = new StringBuffer();
		headerBuffer.append("<html><body>");
		// The default header shows the child's name and its page number within the child, and the
		// footer below shows the page number within the whole job.
		headerBuffer.append("<div style='font: normal normal 12pt sans-serif; text-align: left;'>%CompName%  (%CompCurrentPage%/%CompTotalPage%)</div>");
		headerBuffer.append("</body></html>");
		this.headerTemplate = headerBuffer.toString();
		StringBuffer footerBuffer = new StringBuffer();
		footerBuffer.append("<html><body>");
		footerBuffer.append("<div style='font: normal normal 12pt sans-serif; text-align: center;'>%CurrentPage%/%TotalPage%</div>");
		footerBuffer.append("</body></html>");
		this.footerTemplate = footerBuffer.toString();
	}
	
	public void add(MutablePageable c) {
		pageables.add(c);
		// Each child gets its own ScalingInfo built from this one.
		c.setScalingInfo(new ScalingInfo(scalingInfo));
		// Placeholder numbers give the child a header and footer of normal height before its pages
		// are counted, since their heights limit how much fits on a page.
		c.setHeaderString(getDisplayString(this.headerTemplate, 0, 1, "dummy", 0, 1));
		c.setFooterString(getDisplayString(this.footerTemplate, 0, 1, "dummy", 0, 1));
		pageCount += c.getNumberOfPages();
	}
	
	/**
	 * @see java.awt.print.Pageable#getNumberOfPages()
	 */
	public int getNumberOfPages() {
		// Recomputed from the children on each call, so changes of scale or format made after
		// adding are reflected.
		int result = 0;
		int size = pageables.size();
		for (int i = 0; i< size; i++) {
			Pageable c = (Pageable)pageables.get(i);
			result += c.getNumberOfPages();
		}
		return result;
	}

	/**
	 * @see java.awt.print.Pageable#getPageFormat(int)
	 */
	public PageFormat getPageFormat(int pageIndex)
		throws IndexOutOfBoundsException {
			
		int size = pageables.size();
		for (int i = 0; i< size; i++) {
			Pageable c = (Pageable)pageables.get(i);
			// Example: with children of 3 and 2 pages, index 4 skips the first child (4 - 3 = 1)
			// and asks the second child for its page 1. Past the last page, null is returned.
			if (pageIndex < c.getNumberOfPages()) {
				return c.getPageFormat(pageIndex);
			}
			pageIndex -= c.getNumberOfPages();
		}
		return null;
	}

	/**
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	public Printable getPrintable(int pageIndex)
		throws IndexOutOfBoundsException {
		// All pages go through this object's print, which does the same index mapping.
		return this;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#getScalingInfo()
	 */
	public ScalingInfo getScalingInfo() {
		return scalingInfo;
	}

	public void setPageFormat(int pageIndex, PageFormat pageFormat) {
		int size = pageables.size();
		for (int i = 0; i< size; i++) {
			MutablePageable c = (MutablePageable)pageables.get(i);
			int subPageCount = c.getNumberOfPages();
			for (int j = 0; j < subPageCount; j++) {
				// Every page of every child receives the same format, whatever pageIndex is.
				c.setPageFormat(j, pageFormat);
			}
		}
		
		
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#setScalingInfo(com.belnonex.xml.xbrl.mapping.common.print.ScalingInfo)
	 */
	public void setScalingInfo(ScalingInfo scalingInfo) {
		// Keeps its own copy and hands the argument to each child, whose setScalingInfo recomputes
		// that child's scale.
		this.scalingInfo = new ScalingInfo(scalingInfo);
		int size = pageables.size();
		for (int i = 0; i< size; i++) {
			MutablePageable c = (MutablePageable)pageables.get(i);
			c.setScalingInfo(scalingInfo);
		}
	}

	
	
	public int print(Graphics graphics, PageFormat pf, int pageIndex) throws PrinterException {
		// Keeps the global index, because the loop reduces pageIndex to a local one.
		int startCurrentPage = pageIndex;
		int totalPage = getNumberOfPages();
		int size = pageables.size();
		for (int i = 0; i< size; i++) {
			MutablePageable c = (MutablePageable)pageables.get(i);
			if (pageIndex < c.getNumberOfPages()) {
				// The header is rebuilt before each page because the page numbers differ; the
				// child then lays out the page using that header's height.
				c.setHeaderString(getDisplayString(this.headerTemplate, startCurrentPage, totalPage, c.getTitle(), pageIndex, c.getNumberOfPages()));
				c.setFooterString(getDisplayString(this.footerTemplate, startCurrentPage, totalPage, c.getTitle(), pageIndex, c.getNumberOfPages()));
				// The child receives its local index, since its own tile walk starts at 0.
				return c.getPrintable(pageIndex).print(graphics, pf, pageIndex);
			}
			pageIndex -= c.getNumberOfPages();
		}
		return Printable.NO_SUCH_PAGE;
		
	}
	
	protected String getDisplayString(
			String template,
			int currentPage, 
			int totalPage,
			String componentName, 
			int componentCurrentPage,
			int componentTotalPage)  {
		// A null template gives null, which removes that band from the child.
		if (template == null) return null;
		
		ParameterizedString str = new ParameterizedString(template);
		// Indexes are zero-based, so one is added for display: global page 4 prints as 5.
		str.setParameter("CurrentPage", new Integer(currentPage + 1));
		str.setParameter("TotalPage", new Integer(totalPage));
		str.setParameter("CompName", componentName);
		str.setParameter("CompCurrentPage", new Integer(componentCurrentPage + 1));
		str.setParameter("CompTotalPage", new Integer(componentTotalPage));
		return str.toString();
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#getTitle()
	 */
	public String getTitle() {
		return "All Sheets";
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#getFooterString()
	 */
	public String getFooterString() {
		return this.footerTemplate;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#setFooterString(java.lang.String)
	 */
	public void setFooterString(String footerString) {
		this.footerTemplate = footerString;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#getHeaderString()
	 */
	public String getHeaderString() {
		return this.headerTemplate;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.common.print.MutablePageable#setHeaderString(java.lang.String)
	 */
	public void setHeaderString(String headerString) {
		this.headerTemplate = headerString;
	}

}
