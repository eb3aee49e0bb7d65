/*
 * Holds DOM Nodes in an ArrayList. add(Node) inserts each node by binary search in descending
 * hashCode order and skips any node whose hashCode equals a stored one, even when it is a
 * different node. add(NodeSet) appends in the source's order with neither the ordering nor the
 * hash test.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/*
 *  Nodeの集合
 *  (implements NodeSet)
 */
public final class NodeSetImpl implements NodeSet
{
  private List impl = new ArrayList(1);

  /** 
	*	 取得可能範囲は当インスタンスの保有する要素のうち、
	*@exception java.lang.ArrayIndexOutOfBoundsException 正当範囲外へのアクセス
	*/
  public Node item(int index)
    throws ArrayIndexOutOfBoundsException
  {
    if(0 > index || index >= this.impl.size()) throw new ArrayIndexOutOfBoundsException();

    return (Node)this.impl.get(index);
  }

  /** 
	*@return 要素数
	*/
  public int getLength()
  {
        return this.impl.size();
  }

  /** 
	*	既に登録されていなければ、新たに追加する
	*@param newNode 登録オブジェクト
	*/
  public void add(Node newNode)
  {
    if(0 == this.impl.size())
    {
       this.impl.add(newNode);
      return;
    }

    /*
     *	hashCode順に二分探索で挿入位置を決める
     */
    int index = 0;
    int sta = 0;
    int ent = this.impl.size();
    int comp = 0;
    // compare is positive when the stored element's hash is larger, which moves the search right.
    // Example with stored hashes [30, 20, 10] and a new 25: index 1 finds 20 < 25, so ent becomes
    // 1. Index 0 then finds 30 > 25, so sta becomes 1. The loop ends with comp 1.
    while(sta < ent)
    {
      index = ( sta + ent ) /2;
            comp = compare( (Node)this.impl.get(index), newNode );
      if(0 == comp)
            { return; }
            else if(0 > comp)
            { ent = index; continue; }
            else if(0 < comp)
            { sta = index+1; continue; }
    }

    // The last probe decides the side. A positive comp means the probed element is larger, so the
    // node goes after it, giving [30, 25, 20, 10] in the example above.
    if(0 < comp)
    {
      this.impl.add(index+1, newNode);
    }
    else
    {
      this.impl.add(index, newNode);
    }
  }

  /** 
	*	nodeSetの全要素を追加する
	*/
  public void add(NodeSet nodeSet)
  {
    final int size = nodeSet.getLength();
    for(int i = 0; i < size; ++i)
    {
      // Appended as-is, without the hash ordering that add(Node) maintains.
      this.impl.add( nodeSet.item(i) );
    }
  }

  private int compare(Node pre, Node post)
  {
    int ret = 0;
        int preHashCode = 0;
        int postHashCode = 0;

        preHashCode = pre.hashCode();
        postHashCode = post.hashCode();

    if(preHashCode == postHashCode)
    {/* any ... inside! */ }
    else if(preHashCode > postHashCode)
    { ret = 1; }
    else
    { ret=-1; }

    return ret;
  }
}
