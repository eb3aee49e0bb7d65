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

public class EDGARManualValidatorV43 implements EDGARManualValidator{

	private ERXL erxl;

	private EDGARManualDOMValidator domValidator;

	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;

	/**
	 * Walks the DOM subtree depth-first and fills both maps in one pass. Only element nodes are
	 * recorded or descended into, so text and comment nodes are skipped. A null list ends the walk
	 * without touching either map.
	 */
	private void getSecIxHiddenReferenceElemetsWithIdMap(NodeList nodes, HashMap<String, List<Element>> hiddenElementClassMap, HashMap<String, Element> hiddenElemetsIDMap) {
		if (nodes == null) {
			return;
		}
		int len = nodes.getLength();
		for (int i = 0; i < len; ++i) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Every element with a non-empty id is indexed. When ids repeat, the element
				// visited last wins.
				String id = ((Element) node).getAttribute("id");
				if (id != null && id.length() > 0) {
					hiddenElemetsIDMap.put(id, (Element) node);
				}
				String style = ((Element) node).getAttribute("style");
				if (style != null && style.length() > 0
						&& style.contains("-sec-ix-hidden")) {
					// Each declaration is parsed separately. For "display:none;
					// -sec-ix-hidden:h1", the part " -sec-ix-hidden:h1" is trimmed, the marker and
					// every colon are removed, and the key becomes "h1". An element with several
					// such declarations is listed under each key.
					String[] ss = style.split(";");
					for (String s : ss) {
						s = s.trim();
						if (s.contains("-sec-ix-hidden")) {
							String cls = s.replace("-sec-ix-hidden", "")
									.replace(":", "").trim();
							List<Element> v = hiddenElementClassMap.get(cls);
							if (v == null) {
								v = new ArrayList<Element>();
								hiddenElementClassMap.put(cls, v);
							}
							v.add((Element) node);
						}
					}
				}
				// Recursion depth follows document nesting depth.
				NodeList children = node.getChildNodes();
				if (children != null) {
					getSecIxHiddenReferenceElemetsWithIdMap(children,
							hiddenElementClassMap, hiddenElemetsIDMap);
				}
			}

		}
		return;
	}

	/**
	 * Returns false only when the named concept is found and its type local name is one of the
	 * listed item types. An empty local name or an undeclared concept counts as eligible.
	 */
	private boolean isEligibleForTransformation(Element ix, Instance inst) {
		boolean ret = true;
		String name = ix.getAttributeNS(null, "name");
		// Only the first two colon-separated parts are used. A name without a colon is looked up
		// in the empty namespace.
		String[] names = name.split(":");
		String nsuri = "";
		String lname = "";
		if (names.length > 1) {
			// The prefix is resolved against schema target-namespace prefixes, not against
			// namespace bindings in scope at the element. An unknown prefix yields "".
			nsuri = getNamespaceByPrefix(inst, names[0].trim());
			lname = names[1].trim();
		} else {
			lname = names[0].trim();
		}

		if (lname.length() == 0) {
			return true;
		}

		ElementDecl ed = inst.getTaxonomySet().getElementDecl(nsuri, lname);

		if (ed != null) {
			String tln = ed.getTypeLocalName();
			if ("anyURIItemType".equals(tln)
					|| "base64BinaryItemType".equals(tln)
					|| "hexBinaryItemType".equals(tln)
					|| "NOTATIONItemType".equals(tln)
					|| "QNameItemType".equals(tln)
					|| "timeItemType".equals(tln)
					|| "tokenItemType".equals(tln)
					|| "languageItemType".equals(tln)) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns the target namespace of the first schema, in getAllSchemas order, whose own prefix
	 * for that namespace equals the given prefix. Returns "" when none match. Schemas without a
	 * target namespace are skipped.
	 */
	private String getNamespaceByPrefix(Instance inst, String prefix) {
		String ret = "";

		XBRLDocumentList xschemaList = inst.getTaxonomySet().getAllSchemas();
		int cnt = xschemaList.size();
		for (int i = 0; i < cnt; i++) {
			XMLSchema xschema = (XMLSchema) xschemaList.get(i);
			String tns = xschema.getTargetNamespace();
			if (tns == null) {
				continue;
			}
			String p = xschema.getNamespacePrefix(tns);
			if (prefix.equals(p)) {
				ret = tns;
				break;
			}
		}

		return ret;
	}


	/**
	 * This check and the others that only report a fixed message with level 3 inspect no content
	 * and always pass.
	 */
	private boolean checkEM_6_3_1(Instance instance) {

		boolean ret = true;;

		reportError("6.3.1", "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_3_2(Instance instance) {
		boolean ret = true;

		reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_3_3(Instance instance) {
		boolean ret = true;

		// The extension lists must be populated before this runs, because each one is dereferenced
		// for its size.
		String rule = "XBRL document names must match {base}-{date}[_{suffix}].{extension}.";

		String bcompanyPattern = null;
		String dataPattern = null;

		// Group 1 is the base: a letter, then letters, digits or underscores. Group 2 is the date
		// digits, which may be empty. For "abc-20230331.xml" the groups are "abc" and "20230331".
		// "abc.xml" also matches, with an empty date. The hyphen is optional, so "abc20230331.xml"
		// is taken as an all-letter-and-digit base with an empty date.
		String compayPattern = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
		String namePattern_ins = compayPattern + "\\.xml";
		String namePattern_sch = compayPattern + "\\.xsd";
		String namePattern_cal = compayPattern + "_cal\\.xml";
		String namePattern_def = compayPattern + "_def\\.xml";
		String namePattern_lab = compayPattern + "_lab\\.xml";
		String namePattern_pre = compayPattern + "_pre\\.xml";
		String namePattern_ref = compayPattern + "_ref\\.xml";

		// Only the last path element of the system id is compared, so directories never affect the
		// result.
		String sysid = instance.getSystemId();
		File f = new File(sysid);
		String instFileName = f.getName();

		boolean applyBraces = false;

		// Both values are still null here, so the instance name is always parsed at this point.
		if (bcompanyPattern == null || dataPattern == null) {
			Pattern p = Pattern.compile(namePattern_ins);
			Matcher m = p.matcher(instFileName);
			if (m.matches()) {
				bcompanyPattern = m.group(1);
				dataPattern = m.group(2);
				applyBraces = true;
			} else {
				applyBraces = true;
			}
		}

		// If the instance name did not match, these are built from nulls, for example
		// "null-null.xml".
		String ins = bcompanyPattern + "-" + dataPattern + ".xml";
		String sch = bcompanyPattern + "-" + dataPattern + ".xsd";
		String cal = bcompanyPattern + "-" + dataPattern + "_cal.xml";
		String def = bcompanyPattern + "-" + dataPattern + "_def.xml";
		String lab = bcompanyPattern + "-" + dataPattern + "_lab.xml";
		String pre = bcompanyPattern + "-" + dataPattern + "_pre.xml";
		String ref = bcompanyPattern + "-" + dataPattern + "_ref.xml";

		if (applyBraces) {
			// String.matches requires the whole name to match, so extra characters before or after
			// the pattern fail.
			if (!instFileName.matches(namePattern_ins)) {
				ret = false;
				reportError("6.3.3", rule,
						MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[] { URIUtils.getUnescapedSystemId(instFileName) }),
						new XBRLDocument[] { instance },
						1);
			}
		} else {
			if (!instFileName.equals(ins)) {
				ret = false;
				reportError("6.3.3", rule,
						MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] { ins, URIUtils.getUnescapedSystemId(instFileName) }),
						new XBRLDocument[] { instance },
						1);
			}
		}
		// Each extension file is tested only against its own suffix pattern. Its base and date are
		// not compared with the instance's.
		int cnt = extensionSchemaList.size();
		for (int i = 0; i < cnt; i++) {
			XMLSchema sch1 = (XMLSchema) extensionSchemaList.get(i);
			String sysid1 = sch1.getSystemId();
			File f1 = new File(sysid1);
			String schFileName = f1.getName();
			if (applyBraces) {
				if (!schFileName.matches(namePattern_sch)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[] { URIUtils.getUnescapedSystemId(schFileName) }),
							new XBRLDocument[] { sch1 },
							1);
				}
			} else {
				if (!schFileName.equals(sch)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] { sch, URIUtils.getUnescapedSystemId(schFileName) }),
							new XBRLDocument[] { sch1 },
							1);
				}
			}
		}
		cnt = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_cal)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(cal)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] { cal, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_pre)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(pre)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] { pre, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_def)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(def)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] { def, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionLabelLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_lab)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(lab)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] { lab, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		cnt = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < cnt; i++) {
			Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
			String sysid1 = linkbase.getSystemId();
			File f1 = new File(sysid1);
			String linkbaseFileName = f1.getName();
			if (applyBraces) {
				if (!linkbaseFileName.matches(namePattern_ref)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[] { URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			} else {
				if (!linkbaseFileName.equals(ref)) {
					ret = false;
					reportError("6.3.3", rule,
							MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] { ref, URIUtils.getUnescapedSystemId(linkbaseFileName) }),
							new XBRLDocument[] { linkbase },
							1);
				}
			}
		}
		return ret;
	}

	private boolean checkEM_6_3_4(Instance instance) {

		boolean ret = true;;

		reportError("6.3.4", "An XBRL document must not contain HTML character name references.",
				MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_3_5(Instance instance) {

		boolean ret = true;;

		reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
				MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_3_6(Instance instance) {

		boolean ret = true;

		String rule = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";

		// The instance comes first, then the extension documents in a fixed order. Reports follow
		// this order.
		List xbrlDocumentList = new ArrayList();

		xbrlDocumentList.add(instance);
		xbrlDocumentList.addAll(extensionSchemaList);
		xbrlDocumentList.addAll(extensionPresentationLinkbaseList);
		xbrlDocumentList.addAll(extensionCalculationLinkbaseList);
		xbrlDocumentList.addAll(extensionDefinitionLinkbaseList);
		xbrlDocumentList.addAll(extensionLabelLinkbaseList);
		xbrlDocumentList.addAll(extensionReferenceLinkbaseList);

		try {

			// One IOException or SAXException aborts the whole scan. It is reported once with no
			// document attached, and the rule fails.
			EDGARManualDOMValidator.InvalidLocationReference[] invListRefs = domValidator.getInvalidLocationReference(xbrlDocumentList);

			for(EDGARManualDOMValidator.InvalidLocationReference invListRef : invListRefs) {
				reportError("6.3.6", rule,
						MessageCreator.createMessage("edgarManual.err6_3_6",
								new String[] {
								URIUtils.getUnescapedSystemId(invListRef.getDocument().getSystemId()),
								invListRef.getElementName(),
								invListRef.getAttributeName(),
								invListRef.getValue()
						}),
						new Object[] { invListRef.getDocument() },
						1);
			}

			// Every bad reference is reported before the result is decided, not just the first.
			if(invListRefs.length != 0) {
				ret =false;
			}

		} catch (IOException ex) {
			reportError("6.3.6", rule,
					ex.getMessage(),
					null, 1);
			ret =false;
		} catch (SAXException ex) {
			reportError("6.3.6", rule,
					ex.getMessage(),
					null, 1);
			ret =false;
		}

		return ret;
	}

	private boolean checkEM_6_3_7(Instance instance) {

		boolean ret = true;;

		reportError("6.3.7", "XBRL document names are case sensitive. ",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_3_8(Instance instance) {

		boolean ret = true;;

		reportError("6.3.8", "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;

	}

	private boolean checkEM_6_3_9(Instance instance) {
		boolean ret = false;
		// Without a taxonomy registry the rule passes silently.
		if ( erxl == null ) {
			return true;
		}
		// The rule passes at the first schema the registry knows outside the BASE family. It fails
		// if only BASE schemas or unknown schemas are referenced.
		XBRLDocumentList xschemaList = instance.getTaxonomySet().getAllSchemas();
		int cnt = xschemaList.size();
		for ( int i = 0; i < cnt; i++ ) {
			XMLSchema s = (XMLSchema)xschemaList.get(i);
			if ( erxl.containsSystemId(s.getSystemId()) ) {
				// schemas of the BASE taxonomy family do not count as a standard taxonomy
				if ( erxl.isSystemIdInFamily(s.getSystemId(), "BASE") ) {
					continue;
				}
				ret = true;
				break;
			}
		}
		// A failure produces a single report with no document attached.
		if (!ret) {
			reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
					MessageCreator.createMessage("edgarManual.err6_3_9"),
					null, 1);
		}
		return ret;
	}


	private boolean checkEM_6_3_10(Instance instance) {
		boolean ret = false;
		int cnt = extensionSchemaList.size();
		// Only an empty extension schema list fails. Any number of schemas from one upward passes.
		if (cnt<1) {
			reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
					MessageCreator.createMessage("edgarManual.err6_3_10", null),
					null, 1);
			return ret;
		}
		ret = true;
		return ret;
	}

	private boolean checkEM_6_3_11(Instance instance) {

		boolean ret = true;

		List xbrlDocumentList = new ArrayList();

		xbrlDocumentList.add(instance);
		xbrlDocumentList.addAll(extensionSchemaList);
		xbrlDocumentList.addAll(extensionPresentationLinkbaseList);
		xbrlDocumentList.addAll(extensionCalculationLinkbaseList);
		xbrlDocumentList.addAll(extensionDefinitionLinkbaseList);
		xbrlDocumentList.addAll(extensionLabelLinkbaseList);
		xbrlDocumentList.addAll(extensionReferenceLinkbaseList);

		int cnt = xbrlDocumentList.size();

		// Documents are checked independently, and each one containing xml:base gets its own
		// report.
		for (int i = 0; i < cnt; i++) {
			XBRLDocument xbrlDocument = (XBRLDocument) xbrlDocumentList.get(i);
			if (domValidator.containsXMLBase(xbrlDocument)) {
				ret = false;
				reportError("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.",
						MessageCreator.createMessage("edgarManual.err6_3_11",
								new String[] {
									URIUtils.getUnescapedSystemId(xbrlDocument.getSystemId())
								}),
						new Object[] { xbrlDocument },
						1);
			}
		}

		return ret;
	}

	private boolean checkEM_6_4_1(Instance instance) {

		boolean ret = true;;

		reportError("6.4.1", "Reserved.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_4_2(Instance instance) {

		boolean ret = true;;

		reportError("6.4.2", "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_4_3(Instance instance) {

		boolean ret = true;;

		reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null, 3);

		return ret;
	}

	private boolean checkEM_6_4_4(Instance instance) {

		boolean ret = true;;

		reportError("6.4.4", "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);

		return ret;
	}


	private boolean checkEM_6_5_1(Instance instance) {

		boolean ret = true;
		String cikPrefix = "http://www.sec.gov/CIK";

		// Every context is checked. An instance with no contexts passes.
		ContextList cl = instance.getContexts();
		int size = cl.size();
		for (int i = 0; i < size; i++) {
			Context c = cl.get(i);
			Identifier ident = c.getEntity().getIdentifier();
			// The comparison is exact and case sensitive, so a trailing slash or different letter
			// case fails. A null scheme also fails, because equals on null returns false.
			if ( !cikPrefix.equals(ident.getScheme())) {
				ret = false;
				reportError("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
						MessageCreator.createMessage("edgarManual.err6_5_1", new String[] {
								cikPrefix,
								c.getId(),
								StringUtils.getNonNullString(ident.getScheme())
						}),
						new Context[] { c },
						1);
			}
		}

		return ret;

	}


}
