/*
 * Turns the rendering links and table-of-contents links of a taxonomy set into one
 * RenderingMetaInformation model. build walks the root relation links of every role and descends
 * by arcrole, building document roots, containers and components, the rules and filters attached
 * to them by construct-rule and construct-filter arcs, and the singletons, values, axes and
 * conditions parsed from each resource element's DOM content. Rules are attached to a construct
 * before its content is parsed, because values and axes resolve formatRef, selectionRef and
 * groupingRef by walking up the chain of parent constructs. The instance fields are caches for a
 * single build: they are cleared when it starts and again in its finally block, so one builder
 * serves one build at a time. Problems in rendering content go to the error handler and parsing
 * continues with a fallback, while filter failures and unexpected throwables end the build with a
 * RenderingLinkProcessorException.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl2;

import com.belnonex.xml.xbrl.app.rendering.util.internal.JapaneseDateFormat;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.factory.FLFactoryManager;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.rendering.model.AndCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisBag;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConceptCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionMemberCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionPrimaryItemSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttribute;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.NotCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.OrCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.impl.ContextGroupingByCategoryImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.impl.ExplicitContextGroupAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.impl.ExplicitContextGroupingImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.impl.GeneralContextGroupingImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.formula.impl.RenderingLinkImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AndConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisBagImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComputedValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConceptConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalSingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConstructImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.CounterValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DateTimeFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DecoratedValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionLabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionMemberConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionPrimaryItemSelectionRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DynamicAttributeImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.EmptyUserAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FilterImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableCellImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableRowImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FormatTitleValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.HyperlinkValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ImageValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.IsolatedConceptAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.MutableConstruct;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.MutableCoreAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.MutableIdAttr;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NotConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NumberFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.OrConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ParagraphImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipExistenceConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipInfoImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RenderingMetaInformationImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SelfAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StringFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table1DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TitleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TupleAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UnitFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UnitValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.XBRLDocumentNamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCDefinition;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.impl.TOCDefinitionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.impl.TOCItemImpl;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.processor.res.RenderingLinkMessageCreator;
import com.belnonex.xml.xbrl.xwand.rendering.processor.util.RenderingLinkUtility;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 変換規則モデルビルダークラス。
 * <p>
 * 変換規則リンク文書からXWand内部データモデルであるリンクモデルを走査して、変換規則モデルを生成する。
 * </p>
 *
 * @see com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation RenderingMetaInformation - 変換規則モデルオブジェクトのAPIクラス。
 *
 */
public class RenderingInformationBuilder2 {
  
  /**
   * Cache from an XBRLDocument to its NamespaceDeclarationProvider, filled by
   * getNamespaceDeclarationProvider. Within one build, every model built from the same document
   * therefore shares one provider object, and that shared object is what makes it usable as the
   * key of namespaceDeclProvNamespacePrefixMapMap.
   */
  private Map xbrlDocumentNamespaceDeclProvMap;
  /**
   * Cache from a NamespaceDeclarationProvider to the ExprNamespacePrefixMap merged for it. With
   * it, isValidXPath2Expression merges a document's namespace declarations once per build instead
   * of once for every expression it checks.
   */
  private Map namespaceDeclProvNamespacePrefixMapMap;
  
  /**
   * Rendering link view over the link-model taxonomy set. It is created at the start of build and
   * set back to null in its finally block; setupFilter passes it to the filter factories, so
   * filters can only be built while a build is running.
   */
  private RenderingLinkImpl renderingLinkImpl;
  /**
   * Keys are rendering DOM elements mapped to document roots, containers, components and rules,
   * and also RelationLink objects mapped to FilterImpl instances by setupFilter. setupRules,
   * setupFilter and createTOCItemSub look here first, so a resource reached through several arcs
   * produces one shared model.
   */
  private Map elementModelMap; //変換規則要素単位のモデルマップ
  /**
   * Filled lazily by getAnchorObjectAsElement, so repeated visits to one ResourceAnchor reuse the
   * DOM element it resolved to; that same element object is what elementModelMap is keyed by.
   */
  private Map resourceAnchorElementMap; //ResourceAnchorとその要素のマップ
  
  /**
   * Receives the non-fatal problems found while parsing rendering content; build also sends the
   * wrapped unexpected throwable to fatalError before rethrowing it.
   */
  private RenderingLinkProcessorErrorHandler errorHandler;

  /**
   * Chooses, in setupFilter, the factory that turns a filter resource into an FLFilter; a resource
   * for which it finds no factory is rejected as an invalid filter.
   */
  private FLFactoryManager flFactoryManager;
  
  /**
   * Only getNamespacePrefixMap uses it, to obtain the empty prefix map that a document's
   * declarations are merged into; it stays null if its constructor throws.
   */
  private XPath2Evaluator xpath2Evaluator;
  
  /**
   * Parses the dates of contextGroupByCategory children in parseDate. One instance serves the
   * whole builder, and SimpleDateFormat keeps its parse state inside that instance.
   */
  private SimpleDateFormat dateFormat;

  /**
   * Shared console handler, used when no handler is supplied and restored when setErrorHandler is
   * given null.
   */
  private static RenderingLinkProcessorErrorHandler DEFAULT_ERROR_HANDLER =
    new ConsoleErrorHandler();  
  
  /**
   * RenderingInformationBuilder2クラスのコンストラクタ。
   *
   */
  public RenderingInformationBuilder2() {
  
    // The four caches start empty; build clears them again before use, so whatever they hold
    // between builds has no effect.
    xbrlDocumentNamespaceDeclProvMap = new HashMap();
    namespaceDeclProvNamespacePrefixMapMap = new HashMap();
    elementModelMap = new HashMap();
    resourceAnchorElementMap = new HashMap();
    
    errorHandler = DEFAULT_ERROR_HANDLER;
    
    flFactoryManager = new FLFactoryManager();
    
    // Date strings such as 2010-03-31 parse to midnight of that day in the default time zone.
    // SimpleDateFormat is lenient by default, so 2010-13-01 rolls over to 2011-01-01 instead of
    // failing.
    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    // A failure to create the evaluator is printed and swallowed, so the builder can still be
    // constructed; the field is then left null.
    try {
      xpath2Evaluator = new XPath2Evaluator();
    } catch (XPathParseException e) {
      e.printStackTrace();
    }
  
  }
  
  /**
   * 変換規則の解析処理を行う。
   *
   * @param taxonomySet XWandの内部データモデルであるリンクモデル(TaxonomySetオブジェクト)。
   * @param xlinkRole 解析対象の目次リンクのxlink:roleのURI。nullの場合は目次となるすべてのロールが対象となる。
   * @return 変換規則モデルオブジェクト。
   *
   * @throws RenderingLinkProcessorException 解析処理に失敗した場合。
   */
  public RenderingMetaInformation build(TaxonomySet taxonomySet,
      String xlinkRole)
      throws RenderingLinkProcessorException {
  
    // Uses the one taxonomy set both for element lookups and for walking the link model.
    return build(taxonomySet, taxonomySet, xlinkRole);
    
  }
  
  /**
   * <p>
   * 要素解析用とリンクモデル走査用のTaxonomySetオブジェクトを個別に指定して、変換規則の解析処理を行う。
   * </p>
   * <p>
   * extendedTaxonomySetは変換規則の要素解析および目次リンクの走査に使用され、
   * 変換規則リンク解析のためのリンクモデル走査はlinkModelTaxonomySetオブジェクトから行われる。
   * </p>
   *
   * @param extendedTaxonomySet 要素解析のためのオブジェクトモデルとして使用するTaxonomySetオブジェクト。
   * @param linkModelTaxonomySet リンクモデルを走査する場合に使用するTaxonomySetオブジェクト。
   * @param xlinkRole 解析対象の目次リンクのxlink:roleのURI。nullの場合は目次となるすべてのロールが対象となる。
   * @return 変換規則モデルオブジェクト。
   *
   * @throws RenderingLinkProcessorException 解析処理に失敗した場合。
   */
  public RenderingMetaInformation build(TaxonomySet extendedTaxonomySet,
      TaxonomySet linkModelTaxonomySet, String xlinkRole)
      throws RenderingLinkProcessorException {
  
    // Clearing first keeps models, DOM elements and namespace maps from an earlier call out of
    // this build; otherwise setupRules or createTOCItemSub could hand back a model built during a
    // previous call instead of building a fresh one.
    xbrlDocumentNamespaceDeclProvMap.clear();
    namespaceDeclProvNamespacePrefixMapMap.clear();
    elementModelMap.clear();
    resourceAnchorElementMap.clear();
    GNLDataModelContext gnlDataModelContext = new GNLDataModelContext();
    try {
      // The rendering link view is created before the main try block, so a GNLDataModelException
      // here becomes a FATAL_ERROR_INTERNAL_ERROR without reaching the error handler or the
      // finally block below.
      renderingLinkImpl = new RenderingLinkImpl(linkModelTaxonomySet,gnlDataModelContext);
    } catch (GNLDataModelException e) {
      throw new RenderingLinkProcessorException(
          RenderingLinkProcessorException.FATAL_ERROR_INTERNAL_ERROR,
          e.getMessage(),
          e);
    }
    // Collects the document roots, TOC definitions and isolated TOC items; it is returned only if
    // nothing below throws.
    RenderingMetaInformationImpl renderingMetaInfo = new RenderingMetaInformationImpl();
    try {
    
      // Rendering documents come from the link-model set's relation-link map with first argument
      // 0, resolved and ordered, across every arcrole; the table-of-contents lookups further down
      // pass 1 instead and read the extended set.
      RelationLinkMap renderingRelationLinkMap =
        linkModelTaxonomySet.getRelationLinkMap(
            (short) 0,
            RelationLink.FILTER_RESOLVING_AND_ORDERING,
            null);
      Enumeration roles = renderingRelationLinkMap.getRoles();
      while (roles.hasMoreElements()) {
        String role = (String) roles.nextElement();
        LinkList documentRootRelationLinks =
          renderingRelationLinkMap.getRootRelationLinks(role);
        for (int i = 0, l = documentRootRelationLinks.size(); i < l; i++) {
          // Each root link of each role is tried as a documentRoot. Locator anchors and foreign
          // elements give null, and a root whose content list is empty, for example one with only
          // construct-rule arcs, is dropped even though its rules were built.
          DocumentRoot documentRoot = buildDocumentRoot(
              (RelationLink) documentRootRelationLinks.get(i),
              extendedTaxonomySet,
              role);
          if (documentRoot != null) {
            if (documentRoot.getContents().size() > 0) {
              renderingMetaInfo.addDocumentRoot(documentRoot);
            }
          }
        }
      }
      
      // 目次リンクから出力対象となる目次のロールのリストを作成
      List targetTOCList = new ArrayList();
      // With no role given, a role counts as a table of contents only when the first root of its
      // parent-child links and that root's first child both derive from identifierItem; an
      // explicit xlinkRole is taken without these checks.
      if (xlinkRole == null) {
        List roleList = XWandUtils.getXLinkRolesAsList(extendedTaxonomySet, (short) 1);
        for (int i = 0, l = roleList.size(); i < l; i++) {
          String role = (String) roleList.get(i);
          //ルートコンセプトがidentifierItemを継承しているかチェック
          LinkList rootLinks = extendedTaxonomySet.getRootRelationLinks(
              (short) 1,
              role,
              "http://www.xbrl.org/2003/arcrole/parent-child");
          if (rootLinks.size() == 0) continue;
          // Only the first root is examined; other roots of the same role do not affect the
          // decision.
          RelationLink rootLink = (RelationLink) rootLinks.get(0);
          if (!isTOCItemDecl((ElementDecl) rootLink.getAnchor())) continue;
          //ルートコンセプトの子供がidentifierItemを継承しているかチェック
          LinkModelList childModels = rootLink.getChildModels(
              RelationLink.FILTER_RESOLVING_AND_ORDERING,
              role,
              "http://www.xbrl.org/2003/arcrole/parent-child");
          if (childModels.size() == 0) continue;
          // Likewise only the first ordered child is tested, so a role whose first child is not an
          // identifier item is skipped even if later children are.
          if (!isTOCItemDecl((ElementDecl) ((RelationLinkModel) childModels.get(0)).getChildRelationLink().getAnchor())) continue;
          targetTOCList.add(role);
        }
      } else {
        targetTOCList.add(xlinkRole);
      }
      // Sorting the role URIs makes the order of TOC definitions independent of the order the
      // roles were enumerated in; a role ending in /a is added before one ending in /b.
      Collections.sort(targetTOCList);
      // Every element declaration that createTOCItemSub turns into a TOC item is added here,
      // across all the selected roles, and the isolated-item pass below uses it to skip those
      // declarations.
      Set linkedConceptSet = new HashSet();
      for (int i = 0, l = targetTOCList.size(); i < l; i++) {
        String role = (String) targetTOCList.get(i);
        // createTOCDefinition returns null when the role has no parent-child root, and such a role
        // adds nothing.
        TOCDefinition tocDefinition = createTOCDefinition(extendedTaxonomySet, linkModelTaxonomySet, role, linkedConceptSet);
        if (tocDefinition != null) {
          renderingMetaInfo.addTOCDefinition(tocDefinition);
        }
      }
      
      //TOCリンクにリンクされていない要素定義を走査
      LinkList componentLinkList =
        linkModelTaxonomySet.getRootUserRelationLinks(
            null,
            "http://www.xbrl.org/2008/rendering/arc/identifier-component");
      // Roots of identifier-component links in any role become isolated TOC items when their
      // anchor is an element declaration not already placed in a TOC. Because createTOCItemSub
      // adds the declaration to linkedConceptSet, a declaration that roots two such links is built
      // only once.
      for (int i = 0, l = componentLinkList.size(); i < l; i++) {
        UserRelationLink userRelationLink = (UserRelationLink) componentLinkList.get(i);
        Anchor anchor = userRelationLink.getAnchor();
        // Roots anchored on anything other than an element declaration are passed over.
        if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
          ElementDecl elementDecl = (ElementDecl) anchor;
          if (linkedConceptSet.contains(elementDecl)) {
            continue;
          }
          //単独のTOC項目としてビルドする
          TOCItemImpl tocItem = createTOCItemSub(
              extendedTaxonomySet,
              linkModelTaxonomySet,
              elementDecl,
              linkedConceptSet);
          if (tocItem != null) {
            renderingMetaInfo.addIsolatedTOCItem(tocItem);
          }
        }
      }
    } catch (RenderingLinkProcessorException rle) {
      // Processing exceptions, such as a rejected filter, are rethrown unchanged and are not sent
      // to fatalError; only unexpected throwables are wrapped and reported below.
      throw rle;
    } catch (Throwable t) {
      // The wrapped message joins the localized internal-error text with the throwable's class
      // name and message, for example "... : unexpected exception : java.lang.ClassCastException :
      // " followed by that exception's message.
      String message = new StringBuffer()
        .append(RenderingLinkMessageCreator.createMessage("rendering.process.internalError"))
        .append(" : unexpected exception : ")
        .append(t.getClass().getName())
        .append(" : ")
        .append(t.getMessage())
        .toString();
      RenderingLinkProcessorException rlpe = new RenderingLinkProcessorException(
          RenderingLinkProcessorException.FATAL_ERROR_INTERNAL_ERROR,
          message,
          t
      );
      // The handler hears about the fatal error before the exception leaves build, so it is logged
      // even if the caller discards the exception.
      errorHandler.fatalError(rlpe);
      throw rlpe;
    } finally {
      // Clearing in finally drops the references to DOM elements and models after every build,
      // successful or not; renderingLinkImpl becomes null, so setupFilter cannot be used outside
      // build.
      xbrlDocumentNamespaceDeclProvMap.clear();
      namespaceDeclProvNamespacePrefixMapMap.clear();
      elementModelMap.clear();
      resourceAnchorElementMap.clear();
      renderingLinkImpl = null;
    }
    return renderingMetaInfo;
  
  }
  
  /**
   * DocumentRoot要素に対応したモデルオブジェクトを生成する。
   *
   * @param linkModel リンクモデルオブジェクト。
   * @param taxonomySet 変換規則文書の含まれるTaxonomySetオブジェクト。
   * @param linkRole 処理対象のxlink:role。
   * @return DocumentRootモデルオブジェクト。
   * @throws RenderingLinkProcessorException DocumentRootモデルオブジェクトの作成に失敗した場合。
   */
  private DocumentRoot buildDocumentRoot(RelationLink linkModel,
      TaxonomySet taxonomySet, String linkRole)
      throws RenderingLinkProcessorException {
  
    DocumentRootImpl docRoot = null;
    // A null element means the root link's anchor is not a resource, for instance a locator to a
    // concept; it is skipped silently here, whereas buildContainer and buildComponent report the
    // same case.
    Element documentRootElement = getAnchorObjectAsElement(linkModel);
    if (documentRootElement == null) {
      //XLinkロケータ等
      return null;
    }
    // An element of another namespace leaves docRoot null without an error; a rendering element
    // other than documentRoot is reported below.
    if (documentRootElement.getNamespaceURI().equals("http://www.xbrl.org/2008/rendering")) {
      if (documentRootElement.getLocalName().equals(
            "documentRoot")) {
        docRoot = createDocumentRoot(documentRootElement);
        docRoot.setXLinkRole(linkRole);
        // Core attributes are read without a document, so no namespace provider is set here; it is
        // assigned from the child arcs in the loop below.
        setupCoreAttributes(documentRootElement, docRoot, null);
        // Rules and filters go onto the document root before its containers are built, because
        // values inside those containers look up named rules by walking their parent chain up to
        // this root.
        buildRulesOnConstruct(linkModel, docRoot, taxonomySet, linkRole);
        buildFiltersOnConstruct(linkModel, docRoot, linkRole);

        // All child arcs are listed whatever their arcrole, in resolved order, and dispatched by
        // arcrole.
        LinkModelList childLinkModels = linkModel.getChildModels(
          RelationLink.FILTER_RESOLVING_AND_ORDERING,
          linkRole,
          null);
        for (int i = 0; i < childLinkModels.size(); i ++) {

          RelationLinkModel childLinkModel = (RelationLinkModel) childLinkModels.get(i);
          LinkInformation linkInformation =
            childLinkModel.getLinkInformation();

          XBRLDocument xlinkDoc = linkInformation.getOwnerDocument();
          // The provider is reset to the owning document of each child arc in turn, so after the
          // loop it reflects the document of the last arc; a root without child arcs gets none.
          docRoot.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider(xlinkDoc));

          String arcrole = linkInformation.getArc().getArcrole();
          RelationLink childXLink = childLinkModel.getChildRelationLink();
          // Body, header and footer containers are built the same way and appended to one content
          // list in arc order; this code does not record on the root which arcrole brought a
          // container in.
          if ("http://www.xbrl.org/2008/rendering/arc/root-body".equals(arcrole)) {
            Container container = buildContainer(childXLink,docRoot,xlinkDoc,taxonomySet,linkRole);
            if (container != null) {
              docRoot.addContent(container);
            }
          } else if ("http://www.xbrl.org/2008/rendering/arc/root-header".equals(arcrole)) {
            Container container = buildContainer(childXLink,docRoot,xlinkDoc,taxonomySet,linkRole);
            if (container != null) {
              docRoot.addContent(container);
            }
          } else if ("http://www.xbrl.org/2008/rendering/arc/root-footer".equals(arcrole)) {
            Container container = buildContainer(childXLink,docRoot,xlinkDoc,taxonomySet,linkRole);
            if (container != null) {
              docRoot.addContent(container);
            }
          } else if (
              "http://www.xbrl.org/2008/rendering/arc/construct-rule".equals(arcrole) ||
              "http://www.xbrl.org/2008/rendering/arc/construct-filter".equals(arcrole)) {
            //buildRulesOnConstruct()/buildFiltersOnConstruct()メソッドで作成済み
          } else {
            // Any other arcrole is reported and its arc ignored, and the remaining arcs are still
            // processed.
            reportInvalidArcroleError(childLinkModel);
          }

        }
      } else {
        // A rendering element that is not documentRoot is reported as an invalid resource and
        // yields no root.
        reportInvalidResourceError(linkModel);
    		return null;
      }
    }
    return docRoot;
  
  }
  
  /**
   * Container要素に対応したモデルオブジェクトを生成する。
   *
   * @param linkModel リンクモデルオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet 変換規則文書の含まれるTaxonomySetオブジェクト。
   * @param linkRole 処理対象のxlink:role。
   * @return Containerモデルオブジェクト。
   * @throws RenderingLinkProcessorException Containerモデルオブジェクトの作成に失敗した場合。
   */
  private Container buildContainer(RelationLink linkModel,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      String linkRole)
      throws RenderingLinkProcessorException {
  
    ContainerImpl container = null;
    // Unlike a document root, a container link that does not point at a resource is reported as
    // invalid.
    Element containerElement = getAnchorObjectAsElement(linkModel);
    if (containerElement == null) {
      //XLinkロケータ等
      reportInvalidResourceError(linkModel);
      return null;
    }
    if (containerElement.getNamespaceURI().equals("http://www.xbrl.org/2008/rendering")) {
      // Three rendering element names share this builder; componentTable differs in reading a
      // direction in createContainer and skipping the axes below.
      if (!(
          containerElement.getLocalName().equals("container") ||
          containerElement.getLocalName().equals("repeatingContainer") ||
          containerElement.getLocalName().equals("componentTable")
          )) {
        reportInvalidResourceError(linkModel);
    		return null;
      }
    
      // createContainer registers the model in elementModelMap before any child is built.
      container = createContainer(containerElement);
      setupCoreAttributes(containerElement, container, xbrlDocument);
      // The parent must be set before buildComponentSub and the axis loop run, because a rule
      // lookup that starts at this container continues to its parent when the name is not found
      // locally.
      container.setParentResource(parentResource);
      
      // This first pass attaches rules, filters and component-construct children; the
      // container-component and container-container arcs are handled by the second pass below.
      buildComponentSub(linkModel,container,taxonomySet,linkRole);
      // Axes are built once the parent and rules are attached, so their rule references resolve.
      if (!(container instanceof ComponentTableImpl)) {
        // Only the first rendering axes child is read. Each element inside it goes through
        // createAxis, and elements createAxis does not recognise come back null and are dropped
        // without an error.
        NodeList axisEls = XMLUtils.getChildElementsByTagNameNS(
            containerElement, "http://www.xbrl.org/2008/rendering", "axes"); 
        if (axisEls.getLength() > 0) {
          Element axisEl = (Element) axisEls.item(0);
          NodeList childNodes = axisEl.getChildNodes();
          for (int i = 0, l = childNodes.getLength(); i < l; i ++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() != Node.ELEMENT_NODE) {
              continue;
            }
            // Passing the container as parent resource makes groupingRef and dimension rule
            // lookups start from the rules just attached to it.
            Axis axis = createAxis((Element) childNode, container, containerElement, xbrlDocument, taxonomySet);
            if (axis != null) {
              container.addAxis(axis);
            }
          }
        }
      }

      // Second pass over the same child arcs in order. Children are built with the document that
      // owns the arc, which is the document their QNames are resolved against.
      LinkModelList childLinkModels = linkModel.getChildModels(
          RelationLink.FILTER_RESOLVING_AND_ORDERING,linkRole,null);
      for (int i = 0; i < childLinkModels.size(); i ++) {
        RelationLinkModel childLinkModel = (RelationLinkModel) childLinkModels.get(i);
        LinkInformation linkInformation = childLinkModel.getLinkInformation();
        String arcrole = linkInformation.getArc().getArcrole();
        XBRLDocument xlinkDoc = 
          linkInformation.getArc().getOwnerXLinkDecl().getOwnerDocument();
        RelationLink childXLink = childLinkModel.getChildRelationLink();
        if ("http://www.xbrl.org/2008/rendering/arc/container-component".equals(arcrole)) {
          Component component = buildComponent(childXLink,container,xlinkDoc,taxonomySet,linkRole);
          if (component != null) {
            container.addContainedComponent(component);
          }
        } else if ("http://www.xbrl.org/2008/rendering/arc/container-container".equals(arcrole)) {
          Component component = buildComponent(childXLink,container,xlinkDoc,taxonomySet,linkRole);
          if (component != null) {
            container.addContainedComponent(component);
          }
        } else if (
            "http://www.xbrl.org/2008/rendering/arc/construct-rule".equals(arcrole) ||
            "http://www.xbrl.org/2008/rendering/arc/construct-filter".equals(arcrole)) {
          //buildComponentSub()メソッドで作成済み
        } else {
          reportInvalidArcroleError(childLinkModel);
        }

      }
    }

    // Conditions are read from the container element's own children after all children exist; when
    // several condition elements are present the last one replaces the others.
    setupCondition(containerElement, container, xbrlDocument, taxonomySet);
    
    return container;
  
  }
  
  /**
   * Component要素に対応したモデルオブジェクトを生成する。
   *
   * @param linkModel リンクモデルオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet 変換規則文書の含まれるTaxonomySetオブジェクト。
   * @param linkRole 処理対象のxlink:role。
   * @return Componentモデルオブジェクト。
   * @throws RenderingLinkProcessorException Componentモデルオブジェクトの作成に失敗した場合。
   */
  private Component buildComponent(RelationLink linkModel,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      String linkRole)
      throws RenderingLinkProcessorException {
  
    ComponentImpl component = null;
    Element componentElement = getAnchorObjectAsElement(linkModel);
    if (componentElement == null) {
      //XLinkロケータ等
      reportInvalidResourceError(linkModel);
      return null;
    }
    if (componentElement.getNamespaceURI().equals("http://www.xbrl.org/2008/rendering")) {
      String elementName = componentElement.getLocalName();
      
      // Each component kind is created, given its parent, and has its rules and related components
      // attached by buildComponentSub before its element content is parsed, so formatRef,
      // selectionRef and componentRef inside the content can find them.
      if ("title".equals(elementName)) {
        TitleImpl title = new TitleImpl();
        title.setParentResource(parentResource);
        buildComponentSub(linkModel,title,taxonomySet,linkRole);
        component = createTitle(componentElement,title,xbrlDocument,taxonomySet);
        
      } else if ("paragraph".equals(elementName)) {
        ParagraphImpl paragraph = new ParagraphImpl();
        paragraph.setParentResource(parentResource);
        buildComponentSub(linkModel,paragraph,taxonomySet,linkRole);
        component = createParagraph(componentElement,paragraph,xbrlDocument,taxonomySet);
        
      } else if ("list".equals(elementName)) {
        ListImpl list = new ListImpl();
        list.setParentResource(parentResource);
        buildComponentSub(linkModel,list,taxonomySet,linkRole);
        component = createList(componentElement,list,xbrlDocument,taxonomySet);
        
      } else if ("table1D".equals(elementName)) {
        Table1DImpl table1d = new Table1DImpl();
        table1d.setParentResource(parentResource);
        buildComponentSub(linkModel,table1d,taxonomySet,linkRole);
        component = createTable1D(componentElement,table1d,xbrlDocument,taxonomySet);
        
      } else if ("table2D".equals(elementName)) {
        Table2DImpl table2d = new Table2DImpl();
        table2d.setParentResource(parentResource);
        buildComponentSub(linkModel,table2d,taxonomySet,linkRole);
        component = createTable2D(componentElement,table2d,xbrlDocument,taxonomySet);
        
      } else if ("fixedTable".equals(elementName)) {
        FixedTableImpl fixedTable = new FixedTableImpl();
        fixedTable.setParentResource(parentResource);
        buildComponentSub(linkModel,fixedTable,taxonomySet,linkRole);
        // The fixed table is passed twice: as the parent resource of its titles and cells and as
        // the model being filled.
        component = createFixedTable(componentElement,fixedTable,fixedTable,xbrlDocument,taxonomySet);
        
      } else if ("container".equals(elementName)) {
        // Container-like elements reached through component arcs are delegated to buildContainer
        // with the same parent.
        component = (ComponentImpl) buildContainer(linkModel,parentResource,xbrlDocument,taxonomySet,linkRole);
        
      } else if ("repeatingContainer".equals(elementName)) {
        component = (ComponentImpl) buildContainer(linkModel,parentResource,xbrlDocument,taxonomySet,linkRole);
        
      } else if ("componentTable".equals(elementName)) {
        component = (ComponentImpl) buildContainer(linkModel,parentResource,xbrlDocument,taxonomySet,linkRole);
        
      } else {
        // Unknown rendering element names, and elements of other namespaces below, are reported
        // and yield no component.
        reportInvalidResourceError(linkModel);
    		return null;
      }
    } else {
      reportInvalidResourceError(linkModel);
      return null;
    }
    // The link's resource anchor is kept on the model when the anchor is one, so the component can
    // be traced back to its link resource.
    if (component != null) {
      Anchor anchor = linkModel.getAnchor();
      if (anchor instanceof ResourceAnchor) {
        component.setResourceAnchor((ResourceAnchor) anchor);
      }
    }
    // Conditions and the xlink label and title are applied after the kind-specific parsing; for
    // container kinds this sets label and title again with the values createContainer already
    // read.
    setupCondition(componentElement, component, xbrlDocument, taxonomySet);
    component.setResourceLabel(componentElement.getAttributeNS(
          "http://www.w3.org/1999/xlink", "label"));
    component.setResourceTitle(componentElement.getAttributeNS(
          "http://www.w3.org/1999/xlink", "title"));
    // Registering the element lets createTOCItemSub reuse a component already built under a
    // document root instead of building a second copy.
    elementModelMap.put(componentElement, component);
    
    return component;
  
  }
  
  /**
   * Component要素のサブ要素から設定する情報を解析する。
   * 本メソッドでは、以下のサブ要素を走査する。
   * 
   * <ul>
   * <li>変換規則リンクのconstruct-ruleリンク
   * <li>変換規則リンクのconstruct-filterリンク
   * <li>変換規則リンクのcomponent-constructリンク
   * </ul>
   * 
   * @param parentRelationLink 親のリンクモデル。
   * @param componentModel 解析結果を設定するComponentモデルオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているtaxonomySetオブジェクト。
   * @param linkRole 処理対象のxlink:role。
   * @throws RenderingLinkProcessorException Componentモデルオブジェクトの作成に失敗した場合。
   */
  private void buildComponentSub(
      RelationLink parentRelationLink,
      ComponentImpl componentModel,
      TaxonomySet taxonomySet,
      String linkRole) throws RenderingLinkProcessorException {

    // Child arcs are handled in resolved order: construct-rule arcs add rules, construct-filter
    // arcs add filters, and component-construct arcs build nested components that become related
    // components, which createComponentValue later finds by name. Arcs with other arcroles are
    // left to the caller.
    LinkModelList childLinkModels = parentRelationLink.getChildModels(
              RelationLink.FILTER_RESOLVING_AND_ORDERING,
              linkRole,
              null);
    for (int i = 0; i < childLinkModels.size(); i ++) {
      RelationLinkModel childLinkModel = (RelationLinkModel) childLinkModels.get(i);
      LinkInformation linkInformation =
        childLinkModel.getLinkInformation();
      String arcrole = linkInformation.getArc().getArcrole();
      // Each target is built with the document owning the arc, not the document of the parent
      // resource.
      XBRLDocument xlinkDoc = linkInformation.getArc().getOwnerXLinkDecl().getOwnerDocument();
      RelationLink childXLink = childLinkModel.getChildRelationLink();
      if ("http://www.xbrl.org/2008/rendering/arc/construct-rule".equals(arcrole)) {
        //Construct要素のconstruct-ruleリンク
        setupRules(componentModel,childXLink,xlinkDoc,taxonomySet);
      } else if ("http://www.xbrl.org/2008/rendering/arc/construct-filter".equals(arcrole)) {
        //Construct要素のconstruct-filterリンク
        setupFilter(componentModel,childXLink,xlinkDoc);
      } else if ("http://www.xbrl.org/2008/rendering/arc/component-construct".equals(arcrole)) {
        Component component = buildComponent(childXLink,componentModel,xlinkDoc,taxonomySet,linkRole);
        if (component != null) {
          componentModel.addRelatedComponent(component);
        }
      }
    }
  
  }
  
  /**
   * Construct要素のconstruct-ruleリンクを解析して、対応するモデルオブジェクトを設定する。
   *
   * @param linkModel リンクモデルオブジェクト。
   * @param constructModel Constructモデルオブジェクト。
   * @param taxonomySet 変換規則文書の含まれるTaxonomySetオブジェクト。
   * @param linkRole 処理対象のxlink:role。
   */
  private void buildRulesOnConstruct(RelationLink linkModel, ConstructImpl constructModel,
      TaxonomySet taxonomySet,
      String linkRole) {

    // Only construct-rule arcs are fetched here, and each target rule is resolved against the
    // document that owns its arc.
    LinkModelList ruleLinkModels = linkModel.getChildModels(
              RelationLink.FILTER_RESOLVING_AND_ORDERING,
              linkRole,
              "http://www.xbrl.org/2008/rendering/arc/construct-rule");
    for (int i = 0; i < ruleLinkModels.size(); i ++) {
      RelationLinkModel ruleLinkModel = (RelationLinkModel) ruleLinkModels.get(i);
      LinkInformation linkInformation =
        ruleLinkModel.getLinkInformation();
      Arc arc = linkInformation.getArc();
      setupRules(
        constructModel,
        ruleLinkModel.getChildRelationLink(),
        arc.getOwnerXLinkDecl().getOwnerDocument(),
        taxonomySet);
    }

  }

  /**
   * Construct要素のconstruct-filterリンクを解析して、対応するモデルオブジェクトを設定する。
   *
   * @param linkModel リンクモデルオブジェクト。
   * @param constructModel Constructモデルオブジェクト。
   * @param linkRole 処理対象のxlink:role。
   */
  private void buildFiltersOnConstruct(RelationLink linkModel, ConstructImpl constructModel,
    	String linkRole)
      throws RenderingLinkProcessorException {

    // Only construct-filter arcs are fetched; a filter that cannot be built throws out of this
    // method and ends the build.
    LinkModelList filterLinkModels = linkModel.getChildModels(
              RelationLink.FILTER_RESOLVING_AND_ORDERING,
              linkRole,
              "http://www.xbrl.org/2008/rendering/arc/construct-filter");
    for (int i = 0; i < filterLinkModels.size(); i ++) {
      RelationLinkModel filterLinkModel = (RelationLinkModel) filterLinkModels.get(i);
      LinkInformation linkInformation =
        filterLinkModel.getLinkInformation();
      Arc arc = linkInformation.getArc();
      setupFilter(constructModel,
          filterLinkModel.getChildRelationLink(),
          arc.getOwnerXLinkDecl().getOwnerDocument());
    }

  }

  /**
   * リンク先のRule要素を解析して、親のConstructモデルオブジェクトに設定する。
   *
   * @param parentConstruct ルールを設定するConstructモデルオブジェクト。
   * @param linkModel Rule要素を指すリンクモデルオブジェクト。
   * @param xlinkDocument リンクを含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet 変換規則文書の含まれるTaxonomySetオブジェクト。
   */
  private void setupRules(
      MutableConstruct parentConstruct,
      RelationLink linkModel,
      XBRLDocument xlinkDocument,
      TaxonomySet taxonomySet) {
    
    // A rule link that does not point at a resource is reported and adds nothing.
    Element ruleElement = getAnchorObjectAsElement(linkModel);
    if (ruleElement == null) {
      //XLinkロケータ等
      reportInvalidResourceError(linkModel);
      return;
    }
    
    // A rule element already turned into a model, for example a numberFormatRule linked from two
    // tables, is added again as the same shared object instead of being parsed a second time.
    Object ruleObject = elementModelMap.get(ruleElement);
    if (ruleObject instanceof Rule) {
      //すでに変換機能要件要素に対するルールモデルは作成済み
      parentConstruct.addRule((Rule) ruleObject);
      return;
    }
    
    // Elements outside the rendering namespace are ignored without an error; inside it the local
    // name selects the parser, and each new rule is registered in elementModelMap so a later link
    // to the same element reuses it.
    if (ruleElement.getNamespaceURI().equals("http://www.xbrl.org/2008/rendering")) {
      String elementName = ruleElement.getLocalName();
      
      if ("contextGroupingRule".equals(elementName)) {
        ContextGroupingRuleImpl cgRule = createContextGroupingRule(ruleElement,linkModel,xlinkDocument);
        if (cgRule != null) {
          parentConstruct.addRule(cgRule);
          elementModelMap.put(ruleElement,cgRule);
          cgRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          cgRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
        }
      } else if ("labelSelectionRule".equals(elementName)) {
        LabelSelectionRuleImpl labelRule = createLabelSelectionRule(ruleElement,linkModel);
        if (labelRule != null) {
          parentConstruct.addRule(labelRule);
          elementModelMap.put(ruleElement,labelRule);
          labelRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          labelRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
        }
      } else if ("numberFormatRule".equals(elementName)) {
        NumberFormatRuleImpl numberRule = createNumberFormatRule(ruleElement,linkModel,xlinkDocument);
        if (numberRule != null) {
          parentConstruct.addRule(numberRule);
          elementModelMap.put(ruleElement,numberRule);
          numberRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          numberRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
          // The create method read core attributes without a document; repeating the call with the
          // link document attaches that document's namespace provider, re-reading the same
          // attribute values.
          setupCoreAttributes(ruleElement, numberRule, xlinkDocument);
        }
      } else if ("dateTimeFormatRule".equals(elementName)) {
        DateTimeFormatRuleImpl dateTimeFormatRule
          = createDateTimeFormatRule(ruleElement,linkModel,xlinkDocument);
        if (dateTimeFormatRule != null) {
          parentConstruct.addRule(dateTimeFormatRule);
          elementModelMap.put(ruleElement,dateTimeFormatRule);
          dateTimeFormatRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          dateTimeFormatRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
          setupCoreAttributes(ruleElement, dateTimeFormatRule, xlinkDocument);
        }
      } else if ("stringFormatRule".equals(elementName)) {
        StringFormatRuleImpl stringFormatRule
          = createStringFormatRule(ruleElement,linkModel,xlinkDocument);
        if (stringFormatRule != null) {
          parentConstruct.addRule(stringFormatRule);
          elementModelMap.put(ruleElement,stringFormatRule);
          stringFormatRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          stringFormatRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
          setupCoreAttributes(ruleElement, stringFormatRule, xlinkDocument);
        }
      } else if ("contextFormatRule".equals(elementName)) {
        ContextFormatRuleImpl contextFormatRule
          = createContextFormatRule(ruleElement,linkModel,xlinkDocument);
        if (contextFormatRule != null) {
          parentConstruct.addRule(contextFormatRule);
          elementModelMap.put(ruleElement,contextFormatRule);
          contextFormatRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          contextFormatRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
        }
      } else if ("unitFormatRule".equals(elementName)) {
        UnitFormatRuleImpl unitFormatRule
          = createUnitFormatRule(ruleElement,linkModel,xlinkDocument);
        if (unitFormatRule != null) {
          parentConstruct.addRule(unitFormatRule);
          elementModelMap.put(ruleElement,unitFormatRule);
          unitFormatRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          unitFormatRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
        }
      } else if ("dimensionPrimaryItemSelectionRule".equals(elementName)) {
        DimensionPrimaryItemSelectionRuleImpl dpiRule
          = createDimensionPrimaryItemSelectionRule(ruleElement,linkModel,xlinkDocument,taxonomySet);
        if (dpiRule != null) {
          parentConstruct.addRule(dpiRule);
          elementModelMap.put(ruleElement,dpiRule);
          dpiRule.setResourceLabel(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));
          dpiRule.setResourceTitle(ruleElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));
        }
      } else {
        // An unrecognised rule name is reported, and the construct gets no rule from this link.
        reportInvalidResourceError(linkModel);
      }
    }
  
  }
  
  /**
   * リンク先のフィルターを解析して、Constructモデルオブジェクトに設定する。
   *
   * @param construct フィルターを設定するConstructモデルオブジェクト。
   * @param linkModel フィルターを指すリンクモデルオブジェクト。
   * @param xlinkDocument リンクを含むXBRL文書のXBRLDocumentオブジェクト。
   */
  private void setupFilter(
      ConstructImpl construct, RelationLink linkModel, XBRLDocument xlinkDocument)
      	throws RenderingLinkProcessorException {
    
    FilterImpl filter = null;
    // Filters are cached under the RelationLink rather than the DOM element, so reuse happens when
    // the same link model is reached again.
    Object filterObject = elementModelMap.get(linkModel);
    if (filterObject instanceof Filter) {
      //すでに使用されているフィルター要素
      filter = (FilterImpl) filterObject;
    }
    if (filter == null) {
      XWDLinkObject xwdLink = new XWDLinkObject(linkModel);
      // The factory manager chooses a factory from the wrapped link; when it has none the resource
      // is treated as an invalid filter.
      GNLLinkObjectFactory flFactory = flFactoryManager.getFactory(xwdLink);
      if (flFactory != null) {
        try {
          // Creation needs the rendering link view made in build, which ties filter parsing to a
          // running build.
          GNLLinkObject flLink = flFactory.create(xwdLink, renderingLinkImpl);
          // A link object that is not a filter is rejected. Unlike rule problems, every filter
          // failure throws ERROR_INVALID_RESOURCE and so stops the whole build.
          if (flLink instanceof FLFilter) { 
            filter = new FilterImpl((FLFilter) flLink);
            elementModelMap.put(linkModel,filter);
          } else {
            String message = new StringBuffer()
            .append("Invalid filter : ")
            .append(xwdLink.getXWandAnchor())
            .toString();
            throw new RenderingLinkProcessorException(
                RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
                message);
          }
        } catch (GNLDataModelException e) {
          // The GNL exception's message is carried over, but the exception itself is not attached
          // as the cause.
          String message = new StringBuffer()
          .append("Invalid filter : ")
          .append(e.getMessage())
          .toString();
          throw new RenderingLinkProcessorException(
              RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
              message);
        }
      } else {
        String message = new StringBuffer()
        .append("Invalid filter : ")
        .append(xwdLink.getXWandAnchor())
        .toString();
        throw new RenderingLinkProcessorException(
            RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
            message);
      }
    }
    construct.addFilter(filter);
  
  }
  
  /**
   * 指定されたリンクモデルのAnchorオブジェクトが指し示すResourceオブジェクトを
   * DOM要素として取得する。
   *
   * @param linkModel リンクモデルオブジェクト。
   * @return 指し示す要素。リンクモデルのAnchorオブジェクトがXLink ResourceAnchorオブジェクトではない場合はnullを返す。
   */
  private Element getAnchorObjectAsElement(RelationLink linkModel) {
  
    // Only resource anchors resolve to an element. The result is cached per anchor, but a null
    // result counts as a miss, so such an anchor is resolved again on every call.
    Anchor modelObject = linkModel.getAnchor();
    if (modelObject instanceof ResourceAnchor) {
      ResourceAnchor rlink = (ResourceAnchor) modelObject;
      Element resourceElement =
        (Element) resourceAnchorElementMap.get(rlink);
      if (resourceElement != null) {
        return resourceElement;
      }
      resourceElement = rlink.getResourceAsElement();
      resourceAnchorElementMap.put(rlink,resourceElement);
      return resourceElement;
    } else {
      return null;
    }
  
  }
  
  /**
   * documentRoot要素のモデルオブジェクトを生成する。
   *
   * @param element documentRoot要素のElementオブジェクト。
   */
  private DocumentRootImpl createDocumentRoot(Element element) {
  
    // The root is registered under its element at once, so it is in elementModelMap before its
    // rules and containers are built.
    DocumentRootImpl documentRootImpl = new DocumentRootImpl();
    documentRootImpl.setResourceLabel(element.getAttributeNS(
          "http://www.w3.org/1999/xlink", "label"));
    documentRootImpl.setResourceTitle(element.getAttributeNS(
          "http://www.w3.org/1999/xlink", "title"));

    elementModelMap.put(element, documentRootImpl);
    return documentRootImpl;
  
  }
  
  /**
   * container要素のモデルオブジェクトを生成する。
   *
   * @param element container要素のElementオブジェクト。
   */
  private ContainerImpl createContainer(Element element) {
  
    ContainerImpl containerImpl = null;
    // componentTable only reads its direction. The axes of container and repeatingContainer are
    // read by buildContainer once the parent and rules are attached.
    if (element.getLocalName().equals("componentTable")) {
      // direction horizontal sets 1 and vertical sets 0; any other value, or none, leaves the
      // table's default.
      ComponentTableImpl table = new ComponentTableImpl();
      containerImpl = table;
      String direction = element.getAttribute("direction");
      if ("horizontal".equals(direction)) {
        table.setDirection(1);
      } else if ("vertical".equals(direction)) {
        table.setDirection(0);
      }
      
    } else {
      containerImpl = new ContainerImpl();
    }
    containerImpl.setResourceLabel(element.getAttributeNS(
          "http://www.w3.org/1999/xlink", "label"));
    containerImpl.setResourceTitle(element.getAttributeNS(
          "http://www.w3.org/1999/xlink", "title"));
    // Registered before its children are built, like the document root.
    elementModelMap.put(element, containerImpl);
    return containerImpl;
  }
  
  /**
   * contextGroupingRule要素のモデルオブジェクトを生成する。
   *
   * @param element contextGroupingRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private ContextGroupingRuleImpl createContextGroupingRule(
      Element element,RelationLink linkModel,XBRLDocument xbrlDocument) {

    ContextGroupingRuleImpl groupingRule = new ContextGroupingRuleImpl();
  	// Every aware flag starts false and only the matching child switches it on; a rule with just a
  	// period child with priority 2 and ordering oldestfirst ends with period aware, priority 2,
  	// ordering 1, and the other four aspects unaware.
  	groupingRule.setPeriodAware(false);
  	groupingRule.setIdentifierAware(false);
  	groupingRule.setSchemeAware(false);
  	groupingRule.setScenarioAware(false);
  	groupingRule.setSegmentAware(false);
    
    // Core attributes are read with the link document, so this rule gets a namespace provider.
    setupIdAttribute(element, groupingRule);
    setupCoreAttributes(element, groupingRule, xbrlDocument);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        Element childElement = (Element) child;
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("period".equals(childLocalName)) {
            // priority is optional, but when present it must be a whole number: this parse has no
            // catch, so a value such as high throws NumberFormatException, which build turns into
            // a fatal internal error.
            String priorityStr = childElement.getAttribute("priority");
            if (priorityStr != null && priorityStr.length() > 0) {
              groupingRule.setPeriodPriority(Integer.parseInt(priorityStr));
            }
            String ordering = childElement.getAttribute("ordering");
            // Period ordering is 1 only for oldestfirst and 0 for anything else, including a
            // missing attribute.
            if ("oldestfirst".equals(ordering)) {
              groupingRule.setPeriodOrdering((short) 1);
            } else {
              groupingRule.setPeriodOrdering((short) 0);
            }
            groupingRule.setPeriodAware(true);
          } else if ("scheme".equals(childLocalName)) {
            String priorityStr = childElement.getAttribute("priority");
            if (priorityStr != null && priorityStr.length() > 0) {
              groupingRule.setSchemePriority(Integer.parseInt(priorityStr));
            }
            String ordering = childElement.getAttribute("ordering");
            // For scheme, identifier, segment and scenario the ordering is 1 only for descending,
            // otherwise 0.
            if ("descending".equals(ordering)) {
              groupingRule.setSchemeOrdering((short) 1);
            } else {
              groupingRule.setSchemeOrdering((short) 0);
            }
            groupingRule.setSchemeAware(true);
          } else if ("identifier".equals(childLocalName)) {
            String priorityStr = childElement.getAttribute("priority");
            if (priorityStr != null && priorityStr.length() > 0) {
              groupingRule.setIdentifierPriority(Integer.parseInt(priorityStr));
            }
            String ordering = childElement.getAttribute("ordering");
            if ("descending".equals(ordering)) {
              groupingRule.setIdentifierOrdering((short) 1);
            } else {
              groupingRule.setIdentifierOrdering((short) 0);
            }
            groupingRule.setIdentifierAware(true);
          } else if ("segment".equals(childLocalName)) {
            String priorityStr = childElement.getAttribute("priority");
            if (priorityStr != null && priorityStr.length() > 0) {
              groupingRule.setSegmentPriority(Integer.parseInt(priorityStr));
            }
            String ordering = childElement.getAttribute("ordering");
            if ("descending".equals(ordering)) {
              groupingRule.setSegmentOrdering((short) 1);
            } else {
              groupingRule.setSegmentOrdering((short) 0);
            }
            groupingRule.setSegmentAware(true);
          } else if ("scenario".equals(childLocalName)) {
            String priorityStr = childElement.getAttribute("priority");
            if (priorityStr != null && priorityStr.length() > 0) {
              groupingRule.setScenarioPriority(Integer.parseInt(priorityStr));
            }
            String ordering = childElement.getAttribute("ordering");
            if ("descending".equals(ordering)) {
              groupingRule.setScenarioOrdering((short) 1);
            } else {
              groupingRule.setScenarioOrdering((short) 0);
            }
            groupingRule.setScenarioAware(true);
          }
        }
      }
    }
    
    return groupingRule;
    
  }
  
  /**
   * LabelSelectionRule要素のモデルオブジェクトを生成する。
   *
   * @param element LabelSelectionRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private LabelSelectionRuleImpl createLabelSelectionRule(
      Element element, RelationLink linkModel) {

    LabelSelectionRuleImpl labelSelectionRule = new LabelSelectionRuleImpl();
    setupIdAttribute(element, labelSelectionRule);
    // Read without a document, so this rule carries no namespace provider.
    setupCoreAttributes(element, labelSelectionRule, null);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // The text of each rendering child is read; a repeated child, such as two labelRole
          // elements, leaves the last text.
          String childText = XMLUtils.getElementContent((Element) child);
          if ("linkrole".equals(childLocalName)) {
            labelSelectionRule.setExtendedLinkRole(childText);
          } else if ("arcrole".equals(childLocalName)) {
            labelSelectionRule.setArcrole(childText);
          } else if ("labelRole".equals(childLocalName)) {
            labelSelectionRule.setLabelRole(childText);
          } else if ("language".equals(childLocalName)) {
            labelSelectionRule.setLangage(childText);
          }
        }
      }
    }
    
    return labelSelectionRule;
  
  }
  
  /**
   * NumberFormatRule要素のモデルオブジェクトを生成する。
   *
   * @param element NumberFormatRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private NumberFormatRuleImpl createNumberFormatRule(
      Element element, RelationLink linkModel, XBRLDocument xlinkDocument) {

    NumberFormatRuleImpl numberFormat = new NumberFormatRuleImpl();
    setupIdAttribute(element, numberFormat);
    // Core attributes are read without a document here; setupRules repeats them with the link
    // document afterwards.
    setupCoreAttributes(element, numberFormat, null);
    setupFactFormatRuleAttrs(element, numberFormat);
    String itemType = element.getAttribute("itemType");
    if (itemType != null && itemType.length() > 0) {
      // itemType is a QName resolved through the link document's namespace declarations; when
      // parseQName gives null the item type is left unset.
      String[] parsedQName = RenderingLinkUtility.parseQName(itemType,xlinkDocument);
      if (parsedQName != null) {
        numberFormat.setItemType(parsedQName[0],parsedQName[1]);
      }
    }
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          String childText = XMLUtils.getElementContent((Element) child);
          if ("title".equals(childLocalName)) {
            numberFormat.setTitle(childText);
          } else if ("scale".equals(childLocalName)) {
            // scale and fraction must be whole numbers; text such as 3.5 is ignored and the
            // default kept.
            if (childText != null && childText.length() > 0) {
              try {
                numberFormat.setScale(Integer.parseInt(childText));
              } catch (NumberFormatException nfe) {}
            }
          } else if ("percentage".equals(childLocalName)) {
            // percentage is on for true or 1 and off for any other text.
            if ("true".equals(childText) || "1".equals(childText)) {
              numberFormat.setPercentage(true);
            } else {
              numberFormat.setPercentage(false);
            }
          } else if ("negative".equals(childLocalName)) {
            // The negative type comes from the attribute, and for prefix and suffix the element
            // text is the sign string: a negative element of type suffix with text - sets code 3
            // with suffix -. An unknown type changes nothing.
            String type = ((Element) child).getAttribute("type");
            if ("minus".equals(type)) {
              numberFormat.setNegativeSignType((short) 0);
            } else if ("parenthesis".equals(type)) {
              numberFormat.setNegativeSignType((short) 1);
            } else if ("prefix".equals(type)) {
              numberFormat.setNegativeSignType((short) 2);
              numberFormat.setNegativeSignPrefixString(childText);
            } else if ("suffix".equals(type)) {
              numberFormat.setNegativeSignType((short) 3);
              numberFormat.setNegativeSignSuffixString(childText);
            }
          } else if ("fraction".equals(childLocalName)) {
            if (childText != null && childText.length() > 0) {
              try {
                numberFormat.setFractionSize(Integer.parseInt(childText));
              } catch (NumberFormatException nfe) {}
            }
          } else if ("separator".equals(childLocalName)) {
            numberFormat.setSeparator(childText);
          } else if ("decimalSeparator".equals(childLocalName)) {
            numberFormat.setDecimalSeparator(childText);
          } else if ("suffix".equals(childLocalName)) {
            numberFormat.setSuffix(childText);
          } else if ("pattern".equals(childLocalName)) {
            numberFormat.setPattern(childText);
          }
        }
      }
    }
    
    return numberFormat;
  
  }

  /**
   * DateTimeFormatRule要素のモデルオブジェクトを生成する。
   *
   * @param element DateTimeFormatRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private DateTimeFormatRuleImpl createDateTimeFormatRule(
      Element element, RelationLink linkModel, XBRLDocument xlinkDocument) {

    DateTimeFormatRuleImpl dateTimeFormatRule = new DateTimeFormatRuleImpl();
    setupIdAttribute(element, dateTimeFormatRule);
    setupCoreAttributes(element, dateTimeFormatRule, null);
    setupFactFormatRuleAttrs(element, dateTimeFormatRule);
    String itemType = element.getAttribute("itemType");
    // itemType is resolved the same way as in number format rules and left unset when it does not
    // parse.
    if (itemType != null && itemType.length() > 0) {
      String[] parsedQName = RenderingLinkUtility.parseQName(itemType,xlinkDocument);
      if (parsedQName != null) {
        dateTimeFormatRule.setItemType(parsedQName[0],parsedQName[1]);
      }
    }
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("title".equals(childLocalName)) {
            dateTimeFormatRule.setTitle(XMLUtils.getElementContent((Element) child));
          } else if ("pattern".equals(childLocalName)) {
            String pattern = XMLUtils.getElementContent((Element) child);
            try {
              // The JapaneseDateFormat is built only to check the pattern; if its constructor
              // rejects the pattern, the error is reported and the rule uses yyyy-MM-dd instead.
              new JapaneseDateFormat(pattern);
            } catch (IllegalArgumentException ile) {
              reportInvalidDateFormatError(pattern);
              pattern = "yyyy-MM-dd"; //とりあえず規格外の場合はデフォルトのパターン
            }
            dateTimeFormatRule.setFormat(pattern);
          }
        }
      }
    }
    
    return dateTimeFormatRule;
  
  }

  /**
   * StringFormatRule要素のモデルオブジェクトを生成する。
   *
   * @param element StringFormatRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private StringFormatRuleImpl createStringFormatRule(
      Element element, RelationLink linkModel, XBRLDocument xlinkDocument) {

    StringFormatRuleImpl stringFormatRule = new StringFormatRuleImpl();
    // The provider lets the pattern's prefixes be resolved later, when the expression is
    // evaluated.
    stringFormatRule.setNamespaceDeclarationProvider(
        getNamespaceDeclarationProvider(xlinkDocument));
    setupIdAttribute(element, stringFormatRule);
    setupCoreAttributes(element, stringFormatRule, null);
    setupFactFormatRuleAttrs(element, stringFormatRule);
    String itemType = element.getAttribute("itemType");
    if (itemType != null && itemType.length() > 0) {
      String[] parsedQName = RenderingLinkUtility.parseQName(itemType,xlinkDocument);
      if (parsedQName != null) {
        stringFormatRule.setItemType(parsedQName[0],parsedQName[1]);
      }
    }
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("title".equals(childLocalName)) {
            stringFormatRule.setTitle(XMLUtils.getElementContent((Element) child));
          } else if ("pattern".equals(childLocalName)) {
            String pattern = XMLUtils.getElementContent((Element) child);
            // A pattern that fails to parse is replaced by the XPath string literal 'invalid
            // expression', which evaluates to that text, so output shows a marker instead of
            // failing.
            if (!isValidXPath2Expression(pattern,xlinkDocument)) {
              pattern = "'invalid expression'";
            }
            stringFormatRule.setPattern(pattern);
          }
        }
      }
    }
    
    return stringFormatRule;
  
  }
  
  /**
   * ContextFormatRule要素のモデルオブジェクトを生成する。
   *
   * @param element ContextFormatRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private ContextFormatRuleImpl createContextFormatRule(
      Element element, RelationLink linkModel, XBRLDocument xlinkDocument) {

    ContextFormatRuleImpl contextFormatRule = new ContextFormatRuleImpl();
    contextFormatRule.setNamespaceDeclarationProvider(
        getNamespaceDeclarationProvider(xlinkDocument));
    setupIdAttribute(element, contextFormatRule);
    setupCoreAttributes(element, contextFormatRule, null);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          String childText =  XMLUtils.getElementContent((Element) child);
          // match and pattern are both validated, and either one falls back to the same literal
          // marker when it does not parse.
          if ("match".equals(childLocalName)) {
            if (!isValidXPath2Expression(childText,xlinkDocument)) {
              childText = "'invalid expression'";
            }
            contextFormatRule.setMatch(childText);
          } else if ("pattern".equals(childLocalName)) {
            if (!isValidXPath2Expression(childText,xlinkDocument)) {
              childText = "'invalid expression'";
            }
            contextFormatRule.setPattern(childText);
          }
        }
      }
    }
    
    return contextFormatRule;
  
  }
  
  /**
   * UnitFormatRule要素のモデルオブジェクトを生成する。
   *
   * @param element UnitFormatRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private UnitFormatRuleImpl createUnitFormatRule(
      Element element, RelationLink linkModel, XBRLDocument xlinkDocument) {

    UnitFormatRuleImpl unitFormatRule = new UnitFormatRuleImpl();
    setupIdAttribute(element, unitFormatRule);
    setupCoreAttributes(element, unitFormatRule, null);
    unitFormatRule.setNamespaceDeclarationProvider(
        getNamespaceDeclarationProvider(xlinkDocument));
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          String childText =  XMLUtils.getElementContent((Element) child);
          // generalMeasure and singleMeasure each set the type; if both appear, the later child
          // decides it.
          if ("generalMeasure".equals(childLocalName)) {
            if (!isValidXPath2Expression(childText,xlinkDocument)) {
              childText = "'invalid xpath expression'";
            }
            unitFormatRule.setGeneralMeasure(childText);
            unitFormatRule.setType(UnitFormatRule.TYPE_GENERAL);
          } else if ("singleMeasure".equals(childLocalName)) {
            // singleMeasure is a QName split into namespace and local part through the link
            // document's declarations.
            String[] parsedQName = RenderingLinkUtility.parseQName(childText,xlinkDocument);
            unitFormatRule.setSingleMeasureNamespace(parsedQName[0]);
            unitFormatRule.setSingleMeasureLocal(parsedQName[1]);
            unitFormatRule.setType(UnitFormatRule.TYPE_SINGLE);
          } else if ("pattern".equals(childLocalName)) {
            // The fallback literal here reads 'invalid xpath expression', different wording from
            // the string and context format rules.
            if (!isValidXPath2Expression(childText,xlinkDocument)) {
              childText = "'invalid xpath expression'";
            }
            unitFormatRule.setPattern(childText);
          }
        }
      }
    }
    
    return unitFormatRule;
  
  }
  
  /**
   * DimensionPrimaryItemSelectionRule要素のモデルオブジェクトを生成する。
   *
   * @param element DimensionPrimaryItemSelectionRule要素のElementオブジェクト。
   * @param linkModel リンクモデルオブジェクト。
   */
  private DimensionPrimaryItemSelectionRuleImpl createDimensionPrimaryItemSelectionRule(
      Element element, RelationLink linkModel, XBRLDocument xlinkDocument,
      TaxonomySet taxonomySet) {

    DimensionPrimaryItemSelectionRuleImpl primaryItemRule = new DimensionPrimaryItemSelectionRuleImpl();
    setupIdAttribute(element, primaryItemRule);
    setupCoreAttributes(element, primaryItemRule, null);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          String childText =  XMLUtils.getElementContent((Element) child);
          if ("linkrole".equals(childLocalName)) {
            primaryItemRule.setXLinkRole(childText);
          } else if ("primaryItem".equals(childLocalName)) {
            // The primary item must resolve to an item declaration; a missing or non-item
            // declaration is reported and leaves the rule's primary item unset.
            ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(childText,xlinkDocument,taxonomySet);
            if (elementDecl == null) {
              reportElementDeclNotFoundError(childText);
            } else if (!elementDecl.isItemDecl()) {
              reportElementDeclNotItemError(childText);
            } else {
              primaryItemRule.setPrimaryItem(elementDecl);
            }
          }
        }
      }
    }
    
    return primaryItemRule;
  
  }
  
  /**
   * Singleton要素のモデルオブジェクトを生成する。
   *
   * @param element Singleton要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceElement 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析対象リンクがあるXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @param parentAxis 親のコンポーネント軸要素モデルオブジェクト。
   */
  private SingletonImpl createSingletonImpl(
      Element element,
      RenderingResource parentResource,
      Element parentResourceElement,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      Axis parentAxis) {

    // The singleton is filled by createSingletonChildren; parentAxis matters only to dimension
    // label and hyperlink values inside it.
    SingletonImpl singletonImpl = new SingletonImpl();
    createSingletonChildren(
        singletonImpl,
        element,
        parentResource,
        parentResourceElement,
        xbrlDocument,
        taxonomySet,
        parentAxis);
    return singletonImpl;
    
  }
  
  /**
   * Singleton要素の子要素を解析して、指定されたSingetonモデルオブジェクトの「値」を設定する。
   *
   * @param singletonModel 子要素の値を設定するSingetonモデルオブジェクト。
   * @param element singletonモデルオブジェクトを作成する元となるSingleton要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceElement 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析対象リンクがあるXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @param parentAxis 親のコンポーネント軸要素モデルオブジェクト。
   */
  private void createSingletonChildren(
      SingletonImpl singletonModel,
      Element element,
      RenderingResource parentResource,
      Element parentResourceElement,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      Axis parentAxis) {

    setupIdAttribute(element, singletonModel);
    setupCoreAttributes(element, singletonModel, xbrlDocument);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // Recognised value elements become values in document order; elements of other
          // namespaces and unknown rendering names are skipped.
          if ("labelValue".equals(childLocalName)) {
            singletonModel.addValue(createLabelValue((Element) child,parentResource,xbrlDocument,taxonomySet));
          } else if ("factValue".equals(childLocalName)) {
            singletonModel.addValue(createFactValue((Element) child,parentResource,xbrlDocument,taxonomySet));
          } else if ("contextValue".equals(childLocalName)) {
            singletonModel.addValue(createContextValue((Element) child,parentResource));
          } else if ("unitValue".equals(childLocalName)) {
            singletonModel.addValue(createUnitValue((Element) child,parentResource));
          } else if ("computedValue".equals(childLocalName)) {
            singletonModel.addValue(createComputedValue((Element) child,xbrlDocument));
          } else if ("staticValue".equals(childLocalName)) {
            singletonModel.addValue(createStaticValue((Element) child));
          } else if ("formatTitleValue".equals(childLocalName)) {
            singletonModel.addValue(createFormatTitleValue((Element) child,parentResource,xbrlDocument));
          } else if ("periodValue".equals(childLocalName)) {
            singletonModel.addValue(createPeriodValue((Element) child,parentResource,xbrlDocument));
          } else if ("conditionalValue".equals(childLocalName)) {
            singletonModel.addValue(createConditionalValue((Element) child,parentResource,parentResourceElement,xbrlDocument,taxonomySet));
          } else if ("imageValue".equals(childLocalName)) {
            singletonModel.addValue(createImageValue((Element) child,parentResource,parentResourceElement,xbrlDocument,taxonomySet));
          } else if ("axisValue".equals(childLocalName)) {
            singletonModel.addValue(createAxisValue((Element) child,parentResource,parentResourceElement,xbrlDocument,taxonomySet));
          } else if ("dimensionLabelValue".equals(childLocalName)) {
            // Only dimension label and hyperlink values receive the enclosing axis, which lets a
            // dimension label fall back to a dimension axis's dimension.
            singletonModel.addValue(createDimensionLabelValue((Element) child,parentResource,xbrlDocument,taxonomySet,parentAxis));
          } else if ("componentValue".equals(childLocalName)) {
            singletonModel.addValue(createComponentValue((Element) child,parentResource,xbrlDocument));
          } else if ("hyperlinkValue".equals(childLocalName)) {
            singletonModel.addValue(createHyperlinkValue((Element) child,parentResource,parentResourceElement,xbrlDocument,taxonomySet,parentAxis));
          } else if ("counterValue".equals(childLocalName)) {
          	singletonModel.addValue(createCounterValue((Element) child,parentResource,xbrlDocument,taxonomySet));
          } else if ("decoratedValue".equals(childLocalName)) {
          	singletonModel.addValue(createDecoratedValue((Element) child,parentResource,parentResourceElement,xbrlDocument,taxonomySet));
          }
        }
      } else if (child.getNodeType() == Node.TEXT_NODE ||
          child.getNodeType() == Node.CDATA_SECTION_NODE) {
        //連続するテキスト/CDATAノードをまとめて一つの静的値とする
        StringBuffer buff = new StringBuffer();
        // Adjacent text and CDATA nodes are merged into one run: the text Total, a CDATA section
        // <b> and the text  yen become one static value Total <b> yen.
        int j;
        for (j = i; j < childNodes.getLength(); j ++) {
          Node tmpChild = childNodes.item(j);
          if (tmpChild.getNodeType() == Node.TEXT_NODE ||
              tmpChild.getNodeType() == Node.CDATA_SECTION_NODE) {
            buff.append(tmpChild.getNodeValue());
          } else {
            break;
          }
        }
        // Setting i to j - 1 makes the outer loop's increment resume at the first node after the
        // run.
        i = j - 1;
        //空白のみのテキストは無視する
        if (!buff.toString().matches("\\s+")) {
          StaticValueImpl value = new StaticValueImpl();
          value.setValue(buff.toString());
          singletonModel.addValue(value);
        }
      }
    }
  
  }
  
  /**
   * Sequence要素のモデルオブジェクトを生成する。
   *
   * @param element Sequence要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceElement 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析対象リンクがあるXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private SequenceImpl createSequenceImpl(
      Element element,
      RenderingResource parentResource,
      Element parentResourceElement,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {

    SequenceImpl sequenceImpl = new SequenceImpl();
    
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // cellPattern is parsed as a singleton with no enclosing axis.
          if ("cellPattern".equals(childLocalName)) {
            sequenceImpl.setCellPattern(
                createSingletonImpl(
                    (Element) child,
                    parentResource,
                    parentResourceElement,
                    xbrlDocument,
                    taxonomySet,
                    null));
          }
        } else {
          // Only children outside the rendering namespace reach createAxis here, so an axis is
          // kept when createAxis recognises that namespace and name, as with
          // explicitContextGroupAxis in the 2010 axis namespace.
          Axis axis = createAxis((Element) child,parentResource,parentResourceElement,xbrlDocument,taxonomySet);
          if (axis != null) {
            sequenceImpl.addAxis(axis);
          }
        }
      }
    }
    
    return sequenceImpl;
  
  }
  
  /**
   * Title要素のモデルオブジェクトを生成する。
   *
   * @param element Title要素のElementオブジェクト。
   * @param titleImpl 値を設定するTitleモデルオブジェクト。
   */
  private TitleImpl createTitle(
      Element element,
      TitleImpl titleImpl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    setupIdAttribute(element, titleImpl);
    setupCoreAttributes(element, titleImpl, xbrlDocument);
    
    // level is looked up as a no-namespace attribute and then by plain name; only a positive
    // integer is applied, so 0, -1 or two leave the default level.
    String levelStr = element.getAttributeNS(null, "level");
    if (levelStr == null || levelStr.length() == 0) {
      levelStr = element.getAttribute("level");
    }

    if (levelStr != null && levelStr.length() > 0) {
      try {
        int level = Integer.parseInt(levelStr);
        if (level > 0) {
          titleImpl.setLevel(level);
        }
      } catch (NumberFormatException nfe) {}
    }
    
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // Only a rendering content child is read, and it becomes the title's singleton content.
          if ("content".equals(childLocalName)) {
            titleImpl.setContent(
                createSingletonImpl((Element) child,titleImpl,element,xbrlDocument,taxonomySet,null));
          }
        }
      }
    }
    
    return titleImpl;
  
  }

  /**
   * Paragraph要素のモデルオブジェクトを生成する。
   *
   * @param element Paragraph要素のElementオブジェクト。
   * @param paragraphImpl 値を設定するParagraphモデルオブジェクト。
   */
  private ParagraphImpl createParagraph(
      Element element,
      ParagraphImpl paragraphImpl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    setupIdAttribute(element, paragraphImpl);
    setupCoreAttributes(element, paragraphImpl, xbrlDocument);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // content and title are both singletons parsed with the paragraph as parent resource.
          if ("content".equals(childLocalName)) {
            paragraphImpl.setContent(
                createSingletonImpl((Element) child,paragraphImpl,element,xbrlDocument,taxonomySet,null));
          } else if ("title".equals(childLocalName)) {
            paragraphImpl.setTitle(
                createSingletonImpl((Element) child,paragraphImpl,element,xbrlDocument,taxonomySet,null));
          }
        }
      }
    }
    
    return paragraphImpl;
  
  }

  /**
   * list要素のモデルオブジェクトを生成する。
   *
   * @param element list要素のElementオブジェクト。
   * @param listImpl 値を設定するListモデルオブジェクト。
   */
  private ListImpl createList(
      Element element,
      ListImpl listImpl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
        
    setupIdAttribute(element, listImpl);
    setupCoreAttributes(element, listImpl, xbrlDocument);
    // type maps ordered, unordered, description and paragraph to codes 0 to 3; any other value
    // leaves the list type unchanged.
    String listType = element.getAttribute("type");
    if (listType.equals("ordered")) {
      listImpl.setListType((short) 0);
    } else if (listType.equals("unordered")) {
      listImpl.setListType((short) 1);
    } else if (listType.equals("description")) {
      listImpl.setListType((short) 2);
    } else if (listType.equals("paragraph")) {
      listImpl.setListType((short) 3);
    }
    String skipEmptyItem = element.getAttribute("skipEmptyItem");
    // skipEmptyItem is enabled only by the exact text true.
    if ("true".equals(skipEmptyItem)) {
      listImpl.setSkipEmptyItem(true);
    }
    
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("content".equals(childLocalName)) {
            // The list content is a sequence, so its items come from axes, while the title is one
            // singleton.
            listImpl.setContent(
                createSequenceImpl((Element) child,listImpl,element,xbrlDocument,taxonomySet));
          } else if ("title".equals(childLocalName)) {
            listImpl.setTitle(
                createSingletonImpl((Element) child,listImpl,element,xbrlDocument,taxonomySet,null));
          }
        }
      }
    }
    
    return listImpl;
  
  }
  
  /**
   * table1D要素のモデルオブジェクトを生成する。
   *
   * @param element table1D要素のElementオブジェクト。
   * @param table1dImpl 値を設定するTable1Dモデルオブジェクト。
   */
  private Table1DImpl createTable1D(
      Element element,
      Table1DImpl table1dImpl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    setupIdAttribute(element, table1dImpl);
    setupCoreAttributes(element, table1dImpl, xbrlDocument);
    // size is applied only when it parses to a positive integer; other text keeps the default.
    String sizeStr = element.getAttribute("size");
    if (sizeStr != null && sizeStr.length() > 0) {
      try {
        int size = Integer.parseInt(sizeStr);
        if (size > 0) {
          table1dImpl.setSize(size);
        }
      } catch (NumberFormatException nfe) {}
    }
    // direction uses the same codes as componentTable: horizontal 1, vertical 0.
    String direction = element.getAttribute("direction");
    if ("horizontal".equals(direction)) {
      table1dImpl.setDirection(1);
    } else if ("vertical".equals(direction)) {
      table1dImpl.setDirection(0);
    }
    
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("line".equals(childLocalName)) {
            // Each line child becomes its own sequence, added in document order with its own
            // skipEmptyItem flag.
            SequenceImpl sequenceImpl = createSequenceImpl((Element) child,table1dImpl,element,xbrlDocument,taxonomySet);
            String skipEmptyItem = ((Element) child).getAttribute("skipEmptyItem");
            if ("true".equals(skipEmptyItem)) {
              sequenceImpl.setSkipEmptyItem(true);
            }
            table1dImpl.addLine(sequenceImpl);
          } else if ("title".equals(childLocalName)) {
            table1dImpl.setTitle(
                createSingletonImpl((Element) child,table1dImpl,element,xbrlDocument,taxonomySet,null));
          }
        }
      }
    }
    
    return table1dImpl;
  
  }
  
  /**
   * table2D要素のモデルオブジェクトを生成する。
   *
   * @param element table2D要素のElementオブジェクト。
   * @param table2dImpl 値を設定するTable2Dモデルオブジェクト。
   */
  private Table2DImpl createTable2D(
      Element element,
      Table2DImpl table2dImpl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    setupIdAttribute(element, table2dImpl);
    setupCoreAttributes(element, table2dImpl, xbrlDocument);

    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("title".equals(childLocalName)) {
            table2dImpl.setTitle(
                createSingletonImpl((Element) child,table2dImpl,element,xbrlDocument,taxonomySet,null));
          } else if ("cellPattern".equals(childLocalName)) {
            table2dImpl.setCellPattern(
                createSingletonImpl((Element) child,table2dImpl,element,xbrlDocument,taxonomySet,null));
          } else if ("cornerCell".equals(childLocalName)) {
            table2dImpl.setCornerCell(
                createSingletonImpl((Element) child,table2dImpl,element,xbrlDocument,taxonomySet,null));
          } else if (
              "vertical".equals(childLocalName) ||
              "horizontal".equals(childLocalName)) {
        		// vertical and horizontal children share one branch; isVertical decides which skip
        		// flag and which axis list receive the results.
        		boolean isVertical = "vertical".equals(childLocalName);
            String skipEmptyLine = ((Element) child).getAttribute("skipEmptyLine");
            if ("true".equals(skipEmptyLine)) {
              if (isVertical) {
                table2dImpl.setSkipVerticalEmptyLine(true);
              } else {
                table2dImpl.setSkipHorizontalEmptyLine(true);
              }
            }
            NodeList axisNodes = ((Element) child).getChildNodes();
            for (int j = 0; j < axisNodes.getLength(); j ++) {
              Node axisNode = axisNodes.item(j);
              if (axisNode.getNodeType() == Node.ELEMENT_NODE) {
                String grandChildNS = axisNode.getNamespaceURI();
                String grandChildLocalName = axisNode.getLocalName();
                // Every element child of the side is offered to createAxis whatever its namespace;
                // unrecognised ones come back null and are left out.
                Axis axis = createAxis((Element) axisNode,table2dImpl,element,xbrlDocument,taxonomySet);
                if (axis != null) {
                	if (isVertical) {
                    table2dImpl.addVerticalAxe(axis);
                	} else {
                    table2dImpl.addHorizontalAxe(axis);
                	}
                }
              }
            }
          } else if ("multipleCellPattern".equals(childLocalName)) {
          	// The multiple cell pattern is parsed as a fixed table whose titles and cells use the
          	// 2D table as parent resource.
          	FixedTableImpl fixedTable = new FixedTableImpl();
          	createFixedTable((Element) child,table2dImpl,fixedTable,xbrlDocument,taxonomySet);
            table2dImpl.setMultipleCellPattern(fixedTable);
          }
        }
      }
    }
    // A side without any axis gets a default self axis, so afterwards both axis lists hold at
    // least one; a table with only vertical axes thus gets one horizontal self axis.
    if (table2dImpl.getVerticalAxe().size() == 0) {
      table2dImpl.addVerticalAxe(new SelfAxisImpl());
    }
    if (table2dImpl.getHorizontalAxe().size() == 0) {
      table2dImpl.addHorizontalAxe(new SelfAxisImpl());
    }
    
    // priorityAxisDirection is 0 for vertical, 1 for horizontal, and set explicitly to -1 for
    // anything else.
    String priorityAxisDirection = element.getAttribute("priorityAxisDirection");
    if ("vertical".equals(priorityAxisDirection)) {
      table2dImpl.setPriorityAxisDirection(0);
    } else if ("horizontal".equals(priorityAxisDirection)) {
      table2dImpl.setPriorityAxisDirection(1);
    } else {
      table2dImpl.setPriorityAxisDirection(-1);
    }

    return table2dImpl;
  
  }

  /**
   * fixedTable要素のモデルオブジェクトを生成する。
   *
   * @param element fixedTable要素のElementオブジェクト。
   * @param resource 親のリソースモデルオブジェクト。
   * @param fixedTableImpl 値を設定するFixedTableモデルオブジェクト。
   */
  private FixedTableImpl createFixedTable(
      Element element,
      RenderingResource resource,
      FixedTableImpl fixedTableImpl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    setupIdAttribute(element, fixedTableImpl);
    setupCoreAttributes(element, fixedTableImpl,xbrlDocument);

    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("title".equals(childLocalName)) {
            // The title uses the given resource as parent, which for a multiple cell pattern is
            // the enclosing 2D table rather than the fixed table.
            fixedTableImpl.setTitle(
                createSingletonImpl((Element) child,resource,element,xbrlDocument,taxonomySet,null));
          } else if ("line".equals(childLocalName)) {
            // A row is added for every rendering line, even one without cells; only rendering cell
            // children become cells.
            FixedTableRowImpl tableRow = new FixedTableRowImpl();
            fixedTableImpl.addRow(tableRow);
            NodeList cellNodes = ((Element) child).getChildNodes();
            for (int j = 0; j < cellNodes.getLength(); j ++) {
              Node cellNode = cellNodes.item(j);
              if (cellNode.getNodeType() == Node.ELEMENT_NODE) {
                String cellNodeNS = cellNode.getNamespaceURI();
                String cellNodeLocalName = cellNode.getLocalName();
                if ("http://www.xbrl.org/2008/rendering".equals(cellNodeNS) &&
                    "cell".equals(cellNodeLocalName)) {
                  FixedTableCellImpl tableCell = new FixedTableCellImpl();
                  setupIdAttribute((Element) cellNode, tableCell);
                  setupCoreAttributes((Element) cellNode, tableCell,xbrlDocument);
                  // createSingletonChildren fills the cell's values, which compiles because a
                  // FixedTableCellImpl can be passed where a SingletonImpl is expected; it repeats
                  // the id and core attribute setup from the same element.
                  createSingletonChildren(tableCell,(Element) cellNode,resource,element,xbrlDocument,taxonomySet,null);
                  // rowspan and colspan store any integer as given, for example 0 as 0;
                  // non-numeric text leaves the default.
                  String rowSpan = ((Element) cellNode).getAttribute("rowspan");
                  if (rowSpan != null && rowSpan.length() > 0) {
                    try {
                      tableCell.setRowSpan(Integer.parseInt(rowSpan));
                    } catch (NumberFormatException nfe) {}
                  }
                  String colSpan = ((Element) cellNode).getAttribute("colspan");
                  if (colSpan != null && colSpan.length() > 0) {
                    try {
                      tableCell.setColumnSpan(Integer.parseInt(colSpan));
                    } catch (NumberFormatException nfe) {}
                  }
                  tableRow.addCell(tableCell);
                }
              }
            }
          }
        }
      }
    }
    
    return fixedTableImpl;
  
  }

  /**
   * 指定された種別と名前のRuleオブジェクトを取得する。
   * <p>
   * 指定されたリソースから親を上位に辿って検索する。
   * 名前が一致して種別が異なる場合はエラーを報告してnullを返す。
   * </p>
   *
   * @param resource 検索を開始するリソースモデルオブジェクト。
   * @param formatRefCallerElement 呼び出しもとの要素。エラーメッセージ出力のために使用する。
   * @param ruleType 取得対象となるルールの種別。
   * @param ruleName 取得対象となるルールのname属性値。nullの場合は種別のみで検索する。
   * @param throwExceptionIfNotFound 見つからなかった場合にエラーを報告するかどうか。
   * @return 該当するRuleオブジェクト。存在しない場合はnullを返す。
   */
  private Rule getRule(RenderingResource resource,
      Element formatRefCallerElement, short ruleType, String ruleName,
      boolean throwExceptionIfNotFound) {
      
  	// Searches the rules of each Construct from resource upward through getParentResource,
  	// stopping at the first resource that is not a Construct, including null.
  	if (resource instanceof Construct) {
  		Construct parentConstruct = (Construct) resource;
      Rule[] rules = parentConstruct.getRules();
      for (int i = 0; i < rules.length; i ++) {
        Rule rule = rules[i];
        // With no name, the first rule of the requested type wins; createDimensionAxis uses this
        // form.
        if (ruleName == null) {
          if (rule.getRuleType() == ruleType) {
              return rule;
          }
        } else if (ruleName.equals(rule.getName())) {
          if (rule.getRuleType() == ruleType) {
            return rule;
          } else {
            reportInvalidFormatTypeError(formatRefCallerElement, ruleName);
            return null;
          }
    		}
    	}
      //親を上位に辿る
      return getRule(parentConstruct.getParentResource(),formatRefCallerElement,ruleType,ruleName,throwExceptionIfNotFound);
  	} else {
  		//指定された名前を持つルールなし
      if (throwExceptionIfNotFound) {
        // A miss is reported only when the caller asks; the dimension rule lookup passes false, so
        // a missing rule there goes unreported.
        reportFormatNotFoundError(formatRefCallerElement, ruleName);
      }
  	  return null;
  	}
  }

  /**
   * 指定された名前のFactFormatRuleオブジェクトを取得する。
   * <p>
   * 指定されたリソースから親を上位に辿って、指定されたname属性を持つFactFormatRuleモデルオブジェクトを検索する。
   * </p>
   *
   * @param resource 検索を開始するリソースモデルオブジェクト。
   * @param formatRefCallerElement 呼び出しもとの要素。エラーメッセージ出力のために使用する。
   * @param ruleName ルールオブジェクトのname属性値。
   * @return 該当するFactFormatRuleオブジェクト。存在しないか種別が異なる場合はnullを返す。
   */
  private FactFormatRule getFactFormatRule(RenderingResource resource,
      Element formatRefCallerElement, String ruleName) {

    // Same upward search as getRule, but matching by name only and accepting any FactFormatRule
    // kind; ruleName must not be null, and every search that reaches the top without a match is
    // reported.
    if (resource instanceof Construct) {
      Construct parentConstruct = (Construct) resource;
      Rule[] rules = parentConstruct.getRules();
      for (int i = 0; i < rules.length; i ++) {
        Rule rule = rules[i];
        if (ruleName.equals(rule.getName())) {
          if (rule instanceof FactFormatRule) {
            return (FactFormatRule) rule;
          }
          else {
            reportInvalidFormatTypeError(formatRefCallerElement, ruleName);
    	    	return null;
          }
        }
      }
      //親を上位に辿る
      return getFactFormatRule(parentConstruct.getParentResource(),formatRefCallerElement,ruleName);
    } else {
      //指定された名前を持つルールなし
      reportFormatNotFoundError(formatRefCallerElement, ruleName);
      return null;
    }
  }

  /**
   * factValue要素のモデルオブジェクトを生成する。
   *
   * @param element factValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private FactValueImpl createFactValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    FactValueImpl factValueImpl = new FactValueImpl();
    
    setupIdAttribute(element, factValueImpl);
    setupCoreAttributes(element, factValueImpl,xbrlDocument);
    
    String formatRefStr = element.getAttribute("formatRef");
    if (formatRefStr != null && formatRefStr.length() > 0) {
      // The result for formatRef is stored even when the lookup reported an error and gave null.
      factValueImpl.setFactFormatRule(
          getFactFormatRule(parentResource,element,formatRefStr));
    }
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("concept".equals(childLocalName)) {
            String conceptQName = XMLUtils.getElementContent((Element) child);
            // The concept is looked up through the document's namespace context; a missing or
            // non-item declaration is reported, and the lookup result is stored in either case.
            ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(conceptQName,xbrlDocument,taxonomySet);
            if (elementDecl == null) {
              reportElementDeclNotFoundError(conceptQName);
            } else if (!elementDecl.isItemDecl()) {
              reportElementDeclNotItemError(conceptQName);
            }
            factValueImpl.setConcept(elementDecl);
          } else if ("predicates".equals(childLocalName)) {
            String predicateStr = XMLUtils.getElementContent((Element) child);
            if (predicateStr != null &&  predicateStr.length() > 0) {
              // Predicates are kept only if they parse as XPath 2; an invalid one is reported and
              // left unset rather than replaced by a marker.
              if (isValidXPath2Expression(predicateStr,xbrlDocument)) {
                factValueImpl.setPredicate(predicateStr);
              }
            }
          }
        }
      }
    }
    
    return factValueImpl;
  
  }
  
  /**
   * labelValue要素のモデルオブジェクトを生成する。
   *
   * @param element labelValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private LabelValueImpl createLabelValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    LabelValueImpl labelValueImpl = new LabelValueImpl();
    setupIdAttribute(element, labelValueImpl);
    setupCoreAttributes(element, labelValueImpl, xbrlDocument);

    String labelSelectionRefStr = element.getAttribute("selectionRef");
    if (labelSelectionRefStr != null && labelSelectionRefStr.length() > 0) {
      // selectionRef names a label selection rule found by the upward rule search, which reports a
      // missing name.
      labelValueImpl.setLabelSelectionRule((LabelSelectionRule)
          getRule(parentResource,element,(short) 6,labelSelectionRefStr,true));
    }
    String indentStr = element.getAttribute("indent");
    if (indentStr != null && indentStr.length() > 0) {
      // indent compares case-insensitively, so TRUE enables it and yes disables it; without the
      // attribute the default stays.
      labelValueImpl.setIndentEnabled("true".equalsIgnoreCase(indentStr));
    }
    NodeList childNodes = element.getChildNodes();
    String extendedLinkRoleURI = "";
    String conceptQName = "";
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("concept".equals(childLocalName)) {
            String conceptStr = XMLUtils.getElementContent((Element) child);
            ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
                conceptStr,xbrlDocument,taxonomySet);
            if (elementDecl == null) {
              reportElementDeclNotFoundError(conceptStr);
            } else if (!(elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
              reportElementDeclNotItemTupleError(conceptStr);
            } else {
              labelValueImpl.setConcept(elementDecl);
            }
          }
        }
      }
    }
    
    return labelValueImpl;
  
  }
  
  /**
   * dimensionLabelValue要素のモデルオブジェクトを生成する。
   *
   * @param element dimensionLabelValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentComponentAxisUnit 親のコンポーネント軸要素モデルオブジェクト。
   */
  private DimensionLabelValueImpl createDimensionLabelValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      Axis parentComponentAxisUnit) {
    
    DimensionLabelValueImpl dimensionlabelValueImpl = new DimensionLabelValueImpl();
    setupIdAttribute(element, dimensionlabelValueImpl);
    setupCoreAttributes(element, dimensionlabelValueImpl, xbrlDocument);

    String labelSelectionRefStr = element.getAttribute("selectionRef");
    if (labelSelectionRefStr != null && labelSelectionRefStr.length() > 0) {
      dimensionlabelValueImpl.setLabelSelectionRule((LabelSelectionRule)
          getRule(parentResource,element,(short) 6,labelSelectionRefStr,true));
    }
    NodeList childNodes = element.getChildNodes();
    String extendedLinkRoleURI = "";
    String conceptQName = "";
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("dimension".equals(childLocalName)) {
            String dimStr = XMLUtils.getElementContent((Element) child);
            ElementDecl dimDecl = RenderingLinkUtility.getSearchElementDecl(
                dimStr,xbrlDocument,taxonomySet);
            if (dimDecl == null) {
              reportElementDeclNotFoundError(dimStr);
              // An unresolved dimension QName discards the whole value: null goes back to the
              // caller.
              return null;
            } else if (DimensionalTaxonomyUtils.isDimensionItem(dimDecl)) {
              dimensionlabelValueImpl.setDimension(dimDecl);
            } else {
              reportDimensionItemMustBeSpecifiedError(dimStr);
            }
          }
        }
      }
    }
    if (dimensionlabelValueImpl.getDimension() == null) {
      // The fallback takes the enclosing dimension axis's dimension as it stands when this value
      // is built; in a dimensionAxis whose headerPattern comes before its dimension child, that
      // dimension is still null at this point.
      if (parentComponentAxisUnit instanceof DimensionAxis) {
        dimensionlabelValueImpl.setDimension(((DimensionAxis)parentComponentAxisUnit).getDimension());
      }
    }
    if (dimensionlabelValueImpl.getDimension() == null) {
      // When no dimension was found at all, the error carries an empty name, but the value is
      // still returned.
      reportDimensionItemMustBeSpecifiedError("");
    }
    return dimensionlabelValueImpl;
  
  }
  
  /**
   * contextValue要素のモデルオブジェクトを生成する。
   *
   * @param element contextValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private ContextValueImpl createContextValue(
      Element element,
      RenderingResource parentResource) {

    ContextValueImpl contextValueImpl = new ContextValueImpl();
    setupIdAttribute(element, contextValueImpl);
    setupCoreAttributes(element, contextValueImpl, null);

    String formatRefStr = element.getAttribute("formatRef");
    if (formatRefStr != null && formatRefStr.length() > 0) {
      // formatRef is resolved as a context format rule through the upward rule search, which
      // reports a missing name.
      contextValueImpl.setContextFormatRule((ContextFormatRule)
          getRule(parentResource,element,(short) 3,formatRefStr,true));
    }

    return contextValueImpl;
  
  }

  /**
   * unitValue要素のモデルオブジェクトを生成する。
   *
   * @param element unitValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private UnitValueImpl createUnitValue(
      Element element,
      RenderingResource parentResource) {
    
    UnitValueImpl unitValueImpl = new UnitValueImpl();
    setupIdAttribute(element, unitValueImpl);
    setupCoreAttributes(element, unitValueImpl, null);

    String formatRefStr = element.getAttribute("formatRef");
    if (formatRefStr != null && formatRefStr.length() > 0) {
      // formatRef is resolved as a unit format rule the same way.
      unitValueImpl.setUnitFormatRule((UnitFormatRule)
          getRule(parentResource,element,(short) 4,formatRefStr,true));
    }
    
    return unitValueImpl;
  
  }

  /**
   * computedValue要素のモデルオブジェクトを生成する。
   *
   * @param element computedValue要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   */
  private ComputedValueImpl createComputedValue(
      Element element,
      XBRLDocument xbrlDocument) {
    
    ComputedValueImpl computedValueImpl = new ComputedValueImpl();
    setupIdAttribute(element, computedValueImpl);
    setupCoreAttributes(element, computedValueImpl, xbrlDocument);

    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("expression".equals(childLocalName)) {
            // An expression that does not parse is reported and replaced by a literal marker, so
            // evaluation yields text instead of failing.
            String expression = XMLUtils.getElementContent((Element) child);
            if (!isValidXPath2Expression(expression,xbrlDocument)) {
              expression = "'invalid xpath expression'";
            }
            computedValueImpl.setExpression(expression);
          }
        }
      }
    }
    
    return computedValueImpl;
  
  }

  /**
   * staticValue要素のモデルオブジェクトを生成する。
   *
   * @param element staticValue要素のElementオブジェクト。
   */
  private StaticValueImpl createStaticValue(Element element) {
    
    StaticValueImpl staticValueImpl = new StaticValueImpl();
    setupIdAttribute(element, staticValueImpl);
    setupCoreAttributes(element, staticValueImpl, null);
    // The element's content is the static text; core attributes are read without a document, so no
    // namespace provider is attached.
    staticValueImpl.setValue(XMLUtils.getElementContent(element));
    return staticValueImpl;
  
  }

  /**
   * periodValue要素のモデルオブジェクトを生成する。
   *
   * @param element periodValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   */
  private PeriodValueImpl createPeriodValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument) {
    
    PeriodValueImpl periodValueImpl = new PeriodValueImpl();
    setupIdAttribute(element, periodValueImpl);
    setupCoreAttributes(element, periodValueImpl, null);
    // The provider serves the prefixes of the match expression.
    periodValueImpl.setNamespaceDeclarationProvider(
        getNamespaceDeclarationProvider(xbrlDocument));

    // Only the first match child is read, and only a non-empty expression that parses is stored.
    NodeList matchEl = XMLUtils.getChildElementsByTagNameNS(
               element,
               "http://www.xbrl.org/2008/rendering",
               "match");
    if (matchEl.getLength() > 0) {
      String matchStr = XMLUtils.getElementContent((Element) matchEl.item(0));
      if (matchStr != null && matchStr.length() > 0) {
        if (isValidXPath2Expression(matchStr,xbrlDocument)) {
          periodValueImpl.setMatch(matchStr);
        }
      }
    }

    String formatRefStr = element.getAttribute("formatRef");
    if (formatRefStr != null && formatRefStr.length() > 0) {
      FactFormatRule factFormatRule =
          getFactFormatRule(parentResource,element,formatRefStr);
      // The referenced rule must be a date-time format rule; a fact format rule of another kind is
      // reported and not attached.
      if (factFormatRule != null) {
        if (factFormatRule.getRuleType() == Rule.RULE_TYPE_DATETIME_FORMAT) {
          periodValueImpl.setDateTimeFormatRule(
              (DateTimeFormatRule) factFormatRule);
        } else {
          reportInvalidFormatTypeError(element, formatRefStr);
        }
      }
    }

    String dateTypeStr = element.getAttribute("dateType");
    // dateType startDate selects 0; anything else, including a missing attribute, selects 1.
    if ("startDate".equals(dateTypeStr)) {
      periodValueImpl.setDateType((short) 0);
    }
    else {
      periodValueImpl.setDateType((short) 1);
    }
    
    return periodValueImpl;
    
  }
  
  /**
   * conditionalValue要素のモデルオブジェクトを生成する。
   *
   * @param element conditionalValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private ConditionalValueImpl createConditionalValue(
      Element element,
      RenderingResource parentResource,
      Element parentResourceModel,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    ConditionalValueImpl conditionalValue = new ConditionalValueImpl();
    setupIdAttribute(element, conditionalValue);
    setupCoreAttributes(element, conditionalValue, null);
    
    // Each when element yields one conditional singleton, in document order.
    NodeList conditionEl = XMLUtils.getChildElementsByTagNameNS(
        element, "http://www.xbrl.org/2008/rendering", "when");
    for (int i = 0, l = conditionEl.getLength(); i < l; i ++) {
      NodeList whenChildEls = ((Element) conditionEl.item(i)).getChildNodes();
      SingletonImpl conditionContent = null;
      Condition condition = null;
      for (int j = 0, lj = whenChildEls.getLength(); j < lj; j ++) {
        Node childNode = whenChildEls.item(j);
        // Inside a when, rendering content becomes the singleton and any other rendering element
        // is parsed as a condition; a later child of either kind replaces an earlier one.
        if ((childNode.getNodeType() == Node.ELEMENT_NODE) &&
            ("http://www.xbrl.org/2008/rendering".equals(childNode.getNamespaceURI()))) {
          if ("content".equals(childNode.getLocalName())) {
            conditionContent = createSingletonImpl(
                (Element) childNode,parentResource,parentResourceModel,xbrlDocument,taxonomySet,null);
          } else {
            //Condition
            condition = createCondition((Element) childNode,xbrlDocument,taxonomySet);
          }
        }
      }
      // The pair is added even when its content or condition is null, for example a when with only
      // a condition.
      ConditionalSingletonImpl singletonImpl = new ConditionalSingletonImpl(conditionContent);
      singletonImpl.setCondition(condition);
      conditionalValue.addConditionContent(singletonImpl);
    }

    return conditionalValue;
  
  }

  /**
   * imageValue要素のモデルオブジェクトを生成する。
   *
   * @param element imageValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private ImageValueImpl createImageValue(
      Element element,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {

    ImageValueImpl imageValue = new ImageValueImpl();     
    setupIdAttribute(element, imageValue);
    setupCoreAttributes(element, imageValue, null);

    // The imageValue element itself is parsed as the inner singleton, so its value children form
    // the image content.
    SingletonImpl singleton =
  	  createSingletonImpl(
    		  element,
          parentResource,
          parentResourceEl,
          xbrlDocument,
          taxonomySet,
          null);
    // createSingletonChildren copied the imageValue element's styleID and user attributes onto the
    // inner singleton; resetting them leaves those attributes on the image value alone.
    singleton.setUserAttrs(EmptyUserAttrsImpl.INSTANCE);
    singleton.setStyleID(null);
    imageValue.setSingleton(singleton);

    // alt, width and height are kept as strings and set only when non-empty.
    String altStr = element.getAttribute("alt");
    if (altStr != null && altStr.length() > 0) {
      imageValue.setAlt(altStr);
    }
    String widthStr = element.getAttribute("width");
    if (widthStr != null && widthStr.length() > 0) {
      imageValue.setWidth(widthStr);
    }
    String heightStr = element.getAttribute("height");
    if (heightStr != null && heightStr.length() > 0) {
      imageValue.setHeight(heightStr);
    }
    
    return imageValue;
  
  }
  
  /**
   * formatTitleValue要素のモデルオブジェクトを生成する。
   *
   * @param element formatTitleValue要素のElementオブジェクト。
   * @return FormatTitleValueモデルオブジェクト。
   */
  private FormatTitleValueImpl createFormatTitleValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument) {
    
    FormatTitleValueImpl formatTitleValueImpl = new FormatTitleValueImpl();
    setupIdAttribute(element, formatTitleValueImpl);
    setupCoreAttributes(element, formatTitleValueImpl, null);

    // This value reads selectionRef, not formatRef, and accepts any fact format rule kind; a
    // missing or wrongly typed rule is reported and nothing is set.
    String formatRefStr = element.getAttribute("selectionRef");
    if (formatRefStr != null && formatRefStr.length() > 0) {
      FactFormatRule factFormatRule = getFactFormatRule(parentResource, element, formatRefStr);
      if (factFormatRule != null) {
        formatTitleValueImpl.setFactFormatRule(factFormatRule);
      }
    }
    
    return formatTitleValueImpl;
  
  }

  /**
   * ComponentValue要素のモデルオブジェクトを生成する。
   *
   * @param element ComponentValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @return ComponentValueモデルオブジェクト。親がコンポーネントでない場合や参照先が見つからない場合はnull。
   */
  private ComponentValueImpl createComponentValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument) {

  	// Only a component parent has related components to refer to; under any other resource type
  	// null is returned.
  	if (parentResource.getResourceType() != RenderingResource.RESOURCE_TYPE_COMPONENT) return null;
    Component parentResourceComponent = (Component) parentResource;
    
    ComponentValueImpl componentValue = new ComponentValueImpl();
    setupIdAttribute(element, componentValue);
    setupCoreAttributes(element, componentValue, null);

    // componentRef is matched against the name of the parent's related components, which
    // buildComponentSub built from component-construct arcs before this content was parsed;
    // componentRef notes picks the related component named notes.
    String refStr = element.getAttribute("componentRef");
    if (refStr != null && refStr.length() > 0) {
      //参照先のComponentオブジェクトを検索
      Component componentImpl = null;
      ComponentList relatedComponentList = 
        parentResourceComponent.getRelatedComponents();
      for (int i = 0, l = relatedComponentList.size(); i < l; i ++) {
        Component componentUnit = relatedComponentList.get(i);
        if (refStr.equals(componentUnit.getName())) {
          componentImpl = componentUnit;
          break;
        }
      }
      if (componentImpl != null) {
        componentValue.setComponent(componentImpl);
      	return componentValue;
      } else {
        // No match, or no componentRef, returns null without reporting an error.
        return null;
      }
    } else {
      return null;
    }
  
  }

  /**
   * HyperlinkValue要素のモデルオブジェクトを生成する。
   *
   * @param element HyperlinkValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentAxis 親のコンポーネント軸要素モデルオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private HyperlinkValueImpl createHyperlinkValue(
      Element element,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      Axis parentAxis) {
    
    HyperlinkValueImpl hyperlinkValue = new HyperlinkValueImpl();
    setupIdAttribute(element, hyperlinkValue);
    setupCoreAttributes(element, hyperlinkValue, null);

    NodeList childEls = element.getChildNodes();
    for (int i = 0, l = childEls.getLength(); i < l; i ++) {
    	Node child = childEls.item(i);
    	if (child.getNodeType() != Node.ELEMENT_NODE) continue;
    	if (!"http://www.xbrl.org/2008/rendering".equals(child.getNamespaceURI())) continue;
      Element childEl = (Element) child;
    	String childName = child.getLocalName();
    	// description, href and name are each a singleton and receive the enclosing axis, so
    	// dimension labels inside them can use its dimension.
    	if ("description".equals(childName)) {
    		hyperlinkValue.setDescriptionSingleton(
            createSingletonImpl(childEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet,parentAxis));
    	} else if ("href".equals(childName)) {
        hyperlinkValue.setHrefSingleton(
            createSingletonImpl(childEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet,parentAxis));
    	} else if ("name".equals(childName)) {
    		hyperlinkValue.setNameSingleton(
            createSingletonImpl(childEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet,parentAxis));
    	}
    }

    return hyperlinkValue;
    
  }
  
  /**
   * axisValue要素のモデルオブジェクトを生成する。
   *
   * @param element axisValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private AxisValueImpl createAxisValue(
      Element element,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    AxisValueImpl axisValue = new AxisValueImpl();

    setupIdAttribute(element, axisValue);
    setupCoreAttributes(element, axisValue, null);
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // content and connectiveContent are singletons; children outside the rendering namespace
          // are offered to createAxis, and recognised axes are added in order.
          if ("content".equals(childLocalName)) {
      			axisValue.setContent(
      			    createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
          } else if ("connectiveContent".equals(childLocalName)) {
      			axisValue.setConnectiveContent(
      			    createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
          }
        } else {
          Axis axis = createAxis((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
          if (axis != null) {
            axisValue.addAxis(axis);
          }
        }
      }
    }

    return axisValue;
    
  }
  
  /**
   * counterValue要素のモデルオブジェクトを生成する。
   *
   * @param element counterValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private CounterValueImpl createCounterValue(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    CounterValueImpl counterValueImpl = new CounterValueImpl();
    setupIdAttribute(element, counterValueImpl);
    setupCoreAttributes(element, counterValueImpl, null);

    // level and initialCount default to 1 and are raised to 1 when below it: level 0 gives 1,
    // initialCount 5 gives 5, and non-numeric text keeps 1.
    String levelStr = element.getAttributeNS(null, "level");
    counterValueImpl.setLevel(1);
    if (levelStr != null && levelStr.length() > 0) {
      try {
      	counterValueImpl.setLevel(Integer.parseInt(levelStr));
      	if (counterValueImpl.getLevel() < 1) {
      		counterValueImpl.setLevel(1);
      	}
      } catch (NumberFormatException nfe) {}
    }
    
    String initialCountStr = element.getAttributeNS(null, "initialCount");
    counterValueImpl.setInitialCount(1);
    if (initialCountStr != null && initialCountStr.length() > 0) {
      try {
      	counterValueImpl.setInitialCount(Integer.parseInt(initialCountStr));
      	if (counterValueImpl.getInitialCount() < 1) {
      		counterValueImpl.setInitialCount(1);
      	}
      } catch (NumberFormatException nfe) {}
    }
    
    // counterStrings is stored unparsed when present.
    String counterStringsStr = element.getAttributeNS(null, "counterStrings");
    if (counterStringsStr != null && counterStringsStr.length() > 0) {
      counterValueImpl.setCounterStrings(counterStringsStr);
    }

    String increaseStr = element.getAttributeNS(null, "increase");
    // Counting increases unless increase is exactly false, so a missing attribute means
    // increasing.
    counterValueImpl.setIncrease(!"false".equals(increaseStr));
    
    return counterValueImpl;
  
  }

  /**
   * decoratedValue要素のモデルオブジェクトを生成する。
   *
   * @param element decoratedValue要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private DecoratedValueImpl createDecoratedValue(
      Element element,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    DecoratedValueImpl decoratedValueImpl = new DecoratedValueImpl();
    setupIdAttribute(element, decoratedValueImpl);
    setupCoreAttributes(element, decoratedValueImpl, null);

    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // content becomes the decorated singleton, and each attribute child adds a dynamic
          // attribute, in document order.
          if ("content".equals(childLocalName)) {
        		decoratedValueImpl.setContent(
        		    createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
          } else if ("attribute".equals(childLocalName)) {
          	decoratedValueImpl.addAttribute(
          	    createDynamicAttribute((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet));
          }
        }
      }
    }

    return decoratedValueImpl;
  
  }
  
  /**
   * attribute要素のモデルオブジェクトを生成する。
   *
   * @param element attribute要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   */
  private DynamicAttribute createDynamicAttribute(
      Element element,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    DynamicAttributeImpl dynamicAttr = new DynamicAttributeImpl();
    // The name attribute is stored as written, with no prefix resolution, and the attribute
    // element's own children form its value singleton.
    dynamicAttr.setQName(element.getAttributeNS(null, "name"));
    dynamicAttr.setSingleton(
        createSingletonImpl(element,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
    return dynamicAttr;
  
  }

  /**
   * 指定された要素に対応するAxisオブジェクトを生成して返す。
   *
   * @param axisEl 変換対象。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return Axisオブジェクトのインスタンス。対応しない要素の場合はnull。
   */
  private Axis createAxis(
      Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
  	String localName = axisEl.getLocalName();
  	// Rendering-namespace axes are chosen by local name; in the 2010 axis namespace only
  	// explicitContextGroupAxis is accepted, and every other element gives null for the caller to
  	// skip.
  	if ("http://www.xbrl.org/2008/rendering".equals(axisEl.getNamespaceURI())) {
      if ("relationshipAxis".equals(localName)) {
        return createRelationshipAxis(axisEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
      } else if ("contextAxis".equals(localName)) {
        return createContextAxis(axisEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
      } else if ("dimensionAxis".equals(localName)) {
        return createDimensionAxis(axisEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
      } else if ("tupleAxis".equals(localName)) {
        return createTupleAxis(axisEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
      } else if ("isolatedConceptAxis".equals(localName)) {
        return createIsolatedConceptAxis(axisEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
      } else if ("selfAxis".equals(localName)) {
        return createSelfAxis(axisEl,parentResource,parentResourceEl,xbrlDocument,taxonomySet);
      } else if ("explicitContextGroupAxis".equals(localName)) {
    		return createExplicitContextGroupAxis(axisEl,parentResource,xbrlDocument,taxonomySet);
  		} 
  	} else if ("http://xbrl.org/2010/axis".equals(axisEl.getNamespaceURI())) {
  		if ("explicitContextGroupAxis".equals(localName)) {
    		return createExplicitContextGroupAxis(axisEl,parentResource,xbrlDocument,taxonomySet);
  		}
  	}
    return null;

  }
  
  /**
   * RelationshipAxis要素のモデルオブジェクトを生成し設定する。
   *
   * @param axisEl Axis設定対象。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return Axisオブジェクト。
   */
  private RelationshipAxisImpl createRelationshipAxis(
  		Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    RelationshipAxisImpl relationshipAxis = new RelationshipAxisImpl();
    // Relationship settings such as type, mode, depth, link role and concepts are read first by
    // setupRelationLinkInfo.
    setupRelationLinkInfo(axisEl, xbrlDocument, taxonomySet, relationshipAxis);
    setupIdAttribute(axisEl, relationshipAxis);
    setupCoreAttributes(axisEl, relationshipAxis, null);
    
    String structuredRelation = axisEl.getAttribute("structuredHeader");
    // structuredHeader is on for true or 1 and off otherwise.
    if ("true".equals(structuredRelation) || "1".equals(structuredRelation)) {
      relationshipAxis.setStructuredHeader(true);
    } else {
      relationshipAxis.setStructuredHeader(false);
    }
    
    String maxSizeStr = axisEl.getAttribute("maxSize");
    if (maxSizeStr != null && maxSizeStr.length() > 0) {
      try {
        // maxSize and step accept whole numbers; other text keeps the defaults.
        relationshipAxis.setMaxSize(Integer.parseInt(maxSizeStr));
      } catch (NumberFormatException nfe) {}
    }

    String stepStr = axisEl.getAttribute("step");
    if (stepStr != null && stepStr.length() > 0) {
      try {
        relationshipAxis.setStep(Integer.parseInt(stepStr));
      } catch (NumberFormatException nfe) {}
    }
    String parentOrding = axisEl.getAttribute("parentOrdering");
    // parentOrdering reverse sets 1; anything else leaves the default ordering.
    if ("reverse".equals(parentOrding)) {
      relationshipAxis.setParentOrdering(1);
    }
    
    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS) && "headerPattern".equals(childLocalName)) {
          relationshipAxis.addHeaderPattern(
              createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
        }
      }
    }
    // A relationship axis without a link role is reported, identified by the parent resource
    // element's xlink:label; the axis is still returned.
    if (relationshipAxis.getExtendedLinkRole() == null) {
      reportXLinkRoleMustBeSpecifiedError("relationshipAxis",
          parentResourceEl != null ? parentResourceEl.getAttributeNS("http://www.w3.org/1999/xlink", "label") : null);
    }

    return relationshipAxis;
  
  }

  /**
   * 指定されたオブジェクトに、各種のリンク情報をセットする。
   *
   * @param axisEl 操作対象の要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @param relationshipInfo 各種のリンク情報をセットする対象のオブジェクト。
   */
  private void setupRelationLinkInfo(
  		Element axisEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet,
      RelationshipInfoImpl relationshipInfo) {
  	
    // ignoreAbstract and ignoreStartingConcept are true for true or 1 and explicitly false
    // otherwise, overwriting any earlier value.
    String ignoreAbstract = axisEl.getAttribute("ignoreAbstract");
    if ("true".equals(ignoreAbstract) || "1".equals(ignoreAbstract)) {
    	relationshipInfo.setIgnoreAbstract(true);
    } else {
    	relationshipInfo.setIgnoreAbstract(false);
    }

    String ignoreStartingConcept = axisEl.getAttribute("ignoreStartingConcept");
    if ("true".equals(ignoreStartingConcept) || "1".equals(ignoreStartingConcept)) {
    	relationshipInfo.setIgnoreStartingConcept(true);
    } else {
    	relationshipInfo.setIgnoreStartingConcept(false);
    }

    // startingIndex and the depth below accept whole numbers; other text is ignored.
    String startingIndex = axisEl.getAttribute("startingIndex");
    if (startingIndex != null && startingIndex.length() > 0) {
      try {
      	relationshipInfo.setStartingIndex(Integer.parseInt(startingIndex));
      } catch (NumberFormatException nfe) {}
    }

    // type selects presentation, calculation or definition links; another value leaves the link
    // type unchanged.
    String typeStr = axisEl.getAttribute("type");
    if (typeStr.equals("presentation")) {
      relationshipInfo.setRelationLinkType(RelationshipInfo.RELATION_LINK_PRESENTATION);
    } else if (typeStr.equals("calculation")) {
    	relationshipInfo.setRelationLinkType(RelationshipInfo.RELATION_LINK_CALCULATION);
    } else if (typeStr.equals("definition")) {
    	relationshipInfo.setRelationLinkType(RelationshipInfo.RELATION_LINK_DEFINITION);
    }
    
    // mode selects one of six traversal modes by exact name; an unknown mode leaves the current
    // one.
    String modeStr = axisEl.getAttribute("mode");
    if (modeStr.equals("all")) {
    	relationshipInfo.setTraversalMode(RelationshipInfo.MODE_ALL);
    } else if (modeStr.equals("children")) {
    	relationshipInfo.setTraversalMode(RelationshipInfo.MODE_CHILDREN);
    } else if (modeStr.equals("leaves")) {
    	relationshipInfo.setTraversalMode(RelationshipInfo.MODE_LEAVES);
    } else if (modeStr.equals("depthDepend")) {
    	relationshipInfo.setTraversalMode(RelationshipInfo.MODE_DETPH_DEPEND);
    } else if (modeStr.equals("siblings")) {
    	relationshipInfo.setTraversalMode(RelationshipInfo.MODE_SIBLINGS);
    } else if (modeStr.equals("leafParents")) {
    	relationshipInfo.setTraversalMode(RelationshipInfo.MODE_LEAF_PARENTS);
    }
    
    String traversalDepthStr = axisEl.getAttribute("depth");
    if (traversalDepthStr != null && traversalDepthStr.length() > 0) {
      try {
      	relationshipInfo.setTraversalDepth(Integer.parseInt(traversalDepthStr));
      } catch (NumberFormatException nfe) {}
    }
    
    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // linkrole and arcrole are stored as raw text.
          if ("linkrole".equals(childLocalName)) {
        		relationshipInfo.setExtendedLinkRole(XMLUtils.getElementContent(
                (Element) child));
          } else if ("arcrole".equals(childLocalName)) {
        		relationshipInfo.setArcrole(XMLUtils.getElementContent(
        				(Element) child));
          } else if ("startingConcept".equals(childLocalName) ||
        		  "fromConcept".equals(childLocalName)) {
        		// startingConcept and fromConcept set the same value, and a later child wins; the
        		// concept must be an item or tuple to be stored.
        		String elementQName = XMLUtils.getElementContent((Element) child);
            ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
                elementQName,xbrlDocument,taxonomySet);
            if (elementDecl == null) {
              reportElementDeclNotFoundError(elementQName);
            } else if (!(elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
              reportElementDeclNotItemTupleError(elementQName);
            } else {
              relationshipInfo.setStartingConcept(elementDecl);
            }
        	} else if ("endingConcept".equals(childLocalName) ||
        		  "toConcept".equals(childLocalName)) {
          	// endingConcept and toConcept likewise set one value, but here the lookup result is
          	// stored even after an error is reported.
          	String elementQName = XMLUtils.getElementContent((Element) child);
            ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
                elementQName,xbrlDocument,taxonomySet);
            if (elementDecl == null) {
              reportElementDeclNotFoundError(elementQName);
            } else if (!(elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
              reportElementDeclNotItemTupleError(elementQName);
            }
            relationshipInfo.setEndingConcept(elementDecl);
        	}
        }
      }
    }
  
  }

  /**
   * ContextAxis要素のモデルオブジェクトを生成し設定する。
   *
   * @param axisEl Axis設定対象。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private ContextAxisImpl createContextAxis(
  		Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    ContextAxisImpl contextAxis = new ContextAxisImpl();
    setupIdAttribute(axisEl, contextAxis);
    setupCoreAttributes(axisEl, contextAxis, null);

    // groupingRef names a context grouping rule found through the upward rule search from the
    // parent resource.
    String groupingRuleRef = axisEl.getAttribute("groupingRef");
    if (groupingRuleRef != null && groupingRuleRef.length() > 0) {
      contextAxis.setContextGroupingRule((ContextGroupingRule)
          getRule(parentResource,axisEl,(short) 5,groupingRuleRef,true));
    }
    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        // Only rendering headerPattern children are read; each becomes a header singleton.
        if ("http://www.xbrl.org/2008/rendering".equals(childNS) && "headerPattern".equals(childLocalName)) {
          contextAxis.addHeaderPattern(
              createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
        }
      }
    }
    return contextAxis;
  
  }

  /**
   * DimensionAxis要素のモデルオブジェクトを生成し設定する。
   *
   * @param axisEl Axis設定対象。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private DimensionAxisImpl createDimensionAxis(
  		Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    DimensionAxisImpl dimensionAxis = new DimensionAxisImpl();
    setupIdAttribute(axisEl, dimensionAxis);
    setupCoreAttributes(axisEl, dimensionAxis, null);

    // The attribute handling mirrors createRelationshipAxis, with startingIndex added.
    String structuredRelation = axisEl.getAttribute("structuredHeader");
    if ("true".equals(structuredRelation) || "1".equals(structuredRelation)) {
      dimensionAxis.setStructuredHeader(true);
    } else {
      dimensionAxis.setStructuredHeader(false);
    }
    
    String maxSizeStr = axisEl.getAttribute("maxSize");
    if (maxSizeStr != null && maxSizeStr.length() > 0) {
      try {
        dimensionAxis.setMaxSize(Integer.parseInt(maxSizeStr));
      } catch (NumberFormatException nfe) {}
    }

    String stepStr = axisEl.getAttribute("step");
    if (stepStr != null && stepStr.length() > 0) {
      try {
        dimensionAxis.setStep(Integer.parseInt(stepStr));
      } catch (NumberFormatException nfe) {}
    }
    String parentOrding = axisEl.getAttribute("parentOrdering");
    if ("reverse".equals(parentOrding)) {
      dimensionAxis.setParentOrdering(1);
    }

    String startingIndex = axisEl.getAttribute("startingIndex");
    if (startingIndex != null && startingIndex.length() > 0) {
      try {
        dimensionAxis.setStartingIndex(Integer.parseInt(startingIndex));
      } catch (NumberFormatException nfe) {}
    }

    String modeStr = axisEl.getAttribute("mode");
    if (modeStr.equals("all")) {
      dimensionAxis.setTraversalMode(RelationshipInfo.MODE_ALL);
    } else if (modeStr.equals("children")) {
      dimensionAxis.setTraversalMode(RelationshipInfo.MODE_CHILDREN);
    } else if (modeStr.equals("leaves")) {
      dimensionAxis.setTraversalMode(RelationshipInfo.MODE_LEAVES);
    } else if (modeStr.equals("depthDepend")) {
      dimensionAxis.setTraversalMode(RelationshipInfo.MODE_DETPH_DEPEND);
    } else if (modeStr.equals("siblings")) {
      dimensionAxis.setTraversalMode(RelationshipInfo.MODE_SIBLINGS);
    } else if (modeStr.equals("leafParents")) {
      dimensionAxis.setTraversalMode(RelationshipInfo.MODE_LEAF_PARENTS);
    }
    
    String traversalDepthStr = axisEl.getAttribute("depth");
    if (traversalDepthStr != null && traversalDepthStr.length() > 0) {
      try {
        dimensionAxis.setTraversalDepth(Integer.parseInt(traversalDepthStr));
      } catch (NumberFormatException nfe) {}
    }
    
    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      if (!"http://www.xbrl.org/2008/rendering".equals(childNS)) continue;
      // dimension and primaryItem are stored even when the lookup fails, after reporting it.
      if ("dimension".equals(childLocalName)) {
        String dimensionQName = XMLUtils.getElementContent((Element) child);
        ElementDecl decl = RenderingLinkUtility.getSearchElementDecl(
            dimensionQName,xbrlDocument,taxonomySet);
        if (decl == null) reportElementDeclNotFoundError(dimensionQName);
        dimensionAxis.setDimension(decl);
      } else if ("primaryItem".equals(childLocalName)) {
        String primaryItemQName = XMLUtils.getElementContent((Element) child);
        ElementDecl decl = RenderingLinkUtility.getSearchElementDecl(
            primaryItemQName,xbrlDocument,taxonomySet);
        if (decl == null) reportElementDeclNotFoundError(primaryItemQName);
        dimensionAxis.setPrimaryItem(decl);
      } else if ("linkrole".equals(childLocalName)) {
        dimensionAxis.setExtendedLinkRole(XMLUtils.getElementContent((Element) child));
      } else if ("headerPattern".equals(childLocalName)) {
        // Header patterns get this axis as enclosing axis, so a dimensionLabelValue inside can
        // default to the dimension read up to this point.
        dimensionAxis.addHeaderPattern(
            createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,dimensionAxis));
      } else if ("startingConcept".equals(childLocalName) ||
          "fromConcept".equals(childLocalName)) {
          String elementQName = XMLUtils.getElementContent((Element) child);
          ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
              elementQName,xbrlDocument,taxonomySet);
          if (elementDecl == null) {
            reportElementDeclNotFoundError(elementQName);
          } else if (!(elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
            reportElementDeclNotItemTupleError(elementQName);
          } else {
            dimensionAxis.setStartingConcept(elementDecl);
          }
      } else if ("endingConcept".equals(childLocalName) ||
        "toConcept".equals(childLocalName)) {
        String elementQName = XMLUtils.getElementContent((Element) child);
        ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
            elementQName,xbrlDocument,taxonomySet);
        if (elementDecl == null) {
          reportElementDeclNotFoundError(elementQName);
        } else if (!(elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
          reportElementDeclNotItemTupleError(elementQName);
        }
        dimensionAxis.setEndingConcept(elementDecl);
      }
    }
    // setupRelationLinkInfo then reads the shared relationship attributes and children from the
    // same element, applying mode, depth, startingIndex, link role and concepts again and adding
    // type, arcrole and the ignore flags; the call compiles because DimensionAxisImpl is a
    // RelationshipInfoImpl.
    setupRelationLinkInfo(axisEl, xbrlDocument, taxonomySet, dimensionAxis);
    //未指定のlinkroleとprimaryItemはDimensionPrimaryItemSelectionRuleから補う
    DimensionPrimaryItemSelectionRule dpiRule = (DimensionPrimaryItemSelectionRule)
      getRule(parentResource,axisEl,(short) 7,null,false);
    // The lookup asks for the nearest rule of the dimension type without a name and without
    // reporting a miss; an axis with no linkrole inside a table whose
    // dimensionPrimaryItemSelectionRule names role R ends up with R.
    if (dpiRule != null) {
      if (dimensionAxis.getExtendedLinkRole() == null) {
        dimensionAxis.setExtendedLinkRole(dpiRule.getXLinkRole());
      }
      if (dimensionAxis.getPrimaryItem() == null) {
        dimensionAxis.setPrimaryItem(dpiRule.getPrimaryItem());
      }
    }
    // When neither the axis nor a rule supplies a link role, the error names dimensionAxis and the
    // parent's xlink:label; the axis is still returned.
    if (dimensionAxis.getExtendedLinkRole() == null) {
      reportXLinkRoleMustBeSpecifiedError("dimensionAxis",
          parentResourceEl != null ? parentResourceEl.getAttributeNS("http://www.w3.org/1999/xlink", "label") : null);
    }
    return dimensionAxis;
  
  }

  /**
   * TupleAxis要素のモデルオブジェクトを生成し設定する。
   *
   * @param axisEl Axis設定対象。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private TupleAxisImpl createTupleAxis(
      Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    TupleAxisImpl tupleAxis = new TupleAxisImpl();
    setupIdAttribute(axisEl, tupleAxis);
    setupCoreAttributes(axisEl, tupleAxis, null);

    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      if (!"http://www.xbrl.org/2008/rendering".equals(childNS)) continue;
      if ("tuple".equals(childLocalName)) {
        String tupleQName = XMLUtils.getElementContent((Element) child);
        ElementDecl tupleDecl = RenderingLinkUtility.getSearchElementDecl(
            tupleQName,xbrlDocument,taxonomySet);
        // An unresolved or non-tuple declaration discards the whole axis, returning null so the
        // caller leaves it out.
        if (tupleDecl == null) {
          reportElementDeclNotFoundError(tupleQName);
          return null;
        } else if (!tupleDecl.isTupleDecl()) {
          reportElementDeclNotTupleError(tupleQName);
          return null;
        }
        tupleAxis.setTuple(tupleDecl);
      } else if ("headerPattern".equals(childLocalName)) {
        tupleAxis.addHeaderPattern(
            createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
      } else if ("ordering".equals(childLocalName)) {
        String orderingStr = XMLUtils.getElementContent((Element) child);
        // ordering text contentModel sets 1 and documentOrder sets 0; other text leaves the
        // default.
        if (orderingStr.equals("contentModel")) {
          tupleAxis.setOrding((short) 1);
        } else if (orderingStr.equals("documentOrder")) {
          tupleAxis.setOrding((short) 0);
        }
      }
    }
    return tupleAxis;
  
  }

  /**
   * isolatedConceptAxis要素のモデルオブジェクトを生成し設定する。
   *
   * @param axisEl Axis設定対象。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private IsolatedConceptAxisImpl createIsolatedConceptAxis(
  		Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    IsolatedConceptAxisImpl isolatedConceptAxis = new IsolatedConceptAxisImpl();
    setupIdAttribute(axisEl, isolatedConceptAxis);
    setupCoreAttributes(axisEl, isolatedConceptAxis, null);

    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      if (!"http://www.xbrl.org/2008/rendering".equals(childNS)) continue;
      // Concepts are added in document order; a missing declaration, or one that is neither item
      // nor tuple, is reported and skipped.
      if ("concept".equals(childLocalName)) {
        String conceptQName = XMLUtils.getElementContent((Element) child);
        ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
            conceptQName,xbrlDocument,taxonomySet);
        if (elementDecl == null) {
          reportElementDeclNotFoundError(conceptQName);
        } else if (!(elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
          reportElementDeclNotItemTupleError(conceptQName);
        } else {
          isolatedConceptAxis.addConcept(elementDecl);
        }
      } else if ("headerPattern".equals(childLocalName)) {
        isolatedConceptAxis.addHeaderPattern(
            createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
      }
    }
    
    return isolatedConceptAxis;
  
  }

  /**
   * selfAxis要素のモデルオブジェクトを生成し設定する。
   *
   * @param axisEl Axis設定対象。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param parentResourceEl 親のリソースモデルに対応する要素。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private SelfAxisImpl createSelfAxis(
  		Element axisEl,
      RenderingResource parentResource,
      Element parentResourceEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {

	  SelfAxisImpl selfAxis = new SelfAxisImpl();
    setupIdAttribute(axisEl, selfAxis);
    setupCoreAttributes(axisEl, selfAxis, null);

    NodeList childNodes = axisEl.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i ++) {
      Node child = childNodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          // A self axis carries header patterns and nothing else.
          if ("headerPattern".equals(childLocalName)) {
            selfAxis.addHeaderPattern(
                createSingletonImpl((Element) child,parentResource,parentResourceEl,xbrlDocument,taxonomySet,null));
          }
        }
      }
    }
    
    return selfAxis;

  }
  
  /**
   * explicitContextGroupAxis要素のモデルオブジェクトを生成する。
   *
   * @param element explicitContextGroupAxis要素のElementオブジェクト。
   * @param parentResource 親のリソースモデルオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return ExplicitContextGroupAxisモデルオブジェクト。
   */
  private ExplicitContextGroupAxisImpl createExplicitContextGroupAxis(
      Element element,
      RenderingResource parentResource,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {

  	ExplicitContextGroupAxisImpl explicitContextGroupAxis = new ExplicitContextGroupAxisImpl();
    setupIdAttribute(element, explicitContextGroupAxis);
    setupCoreAttributes(element, explicitContextGroupAxis, null);

  	NodeList children = element.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      Element childEl = (Element) child;
      // Only children in the 2010 context-grouping namespace count; the three grouping kinds are
      // added in document order, and unknown names are ignored.
      if (!"http://xbrl.org/2010/contextGrouping".equals(childNS)) continue;
      ContextGrouping grouping = null;
      if ("explicitContextGrouping".equals(childLocalName)) {
      	grouping = createExplicitContextGrouping(childEl);
      } else if ("generalContextGrouping".equals(childLocalName)) {
        grouping = createGeneralContextGrouping(childEl,xbrlDocument);
      } else if ("contextGroupByCategory".equals(childLocalName)) {
        grouping = createContextGroupByCategory(childEl,xbrlDocument);
      }
      if (grouping != null) explicitContextGroupAxis.addContextGrouping(grouping);
    }
    return explicitContextGroupAxis;
  
  }

  /**
   * explicitContextGrouping要素のモデルオブジェクトを生成する。
   *
   * @param element explicitContextGrouping要素のElementオブジェクト。
   * @return ContextGroupingモデルオブジェクト。
   */
  private ContextGrouping createExplicitContextGrouping(Element element) {
  	
  	ExplicitContextGroupingImpl explicitContextGrouping = new ExplicitContextGroupingImpl();
  	NodeList children = element.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      Element childEl = (Element) child;
      if (!"http://xbrl.org/2010/contextGrouping".equals(childNS)) continue;
      // Each child gives one context id by its text, for the period start, the duration and the
      // period end; a repeated child keeps the last text.
      if ("contextIDForPeriodStart".equals(childLocalName)) {
      	explicitContextGrouping.setBeginningContextId(XMLUtils.getElementContent(childEl));
      } else if ("contextIDForPeriod".equals(childLocalName)) {
        explicitContextGrouping.setDurationContextId(XMLUtils.getElementContent(childEl));
      } else if ("contextIDForPeriodEnd".equals(childLocalName)) {
        explicitContextGrouping.setEndingContextId(XMLUtils.getElementContent(childEl));
      }
    }

    return explicitContextGrouping;
  
  }

  /**
   * generalContextGrouping要素のモデルオブジェクトを生成する。
   *
   * @param element generalContextGrouping要素のElementオブジェクト。
   * @return ContextGroupingモデルオブジェクト。
   */
  private ContextGrouping createGeneralContextGrouping(Element element,XBRLDocument xbrlDocument) {
  
  	GeneralContextGroupingImpl generalContextGrouping = new GeneralContextGroupingImpl();
  	NodeList children = element.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      Element childEl = (Element) child;
      if (!"http://xbrl.org/2010/contextGrouping".equals(childNS)) continue;
      // The three pattern children are stored as raw text, and the namespace provider is attached
      // afterwards for their prefixes.
      if ("contextPatternForPeriodStart".equals(childLocalName)) {
      	generalContextGrouping.setBeginningContextPattern(XMLUtils.getElementContent(childEl));
      } else if ("contextPatternForPeriod".equals(childLocalName)) {
        generalContextGrouping.setDurationContextPattern(XMLUtils.getElementContent(childEl));
      } else if ("contextPatternForPeriodEnd".equals(childLocalName)) {
        generalContextGrouping.setEndingContextPattern(XMLUtils.getElementContent(childEl));
      }
    }
    generalContextGrouping.setNamespaceDeclarationProvider(
        getNamespaceDeclarationProvider(xbrlDocument));
    return generalContextGrouping;
  
  }

  /**
   * contextGroupByCategory要素のモデルオブジェクトを生成する。
   *
   * @param element contextGroupByCategory要素のElementオブジェクト。
   * @return ContextGroupingモデルオブジェクト。
   */
  private ContextGrouping createContextGroupByCategory(Element element, XBRLDocument xbrlDocument) {

  	ContextGroupingByCategoryImpl contextGroupByCategory = new ContextGroupingByCategoryImpl();
  	NodeList children = element.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      Element childEl = (Element) child;
      if (!"http://xbrl.org/2010/contextGrouping".equals(childNS)) continue;
      // Identifier and scheme are stored as text, segment and scenario as QName objects resolved
      // through the document, and the four date children through parseDate, which gives null for
      // text that does not parse.
      if ("contextEntityIdentifier".equals(childLocalName)) {
      	contextGroupByCategory.setIdentifier(XMLUtils.getElementContent(childEl));
      } else if ("contextEntityScheme".equals(childLocalName)) {
        contextGroupByCategory.setScheme(XMLUtils.getElementContent(childEl));
      } else if ("contextEntitySegent".equals(childLocalName)) {
        contextGroupByCategory.setNonDimensionalSegment(RenderingLinkUtility.parseQNameObject(XMLUtils.getElementContent(childEl), xbrlDocument));
      } else if ("contextScenario".equals(childLocalName)) {
        contextGroupByCategory.setNonDimensionalScenario(RenderingLinkUtility.parseQNameObject(XMLUtils.getElementContent(childEl), xbrlDocument));
      } else if ("contextPeriodInstantBeginning".equals(childLocalName)) {
        contextGroupByCategory.setInstantStartDate(parseDate(XMLUtils.getElementContent(childEl)));
      } else if ("contextPeriodInstant_Ending".equals(childLocalName)) {
        contextGroupByCategory.setInstantEndDate(parseDate(XMLUtils.getElementContent(childEl)));
      } else if ("contextPeriodDurationStartDate".equals(childLocalName)) {
        contextGroupByCategory.setDurationStartDate(parseDate(XMLUtils.getElementContent(childEl)));
      } else if ("contextPeriodDurationEndDate".equals(childLocalName)) {
        contextGroupByCategory.setDurationEndDate(parseDate(XMLUtils.getElementContent(childEl)));
      }
    }
    return contextGroupByCategory;
  
  }
  
  /**
   * contextGroupByCategory要素内部の日付を解析するためのメソッド。
   * 本メソッドでは、解析に失敗した場合エラーをスローしない。
   *
   * @param dateStr 解析対象の日付文字列。
   * @return 解析に成功した場合、dateオブジェクト。解析に失敗した場合null。
   */
  private Date parseDate(String dateStr) {
  
  	// 2010-03-31 parses, while 31/03/2010 fails at the first slash and yields null with no error
  	// reported.
  	try {
      return dateFormat.parse(dateStr);  		
  	} catch(ParseException pe) {
  		return null;
  	}
  
  }

  /**
   * Construct要素およびComponent要素に一般的な属性情報をセットする
   *
   * @param element Construct要素/Component要素。
   * @param coreAttrModel Constructモデル/Componentモデル。
   * @param xbrlDocument 変換規則文書のXBRLDocumentオブジェクト。
   */
  private void setupCoreAttributes(
      Element element,
      MutableCoreAttrs coreAttrModel,
      XBRLDocument xbrlDocument) {
    
    // styleID and name are copied as written; a second call with the same element sets the same
    // values again.
    coreAttrModel.setStyleID(element.getAttribute("styleID"));
    coreAttrModel.setName(element.getAttribute("name"));

    //元要素のユーザー属性まで含める
    NamedNodeMap attrs = element.getAttributes();
    // User attributes form a chain: each kept attribute wraps the previous UserAttrsImpl, starting
    // from the shared empty instance, in the order the NamedNodeMap yields them, so an element
    // with a:x and b:y ends with two links.
    UserAttrs userAttrs = EmptyUserAttrsImpl.INSTANCE;
    for (int i = 0, l = attrs.getLength(); i < l; i ++) {
      Attr attr = (Attr) attrs.item(i);
      String attrNS = attr.getNamespaceURI();
      // Attributes without a namespace, rendering and xlink attributes, and namespace declarations
      // are left out, so only attributes of other namespaces are kept.
      if (attrNS != null && attrNS.length() != 0 &&
          !("http://www.xbrl.org/2008/rendering".equals(attrNS) ||
              "http://www.w3.org/1999/xlink".equals(attrNS) ||
              "xmlns".equals(attr.getName()) ||
              attr.getName().startsWith("xmlns:"))) {
        userAttrs = new UserAttrsImpl(
            userAttrs,attrNS,attr.getName(),attr.getValue());
      }
    }
    coreAttrModel.setUserAttrs(userAttrs);
    // Without a document the namespace provider is left as it was; callers passing null either set
    // a provider themselves or leave it unset.
    if (xbrlDocument != null) {
      coreAttrModel.setNamespaceDeclarationProvider(
          getNamespaceDeclarationProvider(xbrlDocument));
    }
  
  }
  
  /**
   * Construct要素およびComponent要素に関わるid属性をセットする。
   *
   * @param element Construct要素/Component要素。
   * @param idAttr id属性モデルオブジェクトインスタンス。
   */
  private void setupIdAttribute(Element element, MutableIdAttr idAttr) {
  
    String idStr = element.getAttribute("id");
    idAttr.setID(idStr);
  
  }

  /**
   * FactFormatRuleのnilString/emptyString属性をモデルオブジェクトに設定する。
   *
   * @param element FactFormatRule要素。
   * @param factFormatRuleImpl FactFormatRuleモデルオブジェクト。
   */
  private void setupFactFormatRuleAttrs(
      Element element, FactFormatRuleImpl factFormatRuleImpl) {
  
    // getAttributeNode separates a missing attribute from one present with no characters:
    // nilString present but blank is stored, while a missing one leaves the default.
    if (element.getAttributeNode("nilString") != null) {
      factFormatRuleImpl.setNilString(element.getAttribute("nilString"));
    }
    if (element.getAttributeNode("emptyString") != null) {
      factFormatRuleImpl.setEmptyString(element.getAttribute("emptyString"));
    }
  
  }
  
  /**
   * 指定された変換規則要素文書内の名前空間宣言を解析するためのNamespaceDeclarationProviderオブジェクトを返す。
   *
   * @param xbrlDocument 変換規則要素文書のXBRLDocumentオブジェクト。
   * @return NamespaceDeclarationProviderオブジェクト。
   */
  private NamespaceDeclarationProvider getNamespaceDeclarationProvider(
      XBRLDocument xbrlDocument) {
  
    // One provider per document per build; reusing it keeps the prefix map cache in
    // getNamespacePrefixMap effective, since that cache is keyed by the provider.
    NamespaceDeclarationProvider provider =
      (NamespaceDeclarationProvider) xbrlDocumentNamespaceDeclProvMap.get(xbrlDocument);
    if (provider == null) {
      provider = new XBRLDocumentNamespaceDeclarationProvider(xbrlDocument);
      xbrlDocumentNamespaceDeclProvMap.put(xbrlDocument,provider);
    }
    return provider;
  
  }
  
  /**
   * 指定されたNamespaceDeclarationProviderを基に、XPath2式ライブラリが提供する標準的な名前空間プレフィックスマップと
   * NamespaceDeclarationProviderで提供される名前空間宣言をマージしたExprNamespacePrefixMapオブジェクトを取得する。
   *
   * @param namespaceDeclarationProvider 名前空間/プレフィックスマップ生成の基となるNamespaceDeclarationProviderオブジェクト。
   * @return XPath2式ライブラリが提供する標準的な名前空間プレフィックスとNamespaceDeclarationProviderで提供される名前空間宣言がマージされたExprNamespacePrefixMapオブジェクト。
   */
  private ExprNamespacePrefixMap getNamespacePrefixMap(
      NamespaceDeclarationProvider namespaceDeclarationProvider) {
  
    ExprNamespacePrefixMap namespacePrefixMap =
      (ExprNamespacePrefixMap) namespaceDeclProvNamespacePrefixMapMap.get(namespaceDeclarationProvider);
    if (namespacePrefixMap != null) {
      return namespacePrefixMap;
    }
    // The evaluator's empty map supplies the library's standard prefixes, the provider's
    // declarations are merged on top, and the result is cached for the provider.
    namespacePrefixMap =
        RenderingLinkUtility.createNamespacePrefixMap(
            xpath2Evaluator.createEmptyNamespacePrefixMap(),
            namespaceDeclarationProvider);
    namespaceDeclProvNamespacePrefixMapMap.put(
        namespaceDeclarationProvider,namespacePrefixMap);
    return namespacePrefixMap;
  
  }
  
  /**
   * 指定された値がXPath2式として解析可能かチェックする。解析に失敗した場合はエラーを報告する。
   *
   * @param test 対象の値。
   * @param xbrlDocument チェックの対象となるXPath2式が含まれる変換規則要素文書のXBRLDocumentオブジェクト。
   * @return 解析に成功した場合true、失敗した場合false。
   */
  private boolean isValidXPath2Expression(String test, XBRLDocument xbrlDocument) {
  
    try {
      // The expression is parsed, not evaluated, against the document's prefix map; a parse
      // failure or any other throwable is reported with its message and gives false, for example
      // an expression missing its closing parenthesis.
      ExprParser.parseExpr(
          test,getNamespacePrefixMap(getNamespaceDeclarationProvider(xbrlDocument)),null);
      return true;
    } catch (XPathParseException pe) {
      reportInvalidXPath2ExpressionError(test, pe.getMessage());
      return false;
    } catch (Throwable t) {
      reportInvalidXPath2ExpressionError(test, t.getMessage());
      return false;
    }
  
  }
  
  /**
   * Condition要素のモデルオブジェクトを生成してセットする。
   *
   * @param element Condition要素を子に含む要素。
   * @param constructModel Conditionを設定するConstructモデルオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   */
  private void setupCondition(
      Element element,
      ConstructImpl constructModel,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
    
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i ++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        // Every element child is tried as a condition; non-condition children such as titles give
        // null, and when several conditions are present the last one replaces the others.
        Condition condition = createCondition((Element)child,xbrlDocument,taxonomySet);
        if (condition != null) { 
          constructModel.setCondition(condition);
        }
      }
    }
  
  }

  /**
   * Condition要素のモデルオブジェクトを生成して返す。
   *
   * @param element Condition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return Conditionオブジェクト。Condition要素でない場合はnull。
   */
  private Condition createCondition(
      Element element,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {

    String elementNS = element.getNamespaceURI();
    String elementName = element.getLocalName();
    // Conditions are recognised by local name in the rendering namespace; anything else gives
    // null, which callers treat as not a condition.
    if ("http://www.xbrl.org/2008/rendering".equals(elementNS)) {
      if ("factCondition".equals(elementName)) {
        return createFactCondition(element,xbrlDocument,taxonomySet);
      } else if ("relationshipExistenceCondition".equals(elementName)) {
        return createRelationshipExistenceCondition(element,xbrlDocument,taxonomySet);
      } else if ("conceptCondition".equals(elementName)) {
        return createConceptCondition(element,xbrlDocument,taxonomySet);
      } else if ("conceptCondition".equals(elementName)) {
        return createConceptCondition(element,xbrlDocument,taxonomySet);
      } else if ("dimensionMemberCondition".equals(elementName)) {
        return createDimensionMemberCondition(element,xbrlDocument,taxonomySet);
      } else if ("notCondition".equals(elementName)) {
        return createNotCondition(element,xbrlDocument,taxonomySet);
      } else if ("andCondition".equals(elementName)) {
        return createAndCondition(element,xbrlDocument,taxonomySet);
      } else if ("orCondition".equals(elementName)) {
        return createOrCondition(element,xbrlDocument,taxonomySet);
      }
    }
    return null;
  
  }
  
  /**
   * 指定されたfactCondition要素からFactConditionモデルオブジェクトを生成して返す。
   *
   * @param conditionEl factCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return FactConditionモデルオブジェクト。
   */
  private FactCondition createFactCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
      
    FactConditionImpl condition = new FactConditionImpl();
    NodeList children = conditionEl.getChildNodes();
    for (int i = 0; i < children.getLength(); i ++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String childNS = child.getNamespaceURI();
        String childLocalName = child.getLocalName();
        if ("http://www.xbrl.org/2008/rendering".equals(childNS)) {
          if ("concept".equals(childLocalName)) {
            String elementQName = XMLUtils.getElementContent((Element) child);
            // The concept is stored even if it does not resolve, after reporting it.
            ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(elementQName,xbrlDocument,taxonomySet);
            if (elementDecl == null) {
              reportElementDeclNotFoundError(elementQName);
            }
            condition.setConcept(elementDecl);
          } else if ("predicates".equals(childLocalName)) {
          	String predicateExpr = XMLUtils.getElementContent((Element) child);
            if (predicateExpr != null && predicateExpr.length() > 0) {
              // Predicates and the test attribute are each stored only if they parse; an invalid
              // one is reported and left unset.
              if (isValidXPath2Expression(predicateExpr,xbrlDocument)) {
              	condition.setPredicate((predicateExpr));
              }
            }
          }
        }
      }
    }
    String testExpr = conditionEl.getAttribute("test");
    if (testExpr != null && testExpr.length() > 0) {
      if (isValidXPath2Expression(testExpr,xbrlDocument)) {
      	condition.setConditionExpression(testExpr);
      }
    }
    return condition;
  
  }
  
  /**
   * 指定されたconceptCondition要素からConceptConditionモデルオブジェクトを生成して返す。
   *
   * @param conditionEl conceptCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return ConceptConditionモデルオブジェクト。
   */
  private ConceptCondition createConceptCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
      
    ConceptConditionImpl condition = new ConceptConditionImpl();
    NodeList children = conditionEl.getChildNodes();
    for (int i = 0; i < children.getLength(); i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      if (!("http://www.xbrl.org/2008/rendering".equals(childNS))) continue;
      if ("concept".equals(childLocalName)) {
        // Each concept child adds one declaration; a failed lookup adds null after the report.
        String elementQName = XMLUtils.getElementContent((Element) child);
        ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
            elementQName,xbrlDocument,taxonomySet);
        if (elementDecl == null) reportElementDeclNotFoundError(elementQName);
        condition.addConcept(elementDecl);
      }
    }
    return condition;
  
  }

  /**
   * 指定されたdimensionMemberCondition要素からDimensionMemberConditionモデルオブジェクトを生成して返す。
   *
   * @param conditionEl dimensionMemberCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return DimensionMemberConditionモデルオブジェクト。
   */
  private DimensionMemberCondition createDimensionMemberCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
      
  	DimensionMemberConditionImpl condition = new DimensionMemberConditionImpl();
    NodeList children = conditionEl.getChildNodes();
    for (int i = 0; i < children.getLength(); i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      String childNS = child.getNamespaceURI();
      String childLocalName = child.getLocalName();
      if (!("http://www.xbrl.org/2008/rendering".equals(childNS))) continue;
      // The dimension child sets the dimension and each member child adds a member; failed lookups
      // are reported and stored as null.
      if ("dimension".equals(childLocalName)) {
        String elementQName = XMLUtils.getElementContent((Element) child);
        ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
            elementQName,xbrlDocument,taxonomySet);
        if (elementDecl == null) reportElementDeclNotFoundError(elementQName);
        condition.setDimensionItem(elementDecl);
      } else if ("member".equals(childLocalName)) {
        String elementQName = XMLUtils.getElementContent((Element) child);
        ElementDecl elementDecl = RenderingLinkUtility.getSearchElementDecl(
            elementQName,xbrlDocument,taxonomySet);
        if (elementDecl == null) reportElementDeclNotFoundError(elementQName);
        condition.addMember(elementDecl);
      }
      
    }
    return condition;
  
  }
  
  /**
   * 指定されたnotCondition要素からNotConditionモデルオブジェクトを生成して返す。
   *
   * @param conditionEl notCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return NotConditionモデルオブジェクト。子要素がConditionでない場合はnull。
   */
  private NotCondition createNotCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
      
  	NotConditionImpl condition = new NotConditionImpl();
    NodeList children = conditionEl.getChildNodes();
    for (int i = 0; i < children.getLength(); i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      // The first element child decides the result: a condition becomes the negated condition,
      // while a non-condition element makes the whole not-condition null. Without element children
      // an empty NotConditionImpl is returned.
      Condition notCondition = createCondition((Element) child,xbrlDocument,taxonomySet);
      if (notCondition == null) return null;
      condition.setCondition(notCondition);
      //最初の子要素のみ解析する
      break;
    }
    return condition;
  
  }

  /**
   * 指定されたandCondition要素からAndConditionモデルオブジェクトを生成して返す。
   *
   * @param conditionEl andCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return AndConditionモデルオブジェクト。
   */
  private AndCondition createAndCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
      
  	AndConditionImpl condition = new AndConditionImpl();
    NodeList children = conditionEl.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      // Non-condition children are skipped, so an and-condition may have fewer operands than
      // element children, or none.
      Condition andCondition = createCondition((Element) child,xbrlDocument,taxonomySet);
      if (andCondition != null) condition.addCondition(andCondition);
    }
    return condition;
  
  }

  /**
   * 指定されたorCondition要素からOrConditionモデルオブジェクトを生成して返す。
   *
   * @param conditionEl orCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return OrConditionモデルオブジェクト。
   */
  private OrCondition createOrCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
      
  	OrConditionImpl condition = new OrConditionImpl();
    NodeList children = conditionEl.getChildNodes();
    for (int i = 0, l = children.getLength(); i < l; i ++) {
      Node child = children.item(i);
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;
      // Non-condition children are skipped here too, so an or-condition may end up with no
      // operands.
      Condition orCondition = createCondition((Element) child,xbrlDocument,taxonomySet);
      if (orCondition != null) condition.addCondition(orCondition);
    }
    return condition;
  
  }
  
  /**
   * TOCDefinitionモデルを作成する。
   */
  private TOCDefinition createTOCDefinition(TaxonomySet taxonomySet,
      TaxonomySet linkModelTaxonomySet, String linkRole,Set linkedConceptSet)
      throws RenderingLinkProcessorException {

    
    TOCDefinitionImpl tocDefinitionImpl = new TOCDefinitionImpl();
    tocDefinitionImpl.setXLinkRole(linkRole);
    // The TOC starts from the first parent-child root of the role in the extended set; other roots
    // are not used, and a role without roots gives null.
    LinkList rootList = taxonomySet.getRootRelationLinks(
        (short) 1,
        linkRole,
        "http://www.xbrl.org/2003/arcrole/parent-child");
    if (rootList.size() == 0) {
      //何もしない
      return null;
    } else {
      //ルートTOC項目の作成
      TOCItemImpl rootItem = createTOCItem(
          taxonomySet,
          linkModelTaxonomySet,
          linkRole,
          (RelationLink) rootList.get(0),
          linkedConceptSet);
      tocDefinitionImpl.setRootTOCItem(rootItem);
    }
    return tocDefinitionImpl;
  
  }
  
  /**
   * TOCItemモデルを作成する。
   */
  private TOCItemImpl createTOCItem(TaxonomySet taxonomySet,
      TaxonomySet linkModelTaxonomySet, String linkRole,
      RelationLink relationLink,Set linkedConceptSet)
      throws RenderingLinkProcessorException {
    
    //単独のTOC項目をビルド
    TOCItemImpl tocItem = createTOCItemSub(
        taxonomySet,
        linkModelTaxonomySet,
        (ElementDecl) relationLink.getAnchor(),
        linkedConceptSet);
    //子の項目を再帰的にビルド
    LinkModelList childModels = relationLink.getChildModels(
        RelationLink.FILTER_RESOLVING_AND_ORDERING,
        linkRole,
        "http://www.xbrl.org/2003/arcrole/parent-child");
    // Children are built depth first in resolved order, each anchor taken as an element
    // declaration; each child item is linked both ways, as a child of this item and with this item
    // as its parent.
    for (int i = 0, l = childModels.size(); i < l; i ++) {
      RelationLinkModel childModel = (RelationLinkModel) childModels.get(i);
      TOCItemImpl childTOCItem = createTOCItem(
          taxonomySet,
          linkModelTaxonomySet,
          linkRole,
          childModel.getChildRelationLink(),
          linkedConceptSet);
      if (childTOCItem != null) {
        tocItem.addChild(childTOCItem);
        childTOCItem.setParent(tocItem);
      }
    }
    return tocItem;
  
  }

  /**
   * TOCItemモデルを作成する。単独の目次項目のみ作成して返す。
   */
  private TOCItemImpl createTOCItemSub(TaxonomySet taxonomySet,
      TaxonomySet linkModelTaxonomySet, ElementDecl relatedElementDecl,
      Set linkedConceptSet)
      throws RenderingLinkProcessorException {
    
    // The declaration is recorded before anything is built, so build later treats it as placed and
    // does not add it again as an isolated item.
    linkedConceptSet.add(relatedElementDecl);
    TOCItemImpl tocItem = new TOCItemImpl();
    tocItem.setElementDecl(relatedElementDecl);
      
    //リンクモデル用のTaxonomySetが異なる場合は、そちらから同名の要素定義を取得する
    ElementDecl componentElementDecl = relatedElementDecl;
    // The two sets are compared by reference; when they differ, the declaration with the same
    // namespace and name is taken from the link-model set, because the identifier-component and
    // identifier-axis arcs below are read from that declaration.
    if (linkModelTaxonomySet != taxonomySet) {
      componentElementDecl = linkModelTaxonomySet.getElementDecl(
          relatedElementDecl.getNamespace(),relatedElementDecl.getName());
    }
    // identifier-component arcs of any role start from the declaration; their targets become the
    // components listed under this TOC item.
    LinkModelList identifierComponentLinkModels = 
      componentElementDecl.getChildRelationLinkModels(
          (short) 0,
          RelationLink.FILTER_RESOLVING_AND_ORDERING,
          null,
          "http://www.xbrl.org/2008/rendering/arc/identifier-component");
    for (int i = 0, l = identifierComponentLinkModels.size(); i < l; i ++) {
      RelationLinkModel childLinkModel = (RelationLinkModel) identifierComponentLinkModels.get(i);
      RelationLink identifierComponentLinkModel = childLinkModel.getChildRelationLink();
      Element componentEl = getAnchorObjectAsElement(identifierComponentLinkModel);
      if (componentEl == null) {
        //XLinkロケータ等
        continue;
      }
      if (!"http://www.xbrl.org/2008/rendering".equals(componentEl.getNamespaceURI())) {
        continue;
      }
      //Componentを生成しモデル情報に格納する
      Object componentObject = elementModelMap.get(componentEl);
      if (componentObject instanceof Component) {
        tocItem.addComponent((Component) componentObject);
      } else if (componentObject == null) {
        tocItem.addComponent(buildComponent(
            identifierComponentLinkModel,
            null,
            ((ResourceAnchor) identifierComponentLinkModel.getAnchor()).getOwnerDocument(),
            linkModelTaxonomySet,
            childLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole()));
      }
      // The link model is recorded for every arc whose target is a rendering resource, including
      // one whose element maps to a model that is not a Component and so added no component.
      tocItem.addComponentLinkModel(childLinkModel);
    }
    
    //identifier-axisリンクで参照されるaxisBagを取得する
    LinkModelList identifierAxisLinkModels = 
      componentElementDecl.getChildRelationLinkModels(
          (short) 0,
          RelationLink.FILTER_RESOLVING_AND_ORDERING,
          null,
          "http://www.xbrl.org/2008/rendering/arc/identifier-axis");
    // identifier-axis arcs are handled the same way, but their target must be in the 2010 axis
    // namespace and becomes the item's axis bag; each arc that yields a bag replaces the previous
    // one.
    for (int i = 0, l = identifierAxisLinkModels.size(); i < l; i ++) {
      RelationLinkModel childLinkModel = (RelationLinkModel) identifierAxisLinkModels.get(i);
      RelationLink identifierAxisLinkModel = childLinkModel.getChildRelationLink();
      Element axisEl = getAnchorObjectAsElement(identifierAxisLinkModel);
      if (axisEl == null) {
        //XLinkロケータ等
        continue;
      }
      if (!"http://xbrl.org/2010/axis".equals(axisEl.getNamespaceURI())) {
        continue;
      }
      //Axisビルドのためデータ構造生成し格納する
      Object componentObject = elementModelMap.get(axisEl);
      if (componentObject instanceof AxisBag) {
        tocItem.setAxisBag((AxisBag) componentObject);
      } else if (componentObject == null) {
        tocItem.setAxisBag(buildAxisBag(
            identifierAxisLinkModel,
            axisEl,
            ((ResourceAnchor) identifierAxisLinkModel.getAnchor()).getOwnerDocument(),
            linkModelTaxonomySet,
            childLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole()));
      }
    }
    return tocItem;
    
  }
  
  /**
   * AxisBag要素に対応したモデルオブジェクトを生成する。
   */
  private AxisBag buildAxisBag(RelationLink linkModel,
      Element axisBagEl,XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet, String componentRole) {

    AxisBagImpl axisBag = new AxisBagImpl();
    axisBag.setResourceLabel(axisBagEl.getAttributeNS(
          "http://www.w3.org/1999/xlink", "label"));
    axisBag.setResourceTitle(axisBagEl.getAttributeNS(
          "http://www.w3.org/1999/xlink", "title"));
    // Core attributes are read with the document, so the bag has a namespace provider.
    setupCoreAttributes(axisBagEl, axisBag, xbrlDocument);
    
    NodeList childElements = axisBagEl.getChildNodes();
    for (int i = 0, l = childElements.getLength(); i < l; i ++) {
      Node childNode = childElements.item(i);
      if (childNode.getNodeType() != Node.ELEMENT_NODE) continue;
      Element childEl = (Element) childNode;
      // extendRef is a no-namespace attribute stored alongside its axis; an absent or empty value
      // becomes null.
      String extendedNS = childEl.getAttributeNS(null,"extendRef");
      if (extendedNS != null && extendedNS.length() == 0) extendedNS = null;
      // Every element child is offered to createAxis with the bag as parent resource; unrecognised
      // children come back null and are skipped.
      Axis axisUnit = createAxis(childEl,axisBag,axisBagEl,xbrlDocument,taxonomySet);
      if (axisUnit != null) {
        axisBag.addAxis(axisUnit,extendedNS);
      }
    }

    return axisBag;
  
  }

  /**
   * 指定された要素定義が、identifierItem要素から派生した要素定義かどうかを判定する。
   */
  private boolean isTOCItemDecl(ElementDecl valueDeclaration) {
    
    // identifierItem is looked up in the taxonomy set that owns the declaration's schema; if that
    // set has no identifierItem the answer is false, otherwise XWandUtils decides whether the
    // declaration derives from it.
    ElementDecl identifierItemElementDecl =
      valueDeclaration
      .getOwnerXMLSchema()
      .getOwnerTaxonomySet()
      .getElementDecl("http://www.xbrl.org/identification-and-ordering/role","identifierItem");
    if (identifierItemElementDecl == null) {
      return false;
    } else if (XWandUtils.isDerivedElementDecl(identifierItemElementDecl,valueDeclaration)) {
      return true;
    } else {
      return false;
    }
  
  }

  /**
   * 変換規則として解析できないリソースを参照するリンクモデルのエラーを報告する。
   * 
   */
  private void reportInvalidResourceError(RelationLink link) {
    
    String anchorObjectName = "null"; 
    // The message names the resource by its definition locator's label when the link points at a
    // resource, and by the text null otherwise; the error goes to the handler and processing
    // continues.
    if (getAnchorObjectAsElement(link) == null) {
      anchorObjectName = "null"; 
    } else if (link.getAnchor() instanceof ResourceAnchor) {
      ResourceAnchor resourceAnchor = (ResourceAnchor) link.getAnchor();
      anchorObjectName = resourceAnchor.getDefinitionLocator().getLabel();
    } else {
      anchorObjectName = link.getAnchor().toString();
    }

    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.invalidResource",
        new Object[]{anchorObjectName});
    RenderingLinkProcessorException rle = new RenderingLinkProcessorException(
        RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
        errorMessage);
    errorHandler.error(rle);
  
  }

  /**
   * 不正なアークロールを持つリンクモデルのエラーを報告する。
   * 
   */
  private void reportInvalidArcroleError(RelationLinkModel linkModel) {
    
    LinkInformation linkInformation =
      linkModel.getLinkInformation();
    // The message carries the arcrole and the labels of the arc's source and destination locators.
    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.invalidArcrole",
        new Object[]{
           linkInformation.getArc().getArcrole(),
           linkInformation.getSrcLocator().getLabel(),
           linkInformation.getDestLocator().getLabel()});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_INVALID_ARCROLE,
          errorMessage);
    errorHandler.error(rle);
  
  }
  
  /**
   * 指定された要素名に対応するElementDeclが見つからなかった場合のエラーを報告する。
   * 
   */
  private void reportElementDeclNotFoundError(String elementQName) {
    
    // Used wherever a QName in rendering content does not resolve; like the other report methods
    // it does not throw itself, and whether processing stops is up to the handler.
    String errorMessage = RenderingLinkMessageCreator.createMessage(
          "rendering.process.elementDeclNotDefined",
          new Object[]{elementQName});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_ELEMENT_DECL_NOT_FOUND,
          errorMessage);
    errorHandler.error(rle);
  
  }

  /**
   * 指定された要素がitem宣言でない場合のエラーを報告する。
   * 
   */
  private void reportElementDeclNotItemError(String elementQName) {
    
    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.itemDeclMustBeSpecified",
        new Object[]{elementQName});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_ITEM_DECL_MUST_BE_SPECIFIED,
          errorMessage);
    errorHandler.error(rle);
  
  }
  
  /**
   * ディメンション項目が指定されていない場合のエラーを報告する。
   * 
   */
  private void reportDimensionItemMustBeSpecifiedError(String elementQName) {
    
    // Called with the QName that is not a dimension, or with an empty name when no dimension could
    // be found at all.
    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.dimensionItemMustBeSpecified",
        new Object[]{elementQName});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_DIMENSION_ITEM_MUST_BE_SPECIFIED,
          errorMessage);
    errorHandler.error(rle);
  
  }
  
  private void reportXLinkRoleMustBeSpecifiedError(String elementName, String labelName) {
    // The message holds the axis element name and the parent resource's xlink:label, which is null
    // when no parent element was given.
    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.xlinkRoleMustBeSpecified",
        new Object[]{elementName,labelName});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_XLINKROLE_MUST_BE_SPECIFIED,
          errorMessage);
    errorHandler.error(rle);
  }

  /**
   * 指定された要素がtuple宣言でない場合のエラーを報告する。
   * 
   */
  private void reportElementDeclNotTupleError(String elementQName) {
    
    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.tupleDeclMustBeSpecified",
        new Object[]{elementQName});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_TUPLE_DECL_MUST_BE_SPECIFIED,
          errorMessage);
    errorHandler.error(rle);
  
  }

  /**
   * 指定された要素がitemでもtupleでもない場合のエラーを報告する。
   * 
   */
  private void reportElementDeclNotItemTupleError(String elementQName) {
    
    String errorMessage = RenderingLinkMessageCreator.createMessage(
        "rendering.process.itemOrTupleDeclMustBeSpecified",
        new Object[]{elementQName});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_ITEM_OR_TUPLE_DECL_MUST_BE_SPECIFIED,
          errorMessage);
    errorHandler.error(rle);
  
  }

  /**
   * XPath2式の解析に失敗した場合のエラーを報告する。
   * 
   */
  private void reportInvalidXPath2ExpressionError(String errorValue, String parseErrorMessage) {
    
    // The parser's own message is appended after a colon to the localized text naming the
    // expression.
    String errorMessage =
        new StringBuffer()
          .append(RenderingLinkMessageCreator.createMessage(
              "rendering.process.invalidXPath2Expression",
              new Object[]{errorValue}))
          .append(" : ")
          .append(parseErrorMessage)
          .toString();
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_INVALID_XPATH2_EXPRESSION,
          errorMessage);
    errorHandler.error(rle);
    
  }

  /**
   * 不正な日付フォーマットの指定があった場合のエラーを報告する。
   * 
   */
  private void reportInvalidDateFormatError(String errorValue) {
    // Carries the rejected pattern; createDateTimeFormatRule substitutes yyyy-MM-dd after calling
    // this.
    String errorMessage = 
      RenderingLinkMessageCreator.createMessage(
          "rendering.process.invalidDateFormat",
          new Object[]{errorValue});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_INVALID_DATE_FORMAT,
          errorMessage);
    errorHandler.error(rle);
  }

  /**
   * 参照されたフォーマットの種別が不正な場合のエラーを報告する。
   * 
   */
  private void reportInvalidFormatTypeError(Element valueElement, String name) {
    // The message names the referring element by node name together with the rule name it
    // referenced.
    String errorMessage =
      RenderingLinkMessageCreator.createMessage(
          "rendering.process.invalidFormatType",
          new Object[]{valueElement.getNodeName(),name});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_INVALID_FORMAT_RULE_TYPE,
          errorMessage);
    errorHandler.error(rle);
  }

  /**
   * 参照されたフォーマットが見つからない場合のエラーを報告する。
   * 
   */
  private void reportFormatNotFoundError(Element valueElement, String name) {
    // Same form as the type error, reported when the upward search ends without any rule of that
    // name.
    String errorMessage =
      RenderingLinkMessageCreator.createMessage(
          "rendering.process.formatNotFound",
          new Object[]{valueElement.getNodeName(),name});
    RenderingLinkProcessorException rle =
      new RenderingLinkProcessorException(
          RenderingLinkProcessorException.ERROR_FORMAT_RULE_NOT_FOUND,
          errorMessage);
    errorHandler.error(rle);
  }
  
  public RenderingLinkProcessorErrorHandler getErrorHandler() {
    
    return errorHandler;
  
  }

  public void setErrorHandler(RenderingLinkProcessorErrorHandler errorHandler) {
    
    // null restores the console handler, so errorHandler is never null when the report methods
    // call it.
    if (errorHandler == null) {
      this.errorHandler = DEFAULT_ERROR_HANDLER;
    } else {
      this.errorHandler = errorHandler;
    }
  
  }
  
  /**
   * RelationshipExistenceCondition要素のモデルオブジェクトを生成する。
   *
   * @param conditionEl RelationshipExistenceCondition要素のElementオブジェクト。
   * @param xbrlDocument 解析中の変換規則要素を含むXBRL文書のXBRLDocumentオブジェクト。
   * @param taxonomySet ユーザー拡張リンクの解決されているTaxonomySetオブジェクト。
   * @return RelationshipExistenceConditionモデルオブジェクト。
   */
  private RelationshipExistenceCondition createRelationshipExistenceCondition(
      Element conditionEl,
      XBRLDocument xbrlDocument,
      TaxonomySet taxonomySet) {
  	
  	RelationshipExistenceConditionImpl condition = new RelationshipExistenceConditionImpl();
  	// Relationship settings are read with the shared parser, then ignoreStartingConcept is forced
  	// to true whatever the attribute said.
  	setupRelationLinkInfo(conditionEl, xbrlDocument, taxonomySet, condition);
  	condition.setIgnoreStartingConcept(true);
  	// direct is read as a no-namespace attribute and is true only for the exact text true.
  	condition.setDirect("true".equals(conditionEl.getAttributeNS(null, "direct")));
  	return condition;
  	
  }

  /**
   * デフォルトのエラーハンドラ実装クラス。
   * 標準エラー出力にメッセージを表示するのみ。
   * 
   */
  private static final class ConsoleErrorHandler implements RenderingLinkProcessorErrorHandler {
    
    /**
     * Each level prints one prefixed line to standard error and returns, so errors reported
     * through this handler never stop a build.
     */
    public void message(String message) {
      System.err.println(new StringBuffer().append("[MESSAGE] ").
          append(message).toString());
    }

    public void warning(RenderingLinkProcessorException exception) {
      System.err.println(new StringBuffer().append("[WARNING] ").
          append(exception.getMessage()).toString());
    }

    public void error(RenderingLinkProcessorException exception) {
      System.err.println(new StringBuffer().append("[ERROR] ").
          append(exception.getMessage()).toString());
    }

    /**
     * Printing only; build throws the exception itself after calling this.
     */
    public void fatalError(RenderingLinkProcessorException exception) {
      System.err.println(new StringBuffer().append("[FATAL ERROR] ").
          append(exception.getMessage()).toString());
    }
  }

}
