/*
 * Handles definition links while taxonomy linkbases are processed, filling in the hooks of the
 * TaxonomyRelationLinkProcessor base. It recognizes definitionLink elements in the XBRL linkbase
 * namespace, decides which linkbases and link declarations it accepts, and has the taxonomy set
 * create DefinitionLink objects and add them as root links or remove them. For each arc,
 * checkLinkedElements tests the two end declarations against the arcrole's rules and sends
 * violations to errHandler.error with the failing DOM node attached. Unlike DefinitionLinkMaker,
 * it checks both ends independently, also covers the requires-element arcrole, and skips locators
 * already in the caller's reported set.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DefinitionLinkProcessor extends TaxonomyRelationLinkProcessor 
{
    public DefinitionLinkProcessor(
            DocumentBuilder builder,
            Transformer transformer,
            XBRLErrorHandler errHandler,
            XBRLEntityResolver entityResolver)
    {
        super(builder, transformer, errHandler, entityResolver);
    }

    /**
     * Checks if the given element is a definitionLink in the XBRL linkbase namespace.
     *
     * @param elm the extended link element
     * @return <code>true</code> if it is a definitionLink, <code>false</code> otherwise.
     */
    protected boolean isTargetXLinkDecl(Element elm){
        // Both tests must pass. A definitionLink local name in another namespace fails, and so
        // does a different link element in the linkbase namespace.
        if( 
            XBRLStringManager.isXbrlLinkbaseNsURI( elm.getNamespaceURI() ) &&
            XBRLStringManager.isLocalNameDefinitionLink( elm.getLocalName() )
        ){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Checks if a linkbase of the given link type can be processed:
     * no type, a definition link type, or an unknown type when user linkbases are enabled.
     */
    public boolean canProcess(String linkType, String targetLocalName, String targetNamespaceURI) {
        boolean processUserLinkbase = isProcessUserLinkbaseEnabled();
        short eType = LinkbaseUtils.getLinkType( linkType );

        return
             ( (linkType) == null || linkType.length()==0 ) ||
             ( eType == 3 ) ||
             ( processUserLinkbase && eType == 0 );
    }
    
    /**
     * Matches on the declaration's defining node. Its namespace and local name must both be
     * non-null before the string tests run, and they must name definitionLink in the linkbase
     * namespace. No user-linkbase allowance applies here.
     */
    public boolean canProcess(XLinkDeclaration linkDecl)
    {
    	Node decl = linkDecl.getDefinition();
    	String namespaceURI = decl.getNamespaceURI();
    	String localName = decl.getLocalName();

        return namespaceURI != null && localName != null
        	&& XBRLStringManager.isLocalNameDefinitionLink(localName) && XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI);
    }
    
    /**
     * The taxonomy set creates the DefinitionLink, so the base can fill it in without knowing the
     * concrete type.
     */
    protected RelationLink createRelationLink(TaxonomySet taxonomySet) {
        return taxonomySet.createDefinitionLink();
    }
    
    protected LinkList getRootRelationLinks(TaxonomySet taxoset){
        return taxoset.getRootDefinitionLinks();
    }
    
    /**
     * relLink must be a DefinitionLink, such as one made by createRelationLink; any other
     * RelationLink makes the cast throw ClassCastException.
     */
    protected void addRootRelationLink(TaxonomySet taxoset, RelationLink relLink){
        taxoset.addRootDefinitionLink((DefinitionLink)relLink);
    }
    
    /**
     * Same precondition as addRootRelationLink: the link must be a DefinitionLink for the cast to
     * succeed.
     */
    protected void removeRootRelationLink(TaxonomySet taxoset, RelationLink link){
        taxoset.removeRootDefinitionLink((DefinitionLink)link);
    }
    
    protected ArcroleType[] getArcroleTypes(TaxonomySet taxoSet){
        // The usedOn lookup is declared on TaxonomySetImpl, so the set must be that
        // implementation. The key is definitionArc in {namespace}localName form.
        return ((TaxonomySetImpl)taxoSet).getArcroleTypeByUsedOn ( "{http://www.xbrl.org/2003/linkbase}definitionArc" ); 
    }

    /**
     * reported holds locators that have already been reported. An end whose locator is in the set
     * is skipped by the item, tuple and item-or-tuple checks. This method never adds to the set,
     * so keeping it current is up to the caller. The essence-alias type, period and balance checks
     * do not look at the set.
     */
    protected void checkLinkedElements(
        XBRLDocument doc,
        ElementDecl fromElem,
        ElementDecl toElem,
        Locator fromLoc,
        Locator toLoc,
        Arc arc,
        Node fromNode,
        Node toNode,
        Node arcNode,
        Set reported)
        throws XBRLProcessorException
    {
        String arcrole = arc.getArcrole();

        // Each end is tested in its own if, so an arc whose two ends are both non-items gives two
        // errors, one per end, unless a locator is already in reported.
        if( XBRLStringManager.isArcroleGeneralSpecial(arcrole) || XBRLStringManager.isArcroleEssenceAlias(arcrole) ) { // Default check for 12423
            if(   !reported.contains(fromLoc) &&
                  !fromElem.isItemDecl() ) {
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(doc, fromElem, fromNode);
            }
            if(   !reported.contains(toLoc) &&
                    !toElem.isItemDecl() ) 
            {
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(doc, toElem, toNode);
            }
        }

        // Same two-sided pattern as the item check, but both ends must be tuple declarations,
        // reported with code 12424.
        if( XBRLStringManager.isArcroleSimilarTuples(arcrole) ) { // Default check for 12424
            if(   !reported.contains(fromLoc) &&
                  !fromElem.isTupleDecl() ) {
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(doc, fromElem, fromNode);
            }
            if(   !reported.contains(toLoc) &&
                    !toElem.isTupleDecl() ) 
            {
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(doc, toElem, toNode);
            }
        }

        // Requires-element arcs accept either an item or a tuple at each end. Only a declaration
        // that is neither is reported, with code 12426.
        if( XBRLStringManager.isArcroleRequiresElement(arcrole) ) { // Default check for 12426
            if(   !reported.contains(fromLoc) &&
                  !(fromElem.isItemDecl() || fromElem.isTupleDecl()) ) {  
                reportError_ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK(doc, fromElem, fromNode);
            }
            if(   !reported.contains(toLoc) &&
                    !(toElem.isItemDecl() || toElem.isTupleDecl()) ) 
            {
                reportError_ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK(doc, toElem, toNode);
            }
        }

        if( XBRLStringManager.isArcroleEssenceAlias(arcrole) ) { // Default check for 12425, 12427, 12428
            // Same lax-then-strict order as in the maker. A lax mismatch is error 12425, and the
            // strict comparison runs only after the lax one passes and the property is yes, giving
            // warning 8248.
            if( !XMLSchemaUtils.isItemTypeSame_lax(fromElem, toElem) ) {
                reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(doc, toElem, toNode);
            }else if(CHK_ESAL_STRICT) {
                if( ! XMLSchemaUtils.isItemTypeSame_strict(fromElem, toElem) ){
                    reportWarning_WARNING_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(doc, toElem, toNode);
                }
            }
            // Period types are compared through XBRLUtils.equals without a null guard here; a
            // mismatch names the alias end.
            if( !XBRLUtils.equals(fromElem.getPeriodType(), toElem.getPeriodType()) ) {
                reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(doc, toElem, toNode);
            }
            // Balances are compared only when both ends have one, so a missing balance on either
            // side never raises 12428.
            if( fromElem.getBalance() != null && toElem.getBalance() != null
                && !XBRLUtils.equals(fromElem.getBalance(), toElem.getBalance()) ) 
            {
                reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(doc, toElem, toNode);
            }
        }
        return;
    }

    /**
     * This class has its own copy of the flag, read from the same system property when this class
     * is initialized; each copy is fixed once its class has loaded.
     */
    private static final boolean CHK_ESAL_STRICT =
        "yes".equals(
                System.getProperty("com.belnonex.xml.xbrl.xwand.processor.checkEssenceAliasStrict")
        );
    
    /**
     * Uses the same message arguments as the error reporters but goes to errHandler.warning. The
     * values array carries both the declaration and the DOM node of the failing end.
     */
    private void reportWarning_WARNING_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(
            XBRLDocument doc,
            ElementDecl toElem,
            Node baseNode) throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException warningEx =
            new XBRLProcessorException(8248,
                                       args, values, null, fileName, -1, -1);
        errHandler.warning(warningEx);
    }
    
    /**
     * Each error reporter here adds the DOM node of the failing end as a second value and goes
     * through errHandler.error instead of the maker's fatalError. The toElem parameter receives
     * whichever end failed.
     */
    private void reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(
        XBRLDocument doc,
        ElementDecl toElem,
        Node baseNode)
        throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException ex =
            new XBRLProcessorException(12423,
                                       args, values, null, fileName, -1, -1);
        errHandler.error(ex);
    }

    /**
     * Code 12424, raised by the similar-tuples check for either end that is not a tuple.
     */
    private void reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(
        XBRLDocument doc,
        ElementDecl toElem,
        Node baseNode)
        throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException ex =
            new XBRLProcessorException(12424,
                                       args, values, null, fileName, -1, -1);
        errHandler.error(ex);
    }

    /**
     * Code 12426, raised by the requires-element check for a declaration that is neither an item
     * nor a tuple.
     */
    private void reportError_ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK(
        XBRLDocument doc,
        ElementDecl toElem,
        Node baseNode)
        throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException ex =
            new XBRLProcessorException(12426,
                                       args, values, null, fileName, -1, -1);
        errHandler.error(ex);
    }

    /**
     * Code 12425, raised when the lax item-type comparison fails; the alias (to) element and its
     * node are attached.
     */
    private void reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(
        XBRLDocument doc,
        ElementDecl toElem,
        Node baseNode)
        throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException ex =
            new XBRLProcessorException(12425,
                                       args, values, null, fileName, -1, -1);
        errHandler.error(ex);
    }

    /**
     * Code 12427, raised for differing period types and always naming the alias end.
     */
    private void reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(
        XBRLDocument doc,
        ElementDecl toElem,
        Node baseNode)
        throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException ex =
            new XBRLProcessorException(12427,
                                       args, values, null, fileName, -1, -1);
        errHandler.error(ex);
    }

    /**
     * Code 12428, reached only when both ends declare a balance and the two balances differ.
     */
    private void reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(
        XBRLDocument doc,
        ElementDecl toElem,
        Node baseNode)
        throws XBRLProcessorException
    {
        String namespace = toElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String elementName = toElem.getName();
        String fileName = doc.getSystemId();

        String[] args = { namespace, elementName };
        Object[] values = { toElem, baseNode };
        XBRLProcessorException ex =
            new XBRLProcessorException(12428,
                                       args, values, null, fileName, -1, -1);
        errHandler.error(ex);
    }

    /**
     * Short name of this processor kind. getLinkType below returns 3, the code that canProcess
     * accepts by type.
     */
    public String getName() {
        return "definition";
    }
    
    public short getLinkType(){
        return 3;
    }

}
