package com.velvovex.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one Otto bus shared by the whole app.
 */
public final class BusProvider {

	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}
