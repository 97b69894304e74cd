/*
 * Returns a blurred, downscaled copy of a bitmap. The image is shrunk to 40 percent and blurred
 * with RenderScript's built-in blur over four-byte pixels, and the result is a new bitmap of the
 * reduced size. Every RenderScript object is created per call and destroyed before returning.
 */
package com.dalrolix.andrewmorcos;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float BLUR_RADIUS = 2.5f;
    private static final float BITMAP_SCALE = 0.4f;

    public static Bitmap blur(Context context, Bitmap image) {

        // Sizes round to nearest, so a 1000 by 501 image becomes 400 by 200.
        int width = Math.round(image.getWidth()*BITMAP_SCALE);
        int height = Math.round(image.getHeight()*BITMAP_SCALE);

        Bitmap input = Bitmap.createScaledBitmap(image,width,height,false);
        Bitmap output = Bitmap.createBitmap(input);

        RenderScript sc = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(sc, Element.U8_4(sc));
        Allocation tmpIn = Allocation.createFromBitmap(sc, input);
        Allocation tmpOut = Allocation.createFromBitmap(sc, output);

        theIntrinsic.setRadius(BLUR_RADIUS);

        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(output);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        sc.destroy();

        return output;
    }
}
