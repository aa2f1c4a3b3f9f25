/*
 * Review states, with lowercase names that match their text form.
 */
package com.velvovex.conversation.service.constants;

public enum Status {

	approve, reject, initial;
}
