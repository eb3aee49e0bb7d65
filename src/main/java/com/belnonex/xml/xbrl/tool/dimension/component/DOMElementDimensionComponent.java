/*
 * Matches XBRL contexts against one template DOM element. A subclass supplies the fragment to
 * inspect for each context, and the filter built in the constructor is put under the category
 * name; it accepts items or contexts whose fragment holds an element child equal to the template.
 * With notExists set, the test is inverted: a context is accepted only when no element child
 * shares the template's name and attributes. The static equalsNode and equalsNodes helpers do the
 * structural comparison, ignoring namespace declarations and whitespace-only text between
 * children.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * org.w3c.domのElementが子供の全てのパターンを一致させることで加工する場合に使用する<br>
 */
public abstract class DOMElementDimensionComponent implements EmptyEnabledDimensionComponent
{
	/**
	 * Key used when the filter is put into the target item info's context filter map.
	 */
	String categoryName;

	String name;

	/**
	 * Template compared with each element child of a context's fragment; when it is null a
	 * positive component matches nothing, and an inverted one rejects any fragment holding an
	 * element child.
	 */
	Element element;

	/**
	 * Built once per instance but reads getName() on every call, so a later setName also renames
	 * the filter.
	 */
	NamedFilter filter;

	/**
	 * trueなら内容が一致しても無視される。要素がないもの
	 */
	boolean notExists;

	public DOMElementDimensionComponent(String categoryName, String name, Element element)
	{
		// Defaults to the positive form, which matches contexts that contain the element.
		this(categoryName, name, element, false);
	}

	public DOMElementDimensionComponent(String categoryName, String name, Element element, boolean notExists)
	{
		this.categoryName = categoryName;
		this.name = name;
		this.element = element;
		this.notExists = notExists;

		//フィルタの生成
		filter = new NamedFilter()
		{
			public String getName()
			{
				return DOMElementDimensionComponent.this.getName();
			}

			// Items are unwrapped to their context so one filter serves both; any other object is
			// rejected.
			public boolean accept(Object obj, Object target)
			{
				if (obj instanceof Item)
				{
					obj = ((Item) obj).getContext();
				}
				if (obj instanceof Context)
				{
					Context context = (Context) obj;
					return matchesContent(context);
				}
				return false;
			}
		};
	}

	/**
	 * Context内に要素が存在するかどうかの判定を行う。
	 * 
	 * @param context
	 * @return
	 */
	protected boolean matchesContent(Context context)
	{
		// A missing fragment counts as holding no element, so the result is notExists: true for
		// the inverted form, false for the positive one.
		DocumentFragment docFrag = getDocumentFragment(context);
		if (docFrag == null)
		{
			return notExists;
		}
		NodeList nodeList = docFrag.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = nodeList.item(i);
			// Only element children are compared; text, comments and other nodes in the fragment
			// are skipped.
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				if (!notExists)
				{
					//elementと一致すればtrue
					if (equalsNode(child, element, true))
					{
						return true;
					}
				}
				else
				{
					//elementと一致すればfalse
					if (element == null)
					{
						return false;
					}
					// Inverted form compares name and attributes only, so a same-named element
					// with the same attributes rules the context out whatever its children are.
					if (equalsNode(child, element, false))
					{
						return false;
					}
				}
			}
		}
		//なければfalseだがこの場合は同じ意味だ。
		return notExists;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * コンテキストに対応するDocumentFragmentを返す
	 * 
	 * @param context
	 * @return
	 */
	protected abstract DocumentFragment getDocumentFragment(Context context);

	public Object getHeaderObject()
	{
		return this;
	}

	/**
	 * Sorting uses only the name, so components with equal names compare alike whatever their
	 * elements.
	 */
	public Comparable getComparableObject()
	{
		return name;
	}

	public Object getObjectForEquality()
	{
		return element;
	}

	public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
	{
		targetItemInfo.getContextFilter().put(categoryName, filter);

	}

	public boolean isAbstract()
	{
		return false;
	}

	public String toString()
	{
		return name;
	}

	public boolean equals(Object obj)
	{
		// Requires the exact same runtime class; the instanceof check also rejects null.
		if (!(obj instanceof DOMElementDimensionComponent) || getClass() != obj.getClass())
		{
			return false;
		}
		DOMElementDimensionComponent other = (DOMElementDimensionComponent) obj;
		if (notExists != other.notExists)
		{
			return false;
		}
		// Two inverted components are equal whatever their elements; positive ones are equal when
		// their templates match deeply, children included.
		if (!notExists)
		{
			return equalsNode(element, other.element, true);
		}
		return true;
	}

	public boolean isEmpty()
	{
		return notExists;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public Element getElement()
	{
		return element;
	}

	/**
	 * Both null counts as equal and one null as unequal; any type other than element returns false
	 * even when both types agree. Elements match on local name (falling back to node name when
	 * there is none), on their non-xmlns attributes keyed by local name with equal values, and,
	 * with equalsChild, on their child lists via equalsNodes. Namespace URIs are not compared.
	 */
	public static boolean equalsNode(Node d1, Node d2, boolean equalsChild)
	{

		if (d1 == null || d2 == null)
		{
			return d1 == d2;
		}

		//ノードのタイプが違えばfalse
		short type = d1.getNodeType();
		if (type != d2.getNodeType())
		{
			return false;
		}

		switch (type)
		{
			/*--------------------------
			//ノードタイプで分岐
			---------------------------*/
			//エレメント
			case org.w3c.dom.Node.ELEMENT_NODE :

				Element e1 = (Element) d1;
				Element e2 = (Element) d2;

				//取得
				String localName1 = e1.getLocalName();
				String localName2 = e2.getLocalName();
				if (localName1 == null)
				{
					localName1 = e1.getNodeName();
				}
				if (localName2 == null)
				{
					localName2 = e2.getNodeName();
				}
				//local nameが違えばfalseを返す
				if (!localName1.equals(localName2))
				{
					return false;
				}

				//子供が一致しなければfalse
				if (equalsChild)
				{
					if (!equalsNodes(e1.getChildNodes(), e2.getChildNodes()))
					{
						return false;
					}
				}

				//xmlns属性を除いた属性に対象のxbrlのものと異なるものが含まれるならfalseを返す

				//属性の取得
				NamedNodeMap map1 = e1.getAttributes();
				NamedNodeMap map2 = e2.getAttributes();

				Map m1 = new HashMap();
				for (int i = 0; i < map1.getLength(); i++)
				{
					Attr a1 = (Attr) map1.item(i);
					String name = a1.getName();
					if (!name.startsWith("xmlns:") && !name.equals("xmlns"))
					{
						m1.put(getKey(a1), a1.getNodeValue());
					}
				}

				// Each attribute of the second element must appear in m1 with the same value, and
				// m2Count lets the size check catch attributes only on the first: e1 with a=1 and
				// b=2 against e2 with a=1 passes every lookup but gives 1 against 2, so false.
				int m2Count = 0;
				for (int i = 0; i < map2.getLength(); i++)
				{
					Attr a2 = (Attr) map2.item(i);
					String name = a2.getName();
					if (!name.startsWith("xmlns:") && !name.equals("xmlns"))
					{
						String value1 = (String) m1.get(getKey(a2));
						if (value1 == null)
						{
							return false;
						}
						if (!value1.equals(a2.getNodeValue()))
						{
							return false;
						}
						m2Count++;
					}
				}

				if (m1.size() != m2Count)
				{
					return false;
				}

				break;
			default :
				return false;
		}
		return true;
	}

	/**
	 * Key is the local name, or the full node name when none exists, so namespaces are not part of
	 * the key.
	 */
	private static String getKey(Attr a)
	{
		String localName = a.getLocalName();
		if (localName == null)
		{
			localName = a.getNodeName();
		}
		return localName;
	}

	/**
	 * equals the two sets of nodes.
	 * 
	 * @param theNodes1
	 *            The first set.
	 * @param theNodes2
	 *            The second set.
	 * @return true the two sets of nodes are equal.
	 */
	public static boolean equalsNodes(NodeList theNodes1, NodeList theNodes2)
	{
		// A null list is treated like an empty one.
		if (theNodes1 == null)
			return theNodes2 == null || theNodes2.getLength() == 0;
		if (theNodes2 == null)
			return theNodes1.getLength() == 0;

		// Text-only lists compare by their whole concatenated text, whitespace included, so " x"
		// differs from "x"; such a list never equals one holding any other node.
		if (hasTextNodeOnly(theNodes1))
		{
			if (hasTextNodeOnly(theNodes2))
				return getContent(theNodes1).equals(getContent(theNodes2));
			return false;
		}
		// Otherwise leading blank text is skipped and both lists are walked in step: [" ", <b/>, "
		// "] against [<b/>] starts at p1=1, p2=0, the b elements match, then p1 skips to 3 and p2
		// is 1, both at their ends, so equal.
		int p1 = skipIgnorableWhitespace(theNodes1, 0);
		int p2 = skipIgnorableWhitespace(theNodes2, 0);
		int len1 = theNodes1.getLength();
		int len2 = theNodes2.getLength();
		for (; p1 < len1 && p2 < len2;)
		{
			Node node1 = theNodes1.item(p1++);
			Node node2 = theNodes2.item(p2++);

			short type1 = node1.getNodeType();
			short type2 = node2.getNodeType();
			// Types must agree, except that text and CDATA count as the same kind.
			if (type1 != type2 && (type1 != Node.TEXT_NODE || type2 != Node.CDATA_SECTION_NODE) && (type1 != Node.CDATA_SECTION_NODE || type2 != Node.TEXT_NODE))
				return false;
			switch (type1)
			{
				case Node.TEXT_NODE :
				case Node.CDATA_SECTION_NODE :

					//連続するテキストノードを連結する
					StringBuffer contents1 = new StringBuffer(node1.getNodeValue());
					StringBuffer contents2 = new StringBuffer(node2.getNodeValue());
					Node n1;
					// Gathers the rest of each adjacent text/CDATA run so a value split over
					// several nodes compares as one string.
					while (p1 < len1 && ((n1 = theNodes1.item(p1)).getNodeType() == Node.TEXT_NODE || n1.getNodeType() == Node.CDATA_SECTION_NODE))
					{
						contents1.append(n1.getNodeValue());
						p1++;
					}
					Node n2;
					while (p2 < len2 && ((n2 = theNodes2.item(p2)).getNodeType() == Node.TEXT_NODE || n2.getNodeType() == Node.CDATA_SECTION_NODE))
					{
						contents2.append(n2.getNodeValue());
						p2++;
					}
					if (!(contents1.toString().equals(contents2.toString())))
						return false;
					break;
				case Node.COMMENT_NODE :
					if (!(node1.getNodeValue().equals(node2.getNodeValue())))
						return false;
					break;
				case Node.PROCESSING_INSTRUCTION_NODE :
					if (!(node1.getNodeValue().equals(node2.getNodeValue()) && node1.getNodeName().equals(node2.getNodeName())))
						return false;
					break;
				default :
					// Element nodes recurse with children compared; other types reach equalsNode,
					// which returns false for them.
					if (!(equalsNode(node1, node2, true)))
						return false;
					break;
			}
			p1 = skipIgnorableWhitespace(theNodes1, p1);
			p2 = skipIgnorableWhitespace(theNodes2, p2);
		}
		// Both lists must be fully consumed; leftover non-blank nodes on either side make them
		// unequal.
		if (p1 == len1 && p2 == len2)
			return true;
		return false;
	}

	/**
	 * Returns the index just past a run of whitespace-only text and CDATA nodes starting at pos,
	 * or pos itself when the run holds any non-blank text; the run must begin with a plain text
	 * node, so a CDATA node at pos is never skipped.
	 */
	private static int skipIgnorableWhitespace(NodeList nl, int pos)
	{
		int len = nl.getLength();
		if (pos >= len)
			return pos;
		Node d = nl.item(pos);
		if (!(d.getNodeType() == Node.TEXT_NODE))
			return pos;

		//空白以外の内容を持つテキストがあれば元の位置を返す
		boolean flgImProper = false;
		Node tmpDoc = d;
		int currentPos = pos;
		for (; currentPos < len && (tmpDoc.getNodeType() == Node.TEXT_NODE || tmpDoc.getNodeType() == Node.CDATA_SECTION_NODE); currentPos++, tmpDoc = nl.item(currentPos))
		{
			String contents = tmpDoc.getNodeValue();
			if (contents.trim().length() > 0)
			{
				flgImProper = true;
				break;
			}
		}
		if (flgImProper)
			return pos;
		return currentPos;
	}

	/**
	 * Also true for an empty list, so two empty lists compare equal through getContent.
	 */
	private static boolean hasTextNodeOnly(NodeList theNodes)
	{
		int len = theNodes.getLength();
		for (int i = 0; i < len; i++)
		{
			if (theNodes.item(i).getNodeType() != Node.TEXT_NODE && theNodes.item(i).getNodeType() != Node.CDATA_SECTION_NODE)
				return false;
		}
		return true;
	}

	private static String getContent(NodeList theNodes)
	{
		StringBuffer contents = new StringBuffer();
		int len = theNodes.getLength();
		for (int i = 0; i < len; i++)
		{
			contents.append(theNodes.item(i).getNodeValue());
		}
		return contents.toString();
	}
}
