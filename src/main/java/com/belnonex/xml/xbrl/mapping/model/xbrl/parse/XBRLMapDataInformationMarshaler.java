/*
 * Builds an xbrlInformation DOM element from an XBRLMapDataInformation and rebuilds the object
 * from such an element, handing each section to a delegate marshaler. marshal writes filter
 * definitions, fact attribute settings, four aspect attribute groups, then the default aspect
 * location and the aspect locations that have ids. unmarshal walks the element's children in
 * document order and dispatches on local name, so sections may appear in any order when reading.
 * Ids travel as an id attribute: for filters and aspect entries the outer code sets it after the
 * delegate returns. For aspect entries the delegate's unmarshal reads it back. The
 * PartialMarshalerManager and groupBy values are passed unchanged to every delegate.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.xbrl.AspectAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.AspectAttributesList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ConceptAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.DimensionAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.OtherAttribute;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitMatcher;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21FilterManager;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts XBRLMapDataInformation to and from an xbrlInformation element. Children are matched by
 * local name, so input must come from a namespace-aware parse; getLocalName returns null for DOM
 * Level 1 nodes, and then nothing matches.
 */
public class XBRLMapDataInformationMarshaler implements PartialMarshaler {

	/**
	 * Root element name that isSupportedElement matches against the local name.
	 */
	public static final String ELEMENT = "xbrlInformation";
	public static final String ELEMENT_FILTER = "contextFilterDefinition";
	public static final String ELEMENT_FACT_ATTRIBUTES_DEFINITION = "factAttributesDefinition";
	public static final String ELEMENT_FACT_ATTRIBUTES = "factAttributes";
	/**
	 * Shared attribute name for filter ids, aspect attribute entry ids, fact attribute ids and
	 * aspect location ids.
	 */
	public static final String ATTR_ID = "id";
	public static final String ELEMENT_DIMENSION_ATTRIBUTES_DEFINITION = "dimensionAttributesDefinition";
	public static final String ELEMENT_DIMENSION_ATTRIBUTES = "dimensionAttributes";
	public static final String ELEMENT_CONCEPT_ATTRIBUTES_DEFINITION = "conceptAttributesDefinition";
	public static final String ELEMENT_CONCEPT_ATTRIBUTES = "conceptAttributes";

	public static final String ELEMENT_UNIT_ATTRIBUTES_DEFINITION = "unitAttributesDefinition";
	/**
	 * Its children are singular otherAttribute elements, matched by OtherAttributesMarshaler,
	 * while the other definition elements hold plural-named children.
	 */
	public static final String ELEMENT_OTHER_ATTRITUTES_DEFINITION = "otherAttributesDefinition";
	public static final String ELEMENT_UNIT_ATTRIBUTES = "unitAttributes";
	public static final String ELEMENT_OTHER_ATTRIBUTE = "otherAttribute";

	/**
	 * The same filter manager is used in both directions, so written filters are read back by the
	 * same XBRL 2.1 rules.
	 */
	private FilterManager filterManager = new XBRL21FilterManager();
	/**
	 * Set once in the constructor; marshal and unmarshal pick one per section, so the marshaler
	 * used to write a section is the one used to read it.
	 */
	private PartialMarshaler itemAttributeMarshaler;
	private PartialMarshaler dimensionAttributesMarshaler;
	private PartialMarshaler conceptAttributesMarshaler;
	private PartialMarshaler unitAttributesMarshaler;
	private PartialMarshaler otherAttributesMarshaler;
	/**
	 * Handles both the default aspect location and the id-bearing ones; the id attribute decides
	 * which slot a location reads back into.
	 */
	private PartialMarshaler aspecfInfoMarshaler;

	public XBRLMapDataInformationMarshaler() {
		itemAttributeMarshaler = new ItemAttributeSettingMarshaler();
		dimensionAttributesMarshaler = new DimensionAttributesMarshaler();
		conceptAttributesMarshaler = new ConceptAttributesMarshaler();
		unitAttributesMarshaler = new UnitAttributesMarshaler();
		otherAttributesMarshaler = new OtherAttributesMarshaler();
		aspecfInfoMarshaler = new AspectSingleItemLocationMarshaler();
	}

	@Override
	public Element marshal(PartialMarshalerManager manager, Document xml, Object obj, Object userParam) {
		// Throws ClassCastException for any other type; isSupportedObject is the check a caller
		// can make first.
		XBRLMapDataInformation info = (XBRLMapDataInformation) obj;

		Element infoElem = xml.createElement(ELEMENT);

		// Written even when there are no filters, unlike the aspect attribute definitions, which
		// are skipped when empty.
		Element contextFilterDefs = xml.createElement(ELEMENT_FILTER);
		infoElem.appendChild(contextFilterDefs);

		FilterList filters = info.getFilters();
		for (int i = 0, n = filters.size(); i < n; ++i) {
			Filter filter = filters.get(i);
			Element filterElem = filterManager.marshalFilter(xml, filter);
			// This is set after marshalFilter, so this id replaces any id attribute the filter
			// manager wrote.
			filterElem.setAttribute(ATTR_ID, filter.getId());
			contextFilterDefs.appendChild(filterElem);
		}

		// Also written when the list is empty, so an empty info still yields these two child
		// elements.
		Element factAttrDefs = xml.createElement(ELEMENT_FACT_ATTRIBUTES_DEFINITION);
		infoElem.appendChild(factAttrDefs);

		ItemAttributeSettingList factAttrs = info.getItemAttributeSettings();
		for (int i = 0, n = factAttrs.size(); i < n; ++i) {
			ItemAttributeSetting attr = factAttrs.get(i);
			// ItemAttributeSettingMarshaler.marshal never reads userParam, so null is passed.
			factAttrDefs.appendChild(itemAttributeMarshaler.marshal(manager, xml, attr, null));
		}

		// These calls fix the order of the definition elements, with other before unit; unmarshal
		// matches by name, so the order does not affect reading.
		marshalAspectAttributes(manager, xml, infoElem, ELEMENT_DIMENSION_ATTRIBUTES_DEFINITION, info.getDimensionAttributes(), dimensionAttributesMarshaler, userParam);
		marshalAspectAttributes(manager, xml, infoElem, ELEMENT_CONCEPT_ATTRIBUTES_DEFINITION, info.getConceptAttributes(), conceptAttributesMarshaler, userParam);
		marshalAspectAttributes(manager, xml, infoElem, ELEMENT_OTHER_ATTRITUTES_DEFINITION, info.getOtherAttributes(), otherAttributesMarshaler, userParam);
		marshalAspectAttributes(manager, xml, infoElem, ELEMENT_UNIT_ATTRIBUTES_DEFINITION, info.getUnitAttributes(), unitAttributesMarshaler, userParam);

		// Written without an id attribute, which is what makes unmarshal treat it as the default
		// rather than as a list entry.
		AspectSingleItemLocation aspectInfo = info.getDefaultAspectInformation();
		if (aspectInfo != null) {
			infoElem.appendChild(aspecfInfoMarshaler.marshal(manager, xml, aspectInfo, userParam));
		}

		// Aspect locations with an id are read into the list, the others as the default.
		List aspectInfos = info.getAspectInformations();
		for (int i = 0, n = aspectInfos.size(); i < n; ++i) {
			AspectSingleItemLocation idInfo = (AspectSingleItemLocation) aspectInfos.get(i);
			Element idElem = aspecfInfoMarshaler.marshal(manager, xml, idInfo, userParam);
			// An entry whose id is an empty string would read back as the default location instead
			// of into this list.
			idElem.setAttribute(ATTR_ID, idInfo.getId());
			infoElem.appendChild(idElem);
		}

		return infoElem;
	}

	/**
	 * Writes the entries of one attributes list, each with its id, inside a definition element of
	 * the given name, in the order they were added. An empty list writes nothing.
	 */
	private void marshalAspectAttributes(PartialMarshalerManager manager, Document xml, Element infoElem, String definitionName,
			AspectAttributesList attrs, PartialMarshaler marshaler, Object userParam) {
		// Skipping the element gives the same result on reading, since unmarshal leaves a list
		// empty when its definition element is absent.
		if (attrs.size() == 0)
			return;

		Element defs = xml.createElement(definitionName);
		infoElem.appendChild(defs);

		// Entries are fetched by id in the order getIdList returns, so that list order is the
		// written order.
		List ids = attrs.getIdList();
		for (int i = 0, n = ids.size(); i < n; ++i) {
			AspectAttributes attr = attrs.getAspectAttributesById((String) ids.get(i));
			// The delegate receives the bare single mapping, not the AspectAttributes wrapper, so
			// the id must be added here; the delegate's unmarshal reads it back into a new
			// wrapper.
			Element elem = marshaler.marshal(manager, xml, attr.getSingleMapping(), userParam);
			elem.setAttribute(ATTR_ID, attr.getId());
			defs.appendChild(elem);
		}
	}

	@Override
	public Object unmarshal(PartialMarshalerManager manager, Element infoElem, Object groupBy) throws MappingParseException {
		// Starts from an empty object; the lists below are fetched from it and filled in place, so
		// nothing needs to be set back at the end.
		XBRLMapDataInformation info = new XBRLMapDataInformation();

		FilterList filters = info.getFilters();
		ItemAttributeSettingList factAttres = info.getItemAttributeSettings();
		AspectAttributesList dimensionAttrs = info.getDimensionAttributes();
		AspectAttributesList conceptAttrs = info.getConceptAttributes();
		AspectAttributesList unitAttrs = info.getUnitAttributes();
		AspectAttributesList otherAttrs = info.getOtherAttributes();

		NodeList children = infoElem.getChildNodes();

		// For example, a contextFilterDefinition holding one filter element with id "a", followed
		// by an aspectLocation without id, yields one filter with id "a" and a default aspect
		// location.
		for (int i = 0, n = children.getLength(); i < n; ++i) {
			Node child = children.item(i);
			// Skips whitespace text, comments and processing instructions between elements.
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;

			Element e = (Element) child;
			// Children with any other local name match no branch and are ignored. A repeated
			// section appends to the same list rather than replacing it.
			if (ELEMENT_FILTER.equals(e.getLocalName())) {

				NodeList subChildren = e.getChildNodes();
				for (int j = 0, m = subChildren.getLength(); j < m; ++j) {
					Node subChild = subChildren.item(j);
					if (subChild.getNodeType() != Node.ELEMENT_NODE)
						continue;

					Element subElem = (Element) subChild;
					// Every element child is handed to the filter manager whatever its name; that
					// manager decides how to parse it.
					Filter filter = filterManager.unmarshalFilter(subElem);
					// getAttribute returns an empty string, not null, when id is absent, so such a
					// filter gets "" as its id.
					filter.setId(((Element) subChild).getAttribute(ATTR_ID));
					filters.add(filter);
				}

			} else if (ELEMENT_FACT_ATTRIBUTES_DEFINITION.equals(e.getLocalName())) {

				NodeList subChildren = e.getChildNodes();
				for (int j = 0, m = subChildren.getLength(); j < m; ++j) {
					Node subChild = subChildren.item(j);
					if (subChild.getNodeType() != Node.ELEMENT_NODE)
						continue;

					// The delegate reads the id itself, so unlike filters no id is set here.
					ItemAttributeSetting factAttr = (ItemAttributeSetting) itemAttributeMarshaler.unmarshal(manager, (Element) subChild, groupBy);
					factAttres.add(factAttr);
				}

			} else if ("aspectLocation".equals(e.getLocalName())) {
				// idがなければデフォルトのアスペクト情報として扱う
				AspectSingleItemLocation aspectInfo = (AspectSingleItemLocation) aspecfInfoMarshaler.unmarshal(manager, e, groupBy);
				// A later aspectLocation without an id replaces an earlier default. Entries with a
				// non-empty id are all kept.
				String id = e.getAttribute("id");
				// getAttribute gives an empty string for a missing id, so the length test is what
				// routes an id-less location to the default.
				if (id != null && id.length() > 0) {
					aspectInfo.setId(id);
					info.addAspectInformation(aspectInfo);
				} else {
					info.setDefaultAspectInformation(aspectInfo);
				}

			} else if (ELEMENT_DIMENSION_ATTRIBUTES_DEFINITION.equals(e.getLocalName())) {
				NodeList subChildren = e.getChildNodes();
				for (int j = 0, m = subChildren.getLength(); j < m; ++j) {
					Node subChild = subChildren.item(j);
					if (subChild.getNodeType() != Node.ELEMENT_NODE)
						continue;

					// The id and mapping both come from the delegate; entries are added in
					// document order.
					AspectAttributes dimensionAttr = (AspectAttributes) dimensionAttributesMarshaler.unmarshal(manager, (Element) subChild, groupBy);
					dimensionAttrs.add(dimensionAttr);
				}

			} else if (ELEMENT_CONCEPT_ATTRIBUTES_DEFINITION.equals(e.getLocalName())) {
				NodeList subChildren = e.getChildNodes();
				for (int j = 0, m = subChildren.getLength(); j < m; ++j) {
					Node subChild = subChildren.item(j);
					if (subChild.getNodeType() != Node.ELEMENT_NODE)
						continue;

					// Each conceptAttributes element becomes a ConceptAttributes holding the
					// parsed mapping.
					AspectAttributes conceptAttr = (AspectAttributes) conceptAttributesMarshaler.unmarshal(manager, (Element) subChild, groupBy);
					conceptAttrs.add(conceptAttr);
				}

			} else if (ELEMENT_UNIT_ATTRIBUTES_DEFINITION.equals(e.getLocalName())) {
				NodeList subChildren = e.getChildNodes();
				for (int j = 0, m = subChildren.getLength(); j < m; ++j) {
					Node subChild = subChildren.item(j);
					if (subChild.getNodeType() != Node.ELEMENT_NODE)
						continue;

					// Same pattern as dimensions and concepts, with UnitAttributes entries.
					AspectAttributes unitAttr = (AspectAttributes) unitAttributesMarshaler.unmarshal(manager, (Element) subChild, groupBy);
					unitAttrs.add(unitAttr);
				}
			} else if (ELEMENT_OTHER_ATTRITUTES_DEFINITION.equals(e.getLocalName())) {
				NodeList subChildren = e.getChildNodes();
				for (int j = 0, m = subChildren.getLength(); j < m; ++j) {
					Node subChild = subChildren.item(j);
					if (subChild.getNodeType() != Node.ELEMENT_NODE)
						continue;

					// Children here are otherAttribute elements, each read into an OtherAttribute.
					AspectAttributes otherAttr = (AspectAttributes) otherAttributesMarshaler.unmarshal(manager, (Element) subChild, groupBy);
					otherAttrs.add(otherAttr);
				}
			}
		}

		// Sections absent from the element leave their lists empty and the default aspect location
		// unset.
		return info;
	}

	@Override
	public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
		// Matches only the top-level object; nested types are checked by the delegates.
		return obj instanceof XBRLMapDataInformation;
	}

	@Override
	public boolean isSupportedElement(PartialMarshalerManager manager, Element elem) {
		// Compares the local name only, so any namespace prefix is accepted.
		return ELEMENT.equals(elem.getLocalName());
	}

	/**
	 * The id comes from the element's id attribute, which is empty when missing. The mapping comes
	 * from the base marshaler's parse of the same element.
	 */
	private static class ConceptAttributesMarshaler extends GeneralAspectMarshaler {
		/**
		 * The element name is given to GeneralAspectMarshaler and is the same one
		 * isSupportedElement checks.
		 */
		public ConceptAttributesMarshaler() {
			super("conceptAttributes");
		}

		@Override
		public Object unmarshal(PartialMarshalerManager manager, Element elem, Object groupBy) throws MappingParseException {
			String id = elem.getAttribute("id");
			ConceptAttributes conceptAttr = new ConceptAttributes(id);
			// The base result must be a DefaultSingleMapping, or this cast throws
			// ClassCastException.
			conceptAttr.setSingleMapping((DefaultSingleMapping) super.unmarshal(manager, elem, groupBy));
			return conceptAttr;
		}

		@Override
		public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
			// Any SingleMapping is accepted, matching what marshalAspectAttributes passes in, the
			// mapping unwrapped from its AspectAttributes.
			return obj instanceof SingleMapping;
		}

		@Override
		public boolean isSupportedElement(PartialMarshalerManager manager, Element elem) {
			return "conceptAttributes".equals(elem.getLocalName());
		}

	}

	/**
	 * Unlike the other aspect marshalers here, the element and object support checks are inherited
	 * from DimensionAspectMarshaler.
	 */
	private static class DimensionAttributesMarshaler extends DimensionAspectMarshaler {
		/**
		 * The name passed up is the dimensionAttributes child name used inside
		 * dimensionAttributesDefinition.
		 */
		public DimensionAttributesMarshaler() {
			super("dimensionAttributes");
		}

		@Override
		public Object unmarshal(PartialMarshalerManager manager, Element elem, Object groupBy) throws MappingParseException {
			String id = elem.getAttribute("id");
			// Same id-then-mapping pattern as the concept marshaler, producing a
			// DimensionAttributes.
			DimensionAttributes attr = new DimensionAttributes(id);
			attr.setSingleMapping((DefaultSingleMapping) super.unmarshal(manager, elem, groupBy));
			return attr;
		}
	}

	/**
	 * Reads and writes unitAttributes entries: the id comes from the element's id attribute, the
	 * mapping from GeneralAspectMarshaler's parse of the same element.
	 */
	private static class UnitAttributesMarshaler extends GeneralAspectMarshaler {
		public UnitAttributesMarshaler() {
			super("unitAttributes");
		}

		@Override
		public Object unmarshal(PartialMarshalerManager manager, Element elem, Object groupBy) throws MappingParseException {
			String id = elem.getAttribute("id");
			UnitAttributes attr = new UnitAttributes(id);
			attr.setSingleMapping((DefaultSingleMapping) super.unmarshal(manager, elem, groupBy));
			return attr;
		}

		@Override
		public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
			return obj instanceof SingleMapping;
		}

		@Override
		public boolean isSupportedElement(PartialMarshalerManager manager, Element elem) {
			return "unitAttributes".equals(elem.getLocalName());
		}
	}

	/**
	 * Reads and writes otherAttribute entries, wrapping the base marshaler's mapping in an
	 * OtherAttribute with the element's id.
	 */
	private static class OtherAttributesMarshaler extends OtherAttributeAspectMarshaler {
		public OtherAttributesMarshaler() {
			// Matches the singular otherAttribute element, the same name as
			// ELEMENT_OTHER_ATTRIBUTE.
			super("otherAttribute");
		}

		@Override
		public Object unmarshal(PartialMarshalerManager manager, Element elem, Object groupBy) throws MappingParseException {
			String id = elem.getAttribute("id");
			OtherAttribute attr = new OtherAttribute(id);
			attr.setSingleMapping((DefaultSingleMapping) super.unmarshal(manager, elem, groupBy));
			return attr;
		}

		@Override
		public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
			return obj instanceof SingleMapping;
		}

		@Override
		public boolean isSupportedElement(PartialMarshalerManager manager, Element elem) {
			return "otherAttribute".equals(elem.getLocalName());
		}
	}

	/**
	 * Writes and reads the unit and precision settings of one factAttributes element. Attribute
	 * values are compared with String.equals, so they are case-sensitive.
	 */
	private static class ItemAttributeSettingMarshaler implements PartialMarshaler {

		/**
		 * Attribute names and values for the unit selection part of a factAttributes element.
		 */
		private static final String ATTR_UNIT_MODE = "unitMode";
		private static final String ATTR_UNIT_MODE_AUTO = "auto";
		private static final String ATTR_UNIT_MODE_CONTENT = "content";

		/**
		 * Attribute names and values for the precision/decimals part; the mode names map to the
		 * numeric modes set in unmarshal.
		 */
		private static final String ATTR_PREC_DEC_MODE = "precisionDecimalsMode";
		private static final String ATTR_PREC_DEC_VALUE = "precisionDecimalsValue";
		private static final String ATTR_PREC_DEC_AUTO = "auto";
		private static final String ATTR_PREC_DEC_FIXED_PRECISION = "fixedPrecision";
		private static final String ATTR_PREC_DEC_FIXED_DECIMALS = "fixedDecimals";
		/**
		 * The two EIOPA modes are written with a mode attribute only and no value attribute.
		 */
		private static final String ATTR_PREC_DEC_EIOPA_FILING_RULE_A = "eiopaRuleA";
		private static final String ATTR_PREC_DEC_EIOPA_FILING_RULE_B = "eiopaRuleB";
		private static final String ATTR_UNIT_CONTENT = "unitContent";

		@Override
		public Element marshal(PartialMarshalerManager manager, Document xml, Object obj, Object userParam) {
			// Unlike aspect entries, this marshaler writes the id itself, so the caller sets
			// nothing after it returns.
			Element elem = xml.createElement(XBRLMapDataInformationMarshaler.ELEMENT_FACT_ATTRIBUTES);
			ItemAttributeSetting attr = (ItemAttributeSetting) obj;
			elem.setAttribute(ATTR_ID, attr.getId());

			// 単位選択モード: 0=自動, 1=内容一致
			switch (attr.getUnitSelectionMode()) {
			case 0:
				elem.setAttribute(ATTR_UNIT_MODE, ATTR_UNIT_MODE_AUTO);
				break;
			case 1:
				// Content-match mode without a matcher is written as auto, so it reads back as
				// mode 0.
				UnitMatcher unitMatcher = attr.getUnitMatcher();
				if (unitMatcher == null) {
					elem.setAttribute(ATTR_UNIT_MODE, ATTR_UNIT_MODE_AUTO);
				} else {
					elem.setAttribute(ATTR_UNIT_MODE, ATTR_UNIT_MODE_CONTENT);
					// unmarshal passes this text to UnitMatcher.parse, so the toString and parse
					// formats must stay in step.
					elem.setAttribute(ATTR_UNIT_CONTENT, unitMatcher.toString());
				}
				break;
			}

			// 精度モード: 0=自動, 1=precision固定, 2=decimals固定
			switch (attr.getPrecisionDecimalsMode()) {
			// Auto and the two EIOPA modes carry no value, so any stored precisionDecimalsValue is
			// not written for them.
			case ItemAttributeSetting.PRECDEC_DEFAULT:
				elem.setAttribute(ATTR_PREC_DEC_MODE, ATTR_PREC_DEC_AUTO);
				break;
			case ItemAttributeSetting.PRECDEC_FIXED_PRECISION:
				elem.setAttribute(ATTR_PREC_DEC_MODE, ATTR_PREC_DEC_FIXED_PRECISION);
				// Precision and decimals share one value attribute; the mode attribute says which
				// one it holds.
				elem.setAttribute(ATTR_PREC_DEC_VALUE, attr.getPrecisionDecimalsValue());
				break;
			case ItemAttributeSetting.PRECDEC_FIXED_DECIMALS:
				elem.setAttribute(ATTR_PREC_DEC_MODE, ATTR_PREC_DEC_FIXED_DECIMALS);
				elem.setAttribute(ATTR_PREC_DEC_VALUE, attr.getPrecisionDecimalsValue());
				break;
			case ItemAttributeSetting.PRECDEC_EIOPA_FILING_RULE_A:
				elem.setAttribute(ATTR_PREC_DEC_MODE, ATTR_PREC_DEC_EIOPA_FILING_RULE_A);
				break;
			case ItemAttributeSetting.PRECDEC_EIOPA_FILING_RULE_B:
				elem.setAttribute(ATTR_PREC_DEC_MODE, ATTR_PREC_DEC_EIOPA_FILING_RULE_B);
				break;
			// Modes other than 0 to 4 write no precisionDecimalsMode or value attribute.
			default:
				break;
			}

			return elem;
		}

		@Override
		public Object unmarshal(PartialMarshalerManager manager, Element elem, Object groupBy) {
			// A missing id attribute gives an empty string id.
			String id = elem.getAttribute(ATTR_ID);

			ItemAttributeSetting attr = new ItemAttributeSetting(id);

			// A missing or unknown unitMode matches neither branch, so no unit selection mode is
			// set here.
			String unitMode = elem.getAttribute(ATTR_UNIT_MODE);
			// ATTR_PREC_DEC_AUTO holds the same "auto" string as ATTR_UNIT_MODE_AUTO.
			if (ATTR_PREC_DEC_AUTO.equals(unitMode)) {
				attr.setUnitSelectionMode(0);
			} else if (ATTR_UNIT_MODE_CONTENT.equals(unitMode)) {
				String unitContent = elem.getAttribute(ATTR_UNIT_CONTENT);
				// An empty or missing unitContent falls back to auto instead of parsing an empty
				// matcher.
				if (unitContent.length() == 0) {
					attr.setUnitSelectionMode(0);
				} else {
					attr.setUnitSelectionMode(1);
					attr.setUnitMatcher(UnitMatcher.parse(unitContent));
				}
			}

			String precDecMode = elem.getAttribute(ATTR_PREC_DEC_MODE);
			// Read for every mode but only applied to the two fixed modes.
			String precDecValue = elem.getAttribute(ATTR_PREC_DEC_VALUE);
			// The literal numbers set here must equal the PRECDEC constants marshal switches on,
			// or a written mode reads back as a different one.
			if (ATTR_PREC_DEC_AUTO.equals(precDecMode)) {
				attr.setPrecisionDecimalsMode(0);
			} else if (ATTR_PREC_DEC_FIXED_DECIMALS.equals(precDecMode)) {
				attr.setPrecisionDecimalsMode(2);
				attr.setPrecisionDecimalsValue(precDecValue);
			} else if (ATTR_PREC_DEC_FIXED_PRECISION.equals(precDecMode)) {
				attr.setPrecisionDecimalsMode(1);
				attr.setPrecisionDecimalsValue(precDecValue);
			} else if (ATTR_PREC_DEC_EIOPA_FILING_RULE_A.equals(precDecMode)) {
				attr.setPrecisionDecimalsMode(3);
			} else if (ATTR_PREC_DEC_EIOPA_FILING_RULE_B.equals(precDecMode)) {
				attr.setPrecisionDecimalsMode(4);
			}
			return attr;
		}

		@Override
		public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
			// Only ItemAttributeSetting objects are accepted, the type marshal casts to.
			return obj instanceof ItemAttributeSetting;
		}

		@Override
		public boolean isSupportedElement(PartialMarshalerManager manager, Element elem) {
			// Also accepts the factAttributesDefinition container name.
			return XBRLMapDataInformationMarshaler.ELEMENT_FACT_ATTRIBUTES.equals(elem.getLocalName())
					|| XBRLMapDataInformationMarshaler.ELEMENT_FACT_ATTRIBUTES_DEFINITION.equals(elem.getLocalName());
		}

	}

}
