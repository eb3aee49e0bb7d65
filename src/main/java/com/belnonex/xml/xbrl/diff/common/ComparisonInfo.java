package com.belnonex.xml.xbrl.diff.common;

/**
 * <p>
 * Stores Namespace URIs and role or arc role URI mappings of two documents you want to compare.
 * </p>
 * <p>&#160;</p>
 */
public class ComparisonInfo {

  /**
   * <p>
   * Stores Namespace URI mappings.
   * </p>
   */
  private final URIMap namespaceUriMap;

  /**
   * <p>
   * Stores system identifier mappings.
   * </p>
   */
  private final SystemIdMap systemIdMap;

  /**
   * <p>
   * Stores xlink:role value mappings of link elements.
   * </p>
   */
  private final URIMap xlinkRoleMap;

  /**
   * <p>
   * Stores xlink:arcrole value mappings of arc elements.
   * </p>
   */
  private final URIMap arcroleMap;

  /**
   * <p>
   * Stores xlink:role value mappings of resource elements.
   * </p>
   */
  private final URIMap resourceRoleMap;

  /**
   * <p>
   * Constructs an object with empty maps.
   * </p>
   */
  public ComparisonInfo() {
    // All five nulls go through the main constructor, so each getter returns a fresh empty map and
    // never null.
    this(null, null, null, null, null);
  }

  /**
   * <p>
   * Constructs an object by given parameters. A null parameter is replaced with an empty map.
   * </p>
   *
   * @param namespaceUriMap    An object of {@code URIMap} type contains Namespace URI changes.
   * @param systemIdMap        An object of {@code SystemIdMap} type contains system identifier mappings.
   * @param xLinkRoleMap       An object of {@code URIMap} type contains xlink:role changes.
   * @param arcroleMap         An object of {@code URIMap} type contains xlink:arcrole changes.
   * @param resourceRoleMap    An object of {@code URIMap} type contains resource role changes.
   */
  public ComparisonInfo(URIMap namespaceUriMap, SystemIdMap systemIdMap, URIMap xLinkRoleMap, URIMap arcroleMap, URIMap resourceRoleMap) {
    // Nulls are replaced before the final fields are assigned, so no getter ever returns null. A
    // non-null map is kept by reference and not copied, so later changes the caller makes to it
    // show through this object.
    if (namespaceUriMap == null) namespaceUriMap = new URIMap();
    if (systemIdMap == null) systemIdMap = new SystemIdMap();
                           xLinkRoleMap     = (xLinkRoleMap == null)    ? new URIMap() : xLinkRoleMap;
                           arcroleMap      = (arcroleMap == null)     ? new URIMap() : arcroleMap;
                           resourceRoleMap = (resourceRoleMap == null) ? new URIMap() : resourceRoleMap;
    // Each field is final and set only here. The maps stay mutable, and the getters hand out the
    // same instances.
    this.namespaceUriMap       = namespaceUriMap;
    this.systemIdMap          = systemIdMap;
    this.xlinkRoleMap        = xLinkRoleMap;
    this.arcroleMap         = arcroleMap;
    this.resourceRoleMap    = resourceRoleMap;
  }

  /**
   * <p>
   * Returns an object of URIMap type contains Namespace URI changes.
   * </p>
   *
   * @return An object of URIMap type contains Namespace URI changes.
   */
  public final URIMap getNamespaceURIMap() {
    return namespaceUriMap;
  }

  /**
   * <p>
   * Returns an object of SystemIdMap type contains system identifier mappings.
   * </p>
   *
   * @return An object of SystemIdMap contains system identifier mappings.
   */
  public final SystemIdMap getSystemIdMap() {
    return systemIdMap;
  }

  /**
   * <p>
   * Returns an object of URIMap type contains xlink:role attribute value changes.
   * </p>
   *
   * @return An object of URIMap type contains xlink:role attribute value changes.
   */
  public final URIMap getXLinkRoleMap() {
    return xlinkRoleMap;
  }

  /**
   * <p>
   * Returns an object of URIMap type stores xlink:arcrole attribute value changes.
   * </p>
   *
   * @return An object of URIMap type contains xlink:arcrole attribute value changes.
   */
  public final URIMap getArcroleMap() {
    return arcroleMap;
  }

  /**
   * <p>
   * Returns an object of URIMap type contains xlink:role attribute value changes of resources.
   * </p>
   *
   * @return An object of URIMap type stores xlink:role attribute value changes of resources.
   */
  public final URIMap getResourceRoleMap() {
    return resourceRoleMap;
  }
}
