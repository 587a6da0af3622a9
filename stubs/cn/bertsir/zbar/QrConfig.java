// Stand-in for zBarLibary's QrConfig: how the scan screen looks and sounds. The Builder keeps the
// shrunk names the callers use: a(String) des text, d(boolean) show des, b(boolean) show light,
// a(boolean) show title, c(boolean) show album, e(boolean) need crop, c(int) corner color,
// b(int) line color, a(int) line speed, g(int) scan type, i(int) scan view type, h(int) custom
// barcode format, f(boolean) play sound, j(int) ding sound (raw resource), g(boolean) only centre,
// b(String) title text, e(int) title background, f(int) title text color, h(boolean) show zoom,
// i(boolean) auto zoom, k(int) screen orientation, a() create. The stand-in scan screen has no
// light, album, crop, scan line, zoom or orientation of its own, and reads every format ZXing
// reads in the whole picture, so those options are taken and not used.
package cn.bertsir.zbar;

import android.graphics.Color;

public class QrConfig {
    String desText = "";
    boolean showDes = true;
    boolean showTitle = true;
    String titleText = "扫一扫";
    int titleBackgroundColor = Color.BLACK;
    int titleTextColor = Color.WHITE;
    int cornerColor = Color.WHITE;
    boolean playSound = true;
    int dingPath;

    public static class a_2 {
        private final QrConfig config = new QrConfig();

        public a_2 a(String desText) {
            config.desText = desText;
            return this;
        }

        public a_2 d(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public a_2 b(boolean showLight) {
            return this;
        }

        public a_2 a(boolean showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public a_2 c(boolean showAlbum) {
            return this;
        }

        public a_2 e(boolean needCrop) {
            return this;
        }

        public a_2 c(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public a_2 b(int lineColor) {
            return this;
        }

        public a_2 a(int lineSpeed) {
            return this;
        }

        public a_2 g(int scanType) {
            return this;
        }

        public a_2 i(int scanViewType) {
            return this;
        }

        public a_2 h(int customBarcodeFormat) {
            return this;
        }

        public a_2 f(boolean playSound) {
            config.playSound = playSound;
            return this;
        }

        public a_2 j(int dingPath) {
            config.dingPath = dingPath;
            return this;
        }

        public a_2 g(boolean onlyCenter) {
            return this;
        }

        public a_2 b(String titleText) {
            config.titleText = titleText;
            return this;
        }

        public a_2 e(int titleBackgroundColor) {
            config.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        public a_2 f(int titleTextColor) {
            config.titleTextColor = titleTextColor;
            return this;
        }

        public a_2 h(boolean showZoom) {
            return this;
        }

        public a_2 i(boolean autoZoom) {
            return this;
        }

        public a_2 k(int screenOrientation) {
            return this;
        }

        public QrConfig a() {
            return config;
        }
    }
}
