package com.belnonex.xml.xbrl.mapping.processor;

/**
 * Iterator over per-row accessors. A MappingException from either method ends the whole repeat.
 */
public interface RepeatMapValueAccessor {
    boolean hasNext() throws MappingException;

    MapValueAccessor next() throws MappingException;
}
