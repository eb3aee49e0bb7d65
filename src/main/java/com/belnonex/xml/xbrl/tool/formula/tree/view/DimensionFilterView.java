/*
 * Renders dimension filter resources as formula tree nodes, each with an icon and a colored text
 * line. The icon starts from the dimension filter image. It is grayed when an editability policy
 * is given and rejects the resource, then overlaid with the isolated marker when the resource is
 * isolated. The text depends on the filter kind: explicit filters list their dimension and each
 * member with its optional axis, link role and arcrole, while typed filters show the dimension and
 * the test expression.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

public class DimensionFilterView extends FormulaObjectViewBase
{
	@Override
	public Icon getIcon(Object object, FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		FLResource res = (FLResource)object;
		Icon icon = FormulaIcons.DIMENSION_FILTER_ICON;

		// A null editability means no policy is applied, so the icon stays in color.
		if (editability != null && !editability.isEditable(res))
			icon = FormulaIcons.getGrayIcon(icon);

		// The isolated marker is combined after graying, so only the base image goes through
		// getGrayIcon.
		if (FormulaResourceUtils.isIsolated(res))
		{
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		// The caller must pass an FLDimensionFilter; any other object fails this cast with a
		// ClassCastException.
		FLDimensionFilter res = (FLDimensionFilter)object;
		FormulaColoredString content = new FormulaColoredString();
		// 0: explicit dimension filter, otherwise typed dimension filter
		if(res.getDimensionFilterType()==FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER)
		{
			appendResourceTypeName(res ,MessageCreator.createMessage("formulaEditor.labelExplicitDimensionFilter"), "Explicit", formulaEditorView, content );
			// The type code checked above is what permits this downcast to the explicit subtype.
			FLExplicitDimensionFilter edf = (FLExplicitDimensionFilter)res;
			
			FLDimensionModel model = edf.getDimension();
			// Without a dimension model the Dimension label is left out entirely, and the text
			// moves straight on to the members.
			if(model!=null)
			{
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelDimension"));			
				appendConceptQNameInfoString(res, model.getQNameInfo(), formulaLinkModel, formulaEditorView, true, content);
			}
			FLMemberModelList mml = edf.getMembers();
			if(mml.size()>0)
			{
				int c = mml.size();
				// For two members the text reads label, first member, its qualifiers, then ", ",
				// label, second member and its qualifiers; the separator is added only before
				// entries after the first.
				for(int i=0;i<c; i++)
				{
					FLMemberModel fmm = mml.get(i);
					FLMemberInfo mi = fmm.getMemberInfo(); 
					if(i>0)
						content.append(", ");
					content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelMember"));			
					// There is no default case, so an info type outside these three leaves just
					// the Member label for that entry.
					switch(mi.getInfoType())
					{
					case FLMemberInfo.INFO_TYPE_VARIABLE_TYPE:
						// member given by a variable
						content.appendVariableName(FormulaResourceUtils.getQNameString(res, ((FLMemberVariableType)mi).getQName()));
						break;
					case FLMemberInfo.INFO_TYPE_QNAME_TYPE:
						// member given by a QName
						content.appendQName(getConceptString(res, ((FLMemberQNameInfo)mi).getQName(), formulaLinkModel, formulaEditorView, true));
						break;
					case FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION:
						// member given by a QName expression
						content.appendExpression(((FLMemberQNameExpression)mi).getExpression());
						break;
					}
					// Axis, link role and arcrole are each optional and are appended in that order
					// after the member value; the axis appears as an attribute without a label.
					if(fmm.getAxis()!=null)
						content.appendAttribute(fmm.getAxis().getValue());
					if(fmm.getLinkrole()!=null)
					{
						content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelRole"));			
						content.append(fmm.getLinkrole().getValue());
					}
					if(fmm.getArcrole()!=null)
					{
						content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelArcrole"));			
						content.append(fmm.getArcrole().getValue());
					}
				}				
			}
		}
		else
		{
			appendResourceTypeName(res ,MessageCreator.createMessage("formulaEditor.labelTypedDimensionFilter"), "Typed", formulaEditorView, content );
			// Any type code other than explicit lands here, so the object must then be an
			// FLTypedDimensionFilter or this cast fails.
			FLTypedDimensionFilter tdf = (FLTypedDimensionFilter)res;
			FLDimensionModel model = tdf.getDimension();
			if(model!=null)
			{
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelDimension"));			
				appendConceptQNameInfoString(res, model.getQNameInfo(), formulaLinkModel, formulaEditorView, content);
			}
			// The test is appended as returned, whereas the entity filter and existence assertion
			// views first pass their tests through getExpressionString.
			if(tdf.getTest()!=null)
			{
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));			
				content.appendExpression(tdf.getTest());
			}
		}
		return content;
	}
}
