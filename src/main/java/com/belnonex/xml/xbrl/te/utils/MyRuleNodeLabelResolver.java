/*
 * Builds one display string for a rule node from a list of aspects, rendering each aspect by its
 * kind and joining the parts with commas. Concepts and explicit dimensions are labelled through
 * resolveElementLabel, which prefers an EditorView set by setEditorView and otherwise searches
 * standard labels by locale. Periods are formatted as year/month/day, units as products or
 * quotients of prefixed measures, and typed dimensions from their XML content. The
 * explicit-dimension and unit branches read the dimensional instance, so it must be non-null
 * whenever those aspects appear.
 */
package com.belnonex.xml.xbrl.te.utils;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.DefaultRuleNodeLabelResolverImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyRuleNodeLabelResolver extends DefaultRuleNodeLabelResolverImpl {

	/**
	 * While this is null, element labels come from the locale search instead of the editor view.
	 */
	private EditorView editorView = null;

	public MyRuleNodeLabelResolver() {
	}

	/**
	 * Returns a label of a AspectInformationList.
	 * @param instance dimensional instance reference
	 * @param list list of AspectInformation to be resolved.
	 * @return a label of AspectInformationList.
	 */
	public String resolve(DimensionalInstance instance, AspectInformationList list) {
		// Every entry except the last is followed by ", ", including an entry of an unhandled
		// aspect type that adds no text. An empty list gives "", and a concept followed by an
		// identifier gives something like "Sales, schema=S, value=1".
		String result = "";
		final int len = list.size();
		for (int i = 0; i < len; i++) {
			AspectInformation information = list.get(i);
			AspectType type = information.getType();
			if (type.equals(AspectType.CONCEPT)) {
				AspectConcept aspectConcept = (AspectConcept) information;
				result += conceptLabel(aspectConcept);
			} else if (type.equals(AspectType.IDENTIFIER)) {
				AspectIdentifier aspectIdentifier = (AspectIdentifier) information;
				result += identifierLabel(aspectIdentifier);
			} else if (type.equals(AspectType.PERIOD_DURATION)) {
				AspectPeriodDuration aspectDuration = (AspectPeriodDuration) information;
				result += durationLabel(aspectDuration);
			} else if (type.equals(AspectType.PERIOD_INSTANT)) {
				AspectPeriodInstant aspectInstant = (AspectPeriodInstant) information;
				result += instantLabel(aspectInstant);
			} else if (type.equals(AspectType.PERIOD_FOREVER)) {
				// A forever period has no dates, so a fixed word is used.
				result += "forever";
			} else if (type.equals(AspectType.UNIT)) {
				AspectUnit aspectUnit = (AspectUnit) information;
				result += unitLabel(instance, aspectUnit);
			} else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
				AspectExplicitDimension aspectExplicitDimension = (AspectExplicitDimension) information;
				result += explicitDimensionLabel(instance, aspectExplicitDimension);
			} else if (type.equals(AspectType.TYPED_DIMENSION)) {
				AspectTypedDimension typedDimension = (AspectTypedDimension) information;
				result += typedDimensionLabel(instance, typedDimension);
			}
			if (i < len - 1) {
				result += ", ";
			}
		}
		return result;
	}

	
	/**
	 * Same lookup as the other label resolvers: null for a null element, the EditorView label if a
	 * view is set, else labels for language-country, language, en-US, en and null in turn.
	 */
	public String resolveElementLabel(ElementDecl element) {
		if (element == null) {
			return null;
		}
		
		if (editorView != null) {
			return editorView.getLabelString(element);
		}
		
		Locale loc = Locale.getDefault();

		// A locale with no country yields a string such as "en-", which is still tried before the
		// plain language.
		String language = loc.getLanguage() + "-" + loc.getCountry(); // e.g. ja-JP
		String noCountryLanguage = loc.getLanguage(); // e.g. ja
		String defaultLanguage = "en-US";
		String[] languages = new String[] {
			language, noCountryLanguage, defaultLanguage, "en", null
		};
		
		String elementLabel = null;
		for(int i = 0; i < languages.length; i++) {
			String lang = languages[i];
			elementLabel = getLabel(element,
					"http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/label", lang);
			if (elementLabel != null) {
				return elementLabel;
			}
		}
		// Tried only after every language entry has failed, with all role, arcrole and language
		// arguments null.
		elementLabel = getLabel(element, null, null, null, null);
		if (elementLabel != null) {
			return elementLabel;
		}
		
		// The last resort is the qualified name, or the bare name when the prefix is null or
		// empty.
		String prefix = element.getPrefix();
		if ((prefix != null) && (prefix.length() > 0)) {
			return element.getPrefix() + ":" + element.getName();
		} else {
			return element.getName();
		}
	}

	private String conceptLabel(AspectConcept aspectConcept) {
		ElementDecl element = aspectConcept.getElementDecl();
		return resolveElementLabel(element);
	}

	/**
	 * Gives "schema=" plus the identifier's scheme and ", value=" plus its value, for example
	 * "schema=S, value=123".
	 */
	private String identifierLabel(AspectIdentifier aspectIdentifier) {
		Identifier identifier = aspectIdentifier.getIdentifier();
		String scheme = identifier.getScheme();
		String value = identifier.getValue();
		return "schema=" + scheme + ", value=" + value;
	}
	
	/**
	 * Start and end are formatted separately with the same pattern and joined by a hyphen, giving
	 * a four-digit year, two-digit month and two-digit day on each side.
	 */
	private String durationLabel(AspectPeriodDuration aspectDuration) {
		Duration duration = aspectDuration.getDuration();
		Date startDate = duration.getStartDateAsDateObject();
		Date endDate = duration.getEndDateAsDateObject();
		// A fixed UK locale keeps the output independent of the default locale, and a new
		// formatter is built on each call because SimpleDateFormat holds mutable state.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
		String startDateString = dateFormat.format(startDate);
		String endDateString = dateFormat.format(endDate);
		return startDateString + "-" + endDateString;
	}
	
	private String instantLabel(AspectPeriodInstant aspectInstant) {
		// Formatted the same way as each end of a duration.
		Date instant = aspectInstant.getInstant().getDateAsDateObject();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
		return dateFormat.format(instant);
	}
	
	private String explicitDimensionLabel(DimensionalInstance instance, AspectExplicitDimension aspectExplicitDimension) {
		ElementDecl dimensionDecl = aspectExplicitDimension.getExplicitDimensionItemDecl();
		ElementDecl memberDecl = aspectExplicitDimension.getMemberDecl();
		// Without an explicit member, the label comes from the dimension's default domain member
		// in the instance's dimensional taxonomy, so this path needs a non-null instance.
		if (memberDecl == null) {
			// Default member
			memberDecl = instance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(dimensionDecl);
		}
		String dimension = resolveElementLabel(dimensionDecl);
		String member = resolveElementLabel(memberDecl);
		// Produces "dimension label: member label".
		return dimension + ": " + member;
	}
	
	/**
	 * Follows the same rules as the typed-dimension branch of MyAspectNodeLabelResolver.resolve.
	 * Simple types show the joined child-node text. Complex types show their single element child
	 * as XML, or the stored value when there are zero or several element children.
	 */
	private String typedDimensionLabel(DimensionalInstance instance, AspectTypedDimension typedDimension) {
		String result = "";
		boolean simpleTypedDimension = typedDimension.isSimpleType();
		if (simpleTypedDimension) {
			Element elem = typedDimension.getElement();
			if (elem != null) {
				result = XMLUtils.nodeListToString(elem.getChildNodes());
			}
		} else {
			Element elem = typedDimension.getElement();
			if (elem != null) {
				NodeList nodeList = elem.getChildNodes();
				int elementNodeCount = 0;
				int len1 = nodeList.getLength();
				// Counting only element nodes keeps whitespace text between tags from pushing the
				// count past one.
				for (int i = 0; i < len1; i++) {
					if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
						elementNodeCount++;
					}
				}
				if (elementNodeCount == 1) {
					int len = nodeList.getLength();
					for (int i = 0; i < len; i++) {
						Node node = nodeList.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							result = XMLUtils.nodeToString(node);
							break;
						}
					}
				} else {
					result = typedDimension.getValue();
				}
			}
		}
		return result;
	}

	/**
	 * A multiply unit gives its measures joined by " * ". Every other unit is cast to Divide and
	 * gives the numerator measures, " / ", then the denominator measures, for example "ex:A /
	 * ex:B".
	 */
	private String unitLabel(DimensionalInstance instance, AspectUnit aspectUnit) {
		Unit unit = aspectUnit.getUnit();
		String result = "";
		// Unit type 1 is a multiply unit, anything else a divide unit
		if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
			Multiply multiply = (Multiply) unit;
			MeasureList measureList = multiply.getMeasures();
			result += measureListLabel(measureList, instance.getInstance());
		} else {
			Divide divide = (Divide) unit;
			MeasureList numeratorMeasureList = divide.getNumeratorMeasures();
			MeasureList denominatorMeasureList = divide.getDenominatorMeasures();
			result += measureListLabel(numeratorMeasureList, instance.getInstance()) + " / ";
			result += measureListLabel(denominatorMeasureList, instance.getInstance());
		}
		return result;
	}
	
	/**
	 * Each measure's prefix is looked up in the instance's declared namespaces first, then through
	 * XWandUtils.getPreferredPrefix. A measure with no prefix from either source is written as
	 * {namespace}localName.
	 */
	private String measureListLabel(MeasureList measureList, Instance instance) {
		String result = "";
		final int len = measureList.size();
		for (int i = 0; i < len; i++) {
			Measure measure = measureList.get(i);
			String namespaceURI = measure.getNamespaceURI();
			String localPart = measure.getLocalName();
			String prefix = instance.getNamespacePrefix(namespaceURI);
			if (prefix == null) {
				// Fall back to the preferred prefix
				prefix = XWandUtils.getPreferredPrefix(instance, namespaceURI);
			}
			if (prefix == null) {
				// No prefix found
				result += "{" + namespaceURI + "}" + localPart;
			}else if (prefix.length() == 0) {
				// An empty prefix shows only the local name.
				result += localPart;
			} else {
				result += prefix + ":" + localPart;
			}
			// Three measures a, b and c give "a * b * c", with no trailing separator.
			if (i < len - 1) {
				result += " * ";
			}
		}
		return result;
	}

	/**
	 * Makes every element label in this resolver come from the editor view; passing null returns
	 * to the locale search.
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
}
