/*
 * A linkbase document: it holds an ordered set of xlink declarations that can be added, inserted,
 * removed or picked by role, points back to the report that owns it, and keeps a namespace prefix
 * map. GenericComponentImpl.createQName reads that map through getNamespacePrefix to prefix
 * attribute names in error messages.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.common.XMLAttributeHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;

import java.util.Iterator;

public interface GenericLinkbase extends GenericComponent, VersioningDocument, IDAttributeHolder, XMLAttributeHolder, DocumentationHolder {

    GenericComponentList<GenericXLinkDecl> getXLinkDecls();


    GenericComponentList<GenericXLinkDecl> getXLinkDeclsByRole(String role);


    void addXLinkDecl(GenericXLinkDecl xlinkDecl);


    /**
     * The second argument names an existing declaration that marks where the new one goes.
     */
    void insertXLinkDecl(GenericXLinkDecl xlinkDecl, GenericXLinkDecl ancorElement);


    boolean removeXLinkDecl(GenericXLinkDecl xlinkDecl);
    
    
    Report getOwnerReport();


    Iterator<String> getNamespaceURIs();


    /**
     * This lookup supplies the prefix for any qualified name built for a component of this
     * linkbase.
     */
    String getNamespacePrefix(String namespacuURI);


    String getNamespaceURI(String prefix);


    void putNamespacePrefix(String prefix, String namespacuURI);


    boolean removeNamespacePrefix(String prefix);

}
