/*
 * Compiles XML Schema sources into a SchemaCorpus, a flat int array of encoded nodes (opcodes)
 * plus the value tables this class inherits from ValueStore. compileSources loads each source
 * through an XMLSchemaPool. collectComponents gathers global components and namespaces from every
 * reachable schema. encodeCorpus first allocates placeholder nodes for them all, then fills each
 * one by recursing through types, particles and model groups. offsetByObject maps components to
 * node offsets and back, so shared components are encoded once and forward references resolve.
 * Problems go through report and warn to an optional SchemaCompilerErrorHandler, and XBRL and
 * native-binding rules are checked against two static corpora.
 */
package com.belnonex.xml.schemacorpus;

import com.belnonex.xml.common.XMLHelper;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.BaseTypeDependValue;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.FacetCollection;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAtomicSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeUse;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCConstraintFacet;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCEnumeration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCFractionDigits;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCFundamentalFacet;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCListSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMaxLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMinLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCModelGroup;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCNumeric;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCParticle;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCPattern;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCTotalDigits;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCWhiteSpace;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCWildcard;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * {@link SchemaCompiler} compiles XML Schemas and creates information for
 * validation
 */
public class SchemaCompiler extends ValueStore {

	/**
	 * Two-way map: each encoded object (a schema component, a name array or a qualifyNamespace
	 * key) maps to its Integer node offset, and each such Integer maps back to the object for
	 * objectAt. Finding an offset here is what marks an object as already allocated.
	 */
	private final HashMap offsetByObject = new HashMap();
	/**
	 * Maps a substitution-group head to the set of every element whose chain of heads reaches it,
	 * directly or through other heads; filled by collectComponents and read when encoding
	 * elements.
	 */
	private final HashMap substitutionMembers = new HashMap();
	/**
	 * Every schema reached from the inputs through imports, includes and redefines, in depth-first
	 * visit order, each listed once by identity.
	 */
	private final ArrayList visitedSchemas = new ArrayList();

	/**
	 * Built-in simple type names looked up in the XSD namespace; their order fixes their slots in
	 * the schema node's type table, right after anySimpleType.
	 */
	static final String[] builtinTypeNames =
		{
			"string",
			"boolean",
			"decimal",
			"float",
			"double",
			"duration",
			"dateTime",
			"time",
			"date",
			"gYearMonth",
			"gYear",
			"gMonthDay",
			"gDay",
			"gMonth",
			"hexBinary",
			"base64Binary",
			"anyURI",
			"QName",
			"NOTATION",
			"normalizedString",
			"token",
			"language",
			"Name",
			"NCName",
			"NMTOKEN",
			"ENTITY",
			"IDREF",
			"ID",
			"integer",
			"nonNegativeInteger",
			"unsignedLong",
			"positiveInteger",
			"nonPositiveInteger",
			"negativeInteger",
			"int",
			"short",
			"byte",
			"unsignedShort",
			"unsignedByte",
			"long",
			"unsignedInt",
			"ENTITIES",
			"IDREFS",
			"NMTOKENS" };

	/**
	 * Built-in duration subtypes, taken from the second pool schema and given their own type-table
	 * slots after anyAtomicType.
	 */
	static final String[] durationTypeNames =
		{ "yearMonthDuration", "dayTimeDuration" };

	/**
	 * Slot 0 holds the base type of string and the rest follow builtinTypeNames shifted by one,
	 * hence the extra entry.
	 */
	private final XSCSimpleTypeDefinition[] builtinSimpleTypes =
		new XSCSimpleTypeDefinition[builtinTypeNames.length + 1];

	private final XSCSimpleTypeDefinition[] durationSimpleTypes =
		new XSCSimpleTypeDefinition[durationTypeNames.length];

	/**
	 * anyAtomicType has no schema component of its own, so only its offset is kept; its node is
	 * keyed by a name array.
	 */
	private int anyTypeOffset;
	private XSCDataTypeDefinition anyType;
	private int anyAtomicTypeOffset;
	/**
	 * Handed to the schema pool while parsing so SAX warnings and errors become
	 * SchemaCompilerExceptions routed through this compiler's handler.
	 */
	private final SAXErrorAdapter saxErrorAdapter;

	private SchemaCompilerErrorHandler errorHandler;

	/**
	 * Namespace table built by collectComponents: slot 0 is the XSD namespace, slot 1 is null when
	 * some component has no namespace, and the rest are target namespaces in sorted order.
	 */
	private int namespaceCount;
	private String[] namespaces;

	/**
	 * XBRL state for the current compile: hasXbrlInstance stays true only when both the item and
	 * tuple declarations are found; fractionItemOffset is -1 until the fractionItemType node is
	 * allocated.
	 */
	private boolean hasXbrlInstance;
	private XSCElementDeclaration itemElement;
	private XSCElementDeclaration tupleElement;
	private int fractionItemOffset;

	/**
	 * Corpus of the XBRL schemas, used to validate XBRL attribute values and role types; when it
	 * is absent, every offset below stays -1.
	 */
	private static final SchemaCorpus xbrlCorpus;

	private static int ncNameTypeOffset;
	private static int periodTypeAttrOffset;
	private static int balanceTypeOffset;
	private static int usedOnElemOffset;
	private static int roleTypeElemOffset;
	private static int arcroleTypeElemOffset;

	/**
	 * Set when the primary schema carries a valid processNativeTypes attribute; occursElement is
	 * then the nativeBinding-instance occurs declaration from the first input schema that declares
	 * it.
	 */
	private boolean hasNativeBinding;
	private XSCElementDeclaration occursElement;

	private static final SchemaCorpus nativeBindingCorpus;
	private static int processNativeTypesAttrOffset;

	/**
	 * Null unless the XBRL corpus resolved the NCName type; validateAgainst delegates every check
	 * to it.
	 */
	private final SimpleTypeValidator simpleTypeValidator =
		ncNameTypeOffset != -1 ? xbrlCorpus.getSimpleTypeValidator() : null;

	static {
		// Resolves offsets into the XBRL corpus once per class load: the NCName type, the
		// periodType attribute, the type of the balance attribute, and the usedOn, roleType and
		// arcroleType elements of the linkbase namespace. Each starts at -1, so a missing corpus
		// leaves them all marked absent.
		ncNameTypeOffset = -1;
		periodTypeAttrOffset = -1;
		balanceTypeOffset = -1;
		usedOnElemOffset = -1;
		roleTypeElemOffset = -1;
		arcroleTypeElemOffset = -1;
		xbrlCorpus = XBRLSchema.getSchemaCorpus();
		if (xbrlCorpus != null) {
			int schema = xbrlCorpus.getSchema(0);
			int xmlSchemaNamespace =
				xbrlCorpus.getNamespaceOfSchema(
					schema,
					"http://www.w3.org/2001/XMLSchema");
			ncNameTypeOffset =
				xbrlCorpus.getTypeOfNamespace(xmlSchemaNamespace, "NCName");

			int xbrlNamespace =
				xbrlCorpus.getNamespaceOfSchema(
					schema,
					"http://www.xbrl.org/2003/instance");
			periodTypeAttrOffset =
				xbrlCorpus.getAttrOfNamespace(xbrlNamespace, "periodType");
			int attrOfNamespace = xbrlCorpus.getAttrOfNamespace(xbrlNamespace, "balance");
			balanceTypeOffset = xbrlCorpus.getTypeOfAttr(attrOfNamespace);

			int linkbaseNamespace = xbrlCorpus.getNamespaceOfSchema(schema, "http://www.xbrl.org/2003/linkbase");
			usedOnElemOffset = xbrlCorpus.getElemOfNamespace(linkbaseNamespace, "usedOn");
			roleTypeElemOffset = xbrlCorpus.getElemOfNamespace(linkbaseNamespace, "roleType");
			arcroleTypeElemOffset = xbrlCorpus.getElemOfNamespace(linkbaseNamespace, "arcroleType");
		}

		// The same for the nativeBinding corpus: only the processNativeTypes attribute is needed,
		// to validate the schema-level attribute in encodeCorpus.
		processNativeTypesAttrOffset = -1;
		nativeBindingCorpus = NativeBindingSpec.getCorpus();
		if (nativeBindingCorpus != null) {
			int schema = nativeBindingCorpus.getSchema(0);
			int nbindingNamespace = nativeBindingCorpus.getNamespaceOfSchema(schema, "http://belnonex.com/xml/2003/nativeBinding");
			processNativeTypesAttrOffset = nativeBindingCorpus.getAttrOfNamespace(nbindingNamespace, "processNativeTypes");
		}
	}

	public SchemaCompiler() {
		this(false);
	}

	SchemaCompiler(boolean dummy) {
		super();
		// The adapter is an inner instance bound to this compiler, so parse problems it receives
		// reach this compiler's report and warn.
		saxErrorAdapter = new SAXErrorAdapter();
	}

	/**
	 * Resets the per-compile scalars; compileSources calls it after loading and before encoding.
	 * The collections are emptied separately by clear.
	 */
	protected void reset() {
		super.reset();
		this.namespaceCount = 0;
		this.anyTypeOffset = -1;
		this.anyType = null;
		this.hasXbrlInstance = false;
		this.itemElement = null;
		this.tupleElement = null;
		this.fractionItemOffset = -1;
		this.hasNativeBinding = false;
	}

	/**
	 * Empties what reset leaves alone: the namespace table, the offset map, the substitution
	 * groups and the visited schemas.
	 */
	protected void clear() {
		super.clear();
		this.namespaces = null;
		this.offsetByObject.clear();
		this.substitutionMembers.clear();
		this.visitedSchemas.clear();
	}

	/**
	 * The handler may be null; report and warn then raise nothing except fatal errors.
	 */
	public void setCompilerErrorHandler(SchemaCompilerErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Every compile overload ends in compileSources; overloads without a pool create a new
	 * XMLSchemaPool, and the boolean is handed unchanged to both SchemaCorpus constructions.
	 */
	public final SchemaCorpus compile(InputSource source)
		throws java.io.IOException, SchemaCompilerException {
		return compile(source, false);
	}

	public final SchemaCorpus compile(InputSource source, boolean dummy)
		throws java.io.IOException, SchemaCompilerException {
		return compile(source, new XMLSchemaPool(), dummy);
	}

	public final SchemaCorpus compile(InputSource source, XMLSchemaPool pool)
		throws java.io.IOException, SchemaCompilerException {
		return compile(source, pool, false);
	}

	public final SchemaCorpus compile(
		InputSource source,
		XMLSchemaPool pool,
		boolean dummy)
		throws java.io.IOException, SchemaCompilerException {
		return compileSources(new InputSource[] { source }, pool, dummy);
	}

	public final SchemaCorpus compile(InputSource[] sources)
		throws java.io.IOException, SchemaCompilerException {
		return compile(sources, new XMLSchemaPool());
	}

	public final SchemaCorpus compile(
		InputSource[] sources,
		XMLSchemaPool pool)
		throws java.io.IOException, SchemaCompilerException {
		return compileSources(sources, pool, false);
	}

	/**
	 * Synchronized because all encoding state lives in instance fields, here and in ValueStore. A
	 * SAX parse error while loading becomes code 1002 with its location, any other SAX error 1003,
	 * and an XMLSchemaException 1004. Null is returned when sources is null or no schema node was
	 * encoded.
	 */
	final synchronized SchemaCorpus compileSources(
		InputSource[] sources,
		XMLSchemaPool pool,
		boolean dummy)
		throws java.io.IOException, SchemaCompilerException {

		// A missing XBRL corpus is reported as non-fatal error 1001; compiling continues, and XBRL
		// value checks then return values unchanged because their offsets are -1.
		if (ncNameTypeOffset == -1) {
			report(
				new SchemaCompilerException(
					1001,
					null,
					null),
				false);
		}

		SchemaCorpus corpus = null;

		if (sources != null) {
			XSCSchema schema;
			ArrayList schemas = new ArrayList();

			try {
				for (int i = 0; i < sources.length; i++) {
					// Sources that yield no schema are skipped.
					if ((schema = loadSchema(sources[i], pool)) != null) {
						schemas.add(schema);
					}
				}
			} catch (SAXException e) {
				Locator location = null;
				int errorCode = 1003;
				if (e instanceof SAXParseException) {
					errorCode = 1002;
					location = XMLHelper.toLocator((SAXParseException) e);
				}
				SchemaCompilerException ex =
					new SchemaCompilerException(
						errorCode,
						new String[] { e.getMessage()},
						location);
				ex.setException(e);
				throw ex;
			} catch (XMLSchemaException e) {
				SchemaCompilerException ex =
					new SchemaCompilerException(
						1004,
						new String[] { e.getMessage()},
						null);
				ex.setException(e);
				throw ex;
			}

			// Slots 0 to 2 hold the schemas returned by pool.c(), pool.b() and pool.d(), and the
			// loaded schemas follow from slot 3. encodeCorpus takes slot 3 as the primary schema
			// when any source loaded and reads the duration types from slot 1.
			int count = 3 + schemas.size();
			XSCSchema[] schemaArray = new XSCSchema[count];
			schemaArray[0] = pool.c();
			schemaArray[1] = pool.b();
			schemaArray[2] = pool.d();

			for (int j = 0; j < schemas.size(); j++)
				schemaArray[3 + j] = (XSCSchema) schemas.get(j);

			if (count > 0) {
				reset();
				final int start = intCount;
				final int size = 2;
				// Two-int header in intData: a constant 1 and, once encoding succeeds, the offset
				// of the schema node in opcodes.
				ensureIntCapacity(size);
				intCount += size;

				intData[start] = 1;

				Set elements = new LinkedHashSet();
				Set attributes = new LinkedHashSet();
				Set types = new LinkedHashSet();

				// collectComponents must run first: it fills namespaces, namespaceCount,
				// hasXbrlInstance and substitutionMembers, all of which encodeCorpus reads.
				collectComponents(schemaArray, elements, attributes, types);
				int offset =
					encodeCorpus(schemaArray, elements, attributes, types);
				// internObject yields -1 only for a null primary schema, so any encoded schema
				// node reaches this branch.
				if (offset != -1) {
					intData[start + 1] = offset;
					// The first corpus, built with false as its last argument, only gives
					// indexGlobalElements a validator over the encoded types. indexGlobalElements
					// then edits this compiler's opcodes, and the returned corpus is built from
					// the same arrays afterwards with true.
					indexGlobalElements(
						new SchemaCorpus(
							intData,
							intCount,
							opcodes,
							opCount,
							uris,
							uriCount,
							strings,
							stringCount,
							intValues,
							intValueCount,
							floats,
							floatCount,
							doubles,
							doubleCount,
							decimals,
							decimalCount,
							longs,
							longCount,
							dateTimes,
							dateTimeCount,
							durations,
							durationCount,
							binaries,
							binaryCount,
							qnames,
							qnameCount,
							kinds,
							kindRefs,
							kindCount,
							reservedCount,
							flagCount,
							cursor,
							extraCount,
							dummy,
							false));
					corpus =
						new SchemaCorpus(
							intData,
							intCount,
							opcodes,
							opCount,
							uris,
							uriCount,
							strings,
							stringCount,
							intValues,
							intValueCount,
							floats,
							floatCount,
							doubles,
							doubleCount,
							decimals,
							decimalCount,
							longs,
							longCount,
							dateTimes,
							dateTimeCount,
							durations,
							durationCount,
							binaries,
							binaryCount,
							qnames,
							qnameCount,
							kinds,
							kindRefs,
							kindCount,
							reservedCount,
							flagCount,
							cursor,
							extraCount,
							dummy,
							true);
				}
			}
		}
		return (corpus);
	}

	/**
	 * A source without a system id is fatal error 1005, and report throws for fatal errors, so the
	 * pool is only used with an id; the schema is then requested from the pool by that id.
	 */
	XSCSchema loadSchema(
		InputSource source,
		XMLSchemaPool pool)
		throws java.io.IOException, SAXException, XMLSchemaException, SchemaCompilerException {
		XSCSchema schema = null;
		String id = source.getSystemId();
		if (id == null) {
			report(
				new SchemaCompilerException(
					1005,
					null,
					null),
				true);
		}
		if ((source != null) && (id != null)) {
			pool.a(source, saxErrorAdapter);
			schema = pool.a(id);
		}
		return (schema);
	}

	/**
	 * Collects the global components and target namespaces of the given
	 * schemas and of all schemas reachable from them.
	 * 
	 * @param schemas
	 * @param elements
	 * @param attributes
	 * @param types
	 */
	private void collectComponents(
		XSCSchema[] schemas,
		Set elements,
		Set attributes,
		Set types)
		throws SchemaCompilerException {
		String namespace;
		XSCElementDeclaration element;
		boolean noNamespace = false;
		Set namespaceSet = new TreeSet();
		TreeSet uniqueSchemas = new TreeSet();

		// The XSD namespace is added to the uri table before any component name.
		addUri("http://www.w3.org/2001/XMLSchema");

		for (int i = 0; i < schemas.length; i++) {
			XSCSchema schema = schemas[i];
			// A schema is walked only when no earlier walk reached its target namespace, except
			// the XSD namespace, which is walked every time; collectSchemas also skips any schema
			// already visited. A missing target namespace counts as the empty string here.
			String targetNamespace = orEmpty(schema.getTargetNamespace());
			if (!uniqueSchemas.contains(targetNamespace)
				|| "http://www.w3.org/2001/XMLSchema"
					.equals(targetNamespace)) {
				collectSchemas(schema, uniqueSchemas);
			}
		}

		// Gathers the global declarations and type definitions of every visited schema; the
		// LinkedHashSets drop duplicates and keep first-seen order, which later fixes the order of
		// each table in the schema node.
		for (int i = 0, size = visitedSchemas.size();
			i < size;
			i++) {
			XSCSchema schema = (XSCSchema) visitedSchemas.get(i);
			XSCElementDeclaration[] elementArray =
				schema.getElementDeclarations();
			XSCAttributeDeclaration[] attributeArray =
				schema.getAttributeDeclarations();
			XSCDataTypeDefinition[] typeArray = schema.getTypeDefinitions();
			int elementCount = elementArray != null ? elementArray.length : 0;
			int attributeCount =
				attributeArray != null ? attributeArray.length : 0;
			int typeCount = typeArray != null ? typeArray.length : 0;

			for (int j = 0; j < elementCount; j++)
				elements.add(elementArray[j]);
			for (int j = 0; j < attributeCount; j++)
				attributes.add(attributeArray[j]);
			for (int j = 0; j < typeCount; j++)
				types.add(typeArray[j]);
		}

		Iterator i = elements.iterator();
		while (i.hasNext()) {
			element = (XSCElementDeclaration) i.next();
			if ((namespace = element.getTargetNamespace()) == null) {
				noNamespace = true;
			} else {
				namespaceSet.add(namespace);
				if ("http://www.xbrl.org/2003/instance".equals(namespace)) {
					hasXbrlInstance = true;
				}
			}
			// Adds the element to the member set of every head up its substitution chain. Example:
			// with C in B's group and B in A's, C joins the sets of B and A, and B joins A's. The
			// walk ends at a null head or when the chain comes back to the element itself.
			XSCElementDeclaration head = element.getSubstitutionGroupAffiliation();
			while (head != null && head != element) {
				Set substitutables;
				if ((substitutables =
					(Set) substitutionMembers.get(head))
					== null) {
					substitutionMembers.put(
						head,
						substitutables = new HashSet());
				}
				substitutables.add(element);
				head = head.getSubstitutionGroupAffiliation();
			}
		}

		for (i = attributes.iterator(); i.hasNext();) {
			XSCAttributeDeclaration attribute =
				(XSCAttributeDeclaration) i.next();
			if ((namespace = attribute.getTargetNamespace()) == null) {
				noNamespace = true;
			} else {
				namespaceSet.add(namespace);
			}
		}

		for (i = types.iterator(); i.hasNext();) {
			XSCDataTypeDefinition type = (XSCDataTypeDefinition) i.next();
			if ((namespace =
				type.isComplexTypeDefinition()
					? ((XSCComplexTypeDefinition) (Object) type).getTargetNamespace()
					: ((XSCSimpleTypeDefinition) type).getTargetNamespace())
				== null) {
				noNamespace = true;
			} else {
				namespaceSet.add(namespace);
			}
		}

		// An empty schema target namespace is treated like a missing one.
		for (int j = 0, size = visitedSchemas.size(); j < size; j++) {
			if ((namespace =
				nonEmptyOrNull(
					((XSCSchema) visitedSchemas.get(j))
						.getTargetNamespace()))
				== null) {
				noNamespace = true;
			} else {
				namespaceSet.add(namespace);
			}
		}

		// One slot is reserved for the XSD namespace and one more for null when any component
		// lacks a namespace. Example: two target namespaces plus no-namespace components give 4
		// slots: XSD, null, then the two in sorted order. The XSD namespace may also appear in the
		// sorted part; encodeNamespace interns nodes by name, so both slots then get the same
		// node.
		namespaceCount = namespaceSet.size() + 1;
		if (noNamespace) {
			namespaceCount++;
		}

		namespaces = new String[namespaceCount];

		int n = noNamespace ? 2 : 1;
		if (noNamespace) {
			namespaces[1] = null;
		}
		i = namespaceSet.iterator();
		while (i.hasNext()) {
			namespaces[n++] = (String) i.next();
		}

		namespaces[0] = "http://www.w3.org/2001/XMLSchema";
	}

	/**
	 * Lays out the schema node and encodes every component, returning the node's offset. First,
	 * every global element, attribute and type gets a placeholder node whose kind carries the
	 * 0x800 bit, so any later reference can find it with lookupOffset. Then namespace nodes are
	 * written and each placeholder is filled in. The schema node is 8 header ints followed by
	 * tables of element, attribute, type and namespace offsets.
	 */
	private int encodeCorpus(
		XSCSchema[] schemas,
		Set elements,
		Set attributes,
		Set types)
		throws SchemaCompilerException {

		// The primary schema is the first loaded source, or the second pool schema when no source
		// loaded.
		XSCSchema schema = schemas.length > 3 ? schemas[3] : schemas[1];
		XSCSchema xsdSchema = schemas[1];
		int offset;
		if ((offset = internObject(schema)) == opCount) {
			String namespace = schema.getTargetNamespace();
			int elementCount = elements.size();
			int attributeCount = attributes.size();
			int typeCount = types.size();
			// Type table: anyType, anySimpleType and the builtinTypeNames entries, anyAtomicType,
			// the two durations, then the collected types minus the two durations they already
			// contain. Example: 44 names and 10 collected types give 1 + 45 + 1 + 2 + 8 = 57
			// slots, which equals builtinTypeNames.length + 3 + typeCount.
			int size =
				8
					+ elementCount
					+ attributeCount
					+ builtinTypeNames.length
					+ 1
					+ 1
					+ 1
					+ typeCount
					+ namespaceCount;
			ensureOpCapacity(size);
			opCount += size;

			// Header: kind 1, a zero, the uri index of the primary target namespace, flags (set
			// below), then the element, attribute, type and namespace counts.
			opcodes[offset] = 1;
			opcodes[offset + 1] = 0;
			opcodes[offset + 2] = addUri(namespace);
			opcodes[offset + 4] = elementCount;
			opcodes[offset + 5] = attributeCount;
			opcodes[offset + 6] = builtinTypeNames.length + 3 + typeCount;
			opcodes[offset + 7] = namespaceCount;

			XSCDataTypeDefinition fractionItemType = null;
			int flags = opcodes[offset + 3];
			// Only the input array is searched, not every visited schema; the first schema
			// declaring both item and tuple also supplies fractionItemType.
			if (hasXbrlInstance) {
				for (int i = 0; i < schemas.length; i++) {
					itemElement =
						schemas[i].getElementDeclaration(
							"http://www.xbrl.org/2003/instance",
							"item");
					tupleElement =
						schemas[i].getElementDeclaration(
							"http://www.xbrl.org/2003/instance",
							"tuple");
					if (itemElement != null && tupleElement != null) {
						fractionItemType = schemas[i].getTypeDefinition("http://www.xbrl.org/2003/instance", "fractionItemType");
						break;
					}
				}

				// ignore instance-namespace declaration if item or tuple is missing.
				if (itemElement == null || tupleElement == null) {
					hasXbrlInstance = false;
				}
			}
			// Bit 1 of the schema flags marks XBRL instance support; bit 2, set below, marks
			// native binding.
			if (hasXbrlInstance) {
				flags |= 1;
			}

			String value;
			// The processNativeTypes attribute on the primary schema is validated against its
			// declared type in the nativeBinding corpus, giving error 2007 on failure. When that
			// declaration's constraint kind is 2, a value differing from its boolean constraint
			// value gives error 2008. Both are non-fatal, so encoding goes on without native
			// binding.
			if ((value = schema.getNonSchemaNsAttribute("http://belnonex.com/xml/2003/nativeBinding", "processNativeTypes")) != null) {
				if (processNativeTypesAttrOffset != -1) {
					int type = nativeBindingCorpus.getTypeOfAttr(processNativeTypesAttrOffset);
					if (type != -1) {
						boolean ok = true;
						SimpleTypeValidator validator =
							nativeBindingCorpus.getSimpleTypeValidator();
						try {
							try {
								value =
									validator.validate(
										value,
										type);

								if (nativeBindingCorpus.getConstraintOfAttr(processNativeTypesAttrOffset) == 2) {
									int constraintValue = nativeBindingCorpus.getConstraintValueOfAttr(processNativeTypesAttrOffset);
									boolean fixedValue = nativeBindingCorpus.getBooleanValueOfVariant(constraintValue);
									if (fixedValue != Boolean.valueOf(value).booleanValue()) {
										ok = false;
										report(new SchemaCompilerException(2008, new String[] { value, schema.getSystemId(), ((fixedValue) ? "true" : "false") }, null), false);

									}
								}

							} catch (SchemaValidatorException e) {
								ok = false;
								SchemaCompilerException ex =
									new SchemaCompilerException(
										2007,
										new String[] {
											value,
											schema.getSystemId()},
										null);
								ex.setException(e);
								report(ex, false);
							}
						} finally {
							// Runs even after a reported error, so hasNativeBinding holds exactly
							// whether both checks passed.
							if ((hasNativeBinding = ok)) {
								flags |= 2;
							}
						}
					}
				}
			}
			opcodes[offset + 3] = flags;

			// The first schema in the input array that declares the occurs element supplies it.
			if (hasNativeBinding) {
				for (int i = 0; i < schemas.length; i++) {
					occursElement = schemas[i].getElementDeclaration("http://belnonex.com/xml/2003/nativeBinding-instance", "occurs");
					if (occursElement != null) {
						break;
					}
				}
			}

			// First pass: a placeholder for every global element, so the next pass can look up
			// substitution heads and members whatever their order.
			int offsetIndex = offset + 8;
			Iterator i = elements.iterator();
			while (i.hasNext()) {
				XSCElementDeclaration element =
					(XSCElementDeclaration) i.next();
				int elementOffset = allocElementDecl(element, true);
				opcodes[offsetIndex] = elementOffset;
				offsetIndex++;
			}

			// The attribute table starts right after the element table.
			int attrOffsetIndex = offsetIndex;
			for (i = elements.iterator(); i.hasNext();) {
				XSCElementDeclaration element =
					(XSCElementDeclaration) i.next();
				// encodeElement reuses the placeholder from the first pass and writes names and
				// substitution links; type and content are filled later by resolveElement.
				encodeElement(element, true);
			}

			i = attributes.iterator();
			offsetIndex = attrOffsetIndex;
			while (i.hasNext()) {
				XSCAttributeDeclaration attribute =
					(XSCAttributeDeclaration) i.next();
				int attributeOffset = allocAttrDecl(attribute, true);
				opcodes[offsetIndex] = attributeOffset;
				offsetIndex++;
			}

			int typeOffsetIndex = offsetIndex;
			// anyType comes from the primary schema. Its node is allocated with kind 2306 (complex
			// 258 plus the placeholder bit), the next serial in slot 3 and bit 2 in its flags
			// word, which the built-ins below also get.
			anyType =
				schema.getTypeDefinition(
					"http://www.w3.org/2001/XMLSchema",
					"anyType");
			int anyTypeSize = encodedSize(anyType);
			anyTypeOffset = internObject(anyType);

			// The node occupies the space starting at the offset internObject just returned, so
			// opCount must grow by its size before anything else is interned.
			ensureOpCapacity(anyTypeSize);
			opCount += anyTypeSize;

			opcodes[anyTypeOffset] = 2306;
			opcodes[anyTypeOffset + 3] = cursor++;
			opcodes[anyTypeOffset + 5] |= 2;
			opcodes[typeOffsetIndex] = anyTypeOffset;
			typeOffsetIndex++;

			XSCSimpleTypeDefinition stringType =
				(XSCSimpleTypeDefinition) schema.getTypeDefinition(
					"http://www.w3.org/2001/XMLSchema",
					"string");
			// Slot 0 is anySimpleType, reached as the base of string, because builtinTypeNames
			// does not list it. Each built-in gets a 2305 placeholder (simple 257 plus the
			// placeholder bit), a serial and bit 2 in its flags, in this fixed order.
			for (int j = 0; j < builtinTypeNames.length + 1; j++) {
				builtinSimpleTypes[j] =
					(j > 0)
						? (XSCSimpleTypeDefinition) schema.getTypeDefinition(
							"http://www.w3.org/2001/XMLSchema",
							builtinTypeNames[j - 1])
						: stringType.getBaseTypeDefinition();
				int builtinTypeSize = encodedSize(builtinSimpleTypes[j]);
				int builtinTypeOffset = internObject(builtinSimpleTypes[j]);
				ensureOpCapacity(builtinTypeSize);
				opCount += builtinTypeSize;

				opcodes[builtinTypeOffset] = 2305;
				opcodes[builtinTypeOffset + 3] = cursor++;
				opcodes[builtinTypeOffset + 5] |= 2;
				opcodes[typeOffsetIndex + j] = builtinTypeOffset;
			}
			typeOffsetIndex += (builtinTypeNames.length + 1);

			// the same array is the lookup key when the type is encoded below
			String[] anyAtomicTypeName = { "anyAtomicType", "http://www.w3.org/2001/XMLSchema" };
			// anyAtomicType has no component, so the name array itself is the interning key; its
			// node is sized like string because it is later filled from string's definition.
			anyAtomicTypeOffset = internObject(anyAtomicTypeName);
			int anyAtomicTypeSize = encodedSize(stringType);
			ensureOpCapacity(anyAtomicTypeSize);
			opCount += anyAtomicTypeSize;

			opcodes[anyAtomicTypeOffset] = 2305;
			opcodes[anyAtomicTypeOffset + 3] = cursor++;
			opcodes[anyAtomicTypeOffset + 5] |= 2;
			opcodes[typeOffsetIndex] = anyAtomicTypeOffset;

			// Duration types come from the second pool schema, not the primary one, and take the
			// slots right after anyAtomicType.
			for (int j = 0; j < durationTypeNames.length; j++) {
				durationSimpleTypes[j] =
					(XSCSimpleTypeDefinition) xsdSchema.getTypeDefinition(
						"http://www.w3.org/2001/XMLSchema",
						durationTypeNames[j]);
				int durationTypeSize = encodedSize(durationSimpleTypes[j]);
				int durationTypeOffset = internObject(durationSimpleTypes[j]);
				ensureOpCapacity(durationTypeSize);
				opCount += durationTypeSize;

				opcodes[durationTypeOffset] = 2305;
				opcodes[durationTypeOffset + 3] = cursor++;
				opcodes[durationTypeOffset + 5] |= 2;
				opcodes[typeOffsetIndex + 1 + j] = durationTypeOffset;
			}
			// The extra 1 steps past the anyAtomicType slot.
			typeOffsetIndex += (durationTypeNames.length + 1);

			int simpleTypeCount = 0;
			XSCSimpleTypeDefinition[] simpleTypeArray =
				new XSCSimpleTypeDefinition[typeCount
					- durationTypeNames.length];
			// Collected types follow the fixed slots in set order; duration types are skipped
			// because they already have nodes, and the offset of fractionItemType is kept for the
			// XBRL item checks.
			int typeOffsets = typeOffsetIndex;
			i = types.iterator();
			for (int j = 0; i.hasNext();) {
				XSCDataTypeDefinition type = (XSCDataTypeDefinition) i.next();
				boolean isComplexType = type.isComplexTypeDefinition();
				boolean isBuiltin =
					!isComplexType
						&& "http://www.w3.org/2001/XMLSchema"
							.equals(type.getTargetNamespace());
				boolean isDuration = false;
				if (isBuiltin) {
					for (int k = 0;
						k < durationTypeNames.length && !isDuration;
						k++) {
						if (durationTypeNames[k].equals(type.getName())) {
							isDuration = true;
						}
					}

					if (isDuration) {
						// Those durations are already encoded above.
						continue;
					}
				}

				int typeSize = encodedSize(type);
				int typeOffset = internObject(type);
				ensureOpCapacity(typeSize);
				opCount += typeSize;
				if (isComplexType) {
					opcodes[typeOffset] = 2306;
				} else {
					opcodes[typeOffset] = 2305;
					simpleTypeArray[simpleTypeCount++] =
						(XSCSimpleTypeDefinition) type;
				}
				opcodes[typeOffset + 3] = cursor++;
				opcodes[typeOffsets + j++] = typeOffset;
				if (type == fractionItemType) {
					fractionItemOffset = typeOffset;
				}
			}

			// Namespace nodes list offsets found with lookupOffset, so the element, attribute and
			// type placeholders must exist first.
			int namespaceOffsetIndex =
				typeOffsets + (typeCount - durationTypeNames.length);
			for (int j = 0; j < namespaceCount; j++) {
				int namespaceOffset =
					encodeNamespace(
						namespaces[j],
						elementCount,
						elements,
						attributeCount,
						attributes,
						typeCount,
						types);
				opcodes[namespaceOffsetIndex + j] = namespaceOffset;
			}

			// Second phase: each encodeTypeRef call finds the placeholder by identity and fills
			// it, with anyType and the built-ins filled before any collected type.
			encodeTypeRef(anyType, new Stack());
			for (int j = 0; j < builtinSimpleTypes.length; j++) {
				encodeTypeRef(builtinSimpleTypes[j], new Stack());
			}

			// anyAtomicType is filled from string's definition under the array's name and
			// namespace; clearContentFlags then removes what belongs to string alone.
			encodeTypeDefinition(stringType, anyAtomicTypeName, new Stack());
			clearContentFlags(anyAtomicTypeOffset);

			for (int j = 1; j < durationSimpleTypes.length; j++) {
				encodeTypeRef(durationSimpleTypes[j], new Stack());
			}

			// Remaining placeholders are filled as types, attributes, then elements. Any encode
			// call that meets a node still holding the placeholder bit fills it there and then, so
			// this order need not cover every dependency.
			i = types.iterator();
			while (i.hasNext()) {
				encodeTypeRef(
					(XSCDataTypeDefinition) i.next(),
					new Stack());
			}

			i = attributes.iterator();
			while (i.hasNext()) {
				encodeAttribute((XSCAttributeDeclaration) i.next(), false);
			}

			i = elements.iterator();
			while (i.hasNext()) {
				resolveElement((XSCElementDeclaration) i.next(), new Stack());
			}
		}

		return offset;
	}

	/**
	 * Applied to anyAtomicType after it has been filled from string's definition.
	 */
	private void clearContentFlags(int offset) {

		// Branch slot 1 holds the built-in type offset written by encodeSimpleType; -1 leaves
		// anyAtomicType without one.
		opcodes[offset + 7 + 1] = -1;

		int flags = opcodes[offset + 7 + 2];
		flags &= ~3;  // clear the built-in and primitive flags
		opcodes[offset + 7 + 2] = flags;
	}

	/**
	 * Post-pass over the finished opcodes, walking node by node with _getNodeSize. Each simple
	 * type (kind 257) that accepts the empty string gets 0x20 in its branch flags. Each global
	 * element or attribute declaration whose expanded name was seen before gets the earlier node's
	 * offset in slot 7, which encodeElement and encodeAttribute left at -1. Example: global
	 * declarations of {urn:a}x at offsets 100 and 300 leave 100 in slot 7 of node 300.
	 */
	private void indexGlobalElements(SchemaCorpus corpus) {
		SimpleTypeValidator validator = corpus.getSimpleTypeValidator();
		SchemaCorpus._getSchema(0, intData);
		HashMap elements = new HashMap();
		HashMap attributes = new HashMap();
		int end = opCount;
		int i = 0;
		while (i < end) {
			int offset = i;
			i += SchemaCorpus._getNodeSize(offset, opcodes);
			String name;
			String namespace;
			int kind;
			switch (kind = opcodes[offset]) {
			case 257:
				int flags = opcodes[offset + 7 + 2];
				boolean acceptsEmpty = true;
				try {
					// Validates against the node offset itself; any SchemaValidatorException means
					// the empty string is rejected.
					validator.validate("", offset);
				} catch (SchemaValidatorException e) {
					acceptsEmpty = false;
				}
				if (acceptsEmpty) {
					opcodes[offset + 7 + 2] = flags | 0x20;
				}
				break;
			case 513:
			case 514:
				HashMap map = kind == 513 ? elements : attributes;
				if (SchemaCorpus._isGlobalElement(offset, opcodes)) {
					namespace = orEmpty(SchemaCorpus._getTargetNamespaceNameOfINode(offset, opcodes, uris));
					// A missing namespace becomes empty, so the key for a no-namespace x is {}x.
					name = "{" + namespace + "}" + SchemaCorpus._getNameOfINode(offset, opcodes, uris);
					Integer prev = (Integer)map.get(name);
					if (prev != null){
						// refer to the earlier declaration of the same name
						opcodes[offset + 7] = prev.intValue();
					}
					map.put(name, new Integer(offset));
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Depth-first walk over imports, includes and redefines, adding each schema once by identity
	 * to visitedSchemas and its target namespace to targetNamespaces; the visited check also stops
	 * cycles among schemas.
	 */
	private void collectSchemas(XSCSchema schema, Set targetNamespaces)
		throws SchemaCompilerException {
		if (visitedSchemas.contains(schema)) {
			return;
		}

		visitedSchemas.add(schema);
		targetNamespaces.add(orEmpty(schema.getTargetNamespace()));

		Vector imports = schema.getImportedSchemas();
		if (imports != null) {
			for (int i = 0, size = imports.size(); i < size; i++) {
				collectSchemas((XSCSchema) imports.get(i), targetNamespaces);
			}
		}

		Vector includes = schema.getIncludedSchemas();
		if (includes != null) {
			for (int i = 0, size = includes.size(); i < size; i++) {
				XSCSchema schemaInclude = (XSCSchema) includes.get(i);
				// Xbrl-Instance namespace must not be included.
				if ("http://www.xbrl.org/2003/instance".equals(schemaInclude.getTargetNamespace())) {
					// Reported as non-fatal error 10; the included schema is still walked.
					report(
						new SchemaCompilerException(
							10,
							new String[] {
								schema.getSystemId(),
								schemaInclude.getSystemId()},
							null),
						false);
				}
				collectSchemas(
					schemaInclude,
					targetNamespaces);
			}
		}

		Vector redefines = schema.getRedefinedSchemas();
		if (redefines != null) {
			for (int i = 0, size = redefines.size(); i < size; i++) {
				collectSchemas(
					(XSCSchema) redefines.get(i),
					targetNamespaces);
			}
		}
	}

	/**
	 * True when the 0x800 placeholder bit is clear, meaning the node already carries its final
	 * kind, fully written or still being filled. Callers treat true as "return the existing
	 * offset" and false as "fill this placeholder".
	 */
	private boolean isUnresolved(int offset) {
		return (opcodes[offset] & 0x800)
			!= 0x800;
	}

	/**
	 * Allocates an element node of 28 ints, or 30 for an XBRL element, with kind 2561 (513 plus
	 * the placeholder bit). With forContentModel the element is interned and an existing node is
	 * returned unchanged; without it the node starts at opCount unregistered, matching the offset
	 * resolveElement has just interned. A global element is XBRL when its substitution chain
	 * reaches the item or tuple declaration: 0x20 is then set and slot 29 records 1 for item, 0
	 * for tuple.
	 */
	private int allocElementDecl(
		XSCElementDeclaration element,
		boolean forContentModel) {
		int offset;

		if (forContentModel) {
			if ((offset = lookupOffset(element)) != -1) {
				return offset;
			}
		}

		offset = forContentModel ? internObject(element) : opCount;

		XSCElementDeclaration head = element;
		boolean withSubstition = false;
		boolean globalElement = isGlobalElement(element);
		if (globalElement && hasXbrlInstance) {
			do {
				if (head == itemElement || head == tupleElement) {
					withSubstition = true;
					break;
				}
				head = head.getSubstitutionGroupAffiliation();
			} while (head != null && head != element);
		}

		int size =
			withSubstition
				? 30
				: 28;
		ensureOpCapacity(size);
		opCount += size;

		opcodes[offset] = 2561;
		int flags =
			opcodes[offset + 5];
		if (withSubstition) {
			// XBRL-instance element declaration.
			flags |= 0x20;
		}
		if (globalElement) {
			flags |= 1;
		}
		opcodes[offset + 5] = flags;

		if (withSubstition) {
			opcodes[offset + 28 + 1] =
				(head == itemElement) ? 1 : 0;
		}
		return offset;
	}

	/**
	 * Writes names and substitution links into an allocated element node: name and namespace uri
	 * indexes, slot 7 at -1 for indexGlobalElements, a serial from reservedCount, the head's
	 * offset (or -1), and a block with the offsets of all substitution members. Members and head
	 * are found by lookupOffset, which the first pass in encodeCorpus makes work for global
	 * elements.
	 */
	private int encodeElement(
		XSCElementDeclaration element,
		boolean forContentModel) {
		int offset = allocElementDecl(element, forContentModel);

		opcodes[offset + 1] =
			addUri(element.getName());
		opcodes[offset + 2] =
			addUri(element.getTargetNamespace());
		opcodes[offset + 7] = -1;
		opcodes[offset + 10] = reservedCount++;

		XSCElementDeclaration head = element.getSubstitutionGroupAffiliation();
		opcodes[offset + 15] =
			lookupOffset(head);

		int substableCount;
		int substableOffset;
		if ((substableCount = substitutionCount(element)) > 0) {
			int index = 0;
			substableOffset = addOpBlock(substableCount);
			Set substitutables = (Set) substitutionMembers.get(element);
			for (Iterator i = substitutables.iterator();
				i.hasNext();
				index++) {
				int substitutableOffset =
					lookupOffset((XSCElementDeclaration) i.next());
				opcodes[substableOffset + index] = substitutableOffset;
			}
		} else {
			substableOffset = -1;
		}

		opcodes[offset + 16] = substableCount;
		opcodes[offset + 17] = substableOffset;

		return offset;
	}

	/**
	 * Fills an element node from its already chosen type, anyType when the element declares none.
	 * Setting kind 513 first clears the placeholder bit, so recursive calls that reach this
	 * element return at once instead of looping. The type node supplies content class, simple
	 * content type, enumerations, attribute uses, particle term and bounds, which are copied into
	 * the element node.
	 */
	private int fillElementDecl(
		int offset,
		XSCElementDeclaration element,
		XSCDataTypeDefinition typeDefinition,
		Stack parents)
		throws SchemaCompilerException {

		opcodes[offset] = 513;

		int typeOffset = encodeTypeRef(typeDefinition, parents);
		int type = opcodes[typeOffset];
		opcodes[offset + 3] = typeOffset;
		opcodes[offset + 11] =
			addUri(element.getId());
		opcodes[offset + 12] =
			elemValueConstraintKind(element);
		opcodes[offset + 13] =
			encodeFacetValue(element.getValueConstraintValue());
		opcodes[offset + 14] =
			addUri(element.getValueConstraintString());

		// Flag bits: 8 nillable, 0x10 abstract, 0x40 simple type, 0x80 ur-type, and
		// disallowed-substitution bits 1, 2 and 4 mapped to 0x800, 0x400 and 0x200; bits from 29
		// up hold the content class.
		int flags =
			opcodes[offset + 5];
		if (element.isNillable()) {
			flags |= 8;
		}
		if (element.isAbstract()) {
			flags |= 0x10;
		}
		if (typeDefinition.isSimpleTypeDefinition()) {
			flags |= 0x40;
		}
		if (SchemaCorpus._isUrType(typeOffset, opcodes)) {
			flags |= 0x80;
		}

		int disallows = element.getDisallowedSubstitutions();
		if ((disallows & 1) != 0) {
			flags |= 0x800;
		}
		if ((disallows & 2) != 0) {
			flags |= 0x400;
		}
		if ((disallows & 4) != 0) {
			flags |= 0x200;
		}

		opcodes[offset + 5] = flags;

		// A simple type always gives class 1; a complex type supplies its own class from
		// contentTypeKind (0, 1, 3 or 2).
		int contentClass =
			257 == type
				? 1
				: SchemaCorpus._getContentClassOfComplexType(typeOffset, opcodes);
		flags =
			opcodes[offset + 5];
		flags |= (contentClass << 29);
		opcodes[offset + 5] = flags;

		int enumerationCount = 0;
		int enumerationOffset = -1;
		// Class 2 starts with variety 2 and every other class with -1; simple content replaces it
		// with the class from typeContentClass.
		int simpleTypeVariety = contentClass == 2 ? 2 : -1;
		int contentSimpleType = -1;
		if (1 == contentClass) {
			contentSimpleType =
				257 == type
					? typeOffset
					: SchemaCorpus._getContentTypeOfComplexType(
						typeOffset,
						opcodes);
			// List and enumeration bits (2 and 4) come from the simple content type, along with
			// the enumeration count and first entry.
			if (SchemaCorpus.
				_isListContentSimpleType(contentSimpleType, opcodes)) {
				opcodes[
					offset + 5]
					|= 2;
			}
			if (SchemaCorpus.
				_isEnumContentSimpleType(contentSimpleType, opcodes)) {
				opcodes[
					offset + 5]
					|= 4;
				enumerationCount =
					SchemaCorpus._getEnumerationFacetCountOfSimpleType(
						contentSimpleType,
						opcodes);
				int enumer =
					SchemaCorpus._getEnumerationFacetOfSimpleType(
						contentSimpleType,
						0,
						opcodes);
				// kindRefs turns the first enumeration entry into the offset stored in the
				// element.
				enumerationOffset = kindRefs[enumer];
			}
			simpleTypeVariety = typeContentClass(contentSimpleType);
		}

		opcodes[offset + 21] =
			contentSimpleType;
		opcodes[offset + 4] =
			simpleTypeVariety;
		opcodes[offset + 8] =
			enumerationCount;
		opcodes[offset + 9] =
			enumerationOffset;

		int attributeUseCount = 0;
		int attributeUseOffset = -1;
		int attributeWildcardOffset = -1;

		// Only complex types (kind 258) carry attribute uses and a wildcard; a simple-typed
		// element keeps 0, -1 and -1.
		if (258 == type) {
			attributeUseCount =
				SchemaCorpus._getAttrUseCountOfComplexType(typeOffset, opcodes);
			attributeUseOffset =
				SchemaCorpus._getAttrUseBaseOfComplexType(typeOffset, opcodes);
			attributeWildcardOffset =
				SchemaCorpus.
					_getAttrWildcardOfComplexType(typeOffset, opcodes);
		}

		opcodes[offset + 18] =
			attributeUseCount;
		opcodes[offset + 19] =
			attributeUseOffset;
		opcodes[offset + 20] =
			attributeWildcardOffset;

		int particleOffset = -1;
		int termOffset = -1;
		int minOccurs = 0;
		int maxOccurs = 0;
		// Classes 2 and 3 have a particle; its term and bounds are copied, and its head-substance
		// list is read below.
		if (contentClass == 3
			|| contentClass == 2) {

			particleOffset =
				SchemaCorpus._getContentTypeOfComplexType(typeOffset, opcodes);
			if (particleOffset != -1) {
				termOffset =
					SchemaCorpus._getTermOfParticle(particleOffset, opcodes);
				minOccurs =
					SchemaCorpus._getMinOccursOfParticle(
						particleOffset,
						opcodes);
				maxOccurs =
					SchemaCorpus._getMaxOccursOfParticle(
						particleOffset,
						opcodes);
			}
		}

		opcodes[offset + 22] =
			termOffset;
		opcodes[offset + 23] = minOccurs;
		opcodes[offset + 24] = maxOccurs;

		int headCount = 0;
		int headListOffset = -1;
		if (particleOffset != -1) {
			headCount =
				SchemaCorpus._getHeadSubstanceCountOfParticle(
					particleOffset,
					opcodes);
			if (headCount > 0) {
				headListOffset =
					SchemaCorpus._getHeadSubstanceListOfParticle(
						particleOffset,
						opcodes);
			}
		}
		opcodes[offset + 25] =
			headCount;
		opcodes[offset + 26] =
			headListOffset;

		// XBRL checks apply only to nodes allocated with the XBRL extension. Items must have a
		// valid periodType and balance, and one outside the XBRL namespace must derive from that
		// namespace. Tuples are checked for content class, element children and attributes from
		// XBRL-related namespaces. Every violation is reported as non-fatal.
		if (SchemaCorpus._isXBRLElement(offset, opcodes)) {
			int xbrlOffset =
				offset + 28;
			int itemKind = 0;
			int xbrlFlags =
				opcodes[xbrlOffset + 1];
			boolean instant = false;
			boolean isItem = false;
			String periodType;
			if ((periodType = element.getNonSchemaNsAttribute("http://www.xbrl.org/2003/instance", "periodType")) != null) {
				if (SchemaCorpus._isXBRLItem(offset, opcodes)) {
					isItem = true;
					try {
						// validateAgainst returns the possibly normalized value, and that value is
						// what the instant test compares.
						periodType =
							validateAgainst(
								periodType,
								periodTypeAttrOffset, 
								null);
					} catch (SchemaValidatorException e) {
						SchemaCompilerException ex =
							new SchemaCompilerException(
								2,
								new String[] {
									element.getName(),
									element.getTargetNamespace(),
									periodType },
								null);
						ex.setException(e);
						report(ex, false);
					}
					if ("instant".equals(periodType)) {
						instant = true;
					}
				} else {
					// periodType on an XBRL element that is not an item is error 11.
					report(new SchemaCompilerException(11,
															new String[] { element.getName(), element.getTargetNamespace()
															},
															null), false);
				}
			}
			if (SchemaCorpus._isXBRLItem(offset, opcodes)) {

				// An item with a substitution head but no periodType attribute is error 1.
				if (!isItem) {
					if (SchemaCorpus._getSubstOfElem(offset, opcodes) != -1) {
						report(new SchemaCompilerException(1,
															new String[] { element.getName(), element.getTargetNamespace()
															},
															null), false);
					}
				}
				if (instant) {
					xbrlFlags |= 2;
				}

				String balance = element.getNonSchemaNsAttribute("http://www.xbrl.org/2003/instance", "balance");
				if (balance != null) {
					try {
						validateAgainst(balance, balanceTypeOffset, null);
					} catch (SchemaValidatorException e) {
						SchemaCompilerException ex =
							new SchemaCompilerException(
								3,
								new String[] {
									element.getName(),
									element.getTargetNamespace(),
									balance },
								null);
						ex.setException(e);
						report(ex, false);
					}
				}
				// itemKind is the uri index of the balance value, which may be absent.
				itemKind = addUri(balance);

				boolean isUrType = SchemaCorpus._isUrType(typeOffset, opcodes);
				if ("http://www.xbrl.org/2003/instance" != SchemaCorpus._getTargetNamespaceNameOfINode(offset, opcodes, uris)) {
					switch (contentClass) {
						case 1 :
							boolean ok = false;
							// Walks base types from the element's type up to but not including the
							// ur-type; reaching any type in the XBRL instance namespace passes,
							// otherwise error 21.
							for (int baseOffset = typeOffset;
								baseOffset != -1 && !SchemaCorpus._isUrType(baseOffset, opcodes);
								baseOffset = SchemaCorpus._getBaseTypeOfType(baseOffset, opcodes)) {
								if ("http://www.xbrl.org/2003/instance" == SchemaCorpus._getTargetNamespaceNameOfType(baseOffset, opcodes, uris)) {
									ok = true;
									break;
								}
							}
							if (!ok) {
								report(new SchemaCompilerException(21, new String[] { element.getName(), element.getTargetNamespace()
								}, null), false);
							}
							break;
						case 2 :
						case 3 :
							// Walks base types until fractionItemType; meeting the ur-type or an
							// XSD-namespace type first is error 12, reported once.
							for (int baseOffset = typeOffset;
								baseOffset != fractionItemOffset;
								baseOffset = SchemaCorpus._getBaseTypeOfType(baseOffset, opcodes)) {
								String targetNamespace =
									SchemaCorpus._getTargetNamespaceNameOfType(
										baseOffset,
										opcodes,
										uris);
								if (isUrType || targetNamespace == "http://www.w3.org/2001/XMLSchema") {
									report(new SchemaCompilerException(12, new String[] { element.getName(), element.getTargetNamespace()
									}, null), false);
									break;
								}
							}
							break;
						default :
							break;
					}
				}
			} else {
				// descendants of xbrl:tuple.
				if (tupleElement != element && contentClass == 2) {
					SchemaCompilerException ex;
					if (SchemaCorpus._isUrType(typeOffset, opcodes)) {
						ex = new SchemaCompilerException(14, new String[] { element.getName(), element.getTargetNamespace()
						}, null);
					} else {
						ex = new SchemaCompilerException(13, new String[] { element.getName(), element.getTargetNamespace()
						}, null);
					}
					report(ex, false);
				}

				// Each non-empty entry in the term's head-substance list is checked; an element
				// term, filled or placeholder, that is not XBRL stops the loop with error 16. With
				// no term, simple content is error 17.
				if (termOffset != -1) {
					int count = SchemaCorpus._getHeadSubstanceCountOfGroup(termOffset, opcodes);
					int head = SchemaCorpus._getHeadSubstanceListOfGroup(termOffset, opcodes);
					boolean error = false;
					for (int i = 0; i < count && !error; i++) {
						int particle;
						if ((particle = opcodes[head + i]) != -1) {
							int term = SchemaCorpus._getTermOfParticle(particle, opcodes);
							switch (opcodes[term]) {
								case 513 :
								case 2561 :
									if (!SchemaCorpus._isXBRLElement(term, opcodes)) {
										error = true;
										report(new SchemaCompilerException(16, new String[] { element.getName(), element.getTargetNamespace(), SchemaCorpus._getNameOfINode(term, opcodes, uris)
										}, null), false);
									}
									break;
								default :
									break;
							}
						}
					}
				} else if (contentClass == 1) {
					report(new SchemaCompilerException(17, new String[] { element.getName(), element.getTargetNamespace()
					}, null), false);
				}

				// The first attribute use declared in the XBRL instance, XBRL linkbase, XBRL XLink
				// or W3C XLink namespace gives error 20 and ends the loop; a namespace index of 0
				// is not checked.
				for (int i = 0; i < attributeUseCount; i++) {
					int attrUseOffset =
						SchemaCorpus._getAttrUseOfElem(offset, i, opcodes);
					int attr =
						SchemaCorpus._getAttrOfAttrUse(attrUseOffset, opcodes);
					if (attr != -1) {
						int ns =
							SchemaCorpus._getTargetNamespaceNameOfAttr(
								attr,
								opcodes);
						if (ns != 0) {
							String namespace = uris[ns];
							if (namespace == "http://www.xbrl.org/2003/instance"
								|| namespace == "http://www.xbrl.org/2003/linkbase"
								|| namespace == "http://www.xbrl.org/2003/XLink"
								|| namespace == "http://www.w3.org/1999/xlink") {
								int name =
									SchemaCorpus._getNameOfAttr(
										attr,
										opcodes);
								String expandedName = name != 0 ? uris[name] : null;

								report(new SchemaCompilerException(20, new String[] { element.getName(), element.getTargetNamespace(), expandedName
								}, null), false);
								break;
							}
						}
					}
				}
			}
			// Extension slots 28 and 29 hold the balance uri index and the XBRL flags, which keep
			// the item bit from allocElementDecl plus bit 2 for instant.
			opcodes[xbrlOffset + 0] = itemKind;
			opcodes[xbrlOffset + 1] = xbrlFlags;
		}

		int annotationOffset = -1;

		// With native binding, an element that is the occurs declaration or in its substitution
		// chain and has simple content gets 0x100. An appinfo string in the element's annotation
		// is parsed as a native type, and a NativeBindingSpec built from it, the element's scope
		// and name and the handler is encoded; slot 27 gets that node's offset, or -1 without
		// native binding.
		if (hasNativeBinding) {

			XSCElementDeclaration ancestor = element;
			do {
				if (ancestor == occursElement) {
					if (contentSimpleType != -1) {
						flags = opcodes[offset + 5] | 0x100;
						opcodes[offset + 5] = flags;
					}
					break;
				}
				ancestor = ancestor.getSubstitutionGroupAffiliation();
			} while (ancestor != null);

			XSCAnnotation annotation;
			Node nativeType = null;
			String value;
			boolean global = SchemaCorpus._isGlobalElement(offset, opcodes);

			if ((annotation = element.getAnnotation()) != null
				&& (value = annotation.getApplicationInformation()) != null) {
				nativeType = NativeBindingSpec.parseNativeType(value);
			}
			annotationOffset =
				encodeAnnotation(
					new NativeBindingSpec(
						nativeType,
						global,
						element.getName(),
						errorHandler));
		}
		opcodes[offset + 27] = annotationOffset;

		return offset;
	}

	/**
	 * Returns the node for an element, creating or filling it as needed. A node already filled, or
	 * being filled further up, is returned as is; a placeholder is filled in place; an element
	 * without a node gets one from encodeElement. If the element's type is on parents, the node is
	 * returned unfilled to stop recursion; encodeCorpus and encodeComplexType call this again
	 * later with a fresh stack.
	 */
	private int resolveElement(
		XSCElementDeclaration element,
		Stack parents)
		throws SchemaCompilerException {
		boolean resolved = false;
		int offset;
		if ((offset = internObject(element)) != opCount) {
			if (isUnresolved(offset))
				return offset;
			resolved = true;
		}

		if (!resolved) {
			offset = encodeElement(element, false);
		}
		// A declaration with no type is given anyType.
		XSCDataTypeDefinition type = element.getTypeDefinition();
		if (type == null) {
			type = anyType;
		}

		if (parents.contains(type)) {
			return offset;
		}

		parents.push(element);
		try {
			return fillElementDecl(offset, element, type, parents);
		} finally {
			parents.pop();
		}
	}

	/**
	 * Maps a simple type node to a content class. A list takes its item type's class; an atomic
	 * type takes its built-in serial, folding groups: 21 to 29 give 21; 30, 31 and 33 to 35 give
	 * 30; 32 and 36 to 42 give 21 when patterns exist; 2 gives 49 when it has patterns or
	 * enumerations. Variety 1 and anything unmatched give 1.
	 */
	private int typeContentClass(int simpleType) {

		switch (SchemaCorpus._getVarietyOfSimpleType(simpleType, opcodes)) {
			case 1 :
				return 1;
			case 2 :
				int builtinTypeOffset = SchemaCorpus._getBuiltinTypeOfAtomicSimpleType(simpleType, opcodes);
				int builtinType = SchemaCorpus._getSerialOfType(builtinTypeOffset, opcodes);
				switch (builtinType) {
					case 2 :
						if (SchemaCorpus._getPatternFacetCountOfSimpleType(simpleType, opcodes) <= 0
							&& SchemaCorpus._getEnumerationFacetCountOfSimpleType(simpleType, opcodes) <= 0) {
							return 2;
						}
						return 49;
					case 21 :
					case 22 :
					case 23 :
					case 24 :
					case 25 :
					case 26 :
					case 27 :
					case 28 :
					case 29 :
						return 21;
					case 30 :
					case 31 :
					case 33 :
					case 34 :
					case 35 :
						return 30;
					case 32 :
					case 36 :
					case 37 :
					case 38 :
					case 39 :
					case 40 :
					case 41 :
					case 42 :
						if (SchemaCorpus._getPatternFacetCountOfSimpleType(simpleType, opcodes) > 0) {
							return 21;
						}
						break;
					default :
						break;
				}
				return builtinType;

			case 3 :
				int itemType = SchemaCorpus._getItemTypeOfListSimpleType(simpleType, opcodes);
				return typeContentClass(itemType);
			case 4 :
				// A union keeps one class when its members agree: pairs {4,30} give 4, {2,21} and
				// {2,49} give 2, {18,21} give 21, {21,49} and {18,49} give 49, and any other
				// mismatch returns 1 at once. Example: members of class 21 then 49 give 49; a
				// further class-4 member returns 1. A union with no members falls through to 1.
				int memberTypeCount = SchemaCorpus._getMemberTypesCountOfSimpleType(simpleType, opcodes);
				if (memberTypeCount > 0) {
					int result = -1;
					for (int i = 0; i < memberTypeCount; i++) {
						int memberType = SchemaCorpus._getMemberTypeOfSimpleType(simpleType, i, opcodes);
						int memberClass = typeContentClass(memberType);
						if (result == -1) {
							result = memberClass;
						} else if (result != memberClass) {
							if (result == 4 && memberClass == 30 || result == 30 && memberClass == 4) {
								result = 4;
							} else if (result == 2 && memberClass == 21 || result == 21 && memberClass == 2) {
								result = 2;
							} else if (result == 2 && memberClass == 49 || result == 49 && memberClass == 2) {
								result = 2;
							} else if (result == 21 && memberClass == 49 || result == 49 && memberClass == 21) {
								result = 49;
							} else if (result == 18 && memberClass == 21 || result == 21 && memberClass == 18) {
								result = 21;
							} else {
								if ((result != 18 || memberClass != 49) && (result != 49 || memberClass != 18)) {
									return 1;
								}
								result = 49;
							}
						}
					}

					return result;

				}
				break;
			default :
				break;
		}
		return 1;
	}

	/**
	 * A union counts as a list when any member, at any depth, is a list.
	 */
	private boolean isListVariety(int simpleType, int[] sourceOpcodes) {
		switch (SchemaCorpus._getVarietyOfSimpleType(simpleType, sourceOpcodes)) {
			case 1 :
			case 2 :
				return false;
			case 3 :
				return true;
			case 4 :
				int size =
					SchemaCorpus._getMemberTypesCountOfSimpleType(
						simpleType,
						sourceOpcodes);
				for (int i = 0; i < size; i++) {
					if (isListVariety(
						SchemaCorpus._getMemberTypeOfSimpleType(
							simpleType,
							i,
							sourceOpcodes),
						sourceOpcodes)) {
						return true;
					}
				}
				return false;
			default :
				return false;
		}
	}

	/**
	 * True for an atomic type with enumeration facets whose primitive type has serial 2.
	 */
	private static boolean isQNameEnumeration(int simpleType, int[] sourceOpcodes) {
		switch (SchemaCorpus._getVarietyOfSimpleType(simpleType, sourceOpcodes)) {
			case 2 :
				if (SchemaCorpus._getEnumerationFacetCountOfSimpleType(simpleType, sourceOpcodes) > 0
					&& SchemaCorpus._getSerialOfType(SchemaCorpus._getPrimitiveTypeOfAtomicSimpleType(simpleType, sourceOpcodes), sourceOpcodes) == 2) {
					return true;
				}
				break;
			default :
				break;
		}
		return false;
	}

	/**
	 * Encodes a native-binding spec as a 6-int node of kind 7: slots 1 and 3 hold the start and
	 * end delimiter entries (-1 when absent). Slot 5 holds the length as an int entry, or, when
	 * the length is -1, the offset of the nested native type's own node, encoded first by
	 * recursion. Slots 2 and 4 are left as allocated.
	 */
	private int encodeAnnotation(NativeBindingSpec annotation) {
		int offset = opCount;
		int size = 6;
		ensureOpCapacity(size);
		opCount += size;
		opcodes[offset] = 7;
		int startDelim = -1;
		int endDelim = -1;
		int value = -1;
		String s = annotation.getStartDelim();
		annotation.getStartDelimRef();
		if (s != null) {
			startDelim = addUriEntry(s);
		}
		s = annotation.getEndDelim();
		annotation.getEndDelimRef();
		if (s != null) {
			endDelim = addUriEntry(s);
		}
		int length = annotation.getLength();
		NativeBindingSpec nativeType = annotation.getNativeType();
		if (length != -1) {
			value = addIntEntry(length);
		} else if (nativeType != null) {
			value = addSmallIntEntry(encodeAnnotation(nativeType));
		}

		opcodes[offset + 1] = startDelim;
		opcodes[offset + 3] = endDelim;
		opcodes[offset + 5] = value;
		return offset;
	}

	/**
	 * Encodes a type under its own identity rather than a substitute name.
	 */
	private int encodeTypeRef(
		XSCDataTypeDefinition typeDefinition,
		Stack parents)
		throws SchemaCompilerException {

		return encodeTypeDefinition(typeDefinition, (String[])null, parents);
	}

	/**
	 * Returns the node for a type, creating or filling it. name_ns, when given, replaces the type
	 * as interning key and supplies name and namespace, which lets string's definition be encoded
	 * again as anyAtomicType. A filled node is returned at once; a placeholder keeps its space and
	 * serial; a new node is sized with encodedSize and takes the next serial. Slot 6 ends at -1.
	 */
	private int encodeTypeDefinition(
		XSCDataTypeDefinition typeDefinition,
		String[] name_ns,
		Stack parents)
		throws SchemaCompilerException {
		boolean resolved = false;

		int offset;
		if ((offset = internObject((name_ns != null) ? (Object) name_ns : (Object) typeDefinition)) != opCount) {
			if (isUnresolved(offset))
				return offset;
			resolved = true;
		}

		boolean isComplexType = typeDefinition.isComplexTypeDefinition();

		if (!resolved) {
			int size = encodedSize(typeDefinition);
			ensureOpCapacity(size);
			opCount += size;

			opcodes[offset + 3] = cursor++;
		}

		int baseTypeOffset = -1;
		opcodes[offset + 1] = addUri(name_ns != null ? name_ns[0] : typeDefinition.getName());
		opcodes[offset + 2] = addUri(name_ns != null ? name_ns[1] : typeDefinition.getTargetNamespace());

		XSCDataTypeDefinition baseType;

		// The base type is encoded first unless it is this type itself or already filled. Example:
		// anyType is its own base, so lookupOffset returns this very offset, no recursion happens,
		// and the complex branch below sets flag 1.
		if ((baseType = baseTypeOf(typeDefinition, isComplexType)) != null
			&& ((baseTypeOffset = lookupOffset(baseType)) == -1
				|| (baseTypeOffset != offset && !isUnresolved(baseTypeOffset)))) {
			baseTypeOffset = encodeTypeRef(baseType, parents);
		}

		opcodes[offset + 4] = baseTypeOffset;

		int flags =
			opcodes[offset + 5];
		if (typeDefinition.isComplexTypeDefinition()) {
			encodeComplexType((XSCComplexTypeDefinition) (Object) typeDefinition, offset, parents);
			if (baseTypeOffset == offset) {
				flags |= 1;
			}
		} else {
			encodeSimpleType((XSCSimpleTypeDefinition) typeDefinition, offset, parents);
			// Simple types of variety 1 also get flag 1; encodeSimpleType writes variety 1 for any
			// code other than 2, 3 and 4.
			if (SchemaCorpus._getVarietyOfSimpleType(offset, opcodes) == 1) {
				flags |= 1;
			}
		}

		opcodes[offset + 5] = flags;
		opcodes[offset + 6] = -1;
		return offset;
	}

	/**
	 * Attribute nodes are 13 ints of kind 2562 (514 plus the placeholder bit), counted in
	 * flagCount. Without forContentModel the node starts at opCount, matching an offset
	 * encodeAttribute has just interned.
	 */
	private int allocAttrDecl(
		XSCAttributeDeclaration attribute,
		boolean forContentModel) {
		int offset = forContentModel ? internObject(attribute) : opCount;
		ensureOpCapacity(13);
		opCount += 13;
		opcodes[offset] = 2562;
		flagCount++;
		return offset;
	}

	/**
	 * Same pattern as resolveElement: a filled node is returned, a placeholder or new node is
	 * filled. Slot 4 holds the type's content class, raised from 2 to 21 for a global or required
	 * attribute. Slots 10 to 12 hold the value constraint kind, value entry and lexical string,
	 * and the list, enumeration and enumeration-range data come from the type node as for
	 * elements.
	 */
	private int encodeAttribute(
		XSCAttributeDeclaration attribute,
		boolean required)
		throws SchemaCompilerException {
		boolean resolved = false;

		int offset;
		if ((offset = internObject(attribute)) != opCount) {
			if (isUnresolved(offset))
				return offset;
			resolved = true;
		}

		if (!resolved) {
			offset = allocAttrDecl(attribute, false);
		}

		opcodes[offset] = 514;
		opcodes[offset + 1] = addUri(attribute.getName());
		opcodes[offset + 2] = addUri(attribute.getTargetNamespace());
		// Attribute types are encoded with a fresh stack, so no cycle guard carries over from the
		// caller.
		int typeOffset = encodeTypeRef(
			attribute.getTypeDefinition(),
			new Stack());
		opcodes[offset + 3] = typeOffset;

		opcodes[offset + 7] = -1;
		int typeClass = typeContentClass(typeOffset);
		if ((isGlobalAttribute(attribute) || required)
			&& typeClass == 2) {
			typeClass = 21;
		}
		opcodes[offset + 4] = typeClass;

		opcodes[offset + 10] = attrValueConstraintKind(attribute);
		opcodes[offset + 11] = encodeFacetValue(attribute.getValueConstraintValue());
		opcodes[offset + 12] = addUri(attribute.getValueConstraintString());

		int flags =
			opcodes[offset + 5];
		if (isGlobalAttribute(attribute)) {
			flags |= 1;
		}

		if (SchemaCorpus._isListContentSimpleType(typeOffset, opcodes)) {
			flags |= 2;
		}

		int enumerationCount = 0;
		int enumerationOffset = -1;
		if (SchemaCorpus._isEnumContentSimpleType(typeOffset, opcodes)) {
			flags |= 4;
			enumerationCount = SchemaCorpus._getEnumerationFacetCountOfSimpleType(typeOffset, opcodes);
			int enumOffset = SchemaCorpus._getEnumerationFacetOfSimpleType(typeOffset, 0, opcodes);
			enumerationOffset = kindRefs[enumOffset];
		}
		opcodes[offset + 5] = flags;
		opcodes[offset + 8] = enumerationCount;
		opcodes[offset + 9] = enumerationOffset;

		return offset;
	}

	/**
	 * Fills a simple type node (kind 257) whose branch starts at offset + 7: variety, built-in or
	 * item type, flags, ten facet slots, three counts, then patterns, enumerations and member
	 * types. This must match encodedSize, which reserves 7 + 16 + the three tail lengths. Example:
	 * one inherited pattern and three enumerations make a 27-int node, pattern at branch + 16 and
	 * enumerations at branch + 17 to 19.
	 */
	private void encodeSimpleType(
		XSCSimpleTypeDefinition simpleTypeDefinition,
		int offset,
		Stack parents)
		throws SchemaCompilerException {

		opcodes[offset] = 257;
		int branchOffset = offset + 7;
		int variety = 1;

		switch (simpleTypeDefinition.getVariety()) {
			case 2 :
				variety = 2;
				break;
			case 3 :
				variety = 3;
				break;
			case 4 :
				variety = 4;
				break;
			default :
				break;
		}

		opcodes[branchOffset + 0] = variety;
		int typeOffset = -1;
		// An atomic type points at the built-in node found by its serial through _getTypeOfSchema.
		// A list type points at its item type, matched by name among the built-in slots when built
		// in, otherwise encoded.
		if (variety == 2) {
			XSCAtomicSimpleTypeDefinition atomicSimpleType = (XSCAtomicSimpleTypeDefinition) (Object) simpleTypeDefinition;
			typeOffset = SchemaCorpus._getTypeOfSchema(0, builtinSerial(atomicSimpleType), opcodes);
		} else if (variety == 3) {
			XSCListSimpleTypeDefinition listSimpleType = (XSCListSimpleTypeDefinition) (Object) simpleTypeDefinition;
			XSCSimpleTypeDefinition itemType = listSimpleType.getItemTypeDefinition();
			if (itemType.isBuiltIn()) {
				for (int i = 0; i < builtinSimpleTypes.length; i++) {
					if (builtinSimpleTypes[i].getName().equals(itemType.getName())) {
						typeOffset = lookupOffset(builtinSimpleTypes[i]);
						break;
					}
				}
			}
			if (typeOffset == -1) {
				typeOffset = encodeTypeRef(itemType, parents);
			}
		}
		opcodes[branchOffset + 1] = typeOffset;

		int flags = 0;
		// Flag 1 marks a built-in, 2 a built-in atomic type derived straight from anySimpleType, 4
		// a numeric fundamental facet that is true; the facet loop stops at the first numeric
		// facet.
		if (simpleTypeDefinition.isBuiltIn()) {
			flags |= 1;
			if (variety == 2
				&& "anySimpleType".equals(simpleTypeDefinition.getBaseTypeDefinition().getName())) {
				flags |= 2;
			}
		}
		FacetCollection fundamentalFacets = simpleTypeDefinition.getFundamentalFacets();

		for (int i = 0, size = fundamentalFacets.size(); i < size; i++) {
			XSCFundamentalFacet fundamental = (XSCFundamentalFacet) fundamentalFacets.get(i);
			switch (fundamental.getFacetType()) {
				case 4 :
					if (((XSCNumeric) (Object) fundamental).getValue()) {
						flags |= 4;
					}
					i = size;
					break;
			}
		}
		opcodes[branchOffset + 2] = flags;

		// Facet slots 3 to 12 default to -1 for facets the type does not set.
		for (int i = 3;
			i <= 12;
			i++) {
			opcodes[branchOffset + i] = -1;
		}

		// Constraint facets are keyed by slot number, and when a facet type occurs more than once
		// the last one read wins. Patterns (type 4) are not mapped; patterns and enumerations are
		// stored from collectPatterns and collectEnumerations below.
		ArrayList enumerations = new ArrayList();
		Map map = new HashMap();
		FacetCollection facets = simpleTypeDefinition.getFacets();
		for (int i = 0, size = facets.size(); i < size; i++) {
			XSCConstraintFacet facet = (XSCConstraintFacet) facets.get(i);
			int facetType = -1;
			switch (facet.getFacetType()) {
				case 1 :
					facetType = 3;
					break;
				case 2 :
					facetType = 4;
					break;
				case 3 :
					facetType = 5;
					break;
				// ENUMERATION must be processed below.
				case 5 :
					enumerations.add(facet);
					break;
				case 6 :
					facetType = 6;
					break;
				case 7 :
					facetType = 7;
					break;
				case 8 :
					facetType = 8;
					break;
				case 9 :
					facetType = 9;
					break;
				case 10 :
					facetType = 10;
					break;
				case 11 :
					facetType = 11;
					break;
				case 12 :
					facetType = 12;
					break;
				default :
					break;
			}
			if (facetType > 0) {
				map.put(new Integer(facetType), facet);
			}
		}

		int length = -1;
		XSCConstraintFacet facet;
		if ((facet = (XSCConstraintFacet) map.get(new Integer(3)))
			!= null) {
			length =
				addIntValue(((XSCLength) (Object) facet).getValue());
		}
		opcodes[branchOffset + 3] =
			length;

		int minLength = -1;
		if ((facet = (XSCConstraintFacet) map.get(new Integer(4)))
			!= null) {
			minLength =
				addIntValue(((XSCMinLength) (Object) facet).getValue());
		}
		opcodes[branchOffset + 4] =
			minLength;

		int maxLength = -1;
		if ((facet = (XSCConstraintFacet) map.get(new Integer(5)))
			!= null) {
			maxLength =
				addIntValue(((XSCMaxLength) (Object) facet).getValue());
		}
		opcodes[branchOffset + 5] =
			maxLength;

		int whiteSpace = -1;
		if ((facet = (XSCConstraintFacet) map.get(new Integer(6)))
			!= null) {
			// Whitespace codes 2, 3 and 4 are stored as 0, 1 and 2; anything else leaves -1.
			switch (((XSCWhiteSpace) (Object) facet).getValue()) {
				case 2 :
					whiteSpace = 0;
					break;
				case 3 :
					whiteSpace = 1;
					break;
				case 4 :
					whiteSpace = 2;
					break;
				default :
					break;
			}
		}
		opcodes[branchOffset + 6] =
			whiteSpace;

		// Slots 7 to 10 hold typed value entries for facets 7 to 10; encodeFacetValue returns -1
		// for an absent one.
		opcodes[branchOffset + 7] =
			encodeFacetValue(
				(BaseTypeDependValue) map.get(new Integer(7)));
		opcodes[branchOffset + 8] =
			encodeFacetValue(
				(BaseTypeDependValue) map.get(new Integer(8)));
		opcodes[branchOffset + 9] =
			encodeFacetValue(
				(BaseTypeDependValue) map.get(new Integer(9)));
		opcodes[branchOffset + 10] =
			encodeFacetValue(
				(BaseTypeDependValue) map.get(new Integer(10)));

		int totalDigits = -1;
		if ((facet = (XSCConstraintFacet) map.get(new Integer(11)))
			!= null) {
			totalDigits =
				addIntValue(((XSCTotalDigits) (Object) facet).getValue());
		}
		opcodes[branchOffset + 11]
			= totalDigits;

		int fractionDigits = -1;
		if ((facet = (XSCConstraintFacet) map.get(new Integer(12)))
			!= null) {
			fractionDigits =
				addIntValue(
					((XSCFractionDigits) (Object) facet).getValue());
		}
		opcodes[branchOffset + 12] = fractionDigits;

		// Patterns come from this type and all its bases, so a derived type carries every
		// inherited pattern; enumerations are its own only.
		String[] patterns = collectPatterns(simpleTypeDefinition);
		opcodes[branchOffset + 13] = patterns.length;
		for (int i = 0; i < patterns.length; i++) {
			int pattern = addString(patterns[i], true);
			opcodes[
				branchOffset
					+ 16
					+ i] =
				pattern;
		}

		XSCEnumeration[] enumerationArray = collectEnumerations(simpleTypeDefinition);
		opcodes[branchOffset + 14] = enumerationArray.length;
		for (int i = 0; i < enumerationArray.length; i++) {
			int enumeration = encodeFacetValue(enumerationArray[i]);
			opcodes[branchOffset
					+ 16
					+ patterns.length
					+ i] =
				enumeration;
		}

		XSCSimpleTypeDefinition[] memberTypeArray = memberTypesOf(simpleTypeDefinition);
		opcodes[branchOffset + 15] = memberTypeArray.length;
		for (int i = 0; i < memberTypeArray.length; i++) {
			int member = encodeTypeRef(memberTypeArray[i], parents);
			opcodes[
				branchOffset
					+ 16
					+ patterns.length
					+ enumerationArray.length
					+ i] =
				member;
		}

		// Flags 8 and 0x10 are read back from the node just written, so they must come after the
		// variety, type and member slots.
		if (isListVariety(offset, opcodes)) {
			opcodes[
				branchOffset + 2]
				|= 8;
		}

		if (isQNameEnumeration(offset, opcodes)) {
			opcodes[
				branchOffset + 2]
				|= 0x10;
		}
	}

	/**
	 * Fills a complex type node (kind 258), with the type pushed on parents for the whole fill so
	 * a cycle through it can be detected and blamed. The branch at offset + 7 holds content class,
	 * particle or content type, flags, attribute use count and block, wildcard, head-list count,
	 * fixture count and head-list block. A particle goes right after the branch, at offset + 16,
	 * into space encodedSize reserved.
	 */
	private void encodeComplexType(
		XSCComplexTypeDefinition complexTypeDefinition,
		int offset,
		Stack parents)
		throws SchemaCompilerException {

		opcodes[offset] = 258;
		parents.push(complexTypeDefinition);
		try {
			int branchOffset = offset + 7;
			int contentClass = contentTypeKind(complexTypeDefinition);
			opcodes[branchOffset + 0] = contentClass;

			int flags =
				opcodes[branchOffset + 2];

			XSCParticle particle = null;
			int particleOffset;
			// Simple content (1) stores the content simple type's offset where other classes store
			// the particle; classes 2 and 3 put the particle at branch + 9 and set flag 1.
			switch (contentClass) {
				case 1 :
					particleOffset = encodeTypeRef((XSCSimpleTypeDefinition) (Object) complexTypeDefinition.getContentModel(), parents);
					break;
				case 2 :
				case 3 :
					if ((particle =
						(XSCParticle) (Object) complexTypeDefinition.getContentModel()) != null) {
						// particle always comes just after this.
						particleOffset =
							branchOffset
								+ 9;
						flags |= 1;
					} else {
						particleOffset = -1;
					}
					break;
				default :
					particleOffset = -1;
					break;
			}

			opcodes[branchOffset + 1] = particleOffset;
			opcodes[branchOffset + 2] = flags;

			if (particle != null) {
				encodeParticle(particle, particleOffset, parents);
			}

			int attrUseCount = 0;
			int attrUses = -1;
			ArrayList attrUseList;
			// Each attribute use gets an 8-int slot in one contiguous block.
			if ((attrUseList = complexTypeDefinition.getAttributeUse()) != null) {
				attrUseCount = attrUseList.size();
				int size = attrUseCount * 8;
				ensureOpCapacity(size);
				attrUses = opCount;
				opCount += size;

				for (int i = 0; i < attrUseCount; i++) {
					XSCAttributeUse attrUse = (XSCAttributeUse) attrUseList.get(i);
					int attrUseOffset =
						attrUses + i * 8;
					encodeAttributeUse(
						attrUse,
						attrUseOffset,
						contentClass);
				}
			}

			opcodes[
				branchOffset
					+ 3]
				= attrUseCount;
			opcodes[
				branchOffset
					+ 4]
				= attrUses;
			int attrWildcardOffset = -1;

			XSCWildcard attrWildcard;
			if ((attrWildcard =
				complexTypeDefinition.getAttributeWildcard())
				!= null) {
				attrWildcardOffset = encodeWildcard(attrWildcard);
			}
			opcodes[
				branchOffset
					+ 5]
				= attrWildcardOffset;

			int headListCount = 0;
			int headListFixtureCount = 0;
			int headListOffset = -1;
			// Done only when the particle slot holds a particle node (kind 3) whose term type is
			// not -1 or -2.
			if (particleOffset != -1
				&& opcodes[particleOffset] == 3) {

				int termType =
					SchemaCorpus._getTermTypeOfParticle(particleOffset, opcodes);
				if (termType != -2
					&& termType != -1) {

					int group = SchemaCorpus._getTermOfParticle(particleOffset, opcodes);

					// resolve the local element declarations among the group's members
					int count = SchemaCorpus._getMemberSubstanceCountOfGroup(group, opcodes);
					// A local element left as a placeholder because its type was on the stack when
					// first reached is filled now with a fresh stack.
					for (int i = 0; i < count; i++) {
						int memberSubstance = SchemaCorpus._getMemberSubstanceOfGroup(group, i, opcodes);
						if (SchemaCorpus._getTermTypeOfParticle(memberSubstance, opcodes) == 2) {
							int element = SchemaCorpus._getTermOfParticle(memberSubstance, opcodes);
							if (!isUnresolved(element) && !SchemaCorpus._isGlobalElement(element, opcodes)) {
								resolveElement((XSCElementDeclaration) objectAt(element), new Stack());
							}
						}
					}

					headListCount = SchemaCorpus._getHeadSubstanceCountOfParticle(particleOffset, opcodes);
					if (headListCount != 0) {
						int groupMemberCount =
							SchemaCorpus._getParticleCountOfGroup(group, opcodes);

						headListOffset = SchemaCorpus._getHeadSubstanceListOfParticle(particleOffset, opcodes);

						// The head list is a block of particle offsets followed by an equal-length
						// block of member indexes. Example: particles [p1, p2] with indexes [0, 1]
						// in a two-member group become [p1, p2, -1 | 0, 1, 2] with count 3, so the
						// stored list ends with -1 either way.
						if (opcodes[headListOffset + headListCount - 1]
							!= -1) {
							// copy the list and append a -1 entry paired with the group's particle count
							int particles = addOpBlock(2 * (headListCount + 1));

							int j = 0;
							for (; j < headListCount; j++) {
								opcodes[particles + j] = opcodes[headListOffset + j];
								opcodes[particles + j + headListCount + 1] = opcodes[headListOffset + j + headListCount];
							}
							headListOffset = particles;
							opcodes[headListOffset + j] = -1;
							opcodes[headListOffset + j + headListCount + 1] = groupMemberCount;
							headListCount++;
						}
						// The fixture count leaves out the trailing -1 entry when the particle is
						// a fixture.
						headListFixtureCount = SchemaCorpus._isFixtureParticle(particleOffset, opcodes) ? headListCount - 1 : headListCount;
					}
				}
			}

			// Without a usable particle the type still gets a one-entry list: -1 paired with 0.
			if (headListOffset == -1) {
				int size = 2;
				headListOffset = addOpBlock(size);
				opcodes[headListOffset + 0] = -1;
				opcodes[headListOffset + 1] = 0;
				headListCount = 1;
				headListFixtureCount = 1;
			}

			opcodes[
				branchOffset
					+ 8]
				= headListOffset;
			opcodes[
				branchOffset
					+ 6]
				= headListCount;
			opcodes[
				branchOffset
					+ 7]
				= headListFixtureCount;
		} finally {
			parents.pop();
		}
	}

	/**
	 * Fills an 8-int attribute use: kind 6, the attribute's name and namespace indexes, its node
	 * offset, constraint kind, value entry, lexical string and flags (1 = required). When the use
	 * has no constraint of its own (kind 0), the declaration's constraint kind, value and lexical
	 * string are copied.
	 */
	private void encodeAttributeUse(
		XSCAttributeUse attributeUse,
		int offset,
		int contentClass)
		throws SchemaCompilerException {

		opcodes[offset] = 6;
		int attrOffset =
			encodeAttribute(
				attributeUse.getAttributeDeclaration(),
				attributeUse.isRequired());

		opcodes[offset + 1] =
			SchemaCorpus._getNameOfAttr(attrOffset, opcodes);
		opcodes[offset + 2] =
			SchemaCorpus._getTargetNamespaceNameOfAttr(attrOffset, opcodes);

		opcodes[offset + 3] =
			attrOffset;
		int value = -1;
		int valueString = -1;
		int valueKind = useValueConstraintKind(attributeUse);
		int kind = -1;
		if (valueKind == 0) {
			if ((kind = SchemaCorpus._getConstraintOfAttr(attrOffset, opcodes))
				!= 0) {
				valueKind = kind;
				value = SchemaCorpus._getConstraintValueOfAttr(attrOffset, opcodes);
				String lexicalValue = SchemaCorpus._getConstraintLexicalValueOfAttr(attrOffset, opcodes, uris);
				valueString = addUri(lexicalValue);
			}
		}
		opcodes[offset + 4] =
			valueKind;
		opcodes[offset + 5] =
			value != -1
				? value
				: encodeFacetValue(
					attributeUse.getValueConstraintValue());
		opcodes[offset + 6] =
			valueString != -1
				? valueString
				: addUri(attributeUse.getValueConstraintString());

		int flags =
			opcodes[offset + 7];
		if (attributeUse.isRequired()) {
			flags |= 1;
		}
		opcodes[offset + 7] = flags;
	}

	/**
	 * Fills an 11-int particle: kind 3, minOccurs, maxOccurs (-1 unbounded), normalized maxOccurs,
	 * term type and offset, flags, head-substance count and list, substance count and list. The
	 * term type is -2 without a term and otherwise the componentKind value.
	 */
	private void encodeParticle(
		XSCParticle particle,
		int offset,
		Stack parents)
		throws SchemaCompilerException {

		opcodes[offset] = 3;
		int minOccurs = particle.getMinOccurs();
		int maxOccurs;
		if ((maxOccurs = particle.getMaxOccurs()) == -1) {
			maxOccurs = -1;
		}
		int normalizedMaxOccurs = 0;

		opcodes[offset + 1] =
			minOccurs;
		opcodes[offset + 2] =
			maxOccurs;

		int termOffset = -1;
		int termType = -2;
		XMLSchemaComponent component;
		if ((component = particle.getTerm()) != null) {
			termType = componentKind(component);
			switch (termType) {
				// A model group is laid out at opCount: 9 header ints, a 3-int row per member plus
				// one, then 11 ints per member particle. Example: three members give 9 + 12 + 33 =
				// 54 ints.
				case 0 :
					termOffset = opCount;
					XSCModelGroup group = (XSCModelGroup) (Object) component;
					XSCParticle[] members = group.getParticles();
					int memberCount = members != null ? members.length : 0;
					int size = 9 + 3 * (memberCount + 1) + memberCount * 11;
					ensureOpCapacity(size);
					opCount += size;
					break;
				case 1 :
					termOffset =
						encodeWildcard((XSCWildcard) (Object) component);
					break;
				case 2 :
					XSCElementDeclaration xscElement = (XSCElementDeclaration) (Object) component;
					// A global element whose type has particle content or no type is referenced by
					// its existing node without resolving, which avoids recursing into it; other
					// elements go through resolveElement.
					if (isGlobalElement(xscElement)) {
						int kind = typeKindOf(xscElement);
						if (kind == 3 || kind == 2) {
							termOffset = lookupOffset(xscElement);
						}
					}
					if (termOffset == -1) {
						termOffset =
							resolveElement(
								xscElement,
								parents);
					}
					// A nativeBinding occurs element can have only (1, 1) as minOccurs and maxOccurs.
					if (requiresOccursCheck(xscElement) && (minOccurs != 1 || maxOccurs != 1)) {
						// The violation is error 2009, and the bounds are forced to 1 both in the
						// node and in the values used below.
						String name = xscElement.getName();
						String namespace = xscElement.getTargetNamespace();
						report(new SchemaCompilerException(2009, new String[] { name, namespace }, null), false);

						maxOccurs = minOccurs = 1;
						opcodes[offset + 1] = minOccurs;
						opcodes[offset + 2] = maxOccurs;
					}
					break;
				default :
					break;
			}
		}

		opcodes[offset + 4] = termType;
		opcodes[offset + 5] = termOffset;
		if (termType == 0) {
			// termOffset points ModelGroup here.
			encodeModelGroup(termOffset, (XSCModelGroup) (Object) component, parents);
		}

		int flags =
			opcodes[offset + 6];
		// A particle is a fixture when minOccurs is above 0 and, for a group term, the group
		// itself is a fixture; flag 1 records it.
		boolean isFixture = true;
		if (minOccurs == 0) {
			isFixture = false;
		} else if (termType == 0) {
			if (!SchemaCorpus.isFixtureGroup(termOffset, opcodes)) {
				isFixture = false;
			}
		}
		if (isFixture) {
			flags |= 1;
		}
		opcodes[offset + 6]
			= flags;

		int substListCount = 0;
		int headListCount = 0;
		int substListOffset = -1;
		int headListOffset = -1;

		switch (termType) {
			case 0 :
				opcodes[offset + 3] = 0;
				// Head list of a group term: compositor 1 uses the group's own list, others use
				// row 0's. A trailing -1 entry is dropped by copying into a shorter block, and a
				// list with nothing else becomes -1. Example: [p, -1 | 0, 2] becomes [p | 0] with
				// count 1.
				if (SchemaCorpus._getParticleCountOfGroup(termOffset, opcodes) > 0) {
					if (SchemaCorpus._getCompositorOfGroup(termOffset, opcodes) == 1) {
						headListCount = SchemaCorpus._getHeadSubstanceCountOfGroup(termOffset, opcodes);
						headListOffset =
							SchemaCorpus._getHeadSubstanceListOfGroup(
								termOffset,
								opcodes);
					} else {
						headListCount =
							SchemaCorpus._getHeadSubstanceCountOfGroup(
								termOffset,
								0,
								opcodes);
						headListOffset =
							SchemaCorpus._getHeadSubstanceListOfGroup(
								termOffset,
								0,
								opcodes);

					}
					if (headListOffset != -1
						&& opcodes[headListOffset + (headListCount - 1)] == -1) {
						int reducedCount;
						if ((reducedCount = headListCount - 1) == 0) {
							headListOffset = -1;
						} else {
							int heads = addOpBlock(2 * reducedCount);
							for (int j = 0; j < reducedCount; j++) {
								opcodes[heads + j] = opcodes[headListOffset + j];
								opcodes[heads + reducedCount + j] = opcodes[headListOffset + headListCount + j];
							}
							headListOffset = heads;
						}
						headListCount = reducedCount;
					}

					substListCount =
						SchemaCorpus._getMemberSubstanceCountOfGroup(
							termOffset,
							opcodes);
					int memberListOffset =
						SchemaCorpus._getMemberSubstanceListOfGroup(
							termOffset,
							opcodes);

					// With one member, the member's own offset replaces the list offset. Each
					// member's normalized maxOccurs is multiplied by this particle's maxOccurs: 3
					// inside 2 becomes 6, and unbounded on either side gives -1.
					if (memberListOffset != -1) {
						substListOffset =
							substListCount > 1
								? memberListOffset
								: opcodes[memberListOffset];
						// multiply the members' normalized maxOccurs by this particle's maxOccurs
						for (int j = 0;j < substListCount;j++) {
							int immediateMemberOffset =
								opcodes[memberListOffset + j];
							int memberMaxOccurs =
								opcodes[immediateMemberOffset + 3];
							if (memberMaxOccurs != -1
								&& maxOccurs != -1) {
								memberMaxOccurs *= maxOccurs;
							} else {
								memberMaxOccurs = -1;
							}
							opcodes[immediateMemberOffset + 3]
								= memberMaxOccurs;
						}
					}
				}
				break;
			case 1 :
				// A wildcard term is its own single head and substance.
				substListCount = 1;
				headListCount = 1;
				headListOffset = addOpBlock(2);
				opcodes[headListOffset] = offset;
				opcodes[headListOffset + 1] = 0;
				substListOffset = offset;
				normalizedMaxOccurs = maxOccurs;
				break;
			case 2 :
				// An element term heads its own list; with substitution members, the substance
				// list holds this particle followed by one synthetic 11-int particle per member.
				headListCount = 1;
				headListOffset = addOpBlock(2);
				opcodes[headListOffset] = offset;
				opcodes[headListOffset + 1] = 0;
				normalizedMaxOccurs = maxOccurs;
				int memberCount =
					SchemaCorpus._getSubstitutableCountOfElem(termOffset, opcodes);
				if (memberCount == 0) {
					// self
					substListCount = 1;
					substListOffset = offset;
					break;
				}
				// self-headed substitution sub-particles
				substListCount = 1 + memberCount;
				substListOffset = addOpBlock(substListCount);
				opcodes[substListOffset] = offset;

				if (memberCount > 0) {
					int submember = opCount;
					int size = memberCount * 11;
					ensureOpCapacity(size);
					opCount += size;

					// Each synthetic particle copies this particle's bounds and flags, targets the
					// member element, and has one-entry head and substance lists pointing at
					// itself.
					for (int j = 0;j < memberCount;j++) {
						opcodes[substListOffset + 1 + j] = submember;

						// submember particle substitutes self particle.
						opcodes[submember] = 3;
						opcodes[submember + 1] = minOccurs;
						opcodes[submember + 2] = maxOccurs;
						opcodes[submember + 3] = maxOccurs;
						opcodes[submember + 4] = 2;
						opcodes[submember + 5] =
							SchemaCorpus._getSubstitutableOfElem(
								termOffset,
								j,
								opcodes);
						opcodes[submember + 6] = flags;
						opcodes[submember + 7] = 1;
						int particles = addOpBlock(2);
						opcodes[particles + 0] = submember;
						opcodes[particles + 1] = 0;
						opcodes[submember + 8] = particles;
						opcodes[submember + 9] = 1;
						opcodes[submember + 10] = submember;

						submember += 11;
					}
				}
				break;
			default :
				break;
		}
		opcodes[offset + 7] = headListCount;
		opcodes[offset + 8] = headListOffset;
		opcodes[offset + 9] = substListCount;
		opcodes[offset + 10] = substListOffset;
		opcodes[offset + 3] = normalizedMaxOccurs;
	}

	/**
	 * 0 for a model group, 1 for a wildcard, 2 for an element declaration, -1 otherwise.
	 */
	private static int componentKind(XMLSchemaComponent component) {
		int kind = -1;
		if ((Object) component instanceof XSCModelGroup) {
			kind = 0;
		} else if ((Object) component instanceof XSCWildcard) {
			kind = 1;
		} else if ((Object) component instanceof XSCElementDeclaration) {
			kind = 2;
		}
		return kind;
	}

	/**
	 * One node per wildcard object: kind 5, constraint type (1, 2, 3 stored as 0, 1, 2), process
	 * kind mapped the same way, a namespace count, then each listed namespace's uri index followed
	 * by each one's namespace node offset. Only constraint types 1 and 2 keep a list, so type 0
	 * has count 0.
	 */
	private int encodeWildcard(XSCWildcard wildcard) {
		int offset;
		if ((offset = internObject(wildcard)) != opCount) {
			return offset;
		}

		int constraintType = -1;
		switch (wildcard.getNamespaceConstraintType()) {
			case 1 :
				constraintType = 0;
				break;
			case 2 :
				constraintType = 1;
				break;
			case 3 :
				constraintType = 2;
				break;
			default :
				break;
		}

		int namespaceCount = 0;
		String[] namespaces = null;
		String[] namespaceConstraint;
		if ((namespaceConstraint = wildcard.getNamespaceConstraint()) != null) {
			switch (constraintType) {
				case 1 :
					namespaces = namespaceConstraint;
					break;
				case 2 :
					namespaces = (String[]) namespaceConstraint;
					break;
				default :
					break;
			}
			if (namespaces != null) {
				namespaceCount = namespaces.length;
			}
		}

		int size = 4 + (2 * namespaceCount);
		ensureOpCapacity(size);
		opCount += size;

		opcodes[offset] = 5;

		int processKind = -1;
		switch (wildcard.getProcessContents()) {
			case 1 :
				processKind = 0;
				break;
			case 2 :
				processKind = 1;
				break;
			case 3 :
				processKind = 2;
				break;
			default :
				break;
		}

		opcodes[offset + 1] = constraintType;
		opcodes[offset + 2] = processKind;
		opcodes[offset + 3] = namespaceCount;

		int namespaceOffsetIndex =
			offset + 4;
		for (int i = 0; i < namespaceCount; i++) {
			opcodes[namespaceOffsetIndex + i] =
				addUri(namespaces[i]);
			// Namespace nodes are keyed by qualifyNamespace, so a namespace without a node gives
			// -1.
			opcodes[namespaceOffsetIndex + namespaceCount + i] =
				lookupOffset(qualifyNamespace(namespaces[i]));
		}
		return offset;
	}

	/**
	 * Decides whether two terms can match the same element, reporting via reportCycle and
	 * returning true if so. Elements: same name and namespace, or either substitutable by the
	 * other. Wildcards: either of type 0, both of type 1, a type-1 and type-2 pair whose type-2
	 * list holds a namespace other than the type-1 one, or two type-2 lists sharing a namespace.
	 * Element and wildcard: the wildcard matches the namespace of the element or of any
	 * substitution member.
	 */
	private boolean particlesConflict(
		int particle1,
		int particle2,
		Stack parents)
		throws SchemaCompilerException {
		int two;
		int one;
		// The placeholder bit is masked so unfilled element nodes still compare as elements.
		int defaultKind1 = opcodes[particle1] & ~0x800;
		int defaultKind2 = opcodes[particle2] & ~0x800;
		if (defaultKind1 == 513 && defaultKind2 == 513) {
			String name1 = SchemaCorpus._getNameOfINode(particle1, opcodes, uris);
			String name2 = SchemaCorpus._getNameOfINode(particle2, opcodes, uris);
			String namespace1 = SchemaCorpus._getTargetNamespaceNameOfINode(particle1, opcodes, uris);
			String namespace2 = SchemaCorpus._getTargetNamespaceNameOfINode(particle2, opcodes, uris);
			if ((name1 == name2 && namespace1 == namespace2) || SchemaCorpus._isSubstitutableElemByAnother(particle1, particle2, opcodes) || SchemaCorpus._isSubstitutableElemByAnother(particle2, particle1, opcodes)) {
				reportCycle(parents);
				return true;
			}
		} else if (defaultKind1 == 5 && defaultKind2 == 5) {
			int wildcard1 = SchemaCorpus._getConstraintTypeOfWildcard(particle1, opcodes);
			int wildcard2 = SchemaCorpus._getConstraintTypeOfWildcard(particle2, opcodes);
			if (wildcard1 == 0 || wildcard2 == 0 || (wildcard1 == 1 && wildcard2 == 1)) {
				reportCycle(parents);
				return true;
			}
			if ((wildcard1 == 1 && wildcard2 == 2) || (wildcard1 == 2 && wildcard2 == 1)) {
				if (wildcard1 == 1) {
					one = particle1;
					two = particle2;
				} else {
					one = particle2;
					two = particle1;
				}
				String notNamespace = SchemaCorpus._getNamespaceNameOfWildcard(one, 0, opcodes, uris);
				int twoSize = SchemaCorpus._getNamespaceCountOfWildcard(two, opcodes);
				for (int i = 0; i < twoSize; i++) {
					if (SchemaCorpus._getNamespaceNameOfWildcard(two, i, opcodes, uris) != notNamespace) {
						reportCycle(parents);
						return true;
					}
				}
			} else if (wildcard1 == 2 && wildcard2 == 2) {
				int oneSize = SchemaCorpus._getNamespaceCountOfWildcard(particle1, opcodes);
				for (int i = 0; i < oneSize; i++) {
					String oneItem = SchemaCorpus._getNamespaceNameOfWildcard(particle1, i, opcodes, uris);
					int twoSize = SchemaCorpus._getNamespaceCountOfWildcard(particle2, opcodes);
					for (int j = 0; j < twoSize; j++) {
						if (oneItem == SchemaCorpus._getNamespaceNameOfWildcard(particle2, j, opcodes, uris)) {
							reportCycle(parents);
							return true;
						}
					}
				}
			}
		} else {
			if (defaultKind2 == 513) {
				one = particle2;
				two = particle1;
			} else {
				one = particle1;
				two = particle2;
			}
			if (SchemaCorpus._matchWildcard(two, SchemaCorpus._getTargetNamespaceNameOfINode(one, opcodes, uris), opcodes, uris)) {
				reportCycle(parents);
				return true;
			}
			int size = SchemaCorpus._getSubstitutableCountOfElem(one, opcodes);
			for (int i = 0; i < size; i++) {
				int substitutable = SchemaCorpus._getSubstitutableOfElem(one, i, opcodes);
				if (SchemaCorpus._matchWildcard(two, SchemaCorpus._getTargetNamespaceNameOfINode(substitutable, opcodes, uris), opcodes, uris)) {
					reportCycle(parents);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fills a model group whose particles follow its rows. Walking members last to first, it
	 * builds for each index i the head substances that can start the content from i on, as pairs
	 * of particle offset and member index; -1 paired with the member count is the end marker. Rows
	 * at 9 + 3i hold each set's size, block and contributor count; slots 4 to 7 hold all
	 * substances and the members' substance lists.
	 */
	private void encodeModelGroup(
		int groupOffset,
		XSCModelGroup modelGroup,
		Stack parents)
		throws SchemaCompilerException {

		int explicitMemberCount = 0;
		XSCParticle[] particles;
		if ((particles = modelGroup.getParticles()) != null) {
			explicitMemberCount = particles.length;
		}

		opcodes[groupOffset] = 4;
		opcodes[groupOffset + 8] = extraCount++;

		// Compositors 1, 2 and 3 are stored as 0, 1 and 2.
		int compositor;
		switch (modelGroup.getCompositor()) {
			case 1 :
				compositor = 0;
				break;
			case 2 :
				compositor = 1;
				break;
			case 3 :
				compositor = 2;
				break;
			default :
				compositor = -1;
				break;
		}

		opcodes[groupOffset + 1] = compositor;
		opcodes[groupOffset + 3] =
			explicitMemberCount;

		// optionalsNeeded starts true only for compositor 1 with members and is cleared by any
		// non-fixture member; for 0 and 2 it becomes true once any member is a fixture. It ends as
		// flag 1 of slot 2.
		boolean optionalsNeeded = false;
		if (explicitMemberCount > 0) {
			optionalsNeeded =
				compositor == 1;
		}

		int particleOffset =
			groupOffset
				+ 9
				+ 3 * (explicitMemberCount + 1);

		boolean exclusive = false;
		IntBuffer[] sets =
			new IntBuffer[explicitMemberCount + 1];
		IntBuffer rootSet = new IntBuffer();
		rootSet.append2(-1).append2(explicitMemberCount);
		sets[explicitMemberCount] = rootSet;
		IntBuffer allSubstances = new IntBuffer();
		allSubstances.append2(-1).append2(explicitMemberCount);

		// Set i starts as a copy of set i + 1; under compositor 2 a fixture member empties it
		// before adding its own heads, dropping the end marker and later members' heads.
		for (int i = explicitMemberCount - 1; i >= 0; i--) {
			int particleOffset2 =
				particleOffset
					+ i * 11;
			encodeParticle(
				particles[i],
				particleOffset2,
				parents);

			sets[i] = new IntBuffer(sets[i + 1].length());
			sets[i].appendAll(sets[i + 1]);

			boolean fixture =
				SchemaCorpus
					._isFixtureParticle(
						particleOffset2,
						opcodes);
			switch (compositor) {
				case 0 :
				case 2 :
					if (fixture) {
						optionalsNeeded = true;
						if (compositor == 2) {
							sets[i].clear();
						}
					}
					break;
				case 1 :
					if (!fixture) {
						optionalsNeeded = false;
					}
					break;
				default :
					break;
			}

			int count = SchemaCorpus._getHeadSubstanceCountOfParticle(particleOffset2, opcodes);
			int head = SchemaCorpus._getHeadSubstanceListOfParticle(particleOffset2, opcodes);
			// Adding a head: entries with the same term are removed first (reported once), the
			// remaining ones are checked with particlesConflict until a conflict is found, then
			// the pair is appended. allSubstances gets the same pair after same-term removal,
			// without conflict checks.
			for (int j = count - 1;j >= 0;j--) {
				int substance;
				if ((substance = opcodes[head + j]) != -1) {
					int term1 = SchemaCorpus._getTermOfParticle(substance, opcodes);
					for (int k = 0;k < sets[i].length();) {
						if (SchemaCorpus._getTermOfParticle(sets[i].intAt(k), opcodes) == term1) {
							sets[i].removeRange(k, k + 2);
							if (!exclusive) {
								exclusive = true;
								reportCycle(parents);
							}
						} else {
							k += 2;
						}
					}

					for (int k = 0, length = sets[i].length();
						k < length;
						k += 2) {
						int substance2 = sets[i].intAt(k);
						if (substance2 != -1) {
							int term2 = SchemaCorpus._getTermOfParticle(substance2, opcodes);
							if (!exclusive) {
								exclusive = particlesConflict(term2, term1, parents);
							}
						}
					}
					sets[i].append2(substance);
					sets[i].append2(i);

					for (int k = 0;k < allSubstances.length();) {
						if (SchemaCorpus._getTermOfParticle(allSubstances.intAt(k), opcodes) == term1) {
							allSubstances.removeRange(k, k + 2);
						} else {
							k += 2;
						}
					}
					allSubstances.append2(substance);
					allSubstances.append2(i);
				}
			}
		}

		// Second pass from the end row down to row 0. Under compositor 2, a repeatable previous
		// member adds its start entries missing from set i, counted as contributors and checked
		// when its bounds differ. Under compositor 1, each member row is rebuilt from that
		// member's heads plus the end marker. Rows are written for every index under 1 and 2, only
		// row 0 under 0.
		for (int i = explicitMemberCount;
			i >= 0;
			i--) {
			int contributorCount = 0;
			int compositionCount = 0;
			int compositionSet = -1;
			if (i > 0 && compositor == 2) {
				int previousParticle =
					particleOffset
						+ (i - 1) * 11;
				int maxOccurs =
					SchemaCorpus._getMaxOccursOfParticle(
						previousParticle,
						opcodes);
				if (maxOccurs > 1 || maxOccurs == -1) {
					for (int j = 0;
						j < sets[i - 1].length();
						j += 2) {
						int substance =
							sets[i - 1].intAt(j);
						if (substance > 0) {
							int k = 0;
							int length = sets[i].length();
							while (true) {
								if (k >= length) {
									sets[i].append2(
										sets[i - 1].intAt(j));
									sets[i].append2(
										sets[i - 1].intAt(j + 1));
									contributorCount++;
									break;
								}
								int substance2 =
									sets[i].intAt(k);
								if (substance == substance2) {
									break;
								}
								if (SchemaCorpus._getMinOccursOfParticle(previousParticle, opcodes) != maxOccurs
									&& substance2 != -1
									&& !exclusive) {
									exclusive = particlesConflict(SchemaCorpus._getTermOfParticle(substance, opcodes), SchemaCorpus._getTermOfParticle(substance2, opcodes), parents);
								}
								k += 2;
							}
						}
					}
				}
			}

			if (compositor == 1 && i < explicitMemberCount) {
				int currentParticle = particleOffset + i * 11;
				int substanceCount = SchemaCorpus._getHeadSubstanceCountOfParticle(currentParticle, opcodes);
				int substanceList = SchemaCorpus._getHeadSubstanceListOfParticle(currentParticle, opcodes);

				sets[i] = new IntBuffer(substanceCount + 1);
				sets[i].append2(-1);
				sets[i].append2(explicitMemberCount);
				for (int j = substanceCount - 1;j >= 0;j--) {
					int substanceParticle;
					if ((substanceParticle = opcodes[substanceList + j]) != -1) {
						sets[i].append2(substanceParticle);
						sets[i].append2(i);
						contributorCount++;
					}
				}
			}

			if (compositor == 2 || compositor == 1 || i == 0) {

				// Under compositor 0 the leading end-marker pair is dropped from row 0 when
				// optionalsNeeded is set.
				if (compositor == 0 && (i == 0) && optionalsNeeded) {
					sets[i].removeRange(0, 2);
				}

				// Pairs are written in reverse of their append order, particle offsets in the
				// first half and member indexes in the second. Example: pairs appended as (-1, 2),
				// (pB, 1), (pA, 0) become [pA, pB, -1 | 0, 1, 2].
				if ((compositionCount = sets[i].length() / 2) > 0) {
					compositionSet = addOpBlock(compositionCount * 2);
					for (int j = compositionCount - 1, k = 0;j >= 0;j--, k++) {
						opcodes[compositionSet + k] = sets[i].intAt(j * 2);
						opcodes[compositionSet + k + compositionCount] = sets[i].intAt(j * 2 + 1);
					}
				}
			}
			opcodes[groupOffset + 9 + 3 * i] = compositionCount;
			opcodes[groupOffset + 9 + 3 * i + 1] = compositionSet;
			opcodes[groupOffset + 9 + 3 * i + 2] = contributorCount;
		}

		// The first pair of allSubstances was the end marker when created; it is dropped when
		// optionalsNeeded is set.
		if (optionalsNeeded) {
			allSubstances.removeRange(0, 2);
		}
		int allSubstanceCount = allSubstances.length() / 2;
		int allSubstanceSet = -1;
		if (allSubstanceCount > 0) {
			allSubstanceSet = addOpBlock(allSubstanceCount * 2);
			for (int j = allSubstanceCount - 1, k = 0;j >= 0;j--, k++) {
				opcodes[allSubstanceSet + k] = allSubstances.intAt(j * 2);
				opcodes[allSubstanceSet + k + allSubstanceCount] = allSubstances.intAt(j * 2 + 1);
			}
		}
		opcodes[groupOffset + 4] = allSubstanceCount;
		opcodes[groupOffset + 5] = allSubstanceSet;

		// all substitutables of members.
		IntBuffer substanceList = new IntBuffer();
		// Concatenates each member particle's substance list into one block, or -1 when they are
		// all empty.
		for (int i = 0; i < explicitMemberCount; i++) {
			int memberParticleOffset = particleOffset + i * 11;
			int memberSubstanceCount = SchemaCorpus._getSubstanceCountOfParticle(memberParticleOffset, opcodes);
			int memberSubstanceOffset = SchemaCorpus._getSubstanceListOfParticle(memberParticleOffset, opcodes);
			if (memberSubstanceOffset != -1) {
				for (int j = 0; j < memberSubstanceCount; j++) {
					substanceList.append2(opcodes[memberSubstanceOffset + j]);
				}
			}
		}
		int substanceListSize = substanceList.length();
		int substanceListOffset = substanceListSize > 0 ? addOpBlock(substanceListSize) : -1;
		for (int i = 0; i < substanceListSize; i++) {
			opcodes[substanceListOffset + i] = substanceList.intAt(i);
		}
		opcodes[groupOffset + 6] = substanceListSize;
		opcodes[groupOffset + 7] = substanceListOffset;

		int flags = opcodes[groupOffset + 2];
		if (optionalsNeeded) {
			flags |= 1;
		}
		opcodes[groupOffset + 2] = flags;
	}

	/**
	 * Stores a facet or constraint value in the typed table that matches its value type and
	 * returns the entry. Enumerations use their enumeration getters. The result is -1 for null,
	 * for unhandled value types, for binary or QName values that are not enumerations, and when an
	 * XMLSchemaException is printed.
	 */
	private int encodeFacetValue(BaseTypeDependValue facetValue) {
		int offset = -1;
		if (facetValue != null) {
			boolean isEnumeration =
				facetValue instanceof XSCEnumeration;
			BaseTypeDependValue typeDependValue = facetValue;
			try {
				switch (typeDependValue.getValueType()) {
					case 1 :
						offset = addStringEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getStringValueEnumeration()
								: typeDependValue.getStringValue());
						break;
					case 2 :
						offset = addFloatEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getFloatValueEnumeration()
								: typeDependValue.getFloatValue());
						break;
					case 3 :
						offset = addDoubleEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getDoubleValueEnumeration()
								: typeDependValue.getDoubleValue());
						break;
					case 4 :
						offset = addDecimalEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getDecimalValueEnumeration()
								: typeDependValue.getDecimalValue());
						break;
					case 5 :
						offset = addIntEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getIntValueEnumeration()
								: typeDependValue.getIntValue());
						break;
					case 6 :
						offset = addLongEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getLongValueEnumeration()
								: typeDependValue.getLongValue());
						break;
					case 7 :
						offset = addDateTimeEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getDateTimeValueEnumeration()
								: typeDependValue.getDateTimeValue());
						break;
					case 9 :
						offset = addDurationEntry(
							isEnumeration
								? ((XSCEnumeration) typeDependValue).getDurationValueEnumeration()
								: typeDependValue.getDurationValue());
						break;
					case 10 :
						// only enumerations of binary are encoded.
						if (isEnumeration) {
							offset = addBinaryEntry(typeDependValue.getByteValueEnumeration());
						}
						break;
					case 11 :
						offset = addBooleanEntry(typeDependValue.getBooleanValue());
						break;
					case 12 :
						// only enumerations of QName are encoded.
						if (isEnumeration) {
							XSQName qName =
								((XSCEnumeration) typeDependValue)
									.getQNameValueEnumeration();
							offset = addQNameEntry(qName.getNamespace(), qName.getLocalPart());
						}
						break;
					default :
						break;
				}
			} catch (XMLSchemaException e) {
				e.printStackTrace();
			}
		}
		return offset;
	}

	/**
	 * Builds the node for one namespace, or returns the existing one when the same name was
	 * encoded before. Layout: kind 2, uri index, index of the first matching namespaces slot, six
	 * counts, then the offsets of its global elements, attributes and types, nodes for roleType
	 * and arcroleType definitions in its schemas' annotations, and uri indexes of those schemas'
	 * system ids.
	 */
	private int encodeNamespace(
		String namespace,
		int dummy_1,
		Set elements,
		int dummy_2,
		Set attributes,
		int dummy_3,
		Set types)
		throws SchemaCompilerException {
		int offset;

		if ((offset = internObject(qualifyNamespace(namespace))) != opCount) {
			return offset;
		}

		int elementCount = 0;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			XSCElementDeclaration element =
				(XSCElementDeclaration) i.next();
			String targetNamespace = element.getTargetNamespace();
			if (sameNamespace(targetNamespace, namespace)) {
				elementCount++;
			}
		}

		int attributeCount = 0;
		for (Iterator i = attributes.iterator(); i.hasNext();) {
			XSCAttributeDeclaration attribute =
				(XSCAttributeDeclaration) i.next();
			String targetNamespace = attribute.getTargetNamespace();
			if (sameNamespace(targetNamespace, namespace)) {
				attributeCount++;
			}
		}

		int typeCount = 0;
		// The XSD namespace lists the fixed built-in nodes instead of collected types: anyType,
		// the builtinSimpleTypes entries, anyAtomicType and the durations. Example: 45 built-in
		// slots give 45 + 1 + (2 + 1) = 49.
		if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
			typeCount =
				builtinSimpleTypes.length
					+ 1
					+ (durationSimpleTypes.length + 1);
		} else {
			for (Iterator i = types.iterator(); i.hasNext();) {
				XSCDataTypeDefinition type = (XSCDataTypeDefinition) i.next();
				boolean complexType = type.isComplexTypeDefinition();
				String targetNamespace =
					complexType
						? ((XSCComplexTypeDefinition) (Object) type)
							.getTargetNamespace()
						: ((XSCSimpleTypeDefinition) type)
							.getTargetNamespace();
				if (sameNamespace(targetNamespace, namespace)) {
					typeCount++;
				}
			}
		}

		ArrayList roleTypes = new ArrayList();
		ArrayList arcroleTypes = new ArrayList();
		ArrayList locationList = new ArrayList();
		for (int i = 0; i < visitedSchemas.size(); i++) {
			XSCSchema schema = (XSCSchema)visitedSchemas.get(i);
			String ns = schema.getTargetNamespace();
			if (sameNamespace(ns, namespace)) {
				XSCAnnotation[] annotations = schema.getAnnotations();
				if (annotations != null) {
					for (int j = 0; j < annotations.length; j++) {
						String applicationInformation = annotations[j].getApplicationInformation();
						if (applicationInformation != null && applicationInformation.length() > 0) {
							Node firstChild;
							StringReader reader = null;

							// Appinfo text is wrapped in a root whose default namespace is the
							// linkbase namespace, so unprefixed roleType and arcroleType children
							// parse in that namespace; only direct children of the wrapper are
							// taken. Parse failures are printed and that annotation is skipped.
							String wrappedWithLinkbaseNS =
								"<root xmlns='http://www.xbrl.org/2003/linkbase'>"
									+ applicationInformation
									+ "</root>";
							DocumentBuilder documentBuilder =
								XMLHelper.createDocBuilder(true, false);
							try {
								reader = new StringReader(wrappedWithLinkbaseNS);
								InputSource source = new InputSource(reader);
								try {
									firstChild =
										documentBuilder.parse(source)
											.getDocumentElement()
											.getFirstChild();
									while (firstChild != null) {
										if (firstChild.getNodeType() == Node.ELEMENT_NODE
											&& "http://www.xbrl.org/2003/linkbase"
												.equals(
													firstChild.getNamespaceURI())) {
											String childName =
												firstChild.getLocalName();
											if ("roleType".equals(childName)) {
												roleTypes.add(firstChild);
											} else if (
												"arcroleType".equals(childName))
												{
												arcroleTypes.add(firstChild);
											}
										}
										firstChild = firstChild.getNextSibling();
									}
								} catch (IOException e) {
									e.printStackTrace();
								} catch (SAXException e) {
									e.printStackTrace();
								}
							} finally {
								if (reader != null) {
									reader.close();
								}
							}
						}
					}
				}

				// Every visited schema of this namespace with a non-empty system id is listed,
				// with or without annotations.
				String systemId = schema.getSystemId();
				if (systemId != null && systemId.length() > 0) {
					locationList.add(systemId);
				}
			}
		}

		int roleTypeCount = roleTypes.size();
		int arcroleTypeCount = arcroleTypes.size();
		int schemaLocationCount = locationList.size();

		int size =
			9
				+ elementCount
				+ attributeCount
				+ typeCount
				+ roleTypeCount
				+ arcroleTypeCount
				+ schemaLocationCount;
		ensureOpCapacity(size);
		opCount += size;

		opcodes[offset] = 2;
		opcodes[offset + 1] = addUri(namespace);

		// Index of the first namespaces slot holding this name; for the XSD namespace that is slot
		// 0.
		int schema = -1;
		for (int i = 0; i < namespaceCount; i++) {
			if (sameNamespace(namespaces[i], namespace)) {
				schema = i;
				break;
			}
		}
		opcodes[offset + 2] = schema;

		opcodes[offset + 3] = elementCount;
		opcodes[offset + 4] = attributeCount;
		opcodes[offset + 5] = typeCount;
		opcodes[offset + 6] = roleTypeCount;
		opcodes[offset + 7] = arcroleTypeCount;
		opcodes[offset + 8] = schemaLocationCount;

		int elementOffsets =
			offset + 9;
		int elementOffset = elementOffsets;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			XSCElementDeclaration element =
				(XSCElementDeclaration) i.next();
			String targetNamespace = element.getTargetNamespace();
			if (sameNamespace(targetNamespace, namespace)) {
				opcodes[elementOffset++] = lookupOffset(element);
			}
		}

		int attributeOffsets = elementOffsets + elementCount;
		int attributeOffset = attributeOffsets;
		for (Iterator i = attributes.iterator(); i.hasNext();) {
			XSCAttributeDeclaration attribute =
				(XSCAttributeDeclaration) i.next();
			String targetNamespace = attribute.getTargetNamespace();

			if (sameNamespace(targetNamespace, namespace)) {
				opcodes[attributeOffset++] = lookupOffset(attribute);
			}
		}

		int typeOffsets = attributeOffsets + attributeCount;
		// Built-ins are listed in the same order as in the schema node's type table.
		if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
			int typeOffset = typeOffsets;
			opcodes[typeOffset++] = anyTypeOffset;

			for (int i = 0; i < builtinSimpleTypes.length; i++) {
				opcodes[typeOffset++] =
					lookupOffset(builtinSimpleTypes[i]);
			}

			opcodes[typeOffset++] = anyAtomicTypeOffset;
			for (int i = 0; i < durationSimpleTypes.length; i++) {
				opcodes[typeOffset++] =
					lookupOffset(durationSimpleTypes[i]);
			}
		} else {
			int typeOffset = 0;
			for (Iterator i = types.iterator(); i.hasNext();) {
				XSCDataTypeDefinition type = (XSCDataTypeDefinition) i.next();
				boolean complexType = type.isComplexTypeDefinition();
				String targetNamespace =
					complexType
						? ((XSCComplexTypeDefinition) (Object) type)
							.getTargetNamespace()
						: ((XSCSimpleTypeDefinition) type)
							.getTargetNamespace();
				if (sameNamespace(targetNamespace, namespace)) {
					opcodes[typeOffsets + typeOffset++] = lookupOffset(type);
				}
			}
		}

		int roleTypeOffsets = typeOffsets + typeCount;
		int roleTypeOffset = roleTypeOffsets;
		for (int i = 0; i < roleTypeCount; i++) {
			int roleTypeNode =
				encodeRoleType((Element) roleTypes.get(i), namespace);
			opcodes[roleTypeOffset + i] = roleTypeNode;
		}

		int arcroleTypeOffsets = roleTypeOffsets + roleTypeCount;
		int arcroleTypeOffset = arcroleTypeOffsets;
		for (int i = 0; i < arcroleTypeCount; i++) {
			int arcroleTypeNode =
				encodeArcroleType((Element) arcroleTypes.get(i), namespace);
			opcodes[arcroleTypeOffset + i] = arcroleTypeNode;
		}

		int locationOffset = arcroleTypeOffsets + arcroleTypeCount;
		for (int i = 0; i < schemaLocationCount; i++) {
			opcodes[locationOffset + i] = addUri((String) locationList.get(i));
		}

		return offset;
	}

	/**
	 * Encodes a roleType as kind 1025, the roleURI index, the usedOn count and one uri index per
	 * usedOn. roleURI is checked against the roleURI attribute use of the XBRL roleType element
	 * (error 4) and each usedOn against the usedOn element (error 5); no usedOn is error 7. All
	 * are non-fatal, and values that fail are stored as read.
	 */
	private int encodeRoleType(Element roleType, String namespace)
		throws SchemaCompilerException {

		int usedOnListOffset = -1;

		String roleUri = roleType.getAttribute("roleURI");
		int attrUseOffset = xbrlCorpus.getAttrUseOfElem(roleTypeElemOffset, null, "roleURI");

		try {
			roleUri = validateAgainst(orEmpty(roleUri), attrUseOffset, null);
		} catch (SchemaValidatorException e) {
			SchemaCompilerException ex =
				new SchemaCompilerException(
					4,
					new String[] { namespace, roleUri },
					null);
			ex.setException(e);
			report(ex, false);
		}

		ArrayList usedOnList = new ArrayList();
		NodeList possibleUsedOnList = roleType.getChildNodes();
		for (int j = 0, size = possibleUsedOnList.getLength(); j < size; j++) {
			Node possibleUsedOn = possibleUsedOnList.item(j);
			if (possibleUsedOn.getNodeType() == Node.ELEMENT_NODE) {
				Element usedOn = (Element) possibleUsedOn;
				if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())
					&& "usedOn".equals(usedOn.getLocalName())) {
					String name = XMLHelper.getElementValue(usedOn);
					try {
						name = validateAgainst(name, usedOnElemOffset, null);
					} catch (SchemaValidatorException e) {
						SchemaCompilerException ex =
							new SchemaCompilerException(
								5,
								new String[] {namespace, roleUri, name },
								null);
						ex.setException(e);
						report(ex, false);
					}
					usedOnList.add(name);
				}
			}
		}

		int size = usedOnList.size();

		if (size == 0) {
			report(
				new SchemaCompilerException(
					7,
					new String[] { namespace, roleUri },
					null),
				false);
		}

		int roleTypeOffset = opCount;
		ensureOpCapacity(3 + size);
		opCount += 3 + size;

		opcodes[roleTypeOffset] = 1025;
		opcodes[roleTypeOffset + 1] = addUri(nonEmptyOrNull(roleUri));

		opcodes[roleTypeOffset + 2] = size;

		for (int j = 0; j < size; j++) {
			String usedOn = (String) usedOnList.get(j);
			opcodes[roleTypeOffset + 3 + j]
				= addUri(nonEmptyOrNull(usedOn));
		}

		return roleTypeOffset;
	}

	/**
	 * Encodes an arcroleType as kind 1026, the arcroleURI index, the cyclesAllowed index, the
	 * usedOn count and one uri index per usedOn. Failed checks give errors 6 (arcroleURI), 9
	 * (cyclesAllowed) and 8 (usedOn), and no usedOn is error 15; all are non-fatal and empty
	 * values go through nonEmptyOrNull as null.
	 */
	private int encodeArcroleType(Element arcroleType, String namespace)
		throws SchemaCompilerException {

		String arcroleUriString = arcroleType.getAttribute("arcroleURI");

		int attrUseOffset = xbrlCorpus.getAttrUseOfElem(arcroleTypeElemOffset, null, "arcroleURI");
		try {
			arcroleUriString = validateAgainst(orEmpty(arcroleUriString), attrUseOffset, null);
		} catch (SchemaValidatorException e) {
			SchemaCompilerException ex =
				new SchemaCompilerException(
					6,
					new String[] { namespace, arcroleUriString },
					null);
			ex.setException(e);
			report(ex, false);
		}

		String arcroleUri = nonEmptyOrNull(arcroleUriString);

		String cyclesUriString = arcroleType.getAttribute("cyclesAllowed");
		attrUseOffset = xbrlCorpus.getAttrUseOfElem(arcroleTypeElemOffset, null, "cyclesAllowed");
		try {
			cyclesUriString = validateAgainst(cyclesUriString, attrUseOffset, null);
		} catch (SchemaValidatorException e) {
			SchemaCompilerException ex =
				new SchemaCompilerException(
					9,
					new String[] { namespace, cyclesUriString },
					null);
			ex.setException(e);
			report(ex, false);
		}
		String cyclesUri = nonEmptyOrNull(cyclesUriString);

		ArrayList usedOnList = new ArrayList();
		NodeList possibleUsedOnList = arcroleType.getChildNodes();
		for (int j = 0, size = possibleUsedOnList.getLength(); j < size; j++) {
			Node possibleUsedOn = possibleUsedOnList.item(j);
			if (possibleUsedOn.getNodeType() == Node.ELEMENT_NODE) {
				Element usedOn = (Element) possibleUsedOn;
				if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())
					&& "usedOn".equals(usedOn.getLocalName())) {
					String name = XMLHelper.getElementValue(usedOn);
					try {
						name = validateAgainst(name, usedOnElemOffset, null);
					} catch (SchemaValidatorException e) {
						SchemaCompilerException ex =
							new SchemaCompilerException(
								8,
								new String[] {namespace, arcroleUri, name },
								null);
						ex.setException(e);
						report(ex, false);
					}
					usedOnList.add(name);
				}
			}
		}

		int size = usedOnList.size();
		if (size == 0) {
			report(
				new SchemaCompilerException(
					15,
					new String[] { namespace, arcroleUri },
					null),
				false);
		}

		int arcroleTypeOffset = opCount;
		ensureOpCapacity(4 + size);
		opCount += 4 + size;

		opcodes[arcroleTypeOffset]
			= 1026;
		opcodes[arcroleTypeOffset + 1]
			= addUri(arcroleUri);
		opcodes[arcroleTypeOffset + 2]
			= addUri(nonEmptyOrNull(cyclesUri));
		opcodes[arcroleTypeOffset + 3]
			= size;

		for (int i = 0; i < size; i++) {
			String usedOn = (String) usedOnList.get(i);
			opcodes[arcroleTypeOffset + 4 + i]
				= addUri(nonEmptyOrNull(usedOn));
		}

		return arcroleTypeOffset;
	}

	/**
	 * Calls {@link SchemaCompilerErrorHandler#warning(SchemaCompilerException)}
	 * with the given exception, or does nothing if no handler is present.
	 * 
	 * @param e
	 * @throws SchemaCompilerException
	 */
	private void warn(SchemaCompilerException e)
		throws SchemaCompilerException {
		// A handler that throws turns the warning into an exception: the original is rethrown with
		// the handler's exception attached.
		try {
			if (errorHandler != null) {
				errorHandler.warning(e);
			}

		} catch (SchemaCompilerException se) {
			e.setException(se);
			throw e;
		}
	}

	/**
	 * Calls
	 * {@link SchemaCompilerErrorHandler#fatalError(SchemaCompilerException)}
	 * or
	 * {@link SchemaCompilerErrorHandler#error(SchemaCompilerException)} with
	 * the given exception, or does nothing if no handler is present.
	 * 
	 * @param e the exception to be reported
	 * @param fatal true if this is a fatal error, false otherwise
	 * @throws SchemaCompilerException if this is a fatal error
	 */
	private void report(SchemaCompilerException e, boolean fatal)
		throws SchemaCompilerException {
		try {
			if (errorHandler != null) {
				if (fatal) {
					errorHandler.fatalError(e);
				} else {
					errorHandler.error(e);
				}
			}
		} catch (SchemaCompilerException se) {
			e.setException(se);
			throw e;
		}

		// Fatal errors are thrown even with no handler, or when the handler returns normally.
		if (fatal) {
			throw e;
		}
	}

	/**
	 * Reports a conflict found while processing the components on the given
	 * stack as a schema error.
	 * 
	 * @param parents the components being processed
	 * @throws SchemaCompilerException
	 */
	private void reportCycle(Stack parents) throws SchemaCompilerException {
		boolean particle = true;
		String name = null;
		String namespace = null;

		/*
		 * The first named element or complex type on the parents stack is
		 * blamed; other components are skipped.
		 */
		for (Iterator i = parents.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof XSCElementDeclaration) {
				XSCElementDeclaration e = (XSCElementDeclaration) o;
				if ((name = e.getName()) == null) {
					continue;
				}
				namespace = e.getTargetNamespace();
				particle = true;
				break;
			} else if (o instanceof XSCComplexTypeDefinition) {
				XSCComplexTypeDefinition t = (XSCComplexTypeDefinition) o;
				if ((name = t.getName()) == null) {
					continue;
				}
				namespace = t.getTargetNamespace();
				particle = false;
				break;
			}
		}

		// 101 blames an element and 102 a complex type; with no named component on the stack, name
		// and namespace stay null and 101 is used. Stack iteration runs bottom to top, so the
		// outermost named component is chosen.
		int errorCode;
		if (particle) {
			errorCode = 101;
		} else {
			errorCode = 102;
		}

		SchemaCompilerException e =
			new SchemaCompilerException(
				errorCode,
				new String[] { name, namespace },
				null);
		report(e, false);
	}

	/**
	 * Key for interning namespace nodes: a fixed prefix plus the namespace, so it cannot equal a
	 * component, name-array or Integer key; null gives the bare prefix.
	 */
	private String qualifyNamespace(String name) {
		String uri =
			"{http://www.w3.org/XML/1998/namespace}:";
		if (name != null) {
			uri += name;
		}

		return uri;
	}

	/**
	 * Returns the offset already registered for o, or registers o at the current opCount and
	 * returns that, or -1 for null. Callers compare the result with opCount to tell a new object
	 * from a known one, and must then grow opCount by the node size before interning anything
	 * else, or two objects would share an offset.
	 */
	private int internObject(Object o) {
		int offset = -1;
		if (o != null && (offset = lookupOffset(o)) == -1) {
			offset = opCount;
			registerObject(o, offset);
		}
		return offset;
	}

	private int lookupOffset(Object o) {
		int offset = -1;
		if (o != null) {
			Object offsetObject = offsetByObject.get(o);
			if (offsetObject != null) {
				offset = ((Integer) offsetObject).intValue();
			}
		}

		return offset;
	}

	/**
	 * Both directions go into one map; an object already present keeps its first offset.
	 */
	private void registerObject(Object o, int offset) {
		if (offsetByObject.get(o) == null) {
			Integer offsetObject = new Integer(offset);
			offsetByObject.put(o, offsetObject);
			offsetByObject.put(offsetObject, o);
		}
	}

	/**
	 * Reverse lookup used to recover a local element declaration from its node offset.
	 */
	private Object objectAt(int offset) {
		Object o = null;
		if (offset != -1) {
			o = offsetByObject.get(new Integer(offset));
		}
		return o;
	}

	/**
	 * Number of elements whose substitution chain reaches this one; 0 when it heads no group.
	 */
	private int substitutionCount(XSCElementDeclaration element) {
		int count = 0;
		Set members = (Set) substitutionMembers.get(element);
		if (members != null) {
			count = members.size();
		}
		return count;
	}

	private static int elemValueConstraintKind(XSCElementDeclaration element) {
		return mapConstraintType(element.getValueConstraintType());
	}

	private static int attrValueConstraintKind(
		XSCAttributeDeclaration attribute) {
		return mapConstraintType(attribute.getValueConstraintType());
	}

	private static int useValueConstraintKind(XSCAttributeUse attribute) {
		return mapConstraintType(attribute.getValueConstraintType());
	}

	/**
	 * Constraint types 1 and 2 keep their values; anything else becomes 0.
	 */
	private static int mapConstraintType(int constraintType) {
		int value = 0;
		switch (constraintType) {
			case 1 :
				value = 1;
				break;
			case 2 :
				value = 2;
				break;
			default :
				break;
		}

		return value;
	}

	/**
	 * Maps the model's built-in type code to the serial used in the corpus type table; most codes
	 * map to themselves, some are reordered (24 gives 26, 26 gives 24), and unknown codes give 1.
	 */
	private static int builtinSerial(
		XSCAtomicSimpleTypeDefinition atomicType) {
		switch (atomicType.getBuiltInType()) {
			case 2 :
				return 2;
			case 3 :
				return 3;
			case 4 :
				return 4;
			case 5 :
				return 5;
			case 6 :
				return 6;
			case 7 :
				return 7;
			case 8 :
				return 8;
			case 9 :
				return 9;
			case 10 :
				return 10;
			case 11 :
				return 11;
			case 12 :
				return 12;
			case 13 :
				return 13;
			case 14 :
				return 14;
			case 15 :
				return 15;
			case 16 :
				return 16;
			case 17 :
				return 17;
			case 18 :
				return 18;
			case 19 :
				return 19;
			case 20 :
				return 20;
			case 21 :
				return 21;
			case 22 :
				return 22;
			case 23 :
				return 23;
			case 24 :
				return 26;
			case 26 :
				return 24;
			case 27 :
				return 25;
			case 28 :
				return 29;
			case 29 :
				return 28;
			case 31 :
				return 27;
			case 33 :
				return 30;
			case 34 :
				return 34;
			case 35 :
				return 35;
			case 36 :
				return 41;
			case 37 :
				return 36;
			case 38 :
				return 37;
			case 39 :
				return 38;
			case 40 :
				return 31;
			case 41 :
				return 32;
			case 42 :
				return 42;
			case 43 :
				return 39;
			case 44 :
				return 40;
			case 45 :
				return 33;
			case 46 :
				return 1;
			default :
				return 1;
		}
	}

	/**
	 * Node size for a type, matching what encodeComplexType and encodeSimpleType write: 7 common
	 * ints, then 9 for a complex branch plus 11 for an inline particle when a content model exists
	 * and the content type is 3 or 4, or 16 for a simple branch plus one int per pattern
	 * (inherited ones included), enumeration and union member.
	 */
	private int encodedSize(XSCDataTypeDefinition type) {
		int size = 7;
		if (type.isComplexTypeDefinition()) {
			XSCComplexTypeDefinition complexType = (XSCComplexTypeDefinition) (Object) type;
			size += 9;
			int contentType = complexType.getContentType();
			if (complexType.getContentModel() != null
				&& (contentType == 3
					|| contentType == 4)) {
				size += 11;
			}
		} else {
			XSCSimpleTypeDefinition simpleType = (XSCSimpleTypeDefinition) type;
			size += 16;
			size += 
				collectPatterns(simpleType).length
					+ collectEnumerations(simpleType).length
					+ memberTypesOf(simpleType).length;
		}

		return size;
	}

	/**
	 * Walks the base chain until it ends or a type is its own base, collecting pattern facets
	 * (type 4) from the nearest type outward.
	 */
	private String[] collectPatterns(XSCSimpleTypeDefinition definition) {

		ArrayList patterns = new ArrayList();
		for (XSCSimpleTypeDefinition previous = null;
			definition != null && previous != definition;
			previous = definition, definition = definition.getBaseTypeDefinition()) {

			FacetCollection facets = definition.getFacets();
			for (int i = 0, size = facets.size();i < size;i++) {
				XSCConstraintFacet facet = (XSCConstraintFacet) facets.get(i);
				if (4 == facet.getFacetType()) {
					patterns.add(((XSCPattern) (Object) facet).getValue());
				}
			}
		}

		String[] array = new String[patterns.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (String) patterns.get(i);
		}

		return array;
	}

	/**
	 * Only the type's own enumeration facets (type 5), in facet order.
	 */
	private XSCEnumeration[] collectEnumerations(XSCSimpleTypeDefinition definition) {
		ArrayList enumerations = new ArrayList();
		FacetCollection facets = definition.getFacets();
		for (int i = 0, size = facets.size(); i < size; i++) {
			XSCConstraintFacet facet = (XSCConstraintFacet) facets.get(i);
			if (5 == facet.getFacetType()) {
				enumerations.add((XSCEnumeration) (Object) facet);
			}
		}

		XSCEnumeration[] array = new XSCEnumeration[enumerations.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (XSCEnumeration) enumerations.get(i);
		}

		return array;
	}

	/**
	 * Member types of a union (variety 4); other varieties, a null result or an XMLSchemaException
	 * give an empty array.
	 */
	private XSCSimpleTypeDefinition[] memberTypesOf(XSCSimpleTypeDefinition simpleType) {
		XSCSimpleTypeDefinition[] memberTypes = null;
		if (simpleType.getVariety() == 4) {
			try {
				memberTypes = simpleType.getMemberTypeDefinitions();
			} catch (XMLSchemaException e) {
				e.printStackTrace();
			}
		}

		if (memberTypes == null) {
			memberTypes = new XSCSimpleTypeDefinition[0];
		}

		return memberTypes;
	}

	/**
	 * Global means the scope is a schema rather than another component.
	 */
	private final static boolean isGlobalElement(XSCElementDeclaration element) {
		boolean result = false;
		XMLSchemaComponent scope = element.getScope();
		if (scope != null && (Object) scope instanceof XSCSchema) {
			result = true;
		}
		return result;
	}

	private final static boolean isGlobalAttribute(XSCAttributeDeclaration attribute) {
		boolean result = false;
		XMLSchemaComponent scope = attribute.getScope();
		if (scope != null && (Object) scope instanceof XSCSchema) {
			result = true;
		}
		return result;
	}

	/**
	 * Maps the model's content type code to the corpus content class: 1 to 0, 2 to 1 (simple), 3
	 * to 3, 4 to 2, anything else to -1.
	 */
	private final static int contentTypeKind(XSCComplexTypeDefinition type) {

		switch (type.getContentType()) {
			case 1 :
				return 0;
			case 2 :
				return 1;
			case 3 :
				return 3;
			case 4 :
				return 2;
			default :
				return -1;
		}
	}

	/**
	 * 1 for a simple type, the content class for a complex type, and 2 when the element has no
	 * type.
	 */
	private final static int typeKindOf(XSCElementDeclaration element) {
		XSCDataTypeDefinition type = element.getTypeDefinition();
		if (type != null) {
			if ((Object) type instanceof XSCComplexTypeDefinition) {
				return contentTypeKind((XSCComplexTypeDefinition) (Object) type);
			} else {
				return 1;
			}
		}

		return 2;
	}

	/**
	 * True when native binding is on and a simple-typed element is the occurs declaration or in
	 * its substitution chain; encodeParticle then forces its bounds to 1.
	 */
	private final boolean requiresOccursCheck(XSCElementDeclaration element) {
		if (hasNativeBinding && typeKindOf(element) == 1) {
			XSCElementDeclaration ancestor = element;
			do {
				if (ancestor == occursElement) {
					return true;
				}
				ancestor = ancestor.getSubstitutionGroupAffiliation();
			} while (ancestor != null);
		}
		return false;
	}

	private final static XSCDataTypeDefinition baseTypeOf(
		XSCDataTypeDefinition type,
		boolean isComplexType) {
		return isComplexType
			? ((XSCComplexTypeDefinition) (Object) type).getBaseTypeDefinition()
			: ((XSCSimpleTypeDefinition) type).getBaseTypeDefinition();
	}

	private static String nonEmptyOrNull(String s) {
		return s != null && s.length() > 0 ? s : null;
	}

	private static String orEmpty(String s) {
		return s != null ? s : "";
	}

	/**
	 * Null matches only null.
	 */
	private static boolean sameNamespace(String ns1, String ns2) {
		return (ns1 != null && ns1.equals(ns2)) || (ns1 == null && ns2 == null);
	}

	/**
	 * Validates against a node of the XBRL corpus and returns the validator's result. Attribute
	 * uses (6) and attributes (514) use attribute rules, simple types (257) direct type
	 * validation, elements (513) element rules; other kinds and -1 return the value unchanged.
	 */
	private String validateAgainst(
		String value,
		int component,
		NamespacePrefixMap resolver)
		throws SchemaValidatorException {

		if (component == -1) {
			return value;
		}

		switch (xbrlCorpus.getNodeType(component)) {
			case 6:
			case 514:
				return simpleTypeValidator.validateAttrValue(value, component, new SimpleTypeValidationInfo(), resolver);
			case 257:
				return simpleTypeValidator.validate(value, component);
			case 513:
				return simpleTypeValidator.validateElemValue(value, component, new SimpleTypeValidationInfo(), resolver);
			default:
				return value;
		}
	}

	/**
	 * Turns every SAX problem into code 1002 with the parser's location: warnings go to warn,
	 * errors to report as non-fatal, fatal errors to report as fatal.
	 */
	private class SAXErrorAdapter implements ErrorHandler {
		private final SchemaCompiler compiler;

		private SAXErrorAdapter() {
			compiler = SchemaCompiler.this;
		}

		public void warning(SAXParseException e) throws SAXException {
			dispatch(e, false, false);
		}

		public void error(SAXParseException e) throws SAXException {
			dispatch(e, true, false);
		}

		public void fatalError(SAXParseException e) throws SAXException {
			dispatch(e, true, true);
		}

		/**
		 * When report or warn throws, the original SAXParseException is rethrown so parsing stops;
		 * compileSources then wraps it again as 1002.
		 */
		private void dispatch(SAXParseException e, boolean isError, boolean isFatal) throws SAXException {
			int code = 1002;
			String[] args = new String[] { e.getMessage()};
			SchemaCompilerException ex = new SchemaCompilerException(code, args, XMLHelper.toLocator(e));
			ex.setException(e);
			try {
				if (isError) {
					compiler.report(ex, isFatal);
				} else {
					compiler.warn(ex);
				}
			} catch (SchemaCompilerException sce) {
				throw e;
			}
		}
	}

	/**
	 * Command-line entry: compiles one schema and writes the corpus by Java serialization to the
	 * output file, by default the schema's name with .xsc beside it. A .dis file is written
	 * alongside via writeXDISchema, then element, attribute and group totals are printed. The
	 * second argument is read as a boolean and passed to compile.
	 */
	public static void main(String[] args) throws IOException {

		if (args.length < 2) {
			System.err.println(
				"USAGE: " + SchemaCompiler.class.getName() + " <XMLSchema File> <fragmentSupport> [Output File]");
			System.exit(1);
			return;
		}

		// Resolving a placeholder name against the working directory gives a base whose last
		// segment is replaced when relative locations are resolved against it.
		URI baseUri = new File(System.getProperty("user.dir")).toURI().resolve("whatever");
		URI schemaUri;
		try {
			schemaUri = resolveLocation(args[0], baseUri);
		} catch (URISyntaxException e) {
			System.err.println("'" + args[0] + "' is not a valid URI.");
			System.exit(1);
			return;
		}

		int slash = schemaUri.toString().lastIndexOf('/');
		String base = schemaUri.toString().substring(slash + 1);
		boolean fragmentSupport = Boolean.valueOf(args[1]).booleanValue();
		URI outputUri;
		if (args.length > 2) {
			try {
				outputUri = resolveLocation(args[2], baseUri);
			} catch (URISyntaxException e) {
				System.err.println("'" + args[2] + "' is not a valid URI.");
				System.exit(1);
				return;
			}
		} else {
			String name = base;
			int dot = -1;
			// Example: a.b.xsd becomes a.b.xsc; a name whose only dot is at index 0 keeps its
			// whole name.
			if ((dot = base.lastIndexOf('.')) > 0) {
				name = base.substring(0, dot);
			}
			outputUri = schemaUri.resolve(name + ".xsc");
		}

		InputSource source = new InputSource(schemaUri.toString());

		SchemaCompiler compiler = new SchemaCompiler();
		compiler.setCompilerErrorHandler(
			new SchemaCompilerErrorHandler() {
			public void warning(SchemaCompilerException e)
				throws SchemaCompilerException {
				System.err.println("Warning: " + e.getMessage());
			}
			public void error(SchemaCompilerException e)
				throws SchemaCompilerException {
				System.err.println("Error: " + e.getMessage());
			}

			public void fatalError(SchemaCompilerException e)
				throws SchemaCompilerException {
				System.err.println("Fatal Error:" + e.getMessage());
			}
		});
		source.setByteStream(schemaUri.toURL().openStream());

		SchemaCorpus corpSchema;
		try {
			corpSchema = compiler.compile(source, fragmentSupport);
		} catch (SchemaCompilerException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			System.exit(1);
			return;
		}

		FileOutputStream temp = new FileOutputStream(outputUri.toURL().getFile());
		ObjectOutputStream out = new ObjectOutputStream(temp);
		out.writeObject(corpSchema);
		out.close();
		temp.close();

		slash = outputUri.toString().lastIndexOf('/');
		base = outputUri.toString().substring(slash + 1);
		String name = base;
		int dot = -1;
		if ((dot = base.lastIndexOf('.')) > 0) {
			name = base.substring(0, dot);
		}
		URI disUri = outputUri.resolve(name + ".dis");
		temp = new FileOutputStream(disUri.toURL().getFile());
		corpSchema.writeXDISchema(temp);
		temp.close();

		File outputFile = new File(outputUri);
		System.out.println(outputFile.getParentFile().toURI().relativize(outputUri).toString() + " : " + corpSchema.getTotalElemCount() + "(elements) " + corpSchema.getTotalAttrCount() + "(attributes) " + corpSchema.getTotalGroupCount() + "(groups)");

	}

	/**
	 * Turns a command-line location into a URI. A colon at index 1 after a letter is read as a
	 * drive letter and converted through File; no colon, or a colon at index 0, is resolved
	 * against root, giving null for a null root. Anything else, including a colon at index 1 after
	 * a non-letter, is parsed as a URI.
	 */
	private static URI resolveLocation(String location, URI root) throws URISyntaxException {

		URI uri = null;
		if (location != null) {
			int colon = -1;
			if ((colon = location.indexOf(':')) <= 1) {
				if (colon == 1) {
					// a drive letter
					char ch = location.charAt(0);
					if (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z')) {
						uri = new File(location).toURI();
					}
				} else {
					if (root == null) {
						return null;
					}
					uri = root.resolve(location);
				}
			}
			if (uri == null) {
				uri = new URI(location);
			}
		}
		return uri;
	}
}
