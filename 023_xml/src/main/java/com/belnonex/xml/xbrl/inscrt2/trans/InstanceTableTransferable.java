/*
 * Carries an ObjectSheet and a name for transfer within the same JVM, in the same pattern as the
 * other subclasses. This class's FLAVOR yields the sheet, the string flavor the name, and the base
 * flavor the base class's placeholder.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import java.awt.datatransfer.DataFlavor;

/**
 * <p><b>ObjectSheet ドラッグ＆ドロップのためのフレーバーです。
 * </b></p>
 */
public class InstanceTableTransferable extends InstanceCreatorTransferable {

  /**
   * Local object-reference flavor for ObjectSheet; it stays null if the static block throws an
   * Exception, since that is only printed.
   */
  public static DataFlavor FLAVOR = null;

  private ObjectSheet sheet;
  private String name;
  
  static {
    try {
      Class clazz = null;
      FLAVOR = new DataFlavor(
        "application/x-java-jvm-local-objectref; class="
            + (clazz == null ? (clazz = loadClass(
            "com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet"))
            : clazz).getName(),
          "ObjectSheet");
    } catch (Exception e) {
      System.err.println(e);
    }
  }
  
  public InstanceTableTransferable(ObjectSheet sheet, String name) {
    this.sheet = sheet;
    this.name = name;
  }
  
  
  public Object getTransferData(DataFlavor flavor) {
    if (!isDataFlavorSupported(flavor)) return null;
    // Identity check, so callers must pass FLAVOR itself to get the sheet.
    if (flavor == FLAVOR) return sheet;
    if (flavor.equals(DataFlavor.stringFlavor)) return name;
    return super.getTransferData(flavor);
  }
  
  public DataFlavor[] getTransferDataFlavors() {
    // Listed in order of preference: sheet, placeholder, name.
    return new DataFlavor[] {FLAVOR, InstanceCreatorTransferable.FLAVOR,
      DataFlavor.stringFlavor};
  }
  
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // The base flavor is checked first; FLAVOR and stringFlavor are then matched by equals.
    if (super.isDataFlavorSupported(flavor)) return true;
    if (flavor.equals(FLAVOR)) return true;
    if (flavor.equals(DataFlavor.stringFlavor)) return true;
    return false;
  }
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
