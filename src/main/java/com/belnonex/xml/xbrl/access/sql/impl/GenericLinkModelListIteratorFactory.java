/*
 * Collects link models from every XLink declaration of link type 0 in a taxonomy set: schemas are
 * walked first, then the linkbases fetched with argument 0. Within each document, declarations and
 * their link information are visited in list order. For each link information, the owner link
 * model is kept when no filter is set, or when its arc has the element-label arcrole. Nothing is
 * cached: each call to getIterator or iterator rebuilds the list from the current taxonomy set.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * In whole taxonomy set, manage all generic label resources.
 */
public class GenericLinkModelListIteratorFactory implements Iterable{
    /**
     * Compared by exact string equality against each arc's arcrole, and only when genericLabelOnly
     * is true.
     */
    private static final String ELEMENT_LABEL_ARCROLE =
        "http://xbrl.org/arcrole/2008/element-label";

    private TaxonomySet taxonomySet;
    /**
     * When true, only link information whose arc has the element-label arcrole contributes; when
     * false, every link information of a type-0 declaration does.
     */
    private boolean genericLabelOnly;

    public GenericLinkModelListIteratorFactory(
        TaxonomySet taxonomySet, boolean genericLabelOnly) {
        this.taxonomySet = taxonomySet;
        this.genericLabelOnly = genericLabelOnly;
    }

    /**
     * Builds a new list on each call, so its cost is a full walk of every schema and linkbase, and
     * its content reflects the taxonomy set at that moment.
     */
    private java.util.List update() {
        java.util.List list = new ArrayList();

        XBRLDocumentList schemas = taxonomySet.getAllSchemas();

        int size = schemas.size();

        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            XLinkDeclList decls = schema.getXLinkDecls();

            int declSize = decls.size();

            for (int j = 0; j < declSize; j++) {
                XLinkDecl decl = decls.get(j);

                // Declarations that are not XLinkDeclInt are skipped, since the link type is read
                // only through that interface.
                if (decl instanceof XLinkDeclInt) {
                    XLinkDeclInt declInt = (XLinkDeclInt) decl;

                    // Declarations with any link type other than 0 contribute nothing, including
                    // their link information.
                    if (declInt.getLinkType() == 0) {
                        LinkInformationList linkInformationList = decl
                            .getLinkInformationList();

                        int linkInformationListSize = linkInformationList
                            .size();

                        for (int k = 0; k < linkInformationListSize; k++) {
                            LinkInformation linkInformation = linkInformationList
                                .get(k);

                            // This reduces to "accept all when the flag is false, else require the
                            // arcrole"; because of short-circuiting, getArc() is only called when
                            // the flag is true.
                            if (!genericLabelOnly ||
                                    (genericLabelOnly &&
                                    ELEMENT_LABEL_ARCROLE.equals(
                                            linkInformation.getArc()
                                                .getArcrole()))){
                                // The owner link model is added, not the link information, and
                                // there is no duplicate check. A model that owns three matching
                                // link entries appears three times.
                                list.add(linkInformation.getOwnerLinkModel());
                            }
                        }
                    }
                }
            }
        }

        // Second pass over the linkbases, using the same filter as the schema pass, so
        // schema-declared models always come before linkbase ones.
        XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short) 0);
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

                            if (!genericLabelOnly ||
                                    (genericLabelOnly &&
                                    ELEMENT_LABEL_ARCROLE.equals(
                                            linkInformation.getArc()
                                                .getArcrole()))){
                                list.add(linkInformation.getOwnerLinkModel());
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Each call walks the whole taxonomy set again; callers that iterate twice pay twice.
     */
    public Iterator getIterator() {
        return update().iterator();
    }

    /* （非 Javadoc）
     * @see java.lang.Iterable#iterator()
     */
    public Iterator iterator() {
        // Implementing Iterable lets the factory be used directly in a for-each loop, and each
        // loop starts from a freshly built list.
        return getIterator();
    }
}
