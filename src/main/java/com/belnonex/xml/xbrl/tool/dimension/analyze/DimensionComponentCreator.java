/*
 * Builds the dimension categories of a dimension tool from the contexts of an XBRL instance or
 * context list. Every constructor leads to the last one, which stores the options and calls
 * updateDimensions, so categories exist as soon as the object is built. updateDimensions must be
 * called again after the contexts or the skip option change. Each run clears the shared
 * categoryList and, for each bit set in analyzeFlag, appends the period, identifier, segment and
 * scenario categories in that order. Each category method groups the contexts into context sets
 * through the context set list creators and turns each set into a dimension component. The period
 * and identifier components hang under a structured root, while segment and scenario sets hand XML
 * fragments to the nested fragment creators.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ForeverPeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.IdentifierAndPeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.IdentifierDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.PeriodDuration;
import com.belnonex.xml.xbrl.tool.dimension.component.ScenarioDocumentFragmentDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ScenarioElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.SegmentDocumentFragmentDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.SegmentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ディメンションのアセットを生成します
 * インスタンスのコンテキストからディメンションのアセットを生成するクラスです
 * このクラスが認識できるディメンションアセットの種類はデフォルトで以下の通りです
 *
 * <ul>
 * <li>Period - コンテキスト集合のPeriod属性(AbsolutePeriod/ForeverPeriodなど)</li>
 * <li>Identifier - コンテキスト集合のIdentifier属性</li>
 * <li>Segment - コンテキスト集合のSegment属性</li>
 * <li>Scenario - コンテキスト集合のScenario属性</li>
 * </ul>
 */
public class DimensionComponentCreator
{
	/**
	 * 期間属性を解析するフラグ
	 */
	public static final int ANALYZE_PERIOD			= 1;
	/**
	 * 識別子属性を解析するフラグ
	 */
	public static final int ANALYZE_IDENTIFIER	= 2;
	/**
	 * セグメント属性を解析するフラグ
	 */
	public static final int ANALYZE_SEGMENT	= 4;
	/**
	 * シナリオ属性を解析するフラグ
	 */
	public static final int ANALYZE_SCENARIO	= 8;

	/**
	 * すべての属性を解析するフラグ
	 * ( {@link #ANALYZE_IDENTIFIER} | {@link #ANALYZE_PERIOD} |
	 *   {@link #ANALYZE_SCENARIO}   | {@link #ANALYZE_SEGMENT} )
	 */
	public static final int ANALYZE_ALL =
		ANALYZE_IDENTIFIER | ANALYZE_PERIOD | ANALYZE_SCENARIO |
		ANALYZE_SEGMENT;
		
		/**
		 * InstantとDurationを分けて扱う場合のPeriodのグループ化モード。
		 * InstantとDurationの両方をPeriodとして扱う。
		 */
	public static final int PERIOD_GROUPING_BOTH = 0;
		
		/**
		 * InstantとDurationを分けて扱う場合のPeriodのグループ化モード。
		 * Instantをベースにグループを作成する。
		 */
	public static final int PERIOD_GROUPING_INSTANT_BASE = 1;
	
	/**
	 * InstantとDurationを分けて扱う場合のPeriodのグループ化モード。
	 * Durationをベースにグループを作成する。このときInstantについては作成されない
	 */
	public static final int PERIOD_GROUPING_DURATION_BASE = 2;	
	
	/**
			 * InstantとDurationを分けて扱う場合のPeriodのグループ化モード。
			 * DurationにおけるInstant（開始日）のグループは作成されない 
			 */
	public static final int PERIOD_GROUPING_DONT_CREATE_START_DATE_GROUP = 3;
	
	/**
	 * Context list that every update method reads; only the reference is stored, so changes to the
	 * list are picked up by the next updateDimensions call.
	 */
	private ContextList contexts;
	/**
	 * Categories in the order updateDimensions appended them: period, identifier, then any segment
	 * and scenario categories; cleared at the start of each update.
	 */
	private List categoryList;
	/**
	 * Bit mask of the ANALYZE_ constants; for example 5 is ANALYZE_PERIOD | ANALYZE_SEGMENT, so 5
	 * & 1 and 5 & 4 are non-zero while 5 & 2 and 5 & 8 are zero, and only the period and segment
	 * categories are built.
	 */
	private int analyzeFlag;
	/**
	 * Passed unchanged to PeriodContextSetListCreator.setNameType, so it shapes the period set
	 * labels; constructors that take no value use 1.
	 */
	private int periodFormatType;
	/**
	 * Passed to PeriodContextSetListCreator.setBeginningContextEnabled; contexts a set marks as
	 * "beginning" supply only the instant date of a period component.
	 */
	private boolean beginningContextEnabled = true;
	/**
	 * One of the PERIOD_GROUPING_ constants; any value other than INSTANT_BASE, DURATION_BASE or
	 * DONT_CREATE_START_DATE_GROUP takes the same path as BOTH in updatePeriodCategory.
	 */
	private int peeriodGroupingMode = PERIOD_GROUPING_BOTH;
	/**
	 * Read only inside the update methods, so a new value set through the setter applies from the
	 * next updateDimensions call.
	 */
	private boolean skipFilterIfPossible = true;

	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param instance	解析対象インスタンス
	 */
	public DimensionComponentCreator(Instance instance)
	{
		// Delegates with all four ANALYZE_ bits set, a mask of 15.
		this(instance, ANALYZE_ALL);
	}

	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param instance	解析対象インスタンス
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 */	
	public DimensionComponentCreator(Instance instance, int analyzeFlag)
	{
		// Defaults to format type 1 with beginning contexts enabled, the same defaults as the root
		// element chain.
		this(instance, analyzeFlag, 1, true);
	}	

	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param instance	解析対象インスタンス
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 * @param periodFormatType	Periodのフォーマットタイプ
	 * @param beginningContextEnabled	期首(beginning)コンテキストを使用するか
	 */	
	public DimensionComponentCreator(Instance instance, int analyzeFlag, int periodFormatType,
									 boolean beginningContextEnabled)
	{
		// Wraps the instance so the chain reads contexts through the RootInstanceElement
		// constructors, which end in PERIOD_GROUPING_BOTH.
		this(new SingleInstanceRootInstanceElement(instance), analyzeFlag,
				periodFormatType,
				beginningContextEnabled);

	}
	
	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param instance	解析対象インスタンス
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 * @param periodFormatType	Periodのフォーマットタイプ
	 * @param beginningContextEnabled	期首(beginning)コンテキストを使用するか
	 * @param peeriodGroupingMode InstantとDurationを分けて扱う場合のPeriodのグループ化モード
	 */	
	public DimensionComponentCreator(Instance instance, int analyzeFlag, int periodFormatType,
									 boolean beginningContextEnabled, int peeriodGroupingMode)
	{
		// Unlike the other Instance constructors, this one reads the instance's contexts directly
		// so that a grouping mode can be passed on.
		this(instance.getContexts(),
				analyzeFlag,
				periodFormatType,
				beginningContextEnabled,
				peeriodGroupingMode);
	}	

	
	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param rootInstanceElement	解析対象ルートインスタンス要素
	 */
	public DimensionComponentCreator(RootInstanceElement rootInstanceElement)
	{
		this(rootInstanceElement, ANALYZE_ALL);
	}

	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param rootInstanceElement	解析対象ルートインスタンス要素
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 */	
	public DimensionComponentCreator(RootInstanceElement rootInstanceElement, int analyzeFlag)
	{
		this(rootInstanceElement, analyzeFlag, 1, true);
	}	

	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param rootInstanceElement	解析対象ルートインスタンス要素
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 * @param periodFormatType	Periodのフォーマットタイプ
	 * @param beginningContextEnabled	期首(beginning)コンテキストを使用するか
	 */	
	public DimensionComponentCreator(RootInstanceElement rootInstanceElement, int analyzeFlag,
	                                 int periodFormatType,
									 boolean beginningContextEnabled)
	{
		// Only the root element's contexts are kept; the element itself is not stored.
		this(rootInstanceElement.getContexts(),
				analyzeFlag,
				periodFormatType,
				beginningContextEnabled);
	}	
	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param contexts	解析対象コンテキストリスト
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 * @param periodFormatType	Periodのフォーマットタイプ
	 * @param beginningContextEnabled	期首(beginning)コンテキストを使用するか
	 */	
	public DimensionComponentCreator(ContextList contexts, int analyzeFlag, int periodFormatType,
									 boolean beginningContextEnabled)
	{
		// Defaults the grouping mode to PERIOD_GROUPING_BOTH.
		this(contexts, analyzeFlag, periodFormatType, beginningContextEnabled, PERIOD_GROUPING_BOTH);
	}	
	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param contexts	解析対象コンテキストリスト
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 * @param periodFormatType	Periodのフォーマットタイプ
	 * @param beginningContextEnabled	期首(beginning)コンテキストを使用するか
	 * @param peeriodGroupingMode InstantとDurationを分けて扱う場合のPeriodのグループ化モード
	 */	
	public DimensionComponentCreator(ContextList contexts, int analyzeFlag, int periodFormatType,
									 boolean beginningContextEnabled, int peeriodGroupingMode)
	{
		// Filtering is skipped where possible unless the six-argument constructor says otherwise.
		this(contexts, analyzeFlag, periodFormatType, beginningContextEnabled, peeriodGroupingMode, true);
	}
	
	/**
	 * ディメンションアセット生成オブジェクトを生成します
	 * @param contexts	解析対象コンテキストリスト
	 * @param analyzeFlag	属性解析フラグの組み合わせ
	 * @param periodFormatType	Periodのフォーマットタイプ
	 * @param beginningContextEnabled	期首(beginning)コンテキストを使用するか
	 * @param peeriodGroupingMode InstantとDurationを分けて扱う場合のPeriodのグループ化モード
	 * @param skipFilterIfPossible 可能な際には期間のフィルタリングを省略する
	 */	
	public DimensionComponentCreator(ContextList contexts, int analyzeFlag, int periodFormatType,
									 boolean beginningContextEnabled, int peeriodGroupingMode,
									 boolean skipFilterIfPossible)
	{
		this.contexts = contexts;
		this.categoryList = new ArrayList();
		
		this.analyzeFlag = analyzeFlag;	
		
		this.periodFormatType = periodFormatType;
		this.beginningContextEnabled  = beginningContextEnabled;
		this.peeriodGroupingMode = peeriodGroupingMode;
		this.skipFilterIfPossible = skipFilterIfPossible;
		// Categories are built here, so getCategories has results right after construction, and
		// any exception from the analysis leaves the constructor.
		updateDimensions();
	}	

	
	/**
	 * 解析したDimensionアセットカテゴリの一覧を取得します
	 * ({@link #updateDimensions()}を最初に呼び出した状態で)
	 * @return	解析されたディメンションアセットカテゴリ配列
	 */
	public DimensionComponentCategory [] getCategories()
	{
		// Copies the list into a new array on each call; an array returned earlier keeps the old
		// categories after a later updateDimensions, because only the list is cleared.
		return (DimensionComponentCategory[]) categoryList.toArray(new DimensionComponentCategory[categoryList.size()]);
	}
	
	/**
	 * ディメンションアセットで可能な際にフィルタリング/計算を省略するかを取得します
	 * @return 省略する場合true
	 */
	public boolean isSkipFilterIfPossible()
	{
		return skipFilterIfPossible;
	}
	
	/**
	 * ディメンションアセットで可能な際にフィルタリング/計算を省略するかを設定します
	 * @param skipFilterIfPossible 省略する場合true
	 */
	public void setSkipFilterIfPossible( boolean skipFilterIfPossible )
	{
		// Does not rebuild the categories; call updateDimensions afterwards for the new value to
		// take effect.
		this.skipFilterIfPossible = skipFilterIfPossible;
	}
	
	/**
	 * 解析対象の属性の組み合わせフラグを取得します
	 * @return　属性の組み合わせフラグ
	 */
	public int getAnalyzeFlag()
	{
		return analyzeFlag;
	}

	/**
	 * Periodのフォーマットタイプを取得します
	 * @return　フォーマットタイプ
	 */
	public int getPeriodFormatType()
	{
		return periodFormatType;
	}


	/**
	 * ディメンションセットをアップデートします
	 * (例えばコンテキストなどの目的のインスタンスオブジェクトが更新された際)
	 */
	public void updateDimensions()
	{
		// Clearing first keeps repeated calls from duplicating categories.
		categoryList.clear();
		// The fixed order of these checks fixes the category order: period, identifier, segment,
		// scenario.
		if ( (analyzeFlag & ANALYZE_PERIOD)      != 0)
		{
			updatePeriodCategory();
		}
		if ( (analyzeFlag & ANALYZE_IDENTIFIER)      != 0)
		{
			updateIdentifierCategory();
		}
		if ( (analyzeFlag & ANALYZE_SEGMENT)       != 0)
		{
			updateSegmentCategory();
		}
		if ( (analyzeFlag & ANALYZE_SCENARIO)    != 0)
		{
			updateScenarioCategory();
		}
	}

	// ============== Period ======================
	private void updatePeriodCategory()
	{
		// Starts from all contexts; in INSTANT_BASE mode this is replaced by a new list holding
		// only contexts whose period is an instant, so duration contexts never reach the set
		// creators.
		ContextList instCols = contexts;
		
		if (peeriodGroupingMode == PERIOD_GROUPING_INSTANT_BASE)
		{
			ContextListImpl contexts2 = new ContextListImpl();
			for (int i = 0, len = instCols.size(); i < len; i++)
			{
				Context context = instCols.get(i);
				// 1 = instant
				if (context.getPeriod() != null &&
					context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT)
				{
					contexts2.add(context);
				}
			}
			instCols = contexts2;
		}
		
		// The contexts go through InstanceContextSetListCreator first, and its set list is the
		// input of the period creator configured below.
		ContextSetList contextSets = new InstanceContextSetListCreator(instCols).createContextSetList();

		PeriodContextSetListCreator periodCreator = new PeriodContextSetListCreator();
		periodCreator.setBeginningContextEnabled(beginningContextEnabled);
		// Start date instant groups are requested in every mode except
		// DONT_CREATE_START_DATE_GROUP.
		if (peeriodGroupingMode != PERIOD_GROUPING_DONT_CREATE_START_DATE_GROUP)
		{
			periodCreator.setCreateStartDateInstantContextGroup(true);
		}
		else
		{
			periodCreator.setCreateStartDateInstantContextGroup(false);
		}
		periodCreator.setNameType(periodFormatType);
		ContextSetList sets = periodCreator.createContextSetList(contextSets);
		List components = new ArrayList(sets.size());

		// Each set yields at most one period component, built from the dates of its contexts.
		for (int i = 0, len = sets.size(); i < len; i++)
		{
			ContextSet set = sets.get(i);
			// instantDate is filled only from a "beginning" instant context; beginDate and endDate
			// come from a duration or, failing that, a plain instant.
			Date beginDate = null;
			Date endDate = null;
			Date instantDate = null;
			boolean durationFound = false;
			Iterator it = set.getContexts();	
			while(it.hasNext())
			{
				Context cont = (Context)it.next();
				Period p = cont.getPeriod();
				if (p == null)
				{
					continue;
				}
				
				// A context the set marks as "beginning" supplies only the instant date and never
				// the begin or end date.
				if ("beginning".equals(set.getContextCondition(cont)))
				{
					if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
					{
						instantDate = ((Instant)p).getDateAsDateObject();
					}
					continue;	
				}
				
				// 3 = duration, 1 = instant
				if (p.getPeriodType() != Period.PERIOD_TYPE_DURATION)
				{
					if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
					{
						// A plain instant gives a zero-length period with equal begin and end; a
						// later instant in the set overwrites it, and a later duration replaces
						// it.
						endDate = beginDate = ((Instant)p).getDateAsDateObject();
					}
					continue;
				}
				else
				{
					durationFound = true;
				}
				
				Duration period = (Duration)p;
				beginDate = period.getStartDateAsDateObject();
				endDate   = period.getEndDateAsDateObject();
				break;
			}
			
			// In DURATION_BASE mode a set with no duration context is dropped, so instant-only
			// sets produce no component.
			if (peeriodGroupingMode == PERIOD_GROUPING_DURATION_BASE &&
				durationFound == false)
			{
				;
			}
			else
			{
				
				// A missing begin or end, as in a set whose contexts have no period or are only
				// beginning contexts, gives a forever period; otherwise an absolute period with
				// the optional instant date.
				if (beginDate == null || endDate == null)
				{
					components.add(new ForeverPeriodDimensionComponent("period",
																			set.getLabel()));
				}
				else
				{
					components.add(new AbsolutePeriodDimensionComponent("period", set.getLabel(),
																	beginDate, endDate, instantDate));
				}
			}
		}


		// With exactly one period component and skipping allowed, an absolute component is marked
		// to skip filter evaluation only when its getBeginDate() returns null.
		if (skipFilterIfPossible && components.size() == 1)
		{
			DimensionComponent component = (DimensionComponent)components.get(0);
			if (component instanceof AbsolutePeriodDimensionComponent)
			{
				AbsolutePeriodDimensionComponent absCom = (AbsolutePeriodDimensionComponent)component;
				if (absCom.getBeginDate() == null)
				{
					absCom.setSkipFilterEvaluation(true);
				}
			}
		}


		// Root node around an empty component; each period component becomes one child, in sorted
		// order.
		DefaultStructuredDimensionComponent periodRoot = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());


		// Forever components sort after the others, and the rest are ordered by their comparable
		// objects in descending order because of the negated compareTo.
		Collections.sort(components, new Comparator()
								{
									public int compare(Object o1, Object o2)
									{
										DimensionComponent a = (DimensionComponent)o1;
										DimensionComponent b = (DimensionComponent)o2;
										if ( a instanceof ForeverPeriodDimensionComponent )
										{
											return 1;
										}
										else if ( b instanceof ForeverPeriodDimensionComponent )
										{
											return -1;
										}
										else
										{
											return -a.getComparableObject().compareTo(b.getComparableObject());
										}
									}
								});


		for ( int i = 0 ; i < components.size() ; i++ )
		{
			DimensionComponent component = (DimensionComponent)components.get(i);
			periodRoot.add( new DefaultStructuredDimensionComponent(component) );
		}

		// The category id is "period", and its label comes from the resource bundle registered in
		// the static block.
		DefaultDimensionComponentCategory category =
				new DefaultDimensionComponentCategory("period",
						   MessageCreator.createMessage("dimensiontool.labelPeriod"),
						   periodRoot);
		
		categoryList.add(category);
	}



	// ============ Identifier (ProcessCode) ==============
	private void updateIdentifierCategory()
	{
		ContextList instCols = this.contexts;

		ContextSetList contextSets = new InstanceContextSetListCreator(instCols).createContextSetList();
		IdentifierContextSetListCreator idcreator     = new IdentifierContextSetListCreator();
		SchemeContextSetListCreator    processCreator = new SchemeContextSetListCreator();

		// Sets come from combining the identifier and scheme creators over the instance sets, and
		// each resulting set yields one identifier component.
		ContextSetList sets = new CompositeContextSetListCreator(idcreator, processCreator)
									.createContextSetList(contextSets);

		DimensionComponent [] components = new DimensionComponent[sets.size()];

		for (int i = 0, len = sets.size(); i < len; i++)
		{
			ContextSet set = sets.get(i);
			// The identifier is read from the first context of the set only; the other contexts of
			// the set are not read.
			Identifier identifer = null;
			Iterator it = set.getContexts();
			if (it.hasNext())
			{
				Context cont = (Context)it.next();
				identifer = cont.getEntity().getIdentifier();
			}
			// The identifier value is passed as both of the two string arguments after the
			// category id, followed by its scheme.
			IdentifierDimensionComponent component = new IdentifierDimensionComponent("identifier",
										identifer.getValue(), identifer.getValue(), identifer.getScheme());
			// When there is only one identifier set and skipping is allowed, the component is
			// marked to skip filter evaluation.
			if (len == 1 && skipFilterIfPossible)
			{
				component.setSkipFilterEvaluation(true);
			}
			components[i] = component;
		}


		// Components are ordered ascending by getName(), and the category's children follow that
		// order.
		Arrays.sort(components, new Comparator()
								{
									public int compare(Object o1, Object o2)
									{
										IdentifierDimensionComponent a = (IdentifierDimensionComponent)o1;
										IdentifierDimensionComponent b = (IdentifierDimensionComponent)o2;
										return a.getName().compareTo(b.getName());
									}
								});


		DefaultStructuredDimensionComponent identifierRoot = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());

		for ( int i = 0 ; i < components.length ; i++ )
		{
			DimensionComponent component = components[i];
			identifierRoot.add( new DefaultStructuredDimensionComponent(component) );
		}

		// The category id is "identifier", labelled from the resource bundle.
		DefaultDimensionComponentCategory category =
				new DefaultDimensionComponentCategory("identifier",
						   MessageCreator.createMessage("dimensiontool.labelIdentifier"),
						   identifierRoot);

		categoryList.add(category);
	}

	// =================== Segment ========================
	private void updateSegmentCategory()
	{
		ContextList instCols = this.contexts;

		ContextSetList contextSets = new InstanceContextSetListCreator(instCols).createContextSetList();
		SegmentContextSetListCreator segmentCreator = new SegmentContextSetListCreator();

		ContextSetList sets = segmentCreator.createContextSetList(contextSets);

		DocumentFragment [] elements = new DocumentFragment[sets.size()];
		for (int i = 0, len = sets.size(); i < len; i++)
		{
			ContextSet set = sets.get(i);
			// elem stays null when the set has no contexts, the first context has no entity, or
			// the entity has no segment; the null is still stored, keeping elements index-aligned
			// with sets.
			DocumentFragment elem   = null;
			Iterator it = set.getContexts();
			if (it.hasNext())
			{
				Context cont = (Context)it.next();
				ContextEntity entity = cont.getEntity();
				if (entity != null)
				{
					Segment segment = entity.getSegment();
					if (segment != null)
					{
						elem = segment.getSegmentElements();
					}
				}
			}
			// Sets with a null or blank label are relabelled with the "none" message; this changes
			// the ContextSet object itself.
			if (set.getLabel() == null || set.getLabel().trim().length() == 0)
			{
				set.setLabel(MessageCreator.createMessage("dimensiontool.labelNone"));
			}

			elements[i] = elem;
		}


		// The fragment creator receives only the fragment array, one entry per set, and may return
		// several categories; all are appended after the period and identifier categories.
		DimensionComponentCategory [] cats = new SegmentDocumentFragmentDimensionComponentCreator(elements).getCategories();
		for (int i = 0; i < cats.length; i++)
		{
			DimensionComponentCategory category = cats[i];
			categoryList.add(category);
		}
	}


	// =================== Scenario ========================
	private void updateScenarioCategory()
	{
		ContextList instCols = this.contexts;

		ContextSetList contextSets = new InstanceContextSetListCreator(instCols).createContextSetList();
		ScenarioContextSetListCreator segmentCreator = new ScenarioContextSetListCreator();

		ContextSetList sets = segmentCreator.createContextSetList(contextSets);

		DocumentFragment [] elements = new DocumentFragment[sets.size()];
		for (int i = 0, len = sets.size(); i < len; i++)
		{
			ContextSet set = sets.get(i);
			DocumentFragment elem   = null;
			Iterator it = set.getContexts();
			if (it.hasNext())
			{
				Context cont = (Context)it.next();
				// The scenario is read from the context itself, not from its entity as the segment
				// is.
				Scenario scenario = cont.getScenario();
				if (scenario != null)
				{
					elem = scenario.getScenarioElements();
				}
			}
			// Blank or null labels get the "none" message, as for segments.
			if (set.getLabel() == null || set.getLabel().trim().length() == 0)
			{
				set.setLabel(MessageCreator.createMessage("dimensiontool.labelNone"));
			}
			elements[i] = elem;
		}


		// Every scenario category returned is appended last, after any segment categories.
		DimensionComponentCategory [] cats = new ScenarioDocumentFragmentDimensionComponentCreator(elements).getCategories();
		for (int i = 0; i < cats.length; i++)
		{
			DimensionComponentCategory category = cats[i];
			categoryList.add(category);
		}
	}


	//====================================================================

	/**
	 * XMLエレメントから簡単な名前を生成する
	 * @param elem	対応するエレメント
	 * @return	簡単な名称
	 */
	private static String getNameForElement(Element elem)
	{
		// Uses the trimmed text content of the element; text "  A1 " yields "A1", and
		// whitespace-only content falls back to the DOM node name, which includes any prefix.
		String name = XMLUtils.getElementContent(elem).trim();
		if (name.length() == 0)
		{
			name = elem.getNodeName();
		}
		return name;
	}

	/**
	 * XMLドキュメントフラグメントから簡単な名前を生成する
	 * @param elem	対応するドキュメントフラグメント
	 * @return	簡単な名称
	 */
	private static String getNameForDocumentFragment(DocumentFragment elem)
	{
		// A null fragment or one with no children gets the "none" message.
		if ((elem != null) &&
			(elem.getChildNodes().getLength() != 0))
		{

			NodeList children = elem.getChildNodes();

			StringBuffer buf = new StringBuffer();
			// Only element children count and their names are joined with ", ", so elements with
			// texts "A" and "B" give "A, B", while a fragment holding only text nodes gives an
			// empty string.
			for (int i = 0, len = children.getLength(); i < len; i++)
			{
				Node node = children.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					if (buf.length() > 0)
					{
						buf.append(", ");
					}
					buf.append(getNameForElement((Element)node));
				}
			}
			return buf.toString();
		}
		else
		{
			return MessageCreator.createMessage("dimensiontool.labelNone");
		}
	}

	//====================================================================


	static
	{
		// The static block runs before any constructor, so the bundle is registered before
		// updateDimensions() looks up messages. The class loader of DimensionToolResourceKeys is
		// passed along with the bundle name.
		MessageCreator.addResourceBundle(
				DimensionToolResourceKeys.RESOURCE_NAME,
				DimensionToolResourceKeys.class.getClassLoader());
	}
	
	
	/**
	 * Groups identifiers into relative periods counted back from the first period added: index 0
	 * is "Current Period" and index n lies n durations earlier. Calls must start with the latest
	 * period, since a later end date is rejected.
	 */
	private static class RelativeIdentifierAndPeriodDimensionComponentCreator
			implements IdentifierAndPeriodDimensionComponentCreator
	{
		/**
		 * The list index equals the number of periods back from the reference period.
		 */
		private List components = new ArrayList(5);
		private Date latestStartDate;
		private Date latestEndDate;
		/**
		 * Length of the first period, used to step every later window back.
		 */
		private PeriodDuration duration;
	
		RelativeIdentifierAndPeriodDimensionComponentCreator()
		{
		}
		
		public List getDimensionComponents()
		{
			return components;
		}
		
		public void addIdentifierAndPeriod(String identifier,
								Date startDate, Date endDate,
								Date insantContextEndDate, boolean combineToOne)
		{
			// After the first call, each period is placed relative to the stored reference window.
			if (latestStartDate != null)
			{
				Date startDate2 = latestStartDate;
				Date endDate2 = latestEndDate;
	
				// idx counts steps back: the window moves one duration at a time until startDate2
				// < endDate <= endDate2. With a reference window of one year, an end date inside
				// the window two years back gives idx 2, and an end date equal to a window start
				// belongs to the earlier window.
				int idx = 0;
				
				// An end date after the reference end cannot be placed and throws
				// IllegalArgumentException.
				if (endDate.getTime() > latestEndDate.getTime())
				{
					throw new IllegalArgumentException("Illegal end date : " + endDate);
				}
			
				
				// 終了日を含む期間まで、最新の期間から1期ずつさかのぼる
				while (endDate.getTime() <= startDate2.getTime() ||
							endDate.getTime() > endDate2.getTime())
				{
					idx++;
					// Both ends of the window step back by the same duration.
					startDate2 = duration.subFromDate(startDate2);
					endDate2   = duration.subFromDate(endDate2);
				}
	
				// Missing slots up to idx are created, so with one component and idx 2 the entries
				// "Previous Period" at 1 and "2 Periods Ago" at 2 are added.
				if (idx >= components.size())
				{
					for (int i = components.size(); i <= idx; i++)
					{
						String categoryName;
						if (i == 1)
							categoryName = "Previous Period";
						else
							categoryName = i + " Periods Ago" ;
							
						components.add(new IdentifierAndPeriodDimensionComponent("period", categoryName, duration));
					}
				}
				IdentifierAndPeriodDimensionComponent component = (IdentifierAndPeriodDimensionComponent)components.get(idx);
				// An identifier already present in that slot is not added again.
				if (!component.containsIdentifer(identifier))
				{
					component.addIdentifier(identifier, endDate, insantContextEndDate);
				}
				return;
			}
			else
			{
				// The first call fixes the reference window and its duration and creates the
				// "Current Period" slot at index 0.
				latestStartDate = startDate;
				latestEndDate = endDate;
				duration = new PeriodDuration(latestStartDate, latestEndDate);
				IdentifierAndPeriodDimensionComponent component = new IdentifierAndPeriodDimensionComponent("period",
																				"Current Period",
																				duration);
				component.addIdentifier(identifier, latestEndDate, insantContextEndDate);
				components.add(component);
			}
		}
		/**
		 * Also resets the reference window, so the next call starts a new "Current Period".
		 */
		public void clear()
		{
			components.clear();
			
			latestEndDate = null;
			latestStartDate = null;
			duration = null;
		}
	}


	/**
	 * Groups identifiers by calendar year, one component per year, named with the year number and
	 * kept in first-seen order.
	 */
	private static class AbsoluteIdentifierAndPeriodDimentionComponenttCreator
			implements IdentifierAndPeriodDimensionComponentCreator
	{

		private List components = new ArrayList(5);
		/**
		 * Maps a year Integer to its component, so repeated years reuse the same component that
		 * the components list holds.
		 */
		Map identifierAndEndDateMap = new HashMap(5);
		/**
		 * Scratch calendar shared by calls; setTime resets it before the year is read.
		 */
		private Calendar tmpCal = new GregorianCalendar();
	
		public List getDimensionComponents()
		{
			return components;
		}
		
		public void addIdentifierAndPeriod(String identifier,
						Date startDate, Date endDate,
						Date insantContextEndDate, boolean combineToOne)
		{
		
			// With combineToOne the year comes from the start date, otherwise from the end date; a
			// period starting in one year and ending in the next is filed under the earlier year
			// only when combining.
			if (combineToOne)
			{
				tmpCal.setTime(startDate);
				
			}
			else
			{
				tmpCal.setTime(endDate);
			}
			int singleYear = tmpCal.get(Calendar.YEAR);
	
			// The duration is used only when a year's component is first created, so later periods
			// of that year do not change it.
			PeriodDuration duration = new PeriodDuration(startDate, endDate);
	
			IdentifierAndPeriodDimensionComponent component =
					(IdentifierAndPeriodDimensionComponent)identifierAndEndDateMap.get(new Integer(singleYear));
			if (component == null)
			{
				component = new IdentifierAndPeriodDimensionComponent("period", String.valueOf(singleYear), duration);
				identifierAndEndDateMap.put(new Integer(singleYear), component);
				components.add(component);
			}
	
			// Duplicate identifiers within a year are ignored.
			if (component.containsIdentifer(identifier))
			{
				return;
			}
			component.addIdentifier(identifier, endDate, insantContextEndDate);
		}
		public void clear()
		{
			// The map and the list are emptied together so they stay in step.
			identifierAndEndDateMap.clear();
			components.clear();
		}
	}

	/**
	 * Common contract of the two creators above: add identifier and period pairs, read the
	 * accumulated components, and clear to start over.
	 */
	private interface IdentifierAndPeriodDimensionComponentCreator
	{
		public List getDimensionComponents();
		public void addIdentifierAndPeriod(String identifier,
								Date startDate, Date endDate,
								Date insantContextEndDate, boolean combineToOne);
		public void clear();
	}

	/**
	 * Scenario version of the fragment creator: overrides the base creator's hooks to build
	 * scenario components, with "scenario" as the id prefix and the scenario label as the name
	 * prefix.
	 */
	private static class ScenarioDocumentFragmentDimensionComponentCreator
				extends DocumentFragmentDimensionComponentCreator
	{


		/**
		 * ScenarioDocumentFrangmentDimensionComponentCreatorオブジェクトを生成します
		 * @param elements	解析対象ElementDimensionの要素の配列
		 */
		public ScenarioDocumentFragmentDimensionComponentCreator(DocumentFragment [] elements)
		{
			super(elements);
		}

		/**
		 * ElementDimensionComponentを生成します
		 * @param elem	対応するエレメント
		 * @return エレメントごとのディメンションアセット
		 */
		protected DimensionComponent createElementDimensionComponent(String categoryId, Element elem)
		{
			// Element components are named by getNameForElement.
			return new ScenarioElementDimensionComponent(categoryId, DimensionComponentCreator.getNameForElement(elem), elem);
		}

		/**
		 * 空のElementDimensionComponentを生成します
		 * @param elem	対応するエレメント
		 * @return エレメントごとのディメンションアセット(値なし)
		 */
		protected DimensionComponent createEmptyElementDimensionComponent(String categoryId, Element elem)
		{
			// The "none" component keeps the element and passes true as the extra constructor
			// flag.
			return new ScenarioElementDimensionComponent(categoryId, MessageCreator.createMessage("dimensiontool.labelNone"), elem, true);
		}

		/**
		 * ドキュメントフラグメントからDocumentFragmentDimensionComponentを生成します
		 * @param categoryId	カテゴリ名
		 * @param elem	エレメント
		 * @return ドキュメントフラグメントディメンションアセット
		 */
		protected DimensionComponent createDocumentFragmentDimensionComponent(
				String categoryId, DocumentFragment elem)
		{
			// Named by getNameForDocumentFragment, so a null or childless fragment gets the "none"
			// label.
			return new ScenarioDocumentFragmentDimensionComponent(categoryId,
											DimensionComponentCreator.getNameForDocumentFragment(elem), elem);
		}


		/**
		 * このカテゴリの内部ID用のプレフィクスを取得します
		 * @return IDプレフィクス
		 */
		protected String getCategoryIdPrefix()
		{
			return "scenario";
		}

		/**
		 * このカテゴリの名称のプレフィクスを取得します
		 * @return 名称プレフィクス
		 */
		protected String getCategoryNamePrefix()
		{
			return MessageCreator.createMessage("dimensiontool.labelScenario");
		}

	}


	/**
	 * Segment version of the same hooks; only the component classes, the "segment" id prefix and
	 * the segment label differ from the scenario creator.
	 */
	private static class SegmentDocumentFragmentDimensionComponentCreator
				extends DocumentFragmentDimensionComponentCreator
	{


		/**
		 * SegmentDocumentFrangmentDimensionComponentCreatorオブジェクトを生成します
		 * @param elements	解析対象ElementDimensionの要素の配列
		 */
		public SegmentDocumentFragmentDimensionComponentCreator(DocumentFragment [] elements)
		{
			super(elements);
		}

		/**
		 * ElementDimensionComponentを生成します
		 * @param elem	対応するエレメント
		 * @return エレメントごとのディメンションアセット
		 */
		protected DimensionComponent createElementDimensionComponent(String categoryId, Element elem)
		{
			return new SegmentElementDimensionComponent(categoryId, DimensionComponentCreator.getNameForElement(elem), elem);
		}

		/**
		 * 空のElementDimensionComponentを生成します
		 * @param elem	対応するエレメント
		 * @return エレメントごとのディメンションアセット(値なし)
		 */
		protected DimensionComponent createEmptyElementDimensionComponent(String categoryId, Element elem)
		{
			return new SegmentElementDimensionComponent(categoryId, MessageCreator.createMessage("dimensiontool.labelNone"), elem, true);
		}

		/**
		 * ドキュメントフラグメントからDocumentFragmentDimensionComponentを生成します
		 * @param categoryId	カテゴリ名
		 * @param elem	エレメント
		 * @return ドキュメントフラグメントディメンションアセット
		 */
		protected DimensionComponent createDocumentFragmentDimensionComponent(
				String categoryId, DocumentFragment elem)
		{
			return new SegmentDocumentFragmentDimensionComponent(categoryId,
											DimensionComponentCreator.getNameForDocumentFragment(elem), elem);
		}


		/**
		 * このカテゴリの内部ID用のプレフィクスを取得します
		 * @return IDプレフィクス
		 */
		protected String getCategoryIdPrefix()
		{
			return "segment";
		}

		/**
		 * このカテゴリの名称のプレフィクスを取得します
		 * @return 名称プレフィクス
		 */
		protected String getCategoryNamePrefix()
		{
			return MessageCreator.createMessage("dimensiontool.labelSegment");
		}

	}

}
