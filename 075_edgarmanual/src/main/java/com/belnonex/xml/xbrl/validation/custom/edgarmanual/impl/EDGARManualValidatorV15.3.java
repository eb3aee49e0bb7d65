package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * <p>
 * EDGARの提出要領になっているかどうかの判定を行うバリデータです。
 * </p>
 *
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
	private static final HashSet allowedKeywords;
	private static final HashSet exemptRoleUris;
	private static final HashSet deiElementNames;

	/**
	 * バリデータが有するSchema文書。
	 */
	private List schemas = null;
	/**
	 * バリデータが有するCalculationLinkbase文書。
	 */
	private List calculationLinkbases = null;
	/**
	 * バリデータが有するPresentationLinkbase文書。
	 */
	private List presentationLinkbases = null;
	/**
	 * バリデータが有するDefinitionLinkbase文書。
	 */
	private List definitionLinkbases = null;
	/**
	 * バリデータが有するLabelLinkbase文書。
	 */
	private List labelLinkbases = null;
	/**
	 * バリデータが有するReferenceLinkbase文書。
	 */
	private List referenceLinkbases = null;
	/**
	 * このバリデータに対して行うバリデーションの内容を指定するオプション。
	 */
	private EDGARManualValidationOption validationOption;
	/**
	 * バリデーションの途中状態を保持するフィールド。
	 */
	private ValidationState validationState = null;
	/**
	 * 文書内のロケーション参照およびxml:base属性を調べるユーティリティ。
	 */
	private LocationReferenceChecker footnoteChecker;
	/**
	 * バリデーション対象のDimensional Instance。
	 */
	private DimensionalInstance dimensionalInstance = null;
	/**
	 * 標準タクソノミ文書かどうかを判定するユーティリティ。
	 */
	private ERXL erxlUtil;

	private Set processedItems;

	private ResourceLinkFilter resourceLinkFilter;

	private List collectedItems = new ArrayList<>();

	/**
	 * Checks that the instance, schemas and each linkbase kind follow the {base}-{date} naming.
	 * All failures are reported before it returns, and it returns false if any name failed.
	 */
	private boolean validateDocumentNames(Instance instance) {
		boolean valid = true;
		String base   = null;
		String date   = null;
		{
			// Group 1 is the base (a lowercase letter, then lowercase letters, digits or
			// underscores) and group 2 is the date digits. The hyphen is optional. For
			// "abc-20100331.xml" group 1 is "abc" and group 2 is "20100331". Because group 1 is
			// greedy, "abc20100331.xml" gives base "abc20100331" and an empty date.
			String baseName  = "([a-z][a-z0-9_]*)-?(\\d*)";       // {base}-{date}

			String insPattern   = new StringBuffer().append(baseName).append("\\.xml").toString();
			String schPattern   = new StringBuffer().append(baseName).append("\\.xsd").toString();
			String calPattern   = new StringBuffer().append(baseName).append("_cal\\.xml").toString();
			String defPattern   = new StringBuffer().append(baseName).append("_def\\.xml").toString();
			String labPattern   = new StringBuffer().append(baseName).append("_lab\\.xml").toString();
			String prePattern   = new StringBuffer().append(baseName).append("_pre\\.xml").toString();
			String refPattern   = new StringBuffer().append(baseName).append("_ref\\.xml").toString();

			String insUri = instance.getSystemId();
			// Only the last path segment is compared, so directories in the system ID do not
			// affect the result.
			String insName = new File(insUri).getName();
			boolean usePattern = false;
			{
				// 文書名 - 拡張子の前がアルファベット+数字+[-]および数字
				Matcher matcher = null;
				if (base == null || date == null) {
					matcher = Pattern.compile(insPattern).matcher(insName);
					if (matcher.matches()) {
						base    = matcher.group(1);
						date    = matcher.group(2);
						usePattern = true;
					}
					else {
						usePattern = true;
					}
				}
			}
			// This rebuilds the expected names from the parsed parts. For base "abc" and date
			// "20100331" it gives "abc-20100331.xsd", "abc-20100331_cal.xml" and so on.
			String base_  = new StringBuffer().append(base).append("-").append(date).toString();
			String insUri_ = new StringBuffer().append(base_).append(".xml").toString();  // ins(instance)
			String schUri_ = new StringBuffer().append(base_).append(".xsd").toString();  // sch(schema)
			String calUri_ = new StringBuffer().append(base_).append("_cal.xml").toString();  // cal(calculation)
			String defUri_ = new StringBuffer().append(base_).append("_def.xml").toString();  // def(definitionLinkbase)
			String labUri_ = new StringBuffer().append(base_).append("_lab.xml").toString();  // lab(label)
			String preUri_ = new StringBuffer().append(base_).append("_pre.xml").toString();  // pre(presentation)
			String refUri_ = new StringBuffer().append(base_).append("_ref.xml").toString();  // ref(referenceLinkbase)

			// In pattern mode each document is checked only against its own suffix pattern. A
			// schema or linkbase whose base or date differs from the instance's therefore still
			// passes. Each failing document gets its own error and checking continues, so every
			// misnamed file is listed.
			if (usePattern) {
				if (!insName.matches(insPattern)) {
					reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[] {URIUtils.getUnescapedSystemId(insName)}), new XBRLDocument[] {instance}, 1);
					valid = false;
				}
			}
			else {
				if (!insName.equals(insUri_)) {
					reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] {insUri_, URIUtils.getUnescapedSystemId(insName)}), new XBRLDocument[] {instance}, 1);
					valid = false;
				}
			}
			{
				// The schema and linkbase lists must already be set before this method runs. An
				// empty list adds no check.
				int size = schemas.size();
				for (int i = 0; i < size; i++) {
					XMLSchema xmlSchema = (XMLSchema)schemas.get(i);
					String xmlSchemaUri = xmlSchema.getSystemId();
					File file      = new File(xmlSchemaUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(schPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {xmlSchema}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(schUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] {schUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {xmlSchema}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = calculationLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase calLinkbase = (Linkbase)calculationLinkbases.get(i);
					String calLinkbaseUri = calLinkbase.getSystemId();
					File file      = new File(calLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(calPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {calLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(calUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] {calUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {calLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = presentationLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase preLinkbase = (Linkbase)presentationLinkbases.get(i);
					String preLinkbaseUri = preLinkbase.getSystemId();
					File file      = new File(preLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(prePattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {preLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(preUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] {preUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {preLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = definitionLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase defLinkbase = (Linkbase)definitionLinkbases.get(i);
					String defLinkbaseUri = defLinkbase.getSystemId();
					File file      = new File(defLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(defPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {defLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(defUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] {defUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {defLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = labelLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase labLinkbase = (Linkbase)labelLinkbases.get(i);
					String labLinkbaseUri = labLinkbase.getSystemId();
					File file      = new File(labLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(labPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {labLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(labUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] {labUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {labLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = referenceLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase refLinkbase = (Linkbase)referenceLinkbases.get(i);
					String refLinkbaseUri = refLinkbase.getSystemId();
					File file      = new File(refLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(refPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {refLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(refUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] {refUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {refLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
		}
		return valid;
	}

	private boolean checkHtmlEntityReferences(Instance instance) {
		// This only records the rule with a fixed message and never fails the run. The rule itself
		// is not checked in this class.
		reportError("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}

	private boolean checkAmpersandEntities(Instance instance) {
		reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}

	private boolean checkLocationReferences(Instance instance) {
		List documents = new ArrayList();
		documents.add(instance);
		documents.addAll(schemas);
		documents.addAll(presentationLinkbases);
		documents.addAll(calculationLinkbases);
		documents.addAll(definitionLinkbases);
		documents.addAll(labelLinkbases);
		documents.addAll(referenceLinkbases);

		try {
			// The list holds the instance first, then the schemas, then the linkbases in
			// presentation, calculation, definition, label and reference order. Errors follow the
			// order in which the checker returns the flagged references.
			LocationReferenceChecker.InvalidLocationReference[] invalidLocations = footnoteChecker.findInvalidLocations(documents);
			for (LocationReferenceChecker.InvalidLocationReference invalidLocation : invalidLocations) {
				reportError("6.3.6",
					"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
					MessageCreator.createMessage("edgarManual.err6_3_6", new String[]{URIUtils.getUnescapedSystemId(invalidLocation.getDocument().getSystemId()), invalidLocation.getElementName(), invalidLocation.getAttributeName(), invalidLocation.getValue()}),
					new Object[] {invalidLocation.getDocument()}, 1);
			}
			// The rule passes only when no reference was flagged. Each flagged reference has
			// already been reported above with its document, element, attribute and value.
			return invalidLocations.length == 0;
		} catch (IOException e) {
			// A read or parse failure is reported once, with the exception message and no
			// document, and it fails the rule.
			reportError("6.3.6",
					"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.3.6",
					"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
					e.getMessage(), null, 1);
			return false;
		}
	}

	private boolean checkCaseSensitiveNames(Instance instance) {
		// This only records the rule and always returns true.
		reportError("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkSingleInstanceSubmission(Instance instance) {
		// This only records the rule and always returns true. The number of instances in a
		// submission is not counted here.
		reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	private boolean checkStandardTaxonomy(Instance instance) {
		boolean valid = false;

		if (erxlUtil == null)
			return true;   // erxlUtilが指定されていない場合は判定しない

		// All schemas of the taxonomy set are searched, not only the company schemas, so a
		// standard schema reached through imports satisfies the rule. One listed schema is enough.
		// If none is listed in erxlUtil, a single error is reported and the rule fails.
		XBRLDocumentList xmlSchemas = instance.getTaxonomySet().getAllSchemas();
		int size = xmlSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema xmlSchema = (XMLSchema)xmlSchemas.get(i);
			String targetUri = xmlSchema.getSystemId();
			if (erxlUtil.containsSystemId(targetUri)) {
				valid = true;
				break;
			}
		}
		if (!valid) {
			reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}
		return valid;
	}

	private boolean checkCompanySchemaPresent(Instance instance) {
		// Only the validator's own schema list counts here. Standard schemas in the taxonomy set
		// are not included.
		int size = schemas.size();
		if (size < 1) {
			reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
			return false;
		}
		return true;
	}

	private boolean checkNoXmlBase(Instance instance) {
		List documents = new ArrayList();
		documents.add(instance);
		documents.addAll(schemas);
		documents.addAll(presentationLinkbases);
		documents.addAll(calculationLinkbases);
		documents.addAll(definitionLinkbases);
		documents.addAll(labelLinkbases);
		documents.addAll(referenceLinkbases);

		boolean valid = true;
		int size = documents.size();
		for (int i = 0; i < size; i++) {
			XBRLDocument document = (XBRLDocument) documents.get(i);
			// Every document is inspected, so each one carrying xml:base gets its own error. The
			// document list is the same as for the location reference check.
			if (footnoteChecker.hasXmlBaseAttribute(document)) {
				valid = false;
				reportError("6.3.11",
						"Attribute xml:base must not appear in any Interactive Data document.",
						MessageCreator.createMessage("edgarManual.err6_3_11", new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}), new Object[] {document}, 1);
			}
		}
		return valid;
	}

	private boolean checkNotOnlyXbrlDocuments(Instance instance) {
		// This only records the rule and always returns true.
		reportError("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	private boolean checkTruncationNotice(Instance instance) {
		reportError("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	private boolean checkXbrl21Validity(Instance instance) {
		// This only records the rule and always returns true.
		reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkCikScheme(Instance instance) {
		String cikSchemeUri = "http://www.sec.gov/CIK";

		boolean valid = true;
		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = (Context)contextList.get(i);
			Identifier identifier = context.getEntity().getIdentifier();
			// The scheme must match exactly and case-sensitively. A missing scheme fails and is
			// shown in the message as a non-null string.
			if (!(cikSchemeUri.equals(identifier.getScheme()))) {
				valid = false;
				// One error is reported per context with a wrong scheme, so every offending
				// context is listed.
				reportError("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.", MessageCreator.createMessage("edgarManual.err6_5_1", new String[] {cikSchemeUri, context.getId(), StringUtils.getNonNullString(identifier.getScheme())}), new Context[] {context}, 1);
			}
		}
		return valid;
	}

	private boolean checkCikContent(Instance instance) {
		String cikNumber = validationOption.getCIKCode();
		String cikPattern = "\\d{10}";

		boolean valid = true;
		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = (Context)contextList.get(i);
			String identifierValue = context.getEntity().getIdentifier().getValue();

			if (cikNumber != null) {
				// When the option supplies a CIK, the identifier must equal it exactly as a
				// string, so "0000012345" and "12345" differ.
				if (!(cikNumber.equals(identifierValue))) {
					valid = false;
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] {cikNumber, context.getId(), identifierValue}), new Context[] {context}, 1);
				}
			}
			else {
				// Without a configured CIK only the form is checked: exactly ten digits. A null
				// identifier is reported.
				if (identifierValue == null || !(identifierValue.matches(cikPattern))) {
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] {context.getId(), identifierValue}), new Context[] {context}, 1);
				}
			}
		}
		return valid;
	}

	private boolean checkIdenticalIdentifiers(Instance instance) {
		boolean valid = true;
		ArrayList list = null;
		ContextList contextList = instance.getContexts();
		list = new ArrayList();
		if (contextList.size() > 0) {
			// The first context sets the expected value. A null first value is taken as "", and
			// any later null identifier then counts as a mismatch. An instance with no contexts
			// passes.
			String identifierValue01 = contextList.get(0).getEntity().getIdentifier().getValue();
			if (identifierValue01 == null)
				identifierValue01 = "";
			list.add(identifierValue01);
			int size = contextList.size();
			for (int i = 1; i < size; i++) {
				String identifierValue02 = contextList.get(i).getEntity().getIdentifier().getValue();
				if (!(identifierValue01.equals(identifierValue02))) {
					valid = false;
					// Every mismatching context adds its value, duplicates included, so the count
					// in the message is one plus the number of mismatches. For identifiers A, B,
					// B, A the detail is "Detail: Identifier[3]{'A', 'B', 'B'}.". All mismatches
					// are reported as a single error that is not tied to any context.
					list.add(identifierValue02);
				}
			}
		}
		if (!valid) {
			int size = list.size();
			String messageDetail = new StringBuffer().append("Detail: Identifier[").append(size).append("]{").toString();
			messageDetail = new StringBuffer().append(messageDetail).append("'").append(list.get(0)).append("'").toString();
			for (int i = 1; i < size; i++) {
				messageDetail = new StringBuffer().append(messageDetail).append(", '").append(list.get(i)).append("'").toString();
			}
			messageDetail = new StringBuffer().append(messageDetail).append("}.").toString();
			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[] {messageDetail}), null, 1);
		}
		return valid;
	}

	private boolean checkNoScenario(Instance instance) {
		boolean valid = true;
		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = (Context)contextList.get(i);
			if (context.getScenario() != null) {
				valid = false;
				// One error is reported per context that carries a scenario, and checking
				// continues through all contexts.
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", MessageCreator.createMessage("edgarManual.err6_5_4", new String[] {context.getId()}), new Context[] {context}, 1);
			}
		}
		return valid;
	}

	private boolean checkSegmentChildren(Instance instance) {
		if (dimensionalInstance == null)
			return true;   // dimensionalInstanceが作成されていない場合は判定しない。
		boolean valid = true;

		DimensionalContextList dimensionalContextList = dimensionalInstance.getDimensionalContexts();
		int size = dimensionalContextList.size();
		for (int i = 0; i < size; i++) {
			DimensionalContext dimensionalContext = (DimensionalContext)dimensionalContextList.get(i);
			ContextSubElementList segmentElements = dimensionalContext.getSegmentElements();
			int segSize = segmentElements.size();
			for (int j = 0; j < segSize; j++) {
				ContextSubElement seg = (ContextSubElement)segmentElements.get(j);
				ContextSubElementType type = seg.getType();

				// Typed members and any other child elements fail, while explicit members pass.
				// The break limits each context to one error however many bad children it has.
				if ((type == ContextSubElementType.TYPED_MEMBER) ||
						(type == ContextSubElementType.OTHER)) {
					Context context = dimensionalContext.getContext();
					reportError("6.5.5", "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.", MessageCreator.createMessage("edgarManual.err6_5_5", new String[] {context.getId()}), new Context[] {context}, 1);
					valid = false;
					break;
				}
			}
		}

		return valid;
	}

	private boolean checkQNameContent(Instance instance) {
		// This only records the rule and always returns true. QName content is not inspected here.
		reportError("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
		return true;
	}

}
