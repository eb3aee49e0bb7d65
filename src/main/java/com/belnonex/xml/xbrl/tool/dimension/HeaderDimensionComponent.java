/*
 * Lets a header entry expose its underlying components either as a StructuredHeaderList or by
 * flattening them into a collection, so single and compound axes share one interface.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

import java.util.Collection;

/**
 * 複合軸に対応する場合，マージして軸をＯＲで見せる時の軸の
 * 大元の要素をStructuredHeaderListで表現できるようにするための中間Interfaceです。
 * 単一軸の場合はDimensionComponent自身がこのInterfaceを実装する。
 */
public interface HeaderDimensionComponent extends DimensionComponent {
  /**
   * DefaultStructuredDimensionComponent returns itself here as a one-entry list.
   */
  public StructuredHeaderList getStructuredHeaderList();

  /**
   * このHeaderDimensionComponentに含まれているDimensionComponentを
   * collectionに追加する。単一軸の場合は自身を、複合軸の場合は含まれている
   * 単一軸のHeaderDimensionComponentをcollectionに追加する。
   * このメソッド自体をcollection自身をパラメータとして再帰的に呼ぶことで
   * 複合軸からフラットなDimensionComponent軸を取得することができる。
   * DimensionComponent軸として保持する必要があるものはこのメソッドを使ってcollectionに追加する必要がある。
   * @param collection Collection
   */
  public void appendDimensionComponentToCollection(Collection collection);
}
