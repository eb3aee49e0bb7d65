/*
 * Stores a segment's content as a DocumentFragment, together with the validation, structural
 * comparison and cached hash that segments need. Setting new elements first passes the inherited
 * namespace walk and the segment-specific checkChildren, then resets hashCache. getSHashCode
 * rebuilds the hash lazily from getSignature. The transient DOM fragment cannot be written
 * directly, so writeObject encodes it into buf and readObject decodes it back into the owning
 * instance's empty document.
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
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * セグメントの実装クラス。
 */
public final class SegmentImpl extends SSBase implements Segment, XBRLComparable, SubSignatureHolder,
		SubSignatureHolderFormula, SHashCodeHolder {
	
	private static final long	serialVersionUID	= -9051972985494314121L;
	
	private transient DocumentFragment	segmentElements;
	
	/**
	 * Holds encoded bytes only inside writeObject and readObject; null at all other times.
	 */
	private byte[]				buf;
	
	/**
	 * 0 means recompute; it is transient, so a deserialized segment starts at 0.
	 */
	private transient int				hashCache			= 0;
	
	
	/**
	 * コンストラクタ。
	 */
	public SegmentImpl( Instance instance ) {
		super( instance );
	}
	
	
	/**
	 * このセグメントを構成する要素を取得する。<br>
	 * 要素が設定されていない場合はnullを返す。
	 * @return 要素
	 */
	public DocumentFragment getSegmentElements() {
		return segmentElements;
	}
	
	
	/**
	 * このセグメントを構成する要素を設定する。
	 * @param segmentElements 要素
	 */
	public void setSegmentElements( DocumentFragment segmentElements ) {
		// A null fragment is stored without checks; a check that throws leaves the old
		// segmentElements unchanged.
		if( segmentElements != null ) {
			checkNamespace(segmentElements);
			checkChildren(segmentElements);
		}
		
		this.segmentElements = segmentElements;
		attrChanged();
	}
	
	
	protected void checkChildren( DocumentFragment target ) {
		super.checkChildren( target );
		TaxonomySetImpl taxonomySetImpl = (instance.getTaxonomySet() instanceof TaxonomySetImpl) ?
				(TaxonomySetImpl)instance.getTaxonomySet() : null;
		
		XBRLValidator	validator = getValidator();
		// Full segment validation needs a validator and an unmodified TaxonomySetImpl; in any
		// other case only the base content checks run.
		if( validator != null && taxonomySetImpl != null && !taxonomySetImpl.isModified() ) {
			ValidationUtils.validateSegment( instance, target, validator );
		}
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// XBRLComparable
	// ----------------------------------------------------------------------------------------------
	
	/**
	 * このセグメントと指定したセグメントが構造的に等しいかどうかを判定する。
	 *
	 * @param segment 比較対象のセグメント
	 * @return 指定したセグメントと構造的に等しい場合はtrueを、等しくない場合はfalseを返す。
	 */
	public boolean s_equals( Segment segment ) {
		if( segment == null) {
			return false;
		}
		if( segment == this ) {
			return true;
		}
		
		// The cast assumes a SegmentImpl argument.
		SegmentImpl seg = (SegmentImpl)segment;
		
		// The optional fast pre-check can only return false early; passing it still requires the
		// full comparison.
		if( getDataProperties().isFastSEqualEnabled() ) {
			if( !Utils.sh_equals( this, seg ) ) {
				return false;
			}
		}
		boolean eq = false;
		// Different owning instances need each side's ExiElementMap and validator; the same
		// instance uses one set.
		if( seg.instance != instance ) {
			eq = XBRLUtils.s_equals( this.instance, seg.instance, getSegmentElements(),
			                         segment.getSegmentElements(), getExiElementMap(), getValidator(), 
			                         seg.getExiElementMap(), seg.getValidator() );
		} else {
			eq = XBRLUtils.s_equals( this.instance, getSegmentElements(), segment.getSegmentElements(), getExiElementMap(), getValidator() );
		}
		return eq;
	}
	
	
	/**
	 * このセグメントと指定したインスタンスが構造的に等しいかどうかを判定する。
	 *
	 * @param comp　比較対象のインスタンス
	 * @param aligns　対応関係
	 * @return 指定したインスタンスと構造的に等しい場合はtrueを、等しくない場合はfalseを返す。
	 */
	public boolean s_equals( XBRLComparable comp, Map aligns ) {
		// aligns is ignored; null or non-Segment arguments compare unequal.
		if( comp != null && comp instanceof Segment ) {
			return s_equals( (Segment)comp );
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
	 * インスタンスの値に基づくハッシュ値を取得する。
	 *　@return ハッシュ値
	 */
	public final synchronized int getSHashCode() {
		if( hashCache == 0 ) {
			// Combines the hashes as class * 31 + signature, wrapping on int overflow. For
			// example, 3 and 4 give 97. getNonZeroSHashCode keeps the stored result off the 0
			// not-computed marker.
			hashCache = Segment.class.hashCode();
			hashCache *= 31;
			hashCache += getSignature().hashCode();
			hashCache = Utils.getNonZeroSHashCode( hashCache );
		}
		return hashCache;
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// implements
	// ----------------------------------------------------------------------------------------------
	
	protected DocumentFragment getDocumentFragment() {
		return getSegmentElements();
	}
	
	
	protected String getLocalName() {
		return "segment";
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// private
	// ----------------------------------------------------------------------------------------------
	
	private synchronized void writeObject( ObjectOutputStream out ) throws IOException {
		if( segmentElements != null ) {
			XBRLValidator validator = getValidator();
			NodeTypeResolverImpl nodeTypeResolver = null;
			// With no validator, the byte conversion gets a null node type resolver.
			if( validator != null ) {
				nodeTypeResolver = new NodeTypeResolverImpl( validator );
			}
			buf = XMLUtils.convertDocumentFragmentToByteArray( segmentElements, nodeTypeResolver );
		}
		
		out.defaultWriteObject();
		// Cleared so the encoded form is not kept after writing.
		buf = null;
	}
	
	
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if( buf != null ) {
			// Needs the instance restored by defaultReadObject to be an InstanceImpl, since it
			// supplies the empty document the fragment is rebuilt in.
			segmentElements = XMLUtils.convertByteArrayToDocumentFragment( ((InstanceImpl)instance).getEmptyDocument(), buf );
		}
		buf = null;
	}
}
