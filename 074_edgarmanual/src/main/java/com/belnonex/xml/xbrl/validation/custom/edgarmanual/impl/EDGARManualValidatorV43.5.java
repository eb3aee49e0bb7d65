package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import javax.xml.transform.Source;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EDGARManualValidatorV43 implements EDGARManualValidator
{
	/**
	 * Stays empty until getDeiPrefix finds a DEI schema.
	 */
	private String usDeiURI = ""; // namespace URI of the US DEI taxonomy

	// HTML tags that are not allowed in Inline XBRL documents
	private static HashSet tagsDisallowed;


	/**
	 * Requires the root element to be html in the XHTML namespace. Without one it returns at once;
	 * otherwise it checks the standard prefixes on the root and then requires at least one ix
	 * element anywhere.
	 */
	private boolean checkEM_5_2_5_0(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl = inlineXBRLDocument.getChildNodes();
		Element rootElement = null;

		// Get Root Element
		if(nl != null)
		{
			// Uses the first element child, skipping a doctype, comments and processing
			// instructions before the root.
			for(int i= 0; i < nl.getLength(); i++)
			{
				if(nl.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					rootElement = (Element)nl.item(i);
					break;
				}
			}
		}

		if (rootElement == null) {
			return false;
		}
		String rootNsuri = rootElement.getNamespaceURI();
		String rootLocalName = rootElement.getLocalName();

		// check: root element with namespace, local name "http://www.w3.org/1999/xhtml" and html
		if( !("html".equals(rootLocalName)) || !("http://www.w3.org/1999/xhtml".equals(rootNsuri)) )
		{
			// Null name parts are replaced with "" for the message arguments only.
			if(rootNsuri == null) rootNsuri = "";
			if(rootLocalName == null) rootLocalName = "";

			reportError("5.2.5.0",
			"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
			"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
			MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[]{rootLocalName, rootNsuri}),
			new Object[]{rootElement},
			1);
			return false;
		}
		else { // Root element is good. Validate namespace prefixes

			// checks
			// - root element is "html", with no prefix.
			// - inline namespace prefix is "ix".
			// - transformation namespace prefix is "ixt".
			// - transformation-sec namespace prefix is "ixt-sec".

			if ( "html".equals(rootLocalName) ) { // "html"
				String rootPrefix = rootElement.getPrefix();

				if ( rootElement.getPrefix() != null ) {
					valid = false;

					reportError("5.2.5.0",
					"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
					"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
					MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml"),
					new Object[]{rootElement},
					1);
				}

				// Check namespace definitions' prefixes.
				if ( rootElement.hasAttributes()  ) {
					// Get all attributes
					NamedNodeMap attrMap = rootElement.getAttributes();
					// For a declaration such as xmlns:ix, the local name is the bound prefix and
					// the value is the namespace URI. Any root attribute whose value equals one of
					// the three URIs must therefore use the expected local name.
					for (int i = 0; i < attrMap.getLength(); i++) {
						Node curAttr = attrMap.item(i);
						// get local name of this attribute
						String rootAttrLocName = curAttr.getLocalName();
						// Holds the attribute value, which is the namespace URI for a declaration.
						String rootAttrProfix = curAttr.getNodeValue();

						if ("http://www.xbrl.org/2013/inlineXBRL".equals(rootAttrProfix)) {
							if(!("ix".equals(rootAttrLocName))) {
								valid = false;

								reportError("5.2.5.0",
								"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
								"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix"),
								new Object[]{rootElement},
								1);
							}
						}
						else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(rootAttrProfix)) {
							if(!("ixt".equals(rootAttrLocName))) {
								valid = false;

								reportError("5.2.5.0",
								"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
								"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt"),
								new Object[]{rootElement},
								1);
							}
						}
						else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(rootAttrProfix)) {
							if(!("ixt-sec".equals(rootAttrLocName))) {
								valid = false;

								reportError("5.2.5.0",
								"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
								"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec"),
								new Object[]{rootElement},
								1);
							}
						}

					}// end for.
				}// end hasAttributes
			}
		}// end check html local name


		// Get Elements with namespace "http://www.xbrl.org/2013/inlineXBRL"
		NodeList ixNamespaceList = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");

		// Reported against the whole document, since there is no single element to point at.
		if(ixNamespaceList == null || ixNamespaceList.getLength() < 1)
		{
			valid = false;
			reportError("5.2.5.0",
			"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is " +
			"\"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
			MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"),
			new Object[]{inlineXBRLDocument},
			1);
		}

		return valid;
	}

	/**
	 * Every XHTML meta must have a content value containing "text/html". A missing content reads
	 * as "" and fails. A document with no meta at all is also an error, with no location.
	 */
	private boolean checkEM_5_2_5_3(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		// check: content-type
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "meta");
		if(nl.getLength() > 0)
		{
			int metaCount = nl.getLength();

			for(int i=0; i < metaCount; ++i)
			{
				Element meta = (Element)nl.item(i);
				String contentType = meta.getAttribute( "content" );
				String httpEquiv = meta.getAttribute( "http-equiv" );

				if(!(contentType.contains( "text/html" )))
				{
					valid = false;
					reportError("5.2.5.3",
					"The <meta> tag must have content-type equal to text/html.",
					MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
					new Object[]{meta},
					1);
				}
			}
		}
		else
		{
			valid = false;
			reportError("5.2.5.3",
			"The <meta> tag must have content-type equal to text/html.",
			MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
			null,
			1);
		}

		return valid;
	}

	// Check nested tables.
	private boolean checkEM_5_2_5_7(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl;
		Element table = null;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "table");

		if(nl.getLength() > 1)
		{
			// Tables come back in document order, and an ancestor always precedes its descendants,
			// so the first table (index 0) can never sit inside another and is skipped. The loop
			// stops at the first nested table found, so only one error is reported, at that table.
			for(int i= (nl.getLength() -1); i > 0 ; i--)
			{
				table = (Element)nl.item(i);
				Node parent = table.getParentNode();

				while ( parent != null &&
						!( parent.getLocalName().equals("html") ) )
				{
					if ( parent.getLocalName().equals("table") ) {
						valid = false;
						break;
					}
					parent = parent.getParentNode();
				}

				if(!valid)
				{
					break;
				}
			}
		}// end if

		if ( !valid ) {
			reportError("5.2.5.7",
					"No nested TABLE tags.",
					MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"),
					new Object[]{table},
					1);
		}

		return valid;
	}

	// Check that an <a> tag without href has no ancestors other than <html>, <body> and <div>.
	private boolean checkEM_5_2_5_8(Document inlineXBRLDocument)
	{
		boolean valid = true;
		NodeList nl;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "a");


		if(nl != null)
		{
			int aCount  = nl.getLength();
			for (int i=0; i < aCount; ++i)
			{
				Node node = nl.item(i);

				NamedNodeMap namedNodes = node.getAttributes();
				Node href = namedNodes.getNamedItem("href");
				if (href == null) {
					Node parentNode = node.getParentNode();
					while ( (parentNode != null) &&
							( !( parentNode.getLocalName().equals("html") ) ) ) {
						String localName = parentNode.getLocalName();
						if ( ( !"div".equals(localName) ) &&
								( !"body".equals(localName) ) ) {
							String nodeName = parentNode.getNodeName();
							valid = false;
							reportError("5.2.5.8",
									"In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.",
									MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[]{nodeName}),
									new Object[]{parentNode},
									2);
							break;
						}
						parentNode = parentNode.getParentNode();
					}
				} // end if (href == null)
			}// end for
		}// end if nl != null.

		return valid;
	}

	/**
	 * Any ix:tuple or ix:fraction fails. One error is reported per kind, located at the whole node
	 * list.
	 */
	private boolean checkEM_5_2_5_11(Document inlineXBRLDocument)
	{
		boolean valid = true;

		// Get <ix:tuple> elements
		NodeList tupleNodeList = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		if(tupleNodeList != null && tupleNodeList.getLength() > 0)
		{
			valid = false;
			reportError("5.2.5.11",
			"Inline XBRL 1.1 features that are not supported by EDGAR.",
			MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"),
			new Object[]{tupleNodeList},
			1);
		}

		// check <fraction> elements
		NodeList fractionNodeList = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if(fractionNodeList != null && fractionNodeList.getLength() > 0)
		{
			valid = false;
			reportError("5.2.5.11",
			"Inline XBRL 1.1 features that are not supported by EDGAR.",
			MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"),
			new Object[]{fractionNodeList},
			1);
		}

		return valid;
	}

	/**
	 * One recursive pass serves five sections. Each test is gated by isTargetSection, so turning a
	 * section off skips only its test while the walk still visits every element.
	 */
	private boolean checkEM_5_2_5_5__6__9__11__13(Document inlineXBRLDocument)
	{
		return traversalForCheckEM_5_2_5_5__6__9__11__13(inlineXBRLDocument.getChildNodes());
	}

	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(NodeList nodeList)
	{
		// Recursively checks every element for disallowed tags and attributes
		// and reports an error for each one found.
		if ( nodeList == null ) return true;

		boolean valid = true;
		int size = nodeList.getLength();

		for (int i=0; i < size; i++ )
		{
			Node cur = nodeList.item(i);
			// Only element children are examined and recursed into; text and comments are ignored.
			if ( cur.getNodeType() == Node.ELEMENT_NODE )
			{
				// we only check DOM element
				String localName = cur.getLocalName();

				if ( getValidationOption().isTargetSection("5.2.5.5") ) // EM 5.2 5.5
				{
					// Matched by local name alone, in any namespace.
					if ( localName.equals("dd") ||
							localName.equals("cite") ){
						valid = false;
						reportError("5.2.5.5",
								"The error is detected during schema validation of Inline XBRL.",
								MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[]{localName}),
								new Object[]{cur},
								1);
					}
				} // end EM 5.2 5.5

				if ( getValidationOption().isTargetSection("5.2.5.6") ) // EM 5.2 5.6
				{
					if( tagsDisallowed.contains(localName) )
					{
						valid = false;
						reportError("5.2.5.6",
								"HTML tags that are not allowed in Inline XBRL Documents.",
								MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[]{localName}),
								new Object[]{cur},
								1);
					}
				} // end EM 5.2 5.6


				NamedNodeMap namedNodes = cur.getAttributes();
				if ( namedNodes != null )
				{
					if ( getValidationOption().isTargetSection("5.2.5.11") )
					{
						// check the xml:base attribute
						Node xmlBase = namedNodes.getNamedItem("xml:base");
						if (xmlBase != null) {
							valid = false;
							String nodeName = cur.getNodeName();
							String xmlBaseValue = xmlBase.getNodeValue();
							reportError("5.2.5.11",
									"Inline XBRL 1.1 features that are not supported by EDGAR.",
									MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed", new Object[]{nodeName, xmlBaseValue}),
									new Object[]{cur},
									1);
						}

						// check the target attribute on Inline XBRL elements
						Node target = namedNodes.getNamedItem("target");
						String attrUri = cur.getNamespaceURI();
						// target is refused only on elements in the Inline XBRL namespace; XHTML
						// elements may carry it.
						if (target != null && attrUri != null && attrUri.equals("http://www.xbrl.org/2013/inlineXBRL"))
						{
							valid = false;
							String nodeName = cur.getNodeName();
							String targetValue = target.getNodeValue();
							reportError("5.2.5.11",
									"Inline XBRL 1.1 features that are not supported by EDGAR.",
									MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed", new Object[]{nodeName, targetValue}),
									new Object[]{cur},
									1);
						}

					} // end EM 5.2 5.11


					if ( getValidationOption().isTargetSection("5.2.5.9") ) // EM 5.2 5.9
					{
						// check: rel and rev attributes are only allowed on <a>.
						Node item  = namedNodes.getNamedItem("rel");
						String curLocalName = cur.getLocalName();
						// rel and rev are allowed only on elements whose local name is a.
						if ( (item != null) &&
								( !curLocalName.equals("a") ) ) {
							valid = false;

							reportError("5.2.5.9",
							"The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[]{"rel",cur.getNodeName()}),
							new Object[]{cur},
							1);
						}

						item = namedNodes.getNamedItem("rev");
						if ( (item != null) &&
								( !curLocalName.equals("a") ) ) {
							valid = false;

							reportError("5.2.5.9",
							"The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[]{"rev",cur.getNodeName()}),
							new Object[]{cur},
							1);
						}
					} // end EM 5.2 5.9
				}// end namedNodes != null

				// The following check is not based on its namespace.
				Element curAsElmt = ((Element)cur);
				if ( getValidationOption().isTargetSection("5.2.5.13") ) {
					// Matched by namespace, not prefix, on any element.
					if ( curAsElmt.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation") ) {
						// found schemaLocation
						valid = false;
						reportError("5.2.5.13",
								"There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"),
								new Object[]{curAsElmt},
								2);
					}
				}


				// A failure anywhere in the subtree makes the result for this level false.
				if(!traversalForCheckEM_5_2_5_5__6__9__11__13(cur.getChildNodes()))
				{
					valid = false;
				}

			}// end ELEMENT_NODE
		}// end node for loop.


		return valid;
	}

	private boolean checkEM_5_2_5_10( Source inlineXBRLDocumentSource, // contains system ID (base URL).
			Document inlineXBRLDocument )
	{
		boolean valid = true; // Set false when any check fails.
		boolean imgsrcvalid = true; // Check for img tag

		String errorSrc = null;
		Element errElm = null;


		NodeList nl;

		String XHTMLNamedspase = "http://www.w3.org/1999/xhtml";
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "img");


		// Check for relative path and correct img src type.
		if(nl != null)
		{
			int imgCount  = nl.getLength();
			for (int i=0; i < imgCount; ++i)
			{
				// Reject paths and file types other than .jpeg, .jpg and .gif.
				errElm = (Element)nl.item(i);
				// Lowercased so suffixes match in any case. Example: "Logo.JPG" passes, while
				// "img/logo.jpg" and any URL fail because of the "/". A missing src reads as ""
				// and fails the suffix test.
				errorSrc = errElm.getAttribute( "src" ).toLowerCase();

				if(errorSrc.contains( "/" ))
				{
					imgsrcvalid = false;
					// Stops at the first bad image, so errorSrc and errElm name that image in the
					// single report below.
					break;
				}

				if( !(errorSrc.endsWith( ".jpeg" ) || errorSrc.endsWith( ".jpg" ) || errorSrc.endsWith( ".gif" )))
				{
					imgsrcvalid = false;
					break;
				}

			}// end for
		}// end if nl != null.

		if ( !imgsrcvalid ) {
			valid = false;
			reportError("5.2.5.10",
			"HTML attribute values that are not allowed in Inline XBRL Documents",
			MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[]{errorSrc} ),
			new Object[]{errElm},
			1);
		}

		// start to check href.
		nl = inlineXBRLDocument.getElementsByTagNameNS(XHTMLNamedspase, "a");

		if(nl != null)
		{
			int aCount  = nl.getLength();
			for (int i=0; i < aCount; ++i)
			{
				Element a = (Element)nl.item(i);
				String errStr = "";

				String baseUri = null;
				// The system id is the base for resolving hrefs. If it throws or is null, "." is
				// used instead.
				try {
					baseUri = inlineXBRLDocumentSource.getSystemId();
				} catch ( Exception ex ) {
					baseUri = "."; // start from current directory as a starting path
				}

				if ( baseUri == null ) baseUri = ".";

				Attr[] illegalAttr = EDGARManualHTMLUtils.getInvalidHrefAttr2( baseUri, a );
				if ( (illegalAttr != null) && (illegalAttr.length > 0) ) {
					valid = false;

					// Each offending attribute gets its own error, all located at the anchor.
					for ( Attr tAttr : illegalAttr ) {
						reportError("5.2.5.10",
						"HTML attribute values that are not allowed in Inline XBRL Documents",
						MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[]{tAttr.getNodeValue()} ),
						new Object[]{a},
						1);
					}
				}

			}// end for
		}// end if nl != null.


		return valid;
	}

	//
	// Checks the facts in ix:hidden sections: DEI facts are skipped, facts eligible for
	// transformation are reported, and the other facts must be referenced exactly once.
	private boolean checkEM_5_2_5_14(Document inlineXBRLDocument,
			Instance instanceDoc)
	{
		boolean valid = true;

		Map<String, Element> deiResult = new HashMap<String, Element>(); // Map of DEI facts.
		Map<String, Element> notNilResult = new HashMap<String, Element>(); // Map of nil facts. Remove Elements having reference.
		Map<String, Element> notNilNoteNewResult = new HashMap<String, Element>(); // Map of not nil facts not eligible for transformation. Remove Elements having reference.
		Map<String, Element> eligibleElements = new HashMap<String, Element>(); // Map of eligible-for-transformation facts.


		// DEI facts are recognised only by the "prefix:" at the start of @name, using the prefix
		// the DEI schema declares.
		String DEI_Prefix = getDeiPrefix(instanceDoc) + ":";

		NodeList nl = inlineXBRLDocument.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");

		if(nl != null)
		{
			int hiddenCount = nl.getLength();

			for(int i=0; i < hiddenCount; ++i)
			{
				Element hidden = (Element)nl.item(i);

				Object[] mdArray = null;
				String[] mds = {"nonFraction", "nonNumeric"};

				for(String md : mds)
				{
					NodeList md_nl = hidden.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", md);
					int facts_count = md_nl.getLength();

					for(int j=0; j < facts_count; ++j)
					{
						Element md_element = (Element)md_nl.item(j);
						// getAttributeNS gives an empty string for a missing attribute, so trim()
						// is applied to a non-null value.
						String id_attr_value = md_element.getAttributeNS(null, "id").trim();
						String name_attr_value = md_element.getAttributeNS(null, "name").trim();
						String nil = md_element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil").trim();

						// check dei:  Just populate dei element name map.
						if ( name_attr_value.startsWith( DEI_Prefix ) ) {
							// @name starts with DEI_Prefix

							// The following skip the DEI fact that doesn't have an Id specified.
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0)
							)
							{
								// DEI facts without an id are not tracked at all, and DEI facts
								// are never reported by this check.
								deiResult.put( id_attr_value, md_element );
							}
							continue;
						}


						// nil facts
						if ( "true".equals(nil) )
						{
							// :nil is "true"
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0) )
							{
								notNilResult.put(id_attr_value, md_element);
							}
							else
							{
								// Facts without an id get a unique key.
								notNilResult.put("NoId" + md_element.toString(), md_element);
							}
						}
						else if (isEligibleForTransformation(md_element, instanceDoc))
						{
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0)
							)
							{
								// Map non-nil eligible-for-transformation nonfraction/nonnumeric fact
								eligibleElements.put(id_attr_value, md_element);
							}

							valid = false;

							reportError("5.2.5.14",
									"Hidden element restriction.",
									MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform",
											new String[]{name_attr_value,md_element.getAttribute("contextRef")}),
									new Object[]{md_element},
									2);

						}


						else // put the remaining not nil facts into map "notNilNoteNewResult".
						{
							if ( (id_attr_value != null) &&
									(id_attr_value.length() > 0) )
							{
								notNilNoteNewResult.put(id_attr_value, md_element) ;
							}
							else
							{
								notNilNoteNewResult.put("NoId" + md_element.toString(), md_element);
							}
						}

					} // end for.

				}// end for md
			}// end for i.
		}// end if

		NodeList footNoteNodes = inlineXBRLDocument.getChildNodes();

		HashMap<String, List<Element>> idMap = new HashMap<String, List<Element>>();
		HashMap<String, Element> idElementMap = new HashMap<String, Element>();
		// Filled from the whole document: each key is a referenced id, and its list holds the
		// elements that reference it.
		getSecIxHiddenReferenceElemetsWithIdMap(footNoteNodes, idMap, idElementMap);


		String[] idMapKeyArray = idMap.keySet().toArray(new String[]{});
		List<Element> idRefElements = new ArrayList<Element>();
		boolean idRefVal = false;

		for (String idRef : idMapKeyArray)
		{
			List<Element> listIdRefs = idMap.get(idRef);

			// A hidden fact referenced more than once is reported, but processing continues so the
			// fact is still removed from the pending maps below.
			if (listIdRefs.size() > 1)
			{
				valid = false;

				Element multiRef = idElementMap.get(idRef);
				String namerror = "";
				String contextRef = "";
				if (multiRef != null)
				{
					namerror = multiRef.getAttribute("name");
					contextRef = multiRef.getAttribute("contextRef");
				}

				reportError("5.2.5.14",
						"Hidden element restriction.",
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences",
								new String[]{namerror,contextRef}),
								new Object[]{listIdRefs},
								2);
			}


			// References to DEI facts or to eligible facts are accepted without a pending entry,
			// so they never count as missing.
			if ( deiResult.containsKey(idRef) ||
					eligibleElements.containsKey(idRef))
				continue;

			// Removing a matched entry marks it as referenced; whatever is left in the two pending
			// maps after this loop is unreferenced.
			idRefVal = notNilResult.containsKey(idRef);
			if(idRefVal)
			{
				notNilResult.remove(idRef) ;
			}
			else
			{
				idRefVal = notNilNoteNewResult.containsKey(idRef);

				if(idRefVal)
				{
					notNilNoteNewResult.remove(idRef);
				}
				else
				{
					// The id is referenced, but no hidden fact carries it.
					valid = false;

					// The referenced fact is missing in the hidden sections.
					if (listIdRefs.size() >= 1)
					{
						reportError("5.2.5.14",
								"Hidden element restriction.",
								MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound",
										new String[]{idRef}),
										new Object[]{listIdRefs},
										1);
					}

				}
			}
		}


		// Check:  If there is no reference to the elements in hidden element(s),
		// then generate an error.
		if (notNilResult.size() > 0)
		{
			valid = false;
			String key1 = "";
			String[] tstr1 = notNilResult.keySet().toArray(new String[]{});

			for(int j=0; j < tstr1.length; j++)
			{
				key1 = tstr1[j];
				Element e = notNilResult.get(key1);
				String namerror = e.getAttribute("name");
				String contextRef = e.getAttribute("contextRef");


				reportError("5.2.5.14",
						"Hidden element restriction.",
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced",
								new String[]{namerror,contextRef}),
								new Object[]{notNilResult.get(tstr1[j])},
								2);
			}
		}

		if (notNilNoteNewResult.size() > 0)
		{
			valid = false;
			String key1 = "";
			String[] tstr1 = notNilNoteNewResult.keySet().toArray(new String[]{});

			for(int j=0; j < tstr1.length; j++)
			{
				key1 = tstr1[j];
				Element e = notNilNoteNewResult.get(key1);
				String namerror = e.getAttribute("name");
				String contextRef = e.getAttribute("contextRef");


				reportError("5.2.5.14",
						"Hidden element restriction.",
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced",
								new String[]{namerror,contextRef}),
								new Object[]{notNilNoteNewResult.get(tstr1[j])},
								2);
			}
		}


		return valid;
	}


	//================================================================================================
	// Helper method
	//================================================================================================
	private String getDeiPrefix(Instance instanceDoc) {
		String deiPrefix = "";

		XBRLDocumentList schemas = instanceDoc.getTaxonomySet().getAllSchemas();

		int numSchemas = schemas.size();
		XMLSchema curSchema;
		String curNs, namespacePrefix;
		for (int i = 0; i < numSchemas; ++i) {
			curSchema = (XMLSchema) schemas.get(i);
			curNs = curSchema.getTargetNamespace();
			if (curNs != null && isUsDeiURI(curNs)) {
				usDeiURI = curNs;
				namespacePrefix = curSchema.getNamespacePrefix(curNs);
				deiPrefix = namespacePrefix;
			}
		}

		return deiPrefix;
	}

}
