package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.AttributeList;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclarationList;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.internal.AttributeInt;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.TypedDimension;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.IOException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Common base implementation of the SubProcessor interface.
 */
public abstract class SubProcessorBase
implements SubProcessor
{

    //////////////////////////////////////////////////
    //  Common methods provided by SubProcessorBase
    //////////////////////////////////////////////////

    /** When processor lifecycle event (inner processing) occurs. */
    public void init(short processor) {};

    /** When processor lifecycle event (inner processing) occurs. */
    public void dispose(short processor) {};

    /** {@inheritDoc} */
    public void setUp(ProcessInformation info) {}

    /** {@inheritDoc} */
    public void tearDown(ProcessInformation info) {}

    /** {@inheritDoc} */
    public void embedAttributes(VersioningComponent io_component, Node i_node, ProcessInformation info)
    throws VersioningProcessorException
    {
        // Nodes other than elements have no attribute map, and for them nothing is stored.
        NamedNodeMap attrs = i_node.getAttributes();
        if(attrs == null) return;
        // Add namespace declarations (xmlns:*) in the first step.
        int len = attrs.getLength();
        // All declarations on the node are stored on the component before any attribute is set, so
        // every xmlns declaration on the node is already present when setAttribute runs.
        for(int i = 0; i < len; i++){
            Attr attr = (Attr)attrs.item(i);
            String ns = attr.getNamespaceURI();
            String name = attr.getNodeName();
            // A default namespace declaration is matched by its node name "xmlns" as well as by
            // the xmlns namespace, so it is still treated as a declaration when the DOM gives it
            // no namespace URI.
            if(!StringUtils.isXmlnsNsURI(ns) && !"xmlns".equals(name)) continue;
            String prefix = attr.getLocalName();
            String uri = attr.getValue();
            // The default declaration has local name "xmlns" in a namespace-aware DOM and null
            // otherwise. Both map to the empty prefix, so xmlns="u" becomes prefix "" and
            // xmlns:ver="u" becomes prefix "ver".
            if(prefix == null || "xmlns".equals(prefix)) prefix = "";
            try{
                io_component.setNamespaceDeclaration(prefix, uri);
            }
            catch(VersioningDataException exc){
                // A failing declaration is reported and the loop goes on with the rest, unless the
                // error handler throws.
                reportError_WRAPPED_ERROR(io_component, exc, info);
            }
        }
        // Then add attributes.
        len = attrs.getLength();
        for(int i = 0; i < len; i++){
            Attr attr = (Attr)attrs.item(i);
            String ns = attr.getNamespaceURI();
            String name = attr.getNodeName();
            // This skips exactly the attributes the first loop took, so each attribute is handled
            // by exactly one of the two loops.
            if(StringUtils.isXmlnsNsURI(ns) || "xmlns".equals(name)) continue;
            name = attr.getLocalName();
            String value = attr.getValue();
            // The local name is null for attributes created without namespace support. The node
            // name, which may include a prefix, is used instead.
            if(name == null) name = attr.getNodeName();
            try{
                // The namespace is null for unprefixed attributes and is passed on as it is.
                io_component.setAttribute(ns, name, value);
            }
            catch(VersioningDataException exc){
                reportError_WRAPPED_ERROR(io_component, exc, info);
            }
        }
    }

    /** {@inheritDoc} */
    public void componentAdded(VersioningComponent i_component, Node i_node, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Register mapping.
        info.getComponentMap().putNode(i_component, i_node);
    }

    /** {@inheritDoc} */
    public void componentChildrenAdded(VersioningComponent i_component, Node i_node, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /** {@inheritDoc} */
    public void reportCreated(Report i_report, Document i_doc, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /** {@inheritDoc} */
    public void allReportsCreated(ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /**
     * Checks whether specified node <code>i_node</code> is the element with the specified name.
     * @param i_node  Node to check.
     * @param i_ii    ID of the element declaration of <code>i_node</code>, if already known. -1 as unknown.
     * @param i_ns    Namespace URI.
     * @param i_name  Local name.
     * @param i_bInstanceVal  {@code true} to check by element substitutability in the schema,
     *                        {@code false} to compare names only.
     * @param info    Common processing information.
     * @return  {@code true} if specified node <code>i_node</code> matches the specified element.
     */
    protected boolean isElement(Node i_node, int i_ii, String i_ns, String i_name, boolean i_bInstanceVal, ProcessInformation info){
        // Non-element nodes never match, whatever mode is used.
        if(i_node.getNodeType() != Node.ELEMENT_NODE) return false;
        if(i_bInstanceVal){
            InnerInformation iInfo = info.getInnerInformation();
            SchemaValidator sv = iInfo.getSchemaValidator();
            int ii = sv.getElement(i_ns, i_name);;
            // The node's declaration is looked up only when the caller passed -1. A known id skips
            // the lookup.
            if(i_ii == -1) i_ii = sv.getElement(i_node.getNamespaceURI(), i_node.getLocalName());
            // If either name is unknown to the schema, the result is false; there is no fallback
            // to comparing names.
            if(ii == -1 || i_ii == -1) return false;
            // The target declaration is passed first and the node's declaration second. The check
            // is directional, so swapping the arguments changes the result.
            return iInfo.getSchemaCorpus().isSubstitutableElemByAnother(ii, i_ii);
        }
        // Only the namespace URI and local name are compared, so the prefix never affects a match.
        return (StringUtils.equals(i_node.getLocalName(), i_name) &&
                StringUtils.equals(i_node.getNamespaceURI(), i_ns));
    }

    /**
     * Gets an ElementDecl specified by the specified attribute value for <code>i_component</code>.<br />
     * If processing failed, error is reported.
     * @param i_component  Versioning DOM component.
     * @param i_ns    Namespace URI of the attribute for QName value on <code>i_component</code>.
     * @param i_name  Local name of the attribute for QName value on <code>i_component</code>.
     * @param i_errNS Namespace URI of the errors. If error is not related to errors
     *                defined by versioning spec, null is set.
     * @param info    ProcessInformation.
     * @return Resolved ElementDecl.
     * @throws VersioningProcessorException If a fatal error occurs during the processing.
     */
    protected ElementDecl getElementDeclByQName
    (VersioningComponent i_component, String i_ns, String i_name, String i_errNS, ProcessInformation info)
    throws VersioningProcessorException
    {
        // Get concept name.
        String conceptName = getSpecifiedAttributeValue(i_component, i_ns, i_name);
        // An absent or empty attribute returns null without reporting anything. That is the only
        // null result here that has no error behind it.
        if(StringUtils.isNullOrEmpty(conceptName)) return null;
        // Get TaxonomySet from i_component
        TaxonomySet dts = VersioningUtils.getTaxonomySet(i_component);
        // Without a taxonomy set the concept cannot be resolved, so ERROR_NO_DTS is reported and
        // null is returned.
        if(dts == null){
            reportError_ERROR_NO_DTS(i_component, info);
            return null;
        }
        // Get corresponding ElementDecl.
        ElementDecl concept = VersioningUtils.getElementDeclByQName(i_component, dts, conceptName);
        if(concept == null){
            // Only the relationship-sets error namespace selects the RELS error. The concept-use
            // namespace, null, and any other value all report the CU error.
            if("http://xbrl.org/2013/versioning-concept-use/error".equals(i_errNS))
                reportError_ERROR_CU_INVALID_CONCEPT_REFERENCE(i_component, conceptName, info);
            else if("http://xbrl.org/2010/versioning-relationship-sets/error".equals(i_errNS))
                reportError_ERROR_RELS_INVALID_CONCEPT_REFERENCE(i_component, conceptName, info);
            else
                reportError_ERROR_CU_INVALID_CONCEPT_REFERENCE(i_component, conceptName, info);
            // After a reported error, null is returned, so callers must not report the same
            // missing concept again.
            return null;
        }
        return concept;
    }

    /**
     * Gets specified attribute value as QName.
     * @param i_component  Versioning component.
     * @param i_ns    Namespace URI of the attribute for QName value on <code>i_component</code>.
     * @param i_name  Local name of the attribute for QName value on <code>i_component</code>.
     * @return  Value as QName.
     */
    protected QName getSpecifiedAttributeValueAsQName
    (VersioningComponent i_component, String i_ns, String i_name)
    {
        // Get concept name.
        String conceptName = getSpecifiedAttributeValue(i_component, i_ns, i_name);
        // An absent or empty attribute returns null instead of a QName.
        if(StringUtils.isNullOrEmpty(conceptName)) return null;
        // Make QName.
        String prefix = StringUtils.getPrefix(conceptName);
        String localname = StringUtils.getLocalName(conceptName);
        // The namespace is looked up from declarations on this component and its ancestors. The
        // QName is built from whatever that lookup returns, and no error is reported here.
        String ns = i_component.getNamespaceURIByPrefixFromAncestorOrSelf(prefix);
        return new QName(ns, localname, prefix);
    }

    /**
     * Gets specified attribute value.
     * @param i_component  Versioning DOM component.
     * @param i_ns    Namespace URI of the attribute on <code>i_component</code>.
     * @param i_name  Local name of the attribute on <code>i_component</code>.
     * @return  Value.
     */
    protected String getSpecifiedAttributeValue(VersioningComponent i_component, String i_ns, String i_name){
        // The component must implement VersioningComponentInt; any other implementation fails this
        // cast.
        return ((VersioningComponentInt)i_component).getSpecifiedAttributeValue(i_ns, i_name);
    }

    /** {@inheritDoc} */
    public Node createNode(VersioningComponent i_component, Node i_baseNode, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Create node.
        Document doc = XMLUtils.getDocument(i_baseNode);
        // The element is created in the base node's document but is not attached to it; the caller
        // decides where it goes.
        Element node = createComponentElement(doc, i_component, info);
        // Then add attributes.
        copyComponentAttributes(node, i_component, info);
        // Set content value.
        if(i_component.getContentType() == 3)
            appendComponentValue(node, i_component, info);
        // Set contents.
        if(i_component.getContentType() == 2)
            appendComponentContents(node, i_component, info);
        // Register mapping.
        info.getComponentMap().putNode(i_component, node);
        return node;
    }

    /** Creates element node for <code>i_component</code>. */
    private Element createComponentElement(Document doc, VersioningComponent i_component, ProcessInformation info)
    throws VersioningProcessorException
    {
        String ns = i_component.getComponentNamespaceURI();
        String name = i_component.getComponentLocalName();
        String prefix = i_component.getComponentPrefix();
        // Resolve prefix.
        prefix = resolveNamespacePrefix(i_component, ns, prefix, info);
        // Create node.
        String qname = StringUtils.getQName(ns, name, prefix, info.getQNameCache());
        return doc.createElementNS(ns, qname);
    }

    /** Copies attributes of <code>i_component</code>. */
    private void copyComponentAttributes
    (Element i_node, VersioningComponent i_component, ProcessInformation info)
    throws VersioningProcessorException
    {
        AttributeList attrs = i_component.getAttributes();
        int len = attrs.size();
        for(int i = 0; i < len; i++){
            Attribute attr = attrs.get(i);
            // Attributes not marked as specified are never written, so the output holds only the
            // attributes isSpecified accepts.
            if(!attr.isSpecified()) continue;
            // Attribute name and value.
            String attrns = attr.getNamespaceURI();
            String attrname = StringUtils.getQName(
                               attrns, attr.getLocalName(),
                               resolveNamespacePrefix(i_component, attrns, attr.getPrefix(), info),
                               info.getQNameCache());
            // For a QName-valued attribute, the value's namespace is resolved only so that a
            // declaration for it exists or the fatal error is raised. The returned prefix is
            // discarded, and the value text is written unchanged.
            String valuens = ((AttributeInt)attr).getValueNamespaceURI();
            if(valuens != null)
                resolveNamespacePrefix(i_component, valuens, ((AttributeInt)attr).getValuePrefix(), info);
            String value = attr.getValue();
            // A null value leaves the attribute out altogether rather than writing an empty one.
            if(value != null) i_node.setAttributeNS(attrns, attrname, value);
        }
    }

    /**
     * Embeds namespace declarations of <code>i_base</code> to <code>i_node</code>.
     * @param i_node  Element to receive the namespace declarations.
     * @param i_base  Base versioning component.
     * @param info    ProcessInformation.
     * @throws VersioningProcessorException When a fatal error occurs in processing.
     */
    protected void embedNamespaceDeclarations
    (Element i_node, VersioningComponent i_base, ProcessInformation info)
    throws VersioningProcessorException
    {
        NamespaceDeclarationList nsDecls = i_base.getNamespaceDeclarations();
        int len = nsDecls.size();
        for(int i = 0; i < len; i++){
            NamespaceDeclaration nsDecl = nsDecls.get(i);
            String prefix = nsDecl.getPrefix();
            String uri = nsDecl.getNamespaceURI();
            // DOM requires declaration attributes to be in the xmlns namespace, and setAttributeNS
            // rejects an xmlns qualified name under any other namespace URI.
            i_node.setAttributeNS(
                "http://www.w3.org/2000/xmlns/",
                StringUtils.getNamespaceDeclarationQName(prefix),
                uri);
        }
    }

    /** Appends value of component to <code>i_node</code>. */
    private void appendComponentValue
    (Element i_node, VersioningComponent i_component, ProcessInformation info)
    throws VersioningProcessorException
    {
        Document doc = i_node.getOwnerDocument();
        // Resolve prefix.
        String ns = ((VersioningComponentInt)i_component).getComponentValueNamespaceURI();
        // As with attribute values, the value's namespace is resolved only to make sure a
        // declaration exists. The prefix that comes back is not used, and the text below is
        // written as it is.
        if(ns != null){
            String prefix = ((VersioningComponentInt)i_component).getComponentValuePrefix();
            resolveNamespacePrefix(i_component, ns, prefix, info);
        }
        // Create text node.
        String content = i_component.getComponentValue();
        // A null value adds no text node. An empty string still adds an empty text node.
        if(content != null)
            i_node.appendChild(doc.createTextNode(content));
    }

    /** Appends contents of <code>i_node</code>. */
    private void appendComponentContents
    (Element i_node, VersioningComponent i_component, ProcessInformation info)
    throws VersioningProcessorException
    {
        Document doc = i_node.getOwnerDocument();
        DocumentFragment content = i_component.getComponentContents();
        if(content == null) return;
        try{
            // Validate DocumentFragment
            i_component.setComponentContents(content);
            // Append children of DocumentFragment.
            NodeList children = content.getChildNodes();
            // The length is read once, which holds because importNode copies each child and leaves
            // the fragment untouched; appending the fragment's own children directly would move
            // them out and shrink the list while the loop runs.
            for(int i = 0, len = children.getLength(); i < len; i++)
                i_node.appendChild(doc.importNode(children.item(i), true));
        }
        catch(VersioningDataException exc){
            // The error is reported before anything is written. Only an invalid-fragment error
            // still writes the content; any other code leaves the element without children.
            reportError_WRAPPED_ERROR(i_component, exc, info);
            if(exc.getCode() == VersioningDataException.ERROR_INVALID_FRAGMENT){
                // Output the invalid fragment anyway, after the error has been reported.
                NodeList children = content.getChildNodes();
                for(int i = 0, len = children.getLength(); i < len; i++)
                    i_node.appendChild(doc.importNode(children.item(i), true));
            }
        }
    }

    /**
     * Check if <code>i_ns</code> is in-scope namespace, and returns its prefix.<br/>
     * If specified namespace is not in-scope namespace, an error is reported.<br/>
     * If it is, but there is no namespace declaration for it,
     * a namespace declaration is added automatically depending on the configuration of process.
     * @param i_context  Versioning reference document; a resolution context.
     * @param i_ns       Namespace URI.
     * @param i_prefix   Prefix given as resolution hint.
     * @param info       ProcessInformation.
     * @return  Namespace prefix corresponding to <code>i_ns</code>.
     * @throws VersioningProcessorException When a fatal error occurs in processing.
     */
    private String resolveNamespacePrefix
    (VersioningComponent i_context, String i_ns, String i_prefix, ProcessInformation info)
    throws VersioningProcessorException
    {
        // Get prefix for the namespace.
        String prefix = i_prefix;
        // Action is needed only when a namespace is given with no prefix hint. A null namespace or
        // any non-null hint, including the empty prefix, is returned unchanged, and namespaces for
        // which isXmlNsURI holds need no declaration.
        if(i_ns != null && i_prefix == null && !StringUtils.isXmlNsURI(i_ns)){
            // A missing declaration is added only when the option to fix namespace declarations is
            // on; with it off, the fatal error below is always reached.
            if(info.getVersioningOption().isFixNamespaceDeclarationsInSavingReport()){
                prefix = VersioningUtils.createPrefix(i_context, i_ns);
                if(prefix != null){
                    // A null result means the declaration could not be added. The prefix is then
                    // cleared, so the fatal error below is raised instead of using a prefix that
                    // has no declaration.
                    VersioningComponent embeddedURI = VersioningUtils.embedNamespaceDeclaration(i_context, prefix, i_ns);
                    if(embeddedURI != null)
                        reportWarning_WARNING_NAMESPACE_DECLARATION_ADDED(i_context, i_ns, prefix, info);
                    else prefix = null;
                }
            }
            // The fatal error is reported first and the returned exception is then thrown. The
            // handler's fatalError may throw before that, so this method never returns normally
            // without a prefix for a non-null namespace.
            if(prefix == null) throw
                reportFatalError_ERROR_NO_NAMESPACE_DECLARATION(i_context, i_ns, info);
        }
        // This can be null when both the namespace and the hint are null, which gives an
        // unprefixed name.
        return prefix;
    }

    //////////////////////////////////////////////////
    //  Common methods to be implemented in subclasses
    //////////////////////////////////////////////////

    /**
     * Do nothing in the default implementation.<br/>
     * For details, refer to {@link #componentAdded(VersioningComponent, Node, ProcessInformation)}.
     */
    public void nodeAdded(VersioningComponent i_component, Node i_node, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /**
     * Do nothing in the default implementation.<br/>
     * For details, refer to {@link #componentChildrenAdded(VersioningComponent, Node, ProcessInformation)}.
     */
    public void nodeChildrenAdded(VersioningComponent i_component, Node i_node, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /**
     * Do nothing in the default implementation.<br/>
     * For details, refer to {@link #reportCreated(Report, Document, ProcessInformation)}.
     */
    public void documentCreated(Report i_report, Document i_doc, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /**
     * Do nothing in the default implementation.<br/>
     * For details, refer to {@link #allReportsCreated(ProcessInformation)}.
     */
    public void allDocumentsCreated(ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // Do nothing.
    }

    /**
     * Validates specified versioning DOM component against XBRL Versioning Schema
     * in the default implementation, if schema validation is enabled.<br/>
     * Uses {@link SchemaValidator}.
     * This method reports errors with ERROR_NO_REQUIRED_ATTRIBUTE and
     * with ERROR_INVALID_ELEMENT_CONTENT.
     * No warnings are reported in this method.
     */
    public void validateComponent(VersioningComponent component, Node node, ProcessInformation info)
    throws VersioningProcessorException, IOException, SAXException
    {
        // With schema validation off, no required-attribute or content check runs.
        if(!info.getVersioningOption().isSchemaValidation()) return;
        InnerInformation iInfo = info.getInnerInformation();
        SchemaValidator sv = iInfo.getSchemaValidator();
        // Check if required attributes exist.
        for(QName attrName: sv.getRequiredAttributes(component, iInfo.isLoading()))
            reportError_ERROR_NO_REQUIRED_ATTRIBUTE(component, attrName, info);
        // Check children.
        try{
            SchemaValidator.ValidationResult result = new SchemaValidator.ValidationResult();
            // Collected errors are reported only when validateChildren returns false, and each one
            // is reported on its own.
            if(!sv.validateChildren(component, result)){
                for(SchemaValidatorException exc: result.getErrors())
                    reportError_ERROR_INVALID_ELEMENT_CONTENT(component, exc, info);
            }
        }
        catch(SchemaCorpusRuntimeException exc){
            reportError_ERROR_INVALID_ELEMENT_CONTENT(component, exc, info);
        }
        catch(SchemaValidatorException exc){
            reportError_ERROR_INVALID_ELEMENT_CONTENT(component, exc, info);
        }
    }

    /** Checks whether all links in specified list share the same link type and the same role. */
    protected boolean containsSingleLinkType(LinkModelList linkSet){
        // An empty list returns true. linkRole stays null and linkType stays -1 until the first
        // link is seen.
        String linkRole = null;
        short linkType = -1;
        for(int i = 0, len = linkSet.size(); i < len; i++){
            LinkModel lm = linkSet.get(i);
            short type = lm.getLink().getLinkType();
            // A null role is passed through getNonNull before comparison, so it does not reset
            // linkRole to unset.
            String role = StringUtils.getNonNull(lm.getLinkInformation().getOwnerXLinkDecl().getRole());
            // Remember the first link's type and role, then compare the rest against them.
            if(linkType == -1) linkType = type;
            else {
                // Both the type and the role must match the first link's values. For example, two
                // links of the same type with roles A and B return false.
                if(type != linkType) return false;
            }
            if(linkRole == null) linkRole = role;
            else {
                if(!StringUtils.equals(role, linkRole)) return false;
            }
        }
        return true;
    }

    //////////////////////////////////////////////////
    //  For common reporting methods.
    //////////////////////////////////////////////////

    /**
     * Reports info message.
     * @param exception
     *            VersioningProcessorException for this message.
     * @param info
     *            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportMessage(VersioningProcessorException exception, ProcessInformation info)
    throws VersioningProcessorException
    {
        ((VersioningErrorHandler)info.getErrorHandler()).message(exception);
    }

    /**
     * Reports warning.
     * @param exception
     *            VersioningProcessorException for this warning.
     * @param info
     *            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportWarning(VersioningProcessorException exception, ProcessInformation info)
    throws VersioningProcessorException
    {
        ((VersioningErrorHandler)info.getErrorHandler()).warning(exception);
    }

    /**
     * Reports error.
     * @param exception
     *            VersioningProcessorException for this error.
     * @param info
     *            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError(VersioningProcessorException exception, ProcessInformation info)
    throws VersioningProcessorException
    {
        ((VersioningErrorHandler)info.getErrorHandler()).error(exception);
    }

    /**
     * Reports fatal error.
     * @param exception
     *            VersioningProcessorException for this fatal error.
     * @param info
     *            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportFatalError(VersioningProcessorException exception, ProcessInformation info)
    throws VersioningProcessorException
    {
        ((VersioningErrorHandler)info.getErrorHandler()).fatalError(exception);
    }

    //////////////////////////////////////////////////
    //  For common error reporting methods.
    //////////////////////////////////////////////////

    /**
     * Reports error wrapping a VersioningDataException.
     * @param i_context       Context of processing.
     * @param i_exc           Wrapped exception.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_WRAPPED_ERROR(
        VersioningComponent i_context, VersioningDataException i_exc, ProcessInformation info)
    throws VersioningProcessorException
    {
        // Invalid-child and invalid-fragment data errors are reported as
        // ERROR_INVALID_ELEMENT_CONTENT, the same code validateComponent uses for schema content
        // errors. All other codes are wrapped with their own description.
        if(i_exc.getCode() == VersioningDataException.ERROR_INVALID_CHILD || i_exc.getCode() == VersioningDataException.ERROR_INVALID_FRAGMENT){
            reportError_ERROR_INVALID_ELEMENT_CONTENT(i_context, i_exc, info);
            return;
        }
        // The wrapped exception becomes the cause. Its description is used as the message in place
        // of a message code.
        VersioningProcessorException exc = new VersioningProcessorException(
            i_exc.getDescription(),
            i_exc,
            new Object[]{i_context},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        // This goes to the error handler like any other error, so the handler can still end
        // processing by throwing.
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_CU_INVALID_CONCEPT_REFERENCE.
     * @param i_context       Context of processing.
     * @param i_conceptName   Resolved concept name.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_CU_INVALID_CONCEPT_REFERENCE(
        VersioningComponent i_context, String i_conceptName, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_CU_INVALID_CONCEPT_REFERENCE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_conceptName},
            new Object[]{i_context, i_conceptName},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_RELS_INVALID_CONCEPT_REFERENCE.
     * @param i_context       Context of processing.
     * @param i_conceptName   Resolved concept name.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_RELS_INVALID_CONCEPT_REFERENCE(
        VersioningComponent i_context, String i_conceptName, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_RELS_INVALID_CONCEPT_REFERENCE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_conceptName},
            new Object[]{i_context, i_conceptName},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE.
     * @param i_context       Context of processing.
     * @param i_linkNamespace Namespace URI of link-element name-specification.
     * @param i_linkLocalname Local name of link-element name-specification.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE(
        VersioningComponent i_context, String i_linkNamespace, String i_linkLocalname, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), VersioningUtils.getQName(i_context, i_linkNamespace, i_linkLocalname)},
            new Object[]{i_context, i_linkNamespace, i_linkLocalname},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE.
     * @param i_context       Context of processing.
     * @param i_arcNamespace  Namespace URI of arc-element name-specification.
     * @param i_arcLocalname  Local name of arc-element name-specification.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE(
        VersioningComponent i_context, String i_arcNamespace, String i_arcLocalname, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), VersioningUtils.getQName(i_context, i_arcNamespace, i_arcLocalname)},
            new Object[]{i_context, i_arcNamespace, i_arcLocalname},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_RELS_INVALID_LINKROLE.
     * @param i_context       Context of processing.
     * @param i_linkrole      Invalid linkrole.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_RELS_INVALID_LINKROLE(
        VersioningComponent i_context, String i_linkrole, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_RELS_INVALID_LINKROLE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_linkrole},
            new Object[]{i_context, i_linkrole},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_RELS_INVALID_ARCROLE.
     * @param i_context       Context of processing.
     * @param i_arcrole       Invalid arcrole.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_RELS_INVALID_ARCROLE(
        VersioningComponent i_context, String i_arcrole, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_RELS_INVALID_ARCROLE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_arcrole},
            new Object[]{i_context, i_arcrole},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE.
     * @param i_context       Context of processing.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE
    (VersioningComponent i_context, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context)},
            new Object[]{i_context},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports warning with WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED.
     * @param i_context       Context of processing.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportWarning_WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED
    (VersioningComponent i_context, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context)},
            new Object[]{i_context},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportWarning(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER.
     * @param i_context       Context of processing.
     * @param i_domain        Domain QName.
     * @param i_member        Member QName.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER
    (VersioningComponent i_context,
        QName i_domain, QName i_member, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER;
        // Both QNames appear in the text as prefixed names and are also kept as objects.
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_domain.getQName(), i_member.getQName()},
            new Object[]{i_context, i_domain, i_member},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION.
     * @param i_context       Context of processing.
     * @param i_expression    Invalid XPath expression.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION
    (VersioningComponent i_context, String i_expression, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_expression},
            new Object[]{i_context, i_expression},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_INVALID_LINK_ELEMENT.
     * @param i_context       Context of processing.
     * @param i_linkNamespace Namespace URI of link-element name-specification.
     * @param i_linkLocalname Local name of link-element name-specification.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_INVALID_LINK_ELEMENT(
        VersioningComponent i_context,
        String i_linkNamespace, String i_linkLocalname,
        ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_INVALID_LINK_ELEMENT;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_context),
                VersioningUtils.getQName(i_context, i_linkNamespace, i_linkLocalname)},
            new Object[]{i_context, i_linkNamespace, i_linkLocalname},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_INVALID_ARC_ELEMENT.
     * @param i_context       Context of processing.
     * @param i_arcNamespace  Namespace URI of arc-element name-specification.
     * @param i_arcLocalname  Local name of arc-element name-specification.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_INVALID_ARC_ELEMENT(
        VersioningComponent i_context,
        String i_arcNamespace, String i_arcLocalname, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_INVALID_ARC_ELEMENT;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_context),
                VersioningUtils.getQName(i_context, i_arcNamespace, i_arcLocalname)},
            new Object[]{i_context, i_arcNamespace, i_arcLocalname},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_INVALID_URI.
     * @param i_context       Context of processing.
     * @param i_uri           Invalid URI.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_INVALID_URI
    (VersioningComponent i_context, String i_uri, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_INVALID_URI;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), i_uri},
            new Object[]{i_context, i_uri},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT.
     * @param i_context       Context of processing.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT
    (ExplicitDimension i_context, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT;
        // The dimension name is read as the raw string of the unprefixed "name" attribute and is
        // not resolved to a QName.
        String dimensionQNameString = i_context.getAttributeValue(null, "name");
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), dimensionQNameString},
            new Object[]{i_context},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT.
     * @param i_context       Context of processing.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT
    (TypedDimension i_context, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT;
        // As for explicit dimensions, the name is read as the raw "name" attribute string, and
        // only the component is kept as an object.
        String dimensionQNameString = i_context.getAttributeValue(null, "name");
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context), dimensionQNameString},
            new Object[]{i_context},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER.
     * @param i_context       Context of processing.
     * @param i_idNamespace   Namespace URI of dimension identifier.
     * @param i_idLocalname   Local name of dimension identifier.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER(
        VersioningComponent i_context,
        String i_idNamespace, String i_idLocalname,
        ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_context),
                VersioningUtils.getQName(i_context, i_idNamespace, i_idLocalname)},
            new Object[]{i_context, i_idNamespace, i_idLocalname},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER.
     * @param i_context       Context of processing.
     * @param i_idNamespace   Namespace URI of dimension identifier.
     * @param i_idLocalname   Local name of dimension identifier.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER(
        VersioningComponent i_context,
        String i_idNamespace, String i_idLocalname,
        ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_context),
                VersioningUtils.getQName(i_context, i_idNamespace, i_idLocalname)},
            new Object[]{i_context, i_idNamespace, i_idLocalname},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports warning with WARNING_NAMESPACE_DECLARATION_ADDED.
     * @param i_component     Versioning DOM component.
     * @param i_ns            Namespace URI.
     * @param i_prefix        Prefix corresponding to namespace URI.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportWarning_WARNING_NAMESPACE_DECLARATION_ADDED(
        VersioningComponent i_component,
        String i_ns, String i_prefix,
        ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.WARNING_NAMESPACE_DECLARATION_ADDED;
        // The declaration is shown as it would be written: the qualified name from
        // getNamespaceDeclarationQName followed by ="uri".
        String nsDeclaration =
            StringUtils.getNamespaceDeclarationQName(i_prefix) + "=\"" + i_ns + "\"";
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_component), i_ns, nsDeclaration},
            new Object[]{i_component, i_ns, i_prefix},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportWarning(exc, info);
    }

    /**
     * Reports error with ERROR_IO_ERROR.
     * @param i_component   Versioning component.
     * @param i_exc         Exception for the error.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_IO_ERROR(
        VersioningComponent i_component, IOException i_exc, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_IO_ERROR;
        // The IO exception's message is copied into the text, and the exception itself is kept in
        // the object array.
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_exc.getMessage()},
            new Object[]{i_component, i_exc},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_XML_ERROR.
     * @param i_component   Versioning component.
     * @param i_exc         Exception for the error.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_XML_ERROR(
        VersioningComponent i_component, SAXException i_exc, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_XML_ERROR;
        // The SAX exception's message is copied into the text, and the exception itself is kept in
        // the object array.
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_exc.getMessage()},
            new Object[]{i_component, i_exc},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_NO_SCHEMA.
     * @param i_component   Versioning component.
     * @param i_nsURI       Namespace URI.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_NO_SCHEMA(
        VersioningComponent i_component, String i_nsURI, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_NO_SCHEMA;
        // Only the message text uses getSafeFilePath; the object array keeps the namespace URI
        // unchanged.
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                StringUtils.getSafeFilePath(i_nsURI)},
            new Object[]{i_component, i_nsURI},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_NO_DTS.
     * @param i_context       Context of processing.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_NO_DTS(
        VersioningComponent i_context, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_NO_DTS;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{VersioningUtils.getQName(i_context)},
            new Object[]{i_context},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_NO_LINKBASE.
     * @param i_component   Versioning component.
     * @param i_linkbase    Linkbase specification.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_NO_LINKBASE(
        VersioningComponent i_component, String i_linkbase, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_NO_LINKBASE;
        // The linkbase path is shown through getSafeFilePath, while the raw value is kept in the
        // object array.
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                StringUtils.getSafeFilePath(i_linkbase)},
            new Object[]{i_component, i_linkbase},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_INVALID_ELEMENT_CONTENT.
     * @param i_component   Versioning component.
     * @param i_exc         Exception for the error.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_INVALID_ELEMENT_CONTENT(
        VersioningComponent i_component, Exception i_exc, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT;
        // Any exception type is accepted; only its message reaches the text, and the object array
        // holds just the component.
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_exc.getMessage()
            },
            new Object[]{
                i_component
            },
            null,
            info.getReportSystemId(i_component),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_NO_REQUIRED_ATTRIBUTE.
     * @param i_component   Versioning component.
     * @param i_attribute   Required attribute.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_NO_REQUIRED_ATTRIBUTE(
        VersioningComponent i_component, QName i_attribute, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_NO_REQUIRED_ATTRIBUTE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_attribute.getQName()
            },
            new Object[]{
                i_component,
                i_attribute
            },
            null,
            info.getReportSystemId(i_component),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_INVALID_XLINK_TYPE.
     * @param i_component   Versioning component.
     * @param i_xlinkType   Invalid xlink:type value.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_INVALID_XLINK_TYPE(
        VersioningComponent i_component, String i_xlinkType, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_INVALID_XLINK_TYPE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_xlinkType},
            new Object[]{i_component},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_MISSING_XLINK_ARCROLE.
     * @param i_component   Versioning component.
     * @param info          Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_MISSING_XLINK_ARCROLE(
        VersioningComponent i_component, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_MISSING_XLINK_ARCROLE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component)},
            new Object[]{i_component},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_INVALID_XLINK_ARCROLE.
     * @param i_component     Versioning component.
     * @param i_arcrole       arcrole URI value.
     * @param i_arcrole_error error detail.
     * @param info            Information of processing.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected void reportError_ERROR_INVALID_XLINK_ARCROLE(
        VersioningComponent i_component, String i_arcrole, String i_arcrole_error, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_INVALID_XLINK_ARCROLE;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_arcrole,
                i_arcrole_error},
            new Object[]{i_component, i_arcrole_error},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        reportError(exc, info);
    }

    /**
     * Reports error with ERROR_NO_NAMESPACE_DECLARATION.
     * @param i_component     Versioning component.
     * @param i_ns            Namespace URI.
     * @param info            Information of processing.
     * @return  VersioningProcessorException reported, to throw it.
     * @throws VersioningProcessorException
     *             When a fatal error occurs in the processing.
     */
    protected VersioningProcessorException reportFatalError_ERROR_NO_NAMESPACE_DECLARATION(
        VersioningComponent i_component, String i_ns, ProcessInformation info)
    throws VersioningProcessorException
    {
        VersioningProcessorException.VersioningProcessorExceptionCode code =
            VersioningProcessorException.ERROR_NO_NAMESPACE_DECLARATION;
        VersioningProcessorException exc = new VersioningProcessorException(
            code,
            new String[]{
                VersioningUtils.getQName(i_component),
                i_ns},
            new Object[]{i_component, i_ns},
            null,
            info.getReportSystemId(),
            -1, -1
        );
        // The handler's fatalError may throw first; otherwise the exception is returned so the
        // caller can throw it, as resolveNamespacePrefix does.
        reportFatalError(exc, info);
        return exc;
    }

}
