// Stand-in for an internal Play services class (FLAC stream info) that no registry serves; only the fields app.bytecodec reads.
package l4;

public class kw2 {
    public final int b;
    public final int e;
    public final int f;
    public final int g;
    public final int i;

    /** maxBlockSize, sampleRate, sampleRateKey, channels, bitsPerSampleKey. */
    public kw2(int maxBlockSize, int sampleRate, int sampleRateKey, int channels, int bitsPerSampleKey) {
        this.b = maxBlockSize;
        this.e = sampleRate;
        this.f = sampleRateKey;
        this.g = channels;
        this.i = bitsPerSampleKey;
    }
}
