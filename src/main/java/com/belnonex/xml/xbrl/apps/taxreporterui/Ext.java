/*
 * Extracts the lower-cased extension of a file name, or null when there is none.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.io.File;

/**
 * ファイル名の拡張子を取り出すユーティリティ。
 */
public class Ext {

  /**
   * 最後の "." の後ろを小文字にして返す。"." がないか末尾にある場合は null。
   */
  public static String getExtension(File f) {
    String name = f.getName();
    int i = name.lastIndexOf('.');
    // "a.TXT" gives "txt"; ".bashrc" (dot at 0) and "a." (dot last) give null.
    if (i > 0 && i < name.length() - 1) {
      return name.substring(i + 1).toLowerCase();
    }
    return null;
  }
}
