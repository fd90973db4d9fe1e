package com.brarario.tv.analytics;

/**
 * The logout request posted from the navigation drawer; HomeActivity handles it as the
 * Placeholder event it extends.
 */
public class LogoutEvent extends Placeholder {
}
