/*
 * Presents several mutable pageables as one continuous document, mapping each global page index
 * onto a child by subtracting the page counts of the children before it. Page formats and scaling
 * settings are pushed down to every child, and the composite itself is the only Printable handed
 * out. While printing, it gives the current child a header with the child's title and local page
 * number and a centered footer with the overall page number, then lets the child draw the page.
 */
package com.belnonex.xml.xbrl.swing.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CompositePageable implements MutablePageable, Printable
{
    private List pages = new ArrayList();
    private int pageCount = 0;
    private ScalingInfo scalingInfo = new ScalingInfo();

    public CompositePageable()
    {
        scalingInfo = new ScalingInfo();
        scalingInfo.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
        setScalingInfo(scalingInfo);
    }

    /**
     * Children keep the order they are added in, and that is the order their pages appear in. The
     * placeholder labels set here are replaced with real ones in print.
     */
    public void add(MutablePageable pageable)
    {
        pages.add(pageable);
        pageable.setHeaderComponent(new JLabel("dummy"));
        pageable.setFooterComponent(new JLabel("dummy"));
        pageCount += pageable.getNumberOfPages();
    }

    public int getNumberOfPages()
    {
        int size = 0;
        int count = pages.size();
        for (int i = 0; i < count; i++)
        {
            Pageable pageable = (Pageable)pages.get(i);
            size += pageable.getNumberOfPages();
        }
        return size;
    }

    /**
     * Example: with children of 3 and 2 pages, index 4 is past the first child, becomes 1, and
     * returns the second child's format for its page 1. Past the last page this returns null
     * rather than throwing.
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        int count = pages.size();
        for (int i = 0; i < count; i++)
        {
            Pageable pageable = (Pageable)pages.get(i);
            if (pageIndex < pageable.getNumberOfPages())
            {
                return pageable.getPageFormat(pageIndex);
            }
            pageIndex -= pageable.getNumberOfPages();
        }
        return null;
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
    {
        return this;
    }

    public ScalingInfo getScalingInfo()
    {
        return scalingInfo;
    }

    /**
     * The index is not used; the format is applied to every page of every child.
     */
    public void setPageFormat(int pageIndex, PageFormat format)
    {
        int count = pages.size();
        for (int i = 0; i < count; i++)
        {
            MutablePageable pageable = (MutablePageable)pages.get(i);
            int pageCount = pageable.getNumberOfPages();
            for (int page = 0; page < pageCount; page++)
            {
                pageable.setPageFormat(page, format);
            }
        }
    }
    
    public void setScalingInfo(ScalingInfo info)
    {
        this.scalingInfo = info;
        int count = pages.size();
        for (int i = 0; i < count; i++)
        {
            ((MutablePageable)pages.get(i)).setScalingInfo(info);
        }
    }

    /**
     * totalPages keeps the global index for the footer while pageIndex is reduced to the child's
     * local index. Example: with children of 3 and 2 pages, global index 3 reaches the second
     * child as local 0, giving a header of its title plus "(1/2)" and a footer of "4/5".
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        int totalPages = pageIndex;
        int numberOfPages = getNumberOfPages();
        int count = pages.size();
        for (int i = 0; i < count; i++)
        {
            MutablePageable pageable = (MutablePageable)pages.get(i);
            if (pageIndex < pageable.getNumberOfPages())
            {
                pageable.setHeaderComponent(new JLabel(pageable.getTitle() + "  (" + (pageIndex + 1) + "/" + pageable.getNumberOfPages() + ")"));
                pageable.setFooterComponent(new JLabel((totalPages + 1) + "/" + numberOfPages, SwingConstants.CENTER));
                return pageable.getPrintable(pageIndex).print(graphics, pageFormat, pageIndex);
            }
            pageIndex -= pageable.getNumberOfPages();
        }
        return Printable.NO_SUCH_PAGE;
    }

    /**
     * The composite has no header or footer of its own, so these getters return null and the
     * setters ignore their argument.
     */
    public Component getFooterComponent()
    {
        return null;
    }
    public Component getHeaderComponent()
    {
        return null;
    }
    public void setFooterComponent(Component footer)
    {
    }
    public void setHeaderComponent(Component header)
    {
    }
    public String getTitle()
    {
        return "All Sheets";
    }
}
