/*
 * Holds an array of Tuple objects and copies it on the way in and out through setTuples and
 * getTuples. setTuple instead stores a fresh one-element array, and getTuple reads the first
 * element. A type token and five event types are declared but never fired here.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

public class TupleModel implements Model {
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType TUPLE_ADDED = new ModelEventType();
    public static final ModelEventType TUPLE_REMOVED = new ModelEventType();

    public static final ModelEventType TUPLE_STRUCTURE_CHANGED = new ModelEventType();
    public static final ModelEventType TUPLE_GRID_VIEW_CHANGED = new ModelEventType();

    /**
     * Null only until the first setter call, because setTuples turns null into an empty array.
     */
    private Tuple[] tuples;

    public static final ModelEventType TUPLE_EDITED = new ModelEventType();

    public TupleModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public Tuple getTuple() {
        // Null when nothing was set or when the array is empty.
        return tuples == null || tuples.length == 0 ? null : tuples[0];
    }

    public void setTuple(Tuple tuple) {
        tuples = new Tuple[] { tuple };
    }

    public Tuple[] getTuples() {
        // The clone is shallow: callers get a new array holding the same Tuple objects. Editing
        // the returned array leaves the model alone, but editing a Tuple does not.
        return tuples == null ? new Tuple[0] : tuples.clone();
    }

    public void setTuples(Tuple[] tuples) {
        if (tuples == null)
            this.tuples = new Tuple[0];
        else
            this.tuples = tuples.clone();
    }
}
