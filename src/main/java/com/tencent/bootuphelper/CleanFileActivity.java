/*
 * Starts a screen that hosts CleanFileFragment and passes on the LaunchData it was started with.
 * launch puts the data into the intent under the key LaunchData, and onCreate copies that extra
 * into the fragment's arguments under the same key.
 */
package com.tencent.bootuphelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.bootuphelper.fragment.CleanFileFragment;
import com.tencent.bootuphelper.logic.LaunchData;

/** The junk-file clean screen: hosts CleanFileFragment with the game's LaunchData. */
public class CleanFileActivity extends AppCompatActivity {

    public static void launch(Context context, LaunchData launchData) {
        Intent intent = new Intent(context, CleanFileActivity.class);
        intent.putExtra("LaunchData", launchData);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_file);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            CleanFileFragment fragment = new CleanFileFragment();
            Bundle args = new Bundle();
            args.putSerializable("LaunchData", getIntent().getSerializableExtra("LaunchData"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.clean_file_container, fragment).commit();
        }
    }
}
