/*
 * Holds the inputs, steps and outputs of a custom function implementation resource in the
 * custom-function namespace. The three lists are filled either by parsing child elements in
 * setLocalVariableFromChildElement or by the add and set methods, and they are written back out as
 * DOM elements. The list fields start null and are created lazily, so the getters fall back to
 * shared empty lists until something fills them. Serialization always emits the inputs first, then
 * the steps, then the outputs, each in list order.
 */
package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInput;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutput;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStep;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStepList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Custom function implementation resource.
 */
public class FLCustomFunctionImplementationImpl extends FLResourceImpl
	implements FLCustomFunctionImplementation {

	/**
	 * Default {@link FLCFIInputList}.
	 */
	private static final FLCFIInputList EMPTY_CFI_INPUT_LIST =
		new FLCFIInputListImpl(0);

	/**
	 * Default {@link FLCFIOutputList}.
	 */
	private static final FLCFIOutputList EMPTY_CFI_OUTPUT_LIST =
		new FLCFIOutputListImpl(0);

	/**
	 * Default {@link FLCFIStepList}.
	 */
	private static final FLCFIStepList EMPTY_CFI_STEP_LIST =
		new FLCFIStepListImpl(0);

	/**
	 * The three list fields stay null until parsing, an add or set call, or clearAll creates them.
	 */
	private FLCFIInputList cfiInputs;
	private FLCFIStepList cfiSteps;
	private FLCFIOutputList cfiOutputs;

	/**
	 * The constructor only hands its arguments to the superclass. It leaves all three lists null.
	 */
	public FLCustomFunctionImplementationImpl(XWDLinkObject resourceElement,
		GNLGenericLinkImpl gNLGenericLink) throws GNLDataModelException {
		super(resourceElement, gNLGenericLink);
	}

	/**
	 * @return the resource type code of a custom function implementation
	 */
	public short getFormulaResourceType() {
		return FLResource.FORMULA_RESOURCE_TYPE_CUSTOM_FUNCTION_IMPLEMENTATION;
	}

	/**
	 * @return the cfiInputs
	 */
	public FLCFIInputList getInputList() {
		// Returns the static empty list, shared by every instance, while the field is null. After
		// parsing or clearAll, the field is non-null, so the instance's own list is returned even
		// when it is empty.
		if (this.cfiInputs != null) {
			return this.cfiInputs;
		}
		return EMPTY_CFI_INPUT_LIST;
	}

	/**
	 * @return the cfiOutputs
	 */
	public FLCFIOutputList getOutputList() {
		if (this.cfiOutputs != null) {
			return this.cfiOutputs;
		}
		return EMPTY_CFI_OUTPUT_LIST;
	}

	/**
	 * @return the cfiSteps
	 */
	public FLCFIStepList getStepList() {
		if (this.cfiSteps != null) {
			return this.cfiSteps;
		}
		return EMPTY_CFI_STEP_LIST;
	}

	/**
	 * @return {@link FLCFIOutput}.
	 */
	public FLCFIOutput getOutput() {
		// Only the first output is returned here. Further parsed outputs are kept and serialized,
		// but not returned.
		if (this.cfiOutputs == null || this.cfiOutputs.size() == 0) {
			return null;
		}
		return this.cfiOutputs.get(0);
	}

	@Override
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		// Each of the three passes below builds a new list and replaces the field, even when no
		// matching child exists. For example, two input children, no step and one output give list
		// sizes of 2, 0 and 1, and none of the fields is null afterwards.
		Linkbase xWandLinkbase = getXWandLinkbase();
		DocumentFragment elm = getChildNodes();
		//input
		List<?> nodeList = Utility.getChildElementNodeList(elm,
			"input", "http://xbrl.org/2010/custom-function");
		int inputCnt = nodeList.size();
		FLCFIInputListImpl cfiInputList = new FLCFIInputListImpl();
		for (int i = 0; i < inputCnt; i++) {
			Element node = (Element) nodeList.get(i);
			FLCFIInputImpl input =
				new FLCFIInputImpl(node, this.gnlGenericLink, xWandLinkbase);
			cfiInputList.add(input);
		}
		this.cfiInputs = cfiInputList;
		//step
		nodeList = Utility.getChildElementNodeList(elm, "step",
			"http://xbrl.org/2010/custom-function");
		// The inputCnt variable is reused here and below to hold the step and output counts.
		inputCnt = nodeList.size();
		FLCFIStepListImpl cfiStepList = new FLCFIStepListImpl();
		for (int i = 0; i < inputCnt; i++) {
			Element node = (Element) nodeList.get(i);
			FLCFIStepImpl cfiStep =
				new FLCFIStepImpl(node, this.gnlGenericLink, xWandLinkbase);
			cfiStepList.add(cfiStep);
		}
		this.cfiSteps = cfiStepList;
		//output
		nodeList = Utility.getChildElementNodeList(elm,
			"output", "http://xbrl.org/2010/custom-function");
		inputCnt = nodeList.size();
		FLCFIOutputListImpl cfiOutputList = new FLCFIOutputListImpl();
		for (int i = 0; i < inputCnt; i++) {
			Element node = (Element) nodeList.get(i);
			FLCFIOutputImpl cfiOutput =
				new FLCFIOutputImpl(node, this.gnlGenericLink, xWandLinkbase);
			cfiOutputList.add(cfiOutput);
		}
		this.cfiOutputs = cfiOutputList;
	}

	public FLCFIInput addInput(QNameValue variableName) {
		// A new input is appended after any parsed or added inputs, so its position in the
		// serialized output follows the call order.
		if (this.cfiInputs == null) {
			this.cfiInputs = new FLCFIInputListImpl();
		}
		FLCFIInputImpl cfiInput = new FLCFIInputImpl(variableName);
		((FLCFIInputListImpl) this.cfiInputs).add(cfiInput);
		return cfiInput;
	}

	public void setOutput(String variableName) {
		// A null name throws before anything is cleared, so the existing output survives the
		// failed call.
		if (variableName == null) {
			throw new NullPointerException();
		}
		// Any existing output is replaced.
		if (this.cfiOutputs == null) {
			this.cfiOutputs = new FLCFIOutputListImpl();
		} else {
			FLCFIOutputListImpl list = (FLCFIOutputListImpl) this.cfiOutputs;
			while (list.size() > 0) {
				list.removeObject(0);
			}
		}
		// After this line the list holds exactly one output, whatever it held before.
		FLCFIOutputImpl cfiOutput = new FLCFIOutputImpl(variableName);
		((FLCFIOutputListImpl) this.cfiOutputs).add(cfiOutput);
	}

	/**
	 * As with addInput, steps keep their call order, and that order is the order they are
	 * serialized in.
	 */
	public FLCFIStep addStep(QNameValue variableName, String variableRefs) {
		if (this.cfiSteps == null) {
			this.cfiSteps = new FLCFIStepListImpl();
		}
		FLCFIStepImpl cfiStep =
			new FLCFIStepImpl(variableName, variableRefs);
		((FLCFIStepListImpl) this.cfiSteps).add(cfiStep);
		return cfiStep;
	}

	/**
	 * Builds a fresh implementation element whose only child is the default output element. No
	 * inputs or steps are added.
	 */
	public static Element getDefaultResourceElement(Linkbase ownerLinkbase,
		Document doc) {
		Element node =
			Utility.createElementNS(ownerLinkbase, doc,
				"http://xbrl.org/2010/custom-function",
				"implementation");
		Element outElem =
			FLCFIOutputImpl.getDefaultResourceElement(ownerLinkbase, doc);
		node.appendChild(outElem);
		return node;
	}

	public void setResourceElement(Linkbase xwandLinkbase, Document doc,
		Element parentNode) {
		// Lists that are still null are skipped. Each child element is built by the item's own
		// getCurrentResourceElement, so parsed DOM nodes are not reused.
		if (this.cfiInputs != null) {
			int inputCnt = this.cfiInputs.size();
			for (int i = 0; i < inputCnt; i++) {
				parentNode.appendChild(this.cfiInputs.get(i).
					getCurrentResourceElement(xwandLinkbase, doc));
			}
		}
		if (this.cfiSteps != null) {
			int stepCnt = this.cfiSteps.size();
			for (int i = 0; i < stepCnt; i++) {
				parentNode.appendChild(this.cfiSteps.get(i).
					getCurrentResourceElement(xwandLinkbase, doc));
			}
		}
		if (this.cfiOutputs != null) {
			int outputCnt = this.cfiOutputs.size();
			for (int i = 0; i < outputCnt; i++) {
				parentNode.appendChild(this.cfiOutputs.get(i).
					getCurrentResourceElement(xwandLinkbase, doc));
			}
		}
	}

	@Override
	public Element getCurrentResourceElement(Linkbase xwandLinkbase, Document doc) {
		// A new element is created on every call, so edits made through the add and set methods
		// show up in the result.
		Element node =
			Utility.createElementNS(xwandLinkbase, doc,
				"http://xbrl.org/2010/custom-function",
				"implementation");
		this.setResourceElement(xwandLinkbase, doc, node);
		return node;
	}

	public void clearAll() {
		// Empties existing lists in place, so any list object a caller already obtained from a
		// getter is emptied as well. Missing lists are created new. Afterwards all three fields
		// are non-null and empty, so getOutput returns null.
		if (this.cfiInputs != null) {
			FLCFIInputListImpl list = (FLCFIInputListImpl) this.cfiInputs;
			while (list.size() > 0) {
				list.removeObject(0);
			}
		} else {
			this.cfiInputs = new FLCFIInputListImpl(2);
		}
		if (this.cfiSteps != null) {
			FLCFIStepListImpl list = (FLCFIStepListImpl) this.cfiSteps;
			while (list.size() > 0) {
				list.removeObject(0);
			}
		} else {
			this.cfiSteps = new FLCFIStepListImpl(2);
		}
		if (this.cfiOutputs != null) {
			FLCFIOutputListImpl list = (FLCFIOutputListImpl) this.cfiOutputs;
			while (list.size() > 0) {
				list.removeObject(0);
			}
		} else {
			this.cfiOutputs = new FLCFIOutputListImpl(2);
		}
	}
}
