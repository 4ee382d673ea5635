/*
 * Computes forward and inverse discrete Fourier transforms in place on separate real and imaginary
 * arrays of exactly n points, using twiddle tables precomputed in the constructor. Both directions
 * share one routine that reorders the points by bit reversal and then runs butterfly passes of
 * doubling length.
 */
package com.dalvotro.smartfetal.analysis;

/**
 * In-place radix-2 FFT of n = 2^log2n points; ifft scales by 1/n so that fft then ifft gives the input back.
 */
public class HKFFT {

	private final int n;
	private final float[] cos;
	private final float[] sin;

	public HKFFT(int log2n) {
		n = 1 << log2n;
		cos = new float[n / 2];
		sin = new float[n / 2];
		for (int i = 0; i < n / 2; i++) {
			cos[i] = (float) Math.cos(2 * Math.PI * i / n);
			sin[i] = (float) Math.sin(2 * Math.PI * i / n);
		}
	}

	public void fft(float[] re, float[] im) {
		transform(re, im, -1);
	}

	public void ifft(float[] re, float[] im) {
		transform(re, im, 1);
		for (int i = 0; i < n; i++) {
			re[i] /= n;
			im[i] /= n;
		}
	}

	/* sign -1: forward, e^(-2*pi*i*k/n); sign 1: inverse */
	private void transform(float[] re, float[] im, int sign) {
		// Bit-reversal permutation: j tracks the reversed index of i. For n = 8, i = 1 gives j = 4
		// and i = 3 gives j = 6, and each pair is swapped only once because of the i < j check.
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				float t = re[i];
				re[i] = re[j];
				re[j] = t;
				t = im[i];
				im[i] = im[j];
				im[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			int step = n / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					// k * step indexes the n-point table, giving the angle 2*pi*k/len for this
					// pass length.
					float wr = cos[k * step];
					float wi = sign * sin[k * step];
					int a = i + k;
					int b = a + len / 2;
					float xr = re[b] * wr - im[b] * wi;
					float xi = re[b] * wi + im[b] * wr;
					re[b] = re[a] - xr;
					im[b] = im[a] - xi;
					re[a] += xr;
					im[a] += xi;
				}
			}
		}
	}
}
