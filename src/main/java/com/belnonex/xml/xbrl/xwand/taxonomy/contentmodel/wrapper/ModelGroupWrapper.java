package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ParticleListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * XSスキーマモデルグループモデル ({@link ModelGroup}) をラップする抽象クラスです.<br>
 * <br>
 * このラッパクラスは自身に対する属性設定は禁止しています.<br>
 * <br>
 *
 */
public abstract class ModelGroupWrapper
	extends ParticleWrapper
	implements ModelGroup {
	/** シリアルバージョンID */
	private static final long serialVersionUID = -227834852169900497L;
	
	/** 元となるモデルグループモデルの <code>ModelGroup</code> オブジェクト */
	private final ModelGroup m_orgModelGroup;
	/** ラップされたパーティクルのリスト(最初のコール時に生成) */
	private ParticleListImpl m_wrpParticleList;
	/** ラップされた展開後のパーティクルのリスト(最初のコール時に生成) */
	private ParticleListImpl m_wrpParticleListEx;

	/**
	 * ラッパを生成します.<br>
	 * <br>
	 * 
	 * @param schema ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType ラップされたスキーマ型定義のオブジェクト. 無い場合は <code>null</code>
	 * @param modelGroup ラップされたモデルグループモデルのオブジェクト
	 */
	public ModelGroupWrapper(XMLSchemaWrapper schema, ComplexContentWrapper conType, ModelGroup modelGroup) {
		super(schema, conType, modelGroup);
		m_orgModelGroup = modelGroup;
	}

	/**
	 * このパーティクルが持つパーティクルのラップされたリストを取得します.<br>
	 * <br>
	 * 
	 * @return パーティクルを含むリスト(<code>ParticleList</code>)
	 */
	public final synchronized ParticleList getParticles() {
		// プロパティのパーティクルリストを取得
		if (m_wrpParticleList == null) {
			// このモデルグループオーナーのパーティクルリスト
			ParticleList particleList = m_orgModelGroup.getParticles();
			// The wrapped list is built once on the first call and then returned as is, so later
			// changes to the original group's particles are not reflected. synchronized keeps two
			// threads from building it twice.
			m_wrpParticleList = new ParticleListImpl(particleList.size());
			ParticleWrapper particleWrap;
			Particle particle;
			// ラップされたパーティクルリストを作成
			for (int cParticle = particleList.size(), iP=0;
				 iP < cParticle; ++iP) {
				// ラップされていないパーティクルを取得
				particle = particleList.get(iP);
				// オリジナルオブジェクトからラップされたパーティクルを取得
				particleWrap =
					ParticleWrapper.createParticle(m_wrpSchema, m_wrpConType, particle);
				// createParticle returns null for an unknown particle type, and that null is added
				// as is, so positions stay aligned with the original list.
				m_wrpParticleList.add(particleWrap);
			}
		}
		return m_wrpParticleList;
	}

	/**
	 * 元のモデルグループの <code>getParticlesEx()</code> のパーティクルのラップされたリストを取得します.<br>
	 * <br>
	 * 
	 * @return パーティクルを含むリスト(<code>ParticleList</code>)
	 */
	public final synchronized ParticleList getParticlesEx() {
		// プロパティのパーティクルリストを取得
		if (m_wrpParticleListEx == null) {
			// このモデルグループオーナーのパーティクルリスト
			ParticleList particleList = m_orgModelGroup.getParticlesEx();
			// This list is built apart from getParticles with its own new wrappers, so one
			// original particle has different wrapper instances in the two lists.
			m_wrpParticleListEx = new ParticleListImpl(particleList.size());
			ParticleWrapper particleWrap;
			Particle particle;
			// ラップされたパーティクルリストを作成
			for (int cParticle = particleList.size(), iP=0;
				 iP < cParticle; ++iP) {
				// ラップされていないパーティクルを取得
				particle = particleList.get(iP);
				// オリジナルオブジェクトからラップされたパーティクルを取得
				particleWrap =
					ParticleWrapper.createParticle(m_wrpSchema, m_wrpConType, particle);
				m_wrpParticleListEx.add(particleWrap);
			}
		}
		return m_wrpParticleListEx;
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param particle 追加するパーティクル
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public final void addParticle(Particle particle) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param particle 挿入するパーティクル
	 * @param before このパーティクルの前に挿入します.
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public final void insertParticle(Particle particle, Particle before) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param particle 削除するパーティクル
	 * @return 返されることはありません
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public final boolean removeParticle(Particle particle) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param refs 追加する要素宣言
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void addElementRefs(ElementDecl[] refs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * モデルグループの種類に応じたラッパオブジェクトを生成します.<br>
	 * <br>
	 * 
	 * @param schema ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType ラップされたスキーマ型定義のオブジェクト. 無い場合は <code>null</code>
	 * @param modelGroup ラップされたモデルグループのオブジェクト
	 * @return 新しいモデルグループラッパオブジェクト,<br>
	 *         未知の種類の場合は <code>null</code>
	 */
	public static ModelGroupWrapper createModelGroup(XMLSchemaWrapper schema, ComplexContentWrapper conType,
													 ModelGroup modelGroup) {
		// This stays null for a particle type other than 1, 2 or 3, and createParticle passes that
		// null on.
		ModelGroupWrapper modelWrap = null;
		// Each case casts to the interface its wrapper needs. A type value that disagrees with the
		// object's class throws ClassCastException.
		switch (modelGroup.getParticleType()) {
		case Particle.PARTICLE_TYPE_SEQUENCE:
			// Sequenceグループ
			modelWrap = new SequenceWrapper(schema, conType, (Sequence)modelGroup);
			break;
		case Particle.PARTICLE_TYPE_ALL:
			// Allグループ
			modelWrap = new AllWrapper(schema, conType, (All)modelGroup);
			break;
		case Particle.PARTICLE_TYPE_CHOICE:
			// Choiceグループ
			modelWrap = new ChoiceWrapper(schema, conType, (Choice)modelGroup);
			break;
		}
		return modelWrap;
	}
}
