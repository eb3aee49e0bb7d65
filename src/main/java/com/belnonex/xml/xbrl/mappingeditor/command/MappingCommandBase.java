/*
 * Base class for the mapping commands. It stores the source and creates a fresh MappingModel for
 * each command, which subclasses fill with the affected mappings and getModel returns. A static
 * block registers the mapping editor's resource bundle with MessageCreator when the class loads,
 * so that the subclasses' getDescription calls can resolve their message keys.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * マッピング操作用コマンドの基底クラス
 */
public abstract class MappingCommandBase implements Command {

    static {
        // Runs once, when the class is loaded and before any subclass instance is built, and uses
        // the class loader of the resource-keys class to find the bundle.
        MessageCreator.addResourceBundle(
                MappingEditorResourceKeys.RESOURCE_NAME,
                MappingEditorResourceKeys.class.getClassLoader());
    }

    /** 発生元 */
    private Object source;
    /** 変更先のモデル */
    protected MappingModel mappingModel;

    /**
     * コンストラクタ
     * @param source  発生元
     */
    public MappingCommandBase(Object source) {
        this.source = source;
        // Each command gets its own model, so separate commands never share model state.
        mappingModel = new MappingModel();
    }

    /**
     * {@inheritDoc}
     */
    public Model getModel() {
        return mappingModel;
    }

    /**
     * {@inheritDoc}
     */
    public Object getSource() {
        return source;
    }

}
