/*
 * Moves a group of mappings to a new position among a container's children by rebuilding the whole
 * child list. It removes the moved mappings, inserts them as one block in the order of the
 * mappings array, then clears the container and adds every child back. The child order from before
 * the move is kept, and undo restores that order the same way, so undo needs a prior execute.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * マッピングの位置を移動する
 */
public class MoveMappingCommand extends MappingCommandBase {

    /** 移動するマッピング */
    private Mapping[] mappings;
    /** 変更対象の親 */
    private MappingContainer container;

    /** マッピングを追加する位置 */
    private int index;
    /** 移動前の子マッピング */
    private List originalChildren;

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param container  変更対象の親
     * @param index  マッピングを追加する位置
     * @param mappings  移動するマッピング
     */
    public MoveMappingCommand(Object source, MappingContainer container, int index, Mapping[] mappings) {
        super(source);
        this.mappings = mappings;
        this.container = container;
        this.index = index;
        mappingModel.setMappings(mappings);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        Mapping beforeMapping = null;
        // The anchor is the child currently at index; when index is at or past the child count,
        // there is no anchor and the block goes at the end.
        if (index < container.getChildCount()) {
            beforeMapping = container.getChild(index);
        }

        List targetMappings = Arrays.asList(mappings);

        List currentMappings = new ArrayList(container.getChildCount());
        for (int i=0, n=container.getChildCount(); i<n; i++) {
            currentMappings.add(container.getChild(i));
        }

        this.originalChildren = new ArrayList(currentMappings);
        // removeAll matches using equals; the block is then reinserted in the order of the
        // mappings array, not in its former order within the container.
        currentMappings.removeAll(targetMappings);
        if (beforeMapping != null) {
            // This is the anchor's position once the moved mappings are gone. For example, with
            // children [a, b, c, d] and [a] moved to index 2, the anchor is c, the list becomes
            // [b, c, d] with c at 1, and the result is [b, a, c, d].
            int insPos = currentMappings.indexOf(beforeMapping);
            // If the anchor was itself one of the moved mappings, it is gone from the list and the
            // block goes after the remaining mappings that stood before the index.
            if (insPos == -1) {
                insPos = 0;
                // For example, with children [a, b, c, d] and [c] moved to index 2, the anchor c
                // was removed; a and b come before index 2 and are not moved, so insPos is 2 and
                // the result is [a, b, c, d].
                for (int i=0; i<index; i++) {
                    if (!targetMappings.contains(originalChildren.get(i))) {
                        insPos++;
                    }
                }
            }
            currentMappings.addAll(insPos, targetMappings);
        } else {
            currentMappings.addAll(targetMappings);
        }
        // The container is emptied and refilled instead of edited in place, so every child goes
        // back through addChild in its final order.
        container.removeAllChildren();
        for (int i=0, len=currentMappings.size(); i<len; i++) {
            Mapping mapping = (Mapping)currentMappings.get(i);
            container.addChild(mapping);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        return MappingModel.MAPPING_MOVED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MappingModel.MAPPING_MOVED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Undo rebuilds the children from the list saved in execute, which restores the exact
        // earlier order.
        container.removeAllChildren();
        for (int i=0, len=originalChildren.size(); i<len; i++) {
            Mapping mapping = (Mapping)originalChildren.get(i);
            container.addChild(mapping);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuMoveMapping");
    }

}
