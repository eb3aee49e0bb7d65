package com.belnonex.xml.xbrl.filter.model.tuple;

/**
 * This interface represents a QName tuple filter (a parent filter or an ancestor filter).
 */
public interface FLTupleQNameModelFilter extends FLTupleFilter {
}
