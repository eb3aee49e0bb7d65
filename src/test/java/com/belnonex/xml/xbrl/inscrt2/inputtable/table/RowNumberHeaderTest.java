/*
 * Finds the row number header's own mouse listener and feeds it synthetic events for a row-resize
 * drag that leaves the column before release. The test expects only the dragged row to take the
 * new height. It calls the same object both as a mouse listener and as a motion listener, so it
 * must implement both.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Dragging a row boundary in the row number column resizes that row in both tables.
 */
public class RowNumberHeaderTest {

    @Test
    public void dragReleasedOutsideTheColumnResizesTheDraggedRowOnly() {
        JTable table = new JTable(3, 2);
        table.setRowHeight(16);
        RowNumberHeader header = new RowNumberHeader(table);
        header.setSize(20, 48);
        MouseListener listener = null;
        // Listeners Swing adds itself are skipped by keeping only one whose class is nested in
        // RowNumberHeader; if there are several, the last one wins.
        MouseListener[] listeners = header.getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i].getClass().getEnclosingClass() == RowNumberHeader.class) {
                listener = listeners[i];
            }
        }
        MouseMotionListener motion = (MouseMotionListener) listener;

        // Boundary between rows 0 and 1 is at y=16; press there, drag down, leave the column, release.
        motion.mouseMoved(event(header, MouseEvent.MOUSE_MOVED, 10, 15));
        // The press at y=15 lies one pixel above the boundary at y=16 that the preceding move
        // hovered over.
        listener.mousePressed(event(header, MouseEvent.MOUSE_PRESSED, 10, 15));
        motion.mouseDragged(event(header, MouseEvent.MOUSE_DRAGGED, 10, 20));
        listener.mouseExited(event(header, MouseEvent.MOUSE_EXITED, 30, 22));
        motion.mouseDragged(event(header, MouseEvent.MOUSE_DRAGGED, 30, 24));
        listener.mouseReleased(event(header, MouseEvent.MOUSE_RELEASED, 30, 25));

        // Row 0 begins at y=0, so a release at y=25 gives it a height of 25, while rows 1 and 2
        // keep 16.
        assertEquals(25, table.getRowHeight(0));
        assertEquals(16, table.getRowHeight(1));
        assertEquals(16, table.getRowHeight(2));
    }

    /**
     * The source parameter is typed JTable, so the header is passed as one; each event is a single
     * button 1 click with no modifiers.
     */
    private static MouseEvent event(JTable source, int id, int x, int y) {
        return new MouseEvent(source, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }
}
