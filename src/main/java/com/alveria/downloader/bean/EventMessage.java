/*
 * Generic message in which key names the event and object is an untyped payload that receivers
 * must cast. Nothing ties the payload type to the key.
 */
package com.alveria.downloader.bean;

/**
 * EventBus消息
 */
public class EventMessage {
    private String key;
    private Object object;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
