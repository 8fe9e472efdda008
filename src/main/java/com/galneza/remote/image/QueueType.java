package com.galneza.remote.image;

/**
 * The order in which ImageLoader's pool takes waiting loads: newest first.
 */
public enum QueueType {
	LIFO
}
