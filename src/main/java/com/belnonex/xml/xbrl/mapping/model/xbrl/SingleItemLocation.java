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
 * A location in the XBRL instance, for a items. <br>
 *
 * Note: namespaceURI -> Item namespace URI in the instance, name -> Item name
 * in the instance.
 *
 *
 * @see Item
 */
public class SingleItemLocation implements SingleMapLocation, XBRLElementHolder {

    /**
     * Indicates that the mapping for a value is ignored.
     */
    public static final String VALUE_MAP_TYPE_IGNORE = "ignore";

    /**
     * Indicates that the mapping for a value is to remove the item (if it is being
     * mapped) from the instance.
     */
    public static final String VALUE_MAP_TYPE_REMOVE = "remove";

    /**
     * Indicates that the mapping for a value indicates the item is to be nil.
     */
    public static final String VALUE_MAP_TYPE_NIL = "nil";

    /**
     * Indicates that the mapping for a value is as-is. When this occurs the mapping is treated
     * like that of a regular string-to-string mapping.
     */
    public static final String VALUE_MAP_TYPE_AS_IS = "asis";

    /**
     * Together with name and filter, this field forms the identity used by equals(). Condition,
     * attribute setting, element declaration and value modes take no part in it.
     */
    private String namespace;

    private String name;

    private Filter filter;

    /**
     * Starts as CONDITION_NORMAL. The copy constructor is the only constructor that carries over
     * another value.
     */
    private String condition = CONDITION_NORMAL;

    private ItemAttributeSetting itemAttributeSetting = null;

    private ElementDecl elementDecl;

    /**
     * Every constructor sets this to the remove mode, including the copy constructor, so a copy
     * does not inherit the original's empty-value mode.
     */
    private String emptyValueMode;

    /**
     * Keys are special source values, matched after trimming, and values are mode strings. If
     * several keys share a mode, which key getSpecialValueByMode returns depends on the map's
     * iteration order.
     */
    private Map specialValueModeMap;

    /**
     * Creates a new SingleItemLocation object.
     *
     * @param namespace the namespaceURI of the Item.
     * @param name the name of the Item.
     */
    public SingleItemLocation(String namespace, String name) {
        this(namespace, name, null);
    }

    /**
     * Creates a new SingleItemLocation object.
     *
     * @param namespace the namespaceURI of the Item.
     * @param name the name of the Item.
     * @param filter the filter definition.
     */
    public SingleItemLocation(String namespace, String name, Filter filter) {
        this(namespace, name, filter, null);
    }

    /**
     * Creates a new SingleItemLocation object.
     *
     * @param namespace the namespaceURI of the Item.
     * @param name the name of the Item.
     * @param filter the filter definition.
     * @param itemAttributeSetting the item attribute setting.
     */
    public SingleItemLocation(String namespace, String name, Filter filter,
            ItemAttributeSetting itemAttributeSetting) {
        this.namespace = namespace;
        this.name = name;
        this.filter = filter;
        this.itemAttributeSetting = itemAttributeSetting;
        this.emptyValueMode = VALUE_MAP_TYPE_REMOVE;
        // Each instance gets its own empty map, so a copy never shares the original's special
        // values.
        this.specialValueModeMap = new HashMap(1);
    }

    /**
     * Creates a copy of the specified SingleItemLocation.
     * The copy shares the namespace, name, filter and item attribute setting
     * of the original location, and takes over its condition.
     * @param original the original location.
     */
    public SingleItemLocation(SingleItemLocation original) {
        // Only identity, filter and attribute setting come from the original here. Value modes,
        // the special value map and the element declaration are reset to their defaults.
        this(original.namespace, original.name, original.filter,
                original.itemAttributeSetting);
        // Condition is copied after delegation because the delegated constructor leaves it at
        // CONDITION_NORMAL.
        this.condition = original.condition;
    }

    public String getElementNamespaceURI() {
        return namespace;
    }

    /**
     * Returns name of item.
     *
     * @return name of item.
     */
    public String getElementName() {
        return name;
    }

    public void setElementNamespaceURI(String elementNamespaceURI) {
        namespace = elementNamespaceURI;
    }

    public void setElementName(String elementName) {
        name = elementName;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     *
     * @return <code>true</code> if this object is the same as the obj argument;
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SingleItemLocation) {
            SingleItemLocation other = (SingleItemLocation) obj;

            // Two locations are equal when namespace and name are equal and the filters are both
            // null or equal by Filter.equals.
            return getElementNamespaceURI().equals(
                    other.getElementNamespaceURI())
                    && getElementName().equals(other.getElementName())
                    && (filter == null && other.getFilter() == null
                            || filter != null && filter.equals(other.getFilter()));
        }

        return false;
    }

    public int hashCode() {
        int result = namespace != null ? namespace.hashCode() : 0;
        return 31 * result + (name != null ? name.hashCode() : 0);
    }

    /**
     * Returns the description of the location.
     *
     * @return the description of the location.
     */
    public String getDescription() {
        // Produces the form "{namespace}:name", e.g. "{ns}:shares".
        StringBuffer sb = new StringBuffer();

        sb.append("{");
        sb.append(getElementNamespaceURI());
        sb.append("}:");
        sb.append(getElementName());

        return sb.toString();
    }

    /**
     * Gets the filter.
     *
     * @return the filter definition.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets the filter object.
     *
     * @param filter the filter definition.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Returns the condition.
     *
     * @return the condition.
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Sets the condition.
     *
     * @param condition the condition.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Returns the item attribute setting.
     *
     * @return the item attribute setting.
     */
    public ItemAttributeSetting getItemAttributeSetting() {
        return itemAttributeSetting;
    }

    /**
     * Sets the item attribute setting.
     *
     * @param setting the item attribute setting.
     *
     */
    public void setItemAttributeSetting(ItemAttributeSetting setting) {
        itemAttributeSetting = setting;
    }

    /**
     * Gets values indicated.
     *
     * @param accessor
     *            the XML data to be referenced.
     * @param context
     *            MappingContext instance.
     *
     * @return values.
     *
     */
    public MapValueList getValues(MapValueAccessor accessor, MappingContext context)
            throws MappingException {
        // The accessor must be an XBRLMapValueAccessor; any other type fails with
        // ClassCastException.
        return ((XBRLMapValueAccessor) accessor).getValues(this, context);
    }

    /**
     * Sets values indicated.
     *
     * @param accessor  the XML to be referenced.
     * @param values values to be set.
     * @param context MappingContext instance.
     *
     */
    public void setValues(MapValueAccessor accessor, MapValueList values, MappingContext context)
            throws MappingException {
        ((XBRLMapValueAccessor) accessor).setValues(this, values, context);
    }

    public boolean isSingleLocation() {
        return true;
    }

    /**
     * Gets the element declaration of this location.
     *
     * @return the element declaration.
     */
    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    /**
     * Sets the element declaration of this location.
     *
     * @param elementDecl the element declaration.
     */
    public void setElementDecl(ElementDecl elementDecl) {
        this.elementDecl = elementDecl;
    }

    /**
     * Obtains the mapping mode in case the source data is emtpy.
     *
     * @return the emptyValueModeMappingMode
     */
    public String getEmptyValueMappingMode() {
        return emptyValueMode;
    }

    /**
     * Sets the mapping mode in case the source data is empty.
     *
     * @param emptyValueMappingMode the empty value mapping mode.
     */
    public void setEmptyValueMappingMode(String emptyValueMappingMode) {
        this.emptyValueMode = emptyValueMappingMode;
    }


    /**
     * Obtains the map containing the special values and their corresponding mapping mode. 
     *
     * @return the specialValueModeMap.
     */
    public Map getSpecialValueMappingModeMap() {
        // Returns the live map, so changes made through it affect getValueMappingMode directly.
        return specialValueModeMap;
    }

    /**
     * Sets the map containing the special values and their corresponding mapping mode. 
     *
     * @param specialValueModeMap the specialValueMappingModeMap to set
     */
    public void setSpecialValueModeMappingMap(Map specialValueModeMap) {
        // When this is set to null, getValueMappingMode treats every non-empty value as as-is.
        this.specialValueModeMap = specialValueModeMap;
    }


    /**
     * Obtains the value mapping mode for the specified value.
     * <p>If the value is empty or null, the value returned with getEmptyValueMappingMode() will be returned.</p>
     * <p>If the value is not empty, the specialValueModeMap (returned with getSpecialValueMappingModeMap()) is checked to
     * see if the value exists in the Map:</p>
     * <ul>
     *   <li>If the value exists in the map, the associated "mapping mode" is returned.</li>
     *   <li>If the value does not exist in the map, <code>VALUE_MAP_TYPE_AS_IS</code> is returned.</li>
     * </ul>
     * 
     * @param value the value to get the mapping mode for.
     * @return the value mapping mode for the specified value.
     */
    public String getValueMappingMode(String value) {

        // Whitespace-only input counts as empty, so "  " returns emptyValueMode just like null
        // does.
        if (value == null || value.trim().length() == 0) {
            return emptyValueMode;
        }

        if (specialValueModeMap == null) {
            return VALUE_MAP_TYPE_AS_IS;
        }

        // Lookup uses the trimmed value, so " N/A " finds key "N/A". Keys stored with surrounding
        // blanks are never matched.
        String mode = (String) specialValueModeMap.get(value.trim());
        if (mode == null) {
            return VALUE_MAP_TYPE_AS_IS;
        } else {
            return mode;
        }
    }

    /**
     * Obtains a map value representing an "empty value".
     * The value returned will be the special value associated to the remove mode,
     * an empty (String) value if the <code>emptyValueMode</code> is the remove mode,
     * or an empty value list otherwise.
     *
     * @return a map value.
     */
    public MapValueList getEmptyMapValue() {
        // With {"-" -> remove} this returns "-". With no remove entry but emptyValueMode equal to
        // remove, it returns "". In all other cases it returns the empty list.
        String specialValue = getSpecialValueByMode(VALUE_MAP_TYPE_REMOVE);
        if (specialValue != null) {
            return new StringMapValue(specialValue);
        } else {
            return EmptyMapValueList.INSTANCE;
        }
    }

    public MapValueList getMapValue(Item item) {
        // A nil item yields the key mapped to nil. If no key maps to nil, it yields "" when
        // emptyValueMode is nil, and the empty list otherwise.
        if (item.isNil()) {
            // Obtain the mapping value for this nil value
            String mode = getSpecialValueByMode(VALUE_MAP_TYPE_NIL);
            if (mode != null) {
                return new StringMapValue(mode);
            } else {
                // If there is no mode for nil, this is seen as a remove
                return EmptyMapValueList.INSTANCE;
            }
        } else {
            return new ItemMapValue(item);
        }
    }

    /**
     * Given a value mapping mode, this method returns the associated value in 
     * <code>specialValueModeMap</code>.
     * <p>If there is no such mode in the special mapping value table, the method
     * returns an empty string when the mode is the <code>emptyValueMode</code>,
     * and <code>null</code> otherwise.
     * </p>
     * @param mode the mode to get the special value for.
     * @return the special value for the mode, or <code>null</code>.
     */
    private String getSpecialValueByMode(String mode) {
        // Reverse lookup by value is a linear scan. mode.equals(forMode) makes entries with a null
        // mode never match.
        if (specialValueModeMap != null) {
            Iterator keys = specialValueModeMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String forMode = (String) specialValueModeMap.get(key);
                if (mode.equals(forMode)) {
                    return key;
                }
            }
        }

        // The mode could not be found in the map. Compare with the default mode for empty values. Besides the null value,
        // it is the only thing we might recognize here...
        if (mode.equals(emptyValueMode)) {
            // Reached only when no entry carries the mode, so "" stands for the empty-value mode
            // itself.
            return "";
        } else {
            return null;
        }

    }

    @Override
    public String toString() {
        // Produces e.g. "Item: {ns}:shares Filter: none" when no filter is set.
        String filterName = (filter != null ? filter.getName() : "none");
        return "Item: {" + namespace + "}:" + name + " Filter: " + filterName;
    }



}
