/*
 * Maps an input of type U to a loaded result of type T.
 */
package com.brisarex.qsign.qsigncommons.network;

public interface QDataLoader<T, U> {
	T get(U data);
}
