package com.velvovex.bidding.events;

/**
 * Event to indicate that we have refreshed for the user some new bids.
 */
public class BidsRefreshedEvent {

}
