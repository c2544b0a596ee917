package com.bralatro.modules.others;

import com.googlecode.androidannotations.annotations.EActivity;
import com.bralatro.ServierActionBarActivity;

/**
 * Screen content comes entirely from the activity_others_references layout.
 */
@EActivity(resName = "activity_others_references")
public class OthersReferencesActivity extends ServierActionBarActivity {
}
