/*
 * Provides the concrete marshaler set behind AbstractMappingMarshaler. The constructor builds a
 * converter manager with four converter marshalers, a common location manager, and a table of data
 * marshalers keyed by type id. initMapDataMarshaler looks up the from and to ids in that table and
 * stores the results, and the getters hand those stored marshalers to the base class. Until that
 * method has run, both data-marshaler getters return null.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.converter.DateMapValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.converter.SequenceMapValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.converter.ValueMapValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.sheet.parse.SheetMapDataMarshaler;
import com.belnonex.xml.xbrl.mapping.model.xbrl.parse.XBRLMapDataMarshaler;

import java.util.HashMap;
import java.util.Map;

/**
 * Default mapping parser.
 */
public class DefaultMappingParser extends AbstractMappingMarshaler {


    private PartialMarshalerManager converterMarshalerManager;
    private PartialMarshalerManager commonMapLocationMarshalerManager;
    private Map mapDataMarshalers;

    private MapDataMarshaler fromDataMarshaler;
    private MapDataMarshaler toDataMarshaler;


    public DefaultMappingParser() {
        // The order of this array is the order the DefaultPartialMarshalerManager receives them
        // in.
        PartialMarshaler[] converters = new PartialMarshaler[] {
                new MultiplySingleNumericValueConverterMarshaler(),
                new SequenceMapValueConverterMarshaler(),
                new DateMapValueConverterMarshaler(),
                new ValueMapValueConverterMarshaler()
        };

        converterMarshalerManager =
                new DefaultPartialMarshalerManager(converters);

        // A single CompositeMapLocationMarshaler serves as the fallback for single map locations
        // of any data type.
        PartialMarshaler[] mapLocations = new PartialMarshaler[] {
            new CompositeMapLocationMarshaler()
        };

        commonMapLocationMarshalerManager =
                new DefaultPartialMarshalerManager(mapLocations);


        // The keys are the type ids that appear in the from and to attributes of mappingRoot and
        // in MapDataInformation.getId.
        mapDataMarshalers = new HashMap();

        XBRLMapDataMarshaler xbrlMarshaler = new XBRLMapDataMarshaler();
        mapDataMarshalers.put("xbrl", xbrlMarshaler);

        SheetMapDataMarshaler sheetMarshaler = new SheetMapDataMarshaler();
        mapDataMarshalers.put("sheet", sheetMarshaler);
    }


    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.AbstractMappingMarshaler#getConverterMarshalerManager()
     */
    @Override
    protected PartialMarshalerManager getConverterMarshalerManager() {
        return converterMarshalerManager;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.AbstractMappingMarshaler#getCommonMapLocationMarshalerManager()
     */
    @Override
    protected PartialMarshalerManager getCommonMapLocationMarshalerManager() {
        return commonMapLocationMarshalerManager;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.AbstractMappingMarshaler#getFromDataMarshaler()
     */
    @Override
    protected MapDataMarshaler getFromDataMarshaler() {
        return fromDataMarshaler;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.AbstractMappingMarshaler#getToDataMarshaler()
     */
    @Override
    protected MapDataMarshaler getToDataMarshaler() {
        return toDataMarshaler;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.AbstractMappingMarshaler#initMapDataMarshaler(java.lang.String, java.lang.String)
     */
    @Override
    protected void initMapDataMarshaler(final String fromType,
                                        final String toType)
            throws MappingParseException {
        // The from side is looked up and stored first, so when only the to id is unknown,
        // fromDataMarshaler has already been replaced before the exception.
        fromDataMarshaler = (MapDataMarshaler)mapDataMarshalers.get(fromType);
        if (fromDataMarshaler == null) {
            throw new MappingParseException("Unsupported data type : " + fromType);
        }

        // The same id may be used for both sides, which then share one marshaler instance.
        toDataMarshaler = (MapDataMarshaler)mapDataMarshalers.get(toType);
        if (toDataMarshaler == null) {
            throw new MappingParseException("Unsupported data type : " + toType);
        }
    }
}
