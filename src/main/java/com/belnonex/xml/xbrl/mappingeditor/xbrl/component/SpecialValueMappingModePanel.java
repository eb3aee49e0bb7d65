/*
 * Edits a table of special XBRL values, each paired with a mapping mode code, and converts it to
 * and from a Map keyed by value. The add, edit and remove buttons open one shared edit panel in a
 * dialog and write an accepted result back into the table model. A selection listener enables edit
 * only for a single selected row and remove for one or more rows. The mode column shows localized
 * labels through a renderer that maps the four known codes to message keys.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 無効XBRL値に対するマッピングモードの設定を行うパネル．
 */
public class SpecialValueMappingModePanel extends JPanel {

    /**
     * Backing rows for the table; getMappingModeMap reads its contents and setMappingModeMap
     * replaces them.
     */
    private MappingModeTableModel tableModel;
    private JTable table;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    /**
     * One edit panel is reused by every add and edit dialog, so its fields must be reset or loaded
     * before each showing.
     */
    private MappingModeEditPanel editPanel;

    static {
        // Registers the editor's resource bundle once, when the class loads, so the createMessage
        // keys used by the buttons and the renderer resolve.
        MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
    }

    public SpecialValueMappingModePanel() {
        setLayout(new BorderLayout());

        tableModel = new MappingModeTableModel();
        table = new JTable(tableModel);
        // Column 1 holds the mode codes, so it gets the renderer that swaps them for display
        // labels.
        table.getColumnModel().getColumn(1).setCellRenderer(new MappingModeCellRenderer());

        add(new JScrollPane(table), BorderLayout.CENTER);

        addButton = new JButton(
            MessageCreator.createMessage("common.buttonAdd")
        );
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMappingMode();
            }
        });
        editButton = new JButton(
            MessageCreator.createMessage("common.buttonEdit")
        );
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editMappingMode();
            }
        });
        removeButton = new JButton(
            MessageCreator.createMessage("common.buttonDelete")
        );
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeMappingMode();
            }
        });
        JPanel southPanel = new JPanel();
        JPanel controlPanel = new JPanel(new GridLayout(0, 1));
        controlPanel.add(addButton);
        controlPanel.add(editButton);
        controlPanel.add(removeButton);
        southPanel.add(controlPanel);
        add(southPanel, BorderLayout.EAST);

        editPanel = new MappingModeEditPanel();

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtonStates();
            }
        });

        // Sets the initial states: the new table has no selection, so edit and remove start
        // disabled while add stays enabled.
        updateButtonStates();
    }

    public Map getMappingModeMap() {
        // サイズが0の場合には無効値に対するマッピングモード指定なし
        // ということで null を返す
        if (tableModel.getRowCount() == 0) {
            return null;
        }
        // Each row becomes a map entry; if two rows share a special value, the later row's mode
        // wins because HashMap.put overwrites.
        Map map = new HashMap(tableModel.getRowCount());
        int count = tableModel.getRowCount();
        for (int i = 0; i < count; i++) {
            map.put(tableModel.getSpecialValue(i), tableModel.getMappingMode(i));
        }
        return map;
    }

    public void setMappingModeMap(Map modeMap) {
        // Existing rows are cleared first, so a null map leaves the table empty, and
        // getMappingModeMap turns an empty table back into null.
        tableModel.clear();
        if (modeMap != null) {
            Iterator iter = modeMap.keySet().iterator();
            while (iter.hasNext()) {
                String value = (String) iter.next();
                String mode = (String) modeMap.get(value);
                tableModel.addRow(value, mode);
            }
        }
    }

    protected void addMappingMode() {
        // Blanks the shared panel so values from a previous edit don't appear in the new-row
        // dialog.
        editPanel.setValue("");
        editPanel.setMappingMode("");
        if (showEditDialog()) {
            tableModel.addRow(editPanel.getValue(), editPanel.getMappingMode());
        }
    }

    private boolean showEditDialog() {
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(this),
            MessageCreator.createMessage("mappingeditor.labelSpecialValue"),
            editPanel
        );
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        // Only an accepted dialog counts; otherwise the callers discard the panel's contents.
        return dialog.isAccepted();
    }

    protected void editMappingMode() {
        // Relies on the edit button being enabled only when exactly one row is selected, so this
        // index is valid.
        int row = table.getSelectedRow();
        editPanel.setValue(tableModel.getSpecialValue(row));
        editPanel.setMappingMode(tableModel.getMappingMode(row));
        if (showEditDialog()) {
            // The edited row is removed and added again instead of being updated in place, so its
            // new position is wherever addRow puts it.
            tableModel.removeRow(row);
            tableModel.addRow(editPanel.getValue(), editPanel.getMappingMode());
        }
    }

    protected void removeMappingMode() {
        int[] rows = table.getSelectedRows();
        // Rows are removed in ascending order, and each removal shifts every later row up by one,
        // so the loop subtracts the number already removed: selected rows 2 and 5 remove index 2,
        // then index 5 - 1 = 4.
        Arrays.sort(rows);
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            tableModel.removeRow(row - i);
        }
    }

    private void updateButtonStates() {
        editButton.setEnabled(table.getSelectedRowCount() == 1);
        removeButton.setEnabled(table.getSelectedRowCount() > 0);
    }

    /**
     * セルを表示するレンダラ．
     */
    private static class MappingModeCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Only the four known codes are relabelled; any other value keeps the text set by the
            // superclass call above.
            if ("asis".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeAsIs"));
            } else if ("ignore".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeIgnore"));
            } else if ("remove".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeRemove"));
            } else if ("nil".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeNil"));
            }
            return this;
        }
    }
}
