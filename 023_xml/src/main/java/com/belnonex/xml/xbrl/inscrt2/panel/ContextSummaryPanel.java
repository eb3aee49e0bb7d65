/*
 * Shows one context's details in a table, under a combo box that lists the other contexts of the
 * same instance, split into instant and duration lists by period type. setContext hands the
 * context to the table model. It rebuilds both combo lists when the context is missing from them
 * or updateFlag is set, then shows the list that matches the context's period type. updateComboBox
 * rebuilds the lists at once when a context is present, and otherwise sets updateFlag so the next
 * setContext rebuilds them. A mouse adapter lets the user drag the right edges of the first two
 * table columns.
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

/**
 * 文脈の情報を表形式で表示する、コンボボックス付きのパネル。
 */
@SuppressWarnings("serial")
public class ContextSummaryPanel extends JPanel implements EditorViewHolder {
    /**
     * 文脈の情報を表形式で表示するテーブルのモデル。
     */
    private ContextSummaryTableModel model;
    /**
     * 文脈の情報を表形式で表示するテーブル。
     */
    private MultiLineTable table;
    /**
     * 文脈IDのコンボボックス。
     */
    private JComboBox idComboBox;
    /**
     * コンボボックス以外の情報を表示するか否か。
     */
    private boolean showDetails;
    /**
     * 時点Contextを格納するComboBoxModel。
     */
    private DefaultComboBoxModel instantModel;
    /**
     * 区間Contextを格納するComboBoxModel。
     */
    private DefaultComboBoxModel durationModel;
    /**
     * 空のComboBoxModel。
     */
    private DefaultComboBoxModel emptyModel;
    /**
     * 編集可能か否か。
     */
    private boolean editable = true;
    /**
     * コンボボックスの内容を更新する必要があるか否か。
     */
    private boolean updateFlag;

    /**
     * コンストラクタ。
     */
    public ContextSummaryPanel() {
        model = new ContextSummaryTableModel();
        table = new MultiLineTable();
        table.setModel(model);
        // Auto-resize is off so that widths set by dragging stay as set and are not spread over
        // the other columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // resizeEdge is -1 when the pointer is on no edge, 0 on column 0's right edge and 1 on
        // column 1's right edge. dragStartX is the last x used for a drag, or -1 when no drag is
        // in progress.
        MouseInputAdapter adapter = new MouseInputAdapter() {
            int resizeEdge = -1;
            int dragStartX;

            @Override
            public void mouseDragged(MouseEvent e) {
                // Acts only after mouseMoved found an edge and mousePressed recorded a start
                // position.
                if (resizeEdge != -1 && dragStartX != -1) {
                    int currentX = e.getX();
                    final TableColumn column1 = table.getColumnModel().getColumn(0);
                    final TableColumn column2 = table.getColumnModel().getColumn(1);
                    // diff is measured from the previous event, not from the press, because
                    // dragStartX moves forward after each applied step.
                    int diff = currentX - dragStartX;
                    if (resizeEdge == 0) {
                        // Example: widths 80 and 100 with a drag from x=80 to x=90 give diff 10,
                        // so the widths become 90 and 90. Column 1 is clamped at its minimum
                        // width, so when it can't shrink any more the table grows instead.
                        int width1 = column1.getWidth() + diff;
                        int width2 = Math.max(column2.getWidth() - diff, column2.getMinWidth());
                        if (width1 >= column1.getMinWidth()) {
                            column1.setPreferredWidth(width1);
                            column1.setWidth(width1);
                            column2.setPreferredWidth(width2);
                            column2.setWidth(width2);
                            dragStartX = currentX;
                        } else {
                            // If column 0 would drop below its minimum width (65), the drag ends
                            // here: mouseReleased resets the state and the cursor.
                            mouseReleased(e);
                        }
                    } else {
                        // Dragging the second edge changes only column 1, so the table's total
                        // width changes by diff.
                        int width = column2.getWidth() + diff;
                        if (width >= column2.getMinWidth()) {
                            column2.setPreferredWidth(width);
                            column2.setWidth(width);
                            dragStartX = currentX;
                        } else {
                            mouseReleased(e);
                        }
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (resizeEdge != -1) {
                    dragStartX = e.getX();
                    // Automatic row-height adjustment is paused during a drag. mouseReleased turns
                    // it back on and recomputes the heights once for the final widths.
                    table.setAutoAdjustRowHeightEnabled(false);
                } else {
                    dragStartX = -1;
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (resizeEdge != -1) {
                    table.setAutoAdjustRowHeightEnabled(true);
                    table.updateRowHeights();
                }
                resizeEdge = -1;
                dragStartX = -1;
                table.setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                int currentX = e.getX();
                int column1Width = table.getColumnModel().getColumn(0).getWidth();
                int column2Width = table.getColumnModel().getColumn(1).getWidth();
                // A hit is anything within 5 pixels of column 0's right edge.
                if (Math.abs(column1Width - currentX) < 5) {
                    resizeEdge = 0; // 1列目の右端
                    table.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                } else if (Math.abs(column1Width + column2Width - currentX - 2) < 5) {
                    resizeEdge = 1; // 2列目の右端
                    table.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                } else {
                    resizeEdge = -1;
                    table.setCursor(Cursor.getDefaultCursor());
                }
                // Moving without a button clears the start position, so each drag needs a fresh
                // press on an edge.
                dragStartX = -1;
            }
        };
        table.addMouseListener(adapter);
        table.addMouseMotionListener(adapter);

        TableColumnModel colModel = table.getColumnModel();
        // This minimum width is the lower bound that mouseDragged checks for column 0.
        colModel.getColumn(0).setMinWidth(65);
        colModel.getColumn(0).setPreferredWidth(80);
        colModel.getColumn(1).setPreferredWidth(100);

        setLayout(new BorderLayout());

        table.setMinimumSize(new Dimension(200, 80));

        table.setBorder(BorderFactory.createLineBorder(Color.black));
        new JPanel();

        add(table, BorderLayout.CENTER);
        emptyModel = new DefaultComboBoxModel();
        instantModel = new DefaultComboBoxModel();
        durationModel = new DefaultComboBoxModel();
        new JLabel("ID : ");
        // The combo box starts on the empty model; setContext swaps in the instant or duration
        // model.
        idComboBox = new ContextComboBox(emptyModel);
        idComboBox.setMinimumSize(new Dimension(120, 20));
        idComboBox.setPreferredSize(new Dimension(120, 20));
        new JPanel();

        add(idComboBox, BorderLayout.NORTH);
        showDetails = true; // true をデフォルトとする。
        // Set so that the first non-null setContext fills both lists.
        updateFlag = true;
    }

    /**
     * モデルが保持するContextを返す。
     * @return モデルが保持するContext。
     */
    public Context getContext() {
        return model.getContext();
    }

    /**
     * モデルに新しいContextを設定する。
     * @param c 新しいContext。
     */
    public void setContext(Context c) {
        model.setContext(c);
        if (c == null) {
            // With no context the combo box is emptied and disabled, whatever editable says.
            idComboBox.setModel(emptyModel);
            idComboBox.setEnabled(false);
        } else {
            // A context in neither list, for example one added since the last rebuild, forces a
            // rebuild.
            if (instantModel.getIndexOf(c) == -1 && durationModel.getIndexOf(c) == -1) {
                updateFlag = true;
            }
            if (updateFlag) {
                populateContextModels();
            }
            // 1 は時点
            if (c.getPeriod().getPeriodType() == 1) {
                idComboBox.setModel(instantModel);
            } else {
                idComboBox.setModel(durationModel);
            }
            // Selecting by object works because the model now holds the instance's own Context
            // objects.
            idComboBox.setSelectedItem(c);

            // The combo box is enabled only when the panel is editable.
            idComboBox.setEnabled(editable);
        }

        // Row heights are recomputed because the new context's text can need a different height.
        table.updateRowHeights();
        revalidate();
        repaint();
    }

    /**
     * コンボボックス以外の情報を表示するか否かのフラグを返す。
     * @return コンボボックス以外の情報を表示するか否か。
     */
    public boolean isShowDetails() {
        return showDetails;
    }

    /**
     * コンボボックス以外の情報を表示するか否かのフラグをセットする。
     * @param show コンボボックス以外の情報を表示するか否か。
     */
    public void setShowDetails(boolean show) {
        this.showDetails = show;
        if (showDetails) {
            table.setVisible(true);
        } else {
            table.setVisible(false);
        }

        validate();
        revalidate();
    }

    /**
     * 文脈IDのコンボボックスを返す。
     * @return 文脈IDのコンボボックス。
     */
    public JComboBox getIdComboBox() {
        return idComboBox;
    }

    /**
     * コンボボックスを更新する。
     */
    public void updateComboBox() {
        // populateContextModels reads the context list through the model's current context, so
        // with no context the rebuild is put off until setContext.
        if (model.getContext() != null) {
            populateContextModels();
        } else {
            updateFlag = true;
        }
    }

    /**
     * 時点、区間 2 つの Model にすべての Context を入れなおす。
     */
    private void populateContextModels() {
        Context c = model.getContext();
        if (c == null) {
            return;
        }

        // The combo box's action listeners are detached while both lists are cleared and refilled,
        // so they don't react to the interim changes. They are put back at the end.
        ActionListener[] oldListeners = SwingUtils.removeAllActionListens(idComboBox);

        updateFlag = false;
        instantModel.removeAllElements();
        durationModel.removeAllElements();
        // Every context of the instance that owns the current context, in list order, goes into
        // exactly one of the two lists.
        ContextList l = c.getOwnerInstance().getContexts();
        int size = l.size();
        for (int i = 0; i < size; i++) {
            c = l.get(i);
            if (c.getPeriod().getPeriodType() == 1) {
                instantModel.addElement(c);
            } else {
                durationModel.addElement(c);
            }
        }
        SwingUtils.addAllActionListens(idComboBox, oldListeners);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        idComboBox.setEnabled(editable);
    }

    @Override
    public EditorView getEditorView() {
        // The editor view is stored in the table model, not in the panel.
        return model.getEditorView();
    }

    @Override
    public void setEditorView(EditorView editorView) {
        model.setEditorView(editorView);
    }

}
