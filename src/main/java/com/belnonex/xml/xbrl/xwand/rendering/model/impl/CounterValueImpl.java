package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.CounterValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

/**
 * implementation of CounterValue
 */
public class CounterValueImpl extends ValueImpl implements CounterValue {
    /** counter name */
    private String name;
    /** counter level number */
    private int level;
    /** initial count number */
    private int initialCount;
    /** counter strings attribute */
    private String counterStrings;
    /** increase flag */
    private boolean increase = true;

    /**
     * Fixed value type code 15 marks a counter value.
     */
    public short getValueType() {
        return Value.TYPE_COUNTER;
    }

    /**
     * name attribute.
     * counter name for each counter value
     */
    public String getName(){
        return name;
    }
    /**
     * level attribute.
     * counter level number for each counter value
     */
    public int getLevel(){
        // Level and initialCount default to 0, and name and counterStrings to null, until set. The
        // setters apply no range check.
        return level;
    }
    /**
     * initialCount attribute.
     * initial count number for each counter value
     */
    public int getInitialCount(){
        return initialCount;
    }
    /**
     * counterStrings attribute.
     * CDATA string of counter strings for each counter value
     */
    public String getCounterStrings(){
        return counterStrings;
    }

    public void setName(String name){this.name = name;}
    public void setLevel(int level){this.level = level;}
    public void setInitialCount(int initialCount){this.initialCount = initialCount;}
    public void setCounterStrings(String counterStrings){this.counterStrings = counterStrings;}
    public boolean isIncrease() {
        // Defaults to true. Only setIncrease changes it.
        return increase;
    }
    public void setIncrease(boolean increase) {
        this.increase = increase;
    }
}
