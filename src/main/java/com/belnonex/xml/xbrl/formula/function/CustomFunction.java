package com.belnonex.xml.xbrl.formula.function;

import java.util.List;

/**
 * A custom function interface used to 
 * implement a user-defined function.
 * 
 *
 */
public interface CustomFunction {

    /**
     * Execute this custom function.
     * 
     * @param arg A list of objects given to arguments for a custom function.
     * @return Returns an array of objects respresenting the results of a custom function.
     * @throws CustomFunctionException Throws if an error occured with executing a custom function.
     */
    public Object[] evaluate(List arg) throws CustomFunctionException;
}
