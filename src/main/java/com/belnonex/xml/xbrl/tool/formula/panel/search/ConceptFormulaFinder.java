/*
 * Finds a formula resource that refers to a given concept QName, looking either at its input
 * concepts or at its output concepts. find starts at the visitor's current position and unwraps
 * link models to their destination object. For each FLResource it has FormulaResourceUtils fill
 * two sets with the resource's input and output target QNames. It stops at the first resource
 * whose chosen set holds the QName.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.pane.FilterPane;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.HashSet;
import java.util.Set;

/**
 * Variable ,Factは入出力概念で検索します。
 * <ul>
 * <li> 検索対象となる概念は{@link #setConceptQName(QName)}で指定します。
 * <li> どの概念を検索するか（入力/出力）は{@link #setInputConcept(boolean)}で指定します。
 * <li> nullが指定された場合は、{@link #find(FormulaResourceVisitor)}は常にfalseを返します。
 * </ul> 
 *
 */
public class ConceptFormulaFinder implements FormulaFinder {

	/**
	 * Scratch sets that are cleared and refilled for each resource examined, so after find they
	 * hold only the last resource checked.
	 */
	private Set inputConceptQNames;
	private Set outputConceptQNames;
	private QName conceptQName;
	private boolean inputConcept;

	// メッセージリソースを登録します。
	static {
		// Registers the editor's message bundle when the class loads, so getFinderName can resolve
		// its label key.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				FilterPane.class.getClassLoader());
	}
	
	/** コンストラクタです。 */
	public ConceptFormulaFinder(){
		inputConceptQNames = new HashSet();
		outputConceptQNames = new HashSet();
	}
	
	/**
	 * visitorで次へ移動しながら{@link #getConceptQName()}で指定された
	 * 概念を参照するリソースを検索します。
	 */
	public boolean find(FormulaResourceVisitor visitor){
		// A null QName ends the search at once, without moving the visitor.
		if(conceptQName == null)return false;
		// This is a do-while, so the visitor's current position is tested before the first next().
		// A match there returns true and leaves the visitor where it is.
		do{
			Object current = visitor.current();
			if(current instanceof GNLLinkModel)current = ((GNLLinkModel)current).getDestinationLinkObject();
			if(current instanceof FLResource){
				FLResource res = (FLResource)current;
				inputConceptQNames.clear();
				outputConceptQNames.clear();
				FormulaResourceUtils.getTargetQNames(res,inputConceptQNames,outputConceptQNames);
				if(inputConcept){
					if(inputConceptQNames.contains(conceptQName)){
						return true;
					}
				}else{
					if(outputConceptQNames.contains(conceptQName)){
						return true;
					}
				}
			}
		}while(visitor.next());
		return false;
	}

	public String getFinderName() {
		return MessageCreator.createMessage(
				"formulaEditor.labelConceptSearch");
	}
	
	public QName getConceptQName(){
		return conceptQName;
	}
	
	public void setConceptQName(QName qname){
		this.conceptQName = qname;
	}

	public boolean isInputConcept() {
		return inputConcept;
	}

	public void setInputConcept(boolean inputConcept) {
		this.inputConcept = inputConcept;
	}
}
