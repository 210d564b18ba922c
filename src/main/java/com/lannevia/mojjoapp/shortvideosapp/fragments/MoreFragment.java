/*
 * Backs a settings-style page in which each row starts one action: rate the app, share the
 * installed APK, read the policy or disclaimer, send feedback mail, clear caches, request a song
 * or creator, install another app, or log out. The host activity is held in a field that onAttach
 * sets and onDetach clears. Background tasks keep their own copy of it for work that must finish,
 * and they check the field before showing any result. onViewCreated binds the views, loads the
 * native ad view, shows the logout controls only for a logged-in user, creates the dialog that
 * clearCache needs, and attaches every click handler. The song request path takes form input,
 * sends a GET request off the main thread, and reports success or failure with a toast.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.designed_native_ads.AppnextDesignedNativeAdData;
import com.appnext.nativeads.designed_native_ads.interfaces.AppnextDesignedNativeAdViewCallbacks;
import com.appnext.nativeads.designed_native_ads.views.AppnextDesignedNativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreFragment extends Fragment
{
    /**
     * Set in onAttach and set to null in onDetach; async callbacks test it for null before they
     * touch the UI.
     */
    Activity activity;
    private LinearLayout requestSongLayout;
    private LinearLayout rateUsLayout;
    private LinearLayout shareLayout;
    private LinearLayout policyLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout clearAppLayout;
    private CardView mojlyCard;
    private LinearLayout disclaimerLayout;
    private LinearLayout requestCreatorLayout;

    private CardView logoutCard;
    private TextView accountText;

    /**
     * Created in onViewCreated; clearCache shows and dismisses it, so clearCache can only run
     * after the view exists.
     */
    private Dialog clearDialog;
    private AppBarLayout appBar;
    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.fragment_more, viewGroup, false);
    }

    private void bindViews(View view)
    {
        appBar = view.findViewById(R.id.appbar);
        toolbar = view.findViewById(R.id.toolbar);
        requestSongLayout = view.findViewById(R.id.requestSong);
        requestCreatorLayout = view.findViewById(R.id.requestCreator);
        rateUsLayout = view.findViewById(R.id.llRateUs);
        shareLayout = view.findViewById(R.id.llShare);
        policyLayout = view.findViewById(R.id.llPolicy);
        disclaimerLayout = view.findViewById(R.id.disclaimer);
        feedbackLayout = view.findViewById(R.id.llFeedback);
        clearAppLayout = view.findViewById(R.id.clearApp);
        mojlyCard = view.findViewById(R.id.mojlyapp);
        logoutCard = view.findViewById(R.id.logout);
        accountText = view.findViewById(R.id.myAccountText);
    }

    /**
     * Copies the installed APK from the app's sourceDir into a subfolder of the external cache and
     * shares it through a FileProvider content URI. The file name is the app label in lowercase
     * with its spaces removed, so "My App" becomes "myapp.apk". If the folder or the file can't be
     * created, the method returns with no message. An IOException falls back to sharing a link.
     */
    private void shareApp() {
        ApplicationInfo api = activity.getApplicationInfo();
        String apkPath = api.sourceDir;
        File originalApk = new File(apkPath);

        try {
            //Make new directory in new location
            File tempFile = new File(activity.getExternalCacheDir() + "/Mojly");
            //If directory doesn't exists create new
            if (!tempFile.isDirectory())
                if (!tempFile.mkdirs())
                    return;
            //Get application's name and convert to lowercase
            tempFile = new File(tempFile.getPath() + "/" + getString(api.labelRes).replace(" ", "").toLowerCase() + ".apk");
            //If file doesn't exists create new
            if (!tempFile.exists()) {
                // A copy left by an earlier share is reused; opening it with FileOutputStream
                // truncates it, so each share writes a fresh full copy.
                if (!tempFile.createNewFile()) {
                    return;
                }
            }
            //Copy file to new location; both streams are closed when the copy ends or fails
            try (InputStream in = new FileInputStream(originalApk);
                 OutputStream out = new FileOutputStream(tempFile)) {

                byte[] buf = new byte[1024];
                int len;
                // read gives -1 at end of file; with a buffer of 1024 bytes it never returns 0, so
                // the loop ends only at EOF.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            System.out.println("File copied.");

            //Open share dialog
            Uri uri = FileProvider.getUriForFile(activity, "com.lannevia.mojjoapp.provider", tempFile);
            // The stream extra carries the content URI; the chooser lets the user pick the
            // receiving app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, "Download Now");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share app via"));
        } catch (IOException e) {
            // Any failure to create or copy the file ends here, and the link is shared in its
            // place.
            AppUtils.shareAppLink(activity);
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, pending task callbacks see null and skip their toasts.
        activity = null;
    }

    /**
     * Keeps the activity in a local variable so the deletion still has a Context even if onDetach
     * clears the field while it runs.
     */
    public void clearCache()
    {
        final Activity host = activity;
        new AsyncTask<String, String, String>()
        {
            protected String doInBackground(String... params)
            {
                // deleteQuietly removes the directory and everything inside it, ignores failures,
                // and returns false for a null argument, which covers the case where there is no
                // external cache.
                org.apache.commons.io.FileUtils.deleteQuietly(host.getCacheDir());
                org.apache.commons.io.FileUtils.deleteQuietly(host.getExternalCacheDir());
                return null;
            }

            protected void onPostExecute(String result)
            {
                // The dialog is dismissed only once deletion has returned, so it covers the whole
                // run. After the page has gone (activity null) no toast is shown.
                clearDialog.dismiss();
                if (activity != null)
                    Toast.makeText(activity, getString(R.string.cache_cleared), Toast.LENGTH_SHORT).show();
                super.onPostExecute(result);
            }

            protected void onPreExecute()
            {
                // Runs on the UI thread before doInBackground starts, so the dialog is up for the
                // whole deletion.
                clearDialog.show();
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Starts the ad SDK and loads the designed native ad view. A failed load hides the view and
     * logs the message; a successful load makes it visible.
     */
    public void loadAppnextAds(View view)
    {
        Appnext.init(activity);

        AppnextDesignedNativeAdView adView = view.findViewById(R.id.designed_native_ads);
        adView.setTitle("Best Indian Apps to Install");
        adView.load("YOUR_APPNEXT_PLACEMENT_ID", new AppnextDesignedNativeAdViewCallbacks()
        {
            @Override
            public void onAppnextAdsError(AppnextError appnextError)
            {
                adView.setVisibility(View.GONE);
                Log.i("appnext-apps", appnextError.getErrorMessage());
            }

            @Override
            public void onAppnextAdsLoadedSuccessfully()
            {
                Log.i("appnext-apps", "Success");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(AppnextDesignedNativeAdData appnextDesignedNativeAdData)
            {
            }
        });
    }

    /**
     * Sends a song request to the server on a background thread. User input is URL-encoded; the
     * push user id and device id are added as they are. The result only drives a toast: a negative
     * number means failure.
     */
    public void submitRequest(String name,String type,String songName)
    {
        final Activity host = activity;
        new AsyncTask<String, String, Integer>()
        {
            public Integer doInBackground(String... strArr)
            {
                int likes = 0;
                OkHttpClient okHttpClient = new OkHttpClient();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> listProtocols = new ArrayList<>();
                listProtocols.add(Protocol.HTTP_1_1);
                listProtocols.add(Protocol.HTTP_2);
                builder.protocols(listProtocols);

                // Uri.encode escapes spaces and reserved characters, so a song name of "Bad Guy &
                // Co" is sent as Bad%20Guy%20%26%20Co and cannot split into extra parameters.
                String url = RetrofitInstance.baseUrl + "request.php?name=" + Uri.encode(name) + "&type=" + Uri.encode(type) + "&song-name=" + Uri.encode(songName) + "&onesignal-id=" + AppUtils.getOneSignalUserId() + "&device-id=" + AppUtils.getAndroidId(host);

                Request request = new Request.Builder().url(url).build();
                try
                {
                    // A blocking call, allowed here because doInBackground runs off the main
                    // thread.
                    Response response = okHttpClient.newCall(request).execute();
                    // The body must be a JSON array of objects that each hold an int "likes";
                    // anything else throws JSONException and the task returns -1.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    // Only the last element's likes value is kept; an empty array gives 0, an I/O
                    // failure or a JSON failure -1.
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        likes = jsonArray.getJSONObject(i).getInt("likes");
                    }
                    return likes;
                } catch (IOException e)
                {
                    e.printStackTrace();
                    return -1;
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    return -1;
                }
            }

            protected void onPostExecute(Integer num)
            {
                // A failed request (-1) is reported; after the page has gone (activity null) no
                // toast is shown.
                if (activity != null)
                    Toast.makeText(activity,num < 0 ? "Something went wrong" : "Submitted.",Toast.LENGTH_SHORT).show();
            }
        }.execute(new String[0]);
    }


    /**
     * onAttach normally sets activity already; getActivity covers the case where it has not.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

        bindViews(view);

        if (activity == null)
        {
            activity = getActivity();
        }

        loadAppnextAds(view);

        // Logout card and account label appear only for a logged-in user and are hidden otherwise.
        if(new UserPrefs(activity).isLoggedIn()) {
            logoutCard.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.VISIBLE);
        }else {
            logoutCard.setVisibility(View.GONE);
            accountText.setVisibility(View.GONE);
        }

        logoutCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // These options are built only to get a client whose signOut clears the Google
                // account signed in on this device.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID").requestEmail().build();
                final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity,gso);


                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setIcon(R.drawable.logo);
                alert.setTitle("Are you sure?");
                alert.setMessage("Do you want to Logout? ");
                alert.setPositiveButton("Logout", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // signOut returns a Task and doesn't wait for it, so the toast and the
                        // local logout run right away, whatever the result of the sign-out.
                        googleSignInClient.signOut();
                        Toast.makeText(activity,"Logout Successful",Toast.LENGTH_SHORT).show();
                        new UserPrefs(activity).logout(activity);
                    }
                });
                alert.setNegativeButton("Cancel", null);
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        // Must be created before any clearCache call, since that method's onPreExecute shows this
        // dialog.
        clearDialog = new Dialog(activity);
        clearDialog.setTitle("Clearing...");

        rateUsLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Opens the store page for this app's own package.
                AppUtils.openPlayStore(activity.getPackageName(), activity);
            }
        });

        mojlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("Are you sure?");
                alert.setMessage("Do you want to install MoJly App. ");
                alert.setIcon(R.drawable.mojly);
                alert.setPositiveButton("Yes, Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtils.openPlayStore(AppUtils.appPackageName, activity);
                    }
                });
                alert.setNegativeButton("No, Later", null);
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Toast.makeText(activity, "Send us Mail", Toast.LENGTH_SHORT).show();

                // getActivity here is the same host that activity holds while the fragment is
                // attached.
                ShareCompat.IntentBuilder emailIntentBuilder = ShareCompat.IntentBuilder.from(getActivity());
                emailIntentBuilder.setType("message/rfc822");
                emailIntentBuilder.addEmailTo(AppUtils.supportEmail);
                emailIntentBuilder.setSubject(getResources().getString(R.string.app_name));
                emailIntentBuilder.setChooserTitle("Email Us Via ");
                emailIntentBuilder.startChooser();
            }
        });

        policyLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Opens the policy URL with an explicit text/plain type instead of letting the
                // type be guessed from the address.
                startActivity(new Intent("android.intent.action.VIEW").setDataAndType(Uri.parse(AppUtils.privacyPolicyUrl), "text/plain"));
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; setLayout is called
                // after show so the window uses that size.
                Dialog shareDialog = new Dialog(activity);
                shareDialog.setContentView(R.layout.share_dialog);
                CardView share_wp = shareDialog.findViewById(R.id.share_wp);
                shareDialog.show();
                shareDialog.getWindow().setLayout(-1, -2);

                share_wp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(activity, "Preparing...Please wait.", Toast.LENGTH_SHORT).show();
                        // shareApp copies the APK on the main thread, so this click returns only
                        // after the copy ends; the toast is queued before the copy starts.
                        shareApp();

                    }
                });
            }
        });

        clearAppLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                clearCache();
            }
        });

        disclaimerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDisclaimer();
            }
        });

        requestSongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog, so the isShowing check below always allows show.
                Dialog requestDialog = new Dialog(activity);
                requestDialog.setContentView(R.layout.request_dialog);
                requestDialog.getWindow().setLayout(-1,-2);

                CardView submit = requestDialog.findViewById(R.id.submit);
                EditText name = requestDialog.findViewById(R.id.name);
                EditText type = requestDialog.findViewById(R.id.type);
                EditText songName = requestDialog.findViewById(R.id.songName);

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String myName = name.getText().toString();
                        String myType = type.getText().toString();
                        String mySongName = songName.getText().toString();

                        // All three fields must be non-empty; a field of only spaces still passes.
                        // The dialog closes at once, and the result comes later as a toast from
                        // submitRequest.
                        if(!myName.isEmpty() && !myType.isEmpty() && !mySongName.isEmpty()) {
                            submitRequest(myName,myType,mySongName);
                            if (requestDialog != null && requestDialog.isShowing())
                            {
                                requestDialog.dismiss();
                            }
                        }else{
                            Toast.makeText(activity,"Please fill the all required data",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (!requestDialog.isShowing())
                {
                    requestDialog.show();
                }

            }
        });

        requestCreatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the same dialog pattern; its submit button only opens the external form
                // and leaves the dialog open.
                Dialog requestDialog = new Dialog(activity);
                requestDialog.setContentView(R.layout.creators_dialog);
                requestDialog.getWindow().setLayout(-1,-2);

                CardView submit = requestDialog.findViewById(R.id.submit);
                EditText name = requestDialog.findViewById(R.id.name);

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent("android.intent.action.VIEW").setDataAndType(Uri.parse("https://forms.example/creator-request"), "text/plain"));
                    }
                });

                if (!requestDialog.isShowing())
                {
                    requestDialog.show();
                }

            }
        });
    }

    public void showDisclaimer()
    {
        final Dialog disclaimerDialog = new Dialog(activity);
        // 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        disclaimerDialog.requestWindowFeature(1);
        disclaimerDialog.setContentView(R.layout.disclaimer);
        disclaimerDialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (disclaimerDialog != null && disclaimerDialog.isShowing())
                {
                    disclaimerDialog.dismiss();
                }
            }
        });
        if (!disclaimerDialog.isShowing())
        {
            disclaimerDialog.show();
        }
    }

    /**
     * The Activity overload of onAttach stores the host, so activity is set before onViewCreated
     * runs.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

}
