package ch.oli4.mmedia.game;

import ch.oli4.trace.Trace;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A simple multi-threadsafe cache for Objects of the type <code>T</code>. An object
 * is referenced by its name (of the type <code>String</code>).
 * 
 */
class Cache<T> {
	/**
	 * Interface for the cache-factory. It is used to create or dispose instances
	 * of the given type <code>T</code>. An instance of the cache-factory is
	 * used to create and dispose <code>T</code>.
	 * 
	 */
	interface CacheFactory<T> {
		/**
		 * Creates an instance of the type <code>T</code> by the given name.
		 * 
		 * @param name
		 *            The name of the object.
		 * @return The created object.
		 */
		T createInstance(String name);

		/**
		 * Disposes the given instance.
		 * 
		 * @param object
		 *            The object which shall be disposed.
		 * @return <code>true</code> if the object could be disposed. <code>false</code>
		 *         if the object could not be disposed.
		 */
		boolean dispose(T object);
	}

	private CacheFactory<T> factory;
	private List<String> history;
	private Map<String, T> objects;
	private int maxLength;

	/**
	 * Constructor.
	 * 
	 * @param f
	 *            The used cache-factory.
	 * @param maxLength
	 *            The maximal length (number of elements) of the cache. If more
	 *            elements are needed, the oldest will be disposed 1st. To disable
	 *            this feature and allow unlimited elements use <code>0</code>.
	 */
	public Cache(CacheFactory<T> f, int maxLength) {
		Trace.getInstance().addEntry(4, "create cache");

		this.factory = f;
		this.maxLength = maxLength;

		history = new LinkedList<String>();
		objects = new HashMap<String, T>();
	}

	/**
	 * Gets an object by its name. If this object has been already requested in the
	 * past and if it is still listed in the cache, the cached version will be
	 * returned. If not, the given name will be passed to the used factory, and the
	 * newly created object will be returned (and cached).
	 * 
	 * @param name
	 *            The name of the object which should be retrieved.
	 * 
	 * @return The object.
	 */
	public final synchronized T get(String name) {
		if (!objects.containsKey(name)) {
			Trace.getInstance().addEntry(4,
					"cache create new object (cache size now " + objects.size()
							+ "): " + name);
			// The new object is stored and appended to the history before any eviction, so the
			// eviction loop sees the new size.
			T o = factory.createInstance(name);
			objects.put(name, o);

			history.add(name);

			// try at most 3 times to dispose the oldest objects if the cache is too long.
			int disposed = 0;
			// At most three candidates are tried per call, so the cache can stay above maxLength
			// when the oldest entries cannot be disposed. Zero means no limit.
			while (disposed < 3 && maxLength != 0 && history.size() > maxLength) {
				String n = history.get(0);

				// prevents the newly instanciated object to get disposed right
				// away
				if (!n.equals(name)) {
					T oo = objects.get(n);
					if (factory.dispose(oo)) {
						objects.remove(n);
						history.remove(0);
						Trace.getInstance().addEntry(4,
								"cache dispose oldest object " + n);
					}
					else {
						// An entry that refuses disposal moves to the end of the history, so the
						// next attempt tries another one.
						this.markRecentlyUsed(n);
						Trace
								.getInstance()
								.addEntry(
										4,
										"could not dispose oldest " + n
												+ ", since it is still in use, so this has been marked 'recently used'");
					}
				}
				disposed++;
			}
			return o;
		}
		else {
			markRecentlyUsed(name);
			Trace.getInstance().addEntry(8,
					"cache reuse object " + name + ", and marked 'recently used'");
			return objects.get(name);
		}
	}

	/**
	 * History order is least recently used first. Removing by name is linear in the size of the
	 * history.
	 */
	private void markRecentlyUsed(String name) {
		history.remove(name);
		history.add(name);
	}

	/**
	 * Disposes all cached instances, after this call the cache will be empty.
	 */
	public synchronized void clear() {
		Trace.getInstance().addEntry(4, "cache dispose");
		// The return value of dispose is ignored here, so objects still in use are dropped from
		// the cache anyway.
		for (T o : objects.values())
			factory.dispose(o);
		objects.clear();
		history.clear();
	}
}
