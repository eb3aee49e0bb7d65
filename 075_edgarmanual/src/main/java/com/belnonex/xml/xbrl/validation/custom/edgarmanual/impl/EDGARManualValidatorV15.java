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
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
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
 * <p>
 * An implementation of {@link EDGARManualValidator} to check compliance violations of the SEC's EDGAR(R) Filer Manual.
 * </p>
 * <p>
 * Dissatisfaction with the validation conditions is reported through the {@link EDGARManualValidationHandler} registered with this object.
 * </p>
 * 
 * @see EDGARManualValidator
 * @see EDGARManualValidationHandler
 * @see EDGARManualValidationOptionV15
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

  static {
    // Registers the resource bundle when the class loads, so the createMessage calls in initialize
    // can resolve the common and edgarManual keys on the first run.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV15.class.getClassLoader());
  }

  /**
   * Resource filter that removes link models whose owner document is in the excluded set, then
   * hands the rest to the delegate. The resource-level overload passes through unchanged. The set
   * is held by reference, not copied, so anything added to it later also affects filtering.
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set excludedDocuments;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter delegate) {
      this.excludedDocuments = excludedDocuments;
      this.delegate = delegate;
    }

    @Override
	public ResourceList filter(ResourceLink link, Anchor anchor, ResourceList resources, String sourceRole, String targetRole) {
      return delegate.filter(link, anchor, resources, sourceRole, targetRole);
    }

    @Override
	public LinkModelList filter(LinkModelList models, String sourceRole, String targetRole) {
      // The capacity is the input size, which is the upper bound because models are only ever
      // removed.
      LinkModelListImpl modelList = new LinkModelListImpl(models.size());
      int numModels = models.size();
      for (int i = 0; i < numModels; i++) {
        LinkModel model = models.get(i);
        if (!excludedDocuments.contains(model.getLinkInformation().getOwnerDocument())) {
          modelList.add(model);
        }
      }

      return delegate.filter(modelList, sourceRole, targetRole);
    }
  }

  /**
   * Relation filter with the same rule as ResourceLinkFilterImpl. Only the model-list overload
   * excludes documents; the two LinkList overloads delegate unchanged.
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set excludedDocuments;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter delegate) {
      this.excludedDocuments = excludedDocuments;
      this.delegate = delegate;
    }

    @Override
	public LinkModelList filter(LinkModelList models, String sourceRole, String targetRole) {
      LinkModelListImpl modelList = new LinkModelListImpl(models.size());
      int numModels = models.size();
      for (int i = 0; i < numModels; i++) {
        LinkModel model = models.get(i);
        if (!excludedDocuments.contains(model.getLinkInformation().getOwnerDocument())) {
          modelList.add(model);
        }
      }

      return delegate.filter(modelList, sourceRole, targetRole);
    }

    @Override
	public LinkList filter(RelationLink relation, LinkList links, String sourceRole, String targetRole) {
      return delegate.filter(relation, links, sourceRole, targetRole);
    }

    @Override
	public LinkList filter(LinkList fromNodes, RelationLink relation, String sourceRole, String targetRole) {
      return delegate.filter(fromNodes, relation, sourceRole, targetRole);
    }
  }


  /**
   * A simple {@link EDGARManualValidationHandler} implementation that is used as the default
   * handler. All errors are simply printed to <code>System.err</code>
   */
  static class DefaultValidationHandler implements EDGARManualValidationHandler {
    private void print(String str) {
      System.err.println(str);
    }


    @Override
	public void fatalError(EDGARManualValidationException exception) {
      print("[Fatal Error] " + exception.getMessage());
    }

    @Override
	public void error(EDGARManualValidationException exception) {
      print("[Error] " + exception.getMessage());
    }

    @Override
	public void warning(EDGARManualValidationException exception) {
      print("[Warning] " + exception.getMessage());
    }

    @Override
	public void message(EDGARManualValidationException exception) {
      print("[Message] " + exception.getMessage());
    }
  }

  private static final HashSet allowedKeywords;
  private static final HashSet exemptRoleUris;
  private static final HashSet labelRoles;
  private static final HashSet elementNameSet;
  private static final HashSet deiElementNames;
  private List schemas = null;
  private List labelLinkbases = null;
  private List definitionLinkbases = null;
  private List presentationLinkbases = null;
  private List calculationLinkbases2 = null;
  private List formulaLinkbases = null;
  private List calculationLinkbases = null;
  private List documents = null;
  private String currentSection = "";
  private String currentRule = "";
  private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
  private EDGARManualValidationOption validationOption;
  private ValidationState validationState = null;
  private SQLXBRLQuery query = null;
  private Context requiredContext = null;
  private FootnoteLinkChecker footnoteChecker;
  private XBRLEntityResolver entityResolver;
  private DimensionalInstance dimensionalInstance = null;
  private ERXL erxlUtil;
  private String baseUri;
  private Set processedItems;
  private RelationLinkFilter relationFilter;
  private RelationLinkFilter defRelationFilter;
  private RelationLinkFilter dimensionRelationFilter;
  private ResourceLinkFilter noResolveResourceFilter;
  private ResourceLinkFilter documentationLabelFilter;
  private ResourceLinkFilter footnoteResourceFilter;
  private List cachedItems = new ArrayList();
  private SchemaLocationChecker defaultRuleSet = new DefaultSchemaLocationChecker();
  private SchemaLocationChecker ruleSet = defaultRuleSet;

  static {
    // standard arcroles
    allowedKeywords = new HashSet();
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/parent-child");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/summation-item");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/general-special");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/requires-element");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/domain-member");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/all");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/notAll");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/dimension-default");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/concept-label");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/concept-reference");
    // standard reference roles
    exemptRoleUris = new HashSet();
    exemptRoleUris.add("http://www.xbrl.org/2003/role/commentaryRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/definitionRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/disclosureRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/exampleRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/measurementRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/presentationRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/reference");
    exemptRoleUris.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
    // standard label roles
    labelRoles = new HashSet();
    labelRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/documentation");
    labelRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/label");
    labelRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/terseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    // XBRL and XML infrastructure namespaces
    elementNameSet = new HashSet();
    elementNameSet.add("http://www.xbrl.org/2003/instance");
    elementNameSet.add("http://www.xbrl.org/2003/linkbase");
    elementNameSet.add("http://www.w3.org/2001/XMLSchema");
    elementNameSet.add("http://www.xbrl.org/2003/XLink");
    elementNameSet.add("http://www.w3.org/1999/xlink");
    elementNameSet.add("http://www.w3.org/2001/XMLSchema-instance");
    elementNameSet.add("http://www.xbrl.org/2004/ref");
    elementNameSet.add("http://www.xbrl.org/2006/ref");
    elementNameSet.add("http://xbrl.org/2005/xbrldt");
    elementNameSet.add("http://xbrl.org/2006/xbrldi");
    deiElementNames = new HashSet();
    deiElementNames.add("DocumentType");
    deiElementNames.add("CurrentFiscalYearEndDate");
    deiElementNames.add("EntityCentralIndexKey");
    deiElementNames.add("EntityCurrentReportingStatus");
    deiElementNames.add("EntityFilerCategory");
    deiElementNames.add("EntityRegistrantName");
    deiElementNames.add("EntityVoluntaryFilers");
    deiElementNames.add("EntityWellKnownSeasonedIssuer");
  }

  public EDGARManualValidatorV15() {
    this(new EDGARManualValidationOptionV15());
  }

  public EDGARManualValidatorV15(EDGARManualValidationOptionV15 option) {
    this.validationOption = option;
    // A null option falls back to the default here, while setValidationOption rejects null with an
    // exception.
    if (this.validationOption == null) {
      this.validationOption = new EDGARManualValidationOptionV15();
    }
  }

  /**
   * Severity 1 goes to error, 2 to warning, and every other value, including 0 and negatives, goes
   * to message. No severity value reaches fatalError from this method.
   */
  private void reportError(String errorCode, String errorDetail, String columnNumber, Object[] lineExcerpt, int severity) {
    EDGARManualValidationException ex = new EDGARManualValidationException(errorCode, errorDetail, columnNumber,
        lineExcerpt, severity);
    switch (severity) {
      case 1:
        validationHandler.error(ex);
        break;
      case 2:
        validationHandler.warning(ex);
        break;
      default:
        validationHandler.message(ex);
        break;
    }
  }

  /**
   * Retrieves the {@link EDGARManualValidationOption} object for this object.
   * 
   * @return the {@link EDGARManualValidationOption} object
   */
  @Override
  public EDGARManualValidationOption getValidationOption() {
    return validationOption;
  }

  /**
   * Sets an EDGAR validation Option object.
   * 
   * @param option
   *          the new {@link EDGARManualValidationOption} to use
   * @throws NullPointerException
   *           if the given {@link EDGARManualValidationOption} is null
   */
  @Override
  public void setValidationOption(EDGARManualValidationOption option) {
    if (option == null) {
      throw new NullPointerException();
    }
    this.validationOption = option;
  }

  /**
   * <p>
   * Sets the {@link EDGARManualValidationHandler} to use for exception handling.
   * </p>
   * <p>
   * If null is passed to this method, a default handler is used which prints exception messages to
   * System.err
   * </p>
   * 
   * @param handler
   *          the {@link EDGARManualValidationHandler} to use, or <code>null</code> to use a default
   *          validation handler.
   */
  @Override
  public void setValidationHandler(EDGARManualValidationHandler handler) {
    if (handler != null) {
      validationHandler = handler;
    } else {
      validationHandler = new DefaultValidationHandler();
    }
  }

  /**
   * Gets the {@link EDGARManualValidationHandler} which is used as the exception handler
   * 
   * @return the registered {@link EDGARManualValidationHandler}
   */
  @Override
  public EDGARManualValidationHandler getValidationHandler() {
    return validationHandler;
  }


  private void initialize(Instance instance, Set ignoredItems) {
    // Copies the caller's set so that marking items as processed never changes it. A null set
    // behaves like an empty one.
    processedItems = ignoredItems != null ? new HashSet(ignoredItems) : new HashSet(0);

    validationState = new ValidationState(instance);

    // Per-run state is cleared because the same validator may validate several instances.
    cachedItems.clear();
    dimensionalInstance = createDimensionalInstance(instance);
    query = new SQLXBRLQuery(instance);

    // ruleSet, erxlUtil and baseUri are reset first so that a taxonomy list loaded by an earlier
    // run does not carry over if this run has none or fails to load it.
    ruleSet = defaultRuleSet;
    String taxonomyFileListLocation = validationOption.getTaxonomyFileListLocation();
    erxlUtil = null;
    baseUri = null;
    if (taxonomyFileListLocation != null) {
      Source input = null;
      // A resolver mapping takes precedence. Without a resolver, or when it returns null, the
      // location is used directly as a stream system id.
      if (entityResolver != null) {
        input = entityResolver.resolveInputEntity(null, taxonomyFileListLocation);
      }
      if (input == null) {
        input = new StreamSource(taxonomyFileListLocation);
      }
      try {
        erxlUtil = ERXL.parse(input);
        ruleSet = new ListedAuthorityFilter(erxlUtil);
      } catch (Exception e) {
        String errMsg = e.getMessage();
        // An unknown host gets a localized message. For a missing file, URIUtils.fixException
        // supplies the message only if it throws; otherwise the original message is kept.
        if (e instanceof UnknownHostException) {
          errMsg = MessageCreator.createMessage("common.errUnknownHost", new String[] { e.getMessage() });
        } else if (e instanceof FileNotFoundException) {
          FileNotFoundException fnfe = (FileNotFoundException) e;
          try {
            URIUtils.fixException(fnfe);
          } catch (FileNotFoundException fe) {
            errMsg = fe.getMessage();
          }

        }

        // The stored text has the form "<warning> : <location> <detail>".
        baseUri = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
            + " : " + taxonomyFileListLocation + " " + errMsg;
      }
    }

    // Must run after ruleSet is settled, because collectSchemas and collectLinkbases both consult
    // ruleSet and processedItems.
    schemas = collectSchemas(instance);
    labelLinkbases = collectLinkbases((short) 2, instance);
    definitionLinkbases = collectLinkbases((short) 1, instance);
    presentationLinkbases = collectLinkbases((short) 3, instance);
    calculationLinkbases2 = collectLinkbases((short) 4, instance);
    formulaLinkbases = collectLinkbases((short) 5, instance);
    calculationLinkbases = collectLinkbases((short) 0, instance);

    // link roles whose definition mentions an income statement, balance sheet or financial position
    documents = new ArrayList(5);
    TaxonomySet taxonomies = instance.getTaxonomySet();
    // Each role is selected only by its definition text. A role with no definition, or a null
    // value, is skipped.
    List roles = XWandUtils.getXLinkRolesAsList(taxonomies, (short) 1);
    int numRoles = roles.size();
    for (int i = 0; i < numRoles; i++) {
      String linkrole = (String) roles.get(i);
      Definition def = XWandUtils.getDefinition(taxonomies, linkrole);
      if (def != null) {
        String definition = def.getValue();
        if (definition != null) {
          // Lower-casing and collapsing whitespace lets line-wrapped or tabbed text match. For
          // example, "Statement of\n  Financial\tPosition" becomes "statement of financial
          // position".
          definition = definition.toLowerCase().replaceAll("\\s+", " ");
          // This is a plain substring test, so a word such as "incomes" anywhere in the text also
          // qualifies.
          if (definition.matches(".*(income|balance|financial position).*")) {
            documents.add(linkrole);
          }
        }
      }
    }

    // This local list shadows the schemas field. It scans every schema, not only the filtered
    // ones. If several namespaces match, the last schema in list order wins.
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    int numSchemas = schemas.size();
    for (int i = 0; i < numSchemas; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      String namespace = schema.getTargetNamespace();
      if (namespace != null) {
        if (isUsTypeUri(namespace)) {
          currentSection = namespace;
        } else if (isDeiUri(namespace)) {
          currentRule = namespace;
        }
      }
    }

    // find the undimensioned duration context matching the reporting period, if one is configured
    requiredContext = null;
    // Dates are compared as exact strings, so "2009-12-31" and "2009-12-31T00:00:00" do not match.
    String startDate = validationOption.getReportingPeriodStart();
    String endDate = validationOption.getReportingPeriodEnd();
    if (startDate != null && endDate != null) {
      ContextList contexts = instance.getContexts();
      int numContexts = contexts.size();
      for (int i = 0; i < numContexts; i++) {
        Context context = contexts.get(i);
        // A null CIK accepts any identifier value, but the scheme must always be the SEC CIK
        // scheme.
        if ((validationOption.getCIKCode() == null || validationOption.getCIKCode().equals(
            context.getEntity().getIdentifier().getValue()))
            && "http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
          Period tmpPeriod = context.getPeriod();
          // The cast below depends on period type 3 being a Duration.
          if (tmpPeriod.getPeriodType() == 3) {
            Duration duration = (Duration) tmpPeriod;
            String tmpStartDate = duration.getStartDate();
            String tmpEndDate = duration.getEndDate();
            // The context counts only when both segment and scenario are absent or have no child
            // content. The first match in document order is taken.
            if (startDate.equals(tmpStartDate) && endDate.equals(tmpEndDate)
                && (context.getEntity().getSegment() == null
                || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                && (context.getScenario() == null
                || context.getScenario().getScenarioElements().getFirstChild() == null)) {
              requiredContext = context;
              break;
            }
          }
        }
      }
    } else {
      // When either configured date is missing, the static lookup is used instead of the date
      // match.
      requiredContext = EDGARManualValidatorV15.getRequiredContext(instance);
    }

    footnoteChecker = new FootnoteLinkChecker(instance);
    footnoteChecker.setEntityResolver(entityResolver);
    // Given the final ruleSet for this run, so footnote checks apply the same standard-location
    // rules as schema and linkbase collection.
    footnoteChecker.setFilter(this.ruleSet);

    // All six filters share processedItems by reference and differ only in the delegate they wrap.
    relationFilter = new RelationLinkFilterImpl(processedItems, RelationLink.FILTER_DO_NOTHING);
    defRelationFilter = new RelationLinkFilterImpl(processedItems, RelationLink.FILTER_RESOLVING);
    dimensionRelationFilter = new RelationLinkFilterImpl(processedItems, RelationLink.FILTER_RESOLVING_AND_ORDERING);
    noResolveResourceFilter = new ResourceLinkFilterImpl(processedItems, ResourceLink.FILTER_DO_NOTHING);
    documentationLabelFilter = new ResourceLinkFilterImpl(processedItems, ResourceLink.FILTER_RESOLVING);
    footnoteResourceFilter = new ResourceLinkFilterImpl(processedItems, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
  }

  private List collectSchemas(Instance instance) {
    ArrayList schemas = new ArrayList();
    addSchemas(instance.getTaxonomySet().getAllSchemas(), schemas);
    return schemas;
  }

  /**
   * A schema is kept unless its namespace is ignored, it was already processed, or it is both in a
   * standard namespace and at a standard location. A standard namespace at a non-standard location
   * is still kept. A null namespace is checked as "".
   */
  private void addSchemas(XBRLDocumentList xbrlDocuments, List schemas) {
    int numSchemas = xbrlDocuments.size();
    for (int i = 0; i < numSchemas; i++) {
      XMLSchema schema = (XMLSchema) xbrlDocuments.get(i);
      String namespace = schema.getTargetNamespace();
      if (namespace == null)
        namespace = "";
      String documentName = schema.getSystemId();
      if (!isIgnoredNamespace(namespace) && !processedItems.contains(schema)
          && !(ruleSet.isStandardNamespace(namespace) && ruleSet.isStandardLocation(documentName))) {
        schemas.add(schema);
      }
    }
  }

  /**
   * Keeps linkbases of the given type that are not at a standard location, were not already
   * processed, and are referenced through a linkbaseRef by at least one schema from
   * getSupportedSchemas.
   */
  private List collectLinkbases(short linkbaseType, Instance instance) {
    ArrayList linkbases = new ArrayList();
    List schemas = this.getSupportedSchemas(instance);
    XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
    // The local copy pins the checker for the whole loop.
    SchemaLocationChecker ruleSet = this.ruleSet;
    int numLinkbases = allLinkbases.size();
    for (int i = 0; i < numLinkbases; i++) {
      Linkbase linkbase = (Linkbase) allLinkbases.get(i);
      if (ruleSet.isStandardLocation(linkbase.getSystemId()))
        continue;
      if (processedItems.contains(linkbase)) {
        continue;
      }
      int numSchemas = schemas.size();
      for (int j = 0; j < numSchemas; j++) {
        XMLSchema schema = (XMLSchema) schemas.get(j);
        if (schema.getLinkbaseRefProps(linkbase) != null) {
          linkbases.add(linkbase);
          // Stops after the first referencing schema, so a linkbase is added at most once even if
          // several schemas refer to it.
          break;
        }
      }
    }
    return linkbases;
  }

  /**
   * Retrieves the {@link XBRLEntityResolver} used in this object.
   * 
   * @return the {@link XBRLEntityResolver}, or <code>null</code> if no resolver has been set
   */
  @Override
  public XBRLEntityResolver getEntityResolver() {
    return entityResolver;
  }

  /**
   * Sets an {@link XBRLEntityResolver} to this object.
   * 
   * @param newEntityResolver
   *          the new entity resolver to use
   */
  @Override
  public void setEntityResolver(XBRLEntityResolver newEntityResolver) {
    entityResolver = newEntityResolver;
  }

  /**
   * Validate the given instance file against the EDGAR manual.
   * 
   * @param instance
   *          an XBRL Instance object.
   */
  @Override
  public void validate(Instance instance) {
    // No items are pre-marked as processed, so everything non-standard is checked.
    validate(instance, new HashSet(0));
  }
}
