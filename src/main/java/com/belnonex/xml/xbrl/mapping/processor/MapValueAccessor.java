/*
 * Reads and writes values at map locations on one side of a mapping. Single locations are read
 * with getValues and written with setValues, optionally together with the source location. Repeat
 * locations yield a RepeatMapValueAccessor that hands out one accessor per row. Before processing
 * starts, each accessor is linked to its opposite side and given its side's data information.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

import java.util.List;

public interface MapValueAccessor {
    MapValueList getValues(SingleMapLocation loc, MappingContext context) throws MappingException;

    void setValues(SingleMapLocation targetLoc, MapValueList values, MappingContext context) throws MappingException;

    void setValues(SingleMapLocation targetLoc, SingleMapLocation oppositeLoc, MapValueList values, MappingContext context) throws MappingException;

    RepeatMapValueAccessor getRepeatMapValueAccessor(RepeatMapLocation loc, boolean export, boolean test, MappingContext context);

    boolean isSortNeeded();

    void sort(List mappingList, boolean isSourceSide);

    String getSystemId();

    void setOppositeMapValueAccessor(MapValueAccessor oppositeMapValueAccessor);

    void setMapDataInformation(MapDataInformation mapDataInformation);
}
