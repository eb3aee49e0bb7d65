/*
 * Declares a grouping of contexts: every group as an array of ContextList, or the group for one
 * given context.
 */
package com.belnonex.xml.xbrl.xwand.instance;

public interface EquivalentContextMap
{
	public ContextList[] getAllEquivalentContexts();
	public ContextList getEquivalentContexts(Context context);
}
