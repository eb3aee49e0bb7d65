/*
 * Builds the colored tree-row text for one aspect rule node of a formula. getContentString reads
 * the aspect and its formula from the node and switches on the aspect rule type. Concept, entity
 * identifier and unit aspects are rendered inline, while period, segment/scenario and dimension
 * aspects go to their own helpers. Each branch appends a sub-type label, the optional source
 * through addSourceString and then the rule-specific properties, all into one FormulaColoredString
 * that is returned. Message keys are resolved through MessageCreator, and XML fragments are
 * serialized with XMLUtils and shortened by escapeTextValue.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectNode;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import javax.swing.Icon;

/**
 * 例外指定単一のTree表示クラス
 *
 *
 */
public class AspectView extends FormulaObjectViewBase {

	/**
	 * Longest serialized XML fragment shown in a row; longer text is cut to this many characters
	 * and followed by "..." in escapeTextValue.
	 */
	private static final int XML_FRAGMENT_MAX_LENGTH = 100;

	@Override
	public Icon getIcon(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		// Aspect rows get no icon, and none of the arguments are read.
		return null;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		FormulaColoredString result = new FormulaColoredString();

		// The object must be a FormulaAspectNode; any other type fails this cast with a
		// ClassCastException.
		FormulaAspectNode node = (FormulaAspectNode) object;
		FLFormula formula = node.getFormula();
		FLAspect aspect = node.getAspect();

		// Each case casts the aspect to the subclass that matches its rule type, so the type code
		// and the runtime class must agree. A rule type not listed here leaves the returned string
		// empty.
		switch (aspect.getAspectRuleType()) {
		case FLAspect.ASPECT_RULE_TYPE_CONCEPT: // concept
			FLAspectConcept aspectConcept = (FLAspectConcept) aspect;
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelConceptAspect"));
			addSourceString(result, formula, aspect);

			// The concept QName info is optional; without it the row shows only the label and the
			// source. The false flag is passed unchanged to the shared QName formatter.
			if (aspectConcept.getQNameInfo() != null) {
				appendConceptQNameInfoString(formula, aspectConcept.getQNameInfo(),
						model, editorView, false, result);
			}
			break;
		case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER: // entity identifier
			FLAspectEntityIdentifier aspectEntity = (FLAspectEntityIdentifier) aspect;
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelEntityAspect"));
			addSourceString(result, formula, aspect);

			// The identifier and scheme expressions are independent, so a row may show either,
			// both or neither, always with the identifier first.
			if (aspectEntity.getValue() != null) {
				result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelIdentifierExpression"));
				result.appendExpression(aspectEntity.getValue());
			}

			if (aspectEntity.getScheme() != null) {
				result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelSchemeExpression"));
				result.appendExpression(aspectEntity.getScheme());
			}
			break;
		case FLAspect.ASPECT_RULE_TYPE_PERIOD: // period
			FLAspectPeriod aspectPeriod = (FLAspectPeriod) aspect;
			appendPeriodAspect(result, formula, aspectPeriod);
			break;
		case FLAspect.ASPECT_RULE_TYPE_OCC: // segment / scenario
			FLAspectOcc aspectOcc = (FLAspectOcc) aspect;
			appendOccAspect(formula, model, editorView, result, aspectOcc);
			break;
		case FLAspect.ASPECT_RULE_TYPE_UNIT: // unit
			FLAspectUnit aspectUnit = (FLAspectUnit) aspect;
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelUnitAspect"));
			addSourceString(result, formula, aspect);

			// A null argument shows no output mode at all; true renders the append label and false
			// renders the replace label.
			if (aspectUnit.getArgument() != null) {
				result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelOutputMode"));
				if (aspectUnit.getArgument().booleanValue()) {
					result.append(MessageCreator.createMessage("formulaEditor.labelOutputAppend"));
				} else {
					result.append(MessageCreator.createMessage("formulaEditor.labelOutputReplace"));
				}
			}

			// The multiply and divide lists each appear only when non-empty, as a comma-separated
			// measure list built by appendUnitRules.
			if (aspectUnit.getMultiplyByList().size() > 0) {
				result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelMultiply"));
				appendUnitRules(result, formula, aspectUnit.getMultiplyByList());
			}

			if (aspectUnit.getDivideByList().size() > 0) {
				result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelDivide"));
				appendUnitRules(result, formula, aspectUnit.getDivideByList());
			}
			break;
		case FLAspect.ASPECT_RULE_TYPE_DIMENSION: // dimension
			FLAspectDimension aspectDimension = (FLAspectDimension) aspect;
			appendDimensionAspect(formula, model, editorView, result, aspectDimension);
			break;
		}

		return result ;
	}

	/**
	 * Shared by every aspect kind: the Source property and the source resolved against the formula
	 * are appended only when the aspect declares a source, so a row never carries an empty Source
	 * entry.
	 */
	private void addSourceString(FormulaColoredString result, FLFormula formula, FLAspect aspect) {
		if (aspect.getSource() != null) {
			result.appendPropertyName("Source");
			appendSourceString(formula, aspect.getSource(), result);
		}
	}

	/**
	 * Renders a dimension aspect in a different order from the other kinds: sub-type label,
	 * dimension QName, source and then the rule. The dimension type is switched on twice because
	 * the QName display flag must be known before the QName is appended, while the rule itself
	 * comes after the source.
	 */
	private void appendDimensionAspect(FLFormula formula, FormulaLinkModel model, FormulaEditorView editorView,
			FormulaColoredString result, FLAspectDimension aspectDimension) {
		// Passed as the last argument of getConceptString; it becomes true only when the explicit
		// or typed rule is an omit rule, and stays false when the rule is null or the dimension
		// type matches neither case.
		boolean isQNameSimple = false;

		switch (aspectDimension.getDimensionType()) {
		case FLAspectDimension.DIMENSION_TYPE_EXPLICIT: // explicit
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelExplicitDimensionAspect"));

			FLExplicitDimensionRule explicitDimensionRule =
				((FLAspectExplicitDimension) aspectDimension).getDimensionRule();
			if (explicitDimensionRule != null) {
				isQNameSimple =
					(explicitDimensionRule.getDimensionRuleType()
						== FLExplicitDimensionRule.DIMENSION_RULE_TYPE_OMIT);
			}
			break;
		case FLAspectDimension.DIMENSION_TYPE_TYPED: // typed
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelTypedDimensionAspect"));

			FLTypedDimensionRule typedDimensionRule =
				((FLAspectTypedDimension) aspectDimension).getDimensionRule();
			if (typedDimensionRule != null) {
				isQNameSimple =
					(typedDimensionRule.getDimensionRuleType()
						== FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT);
			}
			break;
		}

		result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelDimension"));
		result.appendQName(getConceptString(formula, aspectDimension.getDimension(),
					model, editorView, isQNameSimple));
		addSourceString(result, formula, aspectDimension);

		switch (aspectDimension.getDimensionType()) {
		case FLAspectDimension.DIMENSION_TYPE_EXPLICIT: // explicit
			FLAspectExplicitDimension aspectExplicitDimension = (FLAspectExplicitDimension) aspectDimension;

			FLExplicitDimensionRule dimensionRuleEx = aspectExplicitDimension.getDimensionRule();
			// A null rule renders nothing after the dimension and the source.
			if (dimensionRuleEx != null) {
				switch (dimensionRuleEx.getDimensionRuleType()) {
				case FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER: // member
					FLExplicitDimensionRuleMember explicitDimensionRuleMember =
						(FLExplicitDimensionRuleMember) dimensionRuleEx;

					result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelMember"));
					appendConceptQNameInfoString(formula,
							explicitDimensionRuleMember.getQNameInfo(), model,
							editorView, false, result);
					break;
				// Every explicit rule type other than member lands here and is shown with the
				// remove-member label.
				default: // omit
					result.appendAttribute(MessageCreator.createMessage("formulaEditor.labelRemoveMember"));
					break;
				}
			}
			break;
		case FLAspectDimension.DIMENSION_TYPE_TYPED: // typed
			FLAspectTypedDimension aspectTypedDimension = (FLAspectTypedDimension) aspectDimension;

			FLTypedDimensionRule dimensionRuleTy = aspectTypedDimension.getDimensionRule();
			if (dimensionRuleTy != null) {
				// Unlike the explicit case there is no default branch, so a typed rule type other
				// than xpath, value or omit adds nothing.
				switch (dimensionRuleTy.getDimensionRuleType()) {
				case FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH: // xpath
					FLTypedDimensionRuleXpath typedDimensionRuleXpath =
						(FLTypedDimensionRuleXpath) dimensionRuleTy;

					result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelExpression"));
					result.appendExpression(typedDimensionRuleXpath.getValue());
					break;
				case FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE: // value
					FLTypedDimensionRuleValue typedDimensionRule =
						(FLTypedDimensionRuleValue) dimensionRuleTy;
					// The child elements are serialized to text and capped at
					// XML_FRAGMENT_MAX_LENGTH characters before being appended as plain text.
					result.appendPropertyName("XML");
					result.append(escapeTextValue(XMLUtils.documentFragmentToString(
							typedDimensionRule.getChildElements())));
					break;
				case FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT: // omit
					result.appendAttribute(MessageCreator.createMessage("formulaEditor.labelRemoveMember"));
					break;
				}
			}
			break;
		}
	}

	/**
	 * Renders a segment or scenario aspect: a sub-type label chosen from the occ string, then the
	 * source, then the rule body.
	 */
	private void appendOccAspect(FLFormula formula, FormulaLinkModel model, FormulaEditorView editorView,
			FormulaColoredString result, FLAspectOcc aspectOcc) {
		// The literal is the receiver, so a null occ just fails both tests; an occ other than
		// scenario or segment gets no sub-type label but still shows its source and rule.
		if ("scenario".equals(aspectOcc.getOcc())) {
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelScenarioAspect"));
		} else if ("segment".equals(aspectOcc.getOcc())) {
			result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelSegmentAspect"));
		}
		addSourceString(result, formula, aspectOcc);

		// Fragments show truncated XML, xpath shows the select expression and empty shows a fixed
		// label; any other rule type adds nothing.
		switch (aspectOcc.getOccRuleType()) {
		case FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS: // fragments
			result.appendPropertyName("XML");
			result.append(escapeTextValue(XMLUtils.documentFragmentToString(
					((FLAspectOccFragments) aspectOcc).getChildElements())));
			break;
		case FLAspectOcc.OCC_RULE_TYPE_XPATH: // xpath
			result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelExpression"));

			FLAspectOccXpath occXpath = (FLAspectOccXpath)aspectOcc;
			result.appendExpression(occXpath.getSelect());
			break;
		case FLAspectOcc.OCC_RULE_TYPE_EMPTY: // empty
			result.append(MessageCreator.createMessage("formulaEditor.labelEmpty"));
			break;
		}
	}

	/**
	 * Joins the measures with ", " and puts a rule's own source in parentheses right after its
	 * measure. For example, two rules where only the second has a source render as m1, m2 (Source
	 * ...).
	 */
	private void appendUnitRules(FormulaColoredString result,
			FLFormula formula, FLUnitRuleList unitRuleList) {

		int size = unitRuleList.size();
		for (int i = 0; i < size; i++) {
			FLUnitRule unitRule = unitRuleList.get(i);
			// The separator goes before every measure but the first, so the list has no leading or
			// trailing comma.
			if (i > 0) {
				result.append(", ");
			}
			result.appendExpression(unitRule.getMeasure());
			if (unitRule.getSource() != null) {
				result.append(" (");
				result.appendPropertyName("Source");
				appendSourceString(formula, unitRule.getSource(), result);
				result.append(")");
			}
		}
	}

	/**
	 * Renders a period aspect: label, source, then the body for a duration, forever or instant
	 * rule; a null rule stops after the source.
	 */
	private void appendPeriodAspect(FormulaColoredString result,
			FLFormula formula,
			FLAspectPeriod period) {
		result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelPeriodAspect"));
		addSourceString(result, formula, period);

		FLPeriodRule periodRule = period.getPeriodRule();
		if (periodRule != null) {
			switch (periodRule.getPeriodRuleType()) {
			case FLPeriodRule.PERIOD_RULE_TYPE_DURATION: // duration
				FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration) periodRule;

				// Start and end are each optional, so a duration may show one, both or neither
				// expression.
				if (periodRuleDuration.getStart() != null) {
					result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelStartDateExpression"));
					result.appendExpression(periodRuleDuration.getStart());
				}
				if (periodRuleDuration.getEnd() != null) {
					result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelEndDateExpression"));
					result.appendExpression(periodRuleDuration.getEnd());
				}
				break;
			case FLPeriodRule.PERIOD_RULE_TYPE_FOREVER: // forever
				// Forever has no expression, so its label stands alone in the property-name color
				// instead of being a property name followed by a value.
				result.append(FormulaColoredString.COLOR_PROPERTY_NAME, MessageCreator.createMessage("formulaEditor.labelForever"));
				break;
			case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT: // instant
				// The instant property name is appended even when the value is null, which leaves
				// the name with no expression after it.
				result.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelInstantExpression"));
				FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant)periodRule;
				if (periodRuleInstant.getValue() != null) {
					result.appendExpression(periodRuleInstant.getValue());
				}
				break;
			}
		}
	}

	/**
	 * Caps the display length without changing any characters: text longer than
	 * XML_FRAGMENT_MAX_LENGTH keeps its first 100 characters plus "...". A 250-character fragment
	 * becomes 103 characters, and one of exactly 100 is returned unchanged.
	 */
	private static String escapeTextValue(String text) {
		if (text.length() > XML_FRAGMENT_MAX_LENGTH) {
			text = new StringBuffer().append(text.substring(0, XML_FRAGMENT_MAX_LENGTH)).append("...").toString();
		}
		return text;
	}

}
