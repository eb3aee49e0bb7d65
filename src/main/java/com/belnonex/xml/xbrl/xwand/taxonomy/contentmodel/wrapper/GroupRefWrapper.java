package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.GroupDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * XSスキーマモデルグループ参照モデル ({@link GroupRef}) をラップするクラスです.<br>
 * <br>
 * このラッパクラスは自身に対する属性設定は禁止しています.<br>
 * <br>
 *
 */
public final class GroupRefWrapper 
	extends ParticleWrapper
	implements GroupRef {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 7106154559765337102L;
	
	/** 元となるモデルグループ参照モデルの <code>GroupRef</code> オブジェクト */
	private final GroupRef m_orgGroupRef;

	/**
	 * ラッパを生成します.<br>
	 * <br>
	 * 
	 * @param schema ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType ラップされたスキーマ型定義のオブジェクト. 無い場合は <code>null</code>
	 * @param particle ラップされたモデルグループ参照モデルのオブジェクト
	 */
	public GroupRefWrapper(XMLSchemaWrapper schema, ComplexContentWrapper conType, GroupRef particle) {
		super(schema, conType, particle);
		m_orgGroupRef = particle;
	}

	/**
	 * このパーティクルが参照するモデルグループ定義のラッパを取得します.<br>
	 * <br>
	 * 
	 * @return モデルグループ定義(<code>GroupDecl</code>)
	 */
	public GroupDecl getGroupDecl() {
		// 定義された(参照)モデルグループ定義を取得
		GroupDecl groupDecl =  m_orgGroupRef.getGroupDecl();
		// This stays null when the reference has no model group definition.
		GroupDecl rtnGroup = null;
		if (groupDecl != null) {
			// ラップされたモデルグループ定義を取得しておく
			rtnGroup = (GroupDecl)getTaxonomySet().getWrpObj(groupDecl);
			// The lookup order matches ElementRefWrapper, but caching goes through getWrpObj and
			// putWrpObj instead of the anchor cache. A name lookup needs both a namespace and a
			// name.
			if (rtnGroup == null &&
				groupDecl.getNamespace() != null &&
				groupDecl.getName() != null) {
				// タクソノミセットから, 名前でグループ定義を取得する
				rtnGroup = getGroupDecl(
										groupDecl.getNamespace(),
										groupDecl.getName());
				// Only a found definition is cached. A miss falls through to wrapping here.
				if (rtnGroup != null) {
					getTaxonomySet().putWrpObj(groupDecl, rtnGroup);
				}
			}
			if (rtnGroup == null) {
				// モデルグループ定義がラップされていないなら内部でラッピング
				XMLSchemaWrapper wrpSchema = (XMLSchemaWrapper)getTaxonomySet().
												getWrpSchemaPutIfNeeded(groupDecl.getOwnerXMLSchema());
				if (wrpSchema != null) {
					// The wrapper is cached under the original definition, so the next call
					// returns this same wrapper.
					rtnGroup = new GroupDeclWrapper(wrpSchema, groupDecl);
					getTaxonomySet().putWrpObj(groupDecl, rtnGroup);
				}
				else {
					// ここに来てはいけない
					// オリジナルを返す
					rtnGroup = groupDecl;
					// In this branch the original, unwrapped definition is returned.
					System.err.println("[INTERNAL ERROR] GroupRefWrapper#getGroupDecl()");
				}
			}
		}
		return rtnGroup;
	}

	/**
	 * 名前空間と名前からモデルグループ定義を取得します.<br>
	 * 
	 * @param namespaceURI 参照グループの属する名前空間名
	 * @param localName 参照グループの名前
	 * @return モデルグループ定義(<code>GroupDecl</code>)
	 *         ,存在しない場合は <code>null</code>
	 */
	private GroupDecl getGroupDecl(String namespaceURI, String localName) {
		// Returns null when the taxonomy set has no schema for the namespace, or when that schema
		// has no group with this name.
		GroupDecl decl = null;
		// タクソノミセットから, 名前空間に対応するスキーマを取得する
		XMLSchema schema = getTaxonomySet().getXMLSchema(namespaceURI);
		if (schema != null) {
			decl = schema.getGroupDeclByName(localName);
		}
		return decl;
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param declaration 関連づける新たなモデルグループ定義
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void setGroupDecl(GroupDecl declaration) {
		throw new UnsupportedOperationException();
	}

}
