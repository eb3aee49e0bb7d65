/*
 * Decides whether the assertion message feature can be used with a given taxonomy set by checking
 * that four message arcroles resolve to an arcrole type: the 2010 and 2008 satisfied and
 * unsatisfied ones. The constants are compile-time strings, so the static block can add them to
 * the list even though they are declared below it.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * このクラスは、アサーション メッセージ 関数の機能を有効にするかどうかを判定します。
 */
public class AssertionMessageUtils {
  private static List availableArcroles = new ArrayList(2);
  
  static {
    availableArcroles.add(AssertionMessageUtils.ARCROLE_UNSATISFIED);
    availableArcroles.add(AssertionMessageUtils.ARCROLE_SATISFIED);
    availableArcroles.add(AssertionMessageUtils.ARCROLE_IWD_SATISFIED);
    availableArcroles.add(AssertionMessageUtils.ARCROLE_IWD_UNSATISFIED);
  }
  
  /**
   * 式の ROLE。
   */
  public static final String ROLE_EXPRESSION = "http://www.xbrl.org/2008/role/expression";
  
  /**
   * メッセージの ROLE
   */
  public static final String ROLE_MESSAGE = "http://www.xbrl.org/2010/role/message";
  
  /**
   * 成立アサーションの ARCROLE (2010 版)
   */
  public static final String ARCROLE_SATISFIED = "http://xbrl.org/arcrole/2010/assertion-satisfied-message";
  
  /**
   * 非成立アサーションの ARCROLE (2010 版)
   */
  public static final String ARCROLE_UNSATISFIED = "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";
  
  /**
   * 成立アサーションの ARCROLE (2008 版)
   */
  public static final String ARCROLE_IWD_SATISFIED = "http://xbrl.org/arcrole/2008/assertion-satisfied-message";
  
  /**
   * 非成立アサーションの ARCROLE (2008 版)
   */
  public static final String ARCROLE_IWD_UNSATISFIED = "http://xbrl.org/arcrole/2008/assertion-unsatisfied-message";
  
  /**
   * アサーション メッセージ 関数をサポートするように配備されているかを判定します。
   * @param taxonomy 判定に用いる Taxonomy。
   * @return 全ての ARCROLE が定義されているならば true を返し、そうでない場合は false を返します。
   */
  public static synchronized boolean isAssertionMessageEnabled(TaxonomySet taxonomy) {
    // Checks in list order (2010 unsatisfied, 2010 satisfied, 2008 satisfied, 2008 unsatisfied)
    // and stops at the first arcrole whose type lookup returns null, so true requires all four to
    // be found.
    for (int i = 0; i < availableArcroles.size(); i++) {
      String arcrole = (String)availableArcroles.get(i);
      if (XWandUtils.getArcroleTypeByArcroleURI(taxonomy, arcrole) == null) {
        return false;
      }
    }
    return true;
  }
}
