/*
 * Lazily creates one shared Observable for the process and sends string keys to its observers
 * through postMessage.
 */
package com.norlatro.layout.util.notify;

import java.util.Observable;

public class MixEventNotifier extends Observable {
	/**
	 * The volatile field lets the double-checked lock in getInstance hand other threads a fully
	 * built instance.
	 */
	private static volatile MixEventNotifier _instance = null;

	public static MixEventNotifier getInstance() {
		if (_instance == null) {
			synchronized (MixEventNotifier.class) {
				if (_instance == null) {
					_instance = new MixEventNotifier();
				}
			}
		}
		return _instance;
	}

	private MixEventNotifier() {

	}

	public void postMessage(String key) {
		// Observable notifies no observer unless setChanged runs first, and notifyObservers clears
		// the flag again.
		setChanged();
		notifyObservers(key);
	}
}
