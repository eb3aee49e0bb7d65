/*
 * Removes converters from the root mapping and clears them from the direct single mappings that
 * used them. For each converter it saves the former position and the list of affected mappings.
 * Undo adds the converters back at their saved positions in reverse order and reassigns each one
 * to its mappings, so execute must run first.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.model.MapValueConverterModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * コンバータの削除を行う
 */
public class RemoveConverterCommand extends ConverterCommandBase {

    /** コンバータのインデックス */
    private int[] indexes;
    /** コンバータが置き換えられたマッピング */
    private SingleMapping[][] removedMappings;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mapping  ルートマッピング
     * @param converter  削除するコンバータ
     */
    public RemoveConverterCommand(Object source, RootMapping mapping, MapValueConverter converter) {
        super(source, mapping, converter);
    }

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mapping  ルートマッピング
     * @param converters  削除するコンバータ
     */
    public RemoveConverterCommand(Object source, RootMapping mapping, MapValueConverter[] converters) {
        super(source, mapping, converters);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // Both arrays are indexed like converters, so indexes[i] and removedMappings[i] belong to
        // converters[i].
        this.indexes = new int[converters.length];
        this.removedMappings = new SingleMapping[converters.length][];
        for (int i=0; i<converters.length; i++) {
            MapValueConverter converter = converters[i];
            // Each position is read after the earlier converters in this command have already been
            // removed. For example, removing a and then c from [a, b, c] saves a at 0 and then c
            // at 1, because c sits at 1 in [b, c].
            int index = getConverterIndex(converter);
            this.indexes[i] = index;
            rootMapping.removeConverter(converter);
            // Passing null as the new converter clears this converter from each single mapping
            // that referred to it, and those mappings are kept for undo.
            this.removedMappings[i] = replaceConverters(rootMapping, converter, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MapValueConverterModel.MAPPING_REMOVED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MapValueConverterModel.MAPPING_ADDED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Reverse order undoes the removals step by step. In the [a, b, c] example, c goes back at
        // 1 into [b], giving [b, c], and then a goes back at 0, giving [a, b, c].
        for (int i=converters.length-1; i>=0; i--) {
            MapValueConverter converter = converters[i];
            int index = indexes[i];
            rootMapping.addConverter(index, converter);
            for (int j=0, m=removedMappings[i].length; j<m; j++) {
                removedMappings[i][j].setConverter(converter);
            }
            // Each converter's list of mappings is dropped once the converter has been reassigned.
            removedMappings[i] = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuRemoveConverter");
    }

}
