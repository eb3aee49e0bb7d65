/*
 * Static helpers behind the diff viewer turn diff nodes, diff types and diff infos into the icons,
 * display text, tooltips and colors that tables show, and answer row questions such as whether a
 * relation link model may be modified or is prohibited. Most display methods branch on the
 * concrete DiffNode subclass and read the shown object from the node, so a new node type needs a
 * branch in getIcon, getText, getToolTipText and getColor. Every report method follows one path:
 * take the absolute path, fix the suffix, optionally add an identical/different prefix, run the
 * writer for that format, and return the final file name. The static initializer registers the
 * message bundles that embedUserOptions later reads through MessageCreator. The remaining helpers
 * set label options, the target document resolver and user options on an XBRLDiffProcessor, or
 * pull comparators and maps out of a root diff result.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LabelInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserOption;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionObjectComparator;
import com.belnonex.xml.xbrl.diff.reporter.HTMLReporter;
import com.belnonex.xml.xbrl.diff.reporter.InstanceReporter;
import com.belnonex.xml.xbrl.diff.reporter.VersioningReporter;
import com.belnonex.xml.xbrl.diff.reporter.XMLSSReporter;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.ScalableIcon;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForDTSPartModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForEmptyRow;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForRelationLink;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForRelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForXLinkRole;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForContext;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForUnit;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForUserElement;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForAttrDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForAttrGroupDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForContentModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForDerivedType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForElementDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForGroupDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.Category;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessor;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.xml.sax.SAXException;

/**
 * DIFF 比較結果ビューアで使用する種々のユーティリティ メソッドを提供します。
 */
public abstract class DiffViewerUtils {

	/**
	 * Row color that getColor returns for an added entry when no base info exists and the entry is
	 * not flagged as possibly modified.
	 */
	public static final Color COLOR_ADDED = new Color(255, 128, 128);

	/**
	 * Row color for a removed entry when no base info exists and the entry is not flagged as
	 * possibly modified.
	 */
	public static final Color COLOR_REMOVED = new Color(128, 128, 255);

	/**
	 * Row color for a modified entry; the two may-be-modified colors below reuse this same
	 * instance, so an added or removed row that may be modified looks like a modified row.
	 */
	public static final Color COLOR_MODIFIED = new Color(255, 255, 128);

	/**
	 * Row color used in base-info mode when the update target is 1.
	 */
	public static final Color COLOR_FIRST = new Color(128, 128, 128);

	/**
	 * Row color used in base-info mode when the update target is 2 or 3.
	 */
	public static final Color COLOR_SECOND = new Color(128, 255, 128);

	/**
	 * Row color used in base-info mode whenever the entry is conflicting; this check runs before
	 * the update-target checks, so it wins over them.
	 */
	public static final Color COLOR_CONFLICTING = new Color(255, 128, 255);

	/**
	 * Fixed color for DiffNodeForEmptyRow; getColor returns it even when no EditorView is given.
	 */
	public static final Color COLOR_EMPTY = new Color(224, 224, 224);

	/**
	 * Returned by getColor(DiffType, true) for added entries in place of COLOR_ADDED.
	 */
	public static final Color COLOR_ADDED_MAY_BE_MODIFIED = COLOR_MODIFIED;

	/**
	 * Returned by getColor(DiffType, true) for removed entries in place of COLOR_REMOVED.
	 */
	public static final Color COLOR_REMOVED_MAY_BE_MODIFIED = COLOR_MODIFIED;

	/**
	 * Icon for an added entry that may be modified: the modified icon combined with the
	 * right-arrow icon scaled to 0.75 of its size, with the offsets given to UnionIcon.
	 */
	public static final Icon DIFF_RIGHT_MAY_BE_MODIFIED_ICON = new UnionIcon(Icons.DIFF_MOD_ICON,
			new ScalableIcon(Icons.DIFF_RIGHT_ICON, 0.75), 0, 4);

	/**
	 * Counterpart of the icon above for removed entries, built from the left-arrow icon with its
	 * own offsets.
	 */
	public static final Icon DIFF_LEFT_MAY_BE_MODIFIED_ICON = new UnionIcon(Icons.DIFF_MOD_ICON, new ScalableIcon(
			Icons.DIFF_LEFT_ICON, 0.75), 4, 4);

	/** 差分情報をインスタンスとして保存する場合のタイプ */
	public static final short REPORT_TYPE_INSTANCE = 0;

	/** 差分情報をHTMLで保存する場合のタイプ */
	public static final short REPORT_TYPE_HTML = 1;

	/** 差分情報をExcel2003形式で保存する場合のタイプ */
	public static final short REPORT_TYPE_XMLSS = 2;

	/** 差分情報を版管理形式で保存する場合のタイプ */
	public static final short REPORT_TYPE_VERSIONING = 3;
	
	/** 差分情報をXLSX形式で保存する場合のタイプ */
	public static final short REPORT_TYPE_XLSX = 4;	

	/**
	 * Public constant; no method in this class reads it.
	 */
	public static final double MAX_LD_DEFAULT = 0.2;

	/**
	 * Public constant; no method in this class reads it.
	 */
	public static final double MAX_STRING_LENGTH_FOR_LD = 2000.0;

	/**
	 * True when the system property ohnoMode equals "yes" or the internal-function flag in
	 * CommonConstants is set; it is read once, when the class loads.
	 */
	public static final boolean INSTANCE_REPORT_ENABLED = "yes".equals(System.getProperty("ohnoMode")) || CommonConstants.INTERNAL_FUNCTION_ENABLED; 

	static {
		// Registers the diff library's message bundle so MessageCreator can resolve its keys, such
		// as the yes/no marks used in embedUserOptions.
		MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
		// The viewer's own bundle is loaded with the plugin's class loader, which lets
		// MessageCreator find resources that sit inside the plugin.
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class
				.getClassLoader());
	}

	/**
	 * すべてのモデル関係の要素数をカウントします。<br> RelationLink, ResourceLink は
	 * 下位の要素もすべてカウントします。
	 * 
	 * @param taxonomySet
	 *            TaxonomySet オブジェクト
	 * @param type
	 *            種類
	 * @return 要素数
	 */
	public static final int getCount(TaxonomySet taxonomySet, short type) {
		// Any type outside 0 to 5 skips both branches and returns 0.
		int result = 0;
		// 0～3 は関係リンク、4～5 はリソースリンク
		if (type >= 0 && type <= 3) {
			// Records each RelationLink already visited so a link reached from several roots, or
			// through a cycle, adds its models only once.
			Set alreadyCountRelationLinks = new HashSet();
			// Sums the model counts of every root relation link of this type; the shared set
			// carries across roots, so a subtree reached from two roots counts once.
			LinkList relationLinkList = taxonomySet.getRootRelationLinks(type);
			for (int i = 0, count = relationLinkList.size(); i < count; i++) {
				result += countRelationLinkModels((RelationLink) relationLinkList.get(i),
						alreadyCountRelationLinks);
			}
		} else if (type >= 4 && type <= 5) {
			// For resource links the count is the number of resource models hanging off each
			// anchor, summed over all anchors; null filters ask for every model.
			ResourceLink resourceLink = taxonomySet.getResourceLink(type);
			AnchorList anchorList = resourceLink.getAnchors();
			for (int i = 0, countI = anchorList.size(); i < countI; i++) {
				Anchor anchor = anchorList.get(i);
				// Example: two anchors with 3 and 2 resources give 5.
				result += resourceLink.getResourceModels(anchor, null, null, null).size();
			}
		}
		return result;
	}

	/**
	 * Counts the child models of a link plus, recursively, those of each child's own relation
	 * link; a link already in done adds 0. Example: a root with two child models, each of whose
	 * child links has one model, gives 2 + 1 + 1 = 4.
	 */
	private static final int countRelationLinkModels(RelationLink relationLink, Set done) {
		// Marking before recursing is what stops an endless recursion when the link graph has a
		// cycle.
		if (done.contains(relationLink)) {
			return 0;
		}
		done.add(relationLink);
		int result = 0;
		LinkModelList linkModelList = relationLink.getChildModels(null, null, null);
		result += linkModelList.size();
		for (int i = 0, count = linkModelList.size(); i < count; i++) {
			RelationLinkModel linkModel = (RelationLinkModel) linkModelList.get(i);
			result += countRelationLinkModels(linkModel.getChildRelationLink(), done);
		}
		return result;
	}

	/**
	 * 要素数をカウントします。<br>
	 * 
	 * @param result
	 *            XBRLRootDiffInfo オブジェクト
	 * @param linkType
	 *            種類
	 * @return 要素数
	 */
	public static final int getCount(XBRLRootDiffInfo result, short linkType) {
		// Only link types 0 to 5 have a model diff list; any other value yields 0 instead of
		// asking the result.
		if (linkType >= 0 && linkType <= 5) {
			return result.getLinkModelDiffInfoList(linkType).size();
		}
		return 0;
	}

	/**
	 * このディフの表示生オブジェクトのアイコンを返します。
	 * 
	 * @param diffNode
	 *            DiffNode オブジェクト
	 * @return アイコン
	 */
	public static final Icon getIcon(DiffNode diffNode) {
		// The raw object held by the node; each branch below casts it to the type that matches the
		// node class.
		Object object = diffNode.getObject();

		// For a DTS part the icon follows the child document type; a linkbase picks by link type 0
		// to 5, and any other type falls through to null.
		if (diffNode instanceof DiffNodeForDTSPartModel) {
			DTSPartModel dtsPartModel = (DTSPartModel) object;
			XBRLDocument document = dtsPartModel.getChildDocument();
			// 1: インスタンス, 2: スキーマ, 3: リンクベース
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				return Icons.INSTANCE_ICON;
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				return Icons.SCHEMA_ICON;
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				short linkType = dtsPartModel.getLinkType();
				if (linkType == 0) {
					return Icons.USER_LINKBASE_ICON;
				} else if (linkType == 1) {
					return Icons.PRESENTATION_LINK_ICON;
				} else if (linkType == 2) {
					return Icons.CALCULATION_LINK_ICON;
				} else if (linkType == 3) {
					return Icons.DEFINITION_LINK_ICON;
				} else if (linkType == 4) {
					return Icons.LABEL_LINK_ICON;
				} else if (linkType == 5) {
					return Icons.REFERENCE_LINK_ICON;
				}
			}
		} else if (diffNode instanceof DiffNodeForElementDecl || diffNode
				instanceof DiffNodeForGroupDecl
				|| diffNode instanceof DiffNodeForAttrDecl
				|| diffNode instanceof DiffNodeForAttrGroupDecl
				|| diffNode instanceof DiffNodeForDerivedType) {

			// Declarations all share the generic XWand icon lookup with no extra decoration.
			return XWandSwingUtils.getIcon(object, null, false);

		} else if (diffNode instanceof DiffNodeForUserElement) {
			// A user element takes the icon of its element declaration, not of the element itself.
			UserElement userElement = (UserElement) object;
			return XWandSwingUtils.getIcon(userElement.getElementDecl(), null, false);
		} else if (diffNode instanceof DiffNodeForRelationLink) {
			// Only element anchors get a declaration icon; every other anchor shows the generic
			// icon without the prohibited overlay.
			RelationLink relationLink = (RelationLink) object;
			Anchor linkAnchor = relationLink.getAnchor();
			if (linkAnchor instanceof ElementDecl) {
				return XWandSwingUtils.getIcon((ElementDecl) linkAnchor, null, false);
			}
			return Icons.OTHER_ICON;
		} else if (diffNode instanceof DiffNodeForRelationLinkModel) {
			// The icon shows the child end of the relationship, that is, the anchor of the child
			// relation link.
			RelationLinkModel relationLinkModel = (RelationLinkModel) object;
			RelationLink relationLink = relationLinkModel.getChildRelationLink();
			Icon icon;
			Anchor linkAnchor = relationLink.getAnchor();
			if (linkAnchor instanceof ElementDecl) {
				icon = XWandSwingUtils.getIcon((ElementDecl) linkAnchor, null, false);
			} else if (linkAnchor instanceof ResourceAnchor) {
				// A resource anchor reached through a locator other than the one that defines it
				// is shown with the reference variant of the icon; the two locators are compared
				// by identity.
				boolean ref = ((ResourceAnchor) linkAnchor).getDefinitionLocator() != relationLinkModel
						.getLinkInformation().getDestLocator();
				if (ref) {
					icon = Icons.OTHER_ICON_REF;
				} else {
					icon = Icons.OTHER_ICON;
				}
			} else {
				// Any other anchor kind returns early with the plain icon, so it never gets the
				// prohibited overlay.
				return Icons.OTHER_ICON;
			}

			// prohibited の場合は禁止アイコンを重ねる
			if (icon != null && "prohibited".equals(relationLinkModel.getLinkInformation().getArc().getUse())) {
				// Overlays the prohibited mark on the chosen icon so prohibiting arcs stand out in
				// the tree.
				icon = new UnionIcon(icon, Icons.LINK_PROHIBITED_ICON);
			}

			return icon;
		} else if (diffNode instanceof DiffNodeForResourceLinkModel) {
			// Picks by the link type of the owning link; a type other than label, reference or
			// footnote leaves the icon null, and null is returned without an overlay.
			ResourceLinkModel resourceLinkModel = (ResourceLinkModel) object;
			Icon icon = null;
			// 4: ラベル, 5: 参照, 6: 脚注
			if (resourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL) {
				icon = Icons.LABEL_LINK_ICON;
			} else if (resourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE) {
				icon = Icons.REFERENCE_LINK_ICON;
			} else if (resourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_FOOTNOTE) {
				icon = Icons.FOOTNOTE_LINK_ICON;
			}

			// prohibited の場合は禁止アイコンを重ねる
			if (icon != null && "prohibited".equals(resourceLinkModel.getLinkInformation().getArc().getUse())) {
				// Same prohibited overlay as for relation link models.
				icon = new UnionIcon(icon, Icons.LINK_PROHIBITED_ICON);
			}

			return icon;
		} else if (diffNode instanceof DiffNodeForXLinkRole) {
			// Every XLink role node uses the same top icon.
			return Icons.TOP_ICON;
		} else if (diffNode instanceof DiffNodeForContentModel) {
			return XWandSwingUtils.getIconForContentModel(object);
		} else if (diffNode instanceof DiffNodeForContext) {
			return XWandSwingUtils.getIconForContextSub(object);
		} else if (diffNode instanceof DiffNodeForUnit) {
			return XWandSwingUtils.getIconForUnitSub(object);
		}

		// Node types with no branch above get no icon.
		return null;
	}

	/**
	 * このディフの DiffTypeのアイコンを返します。
	 * 
	 * @param diffType
	 *            DiffType オブジェクト
	 * @return アイコン
	 */
	public static final Icon getIcon(DiffType diffType) {
		// Shorthand for the variant without the may-be-modified flag.
		return getIcon(diffType, false);
	}

	/**
	 * このディフの DiffTypeのアイコンを返します。
	 * 
	 * @param diffType
	 *            DiffType オブジェクト
	 * @param mayBeModified
	 *            変更されている可能性がある場合 true
	 * @return アイコン
	 */
	public static final Icon getIcon(DiffType diffType, boolean mayBeModified) {
		// With base info the icon depends on conflict and update target, and mayBeModified is
		// ignored; an update target other than 1, 2 or 3 falls through to null.
		if (diffType.hasBaseInfo()) {
			if (diffType.isConflicting()) {
				return Icons.DIFF_CONFLICTING_ICON;
			} else if (diffType.getUpdateTarget() == 1) {
				return Icons.DIFF_FIRST_ICON;
			} else if (diffType.getUpdateTarget() == 2
					|| diffType.getUpdateTarget() == 3) {
				return Icons.DIFF_SECOND_ICON;
			}
		} else {
			// 1: 追加, 2: 削除, 3: 変更
			if (diffType.getType() == DiffType.TYPE_ADDED) {
				// The flag swaps in the combined icon built above; identical entries and unknown
				// types get null.
				return mayBeModified ? DIFF_RIGHT_MAY_BE_MODIFIED_ICON : Icons.DIFF_RIGHT_ICON;
			} else if (diffType.getType() == DiffType.TYPE_REMOVED) {
				return mayBeModified ? DIFF_LEFT_MAY_BE_MODIFIED_ICON : Icons.DIFF_LEFT_ICON;
			} else if (diffType.getType() == DiffType.TYPE_MODIFIED) {
				return Icons.DIFF_MOD_ICON;
			}
		}
		return null;
	}

	/**
	 * このディフを表す文字列を返します。
	 * 
	 * @param diffNode
	 *            DiffNode オブジェクト
	 * @param viewOption
	 *            EditorView オブジェクト
	 * @return 文字列
	 */
	public static final String getText(DiffNode diffNode, EditorView viewOption) {
		// Shows the node's own object; the three-argument form lets a caller render another object
		// under the same node type.
		return getText(diffNode, diffNode.getObject(), viewOption);
	}

	/**
	 * このディフを表す文字列を返します。
	 * 
	 * @param diffNode
	 *            DiffNode オブジェクト
	 * @param object
	 *            ディフ生オブジェクト
	 * @param viewOption
	 *            EditorView オブジェクト
	 * @return 文字列
	 */
	public static final String getText(DiffNode diffNode, Object object, EditorView viewOption) {

		// Branches on the node class in the same order as getIcon; empty rows return null text,
		// and unknown node types fall back to the object's toString.
		if (diffNode instanceof DiffNodeForDTSPartModel) {
			// Shows only the last path segment of the document's system id.
			return getDtsPartFileName((DTSPartModel) object);
		} else if (diffNode instanceof DiffNodeForElementDecl || diffNode
				instanceof DiffNodeForGroupDecl
				|| diffNode instanceof DiffNodeForAttrDecl
				|| diffNode instanceof DiffNodeForAttrGroupDecl
				|| diffNode instanceof DiffNodeForDerivedType) {

			return XWandSwingUtils.getShortText(object, viewOption);

		} else if (diffNode instanceof DiffNodeForUserElement) {
			// Adds context, unit and value to the element's label.
			return getUserElementText((UserElement) object, viewOption);
		} else if (diffNode instanceof DiffNodeForRelationLink) {
			return getRelationLinkText((RelationLink) object, viewOption);
		} else if (diffNode instanceof DiffNodeForRelationLinkModel) {
			return getRelationLinkModelText((RelationLinkModel) object, viewOption);
		} else if (diffNode instanceof DiffNodeForResourceLinkModel) {
			return getResourceLinkModelText((ResourceLinkModel) object, viewOption);
		} else if (diffNode instanceof DiffNodeForXLinkRole) {
			// The role string is resolved against the taxonomy set of the side this node belongs
			// to: the first compared object for first-side nodes, the second one otherwise.
			XBRLRootDiffInfo parent = diffNode.getXBRLRootDiffInfo();
			Object baseObject = diffNode.isFirst() ? parent.getFirstObject() : parent.getSecondObject();
			TaxonomySet taxonomySet = getTaxonomySet(baseObject);
			String result = object.toString();
			// Without a view the raw role URI is shown as is; with a view it may be replaced by
			// the view's text for that role.
			if (viewOption != null) {
				result = viewOption.getXLinkRoleString(taxonomySet, result);
			}
			return result;
		} else if (diffNode instanceof DiffNodeForContentModel) {
			return XWandSwingUtils.getLongText(object, viewOption);
		} else if (diffNode instanceof DiffNodeForContext) {
			return XWandSwingUtils.getTextForContextSub(object);
		} else if (diffNode instanceof DiffNodeForUnit) {
			return XWandSwingUtils.getTextForUnitSub(object);
		} else if (diffNode instanceof DiffNodeForEmptyRow) {
			return null;
		}

		return object.toString(); // an emergency case
	}

	private static String getDtsPartFileName(DTSPartModel dtsPartModel) {
		// Backslashes are turned into slashes before the last segment is taken, so Windows and URI
		// paths both work. Example: C:\dir\a.xsd becomes a.xsd; a value with no slash is returned
		// whole.
		String systemId = URIUtils.getUnescapedSystemId(dtsPartModel.getChildDocument().getSystemId());
		if (systemId == null) {
			// A document with no system id shows this placeholder instead of failing on null.
			systemId = "(no system id)";
		}
		systemId = systemId.replace('\\', '/');
		if (systemId.indexOf('/') >= 0) {
			systemId = systemId.substring(systemId.lastIndexOf('/') + 1);
		}
		return systemId;
	}

	private static String getUserElementText(UserElement ue, EditorView viewOption) {
		// Example: a label Sales with context c1, unit U and value 100 gives "Sales [c1, U]: 100".
		// A unit with no context is not shown, since the unit is only added together with a
		// context.
		String label = XWandSwingUtils.getShortText(ue.getElementDecl(), viewOption);
		String contextId = getContextId(ue);
		String unitId = getUnitId(ue);
		String value = getValue(ue);
		if (contextId != null && unitId != null) {
			label += " [" + contextId + ", " + unitId + "]";
		} else if (contextId != null) {
			label += " [" + contextId + "]";
		}
		if (value != null) {
			label += ": " + value;
		}
		return label;
	}

	private static String getRelationLinkText(RelationLink relationLink, EditorView viewOption) {
		Anchor anchor = relationLink.getAnchor();
		// Text comes from the anchor of the link, as with the icon.
		return XWandSwingUtils.getText(anchor, viewOption);
	}

	private static String getRelationLinkModelText(RelationLinkModel relationLinkModel, EditorView viewOption) {
		// As with the icon, the text is taken from the anchor of the child relation link, not from
		// the parent.
		Anchor anchor = relationLinkModel.getChildRelationLink().getAnchor();
		return XWandSwingUtils.getText(anchor, viewOption);
	}

	private static String getResourceLinkModelText(ResourceLinkModel resourceLinkModel, EditorView viewOption) {
		// Shows the resource itself, such as a label or reference, rather than the anchor it is
		// attached to.
		return XWandSwingUtils.getText(resourceLinkModel.getResource(), viewOption);
	}

	/**
	 * UserElement の値を返します。
	 */
	public static String getValue(UserElement o) {
		// Only items have a value; any other UserElement gives null.
		if (o instanceof Item) {
			Item item = (Item) o;
			// Fraction items have no single value, so numerator and denominator are shown as "n /
			// d", with "?" for a missing part; example: 1 and 3 give "1 / 3", and a missing
			// denominator gives "1 / ?".
			if (item instanceof NumericItem && ((NumericItem) item).getElementDecl().isFractionItemDecl()) {
				NumericItem numericItem = (NumericItem) item;
				BigDecimal numerator = numericItem.getNumerator();
				BigDecimal denominator = numericItem.getDenominator();
				String stringNumrator = numerator != null ? StringUtils.toString(numerator) : "?";
				String stringDenominator = denominator != null ? StringUtils.toString(denominator) : "?";
				return stringNumrator + " / " + stringDenominator;
			} else {
				// Other items show the value as it was specified in the instance, without
				// reformatting.
				return item.getSpecifiedValue();
			}
		}
		return null;
	}

	/**
	 * UserElement の Context ID を返します。
	 */
	public static String getContextId(UserElement o) {
		// Null for anything that is not an Item, or for an item with no context.
		if (o instanceof Item) {
			Item item = (Item) o;
			Context context = item.getContext();
			if (context != null) {
				return context.getId();
			}
		}
		return null;
	}

	/**
	 * UserElement の Unit ID を返します。
	 */
	public static String getUnitId(UserElement o) {
		// Only numeric items carry a unit; other elements, and numeric items with no unit, give
		// null.
		if (o instanceof NumericItem) {
			NumericItem numericItem = (NumericItem) o;
			Unit unit = numericItem.getUnit();
			if (unit != null) {
				return unit.getId();
			}
		}
		return null;
	}

	/**
	 * XBRL Instance の Context 要素の period を文字列に変換します。<br>
	 * Instant の場合は日付のみ、Duration の場合は開始・終了日時、Forever の場合は "forever" を返します。
	 * それ以外の場合は null を返します。<br>
	 * 
	 * @param context
	 *            Context オブジェクト
	 * @return period を表す文字列
	 */
	public static final String getPeriod(Context context) {
		// A missing period, or a period type other than instant, duration or forever, gives null.
		Period period = context.getPeriod();
		if (period != null) {
			// 1: instant, 3: duration, 2: forever
			if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
				Instant instant = (Instant) period;
				return instant.getDate();
			} else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
				Duration duration = (Duration) period;
				// Each missing end of a duration shows as "?", so a duration with only an end date
				// reads "? <-> end".
				String start = "?";
				if (duration.getStartDate() != null) {
					start = duration.getStartDate();
				}
				String end = "?";
				if (duration.getEndDate() != null) {
					end = duration.getEndDate();
				}
				return start + " <-> " + end;
			} else if (period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
				return "forever";
			}
		}
		return null;
	}

	/**
	 * XBRL Instance の Context の identifier を返します。
	 * 
	 * @param context
	 *            Context オブジェクト
	 * @return identifier
	 */
	public static final String getIdentifier(Context context) {
		// Null when either the entity or its identifier is missing.
		ContextEntity contextEntity = context.getEntity();
		Identifier identifier = null;
		if (contextEntity != null) {
			identifier = contextEntity.getIdentifier();
		}
		if (identifier != null) {
			return identifier.getValue();
		}
		return null;
	}

	/**
	 * XBRL Instance の Context の scheme を返します。
	 * 
	 * @param context
	 *            Context オブジェクト
	 * @return scheme
	 */
	public static final String getScheme(Context context) {
		// Same null rules as getIdentifier, but returns the identifier's scheme.
		ContextEntity contextEntity = context.getEntity();
		Identifier identifier = null;
		if (contextEntity != null) {
			identifier = contextEntity.getIdentifier();
		}
		if (identifier != null) {
			return identifier.getScheme();
		}
		return null;
	}

	/**
	 * XBRL Instance の Context の segment を返します。
	 * 
	 * @param context
	 *            Context オブジェクト
	 * @return segment
	 */
	public static final String getSegment(Context context) {
		ContextEntity contextEntity = context.getEntity();
		Segment segment = null;

		// With no entity or no segment the result is null; otherwise the segment's XML children
		// are written out as text by XMLUtils.
		if (contextEntity != null) {
			segment = contextEntity.getSegment();
		}

		if (segment != null) {
			return XMLUtils.documentFragmentInSegmentScenarioToString(segment.getSegmentElements(), true);
		}
		return null;
	}

	/**
	 * XBRL Instance の Context の scenario を返します。
	 * 
	 * @param context
	 *            Context オブジェクト
	 * @return scenario
	 */
	public static final String getScenario(Context context) {
		// The scenario hangs off the context directly, not off the entity as the segment does.
		Scenario scenario = context.getScenario();
		if (scenario != null) {
			return XMLUtils.documentFragmentInSegmentScenarioToString(scenario.getScenarioElements(), true);
		}
		return null;
	}

	/**
	 * Unit の内容を文字列にして返します。<br>
	 * 
	 * @param unit
	 *            Unit オブジェクト
	 * @return Unit の内容を表す文字列
	 */
	public static final String getContent(Unit unit) {
		// The owner instance supplies the namespace prefixes used to turn each measure into a
		// QName.
		Instance instance = unit.getOwnerInstance();
		// 1: multiply, 2: divide
		if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
			// Example: measures a and b give "(a * b)", a single measure gives just "a".
			Multiply multiply = (Multiply) unit;
			return getMeasuresText(instance, multiply.getMeasures());
		} else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
			Divide divide = (Divide) unit;
			// Example: numerators x and y over denominator z give "(x * y) / z". Unit types other
			// than multiply or divide give null.
			String nume = getMeasuresText(instance, divide.getNumeratorMeasures());
			String deno = getMeasuresText(instance, divide.getDenominatorMeasures());
			return nume + " / " + deno;
		}
		return null;
	}

	/**
	 * Joins the measures' QNames with " * " and adds parentheses only when there are two or more,
	 * so a divide with single measures reads "a / b". An empty list yields "".
	 */
	private static String getMeasuresText(Instance instance, MeasureList measureList) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, count = measureList.size(); i < count; i++) {
			Measure measure = measureList.get(i);
			sb.append(XWandUtils.getQName(instance, measure.getNamespaceURI(), measure.getLocalName()));
			if (i < count - 1) {
				sb.append(" * ");
			}
		}
		if (measureList.size() > 1) {
			return "(" + sb.toString() + ")";
		}
		return sb.toString();
	}

	/**
	 * ディフ生オブジェクトから TaxonomySet を返却します。
	 */
	public static final TaxonomySet getTaxonomySet(Object object) {
		// An Instance yields the taxonomy set it uses; any other object, null included, gives
		// null.
		TaxonomySet taxonomySet = null;

		if (object instanceof TaxonomySet) {
			taxonomySet = (TaxonomySet) object;
		} else if (object instanceof Instance) {
			taxonomySet = ((Instance) object).getTaxonomySet();
		}

		return taxonomySet;
	}

	/**
	 * ディフ生オブジェクトから Instance を返却します。
	 */
	public static final Instance getInstance(Object object) {
		Instance instance = null;

		// Null for anything that is not an Instance, so taxonomy-set diffs give null here.
		if (object instanceof Instance) {
			instance = (Instance) object;
		}

		return instance;
	}

	/**
	 * このオブジェクトの ToolTip 用のテキスト文字列を返します。
	 * 
	 * @param component
	 *            この tooltip を表示する Component オブジェクト
	 * @param diffNode
	 *            DiffNode オブジェクト
	 * @param viewOption
	 *            EditorView オブジェクト
	 * @return ToolTip 用の文字列
	 */
	public static final String getToolTipText(Component component, DiffNode diffNode, EditorView viewOption) {

		// Same node dispatch as getText, but some branches give fuller text, and the component
		// lets the helpers fit the tooltip to it.
		Object object = diffNode.getObject();

		if (diffNode instanceof DiffNodeForDTSPartModel) {
			// The document tooltip is built for the view's language, or with a null language when
			// there is no view.
			String language = viewOption != null ? viewOption.getLanguage() : null;
			XBRLDocument document = ((DTSPartModel) object).getChildDocument();
			return XWandSwingUtils.getToolTipText(document, language, component);
		} else if (diffNode instanceof DiffNodeForElementDecl || diffNode
				instanceof DiffNodeForGroupDecl
				|| diffNode instanceof DiffNodeForAttrDecl
				|| diffNode instanceof DiffNodeForAttrGroupDecl
				|| diffNode instanceof DiffNodeForDerivedType) {

			// The true flag requests the longer form of the declaration text used for tooltips,
			// unlike the short text in the table cell.
			return XWandSwingUtils.getText(object, viewOption, true);

		} else if (diffNode instanceof DiffNodeForUserElement) {
			// The tooltip is the same text as the cell, folded for the component.
			return getUserElementToolTipText((DiffNodeForUserElement) diffNode, object, viewOption, component);
		} else if (diffNode instanceof DiffNodeForRelationLink) {
			return XWandSwingUtils.getToolTipText((RelationLink) object, viewOption, component);
		} else if (diffNode instanceof DiffNodeForLinkModel) {
			// One branch covers every DiffNodeForLinkModel not caught above; it comes after the
			// DiffNodeForRelationLink check, so that class keeps its own branch.
			return XWandSwingUtils.getToolTipText((LinkModel) object, viewOption, component);
		} else if (diffNode instanceof DiffNodeForXLinkRole) {
			// As in getText, the role is resolved against the taxonomy set of the side this node
			// belongs to, and the node's link type is passed so the tooltip can describe the role
			// for that kind of link.
			XBRLRootDiffInfo parent = diffNode.getXBRLRootDiffInfo();
			Object baseObject = diffNode.isFirst() ? parent.getFirstObject() : parent.getSecondObject();
			TaxonomySet taxonomySet = getTaxonomySet(baseObject);
			String role = object.toString();
			String language = viewOption != null ? viewOption.getLanguage() : null;
			short type = ((DiffNodeForXLinkRole) diffNode).getLinkType();
			return XWandSwingUtils.getToolTipText(taxonomySet, type, role, language, component);
		} else if (diffNode instanceof DiffNodeForContentModel) {
			// Content model rows have no tooltip.
			return null;
		} else if (diffNode instanceof DiffNodeForContext) {
			return XWandSwingUtils.getTextForContextSub(object);
		} else if (diffNode instanceof DiffNodeForUnit) {
			return XWandSwingUtils.getTextForUnitSub(object);
		} else if (diffNode instanceof DiffNodeForEmptyRow) {
			return null;
		}

		return object.toString(); // an emergency case
	}

	private static String getUserElementToolTipText(DiffNodeForUserElement diffNode, Object object,
			EditorView viewOption, Component component) {
		// getText is called with the passed object, not read again from the node.
		String text = getText(diffNode, object, viewOption);
		return XWandSwingUtils.getFoldToolTipText(text, component);
	}

	/**
	 * このディフを表す色を返します。<br>
	 * ただし、色が決まらない場合には null を返します。
	 * 
	 * @param diffNode
	 *            DiffNode オブジェクト
	 * @param viewOption
	 *            EditorView オブジェクト
	 * @return Color オブジェクト
	 */
	public static final Color getColor(DiffNode diffNode, EditorView viewOption) {
		// Most colors come from the EditorView's color for the owning document or schema; without
		// a view those branches return null, and only empty rows get a fixed color.
		Object object = diffNode.getObject();

		if (diffNode instanceof DiffNodeForDTSPartModel) {

			// A DTS part takes the color the view gives its child document.
			XBRLDocument document = ((DTSPartModel) object).getChildDocument();
			return viewOption != null ? viewOption.getColor(document) : null;

		} else if (diffNode instanceof DiffNodeForElementDecl || diffNode
				instanceof DiffNodeForGroupDecl
				|| diffNode instanceof DiffNodeForAttrDecl
				|| diffNode instanceof DiffNodeForAttrGroupDecl
				|| diffNode instanceof DiffNodeForDerivedType) {

			// Declarations take the color of the schema that owns them.
			return getOwnerSchemaColor(object, viewOption);

		} else if (diffNode instanceof DiffNodeForUserElement) {

			// A user element is colored by the schema that declares its element, not by the
			// instance document.
			XMLSchema ownerSchema = ((UserElement) object).getElementDecl().getOwnerXMLSchema();
			return viewOption != null ? viewOption.getColor(ownerSchema) : null;

		} else if (diffNode instanceof DiffNodeForRelationLink) {
			// Relation link rows have no color.
			return null;
		} else if (diffNode instanceof DiffNodeForRelationLinkModel) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) object;
			// A link model is colored by the document that holds its arc, which may differ from
			// the documents of the two ends.
			XBRLDocument document = relationLinkModel.getLinkInformation().getArc().getOwnerXLinkDecl()
					.getOwnerDocument();
			return viewOption != null ? viewOption.getColor(document) : null;
		} else if (diffNode instanceof DiffNodeForResourceLinkModel) {
			ResourceLinkModel resourceLinkModel = (ResourceLinkModel) object;
			XBRLDocument document = resourceLinkModel.getLinkInformation().getArc().getOwnerXLinkDecl()
					.getOwnerDocument();
			return viewOption != null ? viewOption.getColor(document) : null;
		} else if (diffNode instanceof DiffNodeForContentModel) {
			// A content model entry is colored by the schema of the declaration it refers to.
			return getContentModelColor(object, viewOption);
		} else if (diffNode instanceof DiffNodeForEmptyRow) {
			return COLOR_EMPTY;
		}

		return null;
	}

	private static final Color getOwnerSchemaColor(Object object, EditorView viewOption) {
		// An object with no owner schema, or no view, gives null.
		XMLSchema schema = XWandUtils.getOwnerXMLSchema(object);
		if (schema != null) {
			return viewOption != null ? viewOption.getColor(schema) : null;
		}
		return null;
	}

	private static final Color getContentModelColor(Object object, EditorView viewOption) {
		// Resolves a reference to the declaration it points at; an entry that is not a reference,
		// or that cannot be resolved, stays null and gives no color.
		Object referred = null;

		if (object instanceof ElementRef) {
			referred = ((ElementRef) object).getElementDecl();
		} else if (object instanceof GroupRef) {
			referred = ((GroupRef) object).getGroupDecl();
		} else if (object instanceof AttrDecl) {
			AttrDecl attrDecl = (AttrDecl) object;
			// Only an attribute with a non-empty ref name is looked up; a locally declared
			// attribute gets no color here.
			if (attrDecl.getRefLocalName() != null && attrDecl.getRefLocalName().length() > 0) {
				String refNamespaceURI = attrDecl.getRefNamespaceURI();
				String refLocalName = attrDecl.getRefLocalName();
				TaxonomySet taxonomySet = attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				// The ref is resolved through the schema for its namespace in the same taxonomy
				// set; if that namespace has no schema, the lookup is skipped.
				XMLSchema xsd = taxonomySet.getXMLSchema(refNamespaceURI);
				if (xsd != null) {
					referred = xsd.getAttrDeclByName(refLocalName);
				}
			}
		} else if (object instanceof AttrGroupRef) {
			referred = ((AttrGroupRef) object).getAttrGroupDecl();
		}

		if (referred != null) {
			return getOwnerSchemaColor(referred, viewOption);
		}

		return null;
	}

	/**
	 * このディフの DiffTypeを表す色を返します。<br>
	 * ただし、違いがない場合、あるいは不明の場合には null を返します。
	 * 
	 * @param diffType
	 *            DiffType オブジェクト
	 * @return Color オブジェクト
	 */
	public static final Color getColor(DiffType diffType) {
		// Shorthand for the variant without the may-be-modified flag.
		return getColor(diffType, false);
	}

	/**
	 * このディフの DiffTypeを表す色を返します。<br>
	 * ただし、違いがない場合、あるいは不明の場合には null を返します。
	 * 
	 * @param diffType
	 *            DiffType オブジェクト
	 * @param mayBeModified
	 *            変更されている可能性がある場合 true
	 * @return Color オブジェクト
	 */
	public static final Color getColor(DiffType diffType, boolean mayBeModified) {
		// Mirrors getIcon(DiffType, boolean): conflict first, then update target 1 or 2/3, and
		// mayBeModified only matters when there is no base info.
		if (diffType.hasBaseInfo()) {
			if (diffType.isConflicting()) {
				return COLOR_CONFLICTING;
			} else if (diffType.getUpdateTarget() == 1) {
				return COLOR_FIRST;
			} else if (diffType.getUpdateTarget() == 2
					|| diffType.getUpdateTarget() == 3) {
				return COLOR_SECOND;
			}
		} else {
			if (diffType.getType() == DiffType.TYPE_ADDED) {
				// Added and removed entries that may be modified share COLOR_MODIFIED; identical
				// or unknown types give null.
				return mayBeModified ? COLOR_ADDED_MAY_BE_MODIFIED : COLOR_ADDED;
			} else if (diffType.getType() == DiffType.TYPE_REMOVED) {
				return mayBeModified ? COLOR_REMOVED_MAY_BE_MODIFIED : COLOR_REMOVED;
			} else if (diffType.getType() == DiffType.TYPE_MODIFIED) {
				return COLOR_MODIFIED;
			}
		}
		return null;
	}

	/**
	 * True only when this model's link information is the highest-priority one, at least two link
	 * informations join the same parent and child, this one is not prohibited, and another one is.
	 * Example: an effective optional arc plus a second, prohibited arc between the same ends gives
	 * true; the same pair where the effective arc is the prohibited one gives false.
	 */
	public static final boolean mayBeModified(RelationLinkModel relationLinkModel) {
		LinkInformation result = relationLinkModel.getLinkInformation();
		LinkInformation highest = relationLinkModel.getHighestPriorityLinkInformation();
		// Collects every link information between this parent link and this child link, the one
		// being tested included.
		LinkInformationList linkInformationList = relationLinkModel.getParentRelationLink().getLinkInformationList(
				relationLinkModel.getChildRelationLink());
		if (result == highest) {
			if (linkInformationList.size() >= 2) {
				if (!"prohibited".equals(result.getArc().getUse())) {
					for (int i = 0, count = linkInformationList.size(); i < count; i++) {
						LinkInformation lowest = linkInformationList.get(i);
						// The model's own link information is skipped by identity so that only the
						// others are checked for prohibition.
						if (lowest != result && "prohibited".equals(lowest.getArc().getUse())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static final boolean mayBeModified(DiffNode diffNode) {
		// Only relation link models can be in this state; every other node type gives false.
		if (diffNode instanceof DiffNodeForRelationLinkModel) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) diffNode.getObject();
			return mayBeModified(relationLinkModel);
		}
		return false;
	}

	public static final boolean mayBeModified(JTable table, int viewRowIndex) {
		// Tables whose model is not a DiffTableModel always answer false.
		TableModel tableModel = table.getModel();
		if (tableModel instanceof DiffTableModel) {
			DiffTableModel diffTableModel = (DiffTableModel) tableModel;
			// The row index is checked only against the row count and handed to getDiffNodeAt as
			// is; an index at or past the end gives false.
			if (viewRowIndex < diffTableModel.getRowCount()) {
				DiffNode diffNode = diffTableModel.getDiffNodeAt(viewRowIndex);
				return mayBeModified(diffNode);
			}
		}
		return false;
	}

	public static final boolean isProhibited(RelationLinkModel relationLinkModel) {
		// True when the model's own arc has use="prohibited"; other link informations between the
		// same ends are not checked here.
		return "prohibited".equals(relationLinkModel.getLinkInformation().getArc().getUse());
	}

	public static final boolean isProhibited(DiffNode diffNode) {
		// Only relation link models can be prohibited here; other nodes give false.
		if (diffNode instanceof DiffNodeForRelationLinkModel) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) diffNode.getObject();
			return isProhibited(relationLinkModel);
		}
		return false;
	}

	public static final boolean isProhibited(JTable table, int viewRowIndex) {
		// Same table and row rules as mayBeModified(JTable, int).
		TableModel tableModel = table.getModel();
		if (tableModel instanceof DiffTableModel) {
			DiffTableModel diffTableModel = (DiffTableModel) tableModel;
			if (viewRowIndex < diffTableModel.getRowCount()) {
				DiffNode diffNode = diffTableModel.getDiffNodeAt(viewRowIndex);
				return isProhibited(diffNode);
			}
		}
		return false;
	}

	public static int getDiffType(DiffSubPanel diffSubPanel) {
		// Combines both sides of a sub panel: since 0 < 1 < 2, the larger code wins. Example: no
		// change on one side and a conflict on the other gives 2.
		DiffTablePanel firstDiffTablePanel = diffSubPanel.getFirstDiffTablePanel();
		DiffTablePanel secondDiffTablePanel = diffSubPanel.getSecondDiffTablePanel();
		return Math.max(getDiffType(firstDiffTablePanel), getDiffType(secondDiffTablePanel));
	}

	/**
	 * 0: 差分なし、1: 差分あり、2: 競合あり を返します。
	 */
	public static int getDiffType(DiffTablePanel tablePanel) {
		// Any non-identical row raises the result to 1; the first non-identical row that is also
		// conflicting ends the scan with 2 at once. An empty table gives 0.
		int result = 0;
		int rowCount = tablePanel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			DiffNode diffNode = tablePanel.getDiffNodeAt(i);
			DiffType diffType = diffNode.getDiffType();
			if (diffType.getType() != DiffType.TYPE_IDENTICAL) {
				result = 1;
				if (diffType.isConflicting()) {
					return 2;
				}
			}
		}
		return result;
	}

	/**
	 * Maps the codes from getDiffType to icons: 1 gives the modified icon, 2 the conflicting icon,
	 * and 0 or any other value null.
	 */
	public static Icon getDiffIcon(int diffType) {
		Icon result = null;
		if (diffType == 1) {
			result = Icons.DIFF_MOD_ICON;
		} else if (diffType == 2) {
			result = Icons.DIFF_CONFLICTING_ICON;
		}
		return result;
	}

	public static boolean isDiffIcon(Icon icon) {
		// Compares by identity with the shared icon instances, so only the exact icons from
		// getDiffIcon count.
		return icon == Icons.DIFF_MOD_ICON || icon == Icons.DIFF_CONFLICTING_ICON;
	}

	/**
	 * このディフを表す色を返します。<br>
	 * ただし、違いがない場合、あるいは不明の場合には null を返します。
	 * 
	 * @param diffInfo
	 *            DiffInfo オブジェクト
	 * @return Color オブジェクト
	 */
	public static final Color getColor(DiffInfo diffInfo) {
		// A null DiffInfo gives null. With base info the color follows conflict and update target;
		// otherwise raw type 1, 2 or 3 maps to added, removed or modified, and other types give
		// null.
		if (diffInfo != null) {
			if (diffInfo.hasBaseInfo()) {
				if (diffInfo.isConflictingUBI()) {
					return COLOR_CONFLICTING;
				} else if (diffInfo.getUpdateTargetUBI() == 1) {
					return COLOR_FIRST;
				} else if (diffInfo.getUpdateTargetUBI() == 2
						|| diffInfo.getUpdateTargetUBI() == 3) {
					return COLOR_SECOND;
				}
			} else {
				if (diffInfo.getType() == 1) {
					return COLOR_ADDED;
				} else if (diffInfo.getType() == 2) {
					return COLOR_REMOVED;
				} else if (diffInfo.getType() == 3) {
					return COLOR_MODIFIED;
				}
			}
		}
		return null;
	}

	public static final Color getColor(DiffInfo diffInfo, String rawLabel) {
		// Finds the modified entry for one property by its raw label, so a single cell can be
		// colored apart from the whole row.
		ModifiedInfo modifiedInfo = findModifiedInfoByLabel(diffInfo, rawLabel);
		// Without base info, or when no entry matches the label, the cell falls back to
		// COLOR_MODIFIED; a base-info entry whose update target is not 1, 2 or 3 also ends there.
		if (diffInfo.hasBaseInfo() && modifiedInfo != null) {
			if (modifiedInfo.isConflictingUBI()) {
				return COLOR_CONFLICTING;
			} else if (modifiedInfo.getUpdateTargetUBI() == 1) {
				return COLOR_FIRST;
			} else if (modifiedInfo.getUpdateTargetUBI() == 2
					|| modifiedInfo.getUpdateTargetUBI() == 3) {
				return COLOR_SECOND;
			}
		}
		return COLOR_MODIFIED;
	}

	public static final boolean isConflicting(DiffInfo diffInfo, String rawLabel) {
		// Only a matching entry in base-info mode can report a conflict; every other case gives
		// false.
		ModifiedInfo modifiedInfo = findModifiedInfoByLabel(diffInfo, rawLabel);
		if (diffInfo.hasBaseInfo() && modifiedInfo != null) {
			return modifiedInfo.isConflictingUBI();
		}
		return false;
	}

	private static final ModifiedInfo findModifiedInfoByLabel(DiffInfo diffInfo, String rawLabel) {
		// Returns the first modified info whose raw label equals rawLabel; a null diffInfo, a null
		// label or no match gives null.
		if (diffInfo != null && rawLabel != null) {
			for (ModifiedInfo modifiedInfo : diffInfo.getModifiedInfos()) {
				if (rawLabel.equals(modifiedInfo.getRawLabel())) {
					return modifiedInfo;
				}
			}
		}
		return null;
	}

	public static final String report(XBRLRootDiffInfo result, File file, boolean withStatusPrefix)
			throws XBRLDiffException {
		// Defaults to the HTML report.
		return report(result, file, withStatusPrefix, REPORT_TYPE_HTML);
	}

	public static final String report(XBRLRootDiffInfo result, File file, boolean withStatusPrefix, short reportType)
			throws XBRLDiffException {
		// No report options; only the versioning report reads them.
		return report(result, file, withStatusPrefix, reportType, null);
	}

	public static final String report(XBRLRootDiffInfo result, File file, boolean withStatusPrefix, short reportType,
			Map reportOption) throws XBRLDiffException {
		// Uses the consortium-function flag from CommonConstants.
		return report(result, file, withStatusPrefix, reportType, reportOption,
				CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	public static final String report(XBRLRootDiffInfo result, File file, boolean withStatusPrefix, short reportType,
			Map reportOption, boolean consortiumFunctionEnabled) throws XBRLDiffException {
		// Any report type other than instance, XMLSS, XLSX or versioning, including
		// REPORT_TYPE_HTML, produces HTML. Only the versioning report takes reportOption, and it
		// does not take the consortium flag.
		if (reportType == REPORT_TYPE_INSTANCE) {
			return reportInstance(result, file, withStatusPrefix, consortiumFunctionEnabled);
		} else if (reportType == REPORT_TYPE_XMLSS) {
			return reportXMLSS(result, file, withStatusPrefix, consortiumFunctionEnabled);
		} else if (reportType == REPORT_TYPE_XLSX) {
			return reportXLSX(result, file, withStatusPrefix, consortiumFunctionEnabled);
		} else if (reportType == REPORT_TYPE_VERSIONING) {
			return reportVersioning(result, file, withStatusPrefix, reportOption);
		} else {
			return reportHTML(result, file, withStatusPrefix, consortiumFunctionEnabled);
		}
	}

	public static final String fixSuffix(String baseFileName, String[] allowedSuffixes, String defaultSuffix) {

		// Passes straight through to URIUtils.fixSuffix, which every report method below uses to
		// set the file extension.
		return URIUtils.fixSuffix(baseFileName, allowedSuffixes, defaultSuffix);
	}

	public static final String reportHTML(XBRLRootDiffInfo result, File file, boolean withStatusPrefix)
			throws XBRLDiffException {
		return reportHTML(result, file, withStatusPrefix, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	public static final String reportHTML(XBRLRootDiffInfo result, File file, boolean withStatusPrefix,
			boolean consortiumFunctionEnabled) throws XBRLDiffException {
		// The returned name can differ from the file passed in, because the suffix may change and
		// a status prefix may be added; callers should use the returned path.
		String reportFileName = file.getAbsolutePath();
		// Accepts .html or .htm and uses html as the default suffix.
		reportFileName = fixSuffix(reportFileName, new String[] { "html", "htm" }, "html");
		if (withStatusPrefix) {
			// Adds the identical/different prefix after the suffix has been fixed, so only the
			// file name part changes.
			reportFileName = addDiffStatusPrefix(result, reportFileName);
		}
		HTMLReporter reporter = new HTMLReporter();
		reporter.setConsortiumFunctionEnabled(consortiumFunctionEnabled);
		reporter.report(result, reportFileName);
		return reportFileName;
	}

	public static final String reportXMLSS(XBRLRootDiffInfo result, File file, boolean withStatusPrefix)
			throws XBRLDiffException {
		return reportXMLSS(result, file, withStatusPrefix, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	public static final String reportXMLSS(XBRLRootDiffInfo result, File file, boolean withStatusPrefix,
			boolean consortiumFunctionEnabled) throws XBRLDiffException {
		String reportFileName = file.getAbsolutePath();
		// The Excel 2003 spreadsheet is an XML file, so .xml is the only suffix accepted.
		reportFileName = fixSuffix(reportFileName, new String[] { "xml" }, "xml");
		if (withStatusPrefix) {
			reportFileName = addDiffStatusPrefix(result, reportFileName);
		}
		XMLSSReporter reporter = new XMLSSReporter();
		reporter.setConsortiumFunctionEnabled(consortiumFunctionEnabled);
		reporter.report(result, reportFileName);
		return reportFileName;
	}

	public static final String reportXLSX(XBRLRootDiffInfo result, File file, boolean withStatusPrefix)
			throws XBRLDiffException {
		return reportXLSX(result, file, withStatusPrefix, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	public static final String reportXLSX(XBRLRootDiffInfo result, File file, boolean withStatusPrefix,
			boolean consortiumFunctionEnabled) throws XBRLDiffException {
		String reportFileName = file.getAbsolutePath();
		// Only .xlsx is accepted; any other suffix is dealt with by URIUtils.fixSuffix, with xlsx
		// as the default.
		reportFileName = fixSuffix(reportFileName, new String[] { "xlsx" }, "xlsx");
		if (withStatusPrefix) {
			reportFileName = addDiffStatusPrefix(result, reportFileName);
		}
		XMLSSReporter reporter = new XMLSSReporter();
		reporter.setConsortiumFunctionEnabled(consortiumFunctionEnabled);
		// The XMLSS reporter's output is built in memory rather than written to a file, read back
		// into a Workbook model, and then converted to a POI workbook; the XLSX output reuses the
		// XML spreadsheet layout.
		Workbook workbook = XMLSpreadSheetDOMReader.read(reporter.report(result));
		WorkbookConverter conv = new WorkbookConverter();
		XSSFWorkbook xssfWb = conv.XMLSSToXSSF(workbook);
		FileOutputStream out = null;
		try {
			// An IOException while opening or writing is rethrown as XBRLDiffException; an error
			// during close is ignored, so a completed write still returns the file name.
			out = new FileOutputStream(new File(reportFileName));
			xssfWb.write(out);
		} catch (IOException e) {
			throw new XBRLDiffException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return reportFileName;
	}	
	
	public static final String reportInstance(XBRLRootDiffInfo result, File file, boolean withStatusPrefix)
			throws XBRLDiffException {
		return reportInstance(result, file, withStatusPrefix, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	public static final String reportInstance(XBRLRootDiffInfo result, File file, boolean withStatusPrefix,
			boolean consortiumFunctionEnabled) throws XBRLDiffException {
		String reportFileName = file.getAbsolutePath();
		// Accepts .xbrl or .xml and uses xbrl as the default suffix.
		reportFileName = fixSuffix(reportFileName, new String[] { "xbrl", "xml" }, "xbrl");
		if (withStatusPrefix) {
			reportFileName = addDiffStatusPrefix(result, reportFileName);
		}
		InstanceReporter reporter = new InstanceReporter();
		reporter.setConsortiumFunctionEnabled(consortiumFunctionEnabled);
		// Writes with InstanceReporter; the consortium flag is passed on to it first.
		reporter.report(result, reportFileName);
		return reportFileName;
	}

	public static final String reportVersioning(XBRLRootDiffInfo result, File file, boolean withStatusPrefix)
			throws XBRLDiffException {
		return reportVersioning(result, file, withStatusPrefix, null);
	}

	public static final String reportVersioning(XBRLRootDiffInfo result, File file, boolean withStatusPrefix, Map options)
			throws XBRLDiffException {
		// Same name handling as the other reports, with xml as the only suffix.
		String reportFileName = file.getAbsolutePath();
		reportFileName = fixSuffix(reportFileName, new String[] { "xml" }, "xml");
		if (withStatusPrefix) {
			reportFileName = addDiffStatusPrefix(result, reportFileName);
		}
		// The VersioningProcessor is tried first. If it throws anything, the stack trace is
		// printed and the VersioningReporter writes the same file; it is also used when the
		// processor returns false because the result holds no taxonomy set diff.
		boolean done = false;
		try {
			done = reportWithVersioningProcessor(result, reportFileName, options);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (!done) {
			reportWithVersioningReporter(result, reportFileName, options);
		}
		return reportFileName;
	}

	private static boolean reportWithVersioningReporter(XBRLRootDiffInfo result, String reportFileName, Map options)
			throws XBRLDiffException {
		// Errors from setting the base URI or any option are swallowed, so the report is still
		// written with whatever settings were applied before the error.
		VersioningReporter reporter = new VersioningReporter();
		try {
			reporter.setBaseURI(reportFileName);
			if (options != null) {
				// Each option is copied onto the reporter as a property under its own key,
				// unchanged.
				for (Iterator it = options.entrySet().iterator(); it.hasNext();) {
					Map.Entry option = (Map.Entry) it.next();
					String optionName = (String) option.getKey();
					Object optionValue = option.getValue();
					reporter.setProperty(optionName, optionValue);
				}
			}
		} catch (Throwable t) {
		}
		reporter.report(result, reportFileName);
		// Always true; a failure inside report escapes as XBRLDiffException instead of a false
		// result.
		return true;
	}

	private static boolean reportWithVersioningProcessor(XBRLRootDiffInfo result, String reportFileName, Map options)
			throws VersioningProcessorException, IOException, SAXException {
		// A taxonomy set diff is used directly; an instance diff supplies the taxonomy set diff
		// inside it. Any other result returns false so the caller falls back to the reporter.
		TaxonomySetDiffInfo taxonomySetDiffInfo = null;
		if (result instanceof TaxonomySetDiffInfo) {
			taxonomySetDiffInfo = (TaxonomySetDiffInfo) result;
		} else if (result instanceof InstanceDiffInfo) {
			taxonomySetDiffInfo = ((InstanceDiffInfo) result).getTaxonomySetDiffInfo();
		}
		if (taxonomySetDiffInfo == null) {
			return false;
		}

		VersioningProcessor proc = new VersioningProcessor();
		// The handler discards errors, fatal errors, messages and warnings alike, so only
		// exceptions thrown by the processor's calls reach reportVersioning.
		proc.setErrorHandler(new VersioningErrorHandler() {
			public void error(VersioningProcessorException e) throws VersioningProcessorException {
			}

			public void fatalError(VersioningProcessorException e) throws VersioningProcessorException {
			}

			public void message(VersioningProcessorException e) throws VersioningProcessorException {
			}

			public void warning(VersioningProcessorException e) throws VersioningProcessorException {
			}
		});
		// The report is created in memory here and only written to disk by saveReportAndLinkbases
		// at the end.
		Report report = proc.createReport(taxonomySetDiffInfo, reportFileName);

		String category = null;
		String labelString = null;
		String[] labelsString = null;
		String language = null;

		if (options != null) {
			for (Iterator it = options.entrySet().iterator(); it.hasNext();) {
				Map.Entry option = (Map.Entry) it.next();
				String optionName = (String) option.getKey();
				Object optionValue = option.getValue();

				// Recognises four keys; other options are ignored here. The values are cast
				// without checks, so a value of the wrong type throws ClassCastException, which
				// leads reportVersioning to fall back.
				if ("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.CATEGORY".equals(optionName)) {
					category = (String) optionValue;
				} else if ("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABEL".equals(optionName)) {
					labelString = (String) optionValue;
				} else if ("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS".equals(optionName)) {
					labelsString = (String[]) optionValue;
				} else if ("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE".equals(optionName)) {
					language = (String) optionValue;
				}
			}
		}

		// LABELS wins over LABEL; a lone LABEL becomes a one-element array. Example: LABEL "x"
		// with no LABELS gives {"x"}.
		if (labelString != null && labelsString == null) {
			labelsString = new String[] { labelString };
		}

		if (labelsString == null) {
			// With no labels at all, an empty array lets the loop below run zero times.
			labelsString = new String[] {};
		}

		VersioningComponentList assignmentList = report.getAssignments();
		// Only the first assignment gets the category and the labels; a report with no assignments
		// is saved unchanged.
		if (assignmentList.size() > 0) {
			Assignment assignment = (Assignment) assignmentList.get(0);

			if (category != null) {
				VersioningComponentList categoryList = assignment.getCategories();
				// Removes the existing categories from the end so that each removal does not shift
				// the indexes still to be visited.
				for (int i = categoryList.size() - 1; i >= 0; i--) {
					Category categoryOld = (Category) categoryList.get(i);
					assignment.removeCategory(categoryOld);
				}
				Category categoryNew;
				// "errataCategory" and "businessCategory" pick those kinds; any other non-null
				// value gives a technical category.
				if ("errataCategory".equals(category)) {
					categoryNew = (Category) report.createComponent(VersioningComponent.COMPONENT_TYPE_ERRATA_CATEGORY);
				} else if ("businessCategory".equals(category)) {
					categoryNew = (Category) report
							.createComponent(VersioningComponent.COMPONENT_TYPE_BUSINESS_CATEGORY);
				} else {
					categoryNew = (Category) report
							.createComponent(VersioningComponent.COMPONENT_TYPE_TECHNICAL_CATEGORY);
				}
				assignment.addCategory(categoryNew);
			}

			for (int i = 0; i < labelsString.length; i++) {
				// Null or blank labels are skipped; every other label is trimmed and added as its
				// own label resource, with the language set only when one was given.
				if (labelsString[i] != null && labelsString[i].trim().length() > 0) {
					// 4: ラベル
					GenericLabel genericLabel = (GenericLabel) assignment.addResource((short) 4).getResource();
					if (language != null) {
						genericLabel.setLanguage(language);
					}
					genericLabel.setLabelElementsAsString(labelsString[i].trim());
				}
			}
		}

		// Writes the report and its linkbases; true tells reportVersioning that the fallback is
		// not needed.
		proc.saveReportAndLinkbases(report);
		return true;
	}

	private static String addDiffStatusPrefix(XBRLRootDiffInfo rootResult, String reportFileName) {
		// The prefix goes in front of the file name only, after the directory part. Example:
		// /out/report.html becomes /out/different_report.html.
		String fileName = URIUtils.getFileName(reportFileName);
		String prefix;
		// "different" needs both a different result and at least one real change by
		// hasNoModifications' rules; a result whose only difference is a changed system id is
		// named identical.
		if (rootResult.isDifferent() && !hasNoModifications(rootResult)) {
			prefix = "different";
		} else {
			prefix = "identical";
		}

		// The directory part is taken as everything before the last fileName.length() characters
		// of the path.
		int s = reportFileName.length() - fileName.length();
		return reportFileName.substring(0, s) + prefix + "_" + fileName;
	}

	private static boolean hasNoModifications(XBRLRootDiffInfo root) {
		// Null is passed as the filter, meaning every diff info of the root.
		DiffInfoList diffInfoList = root.getDiffInfoList(null);
		for (int i = 0, count = diffInfoList.size(); i < count; i++) {
			DiffInfo diffInfo = diffInfoList.get(i);
			// 1: 追加, 2: 削除
			if (diffInfo.getType() == 1 || diffInfo.getType() == 2) {
				return false;
			}
			// Other entries are probed by reflection: any public boolean method named
			// is...Modified, longer than a plain isModified, that returns TRUE counts as a
			// modification. isSystemIdModified is left out, so a changed location alone does not
			// count.
			Method[] methods = diffInfo.getClass().getMethods();
			for (int j = 0; j < methods.length; j++) {
				Method m = methods[j];
				if (m.getReturnType().equals(Boolean.TYPE)) {
					String methodName = m.getName();
					if (methodName.length() > "isModified".length() && methodName.startsWith("is")
							&& methodName.endsWith("Modified")) {
						if (!methodName.equals("isSystemIdModified")) {
							try {
								// Invoked with no arguments; a method that needs arguments, or
								// that throws, lands in the catch and is ignored.
								Object ret = m.invoke(diffInfo);
								if (Boolean.TRUE.equals(ret)) {
									return false;
								}
							} catch (Exception iaex) {
							}
						}
					}
				}
			}
		}
		// Reached only when no entry is added, removed or flagged by any probed method.
		return true;
	}

	/**
	 * 文字列差分を HTML のテキストに整形して返します。
	 * 
	 * @param stringDiffInfo
	 *            StringDiffInfo オブジェクト
	 * @param raw
	 *            tag 出力時に true を指定
	 * @return HTMLフォーマットされた差分テキスト
	 */
	public static final String getHtmlText(StringDiffInfo stringDiffInfo, boolean raw) {
		// Passes straight through to HTMLUtils.getHtmlText with the same raw flag.
		return HTMLUtils.getHtmlText(stringDiffInfo, raw);
	}

	/**
	 * XBRLDiffProcessor の表示名のオプションを設定します。
	 * 
	 * @param processor
	 *            XBRLDiffProcessor オブジェクト。 null の場合は何もしません。
	 * @param firstView
	 *            １番目の EditorView オブジェクト
	 * @param secondView
	 *            ２番目の EditorView オブジェクト
	 */
	public static final void setLabelInfo(XBRLDiffProcessor processor, EditorView firstView, EditorView secondView) {

		// A null processor does nothing; otherwise the label options go into its DiffOption.
		if (processor != null) {
			setLabelInfo(processor.getDiffOption(), firstView, secondView);
		}
	}

	/**
	 * XBRLRootDiffInfo の表示名のオプションを設定します。
	 * 
	 * @param result
	 *            XBRLRootDiffInfo オブジェクト。 null の場合は何もしません。
	 * @param firstView
	 *            １番目の EditorView オブジェクト
	 * @param secondView
	 *            ２番目の EditorView オブジェクト
	 */
	public static final void setLabelInfo(XBRLRootDiffInfo result, EditorView firstView, EditorView secondView) {

		// A null result does nothing; otherwise its DiffOption is updated in place.
		if (result != null) {
			setLabelInfo(result.getDiffOption(), firstView, secondView);
		}
	}

	public static final void setLabelInfo(DiffOption diffOption, EditorView firstView, EditorView secondView) {
		// Both views null clears both label infos. When only one is null, that side copies the
		// other view, so both sides get labels resolved the same way.
		if (firstView == null && secondView == null) {
			diffOption.setFirstLabelInfo(null);
			diffOption.setSecondLabelInfo(null);
		} else {
			if (firstView == null) {
				firstView = secondView;
			}
			if (secondView == null) {
				secondView = firstView;
			}
			LabelInfo firstLabelInfo = createLabelInfo(firstView);
			LabelInfo secondLabelInfo = createLabelInfo(secondView);

			diffOption.setFirstLabelInfo(firstLabelInfo);
			diffOption.setSecondLabelInfo(secondLabelInfo);
		}
	}

	private static LabelInfo createLabelInfo(EditorView editorView) {
		// Only the first label role of the view is used; an empty role list gives a null label
		// role.
		String xLinkRole = editorView.getXLinkRole();
		String arcrole = editorView.getArcrole();
		List labelRoleList = editorView.getLabelRoleList();
		String labelRole = labelRoleList.size() > 0 ? (String) labelRoleList.get(0) : null;
		String language = editorView.getLanguage();
		return new LabelInfo(xLinkRole, arcrole, labelRole, language);
	}

	/**
	 * DefaultTargetDocumentResolver の base と descendant フラグを設定します。
	 */
	public static final void setTargetDocumentResolver(XBRLDiffProcessor processor, TaxonomySet firstTaxonomySet,
			TaxonomySet secondTaxonomySet) {
		// Only a DefaultTargetDocumentResolver is configured; any other resolver is left
		// unchanged.
		DefaultTargetDocumentResolver resolver = getDefaultTargetDocumentResolver(processor);
		if (resolver != null) {
			// Uses the first primary schema of each taxonomy set as the base. If either set has
			// none, the resolver is not touched at all and the descendant flag stays as it was.
			XMLSchema baseFirst = firstTaxonomySet.getPrimarySchemas().size() > 0 ? (XMLSchema) firstTaxonomySet
					.getPrimarySchemas().get(0) : null;
			XMLSchema baseSecond = secondTaxonomySet.getPrimarySchemas().size() > 0 ? (XMLSchema) secondTaxonomySet
					.getPrimarySchemas().get(0) : null;
			if (baseFirst != null && baseSecond != null) {
				resolver.setBases(new XBRLDocument[] { baseFirst }, new XBRLDocument[] { baseSecond });
				// The descendant flag is set to true together with the bases.
				resolver.setDescendant(true);
			}
		}
	}

	/**
	 * DefaultTargetDocumentResolver の base と descendant フラグを設定します。
	 */
	public static final void setTargetDocumentResolver(XBRLDiffProcessor processor, Instance firstInstance,
			Instance secondInstance) {
		DefaultTargetDocumentResolver resolver = getDefaultTargetDocumentResolver(processor);
		if (resolver != null) {
			// With instances, each instance document is itself the base on its side, and
			// descendant is set to true as well.
			resolver.setBases(new XBRLDocument[] { firstInstance }, new XBRLDocument[] { secondInstance });
			resolver.setDescendant(true);
		}
	}

	private static DefaultTargetDocumentResolver getDefaultTargetDocumentResolver(XBRLDiffProcessor processor) {
		// The instanceof check yields null for a null resolver or any other resolver type, so
		// callers skip the setup.
		if (processor.getTargetDocumentResolver() instanceof DefaultTargetDocumentResolver) {
			return (DefaultTargetDocumentResolver) processor.getTargetDocumentResolver();
		}
		return null;
	}

	/**
	 * ファイルまたはディレクトリを削除します。<br>
	 * 
	 * @param directory
	 *            ディレクトリ
	 * @return 削除に失敗した場合 false
	 */
	public static final boolean delete(File directory) {
		try {
			// The two true flags are passed on to XWandExplorerUtils.delete; an IOException turns
			// into a false result.
			return XWandExplorerUtils.delete(directory, true, true);
		} catch (IOException ex) {

		}
		return false;
	}

	/**
	 * この Editor が XW@nd Taxonomy Editor かどうかを調べます。
	 */
	public static final boolean isTaxonomyEditor(Editor editor) {
		// Decided by the runtime class of the editor.
		return editor instanceof TaxonomyEditor;
	}

	/**
	 * この Editor が XW@nd Instance Creator かどうかを調べます。
	 */
	public static final boolean isInstanceCreator(Editor editor) {
		return editor instanceof InstanceCreator;
	}

	/**
	 * この Editor が Integrated Taxonomy Viewer かどうかを調べます。
	 */
	public static final boolean isIntegratedViewTax(Editor editor) {
		// The two integrated viewers are recognised by their editor id strings rather than by
		// class.
		return "editor.taxviewer".equals(editor.getId());
	}

	/**
	 * この Editor が Integrated Instance Viewer かどうかを調べます。
	 */
	public static final boolean isIntegratedViewIns(Editor editor) {
		return "editor.xwandviewer".equals(editor.getId());
	}

	public static final String[] getPublicOptions() {
		// Uses the consortium flag from CommonConstants.
		return getPublicOptions(CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	public static final String[] getPublicOptions(boolean consortiumFunctionEnabled) {
		// The option lists and categories come from DiffReporterUtils, so they match what the
		// reporters accept.
		return DiffReporterUtils.getPublicOptions(consortiumFunctionEnabled);
	}

	public static final String[] getOptionCategories() {
		return DiffReporterUtils.getOptionCategories();
	}

	public static final String getOptionCategory(String option) {
		return DiffReporterUtils.getOptionCategory(option);
	}

	/**
	 * UserOption の対基本タクソノミディフの実施情報を更新します。
	 * 
	 * @param diffProcessor
	 *            DiffProcessor
	 * @param relativePeriodComparator
	 *            RelativePeriodComparator
	 * @param baseTax
	 *            対基本タクソノミディフの実施か
	 * @param forPeriodMode
	 *            相対期間の比較を行うか
	 */
	public static final void embedUserOptions(XBRLDiffProcessor diffProcessor,
			RelativePeriodComparator relativePeriodComparator, boolean baseTax, boolean forPeriodMode) {
		// Each entry is keyed by its raw name; if one already exists it is replaced in place,
		// otherwise one is added, so repeated calls never create duplicates.
		String rawName = "procBaseTax";
		String name = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procBaseTax");
		// The stored flag is the opposite of baseTax, as text: "true" when no base-taxonomy diff
		// is done, with the yes mark shown in that case and the no mark otherwise.
		String noFlag = !baseTax ? "true" : "false";
		String value = !baseTax ? MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.yesMark")
				: MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.noMark");
		UserOption userOption = diffProcessor.getDiffOption().getUserOption();
		int index = userOption.indexOfByRawName(rawName);
		if (index >= 0) {
			userOption.set(index, new UserOption.Entry(name, rawName, value, noFlag, false));
		} else {
			userOption.add(new UserOption.Entry(name, rawName, value, noFlag, false));
		}

		// The relative-period entry is added or replaced only in period mode; otherwise an
		// existing entry is left as it was.
		if (forPeriodMode) {
			RelativePeriodComparator.Duration duration = relativePeriodComparator != null ? relativePeriodComparator
					.getDuration() : null;
			RelativePeriodComparator.Duration range = relativePeriodComparator != null ? relativePeriodComparator
					.getRange() : null;
			// A missing comparator, duration or range counts as 0 months or 0 days in the shown
			// value.
			int durationMonth = duration != null ? duration.getMonth() : 0;
			int rangeDay = range != null ? range.getDay() : 0;
			rawName = "relativePeriod";
			name = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriod");
			// The raw flag joins the two parts as text. Example: duration D and range R give "+D
			// +-R"; missing parts become empty, giving "+ +-".
			noFlag = "+" + (duration != null ? duration.toString() : "") + " +-"
					+ (range != null ? range.toString() : "");
			value = MessageCreator
					.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.valueDiffPeriod",
							new Object[] { String.valueOf(durationMonth), String.valueOf(rangeDay) });
			userOption = diffProcessor.getDiffOption().getUserOption();
			index = userOption.indexOfByRawName(rawName);
			if (index >= 0) {
				// Unlike the base-taxonomy entry, this entry is created with the last constructor
				// flag set to true.
				userOption.set(index, new UserOption.Entry(name, rawName, value, noFlag, true));
			} else {
				userOption.add(new UserOption.Entry(name, rawName, value, noFlag, true));
			}
		}
	}

	/**
	 * RootDiffInfo の InnerInformation から DiffInfoMap を取得します。
	 * 
	 * @param rootDiffInfo
	 *            RootDiffInfo
	 * @return DiffInfoMap
	 */
	public static final DiffInfoMap getDiffInfoMap(RootDiffInfo rootDiffInfo) {
		// Null when the root is not one of the two implementations that carry inner information.
		InnerInformation innerInfo = getInnerInformation(rootDiffInfo);
		return innerInfo != null ? innerInfo.getDiffInfoMap() : null;
	}

	/**
	 * RootDiffInfo の InnerInformation から ObjectComparator を取得します。
	 * 
	 * @param rootDiffInfo
	 *            RootDiffInfo
	 * @return ObjectComparator
	 */
	public static final ObjectComparator getObjectComparator(RootDiffInfo rootDiffInfo) {
		// Null when the root carries no inner information.
		InnerInformation innerInfo = getInnerInformation(rootDiffInfo);
		return innerInfo != null ? innerInfo.getObjectComparator() : null;
	}

	/**
	 * RootDiffInfo の InnerInformation から RelativePeriodComparator を取得します。
	 * 
	 * @param rootDiffInfo
	 *            RootDiffInfo
	 * @return RelativePeriodComparator
	 */
	public static final RelativePeriodComparator getRelativePeriodComparator(RootDiffInfo rootDiffInfo) {
		// Finds the relative period comparator even when it is wrapped inside union comparators.
		ObjectComparator objectComparator = getObjectComparator(rootDiffInfo);
		return findRelativePeriodComparator(objectComparator);
	}

	/**
	 * Searches depth-first: a union checks its first comparator, nested unions included, before
	 * its second, and returns the first match. Null, or any other comparator type, gives null.
	 */
	private static RelativePeriodComparator findRelativePeriodComparator(ObjectComparator objectComparator) {
		RelativePeriodComparator relativePeriodComparator = null;
		if (objectComparator instanceof RelativePeriodComparator) {
			relativePeriodComparator = (RelativePeriodComparator) objectComparator;
		} else if (objectComparator instanceof UnionObjectComparator) {
			UnionObjectComparator unionObjectComparator = (UnionObjectComparator) objectComparator;
			relativePeriodComparator = findRelativePeriodComparator(unionObjectComparator.getFirstComparator());
			if (relativePeriodComparator == null) {
				relativePeriodComparator = findRelativePeriodComparator(unionObjectComparator.getSecondComparator());
			}
		}
		return relativePeriodComparator;
	}

	/**
	 * RootDiffInfo の InnerInformation を取得します。
	 * 
	 * @param rootDiffInfo
	 *            RootDiffInfo
	 * @return InnerInformation
	 */
	public static final InnerInformation getInnerInformation(RootDiffInfo rootDiffInfo) {
		// Only XBRLRootDiffInfoImpl and DimensionRootDiffInfoImpl expose inner information; any
		// other root, or null, gives null, which callers above pass on as a null result.
		if (rootDiffInfo instanceof XBRLRootDiffInfoImpl) {
			XBRLRootDiffInfoImpl xbrlRootDiffInfoImpl = (XBRLRootDiffInfoImpl) rootDiffInfo;
			return xbrlRootDiffInfoImpl.getInnerInformation();
		} else if (rootDiffInfo instanceof DimensionRootDiffInfoImpl) {
			DimensionRootDiffInfoImpl dimensionRootDiffInfo = (DimensionRootDiffInfoImpl) rootDiffInfo;
			return dimensionRootDiffInfo.getInnerInformation();
		}
		return null;
	}
}
