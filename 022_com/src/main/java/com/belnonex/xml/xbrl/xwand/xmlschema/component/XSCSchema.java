/*
 * Stores the top-level components of one XML Schema document and resolves qualified names against
 * it and the schemas linked to it by import, include and redefine. Components are collected while
 * the schema is built: each kind goes into a Vector with a count, except element declarations,
 * which go into a name-keyed HashMap plus an insertion-ordered set. changeToArray then freezes
 * every kind into an array, and the public getters and lookups read those arrays. The
 * package-private *Vector lookups serve the building phase and walk included, including,
 * redefining and redefined schemas, using the per-instance m_isFindRecursive flag to cut cycles.
 * The *FromInclusions lookups track visited schemas in a caller-supplied Set instead.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSAbsolutePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Each schema runs in two phases, told apart by m_changeFlag: a mutable building phase and a
 * frozen array phase. Namespaces are compared as interned int indexes from the inherited
 * namespaceNameList when testing "is this my own namespace". Imported schemas are matched by
 * comparing target namespace strings, with null matching only null.
 */
public class XSCSchema extends XSCAbstractSchemaComponent {
	private static final String ANYTYPE_NAME = "anyType";

	/**
	 * Pool consulted by getTypeDefinitionVector for every schema whose target namespace is the XML
	 * Schema namespace. It must be set before such a lookup reaches that step.
	 */
	private XMLSchemaPool m_sPool;

	/**
	 * Set by setRoot; the copy constructor takes it from the given parent, not from the schema
	 * being copied.
	 */
	private XSCSchema m_root;

	private XMLSchemaComponent m_parent;

	/**
	 * Becomes true once changeToArray has run and never goes back. Every add, lookup and getter
	 * branches on it to choose between the Vector stores and the frozen arrays.
	 */
	private boolean m_changeFlag;

	/**
	 * Interned index of the target namespace in namespaceNameList, assigned by setTargetNamespace.
	 * Lookups compare intern(namespace) against it to decide whether a name is local or must be
	 * sought in imported schemas.
	 */
	private int m_namespaceURI;

	private String m_systemId;

	/**
	 * Schemas imported by this one, searched only for names whose namespace differs from this
	 * schema's own.
	 */
	private final Vector m_importedSchemasVec;

	private final Vector m_includedSchemasVec;

	/**
	 * Schemas redefined by this one. replace* methods push replacements into them, and the Vector
	 * lookups search them after included and including schemas.
	 */
	private final Vector m_redefinedSchemasVec;

	/**
	 * Building-phase store of type definitions, which may hold null placeholders appended by
	 * addTypeDefinition(null). changeToArray empties it.
	 */
	private final Vector m_DataTypeVec;

	/**
	 * Frozen copy of m_DataTypeVec. It is null before changeToArray and stays null if no type was
	 * ever added.
	 */
	private XSCDataTypeDefinition[] m_DataType;

	/**
	 * Number of slots added to m_DataTypeVec, nulls included. It is not reset by changeToArray, so
	 * afterwards it equals m_DataType's length.
	 */
	private int m_DataTypeBuffSize;

	/**
	 * Built-in XML Schema simple types registered by init; searched when a building-phase type
	 * lookup names the XML Schema namespace.
	 */
	private final Vector m_SimpleDataTypeVec;

	/**
	 * Frozen copy of m_SimpleDataTypeVec. Unlike the other arrays it is always created by
	 * changeToArray, even when empty.
	 */
	private XSCDataTypeDefinition[] m_SimpleDataType;

	private final Vector m_AttrDeclVec;

	private XSCAttributeDeclaration[] m_AttrDecl;

	private int m_AttrDeclBuffSize;

	/**
	 * Element declarations keyed by local name alone. Used to detect duplicates and for
	 * constant-time lookup before changeToArray.
	 */
	private final HashMap m_ElemDeclMap;

	/**
	 * Same element declarations in insertion order; changeToArray copies them from here so the
	 * frozen array keeps the order of addition.
	 */
	private final LinkedHashSet m_ElemDeclSet;

	private XSCElementDeclaration[] m_ElemDecl;

	private int m_ElemDeclBuffSize;

	private final Vector m_AttrGroupVec;

	private XSCAttributeGroupDefinition[] m_AttrGroup;

	private int m_AttrGroupBuffSize;

	private final Vector m_ModelGroupVec;

	private XSCModelGroupDefinition[] m_ModelGroup;

	private int m_ModelGroupBuffSize;

	private final Vector m_NotaDeclVec;

	private XSCNotationDeclaration[] m_NotaDecl;

	private int m_NotaDeclBuffSize;

	private final Vector m_annotationVec;

	private XSCAnnotation[] m_annotation;

	private int m_annotationBuffSize;

	/**
	 * This and the next two lists are only appended to and returned by this class; no lookup here
	 * reads them.
	 */
	private final Vector m_importedRecursive;

	private final Vector m_includedRecursive;

	private final Vector m_redefinedRecursive;

	/**
	 * Schemas that include this one. Searched back by the type, attribute group and model group
	 * Vector lookups and by every FromInclusions walk.
	 */
	private final Vector m_includingSchemas;

	/**
	 * Schemas that redefine this one. Searched first by the attribute group and model group Vector
	 * lookups, so a redefining schema's version wins over the local one.
	 */
	private final Vector m_redefiningSchemas;

	/**
	 * Re-entrancy guard shared by all Vector lookups and replace* methods of this instance. While
	 * it is set, any nested call that comes back to this schema returns null or does nothing. This
	 * is what ends a walk around a cycle such as A includes B and B lists A as including it.
	 */
	private boolean m_isFindRecursive;

	/**
	 * Creates an empty building-phase schema that uses the given name list; init seeds the
	 * built-in simple types from that list. All frozen arrays stay null until changeToArray.
	 */
	XSCSchema(final NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		m_changeFlag = false;
		m_namespaceURI = 0;
		m_importedSchemasVec = new Vector();
		m_includedSchemasVec = new Vector();
		m_redefinedSchemasVec = new Vector();
		m_DataTypeVec = new Vector();
		m_DataTypeBuffSize = 0;
		m_AttrDeclVec = new Vector();
		m_AttrDeclBuffSize = 0;
		m_ElemDeclMap = new HashMap();
		m_ElemDeclSet = new LinkedHashSet();
		m_ElemDeclBuffSize = 0;
		m_AttrGroupVec = new Vector();
		m_AttrGroupBuffSize = 0;
		m_ModelGroupVec = new Vector();
		m_ModelGroupBuffSize = 0;
		m_NotaDeclVec = new Vector();
		m_NotaDeclBuffSize = 0;
		m_annotationVec = new Vector();
		m_annotationBuffSize = 0;
		m_importedRecursive = new Vector();
		m_includedRecursive = new Vector();
		m_redefinedRecursive = new Vector();
		m_includingSchemas = new Vector();
		m_redefiningSchemas = new Vector();
		m_isFindRecursive = false;
		m_SimpleDataTypeVec = new Vector();
		init();
	}

	/**
	 * Builds a copy of rootschema placed under parent: its root is parent's root and its parent is
	 * parent itself. Vectors, the map and the set are copied into new containers holding the same
	 * component objects. Frozen arrays and counts are shared by reference, so the copy stays
	 * consistent with rootschema whichever phase it was in. The recursion guard is copied too.
	 */
	XSCSchema(final XSCSchema rootschema, final XSCSchema parent,
			final XMLSchemaPool pool) {
		super(rootschema.namespaceNameList);
		m_changeFlag = false;
		m_namespaceURI = 0;
		m_isFindRecursive = false;
		m_sPool = pool;
		m_root = parent.m_root;
		m_parent = parent;
		m_changeFlag = rootschema.m_changeFlag;
		m_namespaceURI = rootschema.m_namespaceURI;
		m_systemId = rootschema.m_systemId;
		m_importedSchemasVec = new Vector(rootschema.m_importedSchemasVec);
		m_redefinedSchemasVec = new Vector(rootschema.m_redefinedSchemasVec);
		m_includedSchemasVec = new Vector(rootschema.m_includedSchemasVec);
		m_DataTypeVec = new Vector(rootschema.m_DataTypeVec);
		m_DataType = rootschema.m_DataType;
		m_DataTypeBuffSize = rootschema.m_DataTypeBuffSize;
		m_SimpleDataTypeVec = new Vector(rootschema.m_SimpleDataTypeVec);
		m_SimpleDataType = rootschema.m_SimpleDataType;
		m_AttrDeclVec = new Vector(rootschema.m_AttrDeclVec);
		m_AttrDecl = rootschema.m_AttrDecl;
		m_AttrDeclBuffSize = rootschema.m_AttrDeclBuffSize;
		m_ElemDeclMap = new HashMap(rootschema.m_ElemDeclMap);
		m_ElemDeclSet = new LinkedHashSet(rootschema.m_ElemDeclSet);
		m_ElemDecl = rootschema.m_ElemDecl;
		m_ElemDeclBuffSize = rootschema.m_ElemDeclBuffSize;
		m_AttrGroupVec = new Vector(rootschema.m_AttrGroupVec);
		m_AttrGroup = rootschema.m_AttrGroup;
		m_AttrGroupBuffSize = rootschema.m_AttrGroupBuffSize;
		m_ModelGroupVec = new Vector(rootschema.m_ModelGroupVec);
		m_ModelGroup = rootschema.m_ModelGroup;
		m_ModelGroupBuffSize = rootschema.m_ModelGroupBuffSize;
		m_NotaDeclVec = new Vector(rootschema.m_NotaDeclVec);
		m_NotaDecl = rootschema.m_NotaDecl;
		m_NotaDeclBuffSize = rootschema.m_NotaDeclBuffSize;
		m_annotationVec = new Vector(rootschema.m_annotationVec);
		m_annotation = rootschema.m_annotation;
		m_annotationBuffSize = rootschema.m_annotationBuffSize;
		m_importedRecursive = new Vector(rootschema.m_importedRecursive);
		m_includedRecursive = new Vector(rootschema.m_includedRecursive);
		m_redefinedRecursive = new Vector(rootschema.m_redefinedRecursive);
		m_includingSchemas = new Vector(rootschema.m_includingSchemas);
		m_redefiningSchemas = new Vector(rootschema.m_redefiningSchemas);
		m_isFindRecursive = rootschema.m_isFindRecursive;
	}

	/**
	 * Interns the name so later lookups can compare namespaces by index; call it before any lookup
	 * that must tell local names from imported ones.
	 */
	final void setTargetNamespace(final String name) {
		m_namespaceURI = namespaceNameList.intern(name);
	}

	public final String getTargetNamespace() {
		return (String) namespaceNameList.get(m_namespaceURI);
	}

	/**
	 * Replaces the whole building-phase list and sets the count to the array length, nulls
	 * included. The frozen array is not touched, so after changeToArray the getter still returns
	 * the old array.
	 */
	final void setTypeDefinitions(
			final XSCDataTypeDefinition[] typeDefinitions) {
		m_DataTypeVec.removeAllElements();
		final int n = typeDefinitions.length;
		for (int i = 0; i < n; ++i) {
			m_DataTypeVec.addElement(typeDefinitions[i]);
		}
		m_DataTypeBuffSize = n;
	}

	/**
	 * Before freezing, rejects a second type whose local name and target namespace both match an
	 * existing one; null matches only null. For example, adding a type named price in namespace N
	 * twice throws code 6116 with {N, price}. Had the namespace been null, it would throw 6115
	 * with {price}. After freezing, it only overwrites the first array slot with the same
	 * namespace and name. Nothing is appended, and a definition with no match is dropped.
	 */
	final void addTypeDefinition(
			final XSCDataTypeDefinition typeDefinition)
	throws XMLSchemaException {
		if (m_changeFlag) {
			for (int i = 0; m_DataType != null && i < m_DataType.length; ++i) {
				final XSCDataTypeDefinition tmp = m_DataType[i];
				if (tmp == null) {
					continue;
				}
				if ((tmp.getTargetNamespace() == null && typeDefinition
						.getTargetNamespace() == null)
						|| (tmp.getTargetNamespace() != null && tmp
								.getTargetNamespace().equals(
										typeDefinition.getTargetNamespace()))) {
					if (tmp.getName().equals(typeDefinition.getName())) {
						m_DataType[i] = typeDefinition;
						break;
					}
				}
			}
			return;
		}
		// A null definition is stored as a placeholder and counted, so the count, the vector size
		// and the later array length stay equal.
		if (typeDefinition == null) {
			m_DataTypeVec.addElement(typeDefinition);
			++m_DataTypeBuffSize;
			return;
		}
		String localName = null;
		String targetNamespace = null;
		// Simple and complex definitions are read through their own class, so the cast chosen
		// depends on isSimpleTypeDefinition.
		if (typeDefinition.isSimpleTypeDefinition()) {
			localName = ((XSCSimpleTypeDefinition) typeDefinition).getName();
			targetNamespace = ((XSCSimpleTypeDefinition) typeDefinition)
					.getTargetNamespace();
		} else {
			localName = ((XSCComplexTypeDefinition) typeDefinition).getName();
			targetNamespace = ((XSCComplexTypeDefinition) typeDefinition)
					.getTargetNamespace();
		}
		for (int i = 0; i < m_DataTypeBuffSize; ++i) {
			final XSCDataTypeDefinition tmp = (XSCDataTypeDefinition) m_DataTypeVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			String tmpLocalName = null;
			String tmpTargetNamespace = null;
			if (tmp.isSimpleTypeDefinition()) {
				tmpLocalName = ((XSCSimpleTypeDefinition) tmp).getName();
				tmpTargetNamespace = ((XSCSimpleTypeDefinition) tmp)
						.getTargetNamespace();
			} else {
				tmpLocalName = ((XSCComplexTypeDefinition) tmp).getName();
				tmpTargetNamespace = ((XSCComplexTypeDefinition) tmp)
						.getTargetNamespace();
			}
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace
						.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					if (targetNamespace != null) {
						throw new XMLSchemaException(
								(short) 6116,
								new String[] { targetNamespace, localName });
					}
					throw new XMLSchemaException(
							(short) 6115, new String[] { localName });
				}
			}
		}
		m_DataTypeVec.addElement(typeDefinition);
		++m_DataTypeBuffSize;
	}

	/**
	 * Overwrites the first entry in the Vector store with the same local name and namespace. It
	 * then pushes the same definition into every redefined schema except this one. If nothing
	 * matches, nothing changes and redefined schemas are not visited. The guard makes a mutual
	 * redefinition terminate: A sets its flag, calls B, and B's call back into A returns at once.
	 */
	final void replaceTypeDefinition(
			final XSCDataTypeDefinition typeDefinition)
	throws XMLSchemaException {
		if (typeDefinition == null) {
			return;
		}
		if (m_isFindRecursive) {
			return;
		}
		m_isFindRecursive = true;
		String localName = null;
		String targetNamespace = null;
		if (typeDefinition.isSimpleTypeDefinition()) {
			localName = ((XSCSimpleTypeDefinition) typeDefinition).getName();
			targetNamespace = ((XSCSimpleTypeDefinition) typeDefinition)
					.getTargetNamespace();
		} else {
			localName = ((XSCComplexTypeDefinition) typeDefinition).getName();
			targetNamespace = ((XSCComplexTypeDefinition) typeDefinition)
					.getTargetNamespace();
		}
		// Only the Vector store is searched; it is the store in use before changeToArray.
		for (int i = 0; i < m_DataTypeBuffSize; ++i) {
			final XSCDataTypeDefinition tmp = (XSCDataTypeDefinition) m_DataTypeVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			String tmpLocalName = null;
			String tmpTargetNamespace = null;
			if (tmp.isSimpleTypeDefinition()) {
				tmpLocalName = ((XSCSimpleTypeDefinition) tmp).getName();
				tmpTargetNamespace = ((XSCSimpleTypeDefinition) tmp)
						.getTargetNamespace();
			} else {
				tmpLocalName = ((XSCComplexTypeDefinition) tmp).getName();
				tmpTargetNamespace = ((XSCComplexTypeDefinition) tmp)
						.getTargetNamespace();
			}
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace
						.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					m_DataTypeVec.setElementAt(typeDefinition, i);
					final int n = m_redefinedSchemasVec.size();
					for (int j = 0; j < n; ++j) {
						final XSCSchema redefinedSchema = (XSCSchema) m_redefinedSchemasVec
								.elementAt(j);
						if (redefinedSchema.equals(this)) {
							continue;
						}
						redefinedSchema.replaceTypeDefinition(typeDefinition);
					}
					break;
				}
			}
		}
		m_isFindRecursive = false;
	}

	/**
	 * Returns the frozen array itself, not a copy. It is null before changeToArray and also null
	 * if no type was added.
	 */
	public final XSCDataTypeDefinition[] getTypeDefinitions() {
		return m_DataType;
	}

	/**
	 * Frozen-phase type lookup. anyType in the XML Schema namespace always yields the shared
	 * instance. A name in the XML Schema namespace or in this schema's own namespace is sought in
	 * m_DataType, and for the XML Schema namespace also in the built-in array. Included schemas
	 * are not searched on this path. Reading m_SimpleDataType.length requires changeToArray to
	 * have run before an XML Schema namespace lookup gets that far.
	 */
	public final XSCDataTypeDefinition getTypeDefinition(
			final String namespace, final String name) {
		if ("http://www.w3.org/2001/XMLSchema".equals(namespace)
				&& "anyType".equals(name)) {
			return namespaceNameList.anyTypeInstance;
		}
		Vector vec = null;
		final int namespaceURI = namespaceNameList.intern(namespace);
		if ("http://www.w3.org/2001/XMLSchema".equals(namespace)
				|| namespaceURI == m_namespaceURI) {
			XSCDataTypeDefinition dataType = getTypeDefinition(namespace, name,
					m_DataType, m_DataTypeBuffSize);
			if (dataType != null) {
				return dataType;
			}
			if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
				dataType = getTypeDefinition(namespace, name,
						m_SimpleDataType, m_SimpleDataType.length);
				if (dataType != null) {
					return dataType;
				}
			}
			return null;
		}
		else {
			// For a foreign namespace, the answer comes from the first imported schema with that
			// target namespace that yields a non-null result. Each imported schema is asked
			// through the variant that matches its own phase.
			vec = getImportedSchemas();
		}
		int n = 0;
		if (vec != null) {
			n = vec.size();
		}
		for (int i = 0; i < n; ++i) {
			final XSCSchema schema = (XSCSchema) vec.elementAt(i);
			final String ns = schema.getTargetNamespace();
			if ((ns == null && ns == namespace)
					|| (ns != null && ns.equals(namespace))) {
				XSCDataTypeDefinition simpleTypeDefinition = null;
				if (schema.isChangeToArray()) {
					simpleTypeDefinition = schema.getTypeDefinition(namespace,
							name);
				} else {
					simpleTypeDefinition = schema.getTypeDefinitionVector(
							namespace, name);
				}
				if (simpleTypeDefinition != null) {
					return simpleTypeDefinition;
				}
			}
		}
		return null;
	}

	/**
	 * Linear scan of the first size slots, skipping null placeholders. A definition matches only
	 * when both name and target namespace match, with null equal only to null.
	 */
	private static XSCDataTypeDefinition getTypeDefinition(
			final String namespace, final String name,
			final XSCDataTypeDefinition[] typeDefinitions, final int size) {
		final int n = size;
		for (int i = 0; i < n; ++i) {
			if (typeDefinitions[i] != null) {
				final String m = typeDefinitions[i].getName();
				final String k = typeDefinitions[i].getTargetNamespace();
				if (((m != null && m.equals(name)) || (m == null && m == name))
						&& ((k != null && k.equals(namespace)) || (k == null && k == namespace))) {
					return typeDefinitions[i];
				}
			}
		}
		return null;
	}

	/**
	 * Building-phase type lookup. If this schema is already frozen, it delegates to
	 * getTypeDefinition. Otherwise it sets the guard and searches, in order: the local store (the
	 * built-in vector for the XML Schema namespace), then included, including and redefined
	 * schemas, and finally every pool schema targeting the XML Schema namespace. Foreign
	 * namespaces go to imported schemas. The finally block clears the guard on every exit,
	 * including early returns.
	 */
	final XSCDataTypeDefinition getTypeDefinitionVector(final String namespace,
			final String name) {
		if (m_changeFlag) {
			return getTypeDefinition(namespace, name);
		}
		if (m_isFindRecursive) {
			return null;
		}
		m_isFindRecursive = true;
		try {
			Vector vec = null;
			int size = 0;
			if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
				vec = m_SimpleDataTypeVec;
				size = m_SimpleDataTypeVec.size();
				// The anyType shortcut sits inside the try, so the guard set just above is still
				// cleared by finally.
				if ("anyType".equals(name)) {
					return namespaceNameList.anyTypeInstance;
				}
			} else {
				vec = m_DataTypeVec;
				size = m_DataTypeBuffSize;
			}
			final int namespaceURI = namespaceNameList.intern(namespace);
			if ("http://www.w3.org/2001/XMLSchema".equals(namespace)
					|| namespaceURI == m_namespaceURI) {
				// For the XML Schema namespace, vec and size point at the built-in types, so types
				// added to this schema are not searched on that branch.
				for (int i = 0; i < size; ++i) {
					final XSCDataTypeDefinition tmp = (XSCDataTypeDefinition) vec
							.elementAt(i);
					if (tmp == null) {
						continue;
					}
					if (tmp.isSimpleTypeDefinition()) {
						final String m = ((XSCSimpleTypeDefinition) tmp)
								.getName();
						final String k = ((XSCSimpleTypeDefinition) tmp)
								.getTargetNamespace();
						if (((m != null && m.equals(name)) || (m == null && m == name))
								&& ((k != null && k.equals(namespace)) || (k == null && k == namespace))) {
							return (XSCSimpleTypeDefinition) tmp;
						}
					} else {
						final String m = ((XSCComplexTypeDefinition) tmp)
								.getName();
						final String k = ((XSCComplexTypeDefinition) tmp)
								.getTargetNamespace();
						if (((m != null && m.equals(name)) || (m == null && m == name))
								&& ((k != null && k.equals(namespace)) || (k == null && k == namespace))) {
							return (XSCComplexTypeDefinition) tmp;
						}
					}
				}
				vec = getIncludedSchemas();
				int n = 0;
				if (vec != null) {
					n = vec.size();
				}
				for (int j = 0; j < n; ++j) {
					final XSCSchema schema = (XSCSchema) vec.elementAt(j);
					// A schema listed in its own include list is skipped directly. Deeper cycles
					// are cut by the other schemas' guards: A sets its guard, asks B, and B's walk
					// back through its including list gets null from A.
					if (schema.equals(this)) {
						continue;
					}
					XSCDataTypeDefinition typeDecl = null;
					if (schema.isChangeToArray()) {
						typeDecl = schema.getTypeDefinition(namespace, name);
					} else {
						typeDecl = schema.getTypeDefinitionVector(namespace,
								name);
					}
					if (typeDecl != null) {
						return typeDecl;
					}
				}
				vec = m_includingSchemas;
				n = 0;
				if (vec != null) {
					n = vec.size();
				}
				for (int j = 0; j < n; ++j) {
					final XSCSchema schema = (XSCSchema) vec.elementAt(j);
					if (schema.equals(this)) {
						continue;
					}
					XSCDataTypeDefinition typeDecl = null;
					if (schema.isChangeToArray()) {
						typeDecl = schema.getTypeDefinition(namespace, name);
					} else {
						typeDecl = schema.getTypeDefinitionVector(namespace,
								name);
					}
					if (typeDecl != null) {
						return typeDecl;
					}
				}
				vec = getRedefinedSchemas();
				n = 0;
				if (vec != null) {
					n = vec.size();
				}
				for (int j = 0; j < n; ++j) {
					final XSCSchema schema = (XSCSchema) vec.elementAt(j);
					if (schema.equals(this)) {
						continue;
					}
					XSCDataTypeDefinition typeDecl = null;
					if (schema.isChangeToArray()) {
						typeDecl = schema.getTypeDefinition(namespace, name);
					} else {
						typeDecl = schema.getTypeDefinitionVector(namespace,
								name);
					}
					if (typeDecl != null) {
						return typeDecl;
					}
				}
				// Last resort for built-in names: any schema in the pool whose target namespace is
				// the XML Schema namespace. Reaching this step needs m_sPool to be set. This
				// schema is not excluded here, but if it appears its guard is still set, so it
				// returns null.
				if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
					final ArrayList xmlSchemaSchemas = m_sPool
							.getSchemaByTargetNamespace("http://www.w3.org/2001/XMLSchema");
					for (int k = 0; k < xmlSchemaSchemas.size(); ++k) {
						final XSCSchema schema = (XSCSchema) xmlSchemaSchemas
								.get(k);
						XSCDataTypeDefinition typeDecl = null;
						if (schema.isChangeToArray()) {
							typeDecl = schema.getTypeDefinition(namespace, name);
						} else {
							typeDecl = schema.getTypeDefinitionVector(
									namespace, name);
						}
						if (typeDecl != null) {
							return typeDecl;
						}
					}
				}
				return null;
			} else {
				vec = getImportedSchemas();
				int n = 0;
				if (vec != null) {
					n = vec.size();
				}
				for (int i = 0; i < n; ++i) {
					final XSCSchema schema = (XSCSchema) vec.elementAt(i);
					final String ns = schema.getTargetNamespace();
					if ((ns == null && ns == namespace)
							|| (ns != null && ns.equals(namespace))) {
						XSCDataTypeDefinition simpleTypeDefinition = null;
						if (schema.isChangeToArray()) {
							simpleTypeDefinition = schema.getTypeDefinition(
									namespace, name);
						} else {
							simpleTypeDefinition = schema
									.getTypeDefinitionVector(namespace, name);
						}
						if (simpleTypeDefinition != null) {
							return simpleTypeDefinition;
						}
					}
				}
				return null;
			}
		} finally {
			m_isFindRecursive = false;
		}
	}

	/**
	 * Looks up a type by local name only, with no namespace check. It searches this schema, then
	 * included schemas from last to first, then including schemas from last to first. The pool
	 * collects visited schemas across the whole walk, so each is searched at most once. A caller
	 * should pass a fresh mutable Set per query, because a reused set would skip schemas seen
	 * before. The store read depends on this schema's own phase.
	 */
	final XSCDataTypeDefinition getTypeDeclarationFromInclusions(
			final String name, final Set pool) {
		if (pool.contains(this)) {
			return null;
		}
		pool.add(this);
		XSCDataTypeDefinition t = null;
		for (int j = m_DataTypeBuffSize, i = 0; i < j; ++i) {
			t = (isChangeToArray() ? m_DataType[i]
					: ((XSCDataTypeDefinition) m_DataTypeVec.elementAt(i)));
			if (t != null) {
				final String tmpTypeName = t.getName();
				if ((tmpTypeName != null && tmpTypeName.equals(name))
						|| (tmpTypeName == null && tmpTypeName == name)) {
					return t;
				}
			}
		}
		for (int i = this.m_includedSchemasVec.size() - 1; i >= 0; --i) {
			t = ((XSCSchema) m_includedSchemasVec.get(i))
					.getTypeDeclarationFromInclusions(name, pool);
			if (t != null) {
				return t;
			}
		}
		for (int i = this.m_includingSchemas.size() - 1; i >= 0; --i) {
			t = ((XSCSchema) m_includingSchemas.get(i))
					.getTypeDeclarationFromInclusions(name, pool);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Same rules as setTypeDefinitions: the vector and count are replaced and any frozen array is
	 * left as it was.
	 */
	final void setAttributeDeclarations(
			final XSCAttributeDeclaration[] attrDecls) {
		m_AttrDeclVec.removeAllElements();
		final int n = attrDecls.length;
		for (int i = 0; i < n; ++i) {
			m_AttrDeclVec.addElement(attrDecls[i]);
		}
		m_AttrDeclBuffSize = n;
	}

	/**
	 * Same duplicate rule and null placeholder as addTypeDefinition. After changeToArray the
	 * declaration is not stored, because the frozen array cannot grow.
	 */
	final void addAttributeDeclaration(
			final XSCAttributeDeclaration attrDecl)
	throws XMLSchemaException {
		if (m_changeFlag) {
			return;
		}
		if (attrDecl == null) {
			m_AttrDeclVec.addElement(attrDecl);
			++m_AttrDeclBuffSize;
			return;
		}
		final String localName = attrDecl.getName();
		final String targetNamespace = attrDecl.getTargetNamespace();
		for (int i = 0; i < m_AttrDeclBuffSize; ++i) {
			final XSCAttributeDeclaration tmp = (XSCAttributeDeclaration) m_AttrDeclVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			final String tmpLocalName = tmp.getName();
			final String tmpTargetNamespace = tmp.getTargetNamespace();
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace
						.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					if (targetNamespace != null) {
						throw new XMLSchemaException(
								(short) 6110,
								new String[] { targetNamespace, localName });
					}
					throw new XMLSchemaException(
							(short) 6109, new String[] { localName });
				}
			}
		}
		m_AttrDeclVec.addElement(attrDecl);
		++m_AttrDeclBuffSize;
	}

	public final XSCAttributeDeclaration[] getAttributeDeclarations() {
		return m_AttrDecl;
	}

	/**
	 * Frozen-phase attribute lookup. For this schema's own namespace it matches by name alone over
	 * m_AttrDecl, which must exist whenever the count is non-zero, so call it only after
	 * changeToArray. For other namespaces it uses the first imported schema with that target
	 * namespace that returns a match.
	 */
	public final XSCAttributeDeclaration getAttributeDeclaration(
			final String namespace, final String name) {
		final int namespaceURI = namespaceNameList.intern(namespace);
		if (namespaceURI == m_namespaceURI) {
			for (int i = 0; i < m_AttrDeclBuffSize; ++i) {
				if (m_AttrDecl[i] != null) {
					final String tmp = m_AttrDecl[i].getName();
					if ((tmp != null && tmp.equals(name))
							|| (tmp == null && tmp == name)) {
						return m_AttrDecl[i];
					}
				}
			}
			return null;
		} else {
			final Vector importedSchemas = getImportedSchemas();
			int n = 0;
			if (importedSchemas != null) {
				n = importedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema schema = (XSCSchema) importedSchemas
						.elementAt(i);
				final String tmp = schema.getTargetNamespace();
				if ((tmp == null && tmp == namespace)
						|| (tmp != null && tmp.equals(namespace))) {
					XSCAttributeDeclaration attrDecl = null;
					if (schema.isChangeToArray()) {
						attrDecl = schema.getAttributeDeclaration(namespace, name);
					} else {
						attrDecl = schema.getAttributeDeclarationVector(namespace, name);
					}
					if (attrDecl != null) {
						return attrDecl;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Building-phase attribute lookup. It searches the local Vector, then included schemas, then
	 * redefined schemas; including schemas are not consulted for attributes. There is no finally
	 * block, so each return path clears m_isFindRecursive itself. Any new return added here must
	 * do the same, or this schema will answer null to every later Vector lookup.
	 */
	final XSCAttributeDeclaration getAttributeDeclarationVector(
			final String namespace, final String name) {
		if (m_changeFlag) {
			return getAttributeDeclaration(namespace, name);
		}
		if (m_isFindRecursive) {
			return null;
		}
		m_isFindRecursive = true;
		final int m = namespaceNameList.intern(namespace);
		if (m == m_namespaceURI) {
			for (int i = 0; i < m_AttrDeclBuffSize; ++i) {
				final XSCAttributeDeclaration tmp = (XSCAttributeDeclaration) m_AttrDeclVec
						.elementAt(i);
				if (tmp == null) {
					continue;
				}
				final String k = tmp.getName();
				if ((k != null && k.equals(name))
						|| (k == null && k == name)) {
					m_isFindRecursive = false;
					return tmp;
				}
			}
			final Vector includedSchemas = getIncludedSchemas();
			int n = 0;
			if (includedSchemas != null) {
				n = includedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema includedSchema = (XSCSchema) includedSchemas.elementAt(i);
				if (includedSchema.equals(this)) {
					continue;
				}
				XSCAttributeDeclaration attributeDecl = null;
				if (includedSchema.isChangeToArray()) {
					attributeDecl = includedSchema.getAttributeDeclaration(namespace, name);
				} else {
					attributeDecl = includedSchema.getAttributeDeclarationVector(namespace, name);
				}
				if (attributeDecl != null) {
					m_isFindRecursive = false;
					return attributeDecl;
				}
			}
			Vector includingSchemas = null;
			// Despite the variable name, this walks the schemas this one redefines, not
			// m_includingSchemas.
			includingSchemas = getRedefinedSchemas();
			int n2 = 0;
			if (includingSchemas != null) {
				n2 = includingSchemas.size();
			}
			for (int j = 0; j < n2; ++j) {
				final XSCSchema includingSchema = (XSCSchema) includingSchemas.elementAt(j);
				if (includingSchema.equals(this)) {
					continue;
				}
				XSCAttributeDeclaration attributeDecl = null;
				if (includingSchema.isChangeToArray()) {
					attributeDecl = includingSchema.getAttributeDeclaration(namespace, name);
				} else {
					attributeDecl = includingSchema.getAttributeDeclarationVector(namespace, name);
				}
				if (attributeDecl != null) {
					m_isFindRecursive = false;
					return attributeDecl;
				}
			}
			m_isFindRecursive = false;
			return null;
		} else {
			final Vector importedSchemas2 = getImportedSchemas();
			int n3 = 0;
			if (importedSchemas2 != null) {
				n3 = importedSchemas2.size();
			}
			for (int i = 0; i < n3; ++i) {
				final XSCSchema importedSchema = (XSCSchema) importedSchemas2.elementAt(i);
				final String importedNamespace = importedSchema
						.getTargetNamespace();
				if ((importedNamespace == null && importedNamespace == namespace)
						|| (importedNamespace != null && importedNamespace.equals(namespace))) {
					XSCAttributeDeclaration attributeDecl = null;
					if (importedSchema.isChangeToArray()) {
						attributeDecl = importedSchema.getAttributeDeclaration(namespace, name);
					} else {
						attributeDecl = importedSchema.getAttributeDeclarationVector(namespace, name);
					}
					if (attributeDecl != null) {
						m_isFindRecursive = false;
						return attributeDecl;
					}
				}
			}
			m_isFindRecursive = false;
			return null;
		}
	}

	/**
	 * Attribute counterpart of getTypeDeclarationFromInclusions: same local-name-only match, visit
	 * order and visited-set rule.
	 */
	final XSCAttributeDeclaration getAttributeDeclarationFromInclusions(
			final String name, final Set pool) {
		if (pool.contains(this)) {
			return null;
		}
		pool.add(this);
		XSCAttributeDeclaration a = null;
		for (int j = m_AttrDeclBuffSize, i = 0; i < j; ++i) {
			a = (isChangeToArray() ? m_AttrDecl[i]
					: ((XSCAttributeDeclaration) m_AttrDeclVec.elementAt(i)));
			if (a != null) {
				final String tmpAttrName = a.getName();
				if ((tmpAttrName != null && tmpAttrName.equals(name))
						|| (tmpAttrName == null && tmpAttrName == name)) {
					return a;
				}
			}
		}
		for (int i = this.m_includedSchemasVec.size() - 1; i >= 0; --i) {
			a = ((XSCSchema) m_includedSchemasVec.get(i))
					.getAttributeDeclarationFromInclusions(name, pool);
			if (a != null) {
				return a;
			}
		}
		for (int i = this.m_includingSchemas.size() - 1; i >= 0; --i) {
			a = ((XSCSchema) m_includingSchemas.get(i))
					.getAttributeDeclarationFromInclusions(name, pool);
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Unlike the other add methods, a null declaration is ignored, neither stored nor counted.
	 * Duplicates are detected by HashMap.put returning an earlier entry with the same local name.
	 * The namespace only chooses between error code 6118 with {namespace, name} and 6117 with
	 * {name}.
	 */
	final void addElementDeclaration(
			final XSCElementDeclaration elemDecl)
	throws XMLSchemaException {
		if (elemDecl == null) {
			return;
		}
		final Object previous = m_ElemDeclMap.put(elemDecl.getName(), elemDecl);
		if (previous != null) {
			final String targetNamespace = elemDecl.getTargetNamespace();
			final String localName = elemDecl.getName();
			if (targetNamespace != null) {
				throw new XMLSchemaException(
						(short) 6118,
						new String[] { targetNamespace, localName });
			}
			throw new XMLSchemaException((short) 6117,
					new String[] { localName });
		}
		// The set and the count grow together, which lets changeToArray size the array from the
		// count and fill it from the set.
		m_ElemDeclSet.add(elemDecl);
		++m_ElemDeclBuffSize;
	}

	public final XSCElementDeclaration[] getElementDeclarations() {
		return m_ElemDecl;
	}

	/**
	 * Frozen-phase element lookup: a name-only scan of m_ElemDecl for the own namespace, otherwise
	 * the first matching result from imported schemas with that namespace. Included schemas are
	 * not searched on this path.
	 */
	public final XSCElementDeclaration getElementDeclaration(
			final String namespace, final String name) {
		final int namespaceURI = namespaceNameList.intern(namespace);
		if (namespaceURI == m_namespaceURI) {
			for (int i = 0; i < m_ElemDeclBuffSize; ++i) {
				if (m_ElemDecl[i] == null) {
					continue;
				}
				final String tmpName = m_ElemDecl[i].getName();
				if ((tmpName != null && tmpName.equals(name))
						|| (tmpName == null && tmpName == name)) {
					return m_ElemDecl[i];
				}
			}
			return null;
		} else {
			final Vector importedSchemas = getImportedSchemas();
			int n = 0;
			if (importedSchemas != null) {
				n = importedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema schema = (XSCSchema) importedSchemas
						.elementAt(i);
				final String tmpNamespace = schema.getTargetNamespace();
				if ((tmpNamespace == null && tmpNamespace == namespace)
						|| (tmpNamespace != null && tmpNamespace.equals(namespace))) {
					XSCElementDeclaration e = null;
					if (schema.isChangeToArray()) {
						e = schema.getElementDeclaration(namespace, name);
					} else {
						e = schema.getElementDeclarationVector(namespace, name);
					}
					if (e != null) {
						return e;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Building-phase element lookup. A null name returns null before the guard is touched. The own
	 * namespace is answered from the name-keyed map, then from included schemas, then redefined
	 * schemas. Other namespaces go to imported schemas. Every return clears the guard by hand,
	 * with no finally block.
	 */
	final XSCElementDeclaration getElementDeclarationVector(
			final String namespace, final String name) {
		if (name == null) {
			return null;
		}
		if (m_changeFlag) {
			return getElementDeclaration(namespace, name);
		}
		if (m_isFindRecursive) {
			return null;
		}
		m_isFindRecursive = true;
		final int m = namespaceNameList.intern(namespace);
		if (m == m_namespaceURI) {
			XSCElementDeclaration elemDecl = (XSCElementDeclaration) m_ElemDeclMap
					.get(name);
			if (elemDecl != null) {
				m_isFindRecursive = false;
				return elemDecl;
			}
			final Vector includedSchemas = getIncludedSchemas();
			int n = 0;
			if (includedSchemas != null) {
				n = includedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema includedSchema = (XSCSchema) includedSchemas.elementAt(i);
				if (includedSchema.equals(this)) {
					continue;
				}
				if (includedSchema.isChangeToArray()) {
					elemDecl = includedSchema.getElementDeclaration(namespace, name);
				} else {
					elemDecl = includedSchema.getElementDeclarationVector(namespace, name);
				}
				if (elemDecl != null) {
					m_isFindRecursive = false;
					return elemDecl;
				}
			}
			Vector includingSchemas = null;
			includingSchemas = getRedefinedSchemas();
			int n2 = 0;
			if (includingSchemas != null) {
				n2 = includingSchemas.size();
			}
			for (int j = 0; j < n2; ++j) {
				final XSCSchema includingSchema = (XSCSchema) includingSchemas.elementAt(j);
				if (includingSchema.equals(this)) {
					continue;
				}
				if (includingSchema.isChangeToArray()) {
					elemDecl = includingSchema.getElementDeclaration(namespace, name);
				} else {
					elemDecl = includingSchema.getElementDeclarationVector(namespace, name);
				}
				if (elemDecl != null) {
					m_isFindRecursive = false;
					return elemDecl;
				}
			}
			m_isFindRecursive = false;
			return null;
		} else {
			final Vector importedSchemas2 = getImportedSchemas();
			int n3 = 0;
			if (importedSchemas2 != null) {
				n3 = importedSchemas2.size();
			}
			for (int i = 0; i < n3; ++i) {
				final XSCSchema importedSchema = (XSCSchema) importedSchemas2.elementAt(i);
				final String importedNamespace = importedSchema
						.getTargetNamespace();
				if ((importedNamespace == null && importedNamespace == namespace)
						|| (importedNamespace != null && importedNamespace.equals(namespace))) {
					XSCElementDeclaration elemDecl = null;
					if (importedSchema.isChangeToArray()) {
						elemDecl = importedSchema.getElementDeclaration(namespace, name);
					} else {
						elemDecl = importedSchema.getElementDeclarationVector(namespace, name);
					}
					if (elemDecl != null) {
						m_isFindRecursive = false;
						return elemDecl;
					}
				}
			}
			m_isFindRecursive = false;
			return null;
		}
	}

	/**
	 * Element counterpart of the other FromInclusions walks. Before freezing it scans
	 * m_ElemDeclSet.toArray(), whose order equals insertion order and so matches the frozen
	 * array's order. Matching is by local name only.
	 */
	final XSCElementDeclaration getElementDeclarationFromInclusions(
			final String name, final Set pool) {
		if (pool.contains(this)) {
			return null;
		}
		pool.add(this);
		XSCElementDeclaration e = null;
		Object[] arr = null;
		arr = (isChangeToArray() ? m_ElemDecl : m_ElemDeclSet.toArray());
		for (int j = m_ElemDeclBuffSize, i = 0; i < j; ++i) {
			e = (XSCElementDeclaration) arr[i];
			if (e != null) {
				final String tmpElementName = e.getName();
				if ((tmpElementName != null && tmpElementName.equals(name))
						|| (tmpElementName == null && tmpElementName == name)) {
					return e;
				}
			}
		}
		for (int i = this.m_includedSchemasVec.size() - 1; i >= 0; --i) {
			e = ((XSCSchema) m_includedSchemasVec.get(i))
					.getElementDeclarationFromInclusions(name, pool);
			if (e != null) {
				return e;
			}
		}
		for (int i = this.m_includingSchemas.size() - 1; i >= 0; --i) {
			e = ((XSCSchema) m_includingSchemas.get(i))
					.getElementDeclarationFromInclusions(name, pool);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Replaces the building-phase attribute group list and count; the frozen array is not changed.
	 */
	final void setAttributeGroupDefinitions(
			final XSCAttributeGroupDefinition[] attrGroupDefs) {
		m_AttrGroupVec.removeAllElements();
		final int n = attrGroupDefs.length;
		for (int i = 0; i < n; ++i) {
			m_AttrGroupVec.addElement(attrGroupDefs[i]);
		}
		m_AttrGroupBuffSize = n;
	}

	/**
	 * Same duplicate rule and null placeholder as addTypeDefinition, with codes 6113 (namespace
	 * and name) and 6112 (name only). There is no frozen-phase branch, so calls after
	 * changeToArray still append to the Vector.
	 */
	final void addAttributeGroupDefinition(
			final XSCAttributeGroupDefinition attrGroupDef)
	throws XMLSchemaException {
		if (attrGroupDef == null) {
			m_AttrGroupVec.addElement(attrGroupDef);
			++m_AttrGroupBuffSize;
			return;
		}
		final String localName = attrGroupDef.getName();
		final String targetNamespace = attrGroupDef.getTargetNamespace();
		for (int i = 0; i < m_AttrGroupBuffSize; ++i) {
			final XSCAttributeGroupDefinition tmp = (XSCAttributeGroupDefinition) m_AttrGroupVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			final String tmpLocalName = tmp.getName();
			final String tmpTargetNamespace = tmp.getTargetNamespace();
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace
						.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					if (targetNamespace != null) {
						throw new XMLSchemaException(
								(short) 6113,
								new String[] { targetNamespace, localName });
					}
					throw new XMLSchemaException(
							(short) 6112, new String[] { localName });
				}
			}
		}
		m_AttrGroupVec.addElement(attrGroupDef);
		++m_AttrGroupBuffSize;
	}

	/**
	 * Same replace-and-propagate scheme as replaceTypeDefinition, applied to the attribute group
	 * Vector. The first match is overwritten, and each redefined schema other than this one
	 * receives the same definition under the guard.
	 */
	final void replaceAttributeGroupDefinition(
			final XSCAttributeGroupDefinition attrGroupDef) {
		if (attrGroupDef == null) {
			return;
		}
		if (m_isFindRecursive) {
			return;
		}
		m_isFindRecursive = true;
		final String localName = attrGroupDef.getName();
		final String targetNamespace = attrGroupDef.getTargetNamespace();
		for (int i = 0; i < m_AttrGroupBuffSize; ++i) {
			final XSCAttributeGroupDefinition tmp = (XSCAttributeGroupDefinition) m_AttrGroupVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			final String tmpLocalName = tmp.getName();
			final String tmpTargetNamespcae = tmp.getTargetNamespace();
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespcae != null && tmpTargetNamespcae
						.equals(targetNamespace))
						|| (tmpTargetNamespcae == null && tmpTargetNamespcae == targetNamespace)) {
					m_AttrGroupVec.setElementAt(attrGroupDef, i);
					final int n = m_redefinedSchemasVec.size();
					for (int j = 0; j < n; ++j) {
						final XSCSchema redefinedSchema = (XSCSchema) m_redefinedSchemasVec
								.elementAt(j);
						if (redefinedSchema.equals(this)) {
							continue;
						}
						redefinedSchema.replaceAttributeGroupDefinition(attrGroupDef);
					}
					break;
				}
			}
		}
		m_isFindRecursive = false;
	}

	public final XSCAttributeGroupDefinition[] getAttributeGroupDefinitions() {
		return m_AttrGroup;
	}

	/**
	 * Frozen-phase attribute group lookup with the same own-namespace and import rules as
	 * getAttributeDeclaration.
	 */
	public final XSCAttributeGroupDefinition getAttributeGroupDefinition(
			final String namespace, final String name) {
		final int namespaceURI = namespaceNameList.intern(namespace);
		if (namespaceURI == m_namespaceURI) {
			for (int i = 0; i < m_AttrGroupBuffSize; ++i) {
				if (m_AttrGroup[i] != null) {
					final String tmpName = m_AttrGroup[i].getName();
					if ((tmpName != null && tmpName.equals(name))
							|| (tmpName == null && tmpName == name)) {
						return m_AttrGroup[i];
					}
				}
			}
			return null;
		} else {
			final Vector importedSchemas = getImportedSchemas();
			int n = 0;
			if (importedSchemas != null) {
				n = importedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema schema = (XSCSchema) importedSchemas
						.elementAt(i);
				final String tmpNamespace = schema.getTargetNamespace();
				if ((tmpNamespace == null && tmpNamespace == namespace)
						|| (tmpNamespace != null && tmpNamespace.equals(namespace))) {
					XSCAttributeGroupDefinition attrGroupDef = null;
					if (schema.isChangeToArray()) {
						attrGroupDef = schema.getAttributeGroupDefinition(namespace, name);
					} else {
						attrGroupDef = schema.getAttributeGroupDefinitionVector(namespace, name);
					}
					if (attrGroupDef != null) {
						return attrGroupDef;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Building-phase attribute group lookup. Redefining schemas are asked before the local store,
	 * so a group that a redefining schema has replaced shadows the original here. The search then
	 * continues with the local store, included, including and redefined schemas, or imported
	 * schemas for foreign namespaces. The finally block always clears the guard.
	 */
	final XSCAttributeGroupDefinition getAttributeGroupDefinitionVector(
			final String namespace, final String name) {
		if (m_changeFlag) {
			return getAttributeGroupDefinition(namespace, name);
		}
		if (m_isFindRecursive) {
			return null;
		}
		m_isFindRecursive = true;
		try {
			final int m = namespaceNameList.intern(namespace);
			if (m == m_namespaceURI) {
				Vector includingSchemas = null;
				includingSchemas = m_redefiningSchemas;
				int n2 = 0;
				if (includingSchemas != null) {
					n2 = includingSchemas.size();
				}
				for (int j = 0; j < n2; ++j) {
					final XSCSchema includingSchema = (XSCSchema) includingSchemas
							.elementAt(j);
					if (includingSchema.equals(this)) {
						continue;
					}
					XSCAttributeGroupDefinition attributeGroupDef = null;
					if (includingSchema.isChangeToArray()) {
						attributeGroupDef = includingSchema
								.getAttributeGroupDefinition(namespace, name);
					} else {
						attributeGroupDef = includingSchema
								.getAttributeGroupDefinitionVector(namespace,
										name);
					}
					if (attributeGroupDef != null) {
						return attributeGroupDef;
					}
				}
				for (int i = 0; i < m_AttrGroupBuffSize; ++i) {
					final XSCAttributeGroupDefinition tmp = (XSCAttributeGroupDefinition) m_AttrGroupVec
							.elementAt(i);
					if (tmp == null) {
						continue;
					}
					final String k = tmp.getName();
					if ((k != null && k.equals(name))
							|| (k == null && k == name)) {
						return tmp;
					}
				}
				final Vector includedSchemas = getIncludedSchemas();
				int n = 0;
				if (includedSchemas != null) {
					n = includedSchemas.size();
				}
				for (int i = 0; i < n; ++i) {
					final XSCSchema includedSchema = (XSCSchema) includedSchemas.elementAt(i);
					if (includedSchema.equals(this)) {
						continue;
					}
					XSCAttributeGroupDefinition attributeGroupDef = null;
					if (includedSchema.isChangeToArray()) {
						attributeGroupDef = includedSchema.getAttributeGroupDefinition(namespace, name);
					} else {
						attributeGroupDef = includedSchema.getAttributeGroupDefinitionVector(namespace, name);
					}
					if (attributeGroupDef != null) {
						return attributeGroupDef;
					}
				}

				includingSchemas = m_includingSchemas;
				n2 = 0;
				if (includingSchemas != null) {
					n2 = includingSchemas.size();
				}
				for (int j = 0; j < n2; ++j) {
					final XSCSchema includingSchema = (XSCSchema) includingSchemas
							.elementAt(j);
					if (includingSchema.equals(this)) {
						continue;
					}
					XSCAttributeGroupDefinition attributeGroupDef = null;
					if (includingSchema.isChangeToArray()) {
						attributeGroupDef = includingSchema
								.getAttributeGroupDefinition(namespace, name);
					} else {
						attributeGroupDef = includingSchema
								.getAttributeGroupDefinitionVector(namespace,
										name);
					}
					if (attributeGroupDef != null) {
						return attributeGroupDef;
					}
				}
				
				includingSchemas = getRedefinedSchemas();
				n2 = 0;
				if (includingSchemas != null) {
					n2 = includingSchemas.size();
				}
				for (int j = 0; j < n2; ++j) {
					final XSCSchema includingSchema = (XSCSchema) includingSchemas
							.elementAt(j);
					if (includingSchema.equals(this)) {
						continue;
					}
					XSCAttributeGroupDefinition attributeGroupDef = null;
					if (includingSchema.isChangeToArray()) {
						attributeGroupDef = includingSchema
								.getAttributeGroupDefinition(namespace, name);
					} else {
						attributeGroupDef = includingSchema
								.getAttributeGroupDefinitionVector(namespace,
										name);
					}
					if (attributeGroupDef != null) {
						return attributeGroupDef;
					}
				}
				return null;
			} else {
				final Vector importedSchemas = getImportedSchemas();
				int n3 = 0;
				if (importedSchemas != null) {
					n3 = importedSchemas.size();
				}
				for (int i = 0; i < n3; ++i) {
					final XSCSchema schema = (XSCSchema) importedSchemas
							.elementAt(i);
					final String tmpNamespace = schema.getTargetNamespace();
					if ((tmpNamespace == null && tmpNamespace == namespace)
							|| (tmpNamespace != null && tmpNamespace.equals(namespace))) {
						XSCAttributeGroupDefinition attrGroupDef = null;
						if (schema.isChangeToArray()) {
							attrGroupDef = schema.getAttributeGroupDefinition(
									namespace, name);
						} else {
							attrGroupDef = schema
									.getAttributeGroupDefinitionVector(
											namespace, name);
						}
						if (attrGroupDef != null) {
							return attrGroupDef;
						}
					}
				}
				return null;
			}
		} finally {
			m_isFindRecursive = false;
		}
	}

	/**
	 * Attribute group counterpart of the FromInclusions walks: local-name match, then included and
	 * including schemas from last to first, each schema visited once per pool.
	 */
	final XSCAttributeGroupDefinition getAttributeGroupDefinitionFromInclusions(
			final String name, final Set pool) {
		if (pool.contains(this)) {
			return null;
		}
		pool.add(this);
		XSCAttributeGroupDefinition a = null;
		for (int j = m_AttrGroupBuffSize, i = 0; i < j; ++i) {
			a = (isChangeToArray() ? m_AttrGroup[i]
					: ((XSCAttributeGroupDefinition) m_AttrGroupVec.elementAt(i)));
			if (a != null) {
				final String tmpName = a.getName();
				if ((tmpName != null && tmpName.equals(name))
						|| (tmpName == null && tmpName == name)) {
					return a;
				}
			}
		}
		for (int i = this.m_includedSchemasVec.size() - 1; i >= 0; --i) {
			a = ((XSCSchema) m_includedSchemasVec.get(i))
					.getAttributeGroupDefinitionFromInclusions(name, pool);
			if (a != null) {
				return a;
			}
		}
		for (int i = this.m_includingSchemas.size() - 1; i >= 0; --i) {
			a = ((XSCSchema) m_includingSchemas.get(i))
					.getAttributeGroupDefinitionFromInclusions(name, pool);
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Replaces the building-phase model group list and count, leaving any frozen array in place.
	 */
	final void setModelGroupDefinitions(
			final XSCModelGroupDefinition[] modelGroupDefs) {
		m_ModelGroupVec.removeAllElements();
		final int n = modelGroupDefs.length;
		for (int i = 0; i < n; ++i) {
			m_ModelGroupVec.addElement(modelGroupDefs[i]);
		}
		m_ModelGroupBuffSize = n;
	}

	/**
	 * Same duplicate rule and null placeholder as the other add methods, with codes 6123
	 * (namespace and name) and 6122 (name only). There is no frozen-phase branch.
	 */
	final void addModelGroupDefinition(
			final XSCModelGroupDefinition modelGroupDef)
	throws XMLSchemaException {
		if (modelGroupDef == null) {
			m_ModelGroupVec.addElement(modelGroupDef);
			++m_ModelGroupBuffSize;
			return;
		}
		final String localName = modelGroupDef.getName();
		final String targetNamespace = modelGroupDef.getTargetNamespace();
		for (int i = 0; i < m_ModelGroupBuffSize; ++i) {
			final XSCModelGroupDefinition tmp = (XSCModelGroupDefinition) m_ModelGroupVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			final String tmpLocalName = tmp.getName();
			final String tmpTargetNamespace = tmp.getTargetNamespace();
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace
						.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					if (targetNamespace != null) {
						throw new XMLSchemaException(
								(short) 6123,
								new String[] { targetNamespace, localName });
					}
					throw new XMLSchemaException(
							(short) 6122,
							new String[] { localName });
				}
			}
		}
		m_ModelGroupVec.addElement(modelGroupDef);
		++m_ModelGroupBuffSize;
	}

	/**
	 * Same replace-and-propagate scheme as replaceAttributeGroupDefinition, for model group
	 * definitions.
	 */
	final void replaceModelGroupDefinition(
			final XSCModelGroupDefinition modelGroupDef) {
		if (modelGroupDef == null) {
			return;
		}
		if (m_isFindRecursive) {
			return;
		}
		m_isFindRecursive = true;
		final String localName = modelGroupDef.getName();
		final String targetNamespace = modelGroupDef.getTargetNamespace();
		for (int i = 0; i < m_ModelGroupBuffSize; ++i) {
			final XSCModelGroupDefinition tmp = (XSCModelGroupDefinition) m_ModelGroupVec
					.elementAt(i);
			if (tmp == null) {
				continue;
			}
			final String tmpLocalName = tmp.getName();
			final String tmpTargetNamespace = tmp.getTargetNamespace();
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace
						.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					m_ModelGroupVec.setElementAt(modelGroupDef, i);
					final int n = m_redefinedSchemasVec.size();
					for (int j = 0; j < n; ++j) {
						final XSCSchema redefinedSchema = (XSCSchema) m_redefinedSchemasVec
								.elementAt(j);
						if (redefinedSchema.equals(this)) {
							continue;
						}
						redefinedSchema.replaceModelGroupDefinition(modelGroupDef);
					}
					break;
				}
			}
		}
		m_isFindRecursive = false;
	}

	public final XSCModelGroupDefinition[] getModelGroupDefinitions() {
		return m_ModelGroup;
	}

	/**
	 * Frozen-phase model group lookup: a name-only scan for the own namespace, otherwise the first
	 * non-null result among imported schemas with a matching namespace.
	 */
	public final XSCModelGroupDefinition getModelGroupDefinition(
			final String namespace, final String name) {
		final int namespaceURI = namespaceNameList.intern(namespace);
		if (namespaceURI == m_namespaceURI) {
			for (int i = 0; i < m_ModelGroupBuffSize; ++i) {
				if (m_ModelGroup[i] != null) {
					final String tmpName = m_ModelGroup[i].getName();
					if ((tmpName != null && tmpName.equals(name))
							|| (tmpName == null && tmpName == name)) {
						return m_ModelGroup[i];
					}
				}
			}
			return null;
		} else {
			final Vector importedSchemas = getImportedSchemas();
			int n = 0;
			if (importedSchemas != null) {
				n = importedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema schema = (XSCSchema) importedSchemas
						.elementAt(i);
				final String tmpNamespace = schema.getTargetNamespace();
				if ((tmpNamespace == null && tmpNamespace == namespace)
						|| (tmpNamespace != null && tmpNamespace.equals(namespace))) {
					XSCModelGroupDefinition modelGroupDef = null;
					if (schema.isChangeToArray()) {
						modelGroupDef = schema.getModelGroupDefinition(
								namespace, name);
					} else {
						modelGroupDef = schema.getModelGroupDefinitionVector(
								namespace, name);
					}
					if (modelGroupDef != null) {
						return modelGroupDef;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Building-phase model group lookup with the same search order as
	 * getAttributeGroupDefinitionVector: redefining schemas first, then local, included, including
	 * and redefined schemas, or imports for a foreign namespace. Here the guard is cleared by hand
	 * before each return rather than in a finally block.
	 */
	final XSCModelGroupDefinition getModelGroupDefinitionVector(
			final String namespace, final String name) {
		if (m_changeFlag) {
			return getModelGroupDefinition(namespace, name);
		}
		if (m_isFindRecursive) {
			return null;
		}
		m_isFindRecursive = true;
		final int m = namespaceNameList.intern(namespace);
		if (m == m_namespaceURI) {
			Vector includingSchemas = null;
			includingSchemas = m_redefiningSchemas;
			int n2 = 0;
			if (includingSchemas != null) {
				n2 = includingSchemas.size();
			}
			for (int j = 0; j < n2; ++j) {
				final XSCSchema includingSchema = (XSCSchema) includingSchemas.elementAt(j);
				if (includingSchema.equals(this)) {
					continue;
				}
				XSCModelGroupDefinition modelGroupDef = null;
				if (includingSchema.isChangeToArray()) {
					modelGroupDef = includingSchema.getModelGroupDefinition(namespace, name);
				} else {
					modelGroupDef = includingSchema.getModelGroupDefinitionVector(namespace, name);
				}
				if (modelGroupDef != null) {
					m_isFindRecursive = false;
					return modelGroupDef;
				}
			}
			for (int i = 0; i < m_ModelGroupBuffSize; ++i) {
				final XSCModelGroupDefinition tmp = (XSCModelGroupDefinition) m_ModelGroupVec.elementAt(i);
				if (tmp == null) {
					continue;
				}
				final String k = tmp.getName();
				if ((k != null && k.equals(name))
						|| (k == null && k == name)) {
					m_isFindRecursive = false;
					return tmp;
				}
			}
			final Vector includedSchemas = getIncludedSchemas();
			int n = 0;
			if (includedSchemas != null) {
				n = includedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema includedSchema = (XSCSchema) includedSchemas.elementAt(i);
				if (includedSchema.equals(this)) {
					continue;
				}
				XSCModelGroupDefinition modelGroupDef = null;
				if (includedSchema.isChangeToArray()) {
					modelGroupDef = includedSchema.getModelGroupDefinition(namespace, name);
				} else {
					modelGroupDef = includedSchema.getModelGroupDefinitionVector(namespace, name);
				}
				if (modelGroupDef != null) {
					m_isFindRecursive = false;
					return modelGroupDef;
				}
			}

			includingSchemas = m_includingSchemas;
			n2 = 0;
			if (includingSchemas != null) {
				n2 = includingSchemas.size();
			}
			for (int j = 0; j < n2; ++j) {
				final XSCSchema includingSchema = (XSCSchema) includingSchemas
						.elementAt(j);
				if (includingSchema.equals(this)) {
					continue;
				}
				XSCModelGroupDefinition modelGroupDef = null;
				if (includingSchema.isChangeToArray()) {
					modelGroupDef = includingSchema
							.getModelGroupDefinition(namespace, name);
				} else {
					modelGroupDef = includingSchema
							.getModelGroupDefinitionVector(namespace, name);
				}
				if (modelGroupDef != null) {
					m_isFindRecursive = false;
					return modelGroupDef;
				}
			}

			includingSchemas = getRedefinedSchemas();
			n2 = 0;
			if (includingSchemas != null) {
				n2 = includingSchemas.size();
			}
			for (int j = 0; j < n2; ++j) {
				final XSCSchema includingSchema = (XSCSchema) includingSchemas.elementAt(j);
				if (includingSchema.equals(this)) {
					continue;
				}
				XSCModelGroupDefinition modelGroupDef = null;
				if (includingSchema.isChangeToArray()) {
					modelGroupDef = includingSchema.getModelGroupDefinition(namespace, name);
				} else {
					modelGroupDef = includingSchema.getModelGroupDefinitionVector(namespace, name);
				}
				if (modelGroupDef != null) {
					m_isFindRecursive = false;
					return modelGroupDef;
				}
			}
			m_isFindRecursive = false;
			return null;
		} else {
			final Vector importedSchemas = getImportedSchemas();
			int n3 = 0;
			if (importedSchemas != null) {
				n3 = importedSchemas.size();
			}
			for (int i = 0; i < n3; ++i) {
				final XSCSchema schema = (XSCSchema) importedSchemas.elementAt(i);
				final String tmpNamespace = schema.getTargetNamespace();
				if ((tmpNamespace == null && tmpNamespace == namespace)
						|| (tmpNamespace != null && tmpNamespace.equals(namespace))) {
					XSCModelGroupDefinition modelGroupDef = null;
					if (schema.isChangeToArray()) {
						modelGroupDef = schema.getModelGroupDefinition(namespace, name);
					} else {
						modelGroupDef = schema.getModelGroupDefinitionVector(namespace, name);
					}
					if (modelGroupDef != null) {
						m_isFindRecursive = false;
						return modelGroupDef;
					}
				}
			}
			m_isFindRecursive = false;
			return null;
		}
	}

	/**
	 * Model group counterpart of the FromInclusions walks, matching by local name only.
	 */
	final XSCModelGroupDefinition getModelGroupDefinitionFromInclusions(
			final String name, final Set pool) {
		if (pool.contains(this)) {
			return null;
		}
		pool.add(this);
		XSCModelGroupDefinition m = null;
		for (int j = m_ModelGroupBuffSize, i = 0; i < j; ++i) {
			m = (isChangeToArray() ? m_ModelGroup[i] : ((XSCModelGroupDefinition) m_ModelGroupVec.elementAt(i)));
			if (m != null) {
				final String tmpModelGroupName = m.getName();
				if ((tmpModelGroupName != null && tmpModelGroupName
						.equals(name))
						|| (tmpModelGroupName == null && tmpModelGroupName == name)) {
					return m;
				}
			}
		}
		for (int i = this.m_includedSchemasVec.size() - 1; i >= 0; --i) {
			m = ((XSCSchema) m_includedSchemasVec.get(i)).getModelGroupDefinitionFromInclusions(name, pool);
			if (m != null) {
				return m;
			}
		}
		for (int i = this.m_includingSchemas.size() - 1; i >= 0; --i) {
			m = ((XSCSchema) m_includingSchemas.get(i)).getModelGroupDefinitionFromInclusions(name, pool);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Replaces the building-phase notation list and count without touching the frozen array.
	 */
	final void setNotationDeclarations(
			final XSCNotationDeclaration[] notaDecls) {
		m_NotaDeclVec.removeAllElements();
		final int n = notaDecls.length;
		for (int i = 0; i < n; ++i) {
			m_NotaDeclVec.addElement(notaDecls[i]);
		}
		m_NotaDeclBuffSize = n;
	}

	/**
	 * Same duplicate rule and null placeholder as the other add methods, with codes 6125
	 * (namespace and name) and 6124 (name only).
	 */
	final void addNotationDeclaration(
			final XSCNotationDeclaration notaDecl)
	throws XMLSchemaException {
		if (notaDecl == null) {
			m_NotaDeclVec.addElement(notaDecl);
			++m_NotaDeclBuffSize;
			return;
		}
		final String localName = notaDecl.getName();
		final String targetNamespace = notaDecl.getTargetNamespace();
		for (int i = 0; i < m_NotaDeclBuffSize; ++i) {
			final XSCNotationDeclaration tmp = (XSCNotationDeclaration) m_NotaDeclVec.elementAt(i);
			if (tmp == null) {
				continue;
			}
			final String tmpLocalName = tmp.getName();
			final String tmpTargetNamespace = tmp.getTargetNamespace();
			if ((tmpLocalName != null && tmpLocalName.equals(localName))
					|| (tmpLocalName == null && tmpLocalName == localName)) {
				if ((tmpTargetNamespace != null && tmpTargetNamespace.equals(targetNamespace))
						|| (tmpTargetNamespace == null && tmpTargetNamespace == targetNamespace)) {
					if (targetNamespace != null) {
						throw new XMLSchemaException((short) 6125,
								new String[] { targetNamespace, localName });
					}
					throw new XMLSchemaException((short) 6124,
							new String[] { localName });
				}
			}
		}
		m_NotaDeclVec.addElement(notaDecl);
		++m_NotaDeclBuffSize;
	}

	public final XSCNotationDeclaration[] getNotationDeclarations() {
		return m_NotaDecl;
	}

	/**
	 * Name-only lookup in this schema's frozen notation array, ignoring namespaces and linked
	 * schemas; call it only after changeToArray. The equality test is written from the argument's
	 * side, with the same null-matches-null rule.
	 */
	public final XSCNotationDeclaration getNotationDeclaration(
			final String name) {
		for (int i = 0; i < m_NotaDeclBuffSize; ++i) {
			if (m_NotaDecl[i] != null) {
				final String tmp = m_NotaDecl[i].getName();
				if ((name != null && name.equals(tmp))
						|| (name == null && name == tmp)) {
					return m_NotaDecl[i];
				}
			}
		}
		return null;
	}

	/**
	 * For a foreign namespace it returns the result of the first imported schema whose target
	 * namespace matches, even if that result is null. Later imported schemas with the same
	 * namespace are not tried, unlike the other kinds. For the own namespace it scans the frozen
	 * array by name.
	 */
	public final XSCNotationDeclaration getNotationDeclaration(
			final String namespace, final String name) {
		final int tmpPrefix = namespaceNameList.intern(namespace);
		if (tmpPrefix != m_namespaceURI) {
			final Vector importedSchemas = getImportedSchemas();
			int n = 0;
			if (importedSchemas != null) {
				n = importedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema schema = (XSCSchema) importedSchemas.elementAt(i);
				final String tmpNamespace = schema.getTargetNamespace();
				if ((tmpNamespace == null && tmpNamespace == namespace)
						|| (tmpNamespace != null && tmpNamespace.equals(namespace))) {
					if (schema.isChangeToArray()) {
						return schema.getNotationDeclaration(namespace, name);
					}
					return schema.getNotationDeclarationVector(namespace, name);
				}
			}
			return null;
		}
		for (int i = 0; i < m_NotaDeclBuffSize; ++i) {
			if (m_NotaDecl[i] != null) {
				final String tmpName = m_NotaDecl[i].getName();
				if ((tmpName != null && tmpName.equals(name))
						|| (tmpName == null && tmpName == name)) {
					return m_NotaDecl[i];
				}
			}
		}
		return null;
	}

	/**
	 * Building-phase notation lookup: local Vector, then included schemas, then redefined schemas,
	 * or imported schemas for a foreign namespace. Each return clears the guard by hand.
	 */
	final XSCNotationDeclaration getNotationDeclarationVector(
			final String namespace, final String name) {
		if (m_changeFlag) {
			return getNotationDeclaration(namespace, name);
		}
		if (m_isFindRecursive) {
			return null;
		}
		m_isFindRecursive = true;
		final int m = namespaceNameList.intern(namespace);
		if (m == m_namespaceURI) {
			for (int i = 0; i < m_NotaDeclBuffSize; ++i) {
				final XSCNotationDeclaration tmp = (XSCNotationDeclaration) m_NotaDeclVec
						.elementAt(i);
				if (tmp == null) {
					continue;
				}
				final String k = tmp.getName();
				if ((k != null && k.equals(name))
						|| (k == null && k == name)) {
					m_isFindRecursive = false;
					return tmp;
				}
			}
			final Vector includedSchemas = getIncludedSchemas();
			int n = 0;
			if (includedSchemas != null) {
				n = includedSchemas.size();
			}
			for (int i = 0; i < n; ++i) {
				final XSCSchema includedSchema = (XSCSchema) includedSchemas.elementAt(i);
				if (includedSchema.equals(this)) {
					continue;
				}
				XSCNotationDeclaration notaDecl = null;
				if (includedSchema.isChangeToArray()) {
					notaDecl = includedSchema.getNotationDeclaration(namespace, name);
				} else {
					notaDecl = includedSchema.getNotationDeclarationVector(namespace, name);
				}
				if (notaDecl != null) {
					m_isFindRecursive = false;
					return notaDecl;
				}
			}
			Vector includingSchemas = null;
			includingSchemas = getRedefinedSchemas();
			int n2 = 0;
			if (includingSchemas != null) {
				n2 = includingSchemas.size();
			}
			for (int j = 0; j < n2; ++j) {
				final XSCSchema includingSchema = (XSCSchema) includingSchemas.elementAt(j);
				if (includingSchema.equals(this)) {
					continue;
				}
				XSCNotationDeclaration notaDecl = null;
				if (includingSchema.isChangeToArray()) {
					notaDecl = includingSchema.getNotationDeclaration(namespace, name);
				} else {
					notaDecl = includingSchema.getNotationDeclarationVector(namespace, name);
				}
				if (notaDecl != null) {
					m_isFindRecursive = false;
					return notaDecl;
				}
			}
			m_isFindRecursive = false;
			return null;
		} else {
			final Vector importedSchemas = getImportedSchemas();
			int n3 = 0;
			if (importedSchemas != null) {
				n3 = importedSchemas.size();
			}
			for (int i = 0; i < n3; ++i) {
				final XSCSchema importedSchema = (XSCSchema) importedSchemas.elementAt(i);
				final String importedNamespace = importedSchema.getTargetNamespace();
				if ((importedNamespace == null && importedNamespace == namespace)
						|| (importedNamespace != null && importedNamespace.equals(namespace))) {
					XSCNotationDeclaration notaDecl = null;
					if (importedSchema.isChangeToArray()) {
						notaDecl = importedSchema.getNotationDeclaration(namespace, name);
					} else {
						notaDecl = importedSchema.getNotationDeclarationVector(namespace, name);
					}
					if (notaDecl != null) {
						m_isFindRecursive = false;
						return notaDecl;
					}
				}
			}
			m_isFindRecursive = false;
			return null;
		}
	}

	/**
	 * Replaces the building-phase annotation list and count; annotations have no name, so no
	 * lookup uses them.
	 */
	final void setAnnotations(final XSCAnnotation[] annotations) {
		m_annotationVec.removeAllElements();
		final int n = annotations.length;
		for (int i = 0; i < n; ++i) {
			m_annotationVec.addElement(annotations[i]);
		}
		m_annotationBuffSize = n;
	}

	/**
	 * Appends without any duplicate check; a null annotation is stored and counted like any other
	 * entry.
	 */
	final void addAnnotation(final XSCAnnotation current) {
		m_annotationVec.addElement(current);
		++m_annotationBuffSize;
	}

	/**
	 * Frozen annotation array, null before changeToArray or when none were added.
	 */
	public final XSCAnnotation[] getAnnotations() {
		return m_annotation;
	}

	/**
	 * Must be set before a building-phase type lookup in the XML Schema namespace reaches its pool
	 * step.
	 */
	final void setSchemaPool(final XMLSchemaPool sPool) {
		m_sPool = sPool;
	}

	public final XMLSchemaPool getSchemaPool() {
		return m_sPool;
	}

	final void setRoot(final XSCSchema root,
			final XMLSchemaComponent parent) {
		m_root = root;
		m_parent = parent;
	}

	final XSCSchema getRoot() {
		return m_root;
	}

	final void setParent(final XMLSchemaComponent parent) {
		m_parent = parent;
	}

	final XMLSchemaComponent getParent() {
		return m_parent;
	}

	final void setSystemId(final String systemId) {
		m_systemId = systemId;
	}

	public final String getSystemId() {
		return m_systemId;
	}

	/**
	 * The add*Schema methods append links without checking for duplicates. Include and redefine
	 * links are not mirrored automatically: the reverse links come only from addIncludingSchema
	 * and addRedefiningSchema.
	 */
	final void addImportedSchema(final XSCSchema schema) {
		m_importedSchemasVec.addElement(schema);
	}

	final void addIncludedSchema(final XSCSchema schema) {
		m_includedSchemasVec.addElement(schema);
	}

	final void addRedefinedSchema(final XSCSchema schema) {
		m_redefinedSchemasVec.addElement(schema);
	}

	final void addIncludingSchema(final XSCSchema schema) {
		m_includingSchemas.addElement(schema);
	}

	final void addRedefiningSchema(final XSCSchema schema) {
		m_redefiningSchemas.addElement(schema);
	}

	/**
	 * Returns null instead of an empty Vector, which is why every caller tests for null before
	 * taking the size. A non-null result is the live internal Vector.
	 */
	public final Vector getImportedSchemas() {
		if (m_importedSchemasVec.size() == 0) {
			return null;
		}
		return m_importedSchemasVec;
	}

	public final Vector getIncludedSchemas() {
		if (m_includedSchemasVec.size() == 0) {
			return null;
		}
		return m_includedSchemasVec;
	}

	/**
	 * Same null-when-empty rule as getImportedSchemas.
	 */
	public final Vector getRedefinedSchemas() {
		if (m_redefinedSchemasVec.size() == 0) {
			return null;
		}
		return m_redefinedSchemasVec;
	}

	/**
	 * Escapes the argument with XSAbsolutePath.toEscapedUri before comparing it with stored system
	 * ids. A match therefore depends on those ids having been stored in escaped form.
	 */
	public final XSCSchema getImportedSchema(final String systemId) {
		if (systemId == null) {
			return null;
		}
		final String escapedUri = XSAbsolutePath.toEscapedUri(systemId);
		for (int n = m_importedSchemasVec.size(), i = 0; i < n; ++i) {
			final XSCSchema schema = (XSCSchema) m_importedSchemasVec.elementAt(i);
			if (escapedUri.equals(schema.getSystemId())) {
				return schema;
			}
		}
		return null;
	}

	/**
	 * Compares the argument as given, without the escaping that the imported and redefined
	 * variants apply.
	 */
	public final XSCSchema getIncludedSchema(final String systemId) {
		if (systemId == null) {
			return null;
		}
		for (int n = m_includedSchemasVec.size(), i = 0; i < n; ++i) {
			final XSCSchema schema = (XSCSchema) m_includedSchemasVec.elementAt(i);
			if (systemId.equals(schema.getSystemId())) {
				return schema;
			}
		}
		return null;
	}

	/**
	 * Escapes the argument the same way getImportedSchema does before matching redefined schemas'
	 * system ids.
	 */
	public final XSCSchema getRedefinedSchema(final String systemId) {
		if (systemId == null) {
			return null;
		}
		final String encodedSystemId = XSAbsolutePath
				.toEscapedUri(systemId);
		for (int n = m_redefinedSchemasVec.size(), i = 0; i < n; ++i) {
			final XSCSchema schema = (XSCSchema) m_redefinedSchemasVec.elementAt(i);
			if (encodedSystemId.equals(schema.getSystemId())) {
				return schema;
			}
		}
		return null;
	}

	/**
	 * The three recursive lists accept duplicates; nothing in this class de-duplicates or searches
	 * them.
	 */
	final void addImportedRecursive(final XSCSchema xscSchema) {
		m_importedRecursive.addElement(xscSchema);
	}

	final void addIncludedRecursive(final XSCSchema xscSchema) {
		m_includedRecursive.addElement(xscSchema);
	}

	final void addRedefinedRecursive(final XSCSchema xscSchema) {
		m_redefinedRecursive.addElement(xscSchema);
	}

	/**
	 * Unlike the direct-link getters, these return the live Vector even when it is empty, never
	 * null.
	 */
	public final Vector getImportedRecursive() {
		return m_importedRecursive;
	}

	public final Vector getIncludedRecursive() {
		return m_includedRecursive;
	}

	public final Vector getRedefinedRecursive() {
		return m_redefinedRecursive;
	}

	/**
	 * Seeds the built-in simple types from namespaceNameList in a fixed order; only the first
	 * constructor calls it, while the copy constructor copies the filled Vector. anyType is not
	 * among them; lookups answer it directly from namespaceNameList.anyTypeInstance.
	 */
	private final void init() {
		m_SimpleDataTypeVec.addElement(namespaceNameList.anySimpleTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.stringTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.booleanTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.decimalTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.floatTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.doubleTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.integerTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.nonPositiveIntegerTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.negativeIntegerTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.longTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.intTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.shortTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.byteTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.nonNegativeIntegerTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.unsignedLongTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.unsignedIntTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.unsignedShortTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.unsignedByteTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.positiveIntegerTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.normalizedStringTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.tokenTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.languageTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.nameTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.ncnameTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.nmtokenTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.nmtokensTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.idTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.idrefTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.idrefsTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.anyUriTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.qnameTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.durationTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.dateTimeTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.timeTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.dateTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.gYearMonthTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.gYearTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.gMonthDayTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.gDayTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.gMonthTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.hexBinaryTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.base64BinaryTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.notationTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.entityTypeInstance);
		m_SimpleDataTypeVec.addElement(namespaceNameList.entitiesTypeInstance);
	}

	/**
	 * Freezes the schema once: the flag is set first, so a repeated call returns at once. The
	 * built-in types are always copied; every other kind is copied only when its count is
	 * non-zero, otherwise its array stays null. Vectors are emptied but counts are kept, so each
	 * count equals its array length. copyInto fits because every add and set* keeps the Vector
	 * size equal to the count.
	 */
	final void changeToArray() {
		if (m_changeFlag) {
			return;
		}
		m_changeFlag = true;
		m_SimpleDataType = new XSCDataTypeDefinition[m_SimpleDataTypeVec.size()];
		m_SimpleDataTypeVec.copyInto(m_SimpleDataType);
		m_SimpleDataTypeVec.removeAllElements();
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
		// Element declarations are copied from the insertion-ordered set; then both the map and
		// the set are cleared.
		if (m_ElemDeclBuffSize != 0) {
			m_ElemDecl = new XSCElementDeclaration[m_ElemDeclBuffSize];
			int i = 0;
			for (final Iterator iter = m_ElemDeclSet.iterator(); iter.hasNext(); ++i) {
				m_ElemDecl[i] = (XSCElementDeclaration) iter.next();
			}
			m_ElemDeclMap.clear();
			m_ElemDeclSet.clear();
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
		// After this schema's own arrays exist, the freeze cascades into each element declaration,
		// each complex type definition, and the model group of each model group definition. Null
		// placeholders and simple types are skipped.
		for (int i = 0; i < m_ElemDeclBuffSize; i++) {
			if (m_ElemDecl[i] != null) {
				m_ElemDecl[i].changeToArray();
			}
		}
		for (int i = 0; i < m_DataTypeBuffSize; i++) {
			if (m_DataType[i] != null && m_DataType[i] instanceof XSCComplexTypeDefinition) {
				((XSCComplexTypeDefinition) m_DataType[i]).changeToArray();
			}
		}
		for (int i = 0; i < m_ModelGroupBuffSize; i++) {
			if (m_ModelGroup[i] != null) {
				m_ModelGroup[i].getModelGroup().changeToArray();
			}
		}
	}

	/**
	 * True once changeToArray has run. Other schemas call it to choose between a peer's array
	 * lookup and its Vector lookup.
	 */
	boolean isChangeToArray() {
		return m_changeFlag;
	}

}
