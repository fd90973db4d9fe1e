/* Stand-in for the Brightcove player SDK (not served): a working event emitter. */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Delivers emitted events to the listeners registered for their type, synchronously and in
 * registration order. {@link #on} and {@link #once} return a token that {@link #off} takes.
 */
public class EventEmitter {
    private final List<Registration> registrations = new ArrayList<>();
    private int nextToken = 1;

    public synchronized int on(String type, EventListener listener) {
        return register(type, listener, false);
    }

    public synchronized int once(String type, EventListener listener) {
        return register(type, listener, true);
    }

    public synchronized void off(String type, int token) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.token == token && registration.type.equals(type)) {
                registrations.remove(i);
            }
        }
    }

    public void emit(String type) {
        emit(type, Collections.<String, Object>emptyMap());
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type, properties);
        List<Registration> matching = new ArrayList<>();
        synchronized (this) {
            for (Registration registration : new ArrayList<>(registrations)) {
                if (registration.type.equals(type)) {
                    matching.add(registration);
                    if (registration.once) {
                        registrations.remove(registration);
                    }
                }
            }
        }
        for (Registration registration : matching) {
            registration.listener.processEvent(event);
        }
    }

    /**
     * Emits the request to the listeners of its type; no handler here sends a response back.
     */
    public void request(String type, EventListener responseListener) {
        emit(type);
    }

    public void request(String type, Map<String, Object> properties, EventListener responseListener) {
        emit(type, properties);
    }

    private int register(String type, EventListener listener, boolean once) {
        int token = nextToken++;
        registrations.add(new Registration(type, listener, once, token));
        return token;
    }

    private static final class Registration {
        final String type;
        final EventListener listener;
        final boolean once;
        final int token;

        Registration(String type, EventListener listener, boolean once, int token) {
            this.type = type;
            this.listener = listener;
            this.once = once;
            this.token = token;
        }
    }
}
