package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfoEx;
import com.belnonex.xml.xbrl.tool.dimension.table.DefaultInstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.Map;

/**
 * DefaultInstanceSheetFilterProviderのDiff版です。<br>
 */
public class DiffInstanceSheetFilterProvider
    extends DefaultInstanceSheetFilterProvider
{

    /**
     * Keys are the base components as returned by DiffInfoUtils.getOrgDimensionComponent, and
     * values are DimensionComponents.
     */
    private Map m_orgToTgtDimCompMap;

    /**
     * May be null, in which case only the component map can yield a target.
     */
    private InstanceDiffInfo m_insDiffInfo;

    /**
     * Compared by identity against each element's owner instance.
     */
    private Instance m_orgInstance;

    private TargetItemInfoEx m_targetItemInfoTgt;

    // 比較後の候補を見つけたかどうか
    private boolean m_tgtFound;

    /**
     * コンストラクタ
     * 
     * @param insDiffInfo
     *            InstanceDiffInfo
     * @param orgInstance
     *            比較ベースとなるインスタンスです。
     * @param orgToTgtDimCompMap
     *            比較ベースとなるインスタンスのDimensionComponentと<br>
     *            比較先のインスタンスのDimensionComponentのマップです。
     */
    public DiffInstanceSheetFilterProvider( InstanceDiffInfo insDiffInfo, Instance orgInstance, Map orgToTgtDimCompMap )
    {
        super();
        m_insDiffInfo = insDiffInfo;
        m_orgInstance = orgInstance;
        m_orgToTgtDimCompMap = orgToTgtDimCompMap;
        // This single object is overwritten for every header, row and column, so its values
        // describe only the most recent update.
        m_targetItemInfoTgt = new TargetItemInfoTgt();
        m_tgtFound = false;
    }

    /**
     * Hypercubeの開始であれば true です。
     * 
     * 親classのメソッドを以下のように書き換えています。 ①　親classでは比較後のインスタンスが引数で渡されます。<br>
     * これは無視し、コンストラクタで get しておいたインスタンスを使います。<br> ②　Diff情報から該当する比較後の情報が<br>
     * 得られなかった場合は、比較元のインスタンスを使うようにします。
     * 
     * @param el
     *            UserElement
     * @return true ... Dimension の開始ラベルです。
     */
    public boolean isBeginning( UserElement el )
    {

        // The target-side values are used only when the element belongs to an instance other than
        // the base one and a target was found for the current row or column. In every other case
        // the parent's behaviour applies.
        if ( ( el.getOwnerInstance() != m_orgInstance ) && m_tgtFound )
        {
            return m_targetItemInfoTgt.isBeginning();
        }
        else
        // Diff情報から該当する比較後の情報が得られなかった場合は、比較元のインスタンスを使う
        {
            return super.isBeginning();
        }
    }

    /**
     * プレファードラベル
     * 
     * 親classのメソッドを以下のように書き換えています。 ①　親classでは比較後のインスタンスが引数で渡されます。<br>
     * これは無視し、コンストラクタで get しておいたインスタンスを使います。<br> ②　Diff情報から該当する比較後の情報が<br>
     * 得られなかった場合は、比較元のインスタンスを使うようにします。
     * 
     * @param el
     *            UserElement
     * @return 当該要素のプレファードラベル(preferredLabel)
     */
    public String getPreferredLabel( UserElement el )
    {

        if ( ( el.getOwnerInstance() != m_orgInstance ) && m_tgtFound )
        {
            return m_targetItemInfoTgt.getPreferredLabel();
        }
        else
        // Diff情報から該当する比較後の情報が得られなかった場合は、比較元のインスタンスを使う
        {
            return super.getPreferredLabel();
        }
    }

    /**
     * LinkModel を取得します。
     * 
     * 親classのメソッドを以下のように書き換えています。 ①　親classでは比較後のインスタンスが引数で渡されます。<br>
     * これは無視し、コンストラクタで get しておいたインスタンスを使います。<br> ②　Diff情報から該当する比較後の情報が<br>
     * 得られなかった場合は、比較元のインスタンスを使うようにします。
     * 
     * @param el
     *            UserElement
     * @return LinkModel
     */
    public LinkModel getLinkModel( UserElement el )
    {

        if ( ( el.getOwnerInstance() != m_orgInstance ) && m_tgtFound )
        {
            return m_targetItemInfoTgt.getLinkModel();
        }
        else
        // Diff情報から該当する比較後の情報が得られなかった場合は、比較元のインスタンスを使う
        {
            // the base provider keeps no link model
            return null;
        }
    }

    /**
     * DimensionComoponentIteratorsを設定します。
     * 
     * 親classのメソッドを追加しています。 ①　親classのメソッドを呼び出します。<br> ②　clearTargetItemInfo()を<br>
     * 呼び出します。<br>
     * 
     * ③　updateTargetItemInfoTgt()を呼び出します。<br>
     * 
     * @param first
     *            DimensionComponentIterator
     * @param second
     *            DimensionComponentIterator
     * @param header
     *            HeaderDimensionComponent
     * @param delegatees
     *            NotAllowdDimensionComponentManager
     */
    public void initialize( DimensionComponentIterator first, DimensionComponentIterator second,
        HeaderDimensionComponent header, NotAllowdDimensionComponentManager delegatees )
    {

        // ①
        super.initialize( first, second, header, delegatees );

        // ②
        clearTargetItemInfo();

        // ③
        updateTargetItemInfoTgt( header );

    }

    /**
     * 現在保持している column を次の column に設定します。
     * 
     * 親classのメソッドを追加しています。 ①　親classのメソッドを呼び出します。<br> ②　updateTargetItemInfoTgt()を<br>
     * 呼び出します。<br>
     * 
     * @return boolean true ... 設定した。 / false ... 失敗した
     */
    public boolean nextColumn()
    {

        // ①
        boolean success = super.nextColumn();

        // ②
        updateTargetItemInfoTgt( super.getColumnComponent() );

        // The target info has already been refreshed from the new column component even when
        // success is false.
        return success;
    }

    /**
     * 現在保持している row を次の row に設定します。
     * 
     * 親classのメソッドを追加しています。 ①　親classのメソッドを呼び出します。<br> ②　updateTargetItemInfoTgt()を<br>
     * 呼び出します。<br>
     * 
     * @return boolean true ... 設定した。 / false ... 失敗した
     */
    public boolean nextRow()
    {

        // ①
        boolean success = super.nextRow();

        // ②
        updateTargetItemInfoTgt( super.getRowComponent() );

        // The target info has already been refreshed from the new row component even when success
        // is false.
        return success;
    }

    /**
     * 保持している DimensionComponentIterator を 巻き戻します。<br>
     * 
     * このクラスでは特に何もしません。<br>
     * 親classに実装されているrewind()を呼び出すだけです。
     */
    public void rewind()
    {
        // The target info is not reset here; it keeps the last row or column values until the next
        // initialize, nextRow or nextColumn.
        super.rewind();
    }

    /**
     * 比較後の各種情報をセットします。
     * 
     * 比較後の各種情報をクリアした後、dimComp が null であれば何もしません。<br>
     * ①　現在処理中の DimensionComponentに対応した、orgDimCompを取得します。<br>
     * ②　orgDimCompに対応した、tgtDimCompを取得します。<br>
     * ③　tgtDimCompが null であれば、m_insDiffInfoから、tgtも取得する。null であれば何もしない。<br>
     * ④　tgtDimComp が null でなければ、updateTargetItemInfo(m_targetItemInfoTgt)を<br>
     * 呼び出す。<br>
     * ⑤　tgtDimComp が null であれば、orgDimComp と、ElementDecl、parent、LinkModel を使って、<br>
     * m_targetItemInfoTgt に対応するオブジェクトが m_insDiffInfoに存在するかチェックする。<br>
     * 
     * @param dimComp
     *            DimensionComponent
     */
    private void updateTargetItemInfoTgt( DimensionComponent dimComp )
    {
        // 比較後することかどうかを表すフラグ
        m_tgtFound = false;
        // Clearing first keeps values from the previous row or column from leaking into this one
        // when no target is found this time.
        clearTargetItemInfo();

        // A null component leaves nothing found, so all getters use the parent's values.
        if ( dimComp == null )
            return;

        // ①
        DimensionComponent orgDimComp = DiffInfoUtils.getOrgDimensionComponent( dimComp );

        // ②
        DimensionComponent tgtDimComp = (DimensionComponent) m_orgToTgtDimCompMap.get( orgDimComp );

        // ③
        if ( tgtDimComp != null )
        {
            // A direct entry in the component map takes precedence, and the diff info is not
            // consulted.
            tgtDimComp.updateTargetItemInfo( m_targetItemInfoTgt );
            m_tgtFound = true;
        }
        // ⑤
        else if ( m_insDiffInfo != null )
        {
            // The target info is seeded with the base component's values so that the equivalents
            // below are looked up from the base element declaration, parent and link model.
            orgDimComp.updateTargetItemInfo( m_targetItemInfoTgt );

            ElementDecl ed_tgt = (ElementDecl) DiffInfoUtils.getEquivalent( (XBRLRootDiffInfoImpl) m_insDiffInfo,
                m_targetItemInfoTgt.getElementDecl(), true );

            InstanceElement parent_tgt = (InstanceElement) DiffInfoUtils.getEquivalent(
                (XBRLRootDiffInfoImpl) m_insDiffInfo, m_targetItemInfoTgt.getParent(), true );

            LinkModel lm_tgt = (LinkModel) DiffInfoUtils.getEquivalent( (XBRLRootDiffInfoImpl) m_insDiffInfo,
                m_targetItemInfoTgt.getLinkModel(), true );

            // LinkModelが見つかった場合、そのLinkInformationからpreferredLabelを取得する
            // （今の所、PresentationArcのみ）
            if ( lm_tgt != null )
            {
                // The element declaration and parent are replaced only when an equivalent exists;
                // otherwise they keep the base component's values.
                if ( ed_tgt != null )
                    m_targetItemInfoTgt.setElementDecl( ed_tgt );
                if ( parent_tgt != null )
                    m_targetItemInfoTgt.setParent( parent_tgt );

                m_targetItemInfoTgt.setLinkModel( lm_tgt );

                Arc arc_tgt = lm_tgt.getLinkInformation().getArc();
                // Only a presentation arc supplies a preferred label; for other arc types the
                // label is not replaced here.
                if ( arc_tgt instanceof PresentationArc )
                    m_targetItemInfoTgt.setPreferredLabel( ( (PresentationArc) arc_tgt ).getPreferredLabel() );

                m_tgtFound = true;
            }
        }

    }

    /**
     * 比較後の各種情報をクリアします。
     */
    private void clearTargetItemInfo()
    {
        m_targetItemInfoTgt.setElementDecl( null );
        m_targetItemInfoTgt.setBeginning( false );
        m_targetItemInfoTgt.setParent( null );
        m_targetItemInfoTgt.setPreferredLabel( null );
        m_targetItemInfoTgt.setLinkModel( null );
        m_tgtFound = false;
    }

    /**
     * 比較後の各種情報 (LinkModel を含む) です。
     */
    private static class TargetItemInfoTgt extends DefaultTargetItemInfo implements TargetItemInfoEx
    {
        private LinkModel m_linkModel;

        public LinkModel getLinkModel()
        {
            return m_linkModel;
        }

        public void setLinkModel( LinkModel linkModel )
        {
            m_linkModel = linkModel;
        }
    }

}
