/*
 * Tracks nested namespace bindings: each prefix owns a stack of URIs, so a later push hides an
 * earlier one until it is popped. Every push or pop rebuilds a flat array of prefix/URI pairs from
 * the current top bindings, and getPrefix scans that array and toArray returns it.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class PrefixMap
{
	/**
	 * A null prefix is stored under the empty string, and the map's insertion order sets the order
	 * of the pairs in prefixArray.
	 */
	private final Map<String, Stack<String>> prefixStacks = new LinkedHashMap<String, Stack<String>> ();
	private String[] prefixArray = new String[0];

	public boolean isEmpty ()
	{
		return prefixStacks.isEmpty ();
	}

	public void clear ()
	{
		prefixStacks.clear ();
		prefixArray = new String[0];
	}

	public void push (String prefix, String nsuri)
	{
		if (prefix == null)
			prefix = "";
		Stack<String> s = prefixStacks.get (prefix);
		if (s == null)
		{
			s = new Stack<String> ();
			prefixStacks.put (prefix, s);
		}
		s.push (nsuri);
		rebuildArray ();
	}

	/**
	 * Popping an unbound prefix only prints a note to standard error; a stack emptied by pop is
	 * removed, so that prefix drops out of the array.
	 */
	public void pop (String prefix)
	{
		if (prefix == null)
			prefix = "";
		Stack<String> s = prefixStacks.get (prefix);
		if (s == null || s.isEmpty ())
			System.err.println ("INFO: Stack is empty");
		else
		{
			s.pop ();
			if (s.isEmpty ())
				prefixStacks.remove (prefix);
		}
		rebuildArray ();
	}

	public String getNamespaceURI (String prefix)
	{
		if (prefix == null)
			prefix = "";
		Stack<String> s = prefixStacks.get (prefix);
		return s == null || s.isEmpty () ? null : s.peek ();
	}


	/**
	 * Returns the first prefix, in map order, whose current top URI matches; a binding hidden by a
	 * later push is never found.
	 */
	public String getPrefix (String nsuri)
	{
		int len = prefixArray.length / 2;
		for (int i = 0; i < len; i++)
		{
			if (Utils.equals (prefixArray[i * 2 + 1], nsuri))
				return prefixArray[i * 2];
		}
		return null;
	}

	public String[] toArray ()
	{
		return prefixArray;
	}

	// Flattens the current bindings into prefix/namespace URI pairs
	private void rebuildArray ()
	{
		List<String> strings = new ArrayList<String> ();
		for (Map.Entry<String, Stack<String>> entry : prefixStacks.entrySet ())
		{
			String key = entry.getKey ();
			Stack<String> s = entry.getValue ();
			String nsuri = s.isEmpty () ? null : s.peek ();
			if (key == null || nsuri == null)
				continue;
			strings.add (key);
			strings.add (nsuri);
		}
		prefixArray = new String[strings.size ()];
		strings.toArray (prefixArray);
	}



}
