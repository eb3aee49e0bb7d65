/*
 * Validates an XML instance against XML Schema while it is parsed, fed one event at a time through
 * the XmlValidator callbacks. OnCloseSTag resolves each start tag once its attributes are
 * buffered: schemaLocation hints load schemas, the declaration comes from the pool for a subtree
 * root or from the active content-model validator, xsi:type and xsi:nil apply, attributes are
 * checked and content validators are pushed. Text is buffered and checked in OnEndElement, which
 * also unwinds validators and closes identity constraints. Shared validators hold live state only
 * for the top frame; push/pop and setIdentity/replaceIdentity swap it.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.internal.FiXmlParseEventHandler;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.internal.XmlValidator;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.Parser;
import com.belnonex.xml.parser.XMLReader;
import com.belnonex.xml.parser.dtd.FiDtdNode;
import com.belnonex.xml.parser.dtd.FiDtdNodeDecl;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The shared sequence, choice, all, wildcard and identity validators are built with a reference to
 * this instance by the constructors that take a handler; the no-argument constructor leaves them
 * and m_schemaParser unset and only runs init().
 */
public class XmlSchemaEventValidator implements XmlValidator {

	// layer of root element

	int m_startLayer;

	// flag of finding event

	private static final int EVT_START_ELEMENT = 1;
	/**
	 * m_eventInfo holds one of these two values for the last element event seen; the error-layer
	 * counting and the choice between the unwind path and the empty-tag path in OnEndElement both
	 * depend on it.
	 */
	private static final int EVT_END_ELEMENT = 2;

	// xsi attribute

	private static final String SCLOCATION_ATTR = "schemaLocation";
	/**
	 * Local names matched against attributes whose prefix is bound to the XMLSchema-instance
	 * namespace; the two schema-location names are consumed before the element is resolved, type
	 * and nil afterwards.
	 */
	private static final String NO_SCLOCATION_ATTR = "noNamespaceSchemaLocation";
	private static final String NIL_ATTR = "nil";
	private static final String TYPE_ATTR = "type";

	// flag of valid processing

	private static final int VALID_SEQUENCE = 1;
	/**
	 * m_validInfo takes one of these four values to record which shared validator is current; push
	 * stores it in each frame and pop uses it to pick the validator back and to decode the frame's
	 * m_othCont.
	 */
	private static final int VALID_CHOICE = 2;
	private static final int VALID_ALL = 3;
	private static final int VALID_WILDCARD = 4;

	// Attribute for xmlns declared without prefix.

	public static final String DEFAULT_NAMESPACE_DECL_PREFIX = new String(
			"0x18");

	// Limitation for the number of xsd schema document used in one xml.

	private static final int XMLSCHEMA_USES_UNBOUNDED = -1;
	/**
	 * XMLSCHEMA_USES_UNBOUNDED means no cap; any other value makes setSchemaLocation refuse
	 * further hints once m_readSchemaNum reaches it.
	 */
	private int m_limitSchemaNum = XMLSCHEMA_USES_UNBOUNDED;
	/**
	 * Counts hinted schemas that setSchemaLocation parsed successfully; schemas read through
	 * setSchemaSource are not counted.
	 */
	private int m_readSchemaNum = 0;

	private static final String LIMIT_XMLSCHEMA_USES = "com.belnonex.xml.limit-xmlschema-use";

	// top handler

	protected FiXmlParseEventHandler m_xmlPEHandler;

	// root element info(XML Event)

	private XSCElementDeclaration m_rootElement;
	/**
	 * Root declaration, xsi:type and value of the open validated subtree. pop moves them into the
	 * current-element fields when the frame stack is empty, then clears them; OnFindText and
	 * OnFindCDataSection fall back to them when no frame carries a declaration.
	 */
	private XSCDataTypeDefinition m_rootTypeAttr;
	private StringBuffer m_rootElemValue;

	// current element info

	protected XSCElementDeclaration m_currentElement;
	/**
	 * Declaration, xsi:type override and nil flag of the element whose start tag was last
	 * resolved; a null m_currentTypeAttr means the declared type applies. valueClear resets them
	 * when a content validator is created or the element ends.
	 */
	protected XSCDataTypeDefinition m_currentTypeAttr;
	/**
	 * Character data gathered for the current element; push stores this buffer object in the frame
	 * and pop puts it back, so an outer element's text is not lost while its children are
	 * validated.
	 */
	protected StringBuffer m_currentElemValue;
	protected boolean m_currentNilAttr;

	// event processing info

	private int m_eventInfo;
	private int m_validInfo;
	/**
	 * The group validator for the innermost open model group, or null before a validated subtree
	 * starts or once the frame stack is exhausted; its fields describe the top of m_current only.
	 */
	private XMLSchemaValidator m_currentValidator;

	/**
	 * Single instances reused for every model group of their kind; their per-group fields are
	 * saved into a ValidInfoStack frame by push and restored by pop, so nested groups of the same
	 * kind can share one object.
	 */
	private XSVSequenceValidator m_seqValid;
	private XSVChoiceValidator m_chValid;
	private XSVAllValidator m_allValid;
	private XSVWildcardValidator m_wcValid;
	/**
	 * One shared identity validator; each IdentityValidInfo is loaded into it with setIdentity
	 * before a check and written back with replaceIdentity after.
	 */
	private XSVIdentityConstraintValidator m_identValid;

	/**
	 * Attribute qualified names and values of the open start tag, appended by OnStartAttribute and
	 * OnFindAttributeValue in the same order; OnCloseSTag relies on index i naming the same
	 * attribute in both, and empties them when it finishes.
	 */
	private Vector m_attsQNameVec;
	private Vector m_attsValueVec;
	/**
	 * Prefix bound to the XMLSchema-instance namespace, taken from the first such xmlns
	 * declaration seen; an unprefixed default declaration stores DEFAULT_NAMESPACE_DECL_PREFIX, so
	 * unprefixed attributes then match it.
	 */
	private String m_schemaPrefix;

	/**
	 * Schemas available for validation, looked up by target namespace; filled by setSchemaSource
	 * and setSchemaLocation.
	 */
	protected XMLSchemaPool m_schemaPool;
	protected XSCElementDeclaration m_substElem;

	/**
	 * m_current is the top of a linked stack of saved validator frames; m_freed is a list of spent
	 * frames that push reuses before allocating a new one.
	 */
	private ValidInfoStack m_freed;
	private ValidInfoStack m_current;

	/**
	 * This class only ever clears these flags; when serchElement finds no match, OnCloseSTag reads
	 * them to decide between building a child validator and popping back to an outer group.
	 */
	protected boolean m_isPush;
	protected boolean m_isPop;

	/**
	 * Depth counter for a subtree being skipped after an error; while it is positive, attribute,
	 * text and start-tag resolution are skipped and end tags only adjust it. A start right after a
	 * start raises it and an end right after an end lowers it, so leaf elements inside the skipped
	 * region leave it unchanged.
	 */
	private int m_errorLayer;

	/**
	 * Names declared by ID-typed values, used to detect duplicates; IDREF names gathered in
	 * m_arrayIdrefName are checked against it by checkAllIdrefValidity.
	 */
	private Hashtable m_idnamehashtbl;
	private Vector m_arrayIdrefName;
	/**
	 * Entity names declared in the DTD, filled by setDtdTree; ENTITY and ENTITIES values must
	 * appear here.
	 */
	private Hashtable m_entitynamehashtbl;

	/**
	 * Content-model particle whose term makeValidator turns into the next group or wildcard
	 * validator.
	 */
	protected XSCParticle m_contModel;

	/**
	 * Element nesting depth: raised by OnStartElement for every start tag and lowered by
	 * OnEndElement while a validated subtree is open. Identity-entry depths and m_startLayer are
	 * compared against it.
	 */
	protected int m_xmlLayer;

	/**
	 * Target namespaces of the schemas loaded so far; setSchemaLocation skips a hint whose
	 * namespace is already listed, and an empty list stops a subtree from being validated at all.
	 */
	protected Vector m_uriList;

	protected XMLSchemaParser m_schemaParser;
	protected EntityResolver m_entityResolver;
	/**
	 * Taken from the parser or reader by setXmlResolver and handed to the schema parser.
	 */
	protected ErrorHandler m_errorHandler;
	protected XMLReader m_reader;
	protected Parser m_parser;
	/**
	 * Set when any schema load fails, so OnCloseSTag does not add a second error for having no
	 * schema.
	 */
	protected boolean m_schemaParseError;

	/**
	 * Head of the active identity-entry list, newest first; m_freedIdentInfo holds entries that
	 * addIdentity recycles.
	 */
	private IdentityValidInfo m_currentIdentInfo;
	private IdentityValidInfo m_freedIdentInfo;

	/**
	 * When true, normalized values replace the source text of attributes and element content.
	 */
	protected boolean m_bIsCanonical;

	/**
	 * Schema source from construction or setValidatorInfo: a String path, InputStream,
	 * InputSource, File, or an Object[] of these. m_bIsSchemaSourceParsing is set only together
	 * with a new m_reuseSchemaPool and m_reuseUriList, so setSchemaSource can always add to them;
	 * OnCloseSTag clears it before parsing, so the source is parsed once.
	 */
	private Object m_objSchemaSource;
	private boolean m_bIsSchemaSourceParsing;

	private String m_elemName;
	/**
	 * Pool and namespace list built from the schema source, kept so setValidatorInfo(o, false) can
	 * hand them back without parsing again.
	 */
	private XMLSchemaPool m_reuseSchemaPool;
	private Vector m_reuseUriList;

	private boolean m_bUserOptionWarning = false;

	/**
	 * XmlSchemaEventValidator Constructor
	 */
	public XmlSchemaEventValidator() {

		// Resets per-document state only; this constructor creates no schema parser, group
		// validators or identity validator.
		init();

	}

	/**
	 * XmlSchemaEventValidator Constructor
	 */
	public XmlSchemaEventValidator(FiXmlParseEventHandler handler) {

		// The handler receives every error and supplies namespace declarations, the system id and
		// attribute replacement; the validators created next keep a reference back to this
		// instance.
		m_xmlPEHandler = handler;

		m_schemaPool = new XMLSchemaPool();
		m_schemaParser = new XMLSchemaParser(m_schemaPool);
		m_seqValid = new XSVSequenceValidator(this);
		m_chValid = new XSVChoiceValidator(this);
		m_allValid = new XSVAllValidator(this);
		m_wcValid = new XSVWildcardValidator(this);
		m_identValid = new XSVIdentityConstraintValidator(this);

		init();
	}

	/**
	 * XmlSchemaEventValidator Constructor
	 */
	public XmlSchemaEventValidator(FiXmlParseEventHandler handler, Object o) {

		this(handler);

		// A non-null source is parsed lazily at the first start tag; the reuse pool and list
		// gather what it yields.
		if (o != null) {
			m_objSchemaSource = o;
			m_bIsSchemaSourceParsing = true;

			m_reuseSchemaPool = new XMLSchemaPool();
			m_reuseUriList = new Vector();
		}
	}

	/**
	 * XmlSchemaEventValidator Constructor
	 */
	public XmlSchemaEventValidator(FiXmlParseEventHandler handler, boolean b) {

		this(handler);

		// b turns on canonical output of normalized values.
		m_bIsCanonical = b;
	}

	/**
	 * XmlSchemaEventValidator Constructor
	 */
	public XmlSchemaEventValidator(FiXmlParseEventHandler handler, Object o,
			boolean b) {

		this(handler, o);

		m_bIsCanonical = b;
	}

	/**
	 * Set schema source information.
	 */
	public void setValidatorInfo(Object o, boolean b) {

		// Refreshes the entity resolver and error handler from the handler before anything is
		// parsed for this run.
		setXmlResolver();

		// With b false an existing reuse cache is used instead of parsing: the cached namespace
		// list is cloned into m_uriList, m_schemaPool.clone receives the reuse pool, and lazy
		// parsing is switched off. With b true the source is replaced; null turns lazy parsing and
		// the cache off, anything else starts a new empty cache filled on the next parse.
		if (!b) {
			if (m_reuseSchemaPool != null) {
				m_bIsSchemaSourceParsing = false;

				m_schemaPool.clone(m_reuseSchemaPool);
				m_uriList = (Vector) m_reuseUriList.clone();
			}
		} else {
			m_objSchemaSource = o;

			if (o == null) {
				m_bIsSchemaSourceParsing = false;
				m_reuseSchemaPool = null;
				m_reuseUriList = null;
			} else {
				m_bIsSchemaSourceParsing = true;

				m_reuseSchemaPool = new XMLSchemaPool();
				m_reuseUriList = new Vector();
			}
		}
	}

	/**
	 * Set schema source information and canonicalization necessity.
	 */
	public void setValidatorInfo(Object o, boolean b1, boolean b2) {

		setXmlResolver();

		// Same as the two-argument form, with b2 also setting canonical output before the cache is
		// handled.
		m_bIsCanonical = b2;

		if (!b1) {
			if (m_reuseSchemaPool != null) {
				m_bIsSchemaSourceParsing = false;

				m_schemaPool.clone(m_reuseSchemaPool);
				m_uriList = (Vector) m_reuseUriList.clone();
			}
		} else {
			m_objSchemaSource = o;

			if (o == null) {
				m_bIsSchemaSourceParsing = false;
				m_reuseSchemaPool = null;
				m_reuseUriList = null;
			} else {
				m_bIsSchemaSourceParsing = true;

				m_reuseSchemaPool = new XMLSchemaPool();
				m_reuseUriList = new Vector();
			}
		}
	}

	/**
	 * Set limitation for the number of xsd schema document used in one XMLSchema-instance.
	 */
	private void setSchemaLimitUses() {

		// Obtain user option setting value.

		String value = System.getProperty(LIMIT_XMLSCHEMA_USES);

		if (value == null) {
			m_limitSchemaNum = XMLSCHEMA_USES_UNBOUNDED;
			return;
		}

		// Set XMLSCHEMA_USES.

		try {
			int num = Integer.parseInt(value);

			if (num >= 0) {
				m_limitSchemaNum = num;
			}
		} catch (NumberFormatException e) {}
	}

	/**
	 * Initialize validation processing.
	 */
	public void init() {

		// Every per-document field is reset here, including a new empty m_schemaPool and
		// m_uriList; the schema parser, the shared validators and the reuse cache are left as they
		// are.
		m_rootElement = null;
		m_rootTypeAttr = null;
		m_rootElemValue = new StringBuffer();

		m_currentElement = null;
		m_currentTypeAttr = null;
		m_currentNilAttr = false;
		m_currentElemValue = new StringBuffer();

		m_eventInfo = EVT_END_ELEMENT;
		m_validInfo = VALID_SEQUENCE;
		m_currentValidator = null;

		m_attsQNameVec = new Vector();
		m_attsValueVec = new Vector();
		m_schemaPrefix = null;

		m_substElem = null;
		m_freed = null;
		m_current = null;
		m_isPush = false;
		m_isPop = false;
		m_errorLayer = 0;

		m_idnamehashtbl = new Hashtable();
		m_arrayIdrefName = new Vector();

		m_entitynamehashtbl = new Hashtable();

		m_contModel = null;

		m_xmlLayer = 0;

		m_uriList = new Vector();

		m_entityResolver = null;
		m_errorHandler = null;
		m_reader = null;
		m_parser = null;
		m_schemaParseError = false;

		m_currentIdentInfo = null;
		m_freedIdentInfo = null;

		// -1 means no validated subtree is open; OnCloseSTag sets it to the root's depth and
		// valueClear restores -1 when that subtree closes.
		m_startLayer = -1;

		m_schemaPool = new XMLSchemaPool();
		m_elemName = null;
	}

	/**
	 * Root element name is not used.
	 */
	public void setRootElement(String elem) {}

	/**
	 * Collect unparsed entity names from the DTD.
	 */
	public void setDtdTree(FiDtdTree dtd) {

		// Walks the DTD's included declarations in order and records each entity declaration's
		// name as both key and value, so only its presence matters.
		FiDtdNodeDecl nodeDec =
			((FiDtdNode) dtd).getFirstIncludeDecl();
		while (nodeDec != null) {
			if (((FiDtdNode) nodeDec).getNodeType() == FiDtdNode.DDTD_NODE_DECL_ENTITY) {
				m_entitynamehashtbl.put(
					((FiDtdNode) nodeDec).getNodeName(),
					((FiDtdNode) nodeDec).getNodeName());
			}

			nodeDec = dtd.getNextIncludeDecl(nodeDec);
		}
	}

	/**
	 * Standalone declaration is not used.
	 */
	public void setStandalone(boolean b) {

		return;
	}

	/**
	 * Start element processing.
	 */
	public void OnStartElement(String qName) {

		// event info

		++m_xmlLayer;

		// Inside a skipped region only the depth bookkeeping matters: a start directly after
		// another start goes one level deeper. m_xmlLayer has already been raised for every start
		// tag.
		if (m_errorLayer > 0) {
			if (m_eventInfo == EVT_START_ELEMENT) {
				++m_errorLayer;
			}
		}

		m_eventInfo = EVT_START_ELEMENT;

		// is NIL attribute

		if (m_currentNilAttr) {
			// The enclosing element carried xsi:nil true, so no child may appear; the child
			// becomes an error layer and the frame stack unwinds.
			FjParseException ex =
				getUnitedException(
					(short) 6229,
					new String[] { m_currentElement.getName()});
			((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(ex);
			++m_errorLayer;

			errorProcessing();
			return;
		}

		// child is enable

		if (m_currentElement != null) {
			// A child start while m_currentElement is still set means endProcessing built no
			// content validator, because the effective type (xsi:type first, else declared) is
			// simple, empty, or has no usable model. Each case gets its own error, the first two
			// naming the parent and the last naming the child.
			boolean isSimple = false;
			boolean isEmpty = false;
			XSCDataTypeDefinition type;

			if (m_currentTypeAttr != null) {
				type = m_currentTypeAttr;
			} else {
				type = m_currentElement.getTypeDefinition();
			}

			if (type.isSimpleTypeDefinition()) {
				isSimple = true;
			} else {
				if (((XSCComplexTypeDefinition) type).getContentType()
					== XSCComplexTypeDefinition.EMPTY) {
					isEmpty = true;
				} else if (
					((XSCComplexTypeDefinition) type).getContentType()
						== XSCComplexTypeDefinition.SIMPLETYPE) {
					isSimple = true;
				}
			}

			if (isEmpty) {
				FjParseException e =
					getUnitedException(
						(short) 6199,
						new String[] { m_currentElement.getName()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			} else if (isSimple) {
				FjParseException e =
					getUnitedException(
						(short) 6200,
						new String[] { m_currentElement.getName()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			} else {
				FjParseException e =
					getUnitedException(
						(short) 6202,
						new String[] { qName });
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}

			// The counter rises by two here against one in the nil case; valueClear subtracts it
			// from the depth when deciding whether the validated subtree has closed.
			m_errorLayer += 2;

			errorProcessing();
			return;
		}
	}

	/**
	 * End element processing.
	 */
	public void OnEndElement(String qname) {

		// normal end

		if (m_rootElement == null) {
			// No validated subtree is open, so there is nothing to check; m_xmlLayer is not
			// lowered on this path.
			return;
		}

		--m_xmlLayer;

		// In a skipped region an end directly after another end climbs one level; when the count
		// reaches zero with no validator left, the root fields are dropped so the next start tag
		// begins a fresh lookup.
		if (m_errorLayer > 0) {
			if (m_eventInfo == EVT_END_ELEMENT) {
				--m_errorLayer;
				if ((m_errorLayer <= 0) && (m_currentValidator == null)) {
					m_rootElement = null;
					m_rootTypeAttr = null;
					m_rootElemValue = new StringBuffer();
				}
			}

			m_eventInfo = EVT_END_ELEMENT;
			return;
		}

		// event info

		if (m_eventInfo != EVT_START_ELEMENT) {

			// end element

			boolean isPop = false;

			// The element had children, so validators for its groups sit above its own frame. Each
			// pass checks that the top group saw enough elements and pops it, until a pop restores
			// a declaration into m_currentElement. A validator still skipping content only lowers
			// its skip count. isPop becomes true after the first pop.
			while (m_currentValidator != null) {
				if (m_currentValidator.m_skipLayer > 0) {
					--m_currentValidator.m_skipLayer;
					return;
				} else {
					if (m_currentElement != null) {
						break;
					}

					if (!m_currentValidator.checkAppearOfElement(isPop)) {
						errorProcessing();
						return;
					}

					pop();
					isPop = true;
				}
			}
		} else {

			// empty tag

			// is skipped

			if ((m_currentValidator != null)
				&& (m_currentValidator.m_skipLayer > 0)) {
				// An empty element inside content the current validator is skipping only lowers
				// its skip count.
				--m_currentValidator.m_skipLayer;

				m_eventInfo = EVT_END_ELEMENT;
				return;
			} else {
				if (m_currentElement == null) {
					// m_currentElement is null when endProcessing built content validators for
					// this element; frames without a declaration are popped, then, if the model
					// needs at least one occurrence, its children's minimum counts are checked
					// with zero seen before popping back to the element.
					while ((m_current != null)
						&& (m_current.m_elemDecl == null)) {
						pop();
					}

					// min occurs

					if (m_currentValidator.m_myElemCont.getMinOccurs() > 0) {
						try {
							m_currentValidator.checkMinOccursOfChildren(
								m_currentValidator.m_childElem,
								0,
								m_currentValidator.m_myElemCont);
						} catch (FjParseException e) {
							((FiXmlDocParseEventHandler) m_xmlPEHandler)
								.OnError(e);
							errorProcessing();
							m_eventInfo = EVT_END_ELEMENT;
							return;
						}
					}

					pop();
				}
			}
		}

		// is attribute/element valid
		m_xmlPEHandler.m_strRepConts = validElement();

		// is IdentityConstraints valid

		if (m_currentIdentInfo != null) {
			// checkKeyKeyref first removes and matches the identity entries opened at the element
			// just closed; each remaining, outer entry then runs adjustCounter through the shared
			// validator.
			checkKeyKeyref();

			IdentityValidInfo eval = m_currentIdentInfo;

			while (eval != null) {
				setIdentity(eval);

				m_identValid.adjustCounter();

				replaceIdentity(eval);

				eval = eval.m_next;
			}

		}

		// Clears the element fields and, when the depth shows the validated subtree has closed,
		// the root fields too.
		valueClear();

		m_eventInfo = EVT_END_ELEMENT;
	}

	/**
	 * Returns true only for whitespace-only text in an element whose complex content type is 3;
	 * every other path returns false. Kept text is appended to m_currentElemValue and sets
	 * m_bSkipCharEvent on the handler; text in a skipped region, outside a validated subtree or
	 * rejected by the content-type checks is not buffered.
	 */
	public boolean OnFindText(
		char[] charData,
		int startCharIndex,
		int length) {

		// No xsd:Schema which is applied to a child node

		if (m_rootElement == null) {
			return false;
		}

		// No xsd in parent node

		if (m_errorLayer > 0) {
			return false;
		}

		if ((m_currentValidator != null) && (m_currentValidator.m_skipLayer > 0)) {
			return false;
		}

		// Finds the nearest open element declaration: the current one, else the first saved frame
		// that carries one, else the subtree root. OnFindCDataSection repeats the same search.
		XSCElementDeclaration eval_CurrentElement = m_currentElement;
		XSCDataTypeDefinition eval_CurrentTypeAttr = m_currentTypeAttr;
		ValidInfoStack eval_ValidInfoStack = m_current;

		while (eval_CurrentElement == null) {
			if (eval_ValidInfoStack == null) {
				eval_CurrentElement = m_rootElement;
				eval_CurrentTypeAttr = m_rootTypeAttr;
				break;
			}
			eval_CurrentElement = eval_ValidInfoStack.m_elemDecl;
			eval_CurrentTypeAttr = eval_ValidInfoStack.m_typeAttr;
			if (eval_CurrentElement != null) {
				break;
			}
			eval_ValidInfoStack = eval_ValidInfoStack.m_next;
		}

		// Attribute "nil" is not occured.

		if (!m_currentNilAttr) {

			// Contet type of current element declaration.

			XSCDataTypeDefinition eval_DataType;
			// An xsi:type on the element overrides the declared type for these checks; a nil
			// element skips them entirely and its text is buffered for validElement to reject.
			if (eval_CurrentTypeAttr == null) {
				eval_DataType = eval_CurrentElement.getTypeDefinition();
			} else {
				eval_DataType = eval_CurrentTypeAttr;
			}

			if (eval_DataType.isComplexTypeDefinition()) {
				int eval_ContentType =
					((XSCComplexTypeDefinition) eval_DataType).getContentType();

				if (eval_ContentType == 3) {
					boolean bFlag = true;

					// Only tab, line feed, carriage return and space count as whitespace; "\n  "
					// passes, while " x " stops at the x and is reported.
					for (int i = startCharIndex;
						i < startCharIndex + length;
						i++) {

						switch (charData[i]) {
							case 0x09:
							case 0x0A:
							case 0x0D:
							case 0x20 :
								break;
							default :
								bFlag = false;
						}
						if (!bFlag) {
							break;
						}
					}

					if (bFlag) {
						return true;
					}

					// Element's contentType is ELEMENT_ONLY,
					// but containes non-whitespace-string.

					FjParseException e =
						getUnitedException(
							(short) 6198,
							new String[] { eval_CurrentElement.getName()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);

					return false;
				} else if (
					eval_ContentType
						== 4) {

					// For complex content type 4 the text is only checked against the built-in
					// string type and is not buffered; a failure is reported with the element name
					// and the type's message.
					try {
						XSCStringTypeDefinition.m_baseTypeInstance
							.validateSimpleTypeXMLRepresentation(
							new String(charData, startCharIndex, length));
					} catch (XMLSchemaException e) {

						FjParseException fpe =
							getUnitedException(
								(short) 6217,
								new String[] {
									eval_CurrentElement.getName(),
									e.getMessage()});
						((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
							fpe);
					}

					return false;
				}
			}
		}

		// Simple types, nil elements and complex types with other content types reach here.
		m_xmlPEHandler.m_bSkipCharEvent = true;

		m_currentElemValue.append(charData, startCharIndex, length);

		return false;
	}

	/**
	 * End text processing.
	 */
	public void OnEndText() {}

	/**
	 * Works like OnFindText, but with no whitespace test: content type 1 and type 3 report any
	 * CDATA at all, type 4 checks it against the string type, and for every complex type other
	 * than content type 2 the section is dropped after those checks.
	 */
	public void OnFindCDataSection(String content) {

		// No xsd:Schema which is applied to a child node

		if (m_rootElement == null) {
			return;
		}

		// No xsd in parent node

		if (m_errorLayer > 0) {
			return;
		}

		if ((m_currentValidator != null) && (m_currentValidator.m_skipLayer > 0)) {
			return;
		}

		XSCElementDeclaration eval_CurrentElement = m_currentElement;
		XSCDataTypeDefinition eval_CurrentTypeAttr = m_currentTypeAttr;
		ValidInfoStack eval_ValidInfoStack = m_current;

		while (eval_CurrentElement == null) {
			if (eval_ValidInfoStack == null) {
				eval_CurrentElement = m_rootElement;
				eval_CurrentTypeAttr = m_rootTypeAttr;
				break;
			}
			eval_CurrentElement = eval_ValidInfoStack.m_elemDecl;
			eval_CurrentTypeAttr = eval_ValidInfoStack.m_typeAttr;
			if (eval_CurrentElement != null) {
				break;
			}
			eval_ValidInfoStack = eval_ValidInfoStack.m_next;
		}

		// Attribute "nil" is not occured.

		if (!m_currentNilAttr) {

			// Contet type of current element declaration.

			XSCDataTypeDefinition eval_DataType;
			if (eval_CurrentTypeAttr == null) {
				eval_DataType = eval_CurrentElement.getTypeDefinition();
			} else {
				eval_DataType = eval_CurrentTypeAttr;
			}

			if (eval_DataType.isComplexTypeDefinition()) {
				int eval_ContentType =
					((XSCComplexTypeDefinition) eval_DataType).getContentType();

				if (eval_ContentType == 1) {

					// Element's contentType is EMPTY,
					// but containes any string.

					FjParseException e =
						getUnitedException(
							(short) 6199,
							new String[] {
								m_currentElement.getName()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				}

				if (eval_ContentType == 3) {

					// Element's contentType is ELEMENT_ONLY,
					// but containes any string.

					FjParseException e =
						getUnitedException(
							(short) 6198,
							new String[] { eval_CurrentElement.getName()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				}

				if (eval_ContentType
					== 4) {
					try {
						XSCStringTypeDefinition.m_baseTypeInstance
							.validateSimpleTypeXMLRepresentation(content);
					} catch (XMLSchemaException e) {
						FjParseException fpe =
							getUnitedException(
								(short) 6217,
								new String[] {
									eval_CurrentElement.getName(),
									e.getMessage()});
						((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
							fpe);
					}
				}

				if (eval_ContentType != 2) {
					return;
				}
			}
		}

		m_xmlPEHandler.m_bSkipCharEvent = true;

		m_currentElemValue.append(content);

		return;
	}

	/**
	 * Start attribute value processing.
	 */
	public void OnFindAttributeValue(String string) {

		// Values are not recorded inside a skipped region, matching OnStartAttribute, so the two
		// buffers stay aligned.
		if (m_errorLayer > 0)
			return;
		m_attsValueVec.addElement(string);
	}

	/**
	 * Reports a single error at the first collected IDREF whose name never appeared as an ID, then
	 * stops; an empty list reports nothing.
	 */
	public void checkAllIdrefValidity() {

		for (int i = 0, n = m_arrayIdrefName.size(); i < n; i++) {
			if (m_idnamehashtbl.get(m_arrayIdrefName.elementAt(i)) == null) {
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
					new FjParseException((short) 6227));
				return;
			}
		}
	}

	/**
	 * Start attribute processing.
	 */
	public void OnStartAttribute(String qName) {

		// Names are buffered in arrival order; OnCloseSTag pairs index i here with index i of the
		// values.
		if (m_errorLayer > 0)
			return;
		m_attsQNameVec.addElement(qName);
	}

	/**
	 * End attribute processing.
	 */
	public void OnEndAttribute() {}

	/**
	 * Attribute close processing.
	 */
	public void OnCloseSTag(String elemName, boolean isEmptyTag) {

		// Nothing is resolved inside a skipped region.
		if (m_errorLayer > 0)
			return;
		// The schema source is parsed here, on the first start tag after it was set, with String
		// entries resolved against the document's system id; if an entry is unusable this element
		// is not validated.
		if (m_bIsSchemaSourceParsing) {
			m_bIsSchemaSourceParsing = false;

			if (!setSchemaSource(m_objSchemaSource)) {
				return;
			}
		}

		int len;
		int i;

		// Look for xsi namespace prefix

		Vector vForPrefix = new Vector();
		Vector vForLocal = new Vector();
        int iNumSch = m_attsQNameVec.size();
		String strPrefix, strLocal;
        int pos;

		// Namespace declarations, "xmlns" alone or "xmlns:" with a prefix, are removed from both
		// buffers with i and len stepped back and never reach vForPrefix/vForLocal, so all four
		// vectors stay index-aligned. "xmlns:xsi" bound to the instance namespace sets
		// m_schemaPrefix to "xsi"; "xmlnsx" is an ordinary attribute.
		for (i = 0, len = iNumSch; i < len; i++) {

			String qName = (String) m_attsQNameVec.elementAt(i);
			pos = qName.indexOf(":");

			if ((qName.startsWith("xmlns"))
				&& ((qName.length() == 5) || (pos == 5))) {
				if (m_schemaPrefix == null) {
					if (((String) m_attsValueVec.elementAt(i)).equals(
						"http://www.w3.org/2001/XMLSchema-instance")) {
						m_schemaPrefix =
							(qName.length() == 5)
								? DEFAULT_NAMESPACE_DECL_PREFIX
								: qName.substring(6);
					}
				}
				m_attsQNameVec.remove(i);
				m_attsValueVec.remove(i);
				len--;
				i--;
				continue;
			} else if (pos < 0) {
                // Unprefixed attributes get the DEFAULT_NAMESPACE_DECL_PREFIX object itself as
                // their prefix, which checkAttributeValidation later tests by reference.
                strPrefix = DEFAULT_NAMESPACE_DECL_PREFIX;
                strLocal = qName;
            } else {
                strPrefix = qName.substring(0, pos);
                strLocal = qName.substring(pos + 1);
            }

			vForPrefix.addElement(strPrefix);
			vForLocal.addElement(strLocal);
        }

		i = 0;

		// Visits each attribute with the instance prefix; while m_schemaPrefix is null indexOf
		// finds nothing because vForPrefix holds no nulls. A consumed attribute is removed from
		// all four vectors, so i advances only past the others.
		while ((i = vForPrefix.indexOf(m_schemaPrefix, i)) >= 0) {

			// Find xsi:schemaLocation

			String strLocal2 = (String) vForLocal.elementAt(i);
			if (strLocal2.equals(SCLOCATION_ATTR)) {

                // In case of finding xsi:schemaLocation.

				StringTokenizer st = new StringTokenizer((String) m_attsValueVec.elementAt(i));
                String namespace = null;

                // The value must hold namespace/location pairs: "urn:a a.xsd urn:b b.xsd" has four
                // tokens and loads a.xsd for urn:a, then b.xsd for urn:b. An empty value is
                // reported and removed; an odd count is reported and ends the scan with the
                // attribute left in place.
                int len1 = st.countTokens();
				if (len1 == 0) {
					FjParseException e =
						getUnitedException(
							(short) 5932,
							new String[] { elemName, SCLOCATION_ATTR });
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				} else if (len1 % 2 != 0) {
					FjParseException e =
						new FjParseException(
							(short) 6241);
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
					break;
				} else {

                    for (int j = 0; j < len1; j++) {
						String xsdLocation = st.nextToken();
						if (j % 2 == 0) {
                            namespace = xsdLocation;
                        } else {
							setSchemaLocation(namespace, xsdLocation);
						}
					}
				}

				vForPrefix.removeElementAt(i);

				vForLocal.removeElementAt(i);

				m_attsQNameVec.removeElementAt(i);

				m_attsValueVec.removeElementAt(i);

			} else if (strLocal2.equals(NO_SCLOCATION_ATTR)) {

                // In case of noNamesapce schemaName

				if (((String) m_attsValueVec.elementAt(i)).length() == 0) {
					FjParseException e =
						getUnitedException(
							(short) 5932,
							new String[] { elemName, NO_SCLOCATION_ATTR });
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				} else {
					// The location is loaded with a null namespace; an empty value is reported
					// instead.
					setSchemaLocation(
						null,
						(String) m_attsValueVec.elementAt(i));
				}

				vForPrefix.removeElementAt(i);

				vForLocal.removeElementAt(i);

				m_attsQNameVec.removeElementAt(i);

				m_attsValueVec.removeElementAt(i);
			} else {
				i++;
			}
		}

		// Start element processing

		String uri = null;
        int offset = -1;

        // The element's namespace comes from the handler's in-scope declaration lists; without
        // them the start tag is rejected.
        if ((m_xmlPEHandler.m_NsDeclPrefixList != null)
            && (m_xmlPEHandler.m_NsDeclUriList != null)) {
            offset = elemName.indexOf(":");
		} else {
			FjParseException fpe =
				new FjParseException((short) 6228);
			((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(fpe);
			return;
		}

        // An unprefixed name takes the default namespace if one is declared, otherwise uri stays
        // null.
        if (offset < 0) {
            offset =
				m_xmlPEHandler.m_NsDeclPrefixList.search(
					DEFAULT_NAMESPACE_DECL_PREFIX);
			if (offset >= 0) {
				uri = m_xmlPEHandler.m_NsDeclUriList.elementAt(offset);
			}
			strLocal = elemName;
		} else {
			pos =
				m_xmlPEHandler.m_NsDeclPrefixList.search(
					elemName.substring(0, offset));
			uri = m_xmlPEHandler.m_NsDeclUriList.elementAt(pos);
			strLocal = elemName.substring(offset + 1);
		}

        // Find current Element-declaration

		if (m_currentValidator != null) {

			// If current validator can be exist.

			boolean isRoot = false;

            // isRoot is true when the top frame carries no declaration, which happens when the
            // frame below holds another group of the same element rather than a parent element.
            if ((m_current != null) && (m_current.m_elemDecl == null)) {
				isRoot = true;
			}

			m_currentElement = m_currentValidator.serchElement(uri, strLocal, isRoot);

			// With no match, m_isPush alone builds a validator for m_contModel one level deeper
			// and searches it with isRoot true; m_isPop pops frames, each restored validator
			// resuming through popedInit with the occurrence count and min-zero flag of the group
			// just left, then searches again. With neither or both set, a skipping validator drops
			// the attributes and leaves the element unresolved; otherwise the element is an error
			// layer.
			while (m_currentElement == null) {
				if (m_isPush != m_isPop) {
					if (m_isPush) {
						// Push child-Validator.

						m_isPush = false;
						isRoot = true;

						if (makeValidator()) {
							m_currentElement =
								m_currentValidator.serchElement(
									uri,
									strLocal,
									isRoot);
							continue;
						} else {
							errorProcessing();
							m_errorLayer++;
							return;
						}
					}

					// Pop parent-Validator.

					while (m_isPop) {
						m_isPop = false;
						int occurs = m_currentValidator.m_occurs;
						boolean isMinZeroOK =
							m_currentValidator.m_isMinZeroOK;

						pop();
						if ((m_current != null)
							&& (m_current.m_elemDecl == null)) {
							isRoot = true;
						} else {
							isRoot = false;
						}

						if (!m_currentValidator.popedInit(
							uri,
							strLocal,
							occurs,
							isMinZeroOK,
							isRoot)) {
							++m_errorLayer;
							errorProcessing();
							return;
						}
					}

					m_currentElement =
						m_currentValidator.serchElement(uri, strLocal, isRoot);
					continue;
				}

				if (m_currentValidator.m_skipLayer > 0) {
					m_attsQNameVec.removeAllElements();
					m_attsValueVec.removeAllElements();
					return;
				}
				errorProcessing();
				++m_errorLayer;
				return;
			}
		} else {

			// If current validator is not exist.

			if (m_uriList.size() <= 0) {
				// No schema is loaded, so validation cannot start; the error is left out when a
				// schema load already failed. Attribute and ID buffers are replaced and
				// m_rootElement stays null, so the end and text events that follow are ignored.
				if (!m_schemaParseError) {
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
						new FjParseException(
							(short) 6237));
				}

				m_attsQNameVec = new Vector();
				m_attsValueVec = new Vector();

				m_idnamehashtbl = new Hashtable();
				m_arrayIdrefName = new Vector();
				return;
			}

			// Starts a validated subtree: the element must be a global, non-abstract declaration
			// in a pooled schema for its namespace. Its depth goes into m_startLayer so valueClear
			// can tell when the subtree closes.
			m_currentElement =
				getElementFromPool(uri, strLocal, m_schemaPool);
			if (m_currentElement == null) {
				FjParseException e =
					getUnitedException(
						(short) 6236,
						new String[] { strLocal });
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				return;
			}

			if (m_currentElement.isAbstract()) {
				FjParseException e =
					getUnitedException(
						(short) 6191,
						new String[] { m_currentElement.getName() });
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				return;
			}

			m_rootElement = m_currentElement;
			m_startLayer = m_xmlLayer;
		}

		// Find xsi:Type and xsi:nil from current attribute.

		i = 0;

		// Second pass over instance-namespace attributes, now that the declaration is known: type
		// replaces the effective type, nil sets the nil flag, and any other local name is reported
		// but still removed.
		while ((i = vForPrefix.indexOf(m_schemaPrefix, i)) >= 0) {

			String attrLocal = (String) vForLocal.elementAt(i);
			if (attrLocal.equals(TYPE_ATTR)) {

                // In case of finding xsi:type.

				try {
					String value = (String) m_attsValueVec.elementAt(i);

                    // For xsi:type="p:Special" with p declared, this yields p's namespace and
                    // "Special"; getTypeAttribute then checks that the type may stand in for the
                    // declared one.
                    String[] type =
						separateQName(
							value,
							m_currentElement,
							m_xmlPEHandler.m_NsDeclPrefixList,
							m_xmlPEHandler.m_NsDeclUriList);
					m_currentTypeAttr =
						getTypeAttribute(
                            type[0],
                            type[1],
							value,
							m_currentElement,
							m_schemaPool);
				} catch (FjParseException e) {
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
					errorProcessing();
					m_errorLayer++;
					return;
				}
			} else if (attrLocal.equals(NIL_ATTR)) {

				// In case of finding xsi:nil.
				try {
					// A nil value that is not a valid boolean, or one on a non-nillable
					// declaration, makes the element an error layer.
					m_currentNilAttr =
						isNilAttribute(
							(String) m_attsValueVec.elementAt(i),
							m_currentElement);
				} catch (FjParseException e) {
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
					errorProcessing();
					m_errorLayer++;
					return;
				}
			} else {
				FjParseException e =
					getUnitedException(
						(short) 6238,
						new String[] { strLocal, attrLocal });
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}

			vForPrefix.removeElementAt(i);

			vForLocal.removeElementAt(i);

			m_attsQNameVec.removeElementAt(i);

			m_attsValueVec.removeElementAt(i);
		}

		// Identity constraints declared on this element are opened at the current depth; then
		// every open entry, outer ones included, tests this element against its selector and field
		// paths, each bracketed by setIdentity and replaceIdentity.
		XSCDataTypeDefinition eval_contentType =
			(m_currentTypeAttr == null)
				? m_currentElement.getTypeDefinition()
				: m_currentTypeAttr;
		XSCIdentityConstraintDefinition[] eval_IdentityConstraintDefinitions =
			m_currentElement.getIdentityConstraintDefinitions();
		int eval_Length =
			(eval_IdentityConstraintDefinitions == null)
				? 0
				: eval_IdentityConstraintDefinitions.length;

		for (int eval_i = 0; eval_i < eval_Length; eval_i++) {
			addIdentity(
				elemName,
				eval_IdentityConstraintDefinitions[eval_i],
				m_xmlLayer);
		}

		IdentityValidInfo eval_CurrentIdentInfo = m_currentIdentInfo;

		while (eval_CurrentIdentInfo != null) {
			setIdentity(eval_CurrentIdentInfo);

			m_identValid.checkSelectorXPath(uri, strLocal);

			m_identValid.checkFieldXPath(uri, strLocal);

			replaceIdentity(eval_CurrentIdentInfo);

			eval_CurrentIdentInfo = eval_CurrentIdentInfo.m_next;
		}

		// checkAttributeValidation reads m_attsValueVec and m_attsQNameVec by the same index as
		// vForPrefix, so the buffers are emptied only afterwards.
		checkAttributeValidation(vForPrefix, vForLocal, eval_contentType);

		m_attsQNameVec.removeAllElements();
		m_attsValueVec.removeAllElements();

		// endProcessing builds the content validators; m_substElem is then cleared for the next
		// start tag.
		endProcessing(eval_contentType);

		m_substElem = null;
	}

	/**
	 * Copies the entity resolver and error handler from whichever parser type the handler is;
	 * m_parser and m_reader are set only for this library's Parser and XMLReader. For any other
	 * handler both are nulled and the schema parser's resolver is not updated.
	 */
	protected void setXmlResolver() {

		if (m_xmlPEHandler instanceof Parser) {

			m_entityResolver =
				((Parser) m_xmlPEHandler).getEntityResolver();

			m_errorHandler =
				((Parser) m_xmlPEHandler).getErrorHandler();

			m_parser = (Parser) m_xmlPEHandler;

		} else if (m_xmlPEHandler instanceof XMLReader) {

			m_entityResolver =
				((XMLReader) m_xmlPEHandler).getEntityResolver();

			m_errorHandler =
				((XMLReader) m_xmlPEHandler).getErrorHandler();

			m_reader = (XMLReader) m_xmlPEHandler;

		} else if (
			m_xmlPEHandler instanceof org.xml.sax.XMLReader) {
			m_entityResolver =
				((org.xml.sax.XMLReader) m_xmlPEHandler).getEntityResolver();

			m_errorHandler =
				((org.xml.sax.XMLReader) m_xmlPEHandler).getErrorHandler();
		} else {
			m_entityResolver = null;
			m_errorHandler = null;
			return;
		}

		m_schemaParser.setEntityResolver(m_entityResolver);

	}

	/**
	 * Parses each source entry in order and adds every resulting schema to both the live pool and
	 * the reuse cache. Returns false on a null entry, an unsupported type, an empty File path or
	 * an empty system id. An unreadable File is reported and skipped; parse failures are reported,
	 * set m_schemaParseError and move on to the next entry.
	 */
	private boolean setSchemaSource(Object o) {

		Object[] source;

		if (o instanceof Object[]) {
			source = (Object[]) o;
		} else {
			source = new Object[1];
			source[0] = o;
		}

		InputSource inputSource = null;

		int eval_Length = (source == null) ? 0 : source.length;

		for (int eval_i = 0; eval_i < eval_Length; eval_i++) {

			if (source[eval_i] == null) {
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
					new FjParseException((short) 6400));
				return false;
			}

			if (source[eval_i] instanceof String) {
				inputSource =
					makeInputSource(makingAbsolutePath((String) source[eval_i]));
			} else if (source[eval_i] instanceof InputStream) {
				inputSource = new InputSource((InputStream) source[eval_i]);
			} else if (source[eval_i] instanceof InputSource) {
				inputSource = (InputSource) source[eval_i];
			} else if (source[eval_i] instanceof File) {

				FileInputStream fileIn;
				try {
					fileIn = new FileInputStream((File) source[eval_i]);
					inputSource = new InputSource(fileIn);
				} catch (IOException e) {
					String str = ((File) source[eval_i]).getPath();
					if (str.length() == 0) {
						((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
							new FjParseException(
								(short) 6400));
						return false;
					}
					FjParseException exception =
						getUnitedException(
							(short) 6240,
							new String[] { str });
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
						exception);
					continue;
				}
			} else {
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
					new FjParseException((short) 6400));
				return false;
			}

			// A system id of zero length is rejected; an InputSource with no system id at all is
			// accepted.
			if ((inputSource.getSystemId() != null)
				&& (inputSource.getSystemId().length() == 0)) {
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
					new FjParseException((short) 6400));
				return false;
			}

			m_schemaParser.setUserOptionWarning(m_bUserOptionWarning);
			m_schemaParser.setEntityResolver(m_entityResolver);

			// m_uriList is handed to the parser with each entry, and the parser is reset after
			// every entry whatever the outcome.
			try {
				XSCSchema schema =
					m_schemaParser.parse(
						inputSource,
						null,
						m_errorHandler,
						m_uriList);

				if (schema != null) {

					m_uriList.addElement(schema.getTargetNamespace());

					// Add Schema to schemaPool

					m_schemaPool.addSchema(inputSource, schema);

					m_reuseUriList.addElement(schema.getTargetNamespace());
					m_reuseSchemaPool.addSchema(inputSource, schema);
				}

			} catch (IOException e) {

				FjParseException exception =
					getUnitedException(
						(short) 6240,
						new String[] { inputSource.getSystemId()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(exception);

				m_schemaParseError = true;
			} catch (SAXException e) {
				if (e.getException() instanceof FjParseException) {

					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
						(FjParseException) e.getException());
				} else {

					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				}

				m_schemaParseError = true;
			} catch (ParserConfigurationException e) {

				FjParseException exception =
					getUnitedException((short) 5893, new String[] { ""});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(exception);

				m_schemaParseError = true;
			}
			m_schemaParser.reset();
		}
		return true;
	}

	/**
	 * Loads the schema named by one location hint and returns it, or null when nothing is loaded.
	 * A namespace already in m_uriList is skipped, with a warning only when m_bUserOptionWarning
	 * is set; a null namespace is looked up the same way.
	 */
	protected XSCSchema setSchemaLocation(
		String namespace,
		final String xsdLocation) {
		// If Schema was already parsed or being parsed.

		if (m_uriList.indexOf(namespace) >= 0) {

			// Default Validation can output Warning

			if (m_bUserOptionWarning) {

				FjParseException e = getUnitedException((short) 4528,
					new String[] {m_elemName, (namespace != null) ? SCLOCATION_ATTR : NO_SCLOCATION_ATTR});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}

			return null;
		} else if (xsdLocation == null) {
			return null;
		}

		// Limitation of Number

		if (m_limitSchemaNum != XMLSCHEMA_USES_UNBOUNDED) {

			// With a limit of 2 the first two successful loads bring m_readSchemaNum to 2; the
			// next hint finds it equal, raises it to 3 and is refused, and every later hint fails
			// the greater-than test. A limit of 0 refuses all hints.
			if (m_readSchemaNum > m_limitSchemaNum) {
				return null;
			} else if (m_readSchemaNum == m_limitSchemaNum) {
				++m_readSchemaNum;
				return null;
			}
		}

		// Read Schema

		InputSource reader = makeInputSource(makingAbsolutePath(xsdLocation));

		// Relative locations were resolved against the document's system id and offered to the
		// entity resolver before this parse.
		m_schemaParser.setEntityResolver(m_entityResolver);

		XSCSchema schema = null;

		try {
			schema = m_schemaParser.parse(reader, null, m_errorHandler, namespace);

			if (schema != null) {

				m_uriList.addElement(schema.getTargetNamespace());

				// Add Schema to schemaPool

				m_schemaPool.addSchema(reader, schema);

				// Only successful loads count toward the limit; failures are reported, set
				// m_schemaParseError and return null.
				++m_readSchemaNum;
			}

		} catch (IOException e) {

			FjParseException exception =
				getUnitedException(
					(short) 6239,
					new String[] {(namespace != null) ? SCLOCATION_ATTR : NO_SCLOCATION_ATTR, xsdLocation});
			((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(exception);

			m_schemaParseError = true;
		} catch (SAXException e) {
			if (e.getException() instanceof FjParseException) {

				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
					(FjParseException) e.getException());
			} else {

				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}

			m_schemaParseError = true;
		} catch (ParserConfigurationException e) {

			FjParseException exception =
				getUnitedException((short) 5893, new String[] { ""});
			((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(exception);

			m_schemaParseError = true;
		}

		m_schemaParser.reset();

		return schema;
	}

	/**
	 * Resolves a schema location relative to the handler's current absolute system id.
	 */
	protected String makingAbsolutePath(String xsdLocation) {
		final String xmlBase =
			m_xmlPEHandler.getInternalSystemId().GetAbsoluteSystemId();
		return FiXmlSystemId.GetAbsolutePath(xmlBase, xsdLocation);
	}

	/**
	 * The entity resolver, when set, is asked first with a null public id; if it returns null or
	 * throws, the exception is reported and a plain InputSource for the path is used.
	 */
	protected InputSource makeInputSource(String str) {
		InputSource source = null;
		if (m_entityResolver != null) {
			try {
				source = m_entityResolver.resolveEntity(null, str);
			} catch (IOException e) {
				FjParseException ex =
					getUnitedException((short) 5893, new String[] { ""});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(ex);
			} catch (SAXException e) {
				FjParseException ex =
					getUnitedException((short) 5893, new String[] { ""});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(ex);
			}
		}
		if (source == null) {
			source = new InputSource(str);
		}
		return source;
	}

	/**
	 * Matches each remaining attribute to an attribute use of the effective type by namespace and
	 * local name, falls back to the attribute wildcard, validates and normalizes values and
	 * enforces fixed values. Uses never supplied are then handled: required ones are reported, and
	 * those with a value constraint are added through the handler. Accepted and added attributes
	 * all go to the open identity constraints.
	 */
	private void checkAttributeValidation(
		Vector arrayAttrPrefix,
		Vector arrayAttrName,
		XSCDataTypeDefinition eval_ContentType) {
        String uri;
		Vector vUseAttr;
		vUseAttr = new Vector();
		// A simple type allows no attributes once the instance-namespace ones are removed, so any
		// leftover gives one error naming the element.
		if (eval_ContentType.isSimpleTypeDefinition()) {

			// Not defined attribute is occured to simpleType.

			if (arrayAttrPrefix.size() != 0) {
				FjParseException e =
					getUnitedException(
						(short) 6194,
						new String[] { m_currentElement.getName()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}
			return;
		}

		XSCComplexTypeDefinition comp =
			(XSCComplexTypeDefinition) eval_ContentType;

		// Get attributeWildcard

		XSCWildcard attrWilCard = comp.getAttributeWildcard();

		// Get AttributeUse

		int evalLength1 =
			(arrayAttrPrefix == null) ? 0 : arrayAttrPrefix.size();
		XSCAttributeUse[] eval_attrUseArray = comp.getAttributeUse();

		int eval_useLen =
			(eval_attrUseArray == null) ? 0 : eval_attrUseArray.length;

		// vUseAttr is a working copy; each matched use is removed from it, so after the loop it
		// holds only the uses the instance did not supply.
		for (int i = 0; i < eval_useLen; i++) {
			vUseAttr.addElement(eval_attrUseArray[i]);
		}

		if ((evalLength1 == 0)
			&& (eval_useLen == 0)
			&& (attrWilCard == null)) {
			return;
		}

		// temp array

		Vector vNsUri = new Vector(); //uri
		Vector vAttrName = new Vector(); //local
		Vector vInstValue = new Vector(); //source value
		Vector vNormValue = new Vector(); //normalized value
		Vector vAttrType = new Vector(); //type

		boolean isID = false;

		for (int i = 0; i < evalLength1; i++) {

			// Get namespaceName and prefix

			String eval_Prefix = (String) arrayAttrPrefix.elementAt(i);
			String eval_NamespaceName = null;
			// Unprefixed attributes stay in no namespace, so the default namespace is not applied
			// to them; the marker is compared by reference, matching the object OnCloseSTag
			// stored.
			if (eval_Prefix != DEFAULT_NAMESPACE_DECL_PREFIX) {
				int pos2 =
					m_xmlPEHandler.m_NsDeclPrefixList.search(eval_Prefix);
				eval_NamespaceName =
					m_xmlPEHandler.m_NsDeclUriList.elementAt(pos2);
			}

			String eval_Local = (String) arrayAttrName.elementAt(i);

			String eval_SrcAttrValue = (String) m_attsValueVec.elementAt(i);

			XSCAttributeUse eval_search_AttrUse = null;
			XSCAttributeDeclaration eval_search_AttrDecl = null;

			int vUseAttrLen = vUseAttr.size();
			int eval_j;
			for (eval_j = 0; eval_j < vUseAttrLen; eval_j++) {

				// Getting attrUse and search attrDecl.

				XSCAttributeUse eval_AttrUse1 =
					(XSCAttributeUse) vUseAttr.elementAt(eval_j);
				XSCAttributeDeclaration eval_AttrDecl1 =
					eval_AttrUse1.getAttributeDeclaration();
				String eval_NsUri1 = eval_AttrDecl1.getTargetNamespace();
				String eval_Name1 = eval_AttrDecl1.getName();

				// Namespaces match when both are null or both are equal strings; a no-namespace
				// attribute never matches a declaration that has a target namespace.
				if (((eval_NamespaceName == null
					&& eval_NamespaceName == eval_NsUri1)
					|| ( eval_NamespaceName != null
					&& eval_NamespaceName.equals(eval_NsUri1)))
					&& eval_Local.equals(eval_Name1)) {
					eval_search_AttrUse = eval_AttrUse1;
					eval_search_AttrDecl = eval_AttrDecl1;
					break;
				}
			}

			if ((eval_search_AttrUse == null) || (eval_search_AttrDecl == null)) {
				// With no matching use, no wildcard or a wildcard excluding the namespace makes
				// the attribute an error. A wildcard whose process-contents value is 1 accepts it
				// unchecked; otherwise a global declaration is sought in the pool, and not finding
				// one is an error only when process-contents is 3.
				if (attrWilCard == null) {
					FjParseException e =
						getUnitedException(
							(short) 6195,
							new String[] {
								m_currentElement.getName(),
									eval_Local});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				} else if (!attrWilCard.isInclusive(eval_NamespaceName)) {
					FjParseException e =
						getUnitedException(
							(short) 6195,
							new String[] {
								m_currentElement.getName(),
								eval_Local});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				} else if (
					attrWilCard.getProcessContents()
						== 1) {
					;
				} else {
					Vector eval_arraySchema =
						m_schemaPool.getSchemaByTargetNamespace(
							eval_NamespaceName);
					int eval_NumSchema = eval_arraySchema.size();
					XSCSchema eval_Schema;
					for (int eval_k = 0; eval_k < eval_NumSchema; eval_k++) {
						eval_Schema =
							(XSCSchema) eval_arraySchema.elementAt(eval_k);
						if (eval_Schema != null) {
							eval_search_AttrDecl =
								eval_Schema.getAttributeDeclaration(
									eval_NamespaceName,
									eval_Local);
						}
						if (eval_search_AttrDecl != null) {
							break;
						}
					}

					if (eval_search_AttrDecl == null) {
						if (attrWilCard.getProcessContents()
							== 3) {
							FjParseException e =
								getUnitedException(
									(short) 6195,
									new String[] {
										m_currentElement.getName(),
										eval_Local});
							((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
								e);
						}
					}

				}
			} else {
				vUseAttr.removeElementAt(eval_j);
			}

			if (eval_search_AttrDecl == null) {

				// attrDecl is not found.

			} else {

				// Validate attribute value by simple type check.

				XSCSimpleTypeDefinition def =
					eval_search_AttrDecl.getTypeDefinition();
				// Built-in type 28 is the one getAttributeTypeName names ID; one such attribute is
				// accepted per element, and a second is reported and left out of the identity
				// checks.
				if (def.getBuiltInType()
					== 28) {
					if (isID) {
						// single ID attr error...
						((FiXmlDocParseEventHandler) m_xmlPEHandler)
							.OnError(
							new FjParseException(
								(short) 6234));
						continue;
					} else {
						isID = true;
					}
				}

				// The normalized value is what fixed constraints are compared with, what canonical
				// output writes, and what identity checks receive alongside the source text.
				String eval_NormAttrValue;
				try {
					eval_NormAttrValue =
						def.validateSimpleTypeXMLRepresentation(
							eval_SrcAttrValue);
				} catch (XMLSchemaException e) {
					FjParseException e2 =
						getUnitedException(
							(short) 6193,
							new String[] {
								m_currentElement.getName(),
								eval_search_AttrDecl.getName(),
								e.getMessage()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e2);
					continue;
				}

				// A fixed value on the use is compared first; when the use has no constraint, a
				// declaration constraint of type 2 is compared instead. A mismatch is reported and
				// the attribute is not recorded.
				if (eval_search_AttrUse != null) {
					if (eval_search_AttrUse.getValueConstraintType()
						== XSCAttributeUse.FIXED) {

						if (!eval_NormAttrValue.equals(
							eval_search_AttrUse.getValueConstraintString())) {
							FjParseException e =
								getUnitedException(
									(short) 6197,
									new String[] {
										m_currentElement.getName(),
                                        eval_search_AttrDecl.getName()});
							((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
							continue;
						}
					} else if (
						eval_search_AttrUse.getValueConstraintType()
							== XSCAttributeUse.NONE) {
						if (eval_search_AttrDecl.getValueConstraintType()
							== 2) {
							if (!eval_NormAttrValue.equals(
							eval_search_AttrDecl.getValueConstraintString())) {
								FjParseException e =
									getUnitedException(
									(short) 6197,
									new String[] {
										m_currentElement.getName(),
                                        eval_search_AttrDecl.getName()});
								((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
                                        e);
								continue;
							}
						}
					}
				} else {
					if (eval_search_AttrDecl.getValueConstraintType()
						== 2) {
						if (!eval_NormAttrValue.equals(
							eval_search_AttrDecl.getValueConstraintString())) {
							FjParseException e =
								getUnitedException(
									(short) 6197,
									new String[] {
										m_currentElement.getName(),
                                        eval_search_AttrDecl.getName()});
							((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
							continue;
						}
					}
				}

				// Check attribute vaule.

				if (checkByType(def, eval_NormAttrValue)) {

					// checkByType has registered ID and IDREF names or checked ENTITY and NOTATION
					// values; only when it passed and canonical output is on does the handler
					// replace the attribute's text with the normalized form.
					if (m_bIsCanonical) {

						m_xmlPEHandler.replaceAttrValue(
							(String) m_attsQNameVec.elementAt(i),
							eval_NormAttrValue);
					}
				}

				vAttrName.addElement(eval_Local);
				if (eval_NamespaceName == null) {
					vNsUri.addElement(null);
				} else {
					vNsUri.addElement(eval_NamespaceName);
				}
				vInstValue.addElement(eval_SrcAttrValue);
				vNormValue.addElement(eval_NormAttrValue);
				vAttrType.addElement(def);

			}

		}

		int eval_vUseAttrLen = vUseAttr.size();
		XSCAttributeUse eval_AttrUse1;
		XSCAttributeDeclaration eval_AttrDecl;

		// For each use never supplied, a required one is reported. Unless the use has no
		// constraint and the declaration's constraint type is 3, the constraint value is added to
		// the element through the handler and recorded for identity checks.
		for (int i = 0; i < eval_vUseAttrLen; i++) {

			eval_AttrUse1 = (XSCAttributeUse) vUseAttr.elementAt(i);
			if (eval_AttrUse1.isRequired()) {
				XSCAttributeDeclaration eval_tmpAttrDecl =
					eval_AttrUse1.getAttributeDeclaration();
				FjParseException e =
					getUnitedException(
						(short) 6196,
						new String[] {
							m_currentElement.getName(),
                            eval_tmpAttrDecl.getName()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}

			// Getting attrUse and search attrDecl.
			eval_AttrDecl = eval_AttrUse1.getAttributeDeclaration();
			if ((eval_AttrUse1.getValueConstraintType()
				== XSCAttributeUse.NONE)
				&& (eval_AttrDecl.getValueConstraintType()
					== 3)) {

				continue;
			}

			uri = "";
			if (eval_AttrDecl.getTargetNamespace() != null) {
				uri = eval_AttrDecl.getTargetNamespace();
			}

			String eval_Name1 = eval_AttrDecl.getName();

			int pos;
			// The qualified name is built as prefix:local from the prefix list entry at the
			// position found in the URI list, or is just the local name when that prefix is null.
			if (uri.length() == 0) {
				pos =
					m_xmlPEHandler.m_NsDeclUriList.indexOf(
						DEFAULT_NAMESPACE_DECL_PREFIX);
			} else {
				pos = m_xmlPEHandler.m_NsDeclUriList.indexOf(uri);
			}

			String eval_Prefix =
				m_xmlPEHandler.m_NsDeclPrefixList.elementAt(pos);
			String eval_AttrQName = eval_Prefix + ":" + eval_Name1;

			if (eval_Prefix == null) {
				eval_AttrQName = eval_Name1;
			}

			/* Add Value to attrType*/
			String attrType = getAttributeTypeName(eval_AttrDecl);

			/* Add Value to attrValue*/
			String eval_AttrValue;

			// The use's own value constraint takes precedence over the declaration's.
			if (eval_AttrUse1.getValueConstraintType()
				!= XSCAttributeUse.NONE) {
				eval_AttrValue = eval_AttrUse1.getValueConstraintString();
			} else {
				eval_AttrValue = eval_AttrDecl.getValueConstraintString();
			}

			if (checkByType(
				eval_AttrDecl.getTypeDefinition(),
				eval_AttrValue)) {
				// Add the attribute with its constraint value.
				m_xmlPEHandler.addAttribute(
					uri,
					eval_Name1,
					eval_AttrQName,
					attrType,
					eval_AttrValue);
			}

			vAttrName.addElement(eval_Name1);
			if (uri.length() == 0) {
				vNsUri.addElement(null);
			} else {
				vNsUri.addElement(uri);
			}
			vInstValue.addElement(eval_AttrValue);
			vNormValue.addElement(eval_AttrValue);
			vAttrType.addElement(eval_AttrDecl.getTypeDefinition());

		}

		// checkValidInfo

		IdentityValidInfo eval_CurrentIdentInfo = m_currentIdentInfo;

		while (eval_CurrentIdentInfo != null) {
			setIdentity(eval_CurrentIdentInfo);

			m_identValid.checkAttrUniqueValid(
				vNsUri,
				vAttrName,
				vInstValue,
				vNormValue,
				vAttrType);

			replaceIdentity(eval_CurrentIdentInfo);

			eval_CurrentIdentInfo = eval_CurrentIdentInfo.m_next;
		}

	}

	/**
	 * Maps the built-in type code of the attribute's simple type to the DTD-style type name given
	 * to the handler for added attributes; any code not listed becomes CDATA.
	 */
	private String getAttributeTypeName(XSCAttributeDeclaration eval_AttrDecl) {

		String attrType = null;
		int XSCType =
			eval_AttrDecl.getTypeDefinition().getBuiltInType();
		if (XSCType == 28) {
			attrType = "ID";
		} else if (XSCType == 29) {
			attrType = "IDREF";
		} else if (XSCType == 30) {
			attrType = "IDREFS";
		} else if (XSCType == 31) {
			attrType = "ENTITY";
		} else if (XSCType == 32) {
			attrType = "ENTITIES";
		} else if (XSCType == 24) {
			attrType = "NMTOKEN";
		} else if (XSCType == 25) {
			attrType = "NMTOKENS";
		} else if (XSCType == 20) {
			attrType = "NOTATION";
		} else {
			attrType = "CDATA";
		}
		return attrType;
	}

	/**
	 * Runs the checks that depend on document-wide tables and returns false when one fails; a null
	 * type passes. Variety 2 takes the value whole, others split it on whitespace, so an IDREFS
	 * value "a b" records two references. IDs must be new to m_idnamehashtbl, IDREFs are only
	 * collected for checkAllIdrefValidity, ENTITY names must be in the DTD table, and NOTATION
	 * values must name a pooled notation.
	 */
	private boolean checkByType(
		XSCSimpleTypeDefinition typeDefinition,
		String value) {

		if (typeDefinition == null) {
			return true;
		}
		int type = typeDefinition.getBuiltInType();

		if (type == 28) {
			boolean bResult = true;
			if (typeDefinition.getVariety()
				== 2) {
				// A duplicate ID is reported and the result becomes false; the name stays in the
				// table.
				if (m_idnamehashtbl.get(value) != null) {
					FjParseException e =
						getUnitedException(
							(short) 6220,
							new String[] {
								m_currentElement.getName(),
                                value });
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
					bResult = false;
				}
				m_idnamehashtbl.put(value, value);

			} else {
				StringTokenizer st = new StringTokenizer(value);
				int numOf = st.countTokens();
				String s;
				for (int i = 0; i < numOf; i++) {
					s = st.nextToken();
					if (m_idnamehashtbl.get(s) != null) {
						FjParseException e =
							getUnitedException(
								(short) 6220,
								new String[] {
									m_currentElement.getName(),
									s });
						((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
							e);
						bResult = false;
					} else {
						m_idnamehashtbl.put(s, s);
					}
				}
			}

			return bResult;

		} else if (
			(type == 29)
				|| (type == 30)) //idref check
			{
			if (typeDefinition.getVariety() == 2) {
				m_arrayIdrefName.addElement(value);

			} else {
				StringTokenizer st = new StringTokenizer(value);
				int numOf = st.countTokens();
				for (int i = 0; i < numOf; i++) {
					m_arrayIdrefName.addElement(st.nextToken());
				}
			}
		} else if (
			(type == 31)
				|| (type
					== 32)) // entity check
			{
			if (typeDefinition.getVariety() == 2) {
				if (m_entitynamehashtbl.get(value) == null) // notfound error
					{
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
						new FjParseException(
							(short) 6219));
					return false;
				}
			} else {
				StringTokenizer st = new StringTokenizer(value);
				int numOf = st.countTokens();
				for (int i = 0; i < numOf; i++) {
					if (m_entitynamehashtbl.get(st.nextToken()) == null) // notfound error
						{
						((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
							new FjParseException(
								(short) 6219));
						return false;
					}
				}
			}
		} else if (type == 20) // notation check
			{
			Vector vQName = new Vector();
			if (typeDefinition.getVariety() == 2) {
				vQName.addElement(value);
			} else {
				StringTokenizer st = new StringTokenizer(value);
				int numOf = st.countTokens();
				for (int i = 0; i < numOf; i++) {
					vQName.addElement(st.nextToken());
				}
			}
			int len = vQName.size();
			for (int i = 0; i < len; i++) {
				String tempValue = (String) vQName.elementAt(i);
				try {
					// Each token is validated as a QName; its prefix, or the default namespace
					// when unprefixed, gives the namespace whose schemas are searched for a
					// notation with that local name. An unknown prefix or a missing declaration
					// fails with the same error.
					tempValue =
						XSCQNameTypeDefinition
							.m_baseTypeInstance
							.validateSimpleTypeXMLRepresentation(
							tempValue);
				} catch (XMLSchemaException e) {
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
						new FjParseException(
							(short) 6233));
					return false;
				}
				// get value name's Uri and namespace name.
				String uri;
				String scValue;
				int offset = tempValue.indexOf(":");
				if (offset < 0) {
					offset =
						m_xmlPEHandler.m_NsDeclPrefixList.search(
							DEFAULT_NAMESPACE_DECL_PREFIX);
					uri =
						m_xmlPEHandler.m_NsDeclUriList.elementAt(
							offset);
					scValue = tempValue;
				} else {
					String prefix = tempValue.substring(0, offset);
					int pos =
						m_xmlPEHandler.m_NsDeclPrefixList.search(prefix);
					if (pos < 0) {
						((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
							new FjParseException(
								(short) 6233));
						return false;
					}
					uri = m_xmlPEHandler.m_NsDeclUriList.elementAt(
						pos);
					scValue = tempValue.substring(offset + 1);
				}

				// searching in schemaPool

				XSCNotationDeclaration notationDcl = null;
				if (m_schemaPool != null) {
					Vector vSchema =
						m_schemaPool.getSchemaByTargetNamespace(uri);
					int len_ = vSchema.size();
					XSCSchema schema;
					for (int j = 0; j < len_; j++) {
						schema = (XSCSchema) vSchema.elementAt(j);
						notationDcl =
							schema.getNotationDeclaration(
								scValue);
						if (notationDcl != null) {
							break;
						}
					}
				}
				if (notationDcl == null) {
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(
						new FjParseException(
							(short) 6233));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Finishes a resolved start tag. A nil element only runs checkErrorField on each open identity
	 * entry and builds no validators. An abstract complex type makes the element an error layer.
	 * For complex content types 3 and 4, checkErrorField runs with the other flag pair, then
	 * validators are built from the content model.
	 */
	private void endProcessing(XSCDataTypeDefinition eval_ContentType) {

		if (m_currentNilAttr) {
			IdentityValidInfo eval_CurrentIdentInfo = m_currentIdentInfo;

			while (eval_CurrentIdentInfo != null) {
				setIdentity(eval_CurrentIdentInfo);

				m_identValid.checkErrorField(
					m_currentElement.getTargetNamespace(),
					m_currentElement.getName(),
					false,
					true);
				replaceIdentity(eval_CurrentIdentInfo);

				eval_CurrentIdentInfo = eval_CurrentIdentInfo.m_next;
			}
			return;
		}

		if (eval_ContentType.isComplexTypeDefinition()) {
			if (((XSCComplexTypeDefinition) eval_ContentType).isAbstract()) {
				FjParseException e =
					getUnitedException(
						(short) 6191,
						new String[] { m_currentElement.getName() });
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				errorProcessing();
				++m_errorLayer;
				return;
			}
			int eval_ElementContentType =
				((XSCComplexTypeDefinition) eval_ContentType).getContentType();
			if (eval_ElementContentType
				== 3
				|| eval_ElementContentType == 4) {
				IdentityValidInfo eval_CurrentIdentInfo = m_currentIdentInfo;

				while (eval_CurrentIdentInfo != null) {
					setIdentity(eval_CurrentIdentInfo);

					m_identValid.checkErrorField(
						m_currentElement.getTargetNamespace(),
						m_currentElement.getName(),
						true,
						false);

					replaceIdentity(eval_CurrentIdentInfo);

					eval_CurrentIdentInfo = eval_CurrentIdentInfo.m_next;
				}

				m_contModel =
					(XSCParticle) ((XSCComplexTypeDefinition) eval_ContentType)
						.getContentModel();
				if (m_contModel == null)
					return;
				XMLSchemaComponent term = m_contModel.getTerm();
				if (term == null)
					return;
				if (term instanceof XSCModelGroup) {
					((XSCModelGroup) term).getParticles();

					// Builds one validator per nesting level: when the particle at the new
					// validator's current index is itself a group or wildcard, it becomes
					// m_contModel and the next pass pushes the current validator and builds one
					// for it. For sequence(choice(a, b), c) this yields a sequence validator with
					// a choice validator above it, stopping once the particle at the index is the
					// element a.
					for (;;) {

						if (!makeValidator()) {
							errorProcessing();
							++m_errorLayer;
							return;
						}

						if (m_currentValidator.m_childElem == null)
							return;
						XSCParticle tmpPart =
							m_currentValidator.m_childElem[m_currentValidator
								.m_index];

						if (tmpPart == null)
							return;
						XMLSchemaComponent tmpTRem = tmpPart.getTerm();
						if (tmpTRem == null)
							return;
						if (tmpTRem instanceof XSCElementDeclaration)
							return;
						m_contModel = tmpPart;
					}
				}
				// Reached only when the content model's term is not a model group; reported as a
				// generic error.
				FjParseException e =
					getUnitedException((short) 5893, new String[] { ""});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			}
		}
	}

	/**
	 * Saves the current validator, if any, into a frame together with the current element fields,
	 * clears those fields, and makes the validator for m_contModel's term current: compositor 3
	 * selects the sequence validator, 2 the choice validator, any other value the all validator,
	 * and a wildcard term the wildcard validator. Returns false for a missing or other term.
	 */
	private boolean makeValidator() {

		if (m_currentValidator != null) {
			push(m_currentValidator);
		}

		valueClear();
		XMLSchemaComponent term = m_contModel.getTerm();
		if (term == null) {
			return false;
		}
		if (term instanceof XSCModelGroup) {
			XSCModelGroup modelGroupTmp = (XSCModelGroup) term;
			int modelGroupCompositor = modelGroupTmp.getCompositor();
            if (modelGroupCompositor == 3) {
                m_currentValidator = m_seqValid;
                m_validInfo = VALID_SEQUENCE;
            } else if (modelGroupCompositor == 2) {
                m_currentValidator = m_chValid;
                m_validInfo = VALID_CHOICE;
            } else {
                m_currentValidator = m_allValid;
                m_validInfo = VALID_ALL;
            }
            XSCParticle[] particleTmp = modelGroupTmp.getParticles();

			// Make Validator

			m_currentValidator.init(m_contModel, particleTmp);

		} else if (term instanceof XSCWildcard) {

			m_currentValidator = m_wcValid;
			m_validInfo = VALID_WILDCARD;

			m_wcValid.init(m_contModel, (XSCWildcard) term);

		} else {
			FjParseException e =
				getUnitedException((short) 5893, new String[] { ""});
			((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
			return false;
		}
		return true;
	}

	/**
	 * Checks the buffered content of the element being closed and returns the string stored in the
	 * handler's m_strRepConts: the constraint value when an empty element takes one, the canonical
	 * or source value when valid, the source text after most value errors, and null when nothing
	 * applies or the value is empty.
	 */
	private String validElement() {

		// Get data Type

		XSCDataTypeDefinition eval_ElementContentType =
			(m_currentTypeAttr == null)
				? m_currentElement.getTypeDefinition()
				: m_currentTypeAttr;
		String eval_ElementValue = new String();
		eval_ElementValue = m_currentElemValue.toString();

		// If element's value is NIL

		if (m_currentNilAttr) {
			// A nil element must have no content and no fixed value; if both hold, identity
			// constraints see an empty value typed by the element's simple type, the simple
			// content of its complex type, or anySimpleType.
			boolean check_EmptiableContentType = true;

			if (eval_ElementValue.length() > 0) {
				FjParseException e =
					getUnitedException(
						(short) 6229,
						new String[] { m_currentElement.getName()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				check_EmptiableContentType = false;
			} else if (
				m_currentElement.getValueConstraintType()
					== XSCElementDeclaration.FIXED) {
				FjParseException e =
					getUnitedException(
						(short) 6232,
						new String[] { m_currentElement.getName()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);
				check_EmptiableContentType = false;
			}

			if (check_EmptiableContentType) {
				XSCSimpleTypeDefinition eval_SimpleDataType;
				if (eval_ElementContentType.isSimpleTypeDefinition()) {
                    eval_SimpleDataType =
						(XSCSimpleTypeDefinition) eval_ElementContentType;
				} else if (
					((XSCComplexTypeDefinition) eval_ElementContentType)
						.getContentType()
						== XSCComplexTypeDefinition.SIMPLETYPE) {
					eval_SimpleDataType =
						(XSCSimpleTypeDefinition) ((XSCComplexTypeDefinition) eval_ElementContentType)
							.getContentModel();
				} else {
					eval_SimpleDataType = XSCAnySimpleType.m_baseTypeInstance;
				}

				IdentityValidInfo eval_CurrentIdentInfo = m_currentIdentInfo;

				while (eval_CurrentIdentInfo != null) {
					setIdentity(eval_CurrentIdentInfo);

					m_identValid.checkElemUniqueValid(
						m_currentElement.getTargetNamespace(),
						m_currentElement.getName(),
						eval_ElementValue,
						eval_ElementValue,
						eval_SimpleDataType);

					replaceIdentity(eval_CurrentIdentInfo);

					eval_CurrentIdentInfo = eval_CurrentIdentInfo.m_next;
				}

			} else {
				// Return for invalid node's contentType.
				return eval_ElementValue;
			}
			return null;
		}

		// If element's value is not NIL.

		if (eval_ElementContentType.isComplexTypeDefinition()) {
			// Complex content types 3 and 4 were handled through validators and text events, so no
			// value is checked here; type 1 must have no text.
			int eval_ElementContentType2 =
				((XSCComplexTypeDefinition) eval_ElementContentType)
					.getContentType();

			// check valid contentType.

			if (eval_ElementContentType2
				== 4
				|| eval_ElementContentType2
					== 3) {
				return null;
			}
			if (eval_ElementContentType2 == 1) {
				if (eval_ElementValue.length() > 0) {
					FjParseException ex =
						getUnitedException(
							(short) 6199,
							new String[] { m_currentElement.getName()});

					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(ex);
					return eval_ElementValue;
				} else {
					return null;
				}
			}

		}

		// If element's data type is simple or complex-simple.

		XSCSimpleTypeDefinition eval_SimpleDataType;

		if (eval_ElementContentType.isSimpleTypeDefinition()) {
			eval_SimpleDataType =
				(XSCSimpleTypeDefinition) eval_ElementContentType;
		} else {
			eval_SimpleDataType =
				(XSCSimpleTypeDefinition) ((XSCComplexTypeDefinition) eval_ElementContentType)
					.getContentModel();
		}

		// Validate constraint value.

		String rule_ValueConstraint = null;

		// Under xsi:type the declared default or fixed string is normalized through the
		// substituted simple type before use; an invalid one is reported and ends the check.
		if (m_currentElement.getValueConstraintType()
			!= XSCElementDeclaration.NONE) {
			if (m_currentTypeAttr == null) {

				rule_ValueConstraint =
					m_currentElement.getValueConstraintString();

			} else if (eval_SimpleDataType != null) {
				try {
					rule_ValueConstraint =
						eval_SimpleDataType
							.validateSimpleTypeXMLRepresentation(
							m_currentElement.getValueConstraintString());
				} catch (XMLSchemaException e) {
					FjParseException e2 =
						getUnitedException(
							(short) 6217,
							new String[] {
								m_currentElement.getName(),
								e.getMessage()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e2);

					if (eval_ElementValue.length() == 0) {
						return null;
					} else {
						return eval_ElementValue;
					}
				}
			}
		}

		boolean isDefault = false;

		String eval_SrcElementValue = eval_ElementValue;
		String eval_NormElementValue = null;

		// An empty value with no constraint is still validated, so types that reject the empty
		// string report it; with a constraint, its value is used in place of the text and returned
		// so the handler can supply it.
		if (eval_ElementValue.length() <= 0) {

			if (m_currentElement.getValueConstraintType()
				== XSCElementDeclaration.NONE) {

				try {
					eval_NormElementValue =
						eval_SimpleDataType
							.validateSimpleTypeXMLRepresentation(
							eval_ElementValue);

				} catch (XMLSchemaException e) {
					FjParseException e2 =
						getUnitedException(
							(short) 6217,
							new String[] {
								m_currentElement.getName(),
								e.getMessage()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e2);

					if (eval_ElementValue.length() == 0) {
						return null;
					} else {
						return eval_ElementValue;
					}
				}
			} else {
				eval_NormElementValue = rule_ValueConstraint;
				isDefault = true;
			}
		} else {
			try {
				eval_NormElementValue =
					eval_SimpleDataType.validateSimpleTypeXMLRepresentation(
						eval_ElementValue);
			} catch (XMLSchemaException e) {
				FjParseException e2 =
					getUnitedException(
						(short) 6217,
						new String[] {
							m_currentElement.getName(),
							e.getMessage()});
				((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e2);

				return eval_ElementValue;
			}

			// A fixed constraint compares the normalized text with the constraint string, which
			// was normalized above only under xsi:type.
			if (m_currentElement.getValueConstraintType()
				== XSCElementDeclaration.FIXED) {

				if (!(eval_NormElementValue.equals(rule_ValueConstraint))) {
					FjParseException e =
						getUnitedException(
							(short) 6218,
							new String[] { m_currentElement.getName()});
					((FiXmlDocParseEventHandler) m_xmlPEHandler).OnError(e);

					return eval_ElementValue;
				}
			}
		}

		// Check normalize value.

		checkByType(eval_SimpleDataType, eval_NormElementValue);

		IdentityValidInfo eval_CurrentIdentInfo = m_currentIdentInfo;

		while (eval_CurrentIdentInfo != null) {
			setIdentity(eval_CurrentIdentInfo);

			m_identValid.checkElemUniqueValid(
				m_currentElement.getTargetNamespace(),
				m_currentElement.getName(),
				eval_SrcElementValue,
				eval_NormElementValue,
				eval_SimpleDataType);

			replaceIdentity(eval_CurrentIdentInfo);

			eval_CurrentIdentInfo = eval_CurrentIdentInfo.m_next;
		}

		String eval_ElemValue = new String();

		// A constraint value is returned even without canonical output; otherwise canonical output
		// returns the normalized form, and an empty result becomes null.
		if (isDefault == true) {
			return eval_NormElementValue;
		} else if (m_bIsCanonical) {

			eval_ElemValue = eval_NormElementValue;
		} else {
			eval_ElemValue = eval_SrcElementValue;
		}

		if (eval_ElemValue.length() == 0) {
			eval_ElemValue = null;
		}

		return eval_ElemValue;
	}

	/**
	 * Abandons the current element: drops its buffered attributes and pops frames until one
	 * restores a declaration into m_currentElement. If the stack empties without one, the
	 * validator is dropped. The current-element fields are cleared either way.
	 */
	private void errorProcessing() {

		m_attsQNameVec.removeAllElements();

		m_attsValueVec.removeAllElements();

		while (m_current != null) {
			pop();

			if (m_currentElement != null) {
				valueClear();
				return;
			}
		}
		m_currentValidator = null;
		valueClear();
	}

	private void valueClear() {

		// value clear
		m_currentElement = null;
		m_currentTypeAttr = null;
		m_currentNilAttr = false;
		m_currentElemValue = new StringBuffer();

		// The subtree has closed once its start depth is at or above (m_xmlLayer + 1) -
		// m_errorLayer. A root opened at depth 2 has its end tag lower m_xmlLayer to 1, giving 2
		// with no error layers, so the root fields are cleared; while its content validators are
		// built the depth is still 2, giving 3, so nothing is cleared.
		int nowLayer = (m_xmlLayer + 1) - m_errorLayer;

		if (m_startLayer >= nowLayer) {
			m_rootElement = null;
			m_rootTypeAttr = null;
			m_rootElemValue = new StringBuffer();
			// A subtree below the document element checks its IDREFs here and starts fresh ID
			// tables, so IDs are scoped to that subtree.
			if (m_startLayer > 1) {
				checkAllIdrefValidity();
				m_idnamehashtbl = new Hashtable();
				m_arrayIdrefName = new Vector();

			}

			m_startLayer = -1;
			m_errorLayer = 0;
		}
	}

	/**
	 * Takes a frame from the free list when possible. The validator's common fields go into the
	 * frame, and its kind-specific state into m_othCont: a sequence or choice count as a decimal
	 * string, the all validator's flag array, or the wildcard. The current element fields are
	 * saved too, so a frame with a declaration marks where that element's content began.
	 */
	private void push(XMLSchemaValidator valid) {

		ValidInfoStack eval_ValidInfoStack;

		if (m_freed == null) {
			eval_ValidInfoStack = new ValidInfoStack();
		} else {
			eval_ValidInfoStack = m_freed;
			m_freed = eval_ValidInfoStack.m_next;
		}

		eval_ValidInfoStack.m_validInfo = m_validInfo;

		eval_ValidInfoStack.m_elemDecl = m_currentElement;

		eval_ValidInfoStack.m_typeAttr = m_currentTypeAttr;

		eval_ValidInfoStack.m_elemValue = m_currentElemValue;
		eval_ValidInfoStack.m_occurs = valid.m_occurs;

		eval_ValidInfoStack.m_myElemCont = valid.m_myElemCont;

		eval_ValidInfoStack.m_childElem = valid.m_childElem;

		eval_ValidInfoStack.m_index = valid.m_index;

		eval_ValidInfoStack.m_isMinZeroOK = valid.m_isMinZeroOK;

		eval_ValidInfoStack.m_isValid = valid.m_isValid;

		eval_ValidInfoStack.m_skipLayer = valid.m_skipLayer;

		if (m_validInfo == VALID_SEQUENCE) {
			eval_ValidInfoStack.m_othCont =
				Integer.toString(m_seqValid.m_elemAppear);

		} else if (m_validInfo == VALID_CHOICE) {
			eval_ValidInfoStack.m_othCont =
				Integer.toString(m_chValid.m_elemAppear);

		} else if (m_validInfo == VALID_ALL) {

			eval_ValidInfoStack.m_othCont = m_allValid.m_elemAppearFlag;

		} else {

			eval_ValidInfoStack.m_othCont = m_wcValid.m_wildcard;

		}

		eval_ValidInfoStack.m_next = m_current;

		m_current = eval_ValidInfoStack;
	}

	/**
	 * Restores the top frame into the matching shared validator and the current-element fields,
	 * then returns the frame to the free list. On an empty stack it instead makes the root
	 * declaration current, clears the root fields and drops the validator; makeValidator pushes
	 * nothing for the root, so this is how the root's declaration comes back when its outermost
	 * group is popped.
	 */
	private ValidInfoStack pop() {

		if (m_current == null) {
			m_currentValidator = null;
			m_currentElement = m_rootElement;
			m_currentTypeAttr = m_rootTypeAttr;
			m_currentElemValue = m_rootElemValue;
			m_rootElement = null;
			m_rootTypeAttr = null;
			m_rootElemValue = new StringBuffer();

			return m_current;
		}

		m_validInfo = m_current.m_validInfo;

		if (m_validInfo == VALID_SEQUENCE) {
			m_currentValidator = m_seqValid;

			// m_othCont is decoded by the kind saved in the frame; a sequence count stored as "3"
			// comes back as 3.
			m_seqValid.m_elemAppear =
				Integer.parseInt((String) m_current.m_othCont);
		} else if (m_validInfo == VALID_CHOICE) {
			m_currentValidator = m_chValid;
			m_chValid.m_elemAppear =
				Integer.parseInt((String) m_current.m_othCont);
		} else if (m_validInfo == VALID_ALL) {
			m_currentValidator = m_allValid;

			m_allValid.m_elemAppearFlag = (boolean[]) m_current.m_othCont;
		} else {
			m_currentValidator = m_wcValid;

			m_wcValid.m_wildcard = (XSCWildcard) m_current.m_othCont;
		}

		m_currentElement = m_current.m_elemDecl;

		m_currentTypeAttr = m_current.m_typeAttr;
		m_currentElemValue = m_current.m_elemValue;
		m_currentValidator.m_occurs = m_current.m_occurs;

		m_currentValidator.m_myElemCont = m_current.m_myElemCont;
		m_currentValidator.m_childElem = m_current.m_childElem;

		m_currentValidator.m_index = m_current.m_index;

		m_currentValidator.m_isMinZeroOK = m_current.m_isMinZeroOK;

		m_currentValidator.m_isValid = m_current.m_isValid;

		m_currentValidator.m_skipLayer = m_current.m_skipLayer;

		ValidInfoStack eval_ValidInfoStack = m_current.m_next;

		m_current.m_next = m_freed;
		m_freed = m_current;

		m_current = eval_ValidInfoStack;

		return m_current;
	}

	void getLocatorInfo() {
		int lineNumber = -1;
		int columeNumber = -1;
		Object systemId = null;
		Object publicId = null;
		if (m_parser != null) {
			lineNumber = m_parser.getLineNumber();
			columeNumber = m_parser.getColumnNumber();
			systemId = m_parser.getSystemId();
			publicId = m_parser.getPublicId();
		} else if (m_reader != null) {
			lineNumber = m_reader.getLineNumber();
			columeNumber = m_reader.getColumnNumber();
			systemId = m_reader.getSystemId();
			publicId = m_reader.getPublicId();
		}
		return;
	}

	/**
	 * Closes the identity entries opened at the element being ended. Entries are newest first, so
	 * those deeper than the already-lowered m_xmlLayer sit at the head: a key opened at depth 3 is
	 * taken when its element's end brings the depth to 2. Each category 3 entry is checked against
	 * the closed entry whose definition equals its referenced key; one whose key did not close
	 * with it is not checked.
	 */
	private void checkKeyKeyref() {

		Vector tempArrayKey = new Vector();
		Vector tempArrayKeyRef = new Vector();
		int i;
		IdentityValidInfo key;
		IdentityValidInfo ref;
		IdentityValidInfo eval;
		XSCIdentityConstraintDefinition refKey;

		eval = m_currentIdentInfo;

		while (eval != null && m_xmlLayer < eval.m_identityLayer) {
			if (eval.m_identity.getIdentityConstraintCategory()
				!= 3) {
				tempArrayKey.addElement(eval);
			}
			if (eval.m_identity.getIdentityConstraintCategory()
				== 3) {
				tempArrayKeyRef.addElement(eval);
			}
			// clearIdentity moves the entry to the free list while its vectors are still read
			// below; addIdentity, the only code that reuses entries, is not called before these
			// checks finish.
			eval = clearIdentity();
		}

		for (i = 0; i < tempArrayKeyRef.size(); i++) {
			ref = (IdentityValidInfo) tempArrayKeyRef.elementAt(i);
			refKey = ref.m_identity.getReferencedKey();

			for (int j = 0; j < tempArrayKey.size(); j++) {
				key = (IdentityValidInfo) tempArrayKey.elementAt(j);
				if (key.m_identity.equals(refKey)) {

					m_identValid.checkKeyKeyrefVaridity(
						key.m_fieldInfoVec,
						key.m_dataInfoVec,
						ref.m_fieldInfoDefVec,
						ref.m_fieldInfoVec,
						ref.m_dataInfoVec);
					break;
				}
			}

		}
	}

	/**
	 * Opens an identity entry for one constraint at the given depth and puts it at the head of
	 * m_currentIdentInfo. A recycled entry keeps its collections but empties them; on both paths
	 * the selector and field arrays start null, and any array the shared validator assigns reaches
	 * the entry through replaceIdentity.
	 */
	void addIdentity(
		String elemName,
		XSCIdentityConstraintDefinition definition,
		int layer) {

		IdentityValidInfo eval_ValidInfo;

		if (m_freedIdentInfo == null) {

			eval_ValidInfo = new IdentityValidInfo();
			eval_ValidInfo.m_fieldInfoDefVec = new Vector();
			eval_ValidInfo.m_fieldInfoVec = new Vector();
			eval_ValidInfo.m_dataInfoVec = new Vector();
			eval_ValidInfo.m_locatorVec = new Vector();

			eval_ValidInfo.m_selecDescendHash = new Hashtable();
			eval_ValidInfo.m_selecFieldHash = new Hashtable();
			eval_ValidInfo.m_fieldDescendHash = new Hashtable();
			eval_ValidInfo.m_keyFieldHash = new Hashtable();
			eval_ValidInfo.m_fieldInfoDefHash = new Hashtable();
			eval_ValidInfo.m_fieldInfoHash = new Hashtable();
			eval_ValidInfo.m_dataInfoHash = new Hashtable();

		} else {
			eval_ValidInfo = m_freedIdentInfo;
			m_freedIdentInfo = eval_ValidInfo.m_next;

			eval_ValidInfo.m_fieldInfoDefVec.removeAllElements();
			eval_ValidInfo.m_fieldInfoVec.removeAllElements();
			eval_ValidInfo.m_dataInfoVec.removeAllElements();
			eval_ValidInfo.m_locatorVec.removeAllElements();

			eval_ValidInfo.m_selecDescendHash.clear();
			eval_ValidInfo.m_selecFieldHash.clear();
			eval_ValidInfo.m_fieldDescendHash.clear();
			eval_ValidInfo.m_keyFieldHash.clear();
			eval_ValidInfo.m_fieldInfoDefHash.clear();
			eval_ValidInfo.m_fieldInfoHash.clear();
			eval_ValidInfo.m_dataInfoHash.clear();

		}

		eval_ValidInfo.m_identElemName = elemName;
		eval_ValidInfo.m_identity = definition;
		eval_ValidInfo.m_identityLayer = layer;
		eval_ValidInfo.m_selector = null;

		eval_ValidInfo.m_selectorKind = null;
		eval_ValidInfo.m_selectorPlace = null;
		eval_ValidInfo.m_selectorThrough = null;
		eval_ValidInfo.m_selectorMatch = null;
		eval_ValidInfo.m_field = null;
		eval_ValidInfo.m_fieldKind = null;
		eval_ValidInfo.m_fieldPlace = null;
		eval_ValidInfo.m_fieldMatch = null;
		eval_ValidInfo.m_fieldThrough = null;
		eval_ValidInfo.m_bKeyField = null;
		eval_ValidInfo.m_fieldMatchCounter = null;

		eval_ValidInfo.m_next = m_currentIdentInfo;
		m_currentIdentInfo = eval_ValidInfo;
	}

	/**
	 * Loads one entry into the shared identity validator. Collections are passed by reference, so
	 * in-place changes reach the entry directly; reassigned fields are kept only if
	 * replaceIdentity follows every check.
	 */
	void setIdentity(IdentityValidInfo eval_ValidInfo) {

		m_identValid.m_identElemName = eval_ValidInfo.m_identElemName;
		m_identValid.m_identity = eval_ValidInfo.m_identity;
		m_identValid.m_identityLayer = eval_ValidInfo.m_identityLayer;

		m_identValid.m_fieldInfoDefVec = eval_ValidInfo.m_fieldInfoDefVec;
		m_identValid.m_fieldInfoVec = eval_ValidInfo.m_fieldInfoVec;
		m_identValid.m_dataInfoVec = eval_ValidInfo.m_dataInfoVec;
		m_identValid.m_locatorVec = eval_ValidInfo.m_locatorVec;

		m_identValid.m_selector = eval_ValidInfo.m_selector;
		m_identValid.m_selectorKind = eval_ValidInfo.m_selectorKind;
		m_identValid.m_selectorPlace = eval_ValidInfo.m_selectorPlace;
		m_identValid.m_selectorMatch = eval_ValidInfo.m_selectorMatch;
		m_identValid.m_selectorThrough = eval_ValidInfo.m_selectorThrough;
		m_identValid.m_field = eval_ValidInfo.m_field;
		m_identValid.m_fieldKind = eval_ValidInfo.m_fieldKind;
		m_identValid.m_fieldPlace = eval_ValidInfo.m_fieldPlace;
		m_identValid.m_fieldMatch = eval_ValidInfo.m_fieldMatch;
		m_identValid.m_fieldThrough = eval_ValidInfo.m_fieldThrough;

		m_identValid.m_selecDescendHash = eval_ValidInfo.m_selecDescendHash;
		m_identValid.m_selecFieldHash = eval_ValidInfo.m_selecFieldHash;
		m_identValid.m_fieldDescendHash = eval_ValidInfo.m_fieldDescendHash;
		m_identValid.m_keyFieldHash = eval_ValidInfo.m_keyFieldHash;

		m_identValid.m_bKeyField = eval_ValidInfo.m_bKeyField;
		m_identValid.m_fieldInfoDefHash = eval_ValidInfo.m_fieldInfoDefHash;
		m_identValid.m_fieldInfoHash = eval_ValidInfo.m_fieldInfoHash;
		m_identValid.m_dataInfoHash = eval_ValidInfo.m_dataInfoHash;
		m_identValid.m_fieldMatchCounter =
			eval_ValidInfo.m_fieldMatchCounter;

	}

	/**
	 * Writes every field of the shared validator back into the entry, keeping any array or
	 * collection the validator replaced during the check.
	 */
	void replaceIdentity(IdentityValidInfo eval_ValidInfo) {

		eval_ValidInfo.m_identElemName = m_identValid.m_identElemName;
		eval_ValidInfo.m_identity = m_identValid.m_identity;
		eval_ValidInfo.m_identityLayer = m_identValid.m_identityLayer;

		eval_ValidInfo.m_fieldInfoDefVec = m_identValid.m_fieldInfoDefVec;
		eval_ValidInfo.m_fieldInfoVec = m_identValid.m_fieldInfoVec;
		eval_ValidInfo.m_dataInfoVec = m_identValid.m_dataInfoVec;
		eval_ValidInfo.m_locatorVec = m_identValid.m_locatorVec;

		eval_ValidInfo.m_selector = m_identValid.m_selector;
		eval_ValidInfo.m_selectorKind = m_identValid.m_selectorKind;
		eval_ValidInfo.m_selectorPlace = m_identValid.m_selectorPlace;
		eval_ValidInfo.m_selectorMatch = m_identValid.m_selectorMatch;
		eval_ValidInfo.m_selectorThrough = m_identValid.m_selectorThrough;
		eval_ValidInfo.m_field = m_identValid.m_field;
		eval_ValidInfo.m_fieldKind = m_identValid.m_fieldKind;
		eval_ValidInfo.m_fieldPlace = m_identValid.m_fieldPlace;
		eval_ValidInfo.m_fieldMatch = m_identValid.m_fieldMatch;
		eval_ValidInfo.m_fieldThrough = m_identValid.m_fieldThrough;

		eval_ValidInfo.m_selecDescendHash =
			m_identValid.m_selecDescendHash;
		eval_ValidInfo.m_selecFieldHash = m_identValid.m_selecFieldHash;
		eval_ValidInfo.m_fieldDescendHash =
			m_identValid.m_fieldDescendHash;
		eval_ValidInfo.m_keyFieldHash = m_identValid.m_keyFieldHash;

		eval_ValidInfo.m_bKeyField = m_identValid.m_bKeyField;
		eval_ValidInfo.m_fieldInfoDefHash =
			m_identValid.m_fieldInfoDefHash;
		eval_ValidInfo.m_fieldInfoHash = m_identValid.m_fieldInfoHash;
		eval_ValidInfo.m_dataInfoHash = m_identValid.m_dataInfoHash;
		eval_ValidInfo.m_fieldMatchCounter =
			m_identValid.m_fieldMatchCounter;

	}

	/**
	 * Moves the head entry onto the free list and returns the new head, which is null when no
	 * entry remains; the list must not be empty on entry.
	 */
	IdentityValidInfo clearIdentity() {

		IdentityValidInfo eval_ValidInfo = m_currentIdentInfo.m_next;

		m_currentIdentInfo.m_next = m_freedIdentInfo;
		m_freedIdentInfo = m_currentIdentInfo;

		m_currentIdentInfo = eval_ValidInfo;

		return m_currentIdentInfo;
	}

	/**
	 * Splits an xsi:type value into {namespace, local} after validating it as a QName. An
	 * unprefixed name takes the default namespace when one is declared, otherwise null; an
	 * undeclared prefix throws. "xs:decimal" with xs declared gives xs's URI and "decimal".
	 */
	public static String[] separateQName(
		String type,
		XSCElementDeclaration definition,
		FiSearchableStringStack prefixList,
		FiSimpleStringArray uriList)
		throws FjParseException {

		// Separate and namespace prefix and local name.

		String uri = null;
		String local;
		try {
			type = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(type);
		} catch (XMLSchemaException e) {
			throw getUnitedException(
				(short) 6242,
				new String[] { definition.getName(), type });
		}

        int pos1 = type.indexOf(":");
		if (pos1 < 0) {
			int pos2 = prefixList.search(DEFAULT_NAMESPACE_DECL_PREFIX);
			if (pos2 >= 0) {
				uri = uriList.elementAt(pos2);
			}
			local = type;
		} else {
			int pos2 = prefixList.search(type.substring(0, pos1));
			if (pos2 < 0) {
				throw new FjParseException(
					(short) 6235);
			}
			uri = uriList.elementAt(pos2);
			local = type.substring(pos1 + 1);
		}

		return new String[] { uri, local };
	}

	/**
	 * Finds the type named by xsi:type and checks that it may replace the declared type. Names in
	 * the XML Schema namespace are looked up in a new XSCSchema after changeToArray, others in the
	 * pooled schemas for that namespace. A type equal to the declared one returns at once;
	 * otherwise the base chain is walked to the declared type, collecting derivation bits, and the
	 * element's blocked bits and the bases' prohibited bits are applied. Any failure throws.
	 */
	public static XSCDataTypeDefinition getTypeAttribute(
		String typeNsUri,
        String typeLocal,
		String src,
		XSCElementDeclaration eval_CurrentElement,
		XMLSchemaPool schemaPool)
		throws FjParseException {

		// Get xsi:type attr value
		XSCDataTypeDefinition attrTmp = null;

		if ((typeNsUri != null)
			&& (typeNsUri.equals("http://www.w3.org/2001/XMLSchema"))) {

			XSCSchema tmp =
				new XSCSchema();
			tmp.changeToArray();
			attrTmp = tmp.getTypeDefinition(typeNsUri, typeLocal);

		} else {
			Vector vSchema = schemaPool.getSchemaByTargetNamespace(typeNsUri);
			XSCSchema schema;
			int len = vSchema.size();

			for (int i = 0; i < len; i++) {
				schema = (XSCSchema) vSchema.elementAt(i);

				attrTmp = schema.getTypeDefinition(typeNsUri, typeLocal);
				if (attrTmp != null) {
					break;
				}
			}
		}

		if (attrTmp == null) {
			throw getUnitedException(
				(short) 6242,
				new String[] { eval_CurrentElement.getName(), src });
		}

		// Check attribute type and element type.

		XSCDataTypeDefinition declType = eval_CurrentElement.getTypeDefinition();

		if (declType.equals(attrTmp)) {
			return attrTmp;
		}

		int evalDerivationList = 0;
        int evalProhibited = 0;

        // A simple xsi:type may only replace a simple declared type or anyType; checkDerived then
        // walks its simple base chain.
        if (attrTmp.isSimpleTypeDefinition() == true) {

			if (declType.isComplexTypeDefinition()
				&& !(declType instanceof XSCAnyType)) {

				throw getUnitedException(
					(short) 6243,
					new String[] { eval_CurrentElement.getName(), src });
			}
			evalDerivationList =
				checkDerived(
					declType,
                    (XSCSimpleTypeDefinition) attrTmp,
					evalDerivationList,
					src,
					eval_CurrentElement);

		} else {
			XSCDataTypeDefinition evalType = attrTmp;
			// Climbs complex bases, OR-ing each level's derivation method and each base's
			// prohibited substitutions, until it meets the declared type, a simple base handed to
			// checkDerived, or anyType. anyType ends the walk only when it is itself the declared
			// type; otherwise the xsi:type is rejected.
			while (true) {

				evalDerivationList =
					evalDerivationList
						| ((XSCComplexTypeDefinition) evalType)
							.getDerivationMethod();
				XSCDataTypeDefinition baseTypeTmp =
					((XSCComplexTypeDefinition) evalType).getBaseTypeDefinition();

				if (baseTypeTmp.isSimpleTypeDefinition() == true) {

					// check simpleType's derivationMethod.

					evalDerivationList =
						checkDerived(
							declType,
							(XSCSimpleTypeDefinition) baseTypeTmp,
							evalDerivationList,
							src,
							eval_CurrentElement);

					break;
				}

				evalProhibited =
					evalProhibited
						| ((XSCComplexTypeDefinition) baseTypeTmp)
							.getProhibitedSubstitutions();

				if (baseTypeTmp
					instanceof XSCAnyType) {
					if (declType instanceof XSCAnyType) {
						break;
					} else {
						throw getUnitedException(
							(short) 6243,
							new String[] { eval_CurrentElement.getName(), src });
					}
				} else if (declType.equals(baseTypeTmp)) {
					break;
				}
				evalType = baseTypeTmp;
			}
		}

		boolean check_Ext = false;
		boolean check_Res = false;
		boolean check_List = false;
		boolean check_Union = false;
		boolean check_Ext_Prohibited = false;
		boolean check_Res_Prohibited = false;

		// Blocked derivations of the element declaration.

		if ((eval_CurrentElement.getDisallowedSubstitutions()
			& 2)
			== 2) {
			// Each blocked bit of the element guards one derivation bit: 2 guards 1, 4 guards 2, 8
			// guards 4 and 16 guards 8. With blocked value 6 and collected derivations 2,
			// check_Res is set and the test below throws.
			check_Ext = true;
		}
		if ((eval_CurrentElement.getDisallowedSubstitutions()
			& 4)
			== 4) {
			check_Res = true;
		}
		if ((eval_CurrentElement.getDisallowedSubstitutions()
			& 8)
			== 8) {
			check_List = true;
		}
		if ((eval_CurrentElement.getDisallowedSubstitutions()
			& 16)
			== 16) {
			check_Union = true;
		}

		// Prohibited substitutions of the base types.

		if (((evalProhibited & 1)
			== 1)
			&& (evalDerivationList & 1) == 1) {
			// A base's prohibited bit counts only when the same derivation bit was collected;
			// prohibited 1 with derivations 2 sets neither flag.
			check_Ext_Prohibited = true;
		}

		if ((evalProhibited & 2)
			== 2
			&& (evalDerivationList & 2)
				== 2) {
			check_Res_Prohibited = true;
		}

		// Blocked and prohibited derivations all throw the same error naming the element and the
		// xsi:type text.
		if (check_Ext
			&& (evalDerivationList & 1) == 1) {
			throw getUnitedException(
				(short) 6244,
				new String[] { eval_CurrentElement.getName(), src });
		}
		if (check_Res
			&& (evalDerivationList & 2)
				== 2) {
			throw getUnitedException(
				(short) 6244,
				new String[] { eval_CurrentElement.getName(), src });
		}
		if (check_List
			&& (evalDerivationList & 4) == 4) {
			throw getUnitedException(
				(short) 6244,
				new String[] { eval_CurrentElement.getName(), src });
		}
		if (check_Union
			&& (evalDerivationList & 8) == 8) {
			throw getUnitedException(
				(short) 6244,
				new String[] { eval_CurrentElement.getName(), src });
		}

		if (check_Res_Prohibited) {
			throw getUnitedException(
				(short) 6244,
				new String[] { eval_CurrentElement.getName(), src });
		}
		if (check_Ext_Prohibited) {
			throw getUnitedException(
				(short) 6244,
				new String[] { eval_CurrentElement.getName(), src });
		}

		return attrTmp;

	}

	/**
	 * Walks simple base types from the candidate up to the declared type, OR-ing
	 * getDerivationSimpleType of each step into the incoming bits. Reaching anySimpleType first is
	 * accepted only when the declared type is anyType, returning the bits so far; otherwise it
	 * throws. For a type restricting a restriction of the declared type, both steps add 2.
	 */
	public static int checkDerived(
		XSCDataTypeDefinition eval_ElementContentType,
        XSCSimpleTypeDefinition attrTmp,
		int evalDerivationList,
		String src,
		XSCElementDeclaration decl)
		throws FjParseException {
        XSCSimpleTypeDefinition tmp = attrTmp;

		int evalDerivationList2 = evalDerivationList;

		while (!tmp.equals(eval_ElementContentType)) {
			if (tmp.equals(XSCAnySimpleType.m_baseTypeInstance)) {
				if (eval_ElementContentType instanceof XSCAnyType) {
					return evalDerivationList2;
				} else {
					throw getUnitedException(
						(short) 6243,
						new String[] { decl.getName(), src });
				}
			}

			evalDerivationList2 =
				evalDerivationList2 | getDerivationSimpleType(tmp);

			tmp = tmp.getBaseTypeDefinition();

		}
		return evalDerivationList2;
	}

	/**
	 * Returns 2 when the base is not anySimpleType; for a type directly under anySimpleType,
	 * variety 3 gives 4 and variety 4 gives 8, the bits tested for check_List and check_Union, and
	 * any other variety gives 0.
	 */
	public static int getDerivationSimpleType(XSCSimpleTypeDefinition tmp) {

		if ((tmp.getBaseTypeDefinition()).equals(
			XSCAnySimpleType.m_baseTypeInstance)
			== false) {
			return 2;
		} else if (tmp.getVariety() == 3) {
			return 4;
		} else if (tmp.getVariety() == 4) {
			return 8;
		} else {
			return 0;
		}
	}

	/**
	 * Parses the value as a boolean first, then requires a nillable declaration, so even
	 * xsi:nil="false" throws on a non-nillable element; an unparseable value throws its own error.
	 */
	public static boolean isNilAttribute(
		String src,
		XSCElementDeclaration eval_CurrentElement)
		throws FjParseException {

		// Check nillable

		boolean NIL_ATTR_VALUE = false;

		try {
			NIL_ATTR_VALUE =
				XSCBooleanTypeDefinition.m_baseTypeInstance.toBoolean(src);
		} catch (XMLSchemaException e) {
			throw new FjParseException((short) 6231);
		}

		if (eval_CurrentElement.isNillable() == false) {
			throw getUnitedException(
				(short) 6230,
				new String[] { eval_CurrentElement.getName()});
		}
		return NIL_ATTR_VALUE;
	}

	/**
	 * Returns the declaration from the first pooled schema for that namespace that has one, trying
	 * schemas in pool order, or null when none does.
	 */
	public static XSCElementDeclaration getElementFromPool(
		String uri,
		String strLocal,
		XMLSchemaPool schemaPool) {

		Vector vSchema = schemaPool.getSchemaByTargetNamespace(uri);
		XSCSchema schema;
		XSCElementDeclaration elemDcl = null;

		for (int i = 0, len_ = vSchema.size(); i < len_; i++) {
			schema = (XSCSchema) vSchema.elementAt(i);
			if (schema != null) {
				elemDcl = schema.getElementDeclaration(uri, strLocal);
			}
			if (elemDcl != null) {
				break;
			}
		}

		return elemDcl;
	}

	/**
	 * When the head elemDecl is top-level, returns the global declaration named by uri/strLocal if
	 * the head appears on that declaration's chain of substitution-group heads; with chain c to b
	 * to a and head a, c is returned. The chain starts at the named declaration's head, so a
	 * declaration never matches itself; null is returned otherwise.
	 */
	public static XSCElementDeclaration checkSubstitutionGroup(
		String uri,
		String strLocal,
		XSCElementDeclaration elemDecl,
		XMLSchemaPool schemaPool) {

		// If parentElem is top-level declaration.

		if (elemDecl.getScope() instanceof XSCSchema) {
            Vector vSchema = schemaPool.getSchemaByTargetNamespace(uri);
            XSCSchema schema;
			XSCElementDeclaration elemDcl = null;

			for (int i = 0, len_ = vSchema.size(); i < len_; i++) {
				schema = (XSCSchema) vSchema.elementAt(i);
				if (schema != null) {
					elemDcl = schema.getElementDeclaration(uri, strLocal);
				}
				if (elemDcl != null) {
					break;
				}
			}

			if (elemDcl == null) {
				return null;
			}

			XSCElementDeclaration searchElem = elemDcl;
			XSCElementDeclaration eval2;

			while (searchElem != null) {

				// Get headElem

				eval2 = searchElem.getSubstitutionGroupAffiliation();

				if (elemDecl.equals(eval2)) {
					return elemDcl;
				}

				searchElem = eval2;
			}
		}

		return null;
	}

	/**
	 * One saved validator frame: the shared validator's common fields, its kind tag and
	 * kind-specific state, the element fields at push time, and the link to the frame below or to
	 * the next free frame.
	 */
	class ValidInfoStack {
        int m_occurs;
        XSCParticle m_myElemCont;
        XSCParticle[] m_childElem;
        int m_index;
        XSCElementDeclaration m_elemDecl;
        XSCDataTypeDefinition m_typeAttr;
        boolean m_isMinZeroOK;
		boolean m_isValid;

		int m_skipLayer;

		/**
		 * A decimal string for sequence and choice, a boolean[] for all, or an XSCWildcard;
		 * m_validInfo says which.
		 */
		Object m_othCont;
		int m_validInfo;
		StringBuffer m_elemValue;
		ValidInfoStack m_next;
	}

	/**
	 * One open identity constraint: its definition, the depth and element name where it opened,
	 * and all matching state swapped in and out of the shared identity validator; m_next links the
	 * active or free list.
	 */
	class IdentityValidInfo {

		String m_identElemName;
		XSCIdentityConstraintDefinition m_identity;
		int m_identityLayer;

		Vector m_fieldInfoDefVec;
		Vector m_fieldInfoVec;
		Vector m_dataInfoVec;
		Vector m_locatorVec;

		String[][][] m_selector;
		int[] m_selectorKind;
		int[] m_selectorPlace;
		int[] m_selectorThrough;
		boolean[] m_selectorMatch;
		String[][][][] m_field;
		int[][] m_fieldKind;
		int[][][] m_fieldPlace;
		boolean[][][] m_fieldMatch;
		int[][][] m_fieldThrough;

		Hashtable m_selecDescendHash;
		Hashtable m_selecFieldHash;
		Hashtable m_fieldDescendHash;
		Hashtable m_keyFieldHash;
		boolean[] m_bKeyField;

		Hashtable m_fieldInfoDefHash;
		Hashtable m_fieldInfoHash;
		Hashtable m_dataInfoHash;
		int[] m_fieldMatchCounter;

		IdentityValidInfo m_next;

	}

	/**
	 *create Exception
	 *@param num Exception Code
	 *@param str option text
	 *@return FjParseException Exception
	 */
	public static FjParseException getUnitedException(
		short num,
		String[] str) {
		// With arguments, MessageFormat fills the message template for the code, so {0} and {1}
		// take the first two strings; with null only the code is attached.
		FjParseException ret;
		if (str != null) {
			String strMessage =
				MessageFormat.format(
					FjXmlMessage.getMessage(num, null),
					str);
			ret = new FjParseException(num, strMessage);
		} else {
			ret = new FjParseException(num);
		}
		return ret;
	}
}
