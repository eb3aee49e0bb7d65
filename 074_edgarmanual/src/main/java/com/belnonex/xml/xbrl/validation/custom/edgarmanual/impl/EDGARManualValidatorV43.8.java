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
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validates EDGAR manual rules on XBRL instances: duplicate units, duplicate
 * facts, language handling, text block content, precision and required contexts.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator{

	//Namespace URI used to look up textBlockItemType
	private String usTypeURI = "";
	private InstanceAccessUtility instanceUtil = null;

	/**
	 * 6.5.11
	 */
	private boolean checkEM_6_5_11(Instance instance){
		boolean result = true;
		Set totalCheckedUnits = new HashSet();

		UnitList units = instance.getUnits();

		// Each group of s-equal units is reported once. Every unit in a reported group is added to
		// the checked set, so its other members are skipped later.
		for(int pointer = 0, size = units.size(); pointer < size; pointer ++){
			Unit currentUnit = units.get(pointer);
			if(!totalCheckedUnits.contains(currentUnit)){
				totalCheckedUnits.add(currentUnit);

				if(instanceUtil.isOtherSEqualUnits(currentUnit)){
					// Example message: "Duplicated unit IDs : 'u1', 'u2'". The current unit comes
					// first and its group members follow; the current unit is skipped by identity.
					String duplicatedUnits = "Duplicated unit IDs : '" + currentUnit.getId() + "'";
					List sequalUnitList = instanceUtil.getSequalUnits(currentUnit);
					for(int pointer2 = 0, size2 = sequalUnitList.size(); pointer2 < size2; pointer2 ++){
						Unit sequalUnit = (Unit)sequalUnitList.get(pointer2);
						if(currentUnit != sequalUnit){
							totalCheckedUnits.add(sequalUnit);
							duplicatedUnits += ", '" + sequalUnit.getId() + '\'';
						}
					}

					Unit[] sUnits = new Unit[sequalUnitList.size()];
					sequalUnitList.toArray(sUnits);

					result = false;
					reportError(
						"6.5.11",
						"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage(
							"edgarManual.err6_5_11",
							new String[] {duplicatedUnits}),
						sUnits,
						1);
				}
			}
		}

		return result;
	}

	/**
	 * 6.5.12
	 */
	private boolean checkEM_6_5_12(Instance instance){
		//To validate #1
		boolean result = true;

		Set totalCheckedItems = new HashSet();

		// EXCEPT ALL against the DISTINCT keys leaves one row for each extra fact beyond the
		// first. A key shared by 3 facts yields 2 rows, so the same group can be visited more than
		// once.
		XBRLResultSet result1 = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if(result1 != null){
			while(result1.next()){
				XBRLResultSet result2 = executeQueryWithWhere("select value from fact", result1);

				List duplicatedItems = new ArrayList(2);
				StringBuffer msgValues = new StringBuffer();
				boolean valueIsNull = false;
				while(result2.next()){
					Item item = (Item)result2.getObject(0);
					// Stops a group from being reported again on a later row for the same key. A
					// found item marks the whole group as handled.
					if(totalCheckedItems.contains(item)){
						valueIsNull = true;
						break;
					}

					totalCheckedItems.add(item);

					// The header of element, context and unit or language is built from the first
					// item only. Later items add just their values, e.g. "Element : 'x', Context
					// ID : 'c1', Values : '1', '2'".
					if(duplicatedItems.isEmpty()){
						msgValues.append("Element : '");
						msgValues.append(getElementDeclQName(item.getElementDecl()));
						msgValues.append("', Context ID : '");
						// A fact without a context prints "null" rather than failing.
						msgValues.append((item.getContext() != null)? item.getContext().getId(): "null");
						msgValues.append("'");
						if(item.getElementDecl().isNumericItemDecl()){
							NumericItem numItem = (NumericItem)item;
							if(numItem.getUnit() != null){
								msgValues.append(", Unit ID : '");
								msgValues.append(numItem.getUnit().getId());
								msgValues.append("'");
							}
						}else{
							NonNumericItem nonnumItem = (NonNumericItem)item;
							if(nonnumItem.getLanguage() != null){
								msgValues.append(", Lang : '");
								msgValues.append(nonnumItem.getLanguage());
								msgValues.append("'");
							}
						}
						msgValues.append(", Values : ");
					}else{
						msgValues.append(", ");
					}
					duplicatedItems.add(item);
					msgValues.append("'");
					// Nil facts show as 'nil' instead of their specified value.
					if(item.isNil()){
						msgValues.append("nil");
					}else{
						msgValues.append(item.getSpecifiedValue());
					}
					msgValues.append("'");
				}

				//To validate #2
				if(!valueIsNull){
					if(!isEquals(duplicatedItems)){
						result = false;
						reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_12",
								new String[] {msgValues.toString()}),
							(Item[])duplicatedItems.toArray(
								new Item[duplicatedItems.size()]),
							1);
					}else{
						// Equal-valued groups are released from the set so that a later row for
						// the same key re-evaluates them. Only reported groups stay marked.
						for(
							Iterator iItem2 = duplicatedItems.iterator();
							iItem2.hasNext();
							){
							Item item = (Item)iItem2.next();
							totalCheckedItems.remove(item);
						}
					}
				}
			}
		}

		//To validate #2-2
		totalCheckedItems = new HashSet();
		// Drops language from the key and keeps only facts with no language or en-US. This lets an
		// untagged fact be compared with an en-US fact, since en-US is the default named in
		// 6.5.13.
		result1 = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if(result1 != null){
			while(result1.next()){
				XBRLResultSet result2 = executeQueryWithWhere("select value from fact", result1);

				List duplicatedItems = new ArrayList(2);
				StringBuffer msgValues = new StringBuffer();
				boolean valueIsNull = false;
				boolean hasNullElement = false;
				boolean hasNonNullElement = false;
				while(result2.next()){
					Item item = (Item)result2.getObject(0);
					// Numeric facts end the whole group here, so this pass only ever compares
					// non-numeric facts.
					if(totalCheckedItems.contains(item) || item.getElementDecl().isNumericItemDecl()){
						valueIsNull = true;
						break;
					}
					String lang = ((NonNumericItem)item).getLanguage();
					if(lang == null || "en-US".equals(lang)){
						if(lang == null){
							hasNullElement = true;
						}else{
							hasNonNullElement = true;
						}

						totalCheckedItems.add(item);

						if(duplicatedItems.isEmpty()){
							msgValues.append("Element : '");
							msgValues.append(
								getElementDeclQName(item.getElementDecl()));
							msgValues.append("', Context ID : '");
							msgValues.append(
								(item.getContext() != null) ? item.getContext().getId() : "null");
							msgValues.append("'");
							if(item.getElementDecl().isNumericItemDecl()){
								NumericItem numItem = (NumericItem)item;
								if(numItem.getUnit() != null){
									msgValues.append(", Unit ID : '");
									msgValues.append(numItem.getUnit().getId());
									msgValues.append("'");
								}
							}
							msgValues.append(", Values : ");
						}else{
							msgValues.append(", ");
						}
						duplicatedItems.add(item);
						msgValues.append("'");
						if(item.isNil()){
							msgValues.append("nil");
						}else{
							msgValues.append(item.getSpecifiedValue());
						}
						msgValues.append("'");

					}
				}

				//To validate #2'
				if(!valueIsNull && duplicatedItems.size() > 0 && hasNullElement && hasNonNullElement){
					if(!isEquals(duplicatedItems)){
						result = false;
						reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_12_defaultlang",
								new String[] {msgValues.toString()}),
							(Item[])duplicatedItems.toArray(
								new Item[duplicatedItems.size()]),
							1);
					}else{
						for(
							Iterator iItem2 = duplicatedItems.iterator();
							iItem2.hasNext();
							){
							Item item = (Item)iItem2.next();
							totalCheckedItems.remove(item);
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns false for fewer than two items, so a one-item list counts as unequal. Otherwise
	 * v_equals is checked against the first item only.
	 */
	private boolean isEquals(List duplicatedItems){
		int size = duplicatedItems.size();
		if(size < 2){
			return false;
		}

		Item firstItem = (Item)duplicatedItems.get(0);
		for(int pointer = 1; pointer < size; pointer ++){
			if(!firstItem.v_equals((Item)duplicatedItems.get(pointer))){
				return false;
			}
		}
		return true;
	}

	/**
	 * 6.5.13
	 */
	private boolean checkEM_6_5_13(Instance instance){
		// Always passes. It only emits message edgarManual.msg6_5_13 at level 3.
		reportError(
			"6.5.13",
			"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
			MessageCreator.createMessage(
				"edgarManual.msg6_5_13"),
			null,
			3);
		return true;
	}

	private SQLXBRLQuery query = null;

	/**
	 * 6.5.14
	 */
	private boolean checkEM_6_5_14(Instance instance){
		// The view keeps only non-nil facts that carry a language, so nil facts never need an
		// en-US partner.
		createView(
			"factWithLang",
			"select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");

		XBRLResultSet result1 = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean result = true;
		if(result1 != null){
			Set checkList = new HashSet();
			Set factValue = new HashSet(1);
			factValue.add("value");
			while(result1.next()){
				Item item = (Item)result1.getObject("value");
				// The key is the element decl plus context id, so each element and context pair is
				// reported at most once, however many languages lack an en-US partner.
				String targetLang = item.getElementDecl().toString()
					+ ' ' +
					((item.getContext() != null) ? item.getContext().getId() : "null");
				if(!checkList.contains(targetLang)){
					// A fact with en-US or an empty language counts as the required partner.
					XBRLResultSet result2 = executeQueryWithWhere(
						"select value from fact",
						"(language = 'en-US' or language = '')",
						result1,
						factValue);
					if(!result2.next()){
						result = false;
						checkList.add(targetLang);
						reportError(
							"6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
							MessageCreator.createMessage(
								"edgarManual.err6_5_14",
								new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null"}),
							new Item[] {item},
							1);
					}
				}
			}
		}

		// The view exists only for this check and is dropped before returning.
		query.dropView("factWithLang");
		return result;
	}

	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();
	private boolean ifCheckHTML = true;

	/**
	 * 6.5.15&16
	 */
	private boolean checkEM_6_5_15__16(Instance instance, boolean is15Enable, boolean is16Enable){
		if(is15Enable || is16Enable){
			boolean result = true;
			InstanceElementList contents = instance.getDescendantsAndSelf(
				new InstanceElementFilter(){
					public boolean accept(InstanceElement element){
						boolean isFiltered = false;

						if(element.getElementType() == 3){
							ElementDecl elDecl = ((Item)element).getElementDecl();
							if(isRestrictedItemType(
									elDecl,
									usTypeURI,
									"textBlockItemType")
								||
								isRestrictedItemType(
									elDecl,
									"http://www.xbrl.org/dtr/type/non-numeric",
									"escapedItemType")){
								isFiltered = true;
							}
						}

						return isFiltered;
					}
				});

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setNamespaceAware(true);
			dbFactory.setValidating(true);
			DocumentBuilder docBuilder = null;
			try{
				docBuilder = dbFactory.newDocumentBuilder();
			}catch(ParserConfigurationException ex){}
			for(int pointer = 0, listSize = contents.size(); pointer < listSize; pointer ++){
				Item item = (Item)contents.get(pointer);

				//Check if specified value contains tags or not
				String value = item.getSpecifiedValue();
				// Only values holding markup are parsed. Null values and plain text pass both
				// 6.5.15 and 6.5.16.
				if(value != null && EDGARManualHTMLUtils.containsTag(value)){
					StringBuffer invalidChar = new StringBuffer();
					// The non-ASCII report is independent of parsing and is made even when the
					// value later fails to parse.
					if(ifCheckHTML && is16Enable && containsNonASCIIChars(value, invalidChar)){
						reportError(
							"6.5.16",
							"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_16_nonascii",
								new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", invalidChar.toString()}),
							new Item[] {item},
							1);
					}

					StringBuffer buf = new StringBuffer();
					// Error and warning callbacks do nothing, so DTD validity problems alone never
					// raise 6.5.15. Only exceptions thrown out of parse, or out of the checks
					// below it, reach the catch.
					docBuilder.setErrorHandler(
						new ErrorHandler(){
							public void error(SAXParseException arg0)
								throws SAXException{}
							public void fatalError(
								SAXParseException arg0)
								throws SAXException{}
							public void warning(SAXParseException arg0)
								throws SAXException{}
						});
					// Looks up the DTD named by the system id in the "dtd/" resources next to this
					// class. Returning null hands resolution back to the parser's default
					// behaviour.
					docBuilder.setEntityResolver(new EntityResolver(){
							public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
								InputSource result = null;
								if(systemId != null) {
									String fileName = "dtd/" + URIUtils.getFileName(systemId);
									InputStream schemaInputStream = EDGARManualValidatorV43.class.getResourceAsStream(fileName);
									if(schemaInputStream != null) {
										result = new InputSource(schemaInputStream);
									}
								}
								return result;
							}
						});

					//Number of lines added in front of the value
					int modificationOfLine = 2;
					buf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
					buf.append("<body>\n");
					buf.append(value);
					buf.append("</body>");
					Document doc;
					try{
						doc = docBuilder.parse(
							new InputSource(
								new StringReader(buf.toString())));

						// The 6.5.16 content checks run only on a value that parsed, and only
						// while both flags allow it.
						if(ifCheckHTML && is16Enable){
							String[] unresolvedEntities =
								EDGARManualHTMLUtils.getUnresolvedEntityNames(
									doc.getDoctype().getEntities(),
									value);
							if(unresolvedEntities.length > 0){
								StringBuffer unresolvedEntityStr = new StringBuffer("Entities : ");
								for(int pointer2 = 0, listSize2 = unresolvedEntities.length; pointer2 < listSize2; pointer2 ++){
									String entity = unresolvedEntities[pointer2];
									if(pointer2 > 0){
										unresolvedEntityStr.append(", ");
									}
									unresolvedEntityStr.append('\'')
										.append(entity)
										.append('\'');
								}

								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_undefinedEntity",
										new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", unresolvedEntityStr.toString()}),
									new Item[] {item},
									1);
							}

							EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlSchemaErrors =
								htmlSchemaValidator.validate(value);
							for(int pointer2 = 0; pointer2 < htmlSchemaErrors.length; pointer2 ++){
								EDGARHTMLSchemaValidator.EDGARHTMLSchemaException htmlSchemaErr =
									htmlSchemaErrors[pointer2];
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidcontent",
										new String[] {htmlSchemaErr.getPlainMessage(), getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", String.valueOf(htmlSchemaErr.getLine()), String.valueOf(htmlSchemaErr.getColumn())}),
										new Object[] {item, new Integer(htmlSchemaErr.getLine()), new Integer(htmlSchemaErr.getColumn())},
									1);
							}

							Attr[] invalidHrefs =
								EDGARManualHTMLUtils.getInvalidHrefAttr(
									instance.getSystemId(),
									doc.getDocumentElement());
							if(invalidHrefs != null && invalidHrefs.length > 0){
								for(int pointer2 = 0, listSize2 = invalidHrefs.length; pointer2 < listSize2; pointer2 ++){
									Attr attr = invalidHrefs[pointer2];
									reportError(
										"6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage(
											"edgarManual.err6_5_16_invalidhrefattr",
											new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", attr.getNodeValue()}),
										new Item[] {item},
										1);                                }
							}

							Attr[] invalidSrcs =
								EDGARManualHTMLUtils.getInvalidSrcAttr(
									instance.getSystemId(),
									doc.getDocumentElement());
							if(invalidSrcs != null && invalidSrcs.length > 0){
								for(int pointer2 = 0, listSize2 = invalidSrcs.length; pointer2 < listSize2; pointer2 ++){
									Attr attr = invalidSrcs[pointer2];
									reportError(
										"6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage(
											"edgarManual.err6_5_16_invalidsrcattr",
											new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", attr.getNodeValue()}),
										new Item[] {item},
										1);
								}                   
							}

							if(EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
								reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_nestedtable",
										new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null"}),
									new Item[] {item},
									1);
							}
						}
					}catch(Exception notNecessary){
						if(is15Enable){
							result = false;

							Exception ex = notNecessary;

							// Unwraps the exception a SAXException carries, so the class-name
							// match and the message below use the inner exception.
							if(ex instanceof SAXException && ((SAXException)ex).getException() != null){
								ex = ((SAXException)ex).getException();
							}
							Class exClass = ex.getClass();
							// The parser exception is matched by class name, so its line number is
							// read and written through reflection. A failure there is printed and
							// the error is still reported.
							if("com.belnonex.xml.parser.FjParseException".equals(
								exClass.getName())){
								//Shift the line number back past the added lines
								try{
									Integer lineNum = (Integer)exClass.getDeclaredMethod("getLineNumber", null).invoke(ex, null);
									// Example: a parser line 5 becomes line 3 of the fact value.
									exClass.getDeclaredMethod("setLineNumber", new Class[] {int.class}).invoke(ex, new Object[] {new Integer(lineNum.intValue() - modificationOfLine)});
								}catch(Exception getMessageEx){
									getMessageEx.printStackTrace();
								}
							}

							reportError(
								"6.5.15",
								"If the un-escaped content of a fact with base type textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_15",
									new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null", ex.getMessage()}),
								new Item[] {item},
								1);

						}
					}
				}
			}
			return result;
		}

		return true;
	}

	/**
	 * Collects each distinct char above 127 once, sorted by code. Example: a value holding é twice
	 * writes "é (code: 233)" and returns true. With no such chars invalidChar stays untouched.
	 */
	private boolean containsNonASCIIChars(String str, StringBuffer invalidChar){
		List charList = new ArrayList();

		for(int pointer = 0, listSize = str.length(); pointer < listSize; pointer ++){
			char c = str.charAt(pointer);
			if(c > 127){
				Character ch = new Character(c);
				if(!charList.contains(ch)){
					charList.add(ch);
				}
			}
		}

		if(!charList.isEmpty()){
			Collections.sort(charList);
			for(int pointer = 0, listSize = charList.size(); pointer < listSize; pointer ++){
				Character c = (Character)charList.get(pointer);
				invalidChar.append(c.charValue());
				invalidChar.append(" (code: ");
				invalidChar.append((int)c.charValue());
				invalidChar.append(")");
				if(pointer < listSize -1){
					invalidChar.append(", ");
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * 6.5.17
	 */
	private boolean checkEM_6_5_17(Instance instance){
		return checkEM_6_5_17_Sub(instance.getChildren());
	}

	private boolean checkEM_6_5_17_Sub(InstanceElementList children){
		//To validate #1
		boolean result = true;

		for(int pointer = 0, listSize = children.size(); pointer < listSize; pointer ++){
			InstanceElement elem = children.get(pointer);
			switch(elem.getElementType()){
				case 2:
					NumericItem item = (NumericItem)elem;
					String decimals = item.getDecimals();
					// Reports non-nil numeric facts that have no decimals attribute. Nil facts are
					// skipped.
					if(!item.isNil() && decimals == null){
						reportError(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts with the precision attribute.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_17",
								new String[] {getElementDeclQName(item.getElementDecl()), (item.getContext() != null) ? item.getContext().getId() : "null"}),
							new NumericItem[] {item},
							1);
					}
				// Case 2 has no break and falls into case 3's break, so after the decimals check
				// its children are never searched. Only default elements are recursed into.
				case 3:
					//Do nothing
				break;
				default:
					boolean result2 = checkEM_6_5_17_Sub(elem.getChildren());
				if(!result2){
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 6.5.18
	 */
	private boolean checkEM_6_5_18(Instance instance){
		// Always passes. It only emits edgarManual.err6_5_18 at level 3.
		reportError(
			"6.5.18",
			"Reserved.",
			MessageCreator.createMessage(
				"edgarManual.err6_5_18"),
			null,
			3);
		return true;
	}

	private Context requiredContext = null;

	/**
	 * 6.5.19
	 */
	private boolean checkEM_6_5_19(Instance instance){
		//To validate #1
		if(requiredContext == null){
			reportError(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_19"),
				null,
				1);
			return false;
		}else{
			return true;
		}
	}
}
