/*
 * Reads and writes XBRL instance facts for the mapping engine. getRawValues finds an existing item
 * under the root element whose declaration and filter match a location. setRawValues updates a
 * matching item or creates a numeric or non-numeric one. Plain item locations choose a context
 * from contexts grouped by period type and filtered by ContextSetManager; aspect locations read
 * the concept, period, entity, unit and dimensions through the opposite accessor and get or create
 * a context with ContextManager. ItemChildCache indexes root children by declaration and by
 * signature, and every add, update and remove is reported to the optional handler.
 */
package com.belnonex.xml.xbrl.mapping.processor.xbrl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValueAttrs;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.ValueAttribute;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionFilterInfo;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.OtherAttributeLocation;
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
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A MapValueAccessor for XBRL Instance
 * 
 * Instance文書のためのMapValueAccessor
 */
public class XBRLMapValueAccessor extends AbstractMapValueAccessor
{
	/**
	 * Default attribute
	 * 
	 * デフォルト設定
	 */
	private static final ItemAttributeSetting DEFAULT_ATTRIBUTE_SETTING;

	/**
	 * Instance Object
	 * 
	 * Instance
	 */
	private Instance instance;

	/**
	 * Context manager
	 * 
	 * コンテキスト管理者
	 */
	private ContextManager contextManager;

	/**
	 * Dimensional Instance
	 * 
	 * ディメンション対応したInstance
	 */
	private DimensionalInstance dimInstance;

	/**
	 * Root element
	 * 
	 * ルート要素
	 */
	private InstanceElement rootElement;
	
	/**
	 * Filter Manager
	 * 
	 * フィルター管理者
	 */
	private FilterManager manager;
	
	/**
	 * Context set manager
	 * 
	 * コンテキストセットマネージャー
	 */
	private ContextSetManager contextSetManager;
	
	/**
	 * XBRLItem modification Handler
	 * 
	 * XBRLItem 変更ハンドラ
	 */
	private XBRLItemModificationHandler itemModificationHandler;
	
	/**
	 * Item's child cache
	 * 
	 * Itemの子キャッシュ
	 */
	private ItemChildCache itemCache;

	/**
	 * Object used to get MapValueByLocation
	 * 
	 * マップ値の取得に使われるオブジェクト
	 */
	private MapValueAccessor fromAccessor;
	
	/** 
	 * Map Data Information
	 * 
	 * マッピング情報
	 */
	private XBRLMapDataInformation mapDataInformation;

	/**
	 * Date string converter
	 * 
	 * 日付文字列変換者
	 */
	private DateStringConverter dateStringConverter;
	
	/**
	 * Instance accessor
	 *  
	 * Instanceアクセサー
	 */
	private InstanceAccessor instanceAccessor;

	/**
	 * Static initializer
	 * 
	 * スタティック初期化子
	 */
	static 
	{
		// Registers the resource bundle so that the "mapproc.*" keys passed to
		// MessageCreator.createMessage in the exceptions below can be resolved.
		MessageCreator.addResourceBundle(
				MappingProcessorResourceKeys.RESOURCE_NAME, 
				MappingProcessorResourceKeys.class.getClassLoader());
		
		// One setting object shared by every accessor; both write paths use it when a location
		// returns no ItemAttributeSetting of its own.
		DEFAULT_ATTRIBUTE_SETTING = new ItemAttributeSetting("");
	}
	
	/**
	 * Creator.
	 * 
	 * コンストラクタ
	 */
	public XBRLMapValueAccessor()
	{
	}
	
	/**
	 * コンストラクタ
	 * @param rootElement ルート要素
	 */
	public XBRLMapValueAccessor(InstanceElement rootElement)
	{
		// Passes a null accessor, so init builds its own dimensional instance and context manager
		// from the root's owner instance.
		init(rootElement, null);
	}
	
	/**
	 * コンストラクタ
	 * @param rootElement ルート要素
	 * @param instanceAccessor instanceアクセサー
	 */
	public XBRLMapValueAccessor(InstanceElement rootElement, InstanceAccessor instanceAccessor)
	{
		// With a non-null accessor, init takes the dimensional instance and context manager from
		// it instead of building them.
		init(rootElement, instanceAccessor);
	}
	
	/**
	 * Initializer
	 * @param rootElement Root element
	 * @param instanceAccessor Instance accessor
	 */
	private void init(InstanceElement rootElement, InstanceAccessor instanceAccessor)
	{
		// The root may be the instance root or a tuple; every lookup, insertion and removal in
		// this class works on its direct children only.
		this.rootElement = rootElement;
		// The instance is taken from the root, so a null root fails here with a
		// NullPointerException before any field past this point is set.
		this.instance = rootElement.getOwnerInstance();		
		this.manager = new XBRL21FilterManager();
		// Contexts are sorted into instant and duration sets once, here; contexts created later,
		// such as those from the aspect write path, are not in these unfiltered sets.
		this.contextSetManager = new ContextSetManager(this.instance);
		this.dateStringConverter = new DateStringConverter();
		this.instanceAccessor = instanceAccessor;
		
		// Only an instance-root parent gets a cache; for a tuple root itemCache stays null and the
		// lookups fall back to scanning the children list.
		if (rootElement.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
			this.itemCache = new ItemChildCache(rootElement);
		}
		
		if (this.instanceAccessor == null) {

			// No accessor was given, so the dimensional view is computed from the instance here.
			XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
			// The handler drops every warning, error, fatal error and message, so problems found
			// while building the dimensional view are not reported from here.
			dimProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
				public void warning(XBRLDimensionException arg0) {}
				public void message(String arg0) {}
				public void fatalError(XBRLDimensionException arg0) {}
				public void error(XBRLDimensionException arg0) {}
			});
			try {
				// If createDimensionalInstance throws, the exception is swallowed and both
				// dimInstance and contextManager stay null.
				this.dimInstance = dimProcessor.createDimensionalInstance(this.instance);
				this.contextManager = new ContextManager(this.dimInstance);
			} catch (XBRLDimensionException e) {}
		} else {
			// Shares the accessor's dimensional instance and context manager, so contexts created
			// through this class go into the accessor's manager.
			this.dimInstance = instanceAccessor.getDimensionalInstance();
			this.contextManager = instanceAccessor.getContextManager();
		}
	}

	
	/**
	 * @see com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor#setOppositeMapValueAccessor(com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor)
	 */
	public void setOppositeMapValueAccessor(MapValueAccessor oppositeMapValueAccessor)
	{
		// Aspect writes read the concept, period, entity, unit, language, currency, other
		// attribute and dimension values from this accessor, so it must be set before setRawValues
		// runs with an AspectSingleItemLocation.
		fromAccessor = oppositeMapValueAccessor;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.processor.AbstractMapValueAccessor#setMapDataInformation(com.belnonex.xml.xbrl.mapping.model.MapDataInformation)
	 */
	public void setMapDataInformation(MapDataInformation mapDataInformation)
	{
		// The cast means any other MapDataInformation type raises ClassCastException; aspect
		// writes read the default aspect information and unit attributes from the stored object.
		this.mapDataInformation = (XBRLMapDataInformation) mapDataInformation;
	}

	/**
	 * Reconfigures the cache
	 * 
	 * キャッシュを再設定する
	 */
	public void updateCache()
	{
		// Rebuilds the index from the root's current children; this does nothing when the root is
		// a tuple and no cache exists.
		if(null != itemCache) {
			itemCache.updateCache();
		}
	}

	/**
	 * ドキュメントを取得します。
	 * @return ドキュメント
	 */
	public Instance getInstance() {
		return instance;
	}
	
	/**
	 * インスタンスアクセサーを取得します。
	 * @return インスタンスアクセサー
	 */
	public InstanceAccessor getInstanceAccessor() {
		return instanceAccessor;
	}

	/**
	 * インスタンスアクセサーを設定します。
	 * @param instanceAccessor インスタンスアクセサー
	 */
	public void setInstanceAccessor(InstanceAccessor instanceAccessor) {
		this.instanceAccessor = instanceAccessor;
	}
	
	/**
	 * ルート要素を取得します。
	 * @return the rootElement
	 */
	public InstanceElement getRootElement()
	{
		return rootElement;
	}
	
	/**
	 * Retrieves the source value
	 * 
	 * ロケーションから値リストを取得する
	 * @param loc Single Map Location Class
	 * @param context MappingContext
	 * @throws MappingException
	 */
	public MapValueList getRawValues(SingleMapLocation loc, MappingContext context) 
	throws MappingException
	{
		// Plain item locations are resolved here by looking for an existing fact; with no opposite
		// location, errors raised during the lookup carry a null sheet location.
		if (loc instanceof SingleItemLocation) {
			SingleItemLocation itemLoc = (SingleItemLocation) loc;
			Item item = getExistingItem(itemLoc, null);

			if (item != null) {
				return itemLoc.getMapValue(item);
			}
			
			// When no item matches, the location supplies its own empty value list rather than
			// null.
			return itemLoc.getEmptyMapValue();
		}

		// Other location kinds read themselves, calling back into this accessor.
		return loc.getValues(this, context);
	}

	/**
	 * Retrieves the source value
	 * 
	 * ロケーションから値リストを取得する
	 * @param loc Single Map Location Class
	 * @param oppositeLoc Sheet map location whose value is set
	 * @param context MappingContext
	 * @throws MappingException
	 */
	public MapValueList getRawValues(SingleMapLocation loc, 
		SingleMapLocation oppositeLoc, MappingContext context) 
	throws MappingException
	{
		// Same as the two-argument form, except that the opposite location is passed on so that a
		// lookup error can refer to the sheet cell.
		if (loc instanceof SingleItemLocation) 
		{
			SingleItemLocation itemLoc = (SingleItemLocation) loc;
			Item item = getExistingItem(itemLoc, oppositeLoc);

			if (item != null) {
				return itemLoc.getMapValue(item);
			}
			
			return itemLoc.getEmptyMapValue();
		}

		return loc.getValues(this, context);
	}

	/**
	 * Sets the specified value to the specified position.
	 * <p>
	 * ソースリストを指定された位置に設定する
	 * 
	 * @param loc Single Map Location Class
	 * @param value MapValueList Class
	 * @param context MappingContext
	 * @throws MappingException
	 */
	public void setRawValues(SingleMapLocation loc, 
			MapValueList value, MappingContext context) throws MappingException
	{
		// Only the string of the first value in the list is written; any further values are
		// ignored.
		if (loc instanceof SingleItemLocation) {
			setItemValueWithNoHandler((SingleItemLocation) loc, null, value.getFirstValue().getString());
		} 
		else if (loc instanceof AspectSingleItemLocation) {
			AspectSingleItemLocation itemLoc = (AspectSingleItemLocation) loc;
			String str = value.getFirstValue().getString();
			MapValueAttrs attrs = null;
			// Only lists that implement ValueAttribute carry attributes; getUnit gives a currency
			// in these attributes priority over the unit mapping.
			if(value instanceof ValueAttribute){
				attrs = ((ValueAttribute)value).getMapValueAttrs();
			}
			setItemValueWithAspect(itemLoc, null, str, context, attrs);
		}
		else {
			// Other location kinds write themselves through this accessor.
			loc.setValues(this, value, context);
		}
	}

	/**
	 * Sets the specified value to the specified position.
	 * <p>
	 * ソースリストを指定された位置に設定する
	 * 
	 * @param loc Single Map Location Class
	 * @param oppositeLoc Sheet map location whose value is set
	 * @param value MapValueList Class
	 * @param context MappingContext
	 * @throws MappingException
	 */
	public void setRawValues(SingleMapLocation loc, 
		SingleMapLocation oppositeLoc, MapValueList value, MappingContext context) 
	throws MappingException
	{
		// Plain item locations go to the context-set write path, and aspect locations to the path
		// that builds the context from mapped aspects.
		if (loc instanceof SingleItemLocation) 
		{
			setItemValueWithNoHandler
				((SingleItemLocation) loc, oppositeLoc, value.getFirstValue().getString());
		} 
		else if (loc instanceof AspectSingleItemLocation) {
			AspectSingleItemLocation itemLoc = (AspectSingleItemLocation) loc;
			String str = value.getFirstValue().getString();
			MapValueAttrs attrs = null;
			if (value instanceof ValueAttribute){
				attrs = ((ValueAttribute)value).getMapValueAttrs();
			}
			setItemValueWithAspect(itemLoc, oppositeLoc, str, context, attrs);
		} 
		else {
			loc.setValues(this, value, context);
		}
	}
	
	/**
	 * Retrieves the Item corresponding to the specified map location
	 * <p>
	 * Retrieves the Item corresponding to the specified map location
	 * 
	 * ロケーションに対応したItemがすでに存在するかをチェックし、存在していればItemを返す。無ければnullを返す。
	 * 
	 * @param location Location that points to the source
	 * @param oppositeLocation Sheet map location whose value is set
	 * @return The item element that matches the map location
	 * @throws MappingException Raised in an error situation
	 */
	private Item getExistingItem(SingleItemLocation location, SingleMapLocation oppositeLocation)
	throws MappingException
	{
		SingleSheetMapLocation loc = null;
		// The opposite location is kept only when it is a sheet location, because it is used only
		// as the location attached to MappingException for error reporting.
		if(oppositeLocation != null && oppositeLocation instanceof SingleSheetMapLocation) {
			loc = (SingleSheetMapLocation)oppositeLocation;
		}
		
		Filter filter = location.getFilter();
		FilterProcessor processor = null;
		// With no filter, processor stays null and every item of the declaration is accepted
		// below.
		if(filter != null) {
			processor = manager.getFilterProcessor(filter);
		}

		ElementDecl decl = getElementDecl(location);

		// A missing, non-item (for example tuple) or abstract declaration cannot hold a fact
		// value, so the read yields null and no error.
		if (decl == null || !decl.isItemDecl() || decl.isAbstract()) {
			return null;
		}
		
		// Fraction items are rejected even on read, with the declaration named in the message.
		if (decl.isFractionItemDecl()) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errFractionItemNotSupported", 
					new String[]{ decl.toString() }),	new Object[] { loc });
		}
		
		InstanceElement parent = rootElement;

		// Without a cache the direct children are scanned in document order and the first item
		// with the same declaration object that passes the filter is returned.
		if (itemCache == null) {
			InstanceElementList children = parent.getChildren();
			int size = children.size();
			
			for (int i = 0; i < size; i++) {
				InstanceElement child = children.get(i);
				
				if (child instanceof Item) {
					Item item = (Item)child;
					
					if (item.getElementDecl() == decl && (processor == null || processor.accept(item, location.getCondition()))) {
						return item;
					}
				}
			}
		} else {
			// Rebuilds the index only when the root's child count differs from the count the cache
			// tracks, then examines only the items indexed under this declaration.
			itemCache.updateCacheIfNeeded();
			Iterator ite = itemCache.getItems(decl);
			
			while (ite.hasNext()) {
				Item item = (Item) ite.next();

				if (item.getElementDecl() == decl && (processor == null || processor.accept(item, location.getCondition()))) {
					return item;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * マッピング対象のItemかどうかをチェックします。
	 * @param loc ロケーション
	 * @param item アイテム
	 * @return 対象となる場合true
	 */
	public boolean matchesItem(SingleItemLocation loc, Item item)
	{
		// Applies the same filter and declaration tests as getExistingItem to one given item, and
		// also requires that the item still sits directly under the root element.
		Filter filter = loc.getFilter();
		FilterProcessor processor = null;
		if(filter != null) {
			processor = manager.getFilterProcessor(filter);
		}

		ElementDecl decl = getElementDecl(loc);

		if (decl == null || !decl.isItemDecl() || decl.isAbstract()) {
			return false;
		}
		
		InstanceElement parent = item.getParent();
		
		// An item whose parent is not the root, for example one moved into a tuple or detached,
		// never matches, even with the right declaration.
		if (parent != rootElement) {
			// Element has moved out of map area
			// 要素がマップ対象エリア外に移動された
			return false;
		}
		
		if (item.getElementDecl() == decl && (processor == null || processor.accept(item, loc.getCondition()))) {
			return true;
		}
		
		return false;
	}

	/**
	 * Sets the values for an item
	 * <p>
	 * アイテムに値を設定する
	 * 
	 * @param loc Location that points to the source
	 * @param oppositeLocation Sheet map location whose value is set
	 * @param str 設定する値
	 * @throws MappingException マッピング例外
	 */
	private void setItemValueWithNoHandler
		(SingleItemLocation loc, SingleMapLocation oppositeLocation, String str) 
	throws MappingException
	{
		// The sheet location is used only to attach the cell position to error messages.
		SingleSheetMapLocation sheetLoc = null;
		if (oppositeLocation != null && oppositeLocation instanceof SingleSheetMapLocation) {
			sheetLoc = (SingleSheetMapLocation)oppositeLocation;
		}
		
		Filter filter = loc.getFilter();
		ItemAttributeSetting setting = loc.getItemAttributeSetting();
		if (setting == null) {
			setting = DEFAULT_ATTRIBUTE_SETTING;
		}
		
		// Unlike the read path, a declaration that cannot be found is an error here; the message
		// shows it as "{namespace}name".
		ElementDecl decl = getElementDecl(loc);
		if (decl == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "{" + loc.getElementNamespaceURI() + "}" + loc.getElementName() }), 
							new Object[] { sheetLoc });
		}
		
		// Fraction items cannot be written by this path.
		if (decl.isFractionItemDecl()) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errFractionItemNotSupported", 
					new String[]{ decl.toString() }),	
					new Object[] { sheetLoc });
		}
		
		// For a non-item declaration, the XBRLDataException message from createNonNumericItem
		// becomes the MappingException; if no exception is thrown, the write carries on with this
		// declaration.
		if (!decl.isItemDecl()) {
			try {
				// just for checking here. The return value is never used.
				instance.createNonNumericItem(decl);
			} catch (XBRLDataException e) {
				throw new MappingException(e.getMessage(), new Object[] { sheetLoc });
			}
		}
		
		InstanceElement parent = rootElement;
		
		// The location derives the mode from the value; "ignore" writes nothing, "remove" deletes
		// a matching fact, "nil" writes a nil fact, and any other mode writes the value.
		String mappingMode = loc.getValueMappingMode(str);
		
		if ("ignore".equals(mappingMode)) {
			return;
		}
		
		boolean remove = "remove".equals(mappingMode);
		
		// Numeric values are normalized with English-locale rules, and the normalized form is kept
		// only if Double.parseDouble accepts it; otherwise the original string goes to
		// setSpecifiedValue unchanged.
		if (decl.isNumericItemDecl()) {
			if (str != null) {
				String normalizedValue = MappingUtils.normalizeNumericValueByEnglishLocale(str);
				
				try {
					Double.parseDouble(normalizedValue);
					str = normalizedValue;
				} catch (NumberFormatException e) {}
			}
		}
		
		// Without a filter this is every instant context, or every duration and forever context,
		// by the declaration's period type; with a filter it is the filtered subset, cached per
		// filter.
		Set contextSet = contextSetManager.getContextSet(filter, decl, loc.getCondition());

		// Without a cache, the first child item with an equal declaration and a context in the set
		// is updated, and at most one fact is touched per call.
		if (itemCache == null) {
			InstanceElementList children = parent.getChildren();
			int size = children.size();
			
			for (int i = 0; i < size; i++) {
				InstanceElement child = children.get(i);
				
				if (child instanceof Item) {
					Item item = (Item) child;
					
					if (decl.equals(item.getElementDecl()) && contextSet.contains(item.getContext())) {
						updateExistingItem(parent, item, str, setting, mappingMode, remove, sheetLoc);
						return;
					}
				}
			}
		} else {
			// The cache path checks the parent as well, so an indexed item that now sits under
			// another element is not updated.
			itemCache.updateCacheIfNeeded();
			Iterator ite = itemCache.getItems(decl);
			
			while (ite.hasNext()) {
				Item item = (Item) ite.next();
				
				if (item.getParent() == parent && item.getElementDecl().equals(decl) && contextSet.contains(item.getContext())) {
					updateExistingItem(parent, item, str, setting, mappingMode, remove, sheetLoc);
					return;
				}
			}
		}

		// Remove mode with no matching fact has nothing to delete and ends without an error.
		if (remove) {
			return;
		}

		//
		// Create a new element
		//
		
		if (contextSet.isEmpty()) {
			// A new fact needs a context, so an empty candidate set stops the write with
			// errContextNotFound.
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errContextNotFound", 
					new String[]{ decl.toString() }),	
					new Object[] { sheetLoc });
		}

		// The context comes from a HashSet iterator, so when several contexts qualify, the one
		// chosen follows the set's iteration order and not the document order.
		Context context = (Context)contextSet.iterator().next();
        if (decl.isNumericItemDecl()) {
			NumericItem item = instance.createNumericItem(decl); 

			item.setContext(context);
			
			// The setting prepares the numeric item from the value; if no unit is on the item
			// afterwards the fact cannot be written, and errUnitNotFound is raised before the item
			// is attached.
			setting.setupNumericItem(item, str);

			if (item.getUnit() == null) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errUnitNotFound", 
						new String[]{ decl.toString() }),	
						new Object[] { sheetLoc });
			}
			
			// In the XBRL 2.1 standard, nil numeric facts carry neither decimals nor precision, so
			// both are cleared before the nil flag is set.
			if ("nil".equals(mappingMode)) {
				item.setDecimals(null);
				item.setPrecision(null);
				item.setNil(true);
			} else {
				try {
					item.setSpecifiedValue(str);
				} catch (XBRLDataException e) {
					throw new MappingException(e.getMessage() + " : " + decl, e,
							new Object[] { sheetLoc });
				}
			}
			
			// An instance-root parent simply appends the item; a tuple parent needs insertion at
			// the schema-ordered position, and addUserElementToCorrectPosition returns false when
			// it cannot find one.
			if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				parent.addChild(item);
			} else {
				if (!XWandUtils.addUserElementToCorrectPosition((Tuple) parent, item)) {
					throw new MappingException(MessageCreator.createMessage(
							"mapproc.errFailedToAddChild", 
							new String[]{ ((Tuple) parent).getElementDecl().toString(), decl.toString() }),	
							new Object[] { sheetLoc });
				}
			}
			
			// Indexing the new item also raises the cache's child count, so the next
			// updateCacheIfNeeded sees no difference and skips a rebuild.
			if (itemCache != null) {
				itemCache.addItem(item);
			}
			
			// Code 1 with a null old item and the new item marks a creation; updates pass the same
			// item twice with 2, and removals pass the old item with 3.
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(1, null, item);
			}
		} else {
			// Non-numeric items need no unit and take the value string as given; this path applies
			// no date conversion.
			NonNumericItem item = instance.createNonNumericItem(decl);
			
			item.setContext(context);

			if ("nil".equals(mappingMode)) {
				item.setNil(true);
			} else {
				try {					
					item.setSpecifiedValue(str);
				} catch (XBRLDataException e) {
					throw new MappingException(e.getMessage() + " : " + decl, e,
							new Object[] { sheetLoc });
				}
			}
			if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				parent.addChild(item);
			} else {
				if (!XWandUtils.addUserElementToCorrectPosition(((Tuple) parent), item)) {
					throw new MappingException(MessageCreator.createMessage(
							"mapproc.errFailedToAddChild", 
							new String[]{ ((Tuple) parent).getElementDecl().toString(), decl.toString() }),	
							new Object[] { sheetLoc });
				}
			}
			
			
			if (itemCache != null) {
				itemCache.addItem(item);
			}
			
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(1, null, item);
			}
		}
	}

	/**
	 * Sets the values for an item
	 * <p>
	 * アイテムに値を設定する
	 * 
	 * @param loc Location that points to the source
	 * @param oppositeLocation Sheet map location whose value is set
	 * @param str 設定する値
	 * @param context MappingContext
	 * @param attrs 値の属性
	 * @throws MappingException 
	 */
	private void setItemValueWithAspect
		(AspectSingleItemLocation loc, SingleMapLocation oppositeLocation, String str, MappingContext context, MapValueAttrs attrs) 
	throws MappingException
	{
		
		// As in the other write path, the sheet location only labels errors.
		SingleSheetMapLocation sheetLoc = null;
		if (oppositeLocation != null && oppositeLocation instanceof SingleSheetMapLocation) {
			sheetLoc = (SingleSheetMapLocation)oppositeLocation;
		}
		
		// 設定情報を取得
		ItemAttributeSetting setting = loc.getItemAttributeSetting();
		if (setting == null) {
			setting = DEFAULT_ATTRIBUTE_SETTING;
		}

		// 設定情報の精査
	          		
		// Concept
		SingleMapping conceptMapping = loc.getConceptMapping();
		// Each aspect uses the location's own mapping first and the default aspect information
		// second; mapDataInformation must have been set, or this line throws.
		if  (conceptMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			conceptMapping = mapDataInformation.getDefaultAspectInformation().getConceptMapping();
		}
		if (conceptMapping == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "Concept unspecified" }), 
							new Object[] { sheetLoc });
		}
		// Mappings are read backwards: getMapLocation(true) is the source side, read through
		// fromAccessor, and the concept comes from its first value.
		MapValue convertedValue = conceptMapping.getMapLocation(true)
							.getValues(fromAccessor, context).getFirstValue();
		
		if (convertedValue == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "Concept unspecified" }), 
							new Object[] { sheetLoc });
		}		
		
		// The concept string is resolved against the instance's taxonomy set; the same resolver
		// later turns explicit dimension members into declarations.
		ElementDecl decl = XBRLAspectUtils.getElementDecl(instance.getTaxonomySet(), convertedValue.getString());
		if (decl == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "{" + convertedValue.getString() }), 
							new Object[] { sheetLoc });
		}
		
		// Fraction items and non-item declarations are rejected as in the plain write path.
		if (decl.isFractionItemDecl()) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errFractionItemNotSupported", 
					new String[]{ decl.toString() }),	
					new Object[] { sheetLoc });
		}
		
		if (!decl.isItemDecl()) {
			try {
				// just for checking here. The return value is never used.
				instance.createNonNumericItem(decl);
			} catch (XBRLDataException e) {
				throw new MappingException(e.getMessage(), new Object[] { sheetLoc });
			}
		}

		// Period Start
		SingleMapping periodStartMapping = loc.getPeriodStartMapping();
		// periodStart stays null when no start mapping exists, and it is copied into the context
		// only for duration concepts.
		String periodStart = null;
		if (periodStartMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			periodStartMapping = mapDataInformation.getDefaultAspectInformation().getPeriodStartMapping();
		}
		// The converter is applied only when it accepts this pair of source and target locations;
		// its result always replaces the raw list, even when empty.
		if (periodStartMapping != null) {
			SingleMapLocation fromLocation = periodStartMapping.getMapLocation(true);
			MapValueList rawPeriodStart = fromLocation.getValues(fromAccessor, context);  
			
			MapValueConverter converter = periodStartMapping.getConverter();
			if (converter != null && converter.isAvailableLocations(fromLocation, periodStartMapping.getMapLocation(false))) {
				try {
					rawPeriodStart = converter.exportValues
							(fromLocation, periodStartMapping.getMapLocation(false), rawPeriodStart);
				} catch (MappingException ex) {
					throw ex;
				}					
			}
			// An empty list gives ""; otherwise the first comma-separated token is used, so a
			// single value "A, B" supplies start "A" and, through the end mapping, end "B".
			periodStart = rawPeriodStart.isEmpty() ? "" : getPeriodString(rawPeriodStart.getFirstValue(), true);
			if (periodStart != null) {
				// The string is replaced by its schema date form when the converter can parse it;
				// otherwise it is kept as is.
				String schemaDateString = dateStringConverter.parseToSchemaDateFormat(periodStart);
				if (schemaDateString != null) {
					periodStart = schemaDateString;
				}
			}
		}
		// Duration concepts need a start mapping; for instant concepts any mapped start is read
		// but ignored.
		if ("duration".equals(decl.getPeriodType())) {
			// Durationの場合は開始日のマッピングが必須
			if(periodStartMapping == null){
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errElementDeclNotFound", 
						new String[]{ "Period start date unspecified" }), 
								new Object[] { sheetLoc });
			}
		}
		
		// Period End
		SingleMapping periodEndMapping = loc.getPeriodEndMapping();
		if (periodEndMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			periodEndMapping = mapDataInformation.getDefaultAspectInformation().getPeriodEndMapping();
		}
		// The end mapping comes from the location or the defaults, and it is read even for
		// duration concepts.
		SingleMapLocation fromLocation = periodEndMapping.getMapLocation(true);
		MapValueList rawPeriodEnd = fromLocation.getValues(fromAccessor, context);  
			
		MapValueConverter converter = periodEndMapping.getConverter();
		// Unlike the start date, the converted end replaces the raw list only when its first value
		// is a non-empty string, so a blank conversion falls back to the raw source value.
		if (converter != null && converter.isAvailableLocations(fromLocation, periodEndMapping.getMapLocation(false))) {
			try {
				MapValueList periodEnd = converter.exportValues
						(fromLocation, periodEndMapping.getMapLocation(false), rawPeriodEnd);
					// 終了日が空ではない
				if (!periodEnd.isEmpty() && !"".equals(periodEnd.getFirstValue().getString())) {
					rawPeriodEnd = periodEnd;
				}
			} catch (MappingException ex) {
				throw ex;
			}					
		}
		// A source that yields no value at all stops the write with "Period end date unspecified".
		MapValue mapurement = rawPeriodEnd.getFirstValue();
		if (mapurement == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "Period end date unspecified" }), 
							new Object[] { sheetLoc });
		}
		// The second comma token is taken; a value without a comma is used whole, so "A, B" gives
		// "B" and "B" alone also gives "B".
		String periodEnd = getPeriodString(mapurement, false);
		if (periodEnd != null) {
			String schemaDateString = dateStringConverter.parseToSchemaDateFormat(periodEnd);
			if (schemaDateString != null) {
				periodEnd = schemaDateString;
			}
		}
				
		// Identifier
		SingleMapping identifierMapping = loc.getIdentifierMapping();
		if (identifierMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			identifierMapping = mapDataInformation.getDefaultAspectInformation().getIdentifierMapping();
		}
		// Identifier and scheme both need a source value; either one missing raises
		// errElementDeclNotFound.
		MapValueList mapRet = identifierMapping.getMapLocation(true).getValues(fromAccessor, context);
		MapValue mapIdentifier = mapRet.getFirstValue();
		if (mapIdentifier == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "Identifier unspecified" }), 
							new Object[] { sheetLoc });
		}
		
		// Identifier takes the first comma token and scheme the second, so one value "S, I" mapped
		// to both gives identifier "S" and scheme "I".
		String identifier = getEntityString(mapIdentifier, true);

		// Scheme
		SingleMapping schemeMapping = loc.getSchemeMapping();
		if (schemeMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			schemeMapping = mapDataInformation.getDefaultAspectInformation().getSchemeMapping();
		}
		mapRet = schemeMapping.getMapLocation(true).getValues(fromAccessor, context);
		MapValue mapScheme = mapRet.getFirstValue();
		if (mapScheme == null) {
			throw new MappingException(MessageCreator.createMessage(
					"mapproc.errElementDeclNotFound", 
					new String[]{ "Scheme unspecified" }), 
							new Object[] { sheetLoc });
		}
		
		String scheme = getEntityString(mapScheme, false);
		
		// Language
		SingleMapping languageMapping = loc.getLanguageMapping();
		// Language is optional; when present it selects label languages for dimension-member and
		// enumeration label lookups.
		if (languageMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			languageMapping = mapDataInformation.getDefaultAspectInformation().getLanguageMapping();
		}
		String language = null;
		if(languageMapping != null){
			mapRet = languageMapping.getMapLocation(true).getValues(fromAccessor, context);
			language = mapRet.getFirstValue() != null ? mapRet.getFirstValue().getString() : null; 
		}
		
		// Currency
		SingleMapping currencyMapping = loc.getCurrencyMapping();
		// Currency is optional; it is used only for the currency-unit insertion below.
		if (currencyMapping == null && mapDataInformation.getDefaultAspectInformation() != null) {
			currencyMapping = mapDataInformation.getDefaultAspectInformation().getCurrencyMapping();
		}
		String currency = null;
		if(currencyMapping != null){
			mapRet = currencyMapping.getMapLocation(true).getValues(fromAccessor, context);
			currency = mapRet.getFirstValue() != null ? mapRet.getFirstValue().getString() : null; 
		}
		
		// When the instance already holds any currency unit, a unit built from the mapped currency
		// is inserted relative to the first unit; any NullPointerException from this step is
		// ignored, so the write goes on.
		try {
			UnitList unitList = instance.getUnits();
			if(containsCurrencyUnit(unitList)){
				instance.insertUnit(createUnit(currency), this.getFirstUnit(unitList));	
			}
		}catch (NullPointerException ne) {
			// 通貨単位を挿入できない場合は無視する
		}
		// Unit
		SingleMapping unitMapping = loc.getUnitMapping();
		Unit unit = null;
		// A unit is looked up only when a unit mapping or value attributes exist; getUnit prefers
		// a currency attribute over the mapping.
		if (unitMapping != null || attrs != null) {
			unit = getUnit(unitMapping, context, fromLocation, rawPeriodEnd, converter, attrs);
		}
		// A resolved unit is added to the instance; with none, XWandUtils.getUnit chooses one from
		// the instance for this declaration.
		if (unit != null) {
			instance.addUnit(unit);
		}else  {
			unit = XWandUtils.getUnit(instance, decl);
		}


		// Other Attribute
		SingleMapping otherMapping = loc.getOtherMapping();
		// attrInfo stays null without an other-attribute mapping; when present, its name comes
		// from the target location and its value from the source.
		OtherAttrInfo attrInfo = null;
		if(otherMapping != null){
			attrInfo = new OtherAttrInfo();
			
			// 全属性取得
			OtherAttributeLocation mapLocation = (OtherAttributeLocation) otherMapping.getMapLocation(false);
			attrInfo.setLocalname(mapLocation.getLocalname());
			attrInfo.setNamespace(mapLocation.getNamespace());
			
			// 属性値
			fromLocation = otherMapping.getMapLocation(true);
			MapValueList otherMapValue = fromLocation.getValues(fromAccessor, context);  
			converter = otherMapping.getConverter();
			// As with the end date, a conversion replaces the source value only when its first
			// value is non-empty.
			if (converter != null && converter.isAvailableLocations(fromLocation, otherMapping.getMapLocation(false))) {
				try {
					MapValueList temp = converter.exportValues
							(fromLocation, otherMapping.getMapLocation(false), otherMapValue);
					// 値が空ではない
					if (!temp.isEmpty() && !"".equals(temp.getFirstValue().getString())) {
						otherMapValue = temp;
					}
				} catch (MappingException ex) {
					throw ex;
				}					
			}
			// An empty or missing value leaves attrInfo's value null, but the attribute is still
			// written on a created item with that null value.
			MapValue otherValue = otherMapValue.getFirstValue();
			if(otherValue != null) {
				String otherVal = otherValue.getString();
				if( otherVal != null && otherVal.length() > 0){
					attrInfo.setValue(otherVal);
				}
			}
		}



		InstanceElement parent = rootElement;
		
		// Context設定
		ContextManager.ContextAspectInformation ai = contextManager.getContextAspectInformation();
		// Period start is applied only for duration concepts; end, identifier and scheme are
		// always applied to the aspect information used to find or create the context.
		if ("duration".equals(decl.getPeriodType())) {
			ai.setPeriodStart(periodStart);
		}
		ai.setPeriodEnd(periodEnd);
		ai.setIdentifier(identifier);
		ai.setScheme(scheme);
		
		// Dimensions
		SingleMapping dimension;
		SingleMapLocation dimensionLocation;
		MapValueConverter dimensionConverter;
		MapValueList mapValueList;
		MapValue dimensionItem;
		DimensionLocation location;
		DimensionFilterInfo filterInfo;
		ElementDecl elementDecl;
		
		// Each dimension mapping adds one member to the context aspects, and a mapping whose
		// source yields no value stops the write.
		for(int i = 0;i < loc.getDimensionMappingCount(); i++){
			dimension = loc.getDimensionMapping(i);

			// Dimension要素設定
			dimensionLocation = dimension.getMapLocation(true);
			mapValueList = dimensionLocation.getValues(fromAccessor, context);  
			dimensionConverter = dimension.getConverter();
			if (dimensionConverter != null && dimensionConverter.isAvailableLocations(dimensionLocation, dimension.getMapLocation(false))) {
				try {
					mapValueList = dimensionConverter.exportValues
							(dimensionLocation, dimension.getMapLocation(false), mapValueList);
				} catch (MappingException ex) {
					throw ex;
				}					
			}
			dimensionItem = mapValueList.getFirstValue();
			if (dimensionItem == null) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errElementDeclNotFound", 
						new String[]{ "Dimension unspecified" }), 
								new Object[] { sheetLoc });
			}

			location = (DimensionLocation) dimension.getMapLocation(false);			
			
			// The dimension itself comes from the target location's namespace and local name, and
			// it must resolve to a dimension item in the taxonomy.
			ElementDecl dim = instance.getTaxonomySet().getElementDecl(
					location.getNamespace(), location.getLocalName());
			if (dim == null) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errElementDeclNotFound", 
						new String[]{ "Dimension item not found: {" + 
								location.getNamespace() + "}:" + location.getLocalName() }), 
									new Object[] { sheetLoc });
			}
			
			if (!DimensionalTaxonomyUtils.isDimensionItem(dim)) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errElementDeclNotFound", 
						new String[]{ "Non dimension item specified: {" + 
								location.getNamespace() + "}:" + location.getLocalName() }), 
									new Object[] { sheetLoc });
			}
			
			// For an explicit dimension the value is first tried as a concept reference; if that
			// fails it is treated as a label and searched for in the dimension's domain, limited
			// by the location's filter when one is set.
			if (DimensionalTaxonomyUtils.isExplicitDimensionItem(dim)) {
				ElementDecl member = 
					XBRLAspectUtils.getElementDecl
						(instance.getTaxonomySet(), dimensionItem.getString());
				
				if (member == null) {
					
					filterInfo = null;
					location = (DimensionLocation) dimension.getMapLocation(false);
					if (location != null && location.getDimensionFilter() != null) {
						filterInfo = location.getDimensionFilter();
					}
					String qName = convertLabelToQName(dim, dimensionItem.getString(), filterInfo, language);
					member = XBRLAspectUtils.getElementDecl(instance.getTaxonomySet(), qName);
				}
				
				if (member == null) {
					throw new MappingException(MessageCreator.createMessage(
							"mapproc.errElementDeclNotFound", 
							new String[]{ "{" + dimensionItem.getString() }), 
									new Object[] { sheetLoc });
				}
								
				// The XBRL Dimensions standard keeps default members out of contexts, so a member
				// equal to the dimension's default is not added.
				if (dimInstance.getDimensionalTaxonomy().getDimensionItemSet()
						.getDefaultDomainMemberDecl(dim) != member) {
					ai.setExplicitMember(dim, member);
				}
			} else {
				// Typed dimensions store the mapped string as the member content.
				ai.setTypedMemberString(dim, dimensionItem.getString());
			}
		}
		
		// The mode is checked only after every aspect is resolved, so a missing concept, period or
		// dimension raises an error even when the value would be ignored.
		String mappingMode = loc.getValueMappingMode(str);
		
		if ("ignore".equals(mappingMode)) {
			return;
		}
		
		boolean remove = "remove".equals(mappingMode);

		// Value
		boolean isNumeric = decl.isNumericItemDecl();

		if (isNumeric) {
			if (str != null) {
				String normalizedValue = MappingUtils.normalizeNumericValueByEnglishLocale(str);
				
				try {
					Double.parseDouble(normalizedValue);
					str = normalizedValue;
				} catch (NumberFormatException e) {}
			}
		}
		
		// For an extensible enumeration concept, a value that the instance cannot resolve to a
		// namespace URI is treated as a label and swapped for the matching member's QName.
		if (decl.isExtEnumerationItemType() && 
			XWandUtils.getNamespaceURI(instance, str) == null) {
			
			str = convertLabelToQNameByExtEnumeration(str, decl, language);
		}
		
		// Duplicate matching below compares this Context by identity, so only facts that hold this
		// exact context object count as the same fact.
		Context mapurementContext = contextManager.getOrCreateContextEx(ai);
		// When duplicate facts are allowed, the search is skipped and every write creates a new
		// fact.
		if (!loc.isDuplicateFactAllowed()) {
			if (itemCache == null) {
				InstanceElementList children = parent.getChildren();
				int size = children.size();
				
				for (int i = 0; i < size; i++) {
					InstanceElement child = children.get(i);
					if (child instanceof Item) {
						Item item = (Item) child;
						
						// A match needs an equal declaration and the identical context; for a
						// numeric fact it also needs either no resolved unit or the same unit
						// object.
						if (decl.equals(item.getElementDecl()) && 
								mapurementContext == item.getContext() &&
								(!isNumeric 
									 || 
								 isNumeric && unit == null
									 || 
								 isNumeric && unit == ((NumericItem)item).getUnit())) {
							updateExistingItem(parent, item, str, setting, mappingMode, remove, sheetLoc);
							return;
						}
					}
				}
			} else {
				itemCache.updateCacheIfNeeded();
				// The cached lookup uses the signature key of context id, unit id and concept, so
				// it finds only the indexed item whose key matches exactly.
				Item uniqueItem = itemCache.getUnduplidatedItem(decl, mapurementContext, unit);
				if (uniqueItem != null && uniqueItem.getParent() == parent) {
					updateExistingItem(parent, uniqueItem, str, setting, mappingMode, remove, sheetLoc);
					return;
				}
			}
		}

		if (remove) {
			return;
		}

		//
		// Create a new element
		//
		
		if (isNumeric) {
			NumericItem item = instance.createNumericItem(decl);
			item.setContext(mapurementContext);
			// The resolved unit is passed to the setting, so a fact built from aspects can carry
			// the mapped unit instead of a default.
			setting.setupNumericItem(item, str, unit);
			if (item.getUnit() == null) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errUnitNotFound", 
						new String[]{ decl.toString() }),	
						new Object[] { sheetLoc });
			}
			
			if ("nil".equals(mappingMode)) {
				item.setDecimals(null);
				item.setPrecision(null);
				item.setNil(true);
			} else {
				try {
					item.setSpecifiedValue(str);
				} catch (XBRLDataException e) {
					throw new MappingException(e.getMessage() + " : " + decl, e,
							new Object[] { sheetLoc });
				}
			}
			// The other attribute is written only on newly created facts; updates of existing
			// facts leave their attributes untouched.
			if(attrInfo != null){
				UserAttrList userAttList = item.getUserAttrs();
				if(userAttList != null){
					userAttList.setAttribute(attrInfo.getNamespace(), attrInfo.getLocalname(), attrInfo.getValue());
				}
			}
			if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				parent.addChild(item);
			} else {
				if (!XWandUtils.addUserElementToCorrectPosition((Tuple) parent, item)) {
					throw new MappingException(MessageCreator.createMessage(
							"mapproc.errFailedToAddChild", 
							new String[]{ ((Tuple) parent).getElementDecl().toString(), decl.toString() }),	
							new Object[] { sheetLoc });
				}
			}
			
			if (itemCache != null) {
				itemCache.addItem(item);
			}
			
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(1, null, item);
			}
		} else {
			NonNumericItem nonNumericItem = instance.createNonNumericItem(decl);
			
			nonNumericItem.setContext(mapurementContext);

			if ("nil".equals(mappingMode)) {
				nonNumericItem.setNil(true);
			} else {
				try {
					// Values that the converter recognizes as dates are stored in schema date
					// form; any other string is stored unchanged.
					String dateValue = dateStringConverter.parseToSchemaDateFormat(str);
					
					nonNumericItem.setSpecifiedValue(dateValue != null ? dateValue : str);
				} catch (XBRLDataException e) {
					throw new MappingException(e.getMessage() + " : " + decl, e,
							new Object[] { sheetLoc });
				}
			}
			if(attrInfo != null){
				UserAttrList userAttList = nonNumericItem.getUserAttrs();
				if(userAttList != null){
					userAttList.setAttribute(attrInfo.getNamespace(), attrInfo.getLocalname(), attrInfo.getValue());
				}
			}
			if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				parent.addChild(nonNumericItem);
			} else {
				if (!XWandUtils.addUserElementToCorrectPosition(((Tuple) parent), nonNumericItem)) {
					throw new MappingException(MessageCreator.createMessage(
							"mapproc.errFailedToAddChild", 
							new String[]{ ((Tuple) parent).getElementDecl().toString(), decl.toString() }),	
							new Object[] { sheetLoc });
				}
			}
			
			if (itemCache != null) {
				itemCache.addItem(nonNumericItem);
			}
			
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(1, null, nonNumericItem);
			}
		}
	}
	
	/**
	 * Checks whether the unit list contains a currency unit
	 * @param units Unit list
	 * @return true if a currency unit is contained
	 */
	private boolean containsCurrencyUnit(UnitList units) {

		// Each unit is cast to UnitImpl to ask isCurrency, so another Unit implementation in the
		// list raises ClassCastException.
		int size = units.size();
		for(int i = 0; i < size; i++){
			if(((UnitImpl)units.get(i)).isCurrency()){
				return true;
			}
		}
		return false;
	}

	/**
	 * return the first unit
	 * @param unitList
	 * @return Unit
	 */
	private Unit getFirstUnit(UnitList unitList) {
		// Returns null for a null or empty list, which gives insertUnit no reference unit.
		Unit unit = null;
		
		if(unitList != null && unitList.size() > 0){
			unit = unitList.get(0);
		}
		return unit;
	}

	/**
	 * Retrieves a Unit implementation that is similar to the specified UnitMapping implementation
	 * 
	 * マッピングに合致するUnitの実装を取得する
	 * @param mapping UnitMapping to be matched
	 * @param context MappingContext
	 * @param fromLocation Location object for getting values
	 * @param value 入力値
	 * @param converter Map Value Converter
	 * @param attrs 値の属性
	 * @throws MappingException マッピング例外
	 * @return Unitの実装
	 */
	private Unit getUnit(SingleMapping mapping, MappingContext context, 
			SingleMapLocation fromLocation, MapValueList value, MapValueConverter converter, MapValueAttrs attrs) 
	throws MappingException
	{
		// 属性に通貨単位が指定されていればそれを優先する
		Unit unit = createUnit(attrs != null ? attrs.getValue("com.belnonex.jp.mapping.attribute.currency") : null);
		
		// Order of resolution: the currency attribute first; then the unit mapping's source value,
		// which either names an entry in the unit attributes (resolved again through that entry's
		// own mapping) or is itself a unit name.
		if (unit == null && mapping != null) {

			SingleMapLocation fromLocation2 = mapping.getMapLocation(true);
			MapValueList unitValue = fromLocation2.getValues(fromAccessor, context);  

			MapValueConverter converter2 = mapping.getConverter();
			if (converter2 != null && converter2.isAvailableLocations(fromLocation2, mapping.getMapLocation(false))) {
				try {
					MapValueList temp = converter2.exportValues
							(fromLocation2, mapping.getMapLocation(false), unitValue);
					
					// A conversion result replaces the source value only when its first value is a
					// non-empty string.
					if (!temp.isEmpty() && !"".equals(temp.getFirstValue().getString())) {
						unitValue = temp;
					}
				} catch (MappingException ex) {
					throw ex;
				}					
			}

			MapValue mapUnit = unitValue.getFirstValue();
			if(mapUnit != null){
				String unitId = mapUnit.getString();
				// The unit value is first treated as an id in the map data's unit attributes.
				UnitAttributes unitAttributes = (UnitAttributes)mapDataInformation.getUnitAttributes().getAspectAttributesById(unitId);

				if (unitAttributes != null){
					// The recursive call works on the entry's mapping and keeps the same
					// attributes, so a currency attribute would already have won on the first
					// call.
					unit = getUnit(unitAttributes.getSingleMapping(), context, fromLocation2, unitValue, converter2, attrs);
				}else{
					// An id with no entry is taken as a unit name for createUnit.
					unit = createUnit(unitId);
				}
			}
		}

		return unit;
	}
	

	/**
	 * ユニット名から新しいUnitのインスタンスを作成します。
	 * @param unitValue Unit名
	 * @return 生成されたUnitのインスタンス
	 */
	private Unit createUnit(String unitValue)
	{
		Unit createdUnit = null;

		// A null or empty name yields null, which callers treat as "no unit".
		if (unitValue != null && unitValue.length() > 0) {
			// The id is built from the unit count, so three existing units give the candidate
			// "Unit4", which createNonConflictId then adjusts if it is already taken.
			String id = "Unit" + (instance.getUnits().size() + 1);
			String s = XWandUtils.createNonConflictId(instance, id);
			Measure measure;

			// "shares" and "pure" use the XBRL instance namespace; any other name is taken as an
			// ISO 4217 code after dropping everything up to the first colon, so "iso4217:USD"
			// becomes "USD".
			if (unitValue.equals("shares")) {
				measure = instance.createMeasure(
						"http://www.xbrl.org/2003/instance", "shares");
				
			} else if (unitValue.equals("pure")) {
				measure = instance.createMeasure(
						"http://www.xbrl.org/2003/instance", "pure");
			} else {
				if (unitValue.indexOf(":") != -1) {
					unitValue = unitValue.substring(unitValue.indexOf(":") + 1);
				}				
				measure = instance.createMeasure(
						"http://www.xbrl.org/2003/iso4217", unitValue);
			}

			Multiply multiply = instance.createMultiply(s);
			UnitList units = instance.getUnits();
			
			multiply.addMeasure(measure);
			createdUnit = multiply;
			
			int unitSize = units.size();
			
			// When an existing unit is structurally equal (s_equals), it is returned in place of
			// the new one, so callers reuse it; with several equal units, the last one in the list
			// wins.
			for (int i = 0; i < unitSize; i++) {
				Unit existingUnit = units.get(i);
				
				if (existingUnit.s_equals(createdUnit)) {
					createdUnit = existingUnit;
				}
			}
		}
		
		return createdUnit;
	}	

	/**
	 * Gets the date string from the date value
	 * 
	 * @param mapValue date value
	 * @param isStart True if start date/false if end date
	 * @return
	 */
	private String getPeriodString(MapValue mapValue, boolean isStart)
	{
		// Start dates take the first comma token and end dates the second.
		return getStringSeparatedComma(mapValue, isStart);
	}

	/**
	 * Obtains the corporation ID from the corporation ID String
	 * 
	 * 企業IDStringから企業IDを取得する
	 * 
	 * @param mapValue 
	 * @param isIdentifer 
	 * @return
	 */
	private String getEntityString(MapValue mapValue, boolean isIdentifer)
	{
		// Identifiers take the first comma token and schemes the second.
		return getStringSeparatedComma(mapValue, isIdentifer);
	}
	
	/**
	 * Retrieves the specified value token delimited by commas from the string
	 * <p>
	 * 文字列から、カンマ区切りの指定順の値トークンを取得します。
	 * 
	 * @param mapValue data source
	 * @param isStart True if you need the first value, or false if you need the second value
	 * @return Value token
	 */
	private String getStringSeparatedComma(MapValue mapValue, boolean isStart)
	{
		String str = mapValue.getString();
		String s = "";
		
		// Both tokens are trimmed after splitting, so " A , B " gives "A" or "B"; a string with no
		// comma is returned whole and untrimmed.
		if (str.indexOf(",") != -1) {
			String[] temp = str.split(",");
			
			s = isStart ? temp[0].trim() : temp[1].trim();
		}else{
			s = str;
		}
		
		return s;
	}
	
	/**
	 * Retrieves the QName of the member that has the label of the specified ExtendedEnumerationItem
	 * 
	 * 指定したExtendedEnumerationItemのラベルを持つメンバーのQNameを取得する
	 * 
	 * @param labelName Specified label
	 * @param elementDecl ElementDecl for ExtendedEnumerationItem
	 * @param lang Langage name
	 * @return Corresponding QName
	 */
	private String convertLabelToQNameByExtEnumeration
		(String labelName, ElementDecl elementDecl, String lang)
	{
		// Returns the label unchanged when no enumeration member's label matches it.
		String result = labelName;
		ElementDeclList extEnumSet = elementDecl.getExtEnumerations();
		String qName = "";
		int size = extEnumSet.size();
		
		for (int i = 0; i < size; i++) {
			ElementDecl extEnum = extEnumSet.get(i);
			// Label language falls back from the mapped language to the JVM default language, then
			// to a label with no language.
			Label label = extEnum.getStandardLabel(lang);
			
			if (label == null) {
				label = extEnum.getStandardLabel(Locale.getDefault().getLanguage());
			}
			
			if (label == null) {
				label = extEnum.getStandardLabel(null);
			}
			
			String existLabel = (label != null) ? label.getLabelElementsAsString() : "";
			
			if (existLabel != null && labelName != null) {
				// Both sides are trimmed before comparing, and the loop does not stop at a match,
				// so when several members share a label the last one wins.
				if (existLabel.trim().equals(labelName.trim())) {
					String prefix = extEnum.getPrefix();
					String ns = extEnum.getNamespace();
					
					// The member's namespace is registered with its own prefix only when the
					// instance has none, so the QName built next can be resolved in the instance.
					if (instance.getNamespacePrefix(ns) == null) {
						instance.putNamespacePrefix(ns, prefix);
					}
					
					qName = XWandUtils.getQName(instance, extEnum);
				}
			}
		}
		
		if (qName != null && qName.length() > 0) {
			result = qName;
		}
		
		return result;
	}
	
	/**
	 * 指定されたラベルを持つディメンションメンバーのQNameを取得する
	 * 
	 * @param elementDecl Dimension element
	 * @param labelName Specified label
	 * @param filterInfo Dimension filter
	 * @param labelLang Langage name
	 * @return Corresponding QName
	 */
	private String convertLabelToQName
	(ElementDecl elementDecl, String labelName, DimensionFilterInfo filterInfo, String labelLang)
	{
		String result = labelName;

		// Without a filter, every domain of the dimension is searched; with one, only the subtree
		// under the filter's member in the filter's link role is searched.
		if (filterInfo == null) 
		{
			String entry = convertLabelToQNameWithoutFilter
				(elementDecl, dimInstance.getDimensionalTaxonomy(), labelName, labelLang);

			// No match falls back to the label itself, which the caller then fails to resolve and
			// reports as errElementDeclNotFound.
			return (entry != null && !"".equals(entry)) ? entry : labelName;
		} 
		else 
		{
			ElementDecl classElementDecl = null;
			String classLabelName = null;
			// The filter's QName is parsed as "{namespace}:local" or "namespace:local" by
			// getElementDeclByQName.
			ElementDecl classLabelElementDecl = getElementDeclByQName(filterInfo.getQName());
			String classLinkroleUri = filterInfo.getLinkrole();

			RootDomainMemberSet rootDomainMemberSet = dimInstance.getDimensionalTaxonomy().getRootDomainMemberSet();
			DomainMember classDomainMember = null;
			String classQName = "";

			// The root member set, the member declaration and the link role must all be present;
			// otherwise the label is returned unchanged.
			if (rootDomainMemberSet != null &&
				classLabelElementDecl != null && 
				classLinkroleUri != null) 
			{
				classDomainMember = 
					rootDomainMemberSet.getDomainMember(classLinkroleUri, classLabelElementDecl);
				if (classDomainMember != null) {
					classQName = convertLabelToQName_sub(labelName, classDomainMember, labelLang);
				}
			}

			if (classQName != null && classQName.length() > 0) {
				result = classQName;
			}

			return result;
		}
	}
	
	/**
	 * Finds the explicit dimension item whose declaration is the given one, and walks its
	 * dimension-domain relationships in order; the first domain whose subtree holds a member with
	 * the label gives the QName, and "" is returned when none does.
	 */
	private String convertLabelToQNameWithoutFilter
	(ElementDecl elementDecl, DimensionalTaxonomy dimTaxonomy, String labelName, String labelLang) {
		// 指定されたElement要素に対応するDimension要素のドメイン以下から
		// 指定されたラベルを持つMember要素を探し、
		// そのQNameを返す
		DimensionItemList dimItemList = dimTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		String result = "";
		
		int size = dimItemList.size();
		for (int i = 0; i < size; i++) {
			boolean isFinish = false;
			
			// Declarations are compared by identity, so only the dimension item for this exact
			// declaration object is searched.
			if (elementDecl == dimItemList.get(i).getElementDecl()) {
				DimensionDomainRelationshipList rlList = 
					((ExplicitDimensionItem)dimItemList.get(i)).getDimensionDomainRelationships();
				int listSize = rlList.size();
				
				for (int j = 0; j < listSize; j++) {
					result = convertLabelToQName_sub(labelName, rlList.get(j).getDomainMember(), labelLang);
					if (result != null && result.length() > 0) {
						isFinish = true;
						break;
					}
				}
			}
			
			if (isFinish) {
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Reports whether the declaration appears anywhere in the domain tree under the relationship's
	 * domain member; a null declaration or relationship gives false.
	 */
	private boolean containsElementDeclInRelationship(ElementDecl elementDecl, DimensionDomainRelationship rl)
	{
		if (elementDecl != null) {
			if (rl != null) {
				return containsElementDeclInRelationship_sub(elementDecl, rl.getDomainMember());
			}
		}
		
		return false;
	}

	/**
	 * Depth-first search: the member itself is checked first, then each child subtree in order,
	 * stopping at the first hit.
	 */
	private boolean containsElementDeclInRelationship_sub(ElementDecl elementDecl, DomainMember domainMember)
	{
		boolean isContain = false;
		
		if (elementDecl == domainMember.getElementDecl()) {
			return true;
		}
		
		DomainMemberList domainMemberList = domainMember.getChildren();
		int size = domainMemberList.size();
		
		for (int i = 0; i < size; i++) {
			if (containsElementDeclInRelationship_sub(elementDecl, domainMemberList.get(i))) {
				return true;
			}
		}
		
		return isContain;
	}

	/**
	 * Depth-first search of a domain tree for a member whose standard label equals the given one
	 * exactly (without trimming); returns its QName, or null when the subtree has no such member.
	 */
	private String convertLabelToQName_sub
		(String labelName, DomainMember domainMember, String labelLang) 
	{
		String result = "";
		ElementDecl elementDecl = domainMember.getElementDecl();
		Label l = null;

		// Label language falls back in the same order as enumeration lookup: the requested
		// language, the JVM default language, then a label with no language.
		if (labelLang != null) {
			l = elementDecl.getStandardLabel(labelLang);
		}

		if (l == null) {
			l = elementDecl.getStandardLabel(Locale.getDefault().getLanguage());
		}

		if (l == null) {
			l = elementDecl.getStandardLabel(null);
		}

		String label = (l != null) ? l.getLabelElementsAsString() : "";
		if (label != null && label.equals(labelName)) {
			String prefix;
			String namespaceUri = elementDecl.getNamespace();

			// When the instance already maps this namespace, its QName uses the instance's prefix;
			// otherwise "prefix:name" is built from the declaration and the prefix is registered
			// so the QName resolves later.
			if (instance.getNamespacePrefix(namespaceUri) != null) {
				result = XWandUtils.getQName(instance, elementDecl);
			} else {
				prefix = elementDecl.getPrefix();
				String elementName = elementDecl.getName();
				result = prefix + ":" + elementName;
				instance.putNamespacePrefix(namespaceUri, prefix);
			}

			return result;
		}

		DomainMemberList domainMemberList = domainMember.getChildren();
		int size = domainMemberList.size();

		for (int i = 0; i < size; i++) {
			result = convertLabelToQName_sub(labelName, domainMemberList.get(i), labelLang);
			if (result != null && result.length() > 0) {
				return result;
			}
		}

		return null;
	}

	/**
	 * Returns null for a null string or one without a colon, or when the taxonomy has no
	 * declaration with that namespace and local name.
	 */
	private ElementDecl getElementDeclByQName(String qName){
		ElementDecl elementDecl = null;
		
	    if (qName != null) {
	    	String namespaceArea = null;
	    	String localnameArea = null;
	    	
	    	// The last colon separates the local name, so "{urn:a}:m" gives namespace part
	    	// "{urn:a}" and local name "m", and the braces are then stripped to give "urn:a".
	    	int index = qName.lastIndexOf(":");
	    	
	    	if (index != -1) {
	    		namespaceArea = qName.substring(0, index);
	    		localnameArea = qName.substring(index + 1);
	    		if (namespaceArea != null &&
	    				namespaceArea.indexOf("{") != -1 &&
	    				namespaceArea.indexOf("}") != -1) {
	    			namespaceArea = namespaceArea.substring
	    				(namespaceArea.indexOf("{") + 1, namespaceArea.indexOf("}"));	    			
	    		}
	    		
		        if ((namespaceArea != null ) &&
		        	(localnameArea != null)) {
		            elementDecl = XWandUtils.getElementDecl(
		        		instance.getTaxonomySet(), namespaceArea, localnameArea);
		        }
	    	}
	    }
	    
	    return elementDecl;
	}

	/**
	 * ElementDecl, Context, Unit 組み合わせを文字列で返す
	 * 
	 * @param decl
	 *            ElementDecl
	 * @param context
	 *            ItemContext
	 * @param unit
	 *            Unit
	 * @return ElementDecl/Context/Unitの組み合わせ文字列
	 */
	private static String getSigItem(ElementDecl decl, Context context, Unit unit) {
		// Builds the signature key "contextId_unitId_namespace_name", adding the unit part only
		// for numeric declarations with a unit; context "C1", unit "U1", name "Sales" in namespace
		// N gives "C1_U1_N_Sales".
		StringBuffer buff = new StringBuffer();
		String separator = "_";

		buff.append(context.getId());
		buff.append(separator);

		if (decl.isNumericItemDecl() && unit != null) {
			buff.append(unit.getId());
			buff.append(separator);

		}

		buff.append(decl.getNamespace());
		buff.append(separator);
		buff.append(decl.getName());

		return buff.toString();
	}

	/**
	 * Instance.Itemから、ElementDecl/Context/Unitの組み合わせ文字列を返す
	 * 
	 * @param item
	 *            Item
	 * @return ElementDecl/Context/Unitの組み合わせ文字列
	 */
	private static String getSigItem(Item item) {
		// Only numeric items contribute a unit, so non-numeric signatures never contain a unit id.
		Unit unit = null;
		if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			unit = ((NumericItem) item).getUnit();
		}
		return getSigItem(item.getElementDecl(), item.getContext(), unit);
	}

	/**
	 * Updates the existing Item
	 * 
	 * 既存のアイテムを更新する
	 * 
	 * @param parent
	 *            要素追加元InstanceElement
	 * @param item
	 *            Item
	 * @param str
	 *            セルの値
	 * @param setting
	 *            設定情報
	 * @param mappingMode
	 *            値のマッピングモード
	 * @param remove
	 *            削除フラグ
	 * @param loc
	 *            位置情報(エラーメッセージ用)
	 * @throws MappingException マッピング例外
	 */
	private void updateExistingItem(InstanceElement parent, Item item, String str,
			ItemAttributeSetting setting, String mappingMode, 
			boolean remove, SingleSheetMapLocation loc) 
	throws MappingException
	{
		ElementDecl decl = item.getElementDecl();
		// Removal detaches and unindexes the fact and notifies the handler before comparing
		// values, so an errDuplicatedFactDelete is raised after the fact is already gone.
		if (remove) {
			parent.removeChild(item);
			
			if (itemCache != null) {
				itemCache.removeItem(item);
			}
			
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(3, item, null);
			}

			if(!item.getSpecifiedValue().equals(str)) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errDuplicatedFactDelete", 
						new String[]{ decl.toString() }), 
									new Object[] { loc });
			}
				
		} else if ("nil".equals(mappingMode)) {
			// The old value is captured before clearing, so the error can show both the old and
			// the new values; the nil state stays in place even when the error is thrown.
			String oldValue = item.getSpecifiedValue();
			item.setSpecifiedValue(null);
			if (decl.isNumericItemDecl()) {
				NumericItem ni = (NumericItem)item;
				ni.setDecimals(null);
				ni.setPrecision(null);
			}
			
			item.setNil(true);
			
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(2, item, item);
			}
			
			// No error is raised when the old value and the new value are equal, including when
			// both are null.
			if(oldValue == null ? str != null : !oldValue.equals(str)) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errDuplicatedFactSetNil", 
						new String[]{ 
								decl.toString(), 
								oldValue, 
								str }), 
								new Object[] { loc });
			}
		} else {
			// A written value must not be nil, so the nil flags of nillable declarations are
			// cleared first.
			if (decl.isNillable()) {
				item.setNil(false);
				item.setNilSpecified(false);
			}
			
			// The existing unit is passed back in, so the setting can adjust other numeric
			// attributes while the fact's unit stays the same.
			if (decl.isNumericItemDecl()) {
				NumericItem numericItem = (NumericItem) item;
				setting.setupNumericItem(numericItem, str, numericItem.getUnit());
			}

			// A differing existing value raises errDuplicatedFactUpdate before the new value is
			// stored, so the old value stays; the message gives 1-based sheet, row and column
			// numbers.
			if(!item.getSpecifiedValue().equals(str)) {
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errDuplicatedFactUpdate", 
						new String[]{ decl.toString(), str, "" + (loc.getSheetNumber() + 1),
								"" + (loc.getRow() + 1), "" + (loc.getColumn() + 1), item.getSpecifiedValue() }), 
								new Object[] { loc });
			}
			
			// This is reached only when the stored value already equals the string, so the value
			// is unchanged, but the handler is still notified with code 2.
			item.setSpecifiedValue(str);
			
			if (itemModificationHandler != null) {
				itemModificationHandler.itemModified(2, item, item);
			}
		}		
	}

	/**
	 * 指定されたElementDeclを取得する
	 * 
	 * 
	 * @param loc
	 *            位置オブジェクト
	 * @return ElementDecl
	 */
	private ElementDecl getElementDecl(SingleItemLocation loc) {
		// Resolves the location's namespace URI and element name against the instance's taxonomy
		// set, and returns null when no such declaration exists.
		String ns = loc.getElementNamespaceURI();
		String lname = loc.getElementName();
		return XWandUtils.getElementDecl(instance.getTaxonomySet(), ns, lname);
	}

	/**
	 * Locations on the instance side keep their given order, so sorting is never requested.
	 */
	public boolean isSortNeeded()
	{
		return false;
	}
	
	/**
	 * This accessor never reorders locations, whatever the order or direction requested.
	 */
	public void sort(List locations, boolean isDescending)
	{
	}

	public String toString()
	{
		// Tuple roots are shown with their index among siblings, such as "tuple[2]", so that
		// repeated tuples can be told apart.
		if (rootElement.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
			Tuple tuple = (Tuple) rootElement;
			
			return tuple + "[" + XWandUtils.getIndexOfInstanceElement(tuple) + "]";
		}

		return rootElement.toString();
	}

	/**
	 * Returns the itemModificationHandler
	 * @return Returns the itemModificationHandler.
	 */
	public XBRLItemModificationHandler getItemModificationHandler()
	{
		return itemModificationHandler;
	}

	/**
	 * Sets the itemModificationHandler
	 * @param itemModificationHandler The itemModificationHandler to set.
	 */
	public void setItemModificationHandler(XBRLItemModificationHandler itemModificationHandler)
	{
		this.itemModificationHandler = itemModificationHandler;
	}

	/**
	 * コピーを作ります。
	 * @return コピーしたオブジェクト
	 */
	public XBRLMapValueAccessor copy()
	{
		// The no-argument constructor skips init, and each field is then copied by reference, so
		// the copy shares the cache, context sets, handler and instance with this accessor.
		XBRLMapValueAccessor accessor = new XBRLMapValueAccessor();
		
		accessor.instance = this.instance;
		accessor.dimInstance = this.dimInstance;
		accessor.contextManager = this.contextManager;
		accessor.rootElement = this.rootElement;
		accessor.manager = this.manager;
		accessor.contextSetManager = this.contextSetManager;
		accessor.itemModificationHandler = this.itemModificationHandler;
		accessor.itemCache = this.itemCache;
		accessor.fromAccessor = this.fromAccessor;
		accessor.mapDataInformation = this.mapDataInformation;
		accessor.dateStringConverter = this.dateStringConverter;
		accessor.instanceAccessor = this.instanceAccessor;
		
		return accessor;
	}

	/**
	 * Holds the instance's contexts split by period type, and caches per filter the subset that
	 * the filter accepts.
	 */
	private class ContextSetManager
	{
		/**
		 * Instant contexts go in the first set, and duration and forever contexts in the second;
		 * contexts of any other period type are in neither.
		 */
		Set instantContextSet = new HashSet();
		Set durationContextSet = new HashSet();

		/**
		 * Map contains valid context Set for each filter
		 */
		Map[] filterContextSetMapArray;
		
		public ContextSetManager(Instance instance)
		{
			ContextList list = instance.getContexts();
			int size = list.size();
			
			for (int i = 0; i < size; i++) {
				Context context = list.get(i);
				
				if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
					
					instantContextSet.add(context);
				} else if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_DURATION ||
						context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
					
					durationContextSet.add(context);
				}
			}
			
			// One cache per combination of period type and position, chosen by getMapIndex.
			filterContextSetMapArray = new Map[4];
			
			int sizeFilterList = filterContextSetMapArray.length;
			
			for (int i = 0; i < sizeFilterList; i++) {
				filterContextSetMapArray[i] = new HashMap();
			}
		}
		
		/**
		 * Returns the contexts a fact of this declaration may use, given an optional filter and a
		 * position string.
		 */
		public Set getContextSet(Filter filter, ElementDecl elementDecl, String position)
		{
			boolean instant = "instant".equals(elementDecl.getPeriodType());
			boolean beginning = "beginning".equals(position);
			
			// Without a filter the position is ignored and the shared unfiltered set is returned.
			if (filter == null) {
				if (instant) {
					return instantContextSet;
				}
				
				return durationContextSet;
			}
			
			int mapIndex = getMapIndex(instant, beginning);
			Map filterContextSetMap = filterContextSetMapArray[mapIndex];
			Set set = (Set) filterContextSetMap.get(filter);
			
			// Within the chosen map the key is the filter alone; the declaration is used only when
			// the set is first computed and is not part of the key.
			if (set == null) {
				FilterProcessor processor = null;
				
				if (filter != null) {
					processor = manager.getFilterProcessor(filter);					
				}
				
				if (processor != null) {
					XBRL21ContextValueInformation ci = (XBRL21ContextValueInformation)
						processor.getValueInformation(new XBRL21Context(instance, elementDecl, position, instanceAccessor));
					
					// The shared set is copied before retainAll, so narrowing by the filter leaves
					// the unfiltered sets intact.
					if (instant) {
						set = new HashSet(instantContextSet);
					} else {
						set = new HashSet(durationContextSet);
					}
					
					set.retainAll(ci.getContextSet());
				} else {
					// With no processor for the filter, the shared unfiltered set is cached and
					// returned.
					if (instant) {
						set = instantContextSet;
					} else {
						set = durationContextSet;
					}
				}
				
				filterContextSetMap.put(filter, set);
			}
			
			return set;
		}
		
		/**
		 * Maps the two flags to 0..3: instant gives 0, duration 1, instant at "beginning" 2, and
		 * duration at "beginning" 1 + 2 = 3.
		 */
		private int getMapIndex(boolean instant, boolean beginning)
		{
			int index = 0;

			if (!instant) {
				
				index ++;
			}
			
			if (beginning) {
				
				index += 2;
			}
			
			return index;
		}
	}
	
	/**
	 * Cache of the Item children of the root element, keyed by ElementDecl
	 */
	private static class ItemChildCache
	{
		/**
		 * The parent is the accessor's root element.
		 */
		private InstanceElement parent;
		/**
		 * Values are either a single Item or a List of Items for that declaration, which saves a
		 * list for declarations that occur only once.
		 */
		private Map declItemListMap;
		/**
		 * Counts every indexed child, items and non-items alike, so that it can be compared with
		 * the parent's current child count.
		 */
		private int itemSize = 0;
		
		// ElementDecl/Context/Unitの組み合わせ文字列をキーとするMap
		private Map sigItemCtxMap;
		
		/**
		 * The index is built at once from the parent's current children.
		 */
		public ItemChildCache(InstanceElement parent)
		{
			this.parent = parent;
			this.declItemListMap = new HashMap();
			this.sigItemCtxMap = new HashMap();
			updateCache();
		}
		
		public void updateCacheIfNeeded()
		{
			// Only a change in child count triggers a rebuild; changes that keep the count the
			// same are not detected here.
			if (itemSize != parent.getChildren().size()) {
				updateCache();
			}
		}
	
		/**
		 * Indexes one item under its declaration and its signature, and adds one to the child
		 * count.
		 */
		public void addItem(Item item)
		{
			ElementDecl elementDecl = item.getElementDecl();
			// The first item is stored directly; the second turns the entry into a list of initial
			// capacity 5 that holds both.
			Object items = declItemListMap.get(elementDecl);
			
			if (items == null) {
				declItemListMap.put(elementDecl, item);
			} else {
				if (items instanceof Item) {
					List list = new ArrayList(5);
					
					list.add(items);
					list.add(item);

					declItemListMap.put(elementDecl, list);
				} else if (items instanceof List) {
					List list = (List) items;
					
					list.add(item);
				}
			}
			
			itemSize ++;
			// A later item with the same signature replaces the earlier one, so the signature map
			// holds one item per key.
			sigItemCtxMap.put(getSigItem(item), item);
		}
		
		/**
		 * Unindexes one item; the count drops by one only when the declaration had an entry.
		 */
		public void removeItem(Item item)
		{
			ElementDecl elementDecl = item.getElementDecl();
			Object items = declItemListMap.get(elementDecl);
			String sigItem = getSigItem(item);
			
			if (items != null) {
				// A single-item entry is removed without checking that it is this item.
				if (items instanceof Item) {
					declItemListMap.remove(elementDecl);
					itemSize --;
				} else if (items instanceof List) {
					List list = (List) items;
					
					list.remove(item);
					itemSize --;
					
					// The signature entry is kept while another listed item of the same
					// declaration and context remains; the unit is not compared here.
					Context ic = item.getContext();
					int size = list.size();
					
					for (int i = 0; i < size; i++) {
						Item li = (Item) list.get(i);
						
						if (elementDecl == li.getElementDecl() &&
								ic == li.getContext()) {
							sigItem = null;
							break;
						}
					}
				}
			}
			if (sigItem != null) {
				sigItemCtxMap.remove(sigItem);
			}
		}
		
		/**
		 * Returns an iterator over the items of one declaration: a single-element iterator, the
		 * live list's iterator, or an empty iterator when none is indexed.
		 */
		public Iterator getItems(ElementDecl elementDecl)
		{
			Object items = declItemListMap.get(elementDecl);
			
			if (items instanceof Item) {
				return new SingleIterator(items);
			}
			
			if (items instanceof List) {
				return ((List) items).iterator();
			}
			
			return NullIterator.INSTANCE;
		}
		
		/**
		 * Looks up the one item recorded under the signature of this declaration, context and
		 * unit, or null.
		 */
		public Item getUnduplidatedItem(ElementDecl elementDecl, Context context, Unit unit)
		{
			return (Item) sigItemCtxMap.get(getSigItem(elementDecl, context, unit));
		}
		
		/**
		 * Clears and rebuilds both maps and the count from the parent's children.
		 */
		public void updateCache()
		{
			itemSize = 0;
			declItemListMap.clear();
			sigItemCtxMap.clear();
			InstanceElementList children = parent.getChildren();
			int size = children.size();
			
			for (int i = 0; i < size; i++) {
				InstanceElement child = children.get(i);
				
				if (child instanceof Item) {
					addItem((Item) child);
				}
				else {
					// Non-item children are counted but not indexed, so the count matches the
					// parent's child count.
					itemSize++;
				}
			}
		}
		
		/**
		 * Checks one declaration's cache entry against a fresh scan of the parent's children,
		 * throwing RuntimeException("Cache broken") if either side holds an item the other lacks.
		 */
		public void checkConsistensy(ElementDecl elementDecl)
		{
			Set set = new HashSet();
			InstanceElementList children = parent.getChildren();
			int size = children.size();
			
			for (int i = 0; i < size; i++) {
				InstanceElement child = children.get(i);
				
				if (child instanceof Item) {
					Item item = (Item) child;
					
					if (item.getElementDecl().equals(elementDecl)) {
						set.add(item);
					}
				}
			}
			
			for (Iterator ite = getItems(elementDecl); ite.hasNext();) {
				Object item = ite.next();
				
				if (!set.contains(item)) {
					throw new RuntimeException("Cache broken");
				}
				
				set.remove(item);
			}
			
			if (!set.isEmpty()) {
				throw new RuntimeException("Cache broken");
			}
		}
	}
	
	/**
	 * Holds the namespace, local name and value of the extra attribute written on new facts by the
	 * aspect write path.
	 */
	private class OtherAttrInfo {
		//namespace
		private String namespace = null;
		//localname
		private String localname = null;
		//その他属性の値
		private String value = null;
		
		private void setNamespace(String namespace) {
			this.namespace = namespace;
		}
		
		private String getNamespace(){
			return this.namespace;
		}
		
		//localnameのセット
		private void setLocalname(String localname) {
			this.localname = localname;
		}
		
		private String getLocalname() {
			return this.localname;
		}
		
		//その他属性値のセット
		private void setValue(String value) {
			this.value = value;
		}
		
		private String getValue() {
			return this.value;
		}
		
	}
}
