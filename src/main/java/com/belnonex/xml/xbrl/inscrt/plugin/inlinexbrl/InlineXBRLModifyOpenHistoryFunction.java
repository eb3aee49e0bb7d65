/*
 * Rebuilds the stored inline XBRL history around the component properties carried by the history
 * that the framework passes in. The held history supplies the editor id, name and file list.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.inscrt2.function.ModifyOpenHistoryFunction;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * OpenHistoryを変更する場合の処理クラス。
 * InlineXBRL独自の処理。
 */
public class InlineXBRLModifyOpenHistoryFunction
	implements ModifyOpenHistoryFunction {
	
	private InlineXBRLOpenHistory history;
	
	/**
	 * コンストラクタ 
	 * @param history InlineXBRL入力型OpenHistory
	 */
	public InlineXBRLModifyOpenHistoryFunction(InlineXBRLOpenHistory history) {
		this.history = history;
	}
	
	/**
	 * OpenHistoryのModify処理 
	 */
	public OpenHistory modifyOpenHistory(OpenHistory src) {
		// InlineXBRLOpenHistory extends SimpleEditorOpenHistory, so an inline history also takes
		// this branch and keeps only its component properties. Any other history type is replaced
		// by the held history unchanged.
		if(src instanceof SimpleEditorOpenHistory){
			SimpleEditorOpenHistory seoh = (SimpleEditorOpenHistory)src;
			ConfigProperties cp = seoh.getComponentProperties();
			return new InlineXBRLOpenHistory(
			        	history.getEditorId(),
			        	history.getName(), 
			        	history.getInlineXBRLFilenames(), cp);
		}else{
			return history;
		}
	}

}
