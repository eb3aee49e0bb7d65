/*
 * Turns a mapping-definition XML document into a RootMapping tree. A Source is first copied into a
 * DOM, and then the root element's defaultParameters, filters and mapping children are read in
 * that order. Each mapping or numericMapping element becomes a single mapping built from its first
 * two recognised location children, and each tupleMapping becomes a repeat mapping whose children
 * are parsed the same way, recursively. Filters are parsed before any mapping so that
 * xbrlElementLocation elements can find them by id. Per-parse state lives in fields that are reset
 * at the start of every document parse, so one instance should not run two parses at the same
 * time.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultRepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverter;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>A base class for marshalers that construct mapping structures from XML documents.</p>
 *
 */
public abstract class MappingInfoMarshaler {
	/**
	 * Local element and attribute names compared against getLocalName() and read with
	 * getAttribute() by the parsing methods below.
	 */
	public static final String UNIT_ID_ATTRIBUTE = "unitId";
	public static final String PRECISION_DECIMALS_MODE = "precisionDecimalsMode";
	public static final String PRECISION_DECIMALS_VALUE = "precisionDecimalsValue";
	public static final String FIXED_PRECISION = "fixedPrecision";
	public static final String FIXED_DECIMALS = "fixedDecimals";
	public static final String CONTEXT_CONDITION_ATTRIBUTE = "contextCondition";
	public static final String CLASS_ATTRIBUTE = "class";
	public static final String EXTENSION_MAPPING_ELEMENT = "extensionMapping";
	public static final String TUPLE_MAPPING_ELEMENT = "tupleMapping";
	public static final String TUPLE_SIZE_ELEMENT = "tupleSize";
	public static final String MAPPING_POINT_ELEMENT = "mappingPoint";
	public static final String ROW_SIZE_ATTRIBUTE = "rowSize";
	public static final String COLUMN_SIZE_ATTRIBUTE = "columnSize";
	public static final String MAX_REPEAT_COUNT_ATTRIBUTE = "maxRepeatCount";
	public static final String STOP_WHEN_EMPTY_DATA_APPEARS_ATTRIBUTE = "stopWhenEmptyDataAppears";
	public static final String TUPLE_START_INDEX_ATTRIBUTE = "tupleStartIndex";
	public static final String DESCRIPTION_ATTRIBUTE = "description";
	public static final String FROM_TARGET_ELEMENT = "fromTargetInfo";
	public static final String TO_TARGET_ELEMENT = "toTargetInfo";
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String TARGET_NAMESPACE_ATTRIBUTE = "targetNamespace";
	public static final String KEY_CELL_ROW_ATTRIBUTE = "keyCellRow";
	public static final String KEY_CELL_COLUMN_ATTRIBUTE = "keyCellColumn";
	public static final String KEY_CELL_VALUE_ATTRIBUTE = "keyCellValue";
	public static final String MAPPING_ELEMENT = "mapping";
	public static final String FILTER_ELEMENT = "filters";
	public static final String ID_ATTRIBUTE = "id";
	public static final String FILTER_ATTRIBUTE = "filter";
	public static final String NUMERIC_MAPPING_ELEMENT = "numericMapping";
	public static final String WEIGHT_ATTRIBUTE = "weight";
	public static final String FIXED_VALUE_LOCATION_ELEMENT = "fixedValueLocation";
    public static final String VALUE_ATTRIBUTE = "value";
    public static final String SHEET_CELL_LOCATION_ELEMENT = "sheetCellLocation";
    public static final String SHEET_NUMBER_ATTRIBUTE = "sheetNumber";
    public static final String ROW_ATTRIBUTE = "row";
    public static final String COLUMN_ATTRIBUTE = "column";
    public static final String XBRL_ELEMENT_LOCATION_ELEMENT = "xbrlElementLocation";
    public static final String NAMESPACE_ATTRIBUTE = "namespaceURI";
    public static final String NAME_ATTRIBUTE = "name";
    public static final String DEFAULT_PARAM_ELEMENT = "defaultParameters";
    public static final String ROOT_ELEMENT = "mappingInfo";
	
    /**
     * Fetched again from getFilterManager() at the start of each parse, so a subclass may return a
     * different manager each time.
     */
    private FilterManager filterManager;
	/**
	 * Multiply converter built from the defaultParameters weight; null when that element or its
	 * weight is absent or not a number; numericMapping elements without their own weight fall back
	 * to it.
	 */
	private MapValueConverter defaultConverter;
	/**
	 * Keyed by the raw weight attribute text, so "2" and "2.0" produce two separate converters.
	 */
	private Map converterCache;
	/**
	 * Keyed by "mode value", so locations with identical precision/decimals attributes share one
	 * ItemAttributeSetting, and that setting is registered on the root only once.
	 */
	private Map attributeSettingCache;
	
	/**
	 * Returns a new instance of MappingInfoMarshaler.
	 */
	public MappingInfoMarshaler(){
		converterCache = new HashMap();
		attributeSettingCache = new HashMap();
	}
	
	/**
	 * Returns a FilterManager.
	 */
	protected abstract FilterManager getFilterManager();
	
	/**
	 * Parses a portion of a text and constructs a root mapping structure.
	 * @param source A text to be parsed.
	 * @return A root mapping structure.
	 * @throws IOException Thrown when an I/O error occurs.
	 */
	public RootMapping unmarshal(Source source) throws IOException {
		return unmarshal(source, true);
	}
	
	/**
	 * Parses a portion of a text and constructs a root mapping structure.
	 * @param source A text to be parsed.
	 * @param setMapping Specify whether to parse and set mapping objects to the root mapping.
	 * @return A root mapping structure.
	 * @throws IOException Thrown when an I/O error occurs.
	 */
	protected RootMapping unmarshal(Source source, boolean setMapping) throws IOException {
		// A DOMResult with no node makes the identity transform create a new Document, which is
		// read back after the transform.
		DOMResult result = new DOMResult();
		TransformerFactory f = TransformerFactory.newInstance();
		//Do not resolve external DTDs, entities or stylesheets while reading the source.
		try {
			// An empty value allows no access protocols; a factory that does not support these
			// attributes throws IllegalArgumentException, which is ignored so that parsing still
			// proceeds.
			f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			f.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		}
		catch (IllegalArgumentException e) {
		}
        try {
        	// newTransformer() without a stylesheet gives an identity copy from the Source into
        	// the DOM.
        	Transformer transformer = f.newTransformer();
        	transformer.transform(source, result);
        	Document document = (Document)result.getNode();
    		if (document == null) {
    			return null;
    		}
    		
    		return unmarshal(document, setMapping);
        }
        catch (Exception e) {
        	// An IOException cause is rethrown as is; every other failure, including a
        	// MappingParseException from the DOM overload, is wrapped in a new IOException with
        	// the original kept as its cause.
        	if (e.getCause() != null && e.getCause() instanceof IOException) {
        		throw (IOException)e.getCause();
        	}
        	else {
        		IOException translatedException = new IOException(e.getMessage());
        		translatedException.initCause(e);
        		throw translatedException;
        	}
        }
	}
	
	/**
	 * Constructs a mapping structure from a specified DOM document.
	 * @param document An XML document representing a mapping structure.
	 * @return A root mapping structure.
	 * @throw MappingParseException Thrown when a parse error occurs.
	 */
	public RootMapping unmarshal(Document document) throws MappingParseException {
		return unmarshal(document, true);
	}
	
	/**
	 * Constructs a mapping structure from a specified DOM document.
	 * @param document An XML document representing a mapping structure.
	 * @param setMapping Specify whether to parse and set mapping objects to the root mapping.
	 * @return A root mapping structure.
	 * @throw MappingParseException Thrown when a parse error occurs.
	 */
	protected RootMapping unmarshal(Document document, boolean setMapping) throws MappingParseException {
		// Clearing must happen first, because a converter cached by an earlier parse would
		// otherwise be reused here without ever being added to this root through addConverter.
		defaultConverter = null;
		converterCache.clear();
		attributeSettingCache.clear();
		filterManager = getFilterManager();

		//The root structure
		RootMapping mapping = new DefaultRootMapping(new SheetMapDataInformation(), new XBRLMapDataInformation());
		// This cast holds because the root was just constructed with an XBRLMapDataInformation as
		// its 'to' side.
		XBRLMapDataInformation toTarget = (XBRLMapDataInformation)mapping.getToMapDataInformation();
		
		//Root element
		Element rootElement = document.getDocumentElement();
		
		//Default parameters
		List paramElements = getElementList(rootElement, DEFAULT_PARAM_ELEMENT);
		// Only the first defaultParameters element is read.
		if (paramElements.size() > 0) {
			Element paramElement = (Element)paramElements.get(0);
			String weight = paramElement.getAttribute(WEIGHT_ATTRIBUTE);
			paramElement.getAttribute(NAME_ATTRIBUTE);
			paramElement.getAttribute(DESCRIPTION_ATTRIBUTE);
			
			// For example, weight="1000" registers a converter that multiplies by 1000; an empty
			// or non-numeric weight throws NumberFormatException and leaves no default converter.
			try {
				BigDecimal weightValue = new BigDecimal(weight);
				defaultConverter = new MultiplySingleNumericValueConverter(weightValue);
				mapping.addConverter(defaultConverter);
			}
			catch (NumberFormatException e) {
			}
		}

		// With setMapping false, the result holds only the default converter and has no filters or
		// child mappings.
		if (!setMapping) {
			return mapping;
		}
		
		//Filters
		HashMap filterMap = new HashMap();
		// Only the first filters element is read, and it must be parsed before the mappings below,
		// which look up filters in filterMap.
		List elements = getElementList(rootElement, FILTER_ELEMENT);
		if (elements.size() > 0) {
			parseFilters(toTarget, filterMap, (Element)elements.get(0));
		}
		
		//Mappings
		int maxCount = 0;
		// All direct child elements are scanned; names other than the three mapping kinds, such as
		// defaultParameters and filters, fall through both branches.
		elements = getElementList(rootElement);
		maxCount = elements.size();
		for (int i = 0; i < maxCount; i++) {
			Element mappingElement = (Element)elements.get(i);
			String localName = mappingElement.getLocalName();
			if (NUMERIC_MAPPING_ELEMENT.equals(localName) || MAPPING_ELEMENT.equals(localName)) {
				// buildSingleMapping returns null when fewer than two recognised locations are
				// present, so such elements add nothing.
				Mapping singleMapping = buildSingleMapping(mapping, mappingElement, filterMap);
				if (singleMapping != null) {
					mapping.addChild(singleMapping);
				}
			}
			else if (TUPLE_MAPPING_ELEMENT.equals(localName)) {
				RepeatMapping repeatMapping = buildRepeatMapping(mapping, mappingElement, filterMap);
				if (repeatMapping != null) {
					mapping.addChild(repeatMapping);
				}
			}
		}
		
		return mapping;
	}
	
	/**
	 * Builds a repeat mapping from a tupleMapping element. tupleStartIndex is given 1-based in the
	 * XML and stored 0-based, so "3" becomes 2; an absent or non-numeric value leaves it at 0.
	 */
	private RepeatMapping buildRepeatMapping(RootMapping mapping, Element target, Map filterMap) {
		String namespaceURI = target.getAttribute(NAMESPACE_ATTRIBUTE);
		String name = target.getAttribute(NAME_ATTRIBUTE);
		String tupleStartIndexStr = target.getAttribute(TUPLE_START_INDEX_ATTRIBUTE);
		int tupleStartIndex = 0;
		if (tupleStartIndexStr != null && tupleStartIndexStr.trim().length() > 0) {
			try {
				tupleStartIndex = Integer.parseInt(tupleStartIndexStr) - 1;
			}
			catch (NumberFormatException e) {
			}
		}
		
		// Both sizes share one try block: with rowSize="2" and columnSize="x", rowSize stays 2 and
		// colSize stays at its default of 1.
		int rowSize = 1;
		int colSize = 1;
		List elements = getElementList(target, TUPLE_SIZE_ELEMENT);
		if (elements != null && elements.size() > 0) {
			Element sizeElement = (Element)elements.get(0);
			
			String rowSizeStr = sizeElement.getAttribute(ROW_SIZE_ATTRIBUTE);
			String colSizeStr = sizeElement.getAttribute(COLUMN_SIZE_ATTRIBUTE);
			try {
				rowSize = Integer.parseInt(rowSizeStr);
				colSize = Integer.parseInt(colSizeStr);
			}
			catch (NumberFormatException e) {
			}
		}
		
		// The sheet is parsed on its own, so a bad sheet number does not block the rest; row,
		// column and maxRepeatCount share one try, so a bad column leaves maxRepeatCount at 0 even
		// when row parsed.
		int sheet = 0;
		int row = 0;
		int column = 0;
		int maxRepeatCount = 0;
		boolean stopWhenEmpty = false;
		elements = getElementList(target, MAPPING_POINT_ELEMENT);
		if (elements != null && elements.size() > 0) {
			Element pointElement = (Element)elements.get(0);
			
			String sheetStr = pointElement.getAttribute(SHEET_NUMBER_ATTRIBUTE);
			String rowStr = pointElement.getAttribute(ROW_ATTRIBUTE);
			String colStr = pointElement.getAttribute(COLUMN_ATTRIBUTE);
			String maxRepeatCountStr = pointElement.getAttribute(MAX_REPEAT_COUNT_ATTRIBUTE);
			String stopWhenEmptyStr = pointElement.getAttribute(STOP_WHEN_EMPTY_DATA_APPEARS_ATTRIBUTE);
			try {
				sheet = Integer.parseInt(sheetStr);
			}
			catch (NumberFormatException e) {
			}
			try {
				row = Integer.parseInt(rowStr);
				column = Integer.parseInt(colStr);
				maxRepeatCount = Integer.parseInt(maxRepeatCountStr);
			}
			catch (NumberFormatException e) {
			}
			// Inside a mappingPoint, anything except "false" in any letter case, including an
			// absent attribute, turns stopping on; without a mappingPoint element it stays false.
			stopWhenEmpty = !"false".equalsIgnoreCase(stopWhenEmptyStr);
		}
		
		TupleRepeatMappingInformation toTarget = new TupleRepeatMappingInformation(namespaceURI, name, tupleStartIndex);
		// The remaining constructor arguments are passed as constants and are not read from the
		// XML.
		SheetRepeatMappingInformation fromTarget = new SheetRepeatMappingInformation(
			sheet, row, column,
			rowSize, colSize, maxRepeatCount, 0,
			stopWhenEmpty, false, null
		);
		DefaultRepeatMapping repeatMapping = new DefaultRepeatMapping(fromTarget, toTarget);
		
		//Mappings
		List mappingElements = getElementList(target);
		int maxCount = mappingElements.size();
		for (int i = 0; i < maxCount; i++) {
			Element mappingElement = (Element)mappingElements.get(i);
			String localName = mappingElement.getLocalName();
			if (MAPPING_ELEMENT.equals(localName) || NUMERIC_MAPPING_ELEMENT.equals(localName)) {
				Mapping singleMapping = buildSingleMapping(mapping, mappingElement, filterMap);
				if (singleMapping != null) {
					repeatMapping.addChild(singleMapping);
				}
			}
			else if (TUPLE_MAPPING_ELEMENT.equals(localName)) {
				RepeatMapping subMapping = buildRepeatMapping(mapping, mappingElement, filterMap);
				// buildRepeatMapping always returns an object, so a nested result is added without
				// a null check.
				repeatMapping.addChild(subMapping);
			}
		}
		
		return repeatMapping;
	}
	
	/**
	 * Scans child elements in document order: the first one createSingleLocation recognises
	 * becomes 'from' and the second becomes 'to'. Unrecognised children are skipped, and any after
	 * the second are ignored.
	 */
	private Mapping buildSingleMapping(RootMapping mapping, Element target, Map filterMap) {
		Mapping singleMapping = null;
		List children = getElementList(target);
		int maxCount = children.size();

		//Find the 'from' and 'to' locations among the child elements.
		SingleMapLocation mapFrom = null;
		SingleMapLocation mapTo = null;
		for (int i = 0; i < maxCount; i++) {
			Element location = (Element)children.get(i);
			SingleMapLocation subLocation = createSingleLocation(mapping, filterMap, location);
			if (subLocation != null) {
				if (mapFrom == null) {
					mapFrom = subLocation;
				}
				else if (mapTo == null) {
					mapTo = subLocation;
					break;
				}
			}
		}
		
		//Create the mapping only when both locations were found.
		if (mapTo != null) {
			singleMapping = new DefaultSingleMapping(mapFrom, mapTo);
			// A numericMapping's own weight takes precedence over the default converter. If the
			// weight is not numeric, converter already holds the cache lookup's null, so the
			// mapping gets no converter rather than the default.
			if (NUMERIC_MAPPING_ELEMENT.equals(target.getLocalName())) {
				MapValueConverter converter = defaultConverter;
				
				String weight = target.getAttribute(WEIGHT_ATTRIBUTE);
				if (weight.length() > 0) {
					try {
						converter = (MapValueConverter)converterCache.get(weight);
						if (converter == null) {
							BigDecimal weightValue = new BigDecimal(weight);
							converter = new MultiplySingleNumericValueConverter(weightValue);
							converterCache.put(weight, converter);
							// Each distinct weight text is registered on the root once, when it is
							// first cached.
							mapping.addConverter(converter);
						}
					}
					catch (NumberFormatException e) {
					}
				}
				((DefaultSingleMapping)singleMapping).setConverter(converter);
			}
		}
		
		return singleMapping;
	}
	
	/**
	 * Every element child is passed to the FilterManager. A non-null filter gets its id and name
	 * from attributes and is stored both in filterMap and in the root's filter list. With
	 * duplicate ids, the later filter replaces the earlier one in the map, but both stay in the
	 * list.
	 */
	private void parseFilters(XBRLMapDataInformation toTarget, Map filterMap, Element target) throws MappingParseException {
		NodeList filterNodes = target.getChildNodes();
		int count = filterNodes.getLength();
		for (int i = 0; i < count; i++) {
			Node node = filterNodes.item(i);
			if (node.getNodeType() == Element.ELEMENT_NODE) {
				Element filterElement = (Element)node;
				Filter filter = null;
				
				//Unmarshal the filter information from DOM.
				try {
					filter = filterManager.unmarshalFilter(filterElement);
				}
				catch (MappingParseException e) {
					throw e;
				}
				if (filter != null) {
					String id = filterElement.getAttribute(ID_ATTRIBUTE);
					String name = filterElement.getAttribute(NAME_ATTRIBUTE);
					filter.setId(id);
					filter.setName(name);
					filterMap.put(id, filter);
					toTarget.getFilters().add(filter);
				}
			}
		}
	}
	
	/**
	 * Chooses a location type by the element's local name; returns null for unknown names, and for
	 * a sheetCellLocation whose row or column is not an integer.
	 */
	private SingleMapLocation createSingleLocation(RootMapping mapping, Map filterMap, Element target) {
		if (target.getLocalName().equals(FIXED_VALUE_LOCATION_ELEMENT)) {
			String valueStr = target.getAttribute(VALUE_ATTRIBUTE);
			return new FixedValueMapLocation(valueStr);
		}
		else if (target.getLocalName().equals(SHEET_CELL_LOCATION_ELEMENT)) {
			try {
				// Row and column are required, because a failure here drops the location. The
				// sheet number is optional and defaults to 0.
				int rowVal = Integer.parseInt(target.getAttribute(ROW_ATTRIBUTE));
				int colVal = Integer.parseInt(target.getAttribute(COLUMN_ATTRIBUTE));
				
				String sheetStr = target.getAttribute(SHEET_NUMBER_ATTRIBUTE);
				int sheetVal = 0;
				if (sheetStr.length() > 0) {
					try {
						sheetVal = Integer.parseInt(sheetStr);
					}
					catch (NumberFormatException e) {
					}
				}
				return new SingleSheetMapLocation(sheetVal, rowVal, colVal);
			}
			catch (NumberFormatException e) {
			}
		}
		else if (target.getLocalName().equals(XBRL_ELEMENT_LOCATION_ELEMENT)) {
			String namespaceURI = target.getAttribute(NAMESPACE_ATTRIBUTE);
			String name = target.getAttribute(NAME_ATTRIBUTE);
			String filterId = target.getAttribute(FILTER_ATTRIBUTE);
			String contextCondition = target.getAttribute(CONTEXT_CONDITION_ATTRIBUTE);
			Filter filter = null;
			// An id that matches no parsed filter gives a null filter, the same as omitting the
			// attribute.
			if (filterId.length() > 0) {
				filter = (Filter)filterMap.get(filterId);
			}
			SingleItemLocation location = new SingleItemLocation(namespaceURI, name, filter);
			// Only the exact value "beginning" is applied; any other value leaves the condition
			// unset.
			if ("beginning".equals(contextCondition)) {
				location.setCondition("beginning");
			}
			
			//Check the attribute values
			String precisionDecimalsMode = target.getAttribute(PRECISION_DECIMALS_MODE);
			String precisionDecimalsValue = target.getAttribute(PRECISION_DECIMALS_VALUE);
			// For example, mode "fixedPrecision" with value "4" gives key "fixedPrecision 4"; when
			// both attributes are absent, the key is a single space.
			String key = precisionDecimalsMode + " " + precisionDecimalsValue;
			ItemAttributeSetting setting = (ItemAttributeSetting)attributeSettingCache.get(key);
			if (setting == null) {
				// Ids follow the cache size, so the first new setting is "factAttr0" and the next
				// "factAttr1"; they are unique within one parse because the cache only grows until
				// the next parse clears it.
				String settingId = "factAttr" + attributeSettingCache.size();
				setting = new ItemAttributeSetting(settingId);
				// Mode 1 stands for fixed precision and 2 for fixed decimals; any other mode
				// string leaves the setting's defaults, and its value is not stored.
				if (precisionDecimalsMode.equals(FIXED_PRECISION)) {
					setting.setPrecisionDecimalsMode(1);
					setting.setPrecisionDecimalsValue(precisionDecimalsValue);
				}
				else if (precisionDecimalsMode.equals(FIXED_DECIMALS)) {
					setting.setPrecisionDecimalsMode(2);
					setting.setPrecisionDecimalsValue(precisionDecimalsValue);
				}
				attributeSettingCache.put(key, setting);
				((XBRLMapDataInformation)mapping.getToMapDataInformation()).getItemAttributeSettings().add(setting);
			}
			location.setItemAttributeSetting(setting);
			
			return location;
		}
		return null;
	}
	
	/**
	 * Returns every direct child element, in document order.
	 */
	protected List getElementList(Element parent) {
		return getElementList(parent, null);
	}
	
	/**
	 * Only direct children are scanned, never deeper descendants; text and comment nodes are
	 * skipped, and a null localName matches every element. The result is never null, only possibly
	 * empty.
	 */
	protected List getElementList(Element parent, String localName) {
		ArrayList list = new ArrayList();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element)child;
				String lname = e.getLocalName();
				if (localName == null || localName.equals(lname)) {
					list.add(child);
				}
			}
		}
		return list;
	}
	
}
