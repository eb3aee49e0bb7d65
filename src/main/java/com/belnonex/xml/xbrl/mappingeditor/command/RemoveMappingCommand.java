/*
 * Detaches mappings from their parent containers and remembers each mapping's parent and position
 * so that undo can put it back. Mappings without a parent are skipped both ways. The model names
 * the mappings from construction, and undo reads the arrays that execute fills.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * マッピングの削除を行う
 */
public class RemoveMappingCommand extends MappingCommandBase {

    /** マッピング */
    private Mapping[] mappings;
    /** マッピングの元の位置 */
    private int[] indexes;
    /** マッピングの元の親 */
    private MappingContainer[] containers;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mappings  マッピング
     */
    public RemoveMappingCommand(Object source, Mapping[] mappings) {
        super(source);
        this.mappings = mappings;
        mappingModel.setMappings(mappings);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        this.indexes = new int[mappings.length];
        this.containers = new MappingContainer[mappings.length];
        for (int i=0, len=mappings.length; i<len; i++) {
            Mapping mapping = mappings[i];
            // Parent and position are read just before each removal, so each saved position
            // already reflects earlier removals from the same container. For example, removing [b,
            // d] from [a, b, c, d, e] saves b at 1, then d at 2 in [a, c, d, e].
            MappingContainer container = mapping.getParent();
            if (container != null) {
                int index = container.indexOf(mapping);
                this.indexes[i] = index;
                this.containers[i] = container;
                container.removeChild(mapping);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MappingModel.MAPPING_REMOVED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MappingModel.MAPPING_ADDED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Reverse order restores each list exactly as it was when that position was saved: d goes
        // back at 2 into [a, c, e], then b at 1, giving [a, b, c, d, e].
        for (int i=mappings.length-1; i>=0; i--) {
            Mapping mapping = mappings[i];
            MappingContainer container = containers[i];
            // A null entry means execute found no parent for this mapping, so there is nothing to
            // restore.
            if (container != null) {
                container.addChild(indexes[i], mapping);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuRemoveMapping");
    }

}
