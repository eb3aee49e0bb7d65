/*
 * Groups dimension declarations that FLXWandUtils.equalsElementDecl judges equal under one head,
 * which is the first of them passed to addDimDecls. Each later equivalent is mapped to that head,
 * so lookups through getHeadAxisElementDecl land on a single key, while declarations never mapped
 * come back unchanged. getHeadDimDecls caches the head list as an array and rebuilds it only after
 * addDimDecls has added a new head.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadDimMapper {
	private Map<ElementDecl, ElementDecl> headDimAxesMap=null;
	private List<ElementDecl> headDeclList=new ArrayList<ElementDecl>();
	private boolean dirty=true;
	private ElementDecl[] headDimDecls=new ElementDecl[0];
	
	public HeadDimMapper(Map<ElementDecl, ElementDecl> _headDimAxesMap) {
		headDimAxesMap=_headDimAxesMap;
	}
	public HeadDimMapper() {
		this(new HashMap<ElementDecl, ElementDecl>());
	}
	
	public ElementDecl getHeadAxisElementDecl(ElementDecl original) {
		if (headDimAxesMap==null) return original;
		ElementDecl value=headDimAxesMap.get(original);
		if (value==null) return original;
		return value;
	}
	
	public ElementDecl[] getHeadDimAxis(ElementDecl[] srcDecls) {
		if (srcDecls==null) {
			return null;
		}
		ElementDecl[] decls=new ElementDecl[srcDecls.length];
		for (int i=0, j=srcDecls.length; i<j; i++) {
			decls[i] = getHeadAxisElementDecl(srcDecls[i]);
		}
		return decls;
	}
	
	public void addDimDecls(ElementDecl[] dimDecls) {
		for (ElementDecl decl : dimDecls) {
			ElementDecl mapped=null;
			int numHeads=headDeclList.size();
			for (int i=0; i<numHeads; i++) {
				ElementDecl head=headDeclList.get(i);
				if (FLXWandUtils.equalsElementDecl(decl, head)) {
					mapped=head;
					break;
				}
			}
			if (mapped==null) {
				// new element
				headDeclList.add(decl);
				dirty=true;
			} else if (mapped!=decl) {
				headDimAxesMap.put(decl,mapped);
			}
		}
	}
	
	public ElementDecl[] getHeadDimDecls() {
		if (dirty) {
			headDimDecls=headDeclList.toArray(new ElementDecl[0]);
			dirty=false;
		} 
		return headDimDecls;
	}
}
