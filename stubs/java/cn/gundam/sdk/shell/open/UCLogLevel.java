/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not here).
 */
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
    DEBUG, WARN, ERROR
}
