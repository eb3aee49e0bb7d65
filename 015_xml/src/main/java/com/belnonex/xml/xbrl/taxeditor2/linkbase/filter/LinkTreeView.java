package com.belnonex.xml.xbrl.taxeditor2.linkbase.filter;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the filter and view settings of a link tree.
 *
 */
public class LinkTreeView implements Serializable, EditorViewHolder
{
    private String m_xlinkRole;
    private String m_arcrole;
    /**
     * These three sets keep null as null rather than replacing it with an empty set.
     */
    private Set m_sysIdSet;
    private Set m_xlDeclNameSet;
    private Set m_arcNameSet;

    private boolean m_hideProhibitedLinks    = false;
    private boolean m_sortXLinkRoles         = false;
    private boolean m_sortRootRelLinks       = false;
    /**
     * Passed unchanged to XWandSwingUtils when a role string is built.
     */
    private int m_xlinkRoleViewType          = 0;
    private String m_lang;
    private boolean m_useGNL;

    /**
     * When null, root relation links are shown by the anchor's QName from LinkbaseUtils.
     */
    private EditorView m_editorView;

    public LinkTreeView()
    {
    }

    /**
     * @return Returns the xlinkRole.
     */
    public String getXLinkRole()
    {
        return m_xlinkRole;
    }
    /**
     * @param xlinkRole The xlinkRole to set.
     */
    public void setXLinkRole(String xlinkRole)
    {
        m_xlinkRole = xlinkRole;
    }
    /**
     * @return Returns the arcrole.
     */
    public String getArcrole()
    {
        return m_arcrole;
    }
    /**
     * @param arcrole The arcrole to set.
     */
    public void setArcrole(String arcrole)
    {
        m_arcrole = arcrole;
    }
    /**
     * @return Returns the systemIds.
     */
    public Set getSystemIds()
    {
        // Returns the stored set, so changes made by the caller change this view.
        return m_sysIdSet;
    }
    /**
     * @param systemIds The systemIds to set.
     */
    public void setSystemIds(Set systemIds)
    {
        if (systemIds == null) {
            m_sysIdSet = null;
        } else {
            // The set is copied, so later changes to the caller's set have no effect here.
            m_sysIdSet = new HashSet();
            for (Iterator i = systemIds.iterator(); i.hasNext();) {
                // A non-String element throws ClassCastException.
                String sysId = (String) i.next();
                try {
                    // Each id is normalized to an escaped absolute URI string. Two ids that
                    // normalize to the same string become one entry.
                    sysId = URIUtils.toEscapedAbsoluteURIString(sysId);
                } catch (Exception ex) {
                    // keep the original system id
                }
                // If normalization fails for any reason, the id is stored exactly as given.
                m_sysIdSet.add(sysId);
            }
        }
    }
    /**
     * @return Returns the xlDeclNames.
     */
    public Set getXLinkDeclNames()
    {
        return m_xlDeclNameSet;
    }
    /**
     * @param xlDeclNames The xlDeclNames to set.
     */
    public void setXLinkDeclNames(Set xlDeclNames)
    {
        if (xlDeclNames == null) {
            m_xlDeclNameSet = null;
        } else {
            m_xlDeclNameSet = new HashSet();
            for (Iterator i = xlDeclNames.iterator(); i.hasNext();) {
                // A non-QName element throws ClassCastException.
                QName qName = (QName) i.next();
                m_xlDeclNameSet.add(qName);
            }
        }
    }
    /**
     * @return Returns the arcNames.
     */
    public Set getArcDeclNames()
    {
        return m_arcNameSet;
    }
    /**
     * @param arcNames The arcNames to set.
     */
    public void setArcNames(Set arcNames)
    {
        if (arcNames == null) {
            m_arcNameSet = null;
        } else {
            m_arcNameSet = new HashSet();
            for (Iterator i = arcNames.iterator(); i.hasNext();) {
                // A non-QName element throws ClassCastException.
                QName qName = (QName) i.next();
                m_arcNameSet.add(qName);
            }
        }
    }
    /**
     * @param hideProhibitedLinks The hideProhibitedLinks to set.
     */
    public void setHideProhibitedLinks(boolean hideProhibitedLinks)
    {
        m_hideProhibitedLinks = hideProhibitedLinks;
    }
    /**
     * @return Returns the hideProhibitedLinks.
     */
    public boolean isHideProhibitedLinks()
    {
        return m_hideProhibitedLinks;
    }
    /**
     * @param sortXLinkRoles The sortXLinkRoles to set.
     */
    public void setSortXLinkRoles(boolean sortXLinkRoles)
    {
        m_sortXLinkRoles = sortXLinkRoles;
    }
    /**
     * @return Returns the sortXLinkRoles.
     */
    public boolean isSortXLinkRoles()
    {
        return m_sortXLinkRoles;
    }
    /**
     * @param sortRootRelLinks The sortRootRelLinks to set.
     */
    public void setSortRootRelLinks(boolean sortRootRelLinks)
    {
        m_sortRootRelLinks = sortRootRelLinks;
    }
    /**
     * @return Returns the sortRootRelLinks.
     */
    public boolean isSortRootRelLinks()
    {
        return m_sortRootRelLinks;
    }
    /**
     * @param xlinkRoleViewType The xlinkRoleViewType to set.
     */
    public void setXLinkRoleViewType(int xlinkRoleViewType)
    {
        m_xlinkRoleViewType = xlinkRoleViewType;
    }
    /**
     * @return Returns the xlinkRoleViewType.
     */
    public int getXLinkRoleViewType()
    {
        return m_xlinkRoleViewType;
    }
    /**
     * @return Returns the language.
     */
    public String getLanguage()
    {
        return m_lang;
    }
    /**
     * @param lang The language to set.
     */
    public void setLanguage(String lang)
    {
        m_lang = lang;
    }
    /**
     * @return Returns the m_useGNL.
     */
    public boolean isUseGNL()
    {
        return m_useGNL;
    }
    /**
     * @param useGNL The m_useGNL to set.
     */
    public void setUseGNL(boolean useGNL)
    {
        m_useGNL = useGNL;
    }
    /**
     * @return Returns the editorView.
     */
    public EditorView getEditorView()
    {
        return m_editorView;
    }
    /**
     * @param editorView The editorView to set.
     */
    public void setEditorView(EditorView editorView)
    {
        m_editorView = editorView;
    }


    /**
     * Gets the localized/expanded extended-link role.
     * @param ts the taxonomy schema set
     * @param roleURI the extended-link role
     * @return localized/expanded extended-link role
     */
    public String getXLinkRoleString(TaxonomySet ts, String roleURI)
    {
        // The view type, language and GNL flag are read on every call, so setting changes apply to
        // the next call.
        return XWandSwingUtils.getXLinkRoleString(ts, roleURI,
                getXLinkRoleViewType(), getLanguage(), isUseGNL());
    }

    public String getXLinkRoleString(TaxonomySet ts, String roleURI,
                                     boolean showLocalRoleName,
                                     Map map)
    {
        return XWandSwingUtils.getXLinkRoleString(ts, roleURI,
                getXLinkRoleViewType(), getLanguage(), isUseGNL(),
                showLocalRoleName, map);
    }

    /**
     * returns the string which is to be displayed as a root relation-link.
     * @return the string which is to be displayed as a root relation-link
     */
    public String getRootRelLinkString(Anchor anchor)
    {
        // With an editor view, an ElementDecl is shown by its label. Any other anchor is shown by
        // the editor view's form of a QName built from the anchor's namespace and name.
        if (m_editorView != null) {
            if (anchor instanceof ElementDecl) {
                return m_editorView.getLabelString((ElementDecl)anchor);
            } else {
                return m_editorView.getQName(
                    new QName(LinkbaseUtils.getAnchorNamespace(anchor),
                              LinkbaseUtils.getAnchorName(anchor)));
            }
        }
        // Fallback used only when no editor view is set.
        return LinkbaseUtils.getAnchorQName(anchor);
    }

}
