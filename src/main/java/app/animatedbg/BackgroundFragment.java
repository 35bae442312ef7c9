/*
 * Shows a grid of keyboard background images and applies the one the user taps. The grid's list
 * starts with the bundled blank backgrounds from the assets, followed by image files already saved
 * in the app's gift theme folder on external storage. A tap opens a confirmation dialog whose Yes
 * button, through ApplyClickListener, writes the choice into shared preferences and into
 * KeyboardSettings statics, first asking whether to drop a photo background when one is set. The
 * custom photo button asks for storage permissions, picks a gallery image, scales and rotates it
 * into a temp file, and hands that file to the crop screen.
 */
package app.animatedbg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;
import com.qualera.neon.leds.keyboard.activity.PhotoCropActivity;
import com.qualera.neon.leds.keyboard.common.ChoiceDialog;
import com.qualera.neon.leds.keyboard.common.CustomTextView;
import com.qualera.neon.leds.keyboard.common.OnChoiceListener;
import app.keyboard.config.KeyboardSettings;
import nativeads.AdConfig;
import ads.AdManager;
import loader.ImageLoader;
import callbacks.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends Fragment {

    /**
     * Data behind the grid, so an index here equals the grid position passed to the apply dialog.
     * Entries are Strings read back with a cast: blank asset URLs come first, then gift theme file
     * paths.
     */
    ArrayList imagePaths = new ArrayList();
    ArrayList themePaths = new ArrayList();
    /**
     * Created by applyBackground and dismissed by reloadBackgrounds or by the offline branch, so
     * reloadBackgrounds needs applyBackground to have run first.
     */
    ProgressDialog progressDialog;
    AdManager adManager;
    BackgroundAdapter adapter;
    Activity activity;
    /**
     * While false, the apply handlers set RESULT_OK on the host activity with a "selected" extra
     * holding the chosen position.
     */
    boolean returnResult;

    GridView gridView;
    RelativeLayout customPhotoButton;
    /**
     * Read from the host intent's "flg" extra and passed on to the crop screen under the same key.
     */
    boolean cropFlag = false;
    private int pendingIndex = 0;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    String fileName;
    File fileToDownload;

    /**
     * File name without its extension, used to build both the download URL and the target file.
     * For "sky.png" it becomes "sky".
     */
    String fileBaseName;
    int columns;
    int rows;
    int itemHeight;

    String[] backgroundAssets;
    String[] blankBackgrounds;

    /**
     * Returns full paths of the files in <external storage>/Android/data/<package>/giftheme, in
     * the order listFiles gives. A missing folder makes listFiles return null, which yields an
     * empty list.
     */
    private ArrayList listGiftThemePaths(){
        ArrayList pathList = new ArrayList();
        String path = Environment.getExternalStorageDirectory()+"/Android/data/"+requireContext().getPackageName()+"/giftheme";
        File directory = new File(path);
        File[] fList = directory.listFiles();
        if(fList!=null){
            for(int i=0;i<fList.length;i++){
                pathList.add(path+"/"+fList[i].getName());
            }
        }
        return pathList;
    }

    /**
     * Same scan over the gifthumb folder, but it keeps bare file names rather than full paths.
     */
    private ArrayList listGiftThumbNames() {
        ArrayList arrayList = new ArrayList();
        File directory = new File(Environment.getExternalStorageDirectory()+
                "/Android/data/"+requireContext().getPackageName()+"/gifthumb");
        File[] fList = directory.listFiles();
        if(fList!=null){
            for(File file : fList) {
                arrayList.add(file.getName());
            }
        }
        return arrayList;
    }

    /**
     * Uses the activity field, so it only works after onCreateView has set it.
     */
    private String[] listAssets(String path) throws IOException {
        return activity.getAssets().list(path);
    }

    /**
     * Creates the gift theme folder if needed and sets fileToDownload as a side effect. It reads
     * fileBaseName, so that must be set first: "sky" gives .../giftheme/sky.png.
     */
    private File getGiftThemeFile() {
        File giftThemeFolder = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + requireContext().getPackageName()+"/giftheme");
        if (!giftThemeFolder.exists()) {
            giftThemeFolder.mkdirs();
        }
        fileToDownload = new File(giftThemeFolder.getPath() + File.separator+""+fileBaseName+".png");
        return fileToDownload;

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
     * Confirmation dialog for the tile at position. It cannot be cancelled by back or outside
     * taps, so only its Yes and No buttons close it.
     */
    public void showApplyDialog(int position) {
        final Dialog applyDialog = new Dialog(getContext());
        applyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        applyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyDialog.setContentView(R.layout.apply_dialog);
        applyDialog.setCancelable(false);
        CustomTextView txtMsg = (CustomTextView) applyDialog.findViewById(R.id.txt_msg);
        txtMsg.setText("Apply This Background ?");
        applyDialog.show();

        AdConfig nativeAdConfig = new AdConfig.AdConfigBuilder()
                .setBackground(new ColorDrawable(Color.WHITE))
                .build();
        TemplateView template = (TemplateView) applyDialog.findViewById(R.id.my_template);
        AdManager.loadNativeAd(getContext(),nativeAdConfig,template);

        // No only closes the dialog and triggers the ad manager's release and interstitial;
        // nothing is written.
        applyDialog.findViewById(R.id.txt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.dismiss();
                adManager.release();
                adManager.showInterstitial(getActivity());
            }
        });
        applyDialog.findViewById(R.id.txt_yes).setOnClickListener(new ApplyClickListener(this,position,applyDialog));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles Yes in the apply dialog. It holds the fragment, the tapped position and the dialog
     * so that the nested alert listeners can reach them through applyListener.
     */
    class ApplyClickListener implements View.OnClickListener {

        final BackgroundFragment fragment;
        final int position;
        final Dialog dialog;

        ApplyClickListener(BackgroundFragment fragment, int position, Dialog dialog) {
            this.fragment = fragment;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            LayoutInflater inflater = fragment.getLayoutInflater();
            // The root lookup runs on the clicked button, and when it finds nothing the toast
            // layout is inflated without a parent.
            View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) arg0.findViewById(R.id.custom_toast_layout));
            CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
            text.setText("Background Apply Successfully");
            Toast toast = new Toast(fragment.getContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(layout);
            toast.show();
            // Set as soon as Yes is tapped, before the user answers the photo alert below.
            KeyboardSettings.pendingRestart = true;
            KeyboardSettings.colorCodeChanged = false;
            // Only staged on the shared editor; the apply or commit after the branch writes it.
            fragment.prefsEditor.putBoolean("isColorCodeChange", false);

                // When a photo background is active, applying is left to the alert's Yes or No
                // listener instead of being done here.
                if (KeyboardSettings.photoSet) {

                    AlertDialog.Builder alertbox = new AlertDialog.Builder(fragment.activity);
                    alertbox.setCancelable(false);
                    alertbox.setMessage(R.string.Alert_string).setPositiveButton("Yes", new YesClickListener(ApplyClickListener.this))
                            .setNegativeButton("No", new NoClickListener(ApplyClickListener.this))
                            .show();


                } else {
                    // Calls applyBackground before the result is set, so the preference writes it
                    // stages go out with the flush just below.
                    fragment.applyBackground(position);
                    if (KeyboardSettings.useStringSetTemplates) {
                        fragment.prefsEditor.apply();
                    } else {
                        fragment.prefsEditor.commit();
                    }

                    if (!fragment.returnResult) {
                        Intent intent = new Intent();
                        intent.putExtra("selected", position);
                        fragment.activity.setResult(Activity.RESULT_OK, intent);
                    }

                }
            // Runs in both branches. In the photo branch it flushes isColorCodeChange before the
            // alert is answered, so theme_no is written later by the alert's listeners.
            if (KeyboardSettings.useStringSetTemplates) {
                fragment.prefsEditor.apply();
            } else {
                fragment.prefsEditor.commit();
            }

            // Closes the apply dialog even while the photo alert is still showing.
            dialog.dismiss();

            fragment.adManager.release();
            fragment.adManager.showInterstitial(fragment.getActivity());
        }

        /**
         * Switches from photo mode to the chosen background: it stores theme_no, clears isPhotoSet
         * and the static flag, then applies.
         */
        class YesClickListener implements DialogInterface.OnClickListener {

            final ApplyClickListener applyListener;

            YesClickListener(ApplyClickListener applyListener) {
                this.applyListener = applyListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Flushed right away so theme_no is saved even though applyBackground later reuses
                // the same editor.
                applyListener.fragment.prefsEditor.putInt("theme_no", applyListener.position);
                if (KeyboardSettings.useStringSetTemplates) {
                    applyListener.fragment.prefsEditor.apply();
                } else {
                    applyListener.fragment.prefsEditor.commit();
                }

                applyListener.fragment.prefsEditor.putBoolean("isPhotoSet", false);
                KeyboardSettings.photoSet = false;
                if (KeyboardSettings.useStringSetTemplates) {
                    applyListener.fragment.prefsEditor.apply();
                } else {
                    applyListener.fragment.prefsEditor.commit();
                }
                // Runs only after photoSet is false in both preferences and the static flag.
                applyListener.fragment.applyBackground(applyListener.position);

                if (KeyboardSettings.useStringSetTemplates) {
                    applyListener.fragment.prefsEditor.apply();
                } else {
                    applyListener.fragment.prefsEditor.commit();
                }

                if (!applyListener.fragment.returnResult) {
                    Intent intent = new Intent();
                    intent.putExtra("selected", applyListener.position);
                    applyListener.fragment.activity.setResult(Activity.RESULT_OK, intent);
                }
            }
        }

        /**
         * Keeps the photo background. It stores theme_no and sets the result but never calls
         * applyBackground, so bgOn and SelectedBgPath stay unchanged.
         */
        class NoClickListener implements DialogInterface.OnClickListener {

            final ApplyClickListener applyListener;

            NoClickListener(ApplyClickListener applyListener) {
                this.applyListener = applyListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyListener.fragment.prefsEditor.putInt("theme_no", applyListener.position);
                if (KeyboardSettings.useStringSetTemplates) {
                    applyListener.fragment.prefsEditor.apply();
                } else {
                    applyListener.fragment.prefsEditor.commit();
                }
                if (!applyListener.fragment.returnResult) {
                    Intent intent = new Intent();
                    intent.putExtra("selected", applyListener.position);
                    applyListener.fragment.activity.setResult(Activity.RESULT_OK, intent);
                }
            }
        }
    }

    /**
     * Rebuilds imagePaths in the same order onCreateView uses and replaces the KeyboardSettings
     * lists, then closes the progress dialog and redraws the grid. It therefore depends on
     * progressDialog from applyBackground.
     */
    public void reloadBackgrounds() {
        imagePaths = new ArrayList();
        KeyboardSettings.thumbnailNames = new ArrayList();
        KeyboardSettings.downloadedPaths = new ArrayList();
        try {
            blankBackgrounds = listAssets("backgroundblank");
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Blank backgrounds go first, so their positions stay the same across reloads, and
        // downloaded files always follow them.
        for (String imgPath : blankBackgrounds) {

            String path = "file:///android_asset/backgroundblank/" + imgPath;
            imagePaths.add(path);
        }

        try {
            backgroundAssets = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String imgPath : backgroundAssets) {
            String path = "file:///android_asset/background/" + imgPath;
            themePaths.add(path);
        }
        // thumbnailNames gets the thumbnail names and downloadedPaths the gift theme paths. Only
        // downloadedPaths is added to the grid.
        KeyboardSettings.thumbnailNames = listGiftThumbNames();
        KeyboardSettings.downloadedPaths = listGiftThemePaths();
        imagePaths.addAll(KeyboardSettings.downloadedPaths);


        // This closes the dialog applyBackground opened, on both the local paths and the download
        // callback path.
        progressDialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for read and write storage permission together and opens the picker only when both are
     * granted; any denial does nothing. A rationale request continues the prompt without
     * explaining anything.
     */
    public void requestStoragePermissions() {
        Dexter.withContext(requireContext())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if(report.areAllPermissionsGranted()){
                    showPhotoPicker();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Two-item chooser. Only the library item starts an activity, and Cancel just falls through to
     * dismiss.
     */
    public void showPhotoPicker() {
        final ChoiceDialog choiceDialog;
        final String[] choices = {"Choose From Library", "Cancel"};

        choiceDialog = new ChoiceDialog(getContext(), choices);

        choiceDialog.setTitle("Select Photo").setTitleColor(getResources()
                .getColor(R.color.black)).setPositiveText("a").setNegativeText("b").show();

        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });


        choiceDialog.setOnChoiceListener(new OnChoiceListener() {
            @Override
            public void onChoice(AdapterView<?> adapterView, View v, int pos, long arg3) {
                try {
                    // Matches on the item's text, so renaming a choice string also needs this
                    // comparison changed. An index matching neither text returns and leaves the
                    // dialog open.
                    if (choices[pos].equals("Choose From Library")) {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        // Request code 98 is handled in onActivityResult, which decodes the picked
                        // image.
                        startActivityForResult(i, 98);
                    } else if (choices[pos].equals("Cancel")) {

                    } else {
                        return;
                    }

                    choiceDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a progress dialog, turns background mode on and GIF mode off, then picks a branch by
     * path prefix. Each branch ends with reloadBackgrounds or a dismiss, and either one closes the
     * dialog.
     */
    public void applyBackground(int position) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        KeyboardSettings.bgOn = true;
        KeyboardSettings.gifOn = false;
        prefsEditor.putBoolean("isBgOn", KeyboardSettings.bgOn);
        prefsEditor.putBoolean("isGifOn", KeyboardSettings.gifOn);

        if (KeyboardSettings.useStringSetTemplates) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }

        // Paths starting with http are downloaded into the gift theme folder instead of being used
        // directly.
        if (((String) imagePaths.get(position)).startsWith("http")) {
            fileName = new File((String) imagePaths.get(position)).getName();
            // Needs a dot after the first character: "sky.png" gives "sky", while ".png" or "sky"
            // leave fileBaseName at its previous value.
            if (fileName.indexOf(".") > 0) {
                fileBaseName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            if (KeyboardSettings.isNetworkConnected(activity)) {
                // A failed download puts this path back, since its file was never written.
                final String previousBgPath = KeyboardSettings.selectedBgPath;
                // Sets fileToDownload and the static cacheFile to the same target file, which the
                // loader writes into.
                KeyboardSettings.cacheFile = getGiftThemeFile();
                // Points the selection at the file before it exists; the failure path in the
                // callback restores the old value.
                KeyboardSettings.selectedBgPath = Environment.getExternalStorageDirectory() + "/Android/data/" + requireContext().getPackageName() + "/giftheme/" + fileBaseName + ".png";
                KeyboardSettings.pendingBgFile = fileBaseName + ".png";
                // Download the background into the gift theme folder, then refresh the list
                ImageLoader.with(requireContext()).
                        load("http://backgrounds.example/app/assets/android/hindikeyboard/bg/" + fileBaseName + ".png")
                            .into(KeyboardSettings.cacheFile).setCallback(new DownloadCallback<File>() {
                    // Reloads whether or not the download failed; selectedBgPath already points
                    // at the target file and is put back when it failed.
                    @Override
                    public void onDownloaded(Exception e, File result) {
                        if (e != null) {
                            KeyboardSettings.selectedBgPath = previousBgPath;
                            prefsEditor.putString("SelectedBgPath", previousBgPath).commit();
                        }
                        reloadBackgrounds();
                    }
                });
            } else {
                // No download will close the dialog.
                progressDialog.dismiss();
            }
        } else if (((String) imagePaths.get(position)).startsWith("/storage")) {
            reloadBackgrounds();
            KeyboardSettings.selectedBgPath = (String) imagePaths.get(position);
            if (!KeyboardSettings.useStringSetTemplates) {
                prefsEditor.commit();
            } else {
                prefsEditor.apply();
            }
        }else{
            // Asset URLs are stored as they are, in the same way as local files.
            reloadBackgrounds();
            KeyboardSettings.selectedBgPath = (String) imagePaths.get(position);
            if (!KeyboardSettings.useStringSetTemplates) {
                prefsEditor.commit();
            } else {
                prefsEditor.apply();
            }
        }

        // Stages SelectedBgPath without writing it; a later flush on the shared editor, such as
        // the one in ApplyClickListener after this returns, saves it. On the http branch this
        // stages the download target before the file arrives.
        prefsEditor.putString("SelectedBgPath", KeyboardSettings.selectedBgPath);
    }

    /**
     * Only RESULT_OK is handled. Request 98 decodes the picked gallery image and 99 re-processes
     * the temp file in place; both write a JPEG to tempPhotoFile and open the crop screen with
     * request 7.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode ==98) {
                // The returned intent's data URI is turned into a file path for BitmapFactory.
                Uri uri = data.getData();

                KeyboardSettings.resolveUriPath(getContext(), uri);
                String path = KeyboardSettings.getPathFromUri(getContext(), uri);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Reads only the photo's size, which the sample size is computed from.
                    BitmapFactory.decodeFile(path, options);
                    // A two-pass decode: the bounds pass gives the size, and the sample size is
                    // chosen against the screen width and the screen height minus 100, so large
                    // photos are decoded smaller.
                    options.inSampleSize = KeyboardSettings.calculateInSampleSize(options, KeyboardSettings.screenWidth, KeyboardSettings.screenHeight-100);
                    options.inJustDecodeBounds = false;
                    Bitmap rotatedBm = DiyCustomActivity.rotateBitmap(new File(path), BitmapFactory.decodeFile(path, options));
                    // Overwrites the temp file with a quality-100 JPEG. Any failure is only
                    // logged, and the crop screen still opens with whatever the file holds.
                    FileOutputStream out = new FileOutputStream(DiyCustomActivity.tempPhotoFile);
                    rotatedBm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent = new Intent(getContext(), PhotoCropActivity.class);
            } else if (requestCode == 99) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Reads from and writes back to the same temp file, so the rotated image
                    // replaces the original.
                    BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getAbsolutePath(), options);
                    options.inSampleSize = KeyboardSettings.calculateInSampleSize(options, KeyboardSettings.screenWidth, KeyboardSettings.screenHeight-100);
                    options.inJustDecodeBounds = false;
                    Bitmap takenImage = BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getAbsolutePath(), options);
                    Bitmap rotatedBm = DiyCustomActivity.rotateBitmap(DiyCustomActivity.tempPhotoFile, takenImage);
                    FileOutputStream out = new FileOutputStream(DiyCustomActivity.tempPhotoFile);
                    rotatedBm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent = new Intent(getContext(), PhotoCropActivity.class);
            } else {
                Log.w("msg", "Try Again !");
                return;
            }

            // intent is non-null here because every branch that reaches this line assigns it.
            intent.putExtra("flg", cropFlag);
            startActivityForResult(intent, 7);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        View v = inflater.inflate(R.layout.background_fragment, null);
        activity = getActivity();
        // DIY's orientation: true crops the photo for landscape.
        cropFlag = activity.getIntent().getBooleanExtra("flg", false);
        adManager = new AdManager(getActivity());

        // Static location shared with the photo handling in onActivityResult, in the app's
        // internal files directory.
        DiyCustomActivity.tempPhotoFile = new File(requireActivity().getFilesDir(), "temp_photo.jpeg");

        // Width 400 gives 5x5 at 197, width 600 gives 7x5 at 290, and width 1080 gives 12x6 at
        // 430.
        if (KeyboardSettings.screenWidth < 480) {
            columns = 5;
            rows = 5;
            itemHeight = 197;
        } else if (KeyboardSettings.screenWidth < 700) {
            columns = 7;
            rows = 5;
            itemHeight = 290;
        } else {
            columns = 12;
            rows = 6;
            itemHeight = 430;
        }


        // One editor is reused for every write in this fragment.
        prefs = activity.getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE);
        // The editor must exist before any click handler runs, because all of them stage writes on
        // it.
        prefsEditor = prefs.edit();

        try {
            blankBackgrounds = listAssets("backgroundblank");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same list build as reloadBackgrounds, but without closing a dialog or notifying the
        // adapter, since the adapter is created afterwards.
        for (String imgPath : blankBackgrounds) {
            String path = "file:///android_asset/backgroundblank/" + imgPath;
            imagePaths.add(path);
        }

        try {
            backgroundAssets = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String imgPath : backgroundAssets) {
            String path = "file:///android_asset/background/" + imgPath;
            themePaths.add(path);
        }
        KeyboardSettings.thumbnailNames = listGiftThumbNames();
        KeyboardSettings.downloadedPaths = listGiftThemePaths();
        imagePaths.addAll(KeyboardSettings.downloadedPaths);

        KeyboardSettings.clearCache(activity);
        gridView = (GridView) v.findViewById(R.id.grid_themes);

        adapter = new BackgroundAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The grid position is the index into imagePaths and becomes the "selected"
                    // result extra.
                    showApplyDialog(arg2);
            }
        });

        customPhotoButton = (RelativeLayout) v.findViewById(R.id.btn_customphoto1);
        customPhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // Runtime permission prompts exist from API 23 (M); older versions grant them
                    // at install, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestStoragePermissions();
                    } else {
                        showPhotoPicker();
                    }

            }
        });

        return v;
    }

    /**
     * Thin adapter over imagePaths; every item is the path String at that index.
     */
    public class BackgroundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                rowView = inflater.inflate(R.layout.background_list_item, parent, false);
            }

            Glide.with(requireContext()).load((String) imagePaths.get(position)).placeholder(R.drawable.place_holder)
                    .override(500, 500).into((ImageView) rowView.findViewById(R.id.iv));

            return rowView;
        }
    }
}
