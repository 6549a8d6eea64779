/*
 * One-method callback with no arguments, usable as a lambda target.
 */
package com.fendatia.util.itf;

public interface CompleteAction {
    public void complete();
}
