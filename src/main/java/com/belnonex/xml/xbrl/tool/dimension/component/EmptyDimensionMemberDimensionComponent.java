/*
 * Matches contexts that carry no xbrldi element at the top level of their scenario or segment, via
 * a filter stored under the header text. Other elements in those fragments do not stop a match,
 * and a missing scenario, entity or segment counts as empty. The same header string serves as
 * filter name, equality object and map key.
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
 * ScenarioとSegmentにdimension要素が存在しないコンテキストにマッチするDimension Component
 */
public class EmptyDimensionMemberDimensionComponent implements DimensionComponent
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
				//scenarioがあってもなくても同じなら（dimension要素がないなら）マッチさせる
				Scenario scenario = context.getScenario();
				// A scenario with an xbrldi element rules the context out; one without any is
				// treated like no scenario.
				if (scenario != null && !isEmpty(scenario.getScenarioElements()))
					return false;
				ContextEntity entity = context.getEntity();
				if (entity != null)
				{
					Segment segment = entity.getSegment();
					// Same rule for the segment, checked only when the entity exists.
					if (segment != null && !isEmpty(segment.getSegmentElements()))
						return false;
				}

				return true;
			}
			return false;
		}

		/**
		 * docFragの中にdimension要素が期待されるような要素が存在するかどうかの判定を行う
		 * 
		 * @param docFrag
		 * @return
		 */
		private boolean isEmpty(DocumentFragment docFrag)
		{
			// Only direct element children are checked, by namespace URI; nested elements and
			// other node types are ignored.
			if (docFrag == null)
				return true;
			NodeList nodeList = docFrag.getChildNodes();
			int length = nodeList.getLength();
			for (int i = 0; i < length; i++)
			{
				Node child = nodeList.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					//XBRL-DIにマッチすれば空ではない
					if ("http://xbrl.org/2006/xbrldi".equals(child.getNamespaceURI()))
					{
						return false;
					}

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

	public Comparable getComparableObject()
	{
		// Every instance sorts to the same position.
		return "";
	}

	public Object getObjectForEquality()
	{
		return getHeaderObject();
	}

	public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
	{
		targetItemInfo.getContextFilter().put(getHeaderObject().toString(), filter);
	}

	public boolean isAbstract()
	{
		return false;
	}
}
