package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.util.resolver.entity.Utility;

import java.io.File;

/**
 * This class has a set of URI information.
 */


public class URIMap {
	private String publicId;
	private String remoteBase;
	private String localBase;
	
	/**
	 *Constructor 
	 */
	public URIMap(String publicid, String remotebase, String localbase)
	{
		publicId = publicid;
		remoteBase = remotebase;
		localBase = localbase;
	}
	
	/**
	 * When a URI is of the publicId or its sub path, returns URI as a string in local file system directly.
	 * @return Location as a string in local file system 
	 * @param pid Public ID
	 * @param sid URI in XSD file
	 */
	public String getLocalSystemId(String pid, String sid)
	{
		if (pid != null && !pid.equals("") && pid.equals(publicId))
			return localBase;
		// Mapping by system ID applies only when this map has no public ID. The added trailing
		// slash stops a base like 'a/b' from matching 'a/bc/x.xsd'.
		if (sid != null && !sid.equals("") && publicId.equals("")){
			if (sid.equals(remoteBase))
				return localBase;
			String rbase = remoteBase;
			if (!rbase.endsWith("/"))
				rbase = rbase + '/';
			if (sid.startsWith(rbase)) {
				String lbase = localBase;
				if (!lbase.endsWith(File.separator))
					lbase = lbase + File.separator;
				String path = Utility.toUnescapedURIString(sid.substring(rbase.length()));
				// On Windows, remote base 'r', local base 'lib' and system ID 'r/sub/x.xsd' give
				// 'lib\sub\x.xsd'.
				if (!File.separator.equals("/"))
					path = path.replace('/', File.separatorChar);
				return (lbase + path);
			}
		}
		return null;
	}
}
