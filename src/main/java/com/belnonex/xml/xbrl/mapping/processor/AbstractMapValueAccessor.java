package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * The public getValues and setValues forward unchanged to the abstract raw methods, so subclasses
 * implement only the raw forms. Sorting and the opposite accessor and data information setters are
 * not implemented here, so concrete subclasses must supply them.
 */
public abstract class AbstractMapValueAccessor implements MapValueAccessor {
    private String systemId;

    /**
     * Receives values of specified <code>SingleMapLocation</code>.
     * This method throws an exception if an error occurs.
     * @param loc a <code>SingleMapLocation</code>.
     * @param context the <code>MappingContext</code> if exists.
     * @return <code>MapValueList</code> obtained from specified <code>SingleMapLocation</code>.
     * @see #getRawValues(SingleMapLocation, com.belnonex.xml.xbrl.mapping.processor.MappingContext)
     */
    public MapValueList getValues(SingleMapLocation loc, MappingContext context) throws MappingException {
        // No conversion happens at this level; a subclass may override this to post-process while
        // getRawValues stays the direct read.
        return getRawValues(loc, context);
    }

    /**
     * Sets values of specified <code>SingleMapLocation</code>.
     * This method throws an exception if an error occurs.
     * @param targetLoc a <code>SingleMapLocation</code>.
     * @param values <code>MapValueList</code> to export into specified <code>SingleMapLocation</code>.
     * @param context the <code>MappingContext</code> if exists.
     * @see #setRawValues(SingleMapLocation, com.belnonex.xml.xbrl.mapping.model.MapValueList, com.belnonex.xml.xbrl.mapping.processor.MappingContext)
     */
    public void setValues(SingleMapLocation targetLoc, MapValueList values, MappingContext context) throws MappingException {
        setRawValues(targetLoc, values, context);
    }

    /**
     * Sets values of specified <code>SingleMapLocation</code>.
     * This method throws an exception if an error occurs.
     *
     * @param targetLoc a <code>SingleMapLocation</code> to export.
     * @param oppositeLoc a <code>SingleMapLocation</code> that holds values to reference.
     * @param values <code>MapValueList</code> to export into specified <code>SingleMapLocation</code>.
     * @param context the <code>MappingContext</code> if exists.
     * @see #setRawValues(SingleMapLocation, SingleMapLocation, com.belnonex.xml.xbrl.mapping.model.MapValueList, com.belnonex.xml.xbrl.mapping.processor.MappingContext)
     */
    public void setValues(SingleMapLocation targetLoc, SingleMapLocation oppositeLoc, MapValueList values, MappingContext context) throws MappingException {
        // The opposite location is passed through so the writer can consult the source description
        // when storing values.
        setRawValues(targetLoc, oppositeLoc, values, context);
    }

    public RepeatMapValueAccessor getRepeatMapValueAccessor(RepeatMapLocation loc, boolean export, boolean test, MappingContext context) {
        // Repeat iteration is delegated to the location, with this accessor as the parent; the
        // export and test flags pass through unchanged.
        return loc.getRepeatMapValueAccessor(this, export, test, context);
    }

    public abstract MapValueList getRawValues(SingleMapLocation loc, MappingContext context) throws MappingException;

    public abstract void setRawValues(SingleMapLocation targetLoc, MapValueList values, MappingContext context) throws MappingException;

    public abstract void setRawValues(SingleMapLocation targetLoc, SingleMapLocation oppositeLoc, MapValueList values, MappingContext context) throws MappingException;

    /**
     * Null until setSystemId is called; nothing in this class sets it.
     */
    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String s) {
        systemId = s;
    }
}
