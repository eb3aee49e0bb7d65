/*
 * A name table whose two factory overrides build prefix maps of the nested type
 * ExprNamespacePrefixMapImpl, so those maps can be handed out as ExprNamespacePrefixMap. The
 * constructor creates one empty map and registers it in the inherited prefixMaps table. Both
 * empty-map getters return that same instance. The nested map's bind and unbind operations
 * delegate to the base class and cast the returned map to the expression interface.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.util.NameTableImpl;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapImpl;

class ExprNameTableImpl extends NameTableImpl implements ExprNameTable
{
    private final ExprNamespacePrefixMapImpl emptyPrefixMap;
    
    public ExprNameTableImpl() {
        this.emptyPrefixMap = new ExprNamespacePrefixMapImpl(this);
        // The empty map is stored with itself as both key and value, so a lookup in prefixMaps
        // with an equal map returns this instance.
        super.prefixMaps.put(this.emptyPrefixMap, this.emptyPrefixMap);
    }
    
    protected NamespacePrefixMapImpl createNamespacePrefixMap() {
        return new ExprNamespacePrefixMapImpl(this);
    }
    
    protected NamespacePrefixMapImpl createNamespacePrefixMap(final String[] prefixesAndNamespaces, final String defaultElementTypeNamespace, final String defaultFunctionNamespace) {
        return new ExprNamespacePrefixMapImpl(this, prefixesAndNamespaces, defaultElementTypeNamespace, defaultFunctionNamespace, null);
    }
    
    public NamespacePrefixMap getEmptyNamespacePrefixMap() {
        return this.emptyPrefixMap;
    }
    
    public ExprNamespacePrefixMap getEmptyExprNamespacePrefixMap() {
        return this.emptyPrefixMap;
    }
    
    private static final class ExprNamespacePrefixMapImpl extends NamespacePrefixMapImpl implements ExprNamespacePrefixMap
    {
        ExprNamespacePrefixMapImpl(final ExprNameTableImpl exprNameTableImpl) {
            super(exprNameTableImpl);
        }
        
        /**
         * Each cast in these operations succeeds only when the base operation returns a map of
         * this nested type.
         */
        public ExprNamespacePrefixMap unbind(final String prefix) {
            return (ExprNamespacePrefixMap)super._unbind(prefix);
        }
        
        public ExprNamespacePrefixMap bind(final String prefix, final String namespaceURI) {
            return (ExprNamespacePrefixMap)super._bind(prefix, namespaceURI);
        }
        
        public ExprNamespacePrefixMap bindDefault(final String elementNamespaceURI) {
            return (ExprNamespacePrefixMap)super._bindElementDefault(elementNamespaceURI);
        }
        
        public ExprNamespacePrefixMap unbindDefault() {
            return (ExprNamespacePrefixMap)super._unbindElementDefault();
        }
        
        public ExprNamespacePrefixMap bindFunctionDefault(final String functionNamespaceURI) {
            return (ExprNamespacePrefixMap)super._bindFunctionDefault(functionNamespaceURI);
        }
        
        public ExprNamespacePrefixMap unbindFunctionDefault() {
            return (ExprNamespacePrefixMap)super._unbindFunctionDefault();
        }
        
        /**
         * Each constructor here receives an ExprNameTableImpl and passes it to the base class. The
         * cast assumes that m_nameTable holds that table.
         */
        public ExprNameTable getNameTable() {
            return (ExprNameTable)super.m_nameTable;
        }
        
        private ExprNamespacePrefixMapImpl(final ExprNameTableImpl exprNameTableImpl, final String[] prefixesAndNamespaces, final String defaultNamespace, final String functionDefaultNamespace) {
            super(exprNameTableImpl, prefixesAndNamespaces, defaultNamespace, functionDefaultNamespace);
        }
        
        /**
         * The last parameter is ignored. This constructor only forwards to the private one, and
         * the outer factory calls it with null.
         */
        ExprNamespacePrefixMapImpl(final ExprNameTableImpl exprNameTableImpl, final String[] prefixesAndNamespaces, final String defaultNamespace, final String functionDefaultNamespace, final ExprNameTableImpl$1 accessTag) {
            this(exprNameTableImpl, prefixesAndNamespaces, defaultNamespace, functionDefaultNamespace);
        }
    }
}
