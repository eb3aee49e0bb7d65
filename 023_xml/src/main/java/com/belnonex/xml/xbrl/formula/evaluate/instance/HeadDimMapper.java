/*
 * Maps each base dimension declaration to a head declaration so that declarations counted as equal
 * share one key. addDimDecls registers declarations: the first one found for an equality class
 * becomes its head, and later distinct objects that compare equal to it are mapped to it. Lookups
 * return the head, or the given declaration when none is mapped. getHeadDimDecls rebuilds its
 * cached array only after new heads are added.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ベースとなるディメンション（または明示的ディメンション）と対応するHead-Dimension名の情報。
 * ベースとなるディメンションからHead-Dimensionをひける仕組みを提供します。
 * 
 *
 */
public class HeadDimMapper {
	/** 
	 * ベースとなるディメンションと対応するHead-Dimension間のマップ
	 * ベースとなるディメンション名 = Key
	 * Head-Dimension名 = Value
	 */
	private HashMap headDimAxesMap=null;
	
	/** Head-Dimension のList */
	private ArrayList headDeclList = new ArrayList();
	
	/* Head-DimensionをArrayで取り出す際の再構築が必要かのフラグ */
	private boolean dirty = true;
	private ElementDecl[] headDimDecls = new ElementDecl[0];
		
	/**
	 * コンストラクタ。<br/>
	 * ベースとなるディメンションと対応するHead-Dimension間のマップの実体を指定する必要があります。
	 * @param headDimAxesMap
	 */
	public HeadDimMapper(HashMap headDimAxesMap) {
		this.headDimAxesMap = headDimAxesMap;
	}
	
	public HeadDimMapper() {
		this(new HashMap());
	}
	
	/**
	 * 指定のベースとなるディメンション名に対応するHead-Dimension名を取り出します。
	 * 対応するHead-Dimension名がない場合、渡されたベースとなるディメンション名を戻します。
	 * @param dim
	 * @return
	 */
	public ElementDecl getHeadAxisElementDecl(ElementDecl dim){
		// Only reachable when the constructor got a null map, and lookups then return their input.
		if( this.headDimAxesMap==null ) return dim;
		ElementDecl declHeadDim = (ElementDecl)this.headDimAxesMap.get(dim);
		if (declHeadDim == null){
			return dim;
		}
		return declHeadDim;
	}

	/**
	 * ベースとなるディメンションの配列と対応するHead-Dimension名の配列を取り出します。
	 * 対応するHead-Dimension名がない場合、渡されたベースとなるディメンション名をそのまま戻します。
	 * @param dims
	 * @return
	 */
	public ElementDecl[] getHeadDimAxis(ElementDecl[] dims) {
		if( dims==null ) return null;
		
		ElementDecl[] ret = new ElementDecl[dims.length];
		for( int i=0,iSize=dims.length; i<iSize; ++i )
			ret[i] = getHeadAxisElementDecl(dims[i]);
		return ret;
	}
	
	/**
	 * 指定のベースとなるディメンションのリストをもとに
	 * Head-Dimension名のリストを構築します
	 * @param dims
	 */
	public void addDimDecls(ElementDecl[] dims) {						
		for (ElementDecl dim : dims) {
			ElementDecl headDecl = null;
			for (int i=0, iSize=headDeclList.size(); i<iSize; i++) {
				ElementDecl curdecl = (ElementDecl)headDeclList.get(i);
									
				// Example: after addDimDecls([d1]), calling addDimDecls([d2]) with d2 equal to d1
				// but a different object maps d2 to d1, so getHeadAxisElementDecl(d2) returns d1.
				if (FLXWandUtils.equalsElementDecl(dim, curdecl)) {
					headDecl = curdecl;
					break;
				}
			}

			if (headDecl == null) {
				headDeclList.add(dim);
				dirty = true;
			} else if (headDecl != dim) {
				headDimAxesMap.put(dim, headDecl);
			}
		}
	}

	/**
	 * Head-Dimension名のリストを取り出します
	 * @return
	 */
	public ElementDecl[] getHeadDimDecls() {
		// Rebuilt only after a new head was added, so repeated calls return the same array.
		if (dirty) {
			headDimDecls = (ElementDecl[])headDeclList.toArray(new ElementDecl[0]);
			dirty = false;
		}
		return headDimDecls;
	}
}
