/*
 * Base for columns over link resources. getResource accepts a ResourceLinkModel, taking its
 * resource, or a Resource directly. Subclasses show the resource, or the raw value when none is
 * found.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;

public abstract class ResourceColumnBase extends StringColumnBase {

	public String convertToString(XBRLQueryContext context, Object o) {
		Resource resource = getResource(o);
		if (resource != null) {
			return convertResourceToString(context, resource);
		}
		// Inputs without a resource go to the subclass's fallback, which receives the original o
		// rather than the getObject result.
		return convertObjectToString(context, o);
	}

	protected Resource getResource(Object o) {
		o = getObject(o);
		if (o instanceof ResourceLinkModel) {
			return ((ResourceLinkModel) o).getResource();
		}
		if (o instanceof Resource) {
			return (Resource) o;
		}
		return null;
	}

	public abstract String convertResourceToString(XBRLQueryContext context,
			Resource resource);

	public abstract String convertObjectToString(XBRLQueryContext context,
			Object o);
        
	public boolean isSupportedDataClass(Class c) {
		return ResourceLinkModel.class.isAssignableFrom(c) 
                || Resource.class.isAssignableFrom(c);
	}
        
	public Object convertToObject(XBRLQueryContext context, Object o) {
		Resource resource = getResource(o);
		// Gives the resource or null; unlike convertToString, there is no fallback here.
		if (resource != null) {
			return resource;
		}
		return null;
	}
}
