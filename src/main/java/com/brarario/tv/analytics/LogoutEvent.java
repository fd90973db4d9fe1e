/*
 * Declares an empty event type that carries no fields or behaviour of its own.
 */
package com.brarario.tv.analytics;

public class LogoutEvent {
}
