/*
 * Chooses the icon and tooltip for each row of the SEC rule result tree. Exception leaves get an
 * icon from their numeric type and their detail text as tooltip; every other node is classified by
 * the start of its label, and section nodes take their category from the parent's label. One
 * renderer component serves all rows, so each call sets both icon and tooltip again.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class JTreeSECRuleErrorsCellRenderer extends DefaultTreeCellRenderer{

    /**
     * Images are loaded from the classpath when the renderer is built; the section variants mark
     * section nodes, the plain ones mark categories and leaves.
     */
    private final ImageIcon errorIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST.png"));
    private final ImageIcon warningIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD.png"));
    private final ImageIcon messageIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY.png"));
    private final ImageIcon errorSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST_SECTION_NUM.png"));
    private final ImageIcon warningSecIcon= new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD_SECTION_NUM.png"));
    private final ImageIcon messageSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY_SECTION_NUM.png"));
    private final ImageIcon secruleIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/validation/custom/secrule/images/SEC.png"));


    public Component getTreeCellRendererComponent(   JTree tree,
                                                     Object value,
                                                     boolean sel,
                                                     boolean expanded,
                                                     boolean leaf,
                                                     int row,
                                                     boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel,expanded, leaf, row,hasFocus);
        // Runs on every row, leaving cells that are not selected without a background colour of
        // their own.
        this.setBackgroundNonSelectionColor(null);
        if (value instanceof SECRuleExceptionNode){
            SECRuleExceptionNode node = (SECRuleExceptionNode)value;
            switch(node.getType()){
                // types 0 and 1 are errors, 2 is a warning, anything else a message
                case 0:
                case 1:
                    this.setIcon(errorIcon);
                    break;
                case 2:
                    this.setIcon(warningIcon);
                    break;
                default:
                    this.setIcon(messageIcon);
                    break;
            }
            // The tooltip repeats the detail text that SECRuleExceptionNode also returns as its
            // label.
            this.setToolTipText(node.toString());
        }else{
            String s = value.toString();
            // Prefix tests rather than equality, because category labels gain a suffix such as ":
            // Count=3" once a result is loaded; the root label is tested first.
            if(s.startsWith(JTreeSECRuleErrors.ROOT)){
                this.setIcon(secruleIcon);
            }else if(s.startsWith(JTreeSECRuleErrors.ERROR_ROOT)){
                this.setIcon(errorIcon);
            }else if(s.startsWith(JTreeSECRuleErrors.WARNING_ROOT)){
                this.setIcon(warningIcon);
            }else if(s.startsWith(JTreeSECRuleErrors.MESSAGE_ROOT)){
                this.setIcon(messageIcon);
            }else if(s.startsWith(JTreeSECRuleErrors.SEC_ROOT)){
                // getPathForRow returns null for a row outside the current row range, and then the
                // error section icon is used.
                TreePath path = tree.getPathForRow(row);
                if(path != null){
                    TreePath parentPath = path.getParentPath();
                    // SEC section node holds only errors, warnings or messages, as its parent root
                    String parentString = parentPath.getLastPathComponent().toString();
                    if(parentString.startsWith(JTreeSECRuleErrors.ERROR_ROOT)){
                        this.setIcon(errorSecIcon);
                    }else if(parentString.startsWith(JTreeSECRuleErrors.WARNING_ROOT)){
                        this.setIcon(warningSecIcon);
                    }else if(parentString.startsWith(JTreeSECRuleErrors.MESSAGE_ROOT)){
                        this.setIcon(messageSecIcon);
                    } else {
                        this.setIcon(errorSecIcon);
                    }
                }else{
                    this.setIcon(errorSecIcon);
                }
            }else{
              this.setIcon(errorSecIcon);
            }
            // Cleared because the same component may still carry an exception's tooltip from an
            // earlier row.
            this.setToolTipText(null);
        }
        return this;
    }
  }
