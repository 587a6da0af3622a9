// Stand-in for zBarLibary's ScanResult (not on Maven Central), in its package cn.bertsir.zbar.Qr.
package cn.bertsir.zbar.Qr;

/**
 * The text of a scanned code.
 */
public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
