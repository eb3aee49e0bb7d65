package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * TLRuleSet要素インスタンスのリストを表すインタフェースです。
 *
 */

public interface TLRuleSetList  {

    /**
     * このインスタンスが含む、指定した位置にある要素インスタンスを返します。
     * 
     * @param index このインスタンスの先頭からの位置
     * @return このインスタンスの先頭から indexにある要素インスタンス
     */
  TLRuleSet get (int index);
  
    /**
     * このインスタンスが含む、要素インスタンスの個数を返します。
     * 
     * @return このインスタンスが含む、要素インスタンスの個数
     */
  int size();
    
    /**
     * 指定したルール名を持つルールセットオブジェクトのリストを返します。
     * 
     * @param tag ルール名
     * @return ルールセットオブジェクトのリスト
     */
  TLRuleSetList get (String tag);

}
