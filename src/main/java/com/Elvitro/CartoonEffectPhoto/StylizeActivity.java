/*
 * Turns the image at the path in its arguments into a cartoon bitmap when its view is built, and
 * shows it. cartoon reads every pixel once. It paints a pixel black when its brightness differs
 * enough from its right and lower neighbours; otherwise it snaps each channel to the middle of its
 * band. onDone then saves, scans and shares the bitmap kept in cartoonBitmap.
 */
package com.Elvitro.CartoonEffectPhoto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Elvitro.CartoonEffectPhoto.utils.ImageHelper;
import com.Elvitro.CartoonEffectPhoto.utils.ShareHelper;

/**
 * Fragment that shows a cartoon of the cropped image: each colour channel cut to a few levels, with
 * dark outlines where the brightness changes sharply. Done saves it to the album and shares it.
 */
public class StylizeActivity extends Fragment
{
    /**
     * level maps 0–255 into four bands whose midpoints are 32, 96, 160 and 224. For example, 200
     * gives 3*64+32=224 and 40 gives 0*64+32=32.
     */
    static final int LEVEL_STEP = 64;
    /**
     * Compared with the sum of the brightness gaps to the right and below. A (200,40,40) pixel has
     * brightness 87; next to a (240,240,200) pixel at 235, the gap is 148, so the pixel turns
     * black.
     */
    static final int EDGE_THRESHOLD = 48;

    Bitmap cartoonBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.stylize, container, false);
        Bitmap source = ImageHelper.getInstance().decodeOriented(getArguments().getString("SELECTED_IMAGES"));
        if (source != null)
        {
            // Kept for onDone, which saves this bitmap. It stays null when the source fails to
            // decode.
            this.cartoonBitmap = cartoon(source);
            ((ImageView) view.findViewById(R.id.cartoon)).setImageBitmap(this.cartoonBitmap);
        }
        return view;
    }

    static Bitmap cartoon(Bitmap source)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                int p = pixels[y * width + x];
                int brightness = brightness(p);
                // Pixels on the right or bottom border compare with themselves, so that direction
                // adds nothing to the gap.
                int right = x + 1 < width ? brightness(pixels[y * width + x + 1]) : brightness;
                int below = y + 1 < height ? brightness(pixels[(y + 1) * width + x]) : brightness;
                out[y * width + x] = Math.abs(brightness - right) + Math.abs(brightness - below) > EDGE_THRESHOLD
                        ? Color.BLACK
                        : Color.rgb(level(Color.red(p)), level(Color.green(p)), level(Color.blue(p)));
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int brightness(int color)
    {
        // Weighted brightness using 299, 587 and 114 per thousand, in integer arithmetic. The
        // weights sum to 1000, so the result stays within 0–255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    private static int level(int channel)
    {
        return channel / LEVEL_STEP * LEVEL_STEP + LEVEL_STEP / 2;
    }

    /** Done: saves the cartoon to the album, has the media scanner add it, and offers it to share. */
    public void onDone()
    {
        String path = ImageHelper.getInstance().saveBitmapToAlbum(this.cartoonBitmap, null);
        ImageHelper.getInstance().scanMediaFile(getActivity(), path);
        ShareHelper.getInstance().shareImage(getActivity(), path, null);
    }
}
