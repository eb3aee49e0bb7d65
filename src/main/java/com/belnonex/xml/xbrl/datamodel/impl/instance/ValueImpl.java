package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Value;

import java.io.Serializable;
import java.util.Vector;

/**
 * A root class of value classes.
 * Value components in XBRL specify the specified or calculated value.
 *
 */
public abstract class ValueImpl implements Value, Serializable {
    private String specified;
    /**
     * Holds ValueValidator instances, each at most once, consulted in insertion order by
     * setSpecified.
     */
    private Vector validators = new Vector();	// vector for validators

    /**
     * Construct a new value component.
     */
    public ValueImpl(){
        this.specified = null;
    }

    /**
     * Get the specified value of the value component. 
     * @return the specified value 
     */
    public String getSpecified(){
        return this.specified;
    }

    /**
     * Set the specified value to the value component. 
     * @param value the new specified value
     *
     * If the value component has validators, the new value is validated by each of them.
     */
    public void setSpecified(String value){
        //
        // if this component has value validators, value is validated.
        //
        for (int i = 0; i < validators.size(); i++){
            // Every validator sees the value, null included, before it is stored; the first one
            // that throws stops the loop and the old value stays.
            ValueValidator validator = (ValueValidator)validators.get(i);
            validator.validateValue(value);
        }
        this.specified = value;
    }

    //
    // Add a new value validator to the value component.
    //
    public void addValidator(ValueValidator validator){
        // Duplicates by equals are ignored, so a validator runs once per set even if it is added
        // twice.
        if (validators.contains(validator) == false){
            validators.add(validator);
        }
    }

    //
    // Remove the validator from the value component.
    //
    public void removeValidator(ValueValidator validator){
        // Removing a validator that was never added does nothing.
        validators.remove(validator);
    }
}
