/*
 * Relation link filter that keeps only the link models whose owning document's system ID, once
 * normalized to an escaped absolute URI, is in a given set. Only the list-level filter is
 * implemented; the other filter overloads throw UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.filter;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkModelListImpl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;

import java.io.Serializable;
import java.util.Set;

public class LinkbaseFilter implements RelationLinkFilter, ResourceLinkFilter, Serializable {
    /**
     * Compared against normalized document URIs, so its entries should be normalized the same way,
     * as LinkTreeView.setSystemIds does. The set is held by reference and not copied.
     */
    private Set m_sysIdSet;

    public LinkbaseFilter() {
    }

    public LinkbaseFilter(Set sysIdSet) {
        setSysIds(sysIdSet);
    }

    public Set getSysIds() {
        return m_sysIdSet;
    }

    public void setSysIds(Set sysIdSet) {
        m_sysIdSet = sysIdSet;
    }

    // RelationLinkFilter
    public LinkModelList filter(LinkModelList llm, String destinationLang, String fallbackLang) {
        // Builds a new list in input order and ignores the language arguments. The set must be
        // non-null by this point, which the no-argument constructor does not ensure.
        LinkModelListImpl rlm = new LinkModelListImpl();
        int numRelation = llm.size();
        for (int i = 0; i < numRelation; i++) {
            LinkModel lm = llm.get(i);
            String sysId = lm.getLinkInformation().getOwnerDocument().getSystemId();
            try {
                // If normalization throws, the stack trace is printed and the raw system ID is
                // matched instead.
                sysId = URIUtils.toEscapedAbsoluteURIString(sysId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_sysIdSet.contains(sysId)) {
                rlm.add(lm);
            }
        }
        return rlm;
    }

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
