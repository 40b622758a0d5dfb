/*
 * Stand-in for libmegjb.so, the native library of the China Mobile GC billing SDK, which
 * RuiGameApplication loads at start. The SDK's library can't be had here; this one is empty, so
 * that System.loadLibrary("megjb") finds a library and the app starts.
 */
