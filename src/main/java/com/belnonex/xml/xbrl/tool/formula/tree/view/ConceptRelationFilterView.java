/*
 * Renders a concept relation filter in the formula editor tree. The icon logic matches the other
 * filter views. The label lists, in a fixed order, the starting concept, link role, optional link
 * element, arcrole, optional arc element, axis, optional generations and optional test expression.
 * Link role, arcrole and axis are read without null checks, so the filter model must supply them.
 * Role values go through the private appendRoleInfoString, and QName values go through helpers
 * inherited from FormulaObjectViewBase.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptGenerationsInfo;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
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

import javax.swing.Icon;

public class ConceptRelationFilterView extends FormulaObjectViewBase {

	public Icon getIcon(Object item, FormulaObjectViewManager viewManager,
			FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability,
			FormulaEditorView view) {
		FLResource resource = (FLResource)item;
		Icon icon = FormulaIcons.CONCEPT_FILTER_ICON;

		// Graying needs a non-null editability object that denies editing; the isolated marker is
		// then combined with whichever icon results.
		if (linkbaseEditability != null && !linkbaseEditability.isEditable(resource)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		if (FormulaResourceUtils.isIsolated(resource)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	public ColoredString getContentString(Object item,
			FormulaObjectViewManager viewManager, FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLConceptRelationFilter conceptRelationFilter = (FLConceptRelationFilter)item;
		FormulaColoredString string = new FormulaColoredString();
		appendResourceTypeName(conceptRelationFilter, MessageCreator.createMessage("formulaEditor.labelConceptRelationshipFilter"), "Concept Relation", view, string);

		// The label is written even when there is no concept info, leaving it with no value after
		// it.
		string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelStartingConcept"));
		if (conceptRelationFilter.getConceptInfo() != null) {
			FLQNameInfo conceptInfo = conceptRelationFilter.getConceptInfo();
			// The starting concept can be a literal QName, a variable reference or an expression;
			// any other info type adds nothing after the label.
			if (conceptInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
				QName qname = ((FLQNameType)conceptInfo).getQName();
				// The reserved root QName of the function instance namespace is shown as the
				// localized root-concepts label instead of being rendered as a concept name.
				if (qname != null && "http://www.xbrl.org/2008/function/instance".equals(qname.getNamespaceURI())
					 && "root".equals(qname.getLocalName())) {
					string.append(MessageCreator.createMessage("formulaEditor.labelRootConcepts"));
				}
				else {
					appendConceptQNameInfoString(conceptRelationFilter, conceptRelationFilter.getConceptInfo(), linkModel, view, true, string);
				}
			} else if (conceptInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
				// A variable reference is shown by its QName string, styled as a variable name
				// rather than resolved as a concept.
				string.appendVariableName(FormulaResourceUtils.getQNameString(conceptRelationFilter,((FLQNameVariableType)conceptInfo).getQName()));
			} else if (conceptInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
				string.appendExpression(((FLQNameExpression)conceptInfo).getExpression());
			}
		}

		string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelXLinkRole"));
		appendRoleInfoString(string, conceptRelationFilter.getLinkrole());
		
		FLQNameInfo linkName = conceptRelationFilter.getLinknameInfo();
		if (linkName != null) {
		    string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelLinkElement"));
		    appendQNameInfoString(conceptRelationFilter, linkName, view, string);
		}

		string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelArcrole"));
		appendRoleInfoString(string, conceptRelationFilter.getArcrole());
		
		FLQNameInfo arcName = conceptRelationFilter.getArcnameInfo();
        if (arcName != null) {
            string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelArcElement"));
            appendQNameInfoString(conceptRelationFilter, arcName, view, string);
        }
		
		// The axis is appended as an attribute with no property label, directly after the arc
		// element or arcrole.
		String axis = conceptRelationFilter.getAxis().getValue();
		string.appendAttribute(axis);

		FLConceptGenerationsInfo gen = conceptRelationFilter.getGenerations();
		if (gen != null) {
		    string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelGenerations"));
			// Whatever getValue returns is turned into text with String.valueOf before being
			// appended.
			String str = String.valueOf(gen.getValue());
			string.append(str);
		}
		
        String test = conceptRelationFilter.getTest();
        if (test != null) {
            string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));
            string.appendExpression(test);
        }

		return string;
	}

	/**
	 * A literal role is written as plain text and a role expression is styled as an expression;
	 * any other info type writes nothing, so the preceding label stands alone.
	 */
	private void appendRoleInfoString(FormulaColoredString string, FLRoleInfo roleInfo) {
		if (roleInfo.getInfoType() == FLRoleInfo.INFO_TYPE_ROLE) {
			string.append(((FLRoleType)roleInfo).getValue());
		} else if(roleInfo.getInfoType() == FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION) {
			string.appendExpression(((FLRoleExpression)roleInfo).getExpression());
		}
	}
}
