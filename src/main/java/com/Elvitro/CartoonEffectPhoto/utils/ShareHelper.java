/*
 * Shares image files with other apps, opens links and requests camera captures. Each shareTo
 * method checks that one fixed package is installed, then calls shareImage aimed at that package,
 * or shows a snackbar with a matching not-installed message, and returns whether the package was
 * found. shareImage turns the file into a FileProvider content URI and sends it in an ACTION_SEND
 * intent, either to one package or through a chooser. A single instance is created on the first
 * getInstance call and reused.
 */
package com.Elvitro.CartoonEffectPhoto.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.Elvitro.CartoonEffectPhoto.MainActivity;
import com.Elvitro.CartoonEffectPhoto.R;
import com.Elvitro.CartoonEffectPhoto.base.BaseActivity;

import java.io.File;

public class ShareHelper
{
    /**
     * Folder name constants set once in the constructor.
     */
    public final String musicFolder;
    public final String photosFolder;
    public final String videosFolder;
    private static ShareHelper instance;
    public final String appsFolder;
    public final String filesFolder;

    private ShareHelper() {
        this.photosFolder = "Photos";
        this.videosFolder = "Videos";
        this.musicFolder = "Music";
        this.appsFolder = "Apps";
        this.filesFolder = "Files";
    }

    /**
     * The instance is created on the first call and the same one is returned from then on.
     */
    public static ShareHelper getInstance()
    {
        if (instance == null)
            instance = new ShareHelper();
        return instance;
    }

    /**
     * Inserts an empty image entry in the external MediaStore and asks the camera to write its
     * picture into it, returning that URI so the caller can read it when the REQUEST_CAMERA result
     * comes back. Returns null when no app can take the picture; the context must be a
     * BaseActivity for the cast to work.
     */
    public Uri captureImage(Context paramContext) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", "New_Picture");
        localContentValues.put("description", paramContext.getString(R.string.app_name));
        Uri localUri = paramContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
        Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra tells the camera app where to store the full picture.
        localIntent.putExtra("output", localUri);
        try {
            ((BaseActivity)paramContext).startActivityForResult(localIntent, MainActivity.REQUEST_CAMERA);
            return localUri;
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
        }
        return null;
    }

    public void openUrl(Context paramContext, String url) {
        Uri localUri = Uri.parse(url);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        // Starting only when some app resolves the intent avoids an ActivityNotFoundException for
        // a URL nothing can open.
        if (localIntent.resolveActivity(paramContext.getPackageManager()) != null)
            paramContext.startActivity(localIntent);
    }

    /**
     * Sends the file at path as image/jpeg with the app name as text; with a package name the
     * intent goes straight to that app, and with null the user picks one from a chooser.
     */
    public void shareImage(Context paramContext, String path, String packageName)
    {
        try {
            Intent localIntent = new Intent("android.intent.action.SEND");
            localIntent.setType("image/jpeg");
            File localFile = new File(path);
            // The authority is this app's package name plus ".fileProvider", so it has to match
            // the provider declared for the app.
            Uri localUri = FileProvider.getUriForFile(paramContext, paramContext.getApplicationContext().getPackageName() + ".fileProvider", localFile);
            // This lets the receiving app read the content URI.
            localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.putExtra("android.intent.extra.STREAM", localUri);
            localIntent.putExtra("android.intent.extra.TEXT", paramContext.getString(R.string.app_name));
            if (packageName != null)
            {
                localIntent.setPackage(packageName);
                // If the target app can't take the intent, the ActivityNotFoundException is caught
                // below and only logged.
                paramContext.startActivity(localIntent);
            }
            else {
                paramContext.startActivity(Intent.createChooser(localIntent, paramContext.getString(R.string.share_using)));
            }
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
        }
    }

    public void showSnackbar(View paramView, String text) {
        // A null view skips the message instead of failing.
        if (paramView != null)
            Snackbar.make(paramView, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns false and shows the not-installed message when the package is missing; true means
     * the share was started.
     */
    public boolean shareToInstagram(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.instagram.android");
        if (installed)
            shareImage(paramContext, path, "com.instagram.android");
        else
            showSnackbar(paramView, paramContext.getString(R.string.instagram_not_installed));
        return installed;
    }

    /**
     * The context must be an AppCompatActivity, since the cast throws otherwise; the metrics are
     * those of the default display.
     */
    public DisplayMetrics getDisplayMetrics(Context paramContext)
    {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((AppCompatActivity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics;
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which is
     * turned into false.
     */
    public boolean isAppInstalled(Context paramContext, String packageName) {
        PackageManager localPackageManager = paramContext.getPackageManager();
        try {
            // Only the presence of the package matters here.
            localPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return false;
    }

    /**
     * Uses the same check, share and message steps as shareToInstagram, for its own package.
     */
    public boolean shareToFacebook(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.facebook.katana");
        if (installed)
            shareImage(paramContext, path, "com.facebook.katana");
        else
            showSnackbar(paramView, paramContext.getString(R.string.facebook_not_installed));
        return installed;
    }

    /**
     * Uses the same check, share and message steps as shareToInstagram, for its own package.
     */
    public boolean shareToWhatsapp(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.whatsapp");
        if (installed)
            shareImage(paramContext, path, "com.whatsapp");
        else
            showSnackbar(paramView, paramContext.getString(R.string.whatsapp_not_installed));
        return installed;
    }


    /**
     * Uses the same check, share and message steps as shareToInstagram, for its own package.
     */
    public boolean shareToTwitter(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.twitter.android");
        if (installed)
            shareImage(paramContext, path, "com.twitter.android");
        else
            showSnackbar(paramView, paramContext.getString(R.string.twitter_not_installed));
        return installed;
    }

    /**
     * Uses the same check, share and message steps as shareToInstagram, for its own package.
     */
    public boolean shareToAllo(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.google.android.apps.fireball");
        if (installed)
            shareImage(paramContext, path, "com.google.android.apps.fireball");
        else
            showSnackbar(paramView, paramContext.getString(R.string.allo_not_installed));
        return installed;
    }

    /**
     * Uses the same check, share and message steps as shareToInstagram, for its own package.
     */
    public boolean shareToMessenger(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.facebook.orca");
        if (installed)
            shareImage(paramContext, path, "com.facebook.orca");
        else
            showSnackbar(paramView, paramContext.getString(R.string.messanger_not_installed));
        return installed;
    }

    /**
     * Uses the same check, share and message steps as shareToInstagram, for its own package.
     */
    public boolean shareToGmail(Context paramContext, String path, View paramView)
    {
        boolean installed = isAppInstalled(paramContext, "com.google.android.gm");
        if (installed)
            shareImage(paramContext, path, "com.google.android.gm");
        else
            showSnackbar(paramView, paramContext.getString(R.string.gmail_not_installed));
        return installed;
    }
}
