package com.belnonex.xml.xbrl.preparer.res;

import java.util.ListResourceBundle;

/**
 * <code>ResourceBundle</code> object that contains the default resources.
 */
public class ToolResource extends ListResourceBundle
{
   /**
    * Contents of the default resource file.
    */
   static final Object[][] contents =
   {
      {ToolResourceKeys.labelAddNewElement, "Add new element"},
      {ToolResourceKeys.labelUseDefinedElement, "Use defined element"},
      {ToolResourceKeys.labelElementToUse, "Element to use"},
      {ToolResourceKeys.labelSearchDefinedElements, "Search defined elements"},
      {ToolResourceKeys.labelLabelSearch, "Label search"},
      {ToolResourceKeys.labelDefinitionLinkSearch, "Definition link search"},
      {ToolResourceKeys.labelUseSelectedElement, "Use selected element"},
      {ToolResourceKeys.labelKeyWord, "Keyword"},
      {ToolResourceKeys.errNotAbsolutePath, "Input absolute path"},
      {ToolResourceKeys.errLabelSpecifiedInPrefLabel, "This label role is used in a preferredLabel attribute"},

   };

   /**
    * Return the content of this <code>ResourceBundle</code>.
    * @return The <code>contents</code> static array of
    *         <code>Object</code> in this class.
    */
   protected Object[][] getContents()
   {
      // Every call returns the same array object. This is the base bundle, so every key in
      // ToolResourceKeys needs an entry here. A key missing here and in the locale bundle makes
      // lookupMessage throw MissingResourceException.
      return contents;
   }
}
