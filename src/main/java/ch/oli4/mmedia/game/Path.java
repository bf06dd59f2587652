package ch.oli4.mmedia.game;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * a path is a composition of several nodes.
 *
 */
public class Path {
	private ArrayList<String> list = new ArrayList<String>();
	private boolean absolute;
	
	/**
	 * @param path a path (relative or absolute)
	 */
	public Path(String path) {		
		path = path.trim();
		if(path.length()>0) {
			// Only one leading separator marks an absolute path; empty tokens from repeated
			// separators are dropped by StringTokenizer.
			if(path.startsWith(separator)) {
				absolute = true;
				path = path.substring(1);
			} else {
				absolute = false;
			}
			StringTokenizer st = new StringTokenizer(path,separator);
			while(st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		} else {
			absolute = false;
		}
	}	
	/**
	 * Default ctor
	 */
	public Path() {
		this("");
	}	
	
	private static String separator = "/";
	private static String navigateUp = "..";
	
	/**
	 * @param name the additional name
	 */
	public void addNode(String name) {
		list.add(name);
	}
	
	/**
	 * check if passed path (p) path is contained in the current path
	 * @param p the path to be checked
	 * @return true if "p" is contained in the current path
	 */
	public boolean contains(Path p) {
		// Prefix test: "/a" is contained in "/a/b", but not the other way round.
		if(p.list.size()>list.size()) return false;
		for(int i=0; i<p.list.size(); i++) {
			if(!p.list.get(i).equals(list.get(i))) {
				return false;
			}
		}
		return true;
	}
	/**
	 * check if path is equal to passed path
	 * @param p the path to be compared
	 * @return true if passed path is equal to the current path
	 */
	public boolean equals(Path p) {
		// Overloads rather than overrides Object.equals, so collections and calls typed as Object
		// do not use it.
		if(p.list.size()!=list.size()) return false;
		for(int i=0; i<p.list.size(); i++) {
			if(!p.list.get(i).equals(list.get(i))) {
				return false;
			}
		}
		return true;		
	}
	/**
	 * check if path is absolute or relative
	 * 
	 * @return false if relative
	 */
    public boolean isAbsolute() {
    	return absolute;
    }
    
    /**
     * apply the "relative" to current path
     * @param relative the relative path
     */
    public void apply(Path relative) {
    	// Only absolute paths are changed; applying anything to a relative path does nothing.
    	if(isAbsolute()) {
    		if(relative.isAbsolute()) {
    			list = new ArrayList<String>(relative.list);
    		} else {
    			for(String i : relative.list) {
    				// ".." at the root is ignored: "/a" with "../../b" gives "/b".
    				if(i.equals(navigateUp)) {
    					if(list.size()>0) {
    						list.remove(list.size()-1);
    					}  
    				} else {
    					list.add(i);
    				}
    			}
    		}    		
    	}
    }

    /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		if(isAbsolute()) {
			sb.append(separator);
		}
		for(String i : list) {
			sb.append(i);
			sb.append(separator);
		}
		String s = sb.toString();
		// Drops the trailing separator; the root path stays "/".
		if(list.size()>0) {
			return s.substring(0,s.length()-1);
		}
		return s;
	}
}
