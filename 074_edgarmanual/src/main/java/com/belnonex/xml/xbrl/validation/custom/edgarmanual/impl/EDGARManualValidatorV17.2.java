package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class EDGARManualValidatorV17 implements EDGARManualValidator {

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
	private boolean containsStandardNumericSchema;
	private static final String NUMERIC_URI = "http://www.xbrl.org/dtr/type/numeric";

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

	private static final String CIK_SCHEME = "http://www.sec.gov/CIK";

// filters that skip the ignored xbrl documents
private RelationLinkFilter relDoNothingFilter;
private RelationLinkFilter relResolvingFilter;
private RelationLinkFilter relResolvingOrderingFilter;
private ResourceLinkFilter resDoNothingFilter;
private ResourceLinkFilter resResolvingFilter;
private ResourceLinkFilter resResolvingOrderingFilter;
	
	private List dimWarningList = new ArrayList();
	private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
	private StandardSchemaManager stdSchemaManager;
	{stdSchemaManager=simpleStdSchemaManager;}

	/**
	 * Initialize internal data information
	 * 
	 * @param instance
	 *            target XBRL instance
	 *  @param ignoreXBRLDocuments
	 *            set of XBRL documents to ignore
	 */
	private void initialize(Instance instance,Set ignoreXBRLDocuments) {
		// The caller's set is copied, and null becomes an empty set, so the filters below always
		// get a non-null set.
		this.ignoreXBRLDocuments = (ignoreXBRLDocuments != null) ?new HashSet(ignoreXBRLDocuments) :new HashSet(0);
		this.instanceUtil = new InstanceAccessUtility(instance);
		this.dimWarningList.clear();
		this.dimInstance = getDimensionalInstance(instance);
		this.query = new SQLXBRLQuery(instance);
		// Reset on every run so a manager built from a previous instance's taxonomy file list is
		// not reused.
		this.stdSchemaManager=this.simpleStdSchemaManager;
		//--create ERXL
		String erxlFile = this.option.getTaxonomyFileListLocation();
		this.erxl = null;
		this.erxlLoadFailedMessage = null;
		if(erxlFile != null){
			Source ss = null;
			if(this.entityResolver != null){
				// A resolver may redirect the file list location; a null result falls back to
				// opening the location directly.
				ss = this.entityResolver.resolveInputEntity(null, erxlFile);
			}
			if(ss == null){
				ss = new StreamSource(erxlFile);
			}
			try{
				this.erxl = ERXL.parse(ss);
				// The ERXL manager replaces the simple one only when parsing succeeds; on failure
				// the simple manager stays and only the warning text is kept. This must run before
				// the extension lists are built, because they are classified with
				// stdSchemaManager.
				this.stdSchemaManager = new ERXLStandardSchemaManager(this.erxl);
			}catch(Exception e0){
				String errmesg = e0.getMessage();
				if(e0 instanceof UnknownHostException){
					errmesg = MessageCreator.createMessage("common.errUnknownHost",
						new String[]{e0.getMessage()});
				}else if(e0 instanceof FileNotFoundException){
					// Any message from the rethrown exception replaces the original; if nothing is
					// thrown, the original message is kept.
					try{
					URIUtils.fixException( (FileNotFoundException)e0 );
					}catch(FileNotFoundException fnf){
						errmesg = fnf.getMessage();
					}
				}
				this.erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
					+ " : " + erxlFile + " " + errmesg;
			}
		} 

		//--create extension schema list
		this.extensionSchemaList = createExtensionScehma(instance);

		//--create extension calculation linkbase list
		this.extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);

		//--create extension presentation linkbase list
		this.extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);

		//create extension definition linkbase list
		this.extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);

		//create extension label linkbase list
		this.extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);

		//create extension reference linkbase list
		this.extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);

		//create extension unspecified linkbase list
		this.extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0,instance);

		// create a list of presentation link roles whose definition names an income statement, balance sheet or financial position
		this.linkroleForBSorPL = new ArrayList(5);
		TaxonomySet taxl = instance.getTaxonomySet();
		List linkroles = XWandUtils.getXLinkRolesAsList(taxl, (short) 1);
		int lr_cnt = linkroles.size();
		for (int index = 0;index<lr_cnt;index++) {
			String linkrole = (String)(linkroles.get(index));
			Definition def = XWandUtils.getDefinition(taxl, linkrole);
			if (def != null) {
				String roleDef = def.getValue();
				if (roleDef != null) {
					// Lower-casing and collapsing whitespace runs lets titles with odd spacing or
					// line breaks match, e.g. "Statement of Financial\n  Position" becomes
					// "statement of financial position".
					roleDef = roleDef.toLowerCase().replaceAll("\\s+", " ");
					// matches() must cover the whole string, so the leading and trailing .* allow
					// the keyword anywhere in the definition, including titles such as
					// "comprehensive income".
					if (roleDef.matches(".*(income|balance|financial position).*")) {
						this.linkroleForBSorPL.add(linkrole);
					}
				}
			}
		}//--- for (int index = 0;index<lr_cnt;index++) { 
		
		//--record us-types & dei namespaces and check for the standard numeric schema
		this.containsStandardNumericSchema = false;
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		int cnt = schemaList.size();
		for( int i = 0; i < cnt; i++ ){
		    XMLSchema xsd = (XMLSchema)schemaList.get(i);
			String namespace = xsd.getTargetNamespace();
			if(namespace != null){
				// If several schemas match, the last one in list order wins.
				if ( isUsTypeURI(namespace) ) {
					this.usTypeURI = namespace;
				} else if ( isUsDeiURI(namespace) ) {
					this.usDeiURI = namespace;
				} else if ( NUMERIC_URI.equals(namespace) ) {
					this.containsStandardNumericSchema = true;
				}
			}
		}

		// get required context for the instance
		this.requiredContext = null;
		String reportingPeriodStart = option.getReportingPeriodStart();
		String reportingPeriodEnd = option.getReportingPeriodEnd();
		// Both bounds must be set to search for an explicit period; otherwise the context is
		// derived from the instance.
		if (reportingPeriodStart != null && reportingPeriodEnd != null) {
			ContextList contextList = instance.getContexts();
			int contextListCount = contextList.size();
			for (int j = 0; j < contextListCount; j++) {
				Context cx = contextList.get(j);
				// A null CIK code accepts any identifier value, but the scheme must still be the
				// CIK scheme.
				if ((option.getCIKCode() == null
					|| option.getCIKCode().equals(cx.getEntity().getIdentifier().getValue()))
					&& CIK_SCHEME.equals(cx.getEntity().getIdentifier().getScheme())) {
					Period p = cx.getPeriod();
					// 3 is the duration period type
					if (p.getPeriodType() == 3) {
						Duration duration = (Duration) p;
						String startDate = duration.getStartDate();
						String endDate = duration.getEndDate();
						// Dates are compared as plain strings, so the text must be identical, not
						// just the same date.
						if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)) {
							// Only contexts with no segment or scenario content qualify; an
							// element with no children counts as empty. The first match wins, and
							// requiredContext stays null if none matches.
							if ((cx.getEntity().getSegment() == null || cx.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
							(cx.getScenario() == null || cx.getScenario().getScenarioElements().getFirstChild() == null)) {
								this.requiredContext = cx;
								break;
							}
						}
					}
				}
			}
		} else {
			// Otherwise, determine the required context from the instance itself.
			this.requiredContext = getRequiredContext(instance);
		}


		//--create DOM Validator
		this.domValidator = new EDGARManualDOMValidator( instance );
		// The DOM validator must get the same resolver and the manager chosen above, so this has
		// to follow the ERXL loading.
		this.domValidator.setEntityResolver(this.entityResolver);
		this.domValidator.setStandardSchemaManager(this.stdSchemaManager);

		// All six filters share the copied ignore set, so a later change to the caller's set does
		// not affect them.
		this.relDoNothingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
		this.relResolvingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
		this.relResolvingOrderingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		
		this.resDoNothingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
		this.resResolvingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
		this.resResolvingOrderingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);

	}

	/**
	 * Create list of extension schema
	 * 
	 * @param instance instance document to validate
	 * @return list of extension schema
	 */
	private List createExtensionScehma( Instance instance ) {
		List extension = new ArrayList();

		XBRLDocumentList alllist = instance.getTaxonomySet().getAllSchemas();
		createExtensionSchemaSub(alllist, extension);
		
		return extension;
	}

	private void createExtensionSchemaSub(XBRLDocumentList alllist, List extension){

		int cnt = alllist.size();

		label_1: for(int i = 0; i < cnt; i++){
			XMLSchema xsd = (XMLSchema)alllist.get(i);

			String namespace = xsd.getTargetNamespace();
			String sysid = xsd.getSystemId();
			
			if(namespace == null){
				namespace = "";
			}
			
			//--First, check the targetNamespace and the ignored documents
			if(this.isXBRLPublicURI(namespace) == true||this.ignoreXBRLDocuments.contains(xsd)){
				continue label_1;
			}
			//--a standard schema needs both a standard namespace and a standard system id
			if(this.stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace)&&this.stdSchemaManager.isStandardTaxonomySystemId(sysid)){	
				continue label_1;
			}
						
			extension.add(xsd);
		}
	}

	/**
	 * Create list of extension linkbase
	 * 
	 * @param linkbaseType type of extension linkbase
	 * @param instance instance document to validate
	 * @return list of extension linkbase
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance) {
		List extension = new ArrayList();
		List extensionSchema = this.getExtensionSchemas(instance);
		XBRLDocumentList linkbaseList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
		StandardSchemaManager std = this.stdSchemaManager;
		int lbCnt = linkbaseList.size();

		label_1: for( int i = 0; i < lbCnt; i++ ){
			Linkbase lb = (Linkbase)linkbaseList.get(i);
			String lbSystemId = lb.getSystemId();

			//check this linkbase is extension or not
			boolean isStandard = std.isStandardTaxonomySystemId(lbSystemId);
			boolean isIgnore = this.ignoreXBRLDocuments.contains(lb);
			if(isStandard == true || isIgnore == true){ //ignore standard or ignore documents
				continue label_1;
			}
			
			int schemaCnt = extensionSchema.size();
			// A linkbase is an extension only if some extension schema references it; an
			// unreferenced linkbase is dropped. The continue adds each linkbase at most once.
			for(int j = 0; j < schemaCnt; j++){
				XMLSchema xsd = (XMLSchema)extensionSchema.get(j);

				if(xsd.getLinkbaseRefProps(lb) != null){
					//--consider as extension linkbase!
					extension.add(lb);
					continue label_1;
				}
			}
		}//--- label_1: for( int i = 0; i < lbCnt; i++ ){

		return extension;
	}
	
	/**
	 * Set entity resolver.
	 * @param er entity resolver
	 * 
	 */
	@Override
	public void setEntityResolver(XBRLEntityResolver er){
		this.entityResolver = er;
	}
	
	/**
	 * Returns entity resolver
	 * 
	 * @return entity resolver
	 * 
	 */
	@Override
	public XBRLEntityResolver getEntityResolver(){
		return this.entityResolver;
	}	
	
	/**
	 * Validate instance document by calling suitable methods.
	 * @param instance the instance model.
	 */
	@Override
	public void validate(Instance instance){
		// No documents are ignored in this form.
		this.validate(instance, new HashSet(0));
	}

}
