package com.belnonex.xml.xbrl.oim.model.aspect;

/**
 * {@link OIMTaxonomyDefinedAspect}に設定する
 * タクソノミ定義ディメンションの型の定義
 */
public interface OIMTaxonomyDefinedAspectType {
		
	/** 明示的ディメンション */
	public static final String EXPLICIT_DIMENSION = "explicit";
	
	/** 非明示的(定型的)ディメンション */
	public static final String TYPED_DIMENSION = "typed";
}
