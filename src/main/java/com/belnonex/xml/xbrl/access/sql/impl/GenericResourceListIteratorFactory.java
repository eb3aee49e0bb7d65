/*
 * Gathers the definition locators of resources reached through generic links in a taxonomy set,
 * along with the isolated link information of those links. Schemas are walked first, then the
 * linkbases fetched with argument 0, and only declarations of link type 0 are read. For each link
 * information, the source end is resolved before the destination end through getDefinitionLocator.
 * A resolved locator is added only the first time it is seen, tracked by a set shared across both
 * passes. Isolated entries are appended as they come, without that check, and the list is rebuilt
 * on every iterator call.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * In whole taxonomy set, manage all generic reference resources.
 */
public class GenericResourceListIteratorFactory implements Iterable{
    /**
     * Read on every rebuild, so later changes to the taxonomy set show up in the next iteration.
     */
    private TaxonomySet taxonomySet;

    public GenericResourceListIteratorFactory(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    /**
     * Returns a new list of mixed entries: resolved locators in first-seen order, interleaved with
     * each declaration's isolated entries right after that declaration's link information.
     */
    private java.util.List update() {
        // Reused for both the source and destination lookups; each getDefinitionLocator call
        // overwrites it, so a value from an earlier link never carries over.
        Locator ruleLocator = null;

        java.util.List list = new ArrayList();
        // Membership depends on the locators' equals and hashCode. Because the set spans the
        // schema and linkbase passes, a locator found in a schema is not added again from a
        // linkbase.
        Set uniqueResourceSet = new HashSet();

        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        int size = schemas.size();

        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            XLinkDeclList decls = schema.getXLinkDecls();

            int declSize = decls.size();

            for (int j = 0; j < declSize; j++) {
                XLinkDecl decl = decls.get(j);

                if (decl instanceof XLinkDeclInt) {
                    XLinkDeclInt declInt = (XLinkDeclInt) decl;

                    if (declInt.getLinkType() == 0) {
                        LinkInformationList linkInformationList = decl
                            .getLinkInformationList();

                        int linkInformationListSize = linkInformationList
                            .size();

                        for (int k = 0; k < linkInformationListSize; k++) {
                            LinkInformation linkInformation = linkInformationList
                                .get(k);

                            // The source side is resolved first, so when both ends yield new
                            // locators, the source's locator precedes the destination's in the
                            // list.
                            ruleLocator = getDefinitionLocator(linkInformation
                                    .getSrcLocator());
                            if (ruleLocator != null) {
                                // For example, if two arcs start from the same resource, its
                                // definition locator is added on the first arc and skipped on the
                                // second.
                                if (!uniqueResourceSet.contains(ruleLocator)) {
                                    uniqueResourceSet.add(ruleLocator);
                                    list.add(ruleLocator);
                                }
                            }

                            ruleLocator = getDefinitionLocator(linkInformation
                                    .getDestLocator());
                            if (ruleLocator != null) {
                                if (!uniqueResourceSet.contains(ruleLocator)) {
                                    uniqueResourceSet.add(ruleLocator);
                                    list.add(ruleLocator);
                                }
                            }
                        }

                        // Isolated entries are added as returned by their list, not resolved to
                        // locators and not checked against uniqueResourceSet, so repeated entries
                        // stay repeated.
                        IsolatedLinkInformationList isolatedLinkInformationList = decl
                            .getIsolatedLinkInformationList();

                        int isolatedLinkInformationListSize = isolatedLinkInformationList
                            .size();

                        for (int k = 0;
                                k < isolatedLinkInformationListSize; k++) {
                            list.add(isolatedLinkInformationList.get(k));
                        }
                    }
                }
            }
        }

        // Same logic as the schema pass, and it shares the same uniqueResourceSet.
        XBRLDocumentList linkbases = taxonomySet
            .getAllLinkbases((short) 0);

        size = linkbases.size();

        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);

            XLinkDeclList decls = linkbase.getXLinkDecls();
            int declSize = decls.size();

            for (int j = 0; j < declSize; j++) {
                XLinkDecl decl = decls.get(j);

                if (decl instanceof XLinkDeclInt) {
                    XLinkDeclInt declInt = (XLinkDeclInt) decl;

                    if (declInt.getLinkType() == 0) {
                        LinkInformationList linkInformationList = decl
                            .getLinkInformationList();

                        int linkInformationListSize = linkInformationList
                            .size();

                        for (int k = 0; k < linkInformationListSize; k++) {
                            LinkInformation linkInformation = linkInformationList
                                .get(k);

                            ruleLocator = getDefinitionLocator(linkInformation
                                    .getSrcLocator());
                            if (ruleLocator != null) {
                                if (!uniqueResourceSet.contains(ruleLocator)) {
                                    uniqueResourceSet.add(ruleLocator);
                                    list.add(ruleLocator);
                                }
                            }

                            ruleLocator = getDefinitionLocator(linkInformation
                                    .getDestLocator());
                            if (ruleLocator != null) {
                                if (!uniqueResourceSet.contains(ruleLocator)) {
                                    uniqueResourceSet.add(ruleLocator);
                                    list.add(ruleLocator);
                                }
                            }
                        }

                        IsolatedLinkInformationList isolatedLinkInformationList = decl
                            .getIsolatedLinkInformationList();

                        int isolatedLinkInformationListSize = isolatedLinkInformationList
                            .size();

                        for (int k = 0;
                                k < isolatedLinkInformationListSize; k++) {
                            list.add(isolatedLinkInformationList.get(k));
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Each call performs a full walk of the taxonomy set.
     */
    public Iterator getIterator() {
        return update().iterator();
    }

    /* （非 Javadoc）
     * @see java.lang.Iterable#iterator()
     */
    public Iterator iterator() {
        return getIterator();
    }

    /**
     * Returns the definition locator only when the given locator is a UserLocator whose referenced
     * anchor is a ResourceAnchor. A plain locator, a null anchor, another anchor type or a null
     * argument all yield null, and the caller skips null.
     */
    private Locator getDefinitionLocator(Locator locator) {
        if (locator instanceof UserLocator) {
            UserLocator userLocator = (UserLocator) locator;

            Anchor anchor = userLocator.getReferencedAnchor();

            if (anchor != null) {
                if (anchor instanceof ResourceAnchor) {
                    ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;

                    // The resource anchor's definition locator may itself be null; the caller's
                    // null check then drops it.
                    return resourceAnchor.getDefinitionLocator();
                }
            }
        }

        return null;
    }
}
