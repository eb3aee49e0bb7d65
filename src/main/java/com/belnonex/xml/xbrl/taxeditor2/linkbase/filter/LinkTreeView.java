/*
 * Holds the settings for one filtered link tree view: the xlink role and arcrole, sets of system
 * IDs and of XLink and arc declaration names, sorting and prohibited-link flags, a role display
 * type, a label language, a GNL flag and an optional editor view. The set setters copy their input
 * into fresh HashSets, so later changes to the caller's set are not seen. System IDs are
 * normalized to escaped absolute URI strings with the same URIUtils call that LinkbaseFilter
 * applies to document system IDs. The two string helpers turn roles and anchors into display text
 * using these settings.
 */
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
import java.util.Set;

public class LinkTreeView implements Serializable, EditorViewHolder {
    private String m_xlinkRole;
    private String m_arcrole;
    /**
     * Null until set, or when set with null; otherwise it holds the normalized URI strings.
     */
    private Set m_sysIdSet;
    private Set m_xlDeclNameSet;
    private Set m_arcNameSet;

    private boolean m_hideProhibitedLinks;
    private boolean m_sortXLinkRoles;
    private boolean m_sortRootRelLinks;

    /**
     * Passed unchanged to XWandSwingUtils.getXLinkRoleString to choose how roles are shown; it is
     * 0 by default.
     */
    private int m_xlinkRoleViewType;

    private String m_lang;
    private boolean m_useGNL;

    private EditorView m_editorView;

    /**
     * All three flags start false and the view type at 0; the role, arcrole, sets, language and
     * editor view start null, and useGNL starts false.
     */
    public LinkTreeView() {
        m_hideProhibitedLinks = false;
        m_sortXLinkRoles = false;
        m_sortRootRelLinks = false;
        m_xlinkRoleViewType = 0;
    }

    public String getXLinkRole() {
        return m_xlinkRole;
    }

    public void setXLinkRole(String xlinkRole) {
        m_xlinkRole = xlinkRole;
    }

    public String getArcrole() {
        return m_arcrole;
    }

    public void setArcrole(String arcrole) {
        m_arcrole = arcrole;
    }

    public Set getSystemIds() {
        return m_sysIdSet;
    }

    /**
     * Null clears the set. Each element must be a String or the cast throws ClassCastException. An
     * element the URI conversion rejects is kept as given, and entries that become equal after
     * normalization collapse into one.
     */
    public void setSystemIds(Set sysIdSet) {
        if (sysIdSet == null) {
            m_sysIdSet = null;
        } else {
            m_sysIdSet = new HashSet();
            Iterator i = sysIdSet.iterator();
            while (i.hasNext()) {
                String sysId = (String) i.next();
                try {
                    sysId = URIUtils.toEscapedAbsoluteURIString(sysId);
                } catch (Exception ex) {
                    // do nothing
                }
                m_sysIdSet.add(sysId);
            }
        }
    }

    public Set getXLinkDeclNames() {
        return m_xlDeclNameSet;
    }

    /**
     * Null clears the set; otherwise the names are copied into a new set, and each element must be
     * a QName.
     */
    public void setXLinkDeclNames(Set xlDeclNameSet) {
        if (xlDeclNameSet == null) {
            m_xlDeclNameSet = null;
        } else {
            m_xlDeclNameSet = new HashSet();
            Iterator i = xlDeclNameSet.iterator();
            while (i.hasNext()) {
                QName name = (QName) i.next();
                m_xlDeclNameSet.add(name);
            }
        }
    }

    public Set getArcDeclNames() {
        return m_arcNameSet;
    }

    /**
     * Stores what getArcDeclNames returns; null clears it, and each element must be a QName.
     */
    public void setArcNames(Set arcNameSet) {
        if (arcNameSet == null) {
            m_arcNameSet = null;
        } else {
            m_arcNameSet = new HashSet();
            Iterator i = arcNameSet.iterator();
            while (i.hasNext()) {
                QName name = (QName) i.next();
                m_arcNameSet.add(name);
            }
        }
    }

    public void setHideProhibitedLinks(boolean val) {
        m_hideProhibitedLinks = val;
    }

    public boolean isHideProhibitedLinks() {
        return m_hideProhibitedLinks;
    }

    public void setSortXLinkRoles(boolean val) {
        m_sortXLinkRoles = val;
    }

    public boolean isSortXLinkRoles() {
        return m_sortXLinkRoles;
    }

    public void setSortRootRelLinks(boolean val) {
        m_sortRootRelLinks = val;
    }

    public boolean isSortRootRelLinks() {
        return m_sortRootRelLinks;
    }

    public int getXLinkRoleViewType() {
        return m_xlinkRoleViewType;
    }

    public void setXLinkRoleViewType(int xlinkRoleViewType) {
        m_xlinkRoleViewType = xlinkRoleViewType;
    }


    public String getLanguage() {
        return m_lang;
    }

    public void setLanguage(String language) {
        m_lang = language;
    }

    public boolean isUseGNL() {
        return m_useGNL;
    }

    public void setUseGNL(boolean useGNL) {
        m_useGNL = useGNL;
    }


    public EditorView getEditorView() {
        return m_editorView;
    }

    public void setEditorView(EditorView editorView) {
        m_editorView = editorView;
    }

    public String getXLinkRoleString(TaxonomySet taxonomySet, String xlinkRole) {
        // Uses the current view type, language and GNL flag, so changing any of them changes the
        // returned text.
        return XWandSwingUtils.getXLinkRoleString(taxonomySet, xlinkRole, getXLinkRoleViewType(), getLanguage(), isUseGNL());
    }

    /**
     * With an editor view, element declarations get their label, and other anchors get a QName
     * built from their namespace and name, formatted by the view. Without a view, LinkbaseUtils
     * supplies the anchor's QName string.
     */
    public String getRootRelLinkString(Anchor anchor) {
        String str = null;
        if (m_editorView != null) {
            if (anchor instanceof ElementDecl) {
                str = m_editorView.getLabelString((ElementDecl) anchor);
            } else {
                QName anchorQName = new QName(LinkbaseUtils.getAnchorNamespace(anchor), LinkbaseUtils.getAnchorName(anchor));
                str = m_editorView.getQName(anchorQName);
            }
        } else {
            str = LinkbaseUtils.getAnchorQName(anchor);
        }
        return str;
    }
}
