package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MAudio;
import ch.oli4.mmedia.MPanel;
import ch.oli4.trace.Trace;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * For each scene a room is defined
 *
 */
public class Room {
	public Room(String name) {
		this.name = name;
		subRooms = new ArrayList<Room>();
	}

	private Room parent = null;
	private String name;
	protected List<Room> subRooms;

	/**
	 * add sub room or perspective
	 * 
	 * @param r the sub room
	 */
	public void add(Room r) {
		// A room may have only one parent; adding it again, even to the same parent, throws.
		if (r.parent != null) {
			throw new IllegalStateException("room " + r.name + " already used! it cannot be added to "
					+ getPath().toString());
		} else {
			subRooms.add(r);
			Trace.getInstance().addEntry(1,
					"path " + r.getPath().toString() + " added to " + getPath().toString());
			// The parent is set after logging, so the trace shows the child's path before it is
			// attached.
			r.parent = this;
		}
	}
	/**
	 * @return the path for the current room
	 */
	public final Path getPath() {
		// Paths are built absolute from the root name downwards, so the main room's name is the
		// first node.
		Path p = new Path("/");
		buildPath(p);
		return p;
	}

	private void buildPath(Path p) {
		if (parent != null) {
			parent.buildPath(p);
		}
		p.addNode(name);
	}
	
	/**
	 * @return the structure the game rooms
	 */
	public String toStructure() {
		return toStructure(0);
	}
	
	String toStructure(int ident) {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<ident; i++) {
			if(i==0) {
				sb.append("   ");
			}else {
				sb.append("|  ");				
			}
		}
		sb.append("+--");		
		sb.append(name);
		// Rooms without children are labelled as perspectives, even if they are plain Room
		// objects.
		if(subRooms.size()>0) {
			sb.append(" (room)");			
		}else {
			sb.append(" (perspective)");			
		}
		sb.append("\n");
		for(Room i : subRooms) {
			sb.append(i.toStructure(ident+1));
		}
		return sb.toString();
	}

	/**
	 * get audio interface by name
	 * 
	 * @param name the name of the audio interface
	 * @return the corresponding object
	 */
	public static MAudio getAudio(String name) {
		return Game.getInstance().getAudio(name);
	}
	/**
	 * get panel
	 * 
	 * @return the panel
	 */
	public static MPanel getPanel() {
		return Game.getInstance().getPanel();
	}	

	/**
	 * get absolute access path for the relative path passed as parameter
	 * 
	 * @param relativePath  the path
	 * @return the absolute path
	 */
	public String getResource(String relativePath) {
		return getResource(this, relativePath);
	}	
	/**
	 * get absolute access path for the relative path passed as parameter
	 * 
	 * @param owner  the owner object in order to know package of to search file
	 * @param relativePath  the path
	 * @return the absolute path
	 */
	public static String getResource(Object owner, String relativePath) {
		URL u = owner.getClass().getResource(relativePath);
		if (u != null) {
			// Returns an empty string when the resource is absent; callers must check for that.
			return URI.create(u.toString()).getSchemeSpecificPart();
		}
		return "";
	}

	/**
	 * defines the next path/scene to switch to
	 * 
	 * @param p the next path
	 */
	public void setNextPath(String p) {
		Game.getInstance().setNextPath(new Path(p));
	}

	/**
	 * Called when room is entered
	 * 
	 */
	protected void onEntry() {

	}

	private Room findRoom(Path p) {
		for (Room i : subRooms) {
			// The first child whose path is a prefix of the requested path is chosen, so list
			// order decides between ambiguous children.
			if (p.contains(i.getPath())) {
				return i;
			}
		}
		return null;
	}

	static Room lastRoom = null;

	void run() {
		// lastRoom is static and perspectives set it too; running the same room twice in a row
		// means no child matched, so the game falls back to "/".
		if (lastRoom != this) {
			lastRoom = this;
			// the current path knows this corner of the world
			// --> go down one level
			Trace.getInstance().addEntry(1, "onEntry " + getPath().toString());
			onEntry();
			// Keeps descending as long as a child matches; once none does, the room exits and
			// control returns to the parent's loop.
			while (true) {
				// try to find a sub room matching the request
				Room sr = findRoom(Game.getInstance().getCurrentPath());
				if (sr == null) {
					Trace.getInstance().addEntry(1, "onExit " + getPath().toString());
					onExit();
					System.gc();
					break;
				} else {
					// room found
					sr.run();
				}
			}
		} else {
			// path has not been found, run landing scene
			Trace.getInstance().addEntry(1,
					"path " + Game.getInstance().getCurrentPath().toString() + " not found!");
			Game.getInstance().setNextPath(new Path("/"));
		}
		if (Game.getInstance().getMainRoom() == this) {
			Trace.getInstance().addEntry(1,
					"end of game, path " + Game.getInstance().getCurrentPath().toString() + " not found!");
		}
	}

	/**
	 * called when scene is about to be left
	 */
	protected void onExit() {
	}

}
