/*
 * Keeps formula results in two structures at once: a list in insertion order for walking by index,
 * and a map keyed by each result's output Item for lookup by fact. addFormulaResult writes to
 * both, and clear empties both. sortFormulaResults reorders only the list, so lookups by fact are
 * not affected by sorting.
 */
package com.belnonex.xml.xbrl.dashboard.formula;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Formula結果のセットです。
 */
public class FormulaResultSet
{
	// Formulaの計算結果単位のリスト
	private List formulaResults;

	// Item に対する Formula計算結果を保持するMap
	private Map resultsByItem;

	/**
	 * インスタンス化します。
	 */
	public FormulaResultSet()
	{
		formulaResults = new ArrayList();
		resultsByItem = new HashMap();
	}

	/**
	 * このセットをクリアします。
	 */
	public void clear()
	{
		formulaResults.clear();
		resultsByItem.clear();
	}

	/**
	 * このセットに FormulaResult をつけ加えます。
	 */
	public void addFormulaResult(FormulaResult formulaResult)
	{
		formulaResults.add(formulaResult);
		// If two results share the same output Item, the map keeps the later one while the list
		// keeps both.
		resultsByItem.put(formulaResult.getFormulaResult(), formulaResult);
	}

	/**
	 * FormulaResult を並び替えます。
	 */
	public void sortFormulaResults()
	{
		Collections.sort(formulaResults, new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						FormulaResult result1 = (FormulaResult) o1;
						FormulaResult result2 = (FormulaResult) o2;
						Item item1 = result1.getFormulaResult();
						Item item2 = result2.getFormulaResult();

						// Results are ordered by the string form of their element declarations. If
						// getFormulaResult or getElementDecl returns null, the sort fails with a
						// NullPointerException.
						String name1 = item1.getElementDecl().toString();
						String name2 = item2.getElementDecl().toString();

						return name1.compareTo(name2);
					}
				});
	}

	/**
	 * FormulaResult の数を戻します。
	 */
	public int getFormulaResultCount()
	{
		return formulaResults.size();
	}

	/**
	 * 指定されたインデックスの FormulaResult を戻します。
	 */
	public FormulaResult getFormulaResult(int index)
	{
		return (FormulaResult) formulaResults.get(index);
	}

	/**
	 * Formula結果事実かどうか判定します。
	 */
	public boolean isResultFact(Item fact)
	{
		// Matching uses the Item's equals and hashCode as a map key, against the item stored by
		// addFormulaResult.
		return resultsByItem.containsKey(fact);
	}

	/**
	 * Formula結果事実に対するFormula計算結果単位を取得します。
	 */
	public FormulaResult getFormulaResult(Item fact)
	{
		return (FormulaResult) resultsByItem.get(fact);
	}
}
