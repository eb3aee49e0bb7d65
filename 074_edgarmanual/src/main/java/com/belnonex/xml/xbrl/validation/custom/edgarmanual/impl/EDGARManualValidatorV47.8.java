package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * EDGAR Manual V 47 Validator
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {

	private String usTypeURI = "";
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();
	private boolean ifCheckHTML = true;

	private boolean checkEM_6_5_11(Instance inst) {

		// Units already listed in an earlier duplicate report go into checkedUnits, so each set of
		// s-equal units is reported only once.
		HashSet checkedUnits = new HashSet();
		boolean noError = true;

		UnitList uList = inst.getUnits();
		for (int i = 0, end = uList.size(); i < end; i++) {

			Unit targetUnit = uList.get(i);

			if (checkedUnits.contains(targetUnit)) {
				continue;
			} else {
				checkedUnits.add(targetUnit);
			}

			if (instanceUtil.isOtherSEqualUnits(targetUnit)) {

				String idList = "Duplicated unit IDs : '" + targetUnit.getId() + "'";

				List sequalUnits = instanceUtil.getSequalUnits(targetUnit);
				for (int j = 0, cnt = sequalUnits.size(); j < cnt; j++) {
					Unit sequalUnit = (Unit) sequalUnits.get(j);
					if (targetUnit != sequalUnit) {
						checkedUnits.add(sequalUnit);
						// The report names the first unit met, followed by the others. For
						// example, s-equal u1, u2 and u3 give "Duplicated unit IDs : 'u1', 'u2',
						// 'u3'", and u2 and u3 are then skipped.
						idList += ", '" + sequalUnit.getId() + '\'';
					}
				}

				Unit[] units = new Unit[sequalUnits.size()];
				sequalUnits.toArray(units);

				noError = false;
				reportError(
					"6.5.11",
					"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_11",
						new String[] { idList }),
					units,
					1);
			}
		}

		return noError;
	}

	private boolean checkEM_6_5_12(Instance inst) {

		boolean noError = true;

		// 1 : facts sharing element, tuple, language, context and unit
		{
			HashSet checkedFacts = new HashSet();

			// Subtracting the distinct rows from all rows leaves only keys held by more than one
			// fact, and each such key comes back once per extra fact. For example, three facts
			// with one key give two rows, so the same group can be visited more than once.
			XBRLResultSet result = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
			if (result != null) {
				while (result.next()) {
					XBRLResultSet result2;
					result2 = executeQueryWithWhere("select value from fact", result);
					List sameValFacts = new ArrayList(2);
					StringBuffer sb = new StringBuffer();
					boolean exit = false;
					while (result2.next()) {
						Item f = (Item) result2.getObject(0);
						// A fact already in checkedFacts means this group was handled on an
						// earlier row. Stopping here keeps a conflicting group from being reported
						// twice.
						if (checkedFacts.contains(f)) {
							exit = true;
							break;
						} else {
							checkedFacts.add(f);
						}
						if (sameValFacts.isEmpty()) {
							sb.append("Element : '");
							sb.append(getElementDeclQName(f.getElementDecl()));
							sb.append("', Context ID : '");
							sb.append(f.getContext() != null ? f.getContext().getId() : "null");
							sb.append("'");
							if (f.getElementDecl().isNumericItemDecl()) {
								NumericItem nf = (NumericItem) f;
								if (nf.getUnit() != null) {
									sb.append(", Unit ID : '");
									sb.append(nf.getUnit().getId());
									sb.append("'");
								}
							} else {
								NonNumericItem nf = (NonNumericItem) f;
								if (nf.getLanguage() != null) {
									sb.append(", Lang : '");
									sb.append(nf.getLanguage());
									sb.append("'");
								}
							}
							sb.append(", Values : ");
						} else {
							sb.append(", ");
						}
						sameValFacts.add(f);
						sb.append("'");
						if (f.isNil()) {
							sb.append("nil");
						} else {
							sb.append(f.getSpecifiedValue());
						}
						sb.append("'");
					}

					if (!exit) {
						// An equal group is not an error. Its facts are taken out of checkedFacts,
						// so a later row with the same key checks the group again instead of
						// skipping it.
						if (isEquals(sameValFacts)) {
							for (Iterator i = sameValFacts.iterator(); i.hasNext();) {
								checkedFacts.remove(i.next());
							}
						} else {
							noError = false;
							reportError(
								"6.5.12",
								"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_12",
									new String[] { sb.toString()}),
								(Item[]) sameValFacts.toArray(new Item[sameValFacts.size()]),
								1);
						}
					}
				}
			}
		}

		// 2 : non-numeric facts mixing no language and 'en-US'
		{
			HashSet checkedFacts = new HashSet();

			// Language is left out of the key, and only facts with no language or 'en-US' are
			// selected. This makes a fact without xml:lang collide with an 'en-US' fact that has
			// the same element, tuple, context and unit.
			XBRLResultSet result = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
			if (result != null) {
				while (result.next()) {
					XBRLResultSet result2;
					result2 = executeQueryWithWhere("select value from fact", result);
					List sameValFacts = new ArrayList(2);
					StringBuffer sb = new StringBuffer();
					boolean exit = false;
					boolean nullLang = false;
					boolean enUSLang = false;
					while (result2.next()) {
						Item f = (Item) result2.getObject(0);
						if (checkedFacts.contains(f)) {
							exit = true;
							break;
						} else {
							// Numeric facts carry no language, so a group that holds one is
							// dropped here.
							if (f.getElementDecl().isNumericItemDecl()) {
								exit = true;
								break;
							}
							String lang = ((NonNumericItem) f).getLanguage();
							if (lang != null && !"en-US".equals(lang)) {
								continue;
							} else {
								if (lang == null) {
									nullLang = true;
								} else {
									enUSLang = true;
								}
							}
							checkedFacts.add(f);
						}
						if (sameValFacts.isEmpty()) {
							sb.append("Element : '");
							sb.append(getElementDeclQName(f.getElementDecl()));
							sb.append("', Context ID : '");
							sb.append(f.getContext() != null ? f.getContext().getId() : "null");
							sb.append("'");
							if (f.getElementDecl().isNumericItemDecl()) {
								NumericItem nf = (NumericItem) f;
								if (nf.getUnit() != null) {
									sb.append(", Unit ID : '");
									sb.append(nf.getUnit().getId());
									sb.append("'");
								}
							}
							sb.append(", Values : ");
						} else {
							sb.append(", ");
						}
						sameValFacts.add(f);
						sb.append("'");
						if (f.isNil()) {
							sb.append("nil");
						} else {
							sb.append(f.getSpecifiedValue());
						}
						sb.append("'");
					}

					if (!exit && sameValFacts.size() > 0) {
						// A group whose members all have no language, or all have 'en-US', is
						// already covered by the first pass. Only a mix of the two is reported
						// here.
						if (nullLang && enUSLang) { // validation starts from here.
							if (isEquals(sameValFacts)) {
								for (Iterator i = sameValFacts.iterator(); i.hasNext();) {
									checkedFacts.remove(i.next());
								}
							} else {
								noError = false;
								reportError(
									"6.5.12",
									"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_12_defaultlang",
										new String[] { sb.toString()}),
									(Item[]) sameValFacts.toArray(new Item[sameValFacts.size()]),
									1);
							}
						}
					}
				}
			}
		}

		return noError;
	}

	/**
	 * Fewer than two facts counts as not equal, so a caller treats such a list as conflicting.
	 */
	private boolean isEquals(List facts) {

		int size = facts.size();
		if (size < 2)
			return false;

		Item firstFact = (Item) facts.get(0);
		for (int i = 1; i < size; i++) {
			if (!firstFact.v_equals((Item) facts.get(i))) {
				return false;
			}
		}
		return true;
	}

	private boolean checkEM_6_5_13(Instance inst) {

		// This is an informational entry. It is always reported with level 3, and it always
		// passes.
		reportError(
			"6.5.13",
			"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
			MessageCreator.createMessage("edgarManual.msg6_5_13"),
			null,
			3);

		return true;
	}

	private boolean checkEM_6_5_14(Instance inst) {

		// The view holds only non-nil facts with an explicit language. It is dropped at the end of
		// this method, so its name is free again on the next call.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet result = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");

		boolean noError = true;

		if (result != null) {

			HashSet checkedFacts = new HashSet();
			HashSet ignoreFieldSet = new HashSet(1);
			ignoreFieldSet.add("value");

			while (result.next()) {

				Item fact = (Item) result.getObject("value");

				// The key is the element and context only. Several non-'en-US' languages for one
				// element and context give a single error.
				String factKey = fact.getElementDecl().toString() + " "
								 + (fact.getContext() != null ? fact.getContext().getId() : "null");
				if (checkedFacts.contains(factKey)) {
					continue;
				}

				// The value column is ignored, so the match is on element, tuple and context. An
				// empty language also satisfies the rule, as 'en-US' is the default under 6.5.13.
				XBRLResultSet result2 = executeQueryWithWhere("select value from fact", "(language = 'en-US' or language = '')", result, ignoreFieldSet);

				if (!result2.next()) { // discovered error
					noError = false;
					checkedFacts.add(factKey);
					reportError(
						"6.5.14",
						"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
						MessageCreator.createMessage(
							"edgarManual.err6_5_14",
							new String[] { getElementDeclQName(fact.getElementDecl()), fact.getContext() != null ? fact.getContext().getId() : "null" }),
						new Item[] { fact },
						1);
				}
			}
		}

		query.dropView("factWithLang");

		return noError;
	}

	/**
	 * Checks 6.5.15 (the content of text block facts must be XML) when
	 * <code>checkXml</code> is set, and 6.5.16 (the content must satisfy
	 * the BODY content model) when <code>checkHtml</code> is set.
	 */
	private boolean checkEM_6_5_15__16(Instance inst, boolean checkXml, boolean checkHtml) {	

		// With neither check requested, no fact is parsed.
		if(!checkXml && !checkHtml) return true;
					
		boolean noError = true;

		InstanceElementList nodes = inst.getDescendantsAndSelf(new InstanceElementFilter() {
			/*
			 * filter only items that have a textBlockItemType or
			 * 	escapedItemType type that derived from standard
			 *  taxonomy schema.
			 */
			public boolean accept(InstanceElement node) {
				// Only elements of type 3 are cast to Item and tested for a text block or escaped
				// item type.
				if (node.getElementType() == 3) {
					ElementDecl elem = ((Item) node).getElementDecl();
					return isRestrictedItemType(elem, usTypeURI, "textBlockItemType")	
						|| isRestrictedItemType(
							elem,
							"http://www.xbrl.org/dtr/type/non-numeric",	
							"escapedItemType");						
				}
				return false;
			}
		});

		// setup XML parser:
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// With validation on, the parser reads the DTD named in the prepended DOCTYPE.
		// docType.getEntities() then lists the entities it defines for the undefined-entity check.
		factory.setValidating(true);

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
			
		} catch (ParserConfigurationException e) {
			// nothing to do
		}

		for (int i = 0, end = nodes.size(); i < end; i++) {

			Item node = (Item) nodes.get(i);
			String content = node.getSpecifiedValue();		
			// Content without a tag is outside both rules and is skipped.
			if(content == null)
				continue;  //check next's.

			// check that there are tags in the TextItem content.
			if(!EDGARManualHTMLUtils.containsTag(content))
				continue;	

			// <Step1>	check non-ASCII characters (HTML mode only)
			StringBuffer nonASCIIs = new StringBuffer();
			// Non-ASCII findings are reported, but the content is still parsed, and noError is
			// left unchanged. Only a 6.5.15 failure changes the return value.
			if(ifCheckHTML && checkHtml && containsNonASCIIChars(content, nonASCIIs)){

				reportError(
					"6.5.16",
					"Facts of type \"text block\" whose un-escaped content contains xml elements" +
					" must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_16_nonascii",
						new String[] { getElementDeclQName(node.getElementDecl()),
							node.getContext() != null ? node.getContext().getId() : "null",
							nonASCIIs.toString() }),
					new Item[] { node },
					1);
			}
		
				StringBuffer doctype = new StringBuffer();

				// The fragment is wrapped in a DOCTYPE and a single body element. This lets text
				// and several sibling elements parse as one document, with the DTD's entities in
				// scope.
				doctype.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");

				    doctype.append("<body>\n");

				// number of lines placed before the content
				int prependedLines = 2;

				doctype.append(content);

					doctype.append("</body>");

					/* ignore the reported errors; a failed parse
					 * surfaces as an exception.
					 */
					builder.setErrorHandler( new ErrorHandler(){
						public void fatalError(SAXParseException exception) 
							throws SAXException {
							}
						public void error(SAXParseException exception)
							throws SAXException {
							}							
						public void warning(SAXParseException exception)
							throws SAXException {
							}
					});
					
						// A DTD is looked up by the file name of its system ID under dtd/,
						// relative to this class's package. Anything not found there resolves to
						// empty content, so no external resource is fetched.
						builder.setEntityResolver(new EntityResolver(){	

							public InputSource resolveEntity(String publicId, String systemId)
							throws SAXException, IOException {
								
								final String DTD_BASE = "dtd/";
								
								// look for system ID identifying a local file:
								if (systemId != null) {
									// get file name only from systemId:
									String fileBase = URIUtils.getFileName(systemId);
									
									// try resource load as stream from jar:
									InputStream stream = EDGARManualValidatorV47.class.getResourceAsStream(DTD_BASE + fileBase);
									if (stream != null) {
										return new InputSource(stream);
									}
								}
								
								// entities outside the bundled DTDs resolve to empty content
								InputSource empty = new InputSource(new StringReader(""));
								empty.setPublicId(publicId);
								empty.setSystemId(systemId);
								return empty;
							}				
						});					

				try {
			
					Document doc = null;

					// Any exception from here down, not only a parse failure, is reported as
					// 6.5.15 when checkXml is set.
					doc = builder.parse(new InputSource(new StringReader(doctype.toString())));

					/* if xml is ok, we check the additional HTML rules. */
					if (ifCheckHTML && checkHtml) {
						// The prepended DOCTYPE means a document that parsed has a doctype.
						DocumentType docType = doc.getDoctype();					
						NamedNodeMap entityMap = docType.getEntities();
	
						/* check undefined entity */
						String[] unresolvedEntityNames =
							EDGARManualHTMLUtils.getUnresolvedEntityNames(entityMap, content);
						if (unresolvedEntityNames.length > 0) {
	
							StringBuffer buff = new StringBuffer();
							buff.append("Entities : ");
							int len = unresolvedEntityNames.length;
							for (int k = 0; k < len; k++) {
								String entityName = unresolvedEntityNames[k];
								if (k > 0)
									buff.append(", ");
								buff.append('\'');
								buff.append(entityName);
								buff.append('\'');
							}
	
							reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains xml elements" +
								" must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_undefinedEntity",
									new String[] {
										getElementDeclQName(node.getElementDecl()),
										node.getContext() != null ? node.getContext().getId() : "null",
										buff.toString()}),
								new Item[] { node },
								1);
						}
	
						/* check using our EDGAR HTML schema validator */
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] validationError =
							htmlSchemaValidator.validate(content);
						for (int j = 0; j < validationError.length; j++) {
							EDGARHTMLSchemaValidator.EDGARHTMLSchemaException exp = validationError[j];
							reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains xml elements" +
								" must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_invalidcontent",
									new String[] {
										// Actual Message, Element Name, Context ID, Line No, Column No
										exp.getPlainMessage(),
										getElementDeclQName(node.getElementDecl()),
										node.getContext() != null ? node.getContext().getId() : "null",
										String.valueOf(exp.getLine()),
										String.valueOf(exp.getColumn()),
							}),
							new Object[] { node, new Integer(exp.getLine()), new Integer(exp.getColumn()) },
							1);
						}
	
						/* check all elements of apparent href value. */
						Attr[] invalidAttrs =
							EDGARManualHTMLUtils.getInvalidHrefAttr(inst.getSystemId(),	doc.getDocumentElement());
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int k = 0; k < invalidAttrs.length; k++) {
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements" +
									" must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidhrefattr",
										new String[] {
											// Element Name, Context ID, href attribute value (invalid)
											 getElementDeclQName(node.getElementDecl()),
											 node.getContext() != null ? node.getContext().getId() : "null",
											 invalidAttrs[k].getNodeValue()
									}),
									new Item[] { node },
									1);
							}
						}
	
						/* check attribute "src" values */
						invalidAttrs =
							EDGARManualHTMLUtils.getInvalidSrcAttr(inst.getSystemId(),	doc.getDocumentElement());
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int k = 0; k < invalidAttrs.length; k++) {
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements" +
									" must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidsrcattr",
										new String[] {
											getElementDeclQName(node.getElementDecl()),
											node.getContext() != null ? node.getContext().getId() : "null",
											invalidAttrs[k].getNodeValue()
									}),
									new Item[] { node },
									1);
							}
						}
	
						/* check nested table */
						if(EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())) {
							reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains xml elements" +
								" must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_nestedtable",
									new String[] {
										getElementDeclQName(node.getElementDecl()),
										node.getContext() != null ? node.getContext().getId() : "null",
							}),
							new Item[] { node },
							1);
						}
					}
				} catch (Exception e) {					
			 		// the content could not be parsed as XML
					if(checkXml){
				 		noError = false;
										
						Exception xmlException = e;
						// A SAXException may wrap the parser's own exception. The inner one
						// carries the message that is reported.
						if(e instanceof SAXException && ((SAXException)e).getException() != null) { // unwrap the embedded exception if it is SAX  
							xmlException = ((SAXException)e).getException();
						}

						// shift the reported line no. of FjParseExceptions by the prepended lines:
						Class cls = xmlException.getClass();
						// The class is matched by name and called through reflection, so this
						// parser need not be present at compile time. For example, an error on
						// line 3 of the wrapped text is moved to line 1 of the fact content.
						if("com.belnonex.xml.parser.FjParseException".equals(cls.getName())) {
							try {
								int lineNo =
									((Integer) cls.getDeclaredMethod("getLineNumber", null).invoke(xmlException, null))
										.intValue();
								cls
									.getDeclaredMethod("setLineNumber", new Class[] { int.class })
									.invoke(xmlException, new Object[] { new Integer(lineNo - prependedLines)});	
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						reportError(
							"6.5.15",
							"If the un-escaped content of a fact with base type textBlockItemType or a " +
							"type equal to or derived by restriction of the type 'escapedItemType' in a " +
							"standard taxonomy schema namespace contains the \"<\" character followed by" +
							" a QName and whitespace, \"/>\" or \">\", then the un-escaped content " +
							"must contain only a sequence of text and XML nodes.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_15",
								new String[] {
									getElementDeclQName(node.getElementDecl()),
									node.getContext() != null ? node.getContext().getId() : "null",
									xmlException.getMessage()
								}),
							new Item[] { node },
							1);
					}									
				}
		}
		return noError;
	}	

	/**
	 * Check non-ASCII characters
	 * 
	 * @param textBlockValue value of Fact of type "textBlockItemType"
	 * @param nonASCIICharList non ascii characters in <code>textBlockValue</code>, if any
	 * @return <code>true</code> if non-ascii characters found, otherwise <code>false</code>.
	 */
	private boolean containsNonASCIIChars(String textBlockValue, StringBuffer nonASCIICharList) {
		List nonASCIIChars = new ArrayList();
		for (int j = 0, len = textBlockValue.length(); j < len; j++) {
			char ch = textBlockValue.charAt(j);
			// Characters are tested as UTF-16 units. A character outside the BMP therefore appears
			// as its two surrogate values.
			if (ch > 0x7F) {
				Character nonASCIIChar = new Character(ch);
				if (!nonASCIIChars.contains(nonASCIIChar)) {
					nonASCIIChars.add(nonASCIIChar);
				}
			}
		}
		
		if (!nonASCIIChars.isEmpty()) {
			// Each distinct character is listed once in code order, for example "é (code: 233)",
			// with entries separated by ", ".
			Collections.sort(nonASCIIChars);
			for (int k = 0, size = nonASCIIChars.size(); k < size; k++) {
				Character ch = (Character) nonASCIIChars.get(k);
				nonASCIICharList.append(ch.charValue());
				nonASCIICharList.append(" (code: ");
				nonASCIICharList.append((int) ch.charValue());
				nonASCIICharList.append(")");
				if (k < size - 1) {
					nonASCIICharList.append(", ");
				}
			}
			return true;
		}
		return false;
	}

	private boolean checkEM_6_5_17(Instance inst) {

		return checkEM_6_5_17_Sub(inst.getChildren());
	}

	/**
	 * Walks the element tree depth first. Type 2 elements are checked as numeric items, type 3
	 * elements are skipped, and all others are descended into.
	 */
	private boolean checkEM_6_5_17_Sub(InstanceElementList list) {

		boolean noError = true;

		for (int i = 0, end = list.size(); i < end; i++) {

			InstanceElement instElem = list.get(i);

			switch (instElem.getElementType()) {

				case 2 :
					{

						NumericItem numItem = (NumericItem) instElem;
						String precision = numItem.getDecimals();
						// A nil item is exempt. A non-nil item without a decimals attribute is
						// reported.
						if (!numItem.isNil() && precision == null) {
							reportError(
								"6.5.17",
								"The xbrli:xbrl element must not have any facts with the precision attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_17",
									new String[] {
										getElementDeclQName(numItem.getElementDecl()),
										numItem.getContext() != null ? numItem.getContext().getId() : "null" }),
								new NumericItem[] { numItem },
								1);
						}
					}
					break;

				case 3 :
					break;

				default :
					{
						if (!checkEM_6_5_17_Sub(instElem.getChildren())) {
							noError = false;
						}
					}
					break;
			}
		}
		return noError;
	}

	private boolean checkEM_6_5_18(Instance inst) {

		// Always reported with level 3, and always passes.
		reportError("6.5.18", "Reserved.", MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);

		return true;
	}

	private boolean checkEM_6_5_19(Instance inst) {

		// requiredContext is not set in this method. A null value here means no Required Context
		// is known, and that is reported as an error.
		if (requiredContext == null) {
			reportError(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
				MessageCreator.createMessage("edgarManual.err6_5_19"),
				null,
				1);
			return false;
		}

		return true;
	}

}
