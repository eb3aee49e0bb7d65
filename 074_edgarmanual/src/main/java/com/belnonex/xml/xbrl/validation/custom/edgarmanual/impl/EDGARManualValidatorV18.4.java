package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

public class EDGARManualValidatorV18 implements EDGARManualValidator {

	/**
	 * These lists start as null. The checks call size() and addAll on them, so all six must be set
	 * before any check runs.
	 */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;

	private EDGARManualValidationOption option;

	private EDGARManualDOMValidator domValidator;
	private ERXL erxl;

	/**
	 * Checks that the instance and every extension schema and linkbase are named
	 * {base}-{date}[_{suffix}].{extension}. Each bad name gets its own error, and checking
	 * continues so that all of them are reported.
	 */
	private boolean checkEM_6_3_3(Instance instance) {
		boolean isValid = true;
		String cikCode = null;
		String date = null;

		// {base}-{date} part shared by all expected document names
		String prefixType = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
		// The base may contain '_', so a name such as "abc_cal.xml" also matches this instance
		// pattern, with base "abc_cal".
		String xml = prefixType + "\\.xml";
		String xsd = prefixType + "\\.xsd";
		// The base cannot contain '-', so "abc-20090630_cal.xml" matches only here and never the
		// plain .xml pattern.
		String cal = prefixType + "_cal\\.xml";
		String def = prefixType + "_def\\.xml";
		String lab = prefixType + "_lab\\.xml";
		String pre = prefixType + "_pre\\.xml";
		String ref = prefixType + "_ref\\.xml";
		String uri = instance.getSystemId();
		String fileName = new File(uri).getName();
		boolean isJppfs = false;
		// cikCode and date are always null here, so this block always runs. Both outcomes set
		// isJppfs, so every document is tested against its pattern and the exact-name branches
		// below do not run.
		if (cikCode == null || date == null){
			Pattern p = Pattern.compile(xml);
			Matcher m = p.matcher(fileName);
			if (m.matches()){
				cikCode = m.group(1);
				date = m.group(2);
				isJppfs = true;
			} else {
				isJppfs = true;
			}
		}

		// If the instance name did not match, cikCode and date are still null and this reads
		// "null-null". These names are used only by the exact-match branches.
		String prefix = cikCode + "-" + date;
		String exXml = prefix + ".xml";
		String exXsd = prefix + ".xsd";
		String exCal = prefix + "_cal.xml";
		String exDef = prefix + "_def.xml";
		String exLab = prefix + "_lab.xml";
		String exPre = prefix + "_pre.xml";
		String exRef = prefix + "_ref.xml";

		if (isJppfs){
			if (!fileName.matches(xml)){
				reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{instance}, 1);
				isValid = false;
			}
		} else {
			if (!fileName.equals(exXml)){
				reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] {exXml, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{instance}, 1);
				isValid = false;
			}
		}

		int size = extensionSchemaList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
			uri = xmlSchema.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(xsd)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{xmlSchema}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exXsd)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] {exXsd, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{xmlSchema}, 1);
					isValid = false;
				}
			}
		}

		size = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(cal)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exCal)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] {exCal, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionPresentationLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(pre)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exPre)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] {exPre, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionDefinitionLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(def)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exDef)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] {exDef, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionLabelLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionLabelLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(lab)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exLab)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] {exLab, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}

		size = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < size; i++) {
			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);
			uri = linkbase.getSystemId();
			fileName = new File(uri).getName();
			if (isJppfs){
				if (!fileName.matches(ref)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			} else {
				if (!fileName.equals(exRef)){
					reportError("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] {exRef, URIUtils.getUnescapedSystemId(fileName)} ), new XBRLDocument[]{linkbase}, 1);
					isValid = false;
				}
			}
		}
		return isValid;
	}

	/**
	 * validates 'An XBRL document must not contain HTML character name references.'
	 */
	private boolean checkEM_6_3_4(Instance instance) {
		// Nothing is inspected here. The rule is only reported with a message key, and it always
		// passes.
		reportError("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'The ampersand character must begin a valid XML predefined entity or numeric character reference. '
	 */
	private boolean checkEM_6_3_5(Instance instance) {
		reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a "#" followed by a shorthand xpointer.'
	 */
	private boolean checkEM_6_3_6(Instance instance) {
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);
		try {
			// The documents are scanned in the order they were added. Every invalid reference is
			// reported against the document that contains it.
			EDGARManualDOMValidator.InvalidLocationReference[] invalidLocRefs = domValidator.getInvalidLocationReference(docList);
			for (EDGARManualDOMValidator.InvalidLocationReference invalidLocRef : invalidLocRefs) {
				reportError("6.3.6",
						"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
						MessageCreator.createMessage("edgarManual.err6_3_6",  new String[] {URIUtils.getUnescapedSystemId(invalidLocRef.getDocument().getSystemId()), invalidLocRef.getElementName(), invalidLocRef.getAttributeName(), invalidLocRef.getValue()}),
						new Object[]{invalidLocRef.getDocument()}, 1);
			}
			return (invalidLocRefs.length == 0);
		} catch (IOException e) {
			reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
			return false;
		}
	}

	/**
	 * validates 'XBRL document names are case sensitive. '
	 */
	private boolean checkEM_6_3_7(Instance instance) {
		reportError("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'A submission must contain exactly one EX-100.INS or EX-101.INS.'
	 */
	private boolean checkEM_6_3_8(Instance instance) {
		// Not checked against content. A message is reported and the rule always passes.
		reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.'
	 */
	private boolean checkEM_6_3_9(Instance instance) {
		boolean ret = false;
		// With no ERXL loaded, this rule is skipped and passes without a message.
		if (erxl == null) {
			return true;
		}
		XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema)list.get(i);
			// The rule passes as soon as one schema in the taxonomy set is listed in the ERXL and
			// is outside the "BASE" family. A set made only of base-family or unlisted schemas
			// fails.
			if (erxl.containsSystemId(schema.getSystemId()) && !erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")) {
				ret = true;
				break;
			}
		}
		if (!ret) {
			reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}
		return ret;
	}

	/**
	 * validates 'A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.'
	 */
	private boolean checkEM_6_3_10(Instance instance) {
		int size = this.extensionSchemaList.size();
		// An empty extension schema list fails this rule.
		if (size < 1) {
			reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
			return false;
		}
		return true;
	}

	/**
	 * validates 'Attribute xml:base must not appear in any Interactive Data document.'
	 */
	private boolean checkEM_6_3_11(Instance instance) {
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);
		boolean isValid = true;
		int size = docList.size();
		for (int i = 0; i < size; i++) {
			XBRLDocument document = (XBRLDocument)docList.get(i);
			// Each document that contains xml:base is reported separately. All of them are
			// checked, not only the first.
			if (domValidator.containsXMLBase(document)) {
				isValid = false;
				reportError("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.",
						MessageCreator.createMessage("edgarManual.err6_3_11",  new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}),
						new Object[]{document}, 1);
			}
		}
		return isValid;
	}

	/**
	 * validates 'Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.'
	 */
	private boolean checkEM_6_4_1(Instance instance) {
		reportError("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'EDGAR may truncate a submission if any rule in this manual is violated.'
	 */
	private boolean checkEM_6_4_2(Instance instance) {
		reportError("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'The XBRL instance documents in a submission must be XBRL 2.1 valid.'
	 */
	private boolean checkEM_6_4_3(Instance instance) {
		reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	/**
	 * validates 'The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.'
	 */
	private boolean checkEM_6_5_1(Instance instance) {
		String scheme = "http://www.sec.gov/CIK";
		boolean isValid = true;
		ContextList list  = instance.getContexts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Context context = list.get(i);
			Identifier identifier = context.getEntity().getIdentifier();
			// A missing scheme compares as unequal and is shown as a non-null string in the
			// message.
			if (!scheme.equals(identifier.getScheme())) {

				isValid = false;
				reportError("6.5.1",
						"The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
						MessageCreator.createMessage("edgarManual.err6_5_1", new String[]{scheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme())}),
						new Context[]{context}, 1);
			}
		}
		return isValid;
	}

	/**
	 * validates 'An xbrli:identifier element must have the CIK of the registrant as its content.'
	 */
	private boolean checkEM_6_5_2(Instance instance) {
		String cik = this.option.getCIKCode();
		String matcher = "\\d{10}";
		boolean isValid = true;

		ContextList list  = instance.getContexts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Context context = list.get(i);
			Identifier identifier = context.getEntity().getIdentifier();
			String value = identifier.getValue();
			// When a CIK is configured, each identifier must equal it exactly. A null identifier
			// value never equals it.
			if (cik != null) {
				if (!cik.equals(value)) {
					isValid = false;
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[]{cik, context.getId(), value}), new Context[]{context}, 1);
				}
			} else {
				// Without a configured CIK, the value only has to be exactly ten digits. For
				// example, "0000123456" passes, while "123456" and null are reported.
				if (!(value != null && value.matches(matcher))) {
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[]{context.getId(), value}), new Context[]{context}, 1);
				}
			}
		}
		return isValid;
	}

	/**
	 * validates 'All xbrli:identifier elements in an instance must have identical content.'
	 */
	private boolean checkEM_6_5_3(Instance instance) {
		// The first context's identifier is the reference value, and every other context is
		// compared with it. No contexts, or only one, means the rule passes with no message.
		boolean isValid = true;

		ContextList list  = instance.getContexts();
		ArrayList identifiers = new ArrayList();
		if (list.size() > 0) {
			String id0 = list.get(0).getEntity().getIdentifier().getValue();
			if (id0 == null) {
				// A null first value is compared as "". A later null value never equals it and is
				// added to the list as null.
				id0 = "";
			}
			identifiers.add(id0);
			int size = list.size();
			for (int i = 1; i < size; i++) {
				Context context = list.get(i);
				Identifier identifier = context.getEntity().getIdentifier();
				String value = identifier.getValue();

				if (!id0.equals(value)) {
					isValid = false;
					// Every mismatching value is added, including repeats. The count in the
					// message is therefore the first value plus one entry per mismatching context,
					// not the number of distinct identifiers.
					identifiers.add(value);
				}
			}
		}

		if (!isValid) {
			int size = identifiers.size();
			// Example: a reference value "1" and mismatches "2" and "2" give "Detail:
			// Identifier[3]{'1', '2', '2'}.".
			String params = "Detail: Identifier["+size+"]{";
			params += "'" + identifiers.get(0) + "'";
			for (int i = 1; i < size; i++) {
				params += ", '" + identifiers.get(i) + "'";
			}
			params += "}.";
			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[]{params}), null, 1);

		}
		return isValid;
	}


	/**
	 * validates 'The xbrli:scenario element must not appear in any xbrli:context.'
	 */
	private boolean checkEM_6_5_4(Instance instance) {
		boolean isValid = true;

		ContextList list  = instance.getContexts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Context context = list.get(i);
			// Any non-null scenario fails, whatever it contains. Each such context is reported by
			// its id.
			if (context.getScenario() != null) {
				isValid = false;
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", MessageCreator.createMessage("edgarManual.err6_5_4", new String[]{context.getId()}), new Context[]{context}, 1);
			}
		}
		return isValid;
	}
}
