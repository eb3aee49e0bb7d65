package com.belnonex.xml.xpath2.dm;

/**
 * 配列イテレータ。
 */
public class ArrayItemIterator implements SafeItemIterator {

  private final Item[] items;
  private final int len;

  private int i;

  /**
   * コンストラクタ。
   *
   * @param items イテレートされるアイテムの配列。
   * @param start itemsの配列からこのイテレータが返す先頭のアイテムのインデックス。
   * @param len このイテレータが返す全アイテム数。
   */
  public ArrayItemIterator(final Item[] items, final int start, final int len) {
    this.items=items; 
    this.len=len;
    this.i=start;
  }

  /**
   * コンストラクタ。
   *
   * @param items イテレートされるアイテムの配列。
   */
  public ArrayItemIterator(final Item[] items) {
    this(items,0,items.length);
  }

    /** {@inheritDoc} */
  public Item next() {
    // Stops when i reaches len, so len is an end index into items, not a count from start: start
    // 2, len 5 yields items[2] to items[4], then null on every later call.
    if (i==len) return null;
    return items[i++];
  }
}
