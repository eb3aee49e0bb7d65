/*
 * Holds a scenario's content as a DocumentFragment, validates it when it is set, compares
 * scenarios structurally and caches a hash built from the signature. setScenarioElements runs the
 * inherited namespace check and the extended checkChildren before storing, then clears the hash
 * through attrChanged. The DOM fragment is transient, so serialization encodes it into buf on
 * write and rebuilds it from the instance's empty document on read.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * シナリオの実装クラス。
 */
public final class ScenarioImpl extends SSBase implements Scenario, XBRLComparable, SubSignatureHolder,
		SubSignatureHolderFormula, SHashCodeHolder {
	
	private static final long	serialVersionUID	= -3726409340281467813L;
	
	private transient DocumentFragment	scenarioElements;
	/**
	 * Non-null only during writeObject and during readObject before it is cleared.
	 */
	private byte[]				buf;
	/**
	 * 0 means not yet computed; being transient it is also 0 after deserialization, so the hash is
	 * recomputed then.
	 */
	private transient int				hashCache			= 0;
	
	
	/**
	 * コンストラクタ。
	 */
	public ScenarioImpl( Instance instance ) {
		super( instance );
	}
	
	
	/**
	 * このシナリオを構成する要素を取得する。<br>
	 * 要素が設定されていない場合はnullを返す。
	 * @return 要素
	 */
	public DocumentFragment getScenarioElements() {
		return scenarioElements;
	}
	
	
	/**
	 * このシナリオを構成する要素を設定する。
	 * @param scenarioElements 要素
	 */
	public void setScenarioElements( DocumentFragment scenarioElements ) {
		// Null clears the scenario without checks. Otherwise a failing check throws before the
		// field changes, so the previous elements remain.
		if( scenarioElements != null ) {
			checkNamespace(scenarioElements);
			checkChildren(scenarioElements);
		}
		
		this.scenarioElements = scenarioElements;
		attrChanged();
	}
	
	
	protected void checkChildren(DocumentFragment target) {
		super.checkChildren(target);
		TaxonomySetImpl taxonomySetImpl = (instance.getTaxonomySet() instanceof TaxonomySetImpl) ?
											(TaxonomySetImpl)instance.getTaxonomySet() : null;
		
		XBRLValidator	validator = getValidator();
		// Schema validation runs only when a validator exists and the taxonomy set is an
		// unmodified TaxonomySetImpl; otherwise only the base content checks apply.
		if(validator != null && taxonomySetImpl != null && !taxonomySetImpl.isModified()) {
			ValidationUtils.validateScenario(instance, target, validator);
		}
		
	}
	
	
	
	// ----------------------------------------------------------------------------------------------
	// XBRLComparable
	// ----------------------------------------------------------------------------------------------
	
	/**
	 * このシナリオと指定したシナリオが構造的に等しいかどうかを判定する。
	 *
	 * @param scenario 比較対象のシナリオ
	 * @return 指定したシナリオと構造的に等しい場合はtrueを、等しくない場合はfalseを返す。
	 */
	public boolean s_equals( Scenario scenario ) {
		if( scenario == null ) {
			return false;
		}
		if( scenario == this ) {
			return true;
		}
		
		// The argument is cast, so it must be a ScenarioImpl.
		ScenarioImpl scen = (ScenarioImpl)scenario;
		
		// When fast comparison is enabled, Utils.sh_equals can reject early; a match still goes on
		// to the full comparison.
		if( getDataProperties().isFastSEqualEnabled() ) {
			if( !Utils.sh_equals( this, scen ) ) {
				return false;
			}
		}
		boolean eq = false;
		// Scenarios from different instances are compared using each side's own ExiElementMap and
		// validator; within one instance the shared ones are used.
		if( scen.instance != instance ) {
			eq = XBRLUtils.s_equals( this.instance, scen.instance, getScenarioElements(),
			                         scenario.getScenarioElements(), getExiElementMap(), getValidator(), 
			                         scen.getExiElementMap(), scen.getValidator() );
		} else {
			eq = XBRLUtils.s_equals( this.instance, getScenarioElements(), scenario.getScenarioElements(), getExiElementMap(), getValidator() );
		}
		return eq;
	}
	
	
	/**
	 * このシナリオと指定したインスタンスが構造的に等しいかどうかを判定する。
	 *
	 * @param comp　比較対象のインスタンス
	 * @param aligns　対応関係
	 * @return 指定したインスタンスと構造的に等しい場合はtrueを、等しくない場合はfalseを返す。
	 */
	public boolean s_equals( XBRLComparable comp, Map aligns ) {
		// aligns is not used; null or any non-Scenario argument is unequal.
		if( comp != null && comp instanceof Scenario ) {
			return s_equals( (Scenario)comp );
		}
		return false;
	}
	
	
	/**
	 * 内部のattributeがセットされた段階で呼び出すメソッド。
	 */
	protected final synchronized void attrChanged() {
		hashCache = 0;
	}
	
	
	/**
	 * このインスタンスに対するシナリオのハッシュ値を取得する。
	 *
	 * @return シナリオのハッシュ値
	 */
	public final synchronized int getSHashCode() {
		if( hashCache == 0 ) {
			// Computed as class hash * 31 + signature hash, with int overflow wrapping. For
			// example, 2 and 5 give 67. The sum goes through getNonZeroSHashCode because 0 is the
			// not-computed marker.
			hashCache = Scenario.class.hashCode();
			hashCache *= 31;
			
			hashCache += getSignature().hashCode();
			hashCache = Utils.getNonZeroSHashCode( hashCache );
		}
		return hashCache;
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// implements
	// ----------------------------------------------------------------------------------------------
	
	// @see SSBase#getDocumentFragment()
	protected DocumentFragment getDocumentFragment() {
		return getScenarioElements();
	}
	
	
	// @see SSBase#getLocalName()
	protected String getLocalName() {
		return "scenario";
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// private
	// ----------------------------------------------------------------------------------------------
	
	private synchronized void writeObject( ObjectOutputStream out ) throws IOException {
		if( scenarioElements != null ) {
			XBRLValidator validator = getValidator();
			NodeTypeResolverImpl nodeTypeResolver = null;
			if( validator != null ) {
				// With no validator, the byte conversion receives a null node type resolver.
				nodeTypeResolver = new NodeTypeResolverImpl( validator );
			}
			buf = XMLUtils.convertDocumentFragmentToByteArray( scenarioElements, nodeTypeResolver );
		}
		
		out.defaultWriteObject();
		// Cleared after writing so the encoded bytes are not retained.
		buf = null;
	}
	
	
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if( buf != null ) {
			// Requires the instance restored by defaultReadObject to be an InstanceImpl; the
			// fragment is rebuilt into that instance's empty document.
			scenarioElements = XMLUtils.convertByteArrayToDocumentFragment(((InstanceImpl)instance).getEmptyDocument(), buf );
		}
		buf = null;
	}
}
