/*
 * Holds the FRIS validation options, chiefly a set of target section IDs that the validator later
 * pushes into a FRIS processor. A new option seeds that set from the target sections that a
 * freshly created FRIS processor reports. The copy constructor first rebuilds these defaults, then
 * copies the other option's values and gives itself its own copy of the set.
 */
package com.belnonex.xml.xbrl.validation.fris;

import com.belnonex.xml.xbrl.fris.FRISProcessor;
import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FrisOption extends AbstractEachOption {

    /* ターゲットセクションIDリスト */
    Set targetSections;
	


	public FrisOption(){
        /* validation名を指定 */
        super("FRIS");

        /* fieldNameValueMapを初期化 */
        initFieldNameValueMap(super.fieldNameValueMap);

        /* propNameSetを初期化 */
        initPropNameSet(super.propNameSet);

        /* propMapを生成 */
        super.propMap = new HashMap();

        /* defPropMapを初期化（プロパティ値をセットするタイミングに依存） */
        initPropertiesMap(super.defPropMap);

        /* propMapを初期化（プロパティ値をセットするタイミングに依存） */
        initPropertiesMap(super.propMap);
        
        /* targetSectionsセットの初期化 */
        targetSections = new HashSet();
        // Seeds the set from a fresh FRISProcessor, so every new option starts with whatever
        // target sections that processor lists; the HashSet drops duplicates.
        initTargetSections(targetSections);
    }

    /**
     * オプションの初期値をFrisOptionを新たに生成したものと揃えた上で、引数のオプションをコピーする
     */
    public FrisOption(FrisOption neoFrisOption){
        this();
        // The null check runs only after this() has already built the defaults.
        if(neoFrisOption == null){
            throw new NullPointerException();
        }
        
        this.copy(neoFrisOption);
        // A new set rather than a shared reference, so adding or removing sections on one option
        // leaves the other unchanged.
        targetSections = new HashSet(neoFrisOption.targetSections);
    }

    public Map getPropFieldNameValueMap(){
        return fieldNameValueMap;
    }

    /**
     * プロパティマップの初期化を行う
     */
    private void initPropertiesMap(Map p){
    }

    /**
     * validationのオプションとして利用可能なプロパティ名の初期化を行う
     */
    private void initPropNameSet(Set s){
    }

    /**
     * fieldNameValueMapの初期化を行う
     */
    private void initFieldNameValueMap(Map map){
    }
    
    /**
     * FRISProcessorから参照できる、現在有効なターゲットセクションを
     * ターゲットセクションセットに格納する
     */
    private void initTargetSections(Set set) {
    	set.clear();
    	FRISProcessor fp = new FRISProcessor();
    	String[] tsecs = fp.getFRISOption().getTargetSections();
    	for (int i = 0; i < tsecs.length; i++) {
    		String sec = tsecs[i];
    		if (!set.contains(sec))
    			set.add(sec);
    	}
    }
    
    /**
     * ターゲットセクションセットにターゲットセクションIDを追加する
     */
    public void addTargetSection(String section) {
    	if (!targetSections.contains(section))
    		targetSections.add(section);
    }
    
    /**
     * ターゲットセクションセットからターゲットセクションIDを削除する
     */
    public void removeTargetSection(String section) {
    	if (targetSections.contains(section))
    		targetSections.remove(section); 
    }
    
    /**
     * ターゲットセクションセットを取得する
     */
    public Set getTargetSections() {
    	// Returns the live set, not a copy, so changes made through it alter this option and what
    	// the validator later sends to the processor.
    	return targetSections;
    }

}
