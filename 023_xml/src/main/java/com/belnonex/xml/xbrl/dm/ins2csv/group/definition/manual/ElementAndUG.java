package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * <code>&lt;and&gt;</code>要素を処理するクラス。
 * 要素定義には、<code>&lt;unitGroup&gt;</code>要素の子要素となる<code>&lt;and&gt;</code>要素を処理する。
 * 
 */
public final class ElementAndUG extends AndOrUGBase
{
	/**
	 * 要素名から、本クラス{@code ElementAndUG}に対応するかどうか判定する。
	 * 
	 * @param element  要素
	 * @return 本クラス{@code ElementAndUG}が対応する要素であれば{@code true}、そうでなければ{@code false}
	 */
	public static boolean accept(Element element)
	{
		// ElementAndCG accepts the same name; which class is built depends only on whether the
		// parent is a unit-group or a context-group element.
		return "and".equals(element.getNodeName());
	}

	/**
	 * 指定されたDOM Elementに対応するインスタンスを準備する。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	public ElementAndUG(Element element) throws MappingProcessorException
	{
		super(element);
	}
	
	/**
	 * 指定された2つのSetの積集合{@code AND}を取得する。
	 * 
	 * @param set1  {@code Set}
	 * @param set2  {@code Set}
	 * @return {@code Set set1}と{@code Set set2}の積集合{@code AND}
	 */
	protected Set merge(Set set1, Set set2)
	{
		// Intersection, e.g. {u1, u2} and {u2, u3} give {u2}.
		return GDUtils.and(set1, set2);
	}
}
