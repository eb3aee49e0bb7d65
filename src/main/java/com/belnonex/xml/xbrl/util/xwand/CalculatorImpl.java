/*
 * Computes XBRL summation-item totals for the numeric items of an instance, per extended link role
 * and per context and unit pair, and records the items that item.calculate reports as
 * inconsistent. setInstance must run before any calculate method: it loads roles, rebuilds the
 * candidate parents (the instance plus its tuples, each with the declarations it may hold) and
 * maps each root calculation link to the declarations reachable under it. The calculate methods
 * take root links, find matching items under each candidate parent, and call calculateValue, which
 * recurses down the link tree summing weighted child values. Results go into
 * calculatedValuesByRole and errorInfoList, which the public getters read, while an optional
 * handler receives started, finished, calculated and ignored callbacks.
 */
package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xwand.relationship.XLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericValueImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class CalculatorImpl implements Calculator {
	//各種数値格納領域．一般的に使われる値を用意する
	//ちなみに、infi..と-infi..は同じものではない
	private static final BigDecimal zero = new BigDecimal("0");
	/**
	 * These shared instances are returned as-is from calculateValue and stored in the value maps,
	 * so every infinite or NaN result is one of these same objects rather than a fresh value.
	 */
	private static final NumericValue positiveInfinity = new NumericValueImpl();
	private static final NumericValue negativeInfinity;
	private static final NumericValue notANumber;
	private static final NumericValue zeroNumeric;

	static {
		positiveInfinity.setInfinity(true);
		negativeInfinity = new NumericValueImpl();
		negativeInfinity.setNegativeInfinity(true);
		notANumber = new NumericValueImpl();
		notANumber.setNaN(true);
		zeroNumeric = new NumericValueImpl();
		zeroNumeric.setValue(zero);
	}

	//各種数値用のフィールド
	private CalculationErrorInfoList errorInfoList;

	/**
	 * Maps a role to a map whose keys are either a reported NumericItem or a MissingItemInfo for
	 * an absent item, and whose values are the computed NumericValue.
	 */
	private Map calculatedValuesByRole;
	private CalculationOption calculationOption;

	/**
	 * Maps a role to a map from each root CalculationLink to the set of anchor declarations
	 * reachable under it; built by buildElementSets and used both to pick links and to filter
	 * context and unit pairs.
	 */
	private Map elementSetsByRole;
	private RoleExtractor roleExtractor;

	//計算オプションのフラグ。どれもパブリックなメソッドで設定、取得ができる。
	private short calculationMode;

	/**
	 * Starts as true, but loadProperties sets it to whether the property equals yes, so once the
	 * properties are read it is false when that property is absent.
	 */
	private boolean ignoreIncomplete = true;

	private boolean computationErrorAllowed;

	//ハンドラ
	private CalculationHandler calculationHandler;

	//インスタンス系
	private Instance instance;

	/**
	 * Knows which elements (the instance and its tuples) may hold items of a given declaration; it
	 * must be rebuilt whenever the instance or its tuples change.
	 */
	private CandidateParentManager candidateParents = new CandidateParentManager();
	/**
	 * One filter object is reused by every collectContextAndUnits call, so the list it returns is
	 * cleared and refilled by the next call.
	 */
	private CalculateTargetFilterForElementSet targetFilter = new CalculateTargetFilterForElementSet();

	/**
	 * No setter is shown, so every value is rounded half-up before it is weighted and summed.
	 */
	private int roundingMode = BigDecimal.ROUND_HALF_UP;

	//コンストラクタ
	public CalculatorImpl() {
		elementSetsByRole = new HashMap();
		roleExtractor = new RoleExtractor();
		errorInfoList = new CalculationErrorInfoList();
		calculatedValuesByRole = new HashMap();
		calculationOption = new CalculationOption();
		// If reading properties throws, applyOptions is skipped and calculationOption keeps the
		// state it had when it was constructed.
		loadProperties();

	}

	//XBRLプロセッサのプロパティから計算オプションを読み込む
	private void loadProperties() {
		XBRLProcessor aXBRLProcessor = XWandUtils.createXBRLProcessor();
		try {
			Object calcModeProp = aXBRLProcessor.getProperty(
					"http://www.belnonex.com/xml/xwand/contributing-item-type");
			// An absent or unrecognised value leaves calculationMode at its field default of 0,
			// which behaves like specified-only.
			if ("specified-only".equals(calcModeProp)) {
				calculationMode = 0;
			} else if ("specified-then-calculated".equals(calcModeProp)) {
				calculationMode = 1;
			} else if ("calculated-then-specified".equals(calcModeProp)) {
				calculationMode = 2;
			}
			ignoreIncomplete = "yes".equals(aXBRLProcessor.getProperty(
					"http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation"));

			// the property is read, but computationErrorAllowed is always reset to false
			computationErrorAllowed = "yes".equals(aXBRLProcessor.getProperty(
					"http://www.belnonex.com/xml/xwand/allow-computation-error"));
			computationErrorAllowed = false;
			// Pushes the flags just read into calculationOption, which is the object passed to
			// item.calculate.
			applyOptions();
		} catch (XBRLProcessorException ex) {
		}

	}

	public Instance getInstance() {
		return instance;
	}

	//インスタンスを設定すると、候補の親と要素セットが作り直される
	public void setInstance(Instance anInstance) {
		// The order matters: buildElementSets reads the roles that loadXLinkRoles has just loaded,
		// and candidate parents must exist before any calculation. The instance must not be null.
		instance = anInstance;
		roleExtractor.loadXLinkRoles(instance.getTaxonomySet(), (short) 2);
		candidateParents.setInstance2(anInstance);
		buildElementSets();
	}

	public short getCalculationMode() {
		return calculationMode;
	}

	/**
	 * Each setter only refreshes calculationOption and does not recompute, so stored values keep
	 * the old mode until a calculate method runs again.
	 */
	public void setCalculationMode(short mode) {
		calculationMode = mode;
		applyOptions();
	}

	/*
	デフォルトはtrue
	*/
	public boolean isIncompleteCalculationIgnored() {
		return ignoreIncomplete;
	}

	public void setIncompleteCalculationIgnored(boolean flag) {
		ignoreIncomplete = flag;
		applyOptions();
	}

	public boolean isComputationErrorAllowed() {
		return computationErrorAllowed;
	}

	public void setComputationErrorAllowed(boolean flag) {
		computationErrorAllowed = flag;
		applyOptions();
	}

	private void applyOptions() {
		calculationOption.setContributingItemType(calculationMode);
		calculationOption.setComputationErrorAllowed(computationErrorAllowed);
		calculationOption.setIncompleteCalculationIgnored(ignoreIncomplete);
		calculationOption.setRoundingMode(roundingMode);
		//recursiveは常にtrue
		calculationOption.setRecursive(true);

	}

	/**
	 * Clears all earlier errors and values first, then passes a null declaration, which makes
	 * calculateByElementDecl process every root link of every role.
	 */
	public void calculateAll() {
		errorInfoList.clearAll();
		calculatedValuesByRole.clear();
		calculateByElementDecl(null);
	}

	/**
	 * A null role becomes the empty string, the same role that CalculationErrorInfo stores for
	 * null. A null itemDecls set clears every entry of the role; otherwise only entries whose
	 * declaration is in the set are cleared.
	 */
	public void clearByXLinkRole(String role, Set itemDecls) {
		if (role == null)
			role = "";
		errorInfoList.removeForDecls(role, itemDecls);

		Map valueMap = (Map) calculatedValuesByRole.get(role);
		if (valueMap == null)
			return;
		Iterator keys = valueMap.keySet().iterator();
		while (keys.hasNext()) {
			Object key = keys.next();
			// Keys are either reported items or MissingItemInfo keys for absent items, so the
			// declaration is read according to the key's type.
			ElementDecl decl = (key instanceof MissingItemInfo)
					? ((MissingItemInfo) key).elementDecl
					: ((NumericItem) key).getElementDecl();
			if (itemDecls == null || itemDecls.contains(decl))
				keys.remove();
		}
	}

	/**
	 * Recalculates every root link whose element set contains this item's declaration, but only
	 * for the item's own context and unit.
	 */
	public void calculateByItem(NumericItem aNumericItem) {
		//contextかunitがnullだと計算されない
		if (aNumericItem.getContext() == null || aNumericItem.getUnit() == null)
			return;

		calculateByElementDecl(aNumericItem.getElementDecl(),
				aNumericItem.getContext(), aNumericItem.getUnit());

	}

	public void calculateByElementDecl(ElementDecl anElementDecl) {
		calculateByElementDecl(anElementDecl, null, null);
	}

	/**
	 * Takes the role's root links from the taxonomy rather than from elementSetsByRole, and does
	 * not clear earlier values or errors before it calculates.
	 */
	public void calculateByRole(String role, Context cxt, Unit unit) {
		if (calculationHandler != null) {
			calculationHandler.started();
		}

		// One snapshot of the instance's items is shared by every link processed in this call, so
		// items added during the call are not seen.
		NumericItemMap itemMap = new NumericItemMap();
		itemMap.update(instance);

		// Shared across all links in the call: items flagged in error are added to it, which stops
		// their errors from being cleared again and, when incomplete calculations are ignored,
		// makes calculateValue return the reported item.
		Set visited = new HashSet();
		LinkList calcLinks = XWandUtils.getRootRelationLinks(
				instance.getTaxonomySet(),
				(short) 2,
				RelationLink.FILTER_RESOLVING, role,
				"http://www.xbrl.org/2003/arcrole/summation-item");

		int n = calcLinks.size();
		for (int i = 0; i < n; i++) {
			CalculationLink calcLink = (CalculationLink) calcLinks.get(i);
			// The given pair is used only when both are non-null; otherwise every pair found on
			// items of this link's element set is calculated in turn.
			if (cxt != null && unit != null) {
				calculateLinkForContext(
						role, calcLink, cxt, unit,
						visited, errorInfoList, calculatedValuesByRole,
						itemMap);
			} else {
				//context, unitの指定がなければインスタンス中の組み合わせ全てで計算する
				List contextAndUnits = collectContextAndUnits(instance, role, calcLink);
				int c = contextAndUnits.size();
				for (int k = 0; k < c; k++) {
					ContextAndUnit contextAndUnit = (ContextAndUnit) contextAndUnits.get(k);
					calculateLinkForContext(
							role,
							calcLink,
							contextAndUnit.getContext(),
							contextAndUnit.getUnit(),
							visited, errorInfoList, calculatedValuesByRole, itemMap);
				}
			}
		}
		if (calculationHandler != null) {
			calculationHandler.finished();
		}

	}

	public void calculateByElementDecl(ElementDecl anElementDecl, Context cxt, Unit unit) {
		if (calculationHandler != null) {
			calculationHandler.started();
		}
		NumericItemMap itemMap = new NumericItemMap();
		itemMap.update(instance);
		Set visited = new HashSet();

		Iterator roles = elementSetsByRole.keySet().iterator();
		while (roles.hasNext()) {
			String role = (String) roles.next();
			Map elementsMap = (Map) elementSetsByRole.get(role);
			int counter = 0;
			Iterator calcLinkIterator = elementsMap.keySet().iterator();
			while (calcLinkIterator.hasNext()) {
				CalculationLink calcLink = (CalculationLink) calcLinkIterator.next();
				// elements is the declaration set built by buildElementSets; when a declaration is
				// given, links whose set lacks it are skipped.
				Set elements = (Set) elementsMap.get(calcLink);

				//指定された要素を含まないリンクは飛ばす
				if (anElementDecl != null && !elements.contains(anElementDecl))
					continue;

				if (cxt != null && unit != null) {
					calculateLinkForContext(role, calcLink, cxt, unit,
											visited,
											errorInfoList,
											calculatedValuesByRole,
											itemMap);
				} else {
					List contextAndUnits = collectContextAndUnits(instance, role, calcLink);
					int n = contextAndUnits.size();
					for (int i = 0; i < n; i++) {
						ContextAndUnit contextAndUnit = (ContextAndUnit) contextAndUnits.get(i);
						calculateLinkForContext(role,
												calcLink,
												contextAndUnit.getContext(),
												contextAndUnit.getUnit(),
												visited,
												errorInfoList,
												calculatedValuesByRole,
												itemMap);
					}
				}
			}
		}
		if (calculationHandler != null) {
			calculationHandler.finished();
		}
	}

	/**
	 * Errors are counted and indexed in the order addInfo first recorded them; a replaced error
	 * keeps its old index.
	 */
	public int getCalculationExceptionCount() {
		return errorInfoList.size2();
	}

	/**
	 * The same item is passed as two constructor arguments, with the value currently stored for it
	 * under its role, which may be null.
	 */
	public CalculationException getCalculationException(int index) {
		CalculationErrorInfo info = errorInfoList.getInfo(index);
		return new CalculationException(CalculationErrorInfo.roleOf(info),
										CalculationErrorInfo.itemOf(info),
										CalculationErrorInfo.itemOf(info),
										getCalculatedValue(CalculationErrorInfo.roleOf(info), CalculationErrorInfo.itemOf(info)));
	}

	//これまでに計算済のものはこれで手に入る
	public NumericValue getCalculatedValue(String role, NumericItem item) {
		// A role with no map gets an empty one as a side effect, so lookups also add role keys
		// that CalculationLinkRoleIterator will see.
		return (NumericValue) getOrCreateValueMap(role).get(item);
	}

	/**
	 * Finds values computed for items that are absent from the instance; these exist only when
	 * calculationMode is not 0, and all five parts must match by equals.
	 */
	public NumericValue getCalculatedValue(String role, ElementDecl decl, InstanceElement parent, Context cxt, Unit unit) {
		return (NumericValue) getOrCreateValueMap(role).get(
				new MissingItemInfo(role, decl, parent, cxt, unit));
	}

	/**
	 * Rebuilds only the candidate parents; element sets and stored values stay as they are until
	 * the next calculation.
	 */
	public void update() {
		candidateParents.rebuild();
	}

	//ロールごとに、ルートの計算リンクとそのリンクに含まれる要素のセットを作る
	private void buildElementSets() {
		// The visited set is cleared per role but shared by all root links of that role. For
		// example, if roots A and B both have child link C and A is processed first, only A's
		// element set gets C's anchor and whatever lies below C.
		elementSetsByRole.clear();

		Set visited = new HashSet();
		TaxonomySet taxoSet = instance.getTaxonomySet();
		List xlinkRoles = roleExtractor.getXLinkRoles((short) 2);
		int m = xlinkRoles.size();
		for (int k = 0; k < m; k++) {
			String role = (String) xlinkRoles.get(k);
			visited.clear();
			Map elementsMap = new HashMap();
			elementSetsByRole.put(role, elementsMap);
			LinkList calcLinks = taxoSet.getRootCalculationLinks(
					RelationLink.FILTER_RESOLVING,
					role,
					"http://www.xbrl.org/2003/arcrole/summation-item");
			int n = calcLinks.size();
			for (int i = 0; i < n; i++) {
				CalculationLink calcLink = (CalculationLink) calcLinks.get(i);
				Set elements = new HashSet();
				collectLinkElements(role, calcLink, elements, visited);
				elementsMap.put(calcLink, elements);
			}
		}
	}

	/**
	 * Adds this link's anchor, then recurses into each child link whose link information has not
	 * been visited yet; the same check stops endless recursion on cyclic links.
	 */
	private void collectLinkElements(String role, CalculationLink aLink, Set elements, Set visited) {
		elements.add(aLink.getAnchor());
		LinkModelList children = aLink.getChildModels(RelationLink.FILTER_RESOLVING,
														role,
														"http://www.xbrl.org/2003/arcrole/summation-item");
		int c = children.size();
		for (int i = 0; i < c; i++) {
			LinkModel child = children.get(i);
			if (!visited.contains(child.getLinkInformation())) {
				visited.add(child.getLinkInformation());
				collectLinkElements(role, (CalculationLink) child.getLink(), elements, visited);
			}
		}
	}

	/**
	 * Returns null when the role or the link has no element set.
	 */
	public Set getElementSet(String role, CalculationLink calcLink) {
		Map elementsMap = (Map) elementSetsByRole.get(role);
		if (elementsMap == null) {
			return null;
		}
		return (Set) elementsMap.get(calcLink);
	}

	/**
	 * Returns the set of the first root link found whose anchor equals the declaration; HashMap
	 * order decides which one wins if several roots share an anchor.
	 */
	public Set getElementSet(String role, ElementDecl anElementDecl) {
		Map elementsMap = (Map) elementSetsByRole.get(role);
		if (elementsMap == null) {
			return null;
		}
		Iterator calcLinks = elementsMap.keySet().iterator();
		while (calcLinks.hasNext()) {
			CalculationLink calcLink = (CalculationLink) calcLinks.next();
			if (calcLink.getAnchor().equals(anElementDecl)) {
				return (Set) elementsMap.get(calcLink);
			}
		}
		return null;
	}

	/**
	 * For the root anchor, each candidate parent is tried. Items under it with this context and
	 * unit are calculated one by one, and where there are none, a value for the missing item is
	 * derived with a null item. Each call gets its own fresh cycle stack.
	 */
	private void calculateLinkForContext(
			String role,
			CalculationLink calcLink,
			Context cxt,
			Unit unit,
			Set visited,
			CalculationErrorInfoList errorInfoList,
			Map calculatedValuesByRole,
			NumericItemMap itemMap) {

		if (cxt == null || unit == null) {
			return;
		}

		ElementDecl anchor = (ElementDecl) calcLink.getAnchor();

		Iterator candidates = candidateParents.candidateIterator(instance, anchor);
		// Since the instance's declaration set is exactly the set isAllowed checks against, the
		// instance comes first among the candidates either way: from candidateIterator when the
		// anchor is in its set, or from this prepend when it is not.
		if (candidateParents.isAllowed(anchor)) {
			//インスタンス自身も親の候補に加える
			SingleIterator iterator1 = new SingleIterator(instance);
			candidates = new CompositeIterator(iterator1, candidates);
		}

		while (candidates.hasNext()) {
			InstanceElement candidate = (InstanceElement) candidates.next();

			InstanceElementList matchingItems = findMatchingItems(candidate, anchor, cxt, unit, itemMap);

			// findMatchingItems returns null rather than an empty list when nothing matches.
			if (matchingItems != null && matchingItems.size() > 0) {
				int cc = matchingItems.size();
				for (int j = 0; j < cc; j++) {
					InstanceElement e = matchingItems.get(j);
					if (e instanceof NumericItem) {
						NumericItem item = (NumericItem) e;
						calculateValue(role,
								calcLink,
								item.getParent(),
								item,
								cxt,
								unit,
								visited,
								errorInfoList,
								calculatedValuesByRole, false, new Stack(), itemMap);
					}
				}
			} else {

				calculateValue(role,
						calcLink,
						candidate,
						null,
						cxt,
						unit,
						visited, errorInfoList,
						calculatedValuesByRole, false, new Stack(), itemMap);
			}
		}
	}

	/**
	 * Returns the value that the anchor contributes to its parent's sum, or null when the anchor
	 * is already on the stack (a cycle) or when there is nothing to use. parent is where the
	 * anchor's items are sought, and item may be null for an absent item. parentActive is true
	 * when the caller's item exists and is not nil, which skips this item's own consistency check.
	 */
	private NumericValue calculateValue(
			String role,
			CalculationLink calcLink,
			InstanceElement parent,
			NumericItem item,
			Context cxt,
			Unit unit,
			Set visited,
			CalculationErrorInfoList errorInfoList,
			Map valuesByRole, boolean parentActive, Stack stack, NumericItemMap itemMap) {
		ElementDecl anchor = (ElementDecl) calcLink.getAnchor();
		BigDecimal totalBD = zero;

		//循環しているリンクは計算しない
		if (stack.contains(anchor))
			return null;

		stack.push(anchor);

		boolean anyChildrenRefValue = false;
		boolean differentValue = false;
		// Cleared and refilled for each candidate, so duplicates are only detected among the items
		// found under the same parent.
		Set duplicated = new HashSet(5);
		boolean positiveInfi = false;
		boolean negativeInfi = false;
		boolean notANumberFlag = false;

		if (item != null) {
			// An item already in visited was flagged during this run, so its error entry is kept
			// rather than cleared.
			if (!visited.contains(item))
				errorInfoList.removeMatching(role, parent, anchor, cxt, unit);
			if (!parentActive) {
				try {
					//計算エラーとなったitemを記録する
					InstanceElementList itemsNeedCalc = item.calculate(role, calculationOption);
					int s = itemsNeedCalc.size();
					for (int i = 0; i < s; i++) {
						NumericItem e = (NumericItem) itemsNeedCalc.get(i);
						visited.add(e);
						errorInfoList.addInfo(new CalculationErrorInfo(role, e));
					}
				} catch (XBRLDataException ex) {
				}
			}
		} else {
			// With no reported item, errors stored for the same declaration, parent, context and
			// unit are dropped.
			errorInfoList.removeMatching(role, parent, anchor, cxt, unit);
		}

		// Children come in resolved arc order, which is also the order in which handler callbacks
		// are made.
		LinkModelList children = calcLink.getChildModels(
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						role,
						"http://www.xbrl.org/2003/arcrole/summation-item");

		// Becomes false as soon as one child arc finds no contributing value under any candidate;
		// together with ignoreIncomplete, this decides whether the sum is used.
		boolean allChiledRef = true;

		if (children != null && children.size() > 0) {
			int cc = children.size();
			for (int i = 0; i < cc; i++) {
				RelationLinkModel childModel = (RelationLinkModel) children.get(i);
				CalculationLink child = (CalculationLink) childModel.getLink();
				ElementDecl anchor1 = (ElementDecl) child.getAnchor();

				Iterator candidates = candidateParents.candidateIterator(parent, anchor1);

				// Only when summing directly under the instance is the instance itself added as a
				// candidate for a child whose declaration falls outside its own set.
				if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT
						&& candidateParents.isAllowed(anchor1)) {
					SingleIterator iterator1 = new SingleIterator(parent);
					candidates = new CompositeIterator(iterator1, candidates);
				}

				boolean itemFound = false;
				while (candidates.hasNext()) {
					InstanceElement currentCandidate = (InstanceElement) candidates.next();
					InstanceElementList matchingItems = findMatchingItems(currentCandidate, anchor1, cxt, unit, itemMap);
					if (matchingItems != null && matchingItems.size() > 0) {
						boolean anyZeroElement = false;
						itemFound = true;
						duplicated.clear();
						// Items that duplicate each other are all marked, so none of them is added
						// to the total.
						markDuplicates(matchingItems, duplicated);
						int mm = matchingItems.size();
						for (int j = 0; j < mm; j++) {
							InstanceElement e = matchingItems.get(j);
							if (e instanceof NumericItem) {
								boolean duplicatedItem = duplicated.contains(e);
								NumericValue childValue = calculateValue(role,
										child,
										currentCandidate,
										(NumericItem) e,
										cxt,
										unit,
										visited, errorInfoList,
										valuesByRole,
										item != null && !item.isNil(), stack, itemMap);

								//重複したitemは合計に加えない
								if (childValue == null || duplicatedItem) {
									// Covers both a cyclic child (null value) and a duplicated
									// item; neither counts toward the total or toward
									// anyChildrenRefValue.
									if (calculationHandler != null) {
										calculationHandler.ignored(item, role, (NumericItem) e, childModel);
									}
								} else {
									anyChildrenRefValue = true;
									// The weight's sign decides which infinity the parent gets,
									// and a zero weight adds none. For example, a child of
									// positive infinity with weight -1 sets negativeInfi.
									BigDecimal weight = ((CalculationArc) childModel.getLinkInformation().getArc()).getWeight();
									if (childValue.isInfinity()) {
										if (weight.signum() < 0) {
											negativeInfi = true;
										} else if (weight.signum() > 0) {
											positiveInfi = true;
										}
									} else if (childValue.isNegativeInfinity()) {
										if (weight.signum() < 0) {
											positiveInfi = true;
										} else if (weight.signum() > 0) {
											negativeInfi = true;
										}
									} else if (childValue.isNaN()) {
										notANumberFlag = true;
									} else if (childValue.getValue() != null) {//totalに加算
										// Adds the rounded child value times the weight. For
										// example, children 100 at weight 1 and 30 at weight -1
										// give 70.
										totalBD = totalBD.add(
												childValue.getRoundedValue
												(roundingMode).multiply(weight));
									}
									if (calculationHandler != null) {
										NumericItem aI = (NumericItem) e;
										// In mode 0, a nil child returns zero from its own
										// calculateValue, so it adds nothing and is reported to
										// the handler as ignored.
										if (calculationMode == 0 &&
												aI.isNil()) {
											calculationHandler.ignored(item,
													role, aI,
													childModel);
										} else {
											calculationHandler.calculated(item,
													role, aI,
													childModel,
													childValue);
										}
									}
								}
							}
						}
					} else {
						// Skips the instance when it was prepended for a declaration outside its
						// set, so no missing item value is derived there.
						if (currentCandidate.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT
								&& candidateParents.isAllowed(anchor1)) {
							continue;
						}
						// No item exists here, so the child's value is derived from its own
						// children with a null item.
						NumericValue childValue = calculateValue(role,
								child,
								currentCandidate,
								null,
								cxt,
								unit,
								visited, errorInfoList,
								valuesByRole,
								item != null && !item.isNil(), stack, itemMap);
						// In mode 0, missing items never contribute and do not count as found, so
						// they make the calculation incomplete.
						if (calculationMode != 0
								&& childValue != null) {
							anyChildrenRefValue = true;
							itemFound = true;
							BigDecimal weight = ((CalculationArc)
												 childModel.
												 getLinkInformation().
												 getArc()).getWeight();
							if (childValue.isInfinity()) {
								if (weight.signum() < 0)
									negativeInfi = true;
								else if (weight.signum() > 0)
									positiveInfi = true;
							} else if (childValue.isNegativeInfinity()) {
								if (weight.signum() < 0) {
									positiveInfi = true;
								} else if (weight.signum() > 0) {
									negativeInfi = true;
								}
							} else if (childValue.isNaN()) {
								notANumberFlag = true;
							} else if (childValue.getValue() != null) {
								totalBD = totalBD.add(childValue.
										getRoundedValue(roundingMode).
										multiply(weight));
							}

							if (calculationHandler != null) {
								calculationHandler.calculated(
										item, role, null, childModel, childValue);
							}
						} else {
							if (calculationHandler != null) {
								calculationHandler.ignored(item, role, null,
										childModel);
							}
						}
					}
				}

				if (!itemFound) {
					allChiledRef = false;
				}
			}
		}
		stack.pop();
		//子の値がなければ、item自身の値を使う
		if (!anyChildrenRefValue || ignoreIncomplete && !allChiledRef) {
			if (item == null || item.isNil()) {
				return null;
			}
			if (item.isInfinity()) {
				positiveInfi = true;
			} else if (item.isNegativeInfinity()) {
				negativeInfi = true;
			} else if (item.isNaN())
				notANumberFlag = true;
			else
				totalBD = XWandUtils.getRoundedValue(item, roundingMode);
		}

		NumericValue ret;
		// NaN wins over infinities, and a mix of positive and negative infinity also yields NaN.
		if (notANumberFlag) {
			ret = notANumber;
		} else if (positiveInfi) {
			if (negativeInfi) {
				ret = notANumber;
			} else
				ret = positiveInfinity;
		} else
		if (negativeInfi) {
			ret = negativeInfinity;
		} else {
			ret = new NumericValueImpl();
			ret.setValue(totalBD);
			// The precision and decimals of the computed value are taken from the reported item;
			// an absent item leaves them unset.
			if (item != null) {
				ret.setPrecision(null);
				ret.setDecimals(null);
				ret.setPrecision(item.getPrecision());
				ret.setDecimals(item.getDecimals());
			}
		}

		if (item != null) {
			// Resets the value stored on the item itself; this class keeps its results in the
			// value map instead.
			item.getCalculatedValue().setValue(null);
			Map vmap = getOrCreateValueMap(role);
			// In mode 0, a nil item keeps no stored value, so getCalculatedValue returns null for
			// it.
			if (calculationMode == 0
					&& item.isNil()) {
				vmap.remove(item);
			} else {
				vmap.put(item, ret);
			}

			// A flagged item under ignoreIncomplete hands back the item itself, which mode 2 then
			// returns in place of the sum.
			if (item != null && ignoreIncomplete) {
				if (visited.contains(item))
					ret = item;
			}
		} else if (calculationMode != 0) {
			// Values for absent items are stored only in modes 1 and 2, keyed by role, anchor,
			// parent, context and unit.
			MissingItemInfo missingItemInfo = new MissingItemInfo(role, anchor, parent, cxt, unit);
			getOrCreateValueMap(role).put(missingItemInfo, ret);
		}

		// Mode 2 always passes the computed result upward. Otherwise a reported non-nil item is
		// passed up as it is, so in mode 1 a child reported as 50 but computed as 60 adds 50.
		if (calculationMode == 2) {
			return ret;
		}

		if (item != null && !item.isNil()) {
			return item;
		} else if (calculationMode == 0) {
			return zeroNumeric;
		} else {
			return ret;
		}
	}

	/**
	 * Compares every pair of numeric items; both members of a duplicate pair are added, and an
	 * item already marked is not used as the outer item again.
	 */
	private void markDuplicates(InstanceElementList elements, Set duplicates) {
		int n = elements.size();
		for (int i = 0; i < n; i++) {
			InstanceElement element = elements.get(i);
			if (element.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				continue;
			}
			NumericItem item = (NumericItem) element;
			if (duplicates.contains(item))
				continue;
			for (int j = i + 1; j < n; j++) {
				InstanceElement subelement = elements.get(j);
				if (subelement.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
					continue;
				}
				NumericItem subitem = (NumericItem) subelement;
				if (item.isDuplicate(subitem)) {
					duplicates.add(item);
					duplicates.add(subitem);
				}
			}
		}
	}

	/**
	 * Both cxt and unit must be non-null because s_equals is called on them; items whose context
	 * or unit differ are left out.
	 */
	private InstanceElementList findMatchingItems(InstanceElement parent,
			ElementDecl anchor, Context cxt, Unit unit,
			NumericItemMap itemMap) {
		InstanceElementListImpl list = null;
		Iterator matchingCandidates = itemMap.getUserElements(parent, anchor);
		while (matchingCandidates.hasNext()) {
			InstanceElement e = (InstanceElement) matchingCandidates.next();
			if (!(e instanceof NumericItem))
				continue;
			NumericItem item = (NumericItem) e;
			if (cxt.s_equals(item.getContext()) &&
				unit.s_equals(item.getUnit())) {
				if (list == null) {
					list = new InstanceElementListImpl();
				}
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Creates and registers an empty map on first use of a role, so callers can always put into
	 * the result.
	 */
	private Map getOrCreateValueMap(String role) {
		Map map = (Map) calculatedValuesByRole.get(role);
		if (map == null) {
			map = new HashMap();
			calculatedValuesByRole.put(role, map);
		}
		return map;
	}

	/**
	 * The filter accepts nothing and collects distinct context and unit pairs as a side effect of
	 * the traversal; the list returned is the filter's own and is refilled by the next call.
	 */
	private List collectContextAndUnits(Instance inst, String role, CalculationLink calcLink) {
		targetFilter.clearResults();
		Set itemDecls = getElementSet(role, calcLink);
		targetFilter.setElementSet(itemDecls);
		targetFilter.setRole(role);
		inst.getDescendantsAndSelf(targetFilter);
		return targetFilter.getResults();
	}

	/**
	 * Roles are drawn lazily from calculatedValuesByRole, so only roles that hold a stored value
	 * for this item are returned.
	 */
	public Iterator getCalculationLinkRoles(NumericItem item) {
		return new CalculationLinkRoleIterator(item);
	}

	/**
	 * A null role searches the errors of every role.
	 */
	public boolean hasCalculationError(String role, NumericItem item) {
		if (role == null)
			return errorInfoList.hasInfo(item);
		else
			return errorInfoList.findInfo(role, item) != null;
	}

	public CalculationHandler getCalculationHandler() {
		return calculationHandler;
	}

	public void setCalculationHandler(CalculationHandler handler) {
		calculationHandler = handler;
	}

	public XLinkRoleContextRelationship getXLinkRoleContextRelationship() {
		return targetFilter.getRelationship();
	}

	/**
	 * Only a different relationship object triggers rebuilding candidate parents and a full
	 * recalculation; passing the current one does nothing.
	 */
	public void setXLinkRoleContextRelationship(XLinkRoleContextRelationship r) {
		boolean modified = targetFilter.getRelationship() != r;
		targetFilter.setRelationship(r);
		if (modified) {
			update();
			calculateAll();
		}
	}

	//itemの計算値を持つロールを順に返す
	private class CalculationLinkRoleIterator implements Iterator {
		/**
		 * The searched flag means currentRole already holds the pending lookup result; next clears
		 * it so that the following call looks again.
		 */
		public CalculationLinkRoleIterator(NumericItem item) {
			this.item = item;
			this.roles = calculatedValuesByRole.keySet().iterator();
			advance();
		}

		private void advance() {
			if (searched)
				return;
			while (roles.hasNext()) {
				currentRole = (String) roles.next();
				Map itRole = (Map) calculatedValuesByRole.get(currentRole);
				if (itRole != null && itRole.containsKey(item)) {
					searched = true;
					return;
				}
			}
			searched = true;
			currentRole = null;
		}

		public void remove() {
		}

		public boolean hasNext() {
			if (!searched) {
				advance();
			}
			return currentRole != null;
		}

		/**
		 * When no role is left, this returns null rather than throwing.
		 */
		public Object next() {
			if (!searched) {
				advance();
			}
			searched = false;
			return currentRole;
		}

		Object item;

		Iterator roles;
		String currentRole;
		boolean searched = false;
	}

	private static class CalculationErrorInfoList {
		private CalculationErrorInfoList() {
		}

		public void clearAll() {
			infoList.clear();
			infoByRole.clear();
		}

		public int size2() {
			return infoList.size();
		}

		public CalculationErrorInfo getInfo(int index) {
			return (CalculationErrorInfo) infoList.get(index);
		}

		/**
		 * An error for a role and item that already has one replaces it at the same index in
		 * infoList, so the count does not grow.
		 */
		public void addInfo(CalculationErrorInfo info) {
			Map roleMap = (Map) infoByRole.get(info.getXLinkRole());
			if (roleMap == null) {
				roleMap = new HashMap(5);
				infoByRole.put(info.getXLinkRole(), roleMap);
			}

			CalculationErrorInfo old = (CalculationErrorInfo) roleMap.get(info.getItem());
			if (old != null) {
				int i = infoList.indexOf(old);
				if (i != -1) {
					infoList.set(i, info);
				} else {
					infoList.add(info);
				}
			} else {
				infoList.add(info);
			}
			roleMap.put(info.getItem(), info);
		}

		//roleがnullなら全ロールから探す
		public CalculationErrorInfo findInfo(String role, NumericItem item) {
			if (role != null) {
				Map roleMap = (Map) infoByRole.get(role);
				if (roleMap == null) {
					return null;
				}
				return (CalculationErrorInfo) roleMap.get(item);
			} else {
				Iterator e = infoByRole.keySet().iterator();
				while (e.hasNext()) {
					String nextRole = (String) e.next();
					CalculationErrorInfo info = (CalculationErrorInfo) ((Map) infoByRole.get(nextRole)).get(item);
					if (info != null) {
						return info;
					}
				}
			}
			return null;
		}

		public boolean hasInfo(NumericItem item) {
			return findInfo(null, item) != null;
		}

		/**
		 * Removes the role's errors whose item declaration is in the given set, or all of the
		 * role's errors when the set is null, from both structures.
		 */
		public void removeForDecls(String role, Set exceptions) {
			Map roleMap = (Map) infoByRole.get(role);
			if (roleMap == null)
				return;
			Iterator entryIterator = roleMap.entrySet().iterator();
			while (entryIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIterator.next();
				NumericItem item = (NumericItem) entry.getKey();
				CalculationErrorInfo info = (CalculationErrorInfo) entry.getValue();
				if (exceptions == null || exceptions.contains(
					item.getElementDecl())) {
					entryIterator.remove();
					infoList.remove(info);
				}
			}
		}

		/**
		 * Declaration and parent are compared by identity, context and unit by s_equals; stored
		 * items need a non-null context and unit here.
		 */
		public void removeMatching(String role, InstanceElement parent, ElementDecl decl, Context cxt, Unit u) {
			Map roleMap = (Map) infoByRole.get(role);
			if (roleMap == null)
				return;
			Iterator entryIterator = roleMap.entrySet().iterator();
			while (entryIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIterator.next();
				NumericItem item = (NumericItem) entry.getKey();
				CalculationErrorInfo info = (CalculationErrorInfo) entry.getValue();
				if (item.getElementDecl() == decl &&
					item.getParent() == parent &&
					item.getContext().s_equals(cxt) &&
					item.getUnit().s_equals(u)) {
					entryIterator.remove();
					infoList.remove(info);
				}
			}
		}

		/**
		 * infoList keeps errors in the order they were found for indexed access, while infoByRole
		 * maps a role to a map from item to error; each change updates both.
		 */
		private List infoList = new ArrayList();
		private Map infoByRole = new HashMap();
	}

	private static class MissingItemInfo {
		/**
		 * Key for the computed value of an item absent from the instance, so that it can sit in
		 * the same per-role map as reported items.
		 */
		String role;
		ElementDecl elementDecl;
		InstanceElement element;
		Context context;
		Unit unit;

		MissingItemInfo(String r,
						ElementDecl d,
						InstanceElement e,
						Context cxt,
						Unit u) {
			role = r;
			elementDecl = d;
			element = e;
			context = cxt;
			unit = u;
		}

		public boolean equals(Object obj) {
			if (obj instanceof MissingItemInfo)
				return matches((MissingItemInfo) obj);
			return false;
		}

		public boolean matches(MissingItemInfo info) {
			// Only the role may be null on both sides; the other four fields must be non-null or
			// comparing them fails.
			if ((role == null && info.role == null ||
				(role != null && role.equals(info.role))) &&
				elementDecl.equals(info.elementDecl) &&
				(element.equals(info.element)) &&
				context.equals(info.context) &&
				unit.equals(info.unit))
				return true;
			return false;
		}

		/**
		 * Sums the hashes of the same fields that matches compares, so equal keys hash alike.
		 */
		public int hashCode() {
			int hashValue = 0;
			if (role != null)
				hashValue += role.hashCode();
			return hashValue + elementDecl.hashCode() +
					element.hashCode() +
					context.hashCode() +
					unit.hashCode();
		}
	}

	//計算対象の親となりうるインスタンスとタプルを管理する
	private static class CandidateParentManager {
		CandidateParentManager() {
		}

		/**
		 * Rebuilding needs the instance's taxonomy set and tuples, so it runs at once.
		 */
		void setInstance2(Instance anInstance) {
			instance = anInstance;
			rebuild();
		}

		/**
		 * True when the declaration is not in the instance's own declaration set, which is the set
		 * stored in excludedDecls.
		 */
		boolean isAllowed(ElementDecl anElementDecl) {
			return !excludedDecls.contains(anElementDecl);
		}

		/**
		 * With no root links, the lists stay empty and every declaration is allowed. Otherwise
		 * each tuple, found depth-first, gets the declarations available to it plus those of its
		 * item children.
		 */
		void rebuild() {
			tuples.clear();
			tupleElementDecls.clear();
			excludedDecls.clear();

			TaxonomySet taxoSet = instance.getTaxonomySet();
			LinkList rootLinks = XWandUtils.getRootRelationLinks(
					taxoSet, (short) 2);
			if (rootLinks.size() == 0)
				return;

			Set totalAvailableElementDecls = XWandUtils.
					getAllElementDeclSet(taxoSet);
			List tuplelist = collectTuples(instance);

			int n = tuplelist.size();
			for (int i = 0; i < n; i++) {
				Tuple t = (Tuple) tuplelist.get(i);

				Set availableElementDecls = XWandUtils.
						getAvailableElementDeclSet(t);
				InstanceElementList tupleChildren = t.getChildren();
				int size = tupleChildren.size();
				for (int k = 0; k < size; k++) {
					InstanceElement ie = tupleChildren.get(k);
					if (ie instanceof Item) {
						availableElementDecls.add(((Item) ie).getElementDecl());
					}
				}

				tuples.add(t);
				tupleElementDecls.add(availableElementDecls);

				boolean isAllowed = allowsItems(t.getElementDecl());
				if (!isAllowed) {
					// A tuple whose type allows no item reference takes its declarations away from
					// the instance's set. For example, if such a tuple lists X, then X items are
					// sought only under tuples.
					totalAvailableElementDecls.removeAll(availableElementDecls);
				}
			}

			tuples.add(0, instance); //instanceは先頭に入れる
			// The same set object becomes excludedDecls, so isAllowed checks against the
			// instance's own candidate set.
			tupleElementDecls.add(0, totalAvailableElementDecls);
			excludedDecls = totalAvailableElementDecls;
		}

		/**
		 * Yields, in list order, each candidate whose declaration set holds the anchor and that
		 * lies within parent; next returns null once none is left.
		 */
		Iterator candidateIterator(final InstanceElement parent,
								   final ElementDecl anchor) {

			return new Iterator() {
				public void remove() {
				}

				public boolean hasNext() {
					if (!hasPending) {
						advance();
					}
					return nextElement != null;
				}

				public Object next() {
					if (!hasPending) {
						advance();
					}
					hasPending = false;
					return nextElement;
				}

				private void advance() {
					for (; index < tuples.size(); ) {
						InstanceElement candidate = (InstanceElement) tuples.get(index);
						Set decls = (Set) tupleElementDecls.get(index);
						++index;
						if (isReachable(candidate) &&
								decls.contains(anchor)) {
							nextElement = candidate;
							hasPending = true;
							return;
						}
					}
					hasPending = true;
					nextElement = null;
				}

				//parentまで、種別1の要素を経由せずにたどれるか
				private boolean isReachable(InstanceElement candidate) {
					InstanceElement ie = candidate;
					while (ie != parent) {
						if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT)
							return false;
						ie = ie.getParent();
					}
					return true;
				}

				int index = 0;
				InstanceElement nextElement;
				boolean hasPending = false;
			};
		}

		private List collectTuples(InstanceElement ie) {
			List tuples = new ArrayList(5);
			collectTuplesInto(ie, tuples);
			return tuples;
		}

		/**
		 * Descends only through tuples, adding each in pre-order, so tuples nested in tuples
		 * follow their container.
		 */
		private void collectTuplesInto(InstanceElement element, List tuples) {
			InstanceElementList children = element.getChildren();
			int n = children.size();
			for (int i = 0; i < n; i++) {
				InstanceElement ie = children.get(i);
				if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
					tuples.add(ie);
					collectTuplesInto(ie, tuples);
				}
			}
		}

		/**
		 * A declaration with no resolvable complex content or model group counts as allowing no
		 * items.
		 */
		private boolean allowsItems(ElementDecl anElementDecl) {
			ContentType contentType = anElementDecl.getContentType();

			if (contentType == null &&
					anElementDecl.getTypeNamespaceURI() != null &&
					anElementDecl.getTypeLocalName() != null) {
				contentType = XWandUtils.getContentType(
						anElementDecl.getOwnerXMLSchema().
						getOwnerTaxonomySet(),
						anElementDecl.getTypeNamespaceURI(),
						anElementDecl.getTypeLocalName());
			}
			if (contentType == null)
				return false;

			if (contentType.getContentType() != ContentType.CONTENT_TYPE_COMPLEX)
				return false;

			ComplexContent complexContent = (ComplexContent) contentType;
			ModelGroup mg = complexContent.getModelGroup();
			if (mg == null &&
					complexContent.getGroupRef() != null) {
				mg = complexContent.getGroupRef().getGroupDecl().
						getModelGroup();
			}

			return containsItemRef(mg);
		}

		//xbrli:itemへの参照を含むか
		private boolean containsItemRef(Particle p) {
			if (p == null)
				return false;
			// An element reference answers directly, while a group reference without an item falls
			// through to the model group check below, which scans each particle.
			switch (p.getParticleType()) {
				case Particle.PARTICLE_TYPE_ELEMENT_REF:
					ElementRef ref = (ElementRef) p;
					ElementDecl decl = ref.getElementDecl();
					// Matches a reference to the element named item in the XBRL 2003 instance
					// namespace.
					if ("http://www.xbrl.org/2003/instance".equals(
							decl.
							getOwnerXMLSchema().
							getTargetNamespaceOfIncludingSchema()) &&
							"item".equals(decl.getName()))
						return true;
					return false;

				case Particle.PARTICLE_TYPE_GROUP_REF:
					GroupRef groupRef = (GroupRef) p;
					ModelGroup mg = groupRef.getGroupDecl().getModelGroup();
					if (containsItemRef(mg))
						return true;
			}

			if (p instanceof ModelGroup) {
				ParticleList pl = ((ModelGroup) p).getParticlesEx();
				int n = pl.size();
				for (int i = 0; i < n; i++) {
					if (containsItemRef(pl.get(i)))
						return true;
				}
			}

			return false;
		}

		private Instance instance;
		/**
		 * tuples and tupleElementDecls are parallel lists: the entry at each index is the
		 * declaration set for the element at that index.
		 */
		private List tuples = new ArrayList(5);
		private List tupleElementDecls = new ArrayList(5);
		private Set excludedDecls = new HashSet(0);
	}

	private static class ContextAndUnit {
		ContextAndUnit(Context cxt, Unit unit) {
			context = cxt;
			this.unit = unit;
		}

		public Context getContext() {
			return context;
		}

		public Unit getUnit() {
			return unit;
		}

		/**
		 * A constant hash keeps equal pairs in the same bucket, since equals compares with
		 * s_equals rather than with hashCode-consistent fields.
		 */
		public int hashCode() {
			return 0;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof ContextAndUnit))
				return false;
			ContextAndUnit another = (ContextAndUnit) obj;
			return context.s_equals(another.context) &&
				unit.s_equals(another.unit);
		}

		private Context context;
		private Unit unit;
	}

	//要素セットに含まれるitemのcontextとunitの組み合わせを集める。要素自体は選択しない
	private static class CalculateTargetFilterForElementSet
			implements InstanceElementFilter {
		public void clearResults() {
			results.clear();
		}

		public void setElementSet(Set set) {
			elementSet = set;
		}

		/**
		 * Always returns false, so nothing is selected; pairs of numeric items in the element set
		 * with a non-null context and unit are collected, and, when both role and relationship are
		 * set, only if the relationship links the role to the context.
		 */
		public boolean accept(InstanceElement anInstanceElement) {
			if (!(anInstanceElement instanceof NumericItem))
				return false;
			NumericItem numItem = (NumericItem) anInstanceElement;
			if (!elementSet.contains(numItem.getElementDecl()))
				return false;
			if (numItem.getContext() == null ||
				numItem.getUnit() == null)
				return false;

			if (role != null && relationship != null) {
				if (!relationship.hasRelationship(role, numItem.getContext()))
					return false;
			}

			ContextAndUnit cau = new ContextAndUnit(
					numItem.getContext(), numItem.getUnit());
			// The list check keeps each distinct pair once, in the order in which the pairs were
			// first met.
			if (!results.contains(cau))
				results.add(cau);
			return false;
		}

		public List getResults() {
			return results;
		}

		public XLinkRoleContextRelationship getRelationship() {
			return relationship;
		}

		public void setRelationship(XLinkRoleContextRelationship r) {
			relationship = r;
		}

		public void setRole(String r) {
			role = r;
		}

		private Set elementSet;
		private List results;
		private XLinkRoleContextRelationship relationship;
		private String role;

		CalculateTargetFilterForElementSet() {
			results = new ArrayList();
		}
	}

	public static class CalculationErrorInfo  {
		/**
		 * A null role is stored as the empty string so that role comparisons never meet null.
		 */
		public CalculationErrorInfo(String aRole, NumericItem aValue) {
			if (aRole == null)
				xLinkRole = "";
			else
				xLinkRole = aRole;
			item = aValue;
			parent = aValue.getParent();
			elementDecl = aValue.getElementDecl();
			context = aValue.getContext();
			unit = aValue.getUnit();
		}

		public CalculationErrorInfo(String aRole, ElementDecl decl,
				InstanceElement parent, Context aContext, Unit aUnit) {
			if (aRole == null)
				xLinkRole = "";
			else
				xLinkRole = aRole;
			this.parent = parent;
			elementDecl = decl;
			context = aContext;
			unit = aUnit;
		}

		public NumericItem getItem() {
			return item;
		}

		public ElementDecl getElementDecl() {
			return elementDecl;
		}

		public String getXLinkRole() {
			return xLinkRole;
		}

		public boolean equals(Object obj) {
			if (obj instanceof CalculationErrorInfo)
				return equals((CalculationErrorInfo)obj);
			return false;
		}

		/**
		 * When either side has no item, the match uses role, declaration, parent, context and
		 * unit; otherwise it uses role and item alone.
		 */
		public boolean equals(CalculationErrorInfo info) {
			if (item == null || info.item == null)
				return (xLinkRole.equals(info.getXLinkRole()) &&
						elementDecl.equals(info.elementDecl) &&
						parent.equals(info.parent) &&
						context.equals(info.context) &&
						unit.equals(info.unit));
			else
				return (xLinkRole.equals(info.getXLinkRole()) &&
						item.equals(info.item));
		}

		/**
		 * Uses only fields that both branches of equals can reach, apart from parent, and needs a
		 * non-null declaration, context and unit.
		 */
		public int hashCode() {
			return xLinkRole.hashCode() + elementDecl.hashCode() +
					context.hashCode() + unit.hashCode();
		}

		static String roleOf(CalculationErrorInfo info) {
			return info.xLinkRole;
		}

		static NumericItem itemOf(CalculationErrorInfo info) {
			return info.item;
		}

		private String xLinkRole;
		private NumericItem item;
		private InstanceElement parent;
		private ElementDecl elementDecl;
		private Context context;
		private Unit unit;
	}
}
