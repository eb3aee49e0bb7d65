/*
 * Displays a variable that is being edited by borrowing the presentation of the resource its link
 * model points to. The manager is asked for the view registered for that destination object, and
 * both icon and text are delegated to that view. When the variable carries an edited
 * general-variable expression, that expression is shown in place of the destination view's text.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

import javax.swing.Icon;

public class EditingVariableView extends FormulaObjectViewBase
{
	@Override
	public Icon getIcon(Object object, FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		EditingVariable var = (EditingVariable)object;
		FLVariableSetLinkModel lm = var.getLinkModel();
		FormulaObjectView view = manager.getView(lm.getDestinationLinkObject());
		// With no view registered for the destination, the node has no icon.
		if (view != null)			
			return view.getIcon(lm.getDestinationLinkObject(), manager, formulaLinkModel,
       			editability, formulaEditorView);
		else
			return null;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		EditingVariable var = (EditingVariable)object;
		FLVariableSetLinkModel lm = var.getLinkModel();
		FormulaColoredString c = new FormulaColoredString();
		// The variable name and a space always come first, even when no view is found, so such a
		// node shows only the name.
		c.appendVariableName(FormulaResourceUtils.getQNameString(lm, var.getName()));
		c.append(" ");
		FormulaObjectView view = manager.getView(lm.getDestinationLinkObject());
		if (view != null)
		{
			// The edited expression takes precedence over the string the destination's own view
			// would produce.
			if (var.getEditedGeneralVariableExpr() != null) 
			{
				// The destination is cast to FLResource here, so this branch requires the link
				// target to be a resource.
				appendResourceTypeName((FLResource)lm.getDestinationLinkObject(), 
						MessageCreator.createMessage("formulaEditor.labelGeneralVariable"), 
						"", formulaEditorView, c);
				c.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelExpression"));			
				c.appendExpression(FormulaResourceUtils.getExpressionString(var.getEditedGeneralVariableExpr()));
			}
			else
				c.append(view.getViewString(lm.getDestinationLinkObject(), manager, formulaLinkModel,
						editability, formulaEditorView));
		}
		return c;
	}
}
