package com.belnonex.xml.xbrl.function;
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

/**
 * Registers the XFI extension functions, sorted by local name, and publishes one description for
 * each so callers can list them.
 */
public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider
{
  private XPath2DataModelManager dataModelManager = null;
  private List functions;

  public XFIFunctions(SchemaCorpus corpus) throws XPathParseException
  {
    this(corpus, null);
  }

  public XFIFunctions(SchemaCorpus corpus, XPath2DataModelManager dataModelManager) throws XPathParseException
  {
    this.dataModelManager = dataModelManager;

    // xs is always bound because the parameter types are written with the xs prefix.
    ExprNamespacePrefixMap prefixMap = m_nameTable.getEmptyExprNamespacePrefixMap()
      .bind("xs", "http://www.w3.org/2001/XMLSchema")
       ;

    // xbrli is bound only when the corpus actually contains the instance schema. Otherwise the
    // prefix stays unbound.
    if(XMLSchemaUtils.containsSchema(corpus, "http://www.xbrl.org/2003/instance"))
    {
      prefixMap = prefixMap.bind("xbrli", "http://www.xbrl.org/2003/instance");
    }

    functions = new ArrayList();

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

    functions.add(new DuplicateItemFunction(prefixMap, corpus));
    functions.add(new DuplicateTupleFunction(prefixMap, corpus));

    // These functions receive the manager at construction as well as through
    // setStandardInputInstance below.
    functions.add(new IsNumericFunction(prefixMap, corpus, dataModelManager));
    functions.add(new IsNonNumericFunction(prefixMap, corpus, dataModelManager));
    functions.add(new IsFractionFunction(prefixMap, corpus, dataModelManager));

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

    functions.add(new FactsInInstanceFunction(prefixMap, corpus));
    functions.add(new NonNilFactsInInstanceFunction(prefixMap, corpus));
    functions.add(new ItemsInInstanceFunction(prefixMap, corpus));
    functions.add(new TuplesInInstanceFunction(prefixMap, corpus));

    functions.add(new ItemsInTupleFunction(prefixMap, corpus));
    functions.add(new TuplesInTupleFunction(prefixMap, corpus));

    functions.add(new ConceptBalanceFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptPeriodTypeFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptCustomAttributeTypeFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptDataTypeFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptDataTypeDerivedFromFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptSubstitutionFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptHasSegmentDimensionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptHasScenarioDimensionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptExplicitSegmentDimensionValuesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptExplicitScenarioDimensionValuesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptSelectExplicitSegmentDimensionValuesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ConceptSelectExplicitScenarioDimensionValuesFunction(prefixMap, corpus, dataModelManager));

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

    functions.add(new FilterMemberNetworkSelectionFunction(prefixMap, corpus, dataModelManager));

    functions.add(new ConceptLabelFunction(prefixMap, corpus, dataModelManager));
    functions.add(new ArcroleDefinitionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new RoleDefinitionFunction(prefixMap, corpus, dataModelManager));
    functions.add(new LinkbaseLinkRolesFunction(prefixMap, corpus, dataModelManager));
    functions.add(new FactFootnotesFunction(prefixMap, corpus, dataModelManager));

    functions.add(new FormatNumberFunction(prefixMap, corpus));

    functions.add(new FactIdentifierValue(prefixMap, corpus));
    functions.add(new FactIdentifierScheme(prefixMap, corpus));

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
      public int compare(Object obj1, Object obj2)   // sorted by local name
      {
        Function function1 = (Function)obj1;
        Function function2 = (Function)obj2;

        // Only the local part is compared, so namespaces play no part in the order.
        return(function1.getName().getLocalPart().compareTo(function2.getName().getLocalPart()));
      }
    });

    // The description array is filled in the same sorted order, so index ix in both refers to the
    // same function.
    functionDescriptions = new XPath2FunctionDescription[functions.size()];
    for ( int ix = 0, end = functions.size(); ix < end; ++ix )
    {
      // The variable is final so the anonymous description below can capture it.
      final Function function = (Function) functions.get(ix);

      addFunction(function);

      functionDescriptions[ix] = new XPath2FunctionDescription()
      {
        public String getCompletionString() { return function.getName().getLocalPart();}
        public String getDescription()      { return function.getName().getLocalPart();}
        // Every description reports this fixed namespace, whatever namespace the function's own
        // name carries.
        public String getNamespaceURI()     { return "http://www.xbrl.org/2008/function/instance"; }
        public String getLocalName()        { return function.getName().getLocalPart();}
      };

    }

    // This runs after all functions are registered, so every function gets the manager, including
    // those built without it. A null manager is allowed, as the one-argument constructor passes
    // null.
    setStandardInputInstance( dataModelManager );
  }

  public void setStandardInputInstance(XPath2DataModelManager dataModelManager)
  {
    for ( int ix = 0, end = functions.size(); ix < end; ++ix )
    {
      // Every registered entry must be an XbrlFunctionBase. Any other Function type would fail
      // this cast.
      XbrlFunctionBase xfiFunc = (XbrlFunctionBase) functions.get(ix);

      xfiFunc.setDataModelManager( dataModelManager );
    }
  }

  public XPath2FunctionDescription[] getAvailableFunctionDescriptions()
  {
    int functionCount = 0;
    if (functionDescriptions == null)
    {
      // Returns null, not an empty array, when no descriptions exist.
      return null;
    }
    else
    {
      functionCount = functionDescriptions.length;
    }

    // Callers get a shallow copy, so they cannot reorder or replace entries in the internal array.
    XPath2FunctionDescription[] result = new XPath2FunctionDescription[functionCount];

    System.arraycopy(functionDescriptions, 0, result, 0, functionCount);

    return result;
  }

  private XPath2FunctionDescription[] functionDescriptions;

  public ExprNameTable getExprNameTable()
  {
    return m_nameTable;
  }

  private static class RelationshipNameFunction extends RelationshipFunctionBase
  {
    private static final String[] paramTypes=new String[]{"xs:string"};

    public RelationshipNameFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("relationship-name", nsPrefixMap, paramTypes, 1, 1, corpus);
    }

    protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext, LinkModel link, com.belnonex.xml.xpath2.dm.Item[] concepts)
    {
      // The arc of the link is cast to ArcImpl, and its own namespace and local name become the
      // returned QName.
      ArcImpl arcImpl = (ArcImpl) link.getLinkInformation().getArc();

      Name arcName = getNameFactory(contextNode).createName(arcImpl.getLocalName(), arcImpl.getNamespaceURI());

      return new SingleItemIterator(new AtomicQNameValue(arcName));
    }
  }

  private static class RelationshipFromConceptFunction extends RelationshipFunctionBase
  {
    private static final String[] paramTypes=new String[]{"xs:string"};

    public RelationshipFromConceptFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("relationship-from-concept", nsPrefixMap, paramTypes, 1, 1, corpus);
    }

    protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext, LinkModel link, com.belnonex.xml.xpath2.dm.Item[] concepts)
    {
      // The from-concept is the element declaration referenced by the arc's source locator,
      // returned as a single QName.
      ElementDecl arcImpl = (ElementDecl)link.getLinkInformation().getSrcLocator().getReferencedAnchor();

      Name arcName = getNameFactory(contextNode).createName(arcImpl.getName(), arcImpl.getNamespace());

      return new SingleItemIterator(new AtomicQNameValue(arcName));
    }
  }

  private static class RelationshipToConceptFunction extends RelationshipFunctionBase
  {
    private static final String[] paramTypes=new String[]{"xs:string"};

    public RelationshipToConceptFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("relationship-to-concept", nsPrefixMap, paramTypes, 1, 1, corpus);
    }

    protected ItemIterator evaluateRelation(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext, LinkModel link, com.belnonex.xml.xpath2.dm.Item[] concepts)
    {
      // The to-concept is the element declaration referenced by the arc's destination locator,
      // returned as a single QName.
      ElementDecl arcImpl = (ElementDecl)link.getLinkInformation().getDestLocator().getReferencedAnchor();

      Name arcName = getNameFactory(contextNode).createName(arcImpl.getName(), arcImpl.getNamespace());

      return new SingleItemIterator(new AtomicQNameValue(arcName));
    }
  }

  private static class FormatNumberFunction extends XbrlFunctionBase
  {
    /**
     * Takes exactly two arguments: an optional numeric and a string.
     */
    private static final String[] paramTypes=new String[]{"numeric?", "xs:string"};

    public FormatNumberFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("format-number", nsPrefixMap, paramTypes, 2, 2, corpus);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] operands, com.belnonex.xml.xpath2.dm.Item contextNode)
    {
      // Both operands are converted to variant expressions before FormatNumberFunctionExpr
      // receives them.
      ConvertibleVariantExpr numberOperand = operands[0].makeVariantExpr();
      ConvertibleVariantExpr offsetOperand = operands[1].makeVariantExpr();

      return(new FormatNumberFunctionExpr(numberOperand, offsetOperand));
    }
  }

  private static class EndEqualFunction extends DateUnionEqualFunction
  {
    public EndEqualFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException
    {
      super("end-equal", nsPrefixMap, corpus);
    }

    /**
     * end-equal hands an offset of 1 day to the shared date-union comparison.
     */
    protected int getOffsetDays()
    {
      return(1);
    }
  }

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
        // If the context, entity or identifier is absent, the catch below returns an empty
        // sequence rather than failing the call.
        String prefix = contextNode.getContext().getEntity().getIdentifier().getScheme();

        return new SingleItemIterator(new AtomicAnyURIValue(prefix));
      }
      catch(NullPointerException nullPointerException)
      {
        return(NullItemIterator.getInstance());
      }
    }
  }

  private static class FactIdentifierValue extends SingleItemFactFunction
  {
    /**
     * The index is looked up once, when the class loads, in the vanilla schema corpus, and
     * evaluateFact casts against that same corpus, so the index and the corpus it is used with
     * always match.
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
        // A context, entity or identifier that is missing raises a NullPointerException here. The
        // catch turns that into an empty sequence instead of an error.
        AtomicValue result = AtomicStringValue.stringValueOf(contextNode.getContext().getEntity().getIdentifier().getValue()).cast( valueTypeIndex, VanillaSchema.getSchemaCorpus());

        return new SingleItemIterator(result);
      }
      catch(NullPointerException nullPointerException)
      {
        return(NullItemIterator.getInstance());
      }
    }
  }

  private static class DistinctNonAbstractParentConceptsFunctionExpr extends ConvertibleItemIteratorExpr
  {
    protected XPath2DataModelManager dataModelManager = null;
    /**
     * The slots are fixed: link role, arc role, then the optional node, which may be null.
     */
    private final ConvertibleItemIteratorExpr[] operands = new ConvertibleItemIteratorExpr[3];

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

    public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextNode, ExprContext exprContext) throws XPathException
    {
      Instance xwandInstance = null;
      LinkModel xwandModel   = null;

      // The instance comes from the first available of three sources: the explicit third argument,
      // then the data model manager, then the instance that holds the context node.
      if (operands[2] != null)
      {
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

      // Only the first item of the link role argument is read. An empty sequence and an empty
      // string both fall back to the standard link role.
      com.belnonex.xml.xpath2.dm.Item nextItem = operands[0].eval(contextNode, exprContext).next();

      // if the network is specified use it, otherwise use the standard link role
      String linkRole  = (nextItem != null) ? (!nextItem.getStringValue().equals("") ? nextItem.getStringValue() : "http://www.xbrl.org/2003/role/link")
                                            : ("http://www.xbrl.org/2003/role/link");

      String arcRole = null;

      // An empty sequence leaves arcRole null, and null is passed on to the link collection as it
      // stands. Only an empty string ends the call early.
      nextItem = operands[1].eval(contextNode, exprContext).next();

      if (nextItem != null)
      {
        arcRole = nextItem.getStringValue();

        if (arcRole.equals(""))    // an empty arcrole yields an empty result
        {
          return NullItemIterator.getInstance();
        }
      }

      ArrayList linkModelsList = new ArrayList();

      // The four calls append to one list, in this order, and the parents below are kept in
      // first-seen order. Reordering these calls therefore reorders the result.
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 1, linkRole, arcRole, linkModelsList, null, null);
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 2, linkRole, arcRole, linkModelsList, null, null);
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 3, linkRole, arcRole, linkModelsList, null, null);
      XBRLFunctionUtils.appendRelationLinksWithAxis(taxonomySet, "descendant", 0, null, (short) 0, linkRole, arcRole, linkModelsList, null, null);

      List conecpts = new ArrayList();

      for(int ix = 0, end = linkModelsList.size(); ix < end; ++ix)
      {
        LinkModel linkModelLink = (LinkModel)linkModelsList.get(ix);

        Anchor srcAnchor  = linkModelLink.getLinkInformation().getSrcLocator().getReferencedAnchor();
        Anchor destAnchor = linkModelLink.getLinkInformation().getDestLocator().getReferencedAnchor();

        // Only links whose source and target both resolve to element declarations are considered.
        // Any other anchor kind is skipped.
        if(srcAnchor != null && srcAnchor instanceof ElementDecl && destAnchor != null && destAnchor instanceof ElementDecl )
        {
          ElementDecl srcConcept  = (ElementDecl)srcAnchor;
          ElementDecl destConcept = (ElementDecl)destAnchor;

          // A source concept counts only when it and its target are both non-abstract. contains()
          // drops repeats, so a parent with several qualifying children appears once.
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

        // The QName is built with a null prefix, so only the namespace and local name are carried.
        XPath2NameImpl name = new XPath2NameImpl(node.getNamespace(), node.getName(), null);

        items[ix] = new AtomicQNameValue(name);
      }

      // If no link qualifies, the array is empty and the iterator yields an empty sequence.
      return new ArrayItemIterator( items );
    }
  }

  private static class DistinctNonAbstractParentConceptsFunction extends XbrlFunctionBase
  {
    /**
     * The link role accepts an empty sequence, the arc role requires a string, and the element
     * argument may be omitted.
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

      // The third argument is optional (arity 2 to 3). Without it, node stays null and eval falls
      // back to the manager or the context node.
      if (operands.length == 3)
      {
        node = operands[2].makeItemIteratorExpr();
      }

      // The expression keeps the manager reference held at the moment the call expression is
      // built. A later setStandardInputInstance call does not reach expressions that already
      // exist.
      return new DistinctNonAbstractParentConceptsFunctionExpr(linkRoleOperand, arcRoleOperand, node, this.dataModelManager);
    }
  }
}
