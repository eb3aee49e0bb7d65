/*
 * Header for one element in a tree merged from several relationship links and link roles, holding
 * its role-wrapped model, its parent header, the model's first role, a preferred label, a
 * calculation weight, a label type and a value-visibility flag. The parent chain drives path
 * building, path matching and lookups by depth. Incoming values are accepted or rejected by
 * resolving a role through the label map shared with the factory and asking the model whether it
 * contains that role.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 複数のリレーションシップ＆リンクロールを対象とする場合の項目指定点クラスです。
 *
 */
public class MultiXLinkRoleElementDeclSheetHeader extends DefaultInstanceSheetHeader implements ElementDeclSheetHeader{
	/** リレーションシップ＆リンクロールモデル */
	private XLinkRoleRelationLinkModel model;
	/** 親項目指定点 */
	private ElementDeclSheetHeader parent = null;
	/** リンクロール */
	private String xLinkRole;
	/** preferred label ツリー表示に用いる */
	private String preferredLabel;
	/** ラベルタイプ */
	private int labelType = 0;
	/** フィルタまたは列順からリンクロールへの対応 */
	private Map labelMap;
	/** 計算リンク親要素の子要素との計算ウェイト */

	private static final BigDecimal ZERO = new BigDecimal("0"); 
	/**
	 * Stays zero unless the factory copies a calculation arc's weight into it.
	 */
	private BigDecimal weight = ZERO;

	/** 値欄を表示する */
	private boolean valueVisible = true;

	/**
	 * コンストラクタ
	 * @param model
	 * @param parent
	 * @param depth
	 */
	public MultiXLinkRoleElementDeclSheetHeader(XLinkRoleRelationLinkModel model,ElementDeclSheetHeader parent,int depth,Map labelMap){
		super(model.getElementDecl(),depth);
		this.model = model;
		
		valueVisible = true;
		this.parent = parent;
		// Only the model's first role is kept; an empty role iterator makes next() throw
		// NoSuchElementException.
		xLinkRole = (String)model.getXLinkRoles().next();
		this.labelMap = labelMap;
	}
	
	/**
	 * ElementDeclを返します
	 * @return ElementDecl
	 */
	public ElementDecl getElmentDecl(){
		return (ElementDecl)this.getHeaderObject();
	}
	/**
	 * ラベルタイプを返します。
	 */
	public int getLabelType() {
		return labelType;
	}

	/**
	 * ラベルタイプを設定します。
	 */
	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}
	/**
	 * 値欄を表示するかどうかを返します。
	 * @return 表示するには　true
	 */
	public boolean isValueVisible(){
		return valueVisible;
	}
	/**
	 * 値欄を表示するかどうかを設定します。
	 */
	public void setValueVisible(boolean valueVisible){
		this.valueVisible = valueVisible;
	}

	/**
	 * 親項目指定点を返します
	 */
	public ElementDeclSheetHeader getParent() {
		return parent;
	}
	/**
	 * リンクロールを返します。
	 */
	public String getXLinkRole(){
		return xLinkRole;
	}

	/**
	 * ルートからこの項目指定点までのElementDeclのパスを返します。<br>
	 * 返値の長さは親項目指定点の数に1を加えたものになります。<br>
	 */
	public ElementDecl[] getElementDeclPath(){
		// Fills the array from the end while walking up the parents: root R, child C and this T
		// give [R, C, T].
		int size = getPathLength();
		ElementDecl[] elmPath = new ElementDecl[size];
		ElementDeclSheetHeader e = this;
		while(e != null){
			elmPath[--size] = e.getElmentDecl();
			e = e.getParent();
		}
		return elmPath;
	}
	
	private int getPathLength(){
		int size = 1;
		ElementDeclSheetHeader e = this.getParent();
		while(e != null){
			size++;
			e = e.getParent();
		}
		return size;
	}

	/**
	 * 指定されたElementDeclの配列がこの項目指定点へのパスにマッチする場合にtrueを返します。<br>
	 * リンクロールを持たずリンクロールが指定された場合は、配列の最後尾の要素とこのオブジェクトのElementDeclが等しければtrueを返します。<br>
	 * それ以外の場合は、<br>
	 * ・配列の大きさがこの項目指定点のPathと等しい<br>
	 * ・preferred labelが等しい<br>
	 * ・配列の全ての要素が対応するこのPath上の要素と一致する<br>
	 * の全ての条件を満たした場合にtrueを返します。<br>
	 */
	public boolean matchesPath(String xRole,String prefLabel,ElementDecl[] elmDecls){
		if (elmDecls == null || elmDecls.length == 0){
			return false;
		}
		
		// A header without a role, matched against a role, compares only the last element;
		// otherwise the length and the preferred label must match before the element-by-element
		// walk.
		if (this.xLinkRole == null && xRole != null){
			if (getElmentDecl().equals(elmDecls[elmDecls.length - 1])){
				return true;
			}else{
				return false;
			}
		}else{
			// パス上の要素数の比較
			if (elmDecls.length != getPathLength()){
				return false;
			}
			// preferred labelの比較
			if ((prefLabel == null && preferredLabel != null) ||
				prefLabel != null && !prefLabel.equals(preferredLabel)){
				return false;
			}
		}
		

		
		// パス上の要素のの比較
		ElementDeclSheetHeader e = this;
		// Walks this header's parent chain against the array from its end, so the first array
		// element is checked against the root.
		for (int i = elmDecls.length - 1; i >=0; i--){
			if (!elmDecls[i].equals(e.getElmentDecl())){
				return false;
			}
			e = e.getParent();
		}
		return true;
	}
	public String getPreferredLabel() {
		return preferredLabel;
	}

	public void setPreferredLabel(String preferredLabel) {
		this.preferredLabel = preferredLabel;
	}
	
	
	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}
	
	public boolean isInvalid(){
		return false;
	}

	/**
	 * 指定した深さにある項目指定点のヘッダオブジェクトを返します。<br>
	 */
	public Object getHeaderObjectAt(int depth) {
		int a = this.getDepth();
		ElementDeclSheetHeader e = this;

		// Steps up one parent per depth level, so a header at depth 2 asked for depth 0 climbs
		// twice. A depth greater than this one, or a parent chain that ends first, throws.
		while(a != depth){
			a--;
			e = e.getParent();
			if (e == null){
				throw new IllegalArgumentException("depth : " + depth);
			}
		}
		return e.getHeaderObject();
	}


	/**
	 * InstanceSheetValueが受け入れられるものか判定します。
	 * 
	 * @param value InstanceSheetValue
	 * @return 受け入れられるならtrue
	 */
	public boolean isAcceptedInstanceSheetValue(InstanceSheetValue value,int order){

		// The role is looked up by the value's context filter first, then by its column order; a
		// value with no mapped role is accepted, others only if the model holds that role.
		String xRole = (String)labelMap.get(value.getContextFilter());
		if (xRole == null){
			xRole = (String)labelMap.get(new Integer(order));
		}
		if (xRole == null){
			return true;
		}
		return model.isContainedXLinkRole(xRole);
	}
	
	
	public XLinkRoleRelationLinkModel getXLinkRoleRelationLinkModel(){
		return model;
	}
}
