package com.galneza.remote.bean;

/** The answer to checking or cancelling an order: its code and message tell the outcome. */
public class ActionResult {
}
