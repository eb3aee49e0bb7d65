/*
 * Shared contract for specific entity filters that carry a scheme attribute, with get, set, check
 * and unset.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLSpecificFilter extends FLEntityFilter 
{
    public static final String ATTRIBUTE_SCHEME_LOCAL_NAME = "scheme";

    public String getScheme();
    public void setScheme(String scheme);
	public boolean isSchemeSpecified();
    public void unsetScheme();
}
