package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;

/***
 * delegates the test procedure of each mapping
 */
public interface MappingTestHandler {
    /**
     * Called only in test mode. Returning false skips the mapping, and for a repeat mapping, all
     * of its rows.
     */
    boolean processiongSingleMapping(MappingProcessor processor, SingleMapping mapping, MappingContext context);

    boolean processiongRepeatMapping(MappingProcessor processor, RepeatMapping mapping, MappingContext context);
}
