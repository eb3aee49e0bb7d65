/*
 * Checks taxonomies and instances against Extensible Enumerations 1.1 by overriding the hooks of
 * ExtEnumerationValidator. The taxonomy queries (whether enumerations are present, and a concept's
 * domain, linkrole and domain declaration) are answered by ExtEnumeration11Utils, and
 * isTargetElementDecl limits the work to declarations of version 1. validateInstance_int runs the
 * base instance checks first, then tests each non-nil list-enumeration fact and records, per
 * declaration, whether it qualifies. Each reportError_ method builds an
 * ExtEnumeration11ValidatorException from an error code, a message from
 * ExtEnumeration11ResourceKeys, the spec section that is broken and the offending declaration or
 * fact, then hands it to the processor's error handler.
 */
package com.belnonex.xml.xbrl.extenum11;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationValidator;
import com.belnonex.xml.xbrl.extenum11.mes.ExtEnumeration11ResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Validator for Extensible Enumerations 1.1.
 */
public class ExtEnumeration11Validator extends ExtEnumerationValidator {

	public ExtEnumeration11Validator(XBRLProcessor proc) {
		super(proc);
	}

	@Override
	public String getName() {
		return "Extensible Enumerations 1.1";
	}

	@Override
	public String getDescription() {
		return "This specification allows domain member networks, previously used for dimensions, to constrain the allowed values for primary reporting concepts, enabling taxonomy authors to define extensible enumerations with multi-language labels.";
	}

	@Override
	protected boolean hasExtEnumeration(TaxonomySet taxSet) {
		return ExtEnumeration11Utils.hasExtEnumeration(taxSet);
	}

	@Override
	protected String getDomain(ElementDecl e) {
		return ExtEnumeration11Utils.getDomain(e);
	}

	@Override
	protected String getLinkrole(ElementDecl e) {
		return ExtEnumeration11Utils.getLinkrole(e);
	}

	@Override
	protected ElementDecl getDomainElementDecl(ElementDecl e) {
		return ExtEnumeration11Utils.getDomainElementDecl(e);
	}

	@Override
	protected boolean hasExtEnumeration(XMLSchema schema) {
		return ExtEnumeration11Utils.hasExtEnumeration(schema);
	}

	/**
	 * Accepts only declarations whose enumeration version is 1. validateInstance_int combines this
	 * with isExtEnumerationsItemTypeEx, so a list-typed concept of any other version is skipped
	 * there.
	 */
	@Override
	protected boolean isTargetElementDecl(ElementDecl e) {
		return e.getExtEnumerationVersion() == 1;
	}

	/**
	 * After the base pass, walks instPItems once and reports enumie:InvalidListFactValue for each
	 * qualifying fact whose value fails isValidExtEnumerationValues. Every entry is cast to
	 * NonNumericItem, so the list must hold only such items, or a ClassCastException ends the
	 * walk. An empty list adds nothing to the base pass.
	 */
	@Override
	protected void validateInstance_int(InstanceElementList instPItems) throws XBRLProcessorException {
		super.validateInstance_int(instPItems);

		XBRLErrorHandler errHandler = m_xbrlProc.getErrorHandler();
		Set<ElementDecl> checkedElementDeclSet = new HashSet<ElementDecl>(); // the ElementDecls already identified as extensible enumeration targets
		// Together with checkedElementDeclSet, this classifies each declaration once. A
		// declaration seen again is either skipped at once or sent straight to the value check,
		// without re-running the type and version tests.
		Set<ElementDecl> skippedElementDeclSet = new HashSet<ElementDecl>();
		// One map is shared by every value check in this call and is created anew for each call,
		// so whatever ExtEnumeration11Utils stores in it is seen only by later items of the same
		// list.
		Map<ElementDecl, Object> extEnumerationItemMap = new HashMap<ElementDecl, Object>();
		int count = instPItems.size();
		for (int i = 0; i < count; i++) {
			NonNumericItem item = (NonNumericItem)instPItems.get(i);
			if (item.isNil())
				continue; // ignore a nil item
			ElementDecl elemDecl = item.getElementDecl();
			if (skippedElementDeclSet.contains(elemDecl))
				continue;
			// The type and version test runs only for a declaration that is in neither set. For
			// example, three facts of one enumerations-typed version-1 concept run it once, and
			// the second and third go straight to the value check.
			if (!checkedElementDeclSet.contains(elemDecl)
					&& (!elemDecl.isExtEnumerationsItemTypeEx()
							|| !isTargetElementDecl(elemDecl)))
			{
				// Recorded here so that later facts of this concept are dropped by the
				// skippedElementDeclSet check above.
				skippedElementDeclSet.add(elemDecl);
				continue;
			}
			checkedElementDeclSet.add(elemDecl);
			// Facts that reach this point have passed the isExtEnumerationsItemTypeEx test, which
			// is why the list-value error is the one raised.
			if (!isValidExtEnumerationValues(extEnumerationItemMap, item))
				reportError_ERROR_ENUM_INS_INVALID_LIST_FACT_VALUE(item, errHandler);
		}
	}

	/**
	 * ExtEnumeration11Utils takes the fact first and the shared map second, the reverse of this
	 * override's parameters.
	 */
	@Override
	protected boolean isValidExtEnumerationValues(Map extEnumerationItemMap, NonNumericItem item) {
		return ExtEnumeration11Utils.isValidExtEnumerationValues(item, extEnumerationItemMap);
	}

	/**
	 * The message is built from the concept's QName and the value getDomain returns for it. The
	 * spec reference cites section 2, and the location is the declaration, with its owning
	 * schema's system id.
	 */
	@Override
	protected void reportError_ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR(ElementDecl elemDecl, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		String domain = getDomain(elemDecl);

		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = ExtEnumeration11ValidatorException.ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR;
		String errMsg = ExtEnumeration11ResourceKeys.MESSAGE_CREATOR.createMessage(
				4097,
				new String[] {
						XBRLUtils.getQName(elemDecl),
						domain
				});
		ExternalSpecDescription[] errorSpecRef = { new ExtEnumeration11SpecDescription("2", "Constraints on enumeration concepts", "The value of the @enum:domain attribute MUST identify a concept in the taxonomy that is in the xbrli:item substitution group and not in the xbrldt:hypercubeItem or xbrldt:dimensionItem substitution groups. If this condition is not satisfied, enumte:InvalidDomainError MUST be raised.", (short) 1) };
		Object[] errLoc = { elemDecl };
		String sysId = elemDecl.getOwnerXMLSchema().getSystemId();
		// fileLocation is null and line and column are -1, so only the system id locates the
		// error. Every reporter below uses the same layout.
		reportError(
				new ExtEnumeration11ValidatorException(
						errCode,
						errMsg,
						errorSpecRef,
						errLoc,
						null,
						sysId,
						-1,
						-1),
				errHandler);
	}

	/**
	 * Same shape as the invalid-domain report, but the message takes only the concept's QName,
	 * since there is no domain value to show.
	 */
	@Override
	protected void reportError_ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR(ElementDecl elemDecl, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = ExtEnumeration11ValidatorException.ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR;
		String errMsg = ExtEnumeration11ResourceKeys.MESSAGE_CREATOR.createMessage(
				4098,
				new String[] {
						XBRLUtils.getQName(elemDecl)
				});
		ExternalSpecDescription[] errorSpecRef = { new ExtEnumeration11SpecDescription("2", "Constraints on enumeration concepts", "The @enum:domain attribute MUST be specified. If this condition is not satisfied, enumte:MissingDomainError MUST be raised.", (short) 1) };
		Object[] errLoc = { elemDecl };
		String sysId = elemDecl.getOwnerXMLSchema().getSystemId();
		reportError(
				new ExtEnumeration11ValidatorException(
						errCode,
						errMsg,
						errorSpecRef,
						errLoc,
						null,
						sysId,
						-1,
						-1),
				errHandler);
	}

	@Override
	protected void reportError_ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR(ElementDecl elemDecl, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = ExtEnumeration11ValidatorException.ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR;
		String errMsg = ExtEnumeration11ResourceKeys.MESSAGE_CREATOR.createMessage(
				4099,
				new String[] {
						XBRLUtils.getQName(elemDecl)
				});
		ExternalSpecDescription[] errorSpecRef = { new ExtEnumeration11SpecDescription("2", "Constraints on enumeration concepts", "The @enum:linkrole attribute MUST be specified. If this condition is not satisfied, enumte:MissingLinkRoleError MUST be raised.", (short) 1) };
		Object[] errLoc = { elemDecl };
		String sysId = elemDecl.getOwnerXMLSchema().getSystemId();
		reportError(
				new ExtEnumeration11ValidatorException(
						errCode,
						errMsg,
						errorSpecRef,
						errLoc,
						null,
						sysId,
						-1,
						-1),
				errHandler);
	}

	/**
	 * Reports a single-value enumeration fact. The message gets the fact's QName, its value as
	 * written and getCandidate for its declaration, and the location is the fact, with its
	 * instance document's system id.
	 */
	@Override
	protected void reportError_ERROR_ENUM_INS_INVALID_FACT_VALUE(NonNumericItem item, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = ExtEnumeration11ValidatorException.ERROR_ENUM_INS_INVALID_FACT_VALUE;
		String errMsg = ExtEnumeration11ResourceKeys.MESSAGE_CREATOR.createMessage(
				4353,
				new String[] {
						XBRLUtils.getQName(item),
						item.getSpecifiedValue(),
						getCandidate(item.getElementDecl())
				});
		ExternalSpecDescription[] errorSpecRef = { new ExtEnumeration11SpecDescription("3", "Validating facts for enumeration concepts", "Facts reported against enumeration concepts with a data type that is, or is derived from, enum:enumerationItemType and with a non-nil value MUST have a value that is a QName identifying a member in the domain of enumeration values for the concept. enumie:InvalidFactValue MUST be raised if this condition is not satisfied.", (short) 1) };
		Object[] errLoc = { item };
		String sysId = item.getOwnerInstance().getSystemId();
		reportError(
				new ExtEnumeration11ValidatorException(
						errCode,
						errMsg,
						errorSpecRef,
						errLoc,
						null,
						sysId,
						-1,
						-1),
				errHandler);
	}

	/**
	 * Called from validateInstance_int above. It builds its message like the single-value report
	 * but cites the list rule of section 3, under which an empty list is allowed.
	 */
	@Override
	protected void reportError_ERROR_ENUM_INS_INVALID_LIST_FACT_VALUE(NonNumericItem item, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = ExtEnumeration11ValidatorException.ERROR_ENUM_INS_INVALID_LIST_FACT_VALUE;
		String errMsg = ExtEnumeration11ResourceKeys.MESSAGE_CREATOR.createMessage(
				4354,
				new String[] {
						XBRLUtils.getQName(item),
						item.getSpecifiedValue(),
						getCandidate(item.getElementDecl())
				});
		ExternalSpecDescription[] errorSpecRef = { new ExtEnumeration11SpecDescription("3", "Validating facts for enumeration concepts", "Facts reported against enumeration concepts with a data type that is, or is derived from, enum:enumerationsItemType and with a non-nil value MUST have a value that is a space-separated list of QNames, each of which identifies a member in the domain of enumeration values for the concept. The list of QNames MAY be empty. enumie:InvalidListFactValue MUST be raised if this condition is not satisfied.", (short) 1) };
		Object[] errLoc = { item };
		String sysId = item.getOwnerInstance().getSystemId();
		reportError(
				new ExtEnumeration11ValidatorException(
						errCode,
						errMsg,
						errorSpecRef,
						errLoc,
						null,
						sysId,
						-1,
						-1),
				errHandler);
	}

	/**
	 * Reports an <code>ExtEnumeration11ValidatorException</code>.
	 */
	protected void reportError(ExtEnumeration11ValidatorException extEnumerationEx, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		// All five reporters in this class end here, so this wrap-and-forward step is the single
		// place where 1.1 errors reach the handler. Whether processing continues depends on
		// errHandler.error.
		errHandler.error(new XBRLProcessorException(extEnumerationEx));
	}

}
