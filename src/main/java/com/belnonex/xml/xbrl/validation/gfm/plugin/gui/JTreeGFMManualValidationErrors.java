/*
 * Shows a GFMValidationExceptionList as a tree. A fixed root has Errors, Warnings and Messages
 * branches. Each branch has one node per rule key, labelled with that key, its exception count and
 * the first exception's description, and each of those nodes has one leaf per exception. The three
 * branch nodes are made once and are only relabelled and emptied. setExceptionList rebuilds all
 * three branches from scratch, and clear brings back the bare labels. The cell renderer picks
 * icons from the label prefixes set here, so label formats and prefixes must stay in step with it.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Global Filing Manual Validation Error List
 */
public class JTreeGFMManualValidationErrors extends JTree {
    public static final String ROOT = "Global Filing Manual Validation Result";
    public static final String ERROR_ROOT ="Errors";
    public static final String WARNING_ROOT ="Warnings";
    public static final String MESSAGE_ROOT ="Messages";
    /**
     * Prefix of every rule node label; the renderer uses it to detect rule nodes.
     */
    public static final String SEC_ROOT = "Section: ";
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode errorRoot = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode warningRoot = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode messageRoot = new DefaultMutableTreeNode();
    /**
     * Nodes are edited directly rather than through this model, so the tree is refreshed with
     * updateUI after each change.
     */
    private DefaultTreeModel tmodel = new DefaultTreeModel(root);
    private JTreeGFMManualValidationErrorsCellRenderer renderer = new JTreeGFMManualValidationErrorsCellRenderer();

    public JTreeGFMManualValidationErrors() {
        root.setUserObject(ROOT);
        errorRoot.setUserObject(ERROR_ROOT);
        warningRoot.setUserObject(WARNING_ROOT);
        messageRoot.setUserObject(MESSAGE_ROOT);
        root.add(errorRoot);
        root.add(warningRoot);
        root.add(messageRoot);
        this.setModel(tmodel);
        this.putClientProperty("JTree.lineStyle","Angled");
        // Lets the user select several rows that are not next to each other.
        this.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        this.setCellRenderer(renderer);
    }

    public void clear() {
        // The bare labels still begin with the same prefixes as the counted labels, so the
        // renderer shows the same icons either way.
        errorRoot.setUserObject(ERROR_ROOT);
        warningRoot.setUserObject(WARNING_ROOT);
        messageRoot.setUserObject(MESSAGE_ROOT);
        errorRoot.removeAllChildren();
        warningRoot.removeAllChildren();
        messageRoot.removeAllChildren();
        updateUI();
    }

    public void setExceptionList(GFMValidationExceptionList list) {
        // Emptying the branches first keeps repeated calls from piling up nodes.
        errorRoot.removeAllChildren();
        warningRoot.removeAllChildren();
        messageRoot.removeAllChildren();

        // Errors
        int errCnt = list.getErrorCount();
        // For example, 3 errors gives the label "Errors: Count=3".
        errorRoot.setUserObject(new StringBuffer().append("Errors: Count=").append(errCnt).toString());
        Iterator errKeys = list.getErrorKeys();

        while(errKeys.hasNext()) {
            String ruleNum = (String)errKeys.next();
                        DefaultMutableTreeNode ruleErrorRoot = new DefaultMutableTreeNode();
                        errorRoot.add(ruleErrorRoot);

            List exceptionList = list.getErrorExcepitons(ruleNum);
                        // The label reads the first entry, so each key must map to a non-empty
                        // list; key "5.2.1" with 2 exceptions gives "Section: 5.2.1   count=2  "
                        // followed by that exception's description.
                        ruleErrorRoot.setUserObject(new StringBuffer().append(SEC_ROOT).append(ruleNum).append("   count=").append(exceptionList.size())
                                                    .append("  ").append(((GFMValidationException)exceptionList.get(0)).getDescription()).toString());
                        if (exceptionList != null) {
                for(int i=0; i < exceptionList.size(); i++) {
                    GFMValidationException n = (GFMValidationException)exceptionList.get(i);
                                        // Each leaf wraps one exception; the renderer picks its
                                        // icon from the wrapper's type.
                                        ruleErrorRoot.add(new GFMValidationExceptionNode(n));
                }
            }
        }

        // Warnings
        int warCnt = list.getWarningCount();
        // Same layout as the error branch, built from the warning keys and lists.
        warningRoot.setUserObject(new StringBuffer().append("Warnings: Count=").append(warCnt).toString());
        Iterator warKeys = list.getWarningKeys();

        while(warKeys.hasNext()) {
            String ruleNum = (String)warKeys.next();
                        DefaultMutableTreeNode ruleWarningRoot = new DefaultMutableTreeNode();
                        warningRoot.add(ruleWarningRoot);

            List exceptionList = list.getWarningExceptions(ruleNum);
                        ruleWarningRoot.setUserObject(new StringBuffer().append(SEC_ROOT).append(ruleNum).append("   count=").append(exceptionList.size())
                                                    .append("  ").append(((GFMValidationException)exceptionList.get(0)).getDescription()).toString());
                        if (exceptionList != null) {
                for(int i=0; i < exceptionList.size(); i++) {
                    GFMValidationException n = (GFMValidationException)exceptionList.get(i);
                                        ruleWarningRoot.add(new GFMValidationExceptionNode(n));
                }
            }
        }

        // Messages
        int msgCnt = list.getMessageCount();
        // Same layout again for messages; the lookup method here is getMessages.
        messageRoot.setUserObject(new StringBuffer().append("Messages: Count=").append(msgCnt).toString());
        Iterator msgKeys = list.getMessageKeys();

        while(msgKeys.hasNext()) {
            String ruleNum = (String)msgKeys.next();
                        DefaultMutableTreeNode ruleMessageRoot = new DefaultMutableTreeNode();
                        messageRoot.add(ruleMessageRoot);

            List exceptionList = list.getMessages(ruleNum);
                        ruleMessageRoot.setUserObject(new StringBuffer().append(SEC_ROOT).append(ruleNum).append("   count=").append(exceptionList.size())
                                                    .append("  ").append(((GFMValidationException)exceptionList.get(0)).getDescription()).toString());
                        if (exceptionList != null) {
                for(int i=0; i < exceptionList.size(); i++) {
                    GFMValidationException n = (GFMValidationException)exceptionList.get(i);
                                        ruleMessageRoot.add(new GFMValidationExceptionNode(n));
                }
            }
        }

        // The nodes were changed without model events, so this makes the tree redraw from the
        // current node structure.
        updateUI();

    }
}
