/*
 * Shows a summary table for one Context, with a combo box above it for switching to another
 * context of the same period type from the same instance. The table model holds the current
 * context; setContext stores it, rebuilds when needed two combo models (one for instant contexts,
 * one for all others) from the owning instance's context list, and installs the one matching the
 * context's period type. updateFlag marks those models as stale: updateComboBox rebuilds them at
 * once when a context is set and otherwise defers the rebuild to the next setContext. A mouse
 * listener lets the user resize the two columns by hand, because auto-resize is off.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.component.ContextComboBox;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.ContextSummaryTableModel;
import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ContextSummaryPanel extends JPanel implements EditorViewHolder {
    /**
     * Starts true and is cleared only by updateComboBoxInternal; setContext also sets it when the
     * new context is in neither combo model.
     */
    private boolean updateFlag; // flag which updateComboBoxInternal() method should be called or not .
    private ContextSummaryTableModel model; // table model
    MultiLineTable table; // table in which we show the summary of current context
    private JComboBox idComboBox; // combo-box which we show context ids
    private boolean showDetails;

    private DefaultComboBoxModel instantModel; // (ComboBoxModel implementation) model which has instant contexts
    private DefaultComboBoxModel durationModel;// (ComboBoxModel implementation) model which has duration contexts
    private DefaultComboBoxModel emptyModel;// (ComboBoxModel implementation) model which is empty

    /**
     * setContext re-applies this to the combo for every non-null context, so the combo stays
     * disabled while this is false.
     */
    private boolean editable = true;


    /**
     * Constructor
     */
    public ContextSummaryPanel() {
        super();
        model = new ContextSummaryTableModel();
        table = new MultiLineTable();
        table.setModel(model);
        // With auto-resize off, JTable does not share out widths, which is why the listener below
        // sets both preferred and actual width on each column.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // lets the user resize the two columns by dragging their right edges
        MouseInputAdapter listener = new MouseInputAdapter(){ 
            // lastMouseX is the x of the last accepted drag step, or -1 when no drag is active;
            // targetColumn is 0 or 1 for the edge under the pointer, or -1.
            int lastMouseX; 
            int targetColumn = -1; 
            public void mouseMoved(MouseEvent e) {
                int x = e.getX(); 
                int currentWidth0 = table.getColumnModel().getColumn(0).getWidth(); 
                int currentWidth1 = table.getColumnModel().getColumn(1).getWidth(); 
                // Edge hit test with a 5-pixel tolerance: column 0's edge is at width0 and column
                // 1's at width0 + width1 - 2. With widths 80 and 100, x from 76 to 84 targets
                // column 0 and x from 174 to 182 targets column 1.
                if (Math.abs(currentWidth0 -  x) < 5) { 
                    targetColumn = 0; 
                    table.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)); 
                } else if (Math.abs(currentWidth0 + currentWidth1 - x - 2) < 5) { 
                    targetColumn = 1; 
                    table.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)); 
                } else { 
                    targetColumn = -1; 
                    table.setCursor(Cursor.getDefaultCursor()); 
                } 
                // Moving with no button held cancels any drag start, so a drag has to begin with
                // mousePressed over an edge.
                lastMouseX = -1; 
            } 
 
            public void mousePressed(MouseEvent e) { 
                if (targetColumn != -1) { 
                    lastMouseX = e.getX(); 
                    // Row heights stay fixed during the drag and are recomputed once in
                    // mouseReleased.
                    table.setAutoAdjustRowHeightEnabled(false); 
                } else { 
                    lastMouseX = -1; 
                } 
            } 
 
            public void mouseDragged(MouseEvent e) { 
                if (targetColumn != -1 && lastMouseX != -1) { 
                    int mouseX = e.getX(); 
                    TableColumn col0 = table.getColumnModel().getColumn(0); 
                    TableColumn col1 = table.getColumnModel().getColumn(1); 
                    // The delta is measured from the last accepted step, not from the press, so
                    // lastMouseX advances only when a step is applied.
                    int diff = mouseX - lastMouseX; 
                    if (targetColumn == 0) { 
                        // Dragging column 0's edge moves width between the two columns: widths
                        // 80/100 dragged by +10 become 90/90, and column 1 is clamped at its
                        // minimum width.
                        int newWidth0 = col0.getWidth() + diff; 
                        int newWidth1 = Math.max(col1.getWidth() - diff, col1.getMinWidth()); 
                        // Column 0's minimum is 65; a step that would go below it ends the drag
                        // through mouseReleased instead of clamping, e.g. width 70 with diff -10
                        // gives 60 and leaves both widths unchanged.
                        if (newWidth0 >= col0.getMinWidth()) { 
                            col0.setPreferredWidth(newWidth0); 
                            col0.setWidth(newWidth0);
                            col1.setPreferredWidth(newWidth1); 
                            col1.setWidth(newWidth1);
                            lastMouseX = mouseX; 
                        } else { 
                            mouseReleased(e); 
                        } 
                    } else { 
                        // Column 1's edge resizes only column 1; column 0 is left as it is.
                        int newWidth1 = col1.getWidth() + diff; 
                        if (newWidth1 >= col1.getMinWidth()) { 
                            col1.setPreferredWidth(newWidth1); 
                            col1.setWidth(newWidth1);
                            lastMouseX = mouseX; 
                        } else { 
                            mouseReleased(e); 
                        } 
                    } 
                } 
            } 
            // Also called from mouseDragged when a width would fall below its minimum. Row-height
            // adjustment is turned back on and heights recomputed only if a column was targeted;
            // the state and cursor are reset in every case.
            public void mouseReleased(MouseEvent e) { 
 
                if (targetColumn != -1) { 
                    table.setAutoAdjustRowHeightEnabled(true); 
                    table.updateRowHeights(); 
                } 
 
                targetColumn = -1; 
                lastMouseX = -1; 
                table.setCursor(Cursor.getDefaultCursor()); 
            } 
        }; 
 
        // One listener handles both button and motion events, because pressed, dragged, moved and
        // released share targetColumn and lastMouseX.
        table.addMouseListener(listener); 
        table.addMouseMotionListener(listener); 

        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setMinWidth(65); 
        tcm.getColumn(0).setPreferredWidth(80); // 80 
        tcm.getColumn(1).setPreferredWidth(100);// 100 
        this.setLayout(new BorderLayout());
        table.setMinimumSize(new Dimension(200, 80));
        table.setBorder(BorderFactory.createLineBorder(Color.black));
        JPanel center = new JPanel();
        add(table, BorderLayout.CENTER);
        emptyModel = new DefaultComboBoxModel();
        instantModel = new DefaultComboBoxModel();
        durationModel = new DefaultComboBoxModel();
        JLabel idLabel = new JLabel("ID : ");
        // Starts on the empty model; setContext swaps in the instant or duration model.
        idComboBox = new ContextComboBox(emptyModel);
        idComboBox.setMinimumSize(new Dimension(120, 20));
        idComboBox.setPreferredSize(new Dimension(120, 20));
        JPanel north = new JPanel();
        add(idComboBox, BorderLayout.NORTH);
        showDetails = true;
        // True so that the first non-null setContext builds the combo models.
        updateFlag = true;
    }

    //----------------------------
    //
    // public / default methods
    //
    //----------------------------
    public Context getContext() {
        return model.getContext();
    }

    /**
     * A null context empties and disables the combo. Otherwise the models are rebuilt when flagged
     * stale or when the context is in neither of them, for example a context added to the instance
     * after the last rebuild; if not, the existing lists are reused.
     */
    public void setContext(Context context) {
        model.setContext(context);
        if (context == null) {
            //if there is no context, set comboboxmodel as empty, and disable combo-box
            idComboBox.setModel(emptyModel);
            idComboBox.setEnabled(false);
        } else {
            if ((instantModel.getIndexOf(context) == -1) && (durationModel.getIndexOf(context) == -1)) {
                updateFlag = true;
            }
            if (updateFlag) {
                updateComboBoxInternal();
            }
            // Every period type other than instant goes to the duration model, matching the split
            // made in updateComboBoxInternal.
            if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                idComboBox.setModel(instantModel);
            } else {
                idComboBox.setModel(durationModel);
            }
            // Unlike the rebuild, this selection runs with the combo's action listeners attached.
            idComboBox.setSelectedItem(context);
            idComboBox.setEnabled(editable);
        }
        // Recomputed after the table model has taken the new context, so multi-line rows fit its
        // values.
        table.updateRowHeights();
        revalidate(); // revalidate the panel layout
        repaint(); // and repaint it
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        if (this.showDetails) {
            table.setVisible(true);
        } else {
            table.setVisible(false);
        }
        validate();
        revalidate();
    }

    public JComboBox getIdComboBox() {
        return idComboBox;
    }

    /**
     * With no current context there is no instance to read from, so the rebuild is left to the
     * next non-null setContext.
     */
    public void updateComboBox() {
        if (model.getContext() != null) {
            updateComboBoxInternal();
        } else {
            updateFlag = true;
        }
    }

    private void updateComboBoxInternal() {
        Context context = model.getContext();
        if (context == null) {
            return;
        }
        // Listeners are detached while the models are emptied and refilled, so the changes in
        // selection during the rebuild do not reach them; the listeners returned here are re-added
        // at the end.
        ActionListener[] tmpListeners = SwingUtils.removeAllActionListens(idComboBox);
        updateFlag = false;
        instantModel.removeAllElements();
        durationModel.removeAllElements();
        // Takes every context of the owning instance, including the current one, so the combo can
        // reselect it.
        ContextList contextList = context.getOwnerInstance().getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++) {
            Context tempContext = contextList.get(i);
            if (tempContext.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                instantModel.addElement(tempContext);
            } else {
                durationModel.addElement(tempContext);
            }
        }
        SwingUtils.addAllActionListens(idComboBox, tmpListeners);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Applies to the combo at once; for a null context setContext disables the combo regardless of
     * this value.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        idComboBox.setEnabled(editable);
    }

    //----------------------------------
    //
    // implement EditorViewHolder
    //
    //----------------------------------
    public EditorView getEditorView() {
        // The editor view is held by the table model, not by this panel.
        return model.getEditorView();
    }

    public void setEditorView(EditorView toolBar) {
        model.setEditorView(toolBar);
    }

}
