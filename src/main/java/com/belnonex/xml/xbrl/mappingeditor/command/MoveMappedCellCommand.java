/*
 * Shifts either the start or the end of each selected mapping by a row delta and a column delta.
 * Only single and repeat mappings whose locations are sheet locations are actually moved. The
 * atStart flag chooses the same end for every mapping in the command. Execute saves the location
 * it read from each mapping in a list, at the same index as that mapping, and undo writes the
 * saved locations back. The list must therefore stay aligned with the mappings array, and undo
 * needs a prior execute.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * マッピングの移動（始点または終点を移動）を行う
 */
public class MoveMappedCellCommand extends MappingCommandBase {

    /** マッピング */
    private Mapping[] mappings;
    /** 始点側であるかどうか */
    private boolean atStart;
    /** 行方向の移動量 */
    private int rowDelta;
    /** 列方向の移動量 */
    private int columnDelta;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mappings  マッピング
     * @param atStart  マッピングの始点を移動するかどうか
     * @param rowDelta  行方向の移動量
     * @param columnDelta  列方向の移動量
     */
    public MoveMappedCellCommand(Object source, Mapping[] mappings, boolean atStart, int rowDelta, int columnDelta) {
        super(source);
        this.mappings = mappings;
        // The model names the mappings from construction, before either execute or undo.
        mappingModel.setMappings(mappings);
        this.atStart = atStart;
        this.rowDelta = rowDelta;
        this.columnDelta = columnDelta;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // The list is rebuilt on each execute and sized to the number of mappings, so a redo saves
        // the locations current at that time.
        this.movedLocations = new ArrayList(mappings.length);
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            // 種別 0 は単一マッピング、2 は繰り返しマッピング
            if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {
                SingleMapping singleMapping = (SingleMapping)mapping;
                SingleMapLocation mapLocation = singleMapping.getMapLocation(atStart);
                // The location is saved before the sheet type check. A single mapping whose
                // location is not a sheet location is not moved, but it still gets an entry, which
                // undo writes back.
                this.movedLocations.add(mapLocation);
                if (mapLocation instanceof SingleSheetMapLocation) {
                    SingleSheetMapLocation sheetMapLocation = (SingleSheetMapLocation)mapLocation;
                    // The row and column deltas go straight to move, and its result is set back on
                    // the end chosen by atStart.
                    SingleSheetMapLocation newMapLocation = sheetMapLocation.move(rowDelta, columnDelta);
                    singleMapping.setMapLocation(atStart, newMapLocation);
                }
            } else if (mapping.getMappingType() == Mapping.TYPE_REPEAT) {
                RepeatMapping repeatMapping = (RepeatMapping)mapping;
                RepeatMapLocation mapLocation = repeatMapping.getRepeatMapLocation(atStart);
                this.movedLocations.add(mapLocation);
                if (mapLocation instanceof SheetRepeatMappingInformation) {
                    SheetRepeatMappingInformation sheetMapLocation = (SheetRepeatMappingInformation)mapLocation;
                    // Repeat mappings receive the same deltas, applied to the repeat location at
                    // the chosen end.
                    SheetRepeatMappingInformation newMapLocation = sheetMapLocation.move(rowDelta, columnDelta);
                    repeatMapping.setRepeatMapLocation(atStart, newMapLocation);
                }
            } else {
                // Other mapping types are not moved, but they still get an entry so that list
                // index i keeps matching mappings[i] during undo.
                this.movedLocations.add("dummy");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MappingModel.MAPPING_CHANGED;
    }

    /** 移動前のマッピング位置 */
    private List movedLocations;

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
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            // Undo casts the saved entry at the mapping's own index according to the mapping's
            // type, which matches because execute used the same type test. Other types are
            // skipped, so their entry is never cast.
            if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {
                SingleMapping singleMapping = (SingleMapping)mapping;
                SingleMapLocation mapLocation = (SingleMapLocation)this.movedLocations.get(i);
                singleMapping.setMapLocation(atStart, mapLocation);
            } else if (mapping.getMappingType() == Mapping.TYPE_REPEAT) {
                RepeatMapping repeatMapping = (RepeatMapping)mapping;
                RepeatMapLocation mapLocation = (RepeatMapLocation)movedLocations.get(i);
                repeatMapping.setRepeatMapLocation(atStart, mapLocation);
            }
        }
        // Clearing the list leaves it empty until the next execute fills it again.
        this.movedLocations.clear();
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuMoveMappedCells");
    }

}
