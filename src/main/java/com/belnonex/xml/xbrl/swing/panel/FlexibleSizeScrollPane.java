package com.belnonex.xml.xbrl.swing.panel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Scroll Pane of which preferred or minimum or maximum sizes can be explicitly
 * specified.<br>
 * 
 */
public class FlexibleSizeScrollPane extends JScrollPane {
    private static final long serialVersionUID  = -3569087702420053828L;

    /**
     * Gets the minimum width of this pane. When -1, uses JScrollPane minimum
     * size.<br>
     */
    private int                 m_minWidth      = -1;
    /**
     * Gets the minimum height of this pane. When -1, uses JScrollPane minimum
     * size.<br>
     */
    private int                 m_minHeight     = -1;

    /**
     * Gets the maximum width of this pane. When -1, uses JScrollPane maximum
     * size.<br>
     */
    private int                 m_maxWidth      = -1;
    /**
     * Gets the maximum height of this pane. When -1, uses JScrollPane maximum
     * size.<br>
     */
    private int                 m_maxHeight     = -1;

    /**
     * Gets the preferred width of this pane. When -1, uses JScrollPane preferred
     * size which is dependent on pane content.<br>
     */
    private int                 m_preWidth      = -1;
    /**
     * Gets the preferred height of this pane. When -1, uses JScrollPane preferred
     * size which is dependent on pane content.<br>
     */
    private int                 m_preHeight     = -1;


    /**
     * Constructs an empty scroll page.<br>
     */
    public FlexibleSizeScrollPane() {
        super();
    }


    /**
     * Constructs a scroll page.<br>
     *
     * @param view
     * @param vsbPolicy
     * @param hsbPolicy
     */
    public FlexibleSizeScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }


    /**
     * Constructs a scroll page.<br>
     *
     * @param view
     */
    public FlexibleSizeScrollPane(Component view) {
        super(view);
    }


    /**
     * Constructs a scroll page.<br>
     *
     * @param vsbPolicy
     * @param hsbPolicy
     */
    public FlexibleSizeScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }


    /**
     * Sets the minimum width of this pane. When -1, uses JScrollPane minimum
     * size.<br>
     *
     * @param width
     */
    public void setMinimumWidth(int width) {
        m_minWidth = width;
    }


    /**
     * Gets the minimum width of this pane. When -1, uses JScrollPane minimum
     * size.<br>
     *
     * @return
     */
    public int getMinimumWidth() {
        return m_minWidth;
    }


    /**
     * Sets the minimum height of this pane. When -1, uses JScrollPane minimum
     * size.<br>
     *
     * @param height
     */
    public void setMinimumHeight(int height) {
        m_minHeight = height;
    }


    /**
     * Gets the minimum height of this pane. When -1, uses JScrollPane minimum
     * size.<br>
     *
     * @return
     */
    public int getMinimumHeight() {
        return m_minHeight;
    }


    /**
     * Sets the maximum width of this pane. When -1, uses JScrollPane maximum
     * size.<br>
     *
     * @param width
     */
    public void setMaximumWidth(int width) {
        m_maxWidth = width;
    }


    /**
     * Gets the maximum width of this pane. When -1, uses JScrollPane maximum
     * size.<br>
     *
     * @return
     */
    public int getMaximumWidth() {
        return m_maxWidth;
    }


    /**
     * Sets the maximum height of this pane. When -1, uses JScrollPane maximum
     * size.<br>
     *
     * @param height
     */
    public void setMaximumHeight(int height) {
        m_maxHeight = height;
    }


    /**
     * Gets the maximum height of this pane. When -1, uses JScrollPane maximum
     * size.<br>
     *
     * @return
     */
    public int getMaximumHeight() {
        return m_maxHeight;
    }


    /**
     * Sets the preferred width of this pane. When -1, uses JScrollPane preferred size.<br>
     *
     * @param width
     */
    public void setPreferredWidth(int width) {
        m_preWidth = width;
    }


    /**
     * Gets the preferred width of this pane. When -1, uses JScrollPane preferred size.<br>
     *
     * @return
     */
    public int getPreferredWidth() {
        return m_preWidth;
    }


    /**
     * Sets the preferred height of this pane. When -1, uses JScrollPane preferred
     * size.<br>
     *
     * @param height
     */
    public void setPreferredHeight(int height) {
        m_preHeight = height;
    }


    /**
     * Gets the preferred height of this pane. When -1, uses JScrollPane preferred
     * size.<br>
     *
     * @return
     */
    public int getPreferredHeight() {
        return m_preHeight;
    }


    /**
     * Obtains the minimum size of this pane.<br>
     *
     * @return
     * @see javax.swing.JScrollPane#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        // Limits here can only lower the inherited minimum, never raise it, because applyLimits
        // only narrows.
        return applyLimits(super.getMinimumSize(), m_minWidth, m_minHeight);
    }


    public Dimension getMaximumSize() {
        // Limits here can only lower the inherited maximum; a limit above it is ignored.
        return applyLimits(super.getMaximumSize(), m_maxWidth, m_maxHeight);
    }


    public Dimension getPreferredSize() {
        // Example: content wants 300x200, the preferred width limit is 150, and both bars are
        // AS_NEEDED. The width narrows to 150, so a horizontal bar will appear and take height
        // from the viewport. Its preferred height (say 16) is added back, giving 150x216.
        Dimension dim = super.getPreferredSize();
        Dimension newDim = applyLimits(dim, m_preWidth, m_preHeight);
        // Null only when JScrollPane itself returned null.
        if (newDim != null) {
            // only when both scroll bars are shown as needed.
            if (getVerticalScrollBarPolicy() == VERTICAL_SCROLLBAR_AS_NEEDED && getHorizontalScrollBarPolicy() == HORIZONTAL_SCROLLBAR_AS_NEEDED) {
                // only the width was narrowed.
                if (newDim.width != dim.width && newDim.height == dim.height) {
                    // add horizontal scroll bar, too.
                    if (getHorizontalScrollBar().getPreferredSize() != null) {
                        // newDim is a fresh copy here because a side changed, so this does not
                        // alter the inherited size.
                        newDim.height += getHorizontalScrollBar().getPreferredSize().height;
                    }
                } else if (newDim.width == dim.width && newDim.height != dim.height) {
                    // add vertical scroll bar, too.
                    if (getVerticalScrollBar().getPreferredSize() != null) {
                        // When both sides were narrowed, or neither was, nothing is added.
                        newDim.width += getVerticalScrollBar().getPreferredSize().width;
                    }
                }
            }
        }
        return newDim;
    }


    /**
     * Obtains the dimension acquired by applying limits of width and height.<br>
     *
     * @param dim
     * @param limitWidth
     * @param limitHeight
     * @return
     */
    private Dimension applyLimits(Dimension dim, int limitWidth, int limitHeight) {
        if (dim != null) {
            // Any negative limit means no limit, not just -1. A limit of 0 is honored and can
            // shrink a side to 0.
            if (limitWidth >= 0 || limitHeight >= 0) {
                // Works on a copy so the Dimension returned by JScrollPane is not modified;
                // getPreferredSize relies on comparing the two.
                Dimension newDim = new Dimension(dim);

                // Narrows the width.
                if (limitWidth >= 0) {
                    // A limit larger than the current size is ignored. Example: width 300 with
                    // limit 150 gives 150; with limit 500 it stays 300.
                    if (limitWidth < newDim.width) {
                        newDim.width = limitWidth;
                    }
                }

                // Narrows the height.
                if (limitHeight >= 0) {
                    if (limitHeight < newDim.height) {
                        newDim.height = limitHeight;
                    }
                }
                return newDim;
            }
        }
        // Returned as given, uncopied, when dim is null or no limit is set.
        return dim;
    }
}
