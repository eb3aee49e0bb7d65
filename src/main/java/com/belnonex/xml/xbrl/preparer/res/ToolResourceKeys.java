package com.belnonex.xml.xbrl.preparer.res;

/**
 * Resource keys used to look up messages from the resource bundle.
 */
public final class ToolResourceKeys
{
   /**
    * Fully qualified name of the resource bundle.
    */
   public static final String RESOURCE_NAME =
    ToolResource.class.getName();
   //-------------------------------------------------------------------------
   // Resource Keys
   // Keys within the resource bundle come in two flavors: label (labelXXX) and
   // error (errXXX)
   //-------------------------------------------------------------------------
   public static final String labelAddNewElement = "tool.labelAddNewElement";
   /**
    * Key strings must stay distinct and must match entries in ToolResource and ToolResource_ja.
    * RESOURCE_NAME equals the base name ToolMessageCreator builds from its package plus
    * "ToolResource".
    */
   public static final String labelUseDefinedElement = "tool.labelUseDefinedElement";
   public static final String labelElementToUse = "tool.labelElementToUse";
   public static final String labelSearchDefinedElements = "tool.labelSearchDefinedElements";
   public static final String labelLabelSearch = "tool.labelLabelSearch";
   public static final String labelDefinitionLinkSearch = "tool.labelDefinitionLinkSearch";
   public static final String labelUseSelectedElement = "tool.labelUseSelectedElement";
   public static final String labelKeyWord = "tool.labelKeyWord";
   public static final String errNotAbsolutePath = "tool.errNotAbsolutePath";
   public static final String errLabelSpecifiedInPrefLabel = "tool.errLabelSpecifiedInPrefLabel";
}
