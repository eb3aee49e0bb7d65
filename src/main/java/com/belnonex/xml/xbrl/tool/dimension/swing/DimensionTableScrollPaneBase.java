/*
 * Wraps a JTable in a scroll pane whose row and column headers are structured header components
 * supplied by subclasses, each placed in its own viewport. The three header corners are filled
 * with blank labels in table-header style. Any resize, move, show or hide of the pane calls
 * updateHeaders, and header updates are skipped while needToUpdate is false. Package-private
 * setters record the x position of a header resize in progress, and paint draws a thin guide line
 * there on top of the normal rendering. The editor view is set on both headers but read back from
 * the row header alone.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;

public abstract class DimensionTableScrollPaneBase extends JScrollPane {

    private StructuredTableColumnHeaderBase columnHeader;

    private StructuredTableRowHeaderBase rowHeader;

    /**
     * Gates both updateHeaders and updateHeaderSize; setNeedToUpdate passes it on to the column
     * header only.
     */
    private boolean needToUpdate = true;

    /**
     * -1 means no guide line is drawn; the column field works the same way.
     */
    private int resizeRowHeaderX = -1;

    private int resizeColumnHeaderX = -1;

    private HeaderStringConverter headerStringConverter;

    public DimensionTableScrollPaneBase(JTable table,
            HeaderStringConverter headerStringConverter) {
        super(table);
        this.headerStringConverter = headerStringConverter;
        // The factory methods run inside this constructor, before any subclass field initializers,
        // so overrides must not depend on subclass instance fields.
        rowHeader = this.createRowHeader(table, headerStringConverter);
        JViewport jvp = new JViewport();
        jvp.setView(rowHeader.getComponent());
        setRowHeader(jvp);
        columnHeader = this.createColumnHeader(table, headerStringConverter);

        JViewport columnViewport = new JViewport();
        columnViewport.setView(columnHeader.getComponent());
        
        setColumnHeader(columnViewport);

        JLabel corner1 = createCorderComponent();
        JLabel corner2 = createCorderComponent();
        JLabel corner3 = createCorderComponent();

        setCorner(JScrollPane.UPPER_LEFT_CORNER, corner1);
        setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner2);
        setCorner(JScrollPane.LOWER_LEFT_CORNER, corner3);

        init();
    }

    /**
     * Uses the TableHeader look-and-feel colors, font and cell border so the empty corners match
     * the headers beside them.
     */
    private JLabel createCorderComponent() {
        JLabel label = new JLabel("");
        LookAndFeel.installColorsAndFont(label,
                "TableHeader.background", "TableHeader.foreground",
                "TableHeader.font");
        LookAndFeel
                .installBorder(label,
                        "TableHeader.cellBorder");
        return label;
    }

    private void init() {
        // Hidden, moved and shown events are all routed to componentResized, so every one of them
        // triggers updateHeaders.
        addComponentListener(new ComponentListener() {

            public void componentHidden(ComponentEvent e) {
                componentResized(e);
            }

            public void componentMoved(ComponentEvent e) {
                componentResized(e);
            }

            public  void componentResized(ComponentEvent e) {
                updateHeaders();
            }

            public void componentShown(ComponentEvent e) {
                componentResized(e);
            }

        });
    }

    /**
     * Ignores its argument, so the structured column header viewport set up in the constructor
     * cannot be replaced through this method.
     */
    public void setColumnHeaderView(Component columnHeader) {
    }

    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    public void setNeedToUpdate(boolean needToUpdate) {
        this.needToUpdate = needToUpdate;
        if (this.columnHeader != null) {
            this.columnHeader.setNeedToUpdate(needToUpdate);
        }
    }

    public StructuredTableColumnHeaderBase getStructuredTableColumnHeader() {
        return columnHeader;
    }

    public StructuredTableRowHeaderBase getStructuredTableRowHeader() {
        return rowHeader;
    }

    /**
     * Row header sizes are updated before the column header here, while updateHeaders does the
     * column header first.
     */
    public void updateHeaderSize() {
        if (needToUpdate) {
            if (rowHeader != null) {
                rowHeader.updateHeaderSize();
            }
            if (columnHeader != null) {
                columnHeader.updateHeaderSize();
            }
        }
    }

    public void updateHeaders() {
        if (needToUpdate) {
            if (columnHeader != null) {
                columnHeader.updateHeaders();
            }
            if (rowHeader != null) {
                rowHeader.updateHeaders();
            }
        }
    }

    /**
     * Revalidates and repaints only when the position actually changes; passing -1 removes the
     * line.
     */
    void setResizeRowHeaderX(int rhX) {
        if (resizeRowHeaderX != rhX) {
            resizeRowHeaderX = rhX;
            revalidate();
            repaint();
        }
    }

    void setResizeColumnX(int cX) {
        if (resizeColumnHeaderX != cX) {
            resizeColumnHeaderX = cX;
            revalidate();
            repaint();
        }
    }

    /**
     * Both guide lines are 2 pixels wide. The column line sits at row header width +
     * resizeColumnHeaderX - the visible x of the column header, so the value is in column-header
     * coordinates: width 120, position 300 and a scroll of 100 draw it at 320.
     */
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.black);
        if (resizeRowHeaderX != -1) {
            Rectangle r = getStructuredTableRowHeader().getComponent().getVisibleRect();
            // The row guide starts just below the column header and runs the visible height of the
            // row header.
            g.drawRect(resizeRowHeaderX, getStructuredTableColumnHeader().getComponent().getHeight(), 2, r.height);
        }
        if (resizeColumnHeaderX != -1) {
            Rectangle r = getStructuredTableColumnHeader().getComponent().getVisibleRect();
            g.drawRect(getStructuredTableRowHeader().getComponent().getWidth()
                    + resizeColumnHeaderX - r.x, getStructuredTableColumnHeader().getComponent().getY(), 2,
                    getStructuredTableColumnHeader().getComponent().getVisibleRect().height);
        }
    }

    public EditorView getEditorView() {
        return this.rowHeader.getEditorView();
    }

    public void setEditorView(EditorView editorView) {
        this.rowHeader.setEditorView(editorView);
        this.columnHeader.setEditorView(editorView);
    }

    /**
     * Each factory is called once, from the base constructor.
     */
    protected abstract StructuredTableColumnHeaderBase createColumnHeader(JTable table, HeaderStringConverter headerStringConverter);
    protected abstract StructuredTableRowHeaderBase createRowHeader(JTable table, HeaderStringConverter headerStringConverter);

    public HeaderStringConverter getHeaderStringConverter() {
        return headerStringConverter;
    }

}
