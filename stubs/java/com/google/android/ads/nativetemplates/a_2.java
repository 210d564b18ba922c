// Stand-in for the Google native ad templates' NativeTemplateStyle (a_2): ads are a service not rebuilt here.
package com.google.android.ads.nativetemplates;

public class a_2 {

    public static class a_3 {

        public a_2 a() {
            return new a_2();
        }
    }
}
