package com.belnonex.xml.xbrl.oim.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for facts, prefixes, references and footnotes. Every list stays null until its first
 * add, so getters may return null.
 */
public class OIMInstance {
	/** 事実リスト */
	List<OIMSimpleFact> facts;

	/** 名前空間リスト */
	List<OIMPrefix> prefixes;
	
	List<OIMDTSReference> refs;
	
	List<OIMFootnote> footnotes;
	
	/**
	 * 事実リストを取得
	 * @return 事実リスト
	 */
	public List<OIMSimpleFact> getOIMSimpleFactList(){
		// Returns the internal list, so changes made by callers affect this instance.
		return facts;
	}
	
	/**
	 * 事実リストを追加
	 * @param fact 事実
	 */
	public void addOIMSimpleFactList(OIMSimpleFact fact){
		if(facts==null){
			facts = new ArrayList<OIMSimpleFact>();
		}
		facts.add(fact);
	}
	

	/**
	 * 名前空間リストを取得
	 * @return 名前空間リスト
	 */
	public List<OIMPrefix> getOIMPrefixList(){
		return prefixes;
	}
	
	/**
	 * 名前空間リストを追加
	 * @param prefix 名前空間
	 */
	public void addOIMPrefixList(OIMPrefix prefix){
		if(prefixes==null){
			prefixes = new ArrayList<OIMPrefix>();
		}
		prefixes.add(prefix);
	}
	
	/**
	 * スキーマ参照・リンクベース参照を取得
	 * @return スキーマ・リンクベース参照
	 */
	public List<OIMDTSReference> getOIMDTSReferenceList(){
		return refs;
	}
	
	/**
	 * スキーマ・リンクベース参照を追加
	 * @param ref スキーマ・リンクベース参照
	 */
	public void addOIMDTSReference(OIMDTSReference ref){
		if(refs==null){
			refs = new ArrayList<OIMDTSReference>();
		}
		refs.add(ref);
	}

	/**
	 * 脚注を取得
	 * @return 脚注
	 */
	public List<OIMFootnote> getOIMFootote(){
		return footnotes;
	}
	
	/**
	 * 脚注を追加
	 * @param footnote 脚注
	 */
	public void addOIMFoototeList(OIMFootnote footnote){
		// A null footnote is added as an element and is not rejected.
		if(footnotes==null){
			footnotes = new ArrayList<OIMFootnote>();
		}
		footnotes.add(footnote);
	}
}
