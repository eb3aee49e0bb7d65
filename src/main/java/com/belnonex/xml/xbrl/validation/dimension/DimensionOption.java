/*
 * Holds the Dimension validator's option values on top of AbstractEachOption's shared maps. The
 * constructor gives each instance its own fresh propMap and runs the private initializers over the
 * field-name, property-name, default and current maps. The copy constructor starts from that fresh
 * state and then copies another option's values into it.
 */
package com.belnonex.xml.xbrl.validation.dimension;

import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DimensionOption extends AbstractEachOption {

    public DimensionOption() {
        super("Dimension");
        initFieldNameValueMap(fieldNameValueMap);
        initPropNameSet(propNameSet);
        propMap = new HashMap();

        initPropertiesMap(defPropMap);
        initPropertiesMap(propMap);
    }

    /**
     * A null argument is rejected only after this() has built the defaults, so it still fails with
     * NullPointerException.
     */
    public DimensionOption(DimensionOption opt) {
        this();
        if (opt == null) {
            throw new NullPointerException();
        }
        copy(opt);
    }



    public Map getPropFieldNameValueMap() {
        return fieldNameValueMap;
    }


    private void initPropertiesMap(Map props) {
    }

    private void initPropNameSet(Set props) {
    }

    private void initFieldNameValueMap(Map fieldMap) {
    }






}
