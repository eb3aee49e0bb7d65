/*
 * Carries values from a source accessor to a target accessor over a mapping tree. A root that is a
 * MappingContainer has its children ordered by the accessors' sorts and processed one at a time.
 * Single mappings read values, optionally convert them, and write them. Repeat mappings pair
 * source and target rows and run a nested processor for each pair. Test runs take the same path
 * but consult the test handler and never move single values.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverter;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MappingProcessorImpl implements MappingProcessor {
    /**
     * Does nothing; getErrorHandler returns it when the handler has been set to null.
     */
    private static MappingErrorHandler NULL_ERROR_HANDLER = new MappingErrorHandler() {
        public void message(Mapping mapping, MappingException mappingException) {
        }

        public void warning(Mapping mapping, MappingException mappingException) {
        }

        public void error(Mapping mapping, MappingException mappingException) {
        }
    };

    private MapValueAccessor fromAccessor;
    private MapValueAccessor toAccessor;
    private Mapping rootMapping;
    /**
     * Prints to the console until setErrorHandler replaces it; sub-processors inherit whatever
     * handler is set here.
     */
    private MappingErrorHandler errorHandler = new ConsoleMappingErrorHandler();
    private MappingTestHandler testHandler;

    /**
     * Wires both accessors before any processing. Each accessor is told its opposite and receives
     * its own side's data information from rootMapping.getRootMapping(). A null accessor or
     * mapping fails here with NullPointerException.
     */
    public MappingProcessorImpl(Mapping rootMapping, MapValueAccessor fromAccessor, MapValueAccessor toAccessor) {
        this.rootMapping = rootMapping;

        this.fromAccessor = fromAccessor;
        this.toAccessor = toAccessor;
        this.fromAccessor.setOppositeMapValueAccessor(this.toAccessor);
        this.fromAccessor.setMapDataInformation(this.rootMapping.getRootMapping().getFromMapDataInformation());
        this.toAccessor.setOppositeMapValueAccessor(this.fromAccessor);
        this.toAccessor.setMapDataInformation(this.rootMapping.getRootMapping().getToMapDataInformation());
    }

    public void apply(MappingContext context) {
        apply(false, context);
    }

    public void test(MappingContext context) {
        apply(true, context);
    }

    /**
     * Shared body of apply and test. Each child runs inside its own try, so a throwing child is
     * printed and reported while the loop moves on. For example, with three children where the
     * second throws, the first and third are still processed.
     */
    protected void apply(boolean test, MappingContext context) {
        if(rootMapping instanceof MappingContainer) {
            List sortedList = getSortedChildren((MappingContainer) rootMapping);

            Iterator itr = sortedList.iterator();

            while(itr.hasNext()) {
                Mapping mapping = (Mapping)itr.next();
                try {
                    processMapping(mapping, test, context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getErrorHandler().error(mapping, new MappingException("Unexpected Error : " + ex.getClass().getName() + ex.getMessage(), ex));
                }
            }
        } else {
            try {
                processMapping(rootMapping, test, context);
            }catch(Exception ex) {
                ex.printStackTrace();
                getErrorHandler().error(rootMapping, new MappingException("Unexpected Error : " + ex.getClass().getName() + ex.getMessage(), ex));
            }
        }
    }

    /**
     * Copies the children in index order into a new list, so sorting never reorders the container
     * itself. The to side sorts the list the from side left, so its ordering is applied last.
     */
    private List getSortedChildren(MappingContainer container) {
        List sortedList = new ArrayList(container.getChildCount());
        int size = container.getChildCount();

        for(int i = 0; i < size; i ++) {
            sortedList.add(container.getChild(i));
        }

        if(fromAccessor.isSortNeeded()) {
            fromAccessor.sort(sortedList, true);
        }

        if(toAccessor.isSortNeeded()) {
            toAccessor.sort(sortedList, false);
        }

        return sortedList;
    }

    public void apply(Mapping mapping, MappingContext context) {
        apply(new Mapping[] {mapping}, context);
    }

    /**
     * Runs the given mappings for real, in array order, without the sorting a container root gets.
     * Each failure is caught separately, so later mappings still run.
     */
    public void apply(Mapping[] mappings, MappingContext context) {
        for(Mapping mapping : mappings) {
            try {
                processMapping(mapping, false, context);
            } catch(Exception ex) {
                ex.printStackTrace();
                getErrorHandler().error(mapping, new MappingException("Unexpected Error : " + ex.getClass().getName() + ex.getMessage(), ex));
            }
        }
    }

    public MapValueAccessor getMapValueAccessor(boolean isFrom){
        if(isFrom) {
            return fromAccessor;
        }
        return toAccessor;
    }

    public Mapping getMapping() {
        return rootMapping;
    }

    /**
     * A mapping type other than single or repeat is silently ignored.
     */
    private void processMapping(Mapping mapping, boolean test, MappingContext context) {
        if(mapping.getMappingType() == Mapping.TYPE_SINGLE) {
            processSingleMapping((SingleMapping)mapping, test, context);
        }else if(mapping.getMappingType() == Mapping.TYPE_REPEAT){
            processRepeatMapping((RepeatMapping) mapping, test, context);
        }
    }

    /**
     * In a test run, the test handler can veto the whole repeat mapping before any row is fetched.
     */
    protected void processRepeatMapping(RepeatMapping mapping, boolean test, MappingContext context) {
        if(test && testHandler != null) {
            if(testHandler.processiongRepeatMapping(this, mapping, context) == false) {
                return;
            }
        }
        RepeatMapLocation fromLocation = mapping.getRepeatMapLocation(true);
        RepeatMapLocation toLocation = mapping.getRepeatMapLocation(false);

        try {
            RepeatMapValueAccessor sourceRepeatMapValueAccessor = fromAccessor.getRepeatMapValueAccessor(fromLocation, false, test, context);
            RepeatMapValueAccessor exportRepeatMapValueAccessor = toAccessor.getRepeatMapValueAccessor(toLocation, true, test, context);

            // Stops as soon as either side runs out. With three source rows and two target rows,
            // only two pairs are mapped and the third source row is ignored.
            while(sourceRepeatMapValueAccessor.hasNext() && exportRepeatMapValueAccessor.hasNext()) {
                MapValueAccessor sourceAccessor = sourceRepeatMapValueAccessor.next();
                MapValueAccessor exportAccessor = exportRepeatMapValueAccessor.next();

                // XBRL export accessors are copied before use
                if (exportAccessor instanceof XBRLMapValueAccessor) {
                    exportAccessor = ((XBRLMapValueAccessor) exportAccessor).copy();
                }

                // Each pair gets a fresh processor whose root is this repeat mapping and whose
                // accessors are the two row accessors, which its constructor links to each other.
                MappingProcessor subProcessor = createSubProcessor(mapping, sourceAccessor, exportAccessor);

                if(test == true) {
                    subProcessor.test(context);
                } else {
                    subProcessor.apply(context);
                }
            }
        } catch(MappingException ex) {
            getErrorHandler().error(mapping, ex);
        } catch(Throwable ex) {
            getErrorHandler().error(mapping, new MappingException(ex.getMessage(), ex));
        }
    }

    /**
     * Passes this processor's error and test handlers on to the row processor; a subclass can
     * override this method to supply a different processor.
     */
    protected MappingProcessor createSubProcessor(RepeatMapping mapping, MapValueAccessor sourceAccessor, MapValueAccessor exportAccessor) {
        MappingProcessorImpl subProcessor = new MappingProcessorImpl(mapping, sourceAccessor, exportAccessor);
        subProcessor.setErrorHandler(this.getErrorHandler());
        subProcessor.setTestHandler(this.getTestHandler());
        return subProcessor;
    }

    /**
     * Moves one value list from the source location to the target location. A failure at any stage
     * is reported and abandons only this mapping.
     */
    protected void processSingleMapping(SingleMapping mapping, boolean test, MappingContext context) {
        // When a handler is set, a test run asks it first. The run then stops at the test check
        // below, so tests never read, convert or write single values.
        if(test && testHandler != null) {
            if(testHandler.processiongSingleMapping(this, mapping, context) == false) {
                return;
            }
        }
        if (test) {
            // Do nothing for a test.
            return;
        }

        SingleMapLocation fromLocation = mapping.getMapLocation(true);
        SingleMapLocation toLocation = mapping.getMapLocation(false);

        MapValueList exportList;
        try {
            exportList = getFromAccessor().getValues(fromLocation, context);
        } catch(MappingException ex) {
            getErrorHandler().error(mapping, ex);
            return;
        } catch(Throwable ex) {
            // Failures other than MappingException are wrapped with the source location as a
            // supplementary object; the later stages do the same.
            getErrorHandler().error(mapping, new MappingException(ex.getMessage(), ex, new Object[]{fromLocation}));
            return;
        }

        // An empty source list means there is nothing to convert or write.
        if(exportList.isEmpty()) {
            return;
        }

        MapValueConverter converter = mapping.getConverter();

        // The converter runs only if it accepts this pair of locations; otherwise the values are
        // written unchanged.
        if (converter != null
                && converter.isAvailableLocations(fromLocation, toLocation)) {
            try {
                // If the from side's data information is not a SheetMapDataInformation, the cast's
                // exception goes to the Throwable branch and nothing is written.
                SheetMapDataInformation fromMapDataInformation = (SheetMapDataInformation) rootMapping.getRootMapping()
                        .getFromMapDataInformation();
                if (converter instanceof MultiplySingleNumericValueConverter) {
                    // TODO change how to check lex / raw.
                    ((MultiplySingleNumericValueConverter) converter).
                        setPreserveScale(fromMapDataInformation.getEffectiveValueImportMode()
                        == 2);
                }
                exportList = converter.exportValues(fromLocation, toLocation, exportList);
            } catch(MappingException ex) {
                getErrorHandler().error(mapping, ex);
                return;
            } catch(Throwable ex) {
                getErrorHandler().error(mapping, new MappingException(ex.getMessage(), ex, new Object[]{fromLocation}));
                return;
            }
        }
        // Checked again because conversion can leave an empty list, in which case the target is
        // left untouched.
        if(exportList.isEmpty()) {
            return;
        }
        try {
            // The four-argument setValues hands the target accessor the source location along with
            // the values.
            getToAccessor().setValues(toLocation, fromLocation, exportList, context);
        } catch(MappingException ex) {
            getErrorHandler().error(mapping, ex);
        } catch(Throwable ex) {
            getErrorHandler().error(mapping, new MappingException(ex.getMessage(), ex, new Object[]{fromLocation}));
        }
    }

    private String getMapValueListString(MapValueList mapValueList) {
        if (mapValueList == null) {
            return "[]";
        }
        StringBuffer ret = new StringBuffer("[");
        int valueCount = mapValueList.getValueCount();

        for (int i = 0; i < valueCount; i++) {
            MapValue mapVal = mapValueList.getValue(i);

            if (i > 0) {
                ret.append(", ");
            }

            if (mapVal != null && mapVal.getString() != null) {
                ret.append(mapVal.getString());
            } else {
                ret.append("(null)");
            }
        }
        ret.append(']');

        return ret.toString();
    }

    public MapValueAccessor getFromAccessor() {
        return fromAccessor;
    }

    public MapValueAccessor getToAccessor() {
        return toAccessor;
    }

    /**
     * Never null, so reporting code needs no check.
     */
    public MappingErrorHandler getErrorHandler() {
        return (errorHandler != null)? errorHandler : NULL_ERROR_HANDLER;
    }

    public void setErrorHandler(MappingErrorHandler newErrorHandler) {
        errorHandler = newErrorHandler;
    }

    public MappingTestHandler getTestHandler() {
        return testHandler;
    }

    public void setTestHandler(MappingTestHandler newTestHandler) {
        testHandler = newTestHandler;
    }
}
