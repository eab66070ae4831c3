/*
 * Immutable EventBus message made of an int code and an untyped payload, both fixed at
 * construction.
 */
package com.lordara.diary.bean;

public final class Event {
    public final int code;
    public final Object data;

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public final int getCode() {
        return code;
    }

    public final Object getData() {
        return data;
    }
}
