/*
 * Answers the XBRL uncovered-aspect and has-fallback-value functions on behalf of a variable set
 * that is attached with enable and detached with disable. getUncoveredAspectObject asks that
 * context for the fact supplying the requested uncovered aspect, derives the aspect value from the
 * fact through the formula evaluation context, and records both the aspect code and the value in
 * this object, which it returns as the result. The typed getters then cast that recorded value, so
 * a caller must read it with the getter matching getAspectType before the next evaluation
 * overwrites it.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectCompleteScenario;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectCompleteSegment;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectConcept;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectEntityIdentifier;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectExplicitDimension;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectLocation;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectNonXDTScenario;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectNonXDTSegment;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectObject;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectPeriod;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectTypedDimension;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectUnit;
import com.belnonex.xml.xbrl.function.formula.XBRLFunctionFormulaExprContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

/**
 * xbrl function用のコンテキストのうち、
 * uncovered aspect 関数と has-fallback-value 関数の実装を行うクラス
 *
 */
public class XBRLFunctionFormulaExprContextImpl implements XBRLFunctionFormulaExprContext,
		UncoveredAspectCompleteScenario, UncoveredAspectCompleteSegment, UncoveredAspectConcept,
		UncoveredAspectEntityIdentifier, UncoveredAspectExplicitDimension, UncoveredAspectTypedDimension,
		UncoveredAspectLocation, UncoveredAspectNonXDTScenario, UncoveredAspectNonXDTSegment, UncoveredAspectPeriod,
		UncoveredAspectUnit {

	/**
	 * Must be set before any evaluation that reaches a fact, because value resolution and
	 * getUncoveredDimensionNames dereference it.
	 */
	protected FormulaEvalContext fec;

	protected void setFormulaEvalContext(FormulaEvalContext fec) {
		this.fec = fec;
	}

	private VariableSetContext variableSetContext;

	/**
	 * getAspectModel, getUncoveredDimensionNames, isUncoveredNonDimensionalAspect and
	 * hasFallbackValue dereference this context directly, so they need enable to have been called.
	 */
	public void enable(VariableSetContext vsc) {

		this.variableSetContext = vsc;
	}

	public void disable() {
		this.variableSetContext = null;
	}

	public UncoveredAspectObject getUncoveredAspectObject(int aspect) {
		return getUncoveredAspectObject(aspect, null);
	}

	/**
	 * Null only when evaluation throws; with no enabled context or no supplying fact the result is
	 * this object holding a null value.
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int aspect, AtomicQNameValue dim) {

		UncoveredAspectObject uao = null;
		try {
			uao = evaluateAspect(aspect, dim);
		} catch (FormulaLinkEvaluateException e) {
			// 評価できない場合は null を返す
		} catch (XPathException e) {
			// 評価できない場合は null を返す
		}

		return uao;
	}

	/**
	 * True only when a context is enabled, it has a variable map, and implicit filtering is on.
	 */
	public boolean isValidUncoveredAspectFunctionUse() {

		if (variableSetContext != null) {
			VariableMap vm = variableSetContext.getVariableMap();
			if (vm != null) {
				if (variableSetContext.isImplicitFiltering()) {
					return true;
				}
			}
		}
		return false;
	}


	// aspect ごとの値の評価
	private Object resolveAspectValue(int contextModelType, int aspect, ElementDecl dimDecl, UserElement usr) throws XPathException, FormulaLinkEvaluateException {
		// Codes 0 and 1 work for any fact; every other code needs an instance Item. Model type 0
		// enables the non-XDT segment and scenario and the dimension cases, and model type 1
		// enables the complete segment and scenario.
		switch (aspect) {
		case 0: //uncovered-c
		{
			Node n = null;
			XPath2DataModelManager xdmm;
			// Single-instance mode uses the standard input's data model; otherwise the model of
			// the fact's owning input instance is used.
			if (fec.singleInstanceMode()) {
				xdmm = fec.getStdInputXPath2DataModelManager();

			} else {
				xdmm = fec.getInputInstance(usr.getOwnerInstance()).getXPath2DataModelManager();
			}
			return xdmm.getXPath2DataModel(usr);
		}

		case 1: //uncovered-concept
			String name = null;
			name = usr.getName();
			String prefix = usr.getPrefix();
			// With a prefix the name becomes "prefix:local"; without one the bare local name is
			// used.
			if (prefix != null) {
				name = prefix + ":" + name;
			}

			return new AtomicQNameValue(name, usr.getNamespace());

		default:
			Item elem = null;
			if (usr instanceof Item) {
				elem = (Item) usr;
			}
			// A fact that is not an Item yields null for every code from 2 up.
			if (elem == null) {
				return null;

			} else {
				switch (aspect) {
				case 2: // uncovered-entity-identifer: Node
					return fec.getContextInfo(elem.getContext()).getIdentifierNode();

				case 3: // uncovered-period: Node
					return fec.getContextInfo(elem.getContext()).getPeriodNode();

				case 5: // uncovered-non-xdt-segment
					// The non-XDT cases return a Node array, which the list getters copy into a
					// List.
					if (0 == contextModelType) {
						return fec.getContextInfo(elem.getContext()).getNonXDTSegmentNodes();
					} else {
						return null;
					}

				case 7: // uncovered-non-xdt-scenario
					if (0 == contextModelType) {
						return fec.getContextInfo(elem.getContext()).getNonXDTScenarioNodes();
					} else {
						return null;
					}

				case 4: // uncovered-complete-segment: Node
					if (1 == contextModelType) {
						return fec.getContextInfo(elem.getContext()).getSegmentNode();
					} else {
						return null;
					}

				case 6: // uncovered-complete-scenario: Node
					if (1 == contextModelType) {
						return fec.getContextInfo(elem.getContext()).getScenarioNode();
					} else {
						return null;
					}

				case 10: // uncovered-unit: Node
					// Only numeric items carry a unit; any other item gives null.
					if (elem instanceof NumericItem) {
						NumericItem num = (NumericItem) elem;
						Unit u = num.getUnit();
						Node n = null;
						XPath2DataModelManager xdmm;
						if (fec.singleInstanceMode()) {
							xdmm = fec.getStdInputXPath2DataModelManager();

						} else {
							xdmm = fec.getInputInstance(elem.getOwnerInstance()).getXPath2DataModelManager();
						}
						return xdmm.getXPath2DataModel(u);
					} else {
						return null;
					}


				case 11: // uncovered-typed-dimension: Node(typed), explicit-dimension: AtomicQNameValue
					if (0 == contextModelType) {
						Node n = null;
						AtomicQNameValue aqv = null;

						// A non-null typed domain QName marks the dimension as typed, and the
						// result is then a Node; otherwise it is explicit and the result is the
						// member's QName.
						QName typedDomainQName = fec.getTypedDomainQName(dimDecl);
						ContextInfo ci = fec.getContextInfo(elem.getContext());
						if (typedDomainQName != null) {

							// typed-dimension
							Node e = ci.getTypeDomainValue(dimDecl);
							// The parent of the typed domain value node is returned.
							if (e != null) {
								n = e.getParent();
							}


						} else {
							ElementDecl memberEl = ci.getExplicitMember(dimDecl);
							// When the context names no explicit member, the instance's default
							// member for the dimension is used, and it may also be null.
							if (memberEl == null) {
								// 明示的メンバがない場合はデフォルトメンバを使う
								if (fec.singleInstanceMode()) {
									memberEl = fec.getStdInputInstance().getExplicitDimensionsDefault(dimDecl);
								} else {
									memberEl = fec.getInputInstance(elem.getOwnerInstance()).getExplicitDimensionsDefault(dimDecl);
								}
							}
							if (memberEl != null) {
							// explicit-dimension
								aqv = new AtomicQNameValue(memberEl.getName(), memberEl.getNamespace());
							}
						}

						return typedDomainQName != null? n: aqv;

					} else {
						return null;
					}
				default:
					return null;
				}
			}
		}

	}



	private UncoveredAspectObject evaluateAspect(int aspect, AtomicQNameValue dim) throws XPathException, FormulaLinkEvaluateException {

		// Both fields are reset first, so a value from an earlier call is never returned.
		this.aspectType = aspect;
		this.value = null;

		if (this.variableSetContext == null) {
			return this;
		}

		int contextModelType= variableSetContext.getAspectModelType();

		ElementDecl dimDecl = null;
		// The dim argument matters only for code 11; the first declaration in the DTS dimension
		// list with the same local name and namespace is chosen, and no match leaves dimDecl null.
		if (aspect == 11 && dim != null) {
			// dim パラメタに一致する次元宣言を探す
			String localName = dim.getLocalPart();
			String namespace = dim.getNamespace();
			for (ElementDecl decl:fec.getDimHeadAxesInDTSs()) {
				if (FLXWandUtils.equals(decl.getName(), localName) && FLXWandUtils.equals(decl.getNamespace(), namespace)) {
					dimDecl = decl;
					break;
				}
			}

		}

		UserElement usr = getUncoveredElement(variableSetContext, aspect, dimDecl);
		if (usr == null) {
			this.value =  null;
			return this;
		}

		this.value = resolveAspectValue(contextModelType, aspect, dimDecl, usr);

		// The generic code 11 is narrowed by result type: an AtomicQNameValue gives 8 and a Node
		// gives 9, while a null value leaves 11.
		if (aspect == 11 && value != null) { // uncovered-typed-dimension: Node(typed), explicit-dimension: AtomicQNameValue
			if (value instanceof AtomicQNameValue){
				this.aspectType = 8; //explicit-dimension
			} else {
				this.aspectType = 9; //typed-dimension
			}
		}

		return this;
	}

	private static UserElement getUncoveredElement(VariableSetContext vsc, int aspect, ElementDecl dimDecl) {
		return vsc.getUncoveredReferenceFact(toModelAspect(aspect), dimDecl);
	}

	// aspect type -> model type 変換
	// aspect type: uncovered aspect 関数の内部値
	// model type :  vsc.getUncoveredReferenceFact()用
	private static int toModelAspect(int aspect){
		// Codes 0 to 7 map to themselves, 10 maps to 9 and 11 maps to 8; any other code, including
		// 8 and 9, maps to 99.
		int modelType = 99;
		switch (aspect) {
		case 0: modelType = 0; break; // c
		case 1: modelType = 1; break; // concept
		case 2: modelType = 2; break; // entity-identifier
		case 3: modelType = 3; break; // period
		case 4: modelType = 4; break; //  fact-segment
		case 5: modelType = 5; break; //  fact-non-xdt-segment
		case 6: modelType = 6; break; //  fact-scenario
		case 7: modelType = 7; break; //  fact-non-xdt-scenario
		case 10: modelType = 9; break; //  unit
		case 11: modelType = 8; break; //  explicit-dimension/typed-dimension
		}
		return modelType;
	}

	private int aspectType;
	private Object value;

	public int getAspectType() {
		return aspectType;
	}

	public int getAspectModel() {
		// Any nonzero model type is reported as 1.
		if (0 == this.variableSetContext.getAspectModelType()) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * This and the following getters cast without checking, so a getter that does not match the
	 * current aspect code throws ClassCastException; for example, getConceptQName after code 0
	 * fails.
	 */
	public Node getUncoveredEntityIdentifer() {
		return (Node) value;
	}

	public Node getUncoveredCompleteScenario() {
		return (Node) value;
	}

	public Node getUncoveredCompleteSegment() {
		return (Node) value;
	}

	public AtomicQNameValue getConceptQName() {
		return (AtomicQNameValue) value;
	}

	public Node getUncoveredLocation() {
		return (Node) value;
	}

	public List getUncoveredNonXDTScenario() {

		// Null when nothing was found; otherwise a new list holding the recorded nodes in array
		// order.
		if (value == null) {
			return null;
		}

		List<Node> l = new ArrayList<Node>();
		Node[] nodes = (Node[]) value;
		for (Node n:nodes) {
			l.add(n);
		}
		return l;
	}

	public List getUncoveredNonXDTSegment() {
		if (value == null) {
			return null;
		}

		List<Node> l = new ArrayList<Node>();
		Node[] nodes = (Node[]) value;
		for (Node n:nodes) {
			l.add(n);
		}
		return l;
	}

	public Node getUncoveredPeriod() {
		return (Node) value;
	}

	public Node getUncoveredUnit() {
		return (Node) value;
	}

	public AtomicQNameValue getUncoveredExplicitDimension() {
		return (AtomicQNameValue) value;
	}

	public Node getUncoveredTypedDimension() {
		return (Node) value;
	}

	public ElementDecl[] getUncoveredDimensionNames() {
		return variableSetContext.getUncoveredDimNames(fec);
	}

	public boolean isUncoveredNonDimensionalAspect(int model) {

		// Takes an aspect-function code and converts it to the model code the context expects, in
		// the same way as the fact lookup.
		int modelTmp = toModelAspect(model);
		return variableSetContext.isUncoveredAspectExceptDimension(modelTmp);
	}

	public boolean hasFallbackValue(AtomicQNameValue name) {
		// The result comes from the enabled variable set's variable map for the given namespace
		// and local name.
		String namespace = name.getNamespace();
		String localName = name.getLocalPart();
		return variableSetContext.hasFallbackValue(namespace, localName);
	}
}
