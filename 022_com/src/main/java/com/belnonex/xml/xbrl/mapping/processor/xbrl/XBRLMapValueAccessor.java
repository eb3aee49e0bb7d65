/*
 * Reads and writes XBRL item values beneath one instance element for the mapping processor, which
 * calls getRawValues and setRawValues with map locations. Reads return the first child item whose
 * declaration and filter match. A write either updates a matching item, removes it, marks it nil,
 * or creates a new item. The context for a new item comes from context sets computed once at
 * construction or, for aspect locations, is built from concept, period, entity and dimension
 * values read through the opposite accessor. An optional per-declaration child cache, kept in step
 * by counting children, speeds up lookups, and each change can be reported to an item modification
 * handler.
 */
package com.belnonex.xml.xbrl.mapping.processor.xbrl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.XBRLAspectUtils;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21Context;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21ContextValueInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21FilterManager;
import com.belnonex.xml.xbrl.mapping.processor.AbstractMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.res.MappingProcessorResourceKeys;
import com.belnonex.xml.xbrl.mapping.util.ContextManager;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XBRLMapValueAccessor extends AbstractMapValueAccessor {

	static {
		// Registers the processor's message bundle once per class load, so the mapproc.* keys
		// passed to MessageCreator in the exceptions below resolve to text.
		MessageCreator.addResourceBundle(MappingProcessorResourceKeys.RESOURCE_NAME,
				MappingProcessorResourceKeys.class.getClassLoader());
	}

	private Instance instance;
	/**
	 * Dimensional view of the instance; it stays null if the dimension processor throws during
	 * construction, and is only read when an explicit dimension member is compared with its
	 * default.
	 */
	private DimensionalInstance dimensionalInstance;
	/**
	 * Builds or looks up contexts from aspect values; it is created from the dimensional instance,
	 * so it is also null if that step failed, and only setAspectItemValue uses it.
	 */
	private ContextManager contextManager;
	private InstanceElement rootElement;
	private FilterManager filterManager;
	/**
	 * Holds the instance's contexts split by period type, taken once in the constructor; contexts
	 * added later, for example through contextManager, are not in its sets.
	 */
	private ContextSetManager contextSetManager;
	/**
	 * Optional listener settable after construction; each create, update and remove below reports
	 * to it when it is non-null.
	 */
	private XBRLItemModificationHandler itemModificationHandler;

	/**
	 * Only present when the root has element type 1; when null, every lookup falls back to a
	 * linear scan of the root's children.
	 */
	private ItemChildCache itemChildCache;

	/**
	 * Accessor for the other side of the mapping; aspect writes read concept, period, entity and
	 * dimension values through it, so it must be set before setAspectItemValue runs.
	 */
	private MapValueAccessor oppositeMapValueAccessor;
	/**
	 * Supplies default aspect mappings used when an aspect location leaves one out; it must be set
	 * before aspect writes.
	 */
	private XBRLMapDataInformation mapDataInformation;

	/**
	 * Used whenever a location gives no attribute setting; one instance is shared by all
	 * accessors.
	 */
	private static final ItemAttributeSetting defaultItemAttributeSetting = new ItemAttributeSetting("");

	/**
	 * Turns mapped date strings into schema date form; a null result is treated below as "not a
	 * date".
	 */
	private DateStringConverter dateStringConverter;

	/**
	 * Constructor
	 * 
	 * @param rootElement instance root element
	 */
	public XBRLMapValueAccessor(InstanceElement rootElement) {
		this.rootElement = rootElement;
		this.instance = rootElement.getOwnerInstance();
		this.filterManager = new XBRL21FilterManager();
		this.contextSetManager = new ContextSetManager(this.instance);
		this.dateStringConverter = new DateStringConverter();
		
		// Only element type 1 roots get a child cache; other roots are scanned directly on every
		// lookup.
		if (rootElement.getElementType() == 1) {
			this.itemChildCache = new ItemChildCache(rootElement);
		}

		// The handler below discards every warning, message and error, so a broken dimensional
		// model only shows up as the catch leaving the dimensional fields null.
		XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
		// dimension processing errors are ignored
		dimensionProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {

			
			public void warning(XBRLDimensionException info) {
			}

			
			public void message(String text) {
			}

			
			public void fatalError(XBRLDimensionException error) {
			}

			
			public void error(XBRLDimensionException error) {
			}
		});

		// If creation throws, dimensionalInstance and contextManager remain null and construction
		// still succeeds.
		try {
			dimensionalInstance = dimensionProcessor.createDimensionalInstance(instance);
			contextManager = new ContextManager(dimensionalInstance);
		} catch (XBRLDimensionException e) {
		}
	}

	/**
	 * Must be set before any aspect location is written, because setAspectItemValue reads every
	 * aspect value through this accessor.
	 */
	public void setOppositeMapValueAccessor(MapValueAccessor oppositeMapValueAccessor) {
		this.oppositeMapValueAccessor = oppositeMapValueAccessor;
	}

	public void setMapDataInformation(MapDataInformation mapDataInformation) {
		// The cast requires an XBRLMapDataInformation; any other kind fails here with
		// ClassCastException.
		this.mapDataInformation = (XBRLMapDataInformation) mapDataInformation;
	}

	/**
	 * Updates the item cache.
	 */
	public void updateCache() {
		// refreshIfChanged detects only a change in child count, so an explicit rebuild here is
		// the way to pick up edits that leave the count unchanged.
		if (this.itemChildCache != null) {
			this.itemChildCache.rebuild();
		}
	}

	/**
	 * Returns the instance
	 */
	public Instance getInstance() {
		return this.instance;
	}

	/**
	 * Returns the root element
	 */
	public InstanceElement getRootElement() {
		return rootElement;
	}

	@Override
	public MapValueList getRawValues(SingleMapLocation mapLocation, MappingContext mappingContext)
			throws MappingException {
		// Plain item locations are resolved here; all other location kinds read themselves and
		// receive this accessor so they can call back into it.
		if (mapLocation instanceof SingleItemLocation) {
			SingleItemLocation itemLocation = (SingleItemLocation) mapLocation;
			Item item = findItem(itemLocation);

			// A missing item still yields the location's empty value list, so callers never
			// receive null for an unmatched item.
			if (item != null) {
				return itemLocation.getMapValue(item);
			} else {
				return itemLocation.getEmptyMapValue();
			}
		} else {
			return mapLocation.getValues(this, mappingContext);
		}

	}

	@Override
	public void setRawValues(SingleMapLocation mapLocation, MapValueList valueList, MappingContext mappingContext)
			throws MappingException {
		// Only the first value of the list is written; item and aspect locations are handled here,
		// and other location kinds write themselves through this accessor.
		if (mapLocation instanceof SingleItemLocation) {
			setItemValue((SingleItemLocation) mapLocation, valueList.getFirstValue().getString());
		} else if (mapLocation instanceof AspectSingleItemLocation) {
			setAspectItemValue((AspectSingleItemLocation) mapLocation, valueList.getFirstValue().getString(),
					mappingContext);
		} else {
			mapLocation.setValues(this, valueList, mappingContext);
		}
	}

	/**
	 * Finds the first instance item matching the specified item location
	 * 
	 * @param itemLocation item location
	 * @return found item; null if none
	 * @throws MappingException Error during mapping processing
	 */
	private Item findItem(SingleItemLocation itemLocation) throws MappingException {
		// A filter is turned into a processor only when present; a null processor means every item
		// of the declaration matches.
		Filter filter = itemLocation.getFilter();
		FilterProcessor filterProcessor = null;

		if (filter != null) {
			filterProcessor = this.filterManager.getFilterProcessor(filter);
		}

		ElementDecl elementDecl = resolveElementDecl(itemLocation);

		// Unknown, non-item and abstract declarations end the lookup with no match rather than an
		// error, while fraction items raise an exception.
		if ((elementDecl == null) || (!elementDecl.isItemDecl()) || elementDecl.isAbstract()) {
			return null;
		}

		if (elementDecl.isFractionItemDecl()) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errFractionItemNotSupported",
					new String[] { elementDecl.toString() }));
		}

		InstanceElement instanceElement = this.rootElement;

		// use cache if possible

		if (itemChildCache == null) { // loop
			InstanceElementList childList = instanceElement.getChildren();
			int size = childList.size();

			for (int i = 0; i < size; i++) {
				InstanceElement child = childList.get(i);

				if (child instanceof Item) {
					Item childItem = (Item) child;

					if ((childItem.getElementDecl() == elementDecl) && ((filterProcessor == null)
							|| filterProcessor.accept(childItem, itemLocation.getCondition()))) {
						return childItem;
					}
				}
			}
		} else {
			// Rebuilds first if the root's child count changed since the cache was last in step,
			// so the per-declaration entry reflects items added or removed elsewhere.
			this.itemChildCache.refreshIfChanged();

			Iterator it = itemChildCache.getItems(elementDecl);

			while (it.hasNext()) {
				Item childItem = (Item) it.next();

				// The declaration test repeats the cache key; the filter then decides among the
				// items of that declaration.
				if ((childItem.getElementDecl() == elementDecl)
						&& ((filterProcessor == null) || filterProcessor.accept(childItem, itemLocation.getCondition()))) {
					return childItem;
				}
			}
		}

		return null;
	}

	/**
	 * Returns whether the specified item matches the given location
	 * 
	 * @param itemLocation item location
	 * @param item         item to match
	 * @return whether the match was successful
	 */
	public boolean matchesItem(SingleItemLocation itemLocation, Item item) {
		// Applies the same declaration and filter tests as findItem to one given item, plus a
		// parent check, telling whether that item meets the conditions findItem uses.
		Filter filter = itemLocation.getFilter();
		FilterProcessor filterProcessor = null;
		
		if (filter != null) {
			filterProcessor = this.filterManager.getFilterProcessor(filter);
		}
		
		ElementDecl elementDecl = resolveElementDecl(itemLocation);

		if ((elementDecl == null) || (!elementDecl.isItemDecl()) || elementDecl.isAbstract()) {
			return false;
		}

		// Only direct children of this accessor's root count; the same kind of item under another
		// element does not match.
		if ((item.getParent() != rootElement)) {
			return false;
		}

		if ((item.getElementDecl() == elementDecl) && ((filterProcessor == null)
				|| filterProcessor.accept(item, itemLocation.getCondition()))) {
			return true;
		}
		
		return false;
	

	}

	/**
	 * Sets the value of the specified item
	 * 
	 * @param itemLocation item location
	 * @param value        value to set
	 */
	private void setItemValue(SingleItemLocation itemLocation, String value) throws MappingException {
		// Unlike findItem, a missing declaration is an error here, because a write may have to
		// create the item.
		Filter filter = itemLocation.getFilter();

		ItemAttributeSetting itemAttributeSetting = itemLocation.getItemAttributeSetting();

		if (itemAttributeSetting == null) {
			itemAttributeSetting = this.defaultItemAttributeSetting;
		}

		ElementDecl elementDecl = resolveElementDecl(itemLocation);

		// exceptions are thrown if element declaration is not found or not an item
		// declaration

		if (elementDecl == null) {
			throw new MappingException(
					MessageCreator.createMessage("mapproc.errElementDeclNotFound",
							new String[] { "{" + itemLocation.getElementNamespaceURI() + "}" + itemLocation.getElementName() }));
		}

		if (elementDecl.isFractionItemDecl()) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errFractionItemNotSupported",
					new String[] { elementDecl.toString() }));
		}

		// The created item is discarded; the call serves to surface the instance's own
		// XBRLDataException for a non-item declaration as a MappingException, and if it does not
		// throw, the write goes on.
		if (!elementDecl.isItemDecl()) { // this may or may not trigger errors
			try {
				this.instance.createNonNumericItem(elementDecl);
			} catch (XBRLDataException e) {
				throw new MappingException(e.getMessage());
			}
		}

		InstanceElement instanceElement = this.rootElement;

		// The location maps the incoming value to a mode: ignore ends the write before any lookup,
		// remove deletes a matching item, nil marks it nil, and anything else writes the value.
		String valueMappingMode = itemLocation.getValueMappingMode(value);

		if ("ignore".equals(valueMappingMode)) {
			return;
		}

		boolean removeMode = "remove".equals(valueMappingMode);

		// normalize numeric values to the English locale format

		if (elementDecl.isNumericItemDecl()) {
			if (value != null) {
				String convValue = MappingUtils.normalizeNumericValueByEnglishLocale(value);

				try {
					Double.parseDouble(convValue);
					value = convValue;
				} catch (NumberFormatException e) {
					// could not convert
				}
			}
		}

		// Candidate contexts come from the period-type sets, narrowed by the filter when one is
		// given; the first existing item whose context is in this set is the one updated.
		Set contextSet = this.contextSetManager.getContextSet(filter, elementDecl, itemLocation.getCondition());

		// try to locate item
		if (itemChildCache == null) {
			InstanceElementList childList = instanceElement.getChildren();
			int size = childList.size();

			for (int i = 0; i < size; i++) {
				InstanceElement child = childList.get(i);

				if (child instanceof Item) {
					Item childItem = (Item) child;

					// Any candidate context is enough for a match, and the remaining children are
					// not visited once one item has been applied.
					if (elementDecl.equals(childItem.getElementDecl()) && contextSet.contains(childItem.getContext())) {

						applyItemValue(instanceElement, childItem, value, itemAttributeSetting, valueMappingMode,
								removeMode);

						return;
					}
				}
			}
		} else { // Use cache
			this.itemChildCache.refreshIfChanged();

			Iterator it = this.itemChildCache.getItems(elementDecl);

			while (it.hasNext()) {
				Item childItem = (Item) it.next();

				// Cached items are rechecked for parent and declaration before their context is
				// tested.
				if ((childItem.getParent() != instanceElement) || !childItem.getElementDecl().equals(elementDecl)) {
					continue;
				}

				Context context = childItem.getContext();

				if (!contextSet.contains(context)) {
					continue;
				}

				applyItemValue(instanceElement, childItem, value, itemAttributeSetting, valueMappingMode, removeMode);

				return;
			}
		}

		// In remove mode with no matching item, nothing is created and the call ends without
		// error.
		if (!removeMode) {

			// No context is available for a new item when the filter excludes every context or the
			// instance lacks contexts of the needed period kind.
			if (contextSet.isEmpty()) {
				throw new MappingException(MessageCreator.createMessage("mapproc.errContextNotFound",
						new String[] { elementDecl.toString() }));
			}
			// When several contexts qualify, the first one in the HashSet's iteration order is
			// used, and that order is unspecified.
			Context context = (Context) contextSet.iterator().next();

			// create new item

			if (elementDecl.isNumericItemDecl()) {
				NumericItem item = this.instance.createNumericItem(elementDecl);
				item.setContext(context);
				// Attributes such as the unit come from the attribute setting, given the value; a
				// numeric item must end up with a unit or the write fails.
				itemAttributeSetting.setupNumericItem(item, value);

				if (item.getUnit() == null) {
					throw new MappingException(MessageCreator.createMessage("mapproc.errUnitNotFound",
							new String[] { elementDecl.toString() }));
				}

				// Nil numeric items carry neither decimals nor precision.
				if ("nil".equals(valueMappingMode)) {
					item.setDecimals(null);
					item.setPrecision(null);
					item.setNil(true);
				} else {
					try {
						item.setSpecifiedValue(value);
					} catch (XBRLDataException e) {
						throw new MappingException(e.getMessage() + " : " + elementDecl, e);
					}
				}

				// Element type 1 roots take the item through addChild; other roots are cast to
				// Tuple and the item is placed by XWandUtils.addUserElementToCorrectPosition,
				// whose false result becomes an exception.
				if (instanceElement.getElementType() == 1) {
					instanceElement.addChild(item);
				} else {
					boolean result = XWandUtils.addUserElementToCorrectPosition((Tuple) instanceElement, item);
					if (!result) {
						throw new MappingException(MessageCreator.createMessage("mapproc.errFailedToAddChild",
								new String[] { ((Tuple) instanceElement).getElementDecl().toString(),
										elementDecl.toString() }));
					}
				}

				// addItem raises the cache's child count by one, matching the child just added, so
				// the next refreshIfChanged does not trigger a rebuild.
				if (this.itemChildCache != null) {
					this.itemChildCache.addItem(item);
				}

				// Creation is reported with code 1, no old item and the new item.
				if (this.itemModificationHandler != null) {
					this.itemModificationHandler.itemModified(1, null,
							item);
				}

			} else {
				// Non-numeric creation follows the same steps, without unit setup and without
				// decimals or precision.
				NonNumericItem item = this.instance.createNonNumericItem(elementDecl);
				item.setContext(context);

				if ("nil".equals(valueMappingMode)) {
					item.setNil(true);
				} else {
					try {
						item.setSpecifiedValue(value);
					} catch (XBRLDataException e) {
						throw new MappingException(e.getMessage() + " : " + elementDecl, e);
					}
				}

				if (instanceElement.getElementType() == 1) {
					instanceElement.addChild(item);
				} else {
					boolean result = XWandUtils.addUserElementToCorrectPosition((Tuple) instanceElement, item);
					if (!result) {
						throw new MappingException(MessageCreator.createMessage("mapproc.errFailedToAddChild",
								new String[] { ((Tuple) instanceElement).getElementDecl().toString(),
										elementDecl.toString() }));
					}
				}

				if (this.itemChildCache != null) {
					this.itemChildCache.addItem(item);
				}

				if (this.itemModificationHandler != null) {
					this.itemModificationHandler.itemModified(1, null,
							item);
				}
			}
		}
	}

	/**
	 * Sets an item using an XBRL aspect model location
	 * 
	 * @param aspectItemLocation aspect mapping location
	 * @param value              value
	 * @param mappingContext     mapping context
	 */
	private void setAspectItemValue(AspectSingleItemLocation aspectItemLocation, String value,
			MappingContext mappingContext) throws MappingException {

		// For each aspect, the location's own mapping wins, and the default aspect information is
		// consulted only when the location gives none.
		ItemAttributeSetting itemAttributeSetting = aspectItemLocation.getItemAttributeSetting();

		if (itemAttributeSetting == null) {
			itemAttributeSetting = this.defaultItemAttributeSetting;
		}

		SingleMapping conceptMapping = aspectItemLocation.getConceptMapping();

		// use default if necessary

		if ((conceptMapping == null) && (mapDataInformation.getDefaultAspectInformation() != null)) {
			conceptMapping = mapDataInformation.getDefaultAspectInformation().getConceptMapping();
		}

		if (conceptMapping == null) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "Concept unspecified" }));
		}

		// Concept

		MapValue conceptValue = conceptMapping.getMapLocation(true).getValues(oppositeMapValueAccessor, mappingContext)
				.getFirstValue();

		if (conceptValue == null) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "Concept unspecified" }));
		}

		// The concept string read from the opposite accessor is resolved to a taxonomy
		// declaration; a missing concept value or declaration is an error.
		ElementDecl elementDecl = XBRLAspectUtils.getElementDecl(this.instance.getTaxonomySet(),
				conceptValue.getString());

		if (elementDecl == null) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "{" + conceptValue.getString() }));
		}

		if (elementDecl.isFractionItemDecl()) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errFractionItemNotSupported",
					new String[] { elementDecl.toString() }));
		}

		// Same discarded creation as in setItemValue, used to surface the instance's error for
		// non-item concepts.
		if (!elementDecl.isItemDecl()) { // this may or may not trigger errors
			try {
				this.instance.createNonNumericItem(elementDecl);
			} catch (XBRLDataException e) {
				throw new MappingException(e.getMessage());
			}
		}

		// period start

		SingleMapping periodStartDateMapping = aspectItemLocation.getPeriodStardMapping();

		// Default information

		String periodStartDate = null;

		if ((periodStartDateMapping == null) && (mapDataInformation.getDefaultAspectInformation()) != null) {
			periodStartDateMapping = mapDataInformation.getDefaultAspectInformation().getPeriodStardMapping();
		}

		// Period start is optional at this point; when a value is read it is converted to schema
		// date form, and a null conversion result leaves periodStartDate null.
		if (periodStartDateMapping != null) {
			MapValue periodStartValue = periodStartDateMapping.getMapLocation(true)
					.getValues(oppositeMapValueAccessor, mappingContext).getFirstValue();

			if (periodStartValue != null) {
				periodStartDate = periodStartValue.getString();
			}

			if (periodStartDate != null) {
				periodStartDate = dateStringConverter.parseToSchemaDateFormat(periodStartDate);
			}
		}

		// Duration concepts require a start mapping; the check is on the mapping, so a mapping
		// that yields no value still passes with a null start.
		if ("duration".equals(elementDecl.getPeriodType()) && (periodStartDateMapping == null)) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "Period start date unspecified" }));
		}

		// period end

		SingleMapping periodEndDateMapping = aspectItemLocation.getPeriodEndMapping();

		// Default information

		if ((periodEndDateMapping == null) && (mapDataInformation.getDefaultAspectInformation()) != null) {
			periodEndDateMapping = mapDataInformation.getDefaultAspectInformation().getPeriodEndMapping();
		}

		String periodEndDate;
		// Each concept, instant or duration, needs a period end value, which is converted to
		// schema date form like the start.
		MapValue useValue = periodEndDateMapping.getMapLocation(true)
				.getValues(oppositeMapValueAccessor, mappingContext).getFirstValue();

		if (useValue == null) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "Period end date unspecified" }));
		}

		periodEndDate = useValue.getString();

		if (periodEndDate != null) {
			periodEndDate = dateStringConverter.parseToSchemaDateFormat(periodEndDate);
		}

		// Identifier
		SingleMapping identifierMapping = aspectItemLocation.getIdentifierMapping();

		// Default information
		if ((identifierMapping == null) && (mapDataInformation.getDefaultAspectInformation()) != null) {
			identifierMapping = mapDataInformation.getDefaultAspectInformation().getIdentifierMapping();
		}

		// Identifier and scheme values are likewise required and are used as read, without
		// conversion.
		useValue = identifierMapping.getMapLocation(true).getValues(oppositeMapValueAccessor, mappingContext)
				.getFirstValue();

		if (useValue == null) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "Identifier unspecified" }));
		}
		String identifier = useValue.getString();

		// Scheme

		SingleMapping schemeMapping = aspectItemLocation.getSchemeMapping();

		// Default information

		if ((schemeMapping == null) && (mapDataInformation.getDefaultAspectInformation()) != null) {
			schemeMapping = mapDataInformation.getDefaultAspectInformation().getSchemeMapping();
		}

		useValue = schemeMapping.getMapLocation(true).getValues(oppositeMapValueAccessor, mappingContext)
				.getFirstValue();

		if (useValue == null) {
			throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
					new String[] { "Scheme unspecified" }));
		}

		String scheme = useValue.getString();

		// other

		InstanceElement instanceElement = this.rootElement;

		// The aspect information object comes from the context manager and is filled field by
		// field; the start date is set only for duration concepts.
		ContextManager.ContextAspectInformation contextAspectInformation = contextManager.getContextAspectInformation();

		if ("duration".equals(elementDecl.getPeriodType())) {
			contextAspectInformation.setPeriodStart(periodStartDate);
		}

		contextAspectInformation.setPeriodEnd(periodEndDate);
		contextAspectInformation.setIdentifier(identifier);
		contextAspectInformation.setScheme(scheme);

		// Add additional dimension information

		int dimensionCount = aspectItemLocation.getDimensionMappingCount();

		// Each dimension mapping contributes one value read from the opposite accessor, while its
		// target side, getMapLocation(false), names the dimension by namespace and local name.
		for (int i = 0; i < dimensionCount; i++) {
			SingleMapping dimension = aspectItemLocation.getDimensionMapping(i);
			MapValue value2 = dimension.getMapLocation(true).getValues(oppositeMapValueAccessor, mappingContext)
					.getFirstValue();

			if (value2 == null) {
				throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
						new String[] { "Dimension unspecified" }));
			}

			// The cast requires the target side of a dimension mapping to be a DimensionLocation.
			DimensionLocation mapLocation = (DimensionLocation) dimension.getMapLocation(false);

			ElementDecl dimensionItem = instance.getTaxonomySet().getElementDecl(mapLocation.getNamespace(),
					mapLocation.getLocalName());

			if (dimensionItem == null) {
				throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
						new String[] { "Dimension item not found: {" + mapLocation.getNamespace() + "}:"
								+ mapLocation.getLocalName() }));
			}

			if (!DimensionalTaxonomyUtils.isDimensionItem(dimensionItem)) {
				throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
						new String[] { "Non dimension item specified: {" + mapLocation.getNamespace() + "}:"
								+ mapLocation.getLocalName() }));
			}

			// Explicit dimensions take a member declaration resolved from the value string; typed
			// dimensions store the value string as is.
			if (DimensionalTaxonomyUtils.isExplicitDimensionItem(dimensionItem)) {
				ElementDecl domainMember = XBRLAspectUtils.getElementDecl(instance.getTaxonomySet(),
						value2.getString());

				if (domainMember == null) {
					throw new MappingException(MessageCreator.createMessage("mapproc.errElementDeclNotFound",
							new String[] { "{" + value2.getString() }));
				}

				// Default dimension members are not set explicitly.
				if (dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet()
						.getDefaultDomainMemberDecl(dimensionItem) != domainMember) {
					contextAspectInformation.setExplicitMember(dimensionItem, domainMember);
				}
			} else {
				contextAspectInformation.setTypedMemberString(dimensionItem, value2.getString());
			}
		}

		// The value mode is checked only after all aspects are resolved, so a location whose value
		// would be ignored still throws if an aspect is missing.
		String valueMappingMode = aspectItemLocation.getValueMappingMode(value);

		if ("ignore".equals(valueMappingMode)) {
			return;
		}

		boolean removeMode = "remove".equals(valueMappingMode);

		if (elementDecl.isNumericItemDecl()) {
			if (value != null) {
				String convValue = MappingUtils.normalizeNumericValueByEnglishLocale(value);

				try {
					Double.parseDouble(convValue);
					value = convValue;
				} catch (NumberFormatException e) {
					// could not convert
				}
			}
		}

		// The context manager returns a context for these aspects; matching below compares Context
		// references with ==, so an existing item is found only if it holds this very object.
		Context context = contextManager.getOrCreateContext(contextAspectInformation);

		// When duplicates are allowed, no existing item is looked up: each call outside remove
		// mode creates a new fact, and remove mode does nothing.
		if (!aspectItemLocation.isDuplicateFactAllowed()) {
			// try to locate item
			if (itemChildCache == null) {
				InstanceElementList childList = instanceElement.getChildren();
				int size = childList.size();

				for (int i = 0; i < size; i++) {
					InstanceElement child = childList.get(i);

					if (child instanceof Item) {
						Item childItem = (Item) child;

						if (elementDecl.equals(childItem.getElementDecl()) && context == childItem.getContext()) {
							applyItemValue(instanceElement, childItem, value, itemAttributeSetting, valueMappingMode,
									removeMode);
							return;
						}
					}
				}
			} else { // Use cache
				this.itemChildCache.refreshIfChanged();

				Iterator it = this.itemChildCache.getItems(elementDecl);

				while (it.hasNext()) {
					Item childItem = (Item) it.next();

					if ((childItem.getParent() != instanceElement) || !childItem.getElementDecl().equals(elementDecl)) {
						continue;
					}

					Context context2 = childItem.getContext();

					if (context != context2) {
						continue;
					}

					applyItemValue(instanceElement, childItem, value, itemAttributeSetting, valueMappingMode,
							removeMode);

					return;
				}
			}
		}

		if (!removeMode) {
			// create new item

			if (elementDecl.isNumericItemDecl()) {
				NumericItem item = this.instance.createNumericItem(elementDecl);
				item.setContext(context);
				itemAttributeSetting.setupNumericItem(item, value);

				if (item.getUnit() == null) {
					throw new MappingException(MessageCreator.createMessage("mapproc.errUnitNotFound",
							new String[] { elementDecl.toString() }));
				}

				if ("nil".equals(valueMappingMode)) {
					item.setDecimals(null);
					item.setPrecision(null);
					item.setNil(true);
				} else {
					try {
						item.setSpecifiedValue(value);
					} catch (XBRLDataException e) {
						throw new MappingException(e.getMessage() + " : " + elementDecl, e);
					}
				}
				if (instanceElement.getElementType() == 1) {
					instanceElement.addChild(item);
				} else {
					boolean result = XWandUtils.addUserElementToCorrectPosition((Tuple) instanceElement, item);
					if (!result) {
						throw new MappingException(MessageCreator.createMessage("mapproc.errFailedToAddChild",
								new String[] { ((Tuple) instanceElement).getElementDecl().toString(),
										elementDecl.toString() }));
					}
				}

				if (this.itemChildCache != null) {
					this.itemChildCache.addItem(item);
				}

				if (this.itemModificationHandler != null) {
					this.itemModificationHandler.itemModified(1, null,
							item);
				}
			} else {
				NonNumericItem item = this.instance.createNonNumericItem(elementDecl);
				item.setContext(context);

				if ("nil".equals(valueMappingMode)) {
					item.setNil(true);
				} else {
					try {
						// Non-numeric aspect values are converted to schema date form when the
						// converter accepts them and are written raw otherwise; the conversion
						// runs twice, once to test and once to use.
						item.setSpecifiedValue(
								(dateStringConverter.parseToSchemaDateFormat(value)) != null
										? dateStringConverter.parseToSchemaDateFormat(value)
										: value);
					} catch (XBRLDataException e) {
						throw new MappingException(e.getMessage() + " : " + elementDecl, e);
					}
				}

				if (instanceElement.getElementType() == 1) {
					instanceElement.addChild(item);
				} else {
					boolean result = XWandUtils.addUserElementToCorrectPosition((Tuple) instanceElement, item);
					if (!result) {
						throw new MappingException(MessageCreator.createMessage("mapproc.errFailedToAddChild",
								new String[] { ((Tuple) instanceElement).getElementDecl().toString(),
										elementDecl.toString() }));
					}
				}

				if (this.itemChildCache != null) {
					this.itemChildCache.addItem(item);
				}

				if (this.itemModificationHandler != null) {
					this.itemModificationHandler.itemModified(1, null,
							item);
				}

			}

		}
	}

	/**
	 * Acts on an item already found under instanceElement, using the mode the caller chose;
	 * removeMode takes precedence over the mode string.
	 */
	private void applyItemValue(InstanceElement instanceElement, Item item, String value,
			ItemAttributeSetting itemAttributeSetting, String valueMappingMode, boolean removeMode) {
		ElementDecl elementDecl = item.getElementDecl();
		// item already exists

		if (removeMode) {
			// The cache's removeItem lowers its child count by one, matching the removed child, so
			// refreshIfChanged stays quiet.
			instanceElement.removeChild(item);

			if (this.itemChildCache != null) {
				this.itemChildCache.removeItem(item);
			}

			if (itemModificationHandler != null) {
				// Removal is reported with code 3, the old item and no new item.
				itemModificationHandler.itemModified(3, item, null);
			}
		} else if ("nil".equals(valueMappingMode)) {
			// Clears the value and, for numeric items, decimals and precision before setting nil,
			// then reports code 2 with the item as both old and new.
			item.setSpecifiedValue(null);

			if (elementDecl.isNumericItemDecl()) {
				NumericItem numericItem = (NumericItem) item;
				numericItem.setDecimals(null);
				numericItem.setPrecision(null);
			}

			item.setNil(true);

			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(2, item, item);
			}
		} else {
			// Nil flags are reset only for nillable declarations, so a value written after a nil
			// write drops the nil marking.
			if (elementDecl.isNillable()) {
				item.setNil(false);
				item.setNilSpecified(false);
			}

			if (elementDecl.isNumericItemDecl()) {
				// Numeric attributes are set up again from the setting for each new value, before
				// the value itself is written.
				itemAttributeSetting.setupNumericItem((NumericItem) item, value);
			}

			item.setSpecifiedValue(value);

			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(2, item, item);
			}
		}
	}

	/**
	 * Finds the corresponding element declaration by taxonomy for the specified map
	 * location.
	 * 
	 * @param mvlocation map location
	 * @return corresponding element declaration; null if not found
	 */
	private ElementDecl resolveElementDecl(SingleItemLocation mvlocation) {
		String namespace = mvlocation.getElementNamespaceURI();
		String elementName = mvlocation.getElementName();

		// The lookup uses the instance's taxonomy set; a null result makes findItem and
		// matchesItem report no match and makes setItemValue throw.
		return XWandUtils.getElementDecl(this.instance.getTaxonomySet(), namespace, elementName);
	}

	/**
	 * Partitions the instance's contexts by period type once and answers, per filter, which of
	 * them may hold an item of a given declaration; its sets are shared with callers and its
	 * cache, so they must be treated as read-only.
	 */
	private class ContextSetManager {
		Set instantContexts = new HashSet();
		Set durationContexts = new HashSet();
		Map[] contextSetCache;

		/**
		 * ContextSetManager constructor
		 * 
		 * Initialize the context set manager and use the specified instance to retrieve
		 * all necessary contexts.
		 * 
		 * @param instance instance document
		 */
		public ContextSetManager(Instance instance) {
			ContextList contextList = instance.getContexts();
			int contextCount = contextList.size();

			for (int i = 0; i < contextCount; i++) {
				Context context = contextList.get(i);

				// Contexts of period type 1 go to the instant set and types 2 and 3 to the
				// duration set; a context of any other type is in neither set and can never be
				// chosen.
				if (context.getPeriod().getPeriodType() == 1) {
					instantContexts.add(context);
				} else if ((context.getPeriod().getPeriodType() == 3)
						|| (context.getPeriod().getPeriodType() == 2)) {
					durationContexts.add(context);
				}
			}

			// Setup cache

			this.contextSetCache = new Map[4];
			int size = contextSetCache.length;

			// Creates four maps, one per combination of instant or duration and beginning
			// condition or not, each keyed by filter.
			for (int i = 0; i < size; i++) {
				contextSetCache[i] = new HashMap();
			}
		}

		/**
		 * Method to retrieve a set of contexts corresponding to the specified condition
		 * 
		 * @param filter      condition
		 * @param elementDecl element declaration
		 * @param condition   matching condition
		 * @return context set
		 */
		public Set getContextSet(Filter filter, ElementDecl elementDecl, String condition) {
			// Any period type other than instant, including a missing one, selects the duration
			// contexts.
			boolean isInstant = "instant".equals(elementDecl.getPeriodType());
			boolean isBeginning = "beginning".equals(condition);

			// Without a filter, the stored sets themselves are returned, not copies.
			if (filter == null) {
				if (isInstant) {
					return instantContexts;
				} else {
					return durationContexts;
				}
			} else {
				// Check cache

				int cacheIndex = cacheIndex(isInstant, isBeginning);
				// The cache key is the filter within the slot for the two flags, and the
				// declaration itself is not part of it, so the set computed for the first
				// declaration is reused for later ones with the same filter, period kind and
				// beginning flag.
				Map cache = this.contextSetCache[cacheIndex];
				Set result = (Set) cache.get(filter);

				if (result == null) {
					FilterProcessor processor;
					processor = null;

					if (filter != null) {
						processor = filterManager.getFilterProcessor(filter);
					}

					if (processor != null) {
						// The filter processor evaluates the filter against an XBRL21Context for
						// this declaration and condition and reports the contexts it accepts.
						XBRL21ContextValueInformation contextInformation = (XBRL21ContextValueInformation) processor
								.getValueInformation(new XBRL21Context(instance, elementDecl, condition));

						// Intersect set

						if (isInstant) {
							result = new HashSet(instantContexts);
						} else {
							result = new HashSet(durationContexts);
						}

						// The accepted contexts are intersected with a copy of the period-type
						// set, so contexts of the wrong period kind drop out and the shared sets
						// stay unchanged.
						result.retainAll(contextInformation.getContextSet());
					} else {
						// A filter without a processor behaves like no filter, and the shared set
						// itself is cached for it.
						if (isInstant) {
							result = instantContexts;
						} else {
							result = durationContexts;
						}
					}

					cache.put(filter, result);
				}

				return result;
			}
		}

		/**
		 * Returns the cache index for the specified condition
		 * 
		 * @param isInstant   period instant flag
		 * @param isBeginning beginning status flag
		 * @return contextSetCache index
		 */
		private int cacheIndex(boolean isInstant, boolean isBeginning) {
			// Instant without beginning gives 0, duration adds 1 and beginning adds 2; for
			// example, a duration lookup with condition beginning yields 1 + 2 = 3.
			int index = 0;

			if (!isInstant) {
				index++;
			}

			if (isBeginning) {
				index += 2;
			}

			return index;
		}
	}

	/**
	 * The ItemChildCache class represents a cache that allow an efficient access to
	 * item children of an element. It has the ability to determine (by child count)
	 * if it has to be rebuilt.
	 */
	private static class ItemChildCache {
		/**
		 * The inspected element
		 */
		private InstanceElement parentElement;

		/**
		 * Map: ElementDecl -> Item Map: ElementDecl -> List of Items
		 */
		private Map itemsByDecl;

		/**
		 * Child count used to check if element has changed
		 */
		private int childCount = 0;

		/**
		 * Constructor
		 * 
		 * @param element Element
		 */
		public ItemChildCache(InstanceElement element) {
			// rebuild fills the map and count at once, so the cache is in step from construction.
			this.parentElement = element;
			this.itemsByDecl = new HashMap();
			rebuild();
		}

		/**
		 * Refresh cache if the number of children does not match the child count
		 */
		public void refreshIfChanged() {
			// Only the number of children is compared, so replacing one child with another between
			// calls goes unnoticed; updateCache forces a rebuild for that case.
			if (childCount != parentElement.getChildren().size()) {
				rebuild();
			}
		}

		/**
		 * Adds an item to the cache. CAUTION: Bigger inconsistencies can be caused if
		 * used in the wrong way. Use rebuild for updates.
		 * 
		 * @param item item to add
		 */
		public void addItem(Item item) {
			ElementDecl elementDecl = item.getElementDecl();
			// A declaration with one item maps straight to that Item; a second item turns the
			// entry into an ArrayList holding both in insertion order.
			Object itemRef = itemsByDecl.get(elementDecl);

			if (itemRef == null) {
				itemsByDecl.put(elementDecl, item);
			} else if (itemRef instanceof Item) { // Only one item - create list
				List list = new ArrayList(5);
				list.add(itemRef);
				list.add(item);
				itemsByDecl.put(elementDecl, list);
			} else if (itemRef instanceof List) {
				((List) itemRef).add(item);
			}

			// Every added item counts toward childCount, which must track the parent's total
			// children, items and non-items alike.
			childCount++;
		}

		/**
		 * Removes an item from the cache. CAUTION: Bigger inconsistencies can be caused if
		 * used in the wrong way. Use rebuild for updates.
		 * 
		 * @param item item to remove
		 */
		public void removeItem(Item item) {
			ElementDecl elementDecl = item.getElementDecl();
			Object itemRef = itemsByDecl.get(elementDecl);

			// An unknown declaration leaves count and map unchanged, while a single-item entry is
			// dropped as a whole.
			if (itemRef != null) {
				if (itemRef instanceof Item) { // Only one item
					itemsByDecl.remove(elementDecl);
					childCount--;
				} else if (itemRef instanceof List) {
					((List) itemRef).remove(item);
					childCount--;
				}
			}
		}

		/**
		 * Returns all items for the given element declaration
		 * 
		 * @param elementDecl original element declaration
		 * @return iterator
		 */
		public Iterator getItems(ElementDecl elementDecl) {
			Object itemRef = itemsByDecl.get(elementDecl);

			// Declarations never seen yield an empty iterator, so loops over the result need no
			// null check.
			if (itemRef instanceof Item) {
				return new SingleIterator(itemRef);
			} else if (itemRef instanceof List) {
				return ((List) itemRef).iterator();
			} else {
				return NullIterator.INSTANCE;
			}
		}

		/**
		 * Rebuilds the cache from the given element
		 */
		public void rebuild() {
			// The count is reset and rebuilt in one pass over the children; non-item children are
			// counted but not mapped, keeping childCount equal to the parent's child list size.
			this.childCount = 0;
			this.itemsByDecl.clear();

			InstanceElementList childList = parentElement.getChildren();
			int size = childList.size();

			for (int i = 0; i < size; i++) {
				InstanceElement child = childList.get(i);

				if (child instanceof Item) {
					addItem((Item) child);
				} else {
					this.childCount++;
				}
			}
		}
	}

	/**
	 * This accessor needs no ordering of locations, and sort leaves the list as given.
	 */
	public boolean isSortNeeded() {
		return false;
	}

	public void sort(List locationList, boolean considerFormulaPositions) {
	}

	@Override
	public String toString(){
		// Element type 4 roots are cast to Tuple and printed with their index from XWandUtils,
		// which distinguishes sibling tuples with the same name.
		if (rootElement.getElementType() == 4) {
			Tuple tuple = (Tuple) rootElement;
			return tuple + "[" + XWandUtils.getIndexOfInstanceElement(tuple)+"]";
		} else {
			return rootElement.toString();
		}
	}

	public XBRLItemModificationHandler getItemModificationHandler() {
		return itemModificationHandler;
	}

	/**
	 * Replaces any previous handler; setting null stops notifications.
	 */
	public void setItemModificationHandler(XBRLItemModificationHandler itemModificationHandler) {
		this.itemModificationHandler = itemModificationHandler;
	}	
	
}
