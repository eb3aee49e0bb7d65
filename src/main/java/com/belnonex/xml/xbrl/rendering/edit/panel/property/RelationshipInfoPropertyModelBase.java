/*
 * Provides shared single-property models for relationship-based rendering components, which
 * subclasses pick and register in their constructors. Each model casts the target to
 * RelationshipInfoImpl or RelationshipAxisBaseImpl, so it fits only targets of those types.
 * Enumerated settings are shown as fixed keywords and mapped back to constants on write. Numeric
 * settings are parsed and keep their current value when the input is bad.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisBaseImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipInfoImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public abstract class RelationshipInfoPropertyModelBase extends RenderingComponentPropertyModelBase
{
	/**
	 * Registers nothing itself; each concrete subclass chooses which nested models to add.
	 */
	protected RelationshipInfoPropertyModelBase()
	{
	}

	protected static class LinkTypeModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "linkType";
		}

		public Object getValue(Object obj)
		{
			// Reading goes through the RelationshipInfo interface, but setValue casts to
			// RelationshipInfoImpl, so writing needs the implementation class.
			RelationshipInfo info = (RelationshipInfo)obj;
			String valueStr = "";
			// A link type outside the three constants shows as the empty string.
			switch (info.getRelationLinkType())
			{
			case RelationshipInfo.RELATION_LINK_PRESENTATION:
				valueStr = "presentation";
				break;
			case RelationshipInfo.RELATION_LINK_DEFINITION:
				valueStr = "definition";
				break;
			case RelationshipInfo.RELATION_LINK_CALCULATION:
				valueStr = "calculation";
				break;
			}
			return valueStr;
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Text other than the three exact lowercase keywords, including null, leaves the link
			// type unchanged.
			if ("presentation".equals(valueStr))
				info.setRelationLinkType(RelationshipInfo.RELATION_LINK_PRESENTATION);
			else if ("definition".equals(valueStr))
				info.setRelationLinkType(RelationshipInfo.RELATION_LINK_DEFINITION);
			else if ("calculation".equals(valueStr))
				info.setRelationLinkType(RelationshipInfo.RELATION_LINK_CALCULATION);
		}
	}

	protected static class XLinkRoleModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "xlinkRole";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Returned as stored, without the null-to-empty mapping that the concept models apply.
			return info.getExtendedLinkRole();
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// The text is passed through with no trimming or blank check.
			info.setExtendedLinkRole(valueStr);
		}
	}
	

	protected static class ArcroleModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "arcrole";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			return info.getArcrole();
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Same pass-through as xlinkRole.
			info.setArcrole(valueStr);
		}
	}
	
	protected static class StartingIndexModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "startingIndex";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Shown as decimal text; for example, 3 becomes "3".
			return String.valueOf(info.getStartingIndex());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			try
			{
				// "2" stores 2. Non-numeric text such as "abc", or null, makes parseInt throw
				// NumberFormatException, which is swallowed. A negative number such as "-1" is
				// also dropped, so in both cases the index stays as it was.
				int num = Integer.parseInt(valueStr);
				if (num >= 0)
					info.setStartingIndex(num);
			}
			catch (NumberFormatException ex)
			{
			}
		}
	}
	
	/**
	 * Concept properties extend ElementDeclSinglePropertyModelBase, so they offer a selection
	 * dialog and take ElementDecl values rather than text.
	 */
	protected static class EndConceptModel extends RenderingComponentPropertyModelBase.ElementDeclSinglePropertyModelBase
	{
		public String getName()
		{
			return "endingConcept";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			ElementDecl decl = info.getEndingConcept();
			// An unset concept shows as "". Otherwise prefix and name are joined by a colon; for
			// example, prefix "p" and name "Total" give "p:Total".
			if (decl == null)
				return "";
			else
				return decl.getPrefix() + ":" + decl.getName();
		}

		public void setValue(Object obj, ElementDecl decl)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Receives null when the base class sees null or an empty string, which clears the
			// ending concept.
			info.setEndingConcept(decl);
		}

	}

	protected static class StartConceptModel extends RenderingComponentPropertyModelBase.ElementDeclSinglePropertyModelBase
	{
		public String getName()
		{
			return "startingConcept";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			ElementDecl decl = info.getStartingConcept();
			// Uses the same display rule as the ending concept.
			if (decl == null)
				return "";
			else
				return decl.getPrefix() + ":" + decl.getName();
		}

		public void setValue(Object obj, ElementDecl decl)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Also receives null from the base class for null or empty input.
			info.setStartingConcept(decl);
		}

	}
	
	protected static class IgnoreAbstractModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "ignoreAbstract";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Shown as "true" or "false".
			return String.valueOf(info.ignoreAbstract());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Boolean.valueOf ignores case and maps anything other than "true", including null, to
			// false, so a typo turns the flag off.
			info.setIgnoreAbstract(Boolean.valueOf(valueStr));
		}

	}

	protected static class IgnoreStartingConceptModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "ignoreStartingConcept";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			return String.valueOf(info.ignoreStartingConcept());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Same Boolean.valueOf rule as ignoreAbstract.
			info.setIgnoreStartingConcept(Boolean.valueOf(valueStr));
		}

	}

	protected static class TraversalModeModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "traversalMode";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			String valueStr = "";
			// An unknown mode code shows as "".
			switch (info.getTraversalMode())
			{
			case RelationshipInfo.MODE_ALL:
				valueStr = "all";
				break;
			case RelationshipInfo.MODE_CHILDREN:
				valueStr = "children";
				break;
			case RelationshipInfo.MODE_DETPH_DEPEND:
				valueStr = "depthDepend";
				break;
			case RelationshipInfo.MODE_LEAF_PARENTS:
				valueStr = "leafParents";
				break;
			case RelationshipInfo.MODE_LEAVES:
				valueStr = "leaves";
				break;
			case RelationshipInfo.MODE_SIBLINGS:
				valueStr = "siblings";
				break;
			}
			return valueStr;
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Matching is exact and case-sensitive. Any text that is not one of these five
			// keywords, including "all", null or a typo, ends in MODE_ALL.
			if ("children".equals(valueStr))
				info.setTraversalMode(RelationshipInfo.MODE_CHILDREN);
			else if ("depthDepend".equals(valueStr))
				info.setTraversalMode(RelationshipInfo.MODE_DETPH_DEPEND);
			else if ("leafParents".equals(valueStr))
				info.setTraversalMode(RelationshipInfo.MODE_LEAF_PARENTS);
			else if ("leaves".equals(valueStr))
				info.setTraversalMode(RelationshipInfo.MODE_LEAVES);
			else if ("siblings".equals(valueStr))
				info.setTraversalMode(RelationshipInfo.MODE_SIBLINGS);
			else
				info.setTraversalMode(RelationshipInfo.MODE_ALL);
		}

	}

	protected static class TraversalDepthModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "traversalDepth";
		}

		public Object getValue(Object obj)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			// Shown as decimal text.
			return String.valueOf(info.getTraversalDepth());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipInfoImpl info = (RelationshipInfoImpl)obj;
			try
			{
				// Same rule as startingIndex: negative or non-numeric input keeps the current
				// depth.
				int num = Integer.parseInt(valueStr);
				if (num >= 0)
					info.setTraversalDepth(num);
			}
			catch (NumberFormatException ex)
			{
			}
		}
	}
	
	protected static class MaxSizeModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "maxSize";
		}

		public Object getValue(Object obj)
		{
			// Casts to RelationshipAxisBaseImpl, so this model fits only axis targets.
			RelationshipAxisBaseImpl info = (RelationshipAxisBaseImpl)obj;
			// A negative size shows as "", and any other size as its decimal text; for example, -1
			// gives "" and 10 gives "10".
			if (info.getMaxSize() < 0)
				return "";
			else
				return String.valueOf(info.getMaxSize());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipAxisBaseImpl info = (RelationshipAxisBaseImpl)obj;
			// Null or empty input stores -1, which getValue shows as "", so clearing round-trips.
			// A single space is not empty here; it goes to parsing, fails, and keeps the old size.
			if (valueStr == null || valueStr.length() == 0)
				info.setMaxSize(-1);
			else
			{
				try
				{ 
					int num = Integer.parseInt(valueStr);
					// Input such as "-5" or "x" keeps the current size; the only way to reach -1
					// is empty input.
					if (num >= 0)
						info.setMaxSize(num);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
	}
	
	protected static class StepModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "step";
		}

		public Object getValue(Object obj)
		{
			RelationshipAxisBaseImpl info = (RelationshipAxisBaseImpl)obj;
			// Shown as decimal text.
			return String.valueOf(info.getStep());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipAxisBaseImpl info = (RelationshipAxisBaseImpl)obj;
			try
			{
				// Zero and positive values are stored; negative or non-numeric input keeps the
				// current step.
				int num = Integer.parseInt(valueStr);
				if (num >= 0)
					info.setStep(num);
			}
			catch (NumberFormatException ex)
			{
			}
		}
	}
	
	protected static class StructuredHeaderModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "structuredHeader";
		}

		public Object getValue(Object obj)
		{
			RelationshipAxisBaseImpl info = (RelationshipAxisBaseImpl)obj;
			return String.valueOf(info.isStructuredHeader());
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipAxisBaseImpl info = (RelationshipAxisBaseImpl)obj;
			// Same Boolean.valueOf rule: only "true", in any case, sets the flag.
			info.setStructuredHeader(Boolean.valueOf(valueStr));
		}
	}

}
