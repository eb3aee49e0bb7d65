/*
 * Tree node for one formula parameter: the parameter is the node's user object, and each rebuild
 * gives it one child that shows the parameter's value through the resource anchor TLUtils finds
 * for it.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

import java.util.Stack;

/**
 * TLPのツリービューのパラメータノードのクラス．<br>
 * <br>
 * パラメータとパラメータ値が含まれる．<br>
 * <p>
 */
public class FLParameterTreeNode extends ExtendedMutableTreeNode {
	private static final long serialVersionUID = -2431693922683586535L;

	/**
	 * パラメータのツリービューのノード．<br>
	 *
	 * @param param パラメータ
	 */
	public FLParameterTreeNode(final FLParameter param) {
		super(param, TreeNodeType.PARAMETER);
	}

	/**
	 * パラメータの取得．<br>
	 *
	 * @return パラメータ
	 */
	public FLParameter getParameter() {
		return (FLParameter) getTableLinkObject();
	}

	/**
	 * オブジェクトの子ノードを作り直す．<br>
	 * パラメータ値をつつむツリービューのノードを追加する．<br>
	 *
	 * @param stack 子ノードの構築に使うスタック
	 */
	@Override
	public void rebuild(final Stack<Object> stack) {
		super.rebuild(stack);

		// 値の追加
		ResourceAnchor anchor = TLUtils.getResourceAnchor(getParameter());
		// This child is added without the stack and has the PARAMETERVALUE type, which has no
		// entry in the renderer's icon map.
		addChild(new ExtendedMutableTreeNode(anchor, TreeNodeType.PARAMETERVALUE));
	}
}
