package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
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
 * Each check reports its findings through reportIssue and returns whether the rule passed. The
 * checks that read this.context depend on it having been set beforehand.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
	private static final HashSet predefinedValues;

	private static final HashSet reservedValues;

	private List schemas = null;
	
	private List balanceCheckElements = null;

	private String deiNamespace = "http://xbrl.us/dei/";

	private SQLXBRLQuery query = null;

	private Context context = null;
	
	private DimensionalInstance dimensionalInstance = null;
	
	private Set elementSet;

	private boolean validateTextBlocks(Instance instance, final boolean performDoM, final boolean performDTD) {

		// With both checks off, no text block is examined and the result is true.
		if (!performDoM && !performDTD) {
			return true;
		}
		
		boolean result = true;

		/* retrieve all the text blocks */
		InstanceElementList textBlocks = instance.getDescendantsAndSelf(
			new InstanceElementFilter() {
				public boolean accept(InstanceElement element) {
					if (element.getElementType() == 3) {
						Item item = (Item)element;
						ElementDecl edecl = item.getElementDecl();
						return getUsTypesNamespaceOf(EDGARManualValidatorV14.this).equals(edecl.getTypeNamespaceURI())
								&&  "textBlockItemType".equals(edecl.getTypeLocalName());
					} else {
						return false;
					}
				}
			}
		);
		
		/* instantiate document builder first */
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Validation is on so the internal DTD is processed, and doc.getDoctype().getEntities()
		// can be compared against the value when searching for undeclared entities.
		factory.setValidating(true);
		DocumentBuilder parser = null;
		try {
			parser = factory.newDocumentBuilder();

		} catch (ParserConfigurationException e) {
		}
		
		// Every selected item is cast to Item, because the filter accepts only elements of type 3
		// whose type is textBlockItemType in the us-types namespace.
		int n = textBlocks.size();
		for (int i = 0; i < n; i++) {
			Item item = (Item)textBlocks.get(i);
			String value = item.getSpecifiedValue();
			
			// Values without markup skip every check in this loop, including the non-ASCII scan.
			if (value != null
				&& EDGARManualHTMLUtils.containsTag(value)
			) {
				/* non-ASCII characters */
				StringBuffer nonAscii = new StringBuffer();
				boolean foundNonAsciiChars = findNonAsciiChars(value, nonAscii);
				// Non-ASCII content is reported but leaves the return value unchanged.
				if (foundNonAsciiChars) {
					/* append error message */
					reportIssue(
						// EDGAR Filer Manual 6.5.16
						"6.5.16",
						"Facts of type \"text block\" whose un-escaped content contains markup must "
						+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage(
							"edgarManual.err6_5_16_nonascii",
							new String[] {
								getQualifiedName(item.getElementDecl()),
								item.getContext().getId(),
								nonAscii.toString()
							}
						),	
						new Item[] {item},
						1
					);
				}
				
				StringBuffer preparedValue = new StringBuffer();
				
				// These handlers report nothing, so DTD validity errors never reach reportIssue.
				// Only exceptions thrown out of parse reach the catch block below.
				parser.setErrorHandler(
					new ErrorHandler() {
						public void error(SAXParseException exception) throws SAXException {
						}
						
						public void fatalError(SAXParseException exception) throws SAXException {
						}
						
						public void warning(SAXParseException exception) throws SAXException {
						}
					}
				);

				// DTDs are looked up as resources under "dtd/", relative to this class's package,
				// by the name URIUtils.getFileName derives from the system id. Any system id
				// without a matching resource resolves to empty input, so the parser never reads
				// the system id itself.
				parser.setEntityResolver(
					new EntityResolver() {
						public InputSource resolveEntity(String publicId, String systemId)
								throws SAXException, IOException {
							/* EDGAR dtd */
							if (systemId != null) {
								String edgarDtdFileName = "dtd/" + URIUtils.getFileName(systemId);
								InputStream is = EDGARManualValidatorV14.class.getResourceAsStream(edgarDtdFileName);
								if (is != null) {
									return new InputSource(is);
								}
							}

							return new InputSource(new StringReader(""));
						}
					}
				);

				/* For Line # support */
				int lineShiftOffset = 0;
				
				/* body */
				preparedValue.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
				// Counts the two lines prepended ahead of the fact value (DOCTYPE and <body>), so
				// a parser line number can be mapped back to the value. For example, parser line 5
				// is line 3 of the fact value.
				++lineShiftOffset;
				preparedValue.append("<body>\n");
				++lineShiftOffset;
				preparedValue.append(value);
				preparedValue.append("</body>");

				Document doc = null;
				try {
					/* parse */
					doc = parser.parse(
							new InputSource(new StringReader(preparedValue.toString()))
					);
					
					// The DTD-based checks run only after a successful parse. Of these, only
					// prohibited tags or attributes make the method return false. Undefined
					// entities, hrefs and srcs are reported without changing the result.
					if (performDTD) {
						String[] undeclaredEntityNames =
								EDGARManualHTMLUtils.getUnresolvedEntityNames(
										doc.getDoctype().getEntities(),
										value
								);

						if (undeclaredEntityNames.length > 0) {
							StringBuffer fullEntityString = new StringBuffer("Entities : ");
								
							for (int j = 0, m = undeclaredEntityNames.length; j < m; j++) {
								String entName = undeclaredEntityNames[j];
								if (j > 0) {
									fullEntityString.append(", ");
								}
								fullEntityString.append('\'').append(entName).append('\'');
							}

							/* undefined entities */
							reportIssue(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must "
								+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_undefinedEntity",
										new String[] {
										getQualifiedName(item.getElementDecl()),
										item.getContext().getId(),
										fullEntityString.toString()
									}
								),
								new Item[] {item},
								1
							);
						}
						
						/* EDGAR Filer Manual 6.5.16 */
						EDGARManualHTMLUtils.ProhibitedContent prohibited =
								EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
										doc.getDocumentElement().getChildNodes()
								);

						if (!prohibited.isEmpty()) {
								result = false;

								String[] prohibitedElemNames = prohibited.getTags();
								String[] prohibitedAttrNames = prohibited.getAttributes();
								StringBuffer fullNameString = new StringBuffer();

								/* elements */
								if (prohibitedElemNames.length > 0) {
									fullNameString.append("Tags : ");
									for (int j = 0, m = prohibitedElemNames.length; j < m; j++) {
										String elemName = prohibitedElemNames[j];
										if (j > 0) {
											fullNameString.append(", ");
										}
										fullNameString.append("'").append(elemName).append("'");
									}
								}

								/* attributes */
								if (prohibitedAttrNames.length > 0) {
									if (fullNameString.length() > 0) {
										fullNameString.append(", ");
									}
									fullNameString.append("Attributes : ");
									for (int j = 0; j < prohibitedAttrNames.length; j++) {
										String attrName = prohibitedAttrNames[j];
										if (j > 0) {
											fullNameString.append(", ");
										}
										fullNameString.append("'").append(attrName).append("'");
									}
								}

								reportIssue(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must "
									+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidtagattr",
											new String[] {
											getQualifiedName(item.getElementDecl()),
											item.getContext().getId(),
											fullNameString.toString()
										}
									),
									new Item[] {item},
									1
								);
						}

						/* href attribute */
						Attr[] invalidAttrs =
								EDGARManualHTMLUtils.getInvalidHrefAttr(
										instance.getSystemId(),
										doc.getDocumentElement()
								);
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int j = 0, m = invalidAttrs.length; j < m; j++) {
								Attr invalidAttr = invalidAttrs[j];
								reportIssue(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must "
									+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidhrefattr",
											new String[] {
											getQualifiedName(item.getElementDecl()),
											item.getContext().getId(),
											invalidAttr.getNodeValue()
										}
									),
									new Item[] {item},
									1
								);
							}
						}

						/* src attribute */
						invalidAttrs =
								EDGARManualHTMLUtils.getInvalidSrcAttr(
										instance.getSystemId(),
										doc.getDocumentElement()
								);
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int j = 0, m = invalidAttrs.length; j < m; j++) {
								Attr invalidAttr = invalidAttrs[j];
								reportIssue(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must "
									+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidsrcattr",
											new String[] {
											getQualifiedName(item.getElementDecl()),
											item.getContext().getId(),
											invalidAttr.getNodeValue()
										}
									),
									new Item[] {item},
									1
								);
							}
						}
					}
				} catch (Exception e) {

					// A parse failure is reported under 6.5.15 only when performDoM is set. With
					// performDTD alone, an unparsable value yields no issue, and the DTD checks
					// are skipped for it.
					if (performDoM) {
						result = false;

						Exception ex = e;

						// Unwraps the cause carried by a SAXException, so the shift and the
						// message below apply to the underlying exception rather than the wrapper.
						if (ex instanceof SAXException && ((SAXException)ex).getException() != null) {
							/* inner exception */
							ex = ((SAXException)ex).getException();
						}

						/* apply line# shiftoffset */
						Class exclass = ex.getClass();
						// The parser's own exception type is only matched by name and reached
						// through reflection, so no compile-time dependency on it is needed. The
						// line number is rewritten before getMessage() is used below, so the
						// reported position is relative to the fact value. If reflection fails,
						// the trace is printed and the issue is still reported with the unshifted
						// line.
						if ("com.belnonex.xml.parser.FjParseException".equals(exclass.getName())) {
							try {
								Method m = exclass.getDeclaredMethod(
										"getLineNumber",
										null
								);
								int lineNumber = ((Integer)m.invoke(ex, null)).intValue();

								m = exclass.getDeclaredMethod(
										"setLineNumber",
										new Class[] {int.class}
								);
								m.invoke(ex, new Object[] {new Integer(lineNumber - lineShiftOffset)});
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}

						/* append error message */
						reportIssue(
							"6.5.15",
							"If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" "
							+ "character followed by a QName and whitespace, \"/>\" or \">\", "
							+ "then the un-escaped content must contain only a sequence "
							+ "of text and XML nodes.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_15",
								new String[] {
									getQualifiedName(item.getElementDecl()),
									item.getContext().getId(),
									ex.getMessage()
								}
							),	
							new Item[] {item},
							1
						);

					}
				}
			}
		}

		return result;
	}

	/**
	 * Appends each distinct character above 0x7f once, sorted by code, and returns whether any was
	 * found. For example, "ü é ü" appends "é (code: 233), ü (code: 252)". On no match, the buffer
	 * is left untouched.
	 */
	private boolean findNonAsciiChars(String value, StringBuffer nonAscii) {
		/* distinct characters above 0x7f */
		List chars = new ArrayList();
		int length = value.length();
		for (int i = 0; i < length; i++) {
			char ch = value.charAt(i);
			if (ch > '\u007f') {
				Character character = new Character(ch);
				if (!chars.contains(character)) {
					chars.add(character);
				}
			}
		}

		if (!chars.isEmpty()) {
			Collections.sort(chars);
			int n = chars.size();
			for (int i = 0; i < n; i++) {
				Character character = (Character)chars.get(i);
				nonAscii.append(character.charValue());
				nonAscii.append(" (code: ");
				nonAscii.append((int)character.charValue());
				nonAscii.append(")");
				if (i < n - 1) {
					nonAscii.append(", ");
				}
			}
			return true;
		}

		return false;
	}

	private boolean checkChildFacts(Instance instance) {
		return checkNumericPrecision(instance.getChildren());
	}
	
	/**
	 * Returns false only when a nested call returns false. A reported fact on its own does not
	 * change the result.
	 */
	private boolean checkNumericPrecision(InstanceElementList elems) {
		boolean rtn = true;
		int n = elems.size();

		for (int i = 0; i < n; i++) {
			InstanceElement elem = elems.get(i);
			switch (elem.getElementType()) {
			case 2:
				NumericItem numeric = (NumericItem)elem;
				String decimals = numeric.getDecimals();

				// Nil numeric facts are exempt. A non-nil numeric fact without a decimals
				// attribute is reported as using precision.
				if (!numeric.isNil() && decimals == null) {
					// EDGAR Filer Manual 6.5.17
					reportIssue(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts with the precision attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_17",
									new String[] {
											getQualifiedName(numeric.getElementDecl()),
											numeric.getContext().getId()
									}
							),
							new NumericItem[] {numeric},
							1
					);
				}
				break;
			// Elements of type 3 are not numeric and have no children to check.
			case 3:
				break;
			// Element types other than 2 and 3 are descended into, so facts nested at any depth
			// are checked.
			default:
				boolean ret = checkNumericPrecision(elem.getChildren());
				if (!ret)
					rtn = false;
			}
		}

		return rtn;
	}

	/**
	 * Always reports the 6.5.18 message and returns true. The instance is not inspected.
	 */
	private boolean checkFootnoteRule(Instance instance) {
		reportIssue(
			"6.5.18",
			"A fact is defined to have a footnote if it has an id attribute "
			+ "and a link:footnoteArc to a nonempty link:footnote in the same "
			+ "instance.",
			MessageCreator.createMessage("edgarManual.err6_5_18"),
			null,
			3
		);
		
		return true;
	}


	/**
	 * Fails only when no required context was set on this validator before the call.
	 */
	private boolean checkRequiredContext(Instance instance) {

		if (this.context == null) {
			reportIssue(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context "
				+ "that is an xbrli:context having xbrli:startDate equal to 00:00:00 "
				+ "on the first day of the reporting period and xbrli:endDate equal to "
				+ "24:00:00 on its last day.",
				MessageCreator.createMessage("edgarManual.err6_5_19"),
				null,
				1
			);
			return false;
		}
		
		return true;
	}

	private boolean checkDocumentInfo(Instance instance) {

		// Without a required context, nothing here is checked and the result is true. The missing
		// context is reported only by checkRequiredContext.
		if (this.context == null) return true;
		
		String dei = this.deiNamespace;
		
		/* DocumentType */
		String localName = "DocumentType";
		boolean result = checkSingleFact(instance, dei, localName);
						
		if (result) {
			List facts = getFactsByName(instance, dei, localName);
			if (facts.size() == 1) {
				Item item = (Item)facts.get(0);
				
				boolean isEnumeration = false;
				FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
				if (facetList != null) {
					int numFacets = facetList.size();
					for (int i = 0;  i < numFacets; i++) {
						// The scan stops at the first facet of type 11.
						if (facetList.get(i).getFacetType() == 11) {
							isEnumeration = true;
							break;
						}
					}
				}
				
				// without an enumeration facet, a value containing lower-case letters must be "Other"
				if (!isEnumeration) {
					// Without an enumeration facet, a value is accepted if it is "Other" (in any
					// case) or has no lower-case letter. For example, "10-K" and "OTHER" pass,
					// while "Annual" fails. Failing here returns at once, and the remaining
					// document information checks are not run.
					if (!"Other".equalsIgnoreCase(item.getSpecifiedValue())
							&& item.getSpecifiedValue().matches(".*[a-z].*")) {
						
						// EDGAR Filer Manual 6.5.20
						reportIssue(
							"6.5.20",
							"For each required Document Information element, "
							+ "an instance must contain a fact with that element "
							+ "and a contextRef attribute referring to its Required Context.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype",
									new String[] {item.getSpecifiedValue()}
							),
							new Object[] {item},	/* characteristics */
							1
						);

						// Returning here skips the DocumentPeriodEndDate and amendment checks for
						// this instance.
						return false;
					}
				}
			}
		}
		
		/* DocumentPeriodEndDate */
		localName = "DocumentPeriodEndDate";
		// The non-short-circuit & runs every remaining check, so each missing or duplicated fact
		// gets its own report even after an earlier failure.
		result = result & checkSingleFact(instance, dei, localName);
						
		/* AmendmentFlag and AmendmentDescription */
		localName = "AmendmentFlag";
		result = result & checkSingleFact(instance, dei, localName);
			
		List amendmentFacts = getFactsByName(instance, dei, localName);
		if (amendmentFacts.size() == 1) {
			Item item = (Item)amendmentFacts.get(0);
			String value = item.getSpecifiedValue();

			// Only the exact string "true" makes AmendmentDescription required. For any other
			// value, each non-nil AmendmentDescription fact is unexpected.
			if ("true".equals(value)) {
				localName = "AmendmentDescription";
				if (amendmentFacts.size() == 1) {
					result = result & checkSingleFact(instance, dei, localName);
				}
			} else {
				amendmentFacts = getFactsByName(instance, dei, "AmendmentDescription");
				if (amendmentFacts.size() > 0) {
					int n = amendmentFacts.size();
					for (int i = 0; i < n; i++) {
						item = (Item)amendmentFacts.get(i);
						if (!item.isNil()) {
							reportIssue(
								"6.5.20",
								"For each required Document Information element, "
								+ "an instance must contain a fact with that element "
								+ "and a contextRef attribute referring to its Required Context.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_20_unnecessaryfact",
									new String[] {}
								),
								new Object[] {item},	/* characteristics */
								1
							);
							
							// At most one unnecessary-fact issue is reported, however many non-nil
							// descriptions exist.
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Precondition: this.context is non-null, because it is dereferenced for every matched fact.
	 * Non-numeric facts whose language does not start with "en" are dropped, while facts with no
	 * language are kept.
	 */
	private List getFactsByName(Instance instance, String namespace, String name) {
		/* anonymous context checked in invoker */
		InstanceElementList elems = instance.getUserElementsByElementDecl(
									namespace, name);
		List result = new ArrayList(elems.size());
		int n = elems.size();
		
		for (int i = 0; i < n; i++) {
			Item item = (Item)elems.get(i);
			String language = null;
			if (item.getElementType() == 3
					&& (language = ((NonNumericItem)item).getLanguage()) != null
					&& !language.startsWith("en")) {
				continue;
			}

			// Duration facts must use the required context object itself (identity, not equality).
			// Other facts qualify when their period is of type 1 and their entity and scenario
			// match those of the required context.
			if ("duration".equals(item.getElementDecl().getPeriodType())) {
				if (item.getContext() == this.context) {
					result.add(item);
				}
			} else {
				Context facttx = item.getContext();
				ContextEntity entity = facttx.getEntity();
				Period period = facttx.getPeriod();
				Scenario scenario = facttx.getScenario();

				if (period != null
					&& period.getPeriodType() == 1
					&& entity != null && entity.s_equals(this.context.getEntity())
					&& (scenario == this.context.getScenario()
						|| scenario.s_equals(this.context.getScenario()))) {
					result.add(item);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Reports a missing, duplicated or nil fact under 6.5.20 and returns false in each case. A nil
	 * fact is reported with the same message as a missing one. When the element is not declared in
	 * the taxonomy set, the issue carries no characteristics.
	 */
	private boolean checkSingleFact(Instance instance, String nsBase, String localName) {
		boolean rtn = true;
		
		List items = getFactsByName(instance, nsBase, localName);
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(nsBase, localName); 
		Object[] characteristics = (decl != null) ? new Object[] {decl} : null;
		
		if (items.size() == 0) {
			reportIssue(
				"6.5.20",
				"For each required Document Information element, "
				+ "an instance must contain a fact with that element "
				+ "and a contextRef attribute referring to its Required Context.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_20_factmissing",
						new String[] {localName}
					),
					characteristics,
					1
			);

			rtn = false;
		} else if (items.size() > 1) {
			reportIssue(
				"6.5.20",
				"For each required Document Information element, "
				+ "an instance must contain a fact with that element "
				+ "and a contextRef attribute referring to its Required Context.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_20_multifacts",
						new String[] {localName}
					),
					characteristics,
					1
			);

			rtn = false;
		} else {
			Item item = (Item)items.get(0);
			
			if (item.isNil()) {
				reportIssue(
						"6.5.20",
						"For each required Document Information element, "
						+ "an instance must contain a fact with that element "
						+ "and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_factmissing",
								new String[] {localName}
							),
							characteristics,
							1
				);

				rtn = false;
			}
		}
		
		return rtn;
	}

	private boolean checkEntityInfo(Instance instance) {

		// Without a required context, entity information is not checked, because getFactsByName
		// needs it.
		if (this.context == null) return true;

		String nsBase = this.deiNamespace;
		boolean result = true;
		
		/* 6.5.21 */
		String documentType = getDocumentType(instance, this.context);
		// Without a document type, no entity information is required and the check passes.
		if (documentType == null) {
			return true;
		}
		
		// String.matches requires the whole value to match an alternative. "10-K" therefore does
		// not match "10-K/A", and the alternative "10" matches only the exact value "10".
		if (documentType.matches(
				"10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|"
				+ "10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|"
				+ "497|485BPOS")) {
			result = result & checkEntityFact(instance, nsBase, "EntityRegistrantName");
			result = result & checkEntityFact(instance, nsBase, "EntityCentralIndexKey");
		}
		
		if  (documentType.matches("10-K|20-F|40-F")) {
			result = result & checkEntityFact(instance, nsBase, "EntityCurrentReportingStatus");
		}
		
		if (documentType.matches("10-K")) {
			result = result & checkEntityFact(instance, nsBase, "EntityVoluntaryFilers");
		}
		
		if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
			result = result & checkEntityFact(instance, nsBase, "CurrentFiscalYearEndDate");
			result = result & checkEntityFact(instance, nsBase, "DocumentFiscalYearFocus");
			result = result & checkEntityFact(instance, nsBase, "DocumentFiscalPeriodFocus");
		}
		
		if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
			result = result & checkEntityFact(instance, nsBase, "EntityFilerCategory");
		}
		
		if (documentType.matches("10-K|20-F")) {
			result = result & checkEntityFact(instance, nsBase, "EntityWellKnownSeasonedIssuer");
		}

		if (documentType.matches("10-K")) {
			result = result & checkEntityFact(instance, nsBase, "EntityPublicFloat"); 
		}
		
		return result;
	}
	
	/**
	 * Same rules as checkSingleFact, but reported under 6.5.21: zero, more than one, or a nil fact
	 * fails.
	 */
	private boolean checkEntityFact(Instance instance, String nsBase, String localName) {
		List items = getFactsByName(instance, nsBase, localName);
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(nsBase, localName); 
		Object[] characteristics = (decl != null) ? new Object[] {decl} : null;
		
		if (items.size() == 0) {
			reportIssue(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, "
				+ "each with a contextRef attribute referring to a Required Context. "
				+ "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only "
				+ "public debt.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_21_factmissing",
						new String[] {localName}
					),
				characteristics,
				1
			);
			
			return false;
		} else if (items.size() > 1) {
			reportIssue(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, "
				+ "each with a contextRef attribute referring to a Required Context. "
				+ "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only "
				+ "public debt.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_21_multifacts",
						new String[] {localName}
					),
					characteristics,
					1
			);
			
			return false;
		} else {
			Item item = (Item)items.get(0);
			
			if (item.isNil()) {
				reportIssue(
						"6.5.21",
						"An instance must contain one non-empty fact for each required Entity Information element, "
						+ "each with a contextRef attribute referring to a Required Context. "
						+ "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only "
						+ "public debt.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_21_factmissing",
								new String[] {localName}
							),
							characteristics,
							1
				);
			
				return false;
			}
		}

		return true;
	}

	/**
	 * Always reports the 6.5.22 message and returns true. Nothing in the instance is inspected.
	 */
	private boolean checkOptionalDei(Instance instance) {
		reportIssue(
				// All other elements in the dei namespace are optional.
				"6.5.22",
				"All other elements in the dei namespace are optional.",
				MessageCreator.createMessage("edgarManual.err6_5_22"),
				null,
				3
		);
		
		return true;
	}
}
