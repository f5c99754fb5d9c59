/*
 * A single-constant enum of remote keys, passed to KeyReporter.onKey.
 */
package com.dorsavo.input;

public enum Key {
    left_key
}
