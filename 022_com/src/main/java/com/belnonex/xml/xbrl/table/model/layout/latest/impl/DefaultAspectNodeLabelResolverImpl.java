/*
 * Turns one aspect into a display label by switching on its aspect type. Concepts and explicit
 * dimensions become prefix:name text, and identifiers show their scheme and value. Periods are
 * formatted as year/month/day dates, units list their measures with namespace prefixes taken from
 * the instance, and typed dimensions show the text or markup of their element. Any aspect type not
 * handled here yields an empty string. The dimensional instance is used only for units and for
 * explicit dimensions without a member.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultAspectNodeLabelResolverImpl
	implements AspectNodeLabelResolver
{
	public DefaultAspectNodeLabelResolverImpl()
	{

	}

	public String resolve(DimensionalInstance dInstance, AspectInformation aspect)
	{
		// Starts empty. It is returned unchanged for an unmatched type and for a typed dimension
		// with no element, and the unit branches append to it.
		String label = "";
		
		AspectType aspectType = aspect.getType();
		if (aspectType.equals(AspectType.CONCEPT))
		{
			ElementDecl decl = ((AspectConcept)aspect).getElementDecl();
			String localName = decl.getName();
			String prefix = decl.getPrefix();
			
			label = prefix + ":" + localName;
		} else if (aspectType.equals(AspectType.IDENTIFIER))
		{
			Identifier i = ((AspectIdentifier)aspect).getIdentifier();
			String scheme = i.getScheme();
			String value = i.getValue();

			label = "schema=" + scheme + ", value=" + value;
		} else if (aspectType.equals(AspectType.PERIOD_DURATION))
		{
			Duration	duration =((AspectPeriodDuration)aspect).getDuration();
			Date startDate = duration.getStartDateAsDateObject();
			Date endDate = duration.getEndDateAsDateObject();
			
			// Slashes separate the date fields and a hyphen separates the two dates.
			// SimpleDateFormat built this way uses the JVM's default time zone and locale.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			
			String start = df.format(startDate);
			String end = df.format(endDate);
			label = start + "-" + end;
		} else if (aspectType.equals(AspectType.PERIOD_INSTANT))
		{
			Date instantDate = ((AspectPeriodInstant)aspect).getInstant().getDateAsDateObject();

			DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			
			String value = df.format(instantDate);
			label = value;
		} else if (aspectType.equals(AspectType.PERIOD_FOREVER))
		{
			label = "forever";
		} else if (aspectType.equals(AspectType.UNIT))
		{
			Unit unit = ((AspectUnit)aspect).getUnit();
			
			// unit type 1 is a multiply unit, anything else a divide unit
			if (unit.getUnitType() == 1)
			{
				Multiply m = (Multiply)unit;
				MeasureList ml = m.getMeasures();
				
				label += formatMeasures(ml, dInstance.getInstance());
				
			} else
			{
				// A divide unit puts " / " between the numerator and denominator measure lists.
				// For example, two numerator measures and one denominator give "p:a * p:b / p:c".
				Divide d = (Divide)unit;
			
				MeasureList numMl = d.getNumeratorMeasures();
				MeasureList denoMl = d.getDenominatorMeasures();
				
				label += formatMeasures(numMl, dInstance.getInstance());
				label += " / ";
				label += formatMeasures(denoMl, dInstance.getInstance());
			}
		} else if (aspectType.equals(AspectType.EXPLICIT_DIMENSION))
		{
			AspectExplicitDimension aed = (AspectExplicitDimension)aspect;
			ElementDecl dimension = aed.getExplicitDimensionItemDecl();
			ElementDecl member = aed.getMemberDecl();
			
			// When the aspect has no member, the taxonomy's default domain member for that
			// dimension is labelled instead. The label then reads the dimension's prefix:name, a
			// comma, and the member's prefix:name.
			if (member == null)
			{
				member = dInstance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(dimension);
			}
			
			label = dimension.getPrefix() + ":" + dimension.getName() + ", " + member.getPrefix() + ":" + member.getName();
			
		} else if (aspectType.equals(AspectType.TYPED_DIMENSION))
		{
			AspectTypedDimension atd = (AspectTypedDimension)aspect;
	
			// For a simple type, the label is the element's child nodes as text; otherwise the
			// element's children are inspected.
			if (atd.isSimpleType())
			{
				Element e = atd.getElement();
				if (e != null)
					label = XMLUtils.nodeListToString(e.getChildNodes());
			} else
			{
				Element e = atd.getElement();
				if (e != null)
				{
					NodeList nl = e.getChildNodes();
					int size = nl.getLength();
					int ec = 0;
					// Counts only element children, ignoring text, comments and whitespace between
					// them.
					for (int i = 0; i < size; i++)
					{
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE)
							ec++;
					}
					// With exactly one child element, that element's markup is returned at once,
					// skipping label. With zero or several child elements, the label falls back to
					// getValue.
					if (ec == 1)
					{
						size = nl.getLength();
						for (int i = 0; i < size; i++)
						{
							Node n = nl.item(i);
							if (n.getNodeType() == Node.ELEMENT_NODE)
							{
								String value = XMLUtils.nodeToString(n);
								return value;
							}
						}
					} else
						label = atd.getValue();
				}
			}
		}

		return label;
	}
	
	/**
	 * Builds prefix:localName for each measure, looking up the prefix in the instance by namespace
	 * URI. The parts are joined by " * " with no trailing separator, so [a, b] gives "p:a * p:b"
	 * and an empty list gives an empty string.
	 */
	private String formatMeasures(MeasureList ml, Instance instance)
	{
		String result = "";
		int size = ml.size();
		for (int i = 0; i < size; i++)
		{
			Measure m = ml.get(i);
			String nsuri = m.getNamespaceURI();
			String localName = m.getLocalName();
			String prefix = instance.getNamespacePrefix(nsuri);
			result += prefix + ":" + localName;
			if (i < size - 1)
			{
				result += " * ";
			}
		}
		return result;
	}
}
