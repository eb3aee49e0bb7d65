package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * and/or Unitグループ定義を構成する要素の抽象実装。
 * 本クラス{@code AndOrUGBase}は、and/or Unitグループ定義を形成する各要素に対する下記のケースに共通する基本実装を提供する。
 * <ul>
 * <li>
 * 手作りXMLのgroup定義XMLの中にあるand要素に対する実装クラス{@code ElementAndUG}
 * </li>
 * <li>
 * 手作りXMLのgroup定義XMLの中にあるor要素に対する実装クラス{@code ElementOrUG}
 * </li>
 * </ul>
 *
 */
public abstract class AndOrUGBase extends ChildElementUG
{
	/**
	 * 指定されたDOM ElementからAndOrUGBaseインスタンスを構築する。
	 * 
	 * @param element  group定義を構成する子要素
	 * @throws MappingProcessorException  構築できなかった場合
	 */
	public AndOrUGBase(Element element) throws MappingProcessorException
	{
		super(element);
	}
	
	/**
	 * 指定された要素を初期化する。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  初期化できなかった場合
	 */
	protected void initialize(Element element) throws MappingProcessorException
	{
		super.initialize(element);
		m_children = new ArrayList();
	}
	
	/**
	 * 指定された要素の属性を処理する。<p>
	 * 本クラス{@code AndOrUGBase}では、属性を保有しないため、属性がないことを確認する。
	 * 
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected final void processAttributes(Element element) throws MappingProcessorException
	{
		checkAttributes(element, null);
	}
	
	/**
	 * 指定された要素の子要素を処理する。
	 * 
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected final void processChildren(Element element) throws MappingProcessorException
	{
		super.processChildren(element);
		// An and/or without children is rejected here, which is what lets getUnits read child 0
		// without a size check.
		if(m_children.size() == 0)
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8193,
					new String[] { element.getNodeName(), "unitRef|and|or" } );
	}

	/**
	 * 有効な子要素を処理する。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected final void processChild(Element element) throws MappingProcessorException
	{
		// Children may themselves be and/or elements, so a group definition forms a tree that
		// getUnits evaluates recursively.
		if(ElementUnitRef.accept(element))
		{
			ElementUnitRef unitRef = new ElementUnitRef(element);
			m_children.add(unitRef);
		}
		else if(ElementAndUG.accept(element))
		{
			ElementAndUG and = new ElementAndUG(element);
			m_children.add(and);
		}
		else if(ElementOrUG.accept(element))
		{
			ElementOrUG or = new ElementOrUG(element);
			m_children.add(or);
		}
		else
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
					new String[] { element.getNodeName() } );
	}

	/**
	 * 子要素が指定する{@code Unit}のリストを取得する。
	 * 
	 * @param inst  Instance
	 * @return 子要素が指定する{@code Unit}からなる{@code UnitList}
	 */
	public final UnitList getUnits(Instance inst)
	{
		// Children are folded left to right, as ((u0 op u1) op u2), with op given by merge. Every
		// child's getUnits runs again on each call; nothing is cached at this level.
		Set merged = GDUtils.toSet(((ChildElementUG)m_children.get(0)).getUnits(inst));
		for(int i = 1,l = m_children.size();i < l;++i)
			merged = merge(merged, GDUtils.toSet(((ChildElementUG)m_children.get(i)).getUnits(inst)));
		return GDUtils.toUnitList(merged);
	}

	/**
	 * 2つの{@link Set Set}の和集合或いは積集合を求める。
	 * 
	 * @param set1  {@code Set}
	 * @param set2  {@code Set}
	 * @return {@code Set set1}と{@code Set set2}の和集合或いは積集合
	 */
	protected abstract Set merge(Set set1, Set set2);

	/**
	 * 子要素の処理結果からなるList。
	 */
	protected List m_children;
}
