/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not here): the game
 * subclasses it and marks its handlers with @Subscribe; UCGameSdk calls them.
 */
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}
