/*
 * Supplies English message texts for value validation errors, each keyed by a short identifier,
 * through the standard ResourceBundle lookup; the same seven keys appear in Res_ja.
 */
package com.belnonex.xml.xbrl.datamodel.impl.common.mes;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

  /***
  ** リソースの内容
  */
  static final Object contents[][] = new String[][] {
	{"The_value_is_not"     , "The value is not a valid 'DECIMAL'."            },
	{"The_value_is_not6"    , "The value is not a valid 'LANGUAGE'."           },
	{"The_value_is_not2"    , "The value is not a valid 'NCNAME'."             },
	{"The_value_is_not3"    , "The value is not a valid 'ID'."                 },
	{"The_value_is_not5"    , "The value is not a valid 'ANYURI'."             },
	{"The_value_is_not4"    , "The value is not a valid 'QNAME'."              },
	{"The_value_is_not1"    , "The value is not a valid 'SYSTEM-ID'."          }
  };

  /***
  ** このリソース・バンドルのコンテンツを返す
  */
  public Object[][] getContents() {
    // Hands back the static array itself rather than a copy, so all lookups share it.
    return contents;
  }
}
