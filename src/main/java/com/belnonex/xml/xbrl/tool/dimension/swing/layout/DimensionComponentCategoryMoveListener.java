package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

/**
 * 次元コンポーネントカテゴリの移動イベントを受け取るためのリスナを定義します。
 */
public interface DimensionComponentCategoryMoveListener
{

    /**
     * 次元コンポーネントカテゴリの移動を通知します。
     *
     * @param movedCategory 移動された次元コンポーネントカテゴリです。
     * @param source ３次元表セレクタリストです。
     * @param index 移動先のインデックスです。
     */
    public void categoryMoved(DimensionComponentCategory movedCategory, DimensionComponentCategorySelectorList source, int index);

    /**
     * 次元コンポーネントカテゴリの入れ替えを通知します。
     *
     * @param from 入れ替え元の次元コンポーネントカテゴリです。
     * @param source ３次元表セレクタリストです。
     * @param to 入れ替え先の次元コンポーネントカテゴリです。
     */
    public void categoryReplaced(DimensionComponentCategory from, DimensionComponentCategorySelectorList source, DimensionComponentCategory to);

}
