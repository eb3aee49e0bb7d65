package com.belnonex.xml.xlink.processor;

import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;

/**
 * XLinkProperties is a properties table for XLink processing.
 * A client application can set a value of properties directly,
 * specifying the name of the property.
 *
 * This class has constants for property names that belong to this XLink
 * implementation, and for the values of PROPERTY_NAME_ID_MODE.
 *
 * @see XLinkProcessor
 */
public class XLinkProperties {

   // members

   /**
    * property name representing the id mode.
    * Its value is PROPERTY_NAME_ID_MODE_VALUE_LOOSE when the String "loose"
    * is set, and PROPERTY_NAME_ID_MODE_VALUE_STRICT for any other value.
    */
   public static final String PROPERTY_NAME_ID_MODE =
                   "http://www.belnonex.com/xml/xlink/id-mode";

   /**
    * strict value of PROPERTY_NAME_ID_MODE.
    */
   public static final String PROPERTY_NAME_ID_MODE_VALUE_STRICT =
                  "strict";

   /**
    * loose value of PROPERTY_NAME_ID_MODE.
    */
   public static final String PROPERTY_NAME_ID_MODE_VALUE_LOOSE =
                  "loose";

   /**
    * property name representing the DocumentBuilder for parsing documents.
    * A value that is not a DocumentBuilder is replaced by the default one.
    */
   public static final String PROPERTY_NAME_DOMBUILDER =
                   "http://www.belnonex.com/xml/xlink/parser";

   /**
    * The default DocumentBuilder which XLinkProcessor sets at initializing time.
    */
   private DocumentBuilder defaultDOMBuilder = null;

   /**
    * The hashtable
    */
   private Hashtable map = new Hashtable();

   //methods

   /**
    * Set the value of property with the specified name.
    * If the value of property of specified name already exists,
    * the old value is overwritten. A null value removes the property.
    *
    * @param name The property name.
    * @param value The value of property.
    */
   public void put(String name, Object value) {

      // Null or empty names are ignored here, and get returns null for them.
      if (null == name || 0 == name.length())
          return;

      // clear the property of specified name.
      if (null == value) {
         map.remove(name);
         return;
      }

      //check some of parameters entered by user.

      if (name.equals(
            PROPERTY_NAME_ID_MODE)) {

         // Only the String "loose" gives loose mode; "LOOSE", a Boolean or any other value is
         // stored as "strict".
         if (isIDModeLoose(value))
             map.put(PROPERTY_NAME_ID_MODE,
                     PROPERTY_NAME_ID_MODE_VALUE_LOOSE);
         else
            map.put(PROPERTY_NAME_ID_MODE,
                    PROPERTY_NAME_ID_MODE_VALUE_STRICT);

         return;
      }

      if (name.equals(
            PROPERTY_NAME_DOMBUILDER)) {

         // A value that is not a DocumentBuilder is replaced by the default. Hashtable rejects
         // null values, so this needs setDefaultDocumentBuilder to have stored a non-null builder,
         // as the XLinkProcessor constructor does first.
         if (isDocumentBuilder(value))
            map.put(PROPERTY_NAME_DOMBUILDER,value);
         else
             map.put(PROPERTY_NAME_DOMBUILDER,
                     defaultDOMBuilder);
         return;
      }

      map.put(name,value);

   }

   /**
    * Get the value of specified property.
    *
    * @param name property name.
    * @return The value of property, or null if it is not set.
    */
   public Object get(String name) {
      if (null == name || 0 == name.length())
          return null;

      return  map.get(name);
   }

   /**
    * Package-private, so only classes in this package can set the fallback used for invalid
    * PROPERTY_NAME_DOMBUILDER values.
    */
   final void setDefaultDocumentBuilder(DocumentBuilder builder) {
      defaultDOMBuilder = builder;
   }

   private boolean isIDModeLoose(Object value) {
      if (null == value)
          return false;

      if (value instanceof String && ((String) value).equals(PROPERTY_NAME_ID_MODE_VALUE_LOOSE)) {
         return true;
      }
      return false;

   }

   private boolean isDocumentBuilder(Object value) {
      if (null == value)
          return false;

      if (value instanceof DocumentBuilder) {
         return true;
      }
      return false;

   }

}
