package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

/**
 * Map location of XBRL other attribute in aspect mapping
 */
public class OtherAttributeLocation implements SingleMapLocation {
    private String namespace;
    private String localname;
    /**
     * Null until setConverterId runs, which stores null or empty as "".
     */
    private String convId;

    /**
     * Namespace and local name are stored as given, null included.
     */
    public OtherAttributeLocation(String namespace, String localname) {
        super();
        this.namespace = namespace;
        this.localname = localname;
     }

    public String getLocalname() {
        return localname;
    }

    public String getNamespace() {
        return namespace;
    }
    
    /**
     * Returns converter ID
     * @return String Converter ID
     */
    public String getConverterId() {
        return this.convId;
    }
    
    /**
     * Sets converter ID
     * @param convId Converter ID
     */
    public void setConverterId(String convId) {
        if(convId == null || convId.length() < 1) {
            convId = "";
        }
        this.convId = convId;
    }
    
    /**
     * Returns a list of map values which this map location targets from specified map value accessor and mapping context.
     * @param accessor MapValueAccessor    Data source/target of mapping
     * @param mc MappingContext            Mapping context
     * @return MapValueList                Always null
     */
    public MapValueList getValues(MapValueAccessor accessor, MappingContext mc) throws MappingException {
        // Always returns null rather than an empty list, so callers must check for null before
        // using the result.
        return null;
    }
    
    /**
     * Gives a list of map values to this map location of specified map value accessor and mapping context.
     * Does nothing.
     * @param accessor MapValueAccessor    Data source/target of mapping
     * @param v MapValueList               List of map values which this map location targets
     * @param mc MappingContext            Mapping context
     */
    public void setValues(MapValueAccessor accessor, MapValueList v, MappingContext mc) throws MappingException {
    }
    
    /**
     * Returns whether this map location can accept only single map value.
     * @return boolean Always false
     */
    public boolean isSingleLocation() {
        // Unlike the other aspect locations, this one reports that it is not a single location.
        return false;
    }
}
