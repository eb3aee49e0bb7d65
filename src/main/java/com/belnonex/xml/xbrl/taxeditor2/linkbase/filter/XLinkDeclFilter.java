/*
 * Relation link filter that keeps a link model only when its owning XLink declaration is a
 * UserXLinkDecl whose namespace and local name form a QName in the given set. Models with any
 * other kind of declaration are dropped. Only the list-level filter is implemented; the other
 * overloads throw UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.filter;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkModelListImpl;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.Serializable;
import java.util.Set;

public class XLinkDeclFilter implements RelationLinkFilter, ResourceLinkFilter, Serializable {
    /**
     * A set of QName values held by reference; it must be non-null before filter runs.
     */
    private Set m_xlDeclNameSet;

    public XLinkDeclFilter() {
    }

    public XLinkDeclFilter(Set xlDeclNameSet) {
        setXLinkDeclNames(xlDeclNameSet);
    }

    public Set getXLinkDeclNames() {
        return m_xlDeclNameSet;
    }

    public void setXLinkDeclNames(Set xlDeclNameSet) {
        m_xlDeclNameSet = xlDeclNameSet;
    }

    // RelationLinkFilter
    public LinkModelList filter(LinkModelList llm, String destinationLang, String fallbackLang) {
        // Returns a new list that keeps input order; the language arguments are not used.
        LinkModelListImpl rlm = new LinkModelListImpl();
        int numRelation = llm.size();
        for (int i = 0; i < numRelation; i++) {
            LinkModel lm = llm.get(i);
            XLinkDecl xlDecl = lm.getLinkInformation().getOwnerXLinkDecl();
            // The check is also false for a null declaration, so such models are skipped.
            if (xlDecl instanceof UserXLinkDecl) {
                UserXLinkDecl userXLDecl = (UserXLinkDecl) xlDecl;

                // Membership is tested with a newly built QName, so matching relies on QName
                // equality rather than on identity with the set's entries.
                QName qname = new QName(userXLDecl.getNamespaceURI(), userXLDecl.getLocalName());
                if (m_xlDeclNameSet.contains(qname)) {
                    rlm.add(lm);
                }
            }
        }
        return rlm;
    }

    /**
     * Pairwise filtering against a single relation link is not offered by this filter.
     */
    public LinkList filter(RelationLink rl, LinkList tll, String destinationLang, String fallbackLang) {
        throw new UnsupportedOperationException();
    }

    public LinkList filter(LinkList tll, RelationLink rl, String destinationLang, String fallbackLang) {
        throw new UnsupportedOperationException();
    }

    // ResourceLinkFilter
    public ResourceList filter(ResourceLink rl, Anchor a, ResourceList tl, String destinationLang, String fallbackLang) {
        throw new UnsupportedOperationException();
    }
}
