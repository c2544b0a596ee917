package com.bralatro.modules.others;

import com.googlecode.androidannotations.annotations.EActivity;
import com.bralatro.ServierActionBarActivity;

/**
 * Screen content comes entirely from the activity_others_discover layout.
 */
@EActivity(resName = "activity_others_discover")
public class OthersDiscoverActivity extends ServierActionBarActivity {
}
