/*
 * Builds a registry of one shared instance of each listed converter, keyed by getId, when the
 * class is first loaded, and hands them out by ID. Lookups go through the static map, so every
 * caller receives the same converter objects.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StringConverterFactory {

    private static final Map CONVERTER_MAP;
    
    /**
     * A new converter must be listed here to be reachable by ID; the map does not keep this order.
     */
    private static final StringConverter[] CONVERTERS = {
        new ContextIdStringConverter(),
        new ElementLabelStringConverter(),
        new ElementNameStringConverter(),
        new ElementURIStringConverter(),
        new EndDateStringConverter(),
        new IdentifierStringConverter(),
        new FactValueStringConverter(),
        new LanguageStringConverter(),
        new PeriodStringConverter(),
        new PrecisionStringConverter(),
        new ScenarioStringConverter(),
        new ScenarioNameStringConverter(),
        new SchemeStringConverter(),
        new SegmentStringConverter(),
        new SegmentNameStringConverter(),
        new StartDateStringConverter(),
        new TupleValueStringConverter(),
        new UnitContentStringConverter(),
        new InstanceSystemIdStringConverter(),
        new InstanceFilenameStringConverter(),
    };
    
    static {
        CONVERTER_MAP = new HashMap();
        
        for (int i = 0, size = CONVERTERS.length; i < size; ++i) {
            final StringConverter converter = CONVERTERS[i];
            // A repeated ID aborts class initialisation, so the factory cannot be used until the
            // clash is removed.
            if (CONVERTER_MAP.containsKey(converter.getId())) {
                throw new RuntimeException("Duplicate ID : " + converter);
            }
            
            CONVERTER_MAP.put(converter.getId(), converter);
        }
    }
    
    public static StringConverter getStringConverter(String id) {
        // An ID that is not registered yields null.
        return (StringConverter)CONVERTER_MAP.get(id);
    }

    public Iterator getAllStringConverters() {
        // Iteration follows HashMap order, not the array above.
        return CONVERTER_MAP.values().iterator();
    }
}
