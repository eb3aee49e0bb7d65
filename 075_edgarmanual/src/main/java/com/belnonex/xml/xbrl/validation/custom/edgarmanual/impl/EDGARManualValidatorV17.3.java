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

// EDGAR Manual validation checks for document names, identifiers, contexts and segments.
public class EDGARManualValidatorV17 implements EDGARManualValidator {
	private static final HashSet arcroles;
	private List schemas = null;
	private List calculationLinkbases = null;
	private List presentationLinkbases = null;
	private List definitionLinkbases = null;
	private List labelLinkbases = null;
	private List referenceLinkbases = null;
	private boolean enabled;
	private EDGARManualValidationOption validationOption;
	private ValidationSupport validationSupport = null;
	private LocationReferenceChecker validationState;
	private DimensionalInstance dimensionalInstance = null;
	private ERXL erxl;
	private String text;
	private Set valueSet;
	private ResourceLinkFilter resourceLinkFilter;
	private List itemList = new ArrayList<>();

	/**
	 * Rule 6.3.3. The instance, then schemas and each linkbase type, are checked against their
	 * naming patterns. Every bad name is reported, and checking goes on after the first failure.
	 */
	private boolean checkDocumentNames(Instance instance) {
		boolean valid = true;
		String baseName = null;
		String dateSuffix = null;
		// A name starts with a lowercase letter, then lowercase letters, digits or underscores,
		// then an optional hyphen and optional digits. For "abc-20091231.xml", group 1 is "abc"
		// and group 2 is "20091231". "abc.xml" also fits, with an empty date, and any uppercase
		// letter fails.
		String namePattern = "([a-z][a-z0-9_]*)-?(\\d*)";
		// matches() needs the whole name to fit. Since underscores are allowed in the base,
		// "abc_cal.xml" fits the instance pattern with base "abc_cal".
		String instancePattern = namePattern + "\\.xml";
		String schemaPattern = namePattern + "\\.xsd";
		String calculationPattern = namePattern + "_cal\\.xml";
		String definitionPattern = namePattern + "_def\\.xml";
		String labelPattern = namePattern + "_lab\\.xml";
		String presentationPattern = namePattern + "_pre\\.xml";
		String referencePattern = namePattern + "_ref\\.xml";
		// getName keeps only the last path segment, so the folder part of the system id plays no
		// role.
		String instanceSystemId = instance.getSystemId();
		String instanceName = (new File(instanceSystemId)).getName();
		// base name and date come from the instance name itself, so only the name format is checked
		byte formatOnly = 0;
		// baseName and dateSuffix are both null when this test runs, so the instance name is
		// always matched here and formatOnly ends up 1 whether the name fits or not.
		if (baseName == null || dateSuffix == null) {
			Matcher matcher = Pattern.compile(instancePattern).matcher(instanceName);
			if (matcher.matches()) {
				baseName = matcher.group(1);
				dateSuffix = matcher.group(2);
				formatOnly = 1;
			} else {
				formatOnly = 1;
			}
		}

		// If the instance name does not fit, both parts are still null and concatenation turns
		// them into the text "null", giving "null-null".
		String expectedPrefix = baseName + "-" + dateSuffix;
		String expectedInstanceName = expectedPrefix + ".xml";
		String expectedSchemaName = expectedPrefix + ".xsd";
		String expectedCalculationName = expectedPrefix + "_cal.xml";
		String expectedDefinitionName = expectedPrefix + "_def.xml";
		String expectedLabelName = expectedPrefix + "_lab.xml";
		String expectedPresentationName = expectedPrefix + "_pre.xml";
		String expectedReferenceName = expectedPrefix + "_ref.xml";

		// When formatOnly is nonzero, each document only has to fit its own pattern. When it is
		// zero, each name must equal the one built from the instance's base and date.
		if (formatOnly != 0) {
			if (!instanceName.matches(instancePattern)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[] { URIUtils.getUnescapedSystemId(instanceName) }), new XBRLDocument[] { instance }, 1);
				valid = false;
			}
		} else if (!instanceName.equals(expectedInstanceName)) {
			this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] { expectedInstanceName, URIUtils.getUnescapedSystemId(instanceName) }), new XBRLDocument[] { instance }, 1);
			valid = false;
		}

		// The document lists are read without null checks, so they have to be assigned before any
		// check runs. An empty list just skips its loop.
		int count = this.schemas.size();

		for (int index = 0; index < count; ++index) {
			XMLSchema schema = (XMLSchema) this.schemas.get(index);
			String systemId = schema.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(schemaPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { schema }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedSchemaName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] { expectedSchemaName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { schema }, 1);
				valid = false;
			}
		}

		count = this.calculationLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.calculationLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(calculationPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedCalculationName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] { expectedCalculationName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.presentationLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.presentationLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(presentationPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedPresentationName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] { expectedPresentationName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.definitionLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.definitionLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(definitionPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedDefinitionName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] { expectedDefinitionName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.labelLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.labelLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(labelPattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedLabelName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] { expectedLabelName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		count = this.referenceLinkbases.size();

		for (int index = 0; index < count; ++index) {
			Linkbase linkbase = (Linkbase) this.referenceLinkbases.get(index);
			String systemId = linkbase.getSystemId();
			String fileName = (new File(systemId)).getName();
			if (formatOnly != 0) {
				if (!fileName.matches(referencePattern)) {
					this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[] { URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
					valid = false;
				}
			} else if (!fileName.equals(expectedReferenceName)) {
				this.reportMessage("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] { expectedReferenceName, URIUtils.getUnescapedSystemId(fileName) }), new XBRLDocument[] { linkbase }, 1);
				valid = false;
			}
		}

		return valid;
	}

	private boolean checkHtmlEntityReferences(Instance instance) {
		// Level 3 is used for rules handled by another validation stage or outside content checks,
		// and such rules always pass here. Level 1 marks a violation found by this class.
		this.reportMessage("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}

	private boolean checkAmpersandUsage(Instance instance) {
		this.reportMessage("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}

	private boolean checkLocationReferences(Instance instance) {
		ArrayList documents = new ArrayList();
		documents.add(instance);
		documents.addAll(this.schemas);
		documents.addAll(this.presentationLinkbases);
		documents.addAll(this.calculationLinkbases);
		documents.addAll(this.definitionLinkbases);
		documents.addAll(this.labelLinkbases);
		documents.addAll(this.referenceLinkbases);

		try {
			// Documents go in with the instance first, then schemas and linkbases by type. Each
			// bad location is reported against the document it was found in, and the rule passes
			// only if none are found.
			LocationReferenceChecker.InvalidLocationReference[] references = this.validationState.findInvalidLocations(documents);

			for (LocationReferenceChecker.InvalidLocationReference reference : references) {
				this.reportMessage("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", MessageCreator.createMessage("edgarManual.err6_3_6", new String[] { URIUtils.getUnescapedSystemId(reference.getDocument().getSystemId()), reference.getElementName(), reference.getAttributeName(), reference.getValue() }), new Object[] { reference.getDocument() }, 1);
			}

			return references.length == 0;
		} catch (IOException e) {
			this.reportMessage("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			this.reportMessage("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.", e.getMessage(), null, 1);
		}
		// Reached only after a SAXException, which has already been reported above.
		return false;
	}

	private boolean checkNameCase(Instance instance) {
		this.reportMessage("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkSingleInstance(Instance instance) {
		this.reportMessage("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	private boolean checkStandardTaxonomy(Instance instance) {
		boolean found = false;
		// Without an ERXL list the rule passes without looking at any schema.
		if (this.erxl == null) {
			found = true;
		} else {
			// All schemas of the taxonomy set are searched, not only the company schemas in
			// this.schemas.
			XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
			int count = allSchemas.size();

			for (int index = 0; index < count; ++index) {
				XMLSchema schema = (XMLSchema) allSchemas.get(index);
				// One listed schema outside the "BASE" family is enough. A set whose listed
				// schemas are all in BASE does not count.
				if (this.erxl.containsSystemId(schema.getSystemId()) && !this.erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")) {
					found = true;
					break;
				}
			}
		}

		if (!found) {
			this.reportMessage("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}

		return found;
	}

	private boolean checkSchemaPresence(Instance instance) {
		int schemaCount = this.schemas.size();
		// An empty schema list fails. One or more schemas pass.
		if (schemaCount < 1) {
			this.reportMessage("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Rule 6.3.11. Every document carrying xml:base is reported, not only the first.
	 */
	private boolean checkXmlBaseAttributes(Instance instance) {
		ArrayList documents = new ArrayList();
		documents.add(instance);
		documents.addAll(this.schemas);
		documents.addAll(this.presentationLinkbases);
		documents.addAll(this.calculationLinkbases);
		documents.addAll(this.definitionLinkbases);
		documents.addAll(this.labelLinkbases);
		documents.addAll(this.referenceLinkbases);
		boolean valid = true;
		int count = documents.size();

		for (int index = 0; index < count; ++index) {
			XBRLDocument document = (XBRLDocument) documents.get(index);
			if (this.validationState.hasXmlBaseAttribute(document)) {
				valid = false;
				this.reportMessage("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.", MessageCreator.createMessage("edgarManual.err6_3_11", new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }), new Object[] { document }, 1);
			}
		}

		return valid;
	}

	private boolean checkNotOnlyXbrl(Instance instance) {
		this.reportMessage("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	private boolean checkTruncationNotice(Instance instance) {
		this.reportMessage("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	private boolean checkXbrl21Validity(Instance instance) {
		this.reportMessage("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	private boolean checkIdentifierScheme(Instance instance) {
		String cikScheme = "http://www.sec.gov/CIK";
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int count = contexts.size();

		for (int index = 0; index < count; ++index) {
			Context context = contexts.get(index);
			Identifier identifier = context.getEntity().getIdentifier();
			// This is an exact string comparison, so any difference in case or a trailing slash
			// fails. A null scheme fails as well, because the constant is the receiver of equals.
			if (!cikScheme.equals(identifier.getScheme())) {
				valid = false;
				this.reportMessage("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.", MessageCreator.createMessage("edgarManual.err6_5_1", new String[] { cikScheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme()) }), new Context[] { context }, 1);
			}
		}

		return valid;
	}

	private boolean checkIdentifierCik(Instance instance) {
		String cikCode = this.validationOption.getCIKCode();
		String cikPattern = "\\d{10}";
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int count = contexts.size();

		for (int index = 0; index < count; ++index) {
			Context context = contexts.get(index);
			String value = context.getEntity().getIdentifier().getValue();
			// A CIK given in the options must equal each identifier exactly, leading zeros
			// included. Without one, the identifier only has to be exactly ten digits:
			// "0000123456" passes, while "123456" and a null value are reported.
			if (cikCode != null) {
				if (!cikCode.equals(value)) {
					valid = false;
					this.reportMessage("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] { cikCode, context.getId(), value }), new Context[] { context }, 1);
				}
			} else if (value == null || !value.matches(cikPattern)) {
				this.reportMessage("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { context.getId(), value }), new Context[] { context }, 1);
			}
		}

		return valid;
	}

	private boolean checkIdentifierConsistency(Instance instance) {
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		ArrayList values = new ArrayList();
		// An instance with no contexts has nothing to compare and passes.
		if (contexts.size() > 0) {
			// The first context's identifier is the reference. A null becomes "" so equals can be
			// called on it, and any later null then counts as different.
			String firstValue = contexts.get(0).getEntity().getIdentifier().getValue();
			if (firstValue == null) {
				firstValue = "";
			}

			values.add(firstValue);
			int count = contexts.size();

			for (int index = 1; index < count; ++index) {
				Context context = contexts.get(index);
				String value = context.getEntity().getIdentifier().getValue();
				if (!firstValue.equals(value)) {
					valid = false;
					// Every differing value is added, duplicates included, so the count is the
					// number of differing contexts plus one.
					values.add(value);
				}
			}
		}

		if (!valid) {
			int valueCount = values.size();
			// With first value "a" and later values "b" and "b", the detail reads "Detail:
			// Identifier[3]{'a', 'b', 'b'}."
			String detail = "Detail: Identifier[" + valueCount + "]{";
			detail = detail + "'" + values.get(0) + "'";

			for (int index = 1; index < valueCount; ++index) {
				detail = detail + ", '" + values.get(index) + "'";
			}

			detail = detail + "}.";
			this.reportMessage("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[] { detail }), null, 1);
		}

		return valid;
	}

	private boolean checkNoScenario(Instance instance) {
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int count = contexts.size();

		for (int index = 0; index < count; ++index) {
			Context context = contexts.get(index);
			// Any xbrli:scenario fails the rule, even an empty one.
			if (context.getScenario() != null) {
				valid = false;
				this.reportMessage("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { context.getId() }), new Context[] { context }, 1);
			}
		}

		return valid;
	}

	private boolean checkSegmentChildren(Instance instance) {
		// Without dimensional data the rule passes without looking at segments.
		if (this.dimensionalInstance == null) {
			return true;
		} else {
			boolean valid = true;
			DimensionalContextList dimensionalContexts = this.dimensionalInstance.getDimensionalContexts();
			int count = dimensionalContexts.size();

			for (int index = 0; index < count; ++index) {
				DimensionalContext dimensionalContext = dimensionalContexts.get(index);
				ContextSubElementList segmentElements = dimensionalContext.getSegmentElements();
				int elementCount = segmentElements.size();

				for (int elementIndex = 0; elementIndex < elementCount; ++elementIndex) {
					ContextSubElement element = segmentElements.get(elementIndex);
					// Typed members and any other child that is not an explicit member both fail.
					if (element.getType() == ContextSubElementType.TYPED_MEMBER || element.getType() == ContextSubElementType.OTHER) {
						Context context = dimensionalContext.getContext();
						// The context may be null. The message then shows the text "null" as its
						// id.
						this.reportMessage("6.5.5", "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.", MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { context != null ? context.getId() : "null" }), new Context[] { context }, 1);
						valid = false;
						// Each context is reported at most once, however many bad children it has,
						// and the scan moves on to the next context.
						break;
					}
				}
			}

			return valid;
		}
	}

	private boolean checkExplicitMemberQName(Instance instance) {
		this.reportMessage("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
		return true;
	}

}
