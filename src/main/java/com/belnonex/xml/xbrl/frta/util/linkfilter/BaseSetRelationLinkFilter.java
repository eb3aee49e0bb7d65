/*
 * Narrows a list of link models to those whose arcs belong to a given schema's base set, then
 * hands the result to an optional next filter in a chain. A model is kept when its arc and owning
 * extended link match the requested arcrole and role, and the link's document resolves through
 * ArcOverrideChecker to an owner schema. That owner must be the document itself or reference it as
 * a linkbase, and isBaseOrItself must accept the target schema against it. The two LinkList
 * overloads always throw, so only the LinkModelList form can be called.
 */
package com.belnonex.xml.xbrl.frta.util.linkfilter;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Stack;

public class BaseSetRelationLinkFilter implements RelationLinkFilter {

    private ArcOverrideChecker overrideChecker;
    private XMLSchema schema;
    private RelationLinkFilter nextFilter = null;

    public BaseSetRelationLinkFilter(ArcOverrideChecker checker, XMLSchema schema, RelationLinkFilter nextFilter) {
        overrideChecker = checker;
        this.schema = schema;
        this.nextFilter = nextFilter;
    }

    public LinkList filter(RelationLink link, LinkList poslist, String role, String arcrole) {

        throw new UnsupportedOperationException("This method must not be used.");
    }

    public LinkList filter(LinkList poslist, RelationLink link, String role, String arcrole) {

        throw new UnsupportedOperationException("This method must not be used.");
    }

    public LinkModelList filter(LinkModelList poslist, String role, String arcrole) {

        // check overwriting.
        LinkModelList newModelList = null;
        // Without a checker or target schema no filtering is done, and the caller's list object
        // itself goes on to the next filter.
        if (overrideChecker == null || schema == null) {
            newModelList = poslist;
        } else {
            newModelList = new BaseSetLinkModelList();
            for (int i = 0; i < poslist.size(); i++) {
                LinkModel model = poslist.get(i);
                LinkInformation info = model.getLinkInformation();
                if (info != null) {
                    Arc arc = info.getArc();
                    // A null arcrole or role argument matches any value, so callers can filter on
                    // just one of them.
                    if (arc != null && (arcrole == null || arcrole.equals(arc.getArcrole()))) {
                        XLinkDecl decl = arc.getOwnerXLinkDecl();
                        if (decl != null && (role == null || role.equals(decl.getRole()))) {
                            XBRLDocument document = decl.getOwnerDocument();
                            if (document != null) {
                                XMLSchema owner = overrideChecker.getOwnerSchema(document);
                                // The Linkbase cast is reached only when the document is not the
                                // owner schema itself, because the identity test short-circuits.
                                if (owner != null && (document == owner || owner.getLinkbaseRefProps((Linkbase) document) != null)) {
                                    // A fresh empty Stack is passed for each model, so nothing
                                    // carries over between checks.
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

        // Reached only when no next filter is set; the result is either the filtered copy or, when
        // filtering was skipped, the original input.
        return newModelList;
    }
}
