/*
 * Filters and orders dimension member elements so that scenario and segment lists can be compared
 * or signed without depending on member order. Only a list whose parent is a document fragment is
 * changed: nodes that fail isDimension are dropped, and when sorting is on, explicit members come
 * before all others. Within each of those two groups, members are ordered by the expanded name of
 * their dimension attribute.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node filter which sorts elements
 */
public class DimensionNodeFilter extends NodeFilterBase{

	public DimensionNodeFilter(Instance _instance1,Instance _instance2,
								Document _doc1,Document _doc2,
								boolean _ignoreOrder){
		super(_instance1,_instance2,_doc1,_doc2,_ignoreOrder);
	}

	public NodeList filter(Node _parent,NodeList _elements){
		if(_parent != null && _parent.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE){
			//
			// sort elements
			//
			List list = toDimensionList(_elements);
			if(m_sort && list.size() > 1)
				Collections.sort(list,new DimensionComparator());

			//
			// create NodeList
			//
			_elements = toNodeList(list);
		}
		return _elements;
	}

	private List toDimensionList(NodeList _elements){
		List list = new ArrayList(_elements.getLength());
		for(int i=0,length=_elements.getLength();i<length;++i){
			Node node = _elements.item(i);
			if(isDimension(node)){
				list.add(node);
			}
		}
		return list;
	}

	private boolean isExplicitMember(Node _node){
		return Utils.equals(_node.getLocalName(),"explicitMember");
	}

	/**
	 * Resolves the dimension QName to {namespace}local, first from the element's own scope and
	 * then from the instance that owns the node's document. For example, ex:Region with ex bound
	 * to U becomes {U}Region. An unprefixed or unresolvable value is returned as written.
	 */
	private String getDimension(Node _node){
		String dimension = ((Element)_node).getAttribute("dimension");
		String prefix = XMLUtils.getNamespacePrefix(dimension);
		if(prefix == null){
			return dimension;
		}
		String localName = XMLUtils.getLocalName(dimension);
		Element element = (Element)_node;
		String ns = XMLUtils.getNamespaceURI(element,prefix);
		if(ns == null){
			Instance instance = (_node.getOwnerDocument() == m_doc2)?m_instance2:m_instance1;
			ns = instance.getNamespaceURI(prefix);
		}
		if(ns == null || localName == null)
			return dimension;
		StringBuffer buf = new StringBuffer();
		buf.append("{").append(ns).append("}").append(localName);

		return buf.toString();
	}

	/**
	 * Comparator for dimension elements
	 *  - explicitMember should precede typedMember
	 *  - sort by dimension attribute
	 */
	private class DimensionComparator implements Comparator{
		public int compare(Object _o1,Object _o2){
			Node dim1 = (Node)_o1;
			Node dim2 = (Node)_o2;

			// 0-explicitMember precedes 1-typedMember
			int order1 = (isExplicitMember(dim1))?0:1;
			int order2 = (isExplicitMember(dim2))?0:1;
			if(order1 == order2){
				String dimension1 = getDimension(dim1);
				String dimension2 = getDimension(dim2);
				return dimension1.compareTo(dimension2);
			}
			return order1 - order2;
		}
	}
}
