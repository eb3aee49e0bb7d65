/*
 * Renders entity filter resources as formula tree nodes. The icon follows the same rule as the
 * other filter views: the entity filter image is grayed when an editability policy rejects the
 * resource, then overlaid with the isolated marker when the resource is isolated. For the text,
 * the entity filter type code selects both the subtype to cast to and which expressions or
 * patterns follow the localized type name.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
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

public class EntityFilterView extends FormulaObjectViewBase
{
	@Override
	public Icon getIcon(Object object, FormulaObjectViewManager manager,
			FormulaLinkModel formulaLinkModel,
			FormulaLinkbaseEditability editability,
			FormulaEditorView formulaEditorView)
	{
		FLResource res = (FLResource)object;
		Icon icon = FormulaIcons.ENTITY_FILTER_ICON;

		// A null editability leaves the icon in color.
		if (editability != null && !editability.isEditable(res))
			icon = FormulaIcons.getGrayIcon(icon);

		// Graying happens first, so the isolated marker itself is never passed to getGrayIcon.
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
		FLEntityFilter res = (FLEntityFilter)object;
		FormulaColoredString content = new FormulaColoredString();

		// There is no default case, so an unrecognized type code returns an empty content string.
		switch(res.getEntityFilterType())
		{
			case FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER:
				// identifier filter
				FLIdentifierFilter idf = (FLIdentifierFilter)res;
				appendResourceTypeName(res ,MessageCreator.createMessage("formulaEditor.labelIdentifierFilter"), "Identifier", formulaEditorView, content );
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));			
				// The test is converted with getExpressionString before display rather than
				// appended as a raw value.
				content.appendExpression(FormulaResourceUtils.getExpressionString(idf.getTest()));
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER:
				// specific scheme filter
				FLSpecificSchemeFilter ssf= (FLSpecificSchemeFilter)res;
				appendResourceTypeName(res , MessageCreator.createMessage("formulaEditor.labelSpecificSchemeFilter"), "Specific Scheme", formulaEditorView, content );
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelSchemeExpression"));
				content.appendExpression(FormulaResourceUtils.getExpressionString(ssf.getScheme())); 
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER:
				// regular expression scheme filter
				FLRegexpSchemeFilter rsf = (FLRegexpSchemeFilter)res;
				appendResourceTypeName(res , MessageCreator.createMessage("formulaEditor.labelRegularExpressionSchemeFilter"), "Regexp Scheme", formulaEditorView, content );
				// The Pattern label is a fixed English string rather than a message key, and the
				// pattern goes through plain append instead of appendExpression.
				content.appendPropertyName("Pattern");
				content.append(rsf.getPattern());
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER:
				// specific identifier filter
				FLSpecificIdentifierFilter sif= (FLSpecificIdentifierFilter)res;
				appendResourceTypeName(res , MessageCreator.createMessage("formulaEditor.labelSpecificIdentifierFilter"), "Specific Identifier", formulaEditorView, content );
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelIdentifierExpression"));
				// Specific identifier filters show two expressions, the identifier value first and
				// the scheme second, each with its own label.
				content.appendExpression(FormulaResourceUtils.getExpressionString(sif.getValue())); 
				content.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelSchemeExpression"));
				content.appendExpression(FormulaResourceUtils.getExpressionString(sif.getScheme())); 
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER:
				// regular expression identifier filter
				FLRegexpIdentifierFilter rif = (FLRegexpIdentifierFilter)res;
				appendResourceTypeName(res , MessageCreator.createMessage("formulaEditor.labelRegularExpressionIdentifierFilter"), "Regexp Identifier", formulaEditorView, content );
				// This case is handled like the regexp scheme case: a fixed Pattern label and a
				// plain append of the pattern.
				content.appendPropertyName("Pattern");
				content.append(rif.getPattern());
				break;
		}
		return content;
	}
}
