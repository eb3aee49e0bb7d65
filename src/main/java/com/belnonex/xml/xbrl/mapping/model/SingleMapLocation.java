package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

/**
 * {@link MapValueAccessor}によるデータの取得を、１つに限定させる{@link MapLocation}のインタフェースです。
 * <p/>
 * 子要素をもつMappingなどでは、マッピングペア後のデータの取得・{@link MapValue}の設定の場合で、データ取得位置を１つに限定させます。<br>
 * 設定の場合は、すべてのデータ取得位置に設定を行います。
 * 
 *
 */
public interface SingleMapLocation extends MapLocation {

    /**
     * 指定した{@link MapValueAccessor}により、このロケーションから値を取得します。
     * <p/>
     * 値が存在しない場合やデータ位置を取得できない場合や、データを間違った順番で取得しようとしている場合（約束に反する行為をした場合）などは、{@link MappingException}が発生します。
     * <p/>
     *
     * @param accessor MappingContextにより取得された{@link MapValueAccessor}
     * @param context {@link MappingContext}
     *
     * @return 取得された{@link MapValue}
     *
     * @throws MappingException 例外発生時
     */
    MapValueList getValues(MapValueAccessor accessor, MappingContext context) throws MappingException;
    /**
     * 指定した{@link MapValueAccessor}により、このロケーションへ値を設定します。
     *
     * 値が存在しない場合やデータ位置を取得できない場合や、データを間違った順番で取得した場合などは、{@link MappingException}が発生します。
     * <p/>
     * 対象データが存在しない場合は、同時に要素を生成します。
     * @param accessor MappingContextにより取得された{@link MapValueAccessor}
     * @param value 設定値
     * @param context {@link MappingContext}
     *
     * @throws MappingException 例外発生時
     */
    void setValues(MapValueAccessor accessor, MapValueList value, MappingContext context) throws MappingException;
    /**
     * このロケーションが単一ロケーションかどうかを返します。
     *
     * @return true: 単一ロケーションの場合 <br/>false: 複数ロケーションの場合（このマッピングに子供のマッピングが存在する場合など）
     */
    public boolean isSingleLocation();
}
