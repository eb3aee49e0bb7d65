/*
 * Gives Japanese texts for the same seven keys as Res; ResourceBundle.getBundle selects this class
 * for a Japanese locale and falls back to Res for any key missing here.
 */
package com.belnonex.xml.xbrl.datamodel.impl.common.mes;

import java.util.ListResourceBundle;

public class Res_ja extends ListResourceBundle {

  /***
  ** リソースの内容
  */
  static final Object contents[][] = new String[][] {
	{"The_value_is_not"     , "値は正しい 'DECIMAL' ではありません．"            },
	{"The_value_is_not6"    , "値は正しい 'LANGUAGE' ではありません．"           },
	{"The_value_is_not2"    , "値は正しい 'NCNAME' ではありません．"             },
	{"The_value_is_not3"    , "値は正しい 'ID' ではありません．"                 },
	{"The_value_is_not5"    , "値は正しい 'ANYURI' ではありません．"             },
	{"The_value_is_not4"    , "値は正しい 'QNAME' ではありません．"              },
	{"The_value_is_not1"    , "値は正しい 'SYSTEM-ID' ではありません．"          }
  };

  /***
  ** このリソース・バンドルのコンテンツを返す
  */
  public Object[][] getContents() {
    // Returns the shared static array, not a copy.
    return contents;
  }
}
