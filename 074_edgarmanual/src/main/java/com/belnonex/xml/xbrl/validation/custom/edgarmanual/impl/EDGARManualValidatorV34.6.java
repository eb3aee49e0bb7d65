package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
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
import org.w3c.dom.DocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV34 implements EDGARManualValidator {

	private String usTypeURI = "";
	
	/**
	 * The namespace URI of the Document Information (dei) elements.
	 */
	private String usDeiURI = "";

	/**
	 * The query engine used by the validator
	 */
	private SQLXBRLQuery query = null;

	/**
	 * The context that represents the required context.
	 */
	private Context requiredContext = null;

	/**
	 * The EDGARHTMLSchemaValidator instance.
	 */
	private EDGARHTMLSchemaValidator htmlSchemaValidator =
		new EDGARHTMLSchemaValidator();

	/**
	 * Checks whether an instance having a fact with non-nil content and the
	 * xml:lang attribute not equal to "en-US" must also contain a fact using
	 * the same element and all other attributes with an xml:lang attribute
	 * equal to "en-US".
	 * 
	 * Error Code : 6.5.14
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return <code>true</code> if no error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_14(Instance instance) {
		// Holds every non-nil fact with an explicit language. The query below narrows it to
		// languages other than "en-US". The view is dropped before returning on every path,
		// including when the query returns null.
		createView("factWithLang",
			"select elementuri, elementname, value, tuple, contextid, language"
			+ " from fact"
			+ " where language != '' and nil = 'false'"
		);

		boolean isValid = true;

		XBRLResultSet rset = executeQuery(
			"select elementuri, elementname, value, tuple, contextid"
			+ " from factWithLang"
			+ " where language != 'en-US'"
		);
		if( rset != null) {
			// Keys have the form "<element decl> <context id>", or "<element decl> null" without a
			// context. A key is added only when an error is reported, so each element and context
			// pair is reported once even when several languages lack an English counterpart.
			Set preFactKeys = new HashSet();
			// The single column name handed to executeQueryWithWhere together with the current
			// row.
			Set propertyList = new HashSet(1);
			propertyList.add("value");
			while( rset.next()) {
				Item item = (Item) rset.getObject("value");
				String key = item.getElementDecl().toString() + " "
					+ ((item.getContext() != null) ? item.getContext().getId() : "null");
				if( preFactKeys.contains( key)) {
					continue; // Display only the first fact. 
				}
				// A fact with an empty language counts as the English counterpart, as does one
				// with "en-US".
				XBRLResultSet rsCheck = executeQueryWithWhere(
					"select value from fact",
					"(language = 'en-US' or language = '')",
					rset,
					propertyList
				);
				if( !rsCheck.next()) {
					isValid = false;
					preFactKeys.add( key);
					reportError(
						"6.5.14",
						"An instance having a fact with non-nil content and the"
						+ " xml:lang attribute not equal to \"en-US\" must also contain"
						+ " a fact using the same element and all other attributes with an"
						+ " xml:lang attribute equal to \"en-US\".",
						MessageCreator.createMessage("edgarManual.err6_5_14",
							new String[] {
								getElementDeclQName(item.getElementDecl()),
								(item.getContext() != null) ? item.getContext().getId() : "null",
							}
						),
						new Item[] {
							item
						},
						1
					);
				}
			}
		}
		query.dropView("factWithLang");
		return isValid;
	}

	/**
	 * Checks the un-escaped content of facts whose type is
	 * us-types:textBlockItemType or derived by restriction of
	 * 'escapedItemType'.
	 * <p>
	 * Error Code : 6.5.15
	 * </p>
	 * <p>
	 * If the content contains markup, it must parse as a sequence of text and
	 * XML nodes.
	 * </p>
	 * <p>
	 * Error Code : 6.5.16
	 * </p>
	 * <p>
	 * Content containing markup must not contain non-ASCII characters and must
	 * satisfy the content model of the BODY tag: entities must be defined,
	 * HREF and SRC attributes must be valid, and tables must not be nested.
	 * </p>
	 * @param instance
	 *            The instance to validate.
     * @param checkParseErrors Indicates whether parse errors are reported
     * @param checkContent Indicates whether check contents of the parsed document
	 * @return <code>true</code> if no parse error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_15__16(Instance instance, boolean checkParseErrors, boolean checkContent) {
		// With both flags off there is nothing to check, so facts are not even gathered.
		if ( !checkParseErrors && !checkContent) {
		    return true;
		}
		boolean isValid = true;
		// Gather facts whose type is "us-types:textBlockItemType",
		// "escapedItemType" or a restriction of them
		InstanceElementList eList = instance.getDescendantsAndSelf(
			new InstanceElementFilter() {
				public boolean accept(InstanceElement el) {
					// Only type 3 items are candidates. A text block type is matched against
					// usTypeURI, and an escaped type against the fixed non-numeric type namespace.
					if (el.getElementType() == 3) { // non-numeric item
						ElementDecl decl = ((Item) el).getElementDecl();
						String namespaceURI = usTypeURI;
						if (isRestrictedItemType(decl, namespaceURI, "textBlockItemType")
								|| isRestrictedItemType(decl, 
										"http://www.xbrl.org/dtr/type/non-numeric",
										"escapedItemType")) {
							return true;
						}
					}
					return false;
				}
			}
		);
		// Parsing is validating, so the DOCTYPE added below loads edxhtml.dtd, whose entities are
		// read back from the DocumentType. Validity errors go to the ignoring handler. Only a
		// parse that throws reaches the catch block and becomes 6.5.15.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(true);
		DocumentBuilder db = null;
		Document doc;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			// ignore
		}
		int size = eList.size();
		for (int i = 0; i < size; i++) {
			Item item = (Item) eList.get(i);
			String value = item.getSpecifiedValue();
			// If the value does not contain tags, skip parsing.
			if (value != null && EDGARManualHTMLUtils.containsTag(value)) {
                //Check non-ASCII characters
    		    StringBuffer invalidCharBuf = new StringBuffer();
    		    // Runs before the parse and whatever checkContent is, so a value that fails to
    		    // parse can still get this report. Content reports under 6.5.16 never change
    		    // isValid. The result reflects parse errors only, as documented.
    		    if (containsNonASCIIChars(value, invalidCharBuf)) {
    			    String invalidChars = invalidCharBuf.toString();
    		        // Invalid character(s) found.
    			    reportError(
    					"6.5.16",
    					"Facts of type \"text block\" whose un-escaped content"
    					+ " contains markup must satisfy the content model of"
    					+ " the BODY tag as defined in 5.2.2.",
    					MessageCreator.createMessage(
    						"edgarManual.err6_5_16_nonascii",
    						new String[] {
    							getElementDeclQName( item.getElementDecl()),
    							(item.getContext() != null) ? item.getContext().getId() : "null",
    							invalidChars
    						}
    					),
    					new Item[] {
    						item
    					},
    					1
    				);
    		    }
                //Parsing
                StringBuffer docBuf = new StringBuffer();
                // The handler and resolver are set again for each item on the single shared
                // builder.
                db.setErrorHandler(
                	new ErrorHandler() {
                		public void error(SAXParseException ex)
                			throws SAXException {
                			// Ignored.
                		}
                
                		public void fatalError(SAXParseException ex)
                			throws SAXException {
                			// Ignored; the parse still fails and is caught
                			// by the outer try-catch statement.
                		}
                                
                		public void warning(SAXParseException ex)
                			throws SAXException {
                			// Ignored.
                		}
                	}
                );
                // DTDs are loaded from the bundled "dtd/" resources
                db.setEntityResolver(
                	new EntityResolver() {
                		// Every system id is mapped to a bundled resource by its file name, so
                		// "a/b/edxhtml.dtd" resolves to "dtd/edxhtml.dtd". Returning null lets the
                		// parser resolve the system id itself.
                		public InputSource resolveEntity(
                			String publicId,
                			String systemId
                		) throws SAXException, IOException {
                			if (systemId != null) {
                				String resPath = "dtd/"
                					+ URIUtils.getFileName(systemId);
                				InputStream is =
                					EDGARManualValidatorV34.class
                						.getResourceAsStream(resPath);
                				if (is != null) {
                					return new InputSource(is);
                				} else {
                					return null;
                				}
                			}
                			return null;
                		}
                	}
                );
                // The DOCTYPE line and the "<body>" line put the first line of the value on line 3
                // of the parsed text, so additionalLineCount must equal the number of lines added
                // here. For example, an error on line 1 of the value is reported by the parser as
                // line 3, and 3 - 2 = 1. Nothing is added after the value that would shift lines.
                docBuf.append( "<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
                docBuf.append( "<body>\n");
                // Lines added before the value, subtracted from reported line numbers
                int additionalLineCount = 2;
                docBuf.append( value);
                docBuf.append( "</body>");
                try {
                	StringReader sr =
                		new StringReader(docBuf.toString());
                	InputSource is = new InputSource(sr);
                	doc = db.parse(is);
                    // The content checks run only after a successful parse. A value that fails to
                    // parse gets none of them.
                    if (checkContent) {
                        //Undefined entities
                        DocumentType docType = doc.getDoctype();
                        // Undefined entities are looked for in the raw value, compared against the
                        // entities declared by the loaded DTD.
                        String[] invalidEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                    		docType.getEntities(), value
                        );
                        // Names are listed as "Entities : 'a', 'b'".
                        if (invalidEntityNames.length > 0) {
                    	    StringBuffer entityNames = new StringBuffer("Entities : ");
                    	    {
                    		    int length = invalidEntityNames.length;
                    		    for (int j = 0; j < length; j++) {
                    			    String entName = invalidEntityNames[j];
                    			    if (j > 0) {
                    				    entityNames.append( ", ");
                    			    }
                    			    entityNames.append( '\'');
                    			    entityNames.append( entName);
                    			    entityNames.append( '\'');
                    		    }
                    	    }
                    	    reportError(
                    		"6.5.16",
                    		"Facts of type \"text block\" whose un-escaped content"
                    		+ " contains markup must satisfy the content model of"
                    		+ " the BODY tag as defined in 5.2.2.",
                    		MessageCreator.createMessage(
                    			"edgarManual.err6_5_16_undefinedEntity",
                    			new String[] {
                    				getElementDeclQName( item.getElementDecl()),
                    				(item.getContext() != null) ? item.getContext().getId() : "null",
                    				entityNames.toString()
                    			}
                    		),
                    		new Item[] {
                    			item
                    		},
                    		1
                    	    );
                        }
        
                        //Content model of the BODY tag
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlSchemaExceptions =
                    	htmlSchemaValidator.validate( value);
                        // The schema validator checks the raw value, so its line and column are
                        // relative to the value and need no shift.
                        for (int j = 0; j < htmlSchemaExceptions.length; j++) {
                    	EDGARHTMLSchemaValidator.EDGARHTMLSchemaException htmlSchemaException =
                    		htmlSchemaExceptions[j];
                    	reportError(
                    	    "6.5.16",
                    	    "Facts of type \"text block\" whose un-escaped content"
                    	    + " contains markup must satisfy the content model of"
                    	    + " the BODY tag as defined in 5.2.2.",
                    	    MessageCreator.createMessage(
                    		"edgarManual.err6_5_16_invalidcontent",
                    		new String[] {
                    		    htmlSchemaException.getPlainMessage(),
                    		    getElementDeclQName(item.getElementDecl()),
                    		    (item.getContext() != null) ? item.getContext().getId() : "null",
                    		    String.valueOf( htmlSchemaException.getLine()),
                    		    String.valueOf( htmlSchemaException.getColumn())
                    		}
                    	    ),
                    	    new Object[] {
                    		item,
                    		new Integer( htmlSchemaException.getLine()),
                    		new Integer( htmlSchemaException.getColumn())
                    	    },
                    	    1
                        );
                        }
        
                        //HREF attributes
                        Attr[] invalidAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(
                    	    instance.getSystemId(),
                    	    doc.getDocumentElement()
                        );
                        if (invalidAttrs != null && invalidAttrs.length > 0) {
                    	for (int j = 0; j < invalidAttrs.length; j++) {
                    	    Attr attr = invalidAttrs[j];
                    	    reportError(
                    		"6.5.16",
                    		"Facts of type \"text block\" whose un-escaped content"
                    		+ " contains markup must satisfy the content model of"
                    		+ " the BODY tag as defined in 5.2.2.",
                    		MessageCreator.createMessage(
                    			"edgarManual.err6_5_16_invalidhrefattr",
                    			new String[] {
                    				getElementDeclQName(item.getElementDecl()),
                    				(item.getContext() != null) ? item.getContext().getId() : "null",
                    				attr.getNodeValue()
                    			}
                    		),
                    		new Item[] {
                    			item
                    		},
                    		1
                    	    );
                    	}
                        }
        
                        //SRC attributes
                        invalidAttrs =
                    	EDGARManualHTMLUtils.getInvalidSrcAttr(
                    		instance.getSystemId(),
                    		doc.getDocumentElement()
                    	);
                        if (invalidAttrs != null && invalidAttrs.length > 0) {
                    	for (int j = 0; j < invalidAttrs.length; j++) {
                    		Attr attr = invalidAttrs[j];
                    		reportError(
                    			"6.5.16",
                    			"Facts of type \"text block\" whose un-escaped content"
                    			+ " contains markup must satisfy the content model of"
                    			+ " the BODY tag as defined in 5.2.2.",
                    			MessageCreator.createMessage(
                    				"edgarManual.err6_5_16_invalidsrcattr",
                    				new String[] {
                    					getElementDeclQName(item.getElementDecl()),
                    					(item.getContext() != null) ? item.getContext().getId() : "null",
                    					attr.getNodeValue()
                    				}
                    			),
                    			new Item[] {
                    				item
                    			},
                    			1
                    		);
                    	}
                        }
                        
                        //nested table
                        if (EDGARManualHTMLUtils.containsNestedTable( doc.getDocumentElement())) {
                    	    reportError(
                    		"6.5.16",
                    		"Facts of type \"text block\" whose un-escaped content"
                    		+ " contains markup must satisfy the content model of"
                    		+ " the BODY tag as defined in 5.2.2.",
                    		MessageCreator.createMessage(
                    			"edgarManual.err6_5_16_nestedtable",
                    			new String[] {
                    				getElementDeclQName(item.getElementDecl()),
                    				(item.getContext() != null) ? item.getContext().getId() : "null"
                    			}
                    		),
                    		new Item[] {
                    			item
                    		},
                    		1
                    	    );
                        }
                    }
                } catch (Exception ex) {
                    // With checkParseErrors off, a failed parse produces no report and leaves
                    // isValid unchanged.
                    if (checkParseErrors) {
                        isValid = false;
            	    // Unwraps a wrapped cause so that the line number and message come from the
            	    // underlying parser exception.
            	    if (ex instanceof SAXException
            	            && ((SAXException) ex).getException() != null) {
            	        ex = ((SAXException) ex).getException();
            	    }
            	    // Shift the line number of the parser's exception back to the original value
            	    Class exClass = ex.getClass();
            	    // Only this parser's exception class has its line number shifted back, and
            	    // this is done through reflection. getDeclaredMethod sees only methods
            	    // declared on that class itself. If either call fails, the stack trace is
            	    // printed and the error is still reported with the unshifted line.
            	    if ("com.belnonex.xml.parser.FjParseException".equals(exClass.getName())) {
            	        try {
            	    	    Method method = exClass.getDeclaredMethod( "getLineNumber", null);
            	    	    int lineNumber = ((Integer) method.invoke( ex, (Object[]) null)).intValue();
            	    	    method = exClass.getDeclaredMethod( "setLineNumber", new Class[] { int.class});
            	    	    // For example, a parser line of 5 becomes 3 in the value's own
            	    	    // numbering.
            	    	    method.invoke( ex, new Object[] { Integer.valueOf( lineNumber - additionalLineCount)});
            	        } catch (Exception exception) {
            	    	    exception.printStackTrace();
            	        }
            	    }
                        reportError(
                    	    "6.5.15",
                    	    "If the un-escaped content of a fact with base type"
                    	    + " us-types:textBlockItemType or a type equal to or"
                    	    + " derived by restriction of the type 'escapedItemType'"
                    	    + " in a standard taxonomy schema namespace contains the"
                    	    + " \"<\" character followed by a QName and whitespace,"
                    	    + " \"/>\" or \">\", then the un-escaped content must contain only"
                    	    + " a sequence of text and XML nodes.",
                    	    MessageCreator.createMessage("edgarManual.err6_5_15",
                    		new String[] {
                    			getElementDeclQName(
                    				item.getElementDecl()
                    			),
                    			(item.getContext() != null) ? item.getContext().getId() : "null",
                    			ex.getMessage()
                    		}
                    	    ),
                    	    new Item[] {
                    		item
                    	    },
                    	    1
                        );
                    }
                }
			}
		}
		return isValid;
	}
	
	/**
	 * Checks if the given text contains non-ASCII characters.
	 * 
	 * @param text the text to be checked if it contains non-ASCII characters.
	 * @param invalidChars names of invalid characters are appended to this 
	 * StringBuffer.
	 * @return true if the text contains non-ASCII characters, otherwise false.
	 */
	private boolean containsNonASCIIChars( String text, StringBuffer invalidChars) {
		// Each distinct character is listed once, sorted by code value. For example, "é" and "©"
		// give "© (code: 169), é (code: 233)". Characters are checked per char, so a character
		// outside the BMP is listed as its two surrogate halves. 0x7f itself counts as ASCII.
		List invChars = new ArrayList();
		char ch;
		int length = text.length();
		for( int i=0; i < length; i++) {
			ch = text.charAt( i);
			if( ch > 0x7f) {
				Character ch2 = new Character( ch);
				if( !invChars.contains( ch2)) {
					invChars.add( ch2);
				}
			}
		}
		// invalidChars is appended to only when true is returned.
		if( !invChars.isEmpty()) {
			Collections.sort( invChars);
			length = invChars.size();
			Character ch2;
			for( int i=0; i < length; i++) {
				ch2 = (Character) invChars.get( i);
				invalidChars.append( ch2.charValue());
				invalidChars.append( " (code: ");
				invalidChars.append( (int) ch2.charValue());
				invalidChars.append( ")");
				if( i < length - 1) {
					invalidChars.append( ", ");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks if the instance element meets the error condition 6.5.17.
	 *
	 * @param instance the instance to be validated.
	 * @return The {@link #checkEM_6_5_17_Sub(InstanceElementList)} result
	 */
	private boolean checkEM_6_5_17(Instance instance) {
		return checkEM_6_5_17_Sub(instance.getChildren());
	}

	/**
	 * Checks if the instance element meets the error condition 6.5.17.
	 *
	 * @param elementList the instance element to be validated.
	 * @return <code>false</code> if a nested check returned
	 * <code>false</code>, <code>true</code> otherwise.
	 */
	private boolean checkEM_6_5_17_Sub(InstanceElementList elementList) {
		boolean result = true;
		// Elements of any type other than 2 and 3 are descended into through their children.
		for (int i = 0, limit = elementList.size(); i < limit; i++) {
			InstanceElement element = elementList.get(i);
			switch (element.getElementType()) {
				case 2: // numeric item
					NumericItem numItem = (NumericItem) element;
					String precision =
						(String) numItem.getDecimals();

					// Reported for a non-nil numeric item whose decimals value is null. Nil items
					// are never reported.
					if ((numItem.isNil() == false) && (precision == null)) {
						reportError("6.5.17",
								"The xbrli:xbrl element must not have any facts with the precision attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_17",
										new String[] {
											getElementDeclQName(
													numItem.getElementDecl()),
											(numItem.getContext() != null) ? numItem.getContext().getId() : "null"
										}),
								new NumericItem[] { numItem },
								1
							);
					}
					break;

				case 3: // non-numeric item
					// OK
					break;

				default:
					if (checkEM_6_5_17_Sub(element.getChildren()) == false) {
						result = false;
					}
					break;
			}
		}

		return result;
	}

	/**
	 * Reports that error code 6.5.18 is reserved.
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return This method always returns true.
	 */
	private boolean checkEM_6_5_18(Instance instance) {
		// Reported unconditionally at level 3 with no target objects. The method returns true
		// regardless.
		reportError(
				"6.5.18",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.err6_5_18"),
				null,
				3
				);

		return true;
	}

	/**
	 * Checks whether the instance contains a Required Context.
	 * <p>
	 * Error Code : 6.5.19
	 * </p>
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return <code>true</code> if no error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_19(Instance instance) {
		// A null requiredContext is the only failure condition of this check.
		if (requiredContext == null) {
			reportError(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context that is"
				+ " an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of"
				+ " the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
				MessageCreator.createMessage("edgarManual.err6_5_19"),
				null,
				1
			);
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the required Document Information facts (DocumentType,
	 * DocumentPeriodEndDate, AmendmentFlag and, when AmendmentFlag is "true",
	 * AmendmentDescription) are present in the Required Context and contain
	 * the required data. When AmendmentFlag is not "true", a non-nil
	 * AmendmentDescription fact is reported.
	 * <p>
	 * Error Code : 6.5.20
	 * </p>
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return <code>true</code> if no error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_20(Instance instance) {
		boolean result = true;
		// Without a Required Context this check is skipped, and 6.5.19 reports the missing
		// context.
		if (requiredContext == null) {
			return true;
		}


		boolean result_tmp = checkEM_6_5_20_sub(
				instance, usDeiURI, "DocumentType");
		result = result && result_tmp;

		List factList_documentType = getUserElementOfRequiredContext(
				instance, usDeiURI, "DocumentType");
		// The value checks run only when exactly one non-nil DocumentType fact was found.
		if (result_tmp && factList_documentType.size() == 1) {
			Item fact_documentType =
				(Item) factList_documentType.get(0);

			// isCodeType is true when any facet of the element's type has facet type 11.
			boolean isCodeType = false;
			FacetList facetList =
				XWandUtils.getFacetList(fact_documentType.getElementDecl());
			if (facetList != null) {
				for (int i = 0, limit = facetList.size(); i < limit; i++) {
					if (facetList.get(i).getFacetType() == 11) {
						isCodeType = true;
						break;
					}
				}
			}

			// A document type without a facet of type 11 must not contain
			// lowercase letters, except the value "Other".
			if (!isCodeType
				&& !"Other".equalsIgnoreCase(
					fact_documentType.getSpecifiedValue()
				   )
				&& fact_documentType.getSpecifiedValue().matches(".*[a-z].*"))
			{
				reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain"
					+ " a fact with that element and a contextRef attribute referring to its"
					+ " Required Context.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_20_invaliddocumenttype",
						new String[] {
							fact_documentType.getSpecifiedValue()
						}
					),
					new Object[] {
						fact_documentType
					},
					1
				);
				// Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks for this
				// instance.
				return false;
			} else if (isCodeType && fact_documentType.getSpecifiedValue() == null) {
				// A document type with a facet of type 11 must have a value
				reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain"
					+ " a fact with that element and a contextRef attribute referring to its"
					+ " Required Context.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_20_invaliddocumenttype_noValue",
						new String[0]
					),
					new Object[] {
						fact_documentType
					},
					1
				);
				return false;
			}
		}


		result_tmp = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentPeriodEndDate");
		result = result && result_tmp;

		result_tmp = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentFlag");
		result = result && result_tmp;

		List factList_AmendmentFlag = getUserElementOfRequiredContext(
				instance, usDeiURI, "AmendmentFlag");
		// The amendment checks run only when exactly one AmendmentFlag fact was found.
		// AmendmentDescription is required only for the exact value "true".
		if (factList_AmendmentFlag.size() == 1) {
			if ("true".equals(
				((Item) factList_AmendmentFlag.get(0)).getSpecifiedValue())
			) {
				if (factList_AmendmentFlag.size() == 1) {
					result_tmp = checkEM_6_5_20_sub(
							instance, usDeiURI, "AmendmentDescription");
					result = result && result_tmp;
				}
			} else {
				// For any other flag value, only the first non-nil AmendmentDescription is
				// reported, and result is not changed.
				List factList_AmendmentDescription = getUserElementOfRequiredContext(
					instance, usDeiURI, "AmendmentDescription");
				if (factList_AmendmentDescription.size() > 0) {
					for (int i = 0, limit = factList_AmendmentDescription.size();
					     i < limit;
					     i++) {
						Item fact_AmendmentDescription =
							(Item) factList_AmendmentDescription.get(i);
						if (! fact_AmendmentDescription.isNil()) {
							reportError(
								"6.5.20",
	                            "For each required Document Information element, an instance"
	                            + " must contain a fact with that element and a contextRef"
	                            + " attribute referring to its Required Context.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_20_unnecessaryfact",
									new String[] {}
								),
								new Object[] {
									fact_AmendmentDescription
								},
								1
							);
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the facts of the given element that refer to the Required
	 * Context (duration elements) or to an instant context with the same
	 * entity and scenario (other elements). Non-numeric facts whose language
	 * does not start with "en" are skipped.
	 */
	private List getUserElementOfRequiredContext(
		Instance instance, String namespaceURI, String localName)
	{
		InstanceElementList list =
			instance.getUserElementsByElementDecl(namespaceURI, localName);
		List filteredList = new ArrayList(list.size());
		for (int i = 0, limit = list.size(); i < limit; i++) {
			Item item = (Item) list.get(i);
			String language;
			// A non-numeric fact with no language is kept. So is any fact whose language starts
			// with "en", such as "en-GB".
			if (item.getElementType() == 3
				&&  (language = ((NonNumericItem) item).getLanguage()) != null
				&& !language.startsWith("en")
			) {
				continue;
			}

			ElementDecl elem = item.getElementDecl();
			// A duration fact must refer to the requiredContext object itself, not an equal copy.
			// Any other fact is kept when its context has period type 1 and the same entity and
			// scenario, with no comparison of dates.
			if ("duration".equals(elem.getPeriodType())) {
				if (item.getContext() == requiredContext) {
					filteredList.add(item);
				}
			} else {
				Context context = item.getContext();
				if (context == null) {
					continue;
				}
				ContextEntity entity = context.getEntity();
				Period period = context.getPeriod();
				Scenario scenario = context.getScenario();
				if (period != null
					&& period.getPeriodType() == 1
					&& entity != null
					&& entity.s_equals(requiredContext.getEntity())
					&& (scenario == requiredContext.getScenario()
						|| scenario.s_equals(requiredContext.getScenario())))
				{
					filteredList.add(item);
				}
			}
		}
		return filteredList;
	}

	/**
	 * Checks that exactly one non-nil fact of the given element refers to
	 * the Required Context.
	 */
	private boolean checkEM_6_5_20_sub(Instance instance, String namespaceURI, String localName) {
		boolean result = true;

		List factList = getUserElementOfRequiredContext(
			instance, namespaceURI, localName);
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(
				namespaceURI, localName);
		// The declaration is passed as the error target when the taxonomy has it; otherwise the
		// target is null.
		Object[] elemDeclArray = (decl != null) ? new Object[] { decl } : null;

		// A count of 0 is reported as missing and more than 1 as multiple facts. A single nil fact
		// is reported as missing as well.
		if (factList.size() == 0) {
			result = false;
			reportError(
				"6.5.20",
				"For each required Document Information element, an instance must contain"
				+ " a fact with that element and a contextRef attribute referring to its"
				+ " Required Context.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_20_factmissing",
					new String[] {
						localName
					}
				),
				elemDeclArray,
				1
			);
		} else if (factList.size() > 1) {
			result = false;
			reportError(
				"6.5.20",
				"For each required Document Information element, an instance must contain"
				+ " a fact with that element and a contextRef attribute referring to its"
				+ " Required Context.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_20_multifacts",
					new String[] {
						localName
					}
				),
				elemDeclArray,
				1
			);
		} else if (((Item) factList.get(0)).isNil()) {
			result = false;
			reportError(
				"6.5.20",
				"For each required Document Information element, an instance must contain"
				+ " a fact with that element and a contextRef attribute referring to its"
				+ " Required Context.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_20_factmissing",
					new String[] {
						localName
					}
				),
				elemDeclArray,
				1
			);
		}

		return result;
	}
}
