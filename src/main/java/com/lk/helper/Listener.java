/*
 * Callbacks through which Scan reports scanned text and the end of a follow-up action.
 */
package com.lk.helper;

public class Listener {

    public interface GameListener {

        public void onScanFinish(String content);

        public void onActionFinish();
    }
}
