/*
 * A single yes-or-no check that callers read through isSatisfied.
 */
package com.brarario.tv;

public interface Condition {
    boolean isSatisfied();
}
