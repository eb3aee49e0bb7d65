/*
 * Comparison screen for schema element declarations: a result table on top and, below it, a
 * details panel for the from and to declarations of the selected row. A toolbar above offers a
 * difference-type filter, a keyword search and a choice of which side to search. Selection changes
 * in the table feed setValue on the details panel. Filter changes and search clicks go to the
 * table, which holds the diff model supplied through setDiffModel.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.diff.engine.DiffModel;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.gui.main.DiffFilter;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearchOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JPanelSchema extends JPanel {

    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpOperation = new JPanel();
    JScrollPane jscrResultMain = new JScrollPane();
    JPanelDetailsWithNS jpDetails;
    JTableSchemaResult jtResultMain;
    JSplitPane jsplitData = new JSplitPane();
    JRadioButton jrbTo = new JRadioButton();
    JRadioButton jrbFrom = new JRadioButton();
    JRadioButton jrbBoth = new JRadioButton();
    JTextField jtfKeyword = new JTextField();
    JLabel jlSearch = new JLabel();
    JComboBox jcbFilter = new JComboBox();
    JLabel jlFilter = new JLabel();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JPanel jPanelTop = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton jbSearch = new JButton();

    public JPanelSchema(EditorView fromEditorView, EditorView toEditorView) {
        try {
            // Both child components are built before jbInit. jbInit places them in the split pane,
            // and adding items to the filter combo box already triggers the filter listener, which
            // calls the table.
            jtResultMain = new JTableSchemaResult(fromEditorView, toEditorView);
            jpDetails = new JPanelDetailsWithNS(fromEditorView, toEditorView);
            jbInit();
            ListSelectionModel lsm = jtResultMain.getSelectionModel();
            // Every selection change reloads the details panel, including intermediate events
            // while a selection is being dragged, since getValueIsAdjusting is not checked.
            lsm.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    diffTableSelectValueChanged(e);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jscrResultMain.setPreferredSize(new Dimension(30, 200));
        jsplitData.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.7 gives 70 percent of any extra height to the result table and 30
        // percent to the details.
        jsplitData.setResizeWeight(0.7);
        jrbTo.setText(m_res.getString("KEY003004"));
        jrbFrom.setText(m_res.getString("KEY003003"));
        jrbBoth.setSelected(true);
        jrbBoth.setText(m_res.getString("KEY003005"));
        jlSearch.setText("   " + m_res.getString("KEY002003"));
        jlFilter.setText(m_res.getString("KEY002004"));
        jtfKeyword.setPreferredSize(new Dimension(100, 21));
        jtfKeyword.setText("");
        jPanelTop.setLayout(borderLayout2);
        jbSearch.setText(m_res.getString("KEY003006"));
        jbSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbSearch_actionPerformed(e);
            }
        });
        jPanelTop.add(jpOperation, BorderLayout.WEST);
        jpOperation.add(jlFilter, null);
        jpOperation.add(jcbFilter, null);
        jpOperation.add(jlSearch, null);
        jpOperation.add(jtfKeyword, null);
        jpOperation.add(jbSearch, null);
        jpOperation.add(jrbBoth, null);
        jpOperation.add(jrbFrom, null);
        jpOperation.add(jrbTo, null);
        this.add(jsplitData, BorderLayout.CENTER);
        jsplitData.add(jscrResultMain, JSplitPane.TOP);
        jsplitData.add(jpDetails, JSplitPane.BOTTOM);
        this.add(jPanelTop, BorderLayout.NORTH);
        jscrResultMain.getViewport().add(jtResultMain, null);
        // Grouping makes the three search-side choices mutually exclusive, with both selected by
        // default.
        buttonGroup1.add(jrbBoth);
        buttonGroup1.add(jrbFrom);
        buttonGroup1.add(jrbTo);
        // The listener is attached before any items are added. If diffTypes is not empty, adding
        // the first item to the empty combo box selects it and fires an item event, so the table
        // is filtered with type 0 during set-up.
        jcbFilter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jcbFilter_itemStateChanged(e);
            }
        });
        // Items are added in array order, so a combo box index equals the position of that type in
        // DiffFilter.diffTypes.
        for (int i = 0; i < DiffFilter.diffTypes.length; i++) {
            jcbFilter.addItem(DiffFilter.diffTypes[i]);
        }
    }

    public void setDiffModel(DiffModel diffModel, String fromSysid, String toSysid) {
        jtResultMain.setDiffModel(diffModel, fromSysid, toSysid);
    }

    public void filter(short filterType) {
        jtResultMain.filter(filterType);
    }

    private void diffTableSelectValueChanged(ListSelectionEvent e) {
        int row = jtResultMain.getSelectedRow();
        // Column 1 of the result model holds the from declaration and column 2 the to declaration.
        // A null value is shown as an empty side in the details panel.
        ElementDecl from = (ElementDecl) ((SchemaResultTableModel) jtResultMain.getModel()).getValueAt(row, 1);
        ElementDecl to = (ElementDecl) ((SchemaResultTableModel) jtResultMain.getModel()).getValueAt(row, 2);
        jpDetails.setValue(from, to);
    }

    /**
     * 差分種別コンボボックス選択状態変更イベント
     *
     * @param e ItemEvent
     */
    private void jcbFilter_itemStateChanged(ItemEvent e) {
        // Indexes 1 to 6 map to the filter type of the same number. Anything else, including 0 and
        // the -1 returned when nothing is selected, maps to 0. For example, index 4 filters with
        // type 4, and index 7 falls back to 0.
        int index = jcbFilter.getSelectedIndex();
        short type;
        switch (index) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 6;
                break;
            default:
                type = 0;
        }
        jtResultMain.filter(type);
    }

    /**
     * 現在のフィルターを取得する。
     *
     * @return short フィルター種別
     */
    public short getFilterType() {
        // Uses the same mapping as the combo box listener, so callers get the type that the
        // current combo box selection stands for.
        int index = jcbFilter.getSelectedIndex();
        short type;
        switch (index) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 6;
                break;
            default:
                type = 0;
        }
        return type;
    }

    void jbSearch_actionPerformed(ActionEvent e) {
        String keyword = jtfKeyword.getText();
        if (keyword == null || keyword.length() == 0) {
            return;
        }
        int col = jtResultMain.getSelectedColumn();
        int row = jtResultMain.getSelectedRow();
        // Without both a selected row and a selected column, the search is given column -1 and row
        // 1 instead of the selection.
        if (col < 0 || row < 0) {
            col = -1;
            row = 1;
        }
        // The both option passes row and column; the from and to options pass only the row.
        if (jrbBoth.isSelected()) {
            jtResultMain.searchBoth(keyword, row, col);
        } else if (jrbFrom.isSelected()) {
            jtResultMain.searchFrom(keyword, row);
        } else {
            jtResultMain.searchTo(keyword, row);
        }
    }

    /**
     * 検索条件を指定する
     *
     * @param searchOption SchemaResultSearchOption
     */
    public void setSearchOption(SchemaResultSearchOption searchOption) {
        jtResultMain.setSearchOption(searchOption);
    }

}
