/*
 * Chooses the icon and tooltip for each node of the GFM result tree. Exception leaves are told
 * apart by their numeric type. Every other node is matched by the prefix of its label text, and
 * rule nodes by the label of their parent branch. The seven icons are loaded from absolute
 * classpath resource paths when each renderer is constructed.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Global Filing Manual Validation Error List
 */
public class JTreeGFMManualValidationErrorsCellRenderer extends DefaultTreeCellRenderer {
    private final ImageIcon errorIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST.png"));
    private final ImageIcon warningIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD.png"));
    private final ImageIcon messageIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY.png"));
    private final ImageIcon errorSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST_SECTION_NUM.png"));
    private final ImageIcon warningSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD_SECTION_NUM.png"));
    private final ImageIcon messageSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY_SECTION_NUM.png"));
    private final ImageIcon gfmruleIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/validation/gfm/plugin/image/GFM.png"));

    public JTreeGFMManualValidationErrorsCellRenderer() {
    }

    public Component getTreeCellRendererComponent
                    (JTree tree, Object value,
                     boolean sel, boolean expanded,
                     boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent
            (tree, value, sel, expanded, leaf, row, hasFocus);

        // Set on every call, before the icon is chosen.
        setBackgroundNonSelectionColor(null);

        if(value instanceof GFMValidationExceptionNode) {
            GFMValidationExceptionNode valueNode = (GFMValidationExceptionNode)value;
            // Any type other than 1 or 2, including 0 or a negative value, gets the message icon.
            int level = valueNode.getType();
            // 1: error, 2: warning, otherwise message
            switch(level) {
            case 1:
                this.setIcon(errorIcon);
                break;
            case 2:
                this.setIcon(warningIcon);
                break;
            default:
                this.setIcon(messageIcon);
            }
            // The leaf's own text becomes its tooltip.
            this.setToolTipText(((GFMValidationExceptionNode)value).toString());
        } else {
            String valStr = value.toString();
            // The prefix checks run in order. Labels with counts such as "Errors: Count=3" still
            // match their branch prefix, and "Section: " does not collide with any of the other
            // prefixes.
            if (valStr.startsWith(JTreeGFMManualValidationErrors.ROOT)) {
                this.setIcon(gfmruleIcon);
            } else if (valStr.startsWith(JTreeGFMManualValidationErrors.ERROR_ROOT)) {
                this.setIcon(errorIcon);
            } else if (valStr.startsWith(JTreeGFMManualValidationErrors.WARNING_ROOT)) {
                this.setIcon(warningIcon);
            } else if (valStr.startsWith(JTreeGFMManualValidationErrors.MESSAGE_ROOT)) {
                this.setIcon(messageIcon);
            } else if (valStr.startsWith(JTreeGFMManualValidationErrors.SEC_ROOT)) {
                // The path to this row ends at the rule node, and its parent is the branch; for
                // example, a parent labelled "Warnings: Count=4" gives the warning section icon.
                TreePath parentPath = tree.getPathForRow(row);
                if (parentPath != null) {
                    String methodName = parentPath.getParentPath().getLastPathComponent().toString();
                    if (methodName.startsWith(JTreeGFMManualValidationErrors.ERROR_ROOT)) {
                        this.setIcon(errorSecIcon);
                    } else if (methodName.startsWith(JTreeGFMManualValidationErrors.WARNING_ROOT)) {
                        this.setIcon(warningSecIcon);
                    } else if (methodName.startsWith(JTreeGFMManualValidationErrors.MESSAGE_ROOT)) {
                        this.setIcon(messageSecIcon);
                    } else {
                        // A rule node whose parent label matches none of the three branches falls
                        // back to the error section icon.
                        this.setIcon(errorSecIcon);
                    }
                } else {
                    // The row may have no path, for example while it is not shown; the error
                    // section icon is used then.
                    this.setIcon(errorSecIcon);
                }
            } else {
                // Any other label gets the error section icon by default.
                this.setIcon(errorSecIcon);
            }
            // Only exception leaves carry a tooltip, so it is cleared here for every other node.
            this.setToolTipText(null);
        }
        return this;
    }
}
