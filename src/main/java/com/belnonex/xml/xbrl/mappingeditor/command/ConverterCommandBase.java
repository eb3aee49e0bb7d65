/*
 * Holds the state shared by the converter commands: the source, the root mapping, the converters
 * being worked on, and a MapValueConverterModel built from those converters, which getModel
 * returns to listeners. Subclasses implement execute and undo and rely on two helpers. One finds a
 * converter's position in the root mapping by identity. The other swaps one converter for another
 * on a container's direct single mappings and returns the mappings it changed, so that undo can
 * later put the old converter back.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.model.MapValueConverterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * コンバータ操作用コマンドの基底クラス
 */
public abstract class ConverterCommandBase implements Command {

    /** 発生元 */
    protected Object source;
    /** マッピングルート */
    protected RootMapping rootMapping;
    /** コンバータ */
    protected MapValueConverter[] converters;
    /** 変更先のモデル */
    protected MapValueConverterModel model;

    /**
     * コンストラクタ
     * @param source  発生元
     * @param mapping  マッピングルート
     * @param converter  コンバータ
     */
    public ConverterCommandBase(Object source, RootMapping mapping, MapValueConverter converter) {
        // Delegates to the array constructor with a one-element array, which is why
        // single-converter subclasses read converters[0].
        this(source, mapping, new MapValueConverter[]{converter});
    }

    /**
     * コンストラクタ
     * @param source  発生元
     * @param rootMapping  マッピングルート
     * @param converters  コンバータ
     */
    public ConverterCommandBase(Object source, RootMapping rootMapping, MapValueConverter[] converters) {
        this.source = source;
        this.rootMapping = rootMapping;
        this.converters = converters;
        // The model is built once from the constructor's converters; subclasses may point it
        // elsewhere later, as the edit command does.
        this.model = new MapValueConverterModel(converters);
    }

    /**
     * {@inheritDoc}
     */
    public Model getModel() {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public Object getSource() {
        return source;
    }

    /**
     * コンバータのインデックスを取得する
     * @param converter  コンバータ
     */
    protected int getConverterIndex(MapValueConverter converter) {
        // Compares by reference, so a distinct but equal converter is not found, and the method
        // returns -1 when nothing matches. For example, with converters [a, b, c] and converter b,
        // the loop returns 1.
        for (int i=0; i<rootMapping.getConverterCount(); i++) {
            if (converter == rootMapping.getConverter(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * マッピングのコンバータを置き換える
     * @param container  コンテナ
     * @param oldConv  置き換える対象のコンバータ
     * @param newConv  置き換え後のコンバータ
     */
    protected SingleMapping[] replaceConverters(MappingContainer container,
            MapValueConverter oldConv, MapValueConverter newConv) {
        List updatedList = new ArrayList();
        int childCount = container.getChildCount();
        // Only the container's direct children are examined; children that are not single mappings
        // are passed over without looking inside them.
        for (int i=0; i<childCount; i++) {
            Mapping child = container.getChild(i);
            // 種別 0 は単一マッピング
            if (child.getMappingType() == Mapping.TYPE_SINGLE) {
                SingleMapping singleMapping = (SingleMapping)child;
                // Matches the old converter by identity; passing null as newConv clears the
                // converter, which is how the remove command uses this method.
                if (singleMapping.getConverter() == oldConv) {
                    singleMapping.setConverter(newConv);
                    updatedList.add(singleMapping);
                }
            }
        }
        // When nothing matched the result is an empty array rather than null, so callers can loop
        // over it directly.
        return (SingleMapping[])updatedList.toArray(new SingleMapping[updatedList.size()]);
    }

}
