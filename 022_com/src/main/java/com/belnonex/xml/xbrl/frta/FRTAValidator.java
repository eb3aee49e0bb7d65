package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.NamespaceURINormalizeChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.XBRLDimensionURIBag;
import com.belnonex.xml.xbrl.frta.util.XBRLStandardURIBag;
import com.belnonex.xml.xbrl.frta.util.XMLDocumentManager;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModeratorFactory;
import com.belnonex.xml.xbrl.lrr.impl.LinkRoleRegistryModeratorImpl;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

import org.w3c.dom.Document;

/**
 * Validator for Taxonomy files. This class validates the FRTA rules.
 */
public class FRTAValidator {
	
	private FRTAOption option = null;
	
	private boolean enableTrimLabelCompare = false;
	private boolean detailedReport = false;
	
	public static final XBRLStandardURIBag standardUriSet = new XBRLStandardURIBag();
	
	private FRTAValidationHandler validationHandler = null;
	private FRTAMessageReporter messageReporter = null;

	private final FRTAExceptionList exceptionList;
	private final XMLDocumentManager documentManager = new XMLDocumentManager();
	private final NamespaceURINormalizeChecker namespaceUriChecker = new NamespaceURINormalizeChecker();
	private final RoleExtractor roleExtractor = new RoleExtractor();
	private PrefferedLabelChecker labelChecker;
	private ArcOverrideChecker arcOverrideChecker = null;

	private Hashtable lookupTable = null;
	private ArrayList entries = null;
	
	private LinkRoleRegistryDataModel linkRoleRegistry = null;
	
	private boolean dimensionalSupport = false;
	private XBRLDimensionURIBag dimensionUriBag = null;
	
	private String preferredLabelRole = null;
	
	/**
	 * Constructor
	 * @param exceptionList	list of exceptions
	 * @param option	the validation options
	 */
	public FRTAValidator(FRTAExceptionList exceptionList, FRTAOption option) {
		this.exceptionList = exceptionList;
		this.option = option;
		// The handler is set before labelChecker exists, so setValidationHandler skips the checker
		// here; labelChecker then receives the same handler on the next line.
		setValidationHandler(new FRTAHandlerToMessageReporter());
		labelChecker = new PrefferedLabelChecker(validationHandler);
		if ( exceptionList != null ) {
			Properties props = System.getProperties();
			// Every JVM system property is handed to FRTAProcessor.setPropertyStatically, so -D
			// settings configure this validator; this happens only when an exception list is
			// given.
			for ( Enumeration enumeration1 = props.keys(); enumeration1.hasMoreElements(); ) {
				String keyStr = (String)enumeration1.nextElement();
				String valueStr = (String)props.get(keyStr);
				FRTAProcessor.setPropertyStatically(this, keyStr, valueStr);
			}
		}

		//Load Link Role Registry
		String lrrPath = System.getProperty("lrr.path");
		LinkRoleRegistryModeratorImpl moderator = (LinkRoleRegistryModeratorImpl)LinkRoleRegistryModeratorFactory.newInstance().newLinkRoleRegistryModerator();
		try {
			// A missing lrr.path or the value "default" loads the default registry. A failure on a
			// local path falls back to the default. If that fails too, linkRoleRegistry stays null
			// and every hasRegistered* lookup returns false.
			if ( lrrPath == null || "default".equals(lrrPath) ) { //Default
				this.linkRoleRegistry = moderator.loadLinkRoleRegistry();
			}
			else {
				//Try local
				this.linkRoleRegistry = moderator.loadLocalLinkRoleRegistry(lrrPath);
			}
		} catch (Exception e1) {
			try {
				//Try default
				this.linkRoleRegistry = moderator.loadLinkRoleRegistry();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Set the reporter for validation error.
	 * @param messageReporter	FRTAMessageReporter
	 */
	public void setMessageReporter(FRTAMessageReporter messageReporter) {
		this.messageReporter = messageReporter;
	}
	
	/**
	 * Get the validation error handler.
	 * @return	the error handler
	 */
	public FRTAValidationHandler getValidationHandler() {
		return validationHandler;
	}

	/**
	 * Set the validation error handler
	 * @param validationHandler	the error handler
	 */
	public void setValidationHandler(FRTAValidationHandler validationHandler) {
		this.validationHandler = validationHandler;
		if ( labelChecker != null ) {
			labelChecker.setFRTAValidatorHandler(validationHandler);
		}
	}
	
	public void setLinkRoleRegistryData(LinkRoleRegistryDataModel linkRoleRegistry) {
		this.linkRoleRegistry = linkRoleRegistry;
	}
	
	public LinkRoleRegistryDataModel getLinkRoleRegistryDataModel() {
		return linkRoleRegistry;
	}
	
	private boolean hasRegisteredArcrole(Arc arc) {
		if ( linkRoleRegistry != null ) {
			String arcType = "unknown";
			// Maps the arc type code to the local name of its arc element for the registry lookup;
			// any other code is looked up as "unknown".
			switch ( arc.getArcType() ) {
				case 1:
					arcType = "presentationArc";
					break;
				case 2:
					arcType = "calculationArc";
					break;
				case 3:
					arcType = "definitionArc";
					break;
				case 4:
					arcType = "labelArc";
					break;
				case 5:
					arcType = "referenceArc";
					break;
				default:
					break;
			}
			// A missing arcrole counts as unregistered, and the registry is not queried.
			if ( arc.getArcrole() == null ) {
				return false;
			}
			if ( linkRoleRegistry.getRegisteredArcroles(arc.getArcrole(), LinkRoleRegistryDataModel.FILTER_ARCROLE_XBRL21_REC_CR_PWD_AND_IWD, "http://www.xbrl.org/2003/linkbase", arcType).size() > 0 ) {
				return true;
			}
		}
		return false;
	}
	
	private boolean hasRegisteredRole(String roleUri, String linkbaseURI, String linkbaseType) {
		if ( linkRoleRegistry != null && linkRoleRegistry.getRegisteredRoles(roleUri, LinkRoleRegistryDataModel.FILTER_ROLE_XBRL21_REC_CR_PWD_AND_IWD, linkbaseURI, linkbaseType).size() > 0 ) {
			return true;
		}
		return false;
	}
	
	private boolean hasRegisteredRoleAny(String roleUri) {
		// Null linkbase URI and type mean a role registered for any linkbase kind matches.
		if ( linkRoleRegistry != null && linkRoleRegistry.getRegisteredRoles(roleUri, LinkRoleRegistryDataModel.FILTER_ROLE_XBRL21_REC_CR_PWD_AND_IWD, null, null).size() > 0 ) {
			return true;
		}
		return false;
	}

	public void setEnableTrimLabelCompare(boolean enableTrimLabelCompare) {
		this.enableTrimLabelCompare = enableTrimLabelCompare;
	}
	
	public void setNotifyForEachBlock2_1_11(boolean detailedReport) {
		this.detailedReport = detailedReport;
	}

	public void setDimensionalSupport(boolean dimensionalSupport) {
		this.dimensionalSupport = dimensionalSupport;
		// The URI bag is created on first use and kept even if support is later switched off.
		if ( this.dimensionUriBag == null ) {
			this.dimensionUriBag = new XBRLDimensionURIBag();
		}
	}
	
	public void setTargetLabelRole2_1_11(String preferredLabelRole) {
		this.preferredLabelRole = preferredLabelRole;
	}
	
	public boolean checkFRTAConformance(TaxonomySet taxonomySet) {
		// A fresh override checker per run, bound to this taxonomy set and the current handler.
		arcOverrideChecker = new ArcOverrideChecker(taxonomySet, validationHandler);

		// The XLink roles must be loaded before checkLabelArcroles and checkReferenceArcroles
		// query them by link type.
		roleExtractor.loadXLinkRoles(taxonomySet);
		if ( option.isTargetSection(39) ) {
			// Prefixes are collected over the whole set before any schema is visited.
			collectNamespacePrefixes(taxonomySet);
		}

		// Reset for each run. It is shared across the whole schema walk, so each schema is checked
		// at most once even when several primaries import it.
		entries = new ArrayList();
		XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
		LabelLink labelLink = taxonomySet.getLabelLink();
		ReferenceLink referenceLink = taxonomySet.getReferenceLink();
		
		for ( int loop = 0; loop < schemas.size(); loop ++ ) {
			XMLSchema schema = (XMLSchema)schemas.get(loop);
			if ( entries.contains(schema) == false ) {
				entries.add(schema);
				checkSchemaRecursively(schema, labelLink, referenceLink, new Stack());					
			}
			// The duplicate roleType check runs for every primary schema, including ones already
			// reached through another schema.
			if ( option.isTargetSection(17) ) {
				checkDuplicateRoleTypeDefinition3_1_5(schema);
			}
		}

		// linkbase types; type 0 is checked last
		short[] types = {2, 3, 4, 1, 5, 0};
		// Section 35 runs only for type 0 linkbases in this loop, and every primary linkbase
		// passes file-name kind 6, whatever its type.
		for ( int i =0; i < types.length; i++ ) {
			XBRLDocumentList linkbases = taxonomySet.getPrimaryLinkbases(types[i]);
			Object rootElement = null;
			for ( int loop = 0; loop < linkbases.size(); loop ++ ) {
				Linkbase linkbase = (Linkbase)linkbases.get(loop);
				
				if ( option.isTargetSection(18) ) {
					checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
				}

				if ( option.isTargetSection(15) ) {
					checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
				}
				
				if ( option.isTargetSection(23) ) {
					checkXLinkDeclEmptyOrderForResourceLink3_1_13(linkbase);
				}

				if ( option.isTargetSection(19) ) {
					checkXLinkDeclEmptyRole3_1_8(linkbase);
				}
				
				if ( types[i] == 0 && option.isTargetSection(35) ) {
					checkSameExtendedLinkInEachLinkbase4_2_6(linkbase);
				}
				
				if ( option.isTargetSection(40) ) {
					checkTaxonomyFileNames4_3_4(linkbase, (short) 6);
				}
				
				// Runs last, so the checks above still run for a linkbase that fails to parse.
				validateLinkbase(linkbase);
			}
		}
		// Arc-level checks over the whole set run only after every schema and linkbase has been
		// visited.
		checkTaxonomySet(taxonomySet);
		
		if ( option.isTargetSection(6) ) {
			checkUniquedLabelForConcept2_1_11(labelLink);
		}
		if ( option.isTargetSection(36) ) {
			checkEachLabelLinkbaseHasOneLanguageLabels4_2_7(labelLink);
		}
		// The result is false on every path.
		return false;
	}
	
	/**
	 * Parse the linkbase and check its elements
	 * @param linkbase	Linkbase instance
	 */
	private void validateLinkbase(Linkbase linkbase) {
		String systemId = linkbase.getSystemId();
		Object rootElement = null;
		Document document = null;
		try {
			// A parse failure is reported as a processor error, and section 14 is skipped for this
			// linkbase.
			document = this.documentManager.parse(systemId, null);
		} catch (Exception saxe) {
			this.reportProcessorError(saxe, systemId);
			return;
		}	
				
		if ( option.isTargetSection(14) ) {
			checkLinkbaseElements(document, linkbase, systemId);
		}
	}
	
	/**
	 * Parse the schema and check its root element
	 * @param schema	XMLSchema instance
	 */
	private void validateSchema(XMLSchema schema) {
		String systemId = schema.getSystemId();
		Object rootElement = null;
		Document document = null;
		try {
			// The schema's target namespace goes to the parser with its location; on failure
			// section 31 is skipped.
			document = this.documentManager.parse(systemId, schema.getTargetNamespace());
		} catch (Exception saxe) {
			this.reportProcessorError(saxe, systemId);
			return;
		}	
				
		if ( option.isTargetSection(31) ) {
			checkRootSchemaElement(document, schema, systemId);
		}
	}
	
	/**
	 * Called only for item and tuple declarations. Each check runs only when its option section is
	 * enabled.
	 */
	private void checkElementDecl(ElementDecl elementDecl, XMLSchema schema, LabelLink labelLink, ReferenceLink referenceLink) {
		if ( option.isTargetSection(1) ) {
			checkElementId2_1_5(elementDecl, schema);
		}
		
		if ( option.isTargetSection(3) ) {
			checkIDProhibition2_1_8(elementDecl);
		}
		
		if ( option.isTargetSection(5) ) {
			hasStandardLabel(elementDecl, labelLink);
		}
		if ( option.isTargetSection(8) ) {
			checkOneLangRoleLabelForConcept2_1_18(elementDecl, labelLink);
		}

		if ( option.isTargetSection(0) ) {
			checkConceptNameConvention(elementDecl);
		}

		if ( option.isTargetSection(4) ) {
			checkConceptXMLSchemaDocumentation2_1_9(elementDecl);
		}

		if ( option.isTargetSection(7) ) {
			checkDocumentationExistForConcept2_1_12(elementDecl, labelLink, referenceLink);
		}
		
		if ( option.isTargetSection(9) ) {
			checkReferencePartCheck2_1_21(elementDecl, referenceLink);
		}
		if ( option.isTargetSection(16) ) {
			checkStandardRoleOnlyForResources3_1_3(elementDecl, labelLink, referenceLink);
		}

		if ( option.isTargetSection(27) ) {
			checkTupleContentModelWithPresentation3_2_6(elementDecl, schema.getOwnerTaxonomySet());
		}
		if ( option.isTargetSection(2) ) {
			checkNillable2_1_6(elementDecl);
		}
		
	}

	private void checkSchemaRecursively(XMLSchema schema, LabelLink labelLink, ReferenceLink referenceLink, Stack stack) {
		// The stack holds the schemas on the current recursion path, so an include or base cycle
		// ends here. The entries list stops revisits across separate branches.
		if ( stack.contains(schema) ) {
			return;
		}
		stack.push(schema);
		try {
			// Schemas in an XBRL standard namespace are skipped entirely, together with their
			// included and base schemas.
			if (!standardUriSet.isXBRLNamespaceURI(schema.getTargetNamespace()) ) {
				ElementDeclList elementDeclList = schema.getElementDecls();
				if ( option.isTargetSection(21) ) {
					checkTargetNamespaceAndRoleURIs3_1_11(schema);
				}
				if ( option.isTargetSection(38) ) {
					checkTargetNamespace4_3_1(schema);
				}
				if ( option.isTargetSection(30) ) {
					checkSchemaDeclarationKinds(schema);
				}
				if ( option.isTargetSection(33) ) {
					checkSchemaFromDefaultAttributes4_2_4(schema);
				}
				if ( option.isTargetSection(37) ) {
					checkNonEmptyTargetNamespace4_2_11(schema);
				}
				if ( option.isTargetSection(39) ) {
					checkNamespacePrefixForSchema4_3_2_sub(schema);
				}
				if ( option.isTargetSection(22) ) {
					checkRoleURIofRoleType3_1_12(schema);
				}
				if ( option.isTargetSection(40) ) {
					checkTaxonomyFileNames4_3_4(schema, (short) 0);
				}

				validateSchema(schema);

				// Item and tuple declarations get the concept checks and tuples get 11 to 13 on
				// top. Part declarations get only section 10, and other declarations are not
				// checked.
				for ( int loop = 0; loop < elementDeclList.size(); loop ++ )  {
					ElementDecl elementDecl = elementDeclList.get(loop);
					if ( elementDecl.isItemDecl() || elementDecl.isTupleDecl()) {
						checkElementDecl(elementDecl, schema, labelLink, referenceLink);	
						if ( elementDecl.isTupleDecl() ) {
							if ( option.isTargetSection(12) ) {
								checkTupleDecl2_3_7(elementDecl);				
							}
							if ( option.isTargetSection(13) ) {
								checkTupleIDDecl2_3_9(elementDecl);				
							}
							if ( option.isTargetSection(11) ) {
								checkTupleContentCycle2_3_6(elementDecl);				
							}
						}
					}
					else if ( elementDecl.isPartDecl() ) {
						if ( option.isTargetSection(10) ) {
							checkPartDecl2_1_22(elementDecl);				
						}					
					}				
				}

				if ( option.isTargetSection(32) ) {
					checkNoEmbeddedLinkbase(schema);
				}
				
				if ( option.isTargetSection(20) ) {
					checkExtendedLinkRoleDefDocExist3_1_10(schema);				
				}

				checkSchemaLinkbases(schema);
				
				// Recursively Check Schemas
				XBRLDocumentList schemas = schema.getIncludedSchemas();
				for ( int loop = 0; loop < schemas.size(); loop++ ) {
					XMLSchema childSchema = (XMLSchema)schemas.get(loop);
					// Included schemas are marked visited before the namespace test, so a standard
					// one is recorded and then returns at once in the recursive call.
					if ( entries.contains(childSchema) == false ) {
						entries.add(childSchema);
						checkSchemaRecursively(childSchema, labelLink, referenceLink, stack);
					}
				}
				schemas = schema.getBaseSchemas();
				for ( int loop = 0; loop < schemas.size(); loop++ ) {
					XMLSchema baseSchema = (XMLSchema)schemas.get(loop);
					// Base schemas in a standard namespace are never added to entries or visited.
					if ( standardUriSet.isXBRLNamespaceURI(baseSchema.getTargetNamespace())==false
							&& entries.contains(baseSchema) == false ) {
						entries.add(baseSchema);
						checkSchemaRecursively(baseSchema, labelLink, referenceLink, stack);
					}
				}
			}
		} finally {
			// The pop is in finally so an exception leaves the stack in step with the recursion.
			stack.pop();
		}
	}
	
	/**
	 * Visits the schema's linkbases by type in the order 2, 3, 4, 1, 5, 0. Each kind passes its
	 * own file-name kind to section 40.
	 */
	private void checkSchemaLinkbases(XMLSchema schema) {
		Object rootElement = null;
		Document document = null;

		XBRLDocumentList linkbases = schema.getLinkbases((short) 2);
		for ( int loop = 0; loop < linkbases.size(); loop++ ) {
			Linkbase linkbase = (Linkbase)linkbases.get(loop);
			
			if ( option.isTargetSection(18) ) {
				checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
			}
			
			if ( option.isTargetSection(15) ) {
				checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
			}
			
			if ( option.isTargetSection(23) ) {
				// Types 2 and 3 use the plain empty-order check, and the other types use the
				// resource-link variant.
				checkXLinkDeclEmptyOrder3_1_13(linkbase);
			}

			if ( option.isTargetSection(19) ) {
				checkXLinkDeclEmptyRole3_1_8(linkbase);
			}
			
			if ( option.isTargetSection(40) ) {
				checkTaxonomyFileNames4_3_4(linkbase, (short) 2);
			}
			
			validateLinkbase(linkbase);
		}

		linkbases = schema.getLinkbases((short) 3);
		for ( int loop = 0; loop < linkbases.size(); loop++ ) {
			Linkbase linkbase = (Linkbase)linkbases.get(loop);

			if ( option.isTargetSection(18) ) {
				checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
			}
			
			if ( option.isTargetSection(15) ) {
				checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
			}

			if ( option.isTargetSection(23) ) {
				checkXLinkDeclEmptyOrder3_1_13(linkbase);
			}

			if ( option.isTargetSection(19) ) {
				checkXLinkDeclEmptyRole3_1_8(linkbase);
			}

			if ( option.isTargetSection(40) ) {
				checkTaxonomyFileNames4_3_4(linkbase, (short) 1);
			}

			validateLinkbase(linkbase);
		}

		linkbases = schema.getLinkbases((short) 4);
		for ( int loop = 0; loop < linkbases.size(); loop++ ) {
			Linkbase linkbase = (Linkbase)linkbases.get(loop);

			if ( option.isTargetSection(18) ) {
				checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
			}
			
			if ( option.isTargetSection(15) ) {
				checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
			}

			if ( option.isTargetSection(23) ) {
				checkXLinkDeclEmptyOrderForResourceLink3_1_13(linkbase);
			}

			if ( option.isTargetSection(19) ) {
				checkXLinkDeclEmptyRole3_1_8(linkbase);
			}

			if ( option.isTargetSection(40) ) {
				checkTaxonomyFileNames4_3_4(linkbase, (short) 5);
			}

			validateLinkbase(linkbase);
		}

		linkbases = schema.getLinkbases((short) 1);
		for ( int loop = 0; loop < linkbases.size(); loop++ ) {
			Linkbase linkbase = (Linkbase)linkbases.get(loop);

			if ( option.isTargetSection(18) ) {
				checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
			}
			
			if ( option.isTargetSection(15) ) {
				checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
			}

			if ( option.isTargetSection(23) ) {
				checkXLinkDeclEmptyOrderForResourceLink3_1_13(linkbase);				
			}
			if ( option.isTargetSection(19) ) {
				checkXLinkDeclEmptyRole3_1_8(linkbase);
			}

			if ( option.isTargetSection(40) ) {
				checkTaxonomyFileNames4_3_4(linkbase, (short) 3);
			}

			validateLinkbase(linkbase);
		}

		linkbases = schema.getLinkbases((short) 5);
		for ( int loop = 0; loop < linkbases.size(); loop++ ) {
			Linkbase linkbase = (Linkbase)linkbases.get(loop);

			if ( option.isTargetSection(18) ) {
				checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
			}
			
			if ( option.isTargetSection(15) ) {
				checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
			}

			if ( option.isTargetSection(23) ) {
				checkXLinkDeclEmptyOrderForResourceLink3_1_13(linkbase);				
			}
			if ( option.isTargetSection(19) ) {
				checkXLinkDeclEmptyRole3_1_8(linkbase);
			}

			if ( option.isTargetSection(40) ) {
				checkTaxonomyFileNames4_3_4(linkbase, (short) 4);
			}

			validateLinkbase(linkbase);
		}

		linkbases = schema.getLinkbases((short) 0);
		for ( int loop = 0; loop < linkbases.size(); loop++ ) {
			Linkbase linkbase = (Linkbase)linkbases.get(loop);

			if ( option.isTargetSection(18) ) {
				checkXLinkDeclHasOnlyOneArcrole3_1_7(linkbase);
			}
			
			if ( option.isTargetSection(15) ) {
				checkOnlyArcrolesInXBRLorLRR3_1_2(linkbase);
			}

			if ( option.isTargetSection(23) ) {
				checkXLinkDeclEmptyOrderForResourceLink3_1_13(linkbase);				
			}
			if ( option.isTargetSection(19) ) {
				checkXLinkDeclEmptyRole3_1_8(linkbase);
			}

			// Checks against the referencing schema are made only for type 0 linkbases.
			if ( option.isTargetSection(34) ) {
				checkLinkbaseRefRoleExist4_2_5(schema, linkbase);
			}
			if ( option.isTargetSection(35) ) {
				checkSameExtendedLinkInEachLinkbase4_2_6(linkbase);
			}
			if ( option.isTargetSection(40) ) {
				checkTaxonomyFileNames4_3_4(linkbase, (short) 6);
			}

			validateLinkbase(linkbase);
		}
	}
	
	
	/**
	 * Definition, calculation and presentation links are checked before the label and reference
	 * arcroles.
	 */
	private void checkTaxonomySet(TaxonomySet taxonomySet) {
		checkDefinitionLinks(taxonomySet);
		checkCalculationLinks(taxonomySet);
		checkPresentation(taxonomySet);
		
		checkLabelArcroles(taxonomySet);
		checkReferenceArcroles(taxonomySet);
	}
	
	private void checkLabelArcroles(TaxonomySet taxonomySet) {
		// Any one of sections 41, 42 or 43 turns on the label and reference arc scans.
		if ( option.isTargetSection(41)
			|| option.isTargetSection(42)
			|| option.isTargetSection(43) ) { 
			LabelLink labelLink = taxonomySet.getLabelLink();
			// Type 4 is the label link type, matching labelArc in hasRegisteredArcrole; each label
			// link role is checked for concept-label arcs.
			List roles = roleExtractor.getXLinkRoles((short) 4);
			for ( int i = 0; i < roles.size(); i++ ) {
				String role = (String)roles.get(i);
				checkLabelArcs(labelLink, role, "http://www.xbrl.org/2003/arcrole/concept-label");				
			}			
		}
	}

	private void checkReferenceArcroles(TaxonomySet taxonomySet) {
		if ( option.isTargetSection(41)
			|| option.isTargetSection(42)
			|| option.isTargetSection(43) ) { 
			ReferenceLink reflink = taxonomySet.getReferenceLink();
			// Type 5 is the reference link type; each reference link role is checked for
			// prohibited concept-reference arcs.
			List roles = roleExtractor.getXLinkRoles((short) 5);
			for ( int i = 0; i < roles.size(); i++ ) {
				String role = (String)roles.get(i);
				checkProhibitedReferenceArcs(reflink, role, "http://www.xbrl.org/2003/arcrole/concept-reference");				
			}			
		}		
	}
}
