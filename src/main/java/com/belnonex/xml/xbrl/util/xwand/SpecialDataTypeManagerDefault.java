package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * This class holds the default {@link SpecialDataTypeManager} instance.
 * @see SpecialDataTypeManager
 */
public final class SpecialDataTypeManagerDefault {
  // Default manager of special data type information
  private static SpecialDataTypeManager defaultManager =
    new DefaultSpecialDataTypeManager();

  /**
   * Returns the default <code>SpecialDataTypeManager</code> instance.
   * @return
   * The default <code>SpecialDataTypeManager</code> instance.
   */
  public static synchronized SpecialDataTypeManager getDefault(){
    // The lock pairs with setDefault, so every thread that calls this afterwards sees a replaced
    // manager.
    return defaultManager;
  }

  /**
   * Sets specified <code>SpecialDataTypeManager</code> instance
   * to be the default instance.
   * @param specialDataTypeManager the new default instance, must not be null
   */
  public static synchronized void setDefault(SpecialDataTypeManager specialDataTypeManager){
    // Rejecting null keeps getDefault from ever returning null.
    if(specialDataTypeManager == null){
      throw new java.lang.NullPointerException();
    }
    SpecialDataTypeManagerDefault.defaultManager = specialDataTypeManager;
  }

  private static final class DefaultSpecialDataTypeManager
    implements SpecialDataTypeManager {

    private DefaultSpecialDataTypeManager(){
    }

    /**
     * Checks the declared type first, then walks the content type's base chain through the
     * element's taxonomy set. The walk ends at a match, at a type without a base name, or where a
     * base cannot be found.
     */
    public boolean isTextBlockItemType(ElementDecl elementDecl){

      // Check the type named by the element declaration.
      if(isTextBlockItemType(
          elementDecl.getTypeNamespaceURI(),
          elementDecl.getTypeLocalName()) == true){
        return true;
      }

      ContentType cType = XWandUtils.getContentType(elementDecl);
      if(cType == null){
        return false;
      }

      // Walk up the base types.
      do {
        // Each type in the chain is judged by the target namespace of its including schema
        // together with its own name.
        if(isTextBlockItemType(
            cType.getOwnerXMLSchema()
               .getTargetNamespaceOfIncludingSchema(),
            cType.getName())){
          return true;
        }
        if(cType.getBaseNamespaceURI() == null ||
           cType.getBaseLocalName() == null){
          break;
        }
        cType =
          XWandUtils.getContentType(
            elementDecl
               .getOwnerXMLSchema()
               .getOwnerTaxonomySet(),
            cType.getBaseNamespaceURI(),
            cType.getBaseLocalName());
      }
      while(cType != null);
      return false;
    }

    /**
     * The local name is compared first, so a null name gives false. The US types check is a prefix
     * match, so every URI below that path counts.
     */
    public boolean isTextBlockItemType(String typeURI, String typeLocalName){
      // US types text block item type
      if("textBlockItemType".equals(typeLocalName)
         && typeURI != null
         && typeURI.startsWith("http://xbrl.us/us-types/")){
        return true;
      }
      
      // DTR non-numeric text block item type
      if("textBlockItemType".equals(typeLocalName)
         && typeURI != null
         && typeURI.equals("http://www.xbrl.org/dtr/type/non-numeric")){
        return true;
      }
      
      // Escaped item type
      if("escapedItemType".equals(typeLocalName)){
        return true;
      }
      
      return false;
    }
    
  } // class
}
