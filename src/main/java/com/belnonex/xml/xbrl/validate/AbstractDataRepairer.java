/*
 * Base class for repairers that stores the target result and a name-to-value property map.
 * Subclasses supply repair() and getDescription().
 */
package com.belnonex.xml.xbrl.validate;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link DataRepairer}の実装のための簡易な抽象クラスです。<br/>
 * {@link #repair()}の実装は当クラスではなされません。<br/>
 * {@link #getDescription()}の実装は目的に応じて当然違うため当クラスでは
 * なされません。
 */

public abstract class AbstractDataRepairer implements DataRepairer {
    
    /**
     * Created only on the first setProperty call. Before that, getProperty returns null for any
     * name, just as it does for a name that was set to null.
     */
    private Map properties;
    private DataValidationResult target;
    
    public AbstractDataRepairer() {
    }
    
    public DataValidationResult getTarget() {
        return this.target;
    }

    public void setTarget(DataValidationResult target) {
        this.target = target;
    }

    public Object getProperty(String name) {
        if (this.properties == null) return null;
        return this.properties.get(name);
    }

    public void setProperty(String name, Object value) {
        if (this.properties == null) {
            this.properties = new HashMap(2);
        }
        this.properties.put(name, value);
    }
    
}
