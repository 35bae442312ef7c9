/*
 * Shows a grid of animated keyboard backgrounds and applies the one the user taps. onCreateView
 * builds gifPaths from the bundled "gif" asset folder, followed by GIF files already saved in the
 * app's giftheme folder on external storage, and the inner adapter loads each path into a grid
 * cell with Glide. A tap opens a confirmation dialog; confirming calls applyGifAt, which records
 * the choice in KeyboardSettings static fields and the shared preferences editor, downloading the
 * file first for paths that start with "http". loadItems then rebuilds the list and closes the
 * progress dialog. The grid position is also the saved theme number and the activity result.
 */
package app.animatedbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import nativeads.AdConfig;
import ads.AdManager;
import app.keyboard.config.KeyboardSettings;
import callbacks.DownloadCallback;
import loader.ImageLoader;

public class AnimatedBgFragment extends Fragment {
    /**
     * itemHeight, pageSize and columnCount are set together in onCreateView from the screen width
     * bracket.
     */
    int itemHeight;
    int pageSize;
    /**
     * While false, each apply path returns the chosen position to the host activity as its result.
     */
    boolean isResultMode;
    int columnCount;
    private AdManager adHelper;
    String[] gifNames;
    File gifFile;
    ProgressDialog progressDialog;
    Activity activity;
    SharedPreferences prefs;
    /**
     * One editor is shared by every method, so puts from different steps build up and are written
     * together by the next commit or apply. useStringSetTemplates chooses between commit, which
     * writes synchronously, and apply, which writes in the background.
     */
    SharedPreferences.Editor prefsEditor;
    String[] backgroundNames;
    ThemeAdapter adapter;


    /**
     * Grid order is asset GIFs first, then downloaded files. An index here equals the adapter
     * position and the saved theme_no. loadItems replaces this list with a new one.
     */
    ArrayList gifPaths = new ArrayList();
    /**
     * Holds background asset URIs; onCreateView and each loadItems call append to it without
     * clearing it.
     */
    ArrayList bgPaths = new ArrayList();
    private int pendingCount = 0;
    GridView themeGrid;


    /**
     * Returns the full path of every entry in the giftheme folder, in the order listFiles gives.
     * listFiles returns null when the folder is missing or unreadable, and the result is then an
     * empty list.
     */
    private ArrayList listGifFiles() {
        ArrayList files = new ArrayList();

        File sd = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme");
        File[] list = sd.listFiles();

        if (list != null) {
            for(File f : list) {
                files.add(sd + "/" + f.getName());
                Log.d("animation nm..",f.getPath());
            }
        }
        return files;
    }

    /**
     * Returns bare file names, without their folder, from the gifthumb folder; a missing folder
     * gives an empty list.
     */
    private ArrayList listThumbnailNames() {
        ArrayList files = new ArrayList();
        File sd = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/gifthumb");
        File[] list = sd.listFiles();
        if (list != null) {
            for (File f : list) {
                files.add(f.getName());
            }
        }
        return files;
    }

    /**
     * Lists the names directly under the given asset folder. Callers catch the IOException.
     */
    private String[] listAssets(String path) throws IOException{
        return activity.getAssets().list(path);
    }

    /**
     * Needs fileBaseName set beforehand by applyGifAt; for example, "stars" gives
     * .../giftheme/stars.gif. The folder is created if it is absent, and the file is also kept in
     * gifFile.
     */
    private File createGifFile() {
        File folder = new File(Environment.getExternalStorageDirectory()+ "/Android/data/" + getContext().getPackageName() + "/giftheme");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        gifFile = new File(folder.getPath() + File.separator + fileBaseName + ".gif");
        return gifFile;
    }
    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Builds a non-cancelable dialog that holds a native ad. No closes it and cycles the
     * interstitial. Yes shows a toast, flags a keyboard restart and applies the GIF at position,
     * first asking about the photo background when one is set.
     */
    public void showApplyDialog(final AdapterView<?> adapter, final View v, final int position,
                                final long id) {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.apply_dialog);
        dialog.setCancelable(false);
        CustomTextView txtSet = (CustomTextView) dialog
                .findViewById(R.id.txt_msg);
        txtSet.setText("Apply This Animated Bg ?");


        AdConfig config = new AdConfig.AdConfigBuilder()
                .setBackground(new ColorDrawable(Color.WHITE))
                .build();

        final TemplateView template = (TemplateView) dialog.findViewById(R.id.my_template);
        AdManager.loadNativeAd(getContext(),config, template);

        dialog.findViewById(R.id.txt_no).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        // Shows the interstitial that is currently loaded, then starts loading the
                        // next one for a later tap.
                        adHelper.showInterstitial();
                        adHelper.loadInterstitial(getActivity());


                    }

                });
        dialog.findViewById(R.id.txt_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adHelper.showInterstitial();
                adHelper.loadInterstitial(getActivity());


                // Here v is the clicked Yes view, and the toast layout's root is looked up within
                // it.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(
                        R.layout.custom_toast,
                        (ViewGroup) v.findViewById(R.id.custom_toast_layout));
                CustomTextView text = (CustomTextView) layout
                        .findViewById(R.id.txt_toast);

                text.setText("Animated Bg Apply Successfully");
                Toast toast = new Toast(getContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();
                // These flags are set before any branch, so they hold even when the user later
                // answers No in the photo alert. isColorCodeChange is written by the next commit
                // or apply.
                KeyboardSettings.pendingRestart = true;
                KeyboardSettings.colorCodeChanged = false;
                prefsEditor.putBoolean("isColorCodeChange", false);
                // With a photo background active, an alert asks whether to replace it. Yes clears
                // isPhotoSet and applies the GIF, while No only saves theme_no and never calls
                // applyGifAt.
                if (KeyboardSettings.photoSet) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.Alert_string)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // theme_no is the grid position; tapping the third cell saves
                                    // 2.
                                    prefsEditor.putInt("theme_no", position);
                                    if(!KeyboardSettings.useStringSetTemplates){
                                        prefsEditor.commit();
                                    }else{
                                        prefsEditor.apply();
                                    }
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    KeyboardSettings.photoSet = false;

                                    if(!KeyboardSettings.useStringSetTemplates){
                                        prefsEditor.commit();
                                    }else{
                                        prefsEditor.apply();
                                    }
                                    applyGifAt(position);
                                    if(!KeyboardSettings.useStringSetTemplates){
                                        // This write flushes the SelectedGifPath that applyGifAt
                                        // puts as its last step.
                                        prefsEditor.commit();
                                    }else{
                                        prefsEditor.apply();
                                    }
                                    if(isResultMode==false){
                                        Intent data = new Intent();
                                        data.putExtra("selected", position);
                                        activity.setResult(activity.RESULT_OK, data);
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    prefsEditor.putInt("theme_no", position);
                                    if(!KeyboardSettings.useStringSetTemplates){
                                        prefsEditor.commit();
                                    }else{
                                        prefsEditor.apply();
                                    }
                                    if(isResultMode==false){
                                        Intent data = new Intent();
                                        data.putExtra("selected", position);
                                        activity.setResult(activity.RESULT_OK, data);
                                    }
                                }
                            }).show();
                } else {
                    // No photo background is set, so the GIF is applied without asking.
                    applyGifAt(position);

                    if(!KeyboardSettings.useStringSetTemplates){
                        prefsEditor.commit();
                    }else{
                        prefsEditor.apply();
                    }
                    if(isResultMode==false){
                        Intent data = new Intent();
                        data.putExtra("selected", position);
                        activity.setResult(activity.RESULT_OK, data);
                    }
                }

                // show() on the alert returns at once, so in the photo case this write runs before
                // the user answers and flushes isColorCodeChange.
                if(!KeyboardSettings.useStringSetTemplates){
                    prefsEditor.commit();
                }else{
                    prefsEditor.apply();
                }

                // Only the apply dialog closes here; the photo alert, if shown, stays open.
                dialog.dismiss();
            }

        });
        dialog.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.animated_fragment, null);
        activity = getActivity();

        // Brackets by width: below 480 gives 5, 5 and 197; 480 to 699 gives 7, 5 and 290; 700 and
        // up gives 12, 6 and 430. A 600-pixel screen takes the middle branch.
        if (KeyboardSettings.screenWidth < 480) {
            pageSize = 5;
            columnCount = 5;
            itemHeight = 197;
        } else if (KeyboardSettings.screenWidth < 700) {
            pageSize = 7;
            columnCount = 5;
            itemHeight = 290;
        } else {
            pageSize = 12;
            columnCount = 6;
            itemHeight = 430;
        }

        adHelper = new AdManager(getActivity());
        // The editor created here is kept for the fragment's whole life and shared by all apply
        // steps.
        prefs = activity.getSharedPreferences(KeyboardSettings.prefsFileName,
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        try {
            gifNames = listAssets("gif");

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < gifNames.length; i++) {
            gifPaths.add("file:///android_asset/gif/" + gifNames[i]);
        }
        try {
            backgroundNames = listAssets("background");

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < backgroundNames.length; i++) {
            bgPaths.add("file:///android_asset/background/" + backgroundNames[i]);
        }

        // Both lists are published to KeyboardSettings. Downloaded paths are appended after the
        // assets, so with 10 asset GIFs and 2 saved files, positions 10 and 11 are the saved
        // files.
        KeyboardSettings.thumbnailNames = listThumbnailNames();
        KeyboardSettings.downloadedPaths = listGifFiles();

        gifPaths.addAll(KeyboardSettings.downloadedPaths);
        KeyboardSettings.clearCache(activity);

        themeGrid = (GridView) view.findViewById(R.id.grid_theme);
        adapter = new ThemeAdapter();
        themeGrid.setAdapter(adapter);

        themeGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, final View v,
                                            int position, long id) {

                        // Every tap goes through the confirmation dialog with the tapped position.
                        showApplyDialog(adapter, v, position, id);

                    }
                });

        return view;

    }

    String fileName;
    String fileBaseName;
    /**
     * Shows a blocking progress dialog, marks the GIF on and the static background off, then
     * resolves the path. For http paths, the file is downloaded when online, and the dialog closes
     * at once when offline. Other paths are stored directly and loadItems closes the dialog. The
     * closing put of SelectedGifPath is written by the caller's next commit or apply.
     */
    public void applyGifAt(int position) {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        KeyboardSettings.gifOn = true;
        KeyboardSettings.bgOn = false;
        prefsEditor.putBoolean("isGifOn", true);
        prefsEditor.putBoolean("isBgOn", false);
        if(!KeyboardSettings.useStringSetTemplates){
            prefsEditor.commit();
        }else{
            prefsEditor.apply();
        }
        // For a path ending "/bg/stars.gif", fileName is "stars.gif" and fileBaseName is "stars".
        // A name with no dot after its first character leaves fileBaseName at its earlier value.
        if (((String) gifPaths.get(position)).startsWith("http")) {
            fileName =new File((String) gifPaths.get(position)).getName();
            if(fileName.indexOf(".")>0){
                fileBaseName = fileName.substring(0,fileName.lastIndexOf("."));
                Log.d("file name",fileBaseName);
            }
            if(KeyboardSettings.isNetworkConnected(activity)) {
                // A failed download puts this path back, since its file was never written.
                final String previousGifPath = KeyboardSettings.selectedGifPath;
                // selectedGifPath points at the target file before it exists, so the put at the
                // end of this method saves that path while the download is still running.
                KeyboardSettings.cacheFile = createGifFile();
                KeyboardSettings.selectedGifPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName()
                        + "/giftheme/" + fileBaseName+".gif";
                KeyboardSettings.pendingGifFile = fileBaseName+".gif";

                // Download the remote GIF into the local giftheme folder, then reload the list
                ImageLoader.with(getContext()).load("http://assets.example/app/assets/android/hindikeyboard/bg/" + fileBaseName+".gif")
                        .into(KeyboardSettings.cacheFile).listen(new DownloadCallback<File>() {
                    @Override
                    public void onDownloaded(Exception error, File file) {
                        // On error, both the static field and the preference go back to the
                        // earlier path, committed at once. loadItems runs in either case and
                        // closes the progress dialog.
                        if (error != null) {
                            KeyboardSettings.selectedGifPath = previousGifPath;
                            prefsEditor.putString("SelectedGifPath", previousGifPath).commit();
                        }
                        loadItems();
                    }
                });
            } else {
                // No download will close the dialog.
                progressDialog.dismiss();
            }

        } else {
            // Paths under "/storage" are counted as card files; both branches store the tapped
            // path as selectedGifPath.
            boolean isSdCardPath = false;
            if (((String) gifPaths.get(position)).startsWith("/storage")) {
                isSdCardPath = true;
            }
            // loadItems rebuilds gifPaths in the same order before the tapped entry is read again
            // below.
            loadItems();
            if (isSdCardPath) {
                KeyboardSettings.selectedGifPath = (String) gifPaths.get(position);

                if(!KeyboardSettings.useStringSetTemplates){
                    prefsEditor.commit();
                }else{
                    prefsEditor.apply();
                }
            } else {
                KeyboardSettings.selectedGifPath = (String) gifPaths.get(position);

                if(!KeyboardSettings.useStringSetTemplates){
                    prefsEditor.commit();
                }else{
                    prefsEditor.apply();
                }
            }
        }
        // This put is written by the caller's following commit or apply. In the download case it
        // runs before the callback fires.
        prefsEditor.putString("SelectedGifPath", KeyboardSettings.selectedGifPath);
    }

    /**
     * Rebuilds gifPaths and the KeyboardSettings lists the same way onCreateView does, then closes
     * the progress dialog and redraws the grid. It needs progressDialog to exist, so it is reached
     * only through applyGifAt or its download callback.
     */
    public void loadItems() {

        gifPaths = new ArrayList();
        KeyboardSettings.thumbnailNames = new ArrayList();
        KeyboardSettings.downloadedPaths = new ArrayList();
        try {
            gifNames = listAssets("gif");

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < gifNames.length; i++) {
            gifPaths.add("file:///android_asset/gif/" + gifNames[i]);
        }
        try {
            backgroundNames = listAssets("background");

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < backgroundNames.length; i++) {
            bgPaths.add("file:///android_asset/background/" + backgroundNames[i]);
        }
        KeyboardSettings.thumbnailNames = listThumbnailNames();
        KeyboardSettings.downloadedPaths = listGifFiles();
        gifPaths.addAll(KeyboardSettings.downloadedPaths);
        progressDialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the outer gifPaths field at call time, so replacing that list and then calling
     * notifyDataSetChanged is enough to show the new entries.
     */
    public class ThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return gifPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, matching the value saved as theme_no.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Recycled cells are reused, and a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.animated_list_item, parent, false);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);


            // Asset URIs and storage paths load the same way, scaled to 500 by 500 with a
            // placeholder shown meanwhile. Loading into a recycled ImageView replaces its earlier
            // request.
            Glide.with(getContext())
                    .load((String) gifPaths.get(position))
                    .placeholder(R.drawable.place_holder)
                    .override(500, 500)
                    .into(imageView);

            return convertView;

        }

    }


}
