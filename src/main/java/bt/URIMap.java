/*
 * Maps one namespace or remote location to a local path. getLocalSystemId returns that path,
 * extended for the requested file when needed, or null when this entry does not match.
 */
package bt;

import java.io.File;

public class URIMap {

	public URIMap(String namespaceUri, String remoteSystemId, String localSystemId) {
		this.namespaceUri = namespaceUri;
		this.remoteSystemId = remoteSystemId;
		this.localSystemId = localSystemId;
	}
	
	public String getLocalSystemId(String namespaceUri, String remoteSystemId) {
		// A non-empty namespace equal to this entry's matches first, whatever the remote id is.
		if(namespaceUri != null && ! namespaceUri.equals("") && namespaceUri.equals(this.namespaceUri)) {
			return this.localSystemId;
		}

		if(remoteSystemId != null && ! remoteSystemId.equals("")) {
			// Remote matching applies only to entries stored without a namespace.
			if(this.namespaceUri.equals("")) {
				if(remoteSystemId.equals(this.remoteSystemId)) {
					return this.localSystemId;
				}
			
				String remoteSystemIdWithSep = this.remoteSystemId;
				if(! remoteSystemIdWithSep.endsWith("/")) {
					remoteSystemIdWithSep += '/';
				}
				// For a prefix match with remote x:/a, request x:/a/b/c.xsd and local /tax, the
				// postfix b/c.xsd is unescaped and appended, giving /tax/b/c.xsd on a system whose
				// separator is a slash.
				if(remoteSystemId.startsWith(remoteSystemIdWithSep)) {
					String localSystemIdWithSep = this.localSystemId;
					if(! localSystemIdWithSep.endsWith(File.separator)) {
						localSystemIdWithSep += File.separatorChar;
					}
					String postfix = Utility.toUnescapedURIString(remoteSystemId.substring(remoteSystemIdWithSep.length()));
					if(! File.separator.equals("/")) {
						postfix = postfix.replace('/', File.separatorChar);
					}
					return localSystemIdWithSep + postfix;
				}
			}
			return null;
		}
		return null;
	}
	
	private String namespaceUri;
	private String remoteSystemId;
	private String localSystemId;
}
