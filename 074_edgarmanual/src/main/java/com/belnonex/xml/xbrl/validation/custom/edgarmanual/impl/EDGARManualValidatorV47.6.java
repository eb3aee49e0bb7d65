package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Runs numbered rule checks against an instance and its extension documents. Each check reports
 * its own failures through reportError and returns whether the rule passed.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
	/**
	 * The six extension lists start null and must be filled before any check reads them, since the
	 * checks call size() or addAll on them directly.
	 */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private EDGARManualDOMValidator domValidator;
	private ERXL erxl;

	/*
	 * Get hidden elements map and idMap
	 * 
	 */
	private void getSecIxHiddenReferenceElemetsWithIdMap(NodeList nodeList, HashMap<String, List<Element>> hiddenElementsMap, HashMap<String, Element> idMap) {
		// Walks every descendant depth first and fills both maps in place. Non-element nodes are
		// skipped together with their children.
		if (nodeList == null) {
			return;
		}
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String id = ((Element) node).getAttribute("id");
			if (id != null && id.length() > 0) {
				// A later element with the same id replaces the earlier one, so the map keeps the
				// last occurrence in document order.
				idMap.put(id, (Element)node);
			}
			
			String style = ((Element) node).getAttribute("style");
			// Only styles that mention -sec-ix-hidden are split on semicolons. For "display:none;
			// -sec-ix-hidden: fact1" the second declaration yields the key "fact1". Every colon in
			// that declaration is removed, and an element naming several keys is listed under each
			// of them.
			if (style != null && style.length() > 0 && style.contains("-sec-ix-hidden")) {
				String[] eachStyles = style.split(";");
				for(String eachStyle : eachStyles){
					eachStyle = eachStyle.trim();
					if (eachStyle.contains("-sec-ix-hidden")) {
						eachStyle = eachStyle.replace("-sec-ix-hidden", "").replace(":", "").trim();
						List list = hiddenElementsMap.get(eachStyle);
						if (list == null) {
							list = new ArrayList<Element>();
							hiddenElementsMap.put(eachStyle, list);
						}
						list.add((Element)node);
					}
				}
			}
			NodeList childNodes = node.getChildNodes();
			if(childNodes != null){
				// Recursion depth follows the nesting depth of the document.
				getSecIxHiddenReferenceElemetsWithIdMap(childNodes, hiddenElementsMap, idMap);
			}
		}

	}
	
	/**
	 * Returns false only when the named concept is declared with one of the listed item types. A
	 * missing name, an unresolved prefix or an undeclared concept all leave it true.
	 */
	private boolean isEligibleForTransformation(Element element, Instance instance) {
		boolean result = true;
		String qname = element.getAttributeNS(null, "name");
		String namespaceURI = "";
		String localName = "";
		// "ns:Concept" splits into prefix "ns" and local name "Concept"; with more than one colon,
		// parts after the second are ignored. A name without a colon is looked up in the empty
		// namespace.
		String[] split = qname.split(":");
		if (split.length > 1) {
			String prefix = split[0].trim();
			namespaceURI = getNamespaceByPrefix(instance, prefix);
			localName = split[1].trim();
		} else {
			localName = split[0].trim();
		}
		if (localName.length() == 0) {
			// getAttributeNS yields an empty string when the attribute is absent, which lands
			// here.
			return true;
		}
		ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
		if (elementDecl != null) {
			String typeLocalName = elementDecl.getTypeLocalName();
			if ("anyURIItemType".equals(typeLocalName)
					|| "base64BinaryItemType".equals(typeLocalName) || "hexBinaryItemType".equals(typeLocalName)
					|| "NOTATIONItemType".equals(typeLocalName) || "QNameItemType".equals(typeLocalName)
					|| "timeItemType".equals(typeLocalName) || "tokenItemType".equals(typeLocalName)
					|| "languageItemType".equals(typeLocalName)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns the target namespace of the first schema whose own prefix for that namespace equals
	 * the given prefix, or "" when none does. Schemas without a target namespace are skipped.
	 */
	private String getNamespaceByPrefix(Instance instance, String prefix) {
		String namespaceURI = "";
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		int size = allSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema next = (XMLSchema) allSchemas.get(i);
			String targetNamespace = next.getTargetNamespace();
			if (targetNamespace != null && prefix.equals(next.getNamespacePrefix(targetNamespace))) {
				namespaceURI = targetNamespace;
				break;
			}
		}
		return namespaceURI;
	}

	/**
	 * 6.3.1 Use EDGARLink Online Submission Templates 1, 2, and 3 to attach
	 * XBRL Document Types.
	 */
	private boolean checkEM_6_3_1(Instance instance) {
		// This rule is not checked against the document content. It is only reported and always
		// returns true, as are the other rules whose body only calls reportError.
		boolean result = true;
		String ruleName = "6.3.1";
		String errorMessage = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
		reportError(ruleName, "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				errorMessage, null, 3);
		return result;
	}

	/**
	 * 6.3.2 XBRL instance, schema, and linkbase documents must be attached to
	 * an EDGAR submission using the EX-100.* EX-101.* EX-99.SDR K.* or
	 * EX-99.SDR L.* DocumentTypes.
	 */
	private boolean checkEM_6_3_2(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.2";
		String errorMessage = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
		reportError(ruleName,
				"XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
				errorMessage, null, 3);
		return result;
	}

	/**
	 * 6.3.3 XBRL document names must match
	 * {base}-{date}[_{suffix}].{extension}. The instance, the extension schemas
	 * and each kind of extension linkbase are checked against the name pattern
	 * of their type.
	 */
	private boolean checkEM_6_3_3(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.3";
		String errorDetail = null;

		String insBase = null;
		String insDate = null;
		// The base is a letter followed by letters, digits or underscores, and the hyphen and date
		// digits are optional. "abc-20230331.xml" gives base "abc" and date "20230331", and
		// "abc.xml" also matches with an empty date.
		String prefix = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
		String insSuffix = prefix + "\\.xml";

		String strRBC = prefix + "\\.xsd";

		String calSuffix = prefix + "_cal\\.xml";

		String defSuffix = prefix + "_def\\.xml";

		String labSuffix = prefix + "_lab\\.xml";

		String preSuffix = prefix + "_pre\\.xml";

		String refSuffix = prefix + "_ref\\.xml";

		String instanceDocumentSystemId = instance.getSystemId();
		File f = new File(instanceDocumentSystemId);
		String instanceDocName = f.getName();
		boolean baseDateFormat = false;
		// insBase and insDate are still null at this point, so this block always runs and
		// baseDateFormat is always true. Every document is therefore checked against the patterns,
		// not against the exact names built below.
		if (insBase == null || insDate == null) {
			Pattern p = Pattern.compile(insSuffix);
			Matcher m = p.matcher(instanceDocName);
			// If the instance name does not match, insBase and insDate stay null and the derived
			// names start with "null-null".
			if (m.matches()) {
				insBase = m.group(1);
				insDate = m.group(2);
			}
			baseDateFormat = true;
		}
		// Example: base "abc" and date "20230331" give "abc-20230331.xml" here and
		// "abc-20230331_cal.xml" for the calculation linkbase.
		String insDocName = insBase + "-" + insDate + ".xml";
		String strRBCname = insBase + "-" + insDate + ".xsd";

		String calDocName = insBase + "-" + insDate + "_cal.xml";

		String defDocName = insBase + "-" + insDate + "_def.xml";

		String labDocName = insBase + "-" + insDate + "_lab.xml";

		String preDocName = insBase + "-" + insDate + "_pre.xml";

		String refDocName = insBase + "-" + insDate + "_ref.xml";

		if (baseDateFormat) {
			if (!instanceDocName.matches(insSuffix)) {
				reportError(
						ruleName,
						"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						MessageCreator.createMessage("edgarManual.err6_3_3_format_ins",
								new String[] { URIUtils.getUnescapedSystemId(instanceDocName) }), new XBRLDocument[] { instance }, 1);
				result = false;
			}
		} else {
			if (!instanceDocName.equals(insDocName)) {
				errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_ins",
						new String[] { insDocName, URIUtils.getUnescapedSystemId(instanceDocName) });
				reportError(
						ruleName,
						"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						errorDetail, new XBRLDocument[] { instance }, 1);
				result = false;
			}
		}

		// Every extension schema is checked. Each mismatch is reported separately and the checks
		// go on, so result is false if any single document fails.
		int count = extensionSchemaList.size();
		for (int i = 0; i < count; i++) {
			XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
			String schemaSystemId = schema.getSystemId();
			File f1 = new File(schemaSystemId);
			String schemaName = f1.getName();
			if (baseDateFormat) {
				if (!schemaName.matches(strRBC)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_sch",
									new String[] { URIUtils.getUnescapedSystemId(schemaName) }), new XBRLDocument[] { schema }, 1);
					result = false;
				}
			} else {
				if (!schemaName.equals(strRBCname)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_sch",
							new String[] { strRBCname, URIUtils.getUnescapedSystemId(schemaName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { schema }, 1);
					result = false;
				}
			}

		}

		// check calculation documents
		count = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(calSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_cal",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(calDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_cal",
							new String[] { calDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check presentation documents
		count = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(preSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_pre",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(preDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_pre",
							new String[] { preDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check definition documents
		count = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(defSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_def",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(defDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_def",
							new String[] { defDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check label documents
		count = extensionLabelLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(labSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_lab",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(labDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_lab",
							new String[] { labDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		// check reference documents
		count = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
			String linkbaseSystemId = linkbase.getSystemId();
			File f1 = new File(linkbaseSystemId);
			String linkbaseName = f1.getName();
			if (baseDateFormat) {
				if (!linkbaseName.matches(refSuffix)) {
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							MessageCreator.createMessage("edgarManual.err6_3_3_format_ref",
									new String[] { URIUtils.getUnescapedSystemId(linkbaseName) }), new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			} else {
				if (!linkbaseName.equals(refDocName)) {
					errorDetail = MessageCreator.createMessage("edgarManual.err6_3_3_ref",
							new String[] { refDocName, URIUtils.getUnescapedSystemId(linkbaseName) });
					reportError(
							ruleName,
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							errorDetail, new XBRLDocument[] { linkbase }, 1);
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 6.3.4 An XBRL document must not contain HTML character name references
	 */
	private boolean checkEM_6_3_4(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.4";
		String errorMessage = "";
		errorMessage = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
		reportError(ruleName, "An XBRL document must not contain HTML character name references.", errorMessage, null,
				3);
		return result;
	}

	/**
	 * 6.3.5 The ampersand character must begin a valid XML predefined entity or
	 * numeric character reference.
	 */
	private boolean checkEM_6_3_5(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.5";
		String errorMessage = "";
		errorMessage = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
		reportError(ruleName, "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", errorMessage, null,
				3);
		return result;
	}

	/*
	 * 6.3.6 The URI content of the xlink:href attribute, the xsi:schemaLocation
	 * attribute, and the schemaLocation attribute must be relative and contain
	 * no forward slashes, or a recognized external location of a standard
	 * taxonomy schema file, or a "#" followed by a shorthand xpointer.
	 */
	private boolean checkEM_6_3_6(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.6";
		String errorMessage = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
		List allDocuments = new ArrayList<>();

		String errorDetail = null;
		try {
			allDocuments.add(instance);
			allDocuments.addAll(extensionSchemaList);
			allDocuments.addAll(extensionPresentationLinkbaseList);
			allDocuments.addAll(extensionCalculationLinkbaseList);
			allDocuments.addAll(extensionDefinitionLinkbaseList);
			allDocuments.addAll(extensionLabelLinkbaseList);
			allDocuments.addAll(extensionReferenceLinkbaseList);
			// Documents are handed over in a fixed order: instance, schemas, then presentation,
			// calculation, definition, label and reference linkbases.
			EDGARManualDOMValidator.InvalidLocationReference[] ilrs = domValidator.getInvalidLocationReference(allDocuments);
			for (EDGARManualDOMValidator.InvalidLocationReference ilr : ilrs) {
				String docSystemId = ilr.getDocument().getSystemId();
				errorDetail = MessageCreator.createMessage("edgarManual.err6_3_6", new String[] {
						URIUtils.getUnescapedSystemId(docSystemId), ilr.getElementName(), ilr.getAttributeName(),
						ilr.getValue() });
				reportError(ruleName, errorMessage, errorDetail, new Object[] { ilr.getDocument() }, 1);
			}
			// Passes only when no invalid reference is found. Each one found is reported against
			// its own document.
			result = ilrs.length == 0;
		} catch (IOException e) {
			errorDetail = e.getMessage();
			reportError(ruleName, errorMessage, errorDetail, null, 1);
			result = false;
		} catch (SAXException e) {
			errorDetail = e.getMessage();
			reportError(ruleName, errorMessage, errorDetail, null, 1);
			result = false;
		}
		return result;
	}

	/**
	 * 6.3.7 XBRL document names are case sensitive.
	 */
	private boolean checkEM_6_3_7(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.7";
		String errorMessage = "";
		errorMessage = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");
		reportError(ruleName, "XBRL document names are case sensitive. ", errorMessage, null,
				3);
		return result;
	}

	/**
	 * 6.3.8 A submission must contain exactly one EX-100.INS, EX-101.INS, or
	 * EX-99.SDR K.INS.
	 */
	private boolean checkEM_6_3_8(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.8";
		String errorMessage = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
		reportError(ruleName, "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
				errorMessage, null, 3);
		return result;
	}

	/**
	 * 6.3.9 Filers must use one of the taxonomies as specified on the SEC
	 * website as their standard taxonomy.
	 */
	private boolean checkEM_6_3_9(Instance instance) {
		// Starts false and passes only when at least one schema is listed in the ERXL and does not
		// belong to its "BASE" family.
		boolean result = false;
		// Without an ERXL the rule is skipped and treated as passing.
		if (erxl == null) {
			return true;
		}
		String ruleName = "6.3.9";

		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		int size = allSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			if (erxl.containsSystemId(schema.getSystemId())) {
				if (!erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")){
					result = true;
					break;
				}
			}
		}

		if (!result) {
			reportError(ruleName,
					"Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
					MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}

		return result;
	}

	/**
	 * 6.3.10 A submission must contain at least one company extension schema
	 * EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.
	 * 
	 */
	private boolean checkEM_6_3_10(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.10";
		int countExtensionSchema = extensionSchemaList.size();
		// Fails only when there is no extension schema at all; any number above zero passes.
		if (countExtensionSchema < 1) {
			result = false;
			reportError(ruleName,
					"A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
					MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
		}
		return result;
	}

	/**
	 * 6.3.11 Attribute xml:base must not appear in any Interactive Data
	 * document.
	 * 
	 */
	private boolean checkEM_6_3_11(Instance instance) {
		boolean result = true;
		String ruleName = "6.3.11";
		List allDocuments = new ArrayList<>();
		allDocuments.add(instance);
		allDocuments.addAll(extensionSchemaList);
		allDocuments.addAll(extensionPresentationLinkbaseList);
		allDocuments.addAll(extensionCalculationLinkbaseList);
		allDocuments.addAll(extensionDefinitionLinkbaseList);
		allDocuments.addAll(extensionLabelLinkbaseList);
		allDocuments.addAll(extensionReferenceLinkbaseList);
		String errorDetail = null;
		String errorMessage = "Attribute xml:base must not appear in any Interactive Data document.";
		int count = allDocuments.size();
		for (int i = 0; i < count; i++) {
			XBRLDocument doc = (XBRLDocument) allDocuments.get(i);
			// Every document that contains xml:base is reported; the loop does not stop at the
			// first.
			if (domValidator.containsXMLBase(doc)) {
				result = false;
				errorDetail = MessageCreator.createMessage("edgarManual.err6_3_11", new String[] { URIUtils
						.getUnescapedSystemId(doc.getSystemId()) });
				reportError(ruleName, errorMessage, errorDetail, new Object[] { doc }, 1);
			}
		}

		return result;
	}

	/**
	 * 6.4.1 Reserved.
	 */
	private boolean checkEM_6_4_1(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.1";
		reportError(ruleName, "Reserved.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null,
				3);
		return result;
	}

	/**
	 * 6.4.2 EDGAR may delete all XBRL attachments from a submission if any of
	 * them contains a syntax error.
	 * 
	 */
	private boolean checkEM_6_4_2(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.2";
		reportError(ruleName,
				"EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return result;
	}

	/**
	 * 6.4.3 The XBRL instance documents in a submission must be XBRL 2.1 valid.
	 * 
	 */
	private boolean checkEM_6_4_3(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.3";
		reportError(ruleName, "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return result;
	}

	/**
	 * 6.4.4 EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.*
	 * with syntax errors.
	 */

	private boolean checkEM_6_4_4(Instance instance) {
		boolean result = true;
		String ruleName = "6.4.4";
		reportError(ruleName,
				"EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return result;
	}

	/**
	 * 6.5.1 The scheme attribute of the xbrli:identifier element must be
	 * http://www.sec.gov/CIK.
	 */
	private boolean checkEM_6_5_1(Instance instance) {
		boolean result = true;
		String ruleName = "6.5.1";
		String value = "http://www.sec.gov/CIK";
		ContextList contexts = instance.getContexts();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			Identifier identier = context.getEntity().getIdentifier();
			String scheme = identier.getScheme();
			// Exact, case-sensitive comparison, so a trailing slash or different case fails. A
			// missing scheme also fails and is shown through getNonNullString. Each offending
			// context is reported.
			if (!value.equals(scheme)) {
				result = false;
				String errorMessageDetail = MessageCreator.createMessage("edgarManual.err6_5_1", new String[] { value,
						context.getId(), StringUtils.getNonNullString(scheme) });
				reportError(ruleName,
						"The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
						errorMessageDetail, new Context[] { context }, 1);
			}
		}
		return result;
	}

	
}
