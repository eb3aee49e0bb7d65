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
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;
import com.belnonex.xml.xbrl.frta.util.linkfilter.BaseSetResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.Iterator;
import java.net.URI;
import java.net.URISyntaxException;
import com.belnonex.xml.xbrl.frta.util.linkfilter.BaseSetRelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

	public boolean checkUniquedLabelForConcept2_1_11(LabelLink labelLink){

		final String theRule = "2.1.11";
		final String ruleDesc = "All concepts within a taxonomy schema SHOULD have a unique label for the standard or verbose role in each language used.";

		final AnchorList refConceptList = labelLink.getAnchors();

		if (refConceptList.size() < 1) return true; //there is no concept in this label linkbase.

		final ArrayList checkingLangueges = new ArrayList();

		Anchor cachedElem = null;

		//gets language which should be checked.
		for (int i=0; i < refConceptList.size(); i++){

			cachedElem = refConceptList.get(i);

			//get existing lang from labelLink
			final LinkModelList lmlist = labelLink.getResourceModels(cachedElem,ResourceLink.FILTER_RESOLVING_AND_ORDERING,null,
					"http://www.xbrl.org/2003/arcrole/concept-label");

			for (int j=0; j < lmlist.size(); j++){
				final ResourceLinkModel lmodel = (ResourceLinkModel)lmlist.get(j);
				final Label lab = (Label)lmodel.getResource();

				final String lang = lab.getLanguage();
				if (lang != null){
					// Languages are lower-cased so that "EN" and "en" are checked as one language.
					// Labels without a language are not checked at all.
					final String lowerLang = lang.toLowerCase();
					if (!checkingLangueges.contains(lowerLang)) checkingLangueges.add(lowerLang);
				}
			}

		}

		boolean result = true;
		final List extRolesInLabelLink = roleExtractor.getXLinkRoles((short)4);

		for (int i=0; i < checkingLangueges.size(); i++){
			final String lang = (String)checkingLangueges.get(i);

			final ArrayList labList = new ArrayList();
			boolean isUnique = false;
			String errorDetailedMsg = "";

			// msgArgs is a flat stream of Integer codes, each followed by a fixed number of
			// values. The detailed-report parser below reads it back by position. Codes 1 and 2
			// take three values, 3, 4, 6, 7, 9 and 10 take one, 5 and 8 take two, and 20 takes
			// none. Adding a value to any code here means changing the matching case below.
			final List msgArgs = new ArrayList();
			msgArgs.add(new Integer(9));
			msgArgs.add(lang);

			for (int k=0; k < extRolesInLabelLink.size(); k++){
				final String roleUri = (String)extRolesInLabelLink.get(k);

				msgArgs.add(new Integer(10));
				msgArgs.add(roleUri);

				String newErrorDetailedMsg_standard = "";
				boolean isUnique_standard = true;
				final Hashtable labels_standard = new Hashtable();
				int duplicationOfLabelCount_standard = 0;
				boolean noLabel_standard = false;

				String newErrorDetailedMsg_verbose = "";
				boolean isUnique_verbose = true;
				final Hashtable labels_verbose = new Hashtable();
				int duplicationOfLabelCount_verbose = 0;
				boolean noLabel_verbose = false;

				boolean checkStandardLabel = true;
				boolean checkVerboseLabel = true;

				// A preferred role of the standard label turns off the verbose check, and a
				// preferred role of the verbose label turns off the standard check. Any other
				// value keeps both.
				if (preferredLabelRole != null){
					if ("http://www.xbrl.org/2003/role/label".equals(preferredLabelRole)) checkVerboseLabel = false;
					else if ("http://www.xbrl.org/2003/role/verboseLabel".equals(preferredLabelRole)) checkStandardLabel = false;
				}

				for (int j=0; j < refConceptList.size(); j++){
					cachedElem = refConceptList.get(j); //this element is found extended link.

					// labList is shared by the standard and verbose checks and is cleared before
					// each, so it holds only the current concept's labels for one role.
					labList.clear();

					//**-------------------------- standard

					if (checkStandardLabel && !noLabel_standard){

						// The anchors are cast to ElementDecl below when building messages, so
						// every anchor in this label link is expected to be an element
						// declaration.
						final boolean hasVaildLabel = getSpecificLabels(
								cachedElem,labelLink,roleUri,lang,"http://www.xbrl.org/2003/role/label",labList);

						if (hasVaildLabel){

							boolean containNewLabel = false;

							for (int m=0; m < labList.size(); m++){
								final String labelStr_standard = (String)labList.get(m);
								final ArrayList occurance = (ArrayList)labels_standard.get(labelStr_standard);
								if (occurance == null){ //still this label not used
									final ArrayList newOccurance = new ArrayList();
									newOccurance.add(cachedElem);
									labels_standard.put(labelStr_standard,newOccurance);
									containNewLabel = true;
								} else {
									occurance.add(cachedElem);
									duplicationOfLabelCount_standard++;
								}
							}

							// A concept counts as having a unique label only if at least one of
							// its labels was first seen here. The first concept to use a text is
							// never the one that fails. Only later concepts using the same text
							// do.
							if (!containNewLabel) isUnique_standard = false;

						}

						else {

							// After one concept lacks a standard label for this role, standard
							// labels are no longer examined for the rest of the concepts in this
							// role. The role then fails for standard labels.
							noLabel_standard = true; //skip all labels in this label
							isUnique_standard = false;

							newErrorDetailedMsg_standard = " (STANDARD) " +
								"Element declaration URI='" + ((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace() +
								"' Local='" + ((ElementDecl)cachedElem).getName() +
								"' does not have standard label for the language = '" + lang +
								"'. Specifying unique standard label for the element is one of the way to solve the error.";

							//store message arguments
							msgArgs.add(new Integer(1));
							msgArgs.add(((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace());
							msgArgs.add(((ElementDecl)cachedElem).getName());
							msgArgs.add(lang);

						}
					}

					//**-------------------------- verbose
					labList.clear();
					if (checkVerboseLabel && !noLabel_verbose){

						final boolean hasVaildLabel = getSpecificLabels(
								cachedElem,labelLink,roleUri,lang,"http://www.xbrl.org/2003/role/verboseLabel",labList);

						if (hasVaildLabel){

							boolean containNewLabel = false;

							for (int m=0; m < labList.size(); m++){
								final String labelStr_verbose = (String)labList.get(m);
								final ArrayList occurance = (ArrayList)labels_verbose.get(labelStr_verbose);
								if (occurance == null){ //still this label not used
									final ArrayList newOccurance = new ArrayList();
									newOccurance.add(cachedElem);
									labels_verbose.put(labelStr_verbose,newOccurance);
									containNewLabel = true;
								} else {
									occurance.add(cachedElem);
									duplicationOfLabelCount_verbose++;
								}
							}

							if (!containNewLabel) isUnique_verbose = false;

						}

						else {

							noLabel_verbose = true; //skip all labels in this label
							isUnique_verbose = false;

							newErrorDetailedMsg_verbose = " (VERBOSE) " + "Element declaration URI='" + ((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace() +
								"' Local='" + ((ElementDecl)cachedElem).getName() +
								"' does not have verbose label for the language = '" + lang +
								"'. Specifying unique verbose label for the element is one of the way to solve the error.";

							//store message arguments
							msgArgs.add(new Integer(2));
							msgArgs.add(((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace());
							msgArgs.add(((ElementDecl)cachedElem).getName());
							msgArgs.add(lang);

						}
					}
				}

				// One label role that is unique across all concepts is enough for this extended
				// role to pass.
				if (checkStandardLabel && isUnique_standard) isUnique = true;
				else if (checkVerboseLabel && isUnique_verbose) isUnique = true;
				else{

					if ((!isUnique_standard) && (!noLabel_standard)) {
						newErrorDetailedMsg_standard = " (STANDARD) Duplicated Label Count=" + duplicationOfLabelCount_standard;

						//store message arguments
						msgArgs.add(new Integer(3));
						msgArgs.add("" + duplicationOfLabelCount_standard);

						for (String key : (Set<String>)labels_standard.keySet()){

							final ArrayList occurance = (ArrayList)labels_standard.get(key);
							if (occurance.size() == 1) continue;

							newErrorDetailedMsg_standard += "  Label='" + key + "' is used in the following Items:";

							//store message arguments
							msgArgs.add(new Integer(4));
							msgArgs.add(key);

							for(int m=0; m < occurance.size(); m++){
								ElementDecl use = (ElementDecl)occurance.get(m);
								newErrorDetailedMsg_standard += (" [URI='" + use.getOwnerXMLSchema().getTargetNamespace() + "' Name='" +
										use.getName() + "']");

								//store message arguments
								msgArgs.add(new Integer(5));
								msgArgs.add(use.getOwnerXMLSchema().getTargetNamespace());
								msgArgs.add(use.getName());

							}

						}  //concept list which uses each label

					}//duplicated label error message creation

					if ((!isUnique_verbose) && (!noLabel_verbose)) {
						newErrorDetailedMsg_verbose = " (VERBOSE) Duplicated Label Count=" + duplicationOfLabelCount_verbose;

						//store message arguments
						msgArgs.add(new Integer(6));
						msgArgs.add("" + duplicationOfLabelCount_verbose);

						for (String key : (Set<String>)labels_verbose.keySet()){
							final ArrayList occurance = (ArrayList)labels_verbose.get(key);
							if (occurance.size() == 1) continue;

							newErrorDetailedMsg_verbose = (newErrorDetailedMsg_verbose + " Label='" + key + "' is used in the following Items:");

							//store message arguments
							msgArgs.add(new Integer(7));
							msgArgs.add(key);

							for(int m=0; m < occurance.size(); m++){
								ElementDecl use = (ElementDecl)occurance.get(m);
								newErrorDetailedMsg_verbose = (newErrorDetailedMsg_verbose + " [URI='" + use.getOwnerXMLSchema().getTargetNamespace() + "' Name='" +
										use.getName() + "']");

								//store message arguments
								msgArgs.add(new Integer(8));
								msgArgs.add(use.getOwnerXMLSchema().getTargetNamespace());
								msgArgs.add(use.getName());
							}
						}

					}//duplicated verbose label error message creation

					//there is no unique label which satisfies the condition.
					isUnique = false;
					errorDetailedMsg = errorDetailedMsg +  "   ::Extended Role:: " + roleUri +
							", " + newErrorDetailedMsg_standard + newErrorDetailedMsg_verbose;

					continue;

				}

				// The first extended role that passes ends the search for this language. Failing
				// roles only add to errorDetailedMsg and msgArgs before the next role is tried.
				break; //this language (lang) has at least one unique label in all concepts.

			}

			// isUnique is true only if the loop broke on a passing role. An empty role list also
			// leaves it false.
			if (!isUnique){  //there is not any extended role which has unique label by each concept.

				if (this.detailedReport){

					//store message code arguments
					msgArgs.add(new Integer(20));

					final List subErrorList = new ArrayList();
					String msgLang = null;
					String msgRole = null;
					final TaxonomySet taxonomySet = labelLink.getOwnerTaxonomySet();
					Integer messageCode = null;
					String errlabel = null;
					final List conceptArgs = new ArrayList();

					//splits the collected arguments into one message per missing label or duplicated label
					for (int cu=0; cu < msgArgs.size(); cu++){
						final Object msgArg = msgArgs.get(cu);
						if (msgArg instanceof Integer){
							final Integer msgCode = (Integer)msgArg;
							switch(msgCode.intValue()){
								case 1:
								case 2:
									{
										if (errlabel != null){
											flushSubError(theRule, subErrorList, conceptArgs);
											errlabel = null;
										}
										subErrorList.add(new Integer(9));
										subErrorList.add(msgLang);
										subErrorList.add(new Integer(10));
										subErrorList.add(msgRole);
										subErrorList.add(msgArg);  //code (standard or verbose)
										cu++;
										final String uri = (String)msgArgs.get(cu);  //namespace URI
										subErrorList.add(uri);
										cu++;
										final String concept = (String)msgArgs.get(cu);  //concept Name
										subErrorList.add(concept);
										cu++;
										subErrorList.add(msgArgs.get(cu));  //language
										// A missing label is reported at once, anchored on the
										// concept's declaration. Duplicated-label groups are
										// reported with a null anchor.
										reportSubErrorList(theRule, subErrorList, findElementDecl(taxonomySet, uri, concept));
										subErrorList.clear();
										break;
									}
								case 3:
								case 6:
									if (errlabel != null){
										flushSubError(theRule, subErrorList, conceptArgs);
										errlabel = null;
									}
									if (msgCode.intValue() == 3) messageCode = new Integer(11);
									else messageCode = new Integer(12);
									// The duplication count was stored as a string and is not part
									// of any sub-message, so it is skipped.
									cu++;  //skip duplication count
									break;
								case 4:
								case 7:
									{
										// errlabel is not reset after this flush because it is
										// reassigned on the next line.
										if (errlabel != null){
											flushSubError(theRule, subErrorList, conceptArgs);
										}
										cu++;
										errlabel = (String)msgArgs.get(cu);
										subErrorList.add(new Integer(9));
										subErrorList.add(msgLang);
										subErrorList.add(new Integer(10));
										subErrorList.add(msgRole);
										subErrorList.add(messageCode);
										subErrorList.add(msgArg);
										subErrorList.add(errlabel);
										break;
									}
								case 5:
								case 8:
									{
										conceptArgs.add(msgArg);
										cu++;
										conceptArgs.add(msgArgs.get(cu));  //namespace URI
										cu++;
										conceptArgs.add(msgArgs.get(cu));  //concept Name
										break;
									}
								case 9:
									cu++;
									msgLang = (String)msgArgs.get(cu);
									break;
								case 10:
									if (errlabel != null){
										flushSubError(theRule, subErrorList, conceptArgs);
										errlabel = null;
									}
									cu++;
									msgRole = (String)msgArgs.get(cu);
									break;
								// Code 20 is appended only on this detailed path, after all roles.
								// It flushes the last pending duplicated label, which nothing else
								// would report.
								case 20:
									if (errlabel != null){
										flushSubError(theRule, subErrorList, conceptArgs);
										errlabel = null;
									}
									break;
								default:
									break;
							}
						}
					}

				} else { //simple message

					final Object[] args = MsgUtils.toArray(msgArgs);
					reportError(new FRTAException(theRule, ruleDesc, "Language = '" + lang +
							"'." + errorDetailedMsg, args, cachedElem, (short)2), ruleDesc, theRule);

				}

				result = false;

			}

		}

		return result;

	}

	//reports one duplicated label together with the concepts using it, then resets both lists
	private void flushSubError(String theRule, List subErrorList, List conceptArgs){
		reportSubError(theRule, MsgUtils.toArray(subErrorList, conceptArgs), null);
		subErrorList.clear();
		conceptArgs.clear();
	}

	/**
	 * Reports one missing-label message and attaches it to the given anchor, which may be null if
	 * the concept is not found.
	 */
	private void reportSubErrorList(String theRule, List subErrorList, Anchor anchor){
		reportSubError(theRule, MsgUtils.toArray(subErrorList), anchor);
	}

	/**
	 * The rule description and message text are left null, so only the argument array carries the
	 * details.
	 */
	private void reportSubError(String theRule, Object[] args, Anchor anchor){
		reportError(new FRTAException(theRule, null, null, args, anchor, (short)2), null, theRule);
	}

	private ElementDecl findElementDecl(TaxonomySet taxonomySet, String uri, String concept){
		return taxonomySet.getElementDecl(uri, concept);
	}

	public boolean checkOneLangRoleLabelForConcept2_1_18(ElementDecl decl, LabelLink labelLink){

		final String theRule = "2.1.18";
		final String ruleDesc = "A concept MUST NOT have more than one label in a base set for each combination of language and label role in the DTS whose starting point is the schema defining that concept.";

		boolean result = true;

		// Only arcs in the base set seen from the concept's own schema are counted, as resolved by
		// the override checker.
		final LinkModelList lmlist = labelLink.getResourceModels(decl,
				new BaseSetResourceLinkFilter(arcOverrideChecker, decl.getOwnerXMLSchema(), ResourceLink.FILTER_RESOLVING), null,
				"http://www.xbrl.org/2003/arcrole/concept-label");

		//extended link role -> language -> label roles
		final Hashtable rolesByLinkRole = new Hashtable();

		for (int i=0; i < lmlist.size(); i++){
			final Resource resource = ((ResourceLinkModel)lmlist.get(i)).getResource();
			final String lang = resource.getLanguage();
			// Labels without a language are not grouped and never fail this rule.
			if (lang == null) continue;

			final LinkInformationList infoList = labelLink.getLinkInformationList(decl, resource);
			for (int j=0; j < infoList.size(); j++){
				final Locator destLocator = infoList.get(j).getDestLocator();

				String linkRole = destLocator.getOwnerXLinkDecl().getRole();
				// Hashtable rejects null keys, so a missing role is stored under a placeholder
				// string.
				if (linkRole == null) linkRole = "<null value>";

				Hashtable rolesByLang = (Hashtable)rolesByLinkRole.get(linkRole);
				if (rolesByLang == null){
					rolesByLang = new Hashtable();
					rolesByLinkRole.put(linkRole, rolesByLang);
				}

				HashSet labelRoles = (HashSet)rolesByLang.get(lang);
				if (labelRoles == null){
					labelRoles = new HashSet();
					rolesByLang.put(lang, labelRoles);
				}

				String labelRole = destLocator.getRole();
				if (labelRole == null) labelRole = "<null value>";

				if (labelRoles.contains(labelRole)){
					final Object[] args = new Object[4];
					args[0] = decl.getOwnerXMLSchema().getTargetNamespace();
					args[1] = decl.getName();
					args[2] = lang;
					args[3] = labelRole;
					reportError(new FRTAException(theRule, ruleDesc,
							"Concept Namespace URI = '" + decl.getOwnerXMLSchema().getTargetNamespace() +
							"'   Name = '" + decl.getName() + "'   Lang = '" + lang + "'   role = '" +
							labelRole + "'", args, decl, (short)1), ruleDesc, theRule);
					result = false;
				} else {
					labelRoles.add(labelRole);
				}
			}
		}

		return result;

	}

	//returns false when the content model refers to the tuple itself, directly or through nested tuples and groups
	private boolean checkTupleSelfReference(ModelGroup group, ElementDecl decl, HashSet visited){

		final String theRule = "2.3.6";
		final String ruleDesc = "The content model of a tuple SHOULD NOT contain a reference to itself nor any possible ancestor.";

		if (group == null) return true;

		final ParticleList particles = group.getParticlesEx();
		for (int i=0; i < particles.size(); i++){
			final Particle particle = particles.get(i);
			final short particleType = particle.getParticleType();

			if (particleType == Particle.PARTICLE_TYPE_ELEMENT_REF){ //element reference
				final ElementDecl elementDecl = ((ElementRef)particle).getElementDecl();
				if (elementDecl == null) continue;

				// A direct reference to the tuple itself is reported with code 1. A reference
				// through nested tuples or groups is reported with code 2.
				if (elementDecl == decl){
					final Object[] args = new Object[3];
					args[0] = new Integer(1);
					args[1] = decl.getOwnerXMLSchema().getTargetNamespace();
					args[2] = decl.getName();
					reportError(new FRTAException(theRule, ruleDesc,
							"Concept Namespace URI = '" + decl.getOwnerXMLSchema().getTargetNamespace() +
							"'  Name = '" + decl.getName() +
							"' Remove reference to itself in the content model of tuple which causes cyclic refernce.",
							args, decl, (short)2), ruleDesc, theRule);
					return false;
				}

				if (elementDecl.isTupleDecl()){
					final ContentType type = findElementContentType(elementDecl);
					if (type == null || type.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) return true;

					// Content type 2 is handled as complex content, and only complex content has a
					// model group to search.
					final ComplexContent content = (ComplexContent)type;
					ModelGroup modelGroup = content.getModelGroup();
					if (modelGroup == null) modelGroup = getGroupRefModelGroup(content);

					// Revisiting a group already on the path ends the search without a report. The
					// enclosing element-reference step reports the cycle with code 2.
					if (visited.contains(modelGroup)) return false;

					// Each branch gets its own copy of visited, so only groups on the current path
					// of nesting count as a cycle. The same group reached through two sibling
					// branches is not a cycle.
					final HashSet nextVisited = new HashSet(visited);
					nextVisited.add(modelGroup);
					boolean noCycle = checkTupleSelfReference(modelGroup, decl, nextVisited);

					// For a type derived by extension, the base type's model group is also part of
					// the content, so it is searched as well.
					if (noCycle && content.isExtension()){
						final ContentType baseType = findBaseContentType(content);
						if (baseType != null && baseType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
							final ComplexContent baseContent = (ComplexContent)baseType;
							ModelGroup baseModelGroup = baseContent.getModelGroup();
							if (baseModelGroup == null) baseModelGroup = getGroupRefModelGroup(baseContent);

							if (visited.contains(baseModelGroup)) return false;

							nextVisited.add(baseModelGroup);
							noCycle = checkTupleSelfReference(baseModelGroup, decl, nextVisited);
						}
					}

					if (!noCycle){
						final Object[] args = new Object[3];
						args[0] = new Integer(2);
						args[1] = decl.getOwnerXMLSchema().getTargetNamespace();
						args[2] = decl.getName();
						reportError(new FRTAException(theRule, ruleDesc,
								"Concept Namespace URI = '" + decl.getOwnerXMLSchema().getTargetNamespace() +
								"'  Name = '" + decl.getName() +
								"' Remove reference to itself in the content model of tuple which causes cyclic refernce.",
								args, decl, (short)2), ruleDesc, theRule);
						return false;
					}
				}
			} else if (particleType != Particle.PARTICLE_TYPE_SEQUENCE && particleType != Particle.PARTICLE_TYPE_CHOICE && particleType != Particle.PARTICLE_TYPE_ALL){
				if (particleType == Particle.PARTICLE_TYPE_GROUP_REF){ //group reference
					final GroupDecl groupDecl = ((GroupRef)particle).getGroupDecl();
					if (groupDecl == null) return true;

					final ModelGroup modelGroup = groupDecl.getModelGroup();
					// Group references are tracked by the referencing particle, not by the
					// referenced group.
					if (visited.contains(particle)) return false;

					final HashSet nextVisited = new HashSet(visited);
					nextVisited.add(particle);
					if (!checkTupleSelfReference(modelGroup, decl, nextVisited)) return false;
				}
			} else { //nested model group
				if (visited.contains(particle)) return false;

				final HashSet nextVisited = new HashSet(visited);
				nextVisited.add(particle);
				if (!checkTupleSelfReference((ModelGroup)particle, decl, nextVisited)) return false;
			}
		}

		return true;

	}

	/**
	 * Check 2.3.6: For each tuple the tuple definition and each of its descendent
	 * tuple definitions must not contain content models which contain cyclic references.
	 */
	public boolean checkTupleContentCycle2_3_6(ElementDecl elementDecl){
		// Content type code 2 is handled as complex content, as the cast shows. Otherwise the
		// element's named type is looked up in the taxonomy set by namespace and local name.
		ContentType contentType = elementDecl.getContentType();

		if(contentType != null && contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
			ComplexContent complexContent = (ComplexContent)contentType;

			com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
			// With no model group held directly, it is taken from a group reference.
			if(modelGroup == null){
				modelGroup = getGroupRefModelGroup(complexContent);
			}
			// A fresh set is used for each top-level check.
			return checkTupleSelfReference(modelGroup,elementDecl,new HashSet());
		}else{
			String typeLocalName = elementDecl.getTypeLocalName();
			String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
			// Types in the XBRL instance namespace are not inspected and pass.
			if(!"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)){
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				if(typeNamespaceURI == null){
					// Must be errror.
					return true;
				}
				XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
				contentType = findContentType(complexTypeSchema,typeLocalName);
				if(contentType == null){
					return true;
				}

				ComplexContent complexContent = (ComplexContent)contentType;

				com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
				if(modelGroup == null){
					modelGroup = getGroupRefModelGroup(complexContent);
				}
				return checkTupleSelfReference(modelGroup,elementDecl,new HashSet());
			}
			return true;
		}
	}

	/**
	 * Recurses through nested model groups and referenced groups. A null group passes. The first
	 * 'all' compositor found reports one 2.3.7 error and makes every level return false.
	 */
	private boolean checkTupleModelGroup(ModelGroup modelGroup, ElementDecl elementDecl)
	{
		if(modelGroup == null){
			return true;
		}
		String errorCode = "2.3.7";
		String errorDesc = "Tuple content models MUST NOT use the 'all' compositor.";
		short particleType = modelGroup.getParticleType();
		// 3: 'all' compositor
		if(particleType == Particle.PARTICLE_TYPE_ALL){
			Object params[] = {
					elementDecl.getOwnerXMLSchema().getTargetNamespace(),
					elementDecl.getName(),
			};
			FRTAException e = new FRTAException(
					errorCode,errorDesc,
					"Namespace URI = '"+elementDecl.getOwnerXMLSchema().getTargetNamespace()+"'" +
					"  Element Decl = '" + elementDecl.getName()+"'" +
					" Change 'all' compositor to 'sequece' or 'choice'. "
					, params, elementDecl, (short) 1);

			reportError( e ,errorDesc, errorCode );
			return false;
		}

		ParticleList particleList = modelGroup.getParticlesEx();
		for(int i=0;i < particleList.size() ; i++){
			Particle particle = particleList.get(i);
			particleType = particle.getParticleType();
			// 4: element particle, ignored
			if(particleType != Particle.PARTICLE_TYPE_ELEMENT_REF){
				if(particle instanceof ModelGroup){
					if(!checkTupleModelGroup((ModelGroup)particle,elementDecl))
						return false;
				}else{
					// 7: group reference
					if(particleType == Particle.PARTICLE_TYPE_GROUP_REF){
						GroupRef groupRef = (GroupRef)particle;
						GroupDecl groupDecl = groupRef.getGroupDecl();
						if(groupDecl == null){
							return true;
						}
						ModelGroup gmodelGroup = groupDecl.getModelGroup();
						if(!checkTupleModelGroup(gmodelGroup,elementDecl)){
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Resolves the element's complex content the same way as the 2.3.6 check, then checks its
	 * model group for an 'all' compositor.
	 */
	public boolean checkTupleDecl2_3_7(ElementDecl elementDecl)
	{
		ContentType contentType = elementDecl.getContentType();

		if(contentType != null && contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
			ComplexContent complexContent = (ComplexContent)contentType;
			com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
			if(modelGroup == null){
				modelGroup = getGroupRefModelGroup(complexContent);
			}
			return checkTupleModelGroup(modelGroup ,elementDecl);
		}else{
			String typeLocalName = elementDecl.getTypeLocalName();
			String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
			if(!"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)){
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				if(typeNamespaceURI == null){
					// Must be errror.
					return true;
				}
				XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
				contentType = findContentType(complexTypeSchema,typeLocalName);
				if(contentType == null){
					return true;
				}
				ComplexContent complexContent = (ComplexContent)contentType;
				com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
				if(modelGroup == null){
					modelGroup = getGroupRefModelGroup(complexContent);
				}
				return checkTupleModelGroup(modelGroup ,elementDecl);
			}
			return true;
		}
	}

	private boolean checkTupleIdAttribute(ComplexContent complexContent,ElementDecl elementDecl){
		String errorCode = "2.3.9";
		String errorDesc = "Tuple content models MUST include an optional local attribute with name 'id' and type ID.";
//		 Search attribute decl.
		AttrDecl idAttrDecl = findIdAttrDecl(complexContent,new HashSet());
		// Fails when no "id" attribute is found, when its use is "prohibited", or when its type is
		// not ID in the XML Schema namespace.
		if(idAttrDecl == null || "prohibited".equals(idAttrDecl.getUse())  ||
				!"http://www.w3.org/2001/XMLSchema".equals(idAttrDecl.getTypeNamespaceURI()) ||
		   !"ID".equals(idAttrDecl.getTypeLocalName()) ){
			// Error
			Object params[] = {
					elementDecl.getOwnerXMLSchema().getTargetNamespace(),
					elementDecl.getName(),
			};
			FRTAException e = new FRTAException(
					errorCode,errorDesc,
					"Concept Namespace URI = '"+elementDecl.getOwnerXMLSchema().getTargetNamespace()+"'" +
					"  Name = '" + elementDecl.getName()+"'" +
					" Add attribute definiton which name is 'id' and whose type is 'xsd:ID' to the content declaration."
					, params, elementDecl, (short) 1);

			reportError( e ,errorDesc, errorCode );
			return false;
		}
		return true;
	}

	/**
	 * Applies the 2.3.9 check to the element's own complex content or to the named type it refers
	 * to.
	 */
	public boolean checkTupleIDDecl2_3_9(ElementDecl elementDecl)
	{
		ContentType contentType = elementDecl.getContentType();

		if(contentType != null && contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
			ComplexContent complexContent = (ComplexContent)contentType;
			return checkTupleIdAttribute(complexContent,elementDecl);
		}else{
			String typeLocalName = elementDecl.getTypeLocalName();
			String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
			if(!"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)){
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				// In this check an unresolvable type namespace or type gives false, with no error
				// reported. The 2.3.6 and 2.3.7 checks give true in the same cases.
				if(typeNamespaceURI == null){
					// Must be errror.
					return false;
				}
				XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
				contentType = findContentType(complexTypeSchema,typeLocalName);
				if(contentType == null){
					return false;
				}
				ComplexContent complexContent = (ComplexContent)contentType;
				return checkTupleIdAttribute(complexContent ,elementDecl);
			}
			return true;
		}
	}

	/**
	 * Looks for an attribute named "id" in this order: direct attribute declarations, then
	 * referenced attribute groups, then the base type. Only the name is matched here; use and type
	 * are checked by the caller. The shared set holds both content types and attribute groups, and
	 * it ends loops through group references or base chains.
	 */
	private AttrDecl findIdAttrDecl(ContentType contentType,Set checked)
	{
		if(checked.contains(contentType))
			return null;
		checked.add(contentType);
		AttrDeclList attrDecls = contentType.getAttrDecls();
		int num = attrDecls.size();
		for(int i=0;i < num ; i++){
			AttrDecl attrDecl = attrDecls.get(i);
			// Compare name.
			if("id".equals(attrDecl.getName())){
				return attrDecl;
			}
		}
		AttrGroupRefList attrGroupRefList = contentType.getAttrGroupRefs();
		int num2 = attrGroupRefList.size();
		for(int i=0;i < num2 ; i++){
			AttrGroupDecl attrGroupDecl = attrGroupRefList.get(i).getAttrGroupDecl();
			AttrDecl attrDecl = findIdAttrDecl(attrGroupDecl,checked);
			if(attrDecl != null){
				return attrDecl;
			}
		}

		// Check base.
		TaxonomySet taxonomySet = contentType.getOwnerXMLSchema().getOwnerTaxonomySet();
		String baseNamespaceURI = contentType.getBaseNamespaceURI();
		String baseLocalName = contentType.getBaseLocalName();

		// A null base namespace ends the base chain and yields null.
		if(baseNamespaceURI != null){
			XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(baseNamespaceURI);
			ContentType baseContentType = findContentType(complexTypeSchema,baseLocalName);
			if(baseContentType != null){
				return findIdAttrDecl(baseContentType,checked);
			}
		}
		return null;
	}

	private AttrDecl findIdAttrDecl(AttrGroupDecl attrGroupDecl,Set checked)
	{
		if(checked.contains(attrGroupDecl))
			return null;
		checked.add(attrGroupDecl);
		AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
		int num = attrDecls.size();
		for(int i=0;i < num ; i++){
			AttrDecl attrDecl = attrDecls.get(i);
			// Compare name.
			if("id".equals(attrDecl.getName())){
				return attrDecl;
			}
		}
		AttrGroupRefList attrGroupRefList = attrGroupDecl.getAttrGroupRefs();
		int num2 = attrGroupRefList.size();
		for(int i=0;i < num2 ; i++){
			AttrGroupDecl agl = attrGroupRefList.get(i).getAttrGroupDecl();
			AttrDecl attrDecl = findIdAttrDecl(agl,checked);
			if(attrDecl != null){
				return attrDecl;
			}
		}
		return null;
	}

	/**
	 * Check the linkbase contains only XBRL standard link elements.
	 */
	private boolean checkLinkbaseElements(Document document,Linkbase linkbase, String uri){
		String errorCode = "3.1.1";
		String errorDesc = "A linkbase MUST NOT include any link elements (simple, resource, extended, or arc) not in an XBRL module or in the XBRL 2.1 Specification.";
		// A false result from checkOtherLink means one 3.1.1 error for the whole linkbase,
		// whatever the number of offending links.
		boolean result = documentManager.checkOtherLink(document);
		if(!result){
			Object[] params = {
					uri
			};
			FRTAException e = new FRTAException( errorCode, errorDesc,
					"Linkbase Sysid="+uri+"' " +
					"Remove all non XBRL Standard links." ,
					params, linkbase , (short) 1 );
			reportError( e ,errorDesc, errorCode );
		}
		return result;
	}
	/**
	 * Check whether extended-type link include only XBRL standard link/arcs.
	 * @param linkbase
	 * @return true if contains.
	 */
	public boolean checkXBRLLinkbaseElemntsOnly3_1_1(Linkbase linkbase){
		Document document = null;
		String uri = linkbase.getSystemId();
		// A parse failure is reported as a processor error and returns false, and the 3.1.1 check
		// is not run for this file.
		try {
			document = documentManager.parse(uri,null);
		} catch (Exception e) {
			this.reportProcessorError( e, uri);
			// Stop Checking this file.
			return false;
		}
		return checkLinkbaseElements(document,linkbase, uri);
	}
	/**
	 * Check whether extended-type link include only XBRL standard arc-roles.
	 * @param linkbase
	 * @return true if contains.
	 */	
	public boolean checkOnlyArcrolesInXBRLorLRR3_1_2(Linkbase linkbase)
	{
		// Every arc with a bad arcrole is reported; the result only records that at least one
		// failed.
		boolean result = true;
		String arcrole;
		String errorCode = "3.1.2";
		String errorDesc = "An arc MUST have only its standard or LRR approved arc role.";

		// linkbase and xlinkDecl arrays
		XLinkDeclList xlinkDecl = linkbase.getXLinkDecls();
		XLinkDecl xd;
		for(int i = 0; i < xlinkDecl.size(); i++) {
			xd = xlinkDecl.get(i);
			xd.getRole();
			LinkInformationList linkinfo = xd.getLinkInformationList();
			for(int z = 0; z < linkinfo.size(); z++) {
				Arc arc  = linkinfo.get(z).getArc();
				// An arc passes if its arcrole is standard, or if it is registered in the LRR.
				// With dimensional support on, an arc of type 3 with a dimension arcrole also
				// passes. dimensionUriBag must be set whenever dimensionalSupport is true.
				arcrole = arc.getArcrole();
				// Check Arcrole
				if( !standardUriSet.isStandardArcrole(arc) &&
				    !(dimensionalSupport && arc.getArcType()== 3 && dimensionUriBag.isDimensionArcrole(arc.getArcrole())) &&
					!hasRegisteredArcrole(arc)
				) {
					String notFound = "";
					// The "Check LRR." prefix marks failures found while no registry is loaded,
					// when only standard and dimension arcroles can pass.
					if(linkRoleRegistry == null) notFound = "Check LRR."; //LRR data not found.
					Object[] params = {
						notFound , arcrole, linkbase.getSystemId()
					};
					FRTAException fe = new FRTAException( errorCode, errorDesc ,
						notFound +" arcrole='"+ arcrole
							+"'  Schema file="+ linkbase.getSystemId()+"'"
								, params,
								linkbase,
								(short) 1 );
					reportError( fe, errorDesc, errorCode );
					result = false;
				}
			}
		}
		return result;
	}
	/**
	 * Check whether labels and references have only standard or LRR approved roles in role attribute.
	 * @param	concept
	 * @param	baseLabelLink base label link.
	 * @param	referenceLink reference link.
	 * @return	true if all roles are valid.
	 */	
	public boolean checkStandardRoleOnlyForResources3_1_3( ElementDecl concept, LabelLink baseLabelLink, ReferenceLink referenceLink)
	{
		// Both links are used without a null check, so callers must pass non-null label and
		// reference links.
		boolean result = true;
		String errorCode = "3.1.3";
		String errorDesc = "The label and reference elements MUST have only their standard or LRR approved resource roles.";
		// Check Label.
		// Get Label Resource
		LinkModelList labelResources = 
			baseLabelLink.getResourceModels( 
				concept, 
				ResourceLink.FILTER_ORDERING, 
				null, 
				"http://www.xbrl.org/2003/arcrole/concept-label"
				);
		// Each label resource of the concept is checked on its own, and each bad resource yields
		// one error.
		for(int i = 0; i < labelResources.size(); i++){
			ResourceLinkModel rm = (ResourceLinkModel)labelResources.get(i);
			LinkInformationList trans = baseLabelLink.getLinkInformationList(concept,rm.getResource());
			int z= 0;
			boolean isError = false;
			String role = null;
			for(;z < trans.size(); z++) {
				role = trans.get(z).getDestLocator().getRole();
				// Locators without a role are not checked.
				if(role == null) continue;
				if( !standardUriSet.isStandardLabelRole(role) &&
					!hasRegisteredRole(role,"http://www.xbrl.org/2003/linkbase","label") ) 
				{
					// Only the first bad role of a resource is reported.
					isError = true;
					break;
				}
			}
			if(isError){
				String comment = "";
				if(linkRoleRegistry == null) comment = "Check LRR.";
				// The first parameter tells the two error forms apart: 1 for a label role, 2 for a
				// reference role.
				Object[] params = {
						new Integer(1) 
						, comment
						, role
						, concept.getOwnerXMLSchema().getTargetNamespace()
						, concept.getName()
				};
				FRTAException e = new FRTAException( errorCode,  errorDesc ,
						comment + " Label Linkrole = '"+role+"'" 
						+ "Concept Namespace URI = '" + concept.getOwnerXMLSchema().getTargetNamespace() + "'"
						+ "  Name = '" + concept.getName() + "'"
							, params,
							concept,
							(short) 1 );
				reportError( e, errorDesc, errorCode );
				result = false;
			}
		}

		// Check reference if available
		// Get Reference Resource
		LinkModelList referenceResources = 
			referenceLink.getResourceModels( 
				concept, 
				ResourceLink.FILTER_ORDERING , 
				null,
				"http://www.xbrl.org/2003/arcrole/concept-reference"
				);
		for(int i = 0; i < referenceResources.size(); i++){
			ResourceLinkModel rm = (ResourceLinkModel)referenceResources.get(i);
			LinkInformationList trans = referenceLink.getLinkInformationList(concept , rm.getResource() );
			int z= 0;
			boolean isError = false;
			String role = null;
			for(; z < trans.size(); z++) {
				role = trans.get(z).getDestLocator().getRole();
				if(role == null) continue;

				if( standardUriSet.isStandardReferenceRole(role) == false &&
					hasRegisteredRole(role,"http://www.xbrl.org/2003/linkbase","reference") == false 
				) {
					isError = true;
					break;
				}
			}
			if(isError){
				String comment = "";
				if(linkRoleRegistry == null) comment = "Check LRR.";
				Object[] params = {
					new Integer(2) , comment
					, role
					, concept.getOwnerXMLSchema().getTargetNamespace()
					, concept.getName()
				};
				FRTAException e = new FRTAException( errorCode,  errorDesc ,
						comment + " Reference Linkrole = '"+role+"'"
						+ "Concept Namespace URI = '" + concept.getOwnerXMLSchema().getTargetNamespace() + "'"
						+ "  Name = '" + concept.getName() + "'"
						, params,
						concept,
						(short) 1 );
				reportError( e, errorDesc, errorCode );
				result = false;
			}
		}
		return result;
	}
	/**
	 * Check roleType does not have duplicated definition within DTS.
	 * @param schema
	 */	
	public boolean checkDuplicateRoleTypeDefinition3_1_5( XMLSchema schema) 
	{
		return checkDuplicateRoleTypes(schema,new HashSet(),new Stack());
	}

	/**
	 * Walks the schema and, recursively, its included and base schemas. Each schema's role URIs
	 * are checked against those already collected on the path from the starting schema. The first
	 * duplicate reports one 3.1.5 error and returns false.
	 */
	private boolean checkDuplicateRoleTypes( XMLSchema schema, HashSet roleSet,Stack schemaStack) 
	{
		// The stack holds only the schemas on the current path, so this stops cycles. A schema
		// reached by two separate paths is still visited once per path.
		if(schemaStack.contains(schema)){
			return true;
		}
		schemaStack.push(schema);
		try{
			String errorCode = "3.1.5";
			String errorDesc = "A schema MUST NOT define a role type that duplicates a " +
			"definition in the DTS whose starting point is the " +
			"schema defining that role type.";

			boolean result = true;
			// check roleType
			RoleTypeList roleTypes = schema.getRoleTypes();
			for(int z= 0; z < roleTypes.size(); z++) {
				RoleType type = roleTypes.get(z);
				String id = type.getRoleURI();
				if(roleSet.contains(id)) {
					Object[] params = {
							type.getRoleURI(), schema.getSystemId()
					};
					
					FRTAException e = new FRTAException( errorCode,  errorDesc ,
							"Role = "+type.getRoleURI() +" See File = '"+schema.getSystemId()+"' "+
							"Remove duplicated roleType definition from importing Taxonomy Schema.", params,
							schema,
							(short) 1 );
					reportError( e, errorDesc, errorCode );
					// Returns at the first duplicate, so later role types and child schemas are
					// not checked. The finally block still pops the stack.
					return false;
				}
				roleSet.add(id);
			}
			// get all child
			XBRLDocumentList included = schema.getIncludedSchemas();
			for(int i = 0; i < included.size() && result; i++) {
				// Each child gets its own copy of the set. Role URIs from sibling schemas are
				// therefore never compared with each other; only those from schemas higher on the
				// path are.
				result = checkDuplicateRoleTypes(
						(XMLSchema)(included.get(i)),
						new HashSet(roleSet),
						schemaStack );
			}
			// get all parents
			XBRLDocumentList base = schema.getBaseSchemas();
			for(int i = 0; i < base.size() && result; i++) {
				XMLSchema sch = (XMLSchema)(base.get(i));
				// Base schemas in an XBRL namespace are not descended into, so their role types
				// never enter the set.
				if( ! standardUriSet.isXBRLNamespaceURI( sch.getTargetNamespace() ) ) 
					result = checkDuplicateRoleTypes(	sch, new HashSet(roleSet), schemaStack);
			}
			return result;
		} finally{
			// Popping in finally keeps the stack matched to the path even on the early return
			// above.
			schemaStack.pop();
		}
	}

	/**
	 * Check xlink:extended-type link includes only one unique arcrole within its children.
	 * @param linkbase
	 * @return true if success.
	 */	
	public boolean checkXLinkDeclHasOnlyOneArcrole3_1_7(Linkbase linkbase)
	{
		final String errorCode = "3.1.7";
		final String errorDesc = "All arcs within an extended-type link MUST have the same arc role.";

		// linkbase and xlinkDecl arrays
		XLinkDeclList xlinkDecl = linkbase.getXLinkDecls();
		XLinkDecl xd;
		for(int i = 0; i < xlinkDecl.size(); i++) {
			xd = xlinkDecl.get(i);
			String currentArcRole = null;
			xd.getRole();
			// Holds the distinct arcroles of this extended link. An arc repeating an arcrole adds
			// nothing.
			Set arcrolesInRole = new HashSet();
			LinkInformationList linkinfo = xd.getLinkInformationList();
			for(int z = 0; z < linkinfo.size(); z++) {
				Arc a = linkinfo.get(z).getArc();
				currentArcRole = a.getArcrole();
				arcrolesInRole.add(currentArcRole);
			}
			// Check Arcrole
			if(arcrolesInRole.size() > 1) {
				// More than one arcrole is an error unless dimensional support is on and every
				// arcrole in the set is a dimension arcrole. Example: parent-child plus
				// summation-item gives a set size of 2, which fails. Two dimension arcroles with
				// support on pass.
				boolean signalThrow = true;
				if(dimensionalSupport){
					boolean isValid = true;
					for(Iterator j = arcrolesInRole.iterator(); j.hasNext();) {
						String arcRole = (String)j.next();
						if(!dimensionUriBag.isDimensionArcrole(arcRole)){
							isValid = false;
							break;
						}
					}
					if(isValid){
						signalThrow = false;
					}
				}
				if(signalThrow){
					String arc = "";
					// The arcroles are listed in hash set order, so their order in the message can
					// vary.
					for(Iterator a = arcrolesInRole.iterator(); a.hasNext();) {
						arc += " " + (String)a.next();
					}
					Object[] params = {
							"" + arcrolesInRole.size(), arc, linkbase.getSystemId()
					};
					FRTAException e = new FRTAException( errorCode,  errorDesc ,
							"There is "+arcrolesInRole.size()+" arcroles defined. Arcloles:" + arc
							+"See File = '" + linkbase.getSystemId() + "' "
							+"Create extended-type link separately for individual arcrole."
							, params,
							linkbase,
							(short) 1 );
					reportError( e, errorDesc, errorCode );
					// Returns at the first offending link, so later extended links in the linkbase
					// are not checked.
					return false;
				}
			}
		}
		return true;
	}
    

	
    /**
     * Rule 3.1.11 has two paths. When the target namespace has no '/', it is split by hand as
     * scheme:authority:rest. Otherwise it is parsed with java.net.URI. Returns false after the
     * first reported violation.
     */
    public boolean checkTargetNamespaceAndRoleURIs3_1_11(XMLSchema schema) {
    	String rule_id = "3.1.11";
    	String rule_description = "The role URI in a roleType element MUST be an LRR approved role or begin with the same scheme and authority parts as the target namespace of the taxonomy schema where it appears.";
    	
        RoleTypeList roleTypes = schema.getRoleTypes();
        // A schema with no role types and no arcrole types passes without any namespace checks.
        if (roleTypes.size() == 0 && schema.getArcroleTypes().size() == 0) { return true; }
        
        String registerName = "";
    	// The prefix "Check LRR." is added to later messages only when no link role registry is
    	// configured.
    	if (linkRoleRegistry == null) {
    		registerName = "Check LRR.";
    	}
    	
    	String targetNamespace = schema.getTargetNamespace();
        
        if (targetNamespace == null) {
            reportError(new FRTAException(rule_id, rule_description, "No targetnamespace specified. Skip the test.", new Object[]{new Integer(1)}, schema, (short) 1), rule_description, rule_id);
            return true;
        }
        
        // Hand split for namespaces without '/'. For example, "urn:example:abc" gives scheme "urn"
        // and authority "example", and "urn:example" gives the same. A colon at index 0, or no
        // colon, marks the namespace as bad for every role URI.
        if (targetNamespace.indexOf('/') < 0) {
        	boolean throw_error_for_uri = false;
        	String targetNamespace_scheme = null;
        	String targetNamespace_authority = null;

        	int colon_in_uri = targetNamespace.indexOf(':');
        	if(colon_in_uri > 0){
	        	targetNamespace_scheme = targetNamespace.substring(0, colon_in_uri);
	        	String temp = targetNamespace.substring(colon_in_uri+1);
	        	int another_colon_in_uri = temp.indexOf(':');
	        	if(another_colon_in_uri > 0){
	        		targetNamespace_authority = temp.substring(0, another_colon_in_uri);
	        	}
	        	else{
	        		targetNamespace_authority = temp;
	        	}
        	}
        	else{
        		throw_error_for_uri = true;
        	}
        	
            // In this branch the result rests on the first role type whose URI is not null: it
            // either reports and returns false, or returns true. Later role types are not
            // examined.
            for (int i = 0; i < roleTypes.size(); i++) {
            	
                String roleURI = roleTypes.get(i).getRoleURI();
                String roleURI_scheme = null;
                String roleURI_authority = null;
                if (roleURI != null) {
                	colon_in_uri = roleURI.indexOf(':');
                	if(colon_in_uri > 0){
	                	roleURI_scheme = roleURI.substring(0, colon_in_uri);
	                	String temp = roleURI.substring(colon_in_uri+1);
	        	        int another_colon_in_uri = temp.indexOf(':');
	        	        if(another_colon_in_uri > 0){
	        	        	roleURI_authority = temp.substring(0, another_colon_in_uri);
	        	        }
	        	        else{
	        	        	roleURI_authority = temp;
	        	        }
        	        }
	            	else{
	            		throw_error_for_uri = true;
	            	}

                	if(throw_error_for_uri || 
							(!(roleURI_authority.equals(targetNamespace_authority)) ||
							!(roleURI_scheme.equals(targetNamespace_scheme)))){
                		reportError(new FRTAException(rule_id, rule_description, "Check LRR. roleURI='" + roleURI + "' See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(2), roleURI,schema.getSystemId() }, schema, (short) 1), rule_description, rule_id);
                		return false;
                	}
                	return true;
                }
            }
        }
        	
        // Reached when the namespace contains '/', or when no role type above had a non-null URI.
        // A namespace that java.net.URI cannot parse is reported under rule 4.3.1, not 3.1.11.
        URI target_url = null;
        try {
            target_url = new URI(targetNamespace);
        } catch (URISyntaxException e) {
            reportError(new FRTAException(rule_id, rule_description, "Probably 4.3.1 violation. " + targetNamespace + "  Check LRR. See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(3), targetNamespace, schema.getSystemId() }, schema, (short) 1), "Probably 4.3.1 violation. ", "4.3.1");
            return false;
        }
        String targetNamespace_scheme = target_url.getScheme();
        String targetNamespace_authority = target_url.getAuthority();

	    for (int i = 0; i < roleTypes.size(); i++) {
	        	
	        String roleURI = roleTypes.get(i).getRoleURI();
	        if (roleURI != null) {
	            	
	           	if (linkRoleRegistry != null) {
	           		// A single registered role URI makes the whole schema pass, and any later role
	           		// types go unchecked.
	           		if (hasRegisteredRoleAny(roleURI)) { return true; }
	           	}
	            	
	            	
	           	if (roleURI.indexOf('/') < 0) {
	            		
	           		boolean throw_error_for_uri = false;
	           		String local_name = null;
	            		
	           		int colon_in_uri = roleURI.indexOf(':');
	               	if(colon_in_uri > 0){
	               		String temp = roleURI.substring(colon_in_uri+1);
	       	            int another_colon_in_uri = temp.indexOf(':');
	       	            if(another_colon_in_uri > 0){
	       	            	local_name = temp.substring(0, another_colon_in_uri);
	       	            }
	       	            else{
	       	            	local_name = temp;
	       	            }
	        	            
	           	        if("xbrl".equals(local_name) && "www.xbrl.org".equals(targetNamespace_authority)) return true;
	            	        
	           	        throw_error_for_uri = true;
	               	}
	           		else{
	           			throw_error_for_uri = true;
	           		}

	            		
	       			if(throw_error_for_uri){
	       				reportError(new FRTAException(rule_id, rule_description, registerName + " " + roleURI + " See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(5), registerName, roleURI, schema.getSystemId() }, schema, (short) 1), rule_description, rule_id);
	               		return false;
	       			}
	       			return true;
	           	}
	            	
	            	
	           	URI role_url = null;
	           	try {
	           	    role_url = new URI(roleURI);
	           	} catch (URISyntaxException e) {
	               	reportError(new FRTAException(rule_id, rule_description, "Probably 4.3.1 violation. " + roleURI + " " + registerName + " See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(4), roleURI, registerName, schema.getSystemId() }, schema, (short) 1), "Probably 4.3.1 violation. ", "4.3.1");
	               	return false;
	           	}
	           	// java.net.URI gives a null authority for opaque URIs such as "urn:a:b". A role of
	           	// that kind then fails the comparison below whenever the namespace has both scheme
	           	// and authority.
	           	String roleURI_scheme = role_url.getScheme();
	           	String roleURI_authority = role_url.getAuthority();
	            	
	            	
	           	// When the namespace has no scheme or no authority, role URIs containing '/' are
	           	// not compared and pass.
	           	if (targetNamespace_authority != null && (targetNamespace_scheme != null)) {
	           		if (!(targetNamespace_authority.equals(roleURI_authority)) ||
	           				!(targetNamespace_scheme.equals(roleURI_scheme))) {
                   		reportError(new FRTAException(rule_id, rule_description, registerName + " " + roleURI + " See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(5), registerName, roleURI, schema.getSystemId() }, schema, (short) 1), rule_description, rule_id);
	           			return false;
	           		}
	           	}
	        }
	    }
        return true;
    }
	
    /**
     * Checks that all arcs whose source and target both refer to concepts specify an order attribute
     */
    public boolean checkXLinkDeclEmptyOrderForResourceLink3_1_13(Linkbase linkbase) {
    	
    	String rule_id = "3.1.13";
    	String rule_description = "All arcs whose source and target both refer to concepts MUST specify an order attribute.";

        XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();

        for (int i = 0; i < xlinkDecls.size(); i++) {
            XLinkDecl child = xlinkDecls.get(i);

            String linkRole = child.getRole();
            Set anchors = new java.util.HashSet();

            LinkInformationList arcList = child.getLinkInformationList();
            
            for (int j = 0; j < arcList.size(); j++) {
                LinkInformation linkInfo = arcList.get(j);

                Locator srcLoc = linkInfo.getSrcLocator();
                Locator destLoc = linkInfo.getDestLocator();
                
                //if either the source or target does not refer to a concept, continue
                if(srcLoc.getLocatorType() == 4 || 
             	   srcLoc.getLocatorType() == 5  ||  srcLoc.getLocatorType() == 6 ||
               		   destLoc.getLocatorType() == 4 ||
               		   destLoc.getLocatorType() == 5  ||  destLoc.getLocatorType() == 6){
               	   continue;
                }
                
                // Reached only when neither locator has type 4, 5 or 6. The check stops at the
                // first arc without an order attribute in the linkbase.
                Arc arc = linkInfo.getArc();
                boolean order_specified = arc.isOrderSpecified();
                
                if (!order_specified) {
                	reportError(new FRTAException(rule_id, rule_description, "Parent='" + srcLoc.getId() + "' Child='" + destLoc.getId() + "' arcrole='" + arc.getArcrole() + "' See File = '" + linkbase.getSystemId() + "' Set order attribute.", new Object[]{new Integer(2), srcLoc.getId(), destLoc.getId(), arc.getArcrole(), linkbase.getSystemId() }, linkbase, (short) 1), rule_description, rule_id);
                	return false;
                }
                
            }
        }
        return true;
    }

    
    public boolean checkXLinkDeclEmptyOrder3_1_13(Linkbase linkbase) {
    	
    	String rule_id = "3.1.13";
    	String rule_description = "All arcs whose source and target both refer to concepts MUST specify an order attribute.";
    	
        XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();

        for (int i = 0; i < xlinkDecls.size(); i++) {
            XLinkDecl child = xlinkDecls.get(i);
            String linkRole = child.getRole();
            Set anchors = new java.util.HashSet();

            LinkInformationList arcList = child.getLinkInformationList();
            
            for (int j = 0; j < arcList.size(); j++) {
                LinkInformation linkInfo = arcList.get(j);

                Locator srcLoc = linkInfo.getSrcLocator();
                Locator destLoc = linkInfo.getDestLocator();
                
           	   // Same check as the method above. It differs only in the first detail argument
           	   // passed with the report (1 here, 2 there).
           	   if(srcLoc.getLocatorType() == 4 || 
        	   srcLoc.getLocatorType() == 5  ||  srcLoc.getLocatorType() == 6 ||
          		   destLoc.getLocatorType() == 4 ||
          		   destLoc.getLocatorType() == 5  ||  destLoc.getLocatorType() == 6){
             	   continue;
               }
                
                Arc arc = linkInfo.getArc();
                boolean orderSpecified = arc.isOrderSpecified();
                
	            if (!orderSpecified) {
	            	
	            	reportError(new FRTAException(rule_id, rule_description, "Parent='" + srcLoc.getId() + "' Child='" + destLoc.getId() + "' arcrole='" + arc.getArcrole() + "' See File = '" + linkbase.getSystemId() + "' Set order attribute.", new Object[]{new Integer(1), srcLoc.getId(), destLoc.getId(), arc.getArcrole(),  linkbase.getSystemId() }, linkbase, (short) 1), rule_description, rule_id);
	            	return false;
	            }
              
            }
        }
        return true;
    }

    /**
     * Check two relationships defined by arcs in the same base set with the use attribute having the value optional, having concepts as targets and sharing
     * the same from concept SHOULD have distinct values for the order attribute.
     */
    public boolean checkOrderInSameRoleSameCalculationLink3_1_14(CalculationLink link, String targetRole, String arcrole, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
	return checkOrderInSameRole(link, targetRole, arcrole, "CalculationLink", http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors);
    }
    public boolean checkOrderInSameRoleSameDefinitionLink3_1_14(DefinitionLink link, String targetRole, String arcrole, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
	return checkOrderInSameRole(link, targetRole, arcrole, "DefinitionLink", http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors);
    }
    public boolean checkOrderInSameRoleSamePresentationLink3_1_14(PresentationLink link, String targetRole, String arcrole, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
	return checkOrderInSameRole(link, targetRole, arcrole, "PresentationLink", http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors);
    }

    /**
     * Checks one anchor's children for repeated order values on optional arcs, then recurses into
     * each such child. The anchor set is supplied by the caller and shared across the whole walk.
     * Each anchor is checked at most once, which also ends recursion when relationships form a
     * cycle. Returns false if any level reported a clash.
     */
    private boolean checkOrderInSameRole(RelationLink link, String targetRole, String arcrole, String linkbaseName, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
    	String rule_id = "3.1.14";
    	String rule_description = "Two relationships defined by arcs in the same base set with the 'use' attribute having the value 'optional', having concepts as targets and sharing the same 'from' concept SHOULD have distinct values for the 'order' attribute.";
    	boolean result = true;
    	
    	
    	Anchor anchor = link.getAnchor();
	    if (anchor == null) return true;
	    // The set is filled here, before the children are visited, so an anchor reached again
	    // through a cycle returns true at once.
	    if (http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors.contains(anchor)) return true;
	    http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors.add(anchor);
    	
    	
        LinkModelList lml = link.getChildModels(null, targetRole, arcrole);
		//check if their order is different.
        HashSet order_set = new java.util.HashSet();
        for (int i = 0; i < lml.size(); i++) {
        	
    	    RelationLink childLink = (RelationLink) lml.get(i).getLink();
            LinkInformation linkInfo = lml.get(i).getLinkInformation();
            String use = linkInfo.getArc().getUse();
        	
            // Only optional arcs are compared and only they are recursed into. Children reached
            // only through other use values are not visited from here.
            if ("optional".equals(use)) {
            	
                XBRLDocument childDoc = linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
        	    XMLSchema schema = arcOverrideChecker.getOwnerSchema(childDoc);

				// When no owner schema is found for the arc's document, the child is skipped
				// entirely: its order is not recorded and its subtree is not walked.
				if (schema == null) continue;
				
	    	    // Orders are compared as Double values with equals(). For example, orders 1.0 and
	    	    // 1.0 on two optional arcs from the same parent give one report naming the second
	    	    // child. 1.0 and 2.0 give none. Under Double.equals, 0.0 and -0.0 count as
	    	    // distinct.
	    	    Double order = new Double(linkInfo.getArc().getOrder());
	    	    
	    	    boolean order_exist = false;
	    	    
	    	    for(Iterator iter = order_set.iterator(); iter.hasNext(); ){
	    	    	if(order.equals((Double)iter.next())){
	                	order_exist = true;
	                	
	                	reportError(new FRTAException(rule_id, rule_description, "Parent = '" + ((ElementDecl) link.getAnchor()).getName() + "' One of the children = '" + (childLink.getAnchor() != null ? ((ElementDecl) childLink.getAnchor()).getName() : "null") + "'  order = " + order + "  linkbase=" + linkbaseName + " Set different order attribute value.", new Object[]{((ElementDecl) link.getAnchor()).getName() , (childLink.getAnchor() != null ? ((ElementDecl) childLink.getAnchor()).getName() : "null"), order, linkbaseName }, link, (short) 2), rule_description, rule_id);
		    	        result = false;
		    	        break;
	    	    	}
	    	    }
	    	    // A repeated order is reported but not added again, so a third arc with the same
	    	    // order is reported again against the value already in the set.
	    	    if(!order_exist) order_set.add(order);
    	
    	        //proceed its children
                if (!checkOrderInSameRole(childLink, targetRole, arcrole, linkbaseName, http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors)) {
                    result = false;
                }
	    	}
        }
        return result;
    }
	
    /**
     * Rule 3.2.3: checks the preferred labels of the parent-child relationships in each presentation link role.
     */
    public boolean checkPreferredLabelExist3_2_3(TaxonomySet taxonomy) {
		int i;
		List pr_roles = roleExtractor.getXLinkRoles((short) 1);
		for(i=0;i<pr_roles.size(); i++){
			// The checker is cleared for each presentation role, so parent-child pairs from
			// different roles are never checked together. The check stops at the first role that
			// fails.
			labelChecker.clear();
			String role = (String)pr_roles.get(i);
			String arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";

			LinkList ll = taxonomy.getRootPresentationLinks(role, arcrole);
			for (int cnt = 0; cnt < ll.size(); cnt++) {
				Object link = ll.get(cnt);
				// Each root link gets a fresh visited set, so a link reachable from two roots is
				// collected once per root.
				collectParentChildRelations((PresentationLink) link, role, arcrole, new java.util.HashSet());
			} 
			if(!labelChecker.checkPrefferedLabel()) return false;
		}
		return true;
	}
	
	/**
	 * Records every non-prohibited parent-child pair reachable from this link in the given role
	 * and arcrole. The visited set stops repeat visits and cycles.
	 */
	private void collectParentChildRelations(PresentationLink link, String role, String arcrole, Set filter) {
		if (filter.contains(link)) return;
		filter.add(link);
		
		LinkModelList lml = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);
		for (int i = 0; i < lml.size(); i++) {
			LinkInformation linkInfo = lml.get(i).getLinkInformation();
			
			String use = linkInfo.getArc().getUse();
			// A prohibited arc is skipped along with everything beneath it through that arc.
			if("prohibited".equals(use)) continue;
			PresentationLink childLink = (PresentationLink) lml.get(i).getLink();
			labelChecker.addParentChild(link,childLink,linkInfo,role,arcrole);
			collectParentChildRelations(childLink, role, arcrole, filter);
		}
	}

        /**
         * Adds to res every non-abstract element declaration reachable through the model group,
         * including the content of tuples. The loop filter holds visited model groups, so a group
         * reached twice is expanded only once.
         */
        private void collectElementDecls(ModelGroup mg, HashSet res, ElementDecl exclude_element , HashSet loop_filter) {

            if (mg == null) return;

            if (loop_filter.contains(mg)) {
                return;
            }
            loop_filter.add(mg);

            ParticleList childList = mg.getParticlesEx();

            for (int i = 0; i < childList.size(); i++) {

                Particle content = childList.get(i);

                switch (content.getParticleType()) {
                    // Types 1 to 3 are nested model groups and are expanded in place.
                    case Particle.PARTICLE_TYPE_CHOICE:
                    case Particle.PARTICLE_TYPE_SEQUENCE:
                    case Particle.PARTICLE_TYPE_ALL:

                        collectElementDecls((ModelGroup) content, res, exclude_element, loop_filter);
                        break;

                    case Particle.PARTICLE_TYPE_ELEMENT_REF:
                        // skip particles that can never occur
                        if (((ElementRef)content).getMaxOccurs() <= 0 && content.getMaxOccurs() != Particle.MAX_OCCURS_UNBOUNDED) {
                        	break;
                        }

                        // Particles whose maxOccurs is -1 are kept. Only those with 0 or another
                        // negative value are skipped above.
                        ElementDecl ed = ((ElementRef) content).getElementDecl();
                        if(ed == null) continue;
                        
                        // The excluded element is matched by identity. It is neither added nor
                        // expanded, even when it is a tuple.
                        if (ed == exclude_element) continue;
                        if(!ed.isAbstract()) {
                            res.add(ed);
                        }
                        
                        if (ed.isTupleDecl()) {
                            ComplexContent tupleContent = getComplexContent(ed);
                            if (tupleContent != null) {
                                collectElementDecls(tupleContent.getModelGroup(), res, exclude_element, loop_filter);
                                // A tuple's content is read both from its own model group and from
                                // a group reference, if either is present.
                                collectElementDecls(getGroupRefModelGroup(tupleContent), res, exclude_element, loop_filter);
                            }
                        }
                        break;

                    case Particle.PARTICLE_TYPE_ELEMENT_DECL:
                        if (content.getMaxOccurs() <= 0 && content.getMaxOccurs() != Particle.MAX_OCCURS_UNBOUNDED) {
                        	break;
                        }

                        ElementDecl ed2 = (ElementDecl) content;
                        if(!ed2.isAbstract()) {
                            res.add(ed2);
                        }
                        if (ed2.isTupleDecl()) {
                            ComplexContent tupleContent = getComplexContent(ed2);
                            if (tupleContent != null) {
                                collectElementDecls(tupleContent.getModelGroup(), res, exclude_element, loop_filter);
                                collectElementDecls(getGroupRefModelGroup(tupleContent), res, exclude_element, loop_filter);
                            }
                            
                        }
                        break;
                        
                     case Particle.PARTICLE_TYPE_GROUP_REF:
                    	 // A group reference is followed only when its declaration and model group
                    	 // exist.
                    	 if (((GroupRef)content).getMaxOccurs() <= 0 && content.getMaxOccurs() != Particle.MAX_OCCURS_UNBOUNDED) {
                             break;
                         }

                    	 GroupDecl sToAdd = ((GroupRef)content).getGroupDecl();
                    	 if (sToAdd == null) break;
                    	 
                    	 ModelGroup innergroup = sToAdd.getModelGroup();
                    	 if (innergroup != null) {
                             collectElementDecls(innergroup, res, exclude_element, loop_filter);
                         }
                         break;
                        
                    default:
                        break;
                }
            }
        }

    private ModelGroup getGroupRefModelGroup(ComplexContent in) {
        if (in != null) {
            GroupRef gr = in.getGroupRef();
            if (gr == null) return null;

            GroupDecl groupDecl = gr.getGroupDecl();
            if (groupDecl != null) {
                return groupDecl.getModelGroup();
            }
        }
        return null;
    }
    
     /**
      * Prefers the element's own content type. Otherwise the content is looked up by type name in
      * the schema for the type's namespace. A type that has no namespace, or that is in the XBRL
      * instance namespace, yields null.
      */
     private ComplexContent getComplexContent(ElementDecl ed) {

        ComplexContent complexContent = (ComplexContent) ed.getContentType();
        if (complexContent != null) {
            return complexContent;
        }

        String typeLocalName = ed.getTypeLocalName();
        String typeNamespaceURI = ed.getTypeNamespaceURI();
        if (typeNamespaceURI == null && typeLocalName == null) {
            return null;
        }
        if (typeNamespaceURI != null && !"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)) {
            XMLSchema s = ed.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(typeNamespaceURI);
            return (ComplexContent) findContentType(s, typeLocalName);
        }
        return null;
    }

    /**
     * A mutable holder, so that recursive calls can append to one log string that the caller reads
     * afterwards.
     */
    private class StringContainer {
        String text = "";
    }

    /**
     * Walks the presentation tree under link and consumes elementSet. A non-abstract concept found
     * in elementSet moves to checkedSet, so a later appearance of it is not reported as illegal.
     * Returns false at the first non-abstract concept found in neither set, after appending its
     * name to testlog.
     */
    private boolean checkPresentationTree(PresentationLink link, String arcRole,
        String role, HashSet elementSet, HashSet checkedSet,
        StringContainer testlog, Set parsedPresentationSet) {

        // Cycle guard: a link already visited counts as passed, so a looping tree still ends.
        if (parsedPresentationSet.contains(link))
            return true;

        parsedPresentationSet.add(link);

        Anchor fromAnchor = link.getAnchor();
        if (fromAnchor == null) {
            return true;
        }
        // The filter is built for each parent from the parent's owning schema. The cast assumes a
        // non-null anchor is always an ElementDecl.
        BaseSetRelationLinkFilter linkFilter = new BaseSetRelationLinkFilter(
            arcOverrideChecker, ((ElementDecl)fromAnchor).getOwnerXMLSchema(),
            RelationLink.FILTER_RESOLVING_AND_ORDERING);


        LinkModelList linkModelList =
            link.getChildModels(linkFilter, role, arcRole);
        for (int i = 0; i < linkModelList.size(); i++) {
            PresentationLink childLink =
                (PresentationLink)linkModelList.get(i).getLink();
            ElementDecl childElement =
                (ElementDecl)childLink.getAnchor();

            // A child with no anchor is skipped and its subtree is not visited.
            if (childElement == null)
                continue;

            // Abstract concepts are exempt from the membership test, but they are still descended
            // into below.
            if (childElement.isAbstract() == false) {
                if (elementSet.contains(childElement)) {
                    elementSet.remove(childElement);
                    checkedSet.add(childElement);
                // Check illegal concept appeared.
                } else if (checkedSet.contains(childElement) == false) {
                    testlog.text +=
                        " (check) PresentationLink role=" + role +
                        "  Illegal concept appeared. Concept Name=" +
                        childElement.getName();
                    return false;   // illegal element appeared
                }
            }
            if (checkPresentationTree(childLink, arcRole, role, elementSet,
                checkedSet, testlog, parsedPresentationSet) == false)
                return false;
        }
        return true;
    }

    /**
     * Rule 3.2.6. Passes as soon as one tree rooted at the tuple contains every concept from its
     * content model and no foreign non-abstract concept. Otherwise it reports one error that
     * gathers the findings from every role and tree.
     */
    public boolean checkTupleContentModelWithPresentation3_2_6(
        ElementDecl tupleElement, TaxonomySet taxonomySet) {
// error code
        String errorCode = "3.2.6";
        String ruleText =
"For every tuple there SHOULD be at least one tree of presentation parent-child "+
"relationships in which every concept that can appear as a descendant of the tuple "+
"in an instance appears as a descendant of the tuple in that presentation tree, "+
"and there SHOULD NOT exist any tree of presentation parent-child relationships in "+
"which a non-abstract concept that cannot appear as a descendant of the tuple in "+
"an instance appears as a descendant of the tuple in that presentation tree.";

// only tuple concept definitions are checked
        if (tupleElement.isTupleDecl() == false)
            return true;

// create concept set from content model.
        HashSet tupleConceptSet = new HashSet();
        ComplexContent contentModel = getComplexContent(tupleElement);
        ModelGroup graph = null;
        HashSet parsedParticle = null;
        if (contentModel != null) {
            graph = contentModel.getModelGroup();
            // parsedParticle is shared by the own model group, the group reference and the base
            // types, so a particle reached along several paths is collected once.
            parsedParticle = new HashSet();
            collectElementDecls(graph, tupleConceptSet, tupleElement,
                parsedParticle);

            ModelGroup groupRefGraph = getGroupRefModelGroup(contentModel);
            collectElementDecls(groupRefGraph, tupleConceptSet, tupleElement,
                parsedParticle);
// get content model recursively
            if (contentModel.isExtension()) {
                ContentType baseModel =
                    findBaseContentType(contentModel);
                if (baseModel != null) {
                    // A base type is followed only when it has complex content, the same kind the
                    // cast expects.
                    if (baseModel.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                        collectTupleContent((ComplexContent)baseModel,
                            new HashSet(), tupleConceptSet, tupleElement,
                            parsedParticle);
                    }
                }
            }
        }

//
// Get all presentation roles
//

        List roleList =
            roleExtractor.getXLinkRoles((short) 1);
// no test if neither tuple content nor roles exist.
        if (tupleConceptSet.size() == 0 && roleList.size() == 0)
            return true;

        String testlog = " Test Log: ";
        List messageArg = new ArrayList();
        // Shared by every role and tree, so illegal-concept messages accumulate across the whole
        // search.
        StringContainer childtestlog = new StringContainer();

// for each role available for presentation linkbase
        for (int roleCount = 0;
            roleCount < roleList.size(); roleCount++) {

            String role = (String)roleList.get(roleCount);
// retrieve parent-child presentation links in specified role.
            LinkList presentationLinks =
                taxonomySet.getRootPresentationLinks(role,
                    "http://www.xbrl.org/2003/arcrole/parent-child");


            // Reset for each role, so duplicates are skipped only within the same role.
            List tracedTupleElementLinkList = new ArrayList();

// search all links from specified link list.
            for (int linkCount = 0;
                linkCount < presentationLinks.size(); linkCount++) {

                PresentationLink rootLink =
                    (PresentationLink)presentationLinks.get(linkCount);

                PresentationLink tupleElementPresentationLink;
// find the tuple occurrence from the root link recursively into lower occurrences.
                tupleElementPresentationLink =
                    (PresentationLink)rootLink.getRelationLinkByAnchor(tupleElement,
                        RelationLink.FILTER_RESOLVING_AND_ORDERING, role,
                        "http://www.xbrl.org/2003/arcrole/parent-child");
                if (tupleElementPresentationLink == null)
                    continue;

//
// skip links that were already traced.
//
                boolean duplication = false;
                for (int link = 0; link < tracedTupleElementLinkList.size(); link++) {
                    if (tupleElementPresentationLink.equals(
                        tracedTupleElementLinkList.get(link))) {
                        duplication = true;
                        break;
                    }
                }
                if (duplication == true)
                    continue;
// add a traced tupleLinkList.
                tracedTupleElementLinkList.add(tupleElementPresentationLink);

                // Each tree gets a fresh copy of the concept set and a fresh checked set, so
                // consumption in one tree never affects another.
                HashSet clonedTupleConceptSet = new HashSet(tupleConceptSet);
                HashSet parsedPresentationSet = new HashSet();

// Check presentation tree appearance.

                boolean valid = checkPresentationTree(tupleElementPresentationLink,
                                            "http://www.xbrl.org/2003/arcrole/parent-child",
                                            role, clonedTupleConceptSet, new HashSet(), childtestlog, parsedPresentationSet);

// an illegal concept is logged in childtestlog and reported after all roles.
                if (valid) {
                    if (clonedTupleConceptSet.isEmpty()) {
                        // The first complete tree ends the check, and later trees and roles are
                        // not examined. For example, with concepts {A, B}, a tree showing only A
                        // logs "Not All", and a later tree showing A and B returns true.
                        return true;
                    }
                    else {
                        String elmname = "";
                        Iterator it = clonedTupleConceptSet.iterator();
                        while ( it.hasNext()){
                            elmname += " '" + ((ElementDecl)it.next()).getName() + "'";
                        }
                        testlog += " (check) PresentationLink role=" + role +
                            "  Not All concepts appeared. " +
                            "Concept Names=" + elmname;
                        // Each incomplete tree adds a triple of message code 1, the role and the
                        // missing names.
                        messageArg.add(new Integer(1));
                        messageArg.add(role);
                        messageArg.add(elmname);
                    }
                }
            }
        }

         testlog += childtestlog.text;
         // The log is unchanged only if no tree contained the tuple. Every tree that was found
         // either returned or appended text.
         if (" Test Log: ".equals(testlog)) {
            testlog += " Tuple never appeared in any PresentationLink.";
            messageArg.add(new Integer(2));
        } else {

            // Code 4 is added even when childtestlog is empty, which happens when only incomplete
            // trees were found.
            messageArg.add(new Integer(4));
            messageArg.add(childtestlog.text);
        }
        List arg = new ArrayList();
        arg.add(new Integer(3));
        arg.add(tupleElement.getOwnerXMLSchema().getTargetNamespace());
        arg.add(tupleElement.getName());
        Object[] messageArray = MsgUtils.toArray(arg, messageArg);

        FRTAException err =
            new FRTAException(errorCode, ruleText,
                "Element Decl URI=" +
                    tupleElement.getOwnerXMLSchema().getTargetNamespace() +
                "  Name=" + tupleElement.getName() + testlog, messageArray,
                tupleElement, (short) 2);

        reportError(err, ruleText, errorCode);

        return false;
    }

    /**
     * Collects the element declarations of contentModel and of its complex-content base chain into
     * tupleConceptSet.
     */
    private void collectTupleContent(ComplexContent contentModel,
        HashSet parsedContentModels, HashSet tupleConceptSet,
        ElementDecl tupleElement, HashSet parsedParticle) {

        if (contentModel == null)
            return;
// duplication check for circular definition.
        if (parsedContentModels.contains(contentModel))
            return;

        // Marked before recursing, so a base chain that loops back stops here.
        parsedContentModels.add(contentModel);
// collect concept into Set.
        ModelGroup graph = contentModel.getModelGroup();
        collectElementDecls(graph, tupleConceptSet, tupleElement,
                parsedParticle);

        ModelGroup groupRefGraph = getGroupRefModelGroup(contentModel);
        collectElementDecls(groupRefGraph, tupleConceptSet, tupleElement,
            parsedParticle);

// get base content model and recursive call.
        if (contentModel.isExtension()) {
            ContentType baseModel =
                findBaseContentType(contentModel);
            if (baseModel != null) {
                if (baseModel.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                    collectTupleContent((ComplexContent)baseModel, parsedContentModels,
                        tupleConceptSet, tupleElement, parsedParticle);
                }
            }
        }
    }

    /**
     * Rule 3.3.5, checked over direct children only. The source anchor must be non-null. The first
     * mismatch is reported and the remaining children go unchecked.
     */
    public boolean checkCalculationWithDifferentPeriod3_3_5(
        CalculationLink fromLink) {
        String errorCode = "3.3.5";
        String ruleText =
"The declarations of the source and target concepts of a "+
"summation-item relationship MUST have identical values of the "+
"periodType attribute.";

        LinkList childLinks = fromLink.getChildren();
        String parentPeriodType = ((ElementDecl)fromLink.getAnchor()).getPeriodType();
// Check period type attribute.
        for (int childCount = 0;
            childCount < childLinks.size(); childCount++) {
            CalculationLink childLink = (CalculationLink)childLinks.get(childCount);
// In case of underitem connected with regular extended link, item NULL value may occerred.
            if (childLink.getAnchor() == null)
                continue;

            // A child whose period type is null compares as different and is reported.
            if (parentPeriodType.equals(
                ((ElementDecl)childLink.getAnchor()).getPeriodType()) == false) {
                Object[] messageArg = new Object[2];
                messageArg[0] = ((ElementDecl)fromLink.getAnchor()).getName();
                messageArg[1] = ((ElementDecl)childLink.getAnchor()).getName();
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Parent = '" + ((ElementDecl)fromLink.getAnchor()).getName() + "'  Child='"
                    + ((ElementDecl)childLink.getAnchor()).getName() + "' Remove differency "+
                    "by deleteing different period type child, or change concept defitnion itself.",
                    messageArg
                    , fromLink, (short) 1);
                reportError(err, ruleText, errorCode);

                return false;
            } // end if
        } // end for

        return true;
    }

    /**
     * Rule 3.3.6, checked over direct children only. It stops at the first child equal to the
     * source.
     */
    public boolean checkDistinctCalculation3_3_6(CalculationLink declLink) {
        String errorCode = "3.3.6";
        String ruleText = "The source and target concepts of a "+
            "summation-item relationship MUST be distinct";

        Anchor fromAnchor = declLink.getAnchor();
	CalculationLink childLink = null;
		LinkList childLinks = declLink.getChildren();
        for (int childCount = 0;
            childCount < childLinks.size(); childCount++) {
            childLink = (CalculationLink)childLinks.get(childCount);
            Anchor toAnchor = childLink.getAnchor();
            // This is an identity comparison: only the very same anchor object counts as the same
            // concept.
            if(fromAnchor == toAnchor){
                Object[] messageArg = new Object[2];
                messageArg[0] = ((ElementDecl)declLink.getAnchor()).getName();
                messageArg[1] = ((ElementDecl)childLink.getAnchor()).getName();
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Parent = '" + ((ElementDecl)declLink.getAnchor()).getName() + "'  Child='"
                    + ((ElementDecl)childLink.getAnchor()).getName() + "' Remove the relationship."
                    , messageArg
                    ,declLink, (short) 1);
                reportError(err, ruleText, errorCode);
                return false;
            }// end if
        } // end for
        return true;
    }

    /**
     * Rule 4.2.1. A schema falls into exactly one of three groups: parts, concepts together with
     * role and arcrole types, or other elements. An empty schema passes.
     */
    private boolean checkSchemaDeclarationKinds(XMLSchema schema) {
// error code
        String errorCode = "4.2.1";
        String ruleText = "A schema document MUST contain only declarations of " +
            "reference parts OR declarations of concepts, roles and arc roles " +
            "OR declarations that are not concepts and not reference parts.";

        boolean containsParts = false;
        boolean containsOthers = false;
        boolean containsConceptsAndROTs = false;
        boolean check = true;

// role type and arc role type
         int rotCount = schema.getArcroleTypes().size() + schema.getRoleTypes().size();
         // Role and arcrole types are counted before the elements. A schema with any role type and
         // any part or plain element therefore fails, even when that element comes first.
         if (rotCount > 0)
            containsConceptsAndROTs = true;

// element decl
         ElementDeclList elements = schema.getElementDecls();
         for (int elementCount = 0; elementCount < elements.size(); elementCount++) {
             ElementDecl theElement = elements.get(elementCount);
// concept
             if (theElement.isTupleDecl() || theElement.isItemDecl()) {
                // Stops at the first element whose group conflicts with an earlier one, so a
                // schema gets at most one error.
                if (containsParts || containsOthers) {
                    check = false;
                    break;
                }
                containsConceptsAndROTs = true;
             }
// PartDecl
             else if (theElement.isPartDecl()) {
                if (containsOthers || containsConceptsAndROTs) {
                    check = false;
                    break;
                }
                containsParts = true;
             }
// General element decl
             else {
                if (containsParts || containsConceptsAndROTs) {
                    check = false;
                    break;
                }
                containsOthers = true;
             }
         }

// report Error
        if (check == false) {
                Object[] messageArg = new Object[1];
                messageArg[0] = schema.getSystemId();
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Taxonomy Schema Sysid = '" + schema.getSystemId() +
                    "' Devide the schema file into schemas to satisfy the rule."
                    , messageArg
                    ,schema, (short) 1);
                reportError(err, ruleText, errorCode);

        } // end if
        return check;
    }

    private boolean checkRootSchemaElement(Document doc,
        XMLSchema schema, String systemId) {
// error code
        String errorCode = "4.2.2";
        String ruleText = "Taxonomy schemas MUST be defined in XML documents " +
            "in which the XML Schema 'schema' element appears once only as" +
            " the root element.";

        // One error per document, whatever the number of extra schema elements.
        boolean result = documentManager.checkRootSchema(doc);
        if (result == false) {
                Object[] messageArg = new Object[1];
                messageArg[0] = systemId;
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Taxonomy Schema Sysid = '" + systemId +
                    "' Extract schema part and create XML Schema file which root element is the extracted schmea."
                    , messageArg
                    ,schema, (short) 1);
                reportError(err, ruleText, errorCode);
        } // end if
        return result;

    }

    /**
     * Rule 4.2.2. A parse failure is reported as a processor error, not as a 4.2.2 violation, and
     * the check fails.
     */
    public boolean checkOneSchemaForOneFile4_2_2(XMLSchema schema) {
        String systemId = schema.getSystemId();
        Document doc = null;
        try {
            doc = documentManager.parse(
                systemId, schema.getTargetNamespace()
                );
        } catch (Exception e) {
                reportProcessorError(e, systemId);
                return false;
        }
        return checkRootSchemaElement(doc, schema, systemId);
    }

    private boolean checkNoEmbeddedLinkbase(XMLSchema schema) {
// error code
        String errorCode = "4.2.3";
        String ruleText = "Taxonomy schemas MUST NOT contain embedded linkbases.";

// check linkbase element of schema.
        if (schema.getXLinkDecls().size() > 0) {
            Object[] messageArg = new Object[1];
            messageArg[0] = schema.getSystemId();
            FRTAException err =
                new FRTAException(errorCode, ruleText,
                "Taxonomy Schema Sysid = '" + schema.getSystemId() +
                "' Create new linkbase file and put embedded linkbase into the new linkbase file."

                , messageArg
                ,schema, (short) 1);
            reportError(err, ruleText, errorCode);
            return false;
        } // end if
        return true;

    }



    // element Decl check for elementFormDefault and attributeFormDefault
    public boolean checkSchemaFromDefaultAttributes4_2_4(XMLSchema schema) {
// error code
        String errorCode = "4.2.4";
        String ruleText = "Taxonomy schemas MUST declare elementFormDefault to be"+
              " 'qualified,' attributeFormDefault MUST have the value 'unqualified',"+
              " and the 'form' attribute MUST NOT appear on element and attribute declarations.";

// check
        boolean checkElement = true;
        boolean checkAttribute = true;
        UserAttrList attributes = schema.getUserAttrs();
// formDefault assertion

// element (missing elementFormDefault is an error as well)
        int attrIndex = attributes.getIndex(null, "elementFormDefault");
        if (attrIndex <= -1 || "qualified".equals(
                attributes.getValue(attrIndex)) == false)
        {
                    Object[] messageArg = new Object[2];
                    messageArg[0] = new Integer(1);
                    messageArg[1] = schema.getSystemId();
                    FRTAException err =
                new FRTAException(errorCode, ruleText,
                "elementFormDefault is not qualified. Schema = '" +
                schema.getSystemId() + "'"

                , messageArg ,schema, (short) 1);
            reportError(err, ruleText, errorCode);
            checkElement = false;
        }
// attribute
        attrIndex = attributes.getIndex(null, "attributeFormDefault");
        // Unlike elementFormDefault, a missing attributeFormDefault passes. Only a present value
        // other than "unqualified" fails.
        if (attrIndex > -1 &&
            "unqualified".equals(
            attributes.getValue(attrIndex)) == false)
        {
            Object[] messageArg = new Object[2];
            messageArg[0] = new Integer(2);
            messageArg[1] = schema.getSystemId();
            FRTAException err =
                new FRTAException(errorCode, ruleText,
                "attributeFormDefault is not unqualified.  Schema = '" +
                schema.getSystemId() + "'"
                , messageArg ,schema, (short) 1);
            reportError(err, ruleText, errorCode);
            checkAttribute = false;
        }

// Check further element and attribute declaration's behavior.
// If an illegal form default was already reported,
// no further form check is executed.
        boolean checkAllSucceeded = true;

        if (checkElement && checkAttribute) {
// check for all element decl
            ElementDeclList elements = schema.getElementDecls();
            for (int elementCount = 0;
                elementCount < elements.size() ; elementCount++) {
                ElementDecl theElement = elements.get(elementCount);

                ElementDecl inherited = null;
                // Each element with a form attribute gets its own error, and the scan continues.
                if (theElement.getForm() != null) {
                    // if has form attribute, report error.
                    // with suggestion for schema creation modification
                    Object[] messageArg = new Object[2];
                    // The first message argument picks the message variant: 1 and 2 for the
                    // defaults, 3 for a global element, 4 for an attribute, 5 for a local element.
                    messageArg[0] = new Integer(3);
                    messageArg[1] = schema.getSystemId();
                    FRTAException err =
                new FRTAException(errorCode, ruleText,
                "Element declaration have 'form' attribute." +
                "  Schema = '" +   schema.getSystemId() + "' Remove 'form' attribute."

                , messageArg ,schema, (short) 1);
                    reportError(err, ruleText, errorCode);
                    checkAllSucceeded = false;
                }
//content type check (embedded component)
                ContentType contentModel = theElement.getContentType();
                // Anonymous types of elements are checked here. Named types are checked in the
                // loop below, so an element typed by a named type is not checked twice.
                if (contentModel != null) { // inline content modeled element
                    if (checkContentTypeForm(contentModel, schema) == false)
                        checkAllSucceeded = false;
                }
            }

// check for all type decl
            ContentTypeList types = schema.getContentTypes();
            for (int typeCount = 0; typeCount < types.size() ; typeCount++) {
                    if (checkContentTypeForm(types.get(typeCount),
                        schema) == false)
                        checkAllSucceeded = false;
            }
        }
        if (checkElement == false || checkAttribute == false)
            checkAllSucceeded = false;
        return checkAllSucceeded;
    }

    /**
     * Reports each attribute declaration that carries form. Reports at most one error for all
     * local element declarations of the type.
     */
    private boolean checkContentTypeForm(ContentType contentType, XMLSchema schema) {
// error code
        String errorCode = "4.2.4";
        String ruleText = "Taxonomy schemas MUST declare elementFormDefault to be"+
              " 'qualified,' attributeFormDefault MUST have the value 'unqualified',"+
              " and the 'form' attribute MUST NOT appear on element and attribute declarations.";
        FRTAException err = null;
        boolean returnValue = true;
// attribute check.
        AttrDeclList attributes = contentType.getAttrDecls();
        for (int attrCount = 0; attrCount < attributes.size(); attrCount++) {
                    // if has form attribute, report error.
                // with suggestion for schema creation modification (embedded component)
            if (attributes.get(attrCount).getForm() != null) {
                Object[] messageArg = new Object[2];
                messageArg[0] = new Integer(4);
                messageArg[1] = schema.getSystemId();
                err =
                new FRTAException(errorCode, ruleText,
                        "attribute declaration has 'form' attribute.  Schema = '" +
                        schema.getSystemId() + "' " +
                        "Remove 'form' attribute."
                        , messageArg, schema, (short) 1);
                reportError(err, ruleText, errorCode);
                returnValue = false;
            }
        } // end for
// with complex Content, content model check.
        if (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
            ComplexContent complexType = (ComplexContent)contentType;
            ModelGroup typeContentModel = complexType.getModelGroup();
            // The group reference is used only when the type has no direct model group. When it
            // has one, only the direct group is scanned.
            if (typeContentModel == null)
                typeContentModel = getGroupRefModelGroup(complexType);
            if (typeContentModel == null)
                return returnValue;
            if (checkParticlesUnqualified(typeContentModel.getParticlesEx()) == false) {
                Object[] messageArg = new Object[2];
                messageArg[0] = new Integer(5);
                messageArg[1] = schema.getSystemId();
                err =
                    new FRTAException(errorCode, ruleText,
                            "Element declaration has 'form' attribute." +
                            "  Schema = '" + schema.getSystemId() + "' Remove 'form' attribute."
                            , messageArg
                            , schema, (short) 1);
                reportError(err, ruleText, errorCode);
                returnValue = false;
            } // end if
        } // end if
        return returnValue;
    }

    /**
     * Returns false if any local element declaration reachable from particles carries form. It
     * reports nothing itself, and the caller reports.
     */
    private boolean checkParticlesUnqualified(ParticleList particles) {
        return checkParticlesRecursive(particles, new HashSet());
    }

    private boolean checkParticlesRecursive(ParticleList particles,
        HashSet parsedParticle) {
        // The lists already visited are kept so that recursive group references end. A list
        // reached again counts as passed.
        if (parsedParticle.contains(particles))
            return true;
        parsedParticle.add(particles);

        for (int count = 0; count < particles.size(); count++) {
            Particle particle = particles.get(count);
            // Particle types other than those listed are ignored.
            switch (particle.getParticleType()) {
                // model groups
                case Particle.PARTICLE_TYPE_CHOICE:
                case Particle.PARTICLE_TYPE_SEQUENCE:
                case Particle.PARTICLE_TYPE_ALL:
                    ParticleList children =
                        ((ModelGroup)particle).getParticlesEx();
                    if (checkParticlesRecursive(children,
                        parsedParticle) == false)
                        return false;
                    break;
                // group reference
                case Particle.PARTICLE_TYPE_GROUP_REF:
                    GroupRef groupRef = (GroupRef)particle;
                    GroupDecl decl = groupRef.getGroupDecl();
                    if (decl == null)
                        return true;
                    ModelGroup ref = decl.getModelGroup();
                    if (ref != null &&
                        checkParticlesRecursive(
                            ref.getParticlesEx(), parsedParticle) == false)
                            return false;
                    break;
                // element declaration
                case Particle.PARTICLE_TYPE_ELEMENT_DECL:
                    ElementDecl theElement = (ElementDecl)particle;
// element with form attribute is illegal.
                    if (theElement.getForm() != null)
                        return false;
                    break;
            }
        }
        return true;
    }
	/*
	 * check 4.2.5
	 * single linkbaseRef element MUST have xlink:role attribute specified.
	 */
	public boolean checkLinkbaseRefRoleExist4_2_5(XMLSchema schema,
													Linkbase linkbase){
		String ruleSection = "4.2.5";
		String ruleLabel = "A linkbaseRef element MUST have an xlink:role attribute value.";
		SimpleLinkProps props = schema.getLinkbaseRefProps(linkbase);

		// A linkbase with no linkbaseRef properties has nothing to check and passes.
		if(props == null){
			/*
			 * No linkbaseRef properties for this linkbase
			 */
			return true;
		}


		String xlinkRole = props.getRole();
		/*
		 * check Role
		 */
		if(xlinkRole == null || xlinkRole.length() == 0){
			Object[] parameters = new Object[1];
			parameters[0] = schema.getSystemId();
			// The last argument follows the rule's strength: 1 for MUST rules, 2 for SHOULD, 3 for
			// MAY.
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Taxonomy Schema Sysid='" + schema.getSystemId() + "' "
					+"Put appropriate xlink:role attribute value for the linkbaseRef element."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		return true;
	}

	/*
	 * check 4.2.6
	 * All extended-type links in a single linkbase MUST have the
	 * same namespace and local name.
	 */
	public boolean checkSameExtendedLinkInEachLinkbase4_2_6(Linkbase linkbase){
		String ruleSection = "4.2.6";
		String ruleLabel =
			"All extended-type links in a single linkbase MUST have the same namespace and local name.";
		Document document = null;

		String sysId = linkbase.getSystemId();
		try{
			// A parse failure is reported as a processor error and counts as a failure, not as a
			// 4.2.6 violation.
			document = documentManager.parse(sysId, null);
		}catch(Exception e){
			reportProcessorError(e, sysId);
			return false;
		}

		boolean onlyOneExtendLink = this.documentManager.checkOnlyOneTypeExtendedLink(document);
		if(!onlyOneExtendLink){
			Object[] parameters = new Object[1];
			parameters[0] = sysId;
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Linkbase Sysid='" + sysId + "' "
					+"Split extended-type links then create new linkbase files for each extend-type links."
					, parameters, linkbase, (short) 1)
					, ruleLabel, ruleSection);
		}
		return onlyOneExtendLink;
	}

	/*
	 * check 4.2.7
	 * check whether or not this label linkbase has labels only one language label
	 * 
	 */
	public boolean checkEachLabelLinkbaseHasOneLanguageLabels4_2_7(LabelLink labelLink){
		String ruleSection = "4.2.7";
		String ruleLabel =
			"A label linkbase SHOULD only contain labels defined in a single language.";

		Hashtable baseLanguageTable = new Hashtable();

		AnchorList anchorList = labelLink.getAnchors();
		for(int i = 0; i < anchorList.size(); i++){
			ElementDecl anchor = (ElementDecl) anchorList.get(i);
			ResourceList resourceList = labelLink.getResources(anchor);

			for(int j = 0; j < resourceList.size(); j++){
				Label label = (Label)resourceList.get(j);

				if(label.getLanguage() == null){
					continue;
				}

				// Lowercased so that "EN" and "en" count as one language. Labels without a
				// language are ignored altogether.
				String lang = label.getLanguage().toLowerCase();

				LinkInformationList linkInfoList =
				labelLink.getLinkInformationList(anchor, label);

				/* prohibited arcs are skipped */
				for(int k = 0; k < linkInfoList.size(); k++){
					LinkInformation linkInfo = linkInfoList.get(k);

					// A prohibited arc does not count as using the label's language, so a label
					// reached only through prohibited arcs never triggers 4.2.7.
					if( "prohibited".equals( linkInfo.getArc().getUse())){
						/*
						 * prohibited arcs
						 */
						continue;
					}
					/*
					 * Now store language.
					 */
					XBRLDocument taxDoc = linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
					// Languages are tracked per owning linkbase document, so two linkbases in
					// different languages never conflict with each other.
					String lastLanguage = (String) baseLanguageTable.get(taxDoc);
					if(lastLanguage == null){
						/* store first language info */
						baseLanguageTable.put(taxDoc, lang);
					}else{
						if(!lastLanguage.equals(lang)){
							/*
							 * Report error.
							 * 2 different language detected for each linkbase.
							 */
							Object[] parameters = new Object[1];
							parameters[0] = taxDoc.getSystemId();
							reportError(new FRTAException(ruleSection, ruleLabel,
									"Label Linkbase Sysid='" + taxDoc.getSystemId() + "' "
									+"Create individual linkbase files for each langague."
									, parameters, taxDoc, (short) 2)
									, ruleLabel, ruleSection);
							// Stops at the first mismatch, so at most one 4.2.7 error is reported
							// per call.
							return false;
						}
					}
				}
			}
		}
		return true;
	}


	/*
	 * check 4.2.11
	 * Every schema in a DTS MUST define a non-empty targetNamespace attribute value.
	 */
	public boolean checkNonEmptyTargetNamespace4_2_11(XMLSchema schema) {
		String ruleSection = "4.2.11";
		String ruleLabel = "Every schema in a DTS MUST define a non-empty targetNamespace attribute value.";

		String targetNamespace = schema.getTargetNamespace();

		// An empty targetNamespace fails the same way as an absent one.
		if(targetNamespace == null || targetNamespace.length() == 0){
			Object[] parameters = new Object[1];
			parameters[0] = schema.getSystemId();
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Taxonomy Schema Sysid='" + schema.getSystemId() + "' "
					+"Put targetNamespace attribute value."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}
		return true;


	}

	private void collectNamespacePrefixes(TaxonomySet set){
		// The table is rebuilt from scratch on every 4.3.2 check, so prefixes gathered for another
		// taxonomy set never leak into this one.
		this.lookupTable = new Hashtable();
		XBRLDocumentList schemas = set.getPrimarySchemas();
		for(int i = 0; i < schemas.size(); i++){
			XMLSchema schema = (XMLSchema)schemas.get(i);
			// Each primary schema starts with a fresh path stack.
			collectPrefixes(schema, new Stack());
		}
	}

	/**
	 * Walks included and base schemas depth-first. refNS holds only the current path, so it stops
	 * cycles, while a schema reached by two different paths is still visited twice; the later put
	 * for the same namespace wins.
	 */
	private void collectPrefixes(XMLSchema schema, Stack refNS){

		if(refNS.contains(schema)){
			return;
		}

		refNS.push(schema);

		try{

			// A schema in a standard XBRL namespace adds no prefix, and its included and base
			// schemas are not walked either.
			if(standardUriSet.isXBRLNamespaceURI(schema.getTargetNamespace())){
				/*
				 * this namespace is xbrl standard namespace
				 */
				return;
			}

			String ns = schema.getTargetNamespace();
			if(ns != null){
				String prefix = schema.getNamespacePrefix(ns);
				if(prefix != null){
					this.lookupTable.put(ns, prefix);
				}
			}

			/* collect for included schema */
			XBRLDocumentList children = schema.getIncludedSchemas();
			for(int i = 0; i < children.size(); i++){
				XMLSchema child = (XMLSchema) children.get(i);
				collectPrefixes(child, refNS);
			}

			/* collect for base taxonomy */
			XBRLDocumentList parentList = schema.getBaseSchemas();
			for(int i = 0; i < parentList.size(); i++){
				XMLSchema parent = (XMLSchema)parentList.get(i);
				if(standardUriSet.isXBRLNamespaceURI(parent.getTargetNamespace())){
					/*
					 * this namespace is xbrl standard namespace
					 */
					continue;
				}

				collectPrefixes(parent, refNS);
			}
		}finally{
			// Popping in finally keeps the path stack balanced even when the standard-namespace
			// check returns early.
			refNS.pop();
		}

	}

	/*
	 * check 4.3.2
	 * Each unique taxonomy schema target namespace must have one and only one namespace prefix of
	 * one to twelve characters, which will be its recommended namespace prefix.
	 */
	public boolean checkNamespacePrefixForSchema4_3_2(XMLSchema schema) {
		/*
		 * Collect target namespace & namespace prefix to lookup table,
		 * starting from the primary schemas.
		 */
		TaxonomySet set = schema.getOwnerTaxonomySet();
		collectNamespacePrefixes(set);
		return checkNamespacePrefixForSchema4_3_2_sub(schema);
	}

	/**
	 * Relies on lookupTable filled by collectNamespacePrefixes. Called directly, it uses whatever
	 * table the last 4.3.2 check left, or null if none ran.
	 */
	public boolean checkNamespacePrefixForSchema4_3_2_sub(XMLSchema schema) {
		String ruleSection = "4.3.2";
		String ruleLabel = "Each unique taxonomy schema target namespace must have one"
			+" and only one namespace prefix of one to twelve characters, which will be its"
			+" recommended namespace prefix.";

		String currentTargetNamespace = schema.getTargetNamespace();
		// Without a targetNamespace none of the later tests can run, so this is reported and the
		// check fails.
		if(currentTargetNamespace == null){
			/* Nothing to check */
			Object[] parameters = new Object[1];
			// The first parameter tells which 4.3.2 case fired: 1 prefix conflict, 2 duplicate
			// declaration, 3 bad prefix length, 4 no targetNamespace.
			parameters[0] = new Integer(4);
			reportError(new FRTAException(ruleSection, ruleLabel,
					"No targetnamespace specified. Skip the test."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		Document document = null;

		String sysId = schema.getSystemId();
		try{
			// The target namespace is passed to the parser here, unlike the 4.2.6 parse, which
			// passes null.
			document = documentManager.parse(sysId, schema.getTargetNamespace());
		}catch(Exception e){
			reportProcessorError(e, sysId);
			return false;
		}

		// checkPrefixMap returns true when a conflict exists, while checkDuplicateNSDecl below
		// returns false on a duplicate. Keep the two tests' opposite polarity in mind.
		if(documentManager.checkPrefixMap(document, this.lookupTable)){
			/*
			 * Conflict prefix definition detected.
			 */
			Object[] parameters = new Object[2];
			parameters[0] = new Integer(1);
			parameters[1] = schema.getSystemId();
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Different prefix may used in other taxonomy schema. Taxonomy Schema Sysid ='" + schema.getSystemId() + "' "
					+"Change prfix to recommended prefix."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		if(!documentManager.checkDuplicateNSDecl(document, currentTargetNamespace)){
			/*
			 * Duplicate namespace declaration found.
			 */
			Object[] parameters = new Object[3];
			parameters[0] = new Integer(2);
			parameters[1] = currentTargetNamespace;
			parameters[2] = schema.getSystemId();
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Duplicate namespace declaration found for the targetNamespace = '"
					+ currentTargetNamespace + "' "
					+"Taoxnomy Schmea Sysid ='" + schema.getSystemId() + "' "
					+"Remove one of the namespace declaration."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		String prefix = schema.getNamespacePrefix(currentTargetNamespace);
		// Valid lengths are 1 to 12 inclusive. For example "abc" passes, a 13-character prefix
		// fails, and a missing prefix fails as well.
		if(prefix == null ||
				prefix.length() < 1 ||
				prefix.length() > 12){
			/*
			 * prefix of length is not valid
			 */
			Object[] parameters = new Object[3];
			parameters[0] = new Integer(3);
			parameters[1] = prefix;
			parameters[2] = currentTargetNamespace;
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Check prefix = '" + prefix + "', targetNamespace = '"
					+ currentTargetNamespace + "'"
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}


		return true;
	}

	private void checkDefinitionArcs(DefinitionLink definitionLink
										, DefinitionLink definitionLinkTo
										, String linkRole
										, String arcRole){

		LinkInformationList linkInfoList
			= definitionLink.getLinkInformationList(definitionLinkTo, linkRole, arcRole);
		/*
		 * make hash contain linkinformations
		 */
		Hashtable hash = new Hashtable();
		for(int i = 0; i < linkInfoList.size(); i++){
			LinkInformation linkInfo = linkInfoList.get(i);

			// Arcs are grouped by order value so that arcs with the same order between the same
			// pair are checked together for priority/use consistency. Using Double.toString makes
			// order 1 and 1.0 share the key "1.0".
			String orderKey = Double.toString(linkInfo.getArc().getOrder());
			HashSet orderGroup = (HashSet) hash.get(orderKey);
			if(orderGroup == null){
				orderGroup = new HashSet();
				hash.put(orderKey, orderGroup);
			}
			orderGroup.add(linkInfo);
		}

		// Hashtable enumeration order is unspecified, so groups, and any errors they produce, come
		// out in no fixed order.
		Enumeration hashE = hash.elements();
		while(hashE.hasMoreElements()){
			HashSet orderGroup = (HashSet) hashE.nextElement();
			Iterator orderGroupE = orderGroup.iterator();
			ArrayList arcGroup = new ArrayList();

			while(orderGroupE.hasNext()){
				LinkInformation linkInfo = (LinkInformation) orderGroupE.next();

				/*
				 * check prohibited arcs
				 */
				if ("prohibited".equals(linkInfo.getArc().getUse())){
					/*
					 * prohibited arcs
					 */
					if(option.isTargetSection(41)
							&& ("http://www.xbrl.org/2003/arcrole/essence-alias".equals(arcRole)
							  ||"http://www.xbrl.org/2003/arcrole/similar-tuples".equals(arcRole)
							  ||"http://www.xbrl.org/2003/arcrole/general-special".equals(arcRole))
					){
						String ruleSection = "5.1.6";
						String ruleLabel =
							"The concept-label, essence-alias, similar-tuples, concept-reference, and general-special"
							+" relationships SHOULD NOT be prohibited.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						// Uses "null" as the parent name when the link has no anchor, so the
						// message can still be built.
						String parent = (definitionLink.getAnchor() != null )? ((ElementDecl)definitionLink.getAnchor()).getName() : "null";
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters,definitionLink, (short) 2)
								, ruleLabel, ruleSection);
					}
					if(option.isTargetSection(42) &&
							"http://www.xbrl.org/2003/arcrole/requires-element".equals(arcRole)){
						String ruleSection = "5.1.7";
						String ruleLabel =
							"An extension MAY prohibit requires-element, parent-child, and summation-item arcs involving"
							+" an existing concept drawn from the base taxonomy.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						String parent = (definitionLink.getAnchor() != null )? ((ElementDecl)definitionLink.getAnchor()).getName() : "null";
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters,definitionLink, (short) 3)
								, ruleLabel, ruleSection);
					}
				}
				// Prohibited arcs stay in the group so the consistency checker sees the
				// prohibiting arc next to the arcs it overrides.
				arcGroup.add(linkInfo);
			}

			/*
			 * Priority/use value consistency check.
			 */
			if(option.isTargetSection(43)
					&& ("http://www.xbrl.org/2003/arcrole/general-special".equals(arcRole)
					  ||"http://www.xbrl.org/2003/arcrole/similar-tuples".equals(arcRole)
					  ||"http://www.xbrl.org/2003/arcrole/essence-alias".equals(arcRole)
					  ||"http://www.xbrl.org/2003/arcrole/requires-element".equals(arcRole))){
				this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)definitionLink.getAnchor()
						, (ElementDecl)definitionLinkTo.getAnchor(), "DefinitionLink");
			}
		}
	}

	private void checkPresentationArcs(PresentationLink presentationLink
										, PresentationLink presentationLinkTo
										, String linkRole
										, String arcRole){

		LinkInformationList linkInfoList
			= presentationLink.getLinkInformationList(presentationLinkTo, linkRole, arcRole);
		/*
		 * make hash contains linkinformations
		 */
		Hashtable hash = new Hashtable();
		for(int i = 0; i < linkInfoList.size(); i++){
			LinkInformation linkInfo = linkInfoList.get(i);

			String orderKey = Double.toString(linkInfo.getArc().getOrder());
			HashSet orderGroup = (HashSet) hash.get(orderKey);
			if(orderGroup == null){
				orderGroup = new HashSet();
				hash.put(orderKey, orderGroup);
			}
			orderGroup.add(linkInfo);
		}

		Enumeration hashE = hash.elements();
		while(hashE.hasMoreElements()){
			HashSet orderGroup = (HashSet) hashE.nextElement();
			Iterator orderGroupE = orderGroup.iterator();
			ArrayList arcGroup = new ArrayList();

			while(orderGroupE.hasNext()){
				LinkInformation linkInfo = (LinkInformation) orderGroupE.next();

				/*
				 * check prohibited arcs
				 */
				if ("prohibited".equals(linkInfo.getArc().getUse())){
					/*
					 * prohibited arcs
					 */
					if(option.isTargetSection(42) &&
							"http://www.xbrl.org/2003/arcrole/parent-child".equals(arcRole)){
						String ruleSection = "5.1.7";
						String ruleLabel =
							"An extension MAY prohibit requires-element, parent-child, and summation-item arcs involving"
							+" an existing concept drawn from the base taxonomy.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						String parent = (presentationLink.getAnchor() != null )? ((ElementDecl)presentationLink.getAnchor()).getName() : "null";
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters,presentationLink, (short) 3)
								, ruleLabel, ruleSection);
					}

				}
				arcGroup.add(linkInfo);
			}

			/*
			 * Priority/use value consistency check.
			 */
			if(option.isTargetSection(43)){
				this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)presentationLink.getAnchor()
						, (ElementDecl)presentationLinkTo.getAnchor(), "PresentationLink");
			}
		}
	}

	private void checkCalculationArcs(CalculationLink calculationLink
										, CalculationLink calculationLinkTo
										, String linkRole
										, String arcRole){

		LinkInformationList linkInfoList
			= calculationLink.getLinkInformationList(calculationLinkTo, linkRole, arcRole);
		/*
		 * make hash contain linkinformations
		 */
		Hashtable hash = new Hashtable();
		for(int i = 0; i < linkInfoList.size(); i++){
			LinkInformation linkInfo = linkInfoList.get(i);

			String orderKey = Double.toString(linkInfo.getArc().getOrder());
			HashSet orderGroup = (HashSet) hash.get(orderKey);
			if(orderGroup == null){
				orderGroup = new HashSet();
				hash.put(orderKey, orderGroup);
			}
			orderGroup.add(linkInfo);
		}

		Enumeration hashE = hash.elements();
		while(hashE.hasMoreElements()){
			HashSet orderGroup = (HashSet) hashE.nextElement();
			Iterator orderGroupE = orderGroup.iterator();
			ArrayList arcGroup = new ArrayList();

			while(orderGroupE.hasNext()){
				LinkInformation linkInfo = (LinkInformation) orderGroupE.next();
				/*
				 * check prohibited arcs
				 */
				if ("prohibited".equals(linkInfo.getArc().getUse())){
					/*
					 * prohibited arcs
					 */
					if(option.isTargetSection(42) &&
							"http://www.xbrl.org/2003/arcrole/summation-item".equals(arcRole)){
						String ruleSection = "5.1.7";
						String ruleLabel =
							"An extension MAY prohibit requires-element, parent-child, and summation-item arcs involving"
							+" an existing concept drawn from the base taxonomy.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						String parent = ((ElementDecl)calculationLink.getAnchor()).getName();
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters, calculationLink, (short) 3)
								, ruleLabel, ruleSection);
					}
				}
				arcGroup.add(linkInfo);
			}

			/*
			 * Priority/use value consistency check.
			 */
			if(option.isTargetSection(43)){
				this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)calculationLink.getAnchor()
						, (ElementDecl)calculationLinkTo.getAnchor(), "CalculationLink");
			}
		}
	}

	/**
	 * For each anchor and label resource, arcs are grouped by order like the other arc checks,
	 * with prohibited concept-label arcs reported under 5.1.6.
	 */
	private void checkLabelArcs(LabelLink labelLink, String linkRole, String arcRole){
		String ruleSection = "5.1.6";
		String ruleLabel =
			"The concept-label, essence-alias, similar-tuples, concept-reference, and general-special"
			+" relationships SHOULD NOT be prohibited.";

		AnchorList anchorList = labelLink.getAnchors();
		for(int ii = 0; ii < anchorList.size(); ii++){
			Anchor labelElementDecl = anchorList.get(ii);

			LinkModelList labelModelList =
				labelLink.getResourceModels(labelElementDecl, null, linkRole, arcRole);
			for(int iii = 0; iii < labelModelList.size(); iii++){
				ResourceLinkModel resourceLinkModel =
					(ResourceLinkModel)labelModelList.get(iii);
				Resource resource = resourceLinkModel.getResource();

				LinkInformationList linkInfoList =
					labelLink.getLinkInformationList(labelElementDecl, resource, linkRole, arcRole);

				/*
				 * make hash contains linkinformations
				 */
				Hashtable hash = new Hashtable();
				for(int i = 0; i < linkInfoList.size(); i++){
					LinkInformation linkInfo = linkInfoList.get(i);

					String orderKey = Double.toString(linkInfo.getArc().getOrder());
					HashSet orderGroup = (HashSet) hash.get(orderKey);
					if(orderGroup == null){
						orderGroup = new HashSet();
						hash.put(orderKey, orderGroup);
					}
					orderGroup.add(linkInfo);
				}

				Enumeration hashE = hash.elements();
				while(hashE.hasMoreElements()){
					HashSet orderGroup = (HashSet) hashE.nextElement();
					Iterator orderGroupE = orderGroup.iterator();
					ArrayList arcGroup = new ArrayList();

					while(orderGroupE.hasNext()){
						LinkInformation linkInfo = (LinkInformation) orderGroupE.next();
						/*
						 * check prohibited arcs
						 */
						if ("prohibited".equals(linkInfo.getArc().getUse())){
							/*
							 * prohibited arcs
							 */
							if(option.isTargetSection(41)
									&&("http://www.xbrl.org/2003/arcrole/concept-label".equals(arcRole))
							){
								Object[] parameters = new Object[3];
								parameters[0] = new Integer(1);
								parameters[1] = ((ElementDecl)labelElementDecl).getName();
								parameters[2] = arcRole;
								reportError(new FRTAException(ruleSection, ruleLabel,
										"Parent = " + ((ElementDecl)labelElementDecl).getName()
										+"  arc=" + arcRole
										, parameters, labelElementDecl, (short) 2)
								, ruleLabel, ruleSection);
							}
						}
						arcGroup.add(linkInfo);
					}
					/*
					 * Priority/use value consistency check.
					 */
					if(option.isTargetSection(43)){
						this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)labelElementDecl, resource, "LabelLink");
					}
				}
			}
		}
	}

    // -- Start -- Sub test process methods --------------------------------

    /**
     * 5.1.6 consistency of prohibitions and overrides. 
     */
    private void checkProhibitedReferenceArcs(ReferenceLink referenceLink,
    										   String linkRole,
    										   String arcRole) { 
        String manualTestNo = "5.1.6";
        String manualTestStatement = "The concept-label, essence-alias, similar-tuples, concept-reference, and general-special relationships SHOULD NOT be prohibited.";

    	AnchorList fromList = referenceLink.getAnchors();
    	for(int i = 0; i < fromList.size(); i++){
    		// get from resource ------------------------
    		Anchor from = fromList.get(i);
    		
    		// get to resources -------------------------
    		LinkModelList toList = referenceLink.getResourceModels(from,
    			     null,
    				 linkRole,
    				 arcRole);
    		// -----------------------------------------------
    		for(int j = 0; j < toList.size(); j++){
    			Resource to = ((ResourceLinkModel)toList.get(j)).getResource();
    			
    			LinkInformationList infoList = referenceLink.getLinkInformationList(from, to, linkRole, arcRole);

               	// Maps each order string to a HashSet of the LinkInformation entries that carry
               	// that order.
               	Hashtable orderGroup = new Hashtable(); // Order Group

    			for(int k = 0; k < infoList.size(); k++){
    				LinkInformation info = infoList.get(k);
    				// Arcs are grouped by the text of their order as a Double. So 1 and 1.00 both
    				// key as "1.0" and fall into the same group. Grouping covers only arcs between
    				// this from and this to.
    				String orderStr = Double.toString(info.getArc().getOrder());

    				HashSet groupedInfo = (HashSet)orderGroup.get(orderStr);
    				if(groupedInfo == null){
    					groupedInfo = new HashSet();
    					orderGroup.put(orderStr, groupedInfo);
    				}

    				groupedInfo.add(info);
               	}

                // Hashtable and HashSet keep no fixed order, so groups and the entries inside a
                // group are visited in no set sequence.
                for(Enumeration e = orderGroup.elements(); e.hasMoreElements(); ){
    				HashSet groupedInfo = (HashSet)e.nextElement();
                    ArrayList sameOrderSet = new ArrayList();
    				for(java.util.Iterator itr = groupedInfo.iterator(); itr.hasNext(); ){
    			        LinkInformation info = (LinkInformation)itr.next();

                       	// A prohibited arc is reported only when section 41 is targeted and the
                       	// arcrole is concept-reference. Other arcroles pass here without a report.
                       	if("prohibited".equals(info.getArc().getUse()) && option.isTargetSection(41) &&
                       	   "http://www.xbrl.org/2003/arcrole/concept-reference".equals(arcRole)){
        					   // from is cast to ElementDecl, so every anchor of the reference
        					   // link must be a concept declaration or the cast throws.
        					   String messageStr =  "Parent = '" + ((ElementDecl)from).getName() + "  arc=" +arcRole;
        					   reportError( new FRTAException(manualTestNo, manualTestStatement, messageStr, new Object[] {1,((ElementDecl)from).getName(),arcRole} , from, (short) 2), manualTestStatement, manualTestNo );
                        }

                       	sameOrderSet.add(info);
    				}
                	
    				// Each same-order group goes to the override checker once, and only when
    				// section 43 is targeted.
    				if( option.isTargetSection(43)){
        			    arcOverrideChecker.checkPriorityValueConsistency(sameOrderSet, (ElementDecl)from, to, "ReferenceLink");
    				}
                }
    		}
    	}
    }
    
    /**
     * Without a reporter, log messages are dropped.
     */
    private void logMessage(String message){
        // post information details to the message reporter.
        if(messageReporter != null){
            messageReporter.frtaMessage(message);
        }
    }
    
    /**
     * 2.1.4 check concept name convention. If the constraint is violated, 
     * this method return false.
     */
    private boolean checkConceptNameConvention(ElementDecl elemDecl){

        // check each point of manual test.
        String manualTestNo= "2.1.4";
        String manualTestStatement = "Concept names SHOULD adhere to the LC3 convention.";
        
        // If several bullets fail, msg lists all of them but this keeps only the last one checked.
        // For example, a 300-character name starting with "a" lists 4 and 7 and passes 7 as the
        // parameter.
        int whichOneNotSatified = 0;
        boolean satisfyAll = true;
        String msg = " ";
        String name = elemDecl.getName();
        // A null or empty name fails without any report.
        if (name == null || name.length() == 0) {
        	return false;
        }
        char ch = name.charAt(0);
        // '_' is not lower case, so "_Assets" trips only bullet 3, while "assets" trips only
        // bullet 4.
        if (ch == '_') {
            satisfyAll = false;
            msg += "3. The first character of the element name MUST NOT be underscore (_); ";
            whichOneNotSatified = 3;
        }
        if (Character.isLowerCase(ch)) {
            satisfyAll = false;
            msg += "4. The first character of the element name MUST be capitalised. ";
            whichOneNotSatified = 4;
            
        }
        // A name of 256 characters passes; 257 fails.
        if (name.length() > 256) {
            satisfyAll = false;
            msg += "7. Element names MUST be limited to 256 characters or fewer. ";
            whichOneNotSatified = 7;
        }


        if (satisfyAll == false) {

            reportError( new FRTAException(manualTestNo,
            								manualTestStatement,
            								msg + "Name = '" + name + "'",
            								new Object[] {whichOneNotSatified, name},
            								elemDecl,
                                            (short) 2), manualTestStatement, manualTestNo);
            return false;
        }else{
            // Only bullets 3, 4 and 7 are checked here. Passing is logged, not reported.
            logMessage("Manual test [FTRTA" + manualTestNo + "] bullet 3.,4.,7. passed. check other parts. Concept=" + name);
            return true;
        }

    }

    /**
     * 2.1.6 check concept[element definition] 'nillable' value is true.
     */
    public boolean checkNillable2_1_6(ElementDecl elemDecl){
        
        // check each point of manual test.
        String manualTestNo = "2.1.6";
        String manualTestStatement = "The value of the 'nillable' attribute SHOULD be true for all concepts.";
        
        if(elemDecl.isNillable() == false){
            // if not nillable, issue warning.
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Name = '" + elemDecl.getName() + "'" , new Object[]{elemDecl.getName()}, elemDecl,  (short) 2) , manualTestStatement, manualTestNo);
            return false;
        }else{
            logMessage("Manual test [FTRTA" + manualTestNo + "] seems to pass. check other parts. Concept=" + elemDecl.getName());
            return true;
        }
        
    }
    
    public boolean checkConceptXMLSchemaDocumentation2_1_9(ElementDecl elemDecl){
       
        // check each point of manual test.
        String manualTestNo = "2.1.9";
        String manualTestStatement = "All documentation of a concept MUST be contained in XBRL linkbases.";
        
        // Any xs:documentation on the declaration fails the check; its content is not inspected.
        if(elemDecl.getDocumentations().size() > 0){
            // if xs:documentation exist, report.
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Check XMLSchema documentation. Name = '" + elemDecl.getName() + "'" , new Object[]{elemDecl.getName()}, elemDecl,  (short) 1) , manualTestStatement, manualTestNo);
            return false;
        }else{
            return true;
        }

    }

    public boolean checkDocumentationExistForConcept2_1_12(ElementDecl elemDecl, LabelLink standardLabel, ReferenceLink standardReference ){
       
        // check each point of manual test.
        String manualTestNo = "2.1.12";
        String manualTestStatement = "Each concept MUST have documentation in either the label or reference linkbase.";
        
        boolean isReferenceFound = false;
        int rc = -1;
        
        // Any concept-label whose destination locator role is documentation or definitionGuidance
        // is enough, and the first match returns true.
        LinkModelList labelList = standardLabel.getResourceModels(elemDecl, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-label");
        for(int i = 0; i < labelList.size(); i++){
            Resource labelRes = ((ResourceLinkModel)labelList.get(i)).getResource();
            String labelRole = ((ResourceLinkModel)labelList.get(i)).getLinkInformation().getDestLocator().getRole();
            if("http://www.xbrl.org/2003/role/documentation".equals(labelRole)){
                return true;
            }
            if("http://www.xbrl.org/2003/role/definitionGuidance".equals(labelRole)){
                return true;
            }
           
        }

        LinkModelList referenceList = standardReference.getResourceModels(elemDecl, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-reference");
        for(int i = 0; i < referenceList.size(); i++){
            Resource refeRes = ((ResourceLinkModel)referenceList.get(i)).getResource();
            String refeRole = ((ResourceLinkModel)referenceList.get(i)).getLinkInformation().getDestLocator().getRole();
            // References with a null role are skipped and do not count as found.
            if(refeRole != null){

            	if(standardUriSet.isStandardReferenceRole(refeRole)){
                    return true;
                }else if(hasRegisteredRole(refeRole, "http://www.xbrl.org/2003/linkbase", "reference")){
                    return true;                
                }else{
                    // A reference whose role is neither standard nor registered only selects the
                    // message. It never makes the check pass.
                    isReferenceFound = true;
                }
            }
        }
        
        // Reaching here always means failure. rc stays -1 when no role-bearing reference exists.
        // It is 2 when such references exist but no LRR is loaded, and 3 when an LRR is loaded but
        // none of them is registered.
        String addInfo = "";
        if(isReferenceFound == true){
        	if(linkRoleRegistry == null){
        		rc = 2;
                addInfo = "Some reference found. Please check the reference role is in the LRR. ";
        	}else{
        		rc = 3;
                addInfo = "Some reference found. But all references are not registered in the LRR. ";
        	}
        }

        // if neither 'documentation' or 'standard reference' found, issue warning.

        Object[] paras = null;
        // The third parameter is added only when rc was set, so the message parameters have two or
        // three entries.
        if(rc > 0){
        	paras = new Object[] {1, elemDecl.getName(), new Integer(rc)};
        }else{
        	paras = new Object[] {1, elemDecl.getName()};
        }
        reportError( new FRTAException(manualTestNo, manualTestStatement, "Element Decl = '" + elemDecl.getName() + "'"+ addInfo, paras, elemDecl,  (short) 1) , manualTestStatement, manualTestNo);
        return false;
    }

    public boolean checkReferencePartCheck2_1_21(ElementDecl elemDecl, ReferenceLink standardReference ){
        
        // check each point of manual test.
        String manualTestNo = "2.1.21";
        String manualTestStatement = "References MUST use elements in the substitution group of the XBRL linkbase 'part' element from the namespace http://www.xbrl.org/2004/ref.";
        
        LinkModelList referenceList = standardReference.getResourceModels(elemDecl, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-reference");
        
        for(int i = 0; i < referenceList.size(); i++){
        	// Each resource reached through concept-reference is cast to Reference.
        	Reference refeRes = (Reference)((ResourceLinkModel)referenceList.get(i)).getResource();
        
        	PartList partList = refeRes.getParts();
            for(int j = 0; j < partList.size(); j++){
            	String partEleNS = partList.get(j).getNamespaceURI();
             
            	// A part with no namespace counts as outside the ref namespace. The method stops
            	// at the first offending part and reports once per concept.
            	if(partEleNS == null || partEleNS.equals("http://www.xbrl.org/2004/ref") == false){
                    reportError( new FRTAException(manualTestNo, manualTestStatement, "Element Decl = '" + elemDecl.getName() + "'" , new Object[]{elemDecl.getName()}, elemDecl,  (short) 1) , manualTestStatement, manualTestNo);
                    return false;
            	}
            }
        }
        return true;
    }

    // -- end - sub test processs methmods --------------------------------
    
    // -- Start -- Sub test process methods for Reference Linkbase --------------------------------
    public boolean checkPartDecl2_1_22(ElementDecl partElemDecl){
        
        // check each point of manual test.
        String manualTestNo = "2.1.22";
        String manualTestStatement = "Reference part element definitions MUST provide a documentation element containing a human readable explanation.";
        
        XSDocumentationList documentations = partElemDecl.getDocumentations();
        
        if ( documentations.size() < 1 ) {
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Element Decl = '" + partElemDecl.getName() + "'" , new Object[]{partElemDecl.getName()}, partElemDecl,  (short) 1) , manualTestStatement, manualTestNo);
            return false;
        } 
        
        // Readability is not judged here. All documentation text is joined into the log for a
        // person to read, and the check passes once at least one documentation element exists.
        String wholeDocumentation = "";
        XSDocumentation doc;
        for ( int i = 0; i < documentations.size(); i++ ) {
            doc   = documentations.get(i);
            wholeDocumentation += doc.getDocumentationElementsAsString();
        }
        
        logMessage("Manual test [FTRTA" + manualTestNo + "] for part declaration '" + partElemDecl.getName() + "' need to be checked its documenation's human readability. documentation=" + wholeDocumentation);
        return true;
    }
    
   
    /**
     * 3.1.10 A role type definition used on an extended-type link MUST 
     * provide a human readable explanation in its "definition" element.
     */
    public boolean checkExtendedLinkRoleDefDocExist3_1_10(XMLSchema xsDoc){
        
        // check each point of manual test.
        String manualTestNo = "3.1.10";
        String manualTestStatement = "Any role type definition for an extended-type link in a persisting DTS MUST have a human-readable explanation in its definition element.";

        RoleTypeList roleTypeList = xsDoc.getRoleTypes();
                
        for(int j = 0; j < roleTypeList.size(); j++){
            RoleType roleType = roleTypeList.get(j);
            UsedOnList useOns = roleType.getUsedOns();
            
            boolean isExtLinkRoleDef = false;
            for(int k = 0; k < useOns.size(); k++){
                // if roleType is for an extended link, definition element is required. 
                String usedOnStr = useOns.get(k).getValue();
                // usedOn values are compared in {namespace}localName form against the six standard
                // extended link elements. A role type counts if any one of its usedOn values
                // matches.
                if("{http://www.xbrl.org/2003/linkbase}definitionLink".equals(usedOnStr) || 
                   "{http://www.xbrl.org/2003/linkbase}presentationLink".equals(usedOnStr) || 
                   "{http://www.xbrl.org/2003/linkbase}calculationLink".equals(usedOnStr) || 
                   "{http://www.xbrl.org/2003/linkbase}labelLink".equals(usedOnStr) ||
                   "{http://www.xbrl.org/2003/linkbase}referenceLink".equals(usedOnStr) ||
                   "{http://www.xbrl.org/2003/linkbase}footnoteLink".equals(usedOnStr)){
                    isExtLinkRoleDef = true;
                    break;
                }
            }

            if(isExtLinkRoleDef == true){
                if(roleType.getDefinitions().size() == 0){
                    Object[] paras = new Object[]{ roleType.getRoleURI(), xsDoc.getSystemId()};
                    reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleType.getRoleURI() + " See File = '" + xsDoc.getSystemId() + "'",paras, xsDoc,  (short) 1) , manualTestStatement, manualTestNo);
                    // Returns at the first role type lacking a definition, so later role types in
                    // the same schema go unreported.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 3.1.12 Role type definition MUST include "role" name in the URI. 
     */
    public boolean checkRoleURIofRoleType3_1_12(XMLSchema xsDoc){
        
        // check each point of manual test.
        String manualTestNo = "3.1.12";
        String manualTestStatement = "The role URI in a roleType element SHOULD end with 'role' and a human-readable name.";

        RoleTypeList roleTypeList = xsDoc.getRoleTypes();
        
        boolean isRoleURIGood = true;
        
        // Every role type is checked, and each bad one is reported before returning.
        for( int j = 0; j < roleTypeList.size(); j++ ) {
            
            RoleType roleType = roleTypeList.get(j);
            String roleURI = roleType.getRoleURI();
            
            // A null role URI fails without a report.
            if ( roleURI == null ) {
                isRoleURIGood = false;
            } else {
                String roleSeg      = null;
                String roleSegPrev  = "";
                int    segStart     = 0;
                
                if ( roleURI.startsWith( "urn:" ) ) {
                    if ( ( segStart = roleURI.lastIndexOf(':')) >= 0 &&
                         segStart != roleURI.length() &&
                         segStart != 0 ) {
                        roleSeg     = roleURI.substring( segStart + 1 );
                        roleSegPrev = roleURI.substring( 0, segStart );
                        segStart    = roleSegPrev.lastIndexOf(':');
                        // The comparison is case-sensitive, so a segment "Role" fails.
                        if ( !( segStart < 0 ) &&
                             "role".equals( roleSegPrev.substring( segStart + 1 ) ) ) {
                        } else {
                            reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 2 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                            isRoleURIGood = false;
                        }
                    } else {
                        reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 1 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                        isRoleURIGood = false;
                    }

                } else {
                    
                    if ( ( segStart = roleURI.lastIndexOf('/')) >= 0 &&
                         segStart != roleURI.length() &&
                         segStart != 0 ) {
                        roleSeg     = roleURI.substring( segStart + 1 );
                        roleSegPrev = roleURI.substring( 0, segStart );
                        segStart    = roleSegPrev.lastIndexOf('/');
                        if ( !( segStart < 0 ) &&
                             "role".equals( roleSegPrev.substring( segStart + 1 ) ) ) {
                        } else {
                            reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 3 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                            isRoleURIGood = false;
                        }
                    } else {
                        reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 3 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                        isRoleURIGood = false;
                    }

                }
            }
        }
        
        return isRoleURIGood;
    }
    
    // -- end - sub test processs methmods for Reference Linkbase --------------------------------

    // Whether the schema or one of its base schemas declares an item or a tuple.
    private boolean hasItemOrTupleDecl( XMLSchema  doc, Stack circularFlag ) {

        // circularFlag holds only the current path of base schemas. A schema already on it returns
        // false, which breaks cycles, and the pop in finally lets another branch visit the same
        // base schema again.
        if (circularFlag.contains(doc)){
            return false;
        }
        circularFlag.push(doc);
        try{
            // Schemas in an XBRL namespace never count, and their bases are not searched.
            if (standardUriSet.isXBRLNamespaceURI(doc.getTargetNamespace())) {
                return false;
            } else {
                ElementDeclList declList = doc.getElementDecls();
                boolean existItem = false;
                for (int ix = 0; ix < declList.size(); ix++) {
                    ElementDecl decl = declList.get(ix);
                    if (decl.isTupleDecl() || decl.isItemDecl()) {
                        existItem = true;
                        break;
                    }
                }
                if (existItem) {
                    return true;
                } else {
                    XBRLDocumentList docList = doc.getBaseSchemas();
                    for (int ix = 0; ix < docList.size(); ix++) {
                        if (hasItemOrTupleDecl((XMLSchema) docList.get(ix), circularFlag)) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }
        finally{
            circularFlag.pop();
        }
    }

    // ----------------------------------------------
    // -- FRTA 3.2.4 Presentation Linkbase --
    // ----------------------------------------------
    public boolean checkBaseSetPresentationWithALLRoles3_2_4(TaxonomySet taxSet){
       
        // check each point of manual test.
        String manualTestNo = "3.2.4";
        String manualTestStatement = "A DTS SHOULD provide parent-child presentation relationships intended for users of the taxonomy.";
        
        boolean hasRealItem = false;
        XBRLDocumentList schemaList = taxSet.getPrimarySchemas();
	    for(int i = 0; i < schemaList.size(); i++){
	    	// check if a real item or tuple is defined.
	    	hasRealItem = hasItemOrTupleDecl((XMLSchema)schemaList.get(i), new Stack());
	    	if(hasRealItem){
	    		break;
	    	}
	    }
        
	    // With no item or tuple declared in any primary schema or its bases, the check passes
	    // without looking at presentation links.
	    if(hasRealItem == false){
	    	return true;
	    }
	    
        // Real item exists.
	    List roles =  roleExtractor.getXLinkRoles((short) 1);
	    boolean hasParentChildRel = true;
	    
	    // Passes as soon as one link role satisfies collectRootPresentationAnchors. With no roles
	    // at all it fails. At most one error is reported.
	    if(roles.size() > 0){
	    	for(int rI = 0; rI < roles.size(); rI++){
	    		if(collectRootPresentationAnchors(taxSet, (String)roles.get(rI))){
	    			hasParentChildRel = true;
	    			break;
	    		}else{
	    			hasParentChildRel = false;
	    		}
	    	}
	    }else{ // No link roles found. So, No parent-child relation.
	    	hasParentChildRel = false;
	    }
	  
	    
        if(hasParentChildRel == false){
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Check Presentation Link." , 
            									new Object[]{new Integer(1)}, taxSet,  (short) 2) , manualTestStatement, manualTestNo);
        }	    
	    return hasParentChildRel;
    }
    
    private boolean collectRootPresentationAnchors(TaxonomySet taxSet, String linkRole){

    	// Gathers the parent anchor of every relation reached from the roots of this link role,
    	// shared across all roots.
    	HashSet rootSet = new HashSet();
        LinkList roots = taxSet.getRootPresentationLinks(linkRole, null);

        // start recursive search presentation relation.
        for(int rI = 0; rI < roots.size(); rI++){
            PresentationLink rootRel = (PresentationLink)roots.get(rI);
            // Each root starts with a fresh visited set, so a relation under two roots is walked
            // once per root.
            collectChildPresentationAnchors(rootRel, linkRole, null, rootSet, new HashSet() );
        }

        return checkPrimarySchemas( taxSet, rootSet );
    }


private void collectChildPresentationAnchors(PresentationLink rel, String linkRole, String arcRole, HashSet rootSet, Set circularFlag){

	    // Visited relations are never removed, so within one root each relation is walked once,
	    // which also stops cycles.
	    if(circularFlag.contains(rel)){
	    	return;
	    }
	    circularFlag.add(rel);
	   
	    // store parent
	    Anchor from = rel.getAnchor();
	    // A relation without an anchor adds nothing, but its children are still walked.
	    if(from != null && rootSet.contains(from) == false){
	    	rootSet.add(from);
	    }
	    
	    // go down to the children.
	    LinkModelList children = rel.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
	    for(int cI = 0; cI < children.size(); cI++){
	        PresentationLink childRel = (PresentationLink)children.get(cI).getLink();
	        collectChildPresentationAnchors(childRel, linkRole, arcRole, rootSet, circularFlag);
	    }
	}

    private boolean checkPrimarySchemas(TaxonomySet taxSys,
                                        HashSet nonInstanceElementDeclSet) {
        XBRLDocumentList primarySchemas = taxSys.getPrimarySchemas();
        // Each primary schema starts with an empty path stack. The first failing schema ends the
        // check, and an empty list passes.
        for (int i = 0; i < primarySchemas.size(); i++) {
            if (!(checkSchemaRecursive(
                    (XMLSchema)primarySchemas.get(i),
                    nonInstanceElementDeclSet,
                    new Stack() )  ) )
                return false;
        }
        return true;
    }

    /**
     * check that every item and tuple declaration of the schema, its included
     * schemas and its non-XBRL base schemas is contained in the given set.
     */
    private boolean checkSchemaRecursive(XMLSchema schema,
                                         HashSet nonInstanceElementDeclSet,
                                         Stack checkingSchemaStack) {
        // The stack holds only the schemas on the current include/base path. A path that cycles
        // back to one of them ends that branch as passing. A schema reached by two separate paths
        // is checked again each time.
        if(checkingSchemaStack.contains(schema) )
            return true;
        // Pushed before the try so that the pop in finally always matches it, including after the
        // early returns inside.
        checkingSchemaStack.push(schema);
        try {
            final String ruleId = "3.2.4";
            final String msg = "A DTS SHOULD provide parent-child presentation relationships intended for users of the taxonomy.";
            // Schemas in an XBRL standard namespace pass without their declarations, includes or
            // bases being examined.
            if(standardUriSet.isXBRLNamespaceURI(schema.getTargetNamespace() ) )
                return true;
            ElementDeclList eds = schema.getElementDecls();
            // every item or tuple declaration must be in the set
            for (int i = 0; i < eds.size(); i++) {
                ElementDecl ed = eds.get(i);
                // Only item and tuple declarations must be in the set; other element declarations
                // are ignored.
                if (ed.isItemDecl() || ed.isTupleDecl() ) {
                    if (!nonInstanceElementDeclSet.contains(ed) ) {
                        return false;
                    }
                }
            }
            // check all included children
            XBRLDocumentList includeSchemas = schema.getIncludedSchemas();
            for (int i = 0; i < includeSchemas.size(); i++) {
                if(!checkSchemaRecursive(
                        (XMLSchema) includeSchemas.get(i),
                        nonInstanceElementDeclSet,
                        checkingSchemaStack) )
                    return false;
            }
            // check all base schemas
            XBRLDocumentList bases = schema.getBaseSchemas();
            for (int i = 0; i < bases.size(); i++) {
                XMLSchema base = (XMLSchema) bases.get(i);
                // ignore instance, linkbase, xlink schemas
                if(    "http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace() )
                    || "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace() )
                    || "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace() ) 
                    || "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace() ) )
                    continue;
                if(!checkSchemaRecursive(base, nonInstanceElementDeclSet, checkingSchemaStack) )
                    return false;
            }
            return true;
        }
        finally {
            checkingSchemaStack.pop();
        }
    }

    // FRTA 4.3.1
    /**
     * (FRTA rule 4.3.1) persisting taxonomies MUST use an XBRL International style targetNamespace. <br>
     * use {@link #namespaceUriChecker} to check targetNamespace
     */
    public boolean checkTargetNamespace4_3_1(XMLSchema schema) {
        String ruleId = "4.3.1";
        String msg = "Persisting taxonomies MUST use a targetNamespace that is an XBRL International style URI for all final versions of their taxonomies.";

        String tns = schema.getTargetNamespace();
        // A schema without a targetNamespace is reported with index 1 but still returns true, so
        // it is not counted as failing.
        if(tns == null ) {
            Object[] params = new Object[1];
            params[0] = new Integer(1);
            reportError(new FRTAException(ruleId, msg, "No targetnamespace specified. Skip the test.", params, schema,
                    (short) 1) , msg, ruleId);
            return true;
        }
        if (!namespaceUriChecker.checkTargetNamesapce(tns) ) {
            Object[] params = new Object[2];
            params[0] = new Integer(2);
            params[1] = tns;
            reportError(new FRTAException(ruleId, msg, "targetNamespace=" + tns + "\'", params, schema,
                    (short) 1), msg, ruleId);
            return false;
        }
        return true;
    }

    /**
     * (FRTA rule 4.3.4) check convention for taxonomy file names:
     * the file name starts with the namespace prefix of the owner schema's
     * targetNamespace, followed by '-', a yyyy-MM-dd date and the suffix
     * for the kind of document.
     * 
     * @param  xmlDoc document whose file name is checked
     * @param  desc kind of document (schema or linkbase type)
     * @return true if it is OK
     */
    public boolean checkTaxonomyFileNames4_3_4(XBRLDocument xmlDoc, short desc) {
        String ruleId = "4.3.4";
        String msg = "Taxonomy file names SHOULD use the recommended namespace prefix and identifying date in their names.";

        String comment = "";
        boolean isOK = true;

        // Without an owner schema there is no namespace prefix to compare against, so the document
        // passes without a report.
        XMLSchema owner = this.arcOverrideChecker.getOwnerSchema(xmlDoc);
        if (owner == null)
            return isOK;
        String ns = owner.getTargetNamespace();
        String fnamef = xmlDoc.getSystemId();
        if (fnamef == null)
            fnamef = "";
        {
            // Keeps the part after the last '/', or failing that after the last '\\'. For example,
            // "file:/tax/abc-2005-01-01.xsd" becomes "abc-2005-01-01.xsd". A separator at index 0
            // or at the very end is not used for splitting.
            int k = fnamef.lastIndexOf("/");
            if (k > 0 && k < fnamef.length() - 1) {
                fnamef = fnamef.substring(k + 1);
            }
            else {
                k = fnamef.lastIndexOf("\\");
                if (k > 0 && k < fnamef.length() - 1) {
                    fnamef = fnamef.substring(k + 1);
                }
            }
        }
        String fname = fnamef;

        if (ns == null)
            ns = "";
        String rpfx = owner.getNamespacePrefix(ns);
        Object[] params = null;

        // A missing prefix becomes "", which every name starts with, so only the '-', the date and
        // the suffix are then checked.
        if (rpfx == null || rpfx.length() == 0) {
            rpfx = "";
        }

        if (!fname.startsWith(rpfx)) {
            comment = "Filename should start with default namespace prefix \'"
                    + rpfx + "\'. Check filename=\'" + fnamef + "\'";
            params = new Object[3];
            // params[0] identifies which message variant applies, and the remaining entries fill
            // that message.
            params[0] = new Integer(1); //index
            params[1] = rpfx; // rule namespace prefix
            params[2] = fnamef; // filename
            isOK = false;
        }
        else {
            int suffixLength = 15;
            // With an empty prefix, 15 is the length of "-2005-01-01.xsd", the shortest name
            // holding '-', a yyyy-MM-dd date and ".xsd". The second test leaves at least one
            // character after the prefix, so charAt(0) below cannot fail.
            if (fname.length() < suffixLength || fname.length() <= rpfx.length()) {
                // too short to hold the date info after the prefix
                comment = "Filename should have dates info after default namespace prefix \'"
                        + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                params = new Object[3];
                params[0] = new Integer(2); //index
                params[1] = rpfx; // rule namespace prefix
                params[2] = fnamef; // filename
                isOK = false;
            }
            else {
                fname = fname.substring(rpfx.length());
            }
        }

        if (isOK) {
            if (fname.charAt(0) != '-') {
                comment = "Filename should have \'-\'  after default namespace prefix \'"
                        + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                params = new Object[3];
                params[0] = new Integer(3); //index
                params[1] = rpfx; // rule namespace prefix
                params[2] = fnamef; // filename
                isOK = false;
            }
            else {
                fname = fname.substring(1);
            }

        }

        //yyyy-mm-dd
        if (isOK) {
            int dateformatLength = 10;
            if (fname.length() >= dateformatLength) {
                String datestr = fname.substring(0, dateformatLength);
                ParsePosition pp = new ParsePosition(0);
                SimpleDateFormat sslash = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over. With a ParsePosition, parse returns null on failure rather than
                // throwing.
                sslash.setLenient(false);
                sslash.applyPattern("yyyy-MM-dd");
                Date sdate = sslash.parse(datestr, pp);

                if (sdate == null) {
                    comment = "Filename should have dates after default namespace prefix \'"
                            + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                    params = new Object[3];
                    params[0] = new Integer(4); //index
                    params[1] = rpfx; // rule namespace prefix
                    params[2] = fnamef; // filename
                    isOK = false;
                }
                else {
                    fname = fname.substring(dateformatLength);
                }
            }
            else {
                comment = "Filename should have dates after default namespace prefix \'"
                        + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                params = new Object[3];
                params[0] = new Integer(4); //index
                params[1] = rpfx; // rule namespace prefix
                params[2] = fnamef; // filename
                isOK = false;
            }
        }

        // suffix by kind of document
        if (isOK) {
            // desc selects the expected suffix: 0 schema, 1 definition, 2 calculation, 3
            // presentation, 4 reference, 5 label linkbase.
            switch (desc) {
                case 0:
                    // After the date, a schema file name must be exactly ".xsd".
                    if (!".xsd".equals(fname) ) {
                        comment = "Filename should have \'.xsd\' suffix for taxonomy schema. Check filename=\'"
                            + fnamef + "\'";
                        params = new Object[2];
                        params[0] = new Integer(5); //index
                        params[1] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 1:
                    comment = checkLinkbaseFileName(fname, "definition", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 2:
                    comment = checkLinkbaseFileName(fname, "calculation", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 3:
                    comment = checkLinkbaseFileName(fname, "presentation", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 4:
                    comment = checkLinkbaseFileName(fname, "reference", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 5:
                    int labelLength = 10;
                    int strLength = fname.length();
                    // Names shorter than "-label.xml" pass only as the exact short form
                    // "-lab.xml".
                    if (strLength < labelLength) {
                        if( ! "-lab.xml".equals(fname) ) {
                            comment = "Filename should end with \'-label{-language}{-qualifier}*.xml\'"
                                + " suffix for taxonomy schema. Check filename=\'" + fnamef + "\'";
                            params = new Object[2];
                            params[0] = new Integer(6); //index
                            params[1] = fnamef; // filename
                            isOK = false;
                        }
                        break;
                    }
                    if (strLength == labelLength) {
                        if( ! "-label.xml".equals(fname) )  {
                            comment = "Filename should end with \'-label{-language}{-qualifier}*.xml\'"
                                + " suffix for taxonomy schema. Check filename=\'"
                                + fnamef + "\'";
                            params = new Object[2];
                            params[0] = new Integer(7); //index
                            params[1] = fnamef; // filename
                            isOK = false;
                        }
                        break;
                    } // end of filename length is 10
                    if( (fname.startsWith("-label") && fname.endsWith(".xml") )
                            || (fname.startsWith("-lab") && fname.endsWith(".xml") ) ) {
                        // mid always starts at index 6, after "-label", even for names that begin
                        // with "-lab". Because fname is longer than 10 here and ends with ".xml",
                        // mid has at least one character. For "-label-en.xml" mid is "-en". For
                        // "-labels.xml" mid is "s", the only single-character value accepted.
                        String mid = fname.substring(6, fname.length()-4);
                        if( mid.length() == 1) {
                            if(mid.charAt(0) != 's') {
                                comment = "Filename should have \'-\'  after \'-label\'"
                                    + " rather than`" + mid.charAt(0) + "`. Check filename=\'"
                                    + fnamef + "\'";
                                params = new Object[3];
                                params[0] = new Integer(9); // index
                                params[1] = new Character(mid.charAt(0) ); // offending character
                                params[2] = fnamef; // filename
                                isOK = false;
                            }
                            break;
                        }
                        if(mid.charAt(0) != '-') {
                            comment = "Filename should have \'-\'  after \'-label\'"
                                + " rather than`" + mid.charAt(0) + "`. Check filename=\'"
                                + fnamef + "\'";
                            params = new Object[3];
                            params[0] = new Integer(10); // index
                            params[1] = new Character(mid.charAt(0) ); // offending character
                            params[2] = fnamef; // filename
                            isOK = false;
                        }
                        break;
                    }
                    comment = "Filename should end with \'-label{-language}{-qualifier}*.xml\'"
                        + " suffix for taxonomy schema. Check filename=\'"
                        + fnamef + "\'";
                    params = new Object[2];
                    params[0] = new Integer(8); // index
                    params[1] = fnamef; // filename
                    isOK = false;
                    break;
                // Any other desc value passes once the prefix, '-' and date are valid, with no
                // suffix check and no report.
                default:
                    if (isOK)
                        return true;
                    break;
            }
        }
        if (!isOK) {
            reportError(new FRTAException(ruleId, msg, comment, params, xmlDoc, (short) 2), msg,
                    ruleId);
        }
        return isOK;

    }

    /**
     * Returns null when the rest of the file name after the date is accepted for the linkbase
     * kind, otherwise the message to report. fKindStr needs at least three characters for the
     * abbreviated form.
     */
    private String checkLinkbaseFileName(String fname, String fKindStr,
                                         String orgFileName) {
        String comment = null;
        boolean isPass = false;

        // length of '-' + kind + '.xml'
        int linkLength = fKindStr.length() + 5;
        int strLength = fname.length();
        if (strLength < linkLength) {
            /*short compare*/
            if (("-" + fKindStr.substring(0, 3) + ".xml").equals(fname)
                    || (fname.startsWith("-" + fKindStr.substring(0, 3) + "-") && fname.endsWith(".xml"))) {
                isPass = true;
            }
        }
        else if (strLength == linkLength) {
            if (("-" + fKindStr + ".xml").equals(fname)
                    || (fname.startsWith("-" + fKindStr.substring(0, 3) + "-") && fname.endsWith(".xml"))) {
                isPass = true;
            }
        }
        else {
            if ((fname.startsWith("-" + fKindStr + "-") && fname.endsWith(".xml"))
                    || (fname.startsWith("-" + fKindStr.substring(0, 3) + "-") && fname.endsWith(".xml"))) {
                // qual is the text between "-" + kind and ".xml". For "-definition-en.xml" it is
                // substring(11, 14), which is "-en". A length of 1 occurs only when fname is
                // exactly one character longer than "-" + kind + ".xml", and such names are
                // rejected.
                String qual = fname.substring(fKindStr.length() + 1,
                        fname.length() - 4);
                if (qual.length() != 1) {
                    isPass = true;
                }
            }
        }
        if (!isPass) {
            comment = "Filename should end with \'-{linkbaseType}{-qualifier}*.xml\'"
                    + " suffix for " + fKindStr + " linkbase. Check filename=\'" + orgFileName + "\'";
        }
        return comment;
    }

    /**
     * (FRTA rule 3.1.8) 
     * Each extended-type link MUST have a nonempty role attribute.
     * 
     * @param linkbase object to be checked
     * @return true-pass false-violation
     */
    public boolean checkXLinkDeclEmptyRole3_1_8(Linkbase linkbase) {
        final String ruleId = "3.1.8";
        final String msg = "Each extended-type link MUST have a nonempty role attribute.";
        XLinkDeclList linkList = linkbase.getXLinkDecls();
        // Stops at the first link with an empty role, so a linkbase produces at most one report.
        for (int i = 0; i < linkList.size(); i++) {
            if(linkList.get(i).getRole() == null || linkList.get(i).getRole().length() == 0  ) {
                Object[] params = new Object[1];
                params[0] = linkbase.getSystemId();
                reportError(new FRTAException(ruleId, msg, "Linkbase Sysid=" + linkbase.getSystemId() + "\'", params,
                        linkbase, (short) 1), msg, ruleId);
                return false;
            }
        }
        return true;
    }

    /**
     * Handler class for receiving FRTA message and report it.
     */
    private class FRTAHandlerToMessageReporter implements FRTAValidationHandler {
        /**
         * Processing errors only go to standard output. They are not added to the exception list
         * or passed to the message reporter.
         */
        public void processError(FRTAException e) {
            System.out.println(e.getMessage() );
        }

        /**
         * MUST, SHOULD and MAY violations are handled identically: each is added to the exception
         * list and passed to the message reporter, whichever of the two is present.
         */
        public void mustViolation(FRTAException e) {
            if (exceptionList != null) {
                exceptionList.addException(e);
            }
            if (messageReporter != null) {
                messageReporter.frtaMessage(e.getMessage() );
            }
        }

        public void shouldViolation(FRTAException e) {
            if (exceptionList != null) {
                exceptionList.addException(e);
            }
            if (messageReporter != null) {
                messageReporter.frtaMessage(e.getMessage() );
            }
        }

        public void mayViolation(FRTAException e) {
            if (exceptionList != null) {
                exceptionList.addException(e);
            }
            if (messageReporter != null) {
                messageReporter.frtaMessage(e.getMessage() );
            }
        }
    }

    /**
     * do FRTA check for taxonomy set
     * 
     * @param taxonomySet -- taxonomy set to check
     */
    public void run(TaxonomySet taxonomySet) {
        checkFRTAConformance(taxonomySet);
        // Clears cached documents after each run so that the next taxonomy set does not reuse
        // them.
        documentManager.clearCache();
    }

    /** get entity resolver for resolving xml entity */
    public XBRLEntityResolver getEntityResolver() {
        return documentManager.getEntityResolver();
    }

    /** set entity resolver for resolving xml entity */
    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.documentManager.setEntityResolver(resolver);
    }
}
