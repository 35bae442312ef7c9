/*
 * Lists theme albums in a grid and opens ThemeApplyActivity for a tapped bundled album.
 * onCreateView inflates the layout, opens THEME_PREFS and finds the grid, and each onResume
 * rereads the selection and starts a LoadThemesTask. The task disables the grid and builds
 * AlbumItems on a worker thread, first from the asset folder 'albums' and then from subfolders of
 * KeyboardSettings.photoFolderPath. Back on the main thread it installs a new ThemeAdapter and
 * re-enables the grid. albumNames and themes are shared between the load and the click handler,
 * which indexes both by grid position.
 */
package themes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.keyboard.activity.ThemeApplyActivity;

import app.keyboard.config.KeyboardSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeFragment extends Fragment {
    ThemeAdapter adapter;
    /**
     * Asset album names from the last load; because asset items come first in themes, index i
     * names grid item i for each asset item.
     */
    String[] albumNames;
    GridView gridView;
    int folderPosition;
    boolean isSelectedAll;
    boolean onlineThemeSelected;
    View rootView;
    SharedPreferences prefs;
    private final String prefsName = "THEME_PREFS";
    String selectedTheme;
    /**
     * Replaced as a whole by each finished load, never edited in place.
     */
    ArrayList themes = new ArrayList();
    private int pendingCount = 0;

    @Override
    public void onResume() {
        // The load builds a new list, so the one the grid shows is never cleared or filled under
        // it.
        if (this.prefs != null) {
            this.selectedTheme = this.prefs.getString("selectedTheme", "0beauty_girl");
            this.onlineThemeSelected = this.prefs.getBoolean("onlineThemeSelected", false);
            this.selectedTheme = !this.onlineThemeSelected ? "file:///android_asset/albums/" + this.prefs.getString("folderName", "0beauty_girl") + ".jpg" : this.prefs.getString("packName", HomeActivity.instance.getPackageName());
            // Read before the load starts, because onThemesLoaded checks it to decide the
            // selection.
            KeyboardSettings.staticTheme = this.prefs.getBoolean("staticTheme", false);
        }
        // THREAD_POOL_EXECUTOR lets this load run beside other AsyncTasks; plain execute queues it
        // behind them on the serial executor.
        if (KeyboardSettings.useStringSetTemplates) {
            new LoadThemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new LoadThemesTask().execute(new String[0]);
        }
        super.onResume();
    }

    /**
     * Returns the entry names directly under the given asset folder, without the folder prefix, or
     * throws IOException.
     */
    public String[] listAssetAlbums(String folder) throws IOException {
        return HomeActivity.instance.getAssets().list(folder);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.theme_fragment, viewGroup, false);
        this.prefs = HomeActivity.instance.getSharedPreferences("THEME_PREFS", Context.MODE_PRIVATE);
        this.selectedTheme = this.prefs.getString("selectedTheme", "0beauty_girl");
        this.onlineThemeSelected = this.prefs.getBoolean("onlineThemeSelected", false);
        this.isSelectedAll = this.prefs.getBoolean("isSelectedAll", false);
        this.folderPosition = getActivity().getIntent().getIntExtra("folderPosition", 0);
        // There is no slash after "albums" here, unlike in onResume; onResume overwrites this value
        // before any load it starts.
        this.selectedTheme = !this.onlineThemeSelected ? "file:///android_asset/albums" + this.prefs.getString("folderName", "0beauty_girl") + ".jpg" : this.prefs.getString("packName", HomeActivity.instance.getPackageName());
        // gridView must be set before onResume runs, since LoadThemesTask.onPreExecute disables it
        // at once.
        this.gridView = (GridView) this.rootView.findViewById(R.id.gridView1);
        return this.rootView;
    }


    private class LoadThemesTask extends AsyncTask implements AdapterView.OnItemClickListener {
        /**
         * Entries come in listFiles order, which is unspecified, and plain files are skipped.
         */
        private ArrayList listSdCardAlbums() {
            ArrayList arrayList = new ArrayList();
            File file = new File(KeyboardSettings.photoFolderPath);
            File[] files = file.listFiles();
            // listFiles() returns null if the directory cannot be read, for example without
            // storage permission; such a folder lists nothing.
            if (file.exists() && file.isDirectory() && files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        // Each subfolder X is expected to hold X/X.jpg as its thumbnail.
                        arrayList.add(file.getAbsolutePath() + "/" + child.getName() + "/" + child.getName() + ".jpg");
                    }
                }
            }
            return arrayList;
        }

        /**
         * Scans the same folder as listSdCardAlbums but only counts subfolders; loadThemes lists
         * them only when this is above zero.
         */
        public int countSdCardAlbums() {
            int i = 0;
            File file = new File(KeyboardSettings.photoFolderPath);
            File[] files = file.listFiles();
            if (!file.exists() || !file.isDirectory() || files == null) {
                return 0;
            }
            for (File child : files) {
                if (child.isDirectory()) {
                    i++;
                }
            }
            return i;
        }

        public ArrayList loadThemes(String... params) {
            // Filled here on the background thread and shown only by onThemesLoaded.
            ArrayList themes = new ArrayList();
            String packageName = HomeActivity.instance.getPackageName();
            try {
                // Stored on the fragment so onItemClick can map a position to a folder name.
                ThemeFragment.this.albumNames = ThemeFragment.this.listAssetAlbums("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Asset items are added before storage items, which keeps their positions aligned with
            // albumNames.
            for (int i = 0; i < ThemeFragment.this.albumNames.length; i++) {
                themes.add(new AlbumItem("file:///android_asset/albums/" + ThemeFragment.this.albumNames[i], true));
            }
            if (countSdCardAlbums() > 0) {
                ArrayList listSdCardAlbums = listSdCardAlbums();
                for (int i = 0; i < listSdCardAlbums.size(); i++) {
                    themes.add(new AlbumItem((String) listSdCardAlbums.get(i), false));
                }
            }
            return themes;
        }

        public void onThemesLoaded(ArrayList arrayList) {
            if (KeyboardSettings.staticTheme) {
                // No item path equals this string, since asset paths start with 'file:' and
                // trimmed storage paths with '/', so no check mark is shown.
                ThemeFragment.this.selectedTheme = "Static Selected";
            }
            ThemeFragment.this.themes = arrayList;
            // A fresh adapter is built for every load, carrying the selection current at this
            // moment.
            ThemeFragment.this.adapter = new ThemeAdapter(ThemeFragment.this.getActivity(), ThemeFragment.this.themes, ThemeFragment.this.selectedTheme);
            ThemeFragment.this.gridView.setAdapter(ThemeFragment.this.adapter);
            ThemeFragment.this.gridView.setEnabled(true);
            // The task itself handles clicks, reading the fragment's themes at click time.
            ThemeFragment.this.gridView.setOnItemClickListener(this);
            super.onPostExecute(arrayList);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on a worker thread; the cast holds because both execute calls pass a String[].
            return loadThemes((String[]) params);
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int i, long j) {
            // Only bundled asset items open ThemeApplyActivity, with the folder name and position
            // as extras; storage items do nothing, and any exception is printed and swallowed.
            try {
                AlbumItem albumItem = (AlbumItem) ThemeFragment.this.themes.get(i);
                if (albumItem.isAsset) {
                    Intent intent = new Intent(ThemeFragment.this.getActivity(), ThemeApplyActivity.class);
                    intent.putExtra("folderName", ThemeFragment.this.albumNames[i]);
                    intent.putExtra("folderPosition", i);
                    ThemeFragment.this.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            onThemesLoaded((ArrayList) result);
        }

        @Override
        public void onPreExecute() {
            // Taps are blocked until onThemesLoaded enables the grid again.
            ThemeFragment.this.gridView.setEnabled(false);
            super.onPreExecute();
        }
    }

}
