/*
 * Base for the application's transferables: supplies a shared local object-reference flavor for
 * java.lang.Object, answers it with a placeholder object, and leaves getTransferDataFlavors to
 * subclasses.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * <p><b>InstaceCreatorアプリケーションで使用されるTransferableインターフェース
 * の実装です。</b></p>
 */

public abstract class InstanceCreatorTransferable implements Transferable {
  
  /**
   * The initializer stores the loaded class in objectClass; that field is declared later without
   * an initializer, so the stored value is kept.
   */
  public static final DataFlavor FLAVOR = new DataFlavor(
      "application/x-java-jvm-local-objectref; class="
      + (InstanceCreatorTransferable.objectClass == null
      ? (InstanceCreatorTransferable.objectClass = loadClass(
      "java.lang.Object")) : InstanceCreatorTransferable.objectClass).getName(),
        "Dummy");
  
  /**
   * The value handed out for FLAVOR; it carries no data.
   */
  private static final Object placeholder = new Object(); 
  
  static Class objectClass;
  
  public Object getTransferData(DataFlavor flavor) {
    // Any other flavor yields null.
    if (FLAVOR.equals(flavor)) return placeholder;
    return null;
  }
  
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return FLAVOR.equals(flavor);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
