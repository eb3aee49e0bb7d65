package com.belnonex.xml.xbrl.xlink.processor;

import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;

public class XLinkProperties {

    public static final String PROPERTY_NAME_ID_MODE = "http://www.belnonex.com/xml/xlink/id-mode";
    public static final String PROPERTY_NAME_ID_MODE_VALUE_STRICT = "strict";
    public static final String PROPERTY_NAME_ID_MODE_VALUE_LOOSE = "loose";

    public static final String PROPERTY_NAME_DOMBUILDER = "http://www.belnonex.com/xml/xlink/parser";

    private DocumentBuilder documentBuilder = null;

    private Hashtable values = new Hashtable();

    /**
     *
     * Sets a property.
     *
     * @param name    Name of a property.
     * @param newVal  Property value. If this argument is null then the property is cleared.
     *                Expected property types:
     *                <table>
     *                <tr><th align="left">URI</th><th align="left">Property value type</th></tr>
     *                <tr><td>{@link #PROPERTY_NAME_ID_MODE}</td><td>{@link #PROPERTY_NAME_ID_MODE_VALUE_STRICT} or {@link #PROPERTY_NAME_ID_MODE_VALUE_LOOSE}</td></tr>
     *                <tr><td>{@link #PROPERTY_NAME_DOMBUILDER}</td><td>{@link javax.xml.parsers.DocumentBuilder}</td></tr>
     *                </table>
     */
    public void put(String name, Object newVal) {
        // Null or empty names are ignored, and get returns null for them.
        if (null == name || 0 == name.length()) return;

        //
        // remove
        //
        if (null == newVal) {
            // Hashtable cannot hold null values, so null means removing the property.
            values.remove(name);

        }
        //
        // custom
        //
        else if (name.equals(PROPERTY_NAME_ID_MODE)) {
            // Only the String "loose" is stored as loose. Every other value is stored as "strict",
            // so get returns one of these two constants for this name.
            if (isLooseMode(newVal)) {
                values.put(PROPERTY_NAME_ID_MODE, PROPERTY_NAME_ID_MODE_VALUE_LOOSE);
            } else {
                values.put(PROPERTY_NAME_ID_MODE, PROPERTY_NAME_ID_MODE_VALUE_STRICT);
            }
        } else if (name.equals(PROPERTY_NAME_DOMBUILDER) && !isDocumentBuilder(newVal)) {
            // A value that is not a DocumentBuilder is replaced by the builder from
            // setDocumentBuilder. Hashtable rejects null, so that builder must be non-null here.
            values.put(PROPERTY_NAME_DOMBUILDER, documentBuilder);
        }
        //
        // default
        //
        else {
            values.put(name, newVal);
        }
    }

    /**
     *
     * Get a property.
     *
     * @param name  Name of a property.
     * @return The object of the property.
     */
    public Object get(String name) {
        if (null == name || 0 == name.length()) return null;
        return values.get(name);
    }

    /*************************************************************
     *
     *  internal
     *
     *************************************************************/

    /**
     * Sets the DocumentBuilder
     *
     * @param newVal DocumentBuilder
     */
    final void setDocumentBuilder(DocumentBuilder newVal) {
        // XLinkProcessor calls this in its constructor with the parser's own builder, which put
        // later uses as its fallback.
        this.documentBuilder = newVal;
    }

    private boolean isLooseMode(Object idMode) {
        if (null == idMode) {
            return false;
        }
        //
        // value is string
        //
        else if ((idMode instanceof String) && ((String) idMode).equals(PROPERTY_NAME_ID_MODE_VALUE_LOOSE)) {
            return true;
        }
        //
        // default is strict
        //
        else {
            return false;
        }
    }

    private boolean isDocumentBuilder(Object parser) {
        if (null == parser) {
            return false;
        }
        //
        // value is DocumentBuilder
        //
        else if (parser instanceof DocumentBuilder) {
            return true;
        } else {
            return false;
        }
    }

}
