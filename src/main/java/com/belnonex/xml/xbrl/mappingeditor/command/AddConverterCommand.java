/*
 * Adds one or more value converters to the root mapping as an undoable command, and on undo
 * removes the same converter instances again. The root mapping, the converters and the model that
 * wraps them all come from ConverterCommandBase. The event types reported for execute and undo are
 * an added event and a removed event, which lets listeners follow both directions.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mappingeditor.model.MapValueConverterModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * コンバータの追加を行う
 */
public class AddConverterCommand extends ConverterCommandBase {

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mapping  ルートマッピング
     * @param converter  追加するコンバータ
     */
    public AddConverterCommand(Object source, RootMapping mapping, MapValueConverter converter) {
        // Goes through the base constructor, which wraps the single converter in a one-element
        // array, so execute and undo handle both constructors the same way.
        super(source, mapping, converter);
    }

    /**
     * コンストラクタ
     * @param source  コマンドの発生元
     * @param mapping  ルートマッピング
     * @param converters  追加するコンバータ
     */
    public AddConverterCommand(Object source, RootMapping mapping, MapValueConverter[] converters) {
        super(source, mapping, converters);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // Converters are added one at a time in array order, so converters added together keep
        // their relative order as given.
        for (int i=0; i<converters.length; i++) {
            MapValueConverter converter = converters[i];
            rootMapping.addConverter(converter);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuAddConverter");
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        // Execute reports an added event, and undo reports the matching removed event from
        // getUndoEventType.
        return MapValueConverterModel.MAPPING_ADDED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        return MapValueConverterModel.MAPPING_REMOVED;
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Undo passes each converter object to removeConverter rather than a position, so it needs
        // the same instances that execute added, wherever they now sit.
        for (int i=0; i<converters.length; i++) {
            MapValueConverter converter = converters[i];
            rootMapping.removeConverter(converter);
        }
    }

}
