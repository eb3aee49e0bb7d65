/*
 * Removes unit elements from an XBRL instance in two steps: duplicate units are merged into the
 * first equal unit, and units no numeric item refers to are dropped. createOptimizeInfo groups
 * units that s_equals one another, and removeDuplicatedUnit moves each group's items onto its
 * result unit. The removedUnits and resultUnits lists persist across calls on one optimizer.
 * Running duplicate removal before removeUnusedUnit therefore stops merged result units from being
 * dropped as unused, and stops any unit from being reported twice. The instance is changed only
 * when propMap maps "executeRemoving" to "yes". Otherwise both steps only report what they would
 * remove.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.UnitOptimizeInfo;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * <code>UnitOptimizer</code>は、インスタンス(<code>Instance)</code>から不必要なUnit要素を削除する処理を担うオプティマイザです。
 * <code>UnitOptimizer</code>には
 * 「重複したUnit要素の削除」と「未使用Unit要素の削除」の機能があります。
 * </p><p>
 * <code>removeDuplicatedUnit()</code>は、
 * 指定したインスタンスから重複したUnit要素を削除します。
 * Unit要素のすべてのパラメータが等しい場合、
 * そのUnit要素は重複したUnit要素と判定されます。
 * また、重複したUnit要素は、削除された要素と１つに統合されます。
 * </p><p>
 * <code>removeUnusedUnit()</code>は、
 * 指定したインスタンスから未使用のUnit要素を削除します。
 * 未使用のUnit要素とは、どのItem要素にも参照されていないUnit要素のことです。
 * 「重複したUnit要素の削除」を実行している場合は、
 * 結果Unit要素は、未使用のUnit要素と見なしません。
 * </p>
 */
public class UnitOptimizer extends BaseOptimizer {

	/**
	 * Option map read by the key "executeRemoving". Every method that consults it calls equals on
	 * the value, so the entry must be present. Only the exact string "yes" lets the instance be
	 * modified.
	 */
	Map propMap;

	/**
	 * 削除されたUnit要素のリスト
	 */
	private List removedUnits = null;

	/**
	 * 
	 * Unit重複イベントでの結果Unit要素のリスト
	 * 
	 */
	private List resultUnits = null;

	/**
	 * <p>
	 * <code>UnitOptimizer</code>オブジェクトを生成します。
	 * </p>
	 * 
	 * @param resultHandler
	 *            結果通知ハンドラ
	 * @param errorHandler
	 *            エラー通知ハンドラ
	 */
	public UnitOptimizer(final InstanceOptimizerResultHandler resultHandler,
			final InstanceOptimizerErrorHandler errorHandler, Map propMap) {
		super(resultHandler, errorHandler);

		this.propMap = propMap;
		// Both lists are created once here and never cleared, so they accumulate over every call
		// made on this optimizer.
		this.removedUnits = new ArrayList();
		this.resultUnits = new ArrayList();
	}

	/**
	 * 指定したインスタンスから未使用のUnit要素を削除します。
	 * @param instance XBRLインスタンス
	 * @throws InstanceOptimizerException インスタンス処理時のエラーが発生した場合
	 */
	public void removeUnusedUnit(final Instance instance)
			throws InstanceOptimizerException {

		try {
			UnitList unitList = instance.getUnits();
			List targets = new ArrayList();
			List removeTargetsList = new ArrayList();

			// Walks the top-level children and collects every unit referenced at any depth; a unit
			// may appear in targets many times, which is harmless because only contains is used.
			InstanceElementList itemList = instance.getChildren();
			int s = itemList.size();
			for (int i = 0; i < s; i++) {
				UserElement child = (UserElement) itemList.get(i);
				getUnitFromItem(child, targets);
			}

			// Unitがどの要素からも参照されていなければ削除対象にする.
			s = unitList.size();
			for (int i = 0; i < s; i++) {
				Unit unit = unitList.get(i);
				// A unit is kept if an item still refers to it, or if an earlier duplicate merge
				// chose it as the result unit for at least one item.
				if (!targets.contains(unit) && !this.resultUnits.contains(unit)) {
					removeTargetsList.add(unit);
				}
			}

			/*
			 * 対象となったUnitを削除する
			 */
			s = removeTargetsList.size();
			for (int i = 0; i < s; i++) {
				Unit unit = (Unit) removeTargetsList.get(i);
				// Units already removed as duplicates are skipped here; in a dry run their items
				// still point at them, and they must not be reported a second time.
				if (!this.removedUnits.contains(unit)) {
					this.removedUnits.add(unit);
					if(propMap.get("executeRemoving").equals("yes")) {
						instance.removeUnit(unit);
					}

					/*
					 * 結果を通知する
					 */
					final Object[] replArray = { unit.getId(),
							instance.getSystemId() };
					final Object[] ovlArray = { unit };
					final InstanceOptimizerResult result = createResult(
							InstanceOptimizerResult.RESULT_REMOVED_UNUSED_UNIT, replArray,
							instance.getSystemId(), ovlArray);
					final Object[] resultArray = { unit, instance };
					setResult(result, new Object[0],
							instance.getSystemId(), resultArray);
				}
			}

		} catch (InstanceOptimizerException e) {
			// Optimizer exceptions pass through unchanged; any other exception is wrapped with the
			// duplicate-free "remove unused unit" fatal code and handed to setException.
			throw e;
		} catch (Exception e) {
			final Object[] emptyArray = new Object[0];
			final Object[] replArray = { e };
			setException(createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_UNIT,
					"fatalError", emptyArray, 
					instance.getSystemId(), replArray, e),
					emptyArray, instance.getSystemId(), replArray);
		}
	}

	/**
	 * Itemリストを探索し、参照しているUnitをリストに追加します。
	 * @param item InstanceElement
	 * @param list 参照されているUnitの List
	 */
	private void getUnitFromItem(UserElement item, List list) {
		// Recursive collector: a numeric item adds its unit if it has one, a non-numeric item adds
		// nothing, and a tuple is descended into child by child. Any other element type is
		// ignored.
		int type = item.getElementType();

		// 要素種別 2: NumericItem, 3: 対象外, 4: 子要素を探索する
		if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			Unit unit = ((NumericItem) item).getUnit();
			if (unit == null) {
				return;
			}
			list.add(unit);
		} else if(type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
			return;
		} else if (type == InstanceElement.ELEMENT_TYPE_TUPLE) {
			InstanceElementList tupleitems = item.getChildren();
			int len = tupleitems.size();
			for (int i = 0; i < len; i++) {
				getUnitFromItem((Item) tupleitems.get(i), list);
			}
		}
	}

	/**
	 * 指定したインスタンスから重複したUnit要素を削除します。
	 * @param instance XBRLインスタンス
	 * @throws InstanceOptimizerException インスタンス処理時のエラーが発生した場合
	 */
	public void removeDuplicatedUnit(final Instance instance)
			throws InstanceOptimizerException {

		// A null result means no two units were equal, so there is nothing to merge.
		UnitOptimizeInfo[] optimizeInfos = createOptimizeInfo(instance);

		if (optimizeInfos == null) {
			return;
		}

		for (int i = 0; i < optimizeInfos.length; i++) {
			removeDuplicatedUnit(instance, optimizeInfos[i]);
		}
	}

	/**
	 * 指定したインスタンスから重複したUnit要素を削除します。
	 * @param instance XBRLインスタンス
	 * @param info UnitOptimizeInfoオブジェクト
	 * @throws InstanceOptimizerException インスタンス処理時のエラーが発生した場合
	 */
	private void removeDuplicatedUnit(final Instance instance,
			final UnitOptimizeInfo info) throws InstanceOptimizerException {

		try {
			// ---------------------------------------------------------
			// すべてのItemのunitRef属性を結果のUnit要素のIDに変更します。
			// ---------------------------------------------------------
			final List replaceUnit = new ArrayList(info.getTargetUnitCount());
			Unit unit;
			int targetSize = info.getTargetUnitCount();
			for (int i = 0; i < targetSize; i++) {
				unit = info.getTargetUnit(i);
				if (unit != info.getResultUnit()) {
					replaceUnit.add(unit);
				}
			}

			/* 置換対象のUnitを参照しているNumericItemのみを受け付ける。 */
			final InstanceElementFilter filter = new InstanceElementFilter() {
				public boolean accept(InstanceElement ele) {
					if (!(ele instanceof NumericItem)) {
						return false;
					}

					final Unit targetUnit = ((NumericItem) ele).getUnit();
					if (replaceUnit.contains(targetUnit)) {
						return true;
					} else {
						return false;
					}
				}
			};

			// ---------------------------------------------------------
			// 重複したUnit要素のうち最初のものを結果のUnit要素とします。
			// ---------------------------------------------------------
			final Unit resultUnit = info.getResultUnit();

			// Seeds an empty list for each replaced unit, so each one has an entry even if no item
			// refers to it.
			Map itemUnitMap = new HashMap();
			List items;
			for (int count = 0, len = replaceUnit.size(); count < len; count++) {
				items = new ArrayList();
				itemUnitMap.put(replaceUnit.get(count), items);
			}

			/*
			 * 対象となる要素のunitRefをresultUnitに変更する
			 */
			final InstanceElementList list = instance
					.getDescendantsAndSelf(filter);

			NumericItem item;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				item = (NumericItem) list.get(i);
				// The old unit is read before setUnit, so items are grouped by the unit they
				// referenced before being moved.
				final Unit iu = item.getUnit();
				if(itemUnitMap.containsKey(iu)){
					((ArrayList)itemUnitMap.get(iu)).add(item);
				} else {
					List values = new ArrayList();
					values.add(item);
					itemUnitMap.put(iu, values);
				}
				if(propMap.get("executeRemoving").equals("yes")) {
					item.setUnit(resultUnit);
				}
			}

			// ------------------------------------
			// 削除対象の重複Unit要素を削除します。
			// ------------------------------------

			for (int i = 0, len = replaceUnit.size(); i < len; i++) {
				Unit targetUnit = (Unit) replaceUnit.get(i);

				// Skips units already removed by an earlier call, so no unit is removed or
				// reported twice.
				if(!this.removedUnits.contains(targetUnit)) {

					this.removedUnits.add(targetUnit);

					// 付け替えた要素があれば、結果Unit要素として登録
					if (!this.resultUnits.contains(resultUnit)) {
						// The result unit is recorded only when at least one item in this group
						// was (or in a dry run would be) moved to it; removeUnusedUnit then keeps
						// it.
						if(list.size() != 0){
							this.resultUnits.add(resultUnit);
						}
					}

					/*
					 * itemUnitMapに変更の対象となる要素があれば削除する
					 */
					if (itemUnitMap.containsKey(targetUnit)) {
						List itemTargets = (List) itemUnitMap.get(targetUnit);
						if(propMap.get("executeRemoving").equals("yes")) {
							instance.removeUnit(targetUnit);
						}

						/*
						 * 結果を通知する
						 */
						final Object[] replArray = { targetUnit.getId(),
								resultUnit.getId(), instance.getSystemId() };
						// Carries the surviving unit, the removed unit and the items that referred
						// to it; the item list may be empty.
						final Object[] ovlArray = { resultUnit, targetUnit, itemTargets };
						final InstanceOptimizerResult result = createResult(
								InstanceOptimizerResult.RESULT_REMOVED_DUPLICATED_UNIT,
								replArray, instance.getSystemId(), ovlArray);
						final Object[] resultArray = { targetUnit, instance };
						setResult(result, new Object[0],
								instance.getSystemId(), resultArray);
					}
				}
			}
		} catch (InstanceOptimizerException e) {
			throw e;
		} catch (Exception e) {
			final Object[] emptyArray = new Object[0];
			final Object[] replArray = { e };
			setException(createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_DUPLICATED_UNIT,
					"fatalError", emptyArray, 
					instance.getSystemId(), replArray, e),
					emptyArray, instance.getSystemId(), replArray);
		}

	}

	/**
	 * 重複チェックを行い、変更・削除の対象となる情報を作成します。
	 * @param instance XBRLインスタンス
	 * @return UnitOptimizeInfoの配列。重複がなければ null を返します。
	 */
	public UnitOptimizeInfo[] createOptimizeInfo(final Instance instance) {

		// Pairwise scan in document order; the first unit of each equal set becomes both the
		// result unit and the first target. With units A, B, C, D where A equals C and B equals D,
		// this yields two infos, A:{A,C} and B:{B,D}.
		UnitOptimizeInfo[] infos = null;

		final List infoList = new ArrayList();

		final UnitList unitList = instance.getUnits();
		Unit unit;
		UnitOptimizeInfo info;

		final Set appearedUnits = new HashSet();
		final int size = unitList.size();
		for (int i = 0; i < size; i++) {
			unit = unitList.get(i);

			// 重複チェックをすでに終えたUnit要素はチェックする必要がない
			if (appearedUnits.contains(unit)) {
				continue;
			}

			info = null;
			for (int count = i + 1; count < size; count++) {
				Unit target = unitList.get(count);

				// 重複チェックをすでに終えたUnit要素はチェックする必要がない
				if (appearedUnits.contains(target)) {
					continue;
				}

				if (unit.s_equals(target)) {
					if (info == null) {
						info = new UnitOptimizeInfo();
						info.setResultUnit(unit);
						info.addTargetUnit(unit);
						infoList.add(info);
					}

					info.addTargetUnit(target);

					appearedUnits.add(target);
				}
			}
		}

		// Returns null rather than an empty array when no duplicates were found.
		if (infoList.isEmpty()) {
			infos = null;
		} else {
			infos = new UnitOptimizeInfo[infoList.size()];
			infoList.toArray(infos);
		}

		return infos;
	}
}
