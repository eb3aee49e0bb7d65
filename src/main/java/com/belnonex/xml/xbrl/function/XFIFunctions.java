/*
 * Builds a library of XPath 2.0 extension functions for XBRL: equality and duplicate tests between
 * facts, accessors for contexts, units, periods, entities and identifiers, concept and dimension
 * lookups, relationship navigation, labels, footnotes and number formatting. The constructor
 * creates one object per function, sorts them by local name, registers each with the base
 * extension context and builds a matching array of completion descriptions. Most functions inherit
 * from a few abstract bases that turn arguments into item iterators, resolve the first node to an
 * XWand object, check its kind and pass it to a typed hook. Functions that need a taxonomy find
 * the instance from an explicit element argument first, then the shared data model manager, then
 * the context item. setStandardInputInstance pushes one manager into every function and runs as
 * the last step of construction.
 */
package com.belnonex.xml.xbrl.function;
import com.belnonex.xml.xpath2.fn.ConvertibleBooleanFunctionExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleItemIteratorFunctionExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleVariantFunctionExpr;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.Function;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.belnonex.xml.xbrl.function.dm.AtomicLinkModelValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import java.math.BigDecimal;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import java.util.LinkedList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import java.util.HashSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import java.util.Calendar;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import java.math.BigInteger;
import javax.xml.XMLConstants;


/**
 * Extension context that owns every registered function. It also supplies the descriptions that
 * editors use for name completion through the XPath2FunctionDescriptionProvider contract.
 */
public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider
{
  /**
   * Manager given to the constructor. Each function object receives this same reference through
   * setStandardInputInstance, and the expressions they build keep whatever manager their function
   * held at compile time.
   */
  private XPath2DataModelManager dataModelManager = null;
  /**
   * Function objects, in registration order until the constructor sorts them.
   * setStandardInputInstance casts every element to XbrlFunctionBase, so only subclasses of it may
   * be added here.
   */
  private List functions;

  /**
   * Builds the library without a data model manager. Functions that need an instance then fall
   * back to an explicit element argument or to the context item.
   */
  public XFIFunctions(SchemaCorpus corpus) throws XPathParseException
  {
    this(corpus, null);
  }

  public XFIFunctions(SchemaCorpus corpus, XPath2DataModelManager dataModelManager) throws XPathParseException
  {
    this.dataModelManager = dataModelManager;

    // Every function signature is parsed against this prefix map, so the xs prefix must be bound
    // before any function is constructed; argument types such as xs:QName and xs:string rely on
    // it.
    ExprNamespacePrefixMap prefixMap = m_nameTable.getEmptyExprNamespacePrefixMap()
      .bind("xs", "http://www.w3.org/2001/XMLSchema")
       ;

    // The xbrli prefix is bound only when the corpus contains the XBRL instance schema, so with a
    // corpus that lacks it the signatures cannot refer to xbrli types.
    if(XMLSchemaUtils.containsSchema(corpus, "http://www.xbrl.org/2003/instance"))
    {
      prefixMap = prefixMap.bind("xbrli", "http://www.xbrl.org/2003/instance");
    }

    // Functions are added in thematic groups. The order of the adds does not matter for lookup,
    // because the list is sorted by local name before registration.
    functions = new ArrayList();

    // Node identity and s-, u-, v- and c-equality tests. Each comes as a plain form and a set
    // form, and all take two node sequences and return a boolean.
    functions.add(new IdenticalNodesFunction(prefixMap, corpus));
    functions.add(new IdenticalNodeSetFunction(prefixMap, corpus));

    functions.add(new SEqualFunction(prefixMap, corpus));
    functions.add(new SEqualSetFunction(prefixMap, corpus));

    functions.add(new UEqualFunction(prefixMap, corpus));
    functions.add(new UEqualSetFunction(prefixMap, corpus));

    functions.add(new VEqualFunction(prefixMap, corpus));
    functions.add(new VEqualSetFunction(prefixMap, corpus));

    functions.add(new CEqualFunction(prefixMap, corpus));
    functions.add(new CEqualSetFunction(prefixMap, corpus));

    functions.add(new XEqualFunction(prefixMap, corpus));
    functions.add(new PEqualFunction(prefixMap, corpus));

    functions.add(new CUEqualFunction(prefixMap, corpus));

    functions.add(new PCEqualFunction(prefixMap, corpus));
    functions.add(new PCUEqualFunction(prefixMap, corpus));

    functions.add(new NodesCorrespondFunction(prefixMap, corpus));

    functions.add(new StartEqualFunction(prefixMap, corpus));
    functions.add(new EndEqualFunction(prefixMap, corpus));

    // Duplicate tests on two facts; both reject facts that belong to different instances.
    functions.add(new DuplicateItemFunction(prefixMap, corpus));
    functions.add(new DuplicateTupleFunction(prefixMap, corpus));

    // Concept predicates receive the manager in their constructor so that, when one is set, they
    // can find the instance without relying on the context item.
    functions.add(new IsNumericFunction(prefixMap, corpus, dataModelManager));
    functions.add(new IsNonNumericFunction(prefixMap, corpus, dataModelManager));
    functions.add(new IsFractionFunction(prefixMap, corpus, dataModelManager));

    // Numeric attributes of items, then accessors that step from an item or context to its
    // context, unit, period, entity, identifier, segment and scenario.
    functions.add(new PrecisionFunction(prefixMap, corpus));
    functions.add(new DecimalsFunction(prefixMap, corpus));

    functions.add(new ContextFunction(prefixMap, corpus));

    functions.add(new UnitFunction(prefixMap, corpus));
    functions.add(new UnitNumeratorFunction(prefixMap, corpus));
    functions.add(new UnitDenominatorFunction(prefixMap, corpus));

    functions.add(new MeasureNameFunction(prefixMap, corpus));

    functions.add(new PeriodFunction(prefixMap, corpus));

    functions.add(new ContextPeriodFunction(prefixMap, corpus));

    functions.add(new IsInstantPeriodFunction(prefixMap, corpus));
    functions.add(new IsForeverPeriodFunction(prefixMap, corpus));
    functions.add(new IsStartEndPeriodFunction(prefixMap, corpus));
    functions.add(new IsDurationPeriodFunction(prefixMap, corpus));

    functions.add(new PeriodStartFunction(prefixMap, corpus));
    functions.add(new PeriodEndFunction(prefixMap, corpus));
    functions.add(new PeriodInstantFunction(prefixMap, corpus));

    functions.add(new EntityFunction(prefixMap, corpus));

    functions.add(new ContextEntityFunction(prefixMap, corpus));

    functions.add(new IdentifierFunction(prefixMap, corpus));

    functions.add(new ContextIdentifierFunction(prefixMap, corpus));

    functions.add(new EntityIdentifierFunction(prefixMap, corpus));

    functions.add(new IdentifierValueFunction(prefixMap, corpus));
    functions.add(new IdentifierSchemeFunction(prefixMap, corpus));

    functions.add(new SegmentFunction(prefixMap, corpus));

    functions.add(new ContextSegmentFunction(prefixMap, corpus));

    functions.add(new EntitySegmentFunction(prefixMap, corpus));

    functions.add(new ScenarioFunction(prefixMap, corpus));

    functions.add(new ContextScenarioFunction(prefixMap, corpus));

    // Listings of the facts in an instance or a tuple; each reads the instance or tuple from its
    // argument's data model holder.
    functions.add(new FactsInInstanceFunction(prefixMap, corpus));
    functions.add(new NonNilFactsInInstanceFunction(prefixMap, corpus));
    functions.add(new ItemsInInstanceFunction(prefixMap, corpus));
    functions.add(new TuplesInInstanceFunction(prefixMap, corpus));

    functions.add(new ItemsInTupleFunction(prefixMap, corpus));
    functions.add(new TuplesInTupleFunction(prefixMap, corpus));

    // Concept lookups by QName. They all go through ConceptFunctionBase, which validates the
    // concept before the subclass sees it.
    functions.add(new ConceptBalanceFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptPeriodTypeFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptCustomAttributeTypeFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptDataTypeFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptDataTypeDerivedFromFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptSubstitutionFunction(prefixMap, corpus, dataModelManager));

    // Concept-level dimension queries, which walk the hypercubes attached to a primary item for
    // the segment or the scenario.
    functions.add(new ConceptHasSegmentDimensionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptHasScenarioDimensionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptExplicitSegmentDimensionValuesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptExplicitScenarioDimensionValuesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptSelectExplicitSegmentDimensionValuesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptSelectExplicitScenarioDimensionValuesFunction(prefixMap, corpus, dataModelManager));

    // Fact-level dimension queries, which read typed and explicit dimension values from a fact's
    // context.
    functions.add(new FactTypedSegmentDimensionValueFunction(prefixMap, corpus));
    functions.add(new FactTypedScenarioDimensionValueFunction(prefixMap, corpus));
    functions.add(new FactExplicitSegmentDimensionValueFunction(prefixMap, corpus));
    functions.add(new FactExplicitScenarioDimensionValueFunction(prefixMap, corpus));

    functions.add(new FactSegmentRemainderFunction(prefixMap, corpus));
    functions.add(new FactScenarioRemainderFunction(prefixMap, corpus));

    functions.add(new XEqualFunction(prefixMap, corpus));

    functions.add(new FactSegmentDimensionSEqual2(prefixMap, corpus));
    functions.add(new FactScenarioDimensionSEqual2(prefixMap, corpus));
    functions.add(new FactDimensionSEqual2(prefixMap, corpus));
    functions.add(new FactHasExplicitDimensionValueFunction(prefixMap, corpus));
    functions.add(new FactHasTypedDimensionValueFunction(prefixMap, corpus));

    functions.add(new FactExplicitDimensionValueFunction(prefixMap, corpus));
    functions.add(new FactTypedDimensionValueFunction(prefixMap, corpus));

    functions.add(new FactHasExplicitDimensionMemberValueFunction(prefixMap, corpus));

    // Taxonomy queries that need a taxonomy set: member network selection, labels, role and
    // arcrole definitions, link roles and footnotes.
    functions.add(new FilterMemberNetworkSelectionFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptLabelFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ArcroleDefinitionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new RoleDefinitionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new LinkbaseLinkRolesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new FactFootnotesFunction(prefixMap, corpus, dataModelManager));

    functions.add(new FormatNumberFunction(prefixMap, corpus));

    functions.add(new FactIdentifierValue(prefixMap, corpus));
    functions.add(new FactIdentifierScheme(prefixMap, corpus));

    // concept-relationships produces relationship values; the relationship-* functions below read
    // names, concepts and attributes from those values.
    functions.add(new ConceptRelationshipFunction(prefixMap, corpus, dataModelManager));

    functions.add(new RelationshipNameFunction(prefixMap, corpus));
    functions.add(new RelationshipLinkNameFunction(prefixMap, corpus));

    functions.add(new RelationshipToConceptFunction(prefixMap, corpus));
    functions.add(new RelationshipFromConceptFunction(prefixMap, corpus));

    functions.add(new RelationshipAttributeFunction(prefixMap, corpus));
    functions.add(new RelationshipLinkAttributeFunction(prefixMap, corpus));

    functions.add(new DistinctNonAbstractParentConceptsFunction(prefixMap, corpus, dataModelManager));

    // sort functions in place
    Collections.sort( functions , new Comparator()
    {
      // Compares by local part only, since every description reports the same namespace and the
      // namespace plays no part in the ordering.
      public int compare(Object obj1, Object obj2)   // sorted by local name
      {
        Function function1 = (Function)obj1;
        Function function2 = (Function)obj2;

        return(function1.getName().getLocalPart().compareTo(function2.getName().getLocalPart()));
      }
    });

    // One description per function, in the same sorted order as the list, so index ix refers to
    // the same function in both.
    functionDescriptions = new XPath2FunctionDescription[functions.size()];
    for ( int ix = 0, end = functions.size(); ix < end; ++ix )
    {
      // Declared final so the anonymous description created below captures the function of this
      // iteration rather than a later one.
      final Function function = (Function) functions.get(ix);

      // Registers the function with the base extension context, which is what lets the XPath
      // parser resolve calls to it by name.
      addFunction(function);

      // Completion string, description and local name all return the bare local part. The
      // namespace is a fixed constant and is not read from the function object.
      functionDescriptions[ix] = new XPath2FunctionDescription()
      {
        public String getCompletionString() { return function.getName().getLocalPart();}
        public String getDescription()      { return function.getName().getLocalPart();}
        public String getNamespaceURI()     { return "http://www.xbrl.org/2008/function/instance"; }
        public String getLocalName()        { return function.getName().getLocalPart();}
      };

    }

    // Runs last so every function, including those that got a manager in their constructor, ends
    // up holding this manager, even when it is null.
    setStandardInputInstance( dataModelManager );
  }

  /**
   * Replaces the data model manager in every registered function, so the whole library can be
   * pointed at another instance. Expressions already built by makeCallExpr keep the manager passed
   * to their constructor and are unaffected by a later call.
   */
  public void setStandardInputInstance(XPath2DataModelManager dataModelManager)
  {
    for ( int ix = 0, end = functions.size(); ix < end; ++ix )
    {
      // The cast holds for every class the constructor adds, since each one extends
      // XbrlFunctionBase through one of the bases in this file.
      XbrlFunctionBase xfiFunc = (XbrlFunctionBase) functions.get(ix);

      xfiFunc.setDataModelManager( dataModelManager );
    }
  }

  /**
   * Returns a new array so callers cannot reorder or replace entries in the library's own array;
   * the description objects themselves are shared. It returns null only if the description array
   * was never built.
   */
  public XPath2FunctionDescription[] getAvailableFunctionDescriptions()
  {
    int functionCount = 0;
    if (functionDescriptions == null)
    {
      return null;
    }
    else
    {
      functionCount = functionDescriptions.length;
    }

    XPath2FunctionDescription[] result = new XPath2FunctionDescription[functionCount];

    // Shallow copy of all functionCount entries in sorted order.
    System.arraycopy(functionDescriptions, 0, result, 0, functionCount);

    return result;
  }

  /**
   * Filled once by the constructor, parallel to the sorted function list, and read only by
   * getAvailableFunctionDescriptions.
   */
  private XPath2FunctionDescription[] functionDescriptions;

  /**
   * Exposes the base class name table, the one that produced the prefix map used to parse every
   * function signature.
   */
  public ExprNameTable getExprNameTable()
  {
    return m_nameTable;
  }

  /**
   * relationship-name: returns the QName of the arc element behind a relationship value.
   */
  private static class RelationshipNameFunction extends RelationshipFunctionBase
  {
    /**
     * The only argument is the relationship. It is declared as a string type because
     * RelationFunctionExpr reads it as an AtomicStringValue before checking it is a link model
     * value; evaluateRelation then gets an empty parameter array.
     */
    private static final String[] paramTypes=new String[]{"xs:string"};

    public RelationshipNameFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("relationship-name", nsPrefixMap, paramTypes, 1, 1, corpus);
    }

    /**
     * Builds the arc's QName with the name factory of the context node, so the result is created
     * in the same way as the other QNames made from the caller's data.
     */
    protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext, LinkModel link, com.belnonex.xml.xpath2.dm.Item[] concepts)
    {
      // The arc recorded in the relationship's link information is taken as an ArcImpl to read its
      // local name and namespace.
      ArcImpl arcImpl = (ArcImpl) link.getLinkInformation().getArc();

      Name arcName = getNameFactory(contextNode).createName(arcImpl.getLocalName(), arcImpl.getNamespaceURI());

      return new SingleItemIterator(new AtomicQNameValue(arcName));
    }
  }

  /**
   * relationship-from-concept: returns the QName of the concept at the source end of a
   * relationship.
   */
  private static class RelationshipFromConceptFunction extends RelationshipFunctionBase
  {
    private static final String[] paramTypes=new String[]{"xs:string"};

    public RelationshipFromConceptFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("relationship-from-concept", nsPrefixMap, paramTypes, 1, 1, corpus);
    }

    protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext, LinkModel link, com.belnonex.xml.xpath2.dm.Item[] concepts)
    {
      // The source locator's anchor is taken as an element declaration; its local name and
      // namespace form the result.
      ElementDecl arcImpl = (ElementDecl)link.getLinkInformation().getSrcLocator().getReferencedAnchor();

      Name arcName = getNameFactory(contextNode).createName(arcImpl.getName(), arcImpl.getNamespace());

      return new SingleItemIterator(new AtomicQNameValue(arcName));
    }
  }

  /**
   * relationship-to-concept: returns the QName of the concept at the target end of a relationship.
   */
  private static class RelationshipToConceptFunction extends RelationshipFunctionBase
  {
    private static final String[] paramTypes=new String[]{"xs:string"};

    public RelationshipToConceptFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("relationship-to-concept", nsPrefixMap, paramTypes, 1, 1, corpus);
    }

    protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext, LinkModel link, com.belnonex.xml.xpath2.dm.Item[] concepts)
    {
      // Same as relationship-from-concept, but reads the destination locator's anchor.
      ElementDecl arcImpl = (ElementDecl)link.getLinkInformation().getDestLocator().getReferencedAnchor();

      Name arcName = getNameFactory(contextNode).createName(arcImpl.getName(), arcImpl.getNamespace());

      return new SingleItemIterator(new AtomicQNameValue(arcName));
    }
  }


    /**
     * format-number(value, picture): formats an optional numeric value with a picture string. All
     * the work happens in FormatNumberFunctionExpr.
     */
    private static class FormatNumberFunction extends XbrlFunctionBase
    {
        /**
         * The first argument may be empty, the second is required, and the arity is fixed at two.
         */
        private final static String[] paramTypes;
        static {
            paramTypes = new String[2];
            paramTypes[0] = "numeric?";
            paramTypes[1] = "xs:string";
        }

        public FormatNumberFunction(
            ExprNamespacePrefixMap namespace, SchemaCorpus corpus
        ) throws XPathParseException
        {
            super("format-number", namespace, paramTypes, 2, 2, corpus);
        }


        /**
         * Both arguments become variant expressions, because eval converts each to an iterator and
         * reads only its first item.
         */
        protected ConvertibleExpr makeCallExpr(
            ConvertibleExpr[] arguments, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr valueExpr = arguments[0].makeVariantExpr();
            ConvertibleVariantExpr pictureExpr = arguments[1].makeVariantExpr();
            return new FormatNumberFunctionExpr(valueExpr, pictureExpr);
        }
    }

    /**
     * end-equal: compares two date-union values after the values that normalizeDateTime rebuilds
     * have been moved forward one day.
     */
    private static class EndEqualFunction extends DateUnionEqualFunction
    {
        public EndEqualFunction(ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus)
        throws XPathParseException
        {
            super("end-equal", namespacePrefixMap, schemaCorpus);
        }

        /**
         * Days that normalizeDateTime adds to each value it rebuilds at midnight. With 1, a value
         * for day 30 is compared as day 31 at 00:00, so it can equal a dateTime at the start of
         * the next day.
         */
        protected int getOffsetDays(){
            return 1;    // (N - 1) days to N days
        }
    }

  /**
   * fact-identifier-scheme: the scheme of the entity identifier in the fact's context, returned as
   * an anyURI.
   */
  private static class FactIdentifierScheme extends SingleItemFactFunction
  {
    public FactIdentifierScheme(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("fact-identifier-scheme", nsPrefixMap, corpus);
    }

    protected ItemIterator evaluateFact(Item contextNode) throws XPathException
    {
      try
      {
        // A null anywhere in the chain from context to entity to identifier raises
        // NullPointerException, which the catch below turns into an empty result.
        String prefix = contextNode.getContext().getEntity().getIdentifier().getScheme();

        return new SingleItemIterator(new AtomicAnyURIValue(prefix));
      }
      catch(NullPointerException nullPointerException)
      {
        return(NullItemIterator.getInstance());
      }
    }
  }

  /**
   * fact-identifier-value: the text of the entity identifier in the fact's context, cast to a
   * fixed built-in type.
   */
  private static class FactIdentifierValue extends SingleItemFactFunction
  {
    /**
     * Type index looked up once, when the class loads, from the first schema of the built-in
     * schema corpus; the identifier text is cast to this type.
     */
    private static final int valueTypeIndex = VanillaSchema.getSchemaCorpus().getTypeOfSchema(VanillaSchema.getSchemaCorpus().getSchema(0), 22);

    public FactIdentifierValue(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("fact-identifier-value", nsPrefixMap, corpus);
    }

    protected ItemIterator evaluateFact(Item contextNode) throws XPathException
    {
      try
      {
        // The identifier text is wrapped as a string value and cast to valueTypeIndex within the
        // built-in corpus. A missing context, entity or identifier ends in the empty result below.
        AtomicValue result = AtomicStringValue.stringValueOf(contextNode.getContext().getEntity().getIdentifier().getValue()).cast( valueTypeIndex, VanillaSchema.getSchemaCorpus());

        return new SingleItemIterator(result);
      }
      catch(NullPointerException nullPointerException)
      {
        return(NullItemIterator.getInstance());
      }
    }
  }

  /**
   * Evaluates distinct-nonAbstract-parent-concepts. It gathers every relationship in one network
   * and returns, once each and in first-seen order, the source concepts of arcs whose source and
   * target are both non-abstract.
   */
  private static class DistinctNonAbstractParentConceptsFunctionExpr extends ConvertibleItemIteratorFunctionExpr
  {
    protected XPath2DataModelManager dataModelManager = null;
    /**
     * Slot 0 holds the link role, slot 1 the arcrole and slot 2 the optional instance element;
     * slot 2 stays null when the call had only two arguments.
     */
    private final ConvertibleItemIteratorExpr[] operands = new ConvertibleItemIteratorFunctionExpr[3];

    public DistinctNonAbstractParentConceptsFunctionExpr(ConvertibleItemIteratorExpr linkrole, ConvertibleItemIteratorExpr arcRole, ConvertibleItemIteratorExpr node)
    {
      operands[0] = linkrole;
      operands[1] = arcRole;
      operands[2] = node;
    }

    public DistinctNonAbstractParentConceptsFunctionExpr(ConvertibleItemIteratorExpr linkrole, ConvertibleItemIteratorExpr arcRole, ConvertibleItemIteratorExpr node, XPath2DataModelManager dataModelManager)
    {
      this(linkrole, arcRole, node);

      this.dataModelManager = dataModelManager;
    }

    /**
     * Resolves the taxonomy, reads the link role and arcrole with their defaults, gathers the
     * relationships from four searches, filters and de-duplicates their source concepts, and
     * returns them as QNames.
     */
    public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext) throws XPathException
    {
      Instance xwandInstance = null;
      LinkModel xwandModel   = null;

      // The instance comes from the explicit element argument when given, then from the shared
      // manager, then from the context item. The other taxonomy-reading expressions in this file
      // use the same order.
      if (operands[2] != null)
      {
         // Only the first node of the instance argument is used.
         xwandInstance = XBRLFunctionUtils.convertToXWandInstance(XBRLFunctionUtils.getFirstNode(operands[2].eval(contextNode, exprContext)));
      }
      else if (dataModelManager != null)
      {
        xwandInstance = dataModelManager.getInstance();
      }
      else
      {
        xwandInstance = XBRLFunctionUtils.getInstance(contextNode);
      }

      TaxonomySet taxonomySet = xwandInstance.getTaxonomySet();

      // Only the first item of the link role argument is read; an absent or empty string selects
      // the standard link role.
      com.belnonex.xml.xpath2.dm.Item nextItem = operands[0].eval(contextNode, exprContext).next();

      // if the network is specified use it, otherwise use the standard link role
      String linkRole  = (nextItem != null) ? (!nextItem.getStringValue().equals("") ? nextItem.getStringValue() : "http://www.xbrl.org/2003/role/link")
                                            : ("http://www.xbrl.org/2003/role/link");

      // arcRole stays null when the arcrole argument yields no item, and null is then passed on to
      // each relationship search.
      String arcRole = null;

      nextItem = operands[1].eval(contextNode, exprContext).next();

      if (nextItem != null)
      {
        arcRole = nextItem.getStringValue();

        if (arcRole.equals(""))    // an empty arcrole yields an empty result
        {
          return NullItemIterator.getInstance();
        }
      }

      // Receives the LinkModel objects of all four searches, appended in call order.
      ArrayList linkModelsList = new ArrayList();

      // The four searches differ only in their short code argument, run for 1, 2, 3 and 0 in that
      // order, and all append to linkModelsList.
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 1, linkRole, arcRole, linkModelsList, null, null);
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 2, linkRole, arcRole, linkModelsList, null, null);
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 3, linkRole, arcRole, linkModelsList, null, null);
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 0, linkRole, arcRole, linkModelsList, null, null);

      // Distinct source declarations in first-seen order. contains uses equals on ElementDecl, so
      // a concept that is the source of many arcs is added once.
      List conecpts = new ArrayList();

      for(int ix = 0, end = linkModelsList.size(); ix < end; ++ix)
      {
        LinkModel linkModelLink = (LinkModel)linkModelsList.get(ix);

        Anchor srcAnchor  = linkModelLink.getLinkInformation().getSrcLocator().getReferencedAnchor();
        Anchor destAnchor = linkModelLink.getLinkInformation().getDestLocator().getReferencedAnchor();

        // Both ends must resolve to element declarations; arcs whose locators point at anything
        // else, or at nothing, are skipped.
        if(srcAnchor != null && srcAnchor instanceof ElementDecl && destAnchor != null && destAnchor instanceof ElementDecl )
        {
          ElementDecl srcConcept  = (ElementDecl)srcAnchor;
          ElementDecl destConcept = (ElementDecl)destAnchor;

          // A source is kept only when the target of the same arc is non-abstract too. For
          // example, with arcs A to B, where B is abstract, and A to C, where C is not, A is still
          // added once, through the second arc.
          if (!srcConcept.isAbstract() && !destConcept.isAbstract() && !conecpts.contains(srcConcept))
          {
            conecpts.add(srcConcept);
          }
        }
      }

      com.belnonex.xml.xpath2.dm.Item[] items = new com.belnonex.xml.xpath2.dm.Item[conecpts.size()];

      for ( int ix = 0, end = conecpts.size(); ix < end; ++ix )
      {
        ElementDecl node = (ElementDecl)conecpts.get(ix);

        // Each result QName is built directly from the declaration's namespace and local name.
        XPath2NameImpl name = new XPath2NameImpl(node.getNamespace(), node.getName(), null);

        items[ix] = new AtomicQNameValue(name);
      }

      // The result order follows the order in which sources were first seen across the four
      // searches.
      return new ArrayItemIterator( items );
    }
  }

  /**
   * Declares distinct-nonAbstract-parent-concepts with a link role, an arcrole and an optional
   * instance element.
   */
  private static class DistinctNonAbstractParentConceptsFunction extends XbrlFunctionBase
  {
    /**
     * Two or three arguments: an optional link role string, a required arcrole string and an
     * instance element used only when given.
     */
    private static final String[] paramTypes=new String[]{"xs:string?", "xs:string", "element()"};

    public DistinctNonAbstractParentConceptsFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus, XPath2DataModelManager dataModelManager) throws XPathParseException
    {
      super("distinct-nonAbstract-parent-concepts", nsPrefixMap, paramTypes, 2, 3, corpus, dataModelManager);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] operands, com.belnonex.xml.xpath2.dm.Item contextNode)
    {
      ConvertibleItemIteratorExpr linkRoleOperand = operands[0].makeItemIteratorExpr();
      ConvertibleItemIteratorExpr arcRoleOperand  = operands[1].makeItemIteratorExpr();
      ConvertibleItemIteratorExpr node            = null;

      // A third argument exists only when the caller supplied it; otherwise the expression falls
      // back to the manager or the context item.
      if (operands.length == 3)
      {
        node = operands[2].makeItemIteratorExpr();
      }

      // Passes this function's current manager, so the expression keeps the manager that was set
      // when the call was compiled.
      return new DistinctNonAbstractParentConceptsFunctionExpr(linkRoleOperand, arcRoleOperand, node, this.dataModelManager);
    }
  }

    /**
     * Concept to relationshipsを求める 拡張関数の評価
     */
    static private class ConceptRelationshipFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr
    {
        
        /**
         * Manager captured when the call was compiled; used only when no instance element argument
         * was given.
         */
        protected XPath2DataModelManager dataModelManager = null;
        /**
         * The eight argument expressions, in declaration order. The last four are null when the
         * call omitted them.
         */
        private final ConvertibleItemIteratorExpr conceptNameExpr;
        private final ConvertibleItemIteratorExpr linkRoleExpr;
        private final ConvertibleItemIteratorExpr arcRoleExpr;
        private final ConvertibleItemIteratorExpr relationTypeExpr;
        private final ConvertibleItemIteratorExpr depthExpr;
        private final ConvertibleItemIteratorExpr linkNameExpr;
        private final ConvertibleItemIteratorExpr arcNameExpr;
        private final ConvertibleItemIteratorExpr instanceExpr;

        /**
         * Takes the array built by ConceptRelationshipFunction.makeCallExpr, whose slots 4 to 7
         * may be null.
         */
        public ConceptRelationshipFunctionExpr(
            ConvertibleItemIteratorExpr[] argIteratorExprs
        )
        {
            this.conceptNameExpr = argIteratorExprs[0];
            this.linkRoleExpr = argIteratorExprs[1];
            this.arcRoleExpr = argIteratorExprs[2];
            this.relationTypeExpr = argIteratorExprs[3];
            this.depthExpr = argIteratorExprs[4];
            this.linkNameExpr = argIteratorExprs[5];
            this.arcNameExpr = argIteratorExprs[6];
            this.instanceExpr = argIteratorExprs[7];
        }
        
        public ConceptRelationshipFunctionExpr(
            ConvertibleItemIteratorExpr[] argIteratorExprs,
            XPath2DataModelManager dm
        )
        {
            this(argIteratorExprs);
            this.dataModelManager = dm;
        }

        /**
         * Resolves the start concept, reads the network and filter arguments with their defaults,
         * hands the walk to XBRLFunctionUtils.conceptRelationshipsFunction and wraps each
         * LinkModel found as a relationship value.
         */
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
            throws XPathException 
        {

            Instance instance = null;

            ElementDecl conceptDecl = null;
            // Instance source order: the explicit element argument, then the shared manager, then
            // the context item.
            if (instanceExpr != null) {
                /*
                 * getInstanceの代わりとして用いる
                 */
                Node xpItem = XBRLFunctionUtils.getFirstNode(instanceExpr.eval(item, context)); 
                instance = XBRLFunctionUtils.convertToXWandInstance(xpItem);
            } else if (dataModelManager != null) {
                instance = dataModelManager.getInstance();
            } else {
                instance = XBRLFunctionUtils.getInstance(item);
            }
            
            TaxonomySet taxonomySet = instance.getTaxonomySet();
            
            // The concept argument is required by arity, but an empty sequence still yields null
            // here and gives an empty result.
            AtomicQNameValue atomicQNameValue
                = (AtomicQNameValue)conceptNameExpr.eval(item, context).next();

            if (atomicQNameValue == null) { 
                return NullItemIterator.getInstance();
            }
            // The root QName in the instance-function namespace selects the network roots:
            // conceptDecl stays null, and null is passed on to the relationship search as the
            // start.
            if (  "http://www.xbrl.org/2008/function/instance".equals(atomicQNameValue.getNamespace())
                  && "root".equals(atomicQNameValue.getLocalPart())) {
                /* xfi:rootの場合は、rootとする */
                conceptDecl = null;
            } else {
                // A null namespace is looked up as the empty namespace.
                String nameSpaceValue = atomicQNameValue.getNamespace();
                conceptDecl = taxonomySet.getElementDecl(
                    nameSpaceValue == null ? "" : nameSpaceValue, 
                    atomicQNameValue.getLocalPart()
                );
                
                // An unknown concept gives an empty result rather than an error, unlike
                // ConceptFunctionBase, which raises the invalid concept error.
                if (conceptDecl == null) {
                    return NullItemIterator.getInstance();
                } else {
                    // Declarations that are neither items nor tuples also give an empty result.
                    if (  !conceptDecl.isItemDecl()
                          && !conceptDecl.isTupleDecl()) {
                        return NullItemIterator.getInstance();
                    }
                    // Naming xbrli:item or xbrli:tuple themselves is an error, not an empty
                    // result.
                    if (  "http://www.xbrl.org/2003/instance".equals(conceptDecl.getNamespace())
                          && (
                              "item".equals(conceptDecl.getName())
                              || "tuple".equals(conceptDecl.getName()))) {
                        throw XBRLFunctionUtils.createInvalidConceptQNameException(atomicQNameValue);
                    }
                }            
            }

            /*
             * $relationship-link-role
             */
            String linkRole = "http://www.xbrl.org/2003/role/link";
            // An absent or empty link role falls back to the standard link role.
            com.belnonex.xml.xpath2.dm.Item linkRoleItem = linkRoleExpr.eval(item, context).next();
            if (linkRoleItem != null) {
                linkRole = linkRoleItem.getStringValue();
                if (linkRole.equals("")) {
                    linkRole = "http://www.xbrl.org/2003/role/link";
                }
            }
            
            /*
             * relationship-arc-role
             */
            String arcRole = null;
            // Unlike the link role, an empty arcrole string ends the call with an empty result,
            // while an absent arcrole leaves arcRole null for the search to receive.
            com.belnonex.xml.xpath2.dm.Item arcRoleItem = arcRoleExpr.eval(item, context).next();
            if (arcRoleItem != null) {
                arcRole = arcRoleItem.getStringValue();
                if (arcRole.equals("")) {
                    return NullItemIterator.getInstance();
                }
            }
            
            // The relation type is required; if its argument yields nothing the result is empty,
            // otherwise its string value is passed on unchanged.
            com.belnonex.xml.xpath2.dm.Item relationTypeItem = relationTypeExpr.eval(item, context).next();
            
            if (relationTypeItem == null) {
                return NullItemIterator.getInstance();
            }
            String relationType
                = relationTypeItem.getStringValue();
            
            // Depth defaults to Integer.MAX_VALUE when the argument is omitted or empty.
            int depth = Integer.MAX_VALUE;
            if (depthExpr != null) {
                // The cast expects the depth argument to evaluate to an integer value.
                AtomicIntegerValue atomicInteger = 
                    (AtomicIntegerValue)depthExpr.eval(item, context).next();
                
                if (atomicInteger != null) {
                    depth = atomicInteger.toInt();
                }
            }

            // linkName stays null unless the link name argument was given and yielded a QName.
            QName linkName = null;
            if (linkNameExpr != null) {
                AtomicQNameValue atomicQNameLinkName
                    = (AtomicQNameValue)linkNameExpr.eval(item, context).next();
                if ((atomicQNameLinkName != null)
                    && (atomicQNameLinkName.getLocalPart() == "")) {
                    atomicQNameLinkName = null;
                }
                if (atomicQNameLinkName != null) {
                    linkName
                        = new QName(atomicQNameLinkName.getNamespace(),
                                    atomicQNameLinkName.getLocalPart());
                }
            }

            // arcName follows the same rule as linkName, using the arc name argument.
            QName arcName = null;
            if (arcNameExpr != null) {
                AtomicQNameValue atomicQNameArcName
                    = (AtomicQNameValue)arcNameExpr.eval(item, context).next();
                if ((atomicQNameArcName != null)
                    && (atomicQNameArcName.getLocalPart() == "")) {
                    atomicQNameArcName = null;
                }
                if (atomicQNameArcName != null) {
                    arcName
                        = new QName(atomicQNameArcName.getNamespace(),
                                    atomicQNameArcName.getLocalPart());
                }
            }
            // All filters go to one helper, and the order of its result list is kept in the
            // output.
            ArrayList linkModelList
                = XBRLFunctionUtils.conceptRelationshipsFunction(
                    taxonomySet, 
                    conceptDecl, 
                    linkRole,
                    arcRole,
                    relationType,
                    depth,
                    linkName,
                    arcName
                );
            int num = linkModelList.size();
            com.belnonex.xml.xpath2.dm.Item[] results = new com.belnonex.xml.xpath2.dm.Item[num];
            for (int i = 0; i < num; i++) {
                LinkModel lm = (LinkModel)linkModelList.get(i);
                // Each LinkModel is wrapped so that the relationship-* functions can recover it
                // later through AtomicLinkModelValue.
                results[i] = AtomicLinkModelValue.linkModelValueOf(lm);
            }
            return new ArrayItemIterator(results);
        }
    }

    /**
     * relationship-link-name: the QName of the extended link element that contains the
     * relationship.
     */
    private static class RelationshipLinkNameFunction
    extends RelationshipFunctionBase
    {
        private static final String[] paramTypes = {
            "xs:string"
        };

        public RelationshipLinkNameFunction(ExprNamespacePrefixMap nsMap,
                                            SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-link-name", nsMap, paramTypes, 1, 1, schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
                                                com.belnonex.xml.xpath2.dm.Item inputItem,
                                                ExprContext context,
                                                LinkModel relationShipItem,
                                                com.belnonex.xml.xpath2.dm.Item[] paramItems
                                                )
        {
            Name name = null;
            // Link type codes 2, 3 and 1 map to fixed local names in the linkbase namespace, taken
            // from the calculation, definition and presentation constants. Code 0 reads the name
            // from the owning user link declaration, and any other code gives an empty result.
            switch (relationShipItem.getLinkInformation().getLinkType()) {
            case 2:
                name = getNameFactory(inputItem).createName(XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME, "http://www.xbrl.org/2003/linkbase");
                break;
            case 3:
                name = getNameFactory(inputItem).createName(XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME, "http://www.xbrl.org/2003/linkbase");
                break;
            case 1:
                name = getNameFactory(inputItem).createName(XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME, "http://www.xbrl.org/2003/linkbase");
                break;
            case 0:
                // For code 0 the owning declaration is taken as a UserXLinkDecl, whose local name
                // and namespace form the result.
                UserXLinkDecl uxd = (UserXLinkDecl)relationShipItem.getLinkInformation().getOwnerXLinkDecl();
                name = getNameFactory(inputItem).createName(uxd.getLocalName(), uxd.getNamespaceURI());
                break;
            default:
                return NullItemIterator.getInstance();
            }

            return new SingleItemIterator(new AtomicQNameValue(name));
        }
    }

    /**
     * relationship-link-attribute: reads one attribute of the extended link that owns the
     * relationship.
     */
    private static class RelationshipLinkAttributeFunction
    extends RelationshipFunctionBase
    {

        /**
         * The relationship plus an attribute QName; after the base class removes the relationship,
         * paramItems[0] holds the QName.
         */
        private static final String[] paramTypes = {
            "xs:string",
            "xs:QName",
        };
        public RelationshipLinkAttributeFunction(ExprNamespacePrefixMap nsMap,
                                                 SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-link-attribute",
                  nsMap, paramTypes, 2, 2, schemaCorpus);
        }

        /**
         * Checks the built-in attributes in a fixed order: xml:lang, then xlink role, title and
         * type, then an unqualified id, and finally, for user links only, xml:base or any other
         * user attribute.
         */
        protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item inputItem, ExprContext context,
                                                LinkModel relationItem,
                                                com.belnonex.xml.xpath2.dm.Item[] paramItems)
            throws XPathException
        {
            AtomicQNameValue acQName = (AtomicQNameValue) paramItems[0];
            // An empty QName argument gives an empty result.
            if (acQName == null) {
                return NullItemIterator.getInstance();
            }
            XLinkDecl linkInfo = relationItem.getLinkInformation().getOwnerXLinkDecl();
            // xml:lang returns the link's language as a string value.
            if ("http://www.w3.org/XML/1998/namespace".equals(acQName.getNamespace())
                && "lang".equals(acQName.getLocalPart())) {
                // langAttr
                return new SingleItemIterator(AtomicStringValue.stringValueOf(linkInfo.getLanguage()));
            } else {
                // xlink attributes other than role, title and type fall through to the checks
                // below and end with the user link lookup or an empty result.
                if ("http://www.w3.org/1999/xlink".equals(acQName.getNamespace())) {
                    if ("role".equals(acQName.getLocalPart())) {
                        // @xlink:roleアトリビュートのAtomicAnyURIValue
                        return new SingleItemIterator(new AtomicAnyURIValue(linkInfo.getRole()));
                    } else if ("title".equals(acQName.getLocalPart())) {
                        // @xlink:titleアトリビュートのAtomicStringValue なければ、empty
                        if (linkInfo.getTitle() != null) {
                            return new SingleItemIterator(AtomicStringValue.stringValueOf(linkInfo.getTitle()));
                        } else {
                            return NullItemIterator.getInstance();
                        }
                    } else if ("type".equals(acQName.getLocalPart())) {
                        // @xlink:typeアトリビュートのAtomicStringValue("extended")
                        return new SingleItemIterator(AtomicStringValue.stringValueOf("extended"));
                    }
                }
            }
            // Only an id with no namespace matches here; a link without an id gives an empty
            // result.
            if ((acQName.getNamespace() == null
                 || acQName.getNamespace().equals(""))
                && "id".equals(acQName.getLocalPart())) {
                // idAttr
                String id = linkInfo.getId();
                if (id != null) {
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(id));
                }
                return NullItemIterator.getInstance();
            }

            // Further attributes are read only from user-defined links; any other link declaration
            // ends in an empty result.
            if (linkInfo instanceof UserXLinkDecl) {
                UserXLinkDecl ulinkInfo = (UserXLinkDecl)linkInfo;
                XBRLDocument xbrlDocument = linkInfo.getOwnerDocument();
                // xml:base returns the user link's base URI, or an empty result when it has none.
                if ("http://www.w3.org/XML/1998/namespace".equals(acQName.getNamespace())
                    && "base".equals(acQName.getLocalPart())) {
                    if (ulinkInfo.getBaseURI() != null) {
                        return new SingleItemIterator(new AtomicAnyURIValue(ulinkInfo.getBaseURI()));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                } else {
                    // Any other QName is looked up among the user link's own attributes and typed
                    // against the document that owns it.
                    return XBRLFunctionUtils
                        .createUserAttrValueToXPathItem(
                                                        getNameFactory(inputItem), xbrlDocument, acQName, ulinkInfo.getUserAttrs());
                }
            }
            return NullItemIterator.getInstance();
        }
    }

    /**
     * relationship-attribute: reads one attribute of the arc behind a relationship.
     */
    private static class RelationshipAttributeFunction
    extends RelationshipFunctionBase
    {

        private static final String[] paramTypes = {
            "xs:string",
            "xs:QName",
        };
        public RelationshipAttributeFunction(ExprNamespacePrefixMap nsMap,
                                             SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-attribute", nsMap, paramTypes, 2, 2, schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
                                                com.belnonex.xml.xpath2.dm.Item inputItem,
                                                ExprContext context,
                                                LinkModel relationShipItem,
                                                com.belnonex.xml.xpath2.dm.Item[] paramItems
                                                )
            throws XPathException
        {
            // The attribute QName; an empty one gives an empty result.
            AtomicQNameValue acQNameValue = (AtomicQNameValue)paramItems[0];
            if (acQNameValue == null) {
                return NullItemIterator.getInstance();
            }
            // The arc type decides which arc-specific attribute is visible: weight only for code
            // 2, read through CalculationArc, and preferredLabel only for code 1, read through
            // PresentationArc. Other QNames fall through to the shared checks below.
            ArcImpl arcImpl = (ArcImpl)relationShipItem.getLinkInformation().getArc();
            if (arcImpl.getArcType() == 2) {
                // weight
                if (acQNameValue.getLocalPart().equals("weight") && (acQNameValue.getNamespace() == null || acQNameValue.getNamespace().equals(""))) {
                    // weight must be unqualified; an arc without a weight gives an empty result
                    // rather than a default.
                    CalculationArc calcArc = (CalculationArc)arcImpl;
                    BigDecimal weight = calcArc.getWeight();
                    if (weight == null) {
                        return NullItemIterator.getInstance();
                    }
                    return new SingleItemIterator(AtomicDecimalValue.valueOf(weight));
                }
            } else if (arcImpl.getArcType() == 1) {
                // preferredLabel
                if (acQNameValue.getLocalPart().equals("preferredLabel")
                    && (acQNameValue.getNamespace() == null
                        || acQNameValue.getNamespace().equals(""))) {
                    // preferredLabel is returned as an anyURI; an arc without one gives an empty
                    // result.
                    PresentationArc presentationArc = (PresentationArc)arcImpl;
                    String preferredLabel = presentationArc.getPreferredLabel();
                    if (preferredLabel == null) {
                        return NullItemIterator.getInstance();
                    }
                    return new SingleItemIterator(new AtomicAnyURIValue(preferredLabel));
                }
            }

            // For xlink attributes, type is the literal arc, from and to are the labels of the
            // source and target locators, and title, show and actuate give an empty result when
            // unset.
            if ("http://www.w3.org/1999/xlink".equals(acQNameValue.getNamespace())) {
                // type
                if ("type".equals(acQNameValue.getLocalPart())) {
                    return new SingleItemIterator(AtomicStringValue.stringValueOf("arc"));
                } else if ("from".equals(acQNameValue.getLocalPart())) {
                    // 直近のLinkInformationのArcに接続しているLocatorのlabel
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(
                                                                                  relationShipItem.getLinkInformation().getSrcLocator().getLabel()));
                } else if ("to".equals(acQNameValue.getLocalPart())) {
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(
                                                                                  relationShipItem.getLinkInformation().getDestLocator().getLabel()));
                } else if ("arcrole".equals(acQNameValue.getLocalPart())) {
                    // 直近のLinkModel(arc)のrole
                    return new SingleItemIterator(new AtomicAnyURIValue(arcImpl.getArcrole()));
                } else if ("title".equals(acQNameValue.getLocalPart())) {
                    String title = arcImpl.getTitle();
                    if (title != null) {
                        return new SingleItemIterator(AtomicStringValue.stringValueOf(title));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                } else if ("show".equals(acQNameValue.getLocalPart())) {
                    String show = arcImpl.getShow();
                    if (show != null) {
                        return new SingleItemIterator(AtomicStringValue.stringValueOf(show));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                } else if ("actuate".equals(acQNameValue.getLocalPart())) {
                    String actuate = arcImpl.getActuate();
                    if (actuate != null) {
                        return new SingleItemIterator(AtomicStringValue.stringValueOf(actuate));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                }
            }

            // Unqualified order is returned as a decimal value built from the arc's order.
            if ((acQNameValue.getNamespace() == null
                 || acQNameValue.getNamespace().equals(""))
                && "order".equals(acQNameValue.getLocalPart())) {
                // order
                return new SingleItemIterator(AtomicDecimalValue.valueOf(new BigDecimal(arcImpl.getOrder())));
            }

            // Unqualified use is returned as a string value.
            if ((acQNameValue.getNamespace() == null
                 || acQNameValue.getNamespace().equals(""))
                && "use".equals(acQNameValue.getLocalPart())) {
                // use
                return new SingleItemIterator(AtomicStringValue.stringValueOf(arcImpl.getUse()));
            }

            // Unqualified priority is returned as an integer value.
            if ((acQNameValue.getNamespace() == null
                 || acQNameValue.getNamespace().equals(""))
                && "priority".equals(acQNameValue.getLocalPart())) {
                // priority
                return new SingleItemIterator(AtomicIntegerValue.valueOf(arcImpl.getPriority()));
            }
            if (arcImpl instanceof UserArcImpl) {
            }

            // Any remaining QName is looked up in the arc's user attributes, typed against the
            // document that owns the link.
            XBRLDocument xbrlDocument = relationShipItem.getLinkInformation().getOwnerXLinkDecl().getOwnerDocument();
            return XBRLFunctionUtils
                .createUserAttrValueToXPathItem(getNameFactory(inputItem),
                                                xbrlDocument, acQNameValue, arcImpl.getUserAttrs());
        }
    }

    /**
     * Base for the relationship-* functions. The first argument must be a relationship value made
     * by concept-relationships; each further argument is reduced to its first item and passed to
     * evaluateRelation.
     */
    private static abstract class RelationshipFunctionBase
    extends XbrlFunctionBase
    {

        RelationshipFunctionBase(
                                 String funcLocalName,
                                 ExprNamespacePrefixMap nsMap,
                                 String[] paramTypes,
                                 int minParamNum, int maxParamNum,
                                 SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super(funcLocalName, nsMap, paramTypes, minParamNum, maxParamNum, schemaCorpus);
        }

        /**
         * Every argument becomes an item iterator expression, so subclasses see at most the first
         * item of each.
         */
        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item item)
        {
            ItemIteratorExpr[] argIterExprs = new ItemIteratorExpr[argExprs.length];
            for (int i = 0, len = argExprs.length; i < len; i++) {
                argIterExprs[i] = argExprs[i].makeItemIteratorExpr();
            }

            return new RelationFunctionExpr(argIterExprs);
        }

        /**
         * Hook for subclasses: receives the relationship's LinkModel and the first items of the
         * arguments after the relationship, any of which may be null.
         */
        protected abstract ItemIterator evaluateRelation(
                                                         com.belnonex.xml.xpath2.dm.Item inputItem, ExprContext context,
                                                         LinkModel relationShipItem,
                                                         com.belnonex.xml.xpath2.dm.Item[] paramValue
                                                         )
            throws XPathException;

        /**
         * Call expression shared by all relationship functions; it unwraps the relationship and
         * dispatches to the owning function.
         */
        private class RelationFunctionExpr
        extends ConvertibleItemIteratorFunctionExpr
        {
            private final ItemIteratorExpr[] args;
            /**
             * Reference to the enclosing function so eval dispatches to the subclass's
             * evaluateRelation.
             */
            private final RelationshipFunctionBase owner = RelationshipFunctionBase.this;

            RelationFunctionExpr(ItemIteratorExpr[] argExprs)
            {
                this.args = argExprs;
            }

            public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                throws XPathException
            {
                // An empty first argument gives an empty result. Anything other than a link model
                // value raises the invalid relation type error, and so does a link model value
                // that holds no LinkModel.
                AtomicStringValue relationShipItem
                    = (AtomicStringValue)this.args[0].eval(item, context).next();
                if (relationShipItem == null) {
                    return NullItemIterator.getInstance();
                }
                if (!(relationShipItem instanceof AtomicLinkModelValue)) {
                    throw XBRLFunctionUtils.createInvalidRelationTypeException(item);
                }
                LinkModel relationShip
                    = ((AtomicLinkModelValue)relationShipItem).getLinkModelValue();
                if (relationShip == null) {
                    throw XBRLFunctionUtils.createInvalidRelationTypeException(item);
                }
                // paramValue[i - 1] holds the first item of argument i, or null when that argument
                // is empty. For example, relationship-attribute(r, q) gives a one-slot array
                // holding q.
                com.belnonex.xml.xpath2.dm.Item[] paramValue = new com.belnonex.xml.xpath2.dm.Item[this.args.length - 1];
                // 0は、relationShipItemなので、除外
                for (int i = 1, num = this.args.length; i < num; i++) {
                    paramValue[i - 1] = this.args[i].eval(item, context).next();
                }
                return this.owner.evaluateRelation(
                                                   item, context, relationShip, paramValue);
            }
        }
    }



    /**
     * concept-relationships: four to eight arguments; the expression resolves the concept and the
     * filters and returns relationship values.
     */
    private static class ConceptRelationshipFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes;

        static {
            // A concept QName, an optional link role, an arcrole and a relation type, followed by
            // an optional depth, link name, arc name and instance element.
            argumentTypes = new String[8];
            argumentTypes[0] = "xs:QName";
            argumentTypes[1] = "xs:string?";
            argumentTypes[2] = "xs:string";
            argumentTypes[3] = "xs:string";
            argumentTypes[4] = "xs:integer?";
            argumentTypes[5] = "xs:QName?";
            argumentTypes[6] = "xs:QName?";
            argumentTypes[7] = "element()";
        }

        /** コンストラクタ **/
        public ConceptRelationshipFunction(
            ExprNamespacePrefixMap namespace, SchemaCorpus schemaCorpus, 
            XPath2DataModelManager dataModelManager
        ) throws XPathParseException
        {
            super("concept-relationships", namespace, argumentTypes, 4, 8, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(
            ConvertibleExpr[] arguments, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            // A fixed length of 8 lets the expression address every argument by position, whatever
            // the call's arity.
            ConvertibleItemIteratorExpr[] args = new ConvertibleItemIteratorFunctionExpr[8];

            args[0] = arguments[0].makeItemIteratorExpr();
            args[1] = arguments[1].makeItemIteratorExpr();
            args[2] = arguments[2].makeItemIteratorExpr();
            args[3] = arguments[3].makeItemIteratorExpr();

            // Optional arguments that were not given stay null.
            for (int i = 4; i < 8; i++) {
                args[i] = arguments.length > i ?
                        arguments[i].makeItemIteratorExpr() : null;
            }

            // The function's current manager is captured here, at compile time.
            return new ConceptRelationshipFunctionExpr(args, dataModelManager);
        }
    }


    // format-number
    private static class FormatNumberFunctionExpr extends ConvertibleItemIteratorFunctionExpr
    {
        // For format-number
        private static ArrayList pictureChars = new ArrayList();

        /** 数値 **/
        private final ConvertibleVariantExpr valueExpr;
        /** フォーマット文字列 **/
        private final ConvertibleVariantExpr pictureExpr;

        
        /** Constructor */
        public FormatNumberFunctionExpr(ConvertibleVariantExpr valueArg, ConvertibleVariantExpr picture) {
	        // Stores the two argument expressions; nothing is evaluated until eval.
	        this.valueExpr = valueArg;
	        this.pictureExpr = picture;

	        // For format-number; the list is shared by all instances.
	        if(pictureChars.isEmpty()){
	            // Seeded only on the first construction. The three characters bound the digit part
	            // of a picture: FormatVariable uses them to find prefix and suffix, and
	            // isValidGroupingPattern uses them to classify characters.
	            pictureChars.add(".");
	            pictureChars.add("#");
	            pictureChars.add("0");
	        }
        }


        /**
         * Validates the picture, splits it into positive and negative sub-pictures, derives the
         * group sizes and a FormatVariable for each, then scales, rounds, formats and groups the
         * value. For example, 1234567.891 with #,##0.00 rounds to 1234567.89, formats as
         * 1234567.89, and grouping gives 1,234,567.89.
         */
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item ctx, ExprContext ct) throws XPathException
        {
            String picture = "";
            String positivePicture = "";
            String negativePicture = "";
            LinkedList positivePictureGroups = null;
            LinkedList negativePictureGroups = null;
            LinkedList positiveFractionGroups = null;
            LinkedList negativeFractionGroups = null;
            boolean hasNegative = false;
            FormatVariable positiveFormat = null;
            FormatVariable negativeFormat = null;
            String formatted = "";

			// The cast expects a numeric argument. An empty first argument leaves value null, and
			// that case is handled only after the picture has been checked.
			AtomicNumericValue value = (AtomicNumericValue)valueExpr.eval(ctx, ct).convertToItemIterator().next();
            AtomicStringValue pictureStrValue = (AtomicStringValue)pictureExpr.eval(ctx, ct).convertToItemIterator().next();

            // An absent picture gives the getEmpty(2) string value rather than an error.
            if(pictureStrValue == null){
				return new SingleItemIterator(AtomicStringValue.getEmpty(2));
			}

			String pictureStr = pictureStrValue.getStringValue();


            // Picture string syntax check.
            if(!isValidPicture(pictureStr))
            {
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            // Gets positive, negative Pictures.
            String[] patterns = pictureStr.split(";");
            // split drops trailing empty strings, but isValidPicture has already rejected a
            // leading or trailing ';' and more than one ';', so there are one or two parts.
            positivePicture = patterns[0];

            // With no negative sub-picture, the positive one serves for both signs and a minus
            // sign is added later through setNegative.
            if(patterns.length > 1){
                hasNegative = true;
                negativePicture = patterns[1];
            }else{
                negativePicture = patterns[0];
            }

            // Each check below inspects both sub-pictures and raises the same picture syntax error
            // when it fails.
            if(!hasDigitSections(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            if(!hasAtMostOneDecimal(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            if(!hasValidPercents(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            if(!hasValidGrouping(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            // Group sizes are taken while the commas are still present; the commas are removed
            // right after.
            positivePictureGroups = integerGroupSizes(positivePicture);
            positiveFractionGroups = fractionGroupSizes(positivePicture);
            if(hasNegative){
                negativePictureGroups = integerGroupSizes(negativePicture);
                negativeFractionGroups = fractionGroupSizes(negativePicture);
            }else{
                // An implicit negative picture shares the positive group lists.
                negativePictureGroups = positivePictureGroups;
                negativeFractionGroups = positiveFractionGroups;
            }

            // Removes the grouping separators.
            positivePicture = positivePicture.replaceAll(",", "");
            // replaceAll takes a regular expression, but ',' has no special meaning there, so
            // every comma is removed.
            if(hasNegative){
                negativePicture = negativePicture.replaceAll(",", "");
            }else{
                negativePicture = positivePicture;
            }

            // Each FormatVariable is built from a comma-free sub-picture, so its index arithmetic
            // counts only digit signs, '.', and literal characters.
            positiveFormat = new FormatVariable(positivePicture);
            if(hasNegative){
                negativeFormat = new FormatVariable(negativePicture);
            }else{
                // For an implicit negative picture the positive layout is reused and flagged
                // negative, which makes formatDecimal and the infinity branch put '-' in front.
                negativeFormat = new FormatVariable(positivePicture);
                negativeFormat.setNegative(true);
            }

            // The value checks run after picture validation, so a bad picture raises an error even
            // when the value is empty, and an empty or NaN value formats as NaN.
            if(value == null)
            {
                return new SingleItemIterator(AtomicStringValue.stringValueOf("NaN"));
            }else if(value.isNaN()){
                return new SingleItemIterator(AtomicStringValue.stringValueOf("NaN"));
            }else if(value.isInfinity()){
                // Infinity is wrapped in the prefix and suffix of the sub-picture for its sign.
                if(value.toDouble() > 0)
                {

                    StringBuffer sb = new StringBuffer();
                    sb.append(positiveFormat.getPrefix());
                    sb.append("Infinity");
                    sb.append(positiveFormat.getSuffix());

                    return new SingleItemIterator(AtomicStringValue.stringValueOf(sb.toString()));
                }else{
                    StringBuffer sb = new StringBuffer();
                    // Only an implicit negative picture gets '-'. An explicit negative sub-picture
                    // supplies its own text through its prefix and suffix.
                    if(negativeFormat.isNegative()){
                        sb.append("-");
                    }
                    sb.append(negativeFormat.getPrefix());
                    sb.append("Infinity");
                    sb.append(negativeFormat.getSuffix());
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(sb.toString()));
                }
            }

            BigDecimal decimalValue = value.toDecimal();


            // If the picture string contains a '%' or '‰' character, the number to be formatted is multiplied by 100
            // or 1000, respectively, prior to formatting.
            if(positivePicture.indexOf("%") != -1){
                // Scaling is decided from the positive sub-picture. For example, 0.125 with
                // picture 0.0% becomes 12.500 before rounding, and rounding to scale 1 gives 12.5.
                decimalValue = decimalValue.multiply(new BigDecimal(100));
            }
            if(positivePicture.indexOf("\u2030") != -1){
                // Per-mille scales by 1000, so 0.0125 becomes 12.5000 before rounding.
                decimalValue = decimalValue.multiply(new BigDecimal(1000));
            }


            // Rounds to the number of fraction positions of the picture.
            if(decimalValue.signum() == 1 || decimalValue.signum() == 0){
                // Half-even rounding to the number of picture positions after '.'. With picture
                // 0.00 the scale is 2, so 2.345 becomes 2.34 and 2.355 becomes 2.36.
                decimalValue = decimalValue.setScale(positiveFormat.getDecimalScale(), BigDecimal.ROUND_HALF_EVEN);
            }else if(decimalValue.signum() == -1){
                // Negative values use the scale of the negative layout, which differs only when an
                // explicit negative sub-picture was given.
                decimalValue = decimalValue.setScale(negativeFormat.getDecimalScale(), BigDecimal.ROUND_HALF_EVEN);
            }

            // The sub-picture is chosen by the sign of the rounded value, not of the original.
            if(decimalValue.signum() == 1){
                formatted = formatDecimal(decimalValue, positiveFormat);
            }else if(decimalValue.signum() == -1){
                formatted = formatDecimal(decimalValue, negativeFormat);
            }else if(decimalValue.signum() == 0){
                // A value that rounds to zero keeps the sign of its input text. For example,
                // -0.001 with picture 0.00 rounds to 0.00, goes through the negative layout and
                // prints -0.00.
                if(value.getStringValue().startsWith("-")){
                    formatted = formatDecimal(decimalValue, negativeFormat);
                }else{
                    formatted = formatDecimal(decimalValue, positiveFormat);
                }
            }


            // Inserts grouping char.
            if(decimalValue.signum() == 1){
                // Grouping is applied after formatting, with the group lists of the same
                // sub-picture and the same zero-sign rule.
                formatted = insertGroupSeparators(formatted, positivePictureGroups, positiveFractionGroups);
            }else if(decimalValue.signum() == -1){
                formatted = insertGroupSeparators(formatted, negativePictureGroups, negativeFractionGroups);
            }else if(decimalValue.signum () == 0){
                if(value.getStringValue().startsWith("-")){
                    formatted = insertGroupSeparators(formatted, negativePictureGroups, negativeFractionGroups);
                }else{
                    formatted = insertGroupSeparators(formatted, positivePictureGroups, positiveFractionGroups);
                }
            }

            return new SingleItemIterator(AtomicStringValue.stringValueOf(formatted));
        }


        // Checks the placement of the ';' separator.
        private boolean isValidPicture(String picture){
            // Trims first, so surrounding spaces are ignored by these checks but stay in the
            // picture used later.
            String[] posOrNegSeps = {";"};
            picture = picture.trim();

            // An empty or all-space picture is rejected.
            if(picture.length() == 0){
                return false;
            }

            // Starting with the ";" char.
            if(picture.startsWith(";")){
                return false;
            }

            // Ending with the ";" char.
            if(picture.substring(picture.length() -1, picture.length()).equals(";")){
                return false;
            }

            // Has multi ";"
            if(!hasCharsAtMostOnce(picture, posOrNegSeps)){
                return false;
            }

            return true;
        }


        /**
         * Each sub-picture needs at least one '0' or '#'. For example, 0;neg fails because the
         * negative part has no digit sign; without a negative part the same text is checked twice.
         */
        private boolean hasDigitSections(String picture, String positivePicture, String negativePicture){
            String[] digitSigns = {"0", "#"};

            if(!containsAnyChar(positivePicture, digitSigns)){
                return false;
            }

            if(!containsAnyChar(negativePicture, digitSigns)){
                return false;
            }

            return true;
        }


        /**
         * Compares one-character substrings with each sign and returns at the first match; an
         * empty picture gives false.
         */
        private boolean containsAnyChar(String picture, String[] sign){
            String target = "";
            int len = picture.length();
            for(int i=0; i<len; i++){
                target = picture.substring(i, i+1);
                for(int j=0; j<sign.length; j++){
                    if(target.equals(sign[j])){
                        return true;
                    }
                }
            }
            return false;
        }


        /**
         * Rejects a sub-picture with two '.' characters, such as 0.0.0.
         */
        private boolean hasAtMostOneDecimal(String picture, String positivePicture, String negativePicture){
            String[] decimalSign = {"."};
            if(!hasCharsAtMostOnce(positivePicture, decimalSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, decimalSign)){
                return false;
            }

            return true;
        }


        /**
         * A sub-picture may hold one '%' or one per-mille sign, but not two of the same and not
         * one of each; for example, 0% passes while 0%% and a picture holding both signs fail.
         */
        private boolean hasValidPercents(String picture, String positivePicture, String negativePicture){
            String[] percentSign = {"%"};
            String[] permilleSign = {"\u2030"};
            String[] permilleOrPercent = {"%", "\u2030"};

            if(!hasCharsAtMostOnce(positivePicture, percentSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, percentSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(positivePicture, permilleSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, permilleSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(positivePicture, permilleOrPercent)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, permilleOrPercent)){
                return false;
            }
            return true;
        }


        /**
         * Both sub-pictures must pass the grouping rules on their own.
         */
        private boolean hasValidGrouping(String picture, String positivePicture, String negativePicture){
            // Checks the positive picture.
            if(!isValidGroupingPattern(positivePicture)){
                return false;
            }

            // Checks the negative picture.
            if(!isValidGroupingPattern(negativePicture)){
                return false;
            }

            return true;
        }


        /**
         * Scans one sub-picture character by character, keeping the previous character. It rejects
         * a ',' next to '.', a ',' ending an integer-only picture, '#' after '0' in the integer
         * part, '0' after '#' in the fraction, and digit signs split by literal text, as in 0a0.
         */
        private boolean isValidGroupingPattern(String picture){
            // Switches to false at the first '.', which changes the '0' and '#' ordering rule.
            boolean inIntegerPart = true;
            String precedingChar = null;
            String currentChar = null;
            String target = null;
            int size = picture.length();
	        int i = 0;
	        // beforeHash becomes true once a digit sign or '.' has been seen, and afterHash once
	        // any other character, comma included, has been seen; neither is reset.
	        boolean beforeHash = false;
	        boolean afterHash = false;

            for(i=0; i<size; i++){
                precedingChar = currentChar;
                currentChar = picture.substring(i, i+1);

                // Digit signs and '.' take this branch; commas and all literal characters take the
                // else branch.
                if(pictureChars.contains(currentChar)){
                    if(".".equals(currentChar)){
                        inIntegerPart = false;

                        // A ',' char immediately to the left of a '.' char
                        // such as "#,###,.#".
                        if(",".equals(precedingChar)){
                            return false;
                        }
                    }else if(!inIntegerPart && "0".equals(currentChar)){
	                    // A '0' char after a '#' char in a fraction such as "0.#0".
                        if("#".equals(precedingChar)){
		                    return false;
                        }
	                }else if(inIntegerPart && "#".equals(currentChar)){
		                // A '#' char after a '0' char in an integer part such as "0#.#".
                        if("0".equals(precedingChar)){
			                return false;
                        }
                    }

                    // Picture chars must not be split by other chars such as "0a0".
                    if(!",".equals(precedingChar)){
                        // Reached only when the previous character is not a comma. A non-picture
                        // character just before a digit sign, after both flags are set, means the
                        // digit run was split; for example, in 0a0 the second '0' fails here.
                        if(!pictureChars.contains(precedingChar) && beforeHash && afterHash){
                            return false;
                        }
                        beforeHash = true;
                    }
                }else{
                    // A ',' char must not immediately follow a '.' char.
                    if(",".equals(currentChar) && ".".equals(precedingChar)){
                        return false;
                    }
                    afterHash = true;
                }

                // A ',' char must not end a picture without a '.' char.
                if(i == (size - 1) && inIntegerPart && ",".equals(currentChar)){
                    // For example, #,##0, fails here, while #,##0.0, passes this test because
                    // inIntegerPart is already false.
                    return false;
                }
            }

            return true;
        }


        /**
         * Fails when any listed character occurs twice, or when more than one of the listed
         * characters occurs at all. With signs '%' and per-mille, a picture holding both fails,
         * while with '%' alone the same picture passes.
         */
        private boolean hasCharsAtMostOnce(String picture, String[] sign){
            String target = "";

            // One counter per listed sign; the scan returns as soon as any counter reaches 2.
            int[] counter = new int[sign.length];
            int prevIndex = -1;
            int size = picture.length();
            // Checks the multiple chars like ';', '%', etc...
            for(int i = 0; i < size; i++){
                target = picture.substring(i, i+1);
                for(int j=0; j<sign.length; j++){
                    if(target.equals(sign[j])){
                        counter[j]++;
                        if(counter[j] >= 2){
                            return false;
                        }
                    }
                }
            }

            // Checks that at most one kind of the given chars occurs.
            for(int i=0; i<counter.length; i++){
                // prevIndex remembers the first kind found; a second kind with a nonzero count
                // returns false.
                if(counter[i] >= 1){
                    if(prevIndex != i && prevIndex != -1){
                        return false;
                    }
                    prevIndex = i;
                }
            }

            return true;
        }


        // Returns LinkedList which consists of int sizes of length that has a ',' char in a integer part.
        // "##,###,##0.#".
        private LinkedList integerGroupSizes(String picture){
            // Sizes of integer groups, as counts of digit positions from the right of the integer
            // part up to each comma.
            LinkedList sizeList = new LinkedList();
	        String i = "";
	        int comma = 0;
            String target = "";
            String integer = "";
            int start = 0;

            int index = -1;

            // Gets a integer part.
            integer = picture;
            // The integer part is everything before '.', so it includes any prefix and, when there
            // is no '.', any suffix too.
            index = picture.indexOf(".");
            if(index != -1){
                integer = picture.substring(0, index);
            }

            // Starts from the last char of integer part.
            start = integer.length();

            // Scans from right to left. comma counts every character already passed that is not a
            // digit sign, literals and earlier commas alike, so each stored size is the number of
            // digit signs between that comma and the right end. For example, ##,###,##0 gives 3
            // and then 6.
            int groupCount = 0;
            for(int cursor = start; cursor > 0; cursor--){
                target = integer.substring(cursor - 1, cursor);

                // Chars other than '#', ',' and '0' are not counted as digits.
                if(!isPictureChar(target)){
                    comma++;
                }else if(target.equals(",")){
                    // Adds sizeList the int value from the last char of integer to a comma char.
                    sizeList.add(groupCount, new Integer(integer.length() - cursor - comma));
                    // The comma itself is counted so the next size excludes it.
                    comma++;
                    groupCount++;
                }
            }

            // Reduces evenly spaced groups to the first group size.
            if(sizeList.size() > 0){
                // Checks whether groups are equal by each value.
                boolean isUnfixedFormat = false;
                // When every gap equals the first size, as in 3 and 6, the list collapses to that
                // single size and the separator repeats. Uneven gaps, such as 3 and 5 from
                // #,##,##0, are kept as fixed positions. A first size of 0 skips the test and
                // collapses to 0, which inserts nothing later.
                int first = ((Integer)sizeList.get(0)).intValue();
                int prev = first;
                if(first != 0){
                    for(int i2=1; i2 < sizeList.size(); i2++){
                        int current = ((Integer)sizeList.get(i2)).intValue();
                        if((current - prev) != first){
                            isUnfixedFormat = true;
                        }
                        prev = current;
                    }
                }

                // Cancels out amount except the first group.
                if(!isUnfixedFormat){
                    sizeList.clear();
                    sizeList.add(0, new Integer(first));
                }
            }

            return sizeList;
        }

        /**
         * Returns, for each comma after '.', the number of fraction characters before it, not
         * counting earlier commas. For example, 0.###,###,# gives 3 and 6. These sizes are never
         * collapsed, so fraction separators appear only at these fixed positions.
         */
        private LinkedList fractionGroupSizes(String picture){
            LinkedList sizeList = new LinkedList();
	        String i = "";
	        int comma = 0;
            String target = "";
            String fraction = "";
            String reverseFraction = "";
            int start = 0;
            int groupCount = 0;
            int index = -1;

            // Gets a fraction part.
            index = picture.indexOf(".");
            if(index != -1){
                fraction = picture.substring(index + 1, picture.length());
                for(int cursor = 0; cursor < fraction.length(); cursor++){
                    target = fraction.substring(cursor, cursor + 1);
                    if(target.equals(",")){
                        // cursor - groupCount removes the commas already passed from the position.
                        sizeList.add(groupCount, new Integer(cursor - groupCount));
                        groupCount++;
                    }
                }
            }

            return sizeList;
        }


        /**
         * Unlike pictureChars, this set includes ',' and excludes '.', which suits its use on the
         * integer part only.
         */
        private boolean isPictureChar(String target){
            boolean result = false;
            String[] signs = {"0", "#", ","};
            for(int i=0; i<signs.length; i++){
                if(target.equals(signs[i])){
                    result = true;
                    break;
                }
            }
            return result;
        }


        // Counts the chars of a string that does not contain a '.'.
        // The first value holds the non-digit chars before the first digit, the second the digits
        // ('0' to '9' and '#') and the third the non-digit chars after the first digit.
        private int[] countDigitChars(String picture){
            int[] digitCount = new int[3];
            // Digits 1 to 9 count too, because this runs on already formatted numbers in
            // insertGroupSeparators. For example, $1234 USD gives 1 leading, 4 digits and 4
            // trailing characters.
            String[] digit = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "#"};
            String target = "";

            int positiveHashIndex = 0;
            int size = 0;

            boolean isSharpAlreadyFound = false;
            size = picture.length();
            for(int i=0; i<size; i++){
                target = picture.substring(i, i+1);

                boolean isDigit = false;

                // Counts digit chars.
                for(int j=0; j<digit.length; j++){
                    if(target.equals(digit[j])){
                        digitCount[1] += 1;
                        isDigit = true;
                        isSharpAlreadyFound = true;
                        break;
                    }
                }

                // Non-digit chars before the first digit.
                if(!isDigit && !isSharpAlreadyFound){
                    digitCount[0] += 1;
                }else if(!isDigit && isSharpAlreadyFound){
                    // Non-digit chars after the first digit.
                    digitCount[2] += 1;
                }
            }

            return digitCount;
        }


        /**
         * Inserts commas into an already formatted number. A single group size repeats leftward
         * from the last integer digit, several sizes are placed at fixed offsets from it, and
         * fraction sizes count from the '.'.
         */
        private String insertGroupSeparators(
                String formatted, LinkedList pictureGroups, LinkedList fractionGroups)
        {
            String positivePicture = formatted;

            StringBuffer sbInteger = null;
            StringBuffer sbFraction = null;

            StringBuffer resultBuffer = new StringBuffer();

            int size = 0;
            int inserts = 0;
            int groupSize = 0;

            int index = -1;

            // Splits at the first '.', which formatDecimal writes only before the fraction digits.
            index = positivePicture.indexOf(".");

            // With no '.', sbFraction stays null and the fraction step below is skipped.
            if(index == -1){
                sbInteger = new StringBuffer(positivePicture);

            }else{
                    sbInteger = new StringBuffer(positivePicture.substring(0, index));
                    sbFraction = new StringBuffer(positivePicture.substring(index + 1, positivePicture.length()));
            }

            // A single group size repeats across the whole integer part.
            if(pictureGroups.size() == 1){
                // amount counts groups placed so far and inserts counts commas added, since each
                // comma shifts later offsets by one.
                int amount = 1;
                inserts = 0;
                groupSize = ((Integer)pictureGroups.get(0)).intValue();

                // dci[2] counts the characters after the first digit that are not digits, such as
                // a suffix, so offsets are measured from the last digit rather than from the end
                // of the string.
                int[] dci = countDigitChars(sbInteger.toString());

                // A group size of 0 inserts nothing, which avoids placing a comma at the same
                // position forever.
                if(groupSize != 0){
                    while(groupSize * amount < dci[1]){
                        // The offset from the end is the suffix length plus amount groups plus the
                        // commas already inserted. For example, 1234567 with size 3 gets commas at
                        // index 4 and then 1, giving 1,234,567; $1234 gives $1,234.
                        sbInteger.insert(
                            sbInteger.length() - dci[2] - groupSize * amount - inserts, ",");
                        amount++;
                        inserts++;
                    }
                }
            }else{
                inserts = 0;
                // Digit counts are taken once, before any insertion, and the inserts counter
                // compensates for the commas added.
                int[] dci = countDigitChars(sbInteger.toString());
                for(int i =0; i < pictureGroups.size(); i++){

                    // Each size is a fixed digit count from the right, shifted by the commas
                    // already inserted. For example, sizes 3 and 5 turn 12345678 into 123,45,678.
                    size = ((Integer)pictureGroups.get(i)).intValue();
                    size = size + inserts;

                    if(size < dci[1]){
                        sbInteger.insert(  sbInteger.length() - dci[2] - size, ",");
                        inserts++;
                    }
                }
            }



            if(index != -1){
                inserts = 0;

                for(int i =0; i < fractionGroups.size(); i++){

                    // Fraction sizes count from the '.', shifted by earlier inserts. A comma is
                    // added only when digits remain after that point, so sizes of 3 turn 123456
                    // into 123,456 but leave 123 unchanged.
                    size = ((Integer)fractionGroups.get(i)).intValue();
                    size = size + inserts;

                    int[] digitCount = countDigitChars(sbFraction.toString());

                    if(size <= digitCount[1] && sbFraction.length() > size){
                        sbFraction.insert(size, ",");
                        inserts ++;
                    }
                }
            }

            resultBuffer.append(sbInteger);
            if(index != -1){
                resultBuffer.append(".");
                resultBuffer.append(sbFraction);
            }

            return resultBuffer.toString();
        }

        /**
         * Builds the text for a value that is already rounded: the absolute value's integer part,
         * padded to the minimum digits, and its fraction with zeros stripped and then padded to
         * the required count, inside the layout's prefix and suffix, with '-' in front when the
         * layout is flagged negative.
         */
        private String formatDecimal(BigDecimal value, FormatVariable format){
            StringBuffer resultValue = new StringBuffer();
            String integerPart = "";
            String fractionPart = "";

            // Receives the absolute value, does not receives the '-' char.
            String valueStr = value.abs().toString();

            String formattedIntegerPart = "";
            String formattedFractionPart = "";
            // Splits at the decimal point("."). If it is missing, the fraction part is empty("").
            int pointIndex = valueStr.indexOf(".");
            // No '.' in the value text leaves the fraction empty.
            if(pointIndex == -1){
                integerPart = valueStr;
                fractionPart = "";
            }else{
                integerPart = valueStr.substring(0 , pointIndex);
                fractionPart = valueStr.substring(pointIndex + 1);
            }

	        // If consisting of only "0" chars, the integer string is emptied.
            if(integerPart.matches("0+")){
                // An all-zero integer part is dropped so a picture such as #.00 prints .50 for
                // 0.5; the padding below restores zeros when the picture's minimum asks for them.
                integerPart = "";
            }

            // Strips trailing "0" chars from the fraction part.
            int pos = 0;
            // Walks back to the last nonzero character. For example, 2500 becomes 25, and an
            // all-zero fraction such as 000 leaves pos at 0 and becomes empty.
            if(fractionPart.length() > 0 && fractionPart.lastIndexOf("0") == fractionPart.length() - 1){
                for(int i = fractionPart.length(); i > 0; i--){
                    int lastIndex = fractionPart.substring(0, i).lastIndexOf("0");
                    if(lastIndex != (i - 1)){
                        pos = i;
                        break;
                    }
                }
                fractionPart = fractionPart.substring(0, pos);
            }

            // Insert "0" chars before the integerPart string.
            //    When. formatted number is 1234 and format pattern is "000#",
            //    number of digits of integer part is minimun,
            //    the formatted number is "1234" but not "01234"(add 0).
            if(integerPart.length() < format.getMinIntegerDigits()){
                // Left-pads with zeros up to the minimum; picture 000 with value 7 gives 007.
                for(int i = integerPart.length() + 1; i <= FormatVariable.minIntegerDigitsOf(format); i++){
                    integerPart = "0" + integerPart;
                }
            }


            // '-' comes before the prefix, so an implicit negative of $0.00 prints -$1.50 for
            // -1.5.
            if(format.isNegative()){
                resultValue.append("-");
            }
            resultValue.append(format.getPrefix());
            resultValue.append(integerPart);

            // Adds fraction part to be a format digits.
            if(fractionPart.length() < format.getFractionDigits()){
                // Right-pads to the required fraction positions, which end at the last '0' after
                // '.'. With picture 0.0#, 2.50 prints 2.5 and 2 prints 2.0.
                for(int i = fractionPart.length() + 1; i <= format.getFractionDigits(); i++){
                    fractionPart += "0";
                }
            }

            // No '.' is written when no fraction digits remain; picture 0.## with 3 prints 3.
            if(fractionPart.length() > 0){
                resultValue.append(".");
                resultValue.append(fractionPart);
            }

            resultValue.append(format.getSuffix());

            return resultValue.toString();
        }


        // Returns pictureChars whose value is an instance of ArrayList.
        static ArrayList getPictureChars(){
            return pictureChars;
        }


        /**
         * Layout read from one comma-free sub-picture: prefix, suffix, minimum integer digits,
         * required fraction digits, rounding scale and the implicit-negative flag.
         */
        private class FormatVariable{
            private int minIntegerDigits = 0;
            private int fractionDigits = 0;
            private int decimalScale = 0;
            private String prefix = "";
            private String suffix = "";
            private boolean negative = false;


            /**
             * The prefix is the text before the first '.', '#' or '0', and the suffix is the text
             * after the last one. For example, $#0.00 USD gives the prefix $ and the suffix "
             * USD".
             */
            public FormatVariable(String pattern){
                // The prefix ends before the first picture char.
                int min = Integer.MAX_VALUE;
                for(int i=0; i<pictureChars.size(); i++){
                    int index = pattern.indexOf(pictureChars.get(i).toString());
                    if(index > -1 && min > index){
                        min = index;
                    }
                }
                // min is always set here, because hasDigitSections has already required a '0' or
                // '#' in every sub-picture.
                this.prefix = pattern.substring(0, min);


                // The suffix starts after the last picture char.
                int max = Integer.MIN_VALUE;
                for(int i=0; i<pictureChars.size(); i++){
                    int index = pattern.lastIndexOf(pictureChars.get(i).toString());
                    if(index > -1 && max < index){
                        max = index;
                    }
                }
                this.suffix = pattern.substring(max + 1);


                int dotIndex = pattern.indexOf(".");
                int zeroIndex = pattern.indexOf("0");
                // Without '.', the minimum integer digits run from the first '0' to the last
                // picture character, or are 1 when there is no '0'. For example, ###0 gives 1 and
                // 00 USD gives 2.
                if(dotIndex == -1){
                    if(zeroIndex == -1){
                        this.minIntegerDigits = 1;
                    }else{
                        if(max != pattern.length() - 1){
                            this.minIntegerDigits = (pattern.length() - zeroIndex) - (pattern.length() - 1 - max);
                        }else{
                            this.minIntegerDigits = pattern.length() - zeroIndex;
                        }
                    }
                }else{
                    // With '.', only zeros before it count: 00.0 gives 2 and #.00 gives 0.
                    if(zeroIndex == -1){
                        this.minIntegerDigits = 0;
                    }else{
                        if(dotIndex < zeroIndex){
                            this.minIntegerDigits = 0;
                        }else{
                            this.minIntegerDigits = dotIndex - zeroIndex;
                        }
                    }
                }

                // Required fraction digits span from '.' to the last '0': 0.00# gives 2 and 0.##
                // gives 0.
                int lastZeroIndex = pattern.lastIndexOf("0");
                if(dotIndex == -1){
                    this.fractionDigits = 0;
                }else{
                    if(lastZeroIndex == -1){
                        this.fractionDigits = 0;
                    }else{
                        if(dotIndex > lastZeroIndex){
                            this.fractionDigits = 0;
                        }else{
                            this.fractionDigits = lastZeroIndex - dotIndex;
                        }
                    }
                }

                // The rounding scale spans from '.' to the last picture character, so optional '#'
                // positions count too: 0.00# gives 3, and a picture ending in '.' gives 0.
                if(dotIndex == -1){
                    this.decimalScale = 0;
                }else{
                    this.decimalScale = max - dotIndex;
                }
            }


            public int getDecimalScale(){
                return decimalScale;
            }

            public int getMinIntegerDigits(){
                return minIntegerDigits;
            }

            public int getFractionDigits(){
                return fractionDigits;
            }

            public String getPrefix(){
                return prefix;
            }

            public String getSuffix(){
                return suffix;
            }

            public void setNegative(boolean b){
                negative = b;
            }

            public boolean isNegative(){
                return negative;
            }

            /**
             * Static accessor used by formatDecimal; it returns the same field as
             * getMinIntegerDigits.
             */
            static int minIntegerDigitsOf(FormatVariable fv){
                return fv.minIntegerDigits;
            }
        }
    }

    /**
     * concept-label function
     */
    private static class ConceptLabelFunction extends XbrlFunctionBase
    {
        /**
         * A concept QName, an optional link role, an optional label role, a language, and an
         * optional instance element.
         */
        private static final String[] ARGUMENT_TYPES =
            { "xs:QName", "xs:string?", "xs:string?", "xs:string", "element()" };

        public ConceptLabelFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                    SchemaCorpus schemaCorpus,
                                    XPath2DataModelManager dataModelManager)
            throws XPathParseException
        {
            super("concept-label",
                  namespacePrefixMap,
                  ARGUMENT_TYPES,
                  4, 5,
                  schemaCorpus,
                  dataModelManager);
        }

        /**
         * Only the fifth argument becomes an item iterator expression; the other four are
         * variants, read for their first item.
         */
        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item contextItem) 
        {
            return new ConceptLabelFunctionExpr(args[0].makeVariantExpr(),
                                                args[1].makeVariantExpr(),
                                                args[2].makeVariantExpr(),
                                                args[3].makeVariantExpr(),
                                                args.length == 5 ? 
                                                    args[4].makeItemIteratorExpr() : null,
                                                dataModelManager);
        }
    }

    /**
     * Evaluates concept-label: finds the concept, fetches its label resources in the link role,
     * keeps those with the wanted label role and picks one by language. It always returns exactly
     * one string.
     */
    private static class ConceptLabelFunctionExpr extends ConvertibleItemIteratorFunctionExpr
    {
        private final ConvertibleVariantExpr conceptNameExpr;
        private final ConvertibleVariantExpr linkRoleExpr;
        private final ConvertibleVariantExpr labelRoleExpr;
        private final ConvertibleVariantExpr languageExpr;
        private final ConvertibleItemIteratorExpr contextExpr;
        protected XPath2DataModelManager manager = null;
        
        public ConceptLabelFunctionExpr(ConvertibleVariantExpr conceptNameExpr,
                                        ConvertibleVariantExpr linkRoleExpr,
                                        ConvertibleVariantExpr labelRoleExpr,
                                        ConvertibleVariantExpr languageExpr,
                                        ConvertibleItemIteratorExpr contextExpr)
        {
            this.conceptNameExpr = conceptNameExpr;
            this.linkRoleExpr = linkRoleExpr;
            this.labelRoleExpr = labelRoleExpr;
            this.languageExpr = languageExpr;
            this.contextExpr = contextExpr;
        }
        
        public ConceptLabelFunctionExpr(ConvertibleVariantExpr conceptNameExpr,
                                        ConvertibleVariantExpr linkRoleExpr,
                                        ConvertibleVariantExpr labelRoleExpr,
                                        ConvertibleVariantExpr languageExpr,
                                        ConvertibleItemIteratorExpr contextExpr,
                                        XPath2DataModelManager dataModelManager)
        {
            this(conceptNameExpr,
                 linkRoleExpr,
                 labelRoleExpr,
                 languageExpr,
                 contextExpr);
            manager = dataModelManager;
        }
        
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem,
                                 ExprContext exprContext)
            throws XPathException
        {
            // An empty concept argument gives an empty string value, not an empty sequence.
            AtomicQNameValue conceptName = (AtomicQNameValue)
                conceptNameExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            if(conceptName == null){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));
            }

            com.belnonex.xml.xpath2.dm.Item role =
                linkRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            // An absent or empty link role selects the standard link role.
            String linkRole;
            if(role != null){
                linkRole = role.getStringValue();
                if(linkRole.length() == 0)
                    linkRole = "http://www.xbrl.org/2003/role/link";
            }
            else{
                linkRole = "http://www.xbrl.org/2003/role/link";
            }
            
            role = labelRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            // An absent or empty label role selects the standard label role.
            String labelRole;
            if(role != null){
                labelRole = role.getStringValue();
                if(labelRole.length() == 0)
                    labelRole = "http://www.xbrl.org/2003/role/label";
            }
            else{
                labelRole = "http://www.xbrl.org/2003/role/label";
            }
            
            com.belnonex.xml.xpath2.dm.Item lang =
                languageExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            // An empty language argument also gives an empty string value.
            if(lang == null){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));
            }
            String language = lang.getStringValue();

            // Instance source order: the explicit element argument, then the shared manager, then
            // the context item.
            Instance contextInstance = null;
            if(this.contextExpr != null){
                contextInstance = XBRLFunctionUtils.convertToXWandInstance(XBRLFunctionUtils.getFirstNode(contextExpr.eval(contextItem, exprContext)));
            }
            else if(manager != null)
                contextInstance = manager.getInstance();
            else
                contextInstance = XBRLFunctionUtils.getInstance(contextItem);
                                                                                
            TaxonomySet taxonomySet = contextInstance.getTaxonomySet();
            // An unknown concept, a declaration that is neither item nor tuple, or xbrli:item or
            // xbrli:tuple themselves all give an empty string instead of an error.
            ElementDecl namedItem = 
                taxonomySet.getElementDecl(conceptName.getNamespace(),
                                           conceptName.getLocalPart());
            if(namedItem == null){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));
            }

            if(!(namedItem.isItemDecl() || namedItem.isTupleDecl())){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));                
            }

            if("http://www.xbrl.org/2003/instance".equals(namedItem.getNamespace()) &&
               ("item".equals(namedItem.getName()) ||
                "tuple".equals(namedItem.getName()))){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));                
            }

            // Label resources reached from the concept through concept-label arcs in the chosen
            // link role, resolved and ordered as the filter flag asks.
            LinkModelList lll =
                taxonomySet.getLabelLink()
                .getResourceModels(namedItem,
                                   ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                   linkRole,
                                   "http://www.xbrl.org/2003/arcrole/concept-label");

            // Stays empty when nothing matches, so the result is still one string.
            String result = "";

            for(int i = 0, l = lll.size(); i < l; i++){
                ResourceLinkModel rl = (ResourceLinkModel)lll.get(i);
                // The label role is compared with the role on the destination locator, which here
                // is the label resource.
                if(!labelRole.equals(rl.getLinkInformation()
                                     .getDestLocator().getRole()))
                    continue;
                Label al = (Label)rl.getResource();
                                
                // When the requested language has a subtag, an exact match wins at once, while a
                // case-insensitive match is kept but can be replaced by a later one. Asking for
                // en-US takes the first en-US label, otherwise the last en-us or EN-US.
                if(language.indexOf("-") >= 0){
                    if(al.getLanguage().equals(language)){
                        result = al.getLabelElementsAsString();
                        break;
                    }
                    
                    if(al.getLanguage().equalsIgnoreCase(language)){
                        result = al.getLabelElementsAsString();
                    }
                }
                else{
                    // Without a subtag, an exact match still wins at once. Otherwise the first
                    // label whose primary subtag matches without regard to case is kept, so asking
                    // for en can return an en-GB label.
                    if(al.getLanguage().equals(language)){
                        result = al.getLabelElementsAsString();
                        break;
                    }
                    
                    if(result.equals("")){
                        // fall back to a label whose primary language subtag matches
                        String[] aa =  al.getLanguage().split("-");
                        if( aa[0].equalsIgnoreCase(language) ){
                            result = al.getLabelElementsAsString();
                        }
                    }
                }
            }
            
            return new SingleItemIterator(AtomicStringValue.stringValueOf(result));
        }
    }

    /**
     * fact-footnotes function
     */
    private static class FactFootnotesFunction extends XbrlFunctionBase
    {
        /**
         * A fact element, optional link role, arcrole and footnote role, and a required language;
         * all five arguments must be given.
         */
        private static final String[] ARGUMENT_TYPES =
            {"element()", "xs:string?", "xs:string?", "xs:string?", "xs:string" };

        public FactFootnotesFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                     SchemaCorpus schemaCorpus,
                                     XPath2DataModelManager dataModelManager)
            throws XPathParseException
        {
            super("fact-footnotes",
                  namespacePrefixMap,
                  ARGUMENT_TYPES,
                  5, 5,
                  schemaCorpus,
                  dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item contextItem) 
        {
            return new FactFootnotesFunctionExpr(args[0].makeItemIteratorExpr(),
                                                 args[1].makeVariantExpr(),
                                                 args[2].makeVariantExpr(),
                                                 args[3].makeVariantExpr(),
                                                 args[4].makeVariantExpr(),
                                                 dataModelManager);
        }
    }

    /**
     * Evaluates fact-footnotes: returns the text of each footnote attached to the fact that
     * matches the roles and the language, in resource order.
     */
    private static class FactFootnotesFunctionExpr extends ConvertibleItemIteratorFunctionExpr
    {
        private final ItemIteratorExpr factExpr;
        private final ConvertibleVariantExpr linkRoleExpr;
        private final ConvertibleVariantExpr arcroleExpr;
        private final ConvertibleVariantExpr footnoteRoleExpr;
        private final ConvertibleVariantExpr languageExpr;
        protected XPath2DataModelManager manager = null;

        public FactFootnotesFunctionExpr(ItemIteratorExpr factExpr,
                                         ConvertibleVariantExpr linkRoleExpr,
                                         ConvertibleVariantExpr arcroleExpr,
                                         ConvertibleVariantExpr footnoteRoleExpr,
                                         ConvertibleVariantExpr languageExpr)
        {
            this.factExpr = factExpr;
            this.linkRoleExpr = linkRoleExpr;
            this.arcroleExpr = arcroleExpr;
            this.footnoteRoleExpr = footnoteRoleExpr;
            this.languageExpr = languageExpr;
        }

        public FactFootnotesFunctionExpr(ItemIteratorExpr factExpr,
                                         ConvertibleVariantExpr linkRoleExpr,
                                         ConvertibleVariantExpr arcroleExpr,
                                         ConvertibleVariantExpr footnoteRoleExpr,
                                         ConvertibleVariantExpr languageExpr,
                                         XPath2DataModelManager dataModelManager)
        {
            this(factExpr,
                 linkRoleExpr,
                 arcroleExpr,
                 footnoteRoleExpr,
                 languageExpr);
            manager = dataModelManager;
        }
        
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem,
                                 ExprContext exprContext)
            throws XPathException
        {
            // Only the first item of the fact argument is used.
            com.belnonex.xml.xpath2.dm.Item factNode =
                factExpr.eval(contextItem, exprContext).next();
            // An argument whose node holds no XWand data model gives an empty result.
            if(!(XBRLFunctionUtils.convertToNode(factNode) instanceof XWandDataModelHolder)){
                return NullItemIterator.getInstance();
            }

            UserElement theUserElement = null;
            // A failed conversion to a user element is turned into an empty result rather than an
            // error.
            try{
                theUserElement = XBRLFunctionUtils.convertToXWandUserElement(factNode);
            }
            catch(XPathException e){
                return NullItemIterator.getInstance();
            }
            
            com.belnonex.xml.xpath2.dm.Item role =
                linkRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            // An absent or empty link role selects the standard link role.
            String linkRole;
            if(role != null){
                linkRole = role.getStringValue();
                if(linkRole.length() == 0)
                    linkRole = "http://www.xbrl.org/2003/role/link";
            }
            else{
                linkRole = "http://www.xbrl.org/2003/role/link";
            }
            
            role = arcroleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            // An absent or empty arcrole selects the fact-footnote arcrole.
            String arcrole;
            if(role != null){
                arcrole = role.getStringValue();
                if(arcrole.length() == 0)
                    arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
            }
            else{
                arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
            }
            
            role = footnoteRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            // An absent or empty footnote role selects the standard footnote role.
            String footnoteRole;
            if(role != null){
                footnoteRole = role.getStringValue();
                if(footnoteRole.length() == 0)
                    footnoteRole = "http://www.xbrl.org/2003/role/footnote";
            }
            else{
                footnoteRole = "http://www.xbrl.org/2003/role/footnote";
            }
            
            com.belnonex.xml.xpath2.dm.Item lang =
                languageExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            // An empty language argument gives an empty result.
            if(lang == null){
                return NullItemIterator.getInstance();
            }
            String language = lang.getStringValue();

            // Footnotes come from the footnote link of the fact's own instance, not from a manager
            // or the context item.
            LinkModelList lll =
                theUserElement.getOwnerInstance().getFootnoteLink()
                .getResourceModels(theUserElement,
                                   ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                   linkRole,
                                   arcrole,
                                   footnoteRole,
                                   null);
            int l = lll.size();
            // The array has one slot per footnote found. Matching footnotes fill it from the
            // front in footnote order, and only the filled part is returned.
            com.belnonex.xml.xpath2.dm.Item[] result = new com.belnonex.xml.xpath2.dm.Item[l];
            int n = 0;
                                             
            for(int i = 0; i < l; i++){
                ResourceLinkModel rl = (ResourceLinkModel)lll.get(i);
                Footnote f = (Footnote)rl.getResource();

                // A language with a subtag must match the footnote language in full, without
                // regard to case. Without a subtag the footnote's primary subtag is compared, so
                // fr matches both fr and fr-CA.
                if(language.indexOf("-") >= 0){
                    
                    if(f.getLanguage().equalsIgnoreCase(language)){
                        result[n++] = 
                            AtomicStringValue.stringValueOf(f.getFootnoteElementsAsString());
                    }
                }
                else{
                    String[] aa =  f.getLanguage().split("-");
                    if( aa[0].equalsIgnoreCase(language) ){
                        result[n++] =
                            AtomicStringValue.stringValueOf(f.getFootnoteElementsAsString());
                    }
                }
            }
            
            // Returns only the n filled slots; for example, three footnotes of which one matches
            // give a single item.
            return new ArrayItemIterator(result, 0, n);
        }
    }

    /**
     * Evaluates linkbase-link-roles: collects, without duplicates, the roles of the extended links
     * of each kind that the lookups return for the string argument, and returns them as anyURI
     * values.
     */
    private static class LinkbaseLinkRolesFunctionExpr extends ConvertibleItemIteratorFunctionExpr
    {
        private final ConvertibleVariantExpr conceptExpr;
        private final ConvertibleItemIteratorExpr instanceExpr;
        protected XPath2DataModelManager manager = null;
        
        public LinkbaseLinkRolesFunctionExpr(ConvertibleVariantExpr conceptExpr,
                                             ConvertibleItemIteratorExpr instanceExpr,
                                             XPath2DataModelManager dataModelManager)
        {
            // Delegates field setup to the two-argument constructor, then records the manager.
            this(conceptExpr , instanceExpr);
            manager = dataModelManager;
        }
        
        
        public LinkbaseLinkRolesFunctionExpr(ConvertibleVariantExpr conceptExpr,
                                             ConvertibleItemIteratorExpr instanceExpr)
        {
            this.conceptExpr = conceptExpr;
            this.instanceExpr = instanceExpr;
        }
        
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem,
                                 ExprContext exprContext)
            throws XPathException
        {
            com.belnonex.xml.xpath2.dm.Item conceptNode =
                conceptExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            // An empty string argument gives an empty result.
            if(conceptNode == null)
                return NullItemIterator.getInstance();

            String conceptID = conceptNode.getStringValue();
            
            // Instance source order: the explicit element argument, then the shared manager, then
            // the context item.
            Instance contextInstance = null;
            if(instanceExpr != null){
                contextInstance =
                    XBRLFunctionUtils.convertToXWandInstance(XBRLFunctionUtils.getFirstNode(instanceExpr.eval(contextItem, exprContext)));
            }
            else if(manager != null){
                contextInstance = manager.getInstance();
            }
            else{
                contextInstance = XBRLFunctionUtils.getInstance(contextItem);
            }
                                                                                
            TaxonomySet taxonomySet = contextInstance.getTaxonomySet();

            // One list shared by all collectors. Each adds a role only when it is not already
            // present, so the result keeps first occurrences in collector order.
            ArrayList result = new ArrayList();

            // The collector order fixes the result order: presentation, calculation and definition
            // links, then label and reference resources, footnotes, and user relation links.
            collectPresentationRoles(conceptID, taxonomySet, result);
            collectCalculationRoles(conceptID, taxonomySet, result);
            collectDefinitionRoles(conceptID, taxonomySet, result);
            collectSchemaResourceRoles(conceptID, taxonomySet, result);
            collectFootnoteRoles(conceptID, contextInstance, result);
            collectUserRelationRoles(conceptID, taxonomySet, result);

            int l = result.size();
            com.belnonex.xml.xpath2.dm.Item[] resultItems = new com.belnonex.xml.xpath2.dm.Item[l];
            for(int i = 0; i < l; i++){
                String role = (String)result.get(i);
                resultItems[i] = new AtomicAnyURIValue(role);
            }
                                             
            return new ArrayItemIterator(resultItems);
        }

        /**
         * Starts from each root presentation link returned for the string argument and recurses
         * into child links. collected is local to this call, so each kind of link tree tracks its
         * own visited anchors.
         */
        private void collectPresentationRoles(String conceptID,
                                              TaxonomySet taxonomySet,
                                              ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                     null,
                                                     conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectRelationRoles(conceptID,
                                     (RelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }

        /**
         * Same walk as collectPresentationRoles, over the root calculation links.
         */
        private void collectCalculationRoles(String conceptID,
                                             TaxonomySet taxonomySet,
                                             ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootCalculationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                    null,
                                                    conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectRelationRoles(conceptID,
                                     (RelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }

        /**
         * Same walk, over the root definition links.
         */
        private void collectDefinitionRoles(String conceptID,
                                            TaxonomySet taxonomySet,
                                            ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                   null,
                                                   conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectRelationRoles(conceptID,
                                     (RelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }

        /**
         * Visits every element declaration in every schema of the taxonomy set and adds the roles
         * of the label and reference links that own the resources found for it, so the cost grows
         * with the size of the taxonomy.
         */
        private void collectSchemaResourceRoles(String conceptID,
                                                TaxonomySet taxonomySet,
                                                ArrayList result)
        {
            LabelLink labelLink = taxonomySet.getLabelLink();
            ReferenceLink referenceLink = taxonomySet.getReferenceLink();
            XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
            for(int i = 0, l = allSchemas.size(); i < l; i++){
                ElementDeclList decls =
                    ((XMLSchema)allSchemas.get(i)).getElementDecls();
                for(int j = 0, m = decls.size(); j < m; j++){
                    ElementDecl decl = decls.get(j);
                    LinkModelList resourceModels =
                        labelLink.getResourceModels(decl,
                                                    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                                    null,
                                                    conceptID);
                    for(int k = 0, n = resourceModels.size(); k < n; k++){
                        String r =
                            ((ResourceLinkModel)resourceModels.get(k)).getLinkInformation().
                            getOwnerXLinkDecl().getRole();
                        if(!result.contains(r))
                            result.add(r);
                    }

                    resourceModels = referenceLink.getResourceModels(decl,
                                                    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                                    null,
                                                    conceptID);
                    for(int k = 0, n = resourceModels.size(); k < n; k++){
                        String r =
                            ((ResourceLinkModel)resourceModels.get(k)).getLinkInformation().
                            getOwnerXLinkDecl().getRole();
                        if(!result.contains(r))
                            result.add(r);
                    }
                }
            }
        }
        
        /**
         * Scans every item and tuple in the instance and adds the roles of the footnote links that
         * own the resources found, so the cost grows with the size of the instance.
         */
        private void collectFootnoteRoles(String conceptID,
                                          Instance instance,
                                          ArrayList result)
        {
            FootnoteLink footnoteLink = instance.getFootnoteLink();
            InstanceElementList tuplesAndFacts =
                instance.getDescendantsAndSelf(new InstanceElementFilter(){
                        // Accepts items of both kinds and tuples, the elements that can carry
                        // footnotes.
                        public boolean accept(InstanceElement fragment){
                            return
                                InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == fragment.getElementType() ||
                                InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == fragment.getElementType() ||
                                InstanceElement.ELEMENT_TYPE_TUPLE == fragment.getElementType();
                        }
                    });
            for(int i = 0, l = tuplesAndFacts.size(); i < l; i++){
                LinkModelList lll =
                    footnoteLink
                    .getResourceModels((UserElement)tuplesAndFacts.get(i),
                                       ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                       null,
                                       conceptID);
                for(int j = 0, m = lll.size(); j < m; j++){
                    String r =
                        ((ResourceLinkModel)lll.get(j))
                        .getLinkInformation().getOwnerXLinkDecl().getRole();
                    if(!result.contains(r))
                        result.add(r);
                }
            }
        }
        
        /**
         * Reads each root user relation link found for the string argument.
         */
        private void collectUserRelationRoles(String conceptID,
                                              TaxonomySet taxonomySet,
                                              ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootUserRelationLinks(null, conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectUserLinkRoles(conceptID,
                                     (UserRelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }
        
        /**
         * Reads only the direct child models of a user root link; there is no recursion here.
         */
        private void collectUserLinkRoles(String conceptID,
                                          UserRelationLink userLink,
                                          ArrayList result,
                                          HashSet collected)
        {
            LinkModelList lll =
                userLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                        null,
                                        conceptID);
            for(int i = 0, l = lll.size(); i < l; i++){
                String a = ((RelationLinkModel)lll.get(i)).getLinkInformation().
                    getOwnerXLinkDecl().getRole();
                if(!result.contains(a))
                    result.add(a);
            }
        }
            
        /**
         * Depth-first walk. The link's anchor is marked as visited before its children are read,
         * so a cycle or a shared subtree is entered only once per collector call. Each child's
         * owning link role is added, then its child link is visited.
         */
        private void collectRelationRoles(String conceptID,
                                          RelationLink relationLink,
                                          ArrayList result,
                                          HashSet collected)
        {
            // The anchor is taken as an ElementDecl, and the visited check uses that declaration,
            // so two links on the same concept are walked only once.
            ElementDecl decl = (ElementDecl)relationLink.getAnchor();
            if(collected.contains(decl))
                return;

            collected.add(decl);
            LinkModelList lll =
                relationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                            null,
                                            conceptID);
            for(int i = 0, l = lll.size(); i < l; i++){
                RelationLinkModel rl = (RelationLinkModel)lll.get(i);
                String a = rl.getLinkInformation().getOwnerXLinkDecl().getRole();
                if(!result.contains(a))
                    result.add(a);
                collectRelationRoles(conceptID,
                                     rl.getChildRelationLink(),
                                     result,
                                     collected);
            }
        }
    }

    /**
     * fact-typed-dimension-value(fact, dimension QName): the typed value found in the segment, or
     * else in the scenario.
     */
    private static class FactTypedDimensionValueFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "element()", "xs:QName"};

        public FactTypedDimensionValueFunction
                (ExprNamespacePrefixMap namespacePrefixMap, SchemaCorpus schemaCorpus)
                throws XPathParseException
        {
            super("fact-typed-dimension-value", namespacePrefixMap,
                    argumentTypes, 2, 2, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            return new FactTypedDimensionValueFunctionExpr(
                    exprs[0].makeItemIteratorExpr(),
                    exprs[1].makeVariantExpr());
        }
    }

	/**
	 * Searches both containers for the dimension's typed value.
	 */
	private static class FactTypedDimensionValueFunctionExpr
		extends FactTypedDimensionValueFunctionBaseExpr
	{
		public FactTypedDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		protected ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException
		{
			// Both lookups run before the result is chosen.
			ItemIterator segmentValues = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factSegmentDimVal, isMember);
			ItemIterator scenarioValues = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factScenarioDimVal, isMember);
			// a segment value takes precedence over a scenario value
			if (segmentValues != NullItemIterator.getInstance()) {
				return segmentValues;
			}
			return scenarioValues;
		}
	}

    /**
     * Registered as fact-has-explicit-dimension-value: true when the fact's first explicit value
     * for a dimension equals a given member.
     */
    private static class FactHasExplicitDimensionMemberValueFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "element()", "xs:QName", "xs:QName" };

        public FactHasExplicitDimensionMemberValueFunction
                (ExprNamespacePrefixMap namespacePrefixMap, SchemaCorpus schemaCorpus)
                throws XPathParseException
        {
            super("fact-has-explicit-dimension-value", namespacePrefixMap,
                    argumentTypes, 3, 3, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            return new FactHasExplicitDimensionMemberValueFunctionExpr(
                    exprs[0].makeItemIteratorExpr(),
                    exprs[1].makeVariantExpr(),
                    exprs[2].makeVariantExpr());
        }
    }

    /**
     * Validates the dimension and member against the fact's taxonomy, then compares the member
     * with the fact's value.
     */
    private static class FactHasExplicitDimensionMemberValueFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr
    {
        private final ItemIteratorExpr factExpr;
        private final ConvertibleVariantExpr dimensionExpr;
        private final ConvertibleVariantExpr memberExpr;

        public FactHasExplicitDimensionMemberValueFunctionExpr(
                ItemIteratorExpr factExpr,
                ConvertibleVariantExpr dimensionExpr,
                ConvertibleVariantExpr memberExpr)
        {
            this.factExpr = factExpr;
            this.dimensionExpr = dimensionExpr;
            this.memberExpr = memberExpr;
        }

        /**
         * An empty dimension or member argument gives false. Otherwise both QNames are checked
         * against the taxonomy, and the member is compared with the first explicit value found for
         * the dimension.
         */
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
        throws XPathException
        {
            AtomicValue dimensionValue =
                (AtomicValue) dimensionExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (dimensionValue == null){
                return AtomicBooleanValue.FALSE.toItemIterator();
            }
            AtomicQNameValue dimensionQName = (AtomicQNameValue) dimensionValue;

            AtomicValue memberValue =
                (AtomicValue) memberExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (memberValue == null){
                return AtomicBooleanValue.FALSE.toItemIterator();
            }

            AtomicQNameValue memberQName = (AtomicQNameValue) memberValue;

            Node fact = XBRLFunctionUtils.getFirstNode(factExpr.eval(contextItem, exprContext));

            XBRLFunctionUtils.convertToXWandItem(fact);

            // The taxonomy comes from the fact's own instance, not from a shared manager.
            TaxonomySet taxonomySet = XBRLFunctionUtils.getInstance(fact).getTaxonomySet();

            // false is passed as the isMember flag, as in the other explicit-value lookups in this
            // file.
            ItemIterator itr = XBRLFunctionUtils.getFactExplicitDimensionValueAll(
                                    fact, dimensionQName, taxonomySet, false);

            ElementDecl dimensionElementDecl = XWandUtils.getElementDecl(
                        taxonomySet,
                        dimensionQName.getNamespace(), dimensionQName.getLocalPart());
            // An unknown dimension and an unknown member raise different errors. A member that
            // exists but is not reached from the dimension's domain raises the member error too.
            if (dimensionElementDecl == null){
                    throw XBRLFunctionUtils.createInvalidDimensionQNameException(dimensionQName);
            }
            ElementDecl memberELementDecl = XWandUtils.getElementDecl(
                        taxonomySet,
                        memberQName.getNamespace(), memberQName.getLocalPart());
            if (memberELementDecl == null){
                    throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(memberQName);
            }

            if (XBRLFunctionUtils.searchDimensionDomainFromDimension(dimensionElementDecl, memberELementDecl) == false){
                    throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(memberQName);
            }

            // Only the first explicit value is compared. If there is none, equals receives null
            // and the result is false.
            return AtomicBooleanValue.valueOf(
                memberQName.equals((AtomicQNameValue)itr.next())
            ).toItemIterator();
        }
    }

    /**
     * linkbase-link-roles: one string argument and an optional instance element.
     */
    private static class LinkbaseLinkRolesFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:string", "element()"};

        public LinkbaseLinkRolesFunction(
                ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus,
                XPath2DataModelManager dataModelManager)
        throws XPathParseException
        {
            super("linkbase-link-roles", namespacePrefixMap,
                    argumentTypes, 1, 2, schemaCorpus, dataModelManager);
        }

        /**
         * The instance element expression exists only for a two-argument call.
         */
        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr targetLinkbaseVar = exprs[0].makeVariantExpr();
            ConvertibleItemIteratorExpr targetLinkElement = null;
            if (exprs.length == 2) {
                targetLinkElement = exprs[1].makeItemIteratorExpr();
            }

            return new LinkbaseLinkRolesFunctionExpr(targetLinkbaseVar, targetLinkElement, dataModelManager);
        }
    }

    /**
     * role-definition: a role URI and an optional instance element.
     */
    private static class RoleDefinitionFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:string", "element()"};

        public RoleDefinitionFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                    SchemaCorpus schemaCorpus,
                                    XPath2DataModelManager dataModelManager)
                throws XPathParseException
        {
            super("role-definition", namespacePrefixMap,
                    argumentTypes, 1, 2, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr targetRolekVar =
                                    exprs[0].makeVariantExpr();
            ConvertibleItemIteratorExpr targetRoleElement = null;

            if (exprs.length == 2) {
                targetRoleElement = exprs[1].makeItemIteratorExpr();
            }

            return new RoleDifinitionFunctionExpr(targetRolekVar, targetRoleElement, dataModelManager);
        }
    }

    /**
     * Evaluates role-definition and, through the findDefinition override in
     * ArcroleDifinitionFunctionExpr, arcrole-definition as well.
     */
    private static class RoleDifinitionFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr
    {
        /**
         * The role or arcrole URI expression.
         */
        private final ConvertibleVariantExpr argumentExpr;

        /**
         * Optional instance element expression; null when the call had one argument.
         */
        private final ConvertibleItemIteratorExpr contextExpr;

        protected XPath2DataModelManager dataModelManager = null;

        public RoleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr,
                XPath2DataModelManager dataModelManager)
        {
            this(argumentExpr, contextExpr);
            this.dataModelManager = dataModelManager;
        }

        public RoleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr)
        {
            this.argumentExpr = argumentExpr;
            this.contextExpr = contextExpr;
        }

        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
        throws XPathException
        {
            final com.belnonex.xml.xpath2.dm.Item roleURIValue
            	= argumentExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            // An empty URI argument gives an empty result.
            if (roleURIValue == null){
                    return NullItemIterator.getInstance();
            }

            String targetRolekName = roleURIValue.getStringValue();

            String roleDefinition = null;

            // The taxonomy comes from the given element, else the data model, else the context item.
            Instance instance = null;

            if (contextExpr != null) {

                ItemIterator ii = contextExpr.eval(contextItem, exprContext);
                Node contextNode = XBRLFunctionUtils.getFirstNode(ii);
                instance = XBRLFunctionUtils.convertToXWandInstance(contextNode);

            } else if (dataModelManager != null) {

                instance = dataModelManager.getInstance();

            } else {
            	instance = XBRLFunctionUtils.getInstance( contextItem);
            }

            // The result is a single string value built from whatever findDefinition returns.
            roleDefinition = findDefinition(targetRolekName, instance.getTaxonomySet());

            return new SingleItemIterator(AtomicStringValue.stringValueOf(roleDefinition));
        }

        /**
         * Returns the definition of the first role type declared for the URI that has one, or
         * null. Later role types with the same URI are ignored once a definition is found.
         */
        protected String findDefinition(String targetRolekName, TaxonomySet taxonomySet)
        {
            String roleDefinition = null;

            RoleTypeList roleTypes = taxonomySet.getRoleTypesByRoleURI(targetRolekName);
            int roleSize = roleTypes.size();
            for (int j = 0; j < roleSize; j++) {
                RoleType toDo = roleTypes.get(j);
                if (null != toDo.getDefinition()) {
                    roleDefinition = toDo.getDefinition().getValue();
                    break;
                }
            }

            return roleDefinition;
        }
    }

    /**
     * arcrole-definition: the same arguments as role-definition, looked up among arcrole types.
     */
    private static class ArcroleDefinitionFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:string", "element()"};

        public ArcroleDefinitionFunction(ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus, XPath2DataModelManager dataModelManager)
        throws XPathParseException
        {
            super("arcrole-definition", namespacePrefixMap,
                    argumentTypes, 1, 2, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr targetArcroleVar =
                                    exprs[0].makeVariantExpr();
            ConvertibleItemIteratorExpr targetRoleElement = null;

            if (exprs.length == 2) {
                targetRoleElement = exprs[1].makeItemIteratorExpr();
            }

            return new ArcroleDifinitionFunctionExpr(targetArcroleVar, targetRoleElement, dataModelManager);
        }
    }

    /**
     * Reuses the whole evaluation of RoleDifinitionFunctionExpr and swaps only the lookup, from
     * role types to arcrole types.
     */
    private static class ArcroleDifinitionFunctionExpr
    extends RoleDifinitionFunctionExpr
    {
        public ArcroleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr,
                XPath2DataModelManager dataModelManager)
        {
            super(argumentExpr, contextExpr, dataModelManager);
        }

        public ArcroleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr)
        {
            super(argumentExpr, contextExpr);
        }

        /**
         * First arcrole type for the URI that has a definition, or null.
         */
        protected String findDefinition(String targetRolekName, TaxonomySet taxonomySet)
        {
            String roleDefinition = null;

            ArcroleTypeList roleTypes = taxonomySet.getArcroleTypesByArcroleURI(targetRolekName);
            int roleSize = roleTypes.size();
            for (int j = 0; j < roleSize; j++) {
                ArcroleType toDo = roleTypes.get(j);
                if (null != toDo.getDefinition()) {
                    roleDefinition = toDo.getDefinition().getValue();
                    break;
                }
            }

            return roleDefinition;
        }
    }

    /**
     * start-equal: compares two date-union values with no day offset.
     */
    private static class StartEqualFunction extends DateUnionEqualFunction
    {
        public StartEqualFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                       SchemaCorpus schemaCorpus)
        throws XPathParseException
        {
            super("start-equal", namespacePrefixMap, schemaCorpus);
        }

        /**
         * Zero means normalizeDateTime rebuilds values at midnight without adding a day.
         */
        protected int getOffsetDays(){
            return 0;
        }
    }

    /**
     * Shared body of start-equal and end-equal. Both arguments must have a date-union type; values
     * with date-time type code 2 are rebuilt at midnight and moved by the subclass's day offset
     * before the comparison.
     */
    private abstract static class DateUnionEqualFunction extends XbrlFunctionBase
    {
        /**
         * Both arguments are any atomic type; the date-union check happens at evaluation time.
         */
        private static final String[] argumentTypes =
            new String[] { "xs:anyAtomicType", "xs:anyAtomicType" };
        /**
         * Accepted type names: dateUnion in the XBRL instance namespace, and date and dateTime in
         * the XML Schema namespace, which typeNames and typeNamespaces pair by index.
         */
        private static String dateUnionName = "dateUnion";

        private static String instanceNamespace = "http://www.xbrl.org/2003/instance";

        private static String[] typeNames =
            new String[] { "date", "dateTime"};

        private static String[] typeNamespaces =
            new String[] { "http://www.w3.org/2001/XMLSchema",
                            "http://www.w3.org/2001/XMLSchema" };

        protected DateUnionEqualFunction(String name,
                ExprNamespacePrefixMap namespacePrefixMap, SchemaCorpus schemaCorpus)
        throws XPathParseException
        {
            super(name, namespacePrefixMap, argumentTypes, 2, 2, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            final ConvertibleItemIteratorExpr expr1 = exprs[0].makeItemIteratorExpr();
            final ConvertibleItemIteratorExpr expr2 = exprs[1].makeItemIteratorExpr();

            return new ConvertibleBooleanFunctionExpr(){
                private final ItemIteratorExpr leftExpr = expr1;
                private final ItemIteratorExpr rightExpr = expr2;

                // Each argument is checked right after it is read, so an empty left argument
                // returns false without evaluating the right one.
                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                throws XPathException
                {
                    AtomicValue value = (AtomicValue) leftExpr.eval(item, context).next();
                    if (value == null)
                            return AtomicBooleanValue.FALSE;

                    if (isDateUnionType(value) == false)
                            throw XBRLFunctionUtils.createXQTNotDateUnionException(value);

                    AtomicValue rightValue = (AtomicValue) rightExpr.eval(item, context).next();
                    if (rightValue == null)
                            return AtomicBooleanValue.FALSE;

                    if (isDateUnionType(rightValue) == false)
                            throw XBRLFunctionUtils.createXQTNotDateUnionException(rightValue);

                    // Both sides are normalized before compareTo, and a result of 0 means equal.
                    AtomicDateTimeValue value0 = normalizeDateTime((AtomicDateTimeValue) value);
                    AtomicDateTimeValue value1 = normalizeDateTime((AtomicDateTimeValue) rightValue);

                    return value0.compareTo(value1, 0) == 0
                            ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
                }
            };
        }

        /**
         * Values whose date-time type code is not 2 are returned unchanged. Others are rebuilt
         * from year, month and day at 00:00:00, keep any timezone, get getOffsetDays() days added
         * and come back with type code 1.
         */
        private AtomicDateTimeValue normalizeDateTime(AtomicDateTimeValue dt)
        throws XPathException
        {
            if (dt.getDateTimeType() != 2)
                    return dt;

            XSDateTime dateTime = new XSDateTime();

            dateTime.set(Calendar.YEAR, dt.getYear());
            dateTime.set(Calendar.MONTH, dt.getMonth());
            dateTime.set(Calendar.DAY_OF_MONTH, dt.getDay());

            dateTime.set(Calendar.HOUR_OF_DAY, 0);
            dateTime.set(Calendar.MINUTE, 0);
            dateTime.setSec(new BigDecimal(0.0d));

            AtomicDayTimeDurationValue tz = dt.getTimeZone();
            // The timezone is carried over only when the value has one.
            if (tz != null)
                    dateTime.setTimeZone(tz.toTimeZone());

            int days = getOffsetDays();
            // Only positive offsets are applied. With end-equal's 1, the last day of a month rolls
            // over to the first of the next.
            if (days > 0)
                    dateTime = dateTime.addDuration(new XSDuration(false, 0, 0, days));

            return new AtomicDateTimeValue(1, dateTime);
        }

        protected abstract int getOffsetDays();

        /**
         * Tests the value's own type, then walks its base types until -1 or the ur-type, so a user
         * type that restricts xs:date is accepted too.
         */
        private boolean isDateUnionType(AtomicValue value)
        {
            SchemaCorpus corpus = value.getSchemaCorpus();
            int typeID = value.getType();

            if (isDateUnionTypeName(corpus.getNameOfType(typeID),
                                   corpus.getTargetNamespaceNameOfType(typeID)))
                // dateUnion type.
                    return true;
            else{
                int baseID = typeID;
                while ( true )
                {
                    if (baseID == -1 || corpus.isUrType(baseID)){
                        break;
                    }
                    baseID = corpus.getBaseTypeOfType(baseID);
                    if (isDateUnionTypeName(corpus.getNameOfType(baseID),
                            corpus.getTargetNamespaceNameOfType(baseID )))
                    {
                        // baseType is dateUnion type.
                        return true;
                    }
                }
            }

            // not dateUnion type.
            return false;
        }

        /**
         * A name matches when it is dateUnion in the instance namespace or one of the typeNames
         * entries with its paired namespace.
         */
        private boolean isDateUnionTypeName(String localName, String nsName)
        {
            if (dateUnionName.equals(localName) && instanceNamespace.equals(nsName))
                    return true;

            int size = typeNames.length;
            for (int i = 0; i < size; i ++){
                if (typeNames[i].equals(localName) && typeNamespaces[i].equals(nsName))
                    return true;
            }
            return false;
        }
    }

    /**
     * filter-member-network-selection: five required arguments, a dimension QName, a member QName,
     * a link role, an arcrole and an axis string.
     */
    private static class FilterMemberNetworkSelectionFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:QName", "xs:QName",
                    "xs:string", "xs:string", "xs:string"
        };

        public FilterMemberNetworkSelectionFunction(
                ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus,
                XPath2DataModelManager dataModelManager)
        throws XPathParseException
        {
            super("filter-member-network-selection", namespacePrefixMap,
                    argumentTypes, 5, 5, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            return new FilterMemberNetworkSelectionFunctionExpr(
                    exprs[0].makeVariantExpr(),
                    exprs[1].makeVariantExpr(),
                    exprs[2].makeVariantExpr(),
                    exprs[3].makeVariantExpr(),
                    exprs[4].makeVariantExpr(),
                    dataModelManager);
        }

    }

    private static class FilterMemberNetworkSelectionFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr
    {
        private final ConvertibleVariantExpr dimensionExpr;
        private final ConvertibleVariantExpr memberExpr;
        private final ConvertibleVariantExpr linkRoleExpr;
        private final ConvertibleVariantExpr arcroleExpr;
        private final ConvertibleVariantExpr axisExpr;
        protected XPath2DataModelManager dataModelManager = null;

        public FilterMemberNetworkSelectionFunctionExpr(
                ConvertibleVariantExpr dimensionExpr, ConvertibleVariantExpr memberExpr,
                ConvertibleVariantExpr role, ConvertibleVariantExpr arcrole,
                ConvertibleVariantExpr axis,
                XPath2DataModelManager dataModelManager)
        {
            this.dimensionExpr = dimensionExpr;
            this.memberExpr = memberExpr;
            this.linkRoleExpr = role;
            this.arcroleExpr = arcrole;
            this.axisExpr = axis;
            this.dataModelManager = dataModelManager;
        }

        /**
         * Any empty argument gives an empty result. Otherwise the member declarations found by the
         * helper are turned into QNames.
         */
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
        throws XPathException
        {
            AtomicValue value =
                (AtomicValue)dimensionExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (value == null){
                    return NullItemIterator.getInstance();
            }

            AtomicQNameValue dimensionQName = (AtomicQNameValue) value;
            value = (AtomicValue)memberExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (value == null){
                    return NullItemIterator.getInstance();
            }

            AtomicQNameValue memberQName = (AtomicQNameValue) value;

            com.belnonex.xml.xpath2.dm.Item item = linkRoleExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (item == null){
                    return NullItemIterator.getInstance();
            }

            String linkrole = item.getStringValue();

            item = arcroleExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (item == null){
                    return NullItemIterator.getInstance();
            }

            String arcrole = item.getStringValue();

            item = axisExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (item == null){
                    return NullItemIterator.getInstance();
            }

            String axis = item.getStringValue();

            TaxonomySet taxonomySet = null;
            Instance instance = null;
            NameTable nameTable =  null;

            // With a manager, the name table comes from the manager's XPath model of the instance;
            // otherwise the context item must be a Node and supplies both the instance and the
            // name table.
            if (dataModelManager != null){

                instance = dataModelManager.getInstance();

                nameTable = dataModelManager.getXPath2DataModel(instance).getNamespacePrefixMap().getNameTable();

            } else{
                instance = XBRLFunctionUtils.getInstance(contextItem);
                nameTable = ((Node)contextItem).getNamespacePrefixMap().getNameTable();
            }

            taxonomySet = instance.getTaxonomySet();

            ArrayList list = new ArrayList();
            // The QNames, roles and axis go unchanged to the helper that walks the member network.
            list = XBRLFunctionUtils.getDimensionMemberDeclList_Errata(dimensionQName, memberQName, linkrole, arcrole, axis, taxonomySet);

            int size = list.size();
            com.belnonex.xml.xpath2.dm.Item[] items = new com.belnonex.xml.xpath2.dm.Item[size];
            for (int i = 0; i < size; i++) {
                // Each declaration becomes a QName in the chosen name table, in the helper's
                // order.
                items[i] = XBRLFunctionUtils.createQNameValue(nameTable, (ElementDecl) list.get(i));
            }

            return new ArrayItemIterator(items);
        }
    }

	/**
	 * Base for fact-segment-remainder and fact-scenario-remainder. It finds the fact's context
	 * element, asks the subclass for the segment or scenario under it, and returns that
	 * container's children other than dimension values.
	 */
	private static abstract class FactRemainderFunction
		extends XbrlFunctionBase
	{
		/**
		 * A single fact element.
		 */
		private static final String [] argumentTypes = {
			"element()"			// [1]
		};

		protected FactRemainderFunction(String name, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super(name, nsPrefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr currentNodeExpr = argExprs[0].makeItemIteratorExpr();
			return new ConvertibleItemIteratorFunctionExpr()
				{
					private final ItemIteratorExpr itemExpr = currentNodeExpr;
					public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException
					{
						// The context's XPath node comes from the manager attached to the fact
						// node, not from the library's shared manager, so the result belongs to
						// the same document model as the fact.
						ItemIterator currentNode = itemExpr.eval(contextItem, context);
						Node currentXbrlNode = XBRLFunctionUtils.getFirstNode(currentNode);
						Item xbrlItem = XBRLFunctionUtils.convertToXWandItem(currentXbrlNode);
						Context xbrlContext = xbrlItem.getContext();
						XPath2DataModelManager dmgr = XBRLFunctionUtils.getXPath2DataModelManager(currentXbrlNode);
						Node contextNode = dmgr.getXPath2DataModel(xbrlContext);
						Node remainderRoot = getRemainderRoot(contextNode);
						// A context without the requested container gives an empty result.
						if (remainderRoot != null) {
							return XBRLFunctionUtils.getChildElementsExceptDimensionValue(remainderRoot);
						}
						return NullItemIterator.getInstance();
					}
				};
		}

		/**
		 * Returns the segment or scenario element for a context node, or null when there is none.
		 */
		protected abstract Node getRemainderRoot(Node xbrlContextNode)
			throws XPathException;
	}

	private static class FactScenarioRemainderFunction
		extends FactRemainderFunction
	{
		public FactScenarioRemainderFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-scenario-remainder", nsPrefixMap, schemaCorpus);
		}

		/**
		 * The scenario is a direct child of the context; only the first one is taken, and next()
		 * yields null when there is none.
		 */
		protected Node getRemainderRoot(Node xbrlContextNode)
			throws XPathException
		{
			return (Node)XBRLFunctionUtils.getElements(xbrlContextNode, "http://www.xbrl.org/2003/instance",
				"scenario").next();
		}
	}

	/**
	 * fact-dimension-s-equal2: compares the values two facts have for one dimension through
	 * XBRLFunctionUtils.isDimensionSEqual2.
	 */
	private static class FactDimensionSEqual2
		extends XbrlFunctionBase
	{
		/**
		 * Unlike the segment and scenario variants, both facts are declared as element() rather
		 * than node().
		 */
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"element()",			// [2]
			"xs:QName"			// [3]
		};

		public FactDimensionSEqual2(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-dimension-s-equal2", nsPrefixMap, argumentTypes, 3, 3, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr node1Expr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr node2Expr = argExprs[1].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[2].makeVariantExpr();
			return new FactDimensionSEqual2Expr(node1Expr, node2Expr, dimQNameExpr);
		}
	}

	/**
	 * fact-scenario-dimension-s-equal2: the same comparison limited to scenario values.
	 */
	private static class FactScenarioDimensionSEqual2
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"node()",			// [2]
			"xs:QName"			// [3]
		};

		public FactScenarioDimensionSEqual2(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-scenario-dimension-s-equal2", nsPrefixMap, argumentTypes, 3, 3, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr node1Expr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr node2Expr = argExprs[1].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[2].makeVariantExpr();
			return new FactScenarioDimensionSEqual2Expr(node1Expr, node2Expr, dimQNameExpr);
		}
	}

	/**
	 * fact-segment-dimension-s-equal2: the same comparison limited to segment values.
	 */
	private static class FactSegmentDimensionSEqual2
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"node()",			// [2]
			"xs:QName"			// [3]
		};

		public FactSegmentDimensionSEqual2(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-segment-dimension-s-equal2", nsPrefixMap, argumentTypes, 3, 3, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr node1Expr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr node2Expr = argExprs[1].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[2].makeVariantExpr();
			return new FactSegmentDimensionSEqual2Expr(node1Expr, node2Expr, dimQNameExpr);
		}
	}

	/**
	 * Shared evaluation for the three s-equal2 functions; each subclass chooses the comparison
	 * helper.
	 */
	private abstract static class FactDimensionSEqual2BaseExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr node1Expr;
		private final ItemIteratorExpr node2Expr;
		private final ConvertibleVariantExpr dimQNameExpr;
		
		protected FactDimensionSEqual2BaseExpr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.node1Expr = node1Expr;
			this.node2Expr = node2Expr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		/**
		 * Both fact arguments are evaluated before the dimension QName. An empty QName gives false
		 * without calling compareDimensions.
		 */
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
			throws XPathException
		{
			Node node1 = XBRLFunctionUtils.getFirstNode(node1Expr.eval(contextItem, context));
			XBRLFunctionUtils.convertToXWandItem(node1);
			Node node2 = XBRLFunctionUtils.getFirstNode(node2Expr.eval(contextItem, context));
			XBRLFunctionUtils.convertToXWandItem(node2);
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, context).convertToItemIterator().
				next();
			if (dimQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			} else {
				return AtomicBooleanValue.valueOf(
					compareDimensions(node1, node2, dimQName, context)).toItemIterator();
			}
		}
		
		/**
		 * Hook returning whether the two facts agree on the dimension.
		 */
		protected abstract boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException;
	}

	private static class FactDimensionSEqual2Expr
		extends FactDimensionSEqual2BaseExpr
	{
		public FactDimensionSEqual2Expr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(node1Expr, node2Expr, dimQNameExpr);
		}

		protected boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException
		{
			return XBRLFunctionUtils.isDimensionSEqual2(node1, node2, dimQName, evalContext);
		}
	}

	private static class FactScenarioDimensionSEqual2Expr
		extends FactDimensionSEqual2BaseExpr
	{
		public FactScenarioDimensionSEqual2Expr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(node1Expr, node2Expr, dimQNameExpr);
		}

		protected boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException
		{
			return XBRLFunctionUtils.isScenarioDimensionSEqual2(node1, node2, dimQName, evalContext);
		}
	}

	private static class FactSegmentDimensionSEqual2Expr
		extends FactDimensionSEqual2BaseExpr
	{
		public FactSegmentDimensionSEqual2Expr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(node1Expr, node2Expr, dimQNameExpr);
		}

		protected boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException
		{
			return XBRLFunctionUtils.isSegmentDimensionSEqual2(node1, node2, dimQName, evalContext);
		}
	}

	/**
	 * Registered as fact-has-explicit-dimension: true when the fact has any explicit value for the
	 * dimension.
	 */
	private static class FactHasExplicitDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"xs:QName"			// [2]
		};

		public FactHasExplicitDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-has-explicit-dimension", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactHasExplicitDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactHasExplicitDimensionValueFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr nodeExpr;
		private final ConvertibleVariantExpr dimQNameExpr;
		
		public FactHasExplicitDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		/**
		 * An empty dimension QName gives false.
		 */
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			} else {
				Node tupleConceptNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(tupleConceptNode);
				TaxonomySet txnyset = XBRLFunctionUtils.getInstance(tupleConceptNode).getTaxonomySet();
				ItemIterator valueSeq = XBRLFunctionUtils.getFactExplicitDimensionValueAll(tupleConceptNode, dimQName, txnyset, false);
				// True whenever the lookup returns anything other than the shared NullItemIterator
				// instance.
				return AtomicBooleanValue.valueOf(valueSeq != NullItemIterator.getInstance()).toItemIterator();
			}
		}
	}

	/**
	 * Registered as fact-has-typed-dimension: true when the fact has a typed value for the
	 * dimension in its segment or scenario.
	 */
	private static class FactHasTypedDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"xs:QName"			// [2]
		};

		public FactHasTypedDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-has-typed-dimension", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactHasTypedDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactHasTypedDimensionValueFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr nodeExpr;
		private final ConvertibleVariantExpr dimQNameExpr;
		
		public FactHasTypedDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			} else {
				Node itemConceptNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(itemConceptNode);
				DimensionalInstance dInst = XBRLFunctionUtils.getDimensionalInstance(itemConceptNode);
				// Segment and scenario are checked separately with isMember true; the result is
				// true if either lookup returns something other than the shared empty iterator.
				ItemIterator valueSeq1 = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, itemConceptNode, dimQName,
					XBRLFunctionUtils.factSegmentDimVal, true);
				ItemIterator valueSeq2 = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, itemConceptNode, dimQName,
					XBRLFunctionUtils.factScenarioDimVal, true);
				NullItemIterator nullIter = NullItemIterator.getInstance();
				return AtomicBooleanValue.valueOf((valueSeq1 != nullIter || valueSeq2 != nullIter)).toItemIterator();
			}
		}
	}

	/**
	 * fact-explicit-dimension-value: explicit values for a dimension from anywhere in the fact's
	 * context.
	 */
	private static class FactExplicitDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"xs:QName"			// [2]
		};

		public FactExplicitDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-explicit-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactExplicitDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	/**
	 * Common evaluation for explicit dimension values. An empty QName gives an empty result;
	 * otherwise the taxonomy comes from the fact's instance and the subclass chooses where to
	 * look.
	 */
	private abstract static class FactExplicitDimensionValueFunctionBaseExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		protected final ItemIteratorExpr nodeExpr;
		protected final ConvertibleVariantExpr dimQNameExpr;
		
		protected FactExplicitDimensionValueFunctionBaseExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return NullItemIterator.getInstance();
			} else {
				Node tupleFactNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(tupleFactNode);
				TaxonomySet txnyset = XBRLFunctionUtils.getInstance(tupleFactNode).getTaxonomySet();
				// isMember is false for every explicit-value lookup in this base.
				return getExplicitDimensionValues(tupleFactNode, dimQName, txnyset, false);
			}
		}

		protected abstract ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException;
	}

	private static class FactExplicitDimensionValueFunctionExpr
		extends FactExplicitDimensionValueFunctionBaseExpr
	{
		public FactExplicitDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		/**
		 * Searches without restricting the search to segment or scenario.
		 */
		protected ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException
		{
			return XBRLFunctionUtils.getFactExplicitDimensionValueAll(factNode, dimQName, txnyset, isMember);
		}
	}

	/**
	 * fact-explicit-scenario-dimension-value: explicit values for a dimension found in the
	 * scenario only.
	 */
	private static class FactExplicitScenarioDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactExplicitScenarioDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-explicit-scenario-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactExplicitScenarioDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactExplicitScenarioDimensionValueFunctionExpr
		extends FactExplicitDimensionValueFunctionBaseExpr
	{
		public FactExplicitScenarioDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		/**
		 * Runs the scenario lookup and returns the value iterator it holds.
		 */
		protected ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException
		{
			return XBRLFunctionUtils.getFactExplicitDimensionValue(factNode, dimQName, txnyset,
				XBRLFunctionUtils.factScenarioDimVal, isMember).getValue();
		}
	}

	/**
	 * fact-explicit-segment-dimension-value: explicit values for a dimension found in the segment
	 * only.
	 */
	private static class FactExplicitSegmentDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactExplicitSegmentDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-explicit-segment-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactExplicitSegmentDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactExplicitSegmentDimensionValueFunctionExpr
		extends FactExplicitDimensionValueFunctionBaseExpr
	{
		public FactExplicitSegmentDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		/**
		 * Runs the segment lookup and returns the value iterator it holds.
		 */
		protected ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException
		{
			return XBRLFunctionUtils.getFactExplicitDimensionValue(factNode, dimQName, txnyset,
				XBRLFunctionUtils.factSegmentDimVal, isMember).getValue();
		}
	}

	/**
	 * fact-typed-segment-dimension-value: typed values for a dimension found in the segment.
	 */
	private static class FactTypedSegmentDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactTypedSegmentDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-typed-segment-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactTypedSegmentDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactTypedSegmentDimensionValueFunctionExpr
		extends FactTypedDimensionValueFunctionBaseExpr
	{
		public FactTypedSegmentDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}
		
		/**
		 * Segment-only typed lookup.
		 */
		protected ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException
		{
			return XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factSegmentDimVal, isMember);
		}
	}

	/**
	 * fact-typed-scenario-dimension-value: typed values for a dimension found in the scenario.
	 */
	private static class FactTypedScenarioDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactTypedScenarioDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-typed-scenario-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactTypedScenarioDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}
	
	private static class FactTypedScenarioDimensionValueFunctionExpr
		extends FactTypedDimensionValueFunctionBaseExpr
	{
		public FactTypedScenarioDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		/**
		 * Scenario-only typed lookup.
		 */
		protected ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException
		{
			return XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factScenarioDimVal, isMember);
		}
	}

	/**
	 * Common evaluation for typed dimension values. The dimensional view of the fact's instance is
	 * fetched and passed to the subclass with isMember true.
	 */
	private abstract static class FactTypedDimensionValueFunctionBaseExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		protected final ItemIteratorExpr nodeExpr;
		protected final ConvertibleVariantExpr dimQNameExpr;
		
		protected FactTypedDimensionValueFunctionBaseExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			// An empty dimension QName gives an empty result.
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return NullItemIterator.getInstance();
			} else {
				Node itemConceptNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(itemConceptNode);
				DimensionalInstance dInst = XBRLFunctionUtils.getDimensionalInstance(itemConceptNode);
				return getTypedDimensionValues(dInst, itemConceptNode, dimQName, true);

			}
		}

		protected abstract ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException;
	}
		
	/**
	 * fact-segment-remainder: the segment sits under the entity, so the lookup descends two
	 * levels.
	 */
	private static class FactSegmentRemainderFunction extends FactRemainderFunction {
		public FactSegmentRemainderFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus) throws XPathParseException {
			super("fact-segment-remainder", nsPrefixMap, schemaCorpus);
		}
		
		protected Node getRemainderRoot(Node xbrlFragment) throws XPathException {
			// Only the first entity is used; if it has no segment, next() yields null and the base
			// returns an empty result.
			Node entityNode = XBRLFunctionUtils.getFirstNode(XBRLFunctionUtils.getElements(xbrlFragment, "http://www.xbrl.org/2003/instance", "entity"));
			return (Node)XBRLFunctionUtils.getElements(entityNode, "http://www.xbrl.org/2003/instance", "segment").next();
		}
	}
	
	/**
	 * concept-select-explicit-scenario-dimension-values: the selection applied to scenario
	 * hypercubes.
	 */
	private static class ConceptSelectExplicitScenarioDimensionValuesFunction extends ConceptSelectExplicitDimensionValuesFunctionBase {
		public ConceptSelectExplicitScenarioDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-select-explicit-scenario-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SCENARIO, dmm);
		}		
	}

	/**
	 * concept-select-explicit-segment-dimension-values: the selection applied to segment
	 * hypercubes.
	 */
	private static class ConceptSelectExplicitSegmentDimensionValuesFunction extends ConceptSelectExplicitDimensionValuesFunctionBase {
		public ConceptSelectExplicitSegmentDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-select-explicit-segment-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SEGMENT, dmm);
		}				
	}

	
	/**
	 * Base for concept-select-explicit-*-dimension-values. It gathers the members of one explicit
	 * dimension reached from a given member, across the hypercubes of a primary item for one
	 * context element, and then removes the members of excluding hypercubes.
	 */
	private abstract static class ConceptSelectExplicitDimensionValuesFunctionBase extends ConceptFunctionBase {
		/**
		 * After the concept QName come a dimension QName, an anyURI passed to getPrimaryItem, a
		 * member QName, and a string that controls self inclusion and member selection.
		 */
		private final static String[] selectExplicitDimensionParamTypes = { "xs:QName", "xs:QName", "xs:anyURI", "xs:QName", "xs:string" };
		private ContextElementType selectContextElementType;
		
		protected ConceptSelectExplicitDimensionValuesFunctionBase(
				String functionName,
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				ContextElementType selectContextElementType,
				XPath2DataModelManager dmm) throws XPathParseException {
			super(functionName, nsPrefixMap, selectExplicitDimensionParamTypes, 5, 5, schemaCorpus, dmm);
			this.selectContextElementType = selectContextElementType;
		}
		
		/**
		 * The four values arrive as the first items of arguments 2 to 5; the concept has already
		 * been validated by ConceptFunctionBase.
		 */
		protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context, ElementDecl conceptElementDecl, com.belnonex.xml.xpath2.dm.Item[] parameterValues) throws XPathException {
			AtomicQNameValue oneExplicitDimensionQName = (AtomicQNameValue)parameterValues[0];
			String primaryItemQNameString = ((AtomicAnyURIValue)parameterValues[1]).getStringValue();
			AtomicQNameValue includedExplicitDimensionMemberQName = (AtomicQNameValue)parameterValues[2];
			String hypercubeSubstitutionGroupString = parameterValues[3].getStringValue();
			
			// The taxonomy is the one that owns the concept's schema.
			TaxonomySet taxonomySet = conceptElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			ElementDecl dimensionElementDecl = taxonomySet.getElementDecl(oneExplicitDimensionQName.getNamespace(),
					oneExplicitDimensionQName.getLocalPart());
			// The dimension must exist and be a dimension item, otherwise the invalid dimension
			// error is raised.
			if(dimensionElementDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(dimensionElementDecl)) {
				throw XBRLFunctionUtils.createInvalidDimensionQNameException(oneExplicitDimensionQName);
			}
			
			ElementDecl includedExplicitDimensionMemberElementDecl = null;
			
			// A dimensional view of the context item is required; without one the call raises an
			// error rather than returning empty.
			DimensionalInstance dr = XBRLFunctionUtils.getDimensionalInstance(contextItem);
			if(dr == null) {
				throw XBRLFunctionUtils.createContextItemNotDimensionalInstanceException(contextItem);
			}
			// A concept that has no primary item under the given anyURI gives an empty result.
			PrimaryItem primaryItem = dr.getDimensionalTaxonomy().getPrimaryItem(primaryItemQNameString, conceptElementDecl);
			if(primaryItem == null) {
				return NullItemIterator.getInstance();
			}
			
			List results = new ArrayList();
			List excludedResults = new ArrayList();
			
			// add self if necessary
			if(hypercubeSubstitutionGroupString.indexOf("self") != -1) {
				// A substring test, so any selection string containing self adds the given member
				// first.
				results.add(includedExplicitDimensionMemberQName);
			}
			
			// process all hypercubes (inherited from parents)
			HasHypercubeRelationshipList hrl = primaryItem.getInheritedHasHypercubeRelationships();
			// Only relationships for the chosen context element are used, and within them only the
			// hypercube dimensions equal to the requested explicit dimension.
			for(int i = 0, length = hrl.size(); i < length; i++) {
				HasHypercubeRelationship hr = hrl.get(i);
				if(hr.getContextElement() == selectContextElementType) {
					HypercubeDimensionRelationshipList hdrl = hr.getHypercube().getHypercubeDimensionRelationships();
					for(int j = 0, jLength = hdrl.size(); j < jLength; j++) {
						DimensionItem dimensionItem = hdrl.get(j).getDimensionItem();
						if(dimensionItem.getType() == DimensionItemType.EXPLICIT && dimensionElementDecl.equals(dimensionItem.getElementDecl())) {
							ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem)dimensionItem;
							HasHypercubeRelationshipType relationshipType = hr.getType();
							if(relationshipType == HasHypercubeRelationshipType.ALL) {
								// The member declaration is looked up once, on the first matching
								// all relationship, so an unknown member raises an error only when
								// such a relationship exists.
								if (includedExplicitDimensionMemberElementDecl == null) {
									includedExplicitDimensionMemberElementDecl = taxonomySet.getElementDecl(includedExplicitDimensionMemberQName.getNamespace(), includedExplicitDimensionMemberQName.getLocalPart());
									if(includedExplicitDimensionMemberElementDecl == null) {
										throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(includedExplicitDimensionMemberQName);
									}
								}
								// The member must lie in this dimension's domain network;
								// otherwise the unrecognised member error is raised.
								DomainMember domainMember = DimensionalTaxonomyUtils.getDomainMember(explicitDimensionItem.getDimensionDomainRelationships(),
										null,
										includedExplicitDimensionMemberElementDecl,
										false);
								if(domainMember == null) {
									throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(includedExplicitDimensionMemberQName);
								} else {
									// Member QNames are selected from the domain starting at the
									// member, as the selection string directs, and created in the
									// context item's name table; duplicates across hypercubes are
									// skipped.
									List memberValues = XBRLFunctionUtils.getDimensionMemberQNames(((Node)contextItem).getNamespacePrefixMap().getNameTable(),
											explicitDimensionItem,
											domainMember,
											hypercubeSubstitutionGroupString);
									
									for(int k = 0, kLength = memberValues.size(); k < kLength; k++) {
										AtomicQNameValue memberValue = (AtomicQNameValue)memberValues.get(k);
										if(!results.contains(memberValue)) {
											results.add(memberValue);
										}
									}
								}
							} else {	// EXCLUDE
								// For excluding relationships every member of the dimension is
								// collected, whatever the starting member.
								List memberValues = XBRLFunctionUtils.getDimensionMemberQNames(((Node)contextItem).getNamespacePrefixMap().getNameTable(),
										explicitDimensionItem);
								for(int k = 0, kLength = memberValues.size(); k < kLength; k++) {
									AtomicQNameValue memberValue = (AtomicQNameValue)memberValues.get(k);
									if(!excludedResults.contains(memberValue)) {
										excludedResults.add(memberValue);
									}
								}
							}
						}
					}
				}
			}
			// Exclusion runs last, so a member present in any excluding hypercube is removed even
			// when an all hypercube offers it; removeAll relies on AtomicQNameValue equality.
			results.removeAll(excludedResults);
			return new ArrayItemIterator((com.belnonex.xml.xpath2.dm.Item[])results.toArray(new com.belnonex.xml.xpath2.dm.Item[results.size()]));
		}		
	}
	
	/**
	 * concept-explicit-scenario-dimension-values: the union over scenario hypercubes.
	 */
	private static class ConceptExplicitScenarioDimensionValuesFunction extends ConceptExplicitDimensionValuesFunctionBase {
		public ConceptExplicitScenarioDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-explicit-scenario-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SCENARIO, dmm);
		}
	}

	/**
	 * concept-explicit-segment-dimension-values: the union over segment hypercubes.
	 */
	private static class ConceptExplicitSegmentDimensionValuesFunction extends ConceptExplicitDimensionValuesFunctionBase {
		public ConceptExplicitSegmentDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-explicit-segment-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SEGMENT, dmm);
		}		
	}
	
	/**
	 * Base for concept-explicit-*-dimension-values: every member of one explicit dimension over
	 * the primary item's all hypercubes, minus those of its excluding hypercubes.
	 */
	private abstract static class ConceptExplicitDimensionValuesFunctionBase extends ConceptFunctionBase {
		/**
		 * A concept QName, a dimension QName and an anyURI passed to getPrimaryItem.
		 */
		private final static String[] explicitDimensionParamTypes = { "xs:QName", "xs:QName", "xs:anyURI" };
		private ContextElementType explicitContextElementType;
		
		protected ConceptExplicitDimensionValuesFunctionBase(
				String functionName,
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				ContextElementType explicitContextElementType,
				XPath2DataModelManager dmm) throws XPathParseException {
			super(functionName, nsPrefixMap, explicitDimensionParamTypes, 3, 3, schemaCorpus, dmm);
			this.explicitContextElementType = explicitContextElementType;
		}
		
		protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context, ElementDecl conceptElementDecl, com.belnonex.xml.xpath2.dm.Item[] parameterValues) throws XPathException {
			AtomicQNameValue explicitDimensionQName = (AtomicQNameValue)parameterValues[0];
			String primaryItemQNameString = ((AtomicAnyURIValue)parameterValues[1]).getStringValue();
			
			// The taxonomy is the one that owns the concept's schema.
			TaxonomySet taxonomySet = conceptElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			ElementDecl dimensionElementDecl = taxonomySet.getElementDecl(explicitDimensionQName.getNamespace(),
					explicitDimensionQName.getLocalPart());
			// The dimension must exist and be a dimension item.
			if(dimensionElementDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(dimensionElementDecl)) {
				throw XBRLFunctionUtils.createInvalidDimensionQNameException(explicitDimensionQName);
			}

			// A dimensional view is required; without one the call raises an error.
			DimensionalInstance dr = XBRLFunctionUtils.getDimensionalInstance(contextItem);
			if(dr == null) {
				throw XBRLFunctionUtils.createContextItemNotDimensionalInstanceException(contextItem);
			}
			PrimaryItem primaryItem = dr.getDimensionalTaxonomy().getPrimaryItem(primaryItemQNameString, conceptElementDecl);
			if(primaryItem == null) {
				return NullItemIterator.getInstance();
			}
			
			List results = new ArrayList();
			List excludedResults = new ArrayList();
			// These record whether any all or excluding relationship matched the dimension; the
			// fallback below runs only when excluding ones matched and no all one did.
			boolean allFound = false;
			boolean otherFound = false;
			
			// process all hypercubes (inherited from parents)
			HasHypercubeRelationshipList hrl = primaryItem.getInheritedHasHypercubeRelationships();
			for(int i = 0, length = hrl.size(); i < length; i++) {
				HasHypercubeRelationship hr = hrl.get(i);
				if(hr.getContextElement() == explicitContextElementType) {
					HypercubeDimensionRelationshipList hdrl = hr.getHypercube().getHypercubeDimensionRelationships();
					for(int j = 0, jLength = hdrl.size(); j < jLength; j++) {
						DimensionItem dimensionItem = hdrl.get(j).getDimensionItem();
						if(dimensionItem.getType() == DimensionItemType.EXPLICIT && dimensionElementDecl.equals(dimensionItem.getElementDecl())) {
							// Every member of the dimension is gathered, then added to results or
							// to excludedResults according to the relationship type, with
							// duplicates skipped.
							List memberValues = XBRLFunctionUtils.getDimensionMemberQNames(((Node)contextItem).getNamespacePrefixMap().getNameTable(),
									(ExplicitDimensionItem)dimensionItem);
							List targetResults;
							HasHypercubeRelationshipType relationshipType = hr.getType();
							if(relationshipType == HasHypercubeRelationshipType.ALL) {
								allFound = true;
								targetResults = results;
							} else {	// EXCLUDE
								otherFound = true;
								targetResults = excludedResults;
							}

							for(int k = 0, kLength = memberValues.size(); k < kLength; k++) {
								AtomicQNameValue memberValue = (AtomicQNameValue)memberValues.get(k);
								if(!targetResults.contains(memberValue)) {
									targetResults.add(memberValue);
								}
							}
						}
					}
				}
			}
			
			// only excluding hypercubes: start from every concept outside the XBRL core schemas
			if(!allFound && otherFound) {
				// The fallback adds every element declaration from every schema whose target
				// namespace is not one of the three core XBRL and dimension namespaces, without
				// skipping duplicates.
				NameTable nameTable = ((Node)contextItem).getNamespacePrefixMap().getNameTable();
				XBRLDocumentList xbrlDocumentList = taxonomySet.getAllSchemas();
				for(int i = 0, length = xbrlDocumentList.size(); i < length; i++) {
					XMLSchema xmlSchema = (XMLSchema)xbrlDocumentList.get(i);
					String targetNamespaceURI = xmlSchema.getTargetNamespace();
					if(!"http://www.xbrl.org/2003/instance".equals(targetNamespaceURI) &&
							!"http://xbrl.org/2005/xbrldt".equals(targetNamespaceURI) &&
							!"http://xbrl.org/2006/xbrldi".equals(targetNamespaceURI)) {
						ElementDeclList declList = xmlSchema.getElementDecls();
						for(int j = 0, jLength = declList.size(); j < jLength; j++) {
							ElementDecl declItem = declList.get(j);
							results.add(XBRLFunctionUtils.createQNameValue(nameTable, declItem));
						}
					}
				}
			}
			
			// Removal happens after the fallback, so excluded members are also taken out of the
			// full declaration list. With only an excluding hypercube that lists M1, the result is
			// every non-core declaration except M1.
			results.removeAll(excludedResults);

			return new ArrayItemIterator((com.belnonex.xml.xpath2.dm.Item[])results.toArray(new com.belnonex.xml.xpath2.dm.Item[results.size()]));
		}		
	}

	/**
	 * concept-has-scenario-dimension: the test applied to scenario hypercubes.
	 */
	private static class ConceptHasScenarioDimensionFunction extends ConceptHasDimensionFunctionBase {
		public ConceptHasScenarioDimensionFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-has-scenario-dimension", nsPrefixMap, schemaCorpus, ContextElementType.SCENARIO, dmm);
		}
	}

	/**
	 * concept-has-segment-dimension: the test applied to segment hypercubes.
	 */
	private static class ConceptHasSegmentDimensionFunction extends ConceptHasDimensionFunctionBase {
		public ConceptHasSegmentDimensionFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-has-segment-dimension", nsPrefixMap, schemaCorpus, ContextElementType.SEGMENT, dmm);
		}		
	}

	/**
	 * Base for concept-has-*-dimension; the test is delegated to
	 * XBRLFunctionUtils.conceptHasDimension with the stored context element.
	 */
	private abstract static class ConceptHasDimensionFunctionBase extends ConceptFunctionBase {
		private final static String[] hasDimensionParamTypes = { "xs:QName", "xs:QName" };
		private ContextElementType hasDimensionContextElementType;
		
		protected ConceptHasDimensionFunctionBase(
				String functionName,
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				ContextElementType contextElementType,
				XPath2DataModelManager dmm) throws XPathParseException {
			super(functionName, nsPrefixMap, hasDimensionParamTypes, 2, 2, schemaCorpus, dmm);
			hasDimensionContextElementType = contextElementType;
		}
		
		/**
		 * Receives the dimension QName as parameterValues[0] and returns a single boolean.
		 */
		protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context, ElementDecl conceptElementDecl, com.belnonex.xml.xpath2.dm.Item[] parameterValues) throws XPathException {
			if(XBRLFunctionUtils.conceptHasDimension(
					contextItem,
					conceptElementDecl,
					(AtomicQNameValue)parameterValues[0],
					hasDimensionContextElementType)) {
				return new SingleItemIterator(AtomicBooleanValue.TRUE);
			} else {
				return new SingleItemIterator(AtomicBooleanValue.FALSE);
			}
		}		
	}
	
	/**
	 * Implements the base concept-substitutions function.<br/>
	 */
	private static class ConceptSubstitutionFunction extends ConceptFunctionBase {
		/**
		 * A single concept QName.
		 */
		private final static String[] substitutionParamTypes = { "xs:QName" };
		
		public ConceptSubstitutionFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-substitutions", nsPrefixMap, substitutionParamTypes, 1, 1, schemaCorpus, dmm);
		}
		
		/**
		 * Follows the substitution group chain upward from the concept, adding one QName per step,
		 * and stops after adding xbrli:item or xbrli:tuple. A concept in group G whose own group
		 * is xbrli:item yields G and then xbrli:item.
		 */
		protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context, ElementDecl conceptElementDecl, com.belnonex.xml.xpath2.dm.Item[] parameterValues) {
			List conceptSubstitutionQNames = new ArrayList(5);
			// The context item is cast to Node for its name table. When a manager is set,
			// ConceptFunctionExpr passes the manager's model of the instance here.
			NameTable nameTable = ((Node)contextItem).getNamespacePrefixMap().getNameTable();
			for(ElementDecl elementDecl = conceptElementDecl; elementDecl != null;) {
				String substitutionGroupNamespaceURI = elementDecl.getSubstitutionGroupNamespaceURI();
				String substitutionGroupLocalName = elementDecl.getSubstitutionGroupLocalName();
				
				// The QName text is prefix:local, using the prefix that the current step's schema
				// binds to the namespace, or the bare local name when there is no prefix.
				String prefix;
				String qname;
				if(substitutionGroupNamespaceURI != null) {
					prefix = elementDecl.getOwnerXMLSchema().getNamespacePrefix(substitutionGroupNamespaceURI);
					if(prefix != null && prefix.length() != 0) {
						qname = new StringBuffer().append(prefix).append(":").append(substitutionGroupLocalName).toString();
					} else {
						qname = substitutionGroupLocalName;
					}
				} else {
					qname = substitutionGroupLocalName;
				}
				conceptSubstitutionQNames.add(new AtomicQNameValue(nameTable.createName(qname, substitutionGroupNamespaceURI)));
				
				// Stops at the core item or tuple group, so the chain ends with one of them when
				// it reaches either.
				if("http://www.xbrl.org/2003/instance".equals(substitutionGroupNamespaceURI)) { 
					if("item".equals(substitutionGroupLocalName) || "tuple".equals(substitutionGroupLocalName)) {
						break;
					}
				}
				
				// The next step is looked up in the taxonomy of the starting concept; a group that
				// is not declared there ends the loop with null.
				elementDecl = conceptElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getElementDecl(substitutionGroupNamespaceURI, substitutionGroupLocalName);		
			}
			
			return new ArrayItemIterator((com.belnonex.xml.xpath2.dm.Item[])conceptSubstitutionQNames.toArray(new com.belnonex.xml.xpath2.dm.Item[conceptSubstitutionQNames.size()]));
		}
	}
	
	/**
	 * Implements the base concept-data-type-derived-from function.<br/>
	 */
	private static class ConceptDataTypeDerivedFromFunction extends ConceptFunctionBase {
		/**
		 * A concept QName and a type QName.
		 */
		private final static String[] derivedFromParamTypes = { "xs:QName", "xs:QName" };
		
		public ConceptDataTypeDerivedFromFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-data-type-derived-from", nsPrefixMap, derivedFromParamTypes, 2, 2, schemaCorpus, dmm);
		}
		
		/**
		 * An empty type QName gives false. Otherwise the result comes from
		 * hasDescendantOrSelfTypeOf on the concept's declaration.
		 */
		protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context, ElementDecl conceptElementDecl, com.belnonex.xml.xpath2.dm.Item[] parameterValues) {
			AtomicQNameValue schemaTypeQName = (AtomicQNameValue)parameterValues[0];
			
			if(schemaTypeQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			}
			
			if(conceptElementDecl.hasDescendantOrSelfTypeOf(schemaTypeQName.getNamespace(), schemaTypeQName.getLocalPart())) {
				return new SingleItemIterator(AtomicBooleanValue.TRUE);
			} else {
				return new SingleItemIterator(AtomicBooleanValue.FALSE);
			}
		}
	}
	
	/**
	 * Implements the base concept-data-type function.<br/>
	 */
	private static class ConceptDataTypeFunction extends ConceptFunctionBase {
		/**
		 * A single concept QName.
		 */
		private final static String[] dataTypeParamTypes = { "xs:QName" };
		
		public ConceptDataTypeFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-data-type", nsPrefixMap, dataTypeParamTypes, 1, 1, schemaCorpus, dmm);
		}
		
		/**
		 * Gives an empty result when the declaration names no type; otherwise returns a QName
		 * using the prefix bound in the concept's schema, or the bare local name.
		 */
		protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context, ElementDecl conceptElementDecl, com.belnonex.xml.xpath2.dm.Item[] parameterValues) {
			String typeNamespaceURI = conceptElementDecl.getTypeNamespaceURI();
			String typeLocalName = conceptElementDecl.getTypeLocalName();
			
			if(typeNamespaceURI == null && typeLocalName == null) {
				return NullItemIterator.getInstance();
			}
			
			String prefix;
			String qname;
			
			if(typeNamespaceURI != null) {
				prefix = conceptElementDecl.getOwnerXMLSchema().getNamespacePrefix(typeNamespaceURI);
				if(prefix != null && prefix.length() != 0) {
					qname = new StringBuffer().append(prefix).append(":").append(typeLocalName).toString();
				} else {
					qname = typeLocalName;
				}
			} else {
				qname = typeLocalName;
			}
			
			// The name is created in the context item's name table, which with a manager set is
			// the manager's model of the instance.
			Name name = ((Node)contextItem).getNamespacePrefixMap().getNameTable().createName(qname, typeNamespaceURI);
			AtomicQNameValue returnQName = new AtomicQNameValue(name);

			return new SingleItemIterator(returnQName);
		}
	}

    /**
     * Base for functions whose single argument must be an item fact. It narrows the user element
     * to Item and raises the not-an-item error otherwise.
     */
    abstract static private class SingleItemFunction extends SingleUserElementFunction{

        /**
        * @param name SingleUserElementFunction function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        * @throws XPathParseException
        */
        public SingleItemFunction(String name,
                         ExprNamespacePrefixMap prefixMap,
                         SchemaCorpus schemaCorpus) throws XPathParseException{
            super(name, prefixMap, schemaCorpus);
        }

        /**
        * @param manager XPath2DataModelManager.
        * @param element UserElement.
        * @param sourceItem Item.
        * @return Variant.
        * @throws XPathException
        */
        protected Variant evaluateUserElement(XPath2DataModelManager manager,
                                              UserElement element,
                                              com.belnonex.xml.xpath2.dm.Item sourceItem)
            throws XPathException{

            if(!(element instanceof com.belnonex.xml.xbrl.xwand.instance.Item)){
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(sourceItem);
            }
            return evaluateItem(manager,
                                (com.belnonex.xml.xbrl.xwand.instance.Item)element);
        }

        /**
        * @param manager XPath2DataModelManager.
        * @param item com.belnonex.xml.xbrl.xwand.instance.Item.
        * @return Variant.
        * @throws XPathException
        */
        protected abstract Variant evaluateItem(XPath2DataModelManager manager, 
                                               com.belnonex.xml.xbrl.xwand.instance.Item item)
            throws XPathException;
    }

	/**
	 * Base for functions whose single argument must be a tuple; anything else raises the
	 * not-a-tuple error.
	 */
	private abstract static class SingleTupleFunction extends SingleUserElementFunction {
		
		public SingleTupleFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		protected Variant evaluateUserElement(XPath2DataModelManager dataModelManager, UserElement xfiItemArg,
				com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException {
			// This function can only process tuples.
			if (!(xfiItemArg instanceof Tuple)) {
				throw XBRLFunctionUtils.createXQTNotXBRLTupleException(generatedNode);
			}
			
			return evaluateTuple(dataModelManager, (Tuple) xfiItemArg);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param tuple The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) throws XPathException;
	
	}
    
    /**
     * Base for functions that take the instance root element. The holder's model must be an
     * Instance, otherwise the not-root error is raised.
     */
    private abstract static class SingleInstanceFunction extends SingleXWandObjectFunction {

        protected SingleInstanceFunction(String name, ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super(name, nsmap, corpus); 
        }

        abstract protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException;

        /**
         * The holder supplies both the XWand object and the manager passed on to the subclass.
         */
        protected Variant evaluateHolderObject(XWandDataModelHolder holder, com.belnonex.xml.xpath2.dm.Item contextItem) 
            throws XPathException { 

            Object inst = holder.getXWandDataModel();
            if (!(inst instanceof Instance)) {
                throw XBRLFunctionUtils.createXQTNotXBRLRootException(contextItem);
            }
            return evaluateWithInstance(holder.getXPath2DataModelManager(), (Instance)inst);
        }
    }

    /**
     * Base for functions that take an entity element; the holder's model must be a ContextEntity.
     */
    private static abstract class SingleEntityFunction extends SingleXWandObjectFunction {
        public SingleEntityFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof ContextEntity) {
                return evaluateEntity(dataModelHolder.getXPath2DataModelManager(), (ContextEntity)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLEntityException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluateEntity(XPath2DataModelManager manager, ContextEntity entity, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * Base for functions that take a context element; the holder's model must be a Context.
     */
    private static abstract class SingleContextFunction extends SingleXWandObjectFunction {
        public SingleContextFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof Context) {
                return evaluateContext(dataModelHolder.getXPath2DataModelManager(), (Context)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLContextException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }


    //----------------------------------------------------------------------
    //  XFI functions that access a single object in the instance document
    //----------------------------------------------------------------------

    private static class TuplesInTupleFunction extends SingleTupleFunction {
    
        public TuplesInTupleFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("tuples-in-tuple", nsmap, corpus);
        }

        /**
         * Returns the direct child tuples in child order, as XPath nodes from the manager; tuples
         * nested deeper are not included.
         */
        protected Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) 
            throws XPathException {
            
            InstanceElementList tupleChildren = tuple.getChildren();
            List tupleList = new ArrayList();

            for (int i = 0, s = tupleChildren.size(); i < s; i++) {
                InstanceElement child = tupleChildren.get(i);

                // element type 4: tuple
                if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                    tupleList.add(dataModelManager.getXPath2DataModel((UserElement)child));
                }
            }
            return XBRLFunctionUtils.createItemIteratorVariant(tupleList);
        }
    }
 
    /**
     * items-in-tuple: the direct child items of a tuple, numeric and non-numeric, in child order.
     */
    private static class ItemsInTupleFunction extends SingleTupleFunction {
    
        public ItemsInTupleFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("items-in-tuple", nsmap, corpus);
        }

        protected Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) 
            throws XPathException {
            
            InstanceElementList tupleChildren = tuple.getChildren();
            List itemList = new ArrayList();

            for (int i = 0, s = tupleChildren.size(); i < s; i++) {
                InstanceElement child = tupleChildren.get(i);

                // element types 2 and 3: items
                switch (child.getElementType()) { 
                    case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                    case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: {
                        itemList.add(dataModelManager.getXPath2DataModel((UserElement)child));
                        break;
                    }
                } 
            }
            return XBRLFunctionUtils.createItemIteratorVariant(itemList);
        }
    }
 
    /**
     * tuples-in-instance: every tuple at any depth, selected with element-type code 4.
     */
    private static class TuplesInInstanceFunction extends SingleInstanceFunction {
    
        public TuplesInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("tuples-in-instance", nsmap, corpus);
        }

        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager,
                                                              instance.getDescendantsAndSelf((short) 4));
        }
    }
 
    /**
     * items-in-instance: every numeric and non-numeric item at any depth, including items inside
     * tuples.
     */
    private static class ItemsInInstanceFunction extends SingleInstanceFunction {
    
        public ItemsInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("items-in-instance", nsmap, corpus);
        }
  
        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement elt) {
                    return (elt.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
                            elt.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM);
                }
            };
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager, instance.getDescendantsAndSelf(filter));
        }
    }
 
    /**
     * non-nil-facts-in-instance: items and tuples at any depth for which isNil is false; the
     * filter rejects every other element type.
     */
    private static class NonNilFactsInInstanceFunction extends SingleInstanceFunction {
    
        public NonNilFactsInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("non-nil-facts-in-instance", nsmap, corpus);
        }

        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement elt) {
                    switch (elt.getElementType()) {
                        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                        case InstanceElement.ELEMENT_TYPE_TUPLE:
                            return !((UserElement)elt).isNil();
                    }
                    return false;
                }
            };
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager, instance.getDescendantsAndSelf(filter));
        }
    }
 
    /**
     * facts-in-instance: every item and tuple at any depth, nil or not.
     */
    private static class FactsInInstanceFunction extends SingleInstanceFunction {
    
        public FactsInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("facts-in-instance", nsmap, corpus);
        }

        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement elt) {
                    return (elt.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
                            elt.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ||
                            elt.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE);
                }
            };
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager, instance.getDescendantsAndSelf(filter));
        }
    }
 
    /**
     * context-scenario: scenario children read straight from the argument node, which the base has
     * already checked is a context.
     */
    private static class ContextScenarioFunction extends SingleContextFunction {
    
        public  ContextScenarioFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("context-scenario", nsmap, corpus);
        }

        protected Variant evaluateContext(XPath2DataModelManager dataModelManager, Context context,
                                          com.belnonex.xml.xpath2.dm.Item contextItem)
            throws XPathException {
            return new ItemIteratorVariant(XBRLFunctionUtils.getElements((Node)contextItem,
                                                                         "http://www.xbrl.org/2003/instance", "scenario"));
        }
    }
 
    /**
     * scenario: steps from the item to its context's XPath node and returns the scenario children;
     * an item without a context gives an empty result.
     */
    private static class ScenarioFunction extends SingleItemFunction {
    
        public  ScenarioFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("scenario", nsmap, corpus);
        }

        protected Variant evaluateItem(XPath2DataModelManager dataModelManager, Item item) 
            throws XPathException {

            Context cntx = item.getContext();
            if (cntx == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }

            ItemIterator itr = XBRLFunctionUtils.getElements(dataModelManager.getXPath2DataModel(cntx),
                                                             "http://www.xbrl.org/2003/instance", "scenario");
            return new ItemIteratorVariant(itr);
        }
    }
 
    /**
     * entity-segment: segment children read straight from the argument node, which the base has
     * already checked is an entity.
     */
    private static class EntitySegmentFunction extends SingleEntityFunction {
    
        public  EntitySegmentFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("entity-segment", nsmap, corpus);
        }

        protected Variant evaluateEntity(XPath2DataModelManager dataModelManager, ContextEntity entity,
                                         com.belnonex.xml.xpath2.dm.Item contextItem) 
            throws XPathException {

            return new ItemIteratorVariant(XBRLFunctionUtils.getElements((Node)contextItem,
                                                                         "http://www.xbrl.org/2003/instance", "segment"));
        }
    }
 
    /**
     * context-segment: the first entity child of the context node, then its segment children; a
     * context without an entity gives an empty result.
     */
    private static class ContextSegmentFunction extends SingleContextFunction {
    
        public  ContextSegmentFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("context-segment", nsmap, corpus);
        }

        protected Variant evaluateContext(XPath2DataModelManager dataModelManager, Context context,
                                          com.belnonex.xml.xpath2.dm.Item contextItem)
            throws XPathException {
            
            ItemIterator entities = XBRLFunctionUtils.getElements((Node)contextItem, 
                                                                  "http://www.xbrl.org/2003/instance", "entity");
            Node entityNode = (Node)entities.next();
            if (entityNode == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }

            ItemIterator itr = XBRLFunctionUtils.getElements(entityNode, "http://www.xbrl.org/2003/instance", "segment");
            return new ItemIteratorVariant(itr);
        }
    }
 
    /**
     * segment: steps from the item to its context, then to the first entity, then returns the
     * segment children; a missing context or entity gives an empty result.
     */
    private static class SegmentFunction extends SingleItemFunction {
    
        public  SegmentFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("segment", nsmap, corpus);
        }

        protected Variant evaluateItem(XPath2DataModelManager dataModelManager, Item item) 
            throws XPathException {

            Context cntx = item.getContext();
            if (cntx == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }

            ItemIterator entities = XBRLFunctionUtils.getElements(dataModelManager.getXPath2DataModel(cntx), 
                                                                  "http://www.xbrl.org/2003/instance", "entity");
            Node entityNode = (Node)entities.next();
            if (entityNode == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            ItemIterator itr = XBRLFunctionUtils.getElements(entityNode, "http://www.xbrl.org/2003/instance", "segment");
            return new ItemIteratorVariant(itr);
        }
    }



    //----------------------------------------------------------------------
    //  XFI concept functions
    //----------------------------------------------------------------------

    private static class IsNumericFunction extends ConceptFunctionBase {
        /**
         * A single concept QName.
         */
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public IsNumericFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                 XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("is-numeric", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        /**
         * The answer comes from the declaration alone; ConceptFunctionBase has already rejected
         * unknown concepts and declarations that are not facts.
         */
        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException {
            boolean value = conceptDecl.isNumericItemDecl();
            return AtomicBooleanValue.valueOf(value).toItemIterator();
        }
    }

    private static class IsNonNumericFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public IsNonNumericFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                    XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("is-non-numeric", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException {
            // True only for item declarations that are not numeric, so tuples give false.
            boolean value = conceptDecl.isItemDecl() && !conceptDecl.isNumericItemDecl();
            return AtomicBooleanValue.valueOf(value).toItemIterator();
        }
    }

    private static class IsFractionFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public IsFractionFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                  XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("is-fraction", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException {
            // True only when the declaration is a fraction item declaration.
            boolean value = conceptDecl.isFractionItemDecl();
            return AtomicBooleanValue.valueOf(value).toItemIterator();
        }
    }

    private static class ConceptBalanceFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public ConceptBalanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                      XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("concept-balance", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) {
            // A concept without a balance gives an empty string, not an empty sequence.
            String balance = conceptDecl.getBalance();
            if (balance == null) {
                balance = "";
            }
            return new SingleItemIterator(AtomicStringValue.stringValueOf(balance));
        }
    }

    private static class ConceptPeriodTypeFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public ConceptPeriodTypeFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                         XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("concept-period-type", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) {
            // A concept without a period type gives an empty string, not an empty sequence.
            String pt = conceptDecl.getPeriodType();
            if (pt == null) {
                pt = "";
            }
            return new SingleItemIterator(AtomicStringValue.stringValueOf(pt));
        }
    }

    /**
     * Registered as concept-custom-attribute: reads a user attribute from the concept declaration.
     */
    private static class ConceptCustomAttributeTypeFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName", "xs:QName"};

        public ConceptCustomAttributeTypeFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                                  XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("concept-custom-attribute", nsmap, argumentTypes, 2, 2, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) {
            // The attribute QName is the second call argument; an empty one gives an empty result.
            AtomicQNameValue name = (AtomicQNameValue)arguments[0];
            if (name == null) {
                return NullItemIterator.getInstance();
            }

            // Values are typed against the concept's own schema.
            ItemIterator value = XBRLFunctionUtils.createUserAttrValueToXPathItem(getNameFactory(contextItem),
                                                                                  conceptDecl.getOwnerXMLSchema(),
                                                                                  name, conceptDecl.getUserAttrs());
            return value;
        }
    }

   //----------------------------------------------------------------------
   //  Convenient base class for concept functions
   //----------------------------------------------------------------------

   private abstract static class ConceptFunctionBase extends XbrlFunctionBase {

        /**
         * Base for functions whose first argument is a concept QName. Subclasses receive the
         * validated declaration plus the first items of the remaining arguments.
         */
        ConceptFunctionBase(String name, ExprNamespacePrefixMap nsmap, String[] argumentTypes,  
                            int minArgumentCount, int maxArgumentCount, SchemaCorpus corpus, 
                            XPath2DataModelManager dataModelManager) 
             throws XPathParseException {
             super(name, nsmap, argumentTypes, minArgumentCount, maxArgumentCount, corpus, dataModelManager);
        }

        /**
         * Expression built once per call; it holds the enclosing function and the manager captured
         * at compile time.
         */
        private class ConceptFunctionExpr extends ConvertibleItemIteratorFunctionExpr {

            private final ConceptFunctionBase functionBase;
            private final ItemIteratorExpr[] itemIteratorExprs;
            protected XPath2DataModelManager dataModelManager = null;
            
            ConceptFunctionExpr(ItemIteratorExpr[] itemIteratorExprs, XPath2DataModelManager dataModelManager) {
                functionBase = ConceptFunctionBase.this;
                this.itemIteratorExprs = itemIteratorExprs;
                this.dataModelManager = dataModelManager;
            }

            public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
                throws XPathException {
                // With a manager the instance comes from it, otherwise from the context item;
                // these functions take no instance element argument.
                Instance instance;
                if (dataModelManager != null) {
                    instance = dataModelManager.getInstance();
                } else {
                    instance = XBRLFunctionUtils.getInstance(contextItem);
                }
                
                TaxonomySet taxoSet = instance.getTaxonomySet();

                AtomicQNameValue conceptName = (AtomicQNameValue)itemIteratorExprs[0].eval(contextItem, exprContext).next();
                // An empty concept argument gives an empty result.
                if (conceptName == null) {
                    return NullItemIterator.getInstance();
                }

                ElementDecl conceptDecl = taxoSet.getElementDecl(conceptName.getNamespace(), 
                                                                 conceptName.getLocalPart());
                // Unlike concept-relationships and concept-label, an unknown concept, a
                // declaration that is neither item nor tuple, or xbrli:item or xbrli:tuple
                // themselves all raise the invalid concept error.
                if (conceptDecl == null) {
                    throw XBRLFunctionUtils.createInvalidConceptQNameException(conceptName);
                }
                if (!conceptDecl.isItemDecl() && !conceptDecl.isTupleDecl()) {
                    throw XBRLFunctionUtils.createInvalidConceptQNameException(conceptName);
                }
                if ("http://www.xbrl.org/2003/instance".equals(conceptDecl.getNamespace()) &&
                    ("item".equals(conceptDecl.getName()) || "tuple".equals(conceptDecl.getName()))) {

                    throw XBRLFunctionUtils.createInvalidConceptQNameException(conceptName);
                }

                // arguments[i - 1] is the first item of call argument i, or null when that
                // argument is empty.
                com.belnonex.xml.xpath2.dm.Item[] arguments =
                    new com.belnonex.xml.xpath2.dm.Item[itemIteratorExprs.length - 1];
                for (int i = 1, s = itemIteratorExprs.length; i < s; i++) {
                    arguments[i - 1] = itemIteratorExprs[i].eval(contextItem, exprContext).next();
                }
    
                // With a manager, subclasses receive the manager's XPath model of the instance as
                // their context item instead of the caller's context item; subclasses that cast it
                // to Node rely on this.
                if (dataModelManager != null) {
                    return functionBase.evaluateConcept(dataModelManager.getXPath2DataModel(instance), 
                                                        exprContext, conceptDecl, arguments);
                } else {
                    return functionBase.evaluateConcept(contextItem, exprContext, conceptDecl, arguments);
                }
            }
        }
    
        /**
         * Every argument becomes an item iterator expression so the concept expression can read
         * first items by position.
         */
        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] children, com.belnonex.xml.xpath2.dm.Item contextItem) {
            int len = children.length;
            ItemIteratorExpr[] newChildren = new ItemIteratorExpr[len];
            for (int i = 0; i < len; i++) {
                newChildren[i] = children[i].makeItemIteratorExpr();
            }
            return new ConceptFunctionExpr(newChildren, dataModelManager);
        }

        abstract protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                                        ElementDecl conceptDecl, 
                                                        com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException;
    }

    /**
     * Base for functions that take an identifier element; the holder's model must be an
     * Identifier.
     */
    private static abstract class SingleIdentifierFunction extends SingleXWandObjectFunction {
        public SingleIdentifierFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof Identifier) {
                return evaluateIdentifier(dataModelHolder.getXPath2DataModelManager(), (Identifier)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLIdentifierException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluateIdentifier(XPath2DataModelManager manager, Identifier identifier, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * Base for functions that take a period element; the holder's model must be a Period.
     */
    private static abstract class SinglePeriodFunction extends SingleXWandObjectFunction {
        public SinglePeriodFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof Period) {
                return evaluatePeriod(dataModelHolder.getXPath2DataModelManager(), (Period)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLPeriodException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * "context($expr as item()) as element()" function.
     */
    private static class ContextFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // Returns the item's context element as an XPath node from the manager.
            Node context = manager.getXPath2DataModel(item.getContext());
            return new ItemIteratorVariant(new SingleItemIterator(context));
        }
    }

    /**
     * "decimals($expr as element()) as xs:anySimpleType" function.
     */
    private static class DecimalsFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public DecimalsFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("decimals", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // A non-numeric item raises an error that carries the item's XPath node.
            if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                throw XBRLFunctionUtils.createItemIsNotNumericItemException(manager.getXPath2DataModel(item));
            }
            NumericItem nItem = (NumericItem)item;
            AtomicValue value;
            // Fraction items report INF.
            if (nItem.getElementDecl().isFractionItemDecl()) {
                value = AtomicStringValue.stringValueOf("INF");
            } else {
                // The decimals attribute takes priority; when it is absent, decimals are inferred
                // from precision.
                String decimals = nItem.getDecimals();
                if (decimals == null) {
                    String precision = nItem.getPrecision();
                    if ("INF".equals(precision)) {
                        value = AtomicStringValue.stringValueOf("INF");
                    } else {
                        try {
                            int intValue = Integer.parseInt(precision);
                            // Precision 0, or a zero value, is reported as INF rather than
                            // being converted to a decimals count.
                            if (intValue == 0 || nItem.getValue().doubleValue() == 0) {
                                value = AtomicStringValue.stringValueOf("INF");
                            } else {
                                double floatingValue = nItem.getValue().doubleValue();
                                // Inferred decimals equal precision minus the integer digit count
                                // floor(log10(|v|)) + 1. Precision 4 with 1234.5 gives 4 - 4 = 0,
                                // and precision 2 with 0.0123 gives 2 - (-1) = 3.
                                value = AtomicIntegerValue.valueOf(intValue - ((int)Math.floor(log10(Math.abs(floatingValue))) + 1));
                            }
                        } catch (NumberFormatException ex) {
                            // A precision that is not an integer reports INF; parseInt also throws
                            // NumberFormatException for null.
                            value = AtomicStringValue.stringValueOf("INF");
                        }
                    }
                } else if ("INF".equals(decimals)){
                    value = AtomicStringValue.stringValueOf("INF");
                } else {
                    // An explicit decimals value is returned as an integer, for example -3 for
                    // thousands.
                    value = AtomicIntegerValue.valueOf(Long.parseLong(decimals));
                }
            }
            return new AtomicValueVariant(value);
        }

        /**
         * 10を底とする対数を求める関数
         * @param arg
         * @return log10(arg)
         */
        private double log10(double arg) {
          // Base-10 logarithm computed as a ratio of natural logarithms.
          return Math.log(arg) / Math.log(10);
        }
    }

    /**
     * "unit($expr as element()) as xbrl:unit" function.
     */
    private static class UnitFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public UnitFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("unit", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // A non-numeric item gives an empty result rather than an error, unlike decimals and
            // precision.
            if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            NumericItem numericItem = (NumericItem)item;
            // Items reported as fraction-specified also give an empty result.
            if (numericItem.isFractionSpecified()) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            // The unit element comes back as an XPath node from the manager.
            Node unit = manager.getXPath2DataModel(numericItem.getUnit());
            return new ItemIteratorVariant(new SingleItemIterator(unit));
        }
    }

    /**
     * "period($expr as element()) as element()*" function.
     */
    private static class PeriodFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // An item without a context gives an empty result; otherwise the period children of
            // the context node are returned.
            Context context = item.getContext();
            if (context == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "period");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "entity($expr as element()) as element()*" function.
     */
    private static class EntityFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public EntityFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("entity", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // An item without a context gives an empty result; otherwise the entity children of
            // the context node are returned.
            Context context = item.getContext();
            if (context == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "identifier($expr as element()) as element()" function.
     */
    private static class IdentifierFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IdentifierFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("identifier", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // Two steps down: the first entity of the context, then its identifier children; a
            // missing context or entity gives an empty result.
            Context context = item.getContext();
            if (context == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node node = manager.getXPath2DataModel(context);
            ItemIterator entityIt = XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            node = (Node)entityIt.next();
            if (node == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "identifier");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "context-period($expr as element()) as element()*" function.
     */
    private static class ContextPeriodFunction extends SingleContextFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context-period", nsPrefixMap, corpus);
        }

        /**
         * @see SingleContextFunction#evaluateContext(XPath2DataModelManager, Context, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The period children of the context node, which the base has checked is a context.
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "period");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "context-entity($expr as element()) as element()*" function.
     */
    private static class ContextEntityFunction extends SingleContextFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextEntityFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context-entity", nsPrefixMap, corpus);
        }

        /**
         * @see SingleContextFunction#evaluateContext(XPath2DataModelManager, Context, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The entity children of the context node.
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "context-identifier($expr as element()) as element()" function.
     */
    private static class ContextIdentifierFunction extends SingleContextFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextIdentifierFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context-identifier", nsPrefixMap, corpus);
        }

        /**
         * @see SingleContextFunction#evaluateContext(XPath2DataModelManager, Context, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The first entity of the context, then its identifier children; no entity gives an
            // empty result.
            Node node = manager.getXPath2DataModel(context);
            ItemIterator entityIt = XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            node = (Node)entityIt.next();
            if (node == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "identifier");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "entity-identifier($expr as element()) as element()" function.
     */
    private static class EntityIdentifierFunction extends SingleEntityFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public EntityIdentifierFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("entity-identifier", nsPrefixMap, corpus);
        }

        /**
         * @see SingleEntityFunction#evaluateEntity(XPath2DataModelManager, ContextEntity, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateEntity(XPath2DataModelManager manager, ContextEntity entity, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // Reads the identifier children of the argument node itself, which the base has
            // checked is an entity.
            Node node = (Node)xbrlArg;
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "identifier");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "identifier-value($expr as element()) as xs:anySimpleType" function.
     */
    private static class IdentifierValueFunction extends SingleIdentifierFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IdentifierValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("identifier-value", nsPrefixMap, corpus);
        }

        /**
         * @see SingleIdentifierFunction#evaluateIdentifier(XPath2DataModelManager, Identifier, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateIdentifier(XPath2DataModelManager manager, Identifier entity, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The identifier node's content becomes a typed string value through
            // createTypedStringVariant.
            Node node = (Node)xbrlArg;
            return XBRLFunctionUtils.createTypedStringVariant(node);
        }
    }

    /**
     * "identifier-scheme($expr as element()) as xs:anyURI" function.
     */
    private static class IdentifierSchemeFunction extends SingleIdentifierFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IdentifierSchemeFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("identifier-scheme", nsPrefixMap, corpus);
        }

        /**
         * @see SingleIdentifierFunction#evaluateIdentifier(XPath2DataModelManager, Identifier, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateIdentifier(XPath2DataModelManager manager, Identifier identifier, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The identifier's scheme, returned as an anyURI.
            AtomicAnyURIValue schemeAttr = new AtomicAnyURIValue(identifier.getScheme());
            return new AtomicValueVariant(schemeAttr);
        }
    }

    /**
     * "period-start($expr as element()) as xs:dateTime?" function.
     */
    private static class PeriodStartFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodStartFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period-start", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // A duration uses its start date and an instant its single date. createDateTimeValue
            // receives false for a start date and true for an instant, and forever periods raise
            // an error.
            if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                String startDate = ((Duration)period).getStartDate();
                return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(startDate, false));
            } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                String startDate = ((Instant)period).getDate();
                return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(startDate, true));
            } else {
                throw XBRLFunctionUtils.createPeriodIsForeverException(xbrlArg);
            }
        }
    }

    /**
     * "period-end($expr as element()) as xs:dateTime?" function.
     */
    private static class PeriodEndFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodEndFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period-end", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            String endDate;
            // The end of a duration or the instant's date, both created with true; forever periods
            // raise the forever error.
            if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                endDate = ((Duration)period).getEndDate();
            } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                endDate = ((Instant)period).getDate();
            } else {
                throw XBRLFunctionUtils.createPeriodIsForeverException(xbrlArg);
            }
            return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(endDate, true));
        }
    }

    /**
     * "period-instant($expr as element()) as xs:dateTime?" function.
     */
    private static class PeriodInstantFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodInstantFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period-instant", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // Only instant periods succeed; both duration and forever periods raise the
            // not-instant error.
            if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                throw XBRLFunctionUtils.createPeriodIsNotInstantException(xbrlArg);
            } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                String instantDate = ((Instant)period).getDate();
                return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(instantDate, true));
            } else {
                throw XBRLFunctionUtils.createPeriodIsNotInstantException(xbrlArg);
            }
        }
    }

    /**
     * "is-instant-period($expr as element()) as xs:boolean" function.
     */
    private static class IsInstantPeriodFunction extends PeriodTypeFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsInstantPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            // Code 1 is compared with Period.getPeriodType by PeriodTypeFunction.
            super("is-instant-period", nsPrefixMap, corpus, (short) 1);
        }
    }

    /**
     * "is-start-end-period($expr as element()) as xs:boolean" function.
     */
    private static class IsStartEndPeriodFunction extends PeriodTypeFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsStartEndPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            // Code 3 is compared with Period.getPeriodType by PeriodTypeFunction.
            super("is-start-end-period", nsPrefixMap, corpus, (short) 3);
        }
    }

    /**
     * "is-forever-period($expr as element()) as xs:boolean" function.
     */
    private static class IsForeverPeriodFunction extends PeriodTypeFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsForeverPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            // Code 2 is compared with Period.getPeriodType by PeriodTypeFunction.
            super("is-forever-period", nsPrefixMap, corpus, (short) 2);
        }
    }

    /**
     * "is-duration-period($expr as element()) as xs:boolean" function.
     */
    private static class IsDurationPeriodFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsDurationPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("is-duration-period", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) {
            // True for every period type other than instant, so forever periods count here as
            // well.
            return XBRLFunctionUtils.createBooleanVariant(period.getPeriodType() != Period.PERIOD_TYPE_INSTANT);
        }
    }

    /**
     * 指定した期間タイプと比較して、同じかどうかを判定するファンクション用の基底クラス
     */
    private static class PeriodTypeFunction extends SinglePeriodFunction {
        /**
         * The code that the period's type must equal for the function to return true.
         */
        private short periodType;

        public PeriodTypeFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus, short periodType) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
            this.periodType = periodType;
        }

        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) {
            // A plain equality test on the short type code.
            return XBRLFunctionUtils.createBooleanVariant(period.getPeriodType() == this.periodType);
        }
    }

    /**
     * "unit-numerator($expr as xbrl:unit) as element()*" function.
     */
    private static class UnitNumeratorFunction extends SingleUnitFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public UnitNumeratorFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("unit-numerator", nsPrefixMap, corpus);
        }

        /**
         * A multiply unit returns all children of the unit node. Otherwise the first child is
         * taken as the divide element, and the children of its first child, the numerator, are
         * returned.
         */
        protected Variant evaluateUnit(XPath2DataModelManager manager, Unit unit) throws XPathException {
            Node unitNode = manager.getXPath2DataModel(unit);
            if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                return XBRLFunctionUtils.create(unitNode.getChildren());
            } else {
                Node divide = (Node)unitNode.getChildren().next();
                Node numerator = (Node)divide.getChildren().next();
                return XBRLFunctionUtils.create(numerator.getChildren());
            }
        }
    }

    /**
     * "unit-denominator($expr as xbrl:unit) as element()*" function.
     */
    private static class UnitDenominatorFunction extends SingleUnitFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public UnitDenominatorFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("unit-denominator", nsPrefixMap, corpus);
        }

        protected Variant evaluateUnit(XPath2DataModelManager manager, Unit unit) throws XPathException {
            // Multiply units have no denominator, so the result is empty.
            if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            } else {
                Node unitNode = manager.getXPath2DataModel(unit);
                Node divide = (Node)unitNode.getChildren().next();
                SafeItemIterator divideIt = divide.getChildren();
                divideIt.next(); // skip numerator
                // The second child of the divide element is taken as the denominator, and its
                // children are returned.
                Node denominator = (Node)divideIt.next();
                return new ItemIteratorVariant(denominator.getChildren());
            }
        }
    }

    /**
     * "measure-name($expr as element()) as xs:QName" function.
     */
    private static class MeasureNameFunction extends SingleElementFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public MeasureNameFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("measure-name", nsPrefixMap, corpus);
        }

        /**
         * Only an xbrli:measure element is accepted, and its typed value is returned.
         */
        protected Variant evaluateNode(Node arg) throws XPathException {
            if (arg.getType() != Node.ELEMENT ||
                !"http://www.xbrl.org/2003/instance".equals(arg.getName().getNamespace()) ||
                !"measure".equals(arg.getName().getLocalPart())) {
                throw XBRLFunctionUtils.createXQTNotXBRLMeasureException(arg);
            }
            return new ItemIteratorVariant(arg.getTypedValue());
        }
    }
//class SingleItemFunction

    static private class PrecisionFunction extends SingleItemFunction{
        
        /**
        * Constructor
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public PrecisionFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("precision", prefixMap, schemaCorpus);
        }

        /**
         * Reads precision, or the inferred precision, from a numeric item and returns INF as a
         * string or the number as an xs:nonNegativeInteger.
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, 
                                               com.belnonex.xml.xbrl.xwand.instance.Item item)
            throws XPathException{

            // 2 is the element type of a numeric item
            if(item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                throw XBRLFunctionUtils.createItemIsNotNumericItemException(manager.getXPath2DataModel(item));
            }

            NumericItem ni = (NumericItem)item;

            String precision = ni.getPrecision();
            
            // Without a precision attribute the item's inferred precision is used.
            if(precision == null){
                precision = ni.getInferredPrecision();
            }

            AtomicValue value = null;

            if("INF".equals(precision)){
                value = AtomicStringValue.stringValueOf("INF");
            }else{

                // Scans the built-in corpus for the XML Schema namespace to find the
                // nonNegativeInteger type; if several schemas have that target namespace, the last
                // one wins.
                SchemaCorpus schemaCorpus = VanillaSchema.getSchemaCorpus();
                int xsSchemaNamespace = -1;
                int schemaCount = schemaCorpus.getSchemaCount();

                for(int i = 0; i < schemaCount; ++i){
                    int schema = schemaCorpus.getSchema(i);
                    String targetNamespaceOfSchema
                        = schemaCorpus.getTargetNamespaceOfSchema(i);
                    if(XMLConstants.W3C_XML_SCHEMA_NS_URI
                        .equals(targetNamespaceOfSchema)){
                        xsSchemaNamespace
                           = schemaCorpus.getNamespaceOfSchema(schema, targetNamespaceOfSchema);
                    }
                }
                
                int nonNegativeIntegerType 
                    = schemaCorpus.getTypeOfNamespace(xsSchemaNamespace, "nonNegativeInteger");

                // Precision becomes an xs:nonNegativeInteger built from its string, so "4" gives
                // 4.
                value = new AtomicIntegerValue(schemaCorpus,
                                               nonNegativeIntegerType,
                                               new BigInteger(precision));
            }
            return new AtomicValueVariant(value);
        }
    }
//class PrecisionFunction

    static private class NodesCorrespondFunction extends XbrlFunctionBase{

        /**
         * Two nodes of any kind.
         */
        final private static String[] argumentTypes = {"node()", "node()"};
        public NodesCorrespondFunction(
           ExprNamespacePrefixMap prefixMap,
           SchemaCorpus schemaCorpus) throws XPathParseException{

            super("nodes-correspond", 
                prefixMap, 
                argumentTypes, 
                2, 
                2,
                schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(
                                ConvertibleExpr[] args,
                                com.belnonex.xml.xpath2.dm.Item sourceItem){

            final ConvertibleItemIteratorExpr expr1 
                = args[0].makeItemIteratorExpr();

            final ConvertibleItemIteratorExpr expr2
                = args[1].makeItemIteratorExpr();

            return new ConvertibleBooleanFunctionExpr(){
                final private ItemIteratorExpr firstExpr 
                    = expr1;

                final private ItemIteratorExpr secondExpr
                    = expr2;

                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context) 
                    throws XPathException{

                    // Only the first node of each argument is compared.
                    boolean result 
                        = XBRLFunctionUtils.isNodesCorrespond(
                              XBRLFunctionUtils.getFirstNode(firstExpr.eval(item, context)),
                              XBRLFunctionUtils.getFirstNode(secondExpr.eval(item, context)),
                              context);
                    return AtomicBooleanValue.valueOf(result);

                }
            };//return new ConvertibleBooleanFunctionExpr(){
        }
    }
//class NodesCorrespondFunction

    static private class DuplicateTupleFunction extends TwoTuplesBooleanFunction{

        public DuplicateTupleFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("duplicate-tuple",
                  prefixMap,
                  schemaCorpus);        
        }

        /**
         * Tuples from different instances are never duplicates; owner instances are compared by
         * reference before isDuplicate runs.
         */
        protected AtomicBooleanValue compareTuples(Tuple tuple1, Tuple tuple2){

            if(tuple1.getOwnerInstance() != tuple2.getOwnerInstance()){
                return AtomicBooleanValue.FALSE;
            }
            boolean result = tuple1.isDuplicate(tuple2);
            return AtomicBooleanValue.valueOf(result);
        }
    }
//class DuplicateTupleFunction

    static private class DuplicateItemFunction extends TwoItemsBooleanFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public DuplicateItemFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("duplicate-item",
                  prefixMap,
                  schemaCorpus);
        }

        /**
         * Items from different instances are never duplicates; owner instances are compared by
         * reference before isDuplicate runs.
         */
        protected AtomicBooleanValue compareItems(Item item1, Item item2){

            if(item1.getOwnerInstance() != item2.getOwnerInstance()){
                return AtomicBooleanValue.FALSE;
            }

            boolean result = item1.isDuplicate(item2);
            return AtomicBooleanValue.valueOf(result);
        }
    }
//class DuplicateItemFunction

    static private class PCUEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public PCUEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("pcu-equal", prefixMap, schemaCorpus);
        }

        /**
         * Both sequences are buffered in cloneable iterators so each can be read twice: once for
         * the XWand data model check and once for the comparison.
         */
        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            boolean result = false;

            final CloneableItemIterator lhsItems = new CloneableItemIterator(it1);
            final CloneableItemIterator rhsItems = new CloneableItemIterator(it2);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            it = rhsItems.makeClone();
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            result = XBRLFunctionUtils.isPCUEqual(lhsItems.makeClone(),
                                                  rhsItems.makeClone(),
                                                  context);
            return result;
        }

    }
//class PCUEqualFunction

    static private class PCEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public PCEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("pc-equal", prefixMap, schemaCorpus);
        }

        /**
         * Buffers both sequences, checks every item for an XWand data model, then compares fresh
         * clones with isPCEqual.
         */
        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            boolean result = false;

            final CloneableItemIterator lhsItems = new CloneableItemIterator(it1);
            final CloneableItemIterator rhsItems = new CloneableItemIterator(it2);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            it = rhsItems.makeClone();
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            result = XBRLFunctionUtils.isPCEqual(lhsItems.makeClone(),
                                                 rhsItems.makeClone(),
                                                 context);
            return result;
        }

    }
//class PCEqualFunction

    static private class CUEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public CUEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("cu-equal", prefixMap, schemaCorpus);
        }

        /**
         * Buffers both sequences, checks every item for an XWand data model, then compares fresh
         * clones with isCUEqual.
         */
        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            boolean result = false;

            final CloneableItemIterator lhsItems = new CloneableItemIterator(it1);
            final CloneableItemIterator rhsItems = new CloneableItemIterator(it2);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            it = rhsItems.makeClone();
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            result = XBRLFunctionUtils.isCUEqual(lhsItems.makeClone(),
                                                 rhsItems.makeClone(),
                                                 context);
            return result;
        }

    }
//class CUEqualFunction

    static private class XEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public XEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("x-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Delegates to isXEqual10 with the raw iterators, without the data model checks used
            // by the pc, pcu and cu functions.
            boolean result = XBRLFunctionUtils.isXEqual10(it1, it2, context);
            return result;
        }

    }
//class XEqualFunction

    static private class VEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public VEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("v-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Set form of v-equal, delegated to isVEqualSet.
            return XBRLFunctionUtils.isVEqualSet(it1, it2, context);
        }

    }
//class VEqualSetFunction

    static private class VEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public VEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("v-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1,
                                          ItemIterator it2,
                                          ExprContext context)
            throws XPathException{

            // Delegated to isVEqual.
            return XBRLFunctionUtils.isVEqual(it1, it2, context);
        }

    }
//class VEqualFunction

    static private class PEqualFunction extends SequenceEqualElementFunction{

        /**
        * Constructor.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public PEqualFunction(ExprNamespacePrefixMap prefixMap,
                                  SchemaCorpus schemaCorpus)
            throws XPathParseException{
            super("p-equal", prefixMap, schemaCorpus);
        }

        /**
         * Every element on both sides must be an XWand user element; fresh clones are then
         * compared with isPEqual.
         */
        protected boolean elementSequenceEquals(
                       ItemIterator lhsItemIter,
                       ItemIterator rhsItemIter,
                       ExprContext context) throws XPathException{

            boolean result = false;

            CloneableItemIterator lhsItems 
                = new CloneableItemIterator(lhsItemIter);

            CloneableItemIterator rhsItems 
                = new CloneableItemIterator(rhsItemIter);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;

            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandUserElement(item);
            }

            it = rhsItems.makeClone();

            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandUserElement(item);
            }

            result = XBRLFunctionUtils.isPEqual(lhsItems.makeClone(),
                                               rhsItems.makeClone(),
                                               context);

            return result;
            
        }//protected boolean elementSequenceEquals(
    }
//class PEqualFunction

    static private class CEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public CEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("c-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Set form of c-equal, delegated to isCEqualSet.
            return XBRLFunctionUtils.isCEqualSet(it1, it2, context);
        }

    }
//class CEqualSetFunction

    static private class CEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public CEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("c-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Delegated to isCEqual.
            return XBRLFunctionUtils.isCEqual(it1, it2, context);
        }

    }
//class CEqualFunction

    static private class UEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public UEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("u-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Set form of u-equal, delegated to isUEqualSet.
            return XBRLFunctionUtils.isUEqualSet(it1, it2, context);
        }

    }
//class UEqualSetFunction

    static private class UEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public UEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("u-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Delegated to isUEqual.
            return XBRLFunctionUtils.isUEqual(it1, it2, context);             
        }

    }
//class UEqualFunction

    static private class SEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public SEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("s-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1,
                                          ItemIterator it2,
                                          ExprContext context)
            throws XPathException{
            // Set form of s-equal, delegated to isSEqualSet.
            return XBRLFunctionUtils.isSEqualSet(it1, it2, context);
        }

    }
//class SEqualSetFunction

    static private class SEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public SEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("s-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals(ItemIterator it1,
                                         ItemIterator it2,
                                         ExprContext context)
            throws XPathException{

            // Delegated to isSEqual.
            return XBRLFunctionUtils.isSEqual(it1, it2, context);
        }

    }
//class SEqualFunction

    static private class IdenticalNodeSetFunction extends SequenceEqualFunction{
        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public IdenticalNodeSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("identical-node-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals(ItemIterator it1,
                                         ItemIterator it2,
                                         ExprContext context) 
            throws XPathException{
            // Set form of identical-nodes, delegated to isIdenticalSet.
            return XBRLFunctionUtils.isIdenticalSet(it1, it2, context);
        }
    }
//class IdenticalNodeSetFunction

    static private class IdenticalNodesFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @param prefixMap ExprNamespacePrefixMap.
        * @param schemaCorpus SchemaCorpus.
        */
        public IdenticalNodesFunction(ExprNamespacePrefixMap prefixMap,
                                      SchemaCorpus schemaCorpus)
            throws XPathParseException{
            super("identical-nodes", prefixMap, schemaCorpus);
        }

        protected boolean sequenceEquals(ItemIterator it1,
                                         ItemIterator it2,
                                         ExprContext context) 
            throws XPathException{

            // Delegated to isIdentical.
            return XBRLFunctionUtils.isIdentical(it1, it2, context);
        }
    }
//class IdenticalNodesFunction

    abstract static private class SequenceEqualElementFunction extends XbrlFunctionBase{

        /**
         * Both arguments are non-empty element sequences.
         */
        final static private String[] argumentTypes = {"element()+", "element()+"};

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        * @throws XPathParseException
        */
        public SequenceEqualElementFunction(String name,
                                            ExprNamespacePrefixMap prefixMap,
                                            SchemaCorpus schemaCorpus) 
            throws XPathParseException{

            super(name, prefixMap, argumentTypes, 2, 2, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item sourceItem){

            final ConvertibleItemIteratorExpr expr1 = args[0].makeItemIteratorExpr();

            final ConvertibleItemIteratorExpr expr2 = args[1].makeItemIteratorExpr();

            return new ConvertibleBooleanFunctionExpr(){
                final private ItemIteratorExpr firstExpr = expr1;
                final private ItemIteratorExpr secondExpr = expr2;
                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                    throws XPathException{

                    ItemIterator nodeset1 = firstExpr.eval(item, context);
                    ItemIterator nodeset2 = secondExpr.eval(item, context);
                    // Both sequences are evaluated before the subclass comparison runs.
                    boolean isEqual = elementSequenceEquals(nodeset1, nodeset2, context);
                    return AtomicBooleanValue.valueOf(isEqual);
                }
            };
        }

        protected abstract boolean elementSequenceEquals(ItemIterator itemIter1,
                                                         ItemIterator itemIter2,
                                                         ExprContext context)
            throws XPathException;
    }
//abstract static private class SequenceEqualElementFunction extends XbrlFunctionBase{

    abstract static private class SequenceEqualFunction extends XbrlFunctionBase{

        /**
         * Both arguments are node sequences that may be empty.
         */
        final static private String[] argumentTypes = {"node()*","node()*"};

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public SequenceEqualFunction(String name,
                                     ExprNamespacePrefixMap prefixMap,
                                     SchemaCorpus schemaCorpus) 
            throws XPathParseException{
            super(name, prefixMap, argumentTypes, 2, 2,schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item sourceItem){

            final ConvertibleItemIteratorExpr expr1 = args[0].makeItemIteratorExpr();

            final ConvertibleItemIteratorExpr expr2 = args[1].makeItemIteratorExpr();

            return new ConvertibleBooleanFunctionExpr(){
                final private ItemIteratorExpr firstExpr = expr1;
                final private ItemIteratorExpr secondExpr = expr2;
                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                    throws XPathException{

                    ItemIterator nodeset1 = firstExpr.eval(item, context);
                    ItemIterator nodeset2 = secondExpr.eval(item, context);
                    // Both sequences are evaluated before the subclass comparison runs.
                    boolean isEqual = sequenceEquals(nodeset1, nodeset2, context);
                    return AtomicBooleanValue.valueOf(isEqual);
                }
            };
        }

        protected abstract boolean sequenceEquals(ItemIterator nodeset1,
                                                  ItemIterator nodeset2,
                                                  ExprContext context)
            throws XPathException;

    }
//abstract static private class SequenceEqualFunction extends XbrlFunctionBase{

    abstract static private class TwoTuplesBooleanFunction extends TwoUserElementsBooleanFunction{

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        * @throws XPathParseException
        */
        public TwoTuplesBooleanFunction(String name,
                                        ExprNamespacePrefixMap prefixMap,
                                        SchemaCorpus schemaCorpus) 
            throws XPathParseException{
            super(name, prefixMap, schemaCorpus);
        }
        /**
         * Both elements must be tuples; the error names whichever argument failed first, checking
         * the left one first.
         */
        protected AtomicBooleanValue compareElements(XPath2DataModelManager manager, 
                                                     UserElement lhs,
                                                     UserElement rhs,
                                                     com.belnonex.xml.xpath2.dm.Item lhsItem,
                                                     com.belnonex.xml.xpath2.dm.Item rhsItem)
            throws XPathException{

            if(!(lhs instanceof Tuple)){
                throw XBRLFunctionUtils.createXQTNotXBRLTupleException(lhsItem);
            }
            if(!(rhs instanceof Tuple)){
                throw XBRLFunctionUtils.createXQTNotXBRLTupleException(rhsItem);
            }
            return compareTuples((Tuple)lhs, (Tuple)rhs);
        }

        protected abstract AtomicBooleanValue compareTuples(Tuple lhs, Tuple rhs);

    }
//abstract static private class TwoTuplesBooleanFunction extends TwoUserElementsBooleanFunction{

    abstract static private class TwoItemsBooleanFunction extends TwoUserElementsBooleanFunction{

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public TwoItemsBooleanFunction(String name,
                                       ExprNamespacePrefixMap prefixMap,
                                       SchemaCorpus schemaCorpus) 
            throws XPathParseException{
            super(name, prefixMap, schemaCorpus);
        }

        /**
         * Both elements must be items; the error names whichever argument failed first, checking
         * the left one first.
         */
        protected AtomicBooleanValue compareElements(XPath2DataModelManager manager, 
                                                     UserElement lhs,
                                                     UserElement rhs,
                                                     com.belnonex.xml.xpath2.dm.Item lhsItem,
                                                     com.belnonex.xml.xpath2.dm.Item rhsItem)
            throws XPathException{

            if(!(lhs instanceof com.belnonex.xml.xbrl.xwand.instance.Item)){
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(lhsItem);
            }
            if(!(rhs instanceof com.belnonex.xml.xbrl.xwand.instance.Item)){
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(rhsItem);
            }
            return compareItems((com.belnonex.xml.xbrl.xwand.instance.Item)lhs, 
                           (com.belnonex.xml.xbrl.xwand.instance.Item)rhs);
        }

        protected abstract AtomicBooleanValue compareItems(Item lhs, Item rhs);
    }

	private List functionList;

	/**
	 * Base for functions that take one element and work on its node form rather than on an XWand
	 * object.
	 */
	private abstract static class SingleElementFunction extends XbrlFunctionBase {
		
		private static final String[] argumentTypes = {"element()"};
		
		public SingleElementFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XbrlFunctionBase#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			final ConvertibleItemIteratorExpr xfiItemArg =
				argExprs[0].makeItemIteratorExpr();
			
			return new ConvertibleVariantFunctionExpr() {
				
				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public Variant eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException {
					ItemIteratorExpr itemIterator = xfiItemArg;
					
					// Get the node that is the argument of the function.
					Node n =
						XBRLFunctionUtils.getFirstNode(itemIterator.eval(contextItem, context));
					
					// Convert that node to a native Java XML node, if necessary.
					Node jn =
						XBRLFunctionUtils.convertToNode(n);
					
					// Return the result of the function.
					return evaluateNode(jn);
				}};
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateNode(Node xfiItemArg) throws XPathException;
		
	}

	/**
	 * Base for the fact-identifier functions: converts the argument to a user element and rejects
	 * root and tuple elements before calling evaluateFact.
	 */
	private abstract static class SingleItemFactFunction extends XbrlFunctionBase {
		
		private static final String[] argumentTypes = {"element()"};
		
		public SingleItemFactFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XbrlFunctionBase#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			
			final ConvertibleItemIteratorExpr xfiItemArg =
				argExprs[0].makeItemIteratorExpr();
			
			return new ConvertibleItemIteratorFunctionExpr() {

				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException {
					ItemIteratorExpr itemIterator = xfiItemArg;
					
					// Get the node that is the argument of the function.
					Node n =
						XBRLFunctionUtils.getFirstNode(itemIterator.eval(contextItem, context));
					
					// Convert that node to an XWand item, if necessary.
					UserElement ue =
						XBRLFunctionUtils.convertToXWandUserElement(n);
					
					// Element types 1 and 4 are not items, so raise an error for them.
					if ((ue.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) ||
							(ue.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE)) {
						// The error carries the context item, not the argument node.
						throw XBRLFunctionUtils.createXQTNotXBRLItemException(contextItem);
					}
					
					// Return the correct type of iterator.
					return evaluateFact((Item) ue);
				}};
		}
		
		/**
		 * Return an {@link ItemIterator} that will generate the results for this
		 * function.
		 * @param fact The function argument.
		 * @return The iterator.
		 * @throws XPathException If there is a problem getting the results.
		 */
		protected abstract ItemIterator evaluateFact(Item fact) throws XPathException;
	
	}

	/**
	 * Base for functions that take a unit element; the holder's model must be a Unit.
	 */
	private abstract static class SingleUnitFunction extends SingleXWandObjectFunction {
		
		public SingleUnitFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a Unit, then raise an exception because this
			// function can only process units.
			if (!(o instanceof Unit)) {
				throw XBRLFunctionUtils.createXQTNotXBRLUnitException(node);
			}
			
			// Give the unit to this class's implemented function.
			return evaluateUnit(dataModel.getXPath2DataModelManager(), (Unit) o);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateUnit(XPath2DataModelManager dataModelManager, Unit xfiItemArg) throws XPathException;
	
	}

	/**
	 * Base for functions that take a fact element; the holder's model must be a UserElement, and
	 * the argument node is passed along for error reporting.
	 */
	private abstract static class SingleUserElementFunction extends SingleXWandObjectFunction {
		
		public SingleUserElementFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a UserElement, then raise an exception because this
			// function can only process user elements.
			if (!(o instanceof UserElement)) {
				throw XBRLFunctionUtils.createXQTNotXBRLItemException(node);
			}
			
			// Give the user element to this class's implemented function.
			return evaluateUserElement(dataModel.getXPath2DataModelManager(), (UserElement) o, node);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateUserElement(XPath2DataModelManager dataModelManager, UserElement xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;
	
	}

	/**
	 * Root of the single-argument XWand functions. It resolves the first argument node to its data
	 * model holder and passes both to evaluateHolderObject, where subclasses check the holder's
	 * object type.
	 */
	private abstract static class SingleXWandObjectFunction extends XbrlFunctionBase {
		
		private static final String[] argumentTypes = {"element()"};
		
		public SingleXWandObjectFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XbrlFunctionBase#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			final ConvertibleItemIteratorExpr xfiItemArg =
				argExprs[0].makeItemIteratorExpr();
			
			return new ConvertibleVariantFunctionExpr() {
				
				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public Variant eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException {
					ItemIteratorExpr itemIterator = xfiItemArg;
					
					// Get the node that is the argument of the function.
					Node n =
						XBRLFunctionUtils.getFirstNode(itemIterator.eval(contextItem, context));
					
					// Get the XWand data model holder of that node.
					XWandDataModelHolder jn =
						XBRLFunctionUtils.getXWandDataModelHolder(n);
					
					// Return the result of the function.
					return evaluateHolderObject(jn, n);
				}};
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateHolderObject(XWandDataModelHolder xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;

		
	}

	/**
	 * Base for boolean functions on two fact elements: both are converted to user elements and
	 * handed to compareElements with their nodes.
	 */
	private abstract static class TwoUserElementsBooleanFunction extends XbrlFunctionBase {
		
		/**
		 * Constant for the types of the arguments of this function.
		 */
		private static final String[] argumentTypes = {"element()", "element()"};
		
		public TwoUserElementsBooleanFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		/**
		 * Generate the {@link ConvertibleExpr} that will evaluate this function call.
		 * @param argExprs Expressions that represent the arguments of the function call.
		 * @param generatedNode The DOM node for the function call.
		 * @return The expression that will calculate the result of this function call.
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			// Generate iterator/sequence expressions for the arguments.
			final ConvertibleItemIteratorExpr xfiItemArg0 =
				argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr xfiItemArg1 =
				argExprs[1].makeItemIteratorExpr();
			
			// Return an expression that represents the call.  Note that is an inner
			// class, so it has access to all of the fields of this class.
			return new ConvertibleBooleanFunctionExpr() {

				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item contextItem,
						ExprContext exprContext) throws XPathException {
					
					// Evaluate both of the arguments.
					Node arg0 =
						XBRLFunctionUtils.getFirstNode(xfiItemArg0.eval(contextItem, exprContext));
					Node arg1 =
						XBRLFunctionUtils.getFirstNode(xfiItemArg1.eval(contextItem, exprContext));
					
					// Only the first argument's holder is read, so its manager is the one passed
					// to compareElements.
					XWandDataModelHolder arg0Holder =
						XBRLFunctionUtils.getXWandDataModelHolder(arg0);
					
					// Convert the arguments to the type expected by the callback.
					UserElement xfiArg0 =
						XBRLFunctionUtils.convertToXWandUserElement(arg0);
					UserElement xfiArg1 =
						XBRLFunctionUtils.convertToXWandUserElement(arg1);
					
					// Call the callback method.
					return TwoUserElementsBooleanFunction.this.compareElements(arg0Holder.getXPath2DataModelManager(), xfiArg0, xfiArg1, arg0, arg1);
				}
			};
		}

		/**
		 * This method compares the two argument elements and returns the result of
		 * doing so.
		 * This is intended to be a callback method for
		 * {@link TwoUserElementsBooleanFunction#makeCallExpr(ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)}
		 * @param xfiArg0 The first argument to be compared.
		 * @param xfiArg1 The second argument to be compared.
		 * @param item0 The node that represents the first argument.
		 * @param item1 The node that represents the second argument.
		 * @return An {@link AtomicBooleanValue} representing the results of the comparison.
		 * @throws XPathException If the comparision fails for any reason.
		 */
		protected abstract AtomicBooleanValue compareElements(XPath2DataModelManager dataModelManager, UserElement xfiArg0, UserElement xfiArg1, com.belnonex.xml.xpath2.dm.Item item0, com.belnonex.xml.xpath2.dm.Item item1) throws XPathException;
		
	}
}
