package com.belnonex.xml.xpath2.dm;

/**
 * 抽象アトミック値の最上位インターフェース。
 */
interface AbstractAtomicValue extends Item {
    /**
     * このアトミック値がnumericな値であるかどうかを返す。
     * @return numericな値ならtrue
     */
    boolean isNumeric();

      /**
       * このアトミック値がQuantityの値であるかどうかを返す。
       * @return Quantityの値であればtrue
       */
  boolean isQuantity();
}
