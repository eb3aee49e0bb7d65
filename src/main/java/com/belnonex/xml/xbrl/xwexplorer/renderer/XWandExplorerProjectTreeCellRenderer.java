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
import javax.swing.tree.TreeNode;

/**
 * Tree cell renderer for the project tree of the explorer.
 */
public class XWandExplorerProjectTreeCellRenderer extends XBRLTreeCellRenderer {
	
	private static final long serialVersionUID = -7895619068932080086L;
	
	private String m_projectName;
	private Set m_exSysIdSet;
	private Map m_fileAttrMap;
	private Set m_rssMemberIdSet;
	
    /**
     * {@inheritDoc}
     * 
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        
    	// let the parent class render first
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        
        // text color for a selected node
        if (selected) {
            // Colors are set on every call because one renderer component paints every cell; a
            // gray set for an earlier cell would otherwise carry over to the next one.
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        }
        // plain text color
        else {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }
        
        // tool tip
        String description = StringUtils.getNonEmptyString(getText());
        // The cell text is the default tool tip; the folder branch below replaces it with a fuller
        // one.
        setToolTipText(description);
        
        // project
        if (value instanceof ProjectNode) {
            
            setIcon(Icons.XBRL_ICON);
            
            // gray out projects other than the current one
            if (!isProjectMember((ProjectNode) value)) {
                // A project is grayed unless its name equals the current project name exactly;
                // with no project name set, every project is grayed.
                setForeground(Color.GRAY);
            }
        }
        // folder
        else if (XBRLDocumentNode.isDirectory(value)) {
            
        	XBRLDocumentNode documentNode = (XBRLDocumentNode) value;
        	String directorySysid = documentNode.getAbsoluteSysid();
        	// The escaped absolute URI is the form looked up in the existing-id set, while the
        	// unescaped system id is what the tool tip shows.
        	String dirSysId = XWandExplorerUtils.toEscapedAbsoluteURIString(directorySysid);
        	
            // error messages shown in the tool tip
        	List errorList = new ArrayList();
        	boolean isProjectMember = isProjectMember(documentNode);
        	// With no existing-id set given, no folder counts as a broken link.
        	boolean isBrokenLink = (m_exSysIdSet != null) ? XWandExplorerUtils.isBrokenLink(dirSysId, m_exSysIdSet) : false;
        	
        	// a project member whose folder does not exist gets an error message
			if (isProjectMember && isBrokenLink) {
			    // Only member folders get the error; a missing folder outside the project is just
			    // grayed, with no message.
			    embedBrokenLinkMessage(errorList);
			}
		    // ArrayList to Array
		    String[] errors = new String[errorList.size()];
		    errorList.toArray(errors);
		    
            // When the folder is not broken the error array is empty, so the tool tip holds only
            // the path.
            setToolTipText(XWandSwingUtils.getToolTipText(null, directorySysid, new String[0], null, null, errors, this));
            
            setIcon(Icons.FOLDER_ICON);
            
            // gray out folders outside the current project
            if (!isProjectMember) {
                // Graying takes precedence: a non-member folder never gets the broken-link overlay
                // or label, matching the error message rule above.
                setForeground(Color.GRAY);
            }
			// broken link
			else if (isBrokenLink) {
				Icon folderIcon = getIcon();
				// The overlay is only built when there is a base icon to combine with.
				if (folderIcon != null) {
					setIcon(new UnionIcon(folderIcon, Icons.BROKEN_LINK_ICON));
				}
				setText( getText() + " (" + MessageCreator.createMessage("swing.label.brokenLink") + ")");
				
			}
            
        }
		// document node of type 0
        else if ((value instanceof XBRLDocumentNode)
				 &&
				 (((XBRLDocumentNode) value).getType() == 0)) {
		    
			XBRLDocumentNode xbrlDocumentNode = (XBRLDocumentNode) value;
			// File attributes are keyed by the unescaped absolute system id, unlike the escaped
			// form used for folders.
			String instanceSysid = xbrlDocumentNode.getAbsoluteSysid();
			// gray out documents outside the current project
            if (!isProjectMember(xbrlDocumentNode)) {
                setForeground(Color.GRAY);
            }
			// show the title attribute as the text, if any
			FileAttribute fattr = (m_fileAttrMap != null) ? (FileAttribute) m_fileAttrMap.get(instanceSysid) : null;
			if (fattr != null) {
				// A "title" attribute replaces the displayed text; without one, the text set by
				// the parent class stays.
				Object wwDescrition = fattr.get("title");
				if (wwDescrition != null) {
					setText(wwDescrition.toString());
				}
			}
            setIcon(Icons.TOP_ICON);
        }
        
        return this;
    }
    
	/**
	 * Returns the project name.
	 * @return
	 */
	public String getProjectName() {
		return m_projectName;
	}
    
    /**
     * Sets the name of the current project; other projects are grayed out.
     * 
     * @param projectName
     */
    public void setProjectName(String projectName) {
    	m_projectName = projectName;
    }
    
    /**
     * Whether the project node is the current project.
     * 
     * @param node
     * @return
     */
    private boolean isProjectMember(ProjectNode node) {
        // Always false while no project name is set; the name match is case-sensitive.
        return (m_projectName != null && m_projectName.equals(node.getName()));
    }
    
    /**
     * Whether the node belongs directly to the current project.
     * 
     * @param node
     * @return
     */
    private boolean isProjectMember(XBRLDocumentNode node) {
    	TreeNode parentNode = node.getParent();
    	// Only direct children of the current project node count as members. Deeper descendants,
    	// and nodes whose parent is not a project, are treated as outside the project and grayed.
    	return (parentNode instanceof ProjectNode) && isProjectMember((ProjectNode) parentNode);
    }
    
    /**
     * Sets the set of existing system ids.
     * 
     * @param exSysIdSet
     */
    public void setExistingSystemIdSet(Set exSysIdSet) {
    	// The set is kept by reference and read on each paint, so later changes to it show on the
    	// next repaint. Null turns the broken-link check off.
    	m_exSysIdSet = exSysIdSet;
    }
    
    /**
     * Sets the map of file attributes.
     * 
     * @param fileAttrMap
     */
    public void setFileAttributeMap(Map fileAttrMap) {
    	// Keys are absolute system id strings. Null means no titles are shown.
    	m_fileAttrMap = fileAttrMap;
    }
    
    /**
     * Sets the set of RSS member ids.
     * 
     * @param rssMemberIdSet
     */
    public void setRSSMemberIdSet(Set rssMemberIdSet) {
    	m_rssMemberIdSet = rssMemberIdSet;
    }
    
	/**
	 * Adds the "folder not found" error title and message to the list.
	 */
	private void embedBrokenLinkMessage(List errorList) {
		
        // Title
        String paraErrorTitle = "<font color=\"#FF0000\">" + MessageCreator.createMessage("common.dialogError") + "</font>";
       
        // Message
		String melMessage = MessageCreator.createMessage("xwexplorer.msg.folderNotFound");
		String errFoldering = melMessage;
		// The message is folded to fit this component and wrapped in red HTML font, like the
		// title.
		String paraErrorMessage = "<font color=\"#FF0000\">" + XWandSwingUtils.fold(errFoldering, this) + "</font>";
		
		// The title is added before the message, so the tool tip shows them in that order.
		errorList.add(paraErrorTitle);
		errorList.add(paraErrorMessage);
	}

}
