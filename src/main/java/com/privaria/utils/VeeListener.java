package com.privaria.utils;

/**
 * Callback of a background task: its result, or a failure without details.
 */
public interface VeeListener {

	void OnResults(Object result);

	void OnErrors();
}
