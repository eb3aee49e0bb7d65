package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスクリエータの拡張点("editor.inscrt.extension")に登録する拡張です。
 * 新規作成・読み込み・保存の各時点で呼び出されます。
 */
public interface InstanceCreatorExtension {

    /** 拡張が登録されたときに呼び出されます。 */
    void initialize(InstanceCreator creator);

    /** trueの場合、新規作成時のタクソノミの選択をselectTaxonomyで行います。 */
    boolean overrideSelectTaxonomy();

    /** タクソノミを選択します。取り止めた場合はnullを返します。 */
    String selectTaxonomy(InstanceCreator creator);

    /** インスタンスを新規に作成したときに呼び出されます。falseを返すと作成を取り止めます。 */
    boolean newInstanceCreated(InstanceCreator creator, Instance instance);

    /** インスタンスを読み込んだときに呼び出されます。 */
    void instanceLoaded(InstanceCreator creator, Instance instance);

    /** 保存の前に呼び出されます。falseを返すと保存を取り止めます。 */
    boolean instanceSaving(InstanceCreator creator, Instance instance);

    /** trueの場合、保存先の決定をupdateSystemIdsで行います。 */
    boolean overrideUpdateSystemIds();

    /** 保存先を決めます。falseを返すと保存を取り止めます。 */
    boolean updateSystemIds(InstanceCreator creator, Instance instance);
}
