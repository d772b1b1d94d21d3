/*
 * Builds the start screen. It sets the titles of two tiles, attaches the profile tabs to their
 * container, then asks GameUpdateManager for the latest version. The LaunchData that comes back
 * goes to the tabs and to both tiles. An error from that query changes nothing on screen. The
 * profile manager lives as long as the activity and is destroyed in onDestroy.
 */
package com.tencent.bootuphelper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.bootuphelper.logic.GameUpdateManager;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.ProfileFragmentManager;
import com.tencent.bootuphelper.wiget.FileCleanFunctionView;
import com.tencent.bootuphelper.wiget.PatchNoteFunctionView;

/**
 * The start screen: the head view, the junk-clean and patch-note tiles and the profile tabs. The
 * latest game version goes to the tabs and the tiles.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Created together with the activity, so setup, setLaunchData and destroy all act on the same
     * instance.
     */
    private final ProfileFragmentManager profileManager = new ProfileFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        FileCleanFunctionView fileClean = findViewById(R.id.file_clean_tile);
        PatchNoteFunctionView patchNote = findViewById(R.id.patch_note_tile);
        fileClean.setMainTitle(getString(R.string.tile_clean_title));
        fileClean.setSubTitle(getString(R.string.tile_clean_sub_title));
        patchNote.setMainTitle(getString(R.string.tile_patch_note_title));
        // Setup runs before the version query starts, so the manager is already attached whenever
        // setLaunchData is called.
        profileManager.setup(R.id.profile_container, getSupportFragmentManager());
        GameUpdateManager.getInstance().queryLatestVersion(new GameUpdateManager.UpdateCallback() {
            @Override
            public void onSuccess(LaunchData data) {
                profileManager.setLaunchData(data);
                fileClean.setData(data);
                patchNote.setData(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        profileManager.destroy();
        super.onDestroy();
    }
}
