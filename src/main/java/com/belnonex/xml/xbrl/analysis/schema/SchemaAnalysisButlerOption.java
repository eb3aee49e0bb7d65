/*
 * Three flags, all true by default, that SchemaAnalysisButler reads during each work() call to
 * decide which of its concept, roleType and arcroleType tables get rows; with all three off,
 * work() still parses and checks files but adds nothing.
 */
package com.belnonex.xml.xbrl.analysis.schema;

public class SchemaAnalysisButlerOption {
	private boolean analyze_concept_f = true;
	private boolean analyze_roleType_f = true;
	private boolean analyze_arcRoleType_f = true;
	
	public boolean isAnalyzeConcepts(){
		return analyze_concept_f;
	}
	public void setAnalyzeConcepts(boolean analyze_concept_f){
		this.analyze_concept_f = analyze_concept_f;
	}
	public boolean isAnalyzeRoleTypes(){
		return analyze_roleType_f;
	}
	public void setAnalyzeRoleTypes(boolean analyze_roleType_f){
		this.analyze_roleType_f = analyze_roleType_f;
	}
	public boolean isAnalyzeArcroleTypes(){
		return analyze_arcRoleType_f;
	}
	public void setAnalyzeArcroleTypes(boolean analyze_arcRoleType_f){
		this.analyze_arcRoleType_f = analyze_arcRoleType_f;
	}
}
