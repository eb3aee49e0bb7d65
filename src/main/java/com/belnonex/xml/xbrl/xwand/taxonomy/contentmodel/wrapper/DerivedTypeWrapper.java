package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.Serializable;
import java.util.Set;

/**
 * XSスキーマ型定義 ({@link com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType}) を
 * ラップする抽象クラスです.<br>
 * 基底型の解決に使う {@link com.belnonex.xml.xsc.SchemaCorpus} の情報もキャッシュします.<br>
 * <br>
 *
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType
 *
 */
public abstract class DerivedTypeWrapper implements DerivedTypeInt, Serializable {

	/** シリアルバージョンID */
	private static final long serialVersionUID = -6533922746356244393L;

	/** ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト */
	protected final XMLSchemaWrapper m_wrpSchema;

	/** ラップされたスキーマ型のオブジェクト */
	private final DerivedType m_orgType;

	/** 基底型の検索に使ったユーザコーパス */
	private SchemaCorpus m_corpus;

	/** 基底型が見つかったコーパスのステータス (0: なし, 1: ユーザ, 2: 標準) */
	private short m_corpusStatus;

	/** 基底型のノードID */
	private int m_wrpBaseTypeNode;

	/**
	 * ラッパを生成します.<br>
	 * <br>
	 *
	 * @param schema
	 *            ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param type
	 *            ラップされたスキーマ型定義のオブジェクト
	 */
	public DerivedTypeWrapper(XMLSchemaWrapper schema, DerivedType type) {
		// The owner schema is kept so that the validator and the taxonomy set are read through it
		// on every call, not held here.
		m_wrpSchema = schema;
		m_orgType = type;

		// 基底型は未解決の状態で初期化
		m_corpus = null;
		// Status 0 with node -1 means no base type is known. m_corpus starting as null acts as the
		// cache key, so the first call whose validator has a non-null user corpus runs the search.
		// If that user corpus is null, the keys already match, no search runs, and the status
		// stays 0.
		m_corpusStatus = 0;
		m_wrpBaseTypeNode = -1;
	}

	/**
	 * 型定義に含まれるアノテーションのリストを取得します.<br>
	 * <br>
	 *
	 * @return 型定義に含まれるアノテーションのリスト
	 */
	public AnnotationList getAnnotations() {
		return m_orgType.getAnnotations();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 *
	 * @param annotation
	 *            追加するアノテーション
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public void addAnnotation(Annotation annotation) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 *
	 * @param annotation
	 *            挿入するアノテーション
	 * @param before
	 *            このアノテーションの前に挿入します.
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public void insertAnnotation(Annotation annotation, Annotation before) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 *
	 * @param annotation
	 *            削除するアノテーション
	 * @return 返されることはありません
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public boolean removeAnnotation(Annotation annotation) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 型名が属する名前空間名を取得します.<br>
	 * <br>
	 *
	 * @return 型名が属する名前空間名
	 */
	public final String getNamespace() {
		return m_orgType.getNamespace();
	}

	/**
	 * 型名のプレフィクスを取得します.<br>
	 * <br>
	 *
	 * @return 型名のプレフィクス
	 */
	public final String getPrefix() {
		return m_orgType.getPrefix();
	}

	/**
	 * 型名を取得します.<br>
	 * <br>
	 *
	 * @return 型名
	 */
	public final String getName() {
		return m_orgType.getName();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 *
	 * @param name
	 *            新しい型名
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public final void setName(String name) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 継承元のスキーマ型(基底型)が属する名前空間名を取得します.<br>
	 * <br>
	 *
	 * @return 継承元のスキーマ型の属する名前空間名
	 */
	public final String getBaseNamespaceURI() {
		return m_orgType.getBaseNamespaceURI();
	}

	/**
	 * 継承元のスキーマ型(基底型)の名前(ローカル名)を取得します.<br>
	 * <br>
	 *
	 * @return 継承元のスキーマ型名
	 */
	public final String getBaseLocalName() {
		return m_orgType.getBaseLocalName();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 *
	 * @param namespaceURI
	 *            基底型が属する名前空間名
	 * @param localName
	 *            基底型のローカル名
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public final void setBase(String namespaceURI, String localName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このスキーマ型が, 指定された型の子孫もしくは自身の場合は true を返します.<br>
	 * <br>
	 *
	 * @param namespaceURI
	 *            指定された型の名前空間
	 * @param localName
	 *            指定された型のローカル名
	 * @return 指定された型の子孫もしくは自身の場合は true
	 */
	public boolean isDescendantOrSelfTypeOf(String namespaceURI, String localName) {
		return m_orgType.isDescendantOrSelfTypeOf(namespaceURI, localName);
	}

	/**
	 * このスキーマ型が, 指定された型の子孫もしくは自身の場合は true を返します.<br>
	 * <br>
	 *
	 * @param namespaceURI
	 *            指定された型の名前空間
	 * @param localName
	 *            指定された型のローカル名
	 * @param allowSubTypeSet
	 *            元の型定義にそのまま渡されるセット
	 * @return 指定された型の子孫もしくは自身の場合は true
	 */
	public boolean isDescendantOrSelfTypeOf(String namespaceURI, String localName, Set allowSubTypeSet) {
		// This overload, like checkFacets and getDataProperties, casts the wrapped type to
		// DerivedTypeInt. A wrapped object that does not implement it fails with
		// ClassCastException.
		return ((DerivedTypeInt) m_orgType).isDescendantOrSelfTypeOf(namespaceURI, localName, allowSubTypeSet);
	}


	/**
	 * このスキーマ型にセットされているユーザ定義属性のリスト({@link UserAttrList})を取得します.<br>
	 * <br>
	 *
	 * @return ユーザ定義属性のリスト
	 */
	public final UserAttrList getUserAttrs() {
		return m_orgType.getUserAttrs();
	}

	/**
	 * このスキーマ型のオーナーの <code>XMLSchema</code> を取得します.<br>
	 * <br>
	 *
	 * @return オーナーの <code>XMLSchema</code>
	 */
	public final XMLSchema getOwnerXMLSchema() {
		return m_wrpSchema;
	}

	/**
	 * 元の型定義のファセットをチェックします.<br>
	 * <br>
	 *
	 * @throws XBRLDataException
	 *             ファセットが不正な場合
	 */
	public final void checkFacets() throws XBRLDataException {
		((DerivedTypeInt) m_orgType).checkFacets();
	}

	/**
	 * 元の型定義のデータプロパティを取得します.<br>
	 * <br>
	 *
	 * @return データプロパティ
	 */
	public XBRLDataProperties getDataProperties() {
		return ((DerivedTypeInt) m_orgType).getDataProperties();
	}

	/**
	 * この型のもつベース単純型のノードIDを取得します.<br>
	 * 見つからない場合は <code>-1</code> を返します.<br>
	 * <br>
	 *
	 * @return ベーススキーマ型(単純型)のノードID
	 */
	public final int getBaseSimpleType() {
		// Returns -1 in several cases: there is no validator, the base type is in neither corpus,
		// the search was skipped, or the base is a complex type whose content class is not 1.
		return getBaseSimpleTypeInfo().getNode();
	}

	/**
	 * この型のもつベース単純型の情報を {@link com.belnonex.xml.xbrl.xwand.helper.ValidationInfo} にして返します.<br>
	 * 基底型が複合型の場合は, 単純内容を持つときのみその内容型を返します.<br>
	 * 見つからない場合のノードIDは <code>-1</code> です.<br>
	 * <br>
	 *
	 * @return 属性情報({@link com.belnonex.xml.xbrl.xwand.helper.ValidationInfo})オブジェクト
	 */
	public final ValidationInfo getBaseSimpleTypeInfo() {
		// コーパス上のベース型情報を取得
		ValidationInfo baseTypeInfo = getBaseTypeInfo();
		// バリデータ・コーパス・ノードを抽出
		XBRLValidator validator = baseTypeInfo.getValidator();
		// The corpus is null when the status is 0 or there is no validator. The validator is still
		// passed into the result.
		SchemaCorpus corpus = baseTypeInfo.getSchemaCorpus();
		int node = baseTypeInfo.getNode();
		// This stays -1 unless a node is found, so a missing corpus or node gives -1 rather than
		// an exception.
		int simple = -1;

		// コーパスが存在する場合
		if (corpus != null) {
			// 対象ノードが不正の場合は無視
			if (node != -1) {
				// スキーマノードの種類を取得
				switch (corpus.getNodeType(node)) {
				case 257:
					// 単純型の場合は, そのノードを返す
					simple = node;
					break;
				// For this node type the content type is used only when the content class is 1.
				// Any other content class leaves the result at -1.
				case 258:
					// 複合型の場合は, 単純内容ならその内容型を返す
					if (corpus.getContentClassOfComplexType(node) == 1) {
						simple = corpus.getContentTypeOfComplexType(node);
					}
					break;
				// Any other node type throws instead of returning -1.
				default:
					// 型ではないノード
					String[] args = { "Non-type node!: " + node };
					throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, args, null);
				}
			}
		}
		return new ValidationInfo(validator, corpus, simple);
	}

	/**
	 * 指定のステータスに対応するコーパスを取得します.<br>
	 * <br>
	 *
	 * @param validator <code>XBRLValidator</code>
	 * @param status ステータス
	 * @return コーパス(<code>SchemaCorpus</code>)
	 */
	private SchemaCorpus getSchemaCorpus(XBRLValidator validator, int status) {
		// Status 0, any status not listed here, or a null validator gives a null corpus.
		if (validator != null) {
			if (status == 1) {
				// ユーザコーパス
				return validator.getUsrSchemaCorpus();
			}
			if (status == 2) {
				// 標準コーパス
				return validator.getStdSchemaCorpus();
			}
		}
		// 有効なコーパスが無い
		return null;
	}

	/**
	 * 基底型のコーパス情報を必要に応じて更新し, その情報を返します.<br>
	 * ユーザコーパスが変わった場合に基底型を再検索します.<br>
	 * <br>
	 * @return 属性情報({@link com.belnonex.xml.xbrl.xwand.helper.ValidationInfo})オブジェクト
	 */
	private ValidationInfo getBaseTypeInfo() {
		short status;
		int baseNode;
		// The validator is read outside the lock, and the same instance is used for the search and
		// for the returned info.
		XBRLValidator validator = getValidator();
		// The lock covers the cached fields, so a search and the read of its result cannot
		// interleave with another thread's refresh.
		synchronized (this) {
			if (validator != null) {
				// コーパスの有効性をチェックする
				if (m_corpus != validator.getUsrSchemaCorpus()) {
					// 参照先ベーススキーマ型の修飾名を取得
					String nsbase = getBaseNamespaceURI();
					// The search runs only when the user corpus differs by reference from the one
					// last searched. m_corpus is then set to the user corpus even when the hit
					// came from the standard corpus, because only a change of user corpus
					// invalidates the result.
					String lclbase = getBaseLocalName();

					// ユーザコーパスを優先して検索する
					SchemaCorpus corpus = validator.getUsrSchemaCorpus();
					// The status is set before each lookup so that it always names the corpus the
					// node ID belongs to.
					m_corpusStatus = 1;
					m_wrpBaseTypeNode = XBRLValidator.getBaseType(nsbase, lclbase, corpus);
					// 見つからなければ標準コーパスで再び実行
					if (m_wrpBaseTypeNode == -1 && lclbase != null) {
						corpus = validator.getStdSchemaCorpus();
						m_corpusStatus = 2;
						m_wrpBaseTypeNode = XBRLValidator.getBaseType(nsbase, lclbase, corpus);
						// Not found in either corpus, so status 0 makes getSchemaCorpus return
						// null.
						if (m_wrpBaseTypeNode == -1) {
							// どこにもなければ無効
							m_corpusStatus = 0;
						}
					}
					// コーパスをセット
					m_corpus = validator.getUsrSchemaCorpus();
				}
			}
			else {
				// バリデータが無い場合はステータスを初期化
				m_corpusStatus = 0;
				m_wrpBaseTypeNode = -1;
				m_corpus = null;
			}
			// 属性情報をローカル変数にセット
			status = m_corpusStatus;
			// Status and node are copied while the lock is held, so the returned pair always comes
			// from the same search.
			baseNode = m_wrpBaseTypeNode;
		}
		// The corpus is fetched again from the validator by status, not taken from m_corpus.
		return new ValidationInfo(validator, getSchemaCorpus(validator, status), baseNode);
	}

	/**
	 * オーナーのスキーマの <code>XBRLValidator</code> を取得します.<br>
	 * <br>
	 *
	 * @return <code>XBRLValidator</code> インスタンス
	 */
	public final XBRLValidator getValidator() {
		return m_wrpSchema.getValidator();
	}

	/**
	 * オーナーのスキーマが属する <code>TaxonomySetWrapper</code> を取得します.<br>
	 * <br>
	 *
	 * @return 属する <code>TaxonomySetWrapper</code>
	 */
	public final TaxonomySetWrapper getTaxonomySet() {
		return m_wrpSchema.getTaxonomySet();
	}

	/**
	 * 元の型定義の文字列表現を返します.<br>
	 * <br>
	 *
	 * @return 元の型定義の文字列表現
	 */
	public String toString() {
		return m_orgType.toString();
	}

} // DerivedTypeWrapper
