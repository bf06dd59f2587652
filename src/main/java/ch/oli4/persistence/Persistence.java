package ch.oli4.persistence;

import java.util.WeakHashMap;

/**
 * Objects of the class persistence are able to store information about the application. This data-objects are stored in
 * one or more files. There is a default implementation independent of the platform.
 */
public abstract class Persistence {

    // listener/events///////////////////////////////////////////////////////////

    public interface PersistenceListener {
        /* Call-back function is called by Persistence when a backup-method is active. This enables caller of
           backup to make some changes before data are going to be written into the database. (Means write into a file.)
        */
        void onBackup(Persistence persistence);
    }

    // members///////////////////////////////////////////////////////////////////

    private WeakHashMap<PersistenceListener, Object> listeners = new WeakHashMap<PersistenceListener, Object>();

    // methods///////////////////////////////////////////////////////////////////

    public void addPersistanceListener(PersistenceListener l) {
        // Listeners are held as weak keys, so a listener that nothing else references can be
        // dropped without calling a remove method, and adding the same listener twice still
        // registers it once.
        listeners.put(l, null);
    }

    protected void fireOnBackup() {
        // Iterates the weak key set directly, so a listener that registers another listener from
        // inside onBackup changes the map while it is being iterated.
        for (PersistenceListener l : listeners.keySet()) {
            l.onBackup(this);
        }
    }

    // persistence-API//////////////////////////////////////////////////////

    // what's going to read by restore is determined by the implementation.
    public abstract void restore(String path) throws PersistenceException;

    // what's going to write by backup is determined by the implementation.
    public abstract void backup() throws PersistenceException;

    /**
     * Each key name is shared by all typed setters and getters; the implementation decides how a
     * value is stored and parsed back.
     */
    public abstract boolean contains(String name);

    public abstract void setString(String name, String value);

    public abstract void setInt(String name, int value);

    public abstract void setFloat(String name, float value);

    public abstract void setDouble(String name, double value);

    public abstract void setBoolean(String name, boolean value);

    public abstract String getString(String name);

    public abstract int getInt(String name);

    public abstract float getFloat(String name);

    public abstract double getDouble(String name);

    public abstract boolean getBoolean(String name);
}
