package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A class for factoring selector constraint-component or field constraint-component.
 * 
 */
public class XSCIdentityConstraintContentFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	

	// elements/attributes definitions.
	//
	private static final String XPATH_ATTR = "xpath";
	
	
	
	// Constants value
	//
	private static final char CHAR_DOT        = '.'; 
	private static final char CHAR_SLASH      = '/';
	private static final char CHAR_ASTERISK   = '*';
	private static final char CHAR_COLON      = ':';
	private static final char CHAR_ATMARK     = '@';
	private static final char CHAR_SPACE      = ' ';
	private static final char CHAR_LPARENTHESES = '(';	private static final char CHAR_RPARENTHESES = ')';	private static final char CHAR_SQUOTE = '\'';	private static final char CHAR_DQUOTE = '\"';
	private static final String STRING_PIPE   = "|";
	private static final String STRING_DOT	  = ".";
	private static final String STRING_SLASH  = "/";

	static final int SELECTOR = 0;
	static final int FIELD    = 1;
	

	// XMLSchemaParsingContext
	private XMLSchemaParsingContext  m_context;

	private XMLSchemaComponent       m_parent;

	// SELECTOR or FIELD
	private int    m_category;
	
	//  "selector" or "field"
	private String m_elemName;

	// XPath expression
	private String[] m_xpath = null;
	
	private AttributesImpl m_attributes = null;

	
	// annotation
	private XSCAnnotationFactory  m_annotationFactory = null;
	private XSCAnnotation         m_annotation = null;

	
	// true if there is a error.
	private boolean m_isError = false;

	
	/**
	 * {@inheritDoc}
	 */
	public final XMLSchemaComponent create(
			XMLSchemaParsingContext context,
			Attributes attributes,
			XMLSchemaComponent parent)
			throws SAXException
	{
		// Invalid
		context.m_parser.OnError((short) 5893, new String[] { "" },context.m_locator);
		// The three-argument form is always rejected; callers must use the overload that takes a
		// SELECTOR or FIELD category.
		return null;
	}


	/**
	 * Builds one selector or field. Returns one normalized string per '|' alternative, or null
	 * after reporting an error. A null result means the caller must treat the element as failed.
	 */
	final String[] create(
			XMLSchemaParsingContext context,
			Attributes attributes,
			XMLSchemaComponent parent,
			int category)
			throws SAXException
	{
		m_context = context;
		m_parent = parent;
		// The handler is pushed before any early return, so this element's children always reach
		// startElement here. When m_isError is set they are ignored.
		push(m_context.m_reader, this);
		
		m_category = category;
		
		// Any category other than SELECTOR is named "field" in error messages.
		m_elemName = category == SELECTOR ? "selector" : "field";

		// xpath attribute
		String xpath = null;

		
		String nsuri;
		String lname;

		
		//  get attributes
		//
		int length = attributes.getLength();

		for (int i = 0; i < length; i++) {
			nsuri = attributes.getURI(i);

			// Attributes with no namespace URI are skipped without a check.
			if (nsuri == null) {
				continue;
			}

			// Attributes in the XML Schema namespace are reported and otherwise ignored.
			if (nsuri.equals("http://www.w3.org/2001/XMLSchema")) {
				context.m_parser.OnError((short) 5929,
											new String[] {
												attributes.getQName(i),
												m_elemName},
												context.m_locator);
				continue;
			}

			// Only unqualified attributes are checked; attributes in any other namespace pass
			// silently.
			if (nsuri.equals("")) {
				lname = attributes.getLocalName(i);

				if (lname.equals("id")) {
					//  id
					context.checkIdAttribute(attributes.getValue(i), m_elemName, XSCIDTypeDefinition.m_baseTypeInstance);
				} else if (lname.equals(XSCIdentityConstraintContentFactory.XPATH_ATTR)) {
					xpath = attributes.getValue(i);
				} else {
					context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), m_elemName},context.m_locator);
				}
			}						
		}

		// retain  attributes
		// These are for creating XSCAnnotation.
		if (attributes.getLength() > 0) {
			// A copy is kept because a SAX Attributes object is valid only during the callback.
			// The annotation is built later, from startElement.
			m_attributes = new AttributesImpl(attributes);
		}

		//  xpath attribute should have a value
		//
		if (xpath == null) {
			context.m_parser.OnError((short) 6053, new String[] { m_elemName, XPATH_ATTR }, context.m_locator);
			m_isError = true;
			return null;
		}
		
		// An empty value is reported with a different code than a missing one.
		if (xpath.length() == 0) {
			context.m_parser.OnError((short) 5932, new String[] { m_elemName, XPATH_ATTR }, context.m_locator);
			m_isError = true;
			return null;
		}

		//  xpath
		String[] xpathExpressions = validateXPathFormat(xpath, category);

		if (xpathExpressions == null)  {
			context.m_parser.OnError((short) 5931, new String[] { m_elemName, XPATH_ATTR, xpath}, context.m_locator);
			m_isError = true;
			return null;
		}

		return xpathExpressions;
	}

	

	/**
	 *  A method for handling SAX startElement().
	 * @param nsuri Namespace URI
	 * @param lname local part
	 * @param qname qualified name
	 * @param attributes attributes
	 * @throws SAXException SAX SAXException in it.
	 */
	public final void startElement(String nsuri,String lname,String qname,Attributes attributes) throws SAXException {
		// Elements outside the XML Schema namespace are ignored without pushing a handler.
		if (!nsuri.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}

		// Error
		if (m_isError) {
			// Once create has failed, all children are ignored.
			return;
		}
		
		if (lname.equals("annotation")) {

			// Only one annotation is allowed. A second one is reported and its subtree is
			// discarded.
			if (m_annotation != null) {
				m_context.m_parser.OnError((short) 5896,
							new String[] { m_elemName }, m_context.m_locator);
				setNullContentHandler();
				return;
			}

			// Create annotation
			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory();
			} else {
				m_annotationFactory.reset();
			}

			// The selector/field element's own retained attributes are passed along; they are null
			// when it had none.
			if (m_attributes==null) {
				m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_parent,null);
			} else {
				m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_parent,m_attributes);
			}

			return;
		}
		
		// Any other schema element is an error, and its subtree goes to the null handler.
		m_context.m_parser.OnError(
				(short) 6120,
				new String[] {lname,m_elemName},
				m_context.m_locator);
			setNullContentHandler();
	}

	
	/**
	 * reset this.
	 * 
	 */
	final void reset() {
		// set null.
		m_attributes = null;	
		// Only per-element state is cleared. m_context, m_parent, m_category and m_elemName are
		// overwritten by the next create, and the annotation factory is kept for reuse.
		m_annotation = null;
		m_isError = false;
	}
	

	
	/**
	 * set Null ContentHandler.
	 *
	 */
	private final void setNullContentHandler() {
		// The null handler absorbs the offending element's descendants.
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}


	private final String[] validateXPathFormat(String xpath, int category) {
		// Vector for containing XPath expressions. 
		Vector expressions = new Vector();
		
		// null check
		if (xpath == null) {
			return null;
		}

		//
		xpath = xpath.trim();
		
		// empty string check.
		int xpathlen = xpath.length();				
		if (xpathlen == 0) {
			return null;
		}

		// begin is the index which is the starting character
		// of XPath expression.
		// 
		// end is the index, plus 1, which is the end character
		// of XPath expression.
		int begin = 0;
		// A leading '|' makes the first alternative empty, so it is rejected here.
		int end = xpath.indexOf(STRING_PIPE, begin);
		if (end == -1) {
			end = xpath.length();
		}

		if (begin == end) {
			return null;
		}

			

		// After the last alternative, begin is xpath.length()+1 and the loop ends. A trailing '|'
		// gives one more pass with an empty path, which returns null.
		do {
			// XPath expression
			StringBuffer exp = new StringBuffer(64);
				
			int index = 0;
			String path = xpath.substring(begin, end);
		
			//  null check.
			if (path == null) {
				return null;
			}
		
			//  trim.
			path = path.trim();
				
			//  empty string check.
			int len = path.length();
			if (len == 0) {
				return null;
			}
				
			//  the first character of a XPath expression, '/' is
			//  invalid.
			if (path.charAt(index) == CHAR_SLASH ) {
				return null;
			}
				
			//  in the case of ".", "./" or ".//"
			if (path.charAt(index) == CHAR_DOT) {
				if (len == 1) {
					expressions.addElement(STRING_DOT);
					//  check pipe.
					if (end != xpath.length()) {
						// A lone "." is accepted only as the last alternative, e.g. "a|." gives
						// {"a", "."}.
						return null;
					}
					//  check rest
					int p = xpath.indexOf(STRING_PIPE,begin = end+1);
					if (p >= 0) {
						return null;
					}
					end = xpath.length();
						
					continue;
				}

				//  next to the root character, after all white space,
				//  there must be '/'.
				index++;

				// len is at least 2 here, so index 1 exists.
				if (path.charAt(index) != CHAR_SLASH) {
					return null;
				}

				if (len == 2) {
					return null;
				}

				//  next to the "./", after all white space,
				//  there must be '/' if the current index points
				//  not the end of white space.
				//
				index++;

				// path was trimmed, so it ends in a non-whitespace character and index stays below
				// len.
				index = ignoreWhiteSpace(path, index); 
	
				// Whitespace may sit between the two slashes: "./ /b" is read as ".//b".
				if (path.charAt(index) == CHAR_SLASH) {
					// ".//" with no step after it is rejected.
					if (len <= 3 || index + 1 >= len) {
						return null;
					} else if (len > 3) {
						// check "./ //"
						index ++;
						// A third slash, as in "./ //", is rejected.
						if (path.charAt(index) == CHAR_SLASH) {
							return null;
						}
					}
		
					// path now keeps only the steps after ".//". "./" without a second slash stays
					// in path, and its "." becomes a step of its own.
					exp.append(".// ");
			    			
					//  rebuild trings.
					path = path.substring(index, len);
				}	
			}
	
			//  char '/' must not be succeeded to one '/'.           
			int pos = path.indexOf("//",0);
			// After the optional leading ".//", no descendant step is allowed anywhere.
			if (pos >= 0) {
				return null;
			}
	
			
			// tokenizer. 
			StringTokenizer tokenizer = new StringTokenizer(path, "/");
			// A leading '/' and "//" are already rejected, so the tokens are exactly the steps.
			int countTokens = tokenizer.countTokens();
				
			for (int i=0; i<countTokens; i++) {
					
				// token
				String token = tokenizer.nextToken();

				// check
				if (token == null) {
					return null;
				}

				// Whitespace around '/' is allowed: "a / b" gives the steps "a" and "b".
				token = token.trim();
					
				//  white space only is invalid.
				if (token.length() == 0) {
					return null;
				}

				// flag to indicate '*' exists.
				boolean exists_asterisk = false;
				
				// char at
				char c;

				// token length;
				len = token.length();
				
				// flag to indicate ':' exist.
				int colon = -1;

				// attribute
				boolean attribute_toke = false;
				
				
				for (int j=0; j<len; j++) {
					c = token.charAt(j);

					//  char (') or " is not allowed here.
					if (c == CHAR_SQUOTE || c == CHAR_DQUOTE) {
					    // Quotes are rejected, so literals cannot appear.
					    return null;
					}
					
					//  char ( or ) is not allowed here.
					//  Function call is not allowed.
					if (c == CHAR_LPARENTHESES || c == CHAR_RPARENTHESES) {
					    // Parentheses are rejected, so function calls and node tests such as
					    // text() cannot appear.
					    return null;
					}
					
					//  char '.' (T0) is not arrowed here.
					if (c == CHAR_DOT) {
						// A '.' may not start a name, except as a one-character step; "a.b" passes.
						if ((j == 0)
							? (len >= 2)
							: (token.charAt(j-1) == CHAR_ATMARK || token.charAt(j-1) == CHAR_COLON)) {
							return null;
						}
					}

					//  check ':'
					// 
					//  char ':' is not allowed except for namespace.
					if (c == CHAR_COLON) {
						//  char ':' is not allowed in the first or in the last.
						if (j == 0 || j+1 == len) {
							// A colon must have a character on each side.
							return null;
						}

						//  if the next to ':' is ' ', its before must be.
						if (token.charAt(j+1) == CHAR_SPACE) {
							if (token.charAt(j-1) != CHAR_SPACE) {
								return null;
							}
						}
							
						//  In one NameTest, colon norice can occur just one time.	
						if (colon != -1) {
							// A second colon in the same step is rejected.
							return null;
						} else {
							// backup
							colon = j;
						}
					}

					// WildCard must not be connected to another charactor.
					if (exists_asterisk == true) {
						// This runs before the current character is examined, so any character
						// after a '*' in the same step fails: "*a" and "p:*x" are rejected.
						return null;
					}

					//  char '*' exists.
					//
					if (c == CHAR_ASTERISK) {
						//  before the char '*', skipping white space,
						//  there must be ":" or "@"
						if (len >= 2) {
							// A lone "*" passes. Otherwise the nearest non-space character before
							// '*' must be ':' or '@', e.g. "p:*" or "@*". "a*" fails.
							boolean bcolon = false;
							for (int ci=j-1; ci>=0; ci--) {
								char ct = token.charAt(ci);
								if (ct == CHAR_SPACE) {
									continue;
								} else if (ct == CHAR_COLON) {
									bcolon = true;
									break;
								} else if (ct == CHAR_ATMARK) {
									bcolon = true;
									break;
								} else {
									break;
								}
							}
							
							// check result
							if (bcolon == false) {
								return null;
							}
						}
						
						// true
						exists_asterisk = true;
					}

					//  char '@' exists;
					//
					if (c == CHAR_ATMARK) {
						//  this is invalid in selector.
						if (category == SELECTOR) {
							return null;
						}
						
						if (!(j == 0 && len > 1)) {
							// '@' must be the first character and must have something after it.
							return null;
						}

						//  an attribute step must be the last step.
						if (i+1 < countTokens) {
							// An attribute step must be the last step of its alternative.
							return null;
						}

						// set flag.
						attribute_toke=true;
					}
				}
					
				// remove @
				if (attribute_toke == true) {
					// Dropping '@' shifts every index down by one, so the colon position is
					// adjusted below.
					token = token.substring(1,token.length());					
				}
					
		
				// wildcard(*) and NCName
				//
				if (exists_asterisk == true && colon != -1) {

					// For "p:*" only the prefix "p" is checked, as an NCName. The wildcard is kept
					// as written and still goes through resolveQName.
					try {
						if (attribute_toke == true) {
							colon = colon-1;
						}
						
						// validate NCName in  wildcard(*) and NCName.
						XSCNCNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(token.substring(0,colon));
					} catch (XMLSchemaException e) {
						return null;
					}
				}
					
		
				// Resolve QName which has prefix
				if (colon == -1) {

					// Unprefixed names are appended as written and are not namespace-resolved.
					if (attribute_toke == true) {
						exp.append('@');
						exp.append(' ');
					}
						
					// set.
					exp.append(token);
					exp.append(' ');							
				} else {		
						
					//  resolve QName.	
					String[] resolvedQName = null;

					// w+rap try- catch statement
					try {
							
						// QName() validation.
						if (exists_asterisk == false) {
							// simple type validation
							token  = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(token);
						}
							
						//  resolve partly.
						resolvedQName = m_context.resolveQName(token);
					} catch (XMLSchemaException e) {
						// Reached when a non-wildcard step is not a valid QName or resolveQName
						// throws. Either case fails the whole xpath.
						return null;
					}
			                    
					//  QName could not be resolved.
					//
					if (resolvedQName == null) {
						return null;
					}

					if (attribute_toke == true) {
						exp.append('@');
						exp.append(' ');							
					}
	
					//  namespace uri partialy or URI, name will be set.
					exp.append(resolvedQName[0]);
					exp.append(':');
					exp.append(resolvedQName[1]);
					exp.append(' ');
				}
			}
			
			// next case of end position
			begin = end+1;
			
			// adjust END
			end = xpath.indexOf(STRING_PIPE, begin);
			// With no further '|', end becomes xpath.length(), which ends the loop after this
			// pass.
			if (end == -1) {
				end = xpath.length();
			}
			
			// set expression
			expressions.addElement(exp.toString().trim());
			
		} while (begin <= end);
		
	
		//  return null if no expression exists.
		int size = expressions.size();
		if ( size == 0) {
			return null;
		}

		// String array for expressions.
		String expresssionsArray[] = new String[size];
		
		// copy expressions.
		expressions.copyInto(expresssionsArray);
		
		// return expresssionsArray
		return expresssionsArray;
	}
	
	/**
	 * Returns the first index at or after index that is not tab, LF, CR or space. Returns
	 * str.length() if all remaining characters are whitespace, and 0 for a null or empty string.
	 */
	private final int ignoreWhiteSpace( String str, int index )
	{
		if (str == null || str.length() == 0) {
			 return 0;
		}
			
		int len = str.length();

		for (int i = index; i < len; i++) {
			char c = str.charAt(i);
			switch (c) {
				case 0x0009:
				case 0x000A:
				case 0x000D:
				case 0x0020:
					continue;
				default:
					return i;
			}
		}

		// normal case
		return len;
	}
}
