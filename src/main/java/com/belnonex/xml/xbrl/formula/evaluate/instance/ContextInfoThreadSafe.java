/*
 * Guards ContextInfo's lazily filled node fields and its typed-value map with one private lock:
 * the lazy setters, the node getters and both typed-map lookups run inside synchronized blocks on
 * lockObj. The eager dimension scan in the superclass constructor runs without the lock.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * 遅延設定されるノード情報へのアクセスを同期するContextInfoです
 */
public class ContextInfoThreadSafe extends ContextInfo{

    /**
     * Java monitors are reentrant, so a locked getter can call the locked setters through the
     * superclass without deadlock.
     */
    private final Object lockObj = new Object();
    
    public ContextInfoThreadSafe(Context context, InputInstance inputInstance, AxisArrayMap axisArrayMap) {
        super(context, inputInstance, axisArrayMap);
    }
    protected Node getTypeDomainValueInt(ElementDecl hiredezDim) {
        synchronized(lockObj) {
            return super.getTypeDomainValueInt(hiredezDim);
        }
    }
    protected boolean hasTypeDomainValueInt(ElementDecl hiredezDim) {
        synchronized(lockObj) {
            return super.hasTypeDomainValueInt(hiredezDim);
        }
    }
    protected void setXPathNodeNonXDTAndTyped() {
        synchronized(lockObj) {
            super.setXPathNodeNonXDTAndTyped();
        }
    }
    protected void setXPathNodeSce(){
        synchronized(lockObj) {
            super.setXPathNodeSce();
        }
    }
    protected void setXPathNodeSeg(){
        synchronized(lockObj) {
            super.setXPathNodeSeg();
        }
    }
    public Node[] getNonXDTSegmentNodes() {
        synchronized(lockObj) {
            return super.getNonXDTSegmentNodes();
        }
    }
    public Node[] getNonXDTScenarioNodes() {
        synchronized(lockObj) {
            return super.getNonXDTScenarioNodes();
        }
    }
    public Node getSegmentNode() {
        synchronized(lockObj) {
            return super.getSegmentNode();
        }
    }
    public Node getScenarioNode() {
        synchronized(lockObj) {
            return super.getScenarioNode();
        }
    }
}
