/*
 * Collects the URI authorities of every ERXL item, namespaces into one set and hrefs into another,
 * then answers each DocumentFilter question by parsing the given URI and looking its authority up
 * in the matching set. isStandardSchema needs both the href and the namespace authorities to be
 * listed. A null or unparsable URI, or one without an authority, is never standard.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
 * EDGAR References XLの名前空間とhrefのauthorityを元にDocumentFilterを実装したクラスです。
 *
 */
class ListedAuthorityFilter implements DocumentFilter
{
	/**
	 * Filled once in the constructor and only read afterwards; duplicate authorities from several
	 * items collapse into one entry.
	 */
	private Set namespaceAuthorities;
	private Set hrefAuthorities; 

	ListedAuthorityFilter(ERXL erxl)
	{
		namespaceAuthorities = new HashSet();
		hrefAuthorities = new HashSet();
		
		int count = erxl.getItemCount();
		for (int i = 0; i < count; ++i)
		{
			ERXLItem item = erxl.getItem(i);
			
			String namespace = item.getNamespace();
			if (namespace != null)
			{
				String authority = toAuthority(namespace);
				if (authority != null)
				{
					namespaceAuthorities.add(authority);
				}
			}
			String href = item.getHref();
			if (href != null)
			{
				String authority = toAuthority(href);
				if (authority != null)
				{
					hrefAuthorities.add(authority);
				}
			}
		}
	}
	
	public boolean isStandardNamespace(String namespace)
	{
		String authority = toAuthority(namespace);
		if (authority == null)
		{
			return false;
		}
		return namespaceAuthorities.contains(authority);
	}

	public boolean isStandardSchema(String namespace, String href)
	{
		return (isStandardLocation(href) && isStandardNamespace(namespace));
	}

	public boolean isStandardLocation(String href)
	{
		String authority = toAuthority(href);
		if (authority == null)
		{
			return false;
		}
		return hrefAuthorities.contains(authority);
	}
	
	/**
	 * Returns null for null input, for text java.net.URI rejects, and for URIs without an
	 * authority part, so a relative path such as dir/a.xsd gives null and is never standard.
	 */
	private String toAuthority(String uri)
	{
		if (uri == null)
		{
			return null;
		}
		try
		{
			return new URI(uri).getAuthority();
		}
		catch (URISyntaxException e)
		{
			return null;
		}
	}
}
