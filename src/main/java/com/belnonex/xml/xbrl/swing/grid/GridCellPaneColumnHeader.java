/*
 * Draws the spreadsheet-style column header strip above a GridCellPane and lets the user resize a
 * column by dragging near its right border. The header's width follows the pane through a
 * component listener, while its height stays at headerHeight. Painting asks the pane which columns
 * the clip covers and places labels using the pane's display column widths. The inner mouse
 * listener uses the same widths to find a border under the pointer on press, then applies the new
 * width through setDisplayColumnWidth on release.
 */
package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

public class GridCellPaneColumnHeader extends AbstractGridCellPaneHeader {
    private int headerHeight = 20;
    
    public GridCellPaneColumnHeader(GridCellPane pane) {
        super(pane);
        // Keeps the header as wide as the pane after each resize, so the labels line up with the
        // columns below.
        pane.addComponentListener(new ComponentAdapter(){
            GridCellPane gridPane = pane;
            public void componentResized(ComponentEvent e){
                GridCellPaneColumnHeader.this.setPreferredSize(new Dimension(gridPane.getWidth(),headerHeight));
                GridCellPaneColumnHeader.this.setSize(new Dimension(gridPane.getWidth(),headerHeight));
            }
        });
        setPreferredSize(new Dimension(pane.getWidth(),headerHeight));
        setSize(new Dimension(pane.getWidth(),headerHeight));
        // One listener instance handles both button and motion events, so the hoverColumn and
        // dragStartX set on press are still there on release.
        MouseInputListenerImpl l = new MouseInputListenerImpl();
        addMouseListener(l);
        addMouseMotionListener(l);
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds();
        // A negative lookup means the clip edge is outside every column. Start then falls back to
        // the first column and end to the last, so a clip that reaches past the grid still paints
        // through the final column.
        int start = pane.getColumnAt(clip.x);
        if(start < 0)
            start = 0;
        int end = pane.getColumnAt(clip.x + clip.width);
        if(end < 0)
            end = pane.getStyledSheet().getColumnCount() - 1;
        
        // Compute x
        int x = 0;
        // x becomes the left edge of the first painted column, found by summing the display widths
        // of every column before it.
        for(int i=0;i < start;++i)
            x += pane.getDisplayColumnWidth(i);
        
        // Paint headers from start to end...
        for(int i = start;i <= end;++i){
            // Hidden or zero-width columns get no label and do not advance x.
            if(!pane.getStyledSheet().isHiddenColumn(i)){
                int w = pane.getDisplayColumnWidth(i);
                if(w != 0){
                    String header = getHeaderString(i);
                    paintHeader(g,header,x,0,w,headerHeight);
                    x += w;
                }
            }
        }
    }
    
    protected String getHeaderString(int index) {
        String out = "";
        // Builds letter labels in bijective base 26, rightmost letter first. Index 0 gives A and
        // 25 gives Z. For 26, index2 is 0 ('A') and the next index is (26-0)/26-1 = 0 ('A'),
        // giving AA; 27 gives AB.
        do {
            int index2 = index % 26;
            char c = (char)('A' + (char)index2);
            
            index = (index - index2) / 26 - 1;
            out = c + out;
        } while(index >= 0);
        
        return out;
    }
    
    private class MouseInputListenerImpl implements MouseInputListener {
        
        Rectangle columnBounds = new Rectangle();
        int tolerance = 3;
        int hoverColumn,dragStartX;
        
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
            if(pane == null || hoverColumn != -1)
                return;
            // reset cursor.
            pane.setCursor(Cursor.getDefaultCursor());
        }

        public void mousePressed(MouseEvent e) {
            if(pane == null)
                return ;
            findResizeColumn(e.getX(),e.getY());
            if(hoverColumn != -1)
                dragStartX = e.getX();
        }

        public void mouseReleased(MouseEvent e) {
            if(hoverColumn != -1){
                computeColumnBounds(hoverColumn,columnBounds);
                // The new width is the old width plus the drag distance. For a column 80 wide,
                // pressing at 158 and releasing at 178 gives 178 - (158 - 80) = 100. A result of
                // zero or less cancels the resize; 1 to 9 is raised to 10.
                int width = e.getX() - (dragStartX - columnBounds.width);
                if(width <= 0){
                    hoverColumn = -1;
                    dragStartX = -1;
                    return;
                }
                else if(width < 10)
                    width = 10;
                pane.setDisplayColumnWidth(hoverColumn,width);
            }
            
            // Drag state is cleared after every release, whether or not a resize happened.
            hoverColumn = -1;
            dragStartX = -1;
            setCursor(Cursor.getDefaultCursor());
        }

        public void mouseDragged(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
            if(pane == null)
                return;
            findResizeColumn(e.getX(),e.getY());
            
            if(hoverColumn != -1){
                setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            }
            else {
                setCursor(Cursor.getDefaultCursor());
            }
            
            // Here hoverColumn only chooses the cursor; clearing it means a release without a new
            // press changes nothing.
            hoverColumn = -1;
        }
        
        private void findResizeColumn(int x, int y){
            // The column is looked up 3 pixels left of the pointer and kept only if its right edge
            // is less than 6 pixels right of the pointer. If column 0 is 80 wide and the lookup
            // finds it, x=78 keeps it (80-78=2), while x=70 drops it (10 is not below 6).
            hoverColumn = pane.getColumnAt(x - tolerance);
            if(hoverColumn == -1)
                return;
            computeColumnBounds(hoverColumn,columnBounds);
            if((columnBounds.x + columnBounds.width) - x >= tolerance * 2){
                hoverColumn = -1;
            }
        }
        
        private void computeColumnBounds(int column, Rectangle r){
            // The origin is the sum of the display widths before the column; only x and width are
            // filled in.
            int x = 0;
            for(int i=0;i < column;++i)
                x += pane.getDisplayColumnWidth(i);
            r.x = x;
            r.width = pane.getDisplayColumnWidth(column);
        }
    }
}
