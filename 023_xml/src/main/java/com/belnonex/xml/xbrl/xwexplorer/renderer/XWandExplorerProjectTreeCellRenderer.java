package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.tree.ProjectNode;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * This renderer class repesents a renderer for entity project tree in XWand Explorer.
 */
public class XWandExplorerProjectTreeCellRenderer extends XBRLTreeCellRenderer {

    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = -7895619068932080086L;

    /** The name of the project */
    private String m_projectName;

    /** The Set of exist system ids */
    private Set m_exSysIdSet;

    /** The Map which maps system id to file attributes. */
    private Map m_fileAttrMap;

    /** The Set of member system ids of RSS. */
    private Set m_rssMemberIdSet;

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // The foreground is reset on every call because this component is reused, and an earlier
        // cell may have left it grey.
        if (sel) {
            this.setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            this.setForeground(UIManager.getColor("Tree.textForeground"));
        }
        // The default tooltip is the text. Directory nodes replace it below.
        this.setToolTipText(StringUtils.getNonEmptyString(this.getText()));
        if (value instanceof ProjectNode) {
            this.setIcon(Icons.XBRL_ICON);
            ProjectNode node = (ProjectNode)value;
            // Decide display color.
            boolean isCurrentProject = this.isCurrentProject(node);
            // With no project name set, every project node is greyed.
            if (!isCurrentProject) {
                this.setForeground(Color.GRAY);
            }
        } else if (XBRLDocumentNode.isDirectory(value)) {
            // Only folders directly under the current project's node count as in the current
            // project. All others are greyed.
            XBRLDocumentNode node = (XBRLDocumentNode)value;
            String sysid = node.getAbsoluteSysid();
            String escapedSysid = XWandExplorerUtils.toEscapedAbsoluteURIString(sysid);
            // Decide display color.
            boolean isInCurrentProject = this.isInCurrentProject(node);
            // Decide tooltip and icon.
            boolean isBrokenLink = (m_exSysIdSet != null && XWandExplorerUtils.isBrokenLink(escapedSysid, m_exSysIdSet));
            List messages = new ArrayList();
            // Only folders in the current project get the not-found message and overlay. Other
            // folders are only greyed.
            if (isInCurrentProject && isBrokenLink) {
                addFolderNotFoundMessages(messages);
            }
            String msgArray[] = new String[messages.size()];
            messages.toArray(msgArray);
            this.setToolTipText(XWandSwingUtils.getToolTipText(null, sysid, new String[0], null, null, msgArray, this));
            this.setIcon(Icons.FOLDER_ICON);
            if (!isInCurrentProject) {
                this.setForeground(Color.GRAY);
            } else if (isBrokenLink) {
                Icon orgIcon = this.getIcon();
                if (orgIcon != null) {
                    Icon combinedIcon = new UnionIcon(orgIcon, Icons.BROKEN_LINK_ICON);
                    this.setIcon(combinedIcon);
                }
                this.setText(this.getText() + " (" + MessageCreator.createMessage("swing.label.brokenLink") + ")");
            }
        } else if (value instanceof XBRLDocumentNode && ((XBRLDocumentNode)value).getType() == 0) {
            // Title lookup uses the raw sysid. The icon is always TOP_ICON, whether or not a title
            // is found.
            XBRLDocumentNode node = (XBRLDocumentNode)value;
            String sysid = node.getAbsoluteSysid();
            // Decide display color.
            boolean isInCurrentProject = this.isInCurrentProject(node);
            if (!isInCurrentProject) {
                this.setForeground(Color.GRAY);
            }
            FileAttribute attribute = m_fileAttrMap != null ? (FileAttribute)m_fileAttrMap.get(sysid) : null;
            if (attribute != null && attribute.get("title") != null) {
                this.setText(attribute.get("title").toString());
            }
            this.setIcon(Icons.TOP_ICON);
        }
        return this;
    }

    /**
     * This gets the name of the project.
     * @return The name of the project.
     */
    public String getProjectName() {
        return this.m_projectName;
    }

    /**
     * This sets the name of the project.
     * @param projectName The name of the project.
     */
    public void setProjectName(String projectName) {
        this.m_projectName = projectName;
    }

    /**
     * Whether the specified project node is the current project or not.
     * 
     * @param projectNode The ProjectNode class instance to check whether the node is for current project or not.
     * @return true if the specified node is current project; false if the specified node is not current project.
     */
    private boolean isCurrentProject(ProjectNode projectNode) {
        // A null project name never matches, so no node is current.
        if (this.m_projectName != null && this.m_projectName.equals(projectNode.getName())) {
            return true;
        }
        return (false);
    }

    /**
     * Whether the specified node is in the current project or not.
     * 
     * @param node The XBRLDocumentNode class instance which represents node to check whether the node is in current project or not.
     * @return true if the specified node is in current project; false if the specified node is not in current project.
     */
    private boolean isInCurrentProject(XBRLDocumentNode node) {
        if (node.getParent() instanceof ProjectNode && isCurrentProject((ProjectNode)node.getParent())) {
            return true;
        }
        return (false);
    }

    /**
     * Sets the set of existing system ids.
     * 
     * @param sysIdSet The set of existing system ids.
     */
    public void setExistingSystemIdSet(Set sysIdSet) {
        this.m_exSysIdSet = sysIdSet;
    }

    /**
     * Sets the map which maps system id to file attributes.
     * 
     * @param docMap The Map which maps system id to file attributes.
     */
    public void setFileAttributeMap(Map docMap) {
        this.m_fileAttrMap = docMap;
    }

    /**
     * Sets the set of member system ids of RSS.
     * 
     * @param sysIdSet The set of member system ids of RSS.
     */
    public void setRSSMemberIdSet(Set sysIdSet) {
        this.m_rssMemberIdSet = sysIdSet;
    }

    /**
     * Add messages for folder not found case to list.
     * 
     * @param messages The List object to which messages are added.
     */
    private void addFolderNotFoundMessages(List messages) {
        String title = "<font color=\"#FF0000\">" + MessageCreator.createMessage("common.dialogError") + "</font>";
        String message = MessageCreator.createMessage("xwexplorer.msg.folderNotFound");
        String foldedMessage = "<font color=\"#FF0000\">" + XWandSwingUtils.fold(message, this) + "</font>";
        messages.add(title);
        messages.add(foldedMessage);
    }

}
