package photo.collage.photo.editss;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.gallery.FolderBrowserFragment;
import tools.ToolSelection;

/**
 * The launcher: hosts the picker that the Intent names under "fragment" (the photo picker when it
 * names none), with the done control that the photo picker's Next button clicks.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getIntent().hasExtra("tool")) {
            // Without the extra the tool from an earlier launch stays, because selectedTool is
            // static.
            ToolSelection.selectedTool = getIntent().getIntExtra("tool", 0);
        }
        findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked paths stay in SelectionStore for whoever reads them next.
                setResult(RESULT_OK);
                finish();
            }
        });
        // Only on a fresh start. After recreation the fragment manager restores the picker itself,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra("fragment");
            if (fragmentName == null) {
                fragmentName = FolderBrowserFragment.class.getName();
            }
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
