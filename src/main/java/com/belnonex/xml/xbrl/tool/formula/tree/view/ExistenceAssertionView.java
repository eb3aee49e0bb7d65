/*
 * Renders existence assertions in the formula tree. The icon uses the existence assertion image
 * with the same graying and isolated overlay steps as the filter views. The text combines the type
 * name, the test expression, and markers for the aspect model and for disabled implicit filtering.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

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
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;

import javax.swing.Icon;

public class ExistenceAssertionView extends FormulaObjectViewBase
{
	@Override
	public Icon getIcon(Object object, FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		FLResource res = (FLResource)object;
		Icon icon = FormulaIcons.EXISTENCE_ASSERTION_ICON;

		if (editability != null && !editability.isEditable(res))
			icon = FormulaIcons.getGrayIcon(icon);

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
		FormulaColoredString c = new FormulaColoredString();
		FLExistenceAssertion o = (FLExistenceAssertion)object;
		appendResourceTypeName(o, MessageCreator.createMessage("formulaEditor.labelExistenceAssertion"), "", formulaEditorView, c );
		// The " : " separator is added only when appendResourceTypeName wrote something, so an
		// empty prefix never leaves a dangling colon.
		if(c.length()>0)
			c.append(" : ");

		if(o.getTest()!=null)
		{
			// Variable names are replaced with concept labels only when a link model and an editor
			// view are both present and the view asks for it; otherwise the plain expression
			// string is shown.
			if ((formulaLinkModel != null) &&
				(formulaEditorView != null) &&
				(formulaEditorView.isReplaceVariableNamesWithConceptsInExpression()))
			{
				c.appendExpression(FormulaResourceUtils.getExpressionVariableLabelReplaced(o, formulaLinkModel,
					formulaEditorView, o.getTest()));
			}
			else
				c.appendExpression(FormulaResourceUtils.getExpressionString(o.getTest()));
		}
		if(o.getAspectModel()!=null)
			c.appendAttribute(o.getAspectModel());
		// A null implicit filtering value counts as on, so only an explicit false adds the marker.
		if(o.getImplicitFiltering()!=null && !o.getImplicitFiltering().booleanValue())
			c.appendAttribute("implicit filtering off");
		return c;
	}
}
