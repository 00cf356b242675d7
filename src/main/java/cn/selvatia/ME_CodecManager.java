/*
 * Holds static state shared by the SDK and the app's codec, so each process has exactly one such
 * codec state.
 */
package cn.selvatia;

import android.os.Handler;

/**
 * The codec side's shared state. The app's codec sets handler_, where key-frame requests arrive
 * as message 110 with the call id as its obj.
 */
public class ME_CodecManager {
    public static Handler handler_ = null;

    /**
     * The received video's codec: 1 for H.265, else H.264.
     */
    public static int videoType = 0;
}
