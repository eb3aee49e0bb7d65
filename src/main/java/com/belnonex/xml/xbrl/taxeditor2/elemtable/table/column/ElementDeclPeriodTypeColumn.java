package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementPeriodTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDecl の periodType を表す列です。
 */
public final class ElementDeclPeriodTypeColumn
  extends ElementDeclListCommandTableColumn
{
  /*
   * ElementDeclListCommandTableColumn's methods
   */
  
  /**
   * 列の表示名を返します。
   * 
   * @return                 カラムの表示名
   */
  public String getColumnName ()
  {
    return "PeriodType";
  }
  
  /**
   * 列のクラスを返します。
   * 
   * @return                 列のクラス
   */
  public Class getColumnClass()
  {
    return PeriodType.class;
  }
  
  /**
   * 指定された要素宣言に対する列の値を返します。
   * 
   * @param elementDecl               XWand ElementDecl
   * @return            指定された <code>elementDecl</code> に対する列の値
   */
  public Object getValue(ElementDecl elementDecl)
  {
    // The raw period type string is wrapped in PeriodType.
    return new PeriodType(elementDecl.getPeriodType());
  }
  
  /**
   * 指定された要素宣言に対する列の編集可否を判定します。
   * 
   * @param elementDecl               XWand ElementDecl
   * @return            編集可能な場合は <code>true</code>
   */
  public boolean isCellEditable(ElementDecl elementDecl)
  {
    // Only item declarations get an editable period type here, on top of the base rule. Tuples are
    // never editable.
    return
      elementDecl.isItemDecl() &&
      super.isCellEditable(elementDecl);
  }
  
  /**
   * 指定された要素宣言に対する列の値を設定します。
   * 
   * @param aValue       設定する新しい値
   * @param elementDecl                XWand ElementDecl
   */
  public void setValue(Object aValue, ElementDecl elementDecl)
  {
    String oldPeriodType = elementDecl.getPeriodType();
    // The value is trimmed before it is compared, so whitespace alone never fires an edit command.
    String newPeriodType = trim(getValueAsString(aValue));
    if (!XWandUtils.s_equals2(oldPeriodType, newPeriodType))
    {
      fireExecutionRequested (this,
        new ElementPeriodTypeEditCommand(
          this, new ElementDeclModel(elementDecl), newPeriodType));
    }
  }
}
