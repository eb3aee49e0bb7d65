/*
 * Changes the start and end locations of a set of single mappings, and optionally their converter,
 * keeping the previous values so that undo can restore them. The arrays run in parallel:
 * mappings[i] receives newStartLocations[i] and newEndLocations[i], and its old values are saved
 * at the same index. The new location arrays therefore need an entry for every mapping that gets
 * processed. The model is filled with the mappings at construction. Undo reads the arrays that
 * execute fills, so execute must run first.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * マッピングの編集を行う
 */
public class EditMappingCommand extends MappingCommandBase {

    /** 新しい始点マッピング位置 */
    private SingleMapLocation[] newStartLocations;
    /** 新しい終点マッピング位置 */
    private SingleMapLocation[] newEndLocations;
    /** 変更前の始点マッピング位置 */
    private SingleMapLocation[] oldStartLocations;
    /** 変更前の終点マッピング位置 */
    private SingleMapLocation[] oldEndLocations;
    /** マッピング */
    private Mapping[] mappings;
    /** コンバータ */
    private MapValueConverter newConverter;
    /** 元のコンバータ */
    private MapValueConverter[] oldConverters;
    /** コンバータを変更するかどうか */
    private boolean changeConverter;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mappings  マッピング
     * @param newStartLocations  新しい始点のマッピング位置
     * @param newEndLocations  新しい終点のマッピング位置
     * @param newConverter  新しいコンバータ
     * @param changeConverter  コンバータを変更するかどうか
     */
    public EditMappingCommand(Object source, Mapping[] mappings,
            SingleMapLocation[] newStartLocations, SingleMapLocation[] newEndLocations,
            MapValueConverter newConverter, boolean changeConverter) {
        super(source);
        this.mappings = mappings;
        this.newStartLocations = newStartLocations;
        this.newEndLocations = newEndLocations;
        this.newConverter = newConverter;
        this.changeConverter = changeConverter;
        // Unlike the add command, the model names the mappings as soon as the command exists,
        // before execute or undo.
        mappingModel.setMappings(mappings);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // The arrays of saved values are rebuilt on each execute, so a redo after undo captures
        // whatever values are current at that time.
        this.oldStartLocations = new SingleMapLocation[mappings.length];
        this.oldEndLocations = new SingleMapLocation[mappings.length];
        this.oldConverters = new MapValueConverter[mappings.length];
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            // The loop stops at the first entry that is not a SingleMapping: entries before it are
            // already changed, and entries after it keep their values and leave null in the saved
            // slots.
            if (!(mapping instanceof SingleMapping)) {
                return;
            }
            SingleMapping singleMapping = (SingleMapping)mapping;
            // The flag true selects the start location and false selects the end location, and
            // setMapLocation below uses the same convention.
            this.oldStartLocations[i] = singleMapping.getMapLocation(true);
            this.oldEndLocations[i] = singleMapping.getMapLocation(false);

            singleMapping.setMapLocation(true, newStartLocations[i]);
            singleMapping.setMapLocation(false, newEndLocations[i]);
            // The old converter is saved only when the converter changes; when changeConverter is
            // false, oldConverters stays all null and undo never reads it.
            if (changeConverter) {
                this.oldConverters[i] = singleMapping.getConverter();
                // Every processed mapping receives the same converter instance, whereas each
                // mapping gets its own locations.
                singleMapping.setConverter(newConverter);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MappingModel.MAPPING_CHANGED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MappingModel.MAPPING_CHANGED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Undo walks the same order and stops at the same non-single entry as execute, so it
        // restores exactly the entries that execute saved.
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            if (!(mapping instanceof SingleMapping)) {
                return;
            }
            SingleMapping singleMapping = (SingleMapping)mapping;
            singleMapping.setMapLocation(true, oldStartLocations[i]);
            singleMapping.setMapLocation(false, oldEndLocations[i]);
            if (changeConverter) {
                singleMapping.setConverter(oldConverters[i]);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuEditMapping");
    }

}
