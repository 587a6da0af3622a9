// Stand-in for zBarLibary's Qr (not on Maven Central): holds the ScanResult type.
package cn.bertsir.zbar;

public class Qr {
    /**
     * The text of a scanned code.
     */
    public static class ScanResult {
        private final String content;

        public ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
