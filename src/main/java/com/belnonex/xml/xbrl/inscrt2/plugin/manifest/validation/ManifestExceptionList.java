package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Manifest 文書の検証において発生した例外を保持、収集するクラスです。<br>
 * Validation の実行において、例外が発生するとリストに任意のカテゴリーに応じて分類されます。<br>
 *  エラーの場合は errorTable に、警告の場合は warningTable にマッピングされます。<br>
 * このクラスは java.util.Collections を利用した解析メソッドを提供します。<br>
 *
 *
 */
public class ManifestExceptionList {

	/**
	 * エラー情報の要素を保持します。<br>
	 */
	private Map errorTable;

	/**
	 * 警告情報の要素を保持します。<br>
	 */
	private Map warningTable;

	/**
	 * エラー情報の件数を保持します。
	 */
	private int errorCount;

	/**
	 * 警告情報の件数を保持します。
	 */
	private int warningCount;

	/**
	 * コンストラクタ <br>
	 */
	public ManifestExceptionList() {
		errorTable = new HashMap();
		warningTable = new HashMap();
		errorCount = 0;
		warningCount = 0;
	}

	/**
	 * ロジックが保持する内部のプロパティ値をリセットします。<br>
	 * このメソッドは新たなバッチ処理を開始する前に実行されることを想定しています。<br>
	 */
	public void clear(){
		this.errorTable.clear();
		this.warningTable.clear();
		this.errorCount = 0;
		this.warningCount = 0;
		return;
	}

	/**
	 * 指定のカテゴリーに応じて例外を格納します。 <br>
	 * @param e ManifestProcessorException Manifest プロセッサが発生させる例外
	 * @param severity int 例外のカテゴリー(2 は警告、それ以外はエラー)
	 */
	public void addException(ManifestProcessorException e,int severity){

		// Every severity other than 2 counts as an error, including 0 and negative values.
		Map table=errorTable;

		// 2 は警告を表す
		if(severity==2){
			table=warningTable;
			//警告リスト件数をインクリメント
			warningCount++;
		}
		else{//警告以外はエラーにする
			//エラーリスト件数をインクリメント
			errorCount++;
		}

		// Exceptions are grouped by error code as a string. Within a group they keep the order
		// they were added in.
		String key=String.valueOf(e.getErrorCode());
		// The cast holds because this method is the only place that puts lists into the tables.
		List errorList=(ArrayList)table.get(key);
		if(errorList==null){
			errorList=new ArrayList();
			table.put(key, errorList);
		}
		errorList.add(e);
	}


	/**
	 * 格納された例外のカウントを取得します。<br>
	 * エラーの件数を返します<br>
	 * @return int errorCount
	 */
	public int getErrorCount(){
		// Equals the total size of all error lists. Only clear resets it.
		return errorCount;
	}

	/**
	 * 格納された例外のカウントを取得します。<br>
	 * 警告の件数を返します<br>
	 *
	 * @return int warningCount
	 */
	public int getWarningCount(){
		return warningCount;
	}

	/**
	 * 例外のカテゴリーをソートし、すべてのカテゴリー名を列挙型で返します。<br>
	 * @return Enumeration
	 */
	public Enumeration getErrorNames(){
		// Keys sort as strings, so "10" comes before "9".
		return createSortedEnumeration(errorTable.keySet());
	}

	/**
	 * 指定のカテゴリーに含まれる例外のリストを返します。<br>
	 *
	 * @param name	String errorName
	 * @return List	例外リスト
	 */
	public final List getErrors(String name){
		// Returns null for an unknown category, so callers must check for null.
		return (List)errorTable.get(name);
	}

	/**
	 * 例外のカテゴリーをソートし、すべてのカテゴリー名を列挙型で返します。<br>
	 * ※警告カテゴリであることを除いて、getErrorNames() の処理と同じ<br>
	 * @return	すべての警告カテゴリーのリスト( Enumration )
	 */
	public Enumeration getWarningNames(){
		return createSortedEnumeration(warningTable.keySet());
	}

	/**
	 * 指定のカテゴリーに含まれる例外のリストを返します。<br>
	 *
	 * @param name	String errorName
	 * @return List	例外リスト
	 */
	public final List getWarnings(String name){
		return (List)warningTable.get(name);
	}

	/**
	 * Collections のソートメソッドを処理します。
	 * @param src
	 * @return Enumeration src
	 */
	private Enumeration createSortedEnumeration(Collection src){
		// The enumeration walks a copy of the keys taken at call time. Categories added afterwards
		// do not appear in it.
		Vector v=new Vector(src);
		Collections.sort(v);
		return v.elements();
	}
}
