/*
 * Abstract base that adds a label, a title and a ResourceAnchor to the attributes inherited from
 * BaseAttrsImpl. All three fields start null, and the accessors store and return whatever they are
 * given without any check. A subclass such as RuleImpl supplies the resource type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;

abstract public class RenderingResourceimpl extends BaseAttrsImpl implements
	RenderingResource
{
    private String resourceLabel;
    private String resourceTitle;
    private ResourceAnchor resourceAnchor;

    public String getResourceLabel()
    {
        return resourceLabel;
    }

    public void setResourceLabel( String resouceLabel )
    {
        this.resourceLabel = resouceLabel;
    }

    public String getResourceTitle()
    {
        return resourceTitle;
    }

    public void setResourceTitle( String resouceTitle )
    {
        this.resourceTitle = resouceTitle;
    }

    public ResourceAnchor getResourceAnchor()
    {
        return resourceAnchor;
    }

    public void setResourceAnchor( ResourceAnchor resourceAnchor )
    {
        this.resourceAnchor = resourceAnchor;
    }
}
