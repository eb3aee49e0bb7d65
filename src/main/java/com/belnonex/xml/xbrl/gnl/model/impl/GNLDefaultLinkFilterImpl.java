package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;

/**
 * Link model リストをフィルタリングするための簡易実装．
 * 入力された link model のリストをそのまま返す．
 * （絞り込みなし）
 */
public class GNLDefaultLinkFilterImpl implements GNLLinkFilter {

//
// Public methods
//
    /**
     * 入力された link model のリストをそのまま返す．
     * @param list 絞り込み対象の link model リスト
     * @param fromUri 絞り込み条件（本実装では使用しない）
     * @param arcroleUri 絞り込み条件（本実装では使用しない）
     * @return 入力された link model のリスト
     */
    public GNLLinkModelList filter(GNLLinkModelList list,
                                   String fromUri, String arcroleUri) {
        return list;
    }
}
