/*
 * A JTable that gives each row the height of its tallest cell, as measured by a
 * MultiLineTableCellRenderer at the current column width. Heights are recalculated when a column
 * margin changes, through a task queued on the event thread, and when the width of the table's
 * container changes; setAutoAdjustRowHeightEnabled switches both off. Cells are shown for editing
 * in a read-only wrapping text area, and any change to the model cancels an editor that is still
 * open. eventCount and curParentWidth are the shared state that keep these recalculations from
 * repeating.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.reflect.Method;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MultiLineTable extends JTable {

    public MultiLineTable() {
        super();
        
        // The field keeps this renderer so updateRowHeights can ask it for preferred heights
        // directly.
        renderer = new MultiLineTableCellRenderer();
        setDefaultRenderer(Object.class, renderer);

        TableCellEditorImpl editor = new TableCellEditorImpl();
        setDefaultEditor(Object.class, editor );
        defaultEditorComponent = editor.textArea;
        
        columnModelListener = new TableColumnModelListener() {

	    	public void columnAdded(TableColumnModelEvent arg0) {}
	
	    	public synchronized void columnMarginChanged(ChangeEvent arg0) {
	    	    if(!autoAdjustRowHeightEnabled) {
	    	        //自動調整機能が停止されているときは何もしない。
	    	        return;
	    	    }
	    	    
	    		// Each margin change made outside a running recalculation queues a new updater, so
	    		// dragging a column edge can queue several.
	    		if(eventCount == 0) {
	    			SwingUtilities.invokeLater(new RowHeightUpdater());
	    		}
	    	}
	
	    	public void columnMoved(TableColumnModelEvent arg0) {}
	
	    	public void columnRemoved(TableColumnModelEvent arg0) {}
	
	    	public void columnSelectionChanged(ListSelectionEvent arg0) {}
	    } ;
        
        getColumnModel().addColumnModelListener(columnModelListener);
        
    }

    /**
     * Example: cells in one row that prefer 12, 34 and 20 pixels give that row 34; if every cell
     * prefers less than 15, the row gets 15.
     */
    public synchronized void updateRowHeights() {
        int rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int h = 15;
            int columnCount = getColumnCount();
            for (int col = 0; col < columnCount; col++) {
                Object value = getValueAt(row, col);
                h = Math.max(h, renderer.getPreferredRowHeight(getGraphics(), value, row, col,
                        columnModel.getColumn(col).getWidth()));
            }
            setRowHeight(row, h);
        }
    }

    /**
     * @return Returns the defaultEditorComponent.
     */
    public Component getDefaultEditorComponent() {
        return this.defaultEditorComponent;
    }

    /**
     * {@inheritDoc}
     */
    public void addNotify() {
        super.addNotify();

        if (getParent() != null) {
            Component comp = getParent();
            // Inside a scroll pane the listener goes on the pane, not the viewport, so the width
            // it watches is the visible area.
            if (getParent() instanceof JViewport) {
                comp = getParent().getParent();
            }
            comp.addComponentListener(this.componentListener);
            this.curParent = comp;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeNotify() {
        // Removes the listener from the component it was added to, not from the current parent,
        // which may differ by now.
        if (this.curParent != null) {
            this.curParent.removeComponentListener(this.componentListener);
        }
        super.removeNotify();
        this.curParent = null;
    }

    /**
     * 行の高さの自動調整を行うかどうかを返す。
     */
    public boolean isAutoAdjustRowHeightEnabled() {
        return this.autoAdjustRowHeightEnabled;
    }

    /**
     * 行の高さの自動調整を行うか行わないかを設定する。
     * @param autoAdjustRowHeightEnabled
     *            自動調整を行う場合は true.
     */
    public void setAutoAdjustRowHeightEnabled(boolean autoAdjustRowHeightEnabled) {
        this.autoAdjustRowHeightEnabled = autoAdjustRowHeightEnabled;
    }

    /**
     * テーブルの変更が起こった際に呼び出される。 スーパークラスの{@link #tableChanged(TableModelEvent)}を呼び出した後、
     * 編集中のセルのエディタを取り消す。
     * 
     */
    public void tableChanged(TableModelEvent e) {
        // The model updates the view first; only then is an open editor checked against the new
        // model.
        super.tableChanged(e);
        if (isEditing()) {
            TableCellEditor tce = getCellEditor();
            int row = getEditingRow();
            int col = getEditingColumn();
            // 編集中のセルがまだ存在し編集可能な場合は編集状態をクリア
            if (row < getModel().getRowCount() && col < getModel().getColumnCount()
                    && getModel().isCellEditable(row, col) && tce != null) {
                tce.cancelCellEditing();
            }
        }
    }

    /**
     * 列幅の変更後に行の高さを再計算するRunnable。
     * 
     */
    private class RowHeightUpdater implements Runnable {

        /**
         * {@inheritDoc}
         */
        public void run() {
            // 再計算中に発生した列幅変更で再度予約しないようにする
            eventCount++;
            updateRowHeights();
            eventCount--;
        }

    }

    /**
     * マルチライン対応のテーブルセルエディタ。 テーブルのセル内容を、編集可能・不可能に関わらずJTextAreaまたはJScrollPaneによるケレンダリングを用いて編集あるいは表示する。
     * 
     */
    private class TableCellEditorImpl extends AbstractCellEditor implements TableCellEditor {

        /**
         * 編集を行う部分として機能するテキストエリア.
         */
        private JTextArea textArea;

        /**
         * セル内容の表示・編集をするためのスクロールペイン.
         */
        private JScrollPane scp;

        /**
         * The text area uses a JLabel's font so that cells being edited look like the rendered
         * labels.
         */
        public TableCellEditorImpl() {
            super();
            textArea = new JTextArea();
            scp = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            textArea.setFont(new JLabel().getFont());
            scp.getViewport().setView(textArea);

            textArea.setWrapStyleWord(true);
            textArea.setLineWrap(true);
            // Read-only, so getCellEditorValue always returns the text that was shown, unchanged.
            textArea.setEditable(false);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            if (value != null) {
                TableCellRenderer tcr = table.getDefaultRenderer(value.getClass());
                if (tcr instanceof MultiLineTableCellRenderer) {
                    MultiLineTableCellRenderer renderer = (MultiLineTableCellRenderer) tcr;
                    textArea.setText(renderer.getViewString(value, row, column));
                    int height = table.getRowHeight(row);
                    // When the row is already at least as tall as the renderer wants, the bare
                    // text area is returned without the scroll pane.
                    if (height >= renderer.getPreferredRowHeight(table.getGraphics(), value, row,
                            column, table.getColumnModel().getColumn(column).getWidth(), false)) {
                        textArea.invalidate();
                        return textArea;
                    }
                } else {
                    // Any other renderer's text is read through a public getText found by
                    // reflection; if there is no such method, or the call fails, the text is
                    // empty.
                    Component comp = tcr.getTableCellRendererComponent(table, value, isSelected,
                            false, row, column);
                    try {
                        Method method = comp.getClass().getMethod("getText");
                        if (method != null) {
                            String s = (String) method.invoke(comp);
                            textArea.setText(s);
                        }
                    } catch (Exception e) {
                        textArea.setText("");
                    }
                }
            } else {
                textArea.setText("");
            }
            // Puts the text area back into the scroll pane, because the bare-area case above may
            // have taken it out, and scrolls to the top-left corner.
            scp.getViewport().setView(textArea);
            scp.invalidate();
            scp.validate();
            scp.getViewport().setViewPosition(new Point(0, 0));

            return scp;
        }

        public Object getCellEditorValue() {
            return textArea.getText();
        }

    }

    private class ComponentListenerImpl extends ComponentAdapter {
        private ComponentListenerImpl() {
        }

        public void componentResized(ComponentEvent e) {
            if (!autoAdjustRowHeightEnabled) {
                //自動調整機能が停止されているときは何もしない。
                return;
            }
            // Only width changes trigger recalculation; a change in height alone returns here.
            if (curParentWidth == e.getComponent().getWidth()) {
                // 親コンポーネントの幅がそのままならリターン
                return;
            }
            curParentWidth = e.getComponent().getWidth();
            updateRowHeights();
        }

    }
    
    protected MultiLineTableCellRenderer renderer;

    /**
     * Starts at 0, so the first resize to any non-zero width recalculates the heights.
     */
    private int curParentWidth;

    private Component curParent;
    private ComponentListener componentListener = new ComponentListenerImpl();

    /**
     * Greater than zero only while a RowHeightUpdater is running.
     */
    private int eventCount = 0;

    private boolean autoAdjustRowHeightEnabled = true;
    
    private Component defaultEditorComponent;
    private TableColumnModelListener columnModelListener;
    
}
