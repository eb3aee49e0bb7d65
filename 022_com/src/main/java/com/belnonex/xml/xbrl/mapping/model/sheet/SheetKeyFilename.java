/*
 * Accepts a source when its file name matches a pattern. The check uses a RegexpMatcher set to
 * ignore case, with partial matching turned off.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;

public class SheetKeyFilename implements SheetFilter
{
	private String filename;
	private RegexpMatcher matcher;

	public SheetKeyFilename()
	{
		this("");
	}

	public SheetKeyFilename(String filename)
	{
		this.filename = filename;
		this.matcher = new RegexpMatcher();
		matcher.setCaseInsensitive(true);
		matcher.setMode(1);
		matcher.setPartialMatch(false);
		matcher.setWord(filename);
	}

	public String getFilename()
	{
		return filename;
	}

	public void setFilename(String filename)
	{
		// Keeps the matcher's pattern in step with the stored name.
		this.filename = filename;
		this.matcher.setWord(filename);
	}

	/**
	 * Only the last path component, taken with java.io.File, is tested; with no system id every
	 * source is accepted.
	 */
	public boolean isAcceptable(Book book,String systemId)
	{
		if(systemId == null)
			return true;

		java.io.File f = new java.io.File(systemId);

		return matcher.matches(f.getName());
	}

	public String toString()
	{
		return "Key Filename : '"+getFilename()+"'"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
