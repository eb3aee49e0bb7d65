/*
 * Detects relationship loops between anchors as arcs are added one at a time to a network. The
 * loop mode given to the constructor selects the checks: "none" rejects directed and undirected
 * cycles, "undirected" rejects only directed cycles, and any other value turns checking off so
 * putArc does nothing. Reachability sets are kept per anchor in both directions, plus a symmetric
 * set for undirected connectivity, and expandArcs extends them after each arc. A loop raises
 * XBRLDataException with a readable path, yet the arc is still recorded.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ArcNetwork implements Serializable
{
	private static final long serialVersionUID = 4496838597118832789L;
	
	/**
	 * Off unless the mode is "none" or "undirected"; when off, putArc records nothing.
	 */
	private final boolean m_checkLoop;
	/**
	 * True for "undirected", which skips the undirected check and its map.
	 */
	private final boolean m_directedOnly;
	/**
	 * Maps an anchor to all anchors reachable from it; m_target2DNs maps an anchor to all anchors
	 * that reach it, and m_sourceTarget2DNs holds both directions for undirected connectivity.
	 */
	private final Map m_source2DNs;
	private final Map m_target2DNs;
	private final Map m_sourceTarget2DNs;

	public ArcNetwork(String loopMode)
	{
		if ("none".equals(loopMode))
		{
			m_checkLoop = true;
			m_directedOnly = false;
		}
		else if ("undirected".equals(loopMode))
		{
			m_checkLoop = true;
			m_directedOnly = true;
		}
		else
		{
			m_checkLoop = false;
			m_directedOnly = false;
		}
		m_target2DNs = new HashMap();
		m_source2DNs = new HashMap();
		m_sourceTarget2DNs = new HashMap();
	}

	public void putArc(RelationLink sRLink, RelationLink tRLink, Arc arc)
			throws XBRLDataException
	{
		if (m_checkLoop)
		{
			// Get Anchors from start and end nodes, which represent source and target
			// of the arc
			Anchor sAnc = sRLink.getAnchor();
			Anchor eAnc = tRLink.getAnchor();

			// Check whether the relation loop occurs
			if (sAnc == eAnc)
			{
				XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
				String sDN = toDN(sRLink);
				String bufLoop = new StringBuffer().append("role='")
						.append(xlDecl.getRole()).append("', ").append("arcrole='")
						.append(arc.getArcrole()).append("', ").append(sDN).append(" -> ")
						.append(sDN).toString();
				String[] params = { bufLoop };
				throw new XBRLDataException(4178,
						params, new Object[] { arc, sRLink });
			}

			try
			{
				// A directed cycle exists if the source is already reachable from the target. For
				// example, after A->B and B->C, adding C->A finds C in the set for A and throws
				// 4176.
				Set directedDNs = (Set) m_source2DNs.get(eAnc);
				Set undirectedDNs = m_directedOnly ? null : (Set) m_sourceTarget2DNs
						.get(eAnc);

				if ((directedDNs != null) && directedDNs.contains(sAnc))
				{
					XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
					String startNode = toDN(sRLink);
					String endNode = toDN(tRLink);
					String bufLoop = new StringBuffer().append("role='")
							.append(xlDecl.getRole()).append("', ").append("arcrole='")
							.append(arc.getArcrole()).append("', ").append(startNode)
							.append(" -> ").append(endNode).append(" -> ... -> ")
							.append(startNode).toString();
					String[] params = { bufLoop };
					throw new XBRLDataException(4176,
							params, new Object[] { arc, sRLink, tRLink });
				}
				else if ((undirectedDNs != null) && undirectedDNs.contains(sAnc))
				{
					XLinkDecl xlDecl = arc.getOwnerXLinkDecl();
					String startNode = toDN(sRLink);
					String endNode = toDN(tRLink);
					String bufLoop = new StringBuffer().append("role='")
							.append(xlDecl.getRole()).append("', ").append("arcrole='")
							.append(arc.getArcrole()).append("', ").append(startNode)
							.append(" -> ").append(endNode).append(" -> ...").toString();
					String[] params = { bufLoop };
					throw new XBRLDataException(
							4177, params,
							new Object[] { arc, sRLink, tRLink });
				}
			}
			finally
			{
				// Runs even when a loop was thrown, so the rejected arc still joins the maps.
				expandArcs(sAnc, eAnc, true, m_source2DNs, m_target2DNs);
				if (!m_directedOnly)
					expandArcs(sAnc, eAnc, true, m_sourceTarget2DNs, m_sourceTarget2DNs);
			}
		}
	}

	private void expandArcs(Anchor sAnc, Anchor eAnc, boolean isFirst, Map cnctRel,
			Map rcvCnctRel)
	{
		// Self pairs are never recorded, which also ends recursion on them.
		if (sAnc == eAnc)
			return;
		// Only the top call joins every anchor reaching sAnc to eAnc and to everything eAnc
		// reaches. For example, with A->B stored, adding B->C records A->C through the inner call,
		// then B->C.
		if (isFirst)
		{
			Set srcRel = (Set) rcvCnctRel.get(sAnc);
			Set tarRel = (Set) cnctRel.get(eAnc);
			if (srcRel != null)
			{
				for (Iterator it = srcRel.iterator(); it.hasNext();)
				{
					Anchor srcAnc = (Anchor) it.next();
					expandArcs(srcAnc, eAnc, false, cnctRel, rcvCnctRel);
					if (tarRel != null)
					{
						for (Iterator jt = tarRel.iterator(); jt.hasNext();)
							expandArcs(srcAnc, (Anchor) jt.next(), false, cnctRel, rcvCnctRel);
					}
				}
			}
			if (tarRel != null)
			{
				for (Iterator it = tarRel.iterator(); it.hasNext();)
				{
					Anchor tarAnc = (Anchor) it.next();
					expandArcs(sAnc, tarAnc, false, cnctRel, rcvCnctRel);
				}
			}
		}
		// Add start to source
		Set rel;
		// Each pair is recorded forward in cnctRel and backward in rcvCnctRel; in undirected mode
		// both are the same map.
		if ((rel = (Set) cnctRel.get(sAnc)) == null)
		{
			rel = new HashSet();
			cnctRel.put(sAnc, rel);
		}
		rel.add(eAnc);
		// Add end to destination
		if ((rel = (Set) rcvCnctRel.get(eAnc)) == null)
		{
			rel = new HashSet();
			rcvCnctRel.put(eAnc, rel);
		}
		rel.add(sAnc);
	}

	private String toDN(RelationLink rLink)
	{
		Anchor anchor = rLink.getAnchor();
		String displayName = null;
		if (anchor != null)
			displayName = XBRLUtils.getDisplayName(anchor);
		// An empty string stands in when there is no anchor or no display name.
		return (displayName != null) ? displayName : "";
	}
}
