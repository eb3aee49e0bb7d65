/*
 * Fallback view for filter resources: it shows no icon and labels the node with "[Filter]"
 * followed by the filter's class name without its package.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;

import javax.swing.Icon;

public class FilterView extends FormulaObjectViewBase
{
	@Override
	public Icon getIcon(Object object, FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		return null;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		String name = ((FLFilter)object).getClass().getName();
		// For a class named a.b.FLSomeFilter, lastIndexOf finds the last dot and the substring
		// yields FLSomeFilter; with no dot the index is -1 and the whole name is kept.
		int index = name.lastIndexOf('.');
		name = name.substring(index+1);
		return new ColoredString("[Filter] "+name);
	}
}
