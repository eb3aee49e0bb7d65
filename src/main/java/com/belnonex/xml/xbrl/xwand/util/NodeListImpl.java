/*
 * DOM NodeList backed by an ArrayList that is created only on the first add, using the capacity
 * given at construction (10 by default). Until then getLength returns 0 and item throws
 * IndexOutOfBoundsException. clear empties the list but keeps it.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NodeListImpl implements NodeList, java.io.Serializable
{
	private ArrayList nodeList;
	private int m_cap;

    private static final long serialVersionUID = 3005102023506901303L;

	public NodeListImpl()
	{
		m_cap = 10;
	}
	public NodeListImpl(int cap)
	{
		m_cap = cap;
	}

	@Override
	public int getLength()
	{
		if (nodeList==null)
			return 0;
		else
			return nodeList.size();
	}

	@Override
	public Node item(int index)
	{
		if (nodeList==null)
			throw new IndexOutOfBoundsException();
		else
			return (Node)nodeList.get(index);
	}

	public void add(Node arg)
	{
		if (nodeList==null)
			nodeList=new ArrayList(m_cap);
		nodeList.add(arg);
	}
	
	public void clear()
	{
		if (nodeList==null)
			return;
		nodeList.clear();
	}
}
