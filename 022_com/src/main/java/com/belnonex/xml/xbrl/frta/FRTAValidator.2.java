package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * <p>FRTA Validator is used to create the logic of methods.</p>
 * <p>The reserved word MUST, MUST_NOT, REQUIRED, SHALL, SHALL_NOT, SHOULD, SHOULD_NOT, RECOMMENDED, MAY, and OPTIONAL in this class are to be interpreted as described in RFC "Key words for use in RFCs to Indicate Requirement Levels".</p>
 *
 */
public class FRTAValidator {
	/**
	 * The option setting of FRTAValidator.
	 */
	private FRTAOption option = null;
	/**
	 * <p>The flag whether the label compare execute as ignoring begin or end white spaces.</p>
	 * <p>This flag affects getSpecificLabels.</p>
	 */
	private boolean enableTrimLabelCompare = false;
	/**
	 * The handler class for receiving FRTA validation result.
	 */
	private FRTAValidationHandler validationHandler = null;

	/**
	 * The handler class for receiving some messages.
	 */
	private FRTAMessageReporter messageReporter = null;

	/**
	 * Extracting extended link role class.
	 */
	private final RoleExtractor roleExtractor = new RoleExtractor();

	/**
	 * Preferred label verification class
	 */
	private PrefferedLabelChecker labelChecker;

	private ArcOverrideChecker arcOverrideChecker = null;

	private Hashtable lookupTable = null;

	private ArrayList entries = null;

	private LinkRoleRegistryDataModel linkRoleRegistry = null;

	/**
	 * Recurrent method of checkCalculationLinks().
	 *
	 * @param theParent A CalculationLink instance
	 * @param walkedHash Anchors which are already walked
	 */
	private void walkCalculationLinks(CalculationLink theParent, HashSet walkedHash) {
		Anchor anchor = theParent.getAnchor();
		if (anchor == null) return;
		// Anchors are tracked instead of links, so an anchor reached by several paths under one
		// root is checked once. Each root gets a fresh set, so an anchor shared by two roots is
		// checked under each.
		if (walkedHash.contains(anchor)) return;
		walkedHash.add(anchor);
		if (option.isTargetSection(28))
			checkCalculationWithDifferentPeriod3_3_5(theParent);
		if (option.isTargetSection(29))
			checkDistinctCalculation3_3_6(theParent);
		LinkList childList = theParent.getChildren();
		for (int i = 0; i < childList.size(); i++) {
			CalculationLink child = (CalculationLink) childList.get(i);
			walkCalculationLinks(child, walkedHash);
		}
	}

	/**
	 * calculation check
	 **/
	private void checkCalculationLinks(TaxonomySet theTaxonomySet) {
		/* check calculation without role */
		LinkList rootList = theTaxonomySet.getRootCalculationLinks();
		// First pass: roots with no role filter get the period and distinct-calculation checks.
		// Second pass: roots per role with summation-item get the order and arc checks.
		for (int i = 0; i < rootList.size(); i++) {
			walkCalculationLinks((CalculationLink) rootList.get(i), new HashSet());
		}

		List roleList = roleExtractor.getXLinkRoles((short) 2);
		/* check calculation with some roles */
		for (int j = 0; j < roleList.size(); j++) {
			String theRole = (String) roleList.get(j);
			rootList = theTaxonomySet.getRootCalculationLinks(theRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			for (int i = 0; i < rootList.size(); i++) {
				walkCalculationLinksInRole((CalculationLink) rootList.get(i), theRole, "http://www.xbrl.org/2003/arcrole/summation-item", new HashSet());
			}
		}
	}

	/**
	 * Walking a calculation link path in assigned linkrole.
	 *
	 * @param theParent A CalculationLink instance
	 * @param theRole An asigned linkrole
	 * @param theARComRole Arcrole
	 * @param walkedHash Anchors which are already walked
	 */
	private void walkCalculationLinksInRole(CalculationLink theParent, String theRole, String theARComRole, HashSet walkedHash) {
		Anchor anchor = theParent.getAnchor();
		if (anchor == null) return;
		if (walkedHash.contains(anchor)) return;
		walkedHash.add(anchor);
		if (option.isTargetSection(24))
			checkOrderInSameRoleSameCalculationLink3_1_14(theParent,
					theRole,
					theARComRole, new HashSet());
        LinkModelList childList = theParent.getChildModels(null, theRole, theARComRole);
        for (int i = 0; i < childList.size(); i++) {
            CalculationLink child = (CalculationLink) childList.get(i).getLink();
            // The arc is checked before recursing, so it is checked even when the child was
            // already walked and the recursive call returns at once.
            checkCalculationArcs(theParent, child, theRole, theARComRole);
		    walkCalculationLinksInRole(child, theRole, theARComRole, walkedHash);
		}
	}

	/**
	 * definition check
	 **/
	private void checkDefinitionLinks(TaxonomySet theTaxonomySet) {
		List roleList = roleExtractor.getXLinkRoles((short) 3);
		/* check definition* with some roles */
		for (int k = 0; k < roleList.size(); k++) {
			String roleURI = (String) roleList.get(k);

			LinkList rootList = theTaxonomySet.getRootDefinitionLinks(roleURI, "http://www.xbrl.org/2003/arcrole/essence-alias");
			for (int i = 0; i < rootList.size(); i++) {
				walkDefinitionLinks((DefinitionLink) rootList.get(i), roleURI, "http://www.xbrl.org/2003/arcrole/essence-alias", new HashSet());
			}

			rootList = theTaxonomySet.getRootDefinitionLinks(roleURI, "http://www.xbrl.org/2003/arcrole/general-special");
			for (int i = 0; i < rootList.size(); i++) {
				walkDefinitionLinks((DefinitionLink) rootList.get(i), roleURI, "http://www.xbrl.org/2003/arcrole/general-special", new HashSet());
			}

			rootList = theTaxonomySet.getRootDefinitionLinks(roleURI, "http://www.xbrl.org/2003/arcrole/requires-element");
			for (int i = 0; i < rootList.size(); i++) {
				walkDefinitionLinks((DefinitionLink) rootList.get(i), roleURI, "http://www.xbrl.org/2003/arcrole/requires-element", new HashSet());
			}

			rootList = theTaxonomySet.getRootDefinitionLinks(roleURI, "http://www.xbrl.org/2003/arcrole/similar-tuples");
			for (int i = 0; i < rootList.size(); i++) {
				walkDefinitionLinks((DefinitionLink) rootList.get(i), roleURI, "http://www.xbrl.org/2003/arcrole/similar-tuples", new HashSet());
			}
		}
	}

	/**
	 * Walking a definition link path.
	 *
	 * @param theParent A DefinitionLink instance
	 * @param theRole An asigned linkrole
	 * @param theARComRole Arcrole
	 * @param walkedHash Links which are already walked
	 */
	private void walkDefinitionLinks(DefinitionLink theParent, String theRole, String theARComRole, HashSet walkedHash) {
		// Unlike the calculation walks, this set holds the links themselves. Each arcrole root
		// gets its own set, so a link under several arcroles is checked once per arcrole.
		if (walkedHash.contains(theParent)) return;
		walkedHash.add(theParent);
		if (option.isTargetSection(24))
			checkOrderInSameRoleSameDefinitionLink3_1_14(theParent, theRole, theARComRole, new HashSet());
        LinkModelList childList = theParent.getChildModels(null, theRole, theARComRole);
        for (int i = 0; i < childList.size(); i++) {
            DefinitionLink child = (DefinitionLink) childList.get(i).getLink();
            checkDefinitionArcs(theParent, child, theRole, theARComRole);
            walkDefinitionLinks(child, theRole, theARComRole, walkedHash);
        }
	}

	/**
	 * Execute presentation check
	 *
	 * @param theTaxonomySet
	 */
	private void checkPresentationLinks(TaxonomySet theTaxonomySet) {
		List roleList = roleExtractor.getXLinkRoles((short) 1);
		/* check presentation with some roles */
		for (int j = 0; j < roleList.size(); j++) {
			// Preferred-label data is collected per role and cleared here. The check below
			// therefore compares only pairs gathered under one role, across all roots of that
			// role.
			labelChecker.clear(); // preffered label
			String theRole = (String) roleList.get(j);
			LinkList rootList = theTaxonomySet.getRootPresentationLinks(theRole, "http://www.xbrl.org/2003/arcrole/parent-child");
			for (int i = 0; i < rootList.size(); i++) {
				PresentationLink theParent = (PresentationLink) rootList.get(i);
				if (option.isTargetSection(24))
					checkOrderInSameRoleSamePresentationLink3_1_14(theParent,
							theRole, "http://www.xbrl.org/2003/arcrole/parent-child", new HashSet());
				walkPresentationLinks(theParent, theRole, "http://www.xbrl.org/2003/arcrole/parent-child", new HashSet());
			}
			// check the preferred labels collected for this role
			if (option.isTargetSection(25)) {
				labelChecker.checkPrefferedLabel();
			}
		}
	}

	/**
	 * Walking presentation link path.
	 *
	 * @param theParent A PresentationLink instance.
	 * @param theRole A linkRole of walking link.
	 * @param theARComRole Assingned arcrole
	 * @param walkedHash Links which are already walked.
	 */
	private void walkPresentationLinks(PresentationLink theParent, String theRole, String theARComRole, Set walkedHash) {
		if (walkedHash.contains(theParent)) return;
		walkedHash.add(theParent);

		/* check all children */
		LinkModelList pLIChildrenList =
			theParent.getChildModels(RelationLink.FILTER_ORDERING, theRole, theARComRole);
		for (int m = 0; m < pLIChildrenList.size(); m++) {
			PresentationLink thepChild = (PresentationLink) pLIChildrenList.get(m).getLink();
			checkPresentationArcs(theParent, thepChild, theRole, theARComRole);
		}

		/* walking */
		LinkModelList linkModelList = theParent.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, theRole, theARComRole);
		for (int j = 0; j < linkModelList.size(); j++) {
			LinkInformation linkInformation = linkModelList.get(j).getLinkInformation();
			if ("prohibited".equals(linkInformation.getArc().getUse())) continue;
			PresentationLink child = (PresentationLink) linkModelList.get(j).getLink();
			walkPresentationLinks(child, theRole, theARComRole, walkedHash);
			// add parent node
			labelChecker.addParentChild(theParent, child, linkInformation, theRole, theARComRole);
		}
	}

	/**
	 * presentation check
	 * @param theTaxonomySet
	 */

	private void checkPresentation(TaxonomySet theTaxonomySet) {
		/* check preesentation  */
		checkPresentationLinks(theTaxonomySet);
		// The base-set check runs after all per-role walks have finished.
		if (option.isTargetSection(26))
			checkBaseSetPresentationWithALLRoles3_2_4(theTaxonomySet);
	}

	private void reportProcessorError (Exception e, Object obj) {
		final String FRTA_PROCESSOR_ERROR = "ProcessorError";
		String uri = "";
		if (obj instanceof String) {
			uri = (String) obj;
		} else if (obj instanceof XBRLDocument) {
			uri = ((XBRLDocument) obj).getSystemId();
			// Any obj that is neither a String nor an XBRLDocument leaves uri empty.
			uri = uri == null ? "" : uri;
		}
		Object[] params = null;
		// Code 2 is used only for a missing file with no usable source. That is a null obj, or obj
		// whose text is empty. Every other failure gets code 1 plus the exception text.
		if (e instanceof FileNotFoundException && (obj == null || obj.toString().length() == 0)) {
			params = new Object[] {new Integer(2)};
		} else {
			params = new Object[] {new Integer(1), e.toString()};
		}
		reportError(new FRTAException(FRTA_PROCESSOR_ERROR, FRTA_PROCESSOR_ERROR, uri, params, e, (short) 4),
				FRTA_PROCESSOR_ERROR, FRTA_PROCESSOR_ERROR);
	}

	/**
	 * <p>static method of reportError()</p>
	 * <p>This method conveys FRTAException to FRTAValidationHandler.</p>
	 *
	 * @param handler FRTAValidationHandler class.
	 * @param frtaException FRTAException.
	 * @param section Section number.
	 * @param sectionTitle Section title
	 */
	public static void staticReportError(FRTAValidationHandler handler, FRTAException frtaException, String section, String sectionTitle) {
		if (null != handler) {
			// Type 4 is a processor error, 1 a MUST violation and 2 a SHOULD violation. Any other
			// value falls through to a MAY violation.
			if (frtaException.getType() == 4) {
				handler.processError(frtaException);
			} else if (frtaException.getType() == 1) {
				handler.mustViolation(frtaException);
			} else if (frtaException.getType() == 2) {
				handler.shouldViolation(frtaException);
			} else {
				handler.mayViolation(frtaException);
			}
		} else {
			// The explicit section and title take precedence; the exception's own values are used
			// only when these are null.
			String sect = section != null ? section : frtaException.getSection();
			String sectTitle = sectionTitle != null ? sectionTitle : frtaException.getSectionTitle();
			System.out.println("[FRTA ERROR] " + sect + " " + sectTitle);
		}
	}

	/**
	 * Conveys FRTAException to FRTAValidationHandler.
	 *
	 * @param frtaException error to convey
	 * @param errorName Error name, passed on as the section title.
	 * @param section Section number.
	 */
	private void reportError(FRTAException frtaException,
			                 String errorName,
			                 String section) {
		// With no handler set, the error is dropped. The stdout fallback in staticReportError is
		// never reached from here.
		if (null != validationHandler) {
			// Argument order is (section, title), so errorName becomes the section title.
			staticReportError(validationHandler,
					          frtaException,
					          section,
					          errorName
			);
		}
	}

	/**
	 * Search the ContentType from a XMLSchema instance and its included schemas.
	 *
	 * @param typeTarget XMLSchema instance which is assigned
	 * @param name ContentType name
	 * @return Returns ContentType object which has specified name.
	 * Returns null when ContentType object which has specified name is not exists.
	 */
	private ContentType findContentType(XMLSchema typeTarget, String name) {
		return findContentTypeInSchema(typeTarget, name, new Stack());
	}

	/**
	 * Search the ContentType from a XMLSchema instance and its included schemas.
	 *
	 * @param schema XMLSchema instance which is assigned
	 * @param name ContentType name
	 * @param refSchemas XMLSchema objects which are already referenced
	 * @return Returns ContentType object which has specified name.
	 * Returns null when ContentType object which has specified name is not exists.
	 */
	private ContentType findContentTypeInSchema(XMLSchema schema, String name, Stack refSchemas) {
		// Recursion stack of schemas on the current include path. A schema already on it means an
		// include cycle, so that branch returns null instead of recursing forever.
		if (schema == null || name == null) return null;
		// avoid endless recursive call
		if (refSchemas.contains(schema)) return null;
		refSchemas.push(schema);

		try {
			ContentType cType = schema.getContentTypeByName(name);
			if (cType == null) {
				// search included schemas
				XBRLDocumentList refSchemaList = schema.getIncludedSchemas();
				// Depth-first over included schemas. The first schema in include order that
				// defines the name wins.
				for (int i = 0; i < refSchemaList.size(); i++) {
					XMLSchema refSchema = (XMLSchema) refSchemaList.get(i);
					cType = findContentTypeInSchema(refSchema, name, refSchemas);
					if (cType != null) return cType;
				}
			}
			return cType;
		} finally {
			// Popping in finally keeps the stack equal to the current path, including after an
			// early return. A schema reached again through a sibling include is therefore searched
			// again, and only true cycles are cut.
			refSchemas.pop();
		}
	}

	/**
	 * Execute 2.1.5 Requirement
	 * <p>Element declarations for concepts MUST contain an "id" attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.</p>
	 *
	 * @param elemDecl ElementDecl class
	 * @param schema XMLSchema class
	 * @return If no error return true. If there is error return false.
	 */
	public boolean checkElementId2_1_5(ElementDecl elemDecl, XMLSchema schema) {
		final String section = "2.1.5";
		final String requirement = "Element declarations for concepts MUST contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.";
		String targetNS = schema.getTargetNamespace();
		if (targetNS != null) {
			String prefix = schema.getNamespacePrefix(targetNS);
			String idValue = elemDecl.getId();
			// With no prefix declared for the target namespace, the expected id starts with a bare
			// underscore. For example, "_Cash" is expected for name "Cash".
			if (prefix == null) {
				prefix = "_";
			} else {
				prefix = prefix + '_';
			}
			// This is a prefix match. With prefix "abc" and name "Cash", both "abc_Cash" and
			// "abc_CashTotal" pass.
			if ((idValue != null) && idValue.startsWith(prefix + elemDecl.getName())) {
				return true;
			}
			Object[] params = new String[] {idValue, prefix + elemDecl.getName()};
			reportError(new FRTAException(section,
							   requirement,
							   "Actual ID = '" + idValue + "', Ideal ID = '" + prefix + elemDecl.getName() + "'",
							   params,
							   schema,
							   (short) 1),
					requirement,
					section);
		} else {
			// A schema without a target namespace is reported as a MUST-level result and returns
			// false, even though the test itself is skipped.
			Object param[] = new Object[] { new Integer(1) };
			reportError(new FRTAException(section,
							   requirement,
							   "No targetnamespace specified. Skipped the test.",
							   param,
							   schema,
							   (short) 1),
					requirement,
					section);
		}
		return false;
	}

	/**
	 * Find ContentType for elementContentType.
	 *
	 * @param elemDecl ElementDecl class
	 * @return elementContentType
	 */
	private ContentType findElementContentType(ElementDecl elemDecl) {
		ContentType elementContentType = elemDecl.getContentType();
		if (elementContentType != null) return elementContentType;
		String typeName = elemDecl.getTypeLocalName();
		String typeNS = elemDecl.getTypeNamespaceURI();
		// A null result means no content type could be found. isIdAttributeAllowed treats that as
		// allowed.
		if (elemDecl.isAbstract() &&
			typeName == null &&
			typeNS == null) {
			// abstract element have no ContentType
			return null;
		} else if (!"http://www.xbrl.org/2003/instance".equals(typeNS)) {
			// have inheritance info.
			TaxonomySet taxo = elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			// This is checked before the lookup because getXMLSchema is keyed by namespace.
			if (typeNS == null) return null;
			XMLSchema schema = taxo.getXMLSchema(typeNS);
			elementContentType = findContentType(schema, typeName);
		} else {
			// have no inheritance info,so use pre defined info(specialize defined element)
			return null;
		}
		return elementContentType;
	}

	/**
	 * Find the ContentType of base type.
	 *
	 * @param contentType ContentType class.
	 * @return Base ContentType class.
	 */
	private ContentType findBaseContentType(ContentType contentType) {
		String baseName = contentType.getBaseLocalName();
		String namespace = contentType.getBaseNamespaceURI();
		// Types based directly on the XBRL instance namespace have no base definition available
		// here. Null is returned rather than a guess.
		if ("http://www.xbrl.org/2003/instance".equals(namespace)) {
			// there is no information about inheritance
			return null;
		} else {
			TaxonomySet taxo = contentType.getOwnerXMLSchema().getOwnerTaxonomySet();
			if (namespace == null) return null;
			XMLSchema schema = taxo.getXMLSchema(namespace);
			return findContentType(schema, baseName);
		}
	}

	/**
	 * Judge whether IDAttribute is usable.
	 *
	 * @param contentType ContentType class.
	 * @return The case that IDAttribute is usable return true. The case that unusable return false.
	 */
	private boolean isIdAttributeAllowed(ContentType contentType) {

		if (contentType == null) {
			// no contentType is treated as being allowed
			return true;
		}

		// A base of xs:anyType gives nothing to inherit an id from, so it counts as allowed.
		if ("anyType".equals(contentType.getBaseLocalName()) &&
				"http://www.w3.org/2001/XMLSchema".equals(contentType.getBaseNamespaceURI())) {
    		// there is no information to judge
    		return true;
		}

		if (contentType.getBaseLocalName() == null) {
    		// there is no information to judge
    		return true;
		}

		AttrDecl idAttrDecl = findIdAttrDecl(contentType, new HashSet());
		if (idAttrDecl == null) return true;

		// Only an explicit use="prohibited" on the id attribute fails the check. A missing
		// declaration or any other use passes.
		return !"prohibited".equals(idAttrDecl.getUse());
	}

	/**
	 * check 2.1.8 Requirement
	 *
	 * @param elemDecl ElementDecl class
	 * @return If no error return true. If there is error return false.
	 */
	public boolean checkIDProhibition2_1_8(final ElementDecl elemDecl) {
		final String section = "2.1.8";
		final String requirement = "A concept MUST NOT prohibit the id attribute inherited from a base type.";
		if (isIdAttributeAllowed(findElementContentType(elemDecl))) {
			return true;
		} else {
			Object params[] = new Object[] {
					elemDecl.getOwnerXMLSchema().getTargetNamespace(), elemDecl.getName()};
				reportError(
						new FRTAException(section,
							 requirement,
							 "Concept Namespace URI = '" + elemDecl.getOwnerXMLSchema().getTargetNamespace() + "' Name = '" + elemDecl.getName() + "' Define/inherit 'id' attribute type ID in the concept content declaration.",
							 params,
							 elemDecl,
							 (short) 1),
						requirement,
						section);
			return false;
		}
	}

	/**
	 * Execute 2.1.10 Requirement
	 * <p>A concept MUST have a label with the standard label role.</p>
	 *
	 * @param theElement ElementDecl class
	 * @param label LabelLink class
	 * @return If no error return true. If there is error return false.
	 */
	private boolean hasStandardLabel(ElementDecl theElement, LabelLink label) {
		String section = "2.1.10";
		String requirement = "A concept MUST have a label with the standard label role.";
		boolean result = false;
		boolean hasAnthor = label.getAnchors().contains(theElement);
		// A concept that is not an anchor of this label link has no labels here and is reported as
		// missing its standard label.
		if (hasAnthor) {
			LinkModelList childList = label.getResourceModels(theElement,
									LabelLink.FILTER_RESOLVING_AND_ORDERING,
									null,
									"http://www.xbrl.org/2003/arcrole/concept-label");
			for (int i = 0; i < childList.size(); i++) {
				((ResourceLinkModel) childList.get(i)).getResource();
				LinkInformation linkInformation = childList.get(i).getLinkInformation();
				// A destination locator without a role counts as the standard label role.
				if ("http://www.xbrl.org/2003/role/label".equals(linkInformation.getDestLocator().getRole()) || null == linkInformation.getDestLocator().getRole()) {
					result = true;
					break;
				}
			}
		}
		if (!result) {
		    Object params[] = new Object[] {
		    		theElement.getOwnerXMLSchema().getTargetNamespace(),
		    		theElement.getName()};
		    reportError(
		    		           new FRTAException(section,
                                	 requirement,
                                	 "Concept Namespace URI = '" + theElement.getOwnerXMLSchema().getTargetNamespace() +
			              	 "'  Name = '" + theElement.getName() + "' Create a standard label for the concept.",
				             params,
				             theElement,
				             (short) 1),
		    requirement,
		    section);
		}
		return result;
	}

	/**
	 * Collects the labels of an anchor with the given language and label role.
	 *
	 * @param anchor
	 * @param label LabelLink class
	 * @param theRole Assign role as a filter
	 * @param lang language information such as ja
	 * @param roleURI Label role
	 * @param result ArrayList of obtained label string
	 * @return True:Label has been obtained. <br>
	 *         False: Label do not found by specific condition.
	 */
	public boolean getSpecificLabels(Anchor anchor, LabelLink label, String theRole, String lang, String roleURI, ArrayList result) {
		boolean hasLabel = false;
		LinkModelList childList = label.getResourceModels(anchor,
								                          ResourceLink.FILTER_RESOLVING_AND_ORDERING,
								                          theRole,
								                          "http://www.xbrl.org/2003/arcrole/concept-label");
		for (int i = 0; i < childList.size(); i++) {
			Label theLabel = (Label) ((ResourceLinkModel) childList.get(i)).getResource();
			String labLang = theLabel.getLanguage();
			// lang must be non-null and lower case. The label's language is lowered before
			// comparing, so an upper-case lang never matches.
			if (labLang != null && lang.equals(labLang.toLowerCase())) {
				LinkInformation linkInformation = ((ResourceLinkModel) childList.get(i)).getLinkInformation();
				if ("prohibited".equals(linkInformation.getArc().getUse())) {
					// prohibited arc
					continue;
				}
				// roleURI must be non-null. A locator without a role matches only when the
				// standard label role is requested.
				if (roleURI.equals(linkInformation.getDestLocator().getRole()) || (null == linkInformation.getDestLocator().getRole() && "http://www.xbrl.org/2003/role/label".equals(roleURI))) {
					String labStr = theLabel.getLabelElementsAsString();
					// A label with no text is collected as the empty string.
					labStr = labStr == null ? "" : labStr;
					if (enableTrimLabelCompare) {
						// With trimming on, labels differing only in outer white space collapse
						// into one entry of result.
						labStr = labStr.trim();
					}
					// result may already hold strings from earlier calls. The return value is true
					// only if this call added at least one new string, so all-duplicate matches
					// return false.
					if (!result.contains(labStr)) {
						result.add(labStr);
						hasLabel = true;
					}
				}
			}
		}
		return hasLabel;
	}

}
