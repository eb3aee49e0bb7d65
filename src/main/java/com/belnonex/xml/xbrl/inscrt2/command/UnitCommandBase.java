/*
 * Base for unit commands: keeps the issuing source and the target unit, and builds a UnitModel
 * bound to that unit, exposing both through the Command getters. Subclasses add the instance and
 * the execute, undo and event logic.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * Unitを操作するコマンドの基底クラスです。
 */
public abstract class UnitCommandBase implements Command {

    /** コマンドの発行元です。 */
    protected Object source;

    /** 操作対象です。 */
    protected Unit unit;

    /** 変更を通知するモデルです。 */
    protected UnitModel model;

    public UnitCommandBase(Object source, Unit unit) {
        this.source = source;
        this.unit = unit;
        this.model = new UnitModel();
        // The model is bound once, here, so every event from a subclass refers to this unit.
        this.model.setUnit(unit);
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }
}
