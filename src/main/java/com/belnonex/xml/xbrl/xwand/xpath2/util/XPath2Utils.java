/*
 * Static helpers turn loosely typed values (a single Item, an Item array or a List of Items) into
 * XPath 2 forms: item iterators, the first item or node, or an Item array. Null, empty and
 * unsupported values map to the shared empty iterator, the shared empty array or null. The class
 * also offers a depth-first search for the node holding a given data model, and URI creation that
 * returns null when it fails.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.util;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2ArrayItemIteratorImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2ListItemIteratorImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2SingleItemIteratorImpl;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public abstract class XPath2Utils
{
	public final static SafeItemIterator EMPTY_ITEM_ITERATOR = NullItemIterator.getInstance();
	public final static Item[] EMPTY_ITEMS = new Item[0];
	public final static List EMPTY_LIST = new ArrayList(0);

	/**
	 * This is a pre-order search. It returns parent itself if parent holds the given model,
	 * compared by identity rather than equals. Otherwise it returns the first match among the
	 * child nodes in iteration order, or null. Children that are not nodes are skipped.
	 */
	public static final Node getDescendantOrSelfNode(Node parent, Object xwandDataModel)
	{
		if (parent instanceof XWandDataModelHolder)
		{
			Object dataModel = ((XWandDataModelHolder)parent).getXWandDataModel();
			if (dataModel == xwandDataModel)
			{
				return parent;
			}
		}
		SafeItemIterator iter = parent.getChildren();
		Item item = null;
		while ((item = iter.next()) != null)
		{
			if (item.isNode())
			{
				Node child = (Node)item;
				Node n = getDescendantOrSelfNode(child, xwandDataModel);
				if (n != null)
				{
					return n;
				}
			}
		}
		return null;
	}
	public static final Node getFirstChildNode(Node parent)
	{
		return parent.getFirstChild();
	}

	public static final SafeItemIterator createXPath2ItemIterator(Item item)
	{
		if (item != null)
		{
			return new XPath2SingleItemIteratorImpl(item);
		}
		else
		{
			return EMPTY_ITEM_ITERATOR;
		}
	}
	public static final SafeItemIterator createXPath2ItemIterator(Item[] items)
	{
		if ((items != null) && (items.length > 0))
		{
			// A one-element array gets the single-item iterator and a longer array gets the array
			// iterator. A null or empty array yields the shared empty iterator.
			if (items.length == 1)
			{
				return new XPath2SingleItemIteratorImpl(items[0]);
			}
			else
			{
				return new XPath2ArrayItemIteratorImpl(items);
			}
		}
		else
		{
			return EMPTY_ITEM_ITERATOR;
		}
	}
	public static final SafeItemIterator createXPath2ItemIterator(List items)
	{
		if ((items != null) && (items.size() > 0))
		{
			if (items.size() == 1)
			{
				// The elements are assumed to be Items, and any other element type throws
				// ClassCastException.
				return new XPath2SingleItemIteratorImpl((Item)items.get(0));
			}
			else
			{
				return new XPath2ListItemIteratorImpl(items);
			}
		}
		else
		{
			return EMPTY_ITEM_ITERATOR;
		}
	}
	/**
	 * The choice depends on the runtime type, and anything else, including null, yields the empty
	 * iterator.
	 */
	public static final SafeItemIterator createXPath2ItemIterator(Object o)
	{
		if (o instanceof Item)
		{
			return createXPath2ItemIterator((Item)o);
		}
		else if (o instanceof Item[])
		{
			return createXPath2ItemIterator((Item[])o);
		}
		else if (o instanceof List)
		{
			return createXPath2ItemIterator((List)o);
		}
		else
		{
			return EMPTY_ITEM_ITERATOR;
		}
	}
	/**
	 * An empty array or list gives null, the same as an unsupported type.
	 */
	public static final Item getFirstXPath2Item(Object value)
	{
		if (value instanceof Item)
		{
			return (Item)value;
		}
		else if (value instanceof Item[])
		{
			Item[] items = (Item[])value;
			return items.length > 0 ? items[0] : null;
		}
		else if (value instanceof List)
		{
			List items = (List)value;
			return items.size() > 0 ? (Item)items.get(0) : null;
		}
		else
		{
			return null;
		}
	}
	public static final Node getFirstXPath2Node(Object value)
	{
		Item item = getFirstXPath2Item(value);
		return getXPath2Node(item);
	}
	public static Node getXPath2Node(Item item)
	{
		if ((item != null) && item.isNode())
		{
			return (Node)item;
		}
		return null;
	}
	public static final URI createURI(String uriStr)
	{
		if (uriStr == null)
		{
			return null;
		}
		try
		{
			// Any exception from escaping or parsing is caught and turned into null, so a caller
			// cannot tell bad input from null input.
			uriStr = Utils.toEscapedAbsoluteURIString(uriStr);
			return new URI(uriStr);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public static final Item[] toItems(List list)
	{
		if ((list != null) && (list.size() > 0))
		{
			Item[] items = new Item[list.size()];
			list.toArray(items);
			return items;
		}
		// Null and empty lists both return the shared EMPTY_ITEMS array rather than a new one.
		return EMPTY_ITEMS;
	}
	public static final Item[] toItems(Object item)
	{
		if (item instanceof Item)
		{
			return new Item[]{(Item)item};
		}
		else if (item instanceof Item[])
		{
			// The array is returned as is without copying, so changes to the result show in the
			// caller's array.
			return (Item[])item;
		}
		else if (item instanceof List)
		{
			return toItems((List)item);
		}
		else
		{
			return EMPTY_ITEMS;
		}
	}
}
