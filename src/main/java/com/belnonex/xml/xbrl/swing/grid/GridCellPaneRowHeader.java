/*
 * Draws numbered row labels down the left side of a GridCellPane and supports two drags: near a
 * row's bottom border it changes that row's height, and near the header's own right edge it
 * resizes the header. The header's height follows the pane through a component listener, using
 * headerWidth, which a width drag updates. mousePressed records the kind of drag by setting
 * dragStartY or dragStartX and putting -1 in the other, and mouseReleased reads that to decide
 * what to change. mouseMoved only sets the matching cursor.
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

public class GridCellPaneRowHeader extends AbstractGridCellPaneHeader {
    private int headerWidth = 50;
    public GridCellPaneRowHeader(GridCellPane pane) {
        super(pane);
        // Resizes the header to the pane's height on each pane resize, reading headerWidth at that
        // moment, so a width set by dragging is kept.
        pane.addComponentListener(new ComponentAdapter(){
            GridCellPane gridPane = pane;
            
            public void componentResized(ComponentEvent e){
                GridCellPaneRowHeader.this.setPreferredSize(new Dimension(headerWidth,gridPane.getHeight()));
                GridCellPaneRowHeader.this.setSize(new Dimension(headerWidth,gridPane.getHeight()));
            }
        });
        setPreferredSize(new Dimension(headerWidth,pane.getHeight()));
        setSize(new Dimension(headerWidth,pane.getHeight()));
        MouseInputListenerImpl l = new MouseInputListenerImpl();
        addMouseListener(l);
        addMouseMotionListener(l);
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds();
        // A negative row lookup falls back to the first row for start and the last row for end, so
        // a clip that reaches past the grid paints through the final row.
        int start = pane.getRowAt(clip.y);
        if(start < 0)
            start = 0;
        int end = pane.getRowAt(clip.y + clip.height);
        if(end < 0)
            end = pane.getRowCount() - 1;
        
        // compute y
        int y = 0;
        for(int i=0;i < start;++i)
            y += pane.getDisplayRowHeight(i);
        
        // paint headers from start to end...
        for(int i = start;i <= end;++i){
            // Hidden or zero-height rows are skipped and do not advance y, so the labels after
            // them move up.
            if(!pane.getStyledSheet().isHiddenRow(i)){
                int h = pane.getDisplayRowHeight(i);
                if(h != 0){
                    String header = getHeaderString(i);
                    paintHeader(g,header,0,y,headerWidth,h);
                    y += h;
                }
            }
        }
    }
    
    protected String getHeaderString(int index) {
        // Labels are 1-based: index 0 shows 1.
        return String.valueOf(index + 1);
    }
    
    private class MouseInputListenerImpl implements MouseInputListener {
        Rectangle rowBounds = new Rectangle();
        int tolerance = 3;
        int hoverRow,dragStartY,dragStartX;
        
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
            if(pane == null || hoverRow != -1)
                return;
            // reset cursor.
            pane.setCursor(Cursor.getDefaultCursor());
        }

        public void mousePressed(MouseEvent e) {
            if(pane == null)
                return ;
            
            // The row-border check runs before the header-edge check, so at the bottom-right
            // corner of a row a height drag wins.
            findHeightResizeRow(e.getX(),e.getY());
            if(hoverRow != -1){
                dragStartY = e.getY();
                dragStartX = -1;
            }
            else {
                findWidthResizeRow(e.getX(),e.getY());
                if(hoverRow != -1){
                    dragStartX = e.getX();
                    dragStartY = -1;
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            if(hoverRow != -1){
                if(dragStartY != -1){
                    computeRowBounds(hoverRow,rowBounds);
                    // The new height is the old height plus the vertical drag. For a 20-pixel row
                    // pressed at y 38 and released at 50, this gives 50 - (38 - 20) = 32. A
                    // negative result cancels; zero is applied, with no lower clamp.
                    int height = e.getY() - (dragStartY - rowBounds.height);
                    if(height < 0){
                        hoverRow = -1;
                        dragStartY = -1;
                        GridCellPaneRowHeader.this.setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                    pane.setDisplayRowHeight(hoverRow,height);
                }
                else if(dragStartX != -1) {
                    // The width grows by the horizontal drag distance and is applied only above 10
                    // pixels. Setting headerWidth stops later pane resizes from restoring the old
                    // width, and invalidate asks the enclosing layout to use the new size.
                    int width = GridCellPaneRowHeader.this.getWidth() + e.getX() - dragStartX;
                    if(width > 10){
                        Dimension pref = GridCellPaneRowHeader.this.getPreferredSize();
                        if(pref != null)
                            GridCellPaneRowHeader.this.setPreferredSize(new Dimension(width, pref.height));
                        
                        GridCellPaneRowHeader.this.setSize(width,GridCellPaneRowHeader.this.getHeight());
                        headerWidth = width;
                        GridCellPaneRowHeader.this.invalidate();
                    }
                    
                }
            }
            
            // Clearing all three fields means a later release without a new press changes nothing.
            hoverRow = -1;
            dragStartY = -1;
            dragStartX = -1;
            setCursor(Cursor.getDefaultCursor());
        }

        public void mouseDragged(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
            if(pane == null)
                return;
            // The checks run in the same order as in mousePressed, so the cursor shows the drag a
            // press here would start: S_RESIZE for row height, W_RESIZE for header width.
            findHeightResizeRow(e.getX(),e.getY());
            
            if(hoverRow != -1){
                setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            }
            else {
                findWidthResizeRow(e.getX(),e.getY());
                if(hoverRow != -1){
                    setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                }
                else
                    GridCellPaneRowHeader.this.setCursor(Cursor.getDefaultCursor());
            }
            
            hoverRow = -1;
        }
        
        private void findHeightResizeRow(int x, int y){
            // Same hotspot rule as the column header: the row found 3 pixels above the pointer is
            // kept only when its bottom edge is less than 6 pixels below the pointer.
            hoverRow = pane.getRowAt(y - tolerance);   
            if(hoverRow == -1)
                return;
            computeRowBounds(hoverRow,rowBounds);
            if((rowBounds.y + rowBounds.height) - y >= tolerance * 2){
                hoverRow = -1;
            }
        }
        
        private void findWidthResizeRow(int x, int y){
            hoverRow = pane.getRowAt(y - tolerance);
            if(hoverRow == -1)
                return;
            // Any row the lookup finds qualifies when the pointer is in the header's rightmost 6
            // pixels, that is when x is greater than width - 6.
            if(x > GridCellPaneRowHeader.this.getWidth() - tolerance * 2){
                // it's ok.
            }
            else
                hoverRow = -1;
        }
        
        private void computeRowBounds(int row, Rectangle r){
            int y = 0;
            for(int i=0;i < row;++i)
                y += pane.getDisplayRowHeight(i);
            r.y = y;
            r.height = pane.getDisplayRowHeight(row);
        }
    }
}
