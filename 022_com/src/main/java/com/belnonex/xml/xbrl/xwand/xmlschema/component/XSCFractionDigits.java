package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * スキーマの 'fractionDigits' コンポーネントを表すクラス。<br>
 */

public class XSCFractionDigits extends XSCConstraintFacet {

  
  /** コンポーネントが持つ annotation 情報 */
  protected XSCAnnotation       m_Annotation = null;
  
  /** コンポーネントが持つ value */
  protected int			m_value = 0;
  
  /** コンポーネントが持つ fixed 値 */
  protected boolean 		m_fixed = false;
  
  /**
   * コンストラクタ。
   */

   public XSCFractionDigits() { }

  /** 
   * このコンポーネントが持つ value 値をセットする。<br>
   *
   * @param val value に設定する値
   */ 
  
   void setValue(int val) {
     // Stored as given, with no range check. The value reads 0 until it is set.
     m_value = val;
   }
   
  /** 
   * このコンポーネントが持つ value 値を返す。<br>
   *
   * @return このコンポーネントがもつ value 値
   */
  
   public int getValue() {
     return m_value;
   }
   
  /** 
   * このコンポーネントが持つ fixed 属性をセットする。<br>
   *
   * @param val fixed 値
   */ 
  
   void setFixed(boolean val) {
     // fixed is false until it is set.
     m_fixed = val;
   }
   
   /** 
   * このコンポーネントが持つ fixed 属性を返す。<br>
   *
   * @return このコンポーネントが持つ fixed 属性の値
   */
  
   public boolean isFixed() {
     return m_fixed;
   }
   
  /** 
   * このコンポーネントに annotation 情報をセットする。<br>
   *
   * @param obj  annotation 情報のコンポーネント
   */ 
  
   void setAnnotation(XSCAnnotation obj) {
     // A null annotation is stored as it is.
     m_Annotation = obj;
   }
   
   /** 
   * このコンポーネントが持つ annotation 情報を返す。<br>
   *
   * @return annotation 情報
   */
   public XSCAnnotation getAnnotation() {
     return m_Annotation;
   }

  /** 
   * このコンポーネントのファセットタイプを返す。<br>
   *
   * @return ファセットタイプ
   */ 
   public int getFacetType() {
     return 12;
   }

}
