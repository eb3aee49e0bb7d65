package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValue;

/***
 * represents the particular context of mapping.
 */
public interface MappingContext {

    /**
     * The same context is shared by a processor and every sub-processor it creates for repeat
     * rows.
     */
    public MapValue getProperty(String key);

    public void setProperty(String key, MapValue mapVal);
}
