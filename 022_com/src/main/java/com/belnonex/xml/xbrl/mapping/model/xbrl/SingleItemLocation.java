/*
 * Describes one XBRL item target by namespace URI, local name and optional filter, and converts
 * between instance items and mapping values. getValues and setValues pass the location itself to
 * an XBRLMapValueAccessor, which does the actual reading and writing. On the writing side,
 * getValueMappingMode decides how a mapped string is applied: as is, remove, nil or ignore. On the
 * reading side, getEmptyMapValue and getMapValue do the reverse lookup, turning a missing or nil
 * item back into the special string key for remove or nil. Both directions share the empty value
 * mode and the special value map.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * XBRL要素の要素QNameを保持し、MapValueAccessorから値の取得・設定が可能なMapLocationです。
 * 
 */
public class SingleItemLocation implements SingleMapLocation, XBRLElementHolder {

	/**
	 * 「無視」を表す値マッピング方式の名前です。
	 */
	public static final String VALUE_MAP_TYPE_IGNORE = "ignore";

	/**
	 * 「除去」を表す特殊値へのマッピング方式の名前です。マッピング値が特殊値「除去」の場合に
	 * 対象のアイテムを空値で上書きするのではなく「除去」します。
	 */
	public static final String VALUE_MAP_TYPE_REMOVE = "remove";

	/**
	 * 「nil属性」を表す特殊値へのマッピング方式の名前です。マッピング値が特殊値「nil属性」の場合に
	 * 対象のアイテムを「xsi:nil属性」をtrueに設定した空の要素設定します。
	 */
	public static final String VALUE_MAP_TYPE_NIL = "nil";

	/**
	 * 値をそのままマッピングする方式の名前です。特殊値に該当しない場合の既定値です。
	 */
	public static final String VALUE_MAP_TYPE_AS_IS = "asis";

	/**
	 * Target element namespace; equals, hashCode, getDescription and toString are built from this
	 * and the local name.
	 */
	private String elementNamespaceURI;
	private String elementName;
	/**
	 * Optional filter, null meaning none; equals treats two null filters as equal, while hashCode
	 * ignores the filter.
	 */
	private Filter filter;
	/**
	 * Defaults to "normal"; only the copy constructor and the setter change it.
	 */
	private String condition = "normal";
	private ItemAttributeSetting itemAttributeSetting = null;

	/**
	 * Set only through setElementDecl; no constructor fills it, so it is null until a caller
	 * assigns it.
	 */
	private ElementDecl elementDecl;
	/**
	 * Mode returned for a null or blank mapped value; every constructor sets it to remove.
	 */
	private String emptyValueMappingMode;
	/**
	 * Raw map from a trimmed special value string to a mode name, both read back as String. It
	 * starts empty, so until filled every non-blank value maps as is.
	 */
	private Map specialValueMappingModeMap;

	/**
	 * コンストラクタです。
	 * @param elementNamespaceURI 要素名前空間
	 * @param elementName 要素ローカル名
	 */
	public SingleItemLocation(String elementNamespaceURI, String elementName) {
		this(elementNamespaceURI, elementName, null);
	}
	
	/**
	 * コンストラクタです。
	 * @param elementNamespaceURI 要素名前空間
	 * @param elementName 要素ローカル名
	 * @param filter フィルタ
	 */
	public SingleItemLocation(String elementNamespaceURI, String elementName,
			Filter filter) {
		this(elementNamespaceURI, elementName, filter, null);
	}
	
	
	/**
	 * @param elementNamespaceURI 要素名前空間
	 * @param elementName 要素ローカル名
	 * @param filter フィルタ
	 * @param itemAttributeSetting 項目属性設定
	 */
	public SingleItemLocation(String elementNamespaceURI, String elementName,
			Filter filter, ItemAttributeSetting itemAttributeSetting) {
		super();
		this.elementNamespaceURI = elementNamespaceURI;
		this.elementName = elementName;
		this.filter = filter;
		this.itemAttributeSetting = itemAttributeSetting;
		
		this.emptyValueMappingMode = VALUE_MAP_TYPE_REMOVE;
		this.specialValueMappingModeMap = new HashMap(1);
	}

	/**
	 * コピーコンストラクタです。
	 * @param location コピー元のSingleItemLocation
	 */
	public SingleItemLocation(SingleItemLocation location) {
		// Copies the names, the filter reference and the attribute setting, then the condition.
		// The empty value mode and special map are reset to their defaults, and elementDecl stays
		// null.
		this(location.elementNamespaceURI, location.elementName, location.filter, location.itemAttributeSetting);
		this.condition = location.condition;
	}
	
	/**
	 * 要素の名前空間を返却します。
	 * @return 要素の名前空間
	 */
	public String getElementNamespaceURI() {
		return elementNamespaceURI;
	}

	/**
	 * 要素ローカル名を返却します。
	 * @return 要素ローカル名
	 */
	public String getElementName() {
		return elementName;
	}
	
	/**
	 * 要素の名前空間を設定します。
	 * @param elementNamespaceURI 要素の名前空間
	 */
	public void setElementNamespaceURI(String elementNamespaceURI) {
		this.elementNamespaceURI = elementNamespaceURI;
	}

	/**
	 * 要素ローカル名を設定します。
	 * @param elementName 要素ローカル名
	 */
	public void setElementName(String elementName) {
		this.elementName = elementName;
	}


	/**
	 * Equal when namespace, local name and filter all match. Both getters are dereferenced
	 * directly, so this object's namespace and name must be non-null here.
	 */
	public boolean equals(Object obj){
		if (obj instanceof SingleItemLocation){
			SingleItemLocation location = (SingleItemLocation)obj;
			
			return getElementNamespaceURI().equals(location.getElementNamespaceURI())
					&& getElementName().equals(location.getElementName())
					&& ((filter == null && location.getFilter() == null) || (filter != null && filter.equals(location.getFilter())));
		}
		return false;
	}

	public int hashCode() {
		// Combines the namespace and local name with the usual multiplier 31, counting a null as
		// 0; for example, both null gives 31*0+0 = 0.
		int result = elementNamespaceURI != null ? elementNamespaceURI.hashCode() : 0;
		return 31 * result + (elementName != null ? elementName.hashCode() : 0);
	}
	
	
	/**
	 * XBRL要素名を名前空間付きで"{名前空間}:要素名"の形式に変換して返却します。
	 * @return 変換されたXBRL要素名
	 */
	public String getDescription() {
		// For example, namespace "ns" and name "Sales" give "{ns}:Sales"; a null part prints as
		// "null".
		return "{" + getElementNamespaceURI() + "}:" + getElementName();
	}
	

	/**
	 * バリューフィルタを返却します。
	 * @return バリューフィルタ
	 */
	public Filter getFilter() {
		return filter;
	}

	/**
	 * フィルタを設定します。
	 * @param filter フィルタ
	 */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	
	
	/**
	 * 対象の要素を指定する条件を返却します。
	 * @return 対象の要素を指定する条件
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * 対象の要素を指定する条件を設定します。
	 * @param condition 対象の要素を指定する条件
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * 項目属性設定を返却します。
	 * @return 項目属性設定
	 */
	public ItemAttributeSetting getItemAttributeSetting() {
		return itemAttributeSetting;
	}

	/**
	 * 項目属性設定を設定します。
	 * @param itemAttributeSetting 項目属性設定
	 */
	public void setItemAttributeSetting(ItemAttributeSetting itemAttributeSetting) {
		this.itemAttributeSetting = itemAttributeSetting;
	}
	
	public MapValueList getValues(MapValueAccessor accessor, MappingContext context) throws MappingException {
		// Hands this location to the XBRL accessor so it can use the name, filter and condition;
		// an accessor of any other type causes a ClassCastException.
		return ((XBRLMapValueAccessor)accessor).getValues(this, context);
	}

	public void setValues(MapValueAccessor accessor, MapValueList values, MappingContext context)
			throws MappingException {

		((XBRLMapValueAccessor)accessor).setValues(this, values, context);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.model.SingleMapLocation#isSingleLocation()
	 */
	public boolean isSingleLocation() {
		// Always true for this type, marking a single element rather than a repeat.
		return true;
	}

	/**
	 * <code>ElementDecl</code>を返します。
	 * @return <code>ElementDecl</code>
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/**
	 * <code>ElementDecl</code>を設定します。
	 * @param elementDecl <code>ElementDecl</code>
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	
	/**
	 * 空値マッピング方式を返却します。
	 * @return 空値マッピング方式
	 */
	public String getEmptyValueMappingMode() {
		return emptyValueMappingMode;
	}

	/**
	 * 空値マッピング方式を設定します。
	 * @param emptyValueMappingMode 空値マッピング方式
	 */
	public void setEmptyValueMappingMode(String emptyValueMappingMode) {
		this.emptyValueMappingMode = emptyValueMappingMode;
	}

	
	/**
	 * 特殊値マッピング方式のMapを返却します。
	 * @return 特殊値マッピング方式のMap
	 */
	public Map getSpecialValueMappingModeMap() {
		return specialValueMappingModeMap;
	}

	/**
	 * 特殊値マッピング方式のMapを設定します。
	 * @param specialValueMappingModeMap 特殊値マッピング方式のMap
	 */
	public void setSpecialValueModeMappingMap(Map specialValueMappingModeMap) {
		this.specialValueMappingModeMap = specialValueMappingModeMap;
	}

	
	/**
	 * マッピング値に対する値マッピング方式を返却します。
	 * @param mappedValue マッピング値
	 * @return 値マッピング方式
	 */
	public String getValueMappingMode(String mappedValue) {
		
		// Null or whitespace-only input takes the empty value mode; for example, "  " returns
		// "remove" with the default settings.
		if(mappedValue == null || mappedValue.trim().length() == 0) {
			return emptyValueMappingMode;
		}
		else {
			// A null map, possible through the setter, means there are no special values, so every
			// non-blank value maps as is.
			if(specialValueMappingModeMap == null) {
				return VALUE_MAP_TYPE_AS_IS;
			}
			
			// The lookup uses the trimmed value, so " X " finds the key "X"; a value with no entry
			// falls back to as is.
			String valueMappingMode = (String)specialValueMappingModeMap.get(mappedValue.trim());
			
			if(valueMappingMode == null) {
				return VALUE_MAP_TYPE_AS_IS;
			}
			else {
				return valueMappingMode;
			}
		}
	}

	/**
	 * 値が存在しないアイテムに設定する空のマッピング値を作成します。
	 * @return 空のマッピング値
	 */
	public MapValueList getEmptyMapValue() {
		// This returns the key mapped to remove, or "" when the empty value mode is remove.
		String specialKey = findSpecialValueKey(VALUE_MAP_TYPE_REMOVE);
		
		// A found key becomes a single string value, so reading reproduces the special value. With
		// the default remove mode and no map entry, this is the empty string. The shared empty
		// list is returned only when neither the map nor the empty value mode refers to remove.
		if(specialKey != null) {
			return new StringMapValue(specialKey);
		}
		else {
			return EmptyMapValueList.INSTANCE;
		}
	}

	/**
	 * 値が存在するアイテムからマッピング値を作成します。
	 * nil属性が設定されている場合はnil属性に対応するマッピング値を返します。
	 * @param item 値が存在するアイテム
	 * @return マッピング値
	 */
	public MapValueList getMapValue(Item item) {
		// A nil item becomes the key mapped to nil, or "" when the empty value mode is nil, and
		// otherwise the empty list.
		if(item.isNil()) {
			String specialKey = findSpecialValueKey(VALUE_MAP_TYPE_NIL);
			
			if(specialKey != null) {
				return new StringMapValue(specialKey);
			}
			else {
				return EmptyMapValueList.INSTANCE;
			}
		}
		else {
			// Non-nil items are wrapped so their value is read through ItemMapValue.
			return new ItemMapValue(item);
		}
	}


	/**
	 * 指定した値マッピング方式に対応する特殊値を探します。
	 * 空値マッピング方式と一致する場合は空文字列、見つからない場合はnullを返します。
	 */
	private String findSpecialValueKey(String valueMappingMode) {
		// Searches the map by value; if several keys map to the same mode, the key returned
		// depends on HashMap iteration order.
		if(specialValueMappingModeMap != null) {
		for (Iterator iter = specialValueMappingModeMap.keySet().iterator(); iter
				.hasNext();) {
			String key = (String) iter.next();
			
			if(valueMappingMode.equals(specialValueMappingModeMap.get(key))) {
				return key;
			}
		}
		}
		
		// Map entries take precedence over this branch. The empty string stands for a blank value,
		// which getValueMappingMode turns back into the empty value mode.
		if (valueMappingMode.equals(emptyValueMappingMode)) {
			return "";
		}
		
		return null;
	}
	
	
	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For example, "Item: {ns}:Sales Filter: none" when no filter is set.
		String filterName = filter != null ? filter.getName() : "none";
		return "Item: {" + elementNamespaceURI + "}:" 
				+ elementName + " Filter: " + filterName;
	}
	
}
