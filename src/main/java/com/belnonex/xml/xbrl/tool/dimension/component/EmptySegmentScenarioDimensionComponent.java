/*
 * Matches contexts whose scenario and segment hold no element children at all, through a filter
 * stored under the header text. A missing scenario, entity or segment, or one containing only text
 * or comments, counts as empty.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ScenarioとSegmentが共に存在しないコンテキストにマッチするDimension Component
 */
public class EmptySegmentScenarioDimensionComponent implements DimensionComponent
{
	private NamedFilter filter = new NamedFilter()
	{
		public boolean accept(Object obj, Object target)
		{
			if (obj instanceof Item)
			{
				obj = ((Item) obj).getContext();
			}

			if (obj instanceof Context)
			{
				Context context = (Context) obj;
				Scenario scenario = context.getScenario();
				// Any element child, of any namespace, rules the context out.
				if (scenario != null && !isEmpty(scenario.getScenarioElements()))
					return false;
				ContextEntity entity = context.getEntity();
				if (entity != null)
				{
					Segment segment = entity.getSegment();
					if (segment != null && !isEmpty(segment.getSegmentElements()))
						return false;
				}

				return true;
			}
			return false;
		}

		private boolean isEmpty(DocumentFragment docFrag)
		{
			// Null fragment counts as empty; only direct children are inspected.
			if (docFrag == null)
				return true;
			NodeList nodeList = docFrag.getChildNodes();
			int length = nodeList.getLength();
			for (int i = 0; i < length; i++)
			{
				Node child = nodeList.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					return false;
				}
			}
			return true;
		}

		public String getName()
		{
			return getHeaderObject().toString();
		}
	};

	public Object getHeaderObject()
	{
		return "Empty Segment and Scenario";
	}

	public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
	{
		// Keyed by the header string, the same text the filter returns as its name.
		targetItemInfo.getContextFilter().put(getHeaderObject().toString(), filter);
	}

	public Comparable getComparableObject()
	{
		// Empty string makes every instance sort alike.
		return "";
	}

	public Object getObjectForEquality()
	{
		return getHeaderObject();
	}

	public boolean isAbstract()
	{
		return false;
	}
}
