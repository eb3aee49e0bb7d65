package com.belnonex.xml.xbrl.mapping.model;

/**
 * Mappingツリーの最上位にあたるルートMappingを表すインタフェースです。
 *
 */
public interface RootMapping extends MappingContainer {

    /**
     * このマッピングが持つ{@link MapValueConverter}の数を返します。
     * @return 数
     */
    int getConverterCount();
    /**
     * このマッピングが持つ{@link MapValueConverter}を返します。
     * @param index インデックス
     * @return コンバータ
     */
    MapValueConverter getConverter(int index);
    /**
     * このマッピングに{@link MapValueConverter}を追加します。
     * @param converter コンバータ
     */
    void addConverter(MapValueConverter converter);

    /**
     * このマッピングに{@link MapValueConverter}を追加します。
     * @param index インデックス
     * @param converter コンバータ
     */
    void addConverter(int index , MapValueConverter converter);

    /**
     * このマッピングにセットされているすべての{@link MapValueConverter}を削除します。
     */
    void removeAllConverters();

    /**
     * このマッピングに{@link MapValueConverter}を設定します。
     * <p/>
     * 既存の同じインデックスに設定されているコンバータを置き換えます。
     *
     * @param index インデックス
     * @param converter コンバータ
     */
    public void setConverter(int index, MapValueConverter converter);

    /**
     * 指定したインデックスに設定されている{@link MapValueConverter}を削除します。
     * <p/>
     * インデックスが大きいコンバータがあれば、１つインデックスを減らして設定されます。
     *
     * @param index インデックス
     */
    public void removeConverter(int index);

    /**
     * 指定した{@link MapValueConverter}を削除します。
     * 削除されたコンバータは、インデックスが若い順に、１インデックスずつ小さくなるように設定されます。
     *
     * @param converter コンバータ
     */
    public void removeConverter(MapValueConverter converter);


    /**
     * Fromデータ情報を取得します。
     *
     * @return Fromデータ情報
     */
    MapDataInformation getFromMapDataInformation();
    /**
     * Toデータ情報を取得します。
     *
     * @return Toデータ情報
     */
    MapDataInformation getToMapDataInformation();
    /**
     * Fromデータ情報またはToデータ情報を取得します。
     *
     * @param isFrom true: fromDataInformation, false: toDataInformation
     * @return データ情報
     */
    MapDataInformation getMapDataInformation(boolean isFrom);

}
