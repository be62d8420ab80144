/*
 * Start screen that turns a gallery pick or a camera shot into a file path and opens the crop
 * fragment on it. Each button starts a request for a result. onActivityResult maps the result to a
 * Uri, resolves that Uri to a path through ImageHelper, and passes the path on as a one-element
 * list.
 */
package com.Elvitro.CartoonEffectPhoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.Elvitro.CartoonEffectPhoto.base.BaseActivity;
import com.Elvitro.CartoonEffectPhoto.utils.ImageHelper;
import com.Elvitro.CartoonEffectPhoto.utils.ShareHelper;

import java.util.ArrayList;

/**
 * Start screen. A photo picked from the gallery or taken with the camera opens the crop screen.
 */
public class MainActivity extends BaseActivity
{
    static final int REQUEST_GALLERY = 201;
    public static final int REQUEST_CAMERA = 202;

    /**
     * Set when the camera button is clicked and read back when the camera result arrives, since
     * that result's Intent carries no Uri. FlowTest delivers it as null.
     */
    Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cameraUri = ShareHelper.getInstance().captureImage(MainActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves the start screen as it is, and the code never reads
        // the result Intent, which may be null.
        if (resultCode != RESULT_OK)
            return;
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data.getData();
        String path = ImageHelper.getInstance().getPathFromUri(this, uri, ImageHelper.getInstance().jpgExtension);
        // A null path opens nothing. This happens, for example, when the provider's _data column
        // names a file that does not exist.
        if (path != null)
        {
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            Bundle args = new Bundle();
            args.putStringArrayList("SELECTED_IMAGES", images);
            showFragment(CropFragment.class.getName(), "crop", args);
        }
    }
}
