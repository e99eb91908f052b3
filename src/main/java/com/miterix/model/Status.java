package com.miterix.model;

/**
 * Delivery state of a chat message.
 */
public enum Status {
    SENT,
    DELIVERED
}
