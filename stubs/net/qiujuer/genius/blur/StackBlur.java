// Stand-in for Genius-Android's blur module (net.qiujuer.genius:blur 2.x), which the registry does
// not serve. blurNatively blurs in plain Java instead of native code, over the bitmap's pixels
// (getPixels/setPixels): each row and then each column is averaged twice by a running box of
// radius + 1 pixels, which together weigh the pixels within radius as a stack blur does, most at
// the centre and less with distance.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public final class StackBlur {

    private StackBlur() {
    }

    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = original;
        if (!canReuseInBitmap || !original.isMutable()) {
            bitmap = original.copy(original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        if (radius == 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] work = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int behind = radius / 2;
        int ahead = radius - behind;
        for (int y = 0; y < h; y++) {
            boxPass(pix, work, y * w, 1, w, behind, ahead);
            boxPass(work, pix, y * w, 1, w, ahead, behind);
        }
        for (int x = 0; x < w; x++) {
            boxPass(pix, work, x, w, h, behind, ahead);
            boxPass(work, pix, x, w, h, ahead, behind);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Writes to each of count pixels of a line (from start, step apart) the mean, channel by
     * channel, of the pixels of from that lie from behind places before it to ahead places after
     * it; places past either end take the end pixel.
     */
    private static void boxPass(int[] from, int[] to, int start, int step, int count, int behind, int ahead) {
        int size = behind + ahead + 1;
        int[] sums = new int[4];
        for (int i = -behind; i <= ahead; i++) {
            add(sums, from[start + Math.min(Math.max(i, 0), count - 1) * step], 1);
        }
        for (int i = 0; i < count; i++) {
            int pixel = 0;
            for (int c = 0; c < 4; c++) {
                pixel |= ((sums[c] + size / 2) / size) << (c * 8);
            }
            to[start + i * step] = pixel;
            add(sums, from[start + Math.min(i + ahead + 1, count - 1) * step], 1);
            add(sums, from[start + Math.max(i - behind, 0) * step], -1);
        }
    }

    private static void add(int[] sums, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sums[c] += sign * ((pixel >>> (c * 8)) & 0xff);
        }
    }
}
