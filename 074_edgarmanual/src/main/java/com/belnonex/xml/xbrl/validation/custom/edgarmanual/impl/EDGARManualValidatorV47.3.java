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

/*
 * Validates EDGAR Filer Manual rules for Inline XBRL submissions.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
	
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
	
	private void initialize(Instance instance, Set ignores, Document doc) {
		// EM_5_2_5_*で共通して使う
		ignoreXBRLDocuments = ignores != null ? new HashSet(ignores) : new HashSet(0);
		
		instanceUtil = new InstanceAccessUtility(instance);
		
		// The list is reused across runs, so it is cleared here.
		dimWarningList.clear();
		
		dimInstance = getDimensionalInstance(instance);
		
		query = new SQLXBRLQuery(instance);
		
		// Reset on every run, so a failed or absent taxonomy file list falls back to the simple
		// manager. The manager must be settled before extension schemas and linkbases are
		// collected, because both use it as a filter.
		stdSchemaManager = simpleStdSchemaManager;
		String ecxlLocation = option.getTaxonomyFileListLocation();
		erxl = null;
		erxlLoadFailedMessage = null;
		if (ecxlLocation != null) {
			Source saxsrc = null;
			if (entityResolver != null) {
				// A null result from the resolver falls back to opening the location directly.
				saxsrc = entityResolver.resolveInputEntity(null, ecxlLocation);
			}
			if (saxsrc == null) {
				saxsrc = new StreamSource(ecxlLocation);
			}
			try {
				erxl = ERXL.parse(saxsrc);
				stdSchemaManager = new ERXLStandardSchemaManager(erxl);
			} catch (Exception ex) {
				String detailMessage = ex.getMessage();
				
				if (ex instanceof UnknownHostException) {
					detailMessage = MessageCreator.createMessage("common.errUnknownHost",new String[]
						{ex.getMessage()});
				 } else if (ex instanceof FileNotFoundException) {
					try {
						URIUtils.fixException((FileNotFoundException) ex);
					} catch (FileNotFoundException ex2) {
						detailMessage = ex2.getMessage();
					}
				}
				
				erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
					+ " : " + ecxlLocation + " " + detailMessage;
			}
		}	
		
		// 拡張スキーマ
		extensionSchemaList = createExtensionScehma(instance);
		
		// 拡張リンクベース
		extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);	
		extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
		extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
		extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
		extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
		extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instance);
		
		linkroleForBSorPL = new ArrayList(5);
		TaxonomySet taxoSet = instance.getTaxonomySet();
		List xlinkRoles = XWandUtils.getXLinkRolesAsList(taxoSet, (short) 1);
		int xlinkRolesNum = xlinkRoles.size();
		for (int i = 0;i < xlinkRolesNum;++i) {
			String xlinkRole = (String) xlinkRoles.get(i);
			Definition def = XWandUtils.getDefinition(taxoSet, xlinkRole);
			if (def == null) continue;
			String defValue = def.getValue();
			if (defValue == null) continue;
			// The text is lowercased and runs of whitespace are collapsed before matching. For
			// example, "100 - Statement - Consolidated  Balance Sheets" becomes "100 - statement -
			// consolidated balance sheets" and matches. " - statement - " needs a space on both
			// sides.
			defValue = defValue.toLowerCase().replaceAll("\\s+", " ");
			if (defValue.matches(".* - [Ss]tatement - .*") && defValue.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
				linkroleForBSorPL.add(xlinkRole);
			}
		}
		
		// containsUTRElementInStandardNamespace
		containsUTRElementInStandardNamespace = false;
		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int schemaNum = schemas.size();
		for (int i = 0;i < schemaNum;++i) {
			XMLSchema schema = (XMLSchema) schemas.get(i);
			String tns = schema.getTargetNamespace();
			if (tns == null) continue;
			// If several schemas match, the last one wins. If none match, the value from an
			// earlier run or "" remains.
			if (isUsTypeURI(tns)) {
				usTypeURI = tns;
			} else if (isUsDeiURI(tns)) {
				usDeiURI = tns;
			}
			// Once one standard schema declares UTR, the remaining schemas are not looked up.
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) && !containsUTRElementInStandardNamespace) {
				containsUTRElementInStandardNamespace = schema.getElementDeclByName("UTR") != null;
			}
		}
		
		requiredContext = null;
		String resStart = option.getReportingPeriodStart();
		String resEnd   = option.getReportingPeriodEnd();
		// If either bound is missing, both are ignored and the default lookup is used.
		if (resStart == null || resEnd == null) {
			// resStart/resEndの指定がない場合は、既定の方法で取得
			requiredContext = getRequiredContext(instance);
		} else {
			// resStart/resEndに対応するContextを取得
			ContextList contexts = instance.getContexts();
			int contextNum = contexts.size();
			for (int i = 0;i < contextNum;++i) {
				Context c = contexts.get(i);
				// A null CIK accepts any entity identifier. The scheme must equal the SEC CIK URI
				// exactly.
				if (option.getCIKCode() == null
						|| option.getCIKCode().equals(c.getEntity().getIdentifier().getValue())) {
					if ("http://www.sec.gov/CIK".equals(c.getEntity().getIdentifier().getScheme())) {
						Period p = c.getPeriod();
						// Only period type 3 is cast to Duration. Dates are compared as exact
						// strings, so "2020-01-01" does not match "2020-01-01T00:00:00".
						if (p.getPeriodType() == 3) {
							Duration dur = (Duration) p;
							String startDate = dur.getStartDate();
							String endDate   = dur.getEndDate();
							// Segment and scenario must be absent or have no child nodes. The
							// first match wins; if there is none, requiredContext stays null.
							if (resStart.equals(startDate) && resEnd.equals(endDate)
									&& (c.getEntity().getSegment() == null || c.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
									&& (c.getScenario() == null || c.getScenario().getScenarioElements().getFirstChild() == null)) {
								requiredContext = c;
								break;
							}
						}
					}
				}
			}
		}
		
		// domValidator
		domValidator = new EDGARManualDOMValidator(instance, doc);
		domValidator.setEntityResolver(entityResolver);
		domValidator.setStandardSchemaManager(stdSchemaManager);
		
		// filter
		relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING); 
		relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
		relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
		resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
		resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
	}
	
	private List createExtensionScehma(Instance instance) {
		List result = new ArrayList();
		TaxonomySet taxoSet = instance.getTaxonomySet();
		XBRLDocumentList schemas = taxoSet.getAllSchemas();
		createExtensionSchemaSub(schemas, result);
		return result;
	}
	private void createExtensionSchemaSub(XBRLDocumentList xdl, List result) {
		int num = xdl.size();
		for (int i = 0;i < num;++i) {
			XMLSchema schema = (XMLSchema) xdl.get(i);
			String tns = schema.getTargetNamespace();
			// A schema without a target namespace is tested as "".
			if (tns == null) tns = "";
			String sysId = schema.getSystemId();
			if (isXBRLPublicURI(tns)) continue; // XBRLPublicスキーマは拡張スキーマではない 
			if (ignoreXBRLDocuments.contains(schema)) continue; // 無視対象のスキーマは除外
			// A schema is excluded only if both namespace and system id are standard. A standard
			// namespace at another location still counts as an extension.
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns)
					&& stdSchemaManager.isStandardTaxonomySystemId(sysId)) continue; // 基準スキーマは除外
			if (isnotExtensionList(sysId)) continue; // 拡張対象外のリスト
			result.add(schema);
		}
	}

	private List createExtensionLinkbases(short type, Instance instance) {
		List result = new ArrayList();
		List extensionSchemas = getExtensionSchemas(instance);
		TaxonomySet taxoSet = instance.getTaxonomySet();
		XBRLDocumentList linkbases = taxoSet.getAllLinkbases(type);
		StandardSchemaManager stdMan = stdSchemaManager; 
		int num = linkbases.size();
		for (int i = 0;i < num;++i) {
			Linkbase linkbase = (Linkbase) linkbases.get(i);
			String sysId = linkbase.getSystemId();
			// Linkbases are judged standard by system id alone.
			if (stdMan.isStandardTaxonomySystemId(sysId)) continue;
			if (ignoreXBRLDocuments.contains(linkbase)) continue;
			if (isnotExtensionList(sysId)) continue; // 拡張対象外のリスト
			int extSchemaNum = extensionSchemas.size();
			// A linkbase is kept if any extension schema references it. The break prevents it from
			// being added twice.
			for (int k = 0;k < extSchemaNum;++k) {
				XMLSchema schema = (XMLSchema) extensionSchemas.get(k);
				// 拡張スキーマから参照されたら拡張リンクベース
				if (schema.getLinkbaseRefProps(linkbase) != null) {
					result.add(linkbase);
					break;
				}
			}
		}
		return result;
	}
    
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	/*
	 * メインメソッド. このメソッドでEDGAR Filer Manualの指定項目を検査する.
	 * 
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(javax.xml.transform.Source)
	 */
	public void validate(Source saxsrc) {
		// An empty set means nothing is ignored.
		validate(saxsrc, new HashSet(0));
	}

	/*
	 * メインメソッド. このメソッドでEDGAR Filer Manualの指定項目を検査する.
	 * 
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(javax.xml.transform.Source, java.util.Set)
	 */
	public void validate(Source saxsrc, Set ignoreXBRLDocuments) {
		// A system id is required because the reloaded instance's id is derived from it.
		if (saxsrc == null) {
			throw new NullPointerException();
		}
		if (saxsrc.getSystemId() == null) {
			throw new IllegalArgumentException(
					"source system ID is null");
		}
		
		Document doc = null;
		try {
			doc = getDocument(saxsrc);
		} catch (SAXException ex) {
			/*
			 * 5.2.5.4		 HTMLの文法が適合している必要はある	
			 */		
			if (getValidationOption().isTargetSection("5.2.5.4")) {
				reportError("5.2.5.4",
						"HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
						MessageCreator.createMessage("edgarManual.err5_2_5_4"),
						new Object[]{ex},
						1);
			}
			return;
		} catch (IOException ex) {
			// システムエラー
			ex.printStackTrace();
		}
		
		if (doc == null) {
			return;
		}
		
		// A fresh set per call, so exceptions recorded for an earlier document cannot suppress
		// reports for this one.
		exceptionSet = new HashSet();
		
		/*
		 * EFCP：
		 * 5.2.5.0	 下表の指定セクションの全てに該当しない場合、以降のチェックは行わない
		 */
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
		if (getValidationOption().isTargetSection("5.2.5.5")
			|| getValidationOption().isTargetSection("5.2.5.6")
			|| getValidationOption().isTargetSection("5.2.5.9")
			|| getValidationOption().isTargetSection("5.2.5.11")) {
			checkEM_5_2_5_5__6__9__11__13(doc);
		}
		if (getValidationOption().isTargetSection("5.2.5.10")) {
			checkEM_5_2_5_10(saxsrc,doc);
		}
		
		// InlineXBRLProcessor の生成
		InlineXBRLProcessor processor = new InlineXBRLProcessor();
		XBRLProcessor xProcessor = new XBRLProcessor();
		XBRLEntityResolver resolver = getEntityResolver();
		InlineXBRLTargetInstanceList xbis = null;

		XBRLErrorHandler errorHandlerForEFMV = new XBRLErrorHandlerForEFMV();
		// The resolver and the discarding error handler are set only when a resolver exists.
		// Otherwise xProcessor keeps its defaults. Exceptions from these setters are dropped.
		if (resolver != null) {
			try{
				xProcessor.setEntityResolver(resolver);
				xProcessor.setErrorHandler(errorHandlerForEFMV);
			}
			catch(Exception ex){
			}
		}

		processor.setXBRLProcessor(xProcessor);
		processor.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());
		
		try {
			xbis = processor.createInstance(saxsrc);
		} catch (InlineXBRLException ex) {
			String msgDetail = ex.getMessage();
			// An exception already in exceptionSet is not reported a second time under 5.2.5.2.
			// Either way xbis stays null and validation ends at the instance check below.
			if (getValidationOption().isTargetSection("5.2.5.2") && !exceptionSet.contains(ex)) {
				reportError("5.2.5.2",
						"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
						MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msgDetail),
						new Object[] { ex },
						1);
			}
		}
		
		Instance instance = null;
		// Only the first target instance is validated; any further instances are ignored.
		if (xbis != null && xbis.getInstanceCount() > 0) {
			instance = xbis.getInstance(0);
		}
		
		if (instance == null) return;
		
		// インスタンスを保存・再読込し、XBRL用のDOMを作成する
		Document docForInstance = null;
		{
			Instance tmpInstance = null;
			try {
				String systemId = saxsrc.getSystemId();
				int index = systemId.lastIndexOf(".");
				// The instance gets the source system id with its extension replaced by "xml",
				// e.g. "dir/report.htm" becomes "dir/report.xml". With no dot at all, lastIndexOf
				// gives -1 and the id becomes just "xml".
				String nsysId = systemId.substring(0, index+1) + "xml";
				instance.setSystemId(nsysId);
				DOMResult result = new DOMResult();
				result.setSystemId(nsysId);
				// The instance is saved, reloaded and saved again. Later checks use the reloaded
				// tmpInstance and the DOM of its second save, not the instance built from the
				// inline document.
				xProcessor.saveInstance(instance, result);
				Document doc1 = (Document) result.getNode();
				DOMSource source = new DOMSource(doc1);
				source.setSystemId(nsysId);
				tmpInstance = xProcessor.loadInstance(source);
				result = new DOMResult();
				result.setSystemId(nsysId);
				xProcessor.saveInstance(tmpInstance, result);
				docForInstance = (Document) result.getNode();
            // Writes the reloaded instance to a file only when the system property
            // "saveInstanceFile" is "true", in any case.
            if ("true".equalsIgnoreCase(System.getProperty(SAVE_INSTANCE_FILE))) {
               EDGARManualHTMLUtils.saveInstance(xProcessor, tmpInstance, nsysId);
            }
            
			} catch (Exception ex) {
				// Any failure in the save/reload step ends validation silently. No error is
				// reported and no instance-level check runs.
				return;
			}
			
			// XBRL用のDOM上でチェックする項目（HTMLテキストを除く）の実施フラグをクリア
			setIfCheckHTML(false);
			try {
				// 5.2.5.14 のチェック
				if (getValidationOption().isTargetSection("5.2.5.14")) {
					checkEM_5_2_5_14(doc, tmpInstance);
				}
				validate(tmpInstance, ignoreXBRLDocuments, docForInstance);
			} finally {
				setIfCheckHTML(true);
			}
		
		}
	}
	 

	/*
	 * メインメソッド. このXBRLインスタンスに対してEDGAR Filer Manualの指定項目を検査する.
	 * 
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(com.belnonex.xml.xbrl.xwand.instance.Instance)
	 */
	public void validate(Instance instance) {
		validate(instance, new HashSet(0));
	}
   
   /*
    * メインメソッド. このXBRLインスタンスに対してEDGAR Filer Manualの指定項目を検査する.
    * 
    * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#validate(com.belnonex.xml.xbrl.xwand.instance.Instance, java.util.Set)
    */
   public void validate(Instance instance, Set ignoreXBRLDocuments) {
      validate(instance, ignoreXBRLDocuments, null);
	}
	
	/*
	 * XBRLプロセッサのエラーをすべて無視するエラーハンドラ
	 */
	private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

		/**
		 * Every processor error, fatal error, message and warning is discarded, so loading
		 * continues regardless.
		 */
		public void error(XBRLProcessorException ex)
				throws XBRLProcessorException {
			// do nothing
		}

		public void fatalError(XBRLProcessorException ex)
				throws XBRLProcessorException {
			// do nothing
		}

		public void message(XBRLProcessorException ex)
				throws XBRLProcessorException {
			// do nothing
		}

		public void warning(XBRLProcessorException ex)
				throws XBRLProcessorException {
			// do nothing
		}
		
	}
}
