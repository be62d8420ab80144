/*
 * Shows the picked photo inside a square as wide as the screen, lets the user turn it in 90 degree
 * steps, and on Next saves what the square layout draws as a JPEG and opens the stylize screen
 * with that file's path. onCreate must run first because it records the screen width that sizes
 * the square and the decode. onCreateView reads the path from the arguments, decodes it through
 * ImageHelper, and wires the four buttons. The rotate handlers and the Next handler share
 * currentBitmap and mainLayout.
 */
package com.Elvitro.CartoonEffectPhoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Elvitro.CartoonEffectPhoto.base.BaseActivity;
import com.Elvitro.CartoonEffectPhoto.utils.ImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropFragment extends Fragment
{
    RelativeLayout mainLayout;
    /**
     * Holds the bitmap as decoded from the file; the rotate buttons only replace currentBitmap, so
     * this one is never turned.
     */
    Bitmap originalBitmap;
    Bitmap currentBitmap;
    ImageView cancelButton;
    ImageView nextButton;
    ImageView imageView;
    ImageView gridView;
    /**
     * Display width in pixels, taken in onCreate, which the fragment lifecycle runs before
     * onCreateView, so the value is ready when the views are sized.
     */
    int screenWidth;
    String imagePath;
    ImageView leftRotateButton;
    ImageView rightRotateButton;
    ImageHelper imageHelper;


    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ((MainActivity) getActivity()).initInterstitialAd();

        View localView = paramLayoutInflater.inflate(R.layout.croppage, paramViewGroup, false);
        this.mainLayout = ((RelativeLayout) localView.findViewById(R.id.mainlayout));
        this.imageView = ((ImageView) localView.findViewById(R.id.image));
        this.gridView = ((ImageView) localView.findViewById(R.id.grid));
        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) this.mainLayout.getLayoutParams();
        // The layout, the image and the grid all get the same side, so on a 1080 pixel wide
        // display each is 1080 by 1080.
        mainParams.width = this.screenWidth;
        mainParams.height = this.screenWidth;
        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) this.gridView.getLayoutParams();
        gridParams.width = this.screenWidth;
        gridParams.height = this.screenWidth;
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
        imageParams.width = this.screenWidth;
        imageParams.height = this.screenWidth;
        this.mainLayout.setLayoutParams(mainParams);
        this.imageView.setLayoutParams(imageParams);
        this.gridView.setLayoutParams(gridParams);
        this.cancelButton = ((ImageView) localView.findViewById(R.id.cancel));
        this.leftRotateButton = ((ImageView) localView.findViewById(R.id.leftrotate));
        this.rightRotateButton = ((ImageView) localView.findViewById(R.id.rightrotate));
        this.nextButton = ((ImageView) localView.findViewById(R.id.next));
        this.imageHelper = ImageHelper.getInstance();
        if (getArguments() != null)
        {
            if (getArguments().containsKey("SELECTED_IMAGES"))
            {
                // Only the first path in the list is used; with no arguments or no such key,
                // imagePath stays null and decoding yields nothing to show.
                this.imagePath = getArguments().getStringArrayList("SELECTED_IMAGES").get(0);
            }
        }
        // The image is decoded no larger than needed for the square and already turned upright
        // from its EXIF orientation. This can be null if the file fails to open or decode.
        this.originalBitmap = ImageHelper.getInstance().decodeSampledOriented(this.imagePath, this.screenWidth , this.screenWidth);
        // Both fields point at the same bitmap until the first rotation creates a new one.
        this.currentBitmap = this.originalBitmap;
        this.imageView.setImageBitmap(this.originalBitmap);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramAnonymousView) {
                CropFragment.this.getActivity().onBackPressed();
            }

        });
        this.rightRotateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramAnonymousView) {
                if (CropFragment.this.currentBitmap == null)
                    return;
                Matrix localMatrix = new Matrix();
                localMatrix.postRotate(90);
                // A positive angle turns clockwise on screen and swaps the sides, so a 1080 by 810
                // bitmap becomes 810 by 1080; filtering smooths the resampled pixels.
                CropFragment.this.currentBitmap = Bitmap.createBitmap(CropFragment.this.currentBitmap, 0, 0, CropFragment.this.currentBitmap.getWidth(), CropFragment.this.currentBitmap.getHeight(), localMatrix, true);
                CropFragment.this.imageView.setImageBitmap(CropFragment.this.currentBitmap);
            }
        });
    this.leftRotateButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View paramAnonymousView)
        {
            if (CropFragment.this.currentBitmap == null)
                return;
            Matrix localMatrix = new Matrix();
            // 270 degrees clockwise is the same as a quarter turn counterclockwise, so this undoes
            // one right rotation.
            localMatrix.postRotate(270);
            CropFragment.this.currentBitmap = Bitmap.createBitmap(CropFragment.this.currentBitmap, 0, 0, CropFragment.this.currentBitmap.getWidth(), CropFragment.this.currentBitmap.getHeight(), localMatrix, true);
            CropFragment.this.imageView.setImageBitmap(CropFragment.this.currentBitmap);
        }
    });
    this.nextButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View paramAnonymousView) {
            // The drawing cache is turned on only long enough to copy it. createBitmap makes an
            // independent copy, so turning the cache off afterwards does not affect the capture.
            CropFragment.this.mainLayout.setDrawingCacheEnabled(true);
            // The saved image is what the layout draws on screen at its square size, not
            // currentBitmap itself, so the ImageView's scaling is part of the result.
            Bitmap capture = Bitmap.createBitmap(CropFragment.this.mainLayout.getDrawingCache());
            CropFragment.this.mainLayout.setDrawingCacheEnabled(false);
            // This Temp folder sits at the root of external storage, not under the Pictures folder
            // that ImageHelper.getTempDirectory points to.
            File tempDir = new File(Environment.getExternalStorageDirectory().toString(), "Temp");
            if (!tempDir.exists())
            {
                tempDir.mkdirs();
            }
            // The name is fixed, so each press of Next overwrites the file from the previous
            // press.
            File imageFile = new File(tempDir.getAbsolutePath() + File.separator + "Image.jpg");
            try {
                // A failure here is only logged; opening the output stream below creates the file
                // anyway when it can.
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // The whole JPEG at quality 100 is built in memory first, then written to the file in
            // one call.
            capture.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            FileOutputStream localFileOutputStream = null;
            try {
                localFileOutputStream = new FileOutputStream(imageFile);
            } catch (FileNotFoundException localFileNotFoundException) {
                localFileNotFoundException.printStackTrace();
                // If the file can't be opened, the handler stops here and the stylize screen is
                // not opened.
                return;
            }
            try {
                localFileOutputStream.write(localByteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                localFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bytes are already in the file, so the capture's pixel memory can be freed at
            // once.
            if ((capture != null)&&(!capture.isRecycled())) {
                capture.recycle();
            }
            Bundle localBundle = new Bundle();
            // The next screen gets the path as a single string under the same key that this
            // fragment received as a string list.
            localBundle.putString("SELECTED_IMAGES", imageFile.getPath());
            ((BaseActivity) CropFragment.this.getActivity()).openSubActivity(StylizeActivity.class.getName(), localBundle);
            // This call comes after the one inside openSubActivity, so the rotate animations
            // replace the slide pair set there.
            CropFragment.this.getActivity().overridePendingTransition(R.anim.rotate_right, R.anim.rotate_left);
        }
    });
        return localView;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // widthPixels is the full width of the default display, in physical pixels.
        this.screenWidth = localDisplayMetrics.widthPixels;
    }
}
