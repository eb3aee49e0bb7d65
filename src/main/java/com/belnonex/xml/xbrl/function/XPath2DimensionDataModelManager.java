/*
 * Extends the XPath 2 data model manager for an XBRL instance with a dimensional view of that
 * instance, which getDimensionalInstance exposes. Two constructors build the dimensional instance
 * with an XBRLDimensionProcessor whose error handler discards every notification. One builds from
 * the instance alone; the other also passes a DimensionalTaxonomy. The remaining two accept a
 * ready DimensionalInstance and hand its underlying Instance to the base class. In both cases the
 * base model and the dimensional view are built from the same instance.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xsc.SchemaCorpus;

public class XPath2DimensionDataModelManager extends XPath2DataModelManager
{
    /**
     * Assigned by each constructor and not reassigned by any method here.
     */
    private DimensionalInstance dimensionalInstance;
    
    public XPath2DimensionDataModelManager(Instance instanceObj) throws XBRLDimensionException
    {
        // Passes a null schema corpus through to the four-way chain's two-argument constructor.
        this(instanceObj, null);
    }

    public XPath2DimensionDataModelManager(Instance instanceObj, SchemaCorpus schemaCorpusObj) throws XBRLDimensionException
    {
        super(instanceObj, schemaCorpusObj);
        
        XBRLDimensionProcessor dimensionProcessorObj = new XBRLDimensionProcessor();
        // ディメンション処理で通知されるエラー・メッセージはすべて無視する
        dimensionProcessorObj.setErrorHandler(
            new XBRLDimensionErrorHandler()
            {
                // Each handler method is empty, so fatal errors, errors, warnings and messages are
                // all dropped rather than stopping the build.
                public void fatalError(XBRLDimensionException parseObj)
                {
                }

                public void error(XBRLDimensionException parseObj)
                {
                }

                public void warning(XBRLDimensionException parseObj)
                {
                }
                
                public void message(String messageStr)
                {
                }

            }
        );
        
        // Runs only after the silent handler is installed, so nothing found while building is
        // reported. An XBRLDimensionException thrown here still leaves the constructor, as its
        // throws clause allows.
        dimensionalInstance = dimensionProcessorObj.createDimensionalInstance(instanceObj);
    }
    
    public XPath2DimensionDataModelManager(Instance instanceObj, DimensionalTaxonomy dimensionalTaxonomy, SchemaCorpus schemaCorpusObj) throws XBRLDimensionException
    {
        super(instanceObj, schemaCorpusObj);
        
        XBRLDimensionProcessor dimensionProcessorObj = new XBRLDimensionProcessor();
        // ディメンション処理で通知されるエラー・メッセージはすべて無視する
        dimensionProcessorObj.setErrorHandler(
            new XBRLDimensionErrorHandler()
            {
                public void fatalError(XBRLDimensionException parseObj)
                {
                }

                public void error(XBRLDimensionException parseObj)
                {
                }

                public void warning(XBRLDimensionException parseObj)
                {
                }
                
                public void message(String messageStr)
                {
                }

            }
        );
        
        // Same as the two-argument path, except the dimensional instance is built against the
        // supplied taxonomy rather than from the instance alone.
        dimensionalInstance = dimensionProcessorObj.createDimensionalInstance(dimensionalTaxonomy, instanceObj);
    }
    
    public XPath2DimensionDataModelManager(DimensionalInstance dimensionalInstance)
    {
        // dimensionalInstance must be non-null because it is dereferenced before the field is set.
        // This overload uses the base constructor that takes no schema corpus.
        super(dimensionalInstance.getInstance());
        
        this.dimensionalInstance = dimensionalInstance;
    }
    
    public XPath2DimensionDataModelManager(DimensionalInstance dimensionalInstance, SchemaCorpus schemaCorpusObj)
    {
        super(dimensionalInstance.getInstance(), schemaCorpusObj);
        
        this.dimensionalInstance = dimensionalInstance;
    }
    
    public DimensionalInstance getDimensionalInstance()
    {
        return this.dimensionalInstance;
    }
}
