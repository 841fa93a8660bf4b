/*
 * Lazily creates one shared Observable for the process and sends string keys to its observers
 * through postMessage.
 */
package com.norlatro.layout.util.notify;

import java.util.Observable;

public class MixActionNotifier extends Observable {
	private static volatile MixActionNotifier _instance = null;

	public static MixActionNotifier getInstance() {
		if (_instance == null) {
			synchronized (MixActionNotifier.class) {
				if (_instance == null) {
					_instance = new MixActionNotifier();
				}
			}
		}
		return _instance;
	}

	private MixActionNotifier() {

	}

	public void postMessage(String key) {
		// Observable notifies no observer unless setChanged runs first, and notifyObservers clears
		// the flag again.
		setChanged();
		notifyObservers(key);
	}
}
