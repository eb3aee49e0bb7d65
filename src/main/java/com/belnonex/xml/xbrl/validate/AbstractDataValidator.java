package com.belnonex.xml.xbrl.validate;

/**
 * {@link DataValidator}の簡易実装抽象クラスです。<br/>
 * 親の{@link DataValidator}をたどることで木構造を形成する
 * ような使い方を想定しています。
 */

public abstract class AbstractDataValidator implements DataValidator {
    
    private DataValidator parent;
    
    /**
     * デフォルトコンストラクター。親を持ちません。
     */
    protected AbstractDataValidator() {
        this.parent = null;
    }
    
    /**
     * コンストラクター。
     * @param parent 親の{@link DataValidator}。ない場合はnull。
     */
    protected AbstractDataValidator(DataValidator parent) {
        this.parent = parent;
    }
    
    /**
     * parent を上方にたどり、深さを返します。
     */
    public int getDepth() {
        if (this.parent == null) {
            return 0;
        }
        // The root has depth 0 and each child adds one, e.g. root, child, grandchild gives 2.
        return parent.getDepth() + 1;
    }

    /**
     * parent を上方にたどり、depth で指定した深さのnameを返します。
     * @param depth 深さ
     * @return parent を上方にたどり、depth で指定した深さのname
     * @throws IndexOutOfBoundsException depth が{@link #getDepth()}より大きい場合
     */
    public String getNameWithDepth(int depth) {
        // getDepth walks the whole parent chain, so it is recomputed at each level of this
        // recursion.
        if (depth > this.getDepth()) {
            throw new IndexOutOfBoundsException("depth : " + depth);
        } else if (depth == this.getDepth()) {
            return this.getName();
        }
        // Here depth is below this validator's own depth, so the search continues at the parent;
        // depth 0 yields the root's name.
        return this.parent.getNameWithDepth(depth);
    }
    
}
