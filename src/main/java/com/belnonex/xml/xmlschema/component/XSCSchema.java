/*
 * Holds the top-level components of one XML Schema: user type definitions, attribute and element
 * declarations, attribute group and model group definitions, notations and annotations, plus a
 * per-schema list of shared built-in simple types. It works in two phases. While the schema is
 * being assembled, package-private set, add and replace methods and the *Vector lookups work on
 * Vectors, each paired with a separate entry counter. changeToArray then copies each Vector into
 * an array, empties the Vectors and runs the same conversion on nested components. The public
 * getters and lookups read only the arrays, so they belong after changeToArray, and the *Vector
 * lookups belong before it. Every keyed lookup returns the first entry whose name, and except for
 * notations also target namespace, matches under null-aware equality, or null when none does.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.XMLSchemaPool;

import java.util.Vector;

/**
 * This class represents the XMLScheme Schema component.
 **/
public class XSCSchema implements XMLSchemaComponent {

    // ////////////////////////////////////////////////////////////////
    //
    // master data
    //
    // ////////////////////////////////////////////////////////////////
    /**
     * Name of the built-in anyType.
     */
    private final static String ANYTYPE_NAME = "anyType";

    /**
     * XMLSchemaPool
     */
    private XMLSchemaPool m_sPool = new XMLSchemaPool();

    /**
     * Root node
     */
    private XSCSchema m_root;

    /**
     * Parent node
     */
    private XMLSchemaComponent m_parent;

    /**
     * Target namespace of this schema. It stays null unless setTargetNamespace gives it a value,
     * and getTargetNamespace returns it unchanged, so null stands for "no target namespace".
     */
    private String m_namespaceURI = null;

    /**
     * Building-phase store for user type definitions, simple and complex mixed in insertion order.
     * add, set and replace fill it, and changeToArray empties it once its contents are copied into
     * m_DataType.
     */
    private Vector m_DataTypeVec = new Vector();

    /**
     * Array form of the user type definitions. changeToArray creates it only when the counter is
     * nonzero, null slots included; before that, or with a zero counter, it stays null.
     */
    private XSCDataTypeDefinition [] m_DataType;

    // size of m_DataTypeVec or m_DataType
    private int m_DataTypeBuffSize = 0;

////////////////////////////////////////////////////////////////////////////////////////////////////
// for Built-in Type

    private Vector m_SimpleDataTypeVec;

    /**
     * Array form of the built-in types, created by changeToArray from m_SimpleDataTypeVec.
     * getTypeDefinition reads its length before checking the namespace, so it must exist before
     * any call to that method.
     */
    private XSCDataTypeDefinition [] m_SimpleDataType;

////////////////////////////////////////////////////////////////////////////////////////////////////

    private Vector m_AttrDeclVec = new Vector();

    /**
     * Attribute declarations as an array, set by changeToArray only when at least one entry was
     * recorded; otherwise it remains null.
     */
    private XSCAttributeDeclaration [] m_AttrDecl;

    /**
     * Number of attribute declaration entries recorded, null entries included. changeToArray does
     * not reset it, so it bounds both the Vector scans before conversion and the array scans after
     * it.
     */
    private int m_AttrDeclBuffSize = 0;

    /**
     * Building-phase attribute declaration store; emptied by changeToArray after copying.
     */
    private Vector m_ElemDeclVec = new Vector();

    /**
     * Element declarations as an array after changeToArray, which also calls changeToArray on each
     * non-null entry.
     */
    private XSCElementDeclaration [] m_ElemDecl;

    /**
     * Entry count for element declarations, nulls included; it equals the Vector size while
     * building and the array length afterwards.
     */
    private int m_ElemDeclBuffSize = 0;

    /**
     * Building-phase attribute group definitions, keyed by name and target namespace.
     */
    private Vector m_AttrGroupVec = new Vector();

    /**
     * Array form of attribute group definitions; changeToArray also converts each non-null entry.
     */
    private XSCAttributeGroupDefinition [] m_AttrGroup;

    /**
     * Entry count for attribute groups, nulls included, kept equal to the Vector size by set, add
     * and replace.
     */
    private int m_AttrGroupBuffSize = 0;

    /**
     * Building-phase model group definitions, keyed by name and target namespace.
     */
    private Vector m_ModelGroupVec = new Vector();

    /**
     * Array form of model group definitions; changeToArray converts the model group held by each
     * non-null entry.
     */
    private XSCModelGroupDefinition [] m_ModelGroup;

    /**
     * Entry count for model group definitions, nulls included.
     */
    private int m_ModelGroupBuffSize = 0;

    /**
     * Building-phase notation declarations, keyed by name and namespace when added.
     */
    private Vector m_NotaDeclVec = new Vector();

    /**
     * Array form of the notation declarations; null until changeToArray runs with a nonzero count.
     */
    private XSCNotationDeclaration [] m_NotaDecl;

    /**
     * Entry count for notation declarations, nulls included.
     */
    private int m_NotaDeclBuffSize = 0;

    /**
     * Building-phase annotations. Unlike the other stores they have no key, so the add method
     * appends every value it gets.
     */
    private Vector m_annotationVec = new Vector();

    /**
     * Annotations as an array after changeToArray, or null when none were recorded.
     */
    private XSCAnnotation[]m_annotation;

    /**
     * Entry count for annotations, incremented on every addAnnotation call.
     */
    private int m_annotationBuffSize = 0;

    // ////////////////////////////////////////////////////////////////
    //
    // setter methods
    //
    // ////////////////////////////////////////////////////////////////

    XSCSchema() {
        // Fills the built-in type list, so that lookups in the XML Schema namespace have entries
        // to search. Every other store starts empty through its field initializer.
        init();
    }

    /**
     * @param namespace
     */
    final void setTargetNamespace(String namespace) {
        // No validation is done. Null is accepted and acts as its own namespace value, which
        // matches only other null namespaces in the comparisons below.
        m_namespaceURI = namespace;
    }

    /**
     * This method returns the targetNamespace attribute. If the target
     * namespace is not specified, this method returns null.
     * @return String target namespace URI
     */
    public final String getTargetNamespace() {
        return m_namespaceURI;
    }

    /**
     *
     * @param dataTypes
     */
    final void setTypeDefinitions(XSCDataTypeDefinition [] dataTypes) {
        // Replaces rather than appends. Earlier entries are discarded and the new ones are taken
        // in array order without the duplicate check that addTypeDefinition performs, so two
        // entries with the same name and namespace can coexist after this call.
        m_DataTypeVec.removeAllElements();
        int length = dataTypes.length;
        for (int i = 0; i < length; i++) {
            m_DataTypeVec.addElement(dataTypes[i]);
        }
        // The counter is set to the full array length, so it equals the Vector size. For example,
        // an array of 3 with one null slot gives a count of 3.
        m_DataTypeBuffSize = length;
    }

    /**
     * Add Type Definition object.
     *
     * @param dataType
     *            buffer storing Type Definition objects
     * @throws XMLSchemaException
     *             XMLSchema error message
     */
    final void addTypeDefinition(XSCDataTypeDefinition dataType)
            throws XMLSchemaException {
        // A null argument is stored and counted without a duplicate check. Later scans skip null
        // slots, so it takes up a position but never matches a lookup.
        if (dataType == null) {
            m_DataTypeVec.addElement(dataType);
            m_DataTypeBuffSize++;
            return;
        }

        // Name and target namespace together form the key, so the same local name may be added
        // once per namespace.
        String tName;
        String tNameSpace;
        // Simple and complex types expose name and namespace through different classes, so the
        // definition is cast by kind. Anything that does not report itself as simple is treated as
        // complex.
        if (dataType.isSimpleTypeDefinition() == true) {
            tName = ((XSCSimpleTypeDefinition) dataType).getName();
            tNameSpace = ((XSCSimpleTypeDefinition) dataType)
                    .getTargetNamespace();
        } else {
            tName = ((XSCComplexTypeDefinition) dataType).getName();
            tNameSpace = ((XSCComplexTypeDefinition) dataType)
                    .getTargetNamespace();
        }
        // Scans the first m_DataTypeBuffSize slots. During building this equals the Vector size,
        // so elementAt stays in range.
        for (int i = 0; i < m_DataTypeBuffSize; i++) {
            XSCDataTypeDefinition vec = (XSCDataTypeDefinition) m_DataTypeVec
                    .elementAt(i);
            // Null slots left by earlier null additions are passed over; they can neither collide
            // nor block an addition.
            if (vec == null) {
            } else {
                String vecName;
                String vecNameSpace;
                if (vec.isSimpleTypeDefinition() == true) {
                    vecName = ((XSCSimpleTypeDefinition) vec).getName();
                    vecNameSpace = ((XSCSimpleTypeDefinition) vec)
                            .getTargetNamespace();
                } else {
                    vecName = ((XSCComplexTypeDefinition) vec).getName();
                    vecNameSpace = ((XSCComplexTypeDefinition) vec)
                            .getTargetNamespace();
                }
                // Two values match when both are null, or when the existing one is non-null and
                // equals the new one, and this must hold for the name and for the namespace. For
                // example, a new ("addr", null) collides with an existing ("addr", null) but not
                // with "addr" in any non-null namespace.
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // A namespaced duplicate reports the namespace and the name. A duplicate
                    // without a namespace reports only the name, under the neighbouring error
                    // code, so the message parameters depend on whether a namespace is present.
                    if (tNameSpace != null) {
                        String[] trp = { tNameSpace, tName };
                        throw new XMLSchemaException(
                                (short) 6116,
                                trp);
                    } else {
                        String[] trp = { tName };
                        throw new XMLSchemaException(
                                (short) 6115,
                                trp);
                    }
                }
            }
        }
        // Reached only when no stored entry shares both name and namespace. The definition goes to
        // the end, so existing entries keep their positions.
        m_DataTypeVec.addElement(dataType);
        m_DataTypeBuffSize++;
    }

    /**
     *
     * @param dataType
     */
    final void replaceTypeDefinition(XSCDataTypeDefinition dataType)
            throws XMLSchemaException {
        // A null replacement is ignored instead of being stored.
        if (dataType == null) {
            return;
        }
        String tName;
        String tNameSpace;
        // Extracts the key the same way addTypeDefinition does: a simple-type cast when the
        // definition is simple, otherwise a complex-type cast.
        if (dataType.isSimpleTypeDefinition() == true) {
            tName = ((XSCSimpleTypeDefinition) dataType).getName();
            tNameSpace = ((XSCSimpleTypeDefinition) dataType)
                    .getTargetNamespace();
        } else {
            tName = ((XSCComplexTypeDefinition) dataType).getName();
            tNameSpace = ((XSCComplexTypeDefinition) dataType)
                    .getTargetNamespace();
        }
        // Searches for the first entry with the same name and namespace under null-aware equality.
        // If none exists the method returns without storing the definition, so replacing an
        // unknown type leaves the store unchanged.
        for (int i = 0; i < m_DataTypeBuffSize; i++) {
            XSCDataTypeDefinition vec = (XSCDataTypeDefinition) m_DataTypeVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName;
                String vecNameSpace;
                if (vec.isSimpleTypeDefinition() == true) {
                    vecName = ((XSCSimpleTypeDefinition) vec).getName();
                    vecNameSpace = ((XSCSimpleTypeDefinition) vec)
                            .getTargetNamespace();
                } else {
                    vecName = ((XSCComplexTypeDefinition) vec).getName();
                    vecNameSpace = ((XSCComplexTypeDefinition) vec)
                            .getTargetNamespace();
                }
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // Overwrites in place, so the entry keeps its position, the counter stays the
                    // same, and only the first matching slot changes.
                    m_DataTypeVec.setElementAt(dataType, i);
                    return;
                }
            }
        }
    }

    /**
     *
     * @return Type Definitions
     */
    public final XSCDataTypeDefinition[] getTypeDefinitions() {
        // Returns the array built by changeToArray. It is null before that call and also
        // afterwards when no type definitions were recorded.
        return m_DataType;
    }

    /**
     * Type definition and data type definition component which correspond to the
     * specified component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return data type definition component
     **/
    public final XSCDataTypeDefinition getTypeDefinition(String namespace,
            String name) {
        // Remains null unless the scan below finds a match.
        XSCDataTypeDefinition tRet = null;

        // Starts with the built-in types and switches to the user types for any namespace other
        // than the XML Schema namespace. A null namespace also takes the user-type branch, because
        // equals on the literal returns false for null.
        XSCDataTypeDefinition[] cur = m_SimpleDataType;
        // Evaluated before the namespace test, so m_SimpleDataType must already have been created
        // by changeToArray even when the lookup is for another namespace.
        int size = m_SimpleDataType.length;
        // Inside the XML Schema namespace, the name anyType is answered with the shared anyType
        // instance before the built-in list is searched. Every other name goes through the scan.
        if (!"http://www.w3.org/2001/XMLSchema".equals(namespace)) {
            cur = m_DataType;
            size = m_DataTypeBuffSize;
        } else if (ANYTYPE_NAME.equals(name)) {
            return XSCAnyType.m_baseTypeInstance;
        }

        // For user types the bound is the recorded count. When that count is zero the loop never
        // reads m_DataType, which may still be null.
        for (int i = 0; i < size; i++) {
            // Null slots, stored by add or set with a null value, are skipped.
            if (cur[i] == null) {
                continue;
            }
            // Which cast is used depends on the entry's own kind, not on which list is being
            // searched, so the user list can mix simple and complex types.
            if (cur[i].isSimpleTypeDefinition() == true) {
                String tmpNameString = ((XSCSimpleTypeDefinition) cur[i])
                        .getName();
                String tmpTargetNameSpaceString = ((XSCSimpleTypeDefinition) cur[i])
                        .getTargetNamespace();
                // Both name and namespace must match under null-aware equality. For example, a
                // lookup for ("urn:a", "T") passes over an entry ("urn:b", "T") and stops at the
                // first ("urn:a", "T").
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = cur[i];
                    break;
                } else {
                    continue;
                }
            } else {
                String tmpNameString = ((XSCComplexTypeDefinition) cur[i])
                        .getName();
                String tmpTargetNameSpaceString = ((XSCComplexTypeDefinition) cur[i])
                        .getTargetNamespace();
                // Same matching rule for complex types, so a simple and a complex type with the
                // same key are found in list order.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = cur[i];
                    break;
                } else {
                    continue;
                }
            }
        }
        // Null when no entry matched, including an unknown name in the XML Schema namespace.
        return tRet;
    }

    /**
     * Type definition and data type definition component which correspond to the
     * specified component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return data type definition component
     **/
    final XSCDataTypeDefinition getTypeDefinitionVector(String namespace,
            String name) {
        // Performs the same search as getTypeDefinition over the building-phase Vectors, so
        // references can be resolved while the schema is still being assembled.
        XSCDataTypeDefinition tRet = null;
        XSCDataTypeDefinition tmpDefinition = null;
        // The built-in Vector is chosen first. init filled it and changeToArray empties it, after
        // which lookups here in the XML Schema namespace find only anyType.
        Vector cur = m_SimpleDataTypeVec;
        int size = m_SimpleDataTypeVec.size();
        // Other namespaces, null included, search the user type Vector bounded by its counter.
        // changeToArray keeps the counter but empties the Vector, so this method must run before
        // changeToArray.
        if (!"http://www.w3.org/2001/XMLSchema".equals(namespace)) {
            cur = m_DataTypeVec;
            size = m_DataTypeBuffSize;
        } else if (ANYTYPE_NAME.equals(name)) {
            return XSCAnyType.m_baseTypeInstance;
        }

        // During building the counter and the Vector size are equal, so each elementAt index is
        // valid.
        for (int i = 0; i < size; i++) {
            tmpDefinition = (XSCDataTypeDefinition) cur.elementAt(i);
            // Null entries are skipped, just as in the array version.
            if (tmpDefinition == null) {
                continue;
            }
            if (tmpDefinition.isSimpleTypeDefinition() == true) {
                String tmpNameString = ((XSCSimpleTypeDefinition) tmpDefinition)
                        .getName();
                String tmpTargetNameSpaceString = ((XSCSimpleTypeDefinition) tmpDefinition)
                        .getTargetNamespace();
                // The same null-aware name-and-namespace rule as getTypeDefinition, so both
                // lookups agree on which entry matches.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = (XSCSimpleTypeDefinition) tmpDefinition;
                    break;
                } else {
                    continue;
                }
            } else {
                String tmpNameString = ((XSCComplexTypeDefinition) tmpDefinition)
                        .getName();
                String tmpTargetNameSpaceString = ((XSCComplexTypeDefinition) tmpDefinition)
                        .getTargetNamespace();
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = (XSCComplexTypeDefinition) tmpDefinition;
                    break;
                } else {
                    continue;
                }
            }
        }
        // The first match in insertion order, or null.
        return tRet;
    }

    /**
     *
     * @param attrDecls
     */

    final void setAttributeDeclarations(XSCAttributeDeclaration [] attrDecls) {
        // Follows the same replace-all pattern as setTypeDefinitions.
        XSCAttributeDeclaration attrDecl;

        // Discards earlier declarations. The array is copied in order with no null or duplicate
        // check.
        m_AttrDeclVec.removeAllElements();
        int length = attrDecls.length;
        for (int i = 0; i < length; i++) {
            attrDecl = attrDecls[i];
            m_AttrDeclVec.addElement(attrDecl);
        }
        // The counter equals the array length, null slots included.
        m_AttrDeclBuffSize = length;
    }

    /**
     * Add Attribute Type Definition object.
     *
     * @param attrDecl
     *            buffer storing attribute components
     * @throws XMLSchemaException
     *             XMLSchema error message
     */
    final void addAttributeDeclaration(XSCAttributeDeclaration attrDecl)
            throws XMLSchemaException {
        // A null value is appended and counted unchecked. It takes a slot that lookups and
        // duplicate scans pass over.
        if (attrDecl == null) {
            m_AttrDeclVec.addElement(attrDecl);
            m_AttrDeclBuffSize++;
            return;
        }

        // The key is name plus target namespace, so the same attribute name may be declared once
        // per namespace.
        String tName = attrDecl.getName();
        String tNameSpace = attrDecl.getTargetNamespace();

        // Scans every recorded slot, because a duplicate may sit anywhere in insertion order.
        for (int i = 0; i < m_AttrDeclBuffSize; i++) {
            XSCAttributeDeclaration vec = (XSCAttributeDeclaration) m_AttrDeclVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                // Null-aware equality on both parts. For example, ("x", null) collides with an
                // existing ("x", null) but not with ("x", "urn:a").
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // Namespaced duplicates report the namespace and the name; duplicates without
                    // a namespace report only the name under the adjacent code.
                    if (tNameSpace != null) {
                        String[] trp = { tNameSpace, tName };
                        throw new XMLSchemaException(
                                (short) 6110,
                                trp);
                    } else {
                        String[] trp = { tName };
                        throw new XMLSchemaException(
                                (short) 6109,
                                trp);
                    }
                }
            }
        }
        // Appended only after the scan finds no duplicate, which keeps insertion order.
        m_AttrDeclVec.addElement(attrDecl);
        m_AttrDeclBuffSize++;
    }

    /**
     *
     * @return Attribute Declarations
     */
    public final XSCAttributeDeclaration[] getAttributeDeclarations() {
        // Null before changeToArray, and also afterwards if no attribute declaration was recorded,
        // rather than an empty array.
        return m_AttrDecl;
    }

    /**
     * Attribute Declaration component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Attribute Declaration component
     **/
    public final XSCAttributeDeclaration getAttributeDeclaration(
            String namespace, String name) {
        // Stays null unless a matching declaration is found.
        XSCAttributeDeclaration tRet = null;
        XSCAttributeDeclaration tmpDeclaration = null;
        // Reads m_AttrDecl, so changeToArray must have run whenever the counter is nonzero. With a
        // zero counter the loop is skipped and the result is null.
        for (int i = 0; i < m_AttrDeclBuffSize; i++) {
            tmpDeclaration = m_AttrDecl[i];
            if (tmpDeclaration == null) {
                continue;
            } else {
                String tmpNameString = tmpDeclaration
                        .getName();
                String tmpTargetNameSpaceString = tmpDeclaration
                        .getTargetNamespace();
                // Stops at the first declaration whose name and namespace both match under
                // null-aware equality.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDeclaration;
                    break;
                } else {
                    continue;
                }
            }
        }
        // Null when nothing matched.
        return tRet;
    }

    /**
     * Attribute Declaration component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Attribute Declaration component
     **/
    final XSCAttributeDeclaration getAttributeDeclarationVector(
            String namespace, String name) {
        // Building-phase counterpart of getAttributeDeclaration. It reads the Vector, which
        // changeToArray empties while the counter keeps its value, so it has to be called before
        // that conversion.
        XSCAttributeDeclaration tRet = null;
        XSCAttributeDeclaration tmpDeclaration = null;
        // The counter equals the Vector size until changeToArray, which keeps each index valid
        // during building.
        for (int i = 0; i < m_AttrDeclBuffSize; i++) {
            tmpDeclaration = (XSCAttributeDeclaration) m_AttrDeclVec
                    .elementAt(i);
            if (tmpDeclaration == null) {
                continue;
            } else {
                String tmpNameString = tmpDeclaration
                        .getName();
                String tmpTargetNameSpaceString = tmpDeclaration
                        .getTargetNamespace();
                // Same null-aware key comparison as the array lookup, so both find the same entry.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDeclaration;
                    break;
                } else {
                    continue;
                }
            }
        }
        return tRet;
    }

    /**
     *
     * @param elemDecls
     */

    final void setElementDeclarations(XSCElementDeclaration [] elemDecls) {
        XSCElementDeclaration elemDecl;

        // Replace-all behaviour: earlier declarations are dropped, and there is no duplicate
        // check.
        m_ElemDeclVec.removeAllElements();
        int length = elemDecls.length;
        for (int i = 0; i < length; i++) {
            elemDecl = elemDecls[i];
            m_ElemDeclVec.addElement(elemDecl);
        }
        // Counter set to the array length, nulls included.
        m_ElemDeclBuffSize = length;
    }

    /**
     * Add Element Declaration object.
     *
     * @param elemDecl
     *            buffer storing element components
     * @throws XMLSchemaException
     *             XMLSchema error message
     */
    final void addElementDeclaration(XSCElementDeclaration elemDecl)
            throws XMLSchemaException {
        // A null value is appended and counted without a duplicate check.
        if (elemDecl == null) {
            m_ElemDeclVec.addElement(elemDecl);
            m_ElemDeclBuffSize++;
            return;
        }

        // Element declarations are keyed by name plus target namespace.
        String tName = elemDecl.getName();
        String tNameSpace = elemDecl.getTargetNamespace();

        // Checks every recorded slot for a declaration with the same key, skipping nulls.
        for (int i = 0; i < m_ElemDeclBuffSize; i++) {
            XSCElementDeclaration vec = (XSCElementDeclaration) m_ElemDeclVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                // Match only when both name and namespace are equal or both null on each side.
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // The exception parameters carry the namespace only when one exists; each case
                    // has its own code.
                    if (tNameSpace != null) {
                        String[] trp = { tNameSpace, tName };
                        throw new XMLSchemaException(
                                (short) 6118,
                                trp);
                    } else {
                        String[] trp = { tName };
                        throw new XMLSchemaException(
                                (short) 6117,
                                trp);
                    }
                }
            }
        }
        // Appended at the end once no duplicate was found.
        m_ElemDeclVec.addElement(elemDecl);
        m_ElemDeclBuffSize++;
    }

    /**
     *
     * @return Element Declarations
     */
    public final XSCElementDeclaration[] getElementDeclarations() {
        // The array produced by changeToArray, or null before it or when there are no element
        // declarations.
        return m_ElemDecl;
    }

    /**
     * Element Declaration component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Element Declaration component
     **/
    public final XSCElementDeclaration getElementDeclaration(String namespace,
            String name) {
        // Null unless a declaration with the requested key is found.
        XSCElementDeclaration tRet = null;
        XSCElementDeclaration tmpDeclaration = null;

        // Indexes m_ElemDecl by the counter, so it needs changeToArray to have run whenever any
        // element declaration was recorded.
        for (int i = 0; i < m_ElemDeclBuffSize; i++) {
            tmpDeclaration = m_ElemDecl[i];
            if (tmpDeclaration == null) {
                continue;
            } else {
                String tmpNameString = tmpDeclaration
                        .getName();
                String tmpTargetNameSpaceString = tmpDeclaration
                        .getTargetNamespace();
                // The first declaration matching both name and namespace wins.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDeclaration;
                    break;
                } else {
                    continue;
                }
            }
        }
        // Null when no declaration matched.
        return tRet;
    }

    /**
     * Element Declaration component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Element Declaration component
     **/
    final XSCElementDeclaration getElementDeclarationVector(String namespace,
            String name) {
        // Returns the same result as getElementDeclaration, read from the Vector, for use before
        // changeToArray empties it.
        XSCElementDeclaration tRet = null;
        XSCElementDeclaration tmpDeclaration = null;
        // The counter bounds the Vector reads; it equals the Vector size only until changeToArray.
        for (int i = 0; i < m_ElemDeclBuffSize; i++) {
            tmpDeclaration = (XSCElementDeclaration) m_ElemDeclVec.elementAt(i);
            if (tmpDeclaration == null) {
                continue;
            } else {
                String tmpNameString = tmpDeclaration
                        .getName();
                String tmpTargetNameSpaceString = tmpDeclaration
                        .getTargetNamespace();
                // Same null-aware comparison on name and namespace.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDeclaration;
                    break;
                } else {
                    continue;
                }
            }
        }
        // First match in insertion order, or null.
        return tRet;
    }

    /**
     *
     * @param attrGroups
     */

    final void setAttributeGroupDefinitions(
            XSCAttributeGroupDefinition [] attrGroups) {
        XSCAttributeGroupDefinition attrGroup;

        // Discards earlier groups and copies the array in order without checks.
        m_AttrGroupVec.removeAllElements();
        int length = attrGroups.length;
        for (int i = 0; i < length; i++) {
            attrGroup = attrGroups[i];
            m_AttrGroupVec.addElement(attrGroup);
        }
        // Counter equals the array length, null slots included.
        m_AttrGroupBuffSize = length;
    }

    /**
     * Add Attribute Group Definition object.
     *
     * @param attrGroup
     *            buffer storing attribute group components
     * @throws XMLSchemaException
     *             XMLSchema error message
     */
    final void addAttributeGroupDefinition(XSCAttributeGroupDefinition attrGroup)
            throws XMLSchemaException {
        // A null group is appended and counted unchecked.
        if (attrGroup == null) {
            m_AttrGroupVec.addElement(attrGroup);
            m_AttrGroupBuffSize++;
            return;
        }

        // Attribute groups are keyed by name plus target namespace.
        String tName = attrGroup.getName();
        String tNameSpace = attrGroup.getTargetNamespace();

        // Duplicate scan over all recorded slots, skipping nulls.
        for (int i = 0; i < m_AttrGroupBuffSize; i++) {
            XSCAttributeGroupDefinition vec = (XSCAttributeGroupDefinition) m_AttrGroupVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                // Null-aware equality on both name and namespace decides a collision.
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // Parameters include the namespace only when it is non-null, under separate
                    // codes.
                    if (tNameSpace != null) {
                        String[] trp = { tNameSpace, tName };
                        throw new XMLSchemaException(
                                (short) 6113,
                                trp);
                    } else {
                        String[] trp = { tName };
                        throw new XMLSchemaException(
                                (short) 6112,
                                trp);
                    }
                }
            }
        }
        // Appended only when no duplicate exists.
        m_AttrGroupVec.addElement(attrGroup);
        m_AttrGroupBuffSize++;
    }

    /**
     *
     * @param attrGroup
     */
    final void replaceAttributeGroupDefinition(
            XSCAttributeGroupDefinition attrGroup) {
        // A null replacement is ignored.
        if (attrGroup == null) {
            return;
        }
        String tName = attrGroup.getName();
        String tNameSpace = attrGroup.getTargetNamespace();
        // Finds the first group with the same key and overwrites it in place. When no group
        // matches, nothing is added, so a replacement for an unknown group is dropped without an
        // error.
        for (int i = 0; i < m_AttrGroupBuffSize; i++) {
            XSCAttributeGroupDefinition vec = (XSCAttributeGroupDefinition) m_AttrGroupVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // Overwriting keeps the slot index and the counter unchanged.
                    m_AttrGroupVec.setElementAt(attrGroup, i);
                    return;
                }
            }
        }
    }

    /**
     *
     * @return Attribute Group Definitions
     */
    public final XSCAttributeGroupDefinition[] getAttributeGroupDefinitions() {
        // Null until changeToArray creates the array, and afterwards too if no group was recorded.
        return m_AttrGroup;
    }

    /**
     * Attribute Group Definition component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Attribute Group Definition component
     **/
    public final XSCAttributeGroupDefinition getAttributeGroupDefinition(
            String namespace, String name) {
        XSCAttributeGroupDefinition tRet = null;
        XSCAttributeGroupDefinition tmpDefinition = null;
        // Reads the array by counter, so it depends on changeToArray having run when the counter
        // is nonzero.
        for (int i = 0; i < m_AttrGroupBuffSize; i++) {
            tmpDefinition = m_AttrGroup[i];
            if (tmpDefinition == null) {
                continue;
            } else {
                String tmpNameString = tmpDefinition
                        .getName();
                String tmpTargetNameSpaceString = tmpDefinition
                        .getTargetNamespace();
                // First group whose name and namespace both match.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDefinition;
                    break;
                } else {
                    continue;
                }
            }
        }
        // Null when no group matched.
        return tRet;
    }

    /**
     * Attribute Group Definition component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Attribute Group Definition component
     **/
    final XSCAttributeGroupDefinition getAttributeGroupDefinitionVector(
            String namespace, String name) {
        // Building-phase counterpart of getAttributeGroupDefinition, reading the Vector before
        // changeToArray empties it.
        XSCAttributeGroupDefinition tRet = null;
        XSCAttributeGroupDefinition tmpDefinition = null;

        for (int i = 0; i < m_AttrGroupBuffSize; i++) {
            tmpDefinition = (XSCAttributeGroupDefinition) m_AttrGroupVec
                    .elementAt(i);
            if (tmpDefinition == null) {
                continue;
            } else {
                String tmpNameString = tmpDefinition.getName();
                String tmpTargetNameSpaceString = tmpDefinition
                        .getTargetNamespace();
                // Same null-aware name-and-namespace match.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDefinition;
                    break;
                } else {
                    continue;
                }
            }
        }
        // First match in insertion order, or null.
        return tRet;
    }

    /**
     *
     * @param modelGroups
     */
    final void setModelGroupDefinitions(XSCModelGroupDefinition [] modelGroups) {
        XSCModelGroupDefinition modelGroup;

        // Replace-all: earlier model groups are dropped and the array is taken as given.
        m_ModelGroupVec.removeAllElements();
        int length = modelGroups.length;
        for (int i = 0; i < length; i++) {
            modelGroup = modelGroups[i];
            m_ModelGroupVec.addElement(modelGroup);
        }
        // Counter equals the array length, null slots included.
        m_ModelGroupBuffSize = length;
    }

    /**
     * Add Model Group Definition object.
     *
     * @param modelGroup
     *            buffer storing model group components
     * @throws XMLSchemaException
     *             XMLSchema error message
     */
    final void addModelGroupDefinition(XSCModelGroupDefinition modelGroup)
            throws XMLSchemaException {
        // A null model group is appended and counted without a duplicate check.
        if (modelGroup == null) {
            m_ModelGroupVec.addElement(modelGroup);
            m_ModelGroupBuffSize++;
            return;
        }

        // Model group definitions are keyed by name plus target namespace.
        String tName = modelGroup.getName();
        String tNameSpace = modelGroup.getTargetNamespace();

        // Checks every recorded slot for a definition with the same key.
        for (int i = 0; i < m_ModelGroupBuffSize; i++) {
            XSCModelGroupDefinition vec = (XSCModelGroupDefinition) m_ModelGroupVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                // A collision requires both name and namespace to be equal or both null.
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // Namespaced and unnamespaced duplicates are reported with different codes and
                    // parameter arrays.
                    if (tNameSpace != null) {
                        String[] trp = { tNameSpace, tName };
                        throw new XMLSchemaException(
                                (short) 6123,
                                trp);
                    } else {
                        String[] trp = { tName };
                        throw new XMLSchemaException(
                                (short) 6122,
                                trp);
                    }
                }
            }
        }
        // Appended at the end once the scan passes.
        m_ModelGroupVec.addElement(modelGroup);
        m_ModelGroupBuffSize++;
    }

    /**
     *
     * @param modelGroup
     */
    final void replaceModelGroupDefinition(XSCModelGroupDefinition modelGroup) {
        // A null replacement is ignored.
        if (modelGroup == null) {
            return;
        }
        String tName = modelGroup.getName();
        String tNameSpace = modelGroup.getTargetNamespace();
        // Overwrites the first definition with the same key. If none matches, the method adds
        // nothing and reports nothing.
        for (int i = 0; i < m_ModelGroupBuffSize; i++) {
            XSCModelGroupDefinition vec = (XSCModelGroupDefinition) m_ModelGroupVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // In-place overwrite keeps the position and counter.
                    m_ModelGroupVec.setElementAt(modelGroup, i);
                    return;
                }
            }
        }
    }

    /**
     *
     * @return Model Group Definitions
     */
    public final XSCModelGroupDefinition[] getModelGroupDefinitions() {
        // Null before changeToArray, or when no model groups were recorded.
        return m_ModelGroup;
    }

    /**
     * Model Group Definition component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Model Group Definition component
     **/
    public final XSCModelGroupDefinition getModelGroupDefinition(
            String namespace, String name) {
        // Stays null unless a definition with the requested key is found.
        XSCModelGroupDefinition tRet = null;
        XSCModelGroupDefinition tmpDefinition = null;
        // Indexes m_ModelGroup by the counter, so changeToArray must precede this call when any
        // entry exists.
        for (int i = 0; i < m_ModelGroupBuffSize; i++) {
            tmpDefinition = m_ModelGroup[i];
            if (tmpDefinition == null) {
                continue;
            } else {
                String tmpNameString = tmpDefinition
                        .getName();
                String tmpTargetNameSpaceString = tmpDefinition
                        .getTargetNamespace();
                // First definition matching both name and namespace.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDefinition;
                    break;
                } else {
                    continue;
                }
            }
        }
        // Null when no definition matched.
        return tRet;
    }

    /**
     * Model Group Definition component which corresponds to the specified
     * component name and namespace are returned.
     *
     * @param namespace string
     * @param name string
     * @return Model Group Definition component
     **/
    final XSCModelGroupDefinition getModelGroupDefinitionVector(
            String namespace, String name) {
        // Building-phase counterpart that reads m_ModelGroupVec instead of the array.
        XSCModelGroupDefinition tRet = null;
        XSCModelGroupDefinition tmpDefinition = null;
        // Valid only while the Vector still holds the entries, before changeToArray.
        for (int i = 0; i < m_ModelGroupBuffSize; i++) {
            tmpDefinition = (XSCModelGroupDefinition) m_ModelGroupVec
                    .elementAt(i);
            if (tmpDefinition == null) {
                continue;
            } else {
                String tmpNameString = tmpDefinition
                        .getName();
                String tmpTargetNameSpaceString = tmpDefinition
                        .getTargetNamespace();
                // Same null-aware match on name and namespace.
                if (((tmpNameString != null && tmpNameString.equals(name)) || tmpNameString == null
                        && tmpNameString == name)
                        && ((tmpTargetNameSpaceString != null && tmpTargetNameSpaceString
                                .equals(namespace)) || tmpTargetNameSpaceString == null
                                && tmpTargetNameSpaceString == namespace)) {
                    tRet = tmpDefinition;
                    break;
                } else {
                    continue;
                }
            }
        }
        // First match in insertion order, or null.
        return tRet;
    }

    /**
     *
     * @param notaDecls
     */

    final void setNotationDeclarations(XSCNotationDeclaration [] notaDecls) {
        XSCNotationDeclaration notaDecl;

        // Replace-all: earlier notations are dropped without checks.
        m_NotaDeclVec.removeAllElements();
        int length = notaDecls.length;
        for (int i = 0; i < length; i++) {
            notaDecl = notaDecls[i];
            m_NotaDeclVec.addElement(notaDecl);
        }
        // Counter equals the array length, nulls included.
        m_NotaDeclBuffSize = length;
    }

    /**
     * Add Notation Declaration object.
     *
     * @param notaDecl
     *            buffer storing notation declaration components
     * @throws XMLSchemaException
     *             XMLSchema error message
     */
    final void addNotationDeclaration(XSCNotationDeclaration notaDecl)
            throws XMLSchemaException {
        // A null notation is appended and counted without a duplicate check.
        if (notaDecl == null) {
            m_NotaDeclVec.addElement(notaDecl);
            m_NotaDeclBuffSize++;
            return;
        }

        // When adding, the key is name plus target namespace, so the same notation name can be
        // added in different namespaces.
        String tName = notaDecl.getName();
        String tNameSpace = notaDecl.getTargetNamespace();

        // Scans every recorded slot for a notation with the same key, skipping nulls.
        for (int i = 0; i < m_NotaDeclBuffSize; i++) {
            XSCNotationDeclaration vec = (XSCNotationDeclaration) m_NotaDeclVec
                    .elementAt(i);
            if (vec == null) {
            } else {
                String vecName = vec.getName();
                String vecNameSpace = vec.getTargetNamespace();
                // Null-aware equality on both name and namespace decides a collision.
                if (((vecName != null && vecName.equals(tName)) || vecName == null
                        && vecName == tName)
                        && ((vecNameSpace != null && vecNameSpace
                                .equals(tNameSpace)) || vecNameSpace == null
                                && vecNameSpace == tNameSpace)) {
                    // The exception parameters include the namespace only when one exists, with a
                    // separate code for each case.
                    if (tNameSpace != null) {
                        String[] trp = { tNameSpace, tName };
                        throw new XMLSchemaException(
                                (short) 6125,
                                trp);
                    } else {
                        String[] trp = { tName };
                        throw new XMLSchemaException(
                                (short) 6124,
                                trp);
                    }
                }
            }
        }
        // Appended after a clean scan.
        m_NotaDeclVec.addElement(notaDecl);
        m_NotaDeclBuffSize++;
    }

    /**
     *
     * @return Notation Declarations
     */
    public final XSCNotationDeclaration[] getNotationDeclarations() {
        // Null until changeToArray builds the array, and also when no notations were recorded.
        return m_NotaDecl;
    }

    /**
     * Notation Declaration component which corresponds to the specified
     * component name is returned.
     *
     * @param notationName string
     * @return Notation Declaration component
     **/
    public final XSCNotationDeclaration getNotationDeclaration(
            String notationName) {
        // Stays null unless a notation with the given name is found.
        XSCNotationDeclaration tRet = null;
        XSCNotationDeclaration tmpDeclaration = null;
        // Reads m_NotaDecl by counter, so changeToArray must have run when any notation exists.
        for (int i = 0; i < m_NotaDeclBuffSize; i++) {
            tmpDeclaration = m_NotaDecl[i];
            if (tmpDeclaration == null) {
                continue;
            } else {
                String tmpNameString = tmpDeclaration.getName();
                // Compares only the name, with the argument on the left of the null-aware test,
                // and ignores the namespace. With two notations of the same name in different
                // namespaces, the one stored first is returned.
                if ((notationName != null && notationName
                        .equals(tmpNameString))
                        || notationName == null && notationName == tmpNameString) {
                    tRet = tmpDeclaration;
                    break;
                } else {
                    continue;
                }
            }
        }
        // Null when no notation carries that name.
        return tRet;
    }

    /**
     *
     * @param annotations
     */

    final void setAnnotations(XSCAnnotation [] annotations) {
        XSCAnnotation annotation;

        // Replace-all: earlier annotations are discarded and the array is copied as given.
        m_annotationVec.removeAllElements();
        int length = annotations.length;
        for (int i = 0; i < length; i++) {
            annotation = annotations[i];
            m_annotationVec.addElement(annotation);
        }
        // Counter equals the array length.
        m_annotationBuffSize = length;
    }

    /**
     * Add Annotation object.
     *
     * @param annotation
     *            annotation component
     */
    final void addAnnotation(XSCAnnotation annotation) {

        // Annotations have no key, so there is no null or duplicate check; every call appends one
        // entry and increments the counter.
        m_annotationVec.addElement(annotation);
        m_annotationBuffSize++;
    }

    /**
     *
     * @return Annotations
     */
    public final XSCAnnotation []  getAnnotations() {
        // Null before changeToArray, or when no annotations were recorded.
        return m_annotation;
    }

    /**
     *
     * @param mPool
     */

    final void setSchemaPool(XMLSchemaPool mPool) {
        // Replaces the pool created at field initialization; getSchemaPool returns whichever pool
        // was set last.
        m_sPool = mPool;
    }

    /**
     * 
     * @return XMLSchemaPool
     **/
    public final XMLSchemaPool getSchemaPool() {
        // Returns the default pool created with the schema unless setSchemaPool replaced it.
        return m_sPool;
    }

    /**
     *
     * @param root
     * @param parent
     */
    final void setRoot(XSCSchema root, XMLSchemaComponent parent) {
        // Records the root schema and the parent component in one call, so both are set together.
        m_root = root;
        m_parent = parent;
    }

    //
    // initialize variables
    //
    private final void init() {
        // A new Vector is made for each schema, but its entries are the static base instance of
        // each built-in type, so every schema refers to the same built-in objects.
        m_SimpleDataTypeVec = new Vector();
        // List order is the search order for the built-in lookups; the first entry whose name and
        // namespace match is returned.
        m_SimpleDataTypeVec.addElement(XSCAnySimpleType.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCStringTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCBooleanTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCDecimalTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCFloatTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCDoubleTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCIntegerTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNonPositiveIntegerTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNegativeIntegerTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCLongTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCIntTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCShortTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCByteTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCUnsignedLongTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCUnsignedIntTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCUnsignedShortTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCUnsignedByteTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCPositiveIntegerTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNormalizedStringTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCTokenTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCLanguageTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNameTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNCNameTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNMTOKENTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNMTOKENSTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCIDTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCIDREFTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCIDREFSTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCAnyURITypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCQNameTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCDurationTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCDateTimeTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCTimeTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCDateTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCGYearMonthTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCGYearTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCGMonthDayTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCGDayTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCGMonthTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCHexBinaryTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCBase64BinaryTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCNOTATIONTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCENTITYTypeDefinition.m_baseTypeInstance);
        m_SimpleDataTypeVec.addElement(XSCENTITIESTypeDefinition.m_baseTypeInstance);
    }

    //
    // Vector -> array
    //
    final void changeToArray() {

        // The built-in array is created unconditionally, even from an empty Vector, which
        // getTypeDefinition depends on for its length read. Calling this method a second time
        // rebuilds every array from the already-emptied Vectors, leaving the built-in array empty
        // and the other arrays with only null slots.
        m_SimpleDataType = new XSCDataTypeDefinition[m_SimpleDataTypeVec.size()];
        m_SimpleDataTypeVec.copyInto(m_SimpleDataType);
        // After copying, only the arrays hold the built-in types, and getTypeDefinitionVector
        // finds none of them except anyType.
        m_SimpleDataTypeVec.removeAllElements();

        // Each store is converted only when its counter is nonzero; otherwise its array keeps its
        // earlier value, null for a new schema. copyInto needs an array at least as long as the
        // Vector, which holds because add and set keep counter and size equal.
        if (m_DataTypeBuffSize != 0) {
            m_DataType = new XSCDataTypeDefinition[m_DataTypeBuffSize];
            m_DataTypeVec.copyInto(m_DataType);
            m_DataTypeVec.removeAllElements();
        }
        if (m_AttrDeclBuffSize != 0) {
            m_AttrDecl = new XSCAttributeDeclaration[m_AttrDeclBuffSize];
            m_AttrDeclVec.copyInto(m_AttrDecl);
            m_AttrDeclVec.removeAllElements();
        }
        if (m_ElemDeclBuffSize != 0) {
            m_ElemDecl = new XSCElementDeclaration[m_ElemDeclBuffSize];
            m_ElemDeclVec.copyInto(m_ElemDecl);
            m_ElemDeclVec.removeAllElements();
        }
        if (m_AttrGroupBuffSize != 0) {
            m_AttrGroup = new XSCAttributeGroupDefinition[m_AttrGroupBuffSize];
            m_AttrGroupVec.copyInto(m_AttrGroup);
            m_AttrGroupVec.removeAllElements();
        }
        if (m_ModelGroupBuffSize != 0) {
            m_ModelGroup = new XSCModelGroupDefinition[m_ModelGroupBuffSize];
            m_ModelGroupVec.copyInto(m_ModelGroup);
            m_ModelGroupVec.removeAllElements();
        }
        if (m_NotaDeclBuffSize != 0) {
            m_NotaDecl = new XSCNotationDeclaration[m_NotaDeclBuffSize];
            m_NotaDeclVec.copyInto(m_NotaDecl);
            m_NotaDeclVec.removeAllElements();
        }
        if (m_annotationBuffSize != 0) {
            m_annotation = new XSCAnnotation[m_annotationBuffSize];
            m_annotationVec.copyInto(m_annotation);
            m_annotationVec.removeAllElements();
        }

        // Nested conversion runs only after every top-level array exists. It walks each array by
        // its counter and skips null slots.
        for (int i = 0; i < m_ElemDeclBuffSize; i++) {
            if (m_ElemDecl[i] != null) {
                m_ElemDecl[i].changeToArray();
            }
        }
        for (int i = 0; i < m_AttrGroupBuffSize; i++) {
            if (m_AttrGroup[i] != null) {
                m_AttrGroup[i].changeToArray();
            }
        }
        // Only complex type definitions get a nested conversion here; simple type entries are left
        // as they are.
        for (int i = 0; i < m_DataTypeBuffSize; i++) {
            if (m_DataType[i] != null
                    && m_DataType[i] instanceof XSCComplexTypeDefinition) {
                ((XSCComplexTypeDefinition) m_DataType[i]).changeToArray();
            }
        }
        // For model groups the conversion is applied to the contained model group returned by
        // getModelGroup, not to the definition object itself.
        for (int i = 0; i < m_ModelGroupBuffSize; i++) {
            if (m_ModelGroup[i] != null) {
                m_ModelGroup[i].getModelGroup().changeToArray();
            }
        }

    }
}
