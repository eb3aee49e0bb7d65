package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.HashSet;
import java.util.Set;

public class OtherElementUtils {

	/**
	 * These are the XSD built-in numeric type names. They are matched by local name only, after
	 * the namespace has been checked.
	 */
	private static final String[] numericTypeNamesArray = new String[] {
			"float",
			"decimal",
			"double",
			"integer",
			"nonPositiveInteger",
			"negativeInteger",
			"long",
			"int",
			"short",
			"byte",
			"nonNegativeInteger",
			"unsignedLong",
			"unsignedInt",
			"unsignedShort",
			"unsignedByte",
			"positiveInteger"
	};

	private static final Set numericTypeNames = new HashSet( numericTypeNamesArray.length );

	static {
		for( int i = 0; i < numericTypeNamesArray.length; i++ ) {
			String numericTypeName = numericTypeNamesArray[i];
			numericTypeNames.add( numericTypeName );
		}
	}


	/**
	 * 指定した {@link ElementDecl} について、数値型の要素かどうかを判定する。
	 * 数値型とは、IEEE float, IEEE double, XSD decimal およびこれを派生する型を指す。
	 * 
	 * @param elementDecl
	 * @return 数値型の要素の場合は true、それ以外の場合は false
	 */
	public static boolean isNumericType( ElementDecl elementDecl ) {
		if( elementDecl == null ) {
			return false;
		}

		// 要素の型定義の、ネームスペースURIとローカル名を取得する
		// (例) http://www.xbrl.org/dtr/type/xxx, monetaryItemType
		String namespaceURI = elementDecl.getTypeNamespaceURI();
		String typeName = elementDecl.getTypeLocalName();
		
		// 要素の型定義が XSD で定義されたものであれば、それが数値型かどうかを判定して返す
		// (例) xsd:float
		if( "http://www.w3.org/2001/XMLSchema".equals( namespaceURI ) ) {
			// For an XSD type only the listed names count, so xsd:float gives true and xsd:string
			// gives false.
			return numericTypeNames.contains( typeName );
		}

		// 要素の型定義のベース型を再帰的に取得する
		// (例) http://www.xbrl.org/dtr/type/numeric, monetaryItemType
		
		// タクソノミセットを取得する
		TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

		// ElementDecl から、対応する SimpleType または ContentType 定義を取得する
		// （要素の型情報を指定せずに宣言されたものにも対応するため）
		DerivedType derivedType = null;
		// A named type is looked up first. If it is missing or cannot be resolved, the element's
		// own simple type or content type is used instead.
		if( namespaceURI != null && typeName != null ) {
			derivedType = getDerivedType( taxonomySet, namespaceURI, typeName );
		}
		if( derivedType == null ) {
			if( elementDecl.getSimpleType() != null ) {
				derivedType = elementDecl.getSimpleType();
			} else {
				ContentType contentType = elementDecl.getContentType();
				if( contentType == null ) {
					return false;
				} else {
					if( contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX ) {
						return false; // 要素だけの型はありえない
					}
					derivedType = contentType;
				}
			}
		}

		// This walks up the base types until one is in the XSD namespace. For example, a taxonomy
		// type restricting xsd:decimal resolves to true in one step.
		while( derivedType != null ) {
			// ベースとなる型定義の、ネームスペースURIとローカル名を取得する
			String baseNamespaceURI = derivedType.getBaseNamespaceURI();
			String baseTypeName = derivedType.getBaseLocalName();

			// A type with no base name ends the walk as non-numeric.
			if( baseNamespaceURI == null || baseTypeName == null ) {
				return false;
			}

			if( "http://www.w3.org/2001/XMLSchema".equals( baseNamespaceURI ) ) {
				// ベース型が XSD で定義されたものであれば、ベース型が数値型かどうかを判定して返す (例) float
				return numericTypeNames.contains( baseTypeName );
			} else {
				// ベース型が XSD で定義されたものでない場合は、
				// 次のベースとなる型定義を名前をもとに検索して取得し、比較を繰り返す
				derivedType = getDerivedType( taxonomySet, baseNamespaceURI, baseTypeName );
			}
		}

		return false;
	}

	/**
	 * 指定したスキーマ・型名から、対応する SimpleType または ContentType の定義を返す。
	 * どちらも {@link DerivedType} のサブインターフェースなので、返値の型は {@link DerivedType} である。
	 * 定義が存在しない場合は null を返す。
	 * 
	 * @param taxonomySet タクソノミセット
	 * @param namespaceURI 型を定義したスキーマのネームスペースURI
	 * @param typeName 型名
	 * @return 指定した型の定義
	 */
	private static final DerivedType getDerivedType(
			TaxonomySet taxonomySet,
			String namespaceURI,
			String typeName ) {
		XMLSchema xmlSchema = taxonomySet.getXMLSchema( namespaceURI );
		if( xmlSchema == null ) {
			return null;
		}
		// The simple type is searched first, so if a simple type and a content type share a name,
		// the simple type wins.
		Object type = xmlSchema.getSimpleTypeByName( typeName );
		if( type == null ) {
			type = xmlSchema.getContentTypeByName( typeName );
		}
		return (DerivedType)type;
	}


}
