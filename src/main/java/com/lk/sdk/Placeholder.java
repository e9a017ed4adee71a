/*
 * Empty final class in this package with no members or behaviour.
 */
package com.lk.sdk;

public final class Placeholder {

}
