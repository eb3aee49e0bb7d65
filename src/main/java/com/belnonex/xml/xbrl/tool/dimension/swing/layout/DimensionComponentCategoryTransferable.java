/*
 * Carries an array of dimension component categories through a Swing drag-and-drop transfer under
 * a single DataFlavor created once in the static initializer. If that construction throws, the
 * error is printed and FLAVOR stays null. getTransferData hands back the array given to the
 * constructor only when asked for this flavor, and returns null otherwise.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * ドラッグアンドドロップ時にデータを送受するためのTransferable実装。<br>
 * <p>
 * サポートするフレーバーは１種類で、DimensionComponentCategoryの配列を運ぶための物のみ。
 * </p>
 * 
 */
public class DimensionComponentCategoryTransferable implements Transferable
{
  /** データフレーバー */
  public static DataFlavor FLAVOR = null;
  static {
    try {
      // Given a representation class and a display name, DataFlavor uses the Java
      // serialized-object MIME type.
      FLAVOR = new DataFlavor(DimensionComponentCategory.class, "DimensionComponentCategory");
    }
    catch (Exception e) {
      System.err.println(e);
    }
  }
  
  /** 転送するカテゴリ */
  private DimensionComponentCategory[] categories;
  
  /** コンストラクタ。<br> */
  public DimensionComponentCategoryTransferable(DimensionComponentCategory[] categories)
  {
    this.categories = categories;
  }
  
  /** 指定フレーバーのデータの取得 */
  public Object getTransferData(DataFlavor flavor)
  {
    if (isDataFlavorSupported(flavor) == false) {
      return null;
    }
    
    if (flavor == FLAVOR) {
      return categories;
    }
    else {
      return null;
    }
  }
  
  /** サポートされているフレーバーの取得 */
  public DataFlavor[] getTransferDataFlavors()
  {
    DataFlavor[] flavors = new DataFlavor[1];
    flavors[0] = FLAVOR;
    return flavors;
  }
  
  /** サポートされているフレーバーかどうかの判定 */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    if (FLAVOR.equals(flavor)) {
      return true;
    }
    else {
      return false;
    }
  }
}
