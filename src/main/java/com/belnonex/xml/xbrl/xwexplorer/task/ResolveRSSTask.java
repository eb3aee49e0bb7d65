/*
 * Resolves each configured RSS path into a set of project files, trying the prefix-matched
 * project-member functions first and the RSS resolvers only when none of them match. performTask
 * times the run and calls process, which builds a fresh RSSFiles through getFilePaths. The embed
 * methods share three collections that getFilePaths creates: the ordered file list, the attribute
 * map keyed by URI, and the set of member IDs. Local files also add the IDs of all their ancestor
 * folders to that set. A failure on one path is logged and reported, and the loop moves on to the
 * next path, but a cancellation stops the whole run.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.dts.XMLParseException;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberResult;
import com.belnonex.xml.xbrl.xwexplorer.function.RSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.project.RSSFiles;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSFile;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSItem;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * RSSおよびローカルに存在するプロジェクトメンバを解析するタスクです。<br>
 */
public class ResolveRSSTask extends Task {
	/**
	 * RSS以外のローカルなファイルを取得する関数群を保持するフィールドです。
	 */
	private ProjectMemberProvideFunction[] m_pmpFuncs;
	/**
	 * RSSを解析する関数群を保持するフィールドです。
	 */
	private RSSResolveFunction[] m_rssFuncs;
	/**
	 * サイレント指定フラグを保持するフィールドです。
	 * <br />
	 * {@link ProjectMemberProvideFunction}にてこのフラグを使用します。<br />
	 */
	private boolean m_silent;
	/**
	 * RSSの記述を保持するフィールドです。
	 */
	private String[] m_rssPathsOrg;
	/**
	 * プロジェクトに関するデータを保持するフィールドです。
	 */
	private RSSFiles m_rssFiles;
	/**
	 * コンストラクタです。
	 * 
	 * @param rssPathsOrg     RSSの記述
	 * @param rssFuncs        {@link RSSResolveFunction}の配列
	 * @param pmpFuncs        PMPFunction群
	 * @param silent          サイレント指定フラグ
	 */
	public ResolveRSSTask(String[] rssPathsOrg, RSSResolveFunction[] rssFuncs,
			ProjectMemberProvideFunction[] pmpFuncs, boolean silent) {
		setName(MessageCreator
				.createMessage("xwexplorer.msg.loadingProjectData"));
		m_rssPathsOrg = rssPathsOrg;
		m_rssFuncs = rssFuncs;
		m_pmpFuncs = pmpFuncs;
		m_silent = silent;
	}
	/**
	 * 解析の結果、生成した{@link RSSFiles}を取得します。
	 * @return {@link RSSFiles}。タスク実行前はnullとなります
	 * @see RSSFiles
	 */
	public RSSFiles getRSSFiles() {
		// Stays null until process has finished, and a cancelled run does not assign it.
		return m_rssFiles;
	}
	
	/**
	 * {@link #process()}を呼び出し、所要時間をメッセージとして出力します。<br/>
	 */
	protected void performTask() throws Exception {
		super.performTask();
		
		// Progress is shown as indeterminate because no step counts are reported while paths are
		// resolved.
		getStatusHandler().setIndeterminate(true);
		message(MessageCreator
				.createMessage("xwexplorer.msg.loadingProjectData"));
		long start = System.currentTimeMillis();
		process();
		long end = System.currentTimeMillis();
		// Elapsed milliseconds go into the completion message; for example, a start of 1000 and an
		// end of 1350 report 350.
		Long dTime = new Long((end - start));
		message(MessageCreator.createMessage(
				"xwexplorer.msg.loadingProjectDataComp", new Object[] { dTime }));
	}
	/**
	 * RSSの記述から、プロジェクトファイルのパスを取得します。 タスクの本体です。
	 */
	private void process() {
		// The result is assigned only after every path has been handled, so a cancellation that
		// propagates leaves the field unchanged.
		m_rssFiles = getFilePaths(m_rssPathsOrg);
	}
	/**
	 * Builds the result for all paths in order; the returned RSSFiles shares the map and set that
	 * the embed methods fill in place.
	 */
	private RSSFiles getFilePaths(String[] rssPaths) {
		RSSFiles rssFiles = new RSSFiles();
		Map fileAttrMap = new LinkedHashMap();
		Set RSSMemberIdSet = new LinkedHashSet();
		rssFiles.setFileAttrMap(fileAttrMap);
		rssFiles.setRSSMemberIdSet(RSSMemberIdSet);
		List lstOkRSSs = new ArrayList();
		List lstFiles = new ArrayList();
		for (int i = 0; i < rssPaths.length; i++) {
			String rssPath = rssPaths[i];
			try {
				boolean embedded;
				// A path whose prefix matches a project-member URN never reaches the RSS
				// resolvers.
				embedded = embedProjectMember(rssPath, lstFiles, fileAttrMap,
						RSSMemberIdSet);
				if (!embedded) {
					embedded = embedRSS(rssPath, lstFiles, fileAttrMap,
							RSSMemberIdSet);
				}
				// A path counts as successful only if something was embedded; a path that no
				// function handles is dropped without any error.
				if (embedded) {
					// 取り込めたパスのみを正常なRSSの集合に加える。
					lstOkRSSs.add(rssPath);
				}
			} catch (TaskCanceledException e) {
				// Rethrown before the generic catch so a cancellation ends the whole loop instead
				// of being reported as an error for one path.
				throw e;
			} catch (Exception e) {
				// Any other failure is wrapped with the path, logged at level 2 and reported at
				// LEVEL_ERROR, and the loop continues; files and attributes added before the
				// failure stay in the result.
				XMLParseException pex = null;
				if (e instanceof UnknownHostException) {
					pex = new XMLParseException(
							MessageCreator
									.createMessage(
											"common.errUnknownHost",
											new String[] { e.getMessage() }),
							rssPath);
				} else {
					pex = new XMLParseException(e.getMessage(), rssPath);
				}
				ClassifiedError err = new ClassifiedError(
						ClassifiedError.LEVEL_ERROR, pex);
				getLogHandler().log(2, pex.getMessage());
				getErrorHandler().error(err);
			}
		}
		String[] okRSSs = new String[lstOkRSSs.size()];
		lstOkRSSs.toArray(okRSSs);
		String[] files = new String[lstFiles.size()];
		lstFiles.toArray(files);
		rssFiles.setOkRSSs(okRSSs);
		rssFiles.setFiles(files);
		return rssFiles;
	}

	/**
	 * Only the first function whose URN is a prefix of the path is used, and it returns true even
	 * if the function yields no members.
	 */
	private boolean embedProjectMember(String rssPath, List lstFiles,
			Map fileAttrMap, Set rssMemberIdSet) throws SAXException,
			IOException {
		ProjectMemberProvideFunction[] pmpFuncs = m_pmpFuncs;
		for (int i = 0; i < pmpFuncs.length; i++) {
			ProjectMemberProvideFunction pmpFunc = pmpFuncs[i];
			String openingUrn = pmpFunc.getURN();
			if (openingUrn != null && (rssPath.startsWith(openingUrn))) {
				String title = pmpFunc.getName();
				String description = pmpFunc.getDescription();
				// The title falls back to the URN, and the description falls back to the resulting
				// title.
				if (title == null) {
					title = openingUrn;
				}
				if (description == null) {
					description = title;
				}
				String msg = pmpFunc.getMessage();
				if (msg != null) {
					message(msg);
				}
				ProjectMemberResult prjContent = pmpFunc
						.resolveProjectMember(this, rssPath, m_silent);
				// A null result is treated as a cancellation and ends the whole task through
				// getFilePaths.
				if (prjContent == null) {
					throw new TaskCanceledException();
				}
				String[] members = prjContent.getSystemIds();
				FileAttribute projectFa = new FileAttribute();
				// This entry is written before the function's own map is merged, so an entry under
				// the same path in that map replaces it.
				fileAttrMap.put(rssPath, projectFa);
				projectFa.put("title", title);
				projectFa.put("description", description);
				for (int p = 0; p < members.length; p++) {
					String member = members[p];
					lstFiles.add(member);
					embedRSSMemberIds(member, rssMemberIdSet);
				}
				if (prjContent.getFileAttrMap() != null) {
					fileAttrMap.putAll(prjContent.getFileAttrMap());
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries each resolver in order and stops after the first one that adds at least one file; a
	 * resolver whose links are all skipped still records its document attributes, and the next
	 * resolver is then tried.
	 */
	private boolean embedRSS(String rssPath, List lstFiles, Map fileAttrMap,
			Set rssMemberIdSet) throws SAXException, IOException {
		boolean result = false;
		RSSResolveFunction[] rssFuncs = m_rssFuncs;
		for (int i = 0; i < rssFuncs.length; i++) {
			RSSResolveFunction rssFunc = rssFuncs[i];
			RSSDocument rssDoc = rssFunc.resolveRSS(this, rssPath);
			if (rssDoc != null) {
				embedFileAttribute(rssDoc, fileAttrMap);
				int itemCount = rssDoc.getItemCount();
				for (int j = 0; j < itemCount; j++) {
					RSSItem rssItem = rssDoc.getItem(j);
					int fileCnt = rssItem.getFileCount();
					for (int k = 0; k < fileCnt; k++) {
						RSSFile rssFile = rssItem.getFile(k);
						String link = rssFile.getLink();
						// A link is skipped if it is null, already listed from an earlier path or
						// item, or does not name a file according to isFile.
						if (link != null && !lstFiles.contains(link)
								&& isFile(link)) {
							lstFiles.add(link);
							embedFileAttribute(rssItem, rssFile, fileAttrMap);
							embedRSSMemberIds(link, rssMemberIdSet);
							result = true;
						}
					}
				}

			}
			if (result) {
				break;
			}
		}
		return result;
	}	
	private void embedRSSMemberIds(String fileName, Set rssMemberIdSet) {
		// Remote links add no IDs, so folder IDs exist only for files on the local disk.
		if (URIUtils.isLocalFile(fileName)) {
			// currently, only local file is the target .
			embedAncestorAndSelfPaths(new File(URIUtils
					.getUnescapedSystemId(fileName)), false, rssMemberIdSet);
		}
	}

	/**
	 * fileの祖先および自身のエスケープ済み絶対URIをidSetに加えます。
	 * 
	 * @param file
	 *            指定ファイル
	 * @param isDirectory
	 *            fileがディレクトリのときtrue
	 * @param idSet
	 *            追加先の集合
	 */
	private void embedAncestorAndSelfPaths(File file, boolean isDirectory,
			Set idSet) {
		// Recursion adds ancestors before the file itself, so the ordered set runs from the root
		// down; for example, /a/b/c.xml adds the IDs of /, /a, /a/b and then c.xml.
		File parent = file.getParentFile();
		if (parent != null) {
			embedAncestorAndSelfPaths(parent, true, idSet);
		}
		String id = XWandExplorerUtils.toEscapedAbsoluteURIString(file,
				isDirectory);
		// IDs are flagged as directories for ancestors and as files for the starting file, as
		// passed in by the caller.
		if (idSet.contains(id) == false) {
			idSet.add(id);
		}
	}

	private void embedFileAttribute(RSSDocument rssDoc, Map fileAttrMap) {
		// The document's attributes are keyed by its system ID, not by the path that was
		// requested.
		String link = rssDoc.getSystemId();
		FileAttribute fa = new FileAttribute();
		embedFileAttribute_sub(fa, "title", rssDoc.getTitle());
		embedFileAttribute_sub(fa, "link", rssDoc.getLink());
		embedFileAttribute_sub(fa, "description", rssDoc.getDescription());
		embedFileAttribute_sub(fa, "pubDate", rssDoc.getPubDate());
		fileAttrMap.put(link, fa);
	}

	private void embedFileAttribute(RSSItem rssItem, RSSFile rssFile,
			Map fileAttrMap) {
		String link = rssFile.getLink();
		FileAttribute fi = new FileAttribute();
		embedFileAttribute_sub(fi, "title", rssFile.getTitle());
		embedFileAttribute_sub(fi, "link", link);
		embedFileAttribute_sub(fi, "description", rssFile.getDescription());
		embedFileAttribute_sub(fi, "pubDate", rssFile.getPubDate());
		embedFileAttribute_sub(fi, "type", rssFile.getType());
		embedFileAttribute_sub(fi, "size", rssFile.getSize());
		embedFileAttribute_sub(fi, "additionalInfo", rssFile.getAdditional());
		fileAttrMap.put(link, fi);
		String folderPath = URIUtils.getFolderPath(link);
		// A folder entry is written only when the link has a folder part shorter than itself, and
		// it takes its attributes from the item; later files of the same item write the same
		// folder key again.
		if (folderPath.length() < link.length()) {
			FileAttribute folderFa = new FileAttribute();
			embedFileAttribute_sub(folderFa, "title", rssItem.getTitle());
			embedFileAttribute_sub(folderFa, "link", rssItem.getLink());
			embedFileAttribute_sub(folderFa, "description", rssItem
					.getDescription());
			embedFileAttribute_sub(folderFa, "pubDate", rssItem.getPubDate());
			fileAttrMap.put(folderPath, folderFa);
		}
	}

	private void embedFileAttribute_sub(FileAttribute ai, String key,
			String value) {
		// Null or empty values are skipped, so such keys are missing from the attribute map rather
		// than mapped to empty strings.
		if (key != null && key.length() > 0 && value != null
				&& value.length() > 0) {
			ai.put(key, value);
		}
	}

	private boolean isFile(String fileName) {
		if (URIUtils.isLocalFile(fileName)) {
			return (new File(URIUtils.getUnescapedSystemId(fileName))
					.isFile());
		} else {
			return (URIUtils.endsWith(fileName, '/') == false);
		}
	}	

	private void message(String msg) {
		// The message goes both to the log at level 0 and to the status display.
		getLogHandler().log(0, msg);
		getStatusHandler().setCurrentStatus(msg);
	}
}
