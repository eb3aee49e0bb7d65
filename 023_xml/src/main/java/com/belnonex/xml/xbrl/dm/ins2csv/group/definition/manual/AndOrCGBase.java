package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * and/or Contextグループ定義を構成する要素の抽象実装。
 * 本クラス{@code AndOrCGBase}は、and/or Contextグループ定義を形成する各要素に対する下記のケースに共通する基本実装を提供する。
 * <ul>
 * <li>
 * 手作りXMLのgroup定義XMLの中にあるand要素に対する実装クラス{@code ElementAndCG}
 * </li>
 * <li>
 * 手作りXMLのgroup定義XMLの中にあるor要素に対する実装クラス{@code ElementOrCG}
 * </li>
 * </ul>
 * 
 */
public abstract class AndOrCGBase extends ChildElementCG
{
	/**
	 * 指定されたDOM ElementからAndOrCGBaseインスタンスを構築する。
	 * 
	 * @param element  group定義を構成する子要素
	 * @throws MappingProcessorException  構築できなかった場合
	 */
	public AndOrCGBase(Element element) throws MappingProcessorException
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
	 * 本クラス{@code AndOrCGBase}では、属性を保有しないため、属性がないことを確認する。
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
		// An and/or without children is rejected here, which is what lets getContexts read child 0
		// without a size check.
		if(m_children.size() == 0)
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8193,
					new String[] { element.getNodeName(), "contextRef|and|or" } );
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
		// getContexts evaluates recursively.
		if(ElementContextRef.accept(element))
		{
			ElementContextRef contextRef = new ElementContextRef(element);
			m_children.add(contextRef);
		}
		else if(ElementAndCG.accept(element))
		{
			ElementAndCG and = new ElementAndCG(element);
			m_children.add(and);
		}
		else if(ElementOrCG.accept(element))
		{
			ElementOrCG or = new ElementOrCG(element);
			m_children.add(or);
		}
		else
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
					new String[] { element.getNodeName() } );
	}
	
	/**
	 * 子要素が指定する{@code Context}のリストを取得する。
	 * 
	 * @param inst  Instance
	 * @return 子要素が指定する{@code Context}からなる{@code ContextList}
	 */
	public final ContextList getContexts(Instance inst)
	{
		// Children are folded left to right, as ((c0 op c1) op c2), with op given by merge. Every
		// child's getContexts runs again on each call; nothing is cached at this level.
		Set merged = GDUtils.toSet(((ChildElementCG)m_children.get(0)).getContexts(inst));
		for(int i = 1,l = m_children.size();i < l;++i)
			merged = merge(merged, GDUtils.toSet(((ChildElementCG)m_children.get(i)).getContexts(inst)));
		return GDUtils.toContextList(merged);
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
