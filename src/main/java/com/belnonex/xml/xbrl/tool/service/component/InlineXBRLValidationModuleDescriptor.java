/*
 * Describes an Inline XBRL validation module that is always on. It cannot be skipped, offers no
 * detail component, ignores requests to enable or disable it and reports itself enabled for any
 * option.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class InlineXBRLValidationModuleDescriptor implements ValidationModuleDescriptor
{

	static
	{
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
	}


	public String getId()
	{
		return "InlineXBRL";
	}


	public String getDescription()
	{
		return MessageCreator.createMessage("xwandservice.labelInlineXBRLDesc");
	}


	public String getName()
	{
		// The display name is a fixed literal and is not looked up in the message bundle, unlike
		// the description.
		return "Inline XBRL";
	}


	public ValidationModuleDetailComponent getDetailComponent()
	{
		// Callers get null here, so this module has no settings panel.
		return null;
	}


	public boolean isTaxonomyValidationAvailable()
	{
		return false;
	}


	public void setValidationEnabled(ValidationOption option, boolean aValidationEnabled)
	{

	}


	public boolean isValidationEnabled(ValidationOption option)
	{
		return true;
	}


	public boolean canSkip()
	{
		return false;
	}

}
