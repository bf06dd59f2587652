/*
 * Callback that receives the producer that fired an event.
 */
package ch.oli4.mmedia.game;

interface EventListener {
	void onEvent(EventProducer producer);
}
