/*
 * Replaces one converter in the root mapping with an edited one and points every direct single
 * mapping that used the old instance at the new one. Execute records which mappings it repointed.
 * Undo puts the old converter back in the new converter's slot and restores only the recorded
 * mappings, so undo needs a prior execute.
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
 * コンバータの編集を行う
 */
public class EditConverterCommand extends ConverterCommandBase {

    /** 新しい値を保持したコンバータ */
    private MapValueConverter newConverter;
    /** コンバータが置き換えられたマッピング */
    private SingleMapping[] replacedMappings;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mapping  ルートマッピング
     * @param converter  編集前のコンバータ
     * @param newConverter  編集後のコンバータ
     */
    public EditConverterCommand(Object source, RootMapping mapping, MapValueConverter converter,
            MapValueConverter newConverter) {
        super(source, mapping, converter);
        this.newConverter = newConverter;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // The slot is looked up by the identity of the old converter before anything is swapped.
        int index = getConverterIndex(converters[0]);
        rootMapping.setConverter(index, newConverter);
        // Only mappings that held the old instance are recorded, so undo leaves mappings that use
        // other converters untouched.
        this.replacedMappings = replaceConverters(rootMapping, converters[0], newConverter);
        this.model.setMapValueConverter(newConverter);
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MapValueConverterModel.MAPPING_EDITED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MapValueConverterModel.MAPPING_EDITED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Undo finds the slot through the new converter, so it depends on the root mapping still
        // holding that exact instance.
        int index = getConverterIndex(newConverter);
        rootMapping.setConverter(index, converters[0]);
        for (int i=0, len=replacedMappings.length; i<len; i++) {
            replacedMappings[i].setConverter(converters[0]);
        }
        // The recorded mappings are dropped once restored; the next execute builds a new list.
        this.replacedMappings = null;
        // The model is pointed back at the old converter, so after undo it holds the same
        // converter it held at construction.
        this.model.setMapValueConverter(converters[0]);
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuEditConverter");
    }
    
}
