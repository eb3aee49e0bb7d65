/*
 * Checks a DOM element subtree against compiled XML schemas by replaying it into a SchemaVM as
 * start, attribute, character and end events, and wraps each reported schema error as an
 * XSCValidationException in a result list. Before validating, it loads the XBRL linkbase schema
 * and the xsi:schemaLocation hints of the subtree into the schema corpus. Whenever an update
 * yields a new corpus, the corpus is replaced and its VM cache rebuilt. Schema loading needs the
 * compiler, pool and corpus all set, and validation returns an empty list while no corpus is set.
 * One error handler is shared by the whole recursion and is drained after every VM event.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*--- CLASS DECLARATION --------------------------------------------------*/

final class XSCValidator implements Serializable {

    /*--- STATIC CLASS VARIABLES -----------------------------------------*/

    private static final long serialVersionUID = 3949757904025986266L;

    /*--- INSTANCE VARIABLES ---------------------------------------------*/

    private SchemaCorpus m_corpus;
    /**
     * Kept in step with m_corpus by setSchemaCorpus and readObject; null means validation has
     * nothing to look elements up in.
     */
    private transient SchemaVMCache m_schemaVMCache;
    /**
     * Transient, so after deserialization this is null and every schema-loading method becomes a
     * no-op until it is set again.
     */
    private transient SchemaCompiler m_compiler;
    private transient XMLSchemaPool m_schemaPool;
    /**
     * Passed to every corpus update, so schemas are compiled against this version.
     */
    private final String m_specVersion;

    /*--- CONSTRUCTOR ----------------------------------------------------*/

    public XSCValidator(String specVersion) {
        // A null version falls back to a fixed default string.
        if (specVersion == null) {
            specVersion = "2006-12-18";
        }

        this.m_specVersion = specVersion;
    }

    public synchronized SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    public synchronized void setSchemaCorpus(SchemaCorpus corpus) {
        // Returning on the same instance keeps the existing VM cache instead of rebuilding it.
        if (corpus == m_corpus) {
            return;
        }

        m_corpus = corpus;

        if (corpus != null) {
            // A fresh cache per corpus, so VMs built from an older corpus are never used with the
            // new one.
            m_schemaVMCache = new SchemaVMCache(corpus);
        } else {
            m_schemaVMCache = null;
        }
    }

    public synchronized SchemaCompiler getSchemaCompiler() {
        return m_compiler;
    }

    public synchronized void setSchemaCompiler(SchemaCompiler compiler) {
        m_compiler = compiler;
    }

    public synchronized XMLSchemaPool getSchemaPool() {
        return m_schemaPool;
    }

    public synchronized void setSchemaPool(XMLSchemaPool pool) {
        m_schemaPool = pool;
    }

    public String getSpecVersion() {
        return m_specVersion;
    }

    /**
     * Validates from the root with docScope true, the only path that lets schema default values be
     * written into the DOM.
     */
    public List validate(Document doc, String docURI) {
        return validate(null, doc.getDocumentElement(), docURI, null,
                        true);
    }

    /**
     * docScope is false here, so the given tree is validated without being modified.
     */
    public List validate(Element element, String docURI,
                         Map inheritedNamespaces) {
        return validate(null, element, docURI,
                        inheritedNamespaces, false);
    }

    /**
     * targetNamespaceElem, if given, must be a childless element and node a document fragment; the
     * element's name and attributes pick the schema declaration, while the fragment's children
     * supply the content.
     */
    public List validate(Element targetNamespaceElem, Node node, String docURI,
                         Map inheritedNamespaces) {
        return validate(targetNamespaceElem, node,
                        docURI, inheritedNamespaces, false);
    }

    private synchronized List validate(Element targetNamespaceElem,
                                       Node node, String docURI,
                                       Map inheritedNamespaces,
                                       boolean docScope) {
        // Enforces the precondition above: either no target element, or a childless one paired
        // with a document fragment.
        if (!((targetNamespaceElem == null) ||
                ((targetNamespaceElem.getChildNodes().getLength() <= 0) &&
        	     (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)))) {
            throw new IllegalArgumentException("Internal Error: 1");
        }

        // Without a target element, node is cast to Element below, so it must be one.
        if ((targetNamespaceElem == null) &&
                (node.getNodeType() != Node.ELEMENT_NODE)) {
            throw new IllegalArgumentException("Internal Error: 2");
        }

        List errorList = new ArrayList();
        Element elem =
                ((targetNamespaceElem != null) ? targetNamespaceElem :
                                                 (Element) node);
        String nsURI = elem.getNamespaceURI();
        String localName = elem.getLocalName();

        // An unqualified top element or a missing corpus yields an empty list, and no schemas are
        // loaded.
        if ((nsURI == null) || (localName == null) ||
                (m_schemaVMCache == null)) {
            return errorList;
        }

        XSCValidatorErrorHandler errorHandler =
                new XSCValidatorErrorHandler();

        try {
            // Ensures the linkbase schema is in the corpus before any element is looked up.
            updateSchemaCorpus(new String[] { "http://www.xbrl.org/2003/linkbase" },
                               new String[] {
                                       "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd"
                               }, docURI);
            // Errors accumulate in errorList. A SchemaValidatorException ends the run; the errors
            // still held by the handler and the aborting error itself are added then.
            validate(targetNamespaceElem, node, docURI,
                     inheritedNamespaces, (SchemaVM) null, true, docScope,
                     errorList, errorHandler);
        } catch (SchemaValidatorException e) {
            // A fatal error is reported to the handler before it is thrown, so it is added once.
            boolean held = errorHandler.getErrors().contains(e);
            // No node is known for the aborting error, so pending errors are tied to the top
            // element.
            checkErrors(errorList, errorHandler, null, null, -1, -1, elem);
            if (!held) {
                errorList.add(new XSCValidationException(e, null, null, -1, -1, elem));
            }
        }

        return errorList;
    }

    /**
     * Loads the linkbase schema, then the schemaLocation hints of the root element only, or of
     * every descendant as well when considerImports is true.
     */
    public synchronized void updateSchemaCorpus(Document document,
                                                String documentURI,
                                                boolean considerImports) {
        Element docElement = document.getDocumentElement();

        if (docElement == null) {
            return;
        }

        String nsURI = docElement.getNamespaceURI();
        String localName = docElement.getLocalName();

        if ((nsURI == null) || (localName == null) ||
                (m_schemaVMCache == null)) {
            return;
        }

        updateSchemaCorpus(new String[] { "http://www.xbrl.org/2003/linkbase" },
                           new String[] {
                                   "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd"
                           }, documentURI);
        updateSchemaCorpus(docElement, documentURI, considerImports);
    }

    /**
     * Recursive worker: a null sourceVM means this element gets a fresh VM looked up by its name,
     * otherwise it continues inside its parent's VM; errors are appended to errorList and
     * SchemaValidatorException aborts the whole walk.
     */
    private void validate(Element targetNamespaceElem, Node node,
                          String docURI, Map inheritedNamespaces,
                          SchemaVM sourceVM, boolean docValidation,
                          boolean docScope, List errorList,
                          XSCValidatorErrorHandler errorHandler)
            throws SchemaValidatorException {
        Element elem =
                ((targetNamespaceElem != null) ? targetNamespaceElem :
                                                 (Element) node);
        String nsURI = Utils.nullify(elem.getNamespaceURI());
        String localName = Utils.nullify(elem.getLocalName());

        // Elements lacking a namespace or local name are skipped together with their whole
        // subtree.
        if ((nsURI == null) || (localName == null)) {
            return;
        }

        // load the schemas referenced in the whole subtree once, at the top element
        if (docValidation) {
            // With considerImports true, this loads schemaLocation hints from every element of the
            // subtree in one pass.
            updateSchemaCorpus(elem, docURI, true);
            // Cleared so the recursive calls below do not load schemas again.
            docValidation = false;
        }

        SchemaVM vm = sourceVM;
        boolean newVM = false;

        if (vm == null) {
            vm = getSchemaVM(nsURI, localName);
            newVM = true;
        }

        if (vm != null) {
            // Each element starts with an empty handler, so errors are attributed only to nodes
            // from here on.
            errorHandler.reset();
            vm.setValidatingSubtree(true);
            vm.setErrorHandler(errorHandler);

            String xsi_type =
                    elem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                                        "type");

            // DOM returns an empty string for a missing attribute, so empty is treated as no
            // xsi:type.
            if ((xsi_type != null) && (xsi_type.length() == 0)) {
                xsi_type = null;
            }

            Map namespaces =
                    XMLUtils.getNamespaceBindMap(elem, newVM, true);

            // Inherited bindings are merged under this element's own, which win on a duplicate
            // key; the merged map is used only at this first VM-backed element, and nulling the
            // local variable keeps children from receiving it again.
            if (inheritedNamespaces != null) {
                Map namespaces2;

                if (namespaces.size() > 0) {
                    namespaces2 = new HashMap(inheritedNamespaces);
                    namespaces2.putAll(namespaces);
                    namespaces = namespaces2;
                } else {
                    namespaces = inheritedNamespaces;
                }

                inheritedNamespaces = null;
            }

            // A flat array of key and value pairs; for two bindings its length is 4, filled as
            // key0, value0, key1, value1.
            String[] nsArray = new String[namespaces.size() * 2];

            if (nsArray.length > 0) {
                toArray(namespaces, nsArray);
            }

            // A result of -1 is treated below as no matching schema node: no defaults are embedded
            // and element children get VMs of their own.
            int schemaNodeId =
                    vm.startElement(nsURI, localName, xsi_type, nsArray);

            // Errors are drained after every VM event so each one is tied to the node that
            // produced it.
            checkErrors(errorList, errorHandler, null, null, -1, -1, elem);

            // Defaults are embedded only in document scope, only for elements outside the XML
            // Schema, ignorable XBRL and XHTML namespaces, and only when the schema node type code
            // is 513.
            if (docScope &&
                    (schemaNodeId != -1 &&
                    (!XBRLStringManager.isXmlSchemaNsURI(nsURI) &&
                    !XBRLStringManager.isXbrlIgnorableNsURI(nsURI) && !XBRLStringManager.isXhtmlNsURI(nsURI)) &&
                    (m_corpus != null)) &&
                    (m_corpus.getNodeType(schemaNodeId) == 513)) {
                // This runs before attributes and children are read, so added default attributes
                // go to the VM and added default text is validated as content.
                embedDefaultValue(elem, schemaNodeId);
            }

            NamedNodeMap attributes = elem.getAttributes();

            vm.startAttributes();
            checkErrors(errorList, errorHandler, null, null, -1, -1, elem);

            int attributesLength = attributes.getLength();

            for (int i = 0; i < attributesLength; i++) {
                
                Node attr = attributes.item(i);
                String namespaceURI = Utils.nullify(attr.getNamespaceURI());
                String localName_2 = Utils.nullify(attr.getLocalName());

                // Attributes created without namespace awareness have no local name, so the node
                // name is used instead.
                if ((namespaceURI == null) && (localName_2 == null)) {
                    localName_2 = Utils.nullify(attr.getNodeName());
                }

                String value = attr.getNodeValue();

                // Namespace declarations already went to the VM through nsArray, so they are not
                // sent as attributes.
                if (!XBRLStringManager.isXmlnsNsURI(namespaceURI)) {
                    vm.attribute(namespaceURI, localName_2, value);
                    checkErrors(errorList, errorHandler, null, null, -1, -1,
                                attr);
                }
            }

            vm.endAttributes();
            checkErrors(errorList, errorHandler, null, null, -1, -1, elem);

            NodeList childNodes = node.getChildNodes();
            int childNodesLength = childNodes.getLength();

            for (int i = 0; i < childNodesLength; i++) {
                Node child = childNodes.item(i);

                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // Children get their own VM when this element matched no schema node or its
                    // node type code is 5; otherwise they share this VM and are validated in the
                    // parent's content model.
                    if ((schemaNodeId == -1) || ((m_corpus != null) &&
                            (m_corpus.getNodeType(schemaNodeId) == 5))) {
                        // the child is validated by a VM of its own
                        validate(null, child, docURI, inheritedNamespaces, null,
                                 docValidation, docScope, errorList,
                                 errorHandler);
                    } else {
                        validate(null, child, docURI, inheritedNamespaces, vm,
                                 docValidation, docScope, errorList,
                                 errorHandler);
                    }
                } else if (XMLUtils.isTextNode(child)) {
                    // Only nodes XMLUtils counts as text reach the VM; other non-element children
                    // are passed over.
                    vm.characters(child.getNodeValue());
                    checkErrors(errorList, errorHandler, null, null, -1, -1,
                                elem);
                }
            }

            vm.endElement(nsURI, localName);
            checkErrors(errorList, errorHandler, null, null, -1, -1, elem);
        } else {
            // Without a VM this element is not checked, but each element child is still tried with
            // a VM of its own, so known elements nested in unknown ones are validated.
            NodeList childNodes = node.getChildNodes();
            int childNodesLength = childNodes.getLength();

            for (int i = 0; i < childNodesLength; i++) {
                Node child = childNodes.item(i);

                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    validate(null, child, docURI, inheritedNamespaces, null,
                             docValidation, docScope, errorList, errorHandler);
                }
            }
        }
    }

    /**
     * Returns null for an empty namespace, an unknown name or a missing corpus or cache.
     */
    private SchemaVM getSchemaVM(String nsURI, String localName) {
        SchemaVM vm = null;

        if ((nsURI == null) || (nsURI.length() == 0) || (localName == null) ||
                (m_corpus == null) || (m_schemaVMCache == null)) {
            return null;
        }

        vm = m_schemaVMCache.getSchemaVM(nsURI, localName);

        if (vm != null) {
            // The cache may hand out an instance that was used before, so it is reset to start
            // clean.
            vm.reset();
        }

        return vm;
    }

    /**
     * Wraps each pending handler error with the given location and cause, then clears the handler
     * so the next check does not add it twice.
     */
    private void checkErrors(List errorList,
                             XSCValidatorErrorHandler errorHandler,
                             String systemId, String publicId, int line,
                             int column, Object cause) {
        if (errorHandler.containsErrors()) {
            List errors = errorHandler.getErrors();
            int errorsSize = errors.size();
            SchemaValidatorException xscException;

            for (int i = 0; i < errorsSize; i++) {
                xscException = (SchemaValidatorException) errors.get(i);
                errorList.add(new XSCValidationException(xscException,
                                                         systemId, publicId,
                                                         line, column,
                                                         cause));
            }

            errorHandler.reset();
        }
    }

    private void updateSchemaCorpus(Element element, String documentURI,
                                    boolean considerImports) {
        if ((m_compiler == null) || (m_schemaPool == null) ||
                (m_corpus == null)) {
            return;
        }

        // A null URI falls back to the working directory, which is then used as the document URI
        // for the update.
        if (documentURI == null) {
            documentURI = System.getProperty("user.dir");
        }

        updateSchemaCorpus_sub(element, documentURI);

        // Recursing into every element child collects schemaLocation hints from the whole subtree,
        // not just this element.
        if (considerImports) {
            NodeList children = element.getChildNodes();
            int c = children.getLength();

            for (int i = 0; i < c; i++) {
                Node child = children.item(i);

                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    updateSchemaCorpus((Element) child, documentURI,
                                       considerImports);
                }
            }
        }
    }

    /**
     * Reads the xsi:schemaLocation attribute of this element only.
     */
    private void updateSchemaCorpus_sub(Element element, String documentURI) {
        SchemaCorpus newCorpus =
                XMLSchemaUtils.updateSchemaCorpus(XMLUtils.getAttributeNS(element,
                                                                          "http://www.w3.org/2001/XMLSchema-instance",
                                                                          "schemaLocation"),
                                                  documentURI, m_compiler,
                                                  m_schemaPool, m_corpus, m_specVersion);

        // A null result means the corpus did not change; otherwise the corpus is swapped and its
        // VM cache rebuilt.
        if (newCorpus != null) {
            setSchemaCorpus(newCorpus);
        }
    }

    /**
     * namespaces and locations are parallel arrays, paired by index.
     */
    private void updateSchemaCorpus(String[] namespaces, String[] locations,
                                    String documentURI) {
        if ((m_compiler == null) || (m_schemaPool == null) ||
                (m_corpus == null)) {
            return;
        }

        if (documentURI == null) {
            documentURI = System.getProperty("user.dir");
        }

        SchemaCorpus newCorpus =
                XMLSchemaUtils.updateSchemaCorpus(namespaces, locations,
                                                  documentURI, m_compiler,
                                                  m_schemaPool, m_corpus, m_specVersion);

        if (newCorpus != null) {
            setSchemaCorpus(newCorpus);
        }
    }

    /**
     * Appends the schema's default text to the element, if there is any, and then sets each
     * default attribute on it.
     */
    private void embedDefaultValue(Element elem, int schemaNodeId) {
        final Document doc = elem.getOwnerDocument();

        String value =
                ValidationUtils.getDefaultElemValue(m_corpus, elem,
                                                    schemaNodeId);

        if (value != null) {
            elem.appendChild(doc.createTextNode(value));
        }

        Attr[] attrs =
                ValidationUtils.getDefaultAttrValues(m_corpus, elem,
                                                     schemaNodeId);

        for (Attr attr : attrs) {
            elem.setAttributeNodeNS(attr);
        }
    }

    /**
     * array must hold at least twice the map's size; pairs are written in the map's iteration
     * order.
     */
    private Object[] toArray(Map map, Object[] array) {
        int i = 0;

        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            array[i++] = key;
            array[i++] = value;
        }

        return array;
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // The corpus is serialized but its cache is not, so the cache is rebuilt here, while the
        // compiler and pool stay null until set again.
        if (m_corpus != null) {
            m_schemaVMCache = new SchemaVMCache(m_corpus);
        } else {
            m_schemaVMCache = null;
        }
    }
}
