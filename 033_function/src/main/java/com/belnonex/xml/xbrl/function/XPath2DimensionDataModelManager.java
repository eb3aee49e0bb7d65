/*
 * Extends the XPath data model manager with a dimensional view of the same XBRL instance.
 * Constructors either build that view from the instance, with or without a dimensional taxonomy,
 * or take one that is already built. getDimensionalInstance hands the view out unchanged.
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

/** ディメンショナルインスタンスを保持するデータモデルマネージャ
 */
public class XPath2DimensionDataModelManager extends XPath2DataModelManager {
    /**
     * Set by every constructor and not reassigned afterwards.
     */
    private DimensionalInstance dimensionalInstance;

    /** XBRL 2.1 のインスタンス文書に対応する XPath データモデルマネージャを構築する
     *  @param inst XBRL2.1 インスタンス文書のインタフェース
     */
    public XPath2DimensionDataModelManager( Instance inst )
        throws XBRLDimensionException
    {
        // Delegates with a null schema corpus, which is passed straight to the superclass.
        this( inst,
              null );
    }

    /** XBRL 2.1 のインスタンス文書に対応する XPath データモデルマネージャを構築する
     *  @param inst XBRL2.1 インスタンス文書のインタフェース
     *  @param sc XBRL 2.1 スキーマの集合
     */
    public XPath2DimensionDataModelManager( Instance inst,
                                            SchemaCorpus sc )
        throws XBRLDimensionException
    {
        super( inst,
               sc );
        // The handler's methods are empty, so anything the processor reports through it is
        // discarded. A thrown XBRLDimensionException still propagates to the caller.
        XBRLDimensionProcessor dimensionRestriction = new XBRLDimensionProcessor();
        dimensionRestriction.setErrorHandler( new XBRLDimensionErrorHandler() {
                public void fatalError( XBRLDimensionException exc ) {
                }
                public void error( XBRLDimensionException exc ) {
                }
                public void warning( XBRLDimensionException exc ) {
                }
                public void message( String message ) {
                }
            });

        // Built only after the superclass constructor has run, from the same instance object.
        dimensionalInstance = dimensionRestriction.createDimensionalInstance( inst );
    }

    /** XBRL 2.1 のインスタンス文書に対応する XPath データモデルマネージャを構築する

     *  @param inst  XBRL2.1 インスタンス文書のインタフェース
     *  @param dts   XBRL2.1 ディメンショナルタクソノミのインタフェース
     *  @param sc XBRL 2.1 スキーマの集合
     */
    public XPath2DimensionDataModelManager( Instance inst, DimensionalTaxonomy dts, SchemaCorpus sc )
            throws XBRLDimensionException
    {
        super(inst, sc);
        XBRLDimensionProcessor dimensionRestriction = new XBRLDimensionProcessor();
        dimensionRestriction.setErrorHandler( new XBRLDimensionErrorHandler() {
                public void fatalError( XBRLDimensionException exc ) {
                }
                public void error( XBRLDimensionException exc ) {
                }
                public void warning( XBRLDimensionException exc ) {
                }
                public void message( String message ) {
                }
            });

        // Same as the two-argument constructor, except that the dimensional taxonomy is passed to
        // the processor along with the instance.
        dimensionalInstance = dimensionRestriction.createDimensionalInstance(dts, inst);
    }

    /** XBRL 2.1 のインスタンス文書に対応する XPath データモデルマネージャを構築する
     *  @param dimensionInst XBRL2.1 ディメンショナルインスタンス文書のインタフェース
     */
    public XPath2DimensionDataModelManager( DimensionalInstance dimensionInst ) {
        // dimensionInst must not be null, since its instance is read before the field is set. No
        // schema corpus is passed to the superclass here.
        super( dimensionInst.getInstance() );
        dimensionalInstance = dimensionInst;
    }

    /** XBRL 2.1 のインスタンス文書に対応する XPath データモデルマネージャを構築する
     *  @param dimensionInst XBRL2.1 ディメンショナルインスタンス文書のインタフェース
     *  @param sc XBRL 2.1 スキーマの集合
     */
    public XPath2DimensionDataModelManager( DimensionalInstance dimensionInst, SchemaCorpus sc ) {
        // Same as the constructor above, but with an explicit schema corpus.
        super( dimensionInst.getInstance(), sc );
        dimensionalInstance = dimensionInst;
    }

    /** ディメンショナルインスタンスを取得する
     *  @return XBRL2.1 ディメンショナルインスタンス文書のインタフェース
     */
    public DimensionalInstance getDimensionalInstance() {
        return dimensionalInstance;
    }

}
