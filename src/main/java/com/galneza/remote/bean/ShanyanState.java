/*
 * Holds an int state and reason and detail texts, all as public fields.
 */
package com.galneza.remote.bean;

public class ShanyanState {
	public int state;
	public String reason;
	public String detail;
}
