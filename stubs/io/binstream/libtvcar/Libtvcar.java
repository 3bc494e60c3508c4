// Stand-in for the engine's native hardware-decoder library (not rebuilt): nothing native is loaded here, so
// release() only records that the library was released.
package io.binstream.libtvcar;

public final class Libtvcar {
    public static int releases;

    private Libtvcar() {
    }

    public static synchronized void release() {
        releases++;
    }
}
