package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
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

/**
 * Per-run state lives in fields that initialize rebuilds for each validated instance, so one
 * validator works on one instance at a time.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator{

  // The extension schema / linkbase
  private List extensionSchemaList = null;
  private List extensionCalculationLinkbaseList = null;
  private List extensionPresentationLinkbaseList = null;
  private List extensionDefinitionLinkbaseList = null;
  private List extensionLabelLinkbaseList = null;
  private List extensionReferenceLinkbaseList = null;
  private List extensionUnspecifiedLinkbaseList = null;

  private List linkroleForBSorPL = null;

  // The us-type namespace
  private String usTypeURI = "";
  // The us-dei namespace
  private String usDeiURI = "";
  // Whether a standard taxonomy schema declares the UTR element
  private boolean containsUTRElementInStandardNamespace;

  // The validation handler
  private EDGARManualValidationHandler handler = new DefaultValidationHandler();

  // The validation option
  private EDGARManualValidationOption option;
  private InstanceAccessUtility instanceUtil = null;
  private SQLXBRLQuery query = null;
  // The reporting context
  private Context requiredContext = null;
  // The DOM validator
  private EDGARManualDOMValidator domValidator;
  // The entity resolver
  private XBRLEntityResolver entityResolver;
  // The dimensional instance
  private DimensionalInstance dimInstance = null;

  // The taxonomy file list
  private ERXL erxl;
  private String erxlLoadFailedMessage;
  // The ignored XBRL Documents
  private Set ignoreXBRLDocuments;
  // The filters for the relationship link
  private RelationLinkFilter relDoNothingFilter;
  private RelationLinkFilter relResolvingFilter;
  private RelationLinkFilter relResolvingOrderingFilter;
  // The filters for the resource link
  private ResourceLinkFilter resDoNothingFilter;
  private ResourceLinkFilter resResolvingFilter;
  private ResourceLinkFilter resResolvingOrderingFilter;
  // The warning message list of the dimensional instance validation function
  private List dimWarningList = new ArrayList();

  private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

  /*
   * The default validation handler
   */
  static class DefaultValidationHandler
    implements EDGARManualValidationHandler{

    /*
     * Write a message
     */
    private void msgOut(String msg){
      // Every severity goes to standard error, distinguished only by its prefix.
      System.err.println(msg);
    }

    /*
     * fatalError
     */
    public void fatalError(EDGARManualValidationException e){
      msgOut("[Fatal Error] " + e.getMessage());
    }

   /*
     * error
    */
    public void error(EDGARManualValidationException e){
      msgOut("[Error] " + e.getMessage());
    }

    /*
     * warning
     */
    public void warning(EDGARManualValidationException e){
      msgOut("[Warning] " + e.getMessage());
    }

    /*
     * Message
     */
    public void message(EDGARManualValidationException e){
      msgOut("[Message] " + e.getMessage());
    }
  }

  /*
   * Reports validation error
   */
  private void reportError(String code, String context, String msg
                          , Object[] params, int severity){
    EDGARManualValidationException e
      = new EDGARManualValidationException(code, context, msg, params
                                           , severity);
    // Severity 1 goes to error and 2 to warning. Any other value, including 0 or negatives, goes
    // to message. fatalError is never called from here.
    switch (severity){
    case 1:
      handler.error(e);
      break;
    case 2:
      handler.warning(e);
      break;
    default:
      handler.message(e);
      break;
    }
  }


  /*
   * Returns the validation option
   */
  public EDGARManualValidationOption getValidationOption(){
    return option;
  }

  /*
   * Sets the validation option
   */
  public void setValidationOption(EDGARManualValidationOption option){
    // A null option is rejected at once, because initialize reads it without a null check.
    if(option == null)
      throw new NullPointerException();
    this.option = option;
  }

  public void setValidationHandler(EDGARManualValidationHandler handler){
    // Null restores the default handler, so handler is never null when reportError uses it.
    if(handler != null){
      this.handler = handler;
    }else{
      this.handler = new DefaultValidationHandler();
    }
  }

  public EDGARManualValidationHandler getValidationHandler(){
    return handler;
  }
  private boolean lc3CheckEnabled = true;

  protected boolean isLC3CheckEnabled(){
    return lc3CheckEnabled;
  }

  protected void setLC3CheckEnabled(boolean isLc3CheckEnabled){
    this.lc3CheckEnabled = isLc3CheckEnabled;
  }

  /*
   * initialize
   */
  private void initialize(Instance instance, Set ignoreXBRLDocuments){
    // The caller's set is copied and null becomes empty, so later contains() checks need no null
    // guard.
    this.ignoreXBRLDocuments
      = ignoreXBRLDocuments != null
      ? new HashSet(ignoreXBRLDocuments) : new HashSet(0);

    instanceUtil = new InstanceAccessUtility(instance);
    dimWarningList.clear();
    dimInstance = getDimensionalInstance(instance);
    query = new SQLXBRLQuery(instance);
    // Start from the simple manager on every run, so an ERXL manager from an earlier run never
    // carries over when this run has no taxonomy file list or fails to load one.
    stdSchemaManager = simpleStdSchemaManager;
    String taxonomyFileListLocation
      = option.getTaxonomyFileListLocation();
    erxl = null;
    erxlLoadFailedMessage = null;
    if(taxonomyFileListLocation != null){
      Source erxlSource = null;
      if(entityResolver != null){
        erxlSource = entityResolver.resolveInputEntity
          ((String)null, taxonomyFileListLocation);
      }
      if(erxlSource == null){
        erxlSource = new StreamSource(taxonomyFileListLocation);
      }
      // On failure erxl stays null and the simple manager stays in effect. The reason is kept in
      // erxlLoadFailedMessage instead of being thrown, so initialization goes on.
      try{
        erxl = ERXL.parse(erxlSource);
        stdSchemaManager = new ERXLStandardSchemaManager(erxl);
      }catch(Exception e){
        String errorMessage = e.getMessage();
        if(e instanceof UnknownHostException){
          errorMessage = MessageCreator.createMessage
            ("common.errUnknownHost", new String[]{e.getMessage()});
        }else if(e instanceof FileNotFoundException){
          try{
            URIUtils.fixException((FileNotFoundException)e);
          }catch(FileNotFoundException notFound){
            errorMessage = notFound.getMessage();
          }
        }
        erxlLoadFailedMessage = MessageCreator.createMessage
          ("edgarManual.warnFailedToLoadTaxonomyFileList")
          + " : " + taxonomyFileListLocation
          + " " + errorMessage;
      }
    }

    // This must run after stdSchemaManager is settled above, because deciding what counts as an
    // extension schema or linkbase asks the manager what is standard.
    extensionSchemaList = createExtensionScehma(instance);

    // Linkbase types: 2 calculation, 1 presentation, 3 definition, 4 label, 5 reference, 0 unspecified
    extensionCalculationLinkbaseList
      = createExtensionLinkbases((short) 2, instance);
    extensionPresentationLinkbaseList
      = createExtensionLinkbases((short) 1, instance);
    extensionDefinitionLinkbaseList
      = createExtensionLinkbases((short) 3, instance);
    extensionLabelLinkbaseList
      = createExtensionLinkbases((short) 4, instance);
    extensionReferenceLinkbaseList
      = createExtensionLinkbases((short) 5, instance);
    extensionUnspecifiedLinkbaseList
      = createExtensionLinkbases((short) 0, instance);

    // Holds presentation role URIs whose definition names an income, balance-sheet or
    // financial-position statement.
    linkroleForBSorPL = new ArrayList(5);

    TaxonomySet taxonomySet = instance.getTaxonomySet();
    List roleuris
        = XWandUtils.getXLinkRolesAsList(taxonomySet,(short) 1);

    for(int i = 0, l = roleuris.size();i < l;i++){
      String uri = (String)roleuris.get(i);
      Definition def = XWandUtils.getDefinition(taxonomySet,uri);
      if(def != null){
        String str = def.getValue();
        if(str != null){
        // Lowercasing and collapsing whitespace make the match case-insensitive and immune to tabs
        // or line breaks. For example, "100 - Statement -\tBalance Sheet" becomes "100 - statement
        // - balance sheet" and is kept.
        str = str.toLowerCase().replaceAll("\\s+", " ");
        if(str.matches(".* - [Ss]tatement - .*")
          && str.matches
              (".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*"))linkroleForBSorPL.add(uri);
        }
      }
    }

    containsUTRElementInStandardNamespace = false;
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    for(int i = 0, l = schemas.size();i < l;i++){
      XMLSchema sch = (XMLSchema)schemas.get(i);
      String namespace = sch.getTargetNamespace();
      // Schemas with no target namespace take no part in the namespace or UTR checks. If several
      // schemas match, the last one sets usTypeURI or usDeiURI.
      if(namespace == null)continue;
      else if(isUsTypeURI(namespace)){
        usTypeURI = namespace;
      }else if(isUsDeiURI(namespace)){
        usDeiURI = namespace;
      }
      if(stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace)){
        // Once a standard schema declaring UTR is found the flag stays true, and the lookup is
        // skipped for the remaining schemas.
        if(!containsUTRElementInStandardNamespace){
          containsUTRElementInStandardNamespace
            = sch.getElementDeclByName("UTR") != null;
        }
      }
    }

    requiredContext = null;
    String periodStart = option.getReportingPeriodStart();
    String periodEnd = option.getReportingPeriodEnd();
    // With both period bounds given, the first context that meets all of these is chosen: the CIK
    // scheme, the configured CIK if one is set, a duration period, and an empty or absent segment
    // and scenario. Dates are compared as plain strings, so "2010-01-01" does not match
    // "2010-1-1". If nothing matches, requiredContext stays null.
    if(periodStart != null && periodEnd != null){
      ContextList contextList = instance.getContexts();
      for(int i = 0, l = contextList.size();i < l;i++){
        Context c = contextList.get(i);
        // A null CIK option accepts any identifier value.
        if(option.getCIKCode() == null
           || option.getCIKCode().equals(
                c.getEntity().getIdentifier().getValue()))
        if("http://www.sec.gov/CIK".equals(
                 c.getEntity().getIdentifier().getScheme())){
          Period period = c.getPeriod();
          // 3: duration period
          if(period.getPeriodType() == 3){
            Duration dur = (Duration)period;
            String start = dur.getStartDate();
            String end = dur.getEndDate();
            if(periodStart.equals(start) && periodEnd.equals(end)
               && (c.getEntity().getSegment() == null
                   || c.getEntity().getSegment().getSegmentElements()
                        .getFirstChild() == null)
               && (c.getScenario() == null
                   || c.getScenario().getScenarioElements()
                        .getFirstChild() == null)){
              requiredContext = c;
              break;
            }
          }
        }
      }
    }else{
      requiredContext = getRequiredContext(instance);
    }

    // The DOM validator is built last, so it receives the final manager and resolver.
    domValidator = new EDGARManualDOMValidator(instance);
    domValidator.setEntityResolver(entityResolver);
    domValidator.setStandardSchemaManager(stdSchemaManager);

    // All six filters share the copied ignore set, not the caller's set.
    relDoNothingFilter = new RelationLinkFilterImpl(
        this.ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
    relResolvingFilter = new RelationLinkFilterImpl(
       this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
    relResolvingOrderingFilter = new RelationLinkFilterImpl(
       this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
    resDoNothingFilter = new ResourceLinkFilterImpl(
         this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
    resResolvingFilter = new ResourceLinkFilterImpl(
         this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
    resResolvingOrderingFilter = new ResourceLinkFilterImpl(
         this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);

  }


  /*
   * Create the extension schema list
   */
  private List createExtensionScehma(Instance instance){
    ArrayList schemas = new ArrayList();

    TaxonomySet taxonomySet = instance.getTaxonomySet();
    createExtensionSchemaSub(taxonomySet.getAllSchemas(), schemas);
    return schemas;
  }

  /*
   * Create the extension schema list
   */
  private void createExtensionSchemaSub(XBRLDocumentList children
                                        , List result){
    int count = children.size();
    for(int c = 0; c < count; c++){
      XMLSchema schema = (XMLSchema)children.get(c);
      String targetNamespace = schema.getTargetNamespace();
      // A null target namespace is treated as "" for the checks below.
      if(targetNamespace == null){
        targetNamespace = "";
      }
      String systemId = schema.getSystemId();
      // A schema is left out as standard only when both its namespace and its system id are
      // standard. A standard namespace at another location still counts as an extension.
      if(!isXBRLPublicURI(targetNamespace)
         && !ignoreXBRLDocuments.contains(schema)
         && !(stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace)
              && stdSchemaManager.isStandardTaxonomySystemId(systemId))
         && !isnotExtensionList(systemId)){
        result.add(schema);
      }
    }
  }

  /*
   * Create the extension linkbase list
   */
  private List createExtensionLinkbases(short useType, Instance instance){
    List list = new ArrayList();

    List extensionSchemas = getExtensionSchemas(instance);
    XBRLDocumentList linkbases
      = instance.getTaxonomySet().getAllLinkbases(useType);
    StandardSchemaManager stdSchemaManager = this.stdSchemaManager;
    for(int i = 0, l = linkbases.size(); i < l; i++){
      Linkbase lbQuery = (Linkbase)linkbases.get(i);
      String systemId = lbQuery.getSystemId();
      // A linkbase is kept only if it is not standard, not ignored, and referenced by at least one
      // extension schema. The break stops a linkbase referenced by several schemas from being
      // added twice.
      if(!stdSchemaManager.isStandardTaxonomySystemId(systemId)
         && !ignoreXBRLDocuments.contains(lbQuery)
         && !isnotExtensionList(systemId)){
        for(int j = 0, jc = extensionSchemas.size(); j < jc; j++){
          XMLSchema schema = (XMLSchema)extensionSchemas.get(j);
          if(schema.getLinkbaseRefProps(lbQuery) != null){
            list.add(lbQuery);
            break;
          }
        }
      }
    }

    return list;
  }


  /*
   * Returns the entityResolver
   */
  public XBRLEntityResolver getEntityResolver(){
    return entityResolver;
  }

  /*
   * Sets the entityResolver
   */
  public void setEntityResolver(XBRLEntityResolver entityResolver){
    this.entityResolver = entityResolver;
  }

  /*
   * Validates the Instance
   */
  public void validate(Instance instance){
    // No documents are ignored by default.
    validate(instance, new HashSet(0));
  }
}
