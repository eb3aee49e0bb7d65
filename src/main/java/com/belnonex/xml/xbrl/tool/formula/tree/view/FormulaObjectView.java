/*
 * Contract for rendering one formula object as a tree node: an icon and a colored string, both
 * computed from the object and the editing context.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;

import javax.swing.Icon;

public interface FormulaObjectView
{
	public Icon getIcon(Object object, FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView);
	
	/**
	 * Passing the manager lets an implementation look up other views and delegate to them.
	 */
	public ColoredString getViewString(Object object,
			FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView);	
}
