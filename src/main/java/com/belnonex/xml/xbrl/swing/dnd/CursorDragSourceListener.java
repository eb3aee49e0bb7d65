/*
 * Sets the drag cursor from the drag source side, choosing copy, move or link cursors from the
 * user's action and from whether the pointer is over a drop target. dragEnter and dragExit toggle
 * dragInside. updateCursors combines that flag with the event's user action to fill the two cursor
 * fields, and each callback then applies one of them to the drag source context. Because
 * updateCursors reads dragInside, the flag must be set before it is called.
 */
package com.belnonex.xml.xbrl.swing.dnd;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;

/**
 * 振る舞いとしてカーソルを変更するだけの DragSourceListener
 */
public class CursorDragSourceListener extends DefaultDragSourceListener {

    //------------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------------

    private Cursor dropCursor = DragSource.DefaultMoveDrop;
    private Cursor noDropCursor = DragSource.DefaultMoveNoDrop;

    /**
     * True from dragEnter until dragExit or the end of the drop. It decides whether updateCursors
     * uses the real user action or treats it as none.
     */
    private boolean dragInside = false;

    //------------------------------------------------------------------------
    // DragSourceListener Implementation
    //------------------------------------------------------------------------

    public void dragEnter(DragSourceDragEvent dsde) {
        // Set first because updateCursors reads it.
        this.dragInside = true;
        this.updateCursors(dsde);

        dsde.getDragSourceContext().setCursor(this.dropCursor);
    }

    public void dragExit(DragSourceEvent dse) {
        this.dragInside = false;

        // Uses the no-drop cursor chosen at the last update, so the cursor keeps its copy, move or
        // link shape while showing that a drop is not possible here.
        dse.getDragSourceContext().setCursor(this.noDropCursor);
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
        this.dragInside = false;
    }

    /**
     * Fired when modifier keys change the action. It recomputes with the current dragInside, so
     * outside a target the result is a no-drop cursor.
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
        this.updateCursors(dsde);

        dsde.getDragSourceContext().setCursor(this.dropCursor);
    }

    //------------------------------------------------------------------------
    // private
    //------------------------------------------------------------------------

    private void updateCursors(DragSourceDragEvent event) {
        int userAction = event.getUserAction();

        // マウスが Drop Target から離れている場合、ドラッグのアクション
        // は DND_NONE なので no-drop カーソルになる
        int dropAction = this.dragInside ? userAction : DnDConstants.ACTION_NONE;

        // Inside a target, the user action picks a matching drop and no-drop pair; for example,
        // ACTION_COPY gives DefaultCopyDrop and DefaultCopyNoDrop.
        if (dropAction == DnDConstants.ACTION_COPY) {

            this.dropCursor = DragSource.DefaultCopyDrop;
            this.noDropCursor = DragSource.DefaultCopyNoDrop;

        } else if (dropAction == DnDConstants.ACTION_MOVE) {

            this.dropCursor = DragSource.DefaultMoveDrop;
            this.noDropCursor = DragSource.DefaultMoveNoDrop;

        } else if (dropAction == DnDConstants.ACTION_LINK) {

            this.dropCursor = DragSource.DefaultLinkDrop;
            this.noDropCursor = DragSource.DefaultLinkNoDrop;

        } else {

            // Drop しようと試みたが、ターゲットへドロップでなかった
            // 場合
            //
            //  - Drop Target 外でのドロップ
            //  - 無効な Drop Target 上での Drop

            if (userAction == DnDConstants.ACTION_COPY) {
                // Outside a target, both fields get the same no-drop cursor for the user's action.
                // Even the cursor applied as dropCursor then shows that no drop is possible.
                this.dropCursor = DragSource.DefaultCopyNoDrop;
                this.noDropCursor = DragSource.DefaultCopyNoDrop;

            } else if (userAction == DnDConstants.ACTION_MOVE) {
                this.dropCursor = DragSource.DefaultMoveNoDrop;
                this.noDropCursor = DragSource.DefaultMoveNoDrop;

            } else if (userAction == DnDConstants.ACTION_LINK) {
                this.dropCursor = DragSource.DefaultLinkNoDrop;
                this.noDropCursor = DragSource.DefaultLinkNoDrop;

            } else {
                // Any other action, such as ACTION_COPY_OR_MOVE, falls back to the move no-drop
                // cursor.
                this.dropCursor = DragSource.DefaultMoveNoDrop;
                this.noDropCursor = DragSource.DefaultMoveNoDrop;
            }
        }
    }
}
