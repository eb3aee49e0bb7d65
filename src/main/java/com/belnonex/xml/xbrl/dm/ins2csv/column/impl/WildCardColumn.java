package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Column class which is initialized per instance and
 * can be mapped to several strings.
 */
public interface WildCardColumn extends Column{

        /**
         * Receives the context and unit group lists through ProcessInformation. getStrings returns
         * a two-dimensional array, so one object may yield several strings.
         */
        public void initialize(Instance inst, ProcessInformation info,
                                MappingErrorHandler errorHandler)throws MappingProcessorException;
        public String[][] getStrings(Object object) throws MappingProcessorException;
}
