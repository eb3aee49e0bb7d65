/*
 * Carries an array of Unit objects and a name for clipboard or drag-and-drop transfer within the
 * same JVM. FLAVOR, built once in the static block, yields the units; the string flavor yields the
 * name; the base class's flavor yields its placeholder; and every other flavor yields null.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.datatransfer.DataFlavor;

/**
 * <p><b>unitList、文字列のフレーバーを提供します。</b></p>
 */
public class UnitTransferable extends InstanceCreatorTransferable {
  
  /**
   * Local object-reference flavor whose class is Unit; it stays null if construction throws an
   * Exception, which is only printed.
   */
  public static DataFlavor FLAVOR = null;
  
  private Unit[] units;
  private String name;
  
  static {
    try {
      Class clazz = null;
      // clazz is null at this point, so the ternary always calls loadClass.
      FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref; class="
        + (clazz == null ? (clazz = loadClass(
        "com.belnonex.xml.xbrl.xwand.instance.Unit"))
        : clazz).getName(), "Unit");
    } catch (Exception e) {
      System.err.println(e);
    }
  }
  
  //--------------------------------------------------------------------------
  
  public UnitTransferable(Unit[] units, String name) {
    this.units = units;
    this.name = name;
  }
  
  //--------------------------------------------------------------------------
  
  public Object getTransferData(DataFlavor flavor) {
    // Unsupported flavors return null rather than throwing.
    if (!isDataFlavorSupported(flavor)) return null;
    // Identity comparison; the array stored by the constructor is returned itself for FLAVOR.
    if (flavor == FLAVOR) return units;
    if (flavor.equals(DataFlavor.stringFlavor)) return name;
    return super.getTransferData(flavor);
  }
  
  public DataFlavor[] getTransferDataFlavors() {
    // Listed in order of preference: units, placeholder, name.
    return new DataFlavor[] {FLAVOR, InstanceCreatorTransferable.FLAVOR,
      DataFlavor.stringFlavor};
  }
  
  //--------------------------------------------------------------------------
  
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // The base flavor is checked first; FLAVOR and stringFlavor are then matched by equals.
    if (super.isDataFlavorSupported(flavor)) return true;
    if (flavor.equals(FLAVOR)) return true;
    if (flavor.equals(DataFlavor.stringFlavor)) return true;
    return false;
  }
  
  //--------------------------------------------------------------------------
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // NoClassDefFoundError is an Error, so the catch of Exception in the static block does not
      // trap it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  //--------------------------------------------------------------------------
  
}
