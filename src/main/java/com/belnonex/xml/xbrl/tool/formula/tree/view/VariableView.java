/*
 * Renders fact and general variables in the formula tree. The icon is chosen by variable type and
 * then goes through the shared gray and isolated-overlay steps. The label for a fact variable
 * collects its type name, the target concept when a model and view exist, the fallback value, its
 * input instances and the nils and matches flags. The label for a general variable collects its
 * type name and select expression. For either kind, a bindAsSequence attribute may follow.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;

import javax.swing.Icon;

/**
 * The FormulaObjectView for FLVariable
 */
public class VariableView extends FormulaObjectViewBase {
	/**
	 * Constructor
	 */
	public VariableView() {
		super();
	}

	@Override
	public Icon getIcon(Object obj, FormulaObjectViewManager manager,
			FormulaLinkModel rootLinkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		// The two branches differ only in the base image. Every type other than the fact variable
		// type falls into the general variable icon.
		FLVariable variable = (FLVariable) obj;
		Icon icon;
		
		// type 0: fact variable, otherwise general variable
		if (variable.getVariableType() == FLVariable.VARIABLE_TYPE_FACT_VARIABLE) {
			FLResource resource = (FLResource) obj;
			icon = FormulaIcons.FACT_VARIABLE_ICON;
			if (linkbaseEditability != null && !linkbaseEditability.isEditable(resource)) {
				icon = FormulaIcons.getGrayIcon(icon);
			}
			if (FormulaResourceUtils.isIsolated(resource)) {
				icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
			}
			return icon;
		} else {
			FLResource resource = (FLResource) obj;
			icon = FormulaIcons.GENERAL_VARIABLE_ICON;
			if (linkbaseEditability != null && !linkbaseEditability.isEditable(resource)) {
				icon = FormulaIcons.getGrayIcon(icon);
			}
			if (FormulaResourceUtils.isIsolated(resource)) {
				icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
			}
			return icon;
		}
	}

	@Override
	public ColoredString getContentString(Object obj,
			FormulaObjectViewManager manager, FormulaLinkModel rootLinkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FormulaColoredString coloredStr = new FormulaColoredString();
		FLVariable variable = (FLVariable) obj;
		if (variable.getVariableType() == FLVariable.VARIABLE_TYPE_FACT_VARIABLE) { // fact variable
			FLFactVariable factVariable = (FLFactVariable) variable;
			appendResourceTypeName(factVariable, MessageCreator.createMessage("formulaEditor.labelFactVariable"), "", view, coloredStr);
			
			// The concept aspect needs both the root link model, which supplies the input taxonomy
			// set, and the view. It is shown only when getTargetConceptString returns non-null.
			if (rootLinkModel != null && view != null) {
				String str = FormulaResourceUtils.getTargetConceptString(factVariable, rootLinkModel.getInputTaxonomySet().getTaxonomySet(), view, view.getInputTaxonomyEditorView());
				if (str != null) {
					coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelConceptAspect"));
					coloredStr.append(str);
				}
			}
			
			// The fallback value appears only when it is marked as specified and also has a
			// non-null value.
			if (factVariable.isFallbackValueSpecified() && factVariable.getFallbackValue() != null) {
				coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelFallbackValue"));
				coloredStr.appendExpression(FormulaResourceUtils.getExpressionString(factVariable.getFallbackValue()));
			}
			
            // These are the instance arcs found with the FILTER_RESOLVING_AND_ORDERING option. The
            // heading is written only when at least one arc exists, and only sources that are
            // FLInstance objects add text.
            GNLLinkModelList linkList = factVariable.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
            if (linkList.size() > 0) {
				coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelInputInstances"));
        		int len = linkList.size();
        		for (int i = 0; i < len; i++) {
        			GNLLinkObject linkObject = linkList.get(i).getSourceLinkObject();
        			if (linkObject instanceof FLInstance) {
        				FLInstance instance = (FLInstance) linkObject;
        				QName name = instance.getName();
        				// The comma depends on list position, not on whether earlier entries
        				// printed anything. With arcs [non-instance, instance B], the output
        				// begins ", B". The standard input instance shows a localized label
        				// instead of its QName.
        				if (i > 0) coloredStr.append(", ");
        				if (FormulaResourceUtils.isStandardInputInstance(name)) {
        					coloredStr.append(MessageCreator.createMessage("formulaEditor.labelStandardInstance"));
        				} else if (name != null) {
							coloredStr.appendQName(FormulaResourceUtils.getQNameString(instance, name));
        				}
        			}
        		}
            }
            // Nils and matches are flagged only when they are explicitly true. Null or false
            // values add nothing.
            if (factVariable.getNils() != null && factVariable.getNils().booleanValue()) {
				coloredStr.appendAttribute("nils");
            }
            if (factVariable.getMatches() != null && factVariable.getMatches().booleanValue()) {
				coloredStr.appendAttribute("matches");
            }
		} else if (variable.getVariableType() == FLVariable.VARIABLE_TYPE_GENERAL_VARIABLE) { // general variable
			appendResourceTypeName(variable, MessageCreator.createMessage("formulaEditor.labelGeneralVariable"), "", view, coloredStr);
			FLGeneralVariable generalVariable = (FLGeneralVariable) variable;
			coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelExpression"));
			coloredStr.appendExpression(FormulaResourceUtils.getExpressionString(generalVariable.getSelect()));
		}
		
		// This check runs for every variable type. It unboxes getBindAsSequence, so that value
		// must be non-null here.
		if (variable.getBindAsSequence().booleanValue()) {
			coloredStr.appendAttribute("bindAsSequence");
		}
		
		return coloredStr;
	}
}
