/*
 * Selects the contexts of an instance that satisfy one condition of a contextRef element. The
 * attributes name, type, value and range describe the condition, and any child elements are copied
 * into a document fragment. getContexts turns name into a filter class loaded by reflection and
 * cached by name and type. The filter is built from type, value, range and the fragment, and every
 * context it accepts is kept.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * <code>&lt;contextRef&gt;</code>要素を処理するクラス。
 * 要素定義には、<code>&lt;contextGroup&gt;</code>要素の子要素となる<code>&lt;contextRef&gt;</code>要素を処理する。
 * 
 */
public final class ElementContextRef extends ChildElementCG
{
	/**
	 * 要素名から、本クラス{@code ElementContextRef}に対応するかどうか判定する。
	 * 
	 * @param element  要素
	 * @return 本クラス{@code ElementContextRef}が対応する要素であれば{@code true}、そうでなければ{@code false}
	 */
	public static boolean accept(Element element)
	{
		return "contextRef".equals(element.getNodeName());
	}

	/**
	 * 指定されたDOM Elementに対応するインスタンスを準備する。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	public ElementContextRef(Element element) throws MappingProcessorException
	{
		super(element);
		// The cache is read only from getContexts, after construction.
		m_nameTypeToFilterMap = new HashMap();
	}

	/**
	 * 指定された要素の属性を処理する。
	 * 
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected void processAttributes(Element element) throws MappingProcessorException
	{
		// Only these four attributes are allowed, and range is never required.
		checkAttributes(element, new String[] { "name", "type", "value", "range" });

		String name = element.getAttribute("name");
		String type = element.getAttribute("type");
		String value = element.getAttribute("value");
		String range = element.getAttribute("range");

		if(name == null || name.length() == 0)
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
					new String[] { element.getNodeName(), "name" } );
		if( ! CONTEXT_REF_NAME_SET.contains(name) )
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
					new String[] { element.getNodeName(), "name", name } );
		// For name Forever, type and value may be absent and an unlisted type is accepted. An
		// absent attribute reads as an empty string from getAttribute.
		if((type == null || type.length() == 0) && ! "Forever".equals(name))
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
					new String[] { element.getNodeName(), "type" } );
		if( ! CONTEXT_REF_TYPE_SET.contains(type) && ! "Forever".equals(name) )
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
					new String[] { element.getNodeName(), "type", type } );
		// value is required unless name is Forever or type is XML. For example, name Forever with
		// no other attribute passes every check.
		if((value == null || value.length() == 0) && ! "Forever".equals(name) && ! "XML".equals(type))
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
					new String[] { element.getNodeName(), "value" } );

		m_name = name;
		m_type = type;
		m_value = value;
		m_range = range;
	}
	
	/**
	 * 任意の子要素を処理する
	 *
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected void processChild(Element element) throws MappingProcessorException
	{
		// The fragment is created from the first child's owner document. A child without an owner
		// document is dropped.
		if(m_docFrag == null)
		{
			Document ownerDocument = element.getOwnerDocument();
			if(ownerDocument != null)	m_docFrag = ownerDocument.createDocumentFragment();
		}
		// A deep clone is appended because appendChild would move the original node out of the
		// definition tree.
		if(m_docFrag != null)	m_docFrag.appendChild(element.cloneNode(true));
	}

	/**
	 * ルール定義ファイルで指定された条件にマッチする{@code Context}のリストを取得する。
	 * 
	 * @param inst  Instance
	 * @return マッチする{@code Context}からなる{@code ContextList}
	 */
	public ContextList getContexts(Instance inst)
	{
		// An unknown filter class yields the shared empty list rather than an error.
		ContextFilter filter = getFilter(m_name, m_type, m_value, m_range, m_docFrag);
		if(filter != null)
		{
			ContextListImpl cntxList = new ContextListImpl();
			ContextList cntxs = inst.getContexts();
			// Contexts are tested in instance order, and dispose runs in finally even if accept
			// throws.
			filter.initialize(inst);
			try
			{
				for(int i = 0,l = cntxs.size();i < l;i++)
				{
					Context cntx = cntxs.get(i);
					if(filter.accept(cntx))	cntxList.add(cntx);
				}
			}
			finally
			{
				filter.dispose();
			}
			return cntxList;
		}
		else
			return EMPTY_CONTEXT_LIST;
	}
	
	/**
	 * 条件となるフィルターを取得する。
	 * 
	 * @param name  name属性値
	 * @param type  type属性値
	 * @param value  value属性値
	 * @param range  range属性値
	 * @param docFrag  子要素を含むDocumentFragment
	 * @return フィルタ
	 */
	private ContextFilter getFilter(String name, String type, String value, String range, DocumentFragment docFrag)
	{
		// A null type is keyed as empty, so name Forever with no type gives the key "Forever:".
		// value, range and the fragment stay out of the key because they are this element's fixed
		// fields.
		if(type == null)	type = "";
		String key = new StringBuffer().append(name).append(':').append(type).toString();
		ContextFilter filter = (ContextFilter)m_nameTypeToFilterMap.get(key);
		// A null filter is stored too, but get returns null for it, so getFilter_int runs again on
		// the next call.
		if(filter == null)
		{
			filter = getFilter_int(name, type, value, range, docFrag);
			m_nameTypeToFilterMap.put(key, filter);
		}
		return filter;
	}

	/**
	 * 条件となるフィルターのインスタンスを生成する。<p>
	 * フィルタクラスは{@code &lt;contextRef&gt;}要素のname属性に対応して生成する。<br>
	 * 例）name属性値が"Forever"であるとき、{@code FilterForever}など。
	 * 
	 * @param name  name属性値
	 * @param type  type属性値
	 * @param value  value属性値
	 * @param range  range属性値
	 * @param docFrag  子要素を含むDocumentFragment
	 * @return フィルタ
	 */
	private ContextFilter getFilter_int(String name, String type, String value, String range, DocumentFragment docFrag)
	{
		try
		{
			// The class is this package plus filter.Filter plus name, for example
			// filter.FilterForever. It needs a public (String, String, String, DocumentFragment)
			// constructor, which receives type, value, range and the fragment. The first
			// stringClass argument fills the static field, and the next two reuse it.
			return (ContextFilter)Class.forName(
				new StringBuffer().append(getClass().getPackage().getName())
				.append(".filter.Filter")
				.append(name)
				.toString()
				)
				.getConstructor(
						stringClass == null ? stringClass = classForName("java.lang.String") : stringClass,
						stringClass == null ? stringClass = classForName("java.lang.String") : stringClass,
						stringClass == null ? stringClass = classForName("java.lang.String") : stringClass,
						documentFragmentClass == null ? documentFragmentClass = classForName("org.w3c.dom.DocumentFragment") : documentFragmentClass
					)
				.newInstance(new Object[] { type, value, range, docFrag });
		}
		catch(Exception e)
		{
			// Any Exception yields null, such as a missing class or constructor, a constructor
			// that throws, or a class of the wrong type. A NoClassDefFoundError from classForName
			// is an Error and passes through.
			return null;
		}
	}
	
	/*
	 * 条件の種別。
	 */
	private String m_name;
	
	/**
	 * 条件の種別のタイプ。
	 */
	private String m_type;

	/**
	 * 条件の種別の値ふさわしい値を設定する。
	 */
	private String m_value;

	/**
	 * name属性値がDate型に関するものであるとき、作用範囲を指定する。
	 */
	private String m_range;

	/**
	 * <code>&lt;contextRef&gt;</code>要素の子要素からなるDocumentFragment
	 */
	private DocumentFragment m_docFrag;

	/**
	 * 条件の種別とそれに対応するフィルタからなるMap。キーは{@code "name:type"を表わすString}、値はフィルタ。
	 */
	private Map m_nameTypeToFilterMap;
	
	/**
	 * Class of String
	 */
	static Class stringClass;
	
	/**
	 * Class of DocumentFragment
	 */
	static Class documentFragmentClass;
	
	/**
	 * Class名からClassを取得する。<p>
	 * Classが見つからない場合は{@code NoClassDefFoundError}を投げる。
	 * 
	 * @param className  class name
	 * @return class
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// Turns the checked exception into an Error, so callers need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
