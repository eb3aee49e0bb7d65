package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.ExiElement;
import com.belnonex.xml.xsc.ExiElementFactory;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A helper class for XML Schema validations, element and attribute handling, etc.
 */
final class Validator implements Serializable {
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID =  -4063810506596793382L;


    //////////////////////////////////////////////////
    // Type names
    //////////////////////////////////////////////////

    /**
     * The value for the <code>NCName</code> type.
     */
    public static final String TYPE_NCNAME = "NCName";

    /**
     * The value for the <code>ID</code> type.
     */
    public static final String TYPE_ID = "ID";

    /**
     * The value for the <code>decimal</code> type.
     */
    public static final String TYPE_DECIMAL = "decimal";

    /**
     * The value for the <code>float</code> type.
     */
    public static final String TYPE_FLOAT = "float";

    /**
     * The value for the <code>double</code> type.
     */
    public static final String TYPE_DOUBLE = "double";

    /**
     * The value for the <code>boolean</code> type.
     */
    public static final String TYPE_BOOLEAN = "boolean";

    /**
     * The value for the <code>QName</code> type.
     */
    public static final String TYPE_QNAME = "QName";

    //////////////////////////////////////////////////
    // Primitive type ID
    //////////////////////////////////////////////////

    /**
     * Value for unknown type.
     */
    public static final short PRIMITIVE_TYPE_UNKNOWN = -1;

    /**
     * Value for other type.
     */
    public static final short PRIMITIVE_TYPE_OTHER = 0;

    /**
     * Value for the <code>decimal</code> type.
     */
    public static final short PRIMITIVE_TYPE_DECIMAL = 1;

    /**
     * Value for the <code>double</code> type.
     */
    public static final short PRIMITIVE_TYPE_DOUBLE = 2;

    /**
     * Value for the <code>float</code> type.
     */
    public static final short PRIMITIVE_TYPE_FLOAT = 3;

    /**
     * Value for the <code>boolean</code> type.
     */
    public static final short PRIMITIVE_TYPE_BOOLEAN = 4;

    /**
     * Value for the <code>QName</code> type.
     */
    public static final short PRIMITIVE_TYPE_QNAME = 5;

    /**
     * Value for the <code>ID</code> type.
     */
    public static final short PRIMITIVE_TYPE_ID = 6;

    //////////////////////////////////////////////////
    // Type name sets
    //////////////////////////////////////////////////

    /**
     * Set of XBRL item names.
     */
    private static final Set xbrlItemNames = new HashSet();
    static {
        // Consulted only for local names already known to be in the xbrli namespace.
        xbrlItemNames.add("item");
    }

    /**
     * Set of XBRL tuple names.
     */
    private static final Set tupleNames = new HashSet();
    static {
        tupleNames.add("tuple");
    }

    /**
     * Set of XBRL part names.
     */
    private static final Set partNames = new HashSet();
    static {
        partNames.add("part");
    }

    /**
     * Set of XBRL monetary item type names.
     */
    private static final Set monetaryItemTypeNames = new HashSet();
    static {
        monetaryItemTypeNames.add("monetaryItemType");
    }

    /**
     * Set of XBRL shares item type names.
     */
    private static final Set sharesItemTypeNames = new HashSet();
    static {
        sharesItemTypeNames.add("sharesItemType");
    }

    /**
     * Set of XBRL pure item type names.
     */
    private static final Set pureItemTypeNames = new HashSet();
    static {
        pureItemTypeNames.add("pureItemType");
    }

    /**
     * Set of XBRL fraction item type names.
     */
    private static final Set fractionItemTypeNames = new HashSet();
    static {
        fractionItemTypeNames.add("fractionItemType");
    }

    /**
     * Set of XBRL QName item type names.
     */
    private static final Set qNameItemTypeNames = new HashSet();
    static {
        qNameItemTypeNames.add("QNameItemType");
    }

    /**
     * Set of XML Schema decimal type names.
     */
    private static final Set decimalTypeNames = new HashSet();
    static {
        // The XML Schema name sets are consulted only for names in the XML Schema namespace, in
        // getPrimitiveType.
        decimalTypeNames.add(TYPE_DECIMAL);
    }

    /**
     * Set of XML Schema float type names.
     */
    private static final Set floatTypeNames = new HashSet();
    static {
        floatTypeNames.add(TYPE_FLOAT);
    }

    /**
     * Set of XML Schema double type names.
     */
    private static final Set doubleTypeNames = new HashSet();
    static {
        doubleTypeNames.add(TYPE_DOUBLE);
    }

    /**
     * Set of XML Schema boolean type names.
     */
    private static final Set booleanTypeNames = new HashSet();
    static {
        booleanTypeNames.add(TYPE_BOOLEAN);
    }

    /**
     * Set of XML Schema QName type names.
     */
    private static final Set qNameTypeNames = new HashSet();
    static {
        qNameTypeNames.add(TYPE_QNAME);
    }


    //////////////////////////////////////////////////
    // Members
    //////////////////////////////////////////////////

    /**
     * The schema corpus for validation.
     */
    private SchemaCorpus m_corpus;

    /**
     * <code>XSCValidatorErrorHandler</code> that collects errors, ignoring errors of code 113.
     */
    private XSCValidatorErrorHandler m_errHandler = new XSCValidatorErrorHandler() {
        // This handler is serialized together with the validator, so it carries its own serial
        // version UID.
        private static final long serialVersionUID =  -2379201090634128259L;

        public void error(SchemaValidatorException ex) throws SchemaValidatorException {
            // Errors with code 113 are dropped here. Every other code reaches the collecting
            // handler, so containsErrors() later reports only those.
            if (ex.getCode() != 113) {
                super.error(ex);
            }
        }

        public void fatalError(SchemaValidatorException ex) throws SchemaValidatorException {
            // Fatal errors pass the same code-113 filter and are then handed to super.error, so
            // they end up among the collected ordinary errors.
            if (ex.getCode() != 113) {
                super.error(ex);
            }
        }
    };

    /**
     * <code>SchemaVMCache</code> for using <code>SchemaVM</code>.
     */
    private transient SchemaVMCache schemaVMCache;

    /**
     * <code>ExiElementFactory</code> for using <code>ExiElement</code>.
     */
    private transient ExiElementFactory exiElementFactory;

    /**
     * The nodes for xbrli namespace.
     */
    private int[] m_xbrlInsNs;

    /**
     * The nodes for xbrllb namespace.
     */
    private int[] m_xbrlLinkbaseNs;

    /**
     * The nodes for XML Schema namespace.
     */
    private int[] m_xmlSchemaNs;

    /**
     * The nodes for xbrli:item element.
     */
    private int[] m_itemNode;

    /**
     * The nodes for xbrli:tuple element.
     */
    private int[] m_tupleNode;

    /**
     * The nodes for xbrllb:part element.
     */
    private int[] m_partNode;

    /**
     * The nodes for xbrli:monetaryItemType type.
     */
    private int[] m_monetaryItemTypeNode;

    /**
     * The nodes for xbrli:sharesItemType type.
     */
    private int[] m_sharesItemTypeNode;

    /**
     * The nodes for xbrli:pureItemType type.
     */
    private int[] m_pureItemTypeNode;

    /**
     * The nodes for xbrli:fractionItemType type.
     */
    private int[] m_fractionItemTypeNode;

    /**
     * The nodes for xbrli:QNameItemType type.
     */
    private int[] m_qNameItemTypeNode;

    /**
     * The nodes for xsd:NCName type.
     */
    private int[] m_ncnameTypeNode;

    /**
     * The nodes for xsd:ID type.
     */
    private int[] m_idTypeNode;

    /**
     * The nodes for xsd:decimal type.
     */
    private int[] m_decimalTypeNode;

    /**
     * The nodes for xsd:float type.
     */
    private int[] m_floatTypeNode;

    /**
     * The nodes for xsd:double type.
     */
    private int[] m_doubleTypeNode;

    /**
     * The nodes for xsd:boolean type.
     */
    private int[] m_booleanTypeNode;

    /**
     * The nodes for xsd:QName type.
     */
    private int[] m_qNameTypeNode;

    /**
     * Maps from a namespace string to a namespace node.
     */
    private Map[] m_nsStrToNodeMaps;

    /**
     * Maps from a namespace string to a local string to a type node.
     */
    private Map[] m_typeNsStrToNodeMaps;

    /**
     * Maps from a namespace string to a local string to an element node.
     */
    private Map[] m_elemNsStrToNodeMaps;

    /**
     * Maps from a namespace string to a local string to an attribute node.
     */
    private Map[] m_attrNsStrToNodeMaps;


    //////////////////////////////////////////////////
    // Operations
    //////////////////////////////////////////////////

    /**
     * Creates a new <code>Validator</code> instance without a schema corpus.
     */
    public Validator() {
        // Zero-length arrays keep every per-schema array and cache well formed before a corpus is
        // set.
        allocateNodeArrays(0);
    }

    /**
     * Sets the schema corpus that validation mainly uses.
     *
     * @param corpus The schema corpus that validation mainly uses.
     */
    public void setSchemaCorpus(SchemaCorpus corpus) {
        // The same instance returns early and keeps the node arrays and caches already filled for
        // it.
        if (corpus == m_corpus) {
            // No change
            return;
        }

        m_corpus = corpus;
        if (corpus != null) {
            int sci_count = corpus.getSchemaCount();
            // Reallocating also empties every lookup cache, so nothing cached for a previous
            // corpus survives. Each per-schema array is sized to the schema count at this call and
            // indexed by position i, not by the handle getSchema(i) returns.
            allocateNodeArrays(sci_count);

            for (int i = 0; i < sci_count; i++) {
                // sci is the corpus handle for position i. All results below are stored at i.
                int sci = corpus.getSchema(i);

                // Namespaces
                m_xbrlInsNs[i] = corpus.getNamespaceOfSchema(sci, "http://www.xbrl.org/2003/instance");
                // Each namespace lookup gives -1 when the schema does not see that namespace. The
                // guarded blocks below then leave the matching nodes at -1, and the per-schema
                // checks skip that position.
                m_xbrlLinkbaseNs[i] = corpus.getNamespaceOfSchema(sci, "http://www.xbrl.org/2003/linkbase");
                m_xmlSchemaNs[i] = corpus.getNamespaceOfSchema(sci, "http://www.w3.org/2001/XMLSchema");

                // Elements in http://www.xbrl.org/2003/instance
                if (m_xbrlInsNs[i] != -1) {
                    m_itemNode[i] = corpus.getElemOfNamespace(m_xbrlInsNs[i], "item");
                    m_tupleNode[i] = corpus.getElemOfNamespace(m_xbrlInsNs[i], "tuple");

                    // Types in http://www.xbrl.org/2003/instance
                    m_monetaryItemTypeNode[i] = corpus.getTypeOfNamespace(m_xbrlInsNs[i], "monetaryItemType");
                    m_sharesItemTypeNode[i] = corpus.getTypeOfNamespace(m_xbrlInsNs[i], "sharesItemType");
                    m_pureItemTypeNode[i] = corpus.getTypeOfNamespace(m_xbrlInsNs[i], "pureItemType");
                    m_fractionItemTypeNode[i] = corpus.getTypeOfNamespace(m_xbrlInsNs[i], "fractionItemType");
                    m_qNameItemTypeNode[i] = corpus.getTypeOfNamespace(m_xbrlInsNs[i], "QNameItemType");
                }

                // Elements in http://www.xbrl.org/2003/linkbase
                if (m_xbrlLinkbaseNs[i] != -1) {
                    m_partNode[i] = corpus.getElemOfNamespace(m_xbrlLinkbaseNs[i], "part");
                }

                // Types in http://www.w3.org/2001/XMLSchema namespace
                if (m_xmlSchemaNs[i] != -1) {
                    m_ncnameTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_NCNAME);
                    m_idTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_ID);
                    m_decimalTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_DECIMAL);
                    m_floatTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_FLOAT);
                    m_doubleTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_DOUBLE);
                    m_booleanTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_BOOLEAN);
                    m_qNameTypeNode[i] = corpus.getTypeOfNamespace(m_xmlSchemaNs[i], TYPE_QNAME);
                }
            }

            // The VM cache and element factory are tied to this corpus. Both are transient and are
            // rebuilt again by readObject.
            schemaVMCache = new SchemaVMCache(corpus);
            exiElementFactory = new ExiElementFactory(corpus);
        }
        else {
            // Without a corpus the arrays shrink to length 0 and the helpers become null, so
            // canAddAsChild, validateChildren and getExiElement give their no-schema answers.
            allocateNodeArrays(0);
            schemaVMCache = null;
            exiElementFactory = null;
        }
    }

    /**
     * Gets the schema corpus that validation mainly uses.
     *
     * @return The schema corpus that validation mainly uses.
     */
    public SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    /**
     * Allocates all arrays in a specified size.
     */
    private void allocateNodeArrays(int size) {
        // Every per-schema array and cache map is created here. An array added to the class also
        // needs its lookup in setSchemaCorpus, or it reads -1 for every schema.
        m_xbrlInsNs = newUnsetNodeArray(size);
        m_xbrlLinkbaseNs = newUnsetNodeArray(size);
        m_xmlSchemaNs = newUnsetNodeArray(size);
        m_itemNode = newUnsetNodeArray(size);
        m_tupleNode = newUnsetNodeArray(size);
        m_monetaryItemTypeNode = newUnsetNodeArray(size);
        m_sharesItemTypeNode = newUnsetNodeArray(size);
        m_pureItemTypeNode = newUnsetNodeArray(size);
        m_fractionItemTypeNode = newUnsetNodeArray(size);
        m_qNameItemTypeNode = newUnsetNodeArray(size);
        m_partNode = newUnsetNodeArray(size);
        m_ncnameTypeNode = newUnsetNodeArray(size);
        m_idTypeNode = newUnsetNodeArray(size);
        m_decimalTypeNode = newUnsetNodeArray(size);
        m_floatTypeNode = newUnsetNodeArray(size);
        m_doubleTypeNode = newUnsetNodeArray(size);
        m_booleanTypeNode = newUnsetNodeArray(size);
        m_qNameTypeNode = newUnsetNodeArray(size);
        m_nsStrToNodeMaps = newNodeMapArray(size);
        m_typeNsStrToNodeMaps = newNodeMapArray(size);
        m_elemNsStrToNodeMaps = newNodeMapArray(size);
        m_attrNsStrToNodeMaps = newNodeMapArray(size);
    }

    /**
     * Creates and returns a new node array.
     *
     * @param size The size of the array.
     *
     * @return A new node array in the specified size.
     */
    private int[] newUnsetNodeArray(int size) {
        int[] r = new int[size];
        for (int i = 0; i < size; i++) {
            // -1 is the "no such node" value that every corpus lookup in this class is tested
            // against, so an unset slot reads as absent.
            r[i] = -1;
        }

        return r;
    }

    /**
     * Creates and returns a new array for maps between a namespace and a node.
     *
     * @param size The size of the array.
     *
     * @return A new array of maps in the specified size.
     */
    private Map[] newNodeMapArray(int size) {
        Map[] r = new Map[size];
        for (int i = 0, limit = size; i < limit; i++) {
            // One map per schema position. The cached lookups fill them lazily.
            r[i] = new HashMap();
        }

        return r;
    }

    /**
     * Validates a value with the specified simple type definition.
     *
     * @param value A value to be validated.
     * @param ns_uri The namespace URI of the simple type definition.
     * @param local_name The local-name of the simple type definition.
     * @param validationInfo Validation information output used for an NSChecker.
     * @param prefixMap An object for retrieving namespace prefixes (used in QName value check).
     *
     * @exception XBRLDataException The validation has failed.
     *
     * @return A validated and regularized value.
     *     If there is no schema component to be validated with, this method returns
     *     <code>null</code>.
     */
    public String validate(String value, String ns_uri, String local_name, SimpleTypeValidationInfo validationInfo, NamespacePrefixMap prefixMap)
            throws XBRLDataException {
        // Validate
        if (value == null || ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            // A null value, a null or empty namespace, a null local name or a missing corpus give
            // null, the same result as a type that no schema defines.
            return null;
        }

        String regularized_value = null;

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The first schema position that defines the type decides, and later positions are not
            // consulted.
            int type = getCachedTypeNode(i, ns_uri, local_name);
            if (type != -1) {
                try {
                    regularized_value = m_corpus.getSimpleTypeValidator().validate(value, type, validationInfo, prefixMap);
                }
                catch (Exception e) {
                    String[] args = {e.getMessage()};
                    // Any failure of the simple-type validator, checked or unchecked, becomes
                    // error 4134 carrying only its message.
                    throw new XBRLDataException(4134, args, null);
                }
                break;
            }
        }

        return regularized_value;
    }

    /**
     * Validates a value with the xsd:NCName type.
     *
     * @param value A value to be validated.
     * @param validationInfo Validation information output used for an NSChecker.
     * @param prefixMap An object for retrieving namespace prefixes (not used in this method).
     *
     * @exception XBRLDataException The validation has failed.
     *
     * @return A validated and regularized value.
     */
    public String validateNCName(String value, SimpleTypeValidationInfo validationInfo, NamespacePrefixMap prefixMap)
            throws XBRLDataException {
        // Validate with xsd:NCName type
        if (value == null || m_corpus == null) {
            return null;
        }

        String regularized_value = null;

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // Uses the xsd:NCName node found in setSchemaCorpus. Positions that do not see the XML
            // Schema namespace are skipped, and null comes back when none does.
            int type = m_ncnameTypeNode[i];
            if (type != -1) {
                try {
                    regularized_value = m_corpus.getSimpleTypeValidator().validate(value, type, validationInfo, prefixMap);
                }
                catch (Exception e) {
                    String[] args = {e.getMessage()};
                    throw new XBRLDataException(4134, args, null);
                }
                break;
            }
        }

        return regularized_value;
    }

    /**
     * Validates a value with the xsd:ID type.
     *
     * @param value A value to be validated.
     * @param validationInfo Validation information output used for an NSChecker.
     * @param prefixMap An object for retrieving namespace prefixes (not used in this method).
     *
     * @exception XBRLDataException The validation has failed.
     *
     * @return A validated and regularized value.
     */
    public String validateID(String value, SimpleTypeValidationInfo validationInfo, NamespacePrefixMap prefixMap)
            throws XBRLDataException {
        // Validate with xsd:ID type
        if (value == null || m_corpus == null) {
            return null;
        }

        String regularized_value = null;

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // Uses the xsd:ID node found in setSchemaCorpus. Null comes back when no position sees
            // the XML Schema namespace.
            int type = m_idTypeNode[i];
            if (type != -1) {
                try {
                    regularized_value = m_corpus.getSimpleTypeValidator().validate(value, type, validationInfo, prefixMap);
                }
                catch (Exception e) {
                    String[] args = {e.getMessage()};
                    throw new XBRLDataException(4134, args, null);
                }
                break;
            }
        }

        return regularized_value;
    }

    /**
     * Validates a element value with the specified element definition.
     *
     * @param value A value to be validated.
     * @param elem_node A node for an element whose value will be validated.
     * @param validationInfo Validation information output used for an NSChecker.
     * @param prefixMap An object for retrieving namespace prefixes (used in QName value check).
     *
     * @exception XBRLDataException The validation has failed.
     *
     * @return A validated and regularized value.
     *     If there is no schema component to be validated with, this method returns
     *     <code>null</code>.
     */
    public String validateElement(String value, int elem_node, SimpleTypeValidationInfo validationInfo, NamespacePrefixMap prefixMap)
            throws XBRLDataException {
        // Validate
        if (value == null || elem_node == -1 || m_corpus == null) {
            return null;
        }

        // Content class 2 is the mixed class tested by isMixedContentElement. Such a value is
        // returned unchecked and unnormalized.
        if (m_corpus.getContentClassOfElem(elem_node) == 2) {
            // Mixed content is returned as it is
            return value;
        }

        String regularized_value = null;
        try {
            // The element declaration drives validation here, so no per-schema type lookup takes
            // place.
            regularized_value = m_corpus.getSimpleTypeValidator().validateElemValue(value, elem_node, validationInfo, prefixMap);
        }
        catch (Exception e) {
            String[] args = {e.getMessage()};
            throw new XBRLDataException(4134, args, null);
        }

        return regularized_value;
    }

    /**
     * Validates a attribute value with the specified attribute definition.
     *
     * @param value A value to be validated.
     * @param attr_node A node for an attribute whose value will be validated.
     * @param validationInfo Validation information output used for an NSChecker.
     * @param prefixMap An object for retrieving namespace prefixes (used in QName value check).
     *
     * @exception XBRLDataException The validation has failed.
     *
     * @return A validated and regularized value.
     *     If there is no schema component to be validated with, this method returns
     *     <code>null</code>.
     */
    public String validateAttribute(String value, int attr_node, SimpleTypeValidationInfo validationInfo, NamespacePrefixMap prefixMap)
            throws XBRLDataException {
        // Validate
        if (value == null || attr_node == -1 || m_corpus == null) {
            return null;
        }

        String regularized_value = null;
        try {
            // The attribute node drives validation here, so no per-schema type lookup takes place.
            regularized_value = m_corpus.getSimpleTypeValidator().validateAttrValue(value, attr_node, validationInfo, prefixMap);
        }
        catch (Exception e) {
            String[] args = {e.getMessage()};
            throw new XBRLDataException(4134, args, null);
        }

        return regularized_value;
    }

    /**
     * Checks whether a specified child can be added as the last child in a parent.
     *
     * @param parent A parent which will contain a specified child.
     * @param child A child which will be added in a parent.
     *
     * @return <code>true</code> if the child can be added.
     */
    public boolean canAddAsChild(UserElement parent, ElementDecl child) {
        if (parent == null || m_corpus == null || schemaVMCache == null) {
            // Nothing to check against, so returns "yes".
            return true;
        }

        ElementDeclInt parentDeclInt = (ElementDeclInt)parent.getElementDecl();
        int parent_elem_node = parentDeclInt.getElementNode();

        // If there is no schema-defined contents model for the element,
        // return success.
        if (parent_elem_node == -1) {
            return true;
        }

        // The VM comes from a cache keyed by the parent element node and may have been used
        // before, so it is reset and its subtree flag cleared before each replay.
        SchemaVM schemaVM = schemaVMCache.getSchemaVM(parent_elem_node);
        schemaVM.reset();
        schemaVM.setValidatingSubtree(false);

        try {
            int result_child_elem_node;

            // Check whether <parent> can be validated.
            result_child_elem_node = schemaVM.startElement(parent_elem_node);
            // A -1 from startElement means the VM refused the parent itself, so no child can be
            // added.
            if (result_child_elem_node == -1) {
                return false;
            }

            // Set an error handler
            schemaVM.setErrorHandler(m_errHandler);

            // Clear the error handler (for restoring used instance)
            m_errHandler.reset();

            // Parse <parent> children
            InstanceElementList childrenList = parent.getChildren();
            // The shared error handler is installed only after the parent has started, so errors
            // from starting the parent are not collected. From here on it gathers errors from
            // replaying the existing children and then the candidate. The same instance serves
            // every call, so it is reset before use.
            int childrenListSize = childrenList.size();
            // Existing children are replayed in order, each started and ended, so the VM reaches
            // the state just after the current last child before the candidate is tried.
            for (int i = 0; i < childrenListSize; i++) {
                UserElement childElem = (UserElement)childrenList.get(i);
                ElementDeclInt childDeclInt = (ElementDeclInt)childElem.getElementDecl();
                int child_elem_node = childDeclInt.getElementNode();

                // If there is no schema-defined contents model for the child,
                // return success.
                if (child_elem_node == -1) {
                    // A child without an element node ends the whole check with true. Any
                    // remaining children and the candidate are then skipped.
                    return true;
                }

                result_child_elem_node = schemaVM.startElement(child_elem_node);
                if (result_child_elem_node == -1) {
                    return false;
                }
                schemaVM.endElement(child_elem_node);
            }

            // Parse <child>
            if (child != null) {
                // The cast requires every ElementDecl passed in to be an ElementDeclInt; any other
                // implementation throws ClassCastException.
                ElementDeclInt childDeclInt = (ElementDeclInt)child;
                int child_elem_node = childDeclInt.getElementNode();

                // If there is no schema-defined contents model for the child,
                // return success.
                if (child_elem_node == -1) {
                    return true;
                }

                result_child_elem_node = schemaVM.startElement(child_elem_node);
                if (result_child_elem_node == -1) {
                    return false;
                }
                schemaVM.endElement(child_elem_node);
            }
            else {
                // With no candidate, ending the parent tests whether the existing children already
                // satisfy its content model. The result then says whether the parent is valid as
                // it stands.
                schemaVM.endElement(parent_elem_node);
            }
        }
        catch (SchemaValidatorException e) {
            // Checked VM failures become error 36864 carrying the parent's namespace (an empty
            // string when it has none), its local name and the VM message.
            String ns = Utils.getNonNullString(parentDeclInt.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
            String localName = parentDeclInt.getName();
            String[] args = {ns, localName, e.getMessage()};
            throw new XBRLDataException(36864, args, null);
        }

        // True only when the VM accepted every start and the handler holds no error. Errors with
        // code 113 never count.
        return !m_errHandler.containsErrors();
    }

    /**
     * Validates a <code>Element</code>'s children and returns an <code>InstanceElementList</code> for invalid children.
     *
     * An <code>InstanceElementList</code> is created for output.
     *
     * @param parent An element who has children.
     *
     * @return A list of children who break the schema-defined content model of the parent.
     */
    public InstanceElementList validateChildren(UserElement parent) {
        // Validate parent and children
        InstanceElementListImpl invalidChildrenList = new InstanceElementListImpl();

        // Each call builds a fresh list. It stays empty when there is nothing to validate against.
        if (parent == null || m_corpus == null || schemaVMCache == null) {
            // Nothing to check against, so returns an empty list.
            return invalidChildrenList;
        }

        ElementDeclInt parentDeclInt = (ElementDeclInt)parent.getElementDecl();
        int parent_elem_node = parentDeclInt.getElementNode();

        // If there is no schema-defined contents model for the element,
        // return empty invalidChildrenList.
        if (parent_elem_node == -1) {
            return invalidChildrenList;
        }

        SchemaVM schemaVM = schemaVMCache.getSchemaVM(parent_elem_node);
        // A parent with no VM yields the empty list, so no child is reported.
        if (schemaVM == null) {
            return invalidChildrenList;
        }
        schemaVM.reset();
        schemaVM.setValidatingSubtree(false);

        try {
            int result_child_elem_node;

            // Check whether <parent> can be validated.
            result_child_elem_node = schemaVM.startElement(parent_elem_node);
            // If the VM refuses the parent, the parent itself goes into the list and its children
            // are still checked.
            if (result_child_elem_node == -1) {
                invalidChildrenList.add(parent);
            }

            // Set an error handler
            schemaVM.setErrorHandler(m_errHandler);

            // Parse the parent children
            InstanceElementList childrenList = parent.getChildren();
            int childrenListSize = childrenList.size();
            // The handler is reset for each child, so every collected error is charged to the
            // child being replayed and not to an earlier one.
            for (int i = 0; i < childrenListSize; i++) {
                // Clear the error handler (for restoring used instance)
                m_errHandler.reset();

                UserElement child = (UserElement)childrenList.get(i);
                ElementDeclInt childDeclInt = (ElementDeclInt)child.getElementDecl();
                int child_elem_node = childDeclInt.getElementNode();

                // If there is no schema-defined contents model for the child,
                // return the result.
                if (child_elem_node == -1) {
                    // The first child without an element node stops the scan. Children after it
                    // are never checked, and the list built so far is returned.
                    return invalidChildrenList;
                }

                result_child_elem_node = schemaVM.startElement(child_elem_node);
                // endElement runs before the error test so that errors raised while closing the
                // child count against that child.
                schemaVM.endElement(child_elem_node);
                // A child is reported both when its start is refused and when the handler
                // collected any error for it. The scan goes on after a reported child.
                if (result_child_elem_node == -1 || m_errHandler.containsErrors()) {
                    invalidChildrenList.add(child);
                }
            }
        }
        catch (SchemaValidatorException e) {
            // Checked VM failures become error 4134 with the VM message only.
            String[] args = {e.getMessage()};
            throw new XBRLDataException(4134, args, null);
        }

        // The parent is never ended here, so content missing after the last child is not reported
        // by this method.
        return invalidChildrenList;
    }

    /**
     * Determines if a specified type is xbrli:monetaryItemType or not.
     *
     * @param ns_uri A namespace URI which owns a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is xbrli:monetaryItemType.
     */
    public boolean isMonetaryItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        // Inside the xbrli namespace the name alone decides and no schema is consulted. Elsewhere
        // the type must derive from xbrli:monetaryItemType in the first schema position that knows
        // both.
        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return monetaryItemTypeNames.contains(local_name);
        }

        return isDerivedFromAnyType(ns_uri, local_name, m_monetaryItemTypeNode);
    }

    /**
     * Determines if a specified type is xbrli:sharesItemType or not.
     *
     * @param ns_uri A namespace URI which owns a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is xbrli:sharesItemType,
     */
    public boolean isSharesItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        // Inside xbrli the name alone decides. Elsewhere derivation from xbrli:sharesItemType is
        // checked.
        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return sharesItemTypeNames.contains(local_name);
        }

        return isDerivedFromAnyType(ns_uri, local_name, m_sharesItemTypeNode);
    }

    /**
     * Determines if a specified type is xbrli:pureItemType or not.
     *
     * @param ns_uri A namespace URI which owns a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is xbrli:pureItemType,
     */
    public boolean isPureItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        // Inside xbrli the name alone decides. Elsewhere derivation from xbrli:pureItemType is
        // checked.
        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return pureItemTypeNames.contains(local_name);
        }

        return isDerivedFromAnyType(ns_uri, local_name, m_pureItemTypeNode);
    }

    /**
     * Determines if a specified type is xbrli:fractionItemType or not.
     *
     * @param ns_uri A namespace URI which owns a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is xbrli:fractionItemType,
     */
    public boolean isFractionItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        // Inside xbrli the name alone decides. Elsewhere derivation from xbrli:fractionItemType is
        // checked.
        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return fractionItemTypeNames.contains(local_name);
        }

        return isDerivedFromAnyType(ns_uri, local_name, m_fractionItemTypeNode);
    }

    /**
     * Determines if a specified type is xbrli:QNameItemType or not.
     *
     * @param ns_uri A namespace URI which owns a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is xbrli:QNameItemType,
     */
    public boolean isQNameItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        // Inside xbrli the name alone decides. Elsewhere derivation from xbrli:QNameItemType is
        // checked.
        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return qNameItemTypeNames.contains(local_name);
        }

        return isDerivedFromAnyType(ns_uri, local_name, m_qNameItemTypeNode);
    }

    /**
     * Determines if a specified type is derived from any of specified type.
     *
     * @param ns_uri A namespace URI which owns a specified type.
     * @param local_name A local name of a specified type.
     * @param base_type_nodes An array of types the specified type is possibly derived from.
     *
     * @return <code>true</code> if the type is derived from any of the specified types.
     */
    private boolean isDerivedFromAnyType(String ns_uri, String local_name, int[] base_type_nodes) {
        // Callers must already have rejected a null m_corpus, because it is used here without a
        // check.
        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // Positions without the base type are skipped, and so are positions that do not define
            // the examined type.
            if (base_type_nodes[i] == -1) {
                continue;
            }

            int typeNode = getCachedTypeNode(i, ns_uri, local_name);
            if (typeNode == -1) {
                continue;
            }

            int type = typeNode;
            // The walk includes the type itself, so a type counts as derived from itself. It stops
            // at the ur-type or at -1. For example, a type restricting xbrli:monetaryItemType
            // matches on its second step.
            while (type != -1 && !m_corpus.isUrType(type)) {
                if (type == base_type_nodes[i]) {
                    return true;
                }
                type = m_corpus.getBaseTypeOfType(type);
            }

            // The first schema position that knows both types gives the answer. A false here is
            // returned without trying later positions.
            return false;
        }

        return false;
    }

    /**
     * Checks whether a specified type is a numeric item type.
     *
     * @param ns_uri A namespace URI of a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is numeric.
     */
    public boolean isNumericItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return XBRLStringManager.isNumericType(local_name);
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int typeNode = getCachedTypeNode(i, ns_uri, local_name);
            if (typeNode == -1) {
                continue;
            }
            else {
                // The walk starts at the base type, not the type itself, and goes on only through
                // nodes of type 258, the kind isSimpleContent reads with
                // getContentClassOfComplexType. The first ancestor in the xbrli namespace decides.
                // For example, a type derived from xbrli:monetaryItemType is judged by
                // isNumericType("monetaryItemType").
                int type = m_corpus.getBaseTypeOfType(typeNode);
                while (type != -1 && m_corpus.getNodeType(type) == 258 && !m_corpus.isUrType(type)) {
                    String nsname = m_corpus.getTargetNamespaceNameOfType(type);
                    String lname = m_corpus.getNameOfType(type);

                    if (XBRLStringManager.isXbrlInsNsURI(nsname)) {
                        return XBRLStringManager.isNumericType(lname);
                    }
                    type = m_corpus.getBaseTypeOfType(type);
                }
            }
            // Only the first schema position that defines the type is examined. If no xbrli
            // ancestor is met on the walk, the answer is false.
            break;
        }

        return false;
    }

    /**
     * Checks whether a specified type is a non-numeric item type.
     *
     * @param ns_uri A namespace URI of a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is non-numeric.
     */
    public boolean isNonNumericItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return XBRLStringManager.isNonNumericType(local_name);
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int typeNode = getCachedTypeNode(i, ns_uri, local_name);
            if (typeNode == -1) {
                continue;
            }
            else {
                // Unlike the numeric check, this walk continues only while the ancestor's content
                // class is 1, the value isSimpleContent treats as simple content, and it has no
                // ur-type test.
                int type = m_corpus.getBaseTypeOfType(typeNode);
                while (type != -1 && m_corpus.getNodeType(type) == 258
                        && m_corpus.getContentClassOfComplexType(type) == 1) {
                    String nsname = m_corpus.getTargetNamespaceNameOfType(type);
                    String lname = m_corpus.getNameOfType(type);

                    if (XBRLStringManager.isXbrlInsNsURI(nsname)) {
                        return XBRLStringManager.isNonNumericType(lname);
                    }
                    type = m_corpus.getBaseTypeOfType(type);
                }
            }
            break;
        }

        return false;
    }

    /**
     * Checks whether a specified type is an item type.
     *
     * @param ns_uri A namespace URI of a specified type.
     * @param local_name A local name of a specified type.
     *
     * @return <code>true</code> if the type is an item type.
     */
    public boolean isItemType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            // An xbrli name is an item type when XBRLStringManager classes it as numeric or
            // non-numeric.
            return XBRLStringManager.isNumericType(local_name) || XBRLStringManager.isNonNumericType(local_name);
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int typeNode = getCachedTypeNode(i, ns_uri, local_name);
            if (typeNode == -1) {
                continue;
            }
            else {
                // Same walk as in isNumericItemType. The first xbrli ancestor counts when its name
                // is either numeric or non-numeric.
                int type = m_corpus.getBaseTypeOfType(typeNode);
                while (type != -1 && m_corpus.getNodeType(type) == 258 && !m_corpus.isUrType(type)) {
                    String nsname = m_corpus.getTargetNamespaceNameOfType(type);
                    String lname = m_corpus.getNameOfType(type);

                    if (XBRLStringManager.isXbrlInsNsURI(nsname)) {
                        return XBRLStringManager.isNumericType(lname) || XBRLStringManager.isNonNumericType(lname);
                    }
                    type = m_corpus.getBaseTypeOfType(type);
                }
            }
            break;
        }

        return false;
    }

    /**
     * Gets the namespace node of the specified namespace URI.
     *
     * @param ns_uri The namespace URI.
     *
     * @return The namespace node of the specified namespace URI, or -1 if none.
     */
    public int getNamespace(String ns_uri) {
        if (ns_uri == null || ns_uri.length() == 0 || m_corpus == null) {
            return -1;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The first schema position that has the namespace wins.
            int ns = getCachedNamespace(i, ns_uri);
            if (ns != -1) {
                return ns;
            }
        }

        return -1;
    }

    /**
     * Gets the <code>XSType</code> of the specified type in a specified namespace.
     *
     * @param ns_uri The namespace URI of the type.
     * @param local_name The local-name of the type.
     *
     * @return The <code>XSType</code> of the specified type in the specified namespace.
     */
    public int getType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return -1;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The first schema position that defines the type wins.
            int type = getCachedTypeNode(i, ns_uri, local_name);
            if (type != -1) {
                return type;
            }
        }

        return -1;
    }

    /**
     * Gets the <code>XSAttrDecl</code> of the specified attribute in a specified namespace.
     *
     * @param ns_uri The namespace URI of the attribute.
     * @param local_name The local-name of the attribute.
     *
     * @return The <code>XSAttrDecl</code> of the specified attribute in the specified namespace.
     */
    public int getAttr(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return -1;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The first schema position with the global attribute wins.
            int attr = getCachedAttrNode(i, ns_uri, local_name);
            if (attr != -1) {
                return attr;
            }
        }

        return -1;
    }

    /**
     * Finds the attribute declaration of the specified attribute of an element.
     *
     * @param elem_node Element node for which attribute is found
     * @param major_name Namespace of attribute.
     * @param minor_name Local name of attribute.
     *
     * @return Attribute declaration specified by the namespace and local name.
     *       Return -1 if no attribute found.
     */
     public int getAttrOfElem(int elem_node, String major_name, String minor_name) {
        // No corpus check is needed here: getAttrUseOrAttrOfElem returns -1 without a corpus, and
        // m_corpus is then not touched.
        int attr_use_attr_decl = getAttrUseOrAttrOfElem(elem_node, major_name, minor_name);
        if (attr_use_attr_decl != -1) {
            // Node type 514 is returned as it is, while node type 6 is mapped through
            // getAttrOfAttrUse to the declaration behind it. Any other node type gives -1.
            if (m_corpus.getNodeType(attr_use_attr_decl) == 514) {
                return attr_use_attr_decl;
            }
            else if (m_corpus.getNodeType(attr_use_attr_decl) == 6) {
                return m_corpus.getAttrOfAttrUse(attr_use_attr_decl);
            }
        }

        return -1;
    }

    /**
     * Finds the attribute use or attribute declaration of the specified attribute of an element.
     *
     * @param elem_node Element node for which attribute is found
     * @param major_name Namespace of attribute.
     * @param minor_name Local name of attribute.
     *
     * @return Attribute use or attribute declaration specified by the namespace and local name.
     *       Return -1 if no attribute found.
     */
     public int getAttrUseOrAttrOfElem(int elem_node, String major_name, String minor_name) {
        if (elem_node == -1 || minor_name == null || m_corpus == null) {
            return -1;
        }

        // An element node that no schema owns gives -1 before the corpus is asked.
        int sci = m_corpus.getSchemaOfNode(elem_node);
        if (sci == -1) {
            return -1;
        }

        // The namespace goes through nullifyWithoutIntern, while the local name is passed
        // unchanged.
        int attr_use_attr_decl = m_corpus.getAttrUseOrAttrOfElem(elem_node, Utils.nullifyWithoutIntern(major_name), minor_name);
        return attr_use_attr_decl;
    }

   /**
     * Gets the <code>XSElemDecl</code> of the specified element in a specified namespace.
     *
     * @param ns_uri The namespace URI of the element.
     * @param local_name The local-name of the element.
     *
     * @return The <code>XSElemDecl</code> of the specified element in the specified namespace.
     */
    public int getElem(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return -1;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The first schema position with the global element wins.
            int elem = getCachedElemNode(i, ns_uri, local_name);
            if (elem != -1) {
                return elem;
            }
        }

        return -1;
    }

    /**
     * Gets the <code>XSElemDecl</code> of the specified element.
     *
     * @param baseElemNode A node for the base element.
     * @param ns_uri The namespace URI of the element.
     * @param local_name The local-name of the element.
     *
     * @return The <code>XSElemDecl</code> of the specified element.
     */
    public int getElemOfElem(int baseElemNode, String ns_uri, String local_name) {
        if (baseElemNode == -1 || local_name == null || m_corpus == null) {
            return -1;
        }

        int sci = m_corpus.getSchemaOfNode(baseElemNode);
        if (sci == -1) {
            return -1;
        }

        // Only content classes 3 and 2 have a particle group to search. Any other content class
        // answers -1.
        int cont_class = m_corpus.getContentClassOfElem(baseElemNode);
        if (cont_class == 3 || cont_class == 2) {
            int group = m_corpus.getGroupOfElem(baseElemNode);
            int elem = findElemInGroup(group, ns_uri, local_name);
            return elem;
        }

        return -1;
    }

    /**
     * Finds the element declaration specified by the parameters in the specified group.
     *
     * @param groupNode A node for the group which has target elements.
     * @param ns_uri A namespace URI of the element.
     * @param local_name A local name of the element.
     *
     * @return An element declaration specified by parameters.
     */
    private int findElemInGroup(int groupNode, String ns_uri, String local_name) {
        if (groupNode == -1 || local_name == null || m_corpus == null) {
            return -1;
        }

        int sci = m_corpus.getSchemaOfNode(groupNode);
        if (sci == -1) {
            return -1;
        }

        // Particles are searched depth first in declared order, and the first match is returned.
        int particle_count = m_corpus.getParticleCountOfGroup(groupNode);
        for (int i = 0; i < particle_count; i++) {
            int particle = m_corpus.getParticleOfGroup(groupNode, i);
            int part_type = m_corpus.getTermTypeOfParticle(particle);

            // Term type 2 is an element, 0 is a nested group
            if (part_type == 2) {
                int elem = m_corpus.getTermOfParticle(particle);
                // A null or empty namespace matches on local name alone, whatever namespace the
                // element declares.
                if (ns_uri == null || ns_uri.length() == 0) {
                    if (XBRLUtils.equals(m_corpus.getNameOfElem(elem), local_name)) {
                        return elem;
                    }
                }
                else {
                    String ns_val = m_corpus.getTargetNamespaceNameOfElem(elem);
                    if (XBRLUtils.equals(m_corpus.getNameOfElem(elem), local_name) && XBRLUtils.equals(ns_val, ns_uri)) {
                        return elem;
                    }
                }
            }
            else if (part_type == 0) {
                // Nested groups are searched recursively. Particles of any other term type are
                // skipped.
                int compl = m_corpus.getTermOfParticle(particle);
                int elem = findElemInGroup(compl, ns_uri, local_name);
                if (elem != -1) {
                    return elem;
                }
            }
        }

        return -1;
    }

    /**
     * Gets the primitive type ID corresponding the specified type component.
     *
     * @param ns_uri Namespace URI of target namespace of specified type component.
     * @param local_name Local name of specified type component.
     *
     * @return the primitive type ID.
     */
    public short getPrimitiveType(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // In the XML Schema namespace the name alone decides, and any name not listed gives
        // PRIMITIVE_TYPE_OTHER. For example, "integer" gives OTHER here, while a user type derived
        // from xsd:integer walks up to xsd:decimal and gives DECIMAL.
        if (XBRLStringManager.isXmlSchemaNsURI(ns_uri)) {
            if (decimalTypeNames.contains(local_name)) {
                return PRIMITIVE_TYPE_DECIMAL;
            }
            else if (floatTypeNames.contains(local_name)) {
                return PRIMITIVE_TYPE_FLOAT;
            }
            else if (doubleTypeNames.contains(local_name)) {
                return PRIMITIVE_TYPE_DOUBLE;
            }
            else if (booleanTypeNames.contains(local_name)) {
                return PRIMITIVE_TYPE_BOOLEAN;
            }
            else if (qNameTypeNames.contains(local_name)) {
                return PRIMITIVE_TYPE_QNAME;
            }
            else if (TYPE_ID.equals(local_name)) {
                return PRIMITIVE_TYPE_ID;
            }
            else {
                return PRIMITIVE_TYPE_OTHER;
            }
        }

        // PRIMITIVE_TYPE_UNKNOWN survives only when no schema position defines the type.
        short primType = PRIMITIVE_TYPE_UNKNOWN;

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int type = getCachedTypeNode(i, ns_uri, local_name);
            if (type != -1) {
                primType = getPrimitiveTypeOfType(i, type);
                break;
            }
        }

        return primType;
    }

    /**
     * Gets the primitive type ID corresponding the specified type component.
     *
     * @param typeNode A node for the specified type component.
     *
     * @return the primitive type ID.
     */
    public short getPrimitiveType(int typeNode) {
        if (typeNode == -1 || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }
        // The node arrays are indexed by schema position, so the corpus handle owning the node is
        // first mapped back to its position.
        int sci_idx = findSchemaIndex(typeNode);
        if (sci_idx < 0) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        short primType = getPrimitiveTypeOfType(sci_idx, typeNode);
        return primType;
    }

    /**
     * Gets the primitive type ID corresponding the specified node in the specified schema.
     *
     * @param schemaIndex Indicating an index of managed schemas in this class.
     * @param typeNode Node for specified type component.
     *
     * @return the primitive type ID for the specified node.
     */
    private short getPrimitiveTypeOfType(int schemaIndex, int typeNode) {
        short primType = PRIMITIVE_TYPE_UNKNOWN;

        int type = typeNode;
        // The walk goes up through base types, and the first built-in node met wins. A restriction
        // of xsd:ID gives ID on its second step, and a restriction of xsd:float gives FLOAT.
        while (type != -1 && !m_corpus.isUrType(type)) {
            if (type == m_decimalTypeNode[schemaIndex]) {
                primType = PRIMITIVE_TYPE_DECIMAL;
                break;
            }
            else if (type == m_floatTypeNode[schemaIndex]) {
                primType = PRIMITIVE_TYPE_FLOAT;
                break;
            }
            else if (type == m_doubleTypeNode[schemaIndex]) {
                primType = PRIMITIVE_TYPE_DOUBLE;
                break;
            }
            else if (type == m_booleanTypeNode[schemaIndex]) {
                primType = PRIMITIVE_TYPE_BOOLEAN;
                break;
            }
            else if (type == m_qNameTypeNode[schemaIndex]) {
                primType = PRIMITIVE_TYPE_QNAME;
                break;
            }
            else if (type == m_idTypeNode[schemaIndex]) {
                primType = PRIMITIVE_TYPE_ID;
                break;
            }
            else {
                type = m_corpus.getBaseTypeOfType(type);
            }
        }


        // Reaching the ur-type or -1, including a typeNode of -1 at the start, gives
        // PRIMITIVE_TYPE_OTHER, so this method never returns UNKNOWN.
        if (primType == PRIMITIVE_TYPE_UNKNOWN) {
            primType = PRIMITIVE_TYPE_OTHER;
        }

        return primType;
    }


    /**
     * Determines the target namespace of a specified element, and returns its primitive type ID.
     *
     * @param elem The specified element.
     *
     * @return the primitive type ID of the specified element.
     */
    public short getPrimitiveTypeOfElem(Element elem) {
        if (elem == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        String nsName = elem.getNamespaceURI();
        String localName = XMLUtils.getLocalName(elem);

        // Global declarations are tried first by name. An UNKNOWN result falls back to resolving
        // the element through its ancestors, which also reaches local declarations.
        short primType = getPrimitiveTypeOfElem(nsName, localName);
        if (primType != PRIMITIVE_TYPE_UNKNOWN) {
            return primType;
        }
        else {
            ExiElement parentExiElement = getExiElement(elem);
            // A null result or an elem of -1 both mean the element could not be matched to a
            // declaration.
            if (parentExiElement == null || parentExiElement.elem == -1) {
                return PRIMITIVE_TYPE_UNKNOWN;
            }
            else {
                return getPrimitiveTypeOfElem(parentExiElement.elem);
            }
        }
    }

    /**
     * Gets the primitive type ID corresponding the specified element component.
     *
     * @param ns_uri Namespace URI of target namespace of specified element component.
     * @param local_name Local name of specified element component.
     *
     * @return the primitive type ID.
     */
    public short getPrimitiveTypeOfElem(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        short primType = PRIMITIVE_TYPE_UNKNOWN;

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int elemNode = getCachedElemNode(i, ns_uri, local_name);
            if (elemNode != -1) {
                // The element's simple type is used. A -1 there yields PRIMITIVE_TYPE_OTHER
                // through getPrimitiveTypeOfType.
                int typeNode = m_corpus.getSimpleTypeOfElem(elemNode);
                primType = getPrimitiveTypeOfType(i, typeNode);
                break;
            }
        }

        return primType;
    }

    /**
     * Gets the primitive type ID corresponding the specified element component.
     *
     * @param elemNode Indicates a node of an element.
     *
     * @return the primitive type ID.
     */
    public short getPrimitiveTypeOfElem(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        int typeNode = m_corpus.getSimpleTypeOfElem(elemNode);
        // Goes through getPrimitiveType(int), which finds the owning schema position by itself.
        short primType = getPrimitiveType(typeNode);

        return primType;
    }

    /**
     * Gets the value type ID corresponding the specified attribute.
     * If the attribute is not found in the schemas but is a QName attribute of an XML Schema
     * element, returns PRIMITIVE_TYPE_QNAME.
     *
     * @param attr The specified attribute.
     *
     * @return the value type ID.
     */
    public short getPrimitiveTypeOfAttr(Attr attr) {
        if (attr == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        String attrNs = attr.getNamespaceURI();
        String attrName = XMLUtils.getLocalName(attr);
        // Three lookups run in order: a global attribute by name, then the attribute as the owner
        // element's declaration sees it, then the QName attributes of XML Schema elements. An
        // unqualified attribute has a null namespace, so the first lookup gives UNKNOWN and the
        // later ones decide.
        short primType = getPrimitiveTypeOfAttr(attrNs, attrName);
        if (primType != PRIMITIVE_TYPE_UNKNOWN) {
            return primType;
        }

        Element parent = attr.getOwnerElement();
        if (parent != null) {
            ExiElement parentExiElement = getExiElement(parent);
            if (parentExiElement != null && parentExiElement.elem != -1) {
                // Both names pass through Utils.nullify before the element-level lookup.
                int attrNode = parentExiElement.attr(Utils.nullify(attrNs), Utils.nullify(attrName));
                if (attrNode != -1) {
                    return getPrimitiveTypeOfAttr(attrNode);
                }
            }
        }

        // This last step applies only when the owner element is in the XML Schema namespace and
        // XMLUtils.isSchemaQNameAttr accepts the attribute's qualified name.
        if (parent != null && XBRLStringManager.isXmlSchemaNsURI(parent.getNamespaceURI()) && XMLUtils.isSchemaQNameAttr(attr.getName())) {
            return PRIMITIVE_TYPE_QNAME;
        }

        return PRIMITIVE_TYPE_UNKNOWN;
    }

    /**
     * Gets the primitive type ID corresponding the specified global attribute.
     *
     * @param ns_uri Namespace URI of the attribute.
     * @param local_name Local name of the attribute.
     *
     * @return the primitive type ID.
     */
    public short getPrimitiveTypeOfAttr(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        short primType = PRIMITIVE_TYPE_UNKNOWN;

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // Global attribute declaration, first schema position wins. An attribute without a
            // type yields PRIMITIVE_TYPE_OTHER.
            int attrNode = getCachedAttrNode(i, ns_uri, local_name);
            if (attrNode != -1) {
                int typeNode = m_corpus.getTypeOfAttr(attrNode);
                primType = getPrimitiveTypeOfType(i, typeNode);
                break;
            }
        }

        return primType;
    }

    /**
     * Gets the primitive type ID corresponding the specified attribute declaration or attribute use.
     *
     * @param attrNode A node for the attribute declaration or attribute use.
     *
     * @return the primitive type ID.
     */
    public short getPrimitiveTypeOfAttr(int attrNode) {
        if (attrNode == -1 || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        int typeNode = -1;

        // Node type 514 carries its type directly. Type 6 is first resolved through
        // getAttrOfAttrUse. Any other node leaves typeNode at -1, which getPrimitiveType(int)
        // turns into UNKNOWN.
        if (m_corpus.getNodeType(attrNode) == 514) {
            typeNode = m_corpus.getTypeOfAttr(attrNode);
        }
        else if (m_corpus.getNodeType(attrNode) == 6) {
            int attrDecl = m_corpus.getAttrOfAttrUse(attrNode);
            if (attrDecl != -1) {
                 typeNode = m_corpus.getTypeOfAttr(attrDecl);
            }
        }

        short primType = getPrimitiveType(typeNode);

        return primType;
    }

    /**
     * Finds the index of the managed schema that owns the specified node.
     *
     * @param node Indicating a node in schemas.
     *
     * @return an index for schema. Number indicates an index of schema, otherwise -1.
     */
    private int findSchemaIndex(int node) {
        // Maps the owning schema handle to its position in the corpus list by a linear scan. Gives
        // -1 when the node has no schema or that schema is not in the list.
        int sci = m_corpus.getSchemaOfNode(node);
        if (sci != -1) {
            int sci_count = m_corpus.getSchemaCount();
            for (int i = 0; i < sci_count; i++) {
                if (m_corpus.getSchema(i) == sci) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Determines if specified elemNode is for elemDecl with simpleContent or not.
     *
     * @param elemNode Node for specified element.
     *
     * @return <code>true</code> if the specified element-node is for an elemDecl with simpleContent.
     */
    public boolean isSimpleContentElement(int elemNode) {
        // These three checks use m_corpus without a null check, so a corpus must be set. Content
        // class 1 is simple, 2 mixed and 3 element content, as the method names use them.
        return m_corpus.getContentClassOfElem(elemNode) == 1;
    }

    /**
     * Determines if specified elemNode is for elemDecl with elementContent or not.
     *
     * @param elemNode Node for specified element.
     *
     * @return <code>true</code> if the specified element-node is for an elemDecl with elementContent.
     */
    public boolean isElementContentElement(int elemNode) {
        return m_corpus.getContentClassOfElem(elemNode) == 3;
    }

    /**
     * Determines if specified elemNode is for elemDecl with mixedContent or not.
     *
     * @param elemNode Node for specified element.
     *
     * @return <code>true</code> if the specified element-node is for an elemDecl with mixedContent.
     */
    public boolean isMixedContentElement(int elemNode) {
        return m_corpus.getContentClassOfElem(elemNode) == 2;
    }

    /**
     * Determines if specified type has simpleContent or not.
     *
     * @param ns_name Namespace name for specified type.
     * @param local_name Local name for specified type.
     *
     * @return <code>true</code> if the specified type is a simple type or has simpleContent.
     */
    public boolean isSimpleContent(String ns_name, String local_name) {
        if (ns_name == null || ns_name.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int type = getCachedTypeNode(i, ns_name, local_name);
            if (type != -1) {
                // Node type 258 is judged by its content class, and 257 counts as simple content
                // outright. A type found with another node type lets the search go on to later
                // positions.
                if (m_corpus.getNodeType(type) == 258) {
                    return m_corpus.getContentClassOfComplexType(type) == 1;
                }
                else if (m_corpus.getNodeType(type) == 257) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Determines if specified type has complexContent or not.
     *
     * @param ns_name Namespace name for specified type.
     * @param local_name Local name for specified type.
     *
     * @return <code>true</code> if the specified type is a complex type without simpleContent.
     */
    public boolean isComplexContent(String ns_name, String local_name) {
        if (ns_name == null || ns_name.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int type = getCachedTypeNode(i, ns_name, local_name);
            // For node type 258 this is the exact complement of isSimpleContent. Other node types
            // never count as complex content.
            if (type != -1 && m_corpus.getNodeType(type) == 258) {
                return m_corpus.getContentClassOfComplexType(type) != 1;
            }
        }

        return false;
    }

    /**
     * Checks whether a component is defined as a Global Element definition of XML schema.
     *
     * @param ns_uri The namespace URI of a component.
     * @param local_name The localname of a component.
     *
     * @return <code>true</code> if the namespace name and localname is defined as a
     *     Global Element definition of XML Schema.
     */
    public boolean isDefinedAsGlobalElem(String ns_uri, String local_name) {
        if (ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int elem = getCachedElemNode(i, ns_uri, local_name);
            if (elem != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether a component is defined as a Global Attribute of XML schema.
     *
     * @param ns_uri The namespace URI of a component.
     * @param local_name The localname of a component.
     *
     * @return <code>true</code> if the namespace name and localname is defined as a
     *     Global Attribute definition of XML Schema.
     */
    public boolean isDefinedAsGlobalAttr(String ns_uri, String local_name) {
        if (ns_uri == null || ns_uri.length() == 0 || local_name == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int attr = getCachedAttrNode(i, ns_uri, local_name);
            if (attr != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether a type is defined as a type of XML schema.
     *
     * @param ns_uri The namespace URI of a component.
     * @param local_name The localname of a component.
     *
     * @return <code>true</code> if the namespace name and localname is defined as a
     *     Type of XML Schema.
     */
    public boolean isDefinedAsType(String ns_uri, String local_name) {
        if (ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int type = getCachedTypeNode(i, ns_uri, local_name);
            if (type != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if the specified component can be substituted with xbrli:item.
     *
     * @param ns_uri The namespace URI for the local name.
     * @param local_name Component's name which specified by ns_uri and local_name.
     *
     * @return <code>true</code> if the specified component can be substituted with xbrli:item.
     */
    public boolean isDefinedAsItemSubstitutable(String ns_uri, String local_name) {
        if (ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return xbrlItemNames.contains(local_name);
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The xbrli:item node is looked up in setSchemaCorpus().
            if (m_itemNode[i] == -1) {
                continue;
            }

            int elem = getCachedElemNode(i, ns_uri, local_name);
            if (elem == -1) {
                continue;
            }

            // Matches xbrli:item itself or any element the corpus allows to substitute for it.
            // Positions without xbrli:item are skipped.
            if (elem == m_itemNode[i] || m_corpus.isSubstitutableElemByAnother(m_itemNode[i], elem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if the specified component can be substituted with xbrli:item.
     *
     * @param elemNode Node for specified element.
     *
     * @return <code>true</code> if the specified component can be substituted with xbrli:item.
     */
    public boolean isDefinedAsItemSubstitutable(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return false;
        }

        // This overload relies on the corpus XBRL flags rather than a substitution check against
        // m_itemNode.
        return m_corpus.isXBRLElement(elemNode) && m_corpus.isXBRLItem(elemNode);
    }

    /**
     * Determines if the specified component can be substituted with xbrli:tuple.
     *
     * @param ns_uri The namespace URI for the local name.
     * @param local_name Component's name which specified by ns_uri and local_name.
     * If namespace is equal to xbrli, a local name of xbrli:tuple always returns <code>true</code>.
     *
     * @return <code>true</code> if the specified component can be substituted with xbrli:tuple.
     */
    public boolean isDefinedAsTupleSubstitutable(String ns_uri, String local_name) {
        if (ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return tupleNames.contains(local_name);
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The xbrli:tuple node is looked up in setSchemaCorpus().
            if (m_tupleNode[i] == -1) {
                continue;
            }

            int elem = getCachedElemNode(i, ns_uri, local_name);
            if (elem == -1) {
                continue;
            }

            // Matches xbrli:tuple itself or any element the corpus allows to substitute for it.
            if (elem == m_tupleNode[i] || m_corpus.isSubstitutableElemByAnother(m_tupleNode[i], elem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if the specified component can be substituted with xbrli:tuple.
     *
     * @param elemNode Node for specified element.
     *
     * @return <code>true</code> if the specified component can be substituted with xbrli:tuple.
     */
    public boolean isDefinedAsTupleSubstitutable(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return false;
        }

        // Any XBRL element that is not an item counts as a tuple here.
        return m_corpus.isXBRLElement(elemNode) && !m_corpus.isXBRLItem(elemNode);
    }

    /**
     * Determines if the specified component can be substituted with xbrllb:part.
     *
     * @param ns_uri The namespace URI for the local name.
     * @param local_name Component's name which specified by ns_uri and local_name.
     * If namespace is equal to xbrllb, a local name of xbrllb:part always returns <code>true</code>.
     *
     * @return <code>true</code> if the specified component can be substituted with xbrllb:part.
     */
    public boolean isDefinedAsPartSubstitutable(String ns_uri, String local_name) {
        if (ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlLinkbaseNsURI(ns_uri)) {
            return partNames.contains(local_name);
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // The xbrllb:part node is looked up in setSchemaCorpus().
            if (m_partNode[i] == -1) {
                continue;
            }

            int elem = getCachedElemNode(i, ns_uri, local_name);
            if (elem == -1) {
                continue;
            }

            // Matches xbrllb:part itself or any element the corpus allows to substitute for it.
            if (elem == m_partNode[i] || m_corpus.isSubstitutableElemByAnother(m_partNode[i], elem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if the specified component can be substituted with xbrllb:part.
     *
     * @param elemNode Node for specified element.
     *
     * @return <code>true</code> if the specified component can be substituted with xbrllb:part.
     */
    public boolean isDefinedAsPartSubstitutable(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return false;
        }

        // m_partNode.length equals the schema count taken in setSchemaCorpus.
        for (int i = 0; i < m_partNode.length; i++) {
            if (m_partNode[i] == -1) {
                continue;
            }

            if (elemNode == m_partNode[i] || m_corpus.isSubstitutableElemByAnother(m_partNode[i], elemNode)) {
                    return true;
            }
        }

        return false;
    }

    /**
     * Determines if element for a namespace URI and a local name can be substituted with element for
     * another namespace URI and local name.
     *
     * @param ns_uri1 The namespace URI for first local-name.
     * @param local_name1 First substitution component's name which specified by ns_uri1 and local_name1.
     * @param ns_uri2 The namespace URI for second local-name.
     * @param local_name2 Second substitution component's name which specified by ns_uri2 and local_name2.
     *
     * @return <code>true</code> if first local-name can substitute with second local-name, otherwise <code>false</code>.
     */
    public boolean isDefinedAsSubstitutable(String ns_uri1, String local_name1, String ns_uri2, String local_name2) {
        if (ns_uri1 == null || local_name1 == null || ns_uri2 == null || local_name2 == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int node1 = getCachedElemNode(i, ns_uri1, local_name1);
            // Both elements are resolved in the same schema position, so a pair found only in
            // different schemas is never compared.
            int node2 = getCachedElemNode(i, ns_uri2, local_name2);
            if (node1 == -1 || node2 == -1) {
                continue;
            }

            // node2 is passed as the head and node1 as the member, so the question is whether
            // element 1 may stand in for element 2.
            if (node1 == node2 || m_corpus.isSubstitutableElemByAnother(node2, node1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if element for a namespace URI and a local name can be substituted with another element component.
     *
     * @param elemNode Substitutable component's elem node.
     * @param ns_uri The namespace URI for the local name.
     * @param local_name Substitution component's name which specified by ns_uri and local_name.
     *
     * @return <code>true</code> if the element node can substitute with the specified element, otherwise <code>false</code>.
     */
    public boolean isDefinedAsSubstitutable(int elemNode, String ns_uri, String local_name) {
        if (elemNode == -1 || ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        int sci = m_corpus.getSchemaOfNode(elemNode);
        if (sci == -1) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            // Only the schema position that owns elemNode is consulted, so the target name must
            // resolve in that same schema.
            if (m_corpus.getSchema(i) != sci) {
                continue;
            }
            int targetElemNode = getCachedElemNode(i, ns_uri, local_name);
            if (targetElemNode == -1) {
                continue;
            }

            if (elemNode == targetElemNode || m_corpus.isSubstitutableElemByAnother(targetElemNode, elemNode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether the specified attribute is defined on the specified element.
     *
     * @param ns_name The namespace URI of an element.
     * @param local_name The localname of an element.
     * @param attr_ns_name The namespace URI of an attribute.
     * @param attr_local_name Attribute's local name.
     *
     * @return <code>true</code> if the attribute can be set.
     */
    public boolean isDefinedAsSettable(String ns_name, String local_name, String attr_ns_name, String attr_local_name) {
        if (ns_name == null || local_name == null || attr_local_name == null || m_corpus == null) {
            return false;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int elem = getCachedElemNode(i, ns_name, local_name);
            if (elem == -1) {
                continue;
            }

            // Any schema position whose element declares the attribute answers true. Attribute
            // wildcards are not considered in this overload.
            if (m_corpus.getAttrUseOrAttrOfElem(elem, Utils.nullify(attr_ns_name), Utils.nullify(attr_local_name)) != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether the specified attribute can be set on the specific element.
     *
     * @param elemNode Specific element node.
     * @param attr_ns_name The namespace URI of an attribute.
     * @param attr_local_name Attribute's local name.
     *
     * @return <code>true</code> if the attribute can be set.
     */
    public boolean isDefinedAsSettable(int elemNode, String attr_ns_name, String attr_local_name) {
        if (elemNode == -1 || attr_local_name == null || m_corpus == null) {
            return false;
        }

        // The names are nullified once, so the declared-attribute check and the wildcard check see
        // the same values.
        attr_ns_name = Utils.nullify(attr_ns_name);
        attr_local_name = Utils.nullify(attr_local_name);

        if (m_corpus.getAttrUseOrAttrOfElem(elemNode, attr_ns_name, attr_local_name) != -1) {
            return true;
        }

        // An attribute matched by the element's attribute wildcard can be set too.
        int awcNode = m_corpus.getAttrWildcardOfElem(elemNode);
        // Only the attribute's namespace is tested against the wildcard.
        if (awcNode != -1 && matchesWildcard(m_corpus, awcNode, attr_ns_name)) {
            return true;
        }

        return false;
    }

    /**
     * Checks the namespace name is matched against any specified wildcard.
     *
     * @param corpus The schema corpus.
     * @param awcNode Attribute wildcard node.
     * @param nsName The namespace name.
     *
     * @return <code>true</code> if the specified namespace is matched against it.
     */
    private static boolean matchesWildcard(SchemaCorpus corpus, int awcNode, String nsName) {
        // Constraint types: 0 any, 1 not, 2 enumerated
        switch(corpus.getConstraintTypeOfWildcard(awcNode)) {
            case 0 : {
                return true;
            }
            case 1 : {
                // For a "not" wildcard the namespace at index 0 is the excluded one. An attribute
                // without a namespace never matches, and a null excluded namespace admits every
                // qualified attribute.
                String not_ns_name = corpus.getNamespaceNameOfWildcard(awcNode, 0);
                if (not_ns_name != null) {
                    return nsName != null && !XBRLUtils.equals(nsName, not_ns_name);
                }
                return nsName != null;
            }
            case 2 : {
                // An enumerated wildcard matches when the namespace equals any listed entry.
                int ns_count = corpus.getNamespaceCountOfWildcard(awcNode);
                for (int j = 0; j < ns_count; j++) {
                    if (XBRLUtils.equals(nsName, corpus.getNamespaceNameOfWildcard(awcNode, j))) {
                        return true;
                    }
                }
                return false;
            }
        }
        // An unrecognized constraint type gives false.
        return false;
    }

    /**
     * Check whether BASE-ELEM-TYPE can be derived from ANCESTOR_ELEM_TYPE.
     *
     * @param baseTypeNamespace Type namespace to examine for derivation.
     * @param baseTypeName Type name to examine for derivation.
     * @param ancestorElemNamespace Ancestor type namespace to validate with.
     * @param ancestorElemName Ancestor type name to validate with.
     *
     * @return <code>true</code> if base type description is identical, or derived
     *   from the ancestor type.
     */
    public boolean isDefinedAsDescendantOrSelfType(String baseTypeNamespace, String baseTypeName, String ancestorElemNamespace, String ancestorElemName) {
        if (baseTypeNamespace == null || baseTypeName == null || ancestorElemNamespace == null || ancestorElemName == null || m_corpus == null) {
            return false;
        }

        // The ancestor type is resolved in every schema position, possibly to -1, so
        // isDerivedFromAnyType skips positions that lack it. The derivation check counts the type
        // itself.
        int[] ancestorTypeNodes = new int[m_corpus.getSchemaCount()];
        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            ancestorTypeNodes[i] = getCachedTypeNode(i, ancestorElemNamespace, ancestorElemName);
        }
        return isDerivedFromAnyType(baseTypeNamespace, baseTypeName, ancestorTypeNodes);
    }

    /**
     * Checks the generic element (item or tuple) is substitutable with the specified substitution group
     * element determined by the namespace and localname.
     *
     * @param ns_uri The namespace URI for the localname.
     * @param local_name The localname of the substitution head element.
     *
     * @return <code>true</code> if the generic element can be substituted with the element specified
     *     by the namespace and localname.
     */
    public boolean isDefinedAsInsElemSubstitutable(String ns_uri, String local_name) {
        if (ns_uri == null || local_name == null || m_corpus == null) {
            return false;
        }

        // Any local name in the xbrli namespace answers true, even one no schema defines.
        if (XBRLStringManager.isXbrlInsNsURI(ns_uri)) {
            return true;
        }

        int sci_count = m_corpus.getSchemaCount();
        for (int i = 0; i < sci_count; i++) {
            int elem = getCachedElemNode(i, ns_uri, local_name);
            if (elem != -1) {
                // Follows the element's substitution head. An element with no head answers false
                // at once, without trying later schema positions.
                int head_elem = m_corpus.getSubstOfElem(elem);
                if (head_elem == -1) {
                    return false;
                }

                String ns_val = m_corpus.getTargetNamespaceNameOfElem(head_elem);
                // A head with a null namespace lets the search move on to the next schema
                // position.
                if (ns_val != null) {
                    // A head whose namespace node equals xbrli's at this position answers true.
                    // Otherwise the check recurses on the head's name through the public entry,
                    // one step up the chain per call.
                    if (getCachedNamespace(i, ns_val) == m_xbrlInsNs[i]) {
                        return true;
                    }
                    else {
                        return isDefinedAsInsElemSubstitutable(ns_val, m_corpus.getNameOfElem(head_elem));
                    }
                }
            }
        }

        return false;
    }

    /**
     * Gets <code>ExiElement</code> of the object which has the specified namespace URI and the specified local name.
     *
     * @param ns_uri The namespace URI of the local name.
     * @param local_name The local name that the object has.
     * @param xsiTypeNode A node for xsi:type of the return object, or -1 if none.
     *
     * @return <code>ExiElement</code> for the specified object.
     */
    public ExiElement getExiElement(String ns_uri, String local_name, int xsiTypeNode) {
        // The factory is null until a corpus is set, and after deserializing without one.
        if (exiElementFactory == null) {
            return null;
        }

        // Names are nullified before they reach the factory.
        ns_uri = Utils.nullify(ns_uri);
        local_name = Utils.nullify(local_name);

        // A fresh document is made for each call and the named element is started in it. Callers
        // also test the returned elem for -1.
        ExiElement doc = exiElementFactory.createDocument(ns_uri, local_name, false);
        if (doc == null) {
            return null;
        }

        ExiElement exiElement = doc.start(ns_uri, local_name, xsiTypeNode);
        return exiElement;
    }

    /**
     * Gets <code>ExiElement</code> that is corresponding the specified <code>Element</code>.
     *
     * @param element An <code>Element</code> which have one or many parent.
     *
     * @return <code>ExiElement</code> that is corresponding the specified parent Element and all of it's ancestors.
     */
    public ExiElement getExiElement(Element element) {
        List elementList = new ArrayList();

        // Goes up to an ancestor whose corresponding ExiElement is found.
        ExiElement exiElement = null;
        // Climbs from the element toward the root until the element or an ancestor resolves as a
        // top-level element, keeping each element that fails for the way down. For a local <b>
        // inside a global <a>, the climb stops at <a> and <b> is then started inside it.
        Node node = element;
        // Only element nodes are tried, so the climb stops at the document node.
        while(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
            Element elem = (Element)node;
            exiElement = getExiElement(elem.getNamespaceURI(), XMLUtils.getLocalName(elem), getXsiTypeNode(elem));
            if (exiElement == null || exiElement.elem == -1) {
                elementList.add(elem);
                node = node.getParentNode();
            }
            else {
                break;
            }
        }

        // Goes down to the original element, making ExiElements for it.
        if (exiElement != null && exiElement.elem != -1) {
            // Replays the kept elements from the outermost down. Each is started inside the
            // previous one with its own xsi:type, and any failure returns null.
            for (int i = elementList.size() - 1; i >= 0; i--) {
                Element elem = (Element)elementList.get(i);
                String ns_uri = elem.getNamespaceURI();
                String local_name = XMLUtils.getLocalName(elem);
                exiElement = exiElement.start(Utils.nullify(ns_uri), Utils.nullify(local_name), getXsiTypeNode(elem));

                // If not found or an error is occurred, returns null.
                if (exiElement == null || exiElement.elem == -1) {
                    return null;
                }
            }
        }

        // When no ancestor resolves, the last failed result is returned. It is null or has elem
        // -1, and callers test both.
        return exiElement;
    }

    /**
     * Gets <code>Namespace</code> node which has a namespace URI as the specified ns_uri.
     *
     * @param schemaIndex A index for the specified schema.
     * @param ns_uri Namespace URI that returned Namespace node must have.
     *
     * @return Namespace node for the corresponding namespace URI.
     */
    private int getCachedNamespace(int schemaIndex, String ns_uri) {
        int sci = m_corpus.getSchema(schemaIndex);
        int ns = -1;

        // Misses are cached too, as -1, so an unknown namespace costs one corpus call per schema
        // position. The raw string is the map key, while the corpus receives it through
        // nullifyWithoutIntern.
        Integer ns_obj = (Integer)m_nsStrToNodeMaps[schemaIndex].get(ns_uri);
        if (ns_obj != null) {
            ns = ns_obj.intValue();
        }
        else {
            ns = m_corpus.getNamespaceOfSchema(sci, Utils.nullifyWithoutIntern(ns_uri));
            ns_obj = new Integer(ns);

            // Updates the cache
            m_nsStrToNodeMaps[schemaIndex].put(ns_uri, ns_obj);
        }

        return ns;
    }

    /**
     * Gets a type node which has the specified namespace URI and local name.
     *
     * @param schemaIndex A index for the specified schema.
     * @param ns_uri The namespace URI of the type.
     * @param local_name The local name of the type.
     *
     * @return A node for the type, or -1 if none.
     */
    private int getCachedTypeNode(int schemaIndex, String ns_uri, String local_name) {
        int type = -1;

        // Two-level cache per schema position: namespace string, then local name, to the type node
        // or -1. The inner map is created on the first use of a namespace, even one the schema
        // does not know.
        Map localNameToTypeNodeMap = (Map)m_typeNsStrToNodeMaps[schemaIndex].get(ns_uri);
        if (localNameToTypeNodeMap == null) {
            localNameToTypeNodeMap = new HashMap();
            m_typeNsStrToNodeMaps[schemaIndex].put(ns_uri, localNameToTypeNodeMap);
        }

        Integer type_obj = (Integer)localNameToTypeNodeMap.get(local_name);
        if (type_obj != null) {
            type = type_obj.intValue();
        }
        else {
            // An unknown namespace caches -1 for every local name asked under it, without calling
            // getTypeOfNamespace.
            int ns = getCachedNamespace(schemaIndex, ns_uri);
            if (ns != -1) {
                type = m_corpus.getTypeOfNamespace(ns, local_name);
            }

            // Updates the cache
            localNameToTypeNodeMap.put(local_name, new Integer(type));
        }

        return type;
    }

    /**
     * Gets an element node which has the specified namespace URI and local name.
     *
     * @param schemaIndex A index for the specified schema.
     * @param ns_uri The namespace URI of the element.
     * @param local_name The local name of the element.
     *
     * @return A node for the element, or -1 if none.
     */
    private int getCachedElemNode(int schemaIndex, String ns_uri, String local_name) {
        int elem = -1;

        // Same two-level caching as getCachedTypeNode, applied to element declarations.
        Map localNameToElemNodeMap = (Map)m_elemNsStrToNodeMaps[schemaIndex].get(ns_uri);
        if (localNameToElemNodeMap == null) {
            localNameToElemNodeMap = new HashMap();
            m_elemNsStrToNodeMaps[schemaIndex].put(ns_uri, localNameToElemNodeMap);
        }

        Integer elem_obj = (Integer)localNameToElemNodeMap.get(local_name);
        if (elem_obj != null) {
            elem = elem_obj.intValue();
        }
        else {
            int ns = getCachedNamespace(schemaIndex, ns_uri);
            if (ns != -1) {
                elem = m_corpus.getElemOfNamespace(ns, local_name);
            }

            // Updates the cache
            localNameToElemNodeMap.put(local_name, new Integer(elem));
        }

        return elem;
    }

    /**
     * Gets an attribute node which has the specified namespace URI and local name.
     *
     * @param schemaIndex A index for the specified schema.
     * @param ns_uri The namespace URI of the attribute.
     * @param local_name The local name of the attribute.
     *
     * @return A node for the attribute, or -1 if none.
     */
    private int getCachedAttrNode(int schemaIndex, String ns_uri, String local_name) {
        int attr = -1;

        // Same two-level caching as getCachedTypeNode, applied to global attribute declarations.
        Map localNameToAttrNodeMap = (Map)m_attrNsStrToNodeMaps[schemaIndex].get(ns_uri);
        if (localNameToAttrNodeMap == null) {
            localNameToAttrNodeMap = new HashMap();
            m_attrNsStrToNodeMaps[schemaIndex].put(ns_uri, localNameToAttrNodeMap);
        }

        Integer attr_obj = (Integer)localNameToAttrNodeMap.get(local_name);
        if (attr_obj != null) {
            attr = attr_obj.intValue();
        }
        else {
            int ns = getCachedNamespace(schemaIndex, ns_uri);
            if (ns != -1) {
                attr = m_corpus.getAttrOfNamespace(ns, local_name);
            }

            // Updates the cache
            localNameToAttrNodeMap.put(local_name, new Integer(attr));
        }

        return attr;
    }


    /**
     * Restores the validator and rebuilds the transient helpers from the schema corpus.
     */
    private void readObject(ObjectInputStream inStream) throws IOException, ClassNotFoundException {
        // The corpus, node arrays, caches and error handler come back from the stream. Only the
        // transient VM cache and element factory are rebuilt, and they stay null when no corpus
        // was stored.
        inStream.defaultReadObject();

        if (m_corpus != null) {
            schemaVMCache = new SchemaVMCache(m_corpus);
            exiElementFactory = new ExiElementFactory(m_corpus);
        }
    }

    /**
     * Gets a node for xsi:type of the specified element.
     *
     * @param elem The specified element.
     *
     * @return A node for a schema component specified by xsi:type.
     */
    private int getXsiTypeNode(Element elem) {
        int typeNode = -1;

        // getAttributeNS returns an empty string, not null, when the attribute is absent, so the
        // length test is the absence check.
        String typeQName = elem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
        if (typeQName.length() > 0) {
            // The value is trimmed, and an all-blank value gives -1 like an absent one.
            typeQName = typeQName.trim();
            if (typeQName.length() > 0) {
                String prefix = XMLUtils.getNamespacePrefix(typeQName);
                // The prefix is resolved against the namespaces in scope at this element. getType
                // returns -1 for a null or empty namespace or an unknown type.
                String nsURI = XMLUtils.getNamespaceURI(elem, prefix);
                String typeName = XMLUtils.getLocalName(typeQName);
                typeNode = getType(nsURI, typeName);
            }
        }

        return typeNode;
    }
}
