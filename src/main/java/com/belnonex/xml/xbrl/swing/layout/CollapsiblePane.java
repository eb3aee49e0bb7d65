/*
 * Stacks titled child panes top to bottom in a panel with no layout manager, placing each visible
 * pane by hand and putting a 5-pixel divider between consecutive uncollapsed panes. Collapse,
 * uncollapse and maximize requests come in through an inner handler; it resizes neighbouring
 * panes, runs the vertical layouter again and notifies the one optional change listener. Dragging
 * a divider moves a bordered outline, clamped so neither neighbour shrinks below the minimum pane
 * size, and releasing it resizes the pane above and the next uncollapsed pane below. Each layout
 * pass rebuilds the visible-pane list and all dividers, and a counter guards it against re-entry
 * while it resizes children.
 */
package com.belnonex.xml.xbrl.swing.layout;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class CollapsiblePane extends JPanel {

    /**
     * One shared instance is attached to every divider, so removeDividers can detach it by
     * identity.
     */
    private MouseInputListener mouseInputListener;
    /**
     * All added panes in insertion order, hidden ones included; visiblePanes is the subset that
     * was visible at the last layout pass, and the private index helpers work on that subset.
     */
    private List paneList;
    private List visiblePanes = new ArrayList();
    /**
     * Outline shown while a divider is dragged; clear() adds it back, so it outlives the panes.
     */
    private JComponent dragComp;
    /**
     * Divider under the last mouse press, read by the drag and release handlers.
     */
    private DividerComponent draggedDivider;
    /**
     * Lower bound in pixels, used when clamping a divider drag and when shrinking other panes on
     * uncollapse.
     */
    private int paneMinimumSize = 50;
    private ComponentListener componentListener;
    private CollapsiblePaneHandler collapsiblePaneHandler;
    private PaneLayouter paneLayouter = new VerticalPaneLayouter();
    /**
     * Passed to every pane created by addPane.
     */
    private boolean supportMaximize;

    private Icon collapseIcon = Icons.COLLAPSE_ICON;
    private Icon uncollapseIcon = Icons.UNCOLLAPSE_ICON;
    private Icon maximizeIcon = Icons.UNCOLLAPSE2_ICON;

    /**
     * When true, open panes are scaled to fill the panel's current height; when false they keep
     * their own heights and the panel's preferred height becomes their stacked total.
     */
    private boolean heightFixed = true;
    /**
     * Stays false until the first full layout pass; until then each open pane's height is seeded
     * from its default size ratio.
     */
    private boolean layouted = false;
    /**
     * Re-entry guard: layout returns at once while this is above zero, because resizing children
     * and revalidating inside a pass could otherwise call layout again.
     */
    private int layoutingCount = 0;
    private ChangeListener changeListener;

    /**
     * Uses absolute positioning, so every child's bounds come from the layouter; the drag outline
     * is added first and kept hidden until a drag starts.
     */
    public CollapsiblePane(boolean supportMaximize) {
        super();
        setOpaque(true);
        this.supportMaximize = supportMaximize;

        paneList = new ArrayList();
        setLayout(null);

        // An anonymous subclass is needed because JComponent is abstract.
        dragComp = new JComponent() {};
        Border border = BorderFactory.createLineBorder(Color.black);
        dragComp.setBorder(border);
        add(dragComp);
        dragComp.setVisible(false);

        // Resizing or showing the panel runs the pane layout again so panes track its size; hiding
        // or moving it only revalidates.
        componentListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                layoutPanes();
            }

            public void componentShown(ComponentEvent e) {
                layoutPanes();
            }

            public void componentHidden(ComponentEvent e) {
                revalidate();
            }

            public void componentMoved(ComponentEvent e) {
                revalidate();
            }
        };
        addComponentListener(componentListener);

        // Being added to or moved within a showing hierarchy also triggers layout, but only when
        // displayable and showing, since layout does nothing while the panel has no size.
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if (isDisplayable() && isShowing()) {
                    layoutPanes();
                }
            }
        });

        mouseInputListener = new MouseListenerImpl();
        collapsiblePaneHandler = new CollapsiblePaneHandlerImpl();
    }
//__________________________________________________________________________
    public void clear() {
        // removeAll also removes the drag outline, so it is added back; visiblePanes keeps stale
        // entries until the next layout rebuilds it.
        removeDividers();
        removeAll();
        add(dragComp);
        paneList = new ArrayList();
    }
//__________________________________________________________________________
    public void addPane(String title, Component comp, float defaultSizeRatio, boolean isClosed) {
        // Each pane gets the icons current at this moment and the shared handler; later setIcons
        // calls reach only panes added afterwards.
        SingleCollapsiblePane pane = new SingleCollapsiblePane(title, comp, supportMaximize, defaultSizeRatio);
        pane.setIcons(collapseIcon, uncollapseIcon, maximizeIcon);
        paneList.add(pane);
        add(pane);
        pane.setCollapsiblePaneHandler(collapsiblePaneHandler);
        layoutPanes();
        pane.setCollapsed(isClosed);
    }
//__________________________________________________________________________
    protected void layoutPanes() {
        // invalidate marks the panel for the next validation after the layouter has placed
        // children.
        paneLayouter.layout();
        invalidate();
    }
//__________________________________________________________________________
    private void removeDividers() {
        // The index steps back after each removal because remove shifts later children down one
        // slot; without that, a divider right after a removed one would be skipped.
        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);
            if (comp instanceof DividerComponent) {
                comp.removeMouseListener(mouseInputListener);
                comp.removeMouseMotionListener(mouseInputListener);
                remove(comp);
                i--;
            }
        }
    }
//__________________________________________________________________________
    /**
     * A pane held by this CollapsiblePane, as seen by the code that lays the panes out.
     */
    public interface Pane {
        /**
         * Returns true if the pane shows only its title.
         */
        boolean isCollapsed();
    }

    /**
     * Indexes all panes, hidden ones included, unlike getVisiblePaneAt.
     */
    public SingleCollapsiblePane getPaneAt(int i) {
        return (SingleCollapsiblePane) paneList.get(i);
    }
//__________________________________________________________________________
    public int getPaneCount() {
        return paneList.size();
    }
//__________________________________________________________________________
    public int getPaneIndexOf(SingleCollapsiblePane pane) {
        return paneList.indexOf(pane);
    }
//__________________________________________________________________________
    public SingleCollapsiblePane getPaneAtPoint(int x, int y) {
        // Searches only panes visible at the last layout, in this panel's coordinates, and returns
        // null when no such pane contains the point, for example over a divider.
        Rectangle r = new Rectangle();
        for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
            getVisiblePaneAt(i).getBounds(r);
            if (r.contains(x, y)) {
                return getVisiblePaneAt(i);
            }
        }
        return null;
    }
//__________________________________________________________________________
    public void getPaneRectangle(int index, Rectangle r) {
        getPaneAt(index).getBounds(r);
    }
//__________________________________________________________________________
    public boolean isHeightFixed() {
        return heightFixed;
    }

    /**
     * Takes effect at the next layout pass; it does not run layout itself.
     */
    public void setHeightFixed(boolean value) {
        heightFixed = value;
    }
//__________________________________________________________________________
   
    private int indexOfUncollapsedFrom(int startIndex) {
        // Returns the visible-list index of the first open pane at or after startIndex, or -1;
        // with visible panes [open, collapsed, open], starting at 1 gives 2.
        for (int i = startIndex, count = getVisiblePaneCount(); i < count; i++) {
            if (!getVisiblePaneAt(i).isCollapsed()) return i;
        }
        return -1;
    }
//__________________________________________________________________________
    private int getVisiblePaneCount() {
        return visiblePanes.size();
    }
//__________________________________________________________________________
    private SingleCollapsiblePane getVisiblePaneAt(int i) {
        return (SingleCollapsiblePane) visiblePanes.get(i);
    }
//__________________________________________________________________________
    private int indexOfVisiblePane(SingleCollapsiblePane pane) {
        return visiblePanes.indexOf(pane);
    }
//__________________________________________________________________________
    public void setIcons(Icon collapse, Icon uncollapse, Icon maximize) {
        // A null argument keeps the icon already set.
        if (collapse != null) collapseIcon = collapse;
        if (uncollapse != null) uncollapseIcon = uncollapse;
        if (maximize != null) maximizeIcon = maximize;
    }
//__________________________________________________________________________
    public ChangeListener getChangeListener() {
        return changeListener;
    }
//__________________________________________________________________________
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
//__________________________________________________________________________
    private class CollapsiblePaneHandlerImpl
        implements CollapsiblePaneHandler
    {


        /**
         * Counts open visible panes, breaking at the second one; if exactly one remains open it is
         * marked not maximizable. Like the other callbacks, it ends by running layout and
         * notifying the change listener with this panel as source.
         */
        public void collapse(Object pane) {
            SingleCollapsiblePane p = toPane(pane);
            p.setMaximizable(true);
            boolean hasOneVisiblePane = false;
            SingleCollapsiblePane visiblePane = null;
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane vp = getVisiblePaneAt(i);
                if (!vp.isCollapsed()) {
                    if (visiblePane != null) {
                        hasOneVisiblePane = false;
                        break;
                    }
                    hasOneVisiblePane = true;
                    visiblePane = vp;
                }
            }
            if (hasOneVisiblePane) {
                visiblePane.setMaximizable(false);
            }
            layoutPanes();
            if (changeListener != null) {
                changeListener.stateChanged(new ChangeEvent(CollapsiblePane.this));
            }
        }

        /**
         * Restores other panes' collapsibility, which maximize had turned off, and re-enables
         * maximize on every open pane once some other pane is open.
         */
        public void uncollapse(Object pane) {
            SingleCollapsiblePane p = toPane(pane);
            p.setMaximizable(true);
            int visiblePanecount = 0;
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane vp = getVisiblePaneAt(i);
                if (p != vp) {
                    vp.setCollapsible(true);
                    if (!vp.isCollapsed()) {
                        ++visiblePanecount;
                        vp.setMaximizable(true);
                    }
                }
            }
            // Example: p grows from a 20-pixel title to 200 pixels, so sizeDiff is 180, and each
            // of three other open panes loses 60; none goes below paneMinimumSize, so the sum can
            // exceed the panel, and the fixed-height layout pass then rescales everything.
            int sizeDiff = p.getUncollapsedHeight() - p.getHeight();
            p.setSize(p.getWidth(), p.getUncollapsedHeight());
            if (visiblePanecount > 0) {
                p.setMaximizable(true);
            }

            if (visiblePanecount > 0 && heightFixed) {
                for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                    SingleCollapsiblePane vp = getVisiblePaneAt(i);
                    if (p != vp && !vp.isCollapsed()) {
                        // Integer division drops the remainder: 181 over two panes takes 90 from
                        // each.
                        int h = vp.getHeight() - sizeDiff/visiblePanecount;
                        if (h < paneMinimumSize) {
                            h = paneMinimumSize;
                        }
                        vp.setSize(vp.getWidth(), h);
                    }
                }
            }

            layoutPanes();
            if (changeListener != null) {
                changeListener.stateChanged(new ChangeEvent(CollapsiblePane.this));
            }
        }

        /**
         * Collapses every other visible pane and makes it non-collapsible, leaving p as the only
         * open pane; a later uncollapse makes them collapsible again.
         */
        public void maximize(Object pane) {
            SingleCollapsiblePane p = toPane(pane);
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane vp = getVisiblePaneAt(i);
                if (vp != p) {
                    vp.setCollapsed(true);
                    vp.setCollapsible(false);
                    vp.setMaximizable(true);
                }
            }
            p.setCollapsed(false);
            p.setCollapsible(true);
            p.setMaximizable(false);
            layoutPanes();
            if (changeListener != null) {
                changeListener.stateChanged(new ChangeEvent(CollapsiblePane.this));
            }
        }

        /**
         * Any object that is not a SingleCollapsiblePane makes this cast throw ClassCastException.
         */
        private SingleCollapsiblePane toPane(Object pane) {
            return (SingleCollapsiblePane) pane;
        }

    }
//__________________________________________________________________________
    private class MouseListenerImpl extends MouseInputAdapter {
        boolean dragging = false;

        public void mouseEntered(MouseEvent ev) {
            DividerComponent d = (DividerComponent) ev.getComponent();
            d.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        }
//__________________________________________________________________________
        public void mouseExited(MouseEvent ev) {
            // Restores the default cursor that mouseEntered replaced with the vertical-resize
            // cursor.
            ev.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
//__________________________________________________________________________
        public void mousePressed(MouseEvent ev) {
            // Clearing dragging here means a release with no drag in between is ignored.
            DividerComponent d = (DividerComponent) ev.getComponent();
            draggedDivider = d;
            dragging = false;
        }
//__________________________________________________________________________
        public void mouseReleased(MouseEvent ev) {
            // The outline's final top becomes the divider's top, and the layouter then resizes the
            // panes on both sides of that position.
            if (!dragging || draggedDivider == null) {
                return;
            }
            dragging = false;
            SingleCollapsiblePane pane = draggedDivider.comp;
            int vTop = dragComp.getY();
            draggedDivider.setLocation(draggedDivider.getX(), vTop);
            dragComp.setVisible(false);
            paneLayouter.adjustForDivider(draggedDivider);
        }
//__________________________________________________________________________
        public void mouseDragged(MouseEvent ev) {
            // Converts the pointer into panel coordinates and clamps the outline's top between the
            // dragged pane's top plus the minimum size and a limit that keeps the next open pane
            // at least the minimum size.
            if (draggedDivider == null) {
                dragging = false;
                return;
            }
            dragging = true;
            Point pt = ev.getPoint();
            Point pt2 = SwingUtilities.convertPoint(draggedDivider, pt, CollapsiblePane.this);
            Dimension size = draggedDivider.getSize();
            int vLeft = pt2.x;
            int vTop = pt2.y;

            SingleCollapsiblePane pane = draggedDivider.comp;
            Point pos = pane.getLocation();
            int paneIndex = indexOfVisiblePane(pane);

            int left = draggedDivider.getX();

            // Example: the pane's top is at 100 and the minimum is 50, so a drag to 120 places the
            // outline at 150.
            if (vTop < pos.y + paneMinimumSize) {
                vTop = pos.y + paneMinimumSize;
            }
            else if (vTop > pos.y) {
                int nextPaneIndex = indexOfUncollapsedFrom(paneIndex + 1);
                if (nextPaneIndex != -1) {
                    // Collapsed panes between the dragged pane and the next open one are added to
                    // the reserve. Example: one 20-pixel collapsed pane between, next pane at 300
                    // with height 200, so the reserve is 70 and the top is capped at 430.
                    int minBottom = paneMinimumSize;
                    for (int i = paneIndex + 1; i < nextPaneIndex; i++) {
                        SingleCollapsiblePane p = getVisiblePaneAt(i);
                        minBottom += p.getHeight();
                    }
                    Component nextPane = getVisiblePaneAt(nextPaneIndex);
                    if (nextPane != null) {
                        nextPane.getLocation(pos);
                        if (vTop > pos.y + nextPane.getHeight() - minBottom) {
                            vTop = pos.y + nextPane.getHeight() - minBottom;
                        }
                    }
                }
            }

            // The outline takes the divider's size and x, and moves only vertically.
            dragComp.setBounds(left, vTop, size.width, size.height);
            dragComp.setVisible(true);
        }
    }
//__________________________________________________________________________
    private class VerticalPaneLayouter
        implements PaneLayouter
    {
        /**
         * Skips the pass while one is already running or the panel has no size, so panes keep
         * their sizes until the panel is really laid out.
         */
        public void layout() {
            if (layoutingCount > 0) return;
            Dimension compSize = getSize();
            if (compSize == null
                || compSize.width == 0
                || compSize.height == 0)
            {
                return;
            }

            // make list of visible panes
            visiblePanes.clear();
            // The snapshot taken here fixes which panes the index-based helpers and the mouse
            // handlers see until the next pass.
            for (int i = 0, count = getPaneCount(); i < count; i++) {
                SingleCollapsiblePane pane = getPaneAt(i);
                if (pane.isVisible()) {
                    visiblePanes.add(pane);
                }
            }

            layoutingCount++;
            // Detaching the resize listener keeps size changes made during this pass from calling
            // layout again.
            removeComponentListener(componentListener);
            removeDividers();

            int width = getWidth();
            // Starts as the panel height; each collapsed title and each 5-pixel divider is
            // subtracted, leaving the space that open panes share.
            double height = getHeight();
            double totalHeight = 0d;
            // target height of each visible pane
            int[] heights = new int[getVisiblePaneCount()];

            // First, initialize the heights
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane pane = getVisiblePaneAt(i);
                if (pane.isCollapsed()) {
                    height -= pane.getTitleHeight();
                    heights[i] = pane.getTitleHeight();
                }
                else {
                    // If this is a new layouting session, use the default ratio to initialize
                    // otherwise, the default sizes should have been initialized and cached
                    if (!layouted || pane.getHeight() == 0) {
                        // Example: a 400-pixel panel and ratio 0.25 give an initial height of 100.
                        pane.setSize(width, (int) (getHeight() * pane.getDefaultSizeRatio()));
                    }
                    totalHeight += pane.getHeight();
                    // A divider is counted only when another open pane follows, which matches
                    // where the bounds loop inserts dividers.
                    if (i < count - 1) {
                        if (indexOfUncollapsedFrom(i + 1) != -1) {
                            height -= 5d; // for divider
                        }
                    }
                }
            }

            // Second, calculates the heights
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane pane = getVisiblePaneAt(i);
                if (!pane.isCollapsed()) {
                    if (heightFixed) {
                        // Example: 380 pixels left and open panes of 100 and 300 (total 400) give
                        // 95 and 285; the int cast truncates, so a few pixels can stay unused at
                        // the bottom.
                        heights[i] = (int) (height * (pane.getHeight()/totalHeight));
                    }
                    else {
                        heights[i] = pane.getHeight();
                    }
                }
            }

            // Panes hidden at this pass are scaled by the same factor as the open ones.
            if (heightFixed) {
                // Process the hidden panes
                for (int i = 0, count = getPaneCount(); i < count; i++) {
                   SingleCollapsiblePane pane = getPaneAt(i);
                   if (indexOfVisiblePane(pane) == -1) {
                       pane.setSize(pane.getWidth(),
                                (int)(height * (pane.getHeight()/totalHeight)));
                   }
                }
            }

            // Third, calculates the bounds
            int prevTop = 0;
            // Stacks panes from the top, advancing past each pane and each divider.
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane pane = getVisiblePaneAt(i);
                pane.setBounds(0, prevTop, width, heights[i]);
                prevTop += heights[i];
                if (i < count - 1) {
                    if (!pane.isCollapsed()) {
                        if (indexOfUncollapsedFrom(i + 1) != -1) {
                            // If it is not the last pane and if it is not collapsed
                            // a divider needs to be added. The height of the divider is 5
                            DividerComponent d = new DividerComponent();
                            // The divider remembers the open pane above it; the drag handlers and
                            // adjustForDivider resize that pane.
                            d.addMouseListener(mouseInputListener);
                            d.addMouseMotionListener(mouseInputListener);
                            d.comp = pane;
                            add(d);
                            d.setBounds(0, prevTop, width, 5);
                            prevTop += 5;
                        }
                    }
                }
            }
            // Without fixed height, the preferred size becomes the stacked total, so the parent's
            // layout can size the panel to fit its content.
            if (!heightFixed && (getHeight() != prevTop)) {
                Dimension preferred = new Dimension(getWidth(), prevTop);
                setPreferredSize(preferred);
            }

            layouted = true;

            // Repaint
            for (int i = 0, count = getVisiblePaneCount(); i < count; i++) {
                SingleCollapsiblePane pane = getVisiblePaneAt(i);
                pane.invalidate();
                pane.repaint();
            }

            // Invalidating, revalidating and repainting after all bounds are set makes the new
            // bounds appear in one pass.
            invalidate();
            revalidate();
            repaint();

            // Reattached only after the guard work is done, then the counter drops so the next
            // real resize triggers layout again.
            addComponentListener(componentListener);
            layoutingCount--;
        }
//__________________________________________________________________________
        public void adjustForDivider(DividerComponent d) {
            // The divider has already been moved to its new top. Example: pane at 0 with height
            // 100 and a 5-pixel divider moved to 130 give top 135 and diff 30, so the pane grows
            // to 130, collapsed panes below shift to follow, and the next open pane starts at the
            // new top and loses 30 pixels.
            SingleCollapsiblePane pane = d.comp;
            int paneIndex = indexOfVisiblePane(pane);

            int top = d.getY() + d.getHeight();
            int diff = top - (pane.getY() + pane.getHeight() + d.getHeight());
            // adjust pane's bottom
            pane.setSize(pane.getWidth(), pane.getHeight() + diff);

            int paneCount = getVisiblePaneCount();
            SingleCollapsiblePane nextPane = null;
            for (int i = paneIndex + 1; i < paneCount; i++) {
                SingleCollapsiblePane p = getVisiblePaneAt(i);
                if (!p.isCollapsed()) {
                    nextPane = p;
                    break;
                }
                p.setLocation(p.getX(), top);
                top += p.getHeight();
            }

            if (nextPane != null) {
                int newHeight = nextPane.getHeight() - diff;
                nextPane.setBounds(nextPane.getX(), top, nextPane.getWidth(), newHeight);
            }
        }
    }
//__________________________________________________________________________
    private interface PaneLayouter {
        public void layout();
        public void adjustForDivider(DividerComponent divider);
    }
//__________________________________________________________________________
    private static class DividerComponent extends JComponent {
        /**
         * The pane directly above this divider, set by the layouter.
         */
        SingleCollapsiblePane comp;
        DividerComponent() {
            setOpaque(true);
            Border raisedbevel = BorderFactory.createRaisedBevelBorder();
            setBorder(BorderFactory.createLineBorder(Color.darkGray));
        }
    }

}
