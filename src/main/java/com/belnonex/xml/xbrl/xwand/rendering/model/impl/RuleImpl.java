/*
 * Fixes the resource type to the rule constant, so each concrete rule only supplies its own rule
 * type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

abstract public class RuleImpl extends RenderingResourceimpl implements Rule
{
    public short getResourceType()
    {
	return RenderingResource.RESOURCE_TYPE_RULE;
    }
}
