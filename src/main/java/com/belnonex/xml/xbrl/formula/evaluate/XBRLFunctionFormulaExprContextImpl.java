/*
 * Serves the XPath uncovered-aspect functions while a variable set is evaluated. A caller first
 * installs a FormulaEvalContext, then calls enable() with the current VariableSetContext.
 * getUncoveredAspectObject then asks that context for the fact that supplies the requested
 * uncovered aspect, extracts the aspect's value from it, and stores the aspect type and value in
 * fields. The method returns this object itself, so the typed getters just cast the stored value;
 * they must be read after a lookup and before the next one, because every lookup overwrites that
 * state.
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

public class XBRLFunctionFormulaExprContextImpl implements
		XBRLFunctionFormulaExprContext, UncoveredAspectCompleteScenario,
		UncoveredAspectCompleteSegment, UncoveredAspectConcept,
		UncoveredAspectEntityIdentifier, UncoveredAspectExplicitDimension,
		UncoveredAspectTypedDimension, UncoveredAspectLocation,
		UncoveredAspectNonXDTScenario, UncoveredAspectNonXDTSegment,
		UncoveredAspectPeriod, UncoveredAspectUnit {

	/**
	 * Supplies instances, data-model managers, context info and dimension declarations; it must be
	 * set before any lookup that finds a fact, or getAspectValue throws NullPointerException.
	 */
	protected FormulaEvalContext fec;

	/**
	 * Null until enable() and after disable(); lookups then return this with a null value, and
	 * getAspectModel and the other vsc-based queries require enable() first.
	 */
	private VariableSetContext vsc;

	/*
	 * ------------------------------ UncoveredAspect関連
	 */

	private int aspectType;

	/**
	 * Holds the value of the last looked-up aspect, for example a Node, Node[], AtomicQNameValue
	 * or null, depending on aspectType; the getters cast it without checking, so the wrong getter
	 * throws ClassCastException.
	 */
	private Object aspectObject;

	protected void setFormulaEvalContext(FormulaEvalContext fec) {
		this.fec = fec;
	}

	// ---------------------------------------------------------
	// Variable Set 評価の式コンテキスト
	// ---------------------------------------------------------

	/**
	 * UncoveredAspect関連のメソッドを有効化する。
	 * 
	 * @param varSetCon
	 *            -the variable set context
	 */

	public void enable(VariableSetContext varSetCon) {
		this.vsc = varSetCon;
	}

	public void disable() {
		this.vsc = null;
	}

	/**
	 * 指定したアスペクトの UncoveredAspectObject を取得する。
	 * 評価中に例外が発生した場合は null を返す。
	 * 
	 * @param aspect
	 *            -
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int aspect) {
		return getUncoveredAspectObject(aspect, null);
	}

	/**
	 * should call getUncoveredAspectXXX() after.
	 * 
	 * @param aspect
	 * @return isUncoveredAspect(aspect)の結果によって、UncoveredAspectObjectが、
	 *         UncoveredAspectCompleteScenario や、UncoveredAspectExplicitDimension
	 *         を表すようになる
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int aspect,
			AtomicQNameValue aspectValue) {
		// Both evaluation exceptions turn into a null result; any other runtime exception still
		// propagates.
		UncoveredAspectObject uncoveredAspectObject = null;
		try {
			uncoveredAspectObject = getUncoveredAspectImpl(aspect, aspectValue);
		} catch (FormulaLinkEvaluateException e) {
			uncoveredAspectObject = null;
		} catch (XPathException e) {
			uncoveredAspectObject = null;
		}
		return uncoveredAspectObject;
	}

	/**
	 * 適正なの uncovered-aspect() の用法であるか判定する。
	 * <p>
	 * 適正に使用されている場合 true を返却する。
	 * </p>
	 */
	public boolean isValidUncoveredAspectFunctionUse() {
		// True only when the context is enabled with a variable map and the variable set uses
		// implicit filtering.
		if (this.vsc == null || this.vsc.getVariableMap() == null)
			return false;
		if (this.vsc.isImplicitFiltering())
			return true;
		else
			return false;
	}

	/**
	 * define-assertion-result()か否か判定する。
	 * <p>
	 * 適正に使用されている場合 true を返却する。
	 * </p>
	 */
	public boolean isNotVariableSetEvaluationFunctionUse() {
		// True whenever a variable-set context with a variable map is present, whatever its
		// filtering mode.
		if (this.vsc == null || this.vsc.getVariableMap() == null)
			return false;
		else
			return true;
	}

	/**
	 * アスペクトタイプに従い、カバーされないファクトからアスペクトの値を取得する。
	 * 
	 * @param aspectModelType
	 *            -
	 * @param aspectType
	 *            -
	 * @param dimName
	 *            -
	 * @param uncoveredFact
	 *            -
	 */
	private Object getAspectValue(int aspectModelType, int aspectType,
			ElementDecl dimName, UserElement uncoveredFact)
			throws XPathException, FormulaLinkEvaluateException {
		// Aspects 0 and 1 work on any fact; every later case needs an Item, and a non-item fact
		// gives null.
		switch (aspectType) {
		case 0: {
			Object result = null;
			XPath2DataModelManager dmManager;
			// In single-instance mode the standard input's data-model manager is used; otherwise
			// the manager of the instance that owns the fact is used.
			if (fec.singleInstanceMode()) {
				dmManager = fec.getStdInputXPath2DataModelManager();
			} else {
				dmManager = fec.getInputInstance(
						uncoveredFact.getOwnerInstance())
						.getXPath2DataModelManager();
			}
			return dmManager.getXPath2DataModel(uncoveredFact);
		}
		case 1:
			String prefix = uncoveredFact.getPrefix();
			String local = uncoveredFact.getName();
			// A fact without a prefix gives an unprefixed lexical name; the namespace is passed
			// separately in both cases.
			String name = (prefix != null) ? prefix + ":" + local : local;
			return new AtomicQNameValue(name, uncoveredFact.getNamespace());
		}

		Item uncoveredFactItem = null;
		if (uncoveredFact instanceof Item) {
			uncoveredFactItem = (Item) uncoveredFact;
		}

		if (uncoveredFactItem == null) {
			return null;
		}

		// Cases 5 and 7 answer only when aspectModelType is 0, and cases 4 and 6 only when it is
		// 1; a mismatched model gives null.
		switch (aspectType) {
		case 10:
			// Non-numeric items have no unit here, so the result is null.
			if (uncoveredFactItem instanceof NumericItem) {
				Unit uncoveredUnit = ((NumericItem) uncoveredFactItem).getUnit();
				XPath2DataModelManager dmManager;
				if (fec.singleInstanceMode()) {
					dmManager = fec.getStdInputXPath2DataModelManager();
				} else {
					dmManager = fec.getInputInstance(
							uncoveredFactItem.getOwnerInstance())
							.getXPath2DataModelManager();
				}
				return dmManager.getXPath2DataModel(uncoveredUnit);
			} else {
				return null;
			}
		case 5:
			if (0 == aspectModelType) {
				return this.fec
						.getContextInfo(uncoveredFactItem.getContext())
						.getNonXDTSegmentNodes();
			} else {
				return null;
			}
		case 4:
			if (1 == aspectModelType) {
				return this.fec
						.getContextInfo(uncoveredFactItem.getContext())
						.getSegmentNode();
			} else {
				return null;
			}
		case 7:
			if (0 == aspectModelType) {
				return this.fec
						.getContextInfo(uncoveredFactItem.getContext())
						.getNonXDTScenarioNodes();
			} else {
				return null;
			}
		case 6:
			if (1 == aspectModelType) {
				return this.fec
						.getContextInfo(uncoveredFactItem.getContext())
						.getScenarioNode();
			} else {
				return null;
			}
		case 2:
			return this.fec.getContextInfo(uncoveredFactItem.getContext())
					.getIdentifierNode();
		case 3:
			return this.fec.getContextInfo(uncoveredFactItem.getContext())
					.getPeriodNode();
		case 11:
			// Works only when aspectModelType is 0. A typed dimension returns the parent of its
			// stored typed-domain node. An explicit dimension returns the member QName, falling
			// back to the owning instance's dimension default when the context has no member.
			// Either path can yield null.
			if (0 == aspectModelType) {
				Object dimNodeValue = null;
				QName typedDimName = this.fec.getTypedDomainQName(dimName);
				ContextInfo contextInfo = this.fec
						.getContextInfo(uncoveredFactItem.getContext());
				if (typedDimName != null) {
					Node typedDimRootNode = contextInfo.getTypeDomainValue(dimName);
					if (typedDimRootNode != null) {
						dimNodeValue = typedDimRootNode.getParent();
					}
				} else {
					ElementDecl dimElementDecl = contextInfo
							.getExplicitMember(dimName);
					if (dimElementDecl == null) {
						if (fec.singleInstanceMode()) {
							dimElementDecl = fec.getStdInputInstance()
									.getExplicitDimensionsDefault(dimName);
						} else {
							dimElementDecl = fec
									.getInputInstance(
											uncoveredFactItem
													.getOwnerInstance())
									.getExplicitDimensionsDefault(dimName);
						}
					}

					if (dimElementDecl != null) {
						dimNodeValue = new AtomicQNameValue(dimElementDecl
								.getName(), dimElementDecl.getNamespace());
					}
				}

				return dimNodeValue;
			} else {
				return null;
			}
		default:
			break;
		}
		return null;
	}

	/**
	 * getUncoveredAspectXXXに値を設定し、UncoveredAspectCompleteScenarioを
	 * 呼び出し、
	 * 
	 * @param aspect
	 * @param aspectValue
	 */
	private UncoveredAspectObject getUncoveredAspectImpl(int aspect,
			AtomicQNameValue aspectValue) throws XPathException,
			FormulaLinkEvaluateException {

		// State is reset before the early return, so a disabled context yields this with the
		// requested type and a null value.
		this.aspectType = aspect;
		this.aspectObject = null;

		// Aspect Model
		if (this.vsc == null) {
			return this;
		}
		int aspectModelType = this.vsc.getAspectModelType();

		ElementDecl dimName = null;
		// A dimension is resolved only for aspect 11 with a QName argument, by linear search of
		// the DTS dimension heads; an unmatched name leaves dimName null, and that null is passed
		// on.
		if (aspect == 11
				&& aspectValue != null) {

			String namespace = aspectValue.getNamespace();
			String localName = aspectValue.getLocalPart();
			// 取得可能なExplicitDimensionか否かを調べる
			for (ElementDecl decl : this.fec.getDimHeadAxesInDTSs()) {
				if (FLXWandUtils.equals(decl.getName(), localName)
						&& FLXWandUtils.equals(decl.getNamespace(), namespace)) {
					dimName = decl;
					break;
				}
			}
		}

		// uncoveredAspect in variableSet
		UserElement uncoveredFact = getUncoveredReferenceFact(this.vsc, aspect,
				dimName);

		// When no fact supplies the aspect, the value stays null and the type stays as requested.
		if (uncoveredFact != null) {
			// カバーされていないアスペクトのfact

			// Set Aspect Value
			this.aspectObject = getAspectValue(aspectModelType, aspect,
					dimName, uncoveredFact);

			// a dimension value is either an explicit member QName or a typed dimension node
			if ((aspect == 11)
					&& (this.aspectObject != null)) {
				// Example: an explicit member found for aspect 11 is an AtomicQNameValue, so the
				// type becomes 8; a typed-dimension parent node gives 9.
				if (this.aspectObject instanceof AtomicQNameValue) {
					this.aspectType = 8;
				} else {
					this.aspectType = 9;
				}
			}
		} else {
			this.aspectObject = null;
		}

		return this;
	}

	/**
	 * variableSet::getUncoveredReferenceFact()のラップ
	 * 
	 * @param dimName
	 *            ... DimHeadもしくはTypedDefintionと考えられる。
	 */
	private static UserElement getUncoveredReferenceFact(
			VariableSetContext vsConext, int aspectType, ElementDecl dimName) {

		// The function-side type is translated before the query; for example 10 becomes 9 and 11
		// becomes 8.
		int newType = getInnerAspectType(aspectType);

		UserElement uncoveredFact = vsConext.getUncoveredReferenceFact(
				newType, dimName);

		return uncoveredFact;
	}

	// maps the function's aspect type to the variable set's aspect type (99 if unknown)
	private static int getInnerAspectType(int aspectType) {
		// Types 0 through 7 pass through unchanged; 8, 9 and any other unlisted value fall through
		// to 99.
		int newType = 99;
		switch (aspectType) {
		case 0:
			newType = 0;
			break;
		case 1:
			newType = 1;
			break;
		case 2:
			newType = 2;
			break;
		case 3:
			newType = 3;
			break;
		case 4:
			newType = 4;
			break;
		case 5:
			newType = 5;
			break;
		case 6:
			newType = 6;
			break;
		case 7:
			newType = 7;
			break;
		case 10:
			newType = 9;
			break;
		case 11:
			newType = 8;
			break;
		}
		return newType;
	}

	/**
	 * 現在保持されているAspectTypeを戻す。
	 */
	public int getAspectType() {
		return this.aspectType;
	}

	/**
	 * 設定されたモデルを戻す。
	 * 
	 */
	public int getAspectModel() {
		// Requires enable(); an inner model of 0 maps to dimensional and any other value to
		// non-dimensional.
		if (0 == vsc.getAspectModelType()) {
			return UncoveredAspectObject.ASPECT_MODEL_DIMENSIONAL;
		} else {
			return UncoveredAspectObject.ASPECT_MODEL_NON_DIMENSIONAL;
		}
	}

	/**
	 * unCoveredAspectであるFactからentity( ... )を取得する。
	 */
	public Node getUncoveredEntityIdentifer() {
		return (Node) this.aspectObject;
	}

	/**
	 * unCoveredAspectであるFactからscenario()を取得する。
	 */
	public Node getUncoveredCompleteScenario() {
		return (Node) this.aspectObject;
	}

	/**
	 * unCoveredAspectであるFactからsegment()を取得する。
	 */
	public Node getUncoveredCompleteSegment() {
		return (Node) this.aspectObject;
	}

	/**
	 * unCoveredAspectであるFactからconcept()を取得する。
	 */
	public AtomicQNameValue getConceptQName() {
		return (AtomicQNameValue) this.aspectObject;
	}

	public Node getUncoveredLocation() {
		return (Node) this.aspectObject;
	}

	/**
	 * Expects the Node[] produced for aspect 7 and copies it into a new list; returns null when no
	 * value was found.
	 */
	public List getUncoveredNonXDTScenario() {
		if (this.aspectObject == null) {
			return null;
		}
		List ret = new ArrayList();
		for (Node node : ((Node[]) this.aspectObject)) {
			ret.add(node);
		}
		return ret;
	}

	/**
	 * Expects the Node[] produced for aspect 5 and copies it in the same way as the scenario
	 * variant.
	 */
	public List getUncoveredNonXDTSegment() {
		if (this.aspectObject == null) {
			return null;
		}
		List ret = new ArrayList();
		for (Node node : ((Node[]) this.aspectObject)) {
			ret.add(node);
		}
		return ret;
	}

	public Node getUncoveredPeriod() {
		return (Node) this.aspectObject;
	}

	public Node getUncoveredUnit() {
		if (this.aspectObject == null) {
			return null;
		}
		return (Node) this.aspectObject;
	}

	public AtomicQNameValue getUncoveredExplicitDimension() {
		return (AtomicQNameValue) this.aspectObject;
	}

	public Node getUncoveredTypedDimension() {
		return (Node) this.aspectObject;
	}

	public ElementDecl[] getUncoveredDimensionNames() {
		// Needs both contexts set; the variable-set context computes the names with help from fec.
		return this.vsc.getUncoveredDimNames(this.fec);
	}

	public boolean isUncoveredNonDimensionalAspect(int aspectType) {
		int newType = getInnerAspectType(aspectType);

		// Uses the same translation as the lookups, so callers pass function-side aspect numbers.
		return this.vsc.isUncoveredAspectExceptDimension(newType);
	}

	public boolean hasFallbackValue(AtomicQNameValue v) {
		String namespace = v.getNamespace();
		String localPart = v.getLocalPart();
		// Delegates by namespace and local part, so v must not be null.
		return this.vsc.hasFallbackValue(namespace, localPart);
	}
}
