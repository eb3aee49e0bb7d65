/*
 * Renders a formula resource as a tree node: an icon showing editability, isolation and skip
 * status, and a colored line built from the type label, the value expression, the output concept,
 * the output instances and attributes. The base getViewString calls getContentString and may put
 * the resource label in front. When both a link model and an editor view are present, the
 * expression can show concept labels in place of variable names. In that case the output concept
 * from the formula's concept aspect rule is also appended after an arrow; otherwise only the plain
 * expression is shown.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;

import javax.swing.Icon;

public class FormulaView extends FormulaObjectViewBase {
	public Icon getIcon(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		// The object must be an FLResource, or the cast throws ClassCastException.
		FLResource flr = (FLResource) obj;
		Icon icon = FormulaIcons.FORMULA_ICON;

		// A null editability extension keeps the normal icon. The gray version replaces the base
		// icon, so the overlays below are drawn on top of the gray one.
		if ((ee != null) && (!ee.isEditable(flr))) {
			icon = FormulaIcons.getGrayIcon(FormulaIcons.FORMULA_ICON);
		}
		// The overlays stack in order: the isolated mark is merged in first, then the skip
		// decoration wraps that result, so a skipped isolated formula shows both.
		if ( FormulaResourceUtils.isIsolated(flr) ){
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		if ( (fev != null) && fev.getConceptStatusManager().isSkippedFormulaResource(flr) ) {
			icon = FormulaIcons.getSkipIcon(icon);
		}
		return icon;
	}

	public ColoredString getContentString(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		FormulaColoredString fcs = new FormulaColoredString();
		FLFormula f = (FLFormula) obj;

		// The short label is empty, so in resource type view mode 1 no type text is added and only
		// the id can appear; mode 0 adds the full formula label.
		appendResourceTypeName(f, MessageCreator.createMessage("formulaEditor.labelFormula"), "", fev, fcs);

		// The separator is added only when a type label or id was written, so an empty prefix
		// leaves no leading colon.
		if (fcs.length() > 0) {
			fcs.append(" : ");
		}

		// Both the link model and the editor view are needed, for label replacement and for
		// reaching the output taxonomy set.
		if ( (flmodel != null) && (fev != null) ) {
			if (fev.isReplaceVariableNamesWithConceptsInExpression()) {
				fcs.appendExpression(FormulaResourceUtils.getExpressionVariableLabelReplaced(f, flmodel, fev, f.getValue()));
			} else {
				fcs.appendExpression(FormulaResourceUtils.getExpressionString(f.getValue()));
			}

			String outputConcept = getOutputConceptString(f, flmodel.getOutputTaxonomySet().getTaxonomySet(), fev);
			if (outputConcept != null) {
				fcs.append(new ColoredString(Color.BLUE, " => "));
				fcs.append(outputConcept);
			}
		} else {
			fcs.appendExpression(FormulaResourceUtils.getExpressionString(f.getValue()));
		}

		
		
		// Lists the instances the formula writes to, putting a comma before every entry after the
		// first; the standard output instance shows a localized label instead of its QName.
		GNLLinkModelList glmList = f.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		if ( glmList.size() > 0 ) {
			fcs.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelOutputInstances"));
			int t = glmList.size();
			for ( int i=0; i<t; i++ ){
				GNLLinkModel glm = glmList.get(i);
				GNLLinkObject dot = glm.getDestinationLinkObject();
				if ( dot instanceof FLInstance ){
					FLInstance flInstance = (FLInstance)dot;
					QName name = flInstance.getName();
					
					if ( i>0 ){
						fcs.append(", ");
					}
					
					if ( FormulaResourceUtils.isStandardOutputInstance(name) ) {
						fcs.append(MessageCreator.createMessage("formulaEditor.labelStandardInstance"));
					} else if ( name != null ) {
						fcs.appendQName(FormulaResourceUtils.getQNameString(flInstance,name));
					}
				}
			}
		}

		if (f.getAspectModel() != null) {
			fcs.appendAttribute(f.getAspectModel());
		}

		// A null value means the attribute was not given, so the note prints only for an explicit
		// false.
		if ((f.getImplicitFiltering() != null) && (!f.getImplicitFiltering().booleanValue())) {
			fcs.appendAttribute("implicit filtering off");
		}

		return fcs;
	}

	/**
	 * Scans the aspects lists in order and returns the first concept rule that yields a string;
	 * expression and variable forms are passed over. If the concept QName view mode is not 1, or
	 * the QName or its namespace is null, the QName string is returned at once. Otherwise the
	 * taxonomy label is returned when the element is declared, and a missing declaration moves the
	 * search on to the next rule. Returns null when nothing matches, for example when the only
	 * concept rule uses an expression.
	 */
	private String getOutputConceptString(FLFormula f, TaxonomySet ts, FormulaEditorView fev) {
		EditorView ev = fev.getOutputTaxonomyEditorView();
		FLAspectsList flAspectsList = f.getAspectsList();
		int count = flAspectsList.size();

		for (int i = 0; i < count; i++) {
			FLAspectList flAspectList = flAspectsList.get(i).getAspectList();
			int num = flAspectList.size();

			for (int j = 0; j < num; j++) {
				FLAspect flAspect = flAspectList.get(j);
				if (flAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
					FLAspectConcept flAspectConcept = (FLAspectConcept) flAspect;
					FLQNameInfo qInfo = flAspectConcept.getQNameInfo();
					// A concept rule without QName info is skipped; the search does not end here.
					if (qInfo == null) {
						continue;
					}
					if (qInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
						QName cqn = ((FLQNameType) qInfo).getQName();
						if (fev.getConceptQNameViewMode() != 1 || cqn == null || cqn.getNamespaceURI() == null) {
							return FormulaResourceUtils.getQNameString(f, cqn);
						}
						ElementDecl ed = ts.getElementDecl(cqn.getNamespaceURI(), cqn.getLocalName());
						if (ed != null) {
							return ev.getLabelString(ed);
						}
					}
				}
			}
		}

		return null;

	}
}
