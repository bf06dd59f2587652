/*
 * Callback that the shared timer manager thread calls when a started timer expires.
 */
package ch.oli4.os;

public interface OTimerListener
{
	void onTimeout(OTimer timer);
}
