/*
 * Converts an XBRLMapDataInformation to and from an "xbrlInformation" DOM element with up to three
 * kinds of children: a filter container, a container of item attribute settings and an optional
 * default aspect location. Filters are encoded by an XBRL 2.1 filter manager, and the id attribute
 * is handled here. Each setting goes through the nested marshaler, which turns its integer unit
 * and precision/decimals modes into string attributes and back. Unmarshal looks only at element
 * children, so text and comment nodes between them are ignored, and child elements with any other
 * name are skipped.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitMatcher;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21FilterManager;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XBRLMapDataInformationMarshaler implements PartialMarshaler {

	public static final String ELEMENT = "xbrlInformation";
	public static final String ELEMENT_FILTER = "contextFilterDefinition";
	public static final String ELEMENT_FACT_ATTRIBUTES_DEFINITION = "factAttributesDefinition";
	public static final String ELEMENT_FACT_ATTRIBUTES = "factAttributes";

	public static final String ATTR_ID = "id";

	/**
	 * The filter manager builds and reads each filter's own element. The id attribute is set
	 * afterwards in both directions, so on write it replaces any "id" the manager may have put on
	 * the element.
	 */
	private FilterManager filterManager = new XBRL21FilterManager();
	private PartialMarshaler itemAttributeSettingMarshaler = new ItemAttributeSettingMarshaler();
	private PartialMarshaler aspectSingleItemLocationMarshaler = new AspectSingleItemLocationMarshaler();

	@Override
	public Element marshal(PartialMarshalerManager manager, Document document,  Object obj,
			Object context) {
		final XBRLMapDataInformation information = (XBRLMapDataInformation) obj;

		final Element element = document.createElement(ELEMENT);

		// The filter container and the fact attributes container are appended even when their
		// lists are empty, so only the aspect location child can be absent from the output.
		final Element filterElement = document.createElement(ELEMENT_FILTER);
		element.appendChild(filterElement);
		final FilterList filterList = information.getFilters();
		final int filterNumber = filterList.size();
		for (int i = 0; i < filterNumber; i++) {
			final Filter filter = filterList.get(i);
			final Element elem = filterManager.marshalFilter(document, filter);
			elem.setAttribute(ATTR_ID, filter.getId());
			filterElement.appendChild(elem);
		}

		final Element fadElement = document
				.createElement(ELEMENT_FACT_ATTRIBUTES_DEFINITION);
		element.appendChild(fadElement);
		final ItemAttributeSettingList attributeList = information
				.getItemAttributeSettings();
		final int len = attributeList.size();
		for (int i = 0; i < len; i++) {
			final ItemAttributeSetting setting = attributeList.get(i);
			// The null context is not a problem because the nested marshaler never reads its
			// context argument.
			final Element settngElement = itemAttributeSettingMarshaler.marshal(manager,
					document, setting, null);
			fadElement.appendChild(settngElement);
		}

		final AspectSingleItemLocation defaultAspectLoc = information
				.getDefaultAspectInformation();
		// When there is no default aspect location, no child is written. On read,
		// setDefaultAspectInformation is then never called, and the new information object keeps
		// whatever it was constructed with.
		if (defaultAspectLoc != null) {
			final Element defASelem = aspectSingleItemLocationMarshaler.marshal(manager, document,
					defaultAspectLoc, context);
			element.appendChild(defASelem);
		}

		return element;
	}

	@Override
	public Object unmarshal(PartialMarshalerManager manager, Element element,  Object context)
			throws MappingParseException {
		final XBRLMapDataInformation information = new XBRLMapDataInformation();

		final FilterList filterList = information.getFilters();
		final ItemAttributeSettingList attributeList = information
				.getItemAttributeSettings();

		final NodeList nlst = element.getChildNodes();
		final int len = nlst.getLength();
		for (int i = 0; i < len; i++) {
			final Node node = nlst.item(i);
			// Whitespace text between tags appears as child nodes in the DOM. Skipping every
			// non-element node keeps these from being cast to Element.
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element childElement = (Element) node;
			if (ELEMENT_FILTER.equals(childElement.getLocalName())) {
				final NodeList filterNodeList = childElement.getChildNodes();
				final int filterCount = filterNodeList.getLength();
				for (int j = 0; j < filterCount; j++) {
					final Node tmpNode = filterNodeList.item(j);
					if (tmpNode.getNodeType() != Node.ELEMENT_NODE)
						continue;
					Filter filter = filterManager.unmarshalFilter((Element) tmpNode);
					filter.setId(((Element) tmpNode).getAttribute(ATTR_ID));
					filterList.add(filter);
				}
			} else if (ELEMENT_FACT_ATTRIBUTES_DEFINITION.equals(childElement
					.getLocalName())) {
				final NodeList fadNodeList = childElement.getChildNodes();
				final int fadCount = fadNodeList.getLength();
				for (int j = 0; j < fadCount; j++) {
					final Node tmpNode = fadNodeList.item(j);
					if (tmpNode.getNodeType() != Node.ELEMENT_NODE)
						continue;
					ItemAttributeSetting setting = (ItemAttributeSetting) itemAttributeSettingMarshaler.unmarshal(manager,
							(Element) tmpNode, context);
					attributeList.add(setting);
				}
			} else if ("aspectLocation"
					.equals(childElement.getLocalName())) {
				AspectSingleItemLocation defASInfo = (AspectSingleItemLocation) aspectSingleItemLocationMarshaler.unmarshal(manager,
						childElement, context);
				information.setDefaultAspectInformation(defASInfo);
			}
		}
		return information;
	}

	@Override
	public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
		return obj instanceof XBRLMapDataInformation;
	}

	@Override
	public boolean isSupportedElement(PartialMarshalerManager manager, Element elem) {
		return ELEMENT.equals(elem.getLocalName());
	}

	/**
	 * Writes and reads one ItemAttributeSetting as a "factAttributes" element. A mode value
	 * outside the listed cases writes no attribute for that mode. Unit mode 1 with a null matcher
	 * is written as "auto", so a round trip of that setting reads back unit mode 0.
	 */
	private static class ItemAttributeSettingMarshaler implements PartialMarshaler{

		@Override
		public Element marshal(PartialMarshalerManager manager, Document document, Object obj,
				Object context) {
			Element element = document.createElement(ELEMENT_FACT_ATTRIBUTES);
			ItemAttributeSetting setting = (ItemAttributeSetting)obj;
			element.setAttribute(ATTR_ID, setting.getId());
			// unit selection mode: 0 = auto, 1 = content
			switch(setting.getUnitSelectionMode()){
			case 0:
				element.setAttribute("unitMode", "auto");
				break;
			case 1:
				final UnitMatcher unitMatcher = setting.getUnitMatcher();
				if (unitMatcher == null) {
					element.setAttribute("unitMode", "auto");
				} else {
					element.setAttribute("unitMode", "content");
					element.setAttribute("unitContent", unitMatcher.toString());
				}
				break;
			default:
				//Unexpected
			}

			// precision/decimals mode: 0 = auto, 1 = fixed precision, 2 = fixed decimals
			switch(setting.getPrecisionDecimalsMode()){
			case 0:
				element.setAttribute("precisionDecimalsMode", "auto");
				break;
			case 1:
				element.setAttribute("precisionDecimalsMode", "fixedPrecision");
				element.setAttribute("precisionDecimalsValue", setting.getPrecisionDecimalsValue());
				break;
			case 2:
				element.setAttribute("precisionDecimalsMode", "fixedDecimals");
				element.setAttribute("precisionDecimalsValue", setting.getPrecisionDecimalsValue());
				break;
			default:
				//Unexpected
			}
			return element;
		}

		@Override
		public Object unmarshal(PartialMarshalerManager manager, Element element,  Object context) {
			String id = element.getAttribute(ATTR_ID);
			ItemAttributeSetting setting = new ItemAttributeSetting(id);
			String unitMode = element.getAttribute("unitMode");
			// A missing or unrecognised unitMode leaves the unit selection mode as set by the
			// ItemAttributeSetting constructor.
			if("auto".equals(unitMode)){
				setting.setUnitSelectionMode(0);
			}else if("content".equals(unitMode)){
				final String unitContent = element.getAttribute("unitContent");
				// A DOM getAttribute call returns an empty string for an absent attribute. So
				// "content" without unitContent falls back to mode 0 instead of parsing an empty
				// matcher.
				if (unitContent.length() == 0) {
					setting.setUnitSelectionMode(0);
				} else {
					setting.setUnitSelectionMode(1);
					setting.setUnitMatcher(UnitMatcher.parse(unitContent));
				}
			}
			// precisionDecimalsValue is read for every mode but stored only for the two fixed
			// modes, so it is dropped for "auto" or an unknown mode. fixedPrecision maps to 1 and
			// fixedDecimals to 2, matching the write switch even though the branches here are in
			// the opposite order.
			String pMode	= element.getAttribute("precisionDecimalsMode");
			String pValue	= element.getAttribute("precisionDecimalsValue");

			if("auto".equals(pMode)){
				setting.setPrecisionDecimalsMode(0);
			}else if("fixedDecimals".equals(pMode)){
				setting.setPrecisionDecimalsMode(2);
				setting.setPrecisionDecimalsValue(pValue);
			}else if("fixedPrecision".equals(pMode)){
				setting.setPrecisionDecimalsMode(1);
				setting.setPrecisionDecimalsValue(pValue);
			}
			return setting;
		}

		@Override
		public boolean isSupportedObject(PartialMarshalerManager manager, Object obj) {
			return obj instanceof ItemAttributeSetting;
		}

		@Override
		public boolean isSupportedElement(PartialMarshalerManager manager, Element element) {
			// Both the single setting element name and the container name are accepted.
			return ELEMENT_FACT_ATTRIBUTES.equals(element.getLocalName()) 
			|| ELEMENT_FACT_ATTRIBUTES_DEFINITION.equals(element.getLocalName());
		}

	}
}
