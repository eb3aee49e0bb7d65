package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.diff.util.StringUtils;

/**
 * <p>
 * This class identifies a label or reference resource by the roles and language.
 * </p>
 * <p>&#160;</p>
 */
public final class LabelInfo {

  /**
   * <p>
   * An xlink:role of the link.
   * </p>
   */
  private final String xLinkRole;

  /**
   * <p>
   * Arc role.
   * </p>
   */
  private final String arcrole;

  /**
   * <p>
   * Resource role.
   * </p>
   */
  private final String resourceRole;

  /**
   * <p>
   * Language of label such as ja, en-US.
   * </p>
   */
  private final String language;

  /**
   * <p>
   * Language code part of the language.
   * </p>
   */
  private final String languageCode;

  /**
   * <p>
   * Country code part of the language.
   * </p>
   */
  private final String countryCode;

  /**
   * <p>
   * Variant code part of the language.
   * </p>
   */
  private final String variantCode;

  /**
   * <p>
   * Constructs a new LabelInfo. The language is split at spaces and hyphens into language, country and variant codes.
   * </p>
   *
   * @param parentRole      The xlink:role of the link.
   * @param arcrole         The arc role.
   * @param resourceRole    The resource role.
   * @param language        Language identifier of the label such as ja-JP.
   */
  public LabelInfo(String parentRole, String arcrole, String resourceRole, String language) {
    // All values are stored as given without checks. With only final fields, the object cannot
    // change after construction.
    this.xLinkRole     = parentRole;
    this.arcrole       = arcrole;
    this.resourceRole  = resourceRole;
    this.language      = language;
    // values must be non-null, because its length is read directly below. Per the delimiter set "
    // -", "en-US" gives languageCode "en", countryCode "US" and variantCode null.
    String[] values    = StringUtils.split(language, " -");
    // A missing part stays null rather than becoming empty. Parts after the third are ignored.
    this.languageCode  = (values.length > 0) ? values[0] : null;
    this.countryCode   = (values.length > 1) ? values[1] : null;
    this.variantCode   = (values.length > 2) ? values[2] : null;
  }


  /**
   * <p>
   * Returns an xlink:role of the link.
   * </p>
   *
   * @return An xlink:role of the link.
   */
  public final String getXLinkRole() {
    return xLinkRole;
  }

  /**
   * <p>
   * Returns an arc role.
   * </p>
   *
   * @return An arc role.
   */
  public final String getArcrole() {
    return arcrole;
  }

  /**
   * <p>
   * Returns a resource role.
   * </p>
   *
   * @return A resource role.
   */
  public final String getResourceRole() {
    return resourceRole;
  }

  /**
   * <p>
   * Returns a language of the label.
   * </p>
   *
   * @return A language of the label.
   */
  public final String getLanguage() {
    return language;
  }

  /**
   * <p>
   * Returns a part of language code such as ja or en.
   * </p>
   *
   * @return A part of language code such as ja or en.
   */
  public final String getLanguageCode() {
    return languageCode;
  }

  /**
   * <p>
   * Returns a part of country code such as US or CN.
   * </p>
   *
   * @return A part of country code such as US or CN.
   */
  public final String getCountryCode() {
    return countryCode;
  }

  /**
   * <p>
   * Returns a part of variant code.
   * </p>
   *
   * @return A part of variant code.
   */
  public final String getVariantCode() {
    return variantCode;
  }
}
