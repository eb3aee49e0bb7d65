/*
 * Carries one table-structure finding: a type (ERROR or WARNING), a numeric code, a free-text
 * detail and optional supplementary objects. getMessage ignores the constructor's text and instead
 * looks up the localized message for the code through one shared MessageCreator, while getDetail
 * still returns the constructor's text. Instances are what the handler interface's error and
 * warning methods receive.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

public class USGAAPTableStructureValidationException extends Exception {
  
  private static final long serialVersionUID = 8903257477005970483L;
  /**
   * Shared by all instances; MessageCreator loads this bundle for the current default locale and
   * caches it, so every code raised must have a matching key in the bundle.
   */
  private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res.USGAAPTableStructureValidationMessageResource");
  
  // Type 
  public static final int ERROR   = 1;
  /**
   * getType returns whichever of these values the constructor received; the error codes below sit
   * in the 0x1000 range and the warning codes in the 0x2000 range.
   */
  public static final int WARNING = 2;
  
  // Error code
  public static final int ERROR_TAXONOMY_HAS_NO_PRESENTATION_LINKS                             = 0x1001;
  /**
   * Codes double as message keys: createMessage renders the code in hexadecimal, so 0x1003 looks
   * up key "1003" and 0x1010 looks up "1010", not its decimal value 4112.
   */
  public static final int ERROR_TABLE_HAS_INCORRECT_STANDARD_LABEL                             = 0x1003;
  public static final int ERROR_TABLE_HAS_UNSUITABLE_CHILD_ELEMENT                             = 0x1005;
  public static final int ERROR_TABLE_HAS_NO_LINE_ITEMS                                        = 0x1006;
  public static final int ERROR_TABLE_HAS_PLURAL_LINE_ITEMS                                    = 0x1007;
  public static final int ERROR_TABLE_HAS_NO_AXES                                              = 0x1008;
  public static final int ERROR_LINE_ITEMS_NOT_LAST_CHILD_IN_TABLE                             = 0x1009;
  public static final int ERROR_AXIS_HAS_INCORRECT_STANDARD_LABEL                              = 0x1010;
  public static final int ERROR_LINE_ITEMS_HAS_INCORRECT_STANDARD_LABEL                        = 0x1011;
  public static final int ERROR_LINE_ITEMS_HAS_INCORRECT_ELEMENT_DECLARATION                   = 0x1012;
  public static final int ERROR_AXIS_HAS_NO_DOMAIN                                             = 0x1013;
  public static final int ERROR_AXIS_HAS_UNSUITABLE_CHILD_ELEMENT                              = 0x1014;
  public static final int ERROR_AXIS_HAS_PLURAL_DOMAINS                                        = 0x1015;
  public static final int ERROR_DOMAIN_HAS_UNSUITABLE_CHILD_ELEMENT                            = 0x1016;
  public static final int ERROR_MEMBER_HAS_INCORRECT_STANDARD_LABEL                            = 0x1017;
  public static final int ERROR_MEMBER_HAS_UNSUITABLE_CHILD_ELEMENT                            = 0x1018;
  public static final int ERROR_TAXONOMY_HAS_NO_DEFINITION_LINKS                               = 0x1019;
  public static final int ERROR_SAME_ELR_OF_PRESENTATION_LINK_NOT_EXIST_IN_DEFINITION_LINKS    = 0x1020;
  public static final int ERROR_SAME_PARENT_CHILD_RELATIONSHIP_OF_PRESENTATION_LINK_NOT_EXIST_IN_DEFINITION_LINK = 0x1021;
  public static final int ERROR_DIMENSION_DEFAULT_RELATIONSHIP_NOT_EXIST_IN_DEFINITION_LINK    = 0x1022;
  public static final int ERROR_TARGET_ROLE_ATTRIBUTE_EXIST_IN_DEFINITION_ARC_OF_HAS_HYPERCUBE_RELATIONSHIP = 0x1023;
  public static final int ERROR_TARGET_ROLE_ATTRIBUTE_EXIST_IN_DEFINITION_ARC_OF_HYPERCUBE_DIMENSION_RELATIONSHIP = 0x1024;
  public static final int ERROR_TARGET_ROLE_ATTRIBUTE_EXIST_IN_DEFINITION_ARC_OF_DIMENSION_DOMAIN_RELATIONSHIP = 0x1025;
  public static final int ERROR_TARGET_ROLE_ATTRIBUTE_EXIST_IN_DEFINITION_ARC_OF_DOMAIN_MEMBER_RELATIONSHIP = 0x1026;
  public static final int ERROR_TARGET_ROLE_ATTRIBUTE_EXIST_IN_DEFINITION_ARC_OF_DIMENSION_DEFAULT_RELATIONSHIP = 0x1027;
  
  // Warning code
  public static final int WARNING_SAME_ELR_OF_DEFINITION_LINK_NOT_EXIST_IN_PRESENTATION_LINKS                         = 0x2001;
  /**
   * Warning codes follow the same code-to-key scheme, so 0x2002 reads key "2002" from the bundle.
   */
  public static final int WARNING_SAME_RELATIONSHIP_OF_HAS_HYPERCUBE_RELATIONSHIP_OF_DEFINITION_LINK_NOT_EXIST_IN_PRESENTATION_LINKS                         = 0x2002;
  public static final int WARNING_SAME_RELATIONSHIP_OF_HYPERCUBE_DIMENSION_RELATIONSHIP_OF_DEFINITION_LINK_NOT_EXIST_IN_PRESENTATION_LINKS                  = 0x2003;
  public static final int WARNING_SAME_RELATIONSHIP_OF_DIMENSION_DOMAIN_RELATIONSHIP_OF_DEFINITION_LINK_NOT_EXIST_IN_PRESENTATION_LINKS                     = 0x2004;
  public static final int WARNING_SAME_RELATIONSHIP_OF_DOMAIN_MEMBER_RELATIONSHIP_OF_DEFINITION_LINK_NOT_EXIST_IN_PRESENTATION_LINKS                       = 0x2005;
  public static final int WARNING_UNSUITABLE_RELATIONSHIP_IN_PRESENTATION_LINK                            = 0x2006;
  public static final int WARNING_LINE_ITEMS_HAS_UNSUITABLE_DESCENDANT_ELEMENT                           = 0x2007;
  public static final int WARNING_DOMAIN_HAS_INCORRECT_STANDARD_LABEL                                    = 0x2008;
  public static final int WARNING_PRESENTATION_LINK_HAS_AXIS_WITHOUT_TABLE                               = 0x2009;
  public static final int WARNING_PRESENTATION_LINK_HAS_DOMAIN_WITHOUT_TABLE                             = 0x2010;
  
  /**
   * Both stay 0 when the no-argument constructor is used, and a code of 0 would make getMessage
   * look up key "0".
   */
  private int type;
  private int code;
  
  /**
   * Transient, so it is left out when the exception is serialized; the constructors that take an
   * array replace a null argument with an empty one.
   */
  private transient Object[] supObjs = new Object[0];
  
  /**
   * Leaves type and code at 0 and the detail text null.
   */
  protected USGAAPTableStructureValidationException() {
  }
  
  protected USGAAPTableStructureValidationException(int type, int code, String message) {
    super(message);
    this.type = type;
    this.code = code;
  }
  
  protected USGAAPTableStructureValidationException(int type, int code, String message, Object[] supObjs) {
    super(message);
    this.type = type;
    this.code = code;
    if (supObjs == null) {
      this.supObjs = new Object[0];
    } else {
      this.supObjs = supObjs;
    }
  }
  
  /**
   * Variant that keeps a cause, reachable through getCause; unlike the other constructors it takes
   * no type argument.
   */
  protected USGAAPTableStructureValidationException(int code, String message, Object[] supObjs, Throwable cause) {
    super(message,cause);
    this.type = this.type;
    this.code = code;
    if (supObjs == null) {
      this.supObjs = new Object[0];
    } else {
      this.supObjs = supObjs;
    }
  }
  
  /**
   * Because Throwable's toString goes through getMessage, printing the exception shows the bundle
   * text for the code rather than the constructor text; ResourceBundle throws
   * MissingResourceException when the bundle has no key for the code.
   */
  public String getMessage() {
    return mesCreator.createMessage(code);
  }
  
  /**
   * Returns the text passed to the constructor, which getMessage hides.
   */
  public String getDetail() {
    return super.getMessage();
  }
  
  public int getType() {
    return type;
  }
  
  /**
   * Returns the stored array itself rather than a copy, so callers and the exception share it.
   */
  public Object[] getSupplementObjects() {
    return supObjs;
  }
  
  public int getCode() {
    return code;
  }
  
}
