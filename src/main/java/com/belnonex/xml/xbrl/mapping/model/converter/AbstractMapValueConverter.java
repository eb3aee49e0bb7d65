package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * 基本的なMapValueConverterを実装したクラスです。
 * <p/>
 * isAvailableLocationsの実装は、{@link MapValueConverter#isAvailableLocations(SingleMapLocation, SingleMapLocation)}参照。<br/>
 * <br/>
 * isImportSupportedの実装は、{@link MapValueConverter#isImportSupported()}参照。
 * <br/><br/>
 * MappingConfigでは、すべてのConverterは本クラスを継承してください。<br/>
 * <br/>
 * 
 *
 */
public abstract class AbstractMapValueConverter implements MapValueConverter {

    /**
     * {@inheritDoc}<br/>
     *
     * This implementations returns true always.
     */
    public boolean isAvailableLocations(SingleMapLocation from, SingleMapLocation to) {
        // Accepts any pair of locations; converters that need a particular shape, such as single
        // to single, override this.
        return true;
    }

    /**
     * {@inheritDoc}<br/>
     *
     * This implementations returns true always.
     */
    public boolean isImportSupported() {
        // Import is on by default; override to make a converter export-only.
        return true;
    }
}
