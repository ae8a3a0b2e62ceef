// Stand-in for the short-video recorder SDK: the face-beauty setting (the stand-in camera applies
// no filter).
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {

    private final float beauty;
    private final float whiten;
    private final float redden;

    public PLFaceBeautySetting(float beauty, float whiten, float redden) {
        this.beauty = beauty;
        this.whiten = whiten;
        this.redden = redden;
    }
}
