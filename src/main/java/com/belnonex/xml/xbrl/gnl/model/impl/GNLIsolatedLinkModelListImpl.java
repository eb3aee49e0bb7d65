package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * 複数の <code>gmap:GNLIsolatedLinkModel</code> オブジェクトインスタンスを収めるリストの実装である．<br>
 * <code>gmap:GNLIsolatedLinkModelList</code> インターフェースをサポートする．
 * @see GNLIsolatedLinkModel
 * @see GNLIsolatedLinkModelList
 */
public class GNLIsolatedLinkModelListImpl extends GNLObjectList implements GNLIsolatedLinkModelList {

//
// Public methods
//
    /**
     * GNL Isolated Link モデルの空のリストを作成する．
     */
    public GNLIsolatedLinkModelListImpl(){
    }

    /**
     * 指定された容量でGNL Isolated Link モデルの空のリストを作成する．
     * @param capacity 容量
     */
    public GNLIsolatedLinkModelListImpl(int capacity){
        // Capacity only presizes the list. The new list is still empty.
        super(capacity);
    }

    /**
     * このリストのエントリ数を返す．
     * @return リストのエントリ数
     */
    public int size() {
        return super.getObjectNum();
    }

    /**
     * 当該エントリが含まれているか否かを戻す．
     * @param impl GNL Isolated Link モデルの当該型
     * @return 当該エントリが含まれていれば <code>true</code>、含まれていなければ <code>false</code>
     */
    public boolean contains(GNLIsolatedLinkModel impl) {
        return super.containsObject(impl);
    }

    /**
     * このリストに当該型を有する GNL Isolated Link モデル要素を追加する．
     * @param impl GNL Isolated Link モデルの当該型
     */
    public void add(GNLIsolatedLinkModel impl) {
        // add accepts only GNLIsolatedLinkModel, which keeps the cast in get valid for entries
        // added through this class.
        super.addObject(impl);
    }

    /**
     * 指定されたインデックスを持つ要素をこのリストから取得する．
     * @param index 取得したい要素のインデックス
     * @return 指定されたインデックスを持つ要素
     */
    public GNLIsolatedLinkModel get(int index){
        // The cast fails with a ClassCastException if an entry of another type was stored through
        // the superclass.
        return (GNLIsolatedLinkModel)super.getObject(index);
    }
}
