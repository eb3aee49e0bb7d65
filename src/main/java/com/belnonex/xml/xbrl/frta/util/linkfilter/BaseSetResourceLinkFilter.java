/*
 * Applies to resource links the same selection that BaseSetRelationLinkFilter applies to relation
 * links. A model survives only if its arc and extended link match the requested arcrole and role
 * and ArcOverrideChecker finds an owner schema for the link's document. That owner must be the
 * document itself or reference it as a linkbase, and isBaseOrItself must accept the target schema
 * against it. Survivors go into a new BaseSetLinkModelList, which is passed to the next filter
 * when one is set, and the anchor-based overload always throws.
 */
package com.belnonex.xml.xbrl.frta.util.linkfilter;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Stack;

public class BaseSetResourceLinkFilter implements ResourceLinkFilter {

    private ArcOverrideChecker overrideChecker;
    private XMLSchema schema;
    private ResourceLinkFilter nextFilter = null;

    public BaseSetResourceLinkFilter(ArcOverrideChecker checker, XMLSchema schema, ResourceLinkFilter nextFilter) {
        overrideChecker = checker;
        this.schema = schema;
        this.nextFilter = nextFilter;
    }

    public ResourceList filter(ResourceLink link, Anchor anchor, ResourceList poslist, String role, String arcrole) {

        throw new UnsupportedOperationException("This method must not be used.");
    }

    public LinkModelList filter(LinkModelList poslist, String role, String arcrole) {

        // check overwriting.
        LinkModelList newModelList = null;
        // With the checker or schema missing, the list passes through as the same object, so the
        // next filter may receive the caller's own list.
        if (overrideChecker == null || schema == null) {
            newModelList = poslist;
        } else {
            newModelList = new BaseSetLinkModelList();
            for (int i = 0; i < poslist.size(); i++) {
                LinkModel model = poslist.get(i);
                // Models lacking link information, an arc, an owning extended link or an owner
                // document are dropped without any error.
                LinkInformation info = model.getLinkInformation();
                if (info != null) {
                    Arc arc = info.getArc();
                    if (arc != null && (arcrole == null || arcrole.equals(arc.getArcrole()))) {
                        XLinkDecl decl = arc.getOwnerXLinkDecl();
                        if (decl != null && (role == null || role.equals(decl.getRole()))) {
                            XBRLDocument document = decl.getOwnerDocument();
                            if (document != null) {
                                XMLSchema owner = overrideChecker.getOwnerSchema(document);
                                if (owner != null && (document == owner || owner.getLinkbaseRefProps((Linkbase) document) != null)) {
                                    if (overrideChecker.isBaseOrItself(schema, owner, new Stack())){
                                        ((BaseSetLinkModelList) newModelList).add(model);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // ## at the end, call next filter.
        if (nextFilter != null) return nextFilter.filter(newModelList, role, arcrole);

        // Reached only when no next filter is set; each chained stage otherwise receives this
        // stage's output with the same role and arcrole.
        return newModelList;
    }
}
