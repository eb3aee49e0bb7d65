/*
 * Applies an edited unit definition to an XBRL instance as an undoable command, and reverses it.
 * When the unit type changes, replaceUnit swaps the whole unit object inside the owning instance
 * and re-points every numeric item that used it. Otherwise the existing unit is edited in place:
 * its id and measures are overwritten after the old values are saved in fields. undo reads those
 * fields, so it assumes execute ran first on the same command.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.impl.MeasureListImpl;

/**
 * インスタンスユニットの単位が変更された時に使われるコマンドクラスです。
 * 
 */
public class EditUnitCommand extends UnitCommandBase {
    /**
     * Captured in the constructor from the original unit, so replaceUnit works on the same
     * instance in both execute and undo.
     */
    private Instance ownerInstance;
    private Unit newUnit;
    /**
     * Saved only on the same-type path of execute and read back by undo; they stay null after a
     * type-changing edit.
     */
    private String originalId;
    private MeasureList originalMeasures;
    private MeasureList originalDenominatorMeasures;

    /**
     * コンストラクタ。
     * @param unit インスタンスユニット
     * @param newUnit 新バージョンのインスタンスユニット
     */
    public EditUnitCommand(Object model, Unit unit, Unit newUnit) {
        super(model, unit);
        ownerInstance = unit.getOwnerInstance();
        this.newUnit = newUnit;
    }

    /**
     * 実行すると発行されるイベントタイプを返します。
     * @return UnitModel.UNIT_EDITED
     */
    public ModelEventType getExecuteEventType() {
        return UnitModel.UNIT_EDITED;
    }

    /**
     * undoすると発行されるイベントタイプを返します。
     * @return UnitModel.UNIT_EDITED
     */
    public ModelEventType getUndoEventType() {
        return UnitModel.UNIT_EDITED;
    }

    /**
     * 単位を変更します。
     * @throws CommandExecutionException 実行時例外
     */
    public void execute() throws CommandExecutionException {
        try {
            // Differing types take the replacement path, because a Multiply cannot be recast as a
            // Divide or the reverse.
            if (unit.getUnitType() != newUnit.getUnitType()) {
                replaceUnit(unit, newUnit);
            } else {
                originalId = unit.getId();
                unit.setId(newUnit.getId());
    
                // Type code 1 is handled as Multiply and any other code as Divide, matching the
                // casts below.
                if (unit.getUnitType() == 1) {
                    Multiply unitImpl = (Multiply)unit;
                    // A copy is needed because setMultiplyMeasures empties the live list that
                    // getMeasures returns.
                    originalMeasures = copyMeasures(unitImpl.getMeasures());
                    setMultiplyMeasures(unitImpl, 
                            ((Multiply)newUnit).getMeasures());
                } else {
                    Divide unitImpl = (Divide)unit;
                    originalMeasures = copyMeasures(unitImpl.getNumeratorMeasures());
                    originalDenominatorMeasures = copyMeasures(unitImpl.getDenominatorMeasures()); 
                    setDivideMeasures(unitImpl, 
                            ((Divide)newUnit).getNumeratorMeasures(), ((Divide)newUnit).getDenominatorMeasures());
                }
            }
        } catch(RuntimeException ex) {
            // Any runtime failure is wrapped with this command attached, and the fields set so far
            // are left as they are.
            throw new CommandExecutionException(this, ex);
        }
    }
    
    private void replaceUnit(final Unit oldUnit, Unit replacement) {
        // Collects the numeric items whose unit equals oldUnit before anything changes, and this
        // same list is used again to re-link them at the end.
        InstanceElementList numericItems = ownerInstance.getDescendantsAndSelf
                (new InstanceElementFilter() {
                    public boolean accept(InstanceElement ie) {
                        if (ie instanceof NumericItem) {
                            NumericItem ni = (NumericItem)ie;
                            if (oldUnit.equals(ni.getUnit())) {
                                return true;
                            }
                        }
                        return false;
                    }                    
                }
            );
        int size = numericItems.size();
        for (int i = 0; i < size; i++) {
            NumericItem ni = (NumericItem)numericItems.get(i);
            // Items are detached before oldUnit is removed and re-attached only after replacement
            // is in place.
            ni.setUnit(null);
        }
        
        // While both units are in the instance, replacement may share oldUnit's id, so it is
        // inserted under an id chosen against the instance and gets its own id back once oldUnit
        // is gone.
        String replId = XWandUtils.createNonConflictId(ownerInstance, replacement.getId());
        String origId = replacement.getId();
        replacement.setId(replId);
        ownerInstance.insertUnit(replacement, oldUnit);
        ownerInstance.removeUnit(oldUnit);
        replacement.setId(origId);
        
        size = numericItems.size();
        for (int i = 0; i < size; i++) {
            NumericItem ni = (NumericItem)numericItems.get(i);
            ni.setUnit(replacement);
        }
    }
    
    /**
     * The new list holds the same measure objects, so it stays unchanged when the source list is
     * emptied later.
     */
    private MeasureList copyMeasures(MeasureList src) {
        MeasureList dst = new MeasureListImpl();
        int size = src.size();
        for (int i = 0; i < size; i++) {
            dst.add(src.get(i));
        }
        return dst;
    }
    
    private void setDivideMeasures(Divide unit, MeasureList num, MeasureList den) {
        MeasureList mlist;
        mlist = unit.getNumeratorMeasures();
        // Always removes index 0, which ends only because the list returned by the unit shrinks
        // with each removal.
        while(mlist.size() > 0) {
            unit.removeNumeratorMeasure(mlist.get(0));
        }
        mlist = unit.getDenominatorMeasures();
        while(mlist.size() > 0) {
            unit.removeDenominatorMeasure(mlist.get(0));
        }
        int size = num.size();
        for (int i = 0; i < size; i++) {
            unit.addNumeratorMeasure(num.get(i));
        }

        size = den.size();
        for (int i = 0; i < size; i++) {
            unit.addDenominatorMeasure(den.get(i));
        }
    }
    
    /**
     * Clears and refills in order, so afterwards the unit's measures match mlist element by
     * element.
     */
    private void setMultiplyMeasures(Multiply unit, MeasureList mlist) {
        MeasureList muls = unit.getMeasures();
        while(muls.size() > 0) {
            unit.removeMeasure(muls.get(0));
        }
        int size = mlist.size();
        for (int i = 0; i < size; i++) {
            unit.addMeasure(mlist.get(i));
        }
    }
    
    /**
     * コマンドを元に戻します。
     * @throws CommandExecutionException 実行時例外
     */
    public void undo() throws CommandExecutionException {
        try {
            if (unit.getUnitType() != newUnit.getUnitType()) {
                // Swapping the arguments puts the original unit back and re-links the items that
                // now point at newUnit.
                replaceUnit(newUnit, unit);
            } else {
                // Restores the id first, then the measures saved by execute for the matching unit
                // type.
                unit.setId(originalId);
    
                if (unit.getUnitType() == 1) {
                    setMultiplyMeasures((Multiply)unit, originalMeasures);
                } else {
                    setDivideMeasures((Divide)unit, originalMeasures, originalDenominatorMeasures);
                }
            }
        } catch(RuntimeException ex) {
            throw new CommandExecutionException(this, ex);
        }
    }

    /**
     * コマンドについての説明文を返します。
     */
    public String getDescription() {
         return MessageCreator.createMessage
                ("inscrt.comEditUnit"); 
    }

}
