package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.dts.FolderTreeCellRenderer;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Renders the folder tree. It greys files outside the project folders, adds out-of-project and
 * broken-link overlays and tooltip messages, and marks schemas that have several system ids with "
 * (*)".
 */
public class XWandExplorerFolderTreeCellRenderer extends FolderTreeCellRenderer {

    private static final long serialVersionUID = -2060627199410397587L;

    /** The OtherSystemIdResolver class instance which provides other system id of the file selected by the mouse. */
    protected OtherSystemIdResolver m_othSysIdResolver;

    /** The FileSelectorResolver class instance which provides registered file selectors. */
    protected FileSelectorResolver m_foResolver;

    /** The Set of existing system ids. */
    protected Set m_exSysIdSet;

    /** The Map which maps system id to file attributes. */
    protected Map m_fileAttrMap;

    /** The Set of member system ids of RSS. */
    protected Set m_rssMemberIdSet;

    /** The flag for displaying namespace URI as text. */
    protected boolean m_dispNsURI = false;

    /** The folders which belong to the project. */
    protected String m_folders[];

    static {
        // Add resource bundle(s)
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // The super call sets the default text, icon and colours. Everything below adjusts them,
        // so it must come first.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof XBRLDocumentNode) {
            XBRLDocumentNode node = (XBRLDocumentNode)value;
            short xwdType = node.getType();
            String namespace = XWandExplorerUtils.getTargetNamespace(node, true);
            String shortNamespace = XWandExplorerUtils.getTargetNamespace(node);
            String sysid = node.getAbsoluteSysid();
            // Membership and broken-link checks use the escaped form. File attribute lookups use
            // the raw sysid, so keys in m_fileAttrMap must be raw.
            String escapedSysid = XWandExplorerUtils.toEscapedAbsoluteURIString(sysid);
            boolean isInProject = isInProject(escapedSysid);
            // An ancestor of a project folder is greyed below but gets no out-of-project warning
            // or overlay.
            boolean isOutOfProject = !isInProject && !isProjectAncestor(escapedSysid);
            boolean isBrokenLink = isBrokenLink(escapedSysid);
            EditorView view = this.getEditorView();
            List messages = new ArrayList();
            if (isOutOfProject) {
                this.addOutOfProjectMessages(messages);
            }
            if (isBrokenLink) {
                this.addBrokenLinkMessages(messages);
            }
            // Holds title and message pairs, with the warning pair before the error pair.
            String msgArray[] = new String[messages.size()];
            messages.toArray(msgArray);
            if (node.getType() == 1) {
                XMLSchema xmlSchema = (XMLSchema)node.getDocument();
                if (xmlSchema != null) {
                    String ids[] = XWandExplorerUtils.getUnescapedSystemIds(xmlSchema, m_othSysIdResolver);
                    // With more than one system id, " (*)" is appended to whichever text is
                    // chosen.
                    if (ids.length > 1) {
                        if (m_dispNsURI) {
                            // A short namespace is put in parentheses only when the full one is
                            // null and the short one is not empty.
                            if (namespace == null && shortNamespace != null && shortNamespace.length() > 0) {
                                this.setText("(" + shortNamespace + ") (*)");
                            } else {
                                this.setText(shortNamespace + " (*)");
                            }
                        } else {
                            // When namespace display is off, the text from the super call is kept.
                            this.setText(this.getText() + " (*)");
                        }
                    } else {
                        if (m_dispNsURI) {
                            if (namespace == null && shortNamespace != null && shortNamespace.length() > 0) {
                                this.setText("(" + shortNamespace + ")");
                            } else {
                                this.setText(shortNamespace);
                            }
                        }
                    }
                    this.setToolTipText(XWandSwingUtils.getToolTipText(xmlSchema, sysid, ids, this.m_resolver, view != null ? view
                            .getLanguage() : null, msgArray, this));
                }
            } else if (node.getType() != 0 && node.getType() != 9) {
                XBRLDocument xbrlDoc = node.getDocument();
                if (xbrlDoc != null) {
                    this.setToolTipText(XWandSwingUtils.getToolTipText(xbrlDoc, sysid, new String[0], this.m_resolver, view != null
                        ? view.getLanguage()
                        : null, msgArray, this));
                    if (this.m_othSysIdResolver != null && view != null) {
                        // Only the first source schema that resolves to a non-null XMLSchema sets
                        // the background colour.
                        if (xbrlDoc.getDocumentType() == 3
                            && XWandUtils.getParentSchema(xbrlDoc) == null) {
                            String schemas[] = this.m_othSysIdResolver.getSourceSystemIds(escapedSysid);
                            for (int i = 0; i < schemas.length; i++) {
                                String schema = schemas[i];
                                XMLSchema xmlSchema = this.m_othSysIdResolver.getXMLSchema(schema);
                                if (xmlSchema != null) {
                                    Color c = view.getColor(xmlSchema);
                                    this.setBackgroundNonSelectionColor(c);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (node.getType() == 9 && URIUtils.isHttpFile(sysid) && m_fileAttrMap != null) {
                // The title replaces the text and sets TOP_ICON, but only for http files whose
                // attribute has a title.
                FileAttribute attribute = (FileAttribute)m_fileAttrMap.get(sysid);
                if (attribute != null && attribute.get("title") != null) {
                    this.setText(attribute.get("title").toString());
                    this.setIcon(Icons.TOP_ICON);
                }
            } else if (node.getType() == 0) {
                // If icon is already set, do nothing.
                if (this.getIcon() == null) {
                    // The first file operator that returns an icon wins. If none does, the system
                    // id icon is used, then XMLS_ICON, so these nodes always end with an icon.
                    FileOperateFunction fo[] = this.m_foResolver != null
                        ? XWandExplorerUtils.getFileOperators(this.m_foResolver.getFileSelectors(escapedSysid))
                        : null;
                    if (fo != null) {
                        for (int i = 0; i < fo.length; i++) {
                            Icon fcicon = fo[i].getFileIcon(xwdType, shortNamespace, escapedSysid);
                            if (fcicon != null) {
                                this.setIcon(fcicon);
                                break;
                            }
                        }
                    }
                }
                if (this.getIcon() == null) {
                    this.setIcon(XWandExplorerUtils.getFileIcon(escapedSysid));
                }
                if (this.getIcon() == null) {
                    this.setIcon(Icons.XMLS_ICON);
                }
            }
            if (!isInProject) {
                this.setForeground(Color.GRAY);
            }
            if (isOutOfProject) {
                // Overlays stack: out-of-project goes first, then broken link on top of the
                // combined icon. A node with no icon gets no overlay but still gets the
                // broken-link text.
                Icon orgIcon = this.getIcon();
                if (orgIcon != null) {
                    Icon combinedIcon = new UnionIcon(orgIcon, Icons.OUT_OF_PROJECT_ICON);
                    this.setIcon(combinedIcon);
                }
            }
            if (isBrokenLink) {
                Icon orgIcon = this.getIcon();
                if (orgIcon != null) {
                    Icon combinedIcon = new UnionIcon(orgIcon, Icons.BROKEN_LINK_ICON);
                    this.setIcon(combinedIcon);
                }
                // This is appended before the additional info, so the text reads as name, then the
                // label in parentheses, then the info in brackets.
                this.setText(this.getText() + " (" + MessageCreator.createMessage("swing.label.brokenLink") + ")");
            }
            if (m_fileAttrMap != null) {
                FileAttribute attribute = (FileAttribute)m_fileAttrMap.get(sysid);
                if (attribute != null && attribute.get("additionalInfo") != null) {
                    this.setText(this.getText() + " [" + attribute.get("additionalInfo").toString() + "]");
                }
            }
        }
        return this;
    }

    /**
     * Add messages for out-of-project file to list.
     * 
     * @param messages The List object to which messages are added.
     */
    private void addOutOfProjectMessages(List messages) {
        // The title and message are HTML font fragments for the tooltip. The message is passed
        // through fold with this component.
        String title = "<font color=\"#0000FF\">" + MessageCreator.createMessage("common.dialogWarning") + "</font>";
        String message = MessageCreator.createMessage("xwexplorer.msg.outOfProject");
        String foldedMessage = "<font color=\"#0000FF\">" + XWandSwingUtils.fold(message, this) + "</font>";
        messages.add(title);
        messages.add(foldedMessage);
    }

    /**
     * Add messages for broken link to list.
     * 
     * @param messages The List object to which messages are added.
     */
    private void addBrokenLinkMessages(List messages) {
        String title = "<font color=\"#FF0000\">" + MessageCreator.createMessage("common.dialogError") + "</font>";
        String message = MessageCreator.createMessage("xwexplorer.msg.brokenLink");
        String foldedMessage = "<font color=\"#FF0000\">" + XWandSwingUtils.fold(message, this) + "</font>";
        messages.add(title);
        messages.add(foldedMessage);
    }

    /**
     * Sets the OtherSystemIdResolver class instance which provides other system id of the file selected by the mouse.
     * 
     * @param othSysIdResolver The OtherSystemIdResolver class instance.
     */
    public void setOtherSystemIdResolver(OtherSystemIdResolver othSysIdResolver) {
        this.m_othSysIdResolver = othSysIdResolver;
    }

    /**
     * Set the set of existing system ids.
     * @param sysIdSet The set of existing system ids.
     */
    public void setExistingSystemIdSet(Set sysIdSet) {
        this.m_exSysIdSet = sysIdSet;
    }

    /**
     * Sets the map which maps system id to file attributes.
     * @param docMap The Map which maps system id to file attributes.
     */
    public void setFileAttributeMap(Map docMap) {
        this.m_fileAttrMap = docMap;
    }

    /**
     * Sets the set of member system ids of RSS.
     * @param sysIdSet The set of member system ids of RSS.
     */
    public void setRSSMemberIdSet(Set sysIdSet) {
        this.m_rssMemberIdSet = sysIdSet;
    }

    /**
     * Sets the FileSelectorResolver class instance which provides registered file selectors.
     * @param foResolver The FileSelectorResolver class instance.
     */
    public void setFileSelectorResolver(FileSelectorResolver foResolver) {
        this.m_foResolver = foResolver;
    }

    /**
     * Sets the flag for displaying namespace URI as text.
     * @param displayNamespaceURI The flag for displaying namespace URI as text.
     */
    public void setDisplayNamespaceURI(boolean displayNamespaceURI) {
        this.m_dispNsURI = displayNamespaceURI;
    }

    /**
     * Sets the folders which belong to the project.
     * @param folders The folders which belong to the project.
     */
    public void setFolders(String folders[]) {
        // Folders are escaped once here, so isInProject and isProjectAncestor can use the
        // _noEscaping helpers on escaped system ids. With null folders every file counts as in the
        // project.
        if (folders != null) {
            this.m_folders = new String[folders.length];
            for (int i = 0; i < folders.length; i++) {
                this.m_folders[i] = XWandExplorerUtils.toEscapedAbsoluteURIString(folders[i]);
            }
        } else {
            this.m_folders = null;
        }
    }

    /**
     * Whether the specified file is in project folders or not.
     * @param sysId The system id of the file to be considered.
     * @return true if the specified file is in project folders; false if the specified file is outside of
     *         project folders.
     */
    private boolean isInProject(String sysId) {
        // Non-local files always count as in the project. An RSS member counts only when it does
        // not end in '/'. Members ending in '/' count as ancestors instead.
        return m_folders == null
            || !XWandExplorerUtils.isLocalFile(sysId)
            || XWandExplorerUtils.isProjectMember_noEscaping(sysId, this.m_folders)
            || m_rssMemberIdSet != null && m_rssMemberIdSet.contains(sysId) && !URIUtils.endsWith(sysId, '/');
    }

    /**
     * Whether the specified file is project ancestor or not.
     * @param sysId The system id of the file to be considered.
     * @return true if the specified file is project ancestor; false if the specified file is not project ancestor.
     */
    private boolean isProjectAncestor(String sysId) {
        // This is the counterpart of isInProject: RSS members ending in '/' are treated as
        // ancestors.
        return m_folders == null
            || XWandExplorerUtils.isProjectAncestor_noEscaping(sysId, this.m_folders)
            || m_rssMemberIdSet != null && m_rssMemberIdSet.contains(sysId) && URIUtils.endsWith(sysId, '/');
    }

    /**
     * Whether the specified file is broken link or not.
     * @param sysId The system id of the file to be considered.
     * @return true if the specified file is broken link; false if the specified file is not broken link.
     */
    private boolean isBrokenLink(String sysId) {
        // sysId must already be escaped. m_exSysIdSet is passed on even when null.
        return XWandExplorerUtils.isBrokenLink(sysId, m_exSysIdSet);
    }

}
