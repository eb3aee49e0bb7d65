/*
 * Combines two component maps for both element declarations and link roles: the first map's answer
 * wins, and the second is asked only when the first returns null. Example: if m1 maps nothing for
 * a declaration but m2 does, m2's declaration is returned; if both return null, so does the
 * composite.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class CompositeXBRLDocumentComponentMap implements XBRLDocumentComponentMap{

    XBRLDocumentComponentMap m1;
    XBRLDocumentComponentMap m2;
    public CompositeXBRLDocumentComponentMap(XBRLDocumentComponentMap m1, XBRLDocumentComponentMap m2) {
        this.m1 = m1;
        this.m2 = m2;
    }
    public ElementDecl getElementDecl(ElementDecl targetXBRLDocElementDecl, TaxonomySet newTaxonomySet) {
        ElementDecl decl = this.m1.getElementDecl(targetXBRLDocElementDecl, newTaxonomySet);
        if(decl != null){
            return decl;
        }else{
            return this.m2.getElementDecl(targetXBRLDocElementDecl, newTaxonomySet);
        }
    }

    public String getXLinkRole(String srcRole, TaxonomySet newTaxonomySet) {
        String role = this.m1.getXLinkRole(srcRole, newTaxonomySet);
        if(role != null){
            return role;
        }else{
            return this.m2.getXLinkRole(srcRole, newTaxonomySet);
        }
    }
}
