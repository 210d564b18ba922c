// Stand-in for the Google native ad templates' NativeTemplateStyle: ads are a service not rebuilt here.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
