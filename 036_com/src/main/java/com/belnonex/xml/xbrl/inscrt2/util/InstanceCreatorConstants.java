package com.belnonex.xml.xbrl.inscrt2.util;

import java.awt.Color;

public class InstanceCreatorConstants {

  public static final Color BGCOLOR_EMPTY = new Color(240, 240, 240);
  public static final Color FGCOLOR_EMPTY = Color.black;

  public static final Color BGCOLOR_INPUTABLE = Color.white;
  public static final Color FGCOLOR_INPUTABLE = Color.gray;

  public static final Color BGCOLOR_NIL = Color.white;
  public static final Color FGCOLOR_NIL = new Color(180, 180, 180);

  public static final Color BGCOLOR_TUPLE = new Color(220, 220, 255);
  public static final Color FGCOLOR_TUPLE = Color.blue;

  public static final Color BGCOLOR_ABSTRACT = new Color(220, 255, 235);
  /**
   * The darker() variants are computed once when the class loads, not each time a field is read.
   */
  public static final Color FGCOLOR_ABSTRACT = Color.green.darker();

  public static final Color BGCOLOR_UNMATCHED_PERIOD_TYPE = new Color(255, 255,
      220);
  public static final Color FGCOLOR_UNMATCHED_PERIOD_TYPE = Color.orange.darker();


  public static final java.awt.Color BGCOLOR_NO_CONTEXTS = new Color(255, 240, 240);
  public static final java.awt.Color FGCOLOR_NO_CONTEXTS = new Color(255, 160, 160);

  public static final java.awt.Color BGCOLOR_UNMATCHED_CONTENT_MODEL = new Color(255, 240,
      186);
  public static final java.awt.Color FGCOLOR_UNMATCHED_CONTENT_MODEL =
      new Color(255, 120, 80);

  public static final Color FGCOLOR_CALC_VALUE = new Color(50, 50, 150);

  public static final Color BGCOLOR_NAGATED = Color.GRAY;
  public static final Color FGCOLOR_NAGATED = new Color(255, 255, 255);

  public static final Color FGCOLOR_DECIMAL_BASED_SCALE = Color.BLUE;
  public static final Color FGCOLOR_DECIMAL_BASED_SCALE_NAGATED = new Color(
      220, 220, 255);


  public static final String URI_ISO4217 =
      "http://www.xbrl.org/2003/iso4217";
  public static final String PREFIX_ISO4217 = "iso4217";



  /**
   * Each row is a {namespace URI, local name} pair, and both rows share the same namespace.
   */
  public static final String[][] PREDEFINED_MEASURES = {
      {"http://www.xbrl.org/2003/instance", "shares"},
      {"http://www.xbrl.org/2003/instance", "pure"}
      };



  /**
   * Header labels in display order: six for the context table and two for the unit table.
   */
  public static final String[] DEFAULT_CONTEXT_COLUMNS = { "Context ID",
      "Period", "Identifier", "Scheme", "Segment", "Scenario"
  };
  public static final String[] DEFAULT_UNIT_COLUMNS = { "Unit ID", "Content"
  };

  /**
   * Not final, because the static block below assigns it; it ends up as the empty string when the
   * PRODUCT_NAME property is unset.
   */
  public static String PRODUCT_NAME;
  public static final String TOOL_VERSION = "101";
  public static String COPYRIGHT;

  static {
    if (System.getProperty("PRODUCT_NAME") != null) {
      InstanceCreatorConstants.PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
    } else {
      InstanceCreatorConstants.PRODUCT_NAME = "";
    }

    if (System.getProperty("COPYRIGHT") != null) {
      InstanceCreatorConstants.COPYRIGHT = System.getProperty("COPYRIGHT");
    } else {
      InstanceCreatorConstants.COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Corporation, 2004-2013";
    }
  }


  /**
   * A blank final that the static block below assigns exactly once; it is read from the property
   * spelled SIGN_FLIP_BY_NEGATED_LABEL_ENABLED.
   */
  public static final boolean SIGN_FLIP_BY_NAGATED_LABEL_ENABLED;

  static {
    String str;
    str = System
        .getProperty("SIGN_FLIP_BY_NEGATED_LABEL_ENABLED");
    // Only "true" or "yes", in any letter case, enable the flag. A missing property gives null,
    // and equalsIgnoreCase(null) returns false, so the flag is then false.
    SIGN_FLIP_BY_NAGATED_LABEL_ENABLED = ("true".equalsIgnoreCase(str) || "yes"
        .equalsIgnoreCase(str)) ? true : false;
  }

}
