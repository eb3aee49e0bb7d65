/*
 * Represents one enumeration facet value together with an integer code describing its stored type.
 * Typed accessors such as getStringValueEnumeration check that code and cast the stored object,
 * and throw an XMLSchemaException with a per-type error code when the code does not match. List
 * and union values come back through getListValueEnumeration and getUnionValueEnumeration. The
 * value getters of the constraint facet interface each throw error 5894 naming the requested type,
 * and setValue and setValueType must be paired so that the object's class matches the code.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;

import java.math.BigDecimal;

public class XSCEnumeration implements   XSCConstraintFacet,BaseTypeDependValue{
	/*********************************************************************************
	 *
	 *	XSCEnumeration
	 *		<enumeration>
	 *			<annotation> 0 または 1
	 *			{any attributes with non-schema namespace . . .}
	 *		</enumeration>
	 *
	 *	<li>enumerationで規制される値を保持します。
	 *  <li>内部構造に入っているデータの型も取得できる。
	 **********************************************************************************/

	//  named attribute value
	protected XSCAnnotation   m_Annotation = null;
	//  enumerationの値
	protected Object   m_Obj = null;

	/**
	 * Type code checked by each typed getter; the pairs in use are 1 String, 2 Float, 3 Double, 4
	 * BigDecimal, 5 Integer, 6 Long, 7 XSDateTime, 9 XSDuration and 10 byte[]. The default 0
	 * matches none of them, so every typed getter throws until setValueType is called.
	 */
	private int   Enumeration_type = 0;

	/**
	 * Non-null only for list or union values; when set, getListValueEnumeration returns the stored
	 * object without any cast.
	 */
	private  int[] ListUnion_Enumeration_type = null;

	//
	//  インスタンスの生成はパッケージ内からのみ行う
	//
	XSCEnumeration (){
	}

	//	  -------------------------
	//	   enumerationの値をobjectに格納する
	//	   setValue
	//	  -------------------------
	void setValue (Object obj){
		m_Obj = obj;
	}
	//	  -------------------------
	//	   enumerationが持つobjectを取得する
	//	   getValue
	//	  -------------------------
	public Object   getValue (){
		return   m_Obj;
	}

	//	  -------------------------
	//	   アノテーションの設定と取得
	//	  -------------------------
	void setAnnotation (XSCAnnotation anno){
		m_Annotation = anno;
	}
	public XSCAnnotation   getAnnotation (){
		return   m_Annotation;
	}

	//	  -------------------------
	//	   enumerationのfacetタイプを取得する
	//	   getFacetType
	//	  -------------------------
	public int getFacetType (){
		// Fixed facet kind code for enumeration, independent of the stored value.
		return   5;
	}


	//	  -------------------------
	//	   enumerationのデータタイプ値を返す
	//	  -------------------------
	public int getValueType (){
		return   Enumeration_type;
	}
	/**
	 * Setting the code does not convert m_Obj, so it must already hold the matching class.
	 */
	void setValueType (int type){
		Enumeration_type = type;
	}
	//	  -------------------------
	//	   list/unionのenumerationのデータタイプ値を返す
	//	  -------------------------
	public int[] getListUnionValueType (){
		return   ListUnion_Enumeration_type;
	}
	void setListUnionValueType (int[] type){
		ListUnion_Enumeration_type = type;
	}




	//	  -------------------------
	//	   enumeration内部構造がStringで
	//	   あった際の情報を返す
	//	   getStringValueEnumeration
	//	  -------------------------
	public String   getStringValueEnumeration () throws   XMLSchemaException{
		// Only the code is compared; if m_Obj is not a String while the code is 1, the cast throws
		// ClassCastException rather than an XMLSchemaException.
		if   (Enumeration_type == 1   ){
			return (String)  m_Obj;
		}else
		{
			throw   new   XMLSchemaException ((short) 6030);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がfloatで
	//	   あった際の情報を返す
	//	   getFloatValueEnumeration
	//	  -------------------------
	public float  getFloatValueEnumeration () throws   XMLSchemaException{
		float         f;
		// The stored Float is unboxed, so a null m_Obj with code 2 raises NullPointerException
		// here.
		if   (Enumeration_type == 2   ){
			f = ( (Float)   m_Obj).floatValue ();
			return   f;
		}else
		{
			throw   new   XMLSchemaException ((short) 6027);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がdoubleで
	//	   あった際の情報を返す
	//	   getDoubleValueEnumeration
	//	  -------------------------
	public double getDoubleValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 3   ){
			return ( (Double)   m_Obj).doubleValue ();
		}else
		{
			throw   new   XMLSchemaException ((short) 6025);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がbigDecimalで
	//	   あった際の情報を返す
	//	   getDecimalValueEnumeration
	//	  -------------------------
	public BigDecimal   getDecimalValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 4   ){
			// The stored BigDecimal reference itself is returned.
			return (BigDecimal)m_Obj;
		}else
		{
			throw   new   XMLSchemaException ((short) 6024);
		}
	}

	//	  -------------------------
	//	   enumeration内部構造がintで
	//	   あった際の情報を返す
	//	   getIntValueEnumeration
	//	  -------------------------
	public int  getIntValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 5){
			// Integer is unboxed to int, so code 5 must be paired with an Integer object.
			return ( (Integer)   m_Obj).intValue ();
		}else
		{
			throw   new   XMLSchemaException ((short) 6028);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がlongで
	//	   あった際の情報を返す
	//	   getLongValueEnumeration
	//	  -------------------------
	public long  getLongValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 6   ){
			return ( (Long)   m_Obj).longValue ();
		}else
		{
			throw   new   XMLSchemaException ((short) 6029);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がdateTimeで
	//	   あった際の情報を返す
	//	   getDateTimeValueEnumeration
	//	  -------------------------
	public XSDateTime   getDateTimeValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 7   ){
			return (XSDateTime)   m_Obj;
		}else
		{
			throw   new   XMLSchemaException ((short) 6023);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がdurationで
	//	   あった際の情報を返す
	//	   getDurationValueEnumeration
	//	  -------------------------
	public XSDuration   getDurationValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 9   ){
			// Code 9 is also the code the list cast uses for XSDuration[].
			return (XSDuration)   m_Obj;
		}else
		{
			throw   new   XMLSchemaException ((short) 6026);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がbyte[]で
	//	   あった際の情報を返す
	//	   getByteValueEnumeration
	//	  -------------------------
	public byte[] getByteValueEnumeration () throws   XMLSchemaException{
		if   (Enumeration_type == 10   ){
			// The stored array is returned directly, so changes the caller makes to it alter the
			// enumeration value.
			return (byte[])   m_Obj;
		}else
		{
			throw   new   XMLSchemaException ((short) 6022);
		}
	}
	//	  -------------------------
	//	   enumeration内部構造がlistで
	//	   あった際の情報を返す
	//	   getListValueEnumeration
	//	  -------------------------
	public Object   getListValueEnumeration (){
		// When list/union codes are present, the scalar code is not consulted and the object is
		// returned as is.
		if   (ListUnion_Enumeration_type   !=   null   ){
			return   m_Obj;
		}
		else   {
			// Each cast only checks the array class before the result is returned as Object; e.g.
			// code 5 with a stored String[] throws ClassCastException, and codes without a case,
			// such as 0 or 8, return m_Obj unchecked.
			switch   (Enumeration_type   ){
			case   1   :   return   (String[])m_Obj;
				case   2:   return   (float[])m_Obj;
				case   3:   return   (double[])m_Obj;
				case   4:   return   (BigDecimal[])m_Obj;
				case   5   :   return   (int[])m_Obj;
				case   6   :   return   (long[])m_Obj;
				case   7   :   return   (XSDateTime[])m_Obj;
				case   9   :   return   (XSDuration[])m_Obj;
				case   10   :   return   (byte[][])m_Obj;
				// Code 11 appears only here, for boolean[] lists, and has no matching scalar
				// getter.
				case   11   :   return   (boolean[])m_Obj;
				default:   return   m_Obj;
			}
		}
	}

	//	  -------------------------
	//	   enumeration内部構造がunionで
	//	   あった際の情報を返す
	//	   getUnionValueEnumeration
	//	  -------------------------
	/**
	 * Union型の場合は、どのtypeかが取得できない為
	 * 単純にObject型を返す。
	 *
	 * @return enumerationの値
	 **/
	public Object   getUnionValueEnumeration (){
		// Returns the raw object with no check of either type code.
		return   m_Obj;
	}

	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getStringValue
	//	  -------------------------
	public String   getStringValue () throws   XMLSchemaException{
		// The one-element array carries the requested type name into error 5894; every scalar
		// value getter below follows the same pattern.
		String[]      sgs = new   String[]  { "string"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getFloatValue
	//	  -------------------------
	public float  getFloatValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "float"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getDoubleValue
	//	  -------------------------
	public double getDoubleValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "double"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getDecimalValue
	//	  -------------------------
	public BigDecimal   getDecimalValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "decimal"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}

	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getIntValue
	//	  -------------------------
	public int  getIntValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "int"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getLongValue
	//	  -------------------------
	public long  getLongValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "long"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getDateTimeValue
	//	  -------------------------
	public XSDateTime   getDateTimeValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "dateTime"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getDurationValue
	//	  -------------------------
	public XSDuration   getDurationValue () throws   XMLSchemaException{
		String[]      sgs = new   String[]  { "duration"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
	//	  -------------------------
	//	   enumerationでは使用できないため例外を投げる
	//	   getByteValue
	//	  -------------------------
	public byte   getByteValue () throws   XMLSchemaException{
		// Like the other value getters it always throws; enumeration byte data is read through
		// getByteValueEnumeration instead.
		String[]      sgs = new   String[]  { "byte"   };
		throw   new   XMLSchemaException ((short) 5894,sgs);
	}
}
