/*
 * Applies the same optional changes to several contexts at once: identifier value, identifier
 * scheme, start date and end date, where a null argument leaves that part untouched. execute walks
 * the context array in order, records each context's prior values as one ContextEntityPeriodInfo
 * in infos, and edits the identifier and period in place. undo walks the same array by index and
 * writes back only the parts that execute was told to change. Because entries are matched by
 * position, undo needs a completed execute.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のコンテキストを内容を編集するコマンド。
 * 
 * 既存のコンテキストに直接、内容を反映する。
 */
public class EditMultipleContextCommand extends ContextCommandBase {

	/**
	 * Holds one ContextEntityPeriodInfo per context, in the same order as the contexts array.
	 * execute fills it and undo empties it.
	 */
	private List infos;

	/**
	 * The requested new values. A null value means that part is left alone in both execute and
	 * undo.
	 */
	private String identifierValue;
	private String identifierScheme;
	private String startDate;
	private String date;

	/**
	 * コンテキストを編集するコマンドを生成する。
	 * 
	 * @param source コマンドを実行するオブジェクト。
	 * @param original 元のコンテキスト。
	 * @param identifierValue 新しい識別子の値。null の場合は変更しない。
	 * @param identifierScheme 新しい識別子のスキーム。null の場合は変更しない。
	 * @param startDate 新しい開始日。null の場合は変更しない。
	 * @param date 新しい終了日。null の場合は変更しない。
	 */
	public EditMultipleContextCommand( Object source, Context[] original, String identifierValue, String identifierScheme, String startDate, String date ) {
		super( source, original );

		this.identifierValue = identifierValue;
		this.identifierScheme = identifierScheme;
		this.startDate = startDate;
		this.date = date;
		
		// Sized to the number of contexts, since execute adds one entry for each context it
		// processes.
		infos = new ArrayList( original.length );
	}

	/**
	 * このコマンドが実現する編集イベントの種類を得る。
	 * @see Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ContextModel.CONTEXT_EDITED;
	}

	/**
	 * コンテキストを編集する。
	 * 
	 * @throws CommandExecutionException 編集でエラーが
	 * 発生した場合、
	 * 例外をラップするためにこの例外が発生する。
	 */
	public void execute() throws CommandExecutionException {
		try{
			// Cleared first so that a repeated execute, such as a redo, does not leave stale
			// entries that would shift the index lookup in undo.
			infos.clear();
			int len = this.contexts.length;
			for( int i=0; i<len; i++ ){
				Context context = contexts[i];
				
				// 元のコンテンツを保持
				String originalIdentifierValue = null;
				String originalIdentifierScheme = null;
				String originalStartDate = null;
				String originalEndDate = null;
	
				ContextEntity entity = context.getEntity();
				if( entity != null ){
					Identifier identifier = entity.getIdentifier();
					if( identifier != null ){
						originalIdentifierValue = identifier.getValue();
						originalIdentifierScheme = identifier.getScheme();
						
						if( identifierValue != null ){
							identifier.setValue( identifierValue );
						}
						
						if( identifierScheme != null ){
							identifier.setScheme( identifierScheme );
						}
					}
				}
	
				Period period = context.getPeriod();
				if( period != null ){
					switch( period.getPeriodType() ){
						// An instant has a single date, which is recorded as the end date. Only
						// the date argument applies here; startDate is ignored.
						case Period.PERIOD_TYPE_INSTANT: /* 終了日 */
							originalEndDate = ((Instant)period).getDate();
							if( date != null ){
								((Instant)period).setDate( date );
							}
							break;
						case Period.PERIOD_TYPE_DURATION: /* 開始日, 終了日 */
							Duration duration =(Duration)period;
							originalStartDate = duration.getStartDate();
							originalEndDate = duration.getEndDate();
							// Clearing the end date first means the new start date is set while
							// the period has no end date. The end date is put back just below,
							// using either the new date or, when date is null, the original one.
							if( startDate != null ){
								duration.setEndDate( null );
								duration.setStartDate( startDate );
							}
							if( date != null ){
								duration.setEndDate( date );
							}else if( startDate != null ){
								duration.setEndDate( originalEndDate );
							}
							break;
					}
				}
				
				// An entry is added for every context, even one with nothing saved, so that
				// infos.get(i) in undo matches contexts[i].
				infos.add( new ContextEntityPeriodInfo( originalIdentifierValue, originalIdentifierScheme, originalStartDate, originalEndDate ) );
			}
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * このコマンドが実現する編集イベントの取消種類を得る。
	 * @see Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ContextModel.CONTEXT_EDITED;
	}

	/**
	 * 編集を取り消す。
	 * 
	 * @throws CommandExecutionException 編集を取り消すことができない場合
	 */
	public void undo() throws CommandExecutionException {
		try{
			int len = this.contexts.length;
			for( int i=0; i<len; i++ ){
				Context context = contexts[i];
				
				// Relies on execute having filled infos. Without a prior execute the list is
				// empty, and this call throws IndexOutOfBoundsException, which the
				// XBRLDataException handler does not catch.
				ContextEntityPeriodInfo info = (ContextEntityPeriodInfo)infos.get(i);
				
				ContextEntity entity = context.getEntity();
				if( entity != null ){
					Identifier identifier = entity.getIdentifier();
					if( identifier != null ){
						// A part is restored only when execute was asked to change it, using the
						// same null checks as execute.
						if( identifierValue != null ){
							identifier.setValue( ContextEntityPeriodInfo.getIdentifierValue( info ) );
						}	
						if( identifierScheme != null ){
							identifier.setScheme( ContextEntityPeriodInfo.getIdentifierScheme( info ) );
						}
					}
				}

				Period period = context.getPeriod();
				if( period != null ){
					switch( period.getPeriodType() ){
						case Period.PERIOD_TYPE_INSTANT: /* 終了日 */
							if( date != null ){
								((Instant)period).setDate( ContextEntityPeriodInfo.getEndDate( info ) );
							}
							break;
						case Period.PERIOD_TYPE_DURATION: /* 開始日, 終了日 */
							Duration duration =(Duration)period;
							// Follows the same order as execute: clear the end date, restore the
							// start date, then restore the end date. The original start date is
							// therefore set while no end date is present.
							if( startDate != null ){
								duration.setEndDate( null );
								duration.setStartDate( ContextEntityPeriodInfo.getStartDate( info ) );
							}
							// The end date is restored whenever execute cleared or replaced it,
							// that is, whenever either date argument was given.
							if( date != null || startDate != null ){
								duration.setEndDate( ContextEntityPeriodInfo.getEndDate( info ) );
							}
							break;
					}
				}
			}
			// Emptied after a full restore so the next execute starts from an empty list.
			infos.clear();
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * このコマンドの説明を得る。
	 */
	public String getDescription() {
		return MessageCreator.createMessage("inscrt.comEditContext");
	}
	
	/**
	 * Holds one context's values from before execute; a null field means that part was absent.
	 * Nothing in this class changes the values after construction.
	 */
	private static class ContextEntityPeriodInfo {
		private String identifierValue;
		private String identifierScheme;
		private String startDate;
		private String endDate;
		
		public ContextEntityPeriodInfo( String identifierValue, String identifierScheme, String startDate, String endDate ){
			this.identifierValue = identifierValue;
			this.identifierScheme = identifierScheme;
			this.startDate = startDate;
			this.endDate = endDate;
		}
		
		static String getIdentifierValue( ContextEntityPeriodInfo info ){
			return info.identifierValue;
		}
		
		static String getIdentifierScheme( ContextEntityPeriodInfo info ){
			return info.identifierScheme;
		}
		
		static String getEndDate( ContextEntityPeriodInfo info ){
			return info.endDate;
		}

		static String getStartDate( ContextEntityPeriodInfo info ){
			return info.startDate;
		}
	}
}
