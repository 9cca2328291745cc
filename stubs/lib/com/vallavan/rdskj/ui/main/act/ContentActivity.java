// Not a library stand-in: a build placeholder for the app's own ContentActivity, so that the wine storage dialogs
// (GetDialog, SaveDialog), which open it, compile while src/main/java/com/vallavan/rdskj/ui/main/act/ContentActivity.kt
// cannot be built yet (it hosts fragments that other areas bring in). Delete this file when ContentActivity.kt
// joins the build.
package com.vallavan.rdskj.ui.main.act;

import androidx.appcompat.app.AppCompatActivity;

public class ContentActivity extends AppCompatActivity {
}
