/*
 * Public final class with no members.
 */
package com.fennoro.mm;

public final class EmptyPlaceholder {

}
