/*
 * Base class for instance reporters that precomputes which footnotes belong to each cell of the
 * report sheets. init stores the reporter info, turns the configured extended link roles into a
 * set, and then walks every row and column of every sheet. Each cell's footnotes pass through the
 * footnote options (output switch, a role regex chosen by the row's preferred label, optional
 * extended-link-role sync) before being stored in sheetValueFootnoteMap. Subclasses read that map
 * through getFootnotesBySheetValue, which therefore returns only the empty list until init has
 * run.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 *レポート出力クラスのベースクラス。
 */
public abstract class AbstractInstanceReporter
{
	//空のfootnotesリスト
	private static final List emptyFootnotes = new ArrayList();

	//レポート出力関連の情報
	protected InstanceReporterInfo reportInfo;

	//拡張リンクロールのセット
	protected Set xlinkRoleSet;

	//InstanceSheetValue-注記リストマップ
	protected Map sheetValueFootnoteMap = new HashMap();

	//初期化を行う
	protected void init(InstanceReporterInfo reportInfo) throws InstanceReportProcessException
	{
		this.reportInfo = reportInfo;
		// With no roles configured the set stays empty, so when role sync is on, every footnote
		// from a non-standard extended link is rejected.
		xlinkRoleSet = new HashSet(2);

		//拡張リンクロールが指定されているときはそのリストを作る
		if (reportInfo.getXLinkRoles() != null)
		{
			// Repeated roles collapse into one set entry.
			String[] xlinkRoles = reportInfo.getXLinkRoles();
			for (int i = 0; i < xlinkRoles.length; i ++)
			{
				String xlinkRole = xlinkRoles[i];
				xlinkRoleSet.add(xlinkRole);
			}
		}

		//注記のセットを行う
		collectFootnotes();
	}

	//注記のセットを行う
	private void collectFootnotes()
	{
		HeaderInstanceSheet[] sheets = reportInfo.getInstanceSheets();

		for (int k = 0, maxk = sheets.length; k < maxk; k++)
		{
			InstanceSheet sheet = sheets[k];

			final int maxi = sheet.getRowCount();
			for (int i = 0; i < maxi; i++)
			{
				//ラベル種別の取得
				String labelRole = null;
				// labelRole stays null unless the row header is an ElementDeclSheetHeader, and a
				// null label makes addFootnotes fall back to the general role pattern.
				if (sheet instanceof HeaderInstanceSheet)
				{
					InstanceSheetHeader hd = ((HeaderInstanceSheet)sheet).getRowHeader(i);
					if (hd instanceof ElementDeclSheetHeader)
						labelRole = ((ElementDeclSheetHeader)hd).getPreferredLabel();
				}

				//値を処理
				final int maxj = sheet.getColumnCount();
				for (int j = 0; j < maxj; j++)
				{
					// Empty cells have no value and get no map entry.
					InstanceSheetValue val = sheet.getValue(i, j);
					if (val == null)
						continue;

					//タプルや抽象要素であればそれらの注記を飛ばす
					ElementDecl elementDecl = val.getElementDecl();
					// Cells for tuple or abstract declarations are skipped, so they never receive
					// footnotes.
					if (elementDecl.isTupleDecl() || elementDecl.isAbstract())
						continue;
					UserElement element = val.getUserElement();

					//セル(テキストセルでない場合)に対して注記を設定する
					addFootnotes(val, labelRole, xlinkRoleSet);
				}
			}
		}
	}

	//注記のセットを行う
	private void addFootnotes(InstanceSheetValue val, String labelRole, Set xlinkRoleSet)
	{
		//出力対象の要素を取得する
		UserElement element = val.getUserElement();
		// A cell without an instance element gets no map entry and later reads back as the shared
		// empty list.
		if (element == null)
			return;

		//現在の言語を取得する
		String lang = reportInfo.getEditorView().getLanguage();

		//注記オプションを取得する
		FootnoteOption op = reportInfo.getFootnoteOption();
		// A default FootnoteOption is used when none is configured, so its defaults decide whether
		// footnotes are output at all.
		if (op == null)
			op = new FootnoteOption();
		if (op.isOutputFootnote() == false)
			return;

		//拡張リンクロールの同期を行うか
		final boolean syncXLinkRole = op.isSynchronizeXLinkRole();

		//現在のロールとマッチするか調べる正規表現
		//期首項目期末項目の場合は専用のパターン
		String rolePattern = null;
		// Example: a row with preferred label periodStartLabel uses getPeriodStartRolePattern. If
		// that returns null, the null check below falls back to getRolePattern, as it does for all
		// other labels.
		if ("http://www.xbrl.org/2003/role/periodStartLabel".equals(labelRole))
			rolePattern = op.getPeriodStartRolePattern();
		if ("http://www.xbrl.org/2003/role/periodEndLabel".equals(labelRole))
			rolePattern = op.getPeriodEndRolePattern();
		if (rolePattern == null)
			rolePattern = op.getRolePattern();;

		//リソースリンクモデル(注記)のリストを取得
		LinkModelList list = element.getResourceLinkModels(
			(short) 6,ResourceLink.FILTER_RESOLVING_AND_ORDERING,
			null,null,null,lang);

		// Footnotes are appended in the order this list returns them.
		for (int i = 0,maxi = list.size(); i < maxi; i++)
		{
			ResourceLinkModel rm = (ResourceLinkModel)list.get(i);

			LinkInformation linkInfo = rm.getLinkInformation();
			Footnote footnote = (Footnote) rm.getResource();

			//destロケータからロールを取得
			String destLocRole = linkInfo.getDestLocator().getRole();
			// A missing locator role becomes "", so a pattern that allows the empty string still
			// accepts it. String.matches must match the whole role, and an invalid pattern throws
			// PatternSyntaxException.
			if (destLocRole == null)
				destLocRole = "";

			//ロールで判定: 正規表現とのマッチを解く
			if (rolePattern != null && !destLocRole.matches(rolePattern))
				continue;

			//所属する拡張リンクのロールを取得する。それが標準リンクロール
			//ならばなんでもよい。さもなくば拡張リンクロールとの同期が
			//取れていなければならない
			if (syncXLinkRole)
			{
				// Links with a null role or the standard link role always pass. Any other role
				// must appear in the configured set.
				String role = linkInfo.getOwnerXLinkDecl().getRole();
				if (role != null && !"http://www.xbrl.org/2003/role/link".equals(role))
				{
					if (xlinkRoleSet.contains(role) == false)
						continue;
				}
			}

			//注記のマップに登録
			addUniqueToMap(sheetValueFootnoteMap, val, footnote);
		}
	}

	//マップへの登録（重複は登録しない）
	private void addUniqueToMap(Map map, Object instanceSheetValue, Object footnote)
	{
		// Keys rely on InstanceSheetValue equality. The list is created on the first footnote for
		// a cell.
		List footnoteList = (List)map.get(instanceSheetValue);
		if (footnoteList == null)
		{
			footnoteList = new ArrayList(5);
			map.put(instanceSheetValue, footnoteList);
		}
		// The contains check uses equals, so a footnote reached through two different links is
		// stored only once.
		if (!footnoteList.contains(footnote))
			footnoteList.add(footnote);
	}

	//InstanceSheetValueから注記リストを取得する
	protected List getFootnotesBySheetValue(InstanceSheetValue sheetValue)
	{
		// Returns the stored list itself, or the one static empty list shared by all instances, so
		// callers must not modify the result.
		List footnotes = (List) sheetValueFootnoteMap.get(sheetValue);
		if (footnotes == null)
			return emptyFootnotes;
		else
			return footnotes;
	}

	public InstanceReporterInfo getInstanceReporterInfo()
	{
		// Null until init has been called.
		return reportInfo;
	}
}
