/*
 * One-method callback that receives a long seat id, usable as a lambda target.
 */
package com.fendatia.util.itf;

public interface CompleteActionParam {
    public void complete(long seatId);
}
