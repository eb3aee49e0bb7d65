package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

/**
 * Map location for a dimension in XBRL data
 */
public class DimensionLocation implements SingleMapLocation {
    private String namespace;
    private String localName;
    private String axis;
    /**
     * axis and convId stay null until their setters run. The setters store null or empty as "".
     */
    private String convId;
    /**
     * Null until setDimensionFilter is called.
     */
    private DimensionFilterInfo filter;

    /**
     * Constructor with namespace URI and localname of dimension QName
     * @param namespace Namespace URI
     * @param localName Local name
     */
    public DimensionLocation(String namespace, String localName) {
        super();
        this.namespace = namespace;
        this.localName = localName;
    }

    /**
     * Returns namespace URI of this dimension location
     * @return String Namespace URI
     */
    public String getNamespace() {
        return namespace;
    }
    
    /**
     * Returns localname of this dimension location(concept) 
     * @return String Localname of this dimension location(concept) 
     */
    public String getLocalName() {
        return localName;
    }
    
    /**
     * Returns the axis that is targeted by this map location
     * @return String Axis dimension concept
     */
    public String getAxis() {
        return this.axis;
    }

    /**
     * Sets the axis that is targeted by this map location; null or empty is stored as an empty string
     * @param axis Axis dimension concept
     */
    public void setAxis(String axis) {
        // Null and empty both become "", so after setAxis the getter never returns null.
        if(axis == null || axis.length() < 1) {
            axis = "";
        }
        this.axis = axis;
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
        // Same normalisation as setAxis: null or empty is stored as "".
        if(convId == null || convId.length() < 1) {
            convId = "";
        }
        this.convId = convId;
    }
    
    /**
     * Returns a list of map values which this map location targets from specified map value accessor and mapping context.
     * @param accessor MapValueAccessor    Data source/target of mapping
     * @param mc MappingContext            Mapping context
     * @return MapValueList                List of map values which this map location targets
     */
    public MapValueList getValues(MapValueAccessor accessor, MappingContext mc) throws MappingException {
        // This location only carries dimension settings. Reading values through it always throws
        // UnsupportedOperationException, which is unchecked and not a MappingException.
        throw new UnsupportedOperationException("Unsupported operation");
    }
    
    /**
     * Gives a list of map values to this map location of specified map value accessor and mapping context.
     * @param accessor MapValueAccessor    Data source/target of mapping
     * @param v MapValueList               List of map values which this map location targets
     * @param mc MappingContext            Mapping context
     */
    public void setValues(MapValueAccessor accessor, MapValueList v, MappingContext mc) throws MappingException {
        // Writing values through this location always throws UnsupportedOperationException as
        // well.
        throw new UnsupportedOperationException("Unsupported operation");
    }
    
    /**
     * @return    always true, this is a single location.
     */
    public boolean isSingleLocation() {
        return true;
    }
    
    /**
     * Sets dimension filter
     * @param filter DimensionFilterInfo
     */
    public void setDimensionFilter(DimensionFilterInfo filter) {
        this.filter = filter;
    }
    
    /**
     * Returns dimension filter
     * @return DimensionFilterInfo
     */
    public DimensionFilterInfo getDimensionFilter() {
        return filter;
    }
}
