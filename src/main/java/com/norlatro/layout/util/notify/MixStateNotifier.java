/*
 * Lazily creates one shared Observable for the process and sends string keys to its observers
 * through postMessage.
 */
package com.norlatro.layout.util.notify;

import java.util.Observable;

public class MixStateNotifier extends Observable {
	/**
	 * The volatile field lets the double-checked lock in getInstance hand other threads a fully
	 * built instance.
	 */
	private static volatile MixStateNotifier _instance = null;

	public static MixStateNotifier getInstance() {
		if (_instance == null) {
			synchronized (MixStateNotifier.class) {
				if (_instance == null) {
					_instance = new MixStateNotifier();
				}
			}
		}
		return _instance;
	}

	private MixStateNotifier() {

	}

	public void postMessage(String key) {
		setChanged();
		notifyObservers(key);
	}
}
