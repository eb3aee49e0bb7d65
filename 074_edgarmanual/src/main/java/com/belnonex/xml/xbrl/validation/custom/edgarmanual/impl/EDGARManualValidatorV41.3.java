package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;
	/** Presentation link roles of balance sheet or income statements. */
	private List linkroleForBSorPL = null;
	private String usTypeURI = "";
	private String usDeiURI = "";
	private boolean containsUTRElementInStandardNamespace;
	private EDGARManualValidationOption option;

	private XBRLEntityResolver entityResolver = null;

	/** ERXL Object. If null, ERXL is ignored. */
	private ERXL erxl;
	/** The warning message in the case that it failed to load taxonomy file list. */
	private String erxlLoadFailedMessage;

	@Override
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}

	@Override
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	@Override
	public void validate(Source documentSource) {
		validate(documentSource, new HashSet(0));
	}

	@Override
	public void validate(Source documentSource, Set ignoreXBRLDocuments) {
		// The system ID is required because the derived instance file name is built from it
		// further down.
		if (documentSource == null) throw new NullPointerException();
		if (documentSource.getSystemId() == null) throw new IllegalArgumentException("source system ID is null");
		Document doc = null;
		try{
			doc = getDocument(documentSource);
		}catch(SAXException se){
			if (getValidationOption().isTargetSection("5.2.5.4")) {
				reportError("5.2.5.4", "HTML syntax not allowed in Inline XBRL Documents in EDGAR.", MessageCreator.createMessage("edgarManual.err5_2_5_4"), new Object[] { se }, 1);
				return;
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		if (doc == null) return;


		// Reset for each document. An InlineXBRLException already in this set is not reported
		// again under 5.2.5.2.
		exceptionSet = new HashSet();

		if (getValidationOption().isTargetSection("5.2.5.0")) {
			// Check EM 5.2.5.0
			if (!checkEM_5_2_5_0(doc)) return;
		}

		if (getValidationOption().isTargetSection("5.2.5.3")) {
			checkEM_5_2_5_3(doc);
		}

		if (getValidationOption().isTargetSection("5.2.5.7")) {
			checkEM_5_2_5_7(doc);
		}

		if (getValidationOption().isTargetSection("5.2.5.8")) {
			checkEM_5_2_5_8(doc);
		}

		if (getValidationOption().isTargetSection("5.2.5.11")) {
			checkEM_5_2_5_11(doc);
		}

		if(getValidationOption().isTargetSection("5.2.5.5")
		   || getValidationOption().isTargetSection("5.2.5.6")
		   || getValidationOption().isTargetSection("5.2.5.9")
		   || getValidationOption().isTargetSection("5.2.5.11")) {
			// Check EM 5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13
			checkEM_5_2_5_5__6__9__11__13(doc);
		}

		if(getValidationOption().isTargetSection("5.2.5.10")) {
			// Check EM 5.2.5.10
			checkEM_5_2_5_10(documentSource,doc);
		}


		InlineXBRLProcessor ixbrlProc = new InlineXBRLProcessor();
		XBRLProcessor xbrlProc = new XBRLProcessor();
		XBRLEntityResolver xbrlResolver = getEntityResolver();
		InlineXBRLTargetInstanceList instlist = null;
		XBRLErrorHandlerForEFMV xbrlEH = new XBRLErrorHandlerForEFMV();
		// The resolver and the silent error handler are set only when a resolver exists. Errors
		// from this setup are ignored.
		if (xbrlResolver != null) {
			try {
				xbrlProc.setEntityResolver(xbrlResolver);
				xbrlProc.setErrorHandler(xbrlEH);
			} catch(Exception e) {}
		}
		ixbrlProc.setXBRLProcessor(xbrlProc);
		ixbrlProc.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());
		try {
			// On failure instlist stays null, so after reporting the method returns at the count
			// check below.
			instlist = ixbrlProc.createInstance(documentSource);
		} catch(InlineXBRLException e) {
			String msg = e.getMessage();
			if(getValidationOption().isTargetSection("5.2.5.2")
				&& !exceptionSet.contains(e)) {
				reportError("5.2.5.2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.", MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msg), new Object[] { e }, 1);
			}
		}
		Instance ixbrlInstance = null;
		if(instlist != null && instlist.getInstanceCount()>0) {
			// Only the first target instance is validated.
			ixbrlInstance = instlist.getInstance(0);
		} else {
			return;
		}

		Instance instance = null;
		Document instanceDocument = null;
		try {
			String instanceURI = documentSource.getSystemId();
			// For example, "dir/filing.htm" gives "dir/filing.xml". With no dot, pos is -1 and the
			// name becomes just "xml".
			int pos = instanceURI.lastIndexOf(".");
			String xbrlFileName = instanceURI.substring(0, pos + 1) + "xml";
			ixbrlInstance.setSystemId(xbrlFileName);

			// Round-trip the derived instance through DOM so that it is loaded as a plain XBRL instance
			DOMResult domResult = new DOMResult();
			domResult.setSystemId(xbrlFileName);
			xbrlProc.saveInstance(ixbrlInstance, domResult);
			Document doc2 = (Document) domResult.getNode();
			Source newDocumentSource = new DOMSource(doc2);
			newDocumentSource.setSystemId(xbrlFileName);
			instance = xbrlProc.loadInstance(newDocumentSource);

			// The reloaded instance is saved again so the DOM passed on matches what was loaded,
			// not the inline-derived form.
			DOMResult domResult2 = new DOMResult();
			domResult2.setSystemId(xbrlFileName);
			xbrlProc.saveInstance(instance, domResult2);
			instanceDocument = (Document) domResult2.getNode();

			// The instance is written to disk only when the property equals "true", ignoring case.
			if(System.getProperty(SAVE_INSTANCE_FILE)!=null && "true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))) {
				EDGARManualHTMLUtils.saveInstance(xbrlProc, instance, xbrlFileName);
			}

		} catch (Exception e) {
			// Any failure while converting or reloading ends validation without a report.
			return;
		}

		// HTML checks are off while the derived instance is validated. The finally block turns
		// them back on even if validation throws.
		setIfCheckHTML(false);
		try {
			if(getValidationOption().isTargetSection("5.2.5.14")) {
				// Check EM 5.2.5.14
				checkEM_5_2_5_14(doc,instance);
			}
			validate(instance, ignoreXBRLDocuments, instanceDocument);
		} finally {
			setIfCheckHTML(true);
		}
	}

	@Override
	public void validate(Instance instance) {
		validate(instance, new HashSet(0));
	}

	@Override
	public void validate(Instance instance, Set ignoreXBRLDocuments) {
		// A null document means there is no XHTML source for the DOM validator.
		validate(instance,ignoreXBRLDocuments,null);
	}

	/** Error handler that ignores all XBRL processor errors. */
	private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {
		public void error(XBRLProcessorException e) throws XBRLProcessorException {
		}

		public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
		}

		public void message(XBRLProcessorException e) throws XBRLProcessorException {
		}

		public void warning(XBRLProcessorException e) throws XBRLProcessorException {
		}
	}

	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;
	private Set ignoreXBRLDocuments;
	private RelationLinkFilter relDoNothingFilter;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter;
	private ResourceLinkFilter resResolvingFilter;
	private ResourceLinkFilter resResolvingOrderingFilter;
	private DimensionalInstance dimInstance = null;
	private List dimWarningList = new ArrayList();

	/** Default standard schema manager, used when no taxonomy file list is loaded. */
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	/** Standard schema manager in use; ERXL based when a taxonomy file list is loaded. */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/** The property key whether save ixbrl intance in the directory of ixbrl file. */
	private String SAVE_INSTANCE_FILE = "saveInstanceFile";
	/** The set of exceptions already processed. */
	private HashSet<Exception> exceptionSet;

	/**
	 * All per-instance state is rebuilt here, so one validator can be reused across instances.
	 */
	private void initialize(Instance instance, Set ignoreXBRLDocuments, Document xhtmlDoc) {
		if(ignoreXBRLDocuments != null) {
			// A copy is taken, so later changes to the caller's set do not affect this run.
			this.ignoreXBRLDocuments = new HashSet(ignoreXBRLDocuments);
		} else {
			this.ignoreXBRLDocuments = new HashSet(0);
		}

		this.instanceUtil = new InstanceAccessUtility(instance);
		this.dimWarningList.clear();
		this.dimInstance = getDimensionalInstance(instance);
		this.query = new SQLXBRLQuery(instance);

		// initialize Taxonomy validation schema manager
		this.stdSchemaManager = this.simpleStdSchemaManager;
		String tfl = this.option.getTaxonomyFileListLocation();
		ERXL erxl = null;
		this.erxl = null;
		this.erxlLoadFailedMessage = null;
		if (tfl != null) {
			Source source = null;
			// The resolver is tried first. If it returns null, the location is read directly.
			if (entityResolver != null) source = entityResolver.resolveInputEntity(null, tfl);
			if (source == null) source = new StreamSource(tfl);
			try {
			erxl = ERXL.parse(source);
			this.erxl = erxl;
			// This must be set before the extension lists are built, because they use it to
			// exclude standard schemas and linkbases.
			this.stdSchemaManager = new ERXLStandardSchemaManager(erxl);
			} catch (Exception e) {
				// A load failure is not thrown. It is kept as warning text, with host and file
				// errors reworded.
				String message = e.getMessage();
				if (e instanceof UnknownHostException) {
					message =
						MessageCreator.createMessage(
							"common.errUnknownHost",
							new String[] { e.getMessage()});
				} else if (e instanceof FileNotFoundException) {
					try {
						URIUtils.fixException((FileNotFoundException)e);
					} catch (FileNotFoundException ne) {
						// The message is replaced only when fixException throws.
						message = ne.getMessage();
					}
				}
				this.erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList") + " : " + tfl + " " + message;
			}
		}

		this.extensionSchemaList = createExtensionScehma(instance);

		// linkbase types: 2 calculation, 1 presentation, 3 definition, 4 label, 5 reference, 0 unspecified
		this.extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2,instance);
		this.extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1,instance);
		this.extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3,instance);
		this.extensionLabelLinkbaseList = createExtensionLinkbases((short) 4,instance);
		this.extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5,instance);
		this.extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0,instance);

		// Roles are matched after lowercasing and collapsing whitespace. For example, "100 -
		// Statement -  Balance Sheet" becomes "100 - statement - balance sheet" and matches.
		this.linkroleForBSorPL = new ArrayList(5);
		TaxonomySet ts = instance.getTaxonomySet();
		List linkRoleList = XWandUtils.getXLinkRolesAsList(ts, (short) 1);
		int size = linkRoleList.size();
		for(int i=0;i<size;i++) {
			String role = (String)linkRoleList.get(i);
			Definition def = XWandUtils.getDefinition(ts,role);
			if(def!=null) {
			    String elRoleString = def.getValue();
			    if (elRoleString != null) {
					String elRoleStringLC = elRoleString.toLowerCase().replaceAll("\\s+"," ");
					if (elRoleStringLC.matches(".* - [Ss]tatement - .*")
							&& elRoleStringLC.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
						this.linkroleForBSorPL.add(role);
					}
			    }
			}
		}


		containsUTRElementInStandardNamespace = false;
		XBRLDocumentList xdl = instance.getTaxonomySet().getAllSchemas();
		size = xdl.size();
		for(int i=0;i<size;i++) {
			XMLSchema schema = (XMLSchema)xdl.get(i);
			String ns = schema.getTargetNamespace();
			if(ns!=null) {
				// If several schemas match, the last one in the list sets the URI.
				if(isUsTypeURI(ns)) {
					this.usTypeURI = ns;
				} else if(isUsDeiURI(ns)) {
					this.usDeiURI = ns;
				}
				// Once a UTR element is found in a standard namespace, later schemas are not
				// checked.
				if(stdSchemaManager.isStandardTaxonomyTargetNamespace(ns) && !containsUTRElementInStandardNamespace) {
					containsUTRElementInStandardNamespace = (schema.getElementDeclByName("UTR")!=null);
				}
			}
		}

		this.requiredContext = null;
		String reportingPeriodStart = this.option.getReportingPeriodStart();
		String reportingPeriodEnd = this.option.getReportingPeriodEnd();
		// A context is searched only when both period bounds are given. It must have the CIK
		// scheme, the configured CIK if one is set, a duration whose dates equal the bounds as
		// strings, and no segment or scenario content. Empty elements count as absent, and the
		// first match wins.
		if(reportingPeriodStart!=null && reportingPeriodEnd!=null) {
			ContextList cl = instance.getContexts();
			size = cl.size();
			for(int i=0;i<size;i++) {
				Context context = cl.get(i);
				if( (option.getCIKCode()==null || this.option.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) && "http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
					Period period = context.getPeriod();
					// 3: duration period
					if(period.getPeriodType()==3) {
						Duration dur = (Duration)period;
						String start = dur.getStartDate();
						String end = dur.getEndDate();
						if((reportingPeriodStart.equals(start))
								&& (reportingPeriodEnd.equals(end))
								&& (context.getEntity().getSegment()==null
								|| context.getEntity().getSegment().getSegmentElements().getFirstChild()==null)
								&& (context.getScenario()==null
								|| context.getScenario().getScenarioElements().getFirstChild() == null)) {
							this.requiredContext = context;
							break;
						}
					}
				}
			}
		} else {
			this.requiredContext = getRequiredContext(instance);
		}

		// This is created after the schema manager is chosen, so it gets the ERXL-based one when
		// loading succeeded.
		this.domValidator = new EDGARManualDOMValidator(instance,xhtmlDoc);
		domValidator.setEntityResolver(entityResolver);
		domValidator.setStandardSchemaManager(this.stdSchemaManager);

		// All six filters share the copied ignore set.
		this.relDoNothingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
		this.relResolvingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
		this.relResolvingOrderingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		this.resDoNothingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
		this.resResolvingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
		this.resResolvingOrderingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
	}

	private List createExtensionScehma(Instance instance) {
		List list = new ArrayList();
		XBRLDocumentList xdl = instance.getTaxonomySet().getAllSchemas();
		createExtensionSchemaSub(xdl,list);
		return list;
	}

	/**
	 * A schema counts as an extension unless it has a public XBRL namespace, is ignored, or is
	 * listed by isnotExtensionList. It is also excluded when both its namespace and system ID are
	 * standard. A standard namespace served from another location still counts as an extension. A
	 * null namespace is treated as "".
	 */
	private void createExtensionSchemaSub(XBRLDocumentList xdl, List list) {
		int size = xdl.size();
		for(int i=0;i<size;i++) {
			XMLSchema schema = (XMLSchema)xdl.get(i);
			String namespace = schema.getTargetNamespace();
			if(namespace==null) namespace = "";
			String systemId = schema.getSystemId();
			if(!isXBRLPublicURI(namespace)
					&& !this.ignoreXBRLDocuments.contains(schema)
					&& !(this.stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace) && this.stdSchemaManager.isStandardTaxonomySystemId(systemId))
					&& !isnotExtensionList(systemId)
						) {
				list.add(schema);
			}
		}
	}

	/**
	 * A linkbase is kept only when some extension schema references it. The break stops it being
	 * added twice.
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance) {
		List list = new ArrayList();
		List extensionSchemaList = this.getExtensionSchemas(instance);
		XBRLDocumentList linkbaseList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
		StandardSchemaManager stdSchemaMan = this.stdSchemaManager;
		
		int size = linkbaseList.size();
		for(int i=0;i<size;i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			String systemId = linkbase.getSystemId();
			if(!stdSchemaMan.isStandardTaxonomySystemId(systemId)
					&& !this.ignoreXBRLDocuments.contains(linkbase)
					&& !isnotExtensionList(systemId)) {
				int size2 = extensionSchemaList.size();
				for(int j=0;j<size2;j++) {
					XMLSchema schema = (XMLSchema)extensionSchemaList.get(j);
					if(schema.getLinkbaseRefProps(linkbase)!=null) {
						list.add(linkbase);
						break;
					}
				}
			}
		}
		return list;
	}

}
