/*
 * Exposes a rendering resource's xlink label and title as editable text properties. Reads go
 * through the RenderingResource interface. isSupportedObject and each setter require
 * RenderingResourceimpl, so a resource of another class is never written by these models.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RenderingResourceimpl;

public class RenderingResourcePropertyModel extends RenderingComponentPropertyModelBase
{
	public RenderingResourcePropertyModel()
	{
		addSinglePropertyModel(new ResourceLabelModel());
		addSinglePropertyModel(new ResourceTitleModel());
	}

	public boolean isSupportedObject(Object obj)
	{
		return obj instanceof RenderingResourceimpl;
	}


	private static class ResourceLabelModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "xlink:label";
		}

		public Object getValue(Object obj)
		{
			RenderingResource res = (RenderingResource)obj;
			return res.getResourceLabel();
		}

		public void setValue(Object obj, String valueStr)
		{
			// A target of any other class is skipped without error, and its label stays as it was.
			if (obj instanceof RenderingResourceimpl)
			{
				RenderingResourceimpl res = (RenderingResourceimpl)obj;
				res.setResourceLabel(valueStr);
			}
		}
	}

	private static class ResourceTitleModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "xlink:title";
		}

		public Object getValue(Object obj)
		{
			RenderingResource res = (RenderingResource)obj;
			return res.getResourceTitle();
		}

		public void setValue(Object obj, String valueStr)
		{
			// Same class check as the label setter.
			if (obj instanceof RenderingResourceimpl)
			{
				RenderingResourceimpl res = (RenderingResourceimpl)obj;
				res.setResourceTitle(valueStr);
			}
		}
	}
}
