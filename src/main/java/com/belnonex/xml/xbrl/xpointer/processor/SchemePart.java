package com.belnonex.xml.xbrl.xpointer.processor;

/**
 * This class represents one name-value pair from the XPointer body.
 */
final class SchemePart {
    /**
     * The name portion of the name-value pair.
     */
    private String name;
    /**
     * The value portion of the name-value pair.
     */
    private String value;

    /**
     * Creates a new Scheme Part instance.
     *
     * @param name  the name portion of the name-value pair
     * @param value  the value portion of the name-value pair
     */
    public SchemePart(String name, String value) {
        // Neither argument is checked. The parser passes the name as written, possibly with a
        // prefix, and the value with carets already removed.
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name portion of the name-value pair.
     *
     * @return the name
     */
    public String getName() {
        return(name);
    }

    /**
     * Returns the value portion of the name-value pair.
     *
     * @return the value
     */
    public String getValue() {
        return(value);
    }

}
