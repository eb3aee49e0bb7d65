/*
 * Registers the 2013-06-30 transformation functions in a static map keyed by local name and
 * exposes them under that registry's namespace. The map is filled once when the class is loaded
 * and is shared by every instance. getFunction looks names up in it.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Transformation Registries 2013-06-30に対応する日付書式変換関数セットのマップ(関数名をキーとして関数クラスを保持するマップ)です。
 */
public class TransformationFunctionSet20130630 extends TransformationFunctionSet{
	
	/**
	 * Transformation Registries 2013-06-30に対応する日付書式変換関数セットのマップ(関数名をキーとして関数クラスを保持するマップ)です。
	 */
	final static private Map functionMap = new HashMap();

	static{
		// 関数マップに関数クラスを登録して定義します
		functionMap.put("datedaymonthdk", new TransformationFunctionDateDayMonthDk());
		functionMap.put("datedaymonthyeardk", new TransformationFunctionDateDayMonthYearDk());
		functionMap.put("datemonthyeardk", new TransformationFunctionDateMonthYearDk());
		// The key is the class's own constant, so it always matches what that function reports
		// from getFunctionLocalName.
		functionMap.put(TransformationFunctionDateYearMonthDay.FUNCTION_LOCAL_NAME, new TransformationFunctionDateYearMonthDay());
	}

	/**
	 * この日付書式変換関数のXML名前空間です。
	 * {@inheritDoc}
	 */
	public String getFunctionNamespace(){
		
		return "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30";
	}

	/**
	 * {@inheritDoc}
	 */
	public Map getFunctionMap(){
		
		// The shared static map itself is returned, so a change made by a caller is seen by every
		// instance and by getFunction.
		return functionMap;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFunctionNamespace(String namespace){
		
		if( namespace == null) throw new NullPointerException();

		// The match is exact and case-sensitive, with no trimming of the namespace.
		return "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(namespace);
	}

	/**
	 * {@inheritDoc}
	 */
	public TransformationFunction getFunction(String localName){
		
		if( localName == null) throw new NullPointerException();

		// An unregistered local name yields null rather than an exception.
		return (TransformationFunction)functionMap.get(localName);
	}
}
