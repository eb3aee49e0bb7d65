package com.belnonex.xml.xbrl.xwand.taxonomy.role;

public interface UsedOn 
{
  /**
   * Returns the namespaceURI attribute value. 
   * @return the namespaceURI attribute value.
   */
  public String getNamespaceURI();
  
  /**
   * Returns the localname attribute value. 
   * @return the localname attribute value.
   */
  public String getLocalName();
  
  /**
   * Sets the namespaceURI and localname attribute values. 
   * @param argNamespaceURI namespaceURI value.
   * @param argLocalName localname value.
   */
  public void setValue(String argNamespaceURI, String argLocalName);
  
  /**
   * Returns the Expanded-Name content. 
   * @return the Expanded-Name content.
   */
  public String getValue();
  
  /**
   * Sets the Expanded-Name content. 
   * @param argVal Expanded-Name content.
   */
  public void setValue(String argVal);
  
  /**
   * This is separate from Object.equals, so hash-based collections such as HashSet do not use it.
   */
  public boolean s_equals(UsedOn argUsedOn);
}
