package com.belnonex.xml.xbrl.mapping.common.print;

/**
 * 印刷データを印刷エリアに反映させる際に、どのような情報を反映させるかの情報を記録する。
 */
public class ScalingInfo
{
    /**
     * 指定した拡縮率で表示
     */
    public static final int MODE_MANUAL = 0;

    /**
     * １ページに収まるようなスケール表示
     */
    public static final int MODE_ONE_PAGE = 1;

    /**
     * ページ横幅に収まるようなスケール表示
     */
    public static final int MODE_PAGE_WIDTH = 2;


    /**
     * 画像に適用させる拡縮率。
     * scalingMode が MODE_MANUAL の場合のみ有効
     */
    private int scale;

    /**
     * スケーリングには以下のパターンが存在する<BR>
     *   (1) MODE_MANUAL   : 指定した拡縮率で表示<BR>
     *   (2) MODE_ONE_PAGE : １ページに収まるようなスケール表示<BR>
     *   (3) MODE_PAGE_WIDTH : ページ横幅に収まるようなスケール表示<BR>
     * <BR>
     * scalingMode は以上の３つの状態を取り扱うためのモードを示す
     */
    private int scalingMode;


    /**
     * コンストラクタ
     */
    public ScalingInfo()
    {
        // The default is manual mode at 100%, which is actual size.
        this.scale = 100;
        this.scalingMode = MODE_MANUAL;
    }

    /**
     * コピーコンストラクタ
     *
     * @param scalingInfo コピー対象
     */
    public ScalingInfo(ScalingInfo scalingInfo)
    {
        // Both fields are ints, so the copy does not change when the source changes.
        this.scale = scalingInfo.scale;
        this.scalingMode = scalingInfo.scalingMode;
    }

    /**
     * 画像に適用させる拡縮率を返す。
     * scalingMode が MODE_MANUAL の場合のみ有効
     *
     * @return 拡縮率
     */
    public int getScale()
    {
        return scale;
    }

    /**
     * スケーリングには以下のパターンが存在する<BR>
     *   (1) MODE_MANUAL   : 指定した拡縮率で表示<BR>
     *   (2) MODE_ONE_PAGE : １ページに収まるようなスケール表示<BR>
     *   (3) MODE_PAGE_WIDTH : ページ横幅に収まるようなスケール表示<BR>
     * <BR>
     * このメソッドは以上の３つのモードを返す
     *
     * @return スケーリングモード
     */
    public int getScalingMode()
    {
        return scalingMode;
    }

    /**
     * 画像に適用させる拡縮率を設定する。
     * scalingMode が MODE_MANUAL の場合のみ有効。
     * この値が 100 より大きければ拡大表示に、100未満ならば縮小表示となる
     *
     * @param scale 拡縮率
     */
    public void setScale(int scale)
    {
        // No range check is made here. ScalingSettingPanel accepts only positive values before
        // this is set from the dialog.
        this.scale = scale;
    }

    /**
     * スケーリングには以下のパターンが存在する<BR>
     *   (1) MODE_MANUAL   : 指定した拡縮率で表示<BR>
     *   (2) MODE_ONE_PAGE : １ページに収まるようなスケール表示<BR>
     *   (3) MODE_PAGE_WIDTH : ページ横幅に収まるようなスケール表示<BR>
     * <BR>
     * このメソッドはスケールモードを以上の３つから選んで設定する
     *
     * @param mode スケーリングモード
     */
    public void setScalingMode(int mode)
    {
        // The value is stored as given. It is not checked against the three MODE_ constants.
        this.scalingMode = mode;
    }

}
