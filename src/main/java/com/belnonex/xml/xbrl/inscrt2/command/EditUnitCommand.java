/*
 * Edits a unit in one of two ways, chosen by comparing the old and new unit types. When the type
 * stays the same, execute saves the id and copies of the measure lists, then sets the id and
 * measures from newUnit on the existing unit, and undo puts the saved ones back. When the type
 * differs, replaceUnit detaches every numeric item that refers to the old unit, swaps the units in
 * the owner instance, and points those items at the replacement. undo runs the same swap with the
 * two units reversed. Any RuntimeException is wrapped in CommandExecutionException.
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
 * 単位を編集するコマンド。
 *
 * 編集前後で単位タイプが同じ場合は、
 * 既存の単位に直接、内容を反映する。
 * 編集前後で単位タイプが異なる場合は、
 * いったん単位を削除し、それを参照していた項目が
 * 無参照の状態にした上で新しい単位と取り替える。
 */
public class EditUnitCommand extends UnitCommandBase {
	
	/**
	 * The instance that owns the original unit; replaceUnit searches it and edits it.
	 */
	private Instance ownerInstance;
	/**
	 * Supplies the new id, type and measures. When the type changes, this object itself is
	 * inserted into the instance.
	 */
	private Unit     newUnit;
	
	// 単位タイプを変更しない場合に使用する属性。
	private String  originalId;
	private MeasureList originalMeasures; // Multiply-numerator, Divide-numerator
	private MeasureList originalDenominatorMeasures; // Divide-denominator	
	
	/**
	 * 単位を編集するコマンドを生成する。
	 * 
	 * @param source コマンドを実行するオブジェクト。
	 * @param original 元の単位。
	 * @param newUnit 編集後の単位。
	 */
	public EditUnitCommand( Object source, Unit original, Unit newUnit ){
		super( source, original );
		
		this.ownerInstance = original.getOwnerInstance();
		this.newUnit = newUnit;
	}
	
	/**
	 * このコマンドが実現する編集イベントの種類を得る。
	 * @see Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return UnitModel.UNIT_EDITED;
	}
	
	/**
	 * このコマンドが実現する編集イベントの取消種類を得る。
	 * @see Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return UnitModel.UNIT_EDITED;
	}
	
	/**
	 * 単位を編集する。
	 * <p>
	 * 単位タイプを変更できるので、同じコマンドで全ての変更のサポート
	 * が可能。
	 * </p>
	 * 単位タイプを変更する場合は単位を入れ替える方針。
	 * これは単位ID,測定単位,（＋単位タイプ）の変更をサポートする。
	 *
	 * @throws CommandExecutionException 編集でエラーが
	 * 発生した場合、
	 * 例外をラップするためにこの例外が発生する。
	 */
	public void execute() throws CommandExecutionException {
		try{
			// undo repeats this comparison with the same two units, so both commands take matching
			// branches only if neither unit's type changes in between.
			if( unit.getUnitType() != newUnit.getUnitType() ){
				// 単位タイプが異なる場合は、
				// 既存単位を削除->新規単位挿入->単位ID変更を実行。
				replaceUnit( unit, newUnit );
			}else{
				// 単位IDと測定単位の情報を保持
				originalId = unit.getId();
				// 新しい単位IDを設定
				unit.setId( newUnit.getId() );
				if( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY ){
					Multiply multiply = (Multiply)unit;
					// A copy is needed because setMultiplyMeasures removes each measure from the
					// unit's own list. Keeping that list itself would leave originalMeasures
					// empty.
					originalMeasures = copyMeasures( multiply.getMeasures() );
					setMultiplyMeasures( multiply, ((Multiply)newUnit).getMeasures() );
				}else{
					// Every unit type other than multiply takes this branch and is cast to Divide,
					// with numerator and denominator saved separately.
					Divide divide = (Divide)unit;
					originalMeasures = copyMeasures( divide.getNumeratorMeasures() );
					originalDenominatorMeasures = copyMeasures( divide.getDenominatorMeasures() );
					setDivideMeasures( divide, ((Divide)newUnit).getNumeratorMeasures(), ((Divide)newUnit).getDenominatorMeasures() );
				}
			}
		}catch( RuntimeException e ){
			throw new CommandExecutionException( this, e );
		}
	}
	
	/**
	 * 既存単位を削除して、項目から参照された状態を解消してから
	 * 新規単位を挿入する。
	 * 
	 * <p>
	 * 単位タイプの相違による入れ替えのため、次の処理を行う。
	 * <ol>
	 * <li>古い単位（編集前単位）を参照している項目を管理
	 * <li>古い単位を参照している項目を無参照にし、古い単位を削除
	 * <li>新しい単位を追加
	 * <li>無参照にされた項目を新しい単位で参照
	 * </ol>
	 * </p>
	 * @param oldUnit 編集前単位
	 * @param newUnit 編集後単位
	 */
	private void replaceUnit( final Unit oldUnit, final Unit newUnit ){
		// 古い単位を参照している数値型項目を集める
		InstanceElementList list = this.ownerInstance.getDescendantsAndSelf( new InstanceElementFilter(){
			// Stored in a field so that accept compares against the unit being replaced. In undo
			// that is newUnit, because the arguments are swapped.
			private final Unit targetUnit = oldUnit;
			
			public boolean accept( InstanceElement target ) {
				if( target instanceof NumericItem ){
					NumericItem numericItem = (NumericItem)target;
					return this.targetUnit.equals( numericItem.getUnit() );
				}
				return false;
			}
		});
		
		int len = list.size();
		
		// 1->単位を参照している項目を無参照にする。
		for( int i=0; i<len; i++ ){
			NumericItem ni = (NumericItem)list.get(i );
			// Items are detached first, so the old unit is no longer referenced by any matched
			// item when it is removed below.
			ni.setUnit( null );
		}
		
		// 2->重複しないユニークIDを生成して、古い単位を削除。
		String id = XWandUtils.createNonConflictId( this.ownerInstance, newUnit.getId() );
		String oldId = newUnit.getId();
		newUnit.setId( id );
		this.ownerInstance.insertUnit( newUnit, oldUnit );
		this.ownerInstance.removeUnit( oldUnit );
		// 新しい単位のIDを元に戻す。
		newUnit.setId( oldId );
		// The list is the filter result taken before the swap, so every item detached above now
		// points to the replacement.
		len = list.size();
		// 3->項目を新しい単位で参照。
		for( int i=0; i<len; i++ ){
			NumericItem ni = (NumericItem)list.get(i );
			ni.setUnit( newUnit );
		}		
	}
	
	/**
	 * Builds a separate MeasureListImpl that holds the same measure objects in the same order.
	 * Only the list is new; the measures themselves are shared.
	 */
	private MeasureList copyMeasures( MeasureList original ){
		MeasureListImpl list = new MeasureListImpl();
		int len = original.size();
		for( int i=0; i<len; i++ ){
			list.add( original.get( i ) );
		}
		
		return list;
	}
	
	/**
	 * Empties both sides of the divide by repeatedly removing the first element, which ends
	 * because the returned lists shrink with each removal. It then adds the given measures in
	 * order. The argument lists must not be the unit's own lists, or they would be emptied before
	 * being read.
	 */
	private void setDivideMeasures( Divide divide, MeasureList numerator, MeasureList denominator ){
		// 既存の測定単位を取り外す。
		MeasureList numeratorList = divide.getNumeratorMeasures();
		while( numeratorList.size() > 0 ){
			divide.removeNumeratorMeasure( numeratorList.get( 0 ) );
		}
		
		MeasureList denominatorList = divide.getDenominatorMeasures();
		while( denominatorList.size() > 0 ){
			divide.removeDenominatorMeasure( denominatorList.get( 0 ) );
		}
		// 新しい測定単位をセットし直す。
		int len = numerator.size();
		for( int i=0; i<len; i++ ){
			divide.addNumeratorMeasure( numerator.get( i ) );
		}
		
		len = denominator.size();
		for( int i=0; i<len; i++ ){
			divide.addDenominatorMeasure( denominator.get( i ) );
		}		
	}
	
	/**
	 * Uses the same remove-then-add pattern as setDivideMeasures, applied to the single measure
	 * list of a multiply unit.
	 */
	private void setMultiplyMeasures( Multiply multiply, MeasureList measures ){
		// 既存の測定単位を取り外す。
		MeasureList measuresList = multiply.getMeasures();
		while( measuresList.size() > 0 ){
			multiply.removeMeasure( measuresList.get( 0 ) );
		}
		// 新しい測定単位をセットし直す。
		int len = measures.size();
		for( int i=0; i<len; i++ ){
			multiply.addMeasure( measures.get( i ) );
		}		
	}

	/**
	 * 編集を取り消す。
	 * @throws CommandExecutionException 編集を取り消すことができない場合
	 */
	public void undo() throws CommandExecutionException {
		try{
			// When the type changed, the same replaceUnit runs with the roles swapped. Items
			// referring to newUnit are detached, unit is put back, and those items point to it
			// again.
			if( unit.getUnitType() != newUnit.getUnitType() ){
				// 新しい単位を削除して古い単位を挿入。
				// 古い単位を参照する項目の新しい単位を無参照にする->
				// 新しい単位を削除->古い単位を挿入->項目を古い単位参照に変更。
				replaceUnit( newUnit, unit );
			}else{
				// 単位IDを変更
				unit.setId( originalId );
				// Restores the id and measure copies saved by execute. These fields are null if
				// execute took the type-change branch or never ran.
				if( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY ){
					// 単位の測定単位を変更
					setMultiplyMeasures( (Multiply)unit, originalMeasures );
				}else{
					setDivideMeasures( (Divide)unit, originalMeasures, originalDenominatorMeasures );
				}
			}
		}catch( RuntimeException e ){
			throw new CommandExecutionException( this, e );
		}
	}
	
	/**
	 * このコマンドの説明を得る。
	 */
	public String getDescription(){
		return MessageCreator.createMessage("inscrt.comEditUnit");
	}
}
