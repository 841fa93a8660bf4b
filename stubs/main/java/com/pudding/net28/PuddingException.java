/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.net28;

/** A failed network call of the library. */
public class PuddingException extends Exception {
}
