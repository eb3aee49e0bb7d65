/*
 * Compound unit that combines two operand units under a named operator. The name must be null or
 * one of the two keys in a class-wide table, "divide" or "multiply". first and second take any
 * Unit, including another OperatorImpl, so units can nest. ContextImpl.createUnit builds this
 * class for code 2.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.instance.Operator;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;

import java.util.Hashtable;

/**
 * Operator implementation class.
 */
public final class OperatorImpl extends UnitImpl implements Operator {

    private String name;
    private Unit first;
    private Unit second;

    /**
     * Filled once in the static block; only key membership is tested.
     */
    private static Hashtable nameSet;

    /**
     * Constructor ( name, first, and second are set to 'null' )
     * 
     */
    public OperatorImpl() {
        name = null;
        first = null;
        second = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Operator#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Operator#setName(java.lang.String)
     */
    public void setName(String name) {
        // Null clears the name without a check. Any other string outside the table, e.g. "add" or
        // "Divide", throws ERROR_UNKNOWN_OPERATOR_NAME and keeps the previous name.
        if (name != null && !nameSet.containsKey(name)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_UNKNOWN_OPERATOR_NAME,
                new String[] {name},
                new Object[] {this, name}
            );
        }
        this.name = name;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Operator#getFirst()
     */
    public Unit getFirst() {
        return first;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Operator#setFirst(com.belnonex.xml.xbrl.datamodel.instance.Unit)
     */
    public void setFirst(Unit first) {
        // No type or null check; the operand is stored as given.
        this.first = first;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Operator#getSecond()
     */
    public Unit getSecond() {
        return second;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Operator#setSecond(com.belnonex.xml.xbrl.datamodel.instance.Unit)
     */
    public void setSecond(Unit second) {
        this.second = second;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Unit#getUnitType()
     */
    public short getUnitType() {
        return Unit.UNIT_TYPE_OPERATOR;
    }

    static {
        nameSet = new Hashtable();
        nameSet.put("divide", "divide");
        nameSet.put("multiply", "multiply");
    }

}
