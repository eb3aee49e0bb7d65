/*
 * Collects the isolated link information of a taxonomy set's XLink declarations whose link type is
 * 0, drawn from every schema and from the set's category-0 linkbases. Declarations that are not
 * XLinkDeclInt are skipped, since only that type is asked for getLinkType here. Both getIterator
 * and iterator rebuild the list on every call, and because the factory is Iterable it can drive a
 * for-each loop directly.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GenericIsolatedLinkModelListIteratorFactory implements java.lang.Iterable{

    private TaxonomySet taxonomySet;

    public GenericIsolatedLinkModelListIteratorFactory(TaxonomySet set) {
        this.taxonomySet = set;
    }

    private List update() {

        List arrayList = new ArrayList();

        //スキーマ側の孤立XLinkを追加する(リンク種別0のもの)
        XBRLDocumentList schemas = this.taxonomySet.getAllSchemas();
        // Schema entries come first in getAllSchemas order, followed by linkbase entries.
        for(int i = 0, max = schemas.size(); i < max; i++) {

            // The cast requires every document returned by getAllSchemas to be an XMLSchema.
            XMLSchema schema = (XMLSchema)schemas.get(i);
            XLinkDeclList xlinkDecls = schema.getXLinkDecls();

            for(int j = 0, max1 = xlinkDecls.size(); j < max1; j++) {

            	XLinkDecl xlinkDecl = xlinkDecls.get(j);
            	if((xlinkDecl instanceof XLinkDeclInt) &&
                    (((XLinkDeclInt)xlinkDecl).getLinkType() == 0)) {

                    IsolatedLinkInformationList informationList =
                        xlinkDecl.getIsolatedLinkInformationList();

                    for(int k = 0, max2 = informationList.size(); k < max2; k++) {

                        arrayList.add(informationList.get(k));

                    }

                 }

            }

        }

        //リンクベース側の孤立XLinkを追加する(リンク種別0のもの)
        XBRLDocumentList linkbases = this.taxonomySet.getAllLinkbases((short) 0);
        // Only linkbases in category 0 are scanned, and within them the link-type-0 filter is
        // applied again per declaration.
        for(int i = 0, max = linkbases.size(); i < max; i++) {

            Linkbase base = (Linkbase)linkbases.get(i);

            XLinkDeclList xlinkDecls = base.getXLinkDecls();
            for(int j = 0, max1 = xlinkDecls.size(); j < max1; j++) {

                XLinkDecl xlinkDecl = xlinkDecls.get(j);
                if((xlinkDecl instanceof XLinkDeclInt) &&
                    (((XLinkDeclInt)xlinkDecl).getLinkType() == 0)) {

                    IsolatedLinkInformationList informationList =
                        xlinkDecl.getIsolatedLinkInformationList();

                    for(int k = 0, max2 = informationList.size(); k < max2; k++) {

                        arrayList.add(informationList.get(k));

                    }

                }

            }

        }

        return arrayList;
    }

    public Iterator getIterator() {
        return update().iterator();
    }

    //java.lang.Iterable の実装
    public Iterator iterator() {
        // Every for-each loop over this factory triggers a full rescan of the taxonomy set.
        return this.getIterator();
    }

}
