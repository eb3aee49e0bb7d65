/*
 * Adds an array of mappings as children of one container and records them in the command's
 * MappingModel, which getModel hands out. Undo detaches each mapping from whatever parent it has
 * at that moment, not from the stored container, and then records the same mappings in the model
 * again.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * マッピングを追加するコマンド
 */
public class AddMappingCommand extends MappingCommandBase {

    /** 追加するマッピング */
    private Mapping[] mappings;
    /** マッピングを追加する先 */
    private MappingContainer container;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param container  マッピングを追加する先
     * @param mappings  追加するマッピング
     */
    public AddMappingCommand(Object source, MappingContainer container, Mapping[] mappings) {
        // The base class creates an empty MappingModel here; this command fills it only in execute
        // and undo, not at construction.
        super(source);
        this.container = container;
        this.mappings = mappings;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // Children are added in array order, so the mappings keep their relative order inside the
        // container.
        for (int i=0; i<mappings.length; i++) {
            Mapping mapping = mappings[i];
            container.addChild(mapping);
        }
        // The model is set after the tree change, so once execute returns it names exactly the
        // mappings just added.
        mappingModel.setMappings(mappings);
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MappingModel.MAPPING_ADDED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MappingModel.MAPPING_REMOVED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // A null array makes undo return without doing anything.
        if (mappings == null) {
            return;
        }
        for (int i=0; i<mappings.length; i++) {
            Mapping mapping = mappings[i];
            // Mappings that have no parent are skipped, so a mapping already detached elsewhere
            // does not cause a failure here.
            if (mapping.getParent() != null) {
                mapping.getParent().removeChild(mapping);
            }
        }
        mappingModel.setMappings(mappings);
    }
    
    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuAddMapping");
    }

}
