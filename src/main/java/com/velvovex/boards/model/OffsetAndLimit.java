/*
 * Declares no properties, so binding any JSON object to it skips every key and yields an empty
 * instance.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OffsetAndLimit  implements Serializable
{
	private static final long serialVersionUID = 1L;

}
