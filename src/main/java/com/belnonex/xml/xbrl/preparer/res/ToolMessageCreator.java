package com.belnonex.xml.xbrl.preparer.res;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ToolMessageCreator
{
   /**
    * Arguments for message formatting when there are no arguments.
    */
   private static final Object[] noArgs = new Object[0];
   /**
    * Map of resource keys to resource bundles.
    */
   private static Map bundlesByKey;
   /**
    * Runs once, at class load. The default locale at that moment fixes the message language for
    * the life of the class. If the bundle is missing, class initialization fails.
    */
   static
   {
      bundlesByKey = new HashMap();

      Package componentPackage = ToolMessageCreator.class.getPackage();

      // Register all the resource bundles used by this component
      registerBundle(ResourceBundle.getBundle(
       componentPackage.getName() + "." +
       "ToolResource",
       Locale.getDefault()));
   }
   /**
    * Registers all of the keys in the resource bundle. If any keys are
    * duplicated, throw a RuntimeException.
    */
   private static void registerBundle(ResourceBundle resourceBundle)
   {
      for (Enumeration keys = resourceBundle.getKeys(); keys.hasMoreElements();)
      {
         Object key = keys.nextElement();
         // All registered bundles share one key map, so a key may belong to only one bundle.
         if (bundlesByKey.containsKey(key))
         {
            throw new RuntimeException(
             "Internal Error: The resource key '" + key +
             "' is already used.");
         }
         bundlesByKey.put(key, resourceBundle);
      }
   }
   /**
    * Create a string from the message identified by the resource key
    * without any arguments.
    */
   public static String createMessage(String resourceKey)
   {
      return createMessage(resourceKey, noArgs);
   }
   /**
    * Create a string from the message identified by the resource key and
    * substituted with the arguments specified.
    */
   public static String createMessage(String resourceKey, Object[] messageArgs)
   {
      // MessageFormat reads single quotes and braces as syntax, so an apostrophe in a message text
      // must be written as two quotes.
      return MessageFormat.format(lookupMessage(resourceKey), messageArgs);
   }
   /**
    * Look the message up in the resource bundle.  If the bundle cannot be
    * found or the message cannot be found, then throw an exception.
    */
   private static String lookupMessage(String resourceKey)
   {
      ResourceBundle messageBundle =
       (ResourceBundle)bundlesByKey.get(resourceKey);

      if (messageBundle == null)
      {
         throw new MissingResourceException(
          "No resources found for the key '" + resourceKey + "'.",
          "Unknown", resourceKey);
      }

      try
      {
         return messageBundle.getString(resourceKey);
      } catch (MissingResourceException exception)
      {
         throw new MissingResourceException(
          "No resources found for the key '" + resourceKey + "'.",
          "Unknown", resourceKey);
      }
   }
}
