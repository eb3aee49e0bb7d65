/*
 * Parses a contextGroup element of a hand-written group definition and builds the matching
 * ContextGroup. The id attribute is required and must be an xs:NCName. Exactly one child, a
 * contextRef, and or or element, becomes the tree that selects contexts. getContextGroup asks that
 * child for the instance's matching contexts and copies them into a new group carrying the id.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupImpl;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

/**
 * contextgroup定義の要素を構成するクラス。
 * 手作りXMLのgroup定義XMLの中にある<code>&lt;contextGroup&gt;</code>要素に対する実装を属する。
 * 
 */
public final class ElementContextGroup extends AbstractElement
{
	/**
	 * 要素名から、本クラス{@code ElementContextGroup}に対応するかどうか判定する。
	 * 
	 * @param element  要素
	 * @return 本クラス{@code ElementContextGroup}が対応する要素であれば{@code true}、そうでなければ{@code false}
	 */
	public static boolean accept(Element element)
	{
		return "contextGroup".equals(element.getNodeName());
	}

	/**
	 * 指定されたDOM Elementに対応するインスタンスを準備する。
	 *
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	public ElementContextGroup(Element element) throws MappingProcessorException
	{
		super(element);
	}

	/**
	 * contextGroupのIDを取得する。
	 * 
	 * @return contextGroupのID
	 */
	public String getId()
	{
		return m_id;
	}

	/**
	 * 指定された要素の属性を処理する。
	 * 
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected void processAttributes(Element element) throws MappingProcessorException
	{
		// id is the only allowed attribute. An absent one reads as an empty string from
		// getAttribute and fails the length test.
		checkAttributes(element, new String[] { "id" });

		String id = element.getAttribute("id");
		if(id == null || id.length() == 0)
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
					new String[] { element.getNodeName(), "id" } );
		// idがxs:NCName型かどうか確認する
		if( ! XMLStringCheckUtils.isNCName(id))
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8197,
					new String[] { element.getNodeName(), "id", id, "xs:NCName" } );
		// Stored only after both the presence and the NCName checks pass.
		m_id = id;
	}
	
	/**
	 * 子要素のチェックを行う。<p>
	 * 本クラス{@code ElementContextGroup}では、子要素を必ず一つ保持しなければならない。
	 * 
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected void processChildren(Element element) throws MappingProcessorException
	{
		super.processChildren(element);
		// After the inherited pass over the children, a null child means none was accepted, which
		// is an error.
		if(m_child == null)
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8193,
					new String[] { element.getNodeName(), "contextRef|and|or" } );
	}
	
	/**
	 * 任意の子要素を処理する
	 *
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected void processChild(Element element) throws MappingProcessorException
	{
		if(ElementContextRef.accept(element))
		{
			// A second accepted child fails here with its own name, so at most one child is ever
			// kept.
			if(m_child != null)
				GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
						new String[] { element.getNodeName() } );
			m_child = new ElementContextRef(element);
		}
		else if(ElementAndCG.accept(element))
		{
			if(m_child != null)
				GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
						new String[] { element.getNodeName() } );
			m_child = new ElementAndCG(element);
		}
		else if(ElementOrCG.accept(element))
		{
			if(m_child != null)
				GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
						new String[] { element.getNodeName() } );
			m_child = new ElementOrCG(element);
		}
		else
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
					new String[] { element.getNodeName() } );
	}

	/**
	 * {@code ContextGroup}のインスタンスを取得する。
	 * 
	 * @param inst  Instance
	 * @return {@code ContextGroup}のインスタンス
	 */
	public ContextGroup getContextGroup(Instance inst)
	{
		// Relies on processChildren having rejected any definition without a child; with a null
		// child the next call would fail.
		ContextGroupImpl context = new ContextGroupImpl(m_id);
		ContextList contexts = m_child.getContexts(inst);
		// Contexts are added one by one, in the order the child returned them.
		for(int i = 0,l = contexts.size();i < l;++i)
			context.addContext(contexts.get(i));
		return context;
	}

	/**
	 * contextgroupのID
	 */
	private String m_id;
	
	/**
	 * <code>&lt;contextGroup&gt;</code>要素の子要素。
	 */
	private ChildElementCG m_child;
}
