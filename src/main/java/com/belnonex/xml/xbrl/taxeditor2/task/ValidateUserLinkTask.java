/*
 * Checks the user relation links of a taxonomy set by walking each root link and its descendants
 * depth-first. For every arc between a parent and a child, up to three optional resolvers decide
 * whether the relation is allowed, which arc name is expected and which arcrole is expected. Each
 * mismatch is logged, sent to the error handler as a classified error carrying focus data, and
 * sets a flag that callers read after the run. Resolvers are set before the task runs, and any
 * that is left null skips its check.
 */
package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.UserRelationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.FocusException;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.HashSet;
import java.util.Set;

/**
 * UserLinkの妥当性を検査するタスク。
 *
 */
public class ValidateUserLinkTask extends Task {

	private TaxonomySet m_taxonomySet;
	
	private RoleResolveFunction m_roleResolver;
	private UserLinkNameResolveFunction m_ulnResolver;
	private ChildUserLinkResolveFunction m_culResolver;
	/**
	 * Cleared at the start of each run and set by reportError, so errorOccured reflects only the
	 * latest run.
	 */
	private boolean m_error;

	static{
		// Registers both bundles once per class load so the message keys used below can be
		// resolved.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public ValidateUserLinkTask(TaxonomySet taxonomySet){
		if(taxonomySet==null){
			throw new NullPointerException();
		}
		m_taxonomySet=taxonomySet;
		setName(MessageCreator.createMessage("taxeditor.msg.validatingUserLink"));
	}

	protected void performTask() throws Exception{
		m_error=false;
		// Elapsed milliseconds are passed as the single parameter of the completion message.
		long t=System.currentTimeMillis();
		check();
		t=System.currentTimeMillis()-t;
		Long d=new Long(t);
		Object[] param={d};
		getLogHandler().log(0,
			MessageCreator.createMessage("common.message.validationCompleted",param));
	}

	private void check(){
		// Shared across all roots so a link reached from several parents, or through a cycle, has
		// its children checked once and the recursion ends.
		HashSet visitedSet=new HashSet();
		LinkList rootList=m_taxonomySet.getRootUserRelationLinks();
		for(int i=0,l=rootList.size();i<l;i++){
			UserRelationLink root=(UserRelationLink)rootList.get(i);
			check(root,visitedSet);
		}
	}
	
	private void check(UserRelationLink parent,Set visitedSet){
		if(visitedSet.contains(parent)){
			return;
		}
		visitedSet.add(parent);
		Anchor parentAnchor=parent.getAnchor();
		LinkList childList=parent.getChildren();
		for(int c=0,cl=childList.size();c<cl;c++){
			UserRelationLink child=(UserRelationLink)childList.get(c);
			Anchor childAnchor=child.getAnchor();
			// One child can be joined to its parent by several arcs, so each link information
			// entry is checked separately.
			LinkInformationList lil=parent.getLinkInformationList(child);
			for(int n=0,nl=lil.size();n<nl;n++){
				LinkInformation li=lil.get(n);
				String roleURI=li.getOwnerXLinkDecl().getRole();
				UserArc arc=(UserArc)li.getArc();
				String systemId=li.getOwnerDocument().getSystemId();
				// The owner link model travels with each error into the FocusException together
				// with the editor pane class.
				Object[] param={li.getOwnerLinkModel()};
				if(m_culResolver!=null){
					if(!m_culResolver.accept((short)0,roleURI,parentAnchor,childAnchor)){
						String text=MessageCreator.createMessage("taxeditor.msg.invalidRelation",
							new Object[]{
								LinkbaseUtils.getAnchorExpandedName(parentAnchor),
								LinkbaseUtils.getAnchorExpandedName(childAnchor)});
						reportError(text,systemId,param);
					}
				}
				if(m_ulnResolver!=null){
					QName actual=new QName(arc.getNamespaceURI(),arc.getLocalName());
					QName expected=m_ulnResolver.resolveArcName((short)0,roleURI,parentAnchor,childAnchor);
					// A null expected name means the resolver has no requirement for this pair, so
					// nothing is reported.
					if(expected!=null){
						if(!expected.equals(actual)){
							String text=MessageCreator.createMessage("taxeditor.msg.invalidArcName",
								new Object[]{
									LinkbaseUtils.getAnchorExpandedName(parentAnchor),
									LinkbaseUtils.getAnchorExpandedName(childAnchor),
									actual});
							reportError(text,systemId,param);
						}
					}
				}
				if(m_roleResolver!=null){
					String actual=arc.getArcrole();
					String expected=m_roleResolver.resolveArcrole((short)0,roleURI,parentAnchor,childAnchor);
					if(expected!=null){
						if(!expected.equals(actual)){
							String text=MessageCreator.createMessage("taxeditor.msg.invalidArcrole",
								new Object[]{
									LinkbaseUtils.getAnchorExpandedName(parentAnchor),
									LinkbaseUtils.getAnchorExpandedName(childAnchor),
									actual});
							reportError(text,systemId,param);
						}
					}
				}
			}
			// Recursion happens after all arcs to this child are checked; the visited set stops it
			// at links already seen.
			check(child,visitedSet);
		}
	}

	/**
	 * Builds "text (system id)", with the system id unescaped where possible. The traversal polls
	 * for cancellation here, after each reported error, by throwing TaskCanceledException.
	 */
	private void reportError(String text,String systemId,Object[] param){
		StringBuffer buf=new StringBuffer(text);
		buf.append(" (");
		buf.append(toUnescapedURIString(systemId));
		buf.append(')');
		String message=buf.toString();
		Class[] focusClass={
			UserRelationLinkEditorPane.class};
		FocusException target=new FocusException(message,focusClass,param);
		getLogHandler().log(2,message);
		getErrorHandler().error(
			new ClassifiedError(ClassifiedError.LEVEL_ERROR,target));
		m_error=true;
		checkCancel();
	}

	public void setRoleResolver(RoleResolveFunction func){
		m_roleResolver=func;
	}

	public void setUserLinkNameResolver(UserLinkNameResolveFunction func){
		m_ulnResolver=func;
	}

	public void setChildUserLinkResolver(ChildUserLinkResolveFunction func){
		m_culResolver=func;
	}

	/**
	 * Only meaningful after performTask has run.
	 */
	public boolean errorOccured(){
		return m_error;
	}

	/**
	 * If unescaping throws, the raw system id is used so that error reporting still goes on.
	 */
	private String toUnescapedURIString(String s){
		try{
			return URIUtils.toUnescapedURIString(s);
		}catch(Exception e){
		}
		return s;
	}

	private void checkCancel(){
		if(isCanceled()){
			throw new TaskCanceledException();
		}
	}

}
