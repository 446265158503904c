// A small replacement for the czxing library (me.devilsen.czxing), written for this project from
// the app's calls.
package me.devilsen.czxing.code;

/**
 * What BarcodeReader found in an image: the code's text, null when there was no readable code.
 */
public class CodeResult {
    private final String text;

    CodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
