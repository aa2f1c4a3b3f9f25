/*
 * Groups app state event types; only a splash redirect event exists.
 */
package com.velvovex.events;

public class AppStateEvents {
	
	public enum SPLASH_REDIRECTION {
		REDIRECT
	}
}
