/*
 * Turns the callbacks of the inherited FiXmlParseEventHandler into SAX2 events, so one object acts
 * as the XMLReader, as the Locator and as the DocumentEvents sink of the lower parser. parse picks
 * an input from the InputSource, registers this object, and starts the inherited parser, which
 * then drives the On* methods. Those methods forward to whichever content, DTD, lexical and
 * declaration handlers were set. Attributes of a start tag build up in one shared list through
 * OnEndAttribute; the list is handed to startElement when the tag closes and is then emptied. A
 * SAXException from any handler is stored in the shared pending-exception field and the parse is
 * closed; parse rethrows it after the inherited parser returns. DTD declarations are collected
 * into a tree and reported together when the DOCTYPE ends.
 */
package com.belnonex.xml.parser;

import com.belnonex.xml.internal.DocumentEvents;
import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.internal.FiXmlParseEventHandler;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.internal.FiXmlSystemIdFile;
import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.dtd.FiDtdCommandComposer;
import com.belnonex.xml.parser.dtd.FiDtdNode;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttributeDefault;
import com.belnonex.xml.parser.dtd.FiDtdNodeComment;
import com.belnonex.xml.parser.dtd.FiDtdNodeDecl;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclAttlist;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclElement;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclGeneralEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclNotation;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclParameterEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeProcessingInstruction;
import com.belnonex.xml.parser.lex.FiXmlUtility;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class XMLReader extends FiXmlParseEventHandler implements DocumentEvents,
		org.xml.sax.XMLReader, Locator {
	/**
	 * Maps the numeric attribute type codes used in this class to SAX type names by array index.
	 * For example, code 1 gives "CDATA" and code 8 gives "NMTOKENS", the same codes that
	 * OnEndDOCTYPE switches on. A type that was never looked up keeps code 1 and so reports
	 * "CDATA".
	 */
	private static final String[] DtdAttributeType_name = { "NMTOKEN", "CDATA",
			"ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN",
			"NMTOKENS", "NOTATION" };

	/**
	 * Attributes of the start tag being parsed. OnEndAttribute adds one entry per attribute,
	 * startElement receives the list, and it is then cleared so that the next tag starts empty.
	 */
	private AttributesExImpl attributeList = new AttributesExImpl();

	/**
	 * Root element name, external public id and system id from the DOCTYPE. They are kept so that
	 * startDTD can be sent either when the internal subset starts or when the DOCTYPE ends.
	 */
	private String m_strRootElementName;

	private String m_strExtDtdPublicId;

	private String m_strExtDtdSystemId;

	/**
	 * Default entity resolver that parse installs when none was set. getEntityResolver compares
	 * against it so that it can report null.
	 */
	protected DefaultHandler m_HandlerBase;

	/**
	 * A no-op handler that replaces a null content, DTD or error handler. Events can then be sent
	 * without null checks, and the getters return null while it is in place.
	 */
	private final ListenerBase Base_Handler = new ListenerBase();

	protected DTDHandler m_DTDHandler;

	protected ContentHandler m_ContentHandler;

	protected ErrorHandler m_ErrorHandler;

	private EntityResolver m_ResolverBase;

	protected EntityResolver m_Resolver;

	private DeclHandler m_DeclHandler;

	private LexicalHandler m_LexicalHandler;

	/**
	 * Pending exception from a handler or from an error report. The On* methods store it, close
	 * the parse and return, and several callbacks stop early while it is set. parse rethrows it
	 * after the inherited parser returns.
	 */
	private Exception m_except;

	/**
	 * Set when OnFindInternalDTD has already sent startDTD, so that OnEndDOCTYPE does not send it
	 * a second time. OnEndDOCTYPE clears it again, ready for the next parse.
	 */
	private boolean m_bIsInternalDtdDetected;

	private static final String strFEATURES_nmsp = "http://xml.org/sax/features/namespaces";

	private static final String strFEATURES_nmpre = "http://xml.org/sax/features/namespace-prefixes";

	private static final String strFEATURES_valid = "http://xml.org/sax/features/validation";

	private static final String strFEATURES_extent = "http://xml.org/sax/features/external-general-entities";

	private static final String strFEATURES_extprm = "http://xml.org/sax/features/external-parameter-entities";

	private static final String strFEATURES_strint = "http://xml.org/sax/features/string-interning";

	private static final String strFEATURES_resolve = "http://xml.org/sax/features/resolve-dtd-uris";

	private static final String strFEATURES_xmlns = "http://xml.org/sax/features/xmlns-uris";

	private static final String NAMESPACE_NAME_BOUND_TO_PREFIX_XMLNS = "http://www.w3.org/2000/xmlns/";

	/**
	 * Values of the SAX features namespace-prefixes, string-interning, resolve-dtd-uris and
	 * xmlns-uris are held in these fields. parse_indicate is not a feature: it is true while parse
	 * runs, and during that time setFeature and setProperty refuse changes.
	 */
	private boolean namespace_prefix;

	private boolean intern_flg;

	private boolean parse_indicate;

	private boolean resolve_dtd;

	private boolean xmlns_uris;

	private static final String strPROPERTIES_lexical = "http://xml.org/sax/properties/lexical-handler";

	private static final String strPROPERTIES_decl = "http://xml.org/sax/properties/declaration-handler";

	/**
	 * "[dtd]" is the name SAX uses in skippedEntity for an external DTD subset that was not read.
	 */
	private static final String dtd_string = "[dtd]".intern();

	/**
	 * Element nesting depth. It rises on each start element and falls on each end element;
	 * OnFindText drops character data while it is zero, that is, outside the root element.
	 */
	private int m_elementcount;

	/**
	 * Reused to rebuild the text of content models and of composed attribute types for DeclHandler
	 * events.
	 */
	private FiDtdCommandComposer m_dtdCCompo;

	/**
	 * A single input descriptor that every parse call refills and that getInternalSystemId
	 * exposes.
	 */
	private FiXmlSystemIdFile m_FiXmlSystemIdFile;

	/**
	 * Sets the starting configuration: validation off, expansion mode 3 (external general and
	 * external parameter entities both on), namespaces on and resolve-dtd-uris on. Interning,
	 * namespace-prefixes and xmlns-uris start off.
	 */
	public XMLReader() {

		m_HandlerBase = new DefaultHandler();
		if (m_DTDHandler == null)
			m_DTDHandler = Base_Handler;
		if (m_ContentHandler == null)
			m_ContentHandler = Base_Handler;
		if (m_ErrorHandler == null)
			m_ErrorHandler = Base_Handler;
		m_DeclHandler = null;
		m_LexicalHandler = null;
		m_Resolver = null;
		m_except = null;
		setDisableValidation(true);
		setDisableExtFileExpantion(false);
		m_bIsDisableNamespace = false;

		namespace_prefix = false;
		intern_flg = false;
		parse_indicate = false;
		resolve_dtd = true;
		xmlns_uris = false;
		m_dtdCCompo = new FiDtdCommandComposer();
		if (m_FiXmlSystemIdFile == null)
			m_FiXmlSystemIdFile = new FiXmlSystemIdFile();

	}

	/**
	 * setFeature shows that bit 1 of the expansion mode stands for external general entities and
	 * bit 2 for external parameter entities. Passing true therefore clears both bits (mode 0), and
	 * passing false sets both (mode 3).
	 */
	public void setDisableExtFileExpantion(boolean bIsDisableExtFileExpantion) {
		if (bIsDisableExtFileExpantion == true) {
			super.SetModeEntityExpansion((short) 0);
		} else {
			super.SetModeEntityExpansion((short) 3);
		}
	}

	/**
	 * Runs after the inherited handler finishes the DOCTYPE. It replays the collected DTD tree as
	 * SAX events in declaration order: startDTD if it was not sent yet, then each declaration,
	 * comment and processing instruction, then endDTD. If a handler throws, the exception is
	 * stored, the parse is closed, and the remaining declarations are skipped.
	 */
	public void OnEndDOCTYPE() {
		FiDtdNodeDeclElement declElement;
		String fixed_value;
		short defaulttype = 0;
		String typeString = null;
		String defaultvalue_str = null;
		String obj_value_element_name;
		super.OnEndDOCTYPE();
		FiSearchableStringStack notation = null;
		if (m_except != null)
			return;
		try {
			// The external subset was detected but not read, so it is reported as a skipped entity
			// named "[dtd]".
			if ((m_bSkippedEntity) && (m_bIsExternalDtdDetected)) {
				m_ContentHandler.skippedEntity(dtd_string);
			}

			// Without an internal subset, OnFindInternalDTD never ran, so startDTD has to go out
			// here, before the first declaration.
			if (!m_bIsInternalDtdDetected) {
				if (m_LexicalHandler != null) {
					if (intern_flg) {
						m_LexicalHandler.startDTD(
								(m_strRootElementName == null) ? null
										: m_strRootElementName.intern(),
								(m_strExtDtdPublicId == null) ? null
										: m_strExtDtdPublicId.intern(),
								(m_strExtDtdSystemId == null) ? null
										: m_strExtDtdSystemId.intern());
					} else {
						m_LexicalHandler.startDTD(m_strRootElementName,
								m_strExtDtdPublicId, m_strExtDtdSystemId);
					}
				}
			} else
				m_bIsInternalDtdDetected = false;

			if (m_dtdtree != null) {
				// Holds the notation names already reported in this pass, so a repeated
				// declaration of the same notation is sent only once.
				notation = new FiSearchableStringStack();
				FiDtdNodeDecl curNode = m_dtdtree.getFirstIncludeDecl();
				while (curNode != null) {
					FiDtdNodeAttribute curAttibute;
					switch (curNode.getNodeType()) {
					case FiDtdNode.DDTD_NODE_DECL_ELEMENT: // element declaration
						if (m_DeclHandler != null) {
							declElement = (FiDtdNodeDeclElement) curNode;

							obj_value_element_name = declElement
									.getElementName();
							m_dtdCCompo.setExpParaEnt(true);
							// The composer turns the element's child nodes back into the
							// content-model text that elementDecl expects.
							m_dtdCCompo.ComposeElement(declElement
									.getFirstChildNode());
							fixed_value = m_dtdCCompo.getString();
							m_dtdCCompo.setExpParaEnt(true);
							if (intern_flg) {
								m_DeclHandler
										.elementDecl(
												(obj_value_element_name == null) ? null
														: obj_value_element_name
																.intern(),
												(fixed_value == null) ? null
														: fixed_value.intern());
							} else {
								m_DeclHandler.elementDecl(
										obj_value_element_name, fixed_value);
							}
						}
						break;
					case FiDtdNode.DDTD_NODE_DECL_ATTLIST: // attribute list declaration
						if (m_DeclHandler != null) {
							FiDtdNodeDeclAttlist fist = (FiDtdNodeDeclAttlist) curNode;
							// Attribute declarations are reported under the element declaration
							// they belong to. An attribute list with no such element declaration
							// produces no events.
							if ((declElement = fist.getDeclElement()) != null) {
								obj_value_element_name = declElement
										.getElementName();
								FiSearchableStringStack atstack = new FiSearchableStringStack();
								curAttibute = fist.getFirstAttribute();

								while (curAttibute != null) {
									String obj_value_attname;
									// Only the attribute node that the element declaration returns
									// for this name is reported. Any other node with the same name
									// is passed over.
									if (curAttibute != declElement
											.getAttributeNode(curAttibute
													.getAttributeName())) {
										curAttibute = curAttibute
												.getNextAttribute();
										continue;
									}
									obj_value_attname = curAttibute
											.getAttributeName();

									// A name already reported from this attribute list is skipped
									// as well.
									if (atstack.search(obj_value_attname) >= 0) {
										curAttibute = curAttibute
												.getNextAttribute();
										continue;
									}
									atstack.push(obj_value_attname);

									fixed_value = null;
									defaulttype = 0;
									FiDtdNodeAttributeDefault obj_att_default = curAttibute
											.getAttributeDefault();
									if (obj_att_default != null) {
										defaulttype = obj_att_default
												.getDefaultType();
										// Only default types 3 and 4 carry a value, and it is read
										// only when the attribute has a type node. The switch
										// below maps 1 to #REQUIRED, 2 to #IMPLIED and 3 to
										// #FIXED. Type 4 sends no keyword, only the value.
										if ((defaulttype == 3)
												|| (defaulttype == 4))
											if (curAttibute
													.getFirstAttributeType() != null)
												fixed_value = curAttibute
														.getAttributeDefaultNormalValue();
									}
									typeString = null;
									// Codes 0 and 9 have their type text composed from the
									// attribute node. Every other code maps to a fixed SAX type
									// name.
									switch (curAttibute.getAttributeType()) {
									case 0:
										m_dtdCCompo
												.ComposeAttributeTypeName(curAttibute);
										typeString = m_dtdCCompo.getString();

										break;
									case 9:
										m_dtdCCompo
												.ComposeAttributeTypeName(curAttibute);
										typeString = m_dtdCCompo.getString();

										break;

									case 1:
										typeString = "CDATA";
										break;
									case 2:
										typeString = "ID";
										break;
									case 3:
										typeString = "IDREF";
										break;
									case 4:
										typeString = "IDREFS";
										break;
									case 5:
										typeString = "ENTITY";
										break;
									case 6:
										typeString = "ENTITIES";
										break;
									case 7:
										typeString = "NMTOKEN";
										break;
									case 8:
										typeString = "NMTOKENS";
										break;
									}
									defaultvalue_str = null;
									// When the attribute has no default node, the type stays 0 and
									// both the keyword and the value go out as null.
									switch (defaulttype) {
									case 1:
										defaultvalue_str = "#REQUIRED";
										break;
									case 2:
										defaultvalue_str = "#IMPLIED";
										break;

									case 3:
										defaultvalue_str = "#FIXED";
										break;
									case 4:
										defaultvalue_str = null;
										break;

									}
									if (intern_flg)
										m_DeclHandler
												.attributeDecl(
														(obj_value_element_name == null) ? null
																: obj_value_element_name
																		.intern(),
														(obj_value_attname == null) ? null
																: obj_value_attname
																		.intern(),
														(typeString == null) ? null
																: typeString
																		.intern(),
														(defaultvalue_str == null) ? null
																: defaultvalue_str
																		.intern(),
														(fixed_value == null) ? null
																: fixed_value
																		.intern());
									else
										m_DeclHandler.attributeDecl(
												obj_value_element_name,
												obj_value_attname, typeString,
												defaultvalue_str, fixed_value);
									curAttibute = curAttibute
											.getNextAttribute();
								}
							}
						}
						break;
					case FiDtdNode.DDTD_NODE_DECL_ENTITY: // general entity declaration
						String name = ((FiDtdNodeDeclGeneralEntity) curNode)
								.getName();
						// Only the general entity that the tree returns for this name is reported,
						// so a later redeclaration under the same name produces no event.
						if (m_dtdtree
								.getDeclGeneralEntity(name) != curNode)
							break;
						switch (((FiDtdNodeDeclEntity) curNode).getEntityType()) {
						case 3: // internal

							if (m_DeclHandler != null) {
								if (intern_flg)
									m_DeclHandler
											.internalEntityDecl(
													(name == null) ? null
															: name.intern(),
													(((FiDtdNodeDeclGeneralEntity) curNode)
															.getLiteral() == null) ? null
															: ((FiDtdNodeDeclGeneralEntity) curNode)
																	.getLiteral()
																	.intern());
								else
									m_DeclHandler
											.internalEntityDecl(
													name,
													((FiDtdNodeDeclGeneralEntity) curNode)
															.getLiteral());
							}
							break;
						case 4: // external
							if (m_DeclHandler != null) {
								// Despite its name, this variable holds the entity's public
								// identifier; the system identifier follows.
								String systemid = ((FiDtdNodeDeclGeneralEntity) curNode)
										.getPublicId();
								String system = ((FiDtdNodeDeclGeneralEntity) curNode)
										.getSystemId();
								// With resolve-dtd-uris on, the system id is made absolute against
								// the system id of the DTD that declared the entity.
								if ((system != null) && (resolve_dtd))
									system = FiXmlSystemId
											.GetAbsolutePath(
													((FiDtdNodeDeclGeneralEntity) curNode)
															.getDtdSystemId()
															.GetAbsoluteSystemId(),
													((FiDtdNodeDeclGeneralEntity) curNode)
															.getSystemId());
								if (intern_flg)
									m_DeclHandler
											.externalEntityDecl(
													(name == null) ? null
															: name.intern(),
													(systemid == null) ? null
															: systemid
																	.intern(),
													(system == null) ? null
															: system.intern());

								else
									m_DeclHandler.externalEntityDecl(name,
											systemid, system);
							}
							break;
						// Unparsed entities go to the DTDHandler rather than the DeclHandler. The
						// setter and constructor never leave the DTDHandler null, so these
						// entities are reported even when no DeclHandler is set.
						case 5: // unparsed

							// The system id is taken only when the entity has a system-id object;
							// otherwise null is passed on.
							String notation_sysid = ((FiDtdNodeDeclGeneralEntity) curNode)
									.getXmlSystemId() == null ? null
									: ((FiDtdNodeDeclGeneralEntity) curNode)
											.getSystemId();
							if ((notation_sysid != null) && (resolve_dtd))
								notation_sysid = FiXmlSystemId
										.GetAbsolutePath(
												((FiDtdNodeDeclGeneralEntity) curNode)
														.getDtdSystemId()
														.GetAbsoluteSystemId(),
												((FiDtdNodeDeclGeneralEntity) curNode)
														.getSystemId());
							if (intern_flg) {
								String nota, publicId = ((FiDtdNodeDeclGeneralEntity) curNode)
										.getPublicId();
								if (publicId != null)
									publicId = publicId.intern();
								if (notation_sysid != null)
									notation_sysid = notation_sysid.intern();
								if ((nota = ((FiDtdNodeDeclGeneralEntity) curNode)
										.getNotationName()) != null)
									nota = nota.intern();
								m_DTDHandler.unparsedEntityDecl(name.intern(),
										publicId, notation_sysid, nota);
							} else
								m_DTDHandler
										.unparsedEntityDecl(
												name,
												((FiDtdNodeDeclGeneralEntity) curNode)
														.getPublicId(),
												notation_sysid,
												((FiDtdNodeDeclGeneralEntity) curNode)
														.getNotationName());
						}
						break;
					case FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY: // parameter entity declaration
						if (m_DeclHandler != null) {
							// Parameter entities are reported with a leading "%" in their SAX
							// name, so an entity named common becomes "%common". Only the
							// declaration the tree returns for the name is reported.
							name = ((FiDtdNodeDeclParameterEntity) curNode)
									.getName();
							if (m_dtdtree.getDeclParameterEntity(name) != curNode)
								break;
							switch (((FiDtdNodeDeclEntity) curNode)
									.getEntityType()) {
							case 1: // internal
								FiDtdNodeDeclParameterEntity obj_parameter_entity = (FiDtdNodeDeclParameterEntity) curNode;
								if (intern_flg)
									m_DeclHandler
											.internalEntityDecl(
													(name == null) ? null
															: "%".concat(name)
																	.intern(),
													(obj_parameter_entity
															.getLiteral() == null) ? null
															: obj_parameter_entity
																	.getLiteral()
																	.intern());
								else
									m_DeclHandler.internalEntityDecl("%"
											+ name, obj_parameter_entity
											.getLiteral());
								break;

							case 2: // external
								String systemid = ((FiDtdNodeDeclParameterEntity) curNode)
										.getPublicId();
								String system = ((FiDtdNodeDeclParameterEntity) curNode)
										.getSystemId();
								if ((system != null) && (resolve_dtd))
									system = FiXmlSystemId
											.GetAbsolutePath(
													((FiDtdNodeDeclParameterEntity) curNode)
															.getDtdSystemId()
															.GetAbsoluteSystemId(),
													((FiDtdNodeDeclParameterEntity) curNode)
															.getSystemId());
								if (intern_flg)

									m_DeclHandler
											.externalEntityDecl(
													(name == null) ? null
															: "%".concat(name)
																	.intern(),
													(systemid == null) ? null
															: systemid
																	.intern(),
													(system == null) ? null
															: system.intern());
								else
									m_DeclHandler.externalEntityDecl("%"
											+ name, systemid, system);
								break;
							}
						}
						break;
					case FiDtdNode.DDTD_NODE_COMMENT: // comment
						if (m_LexicalHandler != null) {
							FiDtdNodeComment obj_comment = (FiDtdNodeComment) curNode;
							obj_value_element_name = obj_comment.getComment();
							m_LexicalHandler.comment(obj_value_element_name
									.toCharArray(), 0, obj_value_element_name
									.toCharArray().length);
						}
						break;
					case FiDtdNode.DDTD_NODE_DECL_NOTATION: { // notation declaration

						String notaName = ((FiDtdNodeDeclNotation) curNode)
								.getNotationName();
						// Notations go to the DTDHandler even without a DeclHandler. The notation
						// stack ensures each name is reported at most once.
						if (notation.search(notaName) < 0) {
							String value_systemid = ((FiDtdNodeDeclNotation) curNode)
									.getPublicId();
							String value_notation_sysid = ((FiDtdNodeDeclNotation) curNode)
									.getSystemId();
							if ((value_notation_sysid != null)
									&& (resolve_dtd))
								value_notation_sysid = FiXmlSystemId
										.GetAbsolutePath(
												((FiDtdNodeDeclNotation) curNode)
														.getDtdSystemId()
														.GetAbsoluteSystemId(),
												((FiDtdNodeDeclNotation) curNode)
														.getSystemId());
							if (intern_flg) {
								String val_public = null;
								String val_system = null;
								if (value_systemid != null)
									val_public = value_systemid.intern();
								if (value_notation_sysid != null)
									val_system = value_notation_sysid.intern();
								m_DTDHandler.notationDecl(notaName.intern(),
										val_public, val_system);
							} else
								m_DTDHandler.notationDecl(notaName,
										value_systemid, value_notation_sysid);
							notation.push(notaName);
						}
					}
						break;
					case FiDtdNode.DDTD_NODE_PROCESSING_INSTRUCTION: // processing instruction
						FiDtdNodeProcessingInstruction target;
						target = (FiDtdNodeProcessingInstruction) curNode;
						// A processing instruction inside the DTD reaches the ContentHandler here,
						// in order after the declarations that precede it.
						obj_value_element_name = target.getTarget();
						String obj_temp_data = target.getData();
						if (intern_flg)
							m_ContentHandler
									.processingInstruction(
											(obj_value_element_name == null) ? null
													: obj_value_element_name
															.intern(),
											(obj_temp_data == null) ? null
													: obj_temp_data.intern());
						else
							m_ContentHandler.processingInstruction(
									obj_value_element_name, obj_temp_data);
						break;
					default:
						break;
					}
					curNode = m_dtdtree.getNextIncludeDecl(curNode);
				}
				if (m_LexicalHandler != null) {
					m_LexicalHandler.endDTD();
				}
			}
		} catch (SAXException e) {
			// The stored exception is what parse reports. An FjParseException thrown by CloseParse
			// is therefore ignored.
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		} finally {
			// Releases the per-pass notation names, including when a handler has thrown.
			if (notation != null)
				notation.clear();
		}
	}

	public String OnFindParamEntityReference(String param_entity_name) {
		// The inherited handler resolves the reference first. If it marked the entity as skipped,
		// the entity is reported with SAX's "%" prefix, for example "%ents".
		String ret = super.OnFindParamEntityReference(param_entity_name);
		if (m_except != null)
			return ret;
		if (m_bSkippedEntity) {
			try {
				if (intern_flg)
					m_ContentHandler.skippedEntity(("%" + param_entity_name)
							.intern());
				else
					m_ContentHandler.skippedEntity("%" + param_entity_name);
			} catch (SAXException e) {
				m_except = e;
				try {
					this.CloseParse();
				} catch (FjParseException fj) {
				}

			}
		}
		return ret;
	}

	public void OnStartDocument() {
		// Resets the depth counter and passes this object as the Locator before startDocument, so
		// a handler can query the position from the very first event.
		m_elementcount = 0;
		super.OnStartDocument();
		m_ContentHandler.setDocumentLocator(this);
		try {
			m_ContentHandler.startDocument();
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}
	}

	public void OnEndDocument(boolean bReturn) {

		super.OnEndDocument(bReturn);
		try {
			m_ContentHandler.endDocument();
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}
	}

	/**
	 * Closes a start tag without namespace processing. It supplies DTD default attributes that the
	 * tag lacked, runs validation, and then sends startElement with only the qualified name.
	 */
	public void OnCloseSTag(String obj_element_name, boolean bIsEel) {

		String obj_att_name, obj_att_value;
		int i = 0;
		String qname;
		if (m_CurAttlistAttDefNameBlock != null) {
			obj_att_name = m_CurAttlistAttDefNameBlock.first();
			m_CurAttlistAttDefValBlock.first();

			// supply defaulted attributes that were not given on the tag
			while (obj_att_name != null) {
				// m_QualifiedAttNameList holds the names written on the tag, so only declared
				// defaults that are missing from the tag are added.
				if (m_QualifiedAttNameList.search(obj_att_name) < 0) {

					// When validating and m_enumStandalone is 1, supplying a default whose
					// position flag is 0 is reported as an error. The default is supplied anyway.
					if ((!m_bDisableValid)
							&& (m_enumStandalone == 1)
							&& (m_waryAttlistDeclPosList.elementAt(i) == 0)) {
						this.OnError(new FjParseException((short) 4653));

					}

					// This flag sends the synthetic attribute through the short branch of
					// OnEndAttribute and stops OnFindText from sending its value as character
					// data.
					m_bIsAttributeDefaultsSupplemented = true;
					this.OnStartAttribute(obj_att_name);

					obj_att_value = m_CurAttlistAttDefValBlock.elementAt(i);
					// indexOf on a string with itself as argument is 0, so the whole default value
					// is passed.
					this.OnFindText(obj_att_value.toCharArray(), obj_att_value
							.indexOf(obj_att_value), obj_att_value.length());
					this.OnEndAttribute(obj_element_name);
					m_bIsAttributeDefaultsSupplemented = false;

				}
				obj_att_name = m_CurAttlistAttDefNameBlock.next();
				i++;

			}
		}
		// Clears the per-tag name list before the next tag. The validator position list is used
		// only while validating.
		m_QualifiedAttNameList.clear();
		if (!m_bDisableValid) {
			m_waryAttlistDeclPosList.removeAllElements();
			m_validator.OnCloseSTag(obj_element_name, bIsEel);

		}
		try {
			if (intern_flg)
				qname = obj_element_name.intern();
			else
				qname = obj_element_name;
			// The list is emptied after startElement returns, and also in the catch path, so a
			// later tag never sees stale attributes.
			m_ContentHandler.startElement(tmp_nullstring, tmp_nullstring,
					qname, attributeList);
			if (attributeList.getLength() != 0)
				attributeList.clear();
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}
			if (attributeList.getLength() != 0)
				attributeList.clear();
		}

	}

	/**
	 * Namespace-aware variant of OnCloseSTag. It returns the namespace URI of the element name, or
	 * tmp_nullstring after a namespace error has been reported.
	 */
	public String OnCloseSTagNS(String obj_element_name, int nPrefixLen,
			boolean bIsEel) {

		String obj_att_name, obj_att_value;
		int i = 0;
		String ret;
		if (m_CurAttlistAttDefNameBlock != null) {
			obj_att_name = m_CurAttlistAttDefNameBlock.first();
			// The default names and values are walked together with first/next, so each name is
			// paired with its own default value.
			obj_att_value = m_CurAttlistAttDefValBlock.first();

			// supply defaulted attributes that were not given on the tag
			while (obj_att_name != null) {
				if (m_QualifiedAttNameList.search(obj_att_name) < 0) {

					if ((!m_bDisableValid)
							&& (m_enumStandalone == 1)
							&& (m_waryAttlistDeclPosList.elementAt(i) == 0)) {
						this.OnError(new FjParseException((short) 4653));

					}

					m_bIsAttributeDefaultsSupplemented = true;
					// The colon position gives the prefix length: "a:id" gives 1, and a name
					// without a colon gives -1.
					this.OnStartAttributeNS(obj_att_name, obj_att_name
							.indexOf(":"));

					this.OnFindText(obj_att_value.toCharArray(), obj_att_value
							.indexOf(obj_att_value), obj_att_value.length());
					this.OnEndAttribute(obj_element_name);
					m_bIsAttributeDefaultsSupplemented = false;

				}
				obj_att_name = m_CurAttlistAttDefNameBlock.next();
				obj_att_value = m_CurAttlistAttDefValBlock.next();
				i++;

			}
		}

		if (nPrefixLen != -1) {
			// The "xml" prefix is bound without any declaration. A three-character prefix starting
			// with "xml", as in "xml:foo", maps to the XML namespace URI.
			if ((nPrefixLen == 3) && (obj_element_name.startsWith("xml")))
				ret = "http://www.w3.org/XML/1998/namespace";
			else {
				int index;
				// Searches the in-scope prefixes that match the first nPrefixLen characters of the
				// name. The index found also selects the URI, because declarations push onto both
				// lists together.
				if ((index = m_NsDeclPrefixList.search(obj_element_name,
						nPrefixLen)) < 0) {
					this.OnError(new FjParseException((short) 4804));

					return tmp_nullstring;
				}
				ret = m_NsDeclUriList.elementAt(index);
			}
		} else {
			int index;
			// An unprefixed element takes the in-scope default namespace if one exists; otherwise
			// it gets tmp_nullstring.
			if ((index = m_NsDeclPrefixList
					.search(DEFAULT_NAMESPACE_DECL_PREFIX)) >= 0)
				ret = m_NsDeclUriList.elementAt(index);
			else
				ret = tmp_nullstring;
		}

		// A second pass over the prefixed attributes. Their URIs can be resolved only now, after
		// every xmlns declaration on the same tag has been seen, so OnEndAttribute stored
		// tmp_nullstring and recorded their index and prefix length.
		int size = m_QAttNameIndexList.size();
		int tmpi = 0;
		int att_pos;
		int index;
		for (i = 0; i < size; i++) {
			tmpi = m_QAttNamePrefixList.elementAt(i);
			att_pos = m_QAttNameIndexList.elementAt(i);
			String temp = attributeList.getQName(att_pos);
			String temp_uri;
			if ((tmpi == 3) && (temp.startsWith("xml")))
				temp_uri = "http://www.w3.org/XML/1998/namespace";
			else {
				if ((index = m_NsDeclPrefixList.search(temp, tmpi)) < 0) {
					this.OnError(new FjParseException((short) 4804));

					return tmp_nullstring;
				}
				temp_uri = m_NsDeclUriList.elementAt(index);
			}

			String tmp_name = attributeList.getQName(att_pos);
			// Compares the attribute with the earlier prefixed attributes of this tag. On the
			// match tested here, it reports an error and returns without sending startElement.
			for (int count = 0; count < i; count++) {
				int tmpj = m_QAttNameIndexList.elementAt(count);
				if (tmp_name.equals(attributeList.getLocalName(tmpj))
						&& temp_uri.equals(attributeList.getURI(tmpj))) {
					this.OnError(new FjParseException((short) 4805));

					return tmp_nullstring;
				}
			}
			if (intern_flg)
				attributeList.setURI(att_pos, temp_uri.intern());
			else
				attributeList.setURI(att_pos, temp_uri);
		}

		// Resets the per-tag prefix, index and name lists so they describe only the next tag.
		m_QAttNamePrefixList.removeAllElements();
		m_QAttNameIndexList.removeAllElements();
		m_QualifiedAttNameList.clear();
		if (!m_bDisableValid) {
			m_waryAttlistDeclPosList.removeAllElements();
			m_validator.OnCloseSTag(obj_element_name, bIsEel);

		}

		try {
			String qname = null, lname = null, uri_string = null;
			// For "a:item" with nPrefixLen 1, the local name is "item" (text after index 2) and
			// the qualified name is "a:item". An unprefixed name serves as both.
			if (nPrefixLen == -1) {
				if (intern_flg) {
					uri_string = ret.intern();
					lname = obj_element_name.intern();
				} else {
					uri_string = ret;
					lname = obj_element_name;
				}
				qname = lname;
			} else {
				if (intern_flg) {
					uri_string = ret.intern();
					lname = obj_element_name.substring(nPrefixLen + 1).intern();
					qname = obj_element_name.intern();
				} else {
					uri_string = ret;
					lname = obj_element_name.substring(nPrefixLen + 1);
					qname = obj_element_name;
				}
			}
			m_ContentHandler
					.startElement(uri_string, lname, qname, attributeList);
			if (attributeList.getLength() != 0)
				attributeList.clear();
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}
			if (attributeList.getLength() != 0)
				attributeList.clear();
		}

		return ret;

	}

	/**
	 * Finishes one attribute: looks up its declared type, normalizes the value for that type,
	 * handles namespace declarations and prefixes, and appends the entry to the shared attribute
	 * list.
	 */
	public void OnEndAttribute(String element_name) {
		m_bParsingAttValue = false;
		FiDtdNodeDeclElement declElement;
		FiDtdNodeDeclAttlist fist = null;
		char tmp_att_val[];
		int i, tmp_cnt, j, beg;
		if (!m_bIsAttributeDefaultsSupplemented) {
			m_nCurAttrType = 1;
			boolean b_normalize_flag = false;
			boolean b_attrval_flag = false;
			// Searches every attribute list of the element's declaration for the current attribute
			// name, which is the top of m_QualifiedAttNameList. When nothing matches,
			// m_nCurAttrType stays 1 (CDATA).
			if ((m_dtdtree != null) && (m_dtdtree.getFirstChildNode() != null)
					&& (((declElement = m_dtdtree
							.getElementDecl(element_name)) != null))) {
				fist = declElement.getFirstAttlist();
				search: while (fist != null) {
					FiDtdNodeAttribute curAttibute = fist.getFirstAttribute();

					while (curAttibute != null) {
						String obj_value_attname = curAttibute
								.getAttributeName();
						if (obj_value_attname.equals(m_QualifiedAttNameList
								.peek())) {
							m_nCurAttrType = curAttibute
									.getFirstAttributeType().getAttributeType();

							if (m_nCurAttrType == 1) {
								b_normalize_flag = true;
							}

							b_attrval_flag = true;

							break search;
						}

						curAttibute = curAttibute.getNextAttribute();
					}
					fist = fist.getNextAttlist();
				}
			}

			// For an undeclared attribute with validation off, both flags are set when it is
			// unprefixed or when namespaces are off. Either way, only an attribute declared with a
			// non-CDATA type is normalized below.
			if (b_attrval_flag == false && m_bDisableValid) {
				if (!m_bIsDisableNamespace) {
					if (m_nCurAttNamePrefix < 0) {
						b_normalize_flag = true;
						b_attrval_flag = true;
					}
				} else {
					b_normalize_flag = true;
					b_attrval_flag = true;
				}
			}

			// non-CDATA value: drop leading/trailing spaces and collapse runs of spaces
			if ((b_attrval_flag) && (!b_normalize_flag)) {
				tmp_cnt = 0;
				for (i = 0; i < m_strCurAttrVal_len; i++)
					if (m_strCurAttrVal[i] != 0x20) {
						m_strCurAttrVal[tmp_cnt] = m_strCurAttrVal[i++];
						tmp_cnt++;
						break;
					}
				while (i < m_strCurAttrVal_len) {
					if (m_strCurAttrVal[i] != 0x20)
						m_strCurAttrVal[tmp_cnt++] = m_strCurAttrVal[i++];
					else {
						m_strCurAttrVal[tmp_cnt] = m_strCurAttrVal[i++];
						tmp_cnt++;

						while (i < m_strCurAttrVal_len) {
							if (m_strCurAttrVal[i] != 0x20) {
								m_strCurAttrVal[tmp_cnt] = m_strCurAttrVal[i++];
								tmp_cnt++;
								break;
							}
							i++;

						}
						// The scan ended inside a run of spaces, so the single space copied for
						// that run is dropped.
						if (i == m_strCurAttrVal_len) {
							if (m_strCurAttrVal[i - 1] == 0x20)
								tmp_cnt--;
							break;
						}

					}

				}
				// The buffer now holds the normalized value. A change in length in a standalone
				// document, while validating, with an external attribute-list declaration, is
				// reported as an error.
				if (tmp_cnt != m_strCurAttrVal_len) {
					m_strCurAttrVal_len = tmp_cnt;

					if ((!m_bDisableValid)
							&& (m_enumStandalone == 1)
							&& (fist != null) && (!(fist.isInternal()))) {
						this.OnError(new FjParseException((short) 4655));

					}

				}

			}

		} else {
			// A supplied default already holds its DTD value, so only its type is looked up and
			// the value is not rewritten.
			m_nCurAttrType = 1;
			if ((m_dtdtree != null) && (m_dtdtree.getFirstChildNode() != null)
					&& (((declElement = m_dtdtree
							.getElementDecl(element_name)) != null))) {
				fist = declElement.getFirstAttlist();
				search: while (fist != null) {
					FiDtdNodeAttribute curAttibute = fist.getFirstAttribute();

					while (curAttibute != null) {
						String obj_value_attname = curAttibute
								.getAttributeName();

						if (obj_value_attname.equals(m_QualifiedAttNameList
								.peek())) {
							m_nCurAttrType = curAttibute
									.getFirstAttributeType().getAttributeType();
							break search;
						}

						curAttibute = curAttibute.getNextAttribute();
					}
					fist = fist.getNextAttlist();
				}
			}

		}

		String obj_name = m_QualifiedAttNameList.peek();
		// tokenized list types (IDREFS, ENTITIES, NMTOKENS): whitespace runs become single spaces
		if ((m_nCurAttrType == 6)
				|| (m_nCurAttrType == 8)
				|| (m_nCurAttrType == 4)) {
			// For example, "a\tb\nc" becomes "a b c". The result is built in a new array, so
			// m_strCurAttrVal keeps the uncollapsed value.
			char tmp_att_valC[] = new char[m_strCurAttrVal_len];
			tmp_cnt = 0;
			beg = 0;
			for (i = 0; i < m_strCurAttrVal_len; i++) {
				char ch = m_strCurAttrVal[i];
				if ((ch == ' ') || (ch == '\r') || (ch == '\n')
						|| (ch == '\t')) {
					if (i != beg) {
						System.arraycopy(m_strCurAttrVal, beg, tmp_att_valC,
								tmp_cnt, i - beg);
						tmp_cnt += i - beg;
						tmp_att_valC[tmp_cnt++] = ' ';
					}
					beg = i + 1;
				}

			}

			if (beg < m_strCurAttrVal_len) {
				System.arraycopy(m_strCurAttrVal, beg, tmp_att_valC, tmp_cnt,
						m_strCurAttrVal_len - beg);
				tmp_cnt += m_strCurAttrVal_len - beg;
			}

			tmp_att_val = tmp_att_valC;
			j = tmp_cnt;
		} else {
			tmp_att_val = m_strCurAttrVal;
			j = m_strCurAttrVal_len;
		}
		if (!m_bIsDisableNamespace) {
			if (m_bIsNsDeclAttDetected) {
				try {
					// Type 1 is mapped with tmp_nullstring as the prefix. Any other declaration
					// type uses the attribute's local part as the prefix and must have a non-empty
					// value.
					if (m_enumNsDeclAttType == 1) {
						String new_str = new String(m_strCurAttrVal, 0,
								m_strCurAttrVal_len);
						if (intern_flg)
							m_ContentHandler.startPrefixMapping(
									tmp_nullstring,
									(new_str == null) ? null : new_str
											.intern());
						else
							m_ContentHandler.startPrefixMapping(tmp_nullstring,
									new_str);
					} else {
						if (m_strCurAttrVal_len == 0) {
							this
									.OnError(new FjParseException((short) 4802));

							return;
						}
						// For declaration type 2, the value must equal the XML namespace URI
						// exactly. Otherwise an error is reported and the method returns before
						// any mapping is made.
						if ((m_enumNsDeclAttType == 2)
								&& (!("http://www.w3.org/XML/1998/namespace"
										.equals(new String(m_strCurAttrVal, 0,
												m_strCurAttrVal_len))))) {
							this
									.OnError(new FjParseException((short) 4803));

							return;
						}

						String s = new String(m_strCurAttrVal, 0,
								m_strCurAttrVal_len);
						if (intern_flg)
							m_ContentHandler.startPrefixMapping(
									(m_strCurAttNameLocalPart == null) ? null
											: m_strCurAttNameLocalPart
													.intern(),
									(s == null) ? null : s.intern());
						else
							m_ContentHandler.startPrefixMapping(
									m_strCurAttNameLocalPart, s);

					}
					// The URI is pushed so that m_NsDeclUriList stays parallel to the prefix list.
					// OnEndElementNS removes one URI for each prefix it pops.
					m_NsDeclUriList.addElement(new String(m_strCurAttrVal, 0,
							m_strCurAttrVal_len));
				} catch (SAXException e) {
					m_except = e;
					try {
						this.CloseParse();
					} catch (FjParseException fje) {
					}

				}
				// Declaration attributes appear in the attribute list only when namespace-prefixes
				// is on. With xmlns-uris also on, they carry the xmlns namespace URI and their
				// local part.
				if (namespace_prefix) {
					String uri_string, name_string;
					uri_string = name_string = tmp_nullstring;
					if (xmlns_uris) {
						uri_string = XMLReader.NAMESPACE_NAME_BOUND_TO_PREFIX_XMLNS;
						name_string = (m_strCurAttNameLocalPart == null) ? tmp_nullstring
								: m_strCurAttNameLocalPart;
					}
					if (intern_flg)
						attributeList
								.addAttribute(uri_string.intern(), name_string
										.intern(), obj_name.intern(),
										DtdAttributeType_name[m_nCurAttrType],
										new String(tmp_att_val, 0, j));
					else
						attributeList.addAttribute(uri_string, name_string,
								obj_name, DtdAttributeType_name[m_nCurAttrType],
								new String(tmp_att_val, 0, j));
				}
			} else {
				if (m_nCurAttNamePrefix != -1) {
					// Prefixed attribute: "x:id" gets local name "id" and a placeholder URI. Its
					// index is recorded so that OnCloseSTagNS can set the real URI.
					m_strCurAttNameLocalPart = obj_name
							.substring(m_nCurAttNamePrefix + 1);
					if (intern_flg)
						attributeList.addAttribute(tmp_nullstring,
								m_strCurAttNameLocalPart.intern(), obj_name
										.intern(),
								DtdAttributeType_name[m_nCurAttrType],
								new String(tmp_att_val, 0, j));
					else
						attributeList.addAttribute(tmp_nullstring,
								m_strCurAttNameLocalPart, obj_name,
								DtdAttributeType_name[m_nCurAttrType],
								new String(tmp_att_val, 0, j));
					m_QAttNameIndexList
							.addElement(attributeList.getLength() - 1);
				} else {
					// Unprefixed attribute: it has no namespace, and its local name equals its
					// qualified name.
					String ch = (intern_flg) ? obj_name.intern() : obj_name;
					attributeList.addAttribute(tmp_nullstring, ch, ch,
							DtdAttributeType_name[m_nCurAttrType], new String(
									tmp_att_val, 0, j));
				}
			}
		} else {
			// With namespaces off, only the qualified name is meaningful. The URI and local name
			// get tmp_nullstring.
			if (intern_flg) {
				attributeList.addAttribute(tmp_nullstring, tmp_nullstring,
						obj_name.intern(),
						DtdAttributeType_name[m_nCurAttrType], new String(
								tmp_att_val, 0, j));
			} else {
				attributeList.addAttribute(tmp_nullstring, tmp_nullstring,
						obj_name, DtdAttributeType_name[m_nCurAttrType],
						new String(tmp_att_val, 0, j));
			}
		}

		if (!m_bDisableValid) {
			// The validator receives m_strCurAttrVal. That value reflects the in-place compaction
			// above but not the list-type collapsing.
			m_validator.OnFindAttributeValue(new String(m_strCurAttrVal, 0,
					m_strCurAttrVal_len));
			m_validator.OnEndAttribute();

		}
	}

	public void OnStartElement(String name) {
		super.OnStartElement(name);
		m_elementcount++;
	}

	public void OnStartElementNS(String name, int pref) {
		super.OnStartElementNS(name, pref);
		m_elementcount++;
	}

	/**
	 * Runs validation, delivers any pending replacement text as characters, then sends endElement
	 * and lowers the depth counter.
	 */
	public void OnEndElement(String element_name) {
		if (!m_bDisableValid) {
			// Whitespace held back as possibly ignorable is validated now. The flag is raised only
			// for the duration of that call.
			if (m_bIgnorableWhitespeceFound) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;

			}
			m_bTextFound = false;
			m_validator.OnEndElement(element_name);

		}

		// Replacement content waiting in m_strRepConts is sent as characters just before
		// endElement. The finally block clears it whether or not the handler throws.
		if (m_strRepConts != null) {
			char ch[] = m_strRepConts.toCharArray();
			try {
				m_ContentHandler.characters(ch, 0, ch.length);
			} catch (SAXException e) {
				m_except = e;
				try {
					this.CloseParse();
					// After a handler failure, returning here skips both endElement and the depth
					// decrement.
					return;

				} catch (FjParseException fje) {
					return;
				}

			} finally {
				m_strRepConts = null;
			}

		}

		try {
			String obj_name;
			if (intern_flg)
				obj_name = element_name.intern();
			else
				obj_name = element_name;
			m_ContentHandler.endElement(tmp_nullstring, tmp_nullstring,
					obj_name);

		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}

		m_elementcount--;
	}

	/**
	 * Follows the same steps as OnEndElement with a namespace URI. It then ends the count_rec
	 * prefix mappings declared on this element, in reverse order of declaration.
	 */
	public void OnEndElementNS(String element_name, int nPrefixLen,
			int count_rec, String default_namespace_uri) {
		if (!m_bDisableValid) {
			if (m_bIgnorableWhitespeceFound) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;

			}
			m_bTextFound = false;
			m_validator.OnEndElement(element_name);

		}

		if (m_strRepConts != null) {
			char ch[] = m_strRepConts.toCharArray();
			try {
				m_ContentHandler.characters(ch, 0, ch.length);
			} catch (SAXException e) {
				m_except = e;
				try {
					this.CloseParse();
					return;

				} catch (FjParseException fje) {
					return;
				}

			} finally {
				m_strRepConts = null;
			}

		}

		try {
			String qname, lname;
			if (nPrefixLen == -1) {
				qname = element_name;
				lname = element_name;
			} else {
				qname = element_name;
				lname = element_name.substring(nPrefixLen + 1);

			}
			String uri = default_namespace_uri;
			if (intern_flg) {
				uri = uri.intern();
				lname = lname.intern();
				qname = qname.intern();
			}
			m_ContentHandler.endElement(uri, lname, qname);
			for (int i = 0; i < count_rec; i++) {
				String salt_string = m_NsDeclPrefixList.pop();
				// The entry for the default namespace, whose first character matches
				// DEFAULT_NAMESPACE_DECL_PREFIX, is ended with tmp_nullstring. The removeLast call
				// below keeps the URI list aligned with the prefixes.
				if (salt_string.charAt(0) != DEFAULT_NAMESPACE_DECL_PREFIX
						.charAt(0)) {
					if (intern_flg)
						m_ContentHandler
								.endPrefixMapping((salt_string == null) ? null
										: salt_string.intern());
					else
						m_ContentHandler.endPrefixMapping(salt_string);
				} else
					m_ContentHandler.endPrefixMapping(tmp_nullstring);
				m_NsDeclUriList.removeLast();
			}
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}

		m_elementcount--;

	}

	public void OnFindText(char p_ch[], int p_start, int p_length) {
		// The base class sees all text. SAX sees only element content: not attribute values, not
		// supplied defaults, not text outside the root, and not the one event flagged to be
		// skipped.
		super.OnFindText(p_ch, p_start, p_length);

		if ((m_bParsingAttValue) || (m_bIsAttributeDefaultsSupplemented))
			return;

		if (m_elementcount == 0)
			return;

		if (m_bSkipCharEvent) {
			// The flag drops exactly one following text event and then resets itself.
			m_bSkipCharEvent = false;
			return;
		}
		try {
			// validator_flag chooses between characters and ignorableWhitespace for this chunk.
			if (!validator_flag)
				m_ContentHandler.characters(p_ch, p_start, p_length);

			else
				m_ContentHandler.ignorableWhitespace(p_ch, p_start, p_length);
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}
	}

	public void OnEndProcessingInstruction() {
		// While the DTD tree is being built, the instruction is stored in the tree and reported
		// later by OnEndDOCTYPE. Otherwise it goes to the ContentHandler at once.
		if (m_bCreatingDtdTree) {
			super.OnEndProcessingInstruction();
		} else {
			try {
				if (intern_flg) {
					String tmp = m_strPIContent;
					if (m_strPIContent != null)
						tmp = m_strPIContent.intern();
					m_ContentHandler.processingInstruction(
							m_strPITarget.intern(), tmp);
				} else
					m_ContentHandler.processingInstruction(m_strPITarget,
							m_strPIContent);
			} catch (SAXException e) {
				m_except = e;
				try {
					this.CloseParse();
				} catch (FjParseException fj) {
				}

			}
		}
	}

	public void OnFindComment(char comment_ch[], int c_start, int c_length) {
		super.OnFindComment(comment_ch, c_start, c_length);
		// Comments inside the DTD stay in the tree. OnEndDOCTYPE later passes them to the
		// LexicalHandler.
		if (m_bCreatingDtdTree)
			return;

		if (m_LexicalHandler != null)
			try {
				m_LexicalHandler.comment(comment_ch, c_start, c_length);
			} catch (SAXException e) {
				m_except = e;
				try {
					this.CloseParse();
				} catch (FjParseException fj) {
				}
			}
	}

	public void OnFindCDataSection(String cdata) {
		super.OnFindCDataSection(cdata);
		if (m_bSkipCharEvent) {
			m_bSkipCharEvent = false;
			return;
		}

		try {
			// The text is bracketed by startCDATA and endCDATA when a LexicalHandler is set. The
			// start offset is indexOf of the text on itself, which is 0.
			if (m_LexicalHandler != null)
				m_LexicalHandler.startCDATA();

			m_ContentHandler.characters(cdata.toCharArray(), cdata.indexOf(cdata),
					cdata.length());

			if (m_LexicalHandler != null)
				m_LexicalHandler.endCDATA();
		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}

	}

	public void OnFindEntityReference(String name) {
		try {
			// startEntity is sent before the inherited expansion, so the events of the replacement
			// text fall between startEntity and endEntity. References inside attribute values
			// produce no lexical events.
			if ((!m_bParsingAttValue) && (m_LexicalHandler != null))
				if (intern_flg)
					m_LexicalHandler
							.startEntity((name == null) ? null : name.intern());
				else
					m_LexicalHandler.startEntity(name);

			super.OnFindEntityReference(name);
			// If expansion stored an exception, endEntity and the skipped report are not sent.
			if (m_except != null)
				return;

			if ((!m_bParsingAttValue) && (m_LexicalHandler != null))
				if (intern_flg)
					m_LexicalHandler
							.endEntity((name == null) ? null : name.intern());
				else
					m_LexicalHandler.endEntity(name);

			// A skipped entity is reported by name after its (empty) startEntity/endEntity pair.
			if (m_bSkippedEntity) {
				if (intern_flg)
					m_ContentHandler.skippedEntity(name.intern());
				else
					m_ContentHandler.skippedEntity(name);
			}

		} catch (SAXException e) {
			m_except = e;
			try {
				this.CloseParse();
			} catch (FjParseException fj) {
			}

		}
	}

	public void OnFindRootElementDecl(String root_element_name) {
		super.OnFindRootElementDecl(root_element_name);
		m_strRootElementName = root_element_name;
	}

	public void OnFindExternalDTD(String ext_system_id, String ext_public_id) {
		super.OnFindExternalDTD(ext_system_id, ext_public_id);
		m_strExtDtdPublicId = ext_public_id;
		m_strExtDtdSystemId = ext_system_id;
	}

	public void OnFindInternalDTD() {
		super.OnFindInternalDTD();
		// The internal subset is starting, so startDTD is sent now. The flag set below keeps
		// OnEndDOCTYPE from sending it again.
		if (m_LexicalHandler != null) {
			try {
				if (intern_flg) {
					m_LexicalHandler.startDTD(
							(m_strRootElementName == null) ? null
									: m_strRootElementName.intern(),
							(m_strExtDtdPublicId == null) ? null
									: m_strExtDtdPublicId.intern(),
							(m_strExtDtdSystemId == null) ? null
									: m_strExtDtdSystemId.intern());
				} else {
					m_LexicalHandler.startDTD(m_strRootElementName,
							m_strExtDtdPublicId, m_strExtDtdSystemId);
				}
			} catch (SAXException e) {
				m_except = e;
				try {
					this.CloseParse();
				} catch (FjParseException fj) {
				}
			}
		}
		m_bIsInternalDtdDetected = true;
	}

	/**
	 * Attributes backed by five parallel string arrays. Index n addresses the same attribute in
	 * all five, and the count is the size of qnames.
	 */
	private class AttributesExImpl implements Attributes {

		private FiSimpleStringArray uriName = new FiSimpleStringArray();

		private FiSimpleStringArray localName = new FiSimpleStringArray();

		private FiSimpleStringArray qnames = new FiSimpleStringArray();

		private FiSimpleStringArray types = new FiSimpleStringArray();

		private FiSimpleStringArray values = new FiSimpleStringArray();

		public AttributesExImpl() {

		}

		public final void setURI(int n, String uri) {
			// OnCloseSTagNS calls this to replace the placeholder URI of a prefixed attribute
			// after it has been added.
			uriName.setElementAtGrow(uri, n);
		}

		public final void addAttribute(String uri, String name, String qName,
				String type, String value) {
			qnames.addElement(qName);
			types.addElement(type);
			values.addElement(value);

			localName.addElement(name);
			uriName.addElement(uri);

		}

		public final void clear() {
			qnames.removeAllElements();
			types.removeAllElements();
			values.removeAllElements();

			uriName.removeAllElements();
			localName.removeAllElements();

		}

		public final int getLength() {
			return qnames.size();
		}

		public final String getURI(int n) {
			return uriName.elementAt(n);
		}

		public final String getLocalName(int n) {
			return localName.elementAt(n);
		}

		public final String getQName(int n) {
			return qnames.elementAt(n);
		}

		public final String getType(int n) {
			return types.elementAt(n);
		}

		public final String getValue(int n) {
			return values.elementAt(n);
		}

		public final int getIndex(String uri, String localPart) {
			// Linear scan that matches both the URI and the local name; it returns -1 when no
			// attribute matches.
			int cnt = qnames.size();
			for (int i = 0; i < cnt; i++)
				if ((uriName.elementAt(i).equals(uri))
						&& (localName.elementAt(i).equals(localPart)))
					return i;
			return -1;
		}

		public final int getIndex(String qName) {
			return qnames.indexOf(qName);
		}

		public final String getType(String uri, String localPart) {
			return getType(getIndex(uri, localPart));
		}

		public final String getType(String qName) {
			return getType(qnames.indexOf(qName));
		}

		public final String getValue(String uri, String localPart) {
			return getValue(getIndex(uri, localPart));
		}

		public final String getValue(String qName) {
			return getValue(qnames.indexOf(qName));
		}

		public void replaceAttrValue(String qname, String value) {
			// The position is found by qualified name through qnames, and only the value at that
			// position changes.
			values.setElementAt(value, qnames.indexOf(qname));

		}

	}

	/**
	 * Parses one document. It installs the resolver and this object as the event sink, picks an
	 * input from the source, and lets the inherited parser call back. Afterwards it rethrows any
	 * stored handler exception. destruct runs on every exit path.
	 */
	public void parse(InputSource source) throws SAXException,
			IOException {
		Reader reader = null;
		// With no resolver set, the default handler serves as the resolver and is remembered so
		// that setEntityResolver(null) can restore it.
		if (m_Resolver == null) {
			m_ResolverBase = m_HandlerBase;
			m_Resolver = m_ResolverBase;
		}
		super.setResolver(m_Resolver);
		super.setDocumentEvents(this);
		m_except = null;
		// A null source is reported as an error. If the error handler stores an exception, it is
		// thrown after cleanup; otherwise parse returns quietly.
		if (source == null) {
			this.OnError(new FjParseException((short) 4355));
			if (m_except != null) {
				super.destruct();
				if (m_except instanceof SAXException)
					throw (SAXException) m_except;
				if (m_except instanceof IOException)
					throw (IOException) m_except;
				if (m_except instanceof RuntimeException)
					throw (RuntimeException) m_except;
				throw new SAXException(m_except.getMessage(), m_except);
			}
			return;
		}
		parse_indicate = true;
		m_except = null;
		m_bIsInternalDtdDetected = false;
		String systemId = source.getSystemId();
		try {
			// Input precedence is character stream, then byte stream with the source's encoding,
			// then system id. The system id is turned into an escaped absolute URI in each case,
			// which becomes the base for relative references.
			if ((reader = source.getCharacterStream()) != null) {
				String uri = toEscapedUri(systemId);
				m_FiXmlSystemIdFile.setFiXmlSystemIdFile(null, uri,
						null, (short) 6, null, reader, null);
				super.startParse(m_FiXmlSystemIdFile, null, uri);
			} else {
				InputStream byteStream;
				if ((byteStream = source.getByteStream()) != null) {
					String uri = toEscapedUri(systemId);
					m_FiXmlSystemIdFile.setFiXmlSystemIdFile(null, uri,
							null, (short) 6, byteStream, null,
							source.getEncoding());
					super.startParse(m_FiXmlSystemIdFile, null, uri);
				} else if (systemId != null) {
					String uri = toEscapedUri(systemId);
					m_FiXmlSystemIdFile.setFiXmlSystemIdFile(
							source.getPublicId(), uri, null,
							(short) 6, null, null, source
									.getEncoding());
					super.startParse(m_FiXmlSystemIdFile, source
							.getPublicId(), uri);
				} else {
					// A source with no stream and no system id is reported as an error.
					this.OnError(new FjParseException((short) 4410));
					if (m_except != null) {
						if (m_except instanceof SAXException)
							throw (SAXException) m_except;
						if (m_except instanceof IOException)
							throw (IOException) m_except;
						if (m_except instanceof RuntimeException)
							throw (RuntimeException) m_except;
						throw m_except;
					}
					return;
				}
			}
			parse_indicate = false;
			// These throws happen inside the try block, so the catch clauses below perform
			// destruct. A checked exception of any other type reaches catch Exception and is
			// wrapped in a SAXException.
			if (m_except != null) {
				if (m_except instanceof SAXException)
					throw (SAXException) m_except;
				if (m_except instanceof IOException)
					throw (IOException) m_except;
				if (m_except instanceof RuntimeException)
					throw (RuntimeException) m_except;
				throw m_except;
			}
		} catch (FjParseException parseex) {
			// A parser error is reported through OnErrorEx. A false return means nothing was
			// stored, so a SAXException wraps the error. A true return means m_except holds the
			// exception to throw.
			parse_indicate = false;
			super.destruct();
			if (!OnErrorEx(parseex.getMessage(), parseex.getPublicId(), parseex
					.getSystemId(), parseex.getLineNumber(), parseex
					.getColumnNumber(), parseex))
				throw new SAXException(parseex.getMessage(), parseex);
			if (m_except != null) {
				if (m_except instanceof SAXException)
					throw (SAXException) m_except;
				if (m_except instanceof RuntimeException)
					throw (RuntimeException) m_except;
				if (m_except instanceof IOException)
					throw (IOException) m_except;
				throw new SAXException(m_except.getMessage(), m_except);
			}
		} catch (SAXException e) {
			parse_indicate = false;
			super.destruct();
			throw e;
		} catch (IOException e) {
			parse_indicate = false;
			super.destruct();
			throw e;
		} catch (RuntimeException e) {
			parse_indicate = false;
			super.destruct();
			throw e;
		} catch (Exception e) {
			parse_indicate = false;
			super.destruct();
			throw new SAXException(e.getMessage(), e);
		}

		// Normal completion still releases the inherited parser's resources.
		super.destruct();
	}

	/**
	 * Converts an error into a SAXParseException and routes it by severity. It returns true
	 * exactly when it has stored an exception in m_except. A fatal error is stored even if the
	 * handler returns normally, because the exception thrown below is caught and kept. Any
	 * exception that is not an FjParseException is treated as fatal.
	 */
	public boolean OnErrorEx(String message, String publicId,
			String systemId, int lineNumber, int columnNumber,
			Exception exception) {
		if ((exception instanceof FjParseException)) {
			SAXParseException parseEx = new SAXParseException(
					((FjParseException) exception).getMessage(),
					publicId, systemId, lineNumber, columnNumber,
					exception);

			// An FjParseException whose isException is false is not reported, and false is
			// returned.
			if (((FjParseException) exception).isException()) {
				try {
					if (((FjParseException) exception).isFatalError()) {
						m_ErrorHandler.fatalError(parseEx);
						throw parseEx;
					}
					if (((FjParseException) exception).isWarning())
						m_ErrorHandler.warning(parseEx);
					else
						m_ErrorHandler.error(parseEx);
					return false;
				} catch (SAXException saxEx) {
					m_except = saxEx;
					return true;
				} catch (RuntimeException runtimeEx) {
					m_except = runtimeEx;
					return true;
				}
			}
			return false;
		}

		SAXParseException fatalEx = new SAXParseException(message,
				publicId, systemId, lineNumber, columnNumber, exception);
		try {
			m_ErrorHandler.fatalError(fatalEx);
			throw fatalEx;
		} catch (SAXException saxEx) {
			m_except = saxEx;
			return true;
		} catch (RuntimeException runtimeEx) {
			m_except = runtimeEx;
		}
		return true;
	}

	public void setEntityResolver(EntityResolver value) {
		// Passing null restores the default resolver, so it round-trips with getEntityResolver
		// returning null.
		if (value == null)
			m_Resolver = m_ResolverBase;
		else
			m_Resolver = value;
		super.setResolver(m_Resolver);
	}

	public void setDTDHandler(DTDHandler value) {
		// Passing null restores the no-op handler; the matching getter then returns null.
		if (value == null)
			m_DTDHandler = Base_Handler;
		else
			m_DTDHandler = value;
	}

	public void setContentHandler(ContentHandler value) {
		if (value == null)
			m_ContentHandler = Base_Handler;
		else
			m_ContentHandler = value;
	}

	public void setErrorHandler(ErrorHandler value) {
		if (value == null)
			m_ErrorHandler = Base_Handler;
		else
			m_ErrorHandler = value;
	}

	public void parse(String systemId) throws SAXException, IOException {
		parse(new InputSource(systemId));
	}

	public EntityResolver getEntityResolver() {
		// Returns null while a default stands in, so a caller sees only handlers it set itself.
		if (m_HandlerBase == m_Resolver)
			return null;
		else
			return m_Resolver;
	}

	public DTDHandler getDTDHandler() {
		if (Base_Handler == m_DTDHandler)
			return null;
		else
			return m_DTDHandler;
	}

	public ContentHandler getContentHandler() {
		if (Base_Handler == m_ContentHandler)
			return null;
		else
			return m_ContentHandler;
	}

	public ErrorHandler getErrorHandler() {
		if (Base_Handler == m_ErrorHandler)
			return null;
		else
			return m_ErrorHandler;
	}

	private class ListenerBase extends DefaultHandler {

		public ListenerBase() {
		}

	}

	public void OnSave() {
	}

	public void OnLoad() {
	}

	public String getPublicId() {
		return super.getPublicId();
	}

	public String getSystemId() {
		return super.getSystemId();
	}

	public int getLineNumber() {
		// Reports the tail position of the parser currently reading. It returns -1, the Locator
		// value for "unknown", before and after a parse.
		XmlDocParser xmlDocParser = getCurrentParser();
		if (xmlDocParser != null)
			return xmlDocParser.getTailLineNumber();
		else
			return -1;
	}

	public int getColumnNumber() {
		XmlDocParser xmlDocParser = getCurrentParser();
		if (xmlDocParser != null)
			return xmlDocParser.getTailColumnNumber();
		else
			return -1;
	}

	/**
	 * Chooses Windows or Unix handling from the file.separator property. null and empty ids pass
	 * through unchanged.
	 */
	private final String toEscapedUri(String systemId) throws IOException {
		if (systemId == null)
			return null;
		if (systemId.length() == 0)
			return systemId;
		String file_separator = System.getProperty("file.separator").intern();
		if (file_separator.charAt(0) == '\\') {
			systemId = GetAbsoluteUriForWin(systemId);
		} else {
			systemId = GetAbsoluteUriForUnix(systemId);
		}
		return systemId;
	}

	private final String GetAbsoluteUriForWin(String strUri) throws IOException {
		boolean bIsAbsolutePath = true;
		boolean bHasNoScheme = true;
		int nColonPos;

		// A path is absolute if it starts with a backslash or has a colon as its second character,
		// as in "C:\a.xml". A single-character path is relative.
		if (strUri.charAt(0) != '\\') {
			if (strUri.length() > 1 && strUri.charAt(1) != ':') {
				bIsAbsolutePath = false;
			} else if (strUri.length() == 1) {
				bIsAbsolutePath = false;
			}
		}
		if (!bIsAbsolutePath) {
			nColonPos = FiXmlSystemId.GetAbsoluteUriColonPos(strUri);
			if (nColonPos > 0) {
				bHasNoScheme = false;
				int nLength = strUri.length();
				// A URI whose scheme fails isSupportSchemaName, or whose colon is followed by '/',
				// is kept as given.
				if (nColonPos < nLength - 1
						&& (!FiXmlSystemId.isSupportSchemaName(strUri) || strUri
								.charAt(nColonPos + 1) == '/')) {
					bIsAbsolutePath = true;
				} else if (nColonPos < nLength - 1
						&& strUri.charAt(nColonPos + 2) == ':') {
					strUri = "file:///" + strUri.substring(nColonPos + 1);
					bIsAbsolutePath = true;
				}
			}
		}
		if (bHasNoScheme && bIsAbsolutePath) {
			// An absolute file path is canonicalized, its backslashes are turned into slashes, and
			// the result is escaped.
			File f = new File(strUri);
			strUri = f.getCanonicalPath();
			strUri = strUri.replace('\\', '/');
			try {
				strUri = FiXmlUtility.toEscapedUri(strUri);
			} catch (UnsupportedEncodingException e) {
				// If escaping fails, the unescaped path is returned as is.
				return strUri;
			}
		}
		if (!bIsAbsolutePath) {
			// A relative path is resolved against the current working directory, written as an
			// escaped file URI with a trailing slash.
			String strBaseUri = System.getProperty("user.dir").intern();
			strBaseUri = "file:///" + strBaseUri.replace('\\', '/');
			try {
				strBaseUri = FiXmlUtility.toEscapedUri(strBaseUri);
			} catch (UnsupportedEncodingException e) {
				return strUri;
			}
			strUri = FiXmlSystemId.GetAbsolutePath(strBaseUri + '/', strUri);
		} else if (bHasNoScheme) {
			if (strUri.charAt(0) == '/')
				strUri = "file://" + strUri;
			else
				strUri = "file:///" + strUri;
		}
		return strUri;
	}

	private final String GetAbsoluteUriForUnix(String strUri) {
		if (strUri == null)
			return strUri;
		if (strUri.length() < 1)
			return strUri;
		if (strUri.charAt(0) == '/') {
			try {
				strUri = FiXmlUtility.toEscapedUri(strUri);
			} catch (UnsupportedEncodingException e) {
				return strUri;
			}
			return "file://" + strUri;
		} else {
			String strBaseUri = System.getProperty("user.dir").intern();
			strBaseUri = "file://" + strBaseUri;
			try {
				strBaseUri = FiXmlUtility.toEscapedUri(strBaseUri);
			} catch (UnsupportedEncodingException e) {
				return strUri;
			}

			strUri = FiXmlSystemId.GetAbsolutePath(strBaseUri + '/', strUri);
			return strUri;
		}

	}

	public void setFeature(String feature, boolean value)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		// Feature changes are refused while parse runs. Otherwise each URI sets its own field or
		// expansion bit, and an unknown URI raises SAXNotRecognizedException.
		if (parse_indicate) {
			throw new SAXNotSupportedException(FjXmlMessage
					.getMessage((short) 4237, null));
		} else if (strFEATURES_nmsp.equals(feature)) {
			SetDisableNamespace(!value);
		} else if (strFEATURES_nmpre.equals(feature)) {
			namespace_prefix = value;
		} else if (strFEATURES_valid.equals(feature)) {
			setDisableValidation(!value);
		} else if (strFEATURES_extent.equals(feature)) {
			short data = GetModeEntityExpansion();
			if (value) {
				// For example, mode 3 with external-general-entities set to false gives 3 & ~1 =
				// 2, and mode 2 set back to true gives 2 | 1 = 3.
				data = (short) (data | 1);
				SetModeEntityExpansion(data);
			} else {
				data = (short) (data & (~1));
				SetModeEntityExpansion(data);
			}
		} else if (strFEATURES_extprm.equals(feature)) {
			short data = GetModeEntityExpansion();
			if (value) {
				data = (short) (data | 2);
				SetModeEntityExpansion(data);
			} else {
				data = (short) (data & (~2));
				SetModeEntityExpansion(data);
			}
		} else if (strFEATURES_strint.equals(feature)) {
			intern_flg = value;
		} else if ("http://xml.belnonex.com/xml/features/datatype-normalization".equals(feature)) {
			// A vendor feature whose value is kept in a base-class field.
			super.m_bScheDataNor = value;
		} else if (strFEATURES_resolve.equals(feature)) {
			resolve_dtd = value;
		} else if (strFEATURES_xmlns.equals(feature)) {
			xmlns_uris = value;
		} else {
			throw new SAXNotRecognizedException(FjXmlMessage
					.getMessage((short) 4235, null));
		}

	}

	public boolean getFeature(String feature)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		// Unlike setFeature, this method may be called while a parse runs.
		if (strFEATURES_nmsp.equals(feature)) {
			return !super.m_bIsDisableNamespace;
		} else if (strFEATURES_nmpre.equals(feature)) {
			return namespace_prefix;
		} else if (strFEATURES_resolve.equals(feature)) {
			return resolve_dtd;
		} else if (strFEATURES_xmlns.equals(feature)) {
			return xmlns_uris;
		} else if (strFEATURES_valid.equals(feature)) {
			return !super.m_bDisableValid;
		} else if (strFEATURES_extent.equals(feature)) {
			short data = GetModeEntityExpansion();
			return ((data & 1) == 1);
		} else if (strFEATURES_extprm.equals(feature)) {
			short data = GetModeEntityExpansion();
			return ((data & 2) == 2);
		} else if (strFEATURES_strint.equals(feature)) {
			return intern_flg;
		} else if ("http://xml.belnonex.com/xml/features/datatype-normalization".equals(feature)) {
			return super.m_bScheDataNor;
		} else {
			throw new SAXNotRecognizedException(FjXmlMessage
					.getMessage((short) 4235, null));
		}
	}

	public void setProperty(String property_id, Object value)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		// Properties, like features, are locked during a parse. Each handler property accepts null
		// or the matching interface; any other object raises SAXNotSupportedException.
		if (parse_indicate) {
			throw new SAXNotSupportedException(FjXmlMessage
					.getMessage((short) 4237, null));
		} else if (strPROPERTIES_decl.equals(property_id)) {
			if (value == null) {
				m_DeclHandler = null;
				return;
			} else if (value instanceof DeclHandler) {
				m_DeclHandler = (DeclHandler) value;
				return;
			} else {
				throw new SAXNotSupportedException(FjXmlMessage
						.getMessage((short) 4241, null));
			}
		} else if (strPROPERTIES_lexical.equals(property_id)) {
			if (value == null) {
				m_LexicalHandler = null;
				return;
			} else if (value instanceof LexicalHandler) {
				m_LexicalHandler = (LexicalHandler) value;
				return;
			} else {
				throw new SAXNotSupportedException(FjXmlMessage
						.getMessage((short) 4241, null));
			}
		} else if ("http://java.sun.com/xml/jaxp/properties/schemaLanguage".equals(property_id)) {
			// schemaLanguage accepts only the W3C XML Schema URI, or null, which turns schema
			// validation off.
			if (null == value) {
				m_bSchemaVal = false;
				return;
			} else if ("http://www.w3.org/2001/XMLSchema".equals(value)) {
				m_bSchemaVal = true;
				return;
			} else {
				throw new SAXNotSupportedException(FjXmlMessage
						.getMessage((short) 4241, null));
			}
		} else if ("http://java.sun.com/xml/jaxp/properties/schemaSource".equals(property_id)) {
			// A non-null schemaSource is accepted only after schemaLanguage has been set.
			// m_bSchemaSource is set before that check, so it is true even when the call throws.
			m_bSchemaSource = true;
			if (null == value) {
				m_objSchemaSourceValue = null;
			} else if (m_bSchemaVal) {
				m_objSchemaSourceValue = value;
			} else {
				throw new SAXNotSupportedException(FjXmlMessage
						.getMessage((short) 4242, null));
			}
		} else {
			throw new SAXNotRecognizedException(FjXmlMessage
					.getMessage((short) 4236, null));
		}
	}

	public Object getProperty(String property_id)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		if (strPROPERTIES_decl.equals(property_id)) {
			return m_DeclHandler;
		} else if (strPROPERTIES_lexical.equals(property_id)) {
			return m_LexicalHandler;
		} else if ("http://java.sun.com/xml/jaxp/properties/schemaLanguage".equals(property_id)) {
			if (m_bSchemaVal)
				return "http://www.w3.org/2001/XMLSchema";
			else
				return null;
		} else if ("http://java.sun.com/xml/jaxp/properties/schemaSource".equals(property_id)) {
			return m_objSchemaSourceValue;
		} else {
			throw new SAXNotRecognizedException(FjXmlMessage
					.getMessage((short) 4236, null));
		}
	}

	/**
	 * These three methods work on the attribute list of the tag being built. They only have effect
	 * between the first OnEndAttribute of a tag and the startElement that clears the list.
	 */
	public void addAttribute(String uri, String name, String qname,
			String type, String value) {
		attributeList.addAttribute(uri, name, qname, type, value);
	}

	public void replaceAttrValue(String qname, String new_attrval) {
		attributeList.replaceAttrValue(qname, new_attrval);

	}

	public String getAttrValue(String qname) {
		return attributeList.getValue(qname);
	}

	public FiXmlSystemIdFile getInternalSystemId() {
		return m_FiXmlSystemIdFile;
	}

	/**
	 * Lets other code store an exception, which parse rethrows once the inherited parser returns.
	 */
	public void setKeepExceptionEx(Exception e) {
		m_except = e;
	}

	public Exception getKeepException() {
		return m_except;
	}
}
