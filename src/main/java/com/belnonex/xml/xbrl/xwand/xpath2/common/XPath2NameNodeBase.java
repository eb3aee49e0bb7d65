/*
 * Base for named nodes such as elements and attributes that lazily computes and caches each node's
 * typed value and name. getTypedValue first takes a value supplied by a subclass. Otherwise it
 * validates the string value against the schema simple type from the SchemaCorpus, and as a last
 * resort uses the raw string. The result is stored once as a single AtomicValue or a List of them,
 * and each call returns an iterator over it. getName builds the name through the overridable
 * createName and keeps it only when the data model manager enables name keeping; both getters
 * synchronize on the node.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.ListTypedValue;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.TypedValue;

import java.util.ArrayList;
import java.util.List;

public abstract class XPath2NameNodeBase extends XPath2NodeBase
{
    public XPath2NameNodeBase(Node parent)
    {
        super(parent);
    }

    private Name name;
    
    /**
     * Null until first computed; afterwards it holds a single interned AtomicValue, a List of
     * AtomicValues for list types, or XPath2Utils.EMPTY_LIST. Only the null branch of
     * getTypedValue assigns it, so it is computed once.
     */
    private Object /* List<AtomicValue> or AtomicValue */ typedValueCache;

    public final synchronized SafeItemIterator getTypedValue()
    {
        if (typedValueCache == null)
        {
            // A nilled node gets an empty typed value; isNilled returning null counts as not
            // nilled.
            if (!(isNilled() != null && isNilled().booleanValue()))
            {
                AtomicValue av = getAtomicValue();
                if (av != null)
                {
                    typedValueCache = internValue(av);
                }
                else
                {
                    // With no ready value, one is derived from the schema; validation needs both a
                    // simple type id other than -1 and a validator.
                    int simpleType = getSimpleType();
                    
                    SimpleTypeValidator stv = getSimpleTypeValidator();
                    
                    if (simpleType != -1 && stv != null)
                    {
                        String stringValue = getStringValue();
                        
                        try
                        {
                            SimpleTypeValidationInfo stvi = new SimpleTypeValidationInfo();
                        
                            // The string value is parsed under the node's simple type, and any
                            // prefixes in it are resolved through the node's namespace map,
                            // adapted to the validator's interface.
                            stv.validate(stringValue, simpleType, stvi, namespacePrefixMapForXsc());
                            
                            TypedValue tv = stvi.getTypedValue();
                            
                            // A list type is flattened into one List of atomic values, including
                            // nested lists; any other value becomes a single interned atomic
                            // value.
                            if (tv.isList())
                            {
                                List lst = new ArrayList();
                                addAtomicValues(lst, tv);
                                typedValueCache = lst;
                            }
                            else
                            {
                                typedValueCache = internValue(toAtomicValue(tv));
                            }
                        }
                        catch (SchemaValidatorException sve)
                        {
                            // A value that is invalid for its type falls back to the raw string as
                            // a string value instead of propagating the exception.
                            typedValueCache = internValue(new AtomicStringValueImpl(stringValue));
                        }
                    }
                    else if (getType() != Node.ROOT && !hasEmptyContent())
                    {
                        // Without schema type information, the root node and any element whose
                        // schema content class is 0 or 3 get no typed value; every other node
                        // takes its string value.
                        String stringValue = getStringValue();
                        
                        typedValueCache = internValue(new AtomicStringValueImpl(stringValue));
                    }
                }
            }
            // Every path that produced nothing ends here, so the cache is non-null after the first
            // call and an empty result is cached too.
            if (typedValueCache == null)
            {
                typedValueCache = XPath2Utils.EMPTY_LIST;
            }
        }
        return XPath2Utils.createXPath2ItemIterator(typedValueCache);
    }
    
    /**
     * Subclasses override this to return a precomputed value and skip validation; null means the
     * value is derived from the string value.
     */
    protected AtomicValue getAtomicValue()
    {
        return null;
    }

    /**
     * Returns the stored name if there is one. Otherwise it creates a name and stores it only when
     * isKeepNameEnabled is set, so with keeping off createName runs on every call.
     */
    public final synchronized Name getName()
    {
        if (getName_int() != null)
        {
            return getName_int();
        }
        Name name = createName();

        if (getXPath2DataModelManager().isKeepNameEnabled())
        {
            setName_int(name);
        }
        return name;        
    }

    protected final Name getName_int()
    {
        return name;
    }

    protected final void setName_int(Name name)
    {
        this.name = name;
    }

    protected Name createName()
    {
        return null;
    }

    /**
     * The prefix is whatever the instance binds to the namespace; a null namespace gets a null
     * prefix. Name creation goes through the shared InnerInformation.
     */
    protected final Name createName(String namespace, String localPart)
    {
        InnerInformation ii = getInnerInformation();
        Instance instance = ii.getInstance();
        String prefix = null;
        
        if (namespace != null)
        {
            prefix = instance.getNamespacePrefix(namespace);
        }
        return ii.createName(namespace, localPart, prefix);    
    }

    /**
     * Recursively appends to lst in order: a list adds each of its members, recursing into nested
     * lists, and an atomic value adds one converted AtomicValue.
     */
    private void addAtomicValues(List lst, TypedValue tv)
    {
        if (tv.isList())
        {
            ListTypedValue ltv = (ListTypedValue)tv;
            
            int count = ltv.getAtomicValueCount();
            
            for (int i = 0; i < count; i++)
            {
                addAtomicValues(lst, ltv.getAtomicValue(i));    
            }
        }
        else
        {
            lst.add(toAtomicValue(tv));
        }
    }

    /**
     * The cast to AtomicTypedValue means only non-list values may be passed here.
     */
    private AtomicValue toAtomicValue(TypedValue tv)
    {
        return AtomicValue.valueOf((AtomicTypedValue)tv);
    }

    private NamespacePrefixMap namespacePrefixMapForXsc()
    {
        return new XPath2NamespacePrefixMapForXSCImpl2(getNamespacePrefixMap());
    }

    /**
     * Elements use the element's simple type and attributes use the attribute's type. Any other
     * node type, a missing corpus or a schema node of -1 gives -1.
     */
    protected final int getSimpleType()
    {
        int simpleType = -1;
        
        SchemaCorpus sc = getSchemaCorpus();
        
        int schemaNode = getSchemaNode();
        
        if (sc != null && schemaNode != -1)
        {
            if (getType() == Node.ELEMENT)
            {
                simpleType = sc.getSimpleTypeOfElem(schemaNode);
            }
            else if (getType() == Node.ATTRIBUTE)
            {
                simpleType = sc.getTypeOfAttr(schemaNode);
            }           
        }

        return simpleType;
    }

    private SimpleTypeValidator getSimpleTypeValidator()
    {
        SchemaCorpus sc = getSchemaCorpus();
        
        if (sc != null)
        {
            return sc.getSimpleTypeValidator();
        }
        return null;
    }
    
    /**
     * True only for an element with a schema declaration whose content class is 0 or 3; every
     * other node gives false.
     */
    private boolean hasEmptyContent()
    {
        if (getType() == Node.ELEMENT)
        {
            SchemaCorpus sc = getSchemaCorpus();
            
            int schemaNode = getSchemaNode();
        
            if (sc != null && schemaNode != -1)
            {
                int contentClass = sc.getContentClassOfElem(schemaNode);
                
                return contentClass == 3
                    || contentClass == 0;
            }
        }
        return false;
    }

    /**
     * The cache stores whatever the shared InnerInformation.intern returns, not necessarily av
     * itself.
     */
    private AtomicValue internValue(AtomicValue av)
    {
        return getInnerInformation().intern(av);
    }    
}
