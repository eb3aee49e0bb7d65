package com.belnonex.xml.xbrl.gnl.model;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface GNLResource extends GNLLinkObject{

  // GNLResourceType
  public final static short GENERIC_RESOURCE_TYPE_LABEL = 0;
  /**
   * Values returned by getGenericResourceType; GNLMessageImpl returns
   * GENERIC_RESOURCE_TYPE_MESSAGE.
   */
  public final static short GENERIC_RESOURCE_TYPE_REFERENCE = 1;
  public final static short GENERIC_RESOURCE_TYPE_MESSAGE = 2;
  public final static short GENERIC_RESOURCE_TYPE_OTHER = 3;

  public short getGenericResourceType();

  public String getDefinitionLocatorId();
  public void setDefinitionLocatorId(String id);

  public String getDefinitionLocatorLabel();

  public String getDefinitionLocatorRole();

  public String getDefinitionLocatorTitle();

  public GNLLinkbase getOwnerLinkbase();

  /**
   * Unlike the other setters, this one may throw. GNLMessageImpl reads getLanguage first when
   * loading and falls back to the link and the linkbase only when it is null.
   */
  public void setLanguage(String language) throws GNLDataModelException;

  public String getLanguage();
  public GNLLinkDecl getDefinitionLocatorOwnerLinkDecl();

  /**
   * Get the namespace prefix mapping table
   *
   * @return namespace prefix mapping table
   */
  public NamespacePrefixMap getNamespacePrefixMap();

  /**
   * Get the Base URI of the user resource
   *
   * @return Base URI of the user resource
   */
  public String getBaseURI_UserResource();

  /**
   * Get the Base URI of the user XLink declaration
   *
   * @return Base URI of the user XLink declaration
   */
  public String getBaseURI_UserXLinkDecl();

  /**
   * Get the Base URI of the linkbase
   *
   * @return Base URI of the linkbase
   */
  public String getBaseURI_Linkbase();

  /**
   * GNLMessageImpl builds a new element in doc and appends imported copies of its stored nodes, so
   * its own fragment is not moved.
   */
  public Element getCurrentResourceElement(Linkbase obj_linkbase, Document doc);
}
