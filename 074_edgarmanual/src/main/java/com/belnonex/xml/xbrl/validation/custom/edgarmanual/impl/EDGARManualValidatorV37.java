package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.GenerateSEC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is validator for {@code EDGAR Filer Manual Volume II Version 37}.
 */
public class EDGARManualValidatorV37 extends EDGARManualValidatorV36 {

	/**
	 * Version number.
	 */
	private static final String VERSION = "37";

	/**
	 * Custom Validation Error Handler.
	 */
	private EDGARManualValidationHandler handler = new DefaultValidationHandler();

	private static final String HTML_LOCALNAME = "html";

	private static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

	private static final String INLINE_NAMESPACE = "http://www.xbrl.org/2013/inlineXBRL";

	private static final String XSI_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";

	// Debug: system property that enables saving the generated instance
	private String SAVE_INSTANCE_FILE = "saveInstanceFile";

	// HTML elements that are not allowed by EDGAR/Inline-XBRL
	private static HashSet tagsDisallowed = new HashSet();

	static {
		tagsDisallowed.add("acronym");
		tagsDisallowed.add("area");
		tagsDisallowed.add("base");
		tagsDisallowed.add("bdo");
		tagsDisallowed.add("button");
		tagsDisallowed.add("col");
		tagsDisallowed.add("colgroup");
		tagsDisallowed.add("del");
		tagsDisallowed.add("fieldset");
		tagsDisallowed.add("form");
		tagsDisallowed.add("input");
		tagsDisallowed.add("ins");
		tagsDisallowed.add("label");
		tagsDisallowed.add("legend");
		tagsDisallowed.add("map");
		tagsDisallowed.add("noscript");
		tagsDisallowed.add("object");
		tagsDisallowed.add("option");
		tagsDisallowed.add("param");
		tagsDisallowed.add("q");
		tagsDisallowed.add("script");
		tagsDisallowed.add("select");
		tagsDisallowed.add("style");
		tagsDisallowed.add("textarea");
		tagsDisallowed.add("noframes");
	}

	private HashSet<Exception> exceptionSet;

	// Constructor
	/**
	 * Creates a new instance of {@code EDGARManualValidatorV37}.
	 */
	public EDGARManualValidatorV37() {
		super(new EDGARManualValidationOptionV37());

		// Disable LC3 check
		setLC3CheckEnabled(false);
	}

	/**
	 * Creates a new instance of {@code EDGARManualValidatorV37} with given
	 * options.
	 * 
	 * @param opt
	 *            The option object.
	 */
	public EDGARManualValidatorV37(EDGARManualValidationOption opt) {
		super(opt);
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v37.pdf";
	}

	@Override
	public void setValidationHandler(EDGARManualValidationHandler newHandler) {

		// Keeps this class's handler and the superclass handler the same object. A null argument
		// restores a new default handler on both.
		if (newHandler != null) {

			handler = newHandler;
			super.setValidationHandler(newHandler);

		} else {

			handler = new DefaultValidationHandler();
			super.setValidationHandler(handler);
		}
	}

	@Override
	public EDGARManualValidationHandler getValidationHandler() {

		return handler;
	}

	// validation
	@Override
	public void validate(final Source source, final Set set) {

		// check parameters
		if (source == null) {

			throw new NullPointerException();
		}

		if (source.getSystemId() == null) {

			throw new IllegalArgumentException("source system ID is null");
		}

		// generate owner document
		Document ownerDocument = null;
		try {

			ownerDocument = getDocument(source);

		} catch (SAXException se) {
			// HTML syntax prohibited by EDGAR
			// This error is detected by parsing Document
			if (this.getValidationOption().isTargetSection("5.2.5.4")) {
				reportError(
						"5.2.5.4",
						"HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
						MessageCreator.createMessage("edgarManual.err5_2_5_4"),
						null, 1);
			}
			return;

		} catch (IOException ie) {
			// unexpected i/o error
			ie.printStackTrace();
		}
		// Reached after an I/O error, or when getDocument cannot turn this Source type into a
		// Document. Validation then stops silently.
		if (ownerDocument == null) {
			return;
		}

		// create instance exception set
		this.exceptionSet = new HashSet<Exception>();

		// 5.2.5.0 LC1,LC2
		if (this.getValidationOption().isTargetSection("5.2.5")) {
			// If the root is not XHTML html, or there is no inline element, every later check is
			// skipped.
			if (!checkEM_5_2_5(ownerDocument)) {
				return;
			}
		}

		// 5.2.5.3 HTML
		if (this.getValidationOption().isTargetSection("5.2.5.3")) {
			checkEM_5_2_5_3(ownerDocument);
		}

		// 5.2.5.7 HTML
		if (this.getValidationOption().isTargetSection("5.2.5.7")) {
			checkEM_5_2_5_7(ownerDocument);
		}

		// 5.2.5.8 HTML
		if (this.getValidationOption().isTargetSection("5.2.5.8")) {
			checkEM_5_2_5_8(ownerDocument);
		}

		// 5.2.5.11 Inline-XBRL
		if (this.getValidationOption().isTargetSection("5.2.5.11")) {
			checkEM_5_2_5_11(ownerDocument);
		}

		// 5.2.5.5, 6, 9, 11, 13
		if (this.getValidationOption().isTargetSection("5.2.5.5")
				|| this.getValidationOption().isTargetSection("5.2.5.6")
				|| this.getValidationOption().isTargetSection("5.2.5.9")
				|| this.getValidationOption().isTargetSection("5.2.5.11")) {

			checkEM_5_2_5_5__6__9__11__13(ownerDocument);
		}

		// 5.2.5.10 HTML
		if (this.getValidationOption().isTargetSection("5.2.5.10")) {
			checkEM_5_2_5_10(ownerDocument);
		}

		// Inline-XBRL settings
		XBRLProcessor xproc = null;
		XBRLEntityResolver resolver = null;
		XBRLErrorHandler eh = null;
		InlineXBRLProcessor iproc = null;

		// instance
		Instance instance = null;

		// create Inline-XBRL processor
		iproc = new InlineXBRLProcessor();
		xproc = new XBRLProcessor();

		resolver = this.getEntityResolver();
		eh = new XBRLErrorHandlerForEFMV();
		// The error handler is installed only when an entity resolver is configured. Failures
		// while setting either one are swallowed.
		if (resolver != null) {
			try {
				xproc.setEntityResolver(resolver);
				xproc.setErrorHandler(eh);
			} catch (Exception enore) {
				// ignored
			}
		}
		iproc.setXBRLProcessor(xproc);
		iproc.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());

		// generate instance
		InlineXBRLTargetInstanceList il = null;
		try {

			// generate Target-instance list
			il = iproc.createInstance(source);

		} catch (InlineXBRLException ie) {
			// 5.2.5.2
			// This error is detected by parsing Document
			String message = ie.getMessage();
			if (this.getValidationOption().isTargetSection("5.2.5.2")) {
				if (!this.exceptionSet.contains(ie)) {
					reportError(
							"5.2.5.2",
							"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
							MessageCreator.createMessage("edgarManual.err5_2_5_2")
									+ " " + formatDetailMessage(message),
							new Object[] { ie }, 1);
				}
			}
		}

		// check error
		if (il != null) {
			// Only the first target instance is validated. With no instance, for example after an
			// InlineXBRLException, only the HTML checks above have run.
			if (il.getInstanceCount() > 0) {
				instance = il.getInstance(0);
			}
		}

		// execute validation for the instance
		if (instance != null) {

			// Generate Document from Instance
			Source trd = null;
			Document docinst = null;
			try {

				// check Save option
				boolean isSave = false;
				String flag = System.getProperty(SAVE_INSTANCE_FILE);
				if ("true".equalsIgnoreCase(flag)) {
					isSave = true;
				}

				// save and reload the instance with an ".xml" system ID
				String instURI = source.getSystemId();
				// Swaps the last extension for "xml", so "dir/report.htm" becomes
				// "dir/report.xml". With no dot, mindex is -1 and the whole ID becomes "xml".
				int mindex = instURI.lastIndexOf(".");
				instURI = instURI.substring(0, mindex + 1) + "xml";
				instance.setSystemId(instURI);
				DOMResult res = new DOMResult();
				res.setSystemId(instURI);
				xproc.saveInstance(instance, res);
				Document ddocinst = (Document) res.getNode();

				trd = new DOMSource(ddocinst);
				trd.setSystemId(instURI);
				// The instance is saved to a DOM and reloaded under the ".xml" ID. It is then
				// saved again, so the inherited checks receive an instance and a Document taken
				// from the same reloaded form.
				instance = xproc.loadInstance(trd);
				res = new DOMResult();
				res.setSystemId(instURI);
				xproc.saveInstance(instance, res);
				docinst = (Document) res.getNode();

				if (isSave) {
					EDGARManualHTMLUtils.saveInstance(xproc, instance, instURI);
				}
			} catch (Exception ie) {
				// Any failure while saving, loading or writing the debug file ends validation
				// without a report.
				return; // end processing
			}

			// execute validation
			try {
				// The flag is restored in finally, so an exception from the inherited validate
				// cannot leave HTML checking switched off.
				setIfCheckHTML(false);
				validate(instance, set, docinst);
			} finally {
				setIfCheckHTML(true);
			}
		}
	}

	@Override
	public void validate(final Source source) {
		// Delegates with an empty set.
		validate(source, new HashSet(0));
	}

	// 5.2.5.0 LC1, LC2
	private boolean checkEM_5_2_5(Document ownerDocument) {

		// Looks at the first element child of the document, skipping comments and processing
		// instructions before it. A document with no element returns false without a report.
		boolean bRet = true;

		// check tree structure of root element 
		NodeList nl = ownerDocument.getChildNodes();
		Element elem = null;
		if (nl != null) {
			Node child = null;
			for (int i = 0; i < nl.getLength(); i++) {
				child = nl.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					elem = (Element) nl.item(i);
					break;
				}
			}
		}
		if (elem == null) {
			return false;
		}

		// LC1
		String namespace = elem.getNamespaceURI();
		String lname = elem.getLocalName();
		if (HTML_LOCALNAME.equals(lname)
				&& HTML_NAMESPACE.equals(namespace)) {

			// LC2
			NodeList inlineElement = ownerDocument.getElementsByTagNameNS(INLINE_NAMESPACE, "*");
			// LC2: at least one element of any local name in the Inline XBRL namespace is
			// required.
			if (inlineElement == null || inlineElement.getLength() < 1) {
				reportError(
						"5.2.5",
						"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
						MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"),
						new Object[]{ ownerDocument }, 1);
				bRet = false;
			}
		} else {
			// Null namespace or local name are turned into "" so the message arguments are never
			// null.
			if (namespace == null) {
				namespace = "";
			}
			if (lname == null) {
				lname = "";
			}
			reportError(
					"5.2.5",
					"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
					MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[]{lname, namespace}),
					new Object[]{ elem }, 1);
			bRet = false;
		}

		return bRet;
	}

	// 5.2.5.3 Content Type
	private boolean checkEM_5_2_5_3(Document ownerDocument) {

		boolean bRet = true;
		String attribute;
		Element elem;
  		NodeList elems = ownerDocument.getElementsByTagNameNS(HTML_NAMESPACE, "meta");
  		if (elems.getLength() > 0) {
  			int length = elems.getLength();
  			for (int i = 0; i < length; i++) {
  				elem = (Element) elems.item(i);
  				attribute = elem.getAttribute("content");
  				// Every <meta> must have http-equiv exactly "Content-Type", compared
  				// case-sensitively, and a content value containing "text/html". A missing
  				// attribute reads as "", so it fails.
  				if (!"Content-Type".equals(elem.getAttribute("http-equiv"))
  						|| !attribute.contains("text/html")) {

  					bRet = false;
  					reportError(
  							"5.2.5.3",
  							"The <meta> tag must have content-type equal to text/html.",
  							MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
  							new Object[]{ elem }, 1);
  				}
  			}
  		} else {
  			// No <meta> tag at all
  			bRet = false;
  			// A document with no <meta> element at all is also an error, reported without a source
  			// node.
  			reportError(
  					"5.2.5.3",
  					"The <meta> tag must have content-type equal to text/html.",
			MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
			null, 1);
		}

		return bRet;
	}

	// 5.2.5.7 TABLE
	private boolean checkEM_5_2_5_7(Document ownerDocument) {

		boolean bRet = true;
		Element elem = null;
		NodeList tableElems = ownerDocument.getElementsByTagNameNS(
				HTML_NAMESPACE, "table");
		if (tableElems.getLength() > 1) {
			//By checking the tables in order from the back of the document, 
			//the process ends if an error occurs.
			Node pnode;
			// Stops before index 0 because the first table in document order cannot have a table
			// ancestor: an ancestor always comes earlier in document order. Only the first nested
			// table found from the end is reported, once.
			for (int i = tableElems.getLength() - 1; i > 0; i--) {
				elem = (Element) tableElems.item(i);
				pnode = elem.getParentNode();
				while (pnode != null) {
					if (pnode.getLocalName().equals("html")) {
						break;
					}
					if (pnode.getLocalName().equals("table")) {
						bRet = false;
						break;
					}
					pnode = pnode.getParentNode();
				}
				if (!bRet) {
					break;
				}
			}

		}

		if (!bRet) {
			reportError("5.2.5.7", "No nested TABLE tags.",
					MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"),
					new Object[]{ elem }, 1);
		}

		return bRet;
	}

	// 5.2.5.8 <a> tags
	private boolean checkEM_5_2_5_8(Document ownerDocument) {
		boolean bRet = true;
		NodeList elems = ownerDocument.getElementsByTagNameNS(HTML_NAMESPACE,
				"a");
		if (elems != null) {
			int length = elems.getLength();
			for (int i = 0; i < length; i++) {
				Node node = elems.item(i);
				Node href = node.getAttributes().getNamedItem("href");
				// An <a> with href passes here; its value is checked under 5.2.5.10.
				if (href == null) {
					// In the case <a> doesn't have any "href" attribute,
					// check its ancestral tags.
					Node pnode = node.getParentNode();
					while (pnode != null) {
						if (pnode.getLocalName().equals("html")) {
							break;
						}

						String tagName = pnode.getLocalName();
						// Only div and body may lie between the <a> and html. The walk stops at
						// the html element.
						if ("div".equals(tagName) || "body".equals(tagName)) {
							// When loop exits with this node, it is regarded success.
							pnode = pnode.getParentNode();
							continue;

						} else {

							// if no href attribute and an ancestor other than div or body, it is error
							String pname = pnode.getNodeName();
							// Reported as a warning. Only the first disallowed ancestor of each
							// <a> is reported.
							reportError(
									"5.2.5.8",
									"In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.",
									MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[]{pname}),
									new Object[] { pnode }, 2);

							// stop checking ancestors and go to next node
							bRet = false;
							break;
						}
					}
				}
			}
		}
		return bRet;
	}

	// 5.2.5.11 Inline XBRL Features that are not supported by EDGAR
	private boolean checkEM_5_2_5_11(Document ownerDocument) {
		boolean bRet = true;

		// Parse at the object in namespace of InlineXBRL
		NodeList tagnl = ownerDocument.getElementsByTagNameNS(INLINE_NAMESPACE,
				"tuple");
		// One report per feature, however many tuple elements appear. The same holds for fraction
		// below.
		if (tagnl != null && tagnl.getLength() > 0) {
			bRet = false;
			reportError(
					"5.2.5.11",
					"Inline XBRL 1.1 features that are not supported by EDGAR.",
					MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"),
					new Object[] { ownerDocument }, 1);
		}

		tagnl = ownerDocument.getElementsByTagNameNS(INLINE_NAMESPACE,
				"fraction");
		if (tagnl != null && tagnl.getLength() > 0) {
			bRet = false;
			reportError(
					"5.2.5.11",
					"Inline XBRL 1.1 features that are not supported by EDGAR.",
					MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"),
					new Object[] { ownerDocument }, 1);
		}
		return bRet;
	}

	// 5.2.5.5,6,9,11,13 entry point for traversal
	private boolean checkEM_5_2_5_5__6__9__11__13(Document ownerDocument) {
		return traversalForCheckEM_5_2_5_5__6__9__11__13(ownerDocument
				.getChildNodes());
	}

	// 5.2.5.5,6,9,11,13 check details, applied recursively to the element tree
	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(NodeList nl) {
		if (nl == null) {
			return true;
		}

		boolean bRet = true;
		Node node = null;
		for (int i = 0; i < nl.getLength(); i++) {

			node = nl.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {

				String lname = node.getLocalName();

				// 5.2.5.5 HTML
				if (this.getValidationOption().isTargetSection("5.2.5.5")
						&& (lname.equals("dd") || lname.equals("cite"))) {

					// This error is treated in same item of Schema Validation.
					bRet = false;

					reportError(
							"5.2.5.5",
							"The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[]{ lname }),
							new Object[] { node }, 1);
				}

				// 5.2.5.6 HTML
				if (this.getValidationOption().isTargetSection("5.2.5.6")) {

					// Matched by local name only, so the element's namespace is not considered.
					if (tagsDisallowed.contains(lname)) {

						bRet = false;

						reportError(
								"5.2.5.6",
								"HTML tags that are not allowed in Inline XBRL Documents.",
								MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[]{ lname }),
								new Object[] { node }, 1);
					}
				}

				// Attribute checks only when attributes are available.
				NamedNodeMap attrMap = node.getAttributes();
				if (attrMap != null) {

					// 5.2.5.11 Inline XBRL
					if (this.getValidationOption().isTargetSection("5.2.5.11")) {

						// xml:base
						Node attrNode = attrMap.getNamedItem("xml:base");
						if (attrNode != null) {
							bRet = false;

							String ename = node.getNodeName();
							String adover = attrNode.getNodeValue();
							reportError(
									"5.2.5.11",
									"Inline XBRL 1.1 features that are not supported by EDGAR.",
									MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed",
											new Object[]{ename, adover}),
									new Object[]{node}, 1);
						}

						// target
						attrNode = attrMap.getNamedItem("target");
						String namespace = node.getNamespaceURI();
						// target is disallowed only on Inline XBRL elements; HTML elements may
						// carry it.
						if (attrNode != null && namespace != null
								&& namespace.equals(INLINE_NAMESPACE)) {
							bRet = false;

							String ename = node.getNodeName();
							String adover = attrNode.getNodeValue();
							reportError(
									"5.2.5.11",
									"Inline XBRL 1.1 features that are not supported by EDGAR.",
									MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed",
											new Object[] { ename, adover }),
									new Object[] { node }, 1);
						}
					}

					// 5.2.5.9 HTML checking for rel and rev at <a>
					if (this.getValidationOption().isTargetSection("5.2.5.9")) {

						Node relNode = attrMap.getNamedItem("rel");
						String ename = node.getLocalName();
						// rel and rev are allowed only on elements whose local name is "a".
						if (relNode != null && !ename.equals("a")) {

							bRet = false;

							// This error is treated in same item of Schema Validation.
							reportError("5.2.5.9", 
									"The error is detected during schema validation of Inline XBRL.",
									MessageCreator.createMessage("edgarManual.err5_2_5_9",
											new Object[] { "rel",
													node.getNodeName() }),
									new Object[] { node }, 1);
						}

						relNode = attrMap.getNamedItem("rev");
						if (relNode != null && !ename.equals("a")) {

							bRet = false;

							// This error is treated in same item of Schema Validation.
							reportError("5.2.5.9",
									"The error is detected during schema validation of Inline XBRL.",
									MessageCreator.createMessage("edgarManual.err5_2_5_9",
											new Object[] { "rev",
													node.getNodeName() }),
									new Object[] { node }, 1);
						}
					}
				}

				// 5.2.5.13 Inline-XBRL
				if (this.getValidationOption().isTargetSection("5.2.5.13")) {

					Element elem = (Element)node;
					if (elem.hasAttributeNS(XSI_NAMESPACEURI, "schemaLocation")) {

						bRet = false;

						// Any element carrying xsi:schemaLocation is reported as a warning, not an
						// error.
						reportError(
								"5.2.5.13",
								"There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
								MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"),
								new Object[] { elem },
								2);
					}
				}

				// Traversal for children node
				if (!traversalForCheckEM_5_2_5_5__6__9__11__13(node.getChildNodes())) {
					bRet = false;
				}
			}
		}
		return bRet;
	}

	// 5.2.5.10 Attribute of HTML
	private boolean checkEM_5_2_5_10(Document ownerDocument) {

		int permission = 1;
		boolean bRet = true;
		// check "src"
		NodeList imgElems = ownerDocument.getElementsByTagNameNS(
				HTML_NAMESPACE, "img");
		Element imgElem = null;
		String errImg = null;
		if (imgElems != null) {
			int length = imgElems.getLength();
			for (int i = 0; i < length; i++) {
				imgElem = (Element) imgElems.item(i);
				// A missing src reads as "" and fails the extension test. The message shows the
				// lower-cased value.
				errImg = imgElem.getAttribute("src").toLowerCase();

				// In this check, base URLs are not taken into account.
				if ((errImg.contains("/"))) {
					permission = 0;
					// Stops at the first bad image, so only one image error is reported per
					// document.
					break;
				}
				if (!(errImg.endsWith(".jpeg") || errImg.endsWith(".jpg") || errImg
						.endsWith(".gif"))) {
					permission = 0;
					break;
				}
			}
		}

		if (permission == 0) {
			bRet = false;
			reportError(
					"5.2.5.10",
					"HTML attribute values that are not allowed in Inline XBRL Documents",
					MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[] { errImg }),
					new Object[] { imgElem }, 1);
		}

		// check "href"
		NodeList atagElems = ownerDocument.getElementsByTagNameNS(
				HTML_NAMESPACE, "a");
		if (atagElems != null) {
			int length = atagElems.getLength();
			for (int i = 0; i < length; i++) {
				Element atagElem = (Element) atagElems.item(i);
				Node attrNode = atagElem.getAttributes().getNamedItem("href");
				if (attrNode != null) {
					String href = attrNode.getNodeValue().toLowerCase();

					// If "href" begins with the EDGAR archives path on
					// www.sec.gov, it is valid.
					if (!(href
							.startsWith("http://www.sec.gov/archives/edgar/data/")
							|| href.startsWith("https://www.sec.gov/archives/edgar/data/") || href
								.startsWith("www.sec.gov/archives/edgar/data/"))) {

						// If "javascript:", "/", "http://", or "https://" are
						// included, error occurs.
						if (href.startsWith("http://")
								|| href.startsWith("https://")
								|| href.contains("javascript:")
								|| href.contains("/")) {

							bRet = false;
							reportError(
									"5.2.5.10",
									"HTML attribute values that are not allowed in Inline XBRL Documents",
									MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[] { href }),
									new Object[] { atagElem },
									1);
						}
					}
				}

			}
		}

		return bRet;
	}

	/**
	 * Convert values that include entity characters in the instance document
	 * generated from the Target-document.
	 * 
	 * @param instance
	 *            instance document
	 * @return the given instance with converted values
	 */
	private Instance convertInstanceValue(final Instance instance) {

		InstanceElementList elems = instance.getChildren();

		DocumentBuilder builder = XMLUtils.createDocumentBuilder();

		InstanceElement instElem;
		int ssize = elems.size();
		for (int i = 0; i < ssize; i++) {

			instElem = elems.get(i);
			// Only element type 3 is treated as a NonNumericItem and converted. Other children are
			// left unchanged, and the same instance is modified in place.
			switch (instElem.getElementType()) {
			case 3:

				NonNumericItem nnum = (NonNumericItem) instElem;
				nnum.setSpecifiedValue(convertValue(builder,
						nnum.getSpecifiedValue()));
			}
		}

		return instance;
	}

	/**
	 * Convert a non-numeric value with {@code GenerateSEC}.
	 * @param builder
	 *            document builder used for parsing
	 * @param value
	 *            value to convert
	 * @return the converted value, or the original value if parsing fails
	 */
	private String convertValue(DocumentBuilder builder, String value) {

		// To execute parse, adds root element
		String wrapped = "<root>" + value + "</root>";

		// read to Document
		StringReader sreader = new StringReader(wrapped);
		InputSource source = new InputSource(sreader);

		Document document6_1 = null;
		Document document3_4 = null;
		// A value that does not parse once wrapped is returned unchanged.
		try {
			// parse the wrapped value
			document6_1 = builder.parse(source);

			// create the target Document
			document3_4 = builder.newDocument();

			// process of generate
			GenerateSEC.exec(document6_1, document3_4);

		} catch (SAXException se) {
			se.printStackTrace();

			// before exit, return value
			return value;

		} catch (IOException ie) {
			ie.printStackTrace();

			// before exit, return value
			return value;
		}

		// serialize the Document
		TransformerFactory tFactory = TransformerFactory.newInstance();

		try {
			Transformer trans = tFactory.newTransformer();

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			trans.transform(new DOMSource(document3_4), new StreamResult(bout));
			wrapped = bout.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// peel off root element
		int bindex = wrapped.indexOf("<root>") + 6;
		int eindex = wrapped.length() - 7;
		return wrapped.substring(bindex, eindex);
	}

	/**
	 * Report error information.
	 * 
	 * @param section
	 *            Section
	 * @param explanation
	 *            Explanation
	 * @param reason
	 *            Reason of error
	 * @param srcObj
	 *            Src object
	 * @param errType
	 *            Error type (1: error, 2: warning, otherwise message)
	 */
	private void reportError(final String section, final String explanation,
			final String reason, final Object[] srcObj, final int errType) {

		// create exception inf
		EDGARManualValidationException ve = new EDGARManualValidationException(section,
				explanation, reason, srcObj, errType);

		// handle
		switch (errType) {

		// errType 1 goes to error, 2 to warning, and anything else to message.
		case 1:
			handler.error(ve);
			break;

		case 2:
			handler.warning(ve);
			break;

		default:
			handler.message(ve);
		}
	}

	/**
	 * Get Document object from source.
	 * 
	 * @param source
	 *            Source
	 * @return Document
	 */
	private Document getDocument(final Source source) throws SAXException,
			IOException {

		Document document = null;
		String systemId = source.getSystemId();

		// Generate Document Builder
		DocumentBuilder builder = null;
		builder = XMLUtils.createDocumentBuilder();
		if (source instanceof StreamSource) {

			StreamSource ssource = (StreamSource) source;
			InputSource isrc = new InputSource();
			isrc.setByteStream(ssource.getInputStream());
			isrc.setCharacterStream(ssource.getReader());
			isrc.setPublicId(ssource.getPublicId());
			isrc.setSystemId(systemId);

			// Only when the StreamSource has no stream and no reader is an HTTP system ID opened
			// here. A non-HTTP ID falls through to the parser with just the system ID.
			if (isrc.getByteStream() == null
					&& isrc.getCharacterStream() == null
					&& isrc.getEncoding() == null && Utils.isHttpFile(systemId)) {

				// open stream for HTTP
				URL url = new URL(systemId);
				isrc.setByteStream(new BufferedInputStream(url.openStream()));
			}

			return builder.parse(isrc);

		} else if (source instanceof DOMSource) {

			Node node = ((DOMSource) source).getNode();
			// A DOMSource that already holds a Document is used as is, not reparsed. Any other
			// node falls back to parsing the system ID.
			if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
				return (Document) node;
			}

			// if node could not be acquired or not a Document node
			if (source.getSystemId() != null
					&& source.getSystemId().length() != 0) {
				return builder.parse(source.getSystemId());
			}

		} else if (source instanceof SAXSource) {

			try {

				// generate Transformer for tree conversion
				TransformerFactory factory = TransformerFactory.newInstance();
				Transformer transformer = factory.newTransformer();

				// make XML into DOM
				document = builder.newDocument();
				DOMResult result = new DOMResult(document, systemId);
				transformer.transform(source, result);

				return document;

			} catch (TransformerException tf) {
				// Unwraps the cause so the caller's SAXException and IOException handlers see it.
				// Any other cause becomes a SAXException, which validate reports as 5.2.5.4.
				if (tf.getException() instanceof IOException) {
					throw (IOException) tf.getException();
				} else if (tf.getException() instanceof SAXException) {

					throw (SAXException) tf.getException();
				} else {

					// TransformerException -> SAXException
					throw new SAXException(tf);
				}
			}
		}
		// Reached for other Source types, or for a DOMSource with neither a Document nor a system
		// ID.
		return null;
	}

	/**
	 * Filter noticeable part of message from comprehensive message.
	 * 
	 * @param otitle
	 *            Original message
	 * @return filtered title
	 */
	private String formatDetailMessage(String otitle) {

		// if string to be deleted is contained deletes the substring otherwise
		// just returns the parameter.
		String compare = "(test_default_target_attr.xml)";
		String title = otitle;
		// Every occurrence of the marker text is removed. Other messages pass through unchanged.
		if (otitle.contains(compare)) {
			title = otitle.replace(compare, "");
		}

		return title;
	}

	/**
	 * XBRL Error Handler class
	 */
	private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

		/**
		 * Receive information about warnings detected in the qualified case.
		 * 
		 * @param exception
		 *            detail information
		 */
		public void warning(XBRLProcessorException exception)
				throws XBRLProcessorException {
			// Do nothing here.
		}

		/**
		 * Receive information about error detected in the qualified case.
		 * 
		 * @param exception
		 *            detail information
		 */
		public void error(XBRLProcessorException exception)
				throws XBRLProcessorException {

			// Do nothing here.
		}

		/**
		 * Receive information about fatal error detected in the qualified case.
		 * 
		 * @param exception
		 *            detail information
		 */
		public void fatalError(XBRLProcessorException exception)
				throws XBRLProcessorException {

			// Do nothing here.
		}

		/**
		 * Receive information about arbitrary detected in the qualified case.
		 * 
		 * @param exception
		 *            detail information
		 */
		public void message(XBRLProcessorException exception)
				throws XBRLProcessorException {

			// Do nothing here.
		}
	}

	/**
	 * Inline-XBRL Error Handler class
	 */
	private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {

		/**
		 * Receive detailed information for warning in Inline-XBRL.
		 * 
		 * @param ex
		 *            Processor Exceptions
		 */
		public void warning(InlineXBRLException ex) {

			int code = ex.getCode();

			if (code == 4099) {
				// DOCTYPE declaration found
				reportError(
						"5.2.5.1",
						"There must be no <DOCTYPE> declaration.",
						MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"),
						new Object[] { ex }, 1);

			} else if (code == 4098) {
				// ix:header displayed
				reportError(
						"5.2.5.13",
						"There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
						MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"),
						new Object[] { ex }, 2);
			}
		}

		/**
		 * Receive detailed information for error in Inline-XBRL.
		 * 
		 * @param ex
		 *            Processor Exceptions
		 */
		public void error(InlineXBRLException ex) {
			int code;
			code = ex.getCode();
			switch (code) {

			// transformation rule errors
			case 12355:
			case 12322:
			case 12325:
			case 12369:
			case 12324:
			case 12327:
			case 12370:
			case 12357:

				if (getValidationOption().isTargetSection("5.2.5.12")) {

					String msg = ex.getMessage();
					reportError(
						"5.2.5.12",
						"EDGAR support Inline XBRL Transformation Registries.",
						MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + msg,
						new Object[] { ex }, 1);
				}
				break;

			default:
				if (getValidationOption().isTargetSection("5.2.5.2")) {

					String msg = ex.getMessage();
					reportError(
						"5.2.5.2",
						"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
						formatDetailMessage(msg), new Object[] { ex },
						1);
				}
				break;
			}
		}

		/**
		 * Receive detailed information for fatal error occurrence in Inline-XBRL.
		 * 
		 * @param ex
		 *            Processor Exceptions
		 */
		public void fatalError(InlineXBRLException ex) {

			if (getValidationOption().isTargetSection("5.2.5.2")) {

				int code = ex.getCode();
				String msg = ex.getMessage();
				reportError(
					"5.2.5.2",
					"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
					formatDetailMessage(msg),
					new Object[] { ex }, 1);

				// Recorded so the InlineXBRLException thrown from createInstance is not reported
				// again in validate.
				if (!exceptionSet.contains(ex)) {
					exceptionSet.add(ex);
				}
			}
		}

		/**
		 * Receive detailed information in Inline-XBRL.
		 * 
		 * @param ex
		 *            Processor Exceptions
		 */
		public void information(InlineXBRLException ex) {
		}

		/**
		 * Accept arbitrary information in processing of Inline-XBRL.
		 * 
		 * @param message
		 *            message
		 */
		public void message(String message) {
		}
	}
}
