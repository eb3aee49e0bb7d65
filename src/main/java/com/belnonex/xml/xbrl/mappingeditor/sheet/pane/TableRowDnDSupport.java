/*
 * Abstract helper that lets the rows of a JTable be dragged and dropped onto that table, leaving
 * the actual row operation to a subclass through tableRowsDropped. The constructor installs a drop
 * target, a move-gesture recognizer and a mouse listener that records the selection at press time.
 * When a gesture is recognized, that selection is restored, the selected row indices are packed
 * into a Transferable, and the drag is started. While the pointer moves over the table, an up or
 * down arrow cursor shows whether the drop will insert before or after the row under it. The drag
 * source listener stores the current DragSourceContext for the drop target listener to set cursors
 * on, and a drop clears it. On drop, the insertion index and the row indices go to
 * tableRowsDropped, whose result is reported as the drop's success.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.pane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JTable;

/**
 * テーブル行のDnDサポートクラス。<p>
 */
public abstract class TableRowDnDSupport {
    /** テーブル。 */
    private JTable table;

    /** DropTarget。 */
    private DropTarget dropTarget = null;

    /** DragSource。 */
    private DragSource dragSource = null;

    /** 動作タイプ。 */
    private int allowedAction = ACTION_COPY;

    /** 移動アクション。 */
    public static final int ACTION_MOVE = DnDConstants.ACTION_MOVE;

    /** コピーアクション。 */
    public static final int ACTION_COPY = DnDConstants.ACTION_COPY;

    /** コピー/移動アクション。 */
    public static final int ACTION_COPY_OR_MOVE = (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);

    /**
     * This one listener is passed to every startDrag call.
     */
    private DragSourceListener dragSourceListener;

    /**
     * Holds the context of the drag in progress, taken from drag source events; it is null before
     * the first such event and after a drop.
     */
    private DragSourceContext dragSourceContext;

    /**
     * Cursor shown when the drop will insert before the row under the pointer.
     */
    private Cursor upCursor;

    /**
     * Cursor shown when the drop will insert after the row under the pointer.
     */
    private Cursor downCursor;

    /**
     * コンストラクタ。<p>
     * 
     * @param table テーブル
     */
    public TableRowDnDSupport(JTable table) {
        this.table = table;

        // Swing's built-in drag handling is turned off so that the recognizer set up here is the
        // only thing starting drags from the table.
        table.setDragEnabled(false);

        // Creating the DropTarget with the table attaches it as the table's drop target.
        dropTarget = new DropTarget(this.table, new DropTargetListenerImpl());

        dragSource = DragSource.getDefaultDragSource();

        DragGestureListenerImpl dragGestureListner = new DragGestureListenerImpl(); 

        // Gestures are recognized only for the move action.
        dragSource.createDefaultDragGestureRecognizer ( table, DnDConstants.ACTION_MOVE, dragGestureListner );
        dragSourceListener = new DragSourceListenerImpl();

        // The same instance listens to mouse presses so it can record the selection before the
        // drag gesture fires. It is placed ahead of the existing listeners so it sees the press first.
        MouseListener[] existingListeners = table.getMouseListeners();
        for (MouseListener l : existingListeners) table.removeMouseListener(l);
        table.addMouseListener(dragGestureListner);
        for (MouseListener l : existingListeners) table.addMouseListener(l);

        // The hotspots (7,0) and (7,14) are the tips of the up and down arrows drawn in the 15x15
        // images.
        upCursor = createCursor(createUpArrowImage(), "Up", 7, 0);
        downCursor = createCursor(createDownArrowImage(), "Down", 7, 14);
    }

    private Image createUpArrowImage()
    {
        // The transparent 15x15 image gets an arrow with its tip at (7,0), barbs at y=7 running
        // from x=0 to x=14, and a shaft from x=3 to x=11 down to the bottom edge.
        BufferedImage image = new BufferedImage(15, 15, BufferedImage.TYPE_4BYTE_ABGR);

        Graphics2D g2d = (Graphics2D)image.getGraphics();

        Polygon arrow = new Polygon();
        arrow.addPoint(7, 0);
        arrow.addPoint(0, 7);
        arrow.addPoint(3, 7);
        arrow.addPoint(3, 14);
        arrow.addPoint(11, 14);
        arrow.addPoint(11, 7);
        arrow.addPoint(14, 7);
        arrow.addPoint(7, 0);

        g2d.setColor(Color.BLACK);
        g2d.fillPolygon(arrow);
        
        return image;
    }


    private Image createDownArrowImage()
    {
        // This arrow mirrors the up arrow vertically, with its tip at (7,14) and its shaft rising
        // to the top edge.
        BufferedImage image = new BufferedImage(15, 15, BufferedImage.TYPE_4BYTE_ABGR);

        Graphics2D g2d = (Graphics2D)image.getGraphics();

        Polygon arrow = new Polygon();
        arrow.addPoint(7, 14);
        arrow.addPoint(0, 7);
        arrow.addPoint(3, 7);
        arrow.addPoint(3, 0);
        arrow.addPoint(11, 0);
        arrow.addPoint(11, 7);
        arrow.addPoint(14, 7);
        arrow.addPoint(7, 14);

        g2d.setColor(Color.BLACK);
        g2d.fillPolygon(arrow);
        
        return image;
    }

    private Cursor createCursor(Image img, String name, int offsetX, int offsetY)
    {
        Toolkit tk = Toolkit.getDefaultToolkit();

        // When the platform's preferred cursor size differs, the arrow is drawn into the top-left
        // corner of a transparent image of that size; with 32x32, for example, the 15x15 arrow
        // stays at (0,0), so the hotspot coordinates still match.
        Dimension bestSize = tk.getBestCursorSize(img.getWidth(null), img.getHeight(null));

        if (!(bestSize.width == img.getWidth(null) && bestSize.height == img.getHeight(null)))
        {
            BufferedImage image = new BufferedImage(bestSize.width, bestSize.height, BufferedImage.TYPE_4BYTE_ABGR);

            Graphics2D g2d = (Graphics2D)image.getGraphics();

            g2d.drawImage(img, 0, 0, new Color(255, 0, 0, 0), null);

            img = image;
        }

        return tk.createCustomCursor(img, new Point(offsetX, offsetY), name);
    }

    /**
     * 動作タイプ設定。<p>
     * @param action 動作タイプ
     */
    public void setAllowedAction(int action) {
        this.allowedAction = action;
    }

    /**
     * 動作タイプ取得。<p>
     * 
     * @return 動作タイプ
     */
    public int getAllowedAction() {
        return this.allowedAction;
    }

    /**
     * ドラッグできるか判断。<p>
     * 
     * @param event DragGestureEvent
     * @return true:ドラッグ可能/false:ドラッグ不可
     */
    protected boolean canDrag(DragGestureEvent event) {
        // By default a drag may start only when at least one row is selected; subclasses can
        // override this.
        return (table.getSelectedRowCount() > 0);
    }

    /**
     * Transferable生成。<p>
     * 
     * @return Transferable
     */
    protected Transferable createTransferable() {
        // The indices are view rows, since they come from the table's selection; an override may
        // return null to cancel the drag.
        int[] selected = table.getSelectedRows();

        return new TableRowsTransferable(selected);
    }

    /**
     * DND完了時呼び出し。<p>
     * 
     * @param event DragSourceDropEvent
     */
    protected void dragDropCompleted(DragSourceDropEvent event) {
    }

    /**
     * ドロップ情報をテーブル操作に反映。<p>
     * 
     * @param event DropTargetDropEvent
     * @return true:成功/false:失敗
     */
    protected boolean drop(DropTargetDropEvent event) {

        // ドロップ行特定
        int dropRow = getDropTargetRow(event.getLocation());
        // A drop point outside every row is rejected before the transfer data is read.
        if (dropRow == -1) {
            return false;
        }

        Transferable trans = event.getTransferable();
        // Only transferables that offer the int[] row flavor are accepted.
        if (! trans.isDataFlavorSupported(TableRowsTransferable.rowsFlavor)) {
            return false;
        }

        try {
            int[] droppedRows = (int[])trans.getTransferData(TableRowsTransferable.rowsFlavor);

            // The subclass result is returned as the drop's success, which also decides whether
            // dragDropCompleted is called on the source side.
            return tableRowsDropped(table, dropRow, droppedRows);
        }
        catch (UnsupportedFlavorException uffe) {
            return false;
        }
        catch (IOException ignored){
            return false;
        }
    }

    /**
     * Returns an insertion index: if the point moved up by half the row height is still in the
     * same row, the pointer is in that row's lower half and the next index is returned; with
     * 16-pixel rows, row 2 spans y 32 to 47, so y=44 gives 3 and y=35 gives 2.
     */
    protected int getDropTargetRow(Point pt)
    {
        int row = table.rowAtPoint(pt);

        if (row == -1)
        {
            return -1;
        }

        int rowheight = table.getRowHeight(row) / 2;

        if ((pt.y - rowheight) > 0)
        {
            if (table.rowAtPoint(new Point(pt.x, pt.y - rowheight)) == row)
            {
                row++;
            }
        }

        return row;
    }

    /**
     * テーブル操作の実行。<p>
     * 
     * @param table テーブル
     * @param dropRow ドロップ位置
     * @param rows インデックスの配列
     * @return true:成功/false:失敗
     */
    protected abstract boolean tableRowsDropped(JTable table, int dropRow, final int[] rows);

    /**
     * DragGestureListener実装。<p>
     */
    private class DragGestureListenerImpl extends MouseAdapter implements DragGestureListener
    {
        /**
         * Holds the selection captured on mouse press and is null when no press is in progress; in
         * that case the current selection is used as it is.
         */
        private int[] selectedRowsAtPress;

        public void mousePressed(MouseEvent e)
        {
            selectedRowsAtPress = table.getSelectedRows();
        }

        public void mouseReleased(MouseEvent e)
        {
            selectedRowsAtPress = null;
        }

        /**
         * DragGesture認識時に呼び出し。<p>
         * 
         * @param event DragGestureEvent
         */
        public void dragGestureRecognized(DragGestureEvent event) {

            // canDrag looks at the selection as it is now, before the snapshot from the press is
            // restored.
            if (!TableRowDnDSupport.this.canDrag(event)) {
                return;
            }

            if (selectedRowsAtPress != null)
            {
                // マウス押下時の選択状態を復元
                table.clearSelection();

                // Each row is re-added as its own interval, so a non-contiguous selection is
                // restored exactly.
                for (int i = 0, len = selectedRowsAtPress.length; i < len; i++)
                {
                    table.addRowSelectionInterval(selectedRowsAtPress[i], selectedRowsAtPress[i]);
                }
            }

            Transferable trans = createTransferable();

            if (trans == null) {
                return;
            }

            // The drag begins with the default copy-drop cursor; dragOver then switches it to the
            // arrow cursors.
            dragSource.startDrag(event, DragSource.DefaultCopyDrop, trans, dragSourceListener);
        }
    }

    /**
     * DragSourceListener実装。<p>
     */
    private class DragSourceListenerImpl implements DragSourceListener {

        /**
         * PickがDragを完了/中止した時に呼び出し。<p>
         * 
         * @param event DragSourceDropEvent
         */
        public void dragDropEnd(DragSourceDropEvent event) {

            // Only a successful drop reaches the dragDropCompleted hook.
            if (event.getDropSuccess()) {
                dragDropCompleted(event);
            }
        }

        /**
         * PickがDropSiteに入った時に呼び出し。<p>
         * 
         * @param event DragSourceDragEvent
         */
        public void dragEnter(DragSourceDragEvent event) {

            // The context is kept so the drop target listener can change the drag cursor.
            dragSourceContext = event.getDragSourceContext();
        }

        /**
         * PickがDropSiteから出た時に呼び出し。<p>
         * 
         * @param event DragSourceEvent
         */
        public void dragExit(DragSourceEvent event) {

        }

        /**
         * PickがDropSiteの上でドラッグ中に呼び出し。<p>
         * 
         * @param event DragSourceDragEvent
         */
        public void dragOver(DragSourceDragEvent event) {

            dragSourceContext = event.getDragSourceContext();
        }

        /**
         * ドロップアクションが変わった時に呼び出し。<p>
         * 
         * @param event DragSourceDragEvent
         */
        public void dropActionChanged(DragSourceDragEvent event) {

        }

    }

    /**
     * DropTargetListener実装。<p>
     */
    private class DropTargetListenerImpl implements DropTargetListener {

        /**
         * PickがDropSiteに入った時に呼び出し。<p>
         * 
         * @param event DropTargetDragEvent
         */
        public void dragEnter(DropTargetDragEvent event) {
            // Entering the table gets the same cursor feedback as moving over it.
            dragOver(event);
        }

        /**
         * PickがDropSiteから出た時に呼び出し。<p>
         * 
         * @param event DropTargetEvent
         */
        public void dragExit(DropTargetEvent event) {
            // Leaving the table shows the no-drop cursor, as long as a drag context is known.
            if (dragSourceContext != null) dragSourceContext.setCursor(DragSource.DefaultMoveNoDrop);
        }


        public void dragOver(DropTargetDragEvent event)
        {
            Point pt = event.getLocation();

            // Until a drag source event has supplied a context there is no cursor to change, so
            // nothing is done.
            if (dragSourceContext == null)
            {
                return;
            }

            int targetRow = table.rowAtPoint(pt);

            if (targetRow == -1)
            {
                if (dragSourceContext != null) dragSourceContext.setCursor(DragSource.DefaultMoveNoDrop);
                return;
            }

            int dropRow = getDropTargetRow(event.getLocation());
            
            if (dragSourceContext != null && dropRow != -1)
            {
                // When the insertion index equals the row under the pointer, the pointer is in
                // that row's upper half and the rows will go before it, so the up arrow is shown;
                // otherwise the down arrow is shown.
                if (targetRow == dropRow)
                {
                    dragSourceContext.setCursor(upCursor);
                }
                else
                {
                    dragSourceContext.setCursor(downCursor);
                }
            }
            else
            {
                if (dragSourceContext != null) dragSourceContext.setCursor(DragSource.DefaultMoveNoDrop);
            }
        }

        /**
         * ドロップアクションが変わった時に呼び出し。<p>
         * 
         * @param event DropTargetDragEvent
         */
        public void dropActionChanged(DropTargetDragEvent event) {

        }

        /**
         * Pickがドロップされた時に呼び出し。<p>
         * 
         * @param event DropTargetDropEvent
         */
        public void drop(DropTargetDropEvent event) {
            // The offered action is accepted first, and the subclass result is then reported as
            // completion; the stored context is cleared so that a later drag starts from null.
            event.acceptDrop(event.getDropAction());
            event.dropComplete(TableRowDnDSupport.this.drop(event));
            dragSourceContext = null;
        }
    }

    /**
     * Transferable実装。<p>
     */
    private static class TableRowsTransferable implements Transferable {
        /** 行。 */
        private int[] rows;

        /** データフレーバー。 */
        public static DataFlavor rowsFlavor;
        static {
            try {
                // The flavor uses int[] as its representation class and "Rows" as its
                // human-readable name.
                rowsFlavor = new DataFlavor(int[].class, "Rows");
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        /**
         * コンストラクタ。<p>
         * 
         * @param rows 行
         */
        public TableRowsTransferable(int[] rows) {
            // The array is stored as passed, so the drop receives the indices as they were
            // selected when the drag began.
            this.rows = rows;
        }

        /**
         * データフレーバー取得。<p>
         * 
         * @return データフレーバー
         */
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { rowsFlavor };
        }

        /**
         * データフレーバーが保持か否か。<p>
         * 
         * @return true:保持/false:非保持
         */
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return rowsFlavor.equals(flavor);
        }

        /**
         * データ取得。<p>
         * 
         * @return 行
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            if (rowsFlavor.equals(flavor)) {
                // The stored array itself is returned, not a copy.
                return rows;
            }

            throw new UnsupportedFlavorException(flavor);
        }
    }
}
