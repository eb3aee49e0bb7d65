package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 *  ラベルの検証を行うためのインタフェースです。
 */
public interface CheckLabelRule {
    
    /**
     *  ルールIDを取得します。
     *
     *  @return ルールID
     */
    public String getId();

    /**
     *  このルールの名前を取得します。
     *
     *  @return ルールの名前
     */
    public String getName();

    /**
     *  このルールを表す説明文を取得します。
     *
     *  @return ルールを表す説明文
     */
    public String getDescription();
    
    /**
     *  ルールを初期化します。
     *  
     *  @param taxonomySet 対象のタクソノミ
     */
    public void init(TaxonomySet taxonomySet);
    
    /**
     *  ルールを破棄します。
     */
    public void dispose();
    
    /**
     *  要素宣言単位で必要な検証を行います。
     *
     *  @param elementDecl 対象のグローバル要素宣言
     *
     *  @return 検証結果の配列
     */
    public CheckLabelResult[] check(ElementDecl elementDecl);
    
    /**
     *  ラベル単位で必要な検証を行います。
     *  各ラベルの検証の際には、<code>check(ElementDecl)</code>の処理
     *  は行われないので、必要であれば明示的に呼び出す必要があります。
     *
     *  @param elementDecl     対象のグローバル要素宣言
     *  @param label           対象のラベル
     *  @param linkInformation リンク情報
     *
     *  @return 検証結果の配列
     */
    public CheckLabelResult[] check(ElementDecl elementDecl, Label label,
        LinkInformation linkInformation);
    
}
