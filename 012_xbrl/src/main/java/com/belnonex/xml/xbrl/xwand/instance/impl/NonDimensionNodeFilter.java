/*
 * Filters the children of a segment or scenario when that parent is a document fragment. It keeps
 * only the children that InstanceUtils does not classify as dimension elements, and, if sorting
 * was requested, orders them by a "{namespace}localName" key. For any other parent the children
 * are returned unchanged.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements <code>NodeFilter</code> for <code>getNonDimension()</code>.
 *
 */

public class NonDimensionNodeFilter
	extends NodeFilterBase {

	/**
	 * Sole constructor
	 */
	public NonDimensionNodeFilter(
		Instance arg_instance1,
		Instance arg_instance2,
		Document arg_doc1,
		Document arg_doc2,
		boolean arg_sort) {

		super(arg_instance1, arg_instance2, arg_doc1, arg_doc2, arg_sort);
	}

	/**
	 * Filters the non-dimension elements from the given <code>NodeList</code>.
	 *
	 * @return a <code>NodeList</code> which has only non-dimension elements
	 */
	public NodeList filter(Node arg_segOrScen, NodeList arg_children) {
		// A null parent, or any node type other than a document fragment, returns the same
		// NodeList object that was passed in.
		if (arg_segOrScen != null
			&& arg_segOrScen.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {

			List nodeList = toNonDimensionList(arg_children);

			// Sorting runs only when the filter was built with arg_sort set and at least two nodes
			// remain.
			if (m_sort && nodeList.size() > 1) {
				Collections.sort(nodeList, new NonDimensionComparator());
			}

			arg_children = toNodeList(nodeList);
		}

		return arg_children;
	}

	/**
	 * Converts the given <code>NodeList</code> to a
	 * <code>List</code> whose elements are not dimensions.
	 *
	 * @return a <code>List</code>
	 */
	private List toNonDimensionList(NodeList arg_nodeList) {
		List nodeList = new ArrayList(arg_nodeList.getLength());

		for (int i = 0, n = arg_nodeList.getLength(); i < n; i++) {
			Node elem = arg_nodeList.item(i);

			if (!isDimension(elem)) {
				nodeList.add(elem);
			}
		}

		return nodeList;
	}

	/**
	 * Builds the sort key. For example, namespace "ns" and local name "a" give "{ns}a". A null
	 * namespace is appended by StringBuffer as the text "null".
	 */
	private String getNonDimension(Node arg_elem) {

		String namespaceName = arg_elem.getNamespaceURI();
		String localName = arg_elem.getLocalName();

		StringBuffer buf = new StringBuffer();

		buf.append("{");
		buf.append(namespaceName);
		buf.append("}");
		buf.append(localName);

		return buf.toString();
	}

	private class NonDimensionComparator
		implements Comparator {

		/**
		 * Compares the full keys with String.compareTo, so the namespace text is compared before
		 * the local name.
		 */
		public int compare(Object arg_o1, Object arg_o2) {
			Node node1 = (Node) arg_o1;
			Node node2 = (Node) arg_o2;

			String nonDim1 = getNonDimension(node1);
			String nonDim2 = getNonDimension(node2);

			return nonDim1.compareTo(nonDim2);
		}
	}
}
