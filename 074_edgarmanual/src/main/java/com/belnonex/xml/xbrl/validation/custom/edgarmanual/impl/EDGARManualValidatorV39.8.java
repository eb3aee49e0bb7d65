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
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV39 implements EDGARManualValidator {
	
	private String usTypeURI = "";
	
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	
	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();
	/**
	 * Together with the checkHTML argument, this gates all 6.5.16 checks.
	 */
	private boolean ifCheckHTML = true;
	
	/**
	 * 6.5.12
	 */
	private boolean checkEM_6_5_12(Instance instance) {
		boolean result = true;

		/***** all facts ********/

		Set newtuples = new HashSet();

		XBRLResultSet rs;
		StringBuffer sb;

		sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, "); // 0
		sb.append("elementname, "); // 1
		sb.append("tuple, "); // 2
		sb.append("language, "); // 3
		sb.append("contextid, "); // 4
		sb.append("unitid ");// 5
		sb.append("from fact ");
		// EXCEPT ALL minus the DISTINCT set leaves one row for each extra occurrence of a key. A
		// key held by three facts gives two rows, and keys held by one fact give none.
		sb.append("except all ");
		sb.append("select distinct ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("tuple, ");// 2
		sb.append("language, ");// 3
		sb.append("contextid, ");// 4
		sb.append("unitid ");// 5		
		sb.append("from fact");

		rs = executeQuery(sb.toString());

		if (rs != null) {

			while (rs.next()) {

				sb = new StringBuffer();
				sb.append("select value from fact");

				XBRLResultSet result2 = executeQueryWithWhere(sb.toString(),
						rs);

				// Duplicates usually come in pairs, hence the initial capacity of two.
				List facts = new ArrayList(2);

				StringBuffer errorMsg = new StringBuffer();
				boolean skip = false;
				while (result2.next()) {
					Item item = (Item) result2.getObject(0);

					// An item already in newtuples means this key's group was handled by an
					// earlier row, so it is not reported twice. Groups with differing values keep
					// their items in the set, so their later rows are skipped.
					if (newtuples.contains(item)) {
						skip = true;
						break;
					}

					newtuples.add(item);

					if (facts.isEmpty()) {
						errorMsg.append("Element : '");
						errorMsg.append(getElementDeclQName(item
								.getElementDecl()));
						errorMsg.append("', Context ID : '");
						errorMsg.append(item.getContext() != null ? item
								.getContext().getId() : "null");
						errorMsg.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								errorMsg.append(", Unit ID : '");
								errorMsg.append(ni.getUnit().getId());
								errorMsg.append("'");
							}
						} else {
							NonNumericItem nni = (NonNumericItem) item;
							if (nni.getLanguage() != null) {
								errorMsg.append(", Lang : '");
								errorMsg.append(nni.getLanguage());
								errorMsg.append("'");
							}
						}
						errorMsg.append(", Values : ");
					} else {
						errorMsg.append(", ");
					}
					facts.add(item);
					errorMsg.append("'");
					if (item.isNil()) {
						errorMsg.append("nil");
					} else {
						errorMsg.append(item.getSpecifiedValue());
					}
					errorMsg.append("'");
				}
				if (!skip) {
					// Equal duplicates are allowed. Their items are released from the set, and any
					// later row for the same key re-reads the group and passes again.
					if (isEquals(facts)) {
						for (Iterator it = facts.iterator(); it.hasNext();) {
							newtuples.remove(it.next());
						}
					} else {
						result = false;
						reportError(
								"6.5.12",
								"An instance must not have more than one "
										+ "fact having the same element name, equal contextRef "
										+ "attributes, and if they are present, equal "
										+ "unitRef attributes and xml:lang attributes, "
										+ "respectively, unless their fact values are the same.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_12",
										new String[] { errorMsg.toString() }),
								(Item[]) facts.toArray(new Item[facts.size()]),
								1);
					}
				}
			}
		}

		/***** facts with the default or en-US language ********/
		
		newtuples = new HashSet();
		
		sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("tuple, ");// 2
		sb.append("contextid, ");// 3
		sb.append("unitid ");// 4
		sb.append("from fact ");
		// Language is left out of this key so that facts with no xml:lang and facts with "en-US"
		// fall into the same group.
		sb.append("where language = '' or language = 'en-US' ");
		sb.append("except all ");
		sb.append("select distinct ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("tuple, ");// 2
		sb.append("contextid, ");// 3
		sb.append("unitid ");// 4
		sb.append("from fact ");
		sb.append("where language = '' or language = 'en-US'");	

		rs = executeQuery(sb.toString());

		if (rs != null) {

			while (rs.next()) {

				sb = new StringBuffer();
				sb.append("select value from fact");
				

				XBRLResultSet result2 = executeQueryWithWhere(sb.toString(),
						rs);

				List facts = new ArrayList(2);

				StringBuffer errorMsg = new StringBuffer();
				boolean skip = false;
				boolean defaultLang = false;
				boolean explicitLang = false;
				while (result2.next()) {
					Item item = (Item) result2.getObject(0);

					// Groups with numeric facts are left out because numeric facts carry no
					// xml:lang. The first pass already covers them.
					if (newtuples.contains(item) || item.getElementDecl().isNumericItemDecl()) {
						skip = true;
						break;
					}
					
					String lang = ((NonNumericItem) item).getLanguage();
					// Languages other than en-US are ignored here. A missing xml:lang counts as
					// the default, and "en-US" counts as explicit.
					if (lang != null && !"en-US".equals(lang)){
						continue;
					}else if (lang == null){
						defaultLang = true;
					}else{
						explicitLang = true;
					}

					newtuples.add(item);

					if (facts.isEmpty()) {
						errorMsg.append("Element : '");
						errorMsg.append(getElementDeclQName(item
								.getElementDecl()));
						errorMsg.append("', Context ID : '");
						errorMsg.append(item.getContext() != null ? item
								.getContext().getId() : "null");
						errorMsg.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								errorMsg.append(", Unit ID : '");
								errorMsg.append(ni.getUnit().getId());
								errorMsg.append("'");
							}
						} 
						errorMsg.append(", Values : ");
					} else {
						errorMsg.append(", ");
					}
					facts.add(item);
					errorMsg.append("'");
					if (item.isNil()) {
						errorMsg.append("nil");
					} else {
						errorMsg.append(item.getSpecifiedValue());
					}
					errorMsg.append("'");
				}
				// This pass reports only when a default-language fact and an explicit en-US fact
				// both occur, since 6.5.13 treats them as the same language.
				if (!skip && facts.size() > 0 && defaultLang && explicitLang) {
					if (isEquals(facts)) {
						for (Iterator it = facts.iterator(); it.hasNext();) {
							newtuples.remove(it.next());
						}
					} else {
						result = false;
						reportError(
								"6.5.12",
								"An instance must not have more than one "
										+ "fact having the same element name, equal contextRef "
										+ "attributes, and if they are present, equal "
										+ "unitRef attributes and xml:lang attributes, "
										+ "respectively, unless their fact values are the same.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_12_defaultlang",
										new String[] { errorMsg.toString() }),
								(Item[]) facts.toArray(new Item[facts.size()]),
								1);
					}
				}
			}
		}		


		return result;
	}
	
	/**
	 * Fewer than two facts never count as equal. Every fact is compared with the first one only.
	 */
	private boolean isEquals(List facts){
		int size = facts.size();
		if (size < 2){
			return false;
		}else{
			Item fact0 = (Item)facts.get(0);
			for (int i = 1; i < size; i++){
				Item fact = (Item)facts.get(i);

				if (!fact0.v_equals(fact)){
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * 6.5.13
	 */
	private boolean checkEM_6_5_13(Instance instance) {
		// This is informational: it is reported at level 3, not 1, and it never fails the check.
		reportError(
				"6.5.13",
				"The default value of the xml:lang attribute on "
						+ "non-numeric facts and on link:footnote is \'en-US\'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"), null,
				3);
		return true;
	}

	/**
	 * 6.5.14
	 */
	private boolean checkEM_6_5_14(Instance instance) {

		/*
		 * create temporary view. except nil=true
		 */
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("value, ");// 2
		sb.append("tuple, ");// 3
		sb.append("contextid, ");// 4
		sb.append("language ");// 5
		sb.append("from fact ");
		sb.append("where language != '' and nil = 'false'");

		// The view keeps only non-nil facts that have an explicit language. It is dropped at the
		// end of the method, so it must not exist before the method is called.
		createView("factWithLang", sb.toString());

		sb = new StringBuffer();
		sb.append("select ");
		sb.append("elementuri, ");// 0
		sb.append("elementname, ");// 1
		sb.append("value, ");// 2
		sb.append("tuple, ");// 3
		sb.append("contextid ");// 4
		sb.append("from factWithLang ");
		sb.append("where language != 'en-US'");

		XBRLResultSet xrs = executeQuery(sb.toString());

		boolean result = true;

		if (xrs != null) {
			Set nonEn_US_factsKey = new HashSet();
			Set columns = new HashSet(1);
			columns.add("value");
			while (xrs.next()) {
				Item nonEn_US_facts = (Item) xrs.getObject("value");
				// The key is the element declaration plus the context id. A fact in several
				// non-en-US languages then yields at most one error per element and context.
				String nonEn_US_factsKey_1 = nonEn_US_facts.getElementDecl()
						.toString()
						+ " "
						+ (nonEn_US_facts.getContext() != null ? nonEn_US_facts
								.getContext().getId()
								: "null");

				if (!nonEn_US_factsKey.contains(nonEn_US_factsKey_1)) {
					sb = new StringBuffer();
					sb.append("select value from fact");

					XBRLResultSet xrs2 = executeQueryWithWhere(sb.toString(),
							"(language = 'en-US' or language = '')", xrs, columns);

					if (!xrs2.next()) {
						result = false;
						// The key is recorded only on failure. When a partner exists, the same
						// element and context are queried again for each other language.
						nonEn_US_factsKey.add(nonEn_US_factsKey_1);
						reportError(
								"6.5.14",
								"An instance having a fact with non-nil content "
										+ "and the xml:lang attribute not equal to \"en-US\" "
										+ "must also contain a fact using the same element "
										+ "and all other attributes with an xml:lang attribute "
										+ "equal to \"en-US\".",
								MessageCreator
										.createMessage(
												"edgarManual.err6_5_14",
												new String[] {
														getElementDeclQName(nonEn_US_facts
																.getElementDecl()),
														nonEn_US_facts
																.getContext() != null ? nonEn_US_facts
																.getContext()
																.getId()
																: "null" }),
								new Item[] { nonEn_US_facts },
								1);
					}
				}
			}
		}

		/*
		 * drop temporary view.
		 */
		query.dropView("factWithLang");

		return result;
	}

	/**
	 * 6.5.15 and 6.5.16
	 */
	private boolean checkEM_6_5_15__16(Instance instance, boolean checkXML,
			boolean checkHTML) {

		if (!checkXML && !checkHTML) {
			return true;
		}

		boolean result = true;
		
		InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element){
				// Only type 3 elements are accepted. Among those, only items whose type restricts
				// textBlockItemType in usTypeURI or the DTR escapedItemType are kept.
				if (element.getElementType() != 3) {
					return false;
				} else {
					ElementDecl elementDecl = ((Item) element).getElementDecl();
					if (isRestrictedItemType(elementDecl, usTypeURI,
							"textBlockItemType")
							|| isRestrictedItemType(elementDecl,
									"http://www.xbrl.org/dtr/type/non-numeric",
										"escapedItemType")) {
						return true;
					}
				}
				return false;
			}
		});
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		DocumentBuilder parser = null;
		try {
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
		}

		StringBuffer sb;
		int size = elements.size();
		for (int i = 0; i < size; i++) {
			Item item = (Item) elements.get(i);

			String value = item.getSpecifiedValue();

			if (value == null) {
				continue;
			}

			// Values without markup are neither parsed nor checked for non-ASCII characters.
			if (!EDGARManualHTMLUtils.containsTag(value)) {
				/*
				 * no markup in the content
				 */
				continue;
			}

			// The non-ASCII scan runs before parsing, so it is reported even when the content
			// later fails to parse and only 6.5.15 follows. It needs both the ifCheckHTML field
			// and the checkHTML argument.
			if (ifCheckHTML && checkHTML && containsNonASCIIChars(value, sb = new StringBuffer())){
				reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
					"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", new String[]{
						getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
						sb.toString()
					}), new Item[]{item}, 1);
			}

			sb = new StringBuffer();

			// Errors passed to the handler are ignored. Only exceptions thrown out of parse reach
			// the catch block and become 6.5.15 errors.
			parser.setErrorHandler(new ErrorHandler() {

				public void error(SAXParseException arg0) throws SAXException {
					// nothing to do
				}

				public void fatalError(SAXParseException arg0)
						throws SAXException {
					// nothing to do
				}

				public void warning(SAXParseException arg0)
						throws SAXException {
					// nothing to do
				}
			});

			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					// DTDs are loaded from the classpath under "dtd/" using only the file name of
					// the system id. Any DTD that is not found resolves to empty input instead of
					// being fetched.
					if (systemId != null) {
						String path = "dtd/" + URIUtils.getFileName(systemId);
						InputStream in = EDGARManualValidatorV39.class
								.getResourceAsStream(path);
						if (in != null) {
							return new InputSource(in);
						}
					}
					return new InputSource(new StringReader(""));
				}
			});

			// The value is wrapped in a body element that declares edxhtml.dtd, so the validating
			// parser checks the fact content against that DTD.
			sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			sb.append("<body>\n");
			// lines added before the content, subtracted from reported line numbers
			int lineDiff = 2;
			sb.append(value);
			sb.append("</body>");

			try {
				Document doc = parser.parse(new InputSource(new StringReader(
						sb.toString())));

				if (ifCheckHTML && checkHTML) {

					Attr[] nsResults = null;

					/********** check entities **********/

					String[] results = EDGARManualHTMLUtils
							.getUnresolvedEntityNames(
									doc.getDoctype().getEntities(), value);
					
					if (results.length > 0){
						sb = new StringBuffer("Entities : ");
						for (int k = 0, length = results.length; k < length; k++) {
							String result2 = results[k];
							if (k > 0){
								sb.append(", ");
							}
							sb.append('\'');
							sb.append(result2);
							sb.append('\'');
						}
						reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
								"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
							MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", new String[]{
								getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
								sb.toString()
							}), new Item[]{item}, 1);
					}
					
					/********** check html elements using content model **********/
					EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlExceptions = htmlSchemaValidator.validate(value);
					if (htmlExceptions.length > 0){
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException ex = null;
						for (int k = 0, length = htmlExceptions.length; k < length; k++) {
							ex = htmlExceptions[k];
							reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
								"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent", new String[]{
									ex.getPlainMessage(),
									getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
									String.valueOf(ex.getLine()), String.valueOf(ex.getColumn())
								}), 
								new Object[]{item, new Integer(ex.getLine()), new Integer(ex.getColumn())},
								1);
						}
					}					

					/********** check href **********/

					nsResults = EDGARManualHTMLUtils.getInvalidHrefAttr(
							instance.getSystemId(), 
							doc
									.getDocumentElement());

					if (nsResults != null && nsResults.length > 0) {
						
						for (int k = 0; k < nsResults.length; k++) {

							Attr attr = nsResults[k];

							reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
									"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", new String[]{
									getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
									attr.getNodeValue()
								}), new Item[]{item}, 1);
						}
					}

					/********** check src **********/

					nsResults = EDGARManualHTMLUtils.getInvalidSrcAttr(
							instance.getSystemId(),
							doc.getDocumentElement());

					if (nsResults != null && nsResults.length > 0) {

						for (int k = 0; k < nsResults.length; k++) {

							Attr attr = nsResults[k];

							reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
									"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", new String[]{
									getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
									attr.getNodeValue()
								}), new Item[]{item}, 1);
						}
					}

					/********** check nested tables **********/
					
					if (EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
						reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content " +
								"contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
							MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable", new String[]{
								getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null"
							}), new Item[]{item}, 1);
					}
				}
			} catch (Exception e) {

				if (checkXML) {
					result = false;
					// The nested exception is unwrapped so the class test and the reported message
					// refer to the underlying parser exception.
					if (e instanceof SAXException && ((SAXException)e).getException() != null){
						e = ((SAXException)e).getException();
					}
					Class cls = e.getClass();
					// The class is matched by name and its line number is changed through
					// reflection, so there is no compile-time dependency on that parser. If the
					// reflection fails, the original line number stays in the message.
					if ("com.belnonex.xml.parser.FjParseException".equals(cls.getName())){
						try {
							Method m = cls.getDeclaredMethod("getLineNumber", null);
							int line = ((Integer)m.invoke(e, null)).intValue();
							m = cls.getDeclaredMethod("setLineNumber", new Class[]{int.class});
							m.invoke(e, new Object[]{new Integer(line - lineDiff)});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					reportError("6.5.15", "If the un-escaped content of a fact with base type us-types:textBlockItemType " +
							"or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace " +
							"contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", " +
							"then the un-escaped content must contain only a sequence of text and XML nodes.",
						MessageCreator.createMessage("edgarManual.err6_5_15", new String[]{
							getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null",
							e.getMessage()
						}),
						new Item[] { item }, 1);
				}
			}
		}

		return result;

	}
	
	/**
	 * Appends each distinct character above 127 once, sorted by code, and returns whether any was
	 * found. For example, "aéé" appends "é (code: 233)" and returns true.
	 */
	private boolean containsNonASCIIChars(String value, StringBuffer sb){
		
		List list = new ArrayList();
		
		for (int i = 0, length = value.length(); i < length; i++) {
			char c = value.charAt(i);
			if (c > 127){
				Character chObj = new Character(c);
				if (!list.contains(chObj)){
					list.add(chObj);
				}
			}
		}
		
		if (!list.isEmpty()){
			Collections.sort(list);
			for (int i = 0, size = list.size(); i < size; i++) {
				Character c = (Character)list.get(i);
				sb.append(c.charValue());
				sb.append(" (code: ");
				sb.append((int)c.charValue());
				sb.append(")");
				if (i < size - 1){
					sb.append(", ");
				}
			}
			
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * 6.5.17
	 */
	private boolean checkEM_6_5_17(Instance instance) {
		return checkEM_6_5_17_Sub(instance.getChildren());
	}
	
	/**
	 * Recurses through the children of every element that is neither type 2 nor type 3. Type 3
	 * elements are skipped.
	 */
	private boolean checkEM_6_5_17_Sub(InstanceElementList elements) {

		boolean result = true;

		for (int i = 0, size = elements.size(); i < size; i++) {
			InstanceElement element = elements.get(i);
			
			switch(element.getElementType()){
			case 2:
				NumericItem ni = (NumericItem) element;
				String decimals = ni.getDecimals();

				// A non-nil numeric fact without decimals is reported as using precision. Nil
				// facts are never reported.
				if (!ni.isNil() && decimals == null) {
					reportError(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts "
									+ "with the precision attribute.",
							MessageCreator
									.createMessage(
											"edgarManual.err6_5_17",
											new String[] {
													getElementDeclQName(ni
															.getElementDecl()),
													ni
															.getContext() != null ? ni
															.getContext()
															.getId()
															: "null" }),
							new NumericItem[] { ni },
							1);
				}
				
				break;
			case 3:
				break;
			default:
				if (!checkEM_6_5_17_Sub(element.getChildren()))
					result = false;
			}
		}

		return result;
	}

	/**
	 * 6.5.18
	 */
	private boolean checkEM_6_5_18(Instance instance) {
		// Reserved rule: it is always reported at level 3 and always passes.
		reportError("6.5.18", "Reserved.", MessageCreator
				.createMessage("edgarManual.err6_5_18"), null,
				3);
		return true;
	}

	/**
	 * 6.5.19
	 */
	private boolean checkEM_6_5_19(Instance instance) {
		// Fails when requiredContext is still null, meaning no required context was recorded for
		// this instance.
		if (this.requiredContext == null) {
			// error
			reportError(
					"6.5.19",
					"An instance covering a reporting period must contain a "
							+ "Required Context that is an xbrli:context having "
							+ "xbrli:startDate equal to 00:00:00 on the first day "
							+ "of the reporting period and xbrli:endDate equal "
							+ "to 24:00:00 on its last day.",
					MessageCreator.createMessage("edgarManual.err6_5_19"),
					null, 1);
			return false;
		} else {
			return true;
		}
	}

}
