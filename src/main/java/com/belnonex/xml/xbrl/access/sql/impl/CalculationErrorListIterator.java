/*
 * Collects every calculation inconsistency a Calculator reports into a list, sorts it into a fixed
 * order, and iterates it read-only. Given an Instance, it first runs calculateAll on a new
 * CalculatorImpl. Given a Calculator, it takes whatever exceptions that calculator already holds,
 * so the calculation must have run beforehand. The order is by element prefix, element name,
 * context id, unit id, then xlink:role.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.CalculatorImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CalculationErrorListIterator implements Iterator {

  private List calcultionErrorList;
  /**
   * Left at the default 0, unlike the -1 start of the other list iterators, because next()
   * post-increments here.
   */
  private int errorIndex;

  //計算エラー比較用クラス
  private static final class CalculationExceptionComparator
    implements Comparator
  {
    /**
     * The casts require both objects to be CalculationException. Each item and its element
     * declaration are dereferenced without a null check.
     */
    public int compare(Object obj1, Object obj2) {
      CalculationException error1 = (CalculationException)obj1;
      CalculationException error2 = (CalculationException)obj2;

      NumericItem item1 = error1.getItem();
      NumericItem item2 = error2.getItem();

      //ItemのElementDecl(prefix, name)
      ElementDecl element1 = item1.getElementDecl();
      ElementDecl element2 = item2.getElementDecl();

      //要素のprefix比較
      int result = compareString(
        element1.getPrefix(), element2.getPrefix());
      if( result != 0 )
        return result;

      //要素のname比較
      result = compareString(
        element1.getName(), element2.getName());
      if( result != 0 )
        return result;

      //ItemのContext
      Context context1 = item1.getContext();
      Context context2 = item2.getContext();

      //コンテキストのID比較
      String cid1 = context1 != null ? context1.getId() : null;
      String cid2 = context2 != null ? context2.getId() : null;

      result = compareString(cid1, cid2);
      if( result != 0 )
        return result;

      //ItemのUnit
      Unit unit1 = item1.getUnit();
      Unit unit2 = item2.getUnit();

      //単位のID比較
      String uid1 = unit1 != null ? unit1.getId() : null;
      String uid2 = unit2 != null ? unit2.getId() : null;

      result = compareString(uid1, uid2);
      if( result != 0 )
        return result;

      //xlink:role比較
      return compareString(error1.getXlinkRole(), error2.getXlinkRole());
    }

    /**
     * Compare string.
     * consider null. 'null' is less than actual string
     * @return string comparison result.
     */
    private int compareString(String str1, String str2){
      // Null ranks below any string and two nulls are equal. Non-null strings use
      // String.compareTo, which compares char values case-sensitively, so "B" sorts before "a".
      if( str1 == null && str2 == null )
        return 0;
      else if( str1 == null )
        return -1;
      else if( str2 == null )
        return 1;
      else
        return str1.compareTo(str2);
     }
  }

  //コンストラクタ
  public CalculationErrorListIterator(Calculator calculator){
    init(calculator);
  }
  public CalculationErrorListIterator(Instance instance){
    Calculator calculator = new CalculatorImpl();
    calculator.setInstance(instance);
    calculator.calculateAll();
    init(calculator);
  }

  //init.
  private void init(Calculator calculator){
    // Capacity matches the exception count, so the list does not grow while it is filled.
    calcultionErrorList =
      new ArrayList(calculator.getCalculationExceptionCount());

    //Add All Calculation errors.
    int errorLen = calculator.getCalculationExceptionCount();
    for( int i=0; i < errorLen; i++ ){
      calcultionErrorList.add(calculator.getCalculationException(i));
    }

    //Compare and sort calculation errors.
    Collections.sort(calcultionErrorList, new CalculationExceptionComparator());
  }

  public boolean hasNext() {
    return (errorIndex < calcultionErrorList.size());
  }

  public Object next() {
    return calcultionErrorList.get(errorIndex++);
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

}
