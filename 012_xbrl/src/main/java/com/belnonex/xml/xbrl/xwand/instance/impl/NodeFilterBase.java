package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.util.NodeFilter;
import com.belnonex.xml.xbrl.xwand.util.NodeListImpl;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is an abstract super class of specific <code>NodeFilter</code>s.
 *
 */

public abstract class NodeFilterBase
	implements NodeFilter {

	/**
	 * State for subclasses, stored as given with no null checks. m_sort tells filters whether to
	 * order their result.
	 */
	protected Instance m_instance1;
	protected Instance m_instance2;
	protected Document m_doc1;
	protected Document m_doc2;
	protected boolean m_sort;

	/**
	 * Sole constructor
	 */
	public NodeFilterBase(
		Instance arg_instance1,
		Instance arg_instance2,
		Document arg_doc1,
		Document arg_doc2,
		boolean arg_sort) {

		m_instance1 = arg_instance1;
		m_instance2 = arg_instance2;
		m_doc1 = arg_doc1;
		m_doc2 = arg_doc2;
		m_sort = arg_sort;
	}

	/**
	 * Converts the given <code>List</code> to a <code>NodeList</code>.
	 *
	 * @return a <code>NodeList</code> whose contents are from
	 * the given List
	 */
	protected final NodeList toNodeList(List arg_list) {
		// Copies the list in its order, and an empty list gives an empty NodeList. Every element
		// must be a Node, or a ClassCastException is thrown.
		NodeListImpl nodeList = new NodeListImpl(arg_list.size());

		for (int i = 0, n = arg_list.size(); i < n; i++) {
			nodeList.add((Node) arg_list.get(i));
		}

		return nodeList;
	}

	/**
	 * Tests whether the given node is a dimension element or not.
	 *
	 * @return <code>true</code> if the given node is a dimension element
	 */
	protected final boolean isDimension(Node arg_elem) {
		return InstanceUtils.isDimensionElement(arg_elem);
	}
}
