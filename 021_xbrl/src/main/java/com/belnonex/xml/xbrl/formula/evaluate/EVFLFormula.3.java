package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.ConsistencyFormulaOutput;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import java.util.HashMap;
import java.util.Map;

public class EVFLFormula{

	/**
	 * formulaに格納されるユーザオブジェクト
	 */
	public static class FLFormulaParsedInfo{
		protected ItemIteratorExpr				formulaValueXPathExpr;
		protected ItemIteratorExpr				decimalXPathExpr;
		protected ItemIteratorExpr				precisionXPathExpr;

		/**
		 * Aspect Rule 保持マップ
		 */
		protected Map<FLAspect, Object[]> aspectRuleMap;

		public ItemIteratorExpr getValueExpr(){
			return formulaValueXPathExpr;
		}

		public ItemIteratorExpr getDecimalExpr(){
			return decimalXPathExpr;
		}

		public ItemIteratorExpr getPrecisionExpr(){
			return precisionXPathExpr;
		}

		public Map<FLAspect, Object[]> getAspectRuleMap(){
			return aspectRuleMap;
		}
	}

	/**
	 * This passes null for scopeVars, so only scopeCxt is searched after beforeVars.
	 */
	private static void checkNearestSourceStatically(FLVariableSet parent, int aspectRuleType, QName aspectName,
			boolean identical, QName sourceName, EVVariableResource[] beforeVars, ResourceInformation info,
			VariablesScopeContext scopeCxt)
	throws FormulaLinkLoadException{
		checkNearestSourceStatically(parent, aspectRuleType, aspectName, identical, sourceName,
				beforeVars, info, null, scopeCxt);
	}

	/**
	 * This passes null for scopeCxt, so only scopeVars is searched after beforeVars.
	 */
	private static void checkNearestSourceStatically(FLVariableSet parent, int aspectRuleType, QName aspectName,
			boolean identical, QName sourceName, EVVariableResource[] beforeVars, ResourceInformation info,
			VariablesScopeNameSet scopeVars)
	throws FormulaLinkLoadException{
		checkNearestSourceStatically(parent, aspectRuleType, aspectName, identical, sourceName,
				beforeVars, info, scopeVars, null);
	}

	private static void checkNearestSourceStatically(FLVariableSet parent, int aspectRuleType, QName aspectName,
			boolean identical, QName sourceName, EVVariableResource[] beforeVars, ResourceInformation info,
			VariablesScopeNameSet scopeVars, VariablesScopeContext scopeCxt)
	throws FormulaLinkLoadException{

		// With no source attribute, the rule is accepted without any check.
		if(sourceName == null){
			// sourceが指定されていない場合
			return;
		}
		// source属性のチェック

		if(FormulaConstants.UNCOVERED_QNAME.equals(sourceName)){
			// The uncovered QName is accepted as a source only when identical is true. Otherwise
			// loading stops with code 104.
			if(!identical){
				String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
				String uri = null;
				String aspect = null;
				if(aspectName != null){
					uri = aspectName.getNamespaceURI();
					aspect = aspectName.getLocalName();
				}

				String ruleKey = "wordAspectRule";
				FormulaLinkLoadException fe = new FormulaLinkLoadException(104,
						new Object[]{MessageCreator.getMessage("illegalUseOfUncoveredQName", new Object[]{MessageCreator.getMessage(ruleKey, new Object[]{aspectLabel}), FormulaUtils.getResourceLocLabel(parent)})},
						new Object[]{AspectInfo.getAspectRuleTypeString(aspectRuleType), uri, aspect, info});
				throw fe;
			}
		} else {
			// source属性のQNameを探索する
			EVVariableResource varResc = FormulaUtils.getVariableResource(sourceName, beforeVars);
			boolean isOutputVariable = false;
			if(varResc == null){
				if(scopeVars != null){
					varResc = scopeVars.getEVVariableResource(sourceName);
					if(varResc == null){
						// isOutputVariable becomes true only when no variable resource was found
						// but the scope still knows the name. Such a source then skips every check
						// below.
						isOutputVariable = scopeVars.containsOutputVariables(sourceName);
					}
				} else if(scopeCxt != null){
					varResc = scopeCxt.getVariable(sourceName);
					if(varResc == null){
						isOutputVariable = scopeCxt.contains(sourceName);
					}
				}
			}
			if(!isOutputVariable){

				// This reports an error both when the source name resolved to nothing and when it
				// resolved to a variable whose type is not 0.
				FormulaLinkEvaluateException fe =
					checkNonexistentSourceVariable(parent, varResc, aspectRuleType, aspectName, sourceName, info);
				if(fe != null){
					// Check errors are built as evaluate exceptions so they can be returned
					// instead of thrown. Here they are wrapped, and load fails on the first one.
					throw new FormulaLinkLoadException(fe);
				}

				fe = checkSequenceSAVConflicts(parent, varResc, aspectRuleType, aspectName, sourceName, info);
				if(fe != null){
					throw new FormulaLinkLoadException(fe);
				}

				// A variable with a fallback value cannot serve as a source. It is rejected with
				// code 101 even when the two checks above passed.
				if(varResc != null && varResc.getFallback() != null){
					// bind as empty sequenceのVariableはSource属性に指定できない
					String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
					String ruleKey = "wordAspectRule";
					FormulaLinkLoadException e =
						new FormulaLinkLoadException(101,
								new Object[]{MessageCreator.getMessage("bindEmptySourceVariable", 
											new Object[]{varResc.getName().toString(), MessageCreator.getMessage(ruleKey, new Object[]{aspectLabel}),
											FormulaUtils.getResourceLocLabel(parent)})},
								new Object[]{varResc.getName().getNamespaceURI(), varResc.getName().getLocalName(), info}, null);
					throw e;
				}

			}
		}
	}

	private static FormulaLinkEvaluateException checkNonexistentSourceVariable(FLVariableSet parent,
			EVVariableResource variable, int aspectRuleType, QName aspectName, QName sourceName, ResourceInformation info){
		// Only a resolved variable of type 0 passes. A null variable and any other type both fall
		// through to the error.
		if(variable != null && variable.getVariableType() == 0){
			// 存在するVariableがFactの場合はチェックしない
			return null;
		}

		// 非存在のsource検査
		String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
		String uri = null;
		String aspect = null;
		if(aspectName != null){
			uri = aspectName.getNamespaceURI();
			aspect = aspectName.getLocalName();
		}

		String ruleKey = "wordAspectRule";
		FormulaLinkEvaluateException e =
			new FormulaLinkEvaluateException(116,
					new Object[]{MessageCreator.getMessage("nonexistentSourceVariable", 
									new Object[]{MessageCreator.getMessage(ruleKey, new Object[]{aspectLabel}), sourceName.toString(), FormulaUtils.getResourceLocLabel(parent)})},
					new Object[]{AspectInfo.getAspectRuleTypeString(aspectRuleType), uri, aspect,
									sourceName.getNamespaceURI(), sourceName.getLocalName(), info});
		return e;
	}

	private static FormulaLinkEvaluateException checkSequenceSAVConflicts(FLVariableSet parent,
			EVVariableResource variable, int aspectRuleType, QName aspectName, QName sourceName, ResourceInformation info){
		// The conflict applies only to variables bound as a sequence. A null variable is left to
		// the nonexistent-source check.
		if(variable == null || !variable.isBindAsSequence()){
			return null;
		}

		// 識別子付きアスペクトルール
		if(aspectRuleType == -1){
			return null;
		}

		// The conflict exists only when the sequence variable itself covers the aspect this rule
		// sets.
		if(variable.getAspectInfo().isCovered(aspectRuleType, aspectName) == true){
			String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
			String message = MessageCreator.getMessage("sequenceSAVConflicts", 
					new Object[]{aspectLabel, sourceName.toString(), FormulaUtils.getResourceLocLabel(parent)});
			String uri = null;
			String aspect = null;
			if(aspectName != null){
				uri = aspectName.getNamespaceURI();
				aspect = aspectName.getLocalName();
			}
			FormulaLinkEvaluateException e =
				new FormulaLinkEvaluateException(117,
						new Object[]{message},
						new Object[]{AspectInfo.getAspectRuleTypeString(aspectRuleType), uri, aspect,
									sourceName.getNamespaceURI(), sourceName.getLocalName(), info});
			return e;
		}

		return null;
	}


	/**
	 * Formulaの初期化処理を行う。
	 * 
	 * @param formula Formula
	 * @param info 解析結果を格納するParsedResourceInfo
	 * @param staticCxt 静的コンテキスト
	 * @throws FormulaLinkEvaluateException Formula初期化中に、エラーが発生した場合。
	 */
	public static void initialize(FLFormula formula, ParsedResourceInfo info, FormulaStaticContext staticCxt) throws FormulaLinkEvaluateException{
		FLFormulaParsedInfo pInfo = new FLFormulaParsedInfo();

		String decimals = null;
		String precision = null;

		FLAccuracy accuracy = formula.getAccuracy();
		if(accuracy != null){
			// Type 0 fills decimals and type 1 fills precision, so at most one of them is parsed.
			// Any other type, or no accuracy at all, leaves both null.
			if(accuracy.getAccuracyType() == 0){
				decimals = accuracy.getValue();
			} else
			if(accuracy.getAccuracyType() == 1){
				precision = accuracy.getValue();
			}
		}

		// Each value array's layout depends on the rule type. Concept and explicit dimension store
		// {expr, qnameInfo}. Entity stores {scheme, value}. A duration period stores {start, end},
		// and an instant period stores {value}. An occ XPath rule and a typed dimension store
		// {expr}. Unit stores {divideBy[], multiplyBy[]}. Any slot may be null when its attribute
		// is absent.
		Map<FLAspect, Object[]> aspectRuleMap = new HashMap<>();

		FLAspectsList aspectsList = formula.getAspectsList();
		for(int i = 0, len = aspectsList.size(); i < len; i++){
			FLAspectList list = aspectsList.get(i).getAspectList();
			for(int k = 0, klen = list.size(); k < klen; k++){
				FLAspect aspect = list.get(k);
				switch(aspect.getAspectRuleType()){
					case 0: {
						FLQNameInfo qnameInfo = ((FLAspectConcept)aspect).getQNameInfo();
						Object preparedObj = null;
						if(qnameInfo != null){
							preparedObj = FLResourceBase.makeQNameExpr(formula, qnameInfo, staticCxt);
						}
						aspectRuleMap.put(aspect, new Object[]{preparedObj, qnameInfo});
						break;
					}
					case 1: {
						String scheme = ((FLAspectEntityIdentifier)aspect).getScheme();
						String value = ((FLAspectEntityIdentifier)aspect).getValue();

						ItemIteratorExpr preparedScheme = null;
						ItemIteratorExpr preparedValue = null;
						if(scheme != null){
							try{
								preparedScheme = FLResourceBase.parseExpr(formula, scheme, staticCxt);
							} catch(XPathParseException e){
								throw FormulaUtils.createXPathErrorInFLResource(e, formula, scheme, null, null);
							}
						}
						if(value != null){
							try{
								preparedValue = FLResourceBase.parseExpr(formula, value, staticCxt);
							} catch(XPathParseException e){
								throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
							}
						}
						aspectRuleMap.put(aspect, new Object[]{preparedScheme, preparedValue});
						break;
					}
					case 2: {
						FLPeriodRule periodRule = ((FLAspectPeriod)aspect).getPeriodRule();
						// A period aspect without a rule gets no map entry, so readers must allow
						// a missing key. Rule types other than 0 and 2 also add no entry.
						if(periodRule == null){
							break;
						}
						switch(periodRule.getPeriodRuleType()){
							case 0:{
								String start = ((FLPeriodRuleDuration)periodRule).getStart();
								String end = ((FLPeriodRuleDuration)periodRule).getEnd();
								ItemIteratorExpr preparedStart = null;
								ItemIteratorExpr preparedEnd = null;
								if(start != null){
									try{
										preparedStart = FLResourceBase.parseExpr(formula, start, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, start, null, null);
									}
								}
								if(end != null){
									try{
										preparedEnd = FLResourceBase.parseExpr(formula, end, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, end, null, null);
									}
								}
								aspectRuleMap.put(aspect, new Object[]{preparedStart, preparedEnd});
								break;
							}
							case 2: {
								String value = ((FLPeriodRuleInstant)periodRule).getValue();
								ItemIteratorExpr preparedvalue = null;
								if(value != null){
									try{
										preparedvalue = FLResourceBase.parseExpr(formula, value, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
									}
								}
								aspectRuleMap.put(aspect, new Object[]{preparedvalue});
								break;
							}
						}
						break;
					}
					case 3: {
						FLAspectOcc occRule = (FLAspectOcc)aspect;
						// occ_empty（空要素パターン）の場合、infoにXPath式を持たない
						switch(occRule.getOccRuleType()){
							case 1:
								String select = ((FLAspectOccXpath)occRule).getSelect();
								ItemIteratorExpr preparedSelect = null;
								if(select != null){
									try{
										preparedSelect = FLResourceBase.parseExpr(formula, select, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, select, null, null);
									}
								}
								aspectRuleMap.put(aspect, new Object[]{preparedSelect});
								break;
						}
						break;
					}
					case 4: {
						FLUnitRuleList divideList = ((FLAspectUnit)aspect).getDivideByList();
						// The array always matches the list length, so an empty list gives a
						// zero-length array, not null. Each element is {expr, source, measure},
						// and expr is null when measure is absent.
						Object[] xpathObjs = new Object[divideList.size()];
						
						for (int l=0, lLen=divideList.size(); l < lLen; l++){
							FLUnitRule rule = divideList.get(l);
							String measure = rule.getMeasure();
							ItemIteratorExpr xPathExpr = null;
							if(measure != null){
								try{
									xPathExpr = FLResourceBase.parseExpr(formula, measure, staticCxt);
								} catch(XPathParseException e){
									throw FormulaUtils.createXPathErrorInFLResource(e, formula, measure, null, null);
								}
							}
							xpathObjs[l] = new Object[]{xPathExpr, rule.getSource(), measure};
						}
						FLUnitRuleList multiList = ((FLAspectUnit)aspect).getMultiplyByList();
						Object[] multiXpathObjs = new Object[multiList.size()];
						for (int l=0, lLen=multiList.size(); l < lLen; l++){
							FLUnitRule rule = multiList.get(l);
							String measure = rule.getMeasure();
							ItemIteratorExpr xPathExpr = null;
							if(measure != null){
								try{
									xPathExpr = FLResourceBase.parseExpr(formula, measure, staticCxt);
								} catch(XPathParseException e){
									throw FormulaUtils.createXPathErrorInFLResource(e, formula, measure, null, null);
								}
							}
							multiXpathObjs[l] = new Object[]{xPathExpr, rule.getSource(), measure};
						}
						aspectRuleMap.put(aspect, new Object[]{xpathObjs, multiXpathObjs});
						break;
					}
					case 5: {
						FLAspectDimension dimension = (FLAspectDimension)aspect;
						if(0 == dimension.getDimensionType() ){
							FLExplicitDimensionRule explicitDimensionRule = ((FLAspectExplicitDimension)dimension).getDimensionRule();
							if(explicitDimensionRule == null){
								// A dimension aspect without a rule gets no map entry, unlike a
								// member rule with no QName, which stores {null, null}.
								break;
							}
							FLQNameInfo qnameInfo = null;
							Object preparedObj = null;
							if (explicitDimensionRule.getDimensionRuleType() == 0) {
								FLExplicitDimensionRuleMember explicitDimensionRuleMember = (FLExplicitDimensionRuleMember)explicitDimensionRule;
				    			qnameInfo = explicitDimensionRuleMember.getQNameInfo();
				    			if(qnameInfo != null){
									preparedObj = FLResourceBase.makeQNameExpr(formula, explicitDimensionRuleMember.getQNameInfo(), staticCxt);
				    			}
							}
							aspectRuleMap.put(aspect, new Object[]{preparedObj, qnameInfo});
						} else {
							FLTypedDimensionRule typedDimensionRule = ((FLAspectTypedDimension)dimension).getDimensionRule();
							if(typedDimensionRule == null){
								break;
							}
							ItemIteratorExpr preparedvalue = null;
							if (typedDimensionRule.getDimensionRuleType() == 0) {
								String value = ((FLTypedDimensionRuleXpath)typedDimensionRule).getValue();
								if(value != null){
									try{
										preparedvalue = FLResourceBase.parseExpr(formula, value, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
									}
								}
							} else if (typedDimensionRule.getDimensionRuleType() == 1) {
							}
							// For typed rule types other than 0, the entry is still stored, but it
							// holds null.
							aspectRuleMap.put(aspect, new Object[]{preparedvalue});
						}
						break;
					}
				}
			}
		}

		// The value is checked only after every aspect rule has parsed. An XPath error in an
		// aspect rule is therefore reported before a missing value.
		String value = formula.getValue();

		if(value == null){
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(formula, "FL_NoValue");
		} else {
			// 値はスキーマで必須
			try{
				pInfo.formulaValueXPathExpr = FLResourceBase.parseExpr(formula, value, staticCxt);
			} catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e,formula, value, null, null);
			}
		}

		pInfo.decimalXPathExpr = null;
		if(decimals != null){
			try{
				pInfo.decimalXPathExpr = FLResourceBase.parseExpr(formula, decimals, staticCxt);
			} catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e, formula, decimals, null, null);
			}
		}

		pInfo.precisionXPathExpr = null;
		if(precision != null){
			try{
				pInfo.precisionXPathExpr = FLResourceBase.parseExpr(formula, precision, staticCxt);
			} catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e, formula, precision, null, null);
			}
		}

		pInfo.aspectRuleMap = aspectRuleMap;

		// ParsedInfoを格納する。
		info.infos = new Object[]{pInfo};
	}
	
	/**
	 * Delegates with null as the last argument.
	 */
	public static Instance evaluate(FLFormula formula, OutputInstance oInstance, FormulaEvalContext cxt,
			ConsistencyFormulaOutput cOutput) throws FormulaLinkEvaluateException{
		return evaluate(formula, oInstance, cxt, cOutput, null);
	}

}
