package com.xj.gamesir.sdk;

import android.util.SparseIntArray;

/**
 * Maps Android input device ids to gamepad slots 1–4. SparseIntArray returns 0 for a missing key,
 * so 0 means "unassigned".
 */
public class GamesirIndex {
    public static SparseIntArray mConnected = new SparseIntArray();
    public static int mNextId = 1;

    public static int getGamapadIndex(int deviceId) {
        int index = mConnected.get(deviceId);
        if (index == 0) {
            // Slots cycle 1,2,3,4,1… For example, mNextId=4 gives 4%4=0, which becomes 4. A slot
            // still held by a connected device is passed over for the lowest free one; with all
            // four held, a fifth device shares the counter's slot.
            index = mNextId++ % 4;
            if (index % 4 == 0) {
                index = 4;
            }
            for (int slot = 1; slot <= 4 && mConnected.indexOfValue(index) >= 0; slot++) {
                if (mConnected.indexOfValue(slot) < 0) {
                    index = slot;
                }
            }
            mConnected.put(deviceId, index);
        }
        return index;
    }

    public static int removeGamapadIndex(int deviceId) {
        int index = mConnected.get(deviceId);
        if (index > 0) {
            // On removal the counter steps back and this method returns the decremented counter's
            // slot, not the removed device's slot.
            index = mNextId-- % 4;
            if (index % 4 == 0) {
                index = 0;
            }
            try {
                mConnected.delete(deviceId);
            } catch (Exception e) {
            }
        }
        return index;
    }
}
