package settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.DisplaySettingActivity;
import com.qualera.neon.leds.activity.FontColorSettingActivity;
import com.qualera.neon.leds.activity.FontStyleActivity;
import com.qualera.neon.leds.activity.GeneralSettingActivity;
import com.qualera.neon.leds.activity.KeyboardSetupActivity;
import com.qualera.neon.leds.activity.LanguageActivity;
import com.qualera.neon.leds.activity.SoundSettingActivity;
import com.qualera.neon.leds.activity.SwipeSettingActivity;

/**
 * The "Setting" tab of HomeActivity: one row per settings screen. It also holds the editor those
 * screens write through.
 */
public class SettingsFragment extends Fragment {
    /**
     * One Editor on the file KeyboardSettings.loadPreferences reads, under both names the screens
     * use. MyApplication sets it at process start, because the keyboard can open a settings
     * screen before this tab was ever built.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences.Editor prefsEditor;

    // Row labels are the titles the screens show in their toolbars.
    private static final String[] TITLES = {
            "Languages",
            "Display Setting",
            "Font Setting",
            "Font Style",
            "General Setting",
            "Sound Setting",
            "Keypad Swipe",
            "Keyboard Setup"
    };
    private static final Class<?>[] SCREENS = {
            LanguageActivity.class,
            DisplaySettingActivity.class,
            FontColorSettingActivity.class,
            FontStyleActivity.class,
            GeneralSettingActivity.class,
            SoundSettingActivity.class,
            SwipeSettingActivity.class,
            KeyboardSetupActivity.class
    };

    public static synchronized void initEditor(Context context) {
        // MULTI_PROCESS, as HomeActivity opens the same file.
        editor = context.getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_MULTI_PROCESS).edit();
        prefsEditor = editor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.settingsList);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, TITLES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                startActivity(new Intent(getActivity(), SCREENS[position]));
            }
        });
        return view;
    }
}
