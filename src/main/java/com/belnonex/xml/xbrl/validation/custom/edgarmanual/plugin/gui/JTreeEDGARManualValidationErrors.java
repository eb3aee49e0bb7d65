/*
 * Shows validation findings as a tree with fixed Errors, Warnings and Messages branches under one
 * root. setExceptionList rebuilds each branch from an exception list, with one node per section
 * key holding one leaf node per finding, and then reloads the model so the view refreshes. A
 * custom cell renderer draws the nodes.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the findings of an EDGAR manual validation: errors, warnings and messages, each by
 * section of the manual.
 */
public class JTreeEDGARManualValidationErrors extends JTree {
    public static final String ROOT = "EDGAR Manual Validation Result";
    public static final String ERROR_ROOT = "Errors";
    public static final String WARNING_ROOT = "Warnings";
    public static final String MESSAGE_ROOT = "Messages";
    public static final String SEC_ROOT = "Section: ";
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode errorRoot = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode warningRoot = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode messageRoot = new DefaultMutableTreeNode();
    private DefaultTreeModel tmodel = new DefaultTreeModel(root);

    public JTreeEDGARManualValidationErrors() {
        root.setUserObject(ROOT);
        errorRoot.setUserObject(ERROR_ROOT);
        warningRoot.setUserObject(WARNING_ROOT);
        messageRoot.setUserObject(MESSAGE_ROOT);
        root.add(errorRoot);
        root.add(warningRoot);
        root.add(messageRoot);
        this.setModel(tmodel);
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        this.setCellRenderer(new JTreeEDGARManualValidationErrorsCellRenderer());
    }

    /**
     * Replaces the findings shown by those of the list.
     */
    public void setExceptionList(EDGARManualValidationExceptionList expList) {
        // A branch label reads, for example, "Errors: Count=3", with the number taken from the
        // list's own count rather than from the nodes added.
        errorRoot.setUserObject(ERROR_ROOT + ": " + "Count=" + expList.getErrorCount());
        fill(errorRoot, expList.getErrorKeys(), expList, 1);
        warningRoot.setUserObject(WARNING_ROOT + ": " + "Count=" + expList.getWarningCount());
        fill(warningRoot, expList.getWarningKeys(), expList, 2);
        messageRoot.setUserObject(MESSAGE_ROOT + ": " + "Count=" + expList.getMessageCount());
        fill(messageRoot, expList.getMessageKeys(), expList, 3);
        // The children are changed directly on the nodes, so the reload is what makes the view
        // redraw.
        tmodel.reload();
    }

    private void fill(DefaultMutableTreeNode branch, Iterator keys,
            EDGARManualValidationExceptionList expList, int type) {
        // Old section nodes are dropped first, so a second call replaces the findings instead of
        // adding to them. Sections are added in the order the key iterator yields them.
        branch.removeAllChildren();
        while (keys.hasNext()) {
            String section = (String) keys.next();
            // Types 1, 2 and 3 pick the section's errors, warnings and messages, matching the
            // calls in setExceptionList.
            List exps = type == 1 ? expList.getErrorExcepitons(section)
                    : type == 2 ? expList.getWarningExceptions(section) : expList.getMessages(section);
            DefaultMutableTreeNode m = new DefaultMutableTreeNode();
            // The label takes the description of the section's first finding, for example
            // "Section: 6.5.1   count=2  " followed by that description, so each key the list
            // returns must have at least one finding.
            m.setUserObject(SEC_ROOT + section + "   count=" + exps.size() + "  "
                    + ((EDGARManualValidationException) exps.get(0)).getDescription());
            for (int i = 0; i < exps.size(); i++) {
                m.add(new EDGARManualValidationExceptionNode((EDGARManualValidationException) exps.get(i)));
            }
            branch.add(m);
        }
    }
}
