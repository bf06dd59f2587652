package ch.oli4.mmedia.game;

import ch.oli4.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * handle the state of the game (which scene shall be visible at the current
 * time for example)
 * 
 */
public class GameState {
	/**
	 * Default ctor. Note: This class is a singleton
	 */
	private GameState() {
		// The maps are created and filled here, so every getter and setter can rely on them being
		// non-null from the first call to getInstance().
		restore();
	}

	private static GameState instance = null;

	/**
	 * return the singleton instance
	 * 
	 * @return the singleton instance
	 */
	public static GameState getInstance() {
		// Lazy creation without synchronization; the first call both builds the instance and reads
		// the persistence file.
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	/**
	 * the name of the persistence file managed by this class
	 */
	private final static String persistenceFile = System
			.getProperty("user.home") + "/.secret-de-la-montagne.persistence";

	/**
	 * the boolean states
	 */
	private Map<String, Boolean> booleanStates;
	/**
	 * the integer states
	 */
	private Map<String, Integer> intStates;
	/**
	 * the string states
	 */
	private Map<String, String> stringStates;

	/**
	 * Serialize all state variables into persistence file
	 */
	public void backup() {
		Trace.getInstance().addEntry(4, "game state backup");
		try (FileOutputStream fos = new FileOutputStream(persistenceFile);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			// The three maps are written in this order, and restore() reads them back in the same
			// order; changing one side alone mixes up the types.
			oos.writeObject(booleanStates);
			oos.writeObject(intStates);
			oos.writeObject(stringStates);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * restore serializable of game state from persistence file (only
	 * serializable objects of course)
	 */
	@SuppressWarnings("unchecked")
	private void restore() {
		Trace.getInstance().addEntry(4, "game state restore");
		// Empty maps are set first so that a missing or unreadable file leaves a usable, empty
		// state instead of null fields.
		booleanStates = new ConcurrentHashMap<String, Boolean>();
		intStates = new ConcurrentHashMap<String, Integer>();
		stringStates = new ConcurrentHashMap<String, String>();
		try (FileInputStream fis = new FileInputStream(persistenceFile);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			// If reading fails partway, maps already read stay loaded and the rest keep their
			// empty defaults.
			booleanStates = (Map<String, Boolean>) ois.readObject();
			intStates = (Map<String, Integer>) ois.readObject();
			stringStates = (Map<String, String>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * reset the game
	 */
	public void factoryReset() {
		// Only the file is removed; the maps in memory keep their values until the next restore,
		// and a later backup() writes them again.
		File f = new File(persistenceFile);
		f.delete();
	}

	/**
	 * create a basic key used in all getters & setters
	 * 
	 * @param key
	 *            the internal key
	 * @return a better key
	 */
	private String createKey(String key) {
		return key;
	}

	/**
	 * set the new boolean value of the key
	 * 
	 * @param key
	 *            the name
	 * @param value
	 *            the value
	 */
	public void setBoolean(String key, boolean value) {
		if (key != null) {
			Trace.getInstance().addEntry(4,
					"game state set boolean " + key + " to " + value);
			booleanStates.put(createKey(key), value);
		}
	}

	/**
	 * get the value of a boolean state
	 * 
	 * @param key
	 *            the keys
	 * @param defaultValue
	 *            the default value
	 * @return the value
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean inversed = false;
		// A leading "!" inverts a stored value: with "door" stored as true, getBoolean("!door", x)
		// returns false.
		if(key!=null && key.startsWith("!")) {
			key = key.substring(1);
			inversed = true;
		}
		// The lookup uses the key without the "!", so the stored entry is shared with the plain
		// key.
		if (key != null && booleanStates.containsKey(createKey(key))) {
			return booleanStates.get(createKey(key))^inversed;
		} else {
			// A missing key is stored so that the next read of the same key gives the default
			// again; a null key is not stored but still gets the default.
			setBoolean(key, defaultValue ^ inversed);
			return defaultValue;
		}
	}

	/**
	 * set the new int value of the key
	 * 
	 * @param key
	 *            the name
	 * @param value
	 *            the value
	 */
	public void setInteger(String key, int value) {
		if (key != null) {
			Trace.getInstance().addEntry(4,
					"game state set integer " + key + " to " + value);
			intStates.put(createKey(key), value);
		}
	}

	/**
	 * get the value of an int state
	 * 
	 * @param key
	 *            the keys
	 * @param defaultValue
	 *            the default value
	 * @return the value
	 */
	public int getInteger(String key, int defaultValue) {
		if (key != null && intStates.containsKey(createKey(key))) {
			return intStates.get(createKey(key));
		} else {
			// Reading a missing key records the default, so later reads and backups see it even if
			// it was never set.
			setInteger(key, defaultValue);
			return defaultValue;
		}
	}

	/**
	 * set the new string value of the key
	 * 
	 * @param key
	 *            the name
	 * @param value
	 *            the value
	 */
	public void setString(String key, String value) {
		if (key != null) {
			Trace.getInstance().addEntry(4,
					"game state set string " + key + " to " + value);
			stringStates.put(createKey(key), value);
		}
	}

	/**
	 * get the value of a string state
	 * 
	 * @param key
	 *            the keys
	 * @param defaultValue
	 *            the default value
	 * @return the value
	 */
	public String getString(String key, String defaultValue) {
		if (key != null && stringStates.containsKey(createKey(key))) {
			return stringStates.get(createKey(key));
		} else {
			setString(key, defaultValue);
			return defaultValue;
		}
	}

	/**
	 * return all states for debug purpose
	 * 
	 * @return the state
	 */
	public String getAllStates() {
		// The TreeMap sorts the output by key; if the same key exists in several maps, string wins
		// over int, and int over boolean.
		TreeMap<String, String> sm = new TreeMap<String, String>();
		for (String i : booleanStates.keySet()) {
			sm.put(i, booleanStates.get(i) + " (boolean)");
		}
		for (String i : intStates.keySet()) {
			sm.put(i, intStates.get(i) + " (int)");
		}
		for (String i : stringStates.keySet()) {
			sm.put(i, stringStates.get(i) + " (string)");
		}
		StringBuffer sb = new StringBuffer();
		for( String i : sm.keySet())
		{
			sb.append(i+" = "+sm.get(i) + "\n");
		}
		return sb.toString();
	}
}
