package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemMapValue;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class holds mapping informations and its attributes of one aspect mapping.
 */
public class AspectSingleItemLocation implements SingleMapLocation {
    /**
     * Each mapping is null until its setter runs; only the dimension list starts non-null.
     */
    private SingleMapping              conceptMapping;
    private SingleMapping              periodStartMapping;
    private SingleMapping              periodEndMapping;
    private SingleMapping              identifierMapping;
    private SingleMapping              schemeMapping;
    private SingleMapping              currencyMapping;
    private SingleMapping              languageMapping;
    private SingleMapping              unitMapping;
    private SingleMapping              otherMapping;
    /**
     * Dimension mappings keep insertion order and are read back by index.
     */
    private List<SingleMapping>        dimensionMappingList = new ArrayList(5);
    /**
     * Defaults to "normal"; setCondition stores any value as given, including null.
     */
    private String                     condition = "normal";
    private ItemAttributeSetting       itemAttributeSetting = null;

    // empty and specific value mapping mode
    private String                     emptyValueMode;
    /**
     * Maps a trimmed special source value to its mapping mode, e.g. "-" to "nil".
     * getValueMappingMode reads it by key, and getSpecialValueByMode searches it in reverse, by
     * mode.
     */
    private Map<String, String>        specialValueModeMap;
    
    private String                     id;
    private boolean                    duplicateFactAllowed = false;
    
    /**
     * Constructor  
     */
    public AspectSingleItemLocation() {
        super();
        // For empty and specific matching mode
        this.emptyValueMode = "remove";
        this.specialValueModeMap = new HashMap<String, String>(1);
        
    }

    /**
     * Returns description of this map location.
     * @return String Description of this map location
     */
    public String getDescription() {
        return "Aspect mapping";
    }

    /**
     * Returns condition of this single mapping.
     * @return String  Condition
     */
    public String getCondition() {
        return condition;
    }
    
    /**
     * Sets condition to this single mapping.
     * @param condition Condition
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }
    
    /**
     * Returns ItemAttributeSetting
     * @return ItemAttributeSetting
     */
    public ItemAttributeSetting getItemAttributeSetting() {
        return itemAttributeSetting;
    }

    /**
     * Sets ItemAttributeSetting
     * @param itemAttributeSetting ItemAttributeSetting
     */
    public void setItemAttributeSetting(ItemAttributeSetting itemAttributeSetting) {
        this.itemAttributeSetting = itemAttributeSetting;

        return;
    }
    
    /**
     * Returns a list of map values which this map location targets from specified map value accessor and mapping context.
     * @param accessor MapValueAccessor    Data source/target of mapping
     * @param mc MappingContext            Mapping context
     * @return MapValueList                List of map values which this map location targets
     */
    public MapValueList getValues(MapValueAccessor accessor, MappingContext mc) throws MappingException {
        // The accessor must be an XBRLMapValueAccessor; any other type fails with
        // ClassCastException.
        return ((XBRLMapValueAccessor)accessor).getValues(this, mc);
    }
    
    /**
     * Gives a list of map values to this map location of specified map value accessor and mapping context.
     * @param accessor MapValueAccessor    Data source/target of mapping
     * @param v MapValueList               List of map values which this map location targets
     * @param mc MappingContext            Mapping context
     */
    public void setValues(MapValueAccessor accessor, MapValueList v, MappingContext mc) throws MappingException {
        ((XBRLMapValueAccessor)accessor).setValues(this, v, mc);

        return;
    }
    
    /**
     * @return    always true, this is a single location.
     */
    public boolean isSingleLocation() {
        return true;
    }

    //-------------------------- Empty and special value mapping mode ---------------------//
    public String getEmptyValueMappingMode() {
        return emptyValueMode;
    }
    public void setEmptyValueMappingMode(String mode) {
        emptyValueMode = mode;

        return;
    }
    
    public Map getSpecialValueMappingModeMap() {
        return specialValueModeMap;
    }
    public void setSpecialValueModeMappingMap(Map map) {
        // Stored as given. getValueMappingMode and getSpecialValueByMode handle a null map.
        this.specialValueModeMap = map;

        return;
    }
    
    /**
     * Returns the mapping mode of the specified value; blank values use the empty value mode.
     * @param v Value
     * @return String Mapping mode
     */
    public String getValueMappingMode(String v) {
        String mode;
        
        // Null, empty and whitespace-only values all count as empty.
        if(v == null || v.trim().length() == 0) {
            mode = this.emptyValueMode;
        }else {
            if(this.specialValueModeMap == null) {
                mode = "asis";
            }else {
                // The lookup uses the trimmed value, so keys must be stored trimmed: " N/A " finds
                // the entry for "N/A". A value with no entry maps as is.
                mode = this.specialValueModeMap.get(v.trim());
                if(mode == null) {
                    mode = "asis";
                }
            }
        }
        
        return mode;
    }
    
    /**
     * Make empty value preparing for this mapping.
     */
    public MapValueList getEmptyMapValue() {
        MapValueList v;
        // Reverse lookup of the value stored for "remove". With default settings and no such
        // entry, the fallback in getSpecialValueByMode yields "". The result is then a
        // StringMapValue of "" rather than the empty list.
        String s = getSpecialValueByMode("remove");
        if(s != null) {
            v = new StringMapValue(s);
        }else {
            v = EmptyMapValueList.INSTANCE;
        }
        
        return v;
    }
    
    /**
     * Make map value of the specified item.
     *  
     * @param item Item
     */
    public MapValueList getMapValue(Item item) {
        MapValueList v;

        // item must not be null.
        if(item.isNil()) {
            // Fact is nil
            String s = getSpecialValueByMode("nil");
            if(s != null) {
                v = new StringMapValue(s);
            }else {
                v = EmptyMapValueList.INSTANCE;
            }
        }else {
            // Item has a fact value
            v = new ItemMapValue(item);
        }

        return v;
    }

    /**
     * Returns a special value of the specified mode.
     * @param mode Special mode name
     * @return String Special value
     */
    private String getSpecialValueByMode(String mode) {
        // Reverse lookup: finds a key whose mode equals the given one. When several keys share
        // that mode, the one chosen depends on HashMap iteration order.
        String v = null;
        if(this.specialValueModeMap != null) {
        Set entrySet = this.specialValueModeMap.entrySet();
        Iterator k = entrySet.iterator();
        while(k.hasNext()) {
            Map.Entry e = (Map.Entry)k.next();
            if(mode.equals(e.getValue())) {
                v = (String)e.getKey();
                break;
            }
        }
        }
        
        // When no key has this mode but it is the empty value mode, the empty string stands for
        // it; e.g. mode "remove" with default settings gives "".
        if(v == null && mode.equals(this.emptyValueMode)) {
            v = "";
        }
        
        return v;
    }
    
    /**
     * Returns a string representation of this object 
     * @return String
     */
    public String toString() {
        return "Aspect Mapping";
    }

    //-------------------------- Getter & Setter prepared for each xbrl object ---------------------//
    /**
     * Get concept mapping
     * @return SingleMapping  Concept mapping
     */
    public SingleMapping getConceptMapping() {
        return this.conceptMapping;
    }
    
    /**
     * Set concept mapping
     * @param conceptMapping SingleMapping  Concept mapping
     */
    public void setConceptMapping(SingleMapping conceptMapping) {
        this.conceptMapping = conceptMapping;
    }
    
    /**
     * Get period start mapping
     * @return SingleMapping  Period start mapping
     */
    public SingleMapping getPeriodStartMapping() {
        return this.periodStartMapping;
    }
    
    /**
     * Set period start mapping
     * @param periodStartMapping SingleMapping  Period start mapping
     */
    public void setPeriodStartMapping(SingleMapping periodStartMapping) {
        this.periodStartMapping = periodStartMapping;
    }
    
    /**
     * Get period end mapping
     * @return SingleMapping  Period end mapping
     */
    public SingleMapping getPeriodEndMapping() {
        return this.periodEndMapping;
    }
    
    /**
     * Set period end mapping
     * @param periodEndMapping SingleMapping  Period end mapping
     */
    public void setPeriodEndMapping(SingleMapping periodEndMapping) {
        this.periodEndMapping = periodEndMapping;
    }
    
    /**
     * Get identifier mapping
     * @return SingleMapping  Identifier mapping
     */
    public SingleMapping getIdentifierMapping() {
        return this.identifierMapping;
    }
    
    /**
     * Set identifier mapping
     * @param identifierMapping SingleMapping  Identifier mapping
     */
    public void setIdentifierMapping(SingleMapping identifierMapping) {
        this.identifierMapping = identifierMapping;
    }
    
    /**
     * Get scheme mapping
     * @return SingleMapping  Scheme mapping
     */
    public SingleMapping getSchemeMapping() {
        return this.schemeMapping;
    }
    
    /**
     * Set scheme mapping
     * @param schemeMapping SingleMapping  Scheme mapping
     */
    public void setSchemeMapping(SingleMapping schemeMapping) {
        this.schemeMapping = schemeMapping;
    }
    
    /**
     * Get currency mapping
     * @return SingleMapping  Currency mapping
     */
    public SingleMapping getCurrencyMapping() {
        return this.currencyMapping;
    }
    
    /**
     * Set currency mapping
     * @param currencyMapping SingleMapping  Currency mapping
     */
    public void setCurrencyMapping(SingleMapping currencyMapping) {
        this.currencyMapping = currencyMapping;
    }
    
    /**
     * Get language mapping
     * @return SingleMapping  Language mapping
     */
    public SingleMapping getLanguageMapping() {
        return this.languageMapping;
    }
    
    /**
     * Set language mapping
     * @param languageMapping SingleMapping  Language mapping
     */
    public void setLanguageMapping(SingleMapping languageMapping) {
        this.languageMapping = languageMapping;
    }
    
    /**
     * Get unit mapping
     * @return SingleMapping  Unit mapping
     */
    public SingleMapping getUnitMapping() {
        return this.unitMapping;
    }
    
    /**
     * Set unit mapping
     * @param unitMapping SingleMapping  Unit mapping
     */
    public void setUnitMapping(SingleMapping unitMapping) {
        this.unitMapping = unitMapping;
    }
    
    /**
     * Get other Mapping
     * @return SingleMapping  Other mapping
     */
    public SingleMapping getOtherMapping() {
        return this.otherMapping;
    }
    
    /**
     * Set other mapping
     * @param otherMapping SingleMapping  Other mapping
     */
    public void setOtherMapping(SingleMapping otherMapping) {
        this.otherMapping = otherMapping;
    }

    /**
     * Returns numbers of dimension mappings
     * @return int Numbers of dimension mappings
     */
    public int getDimensionMappingCount() {
        return dimensionMappingList.size();
    }

    /**
     * Returns SingleMapping of the specified index
     * @return SingleMapping Dimension mapping of the specified index
     */
    public SingleMapping getDimensionMapping(int index) {
        // index must be in 0..getDimensionMappingCount()-1, otherwise IndexOutOfBoundsException.
        return dimensionMappingList.get(index);
    }

    /**
     * Adds dimension mapping
     * @param dimensionMapping Dimension mapping
     */
    public void addDimensionMapping(SingleMapping dimensionMapping) {
        // Null entries are accepted and returned as such by getDimensionMapping.
        dimensionMappingList.add(dimensionMapping);

        return;
    }
    
    /**
     * Set dimension mapping list.  
     * @param dimensionMappingList Dimension mapping list.
     */
    public void setDimensionMappingList(List dimensionMappingList) {
        // The list is copied, so later changes to the caller's list do not reach this object. Null
        // gives an empty list.
        if(dimensionMappingList == null) {
            this.dimensionMappingList = new ArrayList<SingleMapping>(0);
        }else {
            this.dimensionMappingList = new ArrayList<SingleMapping>(dimensionMappingList);
        }

        return;
    }
    
    /**
     * Returns if it allows duplicate data
     * @return boolean If duplicate data is allowed
     */
    public boolean isDuplicateFactAllowed() {
        return duplicateFactAllowed;
    }

    /**
     * Set if it allows duplicate data
     * @param duplicateFactAllowed
     */
    public void setDuplicateFactAllowed(boolean duplicateFactAllowed) {
        this.duplicateFactAllowed = duplicateFactAllowed;

        return;
    }

    //-------------------------- Getter & Setter prepared for each object ---------------------//
    public void setId(String id) {
        this.id = id;

        return;
    }
    public String getId() {
        return id;
    }

}
