package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.ElementDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

import java.io.Serializable;

/**
 * XSスキーマのパーティクル ({@link Particle}) をラップする抽象クラスです.<br>
 * <br>
 * 属性の設定操作はサポートされません.<br>
 * オーナーへのアクセスのため, 以下のフィールドをもっています.<br>
 * <br>
 * <ul>
 * <li>{@link #m_wrpSchema m_wrpSchema}
 * <li>{@link #m_wrpConType m_wrpConType}
 * </ul>
 * <br>
 *
 */
public abstract class ParticleWrapper
	implements Particle, Serializable {
	/** シリアルバージョンID */
	private static final long serialVersionUID = -1705232409233625411L;
	
	/** ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト */
	protected final XMLSchemaWrapper m_wrpSchema;
	/** ラップされたスキーマ型のオブジェクト */
	protected final ComplexContentWrapper m_wrpConType;
	/** 元となるパーティクルの <code>Particle</code> オブジェクト */
	private final Particle m_orgParticle;

	/**
	 * ラッパを生成します.<br>
	 * <code>schema</code> が <code>null</code> の場合は <code>conType</code> のオーナーのスキーマを使います.<br>
	 * <br>
	 * 
	 * @param schema
	 *            ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType
	 *            ラップされたスキーマ型定義のオブジェクト. 無い場合は <code>null</code>
	 * @param particle
	 *            元となるパーティクルの <code>Particle</code> オブジェクト
	 */
	public ParticleWrapper(XMLSchemaWrapper schema, ComplexContentWrapper conType, Particle particle) {
		// 属するオーナーの XSスキーマ を決める
		if (schema == null && conType != null) {
			// The schema falls back to the content type's owner, which must be an XMLSchemaWrapper
			// for the cast. If both arguments are null the schema stays null, and getTaxonomySet
			// cannot be used.
			schema = (XMLSchemaWrapper)conType.getOwnerXMLSchema();
		}
		m_wrpSchema = schema;
		m_wrpConType = conType;
		m_orgParticle = particle;
	}

	/**
	 * パーティクルの最小出現回数を取得します.<br>
	 * <br>
	 * 
	 * @return 最小出現回数
	 */
	public int getMinOccurs() {
		return m_orgParticle.getMinOccurs();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param minOccurs 新しいminOccurs
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public void setMinOccurs(int minOccurs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * minOccursが指定されたかどうかを返します.<br>
	 * <br>
	 * 
	 * @return 指定された場合は <code>true</code>
	 */
	public boolean isMinOccursSpecified() {
		return m_orgParticle.isMinOccursSpecified();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param specified 指定されたかどうか
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public void setMinOccursSpecified(boolean specified) {
		throw new UnsupportedOperationException();
	}

	/**
	 * パーティクルの最大出現回数を取得します.<br>
	 * <br>
	 * 
	 * @return 最大出現回数
	 */
	public int getMaxOccurs() {
		return m_orgParticle.getMaxOccurs();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param maxOccurs 新しいmaxOccurs
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public void setMaxOccurs(int maxOccurs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * maxOccursが指定されたかどうかを返します.<br>
	 * <br>
	 * 
	 * @return 指定された場合は <code>true</code>
	 */
	public boolean isMaxOccursSpecified() {
		return m_orgParticle.isMaxOccursSpecified();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param specified 指定されたかどうか
	 * @throws UnsupportedOperationException
	 *             常にスローされます.
	 */
	public void setMaxOccursSpecified(boolean specified) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このパーティクルの種類を返します.<br>
	 * <br>
	 * 
	 * @return パーティクルの種類
	 */
	public short getParticleType() {
		return m_orgParticle.getParticleType();
	}

	/**
	 * オーナーのスキーマが属する <code>TaxonomySetWrapper</code> を取得します.<br>
	 * <br>
	 * 
	 * @return 属する <code>TaxonomySetWrapper</code>
	 */
	public final TaxonomySetWrapper getTaxonomySet() {
		// This is resolved through the owner schema on each call. The owner taxonomy set must be a
		// TaxonomySetWrapper, or the cast fails.
		return (TaxonomySetWrapper)m_wrpSchema.getOwnerTaxonomySet();
	}

	/**
	 * 元のパーティクルの文字列表現を返します.<br>
	 * <br>
	 * 
	 * @return 元のパーティクルの文字列表現
	 */
	public String toString() {
		return m_orgParticle.toString();
	}

	/**
	 * パーティクルの種類に応じたラッパオブジェクトを生成します.<br>
	 * <br>
	 * 
	 * @param schema
	 *            ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType
	 *            ラップされたスキーマ型定義のオブジェクト. 無い場合は <code>null</code>
	 * @param particle
	 *            ラップされたパーティクルのオブジェクト
	 * @return  新しいラップされたオブジェクト,<br>
	 *         未知の種類の場合は <code>null</code>
	 */
	public static ParticleWrapper createParticle(XMLSchemaWrapper schema, ComplexContentWrapper conType,
												 Particle particle) {
		// This stays null for any particle type not listed below.
		ParticleWrapper wrpParticle = null;
		switch (particle.getParticleType()) {
		// Types 1 to 3 share one path. createModelGroup picks the concrete wrapper and may itself
		// return null.
		case Particle.PARTICLE_TYPE_CHOICE:
		case Particle.PARTICLE_TYPE_SEQUENCE:
		case Particle.PARTICLE_TYPE_ALL:
			// モデルグループのタイプだったら
			wrpParticle = ModelGroupWrapper.createModelGroup(schema, conType,
															 (ModelGroup)particle);
			break;
		case Particle.PARTICLE_TYPE_ELEMENT_REF:
			// Every call creates a new wrapper and no cache is consulted, so repeated calls for
			// the same particle give distinct objects.
			wrpParticle = new ElementRefWrapper(schema, conType, (ElementRef)particle);
			break;
		case Particle.PARTICLE_TYPE_ELEMENT_DECL:
			// An element declaration used directly as a particle keeps the content type passed in,
			// while ElementRefWrapper wraps its declarations with a null content type.
			wrpParticle = new ElementDeclWrapper(schema, conType, (ElementDecl)particle);
			break;
		case Particle.PARTICLE_TYPE_ANY:
			wrpParticle = new AnyWrapper(schema, conType, (Any)particle);
			break;
		case Particle.PARTICLE_TYPE_GROUP_REF:
			wrpParticle = new GroupRefWrapper(schema, conType, (GroupRef)particle);
			break;
        }
        return wrpParticle;
    }

} // ParticleWrapper
