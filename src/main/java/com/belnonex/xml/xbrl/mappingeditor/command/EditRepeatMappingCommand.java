/*
 * Changes the repeat start and end locations of a set of repeat mappings, saving the old ones so
 * that undo can put them back. The arrays run in parallel: mappings[i] receives
 * newStartLocations[i] and newEndLocations[i], and its old locations are stored at the same index.
 * The model names the mappings from construction onward. Undo reads the saved arrays that execute
 * creates, so it needs a prior execute.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 繰り返しマッピングの編集を行う
 */
public class EditRepeatMappingCommand extends MappingCommandBase {

    /** 新しい繰り返し開始位置マッピング位置 */
    private RepeatMapLocation[] newStartLocations;
    /** 新しい繰り返し完了位置のマッピング位置 */
    private RepeatMapLocation[] newEndLocations;
    /** 変更前の繰り返し開始位置のマッピング位置 */
    private RepeatMapLocation[] oldStartLocations;
    /** 変更前の繰り返し完了位置のマッピング位置 */
    private RepeatMapLocation[] oldEndLocations;
    /** 繰り返しマッピング */
    private Mapping[] mappings;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mappings  マッピング
     * @param newStartLocations  新しい繰り返し開始位置のマッピング位置
     * @param newEndLocations  新しい繰り返し完了位置のマッピング位置
     */
    public EditRepeatMappingCommand(Object source, Mapping[] mappings, RepeatMapLocation[] newStartLocations, RepeatMapLocation[] newEndLocations) {
        super(source);
        this.mappings = mappings;
        this.newStartLocations = newStartLocations;
        this.newEndLocations = newEndLocations;
        // The model is set here, so it names the edited mappings before either execute or undo
        // runs.
        mappingModel.setMappings(mappings);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // New arrays are created on each execute, so a redo records whatever repeat locations are
        // current at that moment.
        this.oldStartLocations = new RepeatMapLocation[mappings.length];
        this.oldEndLocations = new RepeatMapLocation[mappings.length];
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            // Processing ends at the first mapping that is not a RepeatMapping: mappings before it
            // are already changed, and those after it keep their locations and have null saved
            // entries.
            if (!(mapping instanceof RepeatMapping)) {
                return;
            }
            RepeatMapping repeatMapping = (RepeatMapping)mapping;
            // The boolean selects the repeat start location when true and the repeat end location
            // when false.
            this.oldStartLocations[i] = repeatMapping.getRepeatMapLocation(true);
            this.oldEndLocations[i] = repeatMapping.getRepeatMapLocation(false);

            repeatMapping.setRepeatMapLocation(true, newStartLocations[i]);
            repeatMapping.setRepeatMapLocation(false, newEndLocations[i]);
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
        // Undo follows the same order and the same stopping rule as execute. For example, with
        // [r1, r2, s], execute changes r1 and r2 and stops at s, and undo then restores r1 and r2
        // and stops at s.
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            if (!(mapping instanceof RepeatMapping)) {
                return;
            }
            RepeatMapping repeatMapping = (RepeatMapping)mapping;
            repeatMapping.setRepeatMapLocation(true, oldStartLocations[i]);
            repeatMapping.setRepeatMapLocation(false, oldEndLocations[i]);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuEditTupleMapping");
    }

}
