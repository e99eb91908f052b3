package com.miterix.model;

/**
 * Who wrote a chat message. The chat screens tag the member's own messages OTHER (drawn as the
 * outgoing bubble on the right) and the other party's SELF.
 */
public enum UserType {
    SELF,
    OTHER
}
