package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashSet;
import java.util.Set;

/**
 * This class has an XWAND XLinkDecl part which object corresponding
 * to an extended link element of XLink.
 *
 *
 * <p>Abstract class.
 *
 */
public abstract class GNLLinkDeclImpl
  implements GNLLinkDecl {

  //------------------------------------------------------------------------------
  // Member variables
  //------------------------------------------------------------------------------
  /** Variables get from LinkDecl */
  private com.belnonex.xml.xbrl.xwand.common.XLinkDecl xwandXLinkDecl;
  /** <code>GNLGenericLinkImpl</code> which owned this <code>GNLLinkDeclImpl</code>. */
  private com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl gnlGenericLink;

  //------------------------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------------------------

  /**
   * Default constructor.
   */
  public GNLLinkDeclImpl() {
    /* NO IMPL */
  }

  /**
   * Protected constructor with 'xwand xlink decl.' and 'gnl generic link impl.' as arguments.
   */
  protected GNLLinkDeclImpl(final XLinkDecl decl, final GNLGenericLinkImpl impl) {
    // Only this constructor makes a usable object. After the default constructor both fields are
    // null and every accessor throws NullPointerException.
    xwandXLinkDecl = decl;
    gnlGenericLink = impl;
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLLinkDecl
  //------------------------------------------------------------------------------

  /**
   * {@link GNLLinkDecl#getId()}のための実装。<br>
   * IDを返す。
   *
   * @return LinkDecl ID
   */
  @Override
  public String getId() {
    return xwandXLinkDecl.getId();
  }

  /**
   * {@link GNLLinkDecl#getLanguage()}のための実装。<br>
   * 言語情報を返す。
   *
   * @return LinkDecl language
   */
  @Override
  public String getLanguage() {
    return xwandXLinkDecl.getLanguage();
  }

  /**
   * {@link GNLLinkDecl#getRole()}のための実装。<br>
   * ロール情報を返す。
   *
   * @return LinkDecl Role
   */
  @Override
  public String getRole() {
    return xwandXLinkDecl.getRole();
  }

  /**
   * {@link GNLLinkDecl#getTitle()}のための実装。<br>
   * タイトル情報を返す。
   *
   * @return LinkDecl title
   */
  @Override
  public String getTitle() {
    return xwandXLinkDecl.getTitle();
  }

  /**
   * {@link GNLLinkDecl#getOwnerLinkbase()}のための実装。<br>
   * このリンクが属するLinkbaseを返す。
   *
   * @return 所属 GNLLinkbase
   */
  @Override
  public GNLLinkbase getOwnerLinkbase() {
    // The cast assumes the owner document is a Linkbase; any other document type throws
    // ClassCastException.
    final Linkbase linkbase = (Linkbase) xwandXLinkDecl.getOwnerDocument();

    return gnlGenericLink.getGNLLinkbase(linkbase);
  }

  /**
   * {@link GNLLinkDecl#getLinkModels()}のための実装。
   *
   * @return このリンク要素に所属する複数の {@link GNLLinkModel} の集合
   * @see com.belnonex.xml.xbrl.gnl.model.GNLLinkModel
   */
  @Override
  public GNLLinkModelList getLinkModels() {
    final LinkInformationList linkinfolist = xwandXLinkDecl.getLinkInformationList();
    final int linkinfonum = linkinfolist.size();
    final GNLLinkModelListImpl gnllinkmodellist = new GNLLinkModelListImpl();
    // Several LinkInformation entries can share one RelationLinkModel. This set removes duplicates
    // with a constant-time lookup, which is why the list's own contains check can be skipped
    // below.
    final Set set = new HashSet();
    //--- fill
    for (int i = 0; i < linkinfonum; i++) {
      final LinkInformation linkinfo = linkinfolist.get(i);
      final RelationLinkModel relationlinkmodel = (RelationLinkModel) linkinfo.getOwnerLinkModel();
      // --- get 'GNLLinkModel'
      final GNLLinkModel gnllinkmodel = gnlGenericLink.getGNLLinkModel(relationlinkmodel);
      // A null wrapper is skipped. Models are kept in order of first appearance.
      if ((gnllinkmodel != null) && !set.contains(gnllinkmodel)) {
        // --- add
        set.add(gnllinkmodel);
        // This relies on the set above; dropping the set while keeping this call would let one
        // model appear several times.
        gnllinkmodellist.addWithoutContainsCheck(gnllinkmodel);
      }
    }

    return gnllinkmodellist;
  }

  /**
   * {@link GNLLinkDecl#getIsolatedLinkModels()}のための実装。
   *
   * @return このリンク要素に所属する複数の {@link GNLIsolatedLinkModel} の集合
   * @see com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel
   */
  @Override
  public GNLIsolatedLinkModelList getIsolatedLinkModels() {
    final IsolatedLinkInformationList isolatedlinkinfolist = xwandXLinkDecl.getIsolatedLinkInformationList();
    final int isolatedlinkinfonum = isolatedlinkinfolist.size();
    // The capacity is an upper bound, since nulls and duplicates are dropped.
    final GNLIsolatedLinkModelListImpl gnlisolatedlinkmodellist = new GNLIsolatedLinkModelListImpl(isolatedlinkinfonum);
    // --- fill
    for (int i = 0; i < isolatedlinkinfonum; i++) {
      final IsolatedLinkInformation isolatedlinkinfo = isolatedlinkinfolist.get(i);
      // --- get 'GNLIsolatedLinkModel'
      final GNLIsolatedLinkModel gnlisolatedlinkmodel = gnlGenericLink.getGNLIsolatedLinkModel(isolatedlinkinfo);
      // Duplicates are removed through the list's own contains check, which scans the list on each
      // add.
      if ((gnlisolatedlinkmodel != null) && !gnlisolatedlinkmodellist.contains(gnlisolatedlinkmodel)) {
        // --- add
        gnlisolatedlinkmodellist.add(gnlisolatedlinkmodel);
      }
    }

    return gnlisolatedlinkmodellist;
  }

  //------------------------------------------------------------------------------
  // Utility methods for other GNL classes
  //------------------------------------------------------------------------------

  /**
   * Return 'GNLGenericLinkImpl'.
   *
   * @return 'GNLGenericLinkImpl'
   */
  public GNLGenericLinkImpl getGNLGenericLink() {
    return gnlGenericLink;
  }

  /**
   * Return 'XLinkDecl'.
   *
   * @return 'XLinkDecl'
   */
  public XLinkDecl getXWandXLinkDecl() {
    return xwandXLinkDecl;
  }

  /**
   * リンク要素の role 属性を設定する。
   *
   * @param role リンク要素のroleに設定する値。
   */
  public void setRole(final String role) {
    // Writes straight through to the XWAND declaration; no GNL-side copy of the role exists.
    xwandXLinkDecl.setRole(role);
  }
}
