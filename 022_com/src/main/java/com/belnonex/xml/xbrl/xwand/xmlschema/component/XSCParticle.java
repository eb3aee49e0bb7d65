package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.ArrayList;
import java.util.Vector;

/**
 * XMLSchema Structures 中の Particle Schema Component に相当します。
 * 本クラスのインスタンスは常に XSCSchema のインタンスに含まれます。
 */
public class XSCParticle extends XSCAbstractSchemaComponent {

	/** maxOccurs が "unbounded" のときの値 */
	public static final int UNBOUNDED = -1;
	
	/**
	 * 自分の親ノードが属する XSCSchema のインスタンス です。
	 */
	private XSCSchema				m_root	= null;
	/**
	 * 自分の親ノードに当たる Schema Component のインスタンス です。
	 */
	private XMLSchemaComponent		m_parent					= null;

	/**
	 * maxOccurs >= minOccurs または、maxOccurs = "unbounded" のチェック実行・未実行
	 * を示すフラグです。
	 */
	private boolean					m_checkFlag					= false;
	/**
	 * 配列形式への変換の実行・未実行を表すフラグです。
	 */
	private boolean					m_changeFlag				= false;
	
	/**
	 * パーティクルの空虚性を無視することを示すかどうかのフラグです。
	 * @see #setIgnoredPointlessness(boolean)
	 */
	private boolean					m_isIgnoredPointlessness	= false;
	
	/**
	 * minOccurs プロパティの値です。
	 */
	private int						m_minOccurs					= 1;
	/**
	 * maxOccurs プロパティの値です。
	 */
	private int						m_maxOccurs					= 1;
	/**
	 * Term プロパティの値です。必ず
	 *   XSCModelGroup,
	 *   XSCElementDeclaration,
	 *   XSCWildcard
	 * のいずれかのクラスのインスタンスとなります。
	 */
	private XMLSchemaComponent		m_term						= null;

	/**
	 * 代用要素パーティクルを生成する要素パーティクルかどうかを表すフラグです。
	 */
	private boolean m_isMakedSubstitutionParticle = false;

	/**
	 * このパーティクルから生成されたクローンの一覧です。
	 */
	private final ArrayList m_clones;

	/** 
	 * コンストラクタは、他のクラスからのアクセスが生じないように
	 * 「パッケージ・フレンドリー」にしています。
	 * @param nnlist 名前空間の情報
	 */
	XSCParticle(NamespaceNameList nnlist) {
		this(null, null, nnlist);
	}

	/** 
	 * コンストラクタは、他のクラスからのアクセスが生じないように
	 * 「パッケージ・フレンドリー」にしています。
	 * @param nnlist 名前空間の情報
	 * @param root XSCSchema のインスタンス
	 * @param parent 親の Schema Component のインスタンス
	 */
	XSCParticle(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList nnlist) {
		super(nnlist);
		m_root = root;
		m_parent = parent;
		// m_clones is never null, so setTerm can walk it without a null check.
		m_clones = new ArrayList();
	}

	/** 
	 * コピーコンストラクタです。本コンストラクタは、他のクラスからの
	 * アクセスが生じないように「パッケージ・フレンドリー」にしています。
	 * @param particle コピーを行う XSCParticle のインスタンス
	 */
	XSCParticle(XSCParticle particle) {
		// The copy registers itself in the source's clone list, so a later setTerm on the source
		// also reaches this copy.
		this(null, null,  particle.namespaceNameList);
		clone(particle);
		particle.m_clones.add(this);
	}

	/**
	 * MinOccurs プロパティを設定します。
	 * MinOccurs プロパティの値が MaxOccurs プロパティより
	 * 大きい場合は例外をスローします。
	 * @param minOccurs 設定する値
	 * @exception com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException
	 *    minOccurs が maxOccurs より大きい場合
	 */
	final void setMinOccurs(int minOccurs)
	throws XMLSchemaException {
		// The first call to either setter stores its value unchecked, because the other bound is
		// not yet known. Only later calls compare. For example, setMaxOccurs(0) followed by
		// setMinOccurs(1) throws 6083.
		if ( m_checkFlag ) {
			// maxOccurs の値と比較して、minOccurs <= maxOccurs を確認する
			if ( m_maxOccurs != UNBOUNDED
			&&   minOccurs > m_maxOccurs )
				throw new XMLSchemaException(
					(short) 6083);
			m_minOccurs = minOccurs;
		} else {
			m_minOccurs = minOccurs;
			m_checkFlag = true;
		}
	}

	/**
	 * MinOccurs プロパティの値を返します。
	 * @return 取得した MinOccurs プロパティの値
	 */
	public final int getMinOccurs() { return m_minOccurs; }

	/**
	 * MaxOccurs プロパティを設定します。
	 * MaxOccurs プロパティの値が MinOccurs プロパティより
	 * 小さい場合は例外をスローします。
	 * @param maxOccurs 設定する値
	 * @exception com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException
	 *    maxOccurs が minOccurs より小さい場合
	 */
	final void setMaxOccurs(int maxOccurs)
	throws XMLSchemaException {
		if ( m_checkFlag ) {
			// minOccurs の値と比較して、maxOccurs >= minOccurs を確認する。
			if ( maxOccurs != UNBOUNDED
			&&   maxOccurs < m_minOccurs )
				throw new XMLSchemaException(
					(short) 6062);
			m_maxOccurs = maxOccurs;
		} else {
			m_maxOccurs = maxOccurs;
			m_checkFlag = true;
		}
	}

	/**
	 * MaxOccurs プロパティの値を返します。
	 * @return 取得された MaxOccurs プロパティの値
	 */
	public final int getMaxOccurs() { return m_maxOccurs; }

	/** 
	 * Term プロパティの値を設定します。クローンにも同じ値が設定されます。
	 * @param term 設定する Schema Component のインスタンス
	 */
	final void setTerm(XSCModelGroup term) {
		setTerm(this, term);
	}

	/** 
	 * Term プロパティの値を設定します。クローンにも同じ値が設定されます。
	 * @param term 設定する Schema Component のインスタンス
	 */
	final void setTerm(XSCWildcard term) {
		setTerm(this, term);
	}

	/** 
	 * Term プロパティの値を設定します。クローンにも同じ値が設定されます。
	 * @param term 設定する Schema Component のインスタンス
	 */
	final void setTerm(XSCElementDeclaration term) {
		setTerm(this, term);
	}

	/**
	 * パーティクルのクローンに対しても再帰的に Term プロパティの値を設定する
	 * privateメソッドです。
	 * @param particle 自身
	 * @param term 設定する Schema Component のインスタンス
	 */
	private static final void setTerm(XSCParticle particle, XMLSchemaComponent term) {
		// The recursion follows clones of clones, so a term set on the original reaches every copy
		// made from it, directly or indirectly.
		particle.m_term = term;
		int size = particle.m_clones.size();
		for ( int i = 0; i < size; i++ )
			setTerm((XSCParticle)particle.m_clones.get(i), term);
	}

	/** 
	 * Term プロパティの値を取得します。参照のみです。
	 * @return 取得する Schema Component のインスタンス
	 *   XSCModelGroup,
	 *   XSCElementDeclaration,
	 *   XSCWildcard
	 *  
	 * のいずれかです。
	 */
	public final XMLSchemaComponent getTerm() { return m_term; }

	/** 
	 * XMLSchema Document の ROOT 要素に対応する XSCSchema インスタンスを
	 * 設定します。
	 * @param root 設定する XSCSchema のインスタンス
	 */
	final void setRoot(XSCSchema root) {
		m_root = root;
	}

	/** 
	 * XMLSchema Document の ROOT 要素に相当する XSCSchema インスタンスを
	 * 取得します。
	 * @return 取得した XSCSchema のインスタンス
	 */
	final XSCSchema getRoot() { return m_root; }

	/** 
	 * 親の Schema Component を設定します。
	 * @param parent 設定する Schema Component のインスタンス
	 */
	final void setParent(XMLSchemaComponent parent) {
		m_parent = parent;
	}

	/** 
	 * 親の Schema Component を取得します。
	 * @return 取得した Schema Component のインスタンス
	 */
	final XMLSchemaComponent getParent() { return m_parent; }

	/** 
	 * パーティクルの空虚性を無視するかどうかのフラグを設定します。
	 * @param flag フラグ
	 */
	final void setIgnoredPointlessness(boolean flag) { m_isIgnoredPointlessness = flag; }

	/** 
	 * パーティクルの空虚性を無視するかどうかのフラグを取得します。
	 * @return パーティクルの空虚性を無視している場合は true, それ以外の場合は false
	 */
	final boolean getIgnoredPointlessness() { return m_isIgnoredPointlessness; }

	/** 
	 * このインスタンスが Emptiable かどうかを取得します。
	 * @return このインスタンスが Emptiable である場合は true, それ以外の場合は false.
	 */
	final boolean isEmptiable() {
		// A particle is emptiable when minOccurs is 0 or it has no term. An element or wildcard
		// term with minOccurs above 0 is not emptiable.
		if ( m_minOccurs == 0 )
			return true;
		if ( m_term == null )
			return true;
		else if ( m_term != null
		&&   m_term instanceof XSCModelGroup ) {
			int[] range = getEffectiveTotalRange(this);
			if ( range[0] == 0 ) 
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/** 
	 * 指定された XSCParticle の有効全範囲を算出して返します。
	 * Term が XSCModelGroup でない場合は MinOccurs/MaxOccurs をそのまま返します。
	 * XSCModelGroup の場合、sequence または all では各パーティクルの範囲の和を、
	 * choice では各パーティクルの最小値の最小と最大値の最大をとり、
	 * 指定された XSCParticle の MinOccurs/MaxOccurs を掛けて算出します。
	 * 入れ子の XSCModelGroup は再帰的に算出し、UNBOUNDED はそのまま伝播します。
	 * パーティクルを含まない空のモデルグループは {0, 0} となります。
	 * @param particle 算出したい有効全範囲を持つ XSCParticle
	 * @return 算出された MinOccurs、MaxOccurs の値を格納した int 配列.
	 * インデックスの 0 は MinOccurs、1 は MaxOccurs の値です。
	 */
	static final int[] getEffectiveTotalRange(XSCParticle particle) {

		// {0, 0} is what a null group or a group without particles yields.
		int[] range = new int[] {0, 0};
		// Term が XSCModelGroup でない場合
		if ( !(particle.getTerm() instanceof XSCModelGroup) ) {
			range[0] = particle.getMinOccurs();
			range[1] = particle.getMaxOccurs();
			return range;
		}

		// Term が  XSCModelGroup の場合
		XSCParticle[] parts = null;
		XSCModelGroup group = (XSCModelGroup)particle.getTerm();
		if ( group == null ) {
			return range;
		}
		Vector vec = group.getParticlesVector();
		parts = group.getParticles();
		// The vector is preferred. The array is used only when the vector is empty, and if that
		// array is null the result stays {0, 0}.
		if ( vec.isEmpty() ) {
			if ( (parts == null) ) {
				// 空のモデルグループは無視
				return range;
			}
		} else { // Vector が空でなければその内容を使う
			parts = new XSCParticle[vec.size()];
			vec.copyInto(parts);
		}
		
		range[0] = particle.getMinOccurs();
		range[1] = particle.getMaxOccurs();
		// Any compositor other than 2 is summed as a sequence or all. The else branch treats 2 as
		// choice.
		if ( group.getCompositor() != 2 ) {
			int tmpMin = 0;
			int tmpMax = 0;
			for ( int i = 0; i < parts.length; i++ ) {
				if ( parts[i].getTerm() instanceof XSCModelGroup ) {
					int[] tmp = getEffectiveTotalRange(parts[i]);
					tmpMin += tmp[0];
					// UNBOUNDED (-1) absorbs the sum: once any part's max is unbounded, the total
					// max stays unbounded.
					tmpMax =
						(tmp[1] == UNBOUNDED) ? UNBOUNDED : (tmpMax == UNBOUNDED) ? UNBOUNDED : tmpMax + tmp[1];
				} else {
					tmpMin += parts[i].getMinOccurs();
					int max = parts[i].getMaxOccurs();
					tmpMax = (max == UNBOUNDED) ?
						UNBOUNDED : (tmpMax == UNBOUNDED) ? UNBOUNDED : tmpMax + max;
				}
			}
			// For example, a sequence of parts 1..2 and 0..3 gives 1..5. Under a particle of 2..3,
			// the result is 2..15.
			range[0] = tmpMin * range[0];
			range[1] = (tmpMax == UNBOUNDED) ?
				UNBOUNDED : (range[1] == UNBOUNDED) ? UNBOUNDED : tmpMax * range[1];
		} else { // choice
			// Choice takes the smallest part minimum and the largest part maximum, and unbounded
			// wins. For example, parts 1..2 and 0..unbounded under 1..1 give 0..unbounded.
			int tmpMin = Integer.MAX_VALUE;
			int tmpMax = 0;
			for ( int i = 0; i < parts.length; i++ ) {
				int[] tmp = new int[2];
				if ( parts[i].getTerm() instanceof XSCModelGroup ) {
					tmp = getEffectiveTotalRange(parts[i]);
				} else {
					tmp[0] = parts[i].getMinOccurs();
					tmp[1] = parts[i].getMaxOccurs();
				}
				if ( tmp[0] < tmpMin )
					tmpMin = tmp[0];
				if ( tmp[1] == UNBOUNDED )
					tmpMax = tmp[1];
				else if ( tmpMax != UNBOUNDED )
					if ( tmp[1] > tmpMax )
						tmpMax = tmp[1];
			}
			range[0] = tmpMin * range[0];
			range[1] = (tmpMax == UNBOUNDED) ?
				UNBOUNDED : (range[1] == UNBOUNDED) ? UNBOUNDED : tmpMax * range[1];
		}
		return range;

	}

	/** 
	 * 配列形式への変換が実行済みかどうかを取得します。
	 * @return 実行済みの場合は true 、それ以外の場合は false
	 */
	final boolean isChangeToArray() {
		return m_changeFlag;
	}

	/** 
	 * Term を配列形式へ変換します。変換は一度だけ行われます。
	 */
	final void changeToArray() {
		// The flag is set before the term is converted, so repeated calls convert only once.
		if ( m_changeFlag ) return;

		// フラグを true にして、Term を変換する
		m_changeFlag = true;

		if ( m_term instanceof XSCModelGroup ) {
			((XSCModelGroup)m_term).changeToArray();
		} else if ( m_term instanceof XSCElementDeclaration ) {
			((XSCElementDeclaration)m_term).changeToArray();
		}
		return;
	}

	/**
	 * 指定された XSCParticle のプロパティの値を自分に設定します。
	 * Term は参照がそのまま設定されます。
	 * @param particle クローン元の XSCParticle インスタンス
	 */
	final void clone(XSCParticle particle) {
		// The term is shared by reference. m_clones and m_isMakedSubstitutionParticle are not
		// copied, so a copy starts with its own empty clone list and the flag false.
		m_root				= particle.m_root;
		m_parent            = particle.m_parent;
		m_checkFlag         = particle.m_checkFlag;
		m_changeFlag        = particle.m_changeFlag;
		m_isIgnoredPointlessness = particle.m_isIgnoredPointlessness;
		m_minOccurs         = particle.m_minOccurs;
		m_maxOccurs         = particle.m_maxOccurs;
		m_term              = particle.m_term;
	}

	/**
	 * 自分が代用要素パーティクルを生成する要素パーティクルであるかどうかを返します。
	 * @return 代用要素パーティクルを生成する場合は true、それ以外の場合 false
	 */
	final boolean isMakedSubstitutionParticle() {
		return m_isMakedSubstitutionParticle;
	}
	
	/**
	 * 自分が代用要素パーティクルを生成する要素パーティクルであるかどうかのフラグを設定します。
	 * @param flag 代用要素パーティクルを生成する場合は true、それ以外の場合 false
	 */
	final void setMakedSubstitutionParticle(boolean flag) {
		m_isMakedSubstitutionParticle = flag;
	}

}
