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

public class EDGARManualValidatorV39 implements EDGARManualValidator {

    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private List linkroleForBSorPL = null;
    private String usTypeURI = "";
    private String usDeiURI = "";
    private boolean containsUTRElementInStandardNamespace;
    private EDGARManualValidationOption option;
    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private XBRLEntityResolver entityResolver;
    private DimensionalInstance dimInstance = null;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    private Set ignoreXBRLDocuments;
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;
    private List dimWarningList = new ArrayList();
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    private String SAVE_INSTANCE_FILE = "saveInstanceFile";
    private HashSet<Exception> exceptionSet;

    /**
     * Every callback is empty, so processor messages are dropped and none is rethrown.
     */
    private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

	public void message(XBRLProcessorException exception)
	throws XBRLProcessorException{}

	public void warning(XBRLProcessorException exception)
	throws XBRLProcessorException{}

	public void error(XBRLProcessorException exception)
	throws XBRLProcessorException{}

	public void fatalError(XBRLProcessorException exception)
	throws XBRLProcessorException{}
    }


    private void initialize(Instance instance, Set ignoreDocs, Document doc) {
	// Copied so later changes to the caller's set do not affect this run; null becomes an empty
	// set.
	ignoreXBRLDocuments = ((ignoreDocs != null) ? new HashSet(ignoreDocs) : new HashSet(0));
	instanceUtil = new InstanceAccessUtility(instance);
	dimWarningList.clear();
	dimInstance = getDimensionalInstance(instance);
	query = new SQLXBRLQuery(instance);
	// Reset on each run so a manager built from an earlier ERXL is not reused; it stays the simple
	// one if loading fails.
	stdSchemaManager = simpleStdSchemaManager;
	String erxlPath = option.getTaxonomyFileListLocation();
	erxl = null;
	erxlLoadFailedMessage = null;
	if (erxlPath != null) {
	    Source erxlSource = null;
	    if (entityResolver != null)
		erxlSource = entityResolver.resolveInputEntity(null, erxlPath);
	    if (erxlSource == null)
		erxlSource = new StreamSource(erxlPath);
	    try {
		erxl = ERXL.parse(erxlSource);
		// The manager is replaced only after a successful parse.
		stdSchemaManager = new ERXLStandardSchemaManager(erxl);
	    } catch (Exception e) {

		String errorDetail = e.getMessage();

		if (e instanceof UnknownHostException) {
		    errorDetail = MessageCreator.createMessage(
		    	"common.errUnknownHost",
			new String[] {e.getMessage()});
		} else if (e instanceof FileNotFoundException) {
		    try {
			// fixException rethrows with a new message, which replaces the original; if it
			// returns, the original message is kept.
			URIUtils.fixException((FileNotFoundException)e);
		    } catch (FileNotFoundException fixe) {
			errorDetail = fixe.getMessage();
		    }
		}

		erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
		    + " : " + erxlPath + " " + errorDetail;
	    }
	}
	// Must run after stdSchemaManager and ignoreXBRLDocuments are set, since both decide which
	// schemas and linkbases count as extensions.
	extensionSchemaList = createExtensionScehma(instance);
	extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
	extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
	extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
	extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
	extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
	extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);
	linkroleForBSorPL = new ArrayList(5);
	TaxonomySet taxonomySet = instance.getTaxonomySet();
	List linkroles = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
	int linkroleCount = linkroles.size();
	for (int i = 0; i < linkroleCount; i++) {
	    String linkrole = (String)linkroles.get(i);
	    Definition definition = XWandUtils.getDefinition(taxonomySet, linkrole);
	    if (definition != null) {
		String definitionString = definition.getValue();
		if (definitionString != null) {
		    // After lowercasing, the [Ss] style classes below match only lowercase. Example: "100
		    // - Statement -  Balance Sheet" becomes "100 - statement - balance sheet" and matches.
		    definitionString = definitionString.toLowerCase();
		    definitionString = definitionString.replaceAll("\\s+"," ");
		    if (definitionString.matches(".* - [Ss]tatement - .*")&&
			definitionString.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
			linkroleForBSorPL.add(linkrole);
		    }
		}
	    }
	}
	containsUTRElementInStandardNamespace = false;
	XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
	int schemaCount = schemaList.size();
	for (int i = 0; i < schemaCount; i++) {
	    XMLSchema schema = (XMLSchema) schemaList.get(i);
	    String tns = schema.getTargetNamespace();
	    if (tns != null) {
		if (isUsTypeURI(tns)) {
		    usTypeURI = tns;
		} else if (isUsDeiURI(tns)) {
		    usDeiURI = tns;
		}
		// Once a UTR element is found the flag stays true and later schemas are not checked.
		if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) &&
		    !containsUTRElementInStandardNamespace) {
		    containsUTRElementInStandardNamespace =
			(schema.getElementDeclByName("UTR") != null);
		}
	    }
	}
	requiredContext = null;
	String rps = option.getReportingPeriodStart();
	String rpe = option.getReportingPeriodEnd();
	if (rps != null && rpe != null) {
	    ContextList contextList = instance.getContexts();
	    int contextCount = contextList.size();
	    for (int i = 0; i < contextCount; i++) {
		Context context = contextList.get(i);
		// A null CIK accepts any identifier, but the scheme must still be the SEC CIK URI.
		if ((option.getCIKCode() == null ||
		     option.getCIKCode().equals(context.getEntity().getIdentifier().getValue()))
		    && "http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
		    Period period = context.getPeriod();
		    // Only periods of type 3 are considered, and those are cast to Duration.
		    if (period.getPeriodType() == 3) {
			Duration duration = (Duration)period;
			String startDate = duration.getStartDate();
			String endDate = duration.getEndDate();
			if (rps.equals(startDate) && rpe.equals(endDate)) {
			    // Contexts with a non-empty segment or scenario are skipped; the first plain
			    // context with matching dates wins, and if none matches requiredContext stays
			    // null.
			    if (context.getEntity().getSegment() != null &&
				context.getEntity().getSegment().getSegmentElements().getFirstChild() != null) {
				continue;
			    }
			    if (context.getScenario() != null &&
				context.getScenario().getScenarioElements().getFirstChild() != null) {
				continue;
			    }
			    requiredContext = context;
			    break;
			}
		    }
		}
	    }
	} else {
	    // Used when either reporting period bound is missing.
	    requiredContext = getRequiredContext(instance);
	}

	domValidator = new EDGARManualDOMValidator(instance, doc);
	domValidator.setEntityResolver(entityResolver);
	domValidator.setStandardSchemaManager(stdSchemaManager);
	// Built last so the filters see the final ignore set.
	relDoNothingFilter = new RelationLinkFilterImpl(
	    ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
	relResolvingFilter = new RelationLinkFilterImpl(
	    ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
	relResolvingOrderingFilter = new RelationLinkFilterImpl(
	    ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
	resDoNothingFilter = new ResourceLinkFilterImpl(
	    ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
	resResolvingFilter = new ResourceLinkFilterImpl(
	    ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
	resResolvingOrderingFilter = new ResourceLinkFilterImpl(
	    ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }

    private List createExtensionScehma(Instance instance) {
	List result = new ArrayList();
	createExtensionSchemaSub(instance.getTaxonomySet().getAllSchemas(), result);
	return result;
    }

    private void createExtensionSchemaSub(XBRLDocumentList documentList, List extensionList) {
	int count = documentList.size();
	for (int i = 0 ; i < count ; i++) {
	    XMLSchema schema = (XMLSchema) documentList.get(i);
	    String tns = schema.getTargetNamespace();
	    // A schema without a target namespace is compared as the empty string.
	    if (tns == null) {
		tns = "";
	    }

	    String systemID = schema.getSystemId();
	    // A schema is an extension unless it has a public XBRL URI, is ignored, or has both a
	    // standard namespace and a standard system ID.
	    if ((! isXBRLPublicURI(tns)) &&
		! ignoreXBRLDocuments.contains(schema) &&
		(!stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) ||
		!stdSchemaManager.isStandardTaxonomySystemId(systemID)) &&
		!isnotExtensionList(systemID)) {
		extensionList.add(schema);
	    }
	}
    }

    private List createExtensionLinkbases(short type, Instance instance) {
	List results = new ArrayList();
	List schemaList = getExtensionSchemas(instance);
	XBRLDocumentList documentList = instance.getTaxonomySet().getAllLinkbases(type);
	StandardSchemaManager manager = stdSchemaManager;
	for (int i = 0 ; i < documentList.size() ; i++) {
	    Linkbase linkbase = (Linkbase) documentList.get(i);
	    String systemID = linkbase.getSystemId();
	    if (!manager.isStandardTaxonomySystemId(systemID) &&
		!ignoreXBRLDocuments.contains(linkbase) && 
		!isnotExtensionList(systemID)) {
		// A linkbase is kept only if some extension schema references it; the break keeps it from
		// being added twice.
		for (int j = 0 ; j < schemaList.size() ; j++) {
		    if (((XMLSchema) schemaList.get(j)).getLinkbaseRefProps(linkbase) != null) {
			results.add(linkbase);
			break;
		    }
		}
	    }
	}
	return results;
    }

    public XBRLEntityResolver getEntityResolver() {
	return entityResolver;
    }

    public void setEntityResolver(XBRLEntityResolver entityResolver) {
	this.entityResolver = entityResolver;
    }

    public void validate(Source source) {
	validate(source, new HashSet(0));
    }

    public void validate(Source source, Set ignoreDocs) {
	if (source == null) {
	    throw new NullPointerException();
	}
	// The system ID is required because the XML instance's system ID is derived from it.
	if (source.getSystemId() == null) {
	    throw new IllegalArgumentException("source system ID is null");
	}

	Document doc = null;
	try {
	    doc = getDocument(source);
	} catch (SAXException e) {
	    if (getValidationOption().isTargetSection("5.2.5.4")) {
		reportError("5.2.5.4",
		    "HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
		    MessageCreator.createMessage("edgarManual.err5_2_5_4"),
		    new Object[]{e},
		    1);
		return;
	    }
	    /* Other parse errors are not reported here */
	} catch (IOException e) {
	    e.printStackTrace();
	}
	if (doc == null) {
	    return;
	}
	exceptionSet = new HashSet<Exception>();

	if (getValidationOption().isTargetSection("5.2.5.0")) {
	    if (!checkEM_5_2_5_0(doc)) {
		return;
	    }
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
	if (getValidationOption().isTargetSection("5.2.5.5") ||
	    getValidationOption().isTargetSection("5.2.5.6") ||
	    getValidationOption().isTargetSection("5.2.5.9") ||
	    getValidationOption().isTargetSection("5.2.5.11")) {
	    checkEM_5_2_5_5__6__9__11__13(doc);
	}
	if(getValidationOption().isTargetSection("5.2.5.10")){
	    checkEM_5_2_5_10(source, doc);
	}

	InlineXBRLProcessor inlineprocessor = new InlineXBRLProcessor();
	XBRLProcessor processor = new XBRLProcessor();
	InlineXBRLTargetInstanceList instanceList = null;
	XBRLEntityResolver tmpEntityResolver = getEntityResolver();
	XBRLErrorHandlerForEFMV xbrlerrorhandler = new XBRLErrorHandlerForEFMV();
	// The error handler is installed only when a resolver is set.
	if(tmpEntityResolver!=null){
	    try{
		processor.setEntityResolver(tmpEntityResolver);
		processor.setErrorHandler(xbrlerrorhandler);
	    }catch(Exception e){
		/* エラーが発生しても、処理を止めないようにする */
	    }
	}
	inlineprocessor.setXBRLProcessor(processor);
	inlineprocessor.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());

	try {
	    instanceList = inlineprocessor.createInstance(source);
	} catch (InlineXBRLException e) {
	    String detailMessage = e.getMessage();
	    // An exception already in exceptionSet is not reported a second time under 5.2.5.2.
	    if (getValidationOption().isTargetSection("5.2.5.2") && !exceptionSet.contains(e)) {
		reportError("5.2.5.2",
		    "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
		    MessageCreator.createMessage("edgarManual.err5_2_5_2")
		    + " " + formatDetailMessage(detailMessage),
		    new Object[]{e},
		    1);
	    }
	}

	Instance jpciInstance = null;
	if (instanceList != null &&
	    instanceList.getInstanceCount() > 0) {
	    // Only the first target instance is validated; any others are ignored.
	    jpciInstance = instanceList.getInstance(0);	
	}
	if (jpciInstance != null) {
	    Instance newInstance = null;
	    Document newDoc = null;

	    /* Create Instance XML file while changing its extension from HTML to XML and reload it again */
	    try {
		String systemId = source.getSystemId();
		// Example: a system ID ending in "report.htm" becomes one ending in "report.xml"; only the
		// text after the last dot is replaced.
		int lastIndexOfPoint = systemId.lastIndexOf(".");
		String newSystemId = systemId.substring(0, lastIndexOfPoint + 1) + "xml";
		jpciInstance.setSystemId(newSystemId);
		DOMResult domResult = new DOMResult();
		domResult.setSystemId(newSystemId);
		// The instance is saved, reloaded and saved again, so newDoc is the DOM of the reloaded
		// instance and the DOM checks see the same instance that is validated.
		processor.saveInstance(jpciInstance, domResult);
		Document tmpDoc = (Document)domResult.getNode();
		DOMSource domSource = new DOMSource(tmpDoc);
		domSource.setSystemId(newSystemId);
		newInstance = processor.loadInstance(domSource);
		domResult = new DOMResult();
		domResult.setSystemId(newSystemId);
		processor.saveInstance(newInstance, domResult);
		newDoc = (Document)domResult.getNode();
		/* インスタンス文書を保存します */
		if("true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))){
		    EDGARManualHTMLUtils.saveInstance(processor, newInstance, newSystemId);
		}
	    } catch (Exception e) {
		// Any failure while building or reloading the XML instance ends validation here without a
		// report.
		return;
	    }
	    // HTML checks are off while the derived XML instance is validated; the finally block turns
	    // them back on even if validation throws.
	    setIfCheckHTML(false);

	    try {

		if (getValidationOption().isTargetSection("5.2.5.14")) {
		    checkEM_5_2_5_14(doc, newInstance);
		}

		// The reloaded XML DOM, not the parsed HTML document, is passed on.
		validate(newInstance, ignoreDocs, newDoc);

	    } finally {
		setIfCheckHTML(true);
	    }
	}
    }            

    public void validate(Instance instance) {
	validate(instance, new HashSet(0));
    }

    public void validate(Instance instance, Set ignoreDocs) {
	// No DOM document is passed for a directly supplied instance.
	validate(instance, ignoreDocs, null);
    }
}
