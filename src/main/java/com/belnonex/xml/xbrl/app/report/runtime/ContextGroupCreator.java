/*
 * Builds the lists of context groups that report tables use, from a table's grouping rule.
 * Id-based rules turn each listed set of context ids into one group. Semantic rules first split
 * all of the instance's contexts into groups by chaining classifiers for period, identifier,
 * scheme, segment and scenario. They then drop groups that fail the identifier or scheme patterns,
 * the optional period rule, or the check for a "normal" context. The constructor computes two
 * period groupings of the whole instance, one duration-based and one instant-based, which
 * period-group-index rules filter against. Relative period rules use a fiscal period analyzer
 * built once from every context.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.model.AbstractContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ContextIdListInfo;
import com.belnonex.xml.xbrl.app.report.model.ContextPartGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.IdContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.IdentifierGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;
import com.belnonex.xml.xbrl.app.report.model.PeriodGroupIndexGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.PeriodGroupingRulenfo;
import com.belnonex.xml.xbrl.app.report.model.RelativePeriodGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.ScenarioGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.SchemeGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.SegmentGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.SemanticContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.app.report.util.FiscalPeriodAnalyzer;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextClassificationHints;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextUtils;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * ContextGroup を作成するクラス
 */
public class ContextGroupCreator
{
  private Instance instance;
  private org.w3c.dom.DocumentFragment fragment;
  private XPathEvaluator xpathEvaluator;
  private FiscalPeriodAnalyzer fiscalPeriodAnalyzer;
  /**
   * Grouping of every context in the instance with duration-based period grouping switched on;
   * filterByPeriodRule uses it when the semantic rule groups by duration.
   */
  private ContextSetList durationContextSets;
  /**
   * The same whole-instance grouping built with duration-based grouping switched off; it is used
   * for period rules that group by instant.
   */
  private ContextSetList instantContextSets;

  /** DocumentBuilder */
  private DocumentBuilder documentBuilder;

  /** 警告・エラーを保持するエラーハンドラ */
  private InstanceReportErrorHandler errorHandler;

  /**
   * この ContextGroupCreator を作成します.
   */
  public ContextGroupCreator(Instance instance,
                             DocumentBuilder debuilder,
                             InstanceReportErrorHandler errorHandler)
  {
    Document document = debuilder.newDocument();
    this.instance = instance;
    this.errorHandler = errorHandler;
    this.documentBuilder = debuilder;
    this.fragment = document.createDocumentFragment();
    this.xpathEvaluator = new XPathEvaluator(debuilder);
    this.fiscalPeriodAnalyzer = new FiscalPeriodAnalyzer();
    // Initialized once with all of the instance's contexts, so each later relative period rule
    // reuses the same analysis.
    this.fiscalPeriodAnalyzer.initialize(instance.getContexts(), null);

    // 作成設定をしたリストを作成しておく
    ReporterPeriodContextSetListCreator creator = new ReporterPeriodContextSetListCreator();
    // One creator is reused for both groupings, so the flag must be set before each
    // createContextSetList call; each call gets a fresh context set list from ContextUtils.
    creator.setCreateGroupsBasedOnDurationContext(true);
    this.durationContextSets = creator.createContextSetList(ContextUtils.createContextSetList(instance));
    creator.setCreateGroupsBasedOnDurationContext(false);
    this.instantContextSets = creator.createContextSetList(ContextUtils.createContextSetList(instance));
  }

  /**
   * 指定の rule から Context のグループを作成します.
   *
   * @return Context のグループ
   */
  public ContextSetList createContextGroups(
    AbstractTableDefinitionInfo tableDef,
    AbstractContextGroupingRuleInfo groupingRule)
    throws InstanceReportProcessException
  {
    // Every type other than TYPE_ID_BASE goes down the semantic path and is cast to
    // SemanticContextGroupingRuleInfo.
    if (groupingRule.getGroupingRuleType() == AbstractContextGroupingRuleInfo.TYPE_ID_BASE)
    {
      return createIdContextGroups(tableDef, (IdContextGroupingRuleInfo)groupingRule);
    }
    else
    {
      return createSemanticContextGroups(tableDef, (SemanticContextGroupingRuleInfo)groupingRule);
    }
  }

  /**
   * IdContextGroupingRule を使用して Context のグループを作成します.
   *
   * @return Context のグループ
   * @throws InstanceReportProcessException
   */
  private ContextSetList createIdContextGroups(
    AbstractTableDefinitionInfo tableDef,
    IdContextGroupingRuleInfo groupingRule)
    throws InstanceReportProcessException
  {
    // Produces one ContextSet per ContextIdListInfo, in rule order, and drops any set in which no
    // id resolved to a context.
    ContextSetList result = new ContextSetList();

    ContextIdListInfo[] contextIdLists = groupingRule.getContextIdLists();
    for (int i = 0; i < contextIdLists.length; i++)
    {
      ContextIdListInfo ids = contextIdLists[i];

      String description = ids.getDescription();
      String[] contextIds = ids.getContextIds();
      // Without a description, the ids are joined with a comma and a newline. For example, ids c1
      // and c2 give the description "c1,\nc2".
      if (description == null)
      {
        StringBuffer descBuffer = new StringBuffer();
        int contextIdLength = contextIds.length;
        for (int j = 0; j < contextIdLength; j++)
        {
          descBuffer.append(contextIds[j]);
          // The separator goes only between ids, so no trailing comma follows the last id.
          if (j < contextIdLength - 1)
          {
            descBuffer.append(",\n");
          }
        }
        description = descBuffer.toString();
      }
      ContextSet contextSet = new ContextSet(description);
      for (String contextId : contextIds)
      {
        // An id that the instance does not define is skipped, and warning 107 is reported only
        // when an error handler was supplied.
        Context context = instance.getContextById(contextId);
        if (context != null)
        {
          contextSet.add(context);
          // The "beginning" condition is attached per context, so a later filter can tell
          // opening-balance contexts apart from the others.
          if (ids.isBeginningContextId(contextId))
          {
            contextSet.setContextCondition(context, "beginning");
          }
        }
        else
        {
          if (errorHandler != null)
          {
            ReportRuntimeUtils.outputWarning(errorHandler, tableDef, 107,
              InstanceReporterMessageCreator.createMessage("report.process_warningContextIdNotFound", new Object[] { contextId }));
          }
        }
      }

      // A list whose ids all failed to resolve adds nothing, so the result can hold fewer sets
      // than the rule has id lists, or none at all.
      if (contextSet.size() > 0)
      {
        result.add(contextSet);
      }
    }

    return result;
  }

  /**
   * SemanticContextGroupingRule を使用して Context のグループを作成します.
   *
   * @return Context のグループ
   */
  private ContextSetList createSemanticContextGroups(
    AbstractTableDefinitionInfo tableDef,
    SemanticContextGroupingRuleInfo groupingRule)
  {
    ContextPartGroupingRuleInfo[] partRules = groupingRule.getPartGroupingRules();

    // ContextSetListCreator に渡すPeriodRuleを取得する
    PeriodGroupingRulenfo periodRule = null;
    // Only the period rule is taken from this first pass; if several are present, the last one
    // wins.
    for (int i = 0; i < partRules.length; i++)
    {
      ContextPartGroupingRuleInfo partRule = partRules[i];
      switch (partRule.getType())
      {
        case ContextPartGroupingRuleInfo.TYPE_PERIOD:
          periodRule = (PeriodGroupingRulenfo)partRule;
          break;
        default:
          break;
      }
    }

    // ContextSetListCreatorを使用してContext分類を大まかに行う
    boolean createGroupsBasedOnDurationContext = true;
    // periodRuleがnullの場合はdurationでまとめる
    if (periodRule != null)
    {
      createGroupsBasedOnDurationContext = periodRule.isCreateGroupsBasedOnDurationContext();
    }
    // The broad classification applies the segment and scenario rules; the identifier, scheme and
    // period rules are applied below as filters.
    ContextSetList contextSetList = createContextSetList(instance, partRules, createGroupsBasedOnDurationContext);

    // partRuleに合致しないものを削除する
    ContextSetList result = null;
    // partRuleの指定が無い場合は、ContextSetListCreatorでまとめたListをそのまま利用
    if (partRules == null || partRules.length == 0)
    {
      // With no part rules, the classification is returned as is and the "normal" check below is
      // skipped.
      result = contextSetList;
    }
    else
    {
      // ContextSetListのコピーを作成する
      result = new ContextSetList();
      // A shallow copy of the list: the filters below remove sets from this copy, while the
      // ContextSet objects themselves are still shared with contextSetList.
      int size = contextSetList.size();
      for (int i = 0; i < size; i++)
      {
        result.add(contextSetList.get(i));
      }

      // Identifier and scheme filters run in the order the rules appear, and each one narrows the
      // list left by the one before.
      for (int i = 0; i < partRules.length; i++)
      {
        ContextPartGroupingRuleInfo partRule = partRules[i];
        switch (partRule.getType())
        {
          case ContextPartGroupingRuleInfo.TYPE_IDENTIFIER:
            result = filterByIdentifier(result, (IdentifierGroupingRuleInfo)partRule);
            break;
          case ContextPartGroupingRuleInfo.TYPE_SCHEME:
            result = filterByScheme(result, (SchemeGroupingRuleInfo)partRule);
            break;
          default:
            break;
        }
      }

      // PeriodRuleを適用する
      if (periodRule != null)
      {
        // The filter is given the whole-instance grouping that matches the period mode, so group
        // indexes refer to the same kind of grouping.
        if (createGroupsBasedOnDurationContext)
        {
          result = filterByPeriodRule(result, durationContextSets, periodRule);
        }
        else
        {
          result = filterByPeriodRule(result, instantContextSets, periodRule);
        }
      }

      // Normalの条件を持つContextが無い組み合わせと、
      // Instantが必要な場合にInstantのContextを含まない組み合わせは廃棄する
      for (int i = 0; i < result.size(); i++)
      {
        ContextSet set = result.get(i);
        boolean normalOnly = false;
        // onlyPeriod は グルーピングされるContext群の中にInstantが存在すればtrueになる
        boolean onlyPeriod = false;
        size = set.size();
        for (int j = 0; j < size; j++)
        {
          Context context = set.getContext(j);
          if ("normal".equals(set.getContextCondition(context)))
          {
            normalOnly = true;
          }
          // The flag is set by a duration period, not an instant one.
          if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_DURATION)
          {
            onlyPeriod = true;
          }
        }
        // NormalContextを持ち、必要な場合はInstantも含むものを残す
        boolean remove = true;
        if (normalOnly)
        {
          // For example, a set whose normal contexts are all instants is removed under a
          // duration-based period rule, but kept when there is no period rule or grouping is by
          // instant.
          if (onlyPeriod || periodRule == null || createGroupsBasedOnDurationContext == false)
          {
            remove = false;
          }
        }
        // 残す要素が無い場合は結果から削除する
        if (remove)
        {
          result.remove(set);
          // The index steps back so that the set which moved into the freed slot is examined next.
          i--;
        }
      }
    }

    return result;
  }

  /**
   * PeriodRuleを適用します
   */
  private ContextSetList filterByPeriodRule(ContextSetList src, ContextSetList sourceContextSets, PeriodGroupingRulenfo periodRule)
  {
    ContextSetList result = src;
    // Relative period rules filter by fiscal period through the analyzer, and period-group-index
    // rules filter by position in sourceContextSets. Any other period type returns src unchanged.
    if (periodRule.getPeriodType() == PeriodGroupingRulenfo.PERIOD_TYPE_RELATIVE_PERIOD)
    {
      result = ((RelativePeriodGroupingRuleInfo)periodRule).filterContextSetList(result, fiscalPeriodAnalyzer);
    }
    else if (periodRule.getPeriodType() == PeriodGroupingRulenfo.PERIOD_TYPE_PERIOD_GROUP_INDEX)
    {
      result = ((PeriodGroupIndexGroupingRuleInfo)periodRule).filterContextSetList(result, sourceContextSets);
    }
    return result;
  }

  /**
   * SchemeGroupingRule でフィルタリングします.
   *
   * @param contextSetList ContextSetList
   * @param schemeRule SchemeGroupingRule
   * @return フィルタリング後
   */
  private ContextSetList filterByScheme(ContextSetList contextSetList,
                                        SchemeGroupingRuleInfo schemeRule)
  {
    // Filters the given list in place and returns the same object. A set is removed as soon as one
    // of its contexts fails, so every context in a kept set must match.
    for (int i = 0; i < contextSetList.size(); i++)
    {
      ContextSet set = contextSetList.get(i);
      int size = set.size();
      for (int j = 0; j < size; j++)
      {
        Context context = set.getContext(j);
        // A missing scheme is compared as the empty string, so a pattern that cannot match ""
        // removes the set.
        String schemeAtt = context.getEntity().getIdentifier().getScheme();
        if (schemeAtt == null)
        {
          schemeAtt = "";
        }

        PatternFilterInfo filter = schemeRule.getPatternFilter();
        if (filter != null && filter.getPattern() != null)
        {
          if (!schemeAtt.matches(filter.getPattern()))
          {
            contextSetList.remove(set);
            // After removing the set, the index steps back and the inner loop stops, since the
            // removed set needs no further checks.
            i--;
            break;
          }
        }
      }
    }
    return contextSetList;
  }

  /**
   * IdentifierGroupingRule でフィルタリングします.
   *
   * @param contextSetList ContextSetList
   * @param identifierRule IdentifierGroupingRule
   * @return フィルタリング後
   */
  private ContextSetList filterByIdentifier(ContextSetList contextSetList,
                                            IdentifierGroupingRuleInfo identifierRule)
  {
    // Works like filterByScheme but tests the identifier value: the list is filtered in place, a
    // set needs every context to fully match, and a null value is tested as "".
    for (int i = 0; i < contextSetList.size(); i++)
    {
      ContextSet set = contextSetList.get(i);
      int size = set.size();
      for (int j = 0; j < size; j++)
      {
        Context context = set.getContext(j);
        String identifierStr = context.getEntity().getIdentifier().getValue();
        if (identifierStr == null)
        {
          identifierStr = "";
        }

        PatternFilterInfo filter = identifierRule.getPatternFilter();
        if (filter != null && filter.getPattern() != null)
        {
          if (!identifierStr.matches(filter.getPattern()))
          {
            contextSetList.remove(set);
            i--;
            break;
          }
        }
      }
    }
    return contextSetList;
  }

  /**
   * Instance から ContextGroup の作成に必要な情報のみ分離してまとめます.
   */
  public ContextSetList createContextSetList(Instance instance,
                                             ContextPartGroupingRuleInfo[] partRules,
                                             boolean createGroupsBasedOnDurationContext)
  {
    // If several segment or scenario rules are given, the last of each kind is used.
    SegmentGroupingRuleInfo sgr = null;
    ScenarioGroupingRuleInfo scgr = null;

    // GroupingRulesの中から Segment と Scenario の GroupingRule を取り出します
    if (partRules != null)
    {
      for (int i = 0; i < partRules.length; i++)
      {
        ContextPartGroupingRuleInfo partRule = partRules[i];
        if (partRule.getType() == ContextPartGroupingRuleInfo.TYPE_SEGMENT)
        {
          sgr = (SegmentGroupingRuleInfo)partRule;
        }
        else if (partRule.getType() == ContextPartGroupingRuleInfo.TYPE_SCENARIO)
        {
          scgr = (ScenarioGroupingRuleInfo)partRule;
        }
      }
    }

    // XWANDでまとめる ContextSetList を作成します.
    ContextClassificationHints hints = new ContextClassificationHints(instance);
    ContextSetListCreator composite = null;

    // Period
    ReporterPeriodContextSetListCreator periodCreator = new ReporterPeriodContextSetListCreator();
    // The period classifier is always the first one in the chain.
    periodCreator.setCreateGroupsBasedOnDurationContext(createGroupsBasedOnDurationContext);
    composite = combineCreators(composite, periodCreator);

    // Identifier
    if (hints.hasDifferentIdentifiers())
    {
      composite = combineCreators(composite, new IdentifierContextSetListCreator());
    }
    
    // Scheme
    if (hints.hasDifferentSchemes())
    {
      composite = combineCreators(composite, new SchemeContextSetListCreator());
    }

    // Segment
    if (sgr != null)
    {
      // An explicit segment rule replaces the default segment classification rather than being
      // added to it; the scenario step below works the same way.
      composite = combineCreators(composite, new SegmentXPathFilterContextSetListCreator(sgr.getXPathFilter(),documentBuilder));
    }
    else if (hints.hasDifferentSegments())
    {
      composite = combineCreators(composite, new ReporterSegmentContextSetListCreator());
    }

    // Scenario
    if (scgr != null)
    {
      composite = combineCreators(composite, new ScenarioXPathFilterContextSetListCreator(scgr.getXPathFilter(),documentBuilder));
    }
    else if (hints.hasDifferentScenarios())
    {
      composite = combineCreators(composite, new ReporterScenarioContextSetListCreator());
    }

    InstanceContextSetListCreator contextSetListCreator
      = new InstanceContextSetListCreator(instance, composite);
    // The composite classifier is applied to all of the instance's contexts to produce the grouped
    // list.
    return contextSetListCreator.createContextSetList();
  }
  /**
   * 2つのContextSetListCreatorを組み合わせた新しいContextSetListCreatorを作成します
   *
   * @param creator1 ContextSetListCreator
   * @param creator2 ContextSetListCreator
   * @return 新しいContextSetListCreator
   */
  private static ContextSetListCreator combineCreators(ContextSetListCreator creator1,
                                                       ContextSetListCreator creator2)
  {
    // Null-tolerant chaining. The first call returns the period creator itself, and each later
    // call nests it further: period, then identifier, then scheme gives
    // Composite(Composite(period, identifier), scheme).
    if (creator1 == null)
    {
      return creator2;
    }
    if (creator2 == null)
    {
      return creator1;
    }
    return new CompositeContextSetListCreator(creator1, creator2);
  }
}
