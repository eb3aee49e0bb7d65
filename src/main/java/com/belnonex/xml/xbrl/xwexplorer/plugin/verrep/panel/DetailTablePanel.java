/*
 * Shows a report's assignments, their actions and those actions' events as one list of rows, each
 * wrapped in a VersioningTreeNode. setReport builds a tree under a fresh root through three nested
 * helpers. Each node is also handed to addComponent as soon as it is attached, so rows reach the
 * DetailTableModel in depth-first order. userInit registers a shared renderer for the node, label
 * and identifier column classes, then splits the second column's preferred width between the
 * second and third columns.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.DetailTableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.VersioningTreeNode;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.HTMLTableTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningTableCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

import java.awt.Frame;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * This class provides functionality to show Assignment, Action, and Event
 * components.
 */
public class DetailTablePanel extends TablePanelBase {

    private static final long serialVersionUID = -8909719486551252970L;

    /**
     * Constructs <code>DetailTablePanel</code>.
     * @param frame parent frame
     */
    public DetailTablePanel(Frame frame) {
        super(frame);
    }

    /**
     * Sets Report object whose components are shown in the table.
     * @param report Report object
     */
    public void setReport(Report report) {
        init();
        boolean b = isNewRowSelectionEnabled();
        setNewRowSelectionEnabled(false);
        // The root only anchors the tree. It is never passed to addComponent, so it has no row,
        // and it is not kept once setReport returns.
        VersioningTreeNode root = new VersioningTreeNode();
        addAssignmentNodes(report, root);
        setNewRowSelectionEnabled(b);
    }

    /**
     * Rows come out in preorder: an assignment, then each of its actions, each followed by that
     * action's events. For example, assignment A with action X (events e1, e2) and action Y (no
     * events) yields the rows A, X, e1, e2, Y.
     */
    private void addAssignmentNodes(Report report,
            VersioningTreeNode root) {
        VersioningComponentList vcList = report.getAssignments();
        int len = vcList.size();
        for (int i = 0; i < len; i++) {
            Assignment assignment = (Assignment) vcList.get(i);
            VersioningTreeNode node = new VersioningTreeNode(assignment);
            // The node is attached to its parent and given its row before its children are added,
            // so a parent row always precedes its children's rows.
            root.add(node);
            addComponent(node);
            addActionNodes(assignment, node);
        }
    }

    private void addActionNodes(Assignment assignment,
            VersioningTreeNode node) {
        // Actions are taken from VersioningReportPluginUtils.getActions rather than from a
        // component list on the assignment.
        List actionList = VersioningReportPluginUtils.getActions(assignment);
        int len = actionList.size();
        for (int i = 0; i < len; i++) {
            Action action = (Action) actionList.get(i);
            VersioningTreeNode n = new VersioningTreeNode(action);
            node.add(n);
            addComponent(n);
            addEventNodes(action, n);
        }
    }

    /**
     * Events are leaves, so their nodes get rows but no children.
     */
    private void addEventNodes(Action action, VersioningTreeNode node) {
        VersioningComponentList vcList = action.getEvents();
        int len = vcList.size();
        for (int j = 0; j < len; j++) {
            Event event = (Event) vcList.get(j);
            VersioningTreeNode n = new VersioningTreeNode(event);
            node.add(n);
            addComponent(n);
        }
    }

    /**
     * Adds component to display.
     * @param node Object representing a displaying component
     */
    public void addComponent(VersioningTreeNode node) {
        DetailTableModel model = (DetailTableModel) getTableModel();
        model.addComponent(node);
    }

    /**
     * Removes the row at index from the model; removeRow does the same.
     */
    public void removeComponent(int index) {
        DetailTableModel model = (DetailTableModel) getTableModel();
        model.removeComponent(index);
    }

    protected void userInit() throws Exception {
        JTable table = getTable();
        VersioningTableCellRenderer renderer = new VersioningTableCellRenderer();
        table.setDefaultRenderer(VersioningTreeNode.class, renderer);
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(GenericLabel.class, renderer);
        table.setDefaultRenderer(GenericLabel[].class, renderer);
        // This covers columns holding Identifier[].
        table.setDefaultRenderer(Identifier[].class, renderer);
        table.setTransferHandler(new HTMLTableTransferHandler());

        //set preferred width of 2nd and 3rd column
        DefaultTableColumnModel model = (DefaultTableColumnModel) table.getColumnModel();
        // Column index 1's preferred width is halved with integer division and given to both index
        // 1 and index 2, so a width of 75 gives 37 to each. The table needs at least three columns
        // for getColumn(2), and the cast assumes JTable's default column model.
        TableColumn column2 = model.getColumn(1);
        TableColumn column3 = model.getColumn(2);
        int fullWidth = column2.getPreferredWidth();
        column2.setPreferredWidth(fullWidth / 2);
        column3.setPreferredWidth(fullWidth / 2);
    }

    protected ScalableTableModel createTableModel() {
        return new DetailTableModel();
    }

    public void removeRow(int row) {
        DetailTableModel model = (DetailTableModel) getTableModel();
        model.removeComponent(row);
    }
}
