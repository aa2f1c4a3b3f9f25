/*
 * Media kinds: image, video and MP3 audio.
 */
package com.velvovex.conversation.service.constants;

public enum MediaType {
	IMAGE, VIDEO , MP3;
}
