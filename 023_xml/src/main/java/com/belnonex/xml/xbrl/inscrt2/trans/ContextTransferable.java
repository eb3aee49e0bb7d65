/*
 * Carries an array of Context objects and a text for clipboard or drag-and-drop transfer within
 * the same JVM. Three flavors are offered: this class's FLAVOR for the contexts, the base class's
 * placeholder flavor, and the string flavor for the text.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.datatransfer.DataFlavor;

public class ContextTransferable extends InstanceCreatorTransferable {

  /**
   * Local object-reference flavor for Context; it stays null if building it throws an Exception,
   * which is only printed.
   */
  public static DataFlavor FLAVOR = null;

  private Context[] contexts;
  private String text;
  
  static {
    try {
      Class clazz = null;
      // clazz is null at this point, so the ternary always calls loadClass.
      FLAVOR = new DataFlavor(
        "application/x-java-jvm-local-objectref; class="
        + (clazz == null ? (clazz = loadClass(
        "com.belnonex.xml.xbrl.xwand.instance.Context")) : clazz).getName(),
          "Context");
    } catch (Exception e) {
      System.err.println(e);
    }
  }
  
  public ContextTransferable(Context[] contexts, String text) {
    this.contexts = contexts;
    this.text = text;
  }
  
  public Object getTransferData(DataFlavor flavor) {
    if (!isDataFlavorSupported(flavor)) return null;
    // Compared by identity, so the contexts come back only for FLAVOR itself; the base flavor
    // falls through to the base class's placeholder.
    if (flavor == FLAVOR) return contexts;
    if (flavor.equals(DataFlavor.stringFlavor)) return text;
    return super.getTransferData(flavor);
  }
  
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {FLAVOR, InstanceCreatorTransferable.FLAVOR,
      DataFlavor.stringFlavor};
  }
  
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    if (super.isDataFlavorSupported(flavor)) return true;
    if (flavor.equals(FLAVOR)) return true;
    if (flavor.equals(DataFlavor.stringFlavor)) return true;
    return false;
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // NoClassDefFoundError is an Error, so the catch of Exception in the static block does not
      // trap it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
