package com.belnonex.xml.xbrl.formula.function;

/**
 * A custom function resolver interface that is used to 
 * provide a symbol table of user-defined functions to 
 * the FormulaEngine.
 *
 */
public interface CustomFunctionResolver {

    /**
     * Get the instance of CustomFunction by a given namespace URI, a given local name
     * and the number of arguments this custom function has.
     * 
     * @param namespaceURI the namespace URI that identifies the custom function
     * @param localName the local name that identifies the custom function
     * @param arity the number of arguments of the custom function
     * @return Returns a CustomFunction instance if the function is found.
     */
    public CustomFunction resolveCustomFunction(String namespaceURI, String localName, int arity);
}
