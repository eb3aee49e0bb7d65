/*
 * Marks one displayed object with the differences found for it, collected as SubDiffInfo entries
 * that each pair a DiffInfo with a label and a color type. Each accepted add, and every remove or
 * clear, calls update(), which recomputes the mark's color, its joined message and a bracketed
 * prefix of letters. getObjectString then puts that prefix in front of display text. SubDiffInfo
 * builds each message by recursing through nested diffs and appending one "old -> new" line per
 * changed attribute. editorView is optional and, when set, turns link role URIs into display
 * strings; lookups filter entries by DiffInfo class.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

public class DiffInfoObjectMark extends DefaultObjectMark
{
	// registers the diff message resources
	static
	{
		MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
			IntegratedViewDiffResourceKeys.class.getClassLoader());
	}

	/**
	 * update() uses the three colors: COLOR_ADDED for color type 1, COLOR_REMOVED for type 2, and
	 * COLOR_MODIFIED for any other type when no color has been chosen yet.
	 */
	public static Color COLOR_MODIFIED = Color.YELLOW;
	public static Color COLOR_ADDED = new Color(0xffcccc);
	public static Color COLOR_REMOVED = new Color(0xccccff);

	/**
	 * Kept in MyComparator order after every add, and never holds two entries that
	 * SubDiffInfo.equals treats as equal.
	 */
	private List	subDiffInfos = new ArrayList(2);
	/**
	 * update() rebuilds this as "[letters]" plus a non-breaking space, or as null when no entry
	 * gives a letter, so a value from setObjectStringPrefix lasts only until the next update.
	 */
	private String  prefix;
	/**
	 * When null, role URIs are appended as they are instead of being converted by the editor view.
	 */
	private EditorView editorView;

	static
	{
		MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
			IntegratedViewDiffResourceKeys.class.getClassLoader());
	}

	public DiffInfoObjectMark(Object object)
	{
		// The base class gets null for its other two arguments; color and message come later from
		// update().
		super(object, null, null);
	}

	public String getObjectStringPrefix()
	{
		return prefix;
	}

	public void setObjectStringPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getObjectString(String value)
	{
		if (prefix == null)
			return value;
		if (getObject() instanceof UserElement)
			return prefix + " " + value;
		return "<html><body><font color='red'>" + prefix + "</font>"
			+ escapeTextValue(value) + "</body></html>";
	}

	public boolean containsSubDiffInfo(SubDiffInfo subDiffInfo)
	{
		return subDiffInfos.contains(subDiffInfo);
	}

	/**
	 * A duplicate is ignored and no update runs. Otherwise the list is re-sorted and update()
	 * recomputes color, message and prefix.
	 */
	public void addSubDiffInfo(SubDiffInfo subDiffInfo)
	{
		if (containsSubDiffInfo(subDiffInfo))
			return;
		subDiffInfos.add(subDiffInfo);
		// Collections.sort is stable, so entries that compare as 0 keep the order in which they
		// were added.
		Collections.sort(subDiffInfos, new MyComparator());
		update();
	}

	/**
	 * Orders only pairs in which both entries are LinkModelDiffInfo: by link type first, then by
	 * diff type. For example, link types 1 and 3 give -2, so the type 1 entry sorts first. Every
	 * other pair compares as 0.
	 */
	private static class MyComparator implements Comparator
	{
		public int compare(Object obj1, Object obj2)
		{
			SubDiffInfo sub1 = (SubDiffInfo) obj1;
			SubDiffInfo sub2 = (SubDiffInfo) obj2;
			DiffInfo diff1 = sub1.getDiffInfo();
			DiffInfo diff2 = sub2.getDiffInfo();
			if (diff1 instanceof LinkModelDiffInfo
				&& diff2 instanceof LinkModelDiffInfo)
			{
				// The cast assumes each link diff has at least one object. getObject prefers the
				// first object and uses the second only when the first is null.
				LinkModel model1 = (LinkModel) getObject(diff1);
				LinkModel model2 = (LinkModel) getObject(diff2);
				int linkType1 = model1.getLink().getLinkType();
				int linkType2 = model2.getLink().getLinkType();
				int ret = linkType1 - linkType2;
				if (ret != 0)
				{
					return ret;
				}
				ret = diff1.getType() - diff2.getType();
				return ret;
			}
			return 0;
		}

		private Object getObject(DiffInfo diffInfo)
		{
			Object obj = diffInfo.getFirstObject();
			if (obj == null)
			{
				obj = diffInfo.getSecondObject();
			}
			return obj;
		}
	}

	/**
	 * update() runs even when the entry was not in the list.
	 */
	public void removeSubDiffInfo(SubDiffInfo subDiffInfo)
	{
		subDiffInfos.remove(subDiffInfo);
		update();
	}

	public void removeAllSubDiffInfos()
	{
		subDiffInfos.clear();
		update();
	}

	public int getSubDiffInfoCount()
	{
		return subDiffInfos.size();
	}

	public SubDiffInfo getSubDiffInfo(int index)
	{
		return (SubDiffInfo) subDiffInfos.get(index);
	}

	/**
	 * Clears this mark, then adds the source's entries in order, and each add re-sorts and
	 * updates. Passing this mark itself leaves it empty, because the clear happens before the
	 * count is read. The entries are the same instances, so their role text still uses the
	 * editorView of the mark that created them.
	 */
	public void copySubDiffInfo(DiffInfoObjectMark objectMark)
	{
		removeAllSubDiffInfos();
		int count = objectMark.getSubDiffInfoCount();
		for (int i = 0; i < count; ++i)
		{
			addSubDiffInfo(objectMark.getSubDiffInfo(i));
		}
	}

	public String toString()
	{
		// getMessage returns the text that update() last set.
		return getObject().toString() + " - " + getMessage();
	}

	/**
	 * An inner class created only through createSubDiffInfo, because the constructor is private.
	 * It reads the enclosing mark's editorView when it builds role text.
	 */
	public class SubDiffInfo
	{
		private DiffInfo diffInfo;
		private String label;
		/**
		 * update() colors by values 1 and 2; getModifiedInfomationString reads only entries with
		 * value 3.
		 */
		private short colorType;

		private SubDiffInfo(DiffInfo diffInfo, String label, short colorType)
		{
			this.diffInfo = diffInfo;
			this.label = label;
			this.colorType = colorType;
		}

		public DiffInfo getDiffInfo()
		{
			return diffInfo;
		}

		public String getLabel()
		{
			return label;
		}

		public short getColorType()
		{
			return colorType;
		}

		public String getMessage()
		{
			return getMessageSub(diffInfo, label, false);
		}

		public String getInformationOnlyMessage()
		{
			return getMessageSub(diffInfo, label, true);
		}

		private String getMessageSub(DiffInfo diffInfo, String label, boolean infoOnly)
		{
			StringBuffer buffer = new StringBuffer();
			getMessageSub_sub(buffer, diffInfo, label, infoOnly);
			// trim drops the trailing newline that every written line ends with.
			return buffer.toString().trim();
		}

		private void getMessageSub_sub(StringBuffer buffer, DiffInfo diffInfo,
			String label, boolean infoOnly)
		{
			short type = diffInfo.getType();

			// segment/scenario additions and removals are reported as modifications
			if ((diffInfo instanceof SegmentDiffInfo
					|| diffInfo instanceof ScenarioDiffInfo)
					&& (type == 1 || type == 2))
			{
				type = 3;
			}

			// A modification that has children writes nothing itself. It recurses into every entry
			// of its diff lists, or, when there are none, into its direct children, and each
			// nested diff reuses the same label.
			if (type == 3)
			{
				DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
				if (diffInfoLists.length > 0)
				{
					for (int i = 0; i < diffInfoLists.length; ++i)
					{
						DiffInfoList diffInfoList = diffInfoLists[i];
						for (int j = 0; j < diffInfoList.size(); ++j)
						{
							getMessageSub_sub(buffer, diffInfoList.get(j),
								label, infoOnly);
						}
					}
					return;
				}

				DiffInfo[] diffInfos = diffInfo.getDiffInfos();
				if (diffInfos.length > 0)
				{
					for (int i = 0; i < diffInfos.length; ++i)
					{
						getMessageSub_sub(buffer, diffInfos[i], label, infoOnly);
					}
					return;
				}
			}

			// Each line holds the label, the nested diff's own label, an identifier for Part or
			// UserAttr, the bracketed status and the role text, and it is followed by indented
			// attribute lines.
			buffer.append(label);
			buffer.append(" ");
			// Compared by reference: the top-level diff leaves out its own label, and only nested
			// diffs reached through recursion add theirs.
			if (diffInfo != this.diffInfo)
			{
				buffer.append(diffInfo.getLabel());
				buffer.append(" ");
			}

			if ("Part".equals(diffInfo.getRawLabel()) || "UserAttr".equals(diffInfo.getRawLabel()))
			{
				buffer.append(getIdentifier(diffInfo));
				buffer.append(" ");
			}

			switch (type)
			{
			case 1:
				// infoOnly leaves out the bracketed status text; getInformationOnlyMessage passes
				// true.
				if (!infoOnly)
				{
					buffer.append("["
							+ MessageCreator
									.createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent")
							+ "]");
				}
				// Role text comes from the object on the side that exists: the second object for
				// types 1 and 3, the first for type 2.
				addAdditionalInformation(diffInfo, diffInfo.getSecondObject(), buffer);
				break;
			case 2:
				if (!infoOnly)
				{
					buffer.append("["
							+ MessageCreator
									.createMessage("integratedviewdiff.labelFactsAppearOnlyInPrevious")
							+ "]");
				}
				addAdditionalInformation(diffInfo, diffInfo.getFirstObject(), buffer);
				break;
			case 3:
				if (!infoOnly)
				{
					buffer.append("["
							+ MessageCreator
									.createMessage("integratedviewdiff.labelFactModified")
							+ "]");
				}
				addAdditionalInformation(diffInfo, diffInfo.getSecondObject(), buffer);
				break;
			}

			buffer.append("\n");

			List modifiedInfos = new ArrayList();
			embedModifiedInfos(diffInfo, modifiedInfos);
			for (int i = 0; i < modifiedInfos.size(); ++i)
			{
				ModifiedInfo modifiedInfo = (ModifiedInfo) modifiedInfos.get(i);
				// DiffInfoUtils decides per diff which attribute names are left out of the
				// listing.
				if (DiffInfoUtils.isSkipDiff(diffInfo, modifiedInfo.getRawLabel()))
				{
					continue;
				}
				buffer.append("  ");
				buffer.append(modifiedInfo.getLabel());
				buffer.append(": ");
				buffer.append(getValueString(modifiedInfo.getFirstValue()));
				buffer.append(" -> ");
				buffer.append(getValueString(modifiedInfo.getSecondValue()));
				buffer.append("\n");
			}
		}

		/**
		 * Returns true when role text was appended. A relation link model gets its link role
		 * unless its link type is 1, or it is a type 3 link whose arc is domain-member or
		 * dimension-domain. Such models, and all other objects, go on to the generic LinkModel
		 * check.
		 */
		private boolean addAdditionalInformation(DiffInfo diffInfo, Object object, StringBuffer buffer)
		{
			if (object instanceof RelationLinkModel)
			{
				RelationLinkModel linkModel = ((RelationLinkModel) object);
				short linkType = linkModel.getLink().getLinkType();
				String arcrole = linkModel.getLinkInformation().getArc().getArcrole();
				boolean dimArc = linkType == 3
					&& ("http://xbrl.org/int/dim/arcrole/domain-member".equals(arcrole)
						|| "http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcrole));
				if (linkType != 1 && !dimArc)
				{
					String role = linkModel.getLinkInformation().getOwnerXLinkDecl().getRole();
					buffer.append(" ");
					// The role is converted only when the child anchor has anchor type 1, because
					// the code then casts that anchor to ElementDecl to reach its taxonomy set.
					if (editorView != null
						&& linkModel.getChildRelationLink().getAnchor().getAnchorType() == 1)
					{
						TaxonomySet taxonomySet = ((ElementDecl) linkModel.getChildRelationLink().getAnchor())
							.getOwnerXMLSchema().getOwnerTaxonomySet();
						buffer.append(editorView.getXLinkRoleString(taxonomySet, role));
						return true;
					}
					buffer.append(role);
					return true;
				}
			}

			// Unlike the relation branch above, this branch skips modifications (type 3).
			if (object instanceof LinkModel && diffInfo.getType() != 3)
			{
				LinkModel linkModel = (LinkModel) object;

				String role = linkModel.getLinkInformation().getOwnerXLinkDecl().getRole();

				// The standard link role adds no text, and the method returns false.
				if ("http://www.xbrl.org/2003/role/link".equals(role))
				{
					return false;
				}

				// When no taxonomy set is found, the raw role URI is appended even if an editor
				// view is set.
				TaxonomySet taxonomySet = XWandUtils.getTaxonomySet(linkModel.getLink());
				buffer.append(" ");
				if (editorView != null && taxonomySet != null)
				{
					buffer.append(editorView.getXLinkRoleString(taxonomySet, role));
					return true;
				}
				buffer.append(role);
				return true;
			}
			return false;
		}

		private String getValueString(String value)
		{
			return DiffInfoUtils.getValueString(
				DiffInfoUtils.getValueForDisplay(value));
		}

		/**
		 * Segment or scenario additions and removals are shown as modifications. Their "Value"
		 * entry, when DiffInfoUtils finds one, is added so that the value change is listed as
		 * well.
		 */
		private void embedModifiedInfos(DiffInfo diffInfo, List list)
		{
			ModifiedInfo[] modifiedInfos = diffInfo.getModifiedInfos();
			for (int i = 0; i < modifiedInfos.length; ++i)
			{
				list.add(modifiedInfos[i]);
			}

			short type = diffInfo.getType();
			if ((diffInfo instanceof SegmentDiffInfo
					|| diffInfo instanceof ScenarioDiffInfo)
					&& (type == 1 || type == 2))
			{
				ModifiedInfo modifiedInfo =
					DiffInfoUtils.getModifiedInfo(diffInfo, "Value");
				if (modifiedInfo != null)
				{
					list.add(modifiedInfo);
				}
			}
		}

		/**
		 * Gives "S" for element declaration diffs and a letter from the link type for link diffs,
		 * using the second link model when the first is null. Any other diff gives null, and
		 * update() skips null.
		 */
		public String getPrefix()
		{
			if (diffInfo instanceof ElementDeclDiffInfo)
			{
				return "S";
			}
			else if (diffInfo instanceof LinkModelDiffInfo)
			{
				LinkModelDiffInfo linkModelDiffInfo = (LinkModelDiffInfo) diffInfo;
				LinkModel linkModel = linkModelDiffInfo.getFirstLinkModel();
				if (linkModel == null)
				{
					linkModel = linkModelDiffInfo.getSecondLinkModel();
				}
				if (linkModel != null)
				{
					return getPrefixFromLinkModelType(linkModel.getLink().getLinkType());
				}
			}
			return null;
		}

		/**
		 * Any link type outside 1 to 6 gives "?".
		 */
		private String getPrefixFromLinkModelType(short linkType)
		{
			switch (linkType)
			{
			case 3:
				return "D";
			case 4:
				return "L";
			case 1:
				return "P";
			case 5:
				return "R";
			case 2:
				return "C";
			case 6:
				return "F";
			default:
				return "?";
			}
		}

		private String getIdentifier(DiffInfo diffInfo)
		{
			IdentifierInfo identifierInfo = diffInfo.getIdentifierInfo();
			// Passes null to StringUtils when the diff has no identifier info.
			return StringUtils.getNonNullString(identifierInfo != null ?
				identifierInfo.getValue() : null);
		}

		/**
		 * Agrees with equals: equals compares diffInfo by identity, and the same object always has
		 * the same hash.
		 */
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + ((diffInfo == null) ? 0 : diffInfo.hashCode());
			result = prime * result + ((label == null) ? 0 : label.hashCode());
			result = prime * result + colorType;
			return result;
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj instanceof SubDiffInfo)
			{
				SubDiffInfo other = (SubDiffInfo)obj;
				// diffInfo is compared by reference, so two entries that wrap equal but separate
				// DiffInfo objects are both kept in the list.
				return (other.diffInfo == diffInfo)
					 && equals(other.label, label)
					 && other.colorType == colorType;
			}
			// obj is not the same object and not a SubDiffInfo here, so the inherited
			// Object.equals returns false.
			return super.equals(obj);
		}

		private boolean equals(String a, String b)
		{
			return DiffInfoUtils.equals(a, b);
		}
	}

	/**
	 * An empty list gives a null color, an empty message and a null prefix. A later type 1 or 2
	 * entry replaces the color, while the modified color is used only when no color is set yet.
	 * For example, types [3,1] give the added color, [1,3] keep the added color, and [1,2] end
	 * with the removed color.
	 */
	protected void update()
	{
		StringBuffer messageBuffer = new StringBuffer();
		StringBuffer prefixBuffer = new StringBuffer();
		// TODO: check first subdiffinfo's colorType?
		Color color = null;
		int count = getSubDiffInfoCount();
		for (int i = 0; i < count; ++i)
		{
			SubDiffInfo subDiffInfo = getSubDiffInfo(i);
			if (subDiffInfo.getColorType() == 1) {
				color = COLOR_ADDED;
	        }
			else if (subDiffInfo.getColorType() == 2) {
					color = COLOR_REMOVED;
	        }
			else if (color == null) {
					color = COLOR_MODIFIED;
	        }
			String prefix = subDiffInfo.getPrefix();
			if (prefix != null)
			{
				if (prefixBuffer.indexOf(prefix) == -1)
				{
					prefixBuffer.append(prefix);
				}
			}
			String message = subDiffInfo.getMessage();
			if (message != null)
			{
				if (messageBuffer.length() > 0)
				{
					messageBuffer.append("\n");
				}
				messageBuffer.append(message);
			}
		}
		setColor(color);
		setMessage(messageBuffer.toString());

		if (prefixBuffer.length() > 0)
		{
			// Replaces any prefix set through setObjectStringPrefix.
			prefix = "[" + prefixBuffer + "]\u00A0";
		}
		else
		{
			prefix = null;
		}
	}

	/**
	 * Joins with newlines the info-only messages (without status brackets) of entries whose color
	 * type is 3. When there are none, it returns an empty string.
	 */
	public String getModifiedInfomationString()
	{
		StringBuffer messageBuffer = new StringBuffer();
		int count = getSubDiffInfoCount();
		for (int i = 0; i < count; ++i)
		{
			SubDiffInfo subDiffInfo = getSubDiffInfo(i);
			if (subDiffInfo.getColorType() == 3)
			{
				String message = subDiffInfo.getInformationOnlyMessage();
				if (message != null)
				{
					if (messageBuffer.length() > 0)
					{
						messageBuffer.append("\n");
					}
					messageBuffer.append(message);
				}
			}
		}
		return messageBuffer.toString();
	}

	public SubDiffInfo createSubDiffInfo(DiffInfo diffInfo, String label, short colorType)
	{
		return new SubDiffInfo(diffInfo, label, colorType);
	}

	public EditorView getEditorView()
	{
		return editorView;
	}

	public void setEditorView(EditorView editorView)
	{
		this.editorView = editorView;
	}

    /**
     * Only '<' and '&' are escaped. For example, "a<b&c" becomes "a&lt;b&amp;c". Strings without
     * them are returned unchanged.
     */
    private static String escapeTextValue(String value)
    {
    	if (value == null || value.indexOf('<') == -1 && value.indexOf('&') == -1)
    	{
    		return value;
    	}
		StringBuffer buf = new StringBuffer();
		// With returnDelims set to true, each '<' or '&' comes back as its own one-character
		// token.
		StringTokenizer tokenizer = new StringTokenizer(value, "<&", true);
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			if (token.length() == 1)
			{
		        char c = token.charAt(0);
				switch (c)
				{
				case '<':
					buf.append("&lt;");
					break;
				// Reached when a lone '>' sits between two delimiters, as in "<>&", which gives
				// "&lt;&gt;&amp;".
				case '>':
					buf.append("&gt;");
					break;
				case '&':
					buf.append("&amp;");
					break;
				default:
					buf.append(c);
					break;
				}
			}
			else
			{
				buf.append(token);
			}
		}
		return buf.length() > 0 ? buf.toString() : value;
    }

	/**
	 * Returns null when no entry's DiffInfo is of the given class.
	 */
	public DiffInfo getFirstDiffInfo(Class clazz)
	{
		SubDiffInfo subDiffInfo = getFirstSubDiffInfo(clazz);
		return subDiffInfo != null ? subDiffInfo.getDiffInfo() : null;
	}

	public DiffInfo[] getDiffInfos(Class clazz)
	{
		SubDiffInfo[] subDiffInfos = getSubDiffInfos(clazz);
		DiffInfo[] diffInfos = new DiffInfo[subDiffInfos.length];
		for (int i = 0; i < subDiffInfos.length; ++i)
		{
			diffInfos[i] = subDiffInfos[i].getDiffInfo();
		}
		return diffInfos;
	}

	public SubDiffInfo getFirstSubDiffInfo(Class clazz)
	{
		int count = getSubDiffInfoCount();
		for (int i = 0; i < count; ++i)
		{
			SubDiffInfo subDiffInfo = getSubDiffInfo(i);
			// isAssignableFrom also matches subclasses, and the search follows the list's sorted
			// order, so the first match in that order is returned.
			if (clazz.isAssignableFrom(subDiffInfo.getDiffInfo().getClass()))
			{
				return subDiffInfo;
			}
		}
		return null;
	}

	/**
	 * Collects every match in sorted order, and returns an empty array when nothing matches.
	 */
	public SubDiffInfo[] getSubDiffInfos(Class clazz)
	{
		List subDiffInfos = new ArrayList();
		int count = getSubDiffInfoCount();
		for (int i = 0; i < count; ++i)
		{
			SubDiffInfo subDiffInfo = getSubDiffInfo(i);
			if (clazz.isAssignableFrom(subDiffInfo.getDiffInfo().getClass()))
			{
				subDiffInfos.add(subDiffInfo);
			}
		}
		SubDiffInfo[] values = new SubDiffInfo[subDiffInfos.size()];
		return (SubDiffInfo[]) subDiffInfos.toArray(values);
	}
}
