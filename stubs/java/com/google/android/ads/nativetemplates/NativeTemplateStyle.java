// A stand-in for the AdMob native ad templates (com.google.android.ads.nativetemplates), written
// for this project: no ad service is reachable here, so no native ad ever arrives.
package com.google.android.ads.nativetemplates;

/**
 * Colours and fonts for a TemplateView; the app sets none.
 */
public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
