package com.belnonex.xml.xbrl.mapping.model;

/**
 * 複数のロケーション位置をサポートせず、単一のロケーションをもつマッピングを表すインタフェースです。
 * <p/>
 * １個以上の{@link MapTarget}ターゲットを参照します。
 *
 */
public interface SingleMapping extends Mapping {
    /**
     * このマッピングで指定された、至るまでの要素またはFromまでの要素のロケーションを返します。
     *
     * @param isFrom true: fromMapLocation<br/>
     *               false: toMapLocation
     * @return FromまたはToのロケーション
     */
    SingleMapLocation getMapLocation(boolean isFrom);

    /**
     * このマッピングで指定された、至るまでの要素またはFromまでの要素のロケーションを設定します。
     *
     * @param isFrom true: fromMapLocation<br/>
     *               false: toMapLocation
     * @param mapLocation MapLocation
     */
    void setMapLocation(boolean isFrom, SingleMapLocation mapLocation);

    /**
     * このマッピングがもつ{@link MapValueConverter}を取得します。
     *
     * @return コンバータ
     */
    MapValueConverter getConverter();

    /**
     * このマッピングが{@link MapValueConverter}を設定します。
     *
     * @param converter コンバータ
     */
    void setConverter(MapValueConverter converter);
}
